package jp.co.solnevan.jalangolf.activity.top;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.LifecycleObserver;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.ArrayList;
import java.util.List;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.LayoutPagerAdapter;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.ds.dao.PushSettingDao;
import jp.co.solnevan.jalangolf.ds.dao.RatingHistoryDao;
import jp.co.solnevan.jalangolf.ds.dao.ReserveDetailCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao;
import jp.co.solnevan.jalangolf.dto.AccountDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListPageDto;
import jp.co.solnevan.jalangolf.dto.PastReserveDto;
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto;
import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;
import jp.co.solnevan.jalangolf.fragment.pastreservation.PastreservationController;
import jp.co.solnevan.jalangolf.fragment.pastreservation.PastreservationFragment;
import jp.co.solnevan.jalangolf.fragment.requested.RequestedController;
import jp.co.solnevan.jalangolf.fragment.requested.RequestedFragment;
import jp.co.solnevan.jalangolf.fragment.reserved.ReservedController;
import jp.co.solnevan.jalangolf.fragment.reserved.ReservedFragment;
import jp.co.solnevan.jalangolf.fragment.top.BookingConfirmationFragment;
import jp.co.solnevan.jalangolf.fragment.top.ConsiderListFragment;
import jp.co.solnevan.jalangolf.fragment.top.ConsiderPlanListFragment;
import jp.co.solnevan.jalangolf.fragment.top.GolfCourseFragment;
import jp.co.solnevan.jalangolf.fragment.top.ScoreFragment;
import jp.co.solnevan.jalangolf.fragment.top.SettingFragment;
import jp.co.solnevan.jalangolf.task.CampaignTask;
import jp.co.solnevan.jalangolf.task.ReserveContentsTask;
import jp.co.solnevan.jalangolf.ui.NonSwipeableViewPager;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.ws.dto.request.AccountWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundSearchWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ScoreReserveListWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.AccountWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListRegisterResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingNewVoteCountResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RecommendListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundAnalysisResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundSearchResponseType;
import jp.co.solnevan.jalangolf.ws.task.AccountRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ConsiderListRegisterRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ConsiderListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.CouponCheckRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FloatingCouponRequestTask;
import jp.co.solnevan.jalangolf.ws.task.NewPlanListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PastReserveRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RatingNewVoteCountRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RecommendListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ReserveDetailRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RoundAnalysisRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RoundSearchRequestTask;
import jp.co.solnevan.jalangolf.ws.task.TicketInfoRequestTask;
import calvizo.core.util.StringUtil;

/**
 * Top screen of the app. Its tabs sit in a non-swipeable ViewPager driven by a bottom navigation
 * bar. The activity implements the callback interface of every request task and child fragment it
 * starts, so all results come back through this one instance.
 */
public class TopActivity extends AbstractAuthActivity implements
        View.OnClickListener,
        View.OnTouchListener,
        AccountRequestTask.AccountWsResponse<AccountWsResponseDto>,
        CampaignTask.SetViewCampaign<CampaignDao>,
        GolfCourseFragment.GolfCourseFragmentListener,
        ReservedFragment.ReservedFragmentListener,
        RequestedFragment.RequestedFragmentListener,
        ReserveContentsTask.SetReserveContentsList<String, ReserveSelectWsResponseDto>,
        BookingConfirmationFragment.BookingConfirmationFragmentListener,
        PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto>,
        PastreservationFragment.PastreservationFragmentListener,
        ScoreFragment.ScoreFragmentListener,
        RoundAnalysisRequestTask.RoundAnalysisWsResponse<RoundAnalysisResponseType>,
        LoaderManager.LoaderCallbacks<String>,
        ViewPager.OnPageChangeListener,
        RoundSearchRequestTask.RoundSearchWsResponse<RoundSearchResponseType>,
        NewPlanListRequestTask.NewPlanListApiResponse<NewPlanListResponseType>,
        RecommendListRequestTask.RecommendListApiResponse<RecommendListResponseType>,
        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
        CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
        FirebaseRemoteConfigUtil.OnFirebaseRemoteConfigListener,
        LifecycleObserver,
        ConsiderListFragment.ConsiderListFragmentListener,
        OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
        ConsiderListRegisterRequestTask.ConsiderListRegisterResponse<ConsiderListRegisterResponseType>,
        RatingNewVoteCountRequestTask.RatingNewVoteCountResponse<RatingNewVoteCountResponseType>,
        ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto>,
        SettingFragment.SettingFragmentListener,
        ReservedController.ReservedControllerListener,
        RequestedController.RequestedControllerListener,
        PastreservationController.PastreservationControllerListener,
        ConsiderPlanListFragment.ConsiderPlanListListener,
        DialogItemClickListenerInterface,
        ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType> {

    /** ログ用TAG. */
    public static final String TAG = "TopActivity";

    // Activity request codes that identify which started screen a result belongs to.
    // onActivityResult can tell results apart only by this number. REQUEST_PLAY_DAY (19) and
    // REQUEST_MOVE_TIME_SEARCH (21) are declared further down with the golf course constants.
    private static final int REQUEST_LIST = 10;
    private static final int REQUEST_TUTORIAL = 9;

    private static final int REQUEST_SEARCH = 2;
    private static final int REQUEST_CONSIDER_LIST = 26;
    private static final int REQUEST_OTHER = 27;

    private static final int REQUEST_DETAIL = 6;
    private static final int REQUEST_EDITTEXT = 7;
    private static final int REQUEST_WEB = 3;
    private static final int REQUEST_WEB_RATING = 11;
    private static final int REQUEST_SCORE_PHOTO_LIST = 12;
    private static final int REQUEST_ANALYSIS = 13;
    private static final int REQUEST_REQUEST_DETAIL = 14;
    private static final int REQUEST_REQUEST_WEB = 15;
    private static final int REQUEST_SCORE_REGIST = 16;
    private static final int REQUEST_PAST_RESERVED_WEB = 17;
    private static final int REQUEST_AREA = 18;
    private static final int REQUEST_COURSE_DETAIL = 20;
    private static final int REQUEST_SEARCH_HISTORY = 20;
    private static final int REQUEST_PARTY_REGISTER = 22;
    private static final int REQUEST_PARTY_CHANGE = 23;
    private static final int REQUEST_SETTING = 24;
    private static final int REQUEST_CLUB_LIST = 25;

    private View mLockPanel;

    private int mCallLoginLauncher;

    // 履歴保持DAO.
    private SearchHistoryDao mSearchHistoryDao;
    private PushSettingDao mPushSettingDao;

    private RatingHistoryDao mRatingHistoryDao;

    /** お気に入りテーブル. */
    private ClipDao mClipDao;

    /** プッシュモーダルレイアウト. */
    private View mPushModalLayout;

    /** プッシュモーダルヘッダー. */
    private View mPushModalHead;

    /** プッシュモーダル画像. */
    private ImageView mPushModalImageView;

    /** プッシュモーダルテキスト. */
    private TextView mPushModalText;

    /** プッシュモーダルボタン. */
    private TextView mPushModalButton;

    /** プッシュモーダルテキストリンク. */
    private String mPushModalButtonLink;

    /** 検索結果店詳細からの戻りフラグ. */
    private boolean mIsThroughResult;

    /**
     * 既読設定or既読設定以降最大1時間経過時trueを返す.
     * true:取得する false:取得しない
     * trueを返した場合あらかじめfalseをセットすること
     */
    public boolean mNotificationUtilTimeOut;

    // Push destination codes are strings and are compared as text, so "3" and "03" are different
    // codes.
    private static final String PUSH_MODAL_TOP = "3";

    private static final String PUSH_TICKET = "2";

    private static final String RLS_MESSAGE_ID = "PUSH_INFO_";

    /** プッシュの飛び先判別. */
    private static final String PUSH_WEB_VIEW = "4";

    /** プッシュの飛び先判別. */
    private static final String PUSH_SEARCH_RESULT = "5";

    /** プッシュの飛び先判別. */
    private static final String PUSH_SPECIAL = "6";

    /** プッシュの飛び先判別. */
    private static final String PUSH_NEW_PLAN = "7";

    /** プッシュの飛び先判別. */
    private static final String PUSH_CLUB_DETAIL = "8";

    /** プッシュの飛び先判別. */
    private static final String PUSH_RESERVE = "9";

    /** プッシュの飛び先判別. */
    private static final String PUSH_SCORE = "10";

    /** プッシュの飛び先判別. */
    private static final String PUSH_CONDITIONS_MAP = "11";

    private static final String DEBUG_LOG_MESSAGE_PUSH_MODAL = "PushModal";

    /** 遷移先へのプッシュモーダルの追加情報. */
    private String mPushAdditional;

    private ReserveSelectDto mReserveSelectDto;

    private ReserveScoreDto mReserveScoreDto;

    private ReserveDetailRequestTask mReserveDetailRequestTask;

    private ReserveDetailCassetteDao mReserveDetailCassetteDao;

    // コンテンツ情報取得(詳細取得)
    private ReserveContentsTask mReserveContentsTask;

    private ReserveContentsTask mReserveContentsTask2;

    // Event ids sent to the booking fragments. They only need to be distinct within this group,
    // which is why MY_PAGE_FRAGMENT_REQUEST_START and the score and golf course groups reuse the
    // same small numbers. Values 9 to 11 are the skip-update forms of 1 to 3.
    private static final int BOOKING_FRAGMENT_START = 1;
    private static final int BOOKING_FRAGMENT_REQUEST_START = 2;
    private static final int BOOKING_FRAGMENT_PAST_RESERVE_START = 3;
    private static final int BOOKING_FRAGMENT_API_RESPONSE_LAYOUT = 4;
    private static final int BOOKING_FRAGMENT_PAST_API_RESPONSE_LAYOUT = 5;
    private static final int BOOKING_FRAGMENT_PAST_API_ERROR_LAYOUT = 6;
    private static final int BOOKING_FRAGMENT_PAST_API_CALL = 7;
    private static final int BOOKING_FRAGMENT_PAST_POINT_DETAIL_LAYOUT = 8;
    private static final int BOOKING_FRAGMENT_SKIP_UPDATE_START = 9;
    private static final int BOOKING_FRAGMENT_SKIP_UPDATE_REQUEST_START = 10;
    private static final int BOOKING_FRAGMENT_SKIP_UPDATE_PAST_RESERVE_START = 11;
    private static final int MY_PAGE_FRAGMENT_REQUEST_START = 1;

    private boolean mConnectApiFlg;

    private boolean mConnectRequestApiFlg;

    private boolean mConnectReservedApiFlg;

    // Score fragment event ids; they must stay distinct from each other, but not from other
    // groups. The order is 1, 2, 3, 4, 6, 7, 8, and 5 is unused.
    private static final int SCORE_FRAGMENT_START = 1;

    private static final int SCORE_FRAGMENT_RELOAD = 7;

    private static final int SCORE_ANALYZE_LAYOUT = 2;

    private static final int SCORE_CHART_ERROR = 3;

    private static final int SCORE_RESERVE_LIST_API_RESULT_LAYOUT = 4;

    private ScoreRequestCassetteDao mScoreRequestCassetteDao;

    private static final int SCORE_EVENT_BANNER_LAYOUT = 6;

    private static final int SCORE_CAMPAIGN_LAYOUT = 8;

    // Golf course fragment event ids, distinct only within this group. The run is 1 to 5 and 7 to
    // 11; 6 is unused.
    private static final int GOLF_COURSE_FRAGMENT_POINT_LAYOUT = 1;

    private static final int GOLF_COURSE_FRAGMENT_RERUN = 2;

    private static final int GOLF_COURSE_FRAGMENT_CLUB_EDIT_TEXT = 3;

    private static final int GOLF_COURSE_FRAGMENT_MIDDLE_INFORMATION_LAYOUT = 4;

    private static final int GOLF_COURSE_FRAGMENT_CAMPAIGN_LAYOUT = 5;

    private static final int GOLF_COURSE_FRAGMENT_RECOMMEND = 7;

    private static final int GOLF_COURSE_FRAGMENT_AFTER_LOGIN = 8;

    private static final int GOLF_COURSE_FRAGMENT_FLOATING_COUPON = 9;

    private static final int GOLF_COURSE_FRAGMENT_IMPORTANT_INFORMATION_LAYOUT = 10;

    private static final int GOLF_COURSE_FRAGMENT_MOVE_TIME_LAYOUT = 11;

    private static final int REQUEST_PLAY_DAY = 19;

    private static final int REQUEST_MOVE_TIME_SEARCH = 21;

    // 抽出APIタスク
    private RoundSearchRequestTask mRoundSearchRequestTask;
    private RoundSearchWsRequestDto mRoundSearchWsRequestDto;
    private boolean mFirstStart;

    private static final int PAST_RESERVE_API_READ_COUNT = 20;

    // -1 keeps "no response yet" apart from a real total of zero. The returned count starts at 0,
    // and pages are counted from 1.
    private int mPastReserveResultsAvailable = -1;
    private int mPastReserveResultsReturned = 0;
    private int mPastReservePage = 1;

    private static final String POINT_CHECK_FALSE = "0";

    // Same starting state as the past reservation counters: total unknown (-1), none returned,
    // first page 1.
    private int mScoreReserveResultsAvailable = -1;
    private int mScoreReserveResultsReturned = 0;
    private int mScoreReservePage = 1;

    private boolean mCouponCountFlg = false;

    private PastReserveDto mPastReserveDto;
    private PastReserveRequestTask mPastReserveRequestTask;
    private ScoreReserveListWsRequestDto mScoreReserveListWsRequestDto;

    private View mFirstVisitBubble;
    private FrameLayout mFramePlanConform;
    private FrameLayout mFrameNotConform;

    private TicketInfoRequestTask ticketInfoRequestTask;

    private AccountRequestTask mAccountRequestTask;

    private RecommendListRequestTask mRecommendListRequestTask;
    private RecommendListResponseType mRecommendListResponseType;

    private NewPlanListRequestTask mNewPlanListRequestTask;

    private FloatingCouponRequestTask mFloatingCouponRequestTask;
    private FloatingCouponResponseType mFloatingCouponResponseType;

    private CouponCheckRequestTask mCouponCheckRequestTask;
    private CouponCheckRequestDto mCouponCheckRequestDto;

    private OnetimeTokenRequestTask mOnetimeTokenRequestTask;

    private RatingNewVoteCountRequestTask mRatingNewVoteCountRequestTask;
    private String mNewVoteCount;

    private RoundAnalysisRequestTask mRoundAnalysisRequestTask;

    private static final int SDS_LOCAL_INTERVAL = 1200;

    private boolean pushStartTicket;

    // 使用可能クーポン残数.
    private String mUsableCouponCount;

    private AccountDto mRevocationDto;

    // Starts true, so the update version dialog is allowed until something clears the flag.
    private boolean mUpdateVersionDialogShow = true;

    // GA連携
    private static final String TRACK_ACTION_NAME_FLOATING_COUPON = "jg_ap_top_floating_transition";
    // 定数(GA連携)
    private static final String APP_FEATURE_ID = "app_feature_id";

    // 上位取得件数指定用
    private static final String CONSIDER_LIMIT_NUM = "30";

    // パラメータ
    private static final String REQUEST_PARAM_CLUB_ID = "clubId=";
    // Only the club id key has no leading '&', so it must be appended first:
    // clubId=<id>&ymd=<yyyyMMdd>&detailId=<id>.
    private static final String REQUEST_PARAM_DATE = "&ymd=";
    private static final String REQUEST_PARAM_PLAN_DETAIL_ID = "&detailId=";

    private Thread mNotificationThread;

    // 検討中リスト取得用
    private ClubSearchDto mClubSearchDto;
    AccountWsRequestDto mAccountWsRequestDto;

    // 検討中リスト一覧
    private ConsiderListResponseType mConsiderListResponseType;

    // 検討中リスト一覧全取得用
    private ConsiderListResponseType mAllConsiderListResponseType;

    private ArrayList<ConsiderListPageDto> considerList;

    // DB操作用インタフェース
    private ConsiderListDao mConsiderListDao;

    // 全追加or全削除用フラグ
    private boolean mAllCheck;

    private View mConsiderListFirstVisitLayout;
    // Separates the clubId:planDetailId entries; the colon inside each entry must not be this
    // character.
    private static final String SPLIT_MARK = ",";

    // 遷移先指定用のタグ
    private static final String START_TAB = "startTab";

    private boolean mIsOnFloatingCoupon;

    // 検討中リスト取得APIタスク
    private ConsiderListRequestTask mConsiderListTask;
    private ConsiderListRegisterRequestTask mConsiderListRegisterTask;

    // 全追加時の選択日
    private String mConsiderAllAddYmd;

    private String mConsiderYmd;

    // Evaluates to 3600.
    private static final long RELOAD_LIST_MAX_TIME = 60 * 60;

    // ボトムナビゲーションビュー
    private BottomNavigationView mBottomNavigationView;

    // 検討中リスト表示TextView
    private TextView mConsiderDateText;

    private LayoutPagerAdapter mLayoutPagerAdapter;
    private NonSwipeableViewPager mViewPager;

    private View mLinearNewReleaseLayout;
    private RelativeLayout mRelativeNewPlanCircle;

    private View mTodayScoreRegisterLabel;
    private View mTodayScoreRegisterLayout;
    private View mTransBackGround;

    // 外部からの遷移時フラグ
    private boolean mIsTopPush;

    private static final String COUPON_CHECK_FALSE = "0";

    // 検討中リストで選択されたデータリスト
    private List<String> mPlanDetailIdList;

    private List<Integer> mMeasureList;

    // 検討中リストの設定の種類
    private static final int CONSIDER_LIST_LISTENER_ID = 1;

    // 新着配信中プランタブ表示フラグ
    private static final String VIEW_NEW_ARRIVALS_PLAN = "true";

    private ConsiderPlanListFragment mConsiderPlanListFragment;

    // シェアボタン押下時処理分岐用
    private String shareButtonType;
    private static final String SHARE_BUTTON_TYPE_SMS = "SMS";
    private static final String SHARE_BUTTON_TYPE_MAIL = "MAIL";
    private static final String SHARE_BUTTON_TYPE_LINE = "LINE";
    private static final String SHARE_BUTTON_TYPE_NORMAL = "NORMAL";

    private static final String DATE_FORMAT = "yyyyMMdd";

    // Held as a string, unlike PAST_RESERVE_API_READ_COUNT, though both are 20.
    private static final String SCORE_RESERVE_LIST_API_READ_COUNT = "20";

    private static final String SCORE_REGISTERED = "2";

    private AbstractDialogFragment dialogFragment;

    // クーポンバッジ
    private RelativeLayout couponBudge;
    private TextView tvCoupon;

    // お知らせバッジ
    private RelativeLayout informationBudge;
    private TextView tvInformation;

    //バックグラウンド遷移時間
    private long backgroundStartTime = 0;

    //アプリ開始時間
    private long backgroundEndTime = 0;

    //通知パーミッション要求コード
    private static final int REQUEST_POST_NOTIFICATIONS_PERMISSIONS = 101;

    private boolean isLoginFlag = false;

    private String checkAccessToken = null;

    //スコア画面で再読み込みを一度でも実行したかのフラグ
    private boolean isScoreRegisterFlg = false;

    // Adds plans to the consider list when its broadcast arrives. With mAllCheck set, every stored
    // plan for the broadcast date is sent to the API in one request. Otherwise only the date is
    // re-read, and the full list is refreshed later.
    private final BroadcastReceiver mConsiderAddPlanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the consider list has been loaded are dropped. Neither
            // branch runs, and nothing is queued for later.
            if (mConsiderListResponseType != null) {
                // 全選択の場合
                if (mAllCheck) {
                    ConsiderListDto dto = new ConsiderListDto();

                    ArrayList<String> list = new ArrayList<>();

                    // getStringExtra returns null when the broadcast has no "date" extra; that
                    // null is stored and passed unchanged to both DAO lookups.
                    mConsiderAllAddYmd = intent.getStringExtra("date");
                    ArrayList<String> clubIdList = mConsiderListDao.findClubIdBySearchDate(
                            mConsiderAllAddYmd);
                    ArrayList<String> planDetailIdList = mConsiderListDao.findPlanDetailIdBySearchDate(
                            mConsiderAllAddYmd);

                    for (int i = 0; i < clubIdList.size(); i++) {
                        // Pairs the two DAO results by index, so both lists must come back in the
                        // same row order and planDetailIdList must be at least as long as
                        // clubIdList; a shorter planDetailIdList throws IndexOutOfBoundsException
                        // here.
                        list.add(clubIdList.get(i) + ":" + planDetailIdList.get(i));
                    }

                    // Each entry is "clubId:planDetailId" and entries are joined with SPLIT_MARK,
                    // so two rows (c1, p1) and (c2, p2) give "c1:p1,c2:p2". No rows for the date
                    // give an empty list.
                    String clubIdAndPlanDetailPair = StringUtil.join(list, SPLIT_MARK);

                    dto.searchDate = mConsiderAllAddYmd;
                    dto.clubIdAndPlanDetailIdPair = clubIdAndPlanDetailPair;
                    // The same plan detail ids travel twice: inside the pair string, and as a list
                    // in the original order.
                    dto.planDetailIdList = planDetailIdList;

                    callConsiderListApi(dto);

                } else {
                    receiveConsiderListDate();
                    // The handler is bound to the looper of the thread running onReceive.
                    // allConsiderListChange therefore runs one second after
                    // receiveConsiderListDate on that same thread, never before it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            allConsiderListChange();
                        }
                    }, 1000);
                }
            }
        }
    };
}
