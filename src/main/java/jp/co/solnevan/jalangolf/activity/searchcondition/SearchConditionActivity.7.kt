package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.view.View
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import calvizo.core.util.StringUtil

class SearchConditionActivity : AbstractActionEntryActivity(), View.OnClickListener, EnumMasterDao.Callbacks, SearchManager.OnDismissListener, WeekCalendarPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.SearchDateInterface, View.OnTouchListener {

    companion object {
        const val SOURCE_ACTION_OPTION_ENTRY_1 : String = "6"
        const val SOURCE_ACTION_OPTION_ENTRY_2 : String = "10"
        const val SOURCE_ACTION_OPTION_ENTRY_3 : String = "14"
        const val SOURCE_ACTION_OPTION_ENTRY_4 : String = "18"
        const val SOURCE_ACTION_OPTION_ENTRY_5 : String = "19"
        const val SOURCE_ACTION_OPTION_ENTRY_6 : String = "20"
    }

    private var mFromActionName: String? = null

    private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()

    private var mClubSearchHistoryDto: ClubSearchHistoryDto? = ClubSearchHistoryDto()

    // Takes over the play date settings from the history only when its date is not in the past
    private fun setDefaultPlayDateFromHistory() {
        val searchDate = mClubSearchHistoryDto!!.searchDate
        val nowDateString: String = DateFormatUtils.getNowDateString()
        // Dates are compared as strings, which matches date order only if both use the same
        // fixed-width, zero-padded format. A history date equal to today counts as not past.
        if (searchDate.compareTo(nowDateString) >= 0) {
            // The three fields are copied together, so a past date keeps all current play-date
            // settings.
            mClubSearchDto!!.searchDate = mClubSearchHistoryDto!!.searchDate
            mClubSearchDto!!.playAroundDays = mClubSearchHistoryDto!!.playAroundDays
            mClubSearchDto!!.searchYmdType = mClubSearchHistoryDto!!.searchYmdType
        }
    }

    private fun isSearchConditionChanged(): Boolean {
        // True only when the source equals one of the six codes exactly. Null never matches, and
        // "06" would not match "6".
        return StringUtil.isNotEmpty(mFromActionName) && (mFromActionName == SOURCE_ACTION_OPTION_ENTRY_1
                || mFromActionName == SOURCE_ACTION_OPTION_ENTRY_2 || mFromActionName == SOURCE_ACTION_OPTION_ENTRY_3
                || mFromActionName == SOURCE_ACTION_OPTION_ENTRY_4 || mFromActionName == SOURCE_ACTION_OPTION_ENTRY_5
                || mFromActionName == SOURCE_ACTION_OPTION_ENTRY_6)
    }

    private fun isSearchConditionFromCoupon(): Boolean {
        // Code "14" is also in the changed set, so a coupon source always counts as a changed
        // condition too.
        return StringUtil.isNotEmpty(mFromActionName) && mFromActionName == SOURCE_ACTION_OPTION_ENTRY_3
    }
}
