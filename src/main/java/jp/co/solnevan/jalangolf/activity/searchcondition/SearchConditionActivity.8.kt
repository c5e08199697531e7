package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.graphics.Typeface
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import calvizo.core.util.DateUtil

/**
 * Search condition screen. This one activity is the listener for clicks, touches, both
 * week-calendar adapters and the enum master callbacks, so all those events arrive here.
 */
class SearchConditionActivity : AbstractActionEntryActivity(),
		View.OnClickListener,
		EnumMasterDao.Callbacks,
		SearchManager.OnDismissListener,
		WeekCalendarPagerAdapter.OnItemClickListener,
		WeekCalendarForCouponPagerAdapter.OnItemClickListener,
		WeekCalendarForCouponPagerAdapter.SearchDateInterface,
		View.OnTouchListener {

    // ///////////////////////////////////////////////////////////////////////////
    //
    // インスタンス変数
    //
    // ///////////////////////////////////////////////////////////////////////////
    private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()  // 検索条件DTO
    /**Start Date  */
    private var mPlayDayArrow: ImageView? = null
    /**
     * lateinit: reading this or any other lateinit view before init() has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPlayDayName: TextView
    /** 金額 条件テキスト  */
    private lateinit var mPlayFeeName: TextView

    /**エリア   */
    private var mAreaName: TextView? = null
    /** エリア切替 */
    private lateinit var mAreaLinearLayout: LinearLayout        //  エリア：Linerlayout
    private lateinit var mHighwayLinearLayout: LinearLayout     //  高速道路 ：Linerlayout
    private lateinit var mIcDistanceLinearLayout: LinearLayout    // IC距離：Linerlayout
    private lateinit var mCategoryLinearLayout: LinearLayout // オプション：Linerlayout
    private var mPlayDateLinearLayoutBase: LinearLayout? = null  //  日付：Linerlayout
    private lateinit var mAreaUnderLineLinearLayout: LinearLayout //  エリア：アンダーライン：Linerlayout
    private lateinit var mHighwayLineLinearLayout: LinearLayout  //  高速道路：アンダーライン：Linerlayout
    private lateinit var mIcDistanceUnderLineLinearLayout: LinearLayout  //  IC距離：アンダーライン：Linerlayout
    private var mStartTimeLinearLayoutBase: LinearLayout? = null //  スタート時間：Linerlayout
    private var mHighwayLinearLayoutBase: LinearLayout? = null  //  高速道路基準 ：Linerlayout
    private var mIcDistanceLinearLayoutBase: LinearLayout? = null //IC距離基準：Linerlayout
    private var mCategoryLinearLayoutBase: LinearLayout? = null //  オプション基準 ：Linerlayout
    private var mExcludesLinearLayoutBase: LinearLayout? = null //  除外オプション：Linerlayout

    private lateinit var mLinearPlayDate: LinearLayout
    private lateinit var mPlayFeeLinearLayout: LinearLayout
    private lateinit var mGroupLayout: LinearLayout
    private lateinit var mConditionGroupLinearLayout: LinearLayout
    private lateinit var mConditionsOfFeelingsLayout: LinearLayout
    private lateinit var mGroupNumName: TextView
    private lateinit var mGroupMinusButton: RelativeLayout
    private lateinit var mGroupPlusButton: RelativeLayout
    private lateinit var mConditionsOfFeelingsForCouponLayout1: LinearLayout
    private lateinit var mConditionsOfFeelingsForCouponLayout2: LinearLayout
    private lateinit var mGroupMinusButtonForCoupon: RelativeLayout
    private lateinit var mGroupPlusButtonForCoupon: RelativeLayout

    // ▼▼ ミニマップ ▼▼
    private lateinit var mHighwayName: TextView
    private lateinit var mDistanceName: TextView
    private lateinit var mGroupNumNameForCoupon: TextView
    // ▲▲ ミニマップ ▲▲
    // スタート時間
    private lateinit var mCheckStartTimeSixBefore: CheckBox
    private lateinit var mCheckStartTimeSeven: CheckBox
    private lateinit var mCheckStartTimeEight: CheckBox
    private lateinit var mCheckStartTimeNine: CheckBox
    private lateinit var mCheckStartTimeTen: CheckBox
    private lateinit var mCheckStartTimeElevenAfter: CheckBox

    // その他オプション
    private lateinit var mLinearOtherOption: LinearLayout
    private lateinit var mCheckOptionLunch: CheckBox              // 昼食付
    private lateinit var mCheckOptionTwoSumSecurity: CheckBox     // 二人合計保証
    private lateinit var mCheckOptionCaddy: CheckBox              // キャディ付
    private lateinit var mCheckOptionCompe: CheckBox              // コンペ
    private lateinit var mCheckOptionOpenCompe: CheckBox          // 公開コンペ
    private lateinit var mCheckOptionHotel: CheckBox              // ホテルプラン
    private lateinit var mCheckOptionCoupon: CheckBox             // クーポン
    private lateinit var mCheckOptionPoint: CheckBox              // ポイント
    private lateinit var mCheckOptionTwoSumAble: CheckBox         // ２人OK
    private lateinit var mCheckOptionTwoBackAddFee: CheckBox      // ２バック追加料無
    private lateinit var mCheckOptionThreeBackAddFee: CheckBox    // ３バック追加料無
    private lateinit var mCheckOptionCart: CheckBox               // カート
    private lateinit var mCheckOptionHalf: CheckBox               // ハーフプレー
    private lateinit var mCheckOptionSpa: CheckBox                // スパ
    private lateinit var mCheckOptionPracticeArea: CheckBox       // 練習場
    private lateinit var mCheckOptionAddRoundFree: CheckBox       // 追加ラウンド無料
    private lateinit var mCheckOptionThrough: CheckBox            // スルー

    // 除外オプション
    private lateinit var mCheckExcludeOptionHalf: CheckBox            // ハーフ
    private lateinit var mCheckExcludeOptionJunior: CheckBox          // ジュニア
    private lateinit var mCheckExcludeOptionLadies: CheckBox          // レディース
    private lateinit var mCheckExcludeOptionCompe: CheckBox           // コンペ
    private lateinit var mCheckExcludeOptionLesson: CheckBox          // レッスン
    private lateinit var mCheckExcludeOptionCaddy: CheckBox           // キャディ付き
    private lateinit var mCheckExcludeOptionHotel: CheckBox           // ホテルプラン
    private lateinit var mCheckExcludeOptionOpenCompe: CheckBox       // 公開コンペ

    private lateinit var mCheckExcludeOption: CheckBox
    private lateinit var mCheckExcludeOptionLayout: RelativeLayout
    private lateinit var mCheckExcludeOptionText: TextView

    // 割引条件
    private lateinit var mCheckDiscountJustBefore: CheckBox
    private lateinit var mCheckDiscountGain: CheckBox
    private lateinit var mCheckDiscountEarly: CheckBox
    private lateinit var mCheckDiscountTermLimited: CheckBox

    private lateinit var mCalendarViewPager: RecyclerView
    private lateinit var mCalendarLayout: LinearLayout
    private lateinit var mRelativeProgress: RelativeLayout
    private lateinit var mCalendarViewPagerForCoupon: RecyclerView
    private lateinit var mCalendarLayoutForCoupon: LinearLayout
    /**
     * Stays 0 unless the default branch in init() sets it to 1 or other code sets it.
     */
    private var mGroupNum = 0

    /** スタート時間  */
    private var mStartTimeList = mutableListOf<CheckBox>()
    /** オプション  */
    private var mOptionList = mutableListOf<CheckBox>()
    /** オプション除外  */
    private var mExcludeOptionList = mutableListOf<CheckBox>()
    /** 割引条件  */
    private var mDiscountList = mutableListOf<CheckBox>()

    /**
     * Only the exact string "1" preselects the coupon option in init(); null or any other value
     * leaves it unchecked. It must be set before init() runs.
     */
    private var mCouponCheck: String? = null

    /**
     * Same rule as mCouponCheck, for the point option.
     */
    private var mPointCheck: String? = null

    /**
     * Binds every view, builds the checkbox lists, applies defaults and applies the coupon and
     * point preselection. It relies on findViewById, so it must run after the layout is set, and
     * before any code that reads the lateinit fields.
     */
    private fun init() {
        // ▼▼ プログレス ▼▼
        mRelativeProgress = findViewById(R.id.relative_progress)
        mCalendarLayout = findViewById(R.id.calendar_layout)
        mCalendarViewPager = findViewById(R.id.top_calendar_viewpager)
        mCalendarLayoutForCoupon = findViewById(R.id.calendar_layout_for_coupon)
        mCalendarViewPagerForCoupon = findViewById(R.id.top_calendar_viewpager_for_coupon)
        // ▲▲ プログレス ▲▲

        // ●地域
        mAreaName = findViewById(R.id.area_text)

        // ●日付
        mPlayDayName = findViewById(R.id.play_day_text)

        // 料金
        mPlayFeeName = findViewById(R.id.play_fee_text)

        /** Start date icon  */
        mPlayDayArrow = findViewById(R.id.play_day_arrow)

        // ラインレイアウト ====================================
        // 地域、高速、ＩＣ距離、カテゴリー
        mAreaLinearLayout = findViewById(R.id.search_condition_area_linearlayout)
        mAreaUnderLineLinearLayout = findViewById(R.id.search_condition_area_border)
        mLinearPlayDate = findViewById(R.id.linear_play_date)
        mPlayFeeLinearLayout = findViewById(R.id.search_condition_fee_linearlayout)
        mConditionGroupLinearLayout = findViewById(R.id.search_condition_group_linearlayout)
        mConditionsOfFeelingsLayout = findViewById(R.id.Conditions_of_feelings_layout)
        // The feelings conditions block starts hidden whatever the layout declares.
        mConditionsOfFeelingsLayout.setVisibility(View.GONE)
        mGroupLayout = findViewById(R.id.search_condition_group_layout)
        mGroupNumName = findViewById(R.id.group_number_text)
        mGroupMinusButton = findViewById(R.id.group_minus_button)
        mGroupPlusButton = findViewById(R.id.group_plus_button)
        // All of these clicks go to this activity's onClick, which tells them apart by view.
        mAreaLinearLayout.setOnClickListener(this)
        mLinearPlayDate.setOnClickListener(this)
        mPlayFeeLinearLayout.setOnClickListener(this)
        mGroupMinusButton.setOnClickListener(this)
        mGroupPlusButton.setOnClickListener(this)

        // ▼▼ ミニマップ ▼▼
        mHighwayName = findViewById(R.id.highway_text)             // 高速道路名
        mDistanceName = findViewById(R.id.ic_distance_text)            // 高速までのIC距離

        mHighwayLinearLayout = findViewById(R.id.search_condition_highway_linearlayout)
        mIcDistanceLinearLayout = findViewById(R.id.search_condition_distance_linearlayout)
        mCategoryLinearLayout = findViewById(R.id.search_condition_option_linearlayout)
        mHighwayLineLinearLayout = findViewById(R.id.highway_border)
        mStartTimeLinearLayoutBase = findViewById(R.id.search_condition_start_time_layout_base)
        mHighwayLinearLayoutBase = findViewById(R.id.search_condition_highway_layout_base)
        mIcDistanceLinearLayoutBase = findViewById(R.id.search_condition_distance_layout_base)
        mCategoryLinearLayoutBase = findViewById(R.id.search_condition_option_layout_base)
        mExcludesLinearLayoutBase = findViewById(R.id.search_condition_excludes_layout_base)
        mPlayDateLinearLayoutBase = findViewById(R.id.search_condition_play_date_base_layout)
        mIcDistanceUnderLineLinearLayout = findViewById(R.id.search_condition_ic_distance_border)

        mHighwayLinearLayout.setOnClickListener(this)
        mIcDistanceLinearLayout.setOnClickListener(this)
        mCategoryLinearLayout.setOnClickListener(this)

        // スタート時間
        mCheckStartTimeSixBefore = findViewById(R.id.check_start_time_six_before)
        mCheckStartTimeSeven = findViewById(R.id.check_start_time_seven)
        mCheckStartTimeEight = findViewById(R.id.check_start_time_eight)
        mCheckStartTimeNine = findViewById(R.id.check_start_time_nine)
        mCheckStartTimeTen = findViewById(R.id.check_start_time_ten)
        mCheckStartTimeElevenAfter = findViewById(R.id.check_start_time_eleven_after)
        // The list is replaced, not appended to, so a second call to init() does not leave
        // duplicate checkboxes in it.
        mStartTimeList = mutableListOf()
        mStartTimeList.add(mCheckStartTimeSixBefore)
        mStartTimeList.add(mCheckStartTimeSeven)
        mStartTimeList.add(mCheckStartTimeEight)
        mStartTimeList.add(mCheckStartTimeNine)
        mStartTimeList.add(mCheckStartTimeTen)
        mStartTimeList.add(mCheckStartTimeElevenAfter)

        // その他オプション
        mLinearOtherOption = findViewById(R.id.linear_other_option)
        mLinearOtherOption.setOnClickListener(this)

        mCheckOptionLunch = findViewById(R.id.check_option_lunch)
        mCheckOptionTwoSumSecurity = findViewById(R.id.check_option_two_sum_security)
        mCheckOptionCaddy = findViewById(R.id.check_option_caddy)
        mCheckOptionCompe = findViewById(R.id.check_option_compe)
        mCheckOptionOpenCompe = findViewById(R.id.check_option_open_compe)
        mCheckOptionHotel = findViewById(R.id.check_option_hotel)
        mCheckOptionCoupon = findViewById(R.id.check_option_coupon)
        mCheckOptionPoint = findViewById(R.id.check_option_point)
        mCheckOptionTwoSumAble = findViewById(R.id.check_option_two_sum_able)
        mCheckOptionTwoBackAddFee = findViewById(R.id.check_option_two_back_add_fee)
        mCheckOptionThreeBackAddFee = findViewById(R.id.check_option_three_back_add_fee)
        mCheckOptionCart = findViewById(R.id.check_option_cart)
        mCheckOptionHalf = findViewById(R.id.check_option_half)
        mCheckOptionSpa = findViewById(R.id.check_option_spa)
        mCheckOptionPracticeArea = findViewById(R.id.check_option_practice_area)
        mCheckOptionAddRoundFree = findViewById(R.id.check_option_add_round_free)
        mCheckOptionThrough = findViewById(R.id.check_option_through)

        // Options are added in this order, not the order the fields are declared. Code that reads
        // the list by position sees this order.
        mOptionList = mutableListOf()
        mOptionList.add(mCheckOptionLunch)
        mOptionList.add(mCheckOptionTwoSumSecurity)
        mOptionList.add(mCheckOptionTwoBackAddFee)
        mOptionList.add(mCheckOptionThreeBackAddFee)
        mOptionList.add(mCheckOptionTwoSumAble)
        mOptionList.add(mCheckOptionAddRoundFree)
        mOptionList.add(mCheckOptionCart)
        mOptionList.add(mCheckOptionHotel)
        mOptionList.add(mCheckOptionCaddy)
        mOptionList.add(mCheckOptionCompe)
        mOptionList.add(mCheckOptionOpenCompe)
        mOptionList.add(mCheckOptionHalf)
        mOptionList.add(mCheckOptionThrough)
        mOptionList.add(mCheckOptionPoint)
        mOptionList.add(mCheckOptionCoupon)
        mOptionList.add(mCheckOptionSpa)
        mOptionList.add(mCheckOptionPracticeArea)

        // 除外オプション
        mCheckExcludeOptionHalf = findViewById(R.id.check_exclude_option_half)
        mCheckExcludeOptionJunior = findViewById(R.id.check_exclude_option_junior)
        mCheckExcludeOptionLadies = findViewById(R.id.check_exclude_option_ladies)
        mCheckExcludeOptionCompe = findViewById(R.id.check_exclude_option_compe)
        mCheckExcludeOptionLesson = findViewById(R.id.check_exclude_option_lesson)
        mCheckExcludeOptionCaddy = findViewById(R.id.check_exclude_option_caddy)
        mCheckExcludeOptionHotel = findViewById(R.id.check_exclude_option_hotel)
        mCheckExcludeOptionOpenCompe = findViewById(R.id.check_exclude_option_open_compe)
        // Replaced for the same reason as mStartTimeList.
        mExcludeOptionList = mutableListOf()
        mExcludeOptionList.add(mCheckExcludeOptionHalf)
        mExcludeOptionList.add(mCheckExcludeOptionJunior)
        mExcludeOptionList.add(mCheckExcludeOptionLadies)
        mExcludeOptionList.add(mCheckExcludeOptionCompe)
        mExcludeOptionList.add(mCheckExcludeOptionLesson)
        mExcludeOptionList.add(mCheckExcludeOptionCaddy)
        mExcludeOptionList.add(mCheckExcludeOptionHotel)
        mExcludeOptionList.add(mCheckExcludeOptionOpenCompe)

        // This checkbox, its layout and its text sit apart from mExcludeOptionList, so iterating
        // that list never touches them.
        mCheckExcludeOption = findViewById(R.id.check_exclude_option)
        mCheckExcludeOptionLayout = findViewById(R.id.check_exclude_option_layout)
        mCheckExcludeOptionText = findViewById(R.id.check_exclude_option_text)

        // 割引条件
        mCheckDiscountJustBefore = findViewById(R.id.check_discount_just_before)
        mCheckDiscountGain = findViewById(R.id.check_discount_gain)
        mCheckDiscountEarly = findViewById(R.id.check_discount_early)
        mCheckDiscountTermLimited = findViewById(R.id.check_discount_term_limited)
        // Replaced for the same reason as mStartTimeList.
        mDiscountList = mutableListOf()
        mDiscountList.add(mCheckDiscountJustBefore)
        mDiscountList.add(mCheckDiscountGain)
        mDiscountList.add(mCheckDiscountEarly)
        mDiscountList.add(mCheckDiscountTermLimited)

// Coupon toggle時のレイアウト設定
        mConditionsOfFeelingsForCouponLayout1 = findViewById(R.id.Conditions_for_coupon_layout_1)
        mConditionsOfFeelingsForCouponLayout2 = findViewById(R.id.Conditions_for_coupon_layout_2)

        mGroupNumNameForCoupon = findViewById(R.id.group_number_text_for_coupon)
        mGroupMinusButtonForCoupon = findViewById(R.id.group_minus_button_for_coupon)
        mGroupPlusButtonForCoupon = findViewById(R.id.group_plus_button_for_coupon)
        // The coupon-layout group buttons share onClick with the plain group buttons, so onClick
        // has to tell them apart by view.
        mGroupMinusButtonForCoupon.setOnClickListener(this)
        mGroupPlusButtonForCoupon.setOnClickListener(this)

        // 初期化処理
        if (mClubSearchDto == null) {
            // 検索条件インスタンス作成
            mClubSearchDto = ClubSearchDto()

            // 検索日付を翌日に設定する
            val calendar = DateUtil.truncateTime(Date())
            // The default play date is the day after today, never today.
            val tomorrow = JGFDateUtils.getNextDay(calendar)

            // 検索日付を表示
            mPlayDayName.text = JGFDateUtils.format(tomorrow, "M月d日")
            // The DTO gets the eight-digit year, month, day form, not the label text. Code that
            // parses searchDate expects that form.
            mClubSearchDto!!.searchDate = JGFDateUtils.format(tomorrow, "yyyyMMdd")
            // This is the only place here that sets a nonzero group count.
            mGroupNum = 1
        }
        // The comparison is null-safe, so a null mCouponCheck skips the block without throwing.
        if ("1" == mCouponCheck) {
            // The option is stored in the DTO by its display string from resources, so
            // optionNameList holds the same text the user sees, not a code.
            mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Coupon))
            // The checkbox state, label, typeface and colour are all set here by hand so the
            // preselected option looks the same as one the user ticked.
            mCheckOptionCoupon.setChecked(true)
            mCheckOptionCoupon.setText(R.string.Search_Condition_Option_Coupon_Check)
            mCheckOptionCoupon.setTypeface(Typeface.DEFAULT_BOLD)
            // The colour is resolved through the application context. ContextCompat picks the
            // right colour API for the running platform level.
            mCheckOptionCoupon.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.golf_01_white))
        }
        // Same handling as the coupon block: only "1" preselects, and the label text goes into
        // optionNameList.
        if ("1" == mPointCheck) {
            mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Point))
            mCheckOptionPoint.setChecked(true)
            mCheckOptionPoint.setText(R.string.Search_Condition_Option_Point_Check)
            mCheckOptionPoint.setTypeface(Typeface.DEFAULT_BOLD)
            mCheckOptionPoint.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.golf_01_white))
        }
        // This runs once, after both blocks, so insertOption sees the coupon and point entries
        // together. When neither flag is "1", nothing is inserted.
        if ("1" == mCouponCheck || "1" == mPointCheck) {
            insertOption()
        }
    }
}
