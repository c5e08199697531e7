package jp.co.solnevan.jalangolf.activity.friend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.AddFriendGroupTagSelectRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.EditGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendGroupTagRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendListRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ManageGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.PlayerPartyAlignmentAdapter
import jp.co.solnevan.jalangolf.dto.PlayerPartyAlignmentDto
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask

class FriendListActivity : AbstractAuthActivity(), SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, DialogItemClickListenerInterface,
    FriendGroupTagRecyclerAdapter.OnItemClickListener,
    FriendListRecyclerAdapter.OnItemClickListener,
    AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener,
    OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
    ManageGroupRecyclerAdapter.OnItemClickListener, EditGroupRecyclerAdapter.OnItemClickListener,
    PlayerPartyAlignmentAdapter.OnItemClickListener {

    // 友達関連
    private var friendList: List<FriendDto> = ArrayList()
    private lateinit var mAddFriendRegisterBtn: RelativeLayout
    private lateinit var registerForm2: RelativeLayout
    private lateinit var registerForm3: RelativeLayout
    private lateinit var registerForm4: RelativeLayout

    // グループを管理しているリスト
    private val groupSelectListMap: HashMap<Int, MutableList<GroupDto>> = HashMap()
    private val groupSelectListForEdit : MutableList<GroupDto> = ArrayList()

    // TextViewフィールド
    private val mEditTextFriendNameForRegister: Array<CustomEditText?> = arrayOfNulls(4)

    // グループ選択のAdapterフィールド
    private var mAddFriendGroupTagSelectRecyclerAdapterForRegister: Array<AddFriendGroupTagSelectRecyclerAdapter?> = arrayOfNulls(4)
    private lateinit var mAddFriendGroupTagSelectRecyclerAdapterForEdit: AddFriendGroupTagSelectRecyclerAdapter

    // リスト表示関連
    private var friendRegisterList: List<FriendDto> = ArrayList()

    // 並び順関連
    private lateinit var mPartyPlayerAlignmentRecyclerView: RecyclerView
    private lateinit var mPartyPlayerAlignmentAdapter: PlayerPartyAlignmentAdapter
    private lateinit var mCloseFriendAlignment: TextView
    private lateinit var alignmentFriendBottomSheetDialog: BottomSheetDialog
    private lateinit var mAlignmentTransBackground: View
    private lateinit var mHelpAlignmentButton: View
    private lateinit var mHelpAlignmentLayout: View
    private var mHelpAlignmentBubble: View? = null

    // 編集対象の承認状態
    private lateinit var mApprovalStatus: String

    private fun registerFriendInputInit(friendNum: Int) {
        // TextViewの初期化
        mEditTextFriendNameForRegister[friendNum]?.setText(null)

        // A form with no map entry has no selections to reset and is skipped.
        if (groupSelectListMap[friendNum] != null) {
            // チェックもすべて初期化
            for (group in groupSelectListMap[friendNum]!!) {
                group.isSelected = "0"
            }
        }
    }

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

        // Runs on every layout pass of the help layout, not just once, so the bubble layout is
        // rebuilt each time a pass happens while the help is visible.
        mHelpAlignmentLayout.viewTreeObserver.addOnGlobalLayoutListener(
            OnGlobalLayoutListener {
                // ふきだし吹き出し部分のレイアウト作成
                if (activity.mHelpAlignmentLayout.visibility == View.VISIBLE) {
                    activity.createAlignmentHelpRequestLayout()
                }
            }
        )

        val playerList: MutableList<PlayerPartyAlignmentDto> = ArrayList()
        // Each friend being registered is matched to an existing friend by exact name. The first
        // match supplies friendId; with no match, friendId keeps whatever the new object starts
        // with.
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
            mAddFriendGroupTagSelectRecyclerAdapterForRegister[friendNum] = AddFriendGroupTagSelectRecyclerAdapter(
                applicationContext, groupList, friendNum, null
            )
            val adapterForRegister: AddFriendGroupTagSelectRecyclerAdapter = mAddFriendGroupTagSelectRecyclerAdapterForRegister[friendNum]!!
            val itemClickListener: AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener = this
            adapterForRegister.setOnItemClickListener(itemClickListener)
            //　RecyclerViewにアダプター設定
            addGroupRecyclerView.adapter = mAddFriendGroupTagSelectRecyclerAdapterForRegister[friendNum]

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
     * Only the first group with a matching groupId is updated; an unknown id changes nothing. A
     * register index needs an existing map entry, or !! throws.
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
            // Stores back the same list instance that was read from the map.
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
        for (group in originGroupList) {
            // Each entry is a new GroupDto, so changing the selection in the copy leaves the
            // origin list's objects untouched.
            val newGroup = GroupDto(group)
            // 選択状態をリセットするか
            if (resetIsSelected) {
                // "0" is the cleared selection value used throughout this class.
                newGroup.isSelected = "0"
            }
            newList.add(newGroup)
        }
        return newList
    }

    /**
     * Clears the destination before reading the origin, so origin and destination must differ or
     * the result is empty. The map keeps the same list instance for the destination and only its
     * contents change; that instance is the one handed to the form's adapter in addGroupInit. Both
     * entries must already exist or !! throws.
     */
    private fun moveGroupList(
        originFriendNum: Int,
        destFriendNum: Int,
        clearIsSelectedStatus: Boolean
    ) {
        groupSelectListMap[destFriendNum]!!.clear()
        groupSelectListMap[destFriendNum]!!.addAll(
            copyGroupList(
                ArrayList(groupSelectListMap[originFriendNum]!!),
                clearIsSelectedStatus
            )
        )
    }

    /**
     * Removes register form friendNum (1..3) by shifting later forms' names and group selections
     * up one slot, then hiding the last visible form. Form 0 has no case and is never removed.
     * Example: four forms holding A, B, C, D; cancelling 1 leaves A, C, D, and the hidden fourth
     * form has an empty name and no groups selected.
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
                        // Must run after the 3→2 move. It gives slot 3 fresh copies of the groups
                        // just moved into 2, all unselected, so the hidden form starts clean.
                        moveGroupList(2, 3, true)

                        // 4番目のフォームをNotVisibleにする
                        registerForm4.visibility = View.GONE
                    } else {
                        // 1を2にコピー（選択状態はリセット）
                        moveGroupList(1, 2, true)

                        // 3番目のフォームをNotVisibleにする
                        registerForm3.visibility = View.GONE
                    }
                } else {
                    // Form 2 is the last visible one here, so slot 1 is emptied instead of
                    // shifted, then hidden.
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
        // Shown after every call, since each handled case frees a slot.
        mAddFriendRegisterBtn.visibility = View.VISIBLE
    }

    companion object {
        /**
         * 編集フォーム
         */
        private const val EDIT_FRIEND_FORM_INT = 999
    }
}
