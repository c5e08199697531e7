package jp.co.solnevan.jalangolf.fragment.top

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.QuestionnaireRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.dto.AccountDto
import jp.co.solnevan.jalangolf.dto.ClubDto
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.NewPlanCheckDto
import jp.co.solnevan.jalangolf.dto.QuestionnaireDto
import jp.co.solnevan.jalangolf.task.ClipTaskCoroutines
import jp.co.solnevan.jalangolf.ws.dto.request.LogoutWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.DirectoryClubRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.LogoutRequestTask
import jp.co.solnevan.jalangolf.ws.task.NewPlanCheckRequestTask
import jp.co.solnevan.jalangolf.ws.task.RatingPastReserveRequestTask
import kotlinx.coroutines.Job

/**
 * Settings screen fragment. It handles view clicks and touches, logout and past-reservation rating
 * responses, and item clicks from the rating and questionnaire lists. It can only be hosted by
 * TopActivity, because onAttach casts the activity to that type.
 */
class SettingFragment : Fragment(),
    View.OnClickListener, View.OnTouchListener,
    LogoutRequestTask.LogoutWsResponse<LogoutWsResponseDto>,
    RatingPastReserveRequestTask.RatingPastReserveWsResponse<RatingPastReserveResponseType>,
    RatingPastReserveRecyclerAdapter.OnItemClickListener,
    QuestionnaireRecyclerAdapter.OnItemClickListener {

    /**
     * フラグメント初期化時に設定されるリスナー
     */
    interface SettingFragmentListener {
        /**
         * The host activity implements these callbacks. onAttach keeps the listener only when the
         * activity implements this interface, so every call must allow for a null listener.
         */
        fun doLogin()
        fun doClearCookie()
        fun doShowDialogFragment(id: Int)
        fun doShowDialogStatusCode(statusCode: Int)
        fun doCouponCount()
        fun questionnaireErrorCheck(): Boolean
    }

    /**
     * コンテキスト (必須)
     */
    private lateinit var context: Context

    /**
     * リスナー
     */
    private var listener: SettingFragmentListener? = null

    /**
     *  TopActivityクラス (必須)
     */
    private lateinit var mTopActivity: TopActivity

    /**
     *  ランチャー
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * This is the questionnaire counterpart of resultLauncher. Both are lateinit, so launching
     * either one before onAttach throws UninitializedPropertyAccessException.
     */
    private lateinit var resultQuestionLauncher: ActivityResultLauncher<Intent>

    /**
     * viewデータ
     */
    private lateinit var view: View

    /**
     * ログアウトパラメータ
     */
    private var mLogoutWsRequestDto: LogoutWsRequestDto? = null

    /**
     * ログアウトリクエストタスク
     */
    private var mLogoutRequestTask: LogoutRequestTask? = null

    /**
     * スナックバー表示レイアウト
     */
    private lateinit var snackBarLayout: View

    /**
     * 投票件数
     */
    private var newVoteCount: String? = null

    /**
     * 利用可能クーポン数
     */
    private var usableCouponCount: String? = null

    /**
     * クリップリクエストタスク
     */
    private var mClipTask: ClipTaskCoroutines? = null

    /**
     * 地元組織情報取得(非同期処理)
     */
    private var mDirectoryClubRequestTask: DirectoryClubRequestTaskCoroutines? = null

    /**
     * クラブ検索(戻り値)
     */
    private var mClubSearchDto: ClubSearchDto? = null

    /**
     * 新着プランチェックリクエストタスク
     */
    private var mNewPlanCheckRequestTask: NewPlanCheckRequestTask? = null

    /**
     * 評価対象の過去予約取得タスク
     */
    private var mRatingPastReserveTask: RatingPastReserveRequestTask? = null

    /**
     * アンケート情報
     */
    private var mQuestionnaireDto: QuestionnaireDto? = null

    /**
     * 退会情報
     */
    private var mRevocationDto: AccountDto? = null

    /**
     * 画面部品
     */
    private lateinit var mAnswerCompleteBtn: TextView
    private lateinit var mAnswerSendLayout: FrameLayout
    private lateinit var mCloseBtn: ImageView
    private lateinit var mProgressReadingLayout: View
    private lateinit var mQuestionRecyclerView: RecyclerView
    private lateinit var mQuestionnaireBottomSheetDialog: BottomSheetDialog
    private lateinit var mQuestionnaireBtn: RelativeLayout
    private lateinit var mQuestionnaireCloseBtn: ImageView
    private lateinit var mQuestionnaireLayout: LinearLayout
    private lateinit var mQuestionnaireRecyclerAdapter: QuestionnaireRecyclerAdapter
    private lateinit var mQuestionnaireTitle: TextView
    private lateinit var mRatingNoWriteBottomSheetDialog: BottomSheetDialog
    private lateinit var mRatingPastReserveRecyclerAdapter: RatingPastReserveRecyclerAdapter
    private lateinit var mRatingWriteBottomSheetDialog: BottomSheetDialog
    private lateinit var mSearchPlanBtn: RelativeLayout
    private lateinit var mTextAllPlayMemberView: LinearLayout
    private lateinit var mTextApplication: TextView
    private lateinit var mTextBookingConfirmation: TextView
    private lateinit var mTextBookmark: LinearLayout
    private lateinit var mTextBookmarkNewPlanLabel: TextView
    private lateinit var mTextBrowsingHistory: TextView
    private lateinit var mTextChangeWebMember: RelativeLayout
    private lateinit var mTextConfirmPoint: RelativeLayout
    private lateinit var mTextConsiderList: TextView
    private lateinit var mTextCoupon: LinearLayout
    private lateinit var mTextCouponCount: TextView
    private lateinit var mTextDebug: RelativeLayout
    private lateinit var mTextIconDescription: TextView
    private lateinit var mTextInquiry: RelativeLayout
    private lateinit var mTextLicense: TextView
    private lateinit var mTextLogin: RelativeLayout
    private lateinit var mTextLoginSection: TextView
    private lateinit var mTextLogout: RelativeLayout
    private lateinit var mTextLogoutSection: TextView
    private lateinit var mTextMypage: RelativeLayout
    private lateinit var mTextNewPlanList: TextView
    private lateinit var mTextNewPlanSetting: TextView
    private lateinit var mTextNewVoteCount: TextView
    private lateinit var mTextPointDescription: RelativeLayout
    private lateinit var mTextPonta: RelativeLayout
    private lateinit var mTextPrivacy: RelativeLayout
    private lateinit var mTextQuestionnaire: RelativeLayout
    private lateinit var mTextQuestionnaireStatus: TextView
    private lateinit var mTextRatingHistory: RelativeLayout
    private lateinit var mTextRecruitD: RelativeLayout
    private lateinit var mTextReview: RelativeLayout
    private lateinit var mTextRule: RelativeLayout
    private lateinit var mTextSetPoint: RelativeLayout
    private lateinit var mTextTerms: RelativeLayout
    private lateinit var mTextTop: RelativeLayout
    private lateinit var mTextWithdrawalRecruit: TextView
    private lateinit var mTodayScoreRegisterLayout: View
    private lateinit var pastReserveRecycler: RecyclerView

    /**
     * 評価関連の状態
     */
    private var noWriteRatingSheetCheck = false
    /**
     * ratingLogin, noWriteRatingSheetCheck and writeRatingSheetCheck all start false each time a
     * new instance is created. They are not restored from savedInstanceState.
     */
    private var ratingLogin = false
    private var writeRatingSheetCheck = false

    /**
     * 過去予約取得ページ
     */
    private val mPastReservePage = 1

    /**
     * クラブ一覧
     */
    private var mClubDtoList: MutableList<ClubDto> = ArrayList()

    /**
     * 新着プランチェック一覧
     */
    private var mNewPlanCheckDtoList: MutableList<NewPlanCheckDto> = ArrayList()

    /**
     * アンケート回答
     */
    private val answers = HashMap<String, String>()

    /**
     * 必須設問一覧
     */
    private var mRequiredQuestionList: MutableList<String> = ArrayList()

    /**
     * 自由記述回答一覧
     */
    private var mFreeTextAnswerList: MutableList<String> = ArrayList()

    companion object {
        /**
         * 新着プランのみ表示(文字列)
         */
        private const val VIEW_NEW_ARRIVALS_PLAN = "true"

        /**
         * このFragmentのインスタンスを返します.
         *
         * @return Fragment
         */
        @JvmStatic
        fun newInstance(): SettingFragment {
            // This takes no arguments, so the fragment can be recreated through its no-argument
            // constructor. Any state it needs must therefore come from the activity or from
            // requests, not from constructor parameters.
            return SettingFragment()
        }
    }

    /**
     * クリップ処理(非同期)
     */
    private var mClipJob: Job? = null

    /**
     * 地元組織情報取得(非同期)
     */
    private var mDirectoryClubRequestJob: Job? = null

    /**
     * 新着プランチェック(非同期処理)
     */
    private var mNewPlanCheckRequestJob: Job? = null

    /**
     * アタッチ時
     */
    override fun onAttach(context: Context) {
        // The base class must run first, so that the activity reference is set before it is cast
        // below.
        super.onAttach(context)
        // 初期化処理
        this.context = context
        // This throws ClassCastException if the host is any other activity. The listener below is
        // optional, but this cast is not.
        mTopActivity = activity as TopActivity
        if (activity is SettingFragmentListener) {
            listener = activity as SettingFragmentListener
        }

        // Activity result launchers must be registered before the fragment reaches STARTED.
        // Registering them here, rather than when a button is pressed, avoids the
        // IllegalStateException a later registration throws. This launcher ignores whatever result
        // comes back.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { }
        // Only results from this launcher are passed on, to questionResult. Screens whose outcome
        // matters must be started through this launcher, not resultLauncher.
        resultQuestionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result -> questionResult(result) }
    }

    /**
     * View作成
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would give the view a parent twice.
        view = inflater.inflate(R.layout.fragment_setting, container, false)
        // The inflated layout is also kept in a lateinit field. Reading it before onCreateView has
        // run throws UninitializedPropertyAccessException.
        return view
    }

    /**
     * 初期化処理
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // init() runs after the view exists, so view lookups inside it can find the inflated
        // layout.
        super.onViewCreated(view, savedInstanceState)
        // 初期化処理
        init()
    }

}
