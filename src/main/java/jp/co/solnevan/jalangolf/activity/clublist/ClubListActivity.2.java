package jp.co.solnevan.jalangolf.activity.clublist;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CourseCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.MySearchConditionDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryNewDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto;
import jp.co.solnevan.jalangolf.dto.PushModalBannerDto;
import jp.co.solnevan.jalangolf.fragment.clublist.ClublistFragment;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.ui.ProgressButton;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.WebImageView;
import jp.co.solnevan.jalangolf.util.WebImageWrapView;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubSearchWsRequestDto;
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
import calvizo.core.util.StringUtil;
import calvizo.core.view.EllipsizingTextView;

/**
 * Shows club search results as a list or on a map. The map has a club cassette bottom sheet and a
 * detail-route bottom sheet. The activity is itself the callback target of every web-service task
 * it implements.
 */
public class ClubListActivity extends AbstractAuthActivity
        implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>,
        ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto> ,
        View.OnClickListener, View.OnTouchListener, ClublistFragmentListener, DialogItemClickListenerInterface,
        CompoundButton.OnCheckedChangeListener,
        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
        CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback,
        PlanListForMapRecyclerAdapter.OnItemClickListener,
        PlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
        GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>,
        ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {

    private ClubSearchWsRequestDto mClubSearchWsRequestDto;

    private ProgressButton mProgressButton;
    private View mProgressButtonLayout;
    private View mIconMap;
    private View mIconList;
    private FrameLayout mClubListView;
    private RelativeLayout mClubMapView;
    private BottomSheetBehavior<View> mClubCassetteBehavior;
    private BottomSheetBehavior<View> mDetailRouteBehavior;
    private RelativeLayout mViewAllPlan;
    /**
     * ズームアウトボタン
     */
    private ImageButton mZoomOutBtn;
    private View mTransBackGround;

    private View mErrorMessagePanel;

    private String title;
    private ClubSearchDto mClubSearchDto;
    private ConditionInfoDto mConditionInfoDto;

    private View mFirstVisitLayout;

    private RelativeLayout mClubCassette;
    private WebImageView mClubPhoto;
    private EllipsizingTextView mClubName;
    private RatingBar mRatingClub;
    private ImageView mImageRating;
    private TextView mTextRating;
    private EllipsizingTextView mMoveTime;
    private EllipsizingTextView mAccess;

    private ClublistFragment mClubListLinearLayout;
    private ClublistFragment mPlanListLinearLayout;
    private View mRelativeClubList;

    private SearchHistoryDao mSearchHistoryDao;
    private SearchHistoryNewDao mSearchHistoryNewDao;
    private MapFragment mMapFragment;

    private RecyclerView mRecyclerViewPlanListForMap;

    private String mRatingFormat;
    private String mRatingFormatForMarker;

    private CourseCassetteDao mCourseCassetteDao;

    private RelativeLayout mErrorLayout;

    private RelativeLayout mLoadingLayout;

    private GetShapeCarRequestTask mGetShapeCarRequestTask;
    private TextView mTextErrorTitle;
    private TextView mTextErrorDetail;

    private View mConsiderListButton;

    private MySearchConditionDao mMySearchConditionDao;

    private String mCouponId;
    private boolean isMultiplePlaceSearch;

    private String execStartPlace1Search;
    private String execStartPlace2Search;
    private String execStartPlace3Search;
    private String execStartPlace4Search;
    private String execMultiplePlaceSearch;

    private String isPlaceWaypoint1;
    private String isPlaceWaypoint2;
    private String isPlaceWaypoint3;
    private String isPlaceWaypoint4;

    private String mViewMarkerMode;
    /**
     * マーカー表示モード切り替えボタン
     */
    private ImageButton mChangeViewMarkerBtn;

    private View mConsiderListFirstVisitLayout;
    private View mFirstVisitBubble;
    private boolean mIsPointUp;

    // 詳細ルート画面
    private RadioButton mDetailRouteBtn; // 詳細ルート
    private RadioButton mRouteTimeBtn; // 経路時間
    private TextView mDetailRouteTitle;
    private ImageButton mZoomOutBtnForDetailRoute;

    private GoogleMap mDetailRouteMap;
    private MapFragment mDetailRouteMapFragment;

    private LinearLayout mLinearRouteTimeLayout;
    private RelativeLayout mMapDetailRouteLayout;

    private EllipsizingTextView mClubNameForDetailRoute;
    private EllipsizingTextView mClubAddressForDetailRoute;
    private EllipsizingTextView mAccessForDetailRoute1;
    private ImageView mAccessImageForDetailRoute1;
    private EllipsizingTextView mAccessForDetailRoute2;
    private ImageView mAccessImageForDetailRoute2;

    private ImageView mCloseDetailRoute;

    private ClubAccessInfoRequestTask mClubAccessInfoRequestTask;

    // push modal
    private PushModalBannerDto mPushModalBannerDto;
    private View mPushModalLayout;
    private View mPushModalHead;
    private TextView mPushModalText;
    private TextView mPushModalButton;
    private ImageView mPushModalImageView;
    private WebImageWrapView mWebImageViewBanner;

    // スナックバー
    private View snackBarView;
    private View snackBarClubSheetView;

    // 周辺ルートボタン
    private RelativeLayout mViewDetailRoute;

    private RelativeLayout layoutConditionA;
    private float mInitialY;
    private int mTargetHeight;

    private TextView mNoPlanMessage;
    private RelativeLayout mSearchRadiusLayout;
    private RelativeLayout mSearchNarrowDownLayout;

    private ActivityResultLauncher<Intent> resultLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clublist);

        // On restore only the search condition comes back, under "SearchCondition". The banner,
        // coupon id and condition info stay null, so the push modal is not shown again and the
        // coupon tracking below does not fire.
        if (savedInstanceState != null) {
            mClubSearchDto = savedInstanceState.getParcelable("SearchCondition");
        } else {
            mClubSearchDto = getIntent().getParcelableExtra(ClubSearchDto.class.getCanonicalName());
            mPushModalBannerDto = getIntent().getParcelableExtra(PushModalBannerDto.class.getCanonicalName());
            mCouponId = getIntent().getStringExtra("couponId");
            ConditionInfoDto tmpConditionInfoDto = getIntent().getParcelableExtra(ConditionInfoDto.class.getCanonicalName());
            mConditionInfoDto = tmpConditionInfoDto;
        }

        if (mCouponId != null) {
            SiteCatalystWrapper.getInstance(getApplication()).trackActionShowCouponListSearch();
        }

        // The stored sort ("1" if none is stored) always overwrites the sort that came with the
        // intent or the saved state. mClubSearchDto must be non-null from here on.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String defaultSort = sharedPref.getString("sortCondition", "1");
        mClubSearchDto.sort = defaultSort;

        mCourseCassetteDao = new CourseCassetteDao(this);
        // The cassette table is emptied on every creation, restores included.
        mCourseCassetteDao.deleteAll();

        mSearchHistoryDao = new SearchHistoryDao(this);
        // History is cleared only when the search is neither a club-name search nor a
        // special-title search.
        if (mClubSearchDto.clubName == null && mClubSearchDto.specialTitle == null) {
            mSearchHistoryDao.deleteAllBySearchHistory();
        }

        mSearchHistoryNewDao = new SearchHistoryNewDao(getApplicationContext());

        title = "検索結果";
        setToolbar(R.id.tool_bar, "", R.drawable.ic_back);

        setSpecialTitle();

        // The toolbar gets its text only here, after setSpecialTitle, so it shows title as it
        // stands at this point.
        setToolbarNoneListener(R.id.tool_bar, title, R.drawable.ic_back);
        setNavigationOnClickListener();

        mIsPointUp = mClubSearchDto.isPointUp;

        mIconMap = findViewById(R.id.parts_icon_map);
        mIconList = findViewById(R.id.parts_icon_list);

        mClubMapView = findViewById(R.id.club_map_view);
        mClubListView = findViewById(R.id.club_list_view);
        mProgressButtonLayout = findViewById(R.id.progress_button_layout);

        mZoomOutBtn = findViewById(R.id.zoom_out_btn);
        mTransBackGround = findViewById(R.id.trans_background);

        mFirstVisitLayout = findViewById(R.id.first_visit);

        mClubCassette = findViewById(R.id.club_cassette);
        mClubPhoto = findViewById(R.id.club_photo);
        mClubName = findViewById(R.id.club_name);
        mRatingClub = findViewById(R.id.rating_club);
        mImageRating = findViewById(R.id.image_rating);
        mTextRating = findViewById(R.id.text_rating);
        mRatingFormat = getString(R.string.format_review_point);
        mRatingFormatForMarker = getString(R.string.format_review_point_for_marker);

        mMoveTime = findViewById(R.id.move_time);
        mAccess = findViewById(R.id.access);

        mMapFragment = (MapFragment) MapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.map, mMapFragment);
        fragmentTransaction.commit();
        // Retaining the fragment keeps the same map fragment instance across a configuration
        // change.
        mMapFragment.setRetainInstance(true);

        mapDrawing();

        setChangeSortLabel(mClubSearchDto.sort);

        mIconMap.setOnClickListener(this);
        // Mode "3" hides the map icon, so the first-visit check below never shows its layout in
        // that mode.
        if ("3".equals(mClubSearchDto.mode)) {
            mIconMap.setVisibility(View.GONE);
        }
        mIconList.setOnClickListener(this);
        mProgressButtonLayout.setOnClickListener(this);

        mZoomOutBtn.setOnClickListener(this);
        mClubCassette.setOnClickListener(this);
        mTransBackGround.setOnClickListener(this);

        mFirstVisitLayout.setOnClickListener(this);

        // エラーメッセージ用パネル
        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel);

        mClubListLinearLayout = clubListFragment();
        mPlanListLinearLayout = planListFragment();
        mRelativeClubList = findViewById(R.id.contentFlipperLinearLayout);

        mProgressButton = new ProgressButton(this, mProgressButtonLayout);
        mProgressButton.buttonActivated(getString(R.string.ClubList_Map_now_load_label));

        // This listener is not removed here, so the check repeats on every layout pass. It shows
        // the first-visit layout only while "is_first_visit_map" is false (its default) and the
        // map icon is visible.
        mIconMap.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ClubListActivity.this);
                        final boolean isFirstVisit = sp.getBoolean("is_first_visit_map", false);

                        if (!isFirstVisit) {

                            if (mIconMap.getVisibility() == View.VISIBLE) {
                                createFirstVisitLayout();
                            }

                        }

                    }
                }
        );

        setListener();

        mMySearchConditionDao = new MySearchConditionDao(this);

        // True only for the exact value "1"; null, empty or any other value gives false.
        isMultiplePlaceSearch = !StringUtil.isEmpty(getIntent().getStringExtra("isMultiplePlaceSearchMap"))
                && "1".equals(getIntent().getStringExtra("isMultiplePlaceSearchMap"));

        // The request is reset before the first search is sent.
        resetRequest();
        clubSearchRequest(false);

        // エラーダイアログの読み込みボタン
        findViewById(R.id.ReadErrorButton).setOnClickListener(this);

        if (mClubListLinearLayout != null) {
            mClubListLinearLayout.restartLoader();
        }
        if (mPlanListLinearLayout != null) {
            mPlanListLinearLayout.restartLoader();
        }

        setLayoutForConditionSetting();

        disabledChangeSearchConditions();

        insertSearchCondition();

        // プッシュモーダルバナーの表示
        if (mPushModalBannerDto != null) {
            mPushModalLayout = findViewById(R.id.push_modal_layout);
            mPushModalHead = findViewById(R.id.push_modal_head);
            mPushModalText = findViewById(R.id.push_modal_text);
            mPushModalButton = findViewById(R.id.push_modal_button);
            mPushModalImageView = findViewById(R.id.push_modal_imageView);
            mWebImageViewBanner = findViewById(R.id.web_image_view_banner);

            // A coupon banner takes priority over a server image. If neither applies, both image
            // views keep their layout visibility. The body text is always hidden, and the button
            // keeps its layout text unless buttonName is not blank.
            if ("1".equals(mPushModalBannerDto.isCoupon)) {
                mPushModalImageView.setImageResource(R.drawable.img_pushmodal_coupon);
                mPushModalImageView.setVisibility(View.VISIBLE);
                mWebImageViewBanner.setVisibility(View.GONE);
            } else if (StringUtil.isNotBlank(mPushModalBannerDto.imageServerPath)) {
                mPushModalImageView.setVisibility(View.GONE);
                mWebImageViewBanner.setUri(mPushModalBannerDto.imageServerPath);
                mWebImageViewBanner.setDefaultImageId(R.drawable.img_alert_offline);
                mWebImageViewBanner.setAutoFit(true);
                mWebImageViewBanner.show();
                mWebImageViewBanner.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isNotBlank(mPushModalBannerDto.buttonName)) {
                mPushModalButton.setText(mPushModalBannerDto.buttonName);
            }

            mPushModalButton.setOnClickListener(this);

            // The modal and each of its parts route touches to this activity's onTouch.
            mPushModalLayout.setOnTouchListener(this);
            mPushModalHead.setOnTouchListener(this);
            mPushModalButton.setOnTouchListener(this);
            mPushModalImageView.setOnTouchListener(this);
            mWebImageViewBanner.setOnTouchListener(this);

            mPushModalText.setVisibility(View.GONE);

            mPushModalLayout.setVisibility(View.VISIBLE);
        }

        initRFloatingCoupon();

        snackBarView = findViewById(R.id.snack_bar_club_list_layout);
        snackBarClubSheetView = findViewById(R.id.snack_bar_club_sheet_layout);

        mClubCassetteBehavior = BottomSheetBehavior.from(findViewById(R.id.club_cassette_bottom_sheet));
        // The cassette starts hidden. Whenever it becomes hidden, mapButton() runs.
        mClubCassetteBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mClubCassetteBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    mapButton();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        mRecyclerViewPlanListForMap = findViewById(R.id.plan_list_for_map);

        mNoPlanMessage = findViewById(R.id.no_plan_message);

        mViewAllPlan = findViewById(R.id.view_all_plan);

        // マーカー表示モード切り替えボタン
        mChangeViewMarkerBtn = findViewById(R.id.change_view_marker_btn);
        mChangeViewMarkerBtn.setOnClickListener(this);

        // マーカーの初期表示モード（"1": ゴルフ場名, "2": 料金）
        if (StringUtil.isEmpty(mClubSearchDto.clubName)) {
            if (mClubSearchDto.isMoveTime || isMultiplePlaceSearch) {
                if (isMultiplePlaceSearch && FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.getTestCase(), "A")) {
                    mViewMarkerMode = "1";
                    mChangeViewMarkerBtn.setImageResource(R.drawable.ic_view_club_name);
                } else {
                    mViewMarkerMode = "2";
                    mChangeViewMarkerBtn.setImageResource(R.drawable.ic_view_price);
                }
            } else {
                mViewMarkerMode = "1";
                mChangeViewMarkerBtn.setImageResource(R.drawable.ic_view_club_name);
            }
        } else {
            mViewMarkerMode = "2";
            mChangeViewMarkerBtn.setImageResource(R.drawable.ic_view_price);
        }

        // && binds tighter than ||, so this reads as (isSearchMap is "1") ||
        // isMultiplePlaceSearch. A multiple-place search therefore opens in map view whatever
        // isSearchMap holds.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("isSearchMap"))
                && "1".equals(getIntent().getStringExtra("isSearchMap"))
                || isMultiplePlaceSearch) {
            setListener(false);
            mapButton();
        }

        mViewDetailRoute = findViewById(R.id.view_detail_route_button);

        // 詳細ルート画面
        View mLinearLayoutBottomSheet = findViewById(R.id.detail_route_bottom_sheet);
        mDetailRouteBehavior = BottomSheetBehavior.from(mLinearLayoutBottomSheet);
        mDetailRouteBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mDetailRouteBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Closing the detail route sheet cancels and drops both route tasks and clears the
                // route map, so the next opening starts with no task running.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    if (mGetShapeCarRequestTask != null) {
                        mGetShapeCarRequestTask.cancel(true);
                        mGetShapeCarRequestTask = null;
                    }
                    if (mClubAccessInfoRequestTask != null) {
                        mClubAccessInfoRequestTask.cancel(true);
                        mClubAccessInfoRequestTask = null;
                    }

                    mDetailRouteMap.clear();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        mLinearRouteTimeLayout = mLinearLayoutBottomSheet.findViewById(R.id.route_time_layout);
        mMapDetailRouteLayout = mLinearLayoutBottomSheet.findViewById(R.id.map_detail_route_layout);
        mDetailRouteBtn = mLinearLayoutBottomSheet.findViewById(R.id.btn_detail_route);
        mDetailRouteBtn.setOnClickListener(this);
        mRouteTimeBtn = mLinearLayoutBottomSheet.findViewById(R.id.btn_route_time);
        mRouteTimeBtn.setOnClickListener(this);

        mDetailRouteTitle = mLinearLayoutBottomSheet.findViewById(R.id.detail_route_title);

        mZoomOutBtnForDetailRoute = mLinearLayoutBottomSheet.findViewById(R.id.zoom_out_btn);
        mZoomOutBtnForDetailRoute.setOnClickListener(this);

        // Initial tab state: detail route selected with bold white text, route time unselected in
        // black, and only the route map layout visible.
        mDetailRouteBtn.setChecked(true);
        mDetailRouteBtn.setTypeface(Typeface.DEFAULT_BOLD);
        mDetailRouteBtn.setTextColor((getColor(R.color.golf_white)));
        mRouteTimeBtn.setTextColor(getColor(R.color.golf_black));
        mDetailRouteTitle.setText(R.string.text_detail_route);
        mMapDetailRouteLayout.setVisibility(View.VISIBLE);
        mLinearRouteTimeLayout.setVisibility(View.GONE);
        mRouteTimeBtn.setChecked(false);

        mClubNameForDetailRoute = mLinearLayoutBottomSheet.findViewById(R.id.club_name);
        mClubAddressForDetailRoute = mLinearLayoutBottomSheet.findViewById(R.id.club_address);
        mAccessForDetailRoute1 = mLinearLayoutBottomSheet.findViewById(R.id.access1);
        mAccessImageForDetailRoute1 = mLinearLayoutBottomSheet.findViewById(R.id.img_access1);
        mAccessForDetailRoute2 = mLinearLayoutBottomSheet.findViewById(R.id.access2);
        mAccessImageForDetailRoute2 = mLinearLayoutBottomSheet.findViewById(R.id.img_access2);

        mDetailRouteMapFragment = MapFragment.newInstance();
        fragmentTransaction.add(R.id.map_detail_route, mDetailRouteMapFragment);
        mDetailRouteMapFragment.setRetainInstance(true);

        detailRouteMapDrawing();

        mCloseDetailRoute = mLinearLayoutBottomSheet.findViewById(R.id.close_detail_route);
        mCloseDetailRoute.setOnClickListener(this);

        initViewRouteInfoForm(mLinearLayoutBottomSheet);

        mLoadingLayout = mLinearLayoutBottomSheet.findViewById(R.id.loading_layout);
        mErrorLayout = mLinearLayoutBottomSheet.findViewById(R.id.error_layout);
        mErrorLayout.setVisibility(View.GONE);
        mTextErrorTitle = mLinearLayoutBottomSheet.findViewById(R.id.text_error_title);
        mTextErrorDetail = mLinearLayoutBottomSheet.findViewById(R.id.text_error_detail);

        // 初期化
        isPlaceWaypoint1 = null;
        isPlaceWaypoint2 = null;
        isPlaceWaypoint3 = null;
        isPlaceWaypoint4 = null;
        execMultiplePlaceSearch = null;
        execStartPlace1Search = null;
        execStartPlace2Search = null;
        execStartPlace3Search = null;
        execStartPlace4Search = null;

        // Under pattern A, a point-up search still uses the regular consider-list button; only a
        // search without point-up uses the "_a" button and the narrow-down layout.
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {

            if (mIsPointUp) {
                mConsiderListButton = findViewById(R.id.consider_list_button);
            } else {
                mConsiderListButton = findViewById(R.id.consider_list_button_a);

                // Same precedence as the map-start check above: the narrow-down layout shows for a
                // map search or a multiple-place search.
                if (!StringUtil.isEmpty(getIntent().getStringExtra("isSearchMap"))
                        && "1".equals(getIntent().getStringExtra("isSearchMap"))
                        || isMultiplePlaceSearch) {
                    mSearchNarrowDownLayout.setVisibility(View.VISIBLE);
                } else {
                    mSearchNarrowDownLayout.setVisibility(View.GONE);
                }
            }

        } else {
            mConsiderListButton = findViewById(R.id.consider_list_button);
        }
        mConsiderListButton.setOnClickListener(this);

        mConsiderListFirstVisitLayout = findViewById(R.id.consider_list_first_visit);
        mFirstVisitBubble = findViewById(R.id.first_visit_bubble);

        // 周辺ルートボタンの表示切り替え
        if (isMultiplePlaceSearch) {
            mViewDetailRoute.setOnClickListener(this);
            mViewDetailRoute.setVisibility(View.VISIBLE);

            mSearchRadiusLayout.setVisibility(View.VISIBLE);
        } else {
            mViewDetailRoute.setVisibility(View.GONE);
            mViewDetailRoute.setOnClickListener(null);

            mSearchRadiusLayout.setVisibility(View.GONE);
        }

        // After 100 ms, the consider-list hint opens only if the map first-visit layout is GONE,
        // so the two hints are never opened together here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFirstVisitLayout.getVisibility() == View.GONE) {
                    openConsiderListFirstVisit();
                }
            }
        }, 100);

        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
            // Posted so top and height are read after the layout has been measured; read earlier
            // they would be 0. getTop() is relative to the parent.
            layoutConditionA.post(new Runnable() {
                @Override
                public void run() {
                    mInitialY = layoutConditionA.getTop();
                    mTargetHeight = layoutConditionA.getHeight();

                }
            });
        }

        // Must be registered during onCreate, before the activity is started. Any return, whatever
        // its result code, re-runs the search with the current condition, records it and calls
        // setListener(true).
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                mClubSearchWsRequestDto = mClubSearchDto;
                mClubSearchWsRequestDto.sort = mClubSearchDto.sort;
                mClubSearchWsRequestDto.planKbn = mClubSearchDto.planKbn;
                mClubSearchWsRequestDto.favoriteClubIds = mClubSearchDto.favoriteClubIds;

                resetRequest();
                clubSearchRequest(false);
                insertSearchCondition();

                setListener(true);

            }
        });

        // The root is padded by the system bar insets, and the insets are returned unconsumed so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.club_list_layout), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);

            // snackbarの下部をナビゲーションバーのサイズ分ずらす
            ViewGroup.LayoutParams layoutParams = snackBarView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                // A negative margin equal to the bottom inset pulls the snackbar down by the
                // navigation bar height. For example, a bottom inset of 48 px gives a bottomMargin
                // of -48.
                marginLayoutParams.bottomMargin = -insets.bottom;
                snackBarView.setLayoutParams(marginLayoutParams);
            }

            return windowInsets;
        });

    }

}
