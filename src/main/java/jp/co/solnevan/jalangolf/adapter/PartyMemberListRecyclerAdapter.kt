/*
 * Shows a fixed number of party-member rows, filling the first rows from a player list and marking
 * the rest as unselected slots. The row count comes from playerAmount, not from the list size.
 * Each row's button reports the player's friendId and attenderType to the listener, or nulls for
 * an empty slot, plus the row and party positions. One adapter-wide flag ignores further clicks
 * for 500 ms after a click. setOnItemClickListener must be called before any click, since the
 * listener is lateinit.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyPlayerDto

/**
 * パーティメンバーリスト表示クラス
 */

class PartyMemberListRecyclerAdapter(context: Context, private val playerAmount: String, private var mPlayerList: ArrayList<PartyPlayerDto>, private var mPartyPosition: Int) :
        RecyclerView.Adapter<PartyMemberListRecyclerAdapter.ViewHolder>() {
    /**
     * Shared by every ViewHolder of this adapter; true while clicks are being ignored.
     */
    private var isClickedFlg: Boolean = false

    private lateinit var mOnItemClickListener: OnItemClickListener
    private val mLayoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    interface OnItemClickListener {
        /* クリック処理 */
        fun partyMemberEdit(friendId: String?, attenderType: String?, position: Int, partyPosition: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.parts_player_party_register, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // playerAmount must parse as an integer, or toInt throws NumberFormatException. For
        // example, "4" with two players gives rows 2 and 3 as empty "未選択" slots.
        return playerAmount.toInt()
    }

    /** UIにデータ設定 */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // 再利用時の表示を初期状態に戻す
        viewHolder.mDelegateLabel.visibility = viewHolder.mDelegateDefaultVisibility
        // Recycled holders keep the labels and color of their last row, so they are restored to
        // the layout defaults before binding.
        viewHolder.mCompanionLabel.visibility = viewHolder.mCompanionDefaultVisibility
        viewHolder.mMemberName.setTextColor(viewHolder.mDefaultTextColor)
        if (mPlayerList.size > position) {
            // An entry whose attenderType is null is shown as an unselected slot.
            if (null != mPlayerList[position].attenderType) {
                // ラベル表示
                if ("1" == mPlayerList[position].attenderType) {
                    // "1" shows the delegate label; any other non-null value shows the companion
                    // label.
                    viewHolder.mDelegateLabel.visibility = View.VISIBLE
                } else {
                    viewHolder.mCompanionLabel.visibility = View.VISIBLE
                }
                // テキスト設定
                viewHolder.mMemberName.text = mPlayerList[position].userName
                viewHolder.mMemberName.setTextColor(Color.BLACK)
                viewHolder.mButtonText.text = "変更"
            } else {
                // テキスト設定（未選択）
                viewHolder.mMemberName.text = "未選択"
                viewHolder.mButtonText.text = "追加"
            }
        } else {
            // テキスト設定（未選択）
            viewHolder.mMemberName.text = "未選択"
            viewHolder.mButtonText.text = "追加"
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var mDelegateLabel: TextView
        var mCompanionLabel: TextView
        var mMemberName: TextView
        var mButtonText: TextView
        private var mChangeButton: RelativeLayout

        init {
            mDelegateLabel = itemView.findViewById(R.id.delegate_label)
            mCompanionLabel = itemView.findViewById(R.id.companion_label)
            mMemberName = itemView.findViewById(R.id.party_member_text)
            mButtonText = itemView.findViewById(R.id.button_text)
            mChangeButton = itemView.findViewById(R.id.btn_select)
            mChangeButton.setOnClickListener(this)
        }

        /**
         * Kotlin runs initializers in declaration order, so the init block has already found the
         * views. These values are the inflated defaults, taken before any bind.
         */
        val mDelegateDefaultVisibility = mDelegateLabel.visibility
        val mCompanionDefaultVisibility = mCompanionLabel.visibility
        val mDefaultTextColor = mMemberName.textColors

        override fun onClick(v: View) {

            // NO_POSITION occurs while the row is being removed or laid out.
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            if (this@PartyMemberListRecyclerAdapter.isClickedFlg) {
                return
            } else if (v == this.mChangeButton) {
                // True when the row has a list entry. For example, with size 2, position 1 edits
                // and position 2 adds with nulls.
                if (position + 1 <= mPlayerList.size) {
                    // 変更処理
                    mOnItemClickListener.partyMemberEdit(mPlayerList[position]?.friendId, mPlayerList[position]?.attenderType, position, mPartyPosition)
                } else {
                    // 追加処理
                    mOnItemClickListener.partyMemberEdit(null, null, position, mPartyPosition)
                }
            }
            // The lock is set after any click that passes the checks above, including one not on
            // the button.
            isClickedOff()
        }
    }

    private fun isClickedOff() {
        isClickedFlg = true
        // 一定時間後にフラグを解除
        val handler = Handler()
        // Clears the lock after 500 ms.
        handler.postDelayed({
            isClickedFlg = false
        }, 500)
    }
}
