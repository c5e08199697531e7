package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto

/**
 * 検索条件画面Activity
 */
class SearchConditionActivity : AbstractActionEntryActivity(), View.OnClickListener, EnumMasterDao.Callbacks,
    SearchManager.OnDismissListener, WeekCalendarPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.OnItemClickListener,
    WeekCalendarForCouponPagerAdapter.SearchDateInterface, View.OnTouchListener {

    /**
     * The DTO starts non-null, and the methods here rely on that through `!!`.
     */
    private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()

    private lateinit var mAreaLinearLayout: LinearLayout
    private lateinit var mAreaUnderLineLinearLayout: LinearLayout
    private lateinit var mPlayDateLinearLayoutBase: LinearLayout
    private lateinit var mIcDistanceUnderLineLinearLayout: LinearLayout

    private lateinit var mCategoryLinearLayoutBase: LinearLayout
    private lateinit var mIcDistanceLinearLayoutBase: LinearLayout
    private lateinit var mHighwayLinearLayoutBase: LinearLayout
    private lateinit var mExcludesLinearLayoutBase: LinearLayout
    private lateinit var mStartTimeLinearLayoutBase: LinearLayout

    private lateinit var mPlayFeeLinearLayout: LinearLayout
    private lateinit var mLinearPlayDate: LinearLayout
    private lateinit var mConditionGroupLinearLayout: LinearLayout
    private lateinit var mConditionsOfFeelingsLayout: LinearLayout

    private lateinit var mSearchConditionOk: TextView
    private lateinit var mSettingSearchCondition: TextView
    private var mAllAreaCheck: Boolean = false
    private lateinit var mGroupLayout: LinearLayout
    private lateinit var mConditionsOfFeelingsForCouponLayout1: LinearLayout
    private lateinit var mConditionsOfFeelingsForCouponLayout2: LinearLayout
    /**
     * The list starts empty, so defaultCheckedDiscount does nothing until it is filled.
     */
    private var mDiscountList: List<CheckBox> = ArrayList()


    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /** 割引チェックボックスの初期選択状態を設定する */
    private fun defaultCheckedDiscount() {
        for (checkBox in mDiscountList) {
            // A box's label is turned into the discount name held in discountNameList. Each
            // "_Check" label string maps to its plain counterpart. A label matching none of the
            // four is looked up as it stands.
            var regex = checkBox.text.toString()
            if (getString(R.string.Search_Condition_Discount_Just_Before_Check) == regex) {
                regex = getString(R.string.Search_Condition_Discount_Just_Before)
            }
            if (getString(R.string.Search_Condition_Discount_Gain_Check) == regex) {
                regex = getString(R.string.Search_Condition_Discount_Gain)
            }
            if (getString(R.string.Search_Condition_Discount_Early_Check) == regex) {
                regex = getString(R.string.Search_Condition_Discount_Early)
            }
            if (getString(R.string.Search_Condition_Discount_Term_Limited_Check) == regex) {
                regex = getString(R.string.Search_Condition_Discount_Term_Limited)
            }
            // The discount names are checked only when the list is non-null and non-empty. If null
            // or empty, every box is cleared rather than left as it was. The `!!` throws if
            // mClubSearchDto has been set to null.
            if (mClubSearchDto!!.discountNameList != null && !mClubSearchDto!!.discountNameList.isEmpty()) {
                checkBox.isChecked = mClubSearchDto!!.discountNameList.contains(regex)
            } else {
                checkBox.isChecked = false
            }
            // The colour is updated after isChecked is set, so the button's look matches the new
            // state.
            changeColorButton(checkBox)
        }
    }

    /**
     * When control is true, every other flag is ignored: the standard sections are shown, the
     * coupon sections are hidden and the row backgrounds are transparent. When false, the flags
     * are applied and the row backgrounds turn white.
     */
    private fun changeLayout(
        control: Boolean, isPlayDateInvisible: Boolean,
        isAreaInvisible: Boolean, isSequencyInvisible: Boolean,
        isOtherSearchConditionInvisible: Boolean, isSearchConditionForCouponInvisible: Boolean,
        isIcLayoutInvisible: Boolean, isSearchButtonInvisible: Boolean,
        isSettingSearchConditionButtonInvisible: Boolean
    ) {
        if (control) {
            mAreaLinearLayout.visibility = View.VISIBLE
            mAreaUnderLineLinearLayout.visibility = View.VISIBLE

            mLinearPlayDate.visibility = View.VISIBLE
            mPlayFeeLinearLayout.visibility = View.VISIBLE
            mConditionGroupLinearLayout.visibility = View.VISIBLE
            mConditionsOfFeelingsLayout.visibility = View.VISIBLE
            mConditionsOfFeelingsForCouponLayout1.visibility = View.GONE
            mConditionsOfFeelingsForCouponLayout2.visibility = View.GONE
            mStartTimeLinearLayoutBase.setBackgroundColor(
                ContextCompat.getColor(
                    this@SearchConditionActivity,
                    android.R.color.transparent
                )
            )
            mHighwayLinearLayoutBase.setBackgroundColor(
                ContextCompat.getColor(
                    this@SearchConditionActivity,
                    android.R.color.transparent
                )
            )
            mIcDistanceLinearLayoutBase.setBackgroundColor(
                ContextCompat.getColor(
                    this@SearchConditionActivity,
                    android.R.color.transparent
                )
            )
            mExcludesLinearLayoutBase.setBackgroundColor(
                ContextCompat.getColor(
                    this@SearchConditionActivity,
                    android.R.color.transparent
                )
            )
            mSearchConditionOk.visibility = View.VISIBLE
            // In the standard layout the search button is always shown and the setting button is
            // always hidden.
            mSettingSearchCondition.visibility = View.GONE
        } else {
            // The area, IC, play date and sequency flags only ever hide their views. A false flag
            // leaves the view as it already was.
            if (isAreaInvisible) {
                mAreaLinearLayout.visibility = View.GONE
                mAreaUnderLineLinearLayout.visibility = View.GONE
                // The area flag also hides the highway row.
                mHighwayLinearLayoutBase.visibility = View.GONE
            }
            if (isIcLayoutInvisible) {
                mIcDistanceLinearLayoutBase.visibility = View.GONE
                mIcDistanceLinearLayoutBase.visibility = View.GONE
                mIcDistanceUnderLineLinearLayout.visibility = View.GONE
            }
            if (isPlayDateInvisible) {
                mPlayDateLinearLayoutBase.visibility = View.GONE
            }
            if (isSequencyInvisible) {
                mConditionGroupLinearLayout.visibility = View.GONE
            }
            if (isOtherSearchConditionInvisible) {
                mPlayFeeLinearLayout.visibility = View.GONE
                mConditionGroupLinearLayout.visibility = View.GONE
                mConditionsOfFeelingsLayout.visibility = View.GONE
            } else {
                mConditionsOfFeelingsLayout.visibility = View.VISIBLE
            }

            // This block runs after the other-conditions block. When the coupon sections are
            // shown, mConditionsOfFeelingsLayout becomes visible even if
            // isOtherSearchConditionInvisible has just hidden it.
            if (isSearchConditionForCouponInvisible) {
                mConditionsOfFeelingsForCouponLayout1.visibility = View.GONE
                mConditionsOfFeelingsForCouponLayout2.visibility = View.GONE
            } else {
                mConditionsOfFeelingsLayout.visibility = View.VISIBLE
                // mGroupLayout is hidden whenever the coupon sections are shown.
                mGroupLayout.visibility = View.GONE
                mConditionsOfFeelingsForCouponLayout1.visibility = View.VISIBLE
                mConditionsOfFeelingsForCouponLayout2.visibility = View.VISIBLE
            }
            if (isSearchButtonInvisible) {
                mSearchConditionOk.visibility = View.GONE
            } else {
                mSearchConditionOk.visibility = View.VISIBLE
            }
            if (isSettingSearchConditionButtonInvisible) {
                mSettingSearchCondition.visibility = View.GONE
            } else {
                mSettingSearchCondition.visibility = View.VISIBLE
            }
            mConditionGroupLinearLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this@SearchConditionActivity,
                    R.color.golf_white
                )
            )
            mStartTimeLinearLayoutBase.setBackgroundColor(
                ContextCompat.getColor(
                    this@SearchConditionActivity,
                    R.color.golf_white
                )
            )
            mHighwayLinearLayoutBase.setBackgroundColor(
                ContextCompat.getColor(
                    this@SearchConditionActivity,
                    R.color.golf_white
                )
            )
            mIcDistanceLinearLayoutBase.setBackgroundColor(
                ContextCompat.getColor(
                    this@SearchConditionActivity,
                    R.color.golf_white
                )
            )
            mCategoryLinearLayoutBase.setBackgroundColor(
                ContextCompat.getColor(
                    this@SearchConditionActivity,
                    R.color.golf_white
                )
            )
            mExcludesLinearLayoutBase.setBackgroundColor(
                ContextCompat.getColor(
                    this@SearchConditionActivity,
                    R.color.golf_white
                )
            )
        }
    }
    /**
     * エリア選択画面を起動する。
     */
    private fun areaLinkOnClick() {
        val intent = Intent(this@SearchConditionActivity, SearchConditionFromBasicActivity::class.java)
            .apply {
                // The DTO goes under its class's canonical name as the extra key. The receiving
                // screen must read it with the same key.
                putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto as Parcelable?)
                // Request code 22 and the all-area flag let the area screen know which caller and
                // mode it serves.
                putExtra("searchRequestCode", 22)
                putExtra("allAreaCheck", mAllAreaCheck)
            }
        // The result comes back through resultLauncher. It must be assigned before this runs, or
        // the lateinit access throws.
        resultLauncher.launch(intent)
    }

}
