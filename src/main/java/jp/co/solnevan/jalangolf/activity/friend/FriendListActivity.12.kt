package jp.co.solnevan.jalangolf.activity.friend

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.common.util.CollectionUtils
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
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.util.EmojiFilter
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask
import calvizo.core.util.StringUtil

class FriendListActivity : AbstractAuthActivity(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
    DialogItemClickListenerInterface, FriendGroupTagRecyclerAdapter.OnItemClickListener,
    FriendListRecyclerAdapter.OnItemClickListener,
    AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener,
    OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto?>,
    ManageGroupRecyclerAdapter.OnItemClickListener,
    EditGroupRecyclerAdapter.OnItemClickListener, PlayerPartyAlignmentAdapter.OnItemClickListener {
    private val groupSelectListMap = HashMap<Int, List<GroupDto>>()
    private val groupSelectListForEdit: List<GroupDto> = ArrayList()
    private val mEditTextFriendNameForRegister = arrayOfNulls<CustomEditText>(4)
    private lateinit var mEditTextFriendNameForEdit: CustomEditText
    private var mExistingFriendName: String? = null
    private var mEditFriendId: String? = null
    private lateinit var mApprovalStatus: String
    private lateinit var registerForm2: RelativeLayout
    private lateinit var registerForm3: RelativeLayout
    private lateinit var registerForm4: RelativeLayout
    private lateinit var editFriendBottomSheetDialog: BottomSheetDialog
    private var mHelpRequestBubble: View? = null
    private lateinit var mHelpRequestButton: View
    private lateinit var mTransBackGroundHelpRequest: View
    private lateinit var mWarningLayout: RelativeLayout
    private lateinit var mHelpRequestLayout: View
    private lateinit var sendOtherToolBtn: RelativeLayout
    private lateinit var closeFriendEdit: ImageView
    /**
     * Builds one FriendDto per filled register form, in form order 0 to 3; index i pairs
     * mEditTextFriendNameForRegister[i] with groupSelectListMap[i]. An empty first name returns an
     * empty list even when forms 2 to 4 hold names.
     */
    private fun buildFriendRegisterList(): List<FriendDto> {
        val returnList: MutableList<FriendDto> = ArrayList()
        val firstFriend = FriendDto()
        val firstFriendIndex = 0
        firstFriend.friendName = mEditTextFriendNameForRegister[firstFriendIndex]!!.text.toString()
        if (StringUtil.isEmpty(firstFriend.friendName)) {
            return returnList
        }
        // A form with no entry in groupSelectListMap, or an empty one, leaves groupId unset on its
        // FriendDto.
        if (!CollectionUtils.isEmpty(groupSelectListMap[firstFriendIndex])) {
            firstFriend.groupId = buildGroupIdList(groupSelectListMap[firstFriendIndex]!!)
        }
        returnList.add(firstFriend)
        // Forms 2 to 4 count only while shown and only with a non-empty name, so text left in a
        // hidden form is never sent.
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
     * Keeps only groups flagged "1", in the input order; an empty result is returned, not null. A
     * selected group whose groupId is null throws.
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
     * The sheet's views are inflated fresh on each call, so the per-friend state set in
     * editFriendInit does not carry over from the previous friend.
     */
    private fun viewEditFriendBottomSheetDialog(friend: FriendDto) {
        val view = LayoutInflater.from(this).inflate(R.layout.parts_bottom_sheet_friend_edit,
                findViewById<ViewGroup>(R.id.bottom_sheet_friend_edit_container)
        )
        editFriendBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        editFriendInit(view!!, friend)
        // Must run after editFriendInit, which assigns the views these listeners go on; before the
        // first init those lateinit fields are unset and access throws.
        setEditFriendEventListener()
        editFriendBottomSheetDialog.setContentView(view)
        editFriendBottomSheetDialog.show()
        SiteCatalystWrapper.getInstance(application).trackFriendChange()
    }

    /**
     * mApprovalStatus drives the layout: "0" and "1" give the same not-success state, "2" shows
     * success and hides alignment, "3" shows denial and makes the entry read-only with delete
     * offered. Any other value matches no branch and changes none of the status rows.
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
        // The warning shows for every status except "3".
        mWarningLayout.visibility = if ("3" == mApprovalStatus) View.GONE else View.VISIBLE

        // These fields keep the friend being edited for later handlers.
        mEditFriendId = friend.friendId
        mEditTextFriendNameForEdit = editForm.findViewById(R.id.name_edit_text)
        mEditTextFriendNameForEdit.setText(friend.friendName)
        mExistingFriendName = friend.friendName
        // Every group is reset to "1" or "0" here because groupSelectListForEdit is shared across
        // edits; without the "0" branch a group picked for an earlier friend would stay selected.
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
        // Runs on every layout pass of the help-request view, not once, and rebuilds it only while
        // it is visible.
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

        // Assigning filters replaces any the view already had, so the emoji filter and the
        // 50-character cap are both listed here.
        val emojiFilters = arrayOf<InputFilter>(EmojiFilter.getFilter()[0], InputFilter.LengthFilter(50))
        val helpRequestTextLengthFilters = arrayOf<InputFilter>(EmojiFilter.getFilter()[0], InputFilter.LengthFilter(200))
        mEditTextFriendNameForEdit.filters = emojiFilters
        addGroupInit(editForm, 999)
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
                // Only the denial state hides the edit button; the other states leave it visible
                // and enabled.
                editButton.visibility = View.GONE

                deleteButtonLayout.visibility = View.VISIBLE
                mEditTextFriendNameForEdit.isEnabled = false
                // Half alpha gives the disabled look; isEnabled is what stops the clicks.
                sendOtherToolBtn.alpha = 0.5f
                sendOtherToolBtn.isEnabled = false

                val otherToolTextView = bottomSheetEditFriendView.findViewById<TextView>(R.id.send_other_tool_text_view)
                val arrowIcon = ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_player_arrow
                )
                arrowIcon?.let {
                    val mutatedDrawable = it.mutate()  // 共通のDrawableを変更しない
                    // SRC_ATOP tints only the icon's opaque pixels dark gray and keeps its shape.
                    // BlendModeColorFilter needs API 29 or later.
                    mutatedDrawable.colorFilter = BlendModeColorFilter(
                        ContextCompat.getColor(this, R.color.dark_gray),
                        BlendMode.SRC_ATOP
                    )
                    otherToolTextView.setCompoundDrawablesWithIntrinsicBounds(mutatedDrawable, null, null, null)
                }
            }
        }
    }

    private fun setEditFriendEventListener() {
        mHelpRequestButton.setOnClickListener(this)
        mTransBackGroundHelpRequest.setOnClickListener(this)
        sendOtherToolBtn.setOnClickListener(this)
        closeFriendEdit.setOnClickListener(this)
    }

}
