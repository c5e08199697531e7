package jp.co.solnevan.jalangolf.activity.friend

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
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
import jp.co.solnevan.jalangolf.ws.dto.request.FriendListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendListResponseType
import jp.co.solnevan.jalangolf.ws.task.FriendListRequestTask
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask
import calvizo.core.util.ApplicationUtil

class FriendListActivity : AbstractAuthActivity(),
    SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener,
    DialogItemClickListenerInterface,
    FriendGroupTagRecyclerAdapter.OnItemClickListener,
    FriendListRecyclerAdapter.OnItemClickListener,
    AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener,
    OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
    ManageGroupRecyclerAdapter.OnItemClickListener,
    EditGroupRecyclerAdapter.OnItemClickListener,
    PlayerPartyAlignmentAdapter.OnItemClickListener {

    private val dialog = CommonDialog(this)
    /** 友達一覧Task  */
    private var mFriendListRequestJob: Job? = null
    private lateinit var mFriendListRequestTask: FriendListRequestTask

    private var friendList: List<FriendDto> = ArrayList()
    private val groupList: MutableList<GroupDto> = ArrayList()
    private val groupSelectListMap = HashMap<Int, List<GroupDto>>()
    private val groupSelectListForEdit = mutableListOf<GroupDto>()

    private val serverGroupList = mutableListOf<GroupDto>()
    private var issueMailAddress: String? = null

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var innerProgressBar: ProgressBar
    private lateinit var textSort: TextView
    private lateinit var imgDelete: ImageView
    private lateinit var mRecyclerViewFriendList: RecyclerView
    private lateinit var mRecyclerViewGroup: RecyclerView
    private lateinit var mFriendGroupTagRecyclerAdapter: FriendGroupTagRecyclerAdapter
    private lateinit var networkErrView: FrameLayout
    private lateinit var errCellTopTextview: TextView
    private lateinit var errCellBottomTextview: TextView
    private lateinit var reloadNetworkErr: FrameLayout
    private lateinit var noRegisterGroupTitle: TextView
    private lateinit var emptyFriendList: FrameLayout
    private lateinit var groupLayout: RelativeLayout
    private var isListCheckMode = false

    /**
     * Inserts the synthetic "all" group at index 0, binds the horizontal tab bar, then filters by
     * the selected group.
     */
    private fun viewGroupList() {
        val groupDto = GroupDto()
        groupDto.groupId = "all"
        groupDto.groupName = "すべて"
        // The "all" count is taken from friendList, so friendList must be assigned before this
        // runs.
        groupDto.groupCount = this.friendList.size
        groupDto.isSelected = "1"
        groupList.add(0, groupDto)
        // A size of 1 means the list held only the entry just inserted. In that case ten default
        // groups are added after it.
        if (groupList.size == 1) {
            createDefaultGroupList()
        }
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this@FriendListActivity, RecyclerView.HORIZONTAL, false)
        mRecyclerViewGroup.layoutManager = layoutManager
        mFriendGroupTagRecyclerAdapter = FriendGroupTagRecyclerAdapter(applicationContext, groupList)
        mFriendGroupTagRecyclerAdapter.setOnItemClickListener(this)
        mRecyclerViewGroup.adapter = mFriendGroupTagRecyclerAdapter
        val sharePreference = PreferenceManager.getDefaultSharedPreferences(this)
        // The selected tab index is restored from preferences, so the tab bar reopens on the last
        // chosen group. It defaults to 0, which is the "all" entry.
        val position = sharePreference.getInt("selectGroupPositionIndex", 0)
        layoutManager.scrollToPosition(position)
        // A saved non-zero index moves the selection from the "all" entry to the saved group, so
        // exactly one entry stays marked "1".
        if(position != 0){
            groupList[position].isSelected = "1"
            groupList[0].isSelected = "0"
        }
        val groupId = groupList[position].groupId
        filterGroup(groupId)
    }

    /**
     * Builds ten placeholder groups with ids "0" to "9" and names グループ1 to グループ10. They are
     * appended to groupList after the "all" entry.
     */
    private fun createDefaultGroupList() {
        val tempGroupList = ArrayList<GroupDto>()
        val groupCount = 10
        for (i in 0 until groupCount) {
            val groupDto = GroupDto()
            groupDto.groupId = i.toString()
            groupDto.groupName = "グループ" + (i + 1)
            groupDto.groupCount = 0
            groupDto.isSelected = "0"
            groupList.add(groupDto)
            tempGroupList.add(groupDto)
        }
        // The selection maps under keys 0 to 3, the edit list and the server list are all seeded
        // from the same ten defaults.
        groupSelectListMap[0] = copyGroupList(tempGroupList, false)
        groupSelectListMap[1] = copyGroupList(tempGroupList, false)
        groupSelectListMap[2] = copyGroupList(tempGroupList, false)
        groupSelectListMap[3] = copyGroupList(tempGroupList, false)
        groupSelectListForEdit.addAll(copyGroupList(tempGroupList, false))
        serverGroupList.addAll(copyGroupList(tempGroupList, false))
    }

    /**
     * Showing the empty state also ends any pull-to-refresh spinner.
     */
    private fun setDisabledRegisterFriendView() {
        emptyFriendList.visibility = View.VISIBLE
        mRecyclerViewFriendList.visibility = View.GONE
        noRegisterGroupTitle.visibility = View.GONE
        textSort.visibility = View.INVISIBLE
        swipeRefreshLayout.isRefreshing = false
        imgDelete.visibility = View.GONE
    }

    private fun setEnabledRegisterFriendView() {
        emptyFriendList.visibility = View.GONE
        mRecyclerViewFriendList.visibility = View.VISIBLE
        textSort.visibility = View.VISIBLE
        // The delete icon stays hidden while the list is in check mode.
        if(!isListCheckMode) {
            imgDelete.visibility = View.VISIBLE
        }
    }

    private fun callFriendListApi() {
        // Cancels any request still in flight, so an older response cannot overwrite a newer one.
        mFriendListRequestJob?.cancel()

        // When offline, no request is sent. Sort, delete and the group bar are hidden, every
        // progress indicator is stopped, and the reload cell becomes the retry trigger.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            networkErrView.visibility = View.VISIBLE
            textSort.visibility = View.INVISIBLE
            imgDelete.visibility = View.GONE
            groupLayout.visibility = View.GONE
            errCellTopTextview.setText(R.string.error_no_network_title)
            errCellBottomTextview.setText(R.string.error_no_network_message)
            reloadNetworkErr.setOnClickListener(this)
            dialog.dismissProgressDialog()
            innerProgressBar.visibility = View.GONE
            swipeRefreshLayout.isRefreshing = false
            showSnackBar("ERROR", "0",
                    getString(R.string.error_no_network_title), getString(R.string.error_no_network_message))
            return
        }

        val request = FriendListWsRequestDto().apply {
            accessToken = CipherAccessTokenUtils.get(this@FriendListActivity)
        }

        // A new task is created on every call. The coroutine runs in lifecycleScope, so it is
        // cancelled when the activity is destroyed.
        mFriendListRequestTask = FriendListRequestTask(this@FriendListActivity)
        mFriendListRequestJob = lifecycleScope.launch {
            val response = mFriendListRequestTask.doInBackground(request) as FriendListResponseType
            friendListWsResponse(response)
        }
    }

    override fun onSelectEditFriend(friend: FriendDto?) {
        friend?.let {
            // The placeholder label is stored as an empty address so it is not treated as a real
            // mail address. A null friend opens nothing.
            if ("メールアドレスなし" == friend.friendMailAddress) {
                issueMailAddress = ""
            } else {
                issueMailAddress = friend.friendMailAddress
            }
            viewEditFriendBottomSheetDialog(it)
        }
    }
}
