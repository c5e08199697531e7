/*
 * Shows course layout thumbnails in a row of images that all have the height passed to the
 * constructor. A thumbnail whose isVisible is "1" also shows the mLinearPressed overlay at the
 * same height. A tap reads the position from the view tag, calls changedThumbnail so that only
 * that entry is marked "1", then tells the listener. No notify call is made here, so the overlay
 * moves only when the row is next bound.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.CourseLayoutPagerDto;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.WebImageView;

public final class CourseLayoutCassetteRecycleAdapter extends RecyclerView.Adapter<CourseLayoutCassetteRecycleAdapter.ViewHolder>
        implements View.OnClickListener {

    /** インフレーター */
    private LayoutInflater mLayoutInflater;

    /** サムネイルリスト */
    private CourseLayoutPagerDto[] mCourseLayoutList;

    /** WebImageViewサイズ幅 */
    private final int mWidth;

    /** WebImageViewサイズ高さ */
    private final int mHeight;

    /**
     * コンストラクタ
     *
     */
    public CourseLayoutCassetteRecycleAdapter(Context context, CourseLayoutPagerDto[] courseLayoutList, int height) {
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // clone copies only the array, so the DTO objects are shared with the caller and the
        // isVisible changes made by changedThumbnail are visible there.
        mCourseLayoutList = courseLayoutList.clone();
        // The 66dp width is converted to pixels once and passed to WebImageView.setAutoFit on each
        // bind.
        mWidth = DisplayUtils.dipToPx(context, 66);
        mHeight = height;
    }

    // view生成
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.parts_cassette_course_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mCourseLayoutList != null && mCourseLayoutList.length != 0) {
            // The height is applied on every bind so that every recycled image view gets the same
            // fixed height.
            ViewGroup.LayoutParams params = holder.webImageView.getLayoutParams();
            params.height = mHeight;
            holder.webImageView.setLayoutParams(params);

            holder.webImageView.setUri(mCourseLayoutList[position].imagePath);
            holder.webImageView.setDefaultImageId(R.drawable.thumbnail_noimaige);
            holder.webImageView.setAutoFit(true, mWidth);
            holder.webImageView.show(false, true);

            // The tag carries the position and the fixed id lets onClick recognise a thumbnail
            // tap.
            holder.webImageView.setTag(R.id.key_course_thumbnail_cassette, position);
            holder.webImageView.setId(R.id.id_course_thumbnail_cassette);
            holder.webImageView.setOnClickListener(this);

            // The overlay gets the same height as the image before it is shown, so it covers the
            // thumbnail.
            if ("1".equals(mCourseLayoutList[position].isVisible)) {
                ViewGroup.LayoutParams pressedParams = holder.mLinearPressed.getLayoutParams();
                pressedParams.height = mHeight;
                holder.mLinearPressed.setLayoutParams(pressedParams);
                holder.mLinearPressed.setVisibility(View.VISIBLE);
            } else {
                // GONE hides the overlay on a recycled holder that last showed it.
                holder.mLinearPressed.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mCourseLayoutList != null && mCourseLayoutList.length != 0) {
            return mCourseLayoutList.length;
        }
        return 0;
    }

    // 各項目のViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {

        private WebImageView webImageView;

        private LinearLayout mLinearPressed;

        public ViewHolder(View view) {
            super(view);
            webImageView = (WebImageView) view.findViewById(R.id.web_image_course_layout);
            mLinearPressed = (LinearLayout) view.findViewById(R.id.linear_pressed);
        }
    }

    // クリックリスナー
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_course_thumbnail_cassette) {
            Integer position = (Integer) v.getTag(R.id.key_course_thumbnail_cassette);
            changedThumbnail(position);
            // The listener is called without a null check, so it must be set before thumbnails can
            // be tapped.
            mOnItemClickListener.onCourseLayout(position);
        }
    }

    // onClickイベントリスナ
    public interface OnItemClickListener {
        void onCourseLayout(@Nullable Integer position);
    }

    /**
     * 選択中サムネイルの変更
     * @param position サムネイルの位置
     */
    public void changedThumbnail(int position) {
        // Every entry is reset to "0" before the tapped one is set to "1", so at most one overlay
        // is marked.
        int cnt = mCourseLayoutList.length;
        for (int i = 0; i < cnt; i++) {
            mCourseLayoutList[i].isVisible = "0";
        }
        mCourseLayoutList[position].isVisible = "1";
    }
}
