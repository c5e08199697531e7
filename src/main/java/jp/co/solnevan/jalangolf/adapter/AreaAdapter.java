/*
 * Lists areas with checkboxes. A row whose prefecture id is null or empty is a region, shown in
 * the area-name color; any other row is an indented prefecture in the text color. The separator
 * above each prefecture depends on whether the previous item is also a prefecture. Rows are
 * recycled through a ViewHolder stored in the row's tag, so each call resets every visibility, the
 * background and the check state.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.AreaDto;

/**
 * エリアアダプタ
 * 
 */
public class AreaAdapter extends ArrayAdapter<AreaDto> {
	/**
	 * The same list is given to super, and getView reads it directly by position.
	 */
	private List<AreaDto> mItems;
    private LayoutInflater mInflater;
    private int mAreaNameColor;
    private int mTextColor;
    /**
     * White resource color painted on each row's background.
     */
    private int mBackgroundBaseColor;

    /**
     * Holds a row's child views in its tag so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
    	private CheckBox areaCheckBoxView;
        private TextView nameTextView;
        private TextView subNameTextView;
    	private View partsBorderWide;
    	private View partsBorder;
    }

    public AreaAdapter(Context context, int resId, List<AreaDto> items, int textColor, int areaNameColor) {
        super(context, resId, items);
        mItems = items;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTextColor = textColor;
        mAreaNameColor = areaNameColor;
        mBackgroundBaseColor = context.getResources().getColor(R.color.golf_white);
    }

    /**
     * getViewをオーバーライドした際にViewHolderパターンを採用
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        //ない場合は作る
        if (convertView == null) {
        	// Inflated only when there is no view to reuse; later calls bind into the recycled
        	// view.
        	convertView = mInflater.inflate(R.layout.parts_search_area_item, null);

            holder = new ViewHolder();
            holder.areaCheckBoxView = (CheckBox) convertView.findViewById(R.id.search_area_listitem_checkbox);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.search_area_list_item_name_textview);
            holder.subNameTextView = (TextView) convertView.findViewById(R.id.search_area_list_item_sub_name_textview);
			holder.partsBorderWide = convertView.findViewById(R.id.parts_border_wide);
			holder.partsBorder = convertView.findViewById(R.id.parts_border);
            // These first border states are always replaced by the branch below.
            holder.partsBorderWide.setVisibility(View.VISIBLE);
            holder.partsBorder.setVisibility(View.GONE);
            convertView.setTag(holder);

        } else {
            //あるときは、既存のオブジェクトを取得
            holder = (ViewHolder)convertView.getTag();
        }

        // 表示対象データ取得
        AreaDto area = mItems.get(position);

        // Shown again on each bind because a recycled row may come from any earlier state.
        holder.areaCheckBoxView.setVisibility(View.VISIBLE);
        // エリア名（地域 or 都道府県）
        if (!(area.prefectureId != null && !area.prefectureId.equals(""))) {
            // 地域
            holder.nameTextView.setText(area.name);
            // Region rows show only the main name with the wide separator.
            holder.nameTextView.setTextColor(mAreaNameColor);
            holder.nameTextView.setVisibility(View.VISIBLE);
            holder.subNameTextView.setVisibility(View.GONE);
            holder.partsBorderWide.setVisibility(View.VISIBLE);
            holder.partsBorder.setVisibility(View.GONE);
        } else {
            // 都道府県
            holder.subNameTextView.setText("　　" + area.prefectureName);
            holder.subNameTextView.setTextColor(mTextColor);
            holder.subNameTextView.setVisibility(View.VISIBLE);
            holder.nameTextView.setVisibility(View.GONE);
            // For the items region R, prefecture P1, prefecture P2: R gets the wide line, P1
            // follows a region and also gets the wide line, and P2 follows a prefecture and gets
            // the normal line; a prefecture in the first row gets the normal line.
            if (position <= 0) {
                // 一行目は通常の区切り線を表示
                holder.partsBorderWide.setVisibility(View.GONE);
                holder.partsBorder.setVisibility(View.VISIBLE);
            } else {
                AreaDto beforeArea = mItems.get(position-1);
                if (beforeArea.prefectureId != null && !beforeArea.prefectureId.equals("")) {
                    // 直前も都道府県の場合は通常の区切り線を表示
                    holder.partsBorderWide.setVisibility(View.GONE);
                    holder.partsBorder.setVisibility(View.VISIBLE);
                } else {
                    // 直前が地域の場合は幅広の区切り線を表示
                    holder.partsBorderWide.setVisibility(View.VISIBLE);
                    holder.partsBorder.setVisibility(View.GONE);
                }
            }
        }
        // 背景色設定（ベース色）
        View searchAreaListItem = convertView.findViewById(R.id.search_area_listitem);
        // Set on every bind so a recycled row always shows the base color.
        searchAreaListItem.setBackgroundColor(mBackgroundBaseColor);

        // チェックボックス設定
        holder.areaCheckBoxView.setChecked(area.isChecked);
        return convertView;
    }
}
