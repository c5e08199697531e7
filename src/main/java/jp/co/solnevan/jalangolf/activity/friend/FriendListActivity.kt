package jp.co.solnevan.jalangolf.activity.friend

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.CommonDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.AddFriendGroupTagSelectRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.EditGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendGroupTagRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendListRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ManageGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.PlayerPartyAlignmentAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendListWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.task.FriendApplyRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.FriendDeleteRequestTask
import jp.co.solnevan.jalangolf.ws.task.FriendIssueRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.FriendListRequestTask
import jp.co.solnevan.jalangolf.ws.task.FriendRegisterRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.FriendUpdateRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.GroupPriorityRequestTask
import jp.co.solnevan.jalangolf.ws.task.GroupUpdateRequestTask
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask
import kotlinx.coroutines.Job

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

    private lateinit var imgDelete: ImageView
    private lateinit var deleteModeView: LinearLayout
    private var mTransBackGround: View? = null
    private lateinit var mHelpButton: View
    private var mHelpRequestButton: View? = null

    private var resultLauncherHowToUseForFriend: ActivityResultLauncher<Intent>? = null
    private var resultLauncherMailSend: ActivityResultLauncher<Intent>? = null
    // インライン表示
    private var mFirstVisitLayout: View? = null
    // 吹き出し
    private var mFirstVisitBubble: View? = null
    private var mHelpRequestLayout: View? = null
    // 吹き出し
    private var mHelpRequestBubble: View? = null

    // 通信エラー
    private var networkErrView: FrameLayout? = null
    private var reloadNetworkErr: FrameLayout? = null
    private var errCellTopTextview: TextView? = null
    private var errCellBottomTextview: TextView? = null
    /**
     * Created with the activity as its context while the fields are initialised, before onCreate
     * runs.
     */
    private val dialog = CommonDialog(this)
    // フレンドAPIレスポンス格納リスト
    private var friendList: List<FriendDto> = ArrayList()
    // フレンド絞込み後リスト
    private var filteredFriendList: List<FriendDto> = ArrayList()
    // 削除リスト
    private var deleteList: List<String> = ArrayList()
    // グループ一覧格納リスト
    private val groupList: List<GroupDto> = ArrayList()

    private val groupSelectListMap = HashMap<Int, List<GroupDto>>()
    private val groupSelectListForEdit: List<GroupDto> = ArrayList()

    // フレンド登録フォーム
    private val mEditTextFriendNameForRegister = arrayOfNulls<CustomEditText>(FRIEND_MAX)

    // 全削除用Imageviewリスト
    private val cancelRegisterFriendBtnForRegister = arrayOfNulls<ImageView>(FRIEND_MAX)
    // グループ選択用アダプター
    private var mAddFriendGroupTagSelectRecyclerAdapterForRegister: Array<AddFriendGroupTagSelectRecyclerAdapter?>? = arrayOfNulls(FRIEND_MAX)
    // フレンド一覧の組み合わせ処理用のアダプタークラス
    private lateinit var mFriendListRecyclerAdapter: FriendListRecyclerAdapter
    // フィルタリンググループ一覧アダプタークラス
    private var mFriendGroupTagRecyclerAdapter: FriendGroupTagRecyclerAdapter? = null
    // リスト登録用リスト
    private var friendRegisterList: List<FriendDto> = ArrayList()
    // リストチェックモード判定
    private var isListCheckMode: Boolean = false
    // ソートのWS向け選択文字列
    private var sortOrder: String? = null
    // リターン先判断
    private var isEntryHistoryClicked: Boolean = false
    // BottomSheet
    private var dialogFragment: AbstractDialogFragment? = null
    private lateinit var manageGroupBottomSheetDialog: BottomSheetDialog
    private lateinit var registerFriendBottomSheetDialog: BottomSheetDialog
    private lateinit var editFriendBottomSheetDialog: BottomSheetDialog
    private var alignmentFriendBottomSheetDialog: BottomSheetDialog? = null
    private lateinit var editGroupBottomSheetDialog: BottomSheetDialog

    private var friendListWsResponseDto: FriendListWsResponseDto? = null

    // BottomSheet Layout
    private var mWarningLayout: RelativeLayout? = null
    private var registerForm2: RelativeLayout? = null
    private var registerForm3: RelativeLayout? = null
    private var registerForm4: RelativeLayout? = null
    private var addNewFriendButton: TextView? = null
    private var emptyFriendList: FrameLayout? = null
    private var noRegisterGroupTitle: TextView? = null
    private var groupLayout: RelativeLayout? = null
    private var closeFriendRegister: ImageView? = null
    private var textSort: TextView? = null
    // 登録フォーム用
    private var mFriendRegisterBtn: Button? = null
    private var sendOtherToolBtn:RelativeLayout? = null
    // ヘルプボタン
    private var mHelpAlignmentButton: View? = null
    private var mTransBackGroundHelpRequest: View? = null
    // ヘルプメッセージ
    // インライン表示
    private var mHelpAlignmentLayout: View? = null
    // 吹き出し
    private var mHelpAlignmentBubble: View? = null
    // 割り当て解除
    private var mCloseFriendAlignment: TextView? = null
    private var mAlignmentTransBackground: View? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mRecyclerViewFriendList: RecyclerView

    // グループ管理用
    private var closeManageGroup: ImageView? = null
    private var mRecyclerViewManageGroup: RecyclerView? = null
    private var mManageGroupRecyclerAdapter: ManageGroupRecyclerAdapter? = null
    private var btnManageGroup: TextView? = null
    // フレンド編集用
    private var closeFriendEdit: ImageView? = null
    private var mApprovalStatus: String? = null
    private var mEditFriendId: String? = null
    /**
     * Each request keeps its task together with the coroutine Job it runs in, so that the Job can
     * be tracked separately from the task.
     */
    private var mFriendApplyRequestTask: FriendApplyRequestTaskCoroutines? = null
    private var mFriendApplyRequestJob: Job? = null
    private var mFriendDeleteRequestTask: FriendDeleteRequestTask? = null
    private var mFriendDeleteRequestJob: Job? = null
    private var mFriendIssueRequestTask: FriendIssueRequestTaskCoroutines? = null
    private var mFriendIssueRequestJob: Job? = null
    // フレンド編集用
    private var mExistingFriendName: String? = null
    // グループ選択用
    private var mAddFriendGroupTagSelectRecyclerAdapterForEdit: AddFriendGroupTagSelectRecyclerAdapter? = null
    private var mManageGroupBtn: Button? = null
    // グループ編集用
    private var closeEditGroup: ImageView? = null
    private var mEditGroupBtn: Button? = null
    // グループ編集リストビュー用
    private var mRecyclerViewEditGroup: RecyclerView? = null
    private var mEditGroupRecyclerAdapter: EditGroupRecyclerAdapter? = null
    

    // 入力フォーカス処理
    private var mInputMethodManager: InputMethodManager? = null
    private var mEditTextGroupName: CustomEditText? = null
    private var mGroupNameCounter: TextView? = null
    // グループ編集用
    private var groupInfoForEditGroup: GroupDto? = null
    private var mPartyPlayerAlignmentRecyclerView: RecyclerView? = null
    private var mRecyclerViewGroup: RecyclerView? = null
    private var mPartyPlayerAlignmentAdapter: PlayerPartyAlignmentAdapter? = null
    private var mEditTextFriendNameForEdit: CustomEditText? = null
    private var mAddFriendRegisterBtn: RelativeLayout? = null
    private var innerProgressBar : ProgressBar? = null

    private var mFriendListRequestTask: FriendListRequestTask? = null
    private var mFriendListRequestJob: Job? = null
    private var issueMailAddress: String? = null

    // API種別（機能）
    private var execApiKinds: String? = null

    // フレンド更新リスト
    private var updateList: List<String> = ArrayList()
    // レスポンスデータのサーバグル―プデータ
    private val serverGroupList: List<GroupDto> = ArrayList()
    private var mFriendUpdateRequestTask: FriendUpdateRequestTaskCoroutines? = null
    private var mFriendUpdateRequestJob: Job? = null
    private var mGroupUpdateRequestTask: GroupUpdateRequestTask? = null
    private var mGroupUpdateRequestJob: Job? = null
    private var mGroupPriorityRequestTask: GroupPriorityRequestTask? = null
    private var mGroupPriorityRequestJob: Job? = null
    private var mFriendRegisterRequestTask: FriendRegisterRequestTaskCoroutines? = null
    private var mFriendRegisterRequestJob: Job? = null
    // グループ一覧管理対策
    private val groupListForManageGroup = ArrayList<GroupDto>()
    private val friendListForEditGroup: List<FriendDto> = ArrayList()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_list)

        setToolbar(R.id.tool_bar, getString(R.string.toolbar_title), R.drawable.ic_back)

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // 先にsortOrderを取得する
        sortOrder = sharedPreferences.getString("friendListSortCondition", SORT_ORDER_NEWER)
        // Activity result launchers must be registered before the activity reaches STARTED, which
        // is why this happens in onCreate. Both callbacks ignore the result, so returning from
        // these screens changes nothing here.
        resultLauncherHowToUseForFriend = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> }
        resultLauncherMailSend = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> }
        
        friendActivityInit()

        // Shown on both paths. A fresh start leaves closing it to the API flow; a restore closes
        // it in onRestoreInstanceState when there is nothing to show.
        dialog.showProgressDialog()
        // Every key read with !! is always written in onSaveInstanceState as a non-null ArrayList,
        // so a bundle saved by this activity never throws here. A key added there must also be
        // restored here, or the two will drift apart.
        if (savedInstanceState != null) {
            friendList = savedInstanceState.getParcelableArrayList<FriendDto>("friendList")!!
            filteredFriendList = savedInstanceState.getParcelableArrayList<FriendDto>("filteredFriendList")!!
            friendListWsResponseDto = savedInstanceState.getParcelable("friendListWsResponseDto")
            deleteList = savedInstanceState.getStringArrayList("deleteList")!!
            isListCheckMode = savedInstanceState.getBoolean("isListCheckMode")
            updateList = savedInstanceState.getStringArrayList("updateList")!!
        } else {
            // Only a fresh start calls the API; a recreated activity reuses the saved response.
            callFriendListApi()
        }

        val context = this
        // The root is padded by the system bars. The snack bar's bottom margin is set to the
        // negative bottom inset to cancel that padding. For example, a 48px navigation bar gives a
        // bottom padding of 48 and a snack bar margin of -48.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.friend_list_layout)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)

            // スナックバーがナビゲーションバーの上に出るよう下マージンを打ち消す
            val lp = context.findViewById<View>(R.id.snack_bar_friend_list_layout).layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                val mlp = lp
                // Assigning layoutParams again is what makes the view request a new layout with
                // the changed margin.
                mlp.bottomMargin = -systemBars.bottom
                context.findViewById<View>(R.id.snack_bar_friend_list_layout).layoutParams = mlp
            }

            insets
        }
    }

    /**
     * Exactly one screen is tracked per resume, checked in this order, so an open bottom sheet
     * wins over the list. The lateinit dialogs must already be set up by friendActivityInit, or
     * this throws.
     */
    public override fun onResume() {
        super.onResume()

        // トラッキング
        if (registerFriendBottomSheetDialog.isShowing) {
            SiteCatalystWrapper.getInstance(application).trackFriendRegister()
        } else if (editFriendBottomSheetDialog.isShowing) {
            SiteCatalystWrapper.getInstance(application).trackFriendChange()
        } else if (editGroupBottomSheetDialog.isShowing) {
            SiteCatalystWrapper.getInstance(application).trackFriendGroupDetail()
        } else if (manageGroupBottomSheetDialog.isShowing) {
            SiteCatalystWrapper.getInstance(application).trackFriendGroup()
        }  else {
            SiteCatalystWrapper.getInstance(application).trackFriendList()
        }
    }

    public override fun onStop() {
        super.onStop()

    }

    public override fun onDestroy() {
        super.onDestroy()

        // Drops the per-form adapters with the activity. The array itself is nullable for this
        // reason.
        if (mAddFriendGroupTagSelectRecyclerAdapterForRegister != null) {
            mAddFriendGroupTagSelectRecyclerAdapterForRegister = null
        }
    }

    /**
     * Bundles only take ArrayList, so each List is copied into a new ArrayList before it is
     * stored.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelableArrayList("friendList", ArrayList(friendList))
        outState.putParcelableArrayList("filteredFriendList", ArrayList(filteredFriendList))
        outState.putParcelable("friendListWsResponseDto", friendListWsResponseDto)
        outState.putStringArrayList("deleteList", ArrayList(deleteList))
        outState.putBoolean("isListCheckMode", isListCheckMode)
        // Saved here but not read back in onCreate.
        outState.putString("issueMailAddress", issueMailAddress)
        outState.putStringArrayList("updateList", ArrayList(updateList))
    }

    /**
     * Runs after onStart, so the fields restored in onCreate are already set. A non-zero
     * resultsAvailable means the saved response had friends, so the list is rebuilt from the
     * restored data instead of being fetched again. Otherwise the progress dialog shown in
     * onCreate is closed here and the refresh spinner stopped.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // The response is only replaced on the main thread, so the !! after the null check cannot
        // fail here.
        if (friendListWsResponseDto != null && friendListWsResponseDto!!.resultsAvailable != 0) {
            listViewAdd()

            // Check mode is not reapplied by the list rebuild, so the delete bar replaces the
            // delete and help buttons again and the rows are redrawn with their check state.
            if (isListCheckMode) {
                imgDelete.visibility = View.GONE
                mHelpButton.visibility = View.GONE
                deleteModeView.visibility = View.VISIBLE
                mFriendListRecyclerAdapter.notifyDataSetChanged()
            }
        } else {
            dialog.dismissProgressDialog()
            // Also used when the saved response was missing, for example when recreation happened
            // before the first API call returned.
            mRecyclerViewFriendList.visibility = View.VISIBLE // TODO リストが見えてよいか
            swipeRefreshLayout.isRefreshing = false
            imgDelete.visibility = View.GONE
        }
    }

    companion object {
        private const val EXEC_API_KINDS_FRIEND_APPLY = "FRIEND_APPLY"
        private const val EXEC_API_KINDS_FRIEND_DELETE = "FRIEND_DELETE"
        private const val EXEC_API_KINDS_FRIEND_ISSUE = "FRIEND_ISSUE"
        private const val EXEC_API_KINDS_FRIEND_REGISTER = "FRIEND_REGISTER"
        private const val EXEC_API_KINDS_FRIEND_UPDATE = "FRIEND_UPDATE"
        private const val EXEC_API_KINDS_GROUP_PRIORITY = "GROUP_PRIORITY"
        private const val EXEC_API_KINDS_GROUP_UPDATE = "GROUP_UPDATE"
        private const val FRIEND1 = 0
        private const val FRIEND2 = 1
        private const val FRIEND3 = 2
        private const val FRIEND4 = 3
        /**
         * Lies outside the 0 to FRIEND_MAX-1 form range, so it can never collide with a register
         * form index.
         */
        private const val FRIEND_EDIT = 999
        /**
         * Size of the per-form register arrays. It must stay above FRIEND4, because FRIEND1 to
         * FRIEND4 index those arrays.
         */
        private const val FRIEND_MAX = 4
        private const val GROUP_ID_ALL = "all"
        private const val GROUP_TEXT_ALL = "すべて"
        /**
         * Layout kind codes are strings from "0" to "6", one per screen or bottom sheet.
         */
        private const val LAYOUT_KINDS_ADD_GROUP = "3"
        private const val LAYOUT_KINDS_EDIT_GROUP = "5"
        private const val LAYOUT_KINDS_FRIEND_ALIGNMENT = "6"
        private const val LAYOUT_KINDS_FRIEND_EDIT = "2"
        private const val LAYOUT_KINDS_FRIEND_LIST = "0"
        private const val LAYOUT_KINDS_FRIEND_REGISTER = "1"
        private const val LAYOUT_KINDS_MANAGE_GROUP = "4"
        private const val NO_MAIL_ADDRESS_TEXT = "メールアドレスなし"
        private const val SNACK_BAR_KINDS_ERROR = "ERROR"
        private const val SNACK_BAR_KINDS_SUCCESS = "SUCCESS"
        private const val SNACK_BAR_KINDS_WARNING = "WARNING"
        /**
         * Stored under "friendListSortCondition" in the default shared preferences, with
         * SORT_ORDER_NEWER used when nothing is stored.
         */
        private const val SORT_ORDER_JAPANESE = "2"
        private const val SORT_ORDER_NEWER = "0"
        private const val SORT_ORDER_OLDER = "1"
        /**
         * Maximum input lengths, in characters, for the register and edit forms.
         */
        private const val STRING_FRIEND_MAIL_ADDRESS_MAX = 200
        private const val STRING_FRIEND_NAME_MAX = 50
        private const val STRING_GROUP_NAME_MAX = 30
    }

}
