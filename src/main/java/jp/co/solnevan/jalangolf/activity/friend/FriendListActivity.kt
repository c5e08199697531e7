/*
 * Runs the friend list screen: it loads friends and groups from the web service, filters the list
 * by the chosen group tab and sorts it by an order kept in shared preferences. Edits happen in
 * five bottom sheets, and each write first requests a one-time token, with execApiKinds telling
 * onetimeTokenRequest which API to call next. Each reply handler other than the token one maps
 * null to a network error, 401 to a new login, 400 and above to an error snack bar and anything
 * else to success, often followed by reload. reload empties the shared lists before refetching,
 * since the list handler appends to them.
 */
package jp.co.solnevan.jalangolf.activity.friend

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.inputmethod.EditorInfo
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
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.StringUtil
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import java.text.Collator
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import jp.co.solnevan.jalangolf.CommonDialog
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.AddFriendGroupTagSelectRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.EditGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendGroupTagRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendListRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ManageGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.PlayerPartyAlignmentAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.PlayerPartyAlignmentDto
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.util.EmojiFilter
import jp.co.solnevan.jalangolf.util.InputNewLineFilter
import jp.co.solnevan.jalangolf.ws.dto.request.FriendApplyWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.FriendDeleteWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.FriendIssueWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.FriendListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.FriendRegisterRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.FriendUpdateRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.GroupPriorityRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.GroupUpdateRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendListWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendApplyResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendDeleteResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendIssueResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendListResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendRegisterResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendUpdateResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GroupPriorityResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GroupUpdateResponseType
import jp.co.solnevan.jalangolf.ws.task.FriendApplyRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.FriendDeleteRequestTask
import jp.co.solnevan.jalangolf.ws.task.FriendIssueRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.FriendListRequestTask
import jp.co.solnevan.jalangolf.ws.task.FriendRegisterRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.FriendUpdateRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.GroupPriorityRequestTask
import jp.co.solnevan.jalangolf.ws.task.GroupUpdateRequestTask
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlin.math.sqrt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rx.Observable

class FriendListActivity : AbstractAuthActivity(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
    DialogItemClickListenerInterface, FriendGroupTagRecyclerAdapter.OnItemClickListener,
    FriendListRecyclerAdapter.OnItemClickListener,
    AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener,
    OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto?>,
    ManageGroupRecyclerAdapter.OnItemClickListener,
    EditGroupRecyclerAdapter.OnItemClickListener, PlayerPartyAlignmentAdapter.OnItemClickListener {

    //Delete Image
    // 友達削除ボタン
    private lateinit var imgDelete: ImageView
    /**
     * Holds the cancel and delete buttons of check mode; the img_delete tap shows it and hides the
     * normal-mode buttons, cancel_button or a finished delete reverses that, and
     * onRestoreInstanceState shows it again when isListCheckMode was saved as true.
     */
    private lateinit var deleteModeView: LinearLayout
    /**
     * Dim overlay behind the first-visit bubble; onClick compares the tapped view against it and
     * calls closeFirstVisit, so a tap outside the bubble dismisses it.
     */
    private lateinit var mTransBackGround: View
    /**
     * Anchors the first-visit bubble: createFirstVisitLayout reads its screen position and size,
     * and openFirstVisit shows nothing while it is not visible. listViewAdd and reload make it
     * visible and delete mode hides it.
     */
    private lateinit var mHelpButton: View
    /**
     * Belongs to the edit-friend sheet and is assigned only in editFriendInit, so onClick checks
     * isInitialized before comparing the tapped view with it.
     */
    private lateinit var mHelpRequestButton: View

    /**
     * Both launchers are registered in onCreate with empty callbacks, so whatever the help screen
     * or the mail chooser returns is ignored and the list is not refreshed on return.
     */
    private lateinit var resultLauncherHowToUseForFriend: ActivityResultLauncher<Intent>
    private lateinit var resultLauncherMailSend: ActivityResultLauncher<Intent>
    // インライン表示
    private lateinit var mFirstVisitLayout: View
    // 吹き出し
    private lateinit var mFirstVisitBubble: View
    //ヘルプリクエスト
    private lateinit var mHelpRequestLayout: View
    // 吹き出し
    private lateinit var mHelpRequestBubble: View

    // 通信エラー
    private lateinit var networkErrView: FrameLayout
    /**
     * Tap target inside the network error view; its click listener is attached only when
     * callFriendListApi or friendListWsResponse shows that view, and onClick then calls reload.
     */
    private lateinit var reloadNetworkErr: FrameLayout
    private lateinit var errCellTopTextview: TextView
    private lateinit var errCellBottomTextview: TextView
    // ---------------------------------------------UI------------------------------------------------------------------
    private val dialog: CommonDialog = CommonDialog(this)
    // フレンドAPIレスポンス格納リスト
    // friend list
    // 友達関連
    /**
     * フレンド一覧
     */
    private var friendList: MutableList<FriendDto> = mutableListOf()
    // フレンド絞込み後リスト
    private var filteredFriendList: MutableList<FriendDto> = mutableListOf()
    // 削除リスト
    /** 一括削除リスト */
    // 友達削除であるIDリスト
    private var deleteList: MutableList<String> = mutableListOf()
    // グループ一覧格納リスト
    // friendのグループリスト
    /** フレンドのグループリスト インスタンスを保持するための変数 */
    // グループリスト
    /**
     * グループリスト
     */
    private val groupList: MutableList<GroupDto> = mutableListOf()

    /** フレンドのグループリストMap */
    // くくり変更時のグループのリスト
    // グループを管理しているリスト
    private val groupSelectListMap: MutableMap<Int, MutableList<GroupDto>> = HashMap()
    // グループ追加リスト
    /** フレンドのグループリスト */
    // 友達情報登録画面の遷移時に表示しているくくりラベル
    private val groupSelectListForEdit: MutableList<GroupDto> = mutableListOf()

    // フレンド登録フォーム
    // --------------------------------------------ボトムシートフレンド登録------------------------------------------------
    // TextViewフィールド
    private val mEditTextFriendNameForRegister = arrayOfNulls<CustomEditText>(FRIEND_MAX)

    // 全削除用Imageviewリスト
    private val cancelRegisterFriendBtnForRegister = arrayOfNulls<ImageView>(FRIEND_MAX)
    // グループ選択用アダプター
    // グループ選択のAdapterフィールド
    private var mAddFriendGroupTagSelectRecyclerAdapterForRegister: Array<AddFriendGroupTagSelectRecyclerAdapter?>? = arrayOfNulls(FRIEND_MAX)
    // フレンド一覧の組み合わせ処理用のアダプタークラス
    /**
     * フレンドリスト 表示用 アダタープ
     */
    private lateinit var mFriendListRecyclerAdapter: FriendListRecyclerAdapter
    // フィルタリンググループ一覧アダプタークラス
    // アダプター
    /**
     * フレンドグループタグ取得用 アダタープ
     */
    private lateinit var mFriendGroupTagRecyclerAdapter: FriendGroupTagRecyclerAdapter
    // リスト登録用リスト
    // 友達情報登録リスト
    // リスト表示関連
    private var friendRegisterList: List<FriendDto> = ArrayList()
    // リストチェックモード判定
    // 友達一覧画面の選択チェックモード
    private var isListCheckMode: Boolean = false
    // ソートのWS向け選択文字列
    // 並び替え(現在フラグ)
    private var sortOrder: String? = null
    // リターン先判断
    //ダブルクリック対策用のフラグ
    private var isEntryHistoryClicked: Boolean = false
    // BottomSheet
    // ダイアログ(共通ダイアログ)
    private lateinit var dialogFragment: AbstractDialogFragment
    /**
     * Like the other four sheets, created once in friendActivityInit and reused: each open
     * inflates a new layout and calls setContentView, so view fields bound from a sheet always
     * point at its latest content.
     */
    private lateinit var manageGroupBottomSheetDialog: BottomSheetDialog
    // ---------------------------------------------BottomSheetDialog--------------------------------------------------------------------------
    //ボトムシートダイアログ
    private lateinit var registerFriendBottomSheetDialog: BottomSheetDialog
    private lateinit var editFriendBottomSheetDialog: BottomSheetDialog
    private lateinit var alignmentFriendBottomSheetDialog: BottomSheetDialog
    private lateinit var editGroupBottomSheetDialog: BottomSheetDialog

    /**
     * Saved and restored with the instance state; onRestoreInstanceState reads its
     * resultsAvailable to choose between rebuilding the list from the restored fields and fetching
     * again.
     */
    private var friendListWsResponseDto: FriendListWsResponseDto? = null

    // BottomSheet Layout
    private lateinit var mWarningLayout: RelativeLayout
    /**
     * Forms 2 to 4 of the register sheet. Their visibility records how many extra friends are
     * being entered: the add button shows them in order, cancelRegisterFriend hides them, and
     * buildFriendRegisterList reads only the visible ones.
     */
    private lateinit var registerForm2: RelativeLayout
    private lateinit var registerForm3: RelativeLayout
    private lateinit var registerForm4: RelativeLayout
    // 友達新規登録ボタン
    private lateinit var addNewFriendButton: TextView
    /**
     * Empty-state view, shown by setDisabledRegisterFriendView when the selected tab or the whole
     * list has no friends.
     */
    private lateinit var emptyFriendList: FrameLayout
    // くくり新規登録ボタン
    private lateinit var noRegisterGroupTitle: TextView
    /**
     * Group tab area; the network error paths hide it and reload shows it again.
     */
    private lateinit var groupLayout: RelativeLayout
    private lateinit var closeFriendRegister: ImageView
    /**
     * Sort label that also opens the sort picker; sortFriendList writes the order's name into it,
     * and the empty and error states make it INVISIBLE, which keeps its space in the layout,
     * rather than GONE.
     */
    private lateinit var textSort: TextView
    // 登録フォーム用
    private lateinit var mFriendRegisterBtn: Button
    /**
     * Send button of the edit sheet; onClick handles its ID before every other with a 3 s lock,
     * and approval status "3" dims and disables it.
     */
    private lateinit var sendOtherToolBtn: RelativeLayout
    // ヘルプボタン
    private lateinit var mHelpAlignmentButton: View
    private lateinit var mTransBackGroundHelpRequest: View
    // ヘルプメッセージ
    // インライン表示
    //フレンド整列
    private lateinit var mHelpAlignmentLayout: View
    // 吹き出し
    private lateinit var mHelpAlignmentBubble: View
    // 割り当て解除
    private lateinit var mCloseFriendAlignment: TextView
    private lateinit var mAlignmentTransBackground: View
    /**
     * Its spinner is stopped by listViewAdd after 300 ms, by setDisabledRegisterFriendView and by
     * each error path of the list load.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mRecyclerViewFriendList: RecyclerView

    // グループ管理用
    private lateinit var closeManageGroup: ImageView
    private lateinit var mRecyclerViewManageGroup: RecyclerView
    private lateinit var mManageGroupRecyclerAdapter: ManageGroupRecyclerAdapter
    // くくり管理ボタン
    private lateinit var btnManageGroup: TextView
    // フレンド編集用
    private lateinit var closeFriendEdit: ImageView
    // 編集対象の承認状態
    private var mApprovalStatus: String? = null
    /**
     * Friend that the update, apply, issue and delete calls act on. editFriendInit sets it,
     * together with mApprovalStatus, when the edit sheet opens, and onAlignmentButtonClick sets it
     * from the alignment row tapped.
     */
    private var mEditFriendId: String? = null
    /**
     * These task and Job pairs, like the ones further down, are recreated per request: each call
     * cancels the previous Job first and launches the new one in lifecycleScope, which also
     * cancels it when the activity is destroyed.
     */
    private lateinit var mFriendApplyRequestTask: FriendApplyRequestTaskCoroutines
    private var mFriendApplyRequestJob: Job? = null
    private lateinit var mFriendDeleteRequestTask: FriendDeleteRequestTask
    private var mFriendDeleteRequestJob: Job? = null
    private lateinit var mFriendIssueRequestTask: FriendIssueRequestTaskCoroutines
    private var mFriendIssueRequestJob: Job? = null
    // フレンド編集用
    private var mExistingFriendName: String? = null
    // グループ選択用
    private lateinit var mAddFriendGroupTagSelectRecyclerAdapterForEdit: AddFriendGroupTagSelectRecyclerAdapter
    private lateinit var mManageGroupBtn: Button
    // グループ編集用
    private lateinit var closeEditGroup: ImageView
    private lateinit var mEditGroupBtn: Button
    // グループ編集リストビュー用
    private lateinit var mRecyclerViewEditGroup: RecyclerView
    private lateinit var mEditGroupRecyclerAdapter: EditGroupRecyclerAdapter
    

    // 入力フォーカス処理
    private lateinit var mInputMethodManager: InputMethodManager
    private lateinit var mEditTextGroupName: CustomEditText
    private lateinit var mGroupNameCounter: TextView
    // グループ編集用
    private lateinit var groupInfoForEditGroup: GroupDto
    // 並び順関連
    private lateinit var mPartyPlayerAlignmentRecyclerView: RecyclerView
    private lateinit var mRecyclerViewGroup: RecyclerView
    private lateinit var mPartyPlayerAlignmentAdapter: PlayerPartyAlignmentAdapter
    private lateinit var mEditTextFriendNameForEdit: CustomEditText
    /**
     * Add-form button of the register sheet; lateinit until that sheet is first built, hence the
     * isInitialized check in onClick.
     */
    private lateinit var mAddFriendRegisterBtn: RelativeLayout
    private lateinit var innerProgressBar: ProgressBar

    /**
     * Recreated for every load in callFriendListApi; the Job below is what gets cancelled when a
     * new load starts.
     */
    private lateinit var mFriendListRequestTask: FriendListRequestTask
    /** 友達一覧Task  */
    private var mFriendListRequestJob: Job? = null
    /**
     * Recipient for the friend request mail opened after FRIEND_ISSUE. onSelectEditFriend sets it
     * to the friend's address, or to an empty string when the address field holds the no-address
     * marker text.
     */
    private var issueMailAddress: String? = null

    // API種別（機能）
    // API to call once the one-time token has been obtained
    private var execApiKinds: String? = null

    // フレンド更新リスト
    private var updateList: MutableList<String> = ArrayList()
    // レスポンスデータのサーバグル―プデータ
    // サーバーグループリスト
    /** フレンドのグループリストサーバーからとったままの値 */
    private val serverGroupList: MutableList<GroupDto> = arrayListOf()
    private lateinit var mFriendUpdateRequestTask: FriendUpdateRequestTaskCoroutines
    private var mFriendUpdateRequestJob: Job? = null
    /**
     * The two group tasks are nullable rather than lateinit; each is assigned just before the
     * coroutine that dereferences it with !!.
     */
    private var mGroupUpdateRequestTask: GroupUpdateRequestTask? = null
    private var mGroupUpdateRequestJob: Job? = null
    private var mGroupPriorityRequestTask: GroupPriorityRequestTask? = null
    private var mGroupPriorityRequestJob: Job? = null
    private lateinit var mFriendRegisterRequestTask: FriendRegisterRequestTaskCoroutines
    private var mFriendRegisterRequestJob: Job? = null
    // グループ一覧管理対策
    // グループ管理画面リスト
    private val groupListForManageGroup: ArrayList<GroupDto> = arrayListOf()
    /**
     * Rows of the edit-group sheet: members of the group first, then everyone else, each part in
     * the current sort order, as built by onGroupEdit.
     */
    private val friendListForEditGroup: MutableList<FriendDto> = ArrayList()

    /**
     * Builds the screen, then either fetches the list or takes the saved lists back from the
     * bundle; onRestoreInstanceState later decides whether the restored data is enough to show.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_list)

        setToolbar(R.id.tool_bar, getString(R.string.toolbar_title), R.drawable.ic_back)

        // sortOrder must be set before anything sorts: listViewAdd, reached from the list response
        // or onRestoreInstanceState, calls sortFriendList, which with null would skip sorting and
        // store null.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // 先にsortOrderを取得する
        sortOrder = sharedPreferences.getString("friendListSortCondition", SORT_ORDER_NEWER)
        // Activity result launchers have to be registered before the activity reaches STARTED, so
        // both are registered here rather than when the help screen or mail chooser is opened.
        resultLauncherHowToUseForFriend = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> }
        resultLauncherMailSend = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> }
        
        // Finds the views and creates the five bottom sheets; the restore branch below and
        // onRestoreInstanceState both use those views.
        friendActivityInit()

        // The progress dialog goes up before the branch so both paths start with it visible;
        // listViewAdd or an error branch of a reply handler closes it.
        dialog.showProgressDialog()
        if (savedInstanceState != null) {
            // The !! calls rely on onSaveInstanceState always writing these keys; the restored
            // lists replace the field objects, so adapters built later by listViewAdd get them.
            friendList = savedInstanceState.getParcelableArrayList<FriendDto>("friendList")!!
            filteredFriendList = savedInstanceState.getParcelableArrayList<FriendDto>("filteredFriendList")!!
            friendListWsResponseDto = savedInstanceState.getParcelable("friendListWsResponseDto")
            deleteList = savedInstanceState.getStringArrayList("deleteList")!!
            isListCheckMode = savedInstanceState.getBoolean("isListCheckMode")
            updateList = savedInstanceState.getStringArrayList("updateList")!!
        } else {
            // A fresh start calls the API here; a recreated activity reuses the saved response, or
            // without one calls it from onRestoreInstanceState.
            callFriendListApi()
        }

        val context = this
        // Pads the root by the system bar insets. With a 48 px navigation bar the root gets 48 px
        // of bottom padding and the snack bar container a bottom margin of -48 px.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.friend_list_layout)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)

            // スナックバーがナビゲーションバーの上に出るよう下マージンを打ち消す
            val lp = context.findViewById<View>(R.id.snack_bar_friend_list_layout).layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                val mlp = lp
                mlp.bottomMargin = -systemBars.bottom
                context.findViewById<View>(R.id.snack_bar_friend_list_layout).layoutParams = mlp
            }

            // The insets are returned as received, not consumed, so child views still get them.
            insets
        }
    }

    /**
     * Reports the screen view for whichever sheet is open on resume, checked in the order
     * register, edit friend, edit group, manage group; with none of those showing, including when
     * only the alignment sheet is open, the list screen is reported.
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

    /**
     * Drops the array of registration tag adapters when the activity is destroyed; addGroupInit
     * dereferences it with !!.
     */
    public override fun onDestroy() {
        super.onDestroy()

        if (mAddFriendGroupTagSelectRecyclerAdapterForRegister != null) {
            mAddFriendGroupTagSelectRecyclerAdapterForRegister = null
        }
    }

    /**
     * Bundle list methods take ArrayList, so each MutableList is copied into one; the keys must
     * match those read back in onCreate.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelableArrayList("friendList", ArrayList(friendList))
        outState.putParcelableArrayList("filteredFriendList", ArrayList(filteredFriendList))
        outState.putParcelable("friendListWsResponseDto", friendListWsResponseDto)
        outState.putStringArrayList("deleteList", ArrayList(deleteList))
        outState.putBoolean("isListCheckMode", isListCheckMode)
        outState.putString("issueMailAddress", issueMailAddress)
        outState.putStringArrayList("updateList", ArrayList(updateList))
    }

    /**
     * Runs after onStart, so the fields restored in onCreate are already set. A non-zero
     * resultsAvailable means the saved response had friends, so the list is rebuilt from the
     * restored data instead of being fetched again. Otherwise the progress dialog shown in
     * onCreate is closed here, the refresh spinner stopped and the list fetched again.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        if (friendListWsResponseDto != null && friendListWsResponseDto!!.resultsAvailable != 0) {
            listViewAdd()

            // Puts the delete-mode bar back after recreation in check mode; the new adapter
            // already got isListCheckMode in listViewAdd, so only the bars need toggling.
            if (isListCheckMode) {
                imgDelete.visibility = View.GONE
                mHelpButton.visibility = View.GONE
                deleteModeView.visibility = View.VISIBLE
                mFriendListRecyclerAdapter.notifyDataSetChanged()
            }
        } else {
            dialog.dismissProgressDialog()
            mRecyclerViewFriendList.visibility = View.VISIBLE // TODO リストが見えてよいか
            swipeRefreshLayout.isRefreshing = false
            imgDelete.visibility = View.GONE
            // Nothing saved to rebuild the list and groups from, so they are fetched again, as a
            // pull to refresh does.
            reload()
        }
    }

    /**
     * Binds the list screen's views, registers this activity as their click and refresh listener,
     * and creates the five bottom sheets once. openFirstVisit is called before the sheets exist,
     * but it only posts a check that runs after layout.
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
     * Sorts the filtered list, sets a new adapter on the list view, builds the group tabs and puts
     * the total in the toolbar title. The adapter must exist before viewGroupList, because
     * viewGroupList ends in filterGroup, which notifies it.
     */
    private fun listViewAdd() {
        sortFriendList()
        val manager= LinearLayoutManager(this)
        mRecyclerViewFriendList.layoutManager = manager
        mFriendListRecyclerAdapter = FriendListRecyclerAdapter(applicationContext, filteredFriendList, deleteList, isListCheckMode)
        mFriendListRecyclerAdapter.setOnItemClickListener(this)
        mRecyclerViewFriendList.adapter = mFriendListRecyclerAdapter
        imgDelete.visibility = View.VISIBLE
        mHelpButton.visibility = View.VISIBLE

        // 300 ms later the list is revealed, the swipe spinner stopped and the refresh listener
        // registered again.
        Handler(Looper.getMainLooper()).postDelayed({
            mRecyclerViewFriendList.visibility = View.VISIBLE
            swipeRefreshLayout.isRefreshing = false
            swipeRefreshLayout.setOnRefreshListener(this)
            dialog.dismissProgressDialog()
        }, 300)
        // Also reapplies the saved tab, so filteredFriendList is refilled and sorted for that tab
        // before the list is revealed.
        viewGroupList()

        // The title shows the full count, not the filtered one: with 12 friends it becomes the
        // toolbar title followed by " 12名".
        setToolbar(
            R.id.tool_bar,
            getString(R.string.toolbar_title) + " " + friendList.size + "名",
            R.drawable.ic_back
        )
        dialog.dismissProgressDialog()
    }

    /**
     * After 300 ms, hides the list, clears every list the list response appends to, leaves check
     * mode and fetches again. The clearing is required because friendListWsResponse uses addAll,
     * so a second response would otherwise duplicate every friend and group. groupSelectListMap is
     * not cleared because the handler replaces each key.
     */
    private fun reload() {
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
            deleteList.clear()
            deleteModeView.visibility = View.GONE
            callFriendListApi()
        }, 300)
    }

    /**
     * Pull to refresh: hides the list and the inner spinner and schedules reload; the swipe
     * spinner keeps turning until listViewAdd or an error path of the list load stops it.
     */
    override fun onRefresh() {
        mRecyclerViewFriendList.visibility = View.GONE
        innerProgressBar.visibility = View.GONE
        reload()
        dialog.dismissProgressDialog()
    }

    /**
     * Requests with code 10001 are handled here: RESULT_OK reloads the list and RESULT_CANCELED
     * closes the screen. RESULT_LOGIN_CANCELED closes the screen whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            innerProgressBar.visibility = View.VISIBLE
            if (requestCode == 10001) {
                reload()
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 10001 ||
            resultCode == JalanGolfConstants.RESULT_LOGIN_CANCELED) {
            finish()
        }

    }

    /**
     * Fills the login URL format with the site domain of the current settings and the given state
     * value, and stores the result in mFirstPageUrl for the login flow.
     */
    override fun setLoginFirstPageUrl(state: String) {
        mFirstPageUrl = java.lang.String.format(
            this.getString(R.string.format_oidc_login_url),
            WsSettings.getSiteDomain(this),
            state
        )
    }

    /**
     * Central click handler for the screen and every sheet. Taps are ignored while the debounce
     * flag is set; the send button is handled first with a 3 s lock, fixed IDs go through the when
     * block, views created per sheet are compared afterwards, and the handler ends with a 1 s
     * lock. Branches that return early skip that final lock.
     */
    override fun onClick(v: View) {
        if (isEntryHistoryClicked) return
        // Sends a friend request by mail for the friend open in the edit sheet: the token reply
        // calls callFriendIssueApi, whose success opens the mail chooser. The 3 s lock keeps
        // repeated taps from requesting several tokens.
        if (v.id == R.id.send_other_tool_button) {
            isClickedOff(3000)
            SiteCatalystWrapper.getInstance(application).trackFriendEditCompleteRequestButton()
            // execApiKinds is set before every callOnetimeTokenApi call.
            execApiKinds = "FRIEND_ISSUE"
            callOnetimeTokenApi()
            return
        }
        when (v.id) {
            // The help button of the alignment sheet shows its bubble and overlay; a tap on that
            // overlay hides them again.
            R.id.help_alignment_button -> {
                mHelpAlignmentLayout.visibility = View.VISIBLE
                mHelpAlignmentBubble.visibility = View.VISIBLE
                mAlignmentTransBackground.visibility = View.VISIBLE
            }
            R.id.alignment_trans_background -> {
                mHelpAlignmentLayout.visibility = View.GONE
                mHelpAlignmentBubble.visibility = View.GONE
                mAlignmentTransBackground.visibility = View.GONE
            }
            R.id.btn_add_new_friend -> {
                SiteCatalystWrapper.getInstance(application).trackActionOnFriendAdd()
                viewRegisterFriendBottomSheetDialog()
            }
            // Leaves check mode without deleting: restores the normal-mode buttons, clears the
            // queued IDs and redraws the rows without check boxes.
            R.id.cancel_button -> {
                imgDelete.visibility = View.VISIBLE
                btnManageGroup.visibility = View.VISIBLE
                deleteModeView.visibility = View.GONE
                addNewFriendButton.visibility = View.VISIBLE
                mHelpButton.visibility = View.VISIBLE
                isListCheckMode = false
                deleteList.clear()
                mFriendListRecyclerAdapter.setListCheckMode(false)
                mFriendListRecyclerAdapter.notifyDataSetChanged()
            }
            // With IDs queued, a token is fetched and callFriendDeleteApi deletes them all in one
            // request; with none queued, the tap behaves like cancel.
            R.id.delete_button -> {
                dialog.showProgressDialog()
                if (!CollectionUtils.isEmpty(deleteList)) {
                    execApiKinds = "FRIEND_DELETE"
                    callOnetimeTokenApi()
                } else {
                    dialog.dismissProgressDialog()
                    imgDelete.visibility = View.VISIBLE
                    mHelpButton.visibility = View.VISIBLE
                    deleteModeView.visibility = View.GONE
                    addNewFriendButton.visibility = View.VISIBLE
                    btnManageGroup.visibility = View.VISIBLE
                    isListCheckMode = false
                    deleteList.clear()
                    mFriendListRecyclerAdapter.setListCheckMode(false)
                    mFriendListRecyclerAdapter.notifyDataSetChanged()
                }
            }
            R.id.close_friend_register -> {
                registerFriendBottomSheetDialog.dismiss()
            }
            // Saves the group order currently held in groupListForManageGroup through
            // callGroupPriorityApi.
            R.id.manage_group_button -> {
                execApiKinds = "GROUP_PRIORITY"
                callOnetimeTokenApi()
            }
            R.id.close_friend_edit -> {
                editFriendBottomSheetDialog.dismiss()
            }
            // Deletes just the friend open in the sheet by queuing its ID; the sheet closes
            // whether or not an ID was set, while the token request carries on.
            R.id.player_delete_button -> {
                if (null != mEditFriendId) {
                    deleteList.add(mEditFriendId!!)
                    execApiKinds = "FRIEND_DELETE"
                    callOnetimeTokenApi()
                }
                editFriendBottomSheetDialog.dismiss()
            }
            // Enters check mode: the normal-mode buttons hide, the delete bar shows and the
            // adapter redraws its rows with check boxes that feed onSelectDeleteFriend.
            R.id.img_delete -> {
                imgDelete.visibility = View.GONE
                btnManageGroup.visibility = View.GONE
                isListCheckMode = true
                addNewFriendButton.visibility = View.GONE
                deleteModeView.visibility = View.VISIBLE
                mHelpButton.visibility = View.GONE
                mFriendListRecyclerAdapter.setListCheckMode(isListCheckMode)
                mFriendListRecyclerAdapter.notifyDataSetChanged()
            }
            // An empty name shows a warning in the edit sheet and sends nothing; otherwise the
            // update goes through the token request.
            R.id.friend_edit_button -> {
                if (StringUtil.isEmpty(Objects.requireNonNull(mEditTextFriendNameForEdit.text).toString())) {
                    showSnackBar(
                        "WARNING",
                        "2",
                        getString(R.string.warning_no_name_message),
                        null
                    )
                    return
                } else {
                    execApiKinds = "FRIEND_UPDATE"
                    callOnetimeTokenApi()
                }
            }
            R.id.reload_network_err -> {
                innerProgressBar.visibility = View.VISIBLE
                reload()
                innerProgressBar.visibility = View.GONE
            }
            // Each opening starts from the server order, so moves made in an earlier sheet that
            // was closed without saving are dropped.
            R.id.btn_manage_group -> {
                SiteCatalystWrapper.getInstance(application).trackActionOnFriendGroupSetting()
                groupListForManageGroup.clear()
                groupListForManageGroup.addAll(serverGroupList)
                viewManageGroupBottomSheetDialog()
            }
            R.id.close_manage_group -> {
                manageGroupBottomSheetDialog.dismiss()
            }
            // The list is built once and kept in friendRegisterList, because the register request
            // and, after the reload, the alignment sheet both read it.
            R.id.friend_register_button -> {
                friendRegisterList = buildFriendRegisterList()
                if (CollectionUtils.isEmpty(friendRegisterList)) {
                    showSnackBar(
                        "WARNING",
                        "1",
                        getString(R.string.warning_no_name_first_friend_message),
                        null
                    )
                    return
                } else {
                    execApiKinds = "FRIEND_REGISTER"
                    callOnetimeTokenApi()
                }
            }
            // An empty group name shows a warning in the edit-group sheet; otherwise the name and
            // member list are sent through GROUP_UPDATE.
            R.id.edit_group_button -> {
                if (StringUtil.isEmpty(Objects.requireNonNull(mEditTextGroupName.text).toString())) {
                    showSnackBar(
                        "WARNING",
                        "5",
                        getString(R.string.warning_no_group_name_message),
                        null
                    )
                    return
                } else {
                    execApiKinds = "GROUP_UPDATE"
                    callOnetimeTokenApi()
                }
            }
            R.id.close_edit_group -> {
                editGroupBottomSheetDialog.dismiss()
            }
            // Opens the how-to screen through the launcher registered in onCreate.
            R.id.btn_help -> {
                val intent = Intent(this, HowToUseForFriendActivity::class.java)
                resultLauncherHowToUseForFriend.launch(intent)
            }
            // Closing the alignment sheet also reloads the list.
            R.id.close_friend_alignment -> {
                alignmentFriendBottomSheetDialog.dismiss()
                reload()
            }
        }
        // These views are compared by identity rather than by ID: several are bound from a sheet's
        // freshly inflated layout, and some IDs, such as trans_background and
        // cancel_register_friend_button, occur in more than one place.
        if (v == mTransBackGround) {
            closeFirstVisit()
        }

        if (v == textSort) {
            btnSortFriendList()
        }

        // Reveal the next hidden registration form; hide the add button once the last one is shown
        if (this::mAddFriendRegisterBtn.isInitialized && v == mAddFriendRegisterBtn) {
            if (registerForm2.visibility == View.GONE) {
                registerForm2.visibility = View.VISIBLE
            } else if (registerForm3.visibility == View.GONE) {
                registerForm3.visibility = View.VISIBLE
            } else {
                registerForm4.visibility = View.VISIBLE
                mAddFriendRegisterBtn.visibility = View.GONE
            }
        }

        // Each clear button removes its own form; cancelRegisterFriend moves the later forms'
        // entries up so the visible forms stay contiguous.
        if (v == cancelRegisterFriendBtnForRegister[1]) {
            cancelRegisterFriend(1)
        }

        if (v == cancelRegisterFriendBtnForRegister[2]) {
            cancelRegisterFriend(2)
        }

        if (v == cancelRegisterFriendBtnForRegister[3]) {
            cancelRegisterFriend(3)
        }

        // Both help-request views belong to the edit sheet, so they are compared only once that
        // sheet has been built at least once.
        if (this::mTransBackGroundHelpRequest.isInitialized && v == mTransBackGroundHelpRequest) {
            closeHelpRequest()
        }

        if (this::mHelpRequestButton.isInitialized && v == mHelpRequestButton) {
            SiteCatalystWrapper.getInstance(application).trackActionOnFriendQuestion()
            openHelpRequest()
        }

        // Every click that reaches this point blocks further clicks for one second.
        isClickedOff(1000)
    }

    /**
     * Back first closes the first-visit bubble if it is open; otherwise the screen is closed.
     */
    override fun onBackPressed() {
        if (mFirstVisitLayout.visibility == View.VISIBLE) {
            closeFirstVisit()
        } else {
            super.onBackPressed()
            finish()
        }
    }

    /**
     * Shows the first-visit bubble once per install: the posted check runs after layout and does
     * nothing once the is_friend_list preference is true or while the help button is not visible.
     */
    private fun openFirstVisit() {
        mHelpButton.post {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            if (!sharedPreferences.getBoolean("is_friend_list", false)) {
                if (mHelpButton.visibility == View.VISIBLE) {
                    createFirstVisitLayout()
                }
            }
        }
    }

    /**
     * Marks the bubble as seen, then places it under the help button. Example: help button at y
     * 200 with height 96 and toolbar at y 72 give a top margin of 224. With a bubble width of 40,
     * triangleHeight is 28, so a help button at x 900 with width 96 and toolbar x 0 gives
     * leftMargin 900 + 48 - 28 + 0 - 50 = 870.
     */
    private fun createFirstVisitLayout() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = sharedPreferences.edit()
        editor.putBoolean("is_friend_list", true)
        editor.apply()

        val helpLocation = IntArray(2)
        val toolbarLocation = IntArray(2)
        mHelpButton.getLocationOnScreen(helpLocation)
        findViewById<View>(R.id.tool_bar).getLocationOnScreen(toolbarLocation)
        val helpX = helpLocation[0]
        val helpY = helpLocation[1]
        val toolbarX = toolbarLocation[0]
        val toolbarY = toolbarLocation[1]
        val helpHeight = mHelpButton.measuredHeight
        val helpWidth = mHelpButton.measuredWidth

        var params: RelativeLayout.LayoutParams =
                mFirstVisitLayout.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = helpY + helpHeight - toolbarY
        mFirstVisitLayout.layoutParams = params

        params = mFirstVisitBubble.layoutParams as RelativeLayout.LayoutParams
        // √2 × width / 2 is half the diagonal of a square of that width; it is subtracted from the
        // help button's centre when computing the bubble's left margin.
        val triangleHeight = (sqrt(2.0) * params.width / 2).toInt()
        params.leftMargin = helpX + helpWidth / 2 - triangleHeight + toolbarX - 50
        mFirstVisitBubble.visibility = View.VISIBLE

        mFirstVisitLayout.visibility = View.VISIBLE
        mTransBackGround.visibility = View.VISIBLE
    }

    private fun closeFirstVisit() {
        mFirstVisitBubble.visibility = View.GONE
        mFirstVisitLayout.visibility = View.GONE
        mTransBackGround.visibility = View.GONE
    }

    /**
     * Filters the list to the tapped tab and stores its position under selectGroupPositionIndex,
     * which viewGroupList reads the next time the tabs are built.
     */
    override fun onSelectGroupTag(groupId: String?, position: Int) {
        // フレンドリスト フィルター
        filterGroup(groupId)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = sharedPreferences.edit()
        editor.putInt("selectGroupPositionIndex", position)
        editor.apply()
        mFriendGroupTagRecyclerAdapter.notifyDataSetChanged()
    }

    /**
     * グループフィルター
     */
    private fun filterGroup(groupId: String?) {
        // Flags every tab whose ID equals groupId as selected and all others as not; the tab
        // adapter draws from these flags.
        for (groupDto in groupList) {
            if (groupId == groupDto.groupId) {
                groupDto.isSelected = "1"
            } else {
                groupDto.isSelected = "0"
            }
        }

        // With friends loaded, filteredFriendList is refilled in place: "all" copies the whole
        // list, any other ID keeps friends whose groupId list contains it. Example: for group "3",
        // a friend in ["1","3"] is kept and one with no groups is dropped.
        if (!CollectionUtils.isEmpty(friendList)) {
            filteredFriendList.clear()
            if ("all" == groupId) {
                filteredFriendList.addAll(friendList)
            } else {
                // RxJava filters the list and toBlocking().single() collects the result on this
                // thread, so filteredFriendList is complete before the sort below.
                val friendDtoList = Observable.from(friendList).filter {
                    if (CollectionUtils.isEmpty(it?.groupId)) {
                        false
                    } else {
                        it?.groupId?.contains(groupId)
                    }
                }.toList().toBlocking().single()
                filteredFriendList.addAll(friendDtoList)
            }

            // A tab with no members shows the empty view plus the no-members title; otherwise the
            // list is shown again and its new contents sorted and redrawn.
            if (CollectionUtils.isEmpty(filteredFriendList)) {
                setDisabledRegisterFriendView()
                noRegisterGroupTitle.visibility = View.VISIBLE
            } else {
                setEnabledRegisterFriendView()
                sortFriendList()
                mFriendListRecyclerAdapter.notifyDataSetChanged()
            }
        } else {
            // No friends at all: the empty view shows, and the no-members title only on a group
            // tab, so the "all" tab shows just the empty view.
            setDisabledRegisterFriendView()
            if ("all" == groupId) {
                noRegisterGroupTitle.visibility = View.GONE
            } else {
                noRegisterGroupTitle.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Opens the sort picker with the three orders; the item whose index equals sortOrder is
     * preselected, and a null or unknown order preselects the first. The choice arrives in
     * onDialogItemClick.
     */
    private fun btnSortFriendList() {
        val items = ArrayList<String>()
        items.add(0, "追加の新しい順")
        items.add(1, "追加の古い順")
        items.add(2, "あいうえお順")
        var default = 0
        when (sortOrder) {
            "0" -> default = 0
            "1" -> default = 1
            "2" -> default = 2
        }
        val dialogFragment = AbstractDialogFragment.newInstance(this)
        this.dialogFragment = dialogFragment
        dialogFragment.setTitle("並び替え")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(2)
                .setContents(items, default)
                .setItemClickListener(1, this)
                .setCanceledOnTouchOutside(true)
                .showDialog(supportFragmentManager)
    }

    /**
     * Maps the picked index to sortOrder, re-sorts and redraws, and reports the new order to
     * tracking only when it changed. A position outside 0 to 2 leaves the dialog open and the
     * order unchanged but still re-sorts.
     */
    override fun onDialogItemClick(itemClickListenerId: Int, position: Int) {
        val beforeSortOrder = sortOrder
        when (position) {
            0 -> {
                // 0:値選択時
                dialogFragment.dismiss()
                mShowDialog = false
                sortOrder = "0"
            }
            1 -> {
                // 1:値選択時
                dialogFragment.dismiss()
                mShowDialog = false
                sortOrder = "1"
            }
            2 -> {
                // 2:値選択時
                dialogFragment.dismiss()
                mShowDialog = false
                sortOrder = "2"
            }
        }
        sortFriendList()
        mFriendListRecyclerAdapter.notifyDataSetChanged()
        mFriendGroupTagRecyclerAdapter.notifyDataSetChanged()

        if (beforeSortOrder != sortOrder) {
            SiteCatalystWrapper.getInstance(application).trackActionOnFriendGroupSort(sortOrder)
        }

    }

    /**
     * Sorts filteredFriendList in place by sortOrder ("0" newest first, "1" oldest first, "2"
     * names by the Japanese collator), updates the label and stores sortOrder. A null order sorts
     * nothing, and putString with null removes the key, so the next onCreate falls back to
     * SORT_ORDER_NEWER.
     */
    private fun sortFriendList() {

        when (sortOrder) {
            null -> {
            }
            "0" -> {
                textSort.text = "追加の新しい順"
                filteredFriendList.sortWith(Comparator {friend1,friend2 -> friend2.createdDate.compareTo(friend1.createdDate)})
            }
            "1" -> {
                textSort.text = "追加の古い順"
                filteredFriendList.sortWith(Comparator {friend1,friend2 -> friend1.createdDate.compareTo(friend2.createdDate)})
            }
            "2" -> {
                textSort.text = "あいうえお順"
                val japaneseCollator = Collator.getInstance(Locale.JAPANESE)
                filteredFriendList.sortWith(Comparator {friend1,friend2 -> japaneseCollator.compare(friend1.friendName, friend2.friendName)})
            }
        }

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = sharedPreferences.edit()
        editor.putString("friendListSortCondition", sortOrder)
        editor.apply()

    }

    /**
     * Applies the same three orders to another list, without touching the label or preferences;
     * onGroupEdit uses it on a copy of friendList.
     */
    private fun sortFriendListForEditGroup(friendDtoList: MutableList<FriendDto>) {

        when (sortOrder) {
            null -> {
            }
            "0" -> {
                friendDtoList.sortWith(Comparator{friend1,friend2 -> friend2.createdDate.compareTo(friend1.createdDate)})
            }
            "1" -> {
                friendDtoList.sortWith(Comparator{friend1,friend2 -> friend1.createdDate.compareTo(friend2.createdDate)})
            }
            "2" -> {
                val japaneseCollator = Collator.getInstance(Locale.JAPANESE)
                friendDtoList.sortWith(Comparator{friend1,friend2 -> japaneseCollator.compare(friend1.friendName, friend2.friendName)})
            }
        }

    }

    /**
     * Check-box callback from the list adapter: adds the friend ID to deleteList when checked and
     * removes it when unchecked, so a later delete tap sends exactly the ticked rows.
     */
    override fun onSelectDeleteFriend(friendId: String, isChecked: Boolean) {
        if (isChecked) {
            deleteList.add(friendId)
        } else {
            deleteList.remove(friendId)
        }
    }

    /**
     * Prepends the "all" tab, whose count is the full friend total, adds ten placeholder groups if
     * the server sent none, builds the horizontal tab bar and reapplies the saved tab. Example: a
     * saved index of 3 with five tabs selects tab 3 and unselects "all"; a saved index of 7 falls
     * back to 0.
     */
    private fun viewGroupList() {
        val groupDto = GroupDto()
        groupDto.groupId = "all"
        groupDto.groupName = "すべて"
        groupDto.groupCount = this.friendList.size
        groupDto.isSelected = "1"
        groupList.add(0, groupDto)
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
        // chosen group. It defaults to 0, which is the "all" entry, as does an index outside
        // groupList.
        val position = sharePreference.getInt("selectGroupPositionIndex", 0).takeIf { it in groupList.indices } ?: 0
        layoutManager.scrollToPosition(position)
        if(position != 0){
            groupList[position].isSelected = "1"
            groupList[0].isSelected = "0"
        }
        val groupId = groupList[position].groupId
        filterGroup(groupId)
    }

    /**
     * Placeholder groups for an account with none: IDs "0" to "9" and names グループ1 to グループ10, all
     * unselected. The same ten also seed the four form selections, the edit selection and
     * serverGroupList, so the register, edit and manage sheets offer them too.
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
        groupSelectListMap[0] = copyGroupList(tempGroupList, false)
        groupSelectListMap[1] = copyGroupList(tempGroupList, false)
        groupSelectListMap[2] = copyGroupList(tempGroupList, false)
        groupSelectListMap[3] = copyGroupList(tempGroupList, false)
        groupSelectListForEdit.addAll(copyGroupList(tempGroupList, false))
        serverGroupList.addAll(copyGroupList(tempGroupList, false))
    }

    /**
     * Empty-state layout: hides the list, the no-members title, the sort label and the delete icon
     * and stops the refresh spinner.
     */
    private fun setDisabledRegisterFriendView() {
        emptyFriendList.visibility = View.VISIBLE
        mRecyclerViewFriendList.visibility = View.GONE
        noRegisterGroupTitle.visibility = View.GONE
        textSort.visibility = View.INVISIBLE
        swipeRefreshLayout.isRefreshing = false
        imgDelete.visibility = View.GONE
    }

    /**
     * Shows the list and sort label, and the delete icon only outside check mode, so refiltering
     * during a bulk delete does not bring it back.
     */
    private fun setEnabledRegisterFriendView() {
        emptyFriendList.visibility = View.GONE
        mRecyclerViewFriendList.visibility = View.VISIBLE
        textSort.visibility = View.VISIBLE
        if(!isListCheckMode) {
            imgDelete.visibility = View.VISIBLE
        }
    }

    /**
     * Loads friends and groups. Without a network it shows the error view and snack bar and
     * returns; otherwise it launches the task in lifecycleScope and passes the response to
     * friendListWsResponse. The previous load's Job is cancelled first.
     */
    private fun callFriendListApi() {
        mFriendListRequestJob?.cancel()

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

        mFriendListRequestTask = FriendListRequestTask(this@FriendListActivity)
        mFriendListRequestJob = lifecycleScope.launch {
            // doInBackground is called directly inside the coroutine, and its result is cast to
            // FriendListResponseType before handling.
            val response = mFriendListRequestTask.doInBackground(arrayOf(request)) as FriendListResponseType
            friendListWsResponse(response)
        }
    }

    /**
     * Opens the edit sheet for the tapped friend. The marker text shown for a friend without an
     * address becomes an empty string, so it is never used as a mail recipient.
     */
    override fun onSelectEditFriend(friend: FriendDto?) {
        friend?.let {
            if ("メールアドレスなし" == friend.friendMailAddress) {
                issueMailAddress = ""
            } else {
                issueMailAddress = friend.friendMailAddress
            }
            viewEditFriendBottomSheetDialog(it)
        }
    }


    /**
     * フレンドリスト APIのレスポンスを処理します.
     * @param result
     */
    private fun friendListWsResponse(result: FriendListResponseType?) {
        // A null result counts as a failed connection: the error view replaces the list and the
        // tab bar, and the snack bar is posted to run after the current message.
        if (result == null) {
            //通信エラー
            networkErrView.visibility = View.VISIBLE

            textSort.visibility = View.INVISIBLE
            imgDelete.visibility = View.GONE
            groupLayout.visibility = View.GONE

            //タイトル文言
            errCellTopTextview.setText(R.string.error_no_network_title)
            //メッセージ文言
            errCellBottomTextview.setText(R.string.error_no_network_message)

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
            // 401 ends the session: after clearing cookies the login flow is started with a fixed
            // state value.
            result.statusCode == 401 -> {
                //ログアウト
                dialog.dismissProgressDialog()
                swipeRefreshLayout.isRefreshing = false
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie()
                login()
            }
            // Other errors show the error view; the server's messages are joined with newlines and
            // the last newline cut off, so messages "A" and "B" build "A\nB\n" and the snack bar
            // shows "A\nB". Without messages a generic connection error is shown.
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
                    for (entity in result.error) {
                        errorMessageList.append(entity.message).append("\n")
                    }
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
                // Each form key and the edit list get separate lists built by copyGroupList, so a
                // tick made in one form does not show up in another or in the tabs.
                groupSelectListMap[1] = copyGroupList(result.groupList,false) //フレンド登録
                groupSelectListMap[2] = copyGroupList(result.groupList,false) //マス合わせ
                groupSelectListMap[3] = copyGroupList(result.groupList,false) //グループ編集
                groupSelectListForEdit.addAll(copyGroupList(result.groupList,false))//グループ編集用
                serverGroupList.addAll(copyGroupList(result.groupList,false))
                // A response without a friend list still builds the tab bar, so the group tabs and
                // an "all" tab with count 0 appear over the empty view.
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
                    // Both lists are filled from the response and listViewAdd sorts, filters and
                    // shows them. When the register sheet is still open, as it is after
                    // friendRegisterResponse's reload, the alignment sheet takes its place.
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
        // Bulk delete with the one-time token; without a network only a snack bar on the list
        // appears and nothing is sent.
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
        dto.accessToken = CipherAccessTokenUtils.get(this)
        dto.onetimeToken = oneTimeToken
        // The queued IDs go out as they are; deleteList is cleared only after a successful reply,
        // so a failed delete keeps the selection.
        dto.friendIdList = deleteList as ArrayList<String>

        //API実行
        mFriendDeleteRequestTask = FriendDeleteRequestTask(this)
        mFriendDeleteRequestJob = lifecycleScope.launch {
            val result = mFriendDeleteRequestTask.doInBackground(
                arrayOf(
                    dto
                )
            )
            friendDeleteWsResponse(result)
        }
    }

    /**
     * On success the list and tabs are rebuilt straight from the response, the screen returns to
     * normal mode, a success message shows, and reload still runs, refetching 300 ms later. Errors
     * leave the list and selection as they were.
     */
    private fun friendDeleteWsResponse(result: FriendDeleteResponseType?) {
        if (result == null) {
            dialog.dismissProgressDialog()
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
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            clearCookie()
            login()
        } else if (result.statusCode >= 400) {
            dialog.dismissProgressDialog()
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
                // Index 0 is the "all" tab added by viewGroupList, so its count is set to 0 here.
                groupList[0].groupCount = 0
                mFriendGroupTagRecyclerAdapter.notifyDataSetChanged()
                this.setToolbar(
                    R.id.tool_bar,
                    getString(R.string.toolbar_title) + " 0名",
                    R.drawable.ic_back
                )
                isListCheckMode = false
                // The no-members title shows only when a group tab rather than "all" is selected.
                if ("1" == groupList[0].isSelected) {
                    noRegisterGroupTitle.visibility = View.GONE
                } else {
                    noRegisterGroupTitle.visibility = View.VISIBLE
                }
            } else {
                friendList.addAll(result.friendList!!)
                filteredFriendList.addAll(result.friendList!!)
                // 友だちのくくりの、グループの取得
                groupList.clear()
                groupList.addAll(result.groupList)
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
            reload()
        }
    }

    /**
     * 友達情報登録APIリクエスト呼び出し処理.
     */
    private fun callFriendRegisterApi(oneTimeToken: String?) {
        // Registers every friend in friendRegisterList in one request, with the API key, access
        // token and fresh one-time token; without a network a snack bar appears in the register
        // sheet and nothing is sent.
        mFriendRegisterRequestJob?.cancel()

        val context: Context = this@FriendListActivity
        if (ApplicationUtil.isNetworkConnected(context)) {
            val dto = FriendRegisterRequestDto()
            dto.key = WsTaskUtil.getApiKey(context)
            dto.accessToken = CipherAccessTokenUtils.get(context)
            dto.onetimeToken = oneTimeToken
            dto.apiVersion = "1.112.0"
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
     * On success only reload runs; the register sheet stays open until the reloaded list arrives,
     * when friendListWsResponse swaps it for the alignment sheet. Every failure is shown in the
     * register sheet.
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

    /**
     * Sends the typed name and the groups flagged "1" in groupSelectListForEdit for mEditFriendId.
     * The new request's mail address field is set to null when empty, so an empty string is not
     * sent.
     */
    private fun callFriendUpdateApi(oneTimeToken: String) {
        mFriendUpdateRequestJob?.cancel()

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
        friendUpdateRequestDto.groupId = buildGroupIdList(groupSelectListForEdit)

        mFriendUpdateRequestTask = FriendUpdateRequestTaskCoroutines(this)
        mFriendUpdateRequestJob = lifecycleScope.launch {
            val result = mFriendUpdateRequestTask.doInBackground(arrayOf(friendUpdateRequestDto))
            friendUpdateResponse(result)
        }
    }

    /**
     * On success the edit sheet closes, a success message shows on the list and reload refetches;
     * every failure is shown in the edit sheet, which stays open.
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
            editFriendBottomSheetDialog.dismiss()
            // 成功メッセージ表示
            showSnackBar(
                "SUCCESS", "0",
                getString(R.string.success_friend_update_message),
                null
            )

            reload()
            return
        }
    }

    /**
     * Sends an apply request for mEditFriendId; its reply only shows a message in the edit sheet
     * and does not reload the list.
     */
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
        mFriendApplyRequestJob = lifecycleScope.launch {
            val result = mFriendApplyRequestTask.doInBackground(arrayOf(friendApplyRequestDto))
            friendApplyRequestWsResponse(result)
        }
    }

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
     * Asks the server for the friend request mail text for mEditFriendId; the reply handler opens
     * the mail chooser with it.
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
            val result = mFriendIssueRequestTask.doInBackground(arrayOf(friendIssueRequestDto))
            friendIssueRequestWsResponse(result)
        }
    }

    /**
     * Error snack bars use layout "2" while the register sheet is showing and layout "6" while the
     * alignment sheet is showing; with neither showing no message appears. On success the mail
     * chooser opens addressed to issueMailAddress.
     */
    private fun friendIssueRequestWsResponse(result: FriendIssueResponseType?) {
        //通信失敗
        if (result == null) {
            dialog.dismissProgressDialog()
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
            // ACTION_SEND with text/plain lets any mail or share app take the message; EXTRA_EMAIL
            // expects an array, hence the one-element array, and subject and body come from the
            // response.
            val body = result.friendInfo.friendRequestBody
            val address = arrayOf(issueMailAddress)
            val subject = result.friendInfo.friendRequestTittle
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_EMAIL, address)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, body)
            resultLauncherMailSend.launch(Intent.createChooser(intent, null))
        }
    }

    /**
     * Sends groupListForManageGroup in its current order as the new group priority.
     */
    private fun callGroupPriorityApi(oneTimeToken: String) {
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
        mGroupPriorityRequestJob = lifecycleScope.launch {
            val result = mGroupPriorityRequestTask!!.doInBackground(arrayOf(request))
            groupPriorityResponse(result)
        }
    }

    /**
     * Errors show in the manage sheet; on success reload runs, the manage sheet closes and a
     * success message appears on the list.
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
     * Saves the group open in the edit-group sheet: its ID from groupInfoForEditGroup, the name
     * typed in mEditTextGroupName and updateList as the full member list.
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
            this.groupId = groupInfoForEditGroup.groupId
            this.groupName = Objects.requireNonNull(mEditTextGroupName.text).toString()
            this.friendId = updateList
        }
        mGroupUpdateRequestTask = GroupUpdateRequestTask(this@FriendListActivity)
        mGroupUpdateRequestJob = lifecycleScope.launch {
            val result = mGroupUpdateRequestTask!!.doInBackground(arrayOf(request))
            groupUpdateResponse(result)
        }
    }

    /**
     * グループ新規登録／グループ削除／グループ編集
     * API処理結果
     *
     * @param result GroupUpdateResponseType
     */
    private fun groupUpdateResponse(result: GroupUpdateResponseType?) {
        // On success both the edit-group and manage sheets close, since the edit sheet is opened
        // from a manage row, and the list reloads.
        when {
            result == null -> {
                this.dialog.dismissProgressDialog()
                Handler(Looper.getMainLooper()).post {
                    showSnackBar("ERROR", "5", this.getString(R.string.error_no_network_title), this.getString(R.string.error_no_network_message))
                }
            }
            result.statusCode == 401 -> {
                this.dialog.dismissProgressDialog()
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                this.clearCookie()
                login()
            }
            result.statusCode >= 400 -> {
                this.dialog.dismissProgressDialog()
                if (CollectionUtils.isEmpty(result.error)) {
                    showSnackBar("ERROR", "5", this.getString(R.string.error_connection_title), this.getString(R.string.error_connection_message))
                } else {
                    val message = StringBuilder()
                    for (error in result.error) {
                        message.append(error.message).append("\n")
                    }
                    showSnackBar("ERROR", "5", null, StringBuilder(message.substring(0, message.length - 1)).toString())
                }
            }
            else -> {
                this.reload()
                this.editGroupBottomSheetDialog.dismiss()
                this.manageGroupBottomSheetDialog.dismiss()
                this.dialog.dismissProgressDialog()
                showSnackBar("SUCCESS", "0", this.getString(R.string.success_manage_group_message), null)
            }
        }
    }


    /**
     * ワンタイムトークン取得
     */
    private fun callOnetimeTokenApi() {
        if (!ApplicationUtil.isNetworkConnected(this)) {
            onetimeTokenApiNetworkError(R.string.error_no_network_title, R.string.error_no_network_message)
            this@FriendListActivity.dialog.dismissProgressDialog()
        } else {
            val dto = OnetimeTokenWsRequestDto()
            dto.accessToken = CipherAccessTokenUtils.get(this)
            // The task gets this activity both as context and as the callback, so its result
            // arrives in onetimeTokenRequest, which reads execApiKinds to choose the write.
            val onetimeTokenRequestTask = OnetimeTokenRequestTask(this, this)
            onetimeTokenRequestTask.execute(dto)
        }
    }

    /**
     * ワンタイムトークン取得結果
     *
     * @param result OnetimeTokenWsResponseDto
     */
    override fun onetimeTokenRequest(result: OnetimeTokenWsResponseDto?) {
        if (result == null) {
            onetimeTokenApiNetworkError(R.string.error_no_network_title, R.string.error_no_network_message)
            this@FriendListActivity.dialog.dismissProgressDialog()
        } else {
            // Status is checked in this order: 400 or above, then "OK", which runs the pending
            // write with the token, then "AUTH_FAILED", which starts a new login, and anything
            // else as a connection error.
            if (result.statusCode >= 400) {
                onetimeTokenApiNetworkError(R.string.error_connection_title, R.string.error_connection_message)
                this@FriendListActivity.dialog.dismissProgressDialog()
            } else if ("OK" == result.status) {
                when (execApiKinds) {
                    "FRIEND_APPLY" -> callFriendApplyApi(result.mOnetimeTokenDto!!.onetimeToken)
                    "FRIEND_ISSUE" -> callFriendIssueApi(result.mOnetimeTokenDto!!.onetimeToken)
                    "FRIEND_DELETE" -> callFriendDeleteApi(result.mOnetimeTokenDto!!.onetimeToken)
                    "FRIEND_UPDATE" -> callFriendUpdateApi(result.mOnetimeTokenDto!!.onetimeToken)
                    "GROUP_UPDATE" -> callGroupUpdateApi(result.mOnetimeTokenDto!!.onetimeToken)
                    "GROUP_PRIORITY" -> callGroupPriorityApi(result.mOnetimeTokenDto!!.onetimeToken)
                    "FRIEND_REGISTER" -> callFriendRegisterApi(result.mOnetimeTokenDto!!.onetimeToken)
                }
                // Cleared after dispatch, so a later token reply with nothing pending calls no
                // API.
                execApiKinds = null
            } else if ("AUTH_FAILED" == result.status) {
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                this.clearCookie()
                login()
            } else {
                onetimeTokenApiNetworkError(R.string.error_connection_title, R.string.error_connection_message)
                this@FriendListActivity.dialog.dismissProgressDialog()
            }
        }
    }

    /**
     * ワンタイムトークン取得エラー処理
     */
    private fun onetimeTokenApiNetworkError(titleId: Int, messageId: Int) {
        // Shows the token error in the sheet that started the write, chosen from execApiKinds,
        // then clears it; a null or unknown kind shows nothing.
        when (execApiKinds) {
            "FRIEND_APPLY" -> showSnackBar("ERROR", "2", getString(titleId), getString(messageId))
            "FRIEND_ISSUE" -> showSnackBar("ERROR", "2", getString(titleId), getString(messageId))
            "FRIEND_DELETE" -> showSnackBar("ERROR", "0", getString(titleId), getString(messageId))
            "FRIEND_UPDATE" -> showSnackBar("ERROR", "2", getString(titleId), getString(messageId))
            "GROUP_UPDATE" -> showSnackBar("ERROR", "5", getString(titleId), getString(messageId))
            "GROUP_PRIORITY" -> showSnackBar("ERROR", "4", getString(titleId), getString(messageId))
            "FRIEND_REGISTER" -> showSnackBar("ERROR", "1", getString(titleId), getString(messageId))
        }
        execApiKinds = null
    }

    // ----------------------------------------フレンド登録------------------------------------------------------------------------------------------------

    /** 友人直接登録ボトムシートダイアログ画面表示  */
    private fun viewRegisterFriendBottomSheetDialog() {
        // Inflates a fresh register layout each time, binds the fields to its views, resets all
        // four forms and their group ticks, and shows it expanded.
        val bottomSheetRegisterFriendView = LayoutInflater.from(this).inflate(R.layout.parts_bottom_sheet_friend_register, findViewById<ViewGroup>(R.id.bottom_sheet_friend_register_container))
        registerFriendBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        registerFriendInit(bottomSheetRegisterFriendView)
        setRegisterFriendEventListener()
        // The resets run after registerFriendInit, so the selection lists already handed to the
        // new tag adapters are unticked in place.
        registerFriendInputInit(0)
        registerFriendInputInit(1)
        registerFriendInputInit(2)
        registerFriendInputInit(3)
        registerFriendBottomSheetDialog.setContentView(bottomSheetRegisterFriendView)
        registerFriendBottomSheetDialog.show()
        SiteCatalystWrapper.getInstance(application).trackFriendRegister()
    }

    /**
     * 友人直接登録ボトムシート初期化
     *
     * @param bottomSheetRegisterFriendView View
     */
    private fun registerFriendInit(bottomSheetRegisterFriendView: View) {
        // Binds form i+1 of the layout to slot i of the field, clear-button and adapter arrays;
        // each form's alignment area is hidden, and every name field drops emoji and stops at
        // STRING_FRIEND_NAME_MAX characters.
        val form1 = bottomSheetRegisterFriendView.findViewById<RelativeLayout>(R.id.register_form_1)
        mEditTextFriendNameForRegister[0] = form1.findViewById(R.id.name_edit_text)
        addGroupInit(form1, 0)
        cancelRegisterFriendBtnForRegister[0] = form1.findViewById(R.id.cancel_register_friend_button)
        cancelRegisterFriendBtnForRegister[0]?.visibility = View.GONE
        form1.findViewById<RelativeLayout>(R.id.alignment_layout).visibility = View.GONE

        registerForm2 = bottomSheetRegisterFriendView.findViewById(R.id.register_form_2)
        mEditTextFriendNameForRegister[1] = registerForm2.findViewById(R.id.name_edit_text)
        addGroupInit(registerForm2, 1)
        cancelRegisterFriendBtnForRegister[1] = registerForm2.findViewById(R.id.cancel_register_friend_button)
        registerForm2.findViewById<RelativeLayout>(R.id.alignment_layout).visibility = View.GONE

        registerForm3 = bottomSheetRegisterFriendView.findViewById(R.id.register_form_3)
        mEditTextFriendNameForRegister[2] = registerForm3.findViewById(R.id.name_edit_text)
        addGroupInit(registerForm3, 2)
        cancelRegisterFriendBtnForRegister[2] = registerForm3.findViewById(R.id.cancel_register_friend_button)
        registerForm3.findViewById<RelativeLayout>(R.id.alignment_layout).visibility = View.GONE

        registerForm4 = bottomSheetRegisterFriendView.findViewById(R.id.register_form_4)
        mEditTextFriendNameForRegister[3] = registerForm4.findViewById(R.id.name_edit_text)
        addGroupInit(registerForm4, 3)
        cancelRegisterFriendBtnForRegister[3] = registerForm4.findViewById(R.id.cancel_register_friend_button)
        registerForm4.findViewById<RelativeLayout>(R.id.alignment_layout).visibility = View.GONE

        mAddFriendRegisterBtn = bottomSheetRegisterFriendView.findViewById(R.id.add_friend_register_button)
        mFriendRegisterBtn = bottomSheetRegisterFriendView.findViewById(R.id.friend_register_button)
        closeFriendRegister = bottomSheetRegisterFriendView.findViewById(R.id.close_friend_register)

        // 絵文字入力制限
        val inputFilters = arrayOf<InputFilter>(EmojiFilter.getFilter()[0], InputFilter.LengthFilter(STRING_FRIEND_NAME_MAX))
        val inputFiltersForTag = arrayOf<InputFilter>(EmojiFilter.getFilter()[0], InputFilter.LengthFilter(200))
        mEditTextFriendNameForRegister[0]?.filters = inputFilters
        mEditTextFriendNameForRegister[1]?.filters = inputFilters
        mEditTextFriendNameForRegister[2]?.filters = inputFilters
        mEditTextFriendNameForRegister[3]?.filters = inputFilters
    }

    /**
     * 友人直接登録画面イベントリスナー
     */
    private fun setRegisterFriendEventListener() {
        // Only slots 1 to 3 get a clear listener; the first form is always kept.
        cancelRegisterFriendBtnForRegister[1]!!.setOnClickListener(this)
        cancelRegisterFriendBtnForRegister[2]!!.setOnClickListener(this)
        cancelRegisterFriendBtnForRegister[3]!!.setOnClickListener(this)
        mAddFriendRegisterBtn.setOnClickListener(this)
        mFriendRegisterBtn.setOnClickListener(this)
        closeFriendRegister.setOnClickListener(this)
    }

    /**
     * Empties slot friendNum's name and unticks every group in its selection list; a slot with no
     * list yet only has its text cleared.
     */
    private fun registerFriendInputInit(friendNum: Int) {
        // TextViewの初期化
        mEditTextFriendNameForRegister[friendNum]?.setText(null)

        if (groupSelectListMap[friendNum] != null) {
            // チェックもすべて初期化
            for (group in groupSelectListMap[friendNum]!!) {
                group.isSelected = "0"
            }
        }
    }

    /**
     * Inflates and shows the alignment sheet with one row per name just registered.
     */
    private fun viewAlignmentFriendBottomSheetDialog() {
        val confirmView = LayoutInflater.from(this).inflate(
            R.layout.parts_bottom_sheet_friend_alignment,
            findViewById<ViewGroup>(R.id.bottom_sheet_friend_alignment_container)
        )

        // ダイアログを展開状態にする
        alignmentFriendBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // 表示する子画面の設定
        alignmentFriendInit(confirmView)

        // 設定完了
        alignmentFriendBottomSheetDialog.setContentView(confirmView)
        alignmentFriendBottomSheetDialog.show()
    }

    /**
     * Binds the alignment sheet's views and builds one row per registered name. Each row takes the
     * friendId of the first friend in friendList with the same name, and a name with no match gets
     * none. Example: registering "Player A" while two friends share that name pairs the row with
     * the one listed first.
     */
    private fun alignmentFriendInit(bottomSheetAlignmentFriendView: View) {
        val activity: FriendListActivity = this

        // 並び替えダイアログのリスト初期化
        mPartyPlayerAlignmentRecyclerView = bottomSheetAlignmentFriendView.findViewById(R.id.party_player_alignment_list)
        mCloseFriendAlignment = bottomSheetAlignmentFriendView.findViewById(R.id.close_friend_alignment)
        mAlignmentTransBackground = bottomSheetAlignmentFriendView.findViewById(R.id.alignment_trans_background)
        mHelpAlignmentButton = bottomSheetAlignmentFriendView.findViewById(R.id.help_alignment_button)
        mHelpAlignmentLayout = bottomSheetAlignmentFriendView.findViewById(R.id.help_alignment)
        mCloseFriendAlignment.setOnClickListener(this)
        mAlignmentTransBackground.setOnClickListener(this)
        mHelpAlignmentButton.setOnClickListener(this)
        mHelpAlignmentBubble = bottomSheetAlignmentFriendView.findViewById(R.id.help_alignment_bubble)

        // Runs on every layout pass of the sheet and repositions the help bubble only while it is
        // visible.
        mHelpAlignmentLayout.viewTreeObserver.addOnGlobalLayoutListener(
            OnGlobalLayoutListener {
                // ふきだし吹き出し部分のレイアウト作成
                if (activity.mHelpAlignmentLayout.visibility == View.VISIBLE) {
                    activity.createAlignmentHelpRequestLayout()
                }
            }
        )

        val playerList: MutableList<PlayerPartyAlignmentDto> = ArrayList()
        for (i in  friendRegisterList.indices) {
            //　登録する友達ごとに並び替え用データを作成し、同名の友達がいればIDを設定する
            val friend = PlayerPartyAlignmentDto()
            friend.userName = friendRegisterList[i].friendName
            for (friendIndex in friendList.indices) {
                if (friend.userName.equals(friendList[friendIndex].friendName)) {
                    friend.friendId = friendList[friendIndex].friendId
                    break
                }
            }
            //　ArrayListに追加します。
            playerList.add(friend)
        }
        //　アダプター作成
        mPartyPlayerAlignmentAdapter = PlayerPartyAlignmentAdapter(this, playerList)
        val itemClickListener: PlayerPartyAlignmentAdapter.OnItemClickListener = this
        mPartyPlayerAlignmentAdapter.setOnItemClickListener(itemClickListener)
        //　レイアウトマネージャ作成
        val layoutManager = LinearLayoutManager(this)
        //　RecyclerViewにアダプター、レイアウトマネージャーを設定
        mPartyPlayerAlignmentRecyclerView.layoutManager = layoutManager
        mPartyPlayerAlignmentRecyclerView.adapter = mPartyPlayerAlignmentAdapter

    }

    /**
     * Gives a form's tag list a wrapping row layout and connects it to a selection list: slots 0
     * to 3 use their groupSelectListMap entry, and EDIT_FRIEND_FORM_INT uses
     * groupSelectListForEdit and passes the approval status.
     */
    private fun addGroupInit(form: View, friendNum: Int) {
        //　RecyclerView作成
        val addGroupRecyclerView: RecyclerView =
            form.findViewById(R.id.addGroupRecyclerView)
        //　レイアウトマネージャ作成
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        // スクロール方向の指定
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        // 折り返しの指定
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        //　RecyclerViewにレイアウトマネージャーを設定
        addGroupRecyclerView.layoutManager = flexboxLayoutManager

        // Make a selectList
        if (friendNum != EDIT_FRIEND_FORM_INT) {
            // 登録フォーム用のグループリスト
            val groupList = groupSelectListMap[friendNum]!!

            //　アダプタ作成
            mAddFriendGroupTagSelectRecyclerAdapterForRegister!![friendNum] = AddFriendGroupTagSelectRecyclerAdapter(
                applicationContext, groupList, friendNum, null
            )
            val adapterForRegister: AddFriendGroupTagSelectRecyclerAdapter = mAddFriendGroupTagSelectRecyclerAdapterForRegister!![friendNum]!!
            val itemClickListener: AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener = this
            adapterForRegister.setOnItemClickListener(itemClickListener)
            //　RecyclerViewにアダプター設定
            addGroupRecyclerView.adapter = mAddFriendGroupTagSelectRecyclerAdapterForRegister!![friendNum]

        } else {
            // 編集画面用のグループリスト
            mAddFriendGroupTagSelectRecyclerAdapterForEdit = AddFriendGroupTagSelectRecyclerAdapter(
                applicationContext, groupSelectListForEdit, EDIT_FRIEND_FORM_INT, mApprovalStatus
            )
            val itemClickListener: AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener =
                this
            mAddFriendGroupTagSelectRecyclerAdapterForEdit.setOnItemClickListener(
                itemClickListener
            )
            //　RecyclerViewにアダプター設定
            addGroupRecyclerView.adapter =
                mAddFriendGroupTagSelectRecyclerAdapterForEdit
        }
    }

    /**
     * Tag adapter callback: sets isSelected on the first group with a matching ID in the list for
     * friendNum, or in the edit list when friendNum is EDIT_FRIEND_FORM_INT. These flags are what
     * buildGroupIdList later turns into IDs.
     */
    override fun addGroupTag(groupId: String?, isSelected: String?, friendNum: Int) {
        val groupList: MutableList<GroupDto>?
        var editGroup = false
        // 登録の場合
        if (friendNum != EDIT_FRIEND_FORM_INT) {
            groupList = groupSelectListMap[friendNum]!!
        } else {
            groupList = groupSelectListForEdit
            editGroup = true
        }
        if (groupList != null) {
            for (group in groupList) {
                if (groupId == group.groupId) {
                    group.isSelected = isSelected
                    break
                }
            }
        }

        if (!editGroup) {
            groupSelectListMap[friendNum] = groupList!!
        }
    }

    /***
     * グループ選択のリスト管理用の新規Listを作成する
     * @param originGroupList 元となるリスト
     * @param resetIsSelected 選択済み状態をリセットするか
     */
    private fun copyGroupList(
        originGroupList: ArrayList<GroupDto>,
        resetIsSelected: Boolean
    ): ArrayList<GroupDto> {
        // 引数のアイテムをディープコピー
        val newList: ArrayList<GroupDto> = ArrayList()
        // Each entry becomes a new GroupDto built from the original and added to a new list; with
        // resetIsSelected the new entries start unselected.
        for (group in originGroupList) {
            val newGroup = GroupDto(group)
            // 選択状態をリセットするか
            if (resetIsSelected) {
                newGroup.isSelected = "0"
            }
            newList.add(newGroup)
        }
        return newList
    }

    private fun moveGroupList(
        originFriendNum: Int,
        destFriendNum: Int,
        clearIsSelectedStatus: Boolean
    ) {
        // The destination list is cleared and refilled in place because its tag adapter was given
        // that list object. Example: moveGroupList(2, 1, false) gives form 2 the same ticks as
        // form 3.
        groupSelectListMap[destFriendNum]!!.clear()
        groupSelectListMap[destFriendNum]!!.addAll(
            copyGroupList(
                ArrayList(groupSelectListMap[originFriendNum]!!),
                clearIsSelectedStatus
            )
        )
    }

    /**
     * Removes form friendNum + 1 and moves later forms up. Example: forms 1 to 4 hold A, B, C, D
     * and form 2 is cleared: slot 1 takes C, slot 2 takes D with its ticks, slot 3 is emptied with
     * ticks reset and form 4 hides, leaving A, C, D. The add button comes back because a form is
     * free again.
     */
    private fun cancelRegisterFriend(friendNum: Int) {
        when (friendNum) {
            1 -> {
                if (registerForm3.getVisibility() == View.VISIBLE) {
                    mEditTextFriendNameForRegister[1]!!
                        .setText(mEditTextFriendNameForRegister[2]!!.text)

                    // 3番の友達をコピー
                    moveGroupList(2, 1, false)

                    // 次のフォームも表示されている場合はそれもコピー
                    if (registerForm4.visibility == View.VISIBLE) {
                        // TextViewを詰める
                        mEditTextFriendNameForRegister[2]!!
                            .setText(mEditTextFriendNameForRegister[3]!!.text)
                        mEditTextFriendNameForRegister[3]!!.setText(null)

                        // 3を2にコピーし、3は選択状態をリセット
                        moveGroupList(3, 2, false)
                        // Slot 3 is refilled from slot 2's list with every tick reset, so a later
                        // reuse of form 4 starts blank.
                        moveGroupList(2, 3, true)

                        // 4番目のフォームをNotVisibleにする
                        registerForm4.visibility = View.GONE
                    } else {
                        mEditTextFriendNameForRegister[2]!!.setText(null)

                        // 1を2にコピー（選択状態はリセット）
                        moveGroupList(1, 2, true)

                        // 3番目のフォームをNotVisibleにする
                        registerForm3.visibility = View.GONE
                    }
                } else {
                    mEditTextFriendNameForRegister[1]!!.setText(null)

                    // 0を1にコピー（選択状態はリセット）
                    moveGroupList(0, 1, true)

                    // 2番目のフォームをNotVisibleにする
                    registerForm2.visibility = View.GONE
                }
            }
            2 -> {
                // 4番目が表示されている場合は4番目を3番目へ詰め、それ以外は3番目を削除
                if (registerForm4.visibility == View.VISIBLE) {
                    // 4番目を3番目へ詰める
                    mEditTextFriendNameForRegister[2]!!
                        .setText(mEditTextFriendNameForRegister[3]!!.text)
                    mEditTextFriendNameForRegister[3]!!.setText(null)

                    // 3を2にコピーし、3は選択状態をリセット
                    moveGroupList(3, 2, false)
                    moveGroupList(2, 3, true)

                    // 4番目のフォームをNotVisibleにする
                    registerForm4.visibility = View.GONE
                } else {
                    mEditTextFriendNameForRegister[2]!!.setText(null)

                    // 1を2にコピー（選択状態はリセット）
                    moveGroupList(1, 2, true)

                    // 3番目のフォームをNotVisibleにする
                    registerForm3.visibility = View.GONE
                }
            }
            3 -> {
                // 4番目のフォームを削除
                mEditTextFriendNameForRegister[3]!!.setText(null)

                // 2を3にコピー（選択状態はリセット）
                moveGroupList(2, 3, true)

                // 4番目のフォームをNotVisibleにする
                registerForm4.visibility = View.GONE
            }
        }
        mAddFriendRegisterBtn.visibility = View.VISIBLE
    }

    /**
     * Builds the request list: the first name is required, or the result is empty and the caller
     * warns. Forms 2 to 4 add a friend only when visible and named. Example: form 1 "A", form 2
     * visible but blank and form 3 visible "C" give [A, C].
     */
    private fun buildFriendRegisterList(): List<FriendDto> {
        val returnList: MutableList<FriendDto> = ArrayList()
        val firstFriend = FriendDto()
        val firstFriendIndex = 0
        firstFriend.friendName = mEditTextFriendNameForRegister[firstFriendIndex]!!.text.toString()
        if (StringUtil.isEmpty(firstFriend.friendName)) {
            return returnList
        }
        if (!CollectionUtils.isEmpty(groupSelectListMap[firstFriendIndex])) {
            firstFriend.groupId = buildGroupIdList(groupSelectListMap[firstFriendIndex]!!)
        }
        returnList.add(firstFriend)
        if (registerForm2.visibility == View.VISIBLE) {
            val secondFriendIndex = 1
            if (!StringUtil.isEmpty(mEditTextFriendNameForRegister[secondFriendIndex]!!.text.toString())) {
                val secondFriend = FriendDto()
                secondFriend.friendName = mEditTextFriendNameForRegister[secondFriendIndex]!!.text.toString()
                if (!CollectionUtils.isEmpty(groupSelectListMap[secondFriendIndex])) {
                    secondFriend.groupId = buildGroupIdList(groupSelectListMap[secondFriendIndex]!!)
                }
                returnList.add(secondFriend)
            }
        }
        if (registerForm3.visibility == View.VISIBLE) {
            val thirdFriendIndex = 2
            if (!StringUtil.isEmpty(mEditTextFriendNameForRegister[thirdFriendIndex]!!.text.toString())) {
                val thirdFriend = FriendDto()
                thirdFriend.friendName = mEditTextFriendNameForRegister[thirdFriendIndex]!!.text.toString()
                if (!CollectionUtils.isEmpty(groupSelectListMap[thirdFriendIndex])) {
                    thirdFriend.groupId = buildGroupIdList(groupSelectListMap[thirdFriendIndex]!!)
                }
                returnList.add(thirdFriend)
            }
        }
        if (registerForm4.visibility == View.VISIBLE) {
            val fourthFriendIndex = 3
            if (!StringUtil.isEmpty(mEditTextFriendNameForRegister[fourthFriendIndex]!!.text.toString())) {
                val fourthFriend = FriendDto()
                fourthFriend.friendName = mEditTextFriendNameForRegister[fourthFriendIndex]!!.text.toString()
                if (!CollectionUtils.isEmpty(groupSelectListMap[fourthFriendIndex])) {
                    fourthFriend.groupId = buildGroupIdList(groupSelectListMap[fourthFriendIndex]!!)
                }
                returnList.add(fourthFriend)
            }
        }
        return returnList
    }

    /**
     * Collects the IDs of groups flagged "1", in list order; an empty list yields an empty result.
     */
    private fun buildGroupIdList(originGroupList: List<GroupDto>): ArrayList<String> {
        val groupIdList = ArrayList<String>()
        for (group in originGroupList) {
            if ("1" == group.isSelected) {
                groupIdList.add(group.groupId!!)
            }
        }
        return groupIdList
    }

    /**
     * Inflates a fresh edit layout, fills it from the tapped friend and shows it expanded.
     */
    private fun viewEditFriendBottomSheetDialog(friend: FriendDto) {
        val view = LayoutInflater.from(this).inflate(R.layout.parts_bottom_sheet_friend_edit,
                findViewById<ViewGroup>(R.id.bottom_sheet_friend_edit_container)
        )
        editFriendBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        editFriendInit(view!!, friend)
        setEditFriendEventListener()
        editFriendBottomSheetDialog.setContentView(view)
        editFriendBottomSheetDialog.show()
        SiteCatalystWrapper.getInstance(application).trackFriendChange()
    }

    /**
     * Binds the edit sheet to friend: stores its ID and approval status, fills the name, marks its
     * groups, then shows and enables controls by approval status.
     */
    private fun editFriendInit(bottomSheetEditFriendView: View, friend: FriendDto) {
        val editForm = bottomSheetEditFriendView.findViewById<RelativeLayout>(R.id.edit_form)
        val editButton = bottomSheetEditFriendView.findViewById<Button>(R.id.friend_edit_button)
        editButton.setOnClickListener(this)
        val deleteButtonLayout = bottomSheetEditFriendView.findViewById<RelativeLayout>(R.id.player_delete_button_layout)
        val deleteButton = bottomSheetEditFriendView.findViewById<LinearLayout>(R.id.player_delete_button)
        deleteButton.setOnClickListener(this)
        val statusLayout = editForm.findViewById<RelativeLayout>(R.id.status_layout)
        val statusNotSuccess = editForm.findViewById<RelativeLayout>(R.id.status_not_success)
        val statusSuccess = editForm.findViewById<RelativeLayout>(R.id.status_success)
        val statusDenial = editForm.findViewById<RelativeLayout>(R.id.status_denial)
        val statusDenialText = editForm.findViewById<TextView>(R.id.status_denial_text)
        mApprovalStatus = friend.approvalStatus
        statusLayout.visibility = View.VISIBLE

        mWarningLayout = bottomSheetEditFriendView.findViewById(R.id.warning_layout)
        // The warning area is hidden only for approval status "3".
        mWarningLayout.visibility = if ("3" == mApprovalStatus) View.GONE else View.VISIBLE

        mEditFriendId = friend.friendId
        mEditTextFriendNameForEdit = editForm.findViewById(R.id.name_edit_text)
        mEditTextFriendNameForEdit.setText(friend.friendName)
        mExistingFriendName = friend.friendName
        // Every edit entry is rewritten, so ticks left from a previously edited friend do not
        // carry over.
        for (group in groupSelectListForEdit) {
            if (!CollectionUtils.isEmpty(friend.groupId)
                    && friend.groupId.contains(group.groupId)) {
                group.isSelected = "1"
            } else {
                group.isSelected = "0"
            }
        }
        val cancelButton = editForm.findViewById<ImageView>(R.id.cancel_register_friend_button)
        cancelButton.visibility = View.GONE


        mHelpRequestButton = bottomSheetEditFriendView.findViewById(R.id.help_request_button)
        mTransBackGroundHelpRequest = bottomSheetEditFriendView.findViewById(R.id.trans_background)
        mHelpRequestLayout = bottomSheetEditFriendView.findViewById(R.id.help_request)
        mHelpRequestBubble = bottomSheetEditFriendView.findViewById(R.id.help_request_bubble)
        // Each build adds a new layout listener to the new help layout; it repositions the bubble
        // whenever that layout changes while visible.
        mHelpRequestLayout.viewTreeObserver.addOnGlobalLayoutListener {
            if (mHelpRequestLayout.visibility == View.VISIBLE) {
                createHelpRequestLayout()
            }
        }

        sendOtherToolBtn = bottomSheetEditFriendView.findViewById(R.id.send_other_tool_button)

        val alignmentLayout = bottomSheetEditFriendView.findViewById<RelativeLayout>(R.id.alignment_layout)
        if ("2" == mApprovalStatus) {
            alignmentLayout.visibility = View.GONE
        } else {
            alignmentLayout.visibility = View.VISIBLE
        }

        closeFriendEdit = bottomSheetEditFriendView.findViewById(R.id.close_friend_edit)

        val emojiFilters = arrayOf<InputFilter>(EmojiFilter.getFilter()[0], InputFilter.LengthFilter(STRING_FRIEND_NAME_MAX))
        val helpRequestTextLengthFilters = arrayOf<InputFilter>(EmojiFilter.getFilter()[0], InputFilter.LengthFilter(200))
        mEditTextFriendNameForEdit.filters = emojiFilters
        addGroupInit(editForm, EDIT_FRIEND_FORM_INT)
        // Status "3" hides the edit button, shows the delete button, disables the name field and
        // dims and disables the send button; "0" to "2" keep editing on. Any other value leaves
        // the layout's defaults.
        when (mApprovalStatus) {
            "0" -> {
                statusNotSuccess.visibility = View.VISIBLE
                statusSuccess.visibility = View.GONE
                statusDenial.visibility = View.GONE
                statusDenialText.visibility = View.GONE
                editButton.isEnabled = true
            }
            "1" -> {
                statusNotSuccess.visibility = View.VISIBLE
                statusSuccess.visibility = View.GONE
                statusDenial.visibility = View.GONE
                statusDenialText.visibility = View.GONE
                editButton.isEnabled = true
            }
            "2" -> {
                statusNotSuccess.visibility = View.GONE
                statusSuccess.visibility = View.VISIBLE
                statusDenial.visibility = View.GONE
                statusDenialText.visibility = View.GONE
                editButton.isEnabled = true
            }
            "3" -> {
                statusNotSuccess.visibility = View.GONE
                statusSuccess.visibility = View.GONE
                statusDenial.visibility = View.VISIBLE
                statusDenialText.visibility = View.VISIBLE
                editButton.visibility = View.GONE

                deleteButtonLayout.visibility = View.VISIBLE
                mEditTextFriendNameForEdit.isEnabled = false
                sendOtherToolBtn.alpha = 0.5f
                sendOtherToolBtn.isEnabled = false

                val otherToolTextView = bottomSheetEditFriendView.findViewById<TextView>(R.id.send_other_tool_text_view)
                val arrowIcon = ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_player_arrow
                )
                arrowIcon?.let {
                    val mutatedDrawable = it.mutate()  // 共通のDrawableを変更しない
                    mutatedDrawable.colorFilter = BlendModeColorFilter(
                        ContextCompat.getColor(this, R.color.dark_gray),
                        BlendMode.SRC_ATOP
                    )
                    otherToolTextView.setCompoundDrawablesWithIntrinsicBounds(mutatedDrawable, null, null, null)
                }
            }
        }
    }

    /**
     * Wires the edit sheet's help, overlay, send and close views; the edit and delete buttons were
     * wired in editFriendInit.
     */
    private fun setEditFriendEventListener() {
        mHelpRequestButton.setOnClickListener(this)
        mTransBackGroundHelpRequest.setOnClickListener(this)
        sendOtherToolBtn.setOnClickListener(this)
        closeFriendEdit.setOnClickListener(this)
    }

    /**
     * 新グループ管理によるグループタブ管理ボトムシートダイアログを表示
     */
    private fun viewManageGroupBottomSheetDialog() {
        // Inflates a fresh manage layout each time and shows it expanded; its list is
        // groupListForManageGroup, filled by onClick just before.
        val inflater = LayoutInflater.from(this)
        val bottomSheetManageGroupView = inflater
                .inflate(R.layout.parts_bottom_sheet_manage_group,
                        findViewById<View>(R.id
                                .bottom_sheet_manage_group_container) as ViewGroup?)

        manageGroupBottomSheetDialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        manageGroupInit(bottomSheetManageGroupView)
        setManageGroupEventListener()
        this.manageGroupBottomSheetDialog.setContentView(bottomSheetManageGroupView)
        this.manageGroupBottomSheetDialog.show()
        SiteCatalystWrapper.getInstance(application).trackFriendGroup()
    }

    /**
     * グループタブ管理ボトムシートの初期化
     */
    private fun manageGroupInit(bottomSheetManageGroupView: View) {
        // Binds the save and close buttons and lists groupListForManageGroup with this activity as
        // item listener, so swaps there change the list that callGroupPriorityApi sends.
        mManageGroupBtn = bottomSheetManageGroupView.findViewById<View>(R.id.manage_group_button) as Button
        closeManageGroup = bottomSheetManageGroupView.findViewById<View>(R.id.close_manage_group) as ImageView

        mRecyclerViewManageGroup = bottomSheetManageGroupView.findViewById<View>(R.id.manage_group_recycler_view) as RecyclerView
        mRecyclerViewManageGroup.layoutManager = LinearLayoutManager(this)
        mManageGroupRecyclerAdapter = ManageGroupRecyclerAdapter(applicationContext, groupListForManageGroup)
        mManageGroupRecyclerAdapter.setOnItemClickListener(this)
        mRecyclerViewManageGroup.adapter = mManageGroupRecyclerAdapter
    }

    private fun setManageGroupEventListener() {
        mManageGroupBtn.setOnClickListener(this)
        closeManageGroup.setOnClickListener(this)
    }

    /**
     * グループ編集ボトムシートを表示
     */
    private fun viewEditGroupBottomSheetDialog() {
        // Shows the edit-group sheet for groupInfoForEditGroup, which onGroupEdit sets before
        // calling this.
        val inflater = LayoutInflater.from(this)
        val bottomSheetEditGroupView = inflater
                .inflate(R.layout.parts_bottom_sheet_edit_group,
                        findViewById<View>(R.id
                                .bottom_sheet_edit_group_container) as ViewGroup?)
        editGroupBottomSheetDialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        editGroupInit(bottomSheetEditGroupView)
        setEditGroupEventListener()
        this.editGroupBottomSheetDialog.setContentView(bottomSheetEditGroupView)
        this.editGroupBottomSheetDialog.show()
        SiteCatalystWrapper.getInstance(application).trackFriendGroupDetail()
    }

    /**
     * グループ編集ボトムシートの初期化
     */
    private fun editGroupInit(bottomSheetEditGroupView: View) {
        // The title shows the group's member count, e.g. " 5名" for five members.
        val edit_group = bottomSheetEditGroupView.findViewById<View>(R.id.edit_group_title) as TextView
        edit_group.text = getString(R.string.edit_group_title) + " " + groupInfoForEditGroup.groupCount.toString() + "名"

        mEditGroupBtn = bottomSheetEditGroupView.findViewById<View>(R.id.edit_group_button) as Button
        closeEditGroup = bottomSheetEditGroupView.findViewById<View>(R.id.close_edit_group) as ImageView
        if (groupInfoForEditGroup.groupName == null) {
            //groupNameはnullの可能性があるため対応する
            groupInfoForEditGroup.groupName = ""
        }

        mGroupNameCounter = bottomSheetEditGroupView.findViewById<View>(R.id.group_name_counter) as TextView
        // The counter starts at the current name length, e.g. "4/30" for a four-character name; 30
        // matches STRING_GROUP_NAME_MAX.
        mGroupNameCounter.text = groupInfoForEditGroup.groupName!!.length.toString() + "/30"

        mEditTextGroupName = bottomSheetEditGroupView.findViewById<View>(R.id.group_name_edit_text) as CustomEditText
        mEditTextGroupName.setText(groupInfoForEditGroup.groupName)
        // The name field drops emoji and line breaks and stops at STRING_GROUP_NAME_MAX
        // characters.
        mEditTextGroupName.filters = arrayOf(EmojiFilter.getFilter()[0], InputFilter.LengthFilter(STRING_GROUP_NAME_MAX), InputNewLineFilter.getFilter()[0])
        // An enter key with no IME action hides the keyboard; returning false lets default
        // handling still run.
        mEditTextGroupName.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                mInputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            false
        }

        mRecyclerViewEditGroup = bottomSheetEditGroupView.findViewById<View>(R.id.edit_group_recycler_view) as RecyclerView
        mRecyclerViewEditGroup.layoutManager = LinearLayoutManager(this)
        // Rows come from friendListForEditGroup and their ticks from updateList, both prepared by
        // onGroupEdit.
        mEditGroupRecyclerAdapter = EditGroupRecyclerAdapter(applicationContext, friendListForEditGroup, updateList)
        mEditGroupRecyclerAdapter.setOnItemClickListener(this)
        mRecyclerViewEditGroup.adapter = mEditGroupRecyclerAdapter
    }

    private fun setEditGroupEventListener() {
        mEditGroupBtn.setOnClickListener(this)
        closeEditGroup.setOnClickListener(this)
        // Keeps the counter in step with the text after each change.
        mEditTextGroupName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                this@FriendListActivity.mGroupNameCounter.text = editable.length.toString() + "/30"
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * ヘルプリクエストを開く
     */
    private fun openHelpRequest() {
        // Posting runs the reveal after pending layout work; the layout listener added in
        // editFriendInit then positions the bubble.
        mHelpRequestButton.post { this.viewHelpRequestLayout() }
    }

    /**
     * ヘルプリクエストレイアウトを生成
     */
    private fun createHelpRequestLayout() {
        // Places the help bubble above the help button in window coordinates. Example: button at y
        // 600, help layout height 200 and sheet title at y 100 give a top margin of 300; the left
        // margin uses the same arithmetic as createFirstVisitLayout.
        val button = IntArray(2)
        val topLayout = IntArray(2)
        mHelpRequestButton.getLocationInWindow(button)
        (Objects.requireNonNull<View>(editFriendBottomSheetDialog.findViewById(R.id.friend_edit_title_layout)) as View).getLocationInWindow(topLayout)

        // ボタンのx/y座標
        val buttonX = button[0]
        val buttonY = button[1]

        // topLayoutのx/y座標
        val topLayoutX = topLayout[0]
        val topLayoutY = topLayout[1]

        val hrbWidth = mHelpRequestButton.measuredWidth
        val hrlHeight = mHelpRequestLayout.height

        val rlp = mHelpRequestLayout.layoutParams as RelativeLayout.LayoutParams
        rlp.topMargin = buttonY - (hrlHeight + topLayoutY)
        mHelpRequestLayout.layoutParams = rlp

        val llp = mHelpRequestBubble.layoutParams as LinearLayout.LayoutParams
        // 画像が回転しているため、辺の長さを対角にする
        // その半分の値を取得->ヘルプリクエストボタンの中央に三角を持ってくる
        val margin = (Math.sqrt(2.0) * llp.width / 2).toInt()

        llp.leftMargin = buttonX + hrbWidth / 2 - margin + topLayoutX - 50
    }

    private fun viewHelpRequestLayout() {
        mHelpRequestBubble.visibility = View.VISIBLE
        mHelpRequestLayout.visibility = View.VISIBLE
        mTransBackGroundHelpRequest.visibility = View.VISIBLE
    }

    private fun closeHelpRequest() {
        mHelpRequestBubble.visibility = View.GONE
        mHelpRequestLayout.visibility = View.GONE
        mTransBackGroundHelpRequest.visibility = View.GONE
    }

    /**
     * スナックバーを表示する
     * @param snackBarKinds : スナックバーの種類 SUCCESS(成功) or WARNING(注意) or ERROR(失敗)
     * @param layoutKinds : 表示するレイアウト種類 0:フレンド一覧 1:フレンド登録 2:フレンド編集 4:グループ管理 5:グループ編集 6:整列
     * @param strTitle : スナックバーに表示するタイトル
     * @param strDetailMessage : スナックバーに表示する詳細メッセージ
     */
    private fun showSnackBar(snackBarKinds: String, layoutKinds: String, strTitle: String?, strDetailMessage: String?) {
        //表示するスナックバーが表示されるレイアウトを選択する
        var layoutId: View? = null
        // Layout codes pick the view the bar attaches to; a sheet lookup finds a view only once
        // that sheet has content. Callers pass one of the codes mapped here, because an unmapped
        // code leaves layoutId null and the make call below throws.
        when (layoutKinds) {
            "1" -> {
                layoutId = registerFriendBottomSheetDialog.findViewById(R.id.snack_bar_friend_register_layout)
            }
            "2" -> {
                layoutId = editFriendBottomSheetDialog.findViewById(R.id.snack_bar_friend_edit_layout)
            }
            "4" -> {
                layoutId = manageGroupBottomSheetDialog.findViewById(R.id.snack_bar_manage_group_layout)
            }
            "5" -> {
                layoutId = editGroupBottomSheetDialog.findViewById(R.id.snack_bar_edit_group_layout)
            }
            "6" -> {
                layoutId = alignmentFriendBottomSheetDialog.findViewById(R.id.snack_bar_friend_alignment_layout)
            }
            "0" -> {
                layoutId = findViewById(R.id.snack_bar_friend_list_layout)
            }
            else -> {
                layoutId = null
            }
        }
        val displayDensity = resources.displayMetrics.density
        val builder = SpannableStringBuilder()
        //タイトルのスタイルを設定する
        if (!StringUtil.isEmpty(strTitle)) {
            val start = builder.length
            builder.append(strTitle)
            builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            //スナックバータイトルのフォントサイズを指定する
            val textSize = (16 * displayDensity + 0.5f).toInt()
            // AbsoluteSizeSpan takes pixels: 16 × density + 0.5 truncated, e.g. density 2.75 gives
            // 44.5, so 44 px; the message uses 14 the same way, giving 39 px.
            builder.setSpan(AbsoluteSizeSpan(textSize), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (!StringUtil.isEmpty(strDetailMessage)) {
            // Title and message are separated by a newline only when both are present, so a
            // message-only bar starts with the message.
            if (!StringUtil.isEmpty(strTitle)) {
                //strTitleの表示がある場合は間に改行を入れる
                builder.append("\n")
            }
            val start = builder.length
            builder.append(strDetailMessage)
            //スナックバー詳細メッセージのフォントサイズを指定する
            val textSize = (14 * displayDensity + 0.5f).toInt()
            builder.setSpan(AbsoluteSizeSpan(textSize), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val bar = Snackbar.make(layoutId!!, builder, Snackbar.LENGTH_LONG)
        //スナックバーの種類により、色を変える
        var resourceId = 0
        when (snackBarKinds) {
            "SUCCESS" -> {
                //成功
                resourceId = R.drawable.shape_snack_bar_success
            }
            "WARNING" -> {
                //注意
                resourceId = R.drawable.shape_snack_bar_warning
            }
            "ERROR" -> {
                //失敗
                resourceId = R.drawable.shape_snack_bar_error
            }
        }
        // The background shape follows the kind: success, warning or error.
        val drawable: Drawable? = ContextCompat.getDrawable(applicationContext, resourceId)
        bar.view.background = drawable
        val tv = bar.view.findViewById<TextView>(R.id.snackbar_text)
        // Up to ten lines are shown so joined server error messages are not cut short.
        tv.maxLines = 10
        bar.show()
    }

    /***** グループ管理ダイアログ用 *****/
    override fun onGroupEdit(position: Int) {

        // Prepares the edit-group sheet for the group at position: friends whose groupId contains
        // its ID come first and go into updateList, then everyone else, each part in sortOrder.
        // Example: with A in ["2"], B in no group and C in ["2","5"], editing group "2" under
        // oldest-first gives rows A, C, B and updateList holding A's and C's IDs.
        groupInfoForEditGroup = groupListForManageGroup[position]

        //リスト初期化
        friendListForEditGroup.clear()
        updateList.clear()

        //グループに該当する友達を一覧から探して設定する
        val tempList = ArrayList<FriendDto>()
        val tempList2 = ArrayList<FriendDto>()
        if (!CollectionUtils.isEmpty(friendList)) {
            // A copy is sorted so friendList keeps its own order.
            var tempFriendList: ArrayList<FriendDto> = ArrayList(friendList)

            sortFriendListForEditGroup(tempFriendList)

            for (i in 0 until tempFriendList.size) {
                if (!CollectionUtils.isEmpty(tempFriendList[i].groupId)) {
                    val list: List<String> = tempFriendList[i].groupId
                    if (list.contains(groupInfoForEditGroup.groupId)) {
                        tempList.add(tempFriendList[i])
                        updateList.add(tempFriendList[i].friendId)
                    } else {
                        tempList2.add(tempFriendList[i])
                    }
                } else {
                    tempList2.add(tempFriendList[i])
                }
            }
        }

        friendListForEditGroup.addAll(tempList)
        friendListForEditGroup.addAll(tempList2)

        viewEditGroupBottomSheetDialog()
    }

    /**
     * Swaps the group with the one above it and redraws both rows; position must be at least 1,
     * since position - 1 is read.
     */
    override fun onGroupUp(position: Int) {
        val temp1 = groupListForManageGroup[position - 1]
        val temp2 = groupListForManageGroup[position]

        groupListForManageGroup[position - 1] = temp2
        groupListForManageGroup[position] = temp1

        mManageGroupRecyclerAdapter.notifyItemChanged(position - 1)
        mManageGroupRecyclerAdapter.notifyItemChanged(position)
    }

    /**
     * Swaps the group with the one below it; position must be below the last index, since position
     * + 1 is read.
     */
    override fun onGroupDown(position: Int) {
        val temp1 = groupListForManageGroup[position]
        val temp2 = groupListForManageGroup[position + 1]

        groupListForManageGroup[position] = temp2
        groupListForManageGroup[position + 1] = temp1

        mManageGroupRecyclerAdapter.notifyItemChanged(position)
        mManageGroupRecyclerAdapter.notifyItemChanged(position + 1)
    }

    /***** グループ編集ダイアログ用 *****/
    override fun onGroupUpdate(friendId: String, isChecked: Boolean) {
        // Adds or removes the friend ID as its check box changes, then redraws so the rows reflect
        // updateList.
        if (isChecked) {
            updateList.add(friendId)
        } else {
            updateList.remove(friendId)
        }

        mEditGroupRecyclerAdapter.notifyDataSetChanged()
    }

    /**
     * Blocks onClick for delayTime milliseconds: the flag is set now and a delayed main-thread
     * task clears it.
     */
    private fun isClickedOff(delayTime: Int) {
        isEntryHistoryClicked = true
        Handler(Looper.getMainLooper()).postDelayed({ isEntryHistoryClicked = false }, delayTime.toLong())
    }

    /**
     * Request button of an alignment row: records that row's friend as the target and fetches a
     * token for FRIEND_ISSUE, whose reply opens the mail chooser.
     */
    override fun onAlignmentButtonClick(friendId: String?, friendMailAddress: String?) {
        //整列リクエストワンタイムトークン取得

        //SiteCatalyst フレンド追加リクエストボタン計測
        val instanceSiteCatalyst = SiteCatalystWrapper.getInstance(application)
        instanceSiteCatalyst.trackFriendAddCompleteRequestButton()

        execApiKinds = "FRIEND_ISSUE"
        mEditFriendId = friendId
        callOnetimeTokenApi()
    }

    /**
     * Places the alignment help bubble above its button, measured in window coordinates against
     * the sheet title. Example: button y 500, help layout height 150 and title y 80 give a top
     * margin of 270.
     */
    private fun createAlignmentHelpRequestLayout() {
        val viewLocationButton: IntArray = intArrayOf(0, 0)
        val titleLocation: IntArray = intArrayOf(0, 0)

        mHelpAlignmentButton.getLocationInWindow(viewLocationButton)
        alignmentFriendBottomSheetDialog.findViewById<View>(R.id.friend_alignment_title_layout)!!
                .getLocationInWindow(titleLocation)

        val buttonX = viewLocationButton[0]
        val buttonY = viewLocationButton[1]
        val titleX = titleLocation[0]
        val titleY = titleLocation[1]
        val buttonWidth = mHelpAlignmentButton.measuredWidth
        val layoutHeight = mHelpAlignmentLayout.height

        val layoutParams: RelativeLayout.LayoutParams = mHelpAlignmentLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = buttonY - layoutHeight - titleY
        mHelpAlignmentLayout.layoutParams = layoutParams

        val layoutParamsBubble: LinearLayout.LayoutParams = mHelpAlignmentBubble.layoutParams as LinearLayout.LayoutParams
        val neededWidth = (sqrt(2.0) * layoutParamsBubble.width / 2).toInt()
        layoutParamsBubble.leftMargin = buttonX + buttonWidth / 2 - neededWidth + titleX - 50

    }

    /**
     * FRIEND_MAX sizes the four-slot form arrays, the length limits feed the input filters and
     * EDIT_FRIEND_FORM_INT marks the edit form apart from register slots 0 to 3. Several others
     * hold the same values as literals in the methods, such as the API kinds, layout codes and
     * sort keys.
     */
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
        private const val FRIEND_EDIT = 999
        /**
         * Slots 0 to 3; every form index used by the register sheet stays below this.
         */
        private const val FRIEND_MAX = 4
        private const val GROUP_ID_ALL = "all"
        private const val GROUP_TEXT_ALL = "すべて"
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
        private const val SORT_ORDER_JAPANESE = "2"
        private const val SORT_ORDER_NEWER = "0"
        private const val SORT_ORDER_OLDER = "1"
        private const val STRING_FRIEND_MAIL_ADDRESS_MAX = 200
        /**
         * Name limit applied by both the register and the edit name filters.
         */
        private const val STRING_FRIEND_NAME_MAX = 50
        /**
         * Group name limit; the counter's "/30" text matches it.
         */
        private const val STRING_GROUP_NAME_MAX = 30
        /**
         * 編集フォーム
         */
        private const val EDIT_FRIEND_FORM_INT = 999
    }

}
