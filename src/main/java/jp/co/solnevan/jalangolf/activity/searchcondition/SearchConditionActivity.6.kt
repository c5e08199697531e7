package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.view.View
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto

class SearchConditionActivity : AbstractActionEntryActivity(), View.OnClickListener,
    EnumMasterDao.Callbacks, SearchManager.OnDismissListener,
    WeekCalendarPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.SearchDateInterface,
    View.OnTouchListener

{
    // Working copy of the conditions. setDefaultSearchConditionFromHistory overwrites it from
    // mClubSearchHistoryDto.
    private var mClubSearchDto = ClubSearchDto()
    private var mClubSearchHistoryDto = ClubSearchHistoryDto()

    /**
     * 検索履歴の検索条件をセット
     */
    private fun setDefaultSearchConditionFromHistory() {
        // Each list is emptied and refilled rather than reassigned. mClubSearchDto therefore keeps
        // its own list instances, and later edits to the conditions leave the history entry
        // unchanged. A missing history list leaves an empty list here, never null.
        if (mClubSearchDto.area == null) {
            mClubSearchDto.area = ArrayList<String>()
        }
        // clear() runs before addAll(). If this list were the same instance as the history's,
        // clearing it would empty the history too and nothing would be copied.
        mClubSearchDto.area.clear()
        if (mClubSearchHistoryDto.area != null) {
            mClubSearchDto.area.addAll(mClubSearchHistoryDto.area)
        }
        // Every code list is followed by its matching name list. Both are refilled from the same
        // history entry, so they keep the order the history holds.
        if (mClubSearchDto.areaNameList == null) {
            mClubSearchDto.areaNameList = ArrayList<String>()
        }
        mClubSearchDto.areaNameList.clear()
        if (mClubSearchHistoryDto.areaNameList != null) {
            mClubSearchDto.areaNameList.addAll(mClubSearchHistoryDto.areaNameList)
        }

        if (mClubSearchDto.prefecture == null) {
            mClubSearchDto.prefecture = ArrayList<String>()
        }
        mClubSearchDto.prefecture.clear()
        if (mClubSearchHistoryDto.prefecture != null) {
            mClubSearchDto.prefecture.addAll(mClubSearchHistoryDto.prefecture)
        }
        if (mClubSearchDto.prefectureNameList == null) {
            mClubSearchDto.prefectureNameList = ArrayList<String>()
        }
        mClubSearchDto.prefectureNameList.clear()
        if (mClubSearchHistoryDto.prefectureNameList != null) {
            mClubSearchDto.prefectureNameList.addAll(mClubSearchHistoryDto.prefectureNameList)
        }

        // Scalar conditions are assigned as-is with no defaulting, so whatever the history holds,
        // unset values included, replaces the current value.
        mClubSearchDto.minimumPrice = mClubSearchHistoryDto.minimumPrice
        mClubSearchDto.maxPrice = mClubSearchHistoryDto.maxPrice
        mClubSearchDto.sequency = mClubSearchHistoryDto.sequency

        if (mClubSearchDto.startTime == null) {
            mClubSearchDto.startTime = ArrayList<String>()
        }
        mClubSearchDto.startTime.clear()
        if (mClubSearchHistoryDto.startTime != null) {
            mClubSearchDto.startTime.addAll(mClubSearchHistoryDto.startTime)
        }

        if (mClubSearchDto.startTimeNameList == null) {
            mClubSearchDto.startTimeNameList = ArrayList<String>()
        }
        mClubSearchDto.startTimeNameList.clear()
        if (mClubSearchHistoryDto.startTimeNameList != null) {
            mClubSearchDto.startTimeNameList.addAll(mClubSearchHistoryDto.startTimeNameList)
        }

        // Highway and distance are single values stored with their display names, so they are
        // copied directly instead of merged into lists.
        mClubSearchDto.highway = mClubSearchHistoryDto.highway
        mClubSearchDto.highwayName = mClubSearchHistoryDto.highwayName
        mClubSearchDto.distance = mClubSearchHistoryDto.distance
        mClubSearchDto.distanceName = mClubSearchHistoryDto.distanceName

        if (mClubSearchDto.option == null) {
            mClubSearchDto.option = ArrayList<String>()
        }
        mClubSearchDto.option.clear()
        if (mClubSearchHistoryDto.option != null) {
            mClubSearchDto.option.addAll(mClubSearchHistoryDto.option)
        }
        if (mClubSearchDto.optionNameList == null) {
            mClubSearchDto.optionNameList = ArrayList<String>()
        }
        mClubSearchDto.optionNameList.clear()
        if (mClubSearchHistoryDto.optionNameList != null) {
            mClubSearchDto.optionNameList.addAll(mClubSearchHistoryDto.optionNameList)
        }

        if (mClubSearchDto.excludesOption == null) {
            mClubSearchDto.excludesOption = ArrayList<String>()
        }
        mClubSearchDto.excludesOption.clear()
        if (mClubSearchHistoryDto.excludesOption != null) {
            mClubSearchDto.excludesOption.addAll(mClubSearchHistoryDto.excludesOption)
        }
        if (mClubSearchDto.excludesNameList == null) {
            mClubSearchDto.excludesNameList = ArrayList<String>()
        }
        mClubSearchDto.excludesNameList.clear()
        if (mClubSearchHistoryDto.excludesNameList != null) {
            mClubSearchDto.excludesNameList.addAll(mClubSearchHistoryDto.excludesNameList)
        }

        if (mClubSearchDto.discount == null) {
            mClubSearchDto.discount = ArrayList<String>()
        }
        mClubSearchDto.discount.clear()
        if (mClubSearchHistoryDto.discount != null) {
            mClubSearchDto.discount.addAll(mClubSearchHistoryDto.discount)
        }

        if (mClubSearchDto.discountNameList == null) {
            mClubSearchDto.discountNameList = ArrayList<String>()
        }
        mClubSearchDto.discountNameList.clear()
        if (mClubSearchHistoryDto.discountNameList != null) {
            mClubSearchDto.discountNameList.addAll(mClubSearchHistoryDto.discountNameList)
        }
    }


}
