package jp.co.solnevan.jalangolf.activity.friend

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.common.util.CollectionUtils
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
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.FriendRegisterRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendDeleteResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendRegisterResponseType
import jp.co.solnevan.jalangolf.ws.task.FriendRegisterRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil

class FriendListActivity : AbstractAuthActivity(), SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, DialogItemClickListenerInterface,
    FriendGroupTagRecyclerAdapter.OnItemClickListener,
    FriendListRecyclerAdapter.OnItemClickListener,
    AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener,
    OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
    ManageGroupRecyclerAdapter.OnItemClickListener,
    EditGroupRecyclerAdapter.OnItemClickListener,
    PlayerPartyAlignmentAdapter.OnItemClickListener {
    // 友達一覧画面の選択チェックモード
    private var isListCheckMode = false

    // friend list
    private var friendList: MutableList<FriendDto> = mutableListOf()
    private var filteredFriendList: MutableList<FriendDto> = mutableListOf()
    // 友達削除であるIDリスト
    private var deleteList: MutableList<String> = mutableListOf()

    // グループリスト
    private val groupList: MutableList<GroupDto> = mutableListOf()
    // くくり変更時のグループのリスト
    private val groupSelectListMap =
        hashMapOf<Int, MutableList<GroupDto>>()

    // 友達情報登録画面の遷移時に表示しているくくりラベル
    private val groupSelectListForEdit: MutableList<GroupDto> = mutableListOf()
    // 友達情報登録リスト
    private var friendRegisterList: MutableList<FriendDto> = mutableListOf()

    // アダプター
    private lateinit var mFriendGroupTagRecyclerAdapter: FriendGroupTagRecyclerAdapter

    // くくり新規登録ボタン
    private lateinit var noRegisterGroupTitle: TextView

    // くくり管理ボタン
    private lateinit var btnManageGroup: TextView
    // 友達削除ボタン
    private lateinit var deleteModeView: LinearLayout
    // 友達新規登録ボタン
    private lateinit var addNewFriendButton: TextView

    private val dialog = CommonDialog(this@FriendListActivity)

    // ヘルプボタン
    private lateinit var mHelpButton: View

    // 友達削除ボタン
    private lateinit var imgDelete: ImageView

    private var mFriendRegisterRequestJob: Job? = null
    private lateinit var mFriendRegisterRequestTask: FriendRegisterRequestTaskCoroutines

    private val serverGroupList: MutableList<GroupDto> = arrayListOf()

    /**
     * Handles the friend-delete result: null means no response, 401 forces a new login, other
     * codes of 400 and above show errors, and anything else refreshes the list from the returned
     * data.
     */
    private fun friendDeleteWsResponse(result: FriendDeleteResponseType?) {
        if (result == null) {
            dialog.dismissProgressDialog()
            // A null result is reported as a network failure; the snackbar is posted to the main
            // looper rather than shown directly.
            Handler(Looper.getMainLooper()).post {
                showSnackBar(
                    "ERROR",
                    "0",
                    getString(R.string.error_no_network_title),
                    getString(R.string.error_no_network_message)
                )
            }
        } else if (result.statusCode == 401) {
            // Token expire
            dialog.dismissProgressDialog()
            // Order matters: the page to open after login is set before the cookie is cleared and
            // the login starts.
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            clearCookie()
            login()
        } else if (result.statusCode >= 400) {
            dialog.dismissProgressDialog()
            // With no error entries from the server, a generic connection message is shown
            // instead.
            if (CollectionUtils.isEmpty(result.error)) {
                showSnackBar(
                    "ERROR",
                    "0",
                    getString(R.string.error_connection_title),
                    getString(R.string.error_connection_message)
                )
            } else {
                val messageSb = StringBuilder()
                for (e in result.error) {
                    messageSb.append(e.message)
                        .append("\n")
                }
                showSnackBar(
                    "ERROR",
                    "0",
                    null,
                    messageSb.substring(0, messageSb.length - 1)
                )
            }
        } else {
            // 友達の更新
            friendList.clear()
            filteredFriendList.clear()
            deleteList.clear()
            if (result.friendList == null) {
                dialog.dismissProgressDialog()
                setDisabledRegisterFriendView()
                // Relies on groupList still holding at least one entry, since this branch does not
                // reload it.
                groupList[0].groupCount = 0
                mFriendGroupTagRecyclerAdapter.notifyDataSetChanged()
                this.setToolbar(
                    R.id.tool_bar,
                    getString(R.string.toolbar_title) + " 0名",
                    R.drawable.ic_back
                )
                // The list leaves selection mode after a delete, whether or not friends remain.
                isListCheckMode = false
                if ("1" == groupList[0].isSelected) {
                    noRegisterGroupTitle.visibility = View.GONE
                } else {
                    noRegisterGroupTitle.visibility = View.VISIBLE
                }
            } else {
                // The non-null check above makes these assertions hold.
                friendList.addAll(result.friendList!!)
                filteredFriendList.addAll(result.friendList!!)
                // 友だちのくくりの、グループの取得
                groupList.clear()
                groupList.addAll(result.groupList)
                // Keys 0 to 3 each get a separate copyGroupList call instead of sharing one list.
                groupSelectListMap[0] = copyGroupList(result.groupList, false)
                groupSelectListMap[1] = copyGroupList(result.groupList, false)
                groupSelectListMap[2] = copyGroupList(result.groupList, false)
                groupSelectListMap[3] = copyGroupList(result.groupList, false)

                groupSelectListForEdit.addAll(copyGroupList(result.groupList, false))

                serverGroupList.addAll(copyGroupList(result.groupList, false))

                isListCheckMode = false
                this.listViewAdd()
                imgDelete.visibility = View.VISIBLE
            }
            // Both branches restore the normal button set and hide the delete-mode bar.
            btnManageGroup.visibility = View.VISIBLE
            deleteModeView.visibility = View.GONE
            addNewFriendButton.visibility = View.VISIBLE
            mHelpButton.visibility = View.VISIBLE

            this.showSnackBar(
                "SUCCESS",
                "0",
                getString(R.string.success_friend_delete_message),
                null
            )
            // Reloads after the success message so the screen matches the server.
            reload()
        }
    }

    /**
     * 友達情報登録APIリクエスト呼び出し処理.
     */
    private fun callFriendRegisterApi(oneTimeToken: String?) {
        // Cancels any earlier register request, so an older response cannot reach
        // friendRegisterResponse once a new request starts.
        mFriendRegisterRequestJob?.cancel()

        val context: Context = this@FriendListActivity
        // When offline no request is sent, and the progress dialog is not dismissed here.
        if (ApplicationUtil.isNetworkConnected(context)) {
            val dto = FriendRegisterRequestDto()
            dto.key = WsTaskUtil.getApiKey(context)
            dto.accessToken = CipherAccessTokenUtils.get(context)
            dto.onetimeToken = oneTimeToken
            dto.apiVersion = "1.112.0"
            // The list object itself is assigned, not a snapshot of its current contents.
            dto.friendInfo = friendRegisterList
            mFriendRegisterRequestTask = FriendRegisterRequestTaskCoroutines(context)
            mFriendRegisterRequestJob =
                lifecycleScope.launch {
                    val result =
                        mFriendRegisterRequestTask.doInBackground(arrayOf(dto))
                    friendRegisterResponse(result)
                }
        } else {
            this.showSnackBar(
                "ERROR",
                "1",
                getString(R.string.error_no_network_title),
                getString(R.string.error_no_network_message)
            )
        }
    }

    /**
     * Same status handling as the delete response, using "1" as the second snackbar argument; on
     * success the screen only reloads.
     */
    private fun friendRegisterResponse(result: FriendRegisterResponseType?) {
        if (result == null) {
            dialog.dismissProgressDialog()
            Handler(Looper.getMainLooper()).post {
                showSnackBar(
                    "ERROR",
                    "1",
                    getString(R.string.error_no_network_title),
                    getString(R.string.error_no_network_message)
                )
            }
        } else if (result.statusCode == 401) {
            // Token expire
            dialog.dismissProgressDialog()
            // The login page URL is set before the cookie is cleared and the login starts, as in
            // the delete path.
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            clearCookie()
            login()
        } else if (result.statusCode >= 400) {
            dialog.dismissProgressDialog()
            if (CollectionUtils.isEmpty(result.error)) {
                showSnackBar(
                    "ERROR",
                    "1",
                    getString(R.string.error_connection_title),
                    getString(R.string.error_connection_message)
                )
            } else {
                // Messages are joined one per line and the final newline is removed below.
                val messageSb = StringBuilder()
                for (e in result.error) {
                    messageSb.append(e.message)
                        .append("\n")
                }
                this.showSnackBar(
                    "ERROR",
                    "1",
                    null,
                    messageSb.substring(0, messageSb.length - 1)
                )
            }
        } else {
            reload()
        }
    }
}
