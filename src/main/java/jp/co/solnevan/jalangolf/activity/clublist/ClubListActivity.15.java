package jp.co.solnevan.jalangolf.activity.clublist;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.GroundOverlayManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.MapWindowAdapter;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.dto.ClubListDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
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
import org.json.JSONException;
import calvizo.core.util.StringUtil;

public class ClubListActivity extends AbstractAuthActivity
        implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>,
        ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>,
        View.OnClickListener,
        View.OnTouchListener,
        ClublistFragmentListener,
        DialogItemClickListenerInterface,
        CompoundButton.OnCheckedChangeListener,
        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
        CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLoadedCallback,
        PlanListForMapRecyclerAdapter.OnItemClickListener,
        PlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
        GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>,
        ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {

    /** スタートから目的地：ルート詳細表示_ルート時間_経由地入力がない場合 */
    private final TextView[] mStartToDestTime;

    /** ルート詳細表示_スタートと目的地間の経由地 */
    // 0:経由地1
    // 1:経由地2
    // 2:経由地3
    private final RelativeLayout[][] mViaPointLayout;

    /** スタートから目的地：ルート詳細表示_経由地_住所.経由地までアイコン */
    private final ImageView[][] mViaImagePoint;

    /** ルート詳細表示_経由地_住所.経由地までテキスト */
    private final TextView[][] mViaPoint;

    /** スタートから目的地：ルート詳細表示_経由地から目的地までのルート時間レイアウト */
    private final RelativeLayout[][] mViaPointToDestTimeLayout;

    /** ルート詳細表示_経由地から目的地までのルート時間 */
    private final TextView[][] mViaPointToDestTime;

    /**
     * A value of "1" means a route for that start place is still to be fetched; any of the four
     * holding "1" makes the response handler request again.
     */
    private String isPlaceWaypoint1;
    private String isPlaceWaypoint2;
    private String isPlaceWaypoint3;
    private String isPlaceWaypoint4;
    private LatLngBounds.Builder zoomOutLatLngBuilder;
    private GoogleMap mDetailRouteMap;
    private MapFragment mDetailRouteMapFragment;
    // ピン画像
    private final ImageView[] mImageViewPinPlace;
    // スタート地点住所
    private final TextView[] mTextStartPlaceAddress;
    // ルート詳細表示_ルート時間
    private final TextView[] mTextTotalTime;
    // ルート詳細表示_ルート時間テキスト
    private String[] mWaypointTimeList;
    private String execMultiplePlaceSearch;
    /**
     * Route responses per clubId, appended batch by batch as they arrive.
     */
    private final HashMap<String, List<GetShapeCarResponseType>> cacheDetailRoute;
    private MarkerManager markerManager;
    private GroundOverlayManager groundOverlayManager;
    private PolygonManager polygonManager;
    private PolylineManager polylineManager;
    private RelativeLayout mLoadingLayout;
    private RelativeLayout mErrorLayout;
    private TextView mTextErrorTitle;
    private TextView mTextErrorDetail;
    private ClubListDto selectClubListDto;
    private ClubSearchDto mClubSearchDto;
    private RelativeLayout inputRouteInfoForm1;
    private RelativeLayout inputRouteInfoForm2;
    private RelativeLayout inputRouteInfoForm3;
    private RelativeLayout inputRouteInfoForm4;

    // ルート詳細表示のビューを初期化
    private void initViewRouteInfoForm(View layout) {

        inputRouteInfoForm1 = layout.findViewById(R.id.route_info_1);

        inputRouteInfoForm2 = layout.findViewById(R.id.route_info_2);


        inputRouteInfoForm3 = layout.findViewById(R.id.route_info_3);


        inputRouteInfoForm4 = layout.findViewById(R.id.route_info_4);

        initImageViewPinPlace(inputRouteInfoForm1, 0);
        initImageViewPinPlace(inputRouteInfoForm2, 1);
        initImageViewPinPlace(inputRouteInfoForm3, 2);
        initImageViewPinPlace(inputRouteInfoForm4, 3);

        initTextStartPlaceAddress(inputRouteInfoForm1, 0);
        initTextStartPlaceAddress(inputRouteInfoForm2, 1);
        initTextStartPlaceAddress(inputRouteInfoForm3, 2);
        initTextStartPlaceAddress(inputRouteInfoForm4, 3);

        // ルート詳細表示_ルート時間
        initTextTotalTime(inputRouteInfoForm1, 0);
        initTextTotalTime(inputRouteInfoForm2, 1);
        initTextTotalTime(inputRouteInfoForm3, 2);
        initTextTotalTime(inputRouteInfoForm4, 3);

        // 経由地がない場合のルート時間
        initStartToDestTime(inputRouteInfoForm1, 0);
        initStartToDestTime(inputRouteInfoForm2, 1);
        initStartToDestTime(inputRouteInfoForm3, 2);
        initStartToDestTime(inputRouteInfoForm4, 3);

        // ルート詳細表示_経由地_住所.経由地までテキスト
        initViaPoint(inputRouteInfoForm1, 0);
        initViaPoint(inputRouteInfoForm2, 1);
        initViaPoint(inputRouteInfoForm3, 2);
        initViaPoint(inputRouteInfoForm4, 3);

        // Must run after initViaPoint, because it looks up the icons inside the via-point layouts
        // that initViaPoint stored.
        initViaImagePoint(0);
        initViaImagePoint(1);
        initViaImagePoint(2);
        initViaImagePoint(3);

        // ルート詳細表示_経由地から目的地までのルート時間
        initViaPointToDestTime(inputRouteInfoForm1, 0);
        initViaPointToDestTime(inputRouteInfoForm2, 1);
        initViaPointToDestTime(inputRouteInfoForm3, 2);
        initViaPointToDestTime(inputRouteInfoForm4, 3);

        initBorderTime(0);
        initBorderTime(1);
        initBorderTime(2);
        initBorderTime(3);

        initTextDestPlace(inputRouteInfoForm1, 0);
        initTextDestPlace(inputRouteInfoForm2, 1);
        initTextDestPlace(inputRouteInfoForm3, 2);
        initTextDestPlace(inputRouteInfoForm4, 3);

    }

    // ルート詳細表示_ピン画像
    private void initImageViewPinPlace(RelativeLayout layout, int index) {
        // The view is stored for every index, but only 0 to 3 get a pin image.
        mImageViewPinPlace[index] =
                (ImageView) layout.findViewById(R.id.image_pin_place);
        switch (index) {
            case 0:
                mImageViewPinPlace[index].setImageResource(R.drawable.multiple_place_pin_display_a);
                break;
            case 1:
                mImageViewPinPlace[index].setImageResource(R.drawable.multiple_place_pin_display_b);
                break;
            case 2:
                mImageViewPinPlace[index].setImageResource(R.drawable.multiple_place_pin_display_c);
                break;
            case 3:
                mImageViewPinPlace[index].setImageResource(R.drawable.multiple_place_pin_display_d);
                break;
        }
    }

    // スタートから目的地：ルート詳細表示_スタート地点住所
    private void initTextStartPlaceAddress(RelativeLayout layout, int index) {

        // スタートから目的地表示_スタート地点住所
        mTextStartPlaceAddress[index] =
                ((TextView) layout.findViewById(R.id.text_start_place_address));
        // mClubSearchDto must be set before this runs. Index 3, for example, needs a list of at
        // least four names. A missing or empty name leaves the layout's own text in place.
        if (mClubSearchDto.startPlaceNameList != null
                && mClubSearchDto.startPlaceNameList.length >= (index + 1)
                && !StringUtil.isEmpty(mClubSearchDto.startPlaceNameList[index])) {

            mTextStartPlaceAddress[index].setText(mClubSearchDto.startPlaceNameList[index]);
        }
    }

    // スタートから目的地：ルート詳細表示_ルート時間
    private void initTextTotalTime(RelativeLayout layout, int index) {
        mTextTotalTime[index] =
                ((TextView) layout.findViewById(R.id.text_total_time));
    }

    // 経由地がない場合のルート時間と境界線の色
    private void initStartToDestTime(RelativeLayout layout, int index) {
        // スタートから目的地ルート詳細表示_ルート時間（経由地入力がない場合）
        RelativeLayout startToDestTime =
                (RelativeLayout) layout.findViewById(R.id.start_to_dest_time);
        // start_to_dest_time must exist in each form; a missing id makes the nested lookup fail.
        mStartToDestTime[index] =
                (TextView) startToDestTime.findViewById(R.id.route_time);
        TextView borderTime =
                (TextView) startToDestTime.findViewById(R.id.border_time);

        // 境界線の色
        switch (index) {
            // Each form gets its own border color, by index: orange, blue, brown, purple. An index
            // outside 0 to 3 keeps the layout's default.
            case 0:
                borderTime.setBackgroundColor(getResources().getColor(R.color.color_detail_route_orange, null));
                break;
            case 1:
                borderTime.setBackgroundColor(getResources().getColor(R.color.color_detail_route_blue, null));
                break;
            case 2:
                borderTime.setBackgroundColor(getResources().getColor(R.color.color_detail_route_brown, null));
                break;
            case 3:
                borderTime.setBackgroundColor(getResources().getColor(R.color.color_detail_route_purple, null));
                break;
        }
    }

    // ルート詳細表示_経由地_住所.経由地までテキスト
    private void initViaPoint(RelativeLayout layout, int index) {

        // ルート詳細表示_経由地1
        mViaPointLayout[index][0] =
                (RelativeLayout) layout.findViewById(R.id.via_point_1);
        // ルート詳細表示_経由地_住所.経由地までテキスト1
        mViaPoint[index][0] =
                (TextView) mViaPointLayout[index][0].findViewById(R.id.route_address);

        // ルート詳細表示_経由地2
        mViaPointLayout[index][1] =
                (RelativeLayout) layout.findViewById(R.id.via_point_2);
        // ルート詳細表示_経由地_住所.経由地までテキスト2
        mViaPoint[index][1] =
                (TextView) mViaPointLayout[index][1].findViewById(R.id.route_address);

        // ルート詳細表示_経由地3
        mViaPointLayout[index][2] =
                (RelativeLayout) layout.findViewById(R.id.via_point_3);

        // ルート詳細表示_経由地_住所.経由地までテキスト3
        mViaPoint[index][2] =
                (TextView) mViaPointLayout[index][2].findViewById(R.id.route_address);

    }

    // ルート詳細表示_経由地_住所.経由地までアイコン
    private void initViaImagePoint(int index) {

        // ルート詳細表示_経由地_住所.経由地までアイコン1
        mViaImagePoint[index][0] =
                (ImageView) mViaPointLayout[index][0].findViewById(R.id.image_point);

        // ルート詳細表示_経由地_住所.経由地までアイコン2
        mViaImagePoint[index][1] =
                (ImageView) mViaPointLayout[index][1].findViewById(R.id.image_point);

        // ルート詳細表示_経由地_住所.経由地までアイコン3
        mViaImagePoint[index][2] =
                (ImageView) mViaPointLayout[index][2].findViewById(R.id.image_point);

        // All three via-point icons in one form share the same drawable, chosen by the form index.
        switch (index) {
            case 0:
                mViaImagePoint[index][0].setImageResource(R.drawable.ic_via_point_1);
                mViaImagePoint[index][1].setImageResource(R.drawable.ic_via_point_1);
                mViaImagePoint[index][2].setImageResource(R.drawable.ic_via_point_1);
                break;
            case 1:
                mViaImagePoint[index][0].setImageResource(R.drawable.ic_via_point_2);
                mViaImagePoint[index][1].setImageResource(R.drawable.ic_via_point_2);
                mViaImagePoint[index][2].setImageResource(R.drawable.ic_via_point_2);
                break;
            case 2:
                mViaImagePoint[index][0].setImageResource(R.drawable.ic_via_point_3);
                mViaImagePoint[index][1].setImageResource(R.drawable.ic_via_point_3);
                mViaImagePoint[index][2].setImageResource(R.drawable.ic_via_point_3);
                break;
            case 3:
                mViaImagePoint[index][0].setImageResource(R.drawable.ic_via_point_4);
                mViaImagePoint[index][1].setImageResource(R.drawable.ic_via_point_4);
                mViaImagePoint[index][2].setImageResource(R.drawable.ic_via_point_4);
                break;
        }
    }

    // ルート詳細表示_経由地から目的地までのルート時間
    private void initViaPointToDestTime(RelativeLayout layout, int index) {
        // 経由地1から目的地までのルート時間レイアウト
        mViaPointToDestTimeLayout[index][0] =
                (RelativeLayout) layout.findViewById(R.id.via_point_1_to_dest_time);
        // 経由地1から目的地までのルート時間
        mViaPointToDestTime[index][0] =
                (TextView) mViaPointToDestTimeLayout[index][0].findViewById(R.id.route_time);

        // 経由地2から目的地までのルート時間レイアウト
        mViaPointToDestTimeLayout[index][1] =
                (RelativeLayout) layout.findViewById(R.id.via_point_2_to_dest_time);
        // 経由地2から目的地までのルート時間
        mViaPointToDestTime[index][1] =
                (TextView) mViaPointToDestTimeLayout[index][1].findViewById(R.id.route_time);

        // 経由地3から目的地までのルート時間レイアウト
        mViaPointToDestTimeLayout[index][2] =
                (RelativeLayout) layout.findViewById(R.id.via_point_3_to_dest_time);
        // 経由地3から目的地までのルート時間
        mViaPointToDestTime[index][2] =
                (TextView) mViaPointToDestTimeLayout[index][2].findViewById(R.id.route_time);

    }

    @Override
    public void getShapeCarRequestWsResponse(List<GetShapeCarResponseType> getShapeCarResponseTypeList) {
        // Responses that arrive after the activity has started finishing are dropped, so no views
        // are touched.
        if (isFinishing()) {
            return;
        }

        // エラーの場合
        if (getShapeCarResponseTypeList != null
                && getShapeCarResponseTypeList.get(0).statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
            mLoadingLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);

            // Any other code of 400 or above still shows the error layout, but the title and
            // detail keep whatever text they already had.
            if (getShapeCarResponseTypeList.get(0).statusCode == HttpURLConnection.HTTP_BAD_REQUEST
                    || getShapeCarResponseTypeList.get(0).statusCode == HttpURLConnection.HTTP_BAD_METHOD
                    || getShapeCarResponseTypeList.get(0).statusCode == HttpURLConnection.HTTP_REQ_TOO_LONG
                    || getShapeCarResponseTypeList.get(0).statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR
                    || getShapeCarResponseTypeList.get(0).statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT
                    // 429 Too Many Requests
                    || getShapeCarResponseTypeList.get(0).statusCode == 429) {
                mTextErrorTitle.setText(getString(jp.co.solnevan.jalangolf.R.string.text_error_get_route_info_title));
                mTextErrorDetail.setText(getString(jp.co.solnevan.jalangolf.R.string.text_error_get_route_info_detail));

                // 401エラー、403エラーの時のテキスト
            } else if (getShapeCarResponseTypeList.get(0).statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
                    || getShapeCarResponseTypeList.get(0).statusCode == HttpURLConnection.HTTP_FORBIDDEN) {

                // タイトル
                mTextErrorTitle.setText("通信に失敗しました。");
                // テキスト詳細
                mTextErrorDetail.setText("再度アクセスし直してください。");

            }
        } else if (getShapeCarResponseTypeList != null) {
            // Marks that a multi-place route search has run; it is set before any route is drawn.
            execMultiplePlaceSearch = "1";

            try {
                for (GetShapeCarResponseType getShapeCarResponseType : getShapeCarResponseTypeList) {
                    setDetailRouteMapInfo(getShapeCarResponseType);
                }

                // レスポンスをクラブごとにキャッシュ
                if (cacheDetailRoute.containsKey(selectClubListDto.clubId)) {
                    // The list stored for a club is the first response list object itself, so
                    // later responses for the same club are appended into that same list.
                    Objects.requireNonNull(
                            cacheDetailRoute.get(selectClubListDto.clubId)).addAll(getShapeCarResponseTypeList);

                } else {
                    cacheDetailRoute.put(selectClubListDto.clubId, getShapeCarResponseTypeList);
                }

                // 未取得のスタート地点が残っている場合は続けて取得する
                if ("1".equals(isPlaceWaypoint1) || "1".equals(isPlaceWaypoint2) || "1".equals(isPlaceWaypoint3)
                        || "1".equals(isPlaceWaypoint4)) {
                    callGetShapeCarApi(mClubSearchDto);
                    return;

                } else {
                    // 計測用のルート時間文字列を作成
                    StringBuilder totalTime = new StringBuilder();
                    // Reads four entries, so mWaypointTimeList must hold at least four elements.
                    for (int i = 0; i < 4; i++) {
                        if (!StringUtil.isEmpty(mWaypointTimeList[i])) {
                            if (!StringUtil.isEmpty(totalTime.toString())) {
                                totalTime.append("_");
                            }
                            totalTime.append(mWaypointTimeList[i]);
                        }
                    }
                    SiteCatalystWrapper.getInstance(getApplication()).trackMultipleRoute(totalTime.toString());
                    // 全経路が収まるようにズームアウト
                    mDetailRouteMap.moveCamera(CameraUpdateFactory.newLatLngBounds(zoomOutLatLngBuilder.build(), 200));
                }
            } catch (JSONException e) {
                // A JSON parse failure is rethrown unchecked, so it is not shown through the error
                // layout.
                throw new RuntimeException(e);
            }

            mLoadingLayout.setVisibility(View.GONE);

        } else {
            // A null list is treated as a communication failure and gets the same text as 401 and
            // 403.
            mLoadingLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mTextErrorTitle.setText("通信に失敗しました。");
            mTextErrorDetail.setText("再度アクセスし直してください。");
        }

    }

    /**
     * Sets up the route map asynchronously. mDetailRouteMap and the four managers stay null until
     * onMapReady runs, so code that draws routes must run after it.
     */
    private void detailRouteMapDrawing() {

        mDetailRouteMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The map is stored before the listeners are set, so callbacks that read
                // mDetailRouteMap find it.
                mDetailRouteMap = googleMap;

                mDetailRouteMap.setOnMapClickListener(ClubListActivity.this);
                mDetailRouteMap.setOnMarkerClickListener(ClubListActivity.this);
                mDetailRouteMap.setOnMapLoadedCallback(ClubListActivity.this);
                mDetailRouteMap.setInfoWindowAdapter(new MapWindowAdapter(ClubListActivity.this));

                mDetailRouteMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                // The starting view is a fixed point at zoom 10; it is replaced by the bounds move
                // once every route has been fetched.
                mDetailRouteMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.682106, 139.764873), 10f));
                PolylineOptions polylineOptions = new PolylineOptions();
                // The polyline added here has no points, so nothing is drawn until points are
                // given.
                mDetailRouteMap.addPolyline(polylineOptions);
                mDetailRouteMap.getUiSettings().setZoomControlsEnabled(true);
                // The managers wrap this map instance, so they must be created here, after the map
                // is available.
                markerManager = new MarkerManager(mDetailRouteMap);
                groundOverlayManager = new GroundOverlayManager(mDetailRouteMap);
                polygonManager = new PolygonManager(mDetailRouteMap);
                polylineManager = new PolylineManager(mDetailRouteMap);

                // These settings run after the zoom-control call above, and the last call wins, so
                // zoom buttons end up hidden while pinch zoom stays on.
                UiSettings mapUISettings = mDetailRouteMap.getUiSettings();
                // スクロール
                mapUISettings.setScrollGesturesEnabled(true);
                // チルト・回転
                mapUISettings.setTiltGesturesEnabled(false);
                mapUISettings.setRotateGesturesEnabled(false);
                //現在位置
                mapUISettings.setMyLocationButtonEnabled(false);
                //ナビゲーションアイコン
                mapUISettings.setMapToolbarEnabled(false);
                // コンパス
                mapUISettings.setCompassEnabled(false);
                // ズーム
                mapUISettings.setZoomControlsEnabled(false);
                mapUISettings.setZoomGesturesEnabled(true);
            }
        });
    }

}
