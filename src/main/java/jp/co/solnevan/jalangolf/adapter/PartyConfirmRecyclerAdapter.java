/*
 * Binds a list of parties to read-only confirmation cards, each showing a group number, course,
 * start time, player count and four member slots. Each slot ends up hidden, showing a player (with
 * a delegate or companion label) or showing an empty add slot, driven by playerAmount and
 * playerList. Binding also writes back into the shared data: a companion player with no friendId
 * gets one copied from the first friend whose name matches, so the caller's PartyDto objects
 * change as cards are bound. The ViewHolder looks up every slot view once, and onBindViewHolder
 * only toggles visibility and text on those cached views.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyDto;

public class PartyConfirmRecyclerAdapter extends RecyclerView.Adapter<PartyConfirmRecyclerAdapter.ViewHolder> {

    /**
     * The inflater comes from the context passed to the constructor and is reused for every card.
     */
    private final LayoutInflater mLayoutInflater;
    private final List<PartyDto> mPartyList;
    private final List<FriendDto> mFriendList;

    private static final int FRIEND1 = 0;
    private static final int FRIEND2 = 1;
    private static final int FRIEND3 = 2;
    private static final int FRIEND4 = 3;
    /**
     * Size of every per-slot array in ViewHolder and the bound of the reset loop, so the layout
     * has exactly four slots.
     */
    private static final int FRIEND_MAX = 4;

    /**
     * Both lists are stored as references, not copies, so friendId values filled in during binding
     * show up in the caller's PartyDto objects.
     */
    public PartyConfirmRecyclerAdapter(Context context, List<PartyDto> partyList, List<FriendDto> friendList) {
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPartyList = partyList;
        this.mFriendList = friendList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        final View view = mLayoutInflater.inflate(R.layout.parts_cassette_party_confirm, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A null or empty party list binds nothing, which matches getItemCount returning 0 in that
        // case.
        if (!CollectionUtils.isEmpty(mPartyList)) {
            // パーティー情報をセット
            PartyDto partyDto = mPartyList.get(position);

            // Group numbers are 1-based from the adapter position, so position 0 reads "第1組" and
            // position 2 reads "第3組".
            String group = "第" + (position + 1) + "組";
            holder.mGroup.setText(group);
            holder.mCourseName.setText(partyDto.courseName);
            holder.mStartTime.setText(partyDto.startTime);
            // The raw playerAmount string is shown with a "名" suffix, so "3" reads "3名".
            String playerAmount = partyDto.playerAmount + "名";
            holder.mPlayerAmount.setText(playerAmount);

            // Holders are recycled, so every slot is first reset to GONE. Without this, a holder
            // last bound to a four-player party would still show slot 4 for a two-player party.
            for (int i = 0; i < FRIEND_MAX; i++) {
                holder.mSelectedLayout[i].setVisibility(View.GONE);
                holder.mUnselectedLayout[i].setVisibility(View.GONE);
                holder.mBorder[i].setVisibility(View.GONE);
                holder.mDelegateLabel[i].setVisibility(View.GONE);
                holder.mCompanionLabel[i].setVisibility(View.GONE);
            }

            // With a null or empty playerList, the else branch shows only add slots, one per
            // playerAmount.
            if (!CollectionUtils.isEmpty(partyDto.playerList)) {
                // プレイヤー情報をセット
                for (int i = 0; i < Integer.parseInt(partyDto.playerAmount); i++) {
                    // Slots below playerList's size show a player, and the rest up to playerAmount
                    // show the add slot. For playerAmount "3" with two players, slots 0 and 1 are
                    // selected, slot 2 is empty and slot 3 stays hidden. attenderType "1" shows
                    // the delegate label. Any other value, null included, shows the companion
                    // label and runs the friend lookup.
                    if (partyDto.playerList.size() > i) {
                        // エントリーするプレイヤーのレイアウトを表示
                        // アテンダータイプで代理or同伴のラベルを切り替え
                        if ("1".equals(partyDto.playerList.get(i).attenderType)) {
                            // 代理ユーザーの場合
                            holder.mDelegateLabel[i].setVisibility(View.VISIBLE);
                        } else {
                            // フレンドユーザー、同伴者の場合
                            holder.mCompanionLabel[i].setVisibility(View.VISIBLE);

                            // フレンドのID名前紐づけの補正
                            // フレンドを名前で照合しIDを補正する
                            if (!CollectionUtils.isEmpty(mFriendList) && partyDto.playerList.get(i).friendId == null) {
                                // The scan stops at the first friend whose friendName equals the
                                // player's userName, so with duplicate names the earliest entry in
                                // mFriendList supplies the friendId.
                                for (FriendDto friendDto : mFriendList) {
                                    if (partyDto.playerList.get(i).userName.equals(friendDto.friendName)) {
                                        // This writes into the player object inside mPartyList, so
                                        // it persists after binding and is not repeated once
                                        // friendId is set.
                                        partyDto.playerList.get(i).friendId = friendDto.friendId;
                                        break;
                                    }
                                }
                            }
                        }

                        // 枠表示
                        holder.mSelectedLayout[i].setVisibility(View.VISIBLE);
                        // The border is shown for every slot below playerAmount, whether it holds
                        // a player or an add slot, so filled and empty slots share one frame.
                        holder.mBorder[i].setVisibility(View.VISIBLE);
                        // フレンド情報
                        holder.mFriendName[i].setText(partyDto.playerList.get(i).userName);
                    } else {
                        // ユーザー保持リストに当該インデックスの番号がなければ、選択可能なフレンド追加分を表示
                        holder.mUnselectedLayout[i].setVisibility(View.VISIBLE);
                        // An empty slot gets the same border as a filled one, so slots up to
                        // playerAmount form one continuous frame.
                        holder.mBorder[i].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With playerAmount "2" and no players, slots 0 and 1 show the add layout with
                // borders and slots 2 and 3 stay hidden from the reset above.
                for (int i = 0; i < Integer.parseInt(partyDto.playerAmount); i++) {
                    // プレイヤー情報がない場合
                    // 選択可能なフレンド追加分を表示
                    holder.mUnselectedLayout[i].setVisibility(View.VISIBLE);
                    holder.mBorder[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from being called, because it would
        // otherwise call get on that list.
        if (!CollectionUtils.isEmpty(mPartyList)) {
            return mPartyList.size();
        }
        return 0;
    }

    /**
     * Caches every view the card needs so binding does no view lookups. Each slot container holds
     * children with the same ids, so child views are found inside their own slot container.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        // パーティ情報
        private final TextView mGroup;
        private final TextView mCourseName;
        private final TextView mStartTime;
        private final TextView mPlayerAmount;

        // プレイヤー格納レイアウト
        private final RelativeLayout[] mUnselectedLayout = new RelativeLayout[FRIEND_MAX];
        private final RelativeLayout[] mSelectedLayout = new RelativeLayout[FRIEND_MAX];
        private final TextView[] mDelegateLabel = new TextView[FRIEND_MAX];
        private final TextView[] mCompanionLabel = new TextView[FRIEND_MAX];
        private final TextView[] mFriendName = new TextView[FRIEND_MAX];
        private final View[] mBorder = new View[FRIEND_MAX];

        public ViewHolder(View convertView) {
            super(convertView);
            // パーティ情報のViewを定義
            mGroup = convertView.findViewById(R.id.group);
            mCourseName = convertView.findViewById(R.id.course_name);
            mStartTime = convertView.findViewById(R.id.start_time);
            mPlayerAmount = convertView.findViewById(R.id.player_amount);

            // プレイヤー格納レイアウトのViewを定義
            mBorder[0] = convertView.findViewById(R.id.border1);
            mBorder[1] = convertView.findViewById(R.id.border2);
            mBorder[2] = convertView.findViewById(R.id.border3);
            mBorder[3] = convertView.findViewById(R.id.border4);

            // This array is used only inside the constructor to scope the child lookups and is not
            // kept on the holder.
            RelativeLayout[] mPlayerLayout = new RelativeLayout[FRIEND_MAX];
            mPlayerLayout[0] = convertView.findViewById(R.id.friend1);
            mPlayerLayout[1] = convertView.findViewById(R.id.friend2);
            mPlayerLayout[2] = convertView.findViewById(R.id.friend3);
            mPlayerLayout[3] = convertView.findViewById(R.id.friend4);

            // 未選択状態の表示UIのViewを定義
            mUnselectedLayout[0] = mPlayerLayout[0].findViewById(R.id.unselected_layout);
            mUnselectedLayout[1] = mPlayerLayout[1].findViewById(R.id.unselected_layout);
            mUnselectedLayout[2] = mPlayerLayout[2].findViewById(R.id.unselected_layout);
            mUnselectedLayout[3] = mPlayerLayout[3].findViewById(R.id.unselected_layout);

            // 選択済み状態の情報表示UIのViewを定義
            mSelectedLayout[0] = mPlayerLayout[0].findViewById(R.id.selected_layout);
            mSelectedLayout[1] = mPlayerLayout[1].findViewById(R.id.selected_layout);
            mSelectedLayout[2] = mPlayerLayout[2].findViewById(R.id.selected_layout);
            mSelectedLayout[3] = mPlayerLayout[3].findViewById(R.id.selected_layout);

            // Only one of delegate_label and companion_label is made visible per filled slot,
            // chosen from attenderType during binding.
            mDelegateLabel[0] = mPlayerLayout[0].findViewById(R.id.delegate_label);
            mDelegateLabel[1] = mPlayerLayout[1].findViewById(R.id.delegate_label);
            mDelegateLabel[2] = mPlayerLayout[2].findViewById(R.id.delegate_label);
            mDelegateLabel[3] = mPlayerLayout[3].findViewById(R.id.delegate_label);

            mCompanionLabel[0] = mPlayerLayout[0].findViewById(R.id.companion_label);
            mCompanionLabel[1] = mPlayerLayout[1].findViewById(R.id.companion_label);
            mCompanionLabel[2] = mPlayerLayout[2].findViewById(R.id.companion_label);
            mCompanionLabel[3] = mPlayerLayout[3].findViewById(R.id.companion_label);

            // Filled slots get the player's userName here. Empty slots keep whatever text was set
            // before, because the text is hidden with the selected layout.
            mFriendName[0] = mPlayerLayout[0].findViewById(R.id.friend_name);
            mFriendName[1] = mPlayerLayout[1].findViewById(R.id.friend_name);
            mFriendName[2] = mPlayerLayout[2].findViewById(R.id.friend_name);
            mFriendName[3] = mPlayerLayout[3].findViewById(R.id.friend_name);
        }
    }

}
