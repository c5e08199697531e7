/*
 * Shows the user's browsed golf clubs, lets them delete some or all entries, and opens a club's
 * detail screen when a row is tapped. onCreate starts browseHistoryFromDb, whose coroutine passes
 * the stored rows to setBrowsedHistoryCassette. When a network is available, that method asks the
 * directory club service for extra data, and clubSearchResponse merges the reply through
 * fillLackElementOfClub before buildClubList binds the list. Offline, the list is bound at once.
 * Delete mode keeps three things in step: the checkbox state in the adapter, the ids in
 * checkedByDeleteArray and the checked flags stored through the DAO. Returning from the detail
 * screen clears the list and reloads it from the start.
 */
package jp.co.solnevan.jalangolf.activity.browsehistory

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import java.util.Date
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity
import jp.co.solnevan.jalangolf.adapter.BrowseHistoryAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.BrowseHistoryDao
import jp.co.solnevan.jalangolf.dto.ClubDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.task.BrowsedHistoryTaskCoroutines
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.ws.dto.request.DirectoryClubWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.DirectoryClubWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.DirectoryClubWsDto
import jp.co.solnevan.jalangolf.ws.task.DirectoryClubRequestTaskCoroutines
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.DateUtil
import calvizo.core.util.ToastUtil

class BrowseHistoryActivity : AbstractCommonDialogSetActivity(), View.OnClickListener,
    View.OnTouchListener, BrowseHistoryAdapter.OnCheckedChangeListener, BrowseHistoryAdapter.OnItemClickListener {

    companion object {
        /**
         * Intent extra key under which the tab index is passed to CourseDetailActivity;
         * onItemClickListener sends 1.
         */
        const val START_TAB: String = "startTab"
    }

    private var mBrowsedHistoryTask: BrowsedHistoryTaskCoroutines? = null
    private var mDirectoryClubRequestTask: DirectoryClubRequestTaskCoroutines? = null
    /**
     * Handles to the running load coroutines, so that a new load can cancel an older one before
     * its result reaches the list.
     */
    private var mBrowserHistoryJob: Job? = null
    private var mDirectoryClubRequestJob: Job? = null
    private var mBrowseHistoryAdapter: BrowseHistoryAdapter? = null
    /**
     * Created in onResume, not onCreate, so DAO calls made before the first onResume would find it
     * null.
     */
    private var dao: BrowseHistoryDao? = null
    private var mListView: ListView? = null
    private var mDustButton: View? = null
    private var mClubDtoList = mutableListOf<ClubDto>()
    private var mOverFlowPanel: View? = null
    private var mActionButtonLayout: View? = null
    private var mSelectedDeleteTextView: TextView? = null
    private var mAllDeleteTextView: TextView? = null
    private var mButtonLayout: View? = null
    private var mDeleteButton: View? = null
    private var mCancelButton: View? = null
    /**
     * Used as a set of checked history ids, with each id mapped to itself. Only its emptiness
     * decides which dialog onClickDeleteButton shows; the rows are actually deleted through the
     * flags the DAO stores.
     */
    private val checkedByDeleteArray = mutableMapOf<String?, String?>()
    private var mFooterView: View? = null
    /**
     * Last successful directory club reply. It is kept between loads and reused by
     * fillLackElementOfClub when the list is rebuilt after a selected delete.
     */
    private var mClubListFromApi = mutableListOf<DirectoryClubWsDto>()
    /**
     * Scroll state saved just before opening a detail screen: mPosition is the first visible row
     * and mY is that row's top offset. buildClubList restores both after the reload.
     */
    private var mY = 0
    private var mCouponCheck: String? = null
    private var mPointCheck: String? = null
    /**
     * Set when a row opens the detail screen and cleared in onResume. While it is set, clicks and
     * further row taps are ignored, so only one detail screen is started.
     */
    private var mCallCourseDetailActivity = false
    private var mPosition = 0
    private var mProgressReading: LinearLayout? = null

    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        if (extras != null) {
            mCouponCheck = extras.getString("couponCheck")
            mPointCheck = extras.getString("pointCheck")
        }
        setContentView(R.layout.activity_browsehistory)
        setToolbar(R.id.tool_bar, R.string.History_Button_Title_Label, R.drawable.ic_back)
        mDustButton = findViewById<View>(R.id.parts_delete_button) as View?
        mDustButton!!.setOnClickListener(this)
        mListView = findViewById<View>(android.R.id.list) as ListView?
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mFooterView = inflater.inflate(R.layout.parts_footerview, null, false)
        mListView!!.addFooterView(mFooterView)
        mSelectedDeleteTextView = findViewById<View>(R.id.selected_delete) as TextView
        mSelectedDeleteTextView!!.setOnClickListener(this)
        mAllDeleteTextView = findViewById<View>(R.id.all_delete) as TextView
        mAllDeleteTextView!!.setOnClickListener(this)
        mDeleteButton = findViewById<View>(R.id.parts_button_delete) as View?
        mDeleteButton!!.setOnClickListener(this)
        // Stays disabled until the history has loaded; the offline branch of
        // setBrowsedHistoryCassette or clubSearchResponse turns it back on.
        mDustButton!!.isEnabled = false
        mCancelButton = findViewById<View>(R.id.parts_button_cancel)
        mCancelButton!!.setOnClickListener(this)
        mOverFlowPanel = findViewById<View>(R.id.OverFlowPanel) as View?
        mActionButtonLayout = findViewById<View>(R.id.OverFlowLayout) as View?
        mButtonLayout = findViewById<View>(R.id.button_layout) as View?
        mButtonLayout!!.visibility = GONE
        mProgressReading = findViewById<View>(R.id.progress_reading) as LinearLayout?
        browseHistoryFromDb()

        // The result contents are ignored; any return from the launched screen triggers a full
        // reload through handleActivityResult.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            handleActivityResult()
        }

        // Pads the root view by the system bar insets so the content is not drawn under the status
        // or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.browse_history_parent)
        ) { v: View, insets: WindowInsetsCompat ->
            val t = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(t.left, t.top, t.right, t.bottom)
            insets
        }
    }

    override fun onResume() {
        super.onResume()
        if (dao == null) {
            dao = BrowseHistoryDao(this)
        }
        SiteCatalystWrapper.getInstance(application).trackGA031()
        // Leaving the activity and coming back clears the guard, so rows and buttons respond
        // again.
        mCallCourseDetailActivity = false
    }

    override fun onDestroy() {
        // Makes the same DAO call that cancel() uses when it leaves delete mode.
        dao!!.updateIsChecked()
        super.onDestroy()
    }

    override fun onClick(v: View) {
        if (mCallCourseDetailActivity) {
            return
        }
        if (v === mSelectedDeleteTextView) {
            // "Selected delete" enters delete mode: the rows show checkboxes, the delete and
            // cancel buttons appear, and the trash button is hidden until cancel() or a completed
            // delete.
            mDustButton!!.isEnabled = false
            setAdapter(true)
            mButtonLayout!!.visibility = VISIBLE
            deleteActionMenu()
            mDustButton!!.visibility = GONE
        } else if (v === mAllDeleteTextView) {
            mDustButton!!.isEnabled = false
            mButtonLayout!!.visibility = GONE
            deleteActionMenu()
            // Confirming this dialog reaches onNegativeClick, which does the full delete, while
            // onPositiveClick only restores the trash button.
            showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_ALL, "閲覧履歴を全て削除しますか？")
        } else if (v === mDeleteButton) {
            onClickDeleteButton()
        } else if (v === mCancelButton) {
            cancel()
        } else if (v === mDustButton) {
            // The trash button toggles the overflow menu. Opening it also arms the full-screen
            // panel, so that a touch outside the menu closes it through onTouch.
            if (mActionButtonLayout!!.visibility == VISIBLE) {
                mOverFlowPanel!!.visibility = GONE
                mOverFlowPanel!!.setOnTouchListener(null)
                mActionButtonLayout!!.visibility = GONE
                (findViewById<View>(R.id.deleteButton) as ImageView).setImageResource(R.drawable.ic_delete_green)
            } else {
                mOverFlowPanel!!.visibility = VISIBLE
                mOverFlowPanel!!.setOnTouchListener(this)
                mActionButtonLayout!!.visibility = VISIBLE
            }
        }
        // Every click, handled here or not, is also passed to the base class.
        super.onClick(v)
    }

    override fun onItemClickListener(
        clubId: String?, urlCd: String?, clubName: String?, path: String?, score: String?
    ) {
        if (mShowDialog || mCallCourseDetailActivity) {
            return
        }
        // Example: if row 3 is first visible and scrolled 20 px above the list top, mPosition is 3
        // and mY is -20, and setSelectionFromTop(3, -20) brings back the same view.
        mPosition = mListView!!.firstVisiblePosition
        mY = mListView!!.getChildAt(0).top
        mCallCourseDetailActivity = true
        val intent = Intent(this, CourseDetailActivity::class.java)
        val course = CourseListDto()
        course.clubId = clubId
        course.urlCd = urlCd
        course.clubName = clubName
        course.path = path
        course.score = score
        intent.putExtra(CourseListDto::class.java.canonicalName, course)
        // searchDate is the current time truncated to midnight, moved to the next day, and sent as
        // an eight-digit yyyyMMdd string.
        intent.putExtra(
            "searchDate", JGFDateUtils.format(
                JGFDateUtils.getNextDay(
                    DateUtil.truncateTime(Date())
                ), "yyyyMMdd"
            )
        )
        intent.putExtra(START_TAB, 1)
        intent.putExtra("couponCheck", mCouponCheck)
        intent.putExtra("pointCheck", mPointCheck)
        resultLauncher!!.launch(intent)
    }

    override fun onHistoryItemCheckedChangeListener(id: String?, isChecked: Boolean) {
        // The check state is stored first, because deleteCheckedBySearchHistory deletes by the
        // stored flag rather than by the ids kept in memory.
        dao!!.updateByBrowseHistory(id, isChecked)
        if (isChecked) {
            checkedByDeleteArray[id] = id
        } else {
            checkedByDeleteArray.remove(id)
        }
        mBrowseHistoryAdapter!!.notifyDataSetChanged()
    }

    override fun onPositiveClick(id: Int) {
        if (JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_ALL == id) {
            mDustButton!!.isEnabled = true
            (findViewById<View>(R.id.deleteButton) as ImageView).setImageResource(R.drawable.ic_delete_green)
        } else {
            super.onPositiveClick(id)
        }
    }

    override fun onNegativeClick(id: Int) {
        if (JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_ALL == id) {
            // A count of zero still passes this test, so the list is cleared and the toast is
            // shown even when no rows were removed.
            val count = dao!!.deleteAllByBrowseHistory()
            if (count >= 0) {
                mBrowseHistoryAdapter!!.clear()
                mBrowseHistoryAdapter!!.notifyDataSetChanged()
                findViewById<View>(R.id.linear_empty_browse_history).visibility = VISIBLE
                mDustButton!!.visibility = GONE
                mDustButton!!.isEnabled = false
                ToastUtil.showToast(this, "削除しました。")
                (findViewById<View>(R.id.deleteButton) as ImageView).setImageResource(R.drawable.ic_delete_green)
            }
        } else if (JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE == id) {
            val updateCount = dao!!.deleteCheckedBySearchHistory()
            // When nothing was deleted, the UI stays unchanged and delete mode remains active.
            if (updateCount > 0) {
                // Reloads straight from the DAO and refills the prices from the cached service
                // reply, so no new network request is made.
                mClubDtoList = dao!!.findByBrowseHistoryList("50")
                fillLackElementOfClub()
                mBrowseHistoryAdapter!!.replaceClubCassette(mClubDtoList)
                setAdapter(false)
                mButtonLayout!!.visibility = GONE
                if (mClubDtoList.isEmpty()) {
                    findViewById<View>(R.id.linear_empty_browse_history).visibility = VISIBLE
                    mDustButton!!.visibility = GONE
                    mDustButton!!.isEnabled = false
                } else {
                    mDustButton!!.visibility = VISIBLE
                    mDustButton!!.isEnabled = true
                }
                ToastUtil.showToast(this, "削除しました。")
                (findViewById<View>(R.id.deleteButton) as ImageView).setImageResource(R.drawable.ic_delete_green)
                checkedByDeleteArray.clear()
            }
        } else {
            super.onNegativeClick(id)
        }
    }

    override fun onDismiss(id: Int) {
        super.onDismiss(id)
        // The overflow menu is hidden after a dialog only when entries remain.
        if (mClubDtoList.isNotEmpty()) {
            findViewById<View>(R.id.OverFlowLayout).visibility = GONE
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The panel acts as a backdrop: any touch on it closes the menu and consumes the event.
        if (v === mOverFlowPanel) {
            mOverFlowPanel!!.visibility = GONE
            mOverFlowPanel!!.setOnTouchListener(null)
            mActionButtonLayout!!.visibility = GONE
            (findViewById<View>(R.id.deleteButton) as ImageView).setImageResource(R.drawable.ic_delete_green)
            return true
        }
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                // Back first leaves delete mode, then closes an open menu, and only otherwise
                // falls through to the default behaviour.
                if (mButtonLayout!!.visibility == VISIBLE) {
                    cancel()
                    return true
                }
                if (mActionButtonLayout!!.visibility == VISIBLE) {
                    mOverFlowPanel!!.visibility = GONE
                    mOverFlowPanel!!.setOnTouchListener(null)
                    mActionButtonLayout!!.visibility = GONE
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun fillLackElementOfClub() {
        if (mClubListFromApi == null) {
            return
        }
        // Clubs are matched by clubId and each reply entry updates only the first matching row.
        // Rows with no match keep their stored prefecture and price values.
        if (mClubListFromApi.isEmpty().not()) {
            for (clubFromApi in mClubListFromApi) {
                for (club in mClubDtoList) {
                    if (clubFromApi.clubId == club.clubId) {
                        club.prefectureName = clubFromApi.prefecture
                        club.weekdayPriceMin = clubFromApi.weekdayPriceMin
                        club.holidayPriceMin = clubFromApi.holidayPriceMin
                        club.weekdayTotalPriceMin = clubFromApi.weekdayTotalPriceMin
                        club.holidayTotalPriceMin = clubFromApi.holidayTotalPriceMin
                        break
                    }
                }
            }
        }
    }

    /**
     * Builds a new adapter over the current mClubDtoList on every load. On the first load
     * mPosition and mY are 0, so the list opens at the top.
     */
    private fun buildClubList() {
        mBrowseHistoryAdapter = BrowseHistoryAdapter(this, false, mClubDtoList)
        mBrowseHistoryAdapter!!.setOnClickListener(this, this)
        mListView!!.adapter = mBrowseHistoryAdapter
        mListView!!.setSelectionFromTop(mPosition, mY)
    }

    /**
     * Leaves delete mode: it closes the menu, unchecks every row in the adapter and in memory,
     * resets the stored flags, hides the checkboxes and delete buttons, and brings the trash
     * button back.
     */
    private fun cancel() {
        deleteActionMenu()
        mBrowseHistoryAdapter!!.allClear()
        checkedByDeleteArray.clear()
        dao!!.updateIsChecked()
        setAdapter(false)
        mButtonLayout!!.visibility = GONE
        mDustButton!!.isEnabled = true
        mDustButton!!.visibility = VISIBLE
    }

    private fun deleteActionMenu() {
        mOverFlowPanel!!.visibility = GONE
        mOverFlowPanel!!.setOnTouchListener(null)
        mActionButtonLayout!!.visibility = GONE
    }

    /**
     * The adapter itself is not replaced; only its checkboxes are shown or hidden and the list is
     * redrawn.
     */
    private fun setAdapter(isAtDeleteMode: Boolean) {
        mBrowseHistoryAdapter!!.setCheckBoxVisible(isAtDeleteMode)
        mBrowseHistoryAdapter!!.notifyDataSetChanged()
    }

    private fun onClickDeleteButton() {
        // The trash button stays disabled while a confirmation dialog is up; onPositiveClick or a
        // completed delete enables it again.
        mDustButton!!.isEnabled = false
        if (mActionButtonLayout!!.visibility == VISIBLE) {
            mOverFlowPanel!!.visibility = GONE
            mOverFlowPanel!!.setOnTouchListener(null)
            mActionButtonLayout!!.visibility = GONE
        }
        if (checkedByDeleteArray.isNotEmpty()) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE)
        } else {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_NOT_SELECTED_ITEM)
        }
    }

    private fun browseHistoryFromDb() {
        // Cancels any earlier load, so a stale result cannot overwrite the list after a reload
        // starts.
        if (mBrowserHistoryJob != null) {
            mBrowserHistoryJob!!.cancel()
        }
        mBrowsedHistoryTask = BrowsedHistoryTaskCoroutines(this)
        mBrowserHistoryJob = lifecycleScope.launch {
            // "50" is the same argument findByBrowseHistoryList receives when the list is rebuilt
            // after a delete.
            val results = mBrowsedHistoryTask!!.doInBackground("50")
            setBrowsedHistoryCassette(results)
        }
    }

    private fun setBrowsedHistoryCassette(result: ArrayList<ClubDto>) {
        // The list is replaced rather than cleared, so an existing adapter keeps its previous list
        // until buildClubList creates a new one.
        mClubDtoList = ArrayList()
        if (!result.isEmpty()) {
            mClubDtoList.addAll(result)
            // Three outcomes: no history shows the empty view, offline binds the stored rows at
            // once, and online defers binding until the service replies.
            if (ApplicationUtil.isNetworkConnected(this)) {
                if (mDirectoryClubRequestJob != null) {
                    mDirectoryClubRequestJob!!.cancel()
                }
                val clubSearchRequest = DirectoryClubWsRequestDto()
                clubSearchRequest.urlCd = ArrayList()
                for (club in result) {
                    // Clubs without a urlCd are left out of the request; their rows are still
                    // shown, just without service data.
                    if (club.urlCd != null) {
                        clubSearchRequest.urlCd?.add(club.urlCd!!)
                    }
                }
                mDirectoryClubRequestTask = DirectoryClubRequestTaskCoroutines(this)
                mDirectoryClubRequestJob = lifecycleScope.launch {
                    val clubSearchResponse = mDirectoryClubRequestTask!!.doInBackground(arrayOf(clubSearchRequest))
                    clubSearchResponse(clubSearchResponse)
                }
            } else {
                buildClubList()
                mDustButton!!.isEnabled = true
                mProgressReading!!.visibility = GONE
            }
        } else {
            findViewById<View>(R.id.linear_empty_browse_history).visibility = VISIBLE
            mDustButton!!.visibility = GONE
            mDustButton!!.isEnabled = false
            findViewById<View>(R.id.shadow).visibility = GONE
            mProgressReading!!.visibility = GONE
        }
    }

    private fun clubSearchResponse(result: DirectoryClubWsResponseDto?) {
        // A reply that arrives while the activity is finishing is dropped, so no views are
        // touched.
        if (isFinishing) {
            return
        }
        // The reply is merged only when it is non-null, its statusCode is below 400, its status is
        // "OK" and its club list is non-empty. In every other case the list is still built from
        // the stored rows, and the earlier mClubListFromApi is kept.
        if (result != null && result.statusCode < 400 && "OK" == result.status && result.mDirectoryClubWsDto != null) {
            if (result.mDirectoryClubWsDto!!.isNotEmpty()) {
                mClubListFromApi = mutableListOf()
                mClubListFromApi.addAll(result.mDirectoryClubWsDto!!)
                fillLackElementOfClub()
            }
        }
        buildClubList()
        mDustButton!!.isEnabled = true
        mProgressReading!!.visibility = GONE
    }

    private fun handleActivityResult() {
        // Empties the visible list and shows the progress view so that the reload from
        // browseHistoryFromDb starts from a blank screen, with the trash button disabled until it
        // finishes.
        mBrowseHistoryAdapter!!.clear()
        mBrowseHistoryAdapter!!.notifyDataSetChanged()
        mProgressReading!!.visibility = VISIBLE
        mDustButton!!.isEnabled = false
        browseHistoryFromDb()
    }
}
