package jp.co.solnevan.jalangolf.activity.clublist;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.maps.android.ui.IconGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.MapWindowAdapter;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.ClubListDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubAccessInfoResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubSearchResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GetShapeCarResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PlanListResponseType;
import jp.co.solnevan.jalangolf.ws.task.ClubAccessInfoRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ClubSearchRequestTask;
import jp.co.solnevan.jalangolf.ws.task.CouponCheckRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FloatingCouponRequestTask;
import jp.co.solnevan.jalangolf.ws.task.GetShapeCarRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PlanListRequestTask;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;

public class ClubListActivity extends AbstractAuthActivity implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>, ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>, View.OnClickListener, View.OnTouchListener, ClublistFragmentListener, DialogItemClickListenerInterface, CompoundButton.OnCheckedChangeListener, FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>, CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback, PlanListForMapRecyclerAdapter.OnItemClickListener, PlanListRequestTask.PlanListWsResponse<PlanListResponseType>, GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>, ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {

    private ClubSearchDto mClubSearchDto;
    private List<ClubListDto> mClubList;
    private List<CourseListDto> mCourseList;
    private List<Marker> mMarkerList;

    /**
     * Cleared after the first draw so the initial camera move happens only once.
     */
    private boolean isFirstMap = true;
    private GoogleMap mMap;
    private MapFragment mMapFragment;

    /**
     * The marker currently shown as the focused pin. It is replaced on every redraw.
     */
    private Marker mFocusMarker;
    private List<ClipDto> mClipDtoList;
    private ClipDao mClipDao;
    private LatLngBounds indexZoomLatLngBounds;

    private ClubSearchResponseType mClubSearchResponseType;

    /**
     * Outer bounds of everything drawn so far. 0 stands for not yet set.
     */
    private double northern;
    private double southern;
    private double eastern;
    private double western;


    /**
     * Rebuilds every club marker once the map is ready and recomputes the area that should be
     * shown. Errors are sent to Crashlytics and not rethrown, so a failure can leave a partly
     * drawn map.
     */
    private void mapDrawing() {
        try {
            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    try {
                        mMap = googleMap;
                        mMap.setOnMapClickListener(ClubListActivity.this);
                        mMap.setOnMarkerClickListener(ClubListActivity.this);
                        mMap.setOnMapLoadedCallback(ClubListActivity.this);
                        mMap.setInfoWindowAdapter(new MapWindowAdapter(ClubListActivity.this));
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        // The camera jumps to the fixed start view only on the first draw. Later
                        // redraws leave the user's camera alone.
                        if (isFirstMap) {
                            // Japan.
                            LatLng japan = new LatLng(36.00469970703125, 137.59359741210938);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(japan, 5));
                            isFirstMap = false;
                        }
                        // The focus marker's tag and position are read before every marker is
                        // removed below, so the focused club can be redrawn highlighted.
                        HashMap<String, Object> currentMarkerInfo = null;
                        LatLng latLng = null;
                        if (mFocusMarker != null) {
                            //マーカーの情報を変数に保持
                            currentMarkerInfo = (HashMap<String, Object>) mFocusMarker.getTag();
                            //マーカーのLatLngを保持
                            latLng = mFocusMarker.getPosition();
                        }
                        //既存のマーカーを地図から削除
                        if (!CollectionUtils.isEmpty(mMarkerList)) {
                            for (Marker marker : mMarkerList) {
                                marker.remove();
                            }
                        }
                        mMarkerList = new ArrayList<>();
                        if (null != mClubSearchResponseType && null != mClubSearchResponseType.mClubListDtoList && !CollectionUtils.isEmpty(mClubSearchResponseType.mClubListDtoList)) {
                            // Appends to the clubs already held rather than replacing them.
                            // mClubList must be non-null here.
                            mClubList.addAll(mClubSearchResponseType.mClubListDtoList);
                            // The course list is recreated only when null or empty, so entries
                            // stay aligned with mClubList.
                            if (CollectionUtils.isEmpty(mCourseList)) {
                                mCourseList = new ArrayList<>();
                            }
                            // clubSearcList is flat: each club's entry is followed by one entry
                            // per plan, so the index skips 1 + planList.length. Example: clubs
                            // with 2, 0 and 3 plans read entries 0, 3 and 4. This keeps
                            // mCourseList in step with mClubList.
                            int arrayIndex = 0;
                            for (int i = 0; i < mClubSearchResponseType.mClubListDtoList.size(); i++) {
                                mCourseList.add(mClubSearchResponseType.clubSearcList.get(arrayIndex));

                                // planListが空の場合はindexを1つだけ進める
                                if (ArrayUtils.isNotEmpty(mClubSearchResponseType.mClubListDtoList.get(i).planList)) {
                                    arrayIndex += 1;
                                    arrayIndex += mClubSearchResponseType.mClubListDtoList.get(i).planList.length;
                                } else {
                                    arrayIndex += 1;
                                }
                            }
                            // The circle and centre pins are drawn only when both centre
                            // coordinates are positive, so 0 counts as no centre. None of these
                            // are kept in mMarkerList, so the marker removal at the start of a
                            // redraw does not clear them.
                            if (0 < mClubSearchResponseType.centerLat && 0 < mClubSearchResponseType.centerLng) {

                                // radius is a kilometre string turned into metres: "10" gives
                                // 10000. A non-numeric radius throws and ends the redraw.
                                CircleOptions circleOptions = new CircleOptions().center(new LatLng(mClubSearchResponseType.centerLat, mClubSearchResponseType.centerLng)).radius(Double.parseDouble(mClubSearchDto.radius) * 1000);
                                circleOptions.strokeColor(ContextCompat.getColor(ClubListActivity.this, R.color.golf_main_green));
                                circleOptions.strokeWidth(2);
                                // #AARRGGBB, so alpha 1A gives a fill of about 10% opacity.
                                circleOptions.fillColor(Color.parseColor("#1A488535"));
                                // Z order: move-time origin -1, circle 0, club markers 1, centre
                                // 2, start places 3.
                                mMap.addCircle(circleOptions).setZIndex(0);
                                MarkerOptions centerMakerOpt = new MarkerOptions().position(new LatLng(mClubSearchResponseType.centerLat, mClubSearchResponseType.centerLng));
                                /* 中心位置を表すマーカーの画像セット */
                                centerMakerOpt.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_center_point));
                                Objects.requireNonNull(mMap.addMarker(centerMakerOpt)).setZIndex(2);

                                if (mClubSearchDto.startPlaceLatLng1 != null) {
                                    MarkerOptions startPlaceOpt1 = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng1);
                                    startPlaceOpt1.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_a));
                                    Objects.requireNonNull(mMap.addMarker(startPlaceOpt1)).setZIndex(3);
                                }
                                if (mClubSearchDto.startPlaceLatLng2 != null) {
                                    MarkerOptions startPlaceOpt2 = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng2);
                                    startPlaceOpt2.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_b));
                                    Objects.requireNonNull(mMap.addMarker(startPlaceOpt2)).setZIndex(3);
                                }
                                if (mClubSearchDto.startPlaceLatLng3 != null) {
                                    MarkerOptions startPlaceOpt3 = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng3);
                                    startPlaceOpt3.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_c));
                                    Objects.requireNonNull(mMap.addMarker(startPlaceOpt3)).setZIndex(3);
                                }
                                if (mClubSearchDto.startPlaceLatLng4 != null) {
                                    MarkerOptions startPlaceOpt4 = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng4);
                                    startPlaceOpt4.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_d));
                                    Objects.requireNonNull(mMap.addMarker(startPlaceOpt4)).setZIndex(3);
                                }
                            }
                        }

                        // tN* collect the minimum latitude and longitude and tW* the maximum. They
                        // are seeded only from the club at index 0 and stay 0 when no club is
                        // drawn.
                        double tNLat = 0;
                        double tNLng = 0;
                        double tWLat = 0;
                        double tWLng = 0;

                        MarkerOptions markerOptions = new MarkerOptions();
                        if (null != mClubList && !CollectionUtils.isEmpty(mClubList)) {
                            for (int i = 0; i < mClubList.size(); i++) {
                                // Clubs without both lat and lng get no marker and take no part in
                                // the bounds.
                                if (!StringUtil.isNotEmpty(mClubList.get(i).lat) || !StringUtil.isNotEmpty(mClubList.get(i).lng)) {
                                    continue;
                                }

                                LatLng tLatLng = new LatLng(Double.parseDouble(mClubList.get(i).lat), Double.parseDouble(mClubList.get(i).lng));
                                if (0 == i) {
                                    tNLat = Double.parseDouble(mClubList.get(i).lat);
                                    tNLng = Double.parseDouble(mClubList.get(i).lng);
                                    tWLat = Double.parseDouble(mClubList.get(i).lat);
                                    tWLng = Double.parseDouble(mClubList.get(i).lng);
                                }
                                if (tNLat > Double.parseDouble(mClubList.get(i).lat)) {
                                    tNLat = Double.parseDouble(mClubList.get(i).lat);
                                }
                                if (tNLng > Double.parseDouble(mClubList.get(i).lng)) {
                                    tNLng = Double.parseDouble(mClubList.get(i).lng);
                                }
                                if (tWLat < Double.parseDouble(mClubList.get(i).lat)) {
                                    tWLat = Double.parseDouble(mClubList.get(i).lat);
                                }
                                if (tWLng < Double.parseDouble(mClubList.get(i).lng)) {
                                    tWLng = Double.parseDouble(mClubList.get(i).lng);
                                }

                                markerOptions.position(tLatLng);
                                IconGenerator iconGenerator = new IconGenerator(ClubListActivity.this);
                                iconGenerator.setBackground(null);
                                View view = getLayoutInflater().inflate(R.layout.parts_marker, null);
                                FrameLayout imageBackgroundFrameLayout = view.findViewById(R.id.marker_image);
                                imageBackgroundFrameLayout.setBackgroundResource(R.drawable.pin);
                                TextView textView = view.findViewById(R.id.marker_text);
                                textView.setText(setMarkerLabelText(mClubList.get(i).planList, mClubList.get(i).clubName));
                                textView.setTextColor(ContextCompat.getColor(ClubListActivity.this, R.color.golf_white));

                                TextView scoreTextView = view.findViewById(R.id.marker_score);
                                SpannableStringBuilder spannableStringBuilder = setMarkerScore(mClubList.get(i).score);
                                scoreTextView.setTextColor(ContextCompat.getColor(ClubListActivity.this, R.color.golf_white));
                                // Passes a copy of the builder's full text to the view.
                                scoreTextView.setText(spannableStringBuilder.subSequence(0, spannableStringBuilder.length()));

                                if (null == mClipDao) {
                                    mClipDao = new ClipDao(ClubListActivity.this);
                                }
                                // All clips are read again for each club, so the heart icon shows
                                // the clip state as of this redraw.
                                mClipDtoList = mClipDao.findAll();
                                for (ClipDto clipDto : mClipDtoList) {
                                    // A club is marked as clipped when its non-empty clubId
                                    // matches a clip. The icon goes to the left of the name with
                                    // 2dp of padding.
                                    if (StringUtil.isNotEmpty(mClubList.get(i).clubId) && mClubList.get(i).clubId.equals(clipDto.clubId)) {
                                        textView.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.okiniiri_wht_14, null), null, null, null);
                                        textView.setCompoundDrawablePadding(DisplayUtil.dipToPx(ClubListActivity.this, 2));
                                    }
                                }

                                iconGenerator.setContentView(view);
                                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon());
                                markerOptions.icon(icon);
                                Marker clubMark = mMap.addMarker(markerOptions);
                                Objects.requireNonNull(clubMark).setZIndex(1);
                                // The tag is keyed by canonical class names, and readers such as
                                // the focus rebuild below look up the same keys.
                                Map<String, Object> map = new HashMap<>();
                                if (null != mClubList.get(i)) {
                                    map.put(ClubListDto.class.getCanonicalName(), mClubList.get(i));
                                }
                                // mCourseList must hold at least as many entries as mClubList. An
                                // index past its end throws, and the outer catch ends the redraw.
                                if (null != mCourseList.get(i)) {
                                    map.put(CourseListDto.class.getCanonicalName(), mCourseList.get(i));
                                }
                                clubMark.setTag(map);
                                mMarkerList.add(clubMark);
                            }
                        }

                        // The bounds fields outlive each call and 0 means unset, so they only ever
                        // widen. Example: southern 35.0 and a new minimum of 34.5 gives 34.5,
                        // while 35.2 leaves it at 35.0.
                        if (0 == southern) {
                            southern = tNLat;
                        } else {
                            if (tNLat < southern) {
                                southern = tNLat;
                            }
                        }
                        if (0 == western) {
                            western = tNLng;
                        } else {
                            if (tNLng < western) {
                                western = tNLng;
                            }
                        }
                        if (0 == northern) {
                            northern = tWLat;
                        } else {
                            if (tWLat > northern) {
                                northern = tWLat;
                            }
                        }
                        if (0 == eastern) {
                            eastern = tWLng;
                        } else {
                            if (tWLng > eastern) {
                                eastern = tWLng;
                            }
                        }

                        // Rebuilds the focused marker as a highlighted pin. The plain marker just
                        // added at the same exact position is removed (only the first match), and
                        // an identical one is made with the current-pin background and green text.
                        if (ObjectUtils.notEqual(currentMarkerInfo, null) && latLng != null) {

                            //マーカーのLatLngを持っているクラブの情報で同じ情報があったら削除
                            if (!CollectionUtils.isEmpty(mMarkerList)) {
                                for (Marker marker : mMarkerList) {
                                    if (marker.getPosition().equals(latLng)) {
                                        marker.remove();
                                        break;
                                    }
                                }
                            }

                            //同じものを作りなおす
                            ClubListDto clubListDto = null;
                            if (currentMarkerInfo != null && currentMarkerInfo.get(ClubListDto.class.getCanonicalName()) != null) {
                                clubListDto = (ClubListDto) currentMarkerInfo.get(ClubListDto.class.getCanonicalName());
                            }

                            markerOptions.position(latLng);
                            IconGenerator iconGenerator = new IconGenerator(ClubListActivity.this);
                            iconGenerator.setBackground(null);
                            View view = getLayoutInflater().inflate(R.layout.parts_marker, null);
                            FrameLayout imageBackgroundFrameLayout = view.findViewById(R.id.marker_image);
                            imageBackgroundFrameLayout.setBackgroundResource(R.drawable.pin_current);
                            TextView clubNameView = view.findViewById(R.id.marker_text);
                            TextView scoreTextView = view.findViewById(R.id.marker_score);

                            if (clubListDto != null) {
                                clubNameView.setText(setMarkerLabelText(clubListDto.planList, clubListDto.clubName));
                            }
                            clubNameView.setTextColor(ContextCompat.getColor(ClubListActivity.this, R.color.golf_main_green));

                            if (clubListDto != null) {
                                SpannableStringBuilder spannableStringBuilder = setMarkerScore(clubListDto.score);
                                scoreTextView.setText(spannableStringBuilder.subSequence(0, spannableStringBuilder.length()));
                            }
                            scoreTextView.setTextColor(ContextCompat.getColor(ClubListActivity.this, R.color.golf_main_green));

                            if (null == mClipDao) {
                                mClipDao = new ClipDao(ClubListActivity.this);
                            }
                            mClipDtoList = mClipDao.findAll();
                            for (ClipDto clipDto : mClipDtoList) {
                                if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.clubId) && clubListDto.clubId.equals(clipDto.clubId)) {
                                    clubNameView.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.okiniiri_grn_14, null), null, null, null);
                                    clubNameView.setCompoundDrawablePadding(DisplayUtil.dipToPx(ClubListActivity.this, 2));
                                }
                            }

                            iconGenerator.setContentView(view);
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon());
                            markerOptions.icon(icon);
                            Marker clubMark = mMap.addMarker(markerOptions);
                            // Reuses the tag captured from the old focus marker, so code reading
                            // the tag sees the same club and course data.
                            clubMark.setTag(currentMarkerInfo);
                            clubMark.setZIndex(1.0f);
                            mMarkerList.add(clubMark);
                            // The old focus marker was removed with the others above, so the field
                            // must point to the replacement for the next redraw to find it.
                            mFocusMarker = clubMark;

                        }

                        //移動時間検索の場合は起点にピンを表示する
                        if (mClubSearchDto.isMoveTime && StringUtil.isNotEmpty(mClubSearchDto.latitude) && StringUtil.isNotEmpty(mClubSearchDto.longitude)) {
                            LatLng gcodingLatlng = new LatLng(Double.parseDouble(mClubSearchDto.latitude), Double.parseDouble(mClubSearchDto.longitude));
                            markerOptions.position(gcodingLatlng);
                            IconGenerator iconGenerator = new IconGenerator(ClubListActivity.this);
                            iconGenerator.setBackground(null);
                            View view = getLayoutInflater().inflate(R.layout.parts_pin, null);
                            FrameLayout imageBackgroundFrameLayout = view.findViewById(R.id.marker_image);
                            imageBackgroundFrameLayout.setBackgroundResource(R.drawable.ic_mappin);
                            TextView textView = view.findViewById(R.id.marker_text);
                            textView.setTextColor(ContextCompat.getColor(ClubListActivity.this, R.color.golf_blue));
                            //移動時間の概算のStringから不要部分を削除
                            if (StringUtil.isNotEmpty(mClubSearchDto.moveTimeDescription)) {
                                String moveTimeDescription = mClubSearchDto.moveTimeDescription;
                                // Keeps the text before the last "から". The description must
                                // contain "から", or substring gets -1 and throws. The outer catch
                                // then ends this redraw before the bounds and UI settings below
                                // are applied.
                                textView.setText(moveTimeDescription.substring(0, moveTimeDescription.lastIndexOf("から")));
                            }
                            iconGenerator.setContentView(view);
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon());
                            markerOptions.icon(icon);
                            Marker clubMark = mMap.addMarker(markerOptions);
                            // Drawn beneath the clubs and left out of mMarkerList. It is neither
                            // hidden below nor removed at the start of the next redraw.
                            Objects.requireNonNull(clubMark).setZIndex(-1);

                            //起点の座標も表示範囲に含める
                            if (0 == southern) {
                                southern = Double.parseDouble(mClubSearchDto.latitude);
                            } else {
                                if (Double.parseDouble(mClubSearchDto.latitude) < southern) {
                                    southern = Double.parseDouble(mClubSearchDto.latitude);
                                }
                            }
                            if (0 == western) {
                                western = Double.parseDouble(mClubSearchDto.longitude);
                            } else {
                                if (Double.parseDouble(mClubSearchDto.longitude) < western) {
                                    western = Double.parseDouble(mClubSearchDto.longitude);
                                }
                            }
                            if (0 == northern) {
                                northern = Double.parseDouble(mClubSearchDto.latitude);
                            } else {
                                if (Double.parseDouble(mClubSearchDto.latitude) > northern) {
                                    northern = Double.parseDouble(mClubSearchDto.latitude);
                                }
                            }
                            if (0 == eastern) {
                                eastern = Double.parseDouble(mClubSearchDto.longitude);
                            } else {
                                if (Double.parseDouble(mClubSearchDto.longitude) > eastern) {
                                    eastern = Double.parseDouble(mClubSearchDto.longitude);
                                }
                            }
                        }

                        // Every club marker is hidden here, including the rebuilt focus marker.
                        if (!CollectionUtils.isEmpty(mMarkerList)) {
                            // 一旦全てのマーカーをinvisibleに設定する。
                            for (Marker marker : mMarkerList) {
                                marker.setVisible(false);
                            }
                            //マーカーが10個以下なら全マーカーが収まる範囲を設定
                            if (mMarkerList.size() <= 10) {

                                // LatLngBounds throws when the south latitude exceeds the north
                                // one.
                                indexZoomLatLngBounds = new LatLngBounds(new LatLng(southern, western), new LatLng(northern, eastern));
                            } else if (mMarkerList.size() <= 15) {
                                //15個以下はABテストのパターンAの場合のみ範囲を設定
                                if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.getTestCase(), "A")) {
                                    indexZoomLatLngBounds = new LatLngBounds(new LatLng(southern, western), new LatLng(northern, eastern));
                                }
                            }

                        }

                        // Only scroll and zoom gestures stay enabled; tilt, rotate and all on-map
                        // buttons are turned off.
                        UiSettings mapUiSetting = mMap.getUiSettings();
                        mapUiSetting.setScrollGesturesEnabled(true);
                        mapUiSetting.setTiltGesturesEnabled(false);
                        mapUiSetting.setRotateGesturesEnabled(false);
                        mapUiSetting.setMyLocationButtonEnabled(false);
                        mapUiSetting.setMapToolbarEnabled(false);
                        mapUiSetting.setCompassEnabled(false);
                        mapUiSetting.setZoomControlsEnabled(false);
                        // ズーム変更可能とする。
                        mapUiSetting.setZoomGesturesEnabled(true);
                    } catch (Exception e) {
                        // Anything thrown while drawing ends up here, so steps after the failing
                        // one are skipped.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures in getMapAsync itself, such as a null mMapFragment.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

}
