/*
 * Shows the score summary of one golf round and offers editing, deleting and sharing it. onCreate
 * reads any suspended score input from a cassette, binds the views and calls startScoreDetail.
 * That method clears the detail cassette and checks login, and the base class then calls
 * doRequest, which leads to requestScoreDetail and then roundDetailResponse. renderingView reads
 * the detail from the cassette and fills the club panel and the score panels. Layout listeners,
 * and later scroll events, start count-up animations once per panel, and per-panel counters stop
 * repeats. A course-info request then maps hole numbers; deletion first fetches a one-time token.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import java.io.File
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreTrendPagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.EnumTableDao
import jp.co.solnevan.jalangolf.ds.dao.RoundDetailCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.ClubCourseDto
import jp.co.solnevan.jalangolf.dto.CodeEnumDto
import jp.co.solnevan.jalangolf.dto.CourseDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.HoleDto
import jp.co.solnevan.jalangolf.dto.NewRoundCourseDto
import jp.co.solnevan.jalangolf.dto.NewRoundDetailDto
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto
import jp.co.solnevan.jalangolf.dto.RoundSearchDto
import jp.co.solnevan.jalangolf.dto.SaveImageRequestDto
import jp.co.solnevan.jalangolf.dto.SaveImageResponseDto
import jp.co.solnevan.jalangolf.dto.ScoreRemainedDto
import jp.co.solnevan.jalangolf.fragment.ScoreTrendPagerFragment
import jp.co.solnevan.jalangolf.task.SaveImageCoroutines
import jp.co.solnevan.jalangolf.ui.MotionableScrollView
import jp.co.solnevan.jalangolf.ui.ScoreCardLayout
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.TemplateStringUtils
import jp.co.solnevan.jalangolf.util.WebImageView
import jp.co.solnevan.jalangolf.ws.dto.request.CourseInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundDeleteWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundDetailWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.CourseInfoWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundDeleteResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.CourseInfoRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.OneTimeTokenRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundDeleteRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundDetailRequestCoroutines

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.apache.commons.lang3.ArrayUtils

import calvizo.core.util.ApplicationUtil
import calvizo.core.util.DateUtil
import calvizo.core.util.StringUtil

/**
 * スコア集計画面Activity
 */
class ScoreDetailActivity : AbstractAuthActivity(), View.OnClickListener,
    View.OnTouchListener,
    DialogItemClickListenerInterface, DialogClickListenerInterface {

    // ラウンド詳細カセットDao
    private var mRoundDetailCassetteDao: RoundDetailCassetteDao? = null

    // スコア入力フォームカセットDao
    private var mScoreFormCassetteDao: ScoreFormCassetteDao? = null

    // スコア入力カセットDao
    private var mScoreRequestCassetteDao: ScoreRequestCassetteDao? = null

    // 区分テーブルDao
    private var mEnumTableDao: EnumTableDao? = null

    // 編集ボタン
    private var mActionbarMyMenu: View? = null

    // リスト操作可否
    private var mListMenuStatus = true

    // ラウンド詳細
    private var mNewRoundDetailDto: NewRoundDetailDto? = null

    // クラブコース
    private var mClubCourseDto: ClubCourseDto? = null

    // クラブ詳細 view
    private var mClubDetailPanel: View? = null

    // クラブ詳細の天気
    private var mWeather: TextView? = null

    // クラブ詳細の風
    private var mWind: TextView? = null

    // 天気 配列
    private var mWeatherEnumMap: HashMap<String, String>? = null

    // 風 配列
    private var mWindEnumMap: HashMap<String, String>? = null

    /**
     * Anchor layouts whose on-screen Y position, read once at first layout, decides when each
     * group of count-up animations may start.
     */
    private var mScoreAnimation: LinearLayout? = null
    private var mAvgPuttObAnimation: LinearLayout? = null
    private var mParOnBogieOnAnimation: LinearLayout? = null
    private var mFairwayRateAnimation: LinearLayout? = null

    /**
     * Pager and tabs of the score trend section; they are filled only when the detail has a
     * non-empty trend list.
     */
    private var mScoreTrendPagerAdapter: ScoreTrendPagerAdapter? = null
    private var mScoreTrendPager: ViewPager? = null
    private var mScoreTrendTab: TabLayout? = null

    // 再読み込みボタン
    private var mReadErrorButton: View? = null

    // エラーメッセージパネル
    private var mErrorMessagePanel: View? = null

    // プログレス
    private var mProgressReadingLayout: View? = null

    // 画像生成中の文言
    private var mProgressReadingMassage: View? = null

    // クラブ画像
    private var mClubPhoto: WebImageView? = null
    /**
     * Arrow that signals the club panel can be tapped; setClubDetailPanel shows it only when the
     * detail has a club id.
     */
    private var mRightArrow: ImageView? = null

    // スコアカードレイアウト
    private var mScoreCardLayout: ScoreCardLayout? = null

    // スコア画像投稿ボタン
    private var mScorePhotoButton: RelativeLayout? = null
    /**
     * Opens ScoreCardActivity with no extras; handled in onClick without checking mListMenuStatus.
     */
    private var mScoreCardButton: RelativeLayout? = null

    // スコア表示パーツ.
    private var mFrontScore: TextView? = null
    /**
     * Front, back and extra rows map to the first, second and third course of the round; each row
     * layout stays hidden until setDetail counts the courses.
     */
    private var mFrontPutt: TextView? = null
    private var mFrontLayout: View? = null
    private var mBackScore: TextView? = null
    private var mBackPutt: TextView? = null
    private var mBackLayout: View? = null
    private var mExtraScore: TextView? = null
    private var mExtraPutt: TextView? = null
    private var mExtraLayout: View? = null
    private var mScore: TextView? = null
    private var mPutt: TextView? = null
    /**
     * Targets of the round analysis animations: average putts and OB as two-decimal floats, and
     * the rate views as whole-number percentages.
     */
    private var mPuttCount: TextView? = null
    private var mObCount: TextView? = null
    private var mParOnRate: TextView? = null
    private var mBogeyOnRate: TextView? = null
    private var mFairwayLeftRate: TextView? = null
    private var mFairwayKeepRate: TextView? = null
    private var mFairwayRightRate: TextView? = null
    /**
     * Its scroll listener, set in setDetail, feeds the scroll offset to resumeAnimation so panels
     * below the fold animate once scrolled into view.
     */
    private var mMotionableScrollView: MotionableScrollView? = null
    private var mMemo: TextView? = null
    /**
     * Window height in pixels, set once in onCreate; an anchor whose screen Y is below this value
     * counts as visible.
     */
    private var displayHeight = 0

    // コース情報取得
    private var mCourseInfoWsRequestDto: CourseInfoWsRequestDto? = null
    /**
     * The course-info job is cancelled before each new request and in onDestroy, so only the
     * latest response reaches courseInfoResponse.
     */
    private var mCourseInfoRequestCoroutines: CourseInfoRequestCoroutines? = null
    private var mCourseInfoRequestJob: Job? = null

    // スコア削除ONETIMETOKEN
    var mOnetimeTokenWsRequestDto: OnetimeTokenWsRequestDto? = null
    /**
     * The one-time token is fetched only as the first step of deleting the round; its success
     * starts the delete request.
     */
    private var mOneTimeTokenRequestCoroutines: OneTimeTokenRequestCoroutines? = null
    private var mOneTimeTokenRequestJob: Job? = null

    // スコア削除
    private var mRoundDeleteWsRequestDto: RoundDeleteWsRequestDto? = null
    /**
     * Delete job, created in onetimeTokenCoroutinesRequest after a token arrives and cancelled in
     * onDestroy.
     */
    private var mRoundDeleteRequestCoroutines: RoundDeleteRequestCoroutines? = null
    private var mRoundDeleteRequestJob: Job? = null

    // ラウンド詳細取得
    private var mRoundDetailWsRequestDto: RoundDetailWsRequestDto? = null
    /**
     * Round-detail job; doRoundDetailRequestCoroutines cancels any running one before starting
     * another, so a retry tap cannot deliver two renders.
     */
    private var mRoundDetailRequestCoroutines: RoundDetailRequestCoroutines? = null
    private var mRoundDetailRequestJob: Job? = null

    // リクエストデータ
    private var mRoundSearchDto: RoundSearchDto? = null

    // スコア中断の際のリクエストデータ
    private var mRoundScoreWsRequestDto: RoundScoreDataWsRequestDto? = null


    /**
     * Formats float animation frames with exactly two decimals, for example 1.5 becomes "1.50" and
     * 0 becomes "0.00".
     */
    private val format = DecimalFormat("##0.00")

    // 表示タイミング用 ----------------------------------------
    private val locationForScoreAnimation = IntArray(2)
    /**
     * Each array receives [x, y] from getLocationOnScreen in a one-shot layout listener; only
     * index 1 (Y) is compared against the visible height.
     */
    private val locationForAvgPuttObAnimation = IntArray(2)
    private val locationForParOnBogieOnAnimation = IntArray(2)
    private val locationForFairwayRateAnimation = IntArray(2)
    private val locationForScoreTrendAnimation = IntArray(2)
    /**
     * Zero means the panel has not animated yet; each set*Timer method increments its counter, and
     * the counters go into the saved state so a recreated screen does not replay animations.
     */
    private var mRoundScoreAnimationCount = 0
    /**
     * One slot per course row (front, back, extra), addressed as index - 1 where index is the
     * 1-based course position.
     */
    private var mCourseScoreAnimationCount: IntArray? = intArrayOf(0, 0, 0)
    private var mAvgPuttObAnimationCount = 0
    private var mParOnBogieOnAnimationCount = 0
    private var mFairwayRateAnimationCount = 0
    private var mScoreTrendAnimationCount = 0
    // --------------------------------------------------------

    private var isSuspend = false // 中断中のスコアがあるか
    /**
     * Cleared by courseHole when a round's course id is missing from the club's course list;
     * doScoreEditCheck then refuses editing.
     */
    private var mIsEditable = true // スコア編集可否

    // 画像投稿
    private var mSaveImageJob: Job? = null

    // 画像保存のリクエストデータ
    var mSaveImageRequestDto: SaveImageRequestDto? = null

    /**
     * Class name of the activity that started this one for a result; a cancelled login (request
     * 10001) ends this screen only when that caller is ScoreHistoryActivity.
     */
    private var mCallClassName: String? = null
    /**
     * Taken from the intent, or from saved state on recreation, and passed on unchanged to the
     * score edit and score pager screens.
     */
    private var mFromSetting = false
    /**
     * The dialog most recently shown from this screen; the item and button callbacks dismiss it
     * through this reference, so they expect it to be set.
     */
    private var dialogFragment: AbstractDialogFragment? = null
    /**
     * Registered in onCreate; results of the score edit screen come back through editResult.
     */
    private lateinit var editResultLauncher: ActivityResultLauncher<Intent>

    /**
     * 状態保存
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Every field written here except the from-setting flag is read back in
        // onRestoreInstanceState. The animation counts and that flag are read in onCreate, before
        // that restore runs.
        outState.putBoolean("RESERVEDETAIL_FROM_SETTING", mFromSetting)
        // Bundle.putParcelable accepts null, so no suspended data or no search dto simply stores
        // null under the key.
        outState.putParcelable(SAVE_ROUNDWSREQUESTDTO, mRoundScoreWsRequestDto)
        outState.putParcelable(SAVE_ROUNDSEARCHDTO, mRoundSearchDto)
        outState.putBoolean(SAVE_ISUPDATE, isSuspend)
        outState.putBoolean(SAVE_LISTMENUSTATUS, mListMenuStatus)
        outState.putBoolean(SAVE_SHOWDIALOG, mShowDialog)
        outState.putBoolean(SAVE_ISEDITABLE, mIsEditable)
        outState.putString(SAVE_CALLCLASSNAME, mCallClassName)
        // Counters are saved so that both onCreate and onRestoreInstanceState can bring back which
        // panels already animated.
        outState.putInt(ROUND_SCORE_ANIMATION_COUNT, mRoundScoreAnimationCount)
        outState.putIntArray(COURSE_SCORE_ANIMATION_COUNT, mCourseScoreAnimationCount)
        outState.putInt(AVG_PUTT_OB_ANIMATION_COUNT, mAvgPuttObAnimationCount)
        outState.putInt(PAR_ON_BOGIE_ON_ANIMATION_COUNT, mParOnBogieOnAnimationCount)
        outState.putInt(FAIRWAY_RATE_ANIMATION_COUNT, mFairwayRateAnimationCount)
        outState.putInt(SCORE_TREND_ANIMATION_COUNT, mScoreTrendAnimationCount)
        // super is called after all writes, so the base class saves its state into the same
        // bundle.
        super.onSaveInstanceState(outState)
    }

    /**
     *
     * 復元用
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // BundleCompat gives a typed read across API levels and returns null when the key is
        // absent.
        mRoundScoreWsRequestDto = BundleCompat.getParcelable(
            savedInstanceState,
            SAVE_ROUNDWSREQUESTDTO,
            RoundScoreDataWsRequestDto::class.java,
        )
        mRoundSearchDto = BundleCompat.getParcelable(
            savedInstanceState,
            SAVE_ROUNDSEARCHDTO,
            RoundSearchDto::class.java,
        )
        // The key named SAVE_ISUPDATE carries isSuspend; restoring it replaces the value onCreate
        // derived from the cassette.
        isSuspend = savedInstanceState.getBoolean(SAVE_ISUPDATE)
        mListMenuStatus = savedInstanceState.getBoolean(SAVE_LISTMENUSTATUS)
        // mShowDialog belongs to the base class but is saved and restored here.
        mShowDialog = savedInstanceState.getBoolean(SAVE_SHOWDIALOG)
        mIsEditable = savedInstanceState.getBoolean(SAVE_ISEDITABLE)
        mCallClassName = savedInstanceState.getString(SAVE_CALLCLASSNAME)
        mRoundScoreAnimationCount = savedInstanceState.getInt(ROUND_SCORE_ANIMATION_COUNT)
        // The counters were already read in onCreate from the same bundle, so these reads set the
        // same values again.
        mCourseScoreAnimationCount = savedInstanceState.getIntArray(COURSE_SCORE_ANIMATION_COUNT)
        mAvgPuttObAnimationCount = savedInstanceState.getInt(AVG_PUTT_OB_ANIMATION_COUNT)
        mParOnBogieOnAnimationCount = savedInstanceState.getInt(PAR_ON_BOGIE_ON_ANIMATION_COUNT)
        mFairwayRateAnimationCount = savedInstanceState.getInt(FAIRWAY_RATE_ANIMATION_COUNT)
        mScoreTrendAnimationCount = savedInstanceState.getInt(SCORE_TREND_ANIMATION_COUNT)
    }

    /**
     * onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout must be inflated before any findViewById below.
        super.onCreate(savedInstanceState)
        // レイアウト

        setContentView(R.layout.activity_scoredetail)

        // callingActivity is non-null only when this screen was started for a result.
        if (callingActivity != null) {
            mCallClassName = callingActivity!!.className
        }

        // 以下ローカル処理
        mScoreCardLayout = ScoreCardLayout()

        // カセットdao
        mRoundDetailCassetteDao = RoundDetailCassetteDao(this)
        // ユーザースコア入力フォームdao Cassette
        mScoreFormCassetteDao = ScoreFormCassetteDao(this, this.classLoader)
        // ユーザースコア入力データdao Cassette
        mScoreRequestCassetteDao = ScoreRequestCassetteDao(this, this.classLoader)

        // カセットから中断中のデータを復元.
        if (mScoreRequestCassetteDao != null) {
            // Only the first stored entry is used as the suspended round; an empty or null list
            // means no suspension.
            val list = mScoreRequestCassetteDao!!.findAll()
            if (!list.isNullOrEmpty()) {
                mRoundScoreWsRequestDto = list[0]
                // Empty weather and wind fall back to code "0", the first code in both fallback
                // enum maps.
                if (StringUtil.isEmpty(mRoundScoreWsRequestDto!!.weather)) {
                    mRoundScoreWsRequestDto!!.weather = "0"
                }
                if (StringUtil.isEmpty(mRoundScoreWsRequestDto!!.wind)) {
                    mRoundScoreWsRequestDto!!.wind = "0"
                }
                isSuspend = true
            } else {
                isSuspend = false
            }
        } else {
            isSuspend = false
        }

        // アニメーション表示タイミング用に復元.
        if (savedInstanceState != null) {
            // Counters are restored here as well as in onRestoreInstanceState, so they are in
            // place from onCreate onward.
            mRoundScoreAnimationCount = savedInstanceState.getInt(ROUND_SCORE_ANIMATION_COUNT)
            mCourseScoreAnimationCount =
                savedInstanceState.getIntArray(COURSE_SCORE_ANIMATION_COUNT)
            mAvgPuttObAnimationCount = savedInstanceState.getInt(AVG_PUTT_OB_ANIMATION_COUNT)
            mParOnBogieOnAnimationCount = savedInstanceState.getInt(
                PAR_ON_BOGIE_ON_ANIMATION_COUNT
            )
            mFairwayRateAnimationCount = savedInstanceState.getInt(FAIRWAY_RATE_ANIMATION_COUNT)
            mScoreTrendAnimationCount = savedInstanceState.getInt(SCORE_TREND_ANIMATION_COUNT)
            mFromSetting = savedInstanceState.getBoolean(
                "RESERVEDETAIL_FROM_SETTING"
            )
        } else {
            // On a fresh start the flag comes from the intent and defaults to false.
            mFromSetting = intent.getBooleanExtra(
                "RESERVEDETAIL_FROM_SETTING",
                false
            )
        }

        // クラブのカセットを作成.
        mClubCourseDto = ClubCourseDto()
        // One course-info request dto is created here and reused by every
        // requestCourseInfoCoroutines call, which only overwrites its club field.
        mCourseInfoWsRequestDto = CourseInfoWsRequestDto()

        // Enum codes are read from the local enum table; when that returns null or an empty map
        // the built-in maps are used, so lookups in setClubDetailPanel always have a map.
        mEnumTableDao = EnumTableDao(this)
        // 天気区分を取得
        mWeatherEnumMap = mEnumTableDao!!.findAll("WEATHER")
        if (mWeatherEnumMap == null) {
            mWeatherEnumMap = weatherEnumMap()
        } else if (mWeatherEnumMap!!.isEmpty()) {
            mWeatherEnumMap = weatherEnumMap()
        }

        // 風種別区分を取得.
        mWindEnumMap = mEnumTableDao!!.findAll("WIND")
        if (mWindEnumMap == null) {
            mWindEnumMap = windEnumMap()
        } else if (mWindEnumMap!!.isEmpty()) {
            mWindEnumMap = windEnumMap()
        }

        // 前画面からきた情報を設定.
        mRoundSearchDto = IntentCompat.getParcelableExtra(
            intent, RoundSearchDto::class.java
                .canonicalName, RoundSearchDto::class.java
        )
        // Sets the toolbar title and the back icon through the base class.
        setToolbar(R.id.tool_bar, R.string.ScoreDetail_Title_Label, R.drawable.ic_back)

        mActionbarMyMenu = findViewById(R.id.parts_edit_button)
        // The edit menu click only acts while mListMenuStatus is true, which onClick checks.
        mActionbarMyMenu!!.setOnClickListener(this)
        mClubDetailPanel = findViewById(R.id.clubDetailPanel)
        mClubPhoto = findViewById(R.id.clubPhoto)
        mRightArrow = findViewById(R.id.right_arrow)
        // クラブ詳細判定処理
        if (mRoundSearchDto != null && (
                    StringUtil.isEmpty(mRoundSearchDto!!.clubId) ||
                            StringUtil.isEmpty(mRoundSearchDto!!.urlCd))
        ) {
            // Photo and arrow are hidden when the club id or urlCd is empty; setClubDetailPanel
            // later decides their visibility again from the loaded detail's clubId.
            mClubPhoto!!.visibility = View.GONE
            mRightArrow!!.visibility = View.GONE
        }
        // 前画面からきた情報を表示する
        val clubName = findViewById<TextView>(R.id.clubName)
        // The club name from the previous screen is shown before the detail request finishes.
        if ((mRoundSearchDto != null)) {
            if (StringUtil.isNotEmpty(mRoundSearchDto!!.clubName)) {
                clubName.text = mRoundSearchDto!!.clubName
            }
        }
        val playDate = findViewById<TextView>(R.id.playDate)
        if (mRoundSearchDto != null) {
            if (StringUtil.isNotEmpty(mRoundSearchDto!!.playDate)) {
                // The play date arrives as "yyyyMMdd" and is shown with year, month, day and the
                // weekday in parentheses.
                playDate.text = JGFDateUtils.format(
                    JGFDateUtils.parse(
                        mRoundSearchDto!!.playDate,
                        "yyyyMMdd"
                    ),
                    "yyyy年MM月dd日(E)"
                )
            }
        }
        mWeather = findViewById(R.id.weather)
        // Weather and wind show the empty label until setClubDetailPanel replaces it.
        mWeather!!.text = getString(R.string.ScoreAnalysis_empty_Label)
        mWind = findViewById(R.id.wind)
        mWind!!.text = getString(R.string.ScoreAnalysis_empty_Label)

        // スコア表示パーツ.
        mScore = findViewById(R.id.score)
        mPutt = findViewById(R.id.putt)

        // 前半スコア
        mFrontLayout = findViewById(R.id.frontLayout)
        mFrontScore = findViewById(R.id.frontScore)
        mFrontPutt = findViewById(R.id.frontPutt)
        // All three course rows start hidden; setDetail shows one to three rows according to the
        // number of courses.
        mFrontLayout!!.visibility = View.GONE

        // 後半スコア
        mBackLayout = findViewById(R.id.backLayout)
        mBackScore = findViewById(R.id.backScore)
        mBackPutt = findViewById(R.id.backPutt)
        // Back row is shown only for rounds with at least two courses.
        mBackLayout!!.visibility = View.GONE

        // エクストラ
        mExtraLayout = findViewById(R.id.extraLayout)
        mExtraScore = findViewById(R.id.extraScore)
        mExtraPutt = findViewById(R.id.extraPutt)
        // Extra row is shown only for rounds with three courses.
        mExtraLayout!!.visibility = View.GONE

        // スコアの集計.
        mPuttCount = findViewById(R.id.puttCount)
        mObCount = findViewById(R.id.obCount)
        mParOnRate = findViewById(R.id.parOnRate)
        mBogeyOnRate = findViewById(R.id.bogeyOnRate)
        mFairwayLeftRate = findViewById(R.id.fairwayLeftRate)
        mFairwayKeepRate = findViewById(R.id.fairwayKeepRate)
        mFairwayRightRate = findViewById(R.id.fairwayRightRate)

        // アニメーション表示バインド.
        mMotionableScrollView = findViewById(R.id.ScrollView)
        mScoreAnimation = findViewById(R.id.location_for_score_animation)
        mAvgPuttObAnimation = findViewById(R.id.location_for_avg_putt_ob_animation)
        mParOnBogieOnAnimation = findViewById(R.id.location_for_par_on_bogie_on_animation)
        mFairwayRateAnimation = findViewById(R.id.location_for_fairway_rate_animation)
        mScoreTrendPager = findViewById(R.id.score_trend_pager)
        mScoreTrendTab = findViewById(R.id.score_trend_tab)
        // Progress overlay; while shown it gets this activity as touch listener, and onTouch
        // swallows touches so the screen below cannot be used.
        mProgressReadingLayout = findViewById(R.id.progress_reading_layout)

        // Label shown only while the share image is being generated.
        mProgressReadingMassage = findViewById(R.id.makingImageLabel)
        // エラーメッセージパネル
        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel)
        mReadErrorButton = findViewById(R.id.ReadErrorButton)
        // The retry button hides the error panel and repeats the whole detail request.
        mReadErrorButton!!.setOnClickListener(this)
        // 入力時メモ
        mMemo = findViewById(R.id.memo)

        // スコア画像投稿ボタン
        mScorePhotoButton = findViewById(R.id.score_photo_button)
        mScoreCardButton = findViewById(R.id.score_card_button)
        mScorePhotoButton!!.setOnClickListener(this)
        mScoreCardButton!!.setOnClickListener(this)

        // ディスプレイサイズ(見えてるところまでのサイズ内)の取得
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            displayHeight = bounds.height() // 画面の高さ
        } else {
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            displayHeight = size.y // 画面の高さ
        }

        // クラブ情報取得開始.
        startScoreDetail()
        // registerForActivityResult must run before the activity reaches STARTED, which holds here
        // because it is still inside onCreate.
        editResultLauncher = this@ScoreDetailActivity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            editResult(result)
        }
        // Pads the root layout by the system bar insets and returns the insets unconsumed so child
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.score_detail_layout)) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }
    }

    /**
     * onKeyDownハードウェアのキーを押した時のリスナ<br></br>
     *
     * @see android.app.Activity.onKeyDown
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back pressed closes the screen on key down; the event is still passed to super
        // afterwards.
        when (event.action) {
            KeyEvent.ACTION_DOWN -> when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * onResume
     */
    override fun onResume() {
        // Reports a page view to the analytics wrapper each time the screen resumes.
        super.onResume()

        val mCatalystWrapper = SiteCatalystWrapper.getInstance(application)
        mCatalystWrapper!!.trackSCORE14()
    }

    /**
     * 破棄時に実行中のリクエストを中止する
     */
    override fun onDestroy() {
        // Cancels running network jobs; lifecycleScope would also cancel them, but explicit cancel
        // stops them at this point.
        mRoundDetailRequestJob?.cancel()
        mRoundDeleteRequestJob?.cancel()
        mOneTimeTokenRequestJob?.cancel()
        mCourseInfoRequestJob?.cancel()
        // スコアカードレイアウト解放
        mScoreCardLayout = null

        // super.onDestroy runs last, after the jobs are cancelled and the score card layout is
        // released.
        super.onDestroy()
    }

    /**
     * onActivityResult
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 10001 is the return from the base class's login flow.
        super.onActivityResult(requestCode, resultCode, data)
        // A finishing screen ignores results, so no new requests start.
        if (isFinishing) {
            return
        }
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    // After a successful login a token is fetched and the detail requested again.
                    10001 -> {
                        // 基底クラスからの戻りのとき
                        // OneTimeTokenリクエスト開始
                        getToken()
                        requestScoreDetail()
                    }
                }
            }

            RESULT_CANCELED -> {
                when (requestCode) {
                    10001 -> {
                        // A cancelled login closes this screen only when ScoreHistoryActivity
                        // started it for a result; from other callers the screen stays open.
                        if (StringUtil.equals(
                                mCallClassName, ScoreHistoryActivity::class
                                    .java.name
                            )
                        ) {
                            // スコア履歴から飛んできてたときのみ.
                            setResult(RESULT_CANCELED, Intent(this, ScoreHistoryActivity::class.java))
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * OnClick時のリスナ<br></br>
     * onClick
     */
    override fun onClick(v: View) {
        // Retry, photo and score card buttons act regardless of mListMenuStatus.
        if (v === mReadErrorButton) {
            mErrorMessagePanel!!.visibility = View.GONE

            requestScoreDetail()
        } else if (v === mScorePhotoButton) {
            doScorePhotoCreate()
        } else if (v === mScoreCardButton) {
            doScoreCard()
        }
        // Club panel and edit menu are blocked while a detail request is in flight, because
        // requestScoreDetail sets mListMenuStatus to false.
        if (mListMenuStatus) {
            /*
			 * クラブ詳細画面遷移判定処理.
			 */
            if (v === mClubDetailPanel) {
                doCourseDetail()
            } else if (v === mActionbarMyMenu) {
                doDialog()
            }
        }
        // super.onClick still receives every click, including the ones handled above.
        super.onClick(v)
    }

    /**
     * onRequestPermissionsResult
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked; an empty array counts as denied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] ==
            PackageManager.PERMISSION_GRANTED
        ) {
            shareScoreCardButton()
        } else {
            // Denial shows a storage-permission dialog whose OK button leads to onPositiveClick.
            showDialogFragment(JalanGolfConstants.DIALOG_ID_AUTHORITY_STORAGE)
        }
    }

    /**
     * ダイアログのOK押下時. 権限設定画面を開く
     *
     * @param id modalId
     */
    override fun onPositiveClick(id: Int) {
        if (id == JalanGolfConstants.DIALOG_ID_AUTHORITY_STORAGE) {
            // Opens this app's system details settings page so the user can grant the permission
            // by hand.
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.fromParts("package", packageName, null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    /**
     * 編集・削除選択ダイアログの項目押下時
     *
     * @param itemClickListenerId itemClickListenerId
     * @param position            position
     */
    override fun onDialogItemClick(itemClickListenerId: Int, position: Int) {
        // Listener id 0 is the one doDialog registers; positions follow the order the labels were
        // added there, 0 delete and 1 edit.
        if (itemClickListenerId == 0) {
            dialogFragment!!.dismissDialog()
            when (position) {
                0 -> showDeleteCheckDialog()
                1 -> doScoreEditCheck()
            }
        }
    }

    /**
     * ログイン画面のURLを設定する
     *
     * @param state state
     */
    override fun setLoginFirstPageUrl(state: String) {
        // Fills the login URL format resource with the site domain from WsSettings and the given
        // state value.
        mFirstPageUrl = String.format(
            getString(R.string.format_oidc_login_url),
            WsSettings.getSiteDomain(this),
            state
        )
    }

    /**
     * スコアカード画像共有を提供
     */
    private fun shareScoreCardButton() {
        // Logs the share action with the round's urlCd, so mNewRoundDetailDto must already be
        // loaded.
        val mCatalystWrapper = SiteCatalystWrapper.getInstance(application)
        mCatalystWrapper!!.trackActionScoreDetail(mNewRoundDetailDto!!.urlCd)
        // The save job starts before the overlay is shown; saveImageResponseCoroutines hides the
        // overlay again when it finishes.
        requestSaveImageTask()
        mProgressReadingMassage!!.visibility = View.VISIBLE
        mProgressReadingLayout!!.visibility = View.VISIBLE
        mProgressReadingLayout!!.setOnTouchListener(this)
    }

    /**
     * 画像個別保存処理.
     *
     */
    private fun requestSaveImageTask() {
        // Cancelling first means a second tap discards the earlier, unfinished image.
        mSaveImageJob?.cancel()
        // スコアカードの画像を作成.
        val mView = mScoreCardLayout!!
                .getView(
                    this, getSystemService(LAYOUT_INFLATER_SERVICE)
                            as LayoutInflater, mNewRoundDetailDto,
                    1
                )
        // The dto carries the view in; saveImageResponseCoroutines later reads the file name from
        // the same dto to find the saved file.
        mSaveImageRequestDto = SaveImageRequestDto()
        mSaveImageRequestDto!!.view = mView
        val coroutines = SaveImageCoroutines(this)
        // lifecycleScope runs on the main thread and is cancelled when the activity is destroyed.
        this.mSaveImageJob = lifecycleScope.launch {
            val response = coroutines.doInBackground(mSaveImageRequestDto)
            saveImageResponseCoroutines(response)
        }
    }

    /**
     * 画像保存結果の処理. 保存できれば共有する
     */
    internal fun saveImageResponseCoroutines(result: SaveImageResponseDto?) {
        // The overlay is hidden for every outcome; a null result then shows nothing else.
        mProgressReadingMassage!!.visibility = View.GONE
        mProgressReadingLayout!!.visibility = View.GONE
        mProgressReadingLayout!!.setOnTouchListener(null)
        if (result != null) {
            // "OK" builds a share intent with subject and body from the club name and the image as
            // stream.
            if ("OK" == result.status) {
                //共有を提供.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/png"
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "【じゃらんゴルフ】【シェア】" + mNewRoundDetailDto!!
                        .clubName
                )
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    TemplateStringUtils.shareScoreCardImageEmailText(mNewRoundDetailDto!!.clubName)
                )
                // The image is looked up in the app's external files directory "jalanGolf"; if the
                // file is missing no chooser opens.
                val file = File(
                    getExternalFilesDir("jalanGolf"),
                    mSaveImageRequestDto!!.fileName
                )
                if (file.exists()) {
                    // FileProvider turns the file into a content URI; the authority string has to
                    // match the provider declared for the app.
                    intent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(
                            this.applicationContext, "jp.co.solnevan.jalangolf.fileprovider",
                            file
                        ) as Parcelable
                    )
                    // A chooser with no title lets the user pick any app that handles image/png
                    // sends.
                    startActivity(Intent.createChooser(intent, null))
                }
            } else if ("NOSTRAGE" == result.status) {
                // ストレージ未保存
                showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NO_USE_STRAGE)
            } else {
                // 画像生成ダイアログ
                showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_STRAGE_WRITE)
            }
        }
    }

    /**
     * 認証完了後のハンドラー.<br></br>
     * 基底クラスでコールバックされる
     */
    override fun doRequest() {
        // Called by the base class once authentication is done; it starts the detail request.
        requestScoreDetail()
    }

    /**
     * プログレス表示中のタッチを無効にする.<br></br>
     * View.OnTouchListener.onTouch
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning true consumes the touch, so taps on the overlay do not reach views below it.
        if (v === mProgressReadingLayout) { // プログレス表示中はタッチさせない
            return true
        }
        return false
    }

    /**
     * ダイアログが閉じられた時<br></br>
     * 基底クラスでコールバックされる
     *
     * @param id modalId
     */
    override fun onSubstituteDismiss(id: Int) {
        // Only delegates to the base class.
        super.onSubstituteDismiss(id)
    }

    /**
     * 基底クラスからのコールバック.
     */
    override fun onDeleteSuspendScore() {
        // 中断削除する.
        mShowDialog = false
        // Resets the dialog flag, then clears the suspended input and opens the editor through
        // doScoreCancel.
        doScoreCancel()
    }

    /**
     * スコア詳細を表示する
     */
    private fun setDetail() {
        // ラウンドスコア.
        if (ArrayUtils.isNotEmpty(
                mNewRoundDetailDto!!
                    .roundCourseList
            )
        ) {
            // The listener waits for the next layout pass to read the anchor's screen Y; if it is
            // above the bottom of the window, for example Y 1500 with height 2000, the round score
            // animates at once, and if Y is 2400 it waits for scrolling.
            val view: View = mScoreAnimation!!
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver
            .OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mScoreAnimation!!.getLocationOnScreen(locationForScoreAnimation)
                    if (displayHeight > locationForScoreAnimation[1]) {
                        if (mRoundScoreAnimationCount == 0) {
                            setRoundScoreOnTimer(mRoundSearchDto)
                        }
                    }
                    // The listener removes itself, so the check runs only on the first layout
                    // pass.
                    mScoreAnimation!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            // Index counts every entry, including null ones, so it equals the list size and stays
            // 1-based for the per-course slots.
            val length = mNewRoundDetailDto!!
                .roundCourseList!!
            var index = 0

            for (loop in length) {
                index++
                if (loop != null) {
                    setItemForScorePanel(index, loop.courseAnalisis)
                }
            }

            // The course count picks the visible rows, for example 2 shows front and back and
            // hides extra; any other count leaves the rows as they were.
            when (index) {
                1 -> {
                    mFrontLayout!!.visibility = View.VISIBLE
                    mBackLayout!!.visibility = View.GONE
                    mExtraLayout!!.visibility = View.GONE
                }

                2 -> {
                    mFrontLayout!!.visibility = View.VISIBLE
                    mBackLayout!!.visibility = View.VISIBLE
                    mExtraLayout!!.visibility = View.GONE
                }

                3 -> {
                    mFrontLayout!!.visibility = View.VISIBLE
                    mBackLayout!!.visibility = View.VISIBLE
                    mExtraLayout!!.visibility = View.VISIBLE
                }

                else -> {
                }
            }
        }

        // ラウンド集計情報.
        if (mNewRoundDetailDto!!.roundAnalisis != null) {
            // The analysis is captured once and shared by the three listeners below, each guarding
            // its own animation with its own counter.
            val roundAnalysis = mNewRoundDetailDto!!.roundAnalisis
            var view: View = mAvgPuttObAnimation!!
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver
            .OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mAvgPuttObAnimation!!
                        .getLocationOnScreen(locationForAvgPuttObAnimation)
                    if (displayHeight > locationForAvgPuttObAnimation[1]) {
                        if (mAvgPuttObAnimationCount == 0) {
                            setAvgPuttObTimer(roundAnalysis!!)
                        }
                    }
                    mAvgPuttObAnimation!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            view = mParOnBogieOnAnimation!!
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver
            .OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mParOnBogieOnAnimation!!
                        .getLocationOnScreen(locationForParOnBogieOnAnimation)
                    if (displayHeight > locationForParOnBogieOnAnimation[1]) {
                        if (mParOnBogieOnAnimationCount == 0) {
                            setParOnBogieOnTimer(roundAnalysis!!)
                        }
                    }
                    mParOnBogieOnAnimation!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            view = mFairwayRateAnimation!!
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver
            .OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mFairwayRateAnimation!!
                        .getLocationOnScreen(locationForFairwayRateAnimation)
                    if (displayHeight > locationForFairwayRateAnimation[1]) {
                        if (mFairwayRateAnimationCount == 0) {
                            setFairwayRateTimer(roundAnalysis!!)
                        }
                    }
                    mFairwayRateAnimation!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }

        // スコア推移.
        if (ArrayUtils.isNotEmpty(mNewRoundDetailDto!!.scoreTrendList)) {
            // The trend section is shown only when the detail has trend data.
            val layout: LinearLayout = findViewById(R.id.scoreTrendLayout)
            layout.visibility = View.VISIBLE
            // The adapter uses supportFragmentManager, so the trend pages are fragments managed by
            // this activity.
            mScoreTrendPagerAdapter = ScoreTrendPagerAdapter(
                supportFragmentManager,
                mNewRoundDetailDto!!.scoreTrendList!!
            )
            mScoreTrendPager!!.adapter = mScoreTrendPagerAdapter
            // Only page selection matters; the scroll callbacks are empty.
            mScoreTrendPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // currentItem is used rather than position to fetch the fragment of the page now
                // shown, which then draws its pie chart.
                override fun onPageSelected(position: Int) {
                    // 表示中だけ.
                    val correctScoreTrendPagerFragment =
                        mScoreTrendPagerAdapter!!.instantiateItem(
                            mScoreTrendPager!!, mScoreTrendPager!!.currentItem
                        ) as ScoreTrendPagerFragment
                    // Draws the pie chart of the page that just became current.
                    correctScoreTrendPagerFragment.setUpPieChart()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            // Tabs are created from the pager's page titles.
            mScoreTrendTab!!.setupWithViewPager(mScoreTrendPager)
            // Must follow setupWithViewPager, because it walks the tab views that call creates.
            changeTabsTextSize(mScoreTrendTab)
            // The trend anchor is the tab row itself; its first-layout Y decides whether the
            // current chart draws right away.
            val view: View = mScoreTrendTab!!
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver
            .OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mScoreTrendTab!!.getLocationOnScreen(locationForScoreTrendAnimation)
                    if (displayHeight > locationForScoreTrendAnimation[1]) {
                        if (mScoreTrendAnimationCount == 0) {
                            setScoreTrendTimer()
                        }
                    }
                    mScoreTrendTab!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        // The scroll listener is installed only when search data, courses, analysis and trend data
        // all exist, because resumeAnimation needs every anchor.
        if (mRoundSearchDto != null &&
            ArrayUtils.isNotEmpty(
                mNewRoundDetailDto!!
                    .roundCourseList
            ) &&
            mNewRoundDetailDto!!.roundAnalisis != null &&
            ArrayUtils.isNotEmpty(mNewRoundDetailDto!!.scoreTrendList)
        ) {
            val activity = this
            // The third listener argument is passed on as the scroll offset; the analysis is read
            // again on each event and skipped while null.
            mMotionableScrollView!!.setScrollViewListener { _, _, y, _, _ ->
                val roundAnalysis = activity.mNewRoundDetailDto!!.roundAnalisis
                if (roundAnalysis != null) {
                    activity.resumeAnimation(
                        activity.mRoundSearchDto!!,
                        activity.mNewRoundDetailDto!!.roundCourseList,
                        roundAnalysis,
                        y
                    )
                }
            }
        }

        // メモ.
        if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.memo)) {
            // An empty memo shows the empty label instead.
            mMemo!!.text = mNewRoundDetailDto!!.memo
        } else {
            mMemo!!.text = getString(R.string.ScoreAnalysis_empty_Label)
        }
        // ホールをコースから取得する
        if (mNewRoundDetailDto!!.clubId != null &&
            "1" != mNewRoundDetailDto!!.scoreInsertType
        ) {
            // Hole numbers are fetched from the club's course data only when there is a club id
            // and scoreInsertType is not "1"; otherwise every card gets "-".
            requestCourseInfoCoroutines()
        } else {
            freeCourseHole()
        }
    }

    /**
     * クラブ詳細パネルを設定する.
     */
    private fun setClubDetailPanel() {
        // 天気
        if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.weather)) {
            // Weather is looked up by code in the enum map; a code with no entry, for example "9",
            // shows EMPTY_MARK "-".
            val data = mWeatherEnumMap!![mNewRoundDetailDto!!.weather]
            if (StringUtil.isNotEmpty(data)) {
                mWeather!!.text = data
            } else {
                mWeather!!.text = EMPTY_MARK
            }
        }

        // 風種別
        if (StringUtil.isNotEmpty(
                mNewRoundDetailDto!!
                    .wind
            )
        ) {
            // Wind uses the same lookup; renderingView has already replaced an empty code with
            // "0", so both branches normally run.
            val data = mWindEnumMap!![mNewRoundDetailDto!!.wind]
            if (StringUtil.isNotEmpty(data)) {
                mWind!!.text = data
            } else {
                mWind!!.text = EMPTY_MARK
            }
        }

        // クラブidがある場合にクラブ画像をアサインする.
        if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.clubId)) {
            // クラブ詳細を表示.
            mRightArrow!!.visibility = View.VISIBLE
            // A club id shows photo and arrow; the photo is hidden again if there is no image
            // path.
            mClubPhoto!!.visibility = View.VISIBLE

            if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.path)) {
                mClubPhoto!!.setUri(mNewRoundDetailDto!!.path)
                // エラー画像の設定.
                mClubPhoto!!.setDefaultImageId(R.drawable.image_failed_100_100)
                // WebImageView loads the URI set above and shows the default failure image if
                // loading fails.
                mClubPhoto!!.show(false, false)
            } else {
                // 画像なし.
                mClubPhoto!!.visibility = View.GONE
            }

            // クラブ詳細へ遷移可能にする.
            mClubDetailPanel!!.setOnClickListener(this)
            mClubDetailPanel!!.setBackgroundResource(R.drawable.selector_club_cassette)
        } else {
            // Without a club id the panel has no listener and a plain background, so it cannot
            // open course detail.
            mClubPhoto!!.visibility = View.GONE
            mRightArrow!!.visibility = View.GONE
            // クラブ詳細へ遷移不可にする.
            mClubDetailPanel!!.setOnClickListener(null)
            mClubDetailPanel!!.setBackgroundResource(R.color.golf_white)
        }
    }

    /**
     * スコア詳細取得開始処理.<br></br>
     */
    private fun startScoreDetail() {
        // リクエスト発行準備.
        mRoundDetailWsRequestDto = RoundDetailWsRequestDto()
        // カセットクリア.
        mRoundDetailCassetteDao!!.deleteAll()

        // バインド処理(メンバーの文言を復元).
        restoreTextLabel()

        // 認証を確認
        checkLoginStatus()
    }

    /**
     * スコア詳細画面取得処理.<br></br>
     */
    private fun requestScoreDetail() {
        // 連打抑止
        mActionbarMyMenu!!.isEnabled = false
        // Disables the edit button and the club panel until renderingView and setClubDetailPanel
        // enable them again.
        mClubDetailPanel!!.setBackgroundResource(R.color.golf_white)
        mClubDetailPanel!!.setOnClickListener(null)

        // ネットワーク接続判定
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // Without a network only a dialog appears; progress stays hidden and mListMenuStatus
            // keeps its value.
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        } else {
            // プログレス.
            mProgressReadingLayout!!.visibility = View.VISIBLE
            mProgressReadingLayout!!.setOnTouchListener(this)
            // リスト操作抑止
            mListMenuStatus = false
            // Menu actions stay blocked until roundDetailResponse finds no error panel shown.
            doRoundDetailRequestCoroutines()
        }
    }

    /**
     * クラブ詳細画面へ遷移
     */
    private fun doCourseDetail() {
        // コース詳細を呼び出す
        val intent = Intent(this, CourseDetailActivity::class.java)
        // Course detail gets club id, urlCd and name from the search dto and the image path from
        // the loaded detail.
        val courseListDto = CourseListDto()
        courseListDto.clubId = mRoundSearchDto!!.clubId
        courseListDto.urlCd = mRoundSearchDto!!.urlCd
        courseListDto.clubName = mRoundSearchDto!!.clubName
        courseListDto.path = mNewRoundDetailDto!!.path
        intent.putExtra(
            CourseListDto::class.java.canonicalName,
            courseListDto as Parcelable
        )
        // The search date passed on is the day after today, as "yyyyMMdd", computed from the
        // current date with its time cut off.
        val date = JGFDateUtils.format(
            JGFDateUtils.getNextDay(DateUtil.truncateTime(Date())),
            "yyyyMMdd"
        )
        intent.putExtra(
            "searchDate",
            date
        )
        startActivity(intent)
    }

    /**
     * スコア画像作成画面へ遷移
     */
    private fun doScorePhotoCreate() {
        // スコアカード画像生成
        val intent = Intent(this, ScorePhotoCreateActivity::class.java)
        // Passes the loaded detail as a Parcelable extra; the nullable cast lets a not-yet-loaded
        // detail go through as null.
        intent.putExtra(
            NewRoundDetailDto::class.java.canonicalName,
            mNewRoundDetailDto as Parcelable?
        )
        // Slides the new screen up while this one stays put.
        startActivity(
            intent,
            ActivityOptions.makeCustomAnimation(
                this,
                R.anim.push_up_in, R.anim.stay
            ).toBundle()
        )
    }

    /*
     * スコアカード画像表示
     */
    private fun doScoreCard() {
        // Bundleパラメータは不要
        startActivity(
            Intent(this@ScoreDetailActivity, ScoreCardActivity::class.java),
            ActivityOptions.makeCustomAnimation(
                this@ScoreDetailActivity,
                R.anim.push_up_in, R.anim.stay
            ).toBundle()
        )
    }

    /**
     * 編集・削除選択ダイアログ
     */
    private fun doDialog() {
        // The dialog lists delete then edit; onDialogItemClick maps positions 0 and 1 in that same
        // order.
        if (!mShowDialog) {
            // リスト展開時
            val strings = ArrayList<String>()
            strings.add(0, getString(R.string.ScoreDetail_scoreDeleteButton_Label))
            strings.add(1, getString(R.string.ScoreDetail_scoreEditButton_Label))
            // The new dialog replaces dialogFragment, so later dismiss calls target this one.
            dialogFragment = AbstractDialogFragment.newInstance(this)
            dialogFragment!!
                .setTitle("編集").setTitleColor(R.color
                    .golf_02_main_green).setCanceledOnTouchOutside(true)
                .setDialogSelect(1).setContents(strings).setItemClickListener(0, this)
                .showDialog(supportFragmentManager)
            mShowDialog = false
        }
    }

    /**
     * スコア削除ダイアログ
     */
    private fun showDeleteCheckDialog() {
        // Two-button confirmation registered under DELETE_SCORE_CONFIRM; positiveButtonPush starts
        // the delete without checking the id.
        if (!mShowDialog) {
            dialogFragment =
                AbstractDialogFragment.newInstance(this)
            dialogFragment!!
                    .setTitle(resources.getString(R.string.dialog_delete_confirm))
                    .setTitleColor(R.color.golf_02_main_green)
                    .setDialogSelect(0).setContents(resources.getString(R.string.dialog_score_delete_confirm))
                    .setButtons(2)
                    .setPositiveButtonText(
                        resources.getString(R.string.dialog_positive_button)
                    )
                    .setNegativeButtonText(
                        resources.getString(R.string.dialog_negative_button)
                    ).setButtonTextColor(R.color.golf_02_main_green)
                    .setClickListener(DELETE_SCORE_CONFIRM, this)
                    .setCanceledOnTouchOutside(true)
                    .showDialog(supportFragmentManager)
            mShowDialog = false
        }
    }

    /***********************************************
     * スコア編集画面を立ち上げるための処理。
     */
    private fun doScoreEditCheck() {
        //スコア情報がnullの場合も編集の確認が出来ないようにする
        if (mNewRoundDetailDto != null && mIsEditable) {
            // A suspended round blocks normal editing: only the same round id resumes through
            // ScorePagerActivity; another round shows the suspend message.
            if (isSuspend) {
                if (mRoundScoreWsRequestDto!!.roundId != null
                    && mRoundScoreWsRequestDto!!.roundId == mNewRoundDetailDto!!.id
                ) {
                    //中断のラウンドが表示中のラウンドと同じ場合
                    val intent = Intent(this, ScorePagerActivity::class.java)
                    // The pager gets the base class's entry action and the from-setting flag.
                    intent.putExtra("ACTION_ENTRY", mActionEntry)
                    intent.putExtra(
                        "RESERVEDETAIL_FROM_SETTING",
                        mFromSetting
                    )
                    startActivity(intent)
                } else {
                    //中断のラウンドが表示中のラウンドではない場合
                    showDialogFragment(
                        202,
                        resources.getString(R.string.ScoreHome_suspend_Label)
                    )
                }
            } else {
                //通常の編集
                doScoreEdit()
            }
        } else {
            // Missing detail or a failed course match (mIsEditable false) shows the not-editable
            // dialog.
            showDialogFragment(JalanGolfConstants.DIALOG_ID_NOT_EDITABLE)
        }
    }

    /**
     * スコア編集画面に移動して編集を行う
     */
    private fun doScoreEdit() {
        // Builds the edit request from the loaded round; price, reservation number and score type
        // are left null.
        val reserveScoreDto = ReserveScoreDto()
        reserveScoreDto.clubId = mNewRoundDetailDto!!.clubId
        reserveScoreDto.clubName = mNewRoundDetailDto!!.clubName
        reserveScoreDto.price = null
        reserveScoreDto.reserveId = mNewRoundDetailDto!!.reserveId
        reserveScoreDto.reserveNo = null
        reserveScoreDto.scoreKbn = null
        reserveScoreDto.ymd = mNewRoundDetailDto!!.playDate
        reserveScoreDto.scoreInsertType = mNewRoundDetailDto!!.scoreInsertType
        // The round id links the edit to this round rather than creating a new one.
        reserveScoreDto.roundId = mNewRoundDetailDto!!.id
        reserveScoreDto.memo = mNewRoundDetailDto!!.memo
        reserveScoreDto.weather = mNewRoundDetailDto!!.weather
        reserveScoreDto.wind = mNewRoundDetailDto!!.wind
        val intent = Intent(this, ScoreCrumbRoundActivity::class.java)
        intent.putExtra(
            ReserveScoreDto::class.java.canonicalName,
            reserveScoreDto as Parcelable?
        )
        intent.putExtra("ACTION_ENTRY", mActionEntry)
        intent.putExtra("RESERVEDETAIL_FROM_SETTING", mFromSetting)
        // Started through the launcher so editResult can pass a result on to the inquiry screen.
        editResultLauncher.launch(intent)
    }

    /**
     * スコア削除
     */
    private fun doScoreCancel() {
        // 中断カセットを削除.
        mScoreFormCassetteDao!!.deleteAll()
        // Both suspended cassettes are cleared before the editor opens, so it starts from this
        // round's stored data.
        mScoreRequestCassetteDao!!.deleteAll()
        doScoreEdit()
    }

    /**
     * Built-in wind codes "0" to "2" used when the enum table has no WIND entries.
     */
    private fun windEnumMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        val dto = CodeEnumDto()
        dto.name = "無風"
        dto.code = "0"
        map[dto.code!!] = dto.name!!
        var dto1 = CodeEnumDto()
        dto1.name = "微風"
        dto1.code = "1"
        map[dto1.code!!] = dto1.name!!
        dto1 = CodeEnumDto()
        dto1.name = "強風"
        dto1.code = "2"
        map[dto1.code!!] = dto1.name!!
        return map
    }

    /**
     * Built-in weather codes "0" to "5" used when the enum table has no WEATHER entries.
     */
    private fun weatherEnumMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        val dto = CodeEnumDto()
        dto.name = "快晴"
        dto.code = "0"
        map[dto.code!!] = dto.name!!
        var dto1 = CodeEnumDto()
        dto1.name = "晴れ"
        dto1.code = "1"
        map[dto1.code!!] = dto1.name!!
        dto1 = CodeEnumDto()
        dto1.name = "曇り"
        dto1.code = "2"
        map[dto1.code!!] = dto1.name!!
        dto1 = CodeEnumDto()
        dto1.name = "雨"
        dto1.code = "3"
        map[dto1.code!!] = dto1.name!!
        dto1 = CodeEnumDto()
        dto1.name = "霧"
        dto1.code = "4"
        map[dto1.code!!] = dto1.name!!
        dto1 = CodeEnumDto()
        dto1.name = "雪"
        dto1.code = "5"
        map[dto1.code!!] = dto1.name!!
        return map
    }

    /**
     * 取得したラウンド詳細を画面に反映する
     *
     */
    private fun renderingView() {
        // Reads the detail that the round-detail request left in the cassette; startScoreDetail
        // emptied it, so null means nothing arrived and nothing is drawn, with the edit button
        // still disabled.
        val dto = mRoundDetailCassetteDao!!.roundDetailDto
        mNewRoundDetailDto = dto
        if (dto != null) {
            // 天気・風の設定が保存されていなければ、先頭の区分を設定
            if (StringUtil.isEmpty(mNewRoundDetailDto!!.weather)) {
                // Empty weather or wind become "0", so setClubDetailPanel always has a code to
                // look up.
                mNewRoundDetailDto!!.weather = "0"
            }

            if (StringUtil.isEmpty(mNewRoundDetailDto!!.wind)) {
                mNewRoundDetailDto!!.wind = "0"
            }

            // 連打抑止解除
            mActionbarMyMenu!!.isEnabled = true
            // クラブ詳細のワークフロー.
            setClubDetailPanel()

            // スコア詳細のワークフロー.
            setDetail()
        }
    }

    /**
     * コース別スコアのアニメーション設定.
     *
     * @param index          int
     * @param courseAnalysis ScoreRemainedDto
     */
    private fun setItemForScorePanel(
        index: Int,
        courseAnalysis: ScoreRemainedDto?
    ) {
        // One listener per course on the same score anchor; every listener reads the shared
        // position array, and each checks only its own course slot.
        if (courseAnalysis != null) {
            val view: View = mScoreAnimation!!
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver
            .OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mScoreAnimation!!.getLocationOnScreen(locationForScoreAnimation)
                    if (displayHeight > locationForScoreAnimation[1]) {
                        // Slot index - 1 keeps a course from animating twice, for example index 2
                        // checks slot 1 (back).
                        if (mCourseScoreAnimationCount!![index - 1] == 0) {
                            setCourseScoreOnTimer(index, courseAnalysis)
                        }
                    }

                    mScoreAnimation!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }


    /**
     * 削除確認ダイアログのOK押下時
     *
     * @param clickListenerId   clickListenerId
     */
    override fun positiveButtonPush(clickListenerId: Int) {
        // スコア削除
        doScoreDeleteCoroutines()
        // ダイアログクローズ
        dialogFragment!!.dismissDialog()
    }

    /**
     * 削除確認ダイアログのキャンセル押下時
     *
     * @param clickListenerId   clickListenerId
     */
    override fun negativeButtonPush(clickListenerId: Int) {
        // Cancel only closes the dialog; nothing is deleted.
        dialogFragment!!.dismissDialog()
    }

    /**
     * 削除確認ダイアログのニュートラルボタン押下時
     *
     * @param clickListenerId   clickListenerId
     */
    override fun newtoralButtonPush(clickListenerId: Int) {
        // The neutral button also only closes the dialog.
        dialogFragment!!.dismissDialog()
    }

    /**
     * ラウンドの各コースのホール番号をカンマ区切りで返す
     *
     * @return ホール番号
     */
    private fun courseHole(): String {
        // Collects each round course's id by position; a null id leaves its slot null.
        val length = mNewRoundDetailDto!!.roundCourseList!!.size
        val strings = arrayOfNulls<String>(length)
        for (i in 0 until mNewRoundDetailDto!!.roundCourseList!!.size) {
            if (mNewRoundDetailDto!!.roundCourseList!![i]!!.courseId != null) {
                strings[i] = mNewRoundDetailDto!!.roundCourseList!![i]!!.courseId
            }
        }

        val courseHole = StringBuilder()

        // Up to three courses are joined, nine hole numbers each; for two courses the result has
        // 18 entries separated by 17 commas.
        if (length > 0) {
            courseHole.append(courseHole(POSITION_FRONT9, strings[0]))
        }
        if (length > 1) {
            if (courseHole.isNotEmpty()) {
                courseHole.append(SPLIT_MARK)
            }
            courseHole.append(courseHole(POSITION_BACK9, strings[1]))
        }
        if (length > 2) {
            if (courseHole.isNotEmpty()) {
                courseHole.append(SPLIT_MARK)
            }
            courseHole.append(courseHole(POSITION_EXTRA9, strings[2]))
        }
        return courseHole.toString()
    }

    /**
     * コースIDに対応するコースのホール番号を返す.
     * 見つからない場合は編集不可にして空の番号を返す
     */
    private fun courseHole(position: Int, courseId: String?): String {
        // Linear search of the club's courses by id; courseNum ends at the index of the match.
        val courseList = mClubCourseDto!!.courseList!!
        var courseNum = 0
        var courseDto: CourseDto? = null
        for (course in courseList) {
            if (courseId == course!!.id) {
                courseDto = course
                break
            }
            courseNum++
        }
        if (courseDto != null) {
            return courseHole(position, courseNum)
        }
        // With no match editing is blocked and nine blank entries are returned: " , , , , , , , ,
        // " splits into nine single spaces, so positions stay aligned with the score cards.
        mIsEditable = false
        return " , , , , , , , , "
    }

    /**
     * コースの9ホール分のホール番号を返す
     */
    private fun courseHole(position: Int, courseIndex: Int): String {
        // Expects the indexed course to hold at least startIndex + 9 holes.
        val courseDto: CourseDto = mClubCourseDto!!.courseList!![courseIndex]!!
        val courseHole = StringBuilder()

        // 後半で18ホールあるコースは9を開始位置とする
        var startIndex = HOLE_MAX9
        // Only the back position on a course with more than nine holes starts at index 9; for
        // example back on an 18-hole course reads holes 9 to 17 (10th to 18th), while front or a
        // 9-hole course reads 0 to 8.
        if (courseDto.holeList.size <= HOLE_MAX9 || position != POSITION_BACK9) {
            startIndex = HOLE_INIT0
        }

        for (i in startIndex until startIndex + HOLE_MAX9) {
            val holeDto: HoleDto = courseDto.holeList[i]
            if (courseHole.isNotEmpty()) {
                courseHole.append(SPLIT_MARK)
            }
            // A hole without a number becomes "-" so the nine-entry count is kept.
            if (StringUtil.isNotEmpty(holeDto.holeNo)) {
                courseHole.append(holeDto.holeNo)
            } else {
                courseHole.append("-")
            }
        }
        return courseHole.toString()
    }

    /**
     * 配列をコースとホールに再セットする
     *
     * @param response CourseInfoWsResponseDto
     */
    private fun changeCourseHole(response: CourseInfoWsResponseDto) {
        // The response's club courses replace the empty ClubCourseDto made in onCreate; the
        // courseHole methods read from it.
        mClubCourseDto = response.clubCourse

        // 配列化.
        val str = courseHole()
        // Splits the joined hole list back into entries; dropLastWhile removes only trailing empty
        // strings, and the blank " " entries stay.
        val strings = str.split(SPLIT_MARK.toRegex()).dropLastWhile {
            it.isEmpty()
        }.toTypedArray()
        val roundCourseList = mNewRoundDetailDto!!.roundCourseList!!
        for (num in 0 until roundCourseList.size) {
            val mNewRoundCourseDto = mNewRoundDetailDto!!.roundCourseList!![num]!!
            for (c in 0 until mNewRoundCourseDto.scoreCardList.size) {
                // Each course takes a block of nine entries: card c of course num uses strings[c +
                // 9 * num], so the fourth card of the second course reads strings[12].
                mNewRoundCourseDto.scoreCardList[c].holeNo = strings[c + (HOLE_MAX9 * num)]
            }
        }
    }

    /**
     * ホール番号を未設定にする
     */
    private fun freeCourseHole() {
        // Without course data every score card's hole number becomes "-".
        for (newRoundCourseDto in mNewRoundDetailDto!!.roundCourseList!!) {
            for (i in 0 until newRoundCourseDto!!.scoreCardList.size) {
                newRoundCourseDto.scoreCardList[i].holeNo = "-"
            }
        }
    }

    /**
     * @param roundSearchDto    RoundSearchDto
     * @param newRoundCourseDto NewRoundCourseDto
     * @param scoreRemainedDto  ScoreRemainedDto
     * @param scrollY           int
     */
    private fun resumeAnimation(
        roundSearchDto: RoundSearchDto, newRoundCourseDto: Array<NewRoundCourseDto>?,
        scoreRemainedDto: ScoreRemainedDto, scrollY: Int
    ) {
        // The first-layout Y plus the scroll offset decide visibility; with height 2000 and anchor
        // Y 2600 the panel starts once scrollY passes 600.
        if (displayHeight + scrollY >
            locationForScoreAnimation[1]
        ) {
            if (mRoundScoreAnimationCount == 0) {
                setRoundScoreOnTimer(roundSearchDto)
            }
        }
        if (newRoundCourseDto != null) {
            var index = 0
            // All courses share the score anchor's position, so every course row starts on the
            // same scroll event, each guarded by its own slot.
            for (loop in newRoundCourseDto) {
                index++
                if (displayHeight + scrollY
                    > locationForScoreAnimation[1]
                ) {
                    if (mCourseScoreAnimationCount!![index - 1] == 0) {
                        setCourseScoreOnTimer(index, loop!!.courseAnalisis)
                    }
                }
            }
        }
        // The three analysis panels and the trend tab each compare against their own anchor and
        // start once.
        if (displayHeight + scrollY >
            locationForAvgPuttObAnimation[1]
        ) {
            if (mAvgPuttObAnimationCount == 0) {
                setAvgPuttObTimer(scoreRemainedDto)
            }
        }
        if (displayHeight + scrollY >
            locationForParOnBogieOnAnimation[1]
        ) {
            if (mParOnBogieOnAnimationCount == 0) {
                setParOnBogieOnTimer(scoreRemainedDto)
            }
        }
        if (displayHeight + scrollY >
            locationForFairwayRateAnimation[1]
        ) {
            if (mFairwayRateAnimationCount == 0) {
                setFairwayRateTimer(scoreRemainedDto)
            }
        }
        if (displayHeight + scrollY > locationForScoreTrendAnimation[1]) {
            if (mScoreTrendAnimationCount == 0) {
                setScoreTrendTimer()
            }
        }
    }

    /**
     * @param roundSearchDto RoundSearchDto
     */
    private fun setRoundScoreOnTimer(roundSearchDto: RoundSearchDto?) {
        // A non-empty score counts up as an integer; otherwise the empty-timer label is animated,
        // which setTimer parses as an integer too.
        if (roundSearchDto != null) {
            if (StringUtil.isNotEmpty(roundSearchDto.score)) {
                roundSearchDto.score?.let { setTimer(it, mScore!!, true, false) }
            } else {
                setTimer(
                    getString(R.string.ScoreDetail_empty_Timer_Label),
                    mScore!!, true, false
                )
            }
        } else {
            setTimer(
                getString(R.string.ScoreDetail_empty_Timer_Label),
                mScore!!, true, false
            )
        }

        // Putts animate only when present; otherwise the putt view keeps its layout text.
        if (roundSearchDto != null) {
            if (StringUtil.isNotEmpty(roundSearchDto.putt)) {
                roundSearchDto.putt?.let { setTimer(it, mPutt!!, true, false) }
            }
        }
        // The count rises even when no value was shown, so scrolling never retries.
        mRoundScoreAnimationCount++
    }

    /**
     * @param index          int
     * @param courseAnalysis ScoreRemainedDto
     */
    private fun setCourseScoreOnTimer(
        index: Int,
        courseAnalysis: ScoreRemainedDto
    ) {
        // Index 1 to 3 picks the front, back or extra row; other values do nothing and leave the
        // counters unchanged.
        when (index) {
            1 -> {
                setPerCourseScoreOnTimer(index, courseAnalysis, mFrontScore!!, mFrontPutt!!)
            }

            2 -> {
                setPerCourseScoreOnTimer(index, courseAnalysis, mBackScore!!, mBackPutt!!)
            }

            3 -> {
                setPerCourseScoreOnTimer(index, courseAnalysis, mExtraScore!!, mExtraPutt!!)
            }

            else -> {
            }
        }
    }

    /**
     * @param index          int
     * @param courseAnalysis ScoreRemainedDto
     */
    private fun setPerCourseScoreOnTimer(
        index: Int,
        courseAnalysis: ScoreRemainedDto,
        score: TextView,
        putt: TextView
    ) {
        if (StringUtil.isNotEmpty(courseAnalysis.score)) {
            courseAnalysis.score?.let { setTimer(it, score, true, false) }
        } else {
            setTimer(
                getString(R.string.ScoreDetail_empty_Timer_Label),
                score, true, false
            )
        }
        if (StringUtil.isNotEmpty(courseAnalysis.putt)) {
            courseAnalysis.putt?.let { setTimer(it, putt, true, false) }
        }
        // Marks this course's slot as done, for example index 3 increments slot 2.
        mCourseScoreAnimationCount!![index - 1]++
    }

    /**
     * @param roundAnalysis ScoreRemainedDto
     */
    private fun setAvgPuttObTimer(roundAnalysis: ScoreRemainedDto) {
        // Averages animate as floats with two decimals, for example "1.85" runs from "0.00" to
        // "1.85"; an empty value or one equal to the empty label animates the label as an integer.
        if (StringUtil.isNotEmpty(roundAnalysis.avgPuttDecimalPoint)
            && getString(R.string.ScoreDetail_empty_Timer_Label) != roundAnalysis.avgPuttDecimalPoint
        ) {
            roundAnalysis.avgPuttDecimalPoint?.let { setTimer(it, mPuttCount!!, false, false) }
        } else {
            setTimer(
                getString(R.string.ScoreDetail_empty_Timer_Label),
                mPuttCount!!, true, false
            )
        }
        if (StringUtil.isNotEmpty(roundAnalysis.avgOb)
            && getString(R.string.ScoreDetail_empty_Timer_Label) != roundAnalysis.avgOb
        ) {
            roundAnalysis.avgOb?.let { setTimer(it, mObCount!!, false, false) }
        } else {
            setTimer(
                getString(R.string.ScoreDetail_empty_Timer_Label),
                mObCount!!, true, false
            )
        }
        // The shared count covers both putt average and OB, so they start together.
        mAvgPuttObAnimationCount++
    }

    /**
     * @param roundAnalysis ScoreRemainedDto
     */
    private fun setParOnBogieOnTimer(roundAnalysis: ScoreRemainedDto) {
        // Rates animate as whole numbers with a full-width percent sign, for example "44" runs
        // from "0％" to "44％".
        if (StringUtil.isNotEmpty(roundAnalysis.parOnRate)) {
            roundAnalysis.parOnRate?.let { setTimer(it, mParOnRate!!, true, true) }
        } else {
            setTimer(
                getString(R.string.ScoreDetail_empty_Timer_Label),
                mParOnRate!!, true, true
            )
        }
        if (StringUtil.isNotEmpty(roundAnalysis.bogeyOnRate)) {
            roundAnalysis.bogeyOnRate?.let {
                setTimer(it, mBogeyOnRate!!, true, true)
            }
        } else {
            setTimer(
                getString(R.string.ScoreDetail_empty_Timer_Label),
                mBogeyOnRate!!, true, true
            )
        }
        // Par-on and bogey-on share this counter and start together.
        mParOnBogieOnAnimationCount++
    }

    /**
     * @param roundAnalysis ScoreRemainedDto
     */
    private fun setFairwayRateTimer(roundAnalysis: ScoreRemainedDto) {
        // Left, keep and right fairway rates are handled the same way and share one counter.
        if (StringUtil.isNotEmpty(roundAnalysis.fairwayLeftRate)) {
            roundAnalysis.fairwayLeftRate?.let {
                setTimer(it, mFairwayLeftRate!!, true, true)
            }
        } else {
            setTimer(
                getString(R.string.ScoreDetail_empty_Timer_Label),
                mFairwayLeftRate!!, true, true
            )
        }
        if (StringUtil.isNotEmpty(roundAnalysis.fairwayKeepRate)) {
            roundAnalysis.fairwayKeepRate?.let {
                setTimer(it, mFairwayKeepRate!!, true, true)
            }
        } else {
            setTimer(
                getString(R.string.ScoreDetail_empty_Timer_Label),
                mFairwayKeepRate!!, true, true
            )
        }
        if (StringUtil.isNotEmpty(roundAnalysis.fairwayRightRate)) {
            roundAnalysis.fairwayRightRate?.let {
                setTimer(it, mFairwayRightRate!!, true, true)
            }
        } else {
            setTimer(
                getString(R.string.ScoreDetail_empty_Timer_Label),
                mFairwayRightRate!!, true, true
            )
        }
        mFairwayRateAnimationCount++
    }

    /**
     * 表示中のスコア推移グラフを描画する
     */
    private fun setScoreTrendTimer() {
        //表示中のタブ.
        val currentItem = mScoreTrendPager!!.currentItem
        // instantiateItem hands back the fragment of the current page; only the first tab's chart
        // is drawn here, because other pages draw their charts in onPageSelected.
        val correctScoreTrendPagerFragment = mScoreTrendPagerAdapter!!
            .instantiateItem(
                mScoreTrendPager!!, currentItem
            ) as ScoreTrendPagerFragment
        if (currentItem == 0) {
            correctScoreTrendPagerFragment.setUpPieChart()
        }
        // The count rises even when the current tab is not the first, so no later scroll draws a
        // chart.
        mScoreTrendAnimationCount++
    }

    /**
     * タブのラベルフォントサイズ修正.
     *
     * @param tabLayout TabLayout
     */
    private fun changeTabsTextSize(tabLayout: TabLayout?) {
        // TabLayout's first child holds one view per tab; every TextView inside gets uniform
        // auto-size between 1 and 12 dp in 1 dp steps.
        val vg = tabLayout!!.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.setAutoSizeTextTypeUniformWithConfiguration(1, 12, 1, TypedValue.COMPLEX_UNIT_DIP)
                }
            }
        }
    }

    /**
     * @param timerValue String
     * @param timerView  TextView
     */
    private fun setTimer(
        timerValue: String,
        timerView: TextView,
        isInteger: Boolean,
        isPercent: Boolean,
    ) {
        // Both branches animate from zero over 600 ms; integer values must parse with toInt, so
        // "1.5" is not accepted there.
        if (isInteger) {
            val animator = ValueAnimator.ofInt(
                0,
                timerValue.toInt()
            ).setDuration(600)
            animator.start()
            // Each frame writes the current integer, with "％" appended for rates.
            animator.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                val builder = StringBuilder()
                builder.append(value)
                if (isPercent) {
                    builder.append("％")
                }
                timerView.text = builder.toString()
            }
        } else {
            val animator = ValueAnimator.ofFloat(
                0.0f,
                timerValue.toFloat()
            ).setDuration(600)
            animator.start()
            // Float frames go through the shared two-decimal format.
            animator.addUpdateListener { animation ->
                timerView.text =
                    format.format(animation.animatedValue)
            }
        }
    }

    /**
     * スコア取得
     */
    private fun doRoundDetailRequestCoroutines() {
        // Fills the request with the base class's access token and the round id from the search
        // dto, which must be non-null here.
        mRoundDetailRequestJob?.cancel()
        mRoundDetailWsRequestDto!!.accessToken = mAuthWsResponseDto.accessToken
        mRoundDetailWsRequestDto!!.roundId = mRoundSearchDto!!.id
        mRoundDetailRequestCoroutines = RoundDetailRequestCoroutines(this)
        mRoundDetailRequestJob = lifecycleScope.launch {
            val response: RetroFitWsResponseDto? =
                mRoundDetailRequestCoroutines!!
                    .doInBackground(arrayOf(mRoundDetailWsRequestDto))
            // lifecycleScope resumes on the main thread, so the response handler can touch views
            // directly.
            roundDetailResponse(response)
        }
    }

    /**
     * スコア取得処理の結果処理
     */
    private fun roundDetailResponse(result: RetroFitWsResponseDto?) {
        // A finishing screen skips the response, including the progress reset.
        if (isFinishing) {
            return
        }
        // プログレス.
        mProgressReadingLayout!!.visibility = View.GONE
        mProgressReadingLayout!!.setOnTouchListener(null)
        // 結果判定処理.
        if (result != null) {
            // A status code of 400 or above shows a dialog before the text status is checked.
            if (result.statusCode >= 400) {
                // API側でエラーコードを返す可能性.
                showDialogStatusCode(result.statusCode)
            } else if ("OK" == result.status) {
                // Only "OK" leads to rendering; any other non-auth status shows the code dialog.
                renderingView()
            } else if ("AUTH_FAILED" == result.status
            ) {
                // セッション切れの処理
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                // After "AUTH_FAILED" the login URL is set with a fixed state, cookies are cleared
                // and the base class login starts again.
                clearCookie()
                login()
            } else {
                // API側でエラーコードを返す可能性.
                showDialogStatusCode(result.statusCode)
            }
        } else {
            // ネットワークエラーの場合.
            if (mErrorMessagePanel!!.visibility == View.GONE) {
                // A null response shows the error panel with the retry button.
                mErrorMessagePanel!!.visibility = View.VISIBLE
            }
        }
        // Menu actions unlock only when no error panel is shown, so after a network failure they
        // stay blocked until a retry succeeds.
        if (mErrorMessagePanel!!.visibility == View.GONE) {
            // リスト操作抑止解除.
            mListMenuStatus = true
        }
    }

    /**
     * スコア削除用のワンタイムトークン取得
     */
    private fun doScoreDeleteCoroutines() {
        // Shows the blocking overlay for the whole two-step delete.
        mOneTimeTokenRequestJob?.cancel()
        // プログレス.
        mProgressReadingLayout!!.visibility = View.VISIBLE
        mProgressReadingLayout!!.setOnTouchListener(this)

        // リクエスト発行準備.
        mOnetimeTokenWsRequestDto = OnetimeTokenWsRequestDto()
        mOnetimeTokenWsRequestDto!!.accessToken = mAuthWsResponseDto.accessToken
        mOneTimeTokenRequestCoroutines = OneTimeTokenRequestCoroutines(this)
        mOneTimeTokenRequestJob = lifecycleScope.launch {
            val response: OnetimeTokenWsResponseDto? =
                mOneTimeTokenRequestCoroutines!!
                    .doInBackground(arrayOf(mOnetimeTokenWsRequestDto!!))
            onetimeTokenCoroutinesRequest(response)
        }
    }

    /**
     * ワンタイムトークン取得の結果処理.<br></br>
     * 成功したらスコア削除リクエストを発行する.
     */
    private fun onetimeTokenCoroutinesRequest(result: OnetimeTokenWsResponseDto?) {
        // A token error hides the overlay and shows the status dialog; the overlay stays up while
        // the delete request runs.
        if (result != null) {
            // 結果判定処理.
            if (result.statusCode >= 400) {
                // API側でエラーコードを返す可能性.
                mProgressReadingLayout!!.visibility = View.GONE
                mProgressReadingLayout!!.setOnTouchListener(null)
                showDialogStatusCode(result.statusCode)
            } else if ("OK" == result.status) {
                mRoundDeleteRequestJob?.cancel()
                mRoundDeleteWsRequestDto = RoundDeleteWsRequestDto()
                // ワンタイムトークン取得.
                mRoundDeleteWsRequestDto!!.onetimeToken = result.mOnetimeTokenDto!!.onetimeToken
                mRoundDeleteWsRequestDto!!.accessToken = mAuthWsResponseDto.accessToken
                mRoundDeleteWsRequestDto!!.roundId = mRoundSearchDto!!.id
                mRoundDeleteRequestCoroutines = RoundDeleteRequestCoroutines(this)
                mRoundDeleteRequestJob = lifecycleScope.launch {
                    val response: RoundDeleteResponseType? =
                        mRoundDeleteRequestCoroutines!!
                            .doInBackground(mRoundDeleteWsRequestDto)
                    roundDeleteCoroutinesRequest(response)
                }
            } else if ("AUTH_FAILED" == result.status) {
                // セッション切れの場合.
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie()
                login()
            } else {
                // API側でエラーコードを返す可能性.
                mProgressReadingLayout!!.visibility = View.GONE
                mProgressReadingLayout!!.setOnTouchListener(null)
                showDialogStatusCode(result.statusCode)
            }
        } else {
            // A null token response closes the screen.
            finish()
        }
    }

    /**
     * スコア削除リクエストの結果処理<br></br>
     */
    private fun roundDeleteCoroutinesRequest(result: RoundDeleteResponseType?) {
        // プログレス.
        mProgressReadingLayout!!.visibility = View.GONE
        mProgressReadingLayout!!.setOnTouchListener(null)
        // A null delete response also closes the screen without any result.
        if (result == null) {
            finish()
        } else if (result.statusCode >= 400) {
            // API側でエラーコードを返す可能性.
            showDialogStatusCode(result.statusCode)
        } else if ("OK" == result.status) {
            // 照会画面から遷移したときのみ結果を返す.
            if (StringUtil.equals("ACTION_ENTRY_RESERVATIONS_INQUIRY", mActionEntry)) {
                // Only entry from the reservation inquiry hands a result back, telling
                // ScoreHistoryActivity to go back to the history list.
                setResult(
                    RESULT_OK,
                    Intent(
                        this@ScoreDetailActivity,
                        ScoreHistoryActivity::class.java
                    )
                        .putExtra(
                            "ACTION_ENTRY_RESULT",
                            "ACTION_ENTRY_RESULT_BACK_HISTRY"
                        )
                )
            }
            finish()
        } else if ("AUTH_FAILED" == result.status) {
            // セッション切れの場合.
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            // Session expiry during delete starts the same re-login as the detail request.
            clearCookie()
            login()
        } else {
            // API側でエラーコードを返す可能性.
            showDialogStatusCode(result.statusCode)
        }
    }

    /**
     * コース取得
     */
    private fun requestCourseInfoCoroutines() {
        // ネットワーク接続判定
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // Offline shows the network dialog and hole numbers are left as they were.
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        } else {
            mCourseInfoRequestJob?.cancel()
            // プログレス.
            mProgressReadingLayout!!.visibility = View.VISIBLE

            // コースを取得.
            if (mNewRoundDetailDto != null) {
                // Reuses the dto created in onCreate and sets only the club id.
                mCourseInfoWsRequestDto!!.club = mNewRoundDetailDto!!.clubId
                mCourseInfoRequestCoroutines = CourseInfoRequestCoroutines(this)
                mCourseInfoRequestJob = lifecycleScope.launch {
                    val response: CourseInfoWsResponseDto? =
                        mCourseInfoRequestCoroutines!!
                            .doInBackground(arrayOf(mCourseInfoWsRequestDto))
                    courseInfoResponse(response)
                }
            } else {
                // Without a loaded detail the connection-error dialog is shown.
                showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_CONNECTION)
            }
        }
    }

    /**
     * コース取得処理の結果処理<br></br>
     */
    private fun courseInfoResponse(result: CourseInfoWsResponseDto?) {
        // Same finishing guard as the detail response.
        if (isFinishing) {
            return
        }
        // プログレス.
        mProgressReadingLayout!!.visibility = View.GONE
        mProgressReadingLayout!!.setOnTouchListener(null)
        // 結果判定処理.
        if (result != null) {
            // API側でエラーコードを返す可能性.
            if (result.statusCode >= 400) {
                // ダイアログ表示.
                showDialogStatusCode(result.statusCode)
            } else if ("OK" == result.status) {
                // ホール変換.
                changeCourseHole(result)
            } else {
                // ダイアログ表示.
                showDialogStatusCode(result.statusCode)
            }
        } else {
            // ネットワークエラーの場合.
            if (mErrorMessagePanel!!.visibility == View.GONE) {
                // A null response shows the error panel, and the network dialog appears only if
                // the device is offline.
                mErrorMessagePanel!!.visibility = View.VISIBLE
            }
            if (!ApplicationUtil.isNetworkConnected(this)) {
                showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            }
        }
        // As with the detail response, menu actions unlock only while the error panel is hidden.
        if (mErrorMessagePanel!!.visibility == View.GONE) {
            // リスト操作抑止解除.
            mListMenuStatus = true
        }
    }

    /**
     * スコア編集画面からの戻り.
     * 照会画面から遷移していた場合は結果を引き継いで閉じる
     */
    private fun editResult(result: ActivityResult) {
        // Only a successful edit started from the reservation inquiry is passed on; other results
        // leave this screen open.
        if (result.resultCode == RESULT_OK && StringUtil.equals("ACTION_ENTRY_RESERVATIONS_INQUIRY", mActionEntry)) {
            // The editor's result string is forwarded to ScoreHistoryActivity; with no extras the
            // screen stays open.
            if (result.data!!.extras != null) {
                val intent = Intent(
                    this@ScoreDetailActivity,
                    ScoreHistoryActivity::class.java
                )
                setResult(
                    RESULT_OK,
                    intent.putExtra(
                        "ACTION_ENTRY_RESULT",
                        result.data!!.extras!!
                            .getString("ACTION_ENTRY_RESULT")
                    )
                )
                finish()
            }
        }
    }

    /**
     * Constants for dialog ids, hole layout and saved-state keys.
     */
    companion object {
        /** タグ.  */
        const val TAG = "ScoreDetailActivity"

        /**
         * Click-listener id of the delete confirmation dialog.
         */
        private const val DELETE_SCORE_CONFIRM = 1

        /** ローカル定数.  */
        private const val POSITION_FRONT9 = 0
        /**
         * Positions 0 to 2 name the front, back and extra course of a round.
         */
        private const val POSITION_BACK9 = 1
        private const val POSITION_EXTRA9 = 2
        private const val HOLE_INIT0 = 0
        /**
         * Nine holes per course; index 9 is where the back half of an 18-hole course starts.
         */
        private const val HOLE_MAX9 = 9
        /**
         * Separator of the joined hole-number string that changeCourseHole splits again.
         */
        private const val SPLIT_MARK = ","
        /**
         * Shown for weather or wind codes missing from the enum map.
         */
        private const val EMPTY_MARK = "-"
        /**
         * Bundle keys for the saved screen state.
         */
        private const val SAVE_ROUNDSEARCHDTO = "RoundSearchDto"
        private const val SAVE_ROUNDWSREQUESTDTO = "RoundScoreWsRequestDto"
        private const val SAVE_LISTMENUSTATUS = "ListMenuStatus"
        private const val SAVE_ISEDITABLE = "IsEditable"
        private const val SAVE_SHOWDIALOG = "ShowDialog"
        private const val SAVE_CALLCLASSNAME = "CallClassName"
        /**
         * Despite its name this key holds isSuspend.
         */
        private const val SAVE_ISUPDATE = "isUpdate"

        // 表示タイミング用
        private const val ROUND_SCORE_ANIMATION_COUNT =
            "round_score_animation_count"
        /**
         * Holds the three-slot per-course animation counter array.
         */
        private const val COURSE_SCORE_ANIMATION_COUNT =
            "course_score_animation_count"
        private const val AVG_PUTT_OB_ANIMATION_COUNT =
            "avg_putt_ob_animation_count"
        private const val PAR_ON_BOGIE_ON_ANIMATION_COUNT =
            "par_on_bogie_on_animation_count"
        private const val FAIRWAY_RATE_ANIMATION_COUNT =
            "fairway_rate_animation_count"
        private const val SCORE_TREND_ANIMATION_COUNT =
            "score_trend_animation_count"
    }
}
