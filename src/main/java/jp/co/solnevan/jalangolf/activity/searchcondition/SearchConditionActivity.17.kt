package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.graphics.Typeface
import android.view.View
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto

/**
 * The activity is its own click, touch, search-dismiss, enum-master and week-calendar listener, so
 * all of those callbacks arrive in this class.
 */
class SearchConditionActivity : AbstractActionEntryActivity(),
        View.OnClickListener,
        EnumMasterDao.Callbacks,
        SearchManager.OnDismissListener,
        WeekCalendarPagerAdapter.OnItemClickListener,
        WeekCalendarForCouponPagerAdapter.OnItemClickListener,
        WeekCalendarForCouponPagerAdapter.SearchDateInterface,
        View.OnTouchListener{

    /**
     * These must be bound before startTimeCheckStatus runs; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCheckStartTimeEight: CheckBox
    private lateinit var mCheckStartTimeElevenAfter: CheckBox
    private lateinit var mCheckStartTimeNine: CheckBox
    private lateinit var mCheckStartTimeSeven: CheckBox
    private lateinit var mCheckStartTimeSixBefore: CheckBox
    private lateinit var mCheckStartTimeTen: CheckBox

    // Sets each start-time checkbox's label, typeface and text colour from the
    // start times held in the search condition.
    private fun startTimeCheckStatus(dto: ClubSearchDto) {
        val startTime = dto.startTime

        // With no start times, every box keeps whatever label and styling it already had, because
        // nothing is reset.
        if (startTime != null) {

            // Each slot is tested on its own, so any number of boxes can show as selected at once.
            // Only the label, typeface and colour change here; the box's checked state is left
            // alone.
            if (startTime.contains("6")) {
                mCheckStartTimeSixBefore.setText(R.string.Search_Condition_Time_Six_Before_Check)
                mCheckStartTimeSixBefore.setTypeface(Typeface.DEFAULT_BOLD)
                mCheckStartTimeSixBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))

            } else {
                // The unselected branch resets all three properties. A slot dropped from the
                // condition therefore loses its bold white look on the next call.
                mCheckStartTimeSixBefore.setText(R.string.Search_Condition_Time_Six_Before)
                mCheckStartTimeSixBefore.setTypeface(Typeface.DEFAULT)
                mCheckStartTimeSixBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }

            if (startTime.contains("7")) {
                mCheckStartTimeSeven.setText(R.string.Search_Condition_Time_Seven_Check)
                mCheckStartTimeSeven.setTypeface(Typeface.DEFAULT_BOLD)
                mCheckStartTimeSeven.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))

            } else {
                mCheckStartTimeSeven.setText(R.string.Search_Condition_Time_Seven)
                mCheckStartTimeSeven.setTypeface(Typeface.DEFAULT)
                mCheckStartTimeSeven.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }

            if (startTime.contains("8")) {
                mCheckStartTimeEight.setText(R.string.Search_Condition_Time_Eight_Check)
                mCheckStartTimeEight.setTypeface(Typeface.DEFAULT_BOLD)
                mCheckStartTimeEight.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))

            } else {
                mCheckStartTimeEight.setText(R.string.Search_Condition_Time_Eight)
                mCheckStartTimeEight.setTypeface(Typeface.DEFAULT)
                mCheckStartTimeEight.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }

            if (startTime.contains("9")) {
                mCheckStartTimeNine.setText(R.string.Search_Condition_Time_Nine_Check)
                mCheckStartTimeNine.setTypeface(Typeface.DEFAULT_BOLD)
                mCheckStartTimeNine.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))

            } else {
                mCheckStartTimeNine.setText(R.string.Search_Condition_Time_Nine)
                mCheckStartTimeNine.setTypeface(Typeface.DEFAULT)
                mCheckStartTimeNine.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }

            // The two-digit slots are looked up as "10" and "11", not as single digits.
            if (startTime.contains("10")) {
                mCheckStartTimeTen.setText(R.string.Search_Condition_Time_Ten_Check)
                mCheckStartTimeTen.setTypeface(Typeface.DEFAULT_BOLD)
                mCheckStartTimeTen.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))

            } else {
                mCheckStartTimeTen.setText(R.string.Search_Condition_Time_Ten)
                mCheckStartTimeTen.setTypeface(Typeface.DEFAULT)
                mCheckStartTimeTen.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }

            if (startTime.contains("11")) {
                mCheckStartTimeElevenAfter.setText(R.string.Search_Condition_Time_Eleven_After_Check)
                mCheckStartTimeElevenAfter.setTypeface(Typeface.DEFAULT_BOLD)
                mCheckStartTimeElevenAfter.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))

            } else {
                mCheckStartTimeElevenAfter.setText(R.string.Search_Condition_Time_Eleven_After)
                mCheckStartTimeElevenAfter.setTypeface(Typeface.DEFAULT)
                mCheckStartTimeElevenAfter.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }
        }
    }

}
