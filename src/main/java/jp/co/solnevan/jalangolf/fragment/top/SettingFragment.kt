/*
 * Runs the settings tab of the top screen. A single click handler maps the menu rows either to
 * in-app screens or to web pages opened by ACTION_VIEW, and the login/logout rows and the coupon
 * and vote badges follow the host's login status and the counts from the arguments. Logout sends a
 * request, and its response asks the host to clear cookies and then resets local login state. Each
 * onResume starts a chain: a bookmark lookup, then a club directory request, then a new-plan check
 * that toggles the bookmark label. The review row fetches recent reservations into one of two
 * bottom sheets, and a questionnaire sheet from remote config collects answers through adapter
 * callbacks, screens free text for contact details and writes to Firestore.
 */
package jp.co.solnevan.jalangolf.fragment.top

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calvizo.core.exception.R2SystemException
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.CipherUtil
import calvizo.core.util.StringUtil
import com.adobe.marketing.mobile.MobileCore
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.text.MessageFormat
import jp.co.solnevan.jalangolf.JalanGolfApplication
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.booking.BookingConfirmationActivity
import jp.co.solnevan.jalangolf.activity.bookmark.BookmarkActivity
import jp.co.solnevan.jalangolf.activity.browsehistory.BrowseHistoryActivity
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListActivity
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderPlanListActivity
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity
import jp.co.solnevan.jalangolf.activity.debug.DebugActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.description.AppDescriptionActivity
import jp.co.solnevan.jalangolf.activity.description.IconDescriptionActivity
import jp.co.solnevan.jalangolf.activity.friend.FriendListActivity
import jp.co.solnevan.jalangolf.activity.license.LicenseActivity
import jp.co.solnevan.jalangolf.activity.plan.NewPlanListActivity
import jp.co.solnevan.jalangolf.activity.questionnaire.QuestionnaireActivity
import jp.co.solnevan.jalangolf.activity.rating.RatingHistoryActivity
import jp.co.solnevan.jalangolf.activity.setting.PlanPushSettingActivity
import jp.co.solnevan.jalangolf.activity.setting.SettingActivity
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity
import jp.co.solnevan.jalangolf.adapter.QuestionnaireRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.AccountDto
import jp.co.solnevan.jalangolf.dto.ClubDto
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.NewPlanCheckDto
import jp.co.solnevan.jalangolf.dto.PastReserveDto
import jp.co.solnevan.jalangolf.dto.QuestionnaireDto
import jp.co.solnevan.jalangolf.task.ClipTaskCoroutines
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil
import jp.co.solnevan.jalangolf.util.LogoutUtils
import jp.co.solnevan.jalangolf.util.SnackBarUtils
import jp.co.solnevan.jalangolf.ws.dto.request.DirectoryClubWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.LogoutWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RatingPastReserveWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.NewPlanCheckRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.DirectoryClubWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanCheckResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.DirectoryClubRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.LogoutRequestTask
import jp.co.solnevan.jalangolf.ws.task.NewPlanCheckRequestTask
import jp.co.solnevan.jalangolf.ws.task.RatingPastReserveRequestTask
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Settings screen fragment. It handles view clicks and touches, logout and past-reservation rating
 * responses, and item clicks from the rating and questionnaire lists. It can only be hosted by
 * TopActivity, because onAttach casts the activity to that type.
 *
 * 設定画面
 *
 * 設定タブ(画面)
 *
 * One onClick dispatches taps for all the menu rows and the questionnaire controls. The fragment
 * also receives callbacks from the logout and past-reserve rating tasks and from both recycler
 * adapters.
 *
 * 設定タブ
 *
 * Acts as the click listener for every row view below, and as the callback for the logout and
 * rating past reserve requests and for both adapters' item clicks.
 *
 * Besides handling taps, this fragment receives the logout and past-reservation rating responses
 * and the item clicks of the rating and questionnaire lists.
 *
 * Receives the logout and past-reservation task results and item clicks from both adapters, so
 * those callbacks run on this fragment.
 */
class SettingFragment : Fragment(), View.OnClickListener, View.OnTouchListener,
    LogoutRequestTask.LogoutWsResponse<LogoutWsResponseDto?>,
    RatingPastReserveRequestTask.RatingPastReserveWsResponse<RatingPastReserveResponseType?>,
    RatingPastReserveRecyclerAdapter.OnItemClickListener, QuestionnaireRecyclerAdapter.OnItemClickListener {

    /**
     * フラグメント初期化時に設定されるリスナー
     */
    interface SettingFragmentListener {
        /**
         * The host activity implements these callbacks. onAttach keeps the listener only when the
         * activity implements this interface, which TopActivity, the only possible host, does.
         */
        fun doLogin()
        /**
         * Called only from logoutWsResponse, after a response whose status is OK or AUTH_FAILED
         * and before LogoutUtils clears the local session.
         */
        fun doClearCookie()
        /**
         * Receives DIALOG_ID_WS_ERROR when the logout response is null and DIALOG_ID_NETWORK_ERROR
         * when logout is tapped with no network connection.
         */
        fun doShowDialogFragment(id: Int)
        /**
         * Receives the status code of a logout response that is 400 or more, or that has any
         * status other than OK and AUTH_FAILED. It also receives new-plan-check codes of 400 or
         * more.
         */
        fun doShowDialogStatusCode(statusCode: Int)
        /**
         * Called after every non-null logout response, and right after doLogin when the login row
         * is tapped.
         */
        fun doCouponCount()
        /**
         * A true return makes answerSend stop before it screens any answer or uploads anything.
         * What is checked is decided by the host.
         */
        fun questionnaireErrorCheck(): Boolean
    }

    /** Context  */
    /**
     * コンテキスト (必須)
     *
     * Context
     */
    private lateinit var context: Context

    // リスナ
    // Private
    /**
     * リスナー
     *
     * リスナ
     */
    private lateinit var listener: SettingFragmentListener

    // 親のTopActivity
    /**
     *  TopActivityクラス (必須)
     *
     * The host activity. It supplies views that sit outside this fragment's layout.
     *
     * Must be assigned before onResume, which reads it for tracking.
     *
     * メイン画面
     */
    private lateinit var mTopActivity: TopActivity

    // ActivityResultLauncherを定義
    /**
     *  ランチャー
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * This is the questionnaire counterpart of resultLauncher. Both are lateinit, so launching
     * either one before onAttach throws UninitializedPropertyAccessException.
     *
     * Used only by the questionnaire screen, so its result is handled apart from all other
     * screens, which share resultLauncher. Both launchers must be registered before any launch.
     */
    private lateinit var resultQuestionLauncher: ActivityResultLauncher<Intent>

    /**
     * viewデータ
     *
     * The root of this fragment's layout. Every lookup in init except one goes through it.
     *
     * view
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

    /** 新着投票数 */
    // 新着件数
    //投票数
    /**
     * 投票件数
     */
    private var newVoteCount : String? = "0"

    /** 利用可能クーポン数 */
    // クーポン枚数
    /**
     * 利用可能クーポン数
     */
    private var usableCouponCount : String? = "0"

    // 汎用
    /**
     * クリップリクエストタスク
     */
    private lateinit var mClipTask: ClipTaskCoroutines

    /**
     * 地元組織情報取得(非同期処理)
     */
    private lateinit var mDirectoryClubRequestTask: DirectoryClubRequestTaskCoroutines

    /**
     * クラブ検索(戻り値)
     *
     * Filled only from the arguments. Stays null when there are no arguments or no matching entry.
     */
    private var mClubSearchDto: ClubSearchDto? = null

    /**
     * 新着プランチェックリクエストタスク
     */
    private lateinit var mNewPlanCheckRequestTask: NewPlanCheckRequestTask

    /**
     * 評価対象の過去予約取得タスク
     */
    private var mRatingPastReserveTask: RatingPastReserveRequestTask? = null

    /**
     * アンケート情報
     */
    private lateinit var mQuestionnaireDto: QuestionnaireDto

    /**
     * 退会情報
     *
     * Filled the same way as mClubSearchDto, under AccountDto's canonical name.
     */
    // ユーザー情報
    private var mRevocationDto: AccountDto? = null

    /**
     * 画面部品
     */
    private lateinit var mAnswerCompleteBtn: TextView
    /**
     * Starts hidden each time a questionnaire sheet is built. It becomes visible only in the
     * Firestore success listener.
     */
    private lateinit var mAnswerSendLayout: FrameLayout
    /**
     * Reassigned every time a questionnaire sheet is built. onClick therefore matches only the
     * close button of the latest sheet, and that branch is the one that re-enables the row
     * listeners.
     */
    private lateinit var mCloseBtn: ImageView
    /** ローディング中 */
    // プログレスダイアログ（クリック抑制用のオーバーレイ）
    private lateinit var mProgressReadingLayout: View
    /**
     * Holds the question list of the current sheet. It is hidden after a successful upload so that
     * the completion view takes its place.
     */
    private lateinit var mQuestionRecyclerView: RecyclerView
    //アンケート回答用BottomSheetDialog
    private lateinit var mQuestionnaireBottomSheetDialog: BottomSheetDialog
    /**
     * Card button. A tap starts doQuestionnaire, which builds and shows the answer sheet.
     */
    private lateinit var mQuestionnaireBtn: RelativeLayout
    /**
     * Card close button. A tap hides the card and stores a flag for that questionnaire version, so
     * init hides the card again on later creations.
     */
    private lateinit var mQuestionnaireCloseBtn: ImageView
    /** ラウンド後調査 */
    // アンケートLayout
    private lateinit var mQuestionnaireLayout: LinearLayout
    /**
     * Recreated with every sheet, always over the same answers map. That map is never cleared, so
     * answers given earlier in this fragment instance carry into a reopened sheet.
     */
    private lateinit var mQuestionnaireRecyclerAdapter: QuestionnaireRecyclerAdapter
    private lateinit var mQuestionnaireTitle: TextView
    /**
     * Sheet shown when the past-reservation response has no list. The next response that has a
     * list dismisses it before the other sheet is shown.
     */
    private var mRatingNoWriteBottomSheetDialog: BottomSheetDialog? = null
    // 利用履歴リストのアダプター
    private var mRatingPastReserveRecyclerAdapter: RatingPastReserveRecyclerAdapter? = null
    /* レート履歴BottomSheet用Dialog */
    private var mRatingWriteBottomSheetDialog: BottomSheetDialog? = null
    //プランを探すボタン(ない場合)
    private var mSearchPlanBtn: RelativeLayout? = null
    /**
     * 会員ビュー
     */
    private lateinit var mTextAllPlayMemberView: LinearLayout
    /** アプリケーション */
    private lateinit var mTextApplication: TextView
    /** 予約照会 */
    private lateinit var mTextBookingConfirmation: TextView
    /** ブックマーク */
    private lateinit var mTextBookmark: LinearLayout
    /** ブックマークの新着プランラベル */
    // 新着ラベルレイアウト
    private lateinit var mTextBookmarkNewPlanLabel: TextView
    /** 閲覧履歴 */
    private lateinit var mTextBrowsingHistory: TextView
    /** Web会員変更 */
    private lateinit var mTextChangeWebMember: RelativeLayout
    /** ポイントを確認する */
    private lateinit var mTextConfirmPoint: RelativeLayout
    /** 検討リスト　*/
    private lateinit var mTextConsiderList: TextView
    /** クーポン */
    private lateinit var mTextCoupon: LinearLayout
    /**
     * Coupon badge. It is visible only while logged in and when the count is neither null nor "0".
     */
    private lateinit var mTextCouponCount: TextView
    /** デバッグ */
    private lateinit var mTextDebug: RelativeLayout
    /** アイコン説明 */
    /**
     * ガイドビュー
     */
    private lateinit var mTextIconDescription: TextView
    /** お問い合わせ */
    private lateinit var mTextInquiry: RelativeLayout
    /** ライセンス */
    private lateinit var mTextLicense: TextView
    /** ログイン */
    private lateinit var mTextLogin: RelativeLayout
    /** ログインセクション */
    /**
     * ログインビュー
     */
    private lateinit var mTextLoginSection: TextView
    /** ログアウト */
    private lateinit var mTextLogout: RelativeLayout
    /** ログアウトセクション */
    private lateinit var mTextLogoutSection: TextView
    /** マイページ */
    private lateinit var mTextMypage: RelativeLayout
    /** 新着プラン管理 */
    private lateinit var mTextNewPlanList: TextView
    /** 新着プラン設定 */
    private lateinit var mTextNewPlanSetting: TextView
    /**
     * Vote badge. It follows the same visibility rules as the coupon badge but shows the bare
     * count.
     */
    private lateinit var mTextNewVoteCount: TextView
    /** ポイントについて */
    private lateinit var mTextPointDescription: RelativeLayout
    /** Ponta */
    private lateinit var mTextPonta: RelativeLayout
    /** プライバシーポリシー */
    private lateinit var mTextPrivacy: RelativeLayout
    /**
     * Row that opens QuestionnaireActivity. init hides it when remote config has no questionnaire
     * or has a disabled one.
     */
    private lateinit var mTextQuestionnaire: RelativeLayout
    /**
     * Its current text is sent to QuestionnaireActivity as the "status" extra. It is set to the
     * answered text after a successful upload or after a positive result from that activity.
     */
    private lateinit var mTextQuestionnaireStatus: TextView //アンケートmTextQuestionnaireStatus
    /** 評価履歴 */
    /**
     * ラウンド履歴ビュー
     */
    private lateinit var mTextRatingHistory: RelativeLayout
    /** リクルートD */
    private lateinit var mTextRecruitD: RelativeLayout
    /** レビュー */
    /**
     * レビュービュー
     */
    private lateinit var mTextReview: RelativeLayout
    /** ルール */
    /**
     * このアプリについてビュー
     */
    private lateinit var mTextRule: RelativeLayout
    /** ポイント設定 */
    private lateinit var mTextSetPoint: RelativeLayout
    /** 利用規約 */
    private lateinit var mTextTerms: RelativeLayout
    /** Webサイト */
    private lateinit var mTextTop: RelativeLayout
    /** Recruit.id退会 */
    private lateinit var mTextWithdrawalRecruit: TextView
    /** 本日のスコア登録 */
    private lateinit var mTodayScoreRegisterLayout: View
    /**
     * Looked up again from each newly built rating sheet. The layout manager and adapter are set
     * on it right after the lookup.
     */
    private var pastReserveRecycler: RecyclerView? = null

    /**
     * 評価関連の状態
     *
     * Cleared to false at the end of every init, together with writeRatingSheetCheck.
     */
    private var  noWriteRatingSheetCheck:Boolean = false
    /**
     * ratingLogin, noWriteRatingSheetCheck and writeRatingSheetCheck all start false each time a
     * new instance is created. They are not restored from savedInstanceState.
     *
     * Set only in showReview, when a review is requested while logged out. Nothing here clears it.
     */
    // 評価ユーザーログイン中
    private var ratingLogin: Boolean = false
    // あたらしい評価の有無の確認
    private var  writeRatingSheetCheck:Boolean = false

    // 直近で予約したコースの評価を取得
    /**
     * 過去予約取得ページ
     */
    private val mPastReservePage = 1

    // ゴルフ場リスト関連
    // クラブ問い合わせList
    /**
     * クラブ一覧
     */
    private var mClubDtoList: MutableList<ClubDto> = ArrayList()

    // プラン有無のリスト
    /**
     * 新着プランチェック一覧
     */
    private var mNewPlanCheckDtoList: MutableList<NewPlanCheckDto> = ArrayList()

    /**
     * アンケート回答
     */
    private val answers : HashMap<String, String> = HashMap()

    //アンケートの必須回答チェック用
    /**
     * 必須設問一覧
     */
    private var mRequiredQuestionList: MutableList<String> = ArrayList()

    //フリーテキスト回答チェック用
    /**
     * 自由記述回答一覧
     */
    private var mFreeTextAnswerList: MutableList<String> = ArrayList()

    /**
     * newInstance attaches no arguments bundle. On that path alone, init keeps the "0" counts and
     * leaves both DTO fields null.
     */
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
            return SettingFragment()
        }
        // Passed to the host's doShowDialogFragment when the logout response is null.
        const val DIALOG_ID_WS_ERROR = 101
        // Passed to the host's doShowDialogFragment when logout is tapped while the device has no
        // network connection.
        const val DIALOG_ID_NETWORK_ERROR = 82
    }

    /**
     * クリップ処理(非同期)
     */
    private lateinit var mClipJob: Job

    /**
     * 地元組織情報取得(非同期)
     */
    private lateinit var mDirectoryClubRequestJob: Job

    /**
     * 新着プランチェック(非同期処理)
     */
    private var mNewPlanCheckRequestJob: Job? = null

    /**
     * アタッチ時
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 初期化処理
        this.context = context
        mTopActivity = activity as TopActivity
        // If the activity doesn't implement the interface, listener stays uninitialized. Every
        // later listener call would then throw UninitializedPropertyAccessException.
        if (activity is SettingFragmentListener) {
            listener = activity as SettingFragmentListener
        }

        // Registered in onAttach, before the fragment is created, which the Activity Result API
        // requires. The callback is empty, so whatever these screens return is dropped.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { }
        // Only the questionnaire screen's result is routed on, to questionResult, which updates
        // the card and the row.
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
        // Stored in the view field so init and the bottom-sheet builders can find views and sheet
        // containers inside this layout.
        view = inflater.inflate(R.layout.fragment_setting, container, false)
        return view
    }

    /**
     * 初期化処理
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // init runs here, after the layout exists and before onResume. onResume reads the badge
        // and login views that init assigns.
        super.onViewCreated(view, savedInstanceState)
        // 初期化処理
        init()
    }




    /**
     * Reads the arguments and binds every view field. It applies the remote-config switches for
     * the consider-list label, the new-plan section and the questionnaire card, then enables the
     * row listeners. A view recreated after navigation goes through it again.
     */
    private fun init(){

        // A missing count key makes getString return null, and the badge setters treat null like
        // "0" by hiding the badge. Missing DTO entries leave the DTO fields null.
        if (arguments != null) {
            usableCouponCount = arguments!!.getString("usableCouponCount")
            newVoteCount = arguments!!.getString("newVoteCount")
            // From API 33 the typed getParcelable overload is used, and older versions use the
            // untyped call. Both look the DTOs up under their class's canonical name.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU){
                mClubSearchDto = arguments!!.getParcelable(ClubSearchDto::class.java.canonicalName, ClubSearchDto::class.java)
                mRevocationDto = arguments!!.getParcelable(AccountDto::class.java.canonicalName, AccountDto::class.java)
            }else{
                mClubSearchDto = arguments!!.getParcelable(ClubSearchDto::class.java.canonicalName)
                mRevocationDto = arguments!!.getParcelable(AccountDto::class.java.canonicalName)
            }
        }

        // This view lives in the host's layout, not this fragment's, so it is found through
        // mTopActivity. A logout tap looks it up again and hides it.
        this.mTodayScoreRegisterLayout = mTopActivity.findViewById(R.id.today_score_register_layout)
        mTextLoginSection = view.findViewById(R.id.text_login_section)
        mTextLogin = view.findViewById(R.id.login_layout)
        mTextLogoutSection = view.findViewById(R.id.text_logout_section)
        mTextLogout = view.findViewById(R.id.logout_layout)

        mTextBookingConfirmation = view.findViewById(R.id.text_booking_confirmation)
        mTextBrowsingHistory = view.findViewById(R.id.text_browsing_history)
        mTextBookmark = view.findViewById(R.id.text_bookmark)
        mTextBookmarkNewPlanLabel = view.findViewById(R.id.text_bookmark_new_plan_label)
        mTextConsiderList = view.findViewById(R.id.text_consider_list)
        // When the remote-config A/B check reports pattern A, the row is relabelled here.
        // showConsiderList runs the same check to open the plan variant of the screen.
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.testCase, "A")){
            mTextConsiderList.setText("プラン比較表")
        }
        mTextCoupon = view.findViewById(R.id.text_coupon)
        mTextCouponCount = view.findViewById(R.id.text_coupon_count)
        mTextNewPlanList = view.findViewById(R.id.text_new_plan_list)
        mTextNewPlanSetting = view.findViewById(R.id.text_new_plan_setting)
        mTextAllPlayMemberView = view.findViewById(R.id.all_play_member_view)

        mTextChangeWebMember = view.findViewById(R.id.change_web_member_layout)
        mTextConfirmPoint = view.findViewById(R.id.confirm_point_layout)
        mTextSetPoint = view.findViewById(R.id.set_point_layout)

        mTextPointDescription = view.findViewById(R.id.fragment_setting_point_description_layout)
        mTextRule = view.findViewById(R.id.fragment_setting_rule_layout)
        mTextTerms = view.findViewById(R.id.fragment_setting_terms_layout)
        mTextPrivacy = view.findViewById(R.id.fragment_setting_privacy_layout)

        mTextPonta = view.findViewById(R.id.fragment_setting_ponta_layout)

        mTextRecruitD = view.findViewById(R.id.fragment_setting_recruit_d_layout)
        mTextWithdrawalRecruit = view.findViewById(R.id.fragment_setting_withdrawal_recruit_textview)
        mTextMypage = view.findViewById(R.id.fragment_setting_mypage_layout)
        mTextTop = view.findViewById(R.id.fragment_setting_web_layout)
        mTextInquiry = view.findViewById(R.id.fragment_setting_inquiry_layout)

        //アプリケーション
        mTextApplication = view.findViewById(R.id.fragment_setting_application_textview)
        //ライセンス
        mTextLicense = view.findViewById(R.id.fragment_setting_license_textview)

        mTextIconDescription = view.findViewById(R.id.fragment_setting_icon_description_textview)
        // The icon legend row and its border are forced visible whatever the layout declares.
        view.findViewById<View>(R.id.icon_description_border).visibility = View.VISIBLE
        mTextIconDescription.visibility = View.VISIBLE

        //デバッグ
        mTextDebug = view.findViewById(R.id.fragment_setting_debug_description_layout)
        // In a non-debug build the row is GONE. setListener(true) still attaches the handler, but
        // a GONE view receives no taps.
        if (JalanGolfApplication.isDebug()) {
            mTextDebug.visibility = View.VISIBLE
            mTextDebug.setOnClickListener(this)
        } else {
            mTextDebug.visibility = View.GONE
        }

        //ローディング中
        mProgressReadingLayout = view.findViewById(R.id.progress_reading_layout)

        // 新着プラン表示設定
        val newArrivalsPlan = FirebaseRemoteConfigUtil.getConfigNewArrivalsPlan(FirebaseRemoteConfig.getInstance())
        // Only the exact string "true" from remote config shows the four new-plan views. Null or
        // any other value, such as "TRUE", hides them.
        if ("true" == newArrivalsPlan) {
            // 新着プランセクション
            view.findViewById<View>(R.id.text_new_plan_section).visibility = View.VISIBLE
            // 新着プラン管理
            view.findViewById<View>(R.id.new_plan_list_layout).visibility = View.VISIBLE
            // 新着プラン設定ボーダー
            view.findViewById<View>(R.id.border_new_plan_setting).visibility = View.VISIBLE
            // 新着プラン設定
            view.findViewById<View>(R.id.new_plan_setting_layout).visibility = View.VISIBLE
        } else {
            // 新着プランセクション
            view.findViewById<View>(R.id.text_new_plan_section).visibility = View.GONE
            // 新着プラン管理
            view.findViewById<View>(R.id.new_plan_list_layout).visibility = View.GONE
            // 新着プラン設定ボーダー
            view.findViewById<View>(R.id.border_new_plan_setting).visibility = View.GONE
            // 新着プラン設定
            view.findViewById<View>(R.id.new_plan_setting_layout).visibility = View.GONE
        }

        // レビュー
        this.mTextReview = view.findViewById(R.id.review_layout)

        this.mTextRatingHistory = view.findViewById(R.id.rating_history_layout)

        this.mTextNewVoteCount = view.findViewById(R.id.text_new_vote_count)

        // ラウンド後調査
        this.mTextQuestionnaire = view.findViewById(R.id.activity_setting_questionnaire_layout)
        // These three views get their click listener here and nowhere else. They stay tappable
        // while setListener(false) has the other rows disabled.
        this.mTextQuestionnaire!!.setOnClickListener(this)
        this.mTextQuestionnaireStatus = view.findViewById(R.id.text_answer_status)
        this.mQuestionnaireLayout = view.findViewById(R.id.questionnaire_layout)
        this.mQuestionnaireCloseBtn = view.findViewById(R.id.questionnaire_close_btn)
        this.mQuestionnaireCloseBtn!!.setOnClickListener(this)
        this.mQuestionnaireBtn = view.findViewById(R.id.questionnaire_btn)
        this.mQuestionnaireBtn!!.setOnClickListener(this)

        val questionnaire = FirebaseRemoteConfigUtil.getQuestionnaire(FirebaseRemoteConfig.getInstance())
        // No questionnaire or a disabled one hides both the card and the row. An enabled one keeps
        // both, unless the stored flags for its version say otherwise.
        if (questionnaire != null) {
            mQuestionnaireDto = questionnaire
            if (mQuestionnaireDto.enabled) {
                val preferences = PreferenceManager.getDefaultSharedPreferences(MobileCore.getApplication().applicationContext)
                // A flag under this prefix plus the version hides only the card, and the row keeps
                // its layout text. Two paths write it: the card's close button and a successful
                // upload. Example: version 2 closed earlier hides the card while the row still
                // opens the questionnaire screen.
                if (preferences.getBoolean("Hru7Ki8vhN" + mQuestionnaireDto.version, false)) {
                    this.mQuestionnaireLayout!!.visibility = View.GONE
                }
                val preferences2 = PreferenceManager.getDefaultSharedPreferences(MobileCore.getApplication().applicationContext)
                // This prefix is written only after a successful upload. So only this flag also
                // marks the row as answered.
                if (preferences2.getBoolean("9Pgbe6CDhr" + mQuestionnaireDto.version, false)) {
                    this.mQuestionnaireLayout!!.visibility = View.GONE
                    this.mTextQuestionnaireStatus!!.text = "回答済み"
                }
            } else {
                this.mQuestionnaireLayout!!.visibility = View.GONE
                this.mTextQuestionnaire!!.visibility = View.GONE
            }
        }else{
            this.mQuestionnaireLayout!!.visibility = View.GONE
            this.mTextQuestionnaire!!.visibility = View.GONE
        }

        this.writeRatingSheetCheck = false
        this.noWriteRatingSheetCheck = false

        // Enables the row listeners for a newly created view. onResume enables them again each
        // time the fragment returns to the front.
        setListener(true)

    }

    /**
     * 画面が再表示された際のViewの状態を整える為の処理
     */
    override fun onResume() {
        // Restores what may have changed while another screen was in front. It redraws both badges
        // from the stored counts and turns the row listeners back on, since a tap turned them off.
        // It then restarts the bookmark label chain and switches the login rows to the host's
        // current status.
        super.onResume()
        // チケット保有枚数
        setUsableCouponCount(usableCouponCount)
        // 新着投稿
        setNewVoteCount(newVoteCount)
        // リスナー設定
        setListener(true)
        // ブックマークしたコースの新着プランラベル表示設定
        setBookmarkNewPlanLabel()
        // ログイン情報に応じた表示切替
        setLoginView()
        // GA トラッキング
        SiteCatalystWrapper.getInstance(mTopActivity.application).trackGA070()
        // 予約後未評価BottomSheetDialog表示中の場合閉じる
        if (null != mRatingPastReserveRecyclerAdapter && mRatingWriteBottomSheetDialog!!.isShowing) {
            // A non-null adapter means viewRatingWriteBottomSheetDialog has run and built the
            // write sheet. That sheet, which pushPastReserve leaves open when it opens the review
            // page, is closed on return; the empty-result sheet is left as it is.
            mRatingWriteBottomSheetDialog!!.dismiss()
        }
    }

	/**
	 * Finds the tapped view by comparing it with each field in turn, and only the first match
	 * runs. Rows that open another screen leave the listeners off until onResume, so a second tap
	 * cannot launch a screen twice.
	 */
	override fun onClick(v: View) {
		// Every click first calls setListener(false); within this method only the mTextReview,
		// mQuestionnaireCloseBtn and mCloseBtn branches call setListener(true) again, so other
		// branches rely on code elsewhere to turn it back on.
		setListener(false)
		if (v == mTextLogin) {
			listener.doLogin()
			listener.doCouponCount()

		} else if (v == mTextLogout) {
			logout()
			// Hides the host's score registration view right away, before the logout response
			// arrives, and even when logout stops early.
			val todayScoreRegister: View = mTopActivity.findViewById<View>(R.id.today_score_register_layout)!!
			if (todayScoreRegister.visibility == View.VISIBLE) {
				todayScoreRegister.visibility = View.GONE
			}

		} else if (v == mTextBookingConfirmation) {
			gotoBookingConfirmation()

		} else if (v == mTextBrowsingHistory) {
			// SiteCatalystWrapper　AppMeasurement クリック
			SiteCatalystWrapper.getInstance(mTopActivity.application).trackActionMenu(getString(R.string.Top_SiteCatalystWrapper_link3_Label))
			gotoBrowseHistory()

		} else if (v == mTextBookmark) {
			// SiteCatalystWrapper　AppMeasurement クリック
			SiteCatalystWrapper.getInstance(mTopActivity.application).trackActionMenu(getString(R.string.Top_SiteCatalystWrapper_link2_Label))
			gotoBookmark()
		} else if (v == mTextConsiderList) {
			showConsiderList()

		} else if (v == mTextCoupon) {
			// SiteCatalystWrapper　AppMeasurement クリック
			SiteCatalystWrapper.getInstance(mTopActivity.application).trackActionMenu(getString(R.string.Top_SiteCatalystWrapper_link14_Label))
			gotoCouponList()

		} else if (v == mTextNewPlanList) {
			// SiteCatalystWrapper　AppMeasurement クリック
			SiteCatalystWrapper.getInstance(mTopActivity.application).trackActionMenu(getString(R.string.sc_setting_new_plan))
			gotoNewPlanList()
		} else if (v == mTextNewPlanSetting) {
			// SiteCatalystWrapper　AppMeasurement クリック
			SiteCatalystWrapper.getInstance(mTopActivity.application).trackActionMenu(getString(R.string.sc_setting_plan_push))
			gotoPlanPushSetting()

		} else if (v == mTextAllPlayMemberView) {
			// SiteCatalystWrapper　AppMeasurement クリック
			SiteCatalystWrapper.getInstance(mTopActivity.application).trackActionMenu(getString(R.string.sc_favorite_friend))
			cellMemberListOnClick()

		} else if (v == this.mTextChangeWebMember) {
			changeWebMember()

		} else if (v == this.mTextConfirmPoint) {
			confirmPoint()

		} else if (v == this.mTextSetPoint) {
			setPoint()

		} else if (v == this.mTextPointDescription) {
			showPointDescription()

		} else if (v == this.mTextRule) {
			rule()

		} else if (v == this.mTextTerms) {
			terms()

		} else if (v == this.mTextPrivacy) {
			privacy()

		} else if (v == this.mTextPonta) {
			showPontaRuleWeb()

		} else if (v == this.mTextRecruitD) {
			showRecruitDRule()

		} else if (v == this.mTextWithdrawalRecruit) {
			// SiteCatalystWrapper　AppMeasurement クリック
			SiteCatalystWrapper.getInstance(mTopActivity.application).trackActionMenu(getString(R.string.sc_withdrawal_recruit))
			withdrawalRecruit()

		} else if (v == this.mTextMypage) {
			gotoMypage()

		} else if (v == this.mTextTop) {
			gotoTop()

		} else if (v == this.mTextInquiry) {
			inquiry()

		} else if (v == this.mTextQuestionnaire) {
			showQuestionnaire()

		} else if (v == this.mTextApplication) {
			// SiteCatalystWrapper　AppMeasurement クリック
			SiteCatalystWrapper.getInstance(mTopActivity.application).trackActionMenu(getString(R.string.sc_app_description))
			showAppDescription()

		} else if (v == this.mTextLicense) {
			showLicense()

		} else if (v == this.mTextIconDescription) {
			showIconDescription()

		} else if (v == this.mTextDebug) {
			gotoDebug()

		} else if (v == this.mTextReview) {
			// Listeners come back before the request because the result is a bottom sheet over
			// this screen, not a new screen. onResume does not run when such a sheet closes.
			setListener(true)
			showReview()

		} else if (v == this.mTextRatingHistory) {
			// SiteCatalystWrapper　AppMeasurement クリック
			SiteCatalystWrapper.getInstance(mTopActivity.application).trackActionMenu(getString(R.string.sc_rating_history))
			showRatingHistory()

		} else if (v == this.mQuestionnaireCloseBtn) {
			SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionQuestionCardClose()
			mQuestionnaireLayout.visibility = View.GONE

			// アンケートDialogの非表示を今回のみ非表示にする
			// PreferenceManagerを使って保存する
			val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MobileCore.getApplication().applicationContext)
			val editor: SharedPreferences.Editor = sp.edit()
			// Stores the per-version flag that makes init hide the card on later creations. The
			// row and its status text stay as they are.
			editor.putBoolean("Hru7Ki8vhN" + mQuestionnaireDto.version, true)
			editor.apply()
			setListener(true)

		} else if (v == this.mQuestionnaireBtn) {
			SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackQuestionnaireStart()
			SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionQuestionCardAnswer()
			// The row listeners stay off while the answer sheet is open. The sheet's close button
			// turns them back on, but the complete button does not.
			doQuestionnaire()

		} else if (v == this.mCloseBtn) {
			setListener(true)
			mQuestionnaireBottomSheetDialog.dismiss()

		} else if (v == this.mAnswerCompleteBtn) {
			// Closing the sheet after completion leaves the row listeners off until the next
			// onResume.
			mQuestionnaireBottomSheetDialog.dismiss()

		}
	}

    // ログアウト応答
    override fun logoutWsResponse(result: LogoutWsResponseDto?) {
        // アクティビティが破棄されていないかチェック
        if (mTopActivity.isFinishing) {
            // When the host is finishing, every UI step is skipped, including hiding the overlay
            // and restoring the listeners.
            return
        }

        // プログレスダイアログオーバーレイを消去
        mProgressReadingLayout.visibility = View.GONE
        // Taps pass through again once the touch handler is removed. While it was set, onTouch
        // returned true for the overlay and swallowed them.
        mProgressReadingLayout.setOnTouchListener(null)

        setListener(true)

        // 結果の判定
        if (result != null) {
            // A status code of 400 or more is an error whatever the status text says. Below 400,
            // both OK and AUTH_FAILED count as logged out. Example: 200 with AUTH_FAILED still
            // clears the session, while 200 with any other status shows the code dialog.
            if (result.statusCode >= 400) {
                // エラー
                listener.doShowDialogStatusCode(result.statusCode)

            } else if (result.status == "OK" || result.status == "AUTH_FAILED") {
                // 正常
                listener.doClearCookie()

                // The badges and login rows are redrawn after the local logout. With the host then
                // reporting logged out, both badges hide whatever counts are stored.
                LogoutUtils.logout(context)
                setUsableCouponCount(usableCouponCount)
                setNewVoteCount(newVoteCount)

                setLoginView()

            } else {
                // エラー
                listener.doShowDialogStatusCode(result.statusCode)

            }
            // クーポン枚数を取得させる
            listener.doCouponCount()

        } else {
            // A null result has no status code to show, so the generic web-service error dialog is
            // used and the host is not asked for a coupon count.
            listener.doShowDialogFragment(DIALOG_ID_WS_ERROR)

        }
    }

    // 引数から件数を取得し、評価のためのログイン後であれば過去予約を取得する
    fun myPageFragmentControl() {
        // Rereads the counts when the host calls in. Unlike init, it does not touch the DTOs and
        // does not redraw the badges, which wait for the next onResume or logout response.
        val args = arguments
        if (args != null) {
            usableCouponCount = args.getString("usableCouponCount")
            newVoteCount = args.getString("newVoteCount")
        }
        // This branch runs once after a review tap made while logged out. The flag is cleared
        // before the login check, so a login that didn't complete is not retried on a later call.
        if (ratingLogin){
            ratingLogin = false
            if (mTopActivity.loginStatus()) {
                callRatingPastReserveApi()
            }
        }
    }

    // 画面をタップした場合
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returns true only for the progress overlay, which consumes its touches so nothing
        // beneath reacts while logout is pending.
        return v == mProgressReadingLayout
    }

    // ログアウト
    private fun logout() {
        // ネットワークが未接続の場合は処理終了
        if (!ApplicationUtil.isNetworkConnected(context)) {
            // No request will run, so no response will restore the listeners. They are restored
            // here, right after the dialog is shown.
            listener.doShowDialogFragment(DIALOG_ID_NETWORK_ERROR)
            setListener(true)
            return
        }
        mLogoutWsRequestDto = LogoutWsRequestDto()

        // WS共通リクエストを設定
        try {
            // 暗号化クラスの初期化
            CipherUtil.init(context)
            // アクセストークンの取得
            mLogoutWsRequestDto!!.accessToken = CipherAccessTokenUtils.get(context)

            // アクセストークン
            if (!StringUtil.isNotEmpty(mLogoutWsRequestDto!!.accessToken)) {
                // Without a stored token there is no session to end. The method returns with
                // listeners restored and shows no dialog and no overlay.
                setListener(true)
                return
            }
            // プログレスダイアログ表示用にオーバーレイを表示
            mProgressReadingLayout.visibility = View.VISIBLE
            // The overlay and its touch handler are put up before the task starts.
            // logoutWsResponse removes them.
            mProgressReadingLayout.setOnTouchListener(this)
            // ログアウトWS実行
            mLogoutRequestTask = LogoutRequestTask(mTopActivity, this)
            mLogoutRequestTask!!.execute(mLogoutWsRequestDto)

        } catch (e: R2SystemException) {
            // The cipher failure is recorded to Crashlytics and the listeners are restored. No
            // dialog is shown.
            FirebaseCrashlytics.getInstance().recordException(e)
            setListener(true)
        }
    }

    // クーポン枚数の設定
    private fun setUsableCouponCount(usableCouponCount: String?) {
        // Logged out always hides the badge. Logged in, null or "0" hides it and any other text is
        // shown with the unit. Example: "3" becomes "3枚".
        if (mTopActivity.loginStatus()) {
            if (usableCouponCount == null || "0" == usableCouponCount) {
                mTextCouponCount.visibility = View.GONE
            } else {
                mTextCouponCount.visibility = View.VISIBLE
                mTextCouponCount.text = "${usableCouponCount}枚"
            }
        } else {
            mTextCouponCount.visibility = View.GONE
        }
    }

    // 新着件数の設定
    private fun setNewVoteCount(newVoteCount: String?) {
        // Same rules as the coupon badge, but the count is shown without a unit.
        if (mTopActivity.loginStatus()) {
            if (newVoteCount == null || "0" == newVoteCount) {
                mTextNewVoteCount.visibility = View.GONE
            } else {
                mTextNewVoteCount.text = newVoteCount
                mTextNewVoteCount.visibility = View.VISIBLE
            }
        } else {
            mTextNewVoteCount.visibility = View.GONE
        }
    }

//**************************************************************************************************
// ブックマーク
//**************************************************************************************************

    // 新着プランのブックマークラベル表示設定
    private fun setBookmarkNewPlanLabel() {
        // ブックマーク状態取得
        bookmarkFromDb()
    }

    // ブックマーク状態取得
    private fun bookmarkFromDb() {
        // ブックマーク状態取得タスクを起動している場合はキャンセル
        if (this::mClipJob.isInitialized) {
            // Cancels the job of an earlier lookup, for example from a previous onResume, before
            // the next one starts.
            mClipJob.cancel()
        }
        // ブックマーク状態取得タスク起動
        mClipTask = ClipTaskCoroutines(context)
        // Launched in the fragment's lifecycleScope, which cancels the job when the fragment is
        // destroyed.
        mClipJob = lifecycleScope.launch {
            // A null or empty result ends the chain in setClipCassette. The bookmark label then
            // keeps whatever visibility it had.
            val clubIdList = mClipTask.doInBackground("50") as ArrayList<ClubDto>?
            setClipCassette(clubIdList)
        }
    }

    // ブックマーク設定
    private fun setClipCassette(result: ArrayList<ClubDto>?) {
        // アクティビティが破棄されていないかチェック
        if (mTopActivity.isFinishing) {
            return
        }
        // The list is replaced rather than cleared. callNewPlanCheckApi and newPlanCheckResponse
        // therefore read only the bookmarks from this run.
        mClubDtoList = ArrayList<ClubDto>()
        if (!result.isNullOrEmpty()) {
            // ブックマークリストをメンバリストに追加
            mClubDtoList!!.addAll(result)

            // ゴルフ場一覧WebAPI実行
            if (ApplicationUtil.isNetworkConnected(context)) {
                // ゴルフ場一覧取得タスクを起動している場合はキャンセル
                if (this::mDirectoryClubRequestJob.isInitialized) {
                    mDirectoryClubRequestJob.cancel()
                }
                mDirectoryClubRequestTask = DirectoryClubRequestTaskCoroutines(context)
                val dto = DirectoryClubWsRequestDto()
                // Bookmarks whose urlCd is null are skipped. Example: three bookmarks, one without
                // a code, send two codes.
                dto.urlCd = ArrayList()
                // ブックマークリストを元にWebAPIをコール
                for (clubDto in result) {
                    val urlCd = clubDto.urlCd
                    if (urlCd != null) {
                        dto.urlCd.add(urlCd)
                    }
                }
                mDirectoryClubRequestJob = lifecycleScope.launch {
                    val result = mDirectoryClubRequestTask.doInBackground(arrayOf(dto))
                    clubSearchWsResponse(result)
                }
            }
        }
    }

    /**
     * 検索結果の通信結果
     *
     * @param dto 結果Dto
     */
    private fun clubSearchWsResponse(dto: DirectoryClubWsResponseDto?) {
        // レスポンス結果
        if (mTopActivity.isFinishing) {
            return
        }

        // The chain moves on only for a non-null response with a status code below 400, status OK
        // and a non-empty directory list. Every other case stops silently and leaves the label
        // unchanged.
        if (dto != null) {
            if (dto.statusCode < 400) {
                if ("OK" == dto.status) {
                    if (dto.mDirectoryClubWsDto != null) {
                        val wsDtos = dto.mDirectoryClubWsDto!!
                        if (!wsDtos.isEmpty()) {
                            // プラン有無判定API呼び出し
                            callNewPlanCheckApi()
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends one entry per bookmarked club, built from mClubDtoList and not from the directory
     * response. Clubs missing from the directory are still checked.
     */
    private fun callNewPlanCheckApi() {
        // Cancels an earlier check's job before a new one starts, so two checks don't run side by
        // side.
        mNewPlanCheckRequestJob?.cancel()

        mNewPlanCheckRequestTask = NewPlanCheckRequestTask(context)
        val dto = NewPlanCheckRequestDto()

        // キー
        dto.key = WsTaskUtil.getApiKey(context)

        //クラブ
        mNewPlanCheckDtoList = ArrayList()
        // mNewPlanCheckDtoList was replaced just above, so it holds one entry per bookmark of the
        // current run and nothing older.
        for (dtd in mClubDtoList) {
            val pdt = NewPlanCheckDto()
            pdt.clubId = dtd.clubId
            mNewPlanCheckDtoList.add(pdt)
        }
        dto.clubList = mNewPlanCheckDtoList

        mNewPlanCheckRequestJob = lifecycleScope.launch {
            val result = mNewPlanCheckRequestTask.doInBackground(dto)
            // The qualified this is needed because inside launch the receiver is the
            // CoroutineScope.
            this@SettingFragment.newPlanCheckResponse(result)
        }
    }

    /**
     * A null response is ignored, and the label keeps its previous state.
     */
    private fun newPlanCheckResponse(dto: NewPlanCheckResponseType?) {
        if (dto == null) {
            return
        }

        // A code of 400 or more goes to the host's status dialog and leaves the label unchanged.
        if (dto.statusCode >= 400) {
            listener.doShowDialogStatusCode(dto.statusCode)
        } else {
            var newPlanCheckFlg = false

            val list = dto.mNewPlanCheckList
            if (list != null && !list.isEmpty()) {
                // The label shows if any returned club is also bookmarked and has newPlanFlg "1".
                // The labelled break leaves both loops at the first hit. Example: A and B
                // bookmarked, response A="0", B="1" gives VISIBLE. A "1" for a club that isn't
                // bookmarked is ignored.
                loop@ for (dtd in list) {
                    for (clubDto in mClubDtoList) {
                        if (dtd.clubId.equals(clubDto.clubId)) {
                            if ("1" == dtd.newPlanFlg) {
                                newPlanCheckFlg = true
                                break@loop
                            }
                        }
                    }
                }
            }

            if (newPlanCheckFlg) {
                mTextBookmarkNewPlanLabel.visibility = View.VISIBLE
            } else {
                mTextBookmarkNewPlanLabel.visibility = View.GONE
            }
        }
    }

    /**
     * リスナ設定
     *
     * @param control true: 設定, false: 解除
     */
    private fun setListener(control: Boolean) {
        // Points every menu row at this fragment, or every one at null. The questionnaire row and
        // the card's two buttons are left out, so they keep the listener init gave them.
        if (control) { // リスナ有効
            // 自身をクリックリスナとして使用
            val listener = this as View.OnClickListener

            // クリックリスナ設定
            mTextLogin.setOnClickListener(listener)
            mTextLogout.setOnClickListener(listener)
            mTextBookingConfirmation.setOnClickListener(listener)
            mTextBrowsingHistory.setOnClickListener(listener)
            mTextBookmark.setOnClickListener(listener)
            mTextConsiderList.setOnClickListener(listener)
            mTextCoupon.setOnClickListener(listener)
            mTextNewPlanList.setOnClickListener(listener)
            mTextNewPlanSetting.setOnClickListener(listener)
            mTextAllPlayMemberView.setOnClickListener(listener)
            mTextChangeWebMember.setOnClickListener(listener)
            mTextConfirmPoint.setOnClickListener(listener)
            mTextSetPoint.setOnClickListener(listener)
            mTextPointDescription.setOnClickListener(listener)
            mTextRule.setOnClickListener(listener)
            mTextTerms.setOnClickListener(listener)
            mTextPrivacy.setOnClickListener(listener)
            mTextPonta.setOnClickListener(listener)
            mTextRecruitD.setOnClickListener(listener)
            mTextWithdrawalRecruit.setOnClickListener(listener)
            mTextMypage.setOnClickListener(listener)
            mTextTop.setOnClickListener(listener)
            mTextInquiry.setOnClickListener(listener)
            mTextApplication.setOnClickListener(listener)
            mTextLicense.setOnClickListener(listener)
            mTextIconDescription.setOnClickListener(listener)
            mTextReview.setOnClickListener(listener)
            mTextRatingHistory.setOnClickListener(listener)
            mTextDebug.setOnClickListener(listener)
        } else { // リスナ無効
            mTextLogin.setOnClickListener(null)
            mTextLogout.setOnClickListener(null)
            mTextBookingConfirmation.setOnClickListener(null)
            mTextBrowsingHistory.setOnClickListener(null)
            mTextBookmark.setOnClickListener(null)
            mTextConsiderList.setOnClickListener(null)
            mTextCoupon.setOnClickListener(null)
            mTextNewPlanList.setOnClickListener(null)
            mTextNewPlanSetting.setOnClickListener(null)
            mTextAllPlayMemberView.setOnClickListener(null)
            mTextChangeWebMember.setOnClickListener(null)
            mTextConfirmPoint.setOnClickListener(null)
            mTextSetPoint.setOnClickListener(null)
            mTextPointDescription.setOnClickListener(null)
            mTextRule.setOnClickListener(null)
            mTextTerms.setOnClickListener(null)
            mTextPrivacy.setOnClickListener(null)
            mTextPonta.setOnClickListener(null)
            mTextRecruitD.setOnClickListener(null)
            mTextWithdrawalRecruit.setOnClickListener(null)
            mTextMypage.setOnClickListener(null)
            mTextTop.setOnClickListener(null)
            mTextInquiry.setOnClickListener(null)
            mTextApplication.setOnClickListener(null)
            mTextLicense.setOnClickListener(null)
            mTextIconDescription.setOnClickListener(null)
            mTextReview.setOnClickListener(null)
            mTextRatingHistory.setOnClickListener(null)
            mTextDebug.setOnClickListener(null)
        }
    }

    /**
     * ログイン状態に応じてログイン/ログアウトの表示を切り替える
     */
    private fun setLoginView() {
        // ログイン時
        if (mTopActivity.loginStatus()) {
            // Exactly one section header and row pair is visible, chosen by the host's login
            // status.
            mTextLoginSection.visibility = View.GONE
            mTextLogin.visibility = View.GONE
            mTextLogoutSection.visibility = View.VISIBLE
            mTextLogout.visibility = View.VISIBLE

            // ログアウト時
        } else {
            mTextLoginSection.visibility = View.VISIBLE
            mTextLogin.visibility = View.VISIBLE
            mTextLogoutSection.visibility = View.GONE
            mTextLogout.visibility = View.GONE
        }
    }

    /**
     * 予約一覧画面を開く
     */
    private fun gotoBookingConfirmation() {

        // 予約一覧画面に画面遷移
        val intent = Intent(mTopActivity, BookingConfirmationActivity::class.java)
        // In-app screens are launched through resultLauncher, whose callback does nothing. What
        // matters on return is the onResume refresh.
        resultLauncher.launch(intent)

    }

    /**
     * 閲覧履歴画面を開く
     */
    private fun gotoBrowseHistory() {

        // 閲覧履歴画面に画面遷移
        val intent = Intent(mTopActivity, BrowseHistoryActivity::class.java)
        resultLauncher.launch(intent)

    }

    /**
     * 行きたい（ブックマーク）を開く
     */
    private fun gotoBookmark() {

        // ブックマーク画面に画面遷移
        val intent = Intent(mTopActivity, BookmarkActivity::class.java)
        resultLauncher.launch(intent)

    }

    /**
     * クーポン一覧画面を開く
     */
    private fun gotoCouponList() {

        // クーポン一覧画面に画面遷移
        val intent = Intent(mTopActivity, CouponListActivity::class.java)
        resultLauncher.launch(intent)

    }

    /**
     * 新着プランを開く
     */
    private fun gotoNewPlanList() {
        // 新着プランに画面遷移
        val intent = Intent(mTopActivity, NewPlanListActivity::class.java)
        resultLauncher.launch(intent)

    }

    /**
     * プラン配信のお知らせ設定を開く
     */
    private fun gotoPlanPushSetting() {

        // プラン配信のお知らせ設定画面に画面遷移
        val intent = Intent(mTopActivity, PlanPushSettingActivity::class.java)
        resultLauncher.launch(intent)
    }


    /**
     *　メンバー一覧を開く
     */
    private fun cellMemberListOnClick() {

        // メンバー一覧画面に画面遷移
        val intent = Intent(mTopActivity, FriendListActivity::class.java)
        resultLauncher.launch(intent)
    }

    /**
     * Webメンバーをメニュー > 会員情報を開く
     */
    private fun changeWebMember() {
        // Built from WsSettings' front domain plus a fixed path. ACTION_VIEW hands it to an app
        // outside this one that handles web links.
        val uri =
            Uri.parse(WsSettings.getReqponFrontDomain(context) + "/member/memInfoChg/?siteCd=JGF&redirectUri=https%3A%2F%2Fportal.example%2Fmy%2FmemInfoChg%2Fupdate%2F&sc_ap=1")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        resultLauncher.launch(intent)
    }

    /**
     * ポイント残高の確認を開く
     */
    private fun confirmPoint() {
        // Same pattern as changeWebMember: the WsSettings front domain plus a fixed path, opened
        // outside the app.
        val uri =
                Uri.parse(WsSettings.getReqponFrontDomain(context) + "/point/siteBalanceRef/?stCd=JGF")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            resultLauncher.launch(intent)
    }

    /**
     * ポイント自動付与（ポイント設定）を開く
     */
    private fun setPoint() {
            val uri =
                Uri.parse(WsSettings.getReqponFrontDomain(context) + "/member/relMgrPtSel?siteCd=JGF")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            resultLauncher.launch(intent)
            }

    /**
     *　ポイント説明文を開く
     */
    private fun showPointDescription() {
                val uri =
                    Uri.parse(WsSettings.getReqponFrontDomain(context) + "/member/relExpCont?siteCd=JGF")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                resultLauncher.launch(intent)
    }

    /**
     * ポイント規約を開く
     */
    private fun rule() {

        // ポイント規約画面を開く
        val uri = Uri.parse("https://cdn.terms.example/terms/jgf-t-1002/index.html")
        // A fixed address that doesn't depend on WsSettings. Domain settings don't change it, and
        // the same holds for the other terms pages below.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        resultLauncher.launch(intent)
    }

    /**
     * 利用規約を開く
     */
    private fun terms() {

        // 利用規約画面を開く
        val uri = Uri.parse("https://cdn.terms.example/terms/cap-t-1001/index.html")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        resultLauncher.launch(intent)
    }

    /**
     * プライバシーポリシーを開く
     */
    private fun privacy() {
        // プライバシーポリシー画面を開く
        val uri = Uri.parse("https://cdn.terms.example/terms/cmn-t-1001/index.html?p=pp005")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        resultLauncher.launch(intent)
    }

    /**
     * Pontaポイントルールについてを開く
     */
    private fun showPontaRuleWeb() {
        // Pontaポイントルール画面を開く
        val uri = Uri.parse("https://cdn.terms.example/terms/cap-t-1003/index.html")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        resultLauncher.launch(intent)
    }

    /**
     * Dポイントルールについてを開く
     */
    private fun showRecruitDRule() {

        // Dポイントルール画面を開く
        val uri = Uri.parse("https://cdn.terms.example/terms/cap-t-1005/index.html")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        resultLauncher.launch(intent)
    }


    /**
     * ポイント利用停止について 一覧
     */
    private fun withdrawalRecruit() {
        // Opens the help article inside the app's WebPageActivity, not an external browser. The
        // Param goes under its class's canonical name, the key pushPastReserve also uses.
        val param: WebPageActivity.Param = WebPageActivity.Param()
        param.url = "https://help.rewards.example/s/article/000005230"
        val intent = Intent(mTopActivity, WebPageActivity::class.java)
        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        resultLauncher.launch(intent)
    }

    /**
     * マイページを開く
     */
    private fun gotoMypage() {
        // マイページ画面を開く
        val itemKeySb = WsSettings.getApiProtocol(mTopActivity) + WsSettings.getSiteDomain(context) + "/my/"
        // Unlike the front-domain links, this joins WsSettings' protocol and site domain. gotoTop
        // uses the same base without the path.
        val uri = Uri.parse(itemKeySb)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        resultLauncher.launch(intent)
    }

    /**
     * サイトTOPを開く
     */
    private fun gotoTop() {
        // TOP画面を開く
        val itemKeySb = WsSettings.getApiProtocol(mTopActivity) + WsSettings.getSiteDomain(context)
        val uri = Uri.parse(itemKeySb)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        resultLauncher.launch(intent)
    }

    /**
     * お問い合わせを開く
     */
    private fun inquiry() {

        // お問い合わせ画面を開く
        val uri = Uri.parse("https://help.portal.example/")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        resultLauncher.launch(intent)
    }

    /**
     * アンケートを開く
     */
    private fun showQuestionnaire() {
        // アンケートに画面遷移
        val intent = Intent(mTopActivity, QuestionnaireActivity::class.java)
        // Passes the account DTO, which is null when none came in the arguments, and the row's
        // current status text.
        intent.putExtra(AccountDto::class.java.canonicalName, mRevocationDto)
        intent.putExtra("status", mTextQuestionnaireStatus.text)
        // Uses the questionnaire launcher, so the activity's result reaches questionResult.
        resultQuestionLauncher.launch(intent)

    }

    /**
     * アプリの説明を開く
     */
    private fun showAppDescription() {
        // アプリの説明画面に画面遷移
        val intent = Intent(mTopActivity, AppDescriptionActivity::class.java)
        resultLauncher.launch(intent)

    }

    /**
     * ライセンスを開く
     */
    private fun showLicense() {

        // ライセンスに画面遷移
        val intent = Intent(mTopActivity, LicenseActivity::class.java)
        resultLauncher.launch(intent)
    }

    /**
     * アイコン凡例を開く
     */
    private fun showIconDescription() {

        // アイコン凡例に画面遷移
        val intent = Intent(mTopActivity, IconDescriptionActivity::class.java)
        resultLauncher.launch(intent)
    }

    /**
     * 開発者向けを開く
     */
    private fun gotoDebug() {
        val intent = Intent(mTopActivity, DebugActivity::class.java)
        resultLauncher.launch(intent)
    }


    /**
     * 評価（過去の予約）を開く
     */
    private fun showReview() {
        // Tracked before the login check, so the action is counted whether a fetch follows or
        // login is requested.
        SiteCatalystWrapper.getInstance(mTopActivity.application).trackActionMenu(getString(R.string.Top_SiteCatalystWrapper_link15_Label))
        //ログインしていない場合は、ログイン処理を促す
        if (mTopActivity.loginStatus()) {
            callRatingPastReserveApi()
        } else {
            // The flag lets myPageFragmentControl run the fetch once the host reports the user as
            // logged in.
            ratingLogin = true
            listener.doLogin()
        }
    }

    private fun showRatingHistory() {
        resultLauncher.launch(Intent(activity, RatingHistoryActivity::class.java).apply {
            // Inside apply, newVoteCount resolves to this fragment's field, since Intent has no
            // such property. The stored count becomes "0", so the next onResume hides the vote
            // badge.
            newVoteCount = "0"
        })
    }


    /**
     * ピックアップ画面に遷移
     */
    private fun showConsiderList() {
        SiteCatalystWrapper.getInstance(mTopActivity.application).trackConsiderList()
        // Same A/B check as in init. Pattern A opens the plan list variant, anything else the
        // ordinary consider list.
        val intent = if (FirebaseRemoteConfigUtil.abPatternCheck(
                FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.testCase,
                "A"
            )
        ) {
            Intent(mTopActivity, ConsiderPlanListActivity::class.java)
        } else {
            Intent(mTopActivity, ConsiderListActivity::class.java)
        }
        // The club search DTO from the arguments, possibly null, goes under ConsiderListActivity's
        // name whichever activity is opened. A true flag under SettingActivity's name goes with
        // it.
        intent.putExtra(
            ConsiderListActivity::class.java.name,
            mClubSearchDto
        )
        intent.putExtra(SettingActivity::class.java.name, true)
        resultLauncher.launch(intent)
    }

    // 最新の予約履歴に対して評価が無い場合の、BottomSheetを表示するViewの定義
    private fun viewRatingWriteBottomSheetDialog(list: List<PastReserveDto>) {
        // A new dialog is built for every response that has a list. Earlier instances are only
        // dismissed in ratingPastReserveWsResponse, never reused.
        mRatingWriteBottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        val bottomSheetView = LayoutInflater.from(context).inflate(
            R.layout.parts_bottom_sheet_rating_past_reserve, view.findViewById(R.id.bottom_sheet_rating_write_container)
        )
        mRatingWriteBottomSheetDialog!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Must run before the adapter lines below, which dereference the pastReserveRecycler it
        // assigns.
        ratingWriteInit(bottomSheetView)
        mRatingWriteBottomSheetDialog!!.setContentView(bottomSheetView)
        // レイアウトマネージャの設定（リストの項目の並び方の設定）
        val layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        pastReserveRecycler!!.layoutManager = layoutManager
        // レイアウトの項目にアダプターの設定
        mRatingPastReserveRecyclerAdapter = RatingPastReserveRecyclerAdapter(context, list)
        // Item taps in the list come back to pushPastReserve.
        mRatingPastReserveRecyclerAdapter!!.setOnItemClickListener(this)
        pastReserveRecycler!!.adapter = mRatingPastReserveRecyclerAdapter
        mRatingWriteBottomSheetDialog!!.show()
    }

    private fun ratingWriteInit(bottomSheetView: View){
        pastReserveRecycler = bottomSheetView.findViewById(R.id.recycler_reserve)
    }

    // 最新の利用履歴を取得するAPIの呼び出し
    private fun callRatingPastReserveApi() {
        // Cancels a task still in flight, so only the newest request's response reaches
        // ratingPastReserveWsResponse.
        if (mRatingPastReserveTask != null) {
            mRatingPastReserveTask!!.cancel(true)
            mRatingPastReserveTask = null
        }
        // 利用履歴を取得
        val req = RatingPastReserveWsRequestDto().apply {
            key = WsTaskUtil.getApiKey(context)
            accessToken = CipherAccessTokenUtils.get(context)
            // mPastReservePage is fixed at 1, so only the first page of past reservations is ever
            // requested.
            page = mPastReservePage.toString()
        }
        mRatingPastReserveTask = RatingPastReserveRequestTask(context,this@SettingFragment )
        mRatingPastReserveTask!!.execute(req)
    }

    // 最新の利用履歴を取得
    override fun ratingPastReserveWsResponse(result: RatingPastReserveResponseType?) {
        // A null result and a null list both take the empty branch. An empty but non-null list
        // still shows the write sheet, with no rows.
        val ratingPastReserveList = result?.mPastReserveDtoList
        // 評価可能な履歴あり
        if (ratingPastReserveList != null) {
            SiteCatalystWrapper.getInstance(mTopActivity.application).trackRatingPastReserve()

            // 空の場合の表示画面がある場合は消す
            if (noWriteRatingSheetCheck) {
                // noWriteRatingSheetCheck becomes true only after the empty sheet is built, which
                // is why the non-null dereference holds here.
                if (mRatingNoWriteBottomSheetDialog!!.isShowing) {
                    mRatingNoWriteBottomSheetDialog!!.dismiss()
                }
            }
            viewRatingWriteBottomSheetDialog(ratingPastReserveList)
            // After each response the two flags are opposite, so the next response knows which
            // sheet may still be open.
            writeRatingSheetCheck = true
            noWriteRatingSheetCheck = false
        }
        // 評価可能な履歴なし
        else {
            SiteCatalystWrapper.getInstance(mTopActivity.application).trackRatingPastReserveEmpty()
            if (writeRatingSheetCheck) {
                if (mRatingWriteBottomSheetDialog!!.isShowing) {
                    mRatingWriteBottomSheetDialog!!.dismiss()
                }
            }
            viewRatingNoWriteBottomSheetDialog()
            noWriteRatingSheetCheck = true
            writeRatingSheetCheck = false
        }
    }

    //コースにお礼をおくるボタンがおされたら
    override fun pushPastReserve(dto: PastReserveDto?) {
        // ここでは外部ブラウザを開かない
        val url = StringBuilder().apply {
            // With a null dto the URL is only the protocol, and WebPageActivity is opened with
            // that.
            append(WsSettings.getApiProtocol(mTopActivity))
            if (dto != null) {
                // The pattern gives domain, "/", path, then reserveId. goingWithFlg "1" picks the
                // going-with review path, and any other value, including null, picks the plain
                // one. Example: reserveId "R1" with flag "0" ends in register/?reserveId=R1.
                append(MessageFormat.format("{0}/{1}{2}",
                    WsSettings.getSiteDomain(context),
                    if ("1" == dto.goingWithFlg) {
                        "my/reviewpost/goingWithRegister/?reserveId="
                    }else {
                        "my/reviewpost/register/?reserveId="
                    },
                    dto.reserveId
                ))
            }
        }
        val param = WebPageActivity.Param().apply {
            this.url = url.toString()
        }
        val intent = Intent(mTopActivity,WebPageActivity::class.java)
        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        resultLauncher.launch(intent)
    }

    // 最新の予約履歴に対して評価が有る場合の、BottomSheetを表示するViewの定義
    private fun viewRatingNoWriteBottomSheetDialog() {
        mRatingNoWriteBottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        val bottomSheetView = LayoutInflater.from(context).inflate(
            R.layout.parts_bottom_sheet_rating_no_past_reserve, view.findViewById(R.id.bottom_sheet_no_rating_write_container)
        )
        mRatingNoWriteBottomSheetDialog!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        noRatingWriteInit(bottomSheetView)
        // This sheet's search-plan button is always hidden, so the sheet offers no way to the plan
        // search.
        mSearchPlanBtn!!.visibility = View.GONE
        mRatingNoWriteBottomSheetDialog!!.setContentView(bottomSheetView)
        mRatingNoWriteBottomSheetDialog!!.show()
    }

    private fun noRatingWriteInit(bottomSheetView: View){
        mSearchPlanBtn = bottomSheetView.findViewById(R.id.rating_reserve_go_plan_btn)
    }

    //アンケートはじめ
    private fun doQuestionnaire() {
        // Adds required and free-text ids on every card tap without clearing the lists, so
        // reopening repeats ids. containsAll and the screening loop give the same results with
        // duplicates.
        for (dto in mQuestionnaireDto.questions) {
            if (dto.requiredFlg) {
                mRequiredQuestionList.add(dto.question_id)
            }
            if (dto.type == "free_text") {
                mFreeTextAnswerList.add(dto.question_id)
            }
        }
        viewEditPartyMemberBottomSheetDialog()
    }

    //アンケートの回答画面よびだし
    private fun viewEditPartyMemberBottomSheetDialog() {

        mQuestionnaireBottomSheetDialog =
            BottomSheetDialog(
                mTopActivity,
                R.style.BottomSheetDialogTheme
            )
        val bottomSheetView = LayoutInflater.from(mTopActivity).inflate(
            R.layout.parts_bottom_sheet_question, view.findViewById(R.id.bottom_sheet_question_container)
        )
        // キーボードを出したときに、そのキーボードの高さだけBottomsheetのオフセットを作る
        mQuestionnaireBottomSheetDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        mQuestionnaireBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // questionnaireInit must come before setQuestionnaireEventListener, which reads the close
        // and complete buttons it assigns.
        questionnaireInit(bottomSheetView)
        setQuestionnaireEventListener()
        mQuestionnaireBottomSheetDialog.setContentView(bottomSheetView)
        mQuestionnaireBottomSheetDialog.show()
    }

    /**
     * アンケートの設定
     */
    private fun questionnaireInit(bottomSheetView: View) {
        mQuestionnaireTitle = bottomSheetView.findViewById(R.id.question_title)
        mQuestionnaireTitle.text = mQuestionnaireDto.title

        mQuestionRecyclerView = bottomSheetView.findViewById(R.id.question_recycler)

        mCloseBtn = bottomSheetView.findViewById(R.id.close_questionnaire)
        mAnswerSendLayout = bottomSheetView.findViewById(R.id.answer_send_layout)
        mAnswerCompleteBtn = bottomSheetView.findViewById(R.id.complete_text_btn)
        // answerSend anchors its error snack bars to this view inside the sheet, so they show
        // above the sheet.
        snackBarLayout = bottomSheetView.findViewById<View>(R.id.snack_bar_setting_layout)

        mAnswerSendLayout.visibility = View.GONE
        mAnswerCompleteBtn.visibility = View.GONE

        val manager = LinearLayoutManager(mTopActivity)

        mQuestionRecyclerView.layoutManager = manager
        // The adapter receives the shared answers map. Its callbacks arrive in
        // checkChangeRadioBtn, checkChangeCheckBox, changeEditText and answerSend on this
        // fragment.
        mQuestionnaireRecyclerAdapter = QuestionnaireRecyclerAdapter(mTopActivity, mQuestionnaireDto.questions, answers)
        mQuestionnaireRecyclerAdapter.setOnItemClickListener(this)

        mQuestionRecyclerView.adapter = mQuestionnaireRecyclerAdapter
    }

    /**
     * アンケートのイベントリスナー
     */
    private fun setQuestionnaireEventListener()
    {
        mCloseBtn.setOnClickListener(this)
        mAnswerCompleteBtn.setOnClickListener(this)
    }

    /**
     * アンケートの回答を送信する
     */
    private fun sendAnswersToFireStore() {
        val db = FirebaseFirestore.getInstance()
        // One new document per submission. report_processed starts false, submitted_at is filled
        // with the server's time, and the questionnaire version goes with the answers.
        val answerData = hashMapOf<String, Any?>(
            "answers" to answers,
            "report_processed" to false,
            "submitted_at" to FieldValue.serverTimestamp(),
            "survey_version" to mQuestionnaireDto.version,
            "device" to "Android"
        )
        // Gender and age are added only when an account DTO came in through the arguments.
        // Otherwise the document has neither field.
        mRevocationDto?.let {
            answerData["gender"] = it.sex // 性別
            answerData["age"] = it.age // 年齢
        }

        // Only a success listener is registered. If the write fails, the sheet stays as it is and
        // the answers remain in the map.
        db.collection("survey_answers")
            .add(answerData)
            .addOnSuccessListener {
                // Adobe解析用のアンケート回答数を送信
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).apply {
                    trackQuestionnaireComplete()
                }

                // Swaps the question list for the completion view and marks both the card and the
                // row as answered.
                mCloseBtn.visibility = View.GONE
                mQuestionRecyclerView.visibility = View.GONE
                mQuestionnaireLayout.visibility = View.GONE
                mTextQuestionnaireStatus.text = "回答済み"

                mAnswerSendLayout.visibility = View.VISIBLE
                mAnswerCompleteBtn.visibility = View.VISIBLE

                // Both prefixes are stored, so on later creations init hides the card and sets the
                // row's status to answered.
                val shokuzouPref = PreferenceManager.getDefaultSharedPreferences(MobileCore.getApplication().applicationContext).edit()
                shokuzouPref.putBoolean("Hru7Ki8vhN" + mQuestionnaireDto.version, true)
                shokuzouPref.apply()
                val sellaPref = PreferenceManager.getDefaultSharedPreferences(MobileCore.getApplication().applicationContext).edit()
                sellaPref.putBoolean("9Pgbe6CDhr" + mQuestionnaireDto.version, true)
                sellaPref.apply()
            }
    }

    /**
     * アンケートからの戻り値の処理
     */
    private fun questionResult(result: ActivityResult) {
        val data: Intent = result.data!!
        // A missing answerCheck extra counts as answered because the default is true. Only an
        // explicit false leaves the card and row as they were.
        val answerCheckFlg = data.getBooleanExtra("answerCheck", true)
        if (answerCheckFlg) {
            mQuestionnaireLayout.visibility = View.GONE
            mTextQuestionnaireStatus.text = "回答済み"
        }
    }

    /**
     * アンケートのボタンステータスの変更
     */
    private fun updateButtonState()
    {
        // Passes true once every required id has an answer. Example: required q1 and q3, answered
        // q1 and q2, passes false until q3 is answered.
        val enable = answers.keys.containsAll(mRequiredQuestionList)
        mQuestionnaireRecyclerAdapter.setAnswerComplete(enable)
    }

    /**
     * アンケートのラジオボタン情報の変更
     */
    override fun checkChangeRadioBtn(id: String, radioBtnText: String) {
        // A radio choice replaces any earlier choice for that question.
        answers[id] = radioBtnText
        updateButtonState()
    }

    /**
     * アンケートのチェックボタン情報の変更
     */
    override fun checkChangeCheckBox(id: String, checkBoxText: String, isChecked: Boolean, options: List<String>)
    {
        // Checkbox answers are stored as one comma-joined string and split back here. With no
        // entry yet, the list starts empty.
        val selectedAnswer = answers[id]?.split(',')?.toMutableList() ?: mutableListOf()
        if (isChecked)
        {
            if (!selectedAnswer.contains(checkBoxText))
            {
                selectedAnswer.add(checkBoxText)
            }
        }
        else
        {
            selectedAnswer.remove(checkBoxText)
        }

        if (selectedAnswer.isEmpty())
        {
            // Unchecking the last box removes the key, so a required checkbox question counts as
            // unanswered again.
            answers.remove(id)
        }
        else
        {
            // optionsの順に並べ替え
            val set = selectedAnswer.toSet()
            // Sorted by the options order so the stored text doesn't depend on tap order. Example:
            // options A,B,C with taps C then A store "A,C".
            val sortedAnswer = options.filter { it in set }
            answers[id] = sortedAnswer.joinToString(",")
        }
        updateButtonState()
    }

    /**
     * アンケートのフリーテキスト情報の変更
     */
    override fun changeEditText(id: String, answerText: String)
    {
        // Text that is empty or only whitespace removes the answer, so a required free-text
        // question counts as unanswered.
        if (answerText.isBlank())
        {
            answers.remove(id)
        }
        else
        {
            answers[id] = answerText
        }
        updateButtonState()
    }

    /**
     * アンケートのフリーテキストのバリテーション
     */
    override fun answerSend()
    {
        // The host's check runs before any screening. A true result ends the send without a
        // message from this method.
        if(listener.questionnaireErrorCheck()) {
            return
        }

        // Only free-text answers are screened, and blank ones are skipped. The first answer that
        // looks like a mail address or a phone number shows one snack bar and stops the upload.
        for(key in mFreeTextAnswerList) {
            if(answers[key].isNullOrBlank()) {
                continue
            }

            val emailPattern = Regex(Patterns.EMAIL_ADDRESS.pattern())
            // Needs a leading 0, two runs of 1 to 4 digits and a final run of 4, with optional
            // hyphens. That makes at least 7 digits, so "0312345678" matches.
            val phonePattern = Regex("""0\d{1,4}-?\d{1,4}-?\d{4}""")
            val matchEmail = emailPattern.containsMatchIn(answers[key]!!)
            // Phone matching runs on the digits alone, so separators vanish and digits spread
            // through the text join up. Example: "0 holes, 12 pars, 3456" becomes "0123456", which
            // matches.
            val matchPhone = phonePattern.containsMatchIn(normalizePhoneNumber(answers[key]!!))
            when {
                // The when takes the first true branch, so an answer with both kinds gets the
                // combined message and no other.
                matchEmail && matchPhone -> {
                    SnackBarUtils.showSnackBar(snackBarLayout, resources, mTopActivity, "ERROR", null,
                        getString(R.string.msg_questionnaire_mail_address_phone_number))
                    return
                }
                matchEmail -> {
                    SnackBarUtils.showSnackBar(snackBarLayout, resources, mTopActivity, "ERROR", null,
                        getString(R.string.msg_questionnaire_mail_address))
                    return
                }
                matchPhone -> {
                    SnackBarUtils.showSnackBar(snackBarLayout, resources, mTopActivity, "ERROR", null,
                        getString(R.string.msg_questionnaire_phone_number))
                    return
                }
            }
        }
        // Reached only when no free-text answer was flagged and the host's check returned false.
        sendAnswersToFireStore()
    }

    /**
     * 電話番号判定用に数字のみを半角で取り出す
     */
    private fun normalizePhoneNumber(value: String): String {
        // Keeps only digits. Full-width ０ to ９ map to ASCII by their offset from ０, so '５' becomes
        // '5', and every other character, including '-', is dropped.
        return value.mapNotNull { ch ->
            when (ch) {
                in '０'..'９' -> ('0' + (ch - '０')) // 全角数字を半角に
                in '0'..'9' -> ch
                else -> null
            }
        }.joinToString("")
    }
}
