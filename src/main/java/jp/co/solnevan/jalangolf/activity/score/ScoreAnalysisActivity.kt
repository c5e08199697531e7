/*
 * Requests a round analysis for the chosen term, year and club name, then builds a summary panel,
 * a per-round statistics table, and score and hole trend tables, each paired with a tabbed pager
 * of charts. onCreate prepares the ScoreAnalysisDto and the view references, startScoreAnalysis
 * sets the header and sends the request, and roundAnalysisResponse clears old rows with
 * removeLayout before setLayout rebuilds every section present in the response. The term dialog,
 * the club-name screen and the retry button all lead back to requestScoreAnalysisCoroutines with
 * the updated conditions. Each animated section starts at most once per response: a one-shot
 * global layout listener starts it if it is already on screen, otherwise the scroll listener
 * starts it once it is scrolled into view, and a counter per section blocks repeats until
 * removeLayout zeroes them.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.material.tabs.TabLayout
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.HoleTrendPagerAdapter
import jp.co.solnevan.jalangolf.adapter.ScoreTransitionPagerAdapter
import jp.co.solnevan.jalangolf.adapter.ScoreTrendPagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ComprehensiveEvaluationDto
import jp.co.solnevan.jalangolf.dto.RoundAnalysisDto
import jp.co.solnevan.jalangolf.dto.RoundClubDto
import jp.co.solnevan.jalangolf.dto.ScoreAnalysisDto
import jp.co.solnevan.jalangolf.dto.ScoreRemainedDto
import jp.co.solnevan.jalangolf.dto.TrendDetailDto
import jp.co.solnevan.jalangolf.dto.TrendDto
import jp.co.solnevan.jalangolf.fragment.HoleTrendPagerFragment
import jp.co.solnevan.jalangolf.fragment.ScoreTransitionPagerFragment
import jp.co.solnevan.jalangolf.fragment.ScoreTrendPagerFragment
import jp.co.solnevan.jalangolf.ui.MotionableScrollView
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.util.DisplayUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundAnalysisWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundAnalysisResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundAnalysisRequestCoroutines
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.StringUtil
import java.net.HttpURLConnection
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * スコア分析を表示するActivity
 *
 * Shows a table of per-round statistics, one column per record, above a tabbed pager of trend
 * charts.
 *
 * Score analysis screen with three pagers whose charts animate once when scrolled into view.
 */
class ScoreAnalysisActivity : AbstractAuthActivity(), View.OnClickListener, View.OnTouchListener,
    DialogItemClickListenerInterface {

    /**
     * Scratch references reused by every row builder: scoreTrend, setTrendTableHeader,
     * setTrendTable, both applyTable methods and scoreRemained each point these six fields at the
     * cells of the row being built, so after a build they hold the last row's cells and belong to
     * no particular row.
     */
    private lateinit var textValue1: TextView
    private lateinit var textValue2: TextView
    private lateinit var textValue3: TextView
    private lateinit var textValue4: TextView
    private lateinit var textValue5: TextView
    private lateinit var textValue6: TextView

    /**
     * Shows the term label followed by the club name; headerText rewrites it whenever the term,
     * year or club changes, before the matching request is sent.
     */
    private lateinit var mHeader: TextView

    // アニメーション
    private lateinit var totalRoundTimer: TextView

    /**
     * Count-up targets of the summary panel. setTimer animates their text from 0 to the server
     * value; the score ones end as plain integers, the putt and OB ones as two-decimal numbers,
     * and the par-on and bogey-on ones as whole percentages with a trailing ％.
     */
    private lateinit var bestScoreTimer: TextView
    private lateinit var worstScoreTimer: TextView
    private lateinit var avgScoreTimer: TextView
    private lateinit var avgPuttTimer: TextView
    /**
     * メンバ変数の宣言.
     */
    private lateinit var avgObTimer: TextView
    private lateinit var parOnTimer: TextView
    private lateinit var bogieOnTimer: TextView

    /**
     * Left, keep and right fairway rates, each counted up as an integer percentage with ％ by
     * setFairwayRateTimer or by the matching layout listener in setComprehensiveEvaluationLayout.
     */
    private lateinit var fairwayLeftTimer: TextView
    private lateinit var fairwayKeepTimer: TextView
    private lateinit var fairwayRightTimer: TextView

    // Score Rate Timer
    private lateinit var birdyHorizontalBar: TextView
    /**
     * Bars scaled horizontally to rate/100 by setScoreHorizontalBar; each is paired with one of
     * the timers below, which counts the same rate string up as text.
     */
    private lateinit var parHorizontalBar: TextView
    private lateinit var bogieHorizontalBar: TextView
    private lateinit var doubleBogieHorizontalBar: TextView
    private lateinit var birdyTimer: TextView
    private lateinit var parTimer: TextView
    private lateinit var bogieTimer: TextView
    private lateinit var doubleBogieTimer: TextView
    // ローディングレイアウト
    /** 背景部分 */
    // リクエスト中のローディング表示
    private lateinit var mProgressReadingLayout: View
    // エラーパネル
    // リクエスト要エラーメッセージ
    private lateinit var mErrorMessagePanel: View
    // エラー再読み込みボタン
    private lateinit var mReadErrorButton: View

    /** Inflater  */
    // インフレータ
    private var mInflater: LayoutInflater? = null

    /**
     * Tapping this row opens ScoreClubNameListActivity through mScoreAnalysisLauncher, but only
     * while mListMenuStatus is true, so it is inert during loading.
     */
    private lateinit var golfSelect: LinearLayout

    // マルチスクロールビュー
    private lateinit var mMotionableScrollView: MotionableScrollView
    /** 表示領域の縦サイズ  */
    /**
     * Filled once in index() from the window or display size. It stays 0 until then.
     *
     * This is compared against the on-screen y of each animated view. While it is 0, no view at or
     * below the screen's top edge passes the check.
     */
    private var displayHeight: Int = 0
    /**
     * Anchor of the total-round group. Its on-screen y, read on its first layout pass, decides
     * when the group's timer starts, both then and later in the scroll check.
     */
    private lateinit var mTotalRoundAnimation: LinearLayout
    // タイマーを起動させたかどうかのフラグ
    /**
     * These counters are saved and restored with the instance state, unlike the layout references
     * next to them.
     *
     * Each counter gates one animated group. It goes from 0 to 1 the first time that group's
     * timers start, and nothing here resets it.
     */
    private var mTotalRoundAnimationCount: Int = 0
    private lateinit var mScoreAnimation: LinearLayout
    private var mScoreAnimationCount: Int = 0
    private lateinit var mAvgPuttObAnimation: LinearLayout
    private var mAvgPuttObAnimationCount: Int = 0
    private lateinit var mParOnBogieOnAnimation: LinearLayout
    private var mParOnBogieOnAnimationCount: Int = 0
    private lateinit var mFairwayRateAnimation: LinearLayout
    private var mFairwayRateAnimationCount: Int = 0
    /**
     * Besides anchoring the rate bars, this TextView's text is set in setRemainTableHeader to one
     * of five title strings chosen by how many rounds the response holds.
     */
    private lateinit var mScoreRateAnimation: TextView
    private var mScoreRateAnimationCount: Int = 0
    /**
     * Stays at zero until the first chart has been set up from the layout listener, which keeps
     * that step to a single run.
     *
     * 0 means the section's animation has not run yet, and any other value means it has.
     */
    private var mScoreTransitionAnimationCount: Int = 0
    /** スコア傾向タブアニメーション回数  */
    private var mScoreTrendAnimationCount: Int = 0
    /** 平均スコア傾向タブアニメーション回数 */
    private var mHoleTrendAnimationCount: Int = 0

    /** 条件変更　ダイアログ */
    private var dialogFragment: AbstractDialogFragment? = null // ダイアログフラグメント

    // クラブ名変更activity結果ランチャー
    /** クラブ名検索　遷移 */
    private lateinit var mScoreAnalysisLauncher: ActivityResultLauncher<Intent>

    /**
     * Always prints two decimals with at least one integer digit, in the default locale's symbols.
     * For example, 3.456 gives "3.46", 0.5 gives "0.50", and 1234.5 gives "1234.50".
     *
     * Shared by every decimal count-up in this screen.
     */
    private val format: DecimalFormat = DecimalFormat("##0.00")

    /**
     * The footer bar holding the condition button; index() makes it swallow touches through
     * onTouch and hides it for the reservations-inquiry entry action.
     */
    private lateinit var mToolbarView: View
    private lateinit var mButtonCondition: View

    // 起動元クラス名
    private var mCallClassName: String? = null

    // スコア分析
    private var mRoundAnalysisRequestCoroutines: RoundAnalysisRequestCoroutines? = null // RoundAnalysisRequest
    /**
     * Handle of the request in flight; a new request cancels it first, and onDestroy cancels it as
     * well.
     */
    private var mRoundAnalysisRequestJob: Job? = null
    /** 選択条件 */
    /******************************************************
     * private field

     *******************************************************/
    private var mScoreAnalysisDto: ScoreAnalysisDto? = null // スコア分析情報
    /**
     * One request DTO is reused for every call; requestScoreAnalysisCoroutines overwrites token,
     * term, year and name each time before launching, so no field carries over from a previous
     * condition.
     */
    private var mRoundAnalysisWsRequestDto: RoundAnalysisWsRequestDto? = null// ポストデータ
    /**
     * Last successful response. Besides feeding the rows, its yearList supplies the year entries
     * of the term dialog and turns a picked dialog position back into a year.
     */
    private var mRoundAnalysisResponseType: RoundAnalysisResponseType? = null // スコア分析

    //mScrollViewで移動した距離を格納するためのx座標 y座標
    /**
     * Each array receives [x, y] from getLocationOnScreen. The arrays are reused on every pass, so
     * the layout callback allocates nothing.
     *
     * Only the second entry of each pair is read, and it is compared with displayHeight + scrollY
     * to decide when that section starts its animation.
     */
    private val locationForTotalRoundAnimation = IntArray(2)
    private val locationForScoreAnimation = IntArray(2)
    private val locationForAvgPuttObAnimation = IntArray(2)
    private val locationForParOnBogieOnAnimation = IntArray(2)
    private val locationForFairwayRateAnimation = IntArray(2)
    private val locationForScoreRateAnimation = IntArray(2)
    private val locationForScoreTransitionAnimation = IntArray(2)
    /** スコア傾向タブアニメーション用  */
    private val locationForScoreTrendAnimation = IntArray(2)
    /** 平均スコア傾向タブアニメーション用  */
    private val locationForHoleTrendAnimation = IntArray(2)
    /** メニュー */
    // メニューボタン押下可能制御
    private var mListMenuStatus:                    Boolean = true

    /**
     * Transition pager state. The adapter and listener are replaced on each successful response
     * and dropped by removeLayout, so the pager never keeps a listener from an older response.
     */
    private var mScoreTransitionPagerAdapter: ScoreTransitionPagerAdapter? = null
    private lateinit var mScoreTransitionPager: ViewPager
    private lateinit var mScoreTransitionTab: TabLayout
    private var mScoreTransitionListener: ViewPager.OnPageChangeListener? = null

    /** スコア傾向タブPagerAdapter  */
    private var mScoreTrendPagerAdapter: ScoreTrendPagerAdapter? = null
    /** スコア傾向タブPager  */
    private lateinit var mScoreTrendPager: ViewPager
    /** スコア傾向タブ  */
    private lateinit var mScoreTrendTab: TabLayout
    /** スコア傾向タブListener  */
    private var mScoreTrendListener: ViewPager.OnPageChangeListener? = null

    /** ホール傾向タブPagerAdapter */
    private var mHoleTrendPagerAdapter: HoleTrendPagerAdapter? = null
    /** ホール傾向タブViewPager  */
    private lateinit var mHoleTrendPager: ViewPager
    /** ホール傾向タブ */
    private lateinit var mHoleTrendTab: TabLayout
    /** ホール傾向タブListener  */
    private var mHoleTrendListener: ViewPager.OnPageChangeListener? = null

    /**
     * Every row view added to the four table containers is also recorded in these lists, so
     * removeLayout takes out exactly those rows and leaves any other child of the containers in
     * place.
     */
    private val mComprehensiveEvaluationLayoutViews: ArrayList<View> = ArrayList()
    private val mScoreRemainedViews: ArrayList<View> = ArrayList()
    private val mScoreTrendViews: ArrayList<View> = ArrayList()
    /** ホール傾向のview保持用  */
    private val mHoleTrendViews: ArrayList<View> = ArrayList()

    /**
     * Setup order matters: the DTO must exist before startScoreAnalysis reads it, and index() must
     * run before it because headerText and the request code use the lateinit views it looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_scoreanalysis)

        // callingActivity is set only when this screen was started for a result; the stored class
        // name is compared with TopActivity in onActivityResult.
        callingActivity?.let {
            mCallClassName = it.className
        }

        // postデータ準備
        mRoundAnalysisWsRequestDto = RoundAnalysisWsRequestDto()
        // The passed ScoreAnalysisDto fixes the initial term, year and club name; without the
        // extra, term "0" (ORDER_COSE) with an empty year and club name is used.
        mScoreAnalysisDto = IntentCompat.getParcelableExtra(intent, ScoreAnalysisDto::class.java.canonicalName, ScoreAnalysisDto::class.java)

        if (null == mScoreAnalysisDto) {
            mScoreAnalysisDto = ScoreAnalysisDto()
            mScoreAnalysisDto!!.clubName = ""
            mScoreAnalysisDto!!.scoreTerm = "0"
            mScoreAnalysisDto!!.year = ""
        }

        // Restores the nine counters under the companion keys; removeLayout sets them back to 0
        // once a successful response is drawn.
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

        // The first request goes out before the launcher below is registered; registration still
        // happens inside onCreate, which is within the period where registerForActivityResult may
        // be called.
        startScoreAnalysis()

        // ランチャー作成
        this.mScoreAnalysisLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            requestClubNameResult(result)
        }

        // Pads the root by the system bar insets so content is not drawn under the status or
        // navigation bar; the insets are returned unconsumed so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.score_analysis_parent),
        ) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    /**
     * Looks up every view once and wires the click and touch listeners; any method touching a
     * lateinit view before this runs would throw UninitializedPropertyAccessException.
     */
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
        // Touches that reach the footer bar itself are consumed by onTouch, so they do not pass to
        // views behind it; the condition button inside keeps its own click handling.
        mToolbarView.setOnTouchListener(this)
        mButtonCondition = mToolbarView.findViewById(R.id.parts_button_condition)
        mButtonCondition.setOnClickListener(this)
        // ローディングレイアウトの取得
        mProgressReadingLayout = findViewById(R.id.progress_reading_layout)
        //エラーパネルエリアの取得
        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel)
        //エラー再読み込みボタンの取得
        mReadErrorButton = findViewById(R.id.ReadErrorButton)
        // Retry button of the error panel; onClick hides the panel and repeats the request with
        // the current conditions.
        mReadErrorButton.setOnClickListener(this)

        // レイアウトインフレータの取得
        mInflater = this.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

        golfSelect = findViewById(R.id.golf_select)
        golfSelect.setOnClickListener(this)

        // When the entry action equals the reservations-inquiry value, the footer with the
        // condition button is hidden, so the term cannot be changed from this screen.
        if (StringUtil.isNotEmpty(mActionEntry)) {
            if (StringUtil.equals(mActionEntry, "ACTION_ENTRY_RESERVATIONS_INQUIRY")) {
                mToolbarView.visibility = View.GONE
            }
        }

        // Window全体の高さを取得
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later the height comes from the current window bounds; older releases
            // use Display.getSize. Every visibility check below compares screen y coordinates
            // against this value.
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
        // These anchors must be found here because setComprehensiveEvaluationLayout attaches its
        // layout listeners to them.
        mScoreAnimation = findViewById(R.id.location_for_score_animation)
        mAvgPuttObAnimation = findViewById(R.id.location_for_avg_putt_ob_animation)
        mParOnBogieOnAnimation = findViewById(R.id.location_for_par_on_bogie_on_animation)
        mFairwayRateAnimation = findViewById(R.id.location_for_fairway_rate_animation)
        mScoreRateAnimation = findViewById(R.id.location_for_score_rate_animation)
    }

    /**
     * Saves the nine animation counters under the same companion keys that onCreate reads back.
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

    /**
     * The tracking call runs on every resume, not only the first, so coming back from another
     * screen triggers it again.
     */
    override fun onResume() {
        super.onResume()

        // adobeアナリティクス送信処理
        SiteCatalystWrapper.getInstance(application).trackSCORE19()
    }

    /**
     * Cancelling the job before teardown keeps roundAnalysisResponse from running after the screen
     * is destroyed.
     */
    public override fun onDestroy() {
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
        // Only request code 10001 is handled. With RESULT_OK the analysis is requested again with
        // the current conditions; with RESULT_CANCELED, and only when the caller was TopActivity,
        // the cancel is passed back and this screen finishes. Other codes and results are ignored.
        super.onActivityResult(requestCode, resultCode, data)

        if (isFinishing) {
            // onActivityResult()を呼び出す前に、すでに、Activityを終了している場合は無視をする
            return
        }
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                10001 -> {
                    // スコア分析を再度呼び出す
                    requestScoreAnalysisCoroutines()
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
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

    /**
     * Clearing mShowDialog before the base dismissal lets menuActionButton open the term dialog
     * again afterwards.
     */
    override fun onSubstituteDismiss(id: Int) {
        mShowDialog = false
        super.onSubstituteDismiss(id)
    }

    /**
     * @inheritdoc
     */
    override fun setLoginFirstPageUrl(state: String) {
        // Builds mFirstPageUrl by putting the site domain and the given state into the login URL
        // format string; the AUTH_FAILED branch calls this right before login().
        val url = this.getString(R.string.format_oidc_login_url)
        mFirstPageUrl = String.format(url, WsSettings.getSiteDomain(this), state)
    }

    /**
     * @inheritdoc
     */
    override fun doRequest() {
        // Besides startScoreAnalysis, any caller of doRequest reloads the analysis with the
        // current term, year and club name.
        this.requestScoreAnalysisCoroutines()
    }

    /**
     * スコア分析
     */
    private fun startScoreAnalysis() {
        // The header is set from the DTO before the request, so the title shows the condition
        // while the data is loading.
        this.headerText()
        this.restoreTextLabel()
        this.doRequest()
    }

    /**
     * 注文を実行します。
     * @param scoreTerm 集計期間
     * @param year 年
     */
    private fun requestOrder(scoreTerm : String, year : String) {
        // Stores the picked term; the year is kept only for the year term "12" and cleared for any
        // other, so a stale year is neither sent nor shown. Example: picking "7" after a year
        // clears year to "".
        mScoreAnalysisDto!!.scoreTerm = scoreTerm
        if (ORDER_YEAR == mScoreAnalysisDto!!.scoreTerm) {
            mScoreAnalysisDto!!.year = year
        } else {
            mScoreAnalysisDto!!.year = ""
        }
        this.requestOrder()
    }

    /**
     * 注文を実行します。
     */
    private fun requestOrder() {
        // Refreshes the header first so it shows the new condition during loading.
        this.headerText()
        this.requestScoreAnalysisCoroutines()
    }

    /**
     * ヘッダーテキストメソッド
     */
    private fun headerText() {
        // ヘッダーテキスト
        if (mScoreAnalysisDto!!.scoreTerm == null) {
            // The chain maps each term code to a menu label: null or "0" to Menu1, "7" to "10" to
            // Menu2 to Menu5, "1", "2", "3" to Menu6 to Menu8, "11" to Menu9, "12" to the year
            // with 年, and any other code to Menu1. The club name always follows after a space.
            mHeader.text = (getString(R.string.ScoreList_Menu1_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if (ORDER_COSE == mScoreAnalysisDto!!.scoreTerm) {
            mHeader.text = (getString(R.string.ScoreList_Menu1_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if ("7" == mScoreAnalysisDto!!.scoreTerm) {
            mHeader.text = (getString(R.string.ScoreList_Menu2_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if ("8" == mScoreAnalysisDto!!.scoreTerm) {
            mHeader.text = (getString(R.string.ScoreList_Menu3_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if ("9" == mScoreAnalysisDto!!.scoreTerm) {
            mHeader.text = (getString(R.string.ScoreList_Menu4_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if ("10" == mScoreAnalysisDto!!.scoreTerm) {
            mHeader.text = (getString(R.string.ScoreList_Menu5_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if (ORDER_PAR == mScoreAnalysisDto!!.scoreTerm) {
            mHeader.text = (getString(R.string.ScoreList_Menu6_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if (ORDER_RECENT == mScoreAnalysisDto!!.scoreTerm) {
            mHeader.text = (getString(R.string.ScoreList_Menu7_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if (ORDER_PREVIOUS == mScoreAnalysisDto!!.scoreTerm) {
            mHeader.text = (getString(R.string.ScoreList_Menu8_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if ("11" == mScoreAnalysisDto!!.scoreTerm) {
            mHeader.text = (getString(R.string.ScoreList_Menu9_Label) + " " + mScoreAnalysisDto!!.clubName)
        } else if (ORDER_YEAR == mScoreAnalysisDto!!.scoreTerm) {
            // With term "12" and an empty year the header keeps whatever text it had before.
            if (StringUtil.isNotEmpty(mScoreAnalysisDto!!.year)){
                mHeader.text = (mScoreAnalysisDto!!.year + "年 " + mScoreAnalysisDto!!.clubName)
            }
        } else {
            mHeader.text = (getString(R.string.ScoreList_Menu1_Label) + " " + mScoreAnalysisDto!!.clubName)
        }
    }

    /**
     * @inheritdoc
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Returning true consumes touches that reach the footer bar; touches on any other view
        // registered here fall through.
        if (view == mToolbarView) {
            // ツールバーへのタッチはここで消費する
            return true
        }

        return false
    }

    /**
     * @inheritdoc
     */
    override fun onClick(v: View){
        // The retry branch runs whatever mListMenuStatus is; the request it starts turns the menu
        // flag off again while loading.
        if (v == mReadErrorButton) {
            // エラー時の再読み込みボタンが押された
            mErrorMessagePanel!!.visibility = View.GONE
            requestScoreAnalysisCoroutines()
        }

        // mListMenuStatus is false while a request is loading and stays false after a failed
        // response leaves the error panel shown, so the condition button and club row do nothing
        // then.
        if (mListMenuStatus){
            if(v == mButtonCondition){
                menuActionButton()
            } else if (v == golfSelect){
                clubName()
            }
        }
        // The base onClick receives every click after the local handling, including the ones
        // handled above.
        super.onClick(v)
    }

    /**
     * @inheritdoc
     */
    override fun onDialogItemClick(itemClickListenerId: Int, position: Int){
        // Listener id 0 is the one menuActionButton registers for the term dialog. Positions 0 to
        // 8 map to the fixed terms in the same order as the menu list, and 9 and up are years.
        // Example: position 10 picks yearList[1] with term "12".
        if (itemClickListenerId == 0) { // 注文種類選択ダイアログ
            var year = ""
            if (position == 0){
                dialogFragment!!.dismissDialog()
                this.requestOrder(ORDER_COSE,year)
            } else if (position == 1){
                dialogFragment!!.dismissDialog()
                this.requestOrder("7", year)
            } else if (position == 2){
                dialogFragment!!.dismissDialog()
                this.requestOrder("8", year)
            } else if (position == 3){
                dialogFragment!!.dismissDialog()
                this.requestOrder("9", year)
            } else if (position == 4){
                dialogFragment!!.dismissDialog()
                this.requestOrder("10", year)
            } else if (position == 5){
                dialogFragment!!.dismissDialog()
                this.requestOrder(ORDER_PAR, year)
            } else if (position == 6){
                dialogFragment!!.dismissDialog()
                this.requestOrder(ORDER_RECENT, year)
            } else if (position == 7){
                dialogFragment!!.dismissDialog()
                this.requestOrder(ORDER_PREVIOUS, year)
            } else if (position == 8){
                dialogFragment!!.dismissDialog()
                this.requestOrder("11", year)
            } else if (position >= 9){ // どの年か
                // If no response has arrived yet or yearList is empty, year stays empty and term
                // "12" is requested anyway.
                dialogFragment!!.dismissDialog()
                if (mRoundAnalysisResponseType != null){
                    if (!CollectionUtils.isEmpty(mRoundAnalysisResponseType!!.yearList)) {
                        year = mRoundAnalysisResponseType!!.yearList!![position - 9].toString()
                    }
                }
                this.requestOrder(ORDER_YEAR, year)
            }
        }
    }

    /**
     * ラウンド分析データのリクエスト
     */
    private fun requestScoreAnalysisCoroutines() {
        // A new request supersedes the previous one, so an older response cannot overwrite the
        // newer layout.
        if (mRoundAnalysisRequestJob != null) {
            mRoundAnalysisRequestJob!!.cancel()
        }

        // ネットワークチェック
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // ネット未接続
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            // Without a network the error dialog shows and the loading view, menu flag and request
            // DTO are left as they were.
            return
        }
        // ローディング表示
        mProgressReadingLayout.visibility = View.VISIBLE
        // メニュー表示不可にする
        mListMenuStatus = false
        // リクエスト
        mRoundAnalysisWsRequestDto!!.accessToken = CipherAccessTokenUtils.get(applicationContext)
        // The term always comes from the DTO; the year is sent only for term "12" and set to null
        // otherwise, and an empty club name is sent as null.
        mRoundAnalysisWsRequestDto!!.scoreTerm = mScoreAnalysisDto!!.scoreTerm
        // 年指定
        if ("12" == mRoundAnalysisWsRequestDto!!.scoreTerm) {
            mRoundAnalysisWsRequestDto!!.year = mScoreAnalysisDto!!.year
        } else {
            mRoundAnalysisWsRequestDto!!.year = null
        }
        if (StringUtil.isNotEmpty(mScoreAnalysisDto!!.clubName)) {
            mRoundAnalysisWsRequestDto!!.name = mScoreAnalysisDto!!.clubName
        } else {
            mRoundAnalysisWsRequestDto!!.name = null
        }

        // A fresh helper is created per request. lifecycleScope launches on the main thread, and
        // roundAnalysisResponse runs in the same coroutine after doInBackground returns, so
        // cancelling the job stops both steps.
        mRoundAnalysisRequestCoroutines = RoundAnalysisRequestCoroutines(this)
        mRoundAnalysisRequestJob = lifecycleScope.launch {
            val response = mRoundAnalysisRequestCoroutines!!.doInBackground(mRoundAnalysisWsRequestDto)
            ///  レスポンス
            roundAnalysisResponse(response)
        }
    }

    /**
     * スコア分析データのレスポンス処理
     *
     * @param response レスポンス
     */
    private fun roundAnalysisResponse(response: RoundAnalysisResponseType?) {
        // Nothing is drawn once the screen is finishing; in every other case the loading view is
        // hidden first.
        if (isFinishing) {
            return
        }
        // ローディング非表示
        mProgressReadingLayout.visibility = View.GONE
        // A null response shows the retry panel, which stays until the retry button is pressed;
        // the menu stays disabled meanwhile.
        if (null == response) {
            if (View.GONE == mErrorMessagePanel.visibility) {
                mErrorMessagePanel.visibility = View.VISIBLE
            }
        } else {
            when {
                // The status code is checked before the status text, so any code of 400 or above
                // shows the status dialog even when status is "OK".
                response.statusCode >= HttpURLConnection.HTTP_BAD_REQUEST -> {
                    // ダイアログ表示 ステータスコードエラー表示
                    showDialogStatusCode(response.statusCode)
                }

                response.status == "OK" -> {
                    // Old rows are removed before new ones are built; a response without
                    // roundAnalysis leaves every section hidden.
                    mRoundAnalysisResponseType = response
                    // 既存データ削除
                    removeLayout()
                    val list = mRoundAnalysisResponseType!!.roundAnalysis
                    if (list != null) {
                        setLayout(list)
                    }
                }

                "AUTH_FAILED" == response.status -> {
                    // 認証失敗のため再ログイン
                    setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                    // Sets the login URL, clears cookies, then starts login again.
                    clearCookie()
                    login()
                }

                else -> {
                    // ダイアログ表示 ステータスコードエラー表示
                    showDialogStatusCode(response.statusCode)
                }
            }
        }
        // メニュー表示可にする
        if (View.GONE == mErrorMessagePanel.visibility) {
            // Reached after every branch; the menu is re-enabled whenever the error panel is
            // hidden, which covers status dialogs and AUTH_FAILED as well as success.
            mListMenuStatus = true
        }
    }

    /**
     * 絞り込み画面へ遷移
     */
    private fun clubName() {
        // The result of the club list comes back in requestClubNameResult.
        val intent = Intent(this, ScoreClubNameListActivity::class.java)
        mScoreAnalysisLauncher.launch(intent)
    }

    /**
     * メニューの押下アクション
     */
    private fun menuActionButton() {
        // A second dialog is not opened while one is already shown. The term dialog reports no
        // dismissal, so it counts as shown while it is still added.
        if (mShowDialog || dialogFragment?.isAdded == true) {
            return
        }
        // リスト作成
        val listMenu = java.util.ArrayList<String>()
        // Nine fixed entries come first, in the same order as the positions handled in
        // onDialogItemClick; each year of the last response is then appended at 9 plus its index,
        // followed by 年.
        listMenu.add(0, getString(R.string.ScoreList_Menu1_Label))
        listMenu.add(1, getString(R.string.ScoreList_Menu2_Label))
        listMenu.add(2, getString(R.string.ScoreList_Menu3_Label))
        listMenu.add(3, getString(R.string.ScoreList_Menu4_Label))
        listMenu.add(4, getString(R.string.ScoreList_Menu5_Label))
        listMenu.add(5, getString(R.string.ScoreList_Menu6_Label))
        listMenu.add(6, getString(R.string.ScoreList_Menu7_Label))
        listMenu.add(7, getString(R.string.ScoreList_Menu8_Label))
        listMenu.add(8, getString(R.string.ScoreList_Menu9_Label))
        //年選択
        if (mRoundAnalysisResponseType != null) {
            if (!CollectionUtils.isEmpty(mRoundAnalysisResponseType!!.yearList)) {
                for (index in mRoundAnalysisResponseType!!.yearList!!.indices) {
                    listMenu.add(
                        9 + index,
                        mRoundAnalysisResponseType!!.yearList!![index] + "年"
                    )
                }
            }
        }
        // 選択条件
        val select: Int = when (mScoreAnalysisDto!!.scoreTerm) {
            "0" -> {
                // select is the preselected row and mirrors onDialogItemClick: for example term
                // "1" preselects row 5. An unknown term, or a year not found in yearList,
                // preselects row 0.
                0
            }
            "7" -> {
                1
            }
            "8" -> {
                2
            }
            "9" -> {
                3
            }
            "10" -> {
                4
            }
            "1" -> {
                5
            }
            "2" -> {
                6
            }
            "3" -> {
                7
            }
            "11" -> {
                8
            }
            "12" -> {
                // 年
                if (mRoundAnalysisResponseType != null && !CollectionUtils.isEmpty(
                        mRoundAnalysisResponseType!!.yearList
                    )
                ) {
                    var yearSelect = 0
                    for (indexYear in mRoundAnalysisResponseType!!.yearList!!.indices) {
                        // The year is matched as the stored string; if several entries equal it,
                        // the last one wins.
                        if (mRoundAnalysisResponseType!!.yearList!![indexYear] == mScoreAnalysisDto!!.year) {
                            yearSelect = 9 + indexYear
                        }
                    }
                    yearSelect
                } else {
                    0
                }
            }

            else -> {
                0
            }
        }
        // ダイアログフラグメントを開く
        dialogFragment = AbstractDialogFragment.newInstance(this)
        // Shows the term dialog with the menu, the preselected row and listener id 0, the id
        // onDialogItemClick checks.
        dialogFragment!!.setTitle("条件変更")
            .setTitleColor(R.color.golf_02_main_green)
            .setCanceledOnTouchOutside(true)
            .setDialogSelect(2)
            .setContents(listMenu, select)
            .setItemClickListener(0, this)
            .showDialog(supportFragmentManager)
        // The add runs at once, so a second quick tap already finds the dialog added.
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * Clears the results so a new response can be drawn: each container is hidden, only the rows
     * recorded in the view lists are removed, and the lists are emptied so no row is removed
     * twice.
     */
    private fun removeLayout() {
        val comprehensiveEvaluationLayout = findViewById<LinearLayout>(R.id.comprehensiveEvaluationLayout)
        comprehensiveEvaluationLayout.visibility = View.GONE
        for (view in mComprehensiveEvaluationLayoutViews) {
            comprehensiveEvaluationLayout.removeView(view)
        }
        mComprehensiveEvaluationLayoutViews.clear()

        val scoreRemainedLayout = findViewById<LinearLayout>(R.id.scoreRemainedLayout)
        scoreRemainedLayout.visibility = View.GONE
        for (view in mScoreRemainedViews) {
            scoreRemainedLayout.removeView(view)
        }
        mScoreRemainedViews.clear()

        val scoreTrendLayout = findViewById<LinearLayout>(R.id.scoreTrendLayout)
        scoreTrendLayout.visibility = View.GONE
        for (view in mScoreTrendViews) {
            scoreTrendLayout.removeView(view)
        }
        mScoreTrendViews.clear()

        val holeTrendLayout = findViewById<LinearLayout>(R.id.holeTrendLayout)
        holeTrendLayout.visibility = View.GONE
        for (view in mHoleTrendViews) {
            holeTrendLayout.removeView(view)
        }
        mHoleTrendViews.clear()

        // Zeroing every counter lets the sections of the next response animate again.
        mScoreAnimationCount = 0
        mAvgPuttObAnimationCount = 0
        mParOnBogieOnAnimationCount = 0
        mFairwayRateAnimationCount = 0
        mTotalRoundAnimationCount = 0
        mScoreRateAnimationCount = 0
        mScoreTransitionAnimationCount = 0
        mScoreTrendAnimationCount = 0
        mHoleTrendAnimationCount = 0

        // Adapters are dropped and detached from the pagers and their page-change listeners
        // removed, so a later swipe cannot reach the previous adapter.
        if (mScoreTransitionPagerAdapter != null) {
            mScoreTransitionPagerAdapter = null
        }
        if (mScoreTrendPagerAdapter != null) {
            mScoreTrendPagerAdapter = null
        }
        if (mHoleTrendPagerAdapter != null) {
            mHoleTrendPagerAdapter = null
        }
        mScoreTransitionPager.adapter = null
        mScoreTransitionListener?.let { mScoreTransitionPager.removeOnPageChangeListener(it) }
        mScoreTrendPager.adapter = null
        mScoreTrendListener?.let { mScoreTrendPager.removeOnPageChangeListener(it) }
        mHoleTrendPager.adapter = null
        mHoleTrendListener?.let { mHoleTrendPager.removeOnPageChangeListener(it) }
        // Removing the scroll listener stops resumeAnimation's callback for the previous response
        // until setLayout installs a new one.
        mMotionableScrollView.setScrollViewListener(null)
    }

    private fun setLayout(roundAnalysis: RoundAnalysisDto) {
        // Each section is built only when its part of the response is non-null; resumeAnimation
        // applies the same null checks when choosing what to animate on scroll.
        roundAnalysis.comprehensiveEvaluation?.let { setComprehensiveEvaluationLayout(it) }
        roundAnalysis.scoreRemainedList?.let { setScoreRemainedLayout(it) }
        roundAnalysis.scoreTrendList?.let { setScoreTrendLayout(it) }
        roundAnalysis.holeTrendList?.let { setHoleTrendLayout(it) }
        resumeAnimation(roundAnalysis)
    }

    /**
     * Builds and returns one row of a trend table. lanelNumber 0 styles it as the header, 1 to 7
     * choose a legend marker. trandType picks the cell layout: true fills cells right to left with
     * at most four values, false left to right with up to six. The row is recorded in
     * mScoreTrendViews or mHoleTrendViews for removeLayout.
     */
    private fun scoreTrend(value: Array<String?>, lanelNumber: Int, trandType: Boolean, isOdd: Boolean): LinearLayout {
        // Inflated without a parent, so the params given to addView by the caller decide the row's
        // size.
        val scoreTrend = mInflater!!.inflate(R.layout.parts_score_trend, null) as LinearLayout
        // Row 0 is the table header
        if (lanelNumber == 0) {
            setTrendTableHeader(trandType, scoreTrend)
        } else {
            setTrendTable(lanelNumber, isOdd, scoreTrend)
        }
        scoreTrend.findViewById<TextView>(R.id.label).text = value[0]

        if (trandType) {
            applyTableScoreTrend(value, scoreTrend)
        } else {
            applyTableHoleTrend(value, scoreTrend)
        }

        if (trandType) {
            mScoreTrendViews.add(scoreTrend)
        } else {
            mHoleTrendViews.add(scoreTrend)
        }

        return scoreTrend
    }

    /**
     * Header styling: white label background, gray value cells and black text. Hole trend headers
     * shrink to 10sp because they can carry up to six column titles.
     */
    private fun setTrendTableHeader(trandType: Boolean, scoreTrend: LinearLayout) {
        scoreTrend.findViewById<View>(R.id.label_bg).setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
        textValue1 = scoreTrend.findViewById(R.id.value1)
        textValue2 = scoreTrend.findViewById(R.id.value2)
        textValue3 = scoreTrend.findViewById(R.id.value3)
        textValue4 = scoreTrend.findViewById(R.id.value4)
        textValue5 = scoreTrend.findViewById(R.id.value5)
        textValue6 = scoreTrend.findViewById(R.id.value6)
        textValue1.setBackgroundResource(R.drawable.shape_panel_gray_for_score_analysis)
        textValue2.setBackgroundResource(R.drawable.shape_panel_gray_for_score_analysis)
        textValue3.setBackgroundResource(R.drawable.shape_panel_gray_for_score_analysis)
        textValue4.setBackgroundResource(R.drawable.shape_panel_gray_for_score_analysis)
        textValue5.setBackgroundResource(R.drawable.shape_panel_gray_for_score_analysis)
        textValue6.setBackgroundResource(R.drawable.shape_panel_gray_for_score_analysis)
        scoreTrend.findViewById<TextView>(R.id.label)
            .setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue1.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue2.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue3.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue4.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue5.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue6.setTextColor(resources.getColor(R.color.golf_black, theme))

        // Hole trend headers use a smaller font
        if (!trandType) {
            scoreTrend.findViewById<TextView>(R.id.label).textSize = 10f
            textValue1.textSize = 10f
            textValue2.textSize = 10f
            textValue3.textSize = 10f
            textValue4.textSize = 10f
            textValue5.textSize = 10f
            textValue6.textSize = 10f
        }
    }

    /**
     * Data row styling: odd rows get white value cells, even rows light gray. id 1 to 7 makes one
     * legend view visible, in the order eagle or better, birdie, par, bogey, double, triple, four
     * or more; any other id shows none.
     */
    private fun setTrendTable(id: Int, isOdd: Boolean, layout: LinearLayout) {
        layout.findViewById<View>(R.id.label_bg)
            .setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
        textValue1 = layout.findViewById<TextView>(R.id.value1)
        textValue2 = layout.findViewById<TextView>(R.id.value2)
        textValue3 = layout.findViewById<TextView>(R.id.value3)
        textValue4 = layout.findViewById<TextView>(R.id.value4)
        textValue5 = layout.findViewById<TextView>(R.id.value5)
        textValue6 = layout.findViewById<TextView>(R.id.value6)

        if (isOdd) {
            textValue1.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue2.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue3.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue4.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue5.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue6.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
        } else {
            textValue1.setBackgroundResource(R.drawable.shape_panel_light_gray_for_score_analysis)
            textValue2.setBackgroundResource(R.drawable.shape_panel_light_gray_for_score_analysis)
            textValue3.setBackgroundResource(R.drawable.shape_panel_light_gray_for_score_analysis)
            textValue4.setBackgroundResource(R.drawable.shape_panel_light_gray_for_score_analysis)
            textValue5.setBackgroundResource(R.drawable.shape_panel_light_gray_for_score_analysis)
            textValue6.setBackgroundResource(R.drawable.shape_panel_light_gray_for_score_analysis)
        }

        when (id) {
            1 -> {
                layout.findViewById<View>(R.id.under_eagle_legend).visibility = View.VISIBLE
            }

            2 -> {
                layout.findViewById<View>(R.id.birdy_legend).visibility = View.VISIBLE
            }

            3 -> {
                layout.findViewById<View>(R.id.par_legend).visibility = View.VISIBLE
            }

            4 -> {
                layout.findViewById<View>(R.id.bogie_legend).visibility = View.VISIBLE
            }

            5 -> {
                layout.findViewById<View>(R.id.double_bogie_legend).visibility = View.VISIBLE
            }

            6 -> {
                layout.findViewById<View>(R.id.triple_bogie_legend).visibility = View.VISIBLE
            }

            7 -> {
                layout.findViewById<View>(R.id.over_four_legend).visibility = View.VISIBLE
            }
        }

        layout.findViewById<TextView>(R.id.label).setTextColor(
            resources.getColor(
                R.color.golf_black,
                theme
            )
        )
        textValue1.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue2.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue3.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue4.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue5.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue6.setTextColor(resources.getColor(R.color.golf_black, theme))
        // Only data rows get a bold label; the header keeps the default typeface.
        layout.findViewById<TextView>(R.id.label).setTypeface(Typeface.DEFAULT_BOLD)
    }

    // Values are shown from right to left; any "(...)" suffix is cut off before display.
    private fun applyTableScoreTrend(value: Array<String?>, layout: LinearLayout) {
        // Mapping: value[1] goes to value4, value[2] to value3, value[3] to value2 and value[4] to
        // value1; value5 and value6 are always hidden. Example: two trend entries give a size-3
        // array, so value4 and value3 show. value[1] must exist and be non-null.
        textValue1 = layout.findViewById<TextView>(R.id.value1)
        textValue2 = layout.findViewById<TextView>(R.id.value2)
        textValue3 = layout.findViewById<TextView>(R.id.value3)
        textValue4 = layout.findViewById<TextView>(R.id.value4)
        textValue5 = layout.findViewById<TextView>(R.id.value5)
        textValue6 = layout.findViewById<TextView>(R.id.value6)

        textValue5.visibility = View.GONE
        textValue6.visibility = View.GONE
        // A value from trend() made of "5", a line break and "(20%)" is cut at the parenthesis and
        // trimmed to "5", so the table shows only the count.
        if (value[1]!!.contains("(")) {
            textValue4.text = value[1]!!.substring(0, value[1]!!.indexOf("(")).trim()
        } else {
            textValue4.text = value[1]
        }

        textValue3.visibility = View.GONE
        textValue2.visibility = View.GONE
        textValue1.visibility = View.GONE

        if (value.size > 2) {
            if (value[2]!!.contains("(")) {
                textValue3.text = value[2]!!.substring(0, value[2]!!.indexOf("(")).trim()
            } else {
                textValue3.text = value[2]
            }
            textValue3.visibility = View.VISIBLE
        }
        if (value.size > 3) {
            if (value[3]!!.contains("(")) {
                textValue2.text = value[3]!!.substring(0, value[3]!!.indexOf("(")).trim()
            } else {
                textValue2.text = value[3]
            }
            textValue2.visibility = View.VISIBLE
        }
        if (value.size > 4) {
            if (value[4]!!.contains("(")) {
                textValue1.text = value[4]!!.substring(0, value[4]!!.indexOf("(")).trim()
            } else {
                textValue1.text = value[4]
            }
            textValue1.visibility = View.VISIBLE
        }
    }

    // Shows value[1..6] in the six value views, dropping any "(...)" suffix; views without a value are hidden
    private fun applyTableHoleTrend(value: Array<String?>, layout: LinearLayout) {
        // TextViewを取得
        textValue1 = layout.findViewById<View>(R.id.value1) as TextView
        textValue2 = layout.findViewById<View>(R.id.value2) as TextView
        textValue3 = layout.findViewById<View>(R.id.value3) as TextView
        textValue4 = layout.findViewById<View>(R.id.value4) as TextView
        textValue5 = layout.findViewById<View>(R.id.value5) as TextView
        textValue6 = layout.findViewById<View>(R.id.value6) as TextView

        // value[1] must be non-null. Cells past value.size - 1 stay hidden: three hole trends give
        // a size-4 array and show value1 to value3.
        if (value[1]!!.contains("(")) {
            textValue1.text = value[1]!!.substring(0, value[1]!!.indexOf("(")).trim()
        } else {
            textValue1.text = value[1]
        }

        textValue2.visibility = View.GONE
        textValue3.visibility = View.GONE
        textValue4.visibility = View.GONE
        textValue5.visibility = View.GONE
        textValue6.visibility = View.GONE

        if (value.size > 2) {
            if (value[2]!!.contains("(")) {
                textValue2.text = value[2]!!.substring(0, value[2]!!.indexOf("(")).trim()
            } else {
                textValue2.text = value[2]
            }
            textValue2.visibility = View.VISIBLE
        }
        if (value.size > 3) {
            if (value[3]!!.contains("(")) {
                textValue3.text = value[3]!!.substring(0, value[3]!!.indexOf("(")).trim()
            } else {
                textValue3.text = value[3]
            }
            textValue3.visibility = View.VISIBLE
        }
        if (value.size > 4) {
            if (value[4]!!.contains("(")) {
                textValue4.text = value[4]!!.substring(0, value[4]!!.indexOf("(")).trim()
            } else {
                textValue4.text = value[4]
            }
            textValue4.visibility = View.VISIBLE
        }
        if (value.size > 5) {
            if (value[5]!!.contains("(")) {
                textValue5.text = value[5]!!.substring(0, value[5]!!.indexOf("(")).trim()
            } else {
                textValue5.text = value[5]
            }
            textValue5.visibility = View.VISIBLE
        }
        if (value.size > 6) {
            if (value[6]!!.contains("(")) {
                textValue6.text = value[6]!!.substring(0, value[6]!!.indexOf("(")).trim()
            } else {
                textValue6.text = value[6]
            }
            textValue6.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the count alone, or the count and "(percentage%)" on two lines, or the empty label
     * when the detail or its count is empty. Example: count "3" and percentage "25" give "3", a
     * line break, then "(25%)"; the applyTable methods later cut the percentage line off.
     */
    private fun trend(trendDetailDto: TrendDetailDto?): String {
        var value: String?

        if (trendDetailDto != null) {
            value = if (StringUtil.isNotEmpty(trendDetailDto.count)) {
                if (StringUtil.isNotEmpty(trendDetailDto.percentage)) {
                    """
     ${trendDetailDto.count}
     (${trendDetailDto.percentage}%)
     """.trimIndent()
                } else {
                    trendDetailDto.count
                }
            } else {
                getString(R.string.ScoreAnalysis_empty_Label)
            }
        } else {
            value = getString(R.string.ScoreAnalysis_empty_Label)
        }
        return value!!
    }

    // The code below builds the
    // hole trend and score trend sections, wires their pagers and tabs, and
    // sets up the first pie chart when the tabs come into view.

    /**
     * ホール傾向レイアウト設定
     */
    private fun setHoleTrendLayout(holeTrendList: Array<TrendDto>) {

        // Header titles are filled for at most six entries; applyTableHoleTrend never shows more
        // than six value columns.
        val holeTrendLayout = findViewById<View>(R.id.holeTrendLayout) as LinearLayout
        holeTrendLayout.visibility = View.VISIBLE

        // Every trend row is 45dp high, converted to pixels for the LayoutParams.
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(applicationContext, 45))

        //ラベルの部分を作成
        val values = arrayOfNulls<String>(holeTrendList.size + 1)
        values[0] = ""
        if (holeTrendList.size > 0) values[1] = getString(R.string.ScoreAnalysis_HoleTitle1_Label)
        if (holeTrendList.size > 1) values[2] = getString(R.string.ScoreAnalysis_HoleTitle2_Label)
        if (holeTrendList.size > 2) values[3] = getString(R.string.ScoreAnalysis_HoleTitle3_Label)
        if (holeTrendList.size > 3) values[4] = getString(R.string.ScoreAnalysis_HoleTitle4_Label)
        if (holeTrendList.size > 4) values[5] = getString(R.string.ScoreAnalysis_HoleTitle5_Label)
        if (holeTrendList.size > 5) values[6] = getString(R.string.ScoreAnalysis_HoleTitle6_Label)
        // The header row uses lanelNumber 0; its odd flag is not read by the header styling.
        holeTrendLayout.addView(scoreTrend(values, 0, false, false), params)

        // ラベルの部分を作成
        var eagleFollowingValues = arrayOfNulls<String>(holeTrendList.size + 1)
        // One array per score category: index 0 holds the row label and index i the trend of the
        // i-th list entry, so each array is one longer than the list.
        var birdieValues = arrayOfNulls<String>(holeTrendList.size + 1)
        var parValues = arrayOfNulls<String>(holeTrendList.size + 1)
        var bogeyValues = arrayOfNulls<String>(holeTrendList.size + 1)
        var doubleBogeyValues = arrayOfNulls<String>(holeTrendList.size + 1)
        var tripleBogeyValues = arrayOfNulls<String>(holeTrendList.size + 1)
        var plusFourOverValues = arrayOfNulls<String>(holeTrendList.size + 1)

        eagleFollowingValues[0] = getString(R.string.ScoreAnalysis_eagleFollowing_Label)
        birdieValues[0] = getString(R.string.ScoreAnalysis_birdie_Label)
        parValues[0] = getString(R.string.ScoreAnalysis_par_Label)
        bogeyValues[0] = getString(R.string.ScoreAnalysis_bogey_Label)
        doubleBogeyValues[0] = getString(R.string.ScoreAnalysis_doubleBogey_Label)
        tripleBogeyValues[0] = getString(R.string.ScoreAnalysis_tripleBogey_Label)
        plusFourOverValues[0] = getString(R.string.ScoreAnalysis_plusFourOver_Label)

        // i starts at 1 because index 0 of every array holds the label.
        var i = 1
        for (holeTrend in holeTrendList) {
            eagleFollowingValues[i] = trend(holeTrend.eagleFollowing)
            birdieValues[i] = trend(holeTrend.birdie)
            parValues[i] = trend(holeTrend.par)
            bogeyValues[i] = trend(holeTrend.bogey)
            doubleBogeyValues[i] = trend(holeTrend.doubleBogey)
            tripleBogeyValues[i] = trend(holeTrend.tripleBogey)
            plusFourOverValues[i] = trend(holeTrend.plusFourOver)

            i++
        }
        // Rows alternate odd and even shading starting with odd, and lanelNumber 1 to 7 picks each
        // row's legend.
        holeTrendLayout.addView(scoreTrend(eagleFollowingValues, 1, false, true), params)
        holeTrendLayout.addView(scoreTrend(birdieValues, 2, false, false), params)
        holeTrendLayout.addView(scoreTrend(parValues, 3, false, true), params)
        holeTrendLayout.addView(scoreTrend(bogeyValues, 4, false, false), params)
        holeTrendLayout.addView(scoreTrend(doubleBogeyValues, 5, false, true), params)
        holeTrendLayout.addView(scoreTrend(tripleBogeyValues, 6, false, false), params)
        holeTrendLayout.addView(scoreTrend(plusFourOverValues, 7, false, true), params)

        // The spacer row is recorded in mHoleTrendViews so removeLayout removes it with the other
        // rows.
        val blankRow = mInflater!!.inflate(R.layout.parts_score_blank, null) as LinearLayout
        mHoleTrendViews.add(blankRow)
        holeTrendLayout.addView(blankRow)

        // ホール傾向タブの設定
        val manager = supportFragmentManager
        // The adapter receives the same trend list; setupWithViewPager below builds the tabs from
        // it.
        mHoleTrendPagerAdapter = HoleTrendPagerAdapter(manager, holeTrendList)
        mHoleTrendPager.adapter = mHoleTrendPagerAdapter
        mHoleTrendListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Draws the chart of the newly selected page each time a tab is picked or swiped to.
            override fun onPageSelected(position: Int) {
                val pos = mHoleTrendPager.currentItem
                val fragment = mHoleTrendPagerAdapter!!.instantiateItem(mHoleTrendPager, pos) as HoleTrendPagerFragment
                fragment.setUpPieChart()
                // mHoleTrendListener already refers to this listener from when it was added.
                mHoleTrendListener = this
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        }
        mHoleTrendPager.addOnPageChangeListener(mHoleTrendListener!!)
        // setupWithViewPager creates the tab views, so changeTabsTextSize must run after it to
        // find their TextViews.
        mHoleTrendTab.setupWithViewPager(mHoleTrendPager)
        changeTabsTextSize(mHoleTrendTab)

        // 円グラフのアニメーション設定
        mHoleTrendTab.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // One-shot check on the first layout pass: if the tabs' top lies above the bottom
                // of the screen, the current page's chart is set up now. The y recorded here is
                // also what resumeHoleTrendAnimation compares against later.
                mHoleTrendTab.getLocationOnScreen(locationForHoleTrendAnimation)
                if (displayHeight > locationForHoleTrendAnimation[1] && mHoleTrendAnimationCount == 0) {
                    val pos = mHoleTrendPager.currentItem
                    val fragment = mHoleTrendPagerAdapter!!.instantiateItem(mHoleTrendPager, pos) as HoleTrendPagerFragment

                    // Only page 0 is drawn here; the counter is set even when another page is
                    // current, so scrolling will not draw it later either.
                    if (pos == 0) {
                        fragment.setUpPieChart()
                    }
                    mHoleTrendAnimationCount++
                }
                // Removed on the first pass whether or not anything animated; later checks rely on
                // the scroll listener.
                mHoleTrendTab.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * スコア傾向レイアウト設定
     */
    private fun setScoreTrendLayout(scoreTrendList: Array<TrendDto>) {

        // Same construction as setHoleTrendLayout, but with up to four column titles (long,
        // middle, short, total) and no spacer row.
        val scoreTrendLayout = findViewById<View>(R.id.scoreTrendLayout) as LinearLayout
        scoreTrendLayout.visibility = View.VISIBLE

        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(applicationContext, 45))

        //ラベルの部分を作成
        val values = arrayOfNulls<String>(scoreTrendList.size + 1)
        values[0] = ""
        if (scoreTrendList.size > 0) values[1] = getString(R.string.ScoreAnalysis_longCourse_Label)
        if (scoreTrendList.size > 1) values[2] = getString(R.string.ScoreAnalysis_middleCourse_Label)
        if (scoreTrendList.size > 2) values[3] = getString(R.string.ScoreAnalysis_shortCourse_Label)
        if (scoreTrendList.size > 3) values[4] = getString(R.string.ScoreAnalysis_total_Label)
        // applyTableScoreTrend shows at most four value cells, so entries past the fourth are
        // never shown.
        scoreTrendLayout.addView(scoreTrend(values, 0, true, false), params)

        // ラベルの部分を作成
        var eagleFollowingValues = arrayOfNulls<String>(scoreTrendList.size + 1)
        var birdieValues = arrayOfNulls<String>(scoreTrendList.size + 1)
        var parValues = arrayOfNulls<String>(scoreTrendList.size + 1)
        var bogeyValues = arrayOfNulls<String>(scoreTrendList.size + 1)
        var doubleBogeyValues = arrayOfNulls<String>(scoreTrendList.size + 1)
        var tripleBogeyValues = arrayOfNulls<String>(scoreTrendList.size + 1)
        var plusFourOverValues = arrayOfNulls<String>(scoreTrendList.size + 1)

        eagleFollowingValues[0] = getString(R.string.ScoreAnalysis_eagleFollowing_Label)
        birdieValues[0] = getString(R.string.ScoreAnalysis_birdie_Label)
        parValues[0] = getString(R.string.ScoreAnalysis_par_Label)
        bogeyValues[0] = getString(R.string.ScoreAnalysis_bogey_Label)
        doubleBogeyValues[0] = getString(R.string.ScoreAnalysis_doubleBogey_Label)
        tripleBogeyValues[0] = getString(R.string.ScoreAnalysis_tripleBogey_Label)
        plusFourOverValues[0] = getString(R.string.ScoreAnalysis_plusFourOver_Label)

        // The loop variable is named holeTrend but iterates the score trend list.
        var i = 1
        for (holeTrend in scoreTrendList) {
            eagleFollowingValues[i] = trend(holeTrend.eagleFollowing)
            birdieValues[i] = trend(holeTrend.birdie)
            parValues[i] = trend(holeTrend.par)
            bogeyValues[i] = trend(holeTrend.bogey)
            doubleBogeyValues[i] = trend(holeTrend.doubleBogey)
            tripleBogeyValues[i] = trend(holeTrend.tripleBogey)
            plusFourOverValues[i] = trend(holeTrend.plusFourOver)

            i++
        }
        scoreTrendLayout.addView(scoreTrend(eagleFollowingValues, 1, true, true), params)
        scoreTrendLayout.addView(scoreTrend(birdieValues, 2, true, false), params)
        scoreTrendLayout.addView(scoreTrend(parValues, 3, true, true), params)
        scoreTrendLayout.addView(scoreTrend(bogeyValues, 4, true, false), params)
        scoreTrendLayout.addView(scoreTrend(doubleBogeyValues, 5, true, true), params)
        scoreTrendLayout.addView(scoreTrend(tripleBogeyValues, 6, true, false), params)
        scoreTrendLayout.addView(scoreTrend(plusFourOverValues, 7, true, true), params)

        // スコア傾向タブの設定
        val manager = supportFragmentManager
        // The adapter receives the same list as the table; the tabs are built from it by
        // setupWithViewPager.
        mScoreTrendPagerAdapter = ScoreTrendPagerAdapter(manager, scoreTrendList)
        mScoreTrendPager.adapter = mScoreTrendPagerAdapter
        mScoreTrendListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val pos = mScoreTrendPager.currentItem
                val fragment = mScoreTrendPagerAdapter!!.instantiateItem(mScoreTrendPager, pos) as ScoreTrendPagerFragment
                fragment.setUpPieChart()
                // Assigning the listener to itself leaves the field as it was; removeLayout uses
                // this field to detach the listener.
                mScoreTrendListener = this
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        }
        mScoreTrendPager.addOnPageChangeListener(mScoreTrendListener!!)
        mScoreTrendTab.setupWithViewPager(mScoreTrendPager)
        changeTabsTextSize(mScoreTrendTab)

        // 円グラフのアニメーション設定
        mScoreTrendTab.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Same one-shot check as for the hole trend tabs, recording the y that
            // resumeScoreTrendAnimation uses later.
            override fun onGlobalLayout() {
                mScoreTrendTab.getLocationOnScreen(locationForScoreTrendAnimation)
                if (displayHeight > locationForScoreTrendAnimation[1] && mScoreTrendAnimationCount == 0) {
                    val pos = mScoreTrendPager.currentItem
                    val fragment = mScoreTrendPagerAdapter!!.instantiateItem(mScoreTrendPager, pos) as ScoreTrendPagerFragment

                    if (pos == 0) {
                        fragment.setUpPieChart()
                    }
                    mScoreTrendAnimationCount++
                }
                mScoreTrendTab.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

	/**
	 * スコア詳細値設定
	 *
	 * @param scoreRemainedList
	 */
	private fun setScoreRemainedLayout(scoreRemainedList: Array<ScoreRemainedDto>) {
		//レイアウト表示
		val scoreRemainedLayout = findViewById<View>(R.id.scoreRemainedLayout) as android.widget.LinearLayout
		// Column i of every row comes from the i-th ScoreRemainedDto; scoreRemained can show at
		// most five value columns.
		scoreRemainedLayout.visibility = View.VISIBLE

		//パラメータ設定
		val layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT)

		//ヘッダ表示
		setRemainTableHeader(scoreRemainedList, scoreRemainedLayout, layoutParams)

		//入力値格納の為定義
		val scoreRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		// bogeyRemained carries putt values: setScorePuttTable fills it through its puttRemained
		// argument, and it is labelled with the putt label.
		val bogeyRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val fairwayKeepRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val rightRoughRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val leftRoughRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val parOnRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val bogeyOnRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val obRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val buddyRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val parRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val bogeyRemainedRate = arrayOfNulls<String>(scoreRemainedList.size + 1)
		val doubleBogeyRemained = arrayOfNulls<String>(scoreRemainedList.size + 1)

		//詳細値設定
		scoreRemained[0] = getString(R.string.ScoreAnalysis_scoreRemained_Label)
		bogeyRemained[0] = getString(R.string.ScoreAnalysis_puttRemained_Label)
		fairwayKeepRemained[0] = getString(R.string.ScoreAnalysis_avgFairwayKeepRate_Label)
		rightRoughRemained[0] = getString(R.string.ScoreAnalysis_avgRightRoughRate_Label)
		leftRoughRemained[0] = getString(R.string.ScoreAnalysis_avgLeftRoughRate_Label)
		parOnRemained[0] = getString(R.string.ScoreAnalysis_avgParOnRate_Label)
		bogeyOnRemained[0] = getString(R.string.ScoreAnalysis_avgBogeyOnRate_Label)
		obRemained[0] = getString(R.string.ScoreAnalysis_avgObIncidence_Label)
		buddyRemained[0] = getString(R.string.ScoreAnalysis_avgBuddyRate_Label)
		parRemained[0] = getString(R.string.ScoreAnalysis_avgParRate_Label)
		bogeyRemainedRate[0] = getString(R.string.ScoreAnalysis_avgBogeyRate_Label)
		doubleBogeyRemained[0] = getString(R.string.ScoreAnalysis_avgDoubleBogeyRate_Label)

		// Rows are added below in the order score, putt, OB, fairway keep, right rough, left
		// rough, par on, bogey on, birdie, par, bogey, double bogey or worse, shaded odd and even
		// alternately from odd.
		var i = 1
		for (info in scoreRemainedList) {
			// Each helper writes column i of its arrays and uses the empty label where the server
			// value is empty.
			setScorePuttTable(info, i, scoreRemained, bogeyRemained)
			setFairwayRateTable(info, i, fairwayKeepRemained, rightRoughRemained, leftRoughRemained)
			setParOnBogieOnTable(info, i, parOnRemained, bogeyOnRemained, obRemained)
			setScoreRateTable(info, i, buddyRemained, parRemained, bogeyRemainedRate, doubleBogeyRemained)
			i++
		}
		//平均スコア格納
		scoreRemainedLayout.addView(
			scoreRemained(
				scoreRemained,
				false,
				true
			), layoutParams
		)
		//平均パット格納
		scoreRemainedLayout.addView(
			scoreRemained(
				bogeyRemained,
				false,
				false
			), layoutParams
		)
		//平均OB数格納
		scoreRemainedLayout.addView(
			scoreRemained(
				obRemained,
				false,
				true
			), layoutParams
		)
		//平均フェアーウェイキープ率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				fairwayKeepRemained,
				false,
				false
			), layoutParams
		)
		//平均右ラフ率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				rightRoughRemained,
				false,
				true
			), layoutParams
		)
		//平均左ラフ率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				leftRoughRemained,
				false,
				false
			), layoutParams
		)

		//平均パーオン率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				parOnRemained,
				false,
				true
			), layoutParams
		)
		//平均ボギーオン率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				bogeyOnRemained,
				false,
				false
			), layoutParams
		)
		//平均バーディ率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				buddyRemained,
				false,
				true
			), layoutParams
		)
		//平均パー率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				parRemained,
				false,
				false
			), layoutParams
		)

		//平均ボギー率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				bogeyRemainedRate,
				false,
				true
			), layoutParams
		)
		//平均ダボ以上率格納
		scoreRemainedLayout.addView(
			scoreRemained(
				doubleBogeyRemained,
				false,
				false
			), layoutParams
		)


		//ViewPager設定
		mScoreTransitionPagerAdapter =
			ScoreTransitionPagerAdapter(supportFragmentManager, scoreRemainedList)
		// The transition adapter receives the same round list as the table.
		mScoreTransitionPager.adapter = mScoreTransitionPagerAdapter

		//ViewPagerのスクロールを監視する
		mScoreTransitionListener = object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {

			}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

			}

			// Each page has its own chart setup: page 0 bar chart, 1 on-rate line chart, 2 fairway
			// line chart, 3 stacked bar chart, and any later page falls back to the bar chart.
			override fun onPageSelected(position: Int) {

				// アダプターからVIEWを生成する
				val adapter =
					mScoreTransitionPagerAdapter!!.instantiateItem(
						mScoreTransitionPager,
						mScoreTransitionPager.currentItem
					) as ScoreTransitionPagerFragment

				when (mScoreTransitionPager.currentItem) {
					0 -> {
						//スコア推移情報設定
						adapter.setUpBarChart()
					}
					1 -> {
						//オン率推移情報設定
						adapter.setUpLineChartForOnRate()
					}
					2 -> {
						//フェアウェイ・グリーン率推移情報設定
						adapter.setUpLineChartForFairway()
					}
					3 -> {
						//積み上げ棒グラフ推移情報設定
						adapter.setUpPilingBarChart()
					}
					else -> {
						//スコア推移情報設定
						adapter.setUpBarChart()
					}
				}

				// mScoreTransitionListener already refers to this listener from when it was added.
				mScoreTransitionListener = this
			}

		}
		mScoreTransitionPager.addOnPageChangeListener(mScoreTransitionListener!!)

		//TABレイアウトの設定
		mScoreTransitionTab.setupWithViewPager(mScoreTransitionPager)
		//タブの文字を半分にする
		changeTabsTextSize(mScoreTransitionTab)

		//レイアウト完了を監視する
		mScoreTransitionTab.viewTreeObserver.addOnGlobalLayoutListener(object :
			ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {

				mScoreTransitionTab.getLocationOnScreen(locationForScoreTransitionAnimation)

				// On the first layout pass, if the tabs are already above the bottom of the
				// screen, only the bar chart of page 0 is drawn; any other current page gets
				// nothing here, and the counter is set either way.
				if (displayHeight > locationForScoreTransitionAnimation[1] && mScoreTransitionAnimationCount == 0) {

					// アダプターからVIEWを生成する
					val adapter =
						mScoreTransitionPagerAdapter!!.instantiateItem(
							mScoreTransitionPager,
							mScoreTransitionPager.currentItem
						) as ScoreTransitionPagerFragment

					// 通常のバーチャートアニメーション
					when (mScoreTransitionPager.currentItem) {
						0 -> {
							//スコア推移情報設定
							adapter.setUpBarChart()
						}
					}
					mScoreTransitionAnimationCount++
				}

				//リスナを消す
				mScoreTransitionTab.viewTreeObserver.removeOnGlobalLayoutListener(this)
			}
		})
	}

	/**
	 * 計測日テーブル設定
	 *
	 * @param remainedIndex
	 * @param scoreRemainedLayout
	 */
	private fun setRemainTableHeader(
		remainedIndex: Array<ScoreRemainedDto>,
		scoreRemainedLayout: LinearLayout,
		layoutParams: LinearLayout.LayoutParams,
	) {
		// Turns up to five playDate values in yyyyMMdd form into two-line headers: the year, a
		// line break, then month/day without leading zeros. A date that fails to parse leaves its
		// header cell null; entries past the fifth get no header.
		val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.JAPAN)
		val simpleDateFormatJp = SimpleDateFormat("yyyy\nM/d", Locale.JAPAN)
		val remainTableHeader = arrayOfNulls<String>(remainedIndex.size + 1)
		remainTableHeader[0] = ""
		val remainedIndexLength = remainedIndex.size
		var parseDate: Date?
		if (remainedIndexLength > 0) {
			try {
				parseDate = simpleDateFormat.parse(remainedIndex[0].playDate)
			} catch (e: ParseException) {
				parseDate = null
				e.printStackTrace()
			}

			remainTableHeader[1] = if(parseDate != null) simpleDateFormatJp.format(parseDate) else null

			// Each later block overwrites this title, so 1 to 5 rounds select Title2_1 to
			// Title2_5; with no rounds the title keeps its previous text.
			mScoreRateAnimation.text =
				resources.getString(R.string.ScoreAnalysis_Title2_1_Label)
		}
		if (remainedIndex.size > 1) {
			try {
				parseDate = simpleDateFormat.parse(remainedIndex[1].playDate)
			} catch (e: ParseException) {
				parseDate = null
				e.printStackTrace()
			}

			remainTableHeader[2] = if(parseDate != null) simpleDateFormatJp.format(parseDate) else null

			mScoreRateAnimation.text =
				resources.getString(R.string.ScoreAnalysis_Title2_2_Label)
		}
		if (remainedIndex.size > 2) {
			try {
				parseDate = simpleDateFormat.parse(remainedIndex[2].playDate)
			} catch (e: ParseException) {
				parseDate = null
				e.printStackTrace()
			}

			remainTableHeader[3] = if(parseDate != null) simpleDateFormatJp.format(parseDate) else null

			mScoreRateAnimation.text =
				resources.getString(R.string.ScoreAnalysis_Title2_3_Label)
		}
		if (remainedIndex.size > 3) {
			try {
				parseDate = simpleDateFormat.parse(remainedIndex[3].playDate)
			} catch (e: ParseException) {
				parseDate = null
				e.printStackTrace()
			}

			remainTableHeader[4] = if(parseDate != null) simpleDateFormatJp.format(parseDate) else null

			mScoreRateAnimation.text =
				resources.getString(R.string.ScoreAnalysis_Title2_4_Label)
		}
		if (remainedIndex.size > 4) {
			try {
				parseDate = simpleDateFormat.parse(remainedIndex[4].playDate)
			} catch (e: ParseException) {
				parseDate = null
				e.printStackTrace()
			}

			remainTableHeader[5] = if(parseDate != null) simpleDateFormatJp.format(parseDate) else null

			mScoreRateAnimation.text =
				resources.getString(R.string.ScoreAnalysis_Title2_5_Label)
		}

		// The date row uses the title styling of scoreRemained.
		scoreRemainedLayout.addView(
			scoreRemained(
				remainTableHeader,
				true,
				false
			), layoutParams
		)
	}

	/**
	 * スコア・パットテーブル設定
	 *
	 * @param info
	 * @param i
	 * @param scoreRemained
	 * @param puttRemained
	 */
	private fun setScorePuttTable(
		info: ScoreRemainedDto,
		i: Int,
		scoreRemained: Array<String?>,
		puttRemained: Array<String?>,
	) {
		// Score and putt are shown as sent; an empty value shows the empty label.
		if (StringUtil.isNotEmpty(info.score)) {
			scoreRemained[i] = info.score
		} else {
			scoreRemained[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.putt)) {
			puttRemained[i] = info.putt
		} else {
			puttRemained[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
	}

	/**
	 * フェアウェイテーブル設定
	 *
	 * @param info
	 * @param i
	 * @param fairwayKeepRate
	 * @param rightRoughRate
	 * @param leftRoughRate
	 */
	private fun setFairwayRateTable(
		info: ScoreRemainedDto,
		i: Int,
		fairwayKeepRate: Array<String?>,
		rightRoughRate: Array<String?>,
		leftRoughRate: Array<String?>,
	) {
		// Rates get a full-width ％ appended, so "62" becomes "62％"; empty values show the empty
		// label without a sign.
		if (StringUtil.isNotEmpty(info.fairwayKeepRate)) {
			fairwayKeepRate[i] = info.fairwayKeepRate + "％"
		} else {
			fairwayKeepRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.fairwayRightRate)) {
			rightRoughRate[i] = info.fairwayRightRate + "％"
		} else {
			rightRoughRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.fairwayLeftRate)) {
			leftRoughRate[i] = info.fairwayLeftRate + "％"
		} else {
			leftRoughRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
	}

	/**
	 * パーオン・ボギーオン・OB設定
	 *
	 * @param info
	 * @param i
	 * @param parOnRate
	 * @param bogeyOnRate
	 * @param obIncidence
	 */
	private fun setParOnBogieOnTable(
		info: ScoreRemainedDto,
		i: Int,
		parOnRate: Array<String?>,
		bogeyOnRate: Array<String?>,
		obIncidence: Array<String?>,
	) {
		if (StringUtil.isNotEmpty(info.parOnRate)) {
			parOnRate[i] = info.parOnRate + "％"
		} else {
			parOnRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.bogeyOnRate)) {
			bogeyOnRate[i] = info.bogeyOnRate + "％"
		} else {
			bogeyOnRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		// The OB count is shown without a percent sign.
		if (StringUtil.isNotEmpty(info.obOnTotalCnt)) {
			obIncidence[i] = info.obOnTotalCnt
		} else {
			obIncidence[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
	}

	/**
	 * バーディ・パー・ボギー・ダボ以上率設定
	 *
	 * @param info
	 * @param i
	 * @param buddyRate
	 * @param parRate
	 * @param bogeyRate
	 * @param doubleBogieRate
	 */
	private fun setScoreRateTable(
		info: ScoreRemainedDto,
		i: Int,
		buddyRate: Array<String?>,
		parRate: Array<String?>,
		bogeyRate: Array<String?>,
		doubleBogieRate: Array<String?>,
	) {


		// Same rule as the fairway rates: a full-width ％ is appended to each non-empty rate.
		if (StringUtil.isNotEmpty(info.buddyRate)) {
			buddyRate[i] = info.buddyRate + "％"
		} else {
			buddyRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.parRate)) {
			parRate[i] = info.parRate + "％"
		} else {
			parRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.bogeyRate)) {
			bogeyRate[i] = info.bogeyRate + "％"
		} else {
			bogeyRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
		if (StringUtil.isNotEmpty(info.doubleBogeyRate)) {
			doubleBogieRate[i] = info.doubleBogeyRate + "％"
		} else {
			doubleBogieRate[i] = getString(R.string.ScoreAnalysis_empty_Label)
		}
	}


    /**
     * スコア残り（共通行部品）を生成する.
     *
     * @param value スコア残りに表示する情報
     * @param isTitle タイトル行か否か
     * @param isOdd 奇数か否か
     */
    private fun scoreRemained(value: Array<String?>, isTitle: Boolean, isOdd: Boolean): LinearLayout {

        // Builds one row of the per-round table: value[1] goes to value5 and value[5] to value1,
        // so the first round is the rightmost column; value6 is never filled. Each row is recorded
        // in mScoreRemainedViews for removeLayout.
        val view = this.mInflater!!.inflate(R.layout.parts_score_remained, null) as LinearLayout
        textValue1 = view.findViewById(R.id.value1)
        textValue2 = view.findViewById(R.id.value2)
        textValue3 = view.findViewById(R.id.value3)
        textValue4 = view.findViewById(R.id.value4)
        textValue5 = view.findViewById(R.id.value5)
        textValue6 = view.findViewById(R.id.value6)

        // Title row: white cells with main green text. Data rows: green label with white text,
        // value cells white on odd rows and light green on even ones, with black text.
        if (isTitle) {
            // タイトル
            view.findViewById<View>(R.id.label).setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue1.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue2.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue3.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue4.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue5.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            (view.findViewById<View>(R.id.label) as TextView).setTextColor(
                    resources.getColor(R.color.golf_main_green, theme))
            textValue1.setTextColor(resources.getColor(R.color.golf_main_green, theme))
            textValue2.setTextColor(resources.getColor(R.color.golf_main_green, theme))
            textValue3.setTextColor(resources.getColor(R.color.golf_main_green, theme))
            textValue4.setTextColor(resources.getColor(R.color.golf_main_green, theme))
            textValue5.setTextColor(resources.getColor(R.color.golf_main_green, theme))

        } else if (isOdd) {
            // 奇数レコード
            view.findViewById<View>(R.id.label).setBackgroundResource(R.drawable.shape_panel_green_for_score_analysis)
            textValue1.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue2.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue3.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue4.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue5.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            (view.findViewById<View>(R.id.label) as TextView).setTextColor(
                    resources.getColor(R.color.golf_white, theme))
            textValue1.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue2.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue3.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue4.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue5.setTextColor(resources.getColor(R.color.golf_black, theme))

        } else {
            // 偶数レコード
            view.findViewById<View>(R.id.label).setBackgroundResource(R.drawable.shape_panel_green_for_score_analysis)
            textValue1.setBackgroundResource(R.drawable.shape_panel_light_green_for_score_analysis)
            textValue2.setBackgroundResource(R.drawable.shape_panel_light_green_for_score_analysis)
            textValue3.setBackgroundResource(R.drawable.shape_panel_light_green_for_score_analysis)
            textValue4.setBackgroundResource(R.drawable.shape_panel_light_green_for_score_analysis)
            textValue5.setBackgroundResource(R.drawable.shape_panel_light_green_for_score_analysis)
            (view.findViewById<View>(R.id.label) as TextView).setTextColor(
                    resources.getColor(R.color.golf_white, theme))
            textValue1.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue2.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue3.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue4.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue5.setTextColor(resources.getColor(R.color.golf_black, theme))
        }

        // ラベル
        (view.findViewById<View>(R.id.label) as TextView).text = value[0]

        // 値
        textValue5.text = value[1]
        // Example: two rounds give a size-3 array, so value5 and value4 show while value3 to
        // value1 stay hidden.
        textValue4.visibility = View.GONE
        textValue3.visibility = View.GONE
        textValue2.visibility = View.GONE
        textValue1.visibility = View.GONE
        if (value.size > 2) {
            textValue4.text = value[2]
            textValue4.visibility = View.VISIBLE
        }
        if (value.size > 3) {
            textValue3.text = value[3]
            textValue3.visibility = View.VISIBLE
        }
        if (value.size > 4) {
            textValue2.text = value[4]
            textValue2.visibility = View.VISIBLE
        }
        if (value.size > 5) {
            textValue1.text = value[5]
            textValue1.visibility = View.VISIBLE
        }

        this.mScoreRemainedViews.add(view)
        return view
    }

    // Shows the comprehensive evaluation layout and, on the first layout pass of each animated
    // view, starts its timers and bars once the view lies above the bottom of the display.
    private fun setComprehensiveEvaluationLayout(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        val layout = findViewById<View>(R.id.comprehensiveEvaluationLayout)
        layout.visibility = View.VISIBLE

        // Each listener fires once on the next layout pass, records its anchor's y for the scroll
        // checks, and starts its group only if that y is above the display height and the group's
        // counter is still 0.
        mTotalRoundAnimation.viewTreeObserver.addOnGlobalLayoutListener(
            object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mTotalRoundAnimation.getLocationOnScreen(locationForTotalRoundAnimation)
                    if (displayHeight > locationForTotalRoundAnimation[1] && mTotalRoundAnimationCount == 0) {
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.totalRound)) {
                            setTimer(comprehensiveEvaluationDto.totalRound, totalRoundTimer, true, false)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), totalRoundTimer, true, false)
                        }
                        mTotalRoundAnimationCount++
                    }
                    mTotalRoundAnimation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )

        mScoreAnimation.viewTreeObserver.addOnGlobalLayoutListener(
            object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mScoreAnimation.getLocationOnScreen(locationForScoreAnimation)
                    if (displayHeight > locationForScoreAnimation[1] && mScoreAnimationCount == 0) {
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.bestScore)) {
                            setTimer(comprehensiveEvaluationDto.bestScore, bestScoreTimer, true, false)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), bestScoreTimer, true, false)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.worstScore)) {
                            setTimer(comprehensiveEvaluationDto.worstScore, worstScoreTimer, true, false)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), worstScoreTimer, true, false)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgScore)) {
                            setTimer(comprehensiveEvaluationDto.avgScore, avgScoreTimer, true, false)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), avgScoreTimer, true, false)
                        }
                        mScoreAnimationCount++
                    }
                    mScoreAnimation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )

        mAvgPuttObAnimation.viewTreeObserver.addOnGlobalLayoutListener(
            object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mAvgPuttObAnimation.getLocationOnScreen(locationForAvgPuttObAnimation)
                    if (displayHeight > locationForAvgPuttObAnimation[1] && mAvgPuttObAnimationCount == 0) {
                        // Putt and OB averages count up as decimals only when present and
                        // different from the empty-timer label; otherwise that label goes through
                        // the integer path.
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgPuttDecimalPoint) &&
                            getString(R.string.ScoreAnalysis_empty_Timer_Label) != comprehensiveEvaluationDto.avgPuttDecimalPoint) {
                            setTimer(comprehensiveEvaluationDto.avgPuttDecimalPoint, avgPuttTimer, false, false)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), avgPuttTimer, true, false)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgOb) &&
                            getString(R.string.ScoreAnalysis_empty_Timer_Label) != comprehensiveEvaluationDto.avgOb) {
                            setTimer(comprehensiveEvaluationDto.avgOb, avgObTimer, false, false)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), avgObTimer, true, false)
                        }
                        mAvgPuttObAnimationCount++
                    }
                    mAvgPuttObAnimation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )

        mParOnBogieOnAnimation.viewTreeObserver.addOnGlobalLayoutListener(
            object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mParOnBogieOnAnimation.getLocationOnScreen(locationForParOnBogieOnAnimation)
                    if (displayHeight > locationForParOnBogieOnAnimation[1] && mParOnBogieOnAnimationCount == 0) {
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgParOnRate)) {
                            // Par-on and bogey-on rates count up as whole percentages followed by
                            // ％.
                            setTimer(comprehensiveEvaluationDto.avgParOnRate, parOnTimer, true, true)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), parOnTimer, true, true)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgBogeyOnRate)) {
                            setTimer(comprehensiveEvaluationDto.avgBogeyOnRate, bogieOnTimer, true, true)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), bogieOnTimer, true, true)
                        }
                        mParOnBogieOnAnimationCount++
                    }
                    mParOnBogieOnAnimation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )

        mFairwayRateAnimation.viewTreeObserver.addOnGlobalLayoutListener(
            object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mFairwayRateAnimation.getLocationOnScreen(locationForFairwayRateAnimation)
                    if (displayHeight > locationForFairwayRateAnimation[1] && mFairwayRateAnimationCount == 0) {
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgFairwayLeftRate)) {
                            setTimer(comprehensiveEvaluationDto.avgFairwayLeftRate, fairwayLeftTimer, true, true)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), fairwayLeftTimer, true, true)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgFairwayKeepRate)) {
                            setTimer(comprehensiveEvaluationDto.avgFairwayKeepRate, fairwayKeepTimer, true, true)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), fairwayKeepTimer, true, true)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgFairwayRightRate)) {
                            setTimer(comprehensiveEvaluationDto.avgFairwayRightRate, fairwayRightTimer, true, true)
                        } else {
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), fairwayRightTimer, true, true)
                        }
                        mFairwayRateAnimationCount++
                    }
                    mFairwayRateAnimation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )

        mScoreRateAnimation.viewTreeObserver.addOnGlobalLayoutListener(
            object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mScoreRateAnimation.getLocationOnScreen(locationForScoreRateAnimation)
                    if (displayHeight > locationForScoreRateAnimation[1] && mScoreRateAnimationCount == 0) {
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgBuddyRate)) {
                            // Each rate string drives both a bar and a counter, so it must parse
                            // as a float for the bar and as an integer for the counter.
                            setScoreHorizontalBar(comprehensiveEvaluationDto.avgBuddyRate, birdyHorizontalBar)
                            setTimer(comprehensiveEvaluationDto.avgBuddyRate, birdyTimer, true, true)
                        } else {
                            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), birdyHorizontalBar)
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), birdyTimer, true, true)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgParRate)) {
                            setScoreHorizontalBar(comprehensiveEvaluationDto.avgParRate, parHorizontalBar)
                            setTimer(comprehensiveEvaluationDto.avgParRate, parTimer, true, true)
                        } else {
                            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), parHorizontalBar)
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), parTimer, true, true)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgBogeyRate)) {
                            setScoreHorizontalBar(comprehensiveEvaluationDto.avgBogeyRate, bogieHorizontalBar)
                            setTimer(comprehensiveEvaluationDto.avgBogeyRate, bogieTimer, true, true)
                        } else {
                            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), bogieHorizontalBar)
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), bogieTimer, true, true)
                        }
                        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgDoubleBogeyRate)) {
                            setScoreHorizontalBar(comprehensiveEvaluationDto.avgDoubleBogeyRate, doubleBogieHorizontalBar)
                            setTimer(comprehensiveEvaluationDto.avgDoubleBogeyRate, doubleBogieTimer, true, true)
                        } else {
                            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), doubleBogieHorizontalBar)
                            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), doubleBogieTimer, true, true)
                        }
                        mScoreRateAnimationCount++
                    }
                    mScoreRateAnimation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )
    }

    /**
     * カウントアップのアニメーション(整数または小数点付きの数値)
     */
    private fun setTimer(timer: String, textView: TextView?, isInteger: Boolean, isPercentage: Boolean) {
        // Counts textView from 0 to the parsed value over 500 ms. On the integer path timer must
        // be a whole-number string, since Integer.parseInt throws on a value such as "72.5"; the
        // decimal path uses Float.parseFloat and prints two decimals through format. Example: "45"
        // with isPercentage ends at "45％", "1.85" on the decimal path ends at "1.85".
        if (isInteger) {
            val animator = ValueAnimator.ofInt(
                0,
                Integer.parseInt(timer)
            )
            animator.duration = 500L
            animator.start()
            animator.addUpdateListener { animation ->
                // isPercentageはパーセントが付くかどうか
                if (!isPercentage) {
                    textView!!.text = (animation.animatedValue as Int).toString()
                } else {
                    textView!!.text = (animation.animatedValue as Int).toString() + "％"
                }
            }
        } else {
            val animator = ValueAnimator.ofFloat(0F, java.lang.Float.parseFloat(timer))
            animator.duration = 500L
            animator.start()
            animator.addUpdateListener { animation ->
                textView!!.text =  format.format(animation.animatedValue as Float)
            }
        }
    }

    /**
     * アニメーション(100で割る)
     */
    private fun setScoreHorizontalBar(timer: String, textView: TextView?) {
        // Scales the view's width from 0 to timer/100 over 500 ms while keeping its height; this
        // ScaleAnimation constructor pivots at the view's top left, so the bar grows from the
        // left. fillAfter keeps the final width. Example: "40" ends at 0.4 of the laid-out width.
        textView!!.visibility = View.VISIBLE
        val hb = ScaleAnimation(
            0F, timer.toFloat() / 100F,
            1F, 1F)
        hb.duration = 500L
        hb.fillAfter = true
        textView.startAnimation(hb)
    }

    /**
     * アニメーション再開
     */
    private fun resumeAnimation(roundAnalysis: RoundAnalysisDto) {
        // Installs one scroll callback per response, capturing that response; on every scroll it
        // checks each section present in it, and the per-section counters stop repeats.
        mMotionableScrollView.setScrollViewListener { scrollView, x, y, oldx, oldy ->
            if (roundAnalysis.comprehensiveEvaluation != null) {
                resumeComprehensiveEvaluationAnimation(roundAnalysis.comprehensiveEvaluation, y)
            }
            if (roundAnalysis.scoreRemainedList != null) {
                resumeScoreTransitionAnimation(y)
            }
            if (roundAnalysis.scoreTrendList != null) {
                resumeScoreTrendAnimation(y)
            }
            if (roundAnalysis.holeTrendList != null) {
                resumeHoleTrendAnimation(y)
            }
        }
    }

    /**
     * 総合評価部分のアニメーション
     */
    private fun resumeComprehensiveEvaluationAnimation(comprehensiveEvaluationDto: ComprehensiveEvaluationDto, scrollY: Int) {
        // The anchor's y was recorded before scrolling, so adding scrollY to displayHeight tests
        // how far down the content is now visible. Example: with displayHeight 2000 and an anchor
        // at 2600, the group starts once scrollY passes 600.
        if (displayHeight + scrollY > locationForTotalRoundAnimation[1] && mTotalRoundAnimationCount == 0) {
            setTotalRoundTimer(comprehensiveEvaluationDto)
            mTotalRoundAnimationCount++
        }
        if (displayHeight + scrollY > locationForScoreAnimation[1] && mScoreAnimationCount == 0) {
            setScoreTimer(comprehensiveEvaluationDto)
            mScoreAnimationCount++
        }
        if (displayHeight + scrollY > locationForAvgPuttObAnimation[1] && mAvgPuttObAnimationCount == 0) {
            setAvgPuttObTimer(comprehensiveEvaluationDto)
            mAvgPuttObAnimationCount++
        }
        if (displayHeight + scrollY > locationForParOnBogieOnAnimation[1] && mParOnBogieOnAnimationCount == 0) {
            setParOnBogieOnTimer(comprehensiveEvaluationDto)
            mParOnBogieOnAnimationCount++
        }
        if (displayHeight + scrollY > locationForFairwayRateAnimation[1] && mFairwayRateAnimationCount == 0) {
            setFairwayRateTimer(comprehensiveEvaluationDto)
            mFairwayRateAnimationCount++
        }
        if (displayHeight + scrollY > locationForScoreRateAnimation[1] && mScoreRateAnimationCount == 0) {
            setScoreRateTimer(comprehensiveEvaluationDto)
            mScoreRateAnimationCount++
        }
    }

    /**
     * 総ラウンド数部分
     */
    private fun setTotalRoundTimer(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        // Same logic as the total-round layout listener; both paths must stay in step because
        // either one may start the group.
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.totalRound)) {
            setTimer(comprehensiveEvaluationDto.totalRound, totalRoundTimer, true, false)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), totalRoundTimer, true, false)
        }
    }

    /**
     * ベスト・ワースト・平均スコア部分
     */
    private fun setScoreTimer(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.bestScore)) {
            setTimer(comprehensiveEvaluationDto.bestScore, bestScoreTimer, true, false)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), bestScoreTimer, true, false)
        }
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.worstScore)) {
            setTimer(comprehensiveEvaluationDto.worstScore, worstScoreTimer, true, false)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), worstScoreTimer, true, false)
        }
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgScore)) {
            setTimer(comprehensiveEvaluationDto.avgScore, avgScoreTimer, true, false)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), avgScoreTimer, true, false)
        }
    }

    /**
     * パット数・OB回数部分
     */
    private fun setAvgPuttObTimer(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        // Same decimal rule as the layout listener: an empty value or the empty-timer label goes
        // through the integer path instead.
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgPuttDecimalPoint)
                && getString(R.string.ScoreAnalysis_empty_Timer_Label) != comprehensiveEvaluationDto.avgPuttDecimalPoint) {
            setTimer(comprehensiveEvaluationDto.avgPuttDecimalPoint, avgPuttTimer, false, false)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), avgPuttTimer, true, false)
        }
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgOb)
                && getString(R.string.ScoreAnalysis_empty_Timer_Label) != comprehensiveEvaluationDto.avgOb) {
            setTimer(comprehensiveEvaluationDto.avgOb, avgObTimer, false, false)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), avgObTimer, true, false)
        }
    }

    /**
     * パーオン・ボギーオン率部分
     */
    private fun setParOnBogieOnTimer(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgParOnRate)) {
            setTimer(comprehensiveEvaluationDto.avgParOnRate, parOnTimer, true, true)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), parOnTimer, true, true)
        }
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgBogeyOnRate)) {
            setTimer(comprehensiveEvaluationDto.avgBogeyOnRate, bogieOnTimer, true, true)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), bogieOnTimer, true, true)
        }
    }

    /**
     * フェアウェイキープ率部分
     */
    private fun setFairwayRateTimer(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgFairwayLeftRate)) {
            setTimer(comprehensiveEvaluationDto.avgFairwayLeftRate, fairwayLeftTimer, true, true)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), fairwayLeftTimer, true, true)
        }

        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgFairwayKeepRate)) {
            setTimer(comprehensiveEvaluationDto.avgFairwayKeepRate, fairwayKeepTimer, true, true)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), fairwayKeepTimer, true, true)
        }

        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgFairwayRightRate)) {
            setTimer(comprehensiveEvaluationDto.avgFairwayRightRate, fairwayRightTimer, true, true)
        } else {
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), fairwayRightTimer, true, true)
        }
    }

    /**
     * Mirrors the score-rate layout listener, starting each bar and its counter from the same rate
     * string.
     */
    private fun setScoreRateTimer(comprehensiveEvaluationDto: ComprehensiveEvaluationDto) {
        // Birdy Rate Timer label
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgBuddyRate)) {
            setScoreHorizontalBar(comprehensiveEvaluationDto.avgBuddyRate, birdyHorizontalBar)
            setTimer(comprehensiveEvaluationDto.avgBuddyRate, birdyTimer, isInteger = true, isPercentage = true)
        } else {
            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), birdyHorizontalBar)
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), birdyTimer, isInteger = true, isPercentage = true)
        }
        // Par Rate Timer label
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgParRate)) {
            setScoreHorizontalBar(comprehensiveEvaluationDto.avgParRate, parHorizontalBar)
            setTimer(comprehensiveEvaluationDto.avgParRate, parTimer, isInteger = true, isPercentage = true)
        } else {
            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), parHorizontalBar)
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), parTimer, isInteger = true, isPercentage = true)
        }
        // Bogie Rate Timer label
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgBogeyRate)) {
            setScoreHorizontalBar(comprehensiveEvaluationDto.avgBogeyRate, bogieHorizontalBar)
            setTimer(comprehensiveEvaluationDto.avgBogeyRate, bogieTimer, isInteger = true, isPercentage = true)
        } else {
            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), bogieHorizontalBar)
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), bogieTimer, isInteger = true, isPercentage = true)
        }
        // Double Bogie Rate Timer label
        if (StringUtil.isNotEmpty(comprehensiveEvaluationDto.avgDoubleBogeyRate)) {
            setScoreHorizontalBar(comprehensiveEvaluationDto.avgDoubleBogeyRate, doubleBogieHorizontalBar)
            setTimer(comprehensiveEvaluationDto.avgDoubleBogeyRate, doubleBogieTimer, isInteger = true, isPercentage = true)
        } else {
            setScoreHorizontalBar(getString(R.string.ScoreAnalysis_empty_Timer_Label), doubleBogieHorizontalBar)
            setTimer(getString(R.string.ScoreAnalysis_empty_Timer_Label), doubleBogieTimer, isInteger = true, isPercentage = true)
        }
    }

    /**************************************************
     * Animation Controls
     ***************************************************/

    private fun resumeScoreTransitionAnimation(scrollY: Int) {
        // Uses the y recorded by the transition tabs' layout listener; only page 0's bar chart is
        // drawn, and the counter is set whatever page is current.
        if(scrollY + displayHeight > locationForScoreTransitionAnimation[1]) {
            if (mScoreTransitionAnimationCount == 0) {
                val position = mScoreTransitionPager.currentItem
                val fragment = mScoreTransitionPagerAdapter!!.instantiateItem(mScoreTransitionPager, position) as ScoreTransitionPagerFragment
                if (position == 0) {
                    fragment.setUpBarChart()
                }
                mScoreTransitionAnimationCount++
            }
        }
    }

    private fun resumeScoreTrendAnimation(scrollY: Int) {
        if(scrollY + displayHeight > locationForScoreTrendAnimation[1]) {
            if (mScoreTrendAnimationCount == 0) {
                val position = mScoreTrendPager.currentItem
                val fragment = mScoreTrendPagerAdapter!!.instantiateItem(mScoreTrendPager, position) as ScoreTrendPagerFragment
                if (position == 0) {
                    fragment.setUpPieChart()
                }
                mScoreTrendAnimationCount++
            }
        }
    }

    private fun resumeHoleTrendAnimation(scrollY: Int) {
        if(scrollY + displayHeight > locationForHoleTrendAnimation[1]) {
            if (mHoleTrendAnimationCount == 0) {
                val position = mHoleTrendPager.currentItem
                val fragment = mHoleTrendPagerAdapter!!.instantiateItem(mHoleTrendPager, position) as HoleTrendPagerFragment
                if (position == 0) {
                    fragment.setUpPieChart()
                }
                mHoleTrendAnimationCount++
            }
        }
    }

    // Lets every tab label auto-size its text
    private fun changeTabsTextSize(tabLayout: TabLayout?) {
        // Walks the TabLayout's first child, taken as the strip of tab views, and turns on uniform
        // auto-size for every TextView inside each tab, from 1 to 12 in steps of 1 with unit 1
        // (TypedValue.COMPLEX_UNIT_DIP), so each label shrinks to fit its tab.
        val tabs = tabLayout!!.getChildAt(0) as ViewGroup
        for (tabCount in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(tabCount) as ViewGroup
            for (count in 0 until tab.childCount) {
                val view = tab.getChildAt(count)
                if (view is TextView) {
                    view.setAutoSizeTextTypeUniformWithConfiguration(1, 12, 1, 1)
                }
            }
        }
    }

    /******************************************************
     * ResultCallback

     *******************************************************/
    private fun requestClubNameResult(result: ActivityResult) {
        // Only RESULT_OK is acted on, and the RoundClubDto extra must then be present. An empty
        // club name is stored as "", which requestScoreAnalysisCoroutines sends as null;
        // requestOrder then refreshes the header and reloads with the current term.
        if (isFinishing) {
            return
        }
        if(result.resultCode == Activity.RESULT_OK) {
            val extra = IntentCompat.getParcelableExtra(result.data!!, RoundClubDto::class.java.canonicalName!!, RoundClubDto::class.java)
            // Avoid null exceptions
            if (StringUtil.isNotEmpty(extra!!.clubName)) {
                mScoreAnalysisDto!!.clubName = extra.clubName
            } else {
                mScoreAnalysisDto!!.clubName = ""
            }
            requestOrder()
        }
    }

    /**
     * Bundle keys for the nine animation counters, shared by onSaveInstanceState and onCreate,
     * followed by the term codes.
     */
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
        /**
         * Term codes sent to the server and matched in headerText, onDialogItemClick and
         * menuActionButton; the codes "7" to "11" appear there as literals.
         */
        private const val ORDER_COSE:        String = "0"
        private const val ORDER_PAR:         String = "1"
        private const val ORDER_RECENT:  String = "2"
        private const val ORDER_PREVIOUS:    String = "3"
        private const val ORDER_YEAR:        String = "12"
    }
}
