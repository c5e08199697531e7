package jp.co.solnevan.jalangolf.activity.top;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.loader.app.LoaderManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.List;
import java.util.Objects;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.debug.DebugLogUtils;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.ds.dao.RatingHistoryDao;
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao;
import jp.co.solnevan.jalangolf.dto.AccountDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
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

/**
 * Top screen with bottom navigation over a pager that cannot be swiped. It is the callback target
 * for its tab fragments, their controllers and the web request tasks it starts.
 */
public class TopActivity extends AbstractAuthActivity implements
        View.OnClickListener ,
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
        ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType>
{
	private NonSwipeableViewPager mViewPager;
    private BottomNavigationView mBottomNavigationView;
    private boolean mUpdateVersionDialogShow = true;
	private ClubSearchDto			mClubSearchDto;
	private String 					mPushAdditional;
	private AccountRequestTask 		mAccountRequestTask;
	private PastReserveRequestTask 	mPastReserveRequestTask;
    private RoundAnalysisRequestTask mRoundAnalysisRequestTask;
	private TicketInfoRequestTask	ticketInfoRequestTask;
	private ReserveContentsTask		mReserveContentsTask;
	private ReserveContentsTask		mReserveContentsTask2;
	private boolean 				pushStartTicket; // プッシュからのチケット起動時
	private ScoreRequestCassetteDao mScoreRequestCassetteDao;
    private RoundSearchRequestTask 	mRoundSearchRequestTask;
    private NewPlanListRequestTask  mNewPlanListRequestTask;
    private RecommendListRequestTask mRecommendListRequestTask;
    private FloatingCouponRequestTask mFloatingCouponRequestTask;
	private CouponCheckRequestTask  mCouponCheckRequestTask;
    private OnetimeTokenRequestTask mOnetimeTokenRequestTask;
    private ConsiderListRegisterRequestTask mConsiderListRegisterTask;
    private ReserveDetailRequestTask mReserveDetailRequestTask;
    private List<String> mPlanDetailIdList;

	private ConsiderListResponseType mConsiderListResponseType;
    private ConsiderListResponseType mAllConsiderListResponseType;
    private RecommendListResponseType mRecommendListResponseType;

	private Thread 	mNotificationThread;
	private boolean mIsThroughResult;

    // アプリ最終動作時間
    private long backgroundStartTime = 0;
    // アプリ起動時間
    private long backgroundEndTime = 0;

    private RatingHistoryDao mRatingHistoryDao;

    // 前回のログイン状態
    private boolean isLoginFlag = false;
    private String checkAccessToken = null;

    private AccountDto mRevocationDto;

    // 削除されたプランを保持中の検討リストから取り除く
    private final BroadcastReceiver mConsiderDeletePlanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts do nothing until a consider list has been loaded.
            if (mConsiderListResponseType != null) {
                String date = intent.getStringExtra("date");
                String planDetailId = intent.getStringExtra("planDetailId");
                // This removal matches the plan id alone, regardless of date.
                mPlanDetailIdList.removeIf(id -> id.equals(planDetailId));
                // An entry is removed only when both the plan id and the play date match. Both
                // extras must be present; a missing one throws NullPointerException as soon as any
                // entry is tested.
                mConsiderListResponseType.mComparisonInfoDtoList.removeIf(dto -> Objects.requireNonNull(planDetailId)
                        .equals(dto.plan.planDetailId) && Objects.requireNonNull(date).equals(dto.playDate));
                // The same removal is applied to the full list so the filtered and full lists stay
                // consistent.
                mAllConsiderListResponseType.mComparisonInfoDtoList.removeIf(dto -> Objects.requireNonNull(planDetailId)
                        .equals(dto.plan.planDetailId) && Objects.requireNonNull(date).equals(dto.playDate));
            }
        }
    };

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
			// The search condition is looked up under its class's canonical name.
			mClubSearchDto 	=(ClubSearchDto)bundle.getParcelable(ClubSearchDto.class.getCanonicalName());
			mPushAdditional	=bundle.getString("data");
			DebugLogUtils.print(this,"PushModal", "TopActivity>> Push ADDITIONAL : " + mPushAdditional);
		}
		// A fresh empty search condition replaces a missing one, so later code never receives null
		// here.
		if(mClubSearchDto == null){
			mClubSearchDto = new ClubSearchDto();
		}
		// Any non-null value of this extra marks a ticket launch from a push.
		if(getIntent().getStringExtra("PUSH_STARTUP_TICKET") != null){
			pushStartTicket = true;
		}

        restoreTextLabel();

        init();
		mScoreRequestCassetteDao = new ScoreRequestCassetteDao(this, this.getClassLoader());

		DebugLogUtils.print(this, "TopActivity", "<< onCreate");
		checkNotificationPermission();

        // observe the app instance in background
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        if ("true".equals(FirebaseRemoteConfigUtil.getConfigNewArrivalsPlan(FirebaseRemoteConfig.getInstance()))) {
            super.findViewById(R.id.relative_new_plan_information).setVisibility(View.VISIBLE);
        } else {
            super.findViewById(R.id.relative_new_plan_information).setVisibility(View.GONE);
        }


        // 前回ログイン状態の格納
        isLoginFlag = super.loginStatus();
        checkAccessToken = super.getAccessToken();

        mRatingHistoryDao = new RatingHistoryDao(this.getApplicationContext());
        mRevocationDto = new AccountDto();

        // The account is fetched only if the user is logged in when the screen is created.
        if (loginStatus()) {
			callAccountRequest();
        }
        considerListEvent();

        SharedPreferences _defaultPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // This key is cleared on every creation of this screen.
        _defaultPref.edit().remove("cdbhuvcrbu").apply();

        // 初回のみWebトピックを購読する
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("h376T5RfGB", true)) {
            subscribeWebTopic();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("h376T5RfGB", false).apply();
        }

        // edge-to-edge 対応
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.top_parent), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            ViewGroup.LayoutParams layoutParams = mBottomNavigationView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                // The parent is padded by the system bar insets. A negative bottom margin of the
                // same size pulls the bottom navigation back into that padding. Example: a 48 px
                // bottom inset gives 48 px of padding and a -48 margin, so the bar ends at the
                // screen edge.
                mlp.bottomMargin = -insets.bottom;
                mBottomNavigationView.setLayoutParams(mlp);
            }
            // The insets are returned unconsumed so child views still receive them.
            return windowInsets;
        });
	}

	@Override
	public void onResume() {
		super.onResume();
		setListener(true);
        // remote config fetch and active
        FirebaseRemoteConfigUtil.fetchAndActivate(this, FirebaseRemoteConfig.getInstance());
        // The flag is read again on each resume so a config value activated since onCreate changes
        // the banner visibility.
        if ("true".equals(FirebaseRemoteConfigUtil.getConfigNewArrivalsPlan(FirebaseRemoteConfig.getInstance()))) {
            super.findViewById(R.id.relative_new_plan_information).setVisibility(View.VISIBLE);
        } else {
            super.findViewById(R.id.relative_new_plan_information).setVisibility(View.GONE);
        }
		// FCM対応
		fcmProcess();

        callFloatingCouponApi();
        callNewPlanListApi();
        callRatingNewVoteCountApi();

        // Only tabs 0 and 2 are tracked on resume; tab 1 sends nothing.
        if(mViewPager.getCurrentItem()== 0){
            SiteCatalystWrapper.getInstance(this.getApplication()).trackGA010();
        }else if(mViewPager.getCurrentItem()== 2){
            SiteCatalystWrapper.getInstance(this.getApplication()).trackSCORE02();

        }

	}

	@Override
	public void onPause() {
		super.onPause();
		// The push payload survives only until the first pause, so later resumes see null.
		mPushAdditional = null;
	}

	@Override
	public void onStop() {
		super.onStop();
		mIsThroughResult = false;
	}

	@Override
	public void onDestroy() {
		// Each outstanding request task is cancelled with interruption and dropped before the base
		// class is destroyed.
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
		mNotificationThread = null;

        // The timers are cleared so a new instance starts with no recorded background period.
        backgroundStartTime = 0;
        backgroundEndTime = 0;
		super.onDestroy();

	}

    @Override
    public void onRestart() {
        super.onRestart();
        // アプリ再表示時の時刻をepoch秒で取得
        backgroundEndTime = System.currentTimeMillis() / 1000;

        // バックグラウンド状態の経過時間が1時間以内で、前回からログイン状態が続いている場合は
        // アクセストークンが変わった時だけ予約確認を更新し、それ以外は常に更新する
        if (!mIsThroughResult) {
            // Cases are pager positions. Tab 0 reloads golf course and booking. Tab 1 also reloads
            // score. Tab 2 reloads booking and score but not golf course. Any other position
            // reloads nothing.
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    golfCourseFragmentControl(2, false, mRecommendListResponseType);
                    // Refresh rule: the check reduces to "logged in now and at the last snapshot".
                    // Within one hour (3600 s) of the recorded background start, booking
                    // confirmation reloads only if the access token changed. A zero start time
                    // counts as within the hour. Otherwise it always reloads. Example: start 1000,
                    // end 4700, elapsed 3700 > 3600, so it reloads.
                    if ((backgroundStartTime == 0 || 3600 >= (backgroundEndTime - backgroundStartTime)) && (super.loginStatus() && (!super.loginStatus() || isLoginFlag))) {
                        if (checkAccessToken != null && !checkAccessToken.equals(super.getAccessToken())) {
                            bookingConfirmationFragmentControl(1, null, null);
                        }
                    } else {
                        bookingConfirmationFragmentControl(1, null, null);
                    }
                    break;
                case 1:
                    golfCourseFragmentControl(2, false, mRecommendListResponseType);
                    if ((backgroundStartTime == 0 || 3600 >= (backgroundEndTime - backgroundStartTime)) && (super.loginStatus() && (!super.loginStatus() || isLoginFlag))) {
                        if (checkAccessToken != null && !checkAccessToken.equals(super.getAccessToken())) {
                            bookingConfirmationFragmentControl(1, null, null);
                        }
                    } else {
                        bookingConfirmationFragmentControl(1, null, null);
                    }
                    scoreFragmentControl(7, null);
                    break;
                case 2:
                    if ((backgroundStartTime == 0 || 3600 >= (backgroundEndTime - backgroundStartTime)) && (super.loginStatus() && (!super.loginStatus() || isLoginFlag))) {
                        if (checkAccessToken != null && !checkAccessToken.equals(super.getAccessToken())) {
                            bookingConfirmationFragmentControl(1, null, null);
                        }
                    } else {
                        bookingConfirmationFragmentControl(1, null, null);
                    }
                    scoreFragmentControl(7, null);
                    break;
            }
        }
        // The update-version dialog is allowed again on each return to this screen.
        mUpdateVersionDialogShow = true;

        // 経過時間の計測値をリセット
        backgroundStartTime = 0;
        backgroundEndTime = 0;

        // 前回ログイン状態を更新
        isLoginFlag = super.loginStatus();
        checkAccessToken = super.getAccessToken();
    }

    @Override
    public void onDismiss(int accessCode) {
        // The dialog flag is cleared for every dismissal, whatever the access code.
        mShowDialog = false;
    }
}
