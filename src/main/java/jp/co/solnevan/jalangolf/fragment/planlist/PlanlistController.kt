/*
 * Drives the plan list in a PlanlistFragment hosted by CourseDetailActivity. It builds one
 * PlanListWsRequestDto from the search conditions, launches a paged request in a MainScope
 * coroutine and passes each response on to the fragment and the activity. The response handler and
 * the scroll callback share the paging counters: the handler moves the page forward while more
 * results remain, and the scroll callback asks the activity for that next page. The
 * PlanCassetteDao table is cleared on construction, whenever conditions are reset and on destroy.
 * Most of the listener callbacks forward to the activity.
 */
package jp.co.solnevan.jalangolf.fragment.planlist

import android.content.Intent
import android.database.Cursor
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.ListView

import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.common.util.CollectionUtils

import java.util.Date

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao
import jp.co.solnevan.jalangolf.ds.dao.PlanCassetteDao
import jp.co.solnevan.jalangolf.dto.CalendarDto
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto
import jp.co.solnevan.jalangolf.listener.NetworkErrorListner
import jp.co.solnevan.jalangolf.listener.PlanlistFragmentListener
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.PlayDateUtils
import jp.co.solnevan.jalangolf.ws.dto.request.PlanListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PlanListResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.PlanListRequestCoroutines

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import calvizo.core.util.DateUtil
import calvizo.core.util.DbUtil

/**
 * Registers itself as the fragment's listener during construction, so fragment callbacks reach
 * this controller as soon as it exists.
 */
class PlanlistController(
    private val mCourseDetailActivity: CourseDetailActivity,
    fm: FragmentManager, isFromClubListActivity: Boolean, isPush: Boolean) : PlanlistFragmentListener {

    /**
     * Replaced on each request and assigned before the coroutine that uses it is launched.
     */
    private lateinit var mPlanListRequestCoroutines: PlanListRequestCoroutines
    /**
     * Handle of the request in flight. It is cancelled before each new request and in destroy, so
     * a response for stale conditions is not applied.
     */
    private var mPlanListRequestJob: Job? = null
    /**
     * True only after the latest response was handled without an exception. onListScroll pages
     * only while this holds, so a failed page stops automatic loading until a later request
     * succeeds.
     */
    private var mPlanCoroutinesCheck = false

    private val mPlanCassetteDao: PlanCassetteDao

    private val mPlanlistFragment: PlanlistFragment
    private val mPlanListWsRequestDto: PlanListWsRequestDto

    private lateinit var listner: NetworkErrorListner

    /**
     * Cursor opened from the first page's data. It is closed when the next first page replaces it,
     * and in destroy.
     */
    private var mPlanListCursor: Cursor? = null
    /**
     * -1 means no response has arrived yet; resetCounter restores that value.
     */
    private var mPlanListResultsAvailable = -1
    /**
     * Running total of resultsReturned over all pages, e.g. 10 on page 1 plus 10 on page 2 gives
     * 20.
     */
    private var mPlanListResultsReturned = 0
    /**
     * 1-based page to request next. It is only incremented when more results are available than
     * have been returned.
     */
    private var mPlanListPage = 1
    /**
     * Page last sent. When it equals mPlanListPage, no further page is pending. It is 0 after a
     * reset.
     */
    private var mPlanListRequestPage = 0
    /**
     * First visible row at which paging was last triggered, so repeated scroll events at the same
     * position do not send duplicate requests.
     */
    private var mPlanListPriorFirst = -1
    /**
     * Set when a later page reports zero available results. It blocks scroll-triggered requests
     * until the conditions are reset.
     */
    private var mPlanListRequestUnmatched = false
    private val mIsFromClubListActivity: Boolean
    private val mIsPush: Boolean
    /**
     * maxSlot from the last non-null response; resetLoader reuses it.
     */
    private var mMaxSlot: Int = 0

    /**
     * The DAO is cleared before the fragment is wired up, so the fragment never reads rows left
     * over from an earlier screen.
     */
    init {
        mPlanCassetteDao = PlanCassetteDao(mCourseDetailActivity)
        mPlanCassetteDao.deleteAll()

        mPlanlistFragment = planListFragment(fm)
        mPlanlistFragment.setFragmentListener(this)
        mPlanlistFragment.clearAdapter()
        mPlanListWsRequestDto = PlanListWsRequestDto()

        mIsFromClubListActivity = isFromClubListActivity

        mIsPush = isPush
    }
    /**
     * Keeps the request conditions. The paging counters are reset only when resetCounter is true.
     */
    fun init(resetCounter: Boolean) {
        showProgressReading()
        mPlanListRequestUnmatched = false
        mPlanCassetteDao.deleteAll()
        if (resetCounter) {
            resetCounter()
        }
    }

    /**
     * Changes only the sort type and resets paging. It issues no request itself.
     */
    fun sortOrder(order: String?) {
        mPlanListRequestUnmatched = false
        mPlanCassetteDao.deleteAll()
        mPlanListWsRequestDto.searchSortType = order
        resetCounter()

    }

    /**
     * Like sortOrder, but for the point-up condition.
     */
    fun refinePlan(afterPoint: String?) {
        mPlanListRequestUnmatched = false
        mPlanCassetteDao.deleteAll()
        mPlanListWsRequestDto.afterPoint = afterPoint
        resetCounter()
    }

    /**
     * エラーの時にPlanlistFragmentの条件や絞込みをリセットする
     */
    fun showErrorPanel() {
        goneProgressReading()
        resetLoader()
    }

    /**
     * ソートのタイプを渡す
     * @return ソートのタイプ
     */
    fun searchSortType(): String? {
        return mPlanListWsRequestDto.searchSortType
    }

    /**
     * ポイントアップキャンペーン条件を取得する
     * @return ポイントアップキャンペーン条件
     */
    fun pointUpCondition(): String? {
        return mPlanListWsRequestDto.afterPoint
    }


    /**
     * Passes the last known mMaxSlot, which is 0 if no response has arrived yet.
     */
    private fun resetLoader() {
        mPlanCassetteDao.deleteAll()
        mPlanlistFragment.clearAdapter()
        mPlanlistFragment.setLoader(mMaxSlot, mCourseDetailActivity, true)
    }

    /**
     * プランリストの設定
     * @param clubSearchDto 検索条件
     * @param accessToken アクセストークン
     */
    fun startPlanlist(clubSearchDto: ClubSearchDto?, courseListDto: CourseListDto, accessToken: String?) {
        // Only the page is reset here; the other counters keep their values.
        mPlanListPage = 1
        showProgressReading()
        mPlanListRequestUnmatched = false
        mPlanCassetteDao.deleteAll()
        setPlanListWsRequestDto(clubSearchDto, courseListDto, accessToken)
    }

    /**
     * リロードボタンを更新する
     */
    fun refreshButton() {
        mPlanlistFragment.refreshButton()
    }

    /**
     * プログレスバーを表示する
     */
    fun showProgressReading() {
        mPlanlistFragment.showProgressReading()
    }

    /**
     * プログレスバーを非表示にする
     */
    fun goneProgressReading() {
        mPlanlistFragment.goneProgressReading()
    }

    /**
     * ActivityのDestroy時処理
     */
    fun destroy() {
        mPlanCassetteDao.deleteAll()
        // closeQuietly closes the cursor without letting a close failure propagate.
        if (mPlanListCursor != null) {
            DbUtil.closeQuietly(mPlanListCursor)
        }
        mPlanListRequestJob?.cancel()
    }

    /**
     * プランのリクエスト
     */
    fun requestPlanCoroutines() {
        // Cancelling first means only the newest request can update the list.
        mPlanListRequestJob?.cancel()
        mPlanListWsRequestDto.calendarType = "1"
        // Page and count travel as strings, for example "2" and "10".
        mPlanListWsRequestDto.page = mPlanListPage.toString()
        mPlanListWsRequestDto.count = READCOUNT_STRING
        // Recorded before launching, because onListScroll compares it with mPlanListPage to decide
        // whether a next page is pending.
        mPlanListRequestPage = mPlanListPage
        mPlanListWsRequestDto.apiVersion = "1.57.0"
        // Page 1 starts a new list, so the old rows are cleared instead of appended to.
        if (mPlanListPage == 1) {
            mPlanlistFragment.clearAdapter()
        }
        mPlanListRequestCoroutines = PlanListRequestCoroutines(mCourseDetailActivity)
        // MainScope runs on the main dispatcher, so planListResponse can touch views directly. Any
        // exception from the request or the handler only clears mPlanCoroutinesCheck.
        mPlanListRequestJob = MainScope().launch {
            try {
                val planListResult = mPlanListRequestCoroutines.doInBackground(arrayOf(mPlanListWsRequestDto))
                planListResponse(planListResult)
                mPlanCoroutinesCheck = true
            } catch (e: Exception) {
                mPlanCoroutinesCheck = false
            }
        }
        // Runs right after launch, before the response arrives.
        mPlanlistFragment.planListhWsRequest(mPlanListPage)
    }

    /**
     * プランレスポンスの処理
     * @param result プランのレスポンス
     */
    private fun planListResponse(result: PlanListResponseType?) {
        // Nothing is updated once the activity is finishing.
        if (mCourseDetailActivity.isFinishing) {
            return
        }
        // A status code of 400 or higher only shows the activity's dialog; counters and list stay
        // unchanged.
        if (result != null && result.statusCode >= 400) {
            mCourseDetailActivity.showDialogStatusCode(result.statusCode)
            return
        }
        if (result != null) {
            mMaxSlot = result.maxSlot
            if ("OK" == result.status) {
                mPlanlistFragment.sentSiteCatalyst(mPlanListWsRequestDto)
                // A later page that reports zero available keeps the previous totals. It reports
                // the returned count as the available count, hides load-more and blocks further
                // paging.
                if (mPlanListPage > 1 && result.resultsAvailable == 0) {
                    mCourseDetailActivity.setResultsAvailable(mPlanListResultsReturned)
                    mPlanlistFragment.planListWsResponse(mMaxSlot,
                            mCourseDetailActivity, mPlanListResultsAvailable,
                                                         mPlanListResultsReturned, !CollectionUtils.isEmpty(result.mPointUpPlanDtoList))
                    mPlanlistFragment.setLoadMoreVisibility(View.GONE)
                    mPlanListRequestUnmatched = true
                } else {
                    mCourseDetailActivity.setResultsAvailable(result.resultsAvailable)
                    mPlanListResultsAvailable = result.resultsAvailable
                    // Example: available 25, returned 10, then 10 more gives 20.
                    mPlanListResultsReturned = mPlanListResultsReturned + result.resultsReturned

                    if (mPlanListResultsAvailable > 0) {
                        // On the first page, the first stored cassette is updated with 1 and its
                        // planDetailId, and a fresh cursor replaces the old one.
                        if (mPlanListPage == 1) {
                            val tempDao = PlanCassetteDao(mCourseDetailActivity)
                            val listTempDao = tempDao.findAll()
                            if (listTempDao != null && listTempDao.size > 0) {
                                val planCassetteDto = listTempDao[0]
                                if (planCassetteDto != null) {
                                    val plan = planCassetteDto!!.plan
                                    tempDao.update(planCassetteDto, 1, plan!!.planDetailId!!)
                                }
                            }

                            mPlanListCursor?.close()
                            mPlanListCursor = tempDao.findByPlan()
                            mCourseDetailActivity.setResultsAvailable(result.resultsAvailable)
                        }
                        mPlanlistFragment.planListWsResponse(mMaxSlot,
                                mCourseDetailActivity, mPlanListResultsAvailable,
                                mPlanListResultsReturned, !CollectionUtils.isEmpty(result.mPointUpPlanDtoList))
                        // With 25 available and 20 returned, the page advances to 3. After page 3
                        // brings the total to 25, it stays at 3, so onListScroll stops requesting.
                        if (mPlanListResultsAvailable > mPlanListResultsReturned) {
                            mPlanListPage++
                        }

                        // Whether the empty view shows depends on the rows stored in the DAO
                        // table, not on the counters. The cursor is closed right away.
                        val cursor = mPlanCassetteDao.findByPlan()
                        if (cursor!!.count == 0) {
                            mPlanlistFragment.showEmptyView()
                        } else {
                            mPlanlistFragment.goneEmptyView()
                        }
                        cursor.close()

                    } else {
                        // Zero available clears the list, hides load-more and shows the empty
                        // view.
                        mCourseDetailActivity.setResultsAvailable(0)
                        mPlanlistFragment.clearAdapter()
                        mPlanlistFragment.planListWsResponse(mMaxSlot,

                                mCourseDetailActivity, mPlanListResultsAvailable,
                                mPlanListResultsReturned, !CollectionUtils.isEmpty(result.mPointUpPlanDtoList))
                        mPlanlistFragment.setLoadMoreVisibility(View.GONE)
                        mPlanlistFragment.showEmptyView()
                    }
                }
            } else {
                // Any status other than "OK" clears the list and shows the activity's error panel
                // instead of the empty view.
                mCourseDetailActivity.setResultsAvailable(0)
                mPlanlistFragment.clearAdapter()
                mPlanlistFragment.planListWsResponse(mMaxSlot,
                                                     mCourseDetailActivity, mPlanListResultsAvailable,
                        mPlanListResultsReturned, !CollectionUtils.isEmpty(result.mPointUpPlanDtoList))
                mPlanlistFragment.setLoadMoreVisibility(View.GONE)
                mPlanlistFragment.goneEmptyView()

                mCourseDetailActivity.showErrorPanel()
            }
        } else {
            // A null result reports code 111. listner is lateinit, so setOnNetworkErrorListener
            // must have been called first or this access throws.
            listner.onNetworkError(111)
        }
    }

    /**
     * プランAPIのリクエスト条件を設定
     * @param clubSearchDto 検索条件
     * @param accessToken アクセストークン
     */
    fun setPlanListWsRequestDto(clubSearchDto: ClubSearchDto?, courseListDto: CourseListDto, accessToken: String?) {
        mPlanListWsRequestDto.club = courseListDto.clubId.toString()
        // With no search conditions, the search starts from JGFDateUtils.getNextDay of today with
        // the time truncated and spans 15 days. The other filters are cleared, but featureId,
        // startYmd, endYmd, sort and afterPoint keep their previous values.
        if (clubSearchDto == null) {
            val date = DateUtil.truncateTime(Date())
            val nextDay = JGFDateUtils.getNextDay(date)
            mPlanListWsRequestDto.date = JGFDateUtils.format(nextDay, "yyyyMMdd")
            mPlanListWsRequestDto.playAroundDays = "15"
            mPlanListWsRequestDto.searchYmdType = null
            mPlanListWsRequestDto.minimumPrice = null
            mPlanListWsRequestDto.maxPrice = null
            mPlanListWsRequestDto.startTime = null
            mPlanListWsRequestDto.option = null
            mPlanListWsRequestDto.discount = null
        } else {
            // Skipped when the controller was created from the club list or for a push; the return
            // value is not used.
            if (!mIsFromClubListActivity && !mIsPush) {
                PlayDateUtils.get(mCourseDetailActivity, clubSearchDto)
            }
            mPlanListWsRequestDto.date = clubSearchDto.searchDate
            mPlanListWsRequestDto.playAroundDays = clubSearchDto.playAroundDays
            mPlanListWsRequestDto.searchYmdType = clubSearchDto.searchYmdType
            mPlanListWsRequestDto.minimumPrice = clubSearchDto.minimumPrice
            mPlanListWsRequestDto.maxPrice = clubSearchDto.maxPrice
            mPlanListWsRequestDto.startTime = clubSearchDto.startTime

            // A fresh list gets the included options first, then the excluded ones, so options
            // from earlier searches do not pile up.
            mPlanListWsRequestDto.option = ArrayList()

            if (clubSearchDto.option != null || clubSearchDto.excludesOption != null) {
                if (clubSearchDto.option != null) {
                    mPlanListWsRequestDto.option!!.addAll(clubSearchDto.option!!)
                }
                if (clubSearchDto.excludesOption != null) {
                    mPlanListWsRequestDto.option!!.addAll(clubSearchDto.excludesOption!!)
                }
            }
            mPlanListWsRequestDto.discount = clubSearchDto.discount
            mPlanListWsRequestDto.featureId = clubSearchDto.featureId
            mPlanListWsRequestDto.startYmd = clubSearchDto.startYmd
            mPlanListWsRequestDto.endYmd = clubSearchDto.endYmd
            mPlanListWsRequestDto.searchSortType = clubSearchDto.sort
            mPlanListWsRequestDto.afterPoint = clubSearchDto.afterPoint
            // An explicit start or end date overrides the single date, play-around days and date
            // type.
            if (clubSearchDto.startYmd != null || clubSearchDto.endYmd != null) {
                mPlanListWsRequestDto.date = null
                mPlanListWsRequestDto.playAroundDays = null
                mPlanListWsRequestDto.searchYmdType = null
            }
        }
        // A null token leaves the previously set token in place.
        if (accessToken != null) {
            mPlanListWsRequestDto.accessToken = accessToken
        }
    }

    /**
     * ネットワークエラーの処理リスナーを設定
     * @param listner  ネットワークエラーの処理リスナー
     */
    fun setOnNetworkErrorListener(listner: NetworkErrorListner?) {
        // A null argument is ignored, keeping any earlier listener.
        if (listner != null) {
            this.listner = listner
        }
    }

    override fun onSearchConditionsVisible(isVisible: Boolean) {}

    /**
     * Header and footer views are excluded, so last counts plan rows only. Example: 10 rows shown,
     * 25 available, page 2 pending while page 1 was the last requested, so the activity is asked
     * for page 2.
     */
    override fun onListScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int) {
        val listView = view as ListView
        val last = listView.count - listView.headerViewsCount - listView.footerViewsCount

        if (firstVisibleItem != mPlanListPriorFirst) {
            if (mPlanCoroutinesCheck) {
                // mPlanListPriorFirst is updated only when more rows can still be loaded.
                if (last < mPlanListResultsAvailable) {
                    mPlanListPriorFirst = firstVisibleItem
                    if (mPlanListRequestPage != mPlanListPage && !mPlanListRequestUnmatched) {
                        mCourseDetailActivity.planListWsRequestWrapper(false)
                    }
                }
            }
        }
    }

    override fun onListFooterViewClick(ｆooterView: View) {

    }

    override fun onListItemClickCalendarSlot(calendarDto: CalendarDto) {
        mCourseDetailActivity.onListItemClickCalendarSlot(calendarDto)
    }

    override fun onListCourseItemClickListener(courseListDto: CourseListDto) {
        mCourseDetailActivity.onListCourseItemClickListener(courseListDto)
    }

    override fun onClickReloadButton() {}
    override fun onListChangeToolBar(listView: AbsListView, scrollState: Int) {}
    override fun webLinkButton() {}
    override fun onListTouch(v: View, event: MotionEvent) {}
    override fun onClickPointUpPlanButton() {
        mCourseDetailActivity.onClickPointUpPlanButton()
    }

    override fun onListChangePlanButton(y: Float) {
        mCourseDetailActivity.onTabVerticalScroll(y)
    }

    /**
     * Clicks that arrive while the activity is finishing are ignored.
     */
    override fun onItemClickWeeklyCalendarSlot(calendarDto: WeekCalendarDto) {
        if (mCourseDetailActivity.isFinishing) {
            return
        }
        mCourseDetailActivity.onItemClickWeeklyCalendarSlot(calendarDto)
    }


    /**
     * Restores the initial paging values; the request conditions are untouched.
     */
    private fun resetCounter() {
        mPlanListResultsAvailable = -1
        mPlanListResultsReturned = 0
        mPlanListPage = 1
        mPlanListRequestPage = 0
        mPlanListPriorFirst = -1
    }

    /**
     * The cast throws if the fragment is not found or is not a PlanlistFragment.
     */
    private fun planListFragment(fm: FragmentManager): PlanlistFragment {
        return fm
                .findFragmentById(R.id.planListFragment) as PlanlistFragment
    }

    override fun onClickConsiderListButton(dao: ConsiderListDao, date: String) {
        mCourseDetailActivity.onClickConsiderListButton(dao,date)
    }

    override fun onItemClickConsiderListRemove(planDetailId: String) {
        // Sent through LocalBroadcastManager, so only receivers registered with it in this app
        // process receive it. It carries the current request date, which may be null when a date
        // range is used.
        val intent = Intent("CONSIDER_PLAN_DELETE_EVENT")
        intent.putExtra("date", mPlanListWsRequestDto.date)
        intent.putExtra("planDetailId", planDetailId)
        LocalBroadcastManager.getInstance(mCourseDetailActivity.applicationContext).sendBroadcast(intent)
    }

    companion object {
        /**
         * Page size of each request, sent as a string.
         */
        private const val READCOUNT_STRING = "10"
    }
}
