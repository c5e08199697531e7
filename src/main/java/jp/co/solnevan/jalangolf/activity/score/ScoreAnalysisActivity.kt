package jp.co.solnevan.jalangolf.activity.score

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.HoleTrendPagerAdapter
import jp.co.solnevan.jalangolf.adapter.ScoreTransitionPagerAdapter
import jp.co.solnevan.jalangolf.adapter.ScoreTrendPagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ScoreAnalysisDto
import jp.co.solnevan.jalangolf.ui.MotionableScrollView
import jp.co.solnevan.jalangolf.ws.dto.request.RoundAnalysisWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundAnalysisResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundAnalysisRequestCoroutines
import kotlinx.coroutines.Job
import calvizo.core.util.StringUtil
import java.text.DecimalFormat

class ScoreAnalysisActivity : AbstractAuthActivity(), View.OnClickListener, View.OnTouchListener,
    DialogItemClickListenerInterface {

    private lateinit var textValue1: TextView
    private lateinit var textValue2: TextView
    private lateinit var textValue3: TextView
    private lateinit var textValue4: TextView
    private lateinit var textValue5: TextView
    private lateinit var textValue6: TextView

    private lateinit var mHeader: TextView

    private lateinit var totalRoundTimer: TextView

    private lateinit var bestScoreTimer: TextView
    private lateinit var worstScoreTimer: TextView
    private lateinit var avgScoreTimer: TextView
    private lateinit var avgPuttTimer: TextView
    private lateinit var avgObTimer: TextView
    private lateinit var parOnTimer: TextView
    private lateinit var bogieOnTimer: TextView

    private lateinit var fairwayLeftTimer: TextView
    private lateinit var fairwayKeepTimer: TextView
    private lateinit var fairwayRightTimer: TextView

    private lateinit var birdyHorizontalBar: TextView
    private lateinit var parHorizontalBar: TextView
    private lateinit var bogieHorizontalBar: TextView
    private lateinit var doubleBogieHorizontalBar: TextView
    private lateinit var birdyTimer: TextView
    private lateinit var parTimer: TextView
    private lateinit var bogieTimer: TextView
    private lateinit var doubleBogieTimer: TextView
    // ローディングレイアウト
    private lateinit var mProgressReadingLayout: View
    // エラーパネル
    private lateinit var mErrorMessagePanel: View
    // エラー再読み込みボタン
    private lateinit var mReadErrorButton: View

    private lateinit var mInflater: LayoutInflater

    private lateinit var golfSelect: LinearLayout

    // マルチスクロールビュー
    private lateinit var mMotionableScrollView: MotionableScrollView
    /**
     * Filled once in index() from the window or display size. It stays 0 until then.
     */
    private var displayHeight = 0
    private lateinit var mTotalRoundAnimation: LinearLayout
    /**
     * These counters are saved and restored with the instance state, unlike the layout references
     * next to them.
     */
    private var mTotalRoundAnimationCount = 0
    private lateinit var mScoreAnimation: LinearLayout
    private var mScoreAnimationCount = 0
    private lateinit var mAvgPuttObAnimation: LinearLayout
    private var mAvgPuttObAnimationCount = 0
    private lateinit var mParOnBogieOnAnimation: LinearLayout
    private var mParOnBogieOnAnimationCount = 0
    private lateinit var mFairwayRateAnimation: LinearLayout
    private var mFairwayRateAnimationCount = 0
    private lateinit var mScoreRateAnimation: TextView
    private var mScoreRateAnimationCount = 0
    private var mScoreTransitionAnimationCount = 0
    private var mScoreTrendAnimationCount = 0
    private var mHoleTrendAnimationCount = 0

    private var dialogFragment: AbstractDialogFragment? = null // ダイアログフラグメント

    // クラブ名変更activity結果ランチャー
    private lateinit var mScoreAnalysisLauncher: ActivityResultLauncher<Intent>

    /**
     * Always prints two decimals with at least one integer digit, in the default locale's symbols.
     * For example, 3.456 gives "3.46", 0.5 gives "0.50", and 1234.5 gives "1234.50".
     */
    private val format = DecimalFormat("##0.00")

    private lateinit var mToolbarView: View
    private lateinit var mButtonCondition: View

    // 起動元クラス名
    private var mCallClassName: String? = null

    // スコア分析
    private var mRoundAnalysisRequestCoroutines: RoundAnalysisRequestCoroutines? = null // RoundAnalysisRequest
    private var mRoundAnalysisRequestJob: Job? = null
    private var mScoreAnalysisDto: ScoreAnalysisDto? = null // スコア分析情報
    private var mRoundAnalysisWsRequestDto: RoundAnalysisWsRequestDto? = null// ポストデータ
    private var mRoundAnalysisResponseType: RoundAnalysisResponseType? = null // スコア分析

    //mScrollViewで移動した距離を格納するためのx座標 y座標
    private val locationForTotalRoundAnimation = IntArray(2)
    /**
     * Each array holds an x and a y coordinate, index 0 and 1, for one section of the scroll view.
     */
    private val locationForScoreAnimation = IntArray(2)
    private val locationForAvgPuttObAnimation = IntArray(2)
    private val locationForParOnBogieOnAnimation = IntArray(2)
    private val locationForFairwayRateAnimation = IntArray(2)
    private val locationForScoreRateAnimation = IntArray(2)
    private val locationForScoreTransitionAnimation = IntArray(2)
    private val locationForScoreTrendAnimation = IntArray(2)
    private val locationForHoleTrendAnimation = IntArray(2)
    private var mListMenuStatus = true

    private lateinit var mScoreTransitionPagerAdapter: ScoreTransitionPagerAdapter
    private lateinit var mScoreTransitionPager: ViewPager
    private lateinit var mScoreTransitionTab: TabLayout
    private var mScoreTransitionListener: ViewPager.OnPageChangeListener? = null

    private lateinit var mScoreTrendPagerAdapter: ScoreTrendPagerAdapter
    private lateinit var mScoreTrendPager: ViewPager
    private lateinit var mScoreTrendTab: TabLayout
    private var mScoreTrendListener: ViewPager.OnPageChangeListener? = null

    private lateinit var mHoleTrendPagerAdapter: HoleTrendPagerAdapter
    private lateinit var mHoleTrendPager: ViewPager
    private lateinit var mHoleTrendTab: TabLayout
    private var mHoleTrendListener: ViewPager.OnPageChangeListener? = null

    private val mComprehensiveEvaluationLayoutViews: ArrayList<View> = ArrayList()
    private val mScoreRemainedViews: ArrayList<View> = ArrayList()
    private val mScoreTrendViews: ArrayList<View> = ArrayList()
    private val mHoleTrendViews: ArrayList<View> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_scoreanalysis)

        // callingActivity is non-null only when this screen was started for a result. Otherwise
        // mCallClassName stays null and the cancel path in onActivityResult does nothing.
        callingActivity?.let {
            mCallClassName = it.className
        }

        // postデータ準備
        mRoundAnalysisWsRequestDto = RoundAnalysisWsRequestDto()
        // The DTO travels under its own canonical class name as the extra key, so the sender must
        // use the same key. A missing or mistyped extra yields null here.
        mScoreAnalysisDto = IntentCompat.getParcelableExtra(intent, ScoreAnalysisDto::class.java.canonicalName, ScoreAnalysisDto::class.java)

        // Without an extra, a DTO with fixed defaults is built so later code can dereference it
        // with !! and read these three fields.
        if (null == mScoreAnalysisDto) {
            mScoreAnalysisDto = ScoreAnalysisDto()
            mScoreAnalysisDto!!.clubName = ""
            mScoreAnalysisDto!!.scoreTerm = "0"
            mScoreAnalysisDto!!.year = ""
        }

        // Restoring these counters keeps their values across recreation such as rotation. getInt
        // returns 0 for a missing key, so each key must match the one written in
        // onSaveInstanceState.
        if (null != savedInstanceState) {
            mTotalRoundAnimationCount = savedInstanceState.getInt(TOTAL_ROUND_ANIMATION_COUNT)
            mScoreAnimationCount = savedInstanceState.getInt(SCORE_ANIMATION_COUNT)
            mAvgPuttObAnimationCount = savedInstanceState.getInt(AVG_PUTT_OB_ANIMATION_COUNT)
            mParOnBogieOnAnimationCount = savedInstanceState.getInt(PAR_ON_BOGIE_ON_ANIMATION_COUNT)
            mFairwayRateAnimationCount = savedInstanceState.getInt(FAIRWAY_RATE_ANIMATION_COUNT)
            mScoreRateAnimationCount = savedInstanceState.getInt(SCORE_RATE_ANIMATION_COUNT)
            mScoreTransitionAnimationCount =
                savedInstanceState.getInt(SCORE_TRANSITION_ANIMATION_COUNT)
            mScoreTrendAnimationCount = savedInstanceState.getInt(SCORE_TREND_ANIMATION_COUNT)
            mHoleTrendAnimationCount = savedInstanceState.getInt(HOLE_TREND_ANIMATION_COUNT)
        }

        setToolbar(
            R.id.tool_bar,
            R.string.ScoreAnalysis_Title_Label,
            R.drawable.ic_back
        )

        // インデックス化
        index()

        startScoreAnalysis()

        // ランチャー作成
        this.mScoreAnalysisLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            requestClubNameResult(result)
        }

        // The root is padded by the system bar insets so content is not drawn under the status or
        // navigation bars. Returning the insets unconsumed lets child views still see them.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.score_analysis_parent),
        ) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    private fun index() {

        mHeader = findViewById(R.id.header)
        // スクロールビューの取得
        mMotionableScrollView = findViewById(R.id.scroll_view)
        // サマリー情報
        totalRoundTimer = findViewById(R.id.total_round_timer)               // 総ラウンド
        bestScoreTimer = findViewById(R.id.best_score_timer)                 // ベストスコア
        worstScoreTimer = findViewById(R.id.worst_score_timer)               // ワーストスコア
        avgScoreTimer = findViewById(R.id.avg_score_timer)                   // 平均スコア
        avgPuttTimer = findViewById(R.id.avg_putt_timer)                     // 平均パット
        avgObTimer = findViewById(R.id.avg_ob_timer)                         // 平均OB
        parOnTimer = findViewById(R.id.par_on_timer)                         // パーオン率
        bogieOnTimer = findViewById(R.id.bogie_on_timer)                     // ボギーオン率

        // フェアウェイキープ率
        fairwayLeftTimer = findViewById(R.id.fairway_left_timer)   // 左
        fairwayKeepTimer = findViewById(R.id.fairway_keep_timer)   // キープ
        fairwayRightTimer = findViewById(R.id.fairway_right_timer) // 右

        birdyHorizontalBar = findViewById(R.id.birdy_holizontal_bar)
        parHorizontalBar = findViewById(R.id.par_holizontal_bar)
        bogieHorizontalBar = findViewById(R.id.bogie_holizontal_bar)
        doubleBogieHorizontalBar = findViewById(R.id.double_bogie_holizontal_bar)
        birdyTimer = findViewById(R.id.birdy_timer)
        parTimer = findViewById(R.id.par_timer)
        bogieTimer = findViewById(R.id.bogie_timer)
        doubleBogieTimer = findViewById(R.id.double_bogie_timer)

        mScoreTransitionPager = findViewById(R.id.score_transition_pager)
        mScoreTransitionTab = findViewById(R.id.score_transition_tab)
        mScoreTrendPager = findViewById(R.id.score_trend_pager)
        mScoreTrendTab = findViewById(R.id.score_trend_tab)
        mHoleTrendPager = findViewById(R.id.hole_trend_pager)
        mHoleTrendTab = findViewById(R.id.hole_trend_tab)

        mToolbarView = findViewById(R.id.footerbar)
        // Touches on the footer bar go to this Activity's onTouch, and taps on the condition
        // button go to its onClick.
        mToolbarView.setOnTouchListener(this)
        mButtonCondition = mToolbarView.findViewById(R.id.parts_button_condition)
        mButtonCondition.setOnClickListener(this)
        // ローディングレイアウトの取得
        mProgressReadingLayout = findViewById(R.id.progress_reading_layout)
        //エラーパネルエリアの取得
        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel)
        //エラー再読み込みボタンの取得
        mReadErrorButton = findViewById(R.id.ReadErrorButton)
        // The retry button shares the same onClick as the other clickable views, so onClick must
        // tell them apart by view.
        mReadErrorButton.setOnClickListener(this)

        // レイアウトインフレータの取得
        mInflater = this.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

        golfSelect = findViewById(R.id.golf_select)
        golfSelect.setOnClickListener(this)

        // When entered through the reservations inquiry action, the footer toolbar and its
        // condition button are hidden.
        if (StringUtil.isNotEmpty(mActionEntry)) {
            if (StringUtil.equals(mActionEntry, "ACTION_ENTRY_RESERVATIONS_INQUIRY")) {
                mToolbarView.visibility = View.GONE
            }
        }

        // Window全体の高さを取得
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val currentWindowMetrics = windowManager.currentWindowMetrics
            val bounds = currentWindowMetrics.bounds
            displayHeight = bounds.height()
        } else {
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            displayHeight = size.y
        }

        // 位置をグローバス変数に格納
        mTotalRoundAnimation = findViewById(R.id.location_for_total_round_animation)
        mScoreAnimation = findViewById(R.id.location_for_score_animation)
        mAvgPuttObAnimation = findViewById(R.id.location_for_avg_putt_ob_animation)
        mParOnBogieOnAnimation = findViewById(R.id.location_for_par_on_bogie_on_animation)
        mFairwayRateAnimation = findViewById(R.id.location_for_fairway_rate_animation)
        mScoreRateAnimation = findViewById(R.id.location_for_score_rate_animation)
    }

    /**
     * Every key written here must be read back in onCreate. A counter added to one side only
     * resets to 0 after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 画面回転等でのActivity再生成時の対策
        outState.putInt(TOTAL_ROUND_ANIMATION_COUNT, mTotalRoundAnimationCount)
        outState.putInt(SCORE_ANIMATION_COUNT, mScoreAnimationCount)
        outState.putInt(AVG_PUTT_OB_ANIMATION_COUNT, mAvgPuttObAnimationCount)
        outState.putInt(PAR_ON_BOGIE_ON_ANIMATION_COUNT, mParOnBogieOnAnimationCount)
        outState.putInt(FAIRWAY_RATE_ANIMATION_COUNT, mFairwayRateAnimationCount)
        outState.putInt(SCORE_RATE_ANIMATION_COUNT, mScoreRateAnimationCount)
        outState.putInt(SCORE_TRANSITION_ANIMATION_COUNT, mScoreTransitionAnimationCount)
        outState.putInt(SCORE_TREND_ANIMATION_COUNT, mScoreTrendAnimationCount)
        outState.putInt(HOLE_TREND_ANIMATION_COUNT, mHoleTrendAnimationCount)
    }

    override fun onResume() {
        super.onResume()

        // adobeアナリティクス送信処理
        SiteCatalystWrapper.getInstance(application).trackSCORE19()
    }

    public override fun onDestroy() {
        // The pending analysis request is cancelled so it cannot finish and touch views after the
        // Activity is gone.
        if (mRoundAnalysisRequestJob != null) {
            mRoundAnalysisRequestJob?.cancel()
        }
        super.onDestroy()
    }

    /**
     * onActivityResult
     *
     * @param requestCode リクエストコード
     * @param resultCode  リザルトコード
     * @param data        Intent
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result can arrive after finish() has been called. Reloading or calling finish() again
        // at that point is skipped.
        if (isFinishing) {
            // onActivityResult()を呼び出す前に、すでに、Activityを終了している場合は無視をする
            return
        }
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 10001 is the request code this screen checks on return. An OK result reloads the
                // analysis so the screen reflects the change made in the launched screen.
                10001 -> {
                    // スコア分析を再度呼び出す
                    requestScoreAnalysisCoroutines()
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancel with 10001 closes this screen only when it was opened for a result by
            // TopActivity. It then passes RESULT_CANCELED back; from any other caller the screen
            // stays open.
            if (requestCode == 10001) {
                // -> 起動元クラス名はあるか
                if (StringUtil.isNotEmpty(mCallClassName)) {
                    // -> 起動元とTopActivityクラスは等しいか
                    if (StringUtil.equals(
                            mCallClassName,
                            TopActivity::class.java.name
                        )
                    ) {
                        // -> 起動元に制御切替を渡し、自身はfinish（結果はキャンセルとする）
                        setResult(RESULT_CANCELED, Intent(this, TopActivity::class.java))
                        finish()
                    }
                }
            }
        }
    }

    override fun onSubstituteDismiss(id: Int) {
        // The flag is cleared before the superclass runs its dismissal handling, so that handling
        // already sees no dialog as shown.
        mShowDialog = false
        super.onSubstituteDismiss(id)
    }

    companion object {
        /**
         *詳細 ：スコア分析アクティビティで利用する変数を宣言
         * @param TOTAL_ROUND_ANIMATION_COUNT ：スコア分析（総ラウンド数）アニメーションカウント
         * @param SCORE_ANIMATION_COUNT ：スコア分析（スコア）アニメーションカウント
         * @param AVG_PUTT_OB_ANIMATION_COUNT ：スコア分析（パット数・OB）アニメーションカウント
         * @param PAR_ON_BOGIE_ON_ANIMATION_COUNT ：スコア分析（パーオン・ボギーオン）アニメーションカウント
         * @param FAIRWAY_RATE_ANIMATION_COUNT ：スコア分析（フェアウエイキープ率）アニメーションカウント
         * @param SCORE_RATE_ANIMATION_COUNT ：スコア分析（イーグル以下〜プラス４以上）アニメーションカウント
         */
        // ★★★スコア分析
        private const val TOTAL_ROUND_ANIMATION_COUNT =
            "total_round_animation_count" // 総ラウンド数
        private const val SCORE_ANIMATION_COUNT = "score_animation_count" // スコア
        private const val AVG_PUTT_OB_ANIMATION_COUNT = "avg_putt_ob_animation_count" // 平均パット数・OB
        private const val PAR_ON_BOGIE_ON_ANIMATION_COUNT =
            "par_on_bogie_on_animation_count" // パーオン率・ボギーオン率
        private const val FAIRWAY_RATE_ANIMATION_COUNT =
            "fairway_rate_animation_count" // フェアウェイ率（キープ率）
        private const val SCORE_RATE_ANIMATION_COUNT =
            "score_rate_animation_count" // イーグルフォロー〜プラス４以上
        private const val SCORE_TRANSITION_ANIMATION_COUNT = "score_transition_animation_count"
        private const val SCORE_TREND_ANIMATION_COUNT = "score_trend_animation_count"
        private const val HOLE_TREND_ANIMATION_COUNT = "hole_trend_animation_count"
        private const val INDEX_SCORE_LABEL = 0
        private const val INDEX_SCORE_VALUE1 = 1
        private const val INDEX_SCORE_VALUE2 = 2
        private const val INDEX_SCORE_VALUE3 = 3
        private const val INDEX_SCORE_VALUE4 = 4
        private const val INDEX_SCORE_VALUE5 = 5
        private const val INDEX_SCORE_VALUE6 = 6
        private const val TREND_LABEL_HEADER = 0
        private const val TREND_LABEL_EAGLEFLLOWING = 1
        private const val TREND_LABEL_BIRFIE = 2
        private const val TREND_LABEL_PAR = 3
        private const val TREND_LABEL_BOGEY = 4
        private const val TREND_LABEL_DOUBLEBOGEY = 5
        private const val TREND_LABEL_TRIPLEBOGEY = 6
        private const val TREND_LABEL_PLUSFOUROVER = 7
        private const val TREND_THREE_HOLE = false
        private const val TREND_DISTANCE = true
    }
}
