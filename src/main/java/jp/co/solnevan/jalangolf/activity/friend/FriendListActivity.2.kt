package jp.co.solnevan.jalangolf.activity.friend

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.CommonDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.AddFriendGroupTagSelectRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.EditGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendGroupTagRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendListRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ManageGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.PlayerPartyAlignmentAdapter
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask

class FriendListActivity : AbstractAuthActivity(), View.OnClickListener, DialogItemClickListenerInterface,
    SwipeRefreshLayout.OnRefreshListener, FriendGroupTagRecyclerAdapter.OnItemClickListener,
    FriendListRecyclerAdapter.OnItemClickListener, ManageGroupRecyclerAdapter.OnItemClickListener,
    EditGroupRecyclerAdapter.OnItemClickListener, AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener,
    OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
    PlayerPartyAlignmentAdapter.OnItemClickListener {

    private val dialog = CommonDialog(this)

    private var friendList: MutableList<FriendDto> = arrayListOf()

    private var filteredFriendList: MutableList<FriendDto> = arrayListOf()
    // 削除リスト
    private var deleteList: MutableList<String> = arrayListOf()
    // friendのグループリスト
    private val groupList: MutableList<GroupDto> = arrayListOf()
    // グループ追加リスト
    private val groupSelectListForEdit: MutableList<GroupDto> = arrayListOf()
    // グループ管理画面リスト
    private val groupListForManageGroup: ArrayList<GroupDto> = arrayListOf()
    // サーバーグループリスト
    private val serverGroupList: MutableList<GroupDto> = arrayListOf()

    private lateinit var mHelpButton : View
    private lateinit var mTransBackGround: View
    private lateinit var mFirstVisitLayout: View
    private lateinit var mFirstVisitBubble: View
    private lateinit var mRecyclerViewGroup: RecyclerView
    private lateinit var mRecyclerViewFriendList: RecyclerView
    private lateinit var textSort: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var innerProgressBar: ProgressBar
    private lateinit var addNewFriendButton: TextView
    private lateinit var deleteModeView: LinearLayout
    private lateinit var emptyFriendList: FrameLayout
    private lateinit var noRegisterGroupTitle: TextView
    private lateinit var networkErrView: FrameLayout
    private lateinit var errCellTopTextview: TextView
    private lateinit var errCellBottomTextview: TextView
    private lateinit var reloadNetworkErr: FrameLayout
    private lateinit var mFriendListRecyclerAdapter: FriendListRecyclerAdapter
    private lateinit var groupLayout: RelativeLayout
    private lateinit var registerFriendBottomSheetDialog: BottomSheetDialog
    private lateinit var editFriendBottomSheetDialog: BottomSheetDialog
    private lateinit var editGroupBottomSheetDialog: BottomSheetDialog
    private lateinit var manageGroupBottomSheetDialog: BottomSheetDialog
    private lateinit var alignmentFriendBottomSheetDialog: BottomSheetDialog
    private lateinit var mInputMethodManager: InputMethodManager
    private lateinit var btnManageGroup: TextView

    //Delete Image
    private lateinit var imgDelete: ImageView

    /**
     * Reset to false by reload.
     */
    private var isListCheckMode = false

    /**
     * Must run before listViewAdd, reload or onRefresh, since they touch these lateinit views and
     * would throw if the views were not yet assigned.
     */
    private fun friendActivityInit() {
        swipeRefreshLayout = findViewById(R.id.refresh)
        swipeRefreshLayout.setOnRefreshListener(this)
        innerProgressBar = findViewById(R.id.inner_progress_bar)
        //Create Delete Image
        imgDelete = findViewById(R.id.img_delete)
        imgDelete.setImageResource(R.drawable.ic_delete_green)
        imgDelete.setOnClickListener(this)
        btnManageGroup = findViewById(R.id.btn_manage_group)
        btnManageGroup.setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_help).setOnClickListener(this)

        mHelpButton = findViewById(R.id.parts_help_button)
        mTransBackGround = findViewById(R.id.trans_background)
        mTransBackGround.setOnClickListener(this)
        mFirstVisitLayout = findViewById(R.id.first_visit)
        mFirstVisitBubble = findViewById(R.id.first_visit_bubble)
        mRecyclerViewGroup= findViewById(R.id.groupRecyclerView)
        mRecyclerViewFriendList = findViewById(R.id.friend_list)
        textSort = findViewById(R.id.text_list_sort)
        textSort.setOnClickListener(this)
        addNewFriendButton = findViewById(R.id.btn_add_new_friend)
        addNewFriendButton.setOnClickListener(this)
        deleteModeView = findViewById(R.id.delete_mode_view)
        // The delete bar starts hidden and is hidden again on every reload.
        deleteModeView.visibility = View.GONE
        findViewById<LinearLayout>(R.id.cancel_button).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.delete_button).setOnClickListener(this)
        emptyFriendList = findViewById(R.id.empty_friend_list_view)
        noRegisterGroupTitle = findViewById(R.id.no_register_group_title)

        networkErrView = findViewById(R.id.network_err_view)
        errCellTopTextview = findViewById(R.id.err_cell_top_textview)
        errCellBottomTextview = findViewById(R.id.err_cell_bottom_textview)
        reloadNetworkErr = findViewById(R.id.reload_network_err)

        groupLayout = findViewById(R.id.group_layout)
        // 初回アクセスの場合ヘルプページを表示する
        openFirstVisit()
        mInputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        registerFriendBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        editFriendBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        editGroupBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        manageGroupBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        alignmentFriendBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
    }

    /**
     * Sorting runs before the adapter is built, so the first bind already uses the sorted order.
     */
    private fun listViewAdd() {
        sortFriendList()
        val manager= LinearLayoutManager(this)
        mRecyclerViewFriendList.layoutManager = manager
        // The current isListCheckMode is passed in when the adapter is built, so this value
        // decides the mode for each adapter instance.
        mFriendListRecyclerAdapter = FriendListRecyclerAdapter(applicationContext, filteredFriendList, deleteList, isListCheckMode)
        mFriendListRecyclerAdapter.setOnItemClickListener(this)
        mRecyclerViewFriendList.adapter = mFriendListRecyclerAdapter
        imgDelete.visibility = View.VISIBLE
        mHelpButton.visibility = View.VISIBLE

        // The list is shown and the refresh spinner stopped only after a 300 ms delay, so the
        // swipe indicator stays up briefly even when data is ready. The refresh listener is
        // registered again here after each load.
        Handler(Looper.getMainLooper()).postDelayed({
            mRecyclerViewFriendList.visibility = View.VISIBLE
            swipeRefreshLayout.isRefreshing = false
            swipeRefreshLayout.setOnRefreshListener(this)
            dialog.dismissProgressDialog()
        }, 300)
        // The group list is set up after the friend adapter is attached.
        viewGroupList()

        // The count in the title uses friendList, the full list, not filteredFriendList; with 12
        // friends the title ends in " 12名" whatever filter is applied.
        setToolbar(
            R.id.tool_bar,
            getString(R.string.toolbar_title) + " " + friendList.size + "名",
            R.drawable.ic_back
        )
        // The progress dialog is dismissed here right away and again inside the delayed block, so
        // it never waits the 300 ms.
        dialog.dismissProgressDialog()
    }

    private fun reload() {
        // The whole reset runs 300 ms later on the main looper, so views and lists keep their old
        // state until then.
        Handler(Looper.getMainLooper()).postDelayed({
            // reload
            mRecyclerViewFriendList.visibility = View.GONE
            networkErrView.visibility = View.GONE
            emptyFriendList.visibility = View.GONE
            groupLayout.visibility = View.VISIBLE
            imgDelete.visibility = View.VISIBLE

            mHelpButton.visibility = View.VISIBLE
            btnManageGroup.visibility = View.VISIBLE
            addNewFriendButton.visibility = View.VISIBLE

            // リスト初期化
            friendList.clear()
            filteredFriendList.clear()
            groupList.clear()
            groupSelectListForEdit.clear()
            groupListForManageGroup.clear()
            serverGroupList.clear()

            // 情報クリア
            isListCheckMode = false
            deleteModeView.visibility = View.GONE
            callFriendListApi()
        }, 300)
    }

    /**
     * The progress dialog is dismissed at once because reload only schedules its work and returns.
     */
    override fun onRefresh() {
        mRecyclerViewFriendList.visibility = View.GONE
        innerProgressBar.visibility = View.GONE
        reload()
        dialog.dismissProgressDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK shows the inner progress bar, but only request code 10001 triggers a
        // reload.
        if (resultCode == Activity.RESULT_OK) {
            innerProgressBar.visibility = View.VISIBLE
            if (requestCode == 10001) {
                reload()
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 10001 ||
            resultCode == 3) {
            finish()
        }

    }

    override fun setLoginFirstPageUrl(state: String) {
        // The arguments go into the format string in order: site domain first, then state.
        mFirstPageUrl = java.lang.String.format(
            this.getString(R.string.format_oidc_login_url),
            WsSettings.getSiteDomain(this),
            state
        )
    }
}
