package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryNewDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils
import jp.co.solnevan.jalangolf.ws.task.MasterVersionRequestTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils
import calvizo.core.util.StringUtil
import calvizo.core.util.ToastUtil

class SearchConditionActivity : AbstractActionEntryActivity(),
    View.OnClickListener,
    EnumMasterDao.Callbacks,
    SearchManager.OnDismissListener, WeekCalendarPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.SearchDateInterface, View.OnTouchListener {

    private var mConductorWire: String? = null


    private var mSearchConditionLayout: View? = null
    private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()
    private var mClubSearchHistoryDto: ClubSearchHistoryDto? = ClubSearchHistoryDto()
    private lateinit var mLinearPlayDate: LinearLayout
    private lateinit var mPlayDayArrow: ImageView
    private lateinit var mPlayDayName: TextView
    private lateinit var mSearchConditionOk: TextView
    private lateinit var mSearchMap: TextView
    private lateinit var mSettingSearchCondition: TextView
    private lateinit var mCheckOptionCoupon: CheckBox
    private var mPointCheck: String? = null
    private var mFromActionName: String? = null
    private var mConditionInfoDto: ConditionInfoDto? = ConditionInfoDto()
    private var mIsViaClubListActivity: Boolean = false
    private var mClubListCheck: Boolean = false
    private var mCouponCheck: String? = null
    private var mCouponId: String? = null
    private lateinit var mSearchHistoryDao: SearchHistoryDao
    private lateinit var mSearchHistoryNewDao: SearchHistoryNewDao

    private var originalArea: ArrayList<String>? = null
    private var originalAreaNameList: ArrayList<String>? = null
    private var originalPrefecture: ArrayList<String>? = null
    private var originalPrefectureNameList: ArrayList<String>? = null
    private var originalMoveTime: String? = null
    private var originalMoveTimeDescription: String? = null
    private var originalIsMoveTime: Boolean = false

    private var mAllAreaCheck: Boolean = false

    private var mPageName: String? = null
    private var mRefererCode: String? = null

    private lateinit var masterVersionRequestTask: MasterVersionRequestTask
    private lateinit var masterVersionRequestJob: Job

    private var mRCouponCheck: Boolean = false

    private lateinit var resultLauncher:  ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView( R.layout.activity_searchcondition)

        mSearchHistoryDao = SearchHistoryDao(this)

        // Restoring from saved state reads only the two DTOs; page name, referer, coupon and other
        // intent extras stay null or false in this path.
        if (savedInstanceState != null) {
            mClubSearchDto = BundleCompat.getParcelable(savedInstanceState, "SearchCondition", ClubSearchDto::class.java)
            mConditionInfoDto = BundleCompat.getParcelable(savedInstanceState, "ConditionInfo", ConditionInfoDto::class.java)
            if (mClubSearchDto != null) {
                mFromActionName = mClubSearchDto!!.fromActionName
            }
        } else {
            val extras = intent.extras
            if (extras != null) {
                mClubSearchDto = BundleCompat.getParcelable(extras, ClubSearchDto::class.java.canonicalName, ClubSearchDto::class.java)
                mClubSearchHistoryDto = BundleCompat.getParcelable(extras, ClubSearchHistoryDto::class.java.canonicalName, ClubSearchHistoryDto::class.java)
                mConditionInfoDto = BundleCompat.getParcelable(extras, ConditionInfoDto::class.java.canonicalName, ConditionInfoDto::class.java)
                mPageName = extras.getString("pageName")
                mRefererCode = extras.getString("refererKey")
                this.mIsViaClubListActivity = extras.getBoolean("is_via_club_list_activity", false)
                mCouponCheck = extras.getString("couponCheck")
                mPointCheck = extras.getString("pointCheck")
                mConductorWire = extras.getString("btn")
                mCouponId = extras.getString("couponId", null)
                mClubListCheck = extras.getBoolean("clubListCheck")
                mRCouponCheck = extras.getBoolean("rCouponCheck")

            }
            // With no DTO passed in, the area and prefecture come from AreaPrefectureUtils, and
            // only move time and location come from the first history entry.
            if (mClubSearchDto == null) {
                mClubSearchDto = ClubSearchDto()
                AreaPrefectureUtils.get(this, mClubSearchDto!!)

                //移動時間の情報のみ検索履歴から復元する
                val list = mSearchHistoryDao.findByAll()

                if (list.isNotEmpty()) {
                    val clubSearchHistoryDto = list[0]
                    mClubSearchDto!!.moveTime = clubSearchHistoryDto.moveTime
                    mClubSearchDto!!.moveTimeDescription = clubSearchHistoryDto.moveTimeDescription
                    mClubSearchDto!!.isMoveTime = clubSearchHistoryDto.isMoveTime
                    mClubSearchDto!!.latitude = clubSearchHistoryDto.latitude
                    mClubSearchDto!!.longitude = clubSearchHistoryDto.longitude
                }
            } else {
                mFromActionName = mClubSearchDto!!.fromActionName
            }

            // Condition info forces fromActionName to "14", which later selects the "14" layout
            // branch regardless of what the passed DTO carried.
            if (mConditionInfoDto != null) {
                mClubSearchDto!!.fromActionName = "14"
                mFromActionName = mClubSearchDto!!.fromActionName
                if (!mClubListCheck) {
                    mClubSearchDto!!.searchDate = null
                    // Commas are stripped before parsing, so "9,800" becomes "9800". The value is
                    // then rounded up to the next bracket: 9800 falls in 8001..10000 and becomes
                    // "10000".
                    mClubSearchDto!!.minimumPrice = StringUtils.remove(mConditionInfoDto!!.lowestPlanFee, ",")
                    if (mClubSearchDto!!.minimumPrice != null) {
                        // "5000" is kept as is. A value of 5000 or below has no bracket and stays
                        // unchanged. A non-numeric fee makes parseInt throw NumberFormatException.
                        if ("5000" != mClubSearchDto!!.minimumPrice) {
                            val mPrice = Integer.parseInt(mClubSearchDto!!.minimumPrice!!)
                            if (5001 <= mPrice && mPrice < 8001) {
                                mClubSearchDto!!.minimumPrice = "8000"
                            } else if (8001 <= mPrice && mPrice < 10001) {
                                mClubSearchDto!!.minimumPrice = "10000"
                            } else if (10001 <= mPrice && mPrice < 12001) {
                                mClubSearchDto!!.minimumPrice = "12000"
                            } else if (12001 <= mPrice && mPrice < 15001) {
                                mClubSearchDto!!.minimumPrice = "15000"
                            } else if (15001 <= mPrice && mPrice < 18001) {
                                mClubSearchDto!!.minimumPrice = "18000"
                            } else if (18001 <= mPrice && mPrice <= Integer.MAX_VALUE) {
                                // Anything from 18001 upward collapses to "20000", the highest
                                // bracket.
                                mClubSearchDto!!.minimumPrice = "20000"
                            }
                        }
                    }
                }
                if (mConditionInfoDto!!.playGroupLimited != null) {
                    // A limit of 10 or more maps to "10_OVER", so "12" becomes "10_OVER" while "4"
                    // stays "4". The limit must parse as a Long.
                    if (10L <= java.lang.Long.parseLong(mConditionInfoDto!!.playGroupLimited!!)) {
                        mClubSearchDto!!.sequency = "10_OVER"
                    } else {
                        mClubSearchDto!!.sequency = mConditionInfoDto!!.playGroupLimited
                    }
                }
            }

            if (StringUtil.isNotEmpty(mRefererCode)) {
                setDefaultSearchConditionFromHistory()
                // The play date is restored from history only for referer "1"; other non-empty
                // referers restore the remaining conditions only.
                if ("1" == mRefererCode) {
                    setDefaultPlayDateFromHistory()
                }
            }
        }

        // Without a featureId the history is cleared, and the insert at the end of onCreate then
        // stores the current conditions. With a featureId, the first entry's area and move time
        // are kept in the original fields.
        if (mClubSearchDto!!.featureId == null) {
            mSearchHistoryDao.deleteAllBySearchHistory()
        } else {
            val list = mSearchHistoryDao.findByAll()
            if (list.isNotEmpty()) {
                val clubSearchHistoryDto = list[0]

                // The lists are copied into new ArrayLists, so later changes to the history
                // entry's lists do not alter these values.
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
        init()
        // The map button is shown only when the "btn" extra is "11".
        if ("11" == mConductorWire) {
            mSearchMap.visibility = View.VISIBLE
        } else {
            mSearchMap.visibility = View.GONE
        }

        // 検索条件変更判定
        if (isSearchConditionChanged()) {
            // ツールバーの設定
            if ("18" != mFromActionName && "20" != mFromActionName) {
                setToolbar(R.id.tool_bar,R.string.Searchcondition_Good_Title_Label,R.drawable.ic_close)
            } else {
                setToolbar(R.id.tool_bar,R.string.Search_Condition_Title_Label,R.drawable.ic_close)
            }
            // 表示レイアウト切り替え
            var showClubPrefectureLayout = true
            var showClubNameLayout = true
            var showClubPlayDateLayout = true
            var showCourseLayout = true
            var showPlanLayout = true
            var showMinimumPriceLayout = true
            var showSequencyLayout = true
            var showOptionCouponLayout = true
            when (mFromActionName) {
                "14" -> {
                    mPlayDayName.visibility = View.GONE
                    mPlayDayArrow.visibility = View.GONE
                    mLinearPlayDate.setOnClickListener(null)
                    mLinearPlayDate.background = null
                    if (mClubListCheck) {
                        setToolbar(R.id.tool_bar,R.string.Search_Condition_Title_Label,R.drawable.ic_close)
                    } else {
                        setToolbar(R.id.tool_bar,R.string.Search_Condition_Title_Label,R.drawable.ic_back)
                    }
                    // This reads showClubPrefectureLayout while it is still true, so the coupon
                    // section is shown. It must stay above the line that sets that flag to false.
                    showOptionCouponLayout = showClubPrefectureLayout
                    mCheckOptionCoupon.isChecked = true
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
                    // This compare is always true inside the "18" branch, so the sequence section
                    // is shown and the coupon section hidden.
                    showSequencyLayout = "18" == mFromActionName
                    allConditionsCheckStatus(mClubSearchDto!!)
                    showOptionCouponLayout = !showSequencyLayout
                    showClubPrefectureLayout = false
                    showClubPlayDateLayout = false
                    showCourseLayout = false
                    showMinimumPriceLayout = false
                }
                "19" -> {
                    // This compare is always false inside the "19" branch, so the sequence section
                    // is hidden and the coupon section shown.
                    showSequencyLayout = "18" == mFromActionName
                    allConditionsCheckStatus(mClubSearchDto!!)
                    showOptionCouponLayout = !showSequencyLayout
                    showClubPrefectureLayout = false
                    showClubPlayDateLayout = false
                    showCourseLayout = false
                    showMinimumPriceLayout = false
                }
                "20", "6" -> {
                    if (mClubSearchDto!!.clubName != null) {
                        showClubPrefectureLayout = false
                    } else if (mClubSearchDto!!.featureId != null) {
                        // Club name and minimum price are shown only when exactly one special
                        // prefecture is set.
                        if (mClubSearchDto!!.specialPrefectureList != null && mClubSearchDto!!.specialPrefectureList!!.size == 1) {
                            showClubNameLayout = true
                            showMinimumPriceLayout = true
                        } else {
                            showClubNameLayout = false
                            showMinimumPriceLayout = false
                        }
                        if (mClubSearchDto!!.startYmd == null) {
                            // The prefecture section is shown when either a start or an end date
                            // is present.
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

        showProgressBar(true)

        // Any job still running is cancelled before the field is replaced, so two master-version
        // requests never both deliver a result.
        if (this::masterVersionRequestJob.isInitialized) {
            masterVersionRequestJob.cancel() // 処理中のジョブは止める
        }

        // マスターバージョンを取得する
        masterVersionRequestTask = MasterVersionRequestTask(this)
        // lifecycleScope cancels the request when the activity is destroyed, and onFinishTask runs
        // on the main thread.
        masterVersionRequestJob = lifecycleScope.launch {
            val response = masterVersionRequestTask.doInBackground()
            onFinishTask(response)
        }

        mSearchHistoryDao.insert(mClubSearchDto!!) // 検索履歴の登録(DB)

        // WindowInsets対応
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.search_condition_relative_layout)) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // System bar insets become padding on the root layout. Returning the insets unconsumed
            // lets child views still receive them.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val activity = this
        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // launcher is registered here in onCreate.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (activity.isFinishing) return@registerForActivityResult
                val intent = result.data
                if (result.resultCode == Activity.RESULT_OK && intent != null) {
                    // The returned DTO replaces the current one even when it is null. Only a
                    // non-null result is saved to history and applied to the option checks.
                    activity.mClubSearchDto = intent.getParcelableExtra(ClubSearchDto::class.java.canonicalName)
                    if (activity.mClubSearchDto != null) {
                        activity.mSearchHistoryDao.insert(activity.mClubSearchDto!!) // 検索履歴の登録(DB)
                        activity.optionCheckStatus(activity.mClubSearchDto!!)
                    }
                    // エリアに変更があった場合
                    if (intent.hasExtra("changedAreaFlg") && intent.getStringExtra("changedAreaFlg") == "1") {
                        activity.mClubSearchDto!!.highwayName = null
                        ToastUtil.showToast(activity, "エリアを変更したため、高速道路の条件がクリアされました。")
                    }
                    // すべての地域エリアを選択する場合
                    activity.mAllAreaCheck = intent.hasExtra("allAreaCheck")
                }
            }

    }

}
