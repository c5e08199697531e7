package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.view.View
import android.widget.CheckBox
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto

/**
 * ‰∫àÁ¥ÑÂÖ•„ÇåÊù°‰ª∂Áîª‰Ωú
 */
class SearchConditionActivity : AbstractActionEntryActivity(),
                                View.OnClickListener,
                                EnumMasterDao.Callbacks,
                                SearchManager.OnDismissListener,
                                WeekCalendarPagerAdapter.OnItemClickListener,
                                WeekCalendarForCouponPagerAdapter.OnItemClickListener,
                                WeekCalendarForCouponPagerAdapter.SearchDateInterface,
                                View.OnTouchListener {


    // region ÂÆöÊï∞
    companion object {
        /** LOG CLASS NAME  */
        private val TAG = SearchConditionActivity::class.java.simpleName

    }
    // ÂÆöÊï∞

    // region „É°„É≥„Éê
    /**
     * ‰∫àÁ¥ÑÊù°‰ª∂Ê§úÁ¥¢
     */
    private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()

    /**
     * ÁïôÂ≠êÈÅ∏Êäû„ÇØ„É©„Éñ
     */
    private var mKeepClub: ClubSearchDto? = null
    /**
     * Only boxes in this list are read when the search condition is built. A checked box left out
     * of it is ignored, and an empty list yields empty option and name lists.
     */
    private var mOptionList: MutableList<CheckBox> = mutableListOf()

    /**
     * ‰∫àÁ¥ÑÊù°‰ª∂„Ç™„Éó„Ç∑„Éß„É≥
     */
    private lateinit var mCheckOptionLunch: CheckBox
    /**
     * These must be assigned before setOptionToSearchCondition runs with any box checked, since
     * comparing against an unassigned lateinit field throws.
     */
    private lateinit var mCheckOptionTwoSumSecurity: CheckBox
    private lateinit var mCheckOptionTwoBackAddFee: CheckBox
    private lateinit var mCheckOptionCart: CheckBox
    private lateinit var mCheckOptionThrough: CheckBox
    private lateinit var mCheckOptionPoint: CheckBox
    private lateinit var mCheckOptionCoupon: CheckBox
    private lateinit var mCheckOptionCaddy: CheckBox
    private lateinit var mCheckOptionCompe: CheckBox
    private lateinit var mCheckOptionOpenCompe: CheckBox
    private lateinit var mCheckOptionHotel: CheckBox
    private lateinit var mCheckOptionTwoSumAble: CheckBox
    private lateinit var mCheckOptionThreeBackAddFee: CheckBox
    private lateinit var mCheckOptionHalf: CheckBox
    private lateinit var mCheckOptionSpa: CheckBox
    private lateinit var mCheckOptionPracticeArea: CheckBox
    private lateinit var mCheckOptionAddRoundFree: CheckBox
    // endregion

    /**
     * Collects the checked option boxes into the search condition as option ids and display names.
     */
    private fun setOptionToSearchCondition() {

        // Both lists are replaced on every call, so unchecking a box removes its id, and calling
        // this twice does not duplicate entries. mClubSearchDto must be non-null here or the !!
        // throws.
        mClubSearchDto!!.option = ArrayList()
        mClubSearchDto!!.optionNameList = ArrayList()
        // Output order follows mOptionList, not the order of the checks below. Each match appends
        // its name and its id together, so optionNameList[i] always labels option[i]. For example,
        // if mOptionList holds lunch before cart and both are checked, option becomes ["2", "7"]
        // with the two names in the same order.
        for (optionCheckBox in mOptionList) {
            if (optionCheckBox.isChecked) {
                // The checks compare references, not ids or text, so only these exact view
                // instances match. A checked box in mOptionList that matches none of the fields
                // adds nothing to either list.
                if (optionCheckBox === mCheckOptionLunch) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Lunch))
                    // Ids are sent as strings and do not follow the order of the checks. Each box
                    // maps to exactly one fixed id.
                    mClubSearchDto!!.option.add("2")
                }
                if (optionCheckBox === mCheckOptionTwoSumSecurity) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Two_Sum))
                    mClubSearchDto!!.option.add("1")
                }
                if (optionCheckBox === mCheckOptionTwoBackAddFee) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Two_Back))
                    mClubSearchDto!!.option.add("5")
                }
                if (optionCheckBox === mCheckOptionCart) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Cart))
                    mClubSearchDto!!.option.add("7")
                }
                if (optionCheckBox === mCheckOptionThrough) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Through))
                    mClubSearchDto!!.option.add("19")
                }
                if (optionCheckBox === mCheckOptionPoint) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Point))
                    mClubSearchDto!!.option.add("18")
                }
                if (optionCheckBox === mCheckOptionCoupon) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Coupon))
                    mClubSearchDto!!.option.add("50")
                }
                if (optionCheckBox === mCheckOptionCaddy) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Caddy))
                    mClubSearchDto!!.option.add("4")
                }
                if (optionCheckBox === mCheckOptionCompe) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Compe))
                    mClubSearchDto!!.option.add("51")
                }
                if (optionCheckBox === mCheckOptionOpenCompe) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Open_Compe))
                    mClubSearchDto!!.option.add("3")
                }
                if (optionCheckBox === mCheckOptionHotel) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Hotel))
                    mClubSearchDto!!.option.add("8")
                }
                if (optionCheckBox === mCheckOptionTwoSumAble) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Two_Sum_Able))
                    mClubSearchDto!!.option.add("26")
                }
                if (optionCheckBox === mCheckOptionThreeBackAddFee) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Three_Back))
                    mClubSearchDto!!.option.add("6")
                }
                if (optionCheckBox === mCheckOptionHalf) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Half))
                    mClubSearchDto!!.option.add("16")
                }
                if (optionCheckBox === mCheckOptionSpa) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Spa))
                    mClubSearchDto!!.option.add("29")
                }
                if (optionCheckBox === mCheckOptionPracticeArea) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Practice_Area))
                    mClubSearchDto!!.option.add("30")
                }
                if (optionCheckBox === mCheckOptionAddRoundFree) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Add_Round))
                    mClubSearchDto!!.option.add("99")
                }
            }
        }
    }

}
// SearchConditionActivity
