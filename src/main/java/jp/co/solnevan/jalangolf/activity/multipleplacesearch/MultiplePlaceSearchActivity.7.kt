package jp.co.solnevan.jalangolf.activity.multipleplacesearch

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import java.util.Objects
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionFromBasicActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.PlayDateUtils
import jp.co.solnevan.jalangolf.util.SnackBarUtils
import calvizo.core.util.DateUtil
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil

class MultiplePlaceSearchActivity : AbstractAuthActivity(), View.OnClickListener,
    WeekCalendarPagerAdapter.OnItemClickListener, View.OnTouchListener {

    private lateinit var multiplePlaceSearchButton: Button
    private var clubSearchDto: ClubSearchDto? = null
    /**
     * Index 0–3 matches rows A–D, the same as the place and waypoint inputs.
     */
    private val startPlaceLatLng = arrayOfNulls<LatLng>(4)
    /**
     * Four rows, each with three waypoint inputs.
     */
    private val mCustomEditTextInputWaypoint: Array<Array<CustomEditText?>> =
        Array(4) { arrayOfNulls<CustomEditText>(3) }

    private lateinit var mWeekCalendarPagerAdapter: WeekCalendarPagerAdapter

    private val mCustomEditInputMultiplePlace: Array<CustomEditText?> = arrayOfNulls(4)

    private lateinit var snackBarView: View
    private lateinit var mPlayDayText: TextView
    private lateinit var mCalendarViewPager: RecyclerView
    private lateinit var resultLauncherSearchConditionFromBasic: ActivityResultLauncher<Intent>

    /**
     * Joins the longitudes of the non-null start points with commas and skips empty slots, so the
     * result has no stray separators. For example, slots 0 and 2 set and 1 and 3 null give
     * "139.7,135.5". With all four null the result is "".
     */
    private fun buildMultiplePointLng(): String {
        var multiplePointLng = ""
        if (startPlaceLatLng[0] != null) {
            multiplePointLng = "" + startPlaceLatLng[0]!!.longitude
        }
        if (startPlaceLatLng[1] != null) {
            if (!StringUtil.isEmpty(multiplePointLng)) {
                multiplePointLng += ","
            }
            multiplePointLng += startPlaceLatLng[1]!!.longitude
        }
        if (startPlaceLatLng[2] != null) {
            if (!StringUtil.isEmpty(multiplePointLng)) {
                multiplePointLng += ","
            }
            multiplePointLng += startPlaceLatLng[2]!!.longitude
        }
        if (startPlaceLatLng[3] != null) {
            if (!StringUtil.isEmpty(multiplePointLng)) {
                multiplePointLng += ","
            }
            multiplePointLng += startPlaceLatLng[3]!!.longitude
        }
        return multiplePointLng
    }

    private fun setPlayDateTextView() {
        if (clubSearchDto != null) {
            PlayDateUtils.get(this, clubSearchDto!!)
            val sb = StringBuilder()
            val today = DateUtil.truncateTime(Date())
            if (StringUtil.isNotEmpty(clubSearchDto!!.searchDate)) {
                val playDateDate = DateFormatUtils.parseDateFromDateFormatStringNoSlash(
                    clubSearchDto!!.searchDate
                )
                // 今日と検索日の比較
                if (today.time > Objects.requireNonNull(playDateDate).time) {
                    val nextDate = JGFDateUtils.getNextDay(today)
                    sb.append(DateFormatUtils.getDateJpnWeekString(nextDate))
                    setPlayDateToTomorrow(nextDate)
                } else {
                    sb.append(DateFormatUtils.getDateJpnWeekString(playDateDate)) // 検索日を表示に設定
                }
            } else {
                val nextDate = JGFDateUtils.getNextDay(today)
                sb.append(DateFormatUtils.getDateJpnWeekString(nextDate))
                setPlayDateToTomorrow(nextDate) // 検索日がない場合明日を設定
            }
            if (StringUtil.isNotEmpty(clubSearchDto!!.playAroundDays)) {
                sb.append("～")
                // The stored count is displayed plus one. For example, "2" shows as 3. A
                // non-numeric value makes Integer.valueOf throw.
                sb.append(
                    Integer.valueOf(
                        clubSearchDto!!.playAroundDays
                    ) + 1
                )
                sb.append(resources.getText(R.string.top_play_around_days_label))
            }
            if (StringUtil.isNotEmpty(clubSearchDto!!.searchYmdType)) {
                // Only "1" and "2" add a label. Any other value adds nothing.
                if ("1" == clubSearchDto!!.searchYmdType) {
                    sb.append(resources.getText(R.string.top_play_day_normal_label))
                } else if ("2" == clubSearchDto!!.searchYmdType) {
                    sb.append(resources.getText(R.string.top_play_day_holiday_label))
                }
            }
            mPlayDayText.text = sb.toString()
        }
    }

    /**
     * Requires clubSearchDto to be non-null. It compares using the same getDateString format that
     * setPlayDateToTomorrow writes.
     */
    private val isSearchDayTomorrow: Boolean
        get() {
            val today = DateUtil.truncateTime(Date())
            val tomorrow = JGFDateUtils.getNextDay(today)
            val playDateTomorrow = DateFormatUtils.getDateString(tomorrow)
            return playDateTomorrow == clubSearchDto!!.searchDate
        }

    private fun setPlayDateToTomorrow(tomorrow: Date) {
        clubSearchDto!!.searchDate = DateFormatUtils.getDateString(tomorrow)
        clubSearchDto!!.playAroundDays = null
        clubSearchDto!!.searchYmdType = null
    }

    private fun setCalendarViewPager(firstVisibleItemPosition: Int, offsetX: Int, isClickCalendarSlot: Boolean) {
        // Detaches the listener and clears the old adapter before replacing it, so it no longer
        // calls back into this activity.
        if (::mWeekCalendarPagerAdapter.isInitialized) {
            mWeekCalendarPagerAdapter.setOnItemClickListener(null)
            mWeekCalendarPagerAdapter.clear()
        }
        mWeekCalendarPagerAdapter = WeekCalendarPagerAdapter(this, 34, 4)
        mWeekCalendarPagerAdapter.setOnItemClickListener(this)
        val currentPosition = mWeekCalendarPagerAdapter.setWeekCalendarData(clubSearchDto)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The 49dp offset applies only while the search date is tomorrow and "is_offset" has never
        // been cleared. Any pass through the else branch stores false, so it is not applied again
        // afterwards.
        if (isSearchDayTomorrow && PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("is_offset", true)) {
            layoutManager.scrollToPositionWithOffset(
                currentPosition,
                DisplayUtil.dipToPx(this, 49)
            )
        } else {
            if (!isClickCalendarSlot) {
                layoutManager.scrollToPositionWithOffset(currentPosition, DisplayUtil.dipToPx(this, 0))
            } else {
                layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, offsetX)
            }
            val pref = PreferenceManager.getDefaultSharedPreferences(this)
            val editor = pref.edit()
            editor.putBoolean("is_offset", false)
            editor.apply()
        }
        mCalendarViewPager.layoutManager = layoutManager
        mCalendarViewPager.adapter = mWeekCalendarPagerAdapter
        if (::mWeekCalendarPagerAdapter.isInitialized) {
            mWeekCalendarPagerAdapter.notifyDataSetChanged()
        }
    }

    override fun onItemClickCalendarSlot(calendarDto: WeekCalendarDto) {
        val layoutManager = mCalendarViewPager.layoutManager as LinearLayoutManager?
        var firstVisibleItemPosition = 0
        var offsetX = 0
        if (layoutManager != null) {
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            // Keeps the last completely visible item's position and its left edge, so the rebuilt
            // calendar can scroll back to where the user was.
            firstVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            val firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition)
            firstVisibleItem?.let {
                offsetX = firstVisibleItem.left
            }
        }
        // A slot without ymd changes nothing and does not rebuild the calendar.
        if (calendarDto.ymd != null) {
            clubSearchDto!!.searchDate = calendarDto.ymd
            clubSearchDto!!.playAroundDays = null
            clubSearchDto!!.searchYmdType = null
            // The dto is updated and stored first, because the text and the calendar below both
            // read clubSearchDto.
            PlayDateUtils.set(this, clubSearchDto)
            setPlayDateTextView()
            setCalendarViewPager(firstVisibleItemPosition, offsetX, true)
        }
    }

    private fun playDayLinearLayoutOnClick() {
        clubSearchDto!!.fromActionName = "17"
        val intent = Intent(this, SearchConditionFromBasicActivity::class.java)
        intent.putExtra(
            ClubSearchDto::class.java.canonicalName,
            clubSearchDto
        )
        resultLauncherSearchConditionFromBasic.launch(intent)
    }

    /**
     * 複数地点からのプレイ予定地検索ﾎﾞﾀﾝ有効無効設定
     */
    private fun setEnabledMultiplePlaceSearchButton() {
        // The button is enabled when any of rows A–D has a place or waypoint entered.
        val isFirst = checkInputPlaceStatus(0)
        val isSecond = checkInputPlaceStatus(1)
        val isThird = checkInputPlaceStatus(2)
        val isFourth = checkInputPlaceStatus(3)
        multiplePlaceSearchButton.isEnabled =
            isFirst || isSecond || isThird || isFourth
    }

    /**
     * 検索対象となる入力プレース
     */
    private fun checkInputPlaceStatus(numberPlace: Int): Boolean {
        // Every edit text of the row must already be assigned, or !! throws.
        return !StringUtil.isEmpty(mCustomEditInputMultiplePlace[numberPlace]!!.text) ||
                !StringUtil.isEmpty(mCustomEditTextInputWaypoint[numberPlace][0]!!.text) ||
                !StringUtil.isEmpty(mCustomEditTextInputWaypoint[numberPlace][1]!!.text) ||
                !StringUtil.isEmpty(mCustomEditTextInputWaypoint[numberPlace][2]!!.text)
    }

    /**
     * Checks all four rows instead of stopping at the first, so the snackbar lists every flagged
     * row (A–D), one per line.
     */
    private fun checkInputOnlyWaypoint(): Boolean {
        var isError = false
        var message = ""
        if (checkIndividualInputOnlyWaypoint(0)) {
            message = String.format(
                getString(R.string.text_error_check_input_only_waypoint), "A"
            )
            isError = true
        }
        if (checkIndividualInputOnlyWaypoint(1)) {
            if (!StringUtil.isEmpty(message)) {
                message += "\n"
            }
            message += String.format(getString(R.string.text_error_check_input_only_waypoint), "B")
            isError = true
        }
        if (checkIndividualInputOnlyWaypoint(2)) {
            if (!StringUtil.isEmpty(message)) {
                message += "\n"
            }
            message += String.format(getString(R.string.text_error_check_input_only_waypoint), "C")
            isError = true
        }
        if (checkIndividualInputOnlyWaypoint(3)) {
            if (!StringUtil.isEmpty(message)) {
                message += "\n"
            }
            message += String.format(getString(R.string.text_error_check_input_only_waypoint), "D")
            isError = true
        }
        if (isError) {
            SnackBarUtils.showSnackBar(
                snackBarView, resources, applicationContext, "WARNING", null, message
            )
        }
        // True means no row was flagged and the search may proceed.
        return !isError
    }

}
