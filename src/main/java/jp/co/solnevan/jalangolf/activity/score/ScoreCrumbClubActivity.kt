/*
 * Hosts a two-tab pager: one tab searches golf clubs by name or by the device's location, and the
 * other lists the user's reservation history. Either path ends by opening ScoreCrumbRoundActivity
 * with a ReserveScoreDto. Each search goes through requestScoreCrumb, which resets paging state,
 * then doRequest, which dispatches on an order code. Club and location searches run as a coroutine
 * Job that ends in clubSearchResponse. Reservation searches run as an Rx subscription whose onNext
 * writes rows through ReserveScoreCassetteDao and updates the reserve fragment. The fragments call
 * back through the listener interfaces to check for more rows (requestStatus) and to load the next
 * page (pageRequest), using the shared available, returned and page counters.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.ProgressDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.ScoreCrumbClubLayoutAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ReserveScoreCassetteDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.DirectoryClubDto
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto
import jp.co.solnevan.jalangolf.fragment.score.ScoreCrumbClubNameFragment
import jp.co.solnevan.jalangolf.fragment.score.ScoreCrumbClubReserveFragment
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.ui.NonSwipeableViewPager
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.DirectoryClubWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.ScoreReserveListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.DirectoryClubWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ScoreReserveListResponseResults
import jp.co.solnevan.jalangolf.ws.task.coroutines.DirectoryClubRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import calvizo.core.util.ApplicationUtil
import calvizo.core.util.DateUtil
import calvizo.core.util.StringUtil

import retrofit.RetrofitError

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Acts as the pager's page-change listener and as the listener for both tab fragments, so every
 * network request starts from a callback into this activity. Fragments are looked up by pager
 * index: 0 is the club-name fragment and 1 is the reserve fragment.
 */
class ScoreCrumbClubActivity : AbstractAuthActivity(), View.OnClickListener, ViewPager.OnPageChangeListener,
    ScoreCrumbClubNameFragment.ScoreCrumbClubNameFragmentListener,
    ScoreCrumbClubReserveFragment.ScoreCrumbClubReserveFragmentListener {
    /** Widget  */
    private lateinit var mScoreCrumbClubPager: NonSwipeableViewPager
    /**
     * Assigned once in onCreate. Every fragment lookup goes through getNowFragmentPosition with
     * the pager and a fixed index, and the result is cast to the expected fragment type.
     */
    private var mScoreCrumbClubLayoutAdapter: ScoreCrumbClubLayoutAdapter? = null
    private lateinit var mScoreCrumbClubTab: TabLayout

    /** リクエストDto  */
    private var mDirectoryClubWsRequestDto: DirectoryClubWsRequestDto? = null
    /**
     * Both request DTOs are created once and reused for every request, so a field such as clubName
     * or latitude keeps its value into later searches unless a branch overwrites it.
     */
    private var mScoreReserveListWsRequestDto: ScoreReserveListWsRequestDto? = null

    /** データ 位置情報計測Flag  */
    private var checkSearchLatLon = false

    /** データ 位置情報クライアント  */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /** データ 取得済クラブ最大値  */
    private var mClubListResultsAvailable = -1

    /** データ 取得済クラブ件数  */
    private var mClubListResultsReturned = 0

    /** UIパラメタ 取得済クラブページ  */
    private var mClubListPage = 1

    /** データ 取得済利用履歴最大値  */
    private var mReserveListResultsAvailable = -1

    /** データ 取得済利用履歴件数  */
    private var mReserveListResultsReturned = 0

    /** UIパラメタ 取得済利用履歴ページ  */
    private var mReserveListPage = 1

    /** フラグ 予約日の予約前項目の未追加フラグ  */
    private var notExistReserveSectionFlg = true

    /** フラグ 予約日の過去項目の未追加フラグ  */
    private var notExistPastSectionFlg = true

    /** Progress  */
    private lateinit var progressDialog: ProgressDialog

    /** Coroutines  */
    private lateinit var mDirectoryClubRequestJob: Job
    /**
     * A new instance is made for every club or location request. The Job built on it is checked
     * with isInitialized before cancel, because nothing assigns the Job until the first club
     * request is launched.
     */
    private lateinit var mDirectoryClubRequestCoroutines: DirectoryClubRequestCoroutines

    /** 呼び出し元のClassName  */
    private var mCallClassName: String? = null

    /** 検索画面から戻ったフラグ */
    private var isSearchView = false

    /** フラグ 接続中 */
    private var connectApiFlg = false

    /** 予約リスト購読 */
    private var mScoreReserveListSubscription: Subscription? = null

    /**
     * Order matters here: the DTOs must exist before startScoreCrumbClub runs, and the adapter
     * must be set on the pager before setupWithViewPager builds the tabs from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_scorecrumbclub)

        // callingActivity is non-null only when this screen was started for a result; the stored
        // class name is what onKeyDown compares against TopActivity.
        if (callingActivity != null) {
            mCallClassName = callingActivity!!.className
        }

        mDirectoryClubWsRequestDto = DirectoryClubWsRequestDto()
        mScoreReserveListWsRequestDto = ScoreReserveListWsRequestDto()

        // Bar
        setToolbarScoreBackScoreTop(R.id.tool_bar, R.string.ScoreCrumb_Title_Label, R.drawable.ic_back)

        // ViewPagerタブ
        mScoreCrumbClubPager = findViewById(R.id.score_crumb_club_pager)
        mScoreCrumbClubTab = findViewById(R.id.score_crumb_club_tab)
        mScoreCrumbClubLayoutAdapter = ScoreCrumbClubLayoutAdapter(supportFragmentManager)
        mScoreCrumbClubPager.adapter = mScoreCrumbClubLayoutAdapter
        mScoreCrumbClubPager.addOnPageChangeListener(this)
        mScoreCrumbClubTab.setupWithViewPager(mScoreCrumbClubPager)
        // Must run after setupWithViewPager, because the tab views it resizes exist only once the
        // tabs are built from the adapter.
        changeTabsTextSize(mScoreCrumbClubTab)

        startScoreCrumbClub()

        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bars. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.score_crumb_club_parent)) { v, insets ->
            val bars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
    }

    /**
     * No extra state is written, so after recreation the counters, flags and DTOs start over from
     * their initial values in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Handles results from ScoreSearchViewActivity (REQUEST_EDITTEXT) and from request code 10001,
     * which the existing comments mark as re-login. Nothing runs once the activity is finishing,
     * so a result that arrives late cannot start a request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isFinishing) {
            return
        }

        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                REQUEST_EDITTEXT -> {
                    //クラブ名、予約リスト検索リクエスト。
                    val rDto = IntentCompat.getParcelableExtra(data!!, ClubSearchDto::class.java.canonicalName, ClubSearchDto::class.java)
                    when (mScoreCrumbClubPager.currentItem) {
                        0 -> {
                            val f1 = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 0) as ScoreCrumbClubNameFragment
                            // On the club tab an empty name is ignored and no request starts. The
                            // reserve tab below always reloads, even when the name is empty.
                            if (StringUtil.isNotEmpty(rDto!!.clubName)) {
                                mDirectoryClubWsRequestDto!!.clubName = rDto.clubName
                                f1.setCallbackText(mDirectoryClubWsRequestDto!!.clubName)
                                //リクエスト処理。
                                requestScoreCrumb(ORDER_CLUB)
                            }
                        }

                        1 -> {
                            val f2 = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 1) as ScoreCrumbClubReserveFragment
                            f2.setCallbackText(rDto!!.clubName)
                            // The old rows and the paging state are cleared before the request, so
                            // the new search starts again at page 1 with both section headers
                            // pending.
                            f2.reserveDeleteAll()
                            clearVariableForScoreReserveList()
                            mScoreReserveListWsRequestDto!!.clubName = rDto.clubName
                            requestScoreCrumb(ORDER_RESERVE)
                        }
                    }
                    // Marks the return from the search screen so the onResume that follows skips
                    // its page-view tracking.
                    isSearchView = true
                }

                // 再ログイン
                10001 -> {
                    // Called first because the reserve request built next copies
                    // mAuthWsResponseDto.accessToken into the DTO. The error and empty views are
                    // then cleared so the reload shows fresh state.
                    getToken()
                    val fRelogin = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 1) as ScoreCrumbClubReserveFragment

                    // リクエスト
                    fRelogin.setEmptyView(false)
                    fRelogin.setError(false)
                    doRequest(ORDER_RESERVE)
                }

                else -> {}
            }

            // A cancelled search still sets isSearchView to suppress tracking. A cancelled
            // re-login leaves the reserve tab showing its error view.
            Activity.RESULT_CANCELED -> when (requestCode) {
                REQUEST_EDITTEXT -> {
                    isSearchView = true
                }

                // 再ログイン
                10001 -> {
                    val fReloginCancel = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 1) as ScoreCrumbClubReserveFragment
                    fReloginCancel.setError(true)
                }

                else -> {}
            }

            else -> {}
        }
    }

    /**
     * Sends the page-view event for the visible tab, except on the resume that directly follows a
     * return from the search screen.
     */
    override fun onResume() {
        super.onResume()
        if(!isSearchView) {
            when(mScoreCrumbClubPager.currentItem){
                0 -> {
                    // スコア・クラブ名検索
                    SiteCatalystWrapper.getInstance(application).trackSCORE03()
                }

                1 -> {
                    // スコア・予約検索
                    SiteCatalystWrapper.getInstance(application).trackSCORE04()
                }

                2 -> {
                    // スコア・スコア履歴
                    SiteCatalystWrapper.getInstance(application).trackSCORE05()
                }
            }
        }
        // Cleared on every resume, so only the one resume after a search is skipped.
        isSearchView = false
    }

    /**
     * Stops pending club work and the reservation subscription, so that neither callback touches
     * fragments after the activity is destroyed.
     */
    override fun onDestroy() {
        if (::mDirectoryClubRequestJob.isInitialized) {
            mDirectoryClubRequestJob.cancel()
        }
        mScoreReserveListSubscription?.unsubscribe()
        super.onDestroy()
    }

    override fun onClick(view: View) {
        super.onClick(view)
    }

    /**
     * Back leaves specially only when TopActivity started this screen. It then relaunches
     * TopActivity with CLEAR_TOP and the BACK_SCORE_MENU extra and finishes; super.onKeyDown still
     * runs afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {

                KeyEvent.KEYCODE_BACK -> if (StringUtil.isNotEmpty(mCallClassName)) {
                    if (StringUtil.equals(mCallClassName, TopActivity::class.java.name)) {
                        val intentTopScreen = Intent(this, TopActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("BACK_SCORE_MENU", "BACK_SCORE_MENU") //$NON-NLS-1$ //$NON-NLS-2$

                        startActivity(intentTopScreen)
                        finish()
                    }
                }
                else -> {}
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Builds mFirstPageUrl by filling the login URL format with the site domain and the given
     * state value.
     */
    override fun setLoginFirstPageUrl(state: String) {
        val loginUrl = getString(R.string.format_oidc_login_url)
        mFirstPageUrl = java.lang.String.format(loginUrl, WsSettings.getSiteDomain(this),
                state)
    }

    /**
     * Only the first grant result is checked, since the location request asks for a single
     * permission. On grant the location search re-enters doRequest; on denial nothing further
     * happens.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                REQUEST_LOCATION -> doRequest(ORDER_LOCATION)
                else -> {}
            }
        }
    }

    /**
     * Both of these dialog IDs only reset mShowDialog; every other ID goes to the superclass
     * handler.
     */
    override fun onDismiss(id: Int) {
        when (id) {
            // フリーテキスト未入力ダイアログ
            JalanGolfConstants.DIALOG_ID_ERROR_SCORE_CLUBNAME_FAILED_EMPTY ->                 // Show dismissed flag.
                mShowDialog = false

            // ネットワークエラーダイアログ
            JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE -> // Show dismissed flag.
                mShowDialog = false

            else -> super.onDismiss(id)
        }
    }

    /**
     * スコア・リクエスト処理の起動Method。
     */
    private fun startScoreCrumbClub() {
        // PreviousViewの内容と初期化の選択。
        restoreTextLabel()
        doRequest()
    }

    /**
     * スコア・リクエスト処理の起動Method。
     *
     * @param order 要求コード
     */
    override fun requestScoreCrumb(order: Int) {
        // Location and club orders reset the club paging state in the same way (available -1,
        // returned 0, page 1) and differ only in the order code passed on. The reserve order
        // leaves the counters alone, so callers clear them first through
        // clearVariableForScoreReserveList.
        val f: Fragment?
        when (order) {
            ORDER_LOCATION -> {
                val f3 = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 0) as ScoreCrumbClubNameFragment
                f3.setEmptyView(false)
                // 初期化。
                mClubListResultsAvailable = -1
                mClubListResultsReturned = 0
                mClubListPage = 1
                doRequest(order)
            }

            ORDER_CLUB -> {
                val f0 = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 0) as ScoreCrumbClubNameFragment
                f0.setEmptyView(false)
                // 初期化。
                mClubListResultsAvailable = -1
                mClubListResultsReturned = 0
                mClubListPage = 1
                doRequest(order)
            }

            ORDER_RESERVE -> {
                f = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 1)
                val f1 = f as ScoreCrumbClubReserveFragment
                // Only the reserve path checks the network here; the club path does its own check
                // inside doRequest.
                if (!ApplicationUtil.isNetworkConnected(this)) {
                    // ListViewにエラーViewを表示する

                    f1.setError(true)
                    // ダイアログを出力
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
                } else {
                    f1.setEmptyView(false)
                    doRequest(order)
                }
            }

            else -> {}
        }
    }

    /**
     * スコア・リクエスト処理の開始を通知するからMethod。
     *
     * @param order 要求コード
     */
    override fun doRequest(order: Int) {
        // Any club request still running is cancelled first when a club or location search starts.
        // This stops an older response from rewriting the list after a newer search starts.
        if (order != ORDER_RESERVE && ::mDirectoryClubRequestJob.isInitialized) {
            mDirectoryClubRequestJob.cancel()
        }
        var f: Fragment?
        when (order) {
            // Without permission, this asks for ACCESS_FINE_LOCATION and returns.
            // onRequestPermissionsResult then calls doRequest(ORDER_LOCATION) again once
            // permission is granted.
            ORDER_LOCATION -> {
                // ListViewにProgressViewを表示する。
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // ProgressDialogを表示する。
                    progressDialog = ProgressDialog.newInstance("読み込み中...") //$NON-NLS-1$
                    progressDialog.show(supportFragmentManager, "TAG") //$NON-NLS-1$
                    f = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 0)
                    val fl1 = f as ScoreCrumbClubNameFragment
                    // A new client is obtained on every location search.
                    fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
                    // The cached last location is used only if it is under one minute old. For
                    // example, a fix taken 30 000 ms ago passes the 60 000 ms limit, and one taken
                    // 70 000 ms ago falls through to a fresh balanced-power request.
                    fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                        // 1分以内の位置情報があればそれを使う
                        if (location != null && System.currentTimeMillis() - location.time < TimeUnit.MINUTES.toMillis(1L)) {
                            locationRequest(location, fl1)

                            // ProgressDialogを閉じる。
                            progressDialog.dismiss()
                        } else {
                            val cancellationToken = CancellationTokenSource()
                            fusedLocationClient.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, cancellationToken.token)
                                .addOnSuccessListener { location1: Location? ->
                                    if (location1 != null) {
                                        locationRequest(location1, fl1)

                                        // ProgressDialogを閉じる。
                                        progressDialog.dismiss()
                                    } else {
                                        // With no location at all, no club request is sent; the
                                        // loading state is switched off and the dialog is closed.
                                        fl1.setLoading(false)
                                        progressDialog.dismiss()
                                    }
                                }
                        }
                    }
                } else {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        REQUEST_LOCATION
                    )
                }
            }

            // Latitude and longitude are nulled so an earlier location search cannot turn this
            // into a nearby search. The count of 5000 asks for a very large page in one call.
            ORDER_CLUB -> {
                f = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 0)
                val f0 = f as ScoreCrumbClubNameFragment
                if (!ApplicationUtil.isNetworkConnected(this)) {
                    // ListViewにエラーViewを表示する

                    f0.setError(true)
                    // ダイアログを出力
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
                } else {
                    f0.setError(false)
                    f0.setListFooterView()
                    f0.clubDeleteAll()
                    mDirectoryClubWsRequestDto!!.latitude = null
                    mDirectoryClubWsRequestDto!!.longitude = null
                    mDirectoryClubWsRequestDto!!.page = mClubListPage.toString()
                    mDirectoryClubWsRequestDto!!.count = CLUB_LIST_API_READCOUNT
                    mDirectoryClubRequestCoroutines = DirectoryClubRequestCoroutines(this)
                    // The Job is kept so that later searches or paging can cancel it. The response
                    // is handled before the nearby text is hidden.
                    mDirectoryClubRequestJob = lifecycleScope.launch {
                        //API実施
                        val result = mDirectoryClubRequestCoroutines.doInBackground(arrayOf(mDirectoryClubWsRequestDto))
                        clubSearchResponse(result)
                        f0.nearTextVisible(false)
                    }
                }
            }

            // No network check here; requestScoreCrumb checks the network before it reaches this
            // branch.
            ORDER_RESERVE -> doScoreReserveListRequest()

            else -> {}
        }
    }

    /**
     * 追加情報があるかのチェックMethod。
     *
     * @param count 表示件数
     * @param order 要求コード
     * @return 存在するか
     */
    override fun requestStatus(count: Int, order: Int): Boolean {
        // Fragments call this to decide whether to load more. For clubs, true needs no running Job
        // and count below the available total: with 45 available and 20 shown it returns true. The
        // initial available value of -1 makes it false for any count of 0 or more.
        if (order == ORDER_CLUB) {
            if(!mDirectoryClubRequestJob.isActive) {
                //クラブ名リスト処理
                if (count < mClubListResultsAvailable) {
                    return true
                }
            }
        } else if (order == ORDER_RESERVE) {
            //利用履歴リスト処理
            if (count < mReserveListResultsAvailable) {
                // connectApiFlg is set just before a reserve request is subscribed and cleared in
                // onCompleted or onError. This blocks a second page request while one is pending.
                if (!connectApiFlg) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * ページスクロールリクエスト処理の起動Method。
     *
     * @param order 要求コード
     */
    override fun pageRequest(order: Int) {
        // This cancel has the same purpose for club paging: only the newest club request may
        // deliver results.
        if (order == ORDER_CLUB && ::mDirectoryClubRequestJob.isInitialized) {
            mDirectoryClubRequestJob.cancel()
        }
        when (order) {
            // Only the page changes. The name, latitude and longitude stay from the last search,
            // so paging continues the same kind of search.
            ORDER_CLUB -> {
                mDirectoryClubWsRequestDto!!.page = mClubListPage.toString()
                mDirectoryClubRequestCoroutines = DirectoryClubRequestCoroutines(this)
                mDirectoryClubRequestJob = lifecycleScope.launch {
                    val result = mDirectoryClubRequestCoroutines.doInBackground(arrayOf(mDirectoryClubWsRequestDto))
                    clubSearchResponse(result)
                }
                val fl = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 0) as ScoreCrumbClubNameFragment
                fl.setLoading(true)
            }

            // Fills the same DTO fields as doScoreReserveListRequest, using the page counter that
            // the last onNext advanced.
            ORDER_RESERVE -> if (!ApplicationUtil.isNetworkConnected(this)) {
                // ダイアログを出力
                showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            } else {
                mScoreReserveListWsRequestDto!!.accessToken = mAuthWsResponseDto.accessToken
                mScoreReserveListWsRequestDto!!.scoreKbn = "0"
                mScoreReserveListWsRequestDto!!.page = mReserveListPage.toString()
                mScoreReserveListWsRequestDto!!.count = READCOUNT
                requestScoreReserveListApi()

                val fr0 = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 1)
                                as ScoreCrumbClubReserveFragment
                // ListViewにProgressViewを表示する。
                fr0.setListFooterView()
                fr0.setLoading(true)
            }

            else -> {}
        }
    }

    /**
     * スコア履歴のAPIコール。
     */
    private fun doScoreReserveListRequest() {
        // Shows the footer progress before the call starts; the field values match the reserve
        // branch of pageRequest.
        val fr0 = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 1)
                as ScoreCrumbClubReserveFragment

        // ListViewにProgressViewを表示する。
        fr0.setListFooterView()
        fr0.setLoading(true)

        mScoreReserveListWsRequestDto!!.accessToken = mAuthWsResponseDto.accessToken
        mScoreReserveListWsRequestDto!!.scoreKbn = "0"
        mScoreReserveListWsRequestDto!!.page = mReserveListPage.toString()
        mScoreReserveListWsRequestDto!!.count = READCOUNT
        requestScoreReserveListApi()
    }

    /**
     * スコアを作成処理の起動Method。
     *
     * @param directoryClubDto クラブ名を元
     */
    override fun doCrumbRound(directoryClubDto: DirectoryClubDto) {
        // Builds a new ReserveScoreDto from the chosen club. Only clubId, clubName and urlCd carry
        // over; the reservation fields are set to null.
        val rst: ReserveScoreDto?

        if (directoryClubDto.distanceFromSelectPlaceToClub != null) {
            // スコア・付近のゴルフ場検索で選択
            SiteCatalystWrapper.getInstance(application).trackActionScoreNearByGolf()
        } else {
            // スコア・ゴルフ場名検索で選択
            SiteCatalystWrapper.getInstance(application).trackActionScoreNameSearchGolf()
        }

        // スコア登録画面呼び出し
        rst = ReserveScoreDto()
        rst.clubId = directoryClubDto.clubId
        rst.clubName = directoryClubDto.clubName
        rst.urlCd = directoryClubDto.urlCd
        rst.price = null
        rst.reserveId = null
        rst.reserveNo = null
        rst.scoreKbn = null
        rst.ymd = null
        // scoreInsertType: a non-empty clubId with payFlg null or "1" gives "2"; a non-empty
        // clubId with any other payFlg, such as "0", gives "1"; an empty clubId gives "1".
        if (StringUtil.isNotEmpty(rst.clubId)) {
            if (directoryClubDto.payFlg == null) {
                rst.scoreInsertType = "2" //$NON-NLS-1$
            } else if (StringUtil.equals(directoryClubDto.payFlg, "1")) { //$NON-NLS-1$
                rst.scoreInsertType = "2" //$NON-NLS-1$
            } else {
                rst.scoreInsertType = "1" //$NON-NLS-1$
            }
        } else {
            rst.scoreInsertType = "1" //$NON-NLS-1$
        }

        // goto ScoreCrumbRoundActivity
        val i = Intent(this, ScoreCrumbRoundActivity::class.java)
        // The extra is keyed by the DTO's canonical class name, which is the same key pattern used
        // to read ClubSearchDto in onActivityResult.
        i.putExtra(ReserveScoreDto::class.java.canonicalName, rst)
        startActivity(i)
    }

    /**
     * スコアを作成処理の起動Method。
     *
     * @param reserveScoreDto 履歴リストより選択したスコア情報
     */
    override fun doCrumbRound(reserveScoreDto: ReserveScoreDto) {
        // スコア・スコア履歴
        SiteCatalystWrapper.getInstance(application).trackActionScoreReservationGolf()

        // スコア登録画面呼び出し
        val intent = Intent(this,
                ScoreCrumbRoundActivity::class.java)
        // Modifies the passed DTO in place. A non-empty clubId with a non-empty reserveId and
        // scoreKbn "1" gives "0"; a non-empty clubId otherwise gives "2"; an empty clubId gives
        // "1".
        if (StringUtil.isNotEmpty(reserveScoreDto.clubId)) {
            //フリーテキストではなくゴルフ場名の場合
            if (StringUtil.isNotEmpty(reserveScoreDto.reserveId) && "1" == reserveScoreDto.scoreKbn) { //$NON-NLS-1$
                reserveScoreDto.scoreInsertType = "0" //$NON-NLS-1$
            } else {
                reserveScoreDto.scoreInsertType = "2" //$NON-NLS-1$
            }
        } else {
            reserveScoreDto.scoreInsertType = "1" //$NON-NLS-1$
        }

        intent.putExtra(ReserveScoreDto::class.java.canonicalName, reserveScoreDto)
        startActivity(intent)
    }

    /**
     * ネットワークエラーダイアログ表示。
     */
    override fun showNetworkDialog() {
        showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
    }

    /**
     * フリーテキストでスコア登録画面を起動するMethod。
     *
     * @param clubName フリーテキストスコア名
     */
    override fun freeTextScore(clubName: String) {
        // スコア・フリーテキスト入力
        SiteCatalystWrapper.getInstance(application).trackActionScoreFreeInput()

        // Hides the keyboard first if any view has focus; currentFocus may be null, so the call is
        // skipped then.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.apply {
            imm.hideSoftInputFromWindow(windowToken, 0)
        }

        // An empty name shows the empty-name dialog and opens nothing.
        if (StringUtil.isNotEmpty(clubName)) {
            // 許可文字以外を検出する
            val p = Pattern.compile("[^[a-zA-Z0-9"
                + "\uff41-\uff5a\uff21-\uff3a\uff10-\uff19" // 全角英数字
                + "\u3041-\u3096\u30a1-\u30fa" // ひらがな・カタカナ
                + "!\"#\$%&'()*+,\\-./:;<=>?@\\[\\\\\\]^_`{|}~" // 半角記号
                + "\uff01\u201d\uff03\uff04\uff05\uff06\u2019\uff08\uff09\uff0a\uff0b\uff0c\u2212\uff0e\uff0f\uff1b\uff1a\uff1c\uff1d\uff1e\uff1f\uff20\uff3b\uffe5\uff3d\uff3e\uff3f\uff40\uff5b\uff5c\uff5d" // 全角記号
                + "\u301c\u30fc\u30fb\u3001\u3002" // 長音(ー)・句読点
                + "\u3400-\u3fff" // CJK統合漢字拡張A
                + "\u4e00-\u9faf" // CJK統合漢字
                + "\u3005\u309d\u309e"
                + "\u2252\u2261\u222b\u221a\u22a5\u2220\u2235\u2229\u222a\u00ac \u3000" + "]]+")
            val m = p.matcher(clubName)
            // No match means every character is allowed, and the free-text score screen opens with
            // no clubId.
            if (!m.find()) {
                // スコア登録画面呼び出し
                val rst = ReserveScoreDto()
                rst.clubId = null
                rst.clubName = clubName
                rst.price = null
                rst.reserveId = null
                rst.reserveNo = null
                rst.scoreKbn = null
                rst.ymd = null
                rst.scoreInsertType = "1" //$NON-NLS-1$

                // goto ScoreCrumbRoundActivity
                val intent = Intent(this,
                        ScoreCrumbRoundActivity::class.java)
                intent.putExtra(ReserveScoreDto::class.java.canonicalName, rst)
                startActivity(intent)
            } else {
                // m.group() is the first run of disallowed characters found, and it is passed to
                // dialog 251 as its argument.
                showDialogFragment(
                        251,
                        m.group())
            }
        } else {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_SCORE_CLUBNAME_FAILED_EMPTY)
        }
    }

    /**
     * スコア履歴APIリクエスト処理Method。
     */
    private fun requestScoreReserveListApi() {
        //1.APIとの接続情報設定
        val restAdapter =
            RetroFitUtils.getRestAdapter(getString(R.string.jalangolf_debug_tracking),
                WsTaskUtil.baseUrlDomain(this, WsSettings.getApiProtocol(this)))

        //リクエストフラグ
        connectApiFlg = true

        //2.コールパラメータ設定
        mScoreReserveListSubscription?.unsubscribe()
        // The earlier subscription is dropped just above, so only the newest response reaches the
        // list. The network call runs on a new thread, and callbacks are observed on the main
        // thread, where they update fragments.
        mScoreReserveListSubscription = restAdapter.create(JalanGolfRestClient.ScoreReserveListApi::class.java)
            .getScoreReserveList(RetroFitUtils.map2QueryString(
                mScoreReserveListWsRequestDto!!.toHashMap(), "1.94.0", WsTaskUtil.getApiKey(
                    this@ScoreCrumbClubActivity
                )
            )
            )
            // サブスレッドで実行することを宣言.
            .subscribeOn(Schedulers.newThread())
            // メインスレッドにて実行
            .observeOn(AndroidSchedulers.mainThread())
            // 監視対象Observableの振舞いを定義
            .subscribe(object : Observer<ScoreReserveListResponseResults> {
                /**
                 * 正常に処理が完了した場合に呼ばれる。
                 */
                override fun onCompleted() {
                    // Clearing the flag lets requestStatus allow the next page request.
                    connectApiFlg = false
                }

                /**
                 * エラーが発生し、処理を失敗した場合に呼ばれる。
                 *
                 * @param e Exceptionオブジェクト
                 */
                override fun onError(e: Throwable) {
                    // The flag is cleared on failure too, so paging can resume after a retry.
                    connectApiFlg = false
                    try {
                        if (e is RetrofitError) {
                            // Network failures only switch the reserve tab to its error view; no
                            // dialog is shown.
                            if (e.kind != null && e.kind == RetrofitError.Kind.NETWORK) {
                                //ネットワークエラー
                                val fRetryError =
                                    mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(
                                        mScoreCrumbClubPager,
                                        1
                                    ) as ScoreCrumbClubReserveFragment
                                fRetryError.setError(true)
                            } else if (e.kind != null && e.kind == RetrofitError.Kind.HTTP) {
                                //アクセストークン切れなど、処理に失敗
                                if (e.response != null && e.response.status == 401) {
                                    //トークン切れ
                                    setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                                    //認証受け直し
                                    clearCookie()
                                    // A 401 response sets the login start URL, clears cookies and
                                    // starts login again instead of showing a dialog.
                                    login()
                                } else {
                                    // Any other HTTP status is shown through the status-code
                                    // dialog.
                                    showDialogStatusCode(e.response.status)
                                }
                            } else {
                                // A RetrofitError of any other kind shows the dialog with status
                                // 0. A Throwable that is not a RetrofitError takes no branch, and
                                // only the flag is cleared.
                                showDialogStatusCode(0)
                            }
                        }
                    } catch (ex: Exception) {
                        // Any exception raised while handling the error lands here. The dialog
                        // shows status 0, and Crashlytics records the original error e, not ex.
                        showDialogStatusCode(0)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }

                /**
                 * 処理を正常に受け取った際に呼ばれる。
                 *
                 * @param t 監視対象Observableから返された値を受け取る
                 */
                override fun onNext(t: ScoreReserveListResponseResults?) {
                    //利用履歴リスト　RDB保存
                    if (t != null && t.results.reserve != null) {
                        // Rows are written through the DAO with a type code: "00" for
                        // reserveDateKbn "1" and "10" for anything else. Each section header is
                        // added once per search, before its first matching row, because the flags
                        // stay false until clearVariableForScoreReserveList. For example, a page
                        // with kinds 2, 2, 1 writes header "02", two "10" rows, then the fragment
                        // header, then one "00" row.
                        val dao = ReserveScoreCassetteDao(this@ScoreCrumbClubActivity)
                        for (dto in t.results.reserve) {
                            if (notExistReserveSectionFlg) {
                                if (dto.reserveDateKbn == "2") {
                                    //予約日の予約前項目追加
                                    val reserveScoreDto = ReserveScoreDto()
                                    reserveScoreDto.reserveId = ""
                                    reserveScoreDto.reserveNo = ""
                                    reserveScoreDto.clubId = ""
                                    reserveScoreDto.clubName = ""
                                    reserveScoreDto.price = ""
                                    reserveScoreDto.scoreKbn = ""
                                    reserveScoreDto.urlCd = ""
                                    //ダミー値
                                    reserveScoreDto.ymd = "30010101"
                                    dao.insert(reserveScoreDto, "02")
                                    notExistReserveSectionFlg = false
                                }
                            }
                            if (notExistPastSectionFlg) {
                                if (dto.reserveDateKbn == "1") {
                                    //予約日の過去項目追加
                                    val reserveScoreDto = ReserveScoreDto()
                                    reserveScoreDto.reserveId = ""
                                    reserveScoreDto.reserveNo = ""
                                    reserveScoreDto.clubId = ""
                                    reserveScoreDto.clubName = ""
                                    reserveScoreDto.price = ""
                                    reserveScoreDto.scoreKbn = ""
                                    reserveScoreDto.urlCd = ""
                                    // Unlike the other header, this one goes straight into the
                                    // fragment, dated today with the time truncated, instead of
                                    // through the DAO.
                                    reserveScoreDto.ymd = JGFDateUtils.format(DateUtil.truncateTime(Date()), "yyyyMMdd")
                                    val fragment = mScoreCrumbClubLayoutAdapter!!
                                        .getNowFragmentPosition(mScoreCrumbClubPager, 1) as
                                            ScoreCrumbClubReserveFragment
                                    fragment.insert(reserveScoreDto)
                                    notExistPastSectionFlg = false
                                }
                            }
                            val reserveScoreDto = ReserveScoreDto()
                            reserveScoreDto.reserveId = dto.reserveId
                            reserveScoreDto.reserveNo = dto.reserveNo
                            reserveScoreDto.clubId = dto.clubId
                            reserveScoreDto.clubName = dto.clubName
                            reserveScoreDto.ymd = dto.ymd
                            reserveScoreDto.price = null
                            reserveScoreDto.scoreKbn = dto.scoreKbn
                            reserveScoreDto.urlCd = dto.urlCd
                            dao.insert(reserveScoreDto, if (dto.reserveDateKbn == "1") "00" else "10")
                        }
                    }

                    // The available total is overwritten by each response, while the returned
                    // count below accumulates across pages.
                    if (t != null) {
                        //履歴リストMaxページ数
                        mReserveListResultsAvailable = t.results.resultsAvailable
                    }

                    if (t != null) {
                        //表示する利用履歴件数加算
                        mReserveListResultsReturned += t.results.resultsReturned
                    }

                    // With 45 available and READCOUNT 20: after page 1 the returned count is 20,
                    // so the page becomes 2; after page 2 it is 40, so the page becomes 3; after
                    // page 3 it is 45, so the page stays 3.
                    if (mReserveListResultsAvailable > mReserveListResultsReturned) {
                        //ApiにはmReserveListPage以下を渡す。
                        mReserveListPage++
                    }
                    val fragment = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(
                        mScoreCrumbClubPager,
                        1
                    )
                            as ScoreCrumbClubReserveFragment
                    // The fragment gets the running totals and the page size to update its list
                    // and footer.
                    fragment.onPage(mReserveListResultsReturned,
                            mReserveListResultsAvailable, READCOUNT)
                }
            })
    }

    /**
     * DB利用履歴リストPage可変をclearするMethod。
     */
    private fun clearVariableForScoreReserveList() {
        // The available total is not reset; the next response overwrites it.
        mReserveListPage = 1
        notExistReserveSectionFlg = true
        notExistPastSectionFlg = true
        mReserveListResultsReturned = 0
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Sets the selected page again without smooth scrolling.
     */
    override fun onPageSelected(position: Int) {
        mScoreCrumbClubPager.setCurrentItem(position, false)
    }

    /**
     * IDLE sends the page-view event for the tab now shown. SETTLING reloads the tab being moved
     * to.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> {
                when (mScoreCrumbClubPager.currentItem) {
                    0 -> {
                        // スコア・クラブ名検索
                        SiteCatalystWrapper.getInstance(application).trackSCORE03()
                    }

                    1 -> {
                        // スコア・予約検索
                        SiteCatalystWrapper.getInstance(application).trackSCORE04()
                    }

                    2 -> {
                        // スコア・スコア履歴
                        SiteCatalystWrapper.getInstance(application).trackSCORE05()
                    }
                }
            }

            ViewPager.SCROLL_STATE_SETTLING -> {
                if (mScoreCrumbClubPager.currentItem == 0) {
                    val f = mScoreCrumbClubLayoutAdapter!!
                        .getNowFragmentPosition(mScoreCrumbClubPager, 0)
                            as ScoreCrumbClubNameFragment

                    // The club tab searches again only if a club name was searched before, and it
                    // takes the new name from the fragment's edit text.
                    if (StringUtil.isNotEmpty(mDirectoryClubWsRequestDto!!.clubName)) {
                        mDirectoryClubWsRequestDto!!.clubName = f.getEditText()
                        f.setCallbackText(mDirectoryClubWsRequestDto!!.clubName)
                        requestScoreCrumb(ORDER_CLUB)
                    }
                } else if (mScoreCrumbClubPager.currentItem == 1) {
                    val f = mScoreCrumbClubLayoutAdapter!!
                        .getNowFragmentPosition(mScoreCrumbClubPager, 1) as ScoreCrumbClubReserveFragment

                    // The reserve tab always clears its rows and paging state and reloads with its
                    // edit text as the filter.
                    f.reserveDeleteAll()

                    clearVariableForScoreReserveList()
                    mScoreReserveListWsRequestDto!!.clubName = f.getEditText()
                    f.setCallbackText(mScoreReserveListWsRequestDto!!.clubName)
                    requestScoreCrumb(ORDER_RESERVE)
                }
            }

            ViewPager.SCROLL_STATE_DRAGGING -> {

            }
            else -> {
            }
        }
    }

    /**
     * タブの文字サイズを変更するメソッド
     */
    private fun changeTabsTextSize(tabs: TabLayout?) {
        // Relies on the first child of TabLayout being the view group that holds the tab views.
        // Each tab's TextView gets uniform autosize from 1 to 12 in steps of 1, and unit 1 is
        // TypedValue.COMPLEX_UNIT_DIP.
        val slidingTabStrip: ViewGroup = tabs!!.getChildAt(0) as ViewGroup
        for (x in 0 until slidingTabStrip.childCount) {
            val innerLayout: ViewGroup = slidingTabStrip.getChildAt(x) as ViewGroup
            for (y in 0 until innerLayout.childCount) {
                val child = innerLayout.getChildAt(y)
                if (child is TextView) {
                    child.setAutoSizeTextTypeUniformWithConfiguration(1, 12, 1, 1)
                }
            }
        }
    }

    /**
     * フリーテキスト検索画面へのpush
     */
    override fun onScoreSearchView() {
        // Only the two search tabs set a default text and hint; on any other page both extras stay
        // null.
        var str: String? = null
        var strHint: String? = null

        // スコア・クラブあるいは予約検索入力フォーム
        val intentSearchScreen = Intent(this, ScoreSearchViewActivity::class.java)
        when (mScoreCrumbClubPager.currentItem) {
            0 -> {
                val f0 = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 0) as ScoreCrumbClubNameFragment

                // スコア・クラブ名検索
                str = f0.getEditText()
                strHint = getString(R.string.ScoreCrumb_clubtHint_Label)
            }

            1 -> {
                val f1 = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 1) as ScoreCrumbClubReserveFragment

                // スコア・予約検索
                str = f1.getEditText()
                strHint = getString(R.string.ScoreCrumb_reserveHint_Label)
            }
        }

        intentSearchScreen.putExtra("DefaultName", str) //$NON-NLS-1$
        intentSearchScreen.putExtra("HintText", strHint) //$NON-NLS-1$
        // フェードアニメーション
        val options: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(this,
            R.anim.abc_fade_in, R.anim.abc_fade_out)
        // Started for a result with REQUEST_EDITTEXT, so the chosen text comes back through
        // onActivityResult, which sets isSearchView.
        ActivityCompat.startActivityForResult(this, intentSearchScreen,
                REQUEST_EDITTEXT, options.toBundle())
    }

    /**
     * Request codes 3 and 4 are distinct from each other and from 10001 used in onActivityResult.
     * The ORDER codes select the branch in requestScoreCrumb, doRequest, requestStatus and
     * pageRequest.
     */
    companion object {
        /** 未来利用フラグ  */
        private const val FUTURE_RESERVE_KBN = "2" //$NON-NLS-1$

        /** 過去利用フラグ  */
        private const val PAST_RESERVE_KBN = "1" //$NON-NLS-1$

        /** COUNT パラメタ クラブリスト */
        private const val CLUB_LIST_API_READCOUNT = "5000" //$NON-NLS-1$

        /** COUNT パラメタ 利用履歴 */
        private const val READCOUNT = "20" //$NON-NLS-1$

        /** EditText取得RequestCode  */
        private const val REQUEST_EDITTEXT = 3

        /** 位置情報取得のパーミッション取得RequestCode  */
        private const val REQUEST_LOCATION = 4

        /** OrderBy ID(クラブ)  */
        private const val ORDER_CLUB = 1

        /** OrderBy ID(利用日)  */
        private const val ORDER_RESERVE = 2

        /** OrderBy ID(位置)  */
        private const val ORDER_LOCATION = 3
    }

    /**
     * クラブ名・予約リクエスト処理の結果受信Method。
     *
     * @param result 結果
     */
    private fun clubSearchResponse(result: DirectoryClubWsResponseDto?) {
        // The coroutine can finish after the activity has started finishing, so the response is
        // then dropped without touching any fragment.
        if (isFinishing) {
            return
        }
        if (result != null) {
            // A status code of 400 or higher shows a dialog. A status other than "OK" also shows a
            // dialog, and the counters are left unchanged.
            if (result.statusCode >= 400) {
                // ステータスコード
                showDialogStatusCode(result.statusCode)
            } else {
                if ("OK" == result.status) { //$NON-NLS-1$
                    // 最大値。
                    mClubListResultsAvailable = result.resultsAvailable

                    // 取得済件数加算。
                    mClubListResultsReturned += result.resultsReturned

                    // Same paging rule as the reserve list. With 7000 available and 5000 returned
                    // on page 1, the page advances to 2.
                    if (mClubListResultsAvailable > mClubListResultsReturned) {
                        // 取得ページインクリメント。
                        mClubListPage++
                    }

                    val fragment = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 0)
                            as ScoreCrumbClubNameFragment
                    // checkSearchLatLon is true only when locationRequest's Job set it, and it is
                    // reset right after use, so a later name search reports false.
                    fragment.onPage(mClubListResultsReturned, mClubListResultsAvailable, READCOUNT,
                            checkSearchLatLon)
                    fragment.freeEditButton(mClubListResultsAvailable)

                    //初期化
                    checkSearchLatLon = false

                } else {
                    // ステータスコード
                    showDialogStatusCode(result.statusCode)
                }
            }
        } else {
            //webServiceの取得失敗
            val fRetryError = mScoreCrumbClubLayoutAdapter!!.getNowFragmentPosition(mScoreCrumbClubPager, 0)
                    as ScoreCrumbClubNameFragment
            // A null result means the web service call failed, and the club tab shows its error
            // view.
            fRetryError.setError(true)
        }
    }

    /**
     * 位置情報によるクラブ検索リクエスト処理Method。
     *
     * @param location 現在地の位置情報
     * @param cf クラブ名検索Fragment
     */
    private fun locationRequest(location: Location, cf: ScoreCrumbClubNameFragment) {

        // The name search DTO's clubName is not cleared here, so it keeps any earlier value. The
        // page value is the 1 that requestScoreCrumb set.
        val lat = location.latitude

        val lng = location.longitude

        if (!ApplicationUtil.isNetworkConnected(this)) {
            // ListViewにエラーViewを表示する
            cf.setError(true)
            // ダイアログを出力
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        } else {
            cf.setError(false)
            cf.setListFooterView()
            cf.clubDeleteAll()
            mDirectoryClubWsRequestDto!!.page = mClubListPage.toString()
            mDirectoryClubWsRequestDto!!.count = CLUB_LIST_API_READCOUNT
            mDirectoryClubWsRequestDto!!.latitude = lat.toString()
            mDirectoryClubWsRequestDto!!.longitude = lng.toString()
            mDirectoryClubRequestCoroutines = DirectoryClubRequestCoroutines(this)
            mDirectoryClubRequestJob = lifecycleScope.launch {
                val result = mDirectoryClubRequestCoroutines.doInBackground(arrayOf(mDirectoryClubWsRequestDto))
                // Set before clubSearchResponse so the fragment's onPage is told this result came
                // from a location search.
                checkSearchLatLon = true
                clubSearchResponse(result)
                // The input and nearby text views are shown only when the response carries a club
                // payload, and hidden otherwise.
                if (result?.mDirectoryClubWsDto != null) {
                    cf.inputTextVisible(true)
                    cf.nearTextVisible(true)
                } else {
                    cf.inputTextVisible(false)
                    cf.nearTextVisible(false)
                }
            }
        }
    }
}
