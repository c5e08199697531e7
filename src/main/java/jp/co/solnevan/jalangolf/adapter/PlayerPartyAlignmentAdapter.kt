/*
 * Shows a list of party members in a RecyclerView, one row per PlayerPartyAlignmentDto, with the
 * member's name and either an action button or a status text. Each row's background shape depends
 * on its position and on the list size, so the rows together form one bordered block with rounded
 * outer corners. A tap on a row's button passes that row's friendId and mail address to the
 * listener given through setOnItemClickListener. That setter must be called before any button is
 * tapped, because the listener field is lateinit.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.PlayerPartyAlignmentDto

class PlayerPartyAlignmentAdapter(context: Context, private val mPlayerPartyList: List<PlayerPartyAlignmentDto>)
    : RecyclerView.Adapter<PlayerPartyAlignmentAdapter.ViewHolder>() {

    /**
     * Reading this before setOnItemClickListener has run throws
     * UninitializedPropertyAccessException, so the first tap needs the listener already set.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener

    interface OnItemClickListener {
        fun onAlignmentButtonClick(friendId: String?,friendMailAddress: String?)
    }

    private val mLayoutInflater: LayoutInflater

    init {
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    fun setOnItemClickListener(listener: OnItemClickListener){
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.parts_player_party_alignment, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // CollectionUtils.isEmpty treats null and empty alike, so an empty list gives a count of 0
        // and onBindViewHolder is never asked for a row.
        return if (!CollectionUtils.isEmpty(mPlayerPartyList)) mPlayerPartyList.size else 0
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if(mPlayerPartyList.isNotEmpty()){
            val playerPartyAlignmentDto = mPlayerPartyList[position]
            viewHolder.mPlayerName.text = playerPartyAlignmentDto.userName
            // Both views are set on every bind because ViewHolders are reused, so values left from
            // an earlier row must be overwritten.
            if ("2" == playerPartyAlignmentDto.approvalStatus) {
                viewHolder.mPlayerPartyAlignmentButton.visibility = View.GONE
                viewHolder.mPlayerPartyAlignmentText.visibility = View.VISIBLE
            } else {
                viewHolder.mPlayerPartyAlignmentButton.visibility = View.VISIBLE
                viewHolder.mPlayerPartyAlignmentText.visibility = View.GONE
            }
            when {
                itemCount == 1 -> viewHolder.mPlayerPartyLayout.setBackgroundResource(R.drawable.shape_radius_4dp_with_border)
                itemCount == 2 -> {
                    if(position == 0){
                        viewHolder.mPlayerPartyLayout.setBackgroundResource(R.drawable.shape_top_radius_4dp_with_border)
                        viewHolder.mBorder.visibility = View.VISIBLE
                    }else{
                        viewHolder.mPlayerPartyLayout.setBackgroundResource(R.drawable.shape_bottom_radius_4dp_with_border)
                    }
                }
                itemCount == 3 -> {
                    if(position == 0){
                        viewHolder.mPlayerPartyLayout.setBackgroundResource(R.drawable.shape_top_radius_4dp_with_border)
                    }else if(position == itemCount - 1){
                        viewHolder.mPlayerPartyLayout.setBackgroundResource(R.drawable.shape_bottom_radius_4dp_with_border)
                    }else{
                        viewHolder.mPlayerPartyLayout.setBackgroundResource(R.drawable.shape_no_radius_with_border)
                    }
                }
                position == 0 -> {
                    viewHolder.mPlayerPartyLayout.setBackgroundResource(R.drawable.shape_top_radius_4dp_with_border)
                    viewHolder.mBorder.visibility = View.VISIBLE
                }
                position != itemCount - 1 -> {
                    viewHolder.mPlayerPartyLayout.setBackgroundResource(R.drawable.shape_no_radius_no_top_bottom_with_border)
                    viewHolder.mBorder.visibility = View.VISIBLE
                }
                else -> {
                    viewHolder.mPlayerPartyLayout.setBackgroundResource(R.drawable.shape_bottom_radius_4dp_with_border)
                    viewHolder.mBorder.visibility = View.GONE
                }
            }
            // The lambda captures this bind's DTO, and binding again replaces the listener, so a
            // reused view always reports its current row.
            viewHolder.mPlayerPartyAlignmentButton.setOnClickListener{
                mOnItemClickListener.onAlignmentButtonClick(playerPartyAlignmentDto.friendId,playerPartyAlignmentDto.friendMailaddress)
            }
        }
    }

    /**
     * The child views are looked up once per inflated row rather than on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mPlayerPartyLayout: RelativeLayout = itemView.findViewById(R.id.player_party_layout)
        var mPlayerName: TextView = itemView.findViewById(R.id.player_name)
        var mPlayerPartyAlignmentText: View = itemView.findViewById(R.id.player_party_alignment_text)
        var mPlayerPartyAlignmentButton: Button = itemView.findViewById(R.id.player_party_alignment_button)
        var mBorder: View = itemView.findViewById(R.id.border)
    }
}
