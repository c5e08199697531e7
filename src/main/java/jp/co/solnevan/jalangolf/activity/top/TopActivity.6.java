package jp.co.solnevan.jalangolf.activity.top;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.LifecycleObserver;
import androidx.loader.app.LoaderManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.debug.DebugLogUtils;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.plan.NewPlanListActivity;
import jp.co.solnevan.jalangolf.adapter.LayoutPagerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.columns.EnumMasterDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.ds.dao.PushSettingDao;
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
import jp.co.solnevan.jalangolf.service.FavoriteClubSyncService;
import jp.co.solnevan.jalangolf.task.CampaignTask;
import jp.co.solnevan.jalangolf.task.ReserveContentsTask;
import jp.co.solnevan.jalangolf.ui.NonSwipeableViewPager;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.SystemUtils;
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
import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.StringUtil;

/**
 * Top screen: a five-page pager driven by the bottom navigation, plus push modal, badges and
 * first-visit overlays. It is the callback target of the many request tasks and fragments it
 * implements.
 */
public class TopActivity extends AbstractAuthActivity implements View.OnClickListener, View.OnTouchListener, AccountRequestTask.AccountWsResponse<AccountWsResponseDto>, CampaignTask.SetViewCampaign<CampaignDao>, GolfCourseFragment.GolfCourseFragmentListener, ReservedFragment.ReservedFragmentListener, RequestedFragment.RequestedFragmentListener, ReserveContentsTask.SetReserveContentsList<String, ReserveSelectWsResponseDto>, BookingConfirmationFragment.BookingConfirmationFragmentListener, PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto>, PastreservationFragment.PastreservationFragmentListener, ScoreFragment.ScoreFragmentListener, RoundAnalysisRequestTask.RoundAnalysisWsResponse<RoundAnalysisResponseType>, LoaderManager.LoaderCallbacks<String>, ViewPager.OnPageChangeListener, RoundSearchRequestTask.RoundSearchWsResponse<RoundSearchResponseType>, NewPlanListRequestTask.NewPlanListApiResponse<NewPlanListResponseType>, RecommendListRequestTask.RecommendListApiResponse<RecommendListResponseType>, FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>, CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>, FirebaseRemoteConfigUtil.OnFirebaseRemoteConfigListener, LifecycleObserver, ConsiderListFragment.ConsiderListFragmentListener, OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>, ConsiderListRegisterRequestTask.ConsiderListRegisterResponse<ConsiderListRegisterResponseType>, RatingNewVoteCountRequestTask.RatingNewVoteCountResponse<RatingNewVoteCountResponseType>, ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto>, SettingFragment.SettingFragmentListener, ReservedController.ReservedControllerListener, RequestedController.RequestedControllerListener, PastreservationController.PastreservationControllerListener, ConsiderPlanListFragment.ConsiderPlanListListener, DialogItemClickListenerInterface, ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType> {
    public boolean mNotificationUtilTimeOut;
    private View mPushModalHead;
    private TextView mPushModalButton;
    private ImageView mPushModalImageView;
    private String mPushAdditional;
    private View mPushModalLayout;
    private TextView mPushModalText;
    private Thread mNotificationThread;
    private View mLockPanel;
    /**
     * タブレイアウト用ラッパー
     */
    private LayoutPagerAdapter mLayoutPagerAdapter;
    private NonSwipeableViewPager mViewPager;
    private BottomNavigationView mBottomNavigationView;

    /**
     * 再ローディングフラグ
     */
    private boolean mIsThroughResult;
    private boolean mFirstStart;
    private ClubSearchDto mClubSearchDto;

    /**
     * タイムラインバッジ
     */
    private TextView tvInformation;
    /**
     * タイムラインバッジ
     */
    private RelativeLayout informationBudge;
    /**
     * クーポンバッジ
     */
    private TextView tvCoupon;
    /**
     * クーポンバッジ
     */
    private RelativeLayout couponBudge;
    /**
     * クリップ管理用クラス
     */
    private ClipDao mClipDao;
    private AccountDto mRevocationDto;
    /**
     * 起動時のチケットPush用フラグ
     */
    private boolean pushStartTicket;
    /**
     * 通知設定DAO
     */
    private PushSettingDao mPushSettingDao;
    /**
     * 新着プランレイアウト
     */
    private View mLinearNewReleaseLayout;
    private RelativeLayout mRelativeNewPlanCircle;
    private FrameLayout mFramePlanConform;
    private FrameLayout mFrameNotConform;
    private RecommendListResponseType mRecommendListResponseType;
    /**
     * クーポン数String
     */
    private String mUsableCouponCount;
    /**
     * 投票可能数
     */
    private String mNewVoteCount;
    private ConsiderListDao mConsiderListDao;

    private View mTransBackGround;
    private View mConsiderListFirstVisitLayout;
    private View mFirstVisitBubble;
    private View mTodayScoreRegisterLayout;
    private View mTodayScoreRegisterLabel;

    // Looks up the views, picks the first-launch or tutorial path from stored preferences, and
    // starts the timer that enables clicks. Pager page indices used here and elsewhere are 0
    // search, 1 reservation, 2 score, 3 consider list, 4 settings, and must match the order set by
    // setTopTabView.
    private void init() {
        /* レビュー依頼ステートセット */
        reviewSet(1);
        mViewPager = this.findViewById(R.id.view_pager);
        setTopTabView();
        mViewPager.addOnPageChangeListener(this);

        // ボトムナビゲーション
        mBottomNavigationView = findViewById(R.id.bottom_navigation);

        // A/Bテスト 104-03 ボトムナビゲーションのメニューラベル名変更
        MenuItem considerListSetting = mBottomNavigationView.getMenu().findItem(R.id.consider_list_bottom_navigation);
        // Only users in A/B pattern "A" get the alternate consider-list label; every other
        // pattern, or no pattern, gets the default label.
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.getTestCase(), "A")) {
            considerListSetting.setTitle(getString(R.string.top_bottom_navigation_title_3_a));
        } else {
            considerListSetting.setTitle(getString(R.string.top_bottom_navigation_title_3));
        }

        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if (item.getItemId() == R.id.search_bottom_navigation) {
                    // コースを探す
                    mViewPager.setCurrentItem(0, false);
                } else if (item.getItemId() == R.id.reservation_bottom_navigation) {
                    // 予約管理
                    mViewPager.setCurrentItem(1, false);
                } else if (item.getItemId() == R.id.score_bottom_navigation) {
                    // スコア
                    mViewPager.setCurrentItem(2, false);

                    // Opening the score tab hides today's score prompt. Nothing in this listener
                    // shows it again.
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
                    // mRevocationDto must be set before the settings tab is selected, or this
                    // dereference throws. Account data is passed only when both age and sex are
                    // present.
                    if (mRevocationDto.age != null && mRevocationDto.sex != null) {
                        args.putParcelable(AccountDto.class.getCanonicalName(), mRevocationDto);
                    }
                    // Arguments are replaced on every selection, so the settings page always gets
                    // the current coupon and vote counts.
                    fragment.setArguments(args);
                    mViewPager.setCurrentItem(4, false);
                }
                // アカウントのときは右上の設定アイコンを消す
                View settingButton = findViewById(R.id.parts_setting_button);
                // Only the account tab hides the top-right settings button here. The other tabs
                // leave its visibility as it is.
                if (item.getItemId() == R.id.my_page_bottom_navigation) {
                    settingButton.setVisibility(View.GONE);
                }
                return true;
            }
        });
        findViewById(R.id.parts_setting_button).setVisibility(View.GONE);

        mBottomNavigationView.getMenu().findItem(R.id.my_page_bottom_navigation).setVisible(true);

        // ロック用パネルの取得
        mLockPanel = findViewById(R.id.lockPanel);

        // 内部ストレージの格納完了フラグを取得試行
        mFirstStart = PreferenceManager.getDefaultSharedPreferences(
                this).getBoolean("masterRecordsInsertFinish",
                false);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // mFirstStart false means the master records are not stored yet. The insert with null
        // values starts the master database load, and tutorialStatus becomes 1.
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
                // tutorialStatus values: 0 default, 1 database initialised, 2 tutorial skipped. A
                // dynamic link at status 1 still goes through the first-launch screen with the
                // link flag. Otherwise it marks the tutorial skipped and goes to the coupon list.
                if (1 == tutorialStatus) {
                    launchOfFirst(true);
                } else {
                    //チュートリアルフラグを更新（ 2 : チュートリアルをスキップした）
                    sharedPreferences.edit().putInt("tutorialStatus", 2).apply();
                    // クーポン一覧へ
                    goToCouponList();
                }
            } else {
                // Status 1 with no push payload means the earlier first launch stopped partway.
                // The tutorial is shown again and the status stays at 1.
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
                        // A ticket push at startup opens the ticket screen only when this
                        // condition holds. The push modal is built on either outcome.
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

        // The no-argument Handler binds to the looper of the thread running init, so the posted
        // timeout runs on that thread and not on the worker.
        final Handler handler = new Handler();
        mNotificationThread = new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();

                //1.2秒待ってからタイムアウト処理を行う
                long waitTime = 1200L - (System.currentTimeMillis() - startTime);
                if (waitTime >= 0) {
                    try {
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        // Restores the interrupt flag that sleep cleared. The timeout is still
                        // posted after an early wake-up.
                        Thread.currentThread().interrupt();
                    }
                }
                // Only the thread currently held in mNotificationThread posts. A thread that was
                // replaced or cleared finishes without effect.
                if (mNotificationThread != null && mNotificationThread == Thread.currentThread()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The flag makes notificationUtilTimeOut run at most once. The flag is
                            // public, so other code may set it first and skip this call.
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
            // startService can throw, for example IllegalStateException when the app is not
            // allowed to start a background service. The error is logged and init continues.
            try {
                startService(FavoriteClubSyncService.createIntent(TopActivity.this, FavoriteClubSyncService.class, false));
            } catch (RuntimeException e) {
                FirebaseCrashlytics.getInstance().log("Favorite Sync Exception");
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        mConsiderListDao = new ConsiderListDao(getApplicationContext());
        mTransBackGround = findViewById(R.id.trans_background);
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

        // Search, ticket and score-return routing runs only after the master data is stored and
        // when the intent is not a BACK_HOME return.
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
                    // Status 1 means the tutorial is still pending, so the ticket push is routed
                    // through the first-launch screen instead of the ticket screen.
                    launchOfFirst(false);
                } else {
                    //チュートリアルフラグを更新（ 2 : チュートリアルをスキップした）
                    sharedPreferences.edit().putInt("tutorialStatus", 2).apply();
                    pushStartTicket = true;
                    transitTicket();
                }

            } else if (intent.getStringExtra("BACK_SCORE_MENU") != null) {
                // The three score-return extras are checked in order, and only the first one
                // present takes effect.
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

        // Dynamic links are handled even when mFirstStart is false or BACK_HOME is set, unlike the
        // routing above.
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
            // Logs the previous payload. The next line replaces it, with null when the intent has
            // no "data" extra.
            DebugLogUtils.print(this, "PushModal", "TopActivity(onNewIntent)>> " + "Push ADDITIONAL getIntent(): " + mPushAdditional);
            mPushAdditional = intent.getStringExtra("data");
            DebugLogUtils.print(this, "PushModal", "TopActivity(onNewIntent)>> " + "Push ADDITIONAL intent: " + mPushAdditional);
        }

        // The default is true, so only an explicit isBack=false switches to the search tab.
        if (intent != null && !intent.getBooleanExtra("isBack", true)) {
            mViewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (mNotificationUtilTimeOut) {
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
                // The golf course fragment is refreshed only when the search page is showing.
                if (mViewPager.getCurrentItem() == 0) {
                    golfCourseFragmentControl(2, false, mRecommendListResponseType);
                }
            } else if (v.equals(mFramePlanConform)) {
                mLinearNewReleaseLayout.setVisibility(View.GONE);
                // Request code 27 identifies the return from the new plan list in the result
                // handler.
                startActivityForResult(new Intent(this, NewPlanListActivity.class), 27);
            } else if (v.equals(mFrameNotConform)) {
                mLinearNewReleaseLayout.setVisibility(View.GONE);
            } else if (v.equals(mTransBackGround)) {
                // A tap on the translucent background closes the first-visit overlay.
                closeFirstVisit();
            }
        }

    }

}
