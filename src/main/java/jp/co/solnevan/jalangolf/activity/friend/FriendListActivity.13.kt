package jp.co.solnevan.jalangolf.activity.friend

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Objects
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.AddFriendGroupTagSelectRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.EditGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendGroupTagRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendListRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ManageGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.PlayerPartyAlignmentAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.util.EmojiFilter
import jp.co.solnevan.jalangolf.util.InputNewLineFilter
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask

class FriendListActivity : AbstractAuthActivity(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, DialogItemClickListenerInterface, FriendGroupTagRecyclerAdapter.OnItemClickListener, FriendListRecyclerAdapter.OnItemClickListener, AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener, OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>, ManageGroupRecyclerAdapter.OnItemClickListener, EditGroupRecyclerAdapter.OnItemClickListener, PlayerPartyAlignmentAdapter.OnItemClickListener {

    private lateinit var mInputMethodManager: InputMethodManager

    private lateinit var mHelpRequestButton: View

    private lateinit var mHelpRequestBubble: View

    private lateinit var mHelpRequestLayout: View

    private lateinit var editFriendBottomSheetDialog: BottomSheetDialog

    private val groupListForManageGroup = ArrayList<GroupDto>()

    private val friendListForEditGroup: List<FriendDto> = ArrayList()

    private lateinit var manageGroupBottomSheetDialog: BottomSheetDialog

    private lateinit var editGroupBottomSheetDialog: BottomSheetDialog

    private lateinit var mManageGroupBtn: Button

    private lateinit var closeManageGroup: ImageView

    private lateinit var mRecyclerViewManageGroup: RecyclerView

    private lateinit var mManageGroupRecyclerAdapter: ManageGroupRecyclerAdapter

    private lateinit var mEditGroupRecyclerAdapter: EditGroupRecyclerAdapter

    private lateinit var mEditGroupBtn: Button

    private lateinit var closeEditGroup: ImageView

    private lateinit var mRecyclerViewEditGroup: RecyclerView

    private lateinit var groupInfoForEditGroup: GroupDto

    private var updateList: List<String> = ArrayList()

    private lateinit var mEditTextGroupName: CustomEditText

    private lateinit var mGroupNameCounter: TextView

    /**
     * 新グループ管理によるグループタブ管理ボトムシートダイアログを表示
     */
    private fun viewManageGroupBottomSheetDialog() {
        val inflater = LayoutInflater.from(this)
        val bottomSheetManageGroupView = inflater
                .inflate(R.layout.parts_bottom_sheet_manage_group,
                        findViewById<View>(R.id
                                .bottom_sheet_manage_group_container) as ViewGroup?)

        // The state is set before show() so the sheet opens fully expanded instead of at its peek
        // height.
        manageGroupBottomSheetDialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        // Views are looked up in the freshly inflated view, and listeners are wired, before it
        // becomes the dialog's content.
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
        mManageGroupBtn = bottomSheetManageGroupView.findViewById<View>(R.id.manage_group_button) as Button
        closeManageGroup = bottomSheetManageGroupView.findViewById<View>(R.id.close_manage_group) as ImageView

        mRecyclerViewManageGroup = bottomSheetManageGroupView.findViewById<View>(R.id.manage_group_recycler_view) as RecyclerView
        mRecyclerViewManageGroup.layoutManager = LinearLayoutManager(this)
        // The adapter is given the groupListForManageGroup instance itself instead of a new list.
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
        val inflater = LayoutInflater.from(this)
        val bottomSheetEditGroupView = inflater
                .inflate(R.layout.parts_bottom_sheet_edit_group,
                        findViewById<View>(R.id
                                .bottom_sheet_edit_group_container) as ViewGroup?)
        // As with the manage sheet, expanding before show() opens the edit sheet at full height.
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
        val edit_group = bottomSheetEditGroupView.findViewById<View>(R.id.edit_group_title) as TextView
        // A group count of 4 gives the title string, a space, then "4名".
        edit_group.text = getString(R.string.edit_group_title) + " " + groupInfoForEditGroup.groupCount.toString() + "名"

        mEditGroupBtn = bottomSheetEditGroupView.findViewById<View>(R.id.edit_group_button) as Button
        closeEditGroup = bottomSheetEditGroupView.findViewById<View>(R.id.close_edit_group) as ImageView
        if (groupInfoForEditGroup.groupName == null) {
            //groupNameはnullの可能性があるため対応する
            groupInfoForEditGroup.groupName = ""
        }

        mGroupNameCounter = bottomSheetEditGroupView.findViewById<View>(R.id.group_name_counter) as TextView
        // The null-to-empty replacement above keeps this !! from throwing. The counter shows
        // length over the 30 cap, so "Golf" shows "4/30".
        mGroupNameCounter.text = groupInfoForEditGroup.groupName!!.length.toString() + "/30"

        mEditTextGroupName = bottomSheetEditGroupView.findViewById<View>(R.id.group_name_edit_text) as CustomEditText
        mEditTextGroupName.setText(groupInfoForEditGroup.groupName)
        // Filters run in array order on every edit. LengthFilter(30) trims input past 30
        // characters, keeping the counter at or below 30.
        mEditTextGroupName.filters = arrayOf(EmojiFilter.getFilter()[0], InputFilter.LengthFilter(30), InputNewLineFilter.filter[0])
        // Returning false leaves the default editor action handling in place. The keyboard is
        // hidden only for IME_ACTION_UNSPECIFIED.
        mEditTextGroupName.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                mInputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            false
        }

        mRecyclerViewEditGroup = bottomSheetEditGroupView.findViewById<View>(R.id.edit_group_recycler_view) as RecyclerView
        mRecyclerViewEditGroup.layoutManager = LinearLayoutManager(this)
        // friendListForEditGroup and updateList are passed as the instances held by this activity.
        mEditGroupRecyclerAdapter = EditGroupRecyclerAdapter(applicationContext, friendListForEditGroup, updateList)
        mEditGroupRecyclerAdapter.setOnItemClickListener(this)
        mRecyclerViewEditGroup.adapter = mEditGroupRecyclerAdapter
    }

    private fun setEditGroupEventListener() {
        mEditGroupBtn.setOnClickListener(this)
        closeEditGroup.setOnClickListener(this)
        mEditTextGroupName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Uses the same "n/30" format as the initial counter text, so the two stay
                // consistent after every edit.
                this@FriendListActivity.mGroupNameCounter.text = editable.length.toString() + "/30"
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        })
    }

    /**
     * ヘルプリクエストを開く
     */
    private fun openHelpRequest() {
        // Posting to the button's queue runs the layout step after the pending layout pass, so
        // window positions and sizes are already set when they are read.
        mHelpRequestButton.post { this.viewHelpRequestLayout() }
    }

    /**
     * ヘルプリクエストレイアウトを生成
     */
    private fun createHelpRequestLayout() {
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
        // Places the help layout so that its bottom edge meets the top of the help button,
        // measured from the title layout rather than the window. For example, buttonY 800, layout
        // height 200 and topLayoutY 100 give a topMargin of 500.
        rlp.topMargin = buttonY - (hrlHeight + topLayoutY)
        mHelpRequestLayout.layoutParams = rlp

        val llp = mHelpRequestBubble.layoutParams as LinearLayout.LayoutParams
        // 画像が回転しているため、辺の長さを対角にする
        // その半分の値を取得->ヘルプリクエストボタンの中央に三角を持ってくる
        val margin = (Math.sqrt(2.0) * llp.width / 2).toInt()

        // buttonX + hrbWidth / 2 is the button's horizontal centre in window coordinates. The half
        // diagonal is subtracted so that the triangle's point lines up with that centre.
        llp.leftMargin = buttonX + hrbWidth / 2 - margin + topLayoutX - 50
    }
}
