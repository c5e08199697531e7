/*
 * Runs the score entry screen for one round of up to four players: one pager page per hole plus a
 * final total page, with a horizontal hole list kept in step. The round lives in two DAOs. The
 * request cassette's first entry holds comma-joined per-hole strings, and the form cassette holds
 * one NewScoreFormDto per hole. Pages read the forms, and updateOrder writes edits back into the
 * request strings. Batting order is derived from those strings into a shared map in ascending hole
 * order, because each hole breaks ties by the previous one. Storing fetches a one-time token, then
 * updates or registers depending on whether the round has an id, and clears both cassettes only on
 * success.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.content.edit
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.LruHashMap
import calvizo.core.util.StringUtil
import com.google.android.gms.common.util.CollectionUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.Collections
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.booking.BookingConfirmationActivity
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseLayoutActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ScorePlayerFragmentStatePagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.RoundDetailCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto
import jp.co.solnevan.jalangolf.dto.CourseLayoutPagerDto
import jp.co.solnevan.jalangolf.dto.HolePlayerNumberDto
import jp.co.solnevan.jalangolf.dto.NewRoundCourseDto
import jp.co.solnevan.jalangolf.dto.NewRoundDetailDto
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto
import jp.co.solnevan.jalangolf.dto.NewUserFriendDto
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto
import jp.co.solnevan.jalangolf.dto.ScoreCardDto
import jp.co.solnevan.jalangolf.dto.ScoreFormTotalDto
import jp.co.solnevan.jalangolf.dto.ScoreSaveResponseDto
import jp.co.solnevan.jalangolf.fragment.score.ScorePlayerFragment
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import jp.co.solnevan.jalangolf.listener.ScorePlayerFragmentListener
import jp.co.solnevan.jalangolf.util.UrlCdUtils
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundRegistWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundUpdateWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundRegistResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundUpdateResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.OneTimeTokenRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundRegisterRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundUpdateRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.ScoreSaveCoroutines
import kotlin.math.sqrt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ScorePagerActivity.kt
 * スコアを入力する画面
 *
 *
 * スコア入力画面
 *
 * スコア入力のスワイプActivity
 *
 * スコア記入(ページャー)画面
 *
 * Score entry screen that pages through players. It also handles leaving the round: cancel, store,
 * suspend and change round. Each exit path clears or writes the same private preferences file
 * before navigating.
 *
 * Pages through players' score forms in a ViewPager with a hole list beside it, and sends the
 * round to the server as a one-time token step, then a register or update call.
 */
class ScorePagerActivity : AbstractAuthActivity(), View.OnClickListener, View.OnTouchListener,
    ViewPager.OnPageChangeListener, ScorePagerActivityListener,
    DialogItemClickListenerInterface, DialogClickListenerInterface,
    ScoreHoleRecyclerAdapter.OnItemClickListener {

    /** フルスコア化状態 */
    /**
     * スコア作成中
     */
    private var mMakingScore: Boolean = false

    /** 現在のビューページャーFragmentのposition */
    private var mCurrentItem: Int = 0 // 現在のページ

    /** 入力ホールNo */
    private var mHoleNo: Int = 0

    /** 呼び出し元クラス名 */
    private var mCallClassName: String? = null

    /** 同一ラウンド内で再入力かどうか */
    // 更新かどうか
    /**
     * スコア更新
     */
    private var isUpdate: Boolean = false

    /** タイトルにコース名を表示するかフラグ */
    private var courseLayoutVisible: Boolean = false
    /** レイアウトがある場合表示するかフラグ */
    private var courseLayoutCheck: Boolean = false
    /** テキストかボタンが表示されているかフラグ */
    private var textOrBtnVisible: Boolean = false

    /** コース名表示用のツールバー */
    private lateinit var mToolBarSubText: TextView

    /** メニュー */
    private lateinit var mMenuButton: RelativeLayout

    /** コースレイアウト詳細ボタン */
    private lateinit var mCourseLayoutBtn: RelativeLayout

    /** カードを一覧で見るボタン */
    private lateinit var mScoreCardButton: RelativeLayout

    /** PagerFragmentの切替 */
    // メンバー変数.
    /** viewPager */
    private lateinit var mViewPager: ViewPager

    /** 背景をくすませるためのView */
    private lateinit var mTransBackGround: View

    /** プレイヤー１のバブル */
    /** 吹き出しパネル */
    private lateinit var mBubbleAbove: View

    /** プレイヤー２〜４のバブル */
    private lateinit var mBubbleBelow: View

    /** フルスコア化ラベル */
    private lateinit var mMakingScoreLabel: View

    /** 初回訪問バブル */
    private lateinit var mFirstVisitBubble: View

    /** 初回訪問レイアウト */
    private lateinit var mFirstVisitLayout: View

    /** 読み込み中の半透明Layout */
    // /*ロードインジケータ => ロード中にするためのView*/
    private lateinit var mProgressReadingLayout: View

    /** コースレイアウトの境界線 */
    private lateinit var mCourseLayoutBorder: LinearLayout

    /** 電卓の画像Array */
    private val mCalculatorArray = arrayOfNulls<View>(10)
    /**
     * Each of mCalculator10 to mCalculator19 is found in onCreate and also stored in
     * mCalculatorArray at index value minus 10; onClick compares the clicked view against these
     * fields by identity to decide which value to enter.
     */
    private var mCalculator16: View? = null
    private var mCalculator10: View? = null
    private var mCalculator11: View? = null
    private var mCalculator12: View? = null
    private var mCalculator13: View? = null
    private var mCalculator14: View? = null
    private var mCalculator15: View? = null
    private var mCalculator17: View? = null
    private var mCalculator18: View? = null
    private var mCalculator19: View? = null
    /**
     * Popup holding the 10 to 19 buttons. openCalculatorOver10 reads its measuredHeight to decide
     * whether it opens below or above the tapped button, and closeCalculatorOver10 hides it as
     * INVISIBLE rather than GONE, so it keeps a measured size between openings.
     */
    private lateinit var mCalculatorOver10: View
    /**成績RecyclerView*/
    private lateinit var mHoleRecycler: RecyclerView
    /**
     * Replaced by a fresh instance in setCurrentItem and scoreSaveResponseCoroutines whenever the
     * stored forms are reloaded; onPageSelected and onHoleClick always act on whichever instance
     * is current, so code must not keep a reference to an older one.
     */
    private lateinit var mScoreHoleRecyclerAdapter: ScoreHoleRecyclerAdapter
    /**
     * Horizontal manager for the hole list; onPageSelected uses its scrollToPositionWithOffset to
     * bring the selected hole to the centre of the list.
     */
    private lateinit var mLayoutManager: LinearLayoutManager

    /**
     * Page index from the previous onPageScrolled callback. Comparing against it lets
     * initPosition(false) run only when a drag reaches a different position, instead of on every
     * scroll frame. It is also saved and restored across recreation.
     */
    private var mOldPosition = 0

    companion object {
        const val TAG = "ScorePagerActivity"

        private const val FRONT9 = "0"
        private const val BACK9 = "1"
        private const val EXTRA9 = "2"
        private const val EMPTY_MARK = "-"
        private const val SPLIT_MARK = ","
        private const val PLAYER1 = 0
        private const val DELETE_CONFIRM_SCORE_SUSPEND = 0

        /** 一時保存用 キー*/
        private const val SAVE_ROUND_SCORE_DTO = "RoundScoreDto"
        private const val SAVE_MAKE_SCORE = "MakingScore"
        private const val SAVE_CURRENT_ITEM = "CurrentItem"
        private const val SAVE_OLD_POSITION = "OldPosition"
        private const val SAVE_IS_UPDATE = "isUpdate"

        /** インテントのキー */
        private const val KEY_COURSE_LAYOUT_LIST = "courseLayoutList"
        private const val KEY_CURRENT_POSITION = "currentPosition"
        private const val KEY_CALLING_CLASS_NAME = "callingClassName"
        private const val KEY_VISIBLE_HOLE_NO = "visibleHoleNo"

        // 電卓ボタン配列
        /**
         * Ten entries from 10 to 19 in ascending order, the same length as mCalculatorArray, so an
         * index valid for one stays in range for the other.
         *
         * Index i holds 10 + i. Order must match the mCalculator10..19 branches in onClick.
         */
        private val CALCULATOR_VALUE = intArrayOf(10, 11, 12, 13, 14, 15, 16, 17, 18, 19)
        /**
         * Log tag used by doChangeRoundStatus and doScoreCrumbRound; it has the same text as TAG.
         */
        private const val ACTION_TAG = "ScorePagerActivity"
    }

    /** DAO */
    // ラウンド詳細DAO
    private var mRoundDetailCassetteDao: RoundDetailCassetteDao? = null
    /** スコアフォームCassetteDao */
    // スコア記入形式DAO
    /**
     * スコアフォームCassette
     */
    // スコア情報カセットDAO
    private var mScoreFormCassetteDao: ScoreFormCassetteDao? = null
    // スコアリクエストDAO
    /**
     * Must be set before registerScore is called. registerScore dereferences it with !! and reads
     * all stored entries through it.
     */
    // スコア情報カセット登録用DAO
    private var mScoreRequestCassetteDao: ScoreRequestCassetteDao? = null

    /**
     * Fragment that opened the tee-off club dialog. showTeeOffClubDialog sets it,
     * onTeeShotClubSelected passes it the chosen club, and onDismiss passes it an empty club when
     * the dialog closes with nothing chosen.
     */
    private var mScorePlayerFragmentListener: ScorePlayerFragmentListener? = null
    // プレイヤー数分のフラグメント管理用のAdapter
    /** ScorePlayerFragmentStatePagerAdapter */
    /**
     * プレイヤー別スコア表示用アダプタ
     */
    private var mAdapter: ScorePlayerFragmentStatePagerAdapter? = null
    /**
     * Both launchers are registered in onCreate, as the activity result API requires registration
     * before the activity reaches STARTED. Card results are handled by cardResult, and results
     * from ScoreFreeActivity or ScoreCrumbRoundActivity by freeRoundResult.
     */
    private lateinit var resultCardLauncher: ActivityResultLauncher<Intent>
    private lateinit var resultFreeRoundLauncher:ActivityResultLauncher<Intent>

    //pageState 0:スクロール中でない、1: 現在のページが移動中、2: 隣のページが中央にきた
    private var mPageScrollState = 0
    /**
     * True when the shown round was reopened through change round, either from the launching
     * intent or from freeRoundResult. setCurrentItem then pulls a restored page that is on or past
     * the total page back to the last hole, unless mSetChangeRoundTotalHole allows the total page.
     */
    private var mIsChangeRound: Boolean = false
    /**
     * Set when the change-round flag written by doChangeRoundStatus was non-zero, meaning the user
     * left from the total page. setCurrentItem then treats the total page as a valid place to
     * reopen.
     */
    private var mSetChangeRoundTotalHole: Boolean = false

    /** 入力されたフレンド */
    private var isInputPuttFriend = false

    /**
     * One-shot flag consumed by isFirst(); it starts true for each new activity instance.
     */
    private var isFirst = true
    /**
     * Course layouts per nine-hole block, read by courseLayoutVisibility: index 0 for pages 0 to
     * 8, 1 for 9 to 17, 2 for 18 to 26. It is persisted as JSON in preferences, so a round resumed
     * without intent extras can restore it.
     */
    private var mCourseLayoutList: ArrayList<CourseLayoutListDto>? = null

    /** 一時退避用 */
    private var mScoreMap: MutableMap<HolePlayerNumberDto, Int>? = null
    /**
     * Batting order keyed by hole and player, written by setButtingOrderMap and read by
     * setHoleRanking for the previous hole. Each lookup builds a new HolePlayerNumberDto, so it
     * only finds an entry if that type compares by value. Wrapped with synchronizedMap in onCreate
     * and cleared and dropped in onDestroy.
     */
    private var mBattingOrderMap: MutableMap<HolePlayerNumberDto, Int>? = null
    /**
     * Hole list backing the hole recycler adapter; reloaded from the form cassette each time the
     * adapter is rebuilt, so it always matches the pages built from the same DAO.
     */
    private var coreFormList: ArrayList<NewScoreFormDto>? = null

    /** 通信系 */
    // ワンタイムトークン取得用コルーチン
    private lateinit var mOnetimeTokenRequestCoroutines: OneTimeTokenRequestCoroutines
    /**
     * The register and update coroutine objects are created anew for every send in registerScore;
     * the matching Job fields hold the running call so a later send or onDestroy can cancel it.
     */
    private var mRoundRegisterRequestCoroutines // ラウンド登録API用コルーチン
            : RoundRegisterRequestCoroutines? = null
    private var mRoundUpdateRequestCoroutines: RoundUpdateRequestCoroutines? =
        null // ラウンド情報更新API用コルーチン
    // スコア保存API用コルーチン
    private lateinit var mScoreSaveCoroutines: ScoreSaveCoroutines
    // ワンタイムトークン取得API用通信キャンセル
    private lateinit var mOnetimeTokenRequestJob: Job
    //記録
    /**
     * Holds the latest register job so the next call can cancel it first.
     */
    // ラウンド登録API用通信キャンセル
    private var mRoundRegisterRequestJob: Job? = null
    /**
     * Holds the latest update job so the next call can cancel it first.
     */
    // ラウンド情報更新API用通信キャンセル
    private var mRoundUpdateRequestJob: Job? = null
    // スコア保存API用通信キャンセル
    private lateinit var mScoreSaveJob: Job

    /** ラウンド登録リクエスト */
    private lateinit var mRoundRegisterWsRequestDto: RoundRegistWsRequestDto

    /** ラウンド更新リクエスト */
    private lateinit var mRoundUpdateWsRequestDto: RoundUpdateWsRequestDto


    /** ラウンドスコアリクエストDTO */
    private var mRoundScoreDataWsRequestDto: RoundScoreDataWsRequestDto? =
        null
    /**計算機として動作しているか*/
    // 電卓かテンキーか
    private var isCalculator: Boolean = false

    /** ダイアログフラグメントのインスタンス */
    private var dialogFragment: AbstractDialogFragment? = null

    /**
     * ティーショットクラブの選択状態
     */
    private var mTeeOffClub: String? = null
    /**
     * Round id taken from the incoming request in onCreate. doScoreCrumbRound sends this value
     * because saveRoundDetailDto overwrites the id of the detail it returns.
     */
    private var mRoundId: String? = null
    /**
     * Whether the screen was reached from settings. On leaving, it decides between returning a
     * result to the caller and restarting TopActivity with the settings marker. It is kept across
     * recreation under the RESERVEDETAIL_FROM_SETTING key.
     */
    private var mFromSetting = false
    /**
     * Calculator or plus/minus mode reported to fragments through isCalculator() and changed by
     * toggleCalculatorMode. It is separate from the isCalculator field, which is read from and
     * written to preferences and sent with analytics.
     */
    private var calculatorOn = false


    /**
     * Builds views and adapters, then takes the round from saved state, the launching intent or
     * the stored request cassette. It stores the course layout JSON, computes batting order and
     * starts the pager. For a round passed in by intent, the actual save into the form cassette is
     * left to onResume through mMakingScore.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_scorepager)

        setToolbarScore(R.id.tool_bar)

        // callingActivity is non-null only when this activity was started for a result;
        // mCallClassName then decides where doScoreCancel and doScoreTop send the user back to.
        if (callingActivity != null) {
            mCallClassName = callingActivity!!.className
        }
        // Both maps must exist before setAllBattingOrder runs near the end of this method, since
        // setButtingOrderMap dereferences the batting map with !!.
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
        // Excludes the pager's bounds from system gesture navigation so edge swipes turn pages
        // instead of triggering back. The listener runs on each layout pass, so the rectangle
        // follows any change in the pager's bounds.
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
        // CALCULATOR_VALUE and mCalculatorArray both have ten entries, so index i wires button i
        // to this listener and labels it with the value 10 + i.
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

        // The order of sources is saved state first, then the intent's request, then the first
        // stored cassette entry; each branch below also decides isUpdate and whether onResume has
        // to save.
        mRoundScoreDataWsRequestDto = null
        if (savedInstanceState != null) { // 画面回復時
            // Bundleよりラウンド詳細を復元
            mRoundScoreDataWsRequestDto = BundleCompat.getParcelable(savedInstanceState, "RoundScoreDto", RoundScoreDataWsRequestDto::class.java)
            mCourseLayoutList = BundleCompat.getParcelableArrayList<CourseLayoutListDto>(savedInstanceState, "courseLayoutList", CourseLayoutListDto::class.java)
            // A round id marks a round that already exists on the server, so the saved update flag
            // is restored only in that case and otherwise stays false.
            if (mRoundScoreDataWsRequestDto != null && mRoundScoreDataWsRequestDto!!.roundId != null) {
                isUpdate = savedInstanceState.getBoolean("isUpdate")
            }
            val pref = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
            val edit = pref.edit()
            edit.apply()
            mMakingScore = savedInstanceState.getBoolean("MakingScore")
            mCurrentItem = savedInstanceState.getInt("CurrentItem")
            mOldPosition = savedInstanceState.getInt("OldPosition")
            // Re-inserts the restored request under key "1", the same key every insert and update
            // of the request cassette in this class uses, so later findAll()[0] reads see it.
            mScoreRequestCassetteDao!!.insert(mRoundScoreDataWsRequestDto, "1")
            mFromSetting = savedInstanceState.getBoolean("RESERVEDETAIL_FROM_SETTING")
        } else { // 新規起動時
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
                    // A normal launch updates only when the round already has an id; otherwise
                    // registerScore will later register it as a new round.
                    if (mRoundScoreDataWsRequestDto!!.roundId != null) {
                        isUpdate = true
                    }
                    // Removing the saved page means that setCurrentItem, reached after the save
                    // that onResume starts, falls back to page 0 for a freshly opened round.
                    val pref = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
                    val edit = pref.edit()
                    edit.remove("PI78R3FW12")
                    edit.apply()
                }
                // Tells onResume to run setScorePager once. That call saves this request into the
                // form cassette and then restores the page through scoreSaveResponseCoroutines.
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
                isCalculator = pref.getBoolean("prefs_key_save_insert_type", false)
                isInputPuttFriend = pref.getBoolean("prefs_key_save_input_putt_friend", true)
                // Restores page, hole number and layout button state from preferences against the
                // pages the adapter built from the stored forms.
                setCurrentItem()
                //SharedPreferencesからコースレイアウトのJSON文字列を取得→mCourseLayoutListにセットする
                val json = pref.getString("prefs_key_save_course_layout", null)
                val gson = Gson()
                try {
                    // A missing key gives null json, and Gson returns null for null input, which
                    // leaves mCourseLayoutList null; malformed JSON is only printed and also
                    // leaves the list null.
                    mCourseLayoutList = gson.fromJson(json, object : TypeToken<ArrayList<CourseLayoutListDto>?>() {}.type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }
            // getBooleanExtra returns mFromSetting itself when the extra is absent, so the value
            // only changes when the caller supplies it.
            mFromSetting = intent.getBooleanExtra("RESERVEDETAIL_FROM_SETTING", mFromSetting)

        }

        mToolBarSubText = findViewById(R.id.tool_bar_sub_text)
        // Requires a request by this point, from saved state, the intent, or the first cassette
        // entry; the club name from it becomes the toolbar subtitle.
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
        // The layout button can appear only if at least one hole in any block has an image path;
        // courseLayoutVisibility then decides for the specific hole shown.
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

        // The change-round total flag is single-use: it is read in the intent branch above or in
        // freeRoundResult, and removed here so a later launch does not see it.
        pref.edit {
            val key = "PREFS_KEY_CHANGEROUND_SETTTOTAL"
            remove(key) //Preferrence削除
        }
        // Batting order is computed from the request before any page can ask for it through
        // getButtingOrderMap.
        setAllBattingOrder(mRoundScoreDataWsRequestDto)
        startScorePager()
        resultCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            this.cardResult(result)
        }
        resultFreeRoundLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            this.freeRoundResult(result)
        }
        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bars; the insets are returned unchanged for child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.score_pager_layout)) { v: View, insets: WindowInsetsCompat ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom)
            insets
        }
    }

    /**
     * These keys must match those read in onCreate and onRestoreInstanceState; the request itself
     * travels as a parcelable and is inserted again into the cassette on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("isUpdate", isUpdate)
        outState.putBoolean("MakingScore", mMakingScore)
        outState.putInt("CurrentItem", mCurrentItem)
        outState.putInt("OldPosition", mOldPosition)
        outState.putParcelable("RoundScoreDto", mRoundScoreDataWsRequestDto)
        outState.putParcelableArrayList("courseLayoutList", mCourseLayoutList)
        outState.putBoolean("RESERVEDETAIL_FROM_SETTING", mFromSetting)
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs after onCreate has already read the same bundle, so these values repeat that restore;
     * RESERVEDETAIL_FROM_SETTING is restored only in onCreate.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isUpdate = savedInstanceState.getBoolean("isUpdate")
        mMakingScore = savedInstanceState.getBoolean("MakingScore")
        mCurrentItem = savedInstanceState.getInt("CurrentItem")
        mOldPosition = savedInstanceState.getInt("OldPosition")
        mRoundScoreDataWsRequestDto = BundleCompat.getParcelable(savedInstanceState, "RoundScoreDto", RoundScoreDataWsRequestDto::class.java)
        mCourseLayoutList = BundleCompat.getParcelableArrayList(savedInstanceState, "courseLayoutList", CourseLayoutListDto::class.java)
    }

    /**
     * Re-attaches the scorecard listener that onClick removes to block repeat taps, so the button
     * works again when the screen returns.
     */
    override fun onResume() {
        super.onResume()
        mScoreCardButton.setOnClickListener(this@ScorePagerActivity)
        //終了からの復帰
        if (mMakingScore) {
            setScorePager()
            mMakingScore = false
        }
    }

    /**
     * Cancels every network and save coroutine so none of them calls back into a destroyed
     * activity; the lateinit jobs are checked first because they exist only after their first
     * launch.
     */
    override fun onDestroy() {
        mScoreMap?.clear()
        mScoreMap = null
        mBattingOrderMap?.clear()
        mBattingOrderMap = null
        if (::mScoreSaveJob.isInitialized) mScoreSaveJob.cancel()
        mRoundRegisterRequestJob?.cancel()
        mRoundUpdateRequestJob?.cancel()
        if (::mOnetimeTokenRequestJob.isInitialized) mOnetimeTokenRequestJob.cancel()
        super.onDestroy()
    }

    /**
     * Every result re-attaches the scorecard listener first, then nothing more happens if the
     * activity is finishing. Only request code 10001 is acted on.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        clickedOff()
        if (isFinishing) {
            return
        }
        when (resultCode) {
            // On OK, a token is fetched through the base class and registration is restarted from
            // the one-time token step.
            Activity.RESULT_OK -> if (requestCode == 10001) {
                getToken()
                doScoreRegister()
            }
            // On cancel, the blocking overlay and the making-score label are removed so the user
            // can keep editing.
            Activity.RESULT_CANCELED -> if (requestCode == 10001) {
                mProgressReadingLayout.visibility = View.GONE
                mProgressReadingLayout.setOnTouchListener(null)
                mMakingScoreLabel.visibility = View.GONE
            }
        }
    }

    /**
     * Views are matched by identity. The calculator cases pass CALCULATOR_VALUE at the same index
     * used to fill mCalculatorArray, so button 13 enters 13.
     */
    override fun onClick(view: View) {
        when (view) {
            mMenuButton -> {
                menuButton()
            }
            mScoreCardButton -> {
                // The listener is detached until onResume or clickedOff re-attaches it, so a
                // second quick tap cannot launch the card screen twice.
                mScoreCardButton.setOnClickListener(null)
                scoreCardButton()
            }
            mCourseLayoutBtn -> {
                startActivity(Intent(this@ScorePagerActivity, CourseLayoutActivity::class.java)
                        .putExtra("callingClassName", "ScorePagerActivity")
                        .putParcelableArrayListExtra("courseLayoutList", mCourseLayoutList)
                        .putExtra("visibleHoleNo", mHoleNo)
                )
            }
            // The dim background closes whichever overlay it was shown for, the 10+ calculator or
            // the first-visit bubble; closing the one not shown only repeats hiding views.
            mTransBackGround -> {
                closeCalculatorOver10()
                closeFirstVisit()
            }
            mCalculator10 -> {
                scoreCalculator(CALCULATOR_VALUE[0])
            }
            mCalculator11 -> {
                scoreCalculator(CALCULATOR_VALUE[1])
            }
            mCalculator12 -> {
                scoreCalculator(CALCULATOR_VALUE[2])
            }
            mCalculator13 -> {
                scoreCalculator(CALCULATOR_VALUE[3])
            }
            mCalculator14 -> {
                scoreCalculator(CALCULATOR_VALUE[4])
            }
            mCalculator15 -> {
                scoreCalculator(CALCULATOR_VALUE[5])
            }
            mCalculator16 -> {
                scoreCalculator(CALCULATOR_VALUE[6])
            }
            mCalculator17 -> {
                scoreCalculator(CALCULATOR_VALUE[7])
            }
            mCalculator18 -> {
                scoreCalculator(CALCULATOR_VALUE[8])
            }
            mCalculator19 -> {
                scoreCalculator(CALCULATOR_VALUE[9])
            }
        }
    }

    /**
     * Positions follow menuArray in doMenu, and listener id 0 is the one doMenu registers.
     * Position 0 asks to confirm cancelling, 1 stores and sends, 2 suspends, and 3 changes the
     * round. Each case dismisses the menu before acting.
     */
    override fun onDialogItemClick(itemClickListenerId: Int, position: Int) {
        if (itemClickListenerId == 0) {
            when (position) {
                0 -> {
                    dialogFragment!!.dismiss()
                    showCheckDialog()
                }
                1 -> {
                    dialogFragment!!.dismiss()
                    //ロケーション取得の権限チェック
                    if (ContextCompat.checkSelfPermission(this@ScorePagerActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        doScoreStore()
                    } else {
                        ActivityCompat.requestPermissions(this@ScorePagerActivity,
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 10000)
                    }
                }
                2 -> {
                    dialogFragment!!.dismiss()
                    doScoreSuspend()
                }
                3 -> {
                    SiteCatalystWrapper.getInstance(application).trackSCORE21(UrlCdUtils.get(application))
                    dialogFragment!!.dismiss()
                    doChangeRoundStatus()
                }
            }
        }
    }

    /**
     * Calls doScoreStore for any request code and whether or not permission was granted, so
     * storing goes ahead once the system dialog closes.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        doScoreStore()
    }

    /**
     * 終了ボタン記録確認ダイアログポジティブ
     *
     * @param clickListenerId リスナーID
     */
    override fun positiveButtonPush(clickListenerId: Int) {
        // Listener id 0 is the one showCheckDialog registers, so a positive answer there discards
        // the round.
        if (clickListenerId == 0) {
            doScoreCancel()
        }
    }

    /**
     * 終了ボタン記録確認ダイアログネガティブ
     *
     * @param clickListenerId リスナーID
     */
    override fun negativeButtonPush(clickListenerId: Int) {
        if (clickListenerId == 0) {
            dialogFragment!!.dismiss()
        }
    }


    /**
     * メニューボタンのダイアログ表示
     *
     * @param keyCode keyCode
     * @param event   event
     * @return boolean
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //戻るボタン
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Back and menu both open the score menu and consume the key, so back never closes
            // this screen directly; leaving always goes through one of the menu choices.
            doMenu()
            return true
        }
        //メニューボタン
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_MENU) {
            doMenu()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * ダイアログ表示中タッチ無効
     *
     * @param v     View
     * @param event MotionEvent
     * @return true:処理をビューにより止める　false:ビューへ処理を移送
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning true swallows every touch on the progress overlay, which blocks input while a
        // save or send runs; any other view keeps its normal handling.
        return v == mProgressReadingLayout
    }

    /**
     * Stores the ViewPager scroll state so onPageScrolled can tell a user drag from a programmatic
     * page change.
     */
    override fun onPageScrollStateChanged(state: Int) {
        //スクロールステータスを記録
        mPageScrollState = state
    }

    /**
     * Resets the score position of the page being dragged into view with initPosition(false), but
     * only during a user drag and when the position differs from the previous callback. Then it
     * records the position for the next call.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        //画面変更処理時
        if (positionOffset.compareTo(0F) != 0 && positionOffsetPixels != 0) {
            //スクロール操作による画面変更時のみ実行
            if (mPageScrollState == ViewPager.SCROLL_STATE_DRAGGING && mOldPosition != position) {
                //swipeによる表示変更の場合
                val fragment: ScorePlayerFragmentListener = mAdapter!!.instantiateItem(mViewPager, position) as ScorePlayerFragment
                fragment.initPosition(false)
            }
        }
        mOldPosition = position
    }

    /**
     * Keeps mCurrentItem, the hole list selection and scroll, the layout button, the fragment
     * position, the totals and the saved page in step with the selected page.
     */
    override fun onPageSelected(position: Int) {
        // 選択されたページ
        mCurrentItem = position

        // ホールセレクトのリストの選択状態を変更する。
        mScoreHoleRecyclerAdapter.setSelection(position)

        // ホールセレクトにするスクロール位置となる
        // 1. このバーの中心
        // 2. 77dpのViewなので、そこから中心が計算出来る

        val margin = (77 * resources.displayMetrics.density).toInt()

        // Centres the selected hole. Example: density 3 gives a 231 px item; with a 1080 px list
        // the offset is 540 - 115 = 425, which puts the item's centre at the list's centre. Before
        // layout the width is 0, so a plain scroll is used.
        val width = mHoleRecycler.width
        if (width == 0) {
            // このViewがロードされていなければrecyclerView側で処理する
            mHoleRecycler.scrollToPosition(position)
        } else {
            // 中心のX座標から項目の半分を引いた位置
            val scrollPosition = width / 2 - margin / 2
            mLayoutManager.scrollToPositionWithOffset(position, scrollPosition)
        }

        // instantiateItem returns the fragment the state adapter already holds for this position,
        // or creates it, so it is safe to call for the visible page.
        val fragment = mAdapter!!.instantiateItem(mViewPager, mCurrentItem) as ScorePlayerFragment
        // The last page is the total page: it hides the layout button and leaves mHoleNo at the
        // previous hole, so the saved hole number still points at a real hole.
        if (mAdapter!!.count != mCurrentItem + 1) {
            // 最後以外のページの場合
            mHoleNo = position

            // コースviewの動き
            courseLayoutVisibility(position)
        } else {
            // 最後のページではコースを表示しない
            mCourseLayoutBtn.visibility = View.GONE
            mCourseLayoutBorder.visibility = View.GONE
        }

        // スコアフラグメント位置を調整する
        fragment.initPosition(true)

        // ページに合わせてUIを更新する
        updateUiForPosition(position, fragment)

        // preferenceに情報を保存
        val preference = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
        // The page and hole written here are what setCurrentItem reads on the next restore, for
        // example after a suspend or a change round.
        val editor = preference.edit()
        editor.putInt("PI78R3FW12", mCurrentItem)
        editor.putInt("PI78R3FW13", mHoleNo)
        editor.apply()
    }

    /**
     * These dialog ids belong to this screen; dismissing any of them clears mShowDialog so menus
     * and dialogs can open again. Other ids are passed to the base class.
     */
    override fun onSubstituteDismiss(id: Int) {
        // 対象のダイアログが閉じられたら表示中フラグを戻す
        if (500 == id) {
            mShowDialog = false
        } else if (201 == id) {
            mShowDialog = false
        } else if (501 == id) {
            mShowDialog = false
        } else if (206 == id) {
            mShowDialog = false
        } else if (101 == id) {
            mShowDialog = false
        } else {
            super.onSubstituteDismiss(id)
        }
    }

    /**
     * Same reset for the connection, maintenance, network and tee-off dialogs. When the tee-off
     * dialog closes without a selection, mTeeOffClub is still the empty value set by
     * showTeeOffClubDialog, so the fragment is given club 37 with an empty name.
     */
    override fun onDismiss(id: Int) {
        log("ScorePagerActivity", "onDismiss:($id)")
        // 対象のダイアログが閉じられたら表示中フラグを戻す
        if (JalanGolfConstants.DIALOG_ID_ERROR_CONNECTION == id) {
            mShowDialog = false
        } else if (JalanGolfConstants.DIALOG_ID_ERROR_MAINTENANCE == id) {
            mShowDialog = false
        } else if (JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE == id) {
            mShowDialog = false
        } else if (JalanGolfConstants.DIALOG_ID_CONFIRM_SCORE_TEE_OFF_CLUB == id) {
            mShowDialog = false

            if (StringUtil.isEmpty(mTeeOffClub)) {
                mScorePlayerFragmentListener?.teeOffClub(37, "")
            }
        } else {
            super.onDismiss(id)
        }
    }

    /**
     * 打順を計算する
     */
    override fun setHoleRankingStartHole(scoreString: String) {
        // Ranks the start hole for four players from a comma string of scores, lowest first, and
        // stores the result under hole 0; in a tie the earlier player goes first. An empty string
        // gives player order for holes 0 and 1, and a string without exactly four fields gives
        // player order for hole 0.
        if (StringUtil.isNotEmpty(scoreString)) {
            val strs = scoreString.split(",".toRegex())
            val scores = strs.dropLastWhile { it.isEmpty() }.toTypedArray()
            if (scores.size == 4) {
                // 中間変数
                val orders: IntArray = intArrayOf(-1, -1, -1, -1)

                // A player's rank is 1 plus the number of other scored players with a strictly
                // lower score, and an unscored player ("-" or -1) gets 4. Example "4,4,5,6" gives
                // 1,1,3,4.
                for (i in 0..3) {
                    val score = if (scores[i] != null && !StringUtil.equals("-", scores[i])) { scores[i].toInt() } else { -1 }
                    var order: Int
                    if (score > -1) {
                        order = 1
                        for (j in 0..3) {
                            if (j == i) { continue }
                            if (scores[j].toInt() < score) {
                                if (scores[j].toInt() > -1) {
                                    order++
                                }
                            }
                        }
                    } else {
                        order = 4
                    }
                    orders[i] = order
                }

                // 打順4の数を数える
                var count = 0
                for (i in 0..3) {
                    if (orders[i] == 4) {
                        count++
                    }
                }

                // Unscored players are moved up to sit right after the scored ones. Example
                // "3,5,-1,-1" ranks 1,2,4,4, and the two 4s become 3. With no scores at all every
                // rank becomes 1, and the tie passes below then produce player order 1,2,3,4.
                when (count) {
                    4 -> {
                        // 1とする
                        for (i in 0..3) {
                            orders[i] = 1
                        }
                    }
                    3 -> {
                        // 4を2にする
                        for (i in 0..3) {
                            if (orders[i] == 4) {
                                orders[i] = 2
                            }
                        }
                    }
                    2 -> {
                        // 4を3にする
                        for (i in 0..3) {
                            if (orders[i] == 4) {
                                orders[i] = 3
                            }
                        }
                    }
                }

                // 同じ打順がある場合、前は生かして後ろはインクリメント

                for (i in 0..3) {
                    // Tie passes run for rank 1, then 2, then 3. The first player holding a rank
                    // keeps it, and every other holder moves down one, so each later pass settles
                    // ties the previous pass created. Example: 1,1,3,4 becomes 1,2,3,4, and
                    // 1,2,3,3 becomes 1,2,3,4.
                    if (orders[i] == 1) {
                        // 他の1を2に書き換える
                        for (j in 0..3) {
                            if (orders[j] == 1 && i != j) {
                                orders[j] = 2
                            }
                        }
                    }
                }

                for (i in 0..3) {
                    if (orders[i] == 2) {
                        // 他の2を3に書き換える
                        for (j in 0..3) {
                            if (orders[j] == 2 && i != j) {
                                orders[j] = 3
                            }
                        }
                    }
                }

                for (i in 0..3) {
                    if (orders[i] == 3) {
                        // 他の3を4に書き換える
                        for (j in 0..3) {
                            if (orders[j] == 3 && i != j) {
                                orders[j] = 4
                            }
                        }
                    }
                }

                // Writes hole 0, the entry that setHoleRanking(1, ...) reads as its previous-hole
                // reference.
                for (i in 0..3) {
                    setButtingOrderMap(0, i, orders[i])
                }
            } else {
                // プレイヤー順に打順を設定
                for (i in 0..3) {
                    setButtingOrderMap(0, i, i + 1)
                }
            }
        } else {
            // プレイヤー順に打順を設定
            for (i in 0..3) {
                setButtingOrderMap(0, i, i + 1)
                setButtingOrderMap(1, i, i + 1)
            }
        }
    }

    /**
     * ランキング
     *
     * @param holeNumber  ホール番号
     * @param scoreString ホールのランキング(カンマ区切り)
     */
    override fun setHoleRanking(holeNumber: Int, scoreString: String) {
        // Ranks hole holeNumber like setHoleRankingStartHole, but breaks ties by the previous
        // hole's order, so holeNumber - 1 must already be stored, and a missing entry reads as 0.
        // A hole number below 1, an empty string or a string without four fields gives player
        // order for this hole.
        if (holeNumber > 0 && StringUtil.isNotEmpty(scoreString)) {
            val strs = scoreString.split(",".toRegex())
            val scores = strs.dropLastWhile { it.isEmpty() }.toTypedArray()
            if (scores.size == 4) {
                // 中間変数
                val orders: IntArray = intArrayOf(-1, -1, -1, -1)

                for (i in 0..3) {
                    val score = if (scores[i] != null && !StringUtil.equals("-", scores[i])) { scores[i].toInt() } else { -1 }
                    var order: Int
                    if (score > -1) {
                        order = 1
                        for (j in 0..3) {
                            if (j == i) { continue }
                            if (scores[j].toInt() < score) {
                                if (scores[j].toInt() > -1) {
                                    order++
                                }
                            }
                        }
                    } else {
                        order = 4
                    }
                    orders[i] = order
                }

                // 打順4の数を数える
                var count = 0
                for (i in 0..3) {
                    if (orders[i] == 4) {
                        count++
                    }
                }

                // Same adjustment of unscored ranks as on the start hole, done before the
                // previous-hole tie break.
                when (count) {
                    4 -> {
                        // 1とする
                        for (i in 0..3) {
                            orders[i] = 1
                        }
                    }
                    3 -> {
                        // 4を2にする
                        for (i in 0..3) {
                            if (orders[i] == 4) {
                                orders[i] = 2
                            }
                        }
                    }
                    2 -> {
                        // 4を3にする
                        for (i in 0..3) {
                            if (orders[i] == 4) {
                                orders[i] = 3
                            }
                        }
                    }
                }

                // 比較要素の取得(前ホールの打順)
                val oldOrders = intArrayOf(
                        getButtingOrderMap(holeNumber - 1, 0),
                        getButtingOrderMap(holeNumber - 1, 1),
                        getButtingOrderMap(holeNumber - 1, 2),
                        getButtingOrderMap(holeNumber - 1, 3))
                // Tie break for rank 1: a tied player moves to 2 if an earlier rank-1 player had
                // an equal or earlier previous order, or a later one had a strictly earlier one.
                // Example: "4,4,5,6" ranks 1,1,3,4; with previous orders 2,1,3,4 the first player
                // becomes 2, giving 2,1,3,4. With equal previous orders, the earlier index keeps
                // the rank.
                for (i in 0..3) {
                    // 人を選ぶ
                    var next = false
                    when (orders[i]) {
                        1 -> {
                            for (j in i downTo 0) {
                                if (orders[j] == 1 && i != j && oldOrders[i] >= oldOrders[j]) {
                                    // 同順の場合は前ホールの打順が一番早い人が1
                                    orders[i] = 2
                                    next = true
                                    break
                                }
                            }
                            if (!next) {
                                for (j in i + 1..3) {
                                    if (orders[j] == 1 && i != j && oldOrders[i] > oldOrders[j]) {
                                        // 同順の場合は前ホールの打順が一番早い人が1
                                        orders[i] = 2
                                        next = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                }

                // Same rule for rank 2, working on the array already changed above. Example: a
                // three-way tie 1,1,1,4 with previous orders 1,2,3,4 becomes 1,2,2,4 after the
                // rank-1 pass and 1,2,3,4 after this pass.
                for (i in 0..3) {
                    // 人を選ぶ
                    var next = false
                    when (orders[i]) {
                        2 -> {
                            for (j in i downTo 0) {
                                if (orders[j] == 2 && i != j && oldOrders[i] >= oldOrders[j]) {
                                    // 同順の場合は前ホールの打順が一番早い人が2
                                    orders[i] = 3
                                    next = true
                                    break
                                }
                            }
                            if (!next) {
                                for (j in i + 1..3) {
                                    if (orders[j] == 2 && i != j && oldOrders[i] > oldOrders[j]) {
                                        // 同順の場合は前ホールの打順が一番早い人が2
                                        orders[i] = 3
                                        next = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                // Rank 3 pass: a tied player moves to 4 by the same previous-hole comparison,
                // which settles any tie left by the rank-2 pass.
                for (i in 0..3) {
                    // 人を選ぶ
                    var next = false
                    when (orders[i]) {
                        3 -> {
                            for (j in i downTo 0) {
                                if (orders[j] == 3 && i != j && oldOrders[i] >= oldOrders[j]) {
                                    // 同順の場合は前ホールの打順が一番早い人が3
                                    orders[i] = 4
                                    next = true
                                    break
                                }
                            }
                            if (!next) {
                                for (j in i + 1..3) {
                                    if (orders[j] == 3 && i != j && oldOrders[i] > oldOrders[j]) {
                                        // 同順の場合は前ホールの打順が一番早い人が3
                                        orders[i] = 4
                                        next = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                }

                for (i in 0..3) {
                    // 打順とする
                    setButtingOrderMap(holeNumber, i, orders[i])
                }
            } else {
                // プレイヤー順に打順を設定
                for (i in 0..3) {
                    setButtingOrderMap(holeNumber, i, i + 1)
                }
            }
        } else {
            // プレイヤー順に打順を設定
            for (i in 0..3) {
                setButtingOrderMap(holeNumber, i, i + 1)
            }
        }
    }

    /**
     * Removes before putting, so the entry for this hole and player is replaced by one keyed with
     * the new DTO.
     */
    override fun setButtingOrderMap(holeNumber: Int, playerNumber: Int, buttingOrder: Int) {
        val hDto = HolePlayerNumberDto(holeNumber, playerNumber)
        mBattingOrderMap!!.remove(hDto)
        mBattingOrderMap!!.put(hDto, buttingOrder)
    }

    /**
     * Returns 0 and logs "scoreError" to Crashlytics when the hole and player have no stored
     * order; setHoleRanking then compares against 0.
     */
    override fun getButtingOrderMap(holeNumber: Int, playerNumber: Int): Int {
        val hDto = HolePlayerNumberDto(holeNumber, playerNumber)

        var order = mBattingOrderMap!![hDto]

        if (order == null) {
            order = 0
            FirebaseCrashlytics.getInstance().log("scoreError")
        }

        return order
    }

    /*
     * 初回の呼び出しのみtrueを返す
     */
    override fun isFirst(): Boolean {
        if (isFirst) {
            isFirst = false
            return true
        }
        return false
    }

//======================================================================
// abstract メソッドの実装
//======================================================================

    override fun total(newScoreFormDto: NewScoreFormDto) {
        // Sums each player slot's score and putt over every stored form, plus the score per hole
        // type: "0" out, "1" in and "2" extra. Example: scores 4, 5 and "-" over three forms give
        // 9. A slot with nothing entered, or a negative sum, is written as "-". A null player
        // entry sets that slot's sums to -1.
        val list = mScoreFormCassetteDao!!.findAll()

        val scores = intArrayOf(0, 0, 0, 0)
        val putts = intArrayOf(0, 0, 0, 0)
        val frontScores = intArrayOf(0, 0, 0, 0)
        val backScores = intArrayOf(0, 0, 0, 0)
        val extraScores = intArrayOf(0, 0, 0, 0)
        val scoreSet = booleanArrayOf(false, false, false, false)
        val puttSet = booleanArrayOf(false, false, false, false)
        val frontSet = booleanArrayOf(false, false, false, false)
        val backSet = booleanArrayOf(false, false, false, false)
        val extraSet = booleanArrayOf(false, false, false, false)
        for (dto in list) {
            if (dto != null && dto.scoreFormPlayerList != null) {
                val length = dto.scoreFormPlayerList!!.size
                for (i in 0 until length) {
                    val playerDto = dto.scoreFormPlayerList!![i]
                    if (playerDto != null) {
                        if (!StringUtil.equals("-", playerDto.score)) {
                            scores[i] = scores[i] + Integer.parseInt(playerDto.score)
                            scoreSet[i] = true
                        }
                        if (!StringUtil.equals("-", playerDto.putt)) {
                            putts[i] = putts[i] + Integer.parseInt(playerDto.putt)
                            puttSet[i] = true
                        }
                        if ("0" == dto.holeType && !StringUtil.equals("-", playerDto.score)) {
                            // アウト
                            frontScores[i] = frontScores[i] + Integer.parseInt(playerDto.score)
                            frontSet[i] = true
                        } else if ("1" == dto.holeType && !StringUtil.equals("-", playerDto.score)) {
                            // イン
                            backScores[i] = backScores[i] + Integer.parseInt(playerDto.score)
                            backSet[i] = true
                        } else if ("2" == dto.holeType && !StringUtil.equals("-", playerDto.score)) {
                            // エクストラ
                            extraScores[i] = extraScores[i] + Integer.parseInt(playerDto.score)
                            extraSet[i] = true
                        }
                    } else {
                        scores[i] = -1
                        putts[i] = -1
                        frontScores[i] = -1
                        backScores[i] = -1
                        extraScores[i] = -1
                    }
                }
            }
        }

        // Fills only the first four total entries, so a non-null scoreFormTotalList must hold at
        // least four.
        if (newScoreFormDto.scoreFormTotalList != null) {
            for (i in 0..3) {
                if (newScoreFormDto.scoreFormTotalList!![i] != null) {
                    if (0 <= scores[i] && scoreSet[i]) {
                        newScoreFormDto.scoreFormTotalList!![i]!!.score = scores[i].toString()
                    } else {
                        newScoreFormDto.scoreFormTotalList!![i]!!.score = "-"
                    }
                    if (0 <= putts[i] && puttSet[i]) {
                        newScoreFormDto.scoreFormTotalList!![i]!!.putt = putts[i].toString()
                    } else {
                        newScoreFormDto.scoreFormTotalList!![i]!!.putt = "-"
                    }
                    if (0 <= frontScores[i] && frontSet[i]) {
                        newScoreFormDto.scoreFormTotalList!![i]!!.front9 = frontScores[i].toString()
                    } else {
                        newScoreFormDto.scoreFormTotalList!![i]!!.front9 = "-"
                    }
                    if (0 <= backScores[i] && backSet[i]) {
                        newScoreFormDto.scoreFormTotalList!![i]!!.back9 = backScores[i].toString()
                    } else {
                        newScoreFormDto.scoreFormTotalList!![i]!!.back9 = "-"
                    }
                    if (0 <= extraScores[i] && extraSet[i]) {
                        newScoreFormDto.scoreFormTotalList!![i]!!.extra9 = extraScores[i].toString()
                    } else {
                        newScoreFormDto.scoreFormTotalList!![i]!!.extra9 = "-"
                    }
                }
            }
        }

    }

    /**
     * Sends the round only with fine location permission. Otherwise it requests the permission
     * with code 10000, and onRequestPermissionsResult then runs doScoreStore.
     */
    override fun registerOrder() {
        // アプリ許諾済みの場合にはそのままスコア登録実行
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            doRegisterScore()
        } else {
            // ダイアログ表示を行い、位置情報の許可を求める
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                10000
            )
        }


    }

    /**
     * Copies one hole's edited values into the stored request's comma strings at index id, then
     * recomputes batting order. Friend values are grouped per hole, so player k (k >= 1) of hole i
     * goes to i * friendCount + k - 1; with three friends, hole 2 uses indexes 6, 7 and 8.
     */
    override fun updateOrder(newScoreFormDto: NewScoreFormDto, commit: Boolean) {
        val roundScoreWsRequestList = mScoreRequestCassetteDao!!.findAll()

        if (roundScoreWsRequestList == null || roundScoreWsRequestList.isEmpty()) {
            return
        }

        val roundScoreWsRequestDto = roundScoreWsRequestList[0] ?: return

        // dropLastWhile removes trailing empty fields, so a string ending in empty values gives a
        // shorter array; a write past its end throws and is caught below.
        val par = roundScoreWsRequestDto.par!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val yardage = roundScoreWsRequestDto.yardage!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val score = roundScoreWsRequestDto.score!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val putt = roundScoreWsRequestDto.putt!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val ob = roundScoreWsRequestDto.ob!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val fairway = roundScoreWsRequestDto.fairwayKeep!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val bunker = roundScoreWsRequestDto.bunker!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val penalty = roundScoreWsRequestDto.penalty!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val teeOffClubs = roundScoreWsRequestDto.teeOffClub!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()

        val newScoreFormPlayerDto = newScoreFormDto.scoreFormPlayerList
        // The form's id is the zero-based hole index into every per-hole string.
        val i = newScoreFormDto.id!!.toInt()

        // An index outside any array stops the whole update after logging to Crashlytics, and the
        // request strings stay as they were.
        try {
            par[i] = "${newScoreFormDto.par}"
            yardage[i] = "${newScoreFormDto.yardage}"
            score[i] = newScoreFormPlayerDto!![0]!!.score
            putt[i] = newScoreFormPlayerDto[0]!!.putt
            ob[i] = newScoreFormPlayerDto[0]!!.ob
            fairway[i] = newScoreFormPlayerDto[0]!!.fairwayKeep
            bunker[i] = newScoreFormPlayerDto[0]!!.bunker
            penalty[i] = newScoreFormPlayerDto[0]!!.penalty
            teeOffClubs[i] = newScoreFormPlayerDto[0]!!.teeOffClub
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return
        }

        // friendCount is the number of companions, and also the stride of the friend strings per
        // hole.
        val playerCount = roundScoreWsRequestDto.friendCount!!.toInt()
        if (playerCount > 0) {

            // 同伴者スコアリスト
            val scoreList = roundScoreWsRequestDto.friendScore!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

            // パットリスト
            val puttList = roundScoreWsRequestDto.friendPutt!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

            // OBリスト
            val obList = roundScoreWsRequestDto.friendOb!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

            // フェアウェイキープ
            val fairwayList = roundScoreWsRequestDto.friendFairwayKeep!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

            // index counts non-null players. Player 0 was written to the own arrays above, so only
            // index 1 and up maps to friend slots, at scoreIndex + index - 1.
            val scoreIndex = i * playerCount
            var index = 0
            for (scoreFormPlayerDto in newScoreFormDto.scoreFormPlayerList!!) {
                if (scoreFormPlayerDto != null) {
                    if (index > 0) {
                        // A friend slot out of range is logged and skipped; continue also skips
                        // index++, so the next non-null player is given that same index.
                        try {
                            scoreList[scoreIndex + index - 1] =
                                scoreFormPlayerDto.score
                            puttList[scoreIndex + index - 1] =
                                scoreFormPlayerDto.putt
                            obList[scoreIndex + index - 1] =
                                scoreFormPlayerDto.ob
                            fairwayList[scoreIndex + index - 1] =
                                scoreFormPlayerDto.fairwayKeep
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            continue
                        }
                    }
                    index++
                }
            }
            roundScoreWsRequestDto.friendScore = StringUtil.join(scoreList, ",")
            roundScoreWsRequestDto.friendPutt = StringUtil.join(puttList, ",")
            roundScoreWsRequestDto.friendOb = StringUtil.join(obList, ",")
            roundScoreWsRequestDto.friendFairwayKeep = StringUtil.join(fairwayList, ",")
        }

        roundScoreWsRequestDto.par = StringUtil.join(par, ",")
        roundScoreWsRequestDto.yardage = StringUtil.join(yardage, ",")
        roundScoreWsRequestDto.score = StringUtil.join(score, ",")
        roundScoreWsRequestDto.putt = StringUtil.join(putt, ",")
        roundScoreWsRequestDto.ob = StringUtil.join(ob, ",")
        roundScoreWsRequestDto.fairwayKeep = StringUtil.join(fairway, ",")
        roundScoreWsRequestDto.bunker = StringUtil.join(bunker, ",")
        roundScoreWsRequestDto.penalty = StringUtil.join(penalty, ",")
        roundScoreWsRequestDto.teeOffClub = StringUtil.join(teeOffClubs, ",")
        // Only with commit are the request, form cassette, pager list and
        // mRoundScoreDataWsRequestDto updated; otherwise the edits exist only in the object
        // returned by findAll.
        if (commit) {

            mScoreRequestCassetteDao!!.update(roundScoreWsRequestDto, "1")

            mScoreFormCassetteDao!!.update(newScoreFormDto)

            //アダプタ更新
            mAdapter!!.updateList(newScoreFormDto)
            mRoundScoreDataWsRequestDto = roundScoreWsRequestDto
        }
        // Batting order is rebuilt for all holes each time, since a changed score can alter tie
        // breaks on every later hole.
        setAllBattingOrder(roundScoreWsRequestDto)
    }

    /**
     * Stores a form's totals and refreshes the pager's copy without touching the request strings.
     */
    override fun updateTotal(newScoreFormDto: NewScoreFormDto) {
        //カセットのデータを更新
        mScoreFormCassetteDao!!.update(newScoreFormDto)
        //アダプタ更新
        mAdapter!!.updateList(newScoreFormDto)
    }

    /**
     * Opens the dialog only when no other dialog is shown. The empty mTeeOffClub tells onDismiss
     * that nothing has been chosen yet.
     */
    override fun showTeeOffClubDialog(scorePlayerFragment: ScorePlayerFragment, teeOffClub: String) {
        if (!mShowDialog) {
            mScorePlayerFragmentListener = scorePlayerFragment as ScorePlayerFragmentListener
            mTeeOffClub = ""
            // ダイアログ表示
            showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_SCORE_TEE_OFF_CLUB)
        }
    }

    /**
     * "SET" stops onDismiss from sending the empty club after a choice was made.
     */
    override fun onTeeShotClubSelected(teeOffClub: Int, teeOffClubName: String) {
        if (mScorePlayerFragmentListener != null) {
            mScorePlayerFragmentListener!!.teeOffClub(teeOffClub, teeOffClubName)
        }
        mTeeOffClub = "SET"
        mShowDialog = false
    }

    /**
     * Places the 10 to 19 popup next to calculator10Plus: below it when the space under the button
     * exceeds the popup's height, otherwise above it. Example: display 2000 px, button bottom at
     * 1700 px, popup 400 px tall; 300 is less than 400, so it opens above.
     */
    override fun openCalculatorOver10(calculator10Plus: View, calculator0: View) {
        val displayHeight: Int
        // API 30 and later read the current window bounds; older versions use the deprecated
        // display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = this.windowManager.currentWindowMetrics
            displayHeight = windowMetrics.bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayHeight = displayMetrics.heightPixels
        }
        val calculator10PlusLocation = IntArray(2)
        val toolBarLocation = IntArray(2)
        val calculator0Location = IntArray(2)
        calculator10Plus.getLocationOnScreen(calculator10PlusLocation)
        findViewById<View>(R.id.tool_bar).getLocationOnScreen(toolBarLocation)
        calculator0.getLocationOnScreen(calculator0Location)
        val xx = calculator10PlusLocation[0]
        val yy = calculator10PlusLocation[1] //Y座標取得
        val yToolBar = toolBarLocation[1]
        val height = calculator10Plus.measuredHeight //View の高さ取得
        val width = calculator10Plus.measuredWidth //View の幅取得
        val locationY = yy + height
        val bottomSpace = displayHeight - locationY
        // The popup must have been measured once before, which closeCalculatorOver10 keeps
        // possible by hiding it as INVISIBLE.
        if (bottomSpace > mCalculatorOver10.measuredHeight) {
            // 画面下に表示
            val lp = mCalculatorOver10.layoutParams as RelativeLayout.LayoutParams
            // Top margin is the button's bottom measured from the toolbar's screen Y, so the popup
            // starts right under the button.
            val margin2 = locationY - yToolBar
            lp.topMargin = margin2
            mCalculatorOver10.layoutParams = lp
            val lp2 = mBubbleBelow.layoutParams as RelativeLayout.LayoutParams
            // The arrow is offset by half the diagonal of a square as wide as the bubble, so its
            // tip sits on the button's centre. Example: button x 300 px, width 120 px and bubble
            // width 20 px give 300 + 60 - 14 = 346.
            val maruMargin = (sqrt(2.0) * lp2.width / 2).toInt()
            lp2.leftMargin = xx + width / 2 - maruMargin
            mBubbleBelow.layoutParams = lp2
            mBubbleBelow.visibility = View.VISIBLE
            mBubbleAbove.visibility = View.GONE
        } else {
            // 画面上に表示
            val lp = mCalculatorOver10.layoutParams as RelativeLayout.LayoutParams
            // Above: the popup's bottom lines up with the button's top, again measured from the
            // toolbar.
            val margin2 = yy - (yToolBar + mCalculatorOver10.measuredHeight)
            lp.topMargin = margin2
            mCalculatorOver10.layoutParams = lp
            val lp2 = mBubbleAbove.layoutParams as RelativeLayout.LayoutParams
            val maruMargin = (sqrt(2.0) * lp2.width / 2).toInt()
            lp2.leftMargin = xx + width / 2 - maruMargin
            mBubbleAbove.layoutParams = lp2
            mBubbleBelow.visibility = View.GONE
            mBubbleAbove.visibility = View.VISIBLE
        }
        mCalculatorOver10.visibility = View.VISIBLE
        mTransBackGround.visibility = View.VISIBLE
    }


    /**
     * Passes the first stored request, when there is one, to ScoreFreeActivity in change-round
     * mode; the returned round is handled by freeRoundResult.
     */
    override fun scoreFreeButton(scorePlayerFragment: ScorePlayerFragment, id: String) {
        val requestList = mScoreRequestCassetteDao!!.findAll()
        val intent = Intent(this, ScoreFreeActivity::class.java)
        if (!CollectionUtils.isEmpty(requestList)) {
            val roundScoreDataWsRequestDto = requestList!![0]
            intent.putExtra(RoundScoreDataWsRequestDto::class.java.canonicalName, roundScoreDataWsRequestDto)
        }
        intent.putExtra("ACTION_ENTRY","ACTION_ENTRY_SCORE_CHANGE_ROUND")
        intent.putExtra("input_putt_friend", isInputPuttFriend)
        intent.putExtra("currentPosition", id)
        resultFreeRoundLauncher.launch(intent)
    }

    override fun isCalculator(): Boolean {
        return calculatorOn
    }

    /**
     * 電卓モードと加減モードを切り替える
     * @param status trueで電卓モード
     */
    override fun toggleCalculatorMode(status: Boolean) {
        // Exceptions are caught per fragment, so one failing fragment does not stop the others
        // from switching layout.
        calculatorOn = status
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is ScorePlayerFragment) {
                try {
                    if (calculatorOn) {
                        fragment.startCalculatorLayout()
                    } else {
                        fragment.startPlusMinusLayout()
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    override fun isInputPuttFriend(): Boolean {
        return isInputPuttFriend
    }

    /**
     * Shows the layout button only when this hole has an image in its nine-hole block. Example:
     * holeNo 12 checks block 1, entry 3, and pages from 27 up never show it. When setCurrentItem
     * has set courseLayoutCheck, the restored visibility is kept once and the flag cleared.
     */
    private fun courseLayoutVisibility(holeNo: Int) {
        var isCorrectRound = textOrBtnVisible
        if (textOrBtnVisible) {
            if (holeNo < 9) {
                isCorrectRound = if ((mCourseLayoutList!![0].courseLayoutList != null)) {
                    StringUtil.isNotEmpty(mCourseLayoutList!![0].courseLayoutList!![holeNo]?.imagePath)
                } else {
                    false
                }
            } else if (holeNo < 18) {
                isCorrectRound = if ((mCourseLayoutList!![1].courseLayoutList != null)) {
                    StringUtil.isNotEmpty(mCourseLayoutList!![1].courseLayoutList!![holeNo - 9]?.imagePath)
                } else {
                    false
                }
            } else if (holeNo < 27) {
                isCorrectRound = if ((mCourseLayoutList!![2].courseLayoutList != null)) {
                    StringUtil.isNotEmpty(mCourseLayoutList!![2].courseLayoutList!![holeNo - 18]?.imagePath)
                } else {
                    false
                }
            } else {
                isCorrectRound = false
            }
        }
        mHoleNo = holeNo

        if (!courseLayoutCheck) {
            if (!textOrBtnVisible) {
                mCourseLayoutBtn.visibility = View.GONE
                mCourseLayoutBorder.visibility = View.GONE
            } else {
                if (!isCorrectRound) {
                    mCourseLayoutBtn.visibility = View.GONE
                    mCourseLayoutBorder.visibility = View.GONE
                } else {
                    mCourseLayoutBtn.visibility = View.VISIBLE
                    mCourseLayoutBorder.visibility = View.VISIBLE
                }
            }
        } else {
            courseLayoutCheck = false
        }
    }

    /**
     * The last page is the total page: it refreshes the totals and sends the hole-out analytics
     * event. Other pages refresh themselves and the running totals.
     */
    private fun updateUiForPosition(position: Int, fragmentListener: ScorePlayerFragmentListener) {
        if (mAdapter!!.count == position + 1) {
            fragmentListener.updateTotal()
            SiteCatalystWrapper.getInstance(application).trackScoreHoleOut(UrlCdUtils.get(application))
        } else {
            fragmentListener.update()
            totalScore()
        }
    }

    /**
     * Sums entered scores per player over every stored form, ignoring "-" and any slot past the
     * fourth, then sends the same four totals to every attached ScorePlayerFragment. A player with
     * nothing entered gets "-". Example: 4 and 5 entered and the rest "-" gives "9".
     */
    override fun totalScore() {
        val dto = mScoreFormCassetteDao!!.findAll()
        val totalScores = intArrayOf(0, 0, 0, 0)
        val isInputs = booleanArrayOf(false, false, false, false)
        for (scoreFormDto in dto) {
            if (scoreFormDto?.scoreFormPlayerList == null) {
                continue
            }
            for (i in scoreFormDto.scoreFormPlayerList!!.indices) {
                if (i >= 4) {
                    continue
                }
                val scoreFormPlayerDto = scoreFormDto.scoreFormPlayerList!![i]
                if (scoreFormPlayerDto == null || StringUtil.equals("-", scoreFormPlayerDto.score)) {
                    continue
                }
                totalScores[i] += scoreFormPlayerDto.score.toInt()
                isInputs[i] = true
            }
        }
        val scoreFormTotalList: ArrayList<ScoreFormTotalDto> = ArrayList()
        for (i in 0..3) {
            val scoreFormTotalDto = ScoreFormTotalDto()
            when {
                isInputs[i] -> scoreFormTotalDto.score = totalScores[i].toString()
                else -> scoreFormTotalDto.score = "-"
            }
            scoreFormTotalList.add(scoreFormTotalDto)
        }
        // Without a pager adapter there are no score pages to update.
        if (mAdapter == null) {
            return
        }
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is ScorePlayerFragment) {
                try {
                    fragment.updateAllTotalScores(scoreFormTotalList)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    /**
     * Shows the first-visit bubble only while the default-preference flag is unset, and
     * createFirstVisitLayout sets it. post waits until v has been laid out so its screen position
     * can be read.
     */
    override fun firstVisitBubble(v: View?) {
        val pref = PreferenceManager.getDefaultSharedPreferences(this@ScorePagerActivity)
        val isFirstVisitScorePager = pref.getBoolean("is_first_visit_score_pager", false)
        if(!isFirstVisitScorePager){
            //Bubbleを表示する
            v!!.post { createFirstVisitLayout(v) }
        }
    }

    /**
     * Builds the login URL from the site domain and the given state string.
     */
    override fun setLoginFirstPageUrl(state: String) {
        mFirstPageUrl = String.format(getString(R.string.format_oidc_login_url), WsSettings.getSiteDomain(this), state)
    }

    /**
     * Restore the current page and the hole list from preferences.
     */
    private fun setCurrentItem() {
        // Reads the page and hole saved by onPageSelected or doScoreSuspend, and the layout button
        // flag saved by doScoreSuspend.
        mCurrentItem = getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).getInt("PI78R3FW12", 0)
        mHoleNo = getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).getInt("PI78R3FW13", 0)
        courseLayoutVisible = getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).getBoolean("PI78R3FW14", false)

        // count includes the total page, so the last hole is count - 2.
        var count = mAdapter!!.count
        log("ScorePagerActivity", "setCurrentItem  count >> $count")
        log("ScorePagerActivity", "setCurrentItem  mCurrentItem >> $mCurrentItem")

        //ラウンド変更時
        if(mIsChangeRound){
            if(mSetChangeRoundTotalHole){
                if(count < mCurrentItem + 1){
                    mCurrentItem = count - 2
                }
            }else{
                if(count == mCurrentItem + 1){
                    mCurrentItem = count - 2
                }
                else if(count == mCurrentItem){
                    mCurrentItem = count - 2
                }
                else if(count < mCurrentItem + 1){
                    mCurrentItem = count - 2
                }
            }
        }else {
            //カウントより大きい時は、トータルの前にする
            if(count < mCurrentItem + 1){
                mCurrentItem = count - 2
            }

            //トータル以外のページの場合
            if(mAdapter!!.count != mCurrentItem + 1) {
                //足あとボタン表示状態の場合
                if(courseLayoutVisible){
                    mCourseLayoutBtn.visibility = View.VISIBLE
                    mCourseLayoutBorder.visibility = View.VISIBLE
                    courseLayoutCheck = true
                }else{
                    //コースレイアウトの表示判定
                    courseLayoutVisibility(mHoleNo)
                }
            }else{
                mCourseLayoutBtn.visibility = View.GONE
                mCourseLayoutBorder.visibility = View.GONE
            }
        }

        log("ScorePagerActivity", "setCurrentItem  Total hole >> " + (count - 1))
        log("ScorePagerActivity", "setCurrentItem  mCurrentItem >> $mCurrentItem")

        // Rebuilds the hole list from the current stored forms, so it matches the pager before the
        // page is selected.
        if (::mScoreHoleRecyclerAdapter.isInitialized) {
            coreFormList = mScoreFormCassetteDao!!.findAll() as ArrayList<NewScoreFormDto>
            mScoreHoleRecyclerAdapter = ScoreHoleRecyclerAdapter(applicationContext,coreFormList).apply {
                setOnItemClickListener(this@ScorePagerActivity)
            }
            mHoleRecycler.adapter = mScoreHoleRecyclerAdapter
            mScoreHoleRecyclerAdapter.setSelection(mCurrentItem)

        }
        // Setting the pager's item fires onPageSelected when the page changes, which saves the
        // page and updates the UI.
        mViewPager.currentItem = mCurrentItem
    }

    /**
     * Set all hole ranking
     */
    private fun setAllBattingOrder(roundScoreWsRequestDto: RoundScoreDataWsRequestDto?){
        // Rebuilds batting order for every hole, nine holes per course name. Each hole gets four
        // scores: the player's own first, then up to three friends, with "-" turned into "-1" and
        // missing players padded with "-1". Holes must run in ascending order, since
        // setHoleRanking reads the previous hole.
        if(roundScoreWsRequestDto != null){
            //コース数
            val courseNumTemp: Array<String>?
            if(roundScoreWsRequestDto.courseName != null) {
                courseNumTemp = roundScoreWsRequestDto.courseName!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }else{
                courseNumTemp = null
            }

            val courses = when {
                courseNumTemp != null -> {
                    courseNumTemp.size
                }
                else -> {
                    0
                }
            }
            // 1コース9ホール
            val holeCount = courses * 9

            //スコア
            val scoreArray = roundScoreWsRequestDto.score!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // add tracks the friend offset: after hole i it is i * (friendCount - 1), so i + add =
            // i * friendCount, the first friend slot of hole i. Example with three friends: hole 2
            // reads friend slots 6, 7 and 8.
            var add = 0
            val friendCount = roundScoreWsRequestDto.friendCount!!.toInt()
            //ID入力(打順入力)あり
            if (friendCount > 0) {
                val friendScoreData = roundScoreWsRequestDto.friendScore!!
                val friendScoreArray = friendScoreData.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                for (i in 0 until holeCount) {
                    val battingOrder = arrayOfNulls<String>(4)
                    // 1打順固定
                    if (friendCount == 1) {
                        // スコア
                        when{
                            scoreArray[i] == "-" -> {
                                battingOrder[0] = "-1"
                            }
                            else -> {
                                battingOrder[0] = scoreArray[i]
                            }
                        }
                        // 打順1
                        when{
                            friendScoreArray[i+add] == "-" -> {
                                battingOrder[1] = "-1"
                            }
                            else -> {
                                battingOrder[1] = friendScoreArray[i+add]
                            }
                        }
                        battingOrder[2] = "-1"
                        battingOrder[3] = "-1"
                    }
                    // 2打順固定
                    else if (friendCount == 2) {
                        // スコア
                        when{
                            scoreArray[i] == "-" -> {
                                battingOrder[0] = "-1"
                            }
                            else -> {
                                battingOrder[0] = scoreArray[i]
                            }
                        }
                        // 打順1
                        when{
                            friendScoreArray[i+add] == "-" -> {
                                battingOrder[1] = "-1"
                            }
                            else -> {
                                battingOrder[1] = friendScoreArray[i+add]
                            }
                        }
                        // 打順2
                        when{
                            friendScoreArray[i+add+1] == "-" -> {
                                battingOrder[2] = "-1"
                            }
                            else -> {
                                battingOrder[2] = friendScoreArray[i+add+1]
                            }
                        }
                        battingOrder[3] = "-1"
                    } else {
                        // スコア
                        when{
                            scoreArray[i] == "-" -> {
                                battingOrder[0] = "-1"
                            }
                            else -> {
                                battingOrder[0] = scoreArray[i]
                            }
                        }
                        // 打順1
                        when{
                            friendScoreArray[i+add] == "-" -> {
                                battingOrder[1] = "-1"
                            }
                            else -> {
                                battingOrder[1] = friendScoreArray[i+add]
                            }
                        }
                        // 打順2
                        when{
                            friendScoreArray[i+add+1] == "-" -> {
                                battingOrder[2] = "-1"
                            }
                            else -> {
                                battingOrder[2] = friendScoreArray[i+add+1]
                            }
                        }
                        // 打順3
                        when{
                            friendScoreArray[i+add+2] == "-" -> {
                                battingOrder[3] = "-1"
                            }
                            else -> {
                                battingOrder[3] = friendScoreArray[i+add+2]
                            }
                        }
                    }
                    // 同伴者スコアはホールごとに人数分並んでいる
                    add += friendCount - 1

                    // スタートホール時
                    if (i == 0) {
                        setHoleRankingStartHole(
                            StringUtil.join(
                                battingOrder,
                                ","
                            )
                        )
                    } else {
                        setHoleRanking(
                            i,
                            StringUtil.join(
                                battingOrder,
                                ","
                            )
                        )
                    }
                }
            } else {
                // With no friends only the player's own score is ranked, and the other three slots
                // are -1; a raw "-" is kept but ranks as unscored.
                for (i in 0 until holeCount) {
                    val battingOrder = arrayOf(scoreArray[i], "-1", "-1", "-1")
                    // スタートホール時
                    if (i == 0) {
                        setHoleRankingStartHole(
                            StringUtil.join(
                                battingOrder,
                                ","
                            )
                        )
                    } else {
                        setHoleRanking(i, StringUtil.join(battingOrder, ","))
                    }
                }
            }
        }
    }

    /**
     * Do score register.
     */
    private fun doScoreRegister() {
        // 通信タスクがあれば、キャンセル
        if (::mOnetimeTokenRequestJob.isInitialized) {
            // Starts sending: cancels any token request still running, requires a network
            // connection, and shows the blocking overlay. The token response goes to
            // onetimeTokenRequestCoroutines, which calls registerScore to send the round.
            mOnetimeTokenRequestJob.cancel()
        }
        // ネットワーク接続がなければ、エラーダイアログを表示
        if (!ApplicationUtil.isNetworkConnected(this@ScorePagerActivity)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            return
        }
        mProgressReadingLayout.visibility = View.VISIBLE
        mProgressReadingLayout.setOnTouchListener(this@ScorePagerActivity)

        // The one-time token is requested with the access token held in mAuthWsResponseDto.
        val dto = OnetimeTokenWsRequestDto()
        dto.accessToken = mAuthWsResponseDto.accessToken

        mOnetimeTokenRequestCoroutines = OneTimeTokenRequestCoroutines(context = this)

        mOnetimeTokenRequestJob = lifecycleScope.launch {
            val result = mOnetimeTokenRequestCoroutines.doInBackground(arrayOf(dto))
            onetimeTokenRequestCoroutines(result)
        }
    }

    // Sends a round's score data to the server, either updating an existing round or
    // registering a new one, and logs what was sent.

    //=====================================================
    // local method
    //=====================================================

    /**
     * スコアを登録する
     * @param result Dto
     */
    private fun registerScore(result: OnetimeTokenWsResponseDto) {
        // Builds the request from the first stored entry: a round id means update, none means
        // register. Per-hole strings go through completionDataSetEmpty, weather and wind through
        // completionEnumDefault, and null handicaps become "". A running job of the same kind is
        // cancelled first. With nothing stored, the activity finishes.
        val list = mScoreRequestCassetteDao!!.findAll()
        if (!list.isNullOrEmpty()) {
            val mScoreRequestCassetteDto = list[0]
            if (mScoreRequestCassetteDto != null) {
                if (mScoreRequestCassetteDto.roundId != null) {
                    mRoundUpdateWsRequestDto = RoundUpdateWsRequestDto()
                    mRoundUpdateWsRequestDto.accessToken = mAuthWsResponseDto.accessToken
                    mRoundUpdateWsRequestDto.onetimeToken =
                        result.mOnetimeTokenDto!!.onetimeToken
                    mRoundUpdateWsRequestDto.scoreInsertType =
                        mScoreRequestCassetteDto.scoreInsertType
                    mRoundUpdateWsRequestDto.roundId = mScoreRequestCassetteDto.roundId
                    mRoundUpdateWsRequestDto.clubId = mScoreRequestCassetteDto.clubId
                    mRoundUpdateWsRequestDto.clubName = mScoreRequestCassetteDto.clubName
                    mRoundUpdateWsRequestDto.playDate = mScoreRequestCassetteDto.playDate
                    mRoundUpdateWsRequestDto.weather =
                        completionEnumDefault(mScoreRequestCassetteDto.weather!!)
                    mRoundUpdateWsRequestDto.wind =
                        completionEnumDefault(mScoreRequestCassetteDto.wind!!)
                    mRoundUpdateWsRequestDto.memo = mScoreRequestCassetteDto.memo
                    mRoundUpdateWsRequestDto.reserveId = mScoreRequestCassetteDto.reserveId
                    mRoundUpdateWsRequestDto.courseId = mScoreRequestCassetteDto.courseId
                    mRoundUpdateWsRequestDto.courseName = mScoreRequestCassetteDto.courseName
                    mRoundUpdateWsRequestDto.courseGreenId =
                        mScoreRequestCassetteDto.courseGreenId
                    mRoundUpdateWsRequestDto.courseGreenFreeId =
                        mScoreRequestCassetteDto.courseGreenFreeId
                    mRoundUpdateWsRequestDto.courseTeeId = mScoreRequestCassetteDto.courseTeeId
                    mRoundUpdateWsRequestDto.courseTeeFreeId =
                        mScoreRequestCassetteDto.courseTeeFreeId
                    mRoundUpdateWsRequestDto.friendCount = mScoreRequestCassetteDto.friendCount
                    mRoundUpdateWsRequestDto.hole =
                        completionDataSetEmpty(mScoreRequestCassetteDto.hole)
                    mRoundUpdateWsRequestDto.yardage =
                        completionDataSetEmpty(mScoreRequestCassetteDto.yardage)
                    mRoundUpdateWsRequestDto.par =
                        completionDataSetEmpty(mScoreRequestCassetteDto.par)
                    mRoundUpdateWsRequestDto.score =
                        completionDataSetEmpty(mScoreRequestCassetteDto.score)
                    mRoundUpdateWsRequestDto.putt =
                        completionDataSetEmpty(mScoreRequestCassetteDto.putt)
                    mRoundUpdateWsRequestDto.ob =
                        completionDataSetEmpty(mScoreRequestCassetteDto.ob)
                    mRoundUpdateWsRequestDto.fairwayKeep =
                        completionDataSetEmpty(mScoreRequestCassetteDto.fairwayKeep)
                    mRoundUpdateWsRequestDto.bunker =
                        completionDataSetEmpty(mScoreRequestCassetteDto.bunker)
                    mRoundUpdateWsRequestDto.penalty =
                        completionDataSetEmpty(mScoreRequestCassetteDto.penalty)
                    mRoundUpdateWsRequestDto.teeOffClub =
                        completionDataSetEmpty(mScoreRequestCassetteDto.teeOffClub)
                    mRoundUpdateWsRequestDto.friendId = mScoreRequestCassetteDto.friendId
                    mRoundUpdateWsRequestDto.friendName = mScoreRequestCassetteDto.friendName
                    mRoundUpdateWsRequestDto.friendScore =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendScore)
                    mRoundUpdateWsRequestDto.friendPutt =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendPutt)
                    mRoundUpdateWsRequestDto.friendOb =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendOb)
                    mRoundUpdateWsRequestDto.friendFairwayKeep =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendFairwayKeep)
                    mRoundUpdateWsRequestDto.handicap =
                        if (mScoreRequestCassetteDto.handicap != null) completionDataSetEmpty(
                            mScoreRequestCassetteDto.handicap
                        ) else ""
                    mRoundUpdateWsRequestDto.friendHandicap =
                        if (mScoreRequestCassetteDto.friendHandicap != null) completionDataSetEmpty(
                            mScoreRequestCassetteDto.friendHandicap
                        ) else ""

                    // The response is handled by roundUpdateResponse inside lifecycleScope, which
                    // cancels the call when the activity is destroyed.
                    if (mRoundUpdateRequestJob != null) {
                        mRoundUpdateRequestJob!!.cancel()
                    }
                    mRoundUpdateRequestCoroutines = RoundUpdateRequestCoroutines(this@ScorePagerActivity)
                    mRoundUpdateRequestJob = lifecycleScope.launch {
                        val response =
                            mRoundUpdateRequestCoroutines!!.doInBackground(arrayOf(mRoundUpdateWsRequestDto))
                        roundUpdateResponse(response)
                    }

                    //log
                    log("ScorePagerActivity", "Update >>")
                    log(
                        "ScorePagerActivity",
                        "scoreInsertType :" + mRoundUpdateWsRequestDto.scoreInsertType
                    )
                    log("ScorePagerActivity", "roundId :" + mRoundUpdateWsRequestDto.roundId)
                    log("ScorePagerActivity", "clubId :" + mRoundUpdateWsRequestDto.clubId)
                    log("ScorePagerActivity", "clubName :" + mRoundUpdateWsRequestDto.clubName)
                    log("ScorePagerActivity", "playDate :" + mRoundUpdateWsRequestDto.playDate)
                    log("ScorePagerActivity", "weather :" + mRoundUpdateWsRequestDto.weather)
                    log("ScorePagerActivity", "wind :" + mRoundUpdateWsRequestDto.wind)
                    log("ScorePagerActivity", "memo :" + mRoundUpdateWsRequestDto.memo)
                    log("ScorePagerActivity", "reserveId :" + mRoundUpdateWsRequestDto.reserveId)
                    log("ScorePagerActivity", "courseId :" + mRoundUpdateWsRequestDto.courseId)
                    log("ScorePagerActivity", "courseName :" + mRoundUpdateWsRequestDto.courseName)
                    log(
                        "ScorePagerActivity",
                        "courseGreenId :" + mRoundUpdateWsRequestDto.courseGreenId
                    )
                    log(
                        "ScorePagerActivity",
                        "courseGreenFreeId :" + mRoundUpdateWsRequestDto.courseGreenFreeId
                    )
                    log(
                        "ScorePagerActivity",
                        "courseTeeId :" + mRoundUpdateWsRequestDto.courseTeeId
                    )
                    log(
                        "ScorePagerActivity",
                        "courseTeeFreeId :" + mRoundUpdateWsRequestDto.courseTeeFreeId
                    )
                    log(
                        "ScorePagerActivity",
                        "friendCount :" + mRoundUpdateWsRequestDto.friendCount
                    )
                    log("ScorePagerActivity", "hole :" + mRoundUpdateWsRequestDto.hole)
                    log("ScorePagerActivity", "yardage :" + mRoundUpdateWsRequestDto.yardage)
                    log("ScorePagerActivity", "par :" + mRoundUpdateWsRequestDto.par)
                    log("ScorePagerActivity", "score :" + mRoundUpdateWsRequestDto.score)
                    log("ScorePagerActivity", "putt :" + mRoundUpdateWsRequestDto.putt)
                    log("ScorePagerActivity", "ob :" + mRoundUpdateWsRequestDto.ob)
                    log(
                        "ScorePagerActivity",
                        "fairwayKeep :" + mRoundUpdateWsRequestDto.fairwayKeep
                    )
                    log("ScorePagerActivity", "bunker :" + mRoundUpdateWsRequestDto.bunker)
                    log("ScorePagerActivity", "penalty :" + mRoundUpdateWsRequestDto.penalty)
                    log("ScorePagerActivity", "teeOffClub :" + mRoundUpdateWsRequestDto.teeOffClub)
                    log("ScorePagerActivity", "friendId :" + mRoundUpdateWsRequestDto.friendId)
                    log(
                        "ScorePagerActivity",
                        "friendName :" + mRoundUpdateWsRequestDto.friendName
                    )
                    log(
                        "ScorePagerActivity",
                        "friendScore :" + mRoundUpdateWsRequestDto.friendScore
                    )
                    log(
                        "ScorePagerActivity",
                        "friendPutt :" + mRoundUpdateWsRequestDto.friendPutt
                    )
                    log("ScorePagerActivity", "friendOb :" + mRoundUpdateWsRequestDto.friendOb)
                    log(
                        "ScorePagerActivity",
                        "friendFairwayKeep :" + mRoundUpdateWsRequestDto.friendFairwayKeep
                    )
                    log("ScorePagerActivity", "handicap :" + mRoundUpdateWsRequestDto.handicap)
                    log(
                        "ScorePagerActivity",
                        "friendHandicap :" + mRoundUpdateWsRequestDto.friendHandicap
                    )
                    log("ScorePagerActivity", "<< Update\n\n")
                } else {
                    // Register path: the round has no id yet, so roundId is copied as null.
                    mRoundRegisterWsRequestDto = RoundRegistWsRequestDto()
                    mRoundRegisterWsRequestDto.accessToken = mAuthWsResponseDto.accessToken
                    mRoundRegisterWsRequestDto.onetimeToken =
                        result.mOnetimeTokenDto!!.onetimeToken
                    mRoundRegisterWsRequestDto.scoreInsertType =
                        mScoreRequestCassetteDto.scoreInsertType
                    mRoundRegisterWsRequestDto.roundId = mScoreRequestCassetteDto.roundId
                    mRoundRegisterWsRequestDto.clubId = mScoreRequestCassetteDto.clubId
                    mRoundRegisterWsRequestDto.clubName = mScoreRequestCassetteDto.clubName
                    mRoundRegisterWsRequestDto.playDate = mScoreRequestCassetteDto.playDate
                    mRoundRegisterWsRequestDto.weather =
                        completionEnumDefault(mScoreRequestCassetteDto.weather!!)
                    mRoundRegisterWsRequestDto.wind =
                        completionEnumDefault(mScoreRequestCassetteDto.wind!!)
                    mRoundRegisterWsRequestDto.memo = mScoreRequestCassetteDto.memo
                    mRoundRegisterWsRequestDto.reserveId = mScoreRequestCassetteDto.reserveId
                    mRoundRegisterWsRequestDto.courseId = mScoreRequestCassetteDto.courseId
                    mRoundRegisterWsRequestDto.courseName = mScoreRequestCassetteDto.courseName
                    mRoundRegisterWsRequestDto.courseGreenId =
                        mScoreRequestCassetteDto.courseGreenId
                    mRoundRegisterWsRequestDto.courseGreenFreeId =
                        mScoreRequestCassetteDto.courseGreenFreeId
                    mRoundRegisterWsRequestDto.courseTeeId = mScoreRequestCassetteDto.courseTeeId
                    mRoundRegisterWsRequestDto.courseTeeFreeId =
                        mScoreRequestCassetteDto.courseTeeFreeId
                    mRoundRegisterWsRequestDto.friendCount = mScoreRequestCassetteDto.friendCount
                    mRoundRegisterWsRequestDto.hole =
                        completionDataSetEmpty(mScoreRequestCassetteDto.hole)
                    mRoundRegisterWsRequestDto.yardage =
                        completionDataSetEmpty(mScoreRequestCassetteDto.yardage)
                    mRoundRegisterWsRequestDto.par =
                        completionDataSetEmpty(mScoreRequestCassetteDto.par)
                    mRoundRegisterWsRequestDto.score =
                        completionDataSetEmpty(mScoreRequestCassetteDto.score)
                    mRoundRegisterWsRequestDto.putt =
                        completionDataSetEmpty(mScoreRequestCassetteDto.putt)
                    mRoundRegisterWsRequestDto.ob =
                        completionDataSetEmpty(mScoreRequestCassetteDto.ob)
                    mRoundRegisterWsRequestDto.fairwayKeep =
                        completionDataSetEmpty(mScoreRequestCassetteDto.fairwayKeep)
                    mRoundRegisterWsRequestDto.bunker =
                        completionDataSetEmpty(mScoreRequestCassetteDto.bunker)
                    mRoundRegisterWsRequestDto.penalty =
                        completionDataSetEmpty(mScoreRequestCassetteDto.penalty)
                    mRoundRegisterWsRequestDto.teeOffClub =
                        completionDataSetEmpty(mScoreRequestCassetteDto.teeOffClub)
                    mRoundRegisterWsRequestDto.friendId = mScoreRequestCassetteDto.friendId
                    mRoundRegisterWsRequestDto.friendName = mScoreRequestCassetteDto.friendName
                    mRoundRegisterWsRequestDto.friendScore =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendScore)
                    mRoundRegisterWsRequestDto.friendPutt =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendPutt)
                    mRoundRegisterWsRequestDto.friendOb =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendOb)
                    mRoundRegisterWsRequestDto.friendFairwayKeep =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendFairwayKeep)
                    mRoundRegisterWsRequestDto.handicap =
                        if (mScoreRequestCassetteDto.handicap != null) completionDataSetEmpty(
                            mScoreRequestCassetteDto.handicap
                        ) else ""
                    mRoundRegisterWsRequestDto.friendHandicap =
                        if (mScoreRequestCassetteDto.friendHandicap != null) completionDataSetEmpty(
                            mScoreRequestCassetteDto.friendHandicap
                        ) else ""
                    // 非同期実行準備
                    if (mRoundRegisterRequestJob != null) {
                        mRoundRegisterRequestJob!!.cancel()
                    }
                    mRoundRegisterRequestCoroutines = RoundRegisterRequestCoroutines(this@ScorePagerActivity)
                    // The response is handled by roundRegisterResponse, which also deals with an
                    // invalid reserve id.
                    mRoundRegisterRequestJob = lifecycleScope.launch {
                        val response =
                            mRoundRegisterRequestCoroutines!!.doInBackground(arrayOf(mRoundRegisterWsRequestDto))
                        roundRegisterResponse(response)
                    }

                    //log
                    log("ScorePagerActivity", "Regist >>")
                    log(
                        "ScorePagerActivity",
                        "scoreInsertType :" + mRoundRegisterWsRequestDto.scoreInsertType
                    )
                    log("ScorePagerActivity", "roundId :" + mRoundRegisterWsRequestDto.roundId)
                    log("ScorePagerActivity", "clubId :" + mRoundRegisterWsRequestDto.clubId)
                    log("ScorePagerActivity", "clubName :" + mRoundRegisterWsRequestDto.clubName)
                    log("ScorePagerActivity", "playDate :" + mRoundRegisterWsRequestDto.playDate)
                    log("ScorePagerActivity", "weather :" + mRoundRegisterWsRequestDto.weather)
                    log("ScorePagerActivity", "wind :" + mRoundRegisterWsRequestDto.wind)
                    log("ScorePagerActivity", "memo :" + mRoundRegisterWsRequestDto.memo)
                    log("ScorePagerActivity", "reserveId :" + mRoundRegisterWsRequestDto.reserveId)
                    log("ScorePagerActivity", "courseId :" + mRoundRegisterWsRequestDto.courseId)
                    log("ScorePagerActivity", "courseName :" + mRoundRegisterWsRequestDto.courseName)
                    log(
                        "ScorePagerActivity",
                        "courseGreenId :" + mRoundRegisterWsRequestDto.courseGreenId
                    )
                    log(
                        "ScorePagerActivity",
                        "courseGreenFreeId :" + mRoundRegisterWsRequestDto.courseGreenFreeId
                    )
                    log(
                        "ScorePagerActivity",
                        "courseTeeId :" + mRoundRegisterWsRequestDto.courseTeeId
                    )
                    log(
                        "ScorePagerActivity",
                        "courseTeeFreeId :" + mRoundRegisterWsRequestDto.courseTeeFreeId
                    )
                    log(
                        "ScorePagerActivity",
                        "friendCount :" + mRoundRegisterWsRequestDto.friendCount
                    )
                    log("ScorePagerActivity", "hole :" + mRoundRegisterWsRequestDto.hole)
                    log("ScorePagerActivity", "yardage :" + mRoundRegisterWsRequestDto.yardage)
                    log("ScorePagerActivity", "par :" + mRoundRegisterWsRequestDto.par)
                    log("ScorePagerActivity", "score :" + mRoundRegisterWsRequestDto.score)
                    log("ScorePagerActivity", "putt :" + mRoundRegisterWsRequestDto.putt)
                    log("ScorePagerActivity", "ob :" + mRoundRegisterWsRequestDto.ob)
                    log(
                        "ScorePagerActivity",
                        "fairwayKeep :" + mRoundRegisterWsRequestDto.fairwayKeep
                    )
                    log("ScorePagerActivity", "bunker :" + mRoundRegisterWsRequestDto.bunker)
                    log("ScorePagerActivity", "penalty :" + mRoundRegisterWsRequestDto.penalty)
                    log(
                        "ScorePagerActivity",
                        "teeOffClub :" + mRoundRegisterWsRequestDto.teeOffClub
                    )
                    log("ScorePagerActivity", "friendId :" + mRoundRegisterWsRequestDto.friendId)
                    log(
                        "ScorePagerActivity",
                        "friendName :" + mRoundRegisterWsRequestDto.friendName
                    )
                    log(
                        "ScorePagerActivity",
                        "friendScore :" + mRoundRegisterWsRequestDto.friendScore
                    )
                    log(
                        "ScorePagerActivity",
                        "friendPutt :" + mRoundRegisterWsRequestDto.friendPutt
                    )
                    log("ScorePagerActivity", "friendOb :" + mRoundRegisterWsRequestDto.friendOb)
                    log(
                        "ScorePagerActivity",
                        "friendFairwayKeep :" + mRoundRegisterWsRequestDto.friendFairwayKeep
                    )
                    log("ScorePagerActivity", "handicap :" + mRoundRegisterWsRequestDto.handicap)
                    log(
                        "ScorePagerActivity",
                        "friendHandicap :" + mRoundRegisterWsRequestDto.friendHandicap
                    )
                    log("ScorePagerActivity", "<< Regist\n\n")
                }
            }
            reviewSet(2)
            reviewCount(2)
        } else {
            finish()
        }
    }

	/**
	 * スコア入力値の補完文字列
	 * @var String 入力値
	 * @return String 補完文字列
	 */
	private fun completionEnumDefault(data: String): String {
		// Example: "" becomes "0", and "3" is kept.
		return if (StringUtil.isEmpty(data)) "0" else data
	}

	/**
	 * スコア入力値の補完処理
	 * @var String 入力値
	 * @return String 補完文字列
	 */
	private fun completionDataSetEmpty(data: String?): String? {
		// Turns "-" fields into empty ones. Example: "4,-,5," splits to 4, -, 5 and an empty last
		// field, which is dropped, giving "4,,5"; null stays null.
		var completionString: String? = null
		if (null != data) {
			val dataSplit = data.split(",".toRegex()).toTypedArray()
			val completionData = dataSplit.dropLastWhile { it.isEmpty() }.toTypedArray()
			for (i in completionData.indices) {
				if ("-" == completionData[i]) {
					completionData[i] = ""
				}
			}
			completionString = StringUtil.join(completionData, ",")
		}
		return completionString
	}

	/**
	 * スコア登録処理
	 */
	private fun doRegisterScore() {
		//スコア登録
		doScoreRegister()
	}

	/**
	 * 10以上スコア電卓の終了イベント
	 */
	private fun closeCalculatorOver10() {
		// Restores the below-arrow default for the next opening; INVISIBLE keeps the popup
		// measured so openCalculatorOver10 can read its height.
		mBubbleBelow.visibility = View.VISIBLE
		mBubbleAbove.visibility = View.GONE
		mTransBackGround.visibility = View.GONE
		mCalculatorOver10.visibility = View.INVISIBLE
	}

	/**
	 * スコア入力処理
	 * @param score int スコア
	 */
	private fun scoreCalculator(score: Int) {
		//10以上電卓の終了
		closeCalculatorOver10()

		//現在のページ番号を取得
		val currentItem = mViewPager.currentItem
		//現在のFragmentを取得
		val fragment = mAdapter!!.instantiateItem(mViewPager,
			currentItem) as ScorePlayerFragment
		//スコアを入力
		fragment.scoreCalculator(score)
	}

	/**
	 * メニューイベント処理
	 */
	private fun menuButton() {
		//メニュー処理
		doMenu()
	}

    /**
     * ラウンド詳細DTO保存処理
     *
     */
    private fun saveRoundDetailDto(): NewRoundDetailDto {
        // Converts the first stored request into a NewRoundDetailDto grouped by course and hole,
        // and stores it in the round detail cassette. It requires a stored request. Comma strings
        // are indexed as course * 9 + hole, and forms are read from the form cassette in order,
        // one per hole across all courses.
        val scoreRequestInfoDto =
            mScoreRequestCassetteDao!!.findAll()!!.get(0)
        val scoreFormInfoList = mScoreFormCassetteDao!!.findAll()

        val roundDetailInfoDto =
            NewRoundDetailDto().apply {
                this.id                 = scoreRequestInfoDto!!.roundId
                this.clubId             = scoreRequestInfoDto!!.clubId
                this.urlCd              = scoreRequestInfoDto!!.masaUrlCd
                this.clubName           = scoreRequestInfoDto!!.clubName
                this.path               = null
                this.playDate           = scoreRequestInfoDto!!.playDate
                this.weather            = scoreRequestInfoDto!!.weather
                this.wind               = scoreRequestInfoDto!!.wind
                this.memo               = scoreRequestInfoDto!!.memo
                this.reserveId          = scoreRequestInfoDto!!.reserveId
                this.scoreInsertType    = scoreRequestInfoDto!!.scoreInsertType
                // Null handicaps become empty strings, so the StringUtil.isNotEmpty check below
                // decides whether friend handicaps are split.
                this.handicap           = scoreRequestInfoDto!!.handicap ?: ""
                this.friendHandicap     = scoreRequestInfoDto!!.friendHandicap ?: ""
                this.roundAnalisis      = null
            }


        /* コース */
        val courseNameList       =
            scoreRequestInfoDto!!.courseName!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        val scoreRoundCourseArray =
            arrayOfNulls<NewRoundCourseDto>(courseNameList.size)


        // Hole numbers are optional; without them holeNo is left unset on each card.
        val holeArray: Array<String>? =
            scoreRequestInfoDto!!.hole?.split(",".toRegex())
                ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        /* ヤード数 */
        val yardageArray = scoreRequestInfoDto!!.yardage!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }.toTypedArray()
        /* PAR数 */
        val parArray =
            scoreRequestInfoDto!!.par!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()

        /* スコア */
        val scoreArray =
            scoreRequestInfoDto!!.score!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()

        /* パット */
        val pattArray = scoreRequestInfoDto!!.putt!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }.toTypedArray()

        /* フェアウェイキープ/OB/バンカー/ペナルティ/使用クラブ */
        val fairwayKeepArray =
            scoreRequestInfoDto!!.fairwayKeep!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        val obArray =
            scoreRequestInfoDto!!.ob!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        val bankerArray =
            scoreRequestInfoDto!!.bunker!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        val penaltyArray =
            scoreRequestInfoDto!!.penalty!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        val teeOffClubArray =
            scoreRequestInfoDto!!.teeOffClub!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()

        /* フレンド */
        var friendIdArray:      Array<String>? = null
        var friendNameArray:    Array<String>? = null
        var friendScoreArray:   Array<String>? = null
        var friendPattArray:    Array<String>? = null
        val friendCount         = scoreRequestInfoDto!!.friendCount!!.toInt()

        // Friend arrays are built only when there are friends, and each one is null if its source
        // string is null.
        if (friendCount > 0) {
            friendIdArray =
                scoreRequestInfoDto!!.friendId?.split(",".toRegex())
                    ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            friendNameArray =
                scoreRequestInfoDto!!.friendName?.split(",".toRegex())
                    ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            friendScoreArray =
                scoreRequestInfoDto!!.friendScore?.split(",".toRegex())
                    ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            friendPattArray =
                scoreRequestInfoDto!!.friendPutt?.split(",".toRegex())
                    ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        }
        var friendHandicapList: Array<String>? = null
        if (StringUtil.isNotEmpty(roundDetailInfoDto.friendHandicap)) {
            friendHandicapList =
                scoreRequestInfoDto!!.friendHandicap!!.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* コースID */
        var courseIdList: Array<String>? = null
        if (scoreRequestInfoDto!!.courseId != null) {
            courseIdList = scoreRequestInfoDto!!.courseId!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* コースグリーンID */
        var courseGreeIdList: Array<String>? = null
        if (scoreRequestInfoDto!!.courseGreenId != null) {
            courseGreeIdList =
                scoreRequestInfoDto!!.courseGreenId!!.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* コースグリーン名 */
        var courseGreenNameList: Array<String>? = null
        if (scoreRequestInfoDto!!.courseGreenName != null) {
            courseGreenNameList = scoreRequestInfoDto!!.courseGreenName!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* グリーンFree */
        var courseGreenFreeList: Array<String>? = null
        if (scoreRequestInfoDto!!.courseGreenFreeId != null) {
            courseGreenFreeList = scoreRequestInfoDto!!.courseGreenFreeId!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* コーステーID */
        var courseTeeIdList: Array<String>? = null
        if (scoreRequestInfoDto!!.courseTeeId != null) {
            courseTeeIdList = scoreRequestInfoDto!!.courseTeeId!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* コーステー名 */
        var courseTeeNameList: Array<String>? = null
        if (scoreRequestInfoDto!!.courseTeeName != null) {
            courseTeeNameList =
                scoreRequestInfoDto!!.courseTeeName!!.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* テーFree */
        var courseTeeFreeList: Array<String>? = null
        if (scoreRequestInfoDto!!.courseTeeFreeId != null) {
            courseTeeFreeList =
                scoreRequestInfoDto!!.courseTeeFreeId!!.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
        }
        /* コースループ */
        // スコア記入形式リストの位置はコースをまたいで進める
        var scoreCardNo                     = 0
        // scoreCardNo keeps counting across courses, so course 1 hole 0 reads form 9; the form
        // cassette must hold at least nine forms per course.
        var courseLoopNum         = 0
        while (courseLoopNum < courseNameList.size) {
            val scoreRoundCourseData =
                NewRoundCourseDto().apply {
                    this.courseName = courseNameList[courseLoopNum]    // コース名設定
                    if (courseIdList != null) this.courseId = courseIdList[courseLoopNum]   // コースID
                    if (courseGreeIdList != null) this.courseGreenId = courseGreeIdList[courseLoopNum]   // コースグリーンID
                    if (courseGreenNameList != null) this.courseGreenName = courseGreenNameList[courseLoopNum]   // コースグリーン名
                    if (courseGreenFreeList != null) this.courseGreenFreeCd = courseGreenFreeList[courseLoopNum]   // グリーンFree
                    if (courseTeeIdList != null) this.courseTeeId = courseTeeIdList[courseLoopNum]   // コーステーID
                    if (courseTeeNameList != null) this.courseTeeName = courseTeeNameList[courseLoopNum]   // コーステー名
                    if (courseTeeFreeList != null) this.courseTeeFreeCd = courseTeeFreeList[courseLoopNum]   // テーFree
                }

            /* スコアカードループ */
            var scoreCardList:      Array<ScoreCardDto?>? = null
            var scoreRoundUserFriendArray:  Array<NewUserFriendDto?>? = null
            var packScoreCardList:  Array<Array<ScoreCardDto?>>? = null

            // スコアカードの初期化
            scoreCardList = arrayOfNulls<ScoreCardDto>(9)

            // フレンドが存在する場合のみフレンド格納用変数を設定
            if (friendCount > 0) {
                // 配列初期化
                scoreRoundUserFriendArray = arrayOfNulls<NewUserFriendDto>(friendCount)
                // Each friend gets nine cards for this course, filled hole by hole in the loop
                // below.
                packScoreCardList = Array(friendCount) { arrayOfNulls<ScoreCardDto>(9) }
            }
            var holeLoopNum = 0

            FirebaseCrashlytics.getInstance().log("ScoreFormListSize:" + scoreFormInfoList.size)
            // Start of this course's friend values. With the per-hole step below, friend f of hole
            // h reads friendCount * (9 * course + h) + f. Example: two friends, course 1, hole 3,
            // friend 1 gives 18 + 3 + 3 + 1 = 25.
            var friendScoreIdx = friendCount * 9 *
                                    courseLoopNum
            while (holeLoopNum < 9) {
                FirebaseCrashlytics.getInstance().log("Index:" + scoreCardNo)
                val scoreFormInfo   = scoreFormInfoList.get(scoreCardNo) as NewScoreFormDto?

                scoreCardNo         = scoreCardNo + 1

                val scoreRoundScoreCardData =
                    ScoreCardDto().apply {
                        if (holeArray != null) this.holeNo          = holeArray[holeLoopNum +
                                                                            courseLoopNum *
                                                                            9]
                        this.yardage        = yardageArray[holeLoopNum +
                                                            courseLoopNum *
                                                            9]
                        this.par            = parArray[holeLoopNum +
                                                        courseLoopNum *
                                                        9]
                        this.fairway        = fairwayKeepArray[holeLoopNum +
                                                                courseLoopNum *
                                                                9]
                        this.ob             = obArray[holeLoopNum +
                                                            courseLoopNum *
                                                            9]
                        this.bunker         = bankerArray[holeLoopNum +
                                                            courseLoopNum *
                                                            9]
                        this.penalty        = penaltyArray[holeLoopNum +
                                                            courseLoopNum *
                                                            9]
                        this.teeOffClub     = teeOffClubArray[holeLoopNum +
                                                                courseLoopNum *
                                                                9]
                    }
                // Shown holes copy score and putt, and a "-" score also sets the putt to "-".
                // Hidden holes copy raw values only when updating, and otherwise get empty
                // strings. With no form at this index, score and putt stay unset.
                if (scoreFormInfo != null) {
                    if ("1" == scoreFormInfo.show) {
                        if (StringUtil.equals("-", scoreArray[holeLoopNum +
                                courseLoopNum *
                                9])){
                            scoreRoundScoreCardData.score       = "-"
                        }else{
                            scoreRoundScoreCardData.score       = scoreArray[holeLoopNum +
                                    courseLoopNum *
                                    9]
                        }
                        if (StringUtil.equals("-", scoreArray[holeLoopNum +
                                courseLoopNum *
                                9])){
                            scoreRoundScoreCardData.putt        = "-"
                        }else{
                            scoreRoundScoreCardData.putt        = pattArray[holeLoopNum +
                                    courseLoopNum *
                                    9]
                        }
                    } else {
                        if (isUpdate) {
                            scoreRoundScoreCardData.score       = scoreArray[holeLoopNum +
                                                                                courseLoopNum *
                                                                                9]
                            scoreRoundScoreCardData.putt        = pattArray[holeLoopNum +
                                                                            courseLoopNum *
                                                                            9]
                        } else {
                            scoreRoundScoreCardData.score         = ""
                            scoreRoundScoreCardData.putt        = ""
                        }
                    }
                }
                // スコアカード情報の格納
                scoreCardList[holeLoopNum] = scoreRoundScoreCardData

                // Friend cards follow the same rules per friend and are collected per friend in
                // packScoreCardList.
                if (friendCount > 0) {
                    var friendLoopNum = 0
                    while (friendLoopNum < friendCount) {
                        val scoreFriendScoreCardData = ScoreCardDto()
                        if (scoreFormInfo != null) {
                            if ("1" == scoreFormInfo.show) {
                                if (StringUtil.equals("-", friendScoreArray!![holeLoopNum +
                                                                                        friendLoopNum +
                                                                                        friendScoreIdx])) {
                                    scoreFriendScoreCardData.score = "-"
                                    scoreFriendScoreCardData.putt  = "-"
                                }else{
                                    scoreFriendScoreCardData.score   = friendScoreArray[holeLoopNum +
                                            friendLoopNum +
                                            friendScoreIdx]
                                    scoreFriendScoreCardData.putt  = friendPattArray!![holeLoopNum +
                                            friendLoopNum +
                                            friendScoreIdx]
                                }

                            } else {
                                if (isUpdate) {
                                    scoreFriendScoreCardData.score   = friendScoreArray!![holeLoopNum +
                                                                                            friendLoopNum +
                                                                                            friendScoreIdx]
                                    scoreFriendScoreCardData.putt  = friendPattArray!![holeLoopNum +
                                                                                        friendLoopNum +
                                                                                        friendScoreIdx]
                                } else {
                                    scoreFriendScoreCardData.score   = ""
                                    scoreFriendScoreCardData.putt  = ""
                                }
                            }
                        }
                        packScoreCardList!![friendLoopNum][holeLoopNum] = scoreFriendScoreCardData

                        friendLoopNum++
                    }
                    // Moves the friend index on to the next hole; together with holeLoopNum rising
                    // by one, the step per hole totals friendCount.
                    friendScoreIdx =
                        friendScoreIdx + friendCount - 1
                }
                holeLoopNum++
            }


            /* フレンドが存在する場合のみ以下の処理を実施。 */
            if (friendCount > 0) {
                // Each friend gets an id, name and handicap when those arrays exist, plus the nine
                // cards collected above.
                var friendScoreNum = 0
                while (friendScoreNum < friendCount) {
                    val roundUserFriendData =
                        NewUserFriendDto().apply {
                            if (friendIdArray != null) this.userFriendId = friendIdArray[friendScoreNum]
                            if (friendNameArray != null) this.userFriendNameFree = friendNameArray[friendScoreNum]
                            if (friendHandicapList != null) this.userFriendHandicap = friendHandicapList[friendScoreNum]

                        }.apply {
                            this.scoreCardList = packScoreCardList!![friendScoreNum] // スコアカードDTO格納

                        }

                    scoreRoundUserFriendArray!![friendScoreNum] = roundUserFriendData

                    friendScoreNum++
                }
                scoreRoundCourseData.userFriendList = scoreRoundUserFriendArray
            }

            scoreRoundCourseData.scoreCardList = scoreCardList

            scoreRoundCourseArray[courseLoopNum] =
                scoreRoundCourseData
            courseLoopNum++
        }

        // The course loop filled every slot, so the cast to a non-null array holds.
        roundDetailInfoDto.roundCourseList = scoreRoundCourseArray as Array<NewRoundCourseDto> // コースDTO

        /* 内部ID */
        roundDetailInfoDto.id = "90000"

        // Clears the cassette before inserting this detail. The returned DTO's id is the fixed
        // internal value set above, not the round id.
        mRoundDetailCassetteDao!!.deleteAll()
        mRoundDetailCassetteDao!!.insert(roundDetailInfoDto)
        return roundDetailInfoDto
    }

    // スコアカードボタン
    private fun scoreCardButton() {
        // The detail is written before ScoreCardActivity starts, and the card screen's result
        // returns to cardResult.
        saveRoundDetailDto()
        val intent = Intent(this, ScoreCardActivity::class.java)
        val options = ActivityOptionsCompat.makeCustomAnimation(
            this, R.anim.push_up_in, R.anim.stay
        )
        resultCardLauncher.launch(intent, options)
    }

    // マイメニューへ
    private fun doScoreCancel() {

        // Discards the round: clears both cassettes and the saved page, hole, layout and button
        // keys, so a launch without extras finds nothing to resume. Then it returns to the caller:
        // inquiry callers get RESULT_OK with a back-inquiry marker, or TopActivity is restarted.
        // Other entries go to the score menu.
        mScoreFormCassetteDao!!.deleteAll()
        mScoreRequestCassetteDao!!.deleteAll()
        val prefs = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
        val editor = prefs.edit()
        editor
            .remove("PI78R3FW12")
            .remove("prefs_key_save_course_layout")
            .remove("PI78R3FW13")
            .remove("PI78R3FW14")
            .apply()

        // In inquiry mode an empty or unmatched caller only finishes, without a result or a new
        // screen.
        if (StringUtil.isNotEmpty(mActionEntry)
            && StringUtil.equals(mActionEntry, "ACTION_ENTRY_RESERVATIONS_INQUIRY")
        ) {
            if (StringUtil.isNotEmpty(mCallClassName)) {
                if (StringUtil.equals(mCallClassName, ScoreDetailActivity::class.java.name)) {
                    val intent = Intent(this, ScoreDetailActivity::class.java)
                        .putExtra(
                            "ACTION_ENTRY_RESULT",
                            "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                        )
                    setResult(Activity.RESULT_OK, intent)
                } else if (StringUtil.equals(
                        mCallClassName,
                        ScoreCrumbFriendActivity::class.java.name
                    )
                ) {
                    if (mFromSetting) {
                        val intent = Intent(this, TopActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra(
                                "BACK_SCORE_RESERVE_TO_SETTING",
                                "BACK_SCORE_RESERVE_TO_SETTING"
                            )
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, ScoreCrumbFriendActivity::class.java)
                            .putExtra(
                                "ACTION_ENTRY_RESULT",
                                "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                            )
                        setResult(Activity.RESULT_OK, intent)
                    }
                } else if (StringUtil.equals(
                        mCallClassName,
                        ScoreFreeActivity::class.java.name
                    )
                ) {
                    val intent = Intent(this, ScoreFreeActivity::class.java)
                        .putExtra(
                            "ACTION_ENTRY_RESULT",
                            "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                        )
                    setResult(Activity.RESULT_OK, intent)
                } else if (StringUtil.equals(
                        mCallClassName,
                        ScoreHistoryActivity::class.java.name
                    )
                ) {
                    if (mFromSetting) {
                        val intent = Intent(this, TopActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra(
                                "BACK_SCORE_RESERVE_TO_SETTING",
                                "BACK_SCORE_RESERVE_TO_SETTING"
                            )
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, ScoreHistoryActivity::class.java)
                            .putExtra(
                                "ACTION_ENTRY_RESULT",
                                "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                            )
                        setResult(Activity.RESULT_OK, intent)
                    }
                } else if (StringUtil.equals(mCallClassName, TopActivity::class.java.name)) {
                    val intent = Intent(this, TopActivity::class.java)
                        .putExtra(
                            "ACTION_ENTRY_RESULT",
                            "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                        )
                    setResult(Activity.RESULT_OK, intent)
                } else if (StringUtil.equals(
                        mCallClassName,
                        BookingConfirmationActivity::class.java.name
                    )
                ) {
                    val intent = Intent(this, TopActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra(
                            "BACK_SCORE_RESERVE_TO_SETTING",
                            "BACK_SCORE_RESERVE_TO_SETTING"
                        )
                    startActivity(intent)
                }
            }
        } else {
            val intent = Intent(this, TopActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("BACK_SCORE_MENU", "BACK_SCORE_MENU")
            startActivity(intent)
        }
        finish()
    }

    // スコアを保存
    private fun doScoreStore() {
        // Clears the saved page and layout keys before sending, so the next launch of a fresh
        // round starts at the first page. The cassettes are cleared only after the server accepts
        // the round.
        val settings = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
        val editor = settings.edit()
        editor
            .remove("PI78R3FW12")
            .remove("prefs_key_save_course_layout")
            .remove("PI78R3FW13")
            .remove("PI78R3FW14")
            .apply()

        doRegisterScore()
    }

    // スコアを一時保存
    private fun doScoreSuspend() {
        // Keeps the round for later: writes page, input type, putt flag, layout JSON and layout
        // button visibility, leaves both cassettes in place, then leaves the screen. A later
        // launch without a round extra resumes from these values.
        val flag = mCourseLayoutBtn.visibility == View.VISIBLE
        val prefs = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
        val editor = prefs.edit()
        editor
            .putInt("PI78R3FW12", mCurrentItem)
            .putBoolean("prefs_key_save_insert_type", isCalculator)
            .putBoolean("prefs_key_save_input_putt_friend", isInputPuttFriend)
            .putString(
                "prefs_key_save_course_layout",
                Gson().toJson(mCourseLayoutList)
            )
            .putBoolean("PI78R3FW14", flag)
        editor.apply()
        doScoreTop()
    }

    // ラウンドステータスの変更
    private fun doChangeRoundStatus() {
        // Saves page and layout before opening the change-round screen, so the reopened pager can
        // restore them.
        val prefs = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
        val editor = prefs.edit()
        editor
            .putInt("PI78R3FW12", mCurrentItem)
            .putString(
                "prefs_key_save_course_layout",
                Gson().toJson(mCourseLayoutList)
            )
        editor.apply()

        log(ACTION_TAG, "doChangeRoundStatus mCurrentItem >> " + mCurrentItem)
        // The extra flag is set only on the last (total) page. With 4 pages,
        // index 3 sets it and indexes 0 to 2 do not.
        if (mAdapter!!.count == mCurrentItem + 1) {
            val prefs1 = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
            val editor1 = prefs1.edit()
            editor1.putInt("PREFS_KEY_CHANGEROUND_SETTTOTAL", 1)
            editor1.apply()
        }
        doScoreCrumbRound()
    }

    /**
     * Leaves after a suspend, routing by entry mode and caller as doScoreCancel does, but without
     * the ScoreFreeActivity case.
     */
    private fun doScoreTop() {
        if (StringUtil.isNotEmpty(mActionEntry)
            && StringUtil.equals(mActionEntry, "ACTION_ENTRY_RESERVATIONS_INQUIRY")
        ) {

            if (StringUtil.isNotEmpty(mCallClassName)) {
                if (StringUtil.equals(mCallClassName, ScoreDetailActivity::class.java.name)) {
                    val intent = Intent(this, ScoreDetailActivity::class.java)
                        .putExtra(
                            "ACTION_ENTRY_RESULT",
                            "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                        )
                    setResult(Activity.RESULT_OK, intent)
                } else if (StringUtil.equals(
                        mCallClassName,
                        ScoreCrumbFriendActivity::class.java.name
                    )
                ) {
                    if (mFromSetting) {
                        val intent = Intent(this, TopActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra(
                                "BACK_SCORE_RESERVE_TO_SETTING",
                                "BACK_SCORE_RESERVE_TO_SETTING"
                            )
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, ScoreCrumbFriendActivity::class.java)
                            .putExtra(
                                "ACTION_ENTRY_RESULT",
                                "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                            )
                        setResult(Activity.RESULT_OK, intent)
                    }
                } else if (StringUtil.equals(
                        mCallClassName,
                        ScoreHistoryActivity::class.java.name
                    )
                ) {
                    if (mFromSetting) {
                        val intent = Intent(this, TopActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra(
                                "BACK_SCORE_RESERVE_TO_SETTING",
                                "BACK_SCORE_RESERVE_TO_SETTING"
                            )
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, ScoreHistoryActivity::class.java)
                            .putExtra(
                                "ACTION_ENTRY_RESULT",
                                "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                            )
                        setResult(Activity.RESULT_OK, intent)
                    }
                } else if (StringUtil.equals(mCallClassName, TopActivity::class.java.name)) {
                    val intent = Intent(this, TopActivity::class.java)
                        .putExtra(
                            "ACTION_ENTRY_RESULT",
                            "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                        )
                    setResult(Activity.RESULT_OK, intent)
                } else if (StringUtil.equals(
                        mCallClassName,
                        BookingConfirmationActivity::class.java.name
                    )
                ) {
                    val intent = Intent(this, TopActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra(
                            "BACK_SCORE_RESERVE_TO_SETTING",
                            "BACK_SCORE_RESERVE_TO_SETTING"
                        )
                    startActivity(intent)
                }
            }
        } else {
            val intent = Intent(this, TopActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("BACK_SCORE_MENU", "BACK_SCORE_MENU")
            startActivity(intent)
        }
        finish()
    }

    private fun doScoreCrumbRound() {
        // Only when a request is stored: saves the round detail and opens ScoreCrumbRoundActivity
        // in change-round mode, and the new round returns to freeRoundResult.
        val requestDtoList = mScoreRequestCassetteDao!!.findAll()
        if (requestDtoList != null && !requestDtoList.isEmpty()) {
            val roundDetailWs = saveRoundDetailDto()
            val reserveScoreDto = ReserveScoreDto()
            reserveScoreDto.reserveId = roundDetailWs.reserveId
            reserveScoreDto.reserveNo = null
            reserveScoreDto.clubId = roundDetailWs.clubId
            reserveScoreDto.clubName = roundDetailWs.clubName
            reserveScoreDto.price = null
            reserveScoreDto.scoreInsertType = roundDetailWs.scoreInsertType
            reserveScoreDto.scoreKbn = null
            reserveScoreDto.ymd = roundDetailWs.playDate
            reserveScoreDto.urlCd = roundDetailWs.urlCd
            // Uses mRoundId because saveRoundDetailDto replaced the detail's id with the internal
            // value.
            reserveScoreDto.roundId = mRoundId
            reserveScoreDto.weather = roundDetailWs.weather
            reserveScoreDto.wind = roundDetailWs.wind
            reserveScoreDto.memo = roundDetailWs.memo
            log(ACTION_TAG, "doScoreCrumbRound reserveScoreDto.roundId >> " + reserveScoreDto.roundId)
            val intent = Intent(this, ScoreCrumbRoundActivity::class.java)
            intent.putExtra(ReserveScoreDto::class.java.canonicalName, reserveScoreDto)
            intent.putExtra(NewRoundDetailDto::class.java.canonicalName, roundDetailWs)
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_SCORE_CHANGE_ROUND")
            intent.putExtra("input_putt_friend", isInputPuttFriend)
            resultFreeRoundLauncher.launch(intent)
        }
    }

    /**
     * Reached after a successful send: restarts TopActivity with a marker chosen by entry mode and
     * origin, then finishes.
     */
    private fun doScoreHistory() {
        if (StringUtil.isNotEmpty(mActionEntry)
            && StringUtil.equals(mActionEntry, "ACTION_ENTRY_RESERVATIONS_INQUIRY")
        ) {
            if (mFromSetting) {
                val intent = Intent(this, TopActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra(
                        "BACK_SCORE_RESERVE_TO_SETTING",
                        "BACK_SCORE_RESERVE_TO_SETTING"
                    )
                startActivity(intent)
            } else {
                val intent = Intent(this, TopActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("BACK_SCORE_RESERVE", "BACK_SCORE_RESERVE")
                startActivity(intent)
            }
        } else {
            val intent = Intent(this, TopActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("BACK_SCORE_MENU", "BACK_SCORE_MENU")
            startActivity(intent)
        }
        finish()
    }

    private fun startScorePager() {
        // doRequest is empty in this class, so only restoreTextLabel does anything here.
        restoreTextLabel()
        doRequest()
    }

    // スコアのメニュー
    private fun doMenu() {
        // Item positions 0 to 3 are handled in onDialogItemClick as cancel, store, suspend and
        // change round, under listener id 0.
        if (!mShowDialog) {
            val menuArray = ArrayList<String>()

            menuArray.add(0, getString(R.string.ScorePager_button1_Label))
            menuArray.add(1, getString(R.string.ScorePager_button2_Label))
            menuArray.add(2, getString(R.string.ScorePager_button3_Label))
            menuArray.add(3, getString(R.string.ScorePager_button4_Label))

            dialogFragment = AbstractDialogFragment.newInstance(this)
            dialogFragment!!.setTitle("メニュー")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(1)
                .setContents(menuArray)
                .setItemClickListener(
                    0, this
                )
                .setCanceledOnTouchOutside(true)
                .showDialog(supportFragmentManager)
            mShowDialog = false
        }
    }

    private fun setScorePager() {
        // Blocks touches and shows the making-score label while the first stored request is saved
        // into the form cassette; scoreSaveResponseCoroutines hides both and refreshes the pages.
        // A save still running is cancelled first.
        mProgressReadingLayout.visibility = View.VISIBLE
        mProgressReadingLayout.setOnTouchListener(this)
        mMakingScoreLabel.visibility = View.VISIBLE
        val requestDtoList = mScoreRequestCassetteDao!!
            .findAll()
        if (requestDtoList != null && requestDtoList.size > 0) {
            if (this::mScoreSaveJob.isInitialized) {
                mScoreSaveJob.cancel()
            }
            mScoreSaveCoroutines =
                ScoreSaveCoroutines(this, this.classLoader, isUpdate)
            val roundScoreDto = requestDtoList[0]
            mScoreSaveJob = lifecycleScope.launch {
                val result = mScoreSaveCoroutines.doInBackground(roundScoreDto)
                scoreSaveResponseCoroutines(result)
            }
        }
    }

    /** 入力中スコアのキャンセル確認ダイアログを表示 */
    private fun showCheckDialog() {
        // A positive answer reaches doScoreCancel through positiveButtonPush with listener id 0.
        if (!mShowDialog) {
            dialogFragment = AbstractDialogFragment.newInstance(this)
            dialogFragment!!.setTitle("確認")
                    .setTitleColor(R.color.golf_02_main_green)
                    .setDialogSelect(0)
                    .setContents("入力中のスコアを本当にキャンセルしますか？")
                    .setButtons(2)
                    .setPositiveButtonText("はい")
                    .setNegativeButtonText("いいえ")
                    .setButtonTextColor(R.color.golf_02_main_green)
                    .setClickListener(0, this)
                    .setCanceledOnTouchOutside(true)
                    .showDialog(getSupportFragmentManager())
            mShowDialog = false
        }
    }

    /**
     * スコア登録中タッチオフ.
     */
    private fun invalidProgressReading() {
        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)
    }

    /** 初回の吹き出しを表示 */
    private fun createFirstVisitLayout(v: View) {
        // Marks the bubble as shown before placing it, so later calls to firstVisitBubble skip it.
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = sp.edit()
        editor.putBoolean("is_first_visit_score_pager", true)
        editor.apply()

        // スコア入力項目のy座標を取得
        val vLoc = IntArray(2)
        val tLoc = IntArray(2)
        v.getLocationOnScreen(vLoc)
        findViewById<View>(R.id.tool_bar).getLocationOnScreen(tLoc)
        val vY = vLoc[1]
        val tY = tLoc[1]
        val len = (v.measuredWidth/2)

        // 吹き出しの高さ揃え
        mFirstVisitLayout.visibility = View.INVISIBLE
        val parentWidth = (mFirstVisitLayout.getParent() as View).getWidth()//親のwidthを取得
        // Measured at the parent's exact width with free height to learn its height before it is
        // shown; it stays INVISIBLE until placed.
        mFirstVisitLayout.measure(
            View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val lp = mFirstVisitLayout.layoutParams as RelativeLayout.LayoutParams
        // Puts the bubble's bottom at v's top, measured from the toolbar's screen Y.
        lp.topMargin = vY - tY - mFirstVisitLayout.measuredHeight
        mFirstVisitLayout.layoutParams = lp

        // 吹き出し矢印位置揃え
        val bubbleLp = mFirstVisitBubble.layoutParams as RelativeLayout.LayoutParams
        // Lines the arrow up with v's horizontal centre, less half the diagonal of a square as
        // wide as the arrow view.
        bubbleLp.rightMargin = len - (sqrt(2.0) * bubbleLp.width / 2).toInt()
        mFirstVisitBubble.layoutParams = bubbleLp

        mFirstVisitBubble.visibility = View.VISIBLE
        mFirstVisitLayout.visibility = View.VISIBLE
        mTransBackGround.visibility = View.VISIBLE
    }

    // 初回起動の吹き出し非表示
    private fun closeFirstVisit() {
        mFirstVisitBubble.visibility = View.GONE
        mFirstVisitLayout.visibility = View.GONE
        mTransBackGround.visibility = View.GONE
    }

    /**
     * スコア登録(ラウンド登録[ラウンド情報＋コア情報＋スコア情報])
     * */
    private fun roundRegisterResponse(result: RoundRegistResponseType?) {
        // The response can arrive after finish; in that case nothing is done.
        if (isFinishing)
            return
        // スコア登録中処理消す
        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)

        // Status 400 and above shows a dialog by code. OK clears both cassettes and goes to
        // history. AUTH_FAILED clears cookies and logs in again. INVALID_OPERATION resends as a
        // new registration. A null response shows dialog 101.
        if (result != null) {
            if(result.statusCode >= 400) {
                showDialogStatusCode(result.statusCode)
            } else if ("OK" == result.status) {
                //Adobe analytics（スコア送信完了）
                SiteCatalystWrapper.getInstance(application).trackSCORE11(UrlCdUtils.get(application), isCalculator)
                SiteCatalystWrapper.getInstance(application).trackLocation(UrlCdUtils.get(application))

                // スコアカセットテーブル全件削除
                mScoreFormCassetteDao!!.deleteAll()
                // スコアカセット登録用テーブル全件削除
                mScoreRequestCassetteDao!!.deleteAll()
                // ユーザーの成績を取得
                doScoreHistory()
            } else if ("AUTH_FAILED" == result.status) {
                setLoginFirstPageUrl(
                        "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                //アプリ側クッキークリア
                clearCookie()
                //再ログイン処理
                login()
            } else if ("INVALID_OPERATION" == result.status) {
                // 予約IDが無効
                if (mScoreRequestCassetteDao == null) {
                    // スコアカセット登録用DAO設定
                    mScoreRequestCassetteDao = ScoreRequestCassetteDao(this, classLoader)
                }
                // DBからデータ取得(スコアカセット登録用)
                val requestCassetteList = mScoreRequestCassetteDao!!.findAll()
                // Sets the insert type to "2" and drops the reserve id, saves the request back,
                // and runs doScoreStore, which fetches a new token and registers again.
                if (requestCassetteList != null && requestCassetteList.isNotEmpty()) {
                    val req: RoundScoreDataWsRequestDto = requestCassetteList[0]!!
                    // スコア登録区分に2設定(新規登録のみ)
                    req.scoreInsertType = "2"
                    req.reserveId = null

                    // スコアカセット登録用テーブル更新
                    mScoreRequestCassetteDao!!.insert(req, "1")
                    // スコア登録(新規登録のみ)
                    doScoreStore()
                }
            } else {
                showDialogStatusCode(result.statusCode)
            }
        } else {
            showDialogFragment(101)
        }
    }

    /**
     * スコア登録(ラウンド更新)
     * */
    private fun roundUpdateResponse(result: RoundUpdateResponseType?) {
        // Same handling as roundRegisterResponse, without the analytics events and without the
        // INVALID_OPERATION retry.
        if (isFinishing) return
        // スコア登録中処理消す
        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)

        if (result != null) {
            if(result.statusCode >= 400) {
                showDialogStatusCode(result.statusCode)
            } else if ("OK" == result.status) {
                // スコアカセットテーブル全件削除
                mScoreFormCassetteDao!!.deleteAll()
                // スコアカセット登録用テーブル全件削除
                mScoreRequestCassetteDao!!.deleteAll()
                // ユーザーの成績を取得
                doScoreHistory()
            } else if ("AUTH_FAILED" == result.status) {
                setLoginFirstPageUrl(
                        "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                //アプリ側クッキークリア
                clearCookie()
                //再ログイン処理
                login()
            } else {
                showDialogStatusCode(result.statusCode)
            }
        } else {
            showDialogFragment(101)
        }
    }

    /**
     * スコア登録(ワンタイムトークン取得)
     */
    private fun onetimeTokenRequestCoroutines(result: OnetimeTokenWsResponseDto?) {
        // On OK the overlay stays up while registerScore sends the round; every error path except
        // AUTH_FAILED removes it first.
        if (result != null) {
            if (result.statusCode >= 400) {
                invalidProgressReading()
                showDialogStatusCode(result.statusCode)
            } else if (result.status == "OK") {
                registerScore(result)
            } else if ("AUTH_FAILED" == result.status) {
                setLoginFirstPageUrl(
                    "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie() //アプリ側クッキークリア
                login()
            } else {
                invalidProgressReading()
                showDialogStatusCode(result.statusCode)
            }
        } else {
            invalidProgressReading()
            showDialogFragment(101)
        }
    }

    /**
     * スコア情報カセットにスコア情報更新
     */
    private fun scoreSaveResponseCoroutines(result: ScoreSaveResponseDto?) {
        // Runs after the request is saved into the form cassette: hides the overlay, reloads the
        // pager and hole list from the cassette, and restores the page with setCurrentItem.
        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)
        // スコア入力中ラベル消す
        mMakingScoreLabel.visibility = View.GONE

        log("TEST", "＜＜scoreSaveResponse")

        // データを場当たり的に更新
        if (mScoreFormCassetteDao != null) {
            mAdapter!!.initList(mScoreFormCassetteDao!!)
        }
        mAdapter!!.notifyDataSetChanged()

        coreFormList = mScoreFormCassetteDao!!.findAll() as ArrayList<NewScoreFormDto>
        mScoreHoleRecyclerAdapter = ScoreHoleRecyclerAdapter(applicationContext,coreFormList)
        mScoreHoleRecyclerAdapter.setOnItemClickListener(this)
        mHoleRecycler.adapter = mScoreHoleRecyclerAdapter

        // ページ遷移
        setCurrentItem()
    }

    private fun cardResult(result: ActivityResult) {
        // getInt returns 0 when the key is absent.
        if (result.resultCode == Activity.RESULT_OK && result.data != null && result.data!!.extras != null) {
            val index = result.data!!.extras!!.getInt("SCORECARD_RESULT_INDEX")
            // An index past the last page is ignored.
            if (mAdapter!!.count > index) {
                mViewPager.currentItem = index
                mCurrentItem = index
            }
        }
    }

    /**
     * Replaces the round with the one returned by the free-round or change-round screen. It
     * refreshes the layout list and flags, clears both cassettes and stores the new request. It
     * then rebuilds the pager and batting order, and saves the request into forms with the overlay
     * shown.
     */
    private fun freeRoundResult(result : ActivityResult) {
        if (result.resultCode == RESULT_OK
            && result.data != null) {

            // ③スコア保存リクエストDTO取得
            val roundScoreWsRequestDto =
                IntentCompat.getParcelableExtra(result.data!!, RoundScoreDataWsRequestDto::class.java.canonicalName, RoundScoreDataWsRequestDto::class.java)

            isInputPuttFriend = result.data!!.getBooleanExtra("input_putt_friend", false)

            mCourseLayoutList =
                IntentCompat.getParcelableArrayListExtra(
                    result.data!!,
                    "courseLayoutList",
                    CourseLayoutListDto::class.java,
                )
            val prefs = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
            val edit = prefs.edit()
            edit.remove("prefs_key_save_course_layout")
                .putString("prefs_key_save_course_layout", Gson().toJson(mCourseLayoutList))
            edit.apply()

            textOrBtnVisible = false
            if( !CollectionUtils.isEmpty(mCourseLayoutList)){
                for (courseLayoutListDto in mCourseLayoutList!!){
                    for (courseLayout in courseLayoutListDto.courseLayoutList!!){
                        if(courseLayout != null && StringUtil.isNotEmpty(courseLayout.imagePath)){
                            textOrBtnVisible = true
                        }
                    }
                }
            }

            if (roundScoreWsRequestDto != null){
                // 実行中の保存処理を止め、キャッシュを削除
                if (this::mScoreSaveJob.isInitialized) {
                    mScoreSaveJob.cancel()
                }
                mScoreFormCassetteDao!!.deleteAll()
                mScoreRequestCassetteDao!!.deleteAll()

                // A returned round is always an update in change-round mode, and the total-page
                // flag is read again as in onCreate.
                isUpdate = true

                mIsChangeRound = true

                if (this.getSharedPreferences("oJ6d169EO1", MODE_PRIVATE).getInt("PREFS_KEY_CHANGEROUND_SETTTOTAL", 0) != 0) {
                    mSetChangeRoundTotalHole = true
                }

                // ⑥スコア作成中フラグ設定
                mMakingScore = false

                // ⑦リクエストキャッシュ保存処理
                mScoreRequestCassetteDao!!.insert(roundScoreWsRequestDto, "1")

                // ⑧Pager作成
                mAdapter = ScorePlayerFragmentStatePagerAdapter(supportFragmentManager, mScoreFormCassetteDao!!)
                // A new adapter replaces the old pages, which were built from the cassette just
                // cleared.
                mViewPager.adapter = mAdapter
                mViewPager.addOnPageChangeListener(this)

                setAllBattingOrder(roundScoreWsRequestDto)

                // ⑨スコアページャー開始
                startScorePager()

                // ⑩ＤＴＯをスコア保存
                log("TEST", "＜＜scoreSaveRequest")
                mProgressReadingLayout.visibility = View.VISIBLE
                mProgressReadingLayout.setOnTouchListener(this)

                // スコア作成中ラベル
                mMakingScoreLabel.visibility = View.VISIBLE

                // WS実行
                mScoreSaveCoroutines = ScoreSaveCoroutines(this, this.classLoader, isUpdate)
                mScoreSaveJob = lifecycleScope.launch {
                    val result =
                        mScoreSaveCoroutines.doInBackground(roundScoreWsRequestDto)
                    scoreSaveResponseCoroutines(result)
                }
            }
        }
    }

    /** [ScoreHoleRecyclerAdapter.OnItemClickListener] */
    override fun onHoleClick(position: Int) {
        // -1 means no hole, and tapping the current hole does nothing.
        if (position == -1) return

        if (position == mCurrentItem) return

        // Changing the pager's item also fires onPageSelected; the calls below then run
        // initPosition and the UI update again for the tapped page.
        mViewPager.currentItem = position
        mCurrentItem = position

        val settingFragment: ScorePlayerFragmentListener =
            mAdapter!!.instantiateItem(mViewPager, mCurrentItem) as ScorePlayerFragment

        settingFragment.initPosition(true)
        updateUiForPosition(position, settingFragment)
    }

    override fun doRequest() {}

    /**
     * 連打抑止の解除. 結果を受けて戻った時にスコアカードボタンのタップを受け付け直す
     */
    private fun clickedOff() {
        // Re-attaches the scorecard listener removed in onClick.
        mScoreCardButton.setOnClickListener(this)
    }

    override fun newtoralButtonPush(clickListenerId: Int) {}
}
