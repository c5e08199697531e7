package jp.co.solnevan.jalangolf.activity.friend

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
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
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.ws.dto.request.FriendDeleteWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendListWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendDeleteResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendListResponseType
import jp.co.solnevan.jalangolf.ws.task.FriendDeleteRequestTask
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil

class FriendListActivity : AbstractAuthActivity(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
    DialogItemClickListenerInterface, FriendGroupTagRecyclerAdapter.OnItemClickListener, FriendListRecyclerAdapter.OnItemClickListener,
    AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener,
    OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>, ManageGroupRecyclerAdapter.OnItemClickListener,
    EditGroupRecyclerAdapter.OnItemClickListener, PlayerPartyAlignmentAdapter.OnItemClickListener {
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var innerProgressBar: ProgressBar
    private lateinit var textSort: TextView
    private lateinit var imgDelete: ImageView
    private lateinit var groupLayout: RelativeLayout

    private lateinit var networkErrView: FrameLayout
    private lateinit var errCellTopTextview: TextView
    private lateinit var errCellBottomTextview: TextView
    private lateinit var reloadNetworkErr: FrameLayout

    private lateinit var registerFriendBottomSheetDialog: BottomSheetDialog

    private var mFriendDeleteRequestJob: Job? = null
    private lateinit var mFriendDeleteRequestTask: FriendDeleteRequestTask

    private val dialog : CommonDialog = CommonDialog(this)

    private var friendList: MutableList<FriendDto> = mutableListOf()
    private var filteredFriendList: MutableList<FriendDto> = mutableListOf()

    private var friendListWsResponseDto: FriendListWsResponseDto? = null

    /** 一括削除リスト */
    private var deleteList: MutableList<String> = mutableListOf()

    /** フレンドのグループリスト インスタンスを保持するための変数 */
    private val groupList: MutableList<GroupDto> = mutableListOf()
    /** フレンドのグループリストMap */
    private val groupSelectListMap: MutableMap<Int, MutableList<GroupDto>> = HashMap()
    /** フレンドのグループリスト */
    private val groupSelectListForEdit: MutableList<GroupDto> = mutableListOf()
    /** フレンドのグループリストサーバーからとったままの値 */
    private val serverGroupList: MutableList<GroupDto> = mutableListOf()


    /**
     * フレンドリスト APIのレスポンスを処理します.
     * @param result
     */
    private fun friendListWsResponse(result: FriendListResponseType?) {
        // A null result means no response came back, so the no-network error cell is shown instead
        // of the list.
        if (result == null) {
            //通信エラー
            networkErrView.visibility = View.VISIBLE

            // INVISIBLE keeps the sort label's space in the layout, while the delete icon and
            // group area are removed with GONE.
            textSort.visibility = View.INVISIBLE
            imgDelete.visibility = View.GONE
            groupLayout.visibility = View.GONE

            //タイトル文言
            errCellTopTextview.setText(R.string.error_no_network_title)
            //メッセージ文言
            errCellBottomTextview.setText(R.string.error_no_network_message)

            // The reload button in the error cell is handled by this activity's onClick.
            reloadNetworkErr.setOnClickListener(this)
            dialog.dismissProgressDialog()
            innerProgressBar.visibility = View.GONE
            swipeRefreshLayout.isRefreshing = false
            //スナックバー表示
            Handler(Looper.getMainLooper()).post {
                showSnackBar(
                    "ERROR",
                    "0",
                    getString(R.string.error_no_network_title),
                    getString(R.string.error_no_network_message)
                )
            }
            return
        }
        when {
            // This branch must stay ahead of the ">= 400" branch, because "when" takes the first
            // match and 401 would otherwise be shown as a connection error instead of sending the
            // user back to login.
            result.statusCode == 401 -> {
                //ログアウト
                dialog.dismissProgressDialog()
                swipeRefreshLayout.isRefreshing = false
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie()
                login()
            }
            result.statusCode >= 400 -> {
                networkErrView.visibility = View.VISIBLE

                textSort.visibility = View.INVISIBLE
                imgDelete.visibility = View.GONE
                groupLayout.visibility = View.GONE

                //タイトル文言
                errCellTopTextview.setText(R.string.error_connection_title)
                //メッセージ文言
                errCellBottomTextview.setText(R.string.error_connection_message)

                reloadNetworkErr.setOnClickListener(this)
                dialog.dismissProgressDialog()
                innerProgressBar.visibility = View.GONE
                swipeRefreshLayout.isRefreshing = false
                //スナックバー表示 message=接続できないエラー
                if (CollectionUtils.isEmpty(result.error)) {
                    showSnackBar(
                        "ERROR",
                        "0",
                        getString(R.string.error_connection_title),
                        getString(R.string.error_connection_message)
                    )
                } else {
                    val errorMessageList =
                        StringBuilder()
                    for (entity in friendListWsResponseDto!!.error) {
                        errorMessageList.append(entity.message).append("\n")
                    }
                    // This drops the trailing newline added after each message. For example,
                    // messages "A" and "B" build "A\nB\n" (length 4), and substring(0, 3) gives
                    // "A\nB".
                    val message = StringBuilder(
                        errorMessageList.substring(
                            0,
                            errorMessageList.length - 1
                        )
                    ).toString()
                    showSnackBar(
                        "ERROR",
                        "0",
                        null,
                        message
                    )
                    swipeRefreshLayout.isRefreshing = false
                }
                return
            }
            else -> {
                //データをセット
                groupList.addAll(result.groupList)
                //初期の選択状態にする
                groupSelectListMap[0] = copyGroupList(result.groupList,false) //グループタブ
                groupSelectListMap[1] = copyGroupList(result.groupList,false) //フレンド登録
                groupSelectListMap[2] = copyGroupList(result.groupList,false) //マス合わせ
                groupSelectListMap[3] = copyGroupList(result.groupList,false) //グループ編集
                groupSelectListForEdit.addAll(copyGroupList(result.groupList,false))//グループ編集用
                serverGroupList.addAll(copyGroupList(result.groupList,false))
                // A null friend list is treated as zero friends: registration is disabled, only
                // the groups are shown, and the title reads "0名".
                if (result.friendList == null) {
                    dialog.dismissProgressDialog()
                    setDisabledRegisterFriendView()
                    //フレンド一覧0人の時のグループをセット.
                    viewGroupList()

                    setToolbar(
                        R.id.tool_bar,
                        getString(R.string.toolbar_title) + " 0名",
                        R.drawable.ic_back
                    )
                } else {
                    friendList.addAll(result.friendList)
                    filteredFriendList.addAll(result.friendList)
                    listViewAdd()

                    //フレンド登録ダイアログ表示中なら閉じてマス合わせダイアログを表示
                    if (registerFriendBottomSheetDialog.isShowing) {
                        registerFriendBottomSheetDialog.dismiss()
                        viewAlignmentFriendBottomSheetDialog()
                    }
                }
            }
        }
    }

    /**
     * フレンド一括削除のリクエストAPIをコールします.
     *
     * @param oneTimeToken ワンタイムトークン
     */
    private fun callFriendDeleteApi(oneTimeToken: String) {
        // Any earlier delete job is cancelled first, even when the offline check below then
        // returns without sending.
        mFriendDeleteRequestJob?.cancel()
        // ネットワーク接続判定
        if (!ApplicationUtil.isNetworkConnected(this)) {
            //スナックバーメッセージ「ネットワークに接続されていません。接続をご確認ください。」
            showSnackBar(
                "ERROR",
                "0",
                getString(R.string.error_no_network_title),
                getString(R.string.error_no_network_message)
            )
            return
        }
        //API フレンド一括削除
        val dto = FriendDeleteWsRequestDto()
        // The access token is read again on every call, not kept from an earlier request.
        dto.accessToken = CipherAccessTokenUtils.get(this)
        dto.onetimeToken = oneTimeToken
        // deleteList is created with mutableListOf, which on the JVM is an ArrayList, so this cast
        // holds for that list.
        dto.friendIdList = deleteList as ArrayList<String>

        //API実行
        mFriendDeleteRequestTask = FriendDeleteRequestTask(this)
        // The job runs in lifecycleScope, so it is cancelled when the activity is destroyed, and
        // the response is handled on the main thread.
        mFriendDeleteRequestJob = lifecycleScope.launch {
            val result = mFriendDeleteRequestTask.doInBackground(
                *arrayOf(
                    dto
                )
            )
            friendDeleteWsResponse(result)
        }
    }

}
