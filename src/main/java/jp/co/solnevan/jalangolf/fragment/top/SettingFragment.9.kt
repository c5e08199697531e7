package jp.co.solnevan.jalangolf.fragment.top

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.MessageFormat
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListActivity
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderPlanListActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.rating.RatingHistoryActivity
import jp.co.solnevan.jalangolf.activity.setting.SettingActivity
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity
import jp.co.solnevan.jalangolf.adapter.QuestionnaireRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.PastReserveDto
import jp.co.solnevan.jalangolf.dto.QuestionnaireDto
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil
import jp.co.solnevan.jalangolf.ws.dto.request.RatingPastReserveWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.LogoutRequestTask
import jp.co.solnevan.jalangolf.ws.task.RatingPastReserveRequestTask
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

/**
 * Receives the logout and past-reservation task results and item clicks from both adapters, so
 * those callbacks run on this fragment.
 */
class SettingFragment : Fragment()
    ,View.OnClickListener
    ,View.OnTouchListener
    ,LogoutRequestTask.LogoutWsResponse<LogoutWsResponseDto>
    , RatingPastReserveRequestTask.RatingPastReserveWsResponse<RatingPastReserveResponseType>
    ,RatingPastReserveRecyclerAdapter.OnItemClickListener
    ,QuestionnaireRecyclerAdapter.OnItemClickListener
{

    // ActivityResultLauncherを定義
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Context
     */
    private lateinit var context: Context
    /**
     * view
     */
    private lateinit var view: View
    // 親のTopActivity
    private lateinit var mTopActivity: TopActivity
    //投票数
    private var newVoteCount: String? = null
    /* レート履歴BottomSheet用Dialog */
    private var mRatingWriteBottomSheetDialog: BottomSheetDialog? = null
    private var mRatingNoWriteBottomSheetDialog: BottomSheetDialog? = null
    // 利用履歴リストのアダプター
    private var mRatingPastReserveRecyclerAdapter: RatingPastReserveRecyclerAdapter? = null
    // あたらしい評価の有無の確認
    private var writeRatingSheetCheck = false
    private var noWriteRatingSheetCheck = false
    //アンケートの必須回答チェック用
    private var mRequiredQuestionList: MutableList<String> = ArrayList()
    //フリーテキスト回答チェック用
    private var mFreeTextAnswerList: MutableList<String> = ArrayList()
    // Must be set before doQuestionnaire runs, or reading it throws.
    private lateinit var mQuestionnaireDto: QuestionnaireDto
    //プランを探すボタン(ない場合)
    private var mSearchPlanBtn: RelativeLayout? = null
    //アンケート回答用BottomSheetDialog
    private lateinit var mQuestionnaireBottomSheetDialog: BottomSheetDialog

    private fun showRatingHistory() {
        resultLauncher.launch(Intent(activity, RatingHistoryActivity::class.java).apply {
            // This runs while the Intent is built, so the vote count is already "0" when the
            // history screen launches.
            newVoteCount = "0"
        })
    }


    /**
     * ピックアップ画面に遷移
     */
    private fun showConsiderList() {
        SiteCatalystWrapper.getInstance(mTopActivity.application).trackConsiderList()
        // Pattern "A" opens ConsiderPlanListActivity and any other result opens
        // ConsiderListActivity.
        val intent = if (FirebaseRemoteConfigUtil.abPatternCheck(
                FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.testCase,
                "A"
            )
        ) {
            Intent(mTopActivity, ConsiderPlanListActivity::class.java)
        } else {
            Intent(mTopActivity, ConsiderListActivity::class.java)
        }
        // Both targets get the DTO under ConsiderListActivity's class name, even the plan list
        // screen.
        intent.putExtra(
            ConsiderListActivity::class.java.name,
            mClubSearchDto
        )
        // This Boolean extra is keyed by SettingActivity's class name and is always true from
        // here.
        intent.putExtra(SettingActivity::class.java.name, true)
        resultLauncher.launch(intent)
    }

    // 最新の予約履歴に対して評価が無い場合の、BottomSheetを表示するViewの定義
    private fun viewRatingWriteBottomSheetDialog(list: List<PastReserveDto>) {
        // A new dialog is built on every response. Only the newest one is kept in the field.
        mRatingWriteBottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        val bottomSheetView = LayoutInflater.from(context).inflate(
            R.layout.parts_bottom_sheet_rating_past_reserve, view.findViewById(R.id.bottom_sheet_rating_write_container)
        )
        mRatingWriteBottomSheetDialog!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // This must come before the recycler is used below: pastReserveRecycler is only assigned
        // here, and the !! would throw otherwise.
        ratingWriteInit(bottomSheetView)
        mRatingWriteBottomSheetDialog!!.setContentView(bottomSheetView)
        // レイアウトマネージャの設定（リストの項目の並び方の設定）
        val layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        pastReserveRecycler!!.layoutManager = layoutManager
        // レイアウトの項目にアダプターの設定
        mRatingPastReserveRecyclerAdapter = RatingPastReserveRecyclerAdapter(context, list)
        mRatingPastReserveRecyclerAdapter!!.setOnItemClickListener(this)
        pastReserveRecycler!!.adapter = mRatingPastReserveRecyclerAdapter
        mRatingWriteBottomSheetDialog!!.show()
    }
    // Null until ratingWriteInit binds it from the inflated sheet.
    private var pastReserveRecycler: RecyclerView? = null
    private fun ratingWriteInit(bottomSheetView: View){
        pastReserveRecycler = bottomSheetView.findViewById(R.id.recycler_reserve)
    }
    // 最新の利用履歴を取得するAPIの呼び出し
    private fun callRatingPastReserveApi() {
        // Any earlier request is cancelled and dropped, so only the newest task is held.
        if (mRatingPastReserveTask != null) {
            mRatingPastReserveTask!!.cancel(true)
            mRatingPastReserveTask = null
        }
        // 利用履歴を取得
        val req = RatingPastReserveWsRequestDto().apply {
            key = WsTaskUtil.getApiKey(context)
            accessToken = CipherAccessTokenUtils.get(context)
            // mPastReservePage is fixed at 1, so only the first page is requested.
            page = mPastReservePage.toString()
        }
        mRatingPastReserveTask = RatingPastReserveRequestTask(context,this@SettingFragment )
        mRatingPastReserveTask!!.execute(req)
    }

    private var mRatingPastReserveTask: RatingPastReserveRequestTask? = null
    private var mClubSearchDto: ClubSearchDto? = null
    // 直近で予約したコースの評価を取得
    private val mPastReservePage = 1
    // 最新の利用履歴を取得
    override fun ratingPastReserveWsResponse(result: RatingPastReserveResponseType?) {
        // A null result and a null list both take the empty branch; an empty but non-null list
        // still opens the sheet with the list.
        val ratingPastReserveList = result?.mPastReserveDtoList
        // 評価可能な履歴あり
        if (ratingPastReserveList != null) {
            SiteCatalystWrapper.getInstance(mTopActivity.application).trackRatingPastReserve()

            // 空の場合の表示画面がある場合は消す
            if (noWriteRatingSheetCheck) {
                if (mRatingNoWriteBottomSheetDialog!!.isShowing) {
                    mRatingNoWriteBottomSheetDialog!!.dismiss()
                }
            }
            // After any response exactly one flag is true, so the next response can dismiss the
            // sheet left from this one.
            viewRatingWriteBottomSheetDialog(ratingPastReserveList)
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
            append(WsSettings.getApiProtocol(mTopActivity))
            // With a null dto the URL is only the protocol. Otherwise it is protocol + domain +
            // "/my/reviewpost/register/?reserveId=" + id, with goingWithRegister instead of
            // register when goingWithFlg is "1".
            if (dto != null) {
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
        // This must come before hiding the button: mSearchPlanBtn is only assigned here, and on
        // the first call it is still null.
        noRatingWriteInit(bottomSheetView)
        mSearchPlanBtn!!.visibility = View.GONE
        mRatingNoWriteBottomSheetDialog!!.setContentView(bottomSheetView)
        mRatingNoWriteBottomSheetDialog!!.show()
    }
    private fun noRatingWriteInit(bottomSheetView: View){
        mSearchPlanBtn = bottomSheetView.findViewById(R.id.rating_reserve_go_plan_btn)
    }
    //アンケートはじめ
    private fun doQuestionnaire() {
        // Ids are appended to both lists, and nothing here clears them first. A required free_text
        // question ends up in both.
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
        // The sheet opens expanded instead of peeking.
        mQuestionnaireBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Views are bound and listeners attached before the content is set and the sheet shown.
        questionnaireInit(bottomSheetView)
        setQuestionnaireEventListener()
        mQuestionnaireBottomSheetDialog.setContentView(bottomSheetView)
        mQuestionnaireBottomSheetDialog.show()
    }
}
