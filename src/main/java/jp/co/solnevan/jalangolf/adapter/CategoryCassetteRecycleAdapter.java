/*
 * Shows photo categories as a horizontal tab row, each labelled as name followed by the count in
 * brackets. The tab whose isSelected is "1" is drawn bold, green and underlined. The adapter
 * itself handles taps: onClick reads the position stored in the view's tag, calls changedCategory
 * so that only that entry is marked "1", then tells the listener. No notify call is made here, so
 * the new styling appears only when the list is next bound.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.PhotoCategoryDto;

/**
 * A single adapter instance serves as the click listener for every tab, and the view id and tag
 * tell the taps apart.
 */
public final class CategoryCassetteRecycleAdapter extends RecyclerView.Adapter<CategoryCassetteRecycleAdapter.ViewHolder>
        implements View.OnClickListener {

    /** インフレーター */
    private LayoutInflater mLayoutInflater;

    /** カテゴリリスト */
    private List<PhotoCategoryDto> mCategoryList;

    /** カテゴリタブ　選択時の色 */
    private int mSelectedTextColor;

    /** カテゴリタブ　非選択時の色 */
    private int mDefaultTextColor;

    /** パディング */
    private int mPadding;

    /** サイドパディング */
    private int mSidePadding;

    /**
     * コンストラクタ
     *
     */
    public CategoryCassetteRecycleAdapter(Context context, List<PhotoCategoryDto> list) {
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCategoryList = list;

        // The colours are resolved once here rather than on each bind.
        mSelectedTextColor = ContextCompat.getColor(context, R.color.golf_03_light_green);
        mDefaultTextColor = ContextCompat.getColor(context, R.color.golf_01_white);

        // The padding values are converted from dp to pixels once, for the current screen density.
        mPadding = DisplayUtils.dipToPx(context, 14);
        mSidePadding = DisplayUtils.dipToPx(context, 10);
    }

    // view生成
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.parts_cassette_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A guard for a null or empty list; in that case getItemCount returns 0, so no bind
        // happens anyway.
        if (mCategoryList != null && !mCategoryList.isEmpty()) {
            PhotoCategoryDto category = mCategoryList.get(position);

            // カテゴリ名
            holder.mTextCategory.setText(category.name + "(" + category.count + ")");

            // カテゴリー選択時の色
            if ("1".equals(mCategoryList.get(position).isSelected)) {
                holder.mTextCategory.setTextColor(mSelectedTextColor);
                holder.mTextCategory.setTypeface(Typeface.DEFAULT_BOLD);
                holder.mTextCategory.setBackgroundResource(R.drawable.shape_under_green_line);
            } else {
                holder.mTextCategory.setTextColor(mDefaultTextColor);
                holder.mTextCategory.setTypeface(Typeface.DEFAULT);
                // The background is set to transparent so that a recycled holder drops the
                // underline of an earlier selected tab.
                holder.mTextCategory.setBackgroundResource(android.R.color.transparent);
            }

            // パディング
            holder.mTextCategory.setPadding(mSidePadding, mPadding, mSidePadding, mPadding);
            // Only the outer ends get extra side padding; with a single item, only the position 0
            // branch runs, so it gets left padding but no right padding.
            if (position == 0) {
                holder.mLinearCategory.setPadding(mSidePadding, 0, 0, 0);
            } else {
                if (position == mCategoryList.size() - 1) {
                    holder.mLinearCategory.setPadding(0, 0, mSidePadding, 0);
                } else {
                    holder.mLinearCategory.setPadding(0, 0, 0, 0);
                }
            }

            // The tag carries the position and the fixed id lets onClick recognise a tab tap; both
            // are set again on every bind because holders are reused.
            holder.mTextCategory.setTag(R.id.key_photo_category, position);
            holder.mTextCategory.setId(R.id.id_photo_category);
            holder.mTextCategory.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        if (mCategoryList != null && !mCategoryList.isEmpty()) {
            return mCategoryList.size();
        }
        return 0;
    }

    // 各項目のViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {

        // カテゴリ名
        private TextView mTextCategory;

        private LinearLayout mLinearCategory;

        public ViewHolder(View view) {
            super(view);
            mTextCategory = (TextView) view.findViewById(R.id.text_category);
            mLinearCategory = (LinearLayout) view.findViewById(R.id.linear_category);
        }
    }

    // クリックリスナー
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_photo_category) {
            // The position comes from the tag set during bind, so it reflects where the tab was
            // when it was last bound.
            Integer position = (Integer) v.getTag(R.id.key_photo_category);
            changedCategory(position);
            // The listener is called without a null check and must be set before tabs are tapped.
            mOnItemClickListener.onCategory(position);
        }
    }

    // onClickイベントリスナ
    public interface OnItemClickListener {
        void onCategory(Integer position);
    }

    /**
     * 選択中カテゴリーの変更
     * @param position カテゴリーの位置
     */
    public void changedCategory(int position) {
        // Every entry is reset to "0" before the one at position is set to "1", so at most one is
        // selected; an out-of-range position throws only after all flags were cleared.
        for (PhotoCategoryDto photoCategory : mCategoryList) {
            photoCategory.isSelected = "0";
        }
        mCategoryList.get(position).isSelected = "1";
    }

    /**
     * カテゴリーコードの取得
     * @param position カテゴリーの位置
     */
    public String getCategoryCode(int position){
        // Returns the code of the category at the given adapter position.
        return mCategoryList.get(position).code;
    }

}
