/*
 * Lists friends with their approval status and a New badge, and offers an optional check mode for
 * choosing friends to delete. Each bind first hides all status labels and then shows the one that
 * matches approvalStatus. In check mode it also ticks the box when the friend's id is in the
 * delete list. The adapter only reads the caller's lists and reports each check change through
 * onSelectDeleteFriend, so the caller must keep the delete list up to date. setListCheckMode only
 * changes the flag, so rows already on screen keep their old layout until the caller refreshes
 * them.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto

class FriendListRecyclerAdapter(
    context: Context,
    friendList: MutableList<FriendDto>,
    deleteList: MutableList<String>,
    isListCheckMode: Boolean
) : RecyclerView.Adapter<FriendListRecyclerAdapter.ViewHolder>() {
    /**
     * 友達リストリストアダプターリスナーインターフェース
     */
    interface OnItemClickListener {
        /**
         * 編集モードの時のアイテムクリック時処理
         *
         * @param friend 友達情報
         */
        fun onSelectEditFriend(friend: FriendDto?)

        /**
         * リスト選択モードの時のアイテムクリック時処理
         *
         * @param friendId  友達ID
         * @param isChecked チェックON or OFF
         */
        fun onSelectDeleteFriend(friendId: String, isChecked: Boolean)
    }

    // インフレータ
    private val mLayoutInflater: LayoutInflater

    // 友達リスト
    private val mFriendList: MutableList<FriendDto>

    // 選択されているアイテムの削除用Stringリスト
    private val mDeleteList: MutableList<String>

    // リスト選択モード
    private var mIsListCheckMode = false

    // アイテムクリックリスナー
    private lateinit var mOnItemClickListener: OnItemClickListener

    /**
     * アイテムクリックイベントリスナー設定メソッド
     *
     * @param listener 友達リストアダプターリスナーインターフェース
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        // Must be set before any row is tapped, since the lateinit listener is used without a
        // check in onClick.
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.parts_cassette_friend_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // 完全一致テキストを"GONE"
        viewHolder.textStatusFixAlignment.visibility = View.GONE
        // 未一致テキストを"GONE"
        viewHolder.textStatusNoAlignment.visibility = View.GONE
        // ステータス拒否テキストを"GONE"
        viewHolder.textStatusDenial.visibility = View.GONE

        if (!CollectionUtils.isEmpty(mFriendList)) {
            // 友達名テキスト設定
            viewHolder.textFriendName.text = mFriendList[position].friendName
            val approvalStatus = mFriendList[position].approvalStatus
            if (approvalStatus != null) {
                // "0" and "1" both show the not-aligned label, "2" shows the full-match label and
                // "3" shows the denial label. Any other value, or null, leaves all three hidden.
                when (approvalStatus) {
                    "0" -> viewHolder.textStatusNoAlignment.visibility =
                        View.VISIBLE
                    "1" -> viewHolder.textStatusNoAlignment.visibility =
                        View.VISIBLE
                    "2" -> viewHolder.textStatusFixAlignment.visibility =
                        View.VISIBLE // 完全一致
                    "3" -> viewHolder.textStatusDenial.visibility =
                        View.VISIBLE // 拒否
                }

            }
        }

        // New表示（newFlgが1の場合)
        if ("1" == mFriendList[position].newFlg) {
            viewHolder.textNewFriend.visibility = View.VISIBLE
        } else {
            viewHolder.textNewFriend.visibility = View.GONE
        }
        // フラグ状態に応じて表示設定
        if (mIsListCheckMode) {
            viewHolder.listCheckModeView.visibility = View.VISIBLE
            // The checked state comes from the delete list on each bind, not from the holder, so a
            // reused checkbox shows the state of the right friend.
            viewHolder.selectFriend.isChecked =
                mDeleteList.contains(mFriendList[position].friendId)
        } else {
            viewHolder.listCheckModeView.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return if (!CollectionUtils.isEmpty(mFriendList)) {
            mFriendList.size
        } else 0
    }

    /**
     * リスト選択モードのセッター
     *
     * @param isListCheckMode リスト選択モードFlag
     */
    fun setListCheckMode(isListCheckMode: Boolean) {
        mIsListCheckMode = isListCheckMode
    }

    // コンストラクタ
    init {
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mFriendList = friendList
        mDeleteList = deleteList
        mIsListCheckMode = isListCheckMode
    }

    /**
     * 友達リストのViewHolder（クリックイベントの処理）
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        // New表示テキスト
        val textNewFriend: TextView = itemView.findViewById(R.id.text_new_friend)

        // 友達名テキスト
        val textFriendName: TextView = itemView.findViewById(R.id.text_friend_name)

        // 完全一致テキスト
        val textStatusFixAlignment: TextView = itemView.findViewById(R.id.text_status_fix_alignment)

        // 未一致テキスト
        val textStatusNoAlignment: TextView = itemView.findViewById(R.id.text_status_no_alignment)

        // ステータス拒否テキスト
        val textStatusDenial: TextView = itemView.findViewById(R.id.text_status_denial)

        // リスト選択モードbox
        var listCheckModeView: LinearLayout =
            itemView.findViewById(R.id.list_check_mode_view)

        // 選択フラグ
        var selectFriend: CheckBox = itemView.findViewById(R.id.select_friend)

        // 選択項目Viewグループ
        protected var cellFriend: LinearLayout = itemView.findViewById(R.id.cell_friend)

        /**
         * クリック時のイベント汎用処理
         *
         * @param v クリックされたView要素
         */
        override fun onClick(v: View) {
            //友達リストがタップされたときの処理
            val currentPos = getBindingAdapterPosition()
            // Clicks on a holder whose item is gone or not yet laid out are dropped.
            if (currentPos == RecyclerView.NO_POSITION) return
            val isClickFriend = this.isClickCellFriend(v)
            if (isClickFriend && mIsListCheckMode) {
                // A tap on the row body toggles the box by hand, while a tap on the checkbox has
                // already toggled it. In both cases isChecked below is the new state.
                if (v === cellFriend) {
                    //リスト選択モード時、リスト本体タップの際、選択状態を変更
                    selectFriend.toggle()
                }

                //リスト選択モード時の選択実行リスナーコールバック
                mOnItemClickListener.onSelectDeleteFriend(
                    mFriendList[currentPos].friendId,
                    selectFriend.isChecked
                )
            }
            //通常モード時リスト本体タップの際、編集処理
            if (!mIsListCheckMode && v === cellFriend) {
                //通常モード時の編集実行リスナーコールバック
                mOnItemClickListener.onSelectEditFriend(
                    mFriendList[currentPos]
                )
            }
        }

        /**
         * 友達リストをクリックされた時の判定処理
         *
         * @param v クリックされたView要素
         */
        private fun isClickCellFriend(v: View): Boolean {
            // Compares by identity against the two views this holder registered as click sources.
            return v === cellFriend || v === selectFriend
        }

        // リスナーの設定
        init {
            // Both the checkbox and the whole row report to this holder's onClick, which tells
            // them apart by view identity.
            this.selectFriend.setOnClickListener(this)
            this.cellFriend.setOnClickListener(this)
        }
    }
}
