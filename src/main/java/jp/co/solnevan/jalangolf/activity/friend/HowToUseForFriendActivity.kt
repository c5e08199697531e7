/*
 * Shows a help screen for the friend feature, made of six collapsible sections. Each section pairs
 * a clickable title row, an ExpandableLayout and an arrow icon, plus a Boolean that records
 * whether the section is open. A tap on a title row opens or closes that section based on its
 * flag, swaps the arrow and then flips the flag. The close icon shares the same click listener and
 * ends the activity. An analytics event is sent once per creation.
 */
package jp.co.solnevan.jalangolf.activity.friend

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractFragmentActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper

import net.cachapa.expandablelayout.ExpandableLayout

class HowToUseForFriendActivity : AbstractFragmentActivity(), View.OnClickListener {

    /**
     * Each arrow-and-layout pair is lateinit and assigned in onCreate, so onClick and the helpers
     * must not run before onCreate, or an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var icArrowWhatsFriend: ImageView
    private lateinit var whatsFriendExpandableLayout: ExpandableLayout
    private lateinit var icArrowAlignmentFriend: ImageView
    private lateinit var alignmentFriendExpandableLayout: ExpandableLayout
    private lateinit var icArrowApplyFriend: ImageView
    private lateinit var applyFriendExpandableLayout: ExpandableLayout
    private lateinit var icArrowManageFriend: ImageView
    private lateinit var manageFriendExpandableLayout: ExpandableLayout
    private lateinit var icArrowManageGroup: ImageView
    private lateinit var manageGroupExpandableLayout: ExpandableLayout
    private lateinit var icArrowShareReserve: ImageView
    private lateinit var shareReserveExpandableLayout: ExpandableLayout

    /**
     * False means collapsed, so each section must start collapsed in the layout for the first tap
     * to expand it. These flags are not saved in savedInstanceState and reset to false when the
     * activity is recreated.
     */
    private var isSelectedWhatsFriend = false
    private var isSelectedAlignmentFriend = false
    private var isSelectedApplyFriend = false
    private var isSelectedManageFriend = false
    private var isSelectedManageGroup = false
    private var isSelectedShareReserve = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_use_for_friend)
        // Tracking here records the help view once per activity creation, unlike screens that
        // track in onResume.
        SiteCatalystWrapper.getInstance(this.application).trackActionOnFriendHelp()

        whatsFriendExpandableLayout = findViewById(R.id.whats_friend_expandable_layout)
        icArrowWhatsFriend = findViewById(R.id.ic_arrow_whats_friend)
        // The whole title row receives the click, not the arrow, which only shows the current
        // state.
        findViewById<LinearLayout>(R.id.whats_friend_title_layout).setOnClickListener(this)

        alignmentFriendExpandableLayout = findViewById(R.id.alignment_friend_expandable_layout)
        icArrowAlignmentFriend = findViewById(R.id.ic_arrow_alignment_friend)
        findViewById<LinearLayout>(R.id.alignment_friend_title_layout).setOnClickListener(this)

        applyFriendExpandableLayout = findViewById(R.id.how_to_apply_friend_expandable_layout)
        icArrowApplyFriend = findViewById(R.id.ic_arrow_how_to_apply_friend)
        findViewById<LinearLayout>(R.id.how_to_apply_friend_title_layout).setOnClickListener(this)

        manageFriendExpandableLayout = findViewById(R.id.how_to_manage_friend_expandable_layout)
        icArrowManageFriend = findViewById(R.id.ic_arrow_how_to_manage_friend)
        findViewById<LinearLayout>(R.id.how_to_manage_friend_title_layout).setOnClickListener(this)

        manageGroupExpandableLayout = findViewById(R.id.how_to_manage_group_expandable_layout)
        icArrowManageGroup = findViewById(R.id.ic_arrow_how_to_manage_group)
        findViewById<LinearLayout>(R.id.how_to_manage_group_title_layout).setOnClickListener(this)

        shareReserveExpandableLayout = findViewById(R.id.how_to_share_reserve_expandable_layout)
        icArrowShareReserve = findViewById(R.id.ic_arrow_how_to_share_reserve)
        findViewById<LinearLayout>(R.id.how_to_share_reserve_title_layout).setOnClickListener(this)
        // The close icon is routed through the same onClick as the six title rows.
        findViewById<ImageView>(R.id.ic_close).setOnClickListener(this)

        // システム バー（ナビゲーションバーなど）の内側に配置.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.how_to_use_parent)) { v, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Padding the parent by the system bar insets keeps the sections and the close icon
            // clear of the status and navigation bars.
            v.updatePadding(
                left = systemBarInsets.left,
                top = systemBarInsets.top,
                right = systemBarInsets.right,
                bottom = systemBarInsets.bottom,
            )
            // The insets are returned unconsumed so that children can still read them.
            insets
        }
    }

    override fun onClick(v: View) {
        // Every section branch follows the same pattern: it reads the flag, collapses the section
        // if the flag is true or expands it if false, then inverts the flag.
        when (v.id) {
            R.id.whats_friend_title_layout -> {   // 「友だちかんたん予約とは」展開バーを押下した際の処理
                if (isSelectedWhatsFriend) {      // 展開中であれば
                    expandableLayoutCollapse(whatsFriendExpandableLayout, icArrowWhatsFriend)
                } else {                          // 未展開であれば
                    expandableLayoutExpand(whatsFriendExpandableLayout, icArrowWhatsFriend)
                }
                // The flag is flipped after the layout call, so it matches the new state: false
                // leads to expand and becomes true, then the next tap leads to collapse and it
                // becomes false.
                isSelectedWhatsFriend = !isSelectedWhatsFriend
            }
            R.id.alignment_friend_title_layout -> { // 「現在の友だち一覧」展開バーを押下した際の処理
                if (isSelectedAlignmentFriend) {      // 展開中であれば
                    expandableLayoutCollapse(alignmentFriendExpandableLayout, icArrowAlignmentFriend)
                } else {
                    expandableLayoutExpand(alignmentFriendExpandableLayout, icArrowAlignmentFriend)
                }
                isSelectedAlignmentFriend = !isSelectedAlignmentFriend
            }
            R.id.how_to_apply_friend_title_layout -> {    // 「友だち申請」展開バーを押下した際の処理
                if (isSelectedApplyFriend) {            // 展開中であれば
                    expandableLayoutCollapse(applyFriendExpandableLayout, icArrowApplyFriend)
                } else {
                    expandableLayoutExpand(applyFriendExpandableLayout, icArrowApplyFriend)
                }
                isSelectedApplyFriend = !isSelectedApplyFriend
            }
            R.id.how_to_manage_friend_title_layout -> {    // 「友だち情報の管理」展開バーを押下した際の処理
                if (isSelectedManageFriend) {                // 展開中であれば
                    expandableLayoutCollapse(manageFriendExpandableLayout, icArrowManageFriend)
                } else {
                    expandableLayoutExpand(manageFriendExpandableLayout, icArrowManageFriend)
                }
                isSelectedManageFriend = !isSelectedManageFriend
            }
            R.id.how_to_manage_group_title_layout -> {    // 「友だちグループの管理」展開バーを押下した際の処理
                if (isSelectedManageGroup) {                // 展開中であれば
                    expandableLayoutCollapse(manageGroupExpandableLayout, icArrowManageGroup)
                } else {
                    expandableLayoutExpand(manageGroupExpandableLayout, icArrowManageGroup)
                }
                isSelectedManageGroup = !isSelectedManageGroup
            }
            R.id.how_to_share_reserve_title_layout -> {    // 「お友だちとの予約共有」展開バーを押下した際の処理
                if (isSelectedShareReserve) {                // 展開中であれば
                    expandableLayoutCollapse(shareReserveExpandableLayout, icArrowShareReserve)
                } else {
                    expandableLayoutExpand(shareReserveExpandableLayout, icArrowShareReserve)
                }
                isSelectedShareReserve = !isSelectedShareReserve
            }
            // Closing the screen leaves the section flags untouched, because they end with the
            // activity.
            R.id.ic_close -> {  // クローズボタン押下時
                finish()
            }
        }
    }
    /**
     * Collapses the section and sets the down arrow, which shows that the section can be opened
     * again.
     */
    private fun expandableLayoutCollapse(expandableLayout: ExpandableLayout, imageView: ImageView){
        expandableLayout.collapse()
        imageView.setImageResource(R.drawable.ic_arrow_down_green)
    }
    /**
     * Expands the section and sets the up arrow, which shows that a further tap will close it.
     */
    private fun expandableLayoutExpand(expandableLayout: ExpandableLayout, imageView: ImageView){
        expandableLayout.expand()
        imageView.setImageResource(R.drawable.ic_arrow_up_green)
    }

}
