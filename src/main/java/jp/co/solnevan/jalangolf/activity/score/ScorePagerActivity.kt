package jp.co.solnevan.jalangolf.activity.score

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ScorePlayerFragmentStatePagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.RoundDetailCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto
import jp.co.solnevan.jalangolf.dto.HolePlayerNumberDto
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import jp.co.solnevan.jalangolf.listener.ScorePlayerFragmentListener
import jp.co.solnevan.jalangolf.ws.dto.request.RoundRegistWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundUpdateWsRequestDto
import jp.co.solnevan.jalangolf.ws.task.coroutines.OneTimeTokenRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundRegisterRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundUpdateRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.ScoreSaveCoroutines
import kotlinx.coroutines.Job

/**
 * ScorePagerActivity.kt
 * スコアを入力する画面
 *
 */
class ScorePagerActivity : AbstractAuthActivity(), View.OnClickListener, View.OnTouchListener,
    ViewPager.OnPageChangeListener, ScorePagerActivityListener,
    DialogItemClickListenerInterface, DialogClickListenerInterface,
    ScoreHoleRecyclerAdapter.OnItemClickListener {

    /** フルスコア化状態 */
    private var mMakingScore = false

    /** 現在のビューページャーFragmentのposition */
    private var mCurrentItem = 0

    /** 入力ホールNo */
    private var mHoleNo = 0

    /** 呼び出し元クラス名 */
    private var mCallClassName: String? = null

    /** 同一ラウンド内で再入力かどうか */
    private var isUpdate: Boolean = false

    /** タイトルにコース名を表示するかフラグ */
    private var courseLayoutVisible: Boolean = false
    /** レイアウトがある場合表示するかフラグ */
    private var courseLayoutCheck: Boolean = false
    /** テキストかボタンが表示されているかフラグ */
    private var textOrBtnVisible: Boolean = false

    /** コース名表示用のツールバー */
    private var mToolBarSubText: TextView? = null

    /** メニュー */
    private var mMenuButton: RelativeLayout? = null

    /** コースレイアウト詳細ボタン */
    private var mCourseLayoutBtn: RelativeLayout? = null

    /** カードを一覧で見るボタン */
    private var mScoreCardButton: RelativeLayout? = null

    /** PagerFragmentの切替 */
    private var mViewPager: ViewPager? = null

    /** 背景をくすませるためのView */
    private var mTransBackGround: View? = null

    /** プレイヤー１のバブル */
    private var mBubbleAbove: View? = null

    /** プレイヤー２〜４のバブル */
    private var mBubbleBelow: View? = null

    /** フルスコア化ラベル */
    private var mMakingScoreLabel: View? = null

    /** 初回訪問バブル */
    private var mFirstVisitBubble: View? = null

    /** 初回訪問レイアウト */
    private var mFirstVisitLayout: View? = null

    /** 読み込み中の半透明Layout */
    private var mProgressReadingLayout: View? = null

    /** コースレイアウトの境界線 */
    private var mCourseLayoutBorder: LinearLayout? = null

    /** 電卓の画像Array */
    private val mCalculatorArray = arrayOfNulls<View>(10)
    /**
     * The calculator views are declared out of numeric order, with 16 first, so their order here
     * does not match CALCULATOR_VALUE.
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
    private var mCalculatorOver10: View? = null
    private var mHoleRecycler: RecyclerView? = null
    private var mScoreHoleRecyclerAdapter: ScoreHoleRecyclerAdapter? = null
    private var mLayoutManager: LinearLayoutManager? = null

    /**
     * Starts at 0, the same as mCurrentItem, and has its own saved-state key, so both survive a
     * restart together.
     */
    private var mOldPosition = 0

    companion object {
        const val TAG = "ScorePagerActivity"

        /**
         * The nine-hole section codes are strings, not integers, so they must be compared as text,
         * for example "1" rather than 1.
         */
        private const val FRONT9 = "0"
        private const val BACK9 = "1"
        private const val EXTRA9 = "2"
        private const val EMPTY_MARK = "-"
        private const val SPLIT_MARK = ","
        /**
         * Player 1 is given the value 0.
         */
        private const val PLAYER1 = 0
        private const val DELETE_CONFIRM_SCORE_SUSPEND = 0

        /** 一時保存用 キー*/
        private const val SAVE_ROUND_SCORE_DTO = "RoundScoreDto"
        /**
         * These keys must be the same when state is written and when it is read back, and must
         * differ from one another, or one saved value would overwrite another.
         */
        private const val SAVE_MAKE_SCORE = "MakingScore"
        private const val SAVE_CURRENT_ITEM = "CurrentItem"
        private const val SAVE_OLD_POSITION = "OldPosition"
        private const val SAVE_IS_UPDATE = "isUpdate"

        /** インテントのキー */
        private const val KEY_COURSE_LAYOUT_LIST = "courseLayoutList"
        /**
         * Intent extras are matched by these exact strings, so whatever starts this screen has to
         * use the same text for each key.
         */
        private const val KEY_CURRENT_POSITION = "currentPosition"
        private const val KEY_CALLING_CLASS_NAME = "callingClassName"
        private const val KEY_VISIBLE_HOLE_NO = "visibleHoleNo"

        /**
         * Ten entries from 10 to 19 in ascending order, the same length as mCalculatorArray, so an
         * index valid for one stays in range for the other.
         */
        private val CALCULATOR_VALUE = intArrayOf(10, 11, 12, 13, 14, 15, 16, 17, 18, 19)
    }

    /** DAO */
    private var mRoundDetailCassetteDao: RoundDetailCassetteDao? = null
    private var mScoreFormCassetteDao: ScoreFormCassetteDao? = null
    private var mScoreRequestCassetteDao: ScoreRequestCassetteDao? = null

    private var mScorePlayerFragmentListener: ScorePlayerFragmentListener? = null
    private var mAdapter: ScorePlayerFragmentStatePagerAdapter? = null
    private var resultCardLauncher: ActivityResultLauncher<Intent>? = null
    private var resultFreeRoundLauncher: ActivityResultLauncher<Intent>? = null

    //pageState 0:スクロール中でない、1: 現在のページが移動中、2: 隣のページが中央にきた
    private var mPageScrollState = 0
    private var mIsChangeRound = false
    private var mSetChangeRoundTotalHole = false

    /** 入力されたフレンド */
    private var isInputPuttFriend = false

    /**
     * Starts as true and is expected to be cleared after the first pass, so anything guarded by it
     * runs only once per instance.
     */
    private var isFirst = true
    private var mCourseLayoutList: ArrayList<CourseLayoutListDto>? = null

    /** 一時退避用 */
    private var mScoreMap: Map<HolePlayerNumberDto, Int>? = null
    /**
     * Both maps are keyed by HolePlayerNumberDto, so a lookup only finds an entry when that type
     * treats two keys for the same hole and player as equal.
     */
    private var mBattingOrderMap: Map<HolePlayerNumberDto, Int>? = null
    private var coreFormList: ArrayList<NewScoreFormDto>? = null

    /** 通信系 */
    private var mOnetimeTokenRequestCoroutines // ワンタイムトークン取得用コルーチン
            : OneTimeTokenRequestCoroutines? = null
    private var mRoundRegisterRequestCoroutines // ラウンド登録API用コルーチン
            : RoundRegisterRequestCoroutines? = null
    private var mRoundUpdateRequestCoroutines: RoundUpdateRequestCoroutines? =
        null // ラウンド情報更新API用コルーチン
    private var mScoreSaveCoroutines: ScoreSaveCoroutines? = null // スコア保存API用コルーチン
    private var mOnetimeTokenRequestJob // ワンタイムトークン取得API用通信キャンセル
            : Job? = null
    private var mRoundRegisterRequestJob // ラウンド登録API用通信キャンセル
            : Job? = null
    private var mRoundUpdateRequestJob // ラウンド情報更新API用通信キャンセル
            : Job? = null
    private var mScoreSaveJob // スコア保存API用通信キャンセル
            : Job? = null

    /** ラウンド登録リクエスト */
    private var mRoundRegisterWsRequestDto: RoundRegistWsRequestDto? = null

    /** ラウンド更新リクエスト */
    private var mRoundUpdateWsRequestDto: RoundUpdateWsRequestDto? = null


    private var mRoundScoreDataWsRequestDto: RoundScoreDataWsRequestDto? =
        null
    private var isCalculator = false

    /** ダイアログフラグメントのインスタンス */
    private var dialogFragment: AbstractDialogFragment? = null

    private var mTeeOffClub: String? = null
    private var mRoundId: String? = null
    private var mFromSetting = false

}
