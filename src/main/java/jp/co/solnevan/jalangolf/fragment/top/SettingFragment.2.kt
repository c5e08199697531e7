package jp.co.solnevan.jalangolf.fragment.top

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.adobe.marketing.mobile.MobileCore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import jp.co.solnevan.jalangolf.JalanGolfApplication
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.QuestionnaireRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.dto.AccountDto
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.QuestionnaireDto
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil
import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.LogoutRequestTask
import jp.co.solnevan.jalangolf.ws.task.RatingPastReserveRequestTask

/**
 * 設定画面
 */
class SettingFragment : Fragment(), View.OnClickListener, View.OnTouchListener, LogoutRequestTask.LogoutWsResponse<LogoutWsResponseDto>, RatingPastReserveRequestTask.RatingPastReserveWsResponse<RatingPastReserveResponseType>, RatingPastReserveRecyclerAdapter.OnItemClickListener, QuestionnaireRecyclerAdapter.OnItemClickListener {

    /**
     * The root of this fragment's layout. Every lookup in init except one goes through it.
     */
    private lateinit var view : View

    /**
     * The host activity. It supplies views that sit outside this fragment's layout.
     */
    private lateinit var mTopActivity: TopActivity

    /** ログアウトセクション */
    private lateinit var mTextLogoutSection: TextView
    /** ログインセクション */
    private lateinit var mTextLoginSection: TextView

    /** 予約照会 */
    private lateinit var mTextBookingConfirmation: TextView
    /** ブックマーク */
    private lateinit var mTextBookmark: LinearLayout
    /** ブックマークの新着プランラベル */
    private lateinit var mTextBookmarkNewPlanLabel: TextView
    /** 閲覧履歴 */
    private lateinit var mTextBrowsingHistory: TextView
    /** 検討リスト　*/
    private lateinit var mTextConsiderList : TextView
    /** クーポン */
    private lateinit var mTextCoupon: LinearLayout
    /** 利用可能クーポン数 */
    private lateinit var mTextCouponCount: TextView
    /** 新着プラン管理 */
    private lateinit var mTextNewPlanList: TextView
    /** 新着プラン設定 */
    private lateinit var mTextNewPlanSetting: TextView

    private lateinit var mTextAllPlayMemberView: LinearLayout

    /** ログイン */
    private lateinit var mTextLogin: RelativeLayout
    /** ログアウト */
    private lateinit var mTextLogout: RelativeLayout

    /** ポイントを確認する */
    private lateinit var mTextConfirmPoint: RelativeLayout
    /** ポイントについて */
    private lateinit var mTextPointDescription: RelativeLayout
    /** 利用規約 */
    private lateinit var mTextTerms: RelativeLayout
    /** プライバシーポリシー */
    private lateinit var mTextPrivacy: RelativeLayout
    /** ルール */
    private lateinit var mTextRule: RelativeLayout

    /** マイページ */
    private lateinit var mTextMypage: RelativeLayout
    /** Recruit.id退会 */
    private lateinit var mTextWithdrawalRecruit: TextView
    /** リクルートD */
    private lateinit var mTextRecruitD: RelativeLayout
    /** ポイント設定 */
    private lateinit var mTextSetPoint: RelativeLayout
    /** Webサイト */
    private lateinit var mTextTop: RelativeLayout
    /** Web会員変更 */
    private lateinit var mTextChangeWebMember: RelativeLayout
    /** お問い合わせ */
    private lateinit var mTextInquiry: RelativeLayout
    /** Ponta */
    private lateinit var mTextPonta: RelativeLayout
    /** アイコン説明 */
    private lateinit var mTextIconDescription: TextView
    /** デバッグ */
    private lateinit var mTextDebug: RelativeLayout
    /** アプリケーション */
    private lateinit var mTextApplication: TextView
    /** ライセンス */
    private lateinit var mTextLicense: TextView
    /** レビュー */
    private lateinit var mTextReview : RelativeLayout
    /** 利用可能クーポン数 */
    private var usableCouponCount : String? = "0"

    /** 新着投票数 */
    private var newVoteCount : String? = "0"

    /**
     * Filled only from the arguments. Stays null when there are no arguments or no matching entry.
     */
    private var mClubSearchDto: ClubSearchDto? = null

    /**
     * Filled the same way as mClubSearchDto, under AccountDto's canonical name.
     */
    private var mRevocationDto: AccountDto? = null

    /** 評価履歴 */
    private var mTextRatingHistory : RelativeLayout? = null
    /**
     * Unlike most views here, this one is nullable. It holds null until init looks it up.
     */
    private var mTextNewVoteCount : TextView? = null

    /** ローディング中 */
    private lateinit var mProgressReadingLayout : View

    /** ラウンド後調査 */
    private lateinit var  mTextQuestionnaire : RelativeLayout

    /**
     * Cleared to false at the end of every init.
     */
    private var  writeRatingSheetCheck:Boolean = false

    /**
     * Cleared to false at the end of every init, together with writeRatingSheetCheck.
     */
    private var  noWriteRatingSheetCheck:Boolean = false

    /** ラウンド後調査 */
    private lateinit var  mQuestionnaireLayout : LinearLayout

    private lateinit var  mTextQuestionnaireStatus : TextView

    private lateinit var  mQuestionnaireCloseBtn : ImageView

    private lateinit var  mQuestionnaireBtn : RelativeLayout

    private lateinit var mQuestionnaireDto: QuestionnaireDto

    /** 本日のスコア登録 */
    private lateinit var mTodayScoreRegisterLayout : View



    /**
     * Binds every view and applies the remote config and stored flags. Both view and mTopActivity
     * must be assigned before this runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    private fun init(){

        // Without arguments, both counts keep their default "0". With arguments but a missing key,
        // getString returns null and overwrites the default.
        if (arguments != null) {
            usableCouponCount = arguments!!.getString("usableCouponCount")
            newVoteCount = arguments!!.getString("newVoteCount")
            // API 33 and later use the typed getParcelable overload. Older releases use the
            // untyped one. In both cases the key is the class's canonical name, so the sender must
            // put each DTO under that same key.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU){
                mClubSearchDto = arguments!!.getParcelable(ClubSearchDto::class.java.canonicalName, ClubSearchDto::class.java)
                mRevocationDto = arguments!!.getParcelable(AccountDto::class.java.canonicalName, AccountDto::class.java)
            }else{
                mClubSearchDto = arguments!!.getParcelable(ClubSearchDto::class.java.canonicalName)
                mRevocationDto = arguments!!.getParcelable(AccountDto::class.java.canonicalName)
            }
        }

        // This view is found in the host activity, not in this fragment's layout.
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
        // The comparison-list row is relabelled only in A/B pattern "A". Otherwise it keeps the
        // text from its layout.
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
        // The icon description and its border are always shown here, whatever their layout
        // visibility was.
        view.findViewById<View>(R.id.icon_description_border).visibility = View.VISIBLE
        mTextIconDescription.visibility = View.VISIBLE

        //デバッグ
        mTextDebug = view.findViewById(R.id.fragment_setting_debug_description_layout)
        // The debug row is shown and clickable only in debug builds. Otherwise it is hidden and
        // gets no listener.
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
        // This compares the text "true", so null or any other value hides all four new-plan views.
        // Putting the literal first means a null value cannot throw.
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
        this.mTextQuestionnaire!!.setOnClickListener(this)
        this.mTextQuestionnaireStatus = view.findViewById(R.id.text_answer_status)
        this.mQuestionnaireLayout = view.findViewById(R.id.questionnaire_layout)
        this.mQuestionnaireCloseBtn = view.findViewById(R.id.questionnaire_close_btn)
        this.mQuestionnaireCloseBtn!!.setOnClickListener(this)
        this.mQuestionnaireBtn = view.findViewById(R.id.questionnaire_btn)
        this.mQuestionnaireBtn!!.setOnClickListener(this)

        // A missing questionnaire and a disabled one are treated the same: both the banner and the
        // settings row are hidden.
        val questionnaire = FirebaseRemoteConfigUtil.getQuestionnaire(FirebaseRemoteConfig.getInstance())
        if (questionnaire != null) {
            mQuestionnaireDto = questionnaire
            if (mQuestionnaireDto.enabled) {
                val preferences = PreferenceManager.getDefaultSharedPreferences(MobileCore.getApplication().applicationContext)
                // The flag key ends with the questionnaire version, so a new version starts with
                // both flags unset. Either flag hides the banner.
                if (preferences.getBoolean("Hru7Ki8vhN" + mQuestionnaireDto.version, false)) {
                    this.mQuestionnaireLayout!!.visibility = View.GONE
                }
                val preferences2 = PreferenceManager.getDefaultSharedPreferences(MobileCore.getApplication().applicationContext)
                // Only this flag also changes the status text, to "回答済み".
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

        // Both rating-sheet flags are reset on every init, so no earlier value survives a rebuild
        // of this screen.
        this.writeRatingSheetCheck = false
        this.noWriteRatingSheetCheck = false

        // Runs after every view above is bound.
        setListener(true)

    }

}
