/*
 * Shows a list of groups as rows, each with the group's name, its member count and up and down
 * arrow buttons. Taps on a row or an arrow go through the holder's click handler, which turns them
 * into edit, up or down callbacks carrying the row's current adapter position. A listener must be
 * set before the first tap, because the handler dereferences it without a null check. Each arrow's
 * enabled state and icon depend on whether the row is first or last.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto

import calvizo.core.util.StringUtil

class ManageGroupRecyclerAdapter(
    context: Context,
    private val mGroupList: List<GroupDto>
) : RecyclerView.Adapter<ManageGroupRecyclerAdapter.ViewHolder>() {
    private val mLayoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Stays null until setOnItemClickListener is called.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }


    interface OnItemClickListener {
        fun onGroupUp(position: Int)
        fun onGroupDown(position: Int)
        fun onGroupEdit(position: Int)
    }

    /**
     * Registers itself as the click handler for the whole row and both arrows, so one onClick
     * routes all three.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val mManageGroupCassette: RelativeLayout = itemView.findViewById(R.id.manage_group_cassette)
        val mBtnGroupUp: ImageButton = itemView.findViewById(R.id.btn_group_up)
        val mBtnGroupDown: ImageButton = itemView.findViewById(R.id.btn_group_down)
        val mGroupName: TextView = itemView.findViewById(R.id.group_name)
        val mGroupNumber: TextView = itemView.findViewById(R.id.group_number)

        init {
            mManageGroupCassette.setOnClickListener(this)
            mBtnGroupUp.setOnClickListener(this)
            mBtnGroupDown.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Is NO_POSITION while the holder is being removed or is not bound, so such taps are
            // dropped rather than reporting -1.
            val position = this.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            // Views are matched by identity, and a tap on the row body outside the arrows means
            // edit.
            if (v === mManageGroupCassette) {
                mOnItemClickListener!!.onGroupEdit(position)
            } else if (v === mBtnGroupUp) {
                mOnItemClickListener!!.onGroupUp(position)
            } else if (v === mBtnGroupDown) {
                mOnItemClickListener!!.onGroupDown(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.parts_cassette_manage_group, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (!CollectionUtils.isEmpty(mGroupList)) {
            //Hiển thị tên nhóm
            //Name group
            if (StringUtil.isNotEmpty(mGroupList[position].groupName)) {
                viewHolder.mGroupName.text = mGroupList[position].groupName
            } else {
                // Is cleared explicitly because recycled holders still show the previous row's
                // name.
                viewHolder.mGroupName.text = ""
            }
            //Hiển thị số lượng người trong nhóm
            //Number of people in the group
            viewHolder.mGroupNumber.text = "${mGroupList[position].groupCount}名"
            //Tween mũi tên theo số vị trí
            if (position == 0) {
                // Example: with 3 groups, row 0 has up disabled, row 2 has down disabled and row 1
                // has both enabled. With one group, both arrows are disabled.
                viewHolder.mBtnGroupUp.isEnabled = false
                viewHolder.mBtnGroupUp.setImageResource(R.drawable.ic_up_gry)
            } else {
                // Both branches set state and icon, since a recycled holder keeps the last values
                // it was given.
                viewHolder.mBtnGroupUp.isEnabled = true
                viewHolder.mBtnGroupUp.setImageResource(R.drawable.ic_up_grn)
            }
            if (position == mGroupList.size - 1) {
                viewHolder.mBtnGroupDown.isEnabled = false
                viewHolder.mBtnGroupDown.setImageResource(R.drawable.ic_down_gry)
            } else {
                viewHolder.mBtnGroupDown.isEnabled = true
                viewHolder.mBtnGroupDown.setImageResource(R.drawable.ic_down_grn)
            }
        }
    }

    override fun getItemCount(): Int {
        // Reports 0 for an empty list, so onBindViewHolder is then never asked for a row.
        return if (!CollectionUtils.isEmpty(mGroupList)) mGroupList.size else 0
    }
}
