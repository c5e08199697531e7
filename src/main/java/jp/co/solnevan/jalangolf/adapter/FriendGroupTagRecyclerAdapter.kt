/*
 * Shows friend group tags as checkbox chips and reports a tap on one of them to a listener. The
 * adapter holds the caller's list itself, so changes the caller makes appear once the adapter is
 * notified. Each bind builds a label from the group name and count, checks the box when isSelected
 * is "1" and makes checked labels bold. A tap only passes the group id and row position to the
 * listener; the adapter never writes isSelected, so the caller must update it.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto

class FriendGroupTagRecyclerAdapter(context: Context, groupList: MutableList<GroupDto>) :
    RecyclerView.Adapter<FriendGroupTagRecyclerAdapter.ViewHolder>() {
    /**
     * 友達グループタグタップリスナーインターフェース
     */
    interface OnItemClickListener {
        /**
         * 友達のグループタグを選択した時の処理
         *
         * @param groupId   グループID
         * @param position  リスト行位置
         */
        fun onSelectGroupTag(groupId: String?, position: Int)
    }

    // インフレータ
    private val mLayoutInflater: LayoutInflater

    // 友達グループタグリスト
    private val mGroupList: MutableList<GroupDto>

    // グループタグ選択リスナー
    private lateinit var mOnItemClickListener: OnItemClickListener

    /**
     * 友達グループタグの選択処理リスナー設定メソッド
     *
     * @param listener 友達グループタグタップリスナーインターフェース
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        // Must be called before any tag is tapped, since the lateinit listener is read without a
        // check in onClick.
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.parts_cassette_friend_group_tag, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (!CollectionUtils.isEmpty(mGroupList)) {
            // A missing name is replaced with an empty string in the shared list itself, so the !!
            // below cannot fail.
            if (mGroupList[position].groupName == null) {
                mGroupList[position].groupName = ""
            }
            //グループ名文字列取得
            val groupName = mGroupList[position].groupName!!
            var shortname: String? = null
            // Names of up to 10 characters are kept whole, and longer ones are cut to 10 plus
            // "...". The count is always appended, so "Weekend Golf Club" with count 4 becomes
            // "Weekend Go...(4)".
            if (groupName.length <= 10) {
                shortname =
                    mGroupList[position].groupName + "(" + mGroupList[position].groupCount + ")"
            } else {
                shortname = groupName.substring(0, 10) + "..." + "(" + mGroupList[position].groupCount + ")"
            }
            // テキストチェックボックスの状態設定
            viewHolder.chkGroupSelect.text = shortname
            viewHolder.chkGroupSelect.isChecked = mGroupList[position].isSelected == "1"
            // グループ選択状態に応じたフォントスタイル設定
            if (viewHolder.chkGroupSelect.isChecked) {
                // グループ選択時はBOLD
                viewHolder.chkGroupSelect.typeface = Typeface.DEFAULT_BOLD
            } else {
                // Reset explicitly because a recycled holder may still carry the bold face of an
                // earlier selected row.
                viewHolder.chkGroupSelect.typeface = Typeface.DEFAULT
            }
        }
    }

    override fun getItemCount(): Int {
        return if (!CollectionUtils.isEmpty(mGroupList)) {
            mGroupList.size
        } else 0
    }

    /**
     * グループタグのViewHolder（クリックイベントの処理）
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        // グループ名チェックボックス
        val chkGroupSelect: CheckBox = itemView.findViewById(R.id.checkbox_group_select)

        override fun onClick(v: View) {
            when (v) {
                chkGroupSelect -> {
                    val position = this.bindingAdapterPosition
                    // The holder may be detached, or its item removed, while the click is pending;
                    // in that case there is no row to report.
                    if (position == RecyclerView.NO_POSITION) return
                    //グループタグ選択時
                    mOnItemClickListener.onSelectGroupTag(mGroupList[position].groupId, position)
                }
            }
        }

        init {
            chkGroupSelect.setOnClickListener(this)
        }
    }

    // コンストラクタ
    init {
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mGroupList = groupList
    }
}
