package jp.co.solnevan.jalangolf.activity.clublist;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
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
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.maps.android.collections.GroundOverlayManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle;
import com.google.maps.android.ui.IconGenerator;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListPlanSetActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderPlanListActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponDetailActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.description.SearchDescriptionActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.pointupplanlist.PointUpPlanListActivity;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.MapWindowAdapter;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.ds.dao.CourseCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.MySearchConditionDao;
import jp.co.solnevan.jalangolf.ds.dao.PlanCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryNewDao;
import jp.co.solnevan.jalangolf.dto.CalendarDto;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.ClubListDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchListDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.FloatingCouponInfoDto;
import jp.co.solnevan.jalangolf.dto.PlanDto;
import jp.co.solnevan.jalangolf.dto.PushModalBannerDto;
import jp.co.solnevan.jalangolf.dto.navitime.RouteSectionItemDto;
import jp.co.solnevan.jalangolf.fragment.clublist.ClublistFragment;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.ui.ProgressButton;
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.DateFormatUtils;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.util.NaviTimeApiUtils;
import jp.co.solnevan.jalangolf.util.SnackBarUtils;
import jp.co.solnevan.jalangolf.util.WebImageView;
import jp.co.solnevan.jalangolf.util.WebImageWrapView;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubAccessInfoWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubSearchWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.GetShapeCarWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.PlanDetailWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.PlanListWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.FloatingCouponRequestDto;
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
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;
import calvizo.core.exception.R2SystemException;
import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.CipherUtil;
import calvizo.core.util.DateUtil;
import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;
import calvizo.core.util.ToastUtil;
import calvizo.core.view.EllipsizingTextView;

/**
 * Club list screen.
 *
 * Shows club search results as a list or on a map. The map has a club cassette bottom sheet and a
 * detail-route bottom sheet. The activity is itself the callback target of every web-service task
 * it implements.
 *
 * クラブ一覧Activity
 *
 * Club list screen. It handles the club search, plan list, coupon, shape-car and access-info
 * responses, the map callbacks and the sort and filter controls. Field and view setup depends on
 * the A/B pattern and mIsPointUp.
 *
 * Screen that issues the club, plan, coupon, route-shape and access-info requests and receives
 * each result through the callback interfaces it implements. It also handles the map and list
 * interactions.
 *
 *    ゴルフクラブ一覧画面
 *
 * Club list screen with a detail-route map. It receives callbacks from club search, save, coupon,
 * plan list, shape and access-info tasks, and from map, list and button events.
 *
 * This is the golf club search result screen. It handles search, map, plan list, coupon and
 * consider list callbacks.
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
    // デフォルトzoomLatLngBounds
    /**
     * Both corners are the same point, so these bounds enclose zero area. Any real set of markers
     * produces different bounds.
     */
    private final LatLngBounds defaultLatLngBounds = new LatLngBounds(new LatLng(0.0, 0.0), new LatLng(0.0, 0.0));
    // 南
    /**
     * Edges of a lat/lng box. All four start at 0.0 until assigned.
     */
    private double southern = 0.0;
    // 西
    private double western = 0.0;
    // 北
    /**
     * Outer bounds of everything drawn so far. 0 stands for not yet set.
     */
    private double northern = 0.0;
    // 東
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

    /** マーカー表示モード(マーカーにクラブ名を表示モード、プランの最安値を表示する場合に使う).*/
    /**
     * Holds a marker mode code; see MARKER_MODE_PRICE / MARKER_MODE_CLUB_NAME.
     */
    private String mViewMarkerMode;
    private String mRatingFormat;
    private String mRatingFormatForMarker;
    // 基準の検索日
    /**
     * インターフェース通信
     */
    private String searchDate;
    /**
     * 共有の太字スタイル
     *
     * This single span instance is attached to each slot's total-time text.
     */
    private final static StyleSpan sBoldStyleSpan = new StyleSpan(android.graphics.Typeface.BOLD);

    // about map
    //上に絞り込むボタン・絞り込みメニュー、下に絞り込むボタン・絞り込みメニューの切り替え
    /** ポイントUP中かどうかを判別するフラグ. */
    /**
     * When true, the X condition bar and floating button are shown even if the A pattern is
     * active.
     *
     * This selects which floating button and layout place the first-visit guide under test pattern
     * A.
     */
    private boolean mIsPointUp;
    private EllipsizingTextView mAccess;
    private EllipsizingTextView mClubName;
    private WebImageView mClubPhoto;
    private RatingBar mRatingClub;
    private TextView mNoPlanMessage;
    private TextView mTextRating;
    /** RルートクーポンのYENラベルのレイアウト */
    private TextView mTextLabelYen;
    private ImageView mImageRating;
    /**
     * マーカー表示モード切り替えボタン
     */
    private ImageButton mChangeViewMarkerBtn;
    /** ズームアウトボタン. */
    /**
     * ズームアウトボタン
     */
    private ImageButton mZoomOutBtn;
    private ImageButton mZoomOutBtnForDetailRoute;

    private RelativeLayout mViewAllPlan;
    private RecyclerView mRecyclerViewPlanListForMap;
    /** 検索条件変更ボタン(検コンアイコンが三本線). */
    /**
     * 条件変更ボタンレイアウト
     *
     * 条件変更ボタン（表記変更）A 条件変更バー　Ａ
     */
    private RelativeLayout mConditionChangeBtnA;
    /** 検索条件変更ボタン(検コンアイコンがxのだったとき). */
    /**
     * 条件変更ボタン（表記変更）X 条件変更バー　X
     */
    private RelativeLayout mConditionChangeBtnX;
    /**
     * 条件変更ボタン（表記変更） 見た目は同じ　変更できない　X
     */
    private RelativeLayout mConditionChangeBtnXInactive;
    /**
     * 条件変更ボタン（表記変更） 見た目は同じ　変更できない　Ａ
     */
    private RelativeLayout mConditionChangeBtnAInactive;
    /** 地図上では検索条件変更ボタン(検コンアイコンが三本線). */
    /**
     * 条件変更ボタンレイアウト（地図用）
     *
     * 条件変更ボタン（表記変更）地図用A 条件変更バー　地図用　Ａ
     */
    private RelativeLayout mConditionChangeBtnForMapA;
    // 詳細ルート画面
    /**
     * 経路詳細のボタン
     */
    // 詳細ルート
    private RadioButton mDetailRouteBtn;
    /**
     * 所要時間のボタン
     */
    // 経路時間
    private RadioButton mRouteTimeBtn;

    // push modal
    private PushModalBannerDto mPushModalBannerDto;
    private WebImageWrapView mWebImageViewBanner;
    /** Rルートクーポンのクーポンテキストのレイアウト */
    private TextView mTextCouponMain;
    private TextView mTextCouponSub;
    private LinearLayout mLinearCouponText;

    /**
     * 並び替えテキスト
     */
    private TextView mSortText;
    /**
     * フローティングボタン X
     */
    private LinearLayout mFloatingLayout;
    /**
     * フローティングボタン A
     */
    private LinearLayout mFloatingLayoutA;
    private TextView mTextErrorTitle;
    private TextView mTextErrorDetail;
    private RelativeLayout mErrorLayout;
    private RelativeLayout mLoadingLayout;

    /** Rルートクーポンのクローズ時のレイアウト */
    private ImageView mImageRFloatingCouponClose;
    /** Rルートクーポンのレイアウト */
    private LinearLayout mLinearRFloatingCouponOpen;

    private float mInitialY;
    //コース一覧 アニメーション
    private int mClubListBottomPadding;
    private int mTargetHeight;

    /**
     * 登録されたクーポンIDを格納しておく
     */
    private String mCouponId;
    /** マップ */
    private GoogleMap mMap;

    //検索条件
    /** マップとリスト表示切り替えを使用するかのフラグ. */
    /** 地図状態保持用変数 **/
    // 従来ルート→false
    private boolean isMap = false;
    /**
     * Both start true and mark the first map display and first zoom.
     *
     * Cleared after the first draw so the initial camera move happens only once.
     */
    private boolean isFirstMap = true;
    /**
     * Controls the one-time zoom in onMapLoaded; resetRequest sets it back to true.
     */
    private boolean isFirstZoom = true;

    // 場所の数 × 経由地の数
    // ピン画像
    private final ImageView[] mImageViewPinPlace = new ImageView[MAX_INPUT_MULTIPLE_PLACE_COUNT];
    /**
     * Each cell is addressed as [place][waypoint], so these grids hold 4 × 3 = 12 views each. The
     * first index takes PLACE_1..PLACE_4 and the second WAYPOINT_1..WAYPOINT_3. Any other value
     * throws ArrayIndexOutOfBoundsException.
     *
     * The first index is the route (0–3, one per color) and the second is the segment (0–2).
     */
    private final TextView[][] mBorderTime = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT][MAX_INPUT_WAYPOINT_COUNT];
    // スタート地点住所
    private final TextView[] mTextStartPlaceAddress = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT];
    // ルート詳細表示_ルート時間
    /**
     * Navi Time用
     */
    private final TextView[] mTextTotalTime = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT];
    /** スタートから目的地：ルート詳細表示_ルート時間_経由地入力がない場合 */
    /**
     * Indexed by slot 0 to 3 and holds the time of the first leg after the start point.
     */
    private final TextView[] mStartToDestTime = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT];
    /** ルート詳細表示_スタートと目的地間の経由地 */
    // 0:経由地1
    // 1:経由地2
    // 2:経由地3
    /**
     * The first index is the route slot 0 to 3, matching start places 1 to 4. The second index is
     * the via row 0 to 2.
     */
    private final RelativeLayout[][] mViaPointLayout = new RelativeLayout[MAX_INPUT_MULTIPLE_PLACE_COUNT][MAX_INPUT_WAYPOINT_COUNT];
    /** スタートから目的地：ルート詳細表示_経由地_住所.経由地までアイコン */
    private final ImageView[][] mViaImagePoint = new ImageView[MAX_INPUT_MULTIPLE_PLACE_COUNT][MAX_INPUT_WAYPOINT_COUNT];
    /** ルート詳細表示_経由地_住所.経由地までテキスト */
    private final TextView[][] mViaPoint = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT][MAX_INPUT_WAYPOINT_COUNT];
    // 経由地～目的地用
    /** スタートから目的地：ルート詳細表示_経由地から目的地までのルート時間レイアウト */
    private final RelativeLayout[][] mViaPointToDestTimeLayout = new RelativeLayout[MAX_INPUT_MULTIPLE_PLACE_COUNT][MAX_INPUT_WAYPOINT_COUNT];
    /** ルート詳細表示_経由地から目的地までのルート時間 */
    private final TextView[][] mViaPointToDestTime = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT][MAX_INPUT_WAYPOINT_COUNT];
    private final TextView[] mTextDestPlace = new TextView[MAX_INPUT_MULTIPLE_PLACE_COUNT];

    // 複数場所同時検索かどうか
    /** 複数地点のFlgをセットする. */
    private boolean isMultiplePlaceSearch = false; // 出発地複数検索か否か

    private CourseCassetteDao mCourseCassetteDao;

    /**
     * Plain HashMap with no synchronization, so reads and writes must stay on one thread. The
     * field is final, so the cache is cleared in place, never replaced.
     *
     * Route responses per clubId, appended batch by batch as they arrive.
     */
    final private HashMap<String, List<GetShapeCarResponseType>> cacheDetailRoute = new HashMap<>();

    /** 経由地に時間をセットする */
    // ルート詳細表示_ルート時間テキスト
    /**
     * One entry per place (4). Entries start as null until assigned.
     *
     * Indexed by slot. Each entry stays empty until that slot's route has been processed, then
     * holds "slot(times)".
     */
    private String[] mWaypointTimeList = new String[MAX_INPUT_MULTIPLE_PLACE_COUNT];

    // クラブのアクセス情報のキャッシュ
    /**
     * Maps a club id to its car access lines, as stored by clubAccessInfoWsResponse. A value may
     * be null.
     */
    private final HashMap<String, List<String>> cacheClubAccessInfo = new HashMap<>();

    // クーポンページ (WebPageActivity) の起動用
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * clubSearchDto receives mClubSearchDto when the consider list screen is opened.
     */
    private ClubSearchDto clubSearchDto;
    /**
     * Route destination. It must be non-null before callGetShapeCarApi runs, because the
     * destination string is built from it without a null check.
     */
    private LatLng destPlaceLatLng;
    /**
     * Latest dialog shown from this screen. Replacing it drops the reference to the previous one.
     */
    private AbstractDialogFragment dialogFragment;
    /**
     * Route mode flag. "1" routes from one start point through its via points. "0" routes from all
     * eligible start points at once and draws their pins. Any other value builds the multi-start
     * array but draws no pins and never takes the empty-array fallback.
     */
    private String execMultiplePlaceSearch;
    /**
     * This is "1" once a response for start place 1 has been matched to slot 0.
     */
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
    /**
     * Per-start-point flags. "1" marks a point still waiting for its own single-start route. "0"
     * makes the point eligible for the multi-start array. The single-start branch resets a flag to
     * "0" after using it.
     *
     * A value of "1" means a route for that start place is still to be fetched; any of the four
     * holding "1" makes the response handler request again.
     *
     * This is passed to checkRouteNumber together with the start place it belongs to.
     */
    //経由地1
    private String isPlaceWaypoint1;
    //経由地2
    private String isPlaceWaypoint2;
    //経由地3
    private String isPlaceWaypoint3;
    //経由地4
    private String isPlaceWaypoint4;
    /**
     * 常時表示部レイアウト　Ａ
     */
    private RelativeLayout layoutConditionA;
    // ===========================================================================
    // Widget
    // ===========================================================================
    /**
     * 常時表示部レイアウト　Ｘ
     */
    private RelativeLayout layoutConditionX;
    private EllipsizingTextView mAccessForDetailRoute1;
    /** 詳細経路に表示するアクセス情報のTextView. */
    private EllipsizingTextView mAccessForDetailRoute2;
    private ImageView mAccessImageForDetailRoute1;
    /** 詳細経路に表示するアクセス情報のImageView. */
    private ImageView mAccessImageForDetailRoute2;
    private String mAfterPoint;
    /** ソート&絞込みがクローズxの場合に表示する安い順ボタン. */
    /**
     * 料金が安い順のカセット
     */
    private LinearLayout mCheapChargeOrderCassette;
    /** 安い順モーダルの塗りつぶし. */
    /**
     * 料金が安い順のラジオボタン
     */
    private ImageView mCheapChargeOrderRadioImage;
    /**
     * 即予約のチェックボックス(内部)
     */
    private CheckBox mCheckBoxInstantReserve;
    /**
     * お気に入りチェックボックス(内部)
     */
    private CheckBox mCheckboxFavorite;
    /** クリップテーブルDao */
    private ClipDao mClipDao;
    /** クリップ一覧 */
    private List<ClipDto> mClipDtoList;
    private ImageView mCloseDetailRoute;
    private ClubAccessInfoRequestTask mClubAccessInfoRequestTask;
    private EllipsizingTextView mClubAddressForDetailRoute;
    /** ゴルフ場一覧のx軸カルーセルの領域. */
    // Map関連
    private RelativeLayout mClubCassette;
    private BottomSheetBehavior<View> mClubCassetteBehavior;
    private List<ClubListDto> mClubList;
    /** 検索条件に近い順ゴルフ場リスト用レイアウト. */
    private ClublistFragment mClubListLinearLayout;
    private FrameLayout mClubListView;
    private RelativeLayout mClubMapView;
    private EllipsizingTextView mClubNameForDetailRoute;
    /** ゴルフ場一覧 Dto. */
    /**
     * Source of the initial radius and sort. setLayoutForConditionSetting reads it without a null
     * check.
     */
    private ClubSearchDto mClubSearchDto;
    private ClubSearchRequestTask mClubSearchRequestTask;
    /** レスポンスクラス */
    private ClubSearchResponseType mClubSearchResponseType;
    private ClubSearchSaveTask mClubSearchSaveTask;
    /** リクエストDto. */
    /** リクエストクラス */
    /** クラブ検索APIへ送信するリクエストクラス */
    private ClubSearchWsRequestDto mClubSearchWsRequestDto;
    /** カルーセルを表示しているかどうか. */
    private boolean mClublistMenuStatus;
    private ConditionInfoDto mConditionInfoDto;
    // 検討リスト初回表示ガイド
    private View mConsiderListButton;
    private ConsiderListDao mConsiderListDao;
    private View mConsiderListFirstVisitLayout;
    private CouponCheckRequestDto mCouponCheckRequestDto;
    private CouponCheckRequestTask mCouponCheckRequestTask;
    /** コースリスト */
    private List<CourseListDto> mCourseList;
    private BottomSheetBehavior<View> mDetailRouteBehavior;
    private TextView mDetailRouteTitle;
    private View mErrorMessagePanel;
    /** お気に入りチェックボックス. */
    /**
     * お気に入りチェックボックス(外部)
     */
    private CheckBox mFavoriteCheckBox;
    /** お気に入りをチェックするテキスト.*/
    /**
     * お気に入りチェックボックスのテキスト(外部) A
     */
    private TextView mFavoriteCheckBoxText;
    private View mFirstVisitBubble;
    /** ランディング画面. */
    // 初回地図表示区別用
    private View mFirstVisitLayout;
    private FloatingCouponRequestTask mFloatingCouponRequestTask;
    /** フローティングクーポンAPI結果保持用 */
    private FloatingCouponResponseType mFloatingCouponResponseType;
    /** フォーカスされているマーカー. */
    /**
     * The marker currently shown as the focused pin. It is replaced on every redraw.
     */
    private Marker mFocusMarker;
    private GetShapeCarRequestTask mGetShapeCarRequestTask;
    /** ソート&絞込みがクローズxの場合に表示する評価順ボタン. */
    /**
     * 評価が高い順のカセット
     */
    private LinearLayout mHighEvaluationOrderCassette;
    /** 評価順モーダルの塗りつぶし. */
    /**
     * 評価が高い順のラジオボタン
     */
    private ImageView mHighEvaluationOrderRadioImage;
    /** map表示からlist表示へ切り替えするUI要素. */
    //**************************************************
    //マップ処理
    //**************************************************
    private View mIconList;
    /** list表示からmap表示へ切り替えするUI要素. */
    private View mIconMap;
    /** Rルートクーポンのクローズアイコンのレイアウト */
    private ImageView mImageIcRCouponClose;
    /** 即予約チェックボックス. */
    /**
     * 即予約のチェックボックス(外部)
     */
    private CheckBox mInstantCheckBox;
    /** 即予約をチェックするテキスト.*/
    /**
     * 即予約のテキスト(外部) A
     */
    private TextView mInstantCheckBoxText;
    /** Rルートクーポンの自動クローズアニメーションフラグ */
    private boolean mIsAutoClose;
    /** クーポン表示状況管理用 */
    private boolean mIsCouponOpen;
    private boolean mIsOnFloatingCoupon;
    private LinearLayout mLinearRouteTimeLayout;
    private RelativeLayout mMapDetailRouteLayout;
    private MapFragment mMapFragment;
    /** マーカーリスト */
    private List<Marker> mMarkerList;
    private EllipsizingTextView mMoveTime;
    private MySearchConditionDao mMySearchConditionDao;
    /** ソート&絞込みがクローズxの場合に表示する近い順ボタン. */
    /**
     * IC近い順のカセット
     */
    private LinearLayout mNearFromIcOrderCassette;
    /** 近い順モーダルの塗りつぶし. */
    /**
     * IC近い順のラジオボタン
     */
    private ImageView mNearFromIcOrderRadioImage;
    /** 検索条件に近い順プランリスト用レイアウト. */
    private ClublistFragment mPlanListLinearLayout;
    private PlanListRequestTask mPlanListRequestTask;
    private PlanListWsRequestDto mPlanListWsRequestDto;
    /** ソート&絞込みがクローズxの場合に表示する人気順ボタン. */
    /**
     * 人気順のカセット
     */
    private LinearLayout mPopularOrderCassette;
    /** 人気順モーダルの塗りつぶし. */
    /**
     * 人気順のラジオボタン
     */
    private ImageView mPopularOrderRadioImage;
    /** 再読込プログレスボタン. */
    private ProgressButton mProgressButton;
    /** プログレスボタン画面. */
    private View mProgressButtonLayout;
    /** プッシュモーダルの閉じるボタン. */
    private TextView mPushModalButton;
    private View mPushModalHead;
    private ImageView mPushModalImageView;
    //PUSH通知モーダル
    private View mPushModalLayout;
    private TextView mPushModalText;
    /** 100km選択時のボタン. */
    /**
     * 100kmのカセット
     */
    private LinearLayout mRadius100kmCassette;
    /** 100kmモーダルの塗りつぶし. */
    /**
     * 100kmのラジオボタン
     */
    private ImageView mRadius100kmRadioImage;
    /** 150km選択時のボタン. */
    /**
     * 150kmのカセット
     */
    private LinearLayout mRadius150kmCassette;
    /** 150kmモーダルの塗りつぶし. */
    /**
     * 150kmのラジオボタン
     */
    private ImageView mRadius150kmRadioImage;
    /** 50km選択時のボタン. */
    /**
     * 50kmのカセット
     */
    private LinearLayout mRadius50kmCassette;
    /** 50kmモーダルの塗りつぶし. */
    /**
     * 50kmのラジオボタン
     */
    private ImageView mRadius50kmRadioImage;
    private View mRelativeClubList;
    /** 検索説明画面を開いたかどうか */
    /**
     * ACTIVITY_RESULTS
     */
    private boolean mSearchDescription;
    private SearchHistoryDao mSearchHistoryDao;
    private SearchHistoryNewDao mSearchHistoryNewDao;
    /**
     * 絞り込みメニュー
     */
    private RelativeLayout mSearchNarrowDownLayout;
    /**
     * 検索範囲選択メニュー
     */
    private RelativeLayout mSearchRadiusLayout;
    /** 選択されている距離範囲. */
    /** ソートメニュー関連 **/
    /**
     * 選択中の検索半径
     */
    private String mSelectRadius;
    private RelativeLayout mSortMenuLayout;
    private BottomSheetDialog mSortNarrowingDownMenuBottomSheetDialog;
    /**
     * 絞り込み＆並び替えのボトムシート
     */
    private View mSortNarrowingDownMenuBottomSheetView;
    /**
     * 絞り込み・並び替えの設定ボタン
     */
    private Button mSortNarrowingDownSettingButton;
    private Thread mThread;
    /** 半透明の背景. */
    private View mTransBackGround;
    private String mUrlCd;
    private ValueAnimator mValueAnimatorDown;
    private ValueAnimator mValueAnimatorHide;
    private ValueAnimator mValueAnimatorShow;
    private ValueAnimator mValueAnimatorUp;
    // 周辺ルートボタン
    private RelativeLayout mViewDetailRoute;
    /** 絞込みメニューのボタン. */
    /**
     * 絞り込み・並び替えメニューレイアウト　地図用
     */
    private RelativeLayout mViewNarrowingMenu;
    /** ソート&絞込みが三本線の場合のボタン. */
    /**
     * 絞り込み・並び替えメニューレイアウト　Ａ
     */
    private RelativeLayout mViewSortNarrowingMenu;
    /** ソート&絞込みがクローズxの場合のボタン. */
    /**
     * 絞り込み・並び替えメニューレイアウト　Ｘ
     */
    private RelativeLayout mViewSortNarrowingMenuX;
    private MarkerManager markerManager;
    private PlanListForMapRecyclerAdapter planListForMapRecyclerAdapter;
    private PolygonManager polygonManager;
    private PolylineManager polylineManager;
    /** 選択中のゴルフ場の情報. */
    private ClubListDto selectClubListDto;
    /** コースリスト. */
    private CourseListDto selectCourseListDto;
    private View snackBarClubSheetView;
    // スナックバー
    private View snackBarView;
    /** 選択されているソートタイプ. */
    // ===========================================================================
    // Field
    // ===========================================================================
    // 絞り込みモーダルで選択中のソート順
    /**
     * 並び順種類
     */
    private String sortOrder;
    private String title;
    private LatLngBounds zoomOutLatLngBounds;
    /**
     * Collects every point given a marker so the map can be zoomed to fit them. It must be
     * non-null before callGetShapeCarApi runs.
     */
    private LatLngBounds.Builder zoomOutLatLngBuilder;
    /** クラブ取得件数. */
    /** このクラブ検索条件の検索総件数 */
    /**
     * Starts at -1 rather than 0, so an untouched value stays distinct from a search that reported
     * zero results.
     *
     * -1 means no successful search response has arrived yet.
     *
     * -1 until a search response has set it; resetRequest puts it back to -1.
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
     *
     * Defaults to 1 until a response supplies maxSlot.
     */
    private int mMaxSlot = 1;
    /**
     * Index of the next row in clubSearcList to be saved in a batch.
     *
     * Index of the next entry to copy from clubSearcList into the save task.
     */
    private int mResponseCount = 0;
    /**
     * Starts false.
     */
    private boolean mIsHidden = false;
    /**
     * Default-preferences key that decides whether the consider-list first-visit layout is still
     * shown.
     */
    private static final String PREF_KEY_CLUB_LIST_CONSIDER_LIST = "is_club_list_consider_list";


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

        mMapFragment = MapFragment.newInstance();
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

    /**
     * バックキーが押された場合処理をオーバライドする
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the push modal if it is showing. Otherwise the area and the search
        // condition are saved before finish(). The event is consumed in both cases.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mPushModalLayout != null && mPushModalLayout.getVisibility() == View.VISIBLE) {
                closePushModal();
            } else {
                //大エリア選択状態をSharedPreferenceに保存
                saveAreaToSharedPreferences();
                //検索条件を保存する
                insertSearchCondition();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 変数待避用
     * @param outState Bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onRestoreInstanceState.
        outState.putParcelable("SearchCondition", mClubSearchDto);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // 必要な値を元に戻す。
        mClubSearchDto = savedInstanceState.getParcelable("SearchCondition");
    }

    /**
     * この画面が表示されるようになったら呼ばれる。
     */
    @Override
    public void onResume() {
        super.onResume();

        mSearchDescription = false;

        if (mMySearchConditionDao == null) {
            mMySearchConditionDao = new MySearchConditionDao(ClubListActivity.this);
        }

        // mResultsAvailable stays -1 until a search has succeeded, so the tracking call runs on
        // resume only after results exist. mClubSearchDto must be non-null by then.
        if( mResultsAvailable > -1 ) {
            SiteCatalystWrapper.getInstance(getApplication()).trackGA040(mClubSearchWsRequestDto, mResultsAvailable, isMap, isMultiplePlaceSearch, mClubSearchDto.startPlaceAddress);
        }

        // リスナーを復元する
        setListener(true);

        setFavoriteFilterVisible();

        callFloatingCouponApi();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * 各種停止処理
     */
    @Override
    public void onDestroy() {

        //各スレッドの停止処理
        mThread = null;
        //各Taskの停止
        if (mClubSearchRequestTask != null) {
            mClubSearchRequestTask.cancel(true);
            mClubSearchRequestTask = null;
        }
        if (mClubSearchSaveTask != null) {
            mClubSearchSaveTask.cancel(true);
            mClubSearchSaveTask = null;
        }

        if (mValueAnimatorUp != null) {
            mValueAnimatorUp.cancel();
        }
        if (mValueAnimatorDown != null) {
            mValueAnimatorDown.cancel();
        }

        if (mFloatingCouponRequestTask != null) {
            mFloatingCouponRequestTask.cancel(true);
            mFloatingCouponRequestTask = null;
        }
        if (mCouponCheckRequestTask != null) {
            mCouponCheckRequestTask.cancel(true);
            mCouponCheckRequestTask = null;
        }

        if (mPlanListRequestTask != null) {
            mPlanListRequestTask.cancel(true);
            mPlanListRequestTask = null;
        }

        if (mGetShapeCarRequestTask != null) {
            mGetShapeCarRequestTask.cancel(true);
            mGetShapeCarRequestTask = null;
        }

        if (mClubAccessInfoRequestTask != null) {
            mClubAccessInfoRequestTask.cancel(true);
            mClubAccessInfoRequestTask = null;
        }

        //全てのリスナーを削除しメモリより解放する
        mIconMap.setOnClickListener(null);
        mIconList.setOnClickListener(null);
        //コース一覧
        mProgressButtonLayout.setOnClickListener(null);
        //地図
        mZoomOutBtn.setOnClickListener(null);
        mClubCassette.setOnClickListener(null);
        //通信エラー
        findViewById(R.id.ReadErrorButton).setOnClickListener(null);
        //絞り込み
        mViewNarrowingMenu.setOnClickListener(null);
        mViewSortNarrowingMenuX.setOnClickListener(null);
        mViewSortNarrowingMenu.setOnClickListener(null);
        mConditionChangeBtnX.setOnClickListener(null);
        mConditionChangeBtnA.setOnClickListener(null);
        mConditionChangeBtnForMapA.setOnClickListener(null);
        mPopularOrderCassette.setOnClickListener(null);

        mHighEvaluationOrderCassette.setOnClickListener(null);

        mCheapChargeOrderCassette.setOnClickListener(null);

        mNearFromIcOrderCassette.setOnClickListener(null);

        mCheckboxFavorite.setOnClickListener(null);
        mCheckboxFavorite.setOnCheckedChangeListener(null);

        mCheckBoxInstantReserve.setOnClickListener(null);
        mCheckBoxInstantReserve.setOnCheckedChangeListener(null);

        mSortNarrowingDownSettingButton.setOnClickListener(null);

        mZoomOutBtnForDetailRoute.setOnClickListener(null);

        super.onDestroy();
    }

    /**
     * PUSH通知モーダルのタッチイベントの制御を行う
     * @param event MotionEvent
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the modal head are consumed so they do not reach the surrounding layout. A
        // touch on the layout outside the head closes the modal.
        boolean result = false;
        if (v.equals(mPushModalHead)) {
            result = true;
        } else if (v.equals(mPushModalLayout)) {
            //PUSH通知モーダルのクローズ処理
            closePushModal();
            result = true;
        }

        return result;
    }

    /**
     * Activity 固有のログイン後動線のセット
     * @param param マイページ以外から遷移時に渡されるパラメータ
     */
    @Override
    protected void setLoginFirstPageUrl(String param) {
        mFirstPageUrl = String.format(getString(R.string.format_oidc_login_url), WsSettings.getSiteDomain(ClubListActivity.this), param);
    }

    /**
     * PUSH通知モーダルのクローズ処理
     */
    private void closePushModal() {
        //メモリの解放
        mPushModalButton.setOnClickListener(null);
        mPushModalLayout.setOnTouchListener(null);
        mPushModalHead.setOnTouchListener(null);
        mPushModalButton.setOnTouchListener(null);
        mPushModalText.setOnTouchListener(null);
        mPushModalImageView.setOnTouchListener(null);
        mWebImageViewBanner.setOnTouchListener(null);

        //モーダルの非表示化
        mPushModalLayout.setVisibility(View.GONE);
    }

    public boolean requestStatus(int i) {
        // This returns true only when a search task exists and has finished, and index i is below
        // the total number available. While mResultsAvailable is still -1, it is always false.
        if(mClubSearchRequestTask == null || mClubSearchRequestTask.getStatus() != AsyncTask.Status.FINISHED || i >= mResultsAvailable) {
            return false;
        }
        return true;
    }

    @Override
    public void clubSearchSaveResponse(ClubSearchSaveResponseDto response) {
        invalidFragment();

        //メニューの使用を許可
        mClublistMenuStatus = true;

        // Rows are saved in batches, and each finished batch calls back here. Once mResponseCount
        // reaches the end of clubSearcList, or there is no list, the fragments receive the full
        // result and the counter resets. For example, 55 clubs with a batch size of 20 are saved
        // as 20, 20 and 15, and the callback after the third batch fills the list.
        if (mClubSearchResponseType == null || mClubSearchResponseType.clubSearcList == null || mResponseCount >= mClubSearchResponseType.clubSearcList.size()) {
            //全行保存し終わった場合のみListViewにセット
            mClubListLinearLayout.clubSearchWsResponse(mMaxSlot, this, mResultsAvailable, mResultsReturned, mAfterPoint,mClubSearchDto);

            mPlanListLinearLayout.clubSearchWsResponse(mMaxSlot, this, mResultsAvailable, mResultsReturned, mAfterPoint, mClubSearchDto);

            //一周した場合はカウンタを初期化
            mResponseCount = 0;

            // mResultsReturned is a running total, so this automatic request for the next page
            // fires only after the first page. For example, with 35 available and 10 returned, the
            // next 10 are requested. After that the total is 20, so no further automatic request
            // is made.
            if (mResultsAvailable > 10 && mResultsReturned == 10) {//取得したクラブ数 > 10 クラブ取得数が10 の場合
                // 次の10件取得
                clubSearchWsRequest();
            }
        } else {
            // The previous save task is cancelled before a new batch starts, so only one batch
            // task is referenced at a time.
            ClubSearchSaveTask _mClubSearchSaveTask = mClubSearchSaveTask;
            if (_mClubSearchSaveTask != null) {
                _mClubSearchSaveTask.cancel(true);
                mClubSearchSaveTask = null;
            }

            //コース情報テーブルをScrollListに保存（1件以上残っていた場合）
            mClubListLinearLayout.clubSearchWsResponseUpdate(mMaxSlot, this, mResultsAvailable, mAfterPoint, mClubSearchDto);

            mPlanListLinearLayout.clubSearchWsResponseUpdate(mMaxSlot, this, mResultsAvailable, mAfterPoint, mClubSearchDto);

            mClubSearchSaveTask = new ClubSearchSaveTask(mCourseCassetteDao, this);
            ClubSearchListDto list = new ClubSearchListDto();
            int limit;
            // Displays taller than 1920 real pixels save 40 rows per batch, and all others save
            // 20.
            if (DisplayUtil.getDisplayRealHeight(this) > 1920) {
                limit = 40;
            } else {
                limit = 20;
            }
            // The array always has length limit. When fewer rows remain, the trailing slots stay
            // null, so 15 remaining rows with a limit of 20 leave 5 null entries.
            list.clubSearchList = new CourseListDto[limit];

            for (int i = 0; i < limit; i++) {
                if (!(mClubSearchResponseType.clubSearcList.size() > mResponseCount)) {
                    break;
                }
                list.clubSearchList[i] = mClubSearchResponseType.clubSearcList.get(mResponseCount);
                mResponseCount++;
            }

            mClubSearchSaveTask.execute(list);
        }
    }

    @Override
    public void clubSearchWsResponse(ClubSearchResponseType response) {
        // Responses that arrive while the activity is finishing are ignored, so no views are
        // touched.
        if(isFinishing()){
            return ;
        }

        if (response != null) {
            if (response.statusCode >= 400) {
                //ステータスコードが400を超えると、ステータスコードでエラーを判断して、ダイアログを表示する。
                showDialogStatusCode(response.statusCode);
            } else {
                //初回取得時はABテストのパターンに応じてリストのパディングを設定する
                if (mOffset == 0) {
                    if(FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(),"A")){
                        if(mIsPointUp){
                            //新デザイン-絞込みメニューが上、リストが下
                            mClubListBottomPadding = layoutConditionX.getHeight();
                            mRelativeClubList.setPadding(0, 0, 0, mClubListBottomPadding);
                        }else{
                            //旧デザイン-絞込みメニューが下、リストが上
                            mClubListBottomPadding = layoutConditionA.getHeight();
                            mRelativeClubList.setPadding(0, mClubListBottomPadding, 0, 0);
                        }
                    }else{
                        //新デザイン-絞込みメニューが上、リストが下
                        mClubListBottomPadding = layoutConditionX.getHeight();
                        mRelativeClubList.setPadding(0, 0, 0, mClubListBottomPadding);
                    }
                }
                // status must be non-null here. Any value other than "OK" goes to the error view.
                if (response.status.equals("OK")) {
                    //検索履歴に保存する
                    insertSearchHistoryNew();
                    mClubSearchResponseType = response;
                    mResponseCount = 0;

                    //Taskの停止
                    cancelClubSearchSaveTask();
                    // Copies lastPlayDate onto each course whose clubName matches an entry in
                    // mClubListDtoList. A null lastPlayDate never overwrites an existing one. When
                    // clubSearcList is non-null, mClubListDtoList and every clubName must also be
                    // non-null.
                    if (response.clubSearcList != null) {
                        for (CourseListDto dto : response.clubSearcList) {
                            for (ClubListDto dto_ : response.mClubListDtoList) {
                                if (dto.clubName.equals(dto_.clubName)) {
                                    if (dto_.lastPlayDate != null) {
                                        dto.lastPlayDate = dto_.lastPlayDate;
                                    }
                                }
                            }
                        }
                    }
                    // A fresh save task is created for each successful response. The old one has
                    // already been cancelled above.
                    mClubSearchSaveTask = new ClubSearchSaveTask(mCourseCassetteDao, this);

                    //SiteCatalyst
                    SiteCatalystWrapper.getInstance(getApplication()).trackGA040(mClubSearchWsRequestDto, response.resultsAvailable, isMap, isMultiplePlaceSearch, mClubSearchDto.startPlaceAddress);

                    executeClubSearchSaveTask();

                    // The available total is replaced on each response, while the returned count
                    // accumulates across pages. The load-more button is hidden once the two are
                    // equal.
                    mResultsAvailable = response.resultsAvailable;
                    mResultsReturned += response.resultsReturned;

                    setSubTitle();
                    countUpPager();
                    setEmptyView();
                    mapDrawing();

                    if (mResultsAvailable == mResultsReturned) {
                        mProgressButtonLayout.setVisibility(View.GONE);
                    } else {
                        mProgressButtonLayout.setVisibility(View.VISIBLE);
                    }
                    mProgressButton.buttonFinished(getString(R.string.ClubList_Map_add_load_label));
                    //ページネーションやソートの処理を許可

                    setListener(true);

                    // 地図表示のときは０件の場合はスナックバーを表示する。
                    if ((isMap || isMultiplePlaceSearch) && mResultsAvailable == 0) {
                        SnackBarUtils.showSnackBar(snackBarView, getResources(), getApplicationContext(), "WARNING", null, getString(R.string.empty_results));
                    }

                } else {
                    setErrorView(response);
                }
            }
            // maxSlot is taken from any non-null response, including one with an error status
            // code.
            mMaxSlot = response.maxSlot;
        } else {
            // A null response is treated as a communication failure. If nothing has loaded yet,
            // the error panel replaces the list. Otherwise the rows already loaded are handed back
            // to the fragments with the existing counts.
            if (mResultsReturned == 0) {
                if (mErrorMessagePanel.getVisibility() == View.GONE) {
                    mErrorMessagePanel.setVisibility(View.VISIBLE);
                    mClubListLinearLayout.goneProgressReading();
                    mPlanListLinearLayout.goneProgressReading();
                }
                mProgressButtonLayout.setVisibility(View.VISIBLE);
                mProgressButton.buttonFinished(getString(R.string.ClubList_Map_add_load_label));
                setSubTitleFirstError();
            } else {
                mProgressButtonLayout.setVisibility(View.VISIBLE);
                mProgressButton.buttonFinished(getString(R.string.ClubList_Map_add_load_label));
                setSubTitle();
                mClubListLinearLayout.clubSearchWsResponse(mMaxSlot, this, mResultsAvailable, mResultsReturned, mAfterPoint,mClubSearchDto);
                mPlanListLinearLayout.clubSearchWsResponse(mMaxSlot, this, mResultsAvailable, mResultsReturned, mAfterPoint, mClubSearchDto);
            }
            // 地図表示のときは通信エラーのときはスナックバーを表示する。
            if (isMap || isMultiplePlaceSearch) {
                //通信エラー
                SnackBarUtils.showSnackBar(snackBarView, getResources(), getApplicationContext(), "ERROR",
                        "通信に失敗しました。", "再度アクセスし直してください。");
            }
            setListener(true);
        }

        //メニューの使用を許可
        mClublistMenuStatus = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mMySearchConditionDao == null) {
            mMySearchConditionDao = new MySearchConditionDao(ClubListActivity.this);
        }

        mSearchDescription = false;

        //選択された情報を保存しFragmentの情報を書き直す
        if (intent == null) {
            return;
        }

        if (intent.getStringExtra(SearchManager.QUERY) == null) {
            return;
        }

        // Queries longer than 50 characters are rejected with a toast, and the current condition
        // is left unchanged.
        if (intent.getStringExtra(SearchManager.QUERY).length() > 50) {
            ToastUtil.showToast(ClubListActivity.this, "ゴルフ場名は50文字以内で入力してください。");
            return;
        }

        //フリーワードは50文字分
        mClubSearchDto.clubName = intent.getStringExtra(SearchManager.QUERY);
        // This assigns the same object rather than a copy, so clearing sort also clears it on
        // mClubSearchDto.
        mClubSearchWsRequestDto = mClubSearchDto;
        mClubSearchWsRequestDto.sort = null;
        //リクエスト発行
        resetRequest();
        clubSearchRequest(false);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    @Override
    public void onClick(View view) {
        // Every view in this chain only responds while mClublistMenuStatus is true. The blocks
        // after it (retry, map/list switch, detail route, consider list, checkboxes) run whatever
        // that flag is.
        if (mClublistMenuStatus) {
            // 半透明の背景をタップした場合、初回案内を閉じる
            if (view.equals(mTransBackGround)) {
                if (mFirstVisitLayout.getVisibility() == View.VISIBLE) {
                    closeFirstVisit();
                    // 検討リストの初回案内を表示
                    openConsiderListFirstVisit();
                }
                // This check runs after the block above in the same tap. It sees whatever
                // visibility openConsiderListFirstVisit has just left.
                if (mConsiderListFirstVisitLayout.getVisibility() == View.VISIBLE) {
                    closeConsiderListFirstVisit();
                }
            } else if (view.equals(mFirstVisitLayout)) {
                // Returning here skips every later block and super.onClick. A tap on the landing
                // layout itself does nothing, so it does not fall through to the background
                // handler.
                return;
            } else if (view.equals(mProgressButtonLayout)) {
                // 追加読込
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionMapAdditionalLoad(isMultiplePlaceSearch);
                setListener(false);
                mProgressButton.buttonActivated(getString(R.string.ClubList_Map_now_load_label));
                mErrorMessagePanel.setVisibility(View.GONE);
                mClubListLinearLayout.showProgressReading();
                mPlanListLinearLayout.showProgressReading();
                // Unlike the retry and filter paths, there is no resetRequest here, so the current
                // request state carries over to the additional load.
                clubSearchWsRequest();
            } else if (view.equals(mZoomOutBtn)) {
                setListener(false);
                zoomOutButton();
            } else if (view.equals(mClubCassette)) {
                // フォーカスされているゴルフ場を選択したことにする
                setListener(false);
                if (isMultiplePlaceSearch) {
                    SiteCatalystWrapper.getInstance(this.getApplication()).trackActionTapGolfClubInfo();
                }
                if (mFocusMarker != null) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> tag = (HashMap<String, Object>) mFocusMarker.getTag();
                    CourseListDto selectCourseListDto = null;
                    if (tag != null && tag.get(CourseListDto.class.getCanonicalName()) != null) {
                        selectCourseListDto = (CourseListDto) tag.get(CourseListDto.class.getCanonicalName());
                    }
                    if (selectCourseListDto != null) {
                        // This writes into the DTO held by the marker tag, so the value stays on
                        // that object after this tap.
                        selectCourseListDto.kindOfCassette = 26;
                        this.onListCourseItemClickListener(selectCourseListDto);
                    }
                }
            } else if (view.equals(mConditionChangeBtnA) || view.equals(mConditionChangeBtnX)) {
                //検索条件設定画面を表示
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionSearchConditionChangePatternA();
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionClickCondition();
                actionOrder(SearchConditionActivity.class, "6", REQUEST_SEARCH_CHANGE);
            } else if (view.equals(mConditionChangeBtnForMapA)) {
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionSearchConditionChangePatternA();
                if (isMultiplePlaceSearch) {
                    // Multi-place search passes "19" where the single-place path passes "6".
                    actionOrder(SearchConditionActivity.class, "19", REQUEST_SEARCH_CHANGE);
                } else {
                    actionOrder(SearchConditionActivity.class, "6", REQUEST_SEARCH_CHANGE);
                }
            } else if (view.equals(mImageRFloatingCouponClose)) {
                // クーポン展開設定
                couponOpenAnimation();
            } else if (view.equals(mImageIcRCouponClose)) {
                // クーポン閉じる設定
                mIsAutoClose = false;
                // A manual close turns off mIsAutoClose. Taking the coupon below closes it without
                // touching that flag.
                couponCloseAnimation();
            } else if (view.equals(mLinearCouponText)) {
                // クーポン取得
                onFloatingCoupon(mFloatingCouponResponseType.floatingCoupon.rCoupon);
                couponCloseAnimation();
            }
            else if (view.equals(mViewNarrowingMenu)) {
                // ソート&絞込みのトラッキング
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionSortAndNarrowDownPatternA();
                viewSortNarrowingDownMenuBottomSheetDialog(false);
            } else if (view.equals(mViewSortNarrowingMenu) ||
                view.equals(mViewSortNarrowingMenuX)) {
                // ソート&絞込みのトラッキング
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionSortAndNarrowDownPatternA();
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionClickSort();
                // The sort buttons pass true and send an extra sort tracking event. The narrowing
                // button passes false.
                viewSortNarrowingDownMenuBottomSheetDialog(true);
            } else if (view.equals(mPopularOrderCassette)) {
                //人気順ボタンを選択した場合
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                // Sort codes are not in button order: popular "1", evaluation "2", near "3", cheap
                // "4". The value is only stored here. Exactly one radio image is left on.
                sortOrder = "1";
            } else if (view.equals(mHighEvaluationOrderCassette)) {
                //評価順ボタンを選択した場合
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                sortOrder = "2";
            } else if (view.equals(mCheapChargeOrderCassette)) {
                //安い順ボタンを選択した場合
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                sortOrder = "4";
            } else if (view.equals(mNearFromIcOrderCassette)) {
                //近い順ボタンを選択した場合
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                sortOrder = "3";
            } else if (view.equals(mSortNarrowingDownSettingButton)) {
                // 設定ボタン選択時の動作
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionChangeSort();
                // Settings are applied before the dialog is dismissed.
                sortNarrowingDownSetting();
                mSortNarrowingDownMenuBottomSheetDialog.dismiss();
            } else if (view.equals(mChangeViewMarkerBtn)) {
                // Toggles between "1" and "2". Any other value, null included, leaves the mode and
                // icon as they are, but the markers are still redrawn.
                if ("1".equals(mViewMarkerMode)) {
                    mViewMarkerMode = "2";
                    mChangeViewMarkerBtn.setImageResource(R.drawable.ic_view_price);
                } else if ("2".equals(mViewMarkerMode)) {
                    mViewMarkerMode = "1";
                    mChangeViewMarkerBtn.setImageResource(R.drawable.ic_view_club_name);
                }

                setDefaultMarker();
            }
            //検索範囲50kmを選択した時
            else if (view.equals(mRadius50kmCassette)) {
                mRadius50kmRadioImage.setImageResource(R.drawable.bt_radio_on);
                mRadius100kmRadioImage.setImageResource(R.drawable.bt_radio_off);
                mRadius150kmRadioImage.setImageResource(R.drawable.bt_radio_off);
                // Like sortOrder, the radius is only recorded here as a string in km.
                mSelectRadius = "50";
            }
            //検索範囲100kmを選択した時
            else if (view.equals(mRadius100kmCassette)) {
                mRadius50kmRadioImage.setImageResource(R.drawable.bt_radio_off);
                mRadius100kmRadioImage.setImageResource(R.drawable.bt_radio_on);
                mRadius150kmRadioImage.setImageResource(R.drawable.bt_radio_off);
                mSelectRadius = "100";
            }
            //検索範囲150kmを選択した時
            else if (view.equals(mRadius150kmCassette)) {
                mRadius50kmRadioImage.setImageResource(R.drawable.bt_radio_off);
                mRadius100kmRadioImage.setImageResource(R.drawable.bt_radio_off);
                mRadius150kmRadioImage.setImageResource(R.drawable.bt_radio_on);
                mSelectRadius = "150";
            }
        }

        // 通信エラー
        if (view.getId() == R.id.ReadErrorButton) {
            mErrorMessagePanel.setVisibility(View.GONE);
            mClubListLinearLayout.showProgressReading();
            mPlanListLinearLayout.showProgressReading();
            resetRequest();
            wsRequest();
        } else if (view.equals(mPushModalButton)) {
            // プッシュモーダルクローズ
            closePushModal();
        } else if (view.equals(mIconMap)) {
            //検索モード切り替えボタンを押した時
            //Map切り替えが選択されたTrackingを送る
            SiteCatalystWrapper.getInstance(this.getApplication()).trackActionMapChange();

            boolean isPatternA = FirebaseRemoteConfigUtil.abPatternCheck(
                FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A");
            // Runs only for A/B pattern A without point-up. The map view shows the narrowing panel
            // and syncs its own pair of checkboxes from mClubSearchDto. planKbn "2" means instant
            // reserve, and a non-empty favoriteClubIds means favourites.
            if (isPatternA && !mIsPointUp) {
                mSearchNarrowDownLayout.setVisibility(View.VISIBLE);
                mCheckBoxInstantReserve.setChecked("2".equals(mClubSearchDto.planKbn));
                mCheckboxFavorite.setChecked(!mClubSearchDto.favoriteClubIds.isEmpty());
            }
            setListener(false);
            mapButton();

            // Tracked after mapButton, so isMap carries the value mapButton leaves.
            SiteCatalystWrapper.getInstance(this.getApplication()).trackGA040(
                mClubSearchWsRequestDto, mResultsAvailable, isMap, isMultiplePlaceSearch, mClubSearchDto.startPlaceAddress);
        } else if (view.equals(mIconList)) {
            //List切り替えが選択されたTrackingを送る
            SiteCatalystWrapper.getInstance(this.getApplication()).trackActionMapBack();

            boolean isPatternA = FirebaseRemoteConfigUtil.abPatternCheck(
                FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A");
            // The list view hides the panel and syncs the other checkbox pair, so both pairs
            // reflect the same mClubSearchDto state. favoriteClubIds must not be null.
            if (isPatternA && !mIsPointUp) {
                mSearchNarrowDownLayout.setVisibility(View.GONE);
                mInstantCheckBox.setChecked("2".equals(mClubSearchDto.planKbn));
                mFavoriteCheckBox.setChecked(!mClubSearchDto.favoriteClubIds.isEmpty());
            }
            setListener(false);
            listButton();

            // Tracked after listButton, so isMap carries the value listButton leaves.
            SiteCatalystWrapper.getInstance(this.getApplication()).trackGA040(
                mClubSearchWsRequestDto, mResultsAvailable, isMap, isMultiplePlaceSearch, mClubSearchDto.startPlaceAddress);
        }

        if (view.equals(mViewAllPlan)) {
            // コース詳細画面へ遷移
            Intent intent = new Intent(this, CourseDetailActivity.class);
            // Extras are keyed by canonical class name. startTab 1 is passed to
            // CourseDetailActivity.
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
            intent.putExtra(CourseListDto.class.getCanonicalName(), selectCourseListDto);
            intent.putExtra("startTab", 1);
            this.goToCourseDetail(intent);
        }

        if (view.equals(mViewDetailRoute) && selectClubListDto != null) {
            // 経路の詳細を表示するカスタムマップを表示する

            mDetailRouteBtn.setChecked(true);
            mDetailRouteBtn.setTypeface(Typeface.DEFAULT_BOLD);
            mDetailRouteBtn.setTextColor(getColor(R.color.golf_white));
            mRouteTimeBtn.setTypeface(Typeface.DEFAULT);
            mRouteTimeBtn.setTextColor(getColor(R.color.golf_black));
            mDetailRouteTitle.setText(R.string.text_detail_route);
            mMapDetailRouteLayout.setVisibility(View.VISIBLE);
            mLinearRouteTimeLayout.setVisibility(View.GONE);
            mRouteTimeBtn.setChecked(false);

            mErrorLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            // ボトムシートを展開する
            mDetailRouteBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // A new builder per open, so the camera fits only this club's route.
            zoomOutLatLngBuilder = new LatLngBounds.Builder();

            // 目的地の座標
            destPlaceLatLng =
                new LatLng(Double.parseDouble(selectClubListDto.lat), Double.parseDouble(selectClubListDto.lng));

            // 経由地の存在有無をセット
            isPlaceWaypoint1 = "0";
            isPlaceWaypoint2 = "0";
            isPlaceWaypoint3 = "0";
            isPlaceWaypoint4 = "0";

            // 経路検索有無フラグ
            execMultiplePlaceSearch = "0";
            execStartPlace1Search = "0";
            execStartPlace2Search = "0";
            execStartPlace3Search = "0";
            execStartPlace4Search = "0";

            // 経由地有り無しフラグ
            if (mClubSearchDto.placeWaypointLatLng1_1 != null
                || mClubSearchDto.placeWaypointLatLng1_2 != null
                || mClubSearchDto.placeWaypointLatLng1_3 != null) {
                isPlaceWaypoint1 = "1";
            }

            if (mClubSearchDto.placeWaypointLatLng2_1 != null
                || mClubSearchDto.placeWaypointLatLng2_2 != null
                || mClubSearchDto.placeWaypointLatLng2_3 != null) {
                isPlaceWaypoint2 = "1";
            }

            if (mClubSearchDto.placeWaypointLatLng3_1 != null
                || mClubSearchDto.placeWaypointLatLng3_2 != null
                || mClubSearchDto.placeWaypointLatLng3_3 != null) {
                isPlaceWaypoint3 = "1";
            }

            if (mClubSearchDto.placeWaypointLatLng4_1 != null
                || mClubSearchDto.placeWaypointLatLng4_2 != null
                || mClubSearchDto.placeWaypointLatLng4_3 != null) {
                isPlaceWaypoint4 = "1";
            }

            inputRouteInfoForm1.setVisibility(View.GONE);
            inputRouteInfoForm2.setVisibility(View.GONE);
            inputRouteInfoForm3.setVisibility(View.GONE);
            inputRouteInfoForm4.setVisibility(View.GONE);

            // A fresh array of four null slots on every open, so times from a previously viewed
            // club cannot leak into the tracking string. The four rows of three via-point labels
            // are cleared for the same reason.
            mWaypointTimeList = new String[4];
            for (int i = 0; i < 4; i++) {
                mViaPoint[i][0].setText("");
                mViaPoint[i][1].setText("");
                mViaPoint[i][2].setText("");
            }

            // キャッシュが存在する場合、キャッシュから取得
            if (cacheDetailRoute.containsKey(selectClubListDto.clubId)) {
                try {
                    // アクセス情報をキャッシュから取得
                    List<String> clubAccessInfo =
                        cacheClubAccessInfo.get(selectClubListDto.clubId);
                    cacheClubAccessInfo.put(selectClubListDto.clubId, clubAccessInfo);

                    if (clubAccessInfo != null) {
                        // Only the first two access entries are ever shown. The else branch reads
                        // index 0, so a cached list must not be empty.
                        if (clubAccessInfo.size() > 1) {
                            mAccessForDetailRoute1.setText(clubAccessInfo.get(0));
                            mAccessForDetailRoute2.setText(clubAccessInfo.get(1));
                            mAccessForDetailRoute1.setVisibility(View.VISIBLE);
                            mAccessForDetailRoute2.setVisibility(View.VISIBLE);

                            mAccessImageForDetailRoute1.setVisibility(View.VISIBLE);
                            mAccessImageForDetailRoute2.setVisibility(View.VISIBLE);
                        } else {
                            mAccessForDetailRoute1.setText(clubAccessInfo.get(0));
                            mAccessForDetailRoute2.setText("");
                            mAccessForDetailRoute1.setVisibility(View.VISIBLE);
                            mAccessForDetailRoute2.setVisibility(View.GONE);

                            mAccessImageForDetailRoute1.setVisibility(View.VISIBLE);
                            mAccessImageForDetailRoute2.setVisibility(View.GONE);
                        }
                    } else {
                        mAccessForDetailRoute1.setText("");
                        mAccessForDetailRoute2.setText("");
                        mAccessForDetailRoute1.setVisibility(View.GONE);
                        mAccessForDetailRoute2.setVisibility(View.GONE);

                        mAccessImageForDetailRoute1.setVisibility(View.GONE);
                        mAccessImageForDetailRoute2.setVisibility(View.GONE);
                    }

                    // isStartStation is settled on the first element only. It starts at "1". If
                    // any start place is set without waypoints in its slot, it becomes "0" and
                    // stays "0". Otherwise the block below runs once and sets it to null, after
                    // which isEmpty skips these checks.
                    String isStartStation = "1";
                    for (GetShapeCarResponseType element
                        : Objects.requireNonNull(cacheDetailRoute.get(selectClubListDto.clubId))) {
                        setMarkerForDetailRouteMap();

                        if (!StringUtil.isEmpty(isStartStation)) {
                            if (mClubSearchDto.startPlaceLatLng1 != null && "0".equals(isPlaceWaypoint1)) {
                                isStartStation = "0";
                            }

                            if (mClubSearchDto.startPlaceLatLng2 != null && "0".equals(isPlaceWaypoint2)) {
                                isStartStation = "0";
                            }

                            if (mClubSearchDto.startPlaceLatLng3 != null && "0".equals(isPlaceWaypoint3)) {
                                isStartStation = "0";
                            }

                            if (mClubSearchDto.startPlaceLatLng4 != null && "0".equals(isPlaceWaypoint4)) {
                                isStartStation = "0";
                            }
                        }

                        // This runs at most once, on the first cached element. It adds one extra
                        // setMarkerForDetailRouteMap call and sets execMultiplePlaceSearch to "1"
                        // before the first setDetailRouteMapInfo call.
                        if ("1".equals(isStartStation)) {
                            execMultiplePlaceSearch = "1";

                            setMarkerForDetailRouteMap();

                            isStartStation = null;
                        }

                        setDetailRouteMapInfo(element);
                        // From the second element on, setDetailRouteMapInfo always sees "1". Only
                        // the first call can see "0", and only when the start-station block above
                        // did not run.
                        execMultiplePlaceSearch = "1";
                    }
                    // Joins the non-empty waypoint times with "_". For example, slots {"10", null,
                    // "25", ""} give "10_25". On this path the result is tracked even when it is
                    // empty.
                    String multipleRoute = "";
                    for (int i = 0; i < 4; i++) {
                        if (!StringUtil.isEmpty(mWaypointTimeList[i])) {
                            if (!StringUtil.isEmpty(multipleRoute)) {
                                multipleRoute = multipleRoute + "_";
                            }
                            multipleRoute = multipleRoute + mWaypointTimeList[i];
                        }
                    }
                    SiteCatalystWrapper.getInstance(this.getApplication()).trackMultipleRoute(multipleRoute);

                    // zoomOutLatLngBuilder was recreated for this open. The marker and route calls
                    // above must include at least one point, because LatLngBounds.Builder.build()
                    // throws IllegalStateException when empty. The 200 is padding in pixels around
                    // the bounds.
                    mDetailRouteMap.moveCamera(CameraUpdateFactory.newLatLngBounds(zoomOutLatLngBuilder.build(), 200));
                    // レイアウトの表示制御
                    mLoadingLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // A JSON failure while drawing from the cache is rethrown unchecked instead of
                    // being shown in mErrorLayout.
                    throw new RuntimeException(e);
                }
            } else {
                // サーバから取得
                callClubAccessInfoApi(selectClubListDto.clubId);
            }
        }

        if (view.equals(mCloseDetailRoute)) {
            //ボトムシートを下にスライドさせる
            mDetailRouteBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        // 経路表示
        if (view.equals(mDetailRouteBtn)) {
            // Both tabs are reset to the normal weight, then only the selected one is made bold.
            mDetailRouteBtn.setTypeface(Typeface.DEFAULT);
            mRouteTimeBtn.setTypeface(Typeface.DEFAULT);

            String multipleRoute = "";
            // Reads mWaypointTimeList, which is allocated only when the detail route is opened.
            // The tab buttons depend on that having happened first.
            for (int i = 0; i < 4; i++) {
                if (!StringUtil.isEmpty(mWaypointTimeList[i])) {
                    if (!StringUtil.isEmpty(multipleRoute)) {
                        multipleRoute = multipleRoute + "_";
                    }
                    multipleRoute = multipleRoute + mWaypointTimeList[i];
                }
            }
            // Unlike the cache path above, an empty route string is not tracked here.
            if (!StringUtil.isEmpty(multipleRoute)) {
                SiteCatalystWrapper.getInstance(this.getApplication())
                    .trackMultipleRoute(multipleRoute);
            }

            mDetailRouteBtn.setTypeface(Typeface.DEFAULT_BOLD);
            mDetailRouteBtn.setTextColor(getColor(R.color.golf_white));
            mRouteTimeBtn.setTextColor(getColor(R.color.golf_black));
            mDetailRouteTitle.setText(R.string.text_detail_route);
            mMapDetailRouteLayout.setVisibility(View.VISIBLE);
            mLinearRouteTimeLayout.setVisibility(View.GONE);
        } else if (view.equals(mRouteTimeBtn)) {
            mDetailRouteBtn.setTypeface(Typeface.DEFAULT);
            mRouteTimeBtn.setTypeface(Typeface.DEFAULT);
            SiteCatalystWrapper.getInstance(this.getApplication()).trackMultipleTime();
            mRouteTimeBtn.setTypeface(Typeface.DEFAULT_BOLD);
            mRouteTimeBtn.setTextColor(getColor(R.color.golf_white));
            mDetailRouteBtn.setTextColor(getColor(R.color.golf_black));
            mDetailRouteTitle.setText(R.string.text_route_time);
            mMapDetailRouteLayout.setVisibility(View.GONE);
            mLinearRouteTimeLayout.setVisibility(View.VISIBLE);
        } else if (view.equals(mZoomOutBtnForDetailRoute)) {
            // ズームアウトが押された場合
            zoomOutButtonForDetailRoute();
        }
        // 検討リストボタンが押された場合
        if (view.equals(mConsiderListButton)) {
            // 検討リストフローティングボタンのタップ
            SiteCatalystWrapper.getInstance(this.getApplication())
                .trackActionConsiderListFloating();
            SiteCatalystWrapper.getInstance(this.getApplication())
                .trackConsiderList();

            Intent intent;
            // Pattern A opens the plan list with no extras. Otherwise the search DTO is passed
            // under ConsiderListActivity's getName key.
            if (FirebaseRemoteConfigUtil.abPatternCheck(
                FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.getTestCase(),
                "A")) {
                intent = new Intent(this, ConsiderPlanListActivity.class);
            } else {
                intent = new Intent(this, ConsiderListActivity.class);
                intent.putExtra(ConsiderListActivity.class.getName(), mClubSearchDto);
            }
            startActivity(intent);
        }
        // A CheckBox has already toggled itself when onClick runs, so isChecked is the new state.
        // "2" means checked and "1" means unchecked.
        if (view.equals(mInstantCheckBox)) {
            SiteCatalystWrapper.getInstance(this.getApplication()).trackActionChangeNarrowDown();

            if (mInstantCheckBox.isChecked()) {
                mClubSearchWsRequestDto.planKbn = "2";
            } else {
                mClubSearchWsRequestDto.planKbn = "1";
            }

            // Copied back into mClubSearchDto so the checkbox sync on the next map/list switch
            // matches the request.
            mClubSearchDto.planKbn = mClubSearchWsRequestDto.planKbn;

            resetRequest();
            wsRequest();
        } else if (view.equals(mFavoriteCheckBox)) {
            if (mFavoriteCheckBox.isChecked()) {
                setFavoriteClubIdsOfRequestParameter();
                // If no favourite ids are found, the box is reverted and neither tracking nor a
                // request happens.
                if (mClubSearchWsRequestDto.favoriteClubIds.isEmpty()) {
                    mFavoriteCheckBox.setChecked(false);
                } else {
                    SiteCatalystWrapper.getInstance(this.getApplication()).trackActionChangeNarrowDown();
                    resetRequest();
                    wsRequest();
                }
            } else {
                SiteCatalystWrapper.getInstance(this.getApplication()).trackActionChangeNarrowDown();

                // Unchecking clears the ids in place and always re-runs the search.
                mClubSearchWsRequestDto.favoriteClubIds.clear();

                resetRequest();
                wsRequest();
            }
        } else if (view.equals(mInstantCheckBoxText)) {
            // The label is not the checkbox, so it toggles the box itself before applying the same
            // rule as the box.
            mInstantCheckBox.setChecked(!mInstantCheckBox.isChecked());
            SiteCatalystWrapper.getInstance(this.getApplication()).trackActionChangeNarrowDown();

            if (mInstantCheckBox.isChecked()) {
                mClubSearchWsRequestDto.planKbn = "2";
            } else {
                mClubSearchWsRequestDto.planKbn = "1";
            }

            mClubSearchDto.planKbn = mClubSearchWsRequestDto.planKbn;

            resetRequest();
            wsRequest();
        } else if (view.equals(mFavoriteCheckBoxText)) {
            mFavoriteCheckBox.setChecked(!mFavoriteCheckBox.isChecked());
            // Same rule as tapping the box: an empty favourite list reverts the tick without a
            // request.
            if (mFavoriteCheckBox.isChecked()) {
                setFavoriteClubIdsOfRequestParameter();
                if (mClubSearchWsRequestDto.favoriteClubIds.isEmpty()) {
                    mFavoriteCheckBox.setChecked(false);
                } else {
                    SiteCatalystWrapper.getInstance(this.getApplication())
                        .trackActionChangeNarrowDown();
                    resetRequest();
                    wsRequest();
                }
            } else {
                SiteCatalystWrapper.getInstance(this.getApplication())
                    .trackActionChangeNarrowDown();

                mClubSearchWsRequestDto.favoriteClubIds.clear();

                resetRequest();
                wsRequest();
            }
        }
        // Always reached except through the early return for the landing layout.
        super.onClick(view);
    }

    @Override
    public void onDialogItemClick(int dialogId, int position) {
        // dialogId is not checked, so positions 0 to 3 from any dialog wired to this listener are
        // taken as the sort rows built in buttonSortOrder. Each case dismisses the dialog and
        // clears mShowDialog before applying the new order.
        switch (position) {
            case 0:
                dialogFragment.dismiss();
                mShowDialog = false;
                this.menuPopularOrder();
                break;

            case 1:
                dialogFragment.dismiss();
                mShowDialog = false;
                this.menuHighEvaluation();
                break;

            case 2:
                dialogFragment.dismiss();
                mShowDialog = false;
                this.menuCheapCharge();
                break;

            case 3:
                dialogFragment.dismiss();
                mShowDialog = false;
                this.menuNearFromIC();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSubstituteDismiss(int dialogID) {
        // The dialog flag is cleared and listeners are re-enabled before the parent handles the
        // dismiss.
        this.mShowDialog = false;
        setListener(true);
        super.onSubstituteDismiss(dialogID);
    }

    /**
     * 並び順ボタン・押下処理
     */
    private void buttonSortOrder() {
        final ArrayList<String> contents = new ArrayList<>();
        contents.add(0, getString(R.string.Clublist_Menu_PopularOrder_Label));
        contents.add(1, getString(R.string.Clublist_Menu_HighEvaluation_Label));
        contents.add(2, getString(R.string.Clublist_Menu_CheapCharge_Label));
        contents.add(3, getString(R.string.Clublist_Menu_NearFromIC_Label));

        int row = 0;
        // Maps the sort code to its dialog row. Codes "1" to row 0, "2" to row 1, "4" to row 2 and
        // "3" to row 3. A null or unknown code selects row 0. Rows must match the order of the
        // contents list built above.
        if (this.mClubSearchWsRequestDto.sort == null) {
            row = 0;
        } else if ("1".equals(this.mClubSearchWsRequestDto.sort)) {
            row = 0;
        } else if ("4".equals(this.mClubSearchWsRequestDto.sort)) {
            row = 2;
        } else if ("2".equals(this.mClubSearchWsRequestDto.sort)) {
            row = 1;
        } else if ("3".equals(this.mClubSearchWsRequestDto.sort)) {
            row = 3;
        }

        dialogFragment = AbstractDialogFragment.newInstance(this);
        dialogFragment.setTitle("並び替え")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(2)
                .setContents(contents, row)
                .setItemClickListener(1, this)
                .setCanceledOnTouchOutside(true)
                .showDialog(getSupportFragmentManager());
        setListener(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that arrive while the activity is finishing are dropped before any state is
        // touched.
        if (isFinishing()) {
            return;
        }

        /** 各機能ごとの処理 */
        if (requestCode == LOGIN_PERMISSION_REQUEST) {
            return;
        } else if (requestCode == 10001
                && mIsOnFloatingCoupon) {
            // The flag is cleared before navigating, so only the first 10001 result after the
            // floating coupon was opened goes to the coupon page. Without the flag, 10001 falls
            // through to the search handling below.
            mIsOnFloatingCoupon = false;
            goToCouponNative(mFloatingCouponResponseType.floatingCoupon.rCoupon);
            return;
        }

        mSearchDescription = false;
        if (mMySearchConditionDao == null) {
            mMySearchConditionDao = new MySearchConditionDao(this);
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == LOGIN_REQUEST_FROM_COUPON) {
                // クーポン利用方法ページ表示

                WebPageActivity.Param param = new WebPageActivity.Param();
                // Builds protocol + "<site domain>/gccoupon/?id=<mUrlCd>". mUrlCd must already
                // hold the club's code when this result arrives.
                param.url = WsSettings.getApiProtocol(getApplicationContext()) +
                        MessageFormat.format("{0}/gccoupon/?id={1}",
                                WsSettings.getSiteDomain(ClubListActivity.this), mUrlCd);

                Intent intent = new Intent(ClubListActivity.this, WebPageActivity.class);
                intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
                startActivity(intent);

                return;
            } else if (requestCode == REQUEST_CONSIDER_LIST_SNACK) {
                if (planListForMapRecyclerAdapter != null ) {
                    planListForMapRecyclerAdapter.notifyDataSetChanged();
                }
                return;
            }

            if (requestCode == REQUEST_HISTORY) {
                // 日付関連の条件のみ、保持していた値を引き継ぐ
                if (mClubSearchDto != null) {
                    String dateStr = mClubSearchDto.searchDate;
                    String playAroundDays = mClubSearchDto.playAroundDays;
                    String searchYmdType = mClubSearchDto.searchYmdType;
                    mClubSearchDto = data.getParcelableExtra(
                            ClubSearchDto.class.getCanonicalName());
                    mClubSearchDto.searchDate = dateStr;
                    mClubSearchDto.playAroundDays = playAroundDays;
                    mClubSearchDto.searchYmdType = searchYmdType;
                } else {
                    mClubSearchDto = data.getParcelableExtra(
                            ClubSearchDto.class.getCanonicalName());
                }
            } else {
                mClubSearchDto = data.getParcelableExtra(
                        ClubSearchDto.class.getCanonicalName());
                setDefaultSpecialPrefecture();
            }

            // The result intent must carry a ClubSearchDto, because it is dereferenced here. A
            // missing sort falls back to the stored "sortCondition", or "1" (popular order) when
            // nothing is stored.
            if (mClubSearchDto.sort == null) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                String sortCondition = sharedPref.getString("sortCondition", "1");
                mClubSearchDto.sort = sortCondition;
            }
            // From here mClubSearchWsRequestDto and mClubSearchDto refer to the same object, so a
            // later write through either field shows in both. This holds until another result
            // assigns a new DTO.
            mClubSearchWsRequestDto = mClubSearchDto;
            mClubSearchWsRequestDto.sort = mClubSearchDto.sort;
            mClubSearchWsRequestDto.planKbn = mClubSearchDto.planKbn;
            mClubSearchWsRequestDto.favoriteClubIds = mClubSearchDto.favoriteClubIds;

            // Request state is reset before the new search is issued, and the condition is saved
            // only after the search has started.
            resetRequest();

            // 検索(新規WSリクエスト)
            clubSearchRequest(false);
            insertSearchCondition();

            setListener(true);

            // Code 6 also chains straight into actionOrder with SearchConditionActivity, extra "6"
            // and request code 7, after the new search has been sent.
            if (requestCode == REQUEST_SEARCH_DESCRIPTION) {
                actionOrder(SearchConditionActivity.class, "6", REQUEST_SEARCH_CHANGE);
            }

        } else if (resultCode == RESULT_CANCELED) {
            // On cancel, code 1 still redraws both list fragments and, when built, the map plan
            // adapter. Code 28 redraws only the map adapter.
            if (requestCode == REQUEST_COURSE_DETAIL) {
                mClubListLinearLayout.updateAdapter();
                mPlanListLinearLayout.updateAdapter();
                if (planListForMapRecyclerAdapter != null ) {
                    planListForMapRecyclerAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_WEB_VIEW) {
                if (planListForMapRecyclerAdapter != null) {
                    planListForMapRecyclerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onListFooterViewClick(View view) {
        // WSリクエスト
        setListener(false);
        clubSearchWsRequest();
    }

    @Override
    public void onSearchConditionsVisible(boolean enabled) {

        // Only AB pattern "A" combined with point-up mode, or any pattern other than "A", uses the
        // up/down pair keyed on layoutConditionX visibility. The other path uses the hide/show
        // pair keyed on mIsHidden. Both pairs are redefined on every call.
        if (FirebaseRemoteConfigUtil.abPatternCheck(
                FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
            if (mIsPointUp) {
                // animationを定義
                setDownAnimation();
                setUpAnimation();

                if (enabled) {
                    if (layoutConditionX.getVisibility() == View.INVISIBLE &&
                            isAnimationRunning()) {
                        mValueAnimatorDown.start();
                    }
                } else {
                    if (layoutConditionX.getVisibility() == View.VISIBLE &&
                            isAnimationRunning()) {
                        mValueAnimatorUp.start();
                    }
                }
            } else {
                // animationを定義
                initHideAnimation();
                initShowAnimation();

                if (enabled) {
                    if (mIsHidden && isAnimationRunning()) {
                        // mIsHidden flips before the animation starts, so repeated calls in the
                        // same direction are ignored. Any opposite animation still running is
                        // cancelled, so two animators never drive the view at once.
                        mIsHidden = false;

                        if (mValueAnimatorHide != null && mValueAnimatorHide.isRunning()) {
                            mValueAnimatorHide.cancel();
                        }

                        mValueAnimatorShow.start();
                    }
                } else {
                    if (!mIsHidden && isAnimationRunning()) {
                        mIsHidden = true;

                        if (mValueAnimatorShow != null && mValueAnimatorShow.isRunning()) {
                            mValueAnimatorShow.cancel();
                        }

                        mValueAnimatorHide.start();
                    }
                }
            }
        } else {
            // animationを定義
            setDownAnimation();
            setUpAnimation();

            if (enabled) {
                if (layoutConditionX.getVisibility() == View.INVISIBLE &&
                        isAnimationRunning()) {
                    mValueAnimatorDown.start();
                }
            } else {
                if (layoutConditionX.getVisibility() == View.VISIBLE &&
                        isAnimationRunning()) {
                    mValueAnimatorUp.start();
                }
            }
        }
     }

    @Override
    public void onListItemClickCalendarSlot(CalendarDto calendarDto) {
        setListener(false);

        String ymd;
        // A slot date written with 月 and 日 loses both characters and gets a four-digit year added
        // in front. For example "12月05日" becomes the year followed by "1205". The year is taken
        // from tomorrow's date, so on the last day of a year the next year is used.
        if (calendarDto.ymd.matches(".*月.*")) {
            String year = JGFDateUtils.format(JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date())), "yyyy");
            ymd =  year + calendarDto.ymd.replace("月", "").replace("日", "");
        } else {
            ymd =  calendarDto.ymd;
        }

        // Flags "1" and "2" go to reservation, "3" to a reservation request and "4" to a cancel. A
        // null or other flag does nothing after listeners were switched off above.
        if (calendarDto.reserveFlg != null) {
            if ("1".equals(calendarDto.reserveFlg)
                    || "2".equals(calendarDto.reserveFlg)) {
                reservation(calendarDto, ymd);
            } else if ("3".equals(calendarDto.reserveFlg)) {
                requestReservation(calendarDto, ymd);
            } else if ("4".equals(calendarDto.reserveFlg)) {
                cancelReservation(calendarDto, ymd);
            }
        }
    }

    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount) {
        // The next page is requested only when the current offset has not already been requested
        // and mResponseCount is zero. The first visible row must also have moved, and
        // requestStatus must accept the club count.
        if (this.mRequestOffset != this.mOffset && this.mResponseCount == 0) {
            CourseCassetteDao dao = mCourseCassetteDao;
            int clubcount = dao.findByClubCount();

            if (firstVisibleItem != mPriorFirst
                    && requestStatus(clubcount)) {
                // mPriorFirst is stored before the request, so further scroll events at the same
                // first row cannot start another request. It starts at -1, so the first qualifying
                // scroll always passes.
                this.mPriorFirst = firstVisibleItem;

                clubSearchWsRequest();
            }
        }
    }

    @Override
    public void onListCourseItemClickListener(CourseListDto courseModel) {
        setListener(false);

        // Cassette kind 10 opens course detail on tab 0, and kinds 24, 25 and 26 open it on tab 1.
        // Other kinds go to the plan calendar when a feature id and a start or end date are set.
        // Otherwise they go to the one-day cassette.
        if (courseModel.kindOfCassette == 10) {
            Intent intent = new Intent(ClubListActivity.this,
                    CourseDetailActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
            intent.putExtra(CourseListDto.class.getCanonicalName(), courseModel);
            intent.putExtra("startTab", 0);
            goToCourseDetail(intent);
        } else if (courseModel.kindOfCassette == 25) {
            Intent intent = new Intent(ClubListActivity.this,
                    CourseDetailActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
            intent.putExtra(CourseListDto.class.getCanonicalName(), courseModel);
            intent.putExtra("startTab", 1);
            goToCourseDetail(intent);
        } else if (courseModel.kindOfCassette == 24) {
            Intent intent = new Intent(ClubListActivity.this,
                    CourseDetailActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
            intent.putExtra(CourseListDto.class.getCanonicalName(), courseModel);
            intent.putExtra("startTab", 1);
            goToCourseDetail(intent);
        } else if (courseModel.kindOfCassette == 26) {
            Intent intent = new Intent(ClubListActivity.this,
                    CourseDetailActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
            intent.putExtra(CourseListDto.class.getCanonicalName(), courseModel);
            intent.putExtra("startTab", 1);

            goToCourseDetail(intent);
        } else if ((mClubSearchDto.featureId != null) && (mClubSearchDto.startYmd != null || mClubSearchDto.endYmd != null)) {
            requestPlanCalendar(courseModel.plan.planDetailId, courseModel.urlCd);
        } else {
            // 1day
            onClickOneDayCassette(courseModel);
        }
    }

    @Override
    public void onClickPointUpConditionButton(String afterPoint) {
        // The chosen point is written to both DTOs and to mAfterPoint. Request state is then
        // reset, so the search restarts under the new condition.
        mClubSearchWsRequestDto.afterPoint = afterPoint;
        mClubSearchDto.afterPoint = afterPoint;
        mAfterPoint = afterPoint;

        resetRequest();

        wsRequest();
    }

    @Override
    public void onClickPointUpNoticeLink() {
        Uri uri = Uri.parse(
                WsSettings.getApiProtocol(getApplicationContext()) +
                WsSettings.getSiteDomain(ClubListActivity.this) + "/campaign/rsw_pointup_notice/");

        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = uri.toString();

        Intent intent = new Intent(ClubListActivity.this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivity(intent);
    }

    @Override
    public void onClickPointUpPlanButton(CourseListDto courseModel) {
        final Intent intent = new Intent(this, PointUpPlanListActivity.class);
        intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
        intent.putExtra(CourseListDto.class.getCanonicalName(), courseModel);

        startActivity(intent);
    }

    @Override
    public void onSiteCatalyst(final String planId) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionReadPlan(planId);
    }

    @Override
    public void onMapClick(LatLng latLng) {

        // The cassette is hidden both by visibility and by bottom sheet state, so it cannot be
        // dragged back after a map tap.
        mClubCassette.setVisibility(View.GONE);
        mClubCassetteBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Padding is skipped while no map has been assigned.
        if (mMap != null) {
            setDefaultMarker();

            // マップの余白設定
            int sidePadding = DisplayUtils.dipToPx(this, 10);
            int bottomPadding = 0;
            int topPadding = DisplayUtils.dipToPx(this, 33); // マップ上部余白

            // The top padding grows when the progress button strip is shown. For example 33dp plus
            // 40dp gives 73dp. The bottom padding stays 0 because the cassette sheet has just been
            // hidden.
            if (mProgressButtonLayout.getVisibility() == View.VISIBLE) {
                topPadding += DisplayUtils.dipToPx(this, 40);
            }
            mMap.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
        }
    }


    @Override
    public boolean onMarkerClick(final Marker marker) {
        if (mMap == null)
            return false;

        // Tapping the marker that is already focused returns false, so the map's default click
        // handling runs and the highlighted marker is not rebuilt.
        if (marker.equals(mFocusMarker)) {
            return false;
        }

        mFocusMarker = marker;

        HashMap<String,Object> hashMap=null;
        LatLng focusPosition=null;
        if (mFocusMarker!=null) {
            hashMap = (HashMap<String, Object>) mFocusMarker.getTag();
            focusPosition = mFocusMarker.getPosition();
        }

        MarkerOptions options = setDefaultMarker();

        if (ObjectUtils.notEqual(hashMap, null) && focusPosition!=null) {

            // クリックされた位置の既存マーカーを削除
            if (!CollectionUtils.isEmpty(mMarkerList)) {
                // Removes only the first marker at the tapped position, so the highlighted copy
                // added below does not sit on top of the plain one.
                for (Marker mapMarker : mMarkerList) {
                    if (mapMarker.getPosition().equals(focusPosition)) {
                        mapMarker.remove();
                        break;
                    }
                }
            }

            ClubListDto clubListDto = null;
            CourseListDto courseListDto = null;
            if (hashMap!=null) {
                if (hashMap.get(ClubListDto.class.getCanonicalName())!=null){
                    clubListDto = (ClubListDto) hashMap.get(ClubListDto.class.getCanonicalName());
                }

                if (hashMap.get(CourseListDto.class.getCanonicalName())!=null){
                    courseListDto = (CourseListDto) hashMap.get(CourseListDto.class.getCanonicalName());
                }
            }

            // The bottom sheet is filled only when the tag holds both a club and a course.
            if (clubListDto != null && courseListDto !=null) {
                this.viewClubCassetteBottomSheet(clubListDto,courseListDto);
            }

            options.position(focusPosition);
            IconGenerator iconGenerator = new IconGenerator(ClubListActivity.this);
            // With no background, the icon is just the inflated parts_marker view.
            iconGenerator.setBackground(null);

            View markerView = getLayoutInflater().inflate(R.layout.parts_marker, null);
            FrameLayout frameLayout = (FrameLayout) markerView.findViewById(R.id.marker_image);
            frameLayout.setBackgroundResource(R.drawable.pin_current);

            TextView mTextMarkerName = (TextView) markerView.findViewById(R.id.marker_text);
            TextView mTextMarkerScore = (TextView) markerView.findViewById(R.id.marker_score);

            if (clubListDto != null) { // clicked marker
                mTextMarkerName.setText(setMarkerLabelText(clubListDto.planList, clubListDto.clubName));
                SpannableStringBuilder markerLabel = setMarkerScore(clubListDto.score);
                mTextMarkerScore.setText(markerLabel.subSequence(0, markerLabel.length()));
            }
            mTextMarkerName.setTextColor(ContextCompat.getColor(ClubListActivity.this, R.color.golf_main_green));
            mTextMarkerScore.setTextColor(ContextCompat.getColor(ClubListActivity.this, R.color.golf_main_green));

            //Set clip
            if(mClipDao == null){
                mClipDao = new ClipDao(ClubListActivity.this);
            }

            mClipDtoList = mClipDao.findAll();
            for (ClipDto clipDto : mClipDtoList) {
                if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.clubId) && clubListDto.clubId.equals(clipDto.clubId)) {
                    mTextMarkerName.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.okiniiri_grn_14, null), null, null, null);
                    mTextMarkerName.setCompoundDrawablePadding(DisplayUtil.dipToPx(ClubListActivity.this, 2));
                }
            }

            iconGenerator.setContentView(markerView);

            Bitmap icon = iconGenerator.makeIcon();
            options.icon(BitmapDescriptorFactory.fromBitmap(icon));

            // mFocusMarker now points to the new highlighted marker, not the tapped one. The tag
            // is copied onto it so a later tap still finds both DTOs.
            mFocusMarker = mMap.addMarker(options);
            mFocusMarker.setTag(hashMap);
            // Draws the focused marker above the others, which keep the default z-index of 0.
            mFocusMarker.setZIndex(1.0f);
            // The new marker is added to mMarkerList, so onMapLoaded makes it visible along with
            // the rest.
            mMarkerList.add(mFocusMarker);

            //Show info window
            mFocusMarker.showInfoWindow();

            //Set new content
            if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.path)) {
                mClubPhoto.setUri(clubListDto.path);
                mClubPhoto.setDefaultImageId(R.drawable.image_failed_100_100);
                mClubPhoto.setAutoFit(true);
                mClubPhoto.show(false, false);
            }

            if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.clubName)) {
                mClubName.setText(clubListDto.clubName);
                mClubNameForDetailRoute.setText(clubListDto.clubName);
            }

            if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.address)) {
                mClubAddressForDetailRoute.setText((clubListDto.prefectureName != null ? clubListDto.prefectureName : "") + clubListDto.address);
            }

            if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.score)) {
                // score must be a numeric string here; Float.parseFloat throws
                // NumberFormatException otherwise.
                mRatingClub.setRating(Float.parseFloat(clubListDto.score));
                mRatingClub.setVisibility(View.VISIBLE);
                mImageRating.setVisibility(View.GONE);
                mTextRating.setText(String.format(mRatingFormat, Float.parseFloat(clubListDto.score)));

            } else {
                mRatingClub.setVisibility(View.GONE);
                mImageRating.setVisibility(View.VISIBLE);
                mTextRating.setText("(-)");
            }
            if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.moveTime)) {
                String strMoveTime = "移動時間：" + clubListDto.moveTime;
                mMoveTime.setText(strMoveTime);
            } else {
                mMoveTime.setVisibility(View.GONE);
            }
            if (clubListDto != null && StringUtil.isNotEmpty(clubListDto.accessCar)) {
                mAccess.setText(clubListDto.accessCar);
                mAccess.setVisibility(View.VISIBLE);
            } else {
                mAccess.setText("");
                mAccess.setVisibility(View.GONE);
            }

            mClubCassette.setVisibility(View.VISIBLE);
            int paddingSmall = DisplayUtils.dipToPx(this,10);
            int paddingTop = DisplayUtils.dipToPx(this,33);

            // The top padding clears the progress button while it is showing. Example: 33 dp
            // alone, or 33 + 40 = 73 dp when the button is visible.
            if (mProgressButtonLayout.getVisibility() == View.VISIBLE) {
                paddingTop= paddingTop+DisplayUtils.dipToPx(this,40);
            }
            int paddingBottom = DisplayUtils.dipToPx(this,121);
            // The bottom padding leaves room for the cassette: 121 dp, or 144 dp when the
            // move-time row is visible.
            if (mMoveTime.getVisibility() == View.VISIBLE) {
                paddingBottom = DisplayUtils.dipToPx(this,144);
            }
            mMap.setPadding(paddingSmall, paddingTop, paddingSmall, paddingBottom);
            // The camera centres the tapped position inside the padded area, so the marker is not
            // hidden under the cassette.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(focusPosition));

        } else { //unclick marker
            mClubCassette.setVisibility(View.GONE);

            int paddingSmall = DisplayUtils.dipToPx(this,10);
            int paddingTop = DisplayUtils.dipToPx(this,33);

            if (mProgressButtonLayout.getVisibility() == View.VISIBLE) {
                paddingTop = paddingTop + DisplayUtils.dipToPx(this, 40);
            }
            // With the cassette hidden, no bottom padding is needed. The top padding uses the same
            // 33/73 dp rule as above.
            mMap.setPadding(paddingSmall, paddingTop, paddingSmall, 0);
        }

        return true;
    }

    @Override
    public void onMapLoaded() {

        int paddingSmall = DisplayUtils.dipToPx(this,10);
        int paddingTop = DisplayUtils.dipToPx(this,33);

        if (mProgressButtonLayout.getVisibility() == View.VISIBLE) {
            paddingTop= paddingTop+DisplayUtils.dipToPx(this,40);
        }

        int paddingBottom = 0;
        // 0 is View.VISIBLE, so bottom padding is reserved only while the cassette is shown.
        if (0== mClubCassette.getVisibility()){
            paddingBottom = DisplayUtils.dipToPx(this,121);
            if (mMoveTime.getVisibility() == View.VISIBLE){
                paddingBottom= DisplayUtils.dipToPx(this,144);
            }
        }
        mMap.setPadding(paddingSmall, paddingTop, paddingSmall, paddingBottom);

        // Markers are shown only after the map has loaded. The focused marker's info window is
        // reopened here.
        if (!CollectionUtils.isEmpty(mMarkerList)){
            for (Marker mapMarker: mMarkerList) {
                mapMarker.setVisible(true);
            }
            if (mFocusMarker!=null) {
                mFocusMarker.showInfoWindow();
            }
            // 初回のみ
            if (isFirstZoom && indexZoomLatLngBounds!=null && !defaultLatLngBounds.equals(indexZoomLatLngBounds)){
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(indexZoomLatLngBounds, 0));
                isFirstZoom = false;
            }
        }
    }

    /**
     * 検索リクエスト関連の各種フィールドの初期化
     */
    private void resetRequest() {
        // Restores the same starting values as the field declarations. -1 is used for the counts
        // and offsets that no response has set yet.
        mResultsAvailable = -1;

        mResultsReturned = 0;
        mOffset = 0;
        mRequestOffset = -1;
        mPriorFirst = -1;

        mClubListLinearLayout.clearAdapter();
        mPlanListLinearLayout.clearAdapter();

        if (mMap != null) {
            // Removes every marker from the map. mMap is still null before the map is ready.
            mMap.clear();
        }

        mClubList = new ArrayList<>();
        mCourseList = new ArrayList<>();

        //初期化
        indexZoomLatLngBounds = null;
        zoomOutLatLngBounds = null;

        // Clears the east/west/north/south edges together with both bounds, so the next search
        // starts its zoom from nothing.
        western = southern = eastern = northern = 0;
        // Re-arms the one-time zoom in onMapLoaded for the new results.
        isFirstZoom = true; //trueへ
        mFocusMarker = null;
        mClubCassette.setVisibility(View.GONE);
    }

    /**
     * Passing false detaches the click listeners from all five views, so taps on them do nothing
     * until true is passed again.
     */
    private void setListener(boolean enable) {
        if (enable) {
            mIconMap.setOnClickListener(this);
            mIconList.setOnClickListener(this);
            mProgressButtonLayout.setOnClickListener(this);
            mZoomOutBtn.setOnClickListener(this);
            mClubCassette.setOnClickListener(this);
        } else {
            mIconMap.setOnClickListener(null);
            mIconList.setOnClickListener(null);
            mProgressButtonLayout.setOnClickListener(null);
            mZoomOutBtn.setOnClickListener(null);
            mClubCassette.setOnClickListener(null);
        }
    }

    /**
     * WS Request作成.
     */
    private void clubSearchRequest(boolean flag) {
        mClubSearchWsRequestDto = null;
        // A fresh DTO is built on every search, so fields set only in one branch below (area, or
        // latitude/longitude/moveTime) never carry over from an earlier search.
        mClubSearchWsRequestDto = new ClubSearchWsRequestDto();
        mClubSearchWsRequestDto.clubName = mClubSearchDto.clubName;

        // Must run after the new DTO is created, because it writes searchDate into it.
        setSearchDateOfRequestParameter();

        mClubSearchWsRequestDto.playAroundDays = mClubSearchDto.playAroundDays;
        mClubSearchWsRequestDto.searchYmdType = mClubSearchDto.searchYmdType;
        // The search is either by area or by location and move time; only one set of fields is
        // filled.
        if (!mClubSearchDto.isMoveTime) {
            mClubSearchWsRequestDto.area = mClubSearchDto.area;
        }
        else {
            mClubSearchWsRequestDto.latitude =  mClubSearchDto.latitude ;
            mClubSearchWsRequestDto.longitude =  mClubSearchDto.longitude ;
            mClubSearchWsRequestDto.moveTime =  mClubSearchDto.moveTime ;
            mClubSearchWsRequestDto.moveTimeDescription =  mClubSearchDto.moveTimeDescription ;
        }
        mClubSearchWsRequestDto.isMoveTime = mClubSearchDto.isMoveTime;

        // Mode "3" takes its prefecture from setPrefectureForRequestParam instead of copying it
        // directly.
        if("3".equals(mClubSearchDto.mode)) {
            setPrefectureForRequestParam();
        }
        else {//default
            mClubSearchWsRequestDto.prefecture = mClubSearchDto.prefecture;
        }

        mClubSearchWsRequestDto.featureId = mClubSearchDto.featureId;
        mClubSearchWsRequestDto.minimumPrice = mClubSearchDto.minimumPrice;
        mClubSearchWsRequestDto.maxPrice = mClubSearchDto.maxPrice;
        mClubSearchWsRequestDto.startTime = mClubSearchDto.startTime;
        mClubSearchWsRequestDto.sequency = mClubSearchDto.sequency;

        mClubSearchWsRequestDto.highway = mClubSearchDto.highway;//ハイウェイ
        mClubSearchWsRequestDto.distance = mClubSearchDto.distance;

        // option stays null unless at least one source list exists. Included and excluded options
        // go into the same list.
        if (mClubSearchDto.option != null || mClubSearchDto.excludesOption != null) {
            mClubSearchWsRequestDto.option = new ArrayList<>();
            if (mClubSearchDto.option != null) {
                //オプション
                mClubSearchWsRequestDto.option.addAll(mClubSearchDto.option);
            }
            if (mClubSearchDto.excludesOption != null) {
                //次のオプションを除く
                mClubSearchWsRequestDto.option.addAll(mClubSearchDto.excludesOption);
            }
        }
        //プランを絞込
        mClubSearchWsRequestDto.planKbn = mClubSearchDto.planKbn;

        mClubSearchWsRequestDto.photoSize = mClubSearchDto.photoSize;
        mClubSearchWsRequestDto.sort = mClubSearchDto.sort;
        mClubSearchWsRequestDto.offset = mClubSearchDto.offset;
        mClubSearchWsRequestDto.calendarType = mClubSearchDto.calendarType;
        mClubSearchWsRequestDto.count = mClubSearchDto.count;

        mClubSearchWsRequestDto.startYmd = mClubSearchDto.startYmd;
        mClubSearchWsRequestDto.endYmd = mClubSearchDto.endYmd;

        mClubSearchWsRequestDto.favoriteClubIds = mClubSearchDto.favoriteClubIds;
        // This must stay after the isMoveTime branch. A false flag drops area even when it was
        // copied above.
        if(flag == false) {
            mClubSearchWsRequestDto.area = null;
        }

        mClubSearchWsRequestDto.discount = mClubSearchDto.discount;
        // The multi-point latitude, longitude and radius are sent only for a multiple-place
        // search; otherwise they are null.
        if (isMultiplePlaceSearch){
            mClubSearchWsRequestDto.multiplePointLat = mClubSearchDto.multiplePointLat;
            mClubSearchWsRequestDto.multiplePointLng = mClubSearchDto.multiplePointLng;
            mClubSearchWsRequestDto.radius = mClubSearchDto.radius;
        } else {
            mClubSearchWsRequestDto.multiplePointLat = null;
            mClubSearchWsRequestDto.multiplePointLng = null;
            mClubSearchWsRequestDto.radius =  null;
        }
        // Sends the request only after every field above has been filled in.
        wsRequest();
    }

    private void setSearchDateOfRequestParameter() {
        // 開始日・終了日の指定が無い場合のみ検索日を設定
        if (mClubSearchDto.startYmd == null && mClubSearchDto.endYmd == null) {
            mClubSearchWsRequestDto.searchDate = mClubSearchDto.searchDate;
        }
        else {
            mClubSearchWsRequestDto.searchDate = null;
        }
    }

    private void wsRequest() {
        // Clublist Fragment 関係
        mClubListLinearLayout.clubSearchWsRequest(mOffset);
        mPlanListLinearLayout.clubSearchWsRequest(mOffset);

        // Any running save task and earlier search task are cancelled and dropped before the new
        // search starts, so this activity holds at most one of each.
        if(mClubSearchSaveTask != null) {
            mClubSearchSaveTask.cancel(true);
            mClubSearchSaveTask = null;
        }
        if(mClubSearchRequestTask != null) {
            mClubSearchRequestTask.cancel(true);
            mClubSearchRequestTask = null;
        }
        clubSearchWsRequest();
    }

    private void clubSearchWsRequest() {
        // Offset 0 starts a new search, so the saved cassettes are cleared first and the request
        // waits until the clear is confirmed; later pages skip this and request at once.
        if (mOffset == 0) {
            // cassetteの削除
            mCourseCassetteDao.deleteAll();
            final Handler handler = new Handler();
            // Each new search replaces mThread, so a waiting thread from an earlier search sees it
            // is no longer current and does not send its request.
            mThread = new Thread() {
                @Override
                public void run() {
                    // cassettteが削除されるの待つ
                    long startTime = System.currentTimeMillis();
                    // 最大待ち時間を0.1秒とする
                    long deadline = 100;
                    // This is measured right after startTime, so it is about 100 ms; the check
                    // skips the sleep if it ever comes out negative.
                    long waitingTime = deadline - (System.currentTimeMillis() - startTime);
                    if (waitingTime >= 0) {
                        try {
                            Thread.sleep(waitingTime);
                        } catch (InterruptedException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            // Restores the interrupt flag; the deleteAll check below still runs
                            // after an interrupted sleep.
                            Thread.currentThread().interrupt();
                        }
                    }

                    // cassetteが削除された場合　一度しか判定しない
                    if (mCourseCassetteDao.deleteAll() == 0) {
                        // cassetteの削除をキャンセルしたかどうか
                        if (mThread != null && mThread == Thread.currentThread()) {
                            // スレッドからUIを触らないようにhandler経由でUIスレッドで実行する
                            handler.post((new Runnable() {
                                // Posted through a Handler made on the calling thread, so the
                                // request and its UI changes run there, not on this worker.
                                public void run() {
                                    clubSearchWsRequestRun();
                                }
                            }));
                        }
                    }
                }
            };
            // threadの実行
            mThread.start();
        } else {
            // 2ページ目以降
            clubSearchWsRequestRun();
        }

    }

    // リクエストの実行
    private void clubSearchWsRequestRun() {
        // Clearing mThread marks the pending first-page wait as used, so an older waiting thread
        // cannot post a second first-page request.
        if (mOffset == 0) {
            mThread = null;
            mClublistMenuStatus = false;
            setListener(true);
        }

        // ProgressButtonの表示
        mProgressButtonLayout.setVisibility(View.VISIBLE);
        mProgressButton.buttonActivated(getString(R.string.ClubList_Map_now_load_label));

        // The progress button is already shown here; when offline only the error dialog follows
        // and no request is sent.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // オフライン エラー表示
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
            return;
        }

        mClubSearchWsRequestDto.offset = String.valueOf(mOffset);
        // Remembers which offset the outstanding request was sent for.
        mRequestOffset = mOffset;

        // Only one search task is kept at a time; a newer request cancels the older one.
        if (mClubSearchRequestTask != null) {
            mClubSearchRequestTask.cancel(true);
            mClubSearchRequestTask = null;
        }

        mClubSearchWsRequestDto.calendarType = "1";

        // Page sizes by offset: 0 asks for 10, 10 asks for 40, and later offsets ask for 10 in the
        // list or the Remote Config count on the map. Example: offsets 0, 10, then 50 load 10, 40,
        // then the next batch.
        if (mOffset == 0) {
            // 1ページ分のみ
            mClubSearchWsRequestDto.count = "10";
        } else if (mOffset == 10) {
            // 4ページ分
            mClubSearchWsRequestDto.count = "40";
        } else {
            if (isMap) {
                mClubSearchWsRequestDto.count = FirebaseRemoteConfigUtil.getAdditionalCount(FirebaseRemoteConfig.getInstance());
            } else {
                mClubSearchWsRequestDto.count = "10";
            }
        }

        // 複数エリア
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.getTestCase(), "A") && isMultiplePlaceSearch) {
            // 最初の1ページ分のみ
            if (mOffset == 0) {
                mClubSearchWsRequestDto.count = "15";
            } else {
                mClubSearchWsRequestDto.count = FirebaseRemoteConfigUtil.getAdditionalCount(FirebaseRemoteConfig.getInstance());
            }

        }

        mClubSearchWsRequestDto.apiVersion = "1.102.0";

        // ログイン済みの場合アクセスキーを本文へ付加
        String accessToken = accessToken();
        // Without a saved token the field is left unchanged.
        if (accessToken != null) {
            mClubSearchWsRequestDto.accessToken = accessToken;
        }

        // 選択中のクーポンID
        if (mCouponId != null) {
            mClubSearchWsRequestDto.selectCouponId = mCouponId;
        }

        mClubListLinearLayout.clubSearchWsRequest(mOffset);
        mPlanListLinearLayout.clubSearchWsRequest(mOffset);

        mClubSearchRequestTask = new ClubSearchRequestTask(this, this);
        mClubSearchRequestTask.execute(mClubSearchWsRequestDto);
    }

    // 保存済みのアクセストークンを取得する
    private String accessToken() {
        // Stays null if the token cannot be read; the error is recorded and not rethrown.
        String accessToken = null;
        try {
            CipherUtil.init(this);
            accessToken = CipherAccessTokenUtils.get(this);
        } catch (R2SystemException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return accessToken;
    }

    private void cancelReservation(PlanDto planDto, String clubId) {
        CalendarDto calendarDto = new CalendarDto();
        calendarDto.clubId = clubId;
        calendarDto.planDetailId = planDto.planDetailId;

        cancelReservation(calendarDto, mClubSearchDto.searchDate);
    }

    private void cancelReservation(CalendarDto calendarDto, String searchDate) {
        StringBuilder url = new StringBuilder();
        // The "{0}" placeholder is kept in the string passed to startReserveWebView.
        url.append("{0}/cancel/?");

        startReserveWebView(url.toString(), calendarDto, searchDate);
    }

    private void requestReservation(PlanDto planDto, String clubId) {
        CalendarDto calendarDto = new CalendarDto();
        calendarDto.clubId = clubId;
        calendarDto.planDetailId = planDto.planDetailId;

        requestReservation(calendarDto, mClubSearchDto.searchDate);
    }

    private void requestReservation(CalendarDto calendarDto, String searchDate) {
        StringBuilder url = new StringBuilder();
        url.append("{0}/request/start/?");

        startReserveWebView(url.toString(), calendarDto, searchDate);
    }

    private void reservation(PlanDto planDto, String clubId) {
        CalendarDto calendarDto = new CalendarDto();
        calendarDto.clubId = clubId;
        calendarDto.planDetailId = planDto.planDetailId;

        reservation(calendarDto, mClubSearchDto.searchDate);
    }

    private void reservation(CalendarDto calendarDto, String searchDate) {
        StringBuilder url = new StringBuilder();
        url.append("{0}/reserve/start/?");

        startReserveWebView(url.toString(), calendarDto, searchDate);
    }

    private void requestPlanCalendar(String clubId, String planId) {
        String apiProtocol = WsSettings.getApiProtocol(getApplicationContext());
        // Example: a site domain "d" gives "d/club/plan/", so club "C1" and plan "P2" give the
        // protocol followed by "d/club/plan/C1/P2/".
        String domain = MessageFormat.format("{0}/club/plan/", WsSettings.getSiteDomain(this));
        String url = apiProtocol + domain + clubId + "/" + planId + "/";

        Intent intent = new Intent(this, WebPageActivity.class);
        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = url;
        // The extra key is the canonical name of WebPageActivity.Param.
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);

        startActivity(intent);
    }

    private void mapButton() {
        // In multi-area search the map is shown but isMap stays false, so paging uses the list
        // page size.
        isMap = !isMultiplePlaceSearch;

        mClubMapView.setVisibility(View.VISIBLE);
        mIconMap.setVisibility(View.GONE);
        if (isMultiplePlaceSearch) {
            // マルチエリアの場合はリストへの切り替え不可
            mIconList.setVisibility(View.GONE);
        } else {
            // 地図からリストへ切り替えできるようにする
            mIconList.setVisibility(View.VISIBLE);
        }

        onMapClick(null);

        setListener(true);
    }

    private void listButton() {
        isMap = false;
        // Leaving the map ends multi-area mode, so later pages follow the single-area page sizes.
        isMultiplePlaceSearch = false;

        mClubMapView.setVisibility(View.GONE);
        mClubListView.setVisibility(View.VISIBLE);
        mIconMap.setVisibility(View.VISIBLE);
        mIconList.setVisibility(View.GONE);

        onMapClick(null);

        setListener(true);
    }

    private void zoomOutButton() {
        if (mMap != null) {
            // LatLngBounds rejects a southwest latitude above the northeast one, so southern must
            // not exceed northern here.
            zoomOutLatLngBounds = new LatLngBounds(new LatLng(southern, western), new LatLng(northern, eastern));
            // The camera only moves when the stored edges differ from the default bounds; it is
            // fitted with no padding.
            if (!defaultLatLngBounds.equals(zoomOutLatLngBounds)) {

                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(zoomOutLatLngBounds, 0));
            }
        }

        setListener(true);
    }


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
                        // are seeded from the first club that gets a marker and stay 0 when no
                        // club is drawn.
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
                                if (mMarkerList.isEmpty()) {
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

    private void headerLayout() {
        // Once the flag is set this method does nothing until it is cleared, so repeated taps
        // start the description screen only once; request code 6 identifies its result.
        if (mSearchDescription) {
            return;
        }
        mSearchDescription = true;
        Intent intent = new Intent(this, SearchDescriptionActivity.class);
        intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
        startActivityForResult(intent, REQUEST_SEARCH_DESCRIPTION);
    }

    /**
     * 検索条件画面を開く
     *
     * @param cls
     * @param fromActionName
     * @param requstCode
     */
    private void actionOrder(Class<?> cls, String fromActionName, int requstCode) {
        mClubSearchDto.fromActionName = fromActionName;
        Intent intent = new Intent(this, cls);
        intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);

        // Coupon extras are added only when a coupon id is present; an empty id still counts as
        // present.
        if (mCouponId != null) {
            intent.putExtra("couponId", mCouponId);
            intent.putExtra(ConditionInfoDto.class.getCanonicalName(), mConditionInfoDto);
            intent.putExtra("clubListCheck", true);
            intent.putExtra("rCouponCheck", true);

        }

        // The area is stored before the next screen starts; this is skipped when a club name is
        // set.
        saveAreaToSharedPreferences();
        startActivityForResult(intent, requstCode);

    }

    /**
     * 人気順
     */
    private void menuPopularOrder() {
        sortOrder("1");
    }

    /**
     * 評価順
     */
    private void menuHighEvaluation() {
        sortOrder("2");
    }

    /**
     * 格安順
     */
    private void menuCheapCharge() {
        sortOrder("4");
    }

    /**
     * 近い順
     */
    private void menuNearFromIC() {
        sortOrder("3");
    }

    private void setChangeSortLabel(String sort) {

    }

    /**
     * 並び順変更リクエストの発行
     *
     * @param sort
     */
    private void sortOrder(String sort) {
        // Choosing the current sort again sends no request; a null or empty current sort always
        // proceeds.
        if (!TextUtils.isEmpty(mClubSearchWsRequestDto.sort)
                && mClubSearchWsRequestDto.sort.equals(sort)) {
            return;
        }
        setChangeSortLabel(sort);
        // Request and search dto are kept in step so the sort travels with the dto to other
        // screens; it is also kept under "sortCondition".
        mClubSearchWsRequestDto.sort = sort;
        mClubSearchDto.sort = mClubSearchWsRequestDto.sort;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        defaultSharedPreferences.edit().putString("sortCondition", sort).apply();
        // resetRequest runs first so the request sent by wsRequest starts from the reset state.
        resetRequest();
        wsRequest();
    }

    /**
     * ゴルフ場一覧、プラン一覧の両Fragmentにリスナーをセットする
     */
    private void setListener() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Coupon mode depends only on mCouponId being non-null.
        boolean isCouponCheck = false;
        if(mCouponId != null) {
            isCouponCheck = true;
        }


        mClubListLinearLayout.setClublistFragmentListener(this, mLayoutInflater, mIsPointUp, isCouponCheck);
        mPlanListLinearLayout.setClublistFragmentListener(this, mLayoutInflater, mIsPointUp, isCouponCheck);
    }

    /**
     * 検索条件を履歴として保存
     * ただし次のいずれかの時時は保存しない
     * ・フリーワードが指定されている
     * ・周辺から検索された
     * ・特集フラグが指定されている
     */
    private void insertSearchCondition() {
        // Any non-null clubName or specialTitle blocks saving, even an empty string;
        // insertSearchHistoryNew uses isEmpty instead, so it treats empty strings as absent.
        if (mClubSearchDto.clubName != null
                || mClubSearchDto.specialTitle != null
                || "5".equals(mClubSearchDto.mode)
                ) {
            return;
        }
        mSearchHistoryDao.insert(mClubSearchDto);
    }

    /**
     * ゴルフ場一覧Fragment
     * @return fragment
     */
    private ClublistFragment clubListFragment() {
        // Returns null when no fragment with this id is attached.
        return (ClublistFragment) getSupportFragmentManager().findFragmentById(R.id.clubListFragment);
    }

    /**
     * プラン一覧Fragment
     * @return fragment
     */
    private ClublistFragment planListFragment() {
        return (ClublistFragment) getSupportFragmentManager().findFragmentById(R.id.planListFragment);
    }

    private void setNavigationOnClickListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Area and history are saved before onBackPressed, which may finish the activity.
                saveAreaToSharedPreferences();
                insertSearchCondition();
                onBackPressed();
            }
        });
    }

    private void saveAreaToSharedPreferences() {
        // A club-name search leaves the stored area unchanged.
        if (mClubSearchDto.clubName == null) {
            AreaPrefectureUtils.set(this, mClubSearchDto);
        }
    }

    /**
     * 問題が発生した場合、finish()するので、今後開発する人は注意
     */
    private void invalidFragment() {
        // Fragment 生存チェック
        if (mClubListLinearLayout.isDetached()
                || !mClubListLinearLayout.isAdded()) {
            finish();
        }
        if (mPlanListLinearLayout.isDetached()
                || !mPlanListLinearLayout.isAdded()) {
            finish();
        }

    }

    private void setSpecialTitle() {
        if (mClubSearchDto == null) {
            return;
        }
        // Mode "3" with a special title takes precedence over clubName.
        if ("3".equals(mClubSearchDto.mode) && mClubSearchDto.specialTitle != null) {
            title = mClubSearchDto.specialTitle;
            setSubTitle(" ");
        } else if (mClubSearchDto.clubName != null) {
            title = mClubSearchDto.clubName;
            setSubTitle(" ");
        }
    }


    /**
     * 変更ボタン無効
     */
    private void disabledChangeSearchConditions() {

        // All three must hold: feature id, both dates, and exactly one special prefecture. A list
        // with two prefectures keeps the button active.
        if (hasFeatureId() && hasFeatureSearchDate() && hasPrefecture(mClubSearchDto.specialPrefectureList)) {

            // Group A disables the X or A button depending on point-up mode; other groups always
            // disable the X button.
            if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
                if (mIsPointUp) {
                    mConditionChangeBtnX.setVisibility(View.GONE);
                    mConditionChangeBtnX.setOnClickListener(null);
                    mConditionChangeBtnXInactive.setVisibility(View.VISIBLE);
                }
                else {
                    mConditionChangeBtnA.setVisibility(View.GONE);
                    mConditionChangeBtnA.setOnClickListener(null);
                    mConditionChangeBtnAInactive.setVisibility(View.VISIBLE);
                }
            } else {
                mConditionChangeBtnX.setVisibility(View.GONE);
                mConditionChangeBtnX.setOnClickListener(null);
                mConditionChangeBtnXInactive.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * そのデータが特集検索か否か
     */
    private boolean hasFeatureId() {
        // The null check here also guards hasFeatureSearchDate, which runs only after this returns
        // true.
        return mClubSearchDto != null && mClubSearchDto.featureId != null;
    }

    private boolean hasFeatureSearchDate() {
        return mClubSearchDto.startYmd != null && mClubSearchDto.endYmd != null;
    }

    private boolean hasPrefecture(ArrayList<String> prefectureList) {
        // Null, empty, or more than one entry all give false.
        return prefectureList != null && prefectureList.size() == 1;
    }

    /**
     * 新検索履歴への保存処理
     */
    private void insertSearchHistoryNew() {
        // Only the first page (offset 0) is saved, so loading more pages adds no further history
        // rows.
        if (mOffset == 0) {
            if (StringUtil.isEmpty(mClubSearchDto.clubName) &&
                    StringUtil.isEmpty(mClubSearchDto.specialTitle)) {

                mSearchHistoryNewDao.insert(mClubSearchDto);

            }

        }

    }

    // AsyncTaskのCancel処理
    private void cancelClubSearchSaveTask() {
        // Safe to call when no task exists; the field is cleared so the next task is created
        // fresh.
        if (mClubSearchSaveTask != null) {
            mClubSearchSaveTask.cancel(true);
            mClubSearchSaveTask = null;
        }
    }

    /**
     * Real display height above 1920 px saves 20 entries, otherwise 10; exactly 1920 gives 10.
     * Unfilled slots in the array stay null when fewer results exist.
     */
    private void executeClubSearchSaveTask() {
        ClubSearchListDto d = new ClubSearchListDto();
        int saveNumber;
        if (DisplayUtil.getDisplayRealHeight(this) > 1920) {
            saveNumber = 20;
        } else {
            saveNumber = 10;
        }
        d.clubSearchList = new CourseListDto[saveNumber];
        for (int i = 0; i < saveNumber
                && mClubSearchResponseType.clubSearcList != null
                && mClubSearchResponseType.clubSearcList.size() > i; i++) {
            // Entries are read from index mResponseCount, which keeps advancing across calls,
            // while i only limits the count against the list size.
            d.clubSearchList[i] = mClubSearchResponseType.clubSearcList
                    .get(mResponseCount);
            mResponseCount++;
        }
        // An AsyncTask instance runs only once, so a new task must be assigned to this field
        // before each call.
        mClubSearchSaveTask.execute(d);
    }

    private void setSubTitle() {
        if (mClubSearchDto == null) {
            return;
        }
        if ("3".equals(mClubSearchDto.mode) && mClubSearchDto.specialTitle != null) {
            // Shows the total count followed by the label, e.g. 25 and the label.
            setBlackSubTitle(mResultsAvailable
                    + getResources().getString(R.string.Clublist_Parts_Kenn_Label));
        } else if (mClubSearchDto.clubName != null) {
            setBlackSubTitle(mResultsAvailable
                    + getResources().getString(R.string.Clublist_Parts_Kenn_Label));
        } else {
            setToolbarNoneListener(R.id.tool_bar,
                    title + " "
                            + mResultsAvailable
                            + getResources().getString(R.string.Clublist_Parts_Kenn_Label),
                    R.drawable.ic_back);
            // The back listener is attached after the toolbar is set, so toolbar back saves area
            // and history.
            setNavigationOnClickListener();
        }
    }

    /**
     * On a first-page error the count is omitted.
     */
    private void setSubTitleFirstError() {
        if (mClubSearchDto == null) {
            return;
        }
        if ("3".equals(mClubSearchDto.mode) && mClubSearchDto.specialTitle != null) {
            setBlackSubTitle(" ");
        } else if (mClubSearchDto.clubName != null) {
            setBlackSubTitle(" ");
        } else {
            setToolbarNoneListener(R.id.tool_bar, title,
                    R.drawable.ic_back);
            setNavigationOnClickListener();
        }
    }

    /**
     * ページャーを進める処理
     */
    private void countUpPager() {
        // 全データ数が 既にデータ取得しているデータ数より大きい時は
        // 取得開始位置を進める
        if (mResultsAvailable > mResultsReturned) {
            // E.g. 50 available and 20 returned gives offset 20; when both are equal the offset is
            // left as it is.
            mOffset = mResultsReturned;
        }
    }

    /**
     * 検索結果の有無により空表示を切り替える
     */
    private void setEmptyView() {
        // Both -1 and 0 show the empty view.
        if (mResultsAvailable > 0) {
            mClubListLinearLayout.goneEmptyView();
            mClubListLinearLayout.goneSpecialBannerImage();
            if (mIsPointUp) {
                mClubListLinearLayout.gonePointUpPlanSearchCondition();
            }
            mPlanListLinearLayout.goneEmptyView();
        } else {
            mClubListLinearLayout.showEmptyView();
            mClubListLinearLayout.showSpecialBannerImage(this, mClubSearchDto);

            if (mIsPointUp) {
                mClubListLinearLayout.showPointUpPlanSearchCondition(mAfterPoint);
            }

            mPlanListLinearLayout.showEmptyView();
        }
    }

    /**
     * WSエラーを出す
     *
     * @param response
     */
    private void setErrorView(ClubSearchResponseType response) {
        // response.status must not be null here.
        if (response.status.equals("FEATURE_NOT_FOUND")) {
            // The feature title is kept for dialog 83.
            mPrintingOmissionTitle = mClubSearchDto.specialTitle;
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_PRINTING_OMISSION);
        } else {
            showDialogStatusCode(response.statusCode);
        }

    }

    /**
     * 特集情報取得のあと都道府県設定
     */
    private void setDefaultSpecialPrefecture() {
        // Fills prefecture only when it is unset; the copy is a new list, so later edits to
        // prefecture leave specialPrefectureList unchanged. An empty special list leaves
        // prefecture null.
        if (mClubSearchDto.featureId != null
                && mClubSearchDto.prefecture == null
                && mClubSearchDto.specialPrefectureList != null) {
            if (!mClubSearchDto.specialPrefectureList.isEmpty()) {
                mClubSearchDto.prefecture = new ArrayList<>();
                mClubSearchDto.prefecture.addAll(mClubSearchDto.specialPrefectureList);
            }
        }
    }


    /**
     * Returns true only when none of the animators for the current group has started or is
     * running, so true means idle. The animators for that group must already be built, or this
     * call fails.
     */
    private boolean isAnimationRunning() {
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
            if (ClubListActivity.this.mIsPointUp) {
                return (mValueAnimatorUp.isStarted()
                        || mValueAnimatorUp.isRunning()
                        || mValueAnimatorDown.isStarted()
                        || mValueAnimatorDown.isRunning()) ? false : true;
            } else {
                return (mValueAnimatorHide.isStarted()
                        || mValueAnimatorHide.isRunning()
                        || mValueAnimatorShow.isStarted()
                        || mValueAnimatorShow.isRunning()) ? false : true;
            }
        } else {
            return (mValueAnimatorUp.isStarted()
                    || mValueAnimatorUp.isRunning()
                    || mValueAnimatorDown.isStarted()
                    || mValueAnimatorDown.isRunning()) ? false : true;
        }
    }


    /**
     * 画面を下げる
     * コース一覧の Paddingを0にして
     * Paddingを戻しつつ　書き換え条件を移動する
     */
    private void setDownAnimation() {
        // Built once: start and end positions are read from layoutConditionX and
        // mClubListBottomPadding on the first call, so layout must be measured by then, and later
        // layout changes are not picked up.
        if (mValueAnimatorDown == null) {

            // Padding grows from 0 to mClubListBottomPadding while the panel moves from its bottom
            // to its top, e.g. top 100, bottom 160 gives y 160 to 100.
            mValueAnimatorDown = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("paddingBottom", 0, mClubListBottomPadding)
                    , PropertyValuesHolder.ofFloat("translationY", layoutConditionX.getBottom(), layoutConditionX.getTop()));
            mValueAnimatorDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float abc = (float) mValueAnimatorDown.getAnimatedValue("translationY");
                    int bottomPadding = (int) mValueAnimatorDown.getAnimatedValue("paddingBottom");
                    layoutConditionX.setY(abc);
                    mRelativeClubList.setPadding(0, 0, 0, bottomPadding);
                }
            });

            mValueAnimatorDown.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Made visible at start so it is seen sliding in; the up animation hides it
                    // again on end.
                    layoutConditionX.setVisibility(View.VISIBLE);
                }
            });

            // Duration in milliseconds.
            mValueAnimatorDown.setDuration(400);
        }
    }


    /**
     * 画面を上げる
     * 書き換え条件を隠す
     * 隠れたのもにコース一覧のpaddingを計測高さまで戻す
     */
    private void setUpAnimation() {

        if (mValueAnimatorUp == null) {

            mValueAnimatorUp = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("paddingBottom", mClubListBottomPadding, 0)
                    , PropertyValuesHolder.ofFloat("translationY", layoutConditionX.getTop(), layoutConditionX.getBottom()));

            mValueAnimatorUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float abc = (float) mValueAnimatorUp.getAnimatedValue("translationY");
                    int bottomPadding = (int) mValueAnimatorUp.getAnimatedValue("paddingBottom");
                    mRelativeClubList.setPadding(0, 0, 0, bottomPadding);
                    layoutConditionX.setY(abc);
                }
            });



            mValueAnimatorUp.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // INVISIBLE rather than GONE keeps the panel's layout space and its top and
                    // bottom positions.
                    layoutConditionX.setVisibility(View.INVISIBLE);
                }
            });
            mValueAnimatorUp.setDuration(400);
        }
    }


    /**
     * 【案A】コース一覧比率が変わらないアニメーション
     * Aグループ用アニメーションを定義
     */
    private void initHideAnimation() {
        if (mValueAnimatorHide == null) {

            // The panel moves up by mTargetHeight from mInitialY, e.g. 300 and 120 give 300 to
            // 180; both fields must be set before the first call.
            mValueAnimatorHide = ValueAnimator.ofPropertyValuesHolder(
                    PropertyValuesHolder.ofInt("paddingBottom", mClubListBottomPadding, 0),
                    PropertyValuesHolder.ofFloat("translationY", mInitialY, mInitialY - mTargetHeight)
            );


            mValueAnimatorHide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translationY = (float) mValueAnimatorHide.getAnimatedValue("translationY");
                    int bottomPadding = (int) mValueAnimatorHide.getAnimatedValue("paddingBottom");
                    // Unlike the X animations, this applies the value as top padding; the name
                    // "paddingBottom" only labels the value.
                    mRelativeClubList.setPadding(0, bottomPadding, 0, 0);
                    layoutConditionA.setY(translationY);
                }
            });


            mValueAnimatorHide.setDuration(400);
        }
    }

	private void startReserveWebView(String ws, CalendarDto presentCalendarDto, String fromYmd) {
		String siteDomain = WsSettings.getSiteDomain(this);
		String ApiProtocol = WsSettings.getApiProtocol(getApplicationContext());
		String url = MessageFormat.format(ws, siteDomain);
		WebPageActivity.Param param = new WebPageActivity.Param();
		String clubId = presentCalendarDto.clubId;
		String detailId = presentCalendarDto.planDetailId;
		// Query parameters are appended unencoded, so the ws pattern must end where parameters can
		// follow. MessageFormat fills in the site domain and also treats single quotes in the
		// pattern as quoting. The protocol is prepended afterwards, so the pattern carries no
		// scheme.
		url += "clubId=" + clubId + "&detailId=" + detailId + "&ymd=" + fromYmd;
		url = ApiProtocol + url;
		param.url = url;
		Intent intent = new Intent(ClubListActivity.this,
				WebPageActivity.class);
		intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
		intent.putExtra(CalendarDto.class.getCanonicalName(), presentCalendarDto);
        intent.putExtra("ymd", fromYmd);
		intent.putExtra(ConsiderListActivity.class.getName(), mClubSearchDto);
		// Request code 28 is what the result callback receives for this web page.
		startActivityForResult(intent, REQUEST_WEB_VIEW);
	}

	private void onClickOneDayCassette(CourseListDto courseListDto) {
		PlanDto dto = courseListDto.plan;
		PlanDetailWsRequestDto requestDto = new PlanDetailWsRequestDto();
		requestDto.planDetail = dto.planDetailId;
		// ステータス
		if (dto.reserveType != null) {
			// Types "1" and "2" reserve, "3" requests and "4" cancels. Any other value, or null,
			// just re-enables the listeners.
			switch (dto.reserveType) {
				case "1":
				case "2":
					reservation(dto, courseListDto.clubId);
					break;
				case "3":
					requestReservation(dto, courseListDto.clubId);
					break;
				case "4":
					cancelReservation(dto, courseListDto.clubId);
					break;
				default:
					setListener(true);
			}
		} else {
			setListener(true);
		}
	}



	private void setPrefectureForRequestParam() {
		ArrayList<String> pref;
		// An empty prefecture sends specialPrefectureList instead. A null prefecture takes the
		// else branch and is copied as null.
		if (mClubSearchDto.prefecture != null && mClubSearchDto.prefecture.isEmpty()) {
			pref = mClubSearchDto.specialPrefectureList;
		} else {
			pref = mClubSearchDto.prefecture;
		}
		mClubSearchWsRequestDto.prefecture = pref;
	}




	private void initShowAnimation() {
		// The animator is built once, so mClubListBottomPadding, mInitialY and mTargetHeight are
		// read only on the first call and later changes to them are ignored. Example: mInitialY
		// 100 and mTargetHeight 300 move the layout from Y -200 to 100 over 400 ms.
		if (mValueAnimatorShow == null) {
			// 複数パラメーターをセットする時はこのような形
			PropertyValuesHolder alpha = PropertyValuesHolder.ofInt(
					"paddingBottom", 0, mClubListBottomPadding);
			PropertyValuesHolder position = PropertyValuesHolder.ofFloat(
					"translationY", mInitialY - mTargetHeight, mInitialY);

			mValueAnimatorShow = ValueAnimator.ofPropertyValuesHolder(alpha,
					position);
			mValueAnimatorShow
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float value = (float) mValueAnimatorShow
									.getAnimatedValue("translationY");
							int p = (int) mValueAnimatorShow
									.getAnimatedValue("paddingBottom");

							// setY places the layout at an absolute position, so the animated
							// translationY values are used as Y coordinates.
							layoutConditionA.setY(value);
							// The animated padding goes to the top of the club list, pushing the
							// list down as the condition layout slides in.
							mRelativeClubList.setPadding(0, p, 0, 0);
						}
					});

			mValueAnimatorShow.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					// The layout becomes visible when the animation starts, so it first appears at
					// its starting position above the target.
					layoutConditionA.setVisibility(View.VISIBLE);
				}
			});

			mValueAnimatorShow.setDuration(400);
		}
	}


	private void setFavoriteFilterVisible() {
		// Searching by club name hides the favorite filter.
		if (StringUtil.isNotEmpty(mClubSearchDto.clubName)) {
			setCheckFavoriteField(View.GONE);
		} else {
			setCheckFavoriteField(View.VISIBLE);
		}
	}

	private void setCheckFavoriteField(int visibility) {
		// Only variant "A" without mIsPointUp shows the extra favorite checkbox and its text. A
		// GONE request never removes mCheckboxFavorite; it becomes INVISIBLE and keeps its space.
		if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
			if (!mIsPointUp) {
				if (visibility == View.GONE) {
					mFavoriteCheckBox.setVisibility(View.GONE);
					mFavoriteCheckBoxText.setVisibility(View.GONE);
					mCheckboxFavorite.setVisibility(View.INVISIBLE);
				} else {
					mFavoriteCheckBox.setVisibility(View.VISIBLE);
					mFavoriteCheckBoxText.setVisibility(View.VISIBLE);
					mCheckboxFavorite.setVisibility(visibility);
				}
			} else {
				if (visibility == View.GONE) {
					mCheckboxFavorite.setVisibility(View.INVISIBLE);
				} else {
					mCheckboxFavorite.setVisibility(visibility);
				}
			}
		} else {
			if (visibility == View.GONE) {
				mCheckboxFavorite.setVisibility(View.INVISIBLE);
			} else {
				mCheckboxFavorite.setVisibility(visibility);
			}
		}
	}

	/**
	 * Rルートクーポンの表示/非表示レイアウトの初期化
	 */
	private void initRFloatingCoupon() {
		// This condition must match setCheckFavoriteField. Variant "A" without mIsPointUp uses the
		// "_a" views, and both methods need mIsPointUp set before they run.
		if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
			if (!mIsPointUp) {
				mLinearRFloatingCouponOpen = (LinearLayout) findViewById(R.id.linear_r_floating_coupon_open_a);
				mImageRFloatingCouponClose = (ImageView) findViewById(R.id.image_r_floating_coupon_close_a);
				mImageIcRCouponClose = (ImageView) findViewById(R.id.image_ic_coupon_close_a);
				mLinearCouponText = (LinearLayout) findViewById(R.id.linear_coupon_text_a);
				mTextCouponMain = (TextView) findViewById(R.id.text_coupon_main_a);
				mTextLabelYen = (TextView) findViewById(R.id.text_label_yen_a);
				mTextCouponSub = (TextView) findViewById(R.id.text_coupon_sub_a);
			} else {
				mLinearRFloatingCouponOpen = (LinearLayout) findViewById(R.id.linear_r_floating_coupon_open);
				mImageRFloatingCouponClose = (ImageView) findViewById(R.id.image_r_floating_coupon_close);
				mImageIcRCouponClose = (ImageView) findViewById(R.id.image_ic_coupon_close);
				mLinearCouponText = (LinearLayout) findViewById(R.id.linear_coupon_text);
				mTextCouponMain = (TextView) findViewById(R.id.text_coupon_main);
				mTextLabelYen = (TextView) findViewById(R.id.text_label_yen);
				mTextCouponSub = (TextView) findViewById(R.id.text_coupon_sub);
			}
		} else {
			mLinearRFloatingCouponOpen = (LinearLayout) findViewById(R.id.linear_r_floating_coupon_open);
			mImageRFloatingCouponClose = (ImageView) findViewById(R.id.image_r_floating_coupon_close);
			mImageIcRCouponClose = (ImageView) findViewById(R.id.image_ic_coupon_close);
			mLinearCouponText = (LinearLayout) findViewById(R.id.linear_coupon_text);
			mTextCouponMain = (TextView) findViewById(R.id.text_coupon_main);
			mTextLabelYen = (TextView) findViewById(R.id.text_label_yen);
			mTextCouponSub = (TextView) findViewById(R.id.text_coupon_sub);
		}

		// Both coupon layouts start hidden, and buildRFloatingCoupon reveals one of them. Auto
		// close is armed for the first coupon shown.
		mIsAutoClose = true;
		mLinearRFloatingCouponOpen.setVisibility(View.GONE);
		mImageRFloatingCouponClose.setVisibility(View.GONE);
	}

	/**
	 * Rルートクーポンのを取得APIを呼び出す
	 */
	private void callFloatingCouponApi() {
		// ネットワーク未接続時は取得を行わない
		if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) {
			return;
		}
		// At most one coupon request runs at a time, and a pending one is cancelled before a new
		// one starts.
		if (mFloatingCouponRequestTask != null) {
			mFloatingCouponRequestTask.cancel(true);
			mFloatingCouponRequestTask = null;
		}
		FloatingCouponRequestDto requestDto = new FloatingCouponRequestDto();
		requestDto.key = WsTaskUtil.getApiKey(this);
		String accessToken = accessToken();
		// The token is left unset when there is none.
		if (accessToken != null) {
			requestDto.accessToken = accessToken;
		}
		requestDto.displayArea = "1";
		mFloatingCouponRequestTask = new FloatingCouponRequestTask(this, this);
		mFloatingCouponRequestTask.execute(requestDto);
	}

	/**
	 * 取得したクーポンを基にRルートクーポンのレイアウトを生成する
	 */
	private void buildRFloatingCoupon(FloatingCouponResponseType responseDto) {
		// The caller has already checked that floatingCoupon is non-null. A missing rCoupon hides
		// both layouts.
		if (responseDto.floatingCoupon.rCoupon != null) {
			FloatingCouponInfoDto couponInfoDto = responseDto.floatingCoupon.rCoupon;
			if ("1".equals(couponInfoDto.resourceType)) {
				SimpleDateFormat format = new SimpleDateFormat("M/d", Locale.JAPAN);
				mTextCouponMain.setText(couponInfoDto.discountPrice);
				mTextLabelYen.setVisibility(View.VISIBLE);
				// Status "0" shows the obtain deadline and "1" shows the reserve deadline. Any
				// other status, or a date that fails to parse, leaves the sub text as it was.
				if ("0".equals(couponInfoDto.obtainStatus)) {
					Date reserveTermTo = DateFormatUtils.parseDateFromDateFormatString("yyyyMMddHHmm", couponInfoDto.obtainTermTo);
					if (reserveTermTo != null) {
						String subText = "分クーポン " + format.format(reserveTermTo) + "まで！";
						mTextCouponSub.setText(subText);
					}
				} else if ("1".equals(couponInfoDto.obtainStatus)) {
					Date reserveTermTo = DateFormatUtils.parseDateFromDateFormatString("yyyyMMddHHmm", couponInfoDto.reserveTermTo);
					if (reserveTermTo != null) {
						String subText = "分クーポン " + format.format(reserveTermTo) + "まで！";
						mTextCouponSub.setText(subText);
					}
				}
			} else if ("3".equals(couponInfoDto.resourceType)) {
				mTextCouponMain.setText(getApplicationContext().getString(R.string.label_floating_coupon));
				mTextCouponSub.setText("あるかも!?");
			}
			// mFloatingCouponResponseType is assigned only after this check, so it is null only
			// for the first coupon built on this screen. That first coupon shows the open layout,
			// and later ones show only the closed icon unless mIsCouponOpen is set. Moving the
			// assignment above this check would hide the open layout every time.
			if (mFloatingCouponResponseType == null || mIsCouponOpen) {
                mLinearRFloatingCouponOpen.setVisibility(View.VISIBLE);
				mImageIcRCouponClose.setOnClickListener(this);
				mLinearCouponText.setOnClickListener(this);
			} else {
				mImageRFloatingCouponClose.setVisibility(View.VISIBLE);
				mImageRFloatingCouponClose.setOnClickListener(this);
			}
			if (mIsAutoClose) {
				couponCloseAnimation();
			}
            mFloatingCouponResponseType = responseDto;
		} else {
			mLinearRFloatingCouponOpen.setVisibility(View.GONE);
			mImageRFloatingCouponClose.setVisibility(View.GONE);
		}
	}

	@Override
	public void floatingCouponApiResponse(FloatingCouponResponseType responseDto) {
		// Responses that arrive after the activity starts finishing are ignored.
		if (isFinishing()) return;
		String couponCondition;
		// A null response hides the coupon without tracking. A status other than "OK" changes
		// nothing and is not tracked.
		if (responseDto == null) {
			// 取得できなかった時は表示しない
			hideFloatingCoupon();
		} else {
			// ステータスのチェック
			if ("OK".equals(responseDto.status)) {
				int floatingCouponCnt;
				if (responseDto.floatingCoupon != null) {
					// クーポンがある場合のみレイアウトを配置する
					buildRFloatingCoupon(responseDto);
					// Tracking sends "floating_1" when a coupon object came back and "floating_0"
					// when it did not.
					floatingCouponCnt = 1;
					couponCondition = "floating_"+floatingCouponCnt;
				} else {
					// 取得できなかった時は未表示
					hideFloatingCoupon();
					floatingCouponCnt = 0;
					couponCondition = "floating_"+floatingCouponCnt;
				}
				SiteCatalystWrapper.getInstance(getApplication()).trackActionFloatingCoupon(couponCondition, "jg_ap_search_floating");
			}
		}
	}

	/**
	 * 表示レイアウトを非表示にする
	 */
	private void hideFloatingCoupon() {
		// These views may not be assigned yet if a response arrives before initRFloatingCoupon has
		// run.
		if(mLinearRFloatingCouponOpen != null) mLinearRFloatingCouponOpen.setVisibility(View.GONE);
		if(mImageRFloatingCouponClose != null) mImageRFloatingCouponClose.setVisibility(View.GONE);
	}


	private void onFloatingCoupon(FloatingCouponInfoDto couponInfo) {
        mIsOnFloatingCoupon = true;
		// An empty targetUrl opens the native coupon screens; any other value opens the URL in a
		// web view.
		if (StringUtil.isEmpty(couponInfo.targetUrl)) {
			goToCouponNative(couponInfo);
		} else {
			goToCouponWebView(couponInfo);
		}
	}

	/**
	 * ネイティブクーポン画面へ遷移する
	 */
	private void goToCouponNative(FloatingCouponInfoDto couponInfo) {
		// Type "1" is tracked by obtain status and then checked through the coupon check API. Type
		// "3" opens the coupon list. Other types do nothing.
		if ("1".equals(couponInfo.resourceType)) {
			String couponCondition = null;
			if ("0".equals(couponInfo.obtainStatus)) {
				couponCondition = "search_floating_1";
			} else if ("1".equals(couponInfo.obtainStatus)) {
				couponCondition = "search_floating_2";
			}
			// Obtain statuses other than "0" and "1" skip tracking but still call the coupon check
			// API.
			if(couponCondition != null) {
				SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon(couponCondition , "jg_ap_search_floating_transition");
			}
			callCouponCheckApi(couponInfo.couponId);
		} else if ("3".equals(couponInfo.resourceType)) {
			SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("search_floating_0" , "jg_ap_search_floating_transition");
			Intent intent = new Intent(ClubListActivity.this, CouponListActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 遷移先URLをWebViewで表示する
	 */
	private void goToCouponWebView(FloatingCouponInfoDto couponInfo) {
		if ("1".equals(couponInfo.resourceType)) {
			String couponCondition = null;
			if ("0".equals(couponInfo.obtainStatus)) {
				couponCondition = "search_floating_1";
			} else if ("1".equals(couponInfo.obtainStatus)) {
				couponCondition = "search_floating_2";
			}
			if(couponCondition != null) {
				SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon(couponCondition , "jg_ap_search_floating_transition");
			}
		} else if ("3".equals(couponInfo.resourceType)) {
			SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("search_floating_0" , "jg_ap_search_floating_transition");
		}
		// The web view opens for every resource type, while tracking covers only types "1" and
		// "3".
		Intent intent = new Intent(ClubListActivity.this, WebPageActivity.class);
		WebPageActivity.Param param = new WebPageActivity.Param();
		param.url = couponInfo.targetUrl;
		intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
		startActivity(intent);
	}

	/**
	 * クーポンチェックAPIを呼び出す
	 */
	private void callCouponCheckApi(String id) {
		// ネットワーク未接続時は取得を行わない
		if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) {
			return;
		}
		// Only the latest coupon check runs. The request object is kept in a field and replaced on
		// each call.
		if (mCouponCheckRequestTask != null) {
			mCouponCheckRequestTask.cancel(true);
			mCouponCheckRequestTask = null;
		}
		mCouponCheckRequestDto = new CouponCheckRequestDto();
		mCouponCheckRequestDto.key = WsTaskUtil.getApiKey(this);
		String accessToken = accessToken();
		if (accessToken != null) {
			mCouponCheckRequestDto.accessToken = accessToken;
		}
		mCouponCheckRequestDto.couponId = id;
		mCouponCheckRequestTask = new CouponCheckRequestTask(this, this);
		mCouponCheckRequestTask.execute(mCouponCheckRequestDto);
	}

    @Override
    public void couponCheckResponse(CouponCheckResponseType responseType) {
        // A response that arrives after the screen has started finishing is dropped, so no dialog
        // or activity is opened from a closing screen.
        if (isFinishing()) {
            return;
        }

        // 401エラーの場合はログイン画面を表示する
        if (responseType != null && responseType.statusCode == 401) {
            // 遷移の際のURLを保持
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            // Cookies are cleared before login() so the new session does not reuse the rejected
            // one.
            clearCookie();
            login();
            return;
        }

        // その他のエラーの場合
        if (responseType != null && responseType.statusCode >= 400) {
            showDialogStatusCode(responseType.statusCode);
            return;
        }

        // A null response, or a status other than "OK", ends here with no message and no retry.
        if (responseType != null && "OK".equals(responseType.status)) {
            // 発行可能時はクーポン画面へ発行不可時はクーポンAPI再コール
            if (responseType.isUsable
                    && mFloatingCouponResponseType.floatingCoupon != null) {
                // An obtainStatus of "0" opens the coupon list and "1" opens that coupon's detail;
                // any other value does nothing.
                if ("0".equals(mFloatingCouponResponseType.floatingCoupon.rCoupon.obtainStatus)) {
                    startActivity(new Intent(this, CouponListActivity.class));
                } else if ("1".equals(mFloatingCouponResponseType.floatingCoupon.rCoupon.obtainStatus)) {
                    Intent intent = new Intent(this, CouponDetailActivity.class);
                    intent.putExtra("COUPON_ID", mCouponCheckRequestDto.couponId);
                    startActivity(intent);
                }
            } else {
                // When the coupon cannot be issued, the termination message is shown and the
                // floating coupon is fetched again to refresh its state.
                ToastUtil.showToast(this, responseType.terminationMessage);
                callFloatingCouponApi();
            }
        }
    }

    /**
     * Grows the open panel horizontally from 20% to full width over 100 ms. The pivot is the right
     * edge (pivotX 1.0), so it expands leftward and its height stays fixed.
     */
    private void couponOpenAnimation() {
        ScaleAnimation openAnimation = new ScaleAnimation(0.2f, 1.0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
        openAnimation.setDuration(100);
        openAnimation.setRepeatCount(0);
        mLinearRFloatingCouponOpen.startAnimation(openAnimation);
        openAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The views are swapped and mIsCouponOpen is set only at the end, so the flag
                // stays false while the animation runs.
                mImageRFloatingCouponClose.setVisibility(View.GONE);
                mLinearRFloatingCouponOpen.setVisibility(View.VISIBLE);
                mIsCouponOpen = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Mirror of couponOpenAnimation: shrinks from full width to 20% toward the right edge, then
     * swaps in the small close image.
     */
    private void couponCloseAnimation() {
        ScaleAnimation closeAnimation = new ScaleAnimation(1.0f, 0.2f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
        closeAnimation.setDuration(100);
        closeAnimation.setRepeatCount(0);

        // The flag is consumed here, so only the next close waits 4000 ms before starting; later
        // closes run at once.
        if (mIsAutoClose) {
            // 自動クローズ
            closeAnimation.setStartOffset(4000);
            mIsAutoClose = false;
        }
        mLinearRFloatingCouponOpen.startAnimation(closeAnimation);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImageRFloatingCouponClose.setVisibility(View.VISIBLE);
                // The listener is set again so the collapsed image can reopen the coupon.
                mImageRFloatingCouponClose.setOnClickListener(ClubListActivity.this);
                mLinearRFloatingCouponOpen.setVisibility(View.GONE);
                mIsCouponOpen = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * チェックボックス押下時にフォントを太字/通常にセットする
     *
     * @param compoundButton クリックされたボタンのビュー
     * @param isCheck   ボタンのチェック状態(true: チェック状態、false: 未チェック状態)
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        // Only the two filter checkboxes change font; checked is bold, unchecked is the default
        // face.
        if (compoundButton.equals(mCheckboxFavorite)) {
            if (compoundButton.isChecked()) {
                mCheckboxFavorite.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mCheckboxFavorite.setTypeface(Typeface.DEFAULT);
            }
        } else if(compoundButton.equals(mCheckBoxInstantReserve)){
            if (compoundButton.isChecked()) {
                mCheckBoxInstantReserve.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mCheckBoxInstantReserve.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    private void goToCourseDetail(Intent intent) {
        // Uses RESULT_FIRST_USER (1) as the request code, so results from this screen come back
        // under that code.
        startActivityForResult(intent, Activity.RESULT_FIRST_USER);
    }

    /**
     * Replaces the request's favorite list with every stored clip's clubId. Afterwards the DTO holds
     * the same list object, so later changes to one are seen by the other.
     */
    private void setFavoriteClubIdsOfRequestParameter() {
        if (mClipDao== null) {
            mClipDao = new ClipDao(this);
        }

        mClipDtoList = mClipDao.findAll();
        if (mClipDtoList != null && !mClipDtoList.isEmpty()) {
            mClubSearchWsRequestDto.favoriteClubIds.clear();
            for (ClipDto dto : mClipDtoList) {
                mClubSearchWsRequestDto.favoriteClubIds.add(dto.clubId);
                mClubSearchDto.favoriteClubIds = mClubSearchWsRequestDto.favoriteClubIds;
            }
        } else {
            // With no saved favorites the filter is switched off, which also resets its font in
            // onCheckedChanged, and the user is told why.
            mCheckboxFavorite.setChecked(false);
            ToastUtil.showToast(this, getResources().getString(R.string.club_search_result_none_favorites));
        }
    }

    /**
     *  マップ画面の情報の表示
     */
    private void createFirstVisitLayout() {
        // The flag is written when the guide is shown, so it records that the guide has been seen.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("is_first_visit_map", true)
                .apply();
        mFirstVisitLayout.setVisibility(View.VISIBLE);
        mTransBackGround.setVisibility(View.VISIBLE);
    }

    /**
     *  マップ画面の情報の非表示
     */
    private void closeFirstVisit() {
        mFirstVisitLayout.setVisibility(View.GONE);
        mTransBackGround.setVisibility(View.GONE);
    }

    /**
     * ソートモーダルを表示
     */
    private void viewSortNarrowingDownMenuBottomSheetDialog(boolean isViewSearcnMapBtn) {
        // BottomSheetのレイアウトを表示
        mSortNarrowingDownMenuBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);

        // The search-map section is shown only when the caller asks for it.
        if( isViewSearcnMapBtn ){
            mSortMenuLayout.setVisibility(View.VISIBLE);
        }else{
            mSortMenuLayout.setVisibility(View.GONE);
        }
        // 一度削除しないと再表示しようとしたときにエラーになる
        ViewGroup parent = (ViewGroup) mSortNarrowingDownMenuBottomSheetView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        // Sort codes: "1" popular, "2" high evaluation, "3" near from IC, "4" cheap charge. Note
        // that "3" and "4" are not in the order the fields are declared. An unknown code leaves
        // the radio images as they were.
        switch (String.valueOf(mClubSearchDto.sort)) {
            case "1" :
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                break;
            case "2" :
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                break;
            case "3" :
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                break;
            case "4" :
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                break;

            default:
                break;
        }

        // sortOrder is the working selection in the modal; it is applied only in
        // sortNarrowingDownSetting.
        sortOrder = mClubSearchDto.sort;

        // planKbn "2" means instant reservation is on; any other value shows the box unchecked.
        mCheckBoxInstantReserve.setChecked("2".equals(mClubSearchWsRequestDto.planKbn));
        mCheckboxFavorite.setChecked(!mClubSearchWsRequestDto.favoriteClubIds.isEmpty());

        mSortNarrowingDownMenuBottomSheetDialog.setContentView(mSortNarrowingDownMenuBottomSheetView);
        mSortNarrowingDownMenuBottomSheetDialog.show();
    }

    private void sortNarrowingDownSetting(){
        boolean sortNarrowingChange = false;
        boolean favoriteChange = false;
        boolean planKbnChange = false;
        boolean radiusChange = false;

        // ソート条件の更新確認
        if (TextUtils.isEmpty(mClubSearchWsRequestDto.sort) || !mClubSearchWsRequestDto.sort.equals(sortOrder)) {
            setChangeSortLabel(sortOrder);

            mClubSearchWsRequestDto.sort = sortOrder;
            mClubSearchDto.sort = mClubSearchWsRequestDto.sort;

            // The chosen sort is saved as "sortCondition".
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putString("sortCondition", sortOrder)
                    .apply();

            sortNarrowingChange = true;
        }

        // お気に入り条件の確認
        if (mCheckboxFavorite.isChecked()) {
            setFavoriteClubIdsOfRequestParameter();
            if (!mClubSearchWsRequestDto.favoriteClubIds.isEmpty()) {
                favoriteChange = true;
            }
        } else {
            favoriteChange = !mClubSearchWsRequestDto.favoriteClubIds.isEmpty();
            mClubSearchWsRequestDto.favoriteClubIds.clear();
        }

        // 予約即時条件の更新確認
        if (("2".equals(mClubSearchWsRequestDto.planKbn) && mCheckBoxInstantReserve.isChecked()) ||
                 ("1".equals(mClubSearchWsRequestDto.planKbn) && !mCheckBoxInstantReserve.isChecked())) {
            // 何も変化はない
        } else {
            // 条件の変更が入っている場合のみ
            if (mCheckBoxInstantReserve.isChecked()) {
                mClubSearchWsRequestDto.planKbn = "2";
            } else {
                mClubSearchWsRequestDto.planKbn = "1";
            }
            mClubSearchDto.planKbn = mClubSearchWsRequestDto.planKbn;
            planKbnChange = true;
        }

        // 検索範囲の更新確認
        if (!StringUtil.isEmpty(mSelectRadius) && !mSelectRadius.equals(mClubSearchDto.radius)) {
            mClubSearchDto.radius = mSelectRadius;
            mClubSearchWsRequestDto.radius = mSelectRadius;
            radiusChange = true;
        }

        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
            // 絞り込みモーダルからの更新時にソート表示を更新する
            // ポイントアップ時は除外
            if (!mIsPointUp) {
                // Updates the sort label on screen to match sortOrder; an unknown code leaves the
                // label unchanged.
                switch (sortOrder) {
                    case "1" :
                        mSortText.setText("\u4eba\u6c17\u9806");
                        break;
                    case "2" :
                        mSortText.setText("\u7dcf\u5408\u8a55\u4fa1\u9806");
                        break;
                    case "3" :
                        mSortText.setText("IC\u304b\u3089\u8fd1\u3044\u9806");
                        break;
                    case "4":
                        mSortText.setText("\u6599\u91d1\u304c\u5b89\u3044\u9806");
                        break;
                }

                // This reads mFavoriteCheckBox, not the modal's mCheckboxFavorite, and applies
                // only outside map mode.
                if (mFavoriteCheckBox.isChecked() && !isMap) {
                    setFavoriteClubIdsOfRequestParameter();
                }
            }
        }


        // The request is reset and reissued only when at least one condition changed; otherwise
        // closing the modal sends nothing.
        if (sortNarrowingChange || favoriteChange || planKbnChange || radiusChange) {
            resetRequest();
            wsRequest();
        }
    }

    /**
     * Looks up and wires the condition bar, the floating buttons and the sort/narrowing bottom
     * sheet. The content view, mClubSearchDto and mIsPointUp must all be set before calling this,
     * since the method reads mClubSearchDto.radius and .sort and branches on mIsPointUp.
     */
    private void setLayoutForConditionSetting() {

        mViewNarrowingMenu = (RelativeLayout) findViewById(R.id.view_narrowing_menu_for_map);
        mViewNarrowingMenu.setOnClickListener(this);

        mViewSortNarrowingMenuX = (RelativeLayout) findViewById(R.id.view_sort_narrowing_menu_X);
        mViewSortNarrowingMenuX.setOnClickListener(this);

        mViewSortNarrowingMenu = (RelativeLayout) findViewById(R.id.view_sort_narrowing_menu);
        mViewSortNarrowingMenu.setOnClickListener(this);

        layoutConditionX = (RelativeLayout) findViewById(R.id.layout_condition_X);
        layoutConditionA = (RelativeLayout) findViewById(R.id.layout_condition_A);
        mSortText = (TextView) findViewById(R.id.sort_text);

        RelativeLayout mConditionA = (RelativeLayout) findViewById(R.id.layout_condition_for_map_A);


        mConditionChangeBtnX = (RelativeLayout) findViewById(R.id.condition_change_btn_X);
        mConditionChangeBtnX.setOnClickListener(this);

        mConditionChangeBtnA = (RelativeLayout) findViewById(R.id.condition_change_btn_A);
        mConditionChangeBtnA.setOnClickListener(this);

        mConditionChangeBtnXInactive = (RelativeLayout) findViewById(R.id.condition_change_btn_A_inactive_X);
        mConditionChangeBtnAInactive = (RelativeLayout) findViewById(R.id.condition_change_btn_A_inactive);
        mConditionChangeBtnForMapA = (RelativeLayout) findViewById(R.id.condition_change_btn_for_map_A);
        mConditionChangeBtnForMapA.setOnClickListener(this);

        mFloatingLayout = (LinearLayout) findViewById(R.id.floating_button);
        mFloatingLayoutA = (LinearLayout) findViewById(R.id.floating_button_a);

        // ボトムシートのレイアウトを読み込む
        mSortNarrowingDownMenuBottomSheetView = LayoutInflater.from(this).inflate(R.layout.parts_bottom_sheet_sort_narrowing_down_menu, (RelativeLayout) findViewById(R.id.bottom_sheet_sort_narrowing_menu_container));
        mSortMenuLayout = (RelativeLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.sort_menu_layout);
        mPopularOrderRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.popular_order_radio_image);
        mHighEvaluationOrderRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.high_evaluation_order_radio_image);
        mCheapChargeOrderRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.cheap_charge_order_radio_image);
        mNearFromIcOrderRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.near_from_ic_order_radio_image);

        mPopularOrderCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.popular_order_cassette);
        mPopularOrderCassette.setOnClickListener(this);
        mHighEvaluationOrderCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.high_evaluation_order_cassette);
        mHighEvaluationOrderCassette.setOnClickListener(this);
        mCheapChargeOrderCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.cheap_charge_order_cassette);
        mCheapChargeOrderCassette.setOnClickListener(this);
        mNearFromIcOrderCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.near_from_ic_order_cassette);
        mNearFromIcOrderCassette.setOnClickListener(this);

        mCheckboxFavorite = (CheckBox) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.checkbox_favorite);
        mCheckboxFavorite.setOnClickListener(this);
        mCheckboxFavorite.setOnCheckedChangeListener(this);
        mCheckBoxInstantReserve = (CheckBox) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.checkbox_instant_reserve);
        mCheckBoxInstantReserve.setOnClickListener(this);
        mCheckBoxInstantReserve.setOnCheckedChangeListener(this);

        // 絞り込み検索の設定ボタン
        mSortNarrowingDownSettingButton = (Button) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.sort_narrowing_down_setting_button);
        mSortNarrowingDownSettingButton.setOnClickListener(this);

        mSearchRadiusLayout = (RelativeLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.search_radius_layout);

        mSearchNarrowDownLayout = (RelativeLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.narrowing_down_menu_layout);


        mRadius50kmRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.radius_50km_radio_image);

        mRadius100kmRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.radius_100km_radio_image);

        mRadius150kmRadioImage = (ImageView) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.radius_150km_radio_image);

        mRadius50kmCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.radius_50km_cassette);
        mRadius50kmCassette.setOnClickListener(this);
        mRadius100kmCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.radius_100km_cassette);
        mRadius100kmCassette.setOnClickListener(this);
        mRadius150kmCassette = (LinearLayout) mSortNarrowingDownMenuBottomSheetView.findViewById(R.id.radius_150km_cassette);
        mRadius150kmCassette.setOnClickListener(this);


        // 検索半径と並び順の初期表示
        mRadius50kmRadioImage.setImageResource(R.drawable.bt_radio_off);
        mRadius100kmRadioImage.setImageResource(R.drawable.bt_radio_on);
        mRadius150kmRadioImage.setImageResource(R.drawable.bt_radio_off);
        mSelectRadius = mClubSearchDto.radius;

        // The same value drives both the radio selection here and the sort label text in the A
        // layout.
        sortOrder = mClubSearchDto.sort;
        // Java's switch on a String throws NullPointerException when the value is null, so
        // mClubSearchDto.sort must be set before this runs. Any value other than "1" to "4" leaves
        // the sort radio images as the layout defines them. Note that "3" turns on the
        // near-from-IC radio and "4" the cheap-charge radio, which matches the labels set further
        // down.
        switch (sortOrder) {
            case "1":
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);

                break;
            case "2":
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                break;
            case "3":
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                break;
            case "4":
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                break;
            default:
        }

        // A/Bテストによるレイアウト切り替え
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {

            // X
            if (mIsPointUp) {
                layoutConditionX.setVisibility(View.VISIBLE);
                layoutConditionA.setVisibility(View.GONE);
                mFloatingLayout.setVisibility(View.VISIBLE);
                mFloatingLayoutA.setVisibility(View.GONE);

            } else {

                // An unknown sort value leaves the sort label as the layout defines it.
                switch (sortOrder) {
                    case "1":
                        mSortText.setText("人気順");
                        break;
                    case "2":
                        mSortText.setText("総合評価順");
                        break;
                    case "3":
                        mSortText.setText("ICから近い順");
                        break;
                    case "4":
                        mSortText.setText("料金が安い順");
                        break;
                    default:

                        break;
                }
                // A
                layoutConditionX.setVisibility(View.GONE);
                layoutConditionA.setVisibility(View.VISIBLE);
                mFloatingLayout.setVisibility(View.GONE);
                mFloatingLayoutA.setVisibility(View.VISIBLE);

                // The outer instant and favorite checkboxes and their labels are looked up only in
                // this branch. In the X layout these fields stay null, so any code that touches
                // them must check for null first.
                mInstantCheckBox = (CheckBox) findViewById(R.id.instant_check);
                mInstantCheckBox.setOnClickListener(this);
                mFavoriteCheckBox = (CheckBox) findViewById(R.id.favorite_check);
                mFavoriteCheckBox.setOnClickListener(this);

                mInstantCheckBoxText = (TextView) findViewById(R.id.instant_check_text);
                mInstantCheckBoxText.setOnClickListener(this);
                mFavoriteCheckBoxText = (TextView) findViewById(R.id.favorite_check_text);
                mFavoriteCheckBoxText.setOnClickListener(this);
            }

        } else {
            // X
            layoutConditionX.setVisibility(View.VISIBLE);
            layoutConditionA.setVisibility(View.GONE);
            mFloatingLayout.setVisibility(View.VISIBLE);
            mFloatingLayoutA.setVisibility(View.GONE);

        }

        // 地図用の条件表示部を表示
        mConditionA.setVisibility(View.VISIBLE);
    }

    /**
     * プランリスト検索のリクエストを作成する
     *
     * @param clubSearchDto 検索条件
     */
    private void setPlanListWsRequestDto(ClubSearchDto clubSearchDto, CourseListDto courseListDto, String accessToken) {

        // The request is rebuilt from scratch on each call, so no value from an earlier search
        // carries over. courseListDto must not be null because clubId is read from it.
        mPlanListWsRequestDto = new PlanListWsRequestDto();
        mPlanListWsRequestDto.club = courseListDto.clubId;
        mPlanListWsRequestDto.date = clubSearchDto.searchDate;
        mPlanListWsRequestDto.playAroundDays = clubSearchDto.playAroundDays;
        mPlanListWsRequestDto.searchYmdType = clubSearchDto.searchYmdType;
        mPlanListWsRequestDto.minimumPrice = clubSearchDto.minimumPrice;
        mPlanListWsRequestDto.maxPrice = clubSearchDto.maxPrice;
        mPlanListWsRequestDto.startTime = clubSearchDto.startTime;
        mPlanListWsRequestDto.option = new ArrayList<>();

        // Included and excluded options go into a single option list, with included options first.
        // If both are null, the list is sent empty rather than null.
        if (clubSearchDto.option != null || clubSearchDto.excludesOption != null) {

            if (clubSearchDto.option != null) {
                mPlanListWsRequestDto.option.addAll(clubSearchDto.option);
            }
            if (clubSearchDto.excludesOption != null) {
                mPlanListWsRequestDto.option.addAll(clubSearchDto.excludesOption);
            }
        }
        mPlanListWsRequestDto.discount = clubSearchDto.discount;
        mPlanListWsRequestDto.featureId = clubSearchDto.featureId;
        mPlanListWsRequestDto.startYmd = clubSearchDto.startYmd;
        mPlanListWsRequestDto.endYmd = clubSearchDto.endYmd;
        // The sort choice is sent as searchSortType using the same "1" to "4" codes that drive the
        // radios.
        mPlanListWsRequestDto.searchSortType = clubSearchDto.sort;
        mPlanListWsRequestDto.afterPoint = clubSearchDto.afterPoint;

        // An explicit date range takes priority over a single date. If either startYmd or endYmd
        // is non-null, date, playAroundDays and searchYmdType are all cleared, so only the range
        // is sent.
        if (clubSearchDto.startYmd != null || clubSearchDto.endYmd != null) {
            mPlanListWsRequestDto.date = null;
            mPlanListWsRequestDto.playAroundDays = null;
            mPlanListWsRequestDto.searchYmdType = null;
        }

        // A null token leaves accessToken at its default, so the request is built without one.
        if (accessToken != null) {
            mPlanListWsRequestDto.accessToken = accessToken;
        }
    }

    /**
     * プランリストを取得する
     */
    private void requestPlanListRequestTask() {

        // 既にタスクが実行中の場合はキャンセルしてnullを入れておく
        if (mPlanListRequestTask != null) {
            // Only one plan list request is kept at a time. The earlier task is cancelled and
            // dropped before a new one starts.
            mPlanListRequestTask.cancel(true);
            mPlanListRequestTask = null;
        }

        // These fields are overwritten on every call, so each request asks for page 1 with 15
        // items, whatever paging state the request object held before.
        mPlanListWsRequestDto.calendarType = "1";
        mPlanListWsRequestDto.page = String.valueOf(1);
        mPlanListWsRequestDto.count = "15";
        mPlanListWsRequestDto.apiVersion = "1.57.0";

        // 取得開始
        mPlanListRequestTask = new PlanListRequestTask(this, this);
        // This activity receives the result through PlanListWsResponse.
        mPlanListRequestTask.execute(mPlanListWsRequestDto);
    }

    @Override
    public void planListWsResponse(PlanListResponseType wsResponseType) {
        // A response that arrives after the activity starts finishing is dropped, so finishing
        // screens are not touched.
        if (isFinishing()) { return; }
        // On an error status this returns before the list and selection are touched, and the
        // bottom sheet is not collapsed.
        if (wsResponseType != null && wsResponseType.statusCode >= 400) {
            // エラー
            showDialogStatusCode(wsResponseType.statusCode);
            return;
        }
        // Stays false for a null response or an empty cassette table, which sends both cases to
        // the no-plan branch below.
        boolean locker = false;
        if (wsResponseType != null){
            mMaxSlot = wsResponseType.maxSlot;
            PlanCassetteDao planCassetteDao = new PlanCassetteDao(this);
            ArrayList<CourseListDto> planCassetteList = planCassetteDao.findAll();
            // 先頭のプラン詳細IDを更新する処理
            if (planCassetteList != null && planCassetteList.size() > 0){
                CourseListDto courseListDto = planCassetteList.get(0);
                // The first cassette row is rewritten under id 1 with its own planDetailId.
                int id = 1;
                planCassetteDao.update(courseListDto, id, courseListDto.plan.planDetailId);
            }

            // プランの有無
            if (!CollectionUtils.isEmpty(planCassetteList)) {
                locker = true;

                // プラン一覧を全て表示ボタン
                mRecyclerViewPlanListForMap.setVisibility(View.VISIBLE);
                mNoPlanMessage.setVisibility(View.GONE);
                mViewAllPlan.setVisibility(View.VISIBLE);
                mViewAllPlan.setOnClickListener(this);

                // RecyclerViewのLayout設定
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                mRecyclerViewPlanListForMap.setLayoutManager(layoutManager);

                // データを扱うクラスのインスタンスを作成
                List<PlanDto> planDtoList = new ArrayList<>();
                for (CourseListDto courseListDto : planCassetteList) {
                    planDtoList.add(courseListDto.plan);
                    // selectCourseListDto must be non-null here. viewClubCassetteBottomSheet sets
                    // it before sending the request.
                    courseListDto.clubId = selectCourseListDto.clubId;
                }

                // コースリストを渡す
                planListForMapRecyclerAdapter = new PlanListForMapRecyclerAdapter(this, planDtoList, planCassetteList, mClubSearchDto);
                planListForMapRecyclerAdapter.setOnItemClickListener(this);
                // アダプターにRecyclerViewをセット
                mRecyclerViewPlanListForMap.setAdapter(planListForMapRecyclerAdapter);
            }
        }

        // プラン無し
        if (!locker) {
            mRecyclerViewPlanListForMap.setVisibility(View.GONE);
            mNoPlanMessage.setVisibility(View.VISIBLE);
            mViewAllPlan.setVisibility(View.GONE);
            mViewAllPlan.setOnClickListener(null);
            // Clearing the selection means later calendar slot taps get no clubId.
            selectCourseListDto = null;
            selectClubListDto = null;
        }

        // The sheet is collapsed whether or not plans were found.
        mClubCassetteBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * クリックされたクラブカセットボトムシートを表示
     *
     * @param clubListDto クラブリストレスポンスDTO
     * @param courseListDto コースリストDTO
     */
    private void viewClubCassetteBottomSheet(ClubListDto clubListDto, CourseListDto courseListDto) {
        // WS プランリスト RequestDTO　セット
        setPlanListWsRequestDto(mClubSearchDto, courseListDto, accessToken());
        // The selection is stored before the request so that planListWsResponse can read it.
        selectClubListDto = clubListDto;
        selectCourseListDto = courseListDto;
        // WS プランリスト リクエスト
        requestPlanListRequestTask();
    }

    @Override
    public void selectPlan(CourseListDto courseListDto, PlanDto planDto) {
        // The calendar request is used only when a feature is set and at least one date bound
        // exists. Otherwise the chosen plan is put on the course and opened as a one-day cassette.
        if (mClubSearchDto.featureId != null && (mClubSearchDto.startYmd != null || mClubSearchDto.endYmd != null)) {
            // プラン詳細 WS リクエスト (カレンダー用)
            requestPlanCalendar(planDto.planDetailId, courseListDto.urlCd);
        } else {
            courseListDto.plan = planDto;
            // 一日分のカセットタッチイベント
            onClickOneDayCassette(courseListDto);
        }
    }

    @Override
    public void onItemClickCalendarSlot(CalendarDto calendarDto) {
        if (selectCourseListDto != null) {
            calendarDto.clubId = selectCourseListDto.clubId;
        }
        setListener(false);

        String yearmmdd = calendarDto.ymd;
        // 年を含まない場合は翌日の年を補う
        if (calendarDto.ymd.matches(".*月.*")) {
            yearmmdd = JGFDateUtils.format(
                    JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date())), "yyyy")
                    + calendarDto.ymd.replace("月", "").replace("日", "");
        }
        // A null or unlisted reserveFlg does nothing. Flags "1" and "2" share the same reservation
        // path.
        if (calendarDto.reserveFlg != null) {
            switch (calendarDto.reserveFlg) {
                case "1":
                case "2":
                    reservation(calendarDto, yearmmdd);
                    break;
                case "3":
                    requestReservation(calendarDto, yearmmdd);
                    break;
                case "4":
                    cancelReservation(calendarDto, yearmmdd);
                default:
                    break;
            }
        }
    }

    /**
     * マーカーをセットする
     */
    private MarkerOptions setDefaultMarker() {
        // Markers from an earlier call are taken off the map first, so redrawing never stacks
        // duplicate pins.
        if (!CollectionUtils.isEmpty(mMarkerList)) {
            for (Marker marker : mMarkerList) {
                marker.remove();
            }
        }
        mMarkerList = new ArrayList<>();
        // A single MarkerOptions is reused for every club. addMarker reads its current position
        // and icon, so the returned options hold the last plotted club's values.
        final MarkerOptions markerOptions = new MarkerOptions();
        if (!CollectionUtils.isEmpty(mClubList)) {
            for (int i = 0; i < mClubList.size(); i++) {
                if (StringUtil.isNotEmpty(mClubList.get(i).lat) && StringUtil.isNotEmpty(mClubList.get(i).lng)) {
                    // Clubs with an empty lat or lng are skipped and get no marker. Non-numeric
                    // coordinates make parseDouble throw.
                    markerOptions.position(new LatLng(Double.parseDouble(mClubList.get(i).lat), Double.parseDouble(mClubList.get(i).lng)));
                    IconGenerator factory = new IconGenerator(this);
                    factory.setBackground(null);
                    View marker = getLayoutInflater().inflate(R.layout.parts_marker, null);
                    FrameLayout markerImage = marker.findViewById(R.id.marker_image);
                    markerImage.setBackgroundResource(R.drawable.pin);
                    // モード 1 : 最安価格表示 (プランが無ければプラン無し表示)   2 : クラブ名表示
                    TextView markerText = marker.findViewById(R.id.marker_text);
                    // Mode "1" shows the first plan's lowest price or a no-plan label, and mode
                    // "2" shows the club name.
                    markerText.setText(setMarkerLabelText(mClubList.get(i).planList, mClubList.get(i).clubName));
                    markerText.setTextColor(ContextCompat.getColor(this, R.color.golf_white));
                    // マーカーに評価提示
                    TextView markerScoreText = marker.findViewById(R.id.marker_score);
                    SpannableStringBuilder score  = setMarkerScore(mClubList.get(i).score);
                    markerScoreText.setTextColor(ContextCompat.getColor(this, R.color.golf_white));
                    // subSequence of the whole builder keeps the star's color span.
                    markerScoreText.setText(score.subSequence(0, score.length()));
                    // クリップ済みのクラブにはお気に入りアイコンを表示
                    if (mClipDao == null) {
                        mClipDao = new ClipDao(this);
                    }
                    // The clip table is read again for each club that gets a marker, so the
                    // favorite icon follows the stored clips at drawing time.
                    mClipDtoList = mClipDao.findAll();
                    for (ClipDto clipDto : mClipDtoList) {
                        if (StringUtil.isNotEmpty(mClubList.get(i).clubId) && mClubList.get(i).clubId.equals(clipDto.clubId)) {
                            markerText.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.okiniiri_wht_14, null), null, null, null);
                            markerText.setCompoundDrawablePadding(DisplayUtil.dipToPx(this, 2));
                        }
                    }

                    // マーカー表示設定
                    factory.setContentView(marker);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(factory.makeIcon()));
                    // マップにマーカーセット
                    Marker addMarker = mMap.addMarker(markerOptions);
                    // A z-index of 1 draws these club markers above map items with the default
                    // z-index of 0.
                    Objects.requireNonNull(addMarker).setZIndex(1f);
                    // マーカーの詳細情報セット
                    Map<String, Object> tags = new HashMap<>();
                    if (mClubList.get(i) != null) {
                        tags.put(ClubListDto.class.getCanonicalName(), mClubList.get(i));
                    }
                    // mCourseList is read with the index of mClubList, so it must be non-null and
                    // at least as long as mClubList. Otherwise this throws.
                    if (mCourseList.get(i) != null) {
                        tags.put(CourseListDto.class.getCanonicalName(), mCourseList.get(i));
                    }
                    Objects.requireNonNull(addMarker).setTag(tags);
                    // リストにMarkerをセット
                    mMarkerList.add(addMarker);
                }
            }
        }
        return markerOptions;
    }

    /**
     * マーカーの文言を決める
     *
     * @param planList  プラン
     * @param clubName  クラブ名
     * @return          表示文言
     */
    private String setMarkerLabelText (PlanDto[] planList, String clubName) {

        // The label stays null when mViewMarkerMode is neither "1" nor "2", so the marker text is
        // empty.
        String labelText = null;
        if (ArrayUtils.isNotEmpty(planList) && planList[0] != null) {
            if ("1".equals(mViewMarkerMode)) {
                if (StringUtil.isNotEmpty(planList[0].price)) {
                    // A non-numeric price throws here. Locale.JAPAN grouping turns "12500" into
                    // "12,500", so the label reads "12,500円〜".
                    String text = String.format(Locale.JAPAN, "%,d", Integer.parseInt(planList[0].price));
                    labelText = text + "円〜";
                } else {
                    labelText = "該当プランなし";
                }

            } else if ("2".equals(mViewMarkerMode)) {
                // クラブ名を表示
                labelText = clubName;
            }
        } else {
            if ("2".equals(mViewMarkerMode)) {
                // クラブ名を表示
                labelText = clubName;
            } else if ("1".equals(mViewMarkerMode)) {
                labelText = "該当プランなし";
            }
        }
        return labelText;
    }

    /**
     * マーカーの評価欄を決める
     *
     * @param score 評価値
     * @return      評価の表示文言
     */
    private SpannableStringBuilder setMarkerScore (String score) {
        String markerScore;
        if (!StringUtil.isEmpty(score)) {
            // Float.parseFloat throws NumberFormatException on a non-numeric score; only null or
            // empty scores reach the fallback.
            markerScore = String.format(mRatingFormatForMarker, Float.parseFloat(score));
        } else {
            markerScore = "(\u2605-)";
        }
        int color = Color.parseColor("#FFB600");
        SpannableStringBuilder builder = new SpannableStringBuilder(markerScore);
        // Only the character at index 1 is colored, which is the star in the fallback "(★-)".
        // mRatingFormatForMarker must also put its star at index 1, or the wrong character turns
        // orange.
        builder.setSpan(new ForegroundColorSpan(color), 1, 2, 0);
        return builder;
    }

    /**
     * Builds and sends one car-route shape request for the current mode and flags, and adds the
     * matching markers to mDetailRouteMap. It may call itself once: when multi-start mode yields
     * no start points, it switches to single-start mode and retries.
     */
    private void callGetShapeCarApi(ClubSearchDto clubSearchDto) {
        // Only one shape request is kept. Any earlier task is cancelled before a new request is
        // built, so the field always refers to the latest one.
        if (mGetShapeCarRequestTask != null) {
            mGetShapeCarRequestTask.cancel(true);
            mGetShapeCarRequestTask = null;
        }
        GetShapeCarWsRequestDto requestDto = new GetShapeCarWsRequestDto();
        // リクエストコードを作成
        String requestCode = NaviTimeApiUtils.getRandomString(20);
        requestDto.mRequestCode = requestCode;

        // シグネチャー取得
        String signature = NaviTimeApiUtils.getSignature(requestCode);
        // The signature is derived from the request code just generated. Both must be set from the
        // same value, so these two steps stay together and in this order.
        requestDto.mSignature = signature;
        StringBuilder startPlaceBuilder = new StringBuilder();
        // Via places are sent only by the single-start branch. Every other path leaves this field
        // null.
        requestDto.mViaPlace = null;

        // Only the first start point whose flag is "1" is used, checked in the order A, B, C, D.
        // Only one branch runs per call.
        if ("1".equals(execMultiplePlaceSearch)) {// 複数地点検索

            // 地点A始点の場合
            if ("1".equals(isPlaceWaypoint1)) {
                if (clubSearchDto.startPlaceLatLng1 != null) {
                    // The single start point is sent as plain "lat,lon", for example
                    // "35.68,139.76". This differs from the JSON array used in multi-start mode.
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng1.latitude);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng1.longitude);

                    StringBuilder viaPlaceBuilder = new StringBuilder();
                    // The via places become a JSON array of up to three objects. Example:
                    // [{"lat":35.1,"lon":139.2},{"lat":35.3,"lon":139.4}]. If all three via points
                    // are null, the result is "[]".
                    viaPlaceBuilder.append("[");

                    if (clubSearchDto.placeWaypointLatLng1_1 != null) {
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng1_1.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng1_1.longitude);
                        viaPlaceBuilder.append("}");

                        // Via-point markers use the icon numbered after their start point (1 for A
                        // through 4 for D). They are drawn at z-index 3.0, above map content with
                        // a lower z-index.
                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng1_1);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_1));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng1_1);
                    }

                    if (clubSearchDto.placeWaypointLatLng1_2 != null) {
                        // The builder starts with "[", so any "}" sits at index 1 or later. The
                        // check therefore means "an object is already present" and adds a
                        // separator only between objects. If 1_1 is null, 1_2 is written with no
                        // leading comma.
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng1_2.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng1_2.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng1_2);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_1));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng1_2);
                    }
                    if (clubSearchDto.placeWaypointLatLng1_3 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng1_3.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng1_3.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng1_3);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_1));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng1_3);
                    }
                    viaPlaceBuilder.append("]");
                    requestDto.mViaPlace = viaPlaceBuilder.toString();
                }
                // The flag is reset even when the start point is null. In that case the request
                // goes out with an empty start place and no via places. After the reset, the next
                // single-start call moves on to the next point flagged "1", and multi-start mode
                // will include this point.
                isPlaceWaypoint1 = "0";
            }
            // 地点B始点の場合
            else if ("1".equals(isPlaceWaypoint2)) {
                if (clubSearchDto.startPlaceLatLng2 != null) {
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng2.latitude);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng2.longitude);

                    StringBuilder viaPlaceBuilder = new StringBuilder();
                    viaPlaceBuilder.append("[");

                    if (clubSearchDto.placeWaypointLatLng2_1 != null) {
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng2_1.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng2_1.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng2_1);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_2));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng2_1);
                    }
                    if (clubSearchDto.placeWaypointLatLng2_2 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng2_2.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng2_2.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng2_2);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_2));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng2_2);
                    }
                    if (clubSearchDto.placeWaypointLatLng2_3 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng2_3.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng2_3.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng2_3);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_2));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng2_3);
                    }
                    viaPlaceBuilder.append("]");
                    requestDto.mViaPlace = viaPlaceBuilder.toString();
                }
                isPlaceWaypoint2 = "0";
            }
            // 地点C始点の場合
            else if ("1".equals(isPlaceWaypoint3)) {
                if (clubSearchDto.startPlaceLatLng3 != null) {
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng3.latitude);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng3.longitude);

                    StringBuilder viaPlaceBuilder = new StringBuilder();
                    viaPlaceBuilder.append("[");

                    if (clubSearchDto.placeWaypointLatLng3_1 != null) {
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng3_1.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng3_1.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng3_1);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_3));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng3_1);
                    }
                    if (clubSearchDto.placeWaypointLatLng3_2 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng3_2.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng3_2.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng3_2);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_3));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng3_2);
                    }
                    if (clubSearchDto.placeWaypointLatLng3_3 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng3_3.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng3_3.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng3_3);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_3));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng3_3);
                    }
                    viaPlaceBuilder.append("]");
                    requestDto.mViaPlace = viaPlaceBuilder.toString();
                }
                isPlaceWaypoint3 = "0";
            }
            // 地点D始点の場合
            else if ("1".equals(isPlaceWaypoint4)) {
                if (clubSearchDto.startPlaceLatLng4 != null) {
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng4.latitude);
                    startPlaceBuilder.append(",");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng4.longitude);

                    StringBuilder viaPlaceBuilder = new StringBuilder();
                    viaPlaceBuilder.append("[");

                    if (clubSearchDto.placeWaypointLatLng4_1 != null) {
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng4_1.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng4_1.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng4_1);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_4));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng4_1);
                    }
                    if (clubSearchDto.placeWaypointLatLng4_2 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng4_2.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng4_2.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng4_2);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_4));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng4_2);
                    }
                    if (clubSearchDto.placeWaypointLatLng4_3 != null) {
                        if (viaPlaceBuilder.lastIndexOf("}") > 0) {
                            viaPlaceBuilder.append(",");
                        }
                        viaPlaceBuilder.append("{\"lat\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng4_3.latitude);
                        viaPlaceBuilder.append(",\"lon\":");
                        viaPlaceBuilder.append(clubSearchDto.placeWaypointLatLng4_3.longitude);
                        viaPlaceBuilder.append("}");

                        MarkerOptions markerOptions = new MarkerOptions().position(clubSearchDto.placeWaypointLatLng4_3);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_4));
                        Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                        pointMarker.setZIndex(3.0F);

                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng4_3);
                    }
                    viaPlaceBuilder.append("]");
                    requestDto.mViaPlace = viaPlaceBuilder.toString();
                }
                isPlaceWaypoint4 = "0";
            }
        }
        else {
            // Multi-start mode sends every start point whose flag is "0" as a JSON array. Example:
            // with A and C at "0" and B at "1", the result is
            // [{"lat":…,"lon":…},{"lat":…,"lon":…}] for A then C, and B is left out.
            startPlaceBuilder.append("[");
            if ("0".equals(isPlaceWaypoint1)) {
                if (clubSearchDto.startPlaceLatLng1 != null) {
                    startPlaceBuilder.append("{\"lat\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng1.latitude);
                    startPlaceBuilder.append(",\"lon\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng1.longitude);
                    startPlaceBuilder.append("}");
                }
            }

            if ("0".equals(isPlaceWaypoint2)) {
                if (clubSearchDto.startPlaceLatLng2 != null) {
                    // Same separator rule as for via places. The leading "[" keeps any "}" at
                    // index 1 or later, so a comma is written only after an earlier object.
                    if (startPlaceBuilder.lastIndexOf("}") > 0) {
                        startPlaceBuilder.append(",");
                    }
                    startPlaceBuilder.append("{\"lat\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng2.latitude);
                    startPlaceBuilder.append(",\"lon\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng2.longitude);
                    startPlaceBuilder.append("}");
                }
            }

            if ("0".equals(isPlaceWaypoint3)) {
                if (clubSearchDto.startPlaceLatLng3 != null) {
                    if (startPlaceBuilder.lastIndexOf("}") > 0) {
                        startPlaceBuilder.append(",");
                    }
                    startPlaceBuilder.append("{\"lat\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng3.latitude);
                    startPlaceBuilder.append(",\"lon\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng3.longitude);
                    startPlaceBuilder.append("}");
                }
            }

            if ("0".equals(isPlaceWaypoint4)) {
                if (clubSearchDto.startPlaceLatLng4 != null) {
                    if (startPlaceBuilder.lastIndexOf("}") > 0) {
                        startPlaceBuilder.append(",");
                    }
                    startPlaceBuilder.append("{\"lat\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng4.latitude);
                    startPlaceBuilder.append(",\"lon\":");
                    startPlaceBuilder.append(clubSearchDto.startPlaceLatLng4.longitude);
                    startPlaceBuilder.append("}");
                }
            }
            // In mode "0", pins are drawn for every non-null start point whatever its flag, so
            // points left out of the request still appear on the map. The destination pin is drawn
            // only in this branch.
            if ("0".equals(execMultiplePlaceSearch)) {// 複数(出発地点)場合
                // 地点Aのマーカー
                if (mClubSearchDto.startPlaceLatLng1 != null) {
                    zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng1);
                    MarkerOptions markerOptions = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng1);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_a));
                    Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                    pointMarker.setZIndex(3.0F);
                }

                // 地点Bのマーカー
                if (mClubSearchDto.startPlaceLatLng2 != null) {
                    zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng2);
                    MarkerOptions markerOptions = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng2);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_b));
                    Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                    pointMarker.setZIndex(3.0F);
                }

                // 地点Cのマーカー
                if (mClubSearchDto.startPlaceLatLng3 != null) {
                    zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng3);
                    MarkerOptions markerOptions = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng3);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_c));
                    Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                    pointMarker.setZIndex(3.0F);
                }

                // 地点Dのマーカー
                if (mClubSearchDto.startPlaceLatLng4 != null) {
                    zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng4);
                    MarkerOptions markerOptions = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng4);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_d));
                    Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                    pointMarker.setZIndex(3.0F);
                }
                if (destPlaceLatLng != null) {
                    zoomOutLatLngBuilder.include(destPlaceLatLng);
                    MarkerOptions markerOptions = new MarkerOptions().position(destPlaceLatLng);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dest_route_point));// 目的地のマーカー画像
                    Marker pointMarker = mDetailRouteMap.addMarker(markerOptions);
                    pointMarker.setZIndex(3.0F);
                }
            }
            startPlaceBuilder.append("]");
        }

        // 出発地の情報をセット
        if ("[]".equals(startPlaceBuilder.toString()) && "0".equals(execMultiplePlaceSearch)) {
            execMultiplePlaceSearch = "1";
            callGetShapeCarApi(clubSearchDto);
            return;
        }

        requestDto.mStartPlace = startPlaceBuilder.toString();

        // 目的地の位置をセット
        String destLandmark = destPlaceLatLng.latitude + "," + destPlaceLatLng.longitude;
        requestDto.mDestPlace = destLandmark;
        requestDto.mShape = "true";
        requestDto.mFormat = "geojson";
        // The task is stored so the next call can cancel it before sending a new request.
        mGetShapeCarRequestTask = new GetShapeCarRequestTask(this, this);
        mGetShapeCarRequestTask.execute(requestDto);
    }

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

                mDetailRouteMap.setOnMapClickListener(null);
                mDetailRouteMap.setOnMarkerClickListener(null);
                mDetailRouteMap.setOnMapLoadedCallback(null);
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

    /**
     * Finds the three border views of one route and tints them with that route's color.
     */
    private void initBorderTime(int index) {
        mBorderTime[index][0] = mViaPointToDestTimeLayout[index][0].findViewById(R.id.border_time);
        mBorderTime[index][1] = mViaPointToDestTimeLayout[index][1].findViewById(R.id.border_time);
        mBorderTime[index][2] = mViaPointToDestTimeLayout[index][2].findViewById(R.id.border_time);
        // An index outside 0–3 leaves the borders with their layout color. The lookups above still
        // need mViaPointToDestTimeLayout[index][0..2] to be non-null.
        switch (index) {
            case 0:
                mBorderTime[index][0].setBackgroundColor(getResources().getColor(R.color.color_detail_route_orange, null));
                mBorderTime[index][1].setBackgroundColor(getResources().getColor(R.color.color_detail_route_orange, null));
                mBorderTime[index][2].setBackgroundColor(getResources().getColor(R.color.color_detail_route_orange, null));
                break;
            case 1:
                mBorderTime[index][0].setBackgroundColor(getResources().getColor(R.color.color_detail_route_blue, null));
                mBorderTime[index][1].setBackgroundColor(getResources().getColor(R.color.color_detail_route_blue, null));
                mBorderTime[index][2].setBackgroundColor(getResources().getColor(R.color.color_detail_route_blue, null));
                break;
            case 2:
                mBorderTime[index][0].setBackgroundColor(getResources().getColor(R.color.color_detail_route_brown, null));
                mBorderTime[index][1].setBackgroundColor(getResources().getColor(R.color.color_detail_route_brown, null));
                mBorderTime[index][2].setBackgroundColor(getResources().getColor(R.color.color_detail_route_brown, null));
                break;
            case 3:
                mBorderTime[index][0].setBackgroundColor(getResources().getColor(R.color.color_detail_route_purple, null));
                mBorderTime[index][1].setBackgroundColor(getResources().getColor(R.color.color_detail_route_purple, null));
                mBorderTime[index][2].setBackgroundColor(getResources().getColor(R.color.color_detail_route_purple, null));
                break;
        }
    }

    /**
     * The index must be within mTextDestPlace, and the layout must contain text_dest_place.
     */
    private void initTextDestPlace(RelativeLayout layoutViaPointToDest, int index) {
        mTextDestPlace[index] = layoutViaPointToDest.findViewById(R.id.text_dest_place);
    }

    // Formats a duration in minutes as "X時間Y分", or "Y分" when under an hour
    private String convertTime(long timeInMinutes) {
        // For example, 135 gives 2 hours, so the result is "2時間15分". An input of 60 gives "1時間0分",
        // and 45 gives "45分". A negative input never reaches the hours branch.
        long hours = TimeUnit.MINUTES.toHours(timeInMinutes);
        if (hours > 0) {
            return hours + "時間" + (timeInMinutes - hours * 60) + "分";
        }
        return timeInMinutes + "分";
    }

    /**
     * Adds a colored marker showing timeString at loc on mDetailRouteMap, which must already be
     * set.
     */
    private void setDetailRouteTimeOnMapView(int clubNo, String timeString, LatLng loc) {
        // create marker
        MarkerOptions markerOptions = new MarkerOptions().position(loc);

        final IconGenerator mIconGenerator = new IconGenerator(this);
        // Clearing the generator's default frame means only the inflated layout's own colored
        // bubble appears in the icon.
        mIconGenerator.setBackground(null);
        // There is no parent, so root layout params are dropped. This is fine because the view is
        // only rendered into a bitmap by the IconGenerator.
        @SuppressLint("InflateParams") final View detailRouteView = getLayoutInflater().inflate(R.layout.parts_info_window_for_detail_route, null);
        final RelativeLayout layoutRouteTimeView = detailRouteView.findViewById(R.id.route_time_view_layout);
        final LinearLayout layoutRouteTimeBubble = detailRouteView.findViewById(R.id.route_time_bubble);
        final TextView textRouteTimeView = layoutRouteTimeView.findViewById(R.id.text_route_time_view);
        // The palette order is 0 orange, 1 blue, 2 brown, 3 purple, the same as in initBorderTime.
        // Any other clubNo keeps the layout's own backgrounds.
        switch (clubNo) {
            case 0:
                layoutRouteTimeView.setBackgroundResource(R.drawable.shape_bg_orange_radius_4dp);
                layoutRouteTimeBubble.setBackgroundResource(R.color.color_detail_route_orange);
                break;
            case 1:
                layoutRouteTimeView.setBackgroundResource(R.drawable.shape_bg_blue_radius_4dp);
                layoutRouteTimeBubble.setBackgroundResource(R.color.color_detail_route_blue);
                break;
            case 2:
                layoutRouteTimeView.setBackgroundResource(R.drawable.shape_bg_brown_radius_4dp);
                layoutRouteTimeBubble.setBackgroundResource(R.color.color_detail_route_brown);
                break;
            case 3:
                layoutRouteTimeView.setBackgroundResource(R.drawable.shape_bg_purple_radius_4dp);
                layoutRouteTimeBubble.setBackgroundResource(R.color.color_detail_route_purple);
                break;
        }
        textRouteTimeView.setText(timeString);
        mIconGenerator.setContentView(detailRouteView);
        // makeIcon renders the view into a bitmap at this point, so later changes to
        // detailRouteView do not affect the marker.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()));
        Marker marker = mDetailRouteMap.addMarker(markerOptions);
        // addMarker may return null, and requireNonNull turns that into an immediate
        // NullPointerException. A z-index of 3 draws this time label above markers with a lower
        // z-index, such as the default of 0.
        Objects.requireNonNull(marker).setZIndex(3);
    }

    /**
     * 車のルートを地図に表示し、所要時間と経由地を設定します
     */
    private void setDetailRouteMapInfo(GetShapeCarResponseType response) throws JSONException {
        // 道路表示のJson
        Gson gson = new Gson();
        // The shapes are serialized with Gson and parsed again because GeoJsonLayer takes an
        // org.json JSONObject. If the serialized shapes are not a JSON object, this throws
        // JSONException and nothing is drawn.
        JSONObject geoJsonFile = new JSONObject(gson.toJson(response.shapes));

        // The layer shares the activity's marker, polygon, polyline and ground overlay managers
        // with other layers on mDetailRouteMap.
        GeoJsonLayer layer = new GeoJsonLayer(mDetailRouteMap, geoJsonFile, markerManager, polygonManager, polylineManager, groundOverlayManager);
        // This default style applies to every LineString in the layer that has no style of its
        // own. Its color is set before addLayerToMap so the route is drawn in the slot's color.
        GeoJsonLineStringStyle lineStringStyle = layer.getDefaultLineStringStyle();
        int styleColor = R.color.golf_black;

        // If no start place matches, i stays 0 and styleColor stays golf_black. The section loop
        // below then writes into slot 0's views.
        int i = 0;

        // 合計時間
        String totalTime = convertTime(response.summary.move.time);

        // Which of the four start places this response belongs to is chosen by testing each in
        // order, and the first match wins. The slot index i picks the tab, its TextView row and
        // the route color.
        if (checkRouteNumber(mClubSearchDto.startPlaceLatLng1, response.summary.start.coord.lat, response.summary.start.coord.lon, isPlaceWaypoint1, execStartPlace1Search)) {
            // This marks slot 0 as handled. The flag is passed back into checkRouteNumber on later
            // responses and is read below when building mWaypointTimeList[0].
            execStartPlace1Search = "1";
            // 合計移動時間

            SpannableStringBuilder totalTimeBuilder = new SpannableStringBuilder();
            totalTimeBuilder.append("\u7d04");
            // len is the length of the escaped prefix, so the bold span covers only the time that
            // follows. Example: a one-character prefix and a five-character time give a bold span
            // from 1 to 6.
            int len = totalTimeBuilder.length();
            totalTimeBuilder.append(totalTime);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the time from
            // becoming bold.
            totalTimeBuilder.setSpan(sBoldStyleSpan, len, totalTimeBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextTotalTime[0].setText(totalTimeBuilder);
            // 到着地点名
            mTextDestPlace[0].setText(selectClubListDto.clubName);
            // 時間
            setDetailRouteTimeOnMapView(0,totalTime,mClubSearchDto.startPlaceLatLng1);
            // tabが見えるようにする
            inputRouteInfoForm1.setVisibility(View.VISIBLE);
            // 色を設定
            styleColor = R.color.color_detail_route_orange;
            i = 0;

        } else if (checkRouteNumber(mClubSearchDto.startPlaceLatLng2, response.summary.start.coord.lat, response.summary.start.coord.lon, isPlaceWaypoint2, execStartPlace2Search)) {
            execStartPlace2Search = "1";

            // 合計移動時間
            SpannableStringBuilder totalTimeBuilder = new SpannableStringBuilder();
            totalTimeBuilder.append("\u7d04");
            int len = totalTimeBuilder.length();
            totalTimeBuilder.append(totalTime);
            totalTimeBuilder.setSpan(sBoldStyleSpan, len, totalTimeBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextTotalTime[1].setText(totalTimeBuilder);
            // 到着地点名
            mTextDestPlace[1].setText(selectClubListDto.clubName);
            setDetailRouteTimeOnMapView(1,totalTime,mClubSearchDto.startPlaceLatLng2);
            // tabが見えるようにする
            inputRouteInfoForm2.setVisibility(View.VISIBLE);
            // 色を設定
            styleColor = R.color.color_detail_route_blue;
            i = 1;

        } else if (checkRouteNumber(mClubSearchDto.startPlaceLatLng3, response.summary.start.coord.lat, response.summary.start.coord.lon, isPlaceWaypoint3, execStartPlace3Search)) {
            execStartPlace3Search = "1";

            // 合計移動時間
            SpannableStringBuilder totalTimeBuilder = new SpannableStringBuilder();
            totalTimeBuilder.append("\u7d04");
            int len = totalTimeBuilder.length();
            totalTimeBuilder.append(totalTime);
            totalTimeBuilder.setSpan(sBoldStyleSpan, len, totalTimeBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextTotalTime[2].setText(totalTimeBuilder);
            // 到着地点名
            mTextDestPlace[2].setText(selectClubListDto.clubName);
            setDetailRouteTimeOnMapView(2,totalTime,mClubSearchDto.startPlaceLatLng3);
            // tabが見えるようにする
            inputRouteInfoForm3.setVisibility(View.VISIBLE);
            // 色を設定
            styleColor = R.color.color_detail_route_brown;
            i = 2;

        } else if (checkRouteNumber(mClubSearchDto.startPlaceLatLng4, response.summary.start.coord.lat, response.summary.start.coord.lon, isPlaceWaypoint4, execStartPlace4Search)) {
            execStartPlace4Search = "1";

            // 合計移動時間
            SpannableStringBuilder totalTimeBuilder = new SpannableStringBuilder();
            totalTimeBuilder.append("\u7d04");
            int len = totalTimeBuilder.length();
            totalTimeBuilder.append(totalTime);
            totalTimeBuilder.setSpan(sBoldStyleSpan, len, totalTimeBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextTotalTime[3].setText(totalTimeBuilder);
            // 到着地点名
            mTextDestPlace[3].setText(selectClubListDto.clubName);
            setDetailRouteTimeOnMapView(3,totalTime,mClubSearchDto.startPlaceLatLng4);
            // tabが見えるようにする
            inputRouteInfoForm4.setVisibility(View.VISIBLE);
            // 色を設定
            styleColor = R.color.color_detail_route_purple;
            i = 3;
        }

        //車の軌跡の色を表示する色に変更する
        lineStringStyle.setColor(getResources().getColor(styleColor, getTheme()));
        //MAPに表示する
        layer.addLayerToMap();

        // This holds the name of the most recent "point" section and stays null until the first
        // one is seen.
        String mStatus = null;
        // Per-slot comma-separated leg times. Only the entry for the matched slot is filled during
        // one call.
        String ViaTotalTime1 = null;
        String ViaTotalTime2 = null;
        String ViaTotalTime3 = null;
        String ViaTotalTime4 = null;
        // Per-slot flag, 1 once a via-point section was seen for that slot in this response.
        int ParkingFrom1 = 0;
        int ParkingFrom2 = 0;
        int ParkingFrom3 = 0;
        int ParkingFrom4 = 0;

        // Sections come as a flat list: each "point" entry sets mStatus to that point's name, and
        // every non-point section after it is read according to the last point seen. Example:
        // [point start, 30, point via, 20, point via, 15, point goal] gives start time 30, via
        // rows 20 and 15.
        for (int j = 0; j < response.sections.size(); j++) {
            RouteSectionItemDto routeSectionItemDto = response.sections.get(j);
            if ("point".equals(routeSectionItemDto.type)) {
                mStatus = routeSectionItemDto.name;
            } else if ("start".equals(mStatus)) {
                // The first section after the start point is both displayed and used to begin the
                // slot's comma list. A later via-point leg in the same slot appends to this value.
                mStartToDestTime[i].setText(convertTime(routeSectionItemDto.time));
                switch (i) {
                    case 0:
                        ViaTotalTime1 = String.valueOf(routeSectionItemDto.time);
                        break;
                    case 1:
                        ViaTotalTime2 = String.valueOf(routeSectionItemDto.time);
                        break;
                    case 2:
                        ViaTotalTime3 = String.valueOf(routeSectionItemDto.time);
                        break;
                    case 3:
                        ViaTotalTime4 = String.valueOf(routeSectionItemDto.time);
                        break;
                }
            } else if ("\u7d4c\u7531\u5730".equals(mStatus)) {
                switch (i) {
                    case 0:
                        // 経由地の名称があり、表示欄が空の場合にだけ表示する
                        if (!StringUtil.isEmpty(mClubSearchDto.viaPlace1NameList[0])
                                && StringUtil.isEmpty(mViaPoint[i][0].getText())) {
                            mViaPoint[i][0].setText(mClubSearchDto.viaPlace1NameList[0]);
                            mViaPointLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][0].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime1)) {
                                    ViaTotalTime1 = ViaTotalTime1 + ",";
                                }
                                ViaTotalTime1 = ViaTotalTime1 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace1NameList[1])
                                && StringUtil.isEmpty(mViaPoint[i][1].getText())) {
                            mViaPoint[i][1].setText(mClubSearchDto.viaPlace1NameList[1]);
                            mViaPointLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][1].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime1)) {
                                    ViaTotalTime1 = ViaTotalTime1 + ",";
                                }
                                ViaTotalTime1 = ViaTotalTime1 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace1NameList[2])
                                && StringUtil.isEmpty(mViaPoint[i][2].getText())) {
                            mViaPoint[i][2].setText(mClubSearchDto.viaPlace1NameList[2]);
                            mViaPointLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][2].setText(convertTime(routeSectionItemDto.time));
                        }
                        // This is set for any via-point section in slot 0, even when all three
                        // rows were already filled and nothing new was shown. It then lets
                        // ViaTotalTime1 replace the "0" default below.
                        ParkingFrom1 = 1;
                        break;
                    case 1:
                        if (!StringUtil.isEmpty(mClubSearchDto.viaPlace2NameList[0])
                                && StringUtil.isEmpty(mViaPoint[i][0].getText())) {
                            mViaPoint[i][0].setText(mClubSearchDto.viaPlace2NameList[0]);
                            mViaPointLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][0].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime2)) {
                                    ViaTotalTime2 = ViaTotalTime2 + ",";
                                }
                                ViaTotalTime2 = ViaTotalTime2 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace2NameList[1])
                                && StringUtil.isEmpty(mViaPoint[i][1].getText())) {
                            mViaPoint[i][1].setText(mClubSearchDto.viaPlace2NameList[1]);
                            mViaPointLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][1].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime2)) {
                                    ViaTotalTime2 = ViaTotalTime2 + ",";
                                }
                                ViaTotalTime2 = ViaTotalTime2 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace2NameList[2])
                                && StringUtil.isEmpty(mViaPoint[i][2].getText())) {
                            mViaPoint[i][2].setText(mClubSearchDto.viaPlace2NameList[2]);
                            mViaPointLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][2].setText(convertTime(routeSectionItemDto.time));
                        }
                        ParkingFrom2 = 1;
                        break;
                    case 2:
                        if (!StringUtil.isEmpty(mClubSearchDto.viaPlace3NameList[0])
                                && StringUtil.isEmpty(mViaPoint[i][0].getText())) {
                            mViaPoint[i][0].setText(mClubSearchDto.viaPlace3NameList[0]);
                            mViaPointLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][0].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime3)) {
                                    ViaTotalTime3 = ViaTotalTime3 + ",";
                                }
                                ViaTotalTime3 = ViaTotalTime3 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace3NameList[1])
                                && StringUtil.isEmpty(mViaPoint[i][1].getText())) {
                            mViaPoint[i][1].setText(mClubSearchDto.viaPlace3NameList[1]);
                            mViaPointLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][1].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime3)) {
                                    ViaTotalTime3 = ViaTotalTime3 + ",";
                                }
                                ViaTotalTime3 = ViaTotalTime3 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace3NameList[2])
                                && StringUtil.isEmpty(mViaPoint[i][2].getText())) {
                            mViaPoint[i][2].setText(mClubSearchDto.viaPlace3NameList[2]);
                            mViaPointLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][2].setText(convertTime(routeSectionItemDto.time));
                        }
                        ParkingFrom3 = 1;
                        break;
                    case 3:
                        if (!StringUtil.isEmpty(mClubSearchDto.viaPlace4NameList[0])
                                && StringUtil.isEmpty(mViaPoint[i][0].getText())) {
                            mViaPoint[i][0].setText(mClubSearchDto.viaPlace4NameList[0]);
                            mViaPointLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][0].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime4)) {
                                    ViaTotalTime4 = ViaTotalTime4 + ",";
                                }
                                ViaTotalTime4 = ViaTotalTime4 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace4NameList[1])
                                && StringUtil.isEmpty(mViaPoint[i][1].getText())) {
                            mViaPoint[i][1].setText(mClubSearchDto.viaPlace4NameList[1]);
                            mViaPointLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][1].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime4)) {
                                    ViaTotalTime4 = ViaTotalTime4 + ",";
                                }
                                ViaTotalTime4 = ViaTotalTime4 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace4NameList[2])
                                && StringUtil.isEmpty(mViaPoint[i][2].getText())) {
                            mViaPoint[i][2].setText(mClubSearchDto.viaPlace4NameList[2]);
                            mViaPointLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][2].setText(convertTime(routeSectionItemDto.time));
                        }
                        ParkingFrom4 = 1;
                        break;
                }
            }
        }

        // ルート検索済みで、経由地の時間がまだ設定されていない場合
        if ("1".equals(execStartPlace1Search) && StringUtil.isEmpty(mWaypointTimeList[0])) {
            String viaTime = "0";
            // 経由地を通過した場合はその時間を使う
            if (ParkingFrom1 != 0) {
                viaTime = ViaTotalTime1;
            }
            // The slot number in the entry is 1-based, while the array index is 0-based.
            mWaypointTimeList[0] = "1(" + viaTime + ")";
        }
        // ルート検索済みで、経由地の時間がまだ設定されていない場合
        if ("1".equals(execStartPlace2Search) && StringUtil.isEmpty(mWaypointTimeList[1])) {
            String viaTime = "0";
            // 経由地を通過した場合はその時間を使う
            if (ParkingFrom2 != 0) {
                viaTime = ViaTotalTime2;
            }
            mWaypointTimeList[1] = "2(" + viaTime + ")";
        }
        // ルート検索済みで、経由地の時間がまだ設定されていない場合
        if ("1".equals(execStartPlace3Search) && StringUtil.isEmpty(mWaypointTimeList[2])) {
            String viaTime = "0";
            // 経由地を通過した場合はその時間を使う
            if (ParkingFrom3 != 0) {
                viaTime = ViaTotalTime3;
            }
            mWaypointTimeList[2] = "3(" + viaTime + ")";
        }
        // ルート検索済みで、経由地の時間がまだ設定されていない場合
        if ("1".equals(execStartPlace4Search) && StringUtil.isEmpty(mWaypointTimeList[3])) {
            String viaTime = "0";
            // 経由地を通過した場合はその時間を使う
            if (ParkingFrom4 != 0) {
                viaTime = ViaTotalTime4;
            }
            mWaypointTimeList[3] = "4(" + viaTime + ")";
        }
    }

    private void setMarkerForDetailRouteMap() {
        // With the multiple-place flag "1", each call draws only the first waypoint group whose
        // flag is "1", then sets that flag to "0". Repeated calls therefore step through groups 1
        // to 4 in order, and once all are "0" a call adds nothing.
        if ("1".equals(execMultiplePlaceSearch)) {
            if ("1".equals(isPlaceWaypoint1)) {
                // Waypoints of a group are drawn only when that group's start place exists. The
                // group's flag is still cleared when it does not.
                if (mClubSearchDto.startPlaceLatLng1 != null) {
                    if (mClubSearchDto.placeWaypointLatLng1_1 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng1_1);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_1));
                        // The marker is required to be non-null, so a map that returns no marker
                        // throws NullPointerException here. Every marker uses z-index 3.
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        // Each drawn point is also added to the bounds used by the zoom-out
                        // button.
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng1_1);
                    }
                    if (mClubSearchDto.placeWaypointLatLng1_2 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng1_2);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_1));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng1_2);
                    }
                    if (mClubSearchDto.placeWaypointLatLng1_3 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng1_3);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_1));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng1_3);
                    }
                }
                isPlaceWaypoint1 = "0";
            } else if ("1".equals(isPlaceWaypoint2)) {
                if (mClubSearchDto.startPlaceLatLng2 != null) {
                    if (mClubSearchDto.placeWaypointLatLng2_1 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng2_1);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_2));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng2_1);
                    }
                    if (mClubSearchDto.placeWaypointLatLng2_2 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng2_2);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_2));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng2_2);
                    }
                    if (mClubSearchDto.placeWaypointLatLng2_3 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng2_3);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_2));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng2_3);
                    }
                }
                isPlaceWaypoint2 = "0";
            } else if ("1".equals(isPlaceWaypoint3)) {
                if (mClubSearchDto.startPlaceLatLng3 != null) {
                    if (mClubSearchDto.placeWaypointLatLng3_1 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng3_1);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_3));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng3_1);
                    }
                    if (mClubSearchDto.placeWaypointLatLng3_2 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng3_2);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_3));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng3_2);
                    }
                    if (mClubSearchDto.placeWaypointLatLng3_3 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng3_3);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_3));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng3_3);
                    }
                }
                isPlaceWaypoint3 = "0";
            } else if ("1".equals(isPlaceWaypoint4)) {
                if (mClubSearchDto.startPlaceLatLng4 != null) {
                    if (mClubSearchDto.placeWaypointLatLng4_1 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng4_1);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_4));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng4_1);
                    }
                    if (mClubSearchDto.placeWaypointLatLng4_2 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng4_2);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_4));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng4_2);
                    }
                    if (mClubSearchDto.placeWaypointLatLng4_3 != null) {
                        MarkerOptions options = new MarkerOptions().position(mClubSearchDto.placeWaypointLatLng4_3);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_via_point_4));
                        Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
                        zoomOutLatLngBuilder.include(mClubSearchDto.placeWaypointLatLng4_3);
                    }
                }
                isPlaceWaypoint4 = "0";
            }
        } else {
            // Otherwise the start places A to D and the destination are pinned and included in the
            // zoom-out bounds. Null ones are skipped.
            if (mClubSearchDto.startPlaceLatLng1 != null) {
                zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng1);
                MarkerOptions options = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng1);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_a));
                Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
            }
            if (mClubSearchDto.startPlaceLatLng2 != null) {
                zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng2);
                MarkerOptions options = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng2);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_b));
                Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
            }
            if (mClubSearchDto.startPlaceLatLng3 != null) {
                zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng3);
                MarkerOptions options = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng3);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_c));
                Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
            }
            if (mClubSearchDto.startPlaceLatLng4 != null) {
                zoomOutLatLngBuilder.include(mClubSearchDto.startPlaceLatLng4);
                MarkerOptions options = new MarkerOptions().position(mClubSearchDto.startPlaceLatLng4);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.multiple_place_pin_map_d));
                Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
            }
            if (destPlaceLatLng != null) {
                zoomOutLatLngBuilder.include(destPlaceLatLng);
                MarkerOptions options = new MarkerOptions().position(destPlaceLatLng);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dest_route_point));
                Objects.requireNonNull(mDetailRouteMap.addMarker(options)).setZIndex(3);
            }
        }
    }

    private void callClubAccessInfoApi(String club_id) {
        // Any earlier request is cancelled and dropped first, so the field only ever holds the
        // latest request.
        if (mClubAccessInfoRequestTask != null) {
            mClubAccessInfoRequestTask.cancel(true);
            mClubAccessInfoRequestTask = null;
        }
        ClubAccessInfoWsRequestDto ReqDto = new ClubAccessInfoWsRequestDto();
        ReqDto.clubId = club_id;
        mClubAccessInfoRequestTask = new ClubAccessInfoRequestTask(this, this);
        mClubAccessInfoRequestTask.execute(ReqDto);
    }


    @Override
    public void clubAccessInfoWsResponse(ClubAccessInfoResponseType responseType) {
        // A response that arrives while the activity is finishing is ignored, so no views are
        // touched.
        if (isFinishing()) {
            return;
        }
        // A missing response or a status of 400 or above shows the error layout and stops. The
        // cache and the shape request are then left untouched.
        if (responseType == null || responseType.statusCode >= 400) {
            mLoadingLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mTextErrorTitle.setText("通信に失敗しました。");
            mTextErrorDetail.setText("再度アクセスし直してください。");
            return;
        }
        List<String> accessCar = responseType.accessCar;
        // The result is stored under the club selected when the response arrives. A null or empty
        // list is stored as is.
        cacheClubAccessInfo.put(selectClubListDto.clubId, accessCar);
        if (accessCar != null && !accessCar.isEmpty()) {
            // At most two car access lines are shown, and entries after the second are ignored.
            // Each text view and its icon are shown or hidden together.
            if (accessCar.size() > 1) {
                mAccessForDetailRoute1.setText(accessCar.get(0));
                mAccessForDetailRoute2.setText(accessCar.get(1));
                mAccessForDetailRoute1.setVisibility(View.VISIBLE);
                mAccessForDetailRoute2.setVisibility(View.VISIBLE);
                mAccessImageForDetailRoute1.setVisibility(View.VISIBLE);
                mAccessImageForDetailRoute2.setVisibility(View.VISIBLE);
            } else {
                mAccessForDetailRoute1.setText(accessCar.get(0));
                mAccessForDetailRoute2.setText("");
                mAccessForDetailRoute1.setVisibility(View.VISIBLE);
                mAccessForDetailRoute2.setVisibility(View.GONE);
                mAccessImageForDetailRoute1.setVisibility(View.VISIBLE);
                mAccessImageForDetailRoute2.setVisibility(View.GONE);
            }
        } else {
            mAccessForDetailRoute1.setText("");
            mAccessForDetailRoute2.setText("");
            mAccessForDetailRoute1.setVisibility(View.GONE);
            mAccessForDetailRoute2.setVisibility(View.GONE);
            mAccessImageForDetailRoute1.setVisibility(View.GONE);
            mAccessImageForDetailRoute2.setVisibility(View.GONE);
        }

        // The shape request starts only after a successful access-info response.
        callGetShapeCarApi(mClubSearchDto);
    }

    private void zoomOutButtonForDetailRoute() {
        if (mDetailRouteMap != null) {
            // LatLngBounds.Builder.build() throws IllegalStateException when no point was
            // included. At least one marker must have been added through
            // setMarkerForDetailRouteMap first. The 200 is padding in pixels around the bounds.
            mDetailRouteMap.moveCamera(CameraUpdateFactory.newLatLngBounds(zoomOutLatLngBuilder.build(), 200));
        }
        // Listeners are re-enabled even when the map is not yet available.
        setListener(true);
    }

    /**
     * True only when the pin lies on the given coordinate and both waypoint flags are "0".
     * latitude and longitude are unboxed for the comparisons, so a null there throws
     * NullPointerException once the pin is non-null.
     */
    private boolean checkRouteNumber(LatLng pinPoint, Double latitude, Double longitude,
                                     String isPlaceWaypoint, String placeWaypoint) {
        if (pinPoint != null) {
            BigDecimal decimalLatitude = BigDecimal.valueOf(pinPoint.latitude);
            BigDecimal decimalLongitude = BigDecimal.valueOf(pinPoint.longitude);
            // Matches if any rounding mode to 6 decimal places gives the given coordinate
            return (decimalLatitude.setScale(6, RoundingMode.HALF_DOWN).doubleValue() == latitude || decimalLatitude.setScale(6, RoundingMode.HALF_UP).doubleValue() == latitude ||
                    decimalLatitude.setScale(6, RoundingMode.DOWN).doubleValue() == latitude || decimalLatitude.setScale(6, RoundingMode.UP).doubleValue() == latitude) &&
                    (decimalLongitude.setScale(6, RoundingMode.HALF_DOWN).doubleValue() == longitude || decimalLongitude.setScale(6, RoundingMode.HALF_UP).doubleValue() == longitude ||
                            decimalLongitude.setScale(6, RoundingMode.DOWN).doubleValue() == longitude || decimalLongitude.setScale(6, RoundingMode.UP).doubleValue() == longitude) &&
                    "0".equals(isPlaceWaypoint) &&
                    "0".equals(placeWaypoint);
        }
        // A missing pin never matches.
        return false;
    }

    private void openConsiderListFirstVisit() {
        mConsiderListButton.post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences mDefaultPrefs = PreferenceManager.getDefaultSharedPreferences(ClubListActivity.this);
                // The preference defaults to false, so a missing key counts as a first visit. The
                // layout is created only while the club list view is visible.
                if (!mDefaultPrefs.getBoolean(PREF_KEY_CLUB_LIST_CONSIDER_LIST, false) && mClubListView.getVisibility() == View.VISIBLE) {
                    createConsiderListFirstVisitLayout();
                }
            }
        });
    }

    private void createConsiderListFirstVisitLayout() {
        // The guide is recorded as shown before any positioning, so it is not shown again even if
        // this method fails partway.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_club_list_consider_list", true).apply();

        int[] floatingLocationX = new int[2];

        int floatingButtonHeight;
        View floatingButton;

        // Measured heights are zero until layout has run, so this must be called after the views
        // are measured.
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
            if (mIsPointUp) {
                floatingButton = findViewById(R.id.image_button);
                floatingButtonHeight = mFloatingLayout.getMeasuredHeight();
            } else {
                floatingButton = findViewById(R.id.image_button_a);
                floatingButtonHeight = mFloatingLayoutA.getMeasuredHeight();
            }
        } else {
            floatingButton = findViewById(R.id.image_button);
            floatingButtonHeight = mFloatingLayout.getMeasuredHeight();
        }

        floatingButton.getLocationInWindow(floatingLocationX);
        int floatingLocationLeft = floatingLocationX[0];
        int floatingWidth = mConsiderListButton.getMeasuredWidth();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mConsiderListFirstVisitLayout.getLayoutParams();
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
            if (mIsPointUp) {
                layoutParams.bottomMargin = floatingButtonHeight + layoutConditionX.getMeasuredHeight();
            } else {
                layoutParams.bottomMargin = floatingButtonHeight;
            }

        } else {
            layoutParams.bottomMargin = floatingButtonHeight + layoutConditionX.getMeasuredHeight();
        }
        mConsiderListFirstVisitLayout.setLayoutParams(layoutParams);

        // 吹き出しの位置: ボタン中央から、45度回転した吹き出しの半対角線長と固定オフセットを引く
        RelativeLayout.LayoutParams bubbleLayoutParams = (RelativeLayout.LayoutParams) mFirstVisitBubble.getLayoutParams();
        // The layout params width is used as pixels, so the bubble needs a fixed width in its
        // layout rather than match_parent or wrap_content.
        int bubbleSize = bubbleLayoutParams.width;

        // The bubble is drawn rotated 45 degrees, so half its diagonal is sqrt(2) * width / 2,
        // truncated to int. For example, a 40 px width gives 28.
        int contributionLength = (int) ((Math.sqrt(2) * bubbleSize) / 2);

        // The left margin is the button's left edge, plus half the width of mConsiderListButton,
        // minus the half-diagonal, minus 58dp. For example, with left 300, width 120,
        // half-diagonal 28 and 58dp = 174 px, the margin is 300 + 60 - 28 - 174 = 158.
        bubbleLayoutParams.leftMargin = floatingLocationLeft + floatingWidth / 2 - contributionLength - DisplayUtils.dipToPx(this, 58);

        mFirstVisitBubble.setLayoutParams(bubbleLayoutParams);
        mFirstVisitBubble.setVisibility(View.VISIBLE);
        mConsiderListFirstVisitLayout.setVisibility(View.VISIBLE);

        // 背景グレーアウト
        mTransBackGround.setVisibility(View.VISIBLE);
    }

    /**
     * This hides the three views that createConsiderListFirstVisitLayout makes visible.
     */
    private void closeConsiderListFirstVisit() {
        mFirstVisitBubble.setVisibility(View.GONE);
        mConsiderListFirstVisitLayout.setVisibility(View.GONE);
        mTransBackGround.setVisibility(View.GONE);
    }

    @Override
    public void onClickConsiderListButton(String date, ConsiderListDao considerListDao) {
        searchDate = date;
        mConsiderListDao = considerListDao;

        showConsiderListSnackBar(snackBarView);
    }

    @Override
    public void onClickClubCassettePastPlay(String monthWithoutPlay) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionClubCassette(monthWithoutPlay);
    }

    @Override
    public void onClickPlanCassettePastPlay(String monthWithoutPlay) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionPlanCassette(monthWithoutPlay);
    }

    @Override
    public void onClickConsiderListButtonForMap(ConsiderListDao considerListDao, String date) {
        searchDate = date;
        mConsiderListDao = considerListDao;

        showConsiderListSnackBar(snackBarClubSheetView);
    }

    /**
     * The dao and date are not updated here, so the values from the previous consider list click
     * are used. The adapter is refreshed so its rows redraw.
     */
    @Override
    public void onItemClickMaxConsiderListButtonForMap() {
        showConsiderListSnackBar(snackBarClubSheetView);

        planListForMapRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * This sends the same delete event as onClickConsiderListRemove, for removals made from the
     * map list.
     */
    @Override
    public void onItemClickConsiderListRemove(String planDetailId, String searchDate) {
        // 検討リスト削除を通知
        Intent intent = new Intent("CONSIDER_PLAN_DELETE_EVENT");
        intent.putExtra("date", searchDate);
        intent.putExtra("planDetailId", planDetailId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showConsiderListSnackBar(View snackView) {
        // Past the limit, only the error snackbar is shown and no add event is broadcast.
        if (mConsiderListDao.isAbleToInsert(searchDate)) {
            // まだ上限でない
            View.OnClickListener correctCallback = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Omniture
                    SiteCatalystWrapper.getInstance(getApplication()).trackActionConsiderListSnackbar();

                    // 検討リスト画面へ
                    Intent intent = null;
                    if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.getTestCase(), "A")) {
                        intent = new Intent(ClubListActivity.this, ConsiderPlanListActivity.class);
                    } else {
                        intent = new Intent(ClubListActivity.this, ConsiderListPlanSetActivity.class);
                    }

                    ConsiderListDto considerListDto = new ConsiderListDto();

                    // clubId と planDetailId を ":" 区切りでペアにし、","区切りにする
                    ArrayList<String> clubIdList = mConsiderListDao.findClubIdBySearchDate(searchDate);
                    ArrayList<String> planDetailIdList = mConsiderListDao.findPlanDetailIdBySearchDate(searchDate);
                    ArrayList<String> clubIdAndPlanDetailIdPairList = new ArrayList<>();
                    // The two lists are paired by index, so the plan list must be at least as long
                    // as the club list. For example, ids c1,c2 and plans p1,p2 give "c1:p1,c2:p2".
                    for (int i = 0; i < clubIdList.size(); i++) {
                        clubIdAndPlanDetailIdPairList.add(clubIdList.get(i) + ":" + planDetailIdList.get(i));

                    }
                    String clubIdAndPlanDetailIdPairs = StringUtil.join(clubIdAndPlanDetailIdPairList, ",");

                    considerListDto.searchDate = searchDate;
                    considerListDto.clubIdAndPlanDetailIdPair = clubIdAndPlanDetailIdPairs;
                    considerListDto.planDetailIdList = planDetailIdList;
                    intent.putExtra(ConsiderListDto.class.getCanonicalName(), considerListDto);
                    intent.putExtra(ConsiderListActivity.class.getName(), mClubSearchDto);
                    // The current search conditions are kept in clubSearchDto when leaving for the
                    // consider list screen.
                    clubSearchDto = mClubSearchDto;
                    startActivityForResult(intent, REQUEST_CONSIDER_LIST_SNACK);
                }
            };
            if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.getTestCase(), "A")) {
                SnackBarUtils.showSnackBar(snackView, getResources(), getApplicationContext(),
                        "SUCCESS", getString(R.string.msg_consider_list_on_a), getString(R.string.msg_consider_list_on_detail),
                        getString(R.string.msg_consider_list_on_active_button), correctCallback);
            } else {
                SnackBarUtils.showSnackBar(snackView, getResources(), getApplicationContext(),
                        "SUCCESS", getString(R.string.msg_consider_list_on), getString(R.string.msg_consider_list_on_detail),
                        getString(R.string.msg_consider_list_on_active_button), correctCallback);
            }

            // The add event carries only the date. Listeners reread the list for that date.
            Intent intent = new Intent("CONSIDER_PLAN_ADD_EVENT");
            intent.putExtra("date", searchDate);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            // 上限に達している
            SnackBarUtils.showSnackBar(snackView, getResources(), getApplicationContext(),
                    "ERROR", getString(R.string.msg_consider_list_error), null);
        }
    }

    @Override
    public void checkNotification() {
        // お気に入り通知の許可意思確認
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is true, so the check screen opens on the first call. The flag is then set
        // to false, so it opens only once.
        boolean isCheck = preference.getBoolean("favoriteNotificationCheck", true);
        if (isCheck) {
            Intent intent = new Intent(this, FavoriteNotificationCheckActivity.class);
            startActivity(intent);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("favoriteNotificationCheck", false).apply();
        }
    }

    @Override
    public void onClickConsiderListRemove(String planDetailId, String searchDate) {
        // 検討リスト削除を通知
        Intent intent = new Intent("CONSIDER_PLAN_DELETE_EVENT");
        intent.putExtra("date", searchDate);
        intent.putExtra("planDetailId", planDetailId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onClickClubCoupon(String ctCd, String clubId, String position) {
        if (loginStatus()) {
            // ログイン済み: クーポンページを WebView で表示
            WebPageActivity.Param param = new WebPageActivity.Param();

            // Position "1" builds a path URL holding both clubId and ctCd, for example
            // "domain/gccoupon/12/AB/". Any other position uses only ctCd as the id query
            // parameter.
            if ("1".equals(position)) {
                param.url = WsSettings.getApiProtocol(getApplicationContext()) + MessageFormat.format("{0}/gccoupon/{1}/{2}/", WsSettings.getSiteDomain(this), clubId, ctCd);
            } else {
                param.url = WsSettings.getApiProtocol(getApplicationContext()) + MessageFormat.format("{0}/gccoupon/?id={1}", WsSettings.getSiteDomain(this), ctCd);
            }

            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
            // The page is opened through resultLauncher so its result comes back to this activity.
            resultLauncher.launch(intent);
        } else {
            // 未ログイン: ログイン後に再開できるよう保持してログイン
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            mRequestCode = LOGIN_REQUEST_FROM_COUPON;
            mUrlCd = ctCd;

            login();
        }
    }

    @Override
    public void onClickReloadButton() {
    }

    @Override
    public void onListTouch(View v, MotionEvent event) {

    }

    @Override
    public void onListChangeToolBar(AbsListView view, int currentSortValue) {

    }

    @Override
    public void webLinkButton() {

    }
}
