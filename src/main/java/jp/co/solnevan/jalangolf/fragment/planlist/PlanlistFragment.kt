/*
 * Shows golf plans read from a local content provider in a list, with a calendar above it for
 * picking the play date. The host calls setInitParameter with the search first. After each
 * web-service reply it calls planListWsResponse, which creates the cursor adapter and starts
 * loader 0, or restarts it on later calls. onLoadFinished then swaps in the cursor and sets the
 * paging footer from the result counts that the reply call stored. Clicks on cassettes and
 * calendar, scrolls and touches are passed to the listener, and a shrinking scroll offset folds
 * the month calendar back to a week. The search DTO is shared state: date clicks rewrite it and
 * onResume reads it to decide whether the calendar shows.
 */
package jp.co.solnevan.jalangolf.fragment.planlist

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.adobe.marketing.mobile.MobileCore
import java.util.Date
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.adapter.PlanCassetteAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao
import jp.co.solnevan.jalangolf.ds.dao.PlanCassetteDao
import jp.co.solnevan.jalangolf.dto.CalendarDto
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.MinPriceDto
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto
import jp.co.solnevan.jalangolf.fragment.AbstractLoaderFragment
import jp.co.solnevan.jalangolf.listener.PlanlistFragmentListener
import jp.co.solnevan.jalangolf.ui.ListFooterView
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.PlayDateUtils
import jp.co.solnevan.jalangolf.ws.dto.request.PlanListWsRequestDto
import calvizo.core.util.DateUtil
import calvizo.core.util.StringUtil

/**
 * Acts as the cassette adapter's click listener, the calendar's listener and the view click
 * listener, so all user actions arrive here before going to mFragmentListener.
 */
class PlanlistFragment : AbstractLoaderFragment<PlanCassetteAdapter, PlanlistFragmentListener>(),
    PlanCassetteAdapter.OnItemClickListener, View.OnClickListener, CalendarFragment.CalendarFragmentListener {
    /**
     * Goes from 0 to 1 on the first touch-drag made while the progress view is hidden; nothing in
     * this class sets it back.
     */
    private var mCallPlanListChangePlanButton = 0
    /**
     * Latest incremental offset from the scroll tracker, compared on each scroll and sent to the
     * listener on every touch move.
     */
    private var mOffsetY = 0
    /**
     * Offset from the previous onScroll call; a smaller positive offset than this one folds the
     * month calendar.
     */
    private var lastScrollY = 0
    private var mIsFromClubListActivity = false
    private var mIsPush = false

    override lateinit var mContext: Context

    /**
     * Must be set through setInitParameter with a non-null DTO before onResume or any getter reads
     * it, or the lateinit access throws.
     */
    private lateinit var fClubSearchDto: ClubSearchDto

    /**
     * Total and returned result counts from the last reply; onLoadFinished compares them to choose
     * the footer state.
     */
    private var mPlanlistResultsAvailable = 0
    private var mResultsReturned = 0
    /**
     * When true, onLoadFinished leaves the footer alone; both reply methods pass false.
     */
    private var mRequestLoaderStatus = false

    fun setInitParameter(
        clubSearchDto: ClubSearchDto?,
        isFromClubListActivity: Boolean, isPush: Boolean
    ) {
        // A null DTO is ignored, so any DTO set earlier stays in place.
        if (clubSearchDto != null) {
            fClubSearchDto = clubSearchDto
        }
        mIsFromClubListActivity = isFromClubListActivity
        mIsPush = isPush
    }

    /**
     * True only when featureId, startYmd and endYmd are all non-empty, which marks a play-date
     * feature search.
     */
    private val isPlayDateFeature: Boolean
        get() = StringUtil.isNotEmpty(fClubSearchDto!!.featureId) &&
            StringUtil.isNotEmpty(fClubSearchDto!!.startYmd) &&
            StringUtil.isNotEmpty(
                fClubSearchDto!!.endYmd
            )



    /**
     * Clears the footer's loading state, loading view and web guide before requesting the page, so
     * no stale spinner stays under the list.
     */
    fun planListhWsRequest(page: Int) {
        mFooterView!!.setLoading(false)
        mFooterView!!.setLoaingViewVisibility(false)
        mFooterView!!.setWebGuideVisibility(View.GONE)
        request(page, R.color.golf_app_background)
    }

    /**
     * The first call builds the adapter, attaches it to the list and starts loader 0; later calls
     * restart loader 0 so the provider is queried again. The first call needs a non-null context,
     * because the adapter is used straight after it is built.
     */
    fun setLoader(maxSlot: Int, context: Context?, status: Boolean) {
        mRequestLoaderStatus = status
        goneProgressReading()
        if (mFooterView != null) {
            mFooterView!!.visibility = View.GONE
        }
        if (mCursorAdapter == null) {
            mCursorAdapter = if (context != null) {
                PlanCassetteAdapter(context, null, false, maxSlot, fClubSearchDto)
            } else {
                null
            }
            (mCursorAdapter as PlanCassetteAdapter?)!!.setOnItemClickListener(this)
            mListView!!.adapter = mCursorAdapter
            LoaderManager.getInstance(this).initLoader(0, null, this)
        } else {
            LoaderManager.getInstance(this).restartLoader(0, null, this)
        }
    }

    /**
     * Reloads the list, then stores the counts. While fewer rows have come back than exist, the
     * "more" text shows how many remain, capped at 20. For example, 53 available and 40 returned
     * gives min(13, 20) = 13, while 100 and 20 gives 20.
     */
    fun planListWsResponse(
        maxSlot: Int,
        context: Context,
        resultsAvailable: Int,
        resultsReturned: Int
    ) {
        setLoader(maxSlot, context, false)
        mPlanlistResultsAvailable = resultsAvailable
        mResultsReturned = resultsReturned
        if (mFooterView != null && mResultsReturned < mPlanlistResultsAvailable && mPlanlistResultsAvailable != 0) {
            mFooterView!!.setLoadMoreText(
                context.getString(
                    R.string.plan_list_more,
                    Math.min(mPlanlistResultsAvailable - mResultsReturned, 20)
                )
            )
            mFooterView!!.setLoading(false)
            goneProgressReading()
        }
    }

    /**
     * Same as the overload above. It also shows the point-up button, wires it to onClick, shows
     * the separator and clears the calendar container's padding. These views are only shown here
     * and are never hidden again.
     */
    fun planListWsResponse(
        maxSlot: Int,
        context: Context,
        resultsAvailable: Int,
        resultsReturned: Int,
        hasPointUpPlan: Boolean
    ) {
        setLoader(maxSlot, context, false)
        mPlanlistResultsAvailable = resultsAvailable
        mResultsReturned = resultsReturned
        if (mFooterView != null && mResultsReturned < mPlanlistResultsAvailable && mPlanlistResultsAvailable != 0) {
            mFooterView!!.setLoadMoreText(
                context.getString(
                    R.string.plan_list_more,
                    Math.min(mPlanlistResultsAvailable - mResultsReturned, 20)
                )
            )
            mFooterView!!.setLoading(false)
            goneProgressReading()
        }
        if (hasPointUpPlan) {
            mLinearPointUpButton.visibility = View.VISIBLE
            mLinearPointUpButton.setOnClickListener(this)
            mTextSeparator.visibility = View.VISIBLE
            mCalendarContainer.setPadding(0, 0, 0, 0)
        }
    }

    private val isSearchDayTomorrow: Boolean
        get() {
            // Formats tomorrow, today at midnight plus one day, and compares it with the stored
            // search date string.
            val dateString: String = DateFormatUtils.getDateString(JGFDateUtils.getNextDay(DateUtil.truncateTime(Date())))
            return dateString == fClubSearchDto.searchDate
        }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // A new footer is built on each attach, so one exists before any reply method checks
        // mFooterView.
        mFooterView = ListFooterView(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // checkNotNull throws IllegalStateException if the parent returns no view, so the calendar
        // lookup below always has a layout.
        val view: View = checkNotNull(super.onCreateView(inflater, container, savedInstanceState))

        // The calendar child fragment must be in the inflated layout under R.id.calendarFragment,
        // or the getter throws.
        mCalendarFragment = calendarFragment
        mCalendarFragment!!.setCalendarFragmentListener(this)

        return view
    }

    override fun onResume() {
        super.onResume()

        // The calendar shows only for a single fixed date: no play-around days and no play-date
        // feature. The date is parsed as yyyyMMdd and selected on it.
        if (StringUtil.isEmpty(fClubSearchDto!!.playAroundDays) && !isPlayDateFeature) {
            mCalendarContainer.visibility = View.VISIBLE
            val date: Date = JGFDateUtils.parse(fClubSearchDto!!.searchDate, "yyyyMMdd")
            mCalendarFragment!!.setSelectedDate(date)
            mImageShadow.visibility = View.GONE

        } else {
            mCalendarContainer.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses analytics collection while the fragment is not in the foreground.
        SiteCatalystWrapper.getInstance(requireActivity().application).pauseCollection()
    }

    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        // Fires only when the list is longer than the screen and its last row is visible. For
        // example, first 15, visible 5, total 20 fires; visible 20 of 20 does not.
        if (visibleItemCount < totalItemCount && (firstVisibleItem + visibleItemCount) == totalItemCount && mFragmentListener != null) {
            mFragmentListener!!.onListScroll(view, firstVisibleItem, visibleItemCount)

        }
        if (mScrollTracker != null) {
            mOffsetY = mScrollTracker!!.calculateIncrementalOffset(firstVisibleItem, visibleItemCount)
            // A positive offset smaller than the last one, while the month view shows, switches to
            // the week view and resets the adapter's toggle to match.
            if (mOffsetY > 0 && mOffsetY < lastScrollY && mMonthCalendarView!!.visibility == View.VISIBLE) {
                mCalendarFragment!!.changeToWeekCalendar()
                (mCursorAdapter as PlanCassetteAdapter?)!!.changeToggleButton(false)
            }
            lastScrollY = mOffsetY
        }

    }

    override fun onScrollStateChanged(
        listView: AbsListView,
        scrollState: Int
    ) {
        if (mFragmentListener != null) {
            // Marks the flag only on a touch-drag made while no progress view is showing; the
            // toolbar callback below runs for every state change.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState && mPprogressReading != null && mPprogressReading!!.visibility == View.GONE && mCallPlanListChangePlanButton == 0) {
                mCallPlanListChangePlanButton = 1
            }
            mFragmentListener!!.onListChangeToolBar(listView, scrollState)

        }
    }

    override fun onCourseItemClickListener(courseListDto: CourseListDto) {
        if (mFragmentListener != null) {
            mFragmentListener?.onListCourseItemClickListener(courseListDto)
        }
    }

    override fun onItemClickCalendarSlot(calendarDto: CalendarDto?) {
        if (mFragmentListener != null) {
            mFragmentListener?.onListItemClickCalendarSlot(calendarDto)
        }
    }

    override fun onItemClickConsiderListButton(
        dao: ConsiderListDao?,
        date: String?
    ) {
        if (mFragmentListener != null) {
            mFragmentListener?.onClickConsiderListButton(dao,date)

        }
    }

    override fun onItemClickMaxConsiderListButton(
        dao: ConsiderListDao,
        date: String?
    ) {
        if (mFragmentListener != null) {
            // Unlike the plain consider-list click, this also redraws the cassettes after the
            // listener has handled the click.
            mFragmentListener!!.onClickConsiderListButton(dao, date)
            (mCursorAdapter as PlanCassetteAdapter?)!!.notifyDataSetChanged()

        }
    }

    override fun onItemClickMonthToggleButton() {
        if (mCalendarFragment != null) {
            mCalendarFragment!!.changeToMonthCalendar()
        }
        // Each calendar toggle is tracked as an analytics action after the view switches.
        SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionFromCalendarToMonth()
    }

    override fun onItemClickWeekToggleButton() {
        if (mCalendarFragment != null) {
            mCalendarFragment!!.changeToWeekCalendar()
        }
        SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionFromCalendarToWeek()
    }

    override fun onItemClickConsiderListRemove(planDetailId: String) {
        // Calls the listener without a null check, so it must be set before a removal click.
        mFragmentListener!!.onItemClickConsiderListRemove(planDetailId)

    }

    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        // Only move events on the list itself pass the current offset on; every touch still goes
        // to onListTouch.
        if (v === mListView) {
            val activeMask: Int = event.action and MotionEvent.ACTION_MASK
            when (activeMask) {
                MotionEvent.ACTION_MOVE -> mFragmentListener!!.onListChangePlanButton(
                    mOffsetY.toFloat()
                )
            }
        }
        if (mFragmentListener != null) {
            mFragmentListener!!.onListTouch(v, event)
        }
        // Returns false so the touch is not consumed and the list keeps scrolling.
        return false
    }

    override fun onCreateLoader(
        id: Int,
        bundle: Bundle?
    ): Loader<Cursor> {
        // Queries every plan cassette row with the COLUMNS projection and no filter, ordered by
        // CREATE_DATE ascending.
        return CursorLoader(
            activity!!,
            PlanCassetteDao.PLAN_CASSETTE_URI,
            COLUMNS, null, null, "CREATE_DATE ASC"
        )
    }


    override fun onLoadFinished(
        loader: Loader<Cursor>,
        cursor: Cursor
    ) {
        (mCursorAdapter as PlanCassetteAdapter?)!!.swapCursor(cursor)
        (mCursorAdapter as PlanCassetteAdapter?)!!.notifyDataSetChanged()
        // While more results remain, the footer shows with its loading view hidden. Otherwise
        // "load more" is hidden: zero results hides the whole footer, and any other count shows
        // the description label.
        if (mFooterView != null) {
            mFooterView!!.setLoading(false)
        }
        if (!mRequestLoaderStatus && mFooterView != null) {
            if (mResultsReturned < mPlanlistResultsAvailable) {
                mFooterView!!.setLoaingViewVisibility(false)
                mFooterView!!.visibility = View.VISIBLE
            } else {
                mFooterView!!.setLoadMoreVisibility(View.GONE)
                if (mPlanlistResultsAvailable == 0) {
                    mFooterView!!.setDescriptionLabelVisibility(View.GONE, true)
                    mFooterView!!.visibility = View.GONE
                } else {
                    mFooterView!!.setDescriptionLabelVisibility(View.VISIBLE, true)
                    mFooterView!!.visibility = View.VISIBLE
                }
            }
        }
        // Keeps the adapter's toggle in step with whichever calendar view is showing after each
        // reload.
        if (mMonthCalendarView!!.visibility == View.VISIBLE) {
            (mCursorAdapter as PlanCassetteAdapter?)!!.changeToggleButton(true)

        } else {
            (mCursorAdapter as PlanCassetteAdapter?)!!.changeToggleButton(false)

        }

    }

    /**
     * Drops the adapter's cursor so the reset loader's data is no longer used.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
        (mCursorAdapter as PlanCassetteAdapter?)!!.swapCursor(null)
    }

    fun sentSiteCatalyst(planListWsRequestDto: PlanListWsRequestDto) {
        SiteCatalystWrapper.getInstance(requireActivity().application).trackSearchPlanExe(planListWsRequestDto)
    }

    /**
     * Makes the search a single-date one. It sets the date, clears play-around days and the date
     * type, and folds the month view.
     */
    override fun onItemClickDate(ymd: String) {
        val weekCalendarDto = WeekCalendarDto()
        weekCalendarDto.ymd = ymd
        fClubSearchDto.searchDate = weekCalendarDto.ymd
        fClubSearchDto.playAroundDays = null
        fClubSearchDto.searchYmdType = null
        if (mMonthCalendarView!!.visibility == View.VISIBLE) {
            mCalendarFragment!!.changeToWeekCalendar()
        }
        // The chosen date is saved through PlayDateUtils only when the fragment was not opened
        // from the club list activity.
        if (!mIsFromClubListActivity) {
            PlayDateUtils.set(context, fClubSearchDto)

        }
        if (mFragmentListener != null) {
            // The listener receives the new DTO, which carries only the chosen ymd.
            mFragmentListener!!.onItemClickWeeklyCalendarSlot(weekCalendarDto)
        }
    }

    fun setCalendarMinPrices(minPrices: List<MinPriceDto>) {
        mCalendarFragment!!.setCalendarMinPrices(minPrices)
    }

    override fun onClick(v: View) {
        // The point-up button is handled here and returns early; every other view goes to the
        // parent's onClick.
        if (v === mLinearPointUpButton && mFragmentListener != null) {
            mFragmentListener!!.onClickPointUpPlanButton()
            return
        }
        super.onClick(v)
    }

    private val calendarFragment: CalendarFragment
        get() {
            // Throws if the child fragment is missing or is not a CalendarFragment.
            val calendarFragment = childFragmentManager.findFragmentById(R.id.calendarFragment) as CalendarFragment?
            return calendarFragment!!
        }

    companion object {
        /**
         * Projection used by the cursor loader: row id, code, kind, club and creation date.
         */
        private val COLUMNS = arrayOf(
            "_id",
            "CODE",
            "KIND",
            "CLUB",
            "CREATE_DATE"
        )

        /**
         * Takes no arguments, so the search must be passed with setInitParameter after the
         * fragment is created.
         */
        fun newInstance(): PlanlistFragment {
            return PlanlistFragment()
        }
    }

}
