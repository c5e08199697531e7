package jp.co.solnevan.jalangolf.activity.coursedetail

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListActivity
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListPlanSetActivity
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderPlanListActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao
import jp.co.solnevan.jalangolf.dto.ConsiderListDto
import jp.co.solnevan.jalangolf.dto.RatingVoteDto
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil
import jp.co.solnevan.jalangolf.util.SnackBarUtils
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.RatingPostRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.RatingPostWsResponseDto
import jp.co.solnevan.jalangolf.ws.task.coroutines.OneTimeTokenRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RatingPostRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.StringUtil

class CourseDetailActivity : AbstractCourseDetailActivity(), ClubDetailLinearLayout.OnClubDetailListener,
    CourseDetailLinearLayout.OnCourseDetailListener,
    DialogItemClickListenerInterface, RatinglistFragment.RatingListFragmentListener,
    RatingPastReserveRecyclerAdapter.OnItemClickListener
{

    /**ダイアログフラグメント*/
    private lateinit var dialogFragment: AbstractDialogFragment

    /**ワンタイムトークン取得コルーチン*/
    private lateinit var mOnetimeTokenCoroutines: OneTimeTokenRequestCoroutines
    /**ワンタイムトークン ジョブ*/
    private lateinit var mOnetimeTokenJob: Job
    /**ラウンド評価情報投稿コルーチン*/
    private lateinit var mRatingPostRequestCoroutines: RatingPostRequestCoroutines
    /**ラウンド評価情報投稿 ジョブ*/
    private lateinit var mRatingPostRequestJob: Job

    /**投票設定*/
    private lateinit var mVoteInfo: ArrayList<RatingVoteDto>
    /**投票設定 送信用*/
    private var requestVoteInfo: ArrayList<RatingVoteDto>? = null
    /**並び順*/
    private lateinit var sortOrder: String

    /**
     * ワンタイムトークン コルーチン
     */
    private fun callOnetimeTokenApiCoroutines() {

        // Cancel any token request still running so only the latest one can go on to post a
        // rating. The initialization check keeps the first call from throwing.
        if (::mOnetimeTokenJob.isInitialized) {
            mOnetimeTokenJob.cancel()
        }

        // When offline, return without a request or a message, and leave requestVoteInfo as it is.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            return
        }

        val requestDto = OnetimeTokenWsRequestDto()
        requestDto.accessToken = CipherAccessTokenUtils.get(this)

        mOnetimeTokenCoroutines = OneTimeTokenRequestCoroutines(this)
        // The response handler runs in this coroutine only after doInBackground returns, so it
        // never sees a partial result.
        mOnetimeTokenJob = lifecycleScope.launch(SupervisorJob()) {
            // 非同期処理
            val result =
                mOnetimeTokenCoroutines.doInBackground(arrayOf(requestDto))
            // 非同期処理後UIスレッドでの処理
            onetimeTokenResponse(result)
        }
    }

    /**
     * ワンタイムトークン コルーチン結果処理
     *
     * @param result レスポンスデータ
     */
    private fun onetimeTokenResponse(result: OnetimeTokenWsResponseDto?) {
        val status = result?.status
        // Putting the literal first makes a null result or null status simply fail the check. Any
        // status other than "OK" ends the chain, so no rating is posted.
        if ("OK" == status) {
            val dto = result?.mOnetimeTokenDto
            // The token can still be null here and is passed on unchanged.
            callRatingPostApiCoroutines(dto?.onetimeToken)
        }
    }

    /**
     * ラウンド評価情報投稿 コルーチン
     *
     * @param oneTimeToken ワンタイムトークン
     */
    private fun callRatingPostApiCoroutines(oneTimeToken: String?) {
        // Cancel the previous post so only one rating post is in flight.
        if (::mRatingPostRequestJob.isInitialized) {
            mRatingPostRequestJob.cancel()
        }

        val requestDto = RatingPostRequestDto()
        requestDto.key = WsTaskUtil.getApiKey(this)
        requestDto.accessToken = CipherAccessTokenUtils.get(this)
        requestDto.onetimeToken = oneTimeToken
        requestDto.apiVersion = "1.126.0"
        // The same list object is sent, and ratingPostResponse clears it after the reply.
        requestDto.voteInfo = requestVoteInfo

        mRatingPostRequestCoroutines = RatingPostRequestCoroutines(this)
        mRatingPostRequestJob = lifecycleScope.launch(SupervisorJob()) {
            // 非同期処理
            val result =
                mRatingPostRequestCoroutines.doInBackground(arrayOf(requestDto))
            // 非同期処理後UIスレッドでの処理
            ratingPostResponse(result)
        }
    }

    /**
     * ラウンド評価情報投稿 コルーチン処理結果 結果処理
     *
     * @param result レスポンスデータ
     */
    private fun ratingPostResponse(result: RatingPostWsResponseDto) {
        // Both vote lists are cleared on every reply, whatever its status. requestVoteInfo must be
        // set before a post, or the !! throws NullPointerException.
        mVoteInfo.clear()
        requestVoteInfo!!.clear()
    }

    /**
     * 検討中リストボタン押下時の処理
     *
     * @param dao 検討中リストDAO
     * @param date 検索日
     */
    override fun onClickConsiderListButton(dao: ConsiderListDao, date: String?) {
        // The result of isAbleToInsert alone decides between the success snackbar and the error
        // snackbar.
        if (dao.isAbleToInsert(date)) {

            // 検討中リストスナックバーボタン押下時の処理
            val listener = View.OnClickListener {
                // サイトカタリストイベント送信
                SiteCatalystWrapper.getInstance(application).trackActionConsiderListSnackbar()

                // The destination is chosen when the snackbar button is tapped, not when the
                // snackbar is shown.
                val intent: Intent
                // ABテストのパターンAの場合
                if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.testCase, "A")) {
                    // プラン検討機能スタックを採用する場合はプランリストへ遷移
                    intent =
                        Intent(this@CourseDetailActivity, ConsiderPlanListActivity::class.java)
                } else {
                    // 採用しない場合はプランセットへ遷移
                    intent =
                        Intent(this@CourseDetailActivity, ConsiderListPlanSetActivity::class.java)
                }
                // ClubSearchDtoはIntentで保持
                val considerListDto = ConsiderListDto()

                val clubIdList = dao.findClubIdBySearchDate(date)
                val planDetailIdList = dao.findPlanDetailIdBySearchDate(date)
                val clubIdAndPlanDetailIdPairList = ArrayList<String>()
                // Both lists must be read for the same date and be parallel. planDetailIdList
                // needs at least as many entries as clubIdList, or indexing throws. Example:
                // ["10","20"] and ["a","b"] give "10:a,20:b".
                for (index in clubIdList.indices) {
                    val clubIdAndPlanDetailIdPair = clubIdList[index] + ":" +
                            planDetailIdList[index]
                    clubIdAndPlanDetailIdPairList.add(clubIdAndPlanDetailIdPair)
                }
                val pairString = StringUtil.join(clubIdAndPlanDetailIdPairList, ",")
                considerListDto.searchDate = date
                considerListDto.clubIdAndPlanDetailIdPair = pairString
                considerListDto.planDetailIdList = planDetailIdList
                // The extra key is ConsiderListDto's canonical name, so the receiving screen must
                // read it with the same key.
                intent.putExtra(
                    ConsiderListDto::class.java.canonicalName,
                    considerListDto
                )
                // This extra is keyed by ConsiderListActivity's class name, not by the type of
                // mClubSearchDto.
                intent.putExtra(
                    ConsiderListActivity::class.java.name,
                    mClubSearchDto
                )
                startActivity(intent)
            }

            // 検討中リストに登録されていない場合は「検討中リストに登録しました。」Snackbarを表示する。
            if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.testCase, "A")) {
                SnackBarUtils.showSnackBar(
                    snackBarLayout,
                    resources,
                    applicationContext,
                    "SUCCESS",
                    getString(R.string.msg_consider_list_on_a),
                    getString(R.string.msg_consider_list_on_detail),
                    getString(R.string.msg_consider_list_on_active_button),
                    listener
                )
            } else {
                SnackBarUtils.showSnackBar(
                    snackBarLayout,
                    resources,
                    applicationContext,
                    "SUCCESS",
                    getString(R.string.msg_consider_list_on),
                    getString(R.string.msg_consider_list_on_detail),
                    getString(R.string.msg_consider_list_on_active_button),
                    listener
                )
            }

            // カレンダーにイベントの登録を伝達する
            val addEvent = Intent("CONSIDER_PLAN_ADD_EVENT")
            // Receivers must register for "CONSIDER_PLAN_ADD_EVENT" and read the "date" extra.
            // This broadcast is sent only when the insert was allowed.
            addEvent.putExtra("date", date)
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(addEvent)
        } else {
            // 検討中リストに登録できない場合はエラーのSnackbarを表示する。
            SnackBarUtils.showSnackBar(
                snackBarLayout,
                resources,
                applicationContext,
                "ERROR",
                getString(R.string.msg_consider_list_error),
                null
            )
        }
    }

    /**
     * ソート処理
     */
    private fun btnSortRatingList() {
        // Dialog rows follow these indices, so the mapping below depends on this order.
        val rankingContents = ArrayList<String>()
        rankingContents.add(0, "新着順")
        rankingContents.add(1, "総合評価")
        rankingContents.add(2, "コストパフォーマンスがいい")
        rankingContents.add(3, "フェアウェイが広い")
        rankingContents.add(4, "設備が充実している")
        rankingContents.add(5, "コースメンテナンスがいい")
        rankingContents.add(6, "スタッフの接客がいい")
        rankingContents.add(7, "食事が美味しい")
        rankingContents.add(8, "コースが戦略的である")
        //順位のポップアップの設定のアクティブ化
        var type = 0
        // Map the sortOrder code to an index in rankingContents, which becomes the preselected
        // row. For example "1" gives 8, "コースが戦略的である". Codes not listed, such as "3" or "4", keep
        // 0, "新着順". sortOrder must be initialized before this runs.
        when (sortOrder) {

            "1" -> type = 8
            "2" -> type = 1
            "5" -> type = 5
            "6" -> type = 3
            "7" -> type = 7
            "8" -> type = 4
            "9" -> type = 6
            "10" -> type = 2
        }
        // A new dialog replaces the field on every call.
        dialogFragment =
            AbstractDialogFragment.newInstance(this)
        dialogFragment
                .setTitle("並び替え")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(2)
                .setContents(rankingContents, type)
                .setItemClickListener(3, this)
                .setCanceledOnTouchOutside(true)
                .showDialog(supportFragmentManager)
    }
}
