package jp.co.solnevan.jalangolf.activity.friend

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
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
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask
import calvizo.core.util.StringUtil

class FriendListActivity : AbstractAuthActivity(), SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, DialogItemClickListenerInterface,
    FriendGroupTagRecyclerAdapter.OnItemClickListener, FriendListRecyclerAdapter.OnItemClickListener,
    AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener,
    OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
    ManageGroupRecyclerAdapter.OnItemClickListener, EditGroupRecyclerAdapter.OnItemClickListener,
    PlayerPartyAlignmentAdapter.OnItemClickListener {

    private val dialog: CommonDialog = CommonDialog(this)


    private lateinit var execApiKinds: String
    private lateinit var editFriendBottomSheetDialog: BottomSheetDialog
    private lateinit var editGroupBottomSheetDialog: BottomSheetDialog
    private lateinit var alignmentFriendBottomSheetDialog: BottomSheetDialog
    private lateinit var manageGroupBottomSheetDialog: BottomSheetDialog
    private lateinit var registerFriendBottomSheetDialog: BottomSheetDialog

    /**
     * Friend IDs queued for deletion. The list is cleared when delete mode is cancelled or
     * confirmed with nothing checked.
     */
    private var deleteList = mutableListOf<String>()

    private lateinit var mTransBackGround: View
    private lateinit var textSort: TextView
    private lateinit var innerProgressBar: ProgressBar
    private lateinit var mAlignmentTransBackground: View
    private lateinit var mHelpAlignmentLayout: View
    private lateinit var mHelpAlignmentBubble: View
    private lateinit var mHelpButton: View
    private lateinit var imgDelete: ImageView
    private lateinit var btnManageGroup: TextView
    private lateinit var addNewFriendButton: TextView
    private lateinit var deleteModeView: LinearLayout
    private lateinit var mFriendListRecyclerAdapter: FriendListRecyclerAdapter
    private lateinit var mEditTextFriendNameForEdit: CustomEditText
    private lateinit var mEditTextGroupName: CustomEditText
    private lateinit var resultLauncherHowToUseForFriend: ActivityResultLauncher<Intent>

    private lateinit var registerForm2: RelativeLayout
    private lateinit var registerForm3: RelativeLayout
    private lateinit var registerForm4: RelativeLayout

    /**
     * onClick only reads indices 1 to 3.
     */
    private val cancelRegisterFriendBtnForRegister = arrayOfNulls<ImageView>(4)

    private lateinit var mHelpRequestButton: View
    private lateinit var mTransBackGroundHelpRequest: View

    private lateinit var mAddFriendRegisterBtn: RelativeLayout

    private var friendRegisterList: List<FriendDto> = ArrayList()

    private val groupListForManageGroup = ArrayList<GroupDto>()
    private val serverGroupList = mutableListOf<GroupDto>()

    private var mEditFriendId: String? = null

    private var isEntryHistoryClicked = false

    private var isListCheckMode = false

    override fun onClick(v: View) {
        // Every click is ignored while isEntryHistoryClicked is set, including the close and
        // cancel buttons.
        if (isEntryHistoryClicked) return
        // Handled before the when and returns early, so this button gets the 3000 ms isClickedOff
        // instead of the 1000 ms one at the end.
        if (v.id == R.id.send_other_tool_button) {
            isClickedOff(3000)
            SiteCatalystWrapper.getInstance(application).trackFriendEditCompleteRequestButton()
            // execApiKinds is set before every callOnetimeTokenApi call. It is lateinit, so
            // reading it before any assignment throws.
            execApiKinds = "FRIEND_ISSUE"
            callOnetimeTokenApi()
            return
        }
        when (v.id) {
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
            R.id.delete_button -> {
                // The progress dialog shows before the list is checked. When the list is empty it
                // is dismissed at once and delete mode is left, as Cancel does.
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
            R.id.manage_group_button -> {
                execApiKinds = "GROUP_PRIORITY"
                callOnetimeTokenApi()
            }
            R.id.close_friend_edit -> {
                editFriendBottomSheetDialog.dismiss()
            }
            R.id.player_delete_button -> {
                if (null != mEditFriendId) {
                    // deleteList is not cleared first, so any IDs already in it are sent in the
                    // same delete request.
                    deleteList.add(mEditFriendId!!)
                    execApiKinds = "FRIEND_DELETE"
                    callOnetimeTokenApi()
                }
                // The sheet closes even when mEditFriendId is null and no request is made.
                editFriendBottomSheetDialog.dismiss()
            }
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
            R.id.friend_edit_button -> {
                // requireNonNull throws NullPointerException if the field's text is null, rather
                // than showing the warning.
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
            R.id.btn_manage_group -> {
                SiteCatalystWrapper.getInstance(application).trackActionOnFriendGroupSetting()
                // A fresh copy of serverGroupList is made on each open. Changes to the list's
                // order or contents stay out of serverGroupList, but the GroupDto objects are
                // shared.
                groupListForManageGroup.clear()
                groupListForManageGroup.addAll(serverGroupList)
                viewManageGroupBottomSheetDialog()
            }
            R.id.close_manage_group -> {
                manageGroupBottomSheetDialog.dismiss()
            }
            R.id.friend_register_button -> {
                // Rebuilt on each press. An empty result shows the first-friend warning and sends
                // nothing.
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
            R.id.btn_help -> {
                val intent = Intent(this, HowToUseForFriendActivity::class.java)
                resultLauncherHowToUseForFriend.launch(intent)
            }
            R.id.close_friend_alignment -> {
                alignmentFriendBottomSheetDialog.dismiss()
                // The friend list is reloaded every time the alignment sheet closes.
                reload()
            }
        }
        // These checks run after the when for every click. They compare view identity, so
        // mTransBackGround and textSort must be assigned before any click arrives, or the lateinit
        // read throws.
        if (v == mTransBackGround) {
            closeFirstVisit()
        }

        if (v == textSort) {
            btnSortFriendList()
        }

        // Reveal the next hidden registration form; hide the add button once the last one is shown
        if (this::mAddFriendRegisterBtn.isInitialized && v == mAddFriendRegisterBtn) {
            // Forms open in order 2, 3, 4. The final else assumes forms 2 and 3 are already
            // visible.
            if (registerForm2.visibility == View.GONE) {
                registerForm2.visibility = View.VISIBLE
            } else if (registerForm3.visibility == View.GONE) {
                registerForm3.visibility = View.VISIBLE
            } else {
                registerForm4.visibility = View.VISIBLE
                mAddFriendRegisterBtn.visibility = View.GONE
            }
        }

        // Only slots 1 to 3 are checked, so slot 0 is never matched here. A null slot can never
        // equal the non-null v.
        if (v == cancelRegisterFriendBtnForRegister[1]) {
            cancelRegisterFriend(1)
        }

        if (v == cancelRegisterFriendBtnForRegister[2]) {
            cancelRegisterFriend(2)
        }

        if (v == cancelRegisterFriendBtnForRegister[3]) {
            cancelRegisterFriend(3)
        }

        // The isInitialized check avoids UninitializedPropertyAccessException when these views
        // have not been assigned yet.
        if (this::mTransBackGroundHelpRequest.isInitialized && v == mTransBackGroundHelpRequest) {
            closeHelpRequest()
        }

        if (this::mHelpRequestButton.isInitialized && v == mHelpRequestButton) {
            SiteCatalystWrapper.getInstance(application).trackActionOnFriendQuestion()
            openHelpRequest()
        }

        // Skipped by the early returns above: the send button and the three empty-input warnings.
        isClickedOff(1000)
    }

}
