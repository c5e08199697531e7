/*
 * Shows one checkbox per group of a friend and reports each check or uncheck to a listener.
 * onBindViewHolder sets the checked state from each group's isSelected, shows checked boxes in
 * bold and, when the approval status is "3", disables and fades every box. ViewHolder.onClick
 * reads the new checked state, applies the same bold rule and passes the group id with "1" or "0"
 * to the registered OnItemClickListener. setOnItemClickListener must be called before the first
 * tap.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto

/**
 * パーツカセット用Adapterクラス("画面：アドレス帳_グループ選択処理")
 */
class AddFriendGroupTagSelectRecyclerAdapter(
    private val context: Context,
    private val mGroupList: List<GroupDto>,
    private val mFriendNum: Int,
    private val mApprovalStatus: String?
) : RecyclerView.Adapter<AddFriendGroupTagSelectRecyclerAdapter.ViewHolder>() {
    private val mLayoutInflater: LayoutInflater

    /**
     * Being lateinit, reading this before setOnItemClickListener runs throws
     * UninitializedPropertyAccessException, so a tap on an unregistered adapter crashes.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener

    /** コンストラクタ  */
    init{
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /** クリック処理 */
    interface OnItemClickListener {
        /**
         * isSelected is "1" when the box has just been checked and "0" when it has been unchecked;
         * friendNum is the constructor value, passed on unchanged.
         */
        fun addGroupTag(groupId: String?, isSelected: String?, friendNum: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    /** ビューホルダクラス */
    inner class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val chkGroupSelect: CheckBox
        /**
         * Saved from the freshly inflated checkbox, before any binding changes its color, so
         * onBindViewHolder can put back the original colors on unchecked boxes.
         */
        val defaultTextColors: ColorStateList

        /**
         * クリック処理("画面：アドレス帳_グループ選択処理")
         */
        override fun onClick(v: View) {
            if(v == chkGroupSelect) {
                // リスト位置取得
                val position = bindingAdapterPosition
                // NO_POSITION occurs while the holder is being removed or rebound; indexing
                // mGroupList with it would throw.
                if (position == RecyclerView.NO_POSITION) return

                // By the time onClick runs, the checkbox has already toggled itself, so isChecked
                // is the new state, not the old one.
                if(chkGroupSelect.isChecked) {
                    mOnItemClickListener.addGroupTag(mGroupList[position].groupId, "1", this@AddFriendGroupTagSelectRecyclerAdapter.mFriendNum)
                    // 文字を設定
                    chkGroupSelect.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    mOnItemClickListener.addGroupTag(mGroupList[position].groupId, "0", this@AddFriendGroupTagSelectRecyclerAdapter.mFriendNum)
                    // 文字を設定
                    chkGroupSelect.setTypeface(Typeface.DEFAULT)
                }
            }
        }

        init {
            // フォームの取得
            chkGroupSelect = itemView.findViewById(R.id.checkbox_group_select)
            defaultTextColors = chkGroupSelect.textColors
            // クリック処理の登録
            chkGroupSelect.setOnClickListener(this)
        } }

    /**
     * パーツカセットレイアウト取得
     *
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):ViewHolder {
        val v = mLayoutInflater.inflate(R.layout.parts_cassette_friend_group_tag, parent, false)
        return ViewHolder(v)
    }

    /**
     * グループリストの設定("画面：アドレス帳_グループ選択処理")
     *
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // グループリストがnullでないか
        if(!CollectionUtils.isEmpty(mGroupList)) {
            // グループ名設定
            viewHolder.chkGroupSelect.text = mGroupList[position].groupName
            // グループ所属の有り、無しに応じてチェックボックスにチェックを入れるかを設定
            if ("1" == mGroupList[position].isSelected) {
                viewHolder.chkGroupSelect.isChecked = true
            } else {
                // Any value other than "1", including null, leaves the box unchecked.
                viewHolder.chkGroupSelect.isChecked = false
            }
            // 文字を設定
            if (viewHolder.chkGroupSelect.isChecked) {
                // Same bold-for-checked rule as onClick, so rebound rows and just-tapped rows look
                // alike.
                viewHolder.chkGroupSelect.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                viewHolder.chkGroupSelect.setTypeface(Typeface.DEFAULT)
            }

            //申請中は使用不可
            if (mApprovalStatus == "3") {
                // Disabling blocks taps, so onClick and the listener are never reached in this
                // state.
                viewHolder.chkGroupSelect.setEnabled(false)
                viewHolder.chkGroupSelect.alpha = 0.5f
                if (viewHolder.chkGroupSelect.isChecked) {
                    // The whole box is faded to 0.5 alpha, so checked rows get solid black text
                    // while unchecked rows get the saved default colors.
                    viewHolder.chkGroupSelect.setTextColor(ContextCompat.getColor(context, R.color.black))
                } else {
                    viewHolder.chkGroupSelect.setTextColor(viewHolder.defaultTextColors)
                }
            }
        }
    }
    /**
     * グループリストのアイテムをカウントします。("画面：アドレス帳_グループ選択処理")
     *
     */
    override fun getItemCount(): Int {
        // An empty list gives 0 rows, so onBindViewHolder is never asked for a position in it.
        return if (!CollectionUtils.isEmpty(mGroupList)) {
            mGroupList.size
        } else {
            0
        }
    }
}
