/*
 * Shows a paged list of reserved rounds that can take a score, fetched from a web service and
 * mirrored into a local table through ScoreHomeCassetteDao, which a cursor-backed adapter then
 * displays. Loading runs as follows: requestScoreReserveList resets paging,
 * doScoreReserveListRequest launches a coroutine, scoreReserveListResponseCoroutines checks the
 * status, buildScoreReserveList writes each row to the local table, and getScoreReserveFromDb
 * requeries and rebinds. More pages load from onScroll or a footer tap through pageRequest. Delete
 * mode shows checkboxes and collects the checked IDs. The confirmation dialog's negative button
 * then requests a one-time token, sends the delete and reloads from page 1. Tapping an item opens
 * a score entry screen, and when it returns, scoreRegisterResult refreshes the list from the local
 * table.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.util.CollectionUtils
import java.util.HashMap
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.adapter.ScoreReserveListAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreHomeCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto
import jp.co.solnevan.jalangolf.dto.ScoreReserveListDto
import jp.co.solnevan.jalangolf.fragment.top.ScoreFragment
import jp.co.solnevan.jalangolf.ui.ListFooterView
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.ScoreReserveDeleteWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.ScoreReserveListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.ScoreReserveDeleteResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.ScoreReserveListResponseDto
import jp.co.solnevan.jalangolf.ws.task.coroutines.OneTimeTokenRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.ScoreReserveDeleteRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.ScoreReserveListRequestCoroutines
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil
import calvizo.core.util.ToastUtil

/**
 * Serves as its own listener for clicks, touches, adapter check and item callbacks and scrolling,
 * so onClick tells its sources apart by view identity.
 */
class ScoreReserveListActivity : AbstractAuthActivity(), View.OnClickListener, View.OnTouchListener, ScoreReserveListAdapter.OnCheckedChangeListener,
        ScoreReserveListAdapter.OnItemClickListener, AbsListView.OnScrollListener {
    private lateinit var mDustButton: View
    private lateinit var mListView: ListView
    /**
     * Holds only the most recent page returned by the service and is replaced on every response.
     */
    private var mScoreReserveList: List<ScoreReserveListDto?>? = null
    /**
     * Gathers every page since the last reload from page 1. It is used to look up reserveDateKbn
     * and to build the delete ID list, and requestScoreReserveList clears it.
     */
    private val mLoadedReserveList = ArrayList<ScoreReserveListDto?>()
    private lateinit var mFooterView: ListFooterView
    private lateinit var mEmptyView: View
    private lateinit var mButtonLayout: LinearLayout
    private lateinit var mCancelButton: View
    private lateinit var mDeleteButton: View
    private lateinit var mProgressReading: LinearLayout
    private lateinit var mErrorMessagePanel: View
    private lateinit var mReadErrorButton: View

    private var mScoreReserveListAdapter: ScoreReserveListAdapter? = null
    private lateinit var mScoreReserveListRequestCoroutines: ScoreReserveListRequestCoroutines
    private var mScoreReserveListRequestJob: Job? = null

    private var mScoreReserveListWsRequestDto: ScoreReserveListWsRequestDto? = null

    /**
     * Cursor over the local reserve table that is currently bound to the adapter; onDestroy closes
     * it.
     */
    private var mCursor: Cursor? = null

    private lateinit var mOneTimeTokenRequestCoroutines: OneTimeTokenRequestCoroutines
    private var mOneTimeTokenRequestJob: Job? = null

    private lateinit var mScoreReserveDeleteRequestCoroutines: ScoreReserveDeleteRequestCoroutines
    private var mScoreReserveDeleteRequestJob: Job? = null

    private var mScoreHomeCassetteDao: ScoreHomeCassetteDao? = null

    /**
     * Becomes true once a list response arrives while the error panel is hidden, and is reset to
     * false when page 1 loads; footer taps in onClick are ignored while it is false.
     */
    private var mListMenuStatus: Boolean = false

    /**
     * The first visible index and its row's top offset, both saved on an item tap and restored
     * only when the adapter is first created.
     */
    private var mPosition: Int = 0
    private var mY: Int = 0

    /**
     * Reserve IDs checked for deletion, each stored as both key and value, so a non-empty lookup
     * means the ID is selected when the delete request is built.
     */
    private val checkedByDeleteArray = HashMap<String, String>()

    /**
     * Total count reported by the service. The -1 start makes requestStatus false before the first
     * response, because no row count is below -1.
     */
    private var mResultsAvailable = -1
    /**
     * Running sum of resultsReturned over all pages since the last reset.
     */
    private var mResultsReturned: Int = 0
    private var mPage = 1

    /**
     * The firstVisibleItem at which the last scroll-triggered load started, so repeated onScroll
     * calls at the same position do not fire another request.
     */
    private var mPriorFirst = -1

    /**
     * Only ever set to true in this class. After a network error, or a list status error, every
     * later call to requestScoreReserveList and pageRequest returns at once.
     */
    private var isError = false

    /**
     * The reservation tapped while another round is suspended; doScoreCancel opens the round
     * screen for it, or the club screen when it is null.
     */
    private var mReserveScoreDto: ReserveScoreDto? = null
    /**
     * The first stored in-progress round, or null. isSuspend is true exactly when one exists, and
     * it sends item taps to the discard-confirmation dialog.
     */
    private var mRoundScore: RoundScoreDataWsRequestDto? = null
    private var isSuspend = false

    /**
     * One launcher for all score entry screens; whatever result comes back, scoreRegisterResult
     * reloads the list from the local table.
     */
    private lateinit var resultScoreRegisterLauncher: ActivityResultLauncher<Intent>

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scorereservelist)
        setToolbar(
            R.id.tool_bar,
            R.string.ScoreReserveList_toolbar_label,
            R.drawable.ic_back
        )

        mDustButton = findViewById(R.id.parts_delete_button)
        mDustButton.setOnClickListener(this)
        // The trash button stays disabled until buildScoreReserveList receives a non-empty page.
        mDustButton.isEnabled = false

        mListView = findViewById(android.R.id.list)
        mFooterView = ListFooterView(this)
        mFooterView.setOnClickListener(this)
        mFooterView.setLoading(false)
        mFooterView.setDescriptionLabelVisibility(View.GONE, true)
        mFooterView.setWebGuideVisibility(View.GONE)
        // The footer is added before getScoreReserveFromDb attaches the adapter, and it acts as
        // the load-more control routed through onClick.
        mListView.addFooterView(mFooterView)
        mListView.setOnScrollListener(this)
        mEmptyView = findViewById(R.id.linear_empty_score_reserve)

        mButtonLayout = findViewById(R.id.button_layout)
        mButtonLayout.visibility = View.GONE

        mCancelButton = findViewById(R.id.parts_button_cancel)
        mCancelButton.setOnClickListener(this)

        mDeleteButton = findViewById(R.id.parts_button_delete)
        mDeleteButton.setOnClickListener(this)

        mProgressReading = findViewById(R.id.progress_reading)

        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel)
        mReadErrorButton = findViewById(R.id.ReadErrorButton)
        mReadErrorButton.setOnClickListener(this)

        mScoreHomeCassetteDao = ScoreHomeCassetteDao(this)

        mScoreReserveListWsRequestDto = ScoreReserveListWsRequestDto()

        // Starts fetching page 1 at once; the list stays blank and the progress panel shows until
        // the response arrives.
        requestScoreReserveList()

        // registerForActivityResult has to run before the activity is started, so it stays in
        // onCreate even though the launcher is only used later from taps.
        resultScoreRegisterLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) {
            scoreRegisterResult()
        }
        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bars. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.score_reserve_parent))
        { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }
    }

    /**
     * Sends the screen's analytics tracking call every time the activity comes to the front, not
     * only on first creation.
     */
    public override fun onResume() {
        super.onResume()
        // ***** SiteCatalyst Tagging *****
        SiteCatalystWrapper.getInstance(this.application).trackSCORE22()
    }

    public override fun onDestroy() {
        // Cancels any outstanding list, delete and token jobs, then closes the bound cursor before
        // the base class tears down.
        mScoreReserveListRequestJob?.cancel()
        mScoreReserveDeleteRequestJob?.cancel()
        mOneTimeTokenRequestJob?.cancel()
        // Close Cursor
        if (null != mCursor) {
            DbUtil.closeQuietly(mCursor!!)
            mCursor = null
        }
        super.onDestroy()
    }

    /**
     * Builds the login URL from a format resource, the site domain from the current web-service
     * settings and the given state, and stores it in the inherited mFirstPageUrl.
     */
    override fun setLoginFirstPageUrl(state: String) {
        mFirstPageUrl = java.lang.String.format(
            getString(R.string.format_oidc_login_url),
            WsSettings.getSiteDomain(this@ScoreReserveListActivity),
            state)
    }


    /**
     * While delete mode is active (button bar visible), Back leaves delete mode and consumes the
     * event instead of closing the screen; in every other case it falls through to default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (mButtonLayout.visibility == View.VISIBLE) {
                clear()
                setCheckBoxVisible(false)
                mButtonLayout.visibility = View.GONE

                // メニューを有効にする
                mDustButton.isEnabled = true
                mDustButton.visibility = View.VISIBLE
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returning false leaves every touch to normal handling.
     */
    public override fun onTouch(v: View, event: MotionEvent): Boolean {
        return false
    }

    /**
     * The trash button enters delete mode with all prior checks cleared, and Cancel leaves it.
     * Delete asks for confirmation, and the error button hides the panel and retries the current
     * page. The footer loads more only after a successful response has set mListMenuStatus.
     * super.onClick runs in every case.
     */
    public override fun onClick(view: View) {
        if (view === mDustButton) {
            clear()
            setCheckBoxVisible(true)
            mButtonLayout.visibility = View.VISIBLE
            // メニューを無効にする
            mDustButton.isEnabled = false
            mDustButton.visibility = View.GONE
        } else if (view === mCancelButton) {
            clear()
            setCheckBoxVisible(false)
            mButtonLayout.visibility = View.GONE

            // メニューを有効にする
            mDustButton.isEnabled = true
            mDustButton.visibility = View.VISIBLE
        } else if (view === mDeleteButton) {
            onClickDeleteButton()
        } else if (view === mReadErrorButton) {
            mErrorMessagePanel.visibility = View.GONE
            pageRequest()
        } else if (mListMenuStatus) {
            if (view === mFooterView) {
                pageRequest()
            }
        }
        super.onClick(view)
    }

    /**
     * Ignored while a dialog is open. There are three cases. If this item is the suspended round
     * (suspend == 1), that round reopens. If another round is suspended, the item is kept and a
     * discard confirmation is shown. Otherwise a new registration starts with scoreInsertType "0".
     */
    public override fun onItemClickListener(reserveScoreDto: ReserveScoreDto) {
        if (mShowDialog) return

        mPosition = mListView.firstVisiblePosition
        // The first visible child's top is its pixel offset, which is negative when the row is
        // partly scrolled off, so setSelectionFromTop can restore the exact position later.
        mY = mListView.getChildAt(0).top

        // scoreInsertType "0" goes with a non-empty clubId and "1" with an empty one; this matters
        // only on the suspended path, since the new-registration path always uses "0".
        reserveScoreDto?.run {
            if (suspend == 1) {
                onScoreRegisterRestart()
            } else if (isSuspend) {
                //中断中のラウンドがある場合は削除確認ダイアログを表示する
                scoreInsertType = if (StringUtil.isNotEmpty(clubId)) {
                    "0"
                } else {
                    "1"
                }
                mReserveScoreDto = this
                onScoreRegisterDeleteConfirm(this)
            } else {
                scoreInsertType = "0"
                onScoreNewRegister(this)
            }
        }
    }

    /**
     * Keeps checkedByDeleteArray matching the row's isChecked ("1" adds the ID, anything else
     * removes it). It then rewrites the row in the local table so the check survives the requery
     * that follows.
     */
    public override fun onReserveListItemCheckedChangeListener(reserveScoreDto: ReserveScoreDto) {
        reserveScoreDto?.run {
            if ("1" == isChecked) {
                checkedByDeleteArray[reserveId!!] = reserveId!!
            } else {
                checkedByDeleteArray.remove(reserveId)
            }
        }

        // Computes the suspend flag the same way buildScoreReserveList does, so rewriting the row
        // keeps it. A loaded reservation with reserveDateKbn "1" gives "00", and any other or
        // unmatched one gives "10".
        var suspend = "10"
        for (dto in mLoadedReserveList) {
            if (reserveScoreDto != null
                && dto!!.reserveId == reserveScoreDto.reserveId
                && dto.reserveDateKbn == "1"
            ) {
                suspend = "00"
                break
            }
        }

        // 端末のDBに最新の状態を登録
        reserveScoreDto?.run { mScoreHomeCassetteDao!!.insert(this, suspend) }

        // レコードをロード
        mCursor = mScoreHomeCassetteDao!!.findByAll()

        // アダプタの変更通知
        mScoreReserveListAdapter!!.changeCursor(mCursor)
        mScoreReserveListAdapter!!.notifyDataSetChanged()
    }

    public override fun onPositiveClick(id: Int) {
        super.onPositiveClick(id)
    }

    /**
     * For the delete-confirmation dialog, the negative button is what starts deletion. It leaves
     * delete mode but keeps checkedByDeleteArray, then requests a one-time token; the delete
     * itself is sent from onetimeTokenRequestCoroutines. Other dialog IDs go to the base class.
     */
    public override fun onNegativeClick(id: Int) {
        if (JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_SCORE_RESERVE == id) {
            mProgressReading.visibility = View.VISIBLE
            setCheckBoxVisible(false)
            // レイアウトを隠す
            mButtonLayout.visibility = View.GONE

            // メニューを有効にする
            mDustButton.isEnabled = true
            mDustButton.visibility = View.VISIBLE

            // 極一時トークンAPI通信
            getToken()
            val dto = OnetimeTokenWsRequestDto()
            dto.accessToken = mAuthWsResponseDto.accessToken

            //コルーチン処理
            mOneTimeTokenRequestJob?.cancel()
            mOneTimeTokenRequestCoroutines = OneTimeTokenRequestCoroutines(this@ScoreReserveListActivity)
            mOneTimeTokenRequestJob = lifecycleScope.launch {
                val response: OnetimeTokenWsResponseDto? = mOneTimeTokenRequestCoroutines.doInBackground(arrayOf(dto))
                onetimeTokenRequestCoroutines(response)
            }
        } else {
            super.onNegativeClick(id)
        }
    }

    /**
     * Loads the next page when the last item, footer included, becomes visible on a list longer
     * than the screen. For example, 20 rows plus the footer give a count of 21 and a row count of
     * 20. A load starts only if 20 is below mResultsAvailable, no list job is active and the
     * position differs from mPriorFirst.
     */
    public override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (visibleItemCount < totalItemCount && visibleItemCount + firstVisibleItem == totalItemCount) {
            val listView = view as ListView
            val totalItemCount2 = listView.count - listView.headerViewsCount - listView.footerViewsCount
            if (firstVisibleItem != mPriorFirst) {
                if (requestStatus(totalItemCount2)) {
                    mPriorFirst = firstVisibleItem
                    pageRequest()
                }
            }
        }
    }

    public override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // Not used
    }

    /**
     * An empty page hides the trash button and footer and shows the empty view, yet still reads
     * the local table. A non-empty page writes every reservation with its check cleared, updates
     * the counters and rebinds.
     */
    private fun buildScoreReserveList(dto: ScoreReserveListResponseDto) {
        mScoreReserveList = dto.reserve
        dto.reserve?.let { mLoadedReserveList.addAll(it) }

        if (CollectionUtils.isEmpty(mScoreReserveList)) {
            mDustButton.visibility = View.GONE
            mDustButton.isEnabled = false
            mFooterView.visibility = View.GONE
            mEmptyView.visibility = View.VISIBLE
            getScoreReserveFromDb()
        } else {
            mDustButton.visibility = View.VISIBLE
            mDustButton.isEnabled = true
            mFooterView.visibility = View.VISIBLE
            mEmptyView.visibility = View.GONE
            mErrorMessagePanel.visibility = View.GONE
            mErrorMessagePanel.setOnTouchListener(null)

            for (scoreReserveListDto in mScoreReserveList!!) {
                val reserveScoreDto = ReserveScoreDto()
                reserveScoreDto.reserveId = scoreReserveListDto!!.reserveId
                reserveScoreDto.reserveNo = scoreReserveListDto.reserveNo
                reserveScoreDto.clubId = scoreReserveListDto.clubId
                reserveScoreDto.clubName = scoreReserveListDto.clubName
                reserveScoreDto.ymd = scoreReserveListDto.ymd
                reserveScoreDto.price = null
                reserveScoreDto.scoreKbn = scoreReserveListDto.scoreKbn
                reserveScoreDto.urlCd = scoreReserveListDto.urlCd
                reserveScoreDto.isChecked = "0"

                // The flag stored with each row is "00" for reserveDateKbn "1" and "10" otherwise;
                // onReserveListItemCheckedChangeListener repeats this mapping.
                val suspend = if (scoreReserveListDto.reserveDateKbn == "1") {
                    "00"
                } else {
                    "10"
                }
                mScoreHomeCassetteDao!!.insert(reserveScoreDto, suspend)
            }

            mResultsAvailable = dto.resultsAvailable
            mResultsReturned += dto.resultsReturned

            // 次ページがあるか否かを判定
            if (mResultsAvailable > mResultsReturned) mPage++

            // DBから取得し、リスト表示を行う
            getScoreReserveFromDb()
            // The load-more row shows only while fewer rows have been returned than the service
            // reports.
            if (mResultsReturned < mResultsAvailable) {
                mFooterView.setLoadMoreVisibility(View.VISIBLE)
                mFooterView.setLoading(false)
            } else {
                mFooterView.setLoadMoreVisibility(View.GONE)
            }
        }

    }

    public override fun onDismiss(id: Int) {
        mShowDialog = false
    }

    /**
     * Clears the adapter's checks and the ID map together so they never disagree. It does nothing
     * before the first response has created the adapter.
     */
    private fun clear() {
        if (null != mScoreReserveListAdapter) {
            mScoreReserveListAdapter!!.allClear()
            checkedByDeleteArray.clear()
            mScoreReserveListAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * With nothing selected, a "no item selected" dialog is shown instead of the delete
     * confirmation.
     */
    private fun onClickDeleteButton() {
        if (!checkedByDeleteArray.isEmpty()) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_SCORE_RESERVE)
        } else {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_NOT_SELECTED_ITEM)
        }
    }


    /**
     * Full reload from page 1. It resets the counters and the accumulated list, and skips
     * everything once isError is set; an offline device sets isError and shows the network dialog.
     */
    private fun requestScoreReserveList() {
        if (isError) return
        if (!ApplicationUtil.isNetworkConnected(this@ScoreReserveListActivity)) {
            isError = true
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            return
        }
        mResultsAvailable = -1
        mResultsReturned = 0
        mPage = 1
        mLoadedReserveList.clear()
        doScoreReserveListRequest()
    }

    /**
     * Runs when the user agrees to discard the suspended round: it clears the dialog flag and
     * starts doScoreCancel.
     */
    override fun onDeleteSuspendScore() {
        mShowDialog = false
        doScoreCancel()
    }

    /**
     * Loads mPage with the request DTO that doScoreReserveListRequest already filled with the
     * token and scoreKbn, so only the page changes. It shows the footer spinner but not the
     * full-screen progress.
     */
    private fun pageRequest() {
        if (isError) return
        if (!ApplicationUtil.isNetworkConnected(this@ScoreReserveListActivity)) {
            isError = true
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            return
        }
        //ページ取得
        mScoreReserveListWsRequestDto!!.page = mPage.toString()

        mScoreReserveListRequestJob?.cancel()
        mScoreReserveListRequestCoroutines = ScoreReserveListRequestCoroutines(this)
        mScoreReserveListRequestJob = lifecycleScope.launch {
            val response: ScoreReserveListResponseDto? = mScoreReserveListRequestCoroutines.doInBackground(arrayOf(mScoreReserveListWsRequestDto))
            scoreReserveListResponseCoroutines(response)
        }

        mFooterView.setLoading(true)
        mEmptyView.visibility = View.GONE
    }

    /**
     * On page 1 it also resets mListMenuStatus and the toolbar title. The trash button's listener
     * is removed until scoreReserveListResponseCoroutines restores it, so delete mode cannot start
     * mid-load.
     */
    private fun doScoreReserveListRequest() {
        if (mPage == 1) {
            mListMenuStatus = false
            setToolbarTitle(R.string.ScoreReserveList_toolbar_label)
        }
        mFooterView.setLoading(true)
        mEmptyView.visibility = View.GONE

        mProgressReading.visibility = View.VISIBLE
        mDustButton.setOnClickListener(null)

        getToken()

        mScoreReserveListWsRequestDto!!.accessToken = mAuthWsResponseDto.accessToken
        mScoreReserveListWsRequestDto!!.scoreKbn = "1"
        mScoreReserveListWsRequestDto!!.page = mPage.toString()

        mScoreReserveListRequestJob?.cancel()
        mScoreReserveListRequestCoroutines = ScoreReserveListRequestCoroutines(this)
        mScoreReserveListRequestJob = lifecycleScope.launch {
            val response: ScoreReserveListResponseDto? = mScoreReserveListRequestCoroutines.doInBackground(arrayOf(mScoreReserveListWsRequestDto))
            scoreReserveListResponseCoroutines(response)
        }
    }

    /**
     * True only when no list job is running and fewer rows are shown than the service total.
     */
    private fun requestStatus(listCount: Int): Boolean {
        return !mScoreReserveListRequestJob!!.isActive && listCount < mResultsAvailable
    }

    /**
     * Toggles checkbox visibility in the adapter, then forces a redraw.
     */
    private fun setCheckBoxVisible(visible: Boolean) {
        mScoreReserveListAdapter!!.setCheckBoxVisible(visible)
        mScoreReserveListAdapter!!.notifyDataSetChanged()
    }

    /**
     * Reads the first in-progress round, if any, then requeries the reserve table. The first call
     * creates the adapter and restores the saved scroll offset; later calls swap in the new cursor
     * and round.
     */
    private fun getScoreReserveFromDb() {
        mRoundScore = ScoreRequestCassetteDao(this, classLoader).findAll().let {
            if (CollectionUtils.isEmpty(it)) {
                isSuspend = false
                null
            } else {
                isSuspend = true
                it!![0]
            }
        }
        mCursor = mScoreHomeCassetteDao!!.findByAll()
        if (null == mScoreReserveListAdapter) {
            mScoreReserveListAdapter = ScoreReserveListAdapter(this@ScoreReserveListActivity, mCursor, false, mRoundScore, false)
            mScoreReserveListAdapter!!.setOnClickListener(this, this)
            mListView.setAdapter(mScoreReserveListAdapter)
            mListView.setSelectionFromTop(mPosition, mY)
        } else {
            mScoreReserveListAdapter!!.changeCursor(mCursor)
            mScoreReserveListAdapter!!.changeRoundScore(mRoundScore)
            mScoreReserveListAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Starts a new registration, passing the reservation under its class's canonical name together
     * with the name of the fragment it came from.
     */
    private fun onScoreNewRegister(reserveScoreDto: ReserveScoreDto) {
        val intent = Intent(this, ScoreCrumbRoundActivity::class.java)
        intent.putExtra(ReserveScoreDto::class.java.canonicalName, reserveScoreDto)
        //おくるねーむ
        intent.putExtra("INTENT_NOW_FRAGMENT_NAME", ScoreFragment::class.java.canonicalName)
        resultScoreRegisterLauncher.launch(intent)
    }

    /**
     * Reopens the suspended round's entry screen without passing any reservation.
     */
    private fun onScoreRegisterRestart() {
        val intent = Intent(this@ScoreReserveListActivity, ScorePagerActivity::class.java)
        resultScoreRegisterLauncher.launch(intent)
    }

    /**
     * Remembers the reservation for doScoreCancel and asks whether to discard the suspended round;
     * it does nothing while another dialog is showing.
     */
    private fun onScoreRegisterDeleteConfirm(reserveScoreDto: ReserveScoreDto) {
        if (mShowDialog) return
        mReserveScoreDto = reserveScoreDto
        showScoreSuspendDialog()
    }

    private fun showScoreSuspendDialog() {
        showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_SCORE_OLD_SUSPEND, resources.getString(R.string.ScoreHome_suspend_Label))
    }

    /**
     * Deletes the stored suspended round and its form data first, then opens the round screen for
     * the remembered reservation, or the club selection screen when none is held.
     */
    private fun doScoreCancel() {
        ScoreRequestCassetteDao(this, classLoader).deleteAll()
        ScoreFormCassetteDao(this, classLoader).deleteAll()
        val intent = mReserveScoreDto?.let {
            Intent(this, ScoreCrumbRoundActivity::class.java).apply {
                putExtra(
                    ReserveScoreDto::class.java.canonicalName, it
                )
            }
        } ?: Intent(this, ScoreCrumbClubActivity::class.java)

        resultScoreRegisterLauncher.launch(intent)
    }

    /**
     * 予約スコア一覧取得API通信のCoroutines処理
     */
    private fun scoreReserveListResponseCoroutines(result: ScoreReserveListResponseDto?) {

        // Activityが終了している場合は処理を行わない
        if (isFinishing) {
            return
        }
        // Restores the trash listener removed in doScoreReserveListRequest and hides the progress
        // panel, whatever the outcome.
        mDustButton.setOnClickListener(this)
        mProgressReading.visibility = View.GONE
        // A null result means no response was received. The error panel with its retry button is
        // shown, and mListMenuStatus is left unchanged because the panel is visible.
        result?.run {
            // A 401 means the session is no longer valid, so the login URL is rebuilt, cookies are
            // cleared and login restarts. Returning here skips the menu-status step.
            if (this.statusCode == 401) {
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie()
                login()
                return
            } else if (this.statusCode >= 400) {
                this@ScoreReserveListActivity.isError = true
                showDialogStatusCode(this.statusCode)
                return
            }

            // A status other than "OK" is treated as an error even when the code is below 400, and
            // it also sets isError.
            if ("OK" == this.status) {
                buildScoreReserveList(this)
            } else {
                this@ScoreReserveListActivity.isError = true
                showDialogStatusCode(this.statusCode)
            }
        } ?: run {
            // 失敗
            if (mErrorMessagePanel.visibility == View.GONE) {
                mErrorMessagePanel.visibility = View.VISIBLE
            }
        }

        // エラーが表示されているかの判定
        if (mErrorMessagePanel.visibility == View.GONE) {
            // エラーが表示されていない場合は各種ボタン活性化
            mListMenuStatus = true
        }
    }

    /**
     * 予約スコア削除APIのCoroutines処理
     */
    private fun scoreReserveDeleteResponseCoroutines(result: ScoreReserveDeleteResponseDto?) {

        // Activityが終了している場合は処理を行わない
        if (isFinishing) {
            return
        }
        // Restores the trash listener and hides the progress panel that onNegativeClick showed.
        mDustButton.setOnClickListener(this)
        mProgressReading.visibility = View.GONE

        // A null result does nothing further, and the selection stays in checkedByDeleteArray.
        result?.run {
            if (this.statusCode == 401) {
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie()
                login()
                return
            } else if (this.statusCode >= 400) {
                // Status errors here show a dialog without setting isError, so later list loads
                // are still allowed.
                showDialogStatusCode(this.statusCode)
            } else if ("OK" == this.status) {
                ToastUtil.showToast(this@ScoreReserveListActivity, "削除しました。")
                checkedByDeleteArray.clear()
                mScoreHomeCassetteDao!!.deleteAll()
                // 登録スコアの取得
                this@ScoreReserveListActivity.requestScoreReserveList()
            } else {
                showDialogStatusCode(this.statusCode)
            }
        }
    }

    /**
     * 極一時トークンAPIのCoroutines処理
     */
    private fun onetimeTokenRequestCoroutines(result: OnetimeTokenWsResponseDto?) {
        // 極一時トークンAPI通信
        result?.run {
            // Codes of 400 or more hide the progress panel and show the status dialog; no delete
            // is sent.
            if (this.statusCode >= 400) {
                mProgressReading.visibility = View.GONE
                this@ScoreReserveListActivity.showDialogStatusCode(this.statusCode)
            } else if ("OK" == this.status) {
                getToken()
                val scoreReserveDeleteDto = ScoreReserveDeleteWsRequestDto()
                scoreReserveDeleteDto.onetimeToken = this.mOnetimeTokenDto!!.onetimeToken
                scoreReserveDeleteDto.accessToken = mAuthWsResponseDto.accessToken

                // Builds a comma-separated ID list in loaded order. With A, B and C loaded and A
                // and C checked, the builder holds "A,C," and the trimmed value is "A,C". If
                // nothing matches, an empty string is sent.
                val builder = StringBuilder()
                for (dto in mLoadedReserveList) {
                    if (StringUtil.isNotEmpty(checkedByDeleteArray[dto!!.reserveId])) {
                        builder.append(dto.reserveId).append(",")
                    }
                }
                if (builder.toString().contains(",")) {
                    // "(リザーブID1),(リザーブID2),"になっているので末尾のカンマを削って設定する
                    builder.setLength(builder.length - 1)
                }

                scoreReserveDeleteDto.reserveId = builder.toString()

                //コルーチン処理
                mScoreReserveDeleteRequestJob?.cancel()
                mScoreReserveDeleteRequestCoroutines = ScoreReserveDeleteRequestCoroutines(this@ScoreReserveListActivity)
                mScoreReserveDeleteRequestJob = lifecycleScope.launch {
                    val response: ScoreReserveDeleteResponseDto? = mScoreReserveDeleteRequestCoroutines.doInBackground(arrayOf(scoreReserveDeleteDto))
                    scoreReserveDeleteResponseCoroutines(response)
                }
            } else if ("AUTH_FAILED" == this.status) {
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie()
                login()
            } else {
                mProgressReading.visibility = View.GONE
                this@ScoreReserveListActivity.showDialogStatusCode(this.statusCode)
            }
        } ?: run {
            // A null token response closes the activity.
            finish()
            return
        }

    }

    /**
     * Runs whenever a score screen returns, whatever its result code. It clears the adapter's
     * checks and reloads from the local table without any network call, and does nothing if the
     * list has never loaded.
     */
    private fun scoreRegisterResult() {
        if (null != mScoreReserveListAdapter) {
            mScoreReserveListAdapter!!.allClear()
            mScoreReserveListAdapter!!.notifyDataSetChanged()
            mProgressReading.visibility = View.VISIBLE
            mDustButton.isEnabled = false
            getScoreReserveFromDb()
            mDustButton.isEnabled = true
            mProgressReading.visibility = View.GONE
        }
    }
}
