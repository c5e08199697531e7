/*
 * Shows a horizontal strip of club photo thumbnails in a RecyclerView, built from a list of
 * PhotoDto. onBindViewHolder loads each image, shows a pressed overlay for the entry whose
 * isVisible is "1", and pads the two outer items. A tap stores the item position through the view
 * tag, marks that single entry as selected with changedThumbnail, and then passes the position to
 * OnItemClickListener.onThumbnail. The selection lives in the shared DTO list itself, so it
 * appears on screen the next time items are bound.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.WebImageView;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.PhotoDto;

/**
 *
 * 写真カセットのアダプタ(クラブ詳細画像)
 */
public final class PhotoCassetteRecycleAdapter extends RecyclerView.Adapter<PhotoCassetteRecycleAdapter.ViewHolder> implements View.OnClickListener {

    /** レイアウト生成クラス */
    private LayoutInflater mLayoutInflater;

    /** 写真Dtoリスト */
    private List<PhotoDto> mPhotoDtoList;
    /**
     * Must be set through setOnItemClickListener before any thumbnail is tapped, because onClick
     * calls it directly.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * 10 dp converted to pixels once, for the outer padding of the first and last item.
     */
    private int mSidePadding;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param photoDtoList 写真Dtoリスト
     */
    public PhotoCassetteRecycleAdapter(Context context, List<PhotoDto> photoDtoList) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPhotoDtoList = photoDtoList;
        mSidePadding = DisplayUtils.dipToPx(context, 10);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.parts_cassette_photo_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItemCount returns 0 for a null or empty list, so this guard matches it and binding
        // never reads an empty list.
        if(mPhotoDtoList != null && !mPhotoDtoList.isEmpty()) {
        	// 写真
            holder.webImageView.setUri(mPhotoDtoList.get(position).path);
            holder.webImageView.setDefaultImageId(R.drawable.img_error_courseimg);
            holder.webImageView.show(false,false);

            // 押下時のイメージ切替
            if ("1".equals(mPhotoDtoList.get(position).isVisible)) {
                ViewGroup.LayoutParams px = holder.mLinearPressed.getLayoutParams();
                // Re-applies the current layout params, which makes the overlay request a new
                // layout before it is shown.
                holder.mLinearPressed.setLayoutParams(px);
                holder.mLinearPressed.setVisibility(View.VISIBLE);
            } else {
                holder.mLinearPressed.setVisibility(View.GONE);
            }

            // 余白の追加
            if (position == 0) {
                // The first item gets left padding and the last gets right padding. With a single
                // photo, position 0 matches first, so it gets only the left padding.
                holder.mFramePhotoThumbnail.setPadding(mSidePadding, 0, 0, 0);
            } else if (position == mPhotoDtoList.size() - 1) {
                holder.mFramePhotoThumbnail.setPadding(0, 0, mSidePadding, 0);
            } else {
                holder.mFramePhotoThumbnail.setPadding(0, 0, 0, 0);
            }

            // The position is stored in the tag so onClick can tell which item was tapped, since
            // the same listener serves every item.
            holder.webImageView.setTag(R.id.key_photo_thumbnail_cassette, position);
            holder.webImageView.setId(R.id.id_photo_thumbnail_cassette);
            holder.webImageView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        if(mPhotoDtoList != null && !mPhotoDtoList.isEmpty()) {
            return mPhotoDtoList.size();
        } else {
            return 0;
        }
    }

    /**
     * ViewHolderクラス
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /** 写真 */
        private WebImageView webImageView;

        /** 押下時イメージ */
        private LinearLayout mLinearPressed;

        /** アイテムフレーム */
        private FrameLayout mFramePhotoThumbnail;


        public ViewHolder(View itemView) {
            super(itemView);

            webImageView = (WebImageView) itemView.findViewById(R.id.web_image_photo_layout);
            mLinearPressed = (LinearLayout) itemView.findViewById(R.id.linear_pressed);
            mFramePhotoThumbnail = (FrameLayout) itemView.findViewById(R.id.frame_photo_thumbnail);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        // サムネイル押下時
        public void onThumbnail(Integer mPhotoNo);
    }

    /**
     * 押下のイベント
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Only views given id_photo_thumbnail_cassette in onBindViewHolder are handled; the
        // selection is updated before the listener is told.
        if (v.getId() == R.id.id_photo_thumbnail_cassette) {

            // 押下位置のタグキー
            int resId = R.id.key_photo_thumbnail_cassette;
            // 押下位置取得
            Integer position = (Integer) v.getTag(resId);
            // 選択状態の切替
            changedThumbnail(position);
            mOnItemClickListener.onThumbnail(position);
        }
    }

    /**
     * 選択データの可視範囲の変更
     *
     * @param position 押下位置
     */
    public void changedThumbnail(int position) {

    	// リストの可視範囲設定を一旦リセット
        for (PhotoDto photoList : mPhotoDtoList) {
            // Every entry is reset first, so exactly one entry has isVisible "1" after the call; a
            // position outside the list throws after this reset.
            photoList.isVisible = "0";
        }
    	// 選択したデータを表示範囲にセット
        mPhotoDtoList.get(position).isVisible = "1";
    }

    /**
     * 写真番号の取得
     *
     * @param position 押下位置
     */
    public int getPhotoNo(int position){
    	// Returns the photo number at that position, not the position itself.
    	return mPhotoDtoList.get(position).photoNo;
    }
}
