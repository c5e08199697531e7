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

class SearchConditionActivity : AbstractActionEntryActivity(),View.OnClickListener,View.OnTouchListener,EnumMasterDao.Callbacks, SearchManager.OnDismissListener,WeekCalendarPagerAdapter.OnItemClickListener,
    WeekCalendarForCouponPagerAdapter.OnItemClickListener,WeekCalendarForCouponPagerAdapter.SearchDateInterface {
//画面構成担当
    private lateinit var mCheckExcludeOption : CheckBox
    /**
     * Each of these eight checkboxes pairs with exactly one option code in
     * excludeOptionCheckStatus. Adding an option means adding a field, a branch there, and
     * updating the count of eight.
     */
    private lateinit var mCheckExcludeOptionHalf : CheckBox
    private lateinit var mCheckExcludeOptionJunior : CheckBox
    private lateinit var mCheckExcludeOptionLadies : CheckBox
    private lateinit var mCheckExcludeOptionCompe : CheckBox
    private lateinit var mCheckExcludeOptionLesson : CheckBox
    private lateinit var mCheckExcludeOptionCaddy : CheckBox
    private lateinit var mCheckExcludeOptionHotel : CheckBox
    private lateinit var mCheckExcludeOptionOpenCompe : CheckBox

    /**
     * 除外オプションの状態判定
     */
    private fun excludeOptionCheckStatus(dto: ClubSearchDto) {
        // When excludesOption is null, nothing here runs, so every checkbox keeps the text,
        // typeface and colour it already had.
        if(dto.excludesOption != null) {
            // Each code is tested on its own, and both branches set the text, the typeface and the
            // colour. Calling this again with a different dto therefore fully restyles every
            // checkbox, with no stale bold or white left over.
            if(dto.excludesOption!!.contains("44")){
                // An excluded option shows the _Check string variant in bold, in golf_01_white. An
                // included one shows the plain string, in the default typeface, in black.
                mCheckExcludeOptionHalf.setText(R.string.Search_Condition_Exclude_Half_Check)
                mCheckExcludeOptionHalf.typeface = Typeface.DEFAULT_BOLD
                // The colour is resolved through ContextCompat with the application context, so it
                // does not depend on this activity's theme.
                mCheckExcludeOptionHalf.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
            }else{
                mCheckExcludeOptionHalf.setText(R.string.Search_Condition_Exclude_Half)
                mCheckExcludeOptionHalf.typeface = Typeface.DEFAULT
                mCheckExcludeOptionHalf.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            }
            if(dto.excludesOption!!.contains("47")){
                mCheckExcludeOptionJunior.setText(R.string.Search_Condition_Exclude_Junior_Check)
                mCheckExcludeOptionJunior.typeface = Typeface.DEFAULT_BOLD
                mCheckExcludeOptionJunior.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
            }else{
                mCheckExcludeOptionJunior.setText(R.string.Search_Condition_Exclude_Junior)
                mCheckExcludeOptionJunior.typeface = Typeface.DEFAULT
                mCheckExcludeOptionJunior.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            }
            if(dto.excludesOption!!.contains("46")){
                mCheckExcludeOptionLadies.setText(R.string.Search_Condition_Exclude_Ladies_Check)
                mCheckExcludeOptionLadies.typeface = Typeface.DEFAULT_BOLD
                mCheckExcludeOptionLadies.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
            }else{
                mCheckExcludeOptionLadies.setText(R.string.Search_Condition_Exclude_Ladies)
                mCheckExcludeOptionLadies.typeface = Typeface.DEFAULT
                mCheckExcludeOptionLadies.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            }
            if(dto.excludesOption!!.contains("43")){
                mCheckExcludeOptionCompe.setText(R.string.Search_Condition_Exclude_Compe_Check)
                mCheckExcludeOptionCompe.typeface = Typeface.DEFAULT_BOLD
                mCheckExcludeOptionCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
            }else{
                mCheckExcludeOptionCompe.setText(R.string.Search_Condition_Exclude_Compe)
                mCheckExcludeOptionCompe.typeface = Typeface.DEFAULT
                mCheckExcludeOptionCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            }
            if(dto.excludesOption!!.contains("41")){
                mCheckExcludeOptionLesson.setText(R.string.Search_Condition_Exclude_Lesson_Check)
                mCheckExcludeOptionLesson.typeface = Typeface.DEFAULT_BOLD
                mCheckExcludeOptionLesson.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
            }else{
                mCheckExcludeOptionLesson.setText(R.string.Search_Condition_Exclude_Lesson)
                mCheckExcludeOptionLesson.typeface = Typeface.DEFAULT
                mCheckExcludeOptionLesson.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            }
            if(dto.excludesOption!!.contains("37")){
                mCheckExcludeOptionCaddy.setText(R.string.Search_Condition_Exclude_Caddy_Check)
                mCheckExcludeOptionCaddy.typeface = Typeface.DEFAULT_BOLD
                mCheckExcludeOptionCaddy.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
            }else{
                mCheckExcludeOptionCaddy.setText(R.string.Search_Condition_Exclude_Caddy)
                mCheckExcludeOptionCaddy.typeface = Typeface.DEFAULT
                mCheckExcludeOptionCaddy.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            }
            if(dto.excludesOption!!.contains("40")){
                mCheckExcludeOptionHotel.setText(R.string.Search_Condition_Exclude_Hotel_Check)
                mCheckExcludeOptionHotel.typeface = Typeface.DEFAULT_BOLD
                mCheckExcludeOptionHotel.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
            }else{
                mCheckExcludeOptionHotel.setText(R.string.Search_Condition_Exclude_Hotel)
                mCheckExcludeOptionHotel.typeface = Typeface.DEFAULT
                mCheckExcludeOptionHotel.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            }
            if(dto.excludesOption!!.contains("42")){
                mCheckExcludeOptionOpenCompe.setText(R.string.Search_Condition_Exclude_Open_Compe_Check)
                mCheckExcludeOptionOpenCompe.typeface = Typeface.DEFAULT_BOLD
                mCheckExcludeOptionOpenCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
            }else{
                mCheckExcludeOptionOpenCompe.setText(R.string.Search_Condition_Exclude_Open_Compe)
                mCheckExcludeOptionOpenCompe.typeface = Typeface.DEFAULT
                mCheckExcludeOptionOpenCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
            }
            // all eight options excluded: tick the "exclude all" box
            if(dto.excludesOption!!.size == 8){
                mCheckExcludeOption.isChecked = true
            }
        }
    }

}
