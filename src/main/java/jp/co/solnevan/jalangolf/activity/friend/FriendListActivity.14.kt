package jp.co.solnevan.jalangolf.activity.friend

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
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
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask
import kotlin.math.sqrt
import calvizo.core.util.StringUtil

public class FriendListActivity public constructor() : AbstractAuthActivity(), SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, DialogItemClickListenerInterface, FriendGroupTagRecyclerAdapter.OnItemClickListener,
        FriendListRecyclerAdapter.OnItemClickListener, AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener,
        OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
        ManageGroupRecyclerAdapter.OnItemClickListener, EditGroupRecyclerAdapter.OnItemClickListener, PlayerPartyAlignmentAdapter.OnItemClickListener {

    companion object {
    }

    //ヘルプリクエスト
    private lateinit var mHelpRequestLayout: View
    private lateinit var mHelpRequestBubble: View
    private lateinit var mTransBackGroundHelpRequest: View

    //フレンド整列
    private lateinit var mHelpAlignmentLayout: View
    private lateinit var mHelpAlignmentBubble: View
    private lateinit var mHelpAlignmentButton: View

    //ボトムシートダイアログ
    private lateinit var registerFriendBottomSheetDialog: BottomSheetDialog

    private lateinit var editFriendBottomSheetDialog: BottomSheetDialog

    private lateinit var manageGroupBottomSheetDialog: BottomSheetDialog

    private lateinit var editGroupBottomSheetDialog: BottomSheetDialog

    private lateinit var alignmentFriendBottomSheetDialog: BottomSheetDialog

    private val dialog = CommonDialog(this)

    private var friendList: MutableList<FriendDto> = ArrayList()

    private var mEditFriendId: String? = null

    private val groupListForManageGroup = ArrayList<GroupDto>()

    private val friendListForEditGroup: MutableList<FriendDto> = ArrayList()

    private var updateList: MutableList<String> = ArrayList()

    private var execApiKinds: String? = null

    private lateinit var groupInfoForEditGroup: GroupDto

    private lateinit var mEditGroupRecyclerAdapter: EditGroupRecyclerAdapter

    private lateinit var mManageGroupRecyclerAdapter: ManageGroupRecyclerAdapter

    //ダブルクリック対策用のフラグ
    private var isEntryHistoryClicked: Boolean = false

    private fun viewHelpRequestLayout() {
        // The bubble, the layout and the translucent background are always shown and hidden
        // together.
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
        // layoutKinds must be 0, 1, 2, 4, 5 or 6. Any other value leaves layoutId null, and
        // Snackbar.make below then throws.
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
            // The start is captured before appending, so each span covers only its own text.
            val start = builder.length
            builder.append(strTitle)
            builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            //スナックバータイトルのフォントサイズを指定する
            val textSize = (16 * displayDensity + 0.5f).toInt()
            builder.setSpan(AbsoluteSizeSpan(textSize), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (!StringUtil.isEmpty(strDetailMessage)) {
            // A newline is added only when both title and message are present.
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
        val drawable: Drawable? = ContextCompat.getDrawable(applicationContext, resourceId)
        bar.view.background = drawable
        val tv = bar.view.findViewById<TextView>(R.id.snackbar_text)
        // Raised to 10 so a title plus a multi-line message are not cut short.
        tv.maxLines = 10
        bar.show()
    }

    /***** グループ管理ダイアログ用 *****/
    override fun onGroupEdit(position: Int) {

        // The tapped group is kept here so the edit dialog and later updates refer to the same
        // group.
        groupInfoForEditGroup = groupListForManageGroup[position]

        //リスト初期化
        friendListForEditGroup.clear()
        updateList.clear()

        //グループに該当する友達を一覧から探して設定する
        val tempList = ArrayList<FriendDto>()
        val tempList2 = ArrayList<FriendDto>()
        if (!CollectionUtils.isEmpty(friendList)) {
            // Sorting works on a copy, so friendList itself is never handed to
            // sortFriendListForEditGroup.
            var tempFriendList: ArrayList<FriendDto> = ArrayList(friendList)

            sortFriendListForEditGroup(tempFriendList)

            // Members of the group go to tempList and all others to tempList2, each keeping the
            // sorted order. Members are also seeded into updateList, so the checked state starts
            // from current membership.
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

        // Members are listed first, then non-members.
        friendListForEditGroup.addAll(tempList)
        friendListForEditGroup.addAll(tempList2)

        viewEditGroupBottomSheetDialog()
    }

    override fun onGroupUp(position: Int) {
        // Position must be at least 1; the top row cannot move up.
        val temp1 = groupListForManageGroup[position - 1]
        val temp2 = groupListForManageGroup[position]

        groupListForManageGroup[position - 1] = temp2
        groupListForManageGroup[position] = temp1

        // Both swapped rows are refreshed in place rather than animated as a move.
        mManageGroupRecyclerAdapter.notifyItemChanged(position - 1)
        mManageGroupRecyclerAdapter.notifyItemChanged(position)
    }

    override fun onGroupDown(position: Int) {
        // Position must be below the last index; the bottom row cannot move down.
        val temp1 = groupListForManageGroup[position]
        val temp2 = groupListForManageGroup[position + 1]

        groupListForManageGroup[position] = temp2
        groupListForManageGroup[position + 1] = temp1

        mManageGroupRecyclerAdapter.notifyItemChanged(position)
        mManageGroupRecyclerAdapter.notifyItemChanged(position + 1)
    }

    /***** グループ編集ダイアログ用 *****/
    override fun onGroupUpdate(friendId: String, isChecked: Boolean) {
        if (isChecked) {
            // Checking adds friendId even if it is already present; unchecking removes only one
            // occurrence.
            updateList.add(friendId)
        } else {
            updateList.remove(friendId)
        }

        mEditGroupRecyclerAdapter.notifyDataSetChanged()
    }

    private fun isClickedOff(delayTime: Int) {
        // The flag stays true until the posted reset runs delayTime milliseconds later on the main
        // thread.
        isEntryHistoryClicked = true
        Handler(Looper.getMainLooper()).postDelayed({ isEntryHistoryClicked = false }, delayTime.toLong())
    }

    override fun onAlignmentButtonClick(mFriendId: String?, mFriendMailaddress: String?) {
        //整列リクエストワンタイムトークン取得

        //SiteCatalyst フレンド追加リクエストボタン計測
        val instanceSiteCatalyst = SiteCatalystWrapper.getInstance(application)
        instanceSiteCatalyst.trackFriendAddCompleteRequestButton()

        // Kind and friend id are set before callOnetimeTokenApi so they hold this request's values
        // when the token call is made.
        execApiKinds = "FRIEND_ISSUE"
        mEditFriendId = mFriendId
        callOnetimeTokenApi()
    }

    private fun createAlignmentHelpRequestLayout() {
        val viewLocationButton: IntArray = intArrayOf(0, 0)
        val titleLocation: IntArray = intArrayOf(0, 0)

        // Window positions and sizes read here are only meaningful after layout has run.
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
        // Places the help layout's bottom edge at the button's top, measured from the title
        // layout. For example, buttonY 900, layoutHeight 200 and titleY 300 give a top margin of
        // 400.
        layoutParams.topMargin = buttonY - layoutHeight - titleY
        mHelpAlignmentLayout.layoutParams = layoutParams

        val layoutParamsBubble: LinearLayout.LayoutParams = mHelpAlignmentBubble.layoutParams as LinearLayout.LayoutParams
        // Half the diagonal of a square whose side is the bubble width. A width of 40 gives 28.
        val neededWidth = (sqrt(2.0) * layoutParamsBubble.width / 2).toInt()
        // Aligns the bubble near the button's horizontal centre, shifted by titleX and 50 more to
        // the left. For example, buttonX 600, buttonWidth 80, neededWidth 28 and titleX 0 give
        // 562.
        layoutParamsBubble.leftMargin = buttonX + buttonWidth / 2 - neededWidth + titleX - 50

    }

}
