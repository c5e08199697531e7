/*
 * Backs the booking confirmation screen: it takes callbacks from BookingConfirmationFragment and
 * the reserved, requested and past-reservation controllers, and turns them into web-service calls
 * or screen launches. Reserved ("1") and requested ("2") lists are fetched with Retrofit and Rx,
 * handed to a ReserveContentsTask, and returned through SetReserveContentsList to the fragment.
 * Past reservations are loaded in pages by PastReserveRequestTask and come back through
 * pastReserveWsResponse. Share buttons first store shareButtonType, then fetch the reservation
 * detail on lifecycleScope, and shareReserveText reads that detail back from a DAO. Almost every
 * launch uses bookingFragmentNoUpdateStart, whose result callback reloads the fragment when the
 * launched screen returns.
 */
package jp.co.solnevan.jalangolf.activity.booking

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.net.URLEncoder
import java.text.MessageFormat
import java.util.Date
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.party.PartyRegisterActivity
import jp.co.solnevan.jalangolf.activity.reserve.ReserveDetailActivity
import jp.co.solnevan.jalangolf.activity.score.ScoreCrumbClubActivity
import jp.co.solnevan.jalangolf.activity.score.ScoreCrumbRoundActivity
import jp.co.solnevan.jalangolf.activity.score.ScoreHistoryActivity
import jp.co.solnevan.jalangolf.activity.score.ScorePagerActivity
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ReserveDetailCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.RoundSearchCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.PastReserveDto
import jp.co.solnevan.jalangolf.dto.ReserveDetailDto
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto
import jp.co.solnevan.jalangolf.dto.ReserveSelectDto
import jp.co.solnevan.jalangolf.fragment.pastreservation.PastreservationController
import jp.co.solnevan.jalangolf.fragment.pastreservation.PastreservationFragment
import jp.co.solnevan.jalangolf.fragment.requested.RequestedController
import jp.co.solnevan.jalangolf.fragment.requested.RequestedFragment
import jp.co.solnevan.jalangolf.fragment.reserved.ReservedController
import jp.co.solnevan.jalangolf.fragment.reserved.ReservedFragment
import jp.co.solnevan.jalangolf.fragment.top.BookingConfirmationFragment
import jp.co.solnevan.jalangolf.fragment.top.ScoreFragment
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.task.ReserveContentsTask
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.LogoutUtils
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.util.TemplateStringUtils
import jp.co.solnevan.jalangolf.ws.dto.request.PastReserveWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveDetailWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveSelectWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundSearchWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ReserveSelectResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundSearchResponseType
import jp.co.solnevan.jalangolf.ws.task.PastReserveRequestTask
import jp.co.solnevan.jalangolf.ws.task.ReserveDetailRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundSearchRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.DateUtil
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * TOP-予約確認をタップした際の処理Activity
 */
class BookingConfirmationActivity :
    AbstractAuthActivity(),
    BookingConfirmationFragment.BookingConfirmationFragmentListener,
    ReservedFragment.ReservedFragmentListener,
    RequestedFragment.RequestedFragmentListener,
    PastreservationFragment.PastreservationFragmentListener,
    ReserveContentsTask.SetReserveContentsList<String?, ReserveSelectWsResponseDto?>,
    PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto?>,
    ReservedController.ReservedControllerListener,
    RequestedController.RequestedControllerListener,
    PastreservationController.PastreservationControllerListener
{
    companion object {
        /**
         * Pattern for the "searchDate" extra sent to CourseDetailActivity and for parsing
         * ReserveDetailDto.ymd before it is reformatted as a share subject.
         */
        private const val DATE_FORMAT = "yyyyMMdd"

        /**
         * Intent extra key for CourseDetailActivity: the reserve-again paths put 1 and the club
         * detail paths put 0.
         */
        private const val START_TAB = "startTab"

        /**
         * The four share types are compared in shareReserveText. Each share handler assigns one
         * before starting the asynchronous detail request, because the response arrives later and
         * reads it from this shared field.
         */
        private const val SHARE_BUTTON_TYPE_NORMAL = "NORMAL"
        private const val SHARE_BUTTON_TYPE_LINE = "LINE"
        private const val SHARE_BUTTON_TYPE_MAIL = "MAIL"
        private const val SHARE_BUTTON_TYPE_SMS = "SMS"

        /** 過去予約一覧取得APIの取得件数 */
        private const val PAST_RESERVE_API_READ_COUNT = 20

        /** LIST更新時間 */
        private const val RELOAD_LIST_MAX_TIME = 60 * 60L
    }

    /** スコア入力リクエストの保存clsのDao */
    private lateinit var mScoreRequestCassetteDao: ScoreRequestCassetteDao
    /** 予約詳細APIの保存clsのDao */
    private lateinit var mReserveDetailCassetteDao: ReserveDetailCassetteDao

    /** 表示する過去予約一覧のページ */
    private var mPastReservePage: Int = 1
    /** 過去予約情報一覧取得APIへのリクエストタスク */
    private var mPastReserveRequestTask: PastReserveRequestTask? = null
    /** 過去予約情報一覧取得APIの取得件数 */
    private var mPastReserveResultsAvailable: Int = -1
    /** 現在表示中の過去予約情報一覧の取得済件数 */
    private var mPastReserveResultsReturned: Int = 0

    /** アクティビティステータス_スコア入力一時停止中 */
    private var mReserveSelectDto: ReserveSelectDto? = null
    /** 過去予約情報DTO */
    private var mPastReserveDto: PastReserveDto? = null

    /** 予約一覧(ReservedFragment)活性チェック */
    private var mConnectReservedApiFlg: Boolean = false

    /** 予約一覧タスク */
    private var mReserveContentsTask: ReserveContentsTask? = null

    /** 予約リクエスト一覧(RequestedFragment)活性チェック */
    private var mConnectRequestApiFlg: Boolean = false

    /** 予約リクエスト一覧タスク */
    private var mReserveContentsTask2: ReserveContentsTask? = null

    /** ラウンド検索DTO */
    private var mRoundSearchWsRequestDto: RoundSearchWsRequestDto? = null

    // Registered in setActivityResultLauncher. When a screen launched through it returns, its
    // callback reloads the fragment with the third argument true.
    private lateinit var bookingFragmentUpdateStart: ActivityResultLauncher<Intent>
    // The launcher used by every navigation in this class. Whatever result the launched screen
    // returns, the callback reloads the fragment with the third argument false.
    private lateinit var bookingFragmentNoUpdateStart: ActivityResultLauncher<Intent>


    /**LINE,MAIL,SMSボタンチェック*/
    private lateinit var shareButtonType: String
    /**アプリバックグラウンド判定*/
    private var backgroundStartTime: Long = 0
    /** アプリバックグラウンド判定 **/
    private var backgroundEndTime: Long = 0

    /** ログイン状態かチェック */
    private var isLoginFlag: Boolean = false
    /** アクセストークンチェック */
    private var checkAccessToken: String? = null

    /** 予約詳細タスク */
    private lateinit var mReserveDetailRequestTask: ReserveDetailRequestTaskCoroutines
    /** 予約詳細タスクのJob */
    private var mReserveDetailRequestJob: Job? = null

    /** ログイン起動回数 */
    private var mCallLoginLauncher: Int = 0

    /** ラウンド検索リクエストタスクのJob */
    private var mRoundSearchRequestJob: Job? = null
    /** ラウンド検索リクエストタスク */
    private lateinit var mRoundSearchRequestCoroutines: RoundSearchRequestCoroutines

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setActivityResultLauncher runs, because that method looks
        // up the fragment by id and keeps the reference.
        setContentView(R.layout.activity_booking_confirmation)
        setToolbar(R.id.tool_bar, getString(R.string.booking_confirmation_title), R.drawable.ic_back)

        // ログイン状態ではない場合
        if (!super.loginStatus()) {
            // ログイン用URL
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            // クッキーのクリア
            this.clearCookie()
            // Oauthアクティビティへ
            login()
        }

        // Snapshot of login state and token, taken after the login redirect may have been started.
        // onRestart compares these values with the current ones to decide whether the lists need
        // reloading.
        this.isLoginFlag = super.loginStatus()
        this.checkAccessToken = super.getAccessToken()


        // mScoreRequestCassetteDao is read by both scoreInput overloads to find saved score
        // requests; mReserveDetailCassetteDao is read after a detail request succeeds.
        mScoreRequestCassetteDao = ScoreRequestCassetteDao(this, classLoader)
        mReserveDetailCassetteDao = ReserveDetailCassetteDao(this)

        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // launchers are registered here in onCreate rather than when first needed.
        setActivityResultLauncher()

        findViewById<View>(R.id.booking_parent).run {
            // Pads the root view by the system bar insets so content is not drawn under the status
            // or navigation bars.
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
                val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom)
                // Returning the insets unconsumed lets child views still receive them.
                windowInsets
            }
        }
    }

    /**
     * ログインURLの設定
     * @param state トークン
     */
    override fun setLoginFirstPageUrl(state: String) {
        // Fills the login URL resource with the site domain and the given state, in that argument
        // order, and stores the result in the inherited mFirstPageUrl.
        val firstPageUrlFormat = getString(R.string.format_oidc_login_url)
        mFirstPageUrl = String.format(firstPageUrlFormat, WsSettings.getSiteDomain(this), state)
    }

    /**
     * ログイン結果の受け取り
     * @param requestCode ログイン時のリクエストコード
     * @param resultCode ログインステータス
     * @param data ログインデータ
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result that arrives while the activity is closing is ignored, so no fragment update or
        // extra finish() is attempted.
        if(this.isFinishing){
            return
        }

        // ログイン状態チェック
        when (resultCode) {
            // Only requestCode 10001, which doLaunch sets, reloads the fragment after a successful
            // login. Other codes, such as the 10002 from loginFromTop, change nothing here.
            Activity.RESULT_OK -> {
                // 予約確認画面の再表示
                val fragment = supportFragmentManager.findFragmentById(R.id.booking_confirmation_fragment) as BookingConfirmationFragment?
                if (requestCode == 10001 && fragment != null) {
                    fragment.startBookingConfirmationFragment(true, -1, true)
                }
            }
            // Cancelling the 10001 login closes this screen, because the lists cannot be shown
            // without a login. A cancelled login with any other code is ignored.
            Activity.RESULT_CANCELED -> {
                when (requestCode) {
                    10001 -> {
                        // 閉じる
                        finish()
                    }
                }
            }
        }
    }

    /**
     * 予約選択WS処理
     * @param reserveKbn 予約区分
     */
    override fun doReserveSelectRequest(reserveKbn: String?) {
        // Guards against duplicate requests per list: kbn "1" uses mConnectReservedApiFlg and "2"
        // uses mConnectRequestApiFlg. A flag stays true until SetReserveContentsList clears it.
        // Any other kbn value skips the guard.
        if (reserveKbn == "1") {
            // 2重処理チェック
            if (mConnectReservedApiFlg) {
                // 2重処理の場合
                return
            } else {
                mConnectReservedApiFlg = true
            }
        } else if (reserveKbn == "2") {
            // 2重処理チェック
            if (mConnectRequestApiFlg) {
                // 2重処理の場合
                return
            } else {
                mConnectRequestApiFlg = true
            }
        }
        // getToken() is called before mAuthWsResponseDto.accessToken is read into the request.
        getToken()
        val requestDto = ReserveSelectWsRequestDto()
        requestDto.accessToken = mAuthWsResponseDto.accessToken
        requestDto.reserveKbn = reserveKbn
        // The past-reservation request sends the same scoreKbn "3".
        requestDto.scoreKbn = "3"

        //予約選択WSに接続
        val restAdapter = RetroFitUtils.getRestAdapter(
            getString(R.string.jalangolf_debug_tracking),
            WsTaskUtil.baseUrlDomain(this@BookingConfirmationActivity, WsSettings.getApiProtocol(this@BookingConfirmationActivity))
        )
        // The API is built from the tracking flag and the protocol-based domain, so every call
        // creates a new adapter.
        val api = restAdapter.create(JalanGolfRestClient.ReserveSelectApi::class.java)
        // The request runs on a new thread, and the callbacks are delivered on the main thread so
        // they can update the fragment.
        api.getReserveSelect(
            RetroFitUtils.map2QueryString(
                requestDto.toHashMap(),
                "1.115.0",
                WsTaskUtil.getApiKey(this@BookingConfirmationActivity)
            )
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ReserveSelectResponseResults> {
                override fun onCompleted() {}

                // On failure the list gets a null result, which also clears the duplicate-request
                // flag. If that update itself throws, for example because the fragment is gone,
                // the exception is recorded to Crashlytics instead of crashing.
                override fun onError(e: Throwable) {
                    try {
                        SetReserveContentsList(reserveKbn, null)
                    } catch (newException: Exception) {
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.recordException(newException)
                    }
                }

                // The response is parsed off the UI by a new ReserveContentsTask that gets this
                // activity as its SetReserveContentsList listener. If an earlier task reference
                // exists, it is dropped and the flag reset before the new task starts.
                override fun onNext(reserveSelectResponseResults: ReserveSelectResponseResults) {

                    if (reserveKbn == "1") {
                        if (mReserveContentsTask != null) {
                            mReserveContentsTask = null
                            mConnectReservedApiFlg = false
                        }
                        mReserveContentsTask = ReserveContentsTask(
                            this@BookingConfirmationActivity,
                            this@BookingConfirmationActivity,
                            reserveKbn
                        )
                        // The task receives the raw results and kbn "1". Its listener callback
                        // passes kbn back so SetReserveContentsList can clear the right flag.
                        mReserveContentsTask!!.execute(reserveSelectResponseResults.results)
                    } else if (reserveKbn == "2") {

                        if (mReserveContentsTask2 != null) {
                            mReserveContentsTask2 = null
                            mConnectRequestApiFlg = false
                        }
                        mReserveContentsTask2 = ReserveContentsTask(
                            this@BookingConfirmationActivity,
                            this@BookingConfirmationActivity,
                            reserveKbn
                        )
                        // Same flow for the requested list, using the second task field and flag
                        // so the two lists never overwrite each other's task.
                        mReserveContentsTask2!!.execute(reserveSelectResponseResults.results)
                    }
                }
            })
    }

    /**
     * 予約詳細ボタンタップ時（LINE）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onShareLineButton(reserveSelectDto: ReserveSelectDto?) {
        // The type is set before the request because shareReserveText reads it when the detail
        // response arrives. A null dto throws at the !! below.
        shareButtonType = SHARE_BUTTON_TYPE_LINE
        val reserveId = reserveSelectDto!!.reserveId
        doReserveDetailRequest(reserveId)
    }

    /**
     * 予約詳細ボタンタップ時（Mail）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onShareMailButton(reserveSelectDto: ReserveSelectDto?) {
        shareButtonType = SHARE_BUTTON_TYPE_MAIL
        val reserveId = reserveSelectDto!!.reserveId
        doReserveDetailRequest(reserveId)
    }

    /**
     * 予約詳細ボタンタップ時（SMS）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onShareSmsButton(reserveSelectDto: ReserveSelectDto?) {

        shareButtonType = SHARE_BUTTON_TYPE_SMS
        val reserveId = reserveSelectDto!!.reserveId
        doReserveDetailRequest(reserveId)
    }

    // Decides on return to the foreground whether the fragment must reload. Both times are in
    // seconds, compared with RELOAD_LIST_MAX_TIME (3600).
    override fun onRestart() {
        super.onRestart()
        val fragment = supportFragmentManager.findFragmentById(R.id.booking_confirmation_fragment) as BookingConfirmationFragment?

        this.backgroundEndTime = System.currentTimeMillis() / 1000
        // 60分たっていない、または、ログインユーザーではない場合何もしない
        if ((this.backgroundStartTime != 0L && RELOAD_LIST_MAX_TIME < backgroundEndTime - backgroundStartTime)) {
            // 60分以上経ってる場合、一覧リロード

        } else if (super.loginStatus() && (!super.loginStatus() || this.isLoginFlag)) {
            if (this.checkAccessToken == null || this.checkAccessToken == super.getAccessToken()) {
                this.isLoginFlag = super.loginStatus()
                this.checkAccessToken = super.getAccessToken()
                return
            }
        }

        // ログイン状態切替
        fragment?.startBookingConfirmationFragment(
            true,
            -1,
            true
        )

        // The snapshot is updated after the reload so the next restart compares against the state
        // the lists were just built with.
        this.isLoginFlag = super.loginStatus()
        this.checkAccessToken = super.getAccessToken()

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onApplicationStop() {
        // Records the stop time in seconds, the same unit onRestart uses for backgroundEndTime.
        this.backgroundStartTime = System.currentTimeMillis() / 1000
    }

    /**
     * 同伴者登録ボタンタップ時（ReservedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onRegistrationOfAccompanyingPerson(reserveSelectDto: ReserveSelectDto?) {
        // Registration and change open the same PartyRegisterActivity screen.
        accompanyingPerson(reserveSelectDto)
    }

    /**
     * 同伴者変更ボタンタップ時（ReservedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onChangeOfAccompanyingPerson(reserveSelectDto: ReserveSelectDto?) {
        accompanyingPerson(reserveSelectDto)
    }

    /**
     * 予約詳細ボタンタップ時（ReservedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onReserveDetail(reserveSelectDto: ReserveSelectDto?) {
        // A tracking event is sent before opening the detail screen.
        SiteCatalystWrapper.getInstance(application).trackReserved("jg_ap_reserve_request_for_calendar")
        detail(reserveSelectDto)
    }

    /**
     * ご予約の変更ボタンタップ時（ReservedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onChangeOfReservations(reserveSelectDto: ReserveSelectDto?) {
        change(reserveSelectDto)
    }

    /**
     * ゴルフ場にお問い合わせボタンタップ時（ReservedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onGolfCourseInquiry(reserveSelectDto: ReserveSelectDto?) {
        golfCourseInquiry(reserveSelectDto)
    }

    /**
     * ご予約のキャンセルボタンタップ時（ReservedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onCancel(reserveSelectDto: ReserveSelectDto?) {
        cancel(reserveSelectDto)
    }

    /**
     * もう一度予約ボタンタップ時（ReservedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onReservedReserveAgain(reserveSelectDto: ReserveSelectDto?) {
        // Tracked with a reserved-list event key, then handled by the ReserveSelectDto overload of
        // doReserveAgain.
        SiteCatalystWrapper.getInstance(application).trackReserved("jg_ap_reserve_list_for_reserveagain")
        doReserveAgain(reserveSelectDto)
    }

    /**
     * コースの詳細ボタンタップ時（ReservedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onReservedCourseDetail(reserveSelectDto: ReserveSelectDto?) {
        SiteCatalystWrapper.getInstance(application).trackReserved("jg_ap_reserve_list_for_gctop")
        clubDetail(reserveSelectDto)
    }

    /**
     * シェアボタンタップ時（ReservedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onReservedShareButton(reserveSelectDto: ReserveSelectDto) {
        // The NORMAL type makes shareReserveText open the system chooser. Unlike the other share
        // handlers, this one takes a non-null dto.
        SiteCatalystWrapper.getInstance(application).trackShareReserveList()
        shareButtonType = SHARE_BUTTON_TYPE_NORMAL
        val reserveId = reserveSelectDto.reserveId
        doReserveDetailRequest(reserveId)
    }

    /**
     * Web版のご予約ボタンタップ時（ReservedControllerListener）
     */
    override fun onReservedWebLink() {
        webLinkButton()
    }

    /**
     * 予約詳細ボタンタップ時（RequestedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onRequestReserveDetail(reserveSelectDto: ReserveSelectDto?) {
        SiteCatalystWrapper.getInstance(application).trackReserved("jg_ap_reserve_request_for_calendar")
        detail(reserveSelectDto)
    }

    /**
     * ご予約の変更ボタンタップ時（RequestedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onChangeOfRequestReservations(reserveSelectDto: ReserveSelectDto?) {
        change(reserveSelectDto)
    }

    /**
     * ゴルフ場にお問い合わせボタンタップ時（RequestedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onGolfCourseRequestInquiry(reserveSelectDto: ReserveSelectDto?) {
        golfCourseInquiry(reserveSelectDto)
    }

    /**
     * ご予約のキャンセルボタンタップ時（RequestedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onRequestCancel(reserveSelectDto: ReserveSelectDto?) {
        cancel(reserveSelectDto)
    }

    /**
     * もう一度予約ボタンタップ時（RequestedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onRequestedReserveAgain(reserveSelectDto: ReserveSelectDto?) {
        SiteCatalystWrapper.getInstance(application).trackReserved("jg_ap_reserve_request_for_reserveagain")
        doReserveAgain(reserveSelectDto)
    }

    /**
     * コースの詳細ボタンタップ時（RequestedControllerListener）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onRequestedCourseDetail(reserveSelectDto: ReserveSelectDto?) {
        SiteCatalystWrapper.getInstance(application).trackReserved("jg_ap_reserve_request_for_gctop")
        clubDetail(reserveSelectDto)
    }

    /**
     * Web版のご予約ボタンタップ時（RequestedControllerListener）
     */
    override fun onRequestWebLink() {
        webLinkButton()
    }

    /**
     * 画面スクロール時
     */
    override fun onReservedListScroll() {
        // The next past page is requested only after the previous request task has FINISHED, so
        // scrolling never starts overlapping page loads. Before the first
        // reservePastReserveRequest the task is null and scrolling does nothing.
        if (mPastReserveRequestTask != null && mPastReserveRequestTask!!.status === AsyncTask.Status.FINISHED) {
            reservePastReserveRequest(false)
        }
    }

    /**
     * スコア入力タップ時（PastReservationFragment）
     * @param pastReserveDto 過去予約情報
     */
    override fun onScoreInput(pastReserveDto: PastReserveDto) {
        // The dto is stored first because scoreInput may stop at the suspend dialog, and
        // doScoreCancel later reads mPastReserveDto to continue.
        mPastReserveDto = pastReserveDto
        scoreInput(pastReserveDto)
    }

    /**
     * スコア入力タップ時（RequestedController）
     * @param reserveSelectDto 予約選択DTO
     */
    override fun onScoreInput(reserveSelectDto: ReserveSelectDto) {
        // Stored for the same reason: doScoreCancel falls back to mReserveSelectDto when no past
        // dto is pending.
        mReserveSelectDto = reserveSelectDto
        scoreInput(reserveSelectDto)
    }

    /**
     * スコア入力済タップ時（PastReservationFragment）
     * @param pastReserveDto 過去予約情報
     */
    override fun onScoreHistory(pastReserveDto: PastReserveDto?) {
        // With a dto, a round search for its club runs first. roundSearchRequest reads
        // mPastReserveDto, so it must be set before the call. Without a dto, the score history
        // opens directly in its ScoreFragment form.
        if (pastReserveDto != null) {
            mPastReserveDto = pastReserveDto
            // ラウンド検索API接続
            roundSearchRequest()
        } else {
            scoreHistory(null)
        }
    }

    /**
     * もう一度予約ボタンタップ時（PastReservationFragmentListener）
     * @param pastReserveDto 過去予約情報
     */
    override fun onPastReservationReserveAgain(pastReserveDto: PastReserveDto?) {
        doReserveAgain(pastReserveDto)
    }

    /**
     * コースの詳細ボタンタップ時（PastReservationFragmentListener）
     * @param pastReserveDto 過去予約情報
     */
    override fun onPastReservationCourseDetail(pastReserveDto: PastReserveDto?) {
        SiteCatalystWrapper.getInstance(application).trackReserved("jg_ap_reserve_playlist_for_gctop")
        clubDetail(pastReserveDto)
    }

    /**
     * レビュータップ時（PastReservationFragmentListener）
     * @param pastReserveDto 過去予約情報
     */
    override fun onRating(pastReserveDto: PastReserveDto?) {
        rating(pastReserveDto)
    }

    /**
     * ?円のボタンタップ時（PastReservationFragmentListener）
     * @param pastReserveDto 過去予約情報
     */
    override fun onPointDetail(pastReserveDto: PastReserveDto?) {
        // The cast is non-null, so this throws if the fragment is not attached.
        val fragment = supportFragmentManager
            .findFragmentById(R.id.booking_confirmation_fragment) as BookingConfirmationFragment

        fragment.openPointDetailLayout(pastReserveDto)
    }

    /**
     * Web版のご予約ボタンタップ時（PastReservationFragmentListener）
     */
    override fun onPastReservedWebLink() {
        webLinkButton()
    }

    /**
     * ポイント履歴タップ時（PastReservationFragmentListener）
     */
    override fun onPointHistory() {
        webLinkText()
    }

    /**
     * 予約リクエスト処理
     * @param requestType リクエストKBN
     * @param results 予約情報選択WSレスポンスDTO
     */
    override fun SetReserveContentsList(requestType: String?, results: ReserveSelectWsResponseDto?) {
        // Results that arrive after finish() are dropped. The flags are then left as they are,
        // which is harmless because the activity is closing.
        if (this.isFinishing) {
            return
        }
        // Non-null cast: when the fragment is missing this throws, which the onError path catches
        // and records.
        val fragment = supportFragmentManager.findFragmentById(R.id.booking_confirmation_fragment) as BookingConfirmationFragment
        // A missing kbn or response is passed on as null results, so the fragment can show its
        // empty or error state.
        if (requestType != null && results != null) {
            fragment.reserveSelectWsResponse(requestType, results)
        } else {
            fragment.reserveSelectWsResponse(requestType, null)
        }
        // Clearing the flag for this kbn lets the next doReserveSelectRequest for the same list go
        // ahead. Until then, repeated calls return early.
        if (requestType == "1") {
            mConnectReservedApiFlg = false
        } else if (requestType == "2") {
            mConnectRequestApiFlg = false
        }
    }

    /**
     * 同伴者登録・変更ボタンタップ時
     * @param reserveSelectDto 予約選択DTO
     */
    private fun accompanyingPerson(reserveSelectDto: ReserveSelectDto?) {
        // reserveId may be null when the dto is null. The extra is still put, and
        // PartyRegisterActivity receives a null value.
        val newActivity = Intent(this, PartyRegisterActivity::class.java)
        newActivity.putExtra("RESERVEDETAIL_RESERVEID", reserveSelectDto?.reserveId)
        newActivity.putExtra("RESERVEDETAIL_FROM_SETTING", true)
        bookingFragmentNoUpdateStart.launch(newActivity)
    }

    /**
     * 予約詳細ボタンタップ時
     * @param reserveSelectDto 予約選択DTO
     */
    private fun detail(reserveSelectDto: ReserveSelectDto?) {
        // The request status is passed along with the id so the detail screen gets both values.
        val newActivity = Intent(this, ReserveDetailActivity::class.java)
        newActivity.putExtra("RESERVEDETAIL_RESERVEID", reserveSelectDto?.reserveId)
        newActivity.putExtra("RESERVEDETAIL_REQUESTSTATUS", reserveSelectDto?.requestStatus)
        bookingFragmentNoUpdateStart.launch(newActivity)
    }

    /**
     * 予約の変更ボタン時
     * @param reserveSelectDto 予約選択DTO
     */
    private fun change(reserveSelectDto: ReserveSelectDto?) {
        // MessageFormat puts the domain into {0} and the reserve id into {1}. A null id is written
        // as the text "null". The protocol from WsSettings is prepended by plain concatenation.
        val url = (WsSettings.getApiProtocol(applicationContext)
                + MessageFormat.format(
            "{0}/my/r-change/register/{1}", WsSettings.getSiteDomain(this),
            reserveSelectDto?.reserveId
        ))
        val param = WebPageActivity.Param()
        param.url = url
        val newActivity = Intent(this, WebPageActivity::class.java)
        newActivity.putExtra(WebPageActivity.Param::class.java.canonicalName, param)

        // Returning from the web page reloads the fragment through the no-update launcher's
        // callback.
        bookingFragmentNoUpdateStart.launch(newActivity)
    }

    /**
     * ゴルフ場にお問い合わせボタンタップ時
     * @param reserveSelectDto 予約選択DTO
     */
    private fun golfCourseInquiry(reserveSelectDto: ReserveSelectDto?) {
        // Same URL building as change(), but pointing at the inquiry path for this reservation.
        val url = WsSettings.getApiProtocol(applicationContext) + MessageFormat.format(
            "{0}/my/info/{1}", WsSettings.getSiteDomain(this),
            reserveSelectDto?.reserveId
        )
        val param = WebPageActivity.Param()
        param.url = url
        val newActivity = Intent(this, WebPageActivity::class.java)
        newActivity.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        bookingFragmentNoUpdateStart.launch(newActivity)
    }

    /**
     * ご予約のキャンセルボタンタップ時
     * @param reserveSelectDto 予約選択DTO
     */
    private fun cancel(reserveSelectDto: ReserveSelectDto?) {
        // Opens the cancel-confirmation page in WebPageActivity. The list refreshes through the
        // launcher callback when the page is closed.
        val url = WsSettings.getApiProtocol(applicationContext) + MessageFormat.format(
            "{0}/my/canceled/confirm/{1}", WsSettings.getSiteDomain(this),
            reserveSelectDto?.reserveId
        )
        val param = WebPageActivity.Param()
        param.url = url
        val newActivity = Intent(this, WebPageActivity::class.java)
        newActivity.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        bookingFragmentNoUpdateStart.launch(newActivity)
    }

    /**
     * もう一度予約ボタンタップ時
     * @param reserveSelectDto 予約選択DTO
     */
    private fun doReserveAgain(reserveSelectDto: ReserveSelectDto?) {
        // Reserve-again opens CourseDetailActivity at tab 1 with club identity copied from the
        // reservation. searchDate is built from the current time via DateUtil.truncateTime and
        // JGFDateUtils.getNextDay, then formatted as DATE_FORMAT.
        val newActivity = Intent(this, CourseDetailActivity::class.java)
        val selectDto = CourseListDto()
        selectDto.clubId = reserveSelectDto?.clubId
        selectDto.urlCd = reserveSelectDto?.urlCd
        selectDto.clubName = reserveSelectDto?.clubName
        selectDto.path = reserveSelectDto?.path
        newActivity.putExtra(CourseListDto::class.java.canonicalName, selectDto)
        newActivity.putExtra(
            "searchDate",
            JGFDateUtils.format(JGFDateUtils.getNextDay(DateUtil.truncateTime(Date())), DATE_FORMAT)
        )
        // コース情報
        newActivity.putExtra(START_TAB, 1)
        bookingFragmentNoUpdateStart.launch(newActivity)
    }

    /**
     * コースの詳細ボタンタップ時
     * @param reserveSelectDto 予約選択DTO
     */
    private fun clubDetail(reserveSelectDto: ReserveSelectDto?) {
        // Same extras as doReserveAgain except START_TAB 0, so the course detail opens on its
        // other tab.
        val newActivity = Intent(this, CourseDetailActivity::class.java)
        val selectDto = CourseListDto()
        selectDto.clubId = reserveSelectDto?.clubId
        selectDto.urlCd = reserveSelectDto?.urlCd
        selectDto.clubName = reserveSelectDto?.clubName
        selectDto.path = reserveSelectDto?.path
        newActivity.putExtra(CourseListDto::class.java.canonicalName, selectDto)
        newActivity.putExtra(
            "searchDate",
            JGFDateUtils.format(JGFDateUtils.getNextDay(DateUtil.truncateTime(Date())), DATE_FORMAT)
        )
        // コース情報
        newActivity.putExtra(START_TAB, 0)
        bookingFragmentNoUpdateStart.launch(newActivity)
    }

    /**
     * Web版のご予約ボタンタップ時
     */
    private fun webLinkButton() {
        // The URL has only the domain placeholder, so it is the same for every reservation.
        val url = (WsSettings.getApiProtocol(applicationContext)
                + MessageFormat.format(
            "{0}/my/reservestatus/",
            WsSettings.getSiteDomain(this)
        ))
        val param = WebPageActivity.Param()
        param.url = url
        val newActivity = Intent(this, WebPageActivity::class.java)
        newActivity.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        bookingFragmentNoUpdateStart.launch(newActivity)
    }

    /**
     * 予約詳細DAO処理
     * @param reserveId 予約ID
     */
    private fun doReserveDetailRequest(reserveId: String) {
        // The progress view stays visible until reserveDetailWsResponse hides it.
        findViewById<View>(R.id.progress_reading).visibility = View.VISIBLE
        val requestDto = ReserveDetailWsRequestDto()
        requestDto.reserveId = reserveId
        requestDto.accessToken = mAuthWsResponseDto.accessToken

        // Cancelling the previous job means only the latest share tap produces a share, so quick
        // repeated taps do not open several share screens. lifecycleScope also cancels the job
        // when the activity is destroyed.
        mReserveDetailRequestJob?.cancel()
        mReserveDetailRequestTask = ReserveDetailRequestTaskCoroutines(this)
        mReserveDetailRequestJob = lifecycleScope.launch {
            // lifecycleScope runs on the main dispatcher, so reserveDetailWsResponse can touch
            // views right after doInBackground returns.
            val result = mReserveDetailRequestTask.doInBackground(arrayOf(requestDto))
            reserveDetailWsResponse(result)
        }
    }

    /**
     * 予約詳細DAO処理結果
     * @param result RetroFit共通ダウンレスポンスDTO
     */
    private fun reserveDetailWsResponse(result: RetroFitWsResponseDto?) {
        // Dispatches the detail response: status 400 or above shows a status dialog, OK with at
        // least one result shares, AUTH_FAILED restarts login, and anything else shows a status
        // dialog. A null result only hides the progress view.
        if (this.isFinishing) {
            return
        }
        findViewById<View>(R.id.progress_reading).visibility = View.GONE
        if (result != null) {
            if (result.statusCode >= 400) {
                showDialogStatusCode(result.statusCode)
            } else if ("OK" == result.status) {
                if (result.resultsAvailable > 0) {
                    // The share text comes from the detail saved in mReserveDetailCassetteDao, not
                    // from the result object. If the DAO returns null, nothing is shared.
                    val reserveDetailDto = mReserveDetailCassetteDao.getReserveDetailDto()
                    if (reserveDetailDto != null) {
                        shareReserveText(reserveDetailDto)
                    }
                }
            } else if ("AUTH_FAILED" == result.status) {
                // トークン取得
                val firstPageUrlFormat = "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd"

                // ログインURLの設定
                setLoginFirstPageUrl(firstPageUrlFormat)

                // クッキーのクリア
                this.clearCookie()

                // Oauthアクティビティへ
                login()
            } else {
                showDialogStatusCode(result.statusCode)
            }
        }
    }

    /**
     * 予約情報シェア
     * @param reserveDetailDto 予約詳細DTO
     */
    private fun shareReserveText(reserveDetailDto: ReserveDetailDto) {


        // Only one branch runs, chosen by the type the tapped button stored. An unrecognised type
        // shares nothing.
        if (SHARE_BUTTON_TYPE_NORMAL == shareButtonType) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("text/plain")
            intent.putExtra(
                Intent.EXTRA_TEXT,
                TemplateStringUtils.shareReserveText(
                    WsSettings.getSiteDomain(
                        this
                    ), reserveDetailDto
                )
            )
            // The subject is the reservation date, parsed with DATE_FORMAT and reformatted with a
            // Japanese year-month-day-weekday pattern, followed by a string resource.
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                JGFDateUtils.format(
                    JGFDateUtils.parse(reserveDetailDto.ymd, DATE_FORMAT),
                    "yyyy年M月d日(E)"
                )
                        + this.resources.getString(R.string.mail_subject_reserve_info)
            )
            // A null title lets the system chooser use its default heading.
            startActivity(Intent.createChooser(intent, null))
        } else if (SHARE_BUTTON_TYPE_LINE == shareButtonType) {
            // Any failure while encoding or opening the LINE share URL is recorded to Crashlytics
            // instead of crashing the screen.
            try {
                val shareReceiptText: String = TemplateStringUtils.shareReserveText(
                    WsSettings.getSiteDomain(
                        this
                    ), reserveDetailDto
                )

                // The text is URL-encoded as UTF-8 so it can be carried in the share URL's text
                // query. URLEncoder turns spaces into "+".
                val shareReceiptStringUrl =
                    URLEncoder.encode(shareReceiptText, "UTF-8")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse("https://line.me/R/share?text=$shareReceiptStringUrl"))
                startActivity(intent)
            } catch (e: Exception) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(e)
            }
        } else if (SHARE_BUTTON_TYPE_MAIL == shareButtonType) {
            val shareReceiptText: String = TemplateStringUtils.shareReserveText(
                WsSettings.getSiteDomain(
                    this
                ), reserveDetailDto
            )
            val intent = Intent()
            // ACTION_SENDTO with a bare "mailto:" URI limits the targets to mail apps. The body
            // and subject go in extras because no recipient is known.
            intent.setAction(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_TEXT, shareReceiptText)
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                (JGFDateUtils.format(JGFDateUtils.parse(reserveDetailDto.ymd, DATE_FORMAT), "yyyy年M月d日(E)")
                        + getString(R.string.mail_subject_reserve_info))
            )

            startActivity(intent)
        } else if (SHARE_BUTTON_TYPE_SMS == shareButtonType) {
            val shareReceiptText: String = TemplateStringUtils.shareReserveText(
                WsSettings.getSiteDomain(
                    this
                ), reserveDetailDto
            )
            val smsintent = Intent()
            smsintent.setAction(Intent.ACTION_SENDTO)
            // "smsto:" with no number makes the SMS app ask for the recipient, and the text goes
            // in EXTRA_TEXT.
            smsintent.data = Uri.parse("smsto:")
            smsintent.putExtra(Intent.EXTRA_TEXT, shareReceiptText)
            startActivity(smsintent)
        }
    }

    /**
     * ログインからログイン起動
     * @param function 起動機能
     */
    override fun doLaunch(function: String?) {
        // 10001 is the code onActivityResult checks: a successful login reloads the fragment and a
        // cancelled one closes the screen.
        mRequestCode = 10001

        val firstPageUrlFormat = "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd"
        // ログインURLの設定
        setLoginFirstPageUrl(firstPageUrlFormat)
        // クッキーのクリア
        this.clearCookie()
        // Oauthアクティビティへ
        login()
    }

    /**
     * 過去予約リクエスト処理
     * @param isFirstExe 初回_Flg
     */
    override fun reservePastReserveRequest(isFirstExe: Boolean) {
        // With isFirstExe true, the paging state is reset (available -1, returned 0, page 1).
        // Otherwise the page advanced by the last response is requested. Example with 45 results:
        // page 1 returns 20, so 20 < 45 and page becomes 2; page 2 makes 40 < 45, so page 3; page
        // 3 makes 45, so the page stays at 3.
        if (mPastReserveRequestTask != null) {
            mPastReserveRequestTask = null
        }
        if (isFirstExe) {
            mPastReserveResultsAvailable = -1
            mPastReserveResultsReturned = 0
            mPastReservePage = 1
        }

        val pastReserveWsRequestDto = PastReserveWsRequestDto()
        pastReserveWsRequestDto.accessToken = mAuthWsResponseDto.accessToken
        pastReserveWsRequestDto.scoreKbn = "3"
        pastReserveWsRequestDto.page = mPastReservePage.toString()
        // Each page asks for PAST_RESERVE_API_READ_COUNT (20) items. The page and count are sent
        // as strings.
        pastReserveWsRequestDto.count = PAST_RESERVE_API_READ_COUNT.toString()
        mPastReserveRequestTask = PastReserveRequestTask(this, this)
        // This activity is passed as the task's PastReserveWsResponse listener, and results come
        // back through pastReserveWsResponse.
        mPastReserveRequestTask!!.execute(pastReserveWsRequestDto)

        // フッター設定
        val pastReserveFragment = supportFragmentManager.findFragmentById(R.id.booking_confirmation_fragment) as BookingConfirmationFragment?
        pastReserveFragment!!.setPastReserveFragmentFooterView(mPastReservePage)
    }

    /**
     * ダイアログ表示
     */
    override fun showNetworkErrorDialog() {
        if (this.isFinishing) {
            return
        }
        // The network dialog appears only when there is no connection and no other dialog is
        // showing, so repeated calls do not stack dialogs.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            if (!mShowDialog) {
                showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            }
        }
    }

    /**
     * 過去予約リクエスト処理結果
     * @param result RetroFit共通ダウンレスポンスDTO
     */
    override fun pastReserveWsResponse(result: RetroFitWsResponseDto?) {
        // Every failure (null result, status 400 or above, or an unknown status) calls
        // pastReservationFragmentControl with 1 and null. Success calls it with 2 and the result.
        if (this.isFinishing) {
            return
        }
        val pastReserveFragment = supportFragmentManager
            .findFragmentById(R.id.booking_confirmation_fragment) as BookingConfirmationFragment
        if (result != null) {
            if (result.statusCode >= 400) {
                pastReserveFragment.pastReservationFragmentControl(
                    1,
                    null,
                    true
                )
            } else if ("OK" == result.status) {
                // resultsAvailable is the server's total and resultsReturned adds up across pages.
                // The page moves forward only while the total is still larger than what has been
                // received.
                mPastReserveResultsAvailable = result.resultsAvailable
                mPastReserveResultsReturned += result.resultsReturned
                if (mPastReserveResultsAvailable > mPastReserveResultsReturned) {
                    mPastReservePage++
                }
                pastReserveFragment.pastReservationFragmentControl(2, result, true)
            } else if ("AUTH_FAILED" == result.status) {
                // An authentication failure logs the user out and restarts the fragment, instead
                // of showing an error in the list.
                LogoutUtils.logout(this)
                pastReserveFragment
                    .startBookingConfirmationFragment(
                        true,
                        -1,
                        true
                    )
            } else {
                pastReserveFragment.pastReservationFragmentControl(
                    1,
                    null,
                    true
                )
            }
        } else {
            pastReserveFragment.pastReservationFragmentControl(
                1,
                null,
                true
            )
        }
    }

    /**
     * 過去の予約_スコア入力でスコア入力HOMEへ飛ばす
     * @param pastReserveDto 過去予約情報DTO
     */
    private fun scoreInput(pastReserveDto: PastReserveDto) {
        // When isSuspend is 0, this checks for a saved score in progress. If one exists, the
        // suspend dialog is shown unless a dialog is already up, and the dto is kept for
        // doScoreCancel. With nothing saved, a new entry starts. A non-zero isSuspend goes
        // straight to ScorePagerActivity.
        if (pastReserveDto.isSuspend == 0) {
            // The unchecked cast throws ClassCastException if findAll returns a list that is not
            // an ArrayList.
            val scoreRequestDtoList = mScoreRequestCassetteDao.findAll() as ArrayList<RoundScoreDataWsRequestDto>
            if (!scoreRequestDtoList.isEmpty()) {
                if (!mShowDialog) {
                    mPastReserveDto = pastReserveDto
                    showScoreSuspendDialog()
                }
            } else {
                val reserveScoreDto = ReserveScoreDto()
                reserveScoreDto.reserveId = pastReserveDto.reserveId
                reserveScoreDto.reserveNo = pastReserveDto.reserveNo
                reserveScoreDto.clubId = pastReserveDto.clubId
                reserveScoreDto.clubName = pastReserveDto.clubName
                reserveScoreDto.price = pastReserveDto.price
                // scoreInsertType "0" is set on every new score entry built in this class.
                reserveScoreDto.scoreInsertType = "0"
                reserveScoreDto.scoreKbn = pastReserveDto.scoreKbn
                reserveScoreDto.ymd = pastReserveDto.ymd
                reserveScoreDto.urlCd = pastReserveDto.urlCd
                val newActivity = Intent(this, ScoreCrumbRoundActivity::class.java)
                newActivity.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY")
                newActivity.putExtra(
                    ReserveScoreDto::class.java.canonicalName,
                    reserveScoreDto
                )
                newActivity.putExtra(
                    "INTENT_NOW_FRAGMENT_NAME",
                    PastreservationFragment::class.java.canonicalName
                )
                newActivity.putExtra("RESERVEDETAIL_FROM_SETTING", true)
                bookingFragmentNoUpdateStart.launch(newActivity)
                // Cleared once launched so a later doScoreCancel does not reuse this reservation.
                mPastReserveDto = null
            }
        } else {
            val newActivity = Intent(this, ScorePagerActivity::class.java)
            newActivity.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY")
            newActivity.putExtra("RESERVEDETAIL_FROM_SETTING", true)
            bookingFragmentNoUpdateStart.launch(newActivity)
        }
    }

    /**
     * スコア入力でスコア入力HOMEへ飛ばす
     * @param reserveSelectDto 予約選択DTO
     */
    private fun scoreInput(reserveSelectDto: ReserveSelectDto) {
        // isUnSave is true when no score requests are saved. With nothing saved, a new entry
        // starts whatever isSuspend is. If something is saved, isSuspend 0 shows the dialog and
        // any other value opens ScorePagerActivity.
        val scoreRequestDtoList = mScoreRequestCassetteDao.findAll() as ArrayList<RoundScoreDataWsRequestDto>
        val isUnSave = scoreRequestDtoList.isEmpty()
        if (reserveSelectDto.isSuspend == 0 || isUnSave) {
            if (!isUnSave) {
                if (!mShowDialog) {
                    mReserveSelectDto = reserveSelectDto
                    // The past dto is cleared because doScoreCancel checks mPastReserveDto before
                    // mReserveSelectDto, and a stale past dto would start the wrong reservation.
                    mPastReserveDto = null
                    showScoreSuspendDialog()
                }
            } else {
                val reserveScoreDto = ReserveScoreDto()
                reserveScoreDto.reserveId = reserveSelectDto.reserveId
                reserveScoreDto.reserveNo = reserveSelectDto.reserveNo
                reserveScoreDto.clubId = reserveSelectDto.clubId
                reserveScoreDto.clubName = reserveSelectDto.clubName
                reserveScoreDto.price = reserveSelectDto.price
                reserveScoreDto.scoreInsertType = "0"
                reserveScoreDto.scoreKbn = reserveSelectDto.scoreKbn
                reserveScoreDto.ymd = reserveSelectDto.ymd
                reserveScoreDto.urlCd = reserveSelectDto.urlCd
                val newActivity = Intent(this, ScoreCrumbRoundActivity::class.java)
                newActivity.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY")
                newActivity.putExtra(
                    ReserveScoreDto::class.java.canonicalName,
                    reserveScoreDto
                )
                newActivity.putExtra(
                    "INTENT_NOW_FRAGMENT_NAME",
                    PastreservationFragment::class.java.canonicalName
                )
                newActivity.putExtra("RESERVEDETAIL_FROM_SETTING", true)
                bookingFragmentNoUpdateStart.launch(newActivity)
                mPastReserveDto = null
            }
        } else {
            val newActivity = Intent(this, ScorePagerActivity::class.java)
            newActivity.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY")
            newActivity.putExtra("RESERVEDETAIL_FROM_SETTING", true)
            bookingFragmentNoUpdateStart.launch(newActivity)
        }
    }


    /**
     * スコア入力ダイアログ表示
     */
    private fun showScoreSuspendDialog() {
        // The dialog uses the suspend-confirmation id. Choosing deletion reaches
        // onDeleteSuspendScore.
        showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_SCORE_OLD_SUSPEND, this.resources.getString(R.string.ScoreHome_suspend_Label))
    }

    /**
     * ラウンド検索WS接続
     */
    private fun roundSearchRequest() {
        // Cancels any earlier search, so only the latest tap produces a response. Nothing is sent
        // unless onScoreHistory has stored mPastReserveDto.
        mRoundSearchRequestJob?.cancel()

        if (mPastReserveDto != null) {
            if (!ApplicationUtil.isNetworkConnected(this)) {
                showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            } else {
                // ラウンド検索APIリクエストタスク
                val argDto = RoundSearchWsRequestDto()
                // The request dto is kept so scoreHistory can reuse it, adding the club name, when
                // opening ScoreHistoryActivity.
                mRoundSearchWsRequestDto = argDto
                // The token comes from CipherAccessTokenUtils here, not from mAuthWsResponseDto as
                // in the other requests.
                argDto.accessToken = CipherAccessTokenUtils.get(this)
                argDto.page = "1"
                argDto.clubId = mPastReserveDto!!.clubId

                mRoundSearchRequestCoroutines = RoundSearchRequestCoroutines(this)
                mRoundSearchRequestJob = lifecycleScope.launch {
                    val result = mRoundSearchRequestCoroutines.doInBackground(arrayOf(argDto))
                    roundSearchResponse(result)
                }
            }
        }
    }

    /**
     * ラウンド検索WS受信
     * @param results ラウンド検索WSレスポンスDTO
     */
    private fun roundSearchResponse(results: RoundSearchResponseType?) {
        // Results that arrive while finishing are dropped. On OK, RoundSearchCassetteDao is
        // cleared first. Then the history screen opens if any rounds exist, or a confirmation
        // dialog appears if none do. A null result shows the connection error dialog.
        if (this.isFinishing) {
            return
        }
        if (results != null) {
            if (results.statusCode >= 400) {
                showDialogStatusCode(results.statusCode)
            } else if ("OK" == results.status) {
                RoundSearchCassetteDao(this).deleteAll()
                if (results.resultsAvailable > 0) {
                    scoreHistory(mPastReserveDto)
                } else {
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_RESERVE_SCORE)
                }
            } else if ("AUTH_FAILED" == results.status) {
                LogoutUtils.logout(this)
                // mCallLoginLauncher limits the automatic login to one launch for the life of this
                // activity, because the counter is never reset in this class. Repeated auth
                // failures after that only log out.
                if (mCallLoginLauncher < 1) {
                    mCallLoginLauncher++
                    loginFromTop(10002)
                }
            } else {
                showDialogStatusCode(results.statusCode)
            }
        } else {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_CONNECTION)
        }
    }

    /**
     * TOP画面からのログイン処理
     * @param requestCode リクエストコード
     */
    private fun loginFromTop(requestCode: Int) {
        // The given requestCode is stored before login(). For the 10002 used here,
        // onActivityResult reloads nothing and does not finish the screen.
        val firstPageUrlFormat = "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd"
        mRequestCode = requestCode

        // ログインURLの設定
        setLoginFirstPageUrl(firstPageUrlFormat)

        // クッキーのクリア
        this.clearCookie()

        // Oauthアクティビティへ
        login()
    }

    /**
     * スコア履歴をタップ時に画面遷移する
     * @param pastReserveDto 過去予約情報DTO
     */
    private fun scoreHistory(pastReserveDto: PastReserveDto?) {
        // With a dto, the saved round-search request (or a new empty one) gets the club name and
        // is passed on with the past-reservation fragment name. With null, only the ScoreFragment
        // name is sent.
        val newActivity = Intent(this, ScoreHistoryActivity::class.java)
        if (pastReserveDto != null) {
            if (mRoundSearchWsRequestDto == null) {
                mRoundSearchWsRequestDto = RoundSearchWsRequestDto()
            }
            val wsRequestDto = mRoundSearchWsRequestDto

            wsRequestDto!!.name = pastReserveDto.clubName
            newActivity.putExtra(RoundSearchWsRequestDto::class.java.canonicalName, wsRequestDto)
            newActivity.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY")
            newActivity.putExtra(
                "INTENT_NOW_FRAGMENT_NAME",
                PastreservationFragment::class.java.canonicalName
            )
        } else {
            newActivity.putExtra(
                "INTENT_NOW_FRAGMENT_NAME",
                ScoreFragment::class.java.canonicalName
            )
        }
        newActivity.putExtra("RESERVEDETAIL_FROM_SETTING", true)

        bookingFragmentNoUpdateStart.launch(newActivity)
    }

    /**
     * もう一度予約ボタンタップ時（過去予約）
     * @param pastReserveDto 過去予約情報DTO
     */
    private fun doReserveAgain(pastReserveDto: PastReserveDto?) {
        // Past-reservation version of reserve-again. The !! throws on a null dto, unlike the
        // ReserveSelectDto overload, which puts null fields.
        val newActivity = Intent(this, CourseDetailActivity::class.java)
        val selectDto = CourseListDto()
        selectDto.clubId = pastReserveDto!!.clubId
        selectDto.urlCd = pastReserveDto.urlCd
        selectDto.clubName = pastReserveDto.clubName
        selectDto.path = pastReserveDto.path
        newActivity.putExtra(CourseListDto::class.java.canonicalName, selectDto)
        newActivity.putExtra(
            "searchDate",
            JGFDateUtils.format(JGFDateUtils.getNextDay(DateUtil.truncateTime(Date())), DATE_FORMAT)
        )
        // コース情報
        newActivity.putExtra(START_TAB, 1)
        bookingFragmentNoUpdateStart.launch(newActivity)
    }

    /**
     * コースの詳細ボタンタップ時（過去予約）
     * @param pastReserveDto 過去予約情報DTO
     */
    private fun clubDetail(pastReserveDto: PastReserveDto?) {
        // Opens the course detail at tab 0 with the next-day searchDate. The !! throws on a null
        // dto.
        val newActivity = Intent(this, CourseDetailActivity::class.java)
        val selectDto = CourseListDto()
        selectDto.clubId = pastReserveDto!!.clubId
        selectDto.urlCd = pastReserveDto.urlCd
        selectDto.clubName = pastReserveDto.clubName
        newActivity.putExtra(CourseListDto::class.java.canonicalName, selectDto)
        newActivity.putExtra(
            "searchDate",
            JGFDateUtils.format(JGFDateUtils.getNextDay(DateUtil.truncateTime(Date())), DATE_FORMAT)
        )
        // コース情報
        newActivity.putExtra(START_TAB, 0)
        bookingFragmentNoUpdateStart.launch(newActivity)
    }

    /**
     * レビューボタンタップ時
     * @param pastReserveDto 過去予約情報DTO
     */
    private fun rating(pastReserveDto: PastReserveDto?) {
        // goingWithFlg "1" picks the goingWithRegister review path, and any other value, including
        // null, picks register. Both end with the reserve id as the reserveId query value.
        val url = (WsSettings.getApiProtocol(applicationContext)
                + MessageFormat.format(
            "{0}/{1}{2}",
            WsSettings.getSiteDomain(this),
            if ("1" != pastReserveDto!!.goingWithFlg) "my/reviewpost/register/?reserveId=" else "my/reviewpost/goingWithRegister/?reserveId=",
            pastReserveDto.reserveId
        ))
        val param = WebPageActivity.Param()
        param.url = url
        val newActivity = Intent(this, WebPageActivity::class.java)
        newActivity.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        bookingFragmentNoUpdateStart.launch(newActivity)
    }

    /**
     * Web版のポイント履歴ボタンタップ時
     */
    private fun webLinkText() {
        // Opened with ACTION_VIEW in an outside app rather than WebPageActivity, so returning from
        // it does not trigger the launcher refresh.
        val url = WsSettings.getReqponFrontDomain(this) + "/point/usehist/"
        val newActivityIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(newActivityIntent)
    }

    private fun setActivityResultLauncher() {

        // The fragment is looked up once, at registration, and captured by both callbacks. If it
        // is null at that moment, both callbacks do nothing for the life of the activity.
        val fragment = supportFragmentManager
            .findFragmentById(R.id.booking_confirmation_fragment) as BookingConfirmationFragment?

        bookingFragmentUpdateStart = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            fragment?.startBookingConfirmationFragment(
                true,
                -1,
                true
            )
        }

        // Neither callback reads result.resultCode, so the fragment reloads whether the launched
        // screen succeeded or was cancelled.
        bookingFragmentNoUpdateStart = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            fragment?.startBookingConfirmationFragment(
                true,
                -1,
                false
            )
        }

    }

    /**
     * スコア保存途中の削除
     */
    override fun onDeleteSuspendScore() {
        // The dialog flag is reset first so later scoreInput calls can show the suspend dialog
        // again.
        mShowDialog = false
        doScoreCancel()
    }

    /**
     * スコア入力画面へ遷移
     */
    private fun doScoreCancel() {
        // Both stores of the suspended score are deleted before the new entry starts. Then
        // mPastReserveDto is used if set, otherwise mReserveSelectDto, and with neither,
        // ScoreCrumbClubActivity opens without a reservation.
        ScoreRequestCassetteDao(this, classLoader).deleteAll()
        ScoreFormCassetteDao(this, classLoader).deleteAll()
        if (mPastReserveDto != null) {
            val reserveScoreDto = ReserveScoreDto()
            reserveScoreDto.reserveId = mPastReserveDto!!.reserveId
            reserveScoreDto.reserveNo = mPastReserveDto!!.reserveNo
            reserveScoreDto.clubId = mPastReserveDto!!.clubId
            reserveScoreDto.clubName = mPastReserveDto!!.clubName
            reserveScoreDto.price = mPastReserveDto!!.price
            reserveScoreDto.scoreInsertType = "0"
            reserveScoreDto.scoreKbn = mPastReserveDto!!.scoreKbn
            reserveScoreDto.ymd = mPastReserveDto!!.ymd
            val newActivity = Intent(this, ScoreCrumbRoundActivity::class.java)
            newActivity.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY")
            newActivity.putExtra(
                ReserveScoreDto::class.java.canonicalName,
                reserveScoreDto
            )
            newActivity.putExtra("RESERVEDETAIL_FROM_SETTING", true)
            bookingFragmentNoUpdateStart.launch(newActivity)
            // The pending dto is cleared after launching, so a later cancel does not start this
            // reservation again.
            mPastReserveDto = null
        } else if (mReserveSelectDto != null) {
            val reserveScoreDto = ReserveScoreDto()
            reserveScoreDto.reserveId = mReserveSelectDto!!.reserveId
            reserveScoreDto.reserveNo = mReserveSelectDto!!.reserveNo
            reserveScoreDto.clubId = mReserveSelectDto!!.clubId
            reserveScoreDto.clubName = mReserveSelectDto!!.clubName
            reserveScoreDto.price = mReserveSelectDto!!.price
            reserveScoreDto.scoreInsertType = "0"
            reserveScoreDto.scoreKbn = mReserveSelectDto!!.scoreKbn
            reserveScoreDto.ymd = mReserveSelectDto!!.ymd
            val newActivity = Intent(this, ScoreCrumbRoundActivity::class.java)
            newActivity.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY")
            newActivity.putExtra(
                ReserveScoreDto::class.java.canonicalName,
                reserveScoreDto
            )
            newActivity.putExtra("RESERVEDETAIL_FROM_SETTING", true)
            bookingFragmentNoUpdateStart.launch(newActivity)
            // Cleared for the same reason, which leaves the club-selection branch for the next
            // call if no dto has been stored again.
            mReserveSelectDto = null
        } else {
            val newActivity = Intent(this, ScoreCrumbClubActivity::class.java)
            newActivity.putExtra("RESERVEDETAIL_FROM_SETTING", true)
            bookingFragmentNoUpdateStart.launch(newActivity)
        }
    }


}
