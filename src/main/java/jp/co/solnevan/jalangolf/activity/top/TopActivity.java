/*
 * Runs the app's home screen. It builds a five-page pager from the newest saved search condition,
 * maps bottom-navigation taps to pages, and sends the results of launched screens, request tasks
 * and the launch push payload to the right page. No page is held in a field: each
 * xxxFragmentControl method looks its page up by adapter index and applies a numeric control code,
 * and does nothing when that page is missing or detached. Shared state lives in fields: the
 * current ClubSearchDto, paging counters, in-flight flags, cached recommend and floating-coupon
 * responses, and compare-list data that two local broadcast receivers edit. onCreate reads the
 * launch extras before init, onResume consumes the push payload once and refreshes coupons, new
 * plans and vote counts, and onActivityResult chooses what to refresh from each returned request
 * code.
 */
package jp.co.solnevan.jalangolf.activity.top;

import android.Manifest;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import retrofit.RetrofitError;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.JsonUtil.JsonManager;
import jp.co.solnevan.jalangolf.JsonUtil.JsonMappingUtil;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.bookmark.BookmarkActivity;
import jp.co.solnevan.jalangolf.activity.browsehistory.BrowseHistoryActivity;
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponDetailActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.debug.DebugLogUtils;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.history.SearchHistoryActivity;
import jp.co.solnevan.jalangolf.activity.information.InformationActivity;
import jp.co.solnevan.jalangolf.activity.multipleplacesearch.MultiplePlaceSearchActivity;
import jp.co.solnevan.jalangolf.activity.party.PartyRegisterActivity;
import jp.co.solnevan.jalangolf.activity.pastreservehistory.PastReserveHistoryActivity;
import jp.co.solnevan.jalangolf.activity.plan.NewPlanListActivity;
import jp.co.solnevan.jalangolf.activity.reserve.ReserveDetailActivity;
import jp.co.solnevan.jalangolf.activity.score.ScoreAnalysisActivity;
import jp.co.solnevan.jalangolf.activity.score.ScoreCrumbClubActivity;
import jp.co.solnevan.jalangolf.activity.score.ScoreCrumbRoundActivity;
import jp.co.solnevan.jalangolf.activity.score.ScoreHistoryActivity;
import jp.co.solnevan.jalangolf.activity.score.ScorePagerActivity;
import jp.co.solnevan.jalangolf.activity.score.ScorePhotoListActivity;
import jp.co.solnevan.jalangolf.activity.score.ScoreReserveListActivity;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionActivity;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionFromBasicActivity;
import jp.co.solnevan.jalangolf.activity.setting.SettingActivity;
import jp.co.solnevan.jalangolf.activity.special.SpecialActivity;
import jp.co.solnevan.jalangolf.activity.ticket.TicketActivity;
import jp.co.solnevan.jalangolf.activity.tutorial.TutorialActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.LayoutPagerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.columns.EnumMasterDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.dao.AreaDao;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.ds.dao.MySearchConditionDao;
import jp.co.solnevan.jalangolf.ds.dao.OptionDao;
import jp.co.solnevan.jalangolf.ds.dao.PushSettingDao;
import jp.co.solnevan.jalangolf.ds.dao.RatingHistoryDao;
import jp.co.solnevan.jalangolf.ds.dao.ReserveDetailCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.RoundSearchCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.ScoreHomeCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao;
import jp.co.solnevan.jalangolf.dto.AccountDto;
import jp.co.solnevan.jalangolf.dto.AreaDto;
import jp.co.solnevan.jalangolf.dto.CalendarDto;
import jp.co.solnevan.jalangolf.dto.CampaignDto;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.ClubDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;
import jp.co.solnevan.jalangolf.dto.ComparisonInfoDto;
import jp.co.solnevan.jalangolf.dto.CompeCampaignDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListPageDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.FloatingCouponInfoDto;
import jp.co.solnevan.jalangolf.dto.ImportantInformationDto;
import jp.co.solnevan.jalangolf.dto.MiddleInformationDto;
import jp.co.solnevan.jalangolf.dto.PastReserveDto;
import jp.co.solnevan.jalangolf.dto.PushModalBannerDto;
import jp.co.solnevan.jalangolf.dto.PushModalDto;
import jp.co.solnevan.jalangolf.dto.PushSettingDto;
import jp.co.solnevan.jalangolf.dto.ReserveDetailDto;
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto;
import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;
import jp.co.solnevan.jalangolf.dto.RoundAnalysisDto;
import jp.co.solnevan.jalangolf.dto.ScoreReserveListDto;
import jp.co.solnevan.jalangolf.dto.SettingDto;
import jp.co.solnevan.jalangolf.dto.UpdateVersionDto;
import jp.co.solnevan.jalangolf.dto.request.RecommendListApiRequestDto;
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
import jp.co.solnevan.jalangolf.network.netWorkManager;
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient;
import jp.co.solnevan.jalangolf.service.FavoriteClubSyncService;
import jp.co.solnevan.jalangolf.task.CampaignTask;
import jp.co.solnevan.jalangolf.task.ReserveContentsTask;
import jp.co.solnevan.jalangolf.ui.NonSwipeableViewPager;
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.CipherAccountUtils;
import jp.co.solnevan.jalangolf.util.CipherMainPointUtils;
import jp.co.solnevan.jalangolf.util.CipherPointUtils;
import jp.co.solnevan.jalangolf.util.DateFormatUtils;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.FirebaseAnalyticsUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUpdateUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.util.LogoutUtils;
import jp.co.solnevan.jalangolf.util.NotificationInfoUtils;
import jp.co.solnevan.jalangolf.util.PlayDateUtils;
import jp.co.solnevan.jalangolf.util.RetroFitUtils;
import jp.co.solnevan.jalangolf.util.ScVisitorUtils;
import jp.co.solnevan.jalangolf.util.SystemUtils;
import jp.co.solnevan.jalangolf.util.TemplateStringUtils;
import jp.co.solnevan.jalangolf.util.VoiceSearchUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.AccountAuthDto;
import jp.co.solnevan.jalangolf.ws.dto.request.AccountWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ConsiderListWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.PastReserveWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveDetailWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveSelectWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundAnalysisWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundSearchWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ScoreReserveListWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.TicketInfoRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.ConsiderListRegisterRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.FloatingCouponRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.RatingNewVoteCountRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.AccountWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ScoreReserveListResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ReserveSelectResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ScoreReserveListResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.SettingResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListRegisterResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingNewVoteCountResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RecommendListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundAnalysisResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundSearchResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.TiketResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.ReserveContentsDto;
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
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;
import calvizo.core.exception.R2SystemException;
import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.CipherUtil;
import calvizo.core.util.DateUtil;
import calvizo.core.util.StringUtil;
import calvizo.core.util.ToastUtil;

/**
 * Top screen of the app. Its tabs sit in a non-swipeable ViewPager driven by a bottom navigation
 * bar. The activity implements the callback interface of every request task and child fragment it
 * starts, so all results come back through this one instance.
 *
 * Top screen with bottom navigation over a pager that cannot be swiped. It is the callback target
 * for its tab fragments, their controllers and the web request tasks it starts.
 *
 * Top screen hosting the tab pager; it also acts as the callback target for its fragments,
 * controllers and web-service tasks. Results reach fragments by pager position, so this class
 * assumes position 0 holds GolfCourseFragment and position 1 holds BookingConfirmationFragment.
 *
 * Top screen hosting the tab fragments in a pager; it is the callback for their requests and
 * forwards each result to a fragment through a numeric control code.
 *
 * This is the top screen. It receives the results of the tasks and fragment callbacks it
 * implements and updates the coupon badge, the floating coupon and the new-plan circle from them.
 *
 * Top screen: a five-page pager driven by the bottom navigation, plus push modal, badges and
 * first-visit overlays. It is the callback target of the many request tasks and fragments it
 * implements.
 *
 * Top screen hosting a NonSwipeableViewPager driven by a BottomNavigationView. It implements the
 * listener interfaces of its page fragments, controllers and request tasks so that their callbacks
 * all arrive here. Page indexes, as mapped in onPageSelected: 0 search, 1 reservations, 2 score, 3
 * compare list, 4 my page.
 *
 * Top screen that hosts the tab pager and receives the callbacks of its fragments, controllers,
 * dialogs and request tasks, so most screen transitions and server results end up in this class.
 *
 * Top screen that hosts the tabbed pager and routes fragment callbacks, web service responses and
 * push payloads to other screens.
 *
 * トップ画面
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

    // Request code for ScoreHistoryActivity, started by scoreHistory. On RESULT_OK
    // onActivityResult resets the past-reservation counters and restarts the score page. On
    // RESULT_CANCELED it restarts the booking page with a refresh and restarts the score page.
    private static final int REQUEST_LIST = 10;
    // Request code for TutorialActivity, started only by launchOfFirst. RESULT_OK ends the
    // first-launch flow: tutorialStatus 2, the first-visit overlay, then the coupon list or a
    // login if asked. RESULT_CANCELED with the back key in its extras finishes this activity as
    // well.
    private static final int REQUEST_TUTORIAL = 9;

    // Request code for SearchConditionActivity, opened from favorSearchButtonOnClick. RESULT_OK
    // adopts the returned ClubSearchDto as mClubSearchDto. RESULT_CANCELED rebuilds the pager
    // through setTopTabView.
    private static final int REQUEST_SEARCH = 2;
    // Compared against requestCode & 0xFFFF, so a code whose low 16 bits equal 26 still refreshes
    // the compare list even when higher bits are set. Example: 0x1001A masks to 0x1A, which is 26.
    private static final int REQUEST_CONSIDER_LIST = 26;
    // Catch-all request code for screens whose return needs no page refresh. onActivityResult has
    // no branch that tests 27, so such a result only sets mIsThroughResult and may log the
    // score-label view.
    private static final int REQUEST_OTHER = 27;

    // Request code for the reservation detail screen. On RESULT_CANCELED the booking page restarts
    // without a refresh and the score page restarts. Through redrawGolfCourseFragment, this is the
    // only code in its cancel group that also reruns the search page.
    private static final int REQUEST_DETAIL = 6;
    // Request code for the club-name search screen opened by customEditTextResponse. On RESULT_OK
    // the returned name must be 2 to 50 characters long before ClubListActivity opens; any other
    // length shows a toast.
    private static final int REQUEST_EDITTEXT = 7;
    // Request code for web pages opened from the reserved list: change, cancel, inquiry and
    // reservation status. Its cancel result shares a branch with the detail and companion codes.
    private static final int REQUEST_WEB = 3;
    // Request code for the rating page. On cancel it shares one branch with the score-entry,
    // past-web, analysis and photo-list codes, which restarts the past-reservation view without a
    // refresh and restarts the score page.
    private static final int REQUEST_WEB_RATING = 11;
    private static final int REQUEST_SCORE_PHOTO_LIST = 12;
    private static final int REQUEST_ANALYSIS = 13;
    // Request code for the requested-reservation detail screen. Together with 15 it forms the
    // cancel branch that restarts the requested view without a refresh; only 14 also reruns the
    // search page.
    private static final int REQUEST_REQUEST_DETAIL = 14;
    private static final int REQUEST_REQUEST_WEB = 15;
    // Request code for the score entry, resume and score reserve list screens. On RESULT_OK past
    // reservations reload and the score page restarts.
    private static final int REQUEST_SCORE_REGIST = 16;
    private static final int REQUEST_PAST_RESERVED_WEB = 17;
    // Request code for the area picker. On RESULT_OK, as with REQUEST_PLAY_DAY, the pager is
    // rebuilt so the search page reads the newest saved condition.
    private static final int REQUEST_AREA = 18;
    private static final int REQUEST_COURSE_DETAIL = 20;
    private static final int REQUEST_SEARCH_HISTORY = 20;
    // The companion registration and change codes share the cancel branch of REQUEST_WEB and
    // REQUEST_DETAIL.
    private static final int REQUEST_PARTY_REGISTER = 22;
    private static final int REQUEST_PARTY_CHANGE = 23;
    // Request code for the settings screen. Its result is handled before all others and returns
    // early. When the result carries the expected marker string, the pager moves to the
    // reservation page and opens its past list.
    private static final int REQUEST_SETTING = 24;
    // Request code used by transitClubList. onActivityResult has no branch for 25.
    private static final int REQUEST_CLUB_LIST = 25;

    // Lock panel view. onTouch consumes every touch on it by returning true and does nothing else.
    private View mLockPanel;

    // Reset to 0 when request 10002 returns, whether it was accepted or canceled.
    // Counts logins started after AUTH_FAILED; once it reaches 1, further AUTH_FAILED results only
    // log out and do not open the login screen again.
    private int mCallLoginLauncher;

    // 履歴保持DAO.
    /**
     * 最近の検索条件
     */
    private SearchHistoryDao mSearchHistoryDao;
    /**
     * 通知設定DAO
     */
    private PushSettingDao mPushSettingDao;

    /**
     * 評価履歴Dao
     */
    private RatingHistoryDao mRatingHistoryDao;

    /** お気に入りテーブル. */
    /**
     * クリップ管理用クラス
     */
    private ClipDao mClipDao;

    /** プッシュモーダルレイアウト. */
    private View mPushModalLayout;

    /** プッシュモーダルヘッダー. */
    // プッシュ通知によるモーダル
    private View mPushModalHead;

    /** プッシュモーダル画像. */
    private ImageView mPushModalImageView;

    /** プッシュモーダルテキスト. */
    private TextView mPushModalText;

    /** プッシュモーダルボタン. */
    private TextView mPushModalButton;

    /** プッシュモーダルテキストリンク. */
    // The link for the push modal button. When it is blank, the button only closes the modal.
    private String mPushModalButtonLink;

    /** 検索結果店詳細からの戻りフラグ. */
    // Set by every activity result except request 24 and results that arrive while finishing.
    /**
     * 再ローディングフラグ
     */
    private boolean mIsThroughResult;

    /**
     * 既読設定or既読設定以降最大1時間経過時trueを返す.
     * true:取得する false:取得しない
     * trueを返した場合あらかじめfalseをセットすること
     *
     * アップデート通知チェック済みフラグ
     */
    public boolean mNotificationUtilTimeOut;

    // Push type that fcmProcess answers by showing the in-app push modal, staying on the top
    // screen.
    private static final String PUSH_MODAL_TOP = "3";

    // Push type that opens TicketActivity through transitTicket.
    private static final String PUSH_TICKET = "2";

    // Topic prefix. subscribeTopic builds the per-account topic from the same literal, so account
    // id 42 becomes "PUSH_INFO_42".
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

    // Tag for the push-modal debug log lines; the log calls pass the same "PushModal" text
    // directly.
    private static final String DEBUG_LOG_MESSAGE_PUSH_MODAL = "PushModal";

    /** 遷移先へのプッシュモーダルの追加情報. */
    // Push追加アクション
    private String mPushAdditional;

    /**
     * 予約内容（スコア入力用）
     *
     * 過去予約
     */
    private ReserveSelectDto mReserveSelectDto;

    /**
     * 削除確認対象のスコア
     */
    private ReserveScoreDto mReserveScoreDto;

    // At most one reservation-detail request runs at a time: doReserveDetailRequest cancels the
    // previous task before starting a new one. The response feeds shareReserveText.
    private ReserveDetailRequestTask mReserveDetailRequestTask;

    // Created on the first OK detail response and reused after that. It is read only when the
    // response reports at least one result.
    private ReserveDetailCassetteDao mReserveDetailCassetteDao;

    // コンテンツ情報取得(詳細取得)
    private ReserveContentsTask mReserveContentsTask;

    // List-building task for requested reservations (kind "2"). It is kept apart from
    // mReserveContentsTask, which builds reserved ones ("1"), so both lists can build at the same
    // time.
    private ReserveContentsTask mReserveContentsTask2;

    // Control codes for bookingConfirmationFragmentControl. START and REQUEST_START both restart
    // the page with a refresh, and the three SKIP_UPDATE codes restart it without one. Codes 3, 5,
    // 6 and 7 become past-list controls 4, 2, 1 and 3 inside the fragment.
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
    // Used only by myPageFragmentControl. Its value matches BOOKING_FRAGMENT_START, but each
    // control method has its own switch, so the two never meet.
    private static final int MY_PAGE_FRAGMENT_REQUEST_START = 1;

    /**
     * API通信フラグ(API通信する場合にtrue)
     */
    private boolean mConnectApiFlg;

    // In-flight guard for requested reservations (kind "2") in doReserveSelectRequest; while it is
    // true a second call returns at once. SetReserveContentsList clears it, and so does onNext
    // when it cancels an older list task.
    private boolean mConnectRequestApiFlg;

    // The same guard for reserved reservations (kind "1").
    private boolean mConnectReservedApiFlg;

    // Control codes for scoreFragmentControl. 1 starts the page, 2 shows the analysis, 3 redraws
    // the chart after an error, 4 shows a score-list page, 6 and 8 show event banners, and 7
    // reloads after a login.
    private static final int SCORE_FRAGMENT_START = 1;

    private static final int SCORE_FRAGMENT_RELOAD = 7;

    private static final int SCORE_ANALYZE_LAYOUT = 2;

    private static final int SCORE_CHART_ERROR = 3;

    private static final int SCORE_RESERVE_LIST_API_RESULT_LAYOUT = 4;

    // Local store of an unfinished score entry. A non-empty findAll means an entry is suspended,
    // so scoreInput either offers the delete dialog or resumes the entry. doScoreCancel empties
    // the store.
    private ScoreRequestCassetteDao mScoreRequestCassetteDao;

    private static final int SCORE_EVENT_BANNER_LAYOUT = 6;

    private static final int SCORE_CAMPAIGN_LAYOUT = 8;

    // Control codes for golfCourseFragmentControl. Each case also checks the runtime type of its
    // argument and does nothing when the type does not match.
    private static final int GOLF_COURSE_FRAGMENT_POINT_LAYOUT = 1;

    // Rerun code. Besides redrawing, it replaces mClubSearchDto with the newest search-history
    // entry, so any condition built in memory is lost when a rerun follows.
    private static final int GOLF_COURSE_FRAGMENT_RERUN = 2;

    private static final int GOLF_COURSE_FRAGMENT_CLUB_EDIT_TEXT = 3;

    private static final int GOLF_COURSE_FRAGMENT_MIDDLE_INFORMATION_LAYOUT = 4;

    private static final int GOLF_COURSE_FRAGMENT_CAMPAIGN_LAYOUT = 5;

    private static final int GOLF_COURSE_FRAGMENT_RECOMMEND = 7;

    private static final int GOLF_COURSE_FRAGMENT_AFTER_LOGIN = 8;

    // Floating coupon code. A FloatingCouponResponseType argument draws the coupon, a Boolean
    // hides it, and anything else, null included, asks the server again.
    private static final int GOLF_COURSE_FRAGMENT_FLOATING_COUPON = 9;

    private static final int GOLF_COURSE_FRAGMENT_IMPORTANT_INFORMATION_LAYOUT = 10;

    private static final int GOLF_COURSE_FRAGMENT_MOVE_TIME_LAYOUT = 11;

    // Request code for the play-day picker; it shares the RESULT_OK branch of REQUEST_AREA.
    private static final int REQUEST_PLAY_DAY = 19;

    // Request code for the move-time search. On RESULT_CANCELED the search page reruns and the
    // booking page restarts with a refresh.
    private static final int REQUEST_MOVE_TIME_SEARCH = 21;

    // 抽出APIタスク
    /**
     * ラウンド履歴情報取得リクエストタスク
     */
    private RoundSearchRequestTask mRoundSearchRequestTask;
    /**
     * ラウンド履歴情報取得リクエストパラメータ
     */
    private RoundSearchWsRequestDto mRoundSearchWsRequestDto;
    //第1回起動判定フラグ
    private boolean mFirstStart;

    // Page size of the past-reservation list; reservePastReserveRequest sends the same count, 20.
    private static final int PAST_RESERVE_API_READ_COUNT = 20;

    // -1 keeps "no response yet" apart from a real total of zero. The returned count starts at 0,
    // and pages are counted from 1.
    // Paging state for past reservations. -1 means the total is not known yet. The counter adds up
    // the rows received across pages, and the page number is the next page to request, starting at
    // 1.
    // -1 means the past reservations have not been loaded yet; 0 is a loaded empty list.
    private int mPastReserveResultsAvailable = -1;
    private int mPastReserveResultsReturned = 0;
    // Example with 45 rows on the server. Page 1 returns 20; 45 exceeds 20, so the page becomes 2.
    // Page 2 brings the count to 40 and the page to 3. Page 3 brings the count to 45 and the page
    // stays 3.
    private int mPastReservePage = 1;

    // Unchecked value for the point filter. transitClubList adds the point option only when the
    // check is "1", and fcmProcess passes "0".
    private static final String POINT_CHECK_FALSE = "0";

    /*
     * スコア管理タブのAPI呼び出し回数カウンタ
     */
    private int mScoreReserveResultsAvailable = -1;
    // Score-list paging, advanced in the onNext of doScoreReserveListRequest. Example with 25
    // rows: the first page returns 20, so the page becomes 2. The second page returns 5, 25 is not
    // greater than 25, and the page stays 2.
    private int mScoreReserveResultsReturned = 0;
    private int mScoreReservePage = 1;

    // クーポンバッジを表示しているかのフラグ
    private boolean mCouponCountFlg = false;

    /**
     * 過去のご予約日程内容（スコア入力用）
     *
     * WSから取得の過去予約
     */
    private PastReserveDto mPastReserveDto;
    // onReservedListScroll pages only through this task once it has FINISHED, so past-list page
    // loads never overlap.
    private PastReserveRequestTask mPastReserveRequestTask;
    // Request parameters reused from page to page; only the token and page number are rewritten
    // for the next page. A refresh replaces the whole object.
    private ScoreReserveListWsRequestDto mScoreReserveListWsRequestDto;

    // Speech-bubble view of the first-visit overlay. createFirstVisitLayout places it over the
    // compare-list tab.
    private View mFirstVisitBubble;
    // Buttons of the new-release modal, wired in buildAppPushModal. Until that runs they are null,
    // and onClick cannot match them.
    private FrameLayout mFramePlanConform;
    private FrameLayout mFrameNotConform;

    // Ticket info task. Unlike the other tasks, its result goes through an anonymous callback
    // straight to the search page fragment.
    private TicketInfoRequestTask ticketInfoRequestTask;

    // Account info task, cancelled in onDestroy.
    private AccountRequestTask mAccountRequestTask;

    private RecommendListRequestTask mRecommendListRequestTask;
    // Last recommend response. It is passed back with every rerun, so the search page can redraw
    // recommendations without another request.
    private RecommendListResponseType mRecommendListResponseType;

    // New plan task, cancelled before each new call.
    private NewPlanListRequestTask mNewPlanListRequestTask;

    private FloatingCouponRequestTask mFloatingCouponRequestTask;
    // Last OK floating coupon response. couponCheckResponse reads its coupon's obtain status to
    // choose between list and detail, and the after-login path reopens its coupon.
    private FloatingCouponResponseType mFloatingCouponResponseType;

    private CouponCheckRequestTask mCouponCheckRequestTask;
    // Kept after the request so that couponCheckResponse can pass the requested coupon id on to
    // CouponDetailActivity.
    private CouponCheckRequestDto mCouponCheckRequestDto;

    // One-time token task, started when the app goes to the background while logged in. Its result
    // starts the compare-list upload.
    private OnetimeTokenRequestTask mOnetimeTokenRequestTask;

    /**
     * 新着投票数取得タスク
     */
    private RatingNewVoteCountRequestTask mRatingNewVoteCountRequestTask;
    /**
     * 投票可能数
     *
     * WSから取得の新着投票数
     *
     * 件数
     */
    private String mNewVoteCount;

    // Round analysis task; a new request cancels the old one.
    private RoundAnalysisRequestTask mRoundAnalysisRequestTask;

    // The value 1200, the same figure as the millisecond wait of the notification thread in init.
    private static final int SDS_LOCAL_INTERVAL = 1200;

    /**
     * 起動時のチケットPush用フラグ
     */
    // プッシュからのチケット起動時
    private boolean pushStartTicket;

    // 使用可能クーポン残数.
    /**
     * クーポン数String
     *
     * WSから取得の未使用有効クーポン数
     */
    private String mUsableCouponCount;

    /** withdraw*/
    private AccountDto mRevocationDto;

    // Starts true, so the update version dialog is allowed until something clears the flag.
    // バージョン更新ダイアログを表示するか
    /**
     * アップデートダイアログ表示フラグ
     */
    private boolean mUpdateVersionDialogShow = true;

    // GA連携
    private static final String TRACK_ACTION_NAME_FLOATING_COUPON = "jg_ap_top_floating_transition";
    // 定数(GA連携)
    private static final String APP_FEATURE_ID = "app_feature_id";

    // 上位取得件数指定用
    private static final String CONSIDER_LIMIT_NUM = "30";

    // パラメータ
    private static final String REQUEST_PARAM_CLUB_ID = "clubId=";
    // With REQUEST_PARAM_CLUB_ID these form a query such as "clubId=C&ymd=Y&detailId=P".
    // pushStartReserve writes the same keys as literals, in the order clubId, detailId, ymd.
    private static final String REQUEST_PARAM_DATE = "&ymd=";
    private static final String REQUEST_PARAM_PLAN_DETAIL_ID = "&detailId=";

    // Timeout thread started in init. It posts its work only while this field still refers to it.
    // Setting the field to null, as onFinishTaskByApplicationFlag, notificationUtilTimeOut and
    // onDestroy do, stops a timeout that has not fired yet.
    private Thread mNotificationThread;

    // 検討中リスト取得用
    // Current search condition used by the top screen's search actions. It is rebuilt by
    // setPassOverParameter from search history, defaults and push data.
    /**
     * 検索条件
     */
    private ClubSearchDto mClubSearchDto;
    // Package-private and rebuilt on each account request.
    AccountWsRequestDto mAccountWsRequestDto;

    // 検討中リスト一覧
    private ConsiderListResponseType mConsiderListResponseType;

    // 検討中リスト一覧全取得用
    private ConsiderListResponseType mAllConsiderListResponseType;

    // Compare-list date entries, rebuilt by createConsiderList. Entry i appears as row i + 1 of
    // the date dialog, after the "all" row.
    private ArrayList<ConsiderListPageDto> considerList;

    // DB操作用インタフェース
    /**
     *  考えたいプランリストDao
     */
    private ConsiderListDao mConsiderListDao;

    // 全追加or全削除用フラグ
    private boolean mAllCheck;

    /**
     *  初めて考えたいプラン初回アクセスWindow
     */
    private View mConsiderListFirstVisitLayout;
    // Separator between "club:plan" pairs, for example "A:p1,B:p2".
    private static final String SPLIT_MARK = ",";

    // 遷移先指定用のタグ
    private static final String START_TAB = "startTab";

    // Set when the floating coupon is tapped. If a login result (10001) then arrives, the
    // after-login control reopens the saved coupon once and clears the flag.
    private boolean mIsOnFloatingCoupon;

    // 検討中リスト取得APIタスク
    private ConsiderListRequestTask mConsiderListTask;
    /**
     * 考えたいプランタスク
     */
    private ConsiderListRegisterRequestTask mConsiderListRegisterTask;

    // 全追加時の選択日
    private String mConsiderAllAddYmd;

    // Date of the compare list that the fragment last saved through saveResponse. The add
    // receiver, allConsiderListChange and the date dialog all read it.
    private String mConsiderYmd;

    // One hour in seconds. onRestart compares it with the seconds spent in the background: 1800 s
    // away keeps the quiet path, while 4000 s away forces a booking reload.
    private static final long RELOAD_LIST_MAX_TIME = 60 * 60;

    // ボトムナビゲーションビュー
    /** BottomNavigationView */
    /**
     * BottomNavigationView
     */
    private BottomNavigationView mBottomNavigationView;

    // 検討中リスト表示TextView
    private TextView mConsiderDateText;

    /**
     * タブレイアウト用ラッパー
     *
     * ViewPagerAdapter
     */
    private LayoutPagerAdapter mLayoutPagerAdapter;
    /* ********************************************************
        * メンバ変数
        ******************************************************** */
    // Swiping between pages is disabled, so page changes come only from setCurrentItem calls.
    /**
     * ViewPager
     */
    private NonSwipeableViewPager mViewPager;

    /**
     * 新着プランレイアウト
     */
    private View mLinearNewReleaseLayout;
    // New-plan dot. It is shown only when the server's newest plan date is later than the stored
    // one.
    private RelativeLayout mRelativeNewPlanCircle;

    /**
     * スコア登録バッジ
     */
    private View mTodayScoreRegisterLabel;
    /**
     * スコア管理
     */
    private View mTodayScoreRegisterLayout;
    /**
     *  初回アクセスWindowの背景
     */
    private View mTransBackGround;

    // 外部からの遷移時フラグ
    // TOP画面からかどうかを見る
    private boolean mIsTopPush;

    // Unchecked value for the coupon filter; transitClubList adds the coupon option only for "1".
    private static final String COUPON_CHECK_FALSE = "0";

    // 検討中リストで選択されたデータリスト
    private List<String> mPlanDetailIdList;

    // Held for ConsiderPlanListFragment, which saves it through saveResponse and reads it back
    // through getSaveMeasureList.
    private List<Integer> mMeasureList;

    // 検討中リストの設定の種類
    private static final int CONSIDER_LIST_LISTENER_ID = 1;

    // 新着配信中プランタブ表示フラグ
    private static final String VIEW_NEW_ARRIVALS_PLAN = "true";

    // Set only by pushConsiderDate. The date dialog handlers and receiveConsiderListDate call into
    // it.
    private ConsiderPlanListFragment mConsiderPlanListFragment;

    // シェアボタン押下時処理分岐用
    /**
     * 共有ボタンの処理判断用
     */
    private String shareButtonType;
    // Share kinds compared in shareReserveText. The onShare handlers set the same literals before
    // they request the reservation detail.
    private static final String SHARE_BUTTON_TYPE_SMS = "SMS";
    private static final String SHARE_BUTTON_TYPE_MAIL = "MAIL";
    private static final String SHARE_BUTTON_TYPE_LINE = "LINE";
    private static final String SHARE_BUTTON_TYPE_NORMAL = "NORMAL";

    // The yyyyMMdd pattern, which the date helpers in this class pass as literals.
    private static final String DATE_FORMAT = "yyyyMMdd";

    // Score-list page size; doScoreReserveListRequest sends the same "20" as a literal.
    private static final String SCORE_RESERVE_LIST_API_READ_COUNT = "20";

    // Score status that setScoreBudge treats as already registered: a reservation for today with
    // scoreKbn "2" gets no badge.
    private static final String SCORE_REGISTERED = "2";

    // Compare-list date dialog, built in btnConsiderDateList and dismissed by onDialogItemClick.
    private AbstractDialogFragment dialogFragment;

    // クーポンバッジ
    /**
     * クーポンバッジ
     */
    private RelativeLayout couponBudge;
    // Shows counts 1 to 9 as they are and "9+" above 9.
    private TextView tvCoupon;

    // お知らせバッジ
    /**
     * タイムラインバッジ
     */
    private RelativeLayout informationBudge;
    // Shows how many unread notice numbers checkInformationCount found.
    private TextView tvInformation;

    //バックグラウンド遷移時間
    // アプリ最終動作時間
    /**
     * バックグラウンド開始時間
     */
    private long backgroundStartTime = 0;

    //アプリ開始時間
    // アプリ起動時間
    private long backgroundEndTime = 0;

    //通知パーミッション要求コード
    private static final int REQUEST_POST_NOTIFICATIONS_PERMISSIONS = 101;

    // 前回のログイン状態
    // The my page badge is updated from the coupon count only while this is true.
    /**
     * ログインフラグ
     */
    private boolean isLoginFlag = false;

    // Access token seen at creation or at the last restart. onRestart compares the current token
    // with it to notice a new login.
    private String checkAccessToken = null;

    //スコア画面で再読み込みを一度でも実行したかのフラグ
    /* ********************************************************
     * 変数
     ******************************************************** */
    private boolean isScoreRegisterFlg = false;

    // Handles "CONSIDER_PLAN_ADD_EVENT", but only after the fragment has saved a compare-list
    // response. In select-all mode it sends every stored plan for the broadcast date to the
    // server, and considerListWsResponse merges the reply. Otherwise it reloads the fragment for
    // mConsiderYmd and merges that list into the full list.
    private final BroadcastReceiver mConsiderAddPlanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mConsiderListResponseType != null) {
                // 全選択の場合
                if (mAllCheck) {
                    ConsiderListDto dto = new ConsiderListDto();

                    ArrayList<String> list = new ArrayList<>();

                    // Kept in a field because considerListWsResponse, which runs later, uses the
                    // same date to pick which plans to replace.
                    mConsiderAllAddYmd = intent.getStringExtra("date");
                    // The club and plan queries are paired by index, so they must return the same
                    // plans in the same order.
                    ArrayList<String> clubIdList = mConsiderListDao.findClubIdBySearchDate(
                            mConsiderAllAddYmd);
                    ArrayList<String> planDetailIdList = mConsiderListDao.findPlanDetailIdBySearchDate(
                            mConsiderAllAddYmd);

                    for (int i = 0; i < clubIdList.size(); i++) {
                        // Example: clubs [A, B] and plans [p1, p2] give "A:p1" and "B:p2", which
                        // are then joined as "A:p1,B:p2".
                        list.add(clubIdList.get(i) + ":" + planDetailIdList.get(i));
                    }

                    String clubIdAndPlanDetailPair = StringUtil.join(list, SPLIT_MARK);

                    dto.searchDate = mConsiderAllAddYmd;
                    dto.clubIdAndPlanDetailIdPair = clubIdAndPlanDetailPair;
                    dto.planDetailIdList = planDetailIdList;

                    callConsiderListApi(dto);

                } else {
                    receiveConsiderListDate();
                    // Posted one second later on the current thread's looper, so
                    // allConsiderListChange runs after the reload has been started.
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
    // 削除されたプランを保持中の検討リストから取り除く
    private final BroadcastReceiver mConsiderDeletePlanReceiver = new BroadcastReceiver() {
        // Handles "CONSIDER_PLAN_DELETE_EVENT" by removing the plan from three in-memory lists.
        // The id list drops every entry with that plan id. The two response lists drop only
        // entries that match both the plan id and the play date. A missing extra throws from
        // requireNonNull.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mConsiderListResponseType != null) {
                String date = intent.getStringExtra("date");
                String planDetailId = intent.getStringExtra("planDetailId");
                mPlanDetailIdList.removeIf(id -> id.equals(planDetailId));
                mConsiderListResponseType.mComparisonInfoDtoList.removeIf(dto -> Objects.requireNonNull(planDetailId)
                        .equals(dto.plan.planDetailId) && Objects.requireNonNull(date).equals(dto.playDate));
                mAllConsiderListResponseType.mComparisonInfoDtoList.removeIf(dto -> Objects.requireNonNull(planDetailId)
                        .equals(dto.plan.planDetailId) && Objects.requireNonNull(date).equals(dto.playDate));
            }
        }
    };

	// setContentView must come first because init looks up views. The extras are read before init
	// because init uses mPushAdditional and pushStartTicket to choose between the tutorial, the
	// ticket and the new-release modal.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top);

		// ツールバーの設定
		setToolbarTop(R.id.tool_bar, R.drawable.logo);

		DebugLogUtils.print(this, "TopActivity", "onCreate >>");
		DebugLogUtils.print(this,"PushModal", ">> TopActivity_onCreate()");
		//////////////////////////////////////////////////////
		//  プッシュ通知から起動 　⇒　プッシュ通知のdataを取得
		//////////////////////////////////////////////////////
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// The search condition may arrive as a parcelable extra; when it is absent, a blank
			// ClubSearchDto takes its place.
			mClubSearchDto 	=(ClubSearchDto)bundle.getParcelable(ClubSearchDto.class.getCanonicalName());
			mPushAdditional	=bundle.getString("data");
			DebugLogUtils.print(this,"PushModal", "TopActivity>> Push ADDITIONAL : " + mPushAdditional);
		}
		if(mClubSearchDto == null){
			mClubSearchDto = new ClubSearchDto();
		}
		// Only the presence of this extra matters, not its value.
		if(getIntent().getStringExtra("PUSH_STARTUP_TICKET") != null){
			pushStartTicket = true;
		}

        restoreTextLabel();

        init();
		mScoreRequestCassetteDao = new ScoreRequestCassetteDao(this, this.getClassLoader());

		DebugLogUtils.print(this, "TopActivity", "<< onCreate");
		// Asks for the notification permission on API 33 and above only. The answer is tracked in
		// onRequestPermissionsResult.
		checkNotificationPermission();

        // observe the app instance in background
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Shows or hides the new-plan icon from the remote config value active now; onResume
        // repeats this after each fetch.
        if ("true".equals(FirebaseRemoteConfigUtil.getConfigNewArrivalsPlan(FirebaseRemoteConfig.getInstance()))) {
            super.findViewById(R.id.relative_new_plan_information).setVisibility(View.VISIBLE);
        } else {
            super.findViewById(R.id.relative_new_plan_information).setVisibility(View.GONE);
        }


        // 前回ログイン状態の格納
        isLoginFlag = super.loginStatus();
        // Together with isLoginFlag this snapshot lets onRestart tell whether the same login
        // continued while the app was away.
        checkAccessToken = super.getAccessToken();

        mRatingHistoryDao = new RatingHistoryDao(this.getApplicationContext());
        mRevocationDto = new AccountDto();

        // callAccountRequest reads mAuthWsResponseDto without checking the login state itself,
        // hence this guard.
        if (loginStatus()) {
			callAccountRequest();
        }
        // Registers the add and delete receivers; onDestroy unregisters both.
        considerListEvent();

        // Removes one stored preference on every creation.
        SharedPreferences _defaultPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        _defaultPref.edit().remove("cdbhuvcrbu").apply();

        // 初回のみWebトピックを購読する
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("h376T5RfGB", true)) {
            subscribeWebTopic();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("h376T5RfGB", false).apply();
        }

        // edge-to-edge 対応
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.top_parent), (v, windowInsets) -> {
            // Pads the root by the system bar insets so content stays clear of the status and
            // navigation bars.
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            ViewGroup.LayoutParams layoutParams = mBottomNavigationView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                // The negative bottom margin cancels the root's bottom padding for the bottom
                // navigation alone, so it reaches the screen edge. Example: a 48 px inset pads the
                // root by 48 px and moves the bar down by 48 px.
                mlp.bottomMargin = -insets.bottom;
                mBottomNavigationView.setLayoutParams(mlp);
            }
            // Returned unchanged, so child views still receive the insets.
            return windowInsets;
        });
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-registers the header listeners that each header tap removed with setListener(false).
		// The header therefore works again only after the opened screen has returned.
		setListener(true);
        // remote config fetch and active
        FirebaseRemoteConfigUtil.fetchAndActivate(this, FirebaseRemoteConfig.getInstance());
        // The fetch just started is asynchronous, so this visibility still reflects the values
        // that were already active.
        if ("true".equals(FirebaseRemoteConfigUtil.getConfigNewArrivalsPlan(FirebaseRemoteConfig.getInstance()))) {
            super.findViewById(R.id.relative_new_plan_information).setVisibility(View.VISIBLE);
        } else {
            super.findViewById(R.id.relative_new_plan_information).setVisibility(View.GONE);
        }
		// FCM対応
		fcmProcess();

        // fcmProcess runs before callNewPlanListApi because that method checks the mIsTopPush flag
        // fcmProcess sets. These three refreshes run on every resume.
        callFloatingCouponApi();
        callNewPlanListApi();
        callRatingNewVoteCountApi();

        // Page-view tracking covers only the search and score pages.
        if(mViewPager.getCurrentItem()== 0){
            SiteCatalystWrapper.getInstance(this.getApplication()).trackGA010();
        }else if(mViewPager.getCurrentItem()== 2){
            SiteCatalystWrapper.getInstance(this.getApplication()).trackSCORE02();

        }

	}

	@Override
	public void onPause() {
		super.onPause();
		// Dropping the payload after fcmProcess has used it keeps the same push from being handled
		// again on the next resume.
		mPushAdditional = null;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared on every stop; onRestart reloads pages only while this flag is false.
		mIsThroughResult = false;
	}

	@Override
	public void onDestroy() {
		// Each running task is cancelled and its reference dropped.
		if (mAccountRequestTask != null) {
			mAccountRequestTask.cancel(true);
			mAccountRequestTask = null;
		}
		if (mPastReserveRequestTask != null) {
			mPastReserveRequestTask.cancel(true);
			mPastReserveRequestTask = null;
		}
        if (mRoundAnalysisRequestTask != null){
            mRoundAnalysisRequestTask.cancel(true);
            mRoundAnalysisRequestTask = null;
        }
		if(ticketInfoRequestTask != null) {
			ticketInfoRequestTask.cancel(true);
			ticketInfoRequestTask = null;
		}
		if(mReserveContentsTask != null) {
			mReserveContentsTask.cancel(true);
			mReserveContentsTask = null;
		}
		if(mReserveContentsTask2 != null) {
			mReserveContentsTask2.cancel(true);
			mReserveContentsTask2 = null;
		}
        if (mRoundSearchRequestTask != null) {
            mRoundSearchRequestTask.cancel(true);
            mRoundSearchRequestTask = null;
        }
        if(mNewPlanListRequestTask != null){
            mNewPlanListRequestTask.cancel(true);
            mNewPlanListRequestTask = null;
        }
        if(mRecommendListRequestTask != null){
            mRecommendListRequestTask.cancel(true);
            mRecommendListRequestTask = null;
        }
        if(mFloatingCouponRequestTask != null){
            mFloatingCouponRequestTask.cancel(true);
            mFloatingCouponRequestTask = null;
        }
		if (mCouponCheckRequestTask != null){
			mCouponCheckRequestTask.cancel(true);
			mCouponCheckRequestTask = null;
		}
		if (mOnetimeTokenRequestTask != null){
		    mOnetimeTokenRequestTask.cancel(true);
		    mOnetimeTokenRequestTask = null;
        }
        if (mConsiderListRegisterTask != null){
            mConsiderListRegisterTask.cancel(true);
            mConsiderListRegisterTask = null;
        }
        if (mReserveDetailRequestTask != null) {
            mReserveDetailRequestTask.cancel(true);
            mReserveDetailRequestTask = null;
        }
        // The process lifecycle outlives this activity, so the observer has to be removed here.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mConsiderAddPlanReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mConsiderDeletePlanReceiver);
		// Nulling the field stops the timeout thread from posting its work.
		mNotificationThread = null;

        backgroundStartTime = 0;
        backgroundEndTime = 0;
		super.onDestroy();

	}

    // The condition used below reduces to: no background stop recorded, or at most an hour away,
    // and logged in both now and at the last snapshot. In that case the booking page reloads only
    // when the token changed; in all other cases it reloads.
    @Override
    public void onRestart() {
        super.onRestart();
        // アプリ再表示時の時刻をepoch秒で取得
        backgroundEndTime = System.currentTimeMillis() / 1000;

        // バックグラウンド状態の経過時間が1時間以内で、前回からログイン状態が続いている場合は
        // アクセストークンが変わった時だけ予約確認を更新し、それ以外は常に更新する
        if (!mIsThroughResult) {
            // Page 0 reruns the search page. Page 1 also reloads the score page. Page 2 reloads
            // only the booking and score pages. Pages 3 and 4 get no reload.
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_RERUN, false, mRecommendListResponseType);
                    // backgroundStartTime is 0 when no app-level stop was recorded since the last
                    // restart, and then the elapsed time is not checked. Example: a stop at 1000 s
                    // and a return at 5000 s give 4000, which is over 3600, so the booking page
                    // reloads.
                    if ((backgroundStartTime == 0 || RELOAD_LIST_MAX_TIME >= (backgroundEndTime - backgroundStartTime)) && (super.loginStatus() && (!super.loginStatus() || isLoginFlag))) {
                        if (checkAccessToken != null && !checkAccessToken.equals(super.getAccessToken())) {
                            bookingConfirmationFragmentControl(BOOKING_FRAGMENT_START, null, null);
                        }
                    } else {
                        bookingConfirmationFragmentControl(BOOKING_FRAGMENT_START, null, null);
                    }
                    break;
                case 1:
                    golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_RERUN, false, mRecommendListResponseType);
                    if ((backgroundStartTime == 0 || RELOAD_LIST_MAX_TIME >= (backgroundEndTime - backgroundStartTime)) && (super.loginStatus() && (!super.loginStatus() || isLoginFlag))) {
                        if (checkAccessToken != null && !checkAccessToken.equals(super.getAccessToken())) {
                            bookingConfirmationFragmentControl(BOOKING_FRAGMENT_START, null, null);
                        }
                    } else {
                        bookingConfirmationFragmentControl(BOOKING_FRAGMENT_START, null, null);
                    }
                    scoreFragmentControl(SCORE_FRAGMENT_RELOAD, null);
                    break;
                case 2:
                    if ((backgroundStartTime == 0 || RELOAD_LIST_MAX_TIME >= (backgroundEndTime - backgroundStartTime)) && (super.loginStatus() && (!super.loginStatus() || isLoginFlag))) {
                        if (checkAccessToken != null && !checkAccessToken.equals(super.getAccessToken())) {
                            bookingConfirmationFragmentControl(BOOKING_FRAGMENT_START, null, null);
                        }
                    } else {
                        bookingConfirmationFragmentControl(BOOKING_FRAGMENT_START, null, null);
                    }
                    scoreFragmentControl(SCORE_FRAGMENT_RELOAD, null);
                    break;
            }
        }
        // Lets reflectFetchData show the update dialog again after each restart.
        mUpdateVersionDialogShow = true;

        // 経過時間の計測値をリセット
        backgroundStartTime = 0;
        backgroundEndTime = 0;

        // 前回ログイン状態を更新
        isLoginFlag = super.loginStatus();
        checkAccessToken = super.getAccessToken();
    }

    // Clearing mShowDialog lets later dialogs and the score-list request run again.
    @Override
    public void onDismiss(int accessCode) {
        mShowDialog = false;
    }

    /**
     * ティケット情報取得API
     */
    @Override
    public void getTicketInfo() {
        // パラメーター
        TicketInfoRequestDto ticketInfoRequestDto = new TicketInfoRequestDto();

        // A newer ticket request replaces an older one.
        if(ticketInfoRequestTask != null) {
            ticketInfoRequestTask.cancel(true);
            ticketInfoRequestTask = null;
        }
        ticketInfoRequestTask = new TicketInfoRequestTask(getApplicationContext(),new TicketInfoRequestTask.TicketInfoWsResponse<TiketResponseType>() {
            @Override
            public void ticketInfoWsResponse(TiketResponseType tiketResponseType) {
                // The result goes straight to the page at index 0.
                GolfCourseFragment fragment = (GolfCourseFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager, 0);
                fragment.setTicketCampaignView(tiketResponseType);
            }
        });
        ticketInfoRequestTask.execute(ticketInfoRequestDto);
    }

    // Chooses one of three routes. A URL with an app_feature_id query opens the feature search
    // list. viewType "1" opens the URL in WebPageActivity. Any other type opens it outside the app
    // with tracking parameters appended.
    @Override
    public void campaignBannerOnClick(CampaignDto campaignDto) {

        // SC送信
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(campaignDto.name);

        Uri campaignDtoUri = Uri.parse(campaignDto.url);

        if(StringUtil.isNotEmpty(campaignDtoUri.getQueryParameter("app_feature_id"))){
            SiteCatalystWrapper.getInstance(getApplication()).trackOnTopSpecial(
                    "TOPから特集検索結果"
                    , campaignDtoUri.getQueryParameter("app_feature_id")
            );
            onClickSpecialCassette(campaignDtoUri);
        } else {
            if(campaignDto.viewType.equals("1")){
                WebPageActivity.Param param = new WebPageActivity.Param();
                param.url = campaignDto.url;
                Intent intent = new Intent(getApplicationContext(), WebPageActivity.class);
                intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
                startActivityForResult(intent , REQUEST_OTHER);
            } else {
                // SC連携
                StringBuilder sfStringBuilder = new StringBuilder();
                StringBuilder sfsc_vid = sfStringBuilder.append("sc_vid=").append(SiteCatalystWrapper.getInstance(getApplication()).getUUID()).append("&");

                sfStringBuilder = new StringBuilder();
                StringBuilder sfs_nr = sfStringBuilder.append("s_nr=").append(ScVisitorUtils.get(getApplication())).append("&");

                sfStringBuilder = new StringBuilder();
                StringBuilder sfs_fr = sfStringBuilder.append("s_fr=").append(SiteCatalystWrapper.getInstance(getApplication()).getDaysFromFirst()).append("&");

                sfStringBuilder = new StringBuilder();
                StringBuilder sfs_rsid = sfStringBuilder.append("s_rsid=").append(SiteCatalystWrapper.getInstance(getApplication()).getAccount());

                // Example: a URL without '?' becomes URL?sc_vid=…&s_nr=…&s_fr=…&s_rsid=…, while a
                // URL that already has a query gets '&' before sc_vid instead.
                String url = campaignDto.url;
                if (url.indexOf('?') == -1) {
                    // 文字列に?が含まれない
                    url += "?";
                } else {
                    // 文字列に?が含まれている
                    url += "&";
                }
                Uri uri = Uri.parse(url + sfsc_vid + sfs_nr + sfs_fr + sfs_rsid);

                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivityForResult(intent , REQUEST_OTHER);
            }
        }
    }

    /**
     * 特集カセットタップ
     * @param specialUri
     */
    private void onClickSpecialCassette(Uri specialUri){
        // Builds a feature search (mode "3") from the banner URL's query. List parameters are
        // comma-separated, so "13,14" becomes two prefectures.
        ClubSearchDto clubSearchDto = new ClubSearchDto();
        clubSearchDto.mode = "3";
        clubSearchDto.featureId = specialUri.getQueryParameter("app_feature_id");
        clubSearchDto.specialTitle = specialUri.getQueryParameter("app_title");
        String tempPrefecture = specialUri.getQueryParameter("app_prefecture");
        if (StringUtil.isNotEmpty(tempPrefecture)) {
            clubSearchDto.prefecture = new ArrayList<String>(Arrays.asList(tempPrefecture.split(",")));
        }
        clubSearchDto.startYmd = specialUri.getQueryParameter("app_start_ymd");
        clubSearchDto.endYmd = specialUri.getQueryParameter("app_end_ymd");
        String tempOption = specialUri.getQueryParameter("app_option");
        if (StringUtil.isNotEmpty(tempOption)) {
            clubSearchDto.option = new ArrayList<String>(Arrays.asList(tempOption.split(",")));
        }
        String tempTime = specialUri.getQueryParameter("app_start_time");
        if (StringUtil.isNotEmpty(tempTime)) {
            clubSearchDto.startTime = new ArrayList<String>(Arrays.asList(tempTime.split(",")));
        }
        // Boolean.valueOf returns false when the parameter is missing.
        clubSearchDto.isPointUp = Boolean.valueOf(specialUri.getQueryParameter("app_pointup"));
        clubSearchDto.specialBannerImage = specialUri.getQueryParameter("banner_image_url");

        // The default play date applies only when both dates are missing.
        if(clubSearchDto.startYmd == null && clubSearchDto.endYmd == null){
            PlayDateUtils.get(this,clubSearchDto);
        }

        // The special lists share the very list objects of prefecture, option and startTime.
        clubSearchDto.specialPrefectureList = clubSearchDto.prefecture;
        clubSearchDto.specialPrefectureNameList.clear();

        if (null != clubSearchDto.prefectureNameList && !clubSearchDto.prefectureNameList.isEmpty()) {
            clubSearchDto.prefectureNameList.clear();
        }

        // When the URL names prefectures, their names come from the area table. Otherwise
        // AreaPrefectureUtils fills the dto from the stored area choice.
        if (null != clubSearchDto.specialPrefectureList) {
            makePrefectureName(clubSearchDto);
        } else {
            AreaPrefectureUtils.get(this, clubSearchDto);
        }
        clubSearchDto.specialOptionList = clubSearchDto.option;
        clubSearchDto.specialStartTimeList = clubSearchDto.startTime;
        // A single prefecture clears the area fields. Any other count tags the search with
        // fromActionName "5". Both cases open ClubListActivity.
        if(null != clubSearchDto.prefecture && clubSearchDto.prefecture.size() == 1 ){
            clubSearchDto.area = null;
            clubSearchDto.areaNameList = null;
            Intent intent = new Intent(this, ClubListActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), clubSearchDto);
            startActivityForResult(intent, REQUEST_OTHER);
        }else {
            clubSearchDto.fromActionName = "5";
            Intent intent = new Intent(this,ClubListActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), clubSearchDto);
            startActivityForResult(intent, REQUEST_OTHER);
        }
    }

    /**
     * 特集カセットのエリア名作成
     * @param dto
     */
    private void makePrefectureName(ClubSearchDto dto) {
        // エリア名を取得
        AreaDao areaDao = new AreaDao(this);
        // The outer loop runs over the area table, so names come out in table order, not URL
        // order: "13,01" yields 01's name first when the table lists 01 first. The break stops at
        // the first match for each row.
        for (AreaDto areaDto : areaDao.findAll()) {
            for (String selectedPrefecture : dto.specialPrefectureList) {
                if (selectedPrefecture.equals(areaDto.prefectureId)) {
                    dto.specialPrefectureNameList.add(areaDto.prefectureName);
                    break;
                }
            }
        }
    }

    /**
     * 予約一覧取得処理
     * 予約済み / 予約申込
     *
     * @param reserveKbn
     * 	 //　1  予約済み
     * 	　// 2  予約申込
     */
    @Override
    public void doReserveSelectRequest(final String reserveKbn) {
        // Kinds "1" and "2" each have an in-flight flag, so a repeated call for the same kind is
        // dropped until its list has been delivered. Other kinds are not guarded.
        if( reserveKbn.equals("1") ) {
            if( mConnectReservedApiFlg ){
                return;
            }
            mConnectReservedApiFlg = true;
        } else if( reserveKbn.equals("2")){
            if( mConnectRequestApiFlg ){
                return;
            }
            mConnectRequestApiFlg = true;
        }
        ReserveSelectWsRequestDto requestDto = new ReserveSelectWsRequestDto();

        requestDto.accessToken = mAuthWsResponseDto.accessToken;
        requestDto.reserveKbn = reserveKbn;
        // scoreKbn "3" is sent with every list request.
        requestDto.scoreKbn = "3";

        String baseUrl = WsTaskUtil.baseUrlDomain(this, WsSettings.getApiProtocol(this));
        String trackingUrl = getString(R.string.jalangolf_debug_tracking);
        JalanGolfRestClient.ReserveSelectApi reserveSelectApi = RetroFitUtils.getRestAdapter(
                trackingUrl
                , baseUrl
        )
                .create(JalanGolfRestClient.ReserveSelectApi.class);

        Observable<ReserveSelectResponseResults> reserveSelectApiObservable =
                reserveSelectApi.getReserveSelect(
                        RetroFitUtils.map2QueryString(
                                requestDto.toHashMap()
                                , "1.115.0"
                                ,WsTaskUtil.getApiKey(this)
                        )
                );

        // The request runs on a new thread and is delivered on the main thread.
        reserveSelectApiObservable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReserveSelectResponseResults>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // A failure is passed on as a null response. That still clears the
                            // flag and lets the page show its error state.
                            SetReserveContentsList(reserveKbn, null);
                        }catch ( Exception ee){
                            FirebaseCrashlytics.getInstance().recordException(ee);
                        }
                    }

                    @Override
                    public void onNext(ReserveSelectResponseResults reserveSelectResponseResults) {
                        if( reserveKbn.equals("1") ) {
                            // 実行中であればキャンセル
                            if (mReserveContentsTask != null) {
                                // An older list task for the same kind is cancelled, and its flag
                                // cleared, before the new task starts.
                                mReserveContentsTask.cancel(true);
                                mReserveContentsTask = null;
                                mConnectReservedApiFlg = false;
                            }

                            // 非同期 予約リスト作成
                            mReserveContentsTask = new ReserveContentsTask(TopActivity.this, TopActivity.this, reserveKbn);
                            // The task gets this activity as its callback, so the finished list
                            // arrives in SetReserveContentsList.
                            mReserveContentsTask.execute(reserveSelectResponseResults.results);
                        } else if( reserveKbn.equals("2")){
                            // 実行中であればキャンセル
                            if (mReserveContentsTask2 != null) {
                                mReserveContentsTask2.cancel(true);
                                mReserveContentsTask2 = null;
                                mConnectRequestApiFlg = false;
                            }

                            // 申し込み済み予約リスト作成
                            mReserveContentsTask2 = new ReserveContentsTask(TopActivity.this, TopActivity.this, reserveKbn);
                            mReserveContentsTask2.execute(reserveSelectResponseResults.results);
                        }
                    }
                });
    }

    /**
     * 予約一覧ラインシェア
     *
     * @param dto
     */
    @Override
    public void onShareLineButton(ReserveSelectDto dto) {
        // The share kind is stored first because reserveDetailWsResponse reads it only when the
        // detail arrives. A later tap overrides an earlier one.
        this.shareButtonType = "LINE";
        doReserveDetailRequest(dto.reserveId);

    }

    /**
     * 予約一覧メールシェア
     *
     * @param dto
     */
    @Override
    public void onShareMailButton(ReserveSelectDto dto) {
        this.shareButtonType = "MAIL";
        doReserveDetailRequest(dto.reserveId);
    }

    /**
     * 予約一覧SMSシェア
     *
     * @param dto
     */
    @Override
    public void onShareSmsButton(ReserveSelectDto dto) {
        this.shareButtonType = "SMS";
        doReserveDetailRequest(dto.reserveId);
    }

    /* ********************************************************
     * 予約一覧を表示次の処理 検索パラメーター
     ******************************************************** */
    @Override
    public void SetReserveContentsList(final String reserveKbn, ReserveSelectWsResponseDto responseDto) {
        // Every result is forwarded to the booking page, null included, before the flag for its
        // kind is cleared.
        if (isFinishing()) {
            return;
        }
        bookingConfirmationFragmentControl(BOOKING_FRAGMENT_API_RESPONSE_LAYOUT, reserveKbn, responseDto);
        if(reserveKbn.equals("1")) {
            mConnectReservedApiFlg = false;
        }else if(reserveKbn.equals("2")){
            mConnectRequestApiFlg = false;
        }
        // isScoreRegisterFlg makes the today's-score badge check run once, on the first list
        // delivered. It is cleared again only after a login result.
        if( responseDto != null && responseDto.mReserveContentsDtoList != null && !isScoreRegisterFlg ) {
            // スコアボタンのバッジ管理
            setScoreBudge(responseDto.mReserveContentsDtoList);
        }
    }

    /* ********************************************************
     * ＜過去の予約＞
     ******************************************************** */

    /**
     * 過去の予約を取得
     */
    @Override
    public void reservePastReserveRequest(boolean isRefresh){
        // A new page request cancels any page that is still loading.
        if (null != mPastReserveRequestTask) {
            mPastReserveRequestTask.cancel(true);
            mPastReserveRequestTask = null;
        }

        // A refresh resets the paging state, so page 1 is requested again.
        if(isRefresh){
            mPastReserveResultsAvailable = -1;
            mPastReserveResultsReturned = 0;
            mPastReservePage=1;
        }

        // パラメーター
        PastReserveWsRequestDto pastReserveWsRequestDto = new PastReserveWsRequestDto();
        // リクエストに使用するアクセストークンを設定
        pastReserveWsRequestDto.accessToken = mAuthWsResponseDto.accessToken;
        pastReserveWsRequestDto.scoreKbn= "3";
        pastReserveWsRequestDto.page = String.valueOf(mPastReservePage);
        // The same size as PAST_RESERVE_API_READ_COUNT.
        pastReserveWsRequestDto.count = String.valueOf(20);

        // Wsリクエスト
        mPastReserveRequestTask = new PastReserveRequestTask(this, this);
        mPastReserveRequestTask.execute(pastReserveWsRequestDto);

        // Tells the past list which page is loading, so it can show its footer.
        BookingConfirmationFragment bookingConfirmationFragment = (BookingConfirmationFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager, 1);
        if (bookingConfirmationFragment != null) {
            bookingConfirmationFragment.setPastReserveFragmentFooterView(mPastReservePage);
        }
    }

    @Override
    public void pastReserveWsResponse(RetroFitWsResponseDto dto) {
        if (isFinishing()) {
            return;
        }
        // HTTP 400 or above, a status other than OK or AUTH_FAILED, and a null response all show
        // the error layout.
        if(dto != null) {
            if (dto.statusCode >= 400) {
                bookingConfirmationFragmentControl(BOOKING_FRAGMENT_PAST_API_ERROR_LAYOUT, null, null);
            } else {
                if (dto.status.equals("OK")) {
                    mPastReserveResultsAvailable = dto.resultsAvailable;
                    mPastReserveResultsReturned += dto.resultsReturned;
                    // The page moves on only while rows remain; see the worked example at the
                    // paging counters.
                    if (mPastReserveResultsAvailable > mPastReserveResultsReturned) {
                        mPastReservePage += 1;
                    }
                    bookingConfirmationFragmentControl(BOOKING_FRAGMENT_PAST_API_RESPONSE_LAYOUT, dto, null);
                } else if ("AUTH_FAILED".equals(dto.status)) {
                    // AUTH_FAILED logs out, then restarts the booking page with a refresh.
                    LogoutUtils.logout(this);
                    bookingConfirmationFragmentControl(BOOKING_FRAGMENT_START, null, null);
                } else {
                    bookingConfirmationFragmentControl(BOOKING_FRAGMENT_PAST_API_ERROR_LAYOUT, null, null);
                }
            }
        }else {
            bookingConfirmationFragmentControl(BOOKING_FRAGMENT_PAST_API_ERROR_LAYOUT, null, null);
        }
    }

    @Override
    protected void setLoginFirstPageUrl(String loginUrlPath) {
        // The login URL is the format resource filled with the site domain and the path given by
        // the caller.
        mFirstPageUrl = String.format(getString(R.string.format_oidc_login_url), WsSettings.getSiteDomain(this), loginUrlPath);
    }

    @Override
    public void onReservedListScroll() {
        // Pages only when a past-list request has already run and finished. Scrolling therefore
        // never starts a load next to one in flight, and never starts the first load.
        if ((null != mPastReserveRequestTask) && mPastReserveRequestTask.getStatus() == AsyncTask.Status.FINISHED) {
            reservePastReserveRequest(false);
        }
    }

    /**
     * ラウンド分析リクエスト
     */
    @Override
    public void doRoundAnalysisRequest() {
        // リクエストDTO作成
        final RoundAnalysisWsRequestDto requestDto = new RoundAnalysisWsRequestDto();
        requestDto.accessToken = mAuthWsResponseDto.accessToken;

        // ラウンド分析Wsのリクエストを実行
        if (mRoundAnalysisRequestTask != null) {
            mRoundAnalysisRequestTask.cancel(true);
            mRoundAnalysisRequestTask = null;
        }
        mRoundAnalysisRequestTask = new RoundAnalysisRequestTask(this, this);
        mRoundAnalysisRequestTask.execute(requestDto);
    }

    /**
     * ラウンド分析レスポンス
     *
     * @param result 受信データ
     */
    @Override
    public void roundAnalysisWsResponse(RoundAnalysisResponseType result) {

        // A null result, an HTTP error, and a status other than OK or AUTH_FAILED all redraw the
        // chart in its error form. OK without analysis data leaves the page untouched.
        if (isFinishing()) return;

        // API通信に失敗した場合
        if (result == null) {
            scoreFragmentControl(SCORE_CHART_ERROR, null);
            return;
        } else if (result.statusCode >= 400) {
            // HTTPエラーの場合
            scoreFragmentControl(SCORE_CHART_ERROR, null);
            return;
        }

        if ("OK".equals(result.status)) {
            if (result.roundAnalysis != null) {
                // OKが返って来た場合
                scoreFragmentControl(SCORE_ANALYZE_LAYOUT, result.roundAnalysis);
            }
        } else if ("AUTH_FAILED".equals(result.status)) {
            LogoutUtils.logout(this);
            scoreFragmentControl(SCORE_FRAGMENT_START, null);
        } else {
            // NGの場合 + BADまでここで判断される
            scoreFragmentControl(SCORE_CHART_ERROR, null);
        }
    }

    /**
     * スコア管理スコア一覧リクエスト
     */
    @Override
    public void doScoreReserveListRequest(boolean showLoading) {

        // ダイアログから途中で呼ばれる場合があるので一応
        if (mShowDialog) return;

        // 更新時以外はネットワークチェック
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // When offline, a paging call shows the network dialog and stops. A refresh goes on
            // and ends in onError.
            if (!showLoading) {
                // ネットワークエラーダイアログの表示
                showNetworkErrorDialog();
                return;
            }
        }

        // showLoading marks a refresh: the counters reset and a new parameter object is made. A
        // paging call is dropped instead while mConnectApiFlg shows a request in flight.
        if (showLoading) {
            mScoreReserveResultsAvailable = -1;
            mScoreReserveResultsReturned = 0;
            mScoreReservePage = 1;
            mScoreReserveListWsRequestDto = new ScoreReserveListWsRequestDto();
        } else {
            if (mConnectApiFlg) {
                return;
            }
        }

        if (mScoreReserveListWsRequestDto == null) {
            mScoreReserveListWsRequestDto = new ScoreReserveListWsRequestDto();
        }
        if (mAuthWsResponseDto == null) {
            // Without authentication the token is sent empty.
            mScoreReserveListWsRequestDto.accessToken = "";
        } else {
            // アクセストークンを付ける
            mScoreReserveListWsRequestDto.accessToken = mAuthWsResponseDto.accessToken;
        }

        mScoreReserveListWsRequestDto.scoreKbn = "1";
        mScoreReserveListWsRequestDto.page = String.valueOf(mScoreReservePage);
        mScoreReserveListWsRequestDto.count = "20"; // デフォルトは必ず20件で取得

        // リトロフィットでAPI通信
        mConnectApiFlg = true;
        // The flag was set just before this. onCompleted or onError clears it, not onNext.
        final JalanGolfRestClient.ScoreReserveListApi api = RetroFitUtils.getRestAdapter(
                getString(R.string.jalangolf_debug_tracking),
                WsTaskUtil.baseUrlDomain(
                        this,
                        WsSettings.getApiProtocol(this)
                )
        ).create(JalanGolfRestClient.ScoreReserveListApi.class);

        api.getScoreReserveList(RetroFitUtils.map2QueryString(mScoreReserveListWsRequestDto.toHashMap(), "1.94.0", WsTaskUtil.getApiKey(this)))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ScoreReserveListResponseResults>() {

                @Override
                public void onCompleted() {
                    mConnectApiFlg = false;
                }
                @Override
                public void onError(Throwable e) {
                    mConnectApiFlg = false;
                    try {
                        if (e instanceof RetrofitError) {
                            final RetrofitError error = ((RetrofitError) e);
                            // Network failures are ignored. Only an HTTP 401 logs out and restarts
                            // the score page; other errors leave the page as it is.
                            if (error.getKind() != null && error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                                // ネットワークエラーの場合は何もしない
                            } else {
                                // 401の場合はログアウトする
                                if (error.getKind() != null && error.getKind().equals(RetrofitError.Kind.HTTP)) {
                                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                                        LogoutUtils.logout(TopActivity.this);
                                        scoreFragmentControl(SCORE_FRAGMENT_START, null);
                                    }
                                }
                            }
                        }
                    }catch (Exception e1) {
                        FirebaseCrashlytics.getInstance().recordException(e1);

                    }

                }

                @Override
                public void onNext(ScoreReserveListResponseResults scoreReserveListResponseResults) {
                    // ローカルDBに保存
                    if(scoreReserveListResponseResults.results.reserve != null) {
                        // Each returned reservation is written to the local score store before the
                        // page is told about the new rows.
                        ScoreHomeCassetteDao mScoreHomeCassetteDao = new ScoreHomeCassetteDao(TopActivity.this);
                        for (final ScoreReserveListDto dto : scoreReserveListResponseResults.results.reserve) {
                            final ReserveScoreDto reserveScoreDto = new ReserveScoreDto();
                            reserveScoreDto.reserveId = dto.reserveId;
                            reserveScoreDto.reserveNo = dto.reserveNo;
                            reserveScoreDto.clubId = dto.clubId;
                            reserveScoreDto.clubName = dto.clubName;
                            reserveScoreDto.ymd = dto.ymd;
                            reserveScoreDto.price = null;
                            reserveScoreDto.scoreKbn = dto.scoreKbn;
                            reserveScoreDto.urlCd = dto.urlCd;
                            // 予約日区分が"1"なら"00"、それ以外は"10"で登録
                            mScoreHomeCassetteDao.insert(reserveScoreDto, dto.reserveDateKbn.equals("1") ? "00" : "10");
                        }
                    }
                    // 戻ってきたらフラグメントをスコアのものに更新し、リストをセットする
                    mScoreReserveResultsAvailable = scoreReserveListResponseResults.results.resultsAvailable;
                    mScoreReserveResultsReturned += scoreReserveListResponseResults.results.resultsReturned;
                    // 未取得分があれば次ページへ
                    if(mScoreReserveResultsAvailable > mScoreReserveResultsReturned){
                        mScoreReservePage++;
                    }

                    scoreFragmentControl(SCORE_RESERVE_LIST_API_RESULT_LAYOUT, scoreReserveListResponseResults.results);
                }
            });
    }


    @Override
    public void addEventBannerLayout() {

        // ネットワークチェック
        if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) {
            // ネットワークエラーダイアログの表示
            showNetworkErrorDialog();
            return;
        }
        // Builds the account-auth request that loader 0 sends.
        String param = new AccountAuthDto(this).getRequestPrameter();
        Bundle b = new Bundle();
        b.putString("url", "/accountAuth/");
        b.putString("prams", param);
        // Destroying loader 0 first makes initLoader create a fresh loader with the new arguments,
        // instead of reusing the old loader and its result. forceLoad then starts it.
        getSupportLoaderManager().destroyLoader(0);
        getSupportLoaderManager().initLoader(0, b, this).forceLoad();
    }

    /**
     * ローダーが生成される時に呼び出される
     */
    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        Loader<String> loader = null;
        // Only id 0 is known; any other id gets null.
        if (id == 0) {
            loader = new netWorkManager(this, args, true);
        }
        return loader;
    }

    /**
     * データ取得後呼び出し
     */
    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        if (loader.getId() == 0) {
            // The raw JSON is mapped to AccountAuth and passed to the score page's event banner.
            JsonMappingUtil.AccountAuth auth = JsonManager
                    .apiObjectResultCallback(data, JsonMappingUtil.AccountAuth.class);
            scoreFragmentControl(SCORE_EVENT_BANNER_LAYOUT, auth);
        }
    }

    /**
     * スコア入力（過去のご予約日程）
     */
    @Override
    public void onScoreInput(PastReserveDto pastReserveDto) {
        // Stored so that doScoreCancel can start a fresh entry for this reservation if the suspend
        // dialog is confirmed.
        mPastReserveDto = pastReserveDto;
        scoreInput(pastReserveDto);
    }

    /**
     * スコア入力（ご予約予定）
     */
    @Override
    public void onScoreInput(ReserveSelectDto reserveSelectDto) {
        mReserveSelectDto = reserveSelectDto;
        scoreInput(reserveSelectDto);
    }

    @Override
    public void newPlanListApiResponse(NewPlanListResponseType newPlanListResponseType) {
        // A missing response or date hides the dot. Otherwise stored and server dates are compared
        // as strings, which orders fixed-width digit strings correctly. The default of fourteen
        // zeros counts any real date as newer until a date has been stored.
        if (newPlanListResponseType == null || !StringUtil.isNotEmpty(newPlanListResponseType.newestPlanCreatedDate)) {
            mRelativeNewPlanCircle.setVisibility(View.GONE);
            return;
        } else {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            final String preferenceNewestPlanCreatedDate = "00000000000000";
            final String newestPlanCreatedDate = settings.getString("L6Up5OJe3R", preferenceNewestPlanCreatedDate);
            if (newestPlanCreatedDate.compareTo(newPlanListResponseType.newestPlanCreatedDate) < 0) {
                mRelativeNewPlanCircle.setVisibility(View.VISIBLE);
                return;
            } else {
                mRelativeNewPlanCircle.setVisibility(View.GONE);
                return;
            }
        }
    }

    @Override
    public void callRecommendApi() {

        // Does nothing when offline.
        if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) {
            return;
        }

        // 実行中のタスクはキャンセルする
        if (mRecommendListRequestTask != null) {
            mRecommendListRequestTask.cancel(true);
            mRecommendListRequestTask = null;
        }

        // リクエストDTO作成
        final RecommendListApiRequestDto requestDto = new RecommendListApiRequestDto();
        requestDto.key = WsTaskUtil.getApiKey(this);
        requestDto.accessToken = CipherAccessTokenUtils.get(this);

        mRecommendListRequestTask = new RecommendListRequestTask(this, this);
        mRecommendListRequestTask.execute(requestDto);
    }

    @Override
    public void recommendListApiResponse(RecommendListResponseType result) {
        mRecommendListResponseType = result;
        // レスポンスをゴルフ場タブに反映
        golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_RECOMMEND, result, null);
    }

    @Override
    public void onRecommendGolfCassette(ClubDto clubDto) {
        SiteCatalystWrapper.getInstance(this.getApplication()).trackActionTopContentsPush(getString(R.string.sc_setting_recommend));

        Intent intent = new Intent(this, CourseDetailActivity.class);

        // The search page's coupon and point checkbox states go along with the intent, and the
        // search date is tomorrow in yyyyMMdd.
        final GolfCourseFragment fragment = ((GolfCourseFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager, 0));

        CourseListDto courseList = new CourseListDto();
        courseList.urlCd = clubDto.urlCd;
        courseList.clubId = clubDto.clubId;
        courseList.clubName = clubDto.clubName;
        // courseListをセットする
        intent.putExtra(CourseListDto.class.getCanonicalName(), courseList);
        intent.putExtra("searchDate",
                JGFDateUtils.format(JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date())),
                        "yyyyMMdd"));
        // クラブ詳細から呼び出したことを伝える
        intent.putExtra("is_club_detail_indicate", true);
        // クーポンチェックをIntentセット
        intent.putExtra("couponCheck", fragment.checkCouponUse());
        // ポイントチェックをIntentセット
        intent.putExtra("pointCheck", fragment.checkPointUse());
        // 画面遷移
        startActivityForResult(intent, REQUEST_OTHER);
    }

    @Override
    public void callFloatingCouponApi() {
        if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) {
            return;
        }

        // 実行中のタスクはキャンセルする
        if (mFloatingCouponRequestTask != null) {
            mFloatingCouponRequestTask.cancel(true);
            mFloatingCouponRequestTask = null;
        }

        // リクエストDTO作成
        final FloatingCouponRequestDto requestDto = new FloatingCouponRequestDto();
        requestDto.key = WsTaskUtil.getApiKey(this);
        requestDto.accessToken = CipherAccessTokenUtils.get(this);
        // displayArea "0" is sent for the top screen.
        requestDto.displayArea = "0";

        mFloatingCouponRequestTask = new FloatingCouponRequestTask(this, this);
        mFloatingCouponRequestTask.execute(requestDto);
    }

    @Override
    public void floatingCouponApiResponse(FloatingCouponResponseType response) {

        if (isFinishing()) {
            return;
        }

        // A null response hides the coupon. A status other than OK changes nothing.
        if (response == null) {
            // フローティングクーポンない場合は非表示処理
            golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_FLOATING_COUPON, true, null);
        } else if ("OK".equals(response.status)) {
            java.lang.String resourceType = response.floatingCoupon != null ? "floating_1" : "floating_0";
            SiteCatalystWrapper.getInstance(getApplication()).trackActionFloatingCoupon(resourceType,
                    "jg_ap_top_floating");

            golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_FLOATING_COUPON, response, null);
            // クーポンチェック後の遷移先判定に使うため保持しておく
            mFloatingCouponResponseType = response;

            if (response.couponState != null) {
                mUsableCouponCount = response.couponState.usableCouponCount;
                // The badge appears only when a coupon update is newer than the stored date; the
                // default of twelve zeros counts any real date as newer. Example: usable "12"
                // shows "9+", "5" shows "5", and "0" hides the badge but leaves mCouponCountFlg
                // true.
                if (response.couponState.latestCouponUpdatedDate != null && PreferenceManager.getDefaultSharedPreferences(this).getString("latest_date_coupon_list", "000000000000")
                        .compareTo(response.couponState.latestCouponUpdatedDate) < 0) {
                    couponBudge.setVisibility(View.VISIBLE);
                    mCouponCountFlg = true;
                    if (Integer.parseInt(mUsableCouponCount) <= 0) {
                        couponBudge.setVisibility(View.GONE);
                    } else if (Integer.parseInt(mUsableCouponCount) <= 9) {
                        tvCoupon.setText(mUsableCouponCount);
                    } else {
                        tvCoupon.setText("9+");
                    }
                } else {
                    couponBudge.setVisibility(View.GONE);
                    mCouponCountFlg = false;
                }
            } else {
                couponBudge.setVisibility(View.GONE);
                mCouponCountFlg = false;
            }
            // When couponState is null, mUsableCouponCount still holds the value from an earlier
            // response; if no response has given a count yet, the badge is left as it is.
            if (isLoginFlag && mUsableCouponCount != null) {
                setMyPageBudge(mUsableCouponCount);
            }

        }
    }

    @Override
    public void onFloatingCoupon(FloatingCouponInfoDto couponInfo) {
        // Remembered so that a login which follows can reopen this coupon.
        mIsOnFloatingCoupon = true;
        SiteCatalystWrapper.getInstance(getApplication()).trackOnFloatingCoupon();
        // With no target URL the coupon is handled inside the app; otherwise it opens as a web
        // page.
        if (StringUtil.isEmpty(couponInfo.targetUrl)) {
            goToCouponNative(couponInfo);
        } else {
            goToCouponWebView(couponInfo);
        }
    }

    private void goToCouponNative(FloatingCouponInfoDto couponInfo) {
        // Resource type "1" is checked with the server before opening. Type "3" opens the coupon
        // list directly. Any other type does nothing.
        if ("1".equals(couponInfo.resourceType)) {
            if ("0".equals(couponInfo.obtainStatus)) {
                // クーポン一覧
                SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("top_floating_1",
                        "jg_ap_top_floating_transition");
            } else if ("1".equals(couponInfo.obtainStatus)) {
                // クーポン詳細
                SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("top_floating_2",
                        "jg_ap_top_floating_transition");
            }
            callCouponCheckApi(couponInfo.couponId);
        } else if ("3".equals(couponInfo.resourceType)) {
            // クーポン一覧
            SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("top_floating_0",
                    "jg_ap_top_floating_transition");

            Intent intentJal = new Intent(this, CouponListActivity.class);
            startActivityForResult(intentJal, REQUEST_OTHER);
        }


    }

    private void goToCouponWebView(FloatingCouponInfoDto couponInfo) {
        // Same tracking as goToCouponNative, but the target URL opens in WebPageActivity whatever
        // the type.
        if ("1".equals(couponInfo.resourceType)) {
            if ("0".equals(couponInfo.obtainStatus)) {
                // クーポン一覧
                SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("top_floating_1",
                        "jg_ap_top_floating_transition");
            } else if ("1".equals(couponInfo.obtainStatus)) {
                // クーポン詳細
                SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("top_floating_2",
                        "jg_ap_top_floating_transition");
            }

        } else if ("3".equals(couponInfo.resourceType)) {
            // クーポン一覧
            SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("top_floating_0",
                    "jg_ap_top_floating_transition");
        }
        Intent intent = new Intent(this, WebPageActivity.class);
        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = couponInfo.targetUrl;
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivityForResult(intent, REQUEST_OTHER);
    }

    /**
     * 新着プラン一覧取得
     */
    private void callNewPlanListApi() {
        // Needs a network, a device id, and mIsTopPush, which fcmProcess clears when a push sends
        // the user elsewhere.
        final java.lang.String deviceId = FirebaseAnalyticsUtils.getUuid(this);
        if (!ApplicationUtil.isNetworkConnected(this) || !mIsTopPush || StringUtil.isEmpty(deviceId)) {
            return;
        }

        // With no clipped clubs, the dot is hidden and nothing is requested.
        List<ClipDto> clipList = mClipDao.findAllForPush();
        if (clipList.isEmpty()) {
            mRelativeNewPlanCircle.setVisibility(View.GONE);
            return;
        }

        if (mNewPlanListRequestTask != null) {
            mNewPlanListRequestTask.cancel(true);
            mNewPlanListRequestTask = null;
        }

        // The first stored push setting becomes the request body, or a blank one when none exists,
        // and the clip list is appended to it.
        List<PushSettingDto> pushSettingDtoList = mPushSettingDao.search();
        PushSettingDto pushSettingDto = new PushSettingDto();
        if (!pushSettingDtoList.isEmpty()) {
            pushSettingDto = pushSettingDtoList.get(0);
        }
        pushSettingDto.clubList.addAll(clipList);
        pushSettingDto.key = WsTaskUtil.getApiKey(this);
        pushSettingDto.deviceId = deviceId;
        mNewPlanListRequestTask = new NewPlanListRequestTask(this, this);
        mNewPlanListRequestTask.execute(pushSettingDto);
    }


    /**
     * クーポンチェックAPIの呼び出し
     */
    private void callCouponCheckApi(java.lang.String couponId) {
        if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) {
            return;
        }

        if (mCouponCheckRequestTask != null) {
            mCouponCheckRequestTask.cancel(true);
            mCouponCheckRequestTask = null;
        }

        mCouponCheckRequestDto = new CouponCheckRequestDto();
        mCouponCheckRequestDto.key = WsTaskUtil.getApiKey(this);
        mCouponCheckRequestDto.accessToken = CipherAccessTokenUtils.get(this);
        mCouponCheckRequestDto.couponId = couponId;
        mCouponCheckRequestTask = new CouponCheckRequestTask(this, this);
        mCouponCheckRequestTask.execute(mCouponCheckRequestDto);
    }

    @Override
    public void couponCheckResponse(CouponCheckResponseType response) {
        if (isFinishing()) {
            return;
        }

        // ログイン情報の制御
        if (response != null && response.statusCode == 401) {
            // A 401 starts a fresh login. Other HTTP errors show a status dialog. A null response
            // does nothing.
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            clearCookie();
            login();
            return;
        }

        // それ以外のエラーはダイアログを表示する
        if (response != null && response.statusCode >= 400) {
            showDialogStatusCode(response.statusCode);
            return;
        }

        // 正常時の制御
        if (response != null && "OK".equals(response.status) && mFloatingCouponResponseType != null) {
            // クーポンチェックAPIのレスポンスをもとに、クーポン一覧または、クーポンの詳細へ遷移する
            if (response.isUsable && mFloatingCouponResponseType.floatingCoupon != null && mFloatingCouponResponseType.floatingCoupon.rCoupon != null) {
                // When the coupon is usable and the saved floating response has one, obtain status
                // "0" opens the list and "1" opens the detail of the requested coupon.
                if ("0".equals(mFloatingCouponResponseType.floatingCoupon.rCoupon.obtainStatus)) {
                    Intent intent = new Intent(this, CouponListActivity.class);
                    startActivityForResult(intent, REQUEST_OTHER);
                } else if ("1".equals(mFloatingCouponResponseType.floatingCoupon.rCoupon.obtainStatus)) {
                    Intent intent = new Intent(this, CouponDetailActivity.class);
                    intent.putExtra("COUPON_ID", mCouponCheckRequestDto.couponId);
                    startActivityForResult(intent, REQUEST_OTHER);
                }
            } else {
                // Otherwise any termination message is toasted, and the floating coupon is
                // requested again through the control code with a null argument.
                if( !StringUtil.isEmpty(response.terminationMessage)){
                    ToastUtil.showToast(this, response.terminationMessage);
                }
                golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_FLOATING_COUPON, null, null);
            }
        }

    }

    // Builds the pager and bottom navigation, then chooses between tutorial, coupon list, ticket
    // and new-release modal from stored flags and launch extras. It also looks up the modal and
    // badge views and starts the 1.2 s timeout thread and the favourites sync service.
    private void init() {
        /* レビュー依頼ステートセット */
        reviewSet(1);
        mViewPager = this.findViewById(R.id.view_pager);
        // Must run before anything uses mSearchHistoryDao or the adapter, because it creates both.
        setTopTabView();
        mViewPager.addOnPageChangeListener(this);

        // ボトムナビゲーション
        mBottomNavigationView = findViewById(R.id.bottom_navigation);

        // A/Bテスト 104-03 ボトムナビゲーションのメニューラベル名変更
        MenuItem considerListSetting = mBottomNavigationView.getMenu().findItem(R.id.consider_list_bottom_navigation);
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.getTestCase(), "A")) {
            considerListSetting.setTitle(getString(R.string.top_bottom_navigation_title_3_a));
        } else {
            considerListSetting.setTitle(getString(R.string.top_bottom_navigation_title_3));
        }

        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // setCurrentItem with false switches pages without animation.
                if (item.getItemId() == R.id.search_bottom_navigation) {
                    // コースを探す
                    mViewPager.setCurrentItem(0, false);
                } else if (item.getItemId() == R.id.reservation_bottom_navigation) {
                    // 予約管理
                    mViewPager.setCurrentItem(1, false);
                } else if (item.getItemId() == R.id.score_bottom_navigation) {
                    // スコア
                    mViewPager.setCurrentItem(2, false);

                    if (mTodayScoreRegisterLayout.getVisibility() == View.VISIBLE) {
                        mTodayScoreRegisterLayout.setVisibility(View.GONE);
                    }
                } else if (item.getItemId() == R.id.consider_list_bottom_navigation) {
                    // 検討リスト
                    mViewPager.setCurrentItem(3, false);
                } else if (item.getItemId() == R.id.my_page_bottom_navigation) {
                    // 設定
                    SettingFragment fragment = (SettingFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager, 4);
                    Bundle args = new Bundle();
                    args.putString("usableCouponCount", mUsableCouponCount);
                    args.putString("newVoteCount", mNewVoteCount);
                    args.putParcelable(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
                    if (mRevocationDto.age != null && mRevocationDto.sex != null) {
                        args.putParcelable(AccountDto.class.getCanonicalName(), mRevocationDto);
                    }
                    fragment.setArguments(args);
                    mViewPager.setCurrentItem(4, false);
                }
                // アカウントのときは右上の設定アイコンを消す
                View settingButton = findViewById(R.id.parts_setting_button);
                if (item.getItemId() == R.id.my_page_bottom_navigation) {
                    settingButton.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // The header settings button starts hidden.
        findViewById(R.id.parts_setting_button).setVisibility(View.GONE);

        mBottomNavigationView.getMenu().findItem(R.id.my_page_bottom_navigation).setVisible(true);

        // ロック用パネルの取得
        mLockPanel = findViewById(R.id.lockPanel);

        // 内部ストレージの格納完了フラグを取得試行
        mFirstStart = PreferenceManager.getDefaultSharedPreferences(
                this).getBoolean("masterRecordsInsertFinish",
                false);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // mFirstStart is true once the master records were inserted, so this branch runs only
        // while that has not happened yet. The provider insert with null values triggers the fill,
        // and tutorialStatus becomes 1.
        if (!mFirstStart) {
            // 内部ストレージが取得できなかった場合
            // マスターデータベース格納用Uri
            Uri uri;
            // マスターデータベース用Uriの作成
            uri = Uri.parse(EnumMasterDataBaseColumns.getMasterInsertUri());
            // マスターデータベース格納用コンテンツの呼び出し
            getContentResolver().insert(uri, null);
            // チュートリアルステータスを更新する
            // "tutorialStatus" 1: 起動されてDB初期化が終わった
            sharedPreferences.edit().putInt("tutorialStatus", 1).apply();
            // 最初起動画面表示
            if (getIntent().getStringExtra("FROM_DYNAMIC_LINK") != null) {
                launchOfFirst(true);
            } else {
                launchOfFirst(false);
            }
        } else {
            // 内部ストレージが取得できた場合
            // 最初起動かどうかを取得試行
            int tutorialStatus = sharedPreferences.getInt("tutorialStatus", 0);
            //Dynamic Linkから来た場合はクーポン画面まで
            if (getIntent().getStringExtra("FROM_DYNAMIC_LINK") != null) {
                // tutorialStatus: 0 means not set, 1 means the database is ready but the tutorial
                // is pending, and 2 means the tutorial is done or skipped.
                if (1 == tutorialStatus) {
                    launchOfFirst(true);
                } else {
                    //チュートリアルフラグを更新（ 2 : チュートリアルをスキップした）
                    sharedPreferences.edit().putInt("tutorialStatus", 2).apply();
                    // クーポン一覧へ
                    goToCouponList();
                }
            } else {
                // Status 1 without a push payload resumes the tutorial; a push payload skips it.
                if (1 == tutorialStatus && StringUtil.isBlank(mPushAdditional)) {
                    //起動時のチケットPush用フラグを一応初期化
                    pushStartTicket = false;
                    //DB初期化が途中終了している場合のみここに入ってくる
                    //そのままチュートリアルに進むのでtutorialStatusフラグは進めない
                    launchOfFirst(false);
                } else {
                    //チュートリアルフラグを更新（ 2 : チュートリアルをスキップした）
                    sharedPreferences.edit().putInt("tutorialStatus", 2).apply();

                    //起動時のチケットPushの場合
                    if (pushStartTicket) {
                        // When this test fails, pushStartTicket stays true, and
                        // onFinishTaskByApplicationFlag opens the ticket later.
                        if (mReviewStartingCount != mReviewStartingCountShow || !ApplicationUtil.isNetworkConnected(this)) {
                            pushStartTicket = true;
                            transitTicket();
                        }
                    }
                    //Push通知ボタンモーダルの呼び出し
                    buildAppPushModal();
                }
            }
        }

        // オフセットジャンプフラグON
        sharedPreferences.edit().putBoolean("is_offset", true).apply();

        // 通知ボタン追加
        mPushModalHead = this.findViewById(R.id.push_modal_head);
        mPushModalLayout = this.findViewById(R.id.push_modal_layout);
        mPushModalText = this.findViewById(R.id.push_modal_text);
        mPushModalButton = this.findViewById(R.id.push_modal_button);
        mPushModalImageView = this.findViewById(R.id.push_modal_imageView);
        // The push modal stays hidden until fcmProcess sees a type "3" payload.
        mPushModalHead.setVisibility(View.GONE);
        mPushModalLayout.setVisibility(View.GONE);

        // バッジ追加
        tvInformation = this.findViewById(R.id.information_count);
        informationBudge = this.findViewById(R.id.information_budge);
        tvCoupon = this.findViewById(R.id.coupon_count);
        couponBudge = this.findViewById(R.id.coupon_budge);
        // クリップDAOのインスタンス生成
        mClipDao = new ClipDao(this);
        // 通知設定DAOのインスタンス生成
        mPushSettingDao = new PushSettingDao(this);

        //新着プランアイコン
        mRelativeNewPlanCircle = findViewById(R.id.relative_new_plan_circle);

        final Handler handler = new Handler();
        mNotificationThread = new Thread() {
            @Override
            public void run() {
                // startTime is taken just before waitTime, so the wait is about 1200 ms. The
                // posted work runs once, and only if nothing else has set mNotificationUtilTimeOut
                // first.
                long startTime = System.currentTimeMillis();

                //1.2秒待ってからタイムアウト処理を行う
                long waitTime = 1200L - (System.currentTimeMillis() - startTime);
                if (waitTime >= 0) {
                    try {
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        // The interrupt flag is restored, and the timeout still posts.
                        Thread.currentThread().interrupt();
                    }
                }
                // The identity check lets code that nulls the field cancel this post.
                if (mNotificationThread != null && mNotificationThread == Thread.currentThread()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mNotificationUtilTimeOut) {
                                mNotificationUtilTimeOut = true;
                                notificationUtilTimeOut();
                            }
                        }
                    });
                }
            }
        };
        mNotificationThread.start();

        // お気に入り同期を未実行ならサービス開始
        if (!SystemUtils.isServieceRunning(this, FavoriteClubSyncService.class)) {
            // startService can throw where the platform forbids starting a service, for example
            // from the background on newer Android versions. The failure is recorded and startup
            // goes on.
            try {
                startService(FavoriteClubSyncService.createIntent(TopActivity.this, FavoriteClubSyncService.class, false));
            } catch (RuntimeException e) {
                FirebaseCrashlytics.getInstance().log("Favorite Sync Exception");
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        mConsiderListDao = new ConsiderListDao(getApplicationContext());
        mTransBackGround = findViewById(R.id.trans_background);
        // A tap on the dimmed background closes the first-visit overlay.
        mTransBackGround.setOnClickListener(this);
        mConsiderListFirstVisitLayout = findViewById(R.id.consider_list_first_visit);
        mFirstVisitBubble = findViewById(R.id.first_visit_bubble);

        mTodayScoreRegisterLayout = findViewById(R.id.today_score_register_layout);
        mTodayScoreRegisterLabel = findViewById(R.id.today_score_register_label);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLogUtils.print(this, "TopActivity", "onNewIntent >>");

        DebugLogUtils.print(this, "PushModal", ">> TopActivity_onNewIntent()");

        // 遷移後こちらになるので参照されてもいいようにセット
        mIsThroughResult = true;

        // Navigation extras are honoured only once the master database is ready and the intent is
        // not a plain return home.
        if (mFirstStart && intent != null && intent.getStringExtra("BACK_HOME") == null) {
            if (intent.getStringExtra(SearchManager.QUERY) != null) {
                // 検索クエリがあればクラブ検索する
                doSearchClub(intent);
            } else if (intent.getStringExtra("PUSH_STARTUP_TICKET") != null) {
                //DB初期化完了しているかチェック
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                int tutorialStatus = sharedPreferences.getInt("tutorialStatus", 0);
                //最初起動する
                if (1 == tutorialStatus) {
                    launchOfFirst(false);
                } else {
                    //チュートリアルフラグを更新（ 2 : チュートリアルをスキップした）
                    sharedPreferences.edit().putInt("tutorialStatus", 2).apply();
                    pushStartTicket = true;
                    transitTicket();
                }

            } else if (intent.getStringExtra("BACK_SCORE_MENU") != null) {
                // Header listeners stay off until the next onResume, just as after a header tap.
                setListener(false);
                mViewPager.setCurrentItem(2, false);
                if (mTodayScoreRegisterLayout.getVisibility() == View.VISIBLE) {
                    mTodayScoreRegisterLayout.setVisibility(View.GONE);
                }
            } else if (intent.getStringExtra("BACK_SCORE_RESERVE") != null) {
                setListener(false);
                mViewPager.setCurrentItem(1, false);
            } else if (intent.getStringExtra("BACK_SCORE_RESERVE_TO_SETTING") != null) {
                setListener(false);
                mViewPager.setCurrentItem(4, false);
            }
        }

        // Dynamic links are handled even before the database is ready.
        if (intent != null && intent.getStringExtra("FROM_DYNAMIC_LINK") != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            //Dynamic Linkから来た場合はクーポン画面まで
            int tutorialStatus = sharedPreferences.getInt("tutorialStatus", 0);

            if (1 == tutorialStatus) {
                launchOfFirst(true);
            } else {
                //チュートリアルフラグを更新（ 2 : チュートリアルをスキップした）
                sharedPreferences.edit().putInt("tutorialStatus", 2).apply();
                // クーポン一覧へ
                goToCouponList();
            }
        }
        if (intent != null) {
            DebugLogUtils.print(this, "PushModal", "TopActivity(onNewIntent)>> " + "Push ADDITIONAL getIntent(): " + mPushAdditional);
            // The new payload replaces the old one even when the intent carries none. The next
            // onResume passes it to fcmProcess.
            mPushAdditional = intent.getStringExtra("data");
            DebugLogUtils.print(this, "PushModal", "TopActivity(onNewIntent)>> " + "Push ADDITIONAL intent: " + mPushAdditional);
        }

        // A missing isBack extra defaults to true, which keeps the current page.
        if (intent != null && !intent.getBooleanExtra("isBack", true)) {
            mViewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored until mNotificationUtilTimeOut turns true.
        if (mNotificationUtilTimeOut) {
            // Each header action detaches the header listeners before opening its screen, so a
            // second tap cannot open it twice.
            if (v.getId() == R.id.parts_setting_button) {
                // 右上設定ボタンが押された場合
                setListener(false);
                settingIconOnClick();
            } else if (v.getId() == R.id.parts_information_button) {
                // 右上通知ボタンが押された場合
                setListener(false);
                newsIconOnClick();
            } else if (v.getId() == R.id.relative_new_plan_information) {
                // 新着プラン一覧呼び出し
                setListener(false);
                SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.sc_top_new_plan_icon));
                startNewPlanList(true);
            } else if (v.equals(mPushModalButton)) {
                pushModalButton();
                // After leaving the modal, the search page reruns if it is the page showing.
                if (mViewPager.getCurrentItem() == 0) {
                    golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_RERUN, false, mRecommendListResponseType);
                }
            } else if (v.equals(mFramePlanConform)) {
                mLinearNewReleaseLayout.setVisibility(View.GONE);
                startActivityForResult(new Intent(this, NewPlanListActivity.class), REQUEST_OTHER);
            } else if (v.equals(mFrameNotConform)) {
                mLinearNewReleaseLayout.setVisibility(View.GONE);
            } else if (v.equals(mTransBackGround)) {
                closeFirstVisit();
            }
        }

    }

	/**
	 * onTouch method
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true consumes touches on the modal header, the lock panel and the new-release
		// layout, and a touch on the modal background closes it. The modal button, text and image
		// get false, so the button's click still fires.
		if (v.equals(mPushModalHead)) {
		} else if (v.equals(mPushModalLayout)) {
			closePushModal();
		} else if (v.equals(mLinearNewReleaseLayout)) {
		} else if (v.equals(mLockPanel)) {
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void customEditTextResponse(java.lang.String searchView) {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link10_Label));
		// The name search opens with a fade animation, and its result returns under
		// REQUEST_EDITTEXT.
		Intent intent = new Intent(this,
				SearchViewActivity.class)
				.putExtra("DefaultName", searchView);
		ActivityCompat.startActivityForResult(this, intent,
				REQUEST_EDITTEXT, ActivityOptionsCompat.makeCustomAnimation(this,R.anim.abc_fade_in,R.anim.abc_fade_out).toBundle());
	}

	@Override
	public void onFinishTaskByApplicationFlag(boolean applicationFlag) {
		// Stops the pending timeout. A ticket push still waiting from init opens now, unless the
		// flag is true.
		mNotificationThread = null;
		//Immediate display requested from notification tap
		if (pushStartTicket && false == applicationFlag) {
			pushStartTicket = false;
			//Show the ticket when started from a push notification
			transitTicket();
		}
	}

	/**
	 * onActivityResult method
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//Skip the update when the activity is finishing
		if (isFinishing()) {
			return;
		}

		// The settings screen is handled first and returns early, skipping the shared flag and the
		// tracking at the end.
		if (requestCode == REQUEST_SETTING) {
			if (data != null && "viewReview".equals(data.getStringExtra(TopActivity.class.getCanonicalName()))){
				mViewPager.setCurrentItem(1);
				bookingConfirmationFragmentControl(BOOKING_FRAGMENT_PAST_RESERVE_START, null, null);
			}
			if (mTodayScoreRegisterLayout.getVisibility() == View.VISIBLE) {
				SiteCatalystWrapper.getInstance(getApplication()).trackTopScoreLabelView();
			}
			return;
		}
		mIsThroughResult = true;

		// Login result from doLaunch or the tutorial. Whatever the result code, all four pages
		// refresh, and the score badge may be checked again.
		if (requestCode == 10001){
			//Returned from the login started on first visit
			golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_AFTER_LOGIN, true, null);
			bookingConfirmationFragmentControl(BOOKING_FRAGMENT_START, null, null);
			scoreFragmentControl(SCORE_FRAGMENT_RELOAD, null);
			myPageFragmentControl(MY_PAGE_FRAGMENT_REQUEST_START, null, null);
			isScoreRegisterFlg = false;
			return;
		} else if (resultCode == RESULT_OK) {
			// Adopts the condition chosen on the search screen, when one came back.
			if (requestCode == REQUEST_SEARCH) {
				if (data != null) {
					mClubSearchDto = data.getParcelableExtra(
							ClubSearchDto.class.getCanonicalName());
				}
			} else if (requestCode == REQUEST_SCORE_REGIST) {
				updatePastReserve();
				scoreFragmentControl(SCORE_FRAGMENT_START, null);
			} else if (requestCode == REQUEST_TUTORIAL) {
				mShowDialog = false;
				findViewById(R.id.parts_setting_button).setVisibility(View.GONE);
				mBottomNavigationView.getMenu().findItem(R.id.my_page_bottom_navigation).setVisible(true);

				openFirstVisit();

				// The tutorial counts as done before any follow-up navigation starts.
				PreferenceManager.getDefaultSharedPreferences(this)
						.edit().putInt(
						"tutorialStatus",
						2)
						.apply();
				// A start from a dynamic link opens the coupon list; a login choice starts a login
				// with code 10001.
				if (data.getExtras() != null) {
					if (data.getExtras().getBoolean("FROM_DYNAMIC_LINK")) {
						goToCouponList();
					} else if (StringUtil.equals(data.getExtras().getString("TUTORIAL_RESULT"), "TUTORIAL_RESULT_LOGIN")) {
						loginFromTop(10001);
					}
				}

				golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_RERUN, false, mRecommendListResponseType);
				bookingConfirmationFragmentControl(BOOKING_FRAGMENT_START, null, null);
			}else if (requestCode == REQUEST_EDITTEXT) {//Search from golf course name
				ClubSearchDto clubSearchDto =
						data.getParcelableExtra(ClubSearchDto.class.getCanonicalName());
				// The search page's name field is cleared before the name is checked.
				golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_CLUB_EDIT_TEXT, null, null);
				// An empty name and a one-letter name get the same toast, a name over 50
				// characters gets the other toast, and only 2 to 50 characters search. Example:
				// "ab" opens the club list, while "a" shows the toast.
				if (TextUtils.isEmpty(clubSearchDto.clubName)) {
					ToastUtil.showToast(this,
							"\u30b4\u30eb\u30d5\u5834\u540d\u306f2\u6587\u5b57\u4ee5\u4e0a\u3067\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
				} else if (clubSearchDto.clubName.length() > 50) {
					ToastUtil.showToast(this,
							"\u30b4\u30eb\u30d5\u5834\u540d\u306f50\u6587\u5b57\u4ee5\u5185\u3067\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
				} else if (clubSearchDto.clubName.length() >= 2) {
					PlayDateUtils.get(this, clubSearchDto);
					Intent intent = new Intent(this, ClubListActivity.class);
					intent.putExtra(ClubSearchDto.class.getCanonicalName(), clubSearchDto);
					startActivityForResult(intent, REQUEST_OTHER);
					// Returns before the score-label tracking at the end.
					return;
				} else {
					ToastUtil.showToast(this,
							"\u30b4\u30eb\u30d5\u5834\u540d\u306f2\u6587\u5b57\u4ee5\u4e0a\u3067\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
				}
			} else if (requestCode == REQUEST_LIST) {
				updatePastReserve();
				scoreFragmentControl(SCORE_FRAGMENT_START, null);
			} else if (requestCode == 10002) {
				// The login for the round search succeeded, so another login is allowed and the
				// search is retried for the stored reservation.
				mCallLoginLauncher = 0;
				roundSearchRequest();
			} else if (requestCode == REQUEST_AREA
					|| requestCode == REQUEST_PLAY_DAY) {
				// Rebuilding the pager makes the search page read the condition the picker just
				// saved.
				setTopTabView();
			} else if (requestCode == REQUEST_SEARCH_HISTORY) {//Search from the search history
				ClubSearchHistoryDto clubSearchHistoryDto = data.getParcelableExtra(ClubSearchHistoryDto.class.getCanonicalName());
				java.lang.String refererKey = data.getStringExtra("refererKey");
				// The current play-date settings are kept before mClubSearchDto is replaced, so
				// they can be put back.
				java.lang.String searchDate = mClubSearchDto.searchDate;
				java.lang.String playAroundDays = mClubSearchDto.playAroundDays;
				java.lang.String searchYmdType = mClubSearchDto.searchYmdType;
				mClubSearchDto = clubSearchHistoryDto;
				//Keep the current play date when required or when the history date has passed
				if (refererKey.equals("2")
						|| (mClubSearchDto.searchDate.compareTo(DateFormatUtils.getNowDateString()) < 0)) {
					mClubSearchDto.searchDate = searchDate;
					mClubSearchDto.playAroundDays = playAroundDays;
					mClubSearchDto.searchYmdType = searchYmdType;
				}
				// Tags the search as coming from history before the condition screen opens.
				mClubSearchDto.fromActionName = "20";

				PlayDateUtils.set(this, mClubSearchDto);
				Intent intent = new Intent(this, SearchConditionActivity.class)
						.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto)
						.putExtra(ClubSearchHistoryDto.class.getCanonicalName(), clubSearchHistoryDto)
						.putExtra("refererKey", data.getStringExtra("refererKey"));
				startActivityForResult(intent, REQUEST_OTHER);
				return;
			} else if ((requestCode & 0xFFFF) == REQUEST_CONSIDER_LIST) {//Refresh the consider list
				// The compare-list page is looked up by index 3 and told to refresh.
				ConsiderListFragment fragment = (ConsiderListFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager, 3);
				fragment.refreshConsiderListFragment();
			}
		} else if (resultCode == RESULT_CANCELED) {
			if (requestCode == REQUEST_TUTORIAL) {
				if (data != null) {
					if (data.getExtras() != null) {
						// Backing out of the tutorial closes the top screen too.
						if (data.getExtras().getInt("key_code") == KeyEvent.KEYCODE_BACK) {
							finish();
						}
					}
				}

			}
			else if (requestCode == REQUEST_WEB
					|| requestCode == REQUEST_DETAIL
					|| requestCode == REQUEST_PARTY_REGISTER
					|| requestCode == REQUEST_PARTY_CHANGE) {
				// Booking restarts without a refresh, the score page restarts, and only a
				// REQUEST_DETAIL return also reruns the search page.
				bookingConfirmationFragmentControl(BOOKING_FRAGMENT_SKIP_UPDATE_START, null, null);
				scoreFragmentControl(SCORE_FRAGMENT_START, null);
				redrawGolfCourseFragment(requestCode, REQUEST_DETAIL);

			} else if (requestCode == REQUEST_REQUEST_DETAIL
					|| requestCode == REQUEST_REQUEST_WEB) {
				bookingConfirmationFragmentControl(BOOKING_FRAGMENT_SKIP_UPDATE_REQUEST_START, null, null);
				scoreFragmentControl(SCORE_FRAGMENT_START, null);
				redrawGolfCourseFragment(requestCode, REQUEST_REQUEST_DETAIL);
			} else if (requestCode == 10002) {
				mCallLoginLauncher = 0;
				bookingConfirmationFragmentControl(BOOKING_FRAGMENT_START, null, null);
				scoreFragmentControl(SCORE_FRAGMENT_START, null);
			} else if (requestCode == 0) {
				// Code 0 comes from the reserve-again and club-detail launches. Their return
				// restarts the past view without a refresh, restarts the score page and reruns the
				// search page.
				bookingConfirmationFragmentControl(BOOKING_FRAGMENT_SKIP_UPDATE_PAST_RESERVE_START, null, null);
				scoreFragmentControl(SCORE_FRAGMENT_START, null);
				golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_RERUN, true, mRecommendListResponseType);
			} else if (requestCode == REQUEST_SCORE_REGIST
					|| requestCode == REQUEST_WEB_RATING
					|| requestCode == REQUEST_PAST_RESERVED_WEB
					|| requestCode == REQUEST_ANALYSIS
					|| requestCode == REQUEST_SCORE_PHOTO_LIST) {
				bookingConfirmationFragmentControl(BOOKING_FRAGMENT_SKIP_UPDATE_PAST_RESERVE_START, null, null);
				scoreFragmentControl(SCORE_FRAGMENT_START, null);
			} else if (requestCode == REQUEST_LIST) {
				bookingConfirmationFragmentControl(BOOKING_FRAGMENT_REQUEST_START, null, null);
				scoreFragmentControl(SCORE_FRAGMENT_START, null);
			} else if (requestCode == REQUEST_EDITTEXT) {
				golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_RERUN, false, mRecommendListResponseType);
				bookingConfirmationFragmentControl(BOOKING_FRAGMENT_START, null, null);
			}
			else if (requestCode == REQUEST_SEARCH) {
				setTopTabView();
			}
			else if (requestCode == REQUEST_MOVE_TIME_SEARCH) {
				golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_RERUN, false, mRecommendListResponseType);
				bookingConfirmationFragmentControl(BOOKING_FRAGMENT_START, null, null);
			}
		}
		//Track the score label view
		if (mTodayScoreRegisterLayout.getVisibility() == View.VISIBLE) {
			SiteCatalystWrapper.getInstance(getApplication()).trackTopScoreLabelView();	
		}
	}

	/**
	 * onNotify method
	 */
	@Override
	public void onNotify() {
		//Skip the update when the activity is finishing
		if (isFinishing()) {
			return;
		}
		// Redraws the parts of the screen driven by remote config, through reflectFetchData.
		DebugLogUtils.print(this, "TopActivity", "onNotify1 >>");
		//UI drawing
		reflectFetchData();
	}

	/**
	 * Account response processing
	 */
	@Override
	public void accountWsResponse(AccountWsResponseDto responseDto) {
		if (isFinishing()) {
			return;
		}
		// A null response, HTTP errors and any status other than OK all hide the point bar.
		if (responseDto != null) {
			if (responseDto.statusCode >= 400) {
				golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_POINT_LAYOUT, false, null);
			} else {
				if (responseDto.status.equals("OK")) {
					try {
						// CipherUtil is initialised before the encrypted stores below are written.
						CipherUtil.init(this);
						mRevocationDto.expirePoint = responseDto.accountDto.expirePoint;//Points to expire
						mRevocationDto.pointExpireDate = responseDto.accountDto.pointExpireDate;//Points expire date
						//Depending on the response, for membership withdrawal
						mRevocationDto.thirtyDayFlg = responseDto.accountDto.thirtyDayFlg;// 30days flag
						mRevocationDto.sevenDayFlg = responseDto.accountDto.sevenDayFlg;// 7 days flag
						mRevocationDto.age = responseDto.accountDto.age;
						mRevocationDto.sex = responseDto.accountDto.sex;

						CipherAccountUtils.put(this, responseDto.accountDto);
						CipherPointUtils.put(this, responseDto.accountDto.point);
						CipherMainPointUtils.put(this, responseDto.accountDto);
						golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_POINT_LAYOUT, true, null);
						// Subscribes the device to the per-account push topic once the account is
						// known.
						subscribeTopic(responseDto.accountDto.userAccountId);
					} catch (R2SystemException e) {
						FirebaseCrashlytics.getInstance().recordException(e);
						golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_POINT_LAYOUT, false, null);
					}
				} else {
					golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_POINT_LAYOUT, false, null);
				}
			}
		} else {
			golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_POINT_LAYOUT, false, null);
		}
	}

	/**
	 * onKeyDown method
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // push modal is shown
		if (mPushModalLayout.getVisibility() == View.VISIBLE) {
            //backkey
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				closePushModal();
				return true;
			}
            // menu key
			else if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				closePushModal();
				return true;
			}
		}
		else if (null != mLinearNewReleaseLayout && mLinearNewReleaseLayout.getVisibility() == View.VISIBLE) {
			//backkey
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				mLinearNewReleaseLayout.setVisibility(View.GONE);
				return true;
			}
		}
		// Other keys, and any key while neither overlay is showing, get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void accountRequest() {
		// Runs only when logged in, unlike callAccountRequest, which leaves that check to its
		// caller.
		if (super.loginStatus()) {//login
			mAccountWsRequestDto = new AccountWsRequestDto();
			restoreTextLabel();
			mAccountWsRequestDto.accessToken = mAuthWsResponseDto.accessToken;
			//Obtain account information
			mAccountRequestTask = new AccountRequestTask(this, this);
			mAccountRequestTask.execute(mAccountWsRequestDto);
		}
	}

	// No login check here; onCreate calls it only after loginStatus() is true.
	public void callAccountRequest() {
		mAccountWsRequestDto = new AccountWsRequestDto();
		restoreTextLabel();
		mAccountWsRequestDto.accessToken = mAuthWsResponseDto.accessToken;
		//Obtain account information
		mAccountRequestTask = new AccountRequestTask(this, this);
		mAccountRequestTask.execute(mAccountWsRequestDto);
	}

	/**
	 * Redraws the golf course tab when the request code matches
	 */
	private void redrawGolfCourseFragment(int requestCode, int controlNum) {
		// Example: (6, 6) reruns the search page, while (3, 6) does nothing.
		if (requestCode == controlNum) {
			golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_RERUN, true, mRecommendListResponseType);
		}
	}

	private void buildAppPushModal() {
		// Wires the new-release modal: touches on its layout are consumed, and its two buttons go
		// to onClick.
		mLinearNewReleaseLayout = findViewById(R.id.new_release_modal_layout);
		mLinearNewReleaseLayout.setOnTouchListener(this);
		mFramePlanConform = findViewById(R.id.frame_plan_conform);
		mFramePlanConform.setOnClickListener(this);
		mFrameNotConform = findViewById(R.id.frame_not_conform);
		mFrameNotConform.setOnClickListener(this);
		// Shown once: only when there is no push payload and the stored flag is unset. The flag is
		// saved right away.
		if (mPushAdditional == null && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("xI7M8B6fhW", false)) {
			// Enabling clicks here also means the timeout thread later skips
			// notificationUtilTimeOut.
			mNotificationUtilTimeOut = true;
            //Save the flag so that the modal is shown only once
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("xI7M8B6fhW", true).apply();
            //New release pop-up modal display
			mLinearNewReleaseLayout.setVisibility(View.VISIBLE);
		}
	}

    // Runs once on the main thread when the 1.2 s timeout fires before anything else has enabled
    // clicks. It runs the inherited flag update and then drops the thread reference.
    private void notificationUtilTimeOut() {

    	// レビューダイアログ表示フラグを設定する.
	    reviewApplicationFlag();

		mNotificationThread = null;

    }

    /*
     * 設定・お知らせ・新着プランのクリックリスナーを登録／解除する
     */
    private void setListener(boolean flg){
    	if (flg){
            findViewById(R.id.parts_setting_button).setOnClickListener(this);
            findViewById(R.id.parts_information_button).setOnClickListener(this);
            findViewById(R.id.relative_new_plan_information).setOnClickListener(this);
    	} else {
            findViewById(R.id.parts_setting_button).setOnClickListener(null);
            findViewById(R.id.parts_information_button).setOnClickListener(null);
            findViewById(R.id.relative_new_plan_information).setOnClickListener(null);
    	}
    }

	@Override
	public void searchButtonOnClick(String couponCheck, String pointCheck) {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.top_siteCatalystWrapper_search_button_label));
		transitClubList(null, couponCheck, pointCheck);
	}

	// Rebuilds the search condition, lets a push payload override the feature title and banner
	// image, and opens the club list.
	private void transitClubList(PushModalDto aPushModalDto, String couponCheck, String pointCheck){
		// ゴルフ場一覧へ
		//ゴルフ場一覧のパラメータを生成
		setPassOverParameter(aPushModalDto);
		if (aPushModalDto != null) {
			// プッシュ通知からのパラメータがある場合
			if (StringUtil.isNotBlank(aPushModalDto.featureTitle)) {
				mClubSearchDto.specialTitle = aPushModalDto.featureTitle;
			}
			if (StringUtil.isNotBlank(aPushModalDto.bannerImageUrl)) {
				mClubSearchDto.specialBannerImage = aPushModalDto.bannerImageUrl;
			}
		}
	    // Options are rebuilt from the two checks alone: pointCheck "1" adds option "18" and
	    // couponCheck "1" adds "50". Example: ("1", "0") gives ["18"]. Any options that
	    // setPassOverParameter took from a push are replaced.
	    mClubSearchDto.option = new ArrayList<>();
	    mClubSearchDto.optionNameList = new ArrayList<>();
	    //指定されたチェックボックス要素のデータをセット
        if (("1").equals(pointCheck)) {
            mClubSearchDto.option.add("18");
            mClubSearchDto.optionNameList.add(getString(R.string.Search_Condition_Option_Point));
        }
        if (("1").equals(couponCheck)) {
            mClubSearchDto.option.add("50");
            mClubSearchDto.optionNameList.add(getString(R.string.Search_Condition_Option_Coupon));
        }
		// 次画面起動（ゴルフ場一覧に遷移）
		Intent intent = new Intent(this, ClubListActivity.class);
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
		// Without a push payload, the banner extra is null.
		intent.putExtra(PushModalBannerDto.class.getCanonicalName(), aPushModalDto != null ? aPushModalDto.modalBanner : null);
		// 画面を起動する（戻り値有）
		startActivityForResult(intent, REQUEST_CLUB_LIST);
	}

	private void transitClubDetail(PushModalDto aPushModalDto) {
		// The club is identified only by the urlCd from the push.
		setPassOverParameter(aPushModalDto);
		Intent intent = new Intent(this, CourseDetailActivity.class);
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
		intent.putExtra("is_club_detail_push", true);
		final CourseListDto courseListDto = new CourseListDto();
		courseListDto.urlCd = aPushModalDto.urlCd;
		intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);

		startActivityForResult(intent, REQUEST_OTHER);

	}

	@Override
	public void favorSearchButtonOnClick(String couponCheck, String pointCheck) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link1_Label));
        // The condition is rebuilt from history before the condition screen opens, with "btn" set
        // to "11".
        setPassOverParameter(null);
		// 条件入力画面へ
		Intent intent = new Intent(this, SearchConditionActivity.class);
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
		intent.putExtra("couponCheck", couponCheck);
		intent.putExtra("pointCheck", pointCheck);
		intent.putExtra("btn", "11");
		startActivityForResult(intent, REQUEST_SEARCH);
	}

	@Override
	public void clipButtonOnClick(String couponCheck, String pointCheck) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link2_Label));
        // The current condition goes to PlayDateUtils.set before the bookmark screen opens.
        PlayDateUtils.set(getApplicationContext(), mClubSearchDto);
		Intent intent = new Intent(this, BookmarkActivity.class);
		intent.putExtra("couponCheck", couponCheck);
		intent.putExtra("pointCheck", pointCheck);
		startActivityForResult(intent, REQUEST_OTHER);
	}

	@Override
	public void historyButtonOnClick(String couponCheck, String pointCheck) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link3_Label));
        PlayDateUtils.set(getApplicationContext(), mClubSearchDto);
        Intent intent = new Intent(this, BrowseHistoryActivity.class);
		intent.putExtra("couponCheck", couponCheck);
		intent.putExtra("pointCheck", pointCheck);
		startActivityForResult(intent, REQUEST_OTHER);
	}

	@Override
	public void pastReserveHistoryButtonOnClick(String couponCheck, String pointCheck) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link16_Label));
        Intent intent = new Intent(this, PastReserveHistoryActivity.class);
		intent.putExtra("couponCheck", couponCheck);
		intent.putExtra("pointCheck", pointCheck);
		startActivityForResult(intent, REQUEST_OTHER);
	}

	/**
	 * 設定アイコンなどで押下された時の処理を記述してください.
	 */
	private void settingIconOnClick() {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link5_Label));
		// 設定画面
		Intent intent = new Intent(this, SettingActivity.class);
		// Settings receives the current tab, both counts, the search condition, and the account
		// only when age and sex are both known.
		intent.putExtra("INTENT_NOW_MAIN_TAB_NO", mViewPager.getCurrentItem());
		intent.putExtra("usableCouponCount", mUsableCouponCount);
		intent.putExtra("newVoteCount", mNewVoteCount);
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
		if (mRevocationDto.age != null && mRevocationDto.sex != null) {
			intent.putExtra(AccountDto.class.getCanonicalName(), mRevocationDto);
		}
		startActivityForResult(intent, REQUEST_SETTING);
	}
	
	/**
	 * お知らせアイコンなどで押下された時の処理を記述してください.
	 */
	private void newsIconOnClick() {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link12_Label));
		// お知らせ画面
		Intent intent = new Intent(this, InformationActivity.class);
		startActivityForResult(intent, REQUEST_OTHER);
	}

	/**
	 * 新着プランインフォメーションで押下された時の処理を記述してください.
	 */
	public void startNewPlanList(boolean refererKey) {
		// 新着プラン
		Intent intent = new Intent(this, NewPlanListActivity.class);
		// refererKey is true from the header icon and false from a type "7" push.
		intent.putExtra("refererKey", refererKey);
		startActivityForResult(intent, REQUEST_OTHER);
	}

	/**
	 * チケットアイコンなどで押下された時の処理を記述してください.
	 */
	@Override
	public void ticketIconOnClick() {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link13_Label));
		transitTicket();
	}

	private void transitTicket(){
		// 次画面起動（チケット画面に遷移）
		Intent intent = new Intent(this, TicketActivity.class);
		// The flag travels with this one launch and is cleared.
		intent.putExtra("PUSH_STARTUP_TICKET", pushStartTicket);
		pushStartTicket = false;
		startActivityForResult(intent, REQUEST_OTHER);
	}

	// Any launch request from a page starts a login with code 10001, whose result refreshes every
	// page.
	@Override
	public void doLaunch(String request) {
		// 認証
		loginFromTop(10001);
	}    

	/**
	 * 特集をタップしたときの処理を記述してください.
	 */
	@Override
	public void specialButtonOnClick(){
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link7_Label));
        PlayDateUtils.set(TopActivity.this, mClubSearchDto);
        Intent intent = new Intent(this, SpecialActivity.class);
        startActivityForResult(intent, REQUEST_OTHER);
    }

	@Override
	public void couponButtonOnClick() {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush("TOP_クーポン");
		Intent intent = new Intent(this, CouponListActivity.class);
		startActivityForResult(intent, REQUEST_OTHER);
	}

	private void doSearchClub(Intent aIntent) {
		String searchKeyword = null;
		// The query must be 2 to 50 characters long. Example: "ab" searches, while "a" or a
		// 51-character query shows a toast.
		if (aIntent.getStringExtra(SearchManager.QUERY) == null) {
			return;
		} else if (aIntent.getStringExtra(SearchManager.QUERY).length() > 50) {
			ToastUtil.showToast(this, "ゴルフ場名は50文字以内で入力してください。");
			return;
		} else if (aIntent.getStringExtra(SearchManager.QUERY).length() < 2) {
			ToastUtil.showToast(this, "ゴルフ場名は2文字以上で入力してください。");
			return;
		}
		searchKeyword = aIntent.getStringExtra(SearchManager.QUERY);
		ClubSearchDto clubSearchDto = new ClubSearchDto();
		// The search spans playAroundDays "15" around the play date.
		clubSearchDto.playAroundDays = "15";
		clubSearchDto.clubName = searchKeyword;
		// ゴルフ場一覧へ
		Intent intent = new Intent(this, ClubListActivity.class);
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), clubSearchDto);
		startActivityForResult(intent, REQUEST_OTHER);
	}

	/**
	 * キャンペーン情報をゴルフ場フラグメントに反映する
	 */
	@Override
	public void setViewCampaign(CampaignDao aCampaignDao) {
		golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_CAMPAIGN_LAYOUT, aCampaignDao, null);
	}

    @Override
    public void voiceSearch() {
        // Starts voice search with this activity's searchable info; the result returns under
        // REQUEST_OTHER.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        Intent intent = VoiceSearchUtils.voiceSearch(this, searchManager, searchManager.getSearchableInfo(getComponentName()));
        startActivityForResult(intent, REQUEST_OTHER);
    }

    /**
    * 「はじめてこのアプリを起動する」時の処理を実行してください.
    * @param bundleFlg
    *  ダイナミックリンクからの起動かどうか
    */
    private void launchOfFirst(boolean bundleFlg) {
        // ダイアログを表示させないようにする.
        mUpdateVersionDialogShow = false;

        // 起動を示すデバッグログ.
        DebugLogUtils.print(
                TopActivity.this, "TopActivity",
                "launchOfFirst >>");

        // 他のダイアログが表示されないようにする.
        mShowDialog = true;

        // チュートリアル
        Intent intent = new Intent(this, TutorialActivity.class);
        // Dialogs stay blocked while the tutorial runs. mShowDialog is cleared only by the
        // tutorial's RESULT_OK branch, and the update-dialog flag turns true again on the next
        // restart.
        intent.putExtra("FROM_DYNAMIC_LINK", bundleFlg);
        startActivityForResult(intent, REQUEST_TUTORIAL);

        // 終了を示すデバッグログ.
        DebugLogUtils.print(
                TopActivity.this, "TopActivity",
                "<< launchOfFirst");
    }

	/**
	 * プッシュモーダルを開く
	 * @param aResponseDto PushModalのDTO
	 */
	private void pushModal(final PushModalDto aResponseDto) {

		// Image choice: both fields empty, or unknown values, give the default image. "point_gift"
		// or type "1" gives the gain image, and "point_expire" or type "2" gives the expiry image.
		DebugLogUtils.print(TopActivity.this, "PushModal", "TopActivity>> VIEW_RENDERING_START");
		//画像の表示設定
		if (StringUtil.isEmpty(aResponseDto.image) && StringUtil.isEmpty(aResponseDto.imageFileType)) {
			//デフォルトの画像を表示
			mPushModalImageView.setImageResource(R.drawable.img_pushmodal_default);
		} else if ("point_gift".equals(aResponseDto.image) || "1".equals(aResponseDto.imageFileType)) {
			//ポイント獲得の画像を表示
			mPushModalImageView.setImageResource(R.drawable.img_pushmodal_pointget);
		} else if ("point_expire".equals(aResponseDto.image) || "2".equals(aResponseDto.imageFileType)) {
			//ポイント失効期限切れの画像を表示
			mPushModalImageView.setImageResource(R.drawable.img_pushmodal_pointlost);
		} else {
			mPushModalImageView.setImageResource(R.drawable.img_pushmodal_default);
		}
		mPushModalImageView.setVisibility(View.VISIBLE);

		//テキストの設定
		if (StringUtil.isEmpty(aResponseDto.comment)) {
			mPushModalText.setVisibility(View.GONE);
		} else {
			mPushModalText.setText(aResponseDto.comment);
			mPushModalText.setVisibility(View.VISIBLE);
		}

		//ボタン及び遷移先の設定
		if (StringUtil.isEmpty(aResponseDto.action) && StringUtil.isEmpty(aResponseDto.buttonName)) {
			mPushModalButton.setVisibility(View.GONE);
		} else {
			// The button shows when either label field is set, preferring action over buttonName.
			if(StringUtil.isNotEmpty(aResponseDto.action)) {
				mPushModalButton.setText(aResponseDto.action);
			} else if(StringUtil.isNotEmpty(aResponseDto.buttonName)) {
				mPushModalButton.setText(aResponseDto.buttonName);
			}
			// The link prefers link over moveUrl.
			if(StringUtil.isNotEmpty(aResponseDto.link)) {
				mPushModalButtonLink = aResponseDto.link;
			} else if(StringUtil.isNotEmpty(aResponseDto.moveUrl)) {
				mPushModalButtonLink = aResponseDto.moveUrl;
			} else {
				mPushModalButtonLink = "";
			}
			mPushModalButton.setVisibility(View.VISIBLE);
		}

		//リスナーの登録
		mPushModalButton.setOnClickListener(this);
        // Listeners are attached only while the modal is open; closePushModal detaches them again.
        mPushModalHead.setOnTouchListener(this);
		mPushModalLayout.setOnTouchListener(this);
		mPushModalButton.setOnTouchListener(this);
		mPushModalText.setOnTouchListener(this);
		mPushModalImageView.setOnTouchListener(this);

		//表示
		mPushModalHead.setVisibility(View.VISIBLE);
		mPushModalLayout.setVisibility(View.VISIBLE);
		DebugLogUtils.print(TopActivity.this, "PushModal", "TopActivity>> VIEW_RENDERING_END");
	}


    /**
     * プッシュモーダルを閉じる
     */
    private void closePushModal() {
        // Detaches the modal's listeners, then hides it.
        mPushModalButton.setOnClickListener(null);
        mPushModalHead.setOnTouchListener(null);
        mPushModalLayout.setOnTouchListener(null);
        mPushModalButton.setOnTouchListener(null);
        mPushModalText.setOnTouchListener(null);
        mPushModalImageView.setOnTouchListener(null);

        mPushModalHead.setVisibility(View.GONE);
        mPushModalLayout.setVisibility(View.GONE);
    }


    /**
     * FCMによるモーダルのボタン処理.
     */
    private void pushModalButton() {
        // UI設定
        mPushModalHead.setVisibility(View.GONE);
        mPushModalLayout.setVisibility(View.GONE);

        // リンク処理
        if (StringUtil.isNotBlank(mPushModalButtonLink)) {
            // The modal is already hidden, and a web page opens only when a link is set.
            Intent toWebPage = new Intent(this, WebPageActivity.class);
            WebPageActivity.Param webParam = new WebPageActivity.Param();
            webParam.url = mPushModalButtonLink;
            toWebPage.putExtra(WebPageActivity.Param.class.getCanonicalName(), webParam);
            this.startActivityForResult(toWebPage, REQUEST_OTHER);
        }
    }

    /**
     * お知らせの遷移処理.
     *
     * @param goUrl  遷移先のURL
     * @param onlyIn 外部アプリで開く場合true
     */
    @Override
    public void clickMiddleInformation(String goUrl, boolean onlyIn) {
        // An empty URL is ignored. onlyIn true sends the URL to another app through ACTION_VIEW;
        // false opens WebPageActivity.
        if (StringUtil.isNotEmpty(goUrl)) {
            if (onlyIn) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(goUrl));
                startActivityForResult(viewIntent, REQUEST_OTHER);
            } else {
                WebPageActivity.Param webPageParam = new WebPageActivity.Param();
                webPageParam.url = goUrl;
                Intent toWedPage = new Intent(this, WebPageActivity.class)
                        .putExtra(WebPageActivity.Param.class.getCanonicalName(), webPageParam);
                startActivityForResult(toWedPage, REQUEST_OTHER);
            }
        }
    }

    private void checkInformationCount() {
        final SharedPreferences preferences
                = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String key = "midoku_information_numbers";
        // 未読のお知らせ番号をカンマ区切りで取得し、その件数をバッジに表示する
        String values = preferences.getString(key, "");
        // Example: "3,7,9" shows 3. An empty string hides the badge.
        if (!values.equals("")) {
            String[] countValue = values.split(",");
            int count = countValue.length;
            tvInformation.setText(String.valueOf(count));
            informationBudge.setVisibility(View.VISIBLE);
        } else {
            informationBudge.setVisibility(View.GONE);
        }
    }


    /**
     * 設定APIの接続処理.
     */
    @Override
    public void requestSettingApi(final boolean isFromScore) {
        // Fetches the settings with no query parameters besides the API key.
        String url = WsTaskUtil.baseUrlDomain(this, WsSettings.getApiProtocol(this));
        final JalanGolfRestClient.SettingApi mSettingApi = RetroFitUtils.getRestAdapter(this.getString(R.string.jalangolf_debug_tracking), url).create(JalanGolfRestClient.SettingApi.class);

        mSettingApi.getSetting(RetroFitUtils.map2QueryString(new HashMap<>(), "", WsTaskUtil.getApiKey(this)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SettingResponseResults>() {
                    @Override
                    public void onCompleted() {
                        // 処理なし
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // On failure, only the search page's point bar is refreshed, and only
                            // when the call did not come from the score page.
                            if (!isFromScore) {
                                GolfCourseFragment golfCourseFragment
                                        = (GolfCourseFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager,
                                        0);
                                if (!golfCourseFragment.isDetached()) {
                                    golfCourseFragment.pointBarSetting();
                                }
                            }
                        } catch (Exception d) {
                            FirebaseCrashlytics.getInstance().recordException(d);
                        }
                    }

                    @Override
                    public void onNext(SettingResponseResults settingResponse) {
                        // From the score page the event banner is shown; otherwise the search
                        // page's point bar is rebuilt.
                        if (isFromScore) {
                            scoreFragmentControl(SCORE_CAMPAIGN_LAYOUT, settingResponse.results.setting.event);
                        } else {
                            final GolfCourseFragment golfCourseFragment
                                    = (GolfCourseFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager,
                                    0);
                            golfCourseFragment.pointBarSetting();
                        }

                    }
                });
    }

    /**
     * WebPageActivityへの遷移処理.
     */
    @Override
    public void transitWebView(String url) {
        // 遷移先のURLが空じゃないか確認
        if (!TextUtils.isEmpty(url)) {
            // WebPageActivity
            final WebPageActivity.Param param = new WebPageActivity.Param();
            param.url = url;
            Intent intent = new Intent(this.getApplicationContext(), WebPageActivity.class);
            intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
            startActivityForResult(intent, REQUEST_OTHER);
        }
    }

    /**
     * スコア入力処理の遷移処理.
     *
     * @param pastData 遷移先判別用Dto
     */
    private void scoreInput(PastReserveDto pastData) {
        // Past reservation, not suspended, with a saved entry: the delete dialog opens when no
        // dialog is showing. Not suspended with nothing saved: a new entry starts. Suspended: the
        // saved entry resumes.
        if (pastData.isSuspend == 0) { // 中断していない場合

            ArrayList<RoundScoreDataWsRequestDto> roundScoreDataDtoList = mScoreRequestCassetteDao.findAll();
            // スコア登録のDBに登録されているか判別
            if (roundScoreDataDtoList != null && !roundScoreDataDtoList.isEmpty()) {

                if (!mShowDialog) {
                    mPastReserveDto = pastData;
                    showScoreSuspendDialog();
                }

            } else { // 通常時

                ReserveScoreDto reserveScoreDto = new ReserveScoreDto();
                reserveScoreDto.reserveId    = pastData.reserveId; // 申込内容ID
                reserveScoreDto.reserveNo    = pastData.reserveNo; // 申込ID
                reserveScoreDto.clubId       = pastData.clubId; // 施設ID
                reserveScoreDto.clubName     = pastData.clubName; // 施設名
                reserveScoreDto.price        = pastData.price; // 申込金額
                reserveScoreDto.scoreInsertType = "0"; // スコア登録種別
                reserveScoreDto.scoreKbn     = pastData.scoreKbn;
                reserveScoreDto.ymd          = pastData.ymd;
                reserveScoreDto.urlCd        = pastData.urlCd;

                Intent intent = new Intent(this, ScoreCrumbRoundActivity.class);
                intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
                intent.putExtra(ReserveScoreDto.class.getCanonicalName(), reserveScoreDto);
                intent.putExtra("INTENT_NOW_FRAGMENT_NAME", PastreservationFragment.class.getCanonicalName());

                startActivityForResult(intent, REQUEST_SCORE_REGIST);

                // Cleared after launch, so a later doScoreCancel does not start an entry for this
                // reservation again.
                mPastReserveDto = null;
            }
        } else { // 中断時
            Intent intent = new Intent(this, ScorePagerActivity.class);
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
            startActivityForResult(intent, REQUEST_SCORE_REGIST);
        }
    }

    /**
     * スコア入力処理の遷移処理.
     *
     * @param reserveSelectDto 遷移先判別用Dto
     */
    private void scoreInput(ReserveSelectDto reserveSelectDto) {

        // 遷移先取得
        ArrayList<RoundScoreDataWsRequestDto> roundScoreDataDtoList = mScoreRequestCassetteDao.findAll();
        // Upcoming reservation, saved entry and suspended: resume. Saved entry but not suspended:
        // the delete dialog. Nothing saved: a new entry, whatever isSuspend says.
        boolean isNotroundScore = (roundScoreDataDtoList == null || roundScoreDataDtoList.isEmpty()); // スコア登録のデータが無い場合true

        if (reserveSelectDto.isSuspend != 0 && !isNotroundScore) { // 中断時

            Intent intent = new Intent(this, ScorePagerActivity.class);
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
            startActivityForResult(intent, REQUEST_SCORE_REGIST);

        } else if (!isNotroundScore) { // 中断中のデータがあるのに新規入力をしようとした場合

            if (!mShowDialog) {
                mReserveSelectDto = reserveSelectDto;
                // Clears any past reservation, because doScoreCancel checks that one first.
                mPastReserveDto = null;
                showScoreSuspendDialog();
            }

        } else { // 中断中のデータが無い場合のスコア入力時

            ReserveScoreDto reserveScoreDto = new ReserveScoreDto();
            reserveScoreDto.reserveId = reserveSelectDto.reserveId; // 申込内容ID
            reserveScoreDto.reserveNo = reserveSelectDto.reserveNo; // 申込ID
            reserveScoreDto.clubId = reserveSelectDto.clubId; // 施設ID
            reserveScoreDto.clubName = reserveSelectDto.clubName; // 施設名
            reserveScoreDto.price = reserveSelectDto.price; // 申込金額
            reserveScoreDto.scoreInsertType = "0"; // スコア登録種別
            reserveScoreDto.scoreKbn = reserveSelectDto.scoreKbn;
            reserveScoreDto.ymd = reserveSelectDto.ymd;
            reserveScoreDto.urlCd = reserveSelectDto.urlCd;

            Intent intent = new Intent(this, ScoreCrumbRoundActivity.class);
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
            intent.putExtra(ReserveScoreDto.class.getCanonicalName(), reserveScoreDto);
            intent.putExtra("INTENT_NOW_FRAGMENT_NAME", PastreservationFragment.class.getCanonicalName());

            startActivityForResult(intent, REQUEST_SCORE_REGIST);

            mReserveSelectDto = null;
        }
    }

    /**
     * 中断復帰時の注意ダイアログ呼び出し.
     */
    private void showScoreSuspendDialog() {

        // Confirming the dialog leads to onDeleteSuspendScore.
        showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_SCORE_OLD_SUSPEND,
                this.getResources().getString(R.string.ScoreHome_suspend_Label));
    }

    /**
     * TopActivityからFragmentのメソッド実行.
     *
     * @param control 実行するメソッド指定値
     * @param param   メソッド実行時に渡す値
     * @param option  param以外を渡すときに利用する
     * @param <T>     メソッド実行時に渡す値 型指定
     * @param <U>     メソッド実行時に渡す値 型指定
     */
    private <T, U> void golfCourseFragmentControl(int control, T param, U option) {

        // The search page is looked up on every call; when it is null, nothing happens.
        GolfCourseFragment golfCourseFragment = (GolfCourseFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager, 0);
        if (golfCourseFragment != null) { // Nullcheck
            switch (control) {
                case GOLF_COURSE_FRAGMENT_POINT_LAYOUT:

                    if (param instanceof Boolean) {
                        golfCourseFragment.pointBarLayoutSetting((Boolean) param);
                        golfCourseFragment.revocationSiteCatalyst();
                    }
                    break;
                case GOLF_COURSE_FRAGMENT_RERUN:

                    if (param instanceof Boolean) {
                        // The rerun replaces the current condition with the newest history entry
                        // and fills in its area.
                        mClubSearchDto = mSearchHistoryDao.findByRecentOne();
                        AreaPrefectureUtils.get(this, mClubSearchDto);

                        // おすすめクラブ取得メソッドを呼ぶ
                        if(option instanceof RecommendListResponseType) {
                            golfCourseFragment.rerunGolfCourseFragment(mClubSearchDto, (Boolean) param, (RecommendListResponseType) option);
                        }
                        else {
                            golfCourseFragment.rerunGolfCourseFragment(mClubSearchDto, (Boolean) param, null);
                        }
                    }
                    break;
                case GOLF_COURSE_FRAGMENT_CLUB_EDIT_TEXT:

                    golfCourseFragment.setClubEditText();
                    break;
                case GOLF_COURSE_FRAGMENT_MIDDLE_INFORMATION_LAYOUT:

                    if (param instanceof MiddleInformationDto) {
                        golfCourseFragment.setMiddleInformationLayout((MiddleInformationDto) param);
                    } else {
                        golfCourseFragment.setMiddleInformationLayout(null);
                    }
                    break;
                case GOLF_COURSE_FRAGMENT_IMPORTANT_INFORMATION_LAYOUT:

                    if (param instanceof ImportantInformationDto) {
                        golfCourseFragment.setImportantInformationLayout((ImportantInformationDto) param);
                    } else {
                        golfCourseFragment.setImportantInformationLayout(null);
                    }
                    break;
                case GOLF_COURSE_FRAGMENT_CAMPAIGN_LAYOUT:

                    if (param instanceof CampaignDao) {
                        golfCourseFragment.setViewCampaign((CampaignDao) param);
                    }
                    break;
                case GOLF_COURSE_FRAGMENT_RECOMMEND:
                    if (param instanceof RecommendListResponseType) {
                        golfCourseFragment.buildRecommend((RecommendListResponseType) param);
                    }
                    break;
                case GOLF_COURSE_FRAGMENT_AFTER_LOGIN:
                    if (param instanceof Boolean) {
                        golfCourseFragment.pointBarLayoutSetting((Boolean) param);

                        callRecommendApi();     // おすすめ一覧APIの呼び出し

                        if (mIsOnFloatingCoupon) {
                            mIsOnFloatingCoupon = false;
                            // Reopens the coupon saved from the last floating response.
                            goToCouponNative(mFloatingCouponResponseType.floatingCoupon.rCoupon);
                        }
                    }
                    break;
                case GOLF_COURSE_FRAGMENT_MOVE_TIME_LAYOUT:
                    golfCourseFragment.setMoveTimeSearchVisible();
                    break;
                case GOLF_COURSE_FRAGMENT_FLOATING_COUPON:
                    if (param instanceof FloatingCouponResponseType) {
                        golfCourseFragment.buildRFloatingCoupon((FloatingCouponResponseType) param);
                    } else if (param instanceof Boolean) {
                        golfCourseFragment.hideFloatingCoupon();
                    } else {
                        // Anything that is not a response or a Boolean asks the server for the
                        // coupon again.
                        callFloatingCouponApi();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * TopActivityからFragmentのメソッド実行.
     *
     * @param control 実行するメソッド指定値
     * @param param   メソッド実行時に渡す値
     * @param option  param以外を渡すときに利用する
     * @param <T>     メソッド実行時に渡す値 型指定
     */
    private <T> void bookingConfirmationFragmentControl(int control, T param, T option) {
        // The booking page is looked up by index 1 on every call. A missing or detached page makes
        // every code a no-op.
        BookingConfirmationFragment bookingConfirmationFragment
                = (BookingConfirmationFragment) mLayoutPagerAdapter.getNowFragmentPosition(
                mViewPager, 1);

        if (bookingConfirmationFragment != null && !bookingConfirmationFragment.isDetached()) { // Nullcheck
            switch (control) {
                case BOOKING_FRAGMENT_START:
                case BOOKING_FRAGMENT_REQUEST_START:

                    // The third argument true means refresh; the skip-update codes pass false.
                    bookingConfirmationFragment.startBookingConfirmationFragment(true, mViewPager.getCurrentItem(), true);
                    break;
                case BOOKING_FRAGMENT_PAST_RESERVE_START:

                    bookingConfirmationFragment.pastReservationFragmentControl(4, null, true);
                    break;
                case BOOKING_FRAGMENT_API_RESPONSE_LAYOUT:

                    if (param instanceof String && option instanceof ReserveSelectWsResponseDto) {
                        bookingConfirmationFragment.reserveSelectWsResponse((String) param, (ReserveSelectWsResponseDto) option);
                    }else{
                        // Any other option, null included, reaches the page as a null response
                        // along with the kind string.
                        bookingConfirmationFragment.reserveSelectWsResponse((String) param, null);
                    }
                    break;
                case BOOKING_FRAGMENT_PAST_API_RESPONSE_LAYOUT:

                    if (param instanceof RetroFitWsResponseDto) {
                        bookingConfirmationFragment.pastReservationFragmentControl(2, param, true);
                    }
                    break;
                case BOOKING_FRAGMENT_PAST_API_ERROR_LAYOUT:

                    bookingConfirmationFragment.pastReservationFragmentControl(1, null, true);
                    break;
                case BOOKING_FRAGMENT_PAST_API_CALL:

                    bookingConfirmationFragment.pastReservationFragmentControl(3, null, false);
                    break;
                case BOOKING_FRAGMENT_SKIP_UPDATE_START:
                case BOOKING_FRAGMENT_SKIP_UPDATE_REQUEST_START:
                case BOOKING_FRAGMENT_SKIP_UPDATE_PAST_RESERVE_START:

                    bookingConfirmationFragment.startBookingConfirmationFragment(true, mViewPager.getCurrentItem(), false);
                    break;
                case BOOKING_FRAGMENT_PAST_POINT_DETAIL_LAYOUT:

                    if (param instanceof PastReserveDto) {
                        bookingConfirmationFragment.openPointDetailLayout((PastReserveDto) param);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ScoreFragment呼び出し
     *
     * @param functionType 呼び出し種別
     * @param t            共通パラメータ
     * @param <T>          任意の型
     */
    private <T> void scoreFragmentControl(int functionType, T t) {

        // The score page is looked up by index 2, and nothing happens while it is missing or
        // detached.
        ScoreFragment scoreFragment = (ScoreFragment) mLayoutPagerAdapter
                .getNowFragmentPosition(mViewPager, 2);

        if (scoreFragment == null || scoreFragment.isDetached()) {
            return;
        }

        if (functionType == SCORE_FRAGMENT_START) {
            // スコア管理画面の開始
            scoreFragment.startScoreFragment(true);
        } else if (functionType == SCORE_ANALYZE_LAYOUT) {
            // スコア分析を表示する
            if (t instanceof RoundAnalysisDto) {
                scoreFragment.setAnalyzeView((RoundAnalysisDto) t);
            }
        } else if (functionType == SCORE_CHART_ERROR) {
            // グラフViewの設定
            scoreFragment.setUpBarChart();
        } else if (functionType == SCORE_RESERVE_LIST_API_RESULT_LAYOUT) {
            // 予約一覧エリアの表示
            if (t instanceof ScoreReserveListResponseDto) {
                scoreFragment.setReserveListLayout((ScoreReserveListResponseDto) t);
            }
        } else if (functionType == SCORE_EVENT_BANNER_LAYOUT) {
            // イベントのバナー表示
            if (t instanceof JsonMappingUtil.AccountAuth) {
                scoreFragment.showEventBannerLayout((JsonMappingUtil.AccountAuth) t);
            }
        } else if (functionType == SCORE_FRAGMENT_RELOAD) {
            // The reload after a login re-initialises the score page.
            scoreFragment.otherFragmentLoginInit(true);
        } else if (functionType == SCORE_CAMPAIGN_LAYOUT) {
            // ログイン時のイベントバナー表示
            if (t instanceof CompeCampaignDto) {
                scoreFragment.showEventBannerLayoutForLogin((CompeCampaignDto) t);
            } else {
                scoreFragment.showEventBannerLayoutForLogin(null);
            }
        }
    }

    /**
     * マイページのFragmentを制御する
     *
     * @param functionType 呼び出し種別
     * @param t            共通パラメータ
     * @param u            共通パラメータ
     * @param <T>          任意の型
     */
    private <T> void myPageFragmentControl(int functionType, T t, T u) {
        // The my page is looked up by index 4. Only code 1 is handled: it gets fresh arguments
        // with both counts, then redraws.
        SettingFragment myPageFragment = (SettingFragment) mLayoutPagerAdapter
                .getNowFragmentPosition(mViewPager, 4);

        if (myPageFragment != null && !myPageFragment.isDetached()) {
            if (functionType == MY_PAGE_FRAGMENT_REQUEST_START) {
                Bundle args = new Bundle();
                args.putString("usableCouponCount", mUsableCouponCount);
                args.putString("newVoteCount", mNewVoteCount);
                myPageFragment.setArguments(args);
                myPageFragment.myPageFragmentControl();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // スライダー操作時、BottomNavigationViewの色を制御する
        switch (position) {
            case 0:
                mBottomNavigationView.getMenu().findItem(jp.co.solnevan.jalangolf.R.id.search_bottom_navigation).setChecked(true);
                // SiteCatalystヒットソース
                SiteCatalystWrapper.getInstance(getApplication()).trackGA010();
                break;
            // Selecting the reservation page also runs the inherited state updates with the value
            // 3.
            case 1:
                mBottomNavigationView.getMenu().findItem(jp.co.solnevan.jalangolf.R.id.reservation_bottom_navigation).setChecked(true);
                // スライダー値が1の時は「予約表示」
                reviewSet(3);
                reviewApplicationFlag();

                // SiteCatalystヒットソース
                SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush("予約確認");
                // SiteCatalystのページタグ用
                SiteCatalystWrapper.getInstance(getApplication()).trackRESERVED01();
                break;
            case 2:
                mBottomNavigationView.getMenu().findItem(jp.co.solnevan.jalangolf.R.id.score_bottom_navigation).setChecked(true);

                // SiteCatalystヒットソース
                SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush("スコア管理");
                // SiteCatalystのページタグ用
                SiteCatalystWrapper.getInstance(getApplication()).trackSCORE02();
                break;
            case 3:
                mBottomNavigationView.getMenu().findItem(jp.co.solnevan.jalangolf.R.id.consider_list_bottom_navigation).setChecked(true);

                // SiteCatalystヒットソース
                SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush("比較リスト");
                // SiteCatalystのページタグ用
                SiteCatalystWrapper.getInstance(getApplication()).trackConsiderList();
                break;
            // The my page sends no tracking.
            case 4:
                mBottomNavigationView.getMenu().findItem(jp.co.solnevan.jalangolf.R.id.my_page_bottom_navigation).setChecked(true);
                break;

        }
    }

    @Override
    public void onRegistrationOfAccompanyingPerson(ReserveSelectDto reserveSelectDto) {
        // The companion screens receive the reservation id. Their cancel result shares the branch
        // of REQUEST_WEB.
        accompanyingPerson(reserveSelectDto, REQUEST_PARTY_REGISTER);
    }

    @Override
    public void onChangeOfAccompanyingPerson(ReserveSelectDto reserveSelectDto) {
        accompanyingPerson(reserveSelectDto, REQUEST_PARTY_CHANGE);
    }

    @Override
    public void onReserveDetail(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_list_for_calendar");
        detail(reserveSelectDto, REQUEST_DETAIL);
    }

    @Override
    public void onRequestReserveDetail(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_request_for_calendar");
        detail(reserveSelectDto, REQUEST_REQUEST_DETAIL);
    }

    @Override
    public void onChangeOfReservations(ReserveSelectDto reserveSelectDto) {
        change(reserveSelectDto, REQUEST_WEB);
    }

    @Override
    public void onChangeOfRequestReservations(ReserveSelectDto reserveSelectDto) {
        change(reserveSelectDto, REQUEST_REQUEST_WEB);
    }

    @Override
    public void onCancel(ReserveSelectDto reserveSelectDto) {
        // Cancellation opens the cancel web page under REQUEST_WEB, so its return is handled like
        // a change.
        cancel(reserveSelectDto, REQUEST_WEB);
    }

    @Override
    public void onReservedReserveAgain(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_list_for_reserveagain");
        doReserveAgain(reserveSelectDto);
    }

    @Override
    public void onReservedCourseDetail(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_list_for_gctop");
        clubDetail(reserveSelectDto);
    }

    @Override
    public void onReservedShareButton(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackShareReserveList();
        // A plain share sets the kind "NORMAL", so shareReserveText opens a chooser.
        shareButtonType = "NORMAL";
        doReserveDetailRequest(reserveSelectDto.reserveId);
    }

    @Override
    public void onRequestCancel(ReserveSelectDto reserveSelectDto) {
        cancel(reserveSelectDto, REQUEST_REQUEST_WEB);
    }

    @Override
    public void onRequestedReserveAgain(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_request_for_reserveagain");
        doReserveAgain(reserveSelectDto);
    }

    @Override
    public void onRequestedCourseDetail(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_request_for_gctop");
        clubDetail(reserveSelectDto);
    }

    @Override
    public void onGolfCourseInquiry(ReserveSelectDto reserveSelectDto) {
        golfCourseInquiry(reserveSelectDto, REQUEST_WEB);
    }

    @Override
    public void onGolfCourseRequestInquiry(ReserveSelectDto reserveSelectDto) {
        golfCourseInquiry(reserveSelectDto, REQUEST_REQUEST_WEB);
    }

    @Override
    public void onScoreHistory(PastReserveDto pastReserveDto) {
        // A non-null item is stored for the round search to use. Null skips the request and opens
        // score history directly. The stored item is kept until the next non-null call, or until
        // a score entry started elsewhere clears it.
        if (pastReserveDto != null) {
            mPastReserveDto = pastReserveDto;
            roundSearchRequest();
        } else {
            scoreHistory(null);
        }
    }

    @Override
    public void onRating(PastReserveDto pastReserveDto) {
        rating(pastReserveDto);
    }

    @Override
    public void onPastReservationReserveAgain(PastReserveDto pastReserveDto) {
        doReserveAgain(pastReserveDto);
    }

    @Override
    public void onPastReservationCourseDetail(PastReserveDto pastReserveDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_playlist_for_gctop");
        clubDetail(pastReserveDto);
    }

    @Override
    public void onPointDetail(PastReserveDto pastReserveDto) {
        bookingConfirmationFragmentControl(BOOKING_FRAGMENT_PAST_POINT_DETAIL_LAYOUT, pastReserveDto, null);
    }

    @Override
    public void onScorePhotoList() {
        Intent intent = new Intent(this, ScorePhotoListActivity.class);
        startActivityForResult(intent, REQUEST_SCORE_PHOTO_LIST);
    }

    @Override
    public void onScoreAnalysis() {
        Intent intent = new Intent(this, ScoreAnalysisActivity.class);
        startActivityForResult(intent, REQUEST_ANALYSIS);
    }

    @Override
    public void onReservedWebLink() {
        webLinkButton(REQUEST_WEB);
    }

    @Override
    public void onRequestWebLink() {
        webLinkButton(REQUEST_REQUEST_WEB);
    }

    @Override
    public void onPastReservedWebLink() {
        webLinkButton(REQUEST_PAST_RESERVED_WEB);
    }

    @Override
    public void onPointHistory() {
        webLinkText();
    }

    @Override
    public void onScoreNewRegister() {
        // Starts a score entry with no reservation, beginning from the club choice.
        Intent intent = new Intent(this, ScoreCrumbClubActivity.class);
        startActivityForResult(intent, REQUEST_SCORE_REGIST);
    }

    @Override
    public void onScoreNewRegister(ReserveScoreDto reserveScoreDto) {
        Intent intent = new Intent(this, ScoreCrumbRoundActivity.class);
        intent.putExtra(ReserveScoreDto.class.getCanonicalName(), reserveScoreDto);
        intent.putExtra("INTENT_NOW_FRAGMENT_NAME", ScoreFragment.class.getCanonicalName());
        startActivityForResult(intent, REQUEST_SCORE_REGIST);
    }

    @Override
    public void onScoreRegisterRestart() {
        Intent intent = new Intent(this, ScorePagerActivity.class);
        startActivityForResult(intent, REQUEST_SCORE_REGIST);
    }

    @Override
    public void onScoreRegisterDeleteConfirm(ReserveScoreDto reserveScoreDto) {
        // While a dialog is showing, a second request is ignored, so the item behind the open
        // dialog is not replaced. Reservations left from earlier taps are cleared, since
        // doScoreCancel checks them before this one.
        if (!mShowDialog) {
            mReserveScoreDto = reserveScoreDto;
            mPastReserveDto = null;
            mReserveSelectDto = null;
            showScoreSuspendDialog();
        }
    }

    @Override
    public void onScoreReserveList() {
        Intent intent = new Intent(this, ScoreReserveListActivity.class);
        startActivityForResult(intent, REQUEST_SCORE_REGIST);
    }

    /**
     * スコア管理の文言を非表示
     */
    @Override
    public void scoreTodayBatchGone() {

        if (mTodayScoreRegisterLayout.getVisibility() == View.VISIBLE) {
            mTodayScoreRegisterLayout.setVisibility(View.GONE);
        }
    }

    /**
     *  連れ合い候補登録・編集
     */
    private void accompanyingPerson(ReserveSelectDto reserveSelectDto, int startActivityNumber) {
        // アクティビティ呼び出し
        Intent intent = new Intent(this, PartyRegisterActivity.class);
        // 予約IDを渡す
        intent.putExtra("RESERVEDETAIL_RESERVEID", reserveSelectDto.reserveId);
        startActivityForResult(intent, startActivityNumber);
    }

    private void detail(ReserveSelectDto reserveSelectDto, int startActivityNumber) {
        // アクティビティ呼び出し
        Intent intent = new Intent(this, ReserveDetailActivity.class);
        // 予約IDを渡す
        intent.putExtra("RESERVEDETAIL_RESERVEID", reserveSelectDto.reserveId);
        // リクエストステータスを渡す
        intent.putExtra("RESERVEDETAIL_REQUESTSTATUS", reserveSelectDto.requestStatus);
        startActivityForResult(intent, startActivityNumber);
    }

    private void change(ReserveSelectDto reserveSelectDto, int startActivityNumber) {
        // アクティビティ呼び出し
        java.lang.String baseUrl = WsSettings.getApiProtocol(getApplicationContext());
        // Example: protocol P, domain D and reservation R give P + "D/my/r-change/register/R".
        java.lang.String url = MessageFormat.format("{0}/my/r-change/register/{1}", WsSettings.getSiteDomain(this), reserveSelectDto.reserveId);

        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = baseUrl + url;

        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivityForResult(intent, startActivityNumber);
    }

    /**
     * ゴルフ場への問い合わせ1件　web表示アクティビティ起動
     *
     * @param reserveSelectDto :idを渡す
     * @param startActivityNumber ：呼び出し元の判別
     */
    private void golfCourseInquiry(ReserveSelectDto reserveSelectDto, int startActivityNumber) {
        // アクティビティ呼び出し
        java.lang.String baseUrl = WsSettings.getApiProtocol(getApplicationContext());
        // The same pattern with "/my/info/" in place of the change path.
        java.lang.String url = MessageFormat.format("{0}/my/info/{1}", WsSettings.getSiteDomain(this), reserveSelectDto.reserveId);

        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = baseUrl + url;

        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivityForResult(intent, startActivityNumber);
    }

    private void cancel(ReserveSelectDto reserveSelectDto, int startActivityNumber) {
        // アクティビティ呼び出し
        java.lang.String baseUrl = WsSettings.getApiProtocol(getApplicationContext());
        // The same pattern with "/my/canceled/confirm/".
        java.lang.String url = MessageFormat.format("{0}/my/canceled/confirm/{1}", WsSettings.getSiteDomain(this), reserveSelectDto.reserveId);

        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = baseUrl + url;

        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivityForResult(intent, startActivityNumber);
    }

    /**
     * 予約の再予約ボタン押下時の処理
     */
    private void doReserveAgain(ReserveSelectDto reserveSelectDto) {
        // アクティビティ呼び出し
        Intent intent = new Intent(this, CourseDetailActivity.class);
        // DTOに必要な値をセット
        CourseListDto courseListDto = new CourseListDto();
        courseListDto.clubId = reserveSelectDto.clubId;
        courseListDto.urlCd = reserveSelectDto.urlCd;
        courseListDto.clubName = reserveSelectDto.clubName;
        courseListDto.path = reserveSelectDto.path;
        // DTOのインテントセット
        intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);
        // 検索日は翌日
        Date targetDate = DateUtil.truncateTime(new Date());
        // Reserve-again opens course detail on tab 1 for tomorrow, while clubDetail uses tab 0.
        // Both use request code 0, whose cancel branch refreshes three pages.
        java.lang.String format = JGFDateUtils.format(JGFDateUtils.getNextDay(targetDate), "yyyyMMdd");
        intent.putExtra("searchDate", format);
        // 開始タブの設定
        intent.putExtra("startTab", 1);
        // ゴルフ場詳細アクティビティ起動
        startActivityForResult(intent, 0);
    }

    /**
     * ゴルフ場詳細表示
     */
    private void clubDetail(ReserveSelectDto reserveSelectDto) {
        // アクティビティ呼び出し
        Intent intent = new Intent(this, CourseDetailActivity.class);
        // DTOに必要な値をセット
        CourseListDto courseListDto = new CourseListDto();
        courseListDto.clubId = reserveSelectDto.clubId;
        courseListDto.urlCd = reserveSelectDto.urlCd;
        courseListDto.clubName = reserveSelectDto.clubName;
        courseListDto.path = reserveSelectDto.path;
        // DTOのインテントセット
        intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);
        // 検索日は翌日
        Date targetDate = DateUtil.truncateTime(new Date());
        java.lang.String format = JGFDateUtils.format(JGFDateUtils.getNextDay(targetDate), "yyyyMMdd");
        intent.putExtra("searchDate", format);
        // 開始タブの設定
        intent.putExtra("startTab", 0);
        // ゴルフ場詳細アクティビティ起動
        startActivityForResult(intent, 0);
    }

    /**
     * 予約状況ページ表示
     */
    public void webLinkButton(int requestCode) {

        java.lang.String apiProtocol = WsSettings.getApiProtocol(getApplicationContext());
        java.lang.String siteUrl = MessageFormat.format("{0}/my/reservestatus/", WsSettings.getSiteDomain(this));

        //
        // 「予約履歴」表示
        //
        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = apiProtocol + siteUrl;
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivityForResult(intent, requestCode);
    }

    /**
     * WEBLINKTEXT(POINT)
     */
    private void webLinkText() {
        // The point history opens outside the app.
        Uri uri = Uri.parse(WsSettings.getReqponFrontDomain(this)+"/point/usehist/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivityForResult(intent, REQUEST_OTHER);
    }

    /**
     * 同じコースを予約する
     * @param dto    Dto
     */
    private void doReserveAgain(PastReserveDto dto) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        CourseListDto courseDto = new CourseListDto();
        courseDto.clubId = dto.clubId;
        courseDto.urlCd = dto.urlCd;
        courseDto.clubName = dto.clubName;
        courseDto.path = dto.path;
        intent.putExtra(CourseListDto.class.getCanonicalName(), courseDto);
        intent.putExtra("searchDate", JGFDateUtils.format(JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date())), "yyyyMMdd"));
        intent.putExtra("startTab", 1);
        startActivityForResult(intent, 0);
    }

    /**
     * クラブ詳細
     * @param dto    Dto
     */
    private void clubDetail(PastReserveDto dto) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        CourseListDto courseDto = new CourseListDto();
        courseDto.clubId = dto.clubId;
        courseDto.urlCd = dto.urlCd;
        courseDto.clubName = dto.clubName;
        intent.putExtra(CourseListDto.class.getCanonicalName(), courseDto);
        intent.putExtra("searchDate", JGFDateUtils.format(JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date())), "yyyyMMdd"));
        intent.putExtra("startTab", 0);
        startActivityForResult(intent, 0);
    }

    /**
     * スコア
     * @param dto    Dto
     */
    private void scoreHistory(PastReserveDto dto) {
        Intent intent = new Intent(this, ScoreHistoryActivity.class);
        // With a reservation, the round search parameters (token, page 1, club id) go along with
        // the club name. Without one, ScoreHistoryActivity opens for the score page.
        if (dto != null) {
            if (mRoundSearchWsRequestDto == null) {
                mRoundSearchWsRequestDto = new RoundSearchWsRequestDto();
            }
            mRoundSearchWsRequestDto.name = dto.clubName;
            intent.putExtra(RoundSearchWsRequestDto.class.getCanonicalName(), mRoundSearchWsRequestDto);
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
            intent.putExtra("INTENT_NOW_FRAGMENT_NAME", PastreservationFragment.class.getCanonicalName());
        } else {
            intent.putExtra("INTENT_NOW_FRAGMENT_NAME", ScoreFragment.class.getCanonicalName());
        }
        startActivityForResult(intent, REQUEST_LIST);
    }

    /**
     * 通信状態の取得
     */
    @Override
    public void showNetworkErrorDialog() {

        if (isFinishing()) {
            return;
        }
        if (!ApplicationUtil.isNetworkConnected(this)) {
            if (!mShowDialog) {
                showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
            }
        }
    }

    /**
     * ラウンド履歴情報取得リクエスト
     */
    private void roundSearchRequest() {
        // Does nothing unless a past reservation is stored.
        if (mPastReserveDto != null) {

            if (!ApplicationUtil.isNetworkConnected(this)) {
                showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);

            } else {
                mRoundSearchWsRequestDto = new RoundSearchWsRequestDto();
                mRoundSearchWsRequestDto.accessToken = CipherAccessTokenUtils.get(this);
                mRoundSearchWsRequestDto.page = "1";
                mRoundSearchWsRequestDto.clubId = mPastReserveDto.clubId;
                if (mRoundSearchRequestTask != null) {
                    mRoundSearchRequestTask.cancel(true);
                    mRoundSearchRequestTask = null;
                }
                mRoundSearchRequestTask = new RoundSearchRequestTask(this, this);
                mRoundSearchRequestTask.execute(mRoundSearchWsRequestDto);
            }
        }
    }

    /**
     * ラウンド履歴情報取得結果
     *
     * @param dto   ResponseDto
     */
    @Override
    public void roundSearchWsResponse(RoundSearchResponseType dto) {
        if (isFinishing()) {
            return;
        }
        // HTTP errors and unknown statuses show a status dialog; a null response shows a
        // connection error.
        if (dto != null) {
            if (dto.statusCode >= 400) {
                showDialogStatusCode(dto.statusCode);

            } else if ("OK".equals(dto.status)) {
                //通信成功
                // ラウンド履歴情報取得テーブル全削除
                new RoundSearchCassetteDao(this).deleteAll();
                // The local round table was emptied before either outcome. Any rows send the user
                // to score history; none opens a confirm dialog.
                if (dto.resultsAvailable > 0) {
                    //データ有り
                    scoreHistory(mPastReserveDto);

                } else {
                    //データ無し
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_RESERVE_SCORE);
                }
            } else if ("AUTH_FAILED".equals(dto.status)) {
                LogoutUtils.logout(this);
                if (mCallLoginLauncher < 1) {
                    mCallLoginLauncher++;
                    loginFromTop(10002);
                }

            } else {
                //通信失敗
                showDialogStatusCode(dto.statusCode);
            }
        } else {
            //通信失敗
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_CONNECTION);
        }
    }

    /**
     * ログイン
     */
    protected void loginFromTop(int requestCode) {
        // mRequestCode is stored for the base class before login starts.
        mRequestCode = requestCode;
        setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
        clearCookie();
        login();
    }

    //評価
    private void rating(PastReserveDto dto) {
        StringBuilder builder = new StringBuilder();
        java.lang.String reviewUrl;
        // goingWithFlg "1" picks the companion path; any other value, null included, picks the
        // regular one.
        if(!"1".equals(dto.goingWithFlg)){
            reviewUrl = "my/reviewpost/register/?reserveId=";
        }else{
            reviewUrl = "my/reviewpost/goingWithRegister/?reserveId=";
        }

        builder.append(WsSettings.getApiProtocol(getApplicationContext()));
        builder.append(MessageFormat.format("{0}/{1}{2}", WsSettings.getSiteDomain(this), reviewUrl, dto.reserveId));

        //
        // 「評価投稿」表示
        //
        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = builder.toString();
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivityForResult(intent, REQUEST_WEB_RATING);
    }

    /**
     * 過去予約データ更新
     */
    private void updatePastReserve() {
        // Resets the total and the count, but not the page, then asks the booking page to reload
        // its past list (control 7 becomes past-list control 3).
        mPastReserveResultsAvailable = -1;
        mPastReserveResultsReturned = 0;
        bookingConfirmationFragmentControl(BOOKING_FRAGMENT_PAST_API_CALL, null, null);
        SiteCatalystWrapper.getInstance(getApplication()).trackRESERVED03();
    }

    /**
     * スコア中断の確認ダイアログ「はい」押下
     */
    @Override
    public void onDeleteSuspendScore() {
        mShowDialog = false;
        doScoreCancel();
    }

    /**
     * スコアのキャンセル イベントです。
     * <ol>
     * <li>スコア入力の一時保存データを削除します。</li>
     * <li>予約履歴(過去)のスコア処理のキャンセルの場合は、スコア入力の予約データを新規に作成します。</li>
     * <li>スコア入力(クラブ検索) ActivityをcallForResultします。</li>
     * </ol>
     */
    private void doScoreCancel() {
        new ScoreRequestCassetteDao(this, getClassLoader()).deleteAll();
        new ScoreFormCassetteDao(this, getClassLoader()).deleteAll();
        // Order of precedence: past reservation, then upcoming reservation, then the score item
        // from the delete dialog, then a fresh club choice. The first two are cleared after use.
        if (mPastReserveDto != null) {
            ReserveScoreDto scoreDto = new ReserveScoreDto();
            scoreDto.reserveId = mPastReserveDto.reserveId;
            scoreDto.reserveNo = mPastReserveDto.reserveNo;
            scoreDto.clubId = mPastReserveDto.clubId;
            scoreDto.clubName = mPastReserveDto.clubName;
            scoreDto.price = mPastReserveDto.price;
            scoreDto.scoreInsertType = "0";
            scoreDto.scoreKbn = mPastReserveDto.scoreKbn;
            scoreDto.ymd = mPastReserveDto.ymd;
            Intent intent = new Intent(this, ScoreCrumbRoundActivity.class);
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
            intent.putExtra(ReserveScoreDto.class.getCanonicalName(), scoreDto);
            startActivityForResult(intent, REQUEST_SCORE_REGIST);
            mPastReserveDto = null;

        } else if (mReserveSelectDto != null) {
            ReserveScoreDto scoreDto = new ReserveScoreDto();
            scoreDto.reserveId = mReserveSelectDto.reserveId;
            scoreDto.reserveNo = mReserveSelectDto.reserveNo;
            scoreDto.clubId = mReserveSelectDto.clubId;
            scoreDto.clubName = mReserveSelectDto.clubName;
            scoreDto.price = mReserveSelectDto.price;
            scoreDto.scoreInsertType = "0";
            scoreDto.scoreKbn = mReserveSelectDto.scoreKbn;
            scoreDto.ymd = mReserveSelectDto.ymd;
            Intent intent = new Intent(this, ScoreCrumbRoundActivity.class);
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
            intent.putExtra(ReserveScoreDto.class.getCanonicalName(), scoreDto);
            startActivityForResult(intent, REQUEST_SCORE_REGIST);
            mReserveSelectDto = null;

        } else if (mReserveScoreDto != null) {
            Intent intent = new Intent(this, ScoreCrumbRoundActivity.class);
            intent.putExtra(ReserveScoreDto.class.getCanonicalName(), mReserveScoreDto);
            // The current tab decides which fragment name goes with the entry.
            if (mViewPager.getCurrentItem() == 1) {
                intent.putExtra("INTENT_NOW_FRAGMENT_NAME", PastreservationFragment.class.getCanonicalName());
            } else if (mViewPager.getCurrentItem() == 2) {
                intent.putExtra("INTENT_NOW_FRAGMENT_NAME", ScoreFragment.class.getCanonicalName());
            }
            startActivityForResult(intent, REQUEST_SCORE_REGIST);

        } else {
            // With nothing stored, the entry starts from the club choice.
            startActivityForResult(new Intent(this, ScoreCrumbClubActivity.class), REQUEST_SCORE_REGIST);
        }
    }

    @Override
    public void areaLinearLayoutOnClick() {
        // fromActionName is "11" for the area row and "12" for the play-day row.
        mClubSearchDto.fromActionName = "11";
        Intent intent = new Intent(this, SearchConditionFromBasicActivity.class);
        intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
        startActivityForResult(intent, REQUEST_AREA);
    }

    @Override
    public void playDayLinearLayoutOnClick() {
        mClubSearchDto.fromActionName = "12";
        Intent intent = new Intent(this, SearchConditionFromBasicActivity.class);
        intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
        startActivityForResult(intent, REQUEST_PLAY_DAY);
    }

    @Override
    public void searchHistoryInsertListener(ClubSearchDto clubSearchDto) {
        if (isFinishing()) {
            return;
        }
        new SearchHistoryDao(this).insert(clubSearchDto);
    }

    // Topのタブ表示設定
    public void setTopTabView(){
        // 過去の検索条件を取得
        mSearchHistoryDao = new SearchHistoryDao(this);
        // A new adapter is made each time, so every page is rebuilt from the newest saved
        // condition.
        mClubSearchDto = mSearchHistoryDao.findByRecentOne();
        //エリア名の取得
        AreaPrefectureUtils.get(this,mClubSearchDto);
        mLayoutPagerAdapter = null;
        mLayoutPagerAdapter = new LayoutPagerAdapter(getSupportFragmentManager(), mClubSearchDto);
        mViewPager.setAdapter(mLayoutPagerAdapter);
    }

	/**
	 * 検索履歴とPushの内容から検索条件を組み立てる
	 */
	private void setPassOverParameter(PushModalDto inPushModalDto) {
		// typeが5,6,8の場合は現在のプレイ日を保存
		if ((inPushModalDto != null) && ("6".equals(inPushModalDto.type)
				|| "8".equals(inPushModalDto.type) || "5".equals(inPushModalDto.type))){
			PlayDateUtils.set(this, mClubSearchDto);
		}
		// クラブ検索dto初期化
		mClubSearchDto = null;

		// クラブ検索の初期設定条件
		ClubSearchDto defaultSearchDto = new ClubSearchDto();
		// The fallback condition, with its area filled from the stored choice.
		AreaPrefectureUtils.get(this, defaultSearchDto);

		MySearchConditionDao mySearchConditionDao = new MySearchConditionDao(this);
		SearchHistoryDao mSearchHistoryDao = new SearchHistoryDao(this);
		// 検索履歴を取得
		List<ClubSearchDto> searchHistoryList = mSearchHistoryDao.findByAll();
		if (searchHistoryList.isEmpty()) {// 無い場合
			mClubSearchDto = defaultSearchDto;
		} else {// 履歴からさがす
			for (ClubSearchDto searchHistoryDto : searchHistoryList) {
				// History entries equal to a saved condition are skipped; the first other entry
				// wins.
				if (mySearchConditionDao.isSame(searchHistoryDto)) {
					// 保存済みの条件と同じ場合はスキップ
					continue;
				}
				// 新しく作成
				mClubSearchDto = new ClubSearchDto();
				// 時間、記述、座標が入っている場合は移動時間検索の条件を引き継ぐ
				if (searchHistoryDto.isMoveTime
						&& StringUtil.isNotEmpty(searchHistoryDto.latitude)
						&& StringUtil.isNotEmpty(searchHistoryDto.longitude)
						&& StringUtil.isNotEmpty(searchHistoryDto.moveTime)
						&& StringUtil.isNotEmpty(searchHistoryDto.moveTimeDescription)) {
					mClubSearchDto.latitude = searchHistoryDto.latitude;
					mClubSearchDto.longitude = searchHistoryDto.longitude;
					mClubSearchDto.moveTime = searchHistoryDto.moveTime;
					mClubSearchDto.moveTimeDescription = searchHistoryDto.moveTimeDescription;
					mClubSearchDto.isMoveTime = searchHistoryDto.isMoveTime;
				} else { // それ以外は都道府県
					// The prefecture comes from the stored area choice, not from the history
					// entry.
					AreaPrefectureUtils.get(this, mClubSearchDto);
				}
				// プレイ日が空か過去の場合はデフォルト条件のプレイ日に
				if (StringUtil.isEmpty(searchHistoryDto.searchDate)) {
					mClubSearchDto.searchDate = defaultSearchDto.searchDate;
				} else {
					// 日付チェックを行う
					Calendar searchDate = JGFDateUtils.getCalendar(JGFDateUtils.parse(searchHistoryDto.searchDate, "yyyyMMdd"));
					// 過去日の場合はデフォルト条件のプレイ日を設定
					if (JGFDateUtils.getCalendar(new Date()).compareTo(searchDate) > 0) {
						// A history date earlier than the current moment falls back to the default
						// play date.
						mClubSearchDto.searchDate = defaultSearchDto.searchDate;
					} else {
						// 履歴のプレイ日を使う
						mClubSearchDto.searchDate = searchHistoryDto.searchDate;
					}
				}
				// プレイ日選択用ラジオボタンtypeを引き継ぐ
				mClubSearchDto.searchYmdType = searchHistoryDto.searchYmdType;
				// プレイ日周辺N日間を引き継ぐ
				mClubSearchDto.playAroundDays = searchHistoryDto.playAroundDays;
				// Only the first qualifying entry is used.
				break;
			}
			// 全て保存済みの条件と同じ場合はデフォルト条件
			if (mClubSearchDto == null) {
				mClubSearchDto = defaultSearchDto;
			}
		}

		// Pushで渡された検索条件を反映
		if ((inPushModalDto != null) && (inPushModalDto.searchCondition != null)) {
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.prefecture)) {
				// Type 6 puts the prefectures in the special lists and empties the regular ones;
				// other types fill the regular lists.
				if ("6".equals(inPushModalDto.type)) { // typeが6の場合
					mClubSearchDto.specialPrefectureList = new ArrayList<>();
					String[] prefectureArray = inPushModalDto.searchCondition.prefecture.split(",");
					Collections.addAll(mClubSearchDto.specialPrefectureList, prefectureArray);
					AreaDao areaDao = new AreaDao(this);
					ArrayList<AreaDto> areaList = areaDao.findPrefecture(prefectureArray);
					mClubSearchDto.specialPrefectureNameList = new ArrayList<>();
					for (AreaDto addDto : areaList) {
						mClubSearchDto.specialPrefectureNameList.add(addDto.prefectureName);
					}
					mClubSearchDto.prefecture = new ArrayList<>();
					mClubSearchDto.prefectureNameList = new ArrayList<>();
				} else { // それ以外
					mClubSearchDto.prefecture = new ArrayList<>();
					String[] prefectureArray = inPushModalDto.searchCondition.prefecture.split(",");
					Collections.addAll(mClubSearchDto.prefecture, prefectureArray);
					AreaDao areaDao = new AreaDao(this);
					ArrayList<AreaDto> areaList = areaDao.findPrefecture(prefectureArray);
					mClubSearchDto.prefectureNameList = new ArrayList<>();
					for (AreaDto addDto : areaList) {
						mClubSearchDto.prefectureNameList.add(addDto.prefectureName);
					}
				}
			}
			// 条件が空でなければupdate
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.option)) {
				mClubSearchDto.option = new ArrayList<>();
				String[] optionArray = inPushModalDto.searchCondition.option.split(",");
				Collections.addAll(mClubSearchDto.option, optionArray);
				OptionDao optionDao = new OptionDao(this);
				ArrayList<CodeEnumDto> optionList = optionDao.findOption(optionArray);
				mClubSearchDto.optionNameList = new ArrayList<>();
				for (CodeEnumDto codeEnumDto : optionList) {
					mClubSearchDto.optionNameList.add(codeEnumDto.name);
				}
			}
			// 日付をpush上書き
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.searchDate)) {
				// A date override clears the date type and the around-days value, which the next
				// check may set again. Example: date X with around "3" gives date X, type "" and
				// around "3".
				mClubSearchDto.searchDate = inPushModalDto.searchCondition.searchDate;
				mClubSearchDto.searchYmdType = "";
				mClubSearchDto.playAroundDays = "";
			}
			// プレイ日周辺
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.playAroundDays)) {
				mClubSearchDto.playAroundDays = inPushModalDto.searchCondition.playAroundDays;
			}
			// 特集
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.featureId)) {
				mClubSearchDto.featureId = inPushModalDto.searchCondition.featureId;
			}
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.startYmd)) {
				mClubSearchDto.startYmd = inPushModalDto.searchCondition.startYmd;
			}
			if (StringUtil.isNotBlank(inPushModalDto.searchCondition.endYmd)) {
				mClubSearchDto.endYmd = inPushModalDto.searchCondition.endYmd;
			}
			// Type 6 becomes a feature search. With neither start nor end given, it searches
			// tomorrow with 15 days around.
			if ("6".equals(inPushModalDto.type)) {
				mClubSearchDto.mode = "3";
				if (StringUtil.isBlank(inPushModalDto.searchCondition.startYmd)
						&& StringUtil.isBlank(inPushModalDto.searchCondition.endYmd)) {
					// プレイ日を明日に変更
					Date nextDay = JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date()));
					String playDateStr = JGFDateUtils.format(nextDay, "yyyyMMdd");

					mClubSearchDto.searchDate = playDateStr;
					mClubSearchDto.searchYmdType = "";
				}
				if (StringUtil.isBlank(inPushModalDto.searchCondition.startYmd)
						&& StringUtil.isBlank(inPushModalDto.searchCondition.endYmd)) {
					mClubSearchDto.playAroundDays = "15";
				}
			}
			// 金額の設定
			setPriceForSearchCondition(inPushModalDto);
			// Push通知で渡されたisPointUpをセット、渡されなかった場合はfalse
			if (inPushModalDto.isPointUp == null) {
				// A push without isPointUp turns the point-up filter off.
				mClubSearchDto.isPointUp = false;
			} else {
				mClubSearchDto.isPointUp = inPushModalDto.isPointUp;
			}
		}
	}

	private void setPriceForSearchCondition(PushModalDto inPushModalDto) {
		// Each non-empty price bound from the push replaces the current one.
		if (StringUtil.isNotEmpty(inPushModalDto.searchCondition.minimumPrice)) {
			mClubSearchDto.minimumPrice = inPushModalDto.searchCondition.minimumPrice;
		}
		if (StringUtil.isNotEmpty(inPushModalDto.searchCondition.maxPrice)) {
			mClubSearchDto.maxPrice = inPushModalDto.searchCondition.maxPrice;
		}
	}

	@Override
	public void searchHistoryButtonOnClick() {
		if (isFinishing()) {
			return;
		}
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(
				getString(R.string.top_siteCatalystWrapper_search_history_button_label)
		);
		Intent intent = new Intent(this, SearchHistoryActivity.class);
		// Opens search history on tab 0; saveSearchConditionsButtonOnClick opens tab 1 of the same
		// screen.
		intent.putExtra("view_pager_position", 0);
		startActivityForResult(intent, REQUEST_SEARCH_HISTORY);
	}

	@Override
	public void searchHistoryContentsOnClick(ClubSearchDto searchHistoryDto) {
		if (isFinishing()) {
			return;
		}
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(
				getString(R.string.top_siteCatalystWrapper_search_history_contents_label)
		);
		// プレイ日をseparatedに設定
		PlayDateUtils.set(this, searchHistoryDto);
		Intent intent = new Intent(this, ClubListActivity.class);
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), searchHistoryDto);
		// 複数地点検索の場合
		if (searchHistoryDto.startPlaceNameList != null) {
			intent.putExtra("isMultiplePlaceSearchMap", "1");
		}
		startActivityForResult(intent, REQUEST_OTHER);
	}

	@Override
	public void saveSearchConditionsButtonOnClick() {
		if (isFinishing()) {
			return;
		}
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(
				getString(R.string.top_siteCatalystWrapper_saved_search_conditions_button_label)
		);
		Intent intent = new Intent(this, SearchHistoryActivity.class);
		intent.putExtra("view_pager_position", 1);
		startActivityForResult(intent, REQUEST_SEARCH_HISTORY);
	}

	@Override
	public void moveTimeSearchButtonOnClick() {
		if (isFinishing()) {
			return;
		}
		SiteCatalystWrapper.getInstance(getApplication())
				.trackActionTopContentsPush(getString(R.string.top_siteCatalystWrapper_move_time_search));
		mClubSearchDto.fromActionName = "15";
		// The earlier isMoveTime value is passed along, and 120 minutes is used when no time is
		// set.
		boolean isTopMoveTime = mClubSearchDto.isMoveTime;
		mClubSearchDto.isMoveTime = true;
		// 未設定の場合は120分
		if (StringUtil.isEmpty(mClubSearchDto.moveTime)) {
			mClubSearchDto.moveTime = "120";
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable(ClubSearchDto.class.getName(), mClubSearchDto);

		Intent intent = new Intent(this, SearchConditionFromBasicActivity.class);
		intent.putExtra(ClubSearchDto.class.getCanonicalName(),
				mClubSearchDto);
		intent.putExtra("isTopMoveTime", isTopMoveTime);
		startActivityForResult(intent, REQUEST_MOVE_TIME_SEARCH);
	}

	@Override
	public void onClickClubCassette(ClubDto clubDto, boolean isBrowsingHistory, boolean isPastReserve) {

		if (isFinishing()) {
			return;
		}
		String clickLabel;
		// The tracking label follows the cassette's source: browsing history, past reservation, or
		// clip.
		if (isBrowsingHistory) {
			clickLabel = getString(R.string.sc_top_browsing_history_club_cassette);
		} else if (isPastReserve) {
			clickLabel = getString(R.string.sc_top_past_reserve_history_club_cassette);
		} else {
			clickLabel = getString(R.string.sc_top_clip_club_cassette);
		}

		SiteCatalystWrapper.getInstance(getApplication())
				.trackActionTopContentsPush(clickLabel);

		GolfCourseFragment f = (GolfCourseFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager, 0);
		Intent intent = new Intent(this, CourseDetailActivity.class);
		CourseListDto courseListDto = new CourseListDto();
		courseListDto.clubId = clubDto.clubId;
		courseListDto.urlCd = clubDto.urlCd;
		courseListDto.clubName = clubDto.clubName;
		courseListDto.path = clubDto.path;
		courseListDto.score = clubDto.score;
		intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);
		// The course detail opens on tab 1 with the search page's coupon and point checks.
		intent.putExtra("startTab", 1);
		intent.putExtra("couponCheck", f.checkCouponUse());
		intent.putExtra("pointCheck", f.checkPointUse());

		startActivityForResult(intent, REQUEST_OTHER);
	}

	/**
	 * Pushの追加情報のtypeに応じて遷移する
	 */
	private void fcmProcess() {
		// mIsTopPush starts true, and every type that leaves the top page clears it; "3", "9" and
		// "10" keep it. Malformed JSON or a missing type throws into the catch and is recorded.
		mIsTopPush = true;
		if (!StringUtil.isEmpty(mPushAdditional)) {
			Gson gson = new Gson();
			try {
				final PushModalDto pushModalDto = gson.fromJson(mPushAdditional, PushModalDto.class);
				switch (pushModalDto.type) {
					case "6":
					case "5":
						mIsTopPush = false;
						transitClubList(pushModalDto, "0", "0");
						break;
					case "2":
						mIsTopPush = false;
						transitTicket();
						break;
					case "7":
						mIsTopPush = false;
						startNewPlanList(false);
						break;
					case "3":
						pushModal(pushModalDto);
						break;
					case "4":
						mIsTopPush = false;
						transitWebView(pushModalDto.webViewUrl);
						break;
					case "8":
						mIsTopPush = false;
						transitClubDetail(pushModalDto);
						break;
					case "9":
						mViewPager.setCurrentItem(1, false);
						break;
					case "10":
						mViewPager.setCurrentItem(2, false);
						break;
				}
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}

	private void goToCouponList() {
		// Keeps the update dialog away, and passes the data URI of the intent that started this
		// activity.
		mUpdateVersionDialogShow = false;
		Intent intent = new Intent(this, CouponListActivity.class)
				.setData(getIntent().getData());
		startActivityForResult(intent, REQUEST_OTHER);
	}

	@Override
	public void setPoint() {
		// ポイント画面をブラウザで開く
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(
				getString(R.string.top_siteCatalystWrapper_point_error_label));
		// The point screen opens outside the app.
		Uri relMgrUri = Uri.parse( WsSettings.getReqponFrontDomain(this) +"/member/relMgrPtSel" +"?siteCd=JGF");
		Intent intent = new Intent(Intent.ACTION_VIEW, relMgrUri );
		startActivityForResult(intent, REQUEST_OTHER);
	}

	@Override
	public void clickImportantInformation(java.lang.String url, boolean browser) {
		// お知らせのURLが指定されている場合はブラウザまたはWebViewで表示
		if(StringUtil.isNotEmpty(url)) {
			// An empty URL is ignored; browser true opens it outside the app.
			if(browser) {
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), REQUEST_OTHER);
			}
			else {
				WebPageActivity.Param param = new WebPageActivity.Param();
				param.url = url;
				startActivityForResult(new Intent(this, WebPageActivity.class).putExtra(WebPageActivity.Param.class.getCanonicalName(), param), REQUEST_OTHER);
			}
		}
	}

	private void reflectFetchData() {
		// Saves the unread notice numbers first, so checkInformationCount at the end sees them.
		NotificationInfoUtils.saveMidoku(this);
		ImportantInformationDto importantInformation = FirebaseRemoteConfigUtil.getImportantInformation(FirebaseRemoteConfig.getInstance());
		MiddleInformationDto middleInformation = FirebaseRemoteConfigUtil.getMiddleInformation(FirebaseRemoteConfig.getInstance());
		UpdateVersionDto updateVersion = FirebaseRemoteConfigUtil.getUpdateVersion(FirebaseRemoteConfig.getInstance());
		ArrayList<CampaignDto> list = FirebaseRemoteConfigUtil.getCampaignInfo(FirebaseRemoteConfig.getInstance());
		//アップデートの通知チェック
		if(!mNotificationUtilTimeOut){
			// The first call enables clicks. When the update check is false, it records the
			// first-notice flag on a launch that filled the master database and runs the inherited
			// flag update.
			mNotificationUtilTimeOut = true;
			if(!NotificationInfoUtils.check(updateVersion)){
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
				// 起動時まだ通知を設定していない場合だけ
				if (!mFirstStart && !preferences.getBoolean("FirstIntroductionNotify",false)){
					preferences.edit().putBoolean("FirstIntroductionNotify", true).apply();
				}
				reviewApplicationFlag();
			}
		}
		// サーバから受け取ったデータを画面に反映
		golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_IMPORTANT_INFORMATION_LAYOUT ,importantInformation, null);
		golfCourseFragmentControl(GOLF_COURSE_FRAGMENT_MIDDLE_INFORMATION_LAYOUT, middleInformation, null);
		// キャンペーン情報を反映
		if (list == null) {
			// With no campaign list in remote config, the stored campaigns are shown. Otherwise
			// CampaignTask builds them and reports back through setViewCampaign.
			setViewCampaign(new CampaignDao(this));
		} else {
			SettingDto settingDto = new SettingDto();
			settingDto.campaignList = list;
			new CampaignTask(this, this).execute(settingDto);
		}
		// The update dialog may appear only while mUpdateVersionDialogShow is true.
		new FirebaseRemoteConfigUpdateUtils(this,mUpdateVersionDialogShow).showDialog();
		// お知らせ件数取得
		checkInformationCount();
	}

	private void checkNotificationPermission() {
		// 通知権限
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
		// Requests a single permission, only when it is not yet granted.
		List<java.lang.String> permissionList = new ArrayList<>();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.POST_NOTIFICATIONS);
		}
		if (!permissionList.isEmpty()) {
			ActivityCompat.requestPermissions(this, permissionList.toArray(new java.lang.String[]{}), REQUEST_POST_NOTIFICATIONS_PERMISSIONS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, java.lang.String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(Arrays.asList(permissions).contains(Manifest.permission.POST_NOTIFICATIONS)){
			// grantResults[0] is read as the notification answer because that is the only
			// permission requested here.
			SiteCatalystWrapper.getInstance(getApplication()).trackActionPushNotificationAnswer(grantResults[0] == PackageManager.PERMISSION_GRANTED);
		}
	}

	/**
	 * アプリケーションがバックグランドの時
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onApplicationStop() {
		// Runs when the whole app goes to the background; onRestart measures the time away from
		// the seconds stored here.
		backgroundStartTime = System.currentTimeMillis() / 1000;
		// Uses the login state of the last snapshot, not the current one.
		if (isLoginFlag) {
			callOnetimeTokenApi();
		}
	}

	/**
	 * ワンタイムトークン取得APIを呼び出します。
	 */
	public void callOnetimeTokenApi(){
		if(mOnetimeTokenRequestTask != null) {
			mOnetimeTokenRequestTask.cancel(true);
			mOnetimeTokenRequestTask = null;
		}
		if(ApplicationUtil.isNetworkConnected(this) == false) {
			return;
		}
		OnetimeTokenWsRequestDto dto = new OnetimeTokenWsRequestDto();
		dto.accessToken = CipherAccessTokenUtils.get(this);
		mOnetimeTokenRequestTask = new OnetimeTokenRequestTask(this, this);
		mOnetimeTokenRequestTask.execute(dto);
	}

	@Override
	public void onetimeTokenRequest(OnetimeTokenWsResponseDto result) {
		// A null result, HTTP errors and statuses other than OK end the chain quietly.
		if(result == null || result.statusCode >= 400 || ! result.status.equals("OK") ){
			return;
		}
		callConsiderListRegisterApi(result.mOnetimeTokenDto.onetimeToken);
	}

	/**
	 * 考えたいプラン登録APIを呼び出します。
	 */
	private void callConsiderListRegisterApi(java.lang.String onetimeToken){
		if(mConsiderListRegisterTask != null) {
			mConsiderListRegisterTask.cancel(true);
			mConsiderListRegisterTask = null;
		}
		if(ApplicationUtil.isNetworkConnected(this) == false) {
			return;
		}
		ConsiderListRegisterRequestDto dto = new ConsiderListRegisterRequestDto();
		// APIKEY
		dto.key = WsTaskUtil.getApiKey(this);
		// アクセストークン
		dto.accessToken = CipherAccessTokenUtils.get(this);
		//ワンタイムトークン
		dto.onetimeToken = onetimeToken;
		//考えたいプラン
		dto.considerList = mConsiderListDao.findAll();
		//考えたいプラン登録APIへリクエスト
		mConsiderListRegisterTask = new ConsiderListRegisterRequestTask(this,this);
		// Uploads every stored compare-list row; the response is not used.
		mConsiderListRegisterTask.execute(dto);
	}

	/**
	 * お近くで探すボタンタップ
	 */
	@Override
	public void searchMapButtonOnClick() {
		// お近くゴルフ場を探すボタンクリック時
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(
				getString(R.string.top_siteCatalystWrapper_search_map_button_label));
		SiteCatalystWrapper.getInstance(getApplication()).trackActionSearchMapBtnTopPatternA();
		// The condition is rebuilt from history first, then the list opens in map mode.
		setPassOverParameter(null);
		Intent intent = new Intent(this, ClubListActivity.class);
		// The current search conditions go along under ClubSearchDto's canonical class name.
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
		intent.putExtra("isSearchMap", "1");
		startActivityForResult(intent, REQUEST_OTHER);
	}


	/**
	 * 複数場所での検索ボタンを押された
	 */
	@Override
	public void multiplePlaceSearchButtonOnClick(java.lang.String couponCheck, java.lang.String pointCheck) {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionMultiplePlaceSearch();
		Intent intent = new Intent(this,MultiplePlaceSearchActivity.class);
		intent.putExtra("couponCheck", couponCheck);
		intent.putExtra("pointCheck",pointCheck);
		startActivityForResult(intent,REQUEST_OTHER);
	}

	@Override
	public AccountDto checkRevocation() {
		// Returns the field as it is; onCreate always sets it.
		return mRevocationDto != null ? mRevocationDto : null;
	}

	/**
	 * 初回アクセスウィンドウを開く
	 */
	private void openFirstVisit(){
		// Posted so that it runs after layout. It is shown once, guarded by a stored flag.
		mBottomNavigationView.post(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TopActivity.this);
				boolean is_top_consider_list = sharedPreferences.getBoolean("is_top_consider_list", false);
				if (!is_top_consider_list) {
					createFirstVisitLayout();
				}
			}
		});
	}

	/**
	 * スコアバッジを開く
	 */
	private void openBadge(){
		mBottomNavigationView.post(new Runnable() {
			@Override
			public void run() {
				// Skipped while the score page is showing.
				if(mViewPager.getCurrentItem()!=2)createScoreBadgeLayout();
			}
		});
	}

	/**
	 * 初めて考えたいプランを初回アクセスWindow
	 */
	private void createFirstVisitLayout(){
		// 初回アクセスフラグを保存
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag is saved first, so the overlay never shows twice.
		sharedPreferences.edit().putBoolean("is_top_consider_list", true).apply();
		final int[] location = new int[2];
		final int[] locationScreen = new int[2];
		View bottomNavigation = (View)findViewById(R.id.consider_list_bottom_navigation);
		bottomNavigation.getLocationInWindow(location);
		View toolar = (View)findViewById(R.id.tool_bar);
		toolar.getLocationOnScreen(locationScreen);
		int x = location[0];
		int bottomNavigationHeight = bottomNavigation.getMeasuredHeight();
		// The bubble is centred on the compare-list tab, less √2/2 of its width, the half-diagonal
		// of a square. Example: icon width 20 px gives 14; tab x 400 and width 200 give 400 + 100
		// − 14 = 486. Subtracting dipToPx(-2) adds 2 dp, 4 px at density 2, giving 490.
		int bottomNavigationWidth = bottomNavigation.getMeasuredWidth();
		// レイアウトの現在のレイアウトパラメータ
		RelativeLayout.LayoutParams firstVisitLayoutparames = (RelativeLayout.LayoutParams)mConsiderListFirstVisitLayout.getLayoutParams();
		// 座標移動
		firstVisitLayoutparames.bottomMargin = bottomNavigationHeight;
		// レイアウトのレイアウトパラメータを変更する
		mConsiderListFirstVisitLayout.setLayoutParams(firstVisitLayoutparames);
		// 現在のレイアウトパラメータを放り込む
		RelativeLayout.LayoutParams firstVisitIconparames = (RelativeLayout.LayoutParams)mFirstVisitBubble.getLayoutParams();
		//  ルートポイントを計算
		int halfDiagonal = (int) ((Math.sqrt(2d)*firstVisitIconparames.width/2d));

		// 座標移動
		firstVisitIconparames.leftMargin = x+bottomNavigationWidth/2-halfDiagonal-DisplayUtils.dipToPx(this,-2);
		// レイアウトのレイアウトパラメータを変更する
		mFirstVisitBubble.setLayoutParams(firstVisitIconparames);
		mFirstVisitBubble.setVisibility(View.VISIBLE);
		mConsiderListFirstVisitLayout.setVisibility(View.VISIBLE);
		mTransBackGround.setVisibility(View.VISIBLE);
	}

	private void closeFirstVisit(){
		mFirstVisitBubble.setVisibility(View.GONE);
		mConsiderListFirstVisitLayout.setVisibility(View.GONE);
		mTransBackGround.setVisibility(View.GONE);
	}

	/**
	 * スコア登録バッジを表示
	 */
	private void createScoreBadgeLayout(){
		final int[] locationScore = new int[2];
		final int[] location = new int[2];

		View bottomNavigation = (View)findViewById(R.id.score_bottom_navigation);
		bottomNavigation.getLocationInWindow(locationScore);
		View toolar = (View)findViewById(R.id.tool_bar);
		toolar.getLocationOnScreen(location);
		int x = locationScore[0];
		int bottomNavigationHeight = bottomNavigation.getMeasuredHeight();
		// The badge's bottom margin is four fifths of the tab height: 120 px gives 96. The label
		// is centred on the score tab, then moved left by 50 dp: x 200, width 200 and density 2
		// give 300 − 100 = 200.
		int bottomNavigationWidth = bottomNavigation.getMeasuredWidth();
		// スコアバッジのレイアウトの現在のレイアウトパラメータを取得する
		RelativeLayout.LayoutParams badgeParams = (RelativeLayout.LayoutParams) mTodayScoreRegisterLayout.getLayoutParams();
		// 座標移動
		badgeParams.bottomMargin = bottomNavigationHeight*4/5;
		// スコアバッジのレイアウトのレイアウトパラメータを変更する
		mTodayScoreRegisterLayout.setLayoutParams(badgeParams);

		// テキストの現在のレイアウトパラメータをとってくる
		RelativeLayout.LayoutParams todayScoreRegisterLayoutParame = (RelativeLayout.LayoutParams)mTodayScoreRegisterLabel.getLayoutParams();
		// 座標移動
		todayScoreRegisterLayoutParame.leftMargin=x+bottomNavigationWidth/2-DisplayUtils.dipToPx(this,50);
		// テキストのレイアウトのレイアウトパラメータを変更する
		mTodayScoreRegisterLabel.setLayoutParams(todayScoreRegisterLayoutParame);
		mTodayScoreRegisterLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 投票数を取得します
	 */
	public void callRatingNewVoteCountApi(){
		// Sends the stored rating history. Only an OK response updates mNewVoteCount, which my
		// page and settings receive.
		if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) { // ネット接続なし
			return;
		}
		if(mRatingNewVoteCountRequestTask != null) {
			mRatingNewVoteCountRequestTask.cancel(true);
			mRatingNewVoteCountRequestTask = null;
		}
		RatingNewVoteCountRequestDto dto = new RatingNewVoteCountRequestDto();
		// APIKEY
		dto.key= WsTaskUtil.getApiKey(this);
		// アクセストークン
		dto.accessToken = CipherAccessTokenUtils.get(this);
		//評価履歴
		dto.ratingHistory = mRatingHistoryDao.findAll();
		// 件数取得リクエスト
		mRatingNewVoteCountRequestTask = new RatingNewVoteCountRequestTask(this,this);
		mRatingNewVoteCountRequestTask.execute(dto);
	}

	@Override
	public void ratingNewVoteCountResponse(RatingNewVoteCountResponseType result) {
		if(isFinishing()){return;}
		if(result != null && "OK".equals(result.status)){
			mNewVoteCount = result.newVoteCnt;
		}
	}

    private void doReserveDetailRequest(java.lang.String reserveId) {
        // The progress view stays up until reserveDetailWsResponse hides it.
        findViewById(R.id.progress_reading).setVisibility(View.VISIBLE);
        ReserveDetailWsRequestDto reserveDetailWsRequestDto = new ReserveDetailWsRequestDto();
        reserveDetailWsRequestDto.reserveId = reserveId;

        reserveDetailWsRequestDto.accessToken = mAuthWsResponseDto.accessToken;

        if (mReserveDetailRequestTask != null) {
            mReserveDetailRequestTask.cancel(true);
            mReserveDetailRequestTask = null;
        }

        mReserveDetailRequestTask = new ReserveDetailRequestTask(this, this);
        mReserveDetailRequestTask.execute(reserveDetailWsRequestDto);
    }

    @Override
    public void reserveDetailWsResponse(RetroFitWsResponseDto apiResponse) {
        if (isFinishing()) {
            return;
        }

        findViewById(R.id.progress_reading).setVisibility(View.GONE);
        if (apiResponse != null) {
            if (apiResponse.statusCode >= 400) {
                showDialogStatusCode(apiResponse.statusCode);
            } else if (apiResponse.status.equals("OK")) {
                if (mReserveDetailCassetteDao == null) {
                    mReserveDetailCassetteDao = new ReserveDetailCassetteDao(this);
                }
                // Shares only when the response reports results and a stored detail is found.
                if (apiResponse.resultsAvailable > 0){
                    // 取得データを読み込む
                    ReserveDetailDto reserveDetailDto = mReserveDetailCassetteDao.getReserveDetailDto();
                    if (reserveDetailDto != null) {
                        shareReserveText(reserveDetailDto);
                    }
                }

            } else if ("AUTH_FAILED".equals(apiResponse.status)) {
                // ログイン画面に戻る。
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
                clearCookie();
                login();
            } else {
                showDialogStatusCode(apiResponse.statusCode);
            }
        }
    }

    private void shareReserveText(ReserveDetailDto reserveDetail) {
        // NORMAL opens a share chooser with a subject. The "LINE" kind opens a share URL, MAIL a
        // mailto: compose screen, and SMS a smsto: screen.
        if ("NORMAL".equals(shareButtonType)) {// 共有をタップ時
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, TemplateStringUtils.shareReserveText(WsSettings.getSiteDomain(this), reserveDetail));
            // The subject is the play date formatted as "yyyy年M月d日(E)", followed by a string
            // resource.
            intent.putExtra(Intent.EXTRA_SUBJECT, JGFDateUtils.format(JGFDateUtils.parse(reserveDetail.ymd, "yyyyMMdd"), "yyyy年M月d日(E)") + getResources().getString(R.string.mail_subject_reserve_info));
            startActivity(Intent.createChooser(intent, null));
        } else if ("LINE".equals(shareButtonType)) {// LINEをタップ時
            try {
                // URLEncoder uses form encoding, so spaces become '+'.
                java.lang.String shareText = URLEncoder.encode(TemplateStringUtils.shareReserveText(WsSettings.getSiteDomain(this), reserveDetail), "UTF-8");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                StringBuilder uriBuilder = new StringBuilder("https://line.me/R/share?");
                uriBuilder.append("text=").append(shareText);
                intent.setData(Uri.parse(uriBuilder.toString()));
                startActivity(intent);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else if ("MAIL".equals(shareButtonType)) {// メールをタップ時
            java.lang.String shareText = TemplateStringUtils.shareReserveText(WsSettings.getSiteDomain(this), reserveDetail);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);

            // mailto: with no address leaves the recipient to the user.
            intent.setData(Uri.parse("mailto:"));

            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.putExtra(Intent.EXTRA_SUBJECT, JGFDateUtils.format(JGFDateUtils.parse(reserveDetail.ymd, "yyyyMMdd"), "yyyy年M月d日(E)")
                    + getResources().getString(R.string.mail_subject_reserve_info));
            startActivity(intent);
        } else if ("SMS".equals(shareButtonType)) {// SMSをタップ時
            java.lang.String shareText = TemplateStringUtils.shareReserveText(WsSettings.getSiteDomain(this), reserveDetail);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:"));
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(intent);
        }
    }

    @Override
    public void doLogin() {
        setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
        clearCookie();
        login();
    }

    @Override
    public void doShowDialogStatusCode(int statusCode) {
        showDialogStatusCode(statusCode);
    }

    @Override
    public void doShowDialogFragment(int dialogKbn) {
        showDialogFragment(dialogKbn);
    }

    @Override
    public void doClearCookie() {
        clearCookie();
    }

    @Override
    public boolean questionnaireErrorCheck() {
        // Returns false when the active network has internet capability. Otherwise it shows the
        // network dialog and returns true.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
        boolean isNetworkConnected = capabilities != null;
        if (isNetworkConnected && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return false;
        }

        showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
        return true;
    }

    @Override
    public void doCouponCount() {
        // When logged in, the badge is updated when the floating coupon response arrives;
        // otherwise it is hidden at once.
        if (super.loginStatus()) {
            callFloatingCouponApi();
        } else {
            BadgeDrawable badge = mBottomNavigationView.getOrCreateBadge(R.id.my_page_bottom_navigation);
            badge.setVisible(false);
        }
    }

    private void setMyPageBudge(java.lang.String couponCount) {
        // Example: "3" with mCouponCountFlg true shows the badge, while "0" hides it.
        int count = Integer.parseInt(couponCount);
        BadgeDrawable badge = mBottomNavigationView.getOrCreateBadge(R.id.my_page_bottom_navigation);
        if (count > 0 && mCouponCountFlg) {
            badge.setVisible(true);
            int marginLength = (int)getResources().getDimension(R.dimen.margin_6dp);
            badge.setHorizontalOffset(marginLength);
            badge.setVerticalOffset(marginLength);
            badge.setBackgroundColor(getColor(R.color.golf_red2));

        } else {
            badge.setVisible(false);
        }
    }

    private void setScoreBudge(ArrayList<ReserveContentsDto> contentsDto) {
        // The flag is set at once, so later lists skip this check even when nothing is booked
        // today. The first reservation dated today decides, and the loop stops there. Example:
        // scoreKbn "1" shows the badge, "2" does not.
        isScoreRegisterFlg = true;
        for (ReserveContentsDto reserve : contentsDto) {
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMdd");
            // 予約日
            LocalDate ymd = LocalDate.parse(reserve.ymd, dtf);
            // 現在日付
            LocalDate today = LocalDate.now();

            // 予約日と現在日付が等しい予約のみの情報にバッチを装飾
            if (!today.isEqual(ymd)) {
                continue;
            }

            // 予約日と現在日付が等しい予約が登録済みの場合、バッチを装飾しない
            if (!"2".equals(reserve.scoreKbn)) {
                openBadge();
                SiteCatalystWrapper.getInstance(getApplication()).trackTopScoreLabelView();
            }

            break;
        }

    }

    @Override
    public void pushConsiderDate(TextView considerYMD, ConsiderPlanListFragment considerPlanListFragment) {
        // トラッキング送信
        SiteCatalystWrapper.getInstance(getApplication()).trackActionConsiderChangeDate();
        mConsiderDateText = considerYMD;
        mConsiderPlanListFragment = considerPlanListFragment;
        btnConsiderDateList();
    }

    public void btnConsiderDateList() {
        createConsiderList();

        // When the fragment has no selected plans for its date, that date gets an entry with count
        // "0" so it still appears. The list is then sorted newest first.
        if (mConsiderYmd != null && mPlanDetailIdList.isEmpty()) {
            ConsiderListPageDto considerData = new ConsiderListPageDto();
            considerData.considerCount = "0";
            considerData.searchDate = mConsiderYmd;

            considerList.add(considerData);
            considerList.sort((a, b) -> {
                // 降順に
                return Objects.requireNonNull(b.searchDate).compareTo(Objects.requireNonNull(a.searchDate));
            });
        }

        List<java.lang.String> considerDatelist = new ArrayList<>();

        // Row 0 is "すべて" ("all"); the dates follow from row 1.
        considerDatelist.add(0, "すべて");

        int oldIndex = 1;
        for (ConsiderListPageDto path : considerList) {
            considerDatelist.add(oldIndex++, JGFDateUtils.format(JGFDateUtils.parse(path.searchDate, "yyyyMMdd"), "yyyy/MM/dd(E)"));
        }

        // The checked row is 0 for "all", otherwise the 1-based position of the shown date. If
        // that date is missing from the list, the count runs to the list size, which selects the
        // last row.
        int checkValue = 0;

        if (!mConsiderDateText.getText().equals("すべて")) {
            Date formattedDate = JGFDateUtils.parse(mConsiderDateText.getText().toString(), "yyyy/MM/dd(E)");
            for (ConsiderListPageDto path : considerList) {
                checkValue++;
                if (JGFDateUtils.format(formattedDate, "yyyyMMdd").equals(path.searchDate)) {
                    break;
                }
            }
        }
        dialogFragment = AbstractDialogFragment.newInstance(this);

        dialogFragment.setTitle("比較リスト日付一覧")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(2)
                .setContents(considerDatelist, checkValue)
                .setItemClickListener(1, this)
                .setCanceledOnTouchOutside(true)
                .showDialog(getSupportFragmentManager());
    }

    public void createConsiderList() {
        // Takes up to 30 distinct dates, drops past ones, and counts the plans for each remaining
        // date.
        List<java.lang.String> listTmp = mConsiderListDao.findDistinctSearchDateByLimit("30");
        considerList = new ArrayList<>();

        if (!CollectionUtils.isEmpty(listTmp)) {
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMdd");
            LocalDate now = LocalDate.now();
            // 過去日を除外
            listTmp.removeIf(d -> {
                LocalDate ymdTarget = LocalDate.parse(d, dtf);
                return ymdTarget.isBefore(now);
            });
            int position = 0;
            for (java.lang.String d : listTmp) {
                ConsiderListPageDto considerData = new ConsiderListPageDto();
                considerData.searchDate = d;
                considerData.considerCount = java.lang.String.valueOf(mConsiderListDao.findCountBySearchDate(d));
                considerList.add(position++, considerData);
            }
        }
    }

    @Override
    public void onDialogItemClick(int type, int position) {
        // Type 1 is the listener id that btnConsiderDateList gives the date dialog.
        if (type == 1) {
            dialogFragment.dismiss();
            switch (position) {
                case 0:
                    mConsiderDateText.setText("すべて");
                    allConsiderPlanList();
                    break;
                default:
                    // 日付は先頭の「すべて」の後ろに並ぶ
                    if (position >= 1 && position <= considerList.size()) {
                        dateConsiderPlanList(position - 1);
                    }
                    break;
            }
        }
    }

    public void allConsiderPlanList() {
        mConsiderPlanListFragment.createConsiderList(true);
    }

    // Builds the date's "club:plan" pairs and asks the fragment to load them with true;
    // receiveConsiderListDate passes false.
    public void dateConsiderPlanList(int considerCount) {
        ConsiderListDto mConsiderList = new ConsiderListDto();
        List<java.lang.String> clubIdAndPlanDetailIdPair = new ArrayList<>();

        //yyyy/MM/dd(E)　形式に修正
        Date formattedDate = JGFDateUtils.parse(considerList.get(considerCount).searchDate, "yyyyMMdd");
        mConsiderDateText.setText(JGFDateUtils.format(formattedDate, "yyyy/MM/dd(E)"));
        ArrayList<java.lang.String> clubIdList = mConsiderListDao.findClubIdBySearchDate(considerList.get(considerCount).searchDate);
        ArrayList<java.lang.String> planDetailIdLList = mConsiderListDao.findPlanDetailIdBySearchDate(considerList.get(considerCount).searchDate);

        for (int i = 0; i < clubIdList.size(); i++) {
            clubIdAndPlanDetailIdPair.add(clubIdList.get(i) + ":" + planDetailIdLList.get(i));
        }
        java.lang.String if_plan_master = StringUtil.join(clubIdAndPlanDetailIdPair, ",");
        mConsiderList.searchDate = considerList.get(considerCount).searchDate;
        mConsiderList.clubIdAndPlanDetailIdPair = if_plan_master;
        mConsiderList.planDetailIdList = planDetailIdLList;
        mConsiderPlanListFragment.callConsiderPlanApiCoroutines(mConsiderList, true);
    }

    @Override
    public void pushStartReserve(java.lang.String urlStr, CalendarDto calendarDto, java.lang.String ymd) {
        // The query is appended without a separator, so the formatted urlStr must end where a
        // query parameter can start.
        java.lang.String protocol = WsSettings.getApiProtocol(getApplicationContext());
        java.lang.String url = MessageFormat.format(urlStr, WsSettings.getSiteDomain(this));
        java.lang.String clubId = calendarDto.clubId;
        java.lang.String planDetailId = calendarDto.planDetailId;

        Intent intent = new Intent(this, WebPageActivity.class);
        WebPageActivity.Param extra = new WebPageActivity.Param();
        extra.url = protocol + url + "clubId=" + clubId + "&detailId=" + planDetailId + "&ymd=" + ymd;
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), extra);
        startActivity(intent);
    }

	@Override
	public  void pushAddress( String address ,  String comment){
		// Builds "geo:A,C?q=A,C" from the two arguments, and starts it only when some app can
		// handle it.
		String geoStr = "geo:" + address + "," + comment + "?q="+ address + "," + comment;
		Uri geo = Uri.parse(geoStr);

		Intent intent = new Intent(Intent.ACTION_VIEW, geo);
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}


	////////  コース詳細画面に遷移する際に必要な情報を渡してから画面遷移する  ///////
	///////////  評価欄を選択した状態で開く ////////////////////
	@Override
	public void confirmRating(String CampCode, String CampName, int position, String imagePath, String golfScoreSummaryTotalEvaluation, String comment) {

		// Opens course detail on tab 3 without waiting for a result; the last argument becomes
		// urlCd.
		Intent intent = new Intent(TopActivity.this, CourseDetailActivity.class);

		CourseListDto courseListDto = new CourseListDto();

		courseListDto.urlCd = comment;
		courseListDto.clubId = CampCode;
		courseListDto.clubName = CampName;
		courseListDto.path = imagePath;
		courseListDto.score = golfScoreSummaryTotalEvaluation;

		intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);
		intent.putExtra("startTab", 3);
		startActivity(intent);
	}

	@Override
	public void confirmClub(String CampCode, String CampName, int position, String imagePath, String golfScoreSummaryTotalEvaluation, String url) {
		// Opens course detail on tab 0 under REQUEST_COURSE_DETAIL.
		Intent intent = new Intent(TopActivity.this, CourseDetailActivity.class);

		CourseListDto courseListDto = new CourseListDto();

		courseListDto.urlCd = url;
		courseListDto.clubId = CampCode;
		courseListDto.clubName = CampName;
		courseListDto.path = imagePath;
		courseListDto.score = golfScoreSummaryTotalEvaluation;

		intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);
		intent.putExtra("startTab", 0);
		startActivityForResult(intent, REQUEST_COURSE_DETAIL);
	}

	@Override
	@SuppressWarnings("unused")
	public void allShareSiteCatalyst() {
		SiteCatalystWrapper.getInstance(getApplication()).trackShareAllPlanFromConsider();
	}


	@Override
	@SuppressWarnings("unused")
	public void saveResponse(ConsiderListResponseType responseType, List<String> planDetailIdList, boolean allCheck, List<Integer> measureList, String searchYmd) {
		// The fragment keeps its compare-list state here, where the receivers and the date dialog
		// read it.
		mConsiderListResponseType = responseType;
		mPlanDetailIdList = planDetailIdList;
		mAllCheck = allCheck;
		mMeasureList = measureList;
		mConsiderYmd = searchYmd;
	}

	@Override
	@SuppressWarnings("unused")
	public void saveConsiderList(ConsiderListResponseType considerListResponseType) {
		mConsiderListResponseType = considerListResponseType;
	}

	@Override
	@SuppressWarnings("unused")
	public void saveAllConsiderList(ConsiderListResponseType considerListResponseType) {
		mAllConsiderListResponseType = considerListResponseType;
	}

	@Override
	@SuppressWarnings("unused")
	public void savePlanDetailIdList(List<String> planDetailIdList) {
		mPlanDetailIdList = planDetailIdList;
	}

	@Override
	@Nullable
	@SuppressWarnings("unused")
	public ConsiderListResponseType getSaveResponse() {
		return mConsiderListResponseType;
	}

	@Override
	@Nullable
	@SuppressWarnings("unused")
	public List<String> getSavePlanDetailIdList() {
		return mPlanDetailIdList;
	}

	@Override
	@SuppressWarnings("unused")
	public boolean getSaveAllCheck() {
		return mAllCheck;
	}

	@Override
	@Nullable
	@SuppressWarnings("unused")
	public List<Integer> getSaveMeasureList() {
		return mMeasureList;
	}

	@Override
	@Nullable
	@SuppressWarnings("unused")
	public String getSaveSearchYmd() {
		return mConsiderYmd;
	}

	/**
	 * 検討リストのプラン削除はローカルデータから削除します。
	 *
	 * @param playDate     プレー年月日。
	 * @param planDetailId プラン詳細ID。
	 */
	@Override
	@SuppressWarnings("unused")
	public void deleteConsiderListPlan(String playDate, String planDetailId) {
		// The id list loses every entry with this plan id. The two response lists lose only
		// entries that match both the plan id and the play date.
		mPlanDetailIdList.removeIf(planDetail -> planDetail.equals(planDetailId));
		mConsiderListResponseType.mComparisonInfoDtoList.removeIf(info -> planDetailId.equals(info.plan.planDetailId) && playDate.equals(info.playDate));
		mAllConsiderListResponseType.mComparisonInfoDtoList.removeIf(info -> planDetailId.equals(info.plan.planDetailId) && playDate.equals(info.playDate));
	}

	@Override
	public boolean allConsiderPlanSizeCheck() {
		// False when the full list is empty.
		return !mAllConsiderListResponseType.mComparisonInfoDtoList.isEmpty();
	}

	// <editor-fold defaultstate="collapsed" desc="検討リストイベント">

	/**
	 * 検討リストイベントを登録します。
	 */
	@SuppressWarnings("unused")
	public void considerListEvent() {
		// Both actions are local broadcasts; onDestroy unregisters the two receivers.
		LocalBroadcastManager.getInstance(this).registerReceiver(mConsiderAddPlanReceiver, new IntentFilter("CONSIDER_PLAN_ADD_EVENT"));
		LocalBroadcastManager.getInstance(this).registerReceiver(mConsiderDeletePlanReceiver, new IntentFilter("CONSIDER_PLAN_DELETE_EVENT"));
	}

	/**
	 * 検討リスト日別データを受け取ります。
	 */
	private void receiveConsiderListDate() {
		// Builds the "club:plan" pairs for mConsiderYmd from the two index-paired queries.
		ConsiderListDto considerListDto = new ConsiderListDto();

		// クラブIDを探す
		ArrayList<String> clubIdList = new ArrayList<>();
		ArrayList<String> clubIdSearch = mConsiderListDao.findClubIdBySearchDate(mConsiderYmd);

		// プランIDを探す
		ArrayList<String> planDetailIdList = mConsiderListDao.findPlanDetailIdBySearchDate(mConsiderYmd);

		// クラブID:プランIDに成形
		for (int i = 0; i < clubIdSearch.size(); i++) {
			clubIdList.add(clubIdSearch.get(i) + ":" + planDetailIdList.get(i));
		}

		// クラブIDとプランIDの成形をカンマ区切りで文字列化
		String clubIdAndPlanDetailId = StringUtil.join(clubIdList, ",");

		considerListDto.searchDate = mConsiderYmd;
		considerListDto.clubIdAndPlanDetailIdPair = clubIdAndPlanDetailId;
		considerListDto.planDetailIdList = planDetailIdList;
		// false here, where dateConsiderPlanList passes true.
		mConsiderPlanListFragment.callConsiderPlanApiCoroutines(considerListDto, false);
	}

	private void allConsiderListChange() {
		// Merges the current date's list into the full list. Plans already in the full list for
		// mConsiderYmd are dropped from a copy, the rest are added when not already contained, and
		// the result is sorted by play date, newest first. Example: full has p1 on D, current has
		// p1 and p2, so only p2 is added.
		List<ComparisonInfoDto> removeList = new ArrayList<>();

		// 検討リストのミュータブルなコピーを作成する
		List<ComparisonInfoDto> currentList = new ArrayList<>(mConsiderListResponseType.mComparisonInfoDtoList);

		// 全検討リストに存在する当日のプランを探す
		for (ComparisonInfoDto response : mAllConsiderListResponseType.mComparisonInfoDtoList) {
			if (mConsiderYmd.equals(response.playDate)) {
				for (ComparisonInfoDto considerResponse : currentList) {
					// プラン詳細IDが一致した場合、削除リストに追加する
					if (Objects.requireNonNull(response.plan.planDetailId).equals(considerResponse.plan.planDetailId)) {
						removeList.add(considerResponse);
					}
				}
			}
		}

		// 削除リストのプランをコピーから消す
		for (ComparisonInfoDto response : removeList) {
			// Removal is by identity, not equals(). removeList holds the very objects taken from
			// currentList, so only those elements go, even if ComparisonInfoDto defines its own
			// equality.
			currentList.removeIf(s -> s == response);
		}

		// 残ったプランのうち全検討リストに無いものを追加する
		for (ComparisonInfoDto response : currentList) {
			// contains relies on equals, unlike the identity removal above.
			if (!mAllConsiderListResponseType.mComparisonInfoDtoList.contains(response)) {
				mAllConsiderListResponseType.mComparisonInfoDtoList.add(response);
			}
		}

		// プレー日の降順に並べ替える
		mAllConsiderListResponseType.mComparisonInfoDtoList.sort((o1, o2) -> Objects.requireNonNull(o2.playDate).compareTo(Objects.requireNonNull(o1.playDate)));
	}

	// </editor-fold>

	/**
	 * 検討リストが空の表示を計測します。
	 */
	@Override
	@SuppressWarnings("unused")
	public void setEmptyLayoutSiteCatalyst() {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionShowConsiderEmpty();
	}

	/**
	 * 最終検索が空の表示を計測します。
	 */
	@Override
	@SuppressWarnings("unused")
	public void lastSearchEmptySiteCatalyst() {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionConsiderLastSearchEmpty();
	}

	/**
	 * 最終検索の表示を計測します。
	 */
	@Override
	@SuppressWarnings("unused")
	public void lastSearchSiteCatalyst() {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionConsiderLastSearch();
	}

	/**
	 * 別プランの追加を計測します。
	 */
	@Override
	@SuppressWarnings("unused")
	public void addAnotherPlanSiteCatalyst() {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionConsiderAddAnotherPlan();
	}

	/**
	 * エラーダイアログを表示します。
	 */
	@Override
	@SuppressWarnings("unused")
	public void showErrorDialog() {
		showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
	}

	@SuppressWarnings("unused")
	public void callConsiderListApi(ConsiderListDto considerListDto) {
		// A newer request cancels an older one. When offline, the network dialog shows and nothing
		// is sent.
		if (mConsiderListTask != null) {
			mConsiderListTask.cancel(true);
			mConsiderListTask = null;
		}

		if (!ApplicationUtil.isNetworkConnected(this)) {
			showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
			return;
		}

		ConsiderListWsRequestDto considerListRequestDto = new ConsiderListWsRequestDto();
		considerListRequestDto.clubIdAndPlanDetailIdPair = considerListDto.clubIdAndPlanDetailIdPair;
		considerListRequestDto.date = considerListDto.searchDate;

		mConsiderListTask = new ConsiderListRequestTask(this, this);
		mConsiderListTask.execute(considerListRequestDto);
	}

	@SuppressWarnings("unused")
	@Override
	public void considerListWsResponse(ConsiderListResponseType responseType) {
		// A null response changes nothing.
		if (responseType == null) {
			return;
		}

		createConsiderList();

		// 再度リストの初期化をします。
		if (mPlanDetailIdList != null) {
			// The id list is emptied, then refilled with the plan ids of every date that is still
			// in the future.
			mPlanDetailIdList.clear();
		}

		// 各ページの検索日ごとにプラン詳細IDを集めます。
		if (considerList != null) {
			for (ConsiderListPageDto considerListPageDto : considerList) {
				if (considerListPageDto == null) {
					continue;
				}
				List<String> clubId = mConsiderListDao.findClubIdBySearchDate(considerListPageDto.searchDate);
				List<String> planDetailId = mConsiderListDao.findPlanDetailIdBySearchDate(considerListPageDto.searchDate);
				List<String> clubIdAndPlanDetailIdList = new ArrayList<>();

				// クラブIDとプラン詳細IDがNullの場合リストに加えないようにします。
				for (int i = 0; i < clubId.size(); i++) {
					if (i < planDetailId.size()) {
						String itemClubId = clubId.get(i);
						String itemPlanDetailId = planDetailId.get(i);

						if ((itemClubId != null) && (itemPlanDetailId != null)) {
							clubIdAndPlanDetailIdList.add(itemClubId + ":" + itemPlanDetailId);
						}
					}
				}
				mPlanDetailIdList.addAll(planDetailId);
			}
		}

		// 検討リストに存在する追加日のプランを探す
		List<ComparisonInfoDto> removeList = new ArrayList<>();

		// Response plans whose id already appears in the held list for the added date are dropped;
		// the rest join the held list.
		for (ComparisonInfoDto response : mConsiderListResponseType.mComparisonInfoDtoList) {
			if (mConsiderAllAddYmd.equals(response.playDate)) {
				for (ComparisonInfoDto considerResponse : responseType.mComparisonInfoDtoList) {
					// プラン詳細IDが一致した場合、削除リストに追加する
					if (Objects.requireNonNull(response.plan.planDetailId).equals(considerResponse.plan.planDetailId)) {
						removeList.add(considerResponse);
					}
				}
			}
		}

		// 削除リストのプランをレスポンスから消す
		for (ComparisonInfoDto response : removeList) {
			// Removal is by identity. removeList holds objects taken from responseType's own list, so
			// exactly those entries leave the response.
			responseType.mComparisonInfoDtoList.removeIf(s -> s == response);
		}

		// 残ったプランのうち検討リストに無いものを追加する
		for (ComparisonInfoDto response : responseType.mComparisonInfoDtoList) {
			// Afterwards both response fields refer to one object, so later edits through either
			// field are shared.
			if (!mConsiderListResponseType.mComparisonInfoDtoList.contains(response)) {
				mConsiderListResponseType.mComparisonInfoDtoList.add(response);
			}
		}

		// プレー日の降順に並べ替える
		mConsiderListResponseType.mComparisonInfoDtoList.sort((o1, o2) -> Objects.requireNonNull(o2.playDate).compareTo(Objects.requireNonNull(o1.playDate)));

		// 全検討リストとして保持します。
		mAllConsiderListResponseType = mConsiderListResponseType;
	}

	/// TOPIC作成
	private void subscribeTopic(final String topicName) {

		// Example: account id 42 subscribes to "PUSH_INFO_42", and the outcome is only logged.
		String TOPIC = "PUSH_INFO_" + topicName;
		FirebaseMessaging.getInstance().subscribeToTopic(TOPIC)
				.addOnCompleteListener(task -> {
					String msg = " Subscribed";
					if (!task.isSuccessful()) {
						msg = " Subscribe failed";
					}
					Log.d("tag1", TOPIC + msg);
				});
	}

	private void subscribeWebTopic() {

		// One shared topic, subscribed once per install through the stored flag in onCreate.
		String TOPIC = "pushWeb";
		FirebaseMessaging.getInstance().subscribeToTopic(TOPIC)
				.addOnCompleteListener(task -> {
					String msg = " Subscribed";
					if (!task.isSuccessful()) {
						msg = " Subscribe failed";
					}
					Log.d("pushWeb", TOPIC + msg);
				});


	}

	// Nothing is done with the upload result.
	@SuppressWarnings("unused")
	@Override
	public void considerListRegisterResponse(ConsiderListRegisterResponseType responseType) {
	}

	// Required by the loader interface; no loader data is held here.
	@Override
	public void onLoaderReset(@NonNull Loader<String> loader) {
	}

	// The pager cannot be swiped, so only onPageSelected does any work.
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
}
