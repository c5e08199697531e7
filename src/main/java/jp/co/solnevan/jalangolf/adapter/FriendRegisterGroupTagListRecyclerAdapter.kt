/*
 * Shows, read-only, the group tags whose isSelected is "1"; all other rows stay in the list but
 * are set to GONE. Labels are cut in the same way as the group tag chips but without the member
 * count. The checkbox is disabled, so taps never change it.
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

/**
 * 選択されているグループタグをリスト形式で表示するクラス
 */
class FriendRegisterGroupTagListRecyclerAdapter(context: Context, groupList: MutableList<GroupDto>) :
    RecyclerView.Adapter<FriendRegisterGroupTagListRecyclerAdapter.ViewHolder>() {
    // 友達のグループタグリスト
    private val mGroupList: MutableList<GroupDto>

    // インフレータ
    private val mLayoutInflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.parts_cassette_friend_group_tag, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (!CollectionUtils.isEmpty(mGroupList)) {
            //グループ名文字列取得
            val groupName = mGroupList[position].groupName ?: ""
            val shortname =
                if (groupName.length <= 10) {
                    mGroupList[position].groupName
                } else {
                    groupName.substring(0, 10) + "..."
                }
            // テキストチェックボックスの状態設定
            viewHolder.chkGroupSelect.text = shortname
            viewHolder.chkGroupSelect.isChecked = mGroupList[position].isSelected == "1"
            //選択状態のグループタグのみ表示対象
            if (viewHolder.chkGroupSelect.isChecked) {
                // Bold is set only here. Hidden rows need no reset, since they are not shown.
                viewHolder.chkGroupSelect.visibility = View.VISIBLE
                //グループ一覧のフォントスタイルはBOLD
                viewHolder.chkGroupSelect.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                // Hidden rows still count in getItemCount, so positions always match indexes in
                // the list.
                viewHolder.chkGroupSelect.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return if (!CollectionUtils.isEmpty(mGroupList)) {
            mGroupList.size
        } else 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // グループ名チェックボックス
        val chkGroupSelect: CheckBox = itemView.findViewById(R.id.checkbox_group_select)

        init {
            //項目の選択表現は押下されても画面に反映させないように設計する。
            //テキストチェックボックスのクリックリスナー登録しない
            //描画更新時の自動チェック切り替わりは実行しない
            chkGroupSelect.isEnabled = false
        }
    }

    init {
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The caller's list is held itself, so selection changes the caller makes appear once the
        // adapter is notified.
        mGroupList = groupList
    }
}
