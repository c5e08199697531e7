/*
 * Shows a list of CodeEnumDto choices as single-choice rows. Each row displays the item's name and
 * one of two radio images, a selected image when isChecked is true and a default image otherwise.
 * Selection state lives in the dtos, so the caller changes isChecked and refreshes the adapter to
 * move the selection.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;

/**
 * ラジオボタン付線形リスト用カスタムアダプタ.
 *
 */
public class SelectRadioButtonAdapter extends ArrayAdapter<CodeEnumDto> {

    private List<CodeEnumDto> items;
    private LayoutInflater inflater;
    private int mBackgroundBaseColor;
    private int mTextColor;

    /**
     * コンストラクタ
     *
     * @param context
     *            コンテキスト
     * @param resId
     *            アイテムのレイアウトID
     * @param items
     *            ラジオボタン付き線形リストアイテムリスト
     */
    public SelectRadioButtonAdapter(Context context, int resId, List<CodeEnumDto> items) {
        super(context, resId, items);
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Colours are resolved once from resources and reused for every row.
        this.mBackgroundBaseColor = context.getResources().getColor(R.color.golf_white);
        this.mTextColor = context.getResources().getColor(R.color.golf_black);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        View v = convertView;

        if (v == null) {
            v = inflater.inflate(R.layout.parts_cassette_searchcondition_radiobutton, null);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) v.findViewById(R.id.search_list_item_name_textview);
            holder.subNameTextView = (TextView) v.findViewById(R.id.search_list_item_sub_name_textview);
            holder.selectedRadioButton = (ImageView) v.findViewById(R.id.parts_search_radio_item_selected);
            holder.defaultRadioButton = (ImageView) v.findViewById(R.id.parts_search_radio_item_default);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // The item comes from the list held by this adapter, which is the list given to the
        // constructor.
        CodeEnumDto item = items.get(position);

        // ラジオボタン付線形リストアイテム
        holder.subNameTextView.setText(item.name);
        holder.subNameTextView.setTextColor(this.mTextColor);
        holder.subNameTextView.setVisibility(View.VISIBLE);
        // Only the sub-name view shows text. The name view is collapsed on every bind so that
        // recycled rows stay consistent.
        holder.nameTextView.setVisibility(View.GONE);
        // Exactly one of the two radio images is visible per row, chosen from isChecked.
        if (item.isChecked) {
            holder.selectedRadioButton.setVisibility(View.VISIBLE);
            holder.defaultRadioButton.setVisibility(View.GONE);
        } else {
            holder.selectedRadioButton.setVisibility(View.GONE);
            holder.defaultRadioButton.setVisibility(View.VISIBLE);
        }
        // The row background is looked up by id on each bind rather than through the ViewHolder,
        // and is reset to the base colour.
        v.findViewById(R.id.search_radio_listitem).setBackgroundColor(this.mBackgroundBaseColor);

        return v;

    }

    /**
     * ViewHolderクラス.
     *
     */
    private static class ViewHolder {
        private TextView nameTextView;
        private TextView subNameTextView;
        private ImageView selectedRadioButton;
        private ImageView defaultRadioButton;
    }
}
