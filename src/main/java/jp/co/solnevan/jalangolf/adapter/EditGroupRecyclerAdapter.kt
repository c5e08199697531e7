/*
 * Shows a checkable list of friends for editing a group, with each friend's name, approval state
 * and new marker. mUpdateList holds the friendIds that should appear selected; binding checks the
 * box and tints the row for those, and clears both otherwise. Taps on the row or the checkbox go
 * to the ViewHolder, which reports the friendId and the resulting checked state to the listener.
 * The adapter never changes mUpdateList, so each rebind takes the checked state from that list
 * again and a tap only lasts if the list is brought up to date.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.util.CollectionUtils
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto

class EditGroupRecyclerAdapter(context: Context, private val mFriendList: List<FriendDto?>
                               , private val mUpdateList: List<String>) : RecyclerView.Adapter<EditGroupRecyclerAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun onGroupUpdate(friendId: String, isChecked: Boolean)
    }

    private val mLayoutInflater: LayoutInflater
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.parts_cassette_edit_group, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // All three status labels are hidden first because holders are recycled; the when below
        // then shows at most one of them.
        viewHolder.mTextStatusFixAlignment.setVisibility(View.GONE)
        viewHolder.mTextStatusNoAlignment.setVisibility(View.GONE)
        viewHolder.mTextStatusDenial.setVisibility(View.GONE)
        if (!CollectionUtils.isEmpty(mFriendList)) {
            viewHolder.mTextFriendName.text = mFriendList[position]!!.friendName
            // Statuses 0 and 1 both show the no-alignment label; any other value leaves all three
            // labels hidden.
            when (mFriendList[position]!!.approvalStatus) {
                "0" -> viewHolder.mTextStatusNoAlignment.setVisibility(View.VISIBLE)
                "1" -> viewHolder.mTextStatusNoAlignment.setVisibility(View.VISIBLE)
                "2" -> viewHolder.mTextStatusFixAlignment.setVisibility(View.VISIBLE)
                "3" -> viewHolder.mTextStatusDenial.setVisibility(View.VISIBLE)
                else -> {}
            }
            // Only a newFlg of 1 shows the new-friend marker.
            if ("1" == mFriendList[position]!!.newFlg) {
                viewHolder.mTextNewFriend.setVisibility(View.VISIBLE)
            } else {
                viewHolder.mTextNewFriend.setVisibility(View.GONE)
            }
            // An empty or null update list means no row is selected, so every row is unchecked
            // with a white background.
            if (!CollectionUtils.isEmpty(mUpdateList)) {
                if (mUpdateList.contains(mFriendList[position]!!.friendId)){
                    viewHolder.mSelectFriend.isChecked = true
                    viewHolder.mCassette.setBackgroundColor(Color.parseColor("#EDF3EB"))
                }else{
                    viewHolder.mSelectFriend.isChecked = false
                    viewHolder.mCassette.setBackgroundColor(Color.WHITE)
                }
            } else {
                viewHolder.mSelectFriend.isChecked = false
                viewHolder.mCassette.setBackgroundColor(Color.WHITE)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (!CollectionUtils.isEmpty(mFriendList)) mFriendList.size else 0
    }

    // ViewHolder
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val mCassette: RelativeLayout
        val mTextNewFriend: TextView
        val mTextFriendName: TextView
        val mTextStatusFixAlignment: TextView
        val mTextStatusNoAlignment: TextView
        val mTextStatusDenial: TextView
        private val mListCheckModeView: LinearLayout
        val mSelectFriend: CheckBox
        private val mCellFriend: LinearLayout
        /**
         * Clicking the cell toggles the checkbox by hand, while a click on the checkbox has
         * already toggled it, so in both cases isChecked holds the new state when reported.
         */
        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            // Taps on a holder with no bound position, such as one being removed, are dropped
            // before the list is indexed.
            if (position == RecyclerView.NO_POSITION) return
            if (v === mCellFriend || v === mSelectFriend) {
                if (v === mCellFriend) {
                    mSelectFriend.toggle()
                }
                // The listener is asserted non-null here, so it must be set before rows can be
                // tapped.
                mOnItemClickListener!!.onGroupUpdate(mFriendList[position]!!.friendId,
                        mSelectFriend.isChecked)
            }
        }

        init {
            mCassette = itemView.findViewById(R.id.cassette)
            mTextNewFriend = itemView.findViewById(R.id.text_new_friend)
            mTextFriendName = itemView.findViewById(R.id.text_friend_name)
            mTextStatusFixAlignment = itemView.findViewById(R.id.text_status_fix_alignment)
            mTextStatusNoAlignment = itemView.findViewById(R.id.text_status_no_alignment)
            mTextStatusDenial = itemView.findViewById(R.id.text_status_denial)
            mListCheckModeView = itemView.findViewById(R.id.list_check_mode_view)
            mSelectFriend = itemView.findViewById(R.id.select_friend)
            mCellFriend = itemView.findViewById(R.id.cell_friend)
            mSelectFriend.setOnClickListener(this)
            mCellFriend.setOnClickListener(this)
        }
    }

    init {
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
