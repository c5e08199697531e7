package jp.co.solnevan.jalangolf.activity.friend

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.common.util.CollectionUtils
import java.text.Collator
import java.util.ArrayList
import java.util.Locale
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
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask
import kotlin.math.sqrt
import rx.Observable

class FriendListActivity : AbstractAuthActivity(),
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        DialogItemClickListenerInterface,
        FriendGroupTagRecyclerAdapter.OnItemClickListener, FriendListRecyclerAdapter.OnItemClickListener,
        AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener, OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
        ManageGroupRecyclerAdapter.OnItemClickListener, EditGroupRecyclerAdapter.OnItemClickListener,
        PlayerPartyAlignmentAdapter.OnItemClickListener{

    private lateinit var mFirstVisitLayout: View
    private lateinit var mFirstVisitBubble: View
    private lateinit var mTransBackGround: View
    private lateinit var mHelpButton: View

    /**
     * フレンド一覧
     */
    private var friendList: List<FriendDto> = ArrayList()

    private var filteredFriendList: MutableList<FriendDto> = ArrayList()

    private var deleteList: MutableList<String> = ArrayList()

    /**
     * グループリスト
     */
    private val groupList: List<GroupDto> = ArrayList()

    /**
     * フレンドグループタグ取得用 アダタープ
     */
    private lateinit var mFriendGroupTagRecyclerAdapter: FriendGroupTagRecyclerAdapter

    private lateinit var noRegisterGroupTitle: TextView

    /**
     * フレンドリスト 表示用 アダタープ
     */
    private lateinit var mFriendListRecyclerAdapter: FriendListRecyclerAdapter

    // 並び替え(現在フラグ)
    private var sortOrder: String? = null

    // ダイアログ(共通ダイアログ)
    private lateinit var dialogFragment: AbstractDialogFragment

    private lateinit var textSort: TextView

    override fun onBackPressed() {
        super.onBackPressed()
        if (mFirstVisitLayout.visibility == View.VISIBLE) {
            closeFirstVisit()
        } else {
            finish()
        }
    }

    private fun openFirstVisit() {
        // Posted so the help button has been laid out and measured before its position and size
        // are read.
        mHelpButton.post {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            // The guide opens only when the flag is unset and the help button is visible.
            if (!sharedPreferences.getBoolean("is_friend_list", false)) {
                if (mHelpButton.visibility == View.VISIBLE) {
                    createFirstVisitLayout()
                }
            }
        }
    }

    private fun createFirstVisitLayout() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = sharedPreferences.edit()
        // The flag is saved before the overlay is shown, so the first-visit guide opens at most
        // once.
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
        // getLocationOnScreen gives screen coordinates, so the toolbar's y is subtracted to place
        // the layout just under the help button; help at y=200 with height 48 and toolbar at y=100
        // gives a top margin of 148.
        params.topMargin = helpY + helpHeight - toolbarY
        mFirstVisitLayout.layoutParams = params

        params = mFirstVisitBubble.layoutParams as RelativeLayout.LayoutParams
        // Half the diagonal of a square whose side is the bubble's width; for width 20 this gives
        // (1.414 * 20 / 2).toInt() = 14.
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
    override fun onSelectGroupTag(groupId: String?, position: Int) {
        // フレンドリスト フィルター
        filterGroup(groupId)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = sharedPreferences.edit()
        // The tapped tag position is saved apart from the filter state.
        editor.putInt("selectGroupPositionIndex", position)
        editor.apply()
        // Redraws the tags so the isSelected values set in filterGroup show.
        mFriendGroupTagRecyclerAdapter.notifyDataSetChanged()
    }

    /**
     * グループフィルター
     */
    private fun filterGroup(groupId: String?) {
        for (groupDto in groupList) {
            if (groupId == groupDto.groupId) {
                // Only the group whose id equals groupId is marked "1"; for "all" or an unknown id
                // every group becomes "0".
                groupDto.isSelected = "1"
            } else {
                groupDto.isSelected = "0"
            }
        }

        if (!CollectionUtils.isEmpty(friendList)) {
            filteredFriendList.clear()
            // "all" copies every friend without filtering.
            if ("all" == groupId) {
                filteredFriendList.addAll(friendList)
            } else {
                // Keeps friends whose groupId contains the selected id; friends with a null or
                // empty groupId are left out.
                val friendDtoList = Observable.from(friendList).filter {
                    if (CollectionUtils.isEmpty(it?.groupId)) {
                        false
                    } else {
                        it?.groupId?.contains(groupId)
                    }
                }.toList().toBlocking().single()
                filteredFriendList.addAll(friendDtoList)
            }

            if (CollectionUtils.isEmpty(filteredFriendList)) {
                setDisabledRegisterFriendView()
                noRegisterGroupTitle.visibility = View.VISIBLE
            } else {
                setEnabledRegisterFriendView()
                // Sorted before the adapter is notified so the rows appear in the current order.
                sortFriendList()
                mFriendListRecyclerAdapter.notifyDataSetChanged()
            }
        } else {
            // With no friends at all, the empty-group title is shown only for a specific group,
            // not for "all".
            setDisabledRegisterFriendView()
            if ("all" == groupId) {
                noRegisterGroupTitle.visibility = View.GONE
            } else {
                noRegisterGroupTitle.visibility = View.VISIBLE
            }
        }
    }

    private fun btnSortFriendList() {
        val items = ArrayList<String>()
        items.add(0, "追加の新しい順")
        items.add(1, "追加の古い順")
        items.add(2, "あいうえお順")
        var default = 0
        // Any other sortOrder, including null, preselects the first item.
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

    override fun onDialogItemClick(itemClickListenerId: Int, position: Int) {
        // Kept so the tracking call fires only when the chosen order differs from the previous
        // one.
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
        // Runs even when the same order is picked again; a position outside 0..2 leaves sortOrder
        // as it was.
        sortFriendList()
        mFriendListRecyclerAdapter.notifyDataSetChanged()
        mFriendGroupTagRecyclerAdapter.notifyDataSetChanged()

        if (beforeSortOrder != sortOrder) {
            SiteCatalystWrapper.getInstance(application).trackActionOnFriendGroupSort(sortOrder)
        }

    }

    private fun sortFriendList() {

        when (sortOrder) {
            // A null order leaves both the list order and the label unchanged.
            null -> {
            }
            "0" -> {
                textSort.text = "追加の新しい順"
                // Newest first: friend2 is compared to friend1, so later createdDate values come
                // first.
                filteredFriendList.sortWith(Comparator {friend1,friend2 -> friend2.createdDate.compareTo(friend1.createdDate)})
            }
            "1" -> {
                textSort.text = "追加の古い順"
                filteredFriendList.sortWith(Comparator {friend1,friend2 -> friend1.createdDate.compareTo(friend2.createdDate)})
            }
            "2" -> {
                textSort.text = "あいうえお順"
                // Names are compared by Japanese locale rules rather than raw char values.
                val japaneseCollator = Collator.getInstance(Locale.JAPANESE)
                filteredFriendList.sortWith(Comparator {friend1,friend2 -> japaneseCollator.compare(friend1.friendName, friend2.friendName)})
            }
        }

        // Saved on every sort, including when the order is null.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = sharedPreferences.edit()
        editor.putString("friendListSortCondition", sortOrder)
        editor.apply()

    }

    /**
     * Same orders as sortFriendList, applied to the given list without changing the label or
     * saving the order.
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

    override fun onSelectDeleteFriend(friendId: String, isChecked: Boolean) {
        if (isChecked) {
            // deleteList is a plain list, so the same id checked twice is stored twice and one
            // uncheck removes only one copy.
            deleteList.add(friendId)
        } else {
            deleteList.remove(friendId)
        }
    }

}
