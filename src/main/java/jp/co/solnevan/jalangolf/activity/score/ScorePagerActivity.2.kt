package jp.co.solnevan.jalangolf.activity.score

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.content.edit
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.google.android.gms.common.util.CollectionUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.Collections
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ScorePlayerFragmentStatePagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.RoundDetailCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto
import jp.co.solnevan.jalangolf.dto.CourseLayoutPagerDto
import jp.co.solnevan.jalangolf.dto.HolePlayerNumberDto
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import calvizo.core.util.LruHashMap
import calvizo.core.util.StringUtil

class ScorePagerActivity : AbstractAuthActivity(), OnClickListener, OnTouchListener, OnPageChangeListener,
    ScoreHoleRecyclerAdapter.OnItemClickListener, ScorePagerActivityListener, DialogItemClickListenerInterface, DialogClickListenerInterface {

    companion object {
        // 電卓ボタン配列
        private val CALCULATOR_VALUE = intArrayOf(10, 11, 12, 13, 14, 15, 16, 17, 18, 19)
    }

    private var mCallClassName: String? = null
    private var mScoreMap: MutableMap<HolePlayerNumberDto, Int>? = null
    private var mBattingOrderMap: MutableMap<HolePlayerNumberDto, Int>? = null
    private var mSetChangeRoundTotalHole: Boolean = false

    private var mIsChangeRound = false
    private var mFromSetting = false
    private var coreFormList: ArrayList<NewScoreFormDto>? = null

    private lateinit var mToolBarSubText: TextView
    private lateinit var mMenuButton: RelativeLayout
    private lateinit var mScoreCardButton: RelativeLayout
    private lateinit var mCourseLayoutBtn: RelativeLayout
    private lateinit var mCourseLayoutBorder: LinearLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mScoreHoleRecyclerAdapter: ScoreHoleRecyclerAdapter
    private var mAdapter: ScorePlayerFragmentStatePagerAdapter? = null

    private val mCalculatorArray = arrayOfNulls<View>(CALCULATOR_VALUE.size)
    private var mRoundScoreDataWsRequestDto: RoundScoreDataWsRequestDto? = null

    private lateinit var mHoleRecycler: RecyclerView
    private var mOldPosition = 0
    private var mCurrentItem = 0
    private lateinit var mCalculator11: View
    private lateinit var mCalculator12: View
    private lateinit var mCalculator13: View
    private lateinit var mCalculator14: View
    private lateinit var mCalculator15: View
    private lateinit var mCalculator16: View
    private lateinit var mCalculator19: View
    private lateinit var mCalculator18: View
    private lateinit var mCalculator17: View
    private lateinit var mCalculator10: View
    private var mCalculatorOver10: View? = null

    private var mFirstVisitLayout: View? = null
    private var mFirstVisitBubble: View? = null
    private var mBubbleBelow: View? = null
    private var mBubbleAbove: View? = null
    private lateinit var mTransBackGround: View

    private var mProgressReadingLayout: View? = null
    private var mMakingScoreLabel: View? = null
    private var mScoreFormCassetteDao: ScoreFormCassetteDao? = null
    private var mScoreRequestCassetteDao: ScoreRequestCassetteDao? = null
    private var mRoundDetailCassetteDao: RoundDetailCassetteDao? = null

    private var mMakingScore = false
    private var mRoundId: String? = null
    private var isUpdate = false

    private var isInputPuttFriend = false

    private var isCalculator = false // 電卓かテンキーか

    private var resultCardLauncher: ActivityResultLauncher<Intent>? = null
    private var resultFreeRoundLauncher: ActivityResultLauncher<Intent>? = null

    private var mCourseLayoutList: ArrayList<CourseLayoutListDto>? = null

    private var textOrBtnVisible = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_scorepager)

        setToolbarScore(R.id.tool_bar)

        // callingActivity is non-null only when this activity was started for a result.
        if (callingActivity != null) {
            mCallClassName = callingActivity!!.className
        }
        // synchronizedMap locks each single call. Iterating over these maps still needs a manual
        // synchronized block on the map.
        mBattingOrderMap = Collections.synchronizedMap(LruHashMap(112))
        mScoreMap = Collections.synchronizedMap(LruHashMap(112))
        mScoreFormCassetteDao = ScoreFormCassetteDao(this, classLoader)
        mScoreRequestCassetteDao = ScoreRequestCassetteDao(this, classLoader)
        mRoundDetailCassetteDao = RoundDetailCassetteDao(this)

        // ボタン処理
        mMenuButton = findViewById(R.id.parts_menu_button)
        mScoreCardButton = findViewById(R.id.parts_scorecard_button)
        //コースレイアウトボタン
        mCourseLayoutBtn = findViewById(R.id.course_map_btn)
        //レイアウトボタン左枠線
        mCourseLayoutBorder = findViewById(R.id.course_map_btn_line)
        mMenuButton.setOnClickListener(this)
        mScoreCardButton.setOnClickListener(this)
        mCourseLayoutBtn.setOnClickListener(this)

        mViewPager = findViewById(R.id.ViewPager)
        // Runs after every layout pass, so the exclusion rectangle keeps up with the pager's
        // current bounds. Edge swipes inside it reach the pager instead of the system back
        // gesture.
        mViewPager.viewTreeObserver.addOnGlobalLayoutListener {
            val rects: MutableList<Rect?> = ArrayList<Rect?>()
            val left = mViewPager.getLeft()
            val top = mViewPager.getTop()
            val right = mViewPager.getRight()
            val bottom = mViewPager.getBottom()
            rects.add(Rect(left, top, right, bottom))

            mViewPager.setSystemGestureExclusionRects(rects)
        }

        // フラグメント設定
        mAdapter = ScorePlayerFragmentStatePagerAdapter(supportFragmentManager, mScoreFormCassetteDao!!)
        mViewPager.adapter = mAdapter
        mViewPager.addOnPageChangeListener(this)

        // 電卓ボタン設定
        mCalculatorOver10 = findViewById(R.id.calculator_over10)
        mCalculator10 = findViewById(R.id.calculator10)
        mCalculator11 = findViewById(R.id.calculator11)
        mCalculator12 = findViewById(R.id.calculator12)
        mCalculator13 = findViewById(R.id.calculator13)
        mCalculator14 = findViewById(R.id.calculator14)
        mCalculator15 = findViewById(R.id.calculator15)
        mCalculator16 = findViewById(R.id.calculator16)
        mCalculator17 = findViewById(R.id.calculator17)
        mCalculator18 = findViewById(R.id.calculator18)
        mCalculator19 = findViewById(R.id.calculator19)
        mCalculatorArray[0] = mCalculator10
        mCalculatorArray[1] = mCalculator11
        mCalculatorArray[2] = mCalculator12
        mCalculatorArray[3] = mCalculator13
        mCalculatorArray[4] = mCalculator14
        mCalculatorArray[5] = mCalculator15
        mCalculatorArray[6] = mCalculator16
        mCalculatorArray[7] = mCalculator17
        mCalculatorArray[8] = mCalculator18
        mCalculatorArray[9] = mCalculator19
        // Index i links button i to value i, so the array order must follow CALCULATOR_VALUE: slot
        // 0 is 10, slot 9 is 19.
        for (i in CALCULATOR_VALUE.indices) {
            mCalculatorArray[i]!!.setOnClickListener(this)
            mCalculatorArray[i]!!.findViewById<TextView>(R.id.calculator_panel).text = CALCULATOR_VALUE[i].toString()
        }

        // 吹き出し設定
        mBubbleBelow = findViewById(R.id.bubble_below)
        mBubbleAbove = findViewById(R.id.bubble_above)
        mFirstVisitLayout = findViewById(R.id.first_visit)
        mFirstVisitBubble = findViewById(R.id.first_visit_bubble)
        mTransBackGround = findViewById(R.id.trans_background)

        mTransBackGround.setOnClickListener(this)

        // その他
        mProgressReadingLayout = findViewById(R.id.progress_reading_layout)
        mMakingScoreLabel = findViewById(R.id.makingScoreLabel)

        mHoleRecycler = findViewById(R.id.hole_recycler)
        mLayoutManager = LinearLayoutManager(this@ScorePagerActivity, LinearLayoutManager.HORIZONTAL, false)
        mHoleRecycler.layoutManager = mLayoutManager
        coreFormList = ArrayList<NewScoreFormDto>()
        mScoreHoleRecyclerAdapter = ScoreHoleRecyclerAdapter(applicationContext, coreFormList)
        mScoreHoleRecyclerAdapter.setOnItemClickListener(this@ScorePagerActivity)
        mHoleRecycler.adapter = mScoreHoleRecyclerAdapter

        mRoundScoreDataWsRequestDto = null
        if (savedInstanceState != null) { // 画面回復時
            // Bundleよりラウンド詳細を復元
            mRoundScoreDataWsRequestDto = BundleCompat.getParcelable(savedInstanceState, "RoundScoreDto", RoundScoreDataWsRequestDto::class.java)
            mCourseLayoutList = BundleCompat.getParcelableArrayList<CourseLayoutListDto>(savedInstanceState, "courseLayoutList", CourseLayoutListDto::class.java)
            // isUpdate is restored only when the DTO carries a roundId; otherwise it keeps its
            // default false.
            if (mRoundScoreDataWsRequestDto != null && mRoundScoreDataWsRequestDto!!.roundId != null) {
                isUpdate = savedInstanceState.getBoolean("isUpdate")
            }
            val pref = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
            val edit = pref.edit()
            edit.apply()
            mMakingScore = savedInstanceState.getBoolean("MakingScore")
            mCurrentItem = savedInstanceState.getInt("CurrentItem")
            mOldPosition = savedInstanceState.getInt("OldPosition")
            // Writes the restored DTO back under key "1", so the stored request matches the state
            // being resumed.
            mScoreRequestCassetteDao!!.insert(mRoundScoreDataWsRequestDto, "1")
            mFromSetting = savedInstanceState.getBoolean("RESERVEDETAIL_FROM_SETTING")
        } else { // 新規起動時
            // The DTO extra is keyed by its class's canonical name, so callers must use the same
            // key.
            mRoundScoreDataWsRequestDto = IntentCompat.getParcelableExtra(intent, RoundScoreDataWsRequestDto::class.java.canonicalName, RoundScoreDataWsRequestDto::class.java)

            isInputPuttFriend = intent.getBooleanExtra("input_putt_friend", false)

            mCourseLayoutList = IntentCompat.getParcelableArrayListExtra(intent, "courseLayoutList", CourseLayoutListDto::class.java)
            if (mRoundScoreDataWsRequestDto != null) {
                // RoundScoreDataDtoが渡されているので通常起動
                if (mRoundScoreDataWsRequestDto!!.changeRound == "1") {
                    log("ScorePagerActivity", "=====RoundChange==")
                    log("ScorePagerActivity", "     coursename:" + mRoundScoreDataWsRequestDto!!.courseName)
                    log("ScorePagerActivity", "     coursename:" + mRoundScoreDataWsRequestDto!!.courseName)
                    log("ScorePagerActivity", "       hole:" + mRoundScoreDataWsRequestDto!!.hole)
                    log("ScorePagerActivity", "       yardage:" + mRoundScoreDataWsRequestDto!!.yardage)
                    log("ScorePagerActivity", "       par:" + mRoundScoreDataWsRequestDto!!.par)
                    log("ScorePagerActivity", "       holeHandicap:" + mRoundScoreDataWsRequestDto!!.holeHandicap)
                    log("ScorePagerActivity", "       roundId:" + mRoundScoreDataWsRequestDto!!.roundId)
                    log("ScorePagerActivity", "====")
                    isUpdate = true
                    mIsChangeRound = true
                    val pref = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
                    if (pref.getInt("PREFS_KEY_CHANGEROUND_SETTTOTAL", 0) != 0) {
                        mSetChangeRoundTotalHole = true
                    }
                } else {
                    log("ScorePagerActivity", "=====normal==")
                    log("ScorePagerActivity", "       roundId:" + mRoundScoreDataWsRequestDto!!.roundId)
                    log("ScorePagerActivity", "====")
                    if (mRoundScoreDataWsRequestDto!!.roundId != null) {
                        isUpdate = true
                    }
                    val pref = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
                    val edit = pref.edit()
                    // A normal start clears this key; a round change leaves it in place.
                    edit.remove("PI78R3FW12")
                    edit.apply()
                }
                // Only a launch that passes a DTO in the intent sets the making-score state. The
                // saved-round fallback leaves it false.
                mMakingScore = true
                mScoreRequestCassetteDao!!.insert(mRoundScoreDataWsRequestDto, "1")
            } else {
                // 保存済みのラウンドがあれば先頭を使う
                val list = mScoreRequestCassetteDao!!.findAll()
                if (!list.isNullOrEmpty()) {
                    mRoundScoreDataWsRequestDto = list[0]
                    isUpdate = true
                }

                val pref = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
                // The input type and putt-friend setting come from preferences only on this path.
                // A fresh DTO launch reads the putt-friend flag from the intent, defaulting to
                // false, and keeps isCalculator false.
                isCalculator = pref.getBoolean("prefs_key_save_insert_type", false)
                isInputPuttFriend = pref.getBoolean("prefs_key_save_input_putt_friend", true)
                setCurrentItem()
                //SharedPreferencesからコースレイアウトのJSON文字列を取得→mCourseLayoutListにセットする
                val json = pref.getString("prefs_key_save_course_layout", null)
                val gson = Gson()
                try {
                    // Gson returns null for a null string, so a missing entry leaves the list
                    // null. Malformed JSON also leaves it null after the stack trace is printed.
                    mCourseLayoutList = gson.fromJson(json, object : TypeToken<ArrayList<CourseLayoutListDto>?>() {}.type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }
            // Falls back to the current value, false on a fresh launch, when the extra is absent.
            mFromSetting = intent.getBooleanExtra("RESERVEDETAIL_FROM_SETTING", mFromSetting)

        }

        mToolBarSubText = findViewById(R.id.tool_bar_sub_text)
        // Assumes a DTO came from the saved bundle, the intent or the first saved round. The `!!`
        // throws when none of them supplied one.
        mToolBarSubText.text = mRoundScoreDataWsRequestDto!!.clubName

        if (mRoundScoreDataWsRequestDto != null && mRoundScoreDataWsRequestDto!!.roundId != null) {
            mRoundId = mRoundScoreDataWsRequestDto!!.roundId
        }

        //コースレイアウトのJSONをPreferenceに保存する
        val pref: SharedPreferences = this.getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
        val editor: SharedPreferences.Editor = pref.edit()
        editor.remove("prefs_key_save_course_layout")
            .putString("prefs_key_save_course_layout", Gson().toJson(mCourseLayoutList))
        editor.apply()

        //ボタン表示か否かの判定
        textOrBtnVisible = false
        // The button is shown when any page of any layout has a non-empty image path. Every entry
        // must have a non-null courseLayoutList, or the `!!` throws.
        if (!CollectionUtils.isEmpty(mCourseLayoutList)) {
            for (i in mCourseLayoutList!!.indices) {
                val dto: CourseLayoutListDto = mCourseLayoutList!![i]
                val list: Array<out CourseLayoutPagerDto?> = dto.courseLayoutList!!
                for (courseLayoutDto in list) {
                    if (courseLayoutDto != null && StringUtil.isNotEmpty(courseLayoutDto.imagePath)) {
                        textOrBtnVisible = true
                    }
                }
            }
        }

        // Drops the change-round flag after it was read during a round change, so a later launch
        // starts without it.
        pref.edit {
            val key = "PREFS_KEY_CHANGEROUND_SETTTOTAL"
            remove(key) //Preferrence削除
        }
        setAllBattingOrder(mRoundScoreDataWsRequestDto)
        startScorePager()
        // AndroidX requires result launchers to be registered before the activity reaches STARTED,
        // so they are registered here in onCreate.
        resultCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            this.cardResult(result)
        }
        resultFreeRoundLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            this.freeRoundResult(result)
        }
        // System-bar insets become padding on the root layout. Returning them unconsumed lets
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.score_pager_layout)) { v: View, insets: WindowInsetsCompat ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom)
            insets
        }
    }
}
