package jp.co.solnevan.jalangolf.activity.friend

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.CommonDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.AddFriendGroupTagSelectRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.EditGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendGroupTagRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendListRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ManageGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.PlayerPartyAlignmentAdapter
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.ws.dto.request.FriendApplyWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.FriendIssueWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.FriendUpdateRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendApplyResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendUpdateResponseType
import jp.co.solnevan.jalangolf.ws.task.FriendApplyRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.FriendIssueRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.FriendUpdateRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.StringUtil

class FriendListActivity : AbstractAuthActivity(), SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener,
    DialogItemClickListenerInterface,
    FriendGroupTagRecyclerAdapter.OnItemClickListener,
    FriendListRecyclerAdapter.OnItemClickListener,
    AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener,
    OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
    ManageGroupRecyclerAdapter.OnItemClickListener,
    EditGroupRecyclerAdapter.OnItemClickListener,
    PlayerPartyAlignmentAdapter.OnItemClickListener {

    private lateinit var editFriendBottomSheetDialog:BottomSheetDialog
    private var mEditFriendId:String ?= null
    private lateinit var mEditTextFriendNameForEdit: CustomEditText

    private lateinit var mFriendUpdateRequestTask: FriendUpdateRequestTaskCoroutines
    private var mFriendUpdateRequestJob: Job? = null
    private lateinit var mFriendApplyRequestTask: FriendApplyRequestTaskCoroutines
    private var mFriendApplyRequestJob: Job? = null
    private lateinit var mFriendIssueRequestTask: FriendIssueRequestTaskCoroutines
    private var mFriendIssueRequestJob: Job? = null

    private val dialog = CommonDialog(this)
    private val groupSelectListForEdit: MutableList<GroupDto> = ArrayList()

    private fun callFriendUpdateApi(oneTimeToken: String) {
        // Cancelling the previous update job first means only the latest request's response
        // reaches friendUpdateResponse, so repeated taps cannot show results twice.
        mFriendUpdateRequestJob?.cancel()

        // When offline, no request is built and no job is launched.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showSnackBar(
                "ERROR", "2",
                getString(R.string.error_no_network_title),
                getString(R.string.error_no_network_message)
            )
            return
        }

        val friendUpdateRequestDto = FriendUpdateRequestDto()
        friendUpdateRequestDto.key = WsTaskUtil.getApiKey(this)
        friendUpdateRequestDto.accessToken = CipherAccessTokenUtils.get(this)
        friendUpdateRequestDto.onetimeToken = oneTimeToken
        friendUpdateRequestDto.apiVersion = "1.112.0"
        friendUpdateRequestDto.friendId = mEditFriendId
        friendUpdateRequestDto.friendName = mEditTextFriendNameForEdit.text!!.toString()
        if (StringUtil.isEmpty(friendUpdateRequestDto.friendMailaddress)) {
            friendUpdateRequestDto.friendMailaddress = null
        }
        // Sends the ids of the groups currently selected in the edit sheet.
        friendUpdateRequestDto.groupId = buildGroupIdList(groupSelectListForEdit)

        mFriendUpdateRequestTask = FriendUpdateRequestTaskCoroutines(this)
        // lifecycleScope cancels this job when the activity is destroyed, so the response handler
        // never runs against a destroyed activity.
        mFriendUpdateRequestJob = lifecycleScope.launch {
            val result = mFriendUpdateRequestTask.doInBackground(friendUpdateRequestDto)
            friendUpdateResponse(result)
        }
    }

    /**
     * A null result is treated as a network failure, the same as being offline before the call.
     */
    private fun friendUpdateResponse(result: FriendUpdateResponseType?) {
        if (result == null) {
            dialog.dismissProgressDialog()
            Handler(Looper.getMainLooper()).post {
                // エラーメッセージ表示
                showSnackBar(
                    "ERROR", "2",
                    getString(R.string.error_no_network_title),
                    getString(R.string.error_no_network_message)
                )
            }
            return
        }

        // 401 must be checked before the general >= 400 branch, or an expired session would show
        // an error message instead of sending the user to log in again.
        if (result.statusCode == 401) {
            dialog.dismissProgressDialog()

            /////////////////////////////////////////////////////////////////
            // ログイン後最初に表示させるurlをセットする
            /////////////////////////////////////////////////////////////////
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            // クッキークリア
            clearCookie()
            // ログインページに遷移する
            login()
            return
        } else if (result.statusCode >= 400) {
            dialog.dismissProgressDialog()

            if (CollectionUtils.isEmpty(result.error)) {
                // エラーメッセージ表示
                showSnackBar(
                    "ERROR", "2",
                    getString(R.string.error_connection_title),
                    getString(R.string.error_connection_message)
                )
                return
            }

            // Each server error message goes on its own line. Example: "A" and "B" build "A\nB\n",
            // and the substring below trims it to "A\nB".
            val message = StringBuilder()
            for (e in result.error) {
                message.append(e.message).append("\n")
            }
            // エラーメッセージ表示
            showSnackBar("ERROR", "2", null, message.substring(0, message.length - 1))
            return
        } else {
            // The edit sheet is closed only on success, so after an error the entered name and
            // group selection stay in place for another try.
            editFriendBottomSheetDialog.dismiss()
            // 成功メッセージ表示
            showSnackBar(
                "SUCCESS", "0",
                getString(R.string.success_friend_update_message),
                null
            )

            // Reloading shows the updated name and groups in the list.
            reload()
            return
        }
    }

    private fun callFriendApplyApi(oneTimeToken: String) {
        mFriendApplyRequestJob?.cancel()

        if (!ApplicationUtil.isNetworkConnected(this)) {
            showSnackBar(
                "ERROR", "2",
                getString(R.string.error_no_network_title),
                getString(R.string.error_no_network_message)
            )
            return
        }

        val friendApplyRequestDto = FriendApplyWsRequestDto()
        friendApplyRequestDto.accessToken = CipherAccessTokenUtils.get(this)
        friendApplyRequestDto.onetimeToken = oneTimeToken
        friendApplyRequestDto.friendId = mEditFriendId

        mFriendApplyRequestTask = FriendApplyRequestTaskCoroutines(this)
        // Like the update call, a newer apply request cancels the pending one, and the job ends
        // with the activity's lifecycle.
        mFriendApplyRequestJob = lifecycleScope.launch {
            val result = mFriendApplyRequestTask.doInBackground(friendApplyRequestDto)
            friendApplyRequestWsResponse(result)
        }
    }

    /**
     * Handles the apply response with the same null, 401 and error rules as friendUpdateResponse.
     * Success here leaves the edit sheet open and does not reload the list.
     */
    private fun friendApplyRequestWsResponse(result: FriendApplyResponseType?) {
        if (result == null) {
            dialog.dismissProgressDialog()
            Handler(Looper.getMainLooper()).post {
                // エラーメッセージ表示
                showSnackBar(
                    "ERROR", "2",
                    getString(R.string.error_no_network_title),
                    getString(R.string.error_no_network_message)
                )
            }
            return
        }

        // 401 is checked first so an expired session leads to login rather than an error message.
        if (result.statusCode == 401) {
            dialog.dismissProgressDialog()

            /////////////////////////////////////////////////////////////////
            // ログイン後最初に表示させるurlをセットする
            /////////////////////////////////////////////////////////////////
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            // クッキークリア
            clearCookie()
            // ログインページに遷移する
            login()
            return
        } else if (result.statusCode >= 400) {
            dialog.dismissProgressDialog()

            if (CollectionUtils.isEmpty(result.error)) {
                // エラーメッセージ表示
                showSnackBar(
                    "ERROR", "2",
                    getString(R.string.error_connection_title),
                    getString(R.string.error_connection_message)
                )
                return
            }

            val message = StringBuilder()
            for (e in result.error) {
                message.append(e.message).append("\n")
            }
            // エラーメッセージ表示
            showSnackBar("ERROR", "2", null, message.substring(0, message.length - 1))
            return
        } else {
            // 成功メッセージ表示
            showSnackBar(
                "SUCCESS", "2",
                getString(R.string.success_friend_apply_message),
                null
            )
            return
        }
    }

    /**
     * The issue request follows the same steps as the apply request: cancel the pending job, check
     * the network, then send the access token, one-time token and friend id.
     */
    private fun callFriendIssueApi(oneTimeToken: String) {
        mFriendIssueRequestJob?.cancel()

        if (!ApplicationUtil.isNetworkConnected(this)) {
            showSnackBar(
                "ERROR", "2",
                getString(R.string.error_no_network_title),
                getString(R.string.error_no_network_message)
            )
            return
        }

        val friendIssueRequestDto = FriendIssueWsRequestDto()
        friendIssueRequestDto.accessToken = CipherAccessTokenUtils.get(this)
        friendIssueRequestDto.onetimeToken = oneTimeToken
        friendIssueRequestDto.friendId = mEditFriendId

        mFriendIssueRequestTask = FriendIssueRequestTaskCoroutines(this)
        mFriendIssueRequestJob = lifecycleScope.launch {
            val result = mFriendIssueRequestTask.doInBackground(friendIssueRequestDto)
            friendIssueRequestWsResponse(result)
        }
    }

}
