package jp.co.solnevan.jalangolf.fragment.top

import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.adobe.marketing.mobile.MobileCore
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.QuestionnaireRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.QuestionnaireDto
import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.LogoutRequestTask
import jp.co.solnevan.jalangolf.ws.task.RatingPastReserveRequestTask

/**
 * One onClick dispatches taps for all the menu rows and the questionnaire controls. The fragment
 * also receives callbacks from the logout and past-reserve rating tasks and from both recycler
 * adapters.
 */
class SettingFragment :
		Fragment(),
		View.OnClickListener, View.OnTouchListener,
		LogoutRequestTask.LogoutWsResponse<LogoutWsResponseDto>,
		RatingPastReserveRequestTask.RatingPastReserveWsResponse<RatingPastReserveResponseType>,
		RatingPastReserveRecyclerAdapter.OnItemClickListener, QuestionnaireRecyclerAdapter.OnItemClickListener {

	private lateinit var view: View

	private lateinit var mTextLogin: RelativeLayout
	private lateinit var mTextLogout: RelativeLayout

	private lateinit var mTextBookingConfirmation: TextView
	private lateinit var mTextBrowsingHistory: TextView
	private lateinit var mTextBookmark: LinearLayout
	private lateinit var mTextCoupon: LinearLayout

	private lateinit var mTextMypage: RelativeLayout

	private lateinit var mTextTop: RelativeLayout
	private lateinit var mTextInquiry: RelativeLayout
	private lateinit var mTextQuestionnaire: RelativeLayout
	private lateinit var mTextApplication: TextView
	private lateinit var mTextLicense: TextView
	private lateinit var mTextIconDescription: TextView
	private lateinit var mTextDebug: RelativeLayout
	private lateinit var mTextConsiderList: TextView

	private lateinit var mTextReview: RelativeLayout
	private lateinit var mTextRatingHistory: RelativeLayout

	private lateinit var mTextPonta: RelativeLayout
	private lateinit var mTextRecruitD: RelativeLayout
	private lateinit var mTextWithdrawalRecruit: TextView

	private lateinit var mTextNewPlanList: TextView
	private lateinit var mTextNewPlanSetting: TextView

	private lateinit var mTextRule: RelativeLayout
	private lateinit var mTextTerms: RelativeLayout
	private lateinit var mTextPrivacy: RelativeLayout

	private lateinit var mTextPointDescription: RelativeLayout

	private lateinit var listener: SettingFragmentListener

	/**
	 * The hosting activity supplies login, cookie clearing, coupon count, and dialog display
	 * through this interface.
	 */
	interface SettingFragmentListener {
		fun doLogin()
		fun doClearCookie()
		fun questionnaireErrorCheck(): Boolean
		fun doCouponCount()
		fun doShowDialogFragment(id: Int)
		fun doShowDialogStatusCode(statusCode: Int)
	}

	private lateinit var mTextAllPlayMemberView: LinearLayout
	private lateinit var mTextChangeWebMember: RelativeLayout

	private lateinit var mTextConfirmPoint: RelativeLayout
	private lateinit var mTextSetPoint: RelativeLayout

	private lateinit var mTopActivity: TopActivity
	private lateinit var mCloseBtn: ImageView
	private lateinit var mAnswerCompleteBtn: TextView

	// アンケートLayout
	private lateinit var mQuestionnaireLayout: LinearLayout
	private lateinit var mQuestionnaireBtn: RelativeLayout
	private lateinit var mQuestionnaireCloseBtn: ImageView
	private lateinit var mQuestionnaireDto: QuestionnaireDto
	private lateinit var mQuestionnaireBottomSheetDialog: BottomSheetDialog

	override fun onClick(v: View) {
		// Every click first calls setListener(false); within this method only the mTextReview and
		// mCloseBtn branches call setListener(true) again, so other branches rely on code
		// elsewhere to turn it back on.
		setListener(false)
		// Branches test identity against each field in order, and reading a lateinit field that
		// was never assigned throws. Every field compared here must therefore be set before any
		// click arrives, even for views that never reach this listener.
		if (v == mTextLogin) {
			listener.doLogin()
			// The coupon count is requested right after the login call returns.
			listener.doCouponCount()

		} else if (v == mTextLogout) {
			logout()
			// The !! throws if the activity layout has no today_score_register_layout, so logout
			// depends on that view being in TopActivity.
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
			// The listener is turned back on before showReview runs, not after.
			setListener(true)
			showReview()

		} else if (v == this.mTextRatingHistory) {
			// SiteCatalystWrapper　AppMeasurement クリック
			SiteCatalystWrapper.getInstance(mTopActivity.application).trackActionMenu(getString(R.string.sc_rating_history))
			showRatingHistory()

		} else if (v == this.mQuestionnaireCloseBtn) {
			// The questionnaire branches get the application from MobileCore rather than
			// mTopActivity, unlike the menu branches above.
			SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionQuestionCardClose()
			mQuestionnaireLayout.visibility = View.GONE

			// アンケートDialogの非表示を今回のみ非表示にする
			// PreferenceManagerを使って保存する
			val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MobileCore.getApplication().applicationContext)
			val editor: SharedPreferences.Editor = sp.edit()
			// The key is a fixed prefix plus the questionnaire version, so closing the card for
			// one version doesn't hide the card for a later version. apply() writes
			// asynchronously, so the value is not on disk the moment this returns.
			editor.putBoolean("Hru7Ki8vhN" + mQuestionnaireDto.version, true)
			editor.apply()

		} else if (v == this.mQuestionnaireBtn) {
			// The start event is tracked before the answer action, and both are tracked before
			// doQuestionnaire runs.
			SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackQuestionnaireStart()
			SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionQuestionCardAnswer()
			doQuestionnaire()

		} else if (v == this.mCloseBtn) {
			setListener(true)
			mQuestionnaireBottomSheetDialog.dismiss()

		} else if (v == this.mAnswerCompleteBtn) {
			// Unlike mCloseBtn, this only dismisses the sheet and doesn't call setListener(true).
			mQuestionnaireBottomSheetDialog.dismiss()

		}
	}

}
