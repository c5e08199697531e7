/*
 * Builds the rows of a list that shows golf clubs grouped under date headers, each row holding a
 * club cassette followed by one inflated cassette per plan. getView inflates or reuses a row,
 * keeps its child views in a ViewHolder stored as the row's tag, then calls setup to fill it.
 * Plans at index three and above are hidden unless the club's isOpen flag is set. Because that
 * flag lives on the data item, the expanded state survives view recycling. Click targets carry
 * their data in keyed view tags and get ids in setup, so onClick can tell them apart, forward club
 * and plan taps to the listener, or toggle the extra plans.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.NewPlanClubDto;
import jp.co.solnevan.jalangolf.dto.NewPlanDto;
import jp.co.solnevan.jalangolf.ui.PlanIconViewNew;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.WebImageView;

import calvizo.core.util.DisplayUtil;

public class NewPlanAdapter extends ArrayAdapter<NewPlanClubDto> implements View.OnClickListener {
    /**
     * Holds the same list reference given to super, so getCount, setup, onClick and add all read
     * or change the adapter's backing list.
     */
    private List<NewPlanClubDto> mItems; //Arrayのデータ
    private LayoutInflater inflater;  // inflater
    private Context context; //コンテキスト
    /**
     * Plans at index 0 to 2 are always visible, and the rest follow isOpen. For example, a club
     * with 5 plans hides 2 of them and the more label reports 2.
     */
    private static final int HIDE_PLAN_COUNT = 3; // プランを隠す数
    /**
     * onClick calls this directly, so it has to be set through setOnClickListener before any club
     * or plan cassette can be tapped.
     */
    private OnItemClickListener mOnItemClickListener; // Listener

    /**
     * インターフェイス
     */
    public interface OnItemClickListener {
        void onClickClubCassette(NewPlanClubDto dto);
        /**
         * urlCd is the owning club's urlCd, read from the tag on the tapped plan view.
         */
        void onClickPlanCassette(NewPlanDto dto, String urlCd);
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        LinearLayout linearClubCassette;        // クラブカセットLinearLayout
        TextView textDaySection;                // 日付セクション用TextView
        WebImageView imgClubPhoto;              // ゴルフクラブ写真
        TextView textClubName;                  // ゴルフクラブ名
        TextView textAccess;                    // アクセス

        LinearLayout linearDefaultPlanCassette; // プランカセットLinearLayout
        FrameLayout frameMorePlan;              // もっと見るFrameLayout
        TextView textMorePlan;                  // One more プランのTextView
        LinearLayout linearMorePlanCassette;    // もっと見る後のカセットのLayout
        /**
         * Shown on the last row and when the next row has the same date, hidden when the next
         * row's date differs (see the end of setup).
         */
        View viewMargin;                        // マージン用View

    }

    /**
     * 1アイテムをtapしたときのListener
     * @param onItemClickListener
     */
    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * コンストラクタ
     * @param context
     * @param dataList
     */
    public NewPlanAdapter(Context context, List<NewPlanClubDto> dataList) {
        // The resource id is 0 because getView inflates its own layout and never relies on
        // ArrayAdapter's default view.
        super(context, 0, dataList);
        this.mItems = dataList;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // 一度表示したレコードのViewを再利用して高速化
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row layout params from the list
            // while leaving the list to attach it.
            convertView = inflater.inflate(R.layout.parts_cassette_new_plan_club, parent, false);

            mViewHolder = new ViewHolder();
            mViewHolder.linearClubCassette = convertView.findViewById(R.id.linear_club_cassette);
            mViewHolder.textDaySection = convertView.findViewById(R.id.text_day_section);
            mViewHolder.imgClubPhoto = convertView.findViewById(R.id.img_club_photo);
            mViewHolder.textClubName = convertView.findViewById(R.id.text_club_name);
            mViewHolder.textAccess = convertView.findViewById(R.id.text_access);
            mViewHolder.linearDefaultPlanCassette = convertView.findViewById(R.id.linear_default_plan_cassette);
            mViewHolder.frameMorePlan = convertView.findViewById(R.id.frame_more_plan);
            mViewHolder.textMorePlan = convertView.findViewById(R.id.text_more_plan);
            mViewHolder.linearMorePlanCassette = convertView.findViewById(R.id.linear_more_plan_cassette);
            mViewHolder.viewMargin = convertView.findViewById(R.id.view_margin);

            // Listeners are registered once per inflated row; the adapter handles every tap and
            // tells the targets apart by the ids assigned in setup.
            mViewHolder.linearClubCassette.setOnClickListener(this);
            mViewHolder.frameMorePlan.setOnClickListener(this);

            // The holder stored here is what the else branch reads back, so recycled rows skip the
            // findViewById lookups.
            convertView.setTag(mViewHolder);
        } else {
            // 再利用するViewが存在する場合、レコードごとのViewHolderを再利用
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // ListViewのアイテム(1レコード分)のデータを取得
        setup(mViewHolder, position);

        return convertView;
    }

    /**
     * 1レコード分の表示を設定する
     * @param mViewHolder
     * @param position
     */
    private void setup(ViewHolder mViewHolder, int position) {
        NewPlanClubDto mData = mItems.get(position);

        // A header appears on the first row or when the date differs from the previous row's.
        // Dates A, A, B, A give headers on rows 0, 2 and 3, not on row 1.
        if (position == 0 || !mData.updatedDate.equals(mItems.get(position - 1).updatedDate)) {
            mViewHolder.textDaySection.setText(mData.updatedDate);
            mViewHolder.textDaySection.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.textDaySection.setVisibility(View.GONE);
        }

        // Tag and id are set again on every bind because a recycled row may now show a different
        // club; onClick matches on this id.
        mViewHolder.linearClubCassette.setTag(R.id.key_new_club_cassette, mData);
        mViewHolder.linearClubCassette.setId(R.id.id_new_club_cassette);

        mViewHolder.imgClubPhoto.setUri(mData.photoPath);
        mViewHolder.imgClubPhoto.setDefaultImageId(R.drawable.image_failed_168_120);
        mViewHolder.imgClubPhoto.setAutoFit(false);
        mViewHolder.imgClubPhoto.show(false, false);

        mViewHolder.textClubName.setText(mData.clubName);
        mViewHolder.textAccess.setText(mData.access);

        // The 10dp converted to pixels becomes the top margin above each plan cassette.
        int itemCassetteMargin = DisplayUtil.dipToPx(getContext(), 10);

        // カセットのLayoutParamsを作成
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // One LayoutParams instance is shared by all plan cassettes of this row.
        layoutParams.setMargins(0, itemCassetteMargin, 0, 0);

        // カセットを削除
        mViewHolder.linearDefaultPlanCassette.removeAllViews();
        int planCount = 0;
        // A null planList is treated as zero plans, which hides the more frame below.
        if(mData.planList != null) planCount = mData.planList.size();

        // カセット追加
        for (int i = 0; i < planCount; i++) {
            NewPlanDto dto = mData.planList.get(i);
            LinearLayout itemPlan = (LinearLayout) inflater.inflate(R.layout.parts_cassette_new_plan, mViewHolder.linearDefaultPlanCassette, false);
            itemPlan.setLayoutParams(layoutParams);
            FrameLayout frameLayout = itemPlan.findViewById(R.id.frame_plan_cassette);
            frameLayout.setTag(R.id.key_new_plan_cassette, dto);
            frameLayout.setTag(R.id.key_new_plan_url_cd, mData.urlCd);
            frameLayout.setId(R.id.id_new_plan_cassette);
            frameLayout.setOnClickListener(this);

            ((TextView) itemPlan.findViewById(R.id.text_plan_name)).setText(dto.planName);
            TextView textWeekday = itemPlan.findViewById(R.id.text_weekday);
            TextView textHoliday = itemPlan.findViewById(R.id.text_holiday);

            // A ymdType of "1" shows only the weekday label, "2" only the holiday label, "3" both,
            // and any other value neither.
            switch (dto.ymdType) {
                case "1":
                    textWeekday.setVisibility(View.VISIBLE);
                    textHoliday.setVisibility(View.GONE);
                    break;
                case "2":
                    textWeekday.setVisibility(View.GONE);
                    textHoliday.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    textWeekday.setVisibility(View.VISIBLE);
                    textHoliday.setVisibility(View.VISIBLE);
                    break;
                default:
                    textWeekday.setVisibility(View.GONE);
                    textHoliday.setVisibility(View.GONE);
                    break;
            }
            TextView textPointUp = itemPlan.findViewById(R.id.text_point_up);

            if (dto.isPointUp) {
                textPointUp.setVisibility(View.VISIBLE);
            } else {
                textPointUp.setVisibility(View.GONE);
            }

            ((TextView) itemPlan.findViewById(R.id.text_play_term)).setText(dto.playStartYmd + " - " + dto.playEndYmd);
            PlanIconViewNew planIcons = itemPlan.findViewById(R.id.view_plan_icons);
            planIcons.buildIcons(dto.contents);

            ((TextView) itemPlan.findViewById(R.id.text_price)).setText(String.format(getContext().getString(R.string.format_price), Integer.parseInt(dto.price)));
            ((TextView) itemPlan.findViewById(R.id.text_total_price)).setText(String.format(getContext().getString(R.string.format_total_price), Integer.parseInt(dto.totalPrice)));
            LinearLayout linearPointText = itemPlan.findViewById(R.id.linear_point_text);
            TextView textPoint = itemPlan.findViewById(R.id.text_point);
            TextView textPointLabel = itemPlan.findViewById(R.id.text_point_label);

            textPoint.setText(String.format(getContext().getString(R.string.format_point), dto.point));

            // Point-up plans show white text on an orange block with small padding; others show
            // orange and black text on a transparent background without padding.
            if (dto.isPointUp) {
                textPoint.setTextColor(getContext().getResources().getColor(R.color.golf_01_white));
                textPointLabel.setTextColor(getContext().getResources().getColor(R.color.golf_01_white));
                linearPointText.setBackgroundColor(getContext().getResources().getColor(R.color.golf_11_orange));
                linearPointText.setPadding(DisplayUtils.dipToPx(getContext(), 3), 0, DisplayUtils.dipToPx(getContext(), 3), DisplayUtils.dipToPx(getContext(), 2));
            } else {
                textPoint.setTextColor(getContext().getResources().getColor(R.color.golf_11_orange));
                textPointLabel.setTextColor(getContext().getResources().getColor(R.color.golf_51_black));
                linearPointText.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                linearPointText.setPadding(0, 0, 0, 0);
            }
            // default で3つまで表示
            if(i >= HIDE_PLAN_COUNT){
                if(mData.isOpen == true) {
                    itemPlan.setVisibility(View.VISIBLE);
                }else{
                    itemPlan.setVisibility((View.GONE));
                }
            }else{
                itemPlan.setVisibility(View.VISIBLE);
            }
            mViewHolder.linearDefaultPlanCassette.addView(itemPlan);
        }

        // もっと見るをセット
        mViewHolder.frameMorePlan.setTag(R.id.key_new_plan_more, mViewHolder.linearDefaultPlanCassette);
        mViewHolder.frameMorePlan.setTag(R.id.key_new_plan_position, position);
        mViewHolder.frameMorePlan.setTag(R.id.key_new_plan_text_more, mViewHolder.textMorePlan);

        mViewHolder.frameMorePlan.setId(R.id.id_new_plan_more);

        // もっと見るをセット
        if(planCount > HIDE_PLAN_COUNT ){
            mViewHolder.frameMorePlan.setVisibility(View.VISIBLE);
            mViewHolder.linearMorePlanCassette.setVisibility(View.GONE);
            if(mData.isOpen){
                mViewHolder.textMorePlan.setText(getContext().getString(R.string.new_plan_close));
            }else{
                mViewHolder.textMorePlan.setText(String.format(getContext().getString(R.string.format_more_plan), planCount-HIDE_PLAN_COUNT));
            }
    }else{
            // With three plans or fewer nothing is hidden, so linearMorePlanCassette is shown
            // instead of the more frame.
            mViewHolder.linearMorePlanCassette.setVisibility(View.VISIBLE);
            mViewHolder.frameMorePlan.setVisibility(View.GONE);
        }

        // 日付が異なるときは線を出さない
        if((position + 1) == mItems.size()) {
            mViewHolder.viewMargin.setVisibility(View.VISIBLE);
        }else if(!mData.updatedDate.equals(mItems.get(position + 1).updatedDate)){
            mViewHolder.viewMargin.setVisibility(View.GONE);
        }else{
            mViewHolder.viewMargin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * カセットのタップ処理
     * @param view
     */
    @Override
    public void onClick(View view) {
        // クラブの枠をtap
        if (view.getId() == R.id.id_new_club_cassette) {
            // The tag holds the club bound to this row by the latest setup call.
            NewPlanClubDto dto = (NewPlanClubDto) view.getTag(R.id.key_new_club_cassette);
            mOnItemClickListener.onClickClubCassette(dto);
            // プランの枠をtap
        } else if (view.getId() == R.id.id_new_plan_cassette) {
            NewPlanDto dto = (NewPlanDto) view.getTag(R.id.key_new_plan_cassette);
            String urlCd = (String) view.getTag(R.id.key_new_plan_url_cd);
            mOnItemClickListener.onClickPlanCassette(dto, urlCd);
            // もっと見るをtap
        } else if (view.getId() == R.id.id_new_plan_more) {
            // The position tag was stored as an Integer and is unboxed here; it indexes mItems to
            // reach the club's isOpen flag.
            int position = (int) view.getTag(R.id.key_new_plan_position);
            LinearLayout mLinearPlanCassette = (LinearLayout) view.getTag(R.id.key_new_plan_more);
            TextView mTextMorePlan = (TextView) view.getTag(R.id.key_new_plan_text_more);

            // isOpen is read before it is flipped. If currently open, the loop hides index 3 and
            // above; if closed, it shows every plan.
            boolean isOpen = mItems.get(position).isOpen;
            // もっと見るを開き閉じ
            for(int i = 0; i < mLinearPlanCassette.getChildCount(); i ++){
                if(isOpen && i >= HIDE_PLAN_COUNT){
                    mLinearPlanCassette.getChildAt(i).setVisibility(View.GONE);
                }else{
                    mLinearPlanCassette.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
            // もっと見るがtapされるたびにtrue -> false も変更
            if(isOpen){
                mItems.get(position).isOpen = false;
                // getChildCount equals the plan count, because setup adds exactly one child per
                // plan after clearing the container.
                mTextMorePlan.setText(String.format(getContext().getString(R.string.format_more_plan),  mLinearPlanCassette.getChildCount()-HIDE_PLAN_COUNT));
            }else{
                mItems.get(position).isOpen = true;
                mTextMorePlan.setText(getContext().getString(R.string.new_plan_close));
            }
        }
    }

    /**
     * データ追加
     * @param newData
     */
    public void add(List<NewPlanClubDto> newData) {
        // The list view shows the new rows only after the adapter is notified of the change.
        mItems.addAll(newData);
    }
}
