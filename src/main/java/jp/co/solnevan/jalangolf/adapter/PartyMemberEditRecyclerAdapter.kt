/*
 * Shows a list of friends as radio rows for choosing who fills one seat of a party, and reports
 * each pick to an OnItemClickListener. onBindViewHolder rebuilds each row's look from scratch,
 * then locks the row when another party seat already holds that friend, or when both the row and
 * some seated player have attenderType "1". The seat being edited, given by mPartyPosition and
 * partyMemberPosition, is left out of that check. radioMap, keyed by friendId with "1" or "0",
 * carries radio state between binds and clicks, while registeredId keeps the first preselected
 * friend's row from being locked.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyDto
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyPlayerDto

import calvizo.core.util.StringUtil

/**
 * ティー配時の同伴選択編集エリアのAdapter
 */
class PartyMemberEditRecyclerAdapter(
    mContext: Context,
    //Elementの情報
    private var mFriendList: List<FriendDto>,
    private var mPartyList: List<PartyDto>,
    private var mPartyPosition: Int,
    //選択前の選択項目
    private var mFriendId: String?,
    private var mAttenderType: String?,
    //編集中のメンバー位置
    private var partyMemberPosition: Int
) : RecyclerView.Adapter<PartyMemberEditRecyclerAdapter.ViewHolder>() {

    /**
     * Filled in init from the context's layout inflater service and used for every row.
     */
    private val mLayoutInflater: LayoutInflater
    /**
     * friendId of the first row that matched the preselection. It is read only when
     * registeredCheck is true, and both are set in the same step, so the lateinit read cannot come
     * first.
     */
    private lateinit var registeredId: String
    /**
     * Becomes true on the first preselection match, and nothing in this class sets it back to
     * false.
     */
    private var registeredCheck = false
    /**
     * Radio state per friendId: "1" for the chosen row, "0" otherwise. Entries are added lazily as
     * rows are bound, so friends never scrolled into view have no entry.
     */
    private var radioMap: MutableMap<String, String> = LinkedHashMap()
    /**
     * onClick calls this without a check, so setOnItemClickListener must run before the first tap.
     * Otherwise the lateinit access throws.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    /**
     * selectEditFriend comes from a row's edit button, and partyMemberAdd comes from every toggle
     * of a selectable row.
     */
    interface OnItemClickListener {
        fun selectEditFriend(
            id: String,
            name: String,
            mail: String?,
            groupId: ArrayList<String>?,
            approvalStatus: String
        )

        /**
         * check is the tapped friend's radioMap value after the toggle, and position is the seat
         * index the adapter was built with.
         */
        fun partyMemberAdd(dto: PartyPlayerDto, check: String, position: Int)
    }

    init {
        this.mLayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.parts_cassette_party_select_radio, parent, false)
        return ViewHolder(view)
    }

    /**
     * The row count equals the friend list size, and it is 0 when that list is empty.
     */
    override fun getItemCount(): Int {
        return if (!CollectionUtils.isEmpty(mFriendList)) {
            mFriendList.size
        } else {
            0
        }
    }

    /**
     * Every view property is reset first because holders are recycled; without this, a locked or
     * highlighted look would carry over to another friend. The preselection block at the end runs
     * after the locking scan, so a matching row ends selectable and highlighted even if the scan
     * locked it.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.mSelectFriend.setImageResource(R.drawable.bt_radio_off)
        viewHolder.mCassette.setBackgroundColor(Color.WHITE)
        viewHolder.mCassette.setTag(R.id.key_party_edit_cassette, true)
        viewHolder.mFriendName.setTextColor(Color.BLACK)
        viewHolder.mDelegateLabel.visibility = View.GONE
        viewHolder.mCompanionLabel.visibility = View.GONE
        viewHolder.mStatusLayout.visibility = View.GONE
        viewHolder.mSelectBtn.visibility = View.GONE
        viewHolder.mSelectFriend.visibility = View.VISIBLE
        // 未登録の友だちはラジオ未選択として登録する
        if (!radioMap.containsKey(mFriendList[position].friendId)) {
            radioMap[mFriendList[position].friendId] = "0"
        }
        if ("1" == radioMap[mFriendList[position].friendId]) {
            viewHolder.mSelectFriend.setImageResource(R.drawable.bt_radio_on)
        }
        // The top row has no divider above it.
        if (position == 0) {
            viewHolder.mBorderLine.visibility = View.GONE
        } else {
            viewHolder.mBorderLine.visibility = View.VISIBLE
        }
        if (!CollectionUtils.isEmpty(this.mFriendList)) {
            if ("1" == this.mFriendList[position].attenderType) {
                viewHolder.mDelegateLabel.visibility = View.VISIBLE
            } else {
                viewHolder.mCompanionLabel.visibility = View.VISIBLE
            }
            viewHolder.mFriendName.text = this.mFriendList[position].friendName
            viewHolder.mStatusLayout.visibility = View.VISIBLE
            if (!CollectionUtils.isEmpty(this.mPartyList)) {
                // Every player of every party is compared with this row. For example, editing
                // party 0 seat 2 while friend A (attenderType "0") sits in party 1: row A gets the
                // locked look, the check_ image and tag false, so onClick ignores taps on it.
                for (i in this.mPartyList.indices) {
                    if (!CollectionUtils.isEmpty(this.mPartyList[i].playerList)) {
                        for (dto in this.mPartyList[i].playerList) {
                            // If partyMemberPosition is at or past the end of the edited party's
                            // players, such as a new empty seat, no player is skipped and the
                            // out-of-range lookup is avoided.
                            if (this.partyMemberPosition < this.mPartyList[this.mPartyPosition].playerList.size) {
                                if (i == this.mPartyPosition && dto == this.mPartyList[this.mPartyPosition].playerList[this.partyMemberPosition]) {
                                    continue
                                }
                            }
                            // Once a preselection is recorded, the row with registeredId is never
                            // locked by this scan, while every other row goes through the same
                            // tests as the branch below.
                            if (this.registeredCheck) {
                                if (this.mFriendList[position].friendId != this.registeredId) {
                                    if (("1" == this.mFriendList[position].attenderType) && ("1" == dto.attenderType)) {
                                        viewHolder.mCassette.setBackgroundColor(
                                            Color.parseColor("#F5F5F5")
                                        )
                                        viewHolder.mCassette.setTag(R.id.key_party_edit_cassette, false)
                                        viewHolder.mFriendName.setTextColor(Color.parseColor("#C2C2C2"))
                                        viewHolder.mSelectFriend.setImageResource(R.drawable.check_)
                                    } else if (this.mFriendList[position].friendId == dto.friendId) {
                                        viewHolder.mCassette.setBackgroundColor(
                                            Color.parseColor("#F5F5F5")
                                        )
                                        viewHolder.mCassette.setTag(R.id.key_party_edit_cassette, false)
                                        viewHolder.mFriendName.setTextColor(Color.parseColor("#C2C2C2"))
                                        viewHolder.mSelectFriend.setImageResource(R.drawable.check_)
                                    }
                                }
                            } else {
                                if (("1" == this.mFriendList[position].attenderType) && ("1" == dto.attenderType)) {
                                    viewHolder.mCassette.setBackgroundColor(
                                        Color.parseColor("#F5F5F5")
                                    )
                                    viewHolder.mCassette.setTag(R.id.key_party_edit_cassette, false)
                                    viewHolder.mFriendName.setTextColor(Color.parseColor("#C2C2C2"))
                                    viewHolder.mSelectFriend.setImageResource(R.drawable.check_)
                                } else if (this.mFriendList[position].friendId == dto.friendId) {
                                    viewHolder.mCassette.setBackgroundColor(
                                        Color.parseColor("#F5F5F5")
                                    )
                                    viewHolder.mCassette.setTag(R.id.key_party_edit_cassette, false)
                                    viewHolder.mFriendName.setTextColor(Color.parseColor("#C2C2C2"))
                                    viewHolder.mSelectFriend.setImageResource(R.drawable.check_)
                                }
                            }
                        }
                    }
                }
            }
            // A row whose friendId equals mFriendId is highlighted, made selectable and shows the
            // edit button. Its radioMap entry is forced to "1" on every bind while mFriendId stays
            // set.
            if (this.mFriendId != null) {
                if (this.mFriendId == this.mFriendList[position].friendId) {
                    viewHolder.mCassette.setBackgroundColor(Color.parseColor("#EDF3EB"))
                    viewHolder.mCassette.setTag(R.id.key_party_edit_cassette, true)
                    viewHolder.mFriendName.setTextColor(Color.BLACK)
                    viewHolder.mSelectFriend.setImageResource(R.drawable.bt_radio_on)
                    viewHolder.mSelectBtn.visibility = View.VISIBLE
                    if (!this.registeredCheck) {
                        this.registeredId = this.mFriendList[position].friendId
                        this.registeredCheck = true
                    }
                    this.radioMap[this.mFriendList[position].friendId] = "1"
                }
            } else {
                // Without a friend id, any row with attenderType "1" matches mAttenderType "1". If
                // several rows match, each is highlighted and marked "1", but registeredId keeps
                // only the first one bound.
                if (this.mAttenderType != null) {
                    if (("1" == this.mFriendList[position].attenderType) && ("1" == this.mAttenderType)) {
                        viewHolder.mCassette.setBackgroundColor(Color.parseColor("#EDF3EB"))
                        viewHolder.mCassette.setTag(R.id.key_party_edit_cassette, true)
                        viewHolder.mFriendName.setTextColor(Color.BLACK)
                        viewHolder.mSelectFriend.setImageResource(R.drawable.bt_radio_on)
                        if (!this.registeredCheck) {
                            this.registeredId = this.mFriendList[position].friendId
                            this.registeredCheck = true
                        }
                        this.radioMap[this.mFriendList[position].friendId] = "1"
                    }
                }
            }
        }
    }

    /**
     * ViewHolderクラス
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var mCassette: RelativeLayout = itemView.findViewById(R.id.cassette)
        var mDelegateLabel: TextView = itemView.findViewById(R.id.delegate_label)
        var mCompanionLabel: TextView = itemView.findViewById(R.id.companion_label)
        var mFriendName: TextView = itemView.findViewById(R.id.friend_name)
        var mStatusLayout: LinearLayout = itemView.findViewById(R.id.status_layout)
        var mSelectFriend: ImageView = itemView.findViewById(R.id.select_friend_radio_image)
        var mCellFriend: LinearLayout = itemView.findViewById(R.id.cell_friend)
        var mBorderLine: TextView = itemView.findViewById(R.id.border)
        var mSelectBtn: RelativeLayout = itemView.findViewById(R.id.select_friend_edit_btn)
        /**
         * The row, the radio image and the edit button share one handler, which tells them apart
         * by the clicked view.
         */
        init {
            mSelectFriend.setOnClickListener(this)
            mCellFriend.setOnClickListener(this)
            mSelectBtn.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            // NO_POSITION occurs while the holder is being removed or the layout is pending, so
            // there is no friend to read.
            if (position == RecyclerView.NO_POSITION) return
            // The tag is set on every bind, so the cast finds a Boolean. A false value means the
            // row was locked during binding.
            val isSelectable = mCassette.getTag(R.id.key_party_edit_cassette) as Boolean
            if (v == mCellFriend || v == mSelectFriend) {
                if (isSelectable) {
                    // The earlier preselection is cleared so the next rebind does not re-highlight
                    // it. A new one is stored below only when this tap selects.
                    if (mFriendId != null) {
                        mFriendId = null
                    }
                    if (mAttenderType != null) {
                        mAttenderType = null
                    }
                    // Tapping a row already at "1" deselects it, and the listener then receives
                    // "0".
                    if ("1" == radioMap[mFriendList[position].friendId]) {
                        notifyDataSetChanged()
                        mSelectFriend.setImageResource(R.drawable.bt_radio_off)
                        radioMap[mFriendList[position].friendId] = "0"
                    } else {
                        // Selecting stores either mAttenderType "1" or this friendId so that
                        // rebinding highlights the row, and resets every other entry to "0".
                        // Example: tapping B while A is "1" gives A "0", B "1" and mFriendId B
                        // when B's attenderType is not "1".
                        if ("1" == mFriendList[position].attenderType) {
                            mAttenderType = "1"
                        } else {
                            mFriendId = mFriendList[position].friendId
                        }
                        for (entry in radioMap.entries) {
                            if (entry.key != null) {
                                entry.setValue("0")
                            }
                        }
                        notifyDataSetChanged()
                        mSelectFriend.setImageResource(R.drawable.bt_radio_on)
                        radioMap[mFriendList[position].friendId] = "1"
                    }
                    // The player sent to the listener copies the friend's id and name only when
                    // they are non-empty. attenderType is normalised to "1" or "0".
                    val dto = PartyPlayerDto()
                    if (StringUtil.isNotEmpty(mFriendList[position].friendId)) {
                        dto.friendId = mFriendList[position].friendId
                    }
                    if (StringUtil.isNotEmpty(mFriendList[position].friendName)) {
                        dto.userName = mFriendList[position].friendName
                    }
                    if ("1" == mFriendList[position].attenderType) {
                        dto.attenderType = "1"
                    } else {
                        dto.attenderType = "0"
                    }
                    // check is "1" for a new selection and "0" for a deselection. The !! holds
                    // because onBindViewHolder put every shown friend into radioMap.
                    mOnItemClickListener.partyMemberAdd(dto, radioMap[mFriendList[position].friendId]!!, partyMemberPosition)
                }
            } else if (v == mSelectBtn) {
                // The edit button is only made visible on a row matched by mFriendId. It passes
                // that friend's details without touching the radio state.
                mOnItemClickListener.selectEditFriend(mFriendList[position].friendId,
                    mFriendList[position].friendName,
                    mFriendList[position].friendMailAddress,
                    mFriendList[position].groupId,
                    mFriendList[position].approvalStatus
                )
            }
        }
    }

    /**
     * Returns the seat index given at construction, which nothing in this class changes.
     */
    fun returnMemberPosition(): Int {
        return partyMemberPosition
    }

    /**
     * Resets every known radio entry to "0" and drops both preselection values. It does not call
     * notifyDataSetChanged and leaves registeredCheck as it is, so the caller must refresh the
     * list for the change to show.
     */
    fun clearCheck() {
        for (entry in radioMap.entries) {
            if (entry.key != null) {
                entry.setValue("0")
            }
        }
        if (mFriendId != null) {
            mFriendId = null
        }
        if (mAttenderType != null) {
            mAttenderType = null
        }
    }
}
