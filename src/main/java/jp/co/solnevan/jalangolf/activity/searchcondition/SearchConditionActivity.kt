package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryNewDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto
import jp.co.solnevan.jalangolf.ws.task.MasterVersionRequestTask
import kotlinx.coroutines.Job

// Screen where the user sets the club search conditions. It keeps the constants and the view,
// state and data fields used for those conditions.
class SearchConditionActivity : AbstractActionEntryActivity()
	, View.OnClickListener
	, EnumMasterDao.Callbacks
	, SearchManager.OnDismissListener
	, WeekCalendarPagerAdapter.OnItemClickListener
	, WeekCalendarForCouponPagerAdapter.OnItemClickListener
	, WeekCalendarForCouponPagerAdapter.SearchDateInterface
	, View.OnTouchListener {

	/***********************************************************
	 *
	 * フィールド
	 *
	 **********************************************************/

	companion object {

		/**
		 * Changing any of these key strings changes every lookup that uses it. Values written
		 * under the old text are not found under the new one.
		 */
		private const val KEY_CLUB_SEARCH_DTO_BYTES = "KEY_CLUB_SEARCH_DTO_BYTES"
		private const val SAVE_SEARCH_CONDITION = "SearchCondition"
		private const val SAVE_CONDITION_INFO = "ConditionInfo"
		private const val ENUMMASTER_VERSION = "enumMaster"
		private const val AREA_VERSION = "area"
		private const val HIGHWAY_VERSION = "highway"
		private const val PUSH_CONDITIONS_MAP = "11"
		private const val MAX_SEQUENCY = "10_OVER"
		/**
		 * Held as a String, not a number. Compare it with other prices only after converting: as
		 * text "5000" sorts after "10000".
		 */
		private const val MINIMUM_PRICE_LOWEST = "5000"
		/**
		 * As a date pattern this gives a four-digit year, two-digit month and two-digit day with
		 * no separators. The result is always eight characters, so such strings sort in date order
		 * as plain text.
		 */
		private const val DATE_FORMAT = "yyyyMMdd"
		/**
		 * Exact Japanese labels. Any comparison against them is character for character, so a
		 * change in spelling or in full-width/half-width form stops matching.
		 */
		private const val PRACTICE = "練習場あり"
		private const val SPA = "温泉あり"
	}

	// Every lateinit field must be assigned before it is first read. Reading one earlier throws
	// UninitializedPropertyAccessException, so the views have to be bound before any code uses
	// them.
	private lateinit var mRelativeProgress: RelativeLayout
	private lateinit var mSearchConditionLayout: View
	private lateinit var mAreaLinearLayout: LinearLayout
	private lateinit var mAreaUnderLineLinearLayout: LinearLayout
	private lateinit var mHighwayLinearLayout: LinearLayout
	private lateinit var mHighwayLineLinearLayout: LinearLayout
	private lateinit var mIcDistanceLinearLayout: LinearLayout
	private lateinit var mIcDistanceUnderLineLinearLayout: LinearLayout
	private lateinit var mConditionGroupLinearLayout: LinearLayout // 検索条件グループのLinearLayoutレイアウト
	private lateinit var mCheckOptionCoupon: CheckBox // 会員制クーポンのありCheckBox
	private lateinit var mCheckOptionCart: CheckBox // カートのありCheckBox
	private lateinit var mCheckOptionCaddy: CheckBox // キャディのありCheckBox
	private lateinit var mCheckOptionPoint: CheckBox // ポイントのありCheckBox
	private lateinit var mCheckOptionCompe: CheckBox // コンペのありCheckBox
	private lateinit var mCheckOptionHalf: CheckBox // ハーフのありCheckBox
	private lateinit var mCheckOptionThrough: CheckBox // スルーのありCheckBox
	private lateinit var mCheckOptionLunch: CheckBox // ランチ付きのありCheckBox
	private lateinit var mCheckOptionHotel: CheckBox // ホテル予約のありCheckBox
	private lateinit var mCheckOptionTwoSumSecurity: CheckBox // ツーサム保証のありCheckBox
	private lateinit var mCheckOptionTwoSumAble: CheckBox // ツーサム可のありCheckBox
	private lateinit var mCheckOptionOpenCompe: CheckBox // オープンコンペのありCheckBox
	private lateinit var mCheckOptionThreeBackAddFee: CheckBox // ３バック追加料金のありCheckBox
	private lateinit var mCheckOptionTwoBackAddFee: CheckBox // ２バック追加料金のありCheckBox
	private lateinit var mCheckDiscountEarly: CheckBox // 早割CheckBox
	private lateinit var mCheckDiscountJustBefore: CheckBox // 直前割CheckBox
	private lateinit var mCheckDiscountTermLimited: CheckBox // 期間限定割CheckBox
	private lateinit var mCheckDiscountGain: CheckBox // プラン獲得割CheckBox
	private lateinit var mCheckOptionAddRoundFree: CheckBox // 追加ラウンドフリーのありCheckBox
	private lateinit var mCheckOptionSpa: CheckBox // 温泉ありCheckBox
	private lateinit var mCheckOptionPracticeArea: CheckBox // 練習場ありCheckBox
	private lateinit var mExcludesLinearLayoutBase: LinearLayout
	private lateinit var mCheckExcludeOption: CheckBox // あり
	private lateinit var mCheckExcludeOptionCompe: CheckBox // コンペ
	private lateinit var mCheckExcludeOptionCaddy: CheckBox // キャディ
	private lateinit var mCheckExcludeOptionOpenCompe: CheckBox // オープンコンペ
	private lateinit var mCheckExcludeOptionLesson: CheckBox// ゴルフレッスン
	private lateinit var mCheckExcludeOptionHalf: CheckBox // ハーフ
	private lateinit var mCheckExcludeOptionHotel: CheckBox // ホテル
	private lateinit var mCheckExcludeOptionLayout: RelativeLayout
	private lateinit var mCheckExcludeOptionText: TextView
	private lateinit var mCheckExcludeOptionJunior: CheckBox // ジュニア
	private lateinit var mCheckExcludeOptionLadies: CheckBox // レディース
	private lateinit var mStartTimeLinearLayoutBase: LinearLayout
	private lateinit var mPlayDateLinearLayoutBase: LinearLayout
	private lateinit var mCategoryLinearLayoutBase: LinearLayout
	private lateinit var mCategoryLinearLayout: LinearLayout
	private lateinit var mHighwayLinearLayoutBase: LinearLayout
	private lateinit var mIcDistanceLinearLayoutBase: LinearLayout
	private lateinit var mCheckStartTimeSixBefore: CheckBox
	private lateinit var mCheckStartTimeSeven: CheckBox
	private lateinit var mCheckStartTimeEight: CheckBox
	private lateinit var mCheckStartTimeNine: CheckBox
	private lateinit var mCheckStartTimeTen: CheckBox
	private lateinit var mCheckStartTimeElevenAfter: CheckBox
	private lateinit var mSettingSearchCondition: TextView
	private lateinit var mSearchConditionOk: TextView
	private lateinit var mPlayDayName: TextView
	private lateinit var mAreaName: TextView
	private lateinit var mPlayFeeName: TextView
	private lateinit var mDistanceName: TextView
	private lateinit var mHighwayName: TextView
	private lateinit var mLinearOtherOption: LinearLayout
	private lateinit var mLinearPlayDate: LinearLayout
	private lateinit var mPlayFeeLinearLayout: LinearLayout
	private lateinit var mPlayDayArrow: ImageView
	private lateinit var mCouponCheck: String // 会員制クーポン のチェックの有無
	private lateinit var mRefererCode: String // 呼び出し元Path取得用
	// False by default. It reads as "not opened via ClubListActivity" until set otherwise.
	private var mIsViaClubListActivity = false // ClubListActivityからの呼び出しかどうかのチェック
	private lateinit var mSearchHistoryDao: SearchHistoryDao //希望の条件保存用
	private lateinit var mSearchHistoryNewDao: SearchHistoryNewDao

	// Null until a thread is assigned, so every use needs a null check.
	private var mThread: Thread? = null

	// Created by the default constructor when the activity object is built, so it is never null.
	// Being a var, it can be replaced as a whole.
	private var mClubSearchDto = ClubSearchDto() // 検索条件のデータフィールド(ClubSearchDto)
	// Same as above: never null, and it can be swapped for another instance.
	private var mClubSearchHistoryDto = ClubSearchHistoryDto() // 履歴用の検索条件のデータフィールド(ClubSearchHistoryDto)
	private var mConditionInfoDto = ConditionInfoDto()
	// Starts true, so the progress bar shows until something sets this to false.
	private var mShowProgressBar = true
	// Starts empty and accepts null entries, so code that walks it must skip nulls.
	private var mStartTimeList: MutableList<CheckBox?> = mutableListOf() // ラウンド時間変数定義

	private lateinit var mStartTimeNameStr: String

	// Starts at 0 until a count is set.
	private var mGroupNum = 0 // 何人から変数宣言
	private var mWeek = 0 // 1ヶ月分のカレンダーの月末の空白分を判断する変数
	// Starts empty and may hold nulls, like the start-time list.
	private var mOptionList: MutableList<CheckBox?> = mutableListOf() // オプション

	private lateinit var mConditionsOfFeelingsLayout: LinearLayout //優先的に検索したい条件Layout
	private lateinit var mConditionsOfFeelingsForCouponLayout1: LinearLayout//特記希望1
	private lateinit var mConditionsOfFeelingsForCouponLayout2: LinearLayout //特記希望2

	// Starts empty and may hold nulls, like the option list.
	private var mExcludeOptionList: MutableList<CheckBox?> = mutableListOf()

	private lateinit var mOptionName: String

	// Starts empty and may hold nulls, like the option list.
	private var mDiscountList: MutableList<CheckBox?> = mutableListOf() // 料金の絞り込み
	private lateinit var mPointCheck: String // ポイントの絞り込み
	private var mRCouponCheck = false // Rクーポンのチェック有無

	private lateinit var mSequency: String

	private lateinit var mWeekCalendarPagerAdapter: WeekCalendarPagerAdapter // 利用日のアダプター

	private lateinit var mWeekCalendarForCouponPagerAdapter: WeekCalendarForCouponPagerAdapter // 利用日のアダプター(会員制クーポン)

	private lateinit var mCalendarViewPager: RecyclerView // カレンダー表示バーチカルView
	private lateinit var mCalendarLayout: LinearLayout
	private lateinit var mGroupLayout: LinearLayout // 人数を表示するLayout
	private lateinit var masterVersionRequestTask: MasterVersionRequestTask
	private lateinit var originalArea: ArrayList<String>
	private lateinit var originalAreaNameList: ArrayList<String>
	private lateinit var originalPrefecture: ArrayList<String>
	private lateinit var originalPrefectureNameList: ArrayList<String>
	private lateinit var originalMoveTime: String
	private lateinit var originalMoveTimeDescription: String
	// False by default, so no move time counts as set until this is changed.
	private var originalIsMoveTime: Boolean = false // 優先移動時間が設定されてるか
	// Reading this before it is assigned throws. Use ::masterVersionRequestJob.isInitialized to
	// test it first, for example before cancelling.
	private lateinit var masterVersionRequestJob: Job
	// False until set, so the area selection counts as not all checked.
	private var mAllAreaCheck: Boolean = false // エリア全選択チェック判断用パラメータ
	private var mClubListCheck: Boolean = false // クラブリストチェック判断用パラメータ

	private lateinit var mFromActionName: String
	private lateinit var mPageName: String
	private lateinit var mExcludeOptionName: String

	private lateinit var mCouponId: String
	private lateinit var mConductorWire: String

	private lateinit var mCalendarViewPagerForCoupon: RecyclerView // カレンダー表示バーチカルView(クーポン)
	private lateinit var mCalendarLayoutForCoupon: LinearLayout

	private lateinit var mGroupMinusButton: RelativeLayout //人数はひとつマイナス
	private lateinit var mGroupPlusButton: RelativeLayout // 人数はひとつプラス
	private lateinit var mGroupNumName: TextView// 人数選択用のテキスト
	private lateinit var mGroupMinusButtonForCoupon: RelativeLayout //人数はひとつマイナス(クーポン)
	private lateinit var mGroupPlusButtonForCoupon: RelativeLayout// 人数はひとつプラス(クーポン)
	private lateinit var mGroupNumNameForCoupon: TextView// 人数選択用のテキスト(クーポン)
	private lateinit var mSearchMap: TextView //地図表示ボタン
	private lateinit var resultLauncher: ActivityResultLauncher<Intent>

}
