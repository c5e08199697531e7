/*
 * Shows golf clubs as horizontal cards, each with a thumbnail, the club name, and the prefecture
 * and access text, with the prefecture in bold. setMargin gives the first and last cards 16dp
 * outer margins and 4dp on the inner sides. Each tap passes the card's ClubDto, taken from the
 * view tag, to the listener. The two history flags from the constructor go along unchanged with
 * every click.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.ClubDto;
import jp.co.solnevan.jalangolf.util.WebImageView;

import calvizo.core.util.StringUtil;

public final class ClubCassetteRecycleAdapter extends RecyclerView.Adapter<ClubCassetteRecycleAdapter.ViewHolder>
        implements View.OnClickListener {

    /* インフレーター */
    private LayoutInflater mLayoutInflater;

    /* ゴルフ場リスト */
    private ArrayList<ClubDto> mClubList;

    /* 画面密度 */
    private float mDipScale;

    /* 閲覧履歴ゴルフ場か否か */
    private Boolean mIsBrowsingHistoryClub;

    /* 過去予約によるゴルフ場か否か */
    private Boolean mIsPastReserveHistory;

    /**
     * The two Boolean flags are unboxed when a click is forwarded, so both must be non-null.
     */
    public ClubCassetteRecycleAdapter(Context context, ArrayList<ClubDto> list, Boolean isBrowsingHistoryClub, Boolean isPastReserveHistory) {
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mClubList = list;
        mIsBrowsingHistoryClub = isBrowsingHistoryClub;
        mIsPastReserveHistory = isPastReserveHistory;
        // The density is stored for setMargin's dp-to-pixel conversion.
        mDipScale = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.parts_cassette_top_club, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mClubList != null && !mClubList.isEmpty()) {
            setMargin(holder, position);

            holder.webImageView.setUri(mClubList.get(position).path);
            // Swaps the size parameters in the path from 600x400 to 200x150 and appends
            // spAplFlg=1; if the path has no "w=600&h=400" text, only the flag is appended.
            holder.webImageView.setUri(mClubList.get(position).path.replace("w=600&h=400", "w=200&h=150")+"&spAplFlg=1");
            holder.webImageView.setDefaultImageId(R.drawable.img_failed_120x90);
            holder.webImageView.setAutoFit(false);
            holder.webImageView.show(false, false);

            holder.textClubName.setText(mClubList.get(position).clubName);

            // With a prefecture, the text becomes the prefecture, a space, then any access text;
            // the bold span covers only the prefecture's length, so for a 3-character prefecture
            // it spans offsets 0 to 3 and leaves the space plain.
            if (StringUtil.isNotEmpty(mClubList.get(position).prefectureName)) {
                String address = (mClubList.get(position).prefectureName) + " ";
                if (StringUtil.isNotEmpty(mClubList.get(position).access)) {
                    address += mClubList.get(position).access;
                }
                SpannableStringBuilder sb = new SpannableStringBuilder(address);
                StyleSpan sBold = new StyleSpan(Typeface.BOLD);
                Spannable contentB = sb;
                // SPAN_INCLUSIVE_INCLUSIVE would also bold text inserted at either end of the
                // span.
                contentB.setSpan(sBold, 0, mClubList.get(position).prefectureName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.textClubAccess.setText(sb);
            } else {
                if (StringUtil.isNotEmpty(mClubList.get(position).access)) {
                    holder.textClubAccess.setText(mClubList.get(position).access);
                } else {
                    // Empty text is set explicitly so that a recycled card does not keep the
                    // previous club's address.
                    holder.textClubAccess.setText("");
                }
            }

            // The whole ClubDto is stored in the tag, so the click handler needs no position
            // lookup.
            holder.linearClubCassette.setTag(R.id.key_browsing_history_cassette, mClubList.get(position));
            holder.linearClubCassette.setId(R.id.id_browsing_history_cassette);
            holder.linearClubCassette.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        if (mClubList != null && !mClubList.isEmpty()) {
            return mClubList.size();
        }
        return 0;
    }

    // 各項目のViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is the outer card whose margins setMargin changes; linearClubCassette is the
         * tappable area.
         */
        private LinearLayout clubCassette;
        private LinearLayout linearClubCassette;
        private WebImageView webImageView;
        private TextView textClubName;
        private TextView textClubAccess;

        public ViewHolder(View view) {
            super(view);
            clubCassette = (LinearLayout) view.findViewById(R.id.club_cassette);
            linearClubCassette = (LinearLayout) view.findViewById(R.id.linear_club_cassette);
            webImageView = (WebImageView) view.findViewById(R.id.web_image_club);
            textClubName = (TextView) view.findViewById(R.id.text_club_name);
            textClubAccess = (TextView) view.findViewById(R.id.text_club_access);
        }
    }

    // クリックリスナー
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_browsing_history_cassette) {
            ClubDto club = (ClubDto)v.getTag(R.id.key_browsing_history_cassette);
            mOnItemClickListener.onGolfCassette(club, mIsBrowsingHistoryClub, mIsPastReserveHistory);
        }
    }

    // onClickイベントリスナ
    public interface OnItemClickListener {
        void onGolfCassette(ClubDto club, boolean isBrowsingHistoryClub, boolean isPastReserveHistory);
    }

    /**
     * The margins are converted with dp times density plus 0.5, then truncated; at density 2.0,
     * 16dp gives 32.5, so 32px, and 4dp gives 8.5, so 8px. A single card is both first and last,
     * so it gets 16dp on both sides.
     */
    private void setMargin(ViewHolder holder, int position){
        ViewGroup.MarginLayoutParams tempParams = (ViewGroup.MarginLayoutParams)holder.clubCassette.getLayoutParams();

        //一番最初の場合、左マージンを広く設定
        if(position == 0) {
            tempParams.leftMargin = (int) (16 * mDipScale + 0.5f);
        }else{
            tempParams.leftMargin = (int) (4 * mDipScale + 0.5f);
        }
        //一番最後の場合、右マージンを広く設定
        if(position == mClubList.size()-1) {
            tempParams.rightMargin = (int) (16 * mDipScale + 0.5f);
        }else{
            tempParams.rightMargin = (int) (4 * mDipScale + 0.5f);
        }
        holder.clubCassette.setLayoutParams(tempParams);
    }
}
