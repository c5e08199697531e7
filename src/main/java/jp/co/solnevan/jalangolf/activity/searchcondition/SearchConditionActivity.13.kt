package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.view.View
import android.widget.CheckBox
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto

/**
 * Search condition screen. Fills the search condition's option, start time and
 * discount values from the checked boxes and stores the condition through the
 * search history DAO.
 */
class SearchConditionActivity : AbstractActionEntryActivity(), View.OnClickListener,
    EnumMasterDao.Callbacks, SearchManager.OnDismissListener, WeekCalendarPagerAdapter.OnItemClickListener,
    WeekCalendarForCouponPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.SearchDateInterface, View.OnTouchListener {

    private lateinit var mCheckStartTimeSixBefore: CheckBox
    private lateinit var mCheckStartTimeSeven: CheckBox
    private lateinit var mCheckStartTimeEight: CheckBox
    private lateinit var mCheckStartTimeNine: CheckBox
    private lateinit var mCheckStartTimeTen: CheckBox
    private lateinit var mCheckStartTimeElevenAfter: CheckBox
    private lateinit var mCheckDiscountJustBefore: CheckBox
    private lateinit var mCheckDiscountGain: CheckBox
    private lateinit var mCheckDiscountEarly: CheckBox
    private lateinit var mCheckDiscountTermLimited: CheckBox
    private lateinit var mSearchHistoryDao: SearchHistoryDao

    /**
     * Every use asserts non-null with !!, so this must never be set to null.
     */
    private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()

    /**
     * Set a startTime into SearchCondition.
     */
    private fun setStartTimeToSearchCondition() {
        // Fresh lists are assigned on every call, so boxes unchecked since an earlier call leave
        // no stale entries. Codes and labels are rebuilt together so each index in one list
        // matches the same index in the other.
        mClubSearchDto!!.startTime = ArrayList<String>()
        mClubSearchDto!!.startTimeNameList = ArrayList<String>()

        // The call order fixes the order of both lists; with "6" and "9" checked, startTime is
        // ["6", "9"] and the labels follow in the same order.
        setStartTimeToSearchCondition(mCheckStartTimeSixBefore, "6")
        setStartTimeToSearchCondition(mCheckStartTimeSeven, "7")
        setStartTimeToSearchCondition(mCheckStartTimeEight, "8")
        setStartTimeToSearchCondition(mCheckStartTimeNine, "9")
        setStartTimeToSearchCondition(mCheckStartTimeTen, "10")
        setStartTimeToSearchCondition(mCheckStartTimeElevenAfter, "11")

        // Save searchConditionDto to DB
        mSearchHistoryDao.insert(mClubSearchDto!!)
    }

    /**
     * Set a startTime into SearchCondition.
     */
    private fun setStartTimeToSearchCondition(checkBox: CheckBox, startTime: String) {
        // An unchecked box adds nothing, so with no box checked both lists stay empty and that
        // empty condition is still stored.
        if (checkBox.isChecked()) {
            mClubSearchDto!!.startTime.add(startTime)
            // The label is picked by comparing the box's identity with each field, so only these
            // six fields get a label next to their code.
            if (checkBox === mCheckStartTimeSixBefore) {
                mClubSearchDto!!.startTimeNameList.add(getString(R.string.Search_Condition_Time_Six_Before))
            }
            if (checkBox === mCheckStartTimeSeven) {
                mClubSearchDto!!.startTimeNameList.add(getString(R.string.Search_Condition_Time_Seven))
            }
            if (checkBox === mCheckStartTimeEight) {
                mClubSearchDto!!.startTimeNameList.add(getString(R.string.Search_Condition_Time_Eight))
            }
            if (checkBox === mCheckStartTimeNine) {
                mClubSearchDto!!.startTimeNameList.add(getString(R.string.Search_Condition_Time_Nine))
            }
            if (checkBox === mCheckStartTimeTen) {
                mClubSearchDto!!.startTimeNameList.add(getString(R.string.Search_Condition_Time_Ten))
            }
            if (checkBox === mCheckStartTimeElevenAfter) {
                mClubSearchDto!!.startTimeNameList.add(getString(R.string.Search_Condition_Time_Eleven_After))
            }
        }
    }

    /**
     * Set a discount into SearchCondition.
     */
    private fun setDiscountToSearchCondition() {
        mClubSearchDto!!.discount = ArrayList<String>()
        mClubSearchDto!!.discountNameList = ArrayList<String>()

        // These codes are read from the discount list, so "6" and "7" here are kept apart from the
        // equal strings in startTime.
        setDiscountToSearchCondition(mCheckDiscountJustBefore, "6")
        setDiscountToSearchCondition(mCheckDiscountGain, "7")
        setDiscountToSearchCondition(mCheckDiscountEarly, "1")
        setDiscountToSearchCondition(mCheckDiscountTermLimited, "24")

        // Save searchConditionDto to DB
        mSearchHistoryDao.insert(mClubSearchDto!!)
    }

    /**
     * Set a discount into SearchCondition.
     */
    private fun setDiscountToSearchCondition(checkBox: CheckBox, discount: String) {
        if (checkBox.isChecked()) {
            mClubSearchDto!!.discount.add(discount)
            if (checkBox === mCheckDiscountJustBefore) {
                mClubSearchDto!!.discountNameList.add(getString(R.string.Search_Condition_Discount_Just_Before))
            }
            if (checkBox === mCheckDiscountGain) {
                mClubSearchDto!!.discountNameList.add(getString(R.string.Search_Condition_Discount_Gain))
            }
            if (checkBox === mCheckDiscountEarly) {
                mClubSearchDto!!.discountNameList.add(getString(R.string.Search_Condition_Discount_Early))
            }
            if (checkBox === mCheckDiscountTermLimited) {
                mClubSearchDto!!.discountNameList.add(getString(R.string.Search_Condition_Discount_Term_Limited))
            }
        }
    }

    /**
     * Insert an option of coupon.
     */
    private fun insertOptionCoupon() {
        // Unlike start times and discounts, the option list is appended to rather than replaced,
        // so options already set are kept and each call adds another "50".
        if (mClubSearchDto!!.option != null) {
            mClubSearchDto!!.option.add("50")
        } else {
            mClubSearchDto!!.option = ArrayList<String>()
            mClubSearchDto!!.option.add("50")
        }

        // The label list is checked for null on its own, since it may be null while the option
        // list is not.
        if (mClubSearchDto!!.optionNameList != null) {
            mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Coupon))
        } else {
            mClubSearchDto!!.optionNameList = ArrayList<String>()
            mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Coupon))
        }

        // Save searchConditionDto to DB
        mSearchHistoryDao.insert(mClubSearchDto!!)
    }
}
