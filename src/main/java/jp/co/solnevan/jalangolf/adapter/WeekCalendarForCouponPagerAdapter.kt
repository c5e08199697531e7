/*
 * Builds a row of day cells for a coupon date picker in a RecyclerView, each cell one
 * WeekCalendarDto shown through a CheckBox. setWeekCalendarDataForCoupon rebuilds the list from a
 * start and end Calendar. Each day is made selectable from the play weekday codes, holidays and
 * exclusion dates, and days past the end are hidden. The day equal to the club search date is
 * marked selected. changeFocusDate then moves that selection, and reports a new search date
 * through SearchDateInterface, when the selected day cannot be chosen. onBindViewHolder styles
 * cells from these flags, and taps on selectable cells reach OnItemClickListener through onClick.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto
import jp.co.solnevan.jalangolf.util.CalendarUtils
import jp.co.solnevan.jalangolf.util.DisplayUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils

import org.apache.commons.lang3.ArrayUtils

import calvizo.core.util.DateUtil
import calvizo.core.util.StringUtil

/**
 * marginWidth is a dp value used only to size cells. mWeek is the number of seven-day rows to
 * build; 0 gives one row of blank cells.
 */
class WeekCalendarForCouponPagerAdapter(
    private val mContext: Context,
    marginWidth: Int,
    private val mWeek: Int
) : RecyclerView.Adapter<WeekCalendarForCouponPagerAdapter.ViewHolder>(), View.OnClickListener {

    private val mLayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val mWeekCalendarDtoList = ArrayList<WeekCalendarDto>()
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mSearchDateInterface: SearchDateInterface? = null
    /**
     * Display density, used to turn dp values into pixels for the cell width and the text sizes.
     */
    private val dipScale = mContext.resources.displayMetrics.density
    private val cassetteWidth: Int
    private val cassetteParams: LinearLayout.LayoutParams
    /**
     * Set on each setWeekCalendarDataForCoupon call and read by changeFocusDate to pick today or
     * tomorrow as the fallback search date.
     */
    private var isFromCurrentDay = false
    private var isToCurrentDay = false

    interface SearchDateInterface {
        fun setSearchDate(ymd: String?)
    }

    interface OnItemClickListener {
        fun onItemClickCalendarSlotForCoupon(calendarDto: WeekCalendarDto)
    }

    init {
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = DisplayUtils.getScreenPoint(display)
        // Screen width minus both margins, split into seven cells with integer division. For
        // example, 1080 px wide with marginWidth 16 at density 3 gives (1080 - 96) / 7 = 140 px.
        cassetteWidth = (point.x - (marginWidth * 2 * dipScale).toInt()) / 7
        cassetteParams = LinearLayout.LayoutParams(
            cassetteWidth,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        cassetteParams.setMargins(0, 0, 0, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            mLayoutInflater.inflate(R.layout.parts_cassette_pager_calendar_a_pattern, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no data nothing is bound, matching getItemCount returning 0.
        if (!CollectionUtils.isEmpty(mWeekCalendarDtoList)) {
            val dto = mWeekCalendarDtoList[position]
            // 曜日の色替え（日曜、祝日なら赤,土曜なら青）
            if ("4" == dto.ymdType) {
                holder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_red))
            } else if ("日" == dto.dayOfTheWeek){
                holder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_red))
            } else if ("土" == dto.dayOfTheWeek){
                holder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_blue))
            } else {
                holder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_black))
            }
            // テキスト整形
            val ssBuilder = SpannableStringBuilder()
            ssBuilder.append(dto.md ?: "")
            // AbsoluteSizeSpan is given pixels here, so dp is converted by hand and rounded. At
            // density 2.625, 14 dp gives 36.75 + 0.5, truncated to 37 px.
            ssBuilder.setSpan(AbsoluteSizeSpan((14 * dipScale + 0.5f).toInt()), 0, ssBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, ssBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Marks where the first line ends, so the smaller size covers only the newline and
            // weekday and not the bold date.
            val next = ssBuilder.length
            ssBuilder.append("\n")
            ssBuilder.append(dto.dayOfTheWeek ?: "")
            ssBuilder.setSpan(AbsoluteSizeSpan((13 * dipScale + 0.5f).toInt()), next, ssBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.mDate.text = ssBuilder
            // 背景色などいじる処理
            holder.mDate.setBackgroundResource(R.drawable.selector_week_calender_cassette)
            holder.mDate.isFocusable = true
            holder.mDate.isClickable = true
            // A cell with no isSelectable value is drawn disabled and unchecked with grey text,
            // overriding the weekday colour set above.
            if (StringUtil.isEmpty(dto.isSelectable)) {
                holder.mDate.setBackgroundResource(R.drawable.bt_plan_calender_cell_disabled)
                holder.mDate.isFocusable = false
                holder.mDate.isClickable = false
                holder.mDate.isChecked = false
                holder.mDate.setTextColor(Color.parseColor("#ff999999"))
                // 存在しない場合の空カセット
                if (StringUtil.isEmpty(dto.isVisible)) {
                    holder.mDate.setBackgroundResource(R.drawable.bg_calender_center)
                    holder.mDate.text = null
                }
            } else {
                // クリックリスナを設定する場合
                holder.mDate.setOnClickListener(this)
                // The dto rides on the view as a tag, and the view id is set to the value onClick
                // matches, so a tap can hand back the right day.
                holder.mDate.setTag(R.id.key_photo_thumbnail_cassette, dto)
                holder.mDate.id = R.id.id_photo_thumbnail_cassette
                holder.mDate.isChecked = !StringUtil.isEmpty(dto.isSelected)
            }
            // Checked cells get white text last, overriding both the weekday colour and the grey.
            // Disabled cells were unchecked above, so this reaches them only while pressed.
            if (holder.mDate.isPressed || holder.mDate.isChecked) {
                holder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_white))
            }
        }
    }

    override fun getItemCount(): Int {
        return if (!CollectionUtils.isEmpty(mWeekCalendarDtoList)) {
            mWeekCalendarDtoList.size
        } else {
            0
        }
    }

    override fun onClick(v: View) {
        // Taps are dropped while no listener is set. Only views carrying the cassette id have a
        // dto tag, and other views give null and are ignored.
        if (mOnItemClickListener != null) {
            var dto: WeekCalendarDto? = null
            when (v.id) {
                R.id.id_photo_thumbnail_cassette -> {
                    dto = v.getTag(R.id.key_photo_thumbnail_cassette) as WeekCalendarDto
                }
            }
            if (dto != null) {
                mOnItemClickListener!!.onItemClickCalendarSlotForCoupon(dto)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun setSearchDateInterface(searchDateInterface: SearchDateInterface?) {
        mSearchDateInterface = searchDateInterface
    }

    /**
     * 各カセットにカレンダーの情報を設定する処理
     *
     * @param fromCalendar 表示開始日
     * @param toCalendar   表示終了日
     */
    fun setWeekCalendarDataForCoupon(
        clubSearchDto: ClubSearchDto?,
        conditionInfoDto: ConditionInfoDto,
        fromCalendar: Calendar,
        toCalendar: Calendar
    ): Int {
        // Stays 0 unless a cell matches the search date, and changeFocusDate may still move it.
        var focusIndex = 0
        clear()
        // Both Calendars belong to the caller and are changed here. Their time is truncated, and
        // fromCalendar is advanced one day per cell built.
        CalendarUtils.truncateTime(fromCalendar)
        CalendarUtils.truncateTime(toCalendar)
        val nowDate = JGFDateUtils.getCalendar(Date())
        CalendarUtils.truncateTime(nowDate)
        // Calendar equality after truncation, so these are true only when the range starts or ends
        // on today's date.
        isFromCurrentDay = fromCalendar == nowDate
        isToCurrentDay = toCalendar == nowDate
        // With no weeks requested, seven placeholder cells are added and no date fields are
        // filled.
        if (mWeek == 0) {
            for (i in 0..6) {
                val dto = WeekCalendarDto()
                dto.isVisible = null
                // 日を1日進める
                fromCalendar.add(Calendar.DAY_OF_MONTH, 1)
                add(dto)
            }
            return changeFocusDate(focusIndex)
        }
        // One cell per day. For example, mWeek = 2 builds 14 cells starting at fromCalendar.
        for (i in 0 until mWeek * 7) {
            val date = WeekCalendarDto()
            setHoliday(fromCalendar, date)
            if (CalendarUtils.isHoliday(fromCalendar.time)) {
                date.ymdType = "4"
            }
            // 日付　アクセスする際のid
            date.ymd = JGFDateUtils.format(fromCalendar.time, DATE_FORMAT)
            // 曜日　textで表示する
            date.dayOfTheWeek = JGFDateUtils.format(fromCalendar.time, "E")
            // 月日
            date.md = JGFDateUtils.format(fromCalendar.time, "M/d")
            // その順番を管理する
            date.index = i
            date.isSelected = null
            if (clubSearchDto != null) {
                // 検索日と同じカセットを選択済みにする
                if (StringUtil.equals(clubSearchDto.searchDate, date.ymd)) {
                    date.isSelected = "1"
                    // If several cells match, the last match becomes the focus.
                    focusIndex = i
                }
            }
            // Selectability is rebuilt from null by three steps in order. Weekdays and holidays
            // can grant it, and exclusion dates then clear it.
            date.isSelectable = null
            // プレイ曜日が未設定なら全曜日を設定する
            changeWeekDays(conditionInfoDto)
            // プレイ曜日と除外日から選択可能かの判断を行う
            setPlayWeekDays(conditionInfoDto, date)
            setExclusionDate(conditionInfoDto, date)
            date.isVisible = "1"
            // Checked before the calendar advances, so the end day itself stays visible. With a
            // range of three days in a 7-cell row, cells 3 to 6 are hidden.
            setInvisibleDate(fromCalendar, toCalendar, date)
            // 日を1日進める
            fromCalendar.add(Calendar.DAY_OF_MONTH, 1)
            // None of clear, add or set notify the RecyclerView, so a caller changing data has to
            // notify the adapter itself.
            add(date)
        }
        focusIndex = changeFocusDate(focusIndex)
        return focusIndex
    }

    fun clear() {
        mWeekCalendarDtoList.clear()
    }

    fun add(item: WeekCalendarDto) {
        mWeekCalendarDtoList.add(item)
    }

    /**
     * Replaces an existing entry. The index must already be in the list.
     */
    operator fun set(item: WeekCalendarDto, index: Int) {
        mWeekCalendarDtoList[index] = item
    }

    /**
     * 祝日の場合は日付種別を祝日にする。
     *
     * @param fromCalendar 対象日
     * @param date date
     */
    private fun setHoliday(fromCalendar: Calendar, date: WeekCalendarDto) {
        if (CalendarUtils.isHoliday(fromCalendar.time)) {
            date.ymdType = "4"
        }
    }

    private fun changeWeekDays(conditionInfoDto: ConditionInfoDto) {
        // When no play weekdays are given, the array is filled with codes "0" to "7", meaning
        // every weekday plus holidays. This changes the caller's ConditionInfoDto, and the call
        // inside the loop only fills it the first time.
        if (ArrayUtils.isEmpty(conditionInfoDto!!.playWeekDays)) {
            conditionInfoDto!!.playWeekDays = Array(8) { "" }
            for (i in conditionInfoDto!!.playWeekDays!!.indices) {
                conditionInfoDto!!.playWeekDays!![i] = i.toString()
            }
        }
    }

    private fun setPlayWeekDays(conditionInfoDto: ConditionInfoDto, weekCalendar: WeekCalendarDto) {
        // A cell becomes selectable when any play weekday code maps to the same label as its
        // dayOfTheWeek.
        for (i in conditionInfoDto!!.playWeekDays!!.indices) {
            if (StringUtil.equals(getWeekDay(conditionInfoDto!!.playWeekDays!![i]), weekCalendar.dayOfTheWeek)) {
                weekCalendar.isSelectable = "1"
            }
        }
        // 祝日の場合
        if ("4" == weekCalendar.ymdType) {
            // For a holiday, the holiday code "0" alone decides, overriding a weekday match in
            // both directions.
            if (conditionInfoDto!!.playWeekDays!!.contains("0")) {
                weekCalendar.isSelectable = "1"
            } else {
                weekCalendar.isSelectable = null
            }
        }
    }

    /**
     * 除外日に該当する場合は選択不可にする
     */
    private fun setExclusionDate(
        conditionInfoDto: ConditionInfoDto,
        weekCalendar: WeekCalendarDto
    ) {
        // Runs after setPlayWeekDays, so an excluded ymd is unselectable whatever its weekday.
        if (ArrayUtils.isNotEmpty(conditionInfoDto!!.playExclusionDate)) {
            for (i in conditionInfoDto!!.playExclusionDate!!.indices) {
                if (StringUtil.equals(
                        conditionInfoDto!!.playExclusionDate!![i],
                        weekCalendar.ymd
                    )
                ) {
                    weekCalendar.isSelectable = null
                }
            }
        }
    }

    private fun setInvisibleDate(
        fromCalendar: Calendar,
        toCalendar: Calendar,
        weekCalendar: WeekCalendarDto
    ) {
        // 最後の日付より過ぎていたら、非表示
        if (fromCalendar.after(toCalendar)) {
            // Hidden cells are also unselectable, so onBindViewHolder takes the disabled branch
            // and then the blank branch.
            weekCalendar.isSelectable = null
            weekCalendar.isVisible = null
        }
    }

    /**
     * プレイ曜日コードを曜日の表示文字に変換する（0は祝日）
     */
    private fun getWeekDay(playWeekDay: String?): String? {
        // Codes outside "0" to "7" map to null. Code "0" is used directly by the holiday check in
        // setPlayWeekDays.
        return when (playWeekDay) {
            "0" -> "祝"
            "1" -> "日"
            "2" -> "月"
            "3" -> "火"
            "4" -> "水"
            "5" -> "木"
            "6" -> "金"
            "7" -> "土"
            else -> null
        }
    }

    /**
     * 選択済みかつ選択可能なカセットがない場合、フォーカスする日付と検索日を切り替える
     *
     * @param focusIndex Position of focus date
     * @return フォーカスする位置
     */
    private fun changeFocusDate(focusIndex: Int): Int {
        // Example: 14 cells where the search date is cell 3 but that date is excluded. The scan
        // from 3 marks cell 4 selected and continues. If cell 4 is selectable, its ymd is sent as
        // the search date and 4 is returned.
        var focusDateIndex = focusIndex
        if (isNecessaryChangeSearchDate(focusDateIndex)) {
            // 今日の年月日取得
            val day =
                SimpleDateFormat(DATE_FORMAT, Locale.JAPAN).format(DateUtil.truncateTime(Date()))
            // 明日の年月日取得
            val nextDay =
                SimpleDateFormat(DATE_FORMAT, Locale.JAPAN).format(
                    JGFDateUtils.getNextDay(
                        DateUtil.truncateTime(Date())
                    )
                )
            // The scan starts at the current focus, since cells before it were never selected by
            // setWeekCalendarDataForCoupon.
            for (i in focusDateIndex until mWeekCalendarDtoList.size) {
                // 選択済みだが選択不可のカセットの場合
                if (StringUtil.isNotEmpty(mWeekCalendarDtoList[i].isSelected)
                    && StringUtil.isEmpty(mWeekCalendarDtoList[i].isSelectable)
                ) {
                    // 次のカセットが存在する場合
                    if (i + 1 != mWeekCalendarDtoList.size) {
                        // The selection moves to the next visible cell. The following iteration
                        // checks that cell the same way.
                        if (StringUtil.isNotEmpty(mWeekCalendarDtoList[i + 1].isVisible)) {
                            mWeekCalendarDtoList[i + 1].isSelected = "1"
                            focusDateIndex = i + 1
                            continue
                        } else if (isFromCurrentDay && StringUtil.isNotEmpty(mWeekCalendarDtoList[0].isSelectable)) {
                            mWeekCalendarDtoList[0].isSelected = "1"
                            focusDateIndex = 0
                            changeSearchDate(day)
                            return focusDateIndex
                        }
                    } else {
                        if (isFromCurrentDay && StringUtil.isNotEmpty(mWeekCalendarDtoList[0].isSelectable)) {
                            mWeekCalendarDtoList[0].isSelected = "1"
                            focusDateIndex = 0
                            changeSearchDate(day)
                            return focusDateIndex
                        }
                    }
                    // No usable cell was found: the search date becomes today when the range ends
                    // today, otherwise tomorrow, and focus goes to 0.
                    if (isToCurrentDay) {
                        changeSearchDate(day)
                    } else {
                        changeSearchDate(nextDay)
                    }
                    focusDateIndex = 0
                    return focusDateIndex
                }

                // Every scanned cell that is not selected-but-unselectable sends its ymd before
                // the check. When nothing returns early, the last cell's ymd is the final search
                // date and the list size is returned.
                changeSearchDate(mWeekCalendarDtoList[i].ymd)
                // 選択済みかつ選択可能
                if (StringUtil.isNotEmpty(mWeekCalendarDtoList[i].isSelected) && StringUtil.isNotEmpty(mWeekCalendarDtoList[i].isSelectable)) {
                    return i
                }
            }
            // 該当するカセットがない場合は走査を終えた位置を返す
            focusDateIndex = maxOf(focusDateIndex, mWeekCalendarDtoList.size)
        }
        return focusDateIndex
    }

    /**
     * searchDateの切り替えが必要か判断する
     *
     * @param focusIndex Position of focus date
     * @return true::必要、false::不要
     */
    private fun isNecessaryChangeSearchDate(focusIndex: Int): Boolean {
        // A change is needed unless some cell at or after focusIndex is both selected and
        // selectable. A focusIndex at or past the end returns true.
        for (i in focusIndex until mWeekCalendarDtoList.size) {
            if(StringUtil.isNotEmpty(mWeekCalendarDtoList[i].isSelected) && StringUtil.isNotEmpty(mWeekCalendarDtoList[i].isSelectable)) {
                return false
            }
        }
        return true
    }

    private fun changeSearchDate(changeDay: String?) {
        // Without a registered interface, search date changes are silently skipped. changeDay may
        // be null.
        if (mSearchDateInterface != null) {
            mSearchDateInterface!!.setSearchDate(changeDay)
        }
    }

    /**
     * Only mDate is used by the adapter. Its checked state carries the selection.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mCalendarSlot: LinearLayout = itemView.findViewById(R.id.calendarSlot)
        val mDate: CheckBox = itemView.findViewById(R.id.date)
    }

    companion object {
        /**
         * Used both for ymd and to format today and tomorrow, so search dates and cell ids compare
         * as plain strings.
         */
        const val DATE_FORMAT = "yyyyMMdd"
    }
}
