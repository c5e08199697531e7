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
 * Search-condition screen. It registers itself as the click, touch, dismiss, calendar-item and
 * search-date listener for its views and adapters, and as the EnumMasterDao callback target.
 */
class SearchConditionActivity : AbstractActionEntryActivity(),
        View.OnClickListener, EnumMasterDao.Callbacks, SearchManager.OnDismissListener, WeekCalendarPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.SearchDateInterface, View.OnTouchListener {

    /**
     * One checkbox per plan option. These are all lateinit, so calling optionCheckStatus before
     * they are assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var mCheckOptionLunch: CheckBox
    private lateinit var mCheckOptionTwoSumSecurity: CheckBox
    private lateinit var mCheckOptionTwoSumAble: CheckBox
    private lateinit var mCheckOptionTwoBackAddFee: CheckBox
    private lateinit var mCheckOptionThreeBackAddFee: CheckBox
    private lateinit var mCheckOptionAddRoundFree: CheckBox
    private lateinit var mCheckOptionCart: CheckBox
    private lateinit var mCheckOptionHotel: CheckBox
    private lateinit var mCheckOptionCaddy: CheckBox
    private lateinit var mCheckOptionCompe: CheckBox
    private lateinit var mCheckOptionOpenCompe: CheckBox
    private lateinit var mCheckOptionHalf: CheckBox
    private lateinit var mCheckOptionThrough: CheckBox
    private lateinit var mCheckOptionPoint: CheckBox
    private lateinit var mCheckOptionCoupon: CheckBox
    private lateinit var mCheckOptionSpa: CheckBox
    private lateinit var mCheckOptionPracticeArea: CheckBox
    /**
     * The exclude-option checkbox. optionCheckStatus never sets it; it only clears it when the
     * hotel, caddy, compe, open compe or half option is selected.
     */
    private lateinit var mCheckExcludeOption: CheckBox

    /**
     * プラングループ条件表示
     */
    private fun optionCheckStatus(clubSearchDto: ClubSearchDto) {
        // Restyles every option checkbox from the codes in clubSearchDto.option. A selected option
        // gets its "_Check" label, a bold face and golf_01_white text. An unselected one gets the
        // plain label, the default face and black text.
        val option = clubSearchDto.option
        // When option is null nothing is touched, so each checkbox keeps its current label, face
        // and colour. When option holds no matching code, every box is reset to the unselected
        // style.
        if (option != null) {
            // ランチ付き
            if(option.contains("2")){
                // Both branches set the label, typeface and colour together. A box styled as
                // selected on an earlier pass is therefore fully reset once its code is no longer
                // in option.
                mCheckOptionLunch.setText(R.string.Search_Condition_Option_Lunch_Check)
                mCheckOptionLunch.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionLunch.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
            } else {
                mCheckOptionLunch.setText(R.string.Search_Condition_Option_Lunch)
                mCheckOptionLunch.typeface = Typeface.DEFAULT
                mCheckOptionLunch.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // 2サム保証
            if(option.contains("1")){
                // Lunch, two-sum, two-back, three-back, two-sum-able, add-round and cart only
                // restyle their own box and leave the exclude-option box as it is.
                mCheckOptionTwoSumSecurity.setText(R.string.Search_Condition_Option_Two_Sum_Check)
                mCheckOptionTwoSumSecurity.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionTwoSumSecurity.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
            } else {
                mCheckOptionTwoSumSecurity.setText(R.string.Search_Condition_Option_Two_Sum)
                mCheckOptionTwoSumSecurity.typeface = Typeface.DEFAULT
                mCheckOptionTwoSumSecurity.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // 2バック付き
            if(option.contains("5")){
                mCheckOptionTwoBackAddFee.setText(R.string.Search_Condition_Option_Two_Back_Check)
                mCheckOptionTwoBackAddFee.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionTwoBackAddFee.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
            } else {
                mCheckOptionTwoBackAddFee.setText(R.string.Search_Condition_Option_Two_Back)
                mCheckOptionTwoBackAddFee.typeface = Typeface.DEFAULT
                mCheckOptionTwoBackAddFee.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // 3バック付き
            if(option.contains("6")){
                mCheckOptionThreeBackAddFee.setText(R.string.Search_Condition_Option_Three_Back_Check)
                mCheckOptionThreeBackAddFee.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionThreeBackAddFee.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
            } else {
                mCheckOptionThreeBackAddFee.setText(R.string.Search_Condition_Option_Three_Back)
                mCheckOptionThreeBackAddFee.typeface = Typeface.DEFAULT
                mCheckOptionThreeBackAddFee.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // 2サム可
            if(option.contains("26")){
                mCheckOptionTwoSumAble.setText(R.string.Search_Condition_Option_Two_Sum_Able_Check)
                mCheckOptionTwoSumAble.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionTwoSumAble.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
            } else {
                mCheckOptionTwoSumAble.setText(R.string.Search_Condition_Option_Two_Sum_Able)
                mCheckOptionTwoSumAble.typeface = Typeface.DEFAULT
                mCheckOptionTwoSumAble.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // 追加ラウンド無料
            if(option.contains("99")){
                mCheckOptionAddRoundFree.setText(R.string.Search_Condition_Option_Add_Round_Check)
                mCheckOptionAddRoundFree.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionAddRoundFree.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
            } else {
                mCheckOptionAddRoundFree.setText(R.string.Search_Condition_Option_Add_Round)
                mCheckOptionAddRoundFree.typeface = Typeface.DEFAULT
                mCheckOptionAddRoundFree.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // カート込
            if(option.contains("7")){
                mCheckOptionCart.setText(R.string.Search_Condition_Option_Cart_Check)
                mCheckOptionCart.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionCart.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
            } else {
                mCheckOptionCart.setText(R.string.Search_Condition_Option_Cart)
                mCheckOptionCart.typeface = Typeface.DEFAULT
                mCheckOptionCart.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // ホテル泊
            if(option.contains("8")){
                mCheckOptionHotel.setText(R.string.Search_Condition_Option_Hotel_Check)
                mCheckOptionHotel.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionHotel.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
                // Selecting hotel clears the exclude-option box. The else branch does not touch
                // it, so deselecting hotel never re-checks it.
                if (mCheckExcludeOption.isChecked){
                    mCheckExcludeOption.isChecked = false
                }
            } else {
                mCheckOptionHotel.setText(R.string.Search_Condition_Option_Hotel)
                mCheckOptionHotel.typeface = Typeface.DEFAULT
                mCheckOptionHotel.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // キャディー付き
            if(option.contains("4")){
                mCheckOptionCaddy.setText(R.string.Search_Condition_Option_Caddy_Check)
                mCheckOptionCaddy.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionCaddy.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
                // Same rule as hotel: when caddy is selected, the exclude-option box is cleared.
                if (mCheckExcludeOption.isChecked){
                    mCheckExcludeOption.isChecked = false
                }
            } else {
                mCheckOptionCaddy.setText(R.string.Search_Condition_Option_Caddy)
                mCheckOptionCaddy.typeface = Typeface.DEFAULT
                mCheckOptionCaddy.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // コンペ
            if(option.contains("51")){
                mCheckOptionCompe.setText(R.string.Search_Condition_Option_Compe_Check)
                mCheckOptionCompe.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionCompe.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
                // Same rule as hotel: when compe is selected, the exclude-option box is cleared.
                if (mCheckExcludeOption.isChecked){
                    mCheckExcludeOption.isChecked = false
                }
            } else {
                mCheckOptionCompe.setText(R.string.Search_Condition_Option_Compe)
                mCheckOptionCompe.typeface = Typeface.DEFAULT
                mCheckOptionCompe.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // オープンコンペ
            if(option.contains("3")){
                mCheckOptionOpenCompe.setText(R.string.Search_Condition_Option_Open_Compe_Check)
                mCheckOptionOpenCompe.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionOpenCompe.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
                // Same rule as hotel: when open compe is selected, the exclude-option box is
                // cleared.
                if (mCheckExcludeOption.isChecked){
                    mCheckExcludeOption.isChecked = false
                }
            } else {
                mCheckOptionOpenCompe.setText(R.string.Search_Condition_Option_Open_Compe)
                mCheckOptionOpenCompe.typeface = Typeface.DEFAULT
                mCheckOptionOpenCompe.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // ハーフ
            if(option.contains("16")){
                mCheckOptionHalf.setText(R.string.Search_Condition_Option_Half_Check)
                mCheckOptionHalf.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionHalf.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
                // Same rule as hotel: when half is selected, the exclude-option box is cleared.
                // Because each clearing block checks isChecked first, their order does not matter,
                // and the box ends unchecked if any of the five is selected.
                if (mCheckExcludeOption.isChecked){
                    mCheckExcludeOption.isChecked = false
                }
            } else {
                mCheckOptionHalf.setText(R.string.Search_Condition_Option_Half)
                mCheckOptionHalf.typeface = Typeface.DEFAULT
                mCheckOptionHalf.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // スルー
            if(option.contains("19")){
                // Through, point, coupon, spa and practice area also only restyle their own box
                // and leave the exclude-option box as it is.
                mCheckOptionThrough.setText(R.string.Search_Condition_Option_Through_Check)
                mCheckOptionThrough.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionThrough.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
            } else {
                mCheckOptionThrough.setText(R.string.Search_Condition_Option_Through)
                mCheckOptionThrough.typeface = Typeface.DEFAULT
                mCheckOptionThrough.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // ポイント付与
            if(option.contains("18")){
                mCheckOptionPoint.setText(R.string.Search_Condition_Option_Point_Check)
                mCheckOptionPoint.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionPoint.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
            } else {
                mCheckOptionPoint.setText(R.string.Search_Condition_Option_Point)
                mCheckOptionPoint.typeface = Typeface.DEFAULT
                mCheckOptionPoint.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // クーポン
            if(option.contains("50")){
                mCheckOptionCoupon.setText(R.string.Search_Condition_Option_Coupon_Check)
                mCheckOptionCoupon.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionCoupon.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
            } else {
                mCheckOptionCoupon.setText(R.string.Search_Condition_Option_Coupon)
                mCheckOptionCoupon.typeface = Typeface.DEFAULT
                mCheckOptionCoupon.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // スパ
            if(option.contains("29")){
                mCheckOptionSpa.setText(R.string.Search_Condition_Option_Spa_Check)
                mCheckOptionSpa.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionSpa.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
            } else {
                mCheckOptionSpa.setText(R.string.Search_Condition_Option_Spa)
                mCheckOptionSpa.typeface = Typeface.DEFAULT
                mCheckOptionSpa.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
            // 練習場付き
            if(option.contains("30")){
                mCheckOptionPracticeArea.setText(R.string.Search_Condition_Option_Practice_Area_Check)
                mCheckOptionPracticeArea.typeface = Typeface.DEFAULT_BOLD
                mCheckOptionPracticeArea.setTextColor(ContextCompat.getColor(applicationContext,R.color.golf_01_white))
            } else {
                mCheckOptionPracticeArea.setText(R.string.Search_Condition_Option_Practice_Area)
                mCheckOptionPracticeArea.typeface = Typeface.DEFAULT
                mCheckOptionPracticeArea.setTextColor(ContextCompat.getColor(applicationContext,R.color.black))
            }
        }
    }
}
