/*
 * Builds the travel-time search screen hosted by SearchConditionFromBasicActivity. The screen has
 * a play-date label with a horizontal week calendar, a map whose centre sets the departure point,
 * a circle sized by the chosen travel time, and a place-autocomplete box. The search DTO comes
 * from the host activity's intent extras on attach, or is built fresh, or is restored from saved
 * state. It is kept in mClubSearchDto, and onCreateView wires the views, fixes the travel time and
 * then starts the map asynchronously. Camera movement clears the map, and camera idle redraws the
 * pin and circle through setMoveTimeCircle. That method reverse-geocodes the point and enables or
 * disables the activity's decision button. When the activity calls onSearch, the fragment copies
 * date, area, location and travel-time fields into the caller's DTO and returns whether the
 * highway choice was cleared.
 */
package jp.co.solnevan.jalangolf.fragment.searchcondition;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.maps.android.ui.IconGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionFromBasicActivity;
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter;
import jp.co.solnevan.jalangolf.ds.dao.HighwayDao;
import jp.co.solnevan.jalangolf.dto.AreaDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.HighwayDto;
import jp.co.solnevan.jalangolf.dto.HighwayIcDto;
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto;
import jp.co.solnevan.jalangolf.listener.MoveTimeSearchFragmentListener;
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils;
import jp.co.solnevan.jalangolf.util.DateFormatUtils;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.util.PlayDateUtils;

import calvizo.core.util.DateUtil;
import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;

/**
 * Acts as the listener for the host activity's search callback, the map's load, camera-start and
 * camera-idle events, view clicks and calendar slot taps, so all of these arrive on this one
 * instance and share its fields.
 */
public class MoveTimeSearchFragment extends Fragment implements SearchConditionFromBasicActivity.SearchConditionFromBasicActivityListener,
        GoogleMap.OnMapLoadedCallback, GoogleMap.OnCameraIdleListener, View.OnClickListener, GoogleMap.OnCameraMoveStartedListener, WeekCalendarPagerAdapter.OnItemClickListener {

    /**
     * Bundle key under which mClubSearchDto is written in onSaveInstanceState and read back in
     * both onCreate and onCreateView.
     */
    private static final String SAVE_SEARCH_CONDITION = "SearchCondition";

    private SupportMapFragment mMapFragment;
    /**
     * Departure latitude; written by the stored DTO, the best last-known location, an autocomplete
     * pick or the camera target, and sent out as text in onSearch.
     */
    private double mSearchLat;
    private double mSearchLng;
    /**
     * Zoom last applied to the camera; always taken from getZoomLevel, so it follows mMoveTime.
     */
    private float mSearchZoom;
    private LinearLayout mPlayDayLayout;
    private TextView mPlayDayText;
    private ClubSearchDto mClubSearchDto;
    private RecyclerView mCalendarViewPager;
    /**
     * Becomes true only in showMoveTimeSearch; while true, every address lookup also enables or
     * disables the activity's decision button, and the value is copied into the caller's DTO by
     * onSearch.
     */
    private boolean isMoveTime;
    private RelativeLayout mClubMapView;
    private SearchConditionFromBasicActivity mSearchConditionFromBasicActivity;
    private MoveTimeSearchFragmentListener mListener;
    private WeekCalendarPagerAdapter mWeekCalendarPagerAdapter;
    /**
     * Read from the intent extras and passed unchanged to every searchHistoryInsertListener call.
     */
    private boolean isTopMoveTime;
    private Context mContext;
    private RelativeLayout mConditionChangeLayout;
    private TextView mMoveTimeCondition;
    /**
     * One of the four values in mMoveTimeArray; it selects the label, circle radius and zoom, so a
     * value outside that set gives a null label and the default radius and zoom.
     */
    private String mMoveTime;
    private ImageButton mCurrentLocationBtn;
    private static final String TEXT_FROM = "から";
    private static final String TEXT_NEAR_BY = " 付近";
    private static final String TEXT_JAPAN = "日本";

    /**
     * Built only when reverse geocoding yields a non-blank Japanese address, as the address,
     * TEXT_NEAR_BY, TEXT_FROM and the travel-time label; otherwise the previous text is kept.
     */
    private String mMoveTimeDescription;
    private static final String MOVE_TIME_30 = "30";
    private static final String MOVE_TIME_60 = "60";
    private static final String MOVE_TIME_90 = "90";
    private static final String MOVE_TIME_120 = "120";
    private static final String TEXT_DEPARTURE_NOTHING = "出発地設定できません";
    /**
     * Request codes passed to requestPermissions to tell the automatic request made when the map
     * panel opens from the one made by the current-location button.
     */
    private static final int REQUEST_CODE_IS_FIRST = 0;
    private static final int REQUEST_CODE_IS_NOT_FIRST = 1;
    /**
     * True after the last address lookup found no usable address; showMoveTimeSearch reads it to
     * grey out the decision button.
     */
    private boolean isDepartureNothing;
    /**
     * One-shot flag: while true, the next setMoveTimeCircle keeps mSearchLat and mSearchLng
     * instead of copying the camera target, and its finally block resets it.
     */
    private boolean isCurrentLocation;
    /**
     * One-shot flag set by setMoveTimeCondition so the next setMoveTimeCircle also zooms to the
     * travel-time level; the finally block there resets it.
     */
    private boolean isZoomOut;
    /**
     * The selection dialog is built only while this is false.
     */
    private boolean mShowDialog;
    /**
     * Kept in a field so the item-click callback can dismiss the same dialog it belongs to.
     */
    private AbstractDialogFragment dialogFragment;

    /**
     * Fallback departure point, used by mapDrawing only when the DTO has no coordinates and
     * fine-location permission is not granted.
     */
    private final double defaultLat = 35.681236267089844;
    private final double defaultLng = 139.76712036132812;
    /**
     * Fallbacks returned by getZoomLevel and getRadius when mMoveTime matches none of the four
     * values.
     */
    private final float defaultZoom = 9f;
    private final double defaultRadius = 100000;
    /**
     * Parallel to mZoomArray and mRadiusArray by index: for example, index 1 pairs "60" with zoom
     * 8.5 and a 50000 metre radius, so a longer travel time gives a wider circle and a more
     * distant zoom.
     */
    private final String[] mMoveTimeArray = new String[]{MOVE_TIME_30, MOVE_TIME_60, MOVE_TIME_90, MOVE_TIME_120};
    private final float[] mZoomArray = new float[]{9.5f, 8.5f, 8.0f, 7.5f};
    private final double[] mRadiusArray = new double[]{25000d, 50000d, 75000d, 100000d};
    private GoogleMap mMap;
    /**
     * Parsed by Color.parseColor and used as the circle's fill.
     */
    private static final String COLOR_CIRCLE = "#1A488535";
    private AreaDto mAreaDto;
    private ArrayList<AreaDto> areaList;
    /**
     * Result of the latest reverse geocoding request, asked for at most one address.
     */
    private List<Address> mAddressList;
    /**
     * Created in onAttach only when the DTO already has a non-empty prefecture list; when null,
     * onSearch skips the highway check and keeps the highway.
     */
    private HighwayDao mHighwayDao;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * View tags searched for in the map fragment's view tree to reach the zoom buttons; if a tag
     * is not found, that button is left as it is.
     */
    private static final String GOOGLE_MAP_ZOOM_IN_BUTTON = "GoogleMapZoomInButton";
    private static final String GOOGLE_MAP_ZOOM_OUT_BUTTON = "GoogleMapZoomOutButton";

    /**
     * Runs before onCreate and onCreateView, so the DTO, listener and activity references set here
     * are what those methods rely on.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must be a SearchConditionFromBasicActivity; these casts throw
        // ClassCastException for any other context.
        this.mListener = (SearchConditionFromBasicActivity) context;
        this.mSearchConditionFromBasicActivity = (SearchConditionFromBasicActivity) mContext;
        areaList = new ArrayList<>();
        // Skips the intent when a DTO is already held, so a retained instance keeps its current
        // conditions instead of reloading the original extras.
        if (null == mClubSearchDto) {
            Bundle bundle = this.mSearchConditionFromBasicActivity.getIntent().getExtras();
            if (bundle != null) {
                mClubSearchDto = bundle.getParcelable(ClubSearchDto.class.getCanonicalName());
                isTopMoveTime = bundle.getBoolean("isTopMoveTime");
            } else {
                // With no extras, a new DTO is filled by AreaPrefectureUtils.get before use.
                mClubSearchDto = new ClubSearchDto();
                AreaPrefectureUtils.get(mSearchConditionFromBasicActivity, mClubSearchDto);
            }
        }
        if (this.mClubSearchDto != null && mClubSearchDto.prefecture != null && !mClubSearchDto.prefecture.isEmpty()) {
            // The DAO is bound to the prefecture list present at attach time; later changes to the
            // DTO's prefectures do not rebuild it.
            this.mHighwayDao = new HighwayDao(this.mSearchConditionFromBasicActivity, mClubSearchDto.prefecture);
        }
        // Clears the multi-point start and waypoint fields so only the single departure point from
        // this screen is carried in the DTO.
        removeMultiplePlaceSearchInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as mMap and mClubSearchDto across configuration
        // changes; a DTO restored from the bundle still overrides the retained one.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            mClubSearchDto = savedInstanceState.getParcelable(SAVE_SEARCH_CONDITION);
            // The restored DTO may still carry multi-point fields, so they are cleared again here.
            removeMultiplePlaceSearchInfo();

        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the DTO is saved; coordinates, travel time and the flags live in fields and rely on
        // the retained instance.
        outState.putParcelable(SAVE_SEARCH_CONDITION, mClubSearchDto);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.parts_searchcondition_move_time_fragment, container, false);
        if (savedInstanceState != null) {
            // Restoring again here covers a view recreated with state after onCreate has run.
            mClubSearchDto = savedInstanceState.getParcelable(SAVE_SEARCH_CONDITION);
        }
        //日付選択ボタン
        mPlayDayLayout = view.findViewById(R.id.play_day_linear_layout);
        // Clicks are routed through onClick, which passes a play-day tap to the activity's
        // playDayLinearLayoutOnClick.
        mPlayDayLayout.setOnClickListener(this);

        mPlayDayText = (TextView) view.findViewById(R.id.play_day_text_view);
        // This must come before the calendar is built, because it can move a past or empty
        // searchDate to tomorrow, and the calendar positions itself from that date.
        setPlayDateTextView();
        mCalendarViewPager = (RecyclerView) view.findViewById(R.id.top_calendar_viewpager);
        // Offset 0 and scroll false make the calendar scroll to the index of the search date
        // instead of to a saved position.
        setCalendarViewPagerAPattern(0, 0, false);

        mClubMapView = (RelativeLayout) view.findViewById(R.id.club_map_view);

        mConditionChangeLayout = (RelativeLayout) view.findViewById(R.id.condition_change_layout);
        mConditionChangeLayout.setOnClickListener(this);
        mMoveTimeCondition = (TextView) view.findViewById(R.id.move_time_condition);
        mCurrentLocationBtn = (ImageButton) view.findViewById(R.id.current_location_btn);
        mCurrentLocationBtn.setOnClickListener(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);

        //遷移元によっては以降の処理を行わない
        if (StringUtil.isNotBlank(mClubSearchDto.fromActionName) && mClubSearchDto.fromActionName.equals("12")) {
            // When fromActionName is "12", the view is returned with only the date and calendar
            // controls set up; the area selection, travel time, map and autocomplete are skipped,
            // and mMap stays null.
            return view;
        }

        //保持している都道府県・エリアを選択状態に反映する
        for (AreaDto areaDto2 : areaList) {
            // Rows with a prefectureId are checked when the DTO lists that prefecture. Area rows,
            // which have an empty prefectureId, are checked when the DTO lists the area id, then
            // unchecked again if any prefecture row with the same area id has a prefecture the DTO
            // does not list.
            if (mClubSearchDto.prefecture != null) {
                if (StringUtil.isNotEmpty(areaDto2.id)) {
                    if (mClubSearchDto.prefecture.contains(areaDto2.prefectureId)) {
                        areaDto2.isChecked = true;

                    } else if (mClubSearchDto.area != null && mClubSearchDto.area.contains(areaDto2.id) && StringUtil.isEmpty(areaDto2.prefectureId)) {
                        // For example, area A is listed and has prefecture rows P1 and P2: if the
                        // DTO's prefectures hold only P1, the inner loop finds P2 and resets A to
                        // unchecked.
                        areaDto2.isChecked = true;

                        for (AreaDto areaDto3 : areaList) {
                            if (StringUtil.isNotEmpty(areaDto3.id) && areaDto3.id.equals(areaDto2.id)) {
                                if (!mClubSearchDto.prefecture.contains(areaDto3.prefectureId) && !StringUtil.isEmpty(areaDto3.prefectureId)) {
                                    areaDto2.isChecked = false;
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }

        // A feature id together with a non-empty special prefecture list narrows areaList to those
        // prefectures and rebuilds area header rows for them.
        String id = mClubSearchDto.featureId;
        if (id != null) {
            if (mClubSearchDto.specialPrefectureList != null && mClubSearchDto.specialPrefectureList.size() != 0) {
                ArrayList<AreaDto> newAreaDtoList = new ArrayList<>();
                // Holds the name of the last header added; each included row whose area name
                // differs from it gets a new header row, with prefectureId null, inserted before
                // it.
                String areaName = "name";

                // The outer loop keeps areaList order, so headers appear only where the area name
                // changes between consecutive included rows.
                for (AreaDto areaDto : areaList) {
                    for (String prefectureId : mClubSearchDto.specialPrefectureList) {
                        if (prefectureId.equals(areaDto.prefectureId)) {

                            if (!areaName.equals(areaDto.name)) {
                                AreaDto newAreaDto = new AreaDto();
                                newAreaDto.createDate = areaDto.createDate;
                                newAreaDto.id = areaDto.id;
                                newAreaDto.isChecked = false;
                                newAreaDto.name = areaDto.name;
                                newAreaDto.prefectureId = null;
                                newAreaDto.prefectureName = null;
                                newAreaDtoList.add(newAreaDto);
                                areaName = newAreaDto.name;
                            }
                            // The original row follows its header; the break adds each row at most
                            // once even if its prefecture appears twice in the special list.
                            newAreaDtoList.add(areaDto);
                            break;
                        }
                    }
                }

                // A header becomes checked only when every prefecture row with its name is
                // checked: 3 children with 2 checked gives false, and a header with no children is
                // checked because 0 equals 0.
                for (AreaDto areadto : newAreaDtoList) {
                    if (areadto.prefectureId == null) {
                        int count = 0;
                        int checkCount = 0;
                        for (AreaDto childAreaDto : newAreaDtoList) {
                            if (childAreaDto.prefectureId != null && childAreaDto.name.equals(areadto.name)) {
                                count += 1;
                                if (childAreaDto.isChecked) {
                                    checkCount += 1;
                                }
                            }
                        }

                        if (count == checkCount) {
                            areadto.isChecked = true;
                        } else {
                            areadto.isChecked = false;
                        }

                    }
                }
                areaList.clear();
                // The rebuilt list replaces the field, so onSearch later reads only the narrowed
                // rows.
                areaList = newAreaDtoList;
            }
        }

        //未選択の都道府県がなければエリアを選択状態にする
        for (int j = 0; j < areaList.size(); j++) {
            // For row j, the area-only row with the same id is remembered in mAreaDto, and the
            // inner scan stops at the first unchecked prefecture row of that id.
            boolean hasUnchecked = false;
            for (AreaDto areaDto2 : areaList) {
                if (StringUtil.isNotEmpty(areaDto2.id)) {
                    if (areaDto2.id.equals(areaList.get(j).id) && StringUtil.isEmpty(areaDto2.prefectureId)) {
                        mAreaDto = areaDto2;
                    }

                    if (areaDto2.id.equals(areaList.get(j).id) && StringUtil.isNotEmpty(areaDto2.prefectureId)) {
                        if (!areaDto2.isChecked) {
                            hasUnchecked = true;
                            break;
                        }

                    }
                }
            }
            // When no unchecked prefecture row was found, the remembered area row is checked; for
            // example, P1 and P2 both checked under area A makes A checked.
            if (!hasUnchecked) {
                if (mAreaDto != null) {
                    mAreaDto.isChecked = true;
                }
            }

        }
        // Opening the map panel here also requests location permission the first time, before the
        // map is drawn.
        if (mClubSearchDto.isMoveTime) {
            showMoveTimeSearch();
        }
        // setMoveTime must run first, since setMoveTimeCondition and the map code switch on
        // mMoveTime, and a switch on a null String throws NullPointerException.
        setMoveTime();
        // If mMap is not yet set, the draw inside returns early, and its finally block also resets
        // isZoomOut; the first zoom then comes from mapDrawing instead.
        setMoveTimeCondition();
        // The map fragment is declared in the layout, so the child manager already holds it.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // Retains the child map fragment across configuration changes together with this fragment.
        mMapFragment.setRetainInstance(true);

        // The map is set up asynchronously; mMap stays null until onMapReady runs, and every draw
        // before that is skipped.
        mapDrawing();

        ApplicationInfo app = null;
        try {
            // The manifest meta-data holds the maps API key reused to initialise Places below; if
            // the lookup throws, app stays null.
            app = mSearchConditionFromBasicActivity.getPackageManager().getApplicationInfo(mSearchConditionFromBasicActivity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Bundle bundle = app.metaData;
        String api_key = bundle.getString("com.google.android.maps.v2.API_KEY");

        // Places is initialised once per process and in the Japanese locale; later views reuse
        // that initialisation.
        if (!Places.isInitialized()) {
            Places.initialize(mSearchConditionFromBasicActivity.getApplication(), api_key, Locale.JAPAN);
        }

        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        // The autocomplete fragment is optional in the layout; without it there is no address
        // search and no listener.
        if (autocompleteFragment != null) {
            autocompleteFragment.setCountry("JP");
            View autocompleteView = autocompleteFragment.getView();
            if (autocompleteView != null) {
                autocompleteView.setBackgroundResource(R.drawable.normal_button_small_style);
                // The magnifier button is shrunk to 18 by 20 dp with no padding and a 5 dp end
                // margin; the layout params are set again after the margin change so it takes
                // effect.
                ImageButton searchBtnView = autocompleteView.findViewById(R.id.places_autocomplete_search_button);  // 虫眼鏡ボタン
                ViewGroup.LayoutParams sbvParams = searchBtnView.getLayoutParams();
                sbvParams.width = DisplayUtil.dipToPx(mContext, 18);
                sbvParams.height = DisplayUtil.dipToPx(mContext, 20);
                searchBtnView.setLayoutParams(sbvParams);
                searchBtnView.setPadding(0, 0, 0, 0);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)sbvParams;
                layoutParams.setMarginEnd(DisplayUtil.dipToPx(mContext, 5));
                searchBtnView.setLayoutParams(layoutParams);
                EditText searchTextView = autocompleteView.findViewById(R.id.places_autocomplete_search_input);
                searchTextView.setTextSize(14);
                searchTextView.setHint("郵便番号・住所で場所を指定");
                searchTextView.setHintTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));
                // The cast relies on the input's parent being a LinearLayout; wrap-content width
                // with zero weight makes the input take only the width of its text.
                LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams)searchTextView.getLayoutParams();
                editParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                editParams.weight = 0.0f;
                searchTextView.setLayoutParams(editParams);
                searchTextView.setPadding(0, 0, 0, 0);
            }

            // Only the coordinates of the chosen place are requested, since nothing else is read
            // from it.
            autocompleteFragment.setPlaceFields(Collections.singletonList(Place.Field.LAT_LNG));
            autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override
                public void onPlaceSelected(@NonNull Place place) {
                    if (place.getLatLng() != null) {
                        mSearchLat = place.getLatLng().latitude;
                        mSearchLng = place.getLatLng().longitude;
                        // Set before drawing so the picked point is kept instead of being replaced
                        // by the old camera target; the draw's finally block resets it.
                        isCurrentLocation = true;
                        setMoveTimeCircle();

                        // The camera is then centred on the same point, so later idle redraws,
                        // which copy the camera target, keep this departure.
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mSearchLat,  mSearchLng)));
                    }
                }

                @Override
                public void onError(@NonNull Status status) {

                }
            });
        }

        return view;
    }

    /**
     * Called by the host activity to collect this screen's conditions into clubSearchDto; returns
     * true only when the stored highway was cleared because none of its interchanges lies in a
     * selected prefecture.
     */
    @Override
    public boolean onSearch(ClubSearchDto clubSearchDto) {

        // Date, surrounding-days range and weekday-or-holiday type come from this fragment's DTO,
        // which the calendar and date label keep up to date.
        clubSearchDto.searchDate = mClubSearchDto.searchDate;
        clubSearchDto.playAroundDays = mClubSearchDto.playAroundDays;
        clubSearchDto.searchYmdType = mClubSearchDto.searchYmdType;

        // Fresh lists ensure no earlier area or prefecture entries in the caller's DTO survive.
        clubSearchDto.area = new ArrayList<>();
        clubSearchDto.areaNameList = new ArrayList<>();
        clubSearchDto.prefecture = new ArrayList<>();
        clubSearchDto.prefectureNameList = new ArrayList<>();

        for (AreaDto areaDto : areaList) {
            // A checked row is used only if it has an id and its area id is not yet in the area
            // list, so the area id acts as a seen marker.
            if (areaDto.isChecked && !clubSearchDto.area.contains(areaDto.id) && StringUtil.isNotEmpty(areaDto.id)) {
                if (StringUtil.isNotEmpty(areaDto.prefectureId)) {
                    // A checked prefecture row adds only its own prefecture and name.
                    clubSearchDto.prefecture.add(areaDto.prefectureId);
                    clubSearchDto.prefectureNameList.add(areaDto.prefectureName);
                } else {
                    // A checked area row adds the area, its name to both name lists, and every
                    // prefecture row with the same id. For example, if area A comes before P1 and
                    // P2, A yields A plus P1 and P2, and the later P1 and P2 rows are then skipped
                    // because A is already listed.
                    clubSearchDto.area.add(areaDto.id);
                    clubSearchDto.areaNameList.add(areaDto.name);
                    clubSearchDto.prefectureNameList.add(areaDto.name);
                    for (AreaDto areaDto3 : areaList) {
                        if (StringUtil.isNotEmpty(areaDto3.prefectureId)) {
                            if (areaDto.id.equals(areaDto3.id)) {
                                clubSearchDto.prefecture.add(areaDto3.prefectureId);
                            }
                        }
                    }
                }

            }
        }

        boolean isAreaChange = false;
        // The highway check runs only when the caller's DTO holds a highway and the DAO exists; it
        // starts out assuming the highway must be cleared.
        if (StringUtil.isNotEmpty(clubSearchDto.highway) && this.mHighwayDao != null) {
            isAreaChange = true;
            List<HighwayDto> list = this.mHighwayDao.findByArea();
            for (HighwayDto dto : list) {
                // For the matching highway, any interchange whose prefecture is among the selected
                // prefectures keeps the highway. For example, an interchange in P2 with P2
                // selected sets the flag back to false.
                if (clubSearchDto.highway.equals(dto.id)) {
                    for (HighwayIcDto icDto : dto.icList) {
                        for (String prefectureId : clubSearchDto.prefecture) {
                            if (icDto.prefectureId != null) {
                                if (prefectureId.equals(icDto.prefectureId)) {
                                    isAreaChange = false;
                                    // This break leaves only the prefecture loop; the interchange
                                    // loop goes on, but once the flag is false nothing sets it
                                    // true again.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (isAreaChange) {
            // The highway id and name are cleared together so the caller never holds a name
            // without an id.
            clubSearchDto.highway = null;
            clubSearchDto.highwayName = null;
        }

        // Coordinates are sent as decimal text from String.valueOf; for example, 35.5 becomes
        // "35.5".
        clubSearchDto.latitude = String.valueOf(mSearchLat);
        clubSearchDto.longitude = String.valueOf(mSearchLng);
        clubSearchDto.moveTime = mMoveTime;
        clubSearchDto.moveTimeDescription = mMoveTimeDescription;
        // Reports whether the map panel was opened, which is true only after showMoveTimeSearch.
        clubSearchDto.isMoveTime = isMoveTime;

        return isAreaChange;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mPlayDayLayout)) {
            mListener.playDayLinearLayoutOnClick();
        } else if (v.equals(mCurrentLocationBtn)) {
            // Without fine-location permission the button only asks for it and leaves the
            // departure point unchanged.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                requestAccessFineLocation(REQUEST_CODE_IS_NOT_FIRST);
            } else {
                LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                List<String> providers = locationManager.getProviders(true);
                Location gps_loc = null;
                // Takes the freshest cached fix from each enabled provider and keeps the one with
                // the smallest accuracy radius; for example, a 10 m GPS fix wins over a 500 m
                // network fix.
                for (String provider : providers) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        if (gps_loc == null || location.getAccuracy() < gps_loc.getAccuracy()) {
                            gps_loc = location;
                        }
                    }
                }
                // If no provider has a cached fix, the old coordinates are kept but the circle is
                // still redrawn around them.
                if (gps_loc != null) {
                    mSearchLat = gps_loc.getLatitude();
                    mSearchLng = gps_loc.getLongitude();
                }

                // Makes the next draw keep these coordinates instead of copying the camera target.
                isCurrentLocation = true;
                setMoveTimeCircle();

                // The camera is moved only once the map exists; before that, the new coordinates
                // wait for mapDrawing, which may overwrite them.
                if (mMap != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mSearchLat,  mSearchLng)));
                }
            }
        } else if (v.equals(mConditionChangeLayout)) {
            changeCondition();
        }
    }

    /**
     * Clears the marker and circle as soon as the camera starts moving, so stale overlays are not
     * shown during a drag or zoom.
     */
    @Override
    public void onCameraMoveStarted(int i) {//先にコールされる

        if(mMap != null) {

            mMap.clear();
        }
    }
    /**
     * When the camera settles, the pin and circle are redrawn; with no one-shot flag set, the
     * departure point becomes the camera target.
     */
    @Override
    public void onCameraIdle() {//後にコールされる

        setMoveTimeCircle();
    }

    @SuppressLint("MissingPermission")
    public void setCurrentLocation() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            Location gps_loc = null;
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    if (gps_loc == null || location.getAccuracy() < gps_loc.getAccuracy()) {
                        gps_loc = location;
                    }
                }
            }

            if (gps_loc != null) {

                mSearchLat = gps_loc.getLatitude();
                mSearchLng = gps_loc.getLongitude();
                isCurrentLocation = true;
                setMoveTimeCircle();
            }
        }
    }

    @Override
    public void onItemClickCalendarSlot(WeekCalendarDto calendarData) {

        //デタッチされていたら何もしない
        if (this.mSearchConditionFromBasicActivity == null && isDetached()) {
            // Reached only when the activity reference is null and the fragment is detached at the
            // same time; either condition alone does not stop the handler.
            return;
        }

        // カレンダーのスクロール位置を保持
        LinearLayoutManager layoutManager = (LinearLayoutManager) mCalendarViewPager.getLayoutManager();
        // The last fully visible item and its left pixel edge are recorded so the rebuilt calendar
        // can be restored to the same scroll position.
        View view = null;
        int position = 0;
        if (layoutManager != null) {
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            position = layoutManager.findLastCompletelyVisibleItemPosition();
            view = layoutManager.findViewByPosition(position);
        }

        int offset = 0;
        if (view != null) {
            // If no item is fully visible, RecyclerView reports NO_POSITION, no view is found, and
            // the offset stays 0.
            offset = view.getLeft();
        }

        // Slots without a date are ignored, so neither the DTO nor the calendar changes.
        if (null != calendarData.ymd) {
            mClubSearchDto.searchDate = calendarData.ymd;
            // Picking a single day clears any range and weekday-or-holiday type, so the label
            // shows the date alone.
            mClubSearchDto.playAroundDays = null;
            mClubSearchDto.searchYmdType = null;
            PlayDateUtils.set(mContext, mClubSearchDto);
            setPlayDateTextView();
            // Passing scroll true restores the recorded position and offset, unless the picked
            // date is tomorrow and the is_offset preference is still true.
            setCalendarViewPagerAPattern(position, offset, true);
            mListener.searchHistoryInsertListener(mClubSearchDto, isTopMoveTime);
        }
    }

    /**
     * Used by the host to push in a DTO changed elsewhere; the label and the calendar are
     * refreshed and scrolled to its date, but the map is not redrawn.
     */
    public void notifyDataChange(ClubSearchDto result) {
        this.mClubSearchDto = result;
        setPlayDateTextView();
        setCalendarViewPagerAPattern(0, 0, false);
    }

    /**
     * Opens the map panel: it asks for location permission if missing, marks move-time mode, shows
     * the map, hides the activity's clear control and greys out the decision button if the last
     * lookup found no address.
     */
    private void showMoveTimeSearch() {
        requestAccessFineLocation(REQUEST_CODE_IS_FIRST);

        isMoveTime = true;
        mClubMapView.setVisibility(View.VISIBLE);
        View includeClear;
        if (this.mSearchConditionFromBasicActivity != null) {

            includeClear = this.mSearchConditionFromBasicActivity.findViewById(R.id.include_clear);
            if (includeClear != null) {
                includeClear.setVisibility(View.GONE);
            }
            View searchConditionFromBasicLayout = this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
            View decisionButton = this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
            // On the first call from onCreateView this flag has only its initial value, so the
            // button is greyed out only when a retained instance already failed a lookup.
            if(isDepartureNothing) {
                if(searchConditionFromBasicLayout != null && decisionButton != null) {
                    searchConditionFromBasicLayout.setEnabled(false);
                    decisionButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_action_button_inactive_background));
                }
            }
        }
    }

    /**
     * Does nothing when permission is already granted; the request code tells the callers apart.
     */
    private void requestAccessFineLocation(final int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(mSearchConditionFromBasicActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
        }
    }

    private void changeCondition() {

        doSelectDialog();

    }

    /**
     * Shows a single-choice dialog of the four travel times, with the current one preselected; a
     * choice is applied through checkedButton.
     */
    private void doSelectDialog() {

        if (!mShowDialog) {
            // Stays 0, the 30-minute entry, when mMoveTime matches none of the four values.
            int selectPosition = 0;
            List<String> items = new ArrayList<>();

            dialogFragment = AbstractDialogFragment.newInstance(mContext);
            dialogFragment.setTitleColor(R.color.golf_02_main_green);
            dialogFragment.setDialogSelect(2);
            dialogFragment.setCanceledOnTouchOutside(true);
            dialogFragment.setTitle("移動時間");
            for (int i = 0; i < mMoveTimeArray.length; i++) {
                final int position = i;
                // Labels are added in mMoveTimeArray order, so a dialog position maps straight to
                // the same index in that array.
                items.add(i, getMoveTime(mMoveTimeArray[i]));
                if (mMoveTimeArray[i].equals(mMoveTime)) {
                    selectPosition = position;
                }
            }
            dialogFragment.setContents(items, selectPosition).setItemClickListener(0, new DialogItemClickListenerInterface() {
                @Override
                public void onDialogItemClick(int which, int selectedPosition) {

                    // The dialog is dismissed before the choice is applied, and the circle is
                    // redrawn with a zoom to the new level.
                    dialogFragment.dismiss();
                    checkedButton(selectedPosition);
                }
            }).showDialog(this.getParentFragmentManager());

            mShowDialog = false;
        }
    }

    /**
     * Maps a travel-time value to its display label; any other value returns null, and a null
     * argument throws NullPointerException from the String switch.
     */
    private String getMoveTime(String moveTimeStr) {

        String moveTime = null;
        switch (moveTimeStr) {
            case MOVE_TIME_30:
                moveTime = "30分以内";
                break;
            case MOVE_TIME_60:
                moveTime = "1時間以内";
                break;
            case MOVE_TIME_90:
                moveTime = "1時間30分以内";
                break;
            case MOVE_TIME_120:
                moveTime = "2時間以内";
                break;
            default:
                break;
        }

        return moveTime;
    }

    /**
     * The position must be 0 to 3; for example, 2 selects "90", which then gives a 75000 metre
     * radius and zoom 8.0.
     */
    private void checkedButton(int position) {

        mMoveTime = mMoveTimeArray[position];
        setMoveTimeCondition();
    }

    private void setMoveTimeCondition() {
        // Set before drawing so this redraw also zooms to the level for the new travel time.
        isZoomOut = true;
        mMoveTimeCondition.setText(getMoveTime(mMoveTime));
        setMoveTimeCircle();
    }

    /**
     * Circle radius in metres for the current travel time: "30" gives 25000 and "120" gives
     * 100000, and any other value falls back to defaultRadius.
     */
    private double getRadius() {
        double radius = defaultRadius;
        switch (mMoveTime) {
            case MOVE_TIME_30:
                radius = mRadiusArray[0];
                break;
            case MOVE_TIME_60:
                radius = mRadiusArray[1];
                break;
            case MOVE_TIME_90:
                radius = mRadiusArray[2];
                break;
            case MOVE_TIME_120:
                radius = mRadiusArray[3];
                break;
            default:
                break;
        }

        return radius;
    }

    /**
     * Camera zoom for the current travel time: "30" gives 9.5 and "120" gives 7.5, so the whole
     * circle fits on screen; any other value gives defaultZoom.
     */
    private float getZoomLevel() {
        float zoomLevel = defaultZoom;
        switch (mMoveTime) {
            case MOVE_TIME_30:
                zoomLevel = mZoomArray[0];
                break;
            case MOVE_TIME_60:
                zoomLevel = mZoomArray[1];
                break;
            case MOVE_TIME_90:
                zoomLevel = mZoomArray[2];
                break;
            case MOVE_TIME_120:
                zoomLevel = mZoomArray[3];
                break;
            default:
                break;
        }

        return zoomLevel;
    }

    /**
     * Redraws the departure pin and travel-time circle from the current state and updates
     * mMoveTimeDescription, isDepartureNothing and the decision button from the reverse-geocoded
     * address.
     */
    private void setMoveTimeCircle() {
        try {

            // These early returns still pass through the finally block, so both one-shot flags are
            // reset even when nothing is drawn.
            if (mMap == null) {
                return;
            }
            CameraPosition cameraPosition = mMap.getCameraPosition();
            if (cameraPosition == null) {
                return;
            }
            LatLng latLng = cameraPosition.target;

            if (null == latLng) {
                return;
            }

            // Clearing first ensures only one pin and one circle are on the map after each redraw.
            mMap.clear();

            //現在地ボタン以外を使って地図を動かした時にも検索位置の更新したい
            if (!isCurrentLocation) {
                // Without a fresh current-location or place pick, the departure follows wherever
                // the user moved the map.
                mSearchLat = latLng.latitude;
                mSearchLng = latLng.longitude;
            }

            if (isZoomOut) {
                mSearchZoom = getZoomLevel();
                // Zooming moves the camera, which raises the move-started and idle callbacks
                // again; by then the flags are reset, so the follow-up redraw uses the camera
                // target at the new zoom.
                mMap.moveCamera(CameraUpdateFactory.zoomTo(mSearchZoom));
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(mSearchLat, mSearchLng));
            IconGenerator icon = new IconGenerator(mContext);
            icon.setBackground(null);

            // Without a geocoder backend the method returns before adding a marker, so the map
            // stays cleared and the button state is left as it was.
            if (!Geocoder.isPresent()) {
                return;
            }

            Geocoder geocoder = new Geocoder(mContext, Locale.JAPAN);
            // A blocking lookup on the calling thread asking for one address in Japanese; it can
            // throw IOException, handled below.
            mAddressList = geocoder.getFromLocation(mSearchLat, mSearchLng, 1);

            // The pin view starts in the active style, a normal pin with blue text, and each
            // failure branch below switches it to the inactive style.
            View pinView = getLayoutInflater().inflate(R.layout.parts_pin, null);
            FrameLayout markerImage = pinView.findViewById(R.id.marker_image);
            markerImage.setBackgroundResource(R.drawable.ic_mappin);
            TextView markerText = pinView.findViewById(R.id.marker_text);
            markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_blue));

            // An address is usable only if the list is non-empty and its first entry is not null.
            if (!CollectionUtils.isEmpty(mAddressList) && (mAddressList.get(0) != null)) {

                isDepartureNothing = false;
                Address address = mAddressList.get(0);
                StringBuilder builder = new StringBuilder();

                // Only addresses whose country name equals TEXT_JAPAN are labelled; with the
                // Japanese locale, names come back in Japanese.
                if (TEXT_JAPAN.equals(address.getCountryName())) {
                    // The parts are joined with no separator in order of prefecture, sub-admin
                    // area, locality and sub-locality; for example, parts "A" and "B" give "AB"
                    // followed by TEXT_NEAR_BY.
                    if (StringUtil.isNotEmpty(address.getAdminArea())) {
                        builder.append(address.getAdminArea());
                    }
                    if (StringUtil.isNotEmpty(address.getSubAdminArea())) {
                        builder.append(address.getSubAdminArea());
                    }
                    if (StringUtil.isNotEmpty(address.getLocality())) {
                        builder.append(address.getLocality());
                    }
                    if (StringUtil.isNotEmpty(address.getSubLocality())) {
                        builder.append(address.getSubLocality());
                    }

                    if (StringUtil.isNotBlank(builder.toString())) {
                        builder.append(TEXT_NEAR_BY);
                        markerText.setText(builder.toString());

                        // The marker text is taken before this append, so the pin shows only the
                        // place, while the description adds TEXT_FROM and the travel-time label.
                        mMoveTimeDescription = builder.append(TEXT_FROM).append(getMoveTime(mMoveTime)).toString();

                        // A usable address re-enables the decision button in move-time mode,
                        // undoing an earlier failure.
                        if (isMoveTime) {
                            if (this.mSearchConditionFromBasicActivity != null) {
                                View searchConditionFromBasicLayout = this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
                                View decisionButton = this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
                                if(searchConditionFromBasicLayout != null && decisionButton != null) {
                                    searchConditionFromBasicLayout.setEnabled(true);
                                    decisionButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_action_button_background));
                                }
                            }
                        }

                        // The circle is drawn only in this branch; every failure branch shows the
                        // inactive pin with no circle.
                        CircleOptions circleOptions = new CircleOptions();
                        circleOptions.center(new LatLng(mSearchLat, mSearchLng));
                        circleOptions.radius(getRadius());
                        circleOptions.strokeColor(ContextCompat.getColor(mContext, R.color.golf_main_green));
                        circleOptions.strokeWidth(2);
                        circleOptions.fillColor(Color.parseColor(COLOR_CIRCLE));
                        mMap.addCircle(circleOptions);
                    } else {

                        // A Japanese address whose parts are all empty counts as no departure,
                        // which disables the decision button.
                        isDepartureNothing = true;
                        markerText.setText(TEXT_DEPARTURE_NOTHING);
                        markerImage.setBackgroundResource(R.drawable.ic_mappin_inact);
                        markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));

                        if (isMoveTime) {
                            if (this.mSearchConditionFromBasicActivity != null) {
                                View searchConditionFromBasicLayout = this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
                                View decisionButton = this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
                                if(searchConditionFromBasicLayout != null && decisionButton != null) {
                                    searchConditionFromBasicLayout.setEnabled(false);
                                    decisionButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_action_button_inactive_background));
                                }
                            }
                        }
                    }
                } else {
                    // Any address outside Japan is treated the same as no address.
                    isDepartureNothing = true;
                    markerText.setText(TEXT_DEPARTURE_NOTHING);
                    markerImage.setBackgroundResource(R.drawable.ic_mappin_inact);
                    markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));

                    if (isMoveTime) {
                        if (this.mSearchConditionFromBasicActivity != null) {
                            View searchConditionFromBasicLayout = this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
                            View decisionButton = this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
                            if(searchConditionFromBasicLayout != null && decisionButton != null) {
                                searchConditionFromBasicLayout.setEnabled(false);
                                decisionButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_action_button_inactive_background));
                            }
                        }
                    }
                }
            } else {

                // No result from the geocoder also gives the inactive pin and disables the
                // decision button.
                isDepartureNothing = true;
                markerText.setText(TEXT_DEPARTURE_NOTHING);
                markerImage.setBackgroundResource(R.drawable.ic_mappin_inact);
                markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));

                if (isMoveTime) {
                    if (this.mSearchConditionFromBasicActivity != null) {
                        View searchConditionFromBasicLayout = this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
                        View decisionButton = this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
                        if(searchConditionFromBasicLayout != null && decisionButton != null) {
                            searchConditionFromBasicLayout.setEnabled(false);
                            decisionButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_action_button_inactive_background));
                        }
                    }
                }
            }

            // The pin view is rendered to a bitmap, and the marker is added for both the active
            // and inactive outcomes.
            icon.setContentView(pinView);
            Bitmap bitmap = icon.makeIcon();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            mMap.addMarker(markerOptions);

        } catch (IOException e) {
            // Every lookup failure is recorded; only the exact message "grpc failed" draws the
            // inactive pin, and other IO errors leave the map cleared with isDepartureNothing
            // unchanged.
            FirebaseCrashlytics.getInstance().recordException(e);
            if ("grpc failed".equals(e.getMessage())) {
                isDepartureNothing = true;
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(mSearchLat, mSearchLng));
                IconGenerator icon = new IconGenerator(mContext);
                icon.setBackground(null);

                View pinView = getLayoutInflater().inflate(R.layout.parts_pin, null);
                FrameLayout markerImage = pinView.findViewById(R.id.marker_image);
                markerImage.setBackgroundResource(R.drawable.ic_mappin_inact);
                TextView markerText = pinView.findViewById(R.id.marker_text);
                markerText.setText(TEXT_DEPARTURE_NOTHING);
                markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));

                if (isMoveTime) {
                    if (this.mSearchConditionFromBasicActivity != null) {
                        View searchConditionFromBasicLayout = this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
                        View decisionButton = this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
                        if(searchConditionFromBasicLayout != null && decisionButton != null) {
                            searchConditionFromBasicLayout.setEnabled(false);
                            decisionButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_action_button_inactive_background));
                        }
                    }
                }
                icon.setContentView(pinView);
                Bitmap bitmap = icon.makeIcon();
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                mMap.addMarker(markerOptions);
            }
        } finally {
            // Runs on every exit, including early returns and exceptions, so a flag set for one
            // draw never leaks into the next.
            isCurrentLocation = false;
            isZoomOut = false;
        }
    }


    /**
     * Requests the map asynchronously; when it is ready the callback stores it, registers this
     * fragment for camera events, places the camera and draws the first pin and circle.
     */
    private void mapDrawing() {
        try {
            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @SuppressLint("MissingPermission")
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    try {
                        mMap = googleMap;
                        // From here on, camera moves clear the map and camera idle redraws through
                        // setMoveTimeCircle.
                        mMap.setOnMapLoadedCallback(MoveTimeSearchFragment.this);
                        mMap.setOnCameraMoveStartedListener(MoveTimeSearchFragment.this);
                        mMap.setOnCameraIdleListener(MoveTimeSearchFragment.this);
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                        // Coordinates saved in the DTO take priority; text that is not a number
                        // throws NumberFormatException, which the catch below records.
                        if (StringUtil.isNotEmpty(mClubSearchDto.latitude) && StringUtil.isNotEmpty(mClubSearchDto.longitude)) {
                            mSearchLat = Double.parseDouble(mClubSearchDto.latitude);
                            mSearchLng = Double.parseDouble(mClubSearchDto.longitude);
                        } else {
                            // With permission, the best cached fix is used; if none exists, the
                            // coordinates keep their current values, which are 0.0 on a new
                            // instance.
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED) {

                                LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                List<String> providers = locationManager.getProviders(true);
                                Location gps_loc = null;
                                for (String provider : providers) {
                                    Location location = locationManager.getLastKnownLocation(provider);
                                    if (location != null) {
                                        if (gps_loc == null || location.getAccuracy() < gps_loc.getAccuracy()) {
                                            gps_loc = location;
                                        }
                                    }
                                }

                                if (gps_loc != null) {
                                    mSearchLat = gps_loc.getLatitude();
                                    mSearchLng = gps_loc.getLongitude();
                                }

                            } else {

                                // Without permission the fixed default point is used instead.
                                mSearchLat = defaultLat;
                                mSearchLng = defaultLng;
                            }
                        }

                        // mMoveTime is already set by onCreateView before mapDrawing, so the zoom
                        // matches the chosen travel time.
                        mSearchZoom = getZoomLevel();

                        // Sets centre and zoom in one move; the resulting idle callback redraws
                        // from the camera target, which is this same point.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mSearchLat, mSearchLng), mSearchZoom));

                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(mSearchLat, mSearchLng));
                        IconGenerator icon = new IconGenerator(mContext);
                        icon.setBackground(null);

                        // Returning here also skips the gesture settings and the zoom-control
                        // styling below.
                        if (!Geocoder.isPresent()) {
                            return;
                        }

                        Geocoder geocoder = new Geocoder(mContext, Locale.JAPAN);
                        mAddressList = geocoder.getFromLocation(mSearchLat, mSearchLng, 1);

                        View pinView = getLayoutInflater().inflate(R.layout.parts_pin, null);
                        FrameLayout markerImage = pinView.findViewById(R.id.marker_image);
                        markerImage.setBackgroundResource(R.drawable.ic_mappin);
                        TextView markerText = pinView.findViewById(R.id.marker_text);
                        markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_blue));

                        // Same labelling and button rules as setMoveTimeCircle, applied to the
                        // first drawing.
                        if (!CollectionUtils.isEmpty(mAddressList) && (mAddressList.get(0) != null)) {

                            isDepartureNothing = false;
                            Address address = mAddressList.get(0);
                            StringBuilder builder = new StringBuilder();

                            if (TEXT_JAPAN.equals(address.getCountryName())) {
                                if (StringUtil.isNotEmpty(address.getAdminArea())) {
                                    builder.append(address.getAdminArea());
                                }
                                if (StringUtil.isNotEmpty(address.getSubAdminArea())) {
                                    builder.append(address.getSubAdminArea());
                                }
                                if (StringUtil.isNotEmpty(address.getLocality())) {
                                    builder.append(address.getLocality());
                                }
                                if (StringUtil.isNotEmpty(address.getSubLocality())) {
                                    builder.append(address.getSubLocality());
                                }

                                if (StringUtil.isNotBlank(builder.toString())) {
                                    builder.append(TEXT_NEAR_BY);
                                    markerText.setText(builder.toString());

                                    // The marker text was taken before this append, so only the
                                    // description gains the travel-time suffix.
                                    mMoveTimeDescription = builder.append(TEXT_FROM).append(getMoveTime(mMoveTime)).toString();

                                    if (isMoveTime) {
                                        if (MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity != null) {
                                            View searchConditionFromBasicLayout = MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
                                            View decisionButton = MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
                                            if(searchConditionFromBasicLayout != null && decisionButton != null) {
                                                searchConditionFromBasicLayout.setEnabled(true);
                                                decisionButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_action_button_background));
                                            }
                                        }
                                    }

                                    CircleOptions circleOptions = new CircleOptions();
                                    circleOptions.center(new LatLng(mSearchLat, mSearchLng));
                                    circleOptions.radius(getRadius());
                                    circleOptions.strokeColor(ContextCompat.getColor(mContext, R.color.golf_main_green));
                                    circleOptions.strokeWidth(2);
                                    circleOptions.fillColor(Color.parseColor(COLOR_CIRCLE));
                                    mMap.addCircle(circleOptions);
                                } else {

                                    isDepartureNothing = true;
                                    markerText.setText(TEXT_DEPARTURE_NOTHING);
                                    markerImage.setBackgroundResource(R.drawable.ic_mappin_inact);
                                    markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));

                                    if (isMoveTime) {
                                        if (MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity != null) {
                                            View searchConditionFromBasicLayout = MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
                                            View decisionButton = MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
                                            if(searchConditionFromBasicLayout != null && decisionButton != null) {
                                                searchConditionFromBasicLayout.setEnabled(false);
                                                decisionButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_action_button_inactive_background));
                                            }
                                        }
                                    }
                                }
                            } else {

                                isDepartureNothing = true;
                                markerText.setText(TEXT_DEPARTURE_NOTHING);
                                markerImage.setBackgroundResource(R.drawable.ic_mappin_inact);
                                markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));

                                if (isMoveTime) {
                                    if (MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity != null) {
                                        View searchConditionFromBasicLayout = MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
                                        View decisionButton = MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
                                        if(searchConditionFromBasicLayout != null && decisionButton != null) {
                                            searchConditionFromBasicLayout.setEnabled(false);
                                            decisionButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_action_button_inactive_background));
                                        }
                                    }
                                }
                            }
                        } else {

                            isDepartureNothing = true;
                            markerText.setText(TEXT_DEPARTURE_NOTHING);
                            markerImage.setBackgroundResource(R.drawable.ic_mappin_inact);
                            markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));

                            if (isMoveTime) {
                                if (MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity != null) {
                                    View searchConditionFromBasicLayout = MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
                                    View decisionButton = MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
                                    if(searchConditionFromBasicLayout != null && decisionButton != null) {
                                        searchConditionFromBasicLayout.setEnabled(false);
                                        decisionButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_action_button_inactive_background));
                                    }
                                }
                            }
                        }

                        icon.setContentView(pinView);
                        Bitmap bitmap = icon.makeIcon();
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                        mMap.addMarker(markerOptions);

                        UiSettings setting = mMap.getUiSettings();
                        setting.setScrollGesturesEnabled(true); // 地図のスクロール機能を有効
                        setting.setTiltGesturesEnabled(false); // 地図の傾き機能を無効
                        setting.setRotateGesturesEnabled(false); // 地図の回転機能を無効
                        setting.setMyLocationButtonEnabled(false);
                        setting.setMapToolbarEnabled(false);
                        setting.setCompassEnabled(false);
                        // Zoom buttons are shown and then restyled by moveZoomControls once the
                        // map view exists.
                        setting.setZoomControlsEnabled(true);
                        setting.setZoomGesturesEnabled(true);

                        View mapView = mMapFragment.getView();
                        if (null != mapView) {
                            moveZoomControls(mapView);
                        }
                    } catch (Exception e){
                        FirebaseCrashlytics.getInstance().recordException(e);
                        // Only the "grpc failed" message draws the inactive pin; for other errors
                        // the map keeps just the camera position.
                        if("grpc failed".equals(e.getMessage())) {
                            isDepartureNothing = true;
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(new LatLng(mSearchLat, mSearchLng));
                            IconGenerator icon = new IconGenerator(mContext);
                            icon.setBackground(null);

                            View pinView = getLayoutInflater().inflate(R.layout.parts_pin, null);
                            FrameLayout markerImage = pinView.findViewById(R.id.marker_image);
                            markerImage.setBackgroundResource(R.drawable.ic_mappin_inact);
                            TextView markerText = pinView.findViewById(R.id.marker_text);
                            markerText.setText(TEXT_DEPARTURE_NOTHING);
                            markerText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray));

                            if (isMoveTime) {
                                if (MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity != null) {
                                    View searchConditionFromBasicLayout = MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_from_basic_layout);
                                    View decisionButton = MoveTimeSearchFragment.this.mSearchConditionFromBasicActivity.findViewById(R.id.search_condition_decision);
                                    if(searchConditionFromBasicLayout != null && decisionButton != null) {
                                        searchConditionFromBasicLayout.setEnabled(false);
                                        decisionButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_action_button_inactive_background));
                                    }
                                }
                            }
                            icon.setContentView(pinView);
                            Bitmap bitmap = icon.makeIcon();
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                            mMap.addMarker(markerOptions);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Records exceptions raised while requesting the map; failures inside the callback are
            // handled by its own catch.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onMapLoaded() {


    }

    /**
     * Gives each zoom button found by tag a white background and a 40 dp square size; the zoom-out
     * button also gets a 65 dp bottom margin.
     */
    private void moveZoomControls(View view) {

        final View zoomIn = view.findViewWithTag(GOOGLE_MAP_ZOOM_IN_BUTTON);
        final View zoomOut = view.findViewWithTag(GOOGLE_MAP_ZOOM_OUT_BUTTON);
        if (null != zoomIn) {
            zoomIn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_white));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(mContext, 40), DisplayUtil.dipToPx(mContext, 40));
            layoutParams.setMargins(0, 0, 0, 0);
            zoomIn.setLayoutParams(layoutParams);
        }
        if (null != zoomOut) {
            zoomOut.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_white));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(mContext, 40), DisplayUtil.dipToPx(mContext, 40));
            layoutParams.setMargins(0, 0, 0, DisplayUtils.dipToPx(mContext, 65));
            zoomOut.setLayoutParams(layoutParams);
        }
    }
    /**
     * Normalises and shows the play date. A past or empty searchDate becomes tomorrow, the range
     * and type are appended, and the listener is told on every call.
     */
    private void setPlayDateTextView() {
        if (null != mClubSearchDto) {
            // The DTO is handed to PlayDateUtils.get before its date fields are read.
            PlayDateUtils.get(getContext(), mClubSearchDto);
            StringBuilder sb = new StringBuilder();
            // Today is truncated to midnight, so a search date equal to today is not treated as
            // past; for example, with today the 10th, a stored 9th becomes the 11th.
            Date todayDate = DateUtil.truncateTime(new Date());

            if (StringUtil.isNotEmpty(mClubSearchDto.searchDate)) {
                Date searchDate = DateFormatUtils.parseDateFromDateFormatStringNoSlash(mClubSearchDto.searchDate);
                if (todayDate.getTime() > searchDate.getTime()) {
                    //もし保持されている検索日付が現在日時よりも過ぎていたら明日の日付を設定する
                    Date tomorrowDate = JGFDateUtils.getNextDay(todayDate);
                    sb.append(DateFormatUtils.getDateJpnWeekString(tomorrowDate));
                    // Also writes tomorrow back into the DTO and clears range and type, so the
                    // calendar and later searches use the corrected date.
                    setPlayDateToTomorrow(tomorrowDate);
                } else {
                    sb.append(DateFormatUtils.getDateJpnWeekString(searchDate));
                }
            } else {
                Date tomorrowDate = JGFDateUtils.getNextDay(todayDate);
                sb.append(DateFormatUtils.getDateJpnWeekString(tomorrowDate));
                setPlayDateToTomorrow(tomorrowDate);
            }
            if (StringUtil.isNotEmpty(mClubSearchDto.playAroundDays)) {
                // The range text shows one more than the stored value; for example, "2" shows as
                // "～3" with the days label, and non-numeric text throws NumberFormatException.
                int plusDays = Integer.parseInt(mClubSearchDto.playAroundDays) + 1;
                sb.append("～" + String.valueOf(plusDays) + getResources().getText(R.string.top_play_around_days_label));
            }
            if (StringUtil.isNotEmpty(mClubSearchDto.searchYmdType)) {
                // Type "1" appends the weekday label and "2" the holiday label; any other value
                // adds nothing.
                if ("1".equals(mClubSearchDto.searchYmdType)) {
                    sb.append(getResources().getText(R.string.top_play_day_normal_label));
                } else if ("2".equals(mClubSearchDto.searchYmdType)) {
                    sb.append(getResources().getText(R.string.top_play_day_holiday_label));
                }
            }
            mPlayDayText.setText(sb.toString());
            // Called on every refresh, including the first one from onCreateView, so each date
            // change reaches search history.
            mListener.searchHistoryInsertListener(mClubSearchDto, isTopMoveTime);
        }
    }

    /**
     * Rebuilds the week calendar adapter and scrolls it to the search date, or back to a saved
     * position when scroll is true.
     */
    private void setCalendarViewPagerAPattern(int previousLatestShowPosition, int previousLastShowOffset, boolean scroll) {
        // The old adapter is detached, its listener removed and its data cleared before a new one
        // is built, so taps never reach a stale adapter.
        if (mWeekCalendarPagerAdapter != null) {
            mWeekCalendarPagerAdapter.setOnItemClickListener(null);
            mWeekCalendarPagerAdapter.clear();
            mWeekCalendarPagerAdapter = null;
            mCalendarViewPager.setAdapter(null);
        }
        mWeekCalendarPagerAdapter = new WeekCalendarPagerAdapter(mContext , 34, 4);
        mWeekCalendarPagerAdapter.setOnItemClickListener(this);

        // The index returned for the DTO's date is the default scroll target.
        int index = mWeekCalendarPagerAdapter.setWeekCalendarData(mClubSearchDto);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        // 翌日選択時はオフセットを付けてスクロールする
        if(isSearchDayTomorrow()
                && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("is_offset", true)) {

            // While the is_offset preference is true, which is the default when absent, a tomorrow
            // date scrolls with a 49 dp offset.
            layoutManager.scrollToPositionWithOffset(index, DisplayUtil.dipToPx(mContext, 49));
        } else {

            // scroll false goes to the date's index; scroll true restores the position and offset
            // captured before the rebuild.
            if (!scroll) {
                layoutManager.scrollToPositionWithOffset(index, DisplayUtil.dipToPx(mContext, 0));
            } else {
                layoutManager.scrollToPositionWithOffset(previousLatestShowPosition, previousLastShowOffset);
            }
            // After any build that takes this branch, the preference is false, so later tomorrow
            // builds no longer get the offset.
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("is_offset", false).apply();
        }

        mCalendarViewPager.setLayoutManager(layoutManager);
        mCalendarViewPager.setAdapter(mWeekCalendarPagerAdapter);

        if(mWeekCalendarPagerAdapter  != null) {
            mWeekCalendarPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares tomorrow's formatted date with the stored text; a null or differently formatted
     * searchDate gives false.
     */
    private boolean isSearchDayTomorrow() {
        Date tomorrowDate = JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date()));
        return DateFormatUtils.getDateString(tomorrowDate).equals(mClubSearchDto.searchDate);
    }

    /**
     * Sets the DTO to tomorrow in the same string format that isSearchDayTomorrow compares
     * against, and drops any range or weekday type.
     */
    private void setPlayDateToTomorrow(Date tomorrowDate) {
        mClubSearchDto.searchDate = DateFormatUtils.getDateString(tomorrowDate);
        mClubSearchDto.playAroundDays = null;
        mClubSearchDto.searchYmdType = null;
    }

    /**
     * An empty stored travel time defaults to "120", which gives a 100000 metre radius and zoom
     * 7.5.
     */
    private void setMoveTime() {
        if (StringUtil.isNotEmpty(mClubSearchDto.moveTime)) {
            mMoveTime = mClubSearchDto.moveTime;
        } else {
            mMoveTime = MOVE_TIME_120;
        }
    }

    /**
     * Nulls every start point, waypoint, place-name list and start address so the DTO carries no
     * multi-point route; it is run on attach and after a restore.
     */
    private void removeMultiplePlaceSearchInfo() {

        mClubSearchDto.startPlaceLatLng1 = null;
        mClubSearchDto.startPlaceLatLng2 = null;
        mClubSearchDto.startPlaceLatLng3 = null;
        mClubSearchDto.startPlaceLatLng4 = null;

        mClubSearchDto.placeWaypointLatLng1_1 = null;
        mClubSearchDto.placeWaypointLatLng1_2 = null;
        mClubSearchDto.placeWaypointLatLng1_3 = null;

        mClubSearchDto.placeWaypointLatLng2_1 = null;
        mClubSearchDto.placeWaypointLatLng2_2 = null;
        mClubSearchDto.placeWaypointLatLng2_3 = null;

        mClubSearchDto.placeWaypointLatLng3_1 = null;
        mClubSearchDto.placeWaypointLatLng3_2 = null;
        mClubSearchDto.placeWaypointLatLng3_3 = null;

        mClubSearchDto.placeWaypointLatLng4_1 = null;
        mClubSearchDto.placeWaypointLatLng4_2 = null;
        mClubSearchDto.placeWaypointLatLng4_3 = null;

        mClubSearchDto.startPlaceNameList = null;
        mClubSearchDto.viaPlace1NameList = null;
        mClubSearchDto.viaPlace2NameList = null;
        mClubSearchDto.viaPlace3NameList = null;
        mClubSearchDto.viaPlace4NameList = null;

        mClubSearchDto.startPlaceAddress = null;
    }
}
