/*
 * Renders a list of CodeEnumDto search options in which section header rows and checkable item
 * rows share one layout. Rows with sectionFlg "1" are headers. isEnabled reports them as disabled,
 * and getView shows only their section label. Other rows show the name with a checkbox reflecting
 * isChecked, and excluded options get their own background with the checkbox hidden. One option is
 * hidden altogether depending on the screen named in fromActionName.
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
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;

/**
 * 線形リスト用カスタムアダプタ
 * 
 */
public class SearchOptionAdapter extends ArrayAdapter<CodeEnumDto> {

	private List<CodeEnumDto> items;
	private LayoutInflater inflater;
	private Context context;
    private int mBackgroundBaseColor;
    private int mTextColor;
    private String mFromActionName;

    /**
	 * コンストラクタ
	 * 
	 * @param context
	 *            コンテキスト
	 * @param textViewResourceId
	 *            アイテムのレイアウトID
	 * @param items
	 *            項目リスト
	 */
	public SearchOptionAdapter(Context context, int textViewResourceId, List<CodeEnumDto> items, String fromActionName) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mFromActionName = fromActionName;
        // Both colours are looked up once here and applied on every bind.
        this.mBackgroundBaseColor = this.context.getResources().getColor(R.color.golf_white);
        this.mTextColor = this.context.getResources().getColor(R.color.golf_black);
	}

	@Override
	public boolean isEnabled(int position) {
		CodeEnumDto dto = getItem(position);
		// Header rows (sectionFlg "1") report disabled, so the list will not treat them as
		// selectable. sectionFlg must not be null.
		if (dto.sectionFlg.equals("1")) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SearchOptionAdapter.ViewHolder holder = null;
		View view = null;

		view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.parts_search_area_item, null);
			holder = new ViewHolder();
			holder.cassette = view.findViewById(R.id.search_area_listitem);
			holder.checkBoxView = (CheckBox) view.findViewById(R.id.search_area_listitem_checkbox);
            holder.nameTextView = (TextView) view.findViewById(R.id.search_area_list_item_name_textview);
            holder.subNameTextView = (TextView) view.findViewById(R.id.search_area_list_item_sub_name_textview);
            holder.sectionNameTextView = (TextView) view.findViewById(R.id.search_area_list_item_section_textview);
			view.setTag(holder);
		} else {
			holder = (SearchOptionAdapter.ViewHolder) view.getTag();
		}

		// The item is read from the list passed to the constructor. Changes to that list need a
		// notifyDataSetChanged call before the rows reflect them.
		CodeEnumDto dto = this.items.get(position);

		// The check state is applied before the header/item branch, so recycled views always carry
		// the current isChecked. On header rows the checkbox is hidden anyway.
		holder.checkBoxView.setChecked(dto.isChecked);
		if (dto.sectionFlg.equals("1")) {
			holder.sectionNameTextView.setText(dto.name);
			holder.checkBoxView.setVisibility(View.GONE);
			holder.subNameTextView.setVisibility(View.GONE);
			holder.nameTextView.setVisibility(View.GONE);
			holder.sectionNameTextView.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.selector_condition_cassette);
		} else {
			holder.subNameTextView.setText(dto.name);
            holder.subNameTextView.setTextColor(this.mTextColor);
            holder.checkBoxView.setVisibility(View.VISIBLE);
            if(dto.exclusion) {
                // INVISIBLE keeps the checkbox's space, so excluded rows stay aligned with
                // selectable rows.
                holder.checkBoxView.setVisibility(View.INVISIBLE);
                view.setBackgroundResource(R.drawable.selector_condition_cassette_exclusion);
            } else {
                holder.checkBoxView.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.selector_condition_cassette);
            }
            holder.subNameTextView.setVisibility(View.VISIBLE);
            holder.nameTextView.setVisibility(View.GONE);
            holder.sectionNameTextView.setVisibility(View.GONE);
            holder.cassette.setBackgroundColor(this.mBackgroundBaseColor);
		}

        // When opened from action "14", the option with code "50" is hidden by collapsing its
        // cassette view.
        if ("14".equals(mFromActionName) && "50".equals(dto.code)) {
            holder.cassette.setVisibility(View.GONE);
        } else {
            // 再利用されたビューの非表示状態を戻す
            holder.cassette.setVisibility(View.VISIBLE);
        }

		return view;
	}

	/**
	 * ViewHolderクラス.
	 *
	 */
	private static class ViewHolder {
		private View cassette;
		private CheckBox checkBoxView;
		private TextView nameTextView;
        private TextView subNameTextView;
        private TextView sectionNameTextView;
	}
}
