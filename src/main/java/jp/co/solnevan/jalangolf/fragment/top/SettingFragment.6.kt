package jp.co.solnevan.jalangolf.fragment.top

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.QuestionnaireRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.dto.ClubDto
import jp.co.solnevan.jalangolf.dto.NewPlanCheckDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.NewPlanCheckRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.DirectoryClubWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanCheckResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.LogoutRequestTask
import jp.co.solnevan.jalangolf.ws.task.NewPlanCheckRequestTask
import jp.co.solnevan.jalangolf.ws.task.RatingPastReserveRequestTask
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingFragment : Fragment(), View.OnClickListener, View.OnTouchListener,
    LogoutRequestTask.LogoutWsResponse<LogoutWsResponseDto?>,
    RatingPastReserveRequestTask.RatingPastReserveWsResponse<RatingPastReserveResponseType?>,
    RatingPastReserveRecyclerAdapter.OnItemClickListener, QuestionnaireRecyclerAdapter.OnItemClickListener {
    // Private
    private lateinit var listener: SettingFragmentListener
    private lateinit var mTopActivity: TopActivity
    private lateinit var context: Context
    private var view: View? = null

    // クラブ問い合わせList
    private var mClubDtoList: List<ClubDto> = ArrayList()
    private lateinit var mNewPlanCheckRequestTask: NewPlanCheckRequestTask

    // プラン有無のリスト
    private var mNewPlanCheckDtoList: MutableList<NewPlanCheckDto> = ArrayList()

    // 新着ラベルレイアウト
    private lateinit var mTextBookmarkNewPlanLabel: TextView
    private var mNewPlanCheckRequestJob: Job? = null

    interface SettingFragmentListener {
        fun doClearCookie()

        fun doCouponCount()

        fun doLogin()

        fun doShowDialogFragment(id: Int)

        fun doShowDialogStatusCode(statusCode: Int)

        fun questionnaireErrorCheck(): Boolean
    }

    /**
     * 検索結果の通信結果
     *
     * @param dto 結果Dto
     */
    private fun clubSearchWsResponse(dto: DirectoryClubWsResponseDto?) {
        // レスポンス結果
        if (mTopActivity.isFinishing) {
            // Skips the plan check while the activity is finishing.
            return
        }

        if (dto != null) {
            // The plan check is called only when the status is below 400, the status is "OK" and
            // the club list is non-empty. Otherwise nothing happens, with no error shown.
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

    private fun callNewPlanCheckApi() {
        // Cancels any earlier check still running, so a slower older response cannot overwrite the
        // label after a newer request.
        mNewPlanCheckRequestJob?.cancel()

        mNewPlanCheckRequestTask = NewPlanCheckRequestTask(context)
        val dto = NewPlanCheckRequestDto()

        // キー
        dto.key = WsTaskUtil.getApiKey(context)

        //クラブ
        for (dtd in mClubDtoList) {
            val pdt = NewPlanCheckDto()
            pdt.clubId = dtd.clubId
            mNewPlanCheckDtoList.add(pdt)
        }
        dto.clubList = mNewPlanCheckDtoList

        // Runs in the fragment's lifecycleScope, so the job is cancelled when the fragment is
        // destroyed and no response reaches the label afterwards.
        mNewPlanCheckRequestJob = lifecycleScope.launch {
            val result = mNewPlanCheckRequestTask.doInBackground(dto)
            this@SettingFragment.newPlanCheckResponse(result)
        }
    }

    private fun newPlanCheckResponse(dto: NewPlanCheckResponseType?) {
        // A null result leaves the label unchanged and shows no dialog.
        if (dto == null) {
            return
        }

        // For a status of 400 or more, only the status dialog is shown and the label keeps its
        // current visibility.
        if (dto.statusCode >= 400) {
            listener.doShowDialogStatusCode(dto.statusCode)
        } else {
            var newPlanCheckFlg = false

            val list = dto.mNewPlanCheckList
            if (list != null && !list.isEmpty()) {
                // The label shows if any returned club that is also in mClubDtoList has newPlanFlg
                // "1". Clubs not in that list are ignored, and the labelled break stops both loops
                // at the first hit.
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

}
