package jp.co.solnevan.jalangolf.fragment.top

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.booking.BookingConfirmationActivity
import jp.co.solnevan.jalangolf.activity.bookmark.BookmarkActivity
import jp.co.solnevan.jalangolf.activity.browsehistory.BrowseHistoryActivity
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity
import jp.co.solnevan.jalangolf.activity.debug.DebugActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.description.AppDescriptionActivity
import jp.co.solnevan.jalangolf.activity.description.IconDescriptionActivity
import jp.co.solnevan.jalangolf.activity.friend.FriendListActivity
import jp.co.solnevan.jalangolf.activity.license.LicenseActivity
import jp.co.solnevan.jalangolf.activity.plan.NewPlanListActivity
import jp.co.solnevan.jalangolf.activity.questionnaire.QuestionnaireActivity
import jp.co.solnevan.jalangolf.activity.setting.PlanPushSettingActivity
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity
import jp.co.solnevan.jalangolf.adapter.QuestionnaireRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.AccountDto
import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.LogoutRequestTask
import jp.co.solnevan.jalangolf.ws.task.RatingPastReserveRequestTask

/**
 * Besides handling taps, this fragment receives the logout and past-reservation rating responses
 * and the item clicks of the rating and questionnaire lists.
 */
class SettingFragment : Fragment() , View.OnClickListener, View.OnTouchListener,
                                    LogoutRequestTask.LogoutWsResponse<LogoutWsResponseDto>,
                                    RatingPastReserveRequestTask.RatingPastReserveWsResponse<RatingPastReserveResponseType>,
                                    RatingPastReserveRecyclerAdapter.OnItemClickListener,
                                    QuestionnaireRecyclerAdapter.OnItemClickListener{

    /**
     * Actions the host must carry out for this fragment. Every use goes through the lateinit
     * listener, so it must be assigned before any menu handler runs.
     */
    interface SettingFragmentListener {
        fun doShowDialogFragment(id: Int)
        fun doShowDialogStatusCode(statusCode: Int)
        fun doLogin()
        fun doClearCookie()
        fun questionnaireErrorCheck(): Boolean
        fun doCouponCount()
    }

    /** Context  */
    private lateinit var context: Context
    private lateinit var listener: SettingFragmentListener
    private lateinit var mTopActivity: TopActivity
    private lateinit var mTextQuestionnaireStatus: TextView //アンケートmTextQuestionnaireStatus
    var mRevocationDto: AccountDto? = null // ユーザー情報

    /**
     * Set only in showReview, when a review is requested while logged out. Nothing here clears it.
     */
    var ratingLogin = false // 評価ユーザーログイン中
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Used only by the questionnaire screen, so its result is handled apart from all other
     * screens, which share resultLauncher. Both launchers must be registered before any launch.
     */
    private lateinit var resultQuestionLauncher: ActivityResultLauncher<Intent>

    /**
     * 予約一覧画面を開く
     */
    private fun gotoBookingConfirmation() {

        // 予約一覧画面に画面遷移
        val intent = Intent(mTopActivity, BookingConfirmationActivity::class.java)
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
        // redirectUri stays percent-encoded because it is a query value inside this URL. Decoding
        // it would split its slashes and colon into the outer URL.
        val uri =
            Uri.parse(WsSettings.getReqponFrontDomain(context) + "/member/memInfoChg/?siteCd=JGF&redirectUri=https%3A%2F%2Fportal.example%2Fmy%2FmemInfoChg%2Fupdate%2F&sc_ap=1")
        // ACTION_VIEW goes to whatever app handles the URI. launch throws
        // ActivityNotFoundException if none does.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        resultLauncher.launch(intent)
    }

    /**
     * ポイント残高の確認を開く
     */
    private fun confirmPoint() {
        // This path takes stCd, while the other member paths here take siteCd.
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
        val param: WebPageActivity.Param = WebPageActivity.Param()
        param.url = "https://help.rewards.example/s/article/000005230"
        val intent = Intent(mTopActivity, WebPageActivity::class.java)
        // The extra key is the canonical class name of Param, so WebPageActivity must read it with
        // the same key.
        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        resultLauncher.launch(intent)
    }

    /**
     * マイページを開く
     */
    private fun gotoMypage() {
        // マイページ画面を開く
        val itemKeySb = WsSettings.getApiProtocol(mTopActivity) + WsSettings.getSiteDomain(context) + "/my/"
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
        // mRevocationDto may be null, in which case the extra holds null. QuestionnaireActivity
        // must allow for that.
        intent.putExtra(AccountDto::class.java.canonicalName, mRevocationDto)
        // Passes the status text currently shown, as a CharSequence, so QuestionnaireActivity
        // starts from what the user sees.
        intent.putExtra("status", mTextQuestionnaireStatus.text)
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
        // Tracking runs before the login check, so the tap is recorded whether or not the user is
        // logged in.
        SiteCatalystWrapper.getInstance(mTopActivity.application).trackActionMenu(getString(R.string.Top_SiteCatalystWrapper_link15_Label))
        //ログインしていない場合は、ログイン処理を促す
        if (mTopActivity.loginStatus()) {
            callRatingPastReserveApi()
        } else {
            // The flag is set before doLogin so it is already true if the host finishes login and
            // calls back straight away.
            ratingLogin = true
            listener.doLogin()
        }
    }
}
