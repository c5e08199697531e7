/*
 * Shows each party as a card whose members sit in a nested RecyclerView backed by
 * PartyMemberListRecyclerAdapter, with vertical drag to reorder members. Each bind builds a new
 * nested adapter, layout manager and ItemTouchHelper, and detaches the helper left on a recycled
 * holder. A drag moves the nested row and, for neighbouring positions 0 to 3, swaps the matching
 * entries in the party's playerList, changing the caller's data in place. Member edit taps from
 * the nested adapter arrive at partyMemberEdit and are passed to the listener given to
 * setOnItemClickListener, which must be set before any edit tap arrives.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyDto;

public class PartyRegisterRecyclerAdapter extends RecyclerView.Adapter<PartyRegisterRecyclerAdapter.ViewHolder>
        implements PartyMemberListRecyclerAdapter.OnItemClickListener {
    private final LayoutInflater mLayoutInflater;
    private final List<PartyDto> mPartyList;
    /**
     * Receives edit taps forwarded from the nested member adapters. It is used without a null
     * check, so it must be set before any member edit can be tapped.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Kept so a new LinearLayoutManager and member adapter can be built for each card on every
     * bind.
     */
    private final Context mContext;

    public PartyRegisterRecyclerAdapter(Context context, List<PartyDto> partyList) {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPartyList = partyList;
    }

    /**
     * Passes all four values on unchanged, so the outer listener sees exactly what the nested
     * adapter reported. The nested adapter is built with this card's position.
     */
    @Override
    public void partyMemberEdit(String attenderType, String userName, int position, int index) {
        mOnItemClickListener.partyMemberEdit(attenderType, userName, position, index);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        final View view = mLayoutInflater.inflate(R.layout.parts_cassette_party_register, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (!CollectionUtils.isEmpty(mPartyList)) {
            // パーティー情報をセット
            PartyDto partyDto = mPartyList.get(position);

            // Group label numbering is 1-based, so position 0 reads "第1組".
            String group = "第" + (position + 1) + "組";
            holder.mGroup.setText(group);
            holder.mCourseName.setText(partyDto.courseName);
            holder.mStartTime.setText(partyDto.startTime);
            String playerAmount = partyDto.playerAmount + "名";
            holder.mPlayerAmount.setText(playerAmount);

            // パーティーごとの人数に応じて区切り線を制御
            switch (mPartyList.get(position).playerAmount) {
                case "1":
                    holder.mMemberGrayLineOne.setVisibility(View.GONE);
                    holder.mMemberGrayLineTwo.setVisibility(View.GONE);
                    holder.mMemberGrayLineThree.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.mMemberGrayLineOne.setVisibility(View.VISIBLE);
                    holder.mMemberGrayLineTwo.setVisibility(View.GONE);
                    holder.mMemberGrayLineThree.setVisibility(View.GONE);
                    break;
                case "3":
                    holder.mMemberGrayLineOne.setVisibility(View.VISIBLE);
                    holder.mMemberGrayLineTwo.setVisibility(View.VISIBLE);
                    holder.mMemberGrayLineThree.setVisibility(View.GONE);
                    break;
                case "4":
                    holder.mMemberGrayLineOne.setVisibility(View.VISIBLE);
                    holder.mMemberGrayLineTwo.setVisibility(View.VISIBLE);
                    holder.mMemberGrayLineThree.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // recyclerViewのセットアップ
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            // Party単位でメンバーを表示するRecyclerAdapterを作成
            PartyMemberListRecyclerAdapter partyMemberRecyclerAdapter = new PartyMemberListRecyclerAdapter(mContext, partyDto.playerAmount, partyDto.playerList, position);
            // メンバー編集のタップを拾いたいので、クリック処理を PartyRegisterRecyclerAdapter に移す
            partyMemberRecyclerAdapter.setOnItemClickListener(this);

            // TODO: onBindViewHolder が呼ばれる単位で ↑ 生成してよいのか？
            holder.mPartyMemberRecyclerView.setLayoutManager(layoutManager);
            // Replacing the adapter on each bind keeps the nested list tied to this position's
            // playerAmount and playerList.
            holder.mPartyMemberRecyclerView.setAdapter(partyMemberRecyclerAdapter);

            // ドラッグ＆ドロップの定義
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    // int型の変数fromPositionにドラッグした要素の位置を代入
                    final int fromPosition = viewHolder.getBindingAdapterPosition();
                    // int型の変数toPositionにドロップした要素の位置を代入
                    final int toPosition = target.getBindingAdapterPosition();
                    // RecyclerViewのアダプターに要素の移動を通知
                    partyMemberRecyclerAdapter.notifyItemMoved(fromPosition, toPosition);
                    // プレイヤーリストで要素の順番を交換
                    switch (fromPosition) {
                        case 0:
                            switch (toPosition) {
                                case 1:
                                    Collections.swap(partyDto.playerList, 0, 1);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 1:
                            switch (toPosition) {
                                case 0:
                                    Collections.swap(partyDto.playerList, 1, 0);
                                    break;
                                case 2:
                                    Collections.swap(partyDto.playerList, 1, 2);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            switch (toPosition) {
                                case 1:
                                    Collections.swap(partyDto.playerList, 2, 1);
                                    break;
                                case 3:
                                    Collections.swap(partyDto.playerList, 2, 3);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 3:
                            switch (toPosition) {
                                case 2:
                                    Collections.swap(partyDto.playerList, 3, 2);
                                    break;
                                default:
                                    break;
                            }
                            // Whatever the positions, the method ends by returning true below, so
                            // ItemTouchHelper accepts each move and continues the drag from the
                            // target position.
                            break;
                        default:
                            break;
                    }
                    // 移動したことを返す
                    return true;
                }

                // With swipe directions set to 0, this callback is not expected to be reached.
                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    // 未使用
                }
            });
            // A recycled holder still carries the helper from its previous bind. Detaching it
            // first stops an old callback, tied to another party's playerList and adapter, from
            // handling drags on this list.
            if (holder.mItemTouchHelper != null) {
                holder.mItemTouchHelper.attachToRecyclerView(null);
            }
            // Stored so the next bind of this holder can detach it.
            holder.mItemTouchHelper = itemTouchHelper;
            itemTouchHelper.attachToRecyclerView(holder.mPartyMemberRecyclerView);
        }
    }

    @Override
    public int getItemCount() {
        if (!CollectionUtils.isEmpty(mPartyList)) {
            return mPartyList.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // パーティ情報
        private final TextView mGroup;
        private final TextView mCourseName;
        private final TextView mStartTime;
        private final TextView mPlayerAmount;
        private final RecyclerView mPartyMemberRecyclerView;
        /**
         * The three divider rows between member slots, toggled by player count during binding.
         */
        private final LinearLayout mMemberGrayLineOne;
        private final LinearLayout mMemberGrayLineTwo;
        private final LinearLayout mMemberGrayLineThree;
        // 現在アタッチ中のドラッグ＆ドロップ定義
        private ItemTouchHelper mItemTouchHelper;

        public ViewHolder(View convertView) {
            super(convertView);
            // パーティ情報のViewを定義
            mGroup = convertView.findViewById(R.id.group);
            mCourseName = convertView.findViewById(R.id.course_name);
            mStartTime = convertView.findViewById(R.id.start_time);
            mPlayerAmount = convertView.findViewById(R.id.player_amount);
            mPartyMemberRecyclerView = convertView.findViewById(R.id.party_member_recycler);
            mMemberGrayLineOne = convertView.findViewById(R.id.member_gray_border_one);
            mMemberGrayLineTwo = convertView.findViewById(R.id.member_gray_border_two);
            mMemberGrayLineThree = convertView.findViewById(R.id.member_gray_border_three);
        }

        @Override
        public void onClick(View view) {
            // 未使用
        }
    }

    /**
     * Replaces any earlier listener. Each edit tap forwarded by partyMemberEdit goes to the
     * listener set most recently.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Implemented by the screen that handles member edits. It receives the same four values the
     * nested adapter reports for the tapped member.
     */
    public interface OnItemClickListener {
        void partyMemberEdit(String attenderType, String userName, int position, int index);
    }
}
