/*
 * Lets the user edit a golf club search condition held in a ClubSearchDto, then either hands it
 * back to the caller or opens the club list with it. onCreate builds the working DTO from saved
 * state, intent extras, or a fresh default plus the newest search-history row, and adjusts it when
 * a ConditionInfoDto arrives. It then finds the views in init and chooses the toolbar and visible
 * sections from the caller's action name. Every edit from the checkboxes, the group counter, the
 * calendars or the sub-screens opened through resultLauncher is written into mClubSearchDto and
 * stored at once with SearchHistoryDao.insert. onResume reloads the condition from that history
 * while keeping the sort, club, plan, favourite and feature fields. Input stays blocked behind the
 * progress overlay until the master version request ends and either onFinishTask or the
 * EnumMasterDao endSignal callback hides it.
 */
package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calvizo.core.util.DateUtil
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil
import calvizo.core.util.ToastUtil
import com.adobe.marketing.mobile.MobileCore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryNewDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto
import jp.co.solnevan.jalangolf.fragment.searchcondition.OptionMapUtil
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils
import jp.co.solnevan.jalangolf.util.CalendarUtils
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.PlayDateUtils
import jp.co.solnevan.jalangolf.ws.dto.response.MasterVersionWsResponseDto
import jp.co.solnevan.jalangolf.ws.task.MasterVersionRequestTask
import kotlin.math.ceil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

// Screen where the user sets the club search conditions. It keeps the constants and the view,
// state and data fields used for those conditions.
/**
 * Search-condition screen. All taps arrive in onClick, which matches the tapped view by identity
 * and keeps mClubSearchDto and the checkbox labels in step.
 *
 * Search condition screen. This one activity is the listener for clicks, touches, both
 * week-calendar adapters and the enum master callbacks, so all those events arrive here.
 *
 * 検索条件の部分変更をする画面
 *
 * 検索条件画面Activity
 *
 * Search condition screen. Fills the search condition's option, start time and
 * discount values from the checked boxes and stores the condition through the
 * search history DAO.
 *
 * ‰∫àÁ¥ÑÂÖ•„ÇåÊù°‰ª∂Áîª‰Ωú
 *
 * 検索条件を設定するActivity
 *
 * The activity is its own click, touch, search-dismiss, enum-master and week-calendar listener, so
 * all of those callbacks arrive in this class.
 *
 * Search-condition screen. It registers itself as the click, touch, dismiss, calendar-item and
 * search-date listener for its views and adapters, and as the EnumMasterDao callback target.
 */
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
		 * Extra key for the marshalled ClubSearchDto bytes that dayLinkOnClick sends to the date
		 * picker. That method writes the same text as a literal instead of using this constant, so
		 * a rename has to change both places.
		 */
		private const val KEY_CLUB_SEARCH_DTO_BYTES = "KEY_CLUB_SEARCH_DTO_BYTES"
		/**
		 * Bundle key for the working DTO. onSaveInstanceState, onCreate and onRestoreInstanceState
		 * each spell this key as a literal, so all of them must stay in step with this value.
		 */
		private const val SAVE_SEARCH_CONDITION = "SearchCondition"
		/**
		 * Bundle key for the ConditionInfoDto. It is written and read as a literal in the same
		 * three lifecycle methods as the search condition key.
		 */
		private const val SAVE_CONDITION_INFO = "ConditionInfo"
		/**
		 * Name that onFinishTask looks for in the master version list to pick the version passed
		 * as the first EnumMasterDao version argument. The comparison there uses its own literal.
		 */
		private const val ENUMMASTER_VERSION = "enumMaster"
		/**
		 * Master version list name whose version becomes the area version for EnumMasterDao.
		 */
		private const val AREA_VERSION = "area"
		/**
		 * Master version list name whose version becomes the highway version for EnumMasterDao.
		 */
		private const val HIGHWAY_VERSION = "highway"
		/**
		 * Value of the "btn" extra (mConductorWire) for which onCreate shows the map button. Any
		 * other value, or a missing extra, hides the button.
		 */
		private const val PUSH_CONDITIONS_MAP = "11"
		/**
		 * Sequency value used for ten or more groups. onCreate writes it when playGroupLimited
		 * parses to 10 or more, setTextToSequency reads it back as 10, and updateGroup writes it
		 * again whenever mGroupNum is 10.
		 */
		private const val MAX_SEQUENCY = "10_OVER"
		/**
		 * Minimum price that the ConditionInfoDto rounding in onCreate leaves unchanged. Every
		 * other numeric price from 5001 up is moved up to the next bucket.
		 */
		private const val MINIMUM_PRICE_LOWEST = "5000"
		/**
		 * Eight-digit year, month and day pattern. It is used for searchDate and the coupon term
		 * dates, and inline literals with the same pattern appear throughout the class.
		 */
		private const val DATE_FORMAT = "yyyyMMdd"
		/**
		 * Option label that defaultCheckedSelectedOption skips when the caller's action name is
		 * "10". That method compares against the same text as a literal.
		 */
		private const val PRACTICE = "練習場あり"
		/**
		 * Second option label skipped in defaultCheckedSelectedOption for action name "10",
		 * compared there by literal text.
		 */
		private const val SPA = "温泉あり"
		/**
		 * These six action names are the full set for which isSearchConditionChanged returns true.
		 * That result switches onCreate into the reduced layout and picks the tracking call made
		 * in onResume.
		 */
		const val SOURCE_ACTION_OPTION_ENTRY_1 : String = "6"
		const val SOURCE_ACTION_OPTION_ENTRY_2 : String = "10"
		/**
		 * This is the one action name isSearchConditionFromCoupon accepts. It selects the coupon
		 * calendar, hides the coupon option box and keeps the play-date row unclickable.
		 */
		const val SOURCE_ACTION_OPTION_ENTRY_3 : String = "14"
		const val SOURCE_ACTION_OPTION_ENTRY_4 : String = "18"
		const val SOURCE_ACTION_OPTION_ENTRY_5 : String = "19"
		const val SOURCE_ACTION_OPTION_ENTRY_6 : String = "20"
		/** LOG CLASS NAME  */
		private val TAG = SearchConditionActivity::class.java.simpleName
	}

	// Overlay shown while master data loads. showProgressBar registers this activity as its touch
	// listener, and onTouch returns true for it, so touches on it are consumed.
	private lateinit var mRelativeProgress: RelativeLayout
	// Made visible again by closeSearchBox about 200 ms after the search dialog is dismissed.
	private lateinit var mSearchConditionLayout: View
	/** エリア切替 */
	//  エリア：Linerlayout
	private lateinit var mAreaLinearLayout: LinearLayout
	//  エリア：アンダーライン：Linerlayout
	private lateinit var mAreaUnderLineLinearLayout: LinearLayout
	//  高速道路 ：Linerlayout
	private lateinit var mHighwayLinearLayout: LinearLayout
	// Always shown or hidden together with mHighwayLinearLayoutBase, by displayControlOfHighway
	// and setViewText.
	private lateinit var mHighwayLineLinearLayout: LinearLayout  //  高速道路：アンダーライン：Linerlayout
	// IC距離：Linerlayout
	private lateinit var mIcDistanceLinearLayout: LinearLayout
	//  IC距離：アンダーライン：Linerlayout
	private lateinit var mIcDistanceUnderLineLinearLayout: LinearLayout
	// Group-count row. changeLayout hides it for either of two flags and gives it a white
	// background in the reduced layout.
	private lateinit var mConditionGroupLinearLayout: LinearLayout // 検索条件グループのLinearLayoutレイアウト
	/** クーポンオプションのチェックボックス  */
	// クーポン
	private lateinit var mCheckOptionCoupon: CheckBox // 会員制クーポンのありCheckBox
	// カート
	private lateinit var mCheckOptionCart: CheckBox // カートのありCheckBox
	// キャディ付
	private lateinit var mCheckOptionCaddy: CheckBox // キャディのありCheckBox
	// ポイント
	private lateinit var mCheckOptionPoint: CheckBox // ポイントのありCheckBox
	// コンペ
	private lateinit var mCheckOptionCompe: CheckBox // コンペのありCheckBox
	// ハーフプレー
	private lateinit var mCheckOptionHalf: CheckBox // ハーフのありCheckBox
	// スルー
	private lateinit var mCheckOptionThrough: CheckBox // スルーのありCheckBox
	/**
	 * ‰∫àÁ¥ÑÊù°‰ª∂„Ç™„Éó„Ç∑„Éß„É≥
	 *
	 * One checkbox per plan option. These are all lateinit, so calling optionCheckStatus before
	 * they are assigned throws UninitializedPropertyAccessException.
	 */
	// 昼食付
	private lateinit var mCheckOptionLunch: CheckBox // ランチ付きのありCheckBox
	// ホテルプラン
	private lateinit var mCheckOptionHotel: CheckBox // ホテル予約のありCheckBox
	/**
	 * These must be assigned before setOptionToSearchCondition runs with any box checked, since
	 * comparing against an unassigned lateinit field throws.
	 */
	// 二人合計保証
	private lateinit var mCheckOptionTwoSumSecurity: CheckBox // ツーサム保証のありCheckBox
	// ２人OK
	private lateinit var mCheckOptionTwoSumAble: CheckBox // ツーサム可のありCheckBox
	// 公開コンペ
	private lateinit var mCheckOptionOpenCompe: CheckBox // オープンコンペのありCheckBox
	// ３バック追加料無
	private lateinit var mCheckOptionThreeBackAddFee: CheckBox // ３バック追加料金のありCheckBox
	// ２バック追加料無
	private lateinit var mCheckOptionTwoBackAddFee: CheckBox // ２バック追加料金のありCheckBox
	// setDiscountToSearchCondition writes code "1" for this box, and discountCheckStatus looks for
	// the same code.
	private lateinit var mCheckDiscountEarly: CheckBox // 早割CheckBox
	// 割引条件
	private lateinit var mCheckDiscountJustBefore: CheckBox // 直前割CheckBox
	// Written as discount code "24" and matched on that code when the labels are restored.
	private lateinit var mCheckDiscountTermLimited: CheckBox // 期間限定割CheckBox
	// Written as discount code "7" and matched on that code when the labels are restored.
	private lateinit var mCheckDiscountGain: CheckBox // プラン獲得割CheckBox
	// 追加ラウンド無料
	private lateinit var mCheckOptionAddRoundFree: CheckBox // 追加ラウンドフリーのありCheckBox
	// スパ
	private lateinit var mCheckOptionSpa: CheckBox // 温泉ありCheckBox
	// 練習場
	private lateinit var mCheckOptionPracticeArea: CheckBox // 練習場ありCheckBox
	//  除外オプション：Linerlayout
	private lateinit var mExcludesLinearLayoutBase: LinearLayout
//画面構成担当
	/**
	 * Master box for the exclude list. Its state is flipped in code when its row layout is tapped,
	 * and it is forced off whenever a single exclude box is unchecked.
	 *
	 * The exclude-option checkbox. optionCheckStatus never sets it; it only clears it when the
	 * hotel, caddy, compe, open compe or half option is selected.
	 */
	private lateinit var mCheckExcludeOption: CheckBox // あり
	/** コンペ */
	private lateinit var mCheckExcludeOptionCompe: CheckBox // コンペ
	/** キャディ付き */
	// キャディ付き
	private lateinit var mCheckExcludeOptionCaddy: CheckBox // キャディ
	/** オープンコンペ */
	private lateinit var mCheckExcludeOptionOpenCompe: CheckBox // オープンコンペ
	/** レッスン */
	// レッスン
	private lateinit var mCheckExcludeOptionLesson: CheckBox// ゴルフレッスン
	/** 除外オプション用 */
	/** ハーフ */
	// 除外オプション
	private lateinit var mCheckExcludeOptionHalf: CheckBox // ハーフ
	/** ホテル */
	private lateinit var mCheckExcludeOptionHotel: CheckBox // ホテル
	/** 上記を除くのチェックレイアウト */
	private lateinit var mCheckExcludeOptionLayout: RelativeLayout
	/** 除外条件の全チェック切替テキスト  */
	private lateinit var mCheckExcludeOptionText: TextView
	/** ジュニア */
	private lateinit var mCheckExcludeOptionJunior: CheckBox // ジュニア
	/** レディース */
	private lateinit var mCheckExcludeOptionLadies: CheckBox // レディース
	//  スタート時間：Linerlayout
	private lateinit var mStartTimeLinearLayoutBase: LinearLayout
	//  日付：Linerlayout
	private lateinit var mPlayDateLinearLayoutBase: LinearLayout
	//  オプション基準 ：Linerlayout
	private lateinit var mCategoryLinearLayoutBase: LinearLayout
	// The category row. Its click listener is set in init, but onClick has no branch for it, so
	// the tap target is mLinearOtherOption.
	private lateinit var mCategoryLinearLayout: LinearLayout // オプション：Linerlayout
	//  高速道路基準 ：Linerlayout
	private lateinit var mHighwayLinearLayoutBase: LinearLayout
	//IC距離基準：Linerlayout
	private lateinit var mIcDistanceLinearLayoutBase: LinearLayout
	// ▲▲ ミニマップ ▲▲
	// スタート時間
	private lateinit var mCheckStartTimeSixBefore: CheckBox
	// The remaining start-time boxes map to codes "7" through "11" in
	// setStartTimeToSearchCondition, in field order.
	private lateinit var mCheckStartTimeSeven: CheckBox
	private lateinit var mCheckStartTimeEight: CheckBox
	private lateinit var mCheckStartTimeNine: CheckBox
	private lateinit var mCheckStartTimeTen: CheckBox
	private lateinit var mCheckStartTimeElevenAfter: CheckBox
	// Finishes with RESULT_OK and the DTO under the "resultFromSearchCondition" key. This is a
	// different key from the canonical class name used by the OK button.
	private lateinit var mSettingSearchCondition: TextView
	// The OK button. Its action depends on mFromActionName and mClubListCheck; see
	// searchConditionOkOnClick.
	private lateinit var mSearchConditionOk: TextView
	// Shows the play date. Either init or setTextToPlayDay fills it, and the coupon flow hides it.
	private lateinit var mPlayDayName: TextView
	/**エリア   */
	private lateinit var mAreaName: TextView
	/** 金額 条件テキスト  */
	private lateinit var mPlayFeeName: TextView
	// 距離
	private lateinit var mDistanceName: TextView
	// ▼▼ ミニマップ ▼▼
	private lateinit var mHighwayName: TextView
	// その他オプション
	private lateinit var mLinearOtherOption: LinearLayout
	// Opens the date picker. In the coupon flow onCreate removes its listener, and setListener
	// does not register it again.
	private lateinit var mLinearPlayDate: LinearLayout
	// Opens FeePickerActivity through resultLauncher. The picked fee comes back in the returned
	// DTO.
	private lateinit var mPlayFeeLinearLayout: LinearLayout
	/**Start Date  */
	private lateinit var mPlayDayArrow: ImageView
	/**
	 * Only the exact string "1" preselects the coupon option in init(); null or any other value
	 * leaves it unchecked. It must be set before init() runs.
	 */
	// 会員制クーポン のチェックの有無
	private var mCouponCheck: String? = null
	// 呼び出し元Path取得用
	private var mRefererCode: String? = null
	// False by default. It reads as "not opened via ClubListActivity" until set otherwise.
	// ClubListActivityからの呼び出しかどうかのチェック
	private var mIsViaClubListActivity: Boolean = false
	//検索履歴ストレージクラス
	/** 検索条件履歴Dao  */
	private lateinit var mSearchHistoryDao: SearchHistoryDao //希望の条件保存用
	private lateinit var mSearchHistoryNewDao: SearchHistoryNewDao

	// Null until a thread is assigned, so every use needs a null check.
	// 検索条件画面の再表示用スレッド
	private var mThread: Thread? = null

	// Created by the default constructor when the activity object is built. Reading it back from a
	// Bundle can leave it null.
	// Being a var, it can be replaced as a whole.
	// 検索条件のDTO
	/**
	 * The condition being edited on this screen. It is the extra sent to the fee picker and the
	 * result returned to the caller.
	 */
	// Working copy of the conditions. setDefaultSearchConditionFromHistory overwrites it from
	// mClubSearchHistoryDto.
	// ///////////////////////////////////////////////////////////////////////////
	//
	// インスタンス変数
	//
	// ///////////////////////////////////////////////////////////////////////////
	/** 変更されたClubSearchDto  */
	/**
	 * The DTO starts non-null, and the methods here rely on that through `!!`.
	 *
	 * Every use asserts non-null with !!, so this must never be set to null.
	 *
	 * ‰∫àÁ¥ÑÊù°‰ª∂Ê§úÁ¥¢
	 */
	// 検索条件のデータフィールド(ClubSearchDto)
	// 検索条件DTO
	private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()
	// Same as above: it can be swapped for another instance, or for null when read from a Bundle.
	// 履歴用の検索条件のデータフィールド(ClubSearchHistoryDto)
	private var mClubSearchHistoryDto: ClubSearchHistoryDto? = ClubSearchHistoryDto()
	// Non-null only when the caller supplies the extra, or after restore. It drives the price and
	// group adjustments in onCreate and gives the term dates that setSearchPosition needs.
	private var mConditionInfoDto: ConditionInfoDto? = ConditionInfoDto()
	// Starts true, so the progress bar shows until something sets this to false.
	// 待機画面表示フラグ
	private var mShowProgressBar: Boolean = true
	// Starts empty; its entries are never null.
	/** スタート時間  */
	/** 開始時間のチェックボックスのリスト  */
	/**
	 * Which list a box is in decides the handling at the end of onClick. Start-time and discount
	 * boxes return early after updating their part of the condition. Option and exclude boxes
	 * clear their counterpart by label. A box that has a field but is in no list gets the label
	 * change and then falls through to insertOption.
	 */
	// ラウンド時間変数定義
	private var mStartTimeList: MutableList<CheckBox> = ArrayList()

	/** 開始時刻名  */
	private var mStartTimeNameStr: String? = null

	/** 組数 */
	/** グループ数  */
	/**
	 * Stays 0 unless the default branch in init() sets it to 1 or other code sets it.
	 */
	// 何人から変数宣言
	private var mGroupNum: Int = 0
	// 1ヶ月分のカレンダーの月末の空白分を判断する変数
	private var mWeek: Int = 0
	// Starts empty, like the start-time list.
	/** オプション  */
	/** オプションのチェックボックスのリスト  */
	/**
	 * Only boxes in this list are read when the search condition is built. A checked box left out
	 * of it is ignored, and an empty list yields empty option and name lists.
	 */
	// オプション
	private var mOptionList: MutableList<CheckBox> = ArrayList()

	// Hidden in init. changeLayout later shows or hides it depending on the layout flags.
	private lateinit var mConditionsOfFeelingsLayout: LinearLayout //優先的に検索したい条件Layout
	// The two coupon layouts are shown together, and only when changeLayout is called in reduced
	// mode with its coupon flag false.
	private lateinit var mConditionsOfFeelingsForCouponLayout1: LinearLayout//特記希望1
	private lateinit var mConditionsOfFeelingsForCouponLayout2: LinearLayout //特記希望2

	// Starts empty, like the option list.
	/** オプション除外  */
	/** 除外条件のチェックボックスのリスト  */
	private var mExcludeOptionList: MutableList<CheckBox> = ArrayList()

	/** オプション名  */
	private var mOptionName: String? = null

	// Starts empty, like the option list.
	/** 割引条件  */
	/**
	 * The list starts empty, so defaultCheckedDiscount does nothing until it is filled.
	 */
	// 料金の絞り込み
	private var mDiscountList: MutableList<CheckBox> = ArrayList()
	/**
	 * Same rule as mCouponCheck, for the point option.
	 */
	// ポイントの絞り込み
	private var mPointCheck: String? = null
	// Rクーポンのチェック有無
	private var mRCouponCheck: Boolean = false

	/** 検索条件に設定するグループ数  */
	private var mSequency: String? = null

	// A new adapter is created on every buildCalendar call, so no state carries over between
	// rebuilds.
	private lateinit var mWeekCalendarPagerAdapter: WeekCalendarPagerAdapter // 利用日のアダプター

	// Created inside setSearchPosition in every branch except the "after the term" case.
	// buildCalendarForCoupon checks isInitialized before detaching an old instance.
	private lateinit var mWeekCalendarForCouponPagerAdapter: WeekCalendarForCouponPagerAdapter // 利用日のアダプター(会員制クーポン)

	// RecyclerView for the normal week calendar. Tapping a day reads its LinearLayoutManager
	// position to keep the scroll offset.
	private lateinit var mCalendarViewPager: RecyclerView // カレンダー表示バーチカルView
	// buildCalendar shows this container and buildCalendarForCoupon hides it, so only one of the
	// two calendars is visible at a time.
	private lateinit var mCalendarLayout: LinearLayout
	// Hidden whenever the coupon layouts are shown, because the coupon layouts carry their own
	// group counter.
	private lateinit var mGroupLayout: LinearLayout // 人数を表示するLayout
	// Created fresh in onCreate. The coroutine launched there calls its doInBackground.
	private lateinit var masterVersionRequestTask: MasterVersionRequestTask
	// The original-area fields snapshot the first history row in onCreate when the DTO has a
	// featureId. onDestroy writes them back so that area or move-time edits made here do not
	// persist.
	private var originalArea: ArrayList<String>? = null
	private var originalAreaNameList: ArrayList<String>? = null
	private var originalPrefecture: ArrayList<String>? = null
	private var originalPrefectureNameList: ArrayList<String>? = null
	private var originalMoveTime: String? = null
	private var originalMoveTimeDescription: String? = null
	// Part of the onDestroy test: a true value alone is enough to trigger the restore, even when
	// both area lists are null.
	private var originalIsMoveTime: Boolean = false // 優先移動時間が設定されてるか
	// Only assigned in onCreate, so the isInitialized guard there is false on a newly created
	// instance.
	private lateinit var masterVersionRequestJob: Job
	// False until set, so the area selection counts as not all checked.
	// 全地域フラグ
	private var mAllAreaCheck: Boolean = false // エリア全選択チェック判断用パラメータ
	// Read from the "clubListCheck" extra. In the coupon flow it keeps the caller's date and
	// minimum price, picks the close icon, and makes OK return a result instead of opening the
	// club list.
	private var mClubListCheck: Boolean = false // クラブリストチェック判断用パラメータ

	// 直前画面からの遷移元アクション名
	/** 遷移元アクション名  */
	private var mFromActionName: String? = null
	// 直前画面のページ名
	private var mPageName: String? = null
	/** 除外条件名  */
	private var mExcludeOptionName: String? = null

	// クーポン一覧から渡されたクーポンID
	private var mCouponId: String? = null
	// Value of the "btn" extra. It is compared with "11" to decide whether the map button is
	// shown.
	private var mConductorWire: String? = null

	// RecyclerView for the coupon calendar. Its adapter is detached and rebuilt on every
	// buildCalendarForCoupon call.
	private lateinit var mCalendarViewPagerForCoupon: RecyclerView // カレンダー表示バーチカルView(クーポン)
	// Coupon calendar container, shown by buildCalendarForCoupon and hidden by buildCalendar.
	private lateinit var mCalendarLayoutForCoupon: LinearLayout

	// The minus and plus controls call groupMinusButtonOnClick and groupPlusButtonOnClick, which
	// keep mGroupNum between 1 and 10.
	private lateinit var mGroupMinusButton: RelativeLayout //人数はひとつマイナス
	private lateinit var mGroupPlusButton: RelativeLayout // 人数はひとつプラス
	/** グループ数名  */
	private lateinit var mGroupNumName: TextView// 人数選択用のテキスト
	// Coupon-layout counterparts of the group buttons. They run the same handlers and therefore
	// share mGroupNum.
	private lateinit var mGroupMinusButtonForCoupon: RelativeLayout //人数はひとつマイナス(クーポン)
	private lateinit var mGroupPlusButtonForCoupon: RelativeLayout// 人数はひとつプラス(クーポン)
	private lateinit var mGroupNumNameForCoupon: TextView// 人数選択用のテキスト(クーポン)
	// Map button. Its visibility comes from mConductorWire, and its tap opens the club list with
	// "isSearchMap" set to "1".
	private lateinit var mSearchMap: TextView //地図表示ボタン
	/** 次画面から帰って来た時の処理用ランチャー */
	private lateinit var resultLauncher: ActivityResultLauncher<Intent>
	/**
	 * ÁïôÂ≠êÈÅ∏Êäû„ÇØ„É©„Éñ
	 */
	private var mKeepClub: ClubSearchDto? = null


    // Order matters here. The DAO must exist before any history read, init must run before the
    // layout and progress calls touch views, and registerForActivityResult must be called during
    // creation because the Activity Result API requires registration before the activity is
    // started.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated first so that every later findViewById call can resolve its view.
        setContentView( R.layout.activity_searchcondition)

        // Created before the branches below because the new-DTO and feature paths read history
        // through it.
        mSearchHistoryDao = SearchHistoryDao(this)

        // After recreation only the DTO and ConditionInfo come back. Extras such as mCouponId,
        // mClubListCheck, mRCouponCheck and mConductorWire keep their field defaults in that case.
        if (savedInstanceState != null) {
            // Returns null when the key is absent. mFromActionName is then left null on this path.
            mClubSearchDto = BundleCompat.getParcelable(savedInstanceState, "SearchCondition", ClubSearchDto::class.java)
            mConditionInfoDto = BundleCompat.getParcelable(savedInstanceState, "ConditionInfo", ConditionInfoDto::class.java)
            if (mClubSearchDto != null) {
                mFromActionName = mClubSearchDto!!.fromActionName
            }
        } else {
            // A fresh start takes everything from the launching intent. A missing bundle leaves
            // all these fields at their defaults.
            val extras = intent.extras
            if (extras != null) {
                // Each DTO extra is keyed by its class's canonical name, the same key
                // searchConditionOkOnClick and the sub-screens use.
                mClubSearchDto = BundleCompat.getParcelable(extras, ClubSearchDto::class.java.canonicalName, ClubSearchDto::class.java)
                mClubSearchHistoryDto = BundleCompat.getParcelable(extras, ClubSearchHistoryDto::class.java.canonicalName, ClubSearchHistoryDto::class.java)
                mConditionInfoDto = BundleCompat.getParcelable(extras, ConditionInfoDto::class.java.canonicalName, ConditionInfoDto::class.java)
                mPageName = extras.getString("pageName")
                mRefererCode = extras.getString("refererKey")
                this.mIsViaClubListActivity = extras.getBoolean("is_via_club_list_activity", false)
                mCouponCheck = extras.getString("couponCheck")
                mPointCheck = extras.getString("pointCheck")
                mConductorWire = extras.getString("btn")
                // Passing null as the default keeps mCouponId null when the extra is missing,
                // which skips the couponId extras in searchConditionOkOnClick.
                mCouponId = extras.getString("couponId", null)
                mClubListCheck = extras.getBoolean("clubListCheck")
                mRCouponCheck = extras.getBoolean("rCouponCheck")

            }
            // With no DTO from the caller, a new one is created, AreaPrefectureUtils.get fills it,
            // and only the move-time and location fields are taken from history.
            if (mClubSearchDto == null) {
                mClubSearchDto = ClubSearchDto()
                AreaPrefectureUtils.get(this, mClubSearchDto!!)

                //移動時間の情報のみ検索履歴から復元する
                val list = mSearchHistoryDao.findByAll()

                // Only the first row findByAll returns is used. With empty history, the move-time
                // fields stay as the new DTO created them.
                if (list.isNotEmpty()) {
                    val clubSearchHistoryDto = list[0]
                    mClubSearchDto!!.moveTime = clubSearchHistoryDto.moveTime
                    mClubSearchDto!!.moveTimeDescription = clubSearchHistoryDto.moveTimeDescription
                    mClubSearchDto!!.isMoveTime = clubSearchHistoryDto.isMoveTime
                    mClubSearchDto!!.latitude = clubSearchHistoryDto.latitude
                    mClubSearchDto!!.longitude = clubSearchHistoryDto.longitude
                }
            } else {
                // A caller-supplied DTO brings its own action name, which decides the layout
                // branch further down.
                mFromActionName = mClubSearchDto!!.fromActionName
            }

            // A ConditionInfoDto always forces action name "14", whatever the DTO carried, so the
            // coupon layout and coupon calendar follow.
            if (mConditionInfoDto != null) {
                mClubSearchDto!!.fromActionName = "14"
                mFromActionName = mClubSearchDto!!.fromActionName
                // With clubListCheck true, the caller's date and price are kept. Otherwise the
                // date is cleared, so setSearchPosition later picks a default inside the coupon
                // term.
                if (!mClubListCheck) {
                    mClubSearchDto!!.searchDate = null
                    // Commons Lang remove strips the thousands commas, so "7,500" becomes "7500",
                    // and a null fee stays null.
                    mClubSearchDto!!.minimumPrice = StringUtils.remove(mConditionInfoDto!!.lowestPlanFee, ",")
                    if (mClubSearchDto!!.minimumPrice != null) {
                        // Rounds the fee up to the next price bucket. Example: "7500" falls in
                        // 5001..8000 and becomes "8000", "10001" becomes "12000", and "3000"
                        // matches no range and stays "3000". A non-numeric value makes parseInt
                        // throw.
                        if ("5000" != mClubSearchDto!!.minimumPrice) {
                            val price = Integer.parseInt(mClubSearchDto!!.minimumPrice!!)
                            if (5001 <= price && price < 8001) {
                                mClubSearchDto!!.minimumPrice = "8000"
                            } else if (8001 <= price && price < 10001) {
                                mClubSearchDto!!.minimumPrice = "10000"
                            } else if (10001 <= price && price < 12001) {
                                mClubSearchDto!!.minimumPrice = "12000"
                            } else if (12001 <= price && price < 15001) {
                                mClubSearchDto!!.minimumPrice = "15000"
                            } else if (15001 <= price && price < 18001) {
                                mClubSearchDto!!.minimumPrice = "18000"
                            } else if (18001 <= price && price <= Integer.MAX_VALUE) {
                                mClubSearchDto!!.minimumPrice = "20000"
                            }
                        }
                    }
                }
                // Parsed as a Long. Example: "12" becomes "10_OVER" and "3" is copied as "3". A
                // non-numeric value throws NumberFormatException.
                if (mConditionInfoDto!!.playGroupLimited != null) {
                    if (10L <= java.lang.Long.parseLong(mConditionInfoDto!!.playGroupLimited!!)) {
                        mClubSearchDto!!.sequency = "10_OVER"
                    } else {
                        mClubSearchDto!!.sequency = mConditionInfoDto!!.playGroupLimited
                    }
                }
            }

            // A non-empty referer code copies area, price, sequency, start times, highway,
            // distance, options, excludes and discounts from mClubSearchHistoryDto. Only the code
            // "1" also copies the play date.
            if (StringUtil.isNotEmpty(mRefererCode)) {
                setDefaultSearchConditionFromHistory()
                if ("1" == mRefererCode) {
                    setDefaultPlayDateFromHistory()
                }
            }
        }

        // Runs after both the restore and the fresh-start paths. With no featureId, all history is
        // deleted here, before the DTO is stored again further down in onCreate.
        if (mClubSearchDto!!.featureId == null) {
            mSearchHistoryDao.deleteAllBySearchHistory()
        } else {
            val list = mSearchHistoryDao.findByAll()
            if (list.isNotEmpty()) {
                val clubSearchHistoryDto = list[0]

                // Each list is copied into a new ArrayList, so later edits to history rows do not
                // change the snapshot that onDestroy restores.
                originalArea = clubSearchHistoryDto.area?.let { ArrayList(it) }
                originalAreaNameList = clubSearchHistoryDto.areaNameList?.let { ArrayList(it) }
                originalPrefecture = clubSearchHistoryDto.prefecture?.let { ArrayList(it) }
                originalPrefectureNameList = clubSearchHistoryDto.prefectureNameList?.let { ArrayList(it) }
                originalMoveTime = clubSearchHistoryDto.moveTime
                originalMoveTimeDescription = clubSearchHistoryDto.moveTimeDescription
                originalIsMoveTime = clubSearchHistoryDto.isMoveTime
            }
        }

        mSearchHistoryNewDao = SearchHistoryNewDao(this)


        mSearchConditionOk = findViewById(R.id.search_condition_ok)
        mSearchConditionOk.setOnClickListener(this)
        mSearchMap = findViewById(R.id.search_map)
        mSearchMap.setOnClickListener(this)
        mSettingSearchCondition = findViewById(R.id.setting_search_condition)
        mSettingSearchCondition.setOnClickListener(this)
        mSearchConditionLayout = findViewById(R.id.search_condition_layout)

        (getSystemService(Context.SEARCH_SERVICE) as SearchManager).setOnDismissListener(this)
        // init must come before the layout branch below, which reads views such as mPlayDayName
        // and mCheckOptionCoupon.
        init()
        // Only the exact value "11" shows the map button.
        if ("11" == mConductorWire) {
            mSearchMap.visibility = View.VISIBLE
        } else {
            mSearchMap.visibility = View.GONE
        }

        // 検索条件変更判定
        if (isSearchConditionChanged()) {
            // ツールバーの設定
            if ("18" != mFromActionName && "20" != mFromActionName) {
                // Action names "18" and "20" get the plain title, and the other four
                // changed-condition names get the alternative title. The "14" and "10" branches
                // below may replace the toolbar again.
                setToolbar(R.id.tool_bar,R.string.Searchcondition_Good_Title_Label,R.drawable.ic_close)
            } else {
                setToolbar(R.id.tool_bar,R.string.Search_Condition_Title_Label,R.drawable.ic_close)
            }
            // 表示レイアウト切り替え
            var showClubPrefectureLayout = true
            // Every section starts visible. Each action-name branch below clears only the flags it
            // needs, and the flags then go positionally into changeLayout.
            var showClubNameLayout = true
            var showClubPlayDateLayout = true
            var showCourseLayout = true
            var showPlanLayout = true
            var showMinimumPriceLayout = true
            var showSequencyLayout = true
            var showOptionCouponLayout = true
            // An action name outside these cases keeps every flag true for the changeLayout call.
            when (mFromActionName) {
                "14" -> {
                    // In the coupon flow the date comes from the coupon calendar, so the date
                    // text, arrow, tap handler and ripple background are all removed.
                    mPlayDayName.visibility = View.GONE
                    mPlayDayArrow.visibility = View.GONE
                    mLinearPlayDate.setOnClickListener(null)
                    mLinearPlayDate.background = null
                    if (mClubListCheck) {
                        setToolbar(R.id.tool_bar,R.string.Search_Condition_Title_Label,R.drawable.ic_close)
                    } else {
                        setToolbar(R.id.tool_bar,R.string.Search_Condition_Title_Label,R.drawable.ic_back)
                    }
                    // Assigned while showClubPrefectureLayout is still true, because that flag is
                    // only cleared further down, so the coupon flag ends up true.
                    showOptionCouponLayout = showClubPrefectureLayout
                    mCheckOptionCoupon.isChecked = true
                    // Appends coupon code "50" and its label without checking for duplicates, then
                    // saves. A DTO that already holds the coupon therefore gets it twice.
                    insertOptionCoupon()
                    allConditionsCheckStatus(mClubSearchDto!!)
                    showClubPrefectureLayout = false
                    showClubNameLayout = false
                    showClubPlayDateLayout = false
                    showCourseLayout = false
                    showPlanLayout = false
                    showMinimumPriceLayout = false
                    showSequencyLayout = false
                }
                "18" -> {
                    // Inside this branch the comparison is always true, so the sequency flag is
                    // true and the coupon flag false.
                    showSequencyLayout = "18" == mFromActionName
                    allConditionsCheckStatus(mClubSearchDto!!)
                    showOptionCouponLayout = !showSequencyLayout
                    showClubPrefectureLayout = false
                    showClubPlayDateLayout = false
                    showCourseLayout = false
                    showMinimumPriceLayout = false
                }
                "19" -> {
                    // Here the action name is "19", so the comparison is false. That leaves the
                    // sequency flag false and the coupon flag true.
                    showSequencyLayout = "18" == mFromActionName
                    allConditionsCheckStatus(mClubSearchDto!!)
                    showOptionCouponLayout = !showSequencyLayout
                    showClubPrefectureLayout = false
                    showClubPlayDateLayout = false
                    showCourseLayout = false
                    showMinimumPriceLayout = false
                }
                "20", "6" -> {
                    // A club-name search hides only the prefecture flag. A feature search decides
                    // several flags from the special prefecture list and dates, and any other case
                    // clears most flags.
                    if (mClubSearchDto!!.clubName != null) {
                        showClubPrefectureLayout = false
                    } else if (mClubSearchDto!!.featureId != null) {
                        if (mClubSearchDto!!.specialPrefectureList != null && mClubSearchDto!!.specialPrefectureList!!.size == 1) {
                            showClubNameLayout = true
                            showMinimumPriceLayout = true
                        } else {
                            showClubNameLayout = false
                            showMinimumPriceLayout = false
                        }
                        // For a feature search with no start date, the prefecture flag follows
                        // whether an end date exists.
                        if (mClubSearchDto!!.startYmd == null) {
                            showClubPrefectureLayout = mClubSearchDto!!.endYmd != null
                        } else {
                            showClubPrefectureLayout = true
                        }
                        showClubPlayDateLayout = true
                        showCourseLayout = true
                        showPlanLayout = true
                    } else {
                        showClubPrefectureLayout = false
                        showClubNameLayout = false
                        showClubPlayDateLayout = false
                        showCourseLayout = false
                        showMinimumPriceLayout = false
                    }
                    allConditionsCheckStatus(mClubSearchDto!!)
                    showSequencyLayout = false
                }
                "10" -> {
                    // For action name "10", the course flag depends only on whether a featureId is
                    // present.
                    showCourseLayout = mClubSearchDto!!.featureId != null
                    allConditionsCheckStatus(mClubSearchDto!!)
                    showClubPrefectureLayout = false
                    showSequencyLayout = false
                }
            }

            // 切り替え
            changeLayout(false, showClubPrefectureLayout, showClubNameLayout, showClubPlayDateLayout, showCourseLayout, showPlanLayout, showMinimumPriceLayout, showSequencyLayout, showOptionCouponLayout)
        } else {
            // ツールバーの設定
            setToolbar(R.id.tool_bar,R.string.Search_Condition_Title_Label,R.drawable.ic_back)

            // 切り替え
            changeLayout(true, true, true, true, true, true, true, false, true)
        }

        // Shows the overlay and strips listeners until master data arrives. One of the hide calls
        // in onFinishTask, or endSignal, turns input back on.
        showProgressBar(true)

        // Cancels any job still running before a new request starts.
        if (this::masterVersionRequestJob.isInitialized) {
            masterVersionRequestJob.cancel() // 処理中のジョブは止める
        }

        // マスターバージョンを取得する
        masterVersionRequestTask = MasterVersionRequestTask(this)
        // Launched in lifecycleScope, so destroying the activity cancels it. onFinishTask runs
        // after doInBackground returns, inside the same coroutine.
        masterVersionRequestJob = lifecycleScope.launch {
            val response = masterVersionRequestTask.doInBackground()
            onFinishTask(response)
        }

        // Stores the built DTO so that onResume's findByAll reads this condition back.
        mSearchHistoryDao.insert(mClubSearchDto!!) // 検索履歴の登録(DB)

        // WindowInsets対応
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.search_condition_relative_layout)) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the root by the system bar insets so content is not drawn under the status or
            // navigation bars.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Captured once so that the result callback below can refer to this activity's fields.
        val activity = this
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (activity.isFinishing) return@registerForActivityResult
                // Every sub-screen launched through resultLauncher returns here: fee picker, area,
                // date, highway, distance and category.
                val intent = result.data
                if (result.resultCode == Activity.RESULT_OK && intent != null) {
                    // The returned DTO replaces the working one. It is only saved and relabelled
                    // when it is non-null.
                    activity.mClubSearchDto = intent.getParcelableExtra(ClubSearchDto::class.java.canonicalName)
                    if (activity.mClubSearchDto != null) {
                        activity.mSearchHistoryDao.insert(activity.mClubSearchDto!!) // 検索履歴の登録(DB)
                        activity.optionCheckStatus(activity.mClubSearchDto!!)
                    }
                    // エリアに変更があった場合
                    if (intent.hasExtra("changedAreaFlg") && intent.getStringExtra("changedAreaFlg") == "1") {
                        // When the area changed, the highway name is cleared and the user is told
                        // by a toast.
                        activity.mClubSearchDto!!.highwayName = null
                        ToastUtil.showToast(activity, "エリアを変更したため、高速道路の条件がクリアされました。")
                    }
                    // すべての地域エリアを選択する場合
                    activity.mAllAreaCheck = intent.hasExtra("allAreaCheck")
                }
            }

    }

    // Both DTOs are written before super, under the same keys that onCreate and
    // onRestoreInstanceState read.
    override fun onSaveInstanceState(outState: Bundle){
        outState.putParcelable("SearchCondition", mClubSearchDto)
        outState.putParcelable("ConditionInfo", mConditionInfoDto)
        super.onSaveInstanceState(outState)
    }

    // Runs after onCreate on recreation and reads the same two keys again, so the restored objects
    // replace whatever onCreate derived from them.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mClubSearchDto = BundleCompat.getParcelable(savedInstanceState, "SearchCondition", ClubSearchDto::class.java)
        mConditionInfoDto =
            BundleCompat.getParcelable(savedInstanceState, "ConditionInfo", ConditionInfoDto::class.java)
    }

    // Runs after every return from a sub-screen. It reloads the condition from history, refreshes
    // every checkbox and text, and makes a tracking call.
    override fun onResume() {
        super.onResume()
        // Outside the coupon flow, the fields that the history row does not carry are saved first
        // and put back after the reload.
        if (!isSearchConditionFromCoupon()) {
            // 並び順を保持
            var sort: String? = null
            if (mClubSearchDto != null) {
                if (!TextUtils.isEmpty(
                        mClubSearchDto!!.sort
                    )
                )
                    sort = mClubSearchDto!!.sort
            }
            // クラブ名を保持
            var oldClubName = ""
            // A blank or missing club name keeps the empty default, so the name is not restored.
            if (mClubSearchDto != null) {
                if (StringUtil.isNotBlank(mClubSearchDto!!.clubName))
                    oldClubName = mClubSearchDto!!.clubName
            }
            // プラン区分を保持
            var oldPlanKbn: String? = ""
            if (mClubSearchDto != null) {
                if (!TextUtils.isEmpty(
                        mClubSearchDto!!.planKbn)
                )
                    oldPlanKbn = mClubSearchDto!!.planKbn
            }
            // お気に入りクラブIDを保持
            var oldFavoriteClubIds: MutableList<String?> = ArrayList()
            // favoriteClubIds is read without a null check. Only a non-empty list is carried over.
            if (mClubSearchDto != null && mClubSearchDto!!.favoriteClubIds.size > 0) {
                oldFavoriteClubIds = mClubSearchDto!!.favoriteClubIds
            }
            // 特集の条件を保持
            var oldFeatureClubId: String? = null
            var specialPrefectureList: ArrayList<String>? = null
            var startYmd: String? = null
            var endYmd: String? = null
            var mode: String? = null
            var specialTitle: String? = null
            var specialBannerImage: String? = null
            // Feature fields are kept only when a featureId is present. Each field is restored
            // only if it was non-blank.
            if (mClubSearchDto != null && StringUtil.isNotBlank(mClubSearchDto!!.featureId)) {
                oldFeatureClubId = mClubSearchDto!!.featureId
                if (mClubSearchDto!!.specialPrefectureList != null)
                    specialPrefectureList = ArrayList(mClubSearchDto!!.specialPrefectureList)
                if (StringUtil.isNotBlank(mClubSearchDto!!.startYmd))
                    startYmd = mClubSearchDto!!.startYmd
                if (StringUtil.isNotBlank(mClubSearchDto!!.endYmd))
                    endYmd = mClubSearchDto!!.endYmd
                if (StringUtil.isNotBlank(mClubSearchDto!!.mode))
                    mode = mClubSearchDto!!.mode
                if (StringUtil.isNotBlank(mClubSearchDto!!.specialTitle))
                    specialTitle = mClubSearchDto!!.specialTitle
                if (StringUtil.isNotBlank(mClubSearchDto!!.specialBannerImage))
                    specialBannerImage = mClubSearchDto!!.specialBannerImage
            }

            //これはonResume時にDBから検索条件を取得
            val iterator: Iterator<ClubSearchDto> = mSearchHistoryDao.findByAll().iterator()
            // The first history row replaces the working DTO. With empty history the current DTO
            // is kept.
            if (iterator.hasNext()) {
                mClubSearchDto = iterator.next()
            }
            // 上で取得したclubSearchDtoのsortの値を設定
            if (!TextUtils.isEmpty(sort) && mClubSearchDto != null) {
                mClubSearchDto!!.sort = sort
            }
            // クラブ名を戻す
            if (StringUtil.isNotBlank(oldClubName) && mClubSearchDto != null) {
                mClubSearchDto!!.clubName = oldClubName
            }
            // プラン区分を戻す
            if (oldPlanKbn != null && !oldPlanKbn.isBlank() && mClubSearchDto != null) {
                mClubSearchDto!!.planKbn = oldPlanKbn
            }
            // お気に入りクラブIDを戻す
            if (oldFavoriteClubIds.size > 0 && mClubSearchDto != null) {
                mClubSearchDto!!.favoriteClubIds = oldFavoriteClubIds
            }
            // 特集の条件を戻す
            if (mClubSearchDto != null && StringUtil.isNotBlank(oldFeatureClubId)) {
                mClubSearchDto!!.featureId = oldFeatureClubId
                if (specialPrefectureList != null) {
                    // A new list is assigned before addAll, so the DTO does not share the saved
                    // copy.
                    mClubSearchDto!!.specialPrefectureList = ArrayList()
                    mClubSearchDto!!.specialPrefectureList.addAll(specialPrefectureList)
                }
                if (StringUtil.isNotBlank(startYmd))
                    mClubSearchDto!!.startYmd = startYmd
                if (StringUtil.isNotBlank(endYmd))
                    mClubSearchDto!!.endYmd = endYmd
                if (StringUtil.isNotBlank(mode))
                    mClubSearchDto!!.mode = mode
                if (StringUtil.isNotBlank(specialTitle))
                    mClubSearchDto!!.specialTitle = specialTitle
                if (StringUtil.isNotBlank(specialBannerImage))
                    mClubSearchDto!!.specialBannerImage = specialBannerImage
            }
        }

        // This second reload runs after the restore above. When both apply, the history row
        // replaces the restored fields as well.
        if (mRCouponCheck) {
            val iterator: Iterator<ClubSearchDto> = mSearchHistoryDao.findByAll().iterator()
            if (iterator.hasNext()) {
                mClubSearchDto = iterator.next()
            }
        }
        // チェックボタン制御
        allConditionsCheckStatus(mClubSearchDto!!)
        // テキストビュー制御
        setViewText(mClubSearchDto!!)
        // SiteCatalyst連携
        if (isSearchConditionChanged()) {
            // 詳細検索から検索条件変更画面へ遷移した場合
            if ("18" == mFromActionName) {
                // Each changed-condition source gets its own tracking call. Coupon tracking also
                // passes the previous page name.
                SiteCatalystWrapper.getInstance(application).trackMultipleDetailSearchCondition()

                // 詳細再検索から検索条件変更画面へ遷移した場合
            } else if ("19" == mFromActionName) {
                SiteCatalystWrapper.getInstance(application).trackMultipleDetailReSearchCondition()

                // クーポン検索条件画面から検索条件変更画面へ遷移した場合
            } else if ("14" == mFromActionName) {
                SiteCatalystWrapper.getInstance(application).trackSearchConditionFromCoupon(mPageName)

                // それ以外
            } else {
                SiteCatalystWrapper.getInstance(application).trackSearchConditionChange()
            }
        } else {
            SiteCatalystWrapper.getInstance(application).trackGA020()
        }
    }

    // Clears the dismiss-thread reference so a pending onDismiss thread stops at its identity
    // check. For feature searches it also writes the captured original area and move time back
    // into history.
    override fun onDestroy() {
        mThread = null
        // Calls the DAO's delete of checked history rows before any feature restore.
        mSearchHistoryDao.deleteCheckedBySearchHistory()
        // Only feature searches restore the snapshot. Deleting all rows and inserting the edited
        // first row leaves that one row in history.
        if(mClubSearchDto?.featureId != null) {
            val searchHistories: List<ClubSearchDto> = mSearchHistoryDao.findByAll()
            if (searchHistories.isNotEmpty()) {
                val firstHistory = searchHistories[0]
                // With both area snapshots null and the move-time flag false, nothing is restored.
                if (originalArea != null || originalPrefecture != null || originalIsMoveTime) {
                    firstHistory.area = originalArea
                    firstHistory.areaNameList = originalAreaNameList
                    firstHistory.prefecture = originalPrefecture
                    firstHistory.prefectureNameList = originalPrefectureNameList
                    firstHistory.moveTime = originalMoveTime
                    firstHistory.moveTimeDescription = originalMoveTimeDescription
                    firstHistory.isMoveTime = originalIsMoveTime

                    mSearchHistoryDao.deleteAllBySearchHistory()
                    mSearchHistoryDao.insert(firstHistory)
                }

            }
        }
        super.onDestroy()
    }

	// Nothing responds while the overlay is up. Views are matched by identity, so each branch
	// belongs to exactly one field.
	override fun onClick(view: View) {
		if (mShowProgressBar == true) return

		if (view === mSearchConditionOk) {
			searchConditionOkOnClick()
		} else if (view === mAreaLinearLayout) {
			areaLinkOnClick()
		} else if (view === mLinearPlayDate) {
			dayLinkOnClick()
		} else if (view === mPlayFeeLinearLayout) {
            resultLauncher.launch(Intent(this, FeePickerActivity::class.java).apply {
                putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
            })
		} else if (view === mGroupMinusButton) {
			groupMinusButtonOnClick()
		} else if (view === mGroupPlusButton) {
			groupPlusButtonOnClick()
		} else if (view === mHighwayLinearLayout) {
			highwayLinkOnClick()
		} else if (view === mIcDistanceLinearLayout) {
			distanceLinkOnClick()
		} else if (view === this.mLinearOtherOption) {
			categoryLinkOnClick()
        } else if (this.mCheckExcludeOptionLayout === view) {
            // The master exclude box is toggled in code because the tap lands on its row layout.
            // All exclude boxes are then set to the new state.
            if (mCheckExcludeOption.isChecked()) {
                mCheckExcludeOption.setChecked(false)
            } else {
                mCheckExcludeOption.setChecked(true)
            }
            if (mCheckExcludeOption.isChecked()) {
                for (checkBox in mExcludeOptionList) {
                    checkBox.setChecked(true)
                    checkBox.setTextColor(ContextCompat.getColor(this, R.color.golf_01_white))
                    checkBox.setTypeface(Typeface.DEFAULT_BOLD)
                    // Runs before the labels are changed below, so only boxes still showing their
                    // plain label match here and clear their option counterpart. A box that was
                    // already checked had its counterpart cleared when it was checked on its own.
                    optionCheckedOffAllExclude(checkBox.text.toString())
                }
                this.mCheckExcludeOptionHalf.setText(R.string.Search_Condition_Exclude_Half_Check)
                this.mCheckExcludeOptionJunior.setText(R.string.Search_Condition_Exclude_Junior_Check)
                this.mCheckExcludeOptionLadies.setText(R.string.Search_Condition_Exclude_Ladies_Check)
                this.mCheckExcludeOptionCompe.setText(R.string.Search_Condition_Exclude_Compe_Check)
                this.mCheckExcludeOptionLesson.setText(R.string.Search_Condition_Exclude_Lesson_Check)
                this.mCheckExcludeOptionCaddy.setText(R.string.Search_Condition_Exclude_Caddy_Check)
                this.mCheckExcludeOptionHotel.setText(R.string.Search_Condition_Exclude_Hotel_Check)
                this.mCheckExcludeOptionOpenCompe.setText(R.string.Search_Condition_Exclude_Open_Compe_Check)
            } else {
                // Unchecking everything leaves the option boxes alone. Only the exclude boxes
                // return to the plain label, the normal typeface and the dark colour.
                for (checkBox in mExcludeOptionList) {
                    checkBox.setChecked(false)
                    checkBox.setTextColor(ContextCompat.getColor(this, R.color.golf_51_black))
                    checkBox.setTypeface(Typeface.DEFAULT)
                }
                this.mCheckExcludeOptionHalf.setText(R.string.Search_Condition_Exclude_Half)
                this.mCheckExcludeOptionJunior.setText(R.string.Search_Condition_Exclude_Junior)
                this.mCheckExcludeOptionLadies.setText(R.string.Search_Condition_Exclude_Ladies)
                this.mCheckExcludeOptionCompe.setText(R.string.Search_Condition_Exclude_Compe)
                this.mCheckExcludeOptionLesson.setText(R.string.Search_Condition_Exclude_Lesson)
                this.mCheckExcludeOptionCaddy.setText(R.string.Search_Condition_Exclude_Caddy)
                this.mCheckExcludeOptionHotel.setText(R.string.Search_Condition_Exclude_Hotel)
                this.mCheckExcludeOptionOpenCompe.setText(R.string.Search_Condition_Exclude_Open_Compe)
            }
            // Rebuilds the option and exclude lists from the new box states and saves.
            insertOption()
		} else if (view === mGroupMinusButtonForCoupon) {
			groupMinusButtonOnClick()
		} else if (view === mGroupPlusButtonForCoupon) {
			groupPlusButtonOnClick()
		} else if (view === mSearchMap) {
			searchMapClick()
		} else if (view === mSettingSearchCondition) {
            // Returns the current DTO to the caller without opening the club list.
            val intent = Intent()
            intent.putExtra("resultFromSearchCondition", mClubSearchDto)
            setResult(Activity.RESULT_OK, intent)
            finish()
		} else {
			// A CheckBox toggles itself before its click listener runs, so isChecked already shows
			// the new state. Each branch sets the label, typeface and colour to match it.
			if (view === mCheckStartTimeSixBefore) {
				// For start-time and discount boxes, changeColorButton in the loops below runs
				// after this and replaces the colour set here.
				if (mCheckStartTimeSixBefore.isChecked()) {
					mCheckStartTimeSixBefore.setText(R.string.Search_Condition_Time_Six_Before_Check)
					mCheckStartTimeSixBefore.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckStartTimeSixBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckStartTimeSixBefore.setText(R.string.Search_Condition_Time_Six_Before)
					mCheckStartTimeSixBefore.setTypeface(Typeface.DEFAULT)
					mCheckStartTimeSixBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckStartTimeSeven) {
				if (mCheckStartTimeSeven.isChecked()) {
					mCheckStartTimeSeven.setText(R.string.Search_Condition_Time_Seven_Check)
					mCheckStartTimeSeven.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckStartTimeSeven.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckStartTimeSeven.setText(R.string.Search_Condition_Time_Seven)
					mCheckStartTimeSeven.setTypeface(Typeface.DEFAULT)
					mCheckStartTimeSeven.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckStartTimeEight) {
				if (mCheckStartTimeEight.isChecked()) {
					mCheckStartTimeEight.setText(R.string.Search_Condition_Time_Eight_Check)
					mCheckStartTimeEight.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckStartTimeEight.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckStartTimeEight.setText(R.string.Search_Condition_Time_Eight)
					mCheckStartTimeEight.setTypeface(Typeface.DEFAULT)
					mCheckStartTimeEight.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckStartTimeNine) {
				if (mCheckStartTimeNine.isChecked()) {
					mCheckStartTimeNine.setText(R.string.Search_Condition_Time_Nine_Check)
					mCheckStartTimeNine.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckStartTimeNine.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckStartTimeNine.setText(R.string.Search_Condition_Time_Nine)
					mCheckStartTimeNine.setTypeface(Typeface.DEFAULT)
					mCheckStartTimeNine.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckStartTimeTen) {
				if (mCheckStartTimeTen.isChecked()) {
					mCheckStartTimeTen.setText(R.string.Search_Condition_Time_Ten_Check)
					mCheckStartTimeTen.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckStartTimeTen.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckStartTimeTen.setText(R.string.Search_Condition_Time_Ten)
					mCheckStartTimeTen.setTypeface(Typeface.DEFAULT)
					mCheckStartTimeTen.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckStartTimeElevenAfter) {
				if (mCheckStartTimeElevenAfter.isChecked()) {
					mCheckStartTimeElevenAfter.setText(R.string.Search_Condition_Time_Eleven_After_Check)
					mCheckStartTimeElevenAfter.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckStartTimeElevenAfter.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckStartTimeElevenAfter.setText(R.string.Search_Condition_Time_Eleven_After)
					mCheckStartTimeElevenAfter.setTypeface(Typeface.DEFAULT)
					mCheckStartTimeElevenAfter.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionLunch) {
				// The "_Check" label set on option boxes is what excludeOptionCheckedOff compares
				// against below. Because of this, only checking an option clears its exclude
				// counterpart, not unchecking it.
				if (mCheckOptionLunch.isChecked()) {
					mCheckOptionLunch.setText(R.string.Search_Condition_Option_Lunch_Check)
					mCheckOptionLunch.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionLunch.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionLunch.setText(R.string.Search_Condition_Option_Lunch)
					mCheckOptionLunch.setTypeface(Typeface.DEFAULT)
					mCheckOptionLunch.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionTwoSumSecurity) {
				if (mCheckOptionTwoSumSecurity.isChecked()) {
					mCheckOptionTwoSumSecurity.setText(R.string.Search_Condition_Option_Two_Sum_Check)
					mCheckOptionTwoSumSecurity.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionTwoSumSecurity.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionTwoSumSecurity.setText(R.string.Search_Condition_Option_Two_Sum)
					mCheckOptionTwoSumSecurity.setTypeface(Typeface.DEFAULT)
					mCheckOptionTwoSumSecurity.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionTwoBackAddFee) {
				if (mCheckOptionTwoBackAddFee.isChecked()) {
                    mCheckOptionTwoBackAddFee.setText(R.string.Search_Condition_Option_Two_Back_Check)
					mCheckOptionTwoBackAddFee.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionTwoBackAddFee.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
                    mCheckOptionTwoBackAddFee.setText(R.string.Search_Condition_Option_Two_Back)
					mCheckOptionTwoBackAddFee.setTypeface(Typeface.DEFAULT)
					mCheckOptionTwoBackAddFee.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionCart) {
				if (mCheckOptionCart.isChecked()) {
					mCheckOptionCart.setText(R.string.Search_Condition_Option_Cart_Check)
					mCheckOptionCart.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionCart.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionCart.setText(R.string.Search_Condition_Option_Cart)
					mCheckOptionCart.setTypeface(Typeface.DEFAULT)
					mCheckOptionCart.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionThrough) {
				if (mCheckOptionThrough.isChecked()) {
					mCheckOptionThrough.setText(R.string.Search_Condition_Option_Through_Check)
					mCheckOptionThrough.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionThrough.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionThrough.setText(R.string.Search_Condition_Option_Through)
					mCheckOptionThrough.setTypeface(Typeface.DEFAULT)
					mCheckOptionThrough.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionPoint) {
				if (mCheckOptionPoint.isChecked()) {
					mCheckOptionPoint.setText(R.string.Search_Condition_Option_Point_Check)
					mCheckOptionPoint.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionPoint.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionPoint.setText(R.string.Search_Condition_Option_Point)
					mCheckOptionPoint.setTypeface(Typeface.DEFAULT)
					mCheckOptionPoint.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionCoupon) {
				if (mCheckOptionCoupon.isChecked()) {
					mCheckOptionCoupon.setText(R.string.Search_Condition_Option_Coupon_Check)
					mCheckOptionCoupon.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionCoupon.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionCoupon.setText(R.string.Search_Condition_Option_Coupon)
					mCheckOptionCoupon.setTypeface(Typeface.DEFAULT)
					mCheckOptionCoupon.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionCaddy) {
				if (mCheckOptionCaddy.isChecked()) {
					mCheckOptionCaddy.setText(R.string.Search_Condition_Option_Caddy_Check)
					mCheckOptionCaddy.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionCaddy.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionCaddy.setText(R.string.Search_Condition_Option_Caddy)
					mCheckOptionCaddy.setTypeface(Typeface.DEFAULT)
					mCheckOptionCaddy.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionCompe) {
				if (mCheckOptionCompe.isChecked()) {
					mCheckOptionCompe.setText(R.string.Search_Condition_Option_Compe_Check)
					mCheckOptionCompe.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionCompe.setText(R.string.Search_Condition_Option_Compe)
					mCheckOptionCompe.setTypeface(Typeface.DEFAULT)
					mCheckOptionCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionOpenCompe) {
				if (mCheckOptionOpenCompe.isChecked()) {
					mCheckOptionOpenCompe.setText(R.string.Search_Condition_Option_Open_Compe_Check)
					mCheckOptionOpenCompe.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionOpenCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionOpenCompe.setText(R.string.Search_Condition_Option_Open_Compe)
					mCheckOptionOpenCompe.setTypeface(Typeface.DEFAULT)
					mCheckOptionOpenCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionHotel) {
				if (mCheckOptionHotel.isChecked()) {
					mCheckOptionHotel.setText(R.string.Search_Condition_Option_Hotel_Check)
					mCheckOptionHotel.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionHotel.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionHotel.setText(R.string.Search_Condition_Option_Hotel)
					mCheckOptionHotel.setTypeface(Typeface.DEFAULT)
					mCheckOptionHotel.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionTwoSumAble) {
				if (mCheckOptionTwoSumAble.isChecked()) {
					mCheckOptionTwoSumAble.setText(R.string.Search_Condition_Option_Two_Sum_Able_Check)
					mCheckOptionTwoSumAble.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionTwoSumAble.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionTwoSumAble.setText(R.string.Search_Condition_Option_Two_Sum_Able)
					mCheckOptionTwoSumAble.setTypeface(Typeface.DEFAULT)
					mCheckOptionTwoSumAble.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionThreeBackAddFee) {
				if (mCheckOptionThreeBackAddFee.isChecked()) {
					mCheckOptionThreeBackAddFee.setText(R.string.Search_Condition_Option_Three_Back_Check)
					mCheckOptionThreeBackAddFee.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionThreeBackAddFee.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionThreeBackAddFee.setText(R.string.Search_Condition_Option_Three_Back)
					mCheckOptionThreeBackAddFee.setTypeface(Typeface.DEFAULT)
					mCheckOptionThreeBackAddFee.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionHalf) {
				if (mCheckOptionHalf.isChecked()) {
					mCheckOptionHalf.setText(R.string.Search_Condition_Option_Half_Check)
					mCheckOptionHalf.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionHalf.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionHalf.setText(R.string.Search_Condition_Option_Half)
					mCheckOptionHalf.setTypeface(Typeface.DEFAULT)
					mCheckOptionHalf.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionSpa) {
				if (mCheckOptionSpa.isChecked()) {
					mCheckOptionSpa.setText(R.string.Search_Condition_Option_Spa_Check)
					mCheckOptionSpa.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionSpa.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionSpa.setText(R.string.Search_Condition_Option_Spa)
					mCheckOptionSpa.setTypeface(Typeface.DEFAULT)
					mCheckOptionSpa.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionPracticeArea) {
				if (mCheckOptionPracticeArea.isChecked()) {
					mCheckOptionPracticeArea.setText(R.string.Search_Condition_Option_Practice_Area_Check)
					mCheckOptionPracticeArea.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionPracticeArea.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionPracticeArea.setText(R.string.Search_Condition_Option_Practice_Area)
					mCheckOptionPracticeArea.setTypeface(Typeface.DEFAULT)
					mCheckOptionPracticeArea.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionAddRoundFree) {
				if (mCheckOptionAddRoundFree.isChecked()) {
					mCheckOptionAddRoundFree.setText(R.string.Search_Condition_Option_Add_Round_Check)
					mCheckOptionAddRoundFree.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionAddRoundFree.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionAddRoundFree.setText(R.string.Search_Condition_Option_Add_Round)
					mCheckOptionAddRoundFree.setTypeface(Typeface.DEFAULT)
					mCheckOptionAddRoundFree.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
            } else if (view === this.mCheckExcludeOptionHalf) {
                // Unchecking any single exclude box also clears the master box, since not every
                // exclude is selected any more.
                if (this.mCheckExcludeOptionHalf.isChecked()) {
                    this.mCheckExcludeOptionHalf.setText(R.string.Search_Condition_Exclude_Half_Check)
                    this.mCheckExcludeOptionHalf.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionHalf.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionHalf.setText(R.string.Search_Condition_Exclude_Half)
                    this.mCheckExcludeOptionHalf.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionHalf.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionJunior) {
                if (this.mCheckExcludeOptionJunior.isChecked()) {
                    this.mCheckExcludeOptionJunior.setText(R.string.Search_Condition_Exclude_Junior_Check)
                    this.mCheckExcludeOptionJunior.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionJunior.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionJunior.setText(R.string.Search_Condition_Exclude_Junior)
                    this.mCheckExcludeOptionJunior.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionJunior.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionLadies) {
                if (this.mCheckExcludeOptionLadies.isChecked()) {
                    this.mCheckExcludeOptionLadies.setText(R.string.Search_Condition_Exclude_Ladies_Check)
                    this.mCheckExcludeOptionLadies.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionLadies.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionLadies.setText(R.string.Search_Condition_Exclude_Ladies)
                    this.mCheckExcludeOptionLadies.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionLadies.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionCompe) {
                if (this.mCheckExcludeOptionCompe.isChecked()) {
                    this.mCheckExcludeOptionCompe.setText(R.string.Search_Condition_Exclude_Compe_Check)
                    this.mCheckExcludeOptionCompe.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionCompe.setText(R.string.Search_Condition_Exclude_Compe)
                    this.mCheckExcludeOptionCompe.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionLesson) {
                if (this.mCheckExcludeOptionLesson.isChecked()) {
                    this.mCheckExcludeOptionLesson.setText(R.string.Search_Condition_Exclude_Lesson_Check)
                    this.mCheckExcludeOptionLesson.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionLesson.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionLesson.setText(R.string.Search_Condition_Exclude_Lesson)
                    this.mCheckExcludeOptionLesson.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionLesson.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionCaddy) {
                if (this.mCheckExcludeOptionCaddy.isChecked()) {
                    this.mCheckExcludeOptionCaddy.setText(R.string.Search_Condition_Exclude_Caddy_Check)
                    this.mCheckExcludeOptionCaddy.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionCaddy.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionCaddy.setText(R.string.Search_Condition_Exclude_Caddy)
                    this.mCheckExcludeOptionCaddy.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionCaddy.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionHotel) {
                if (this.mCheckExcludeOptionHotel.isChecked()) {
                    this.mCheckExcludeOptionHotel.setText(R.string.Search_Condition_Exclude_Hotel_Check)
                    this.mCheckExcludeOptionHotel.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionHotel.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionHotel.setText(R.string.Search_Condition_Exclude_Hotel)
                    this.mCheckExcludeOptionHotel.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionHotel.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionOpenCompe) {
                if (this.mCheckExcludeOptionOpenCompe.isChecked()) {
                    this.mCheckExcludeOptionOpenCompe.setText(R.string.Search_Condition_Exclude_Open_Compe_Check)
                    this.mCheckExcludeOptionOpenCompe.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionOpenCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionOpenCompe.setText(R.string.Search_Condition_Exclude_Open_Compe)
                    this.mCheckExcludeOptionOpenCompe.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionOpenCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
			} else if (view === mCheckDiscountJustBefore) {
				// Discount boxes only get their labels changed here. The discount loop below
				// writes the codes and returns.
				if (mCheckDiscountJustBefore.isChecked()) {
					mCheckDiscountJustBefore.setText(R.string.Search_Condition_Discount_Just_Before_Check)
					mCheckDiscountJustBefore.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckDiscountJustBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckDiscountJustBefore.setText(R.string.Search_Condition_Discount_Just_Before)
					mCheckDiscountJustBefore.setTypeface(Typeface.DEFAULT)
					mCheckDiscountJustBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckDiscountGain) {
				if (mCheckDiscountGain.isChecked()) {
					mCheckDiscountGain.setText(R.string.Search_Condition_Discount_Gain_Check)
					mCheckDiscountGain.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckDiscountGain.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckDiscountGain.setText(R.string.Search_Condition_Discount_Gain)
					mCheckDiscountGain.setTypeface(Typeface.DEFAULT)
					mCheckDiscountGain.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckDiscountEarly) {
				if (mCheckDiscountEarly.isChecked()) {
					mCheckDiscountEarly.setText(R.string.Search_Condition_Discount_Early_Check)
					mCheckDiscountEarly.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckDiscountEarly.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckDiscountEarly.setText(R.string.Search_Condition_Discount_Early)
					mCheckDiscountEarly.setTypeface(Typeface.DEFAULT)
					mCheckDiscountEarly.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckDiscountTermLimited) {
				if (mCheckDiscountTermLimited.isChecked()) {
					mCheckDiscountTermLimited.setText(R.string.Search_Condition_Discount_Term_Limited_Check)
					mCheckDiscountTermLimited.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckDiscountTermLimited.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckDiscountTermLimited.setText(R.string.Search_Condition_Discount_Term_Limited)
					mCheckDiscountTermLimited.setTypeface(Typeface.DEFAULT)
					mCheckDiscountTermLimited.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			}

			// Start-time and discount boxes update the search condition and stop here;
			// option boxes clear their counterpart in the other option list first.
			for (checkBox in mStartTimeList) {
				// Start-time boxes rebuild the start-time lists and return early, skipping
				// insertOption and the base-class onClick.
				if (view === checkBox) {
					changeColorButton(checkBox)

					setStartTimeToSearchCondition()

					return
				}
			}

			// Discount boxes also return early after their lists are rebuilt and saved.
			for (checkBox in mDiscountList) {
				if (view === checkBox) {
					changeColorButton(checkBox)

					setDiscountToSearchCondition()

					return
				}
			}

            // An option box clears the matching exclude box by its current label before its colour
            // is set.
            for (checkBox in mOptionList) {
                if (view === checkBox) {
                    excludeOptionCheckedOff(checkBox.text.toString())
                    changeColorButton(checkBox)
                    break
                }
            }

            // An exclude box clears the matching option box by its current label. Junior, ladies
            // and lesson have no option counterpart.
            for (checkBox in mExcludeOptionList) {
                if (view === checkBox) {
                    optionCheckedOff(checkBox.text.toString())
                    changeColorButton(checkBox)
                    break
                }
            }
			// Any other view reaching this point, including a box in none of the lists, rebuilds
			// the option and exclude lists and saves them before the view goes to the base class.
			insertOption()
			super.onClick(view)
		}
	}

    // 検索ウィンドウが閉じられたとき、少し待ってから検索条件画面を表示し直す
    override fun onDismiss() {
        // Clearing and then replacing the reference makes any older thread fail its identity check
        // below and exit without posting.
        mThread = null
        // Created on the thread calling onDismiss, so the block posted from the worker runs on
        // that thread's looper.
        val handler = Handler()
        mThread = object : Thread() {
            override fun run() {
                try {
                    val stime = System.currentTimeMillis()
                    val etime = System.currentTimeMillis()
                    // Both timestamps are taken back to back, so the difference is almost zero and
                    // the sleep is close to 200 ms.
                    val diff = 200 - (etime - stime)
                    if (diff >= 0) {
                        sleep(diff)
                    }
                } catch (e: InterruptedException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // Sets the interrupt flag again after reporting, so code later on this thread
                    // can still see it.
                    currentThread().interrupt()
                }
                // A newer onDismiss, or onDestroy setting mThread to null, makes this thread
                // return without touching the UI.
                if (mThread == null || mThread != currentThread()) {
                    return
                }
                // View changes are posted back to the handler thread. The finishing check skips
                // activities already closing.
                handler.post {
                    if (!isFinishing) {
                        closeSearchBox()
                    }
                }
            }
        }
        (mThread as Thread).start()
    }

    // Shows the search condition layout again after the search dialog has closed.
    fun closeSearchBox() {
        mSearchConditionLayout.visibility = View.VISIBLE
    }

    /**
     * MasterVersionWsResponseDtoを元にEnumMasterDaoでマスタを取得する
     */
    private fun onFinishTask(pResponseDto: MasterVersionWsResponseDto?) {
        // Hides the overlay in every branch except the one that starts EnumMasterDao.findAll.
        // There the endSignal callback hides it later.
        if (pResponseDto != null) {
            // Status codes below 400 are treated as success. An error status or a null version
            // list simply ends the wait.
            if (pResponseDto.statusCode < 400) {
                if (pResponseDto.masterVersionList != null) {
                    // 各マスタ用バージョン変数
                    var enumVersion = 0
                    var areaVersion = 0
                    var highwayVersion = 0
                    // Each version starts at 0, so a name missing from the list is passed to
                    // EnumMasterDao as version 0.
                    for (mvDto in pResponseDto.masterVersionList) {
                        if (mvDto.name != null) {
                            if ("enumMaster" == mvDto.name) {
                                enumVersion = mvDto.version.toInt()
                            } else if ("area" == mvDto.name) {
                                areaVersion = mvDto.version.toInt()
                            } else if ("highway" == mvDto.name) {
                                highwayVersion = mvDto.version.toInt()
                            }
                        }
                    }
                    // Registers this activity for the DAO's callbacks, so findAll ends with
                    // endSignal.
                    val enumMasterDao = EnumMasterDao(this, enumVersion, areaVersion, highwayVersion)
                    enumMasterDao.setCallbacks(this)
                    enumMasterDao.findAll()
                } else {
                    showProgressBar(false)
                }
            } else {
                showProgressBar(false)
            }
        } else {
            // With no response and no stored enum version, option data is seeded through
            // optionInsert with all three versions set to 0.
            if (PreferenceManager.getDefaultSharedPreferences(this).getInt("enumMasterVersion", 0) == 0) {
                val enumMasterDao = EnumMasterDao(this, 0, 0, 0)
                enumMasterDao.optionInsert()
            }
            showProgressBar(false)
        }
    }

    // With the "BACK_HOME" extra the new intent is ignored. Without it, the intent is treated as a
    // club-name search.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // SEARCH_BOXに入力したときの挙動
        if (intent.getStringExtra("BACK_HOME") == null) {
            doSearchClub(intent)
        }
    }

    // カレンダーの日付を選択したとき
    override fun onItemClickCalendarSlot(calendarDto: WeekCalendarDto) {
        // カレンダーの日付の位置を保持する
        var pos = 0
        // Saves the scroll position before the calendar is rebuilt: the last fully visible item
        // and its left edge, passed to buildCalendar so the list does not jump.
        var offsetX = 0
        val layoutManager = mCalendarViewPager.layoutManager as LinearLayoutManager?
        if (layoutManager != null) {
            // Sets the orientation on the existing manager before its positions are read.
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            pos = layoutManager.findLastCompletelyVisibleItemPosition()
            val v = layoutManager.findViewByPosition(pos)
            // When no view exists at that position, the offset falls back to 0.
            offsetX = v?.left ?: 0
        }
        if (calendarDto.ymd != null) {
            // Picking a day clears the around-days and weekday/weekend settings, so the text shows
            // just the single date.
            mClubSearchDto!!.searchDate = calendarDto.ymd
            mClubSearchDto!!.playAroundDays = null
            mClubSearchDto!!.searchYmdType = null
            setViewText(mClubSearchDto!!)

            // 選択された日付でカレンダーを再表示する
            buildCalendar(pos, offsetX, true)

            // 検索履歴に追加
            mSearchHistoryDao.insert(mClubSearchDto!!)
            // Outside the changed-condition flows, the picked date is also saved through
            // PlayDateUtils.
            if (!isSearchConditionChanged()) {
                PlayDateUtils.set(this, mClubSearchDto)
            }
        }
    }

    // Rクーポンのカレンダーの日付を選択したとき
    override fun onItemClickCalendarSlotForCoupon(calendarDto: WeekCalendarDto) {
        // カレンダーの日付の位置を保持する
        var pos = 0
        // Coupon-calendar version of the day tap. It keeps the scroll position the same way and
        // rebuilds through buildCalendarForCoupon.
        var offsetX = 0
        val layoutManager = mCalendarViewPagerForCoupon.layoutManager as LinearLayoutManager?
        if (layoutManager != null) {
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            pos = layoutManager.findLastCompletelyVisibleItemPosition()
            val v = layoutManager.findViewByPosition(pos)
            offsetX = v?.left ?: 0
        }
        if (calendarDto!!.ymd != null) {
            mClubSearchDto!!.searchDate = calendarDto.ymd
            mClubSearchDto!!.playAroundDays = null
            mClubSearchDto!!.searchYmdType = null
            setViewText(mClubSearchDto!!)

            // 選択された日付でカレンダーを再表示する
            buildCalendarForCoupon(pos, offsetX, true)

            // 検索履歴に追加
            mSearchHistoryDao.insert(mClubSearchDto!!)
            // The play date is saved when the flow is not a changed-condition one, and also
            // whenever mRCouponCheck is set.
            if (!isSearchConditionChanged() || mRCouponCheck) {
                PlayDateUtils.set(this, mClubSearchDto)
            }
        }
    }

    /**
     * EnumMasterDao のコールバック。待機画面を閉じる
     */
    override fun endSignal(sign: Boolean) {
        // The flag passed by EnumMasterDao is ignored. Any signal ends the wait and turns input
        // back on.
        showProgressBar(false)
    }

    // Returns true only for the progress overlay, which consumes the touch. Every other view
    // receives false and handles the touch normally.
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return v == mRelativeProgress
    }

    /**
     * ゴルフ場名として入力された文字列で検索する
     * @param intent 検索文字列を含むインテント
     */
    private fun doSearchClub(intent: Intent) {
        // Keywords of 2 to 50 characters are accepted. For example, 1 or 51 characters give a
        // toast and no search. A null query does nothing.
        val keyword = intent.getStringExtra(SearchManager.QUERY)
        if (keyword != null) {
            // ゴルフ場名が50文字を超える場合
            if (keyword.length > 50) {
                ToastUtil.showToast(this, "ゴルフ場名は50文字以内で入力してください。")
                return
            } else if (keyword.length < 2) {
                ToastUtil.showToast(this, "ゴルフ場名は2文字以上で入力してください。")
                return
            }
            // The search uses a new DTO with the default area and "15" around-days, not the
            // condition edited on this screen.
            val clubSearchDto = ClubSearchDto()
            AreaPrefectureUtils.get(this, clubSearchDto)
            clubSearchDto.playAroundDays = "15"
            clubSearchDto.clubName = keyword
            val i = Intent(this, ClubListActivity::class.java)
            i.putExtra(ClubSearchDto::class.java.canonicalName, clubSearchDto)
            startActivity(i)
        }
    }

    /**
     * 「OK」ボタンクリック、フラグに応じて動作が変わる
     * <br></br>
     * fromActionNameがない場合→そのままクラブ一覧に遷移
     * <br></br>
     * クーポンの場合→クラブ一覧から来た場合は結果を返して閉じる、それ以外はクラブ一覧に遷移
     * <br></br>
     * fromActionNameが"20"の場合→クラブ一覧に遷移
     * <br></br>
     * それ以外→検索条件を返して検索条件変更画面を閉じる
     */
    private fun searchConditionOkOnClick() {
        // With no action name this screen acts as the first search step and only starts the club
        // list. The current activity stays open.
        if (StringUtil.isEmpty(mFromActionName)) {
            val i = Intent(this, ClubListActivity::class.java)
            i.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
            startActivity(i)
        } else if ("14" == mFromActionName) {// クーポン
            val i = Intent(this, ClubListActivity::class.java)
            // 検索条件を引き継ぐためにclubSearchDtoとcouponIdを渡す
            i.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
            // The coupon id, the ConditionInfoDto and the tracking call are added only when a
            // coupon id came with the intent.
            if (mCouponId != null) {
                // クーポンIdを渡す
                i.putExtra("couponId", mCouponId)
                // クーポンDtoを渡す
                i.putExtra(ConditionInfoDto::class.java.canonicalName, mConditionInfoDto)
                // 計測タグ　クーポン一覧：検索条件変更
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionClickCouponListSearch()
            }
            // When opened from the club list, the coupon flow returns the intent as its result
            // instead of starting a new club list.
            if (mClubListCheck) {
                // 画面をとじて検索条件を変更する
                setResult(Activity.RESULT_OK, i)
                finish()
            } else {
                startActivity(i)
            }
        } else {
            // The date is not saved when the screen was opened through ClubListActivity.
            if (!mIsViaClubListActivity) {
                // プレー日を保存する
                PlayDateUtils.set(this, mClubSearchDto)
            }
            if ("20" == mFromActionName) {
                val i = Intent(this, ClubListActivity::class.java)
                i.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto!!)
                startActivity(i)
            } else {
                // Only action name "6" records the change-condition action before the result is
                // returned.
                if ("6" == mFromActionName) {
                    SiteCatalystWrapper.getInstance(application).trackActionChangeCondition()
                }

                val data = Intent()
                data.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto!!)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * 待機画面の表示設定<br></br>
     * <br></br>
     * true... 待機画面ON<br></br>
     * 　　　　ボタン類のタッチNG<br></br>
     * false..待機画面OFF<br></br>
     * 　　　　ボタン類のタッチOK
     *
     */
    private fun showProgressBar(visible: Boolean) {
        // The mShowProgressBar flag also stops onClick early. That matters for the OK, map and
        // setting buttons, whose listeners setListener never removes.
        if (visible) {
            mRelativeProgress.visibility = View.VISIBLE
            // 待機画面に触れても何も起こらないように
            mRelativeProgress.setOnTouchListener(this)
            mShowProgressBar = true
            // Removing the listeners also disables every checkbox through setCheckBoxDisabled, and
            // re-enabling restores both.
            setListener(false)
        } else {
            mRelativeProgress.visibility = View.GONE
            mRelativeProgress.setOnTouchListener(null)
            mShowProgressBar = false
            setListener(true)
        }
    }

    /**
     * 検索履歴の検索条件をセット
     */
    private fun setDefaultSearchConditionFromHistory() {
        // The locals shadow the fields. Each list is cleared and refilled, so the DTO gets copies
        // of the history lists, and a null history list leaves an empty one.
        val mClubSearchDto = mClubSearchDto!!
        val mClubSearchHistoryDto = mClubSearchHistoryDto!!
        if (mClubSearchDto.area == null) {
            mClubSearchDto.area = ArrayList<String>()
        }
        mClubSearchDto.area.clear()
        if (mClubSearchHistoryDto.area != null) {
            mClubSearchDto.area.addAll(mClubSearchHistoryDto.area)
        }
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

        // Scalar fields are copied as they are, nulls included, so history without a price clears
        // the current one.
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

    // Takes over the play date settings from the history only when its date is not in the past
    private fun setDefaultPlayDateFromHistory() {
        // compareTo here is a plain string comparison. The history date is taken only when it is
        // not earlier than the current date string.
        val searchDate = mClubSearchHistoryDto!!.searchDate
        val nowDateString: String = DateFormatUtils.getNowDateString()
        if (searchDate.compareTo(nowDateString) >= 0) {
            mClubSearchDto!!.searchDate = mClubSearchHistoryDto!!.searchDate
            mClubSearchDto!!.playAroundDays = mClubSearchHistoryDto!!.playAroundDays
            mClubSearchDto!!.searchYmdType = mClubSearchHistoryDto!!.searchYmdType
        }
    }

    // Changed-condition mode means the screen was opened to edit an existing search. It is true
    // for exactly the six action-name constants.
    private fun isSearchConditionChanged(): Boolean {
        return StringUtil.isNotEmpty(mFromActionName) && (mFromActionName == SOURCE_ACTION_OPTION_ENTRY_1
                || mFromActionName == SOURCE_ACTION_OPTION_ENTRY_2 || mFromActionName == SOURCE_ACTION_OPTION_ENTRY_3
                || mFromActionName == SOURCE_ACTION_OPTION_ENTRY_4 || mFromActionName == SOURCE_ACTION_OPTION_ENTRY_5
                || mFromActionName == SOURCE_ACTION_OPTION_ENTRY_6)
    }

    // True only for action name "14", the coupon source.
    private fun isSearchConditionFromCoupon(): Boolean {
        return StringUtil.isNotEmpty(mFromActionName) && mFromActionName == SOURCE_ACTION_OPTION_ENTRY_3
    }

    // Finds every view and builds the four checkbox lists. It must run before any method that
    // reads those lists or the lateinit view fields.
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
        // Hidden at first. changeLayout decides its later state.
        mConditionsOfFeelingsLayout.setVisibility(View.GONE)
        mGroupLayout = findViewById(R.id.search_condition_group_layout)
        mGroupNumName = findViewById(R.id.group_number_text)
        mGroupMinusButton = findViewById(R.id.group_minus_button)
        mGroupPlusButton = findViewById(R.id.group_plus_button)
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
        // Each list is replaced before filling, so a second init call does not add duplicate
        // boxes.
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

        // List order fixes the order of option codes. Example: with lunch and two-sum checked,
        // setOptionToSearchCondition writes ["2", "1"] because lunch comes first.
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
        // Exclude order fixes the order of the excludesOption codes, e.g. half "44" before junior
        // "47".
        mExcludeOptionList = mutableListOf()
        mExcludeOptionList.add(mCheckExcludeOptionHalf)
        mExcludeOptionList.add(mCheckExcludeOptionJunior)
        mExcludeOptionList.add(mCheckExcludeOptionLadies)
        mExcludeOptionList.add(mCheckExcludeOptionCompe)
        mExcludeOptionList.add(mCheckExcludeOptionLesson)
        mExcludeOptionList.add(mCheckExcludeOptionCaddy)
        mExcludeOptionList.add(mCheckExcludeOptionHotel)
        mExcludeOptionList.add(mCheckExcludeOptionOpenCompe)

        mCheckExcludeOption = findViewById(R.id.check_exclude_option)
        mCheckExcludeOptionLayout = findViewById(R.id.check_exclude_option_layout)
        mCheckExcludeOptionText = findViewById(R.id.check_exclude_option_text)

        // 割引条件
        mCheckDiscountJustBefore = findViewById(R.id.check_discount_just_before)
        mCheckDiscountGain = findViewById(R.id.check_discount_gain)
        mCheckDiscountEarly = findViewById(R.id.check_discount_early)
        mCheckDiscountTermLimited = findViewById(R.id.check_discount_term_limited)
        // Discount list order: just before, gain, early, term limited.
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
        mGroupMinusButtonForCoupon.setOnClickListener(this)
        mGroupPlusButtonForCoupon.setOnClickListener(this)

        // 初期化処理
        if (mClubSearchDto == null) {
            // 検索条件インスタンス作成
            mClubSearchDto = ClubSearchDto()

            // 検索日付を翌日に設定する
            val calendar = DateUtil.truncateTime(Date())
            val tomorrow = JGFDateUtils.getNextDay(calendar)

            // 検索日付を表示
            mPlayDayName.text = JGFDateUtils.format(tomorrow, "M月d日")
            mClubSearchDto!!.searchDate = JGFDateUtils.format(tomorrow, "yyyyMMdd")
            mGroupNum = 1
        }
        // The label added here is dropped by insertOption below, because
        // setOptionToSearchCondition rebuilds both option lists from the checked boxes.
        if ("1" == mCouponCheck) {
            mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Coupon))
            mCheckOptionCoupon.setChecked(true)
            mCheckOptionCoupon.setText(R.string.Search_Condition_Option_Coupon_Check)
            mCheckOptionCoupon.setTypeface(Typeface.DEFAULT_BOLD)
            mCheckOptionCoupon.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.golf_01_white))
        }
        if ("1" == mPointCheck) {
            mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Point))
            mCheckOptionPoint.setChecked(true)
            mCheckOptionPoint.setText(R.string.Search_Condition_Option_Point_Check)
            mCheckOptionPoint.setTypeface(Typeface.DEFAULT_BOLD)
            mCheckOptionPoint.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.golf_01_white))
        }
        // Rebuilds and saves the lists once, after either preset box has been checked.
        if ("1" == mCouponCheck || "1" == mPointCheck) {
            insertOption()
        }
    }

    /**
	 * viewの表示内容をサーチコンディション条件にあわせて更新.
	 * @param pClubSearchDto
	 */
	private fun setViewText(pClubSearchDto : ClubSearchDto) {

		// viewの保持を更新.
		mClubSearchDto = pClubSearchDto

		// One builder is shared. Each text setter empties it when done, so the next one starts
		// empty.
		val buf = StringBuilder()
		setTextToPlayDay(pClubSearchDto, buf)
		setTextToPrice(pClubSearchDto, buf)
		setTextToArea(pClubSearchDto, buf)
		// Goes through updateGroup, which writes mClubSearchDto.sequency and saves history, so
		// every setViewText call also saves.
		setTextToSequency(pClubSearchDto)

		//反映する文言が存在しないで初期化
		buf.delete(0, buf.toString().length)

		//高速情報初期化
		mHighwayLinearLayoutBase.visibility = View.GONE
		//高速選択以外の直線表示ﾚｲｱｳﾄ
		mHighwayLineLinearLayout.visibility = View.GONE

		//距離
		mDistanceName.text = getString(R.string.No_Select_Default_Label)

		//引数があるか否か判定
		if(mClubSearchDto != null) {

			//高速情報表示制御
			displayControlOfHighway()

			//各種表示文言のデフォルト選択
			defaultCheckedStartTime()
			setTextToDistance() //Distance
			defaultCheckedOption() // オプション
			defaultCheckedExcludeOption() // 除外条件
			defaultCheckedDiscount()   // 特別料金
		}

	    // The coupon flow gets the term-limited calendar. All other flows get the normal week
	    // calendar.
	    if (isSearchConditionFromCoupon()) {
            buildCalendarForCoupon(0, 0, false)
        } else {
			buildCalendar(0, 0, false)
        }

	}

	/**
	 * プレイ日のテキストをセット
	 * @param pClubSearchDto
	 * @param buf
	 */
	private fun setTextToPlayDay(pClubSearchDto : ClubSearchDto, buf : StringBuilder) {
		if(StringUtil.isNotEmpty(pClubSearchDto.searchDate)) {
			// 選択日が本日より前の日付の場合、デフォルトの日時にする
			val defaultClubSearchDto = ClubSearchDto()
			// Reads mClubSearchDto, which setViewText has already set to this same DTO, so both
			// names refer to the same date.
			val startToday = JGFDateUtils.getCalendar(JGFDateUtils.parse(mClubSearchDto!!.searchDate, "yyyyMMdd"))
			val today = JGFDateUtils.getCalendar(Date()) // 現在時刻
			// A date before now is replaced with the searchDate that a newly constructed
			// ClubSearchDto carries.
			if (today.compareTo(startToday) > 0) {
				pClubSearchDto.searchDate = defaultClubSearchDto.searchDate
			}
			//月日(曜日)
			val date = JGFDateUtils.parse(pClubSearchDto.searchDate, "yyyyMMdd")
			// Example output: playAroundDays "2" with searchYmdType "1" adds "～3日間(平日)" after the
			// month, day and weekday.
			buf.append(JGFDateUtils.format(date, "M月d日(E)"))

			//前後の日数
			if(StringUtil.isNotEmpty(pClubSearchDto.playAroundDays)) {
				// Shown as the around-days value plus one. A non-numeric value makes parseInt
				// throw.
				buf.append("～").append(Integer.parseInt(pClubSearchDto.playAroundDays) + 1).append("日間")
			}

			//平日・土日祝
			if(StringUtil.isNotEmpty(pClubSearchDto.searchYmdType)) {
				// "1" shows the weekday label and "2" the weekend-and-holiday label. Other values
				// add nothing.
				if ("1" == pClubSearchDto.searchYmdType) {
					buf.append("(平日)")
				} else if("2" == pClubSearchDto.searchYmdType) {
					buf.append("(土日祝)")
				}
			}
			//設定
			mPlayDayName.text = buf.toString()
		}

		//反映する文言が存在しないで初期化
		buf.delete(0, buf.toString().length)
	}

	/**
	 * プレイフィーのテキストをセット
	 * @param pClubSearchDto
	 * @param buf
	 */
	private fun setTextToPrice(pClubSearchDto: ClubSearchDto, buf: StringBuilder) {
		if (StringUtil.isNotEmpty(pClubSearchDto.minimumPrice)) {
			// Both prices go through the format_price resource. With neither set, the text reads
			// "下限なし～上限なし".
			buf.append(String.format(this@SearchConditionActivity.getString(R.string.format_price), Integer.parseInt(pClubSearchDto.minimumPrice))).append("円～")
		} else {
			buf.append("下限なし～")
		}
		if (StringUtil.isNotEmpty(pClubSearchDto.maxPrice)) {
			buf.append(String.format(this@SearchConditionActivity.getString(R.string.format_price), Integer.parseInt(pClubSearchDto.maxPrice))).append("円")
		} else {
			buf.append("上限なし")
		}

		// The builder always holds one of the two lower-limit texts, so this check never skips the
		// assignment.
		if (buf.isNotEmpty()) {
			mPlayFeeName.text = buf.toString()
		}

		buf.delete(0, buf.toString().length)
	}

    private fun setTextToArea(pClubSearchDto : ClubSearchDto, buf : StringBuilder) {
		val isMoveTime : Boolean = pClubSearchDto.isMoveTime;
		// A move-time description takes priority over prefectures and clears the all-area flag.
		if (isMoveTime && StringUtil.isNotEmpty(pClubSearchDto.moveTimeDescription)) {

			mAreaName.text  = pClubSearchDto.moveTimeDescription
			mAllAreaCheck  = false
		} else {
			//地域名
			if(pClubSearchDto.prefectureNameList != null
				&& !pClubSearchDto.prefectureNameList.isEmpty()) {

				// Names are joined with commas and the trailing comma removed. Example: ["A", "B"]
				// becomes "A,B".
				for (s in pClubSearchDto.prefectureNameList) {
					buf.append(s).append(",")
				}
				val areaStr = buf.toString().substring(0, buf.toString().length - 1)
				mAreaName.text  = areaStr
				mAllAreaCheck  = false
			} else {
				//all
				mAreaName.text  = "全地域"
				// With no prefectures the area counts as all regions. areaLinkOnClick sends this
				// flag to the area picker.
				mAllAreaCheck  = true
			}
		}
	}

	private fun setTextToSequency(pClubSearchDto: ClubSearchDto) {
		// 組数(sequency)
		if (StringUtil.isEmpty(pClubSearchDto.sequency)) {
			// Empty means one group. updateGroup then writes null back into sequency.
			mGroupNum = 1
			updateGroup(1)
		} else if ("10_OVER" == pClubSearchDto.sequency) {
			// The over-ten marker shows as 10 on the counter.
			mGroupNum = 10
			updateGroup(10)
		} else {
			// Any other value is parsed as a count. A non-numeric value throws.
			mGroupNum = Integer.parseInt(pClubSearchDto.sequency)
			updateGroup(Integer.parseInt(pClubSearchDto.sequency))
		}
	}

	/**
	 * mDistanceNameに反映
	 */
	private fun setTextToDistance()
	{
		// An empty distance name keeps the default label set earlier in setViewText.
		if(StringUtil.isNotEmpty(mClubSearchDto!!.distanceName)) {
		    mDistanceName.text = mClubSearchDto!!.distanceName
		}
	}


	/*
	 *高速情報表示制御.
	 *
	 *現在選択している条件と、地域,移動時間で返ってきた結果から高速情報を表示するか決定.
	 */
	private fun displayControlOfHighway() {

		//高速情報の表示可否
		if (mAreaLinearLayout.visibility == View.VISIBLE
				&& (mClubSearchDto!!.prefecture != null &&
				!mClubSearchDto!!.prefecture.isEmpty()) &&
				!mClubSearchDto!!.isMoveTime) {
			//高速情報表示
			mHighwayLinearLayoutBase.visibility = View.VISIBLE
			//高速選択以外の直線表示ﾚｲｱｳﾄ表示
			mHighwayLineLinearLayout.visibility = View.VISIBLE

		} else {
			// The highway row shows only when the area row is visible, prefectures are selected
			// and move time is off. It is hidden here otherwise.
			mHighwayLinearLayoutBase.visibility = View.GONE
			//高速選択以外の直線非表示ﾚｲｱｳﾄ
			mHighwayLineLinearLayout.visibility = View.GONE

		}

		//高速
		if(StringUtil.isNotEmpty(mClubSearchDto!!.highwayName)) {
		    // Without a highway name, the default "not selected" label is shown.
		    mHighwayName.text = mClubSearchDto!!.highwayName
		} else {
		    mHighwayName.text = getString(R.string.No_Select_Default_Label)
		}
	}

	/**
	 * カレンダーを作る
	 */
	private fun buildCalendar(firstPosition: Int, offset: Int, isClickCalendarSlot: Boolean) {
		// A new adapter is built each time. setWeekCalendarData returns the position to scroll to
		// for the DTO's date.
		mWeekCalendarPagerAdapter = WeekCalendarPagerAdapter(
			this@SearchConditionActivity,
			34,
		    4
		)
		mWeekCalendarPagerAdapter.setOnItemClickListener(this@SearchConditionActivity)
		val startPosition = mWeekCalendarPagerAdapter.setWeekCalendarData(mClubSearchDto)

		val layoutManager = LinearLayoutManager(this@SearchConditionActivity)
		layoutManager.orientation = LinearLayoutManager.HORIZONTAL
		// The 49 dp offset applies only while the "is_offset" preference is still true and the
		// date is tomorrow. Any other path stores false, and the preference stays stored across
		// launches.
		if (isSearchDayTomorrow()
			&& PreferenceManager.getDefaultSharedPreferences(this@SearchConditionActivity)
				.getBoolean("is_offset", true)
		) {
			layoutManager.scrollToPositionWithOffset(startPosition, DisplayUtil.dipToPx(this@SearchConditionActivity, 49))
		} else {
			// A first build scrolls to the adapter's start position. A rebuild after a tap goes
			// back to the saved position and offset.
			if(!isClickCalendarSlot) {
				layoutManager.scrollToPositionWithOffset(startPosition, DisplayUtil.dipToPx(this@SearchConditionActivity, 0))
			} else {
				layoutManager.scrollToPositionWithOffset(firstPosition, offset)
			}
			val prefs = PreferenceManager.getDefaultSharedPreferences(this@SearchConditionActivity)
			val editor = prefs.edit()
			editor.putBoolean("is_offset", false)
			editor.apply()
		}
		// The new manager and adapter replace the old ones before the data refresh.
		mCalendarViewPager.layoutManager = layoutManager
		mCalendarViewPager.adapter = mWeekCalendarPagerAdapter
		mWeekCalendarPagerAdapter.notifyDataSetChanged()

		mCalendarLayout.visibility = View.VISIBLE
		mCalendarLayoutForCoupon.visibility = View.GONE
	}

	/**
	 * カレンダーを作る（クーポン用）
	 */
	private fun buildCalendarForCoupon(firstPosition: Int, offset: Int, isClickCalendarSlot: Boolean) {
		if (mConditionInfoDto != null) {
			// 事前にアダプターをクリアしておく
			if (::mWeekCalendarForCouponPagerAdapter.isInitialized) {
				// The previous adapter's listeners are removed and its data cleared before a new
				// one is made, so it no longer calls back into this activity.
				mWeekCalendarForCouponPagerAdapter.setOnItemClickListener(null)
				mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(null)
				mWeekCalendarForCouponPagerAdapter.clear()
				mCalendarViewPagerForCoupon.setAdapter(null)
			}
			// Without a ConditionInfoDto there is no term to show, so only the visibility switch
			// below runs.
			setSearchPosition(firstPosition, offset, isClickCalendarSlot)
		}

		mCalendarLayout.visibility = View.GONE
		mCalendarLayoutForCoupon.visibility = View.VISIBLE
	}

    /**
     * {@inheritDoc}
     */
    override fun setSearchDate(ymd: String?) {
        // Called by the coupon adapter, which is only given this interface when searchDate was
        // null in setSearchPosition.
        mClubSearchDto!!.searchDate = ymd
    }

    // Whole days between the dates, truncated toward zero, plus one. Example: 9.5 days gives 10,
    // and an end 3.5 days earlier gives -2. Either date null gives 1.
    private fun getDiffDays(fromDate: Date?, toDate: Date?): Int {
        val days =
            if ((fromDate != null) && (toDate != null)) ((toDate.time - fromDate.time) / (1000 * 60 * 60 * 24)).toInt() else 0

        return days + 1
    }

    /**
     * 開始時刻デフォルトチェック
     */
    private fun defaultCheckedStartTime() {
        // Checked labels are mapped back to plain ones because startTimeNameList stores plain
        // labels. Each box is then checked by list membership.
        for (checkStartTime in mStartTimeList) {
            mStartTimeNameStr = checkStartTime.text.toString()

            // mStartTimeNameStr holds only a working value for this loop. It is overwritten for
            // every box.
            if (getString(R.string.Search_Condition_Time_Six_Before_Check) == mStartTimeNameStr) {
                mStartTimeNameStr = getString(R.string.Search_Condition_Time_Six_Before)
            }
            if (getString(R.string.Search_Condition_Time_Seven_Check) == mStartTimeNameStr) {
                mStartTimeNameStr = getString(R.string.Search_Condition_Time_Seven)
            }
            if (getString(R.string.Search_Condition_Time_Eight_Check) == mStartTimeNameStr) {
                mStartTimeNameStr = getString(R.string.Search_Condition_Time_Eight)
            }
            if (getString(R.string.Search_Condition_Time_Nine_Check) == mStartTimeNameStr) {
                mStartTimeNameStr = getString(R.string.Search_Condition_Time_Nine)
            }
            if (getString(R.string.Search_Condition_Time_Ten_Check) == mStartTimeNameStr) {
                mStartTimeNameStr = getString(R.string.Search_Condition_Time_Ten)
            }
            if (getString(R.string.Search_Condition_Time_Eleven_After_Check) == mStartTimeNameStr) {
                mStartTimeNameStr = getString(R.string.Search_Condition_Time_Eleven_After)
            }

            if (mClubSearchDto!!.startTimeNameList != null && !mClubSearchDto!!.startTimeNameList.isEmpty()) {
                checkStartTime.isChecked = mClubSearchDto!!.startTimeNameList.contains(mStartTimeNameStr)
            } else {
                checkStartTime.isChecked = false
            }

            changeColorButton(checkStartTime)
        }
    }

    /**
     * 高速道路をタップした時、詳細画面を再度遷移
     */
    private fun highwayLinkOnClick() {
        // Request code 26 tells SearchConditionFromDetailActivity to show the highway picker. The
        // result returns through resultLauncher.
        val fgIntent = Intent(this, SearchConditionFromDetailActivity::class.java)
        fgIntent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
        fgIntent.putExtra("searchRequestCode", 26)
        resultLauncher.launch(fgIntent)
    }

    /**
     * 距離をタップした時、詳細画面を再度遷移
     */
    private fun distanceLinkOnClick() {
        // Same detail screen, with request code 27 for the distance picker.
        val fgIntent = Intent(this, SearchConditionFromDetailActivity::class.java)
        fgIntent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
        fgIntent.putExtra("searchRequestCode", 27)
        resultLauncher.launch(fgIntent)
    }

    /**
     * カテゴリーをタップした時、詳細画面を再度遷移
     */
    private fun categoryLinkOnClick() {
        // Mode "2" is set for action name "10" and mode "1" otherwise, before the category picker
        // opens with request code 28.
        if (StringUtil.isNotBlank(mFromActionName) && "10" == mFromActionName) {
            mClubSearchDto!!.changedSearchConditionMode =
                "2"
        } else {
            mClubSearchDto!!.changedSearchConditionMode =
                "1"
        }

        val sccIntent = Intent(this, SearchConditionFromDetailActivity::class.java)
        sccIntent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
        sccIntent.putExtra("searchRequestCode", 28)
        resultLauncher.launch(sccIntent)
    }

    /**
     * グループ数を変更時の処理
     *
     * @param num グループ数
     */
    private fun updateGroup(num: Int) {
        // グループ設定
        mGroupNumName.text = num.toString()
        // The 10 test reads mGroupNum while the 1 test reads num. Callers set mGroupNum first, so
        // both agree. Examples: 10 gives "10_OVER", 1 gives null, 3 gives "3".
        mGroupNumNameForCoupon.text = num.toString()
        // 10以上の場合
        mSequency = if (10 == mGroupNum) {
            "10_OVER"
        } else if (num == 1) {
            null
        } else {
            num.toString()
        }

        mClubSearchDto!!.sequency = mSequency
        mSearchHistoryDao.insert(mClubSearchDto!!)
    }

    /**
     * オプションデフォルトチェック
     */
    private fun defaultCheckedOption() {
        // A non-empty name list marks the matching boxes. An empty one unchecks every box and
        // hides the non-default options.
        if (mClubSearchDto!!.optionNameList != null && !mClubSearchDto!!.optionNameList.isEmpty()) {
            // 選択されたオープションはデフォルトチェック
            defaultCheckedSelectedOption()
        } else {
            // 選択されたオープション以外、デフォルトチェック
            defaultCheckedNotSelectedOption()
        }

        // クーポン時、オプションクーポンチェックを隠す
        if (isSearchConditionFromCoupon()) {
            mCheckOptionCoupon.visibility = View.GONE
        }
    }

    /**
     * 選択されたオープションデフォルトチェック
     */
    private fun defaultCheckedSelectedOption() {
        // Checked labels are mapped back to plain ones, since optionNameList stores plain labels.
        for (checkOption in mOptionList) {
            mOptionName = checkOption.text.toString()

            if (getString(R.string.Search_Condition_Option_Lunch_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Lunch)
            }
            if (getString(R.string.Search_Condition_Option_Two_Sum_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Two_Sum)
            }
            if (getString(R.string.Search_Condition_Option_Two_Back_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Two_Back)
            }
            if (getString(R.string.Search_Condition_Option_Cart_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Cart)
            }
            if (getString(R.string.Search_Condition_Option_Through_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Through)
            }
            if (getString(R.string.Search_Condition_Option_Point_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Point)
            }
            if (getString(R.string.Search_Condition_Option_Coupon_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Coupon)
            }
            if (getString(R.string.Search_Condition_Option_Caddy_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Caddy)
            }
            if (getString(R.string.Search_Condition_Option_Compe_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Compe)
            }
            if (getString(R.string.Search_Condition_Option_Open_Compe_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Open_Compe)
            }
            if (getString(R.string.Search_Condition_Option_Hotel_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Hotel)
            }
            if (getString(R.string.Search_Condition_Option_Two_Sum_Able_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Two_Sum_Able)
            }
            if (getString(R.string.Search_Condition_Option_Three_Back_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Three_Back)
            }
            if (getString(R.string.Search_Condition_Option_Half_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Half)
            }
            if (getString(R.string.Search_Condition_Option_Spa_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Spa)
            }
            if (getString(R.string.Search_Condition_Option_Practice_Area_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Practice_Area)
            }
            if (getString(R.string.Search_Condition_Option_Add_Round_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Add_Round)
            }

            // 遷移元が「10」の場合、温泉・練習場のオプションは変更しない
            if ((mOptionName == "温泉あり" || mOptionName == "練習場あり") && "10" == mFromActionName) {
                // For action name "10", the spa and practice boxes are skipped entirely: no check
                // change, no visibility change and no recolour.
                continue
            }

            if (!mClubSearchDto!!.optionNameList.contains(mOptionName)) {
                // The recommend box is checked and shown when the name list holds the one
                // limited-offer label this branch tests for.
                if (mClubSearchDto!!.optionNameList.contains("じゃらんゴルフ限定") && "おすすめ" == mOptionName) {
                    checkOption.isChecked = true
                    checkOption.visibility = View.VISIBLE
                } else {
                    // Boxes that are keys in OPTION_DEFAULT_MAP stay visible but unchecked. All
                    // others are unchecked and hidden.
                    if (OptionMapUtil.OPTION_DEFAULT_MAP.containsKey(mOptionName)) {
                        // デフォルト表示オプションは非選択のまま表示する
                        checkOption.isChecked = false
                    } else {
                        // その他オプションは 非選択にして非表示に変更
                        checkOption.isChecked = false
                        checkOption.visibility = View.GONE
                    }
                }
            } else {
                // A matched option is checked and made visible again, even if it was hidden
                // earlier.
                checkOption.isChecked = true
                checkOption.visibility = View.VISIBLE
            }

            changeColorButton(checkOption)
        }
    }

    /**
     * 選択されたオープション以外デフォルトチェック
     */
    private fun defaultCheckedNotSelectedOption() {
        for (checkOption in mOptionList) {
            mOptionName = checkOption.text.toString()

            // Reads the raw label without mapping it. A box showing its checked label is then not
            // a map key and gets hidden.
            if (!OptionMapUtil.OPTION_DEFAULT_MAP.containsKey(mOptionName)) {
                // デフォルト表示オプション以外は 非表示に変更
                checkOption.visibility = View.GONE
            }

            // Nothing here sets a box visible, so boxes hidden earlier stay hidden.
            checkOption.isChecked = false

            changeColorButton(checkOption)
        }
    }

    /**
     * 背景色変更
     *
     * @param checkStartTime CheckBox
     */
    private fun changeColorButton(checkStartTime: CheckBox) {
        // Only the text colour changes. Labels and typefaces are handled by the callers.
        if (checkStartTime.isChecked) {
            checkStartTime.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.golf_01_white
                )
            )
        } else {
            checkStartTime.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.golf_51_black
                )
            )
        }
    }

    /**
     * 除外条件デフォルトチェック
     */
    private fun defaultCheckedExcludeOption() {
        // The flag stays true only if every exclude box is found in excludesNameList. It then
        // picks which label the master-row text shows.
        var checkedExcludeOption = true

        if (mClubSearchDto!!.excludesNameList != null && !mClubSearchDto!!.excludesNameList.isEmpty()) {
            for (checkExcludeOption in mExcludeOptionList) {
                mExcludeOptionName = checkExcludeOption.text.toString()

                // excludesNameList stores the "_Except" names, so checked labels are converted to
                // them before the lookup.
                if (getString(R.string.Search_Condition_Exclude_Half_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Half_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Junior_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Junior_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Ladies_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Ladies_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Compe_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Compe_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Lesson_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Lesson_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Caddy_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Caddy_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Hotel_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Hotel_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Open_Compe_Check) == mExcludeOptionName) {
                    mExcludeOptionName =
                        getString(R.string.Search_Condition_Exclude_Open_Compe_Except)
                }

                // Any box missing from the list makes the master row show the "check all" label.
                if (mClubSearchDto!!.excludesNameList.contains(mExcludeOptionName)) {
                    checkExcludeOption.isChecked = true
                } else {
                    checkExcludeOption.isChecked = false
                    checkedExcludeOption = false
                }

                changeColorButton(checkExcludeOption)
            }
        } else {
            for (checkExcludeOption in mExcludeOptionList) {
                mExcludeOptionName = checkExcludeOption.text.toString()
                checkExcludeOption.isChecked = false

                changeColorButton(checkExcludeOption)
                checkedExcludeOption = false
            }
        }

        // Every exclude selected shows the "all unchecked" label. Otherwise the "check all" label
        // is shown.
        if (checkedExcludeOption) {
            // 全部されたら、「全未チェック」用ボーンを表示する
            mCheckExcludeOptionText.text = getString(R.string.label_all_unchecked)
        } else {
            // 全部されていない場合、「全チェック」用ボーンを表示する
            mCheckExcludeOptionText.text = getString(R.string.label_all_check)
        }
    }

    /** 割引チェックボックスの初期選択状態を設定する */
    private fun defaultCheckedDiscount() {
        for (checkBox in mDiscountList) {
            var regex = checkBox.text.toString()
            // Checked labels are turned back into plain ones because discountNameList stores plain
            // labels.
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
            // A null or empty name list unchecks every discount box.
            if (mClubSearchDto!!.discountNameList != null && !mClubSearchDto!!.discountNameList.isEmpty()) {
                checkBox.isChecked = mClubSearchDto!!.discountNameList.contains(regex)
            } else {
                checkBox.isChecked = false
            }
            changeColorButton(checkBox)
        }
    }

    // When control is true, the full layout is shown and the eight flags are ignored. When it is
    // false, each flag acts by its own parameter name as written in the body, and the affected
    // sections get white backgrounds.
    private fun changeLayout(
        control: Boolean, isPlayDateInvisible: Boolean,
        isAreaInvisible: Boolean, isSequencyInvisible: Boolean,
        isOtherSearchConditionInvisible: Boolean, isSearchConditionForCouponInvisible: Boolean,
        isIcLayoutInvisible: Boolean, isSearchButtonInvisible: Boolean,
        isSettingSearchConditionButtonInvisible: Boolean
    ) {
        // The full layout shows the basic rows and the OK button, hides the setting button, and
        // gives the section bases transparent backgrounds.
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
            mSettingSearchCondition.visibility = View.GONE
        } else {
            // isAreaInvisible hides the area row, its underline and the highway base together.
            if (isAreaInvisible) {
                mAreaLinearLayout.visibility = View.GONE
                mAreaUnderLineLinearLayout.visibility = View.GONE
                mHighwayLinearLayoutBase.visibility = View.GONE
            }
            // isIcLayoutInvisible hides the distance base and its underline.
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
            // This flag hides the fee and group rows with the preference layout, and false shows
            // the preference layout.
            if (isOtherSearchConditionInvisible) {
                mPlayFeeLinearLayout.visibility = View.GONE
                mConditionGroupLinearLayout.visibility = View.GONE
                mConditionsOfFeelingsLayout.visibility = View.GONE
            } else {
                mConditionsOfFeelingsLayout.visibility = View.VISIBLE
            }

            if (isSearchConditionForCouponInvisible) {
                mConditionsOfFeelingsForCouponLayout1.visibility = View.GONE
                mConditionsOfFeelingsForCouponLayout2.visibility = View.GONE
            } else {
                // Showing the coupon layouts also shows the preference layout again, even if the
                // previous flag hid it, and hides the plain group counter.
                mConditionsOfFeelingsLayout.visibility = View.VISIBLE
                mGroupLayout.visibility = View.GONE
                mConditionsOfFeelingsForCouponLayout1.visibility = View.VISIBLE
                mConditionsOfFeelingsForCouponLayout2.visibility = View.VISIBLE
            }
            // isSearchButtonInvisible controls the OK button and the last flag controls the
            // setting button. Each one is shown when its flag is false.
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
                // Request code 22 opens the area picker. The all-area flag from setTextToArea goes
                // with it.
                putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto as Parcelable?)
                putExtra("searchRequestCode", 22)
                putExtra("allAreaCheck", mAllAreaCheck)
            }
        resultLauncher.launch(intent)
    }

    private fun dayLinkOnClick() {
        val intent = Intent(this@SearchConditionActivity, SearchConditionFromBasicActivity::class.java)
        // The DTO is sent twice: as marshalled bytes under KEY_CLUB_SEARCH_DTO_BYTES and as a
        // Parcelable under its class name.
        if(mClubSearchDto != null){
            // 検索条件DTOをバイト列にして渡す
            val parcel = Parcel.obtain()
            mClubSearchDto?.writeToParcel(parcel,0)
            // marshall copies the parcel's contents into a byte array, so recycling the parcel
            // straight after is allowed.
            val parcelData = parcel.marshall()
            parcel.recycle()
            intent.putExtra("KEY_CLUB_SEARCH_DTO_BYTES", parcelData)
        }

        intent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto as Parcelable?)
        intent.putExtra("searchRequestCode", 23)
        // For action names "6", "10" and "20", the date picker is told not to save the date.
        if ("6".equals(mFromActionName) || "10".equals(mFromActionName) || "20".equals(mFromActionName)) {
            intent.putExtra("is_not_save_date", true)
        }
        resultLauncher.launch(intent)
    }

    private fun groupMinusButtonOnClick() {
        // The counter never goes below 1. Each change goes through updateGroup, which also saves
        // history.
        if (1 < mGroupNum) {
            mGroupNum--
            updateGroup(mGroupNum)
        }
    }

    private fun groupPlusButtonOnClick() {
        // The counter never goes above 10. At 10, updateGroup writes "10_OVER".
        if (10 > mGroupNum) {
            mGroupNum++
            updateGroup(mGroupNum)
        }
    }

    /**
     * オプション名に対応する除外オプションのチェックを外す
     *
     * @param option オプション名
     */
    private fun excludeOptionCheckedOff(option: String) {
        // Matched on the checked option label, so it only acts when an option has just been
        // checked. Only half, caddy, hotel, compe and open compe have an exclude counterpart.
        when {
            option.equals(getString(R.string.Search_Condition_Option_Half_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckExcludeOptionHalf)
            }
            option.equals(getString(R.string.Search_Condition_Option_Caddy_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckExcludeOptionCaddy)
            }
            option.equals(getString(R.string.Search_Condition_Option_Hotel_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckExcludeOptionHotel)
            }
            option.equals(getString(R.string.Search_Condition_Option_Compe_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckExcludeOptionCompe)
            }
            option.equals(getString(R.string.Search_Condition_Option_Open_Compe_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckExcludeOptionOpenCompe)
            }
            else -> {
            }
        }
    }

    /**
     * 除外オプション名に対応するオプションのチェックを外す
     *
     * @param option 除外オプション名
     */
    private fun optionCheckedOff(option: String) {
        // Matched on the checked exclude label. It clears the same five option boxes when their
        // exclude box is checked.
        when {
            option.equals(getString(R.string.Search_Condition_Exclude_Half_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionHalf)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Caddy_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionCaddy)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Hotel_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionHotel)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Compe_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionCompe)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Open_Compe_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionOpenCompe)
            }
            else -> {
            }
        }
    }

    /**
     * 除外オプションのラベル名に対応するオプションのチェックを外す
     *
     * @param option 除外オプションのラベル名
     */
    private fun optionCheckedOffAllExclude(option: String) {
        // Matched on the plain exclude labels, for the select-all path in onClick that runs before
        // the labels change.
        when {
            option.equals(getString(R.string.Search_Condition_Exclude_Half)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionHalf)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Caddy)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionCaddy)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Hotel)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionHotel)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Compe)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionCompe)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Open_Compe)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionOpenCompe)
            }
            else -> {
            }
        }
    }

    /**
     * オプション・除外オプションのチェックボックスのチェックを外し、表示を初期状態に戻す
     *
     * @param checkBox 対象のチェックボックス
     */
    private fun optionExcludeOptionCheckedOff(checkBox: CheckBox) {
        // Resets the state, typeface, colour and plain label, but leaves the master exclude box
        // unchanged. View equality here is identity.
        checkBox.isChecked = false
        checkBox.typeface = Typeface.DEFAULT

        changeColorButton(checkBox)

        if (checkBox == mCheckOptionHalf) {
            mCheckOptionHalf.text = getString(R.string.Search_Condition_Option_Half)
        } else if (checkBox == mCheckOptionCaddy) {
            mCheckOptionCaddy.text = getString(R.string.Search_Condition_Option_Caddy)
        } else if (checkBox == mCheckOptionHotel) {
            mCheckOptionHotel.text = getString(R.string.Search_Condition_Option_Hotel)
        } else if (checkBox == mCheckOptionCompe) {
            mCheckOptionCompe.text = getString(R.string.Search_Condition_Option_Compe)
        } else if (checkBox == mCheckOptionOpenCompe) {
            mCheckOptionOpenCompe.text = getString(R.string.Search_Condition_Option_Open_Compe)
        } else if (checkBox == mCheckExcludeOptionHalf) {
            mCheckExcludeOptionHalf.text = getString(R.string.Search_Condition_Exclude_Half)
        } else if (checkBox == mCheckExcludeOptionCaddy) {
            mCheckExcludeOptionCaddy.text = getString(R.string.Search_Condition_Exclude_Caddy)
        } else if (checkBox == mCheckExcludeOptionHotel) {
            mCheckExcludeOptionHotel.text = getString(R.string.Search_Condition_Exclude_Hotel)
        } else if (checkBox == mCheckExcludeOptionCompe) {
            mCheckExcludeOptionCompe.text = getString(R.string.Search_Condition_Exclude_Compe)
        } else if (checkBox == mCheckExcludeOptionOpenCompe) {
            mCheckExcludeOptionOpenCompe.text = getString(R.string.Search_Condition_Exclude_Open_Compe)
        }
    }

    /**
     * オプション条件を検索条件に設定し、検索履歴として保存します
     */
    private fun insertOption() {

        // Optionを格納
        setOptionToSearchCondition()
        // Option lists are rebuilt before exclude lists. Both are then saved in one insert.
        setExcludeOptionToSearchCondition()
        mSearchHistoryDao.insert(mClubSearchDto!!)
    }

    /**
     * Set a startTime into SearchCondition.
     */
    private fun setStartTimeToSearchCondition() {
        // The lists are replaced, not appended to, so each call reflects only the current box
        // states.
        mClubSearchDto!!.startTime = ArrayList<String>()
        mClubSearchDto!!.startTimeNameList = ArrayList<String>()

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
        // Example: with seven and ten checked, startTime becomes ["7", "10"] and the name list
        // gets the two plain labels in the same order.
        if (checkBox.isChecked()) {
            mClubSearchDto!!.startTime.add(startTime)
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
        // New lists again. Example: early and term limited checked gives discount ["1", "24"].
        mClubSearchDto!!.discount = ArrayList<String>()
        mClubSearchDto!!.discountNameList = ArrayList<String>()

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
        // The code and the plain label are added together, so the two lists stay the same length
        // and order.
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
        // Appends coupon code "50" and its label, creating the lists when null. An existing entry
        // is not checked, then the DTO is saved.
        if (mClubSearchDto!!.option != null) {
            mClubSearchDto!!.option.add("50")
        } else {
            mClubSearchDto!!.option = ArrayList<String>()
            mClubSearchDto!!.option.add("50")
        }

        if (mClubSearchDto!!.optionNameList != null) {
            mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Coupon))
        } else {
            mClubSearchDto!!.optionNameList = ArrayList<String>()
            mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Coupon))
        }

        // Save searchConditionDto to DB
        mSearchHistoryDao.insert(mClubSearchDto!!)
    }


    /**
     * Collects the checked option boxes into the search condition as option ids and display names.
     */
    private fun setOptionToSearchCondition() {

        // Rebuilds both lists from mOptionList in list order. Only checked boxes in that list
        // contribute, and each adds one code and one plain label.
        mClubSearchDto!!.option = ArrayList()
        mClubSearchDto!!.optionNameList = ArrayList()
        for (optionCheckBox in mOptionList) {
            if (optionCheckBox.isChecked) {
                // Checks run by identity, so a box adds only its own code, for example hotel "8"
                // and half "16".
                if (optionCheckBox === mCheckOptionLunch) {
                    mClubSearchDto!!.optionNameList.add(getString(R.string.Search_Condition_Option_Lunch))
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

    private fun setExcludeOptionToSearchCondition() {
        mClubSearchDto!!.excludesOption = ArrayList()
        mClubSearchDto!!.excludesNameList = ArrayList()

        //テキストの表示切替のための処理
        var blnIsNotCheck = true
        for (checkBox in mExcludeOptionList) {
            // Example: half and caddy checked gives excludesOption ["44", "37"] in list order,
            // with the matching "_Except" names.
            if (checkBox.isChecked) {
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
                // One unchecked box is enough to switch the master row to the "check all" label.
                blnIsNotCheck = false
            }
        }

        // With every box checked, or with an empty list, the flag stays true and the "all
        // unchecked" label is shown.
        if (blnIsNotCheck) {
            mCheckExcludeOptionText.text = getString(R.string.label_all_unchecked)
        } else {
            mCheckExcludeOptionText.text = getString(R.string.label_all_check)
        }
    }

    //クリックリスナとチェックボックスの有効・無効を切り替える
    private fun setListener(isAllowed: Boolean) {
        // Turns the tappable rows and all checkbox listeners on or off as a group. The OK, map and
        // setting buttons are not touched.
        if (isAllowed) {
            mAreaLinearLayout.setOnClickListener(this)
            // The play-date row is registered again only outside the coupon flow, where a date tap
            // is allowed.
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

    // Turns on both the click listener and the enabled state for every box in the four lists.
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

    // Removes the click listener and disables every box in all four lists while the overlay is up.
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

    private fun setSearchPosition (firstVisibleItem: Int, leftCount: Int, isClickCalendarSlot : Boolean) {
        // Both term dates are parsed with the eight-digit pattern. A null ConditionInfoDto throws
        // through the !! here.
        val playTermFrom = JGFDateUtils.parse(mConditionInfoDto!!.playTermFrom, "yyyyMMdd")
        val playTermTo = JGFDateUtils.parse(mConditionInfoDto!!.playTermTo, "yyyyMMdd")
        val today = Date()

        val playTermFromCal = JGFDateUtils.getCalendar(playTermFrom)
        val playTermToCal = JGFDateUtils.getCalendar(playTermTo)
        val nowCal = JGFDateUtils.getCalendar(today)
        CalendarUtils.truncateTime(nowCal)

        // Tomorrow at the current time of day. It is used as the default search date when the term
        // has already started.
        val tomorrow = Calendar.getInstance()
        tomorrow.time = today
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)

        val tomorrowEnd = tomorrow.time

        // Despite its name, this is now plus 24 weeks. It is the far end of the coupon calendar
        // range.
        val nowStart = Calendar.getInstance()
        nowStart.time = today
        nowStart.add(Calendar.WEEK_OF_MONTH, 24)

        val nowEnd = nowStart.time

        // Weeks are rounded up. Example: a term start 9.5 days ahead gives getDiffDays 10, and 10
        // / 7 = 1.43 rounds up to 2.
        val playTermFromWeekOfYear = ceil((getDiffDays(today, playTermFrom) / 7f).toDouble()).toInt()
        val playTermToWeekOfYear = ceil((getDiffDays(today, playTermTo) / 7f).toDouble()).toInt()
        // Weeks from the term start to the 24-week horizon. It is used when the term starts soon
        // but ends beyond that horizon.
        val nowWeekOfYear = ceil((getDiffDays(playTermFrom, nowEnd) / 7f).toDouble()).toInt()
        // Weeks covering the whole term. It is used when the term starts and ends within 24 weeks.
        val nowToWeekOfYear = ceil((getDiffDays(playTermFrom, playTermTo) / 7f).toDouble()).toInt()

        // Each branch's value is what setWeekCalendarDataForCoupon returns, used as the scroll
        // position. Today after the term end gives 0.
        val startPosition = when {
            //ゴルフ場予約の検索開始日より現在の日付の方が早ければ
            //選択可能期間の初日を表示
            nowCal.before(playTermFromCal) -> when {
                // A term starting beyond 24 weeks gets mWeek 0, a range from today to the horizon,
                // and tomorrow as the default date.
                playTermFromWeekOfYear > 24 -> {
                    mWeek = 0
                    mWeekCalendarForCouponPagerAdapter = WeekCalendarForCouponPagerAdapter(this, 34, mWeek)

                    // A default date is set, and the adapter given this activity as its date
                    // interface, only when no date exists yet.
                    if(mClubSearchDto!!.searchDate == null) {
                        mClubSearchDto!!.searchDate = JGFDateUtils.format(tomorrowEnd, "yyyyMMdd")

                        mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(this)
                    }
                    mWeekCalendarForCouponPagerAdapter.setWeekCalendarDataForCoupon(mClubSearchDto,mConditionInfoDto!!,nowCal,nowStart)
                    
                }
                // A term that starts within 24 weeks but ends beyond them runs from its start to
                // the horizon, with the term start as the default date.
                playTermToWeekOfYear > 24 -> {

                    mWeek = nowWeekOfYear

                    mWeekCalendarForCouponPagerAdapter = WeekCalendarForCouponPagerAdapter(this, 34, mWeek)

                    if(mClubSearchDto!!.searchDate == null) {
                        mClubSearchDto!!.searchDate = JGFDateUtils.format(playTermFrom, "yyyyMMdd")

                        mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(this)
                    }
                    mWeekCalendarForCouponPagerAdapter.setWeekCalendarDataForCoupon(mClubSearchDto,mConditionInfoDto!!,playTermFromCal,nowStart)

                }
                else -> {

                    mWeek = nowToWeekOfYear
                    mWeekCalendarForCouponPagerAdapter = WeekCalendarForCouponPagerAdapter(this, 34, mWeek)

                    if(mClubSearchDto!!.searchDate == null) {
                        mClubSearchDto!!.searchDate = JGFDateUtils.format(playTermFrom, "yyyyMMdd")

                        mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(this)
                    }
                    mWeekCalendarForCouponPagerAdapter.setWeekCalendarDataForCoupon(mClubSearchDto,mConditionInfoDto!!,playTermFromCal,playTermToCal)

                    
                }
            }
            (playTermFromCal == nowCal || playTermFromCal.before(nowCal)) && nowCal.before(playTermToCal) -> when {
                // Today falls inside the term. The range starts today and ends at the horizon or
                // the term end, whichever is sooner, with tomorrow as the default date.
                playTermToWeekOfYear > 24 -> {

                    mWeek = 24

                    mWeekCalendarForCouponPagerAdapter = WeekCalendarForCouponPagerAdapter(this, 34, mWeek)

                    if(mClubSearchDto!!.searchDate == null) {
                        mClubSearchDto!!.searchDate = JGFDateUtils.format(tomorrowEnd, "yyyyMMdd")

                        mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(this)
                    }
                    mWeekCalendarForCouponPagerAdapter.setWeekCalendarDataForCoupon(mClubSearchDto,mConditionInfoDto!!,nowCal,nowStart)

                    
                }
                else -> {

                    mWeek = playTermToWeekOfYear

                    mWeekCalendarForCouponPagerAdapter = WeekCalendarForCouponPagerAdapter(this, 34, mWeek)

                    if(mClubSearchDto!!.searchDate == null) {
                        mClubSearchDto!!.searchDate = JGFDateUtils.format(tomorrowEnd, "yyyyMMdd")
                        mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(this)
                    }
                    mWeekCalendarForCouponPagerAdapter.setWeekCalendarDataForCoupon(mClubSearchDto,mConditionInfoDto!!,nowCal,playTermToCal)

                    
                }
            }
            // On the last day of the term a single week is shown, and today becomes the default
            // date.
            nowCal.equals(playTermToCal) -> {

                mWeek = 1

                mWeekCalendarForCouponPagerAdapter = WeekCalendarForCouponPagerAdapter(this, 34, mWeek)

                if(mClubSearchDto!!.searchDate == null) {
                    mClubSearchDto!!.searchDate = JGFDateUtils.format(today, "yyyyMMdd")

                    mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(this)
                }
                mWeekCalendarForCouponPagerAdapter.setWeekCalendarDataForCoupon(mClubSearchDto,mConditionInfoDto!!,nowCal,playTermToCal)

                
            }
            else -> 0
        }

        // Click handling is attached after the adapter exists, so day taps reach
        // onItemClickCalendarSlotForCoupon.
        mWeekCalendarForCouponPagerAdapter.setOnItemClickListener(this)

        val context: Context = this
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        // Same offset rule as buildCalendar, sharing the same "is_offset" preference.
        if (isSearchDayTomorrow() && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_offset", true)) {
            layoutManager.scrollToPositionWithOffset(startPosition, DisplayUtil.dipToPx(context, 49))
        } else {

            if (!isClickCalendarSlot){
                layoutManager.scrollToPositionWithOffset(startPosition, DisplayUtil.dipToPx(context, 0))
            } else {
                layoutManager.scrollToPositionWithOffset(firstVisibleItem, leftCount)
            }
            val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = prefs.edit()
            editor.putBoolean("is_offset", false)
            editor.apply()
        }

        // Assign the layout manager to the RecyclerView
        mCalendarViewPagerForCoupon.layoutManager = layoutManager

        // The adapter is attached after the layout manager so the scroll request applies to the
        // new data.
        mCalendarViewPagerForCoupon.adapter = mWeekCalendarForCouponPagerAdapter
        mWeekCalendarForCouponPagerAdapter.notifyDataSetChanged()

    }

    private fun isSearchDayTomorrow(): Boolean {
        // True when searchDate equals tomorrow's date string from DateFormatUtils.getDateString.
        // The two calendar builders use it to choose the 49 dp offset.
        if (DateFormatUtils.getDateString(JGFDateUtils.getNextDay(DateUtil.truncateTime(Date()))) == mClubSearchDto!!.searchDate) {
            return true
        }
        return false
    }

    // Opens the club list in map mode with the current condition. This screen stays open.
    private fun searchMapClick() {
        val intent = Intent(this, ClubListActivity::class.java)
        intent.putExtra(ClubSearchDto::class.java.getCanonicalName(), mClubSearchDto as Parcelable?)
        intent.putExtra("isSearchMap", "1")
        startActivity(intent)
    }

    // Sets each start-time checkbox's label, typeface and text colour from the
    // start times held in the search condition.
    private fun startTimeCheckStatus(dto: ClubSearchDto) {
        // Only labels, typefaces and colours are set, not isChecked. A null start-time list leaves
        // every box as it is.
        val startTime = dto.startTime

        if (startTime != null) {

            // contains checks list membership, not substrings, so a stored "10" does not also mark
            // the box for "1".
            if (startTime.contains("6")) {
                mCheckStartTimeSixBefore.setText(R.string.Search_Condition_Time_Six_Before_Check)
                mCheckStartTimeSixBefore.setTypeface(Typeface.DEFAULT_BOLD)
                mCheckStartTimeSixBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))

            } else {
                mCheckStartTimeSixBefore.setText(R.string.Search_Condition_Time_Six_Before)
                mCheckStartTimeSixBefore.setTypeface(Typeface.DEFAULT)
                mCheckStartTimeSixBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }

            if (startTime.contains("7")) {
                mCheckStartTimeSeven.setText(R.string.Search_Condition_Time_Seven_Check)
                mCheckStartTimeSeven.setTypeface(Typeface.DEFAULT_BOLD)
                mCheckStartTimeSeven.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))

            } else {
                mCheckStartTimeSeven.setText(R.string.Search_Condition_Time_Seven)
                mCheckStartTimeSeven.setTypeface(Typeface.DEFAULT)
                mCheckStartTimeSeven.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }

            if (startTime.contains("8")) {
                mCheckStartTimeEight.setText(R.string.Search_Condition_Time_Eight_Check)
                mCheckStartTimeEight.setTypeface(Typeface.DEFAULT_BOLD)
                mCheckStartTimeEight.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))

            } else {
                mCheckStartTimeEight.setText(R.string.Search_Condition_Time_Eight)
                mCheckStartTimeEight.setTypeface(Typeface.DEFAULT)
                mCheckStartTimeEight.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }

            if (startTime.contains("9")) {
                mCheckStartTimeNine.setText(R.string.Search_Condition_Time_Nine_Check)
                mCheckStartTimeNine.setTypeface(Typeface.DEFAULT_BOLD)
                mCheckStartTimeNine.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))

            } else {
                mCheckStartTimeNine.setText(R.string.Search_Condition_Time_Nine)
                mCheckStartTimeNine.setTypeface(Typeface.DEFAULT)
                mCheckStartTimeNine.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }

            if (startTime.contains("10")) {
                mCheckStartTimeTen.setText(R.string.Search_Condition_Time_Ten_Check)
                mCheckStartTimeTen.setTypeface(Typeface.DEFAULT_BOLD)
                mCheckStartTimeTen.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))

            } else {
                mCheckStartTimeTen.setText(R.string.Search_Condition_Time_Ten)
                mCheckStartTimeTen.setTypeface(Typeface.DEFAULT)
                mCheckStartTimeTen.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }

            if (startTime.contains("11")) {
                mCheckStartTimeElevenAfter.setText(R.string.Search_Condition_Time_Eleven_After_Check)
                mCheckStartTimeElevenAfter.setTypeface(Typeface.DEFAULT_BOLD)
                mCheckStartTimeElevenAfter.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))

            } else {
                mCheckStartTimeElevenAfter.setText(R.string.Search_Condition_Time_Eleven_After)
                mCheckStartTimeElevenAfter.setTypeface(Typeface.DEFAULT)
                mCheckStartTimeElevenAfter.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }
        }
    }

    /**
     * プラングループ条件表示
     */
    private fun optionCheckStatus(clubSearchDto: ClubSearchDto) {
        // Restores the option box labels from the option codes without changing isChecked. A null
        // list leaves the boxes as they are.
        val option = clubSearchDto.option
        if (option != null) {
            // ランチ付き
            if(option.contains("2")){
                // Exact membership again, so code "2" for lunch and "26" for two-sum-able are told
                // apart.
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
                // Selecting any of hotel, caddy, compe, open compe or half means not every exclude
                // can be chosen, so the master box is cleared.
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

    /**
     * 除外オプションの状態判定
     */
    private fun excludeOptionCheckStatus(dto: ClubSearchDto) {
        if(dto.excludesOption != null) {
            // Same label-only restore for exclude codes. A null list leaves the boxes as they are,
            // and the master box is only ever ticked here.
            if(dto.excludesOption!!.contains("44")){
                mCheckExcludeOptionHalf.setText(R.string.Search_Condition_Exclude_Half_Check)
                mCheckExcludeOptionHalf.typeface = Typeface.DEFAULT_BOLD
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


    private fun discountCheckStatus(dto: ClubSearchDto) {
        // Label-only restore for discount codes "6", "7", "1" and "24". A null list leaves the
        // boxes as they are.
        if (dto.discount != null) {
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
        // The four restores run in this order, so the option step can clear the master exclude box
        // before the exclude step ticks it for a full set.
        startTimeCheckStatus(dto)  // すべての「絞り込み条件」画面の検索時間帯のチェック状態を反映させる
        optionCheckStatus(dto)  // オプションのチェック状態を反映させる
        excludeOptionCheckStatus(dto)  // このオプションを含まないのチェック状態を反映させる
        discountCheckStatus(dto)  // 割引サービスのチェック状態を反映させる
    }
}
// SearchConditionActivity
