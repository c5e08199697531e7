package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import java.util.ArrayList

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto

class SearchConditionActivity : AbstractActionEntryActivity(), View.OnClickListener,
        EnumMasterDao.Callbacks, SearchManager.OnDismissListener,
        WeekCalendarPagerAdapter.OnItemClickListener,
        WeekCalendarForCouponPagerAdapter.OnItemClickListener,
        WeekCalendarForCouponPagerAdapter.SearchDateInterface, View.OnTouchListener {
    private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()

    private lateinit var mCheckExcludeOptionText: TextView

    private lateinit var mCheckExcludeOptionHalf: CheckBox
    private lateinit var mCheckExcludeOptionJunior: CheckBox
    private lateinit var mCheckExcludeOptionLadies: CheckBox
    private lateinit var mCheckExcludeOptionCompe: CheckBox
    private lateinit var mCheckExcludeOptionLesson: CheckBox
    private lateinit var mCheckExcludeOptionCaddy: CheckBox
    private lateinit var mCheckExcludeOptionHotel: CheckBox
    private lateinit var mCheckExcludeOptionOpenCompe: CheckBox
    private lateinit var mCheckExcludeOptionLayout: RelativeLayout

    private var mStartTimeList: List<CheckBox> = ArrayList()
    private var mOptionList: List<CheckBox> = ArrayList()
    private var mExcludeOptionList: List<CheckBox> = ArrayList()
    private var mDiscountList: List<CheckBox> = ArrayList()

    private lateinit var mAreaLinearLayout: LinearLayout
    private lateinit var mLinearPlayDate: LinearLayout
    private lateinit var mPlayFeeLinearLayout: LinearLayout
    private lateinit var mGroupMinusButton: RelativeLayout
    private lateinit var mGroupPlusButton: RelativeLayout
    private lateinit var mGroupMinusButtonForCoupon: RelativeLayout
    private lateinit var mGroupPlusButtonForCoupon: RelativeLayout
    private lateinit var mHighwayLinearLayout: LinearLayout
    private lateinit var mIcDistanceLinearLayout: LinearLayout
    private lateinit var mLinearOtherOption: LinearLayout

    /**
     * Rebuilds both exclusion lists from scratch on every call, so repeated calls never accumulate
     * duplicates; entries follow the order of mExcludeOptionList.
     */
    private fun setExcludeOptionToSearchCondition() {
        mClubSearchDto!!.excludesOption = ArrayList()
        mClubSearchDto!!.excludesNameList = ArrayList()

        //テキストの表示切替のための処理
        var blnIsNotCheck = true
        for (checkBox in mExcludeOptionList) {
            if (checkBox.isChecked) {
                // Each matching box adds a display name and a code together, so excludesNameList
                // and excludesOption stay index-aligned. A checked box that matches none of these
                // fields adds nothing but still counts toward the label.
                if (checkBox == mCheckExcludeOptionHalf) run {
                    mClubSearchDto!!.excludesNameList.add(getString(R.string.Search_Condition_Exclude_Half_Except))
                    mClubSearchDto!!.excludesOption.add("44")
                }
                if (checkBox == mCheckExcludeOptionJunior) run {
                    mClubSearchDto!!.excludesNameList.add(getString(R.string.Search_Condition_Exclude_Junior_Except))
                    mClubSearchDto!!.excludesOption.add("47")
                }
                if (checkBox == mCheckExcludeOptionLadies) run {
                    mClubSearchDto!!.excludesNameList.add(getString(R.string.Search_Condition_Exclude_Ladies_Except))
                    mClubSearchDto!!.excludesOption.add("46")
                }
                if (checkBox == mCheckExcludeOptionCompe) run {
                    mClubSearchDto!!.excludesNameList.add(getString(R.string.Search_Condition_Exclude_Compe_Except))
                    mClubSearchDto!!.excludesOption.add("43")
                }
                if (checkBox == mCheckExcludeOptionLesson) run {
                    mClubSearchDto!!.excludesNameList.add(getString(R.string.Search_Condition_Exclude_Lesson_Except))
                    mClubSearchDto!!.excludesOption.add("41")
                }
                if (checkBox == mCheckExcludeOptionCaddy) run {
                    mClubSearchDto!!.excludesNameList.add(getString(R.string.Search_Condition_Exclude_Caddy_Except))
                    mClubSearchDto!!.excludesOption.add("37")
                }
                if (checkBox == mCheckExcludeOptionHotel) run {
                    mClubSearchDto!!.excludesNameList.add(getString(R.string.Search_Condition_Exclude_Hotel_Except))
                    mClubSearchDto!!.excludesOption.add("40")
                }
                if (checkBox == mCheckExcludeOptionOpenCompe) run {
                    mClubSearchDto!!.excludesNameList.add(getString(R.string.Search_Condition_Exclude_Open_Compe_Except))
                    mClubSearchDto!!.excludesOption.add("42")
                }
            } else {
                blnIsNotCheck = false
            }
        }

        // When every box is checked, the label_all_unchecked text is shown; otherwise the
        // label_all_check text is shown.
        if (blnIsNotCheck) {
            mCheckExcludeOptionText.text = getString(R.string.label_all_unchecked)
        } else {
            mCheckExcludeOptionText.text = getString(R.string.label_all_check)
        }
    }

    //クリックリスナとチェックボックスの有効・無効を切り替える
    private fun setListener(isAllowed: Boolean) {
        if (isAllowed) {
            mAreaLinearLayout.setOnClickListener(this)
            // In coupon mode the play-date row never gets a listener, so it stays unclickable
            // there. The disable branch clears it regardless of mode.
            if (!isSearchConditionFromCoupon()) {
                mLinearPlayDate.setOnClickListener(this)
            }
            mPlayFeeLinearLayout.setOnClickListener(this)
            mGroupMinusButton.setOnClickListener(this)
            mGroupPlusButton.setOnClickListener(this)
            mHighwayLinearLayout.setOnClickListener(this)
            mIcDistanceLinearLayout.setOnClickListener(this)
            mLinearOtherOption.setOnClickListener(this)
            mGroupMinusButtonForCoupon.setOnClickListener(this)
            mGroupPlusButtonForCoupon.setOnClickListener(this)
            mCheckExcludeOptionLayout.setOnClickListener(this)
            setCheckBoxEnabled()
        } else {
            mAreaLinearLayout.setOnClickListener(null)
            mLinearPlayDate.setOnClickListener(null)
            mPlayFeeLinearLayout.setOnClickListener(null)
            mGroupMinusButton.setOnClickListener(null)
            mGroupPlusButton.setOnClickListener(null)
            mHighwayLinearLayout.setOnClickListener(null)
            mIcDistanceLinearLayout.setOnClickListener(null)
            mLinearOtherOption.setOnClickListener(null)
            mGroupMinusButtonForCoupon.setOnClickListener(null)
            mGroupPlusButtonForCoupon.setOnClickListener(null)
            mCheckExcludeOptionLayout.setOnClickListener(null)
            setCheckBoxDisabled()
        }
    }

    /**
     * Sets the listener and the enabled state together for all four checkbox groups. This keeps a
     * box from being clickable while it looks disabled, or the reverse.
     */
    private fun setCheckBoxEnabled() {
        for (checkBox in mStartTimeList) {
            checkBox.setOnClickListener(this)
            checkBox.isEnabled = true
        }
        for (checkBox in mOptionList) {
            checkBox.setOnClickListener(this)
            checkBox.isEnabled = true
        }
        for (checkBox in mExcludeOptionList) {
            checkBox.setOnClickListener(this)
            checkBox.isEnabled = true
        }
        for (checkBox in mDiscountList) {
            checkBox.setOnClickListener(this)
            checkBox.isEnabled = true
        }
    }

    /**
     * Mirrors setCheckBoxEnabled. It removes the listener as well as disabling, so a programmatic
     * performClick also does nothing until the boxes are enabled again.
     */
    private fun setCheckBoxDisabled() {
        for (checkBox in mStartTimeList) {
            checkBox.setOnClickListener(null)
            checkBox.isEnabled = false
        }
        for (checkBox in mOptionList) {
            checkBox.setOnClickListener(null)
            checkBox.isEnabled = false
        }
        for (checkBox in mExcludeOptionList) {
            checkBox.setOnClickListener(null)
            checkBox.isEnabled = false
        }
        for (checkBox in mDiscountList) {
            checkBox.setOnClickListener(null)
            checkBox.isEnabled = false
        }
    }

}
