package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Parcelable
import android.view.View
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto
import jp.co.solnevan.jalangolf.util.CalendarUtils
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import kotlin.math.ceil
import calvizo.core.util.DateUtil
import calvizo.core.util.DisplayUtil

/**
 * 検索条件を設定するActivity
 *
 */
class SearchConditionActivity : AbstractActionEntryActivity(), View.OnClickListener, EnumMasterDao.Callbacks, SearchManager.OnDismissListener, WeekCalendarPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.SearchDateInterface, View.OnTouchListener {

    private lateinit var mCalendarViewPagerForCoupon : androidx.recyclerview.widget.RecyclerView
    private var mWeek: Int = 0
    private lateinit var mWeekCalendarForCouponPagerAdapter: WeekCalendarForCouponPagerAdapter
    private var mClubSearchDto : ClubSearchDto? = ClubSearchDto()
    private var mConditionInfoDto : ConditionInfoDto? = ConditionInfoDto()

    /**
     * Builds a new coupon week-calendar adapter from the play term and today, fills in a default
     * search date if none is set, then attaches it to the RecyclerView with a scroll position.
     * When isClickCalendarSlot is true, firstVisibleItem and leftCount restore the previous scroll
     * position.
     */
    private fun setSearchPosition (firstVisibleItem: Int, leftCount: Int, isClickCalendarSlot : Boolean) {
        // Both play-term strings are parsed as yyyyMMdd. The !! throws if mConditionInfoDto has
        // been set to null.
        val playTermFrom = JGFDateUtils.parse(mConditionInfoDto!!.playTermFrom, "yyyyMMdd")
        val playTermTo = JGFDateUtils.parse(mConditionInfoDto!!.playTermTo, "yyyyMMdd")
        val today = Date()

        val playTermFromCal = JGFDateUtils.getCalendar(playTermFrom)
        val playTermToCal = JGFDateUtils.getCalendar(playTermTo)
        val nowCal = JGFDateUtils.getCalendar(today)
        // Time is cut from today so the before/equals tests below compare by date rather than by
        // time of day.
        CalendarUtils.truncateTime(nowCal)

        val tomorrow = Calendar.getInstance()
        tomorrow.time = today
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)

        // This is tomorrow at the current time of day, not at midnight.
        val tomorrowEnd = tomorrow.time

        val nowStart = Calendar.getInstance()
        nowStart.time = today
        // Today plus 24 weeks, used as the end of the range when the play term runs past the
        // 24-week limit.
        nowStart.add(Calendar.WEEK_OF_MONTH, 24)

        val nowEnd = nowStart.time

        // Day counts are turned into weeks and rounded up, so a partial week counts as a whole
        // one. For example, 10 days gives ceil(10/7) = 2.
        val playTermFromWeekOfYear = ceil((getDiffDays(today, playTermFrom) / 7f).toDouble()).toInt()
        val playTermToWeekOfYear = ceil((getDiffDays(today, playTermTo) / 7f).toDouble()).toInt()
        val nowWeekOfYear = ceil((getDiffDays(playTermFrom, nowEnd) / 7f).toDouble()).toInt()
        val nowToWeekOfYear = ceil((getDiffDays(playTermFrom, playTermTo) / 7f).toDouble()).toInt()

        val startPosition = when {
            //ゴルフ場予約の検索開始日より現在の日付の方が早ければ
            //選択可能期間の初日を表示
            nowCal.before(playTermFromCal) -> when {
                // The play term starts more than 24 weeks away, so the calendar starts at today
                // and runs to the 24-week end.
                playTermFromWeekOfYear > 24 -> {
                    mWeek = 0
                    mWeekCalendarForCouponPagerAdapter = WeekCalendarForCouponPagerAdapter(this, 34, mWeek)

                    // The default search date is only filled in when none is set. The date
                    // callback is only registered in that case.
                    if(mClubSearchDto!!.searchDate == null) {
                        mClubSearchDto!!.searchDate = JGFDateUtils.format(tomorrowEnd, "yyyyMMdd")

                        mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(this)
                    }
                    mWeekCalendarForCouponPagerAdapter.setWeekCalendarDataForCoupon(mClubSearchDto,mConditionInfoDto!!,nowCal,nowStart)
                    
                }
                playTermToWeekOfYear > 24 -> {

                    mWeek = nowWeekOfYear

                    mWeekCalendarForCouponPagerAdapter = WeekCalendarForCouponPagerAdapter(this, 34, mWeek)

                    if(mClubSearchDto!!.searchDate == null) {
                        mClubSearchDto!!.searchDate = JGFDateUtils.format(playTermFrom, "yyyyMMdd")

                        mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(this)
                    }
                    mWeekCalendarForCouponPagerAdapter.setWeekCalendarDataForCoupon(mClubSearchDto,mConditionInfoDto!!,playTermFromCal,nowStart)

                }
                else -> {

                    mWeek = nowToWeekOfYear
                    mWeekCalendarForCouponPagerAdapter = WeekCalendarForCouponPagerAdapter(this, 34, mWeek)

                    if(mClubSearchDto!!.searchDate == null) {
                        mClubSearchDto!!.searchDate = JGFDateUtils.format(playTermFrom, "yyyyMMdd")

                        mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(this)
                    }
                    mWeekCalendarForCouponPagerAdapter.setWeekCalendarDataForCoupon(mClubSearchDto,mConditionInfoDto!!,playTermFromCal,playTermToCal)

                    
                }
            }
            (playTermFromCal == nowCal || playTermFromCal.before(nowCal)) && nowCal.before(playTermToCal) -> when {
                playTermToWeekOfYear > 24 -> {

                    mWeek = 24

                    mWeekCalendarForCouponPagerAdapter = WeekCalendarForCouponPagerAdapter(this, 34, mWeek)

                    if(mClubSearchDto!!.searchDate == null) {
                        mClubSearchDto!!.searchDate = JGFDateUtils.format(tomorrowEnd, "yyyyMMdd")

                        mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(this)
                    }
                    mWeekCalendarForCouponPagerAdapter.setWeekCalendarDataForCoupon(mClubSearchDto,mConditionInfoDto!!,nowCal,nowStart)

                    
                }
                else -> {

                    mWeek = playTermToWeekOfYear

                    mWeekCalendarForCouponPagerAdapter = WeekCalendarForCouponPagerAdapter(this, 34, mWeek)

                    if(mClubSearchDto!!.searchDate == null) {
                        mClubSearchDto!!.searchDate = JGFDateUtils.format(tomorrowEnd, "yyyyMMdd")
                        mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(this)
                    }
                    mWeekCalendarForCouponPagerAdapter.setWeekCalendarDataForCoupon(mClubSearchDto,mConditionInfoDto!!,nowCal,playTermToCal)

                    
                }
            }
            // Today is the last play day, so the default search date is today rather than
            // tomorrow.
            nowCal.equals(playTermToCal) -> {

                mWeek = 1

                mWeekCalendarForCouponPagerAdapter = WeekCalendarForCouponPagerAdapter(this, 34, mWeek)

                if(mClubSearchDto!!.searchDate == null) {
                    mClubSearchDto!!.searchDate = JGFDateUtils.format(today, "yyyyMMdd")

                    mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(this)
                }
                mWeekCalendarForCouponPagerAdapter.setWeekCalendarDataForCoupon(mClubSearchDto,mConditionInfoDto!!,nowCal,playTermToCal)

                
            }
            else -> 0
        }

        mWeekCalendarForCouponPagerAdapter.setOnItemClickListener(this)

        val context: Context = this
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        // "is_offset" defaults to true. It is only cleared in the else branch, so the 49dp offset
        // applies until that branch has run once.
        if (isSearchDayTomorrow() && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_offset", true)) {
            layoutManager.scrollToPositionWithOffset(startPosition, DisplayUtil.dipToPx(context, 49))
        } else {

            if (!isClickCalendarSlot){
                layoutManager.scrollToPositionWithOffset(startPosition, DisplayUtil.dipToPx(context, 0))
            } else {
                // Restores the position the user was at when the calendar slot was tapped.
                layoutManager.scrollToPositionWithOffset(firstVisibleItem, leftCount)
            }
            val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = prefs.edit()
            editor.putBoolean("is_offset", false)
            editor.apply()
        }

        // Assign the layout manager to the RecyclerView
        mCalendarViewPagerForCoupon.layoutManager = layoutManager

        // The adapter is replaced on every call, so the earlier one's click listener and data are
        // dropped.
        mCalendarViewPagerForCoupon.adapter = mWeekCalendarForCouponPagerAdapter
        mWeekCalendarForCouponPagerAdapter.notifyDataSetChanged()

    }

    private fun isSearchDayTomorrow(): Boolean {
        // True only when the stored searchDate string equals the formatted string for the day
        // after today's date.
        if (DateFormatUtils.getDateString(JGFDateUtils.getNextDay(DateUtil.truncateTime(Date()))) == mClubSearchDto!!.searchDate) {
            return true
        }
        return false
    }
    private fun searchMapClick() {
        val intent = Intent(this, ClubListActivity::class.java)
        intent.putExtra(ClubSearchDto::class.java.getCanonicalName(), mClubSearchDto as Parcelable?)
        // The flag is passed as the string "1", not as a boolean.
        intent.putExtra("isSearchMap", "1")
        startActivity(intent)
    }
}
