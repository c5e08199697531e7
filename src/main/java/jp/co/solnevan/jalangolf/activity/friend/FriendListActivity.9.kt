package jp.co.solnevan.jalangolf.activity.friend

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Objects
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
import jp.co.solnevan.jalangolf.ws.dto.request.json.GroupPriorityRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.GroupUpdateRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendIssueResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GroupPriorityResponseType
import jp.co.solnevan.jalangolf.ws.task.GroupPriorityRequestTask
import jp.co.solnevan.jalangolf.ws.task.GroupUpdateRequestTask
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil

class FriendListActivity : AbstractAuthActivity(), SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, DialogItemClickListenerInterface, FriendGroupTagRecyclerAdapter.OnItemClickListener,
    FriendListRecyclerAdapter.OnItemClickListener, AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener,
    OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
    ManageGroupRecyclerAdapter.OnItemClickListener, EditGroupRecyclerAdapter.OnItemClickListener,
    PlayerPartyAlignmentAdapter.OnItemClickListener {
    private val dialog: CommonDialog = CommonDialog(this)

    private var mGroupPriorityRequestTask: GroupPriorityRequestTask? = null
    private var mGroupUpdateRequestTask: GroupUpdateRequestTask? = null

    private var mGroupPriorityRequestJob: kotlinx.coroutines.Job? = null
    private var mGroupUpdateRequestJob: kotlinx.coroutines.Job? = null
    private var mFriendApplyRequestJob: Job? = null

    private var updateList: List<String> = ArrayList()
    private val groupListForManageGroup = ArrayList<GroupDto>()
    private lateinit var groupInfoForEditGroup: GroupDto
    private lateinit var manageGroupBottomSheetDialog: BottomSheetDialog
    private lateinit var registerFriendBottomSheetDialog: BottomSheetDialog
    private lateinit var alignmentFriendBottomSheetDialog: BottomSheetDialog

    private var issueMailAddress: String? = null
    private lateinit var resultLauncherMailSend: ActivityResultLauncher<Intent?>

    private lateinit var mEditTextGroupName: CustomEditText

    /**
     * Handles the friend issue response. Errors go to whichever bottom sheet is open, and success
     * opens a prefilled mail.
     */
    private fun friendIssueRequestWsResponse(result: FriendIssueResponseType?) {
        //通信失敗
        if (result == null) {
            dialog.dismissProgressDialog()
            // The open sheet decides the snackbar code, "2" for register and "6" for alignment;
            // with neither sheet showing, no message appears.
            Handler(Looper.getMainLooper()).post {
                if (registerFriendBottomSheetDialog.isShowing) {
                    showSnackBar(
                        "ERROR",
                        "2",
                        getString(R.string.error_no_network_title),
                        getString(R.string.error_no_network_message))
                } else if (alignmentFriendBottomSheetDialog.isShowing) {
                    showSnackBar("ERROR", "6",
                        getString(R.string.error_no_network_title), getString(R.string.error_no_network_message))
                }
            }
            return
        }

        //401 error occurred
        if (result.statusCode == 401) {
            dialog.dismissProgressDialog()
            // Clears the session and starts login again instead of showing an error.
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            clearCookie()
            login()
            return
        }
        //400 error occurred
        if (result.statusCode >= 400) {
            dialog.dismissProgressDialog()
            //Unexpected error occurred
            if (CollectionUtils.isEmpty(result.error)) {
                if (registerFriendBottomSheetDialog.isShowing) {
                    showSnackBar("ERROR", "2",
                        getString(R.string.error_connection_title), getString(R.string.error_connection_message))
                } else if (alignmentFriendBottomSheetDialog.isShowing) {
                    showSnackBar("ERROR", "6",
                        getString(R.string.error_connection_title), getString(R.string.error_connection_message))
                }
                return
            }
            //Show error message
            val err = StringBuilder()
            for (errorResponseDto in result.error) {
                err.append(errorResponseDto.message).append("\n")
            }
            // Drops the one trailing newline the loop adds; the list is non-empty here, so err has
            // at least one character. For messages "A" and "B" it builds "A\nB\n" and keeps
            // "A\nB".
            val errorText = StringBuilder(err.substring(0, err.length - 1))
            if (registerFriendBottomSheetDialog.isShowing) {
                showSnackBar(
                    "ERROR",
                    "2",
                    null,
                    errorText.toString())
            } else if (alignmentFriendBottomSheetDialog.isShowing) {
                showSnackBar(
                    "ERROR",
                    "6",
                    null,
                    errorText.toString())
            }
            return
        }

        //Success
        if (result.friendInfo != null) {
            val body = result.friendInfo.friendRequestBody
            // EXTRA_EMAIL takes a String array, so the single address is wrapped.
            val address = arrayOf(issueMailAddress)
            val subject = result.friendInfo.friendRequestTittle
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_EMAIL, address)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, body)
            // A chooser with no title lets the user pick the mail app; its result comes back
            // through resultLauncherMailSend.
            resultLauncherMailSend.launch(Intent.createChooser(intent, null))
        }
    }

    /**
     * Sends the current order of groupListForManageGroup with a one-time token.
     */
    private fun callGroupPriorityApi(oneTimeToken: String) {
        // Cancels any job still held in mGroupPriorityRequestJob before a new request is made.
        if (mGroupPriorityRequestJob != null) mGroupPriorityRequestJob!!.cancel()

        //Can't call WebService without network
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showSnackBar("ERROR", "2",
                getString(R.string.error_no_network_title),
                getString(R.string.error_no_network_message))
            return
        }
        val request = GroupPriorityRequestDto().apply {
            this.key = WsTaskUtil.getApiKey(this@FriendListActivity)
            this.accessToken = CipherAccessTokenUtils.get(this@FriendListActivity)
            this.onetimeToken = oneTimeToken
            this.apiVersion = "1.112.0"
            this.groupInfo = groupListForManageGroup
        }
        mGroupPriorityRequestTask = GroupPriorityRequestTask(this@FriendListActivity)
        mFriendApplyRequestJob = lifecycleScope.launch {
            // Runs in lifecycleScope, so it is cancelled with the activity; the response is
            // handled in the same coroutine.
            val result = mGroupPriorityRequestTask!!.doInBackground(request)
            groupPriorityResponse(result)
        }
    }

    /**
     * Handles the group priority response, reporting errors under code "4". Success reloads the
     * list and closes the manage sheet.
     */
    private fun groupPriorityResponse(result: GroupPriorityResponseType?) {
        if (result == null) {
            dialog.dismissProgressDialog()
            //通信失敗
            Handler(Looper.getMainLooper()).post {
                showSnackBar("ERROR", "4",
                    getString(R.string.error_no_network_title),
                    getString(R.string.error_no_network_message))
            }
            return
        }
        //401 error occurred
        if (result.statusCode == 401) {
            dialog.dismissProgressDialog()
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            clearCookie()
            login()
            return
        }
        //400 error occurred
        if (result.statusCode >= 400) {
            dialog.dismissProgressDialog()
            //Unexpected error occurred
            if (CollectionUtils.isEmpty(result.error)) {
                showSnackBar("ERROR", "4",
                    getString(R.string.error_connection_title),
                    getString(R.string.error_connection_message))
                return
            }
            //400エラーメッセージ表示
            val err = StringBuilder()
            for (errorResponseDto in result.error) {
                err.append(errorResponseDto.message).append("\n")
            }
            // Same trimming as the friend issue handler: "A\nB\n" becomes "A\nB".
            val errorText = StringBuilder(err.substring(0, err.length - 1))
            showSnackBar("ERROR", "4", null, errorText.toString())
            return
        }

        //正常
        reload()
        manageGroupBottomSheetDialog.dismiss()
        dialog.dismissProgressDialog()
        showSnackBar("SUCCESS", "0", getString(R.string.success_manage_group_message), null)
    }

    /**
     * Renames the edited group and sends its member list with a one-time token.
     */
    private fun callGroupUpdateApi(oneTimeToken: String) {
        if (mGroupUpdateRequestJob != null) mGroupUpdateRequestJob!!.cancel()
        //Can't call WebService without network
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showSnackBar("ERROR", "2",
                getString(R.string.error_no_network_title),
                getString(R.string.error_no_network_message))
            return
        }
        val request = GroupUpdateRequestDto().apply {
            this.key = WsTaskUtil.getApiKey(this@FriendListActivity)
            this.accessToken = CipherAccessTokenUtils.get(this@FriendListActivity)
            this.onetimeToken = oneTimeToken
            this.apiVersion = "1.112.0"
            // groupInfoForEditGroup is lateinit and must be set before this, or access throws.
            this.groupId = groupInfoForEditGroup.groupId
            // Throws NullPointerException if the field text is null.
            this.groupName = Objects.requireNonNull(mEditTextGroupName.text).toString()
            // The friend IDs held in updateList go as the group's members.
            this.friendId = updateList
        }
        mGroupUpdateRequestTask = GroupUpdateRequestTask(this@FriendListActivity)
        mFriendApplyRequestJob = lifecycleScope.launch {
            val result = mGroupUpdateRequestTask!!.doInBackground(request)
            groupUpdateResponse(result)
        }
    }
}
