package jp.co.solnevan.jalangolf.fragment.top

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.QuestionnaireRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.LogoutRequestTask
import jp.co.solnevan.jalangolf.ws.task.RatingPastReserveRequestTask

/**
 * Acts as the click listener for every row view below, and as the callback for the logout and
 * rating past reserve requests and for both adapters' item clicks.
 */
class SettingFragment : Fragment(),
    View.OnClickListener,
    View.OnTouchListener,
    LogoutRequestTask.LogoutWsResponse<LogoutWsResponseDto>,
    RatingPastReserveRequestTask.RatingPastReserveWsResponse<RatingPastReserveResponseType>,
    RatingPastReserveRecyclerAdapter.OnItemClickListener,
    QuestionnaireRecyclerAdapter.OnItemClickListener {

    /**
     * リスナ
     */
    private var listener: SettingFragmentListener? = null

    /**
     * メイン画面
     */
    private lateinit var mTopActivity: TopActivity

    /**
     * ログインビュー
     */
    private lateinit var mTextLoginSection: TextView
    /**
     * Several mText fields hold layouts rather than TextViews. Only View members (click listener,
     * visibility) are used on them here, so the type can differ from the prefix.
     */
    private lateinit var mTextLogin: RelativeLayout
    private lateinit var mTextLogoutSection: TextView
    private lateinit var mTextLogout: RelativeLayout
    private lateinit var mTextBookingConfirmation: TextView
    private lateinit var mTextBrowsingHistory: TextView
    private lateinit var mTextBookmark: LinearLayout
    private lateinit var mTextConsiderList: TextView
    private lateinit var mTextCoupon: LinearLayout
    private lateinit var mTextNewPlanList: TextView
    private lateinit var mTextNewPlanSetting: TextView

    /**
     * 会員ビュー
     */
    private lateinit var mTextAllPlayMemberView: LinearLayout
    private lateinit var mTextChangeWebMember: RelativeLayout
    private lateinit var mTextConfirmPoint: RelativeLayout
    private lateinit var mTextSetPoint: RelativeLayout
    private lateinit var mTextPointDescription: RelativeLayout

    /**
     * このアプリについてビュー
     */
    private lateinit var mTextRule: RelativeLayout
    private lateinit var mTextTerms: RelativeLayout
    private lateinit var mTextPrivacy: RelativeLayout
    private lateinit var mTextPonta: RelativeLayout
    private lateinit var mTextRecruitD: RelativeLayout
    private lateinit var mTextWithdrawalRecruit: TextView
    private lateinit var mTextMypage: RelativeLayout
    private lateinit var mTextTop: RelativeLayout
    private lateinit var mTextInquiry: RelativeLayout
    private lateinit var mTextApplication: TextView
    private lateinit var mTextLicense: TextView

    /**
     * ガイドビュー
     */
    private lateinit var mTextIconDescription: TextView

    /**
     * レビュービュー
     */
    private lateinit var mTextReview: RelativeLayout

    /**
     * ラウンド履歴ビュー
     */
    private lateinit var mTextRatingHistory: RelativeLayout
    private lateinit var mTextDebug: RelativeLayout

    /**
     * リスナ設定
     *
     * @param control true: 設定, false: 解除
     */
    private fun setListener(control: Boolean) {
        // Every view set in this branch must also be cleared in the else branch. A view added to
        // one list only stays bound to this fragment after listeners are released. All fields are
        // lateinit, so calling this in either mode before every view is assigned throws
        // UninitializedPropertyAccessException.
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
            // Passing null drops each view's reference to this fragment, so clicks arriving
            // afterwards are ignored.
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
            // Both pairs are set on every call, so the screen follows the current login status
            // whatever it showed before. GONE rather than INVISIBLE frees the layout space, so the
            // hidden section leaves no gap. Exactly one of the login or logout section and row is
            // visible at a time.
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

}
