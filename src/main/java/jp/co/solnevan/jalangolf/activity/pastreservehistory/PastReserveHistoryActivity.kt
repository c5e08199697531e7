/*
 * Shows the user's past reservations in a list, loaded by a background request task that reports
 * back through pastReserveHistoryResponse. onCreate reads coupon and point flags from the
 * launching intent, wires the views and starts the fetch unless the network is down. The callback
 * restarts login on 401, shows a status dialog on other codes of 400 and above, or builds the
 * adapter when the status is "OK". Tapping a row saves the scroll position and opens course detail
 * for a result; on return the list is cleared and fetched again, and the rebuild restores the
 * saved position.
 */
package jp.co.solnevan.jalangolf.activity.pastreservehistory

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.util.Date
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.adapter.PastReserveHistoryAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.PastReserveHistoryDto
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.ws.dto.request.PastReserveHistoryWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PastReserveHistoryResponseType
import jp.co.solnevan.jalangolf.ws.task.PastReserveHistoryRequestTask
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.DateUtil

class PastReserveHistoryActivity: AbstractAuthActivity(),
    PastReserveHistoryAdapter.OnItemClickListener,
    PastReserveHistoryRequestTask.PastReserveHistoryResponse<PastReserveHistoryResponseType?> {
    /** 過去予約履歴 通信タスク. */
    private var mPastReserveHistoryRequestTask: PastReserveHistoryRequestTask? = null
    private lateinit var mListView: ListView
    private var mPastReserveHistoryAdapter: PastReserveHistoryAdapter? = null
    private lateinit var mProgressReading: LinearLayout
    private lateinit var mErrorMessagePanel: View
    private lateinit var mReadErrorButton: FrameLayout
    /**
     * Starts empty and is replaced by the response list on each successful fetch; the adapter is
     * built over it.
     */
    private var mPastReserveHistoryDtoList: List<PastReserveHistoryDto> = ArrayList()
    /**
     * Both flags are only passed on to CourseDetailActivity; they stay null when the intent has no
     * extras or lacks the key.
     */
    private var mCouponCheck: String? = null
    private var mPointCheck: String? = null
    /**
     * First visible row index and its top pixel offset, saved on tap and restored after the list
     * is rebuilt; both start at 0, so the first load shows the top.
     */
    private var mPosition = 0
    private var mY = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        if (extras != null) {
            mCouponCheck = extras.getString("couponCheck")
            mPointCheck = extras.getString("pointCheck")
        }
        setContentView(R.layout.activity_past_reserve_history)
        setToolbar(R.id.tool_bar, R.string.title_past_reserve_history, R.drawable.ic_back)
        mListView = findViewById(android.R.id.list)
        mProgressReading = findViewById(R.id.progress_reading)
        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel)
        mReadErrorButton = findViewById(R.id.ReadErrorButton)
        // onClick below reacts only to this retry button, which sits in the error panel.
        mReadErrorButton.setOnClickListener(this)
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // 通信不可時はエラーダイアログ表示
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        } else {
            // 過去予約履歴取得処理
            callPastReserveHistory()
        }
        // Pads the root view by the system bar insets so content is not drawn under the status and
        // navigation bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.past_reserve_history_parent)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    override fun onResume() {
        super.onResume()
        // 過去予約履歴画面の計測処理
        SiteCatalystWrapper.getInstance(application).trackPastReserveHistory()
    }

    override fun onItemClickListener(
        clubId: String?,
        urlCd: String?,
        clubName: String?,
        path: String?,
        score: String?
    ) {
        // Taps are ignored while mShowDialog is set, so no detail screen opens behind a dialog.
        if (mShowDialog) {
            return
        }
        // ポジションの記録
        mPosition = mListView.firstVisiblePosition
        // Top of the first child is zero or negative when that row is partly scrolled off, e.g.
        // -40 if 40 px are hidden.
        mY = mListView.getChildAt(0).top
        // コース詳細画面へ
        val intent = Intent(
            this@PastReserveHistoryActivity,
            CourseDetailActivity::class.java
        )
        val courseListDto = CourseListDto()
        courseListDto.clubId = clubId
        courseListDto.urlCd = urlCd
        courseListDto.clubName = clubName
        courseListDto.path = path
        courseListDto.score = score
        intent.putExtra(CourseListDto::class.java.canonicalName, courseListDto)
        // Truncating now to midnight and taking the next day gives tomorrow at any time of day,
        // formatted as eight digits year-month-day.
        val date: Date = JGFDateUtils.getNextDay(DateUtil.truncateTime(Date()))
        val searchDate: String = JGFDateUtils.format(date, "yyyyMMdd")
        intent.putExtra("searchDate", searchDate)
        // Asks CourseDetailActivity to open the tab at index 1.
        intent.putExtra(START_TAB, 1)
        intent.putExtra("couponCheck", mCouponCheck)
        intent.putExtra("pointCheck", mPointCheck)
        // onActivityResult ignores the request and result codes, so any return from detail
        // refetches the list.
        startActivityForResult(intent, 0)
    }

    override fun pastReserveHistoryResponse(result: PastReserveHistoryResponseType?) {
        if (result != null) {
            val statusCode = result.statusCode
            // On 401 the login URL is rebuilt with a fixed state value, cookies are cleared and
            // login starts again.
            if (statusCode == 401)
            {
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie()
                login()
            } else if (statusCode >= 400) {
                showDialogStatusCode(statusCode)
            } else if ("OK" == result.status) {
                // A null list in an "OK" response throws here.
                mPastReserveHistoryDtoList = result.mPastReserveHistoryDtoList!!
                        buildPastReserveHistory()
            }
        } else {
            // A null result means no usable response; the panel offers the retry button.
            if (mErrorMessagePanel.visibility == View.GONE) {
                mErrorMessagePanel.visibility = View.VISIBLE
            }
        }
        // Hidden in every branch, including errors and the login restart.
        mProgressReading.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // アダプターの初期化
        if (mPastReserveHistoryAdapter != null) {
            // Emptying the old adapter before refetching keeps stale rows from showing while the
            // progress view is up.
            mPastReserveHistoryAdapter!!.clear()
            mPastReserveHistoryAdapter!!.notifyDataSetChanged()
        }
        mProgressReading.visibility = View.VISIBLE
        // 過去予約履歴取得処理
        callPastReserveHistory()
    }

    override fun setLoginFirstPageUrl(state: String) {
        val loginUrl = getString(R.string.format_oidc_login_url)
        // The login format string takes the site domain and then the state, in that order.
        mFirstPageUrl = java.lang.String.format(
            loginUrl,WsSettings.getSiteDomain(this), state
        )
    }

    override fun onClick(view: View) {
        if (view === mReadErrorButton) {
            mErrorMessagePanel.visibility = View.GONE
            // 過去予約履歴の再取得
            callPastReserveHistory()
        }

    }

    companion object {
        /**
         * [CourseDetailActivity]で開くタブを指定するキー.
         */
        const val START_TAB = "startTab"
    }

    /**
     * 過去予約履歴のWS通信開始.
     */
    private fun callPastReserveHistory() {
        // Cancelling the earlier task keeps overlapping fetches from retry or a return from detail
        // from both running.
        if (mPastReserveHistoryRequestTask != null) {
            mPastReserveHistoryRequestTask!!.cancel(true)
        }
        mPastReserveHistoryRequestTask = PastReserveHistoryRequestTask(this, this)
        val requestDto = PastReserveHistoryWsRequestDto()
        requestDto.accessToken = CipherAccessTokenUtils.get(applicationContext)
        mPastReserveHistoryRequestTask!!.execute(requestDto)
    }

    /**
     * 過去予約履歴リストの表示.
     */
    private fun buildPastReserveHistory() {
        // アダプター作成
        mPastReserveHistoryAdapter =
            PastReserveHistoryAdapter(this, mPastReserveHistoryDtoList)
        // A new adapter is made per response rather than updating the old one; the activity is set
        // as its row listener.
        mListView.setAdapter(mPastReserveHistoryAdapter)
        mPastReserveHistoryAdapter!!.setOnClickListener(this)
        // ListView スクロール位置復元
        mListView.setSelectionFromTop(mPosition, mY)
    }
}
