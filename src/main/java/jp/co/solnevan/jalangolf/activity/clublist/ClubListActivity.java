package jp.co.solnevan.jalangolf.activity.clublist;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.maps.android.collections.GroundOverlayManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;

import java.util.HashMap;
import java.util.List;

import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.ds.dao.CourseCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.MySearchConditionDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryNewDao;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.ClubListDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PushModalBannerDto;
import jp.co.solnevan.jalangolf.fragment.clublist.ClublistFragment;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.ui.ProgressButton;
import jp.co.solnevan.jalangolf.util.WebImageView;
import jp.co.solnevan.jalangolf.util.WebImageWrapView;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubSearchWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.PlanListWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto;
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
import calvizo.core.view.EllipsizingTextView;

/**
 * Club list screen.
 */
public class ClubListActivity extends AbstractAuthActivity implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>,
        ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>, View.OnClickListener, View.OnTouchListener,
        ClublistFragmentListener, DialogItemClickListenerInterface, CompoundButton.OnCheckedChangeListener,
        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
        CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback, PlanListForMapRecyclerAdapter.OnItemClickListener,
        PlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
        GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>,
        ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {
    /**
     * Public sizes, readable from outside this class.
     */
    public static final int CONTAINER_SIZE_40 = 40;
    public static final int CONTAINER_SIZE_20 = 20;
    public static final int CONTAINER_SIZE_10 = 10;
    /**
     * ログインをリクエストする
     */
    private static final int LOGIN_PERMISSION_REQUEST = 10000;
    /**
     * クーポン画面からログイン画面に飛ぶ
     */
    private static final int LOGIN_REQUEST_FROM_COUPON = 10005;
    /**
     * Plan filter codes are kept as strings: "2" for ONLY_REAL_PLAN, "1" for ALL_PLAN. They are
     * compared as text, not numbers.
     */
    private static final String ONLY_REAL_PLAN = "2";
    private static final String ALL_PLAN = "1";
    /**
     * Result counts are held as strings, not ints.
     */
    private static final String SEARCH_COUNT_10 = "10";
    private static final String SEARCH_COUNT_30 = "30";
    private static final String SEARCH_COUNT_40 = "40";
    /**
     * リクエストコード：コース詳細画面
     */
    private static final int REQUEST_COURSE_DETAIL = 1;
    /**
     * リクエストコード：検索履歴画面
     */
    private static final int REQUEST_HISTORY = 5;
    /**
     * Request code for the search description screen. Every request code here (1, 5, 6, 7, 27, 28,
     * 10000, 10005) must stay distinct so results can be told apart. It must also stay below
     * 65536, since androidx fragments accept only the lower 16 bits.
     */
    private static final int REQUEST_SEARCH_DESCRIPTION = 6;
    /**
     * リクエストコード：条件変更画面
     */
    private static final int REQUEST_SEARCH_CHANGE = 7;
    /**
     * リクエストコード：検討リスト画面
     */
    private static final int REQUEST_CONSIDER_LIST_SNACK = 27;
    /**
     * リクエストコード：WEBビュー画面
     */
    private static final int REQUEST_WEB_VIEW = 28;
    /**
     * SearchCondition保存用キー名
     */
    private static final String SAVE_SEARCH_CONDITION = "SearchCondition";
    /**
     * Flag value compared as the string "1", not a boolean.
     */
    private static final String CL_COUPON_GETED = "1";
    /**
     * アニメーションの時間
     */
    private static final int TRANSIT_ANIMATION_MSEC = 400;
    // アニメーションのプロパティ名
    private static final String ANIMATION_TRANSIT_Y = "translationY";
    private static final String ANIMATION_PADDING_TOP = "paddingTop";
    private static final String ANIMATION_PADDING_BOTTOM = "paddingBottom";
    /**
     * マーカーの表示モード
     */
    private static final String MARKER_MODE_PRICE = "1";
    private static final String MARKER_MODE_CLUB_NAME = "2";
    /**
     * Uses thousands grouping, so String.format(PRICE_FORMAT, 12000) gives "12,000" in locales
     * that group with a comma. Without an explicit Locale, the separator follows the device
     * default.
     */
    private static final String PRICE_FORMAT = "%,d";
    private static final String TEXT_YEN_FROM = "円〜";
    private static final String REMAIN_FEW_FRAME_TEXT = "残りわずか";
    /**
     * %s takes the frame count already turned into text. For example, "3" gives "空き3枠".
     */
    private static final String REMAIN_FRAME_TEXT = "空き%s枠";
    /**
     * Same shape as REMAIN_FRAME_TEXT: "3" gives "残り3枠".
     */
    private static final String REMAIN_REAL_NUM_FRAME_TEXT = "残り%s枠";
    private static final String MARKER_NO_PLAN = "該当プランなし";
    private static final String READCOUNT_STRING = "15"; // 読み込み件数

    /**
     * Default camera target, used together with defaultZoom.
     */
    private final double defaultLat = 36.00469970703125;
    private final double defaultLng = 137.59359741210938;
    /**
     * Google Maps zoom level; larger numbers zoom closer. 5.0 gives a wide regional view.
     */
    private final float defaultZoom = 5.0f;
    /**
     * Both corners are the same point, so these bounds enclose zero area. Any real set of markers
     * produces different bounds.
     */
    private final LatLngBounds defaultLatLngBounds = new LatLngBounds(new LatLng(0.0, 0.0), new LatLng(0.0, 0.0));
    /**
     * Edges of a lat/lng box. All four start at 0.0 until assigned.
     */
    private double southern = 0.0;
    private double western = 0.0;
    private double northern = 0.0;
    private double eastern = 0.0;

    /**
     * Color string in #AARRGGBB form. Alpha 0x1A is 26/255, about 10% opacity, so the fill stays
     * see-through over the map.
     */
    private static final String COLOR_CIRCLE = "#1A488535";
    private static final String YMD_KEY = "ymd";
    private static final String TRACK_ACTION_NAME_FLOATING_COUPON = "jg_ap_search_floating_transition";
    private static final int MAX_INPUT_WAYPOINT_COUNT = 3;
    // 何場所同時検索できるか
    private static final int MAX_INPUT_MULTIPLE_PLACE_COUNT = 4;
    // リクエストパラメータ
    private static final String REQUEST_PARAM_CLUB_ID = "clubId=";
    private static final String REQUEST_PARAM_DATE = "&ymd=";
    private static final String REQUEST_PARAM_START_EDIT_AB = "&startedit_ab=";
    private static final String REQUEST_PARAM_PLAN_DETAIL_ID = "&detailId=";

    /**
     * Zero-based indexes into the per-place arrays. PLACE_4 = 3 is the last valid one because the
     * arrays have MAX_INPUT_MULTIPLE_PLACE_COUNT (4) slots. Raising that count without adding a
     * constant leaves the extra slot unnamed.
     */
    private static final int PLACE_1 = 0;
    private static final int PLACE_2 = 1;
    private static final int PLACE_3 = 2;
    private static final int PLACE_4 = 3;
    /**
     * Zero-based indexes for the second dimension. WAYPOINT_3 = 2 is the last slot of
     * MAX_INPUT_WAYPOINT_COUNT (3).
     */
    private static final int WAYPOINT_1 = 0;
    private static final int WAYPOINT_2 = 1;
    private static final int WAYPOINT_3 = 2;

    // 経路詳細の地図
    private GoogleMap mDetailRouteMap;
    private MapFragment mDetailRouteMapFragment;

    /**
     * Holds a marker mode code; see MARKER_MODE_PRICE / MARKER_MODE_CLUB_NAME.
     */
    private String mViewMarkerMode;
    private String mRatingFormat;
    private String mRatingFormatForMarker;
    // 基準の検索日
    private String searchDate;
    /**
     * 共有の太字スタイル
     */
    private final static StyleSpan sBoldStyleSpan = new StyleSpan(android.graphics.Typeface.BOLD);

    // about map
    private boolean mIsPointUp;
    private EllipsizingTextView mAccess;
    private EllipsizingTextView mClubName;
    private WebImageView mClubPhoto;
    private RatingBar mRatingClub;
    private TextView mNoPlanMessage;
    private TextView mTextRating;
    private TextView mTextLabelYen;
    private ImageView mImageRating;
    private ImageButton mChangeViewMarkerBtn;
    private ImageButton mZoomOutBtn;
    private ImageButton mZoomOutBtnForDetailRoute;

    private RelativeLayout mViewAllPlan;
    private RecyclerView mRecyclerViewPlanListForMap;
    /**
     * 条件変更ボタンレイアウト
     */
    private RelativeLayout mConditionChangeBtnA;
    private RelativeLayout mConditionChangeBtnX;
    private RelativeLayout mConditionChangeBtnXInactive;
    private RelativeLayout mConditionChangeBtnAInactive;
    /**
     * 条件変更ボタンレイアウト（地図用）
     */
    private RelativeLayout mConditionChangeBtnForMapA;
    /**
     * 経路詳細のボタン
     */
    private RadioButton mDetailRouteBtn;
    /**
     * 所要時間のボタン
     */
    private RadioButton mRouteTimeBtn;

    private PushModalBannerDto mPushModalBannerDto;
    private WebImageWrapView mWebImageViewBanner;
    private TextView mTextCouponMain;
    private TextView mTextCouponSub;
    private LinearLayout mLinearCouponText;

    private TextView mSortText;
    private LinearLayout mFloatingLayout;
    private LinearLayout mFloatingLayoutA;
    private TextView mTextErrorTitle;
    private TextView mTextErrorDetail;
    private RelativeLayout mErrorLayout;
    private RelativeLayout mLoadingLayout;

    private ImageView mImageRFloatingCouponClose;
    private LinearLayout mLinearRFloatingCouponOpen;

    private float mInitialY;
    private int mClubListBottomPadding;
    private int mTargetHeight;

    /**
     * 登録されたクーポンIDを格納しておく
     */
    private String mCouponId;
    private GoogleMap mMap;

    private boolean isMap = false;
    /**
     * Both start true and mark the first map display and first zoom.
     */
    private boolean isFirstMap = true;
    private boolean isFirstZoom = true;

    // 場所の数 × 経由地の数
    private final ImageView[] mImageViewPinPlace = new ImageView[MAX_INPUT_MULTIPLE_PLACE_COUNT];
    /**
     * Each cell is addressed as [place][waypoint], so these grids hold 4 × 3 = 12 views each. The
     * first index takes PLACE_1..PLACE_4 and the second WAYPOINT_1..WAYPOINT_3. Any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    private final TextView[][] mBorderTime = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT][MAX_INPUT_WAYPOINT_COUNT];
    private final TextView[] mTextStartPlaceAddress = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT];
    private final TextView[] mTextTotalTime = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT];
    private final TextView[] mStartToDestTime = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT];
    private final RelativeLayout[][] mViaPointLayout = new RelativeLayout[MAX_INPUT_MULTIPLE_PLACE_COUNT][MAX_INPUT_WAYPOINT_COUNT];
    private final ImageView[][] mViaImagePoint = new ImageView[MAX_INPUT_MULTIPLE_PLACE_COUNT][MAX_INPUT_WAYPOINT_COUNT];
    private final TextView[][] mViaPoint = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT][MAX_INPUT_WAYPOINT_COUNT];
    // 経由地～目的地用
    private final RelativeLayout[][] mViaPointToDestTimeLayout = new RelativeLayout[MAX_INPUT_MULTIPLE_PLACE_COUNT][MAX_INPUT_WAYPOINT_COUNT];
    private final TextView[][] mViaPointToDestTime = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT][MAX_INPUT_WAYPOINT_COUNT];
    private final TextView[] mTextDestPlace = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT];

    // 複数場所同時検索かどうか
    private boolean isMultiplePlaceSearch = false;

    private CourseCassetteDao mCourseCassetteDao;

    /**
     * Plain HashMap with no synchronization, so reads and writes must stay on one thread. The
     * field is final, so the cache is cleared in place, never replaced.
     */
    final private HashMap<String, List<GetShapeCarResponseType>> cacheDetailRoute = new HashMap<>();

    /**
     * One entry per place (4). Entries start as null until assigned.
     */
    private String[] mWaypointTimeList = new String[MAX_INPUT_MULTIPLE_PLACE_COUNT];

    // クラブのアクセス情報のキャッシュ
    private final HashMap<String, List<String>> cacheClubAccessInfo = new HashMap<>();

    private ActivityResultLauncher<Intent> resultLauncher;

    private ClubSearchDto clubSearchDto;
    private LatLng destPlaceLatLng;
    /**
     * Latest dialog shown from this screen. Replacing it drops the reference to the previous one.
     */
    private AbstractDialogFragment dialogFragment;
    private String execMultiplePlaceSearch;
    private String execStartPlace1Search;
    private String execStartPlace2Search;
    private String execStartPlace3Search;
    private String execStartPlace4Search;
    private GroundOverlayManager groundOverlayManager;
    private LatLngBounds indexZoomLatLngBounds;
    private RelativeLayout inputRouteInfoForm1;
    private RelativeLayout inputRouteInfoForm2;
    private RelativeLayout inputRouteInfoForm3;
    private RelativeLayout inputRouteInfoForm4;
    private String isPlaceWaypoint1;
    private String isPlaceWaypoint2;
    private String isPlaceWaypoint3;
    private String isPlaceWaypoint4;
    private RelativeLayout layoutConditionA;
    private RelativeLayout layoutConditionX;
    private EllipsizingTextView mAccessForDetailRoute1;
    private EllipsizingTextView mAccessForDetailRoute2;
    private ImageView mAccessImageForDetailRoute1;
    private ImageView mAccessImageForDetailRoute2;
    private String mAfterPoint;
    private LinearLayout mCheapChargeOrderCassette;
    private ImageView mCheapChargeOrderRadioImage;
    private CheckBox mCheckBoxInstantReserve;
    private CheckBox mCheckboxFavorite;
    private ClipDao mClipDao;
    private List<ClipDto> mClipDtoList;
    private ImageView mCloseDetailRoute;
    private ClubAccessInfoRequestTask mClubAccessInfoRequestTask;
    private EllipsizingTextView mClubAddressForDetailRoute;
    private RelativeLayout mClubCassette;
    private BottomSheetBehavior<View> mClubCassetteBehavior;
    private List<ClubListDto> mClubList;
    private ClublistFragment mClubListLinearLayout;
    private FrameLayout mClubListView;
    private RelativeLayout mClubMapView;
    private EllipsizingTextView mClubNameForDetailRoute;
    private ClubSearchDto mClubSearchDto;
    private ClubSearchRequestTask mClubSearchRequestTask;
    private ClubSearchResponseType mClubSearchResponseType;
    private ClubSearchSaveTask mClubSearchSaveTask;
    private ClubSearchWsRequestDto mClubSearchWsRequestDto;
    private boolean mClublistMenuStatus;
    private ConditionInfoDto mConditionInfoDto;
    private View mConsiderListButton;
    private ConsiderListDao mConsiderListDao;
    private View mConsiderListFirstVisitLayout;
    private CouponCheckRequestDto mCouponCheckRequestDto;
    private CouponCheckRequestTask mCouponCheckRequestTask;
    private List<CourseListDto> mCourseList;
    private BottomSheetBehavior<View> mDetailRouteBehavior;
    private TextView mDetailRouteTitle;
    private View mErrorMessagePanel;
    private CheckBox mFavoriteCheckBox;
    private TextView mFavoriteCheckBoxText;
    private View mFirstVisitBubble;
    private View mFirstVisitLayout;
    private FloatingCouponRequestTask mFloatingCouponRequestTask;
    private FloatingCouponResponseType mFloatingCouponResponseType;
    private Marker mFocusMarker;
    private GetShapeCarRequestTask mGetShapeCarRequestTask;
    private LinearLayout mHighEvaluationOrderCassette;
    private ImageView mHighEvaluationOrderRadioImage;
    private View mIconList;
    private View mIconMap;
    private ImageView mImageIcRCouponClose;
    private CheckBox mInstantCheckBox;
    private TextView mInstantCheckBoxText;
    private boolean mIsAutoClose;
    private boolean mIsCouponOpen;
    private boolean mIsOnFloatingCoupon;
    private LinearLayout mLinearRouteTimeLayout;
    private RelativeLayout mMapDetailRouteLayout;
    private MapFragment mMapFragment;
    private List<Marker> mMarkerList;
    private EllipsizingTextView mMoveTime;
    private MySearchConditionDao mMySearchConditionDao;
    private LinearLayout mNearFromIcOrderCassette;
    private ImageView mNearFromIcOrderRadioImage;
    private ClublistFragment mPlanListLinearLayout;
    private PlanListRequestTask mPlanListRequestTask;
    private PlanListWsRequestDto mPlanListWsRequestDto;
    private LinearLayout mPopularOrderCassette;
    private ImageView mPopularOrderRadioImage;
    private ProgressButton mProgressButton;
    private View mProgressButtonLayout;
    private TextView mPushModalButton;
    private View mPushModalHead;
    private ImageView mPushModalImageView;
    private View mPushModalLayout;
    private TextView mPushModalText;
    private LinearLayout mRadius100kmCassette;
    private ImageView mRadius100kmRadioImage;
    private LinearLayout mRadius150kmCassette;
    private ImageView mRadius150kmRadioImage;
    private LinearLayout mRadius50kmCassette;
    private ImageView mRadius50kmRadioImage;
    private View mRelativeClubList;
    private boolean mSearchDescription;
    private SearchHistoryDao mSearchHistoryDao;
    private SearchHistoryNewDao mSearchHistoryNewDao;
    private RelativeLayout mSearchNarrowDownLayout;
    private RelativeLayout mSearchRadiusLayout;
    private String mSelectRadius;
    private RelativeLayout mSortMenuLayout;
    private BottomSheetDialog mSortNarrowingDownMenuBottomSheetDialog;
    private View mSortNarrowingDownMenuBottomSheetView;
    private Button mSortNarrowingDownSettingButton;
    private Thread mThread;
    private View mTransBackGround;
    private String mUrlCd;
    private ValueAnimator mValueAnimatorDown;
    private ValueAnimator mValueAnimatorHide;
    private ValueAnimator mValueAnimatorShow;
    private ValueAnimator mValueAnimatorUp;
    private RelativeLayout mViewDetailRoute;
    private RelativeLayout mViewNarrowingMenu;
    private RelativeLayout mViewSortNarrowingMenu;
    private RelativeLayout mViewSortNarrowingMenuX;
    private MarkerManager markerManager;
    private PlanListForMapRecyclerAdapter planListForMapRecyclerAdapter;
    private PolygonManager polygonManager;
    private PolylineManager polylineManager;
    private ClubListDto selectClubListDto;
    private CourseListDto selectCourseListDto;
    private View snackBarClubSheetView;
    private View snackBarView;
    private String sortOrder;
    private String title;
    private LatLngBounds zoomOutLatLngBounds;
    private LatLngBounds.Builder zoomOutLatLngBuilder;
    /**
     * Starts at -1 rather than 0, so an untouched value stays distinct from a search that reported
     * zero results.
     */
    private int mResultsAvailable = -1;
    /**
     * Starts at 0, like mOffset and mResponseCount.
     */
    private int mResultsReturned = 0;
    private int mOffset = 0;
    /**
     * Starts at -1, which is never a valid list position, so the first comparison against a real
     * position always differs.
     */
    private int mPriorFirst = -1;
    /**
     * Starts at -1 rather than 0, so "no request offset yet" differs from a request made at offset
     * 0.
     */
    private int mRequestOffset = -1;
    /**
     * Starts at 1, not 0, so it is usable as a divisor or bound before any response arrives.
     */
    private int mMaxSlot = 1;
    private int mResponseCount = 0;
    /**
     * Starts false.
     */
    private boolean mIsHidden = false;

}
