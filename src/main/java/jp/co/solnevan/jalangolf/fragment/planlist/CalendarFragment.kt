/*
 * Shows play dates either as a horizontal week strip or as a seven-column month grid, one visible
 * at a time, and reports each tapped date to a listener as a yyyyMMdd string. setSelectedDate must
 * be called once the view exists, and it rebuilds both adapters. setCalendarMinPrices can arrive
 * before or after that call, because the prices are kept in mMinPrices and pushed into whichever
 * adapters exist. A week tap keeps the current week adapter and its scroll position, while a month
 * tap rebuilds both adapters through setSelectedDate.
 */
package jp.co.solnevan.jalangolf.fragment.planlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.adapter.CalendarAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.MinPriceDto
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto
import jp.co.solnevan.jalangolf.util.CalendarUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import java.util.Calendar
import java.util.Date

/**
 * プラン一覧のプレー日カレンダー。週表示(横スクロール)と月表示を切り替え、日付ごとの最安値を表示する
 */
class CalendarFragment : Fragment(), WeekCalendarPagerAdapter.OnItemClickListener,
    CalendarAdapter.OnItemClickListener {

    /**
     * 日付が選ばれたことを親に伝える
     */
    interface CalendarFragmentListener {
        fun onItemClickDate(ymd: String)
    }

    /**
     * Receives every date chosen in either view; while it is null, taps still update both
     * calendars but no one is told.
     */
    private var mListener: CalendarFragmentListener? = null

    /** 週表示 */
    private lateinit var mWeekCalendarView: RecyclerView

    /** 月表示(親のAbstractLoaderFragmentもmonth_calendar_viewとして参照する) */
    private lateinit var mMonthCalendarView: View
    private lateinit var mMonthCalendarList: RecyclerView

    /**
     * Both adapters stay null until the first setSelectedDate, so the price setter and the week
     * tap handler reach them through safe calls.
     */
    private var mWeekCalendarPagerAdapter: WeekCalendarPagerAdapter? = null
    private var mCalendarAdapter: CalendarAdapter? = null

    /** 最安値(日付選択前に届いた場合も保持する) */
    private var mMinPrices: List<MinPriceDto> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_calendar, container, false)
        mWeekCalendarView = view.findViewById(R.id.week_calendar)
        mWeekCalendarView.layoutManager = LinearLayoutManager(inflater.context, RecyclerView.HORIZONTAL, false)
        mMonthCalendarView = view.findViewById(R.id.month_calendar_view)
        mMonthCalendarList = view.findViewById(R.id.month_calendar_list)
        // Seven columns make each grid row one Monday-to-Sunday week, which matches the padding
        // that monthDates adds.
        mMonthCalendarList.layoutManager = GridLayoutManager(inflater.context, 7)
        mMonthCalendarView.visibility = View.GONE
        return view
    }

    fun setCalendarFragmentListener(listener: CalendarFragmentListener?) {
        mListener = listener
    }

    /**
     * 選択中の日付を設定し、週表示と月表示を作り直す
     */
    fun setSelectedDate(date: Date) {
        val context = requireContext()

        // A fresh adapter is built on each call, and the index it returns for the selected date is
        // used to scroll that position to the left edge.
        val weekAdapter = WeekCalendarPagerAdapter(context, 0, WEEKS)
        weekAdapter.setOnItemClickListener(this)
        val dto = ClubSearchDto()
        dto.searchDate = JGFDateUtils.format(date, "yyyyMMdd")
        val index = weekAdapter.setWeekCalendarData(dto)
        // Prices stored earlier are applied at once, so rebuilding the adapters does not blank
        // prices that were already shown.
        weekAdapter.setWeekCalendarMinPrices(mMinPrices)
        mWeekCalendarView.adapter = weekAdapter
        (mWeekCalendarView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
        mWeekCalendarPagerAdapter = weekAdapter

        val monthAdapter = CalendarAdapter(context, date, monthDates())
        monthAdapter.setOnItemClickListener(this)
        monthAdapter.setCalendarMinPrices(mMinPrices)
        mMonthCalendarList.adapter = monthAdapter
        mCalendarAdapter = monthAdapter
    }

    /**
     * 日付ごとの最安値を設定する
     */
    fun setCalendarMinPrices(minPrices: List<MinPriceDto>) {
        mMinPrices = minPrices
        mWeekCalendarPagerAdapter?.setWeekCalendarMinPrices(minPrices)
        mCalendarAdapter?.setCalendarMinPrices(minPrices)
    }

    fun changeToMonthCalendar() {
        mMonthCalendarView.visibility = View.VISIBLE
        mWeekCalendarView.visibility = View.GONE
    }

    fun changeToWeekCalendar() {
        mMonthCalendarView.visibility = View.GONE
        mWeekCalendarView.visibility = View.VISIBLE
    }

    override fun onItemClickCalendarSlot(weekCalendarObj: WeekCalendarDto) {
        // A slot with no ymd is ignored, with no selection change and no callback.
        weekCalendarObj.ymd?.let {
            // 週表示はスクロール位置のまま選択を作り直し、月表示の選択も移す
            val dto = ClubSearchDto()
            dto.searchDate = it
            mWeekCalendarPagerAdapter?.setWeekCalendarData(dto)
            mWeekCalendarPagerAdapter?.notifyDataSetChanged()
            // The month grid gets the same date parsed back from the string, so both views mark
            // the same day.
            mCalendarAdapter?.setSelectedDate(JGFDateUtils.parse(it, "yyyyMMdd"))
            mListener?.onItemClickDate(it)
        }
    }

    override fun onItemClickDate(date: Date) {
        // 月表示で選んだ日付を選択中にし、週表示はその日付へスクロールする
        setSelectedDate(date)
        // The listener is called after the rebuild, so it sees both views already showing the new
        // date.
        mListener?.onItemClickDate(JGFDateUtils.format(date, "yyyyMMdd"))
    }

    /**
     * 月表示の日付: 今週の月曜日から週表示と同じ最終日まで。本日より前と最終日より後はnull(空白のセル)
     */
    private fun monthDates(): List<Date?> {
        val day = CalendarUtils.getCalendar()
        CalendarUtils.truncateTime(day)
        val dates = ArrayList<Date?>()
        // 月曜日=0 ～ 日曜日=6
        repeat((day.get(Calendar.DAY_OF_WEEK) + 5) % 7) { dates.add(null) }
        repeat(WEEKS * 7) {
            dates.add(day.time)
            day.add(Calendar.DATE, 1)
        }
        while (dates.size % 7 != 0) {
            dates.add(null)
        }
        return dates
    }

    companion object {
        /** 表示する週数 */
        private const val WEEKS = 8
    }
}
