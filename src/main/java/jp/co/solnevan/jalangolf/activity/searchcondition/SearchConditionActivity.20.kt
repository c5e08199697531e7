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

class SearchConditionActivity :
        AbstractActionEntryActivity(),
        View.OnClickListener,
        EnumMasterDao.Callbacks,
        SearchManager.OnDismissListener,
        WeekCalendarPagerAdapter.OnItemClickListener,
        WeekCalendarForCouponPagerAdapter.OnItemClickListener,
        WeekCalendarForCouponPagerAdapter.SearchDateInterface,
        View.OnTouchListener {

    private lateinit var mCheckDiscountEarly: CheckBox
    private lateinit var mCheckDiscountGain: CheckBox
    private lateinit var mCheckDiscountJustBefore: CheckBox
    private lateinit var mCheckDiscountTermLimited: CheckBox


    /**
     * Restyles the four discount checkboxes from dto.discount. A box whose code is found gets its
     * "_Check" label, bold text and golf_01_white; otherwise it gets the plain label, default
     * weight and black. When discount is null nothing is touched, so the boxes keep whatever label
     * and style they already had.
     */
    private fun discountCheckStatus(dto: ClubSearchDto) {
        if (dto.discount != null) {
            // Each box is set in both branches, so a box styled as checked by an earlier call
            // returns to the plain look once its code is gone. Codes checked: "6" just before, "7"
            // gain, "1" early, "24" term limited.
            if (dto.discount.contains("6")) {
                mCheckDiscountJustBefore.setText(R.string.Search_Condition_Discount_Just_Before_Check)
                mCheckDiscountJustBefore.typeface = Typeface.DEFAULT_BOLD  // 太字
                mCheckDiscountJustBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
            }
            else {
                mCheckDiscountJustBefore.setText(R.string.Search_Condition_Discount_Just_Before)
                mCheckDiscountJustBefore.typeface = Typeface.DEFAULT  // 標準
                mCheckDiscountJustBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            }
            if (dto.discount.contains("7")) {
                mCheckDiscountGain.setText(R.string.Search_Condition_Discount_Gain_Check)
                mCheckDiscountGain.typeface = Typeface.DEFAULT_BOLD  // 太字
                mCheckDiscountGain.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
            }
            else {
                mCheckDiscountGain.setText(R.string.Search_Condition_Discount_Gain)
                mCheckDiscountGain.typeface = Typeface.DEFAULT  // 標準
                mCheckDiscountGain.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            }
            if (dto.discount.contains("1")) {
                mCheckDiscountEarly.setText(R.string.Search_Condition_Discount_Early_Check)
                mCheckDiscountEarly.typeface = Typeface.DEFAULT_BOLD  // 太字
                mCheckDiscountEarly.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
            }
            else {
                mCheckDiscountEarly.setText(R.string.Search_Condition_Discount_Early)
                mCheckDiscountEarly.typeface = Typeface.DEFAULT  // 標準
                mCheckDiscountEarly.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            }
            if (dto.discount.contains("24")) {
                mCheckDiscountTermLimited.setText(R.string.Search_Condition_Discount_Term_Limited_Check)
                mCheckDiscountTermLimited.typeface = Typeface.DEFAULT_BOLD  // 太字
                mCheckDiscountTermLimited.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
            }
            else {
                mCheckDiscountTermLimited.setText(R.string.Search_Condition_Discount_Term_Limited)
                mCheckDiscountTermLimited.typeface = Typeface.DEFAULT  // 標準
                mCheckDiscountTermLimited.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            }
        }
    }

    // ---- すべての「絞り込み条件」画面の各種条件のチェック状態を反映させる ----
    /**
     * すべての「絞り込み条件」画面の各種条件のチェック状態を反映させる
     */
    private fun allConditionsCheckStatus(dto: ClubSearchDto) {
        // Applies every filter group from the same dto. The discount step only restyles its own
        // four boxes and reads nothing set by the steps before it.
        startTimeCheckStatus(dto)  // すべての「絞り込み条件」画面の検索時間帯のチェック状態を反映させる
        optionCheckStatus(dto)  // オプションのチェック状態を反映させる
        excludeOptionCheckStatus(dto)  // このオプションを含まないのチェック状態を反映させる
        discountCheckStatus(dto)  // 割引サービスのチェック状態を反映させる
    }

    companion object

}
