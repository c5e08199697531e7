/*
 * Lists feature articles (SpecialDto) as banner rows. Each row shows a title, a banner image
 * loaded from a URL and sized to the screen width, and a catch copy. Tapping a row's container
 * sends its SpecialDto to the listener set through setOnClickListener. The dto travels via a view
 * tag keyed by key_special_cassette and is recognised by the id id_special_cassette.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.SpecialDto;
import jp.co.solnevan.jalangolf.util.WebImageView;

import calvizo.core.util.DisplayUtil;

public class SpecialAdapter extends ArrayAdapter<SpecialDto> implements View.OnClickListener {

    private Context mContext;
    private List<SpecialDto> items;
    private LayoutInflater inflater;
    /**
     * Must be set through setOnClickListener before any row is tapped, because onClick calls it
     * without a null check.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * コンストラクタ
     *
     * @param context
     *            コンテキスト
     * @param textViewResourceId
     *            アイテムのレイアウトID
     * @param items
     *            特集のリスト
     */
    public SpecialAdapter(Context context, int textViewResourceId, List<SpecialDto> items) {
        super(context, textViewResourceId, items);

        this.mContext = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        View view = null;

        view = convertView;

        // New rows are inflated only when no recycled view is offered. Otherwise the ViewHolder
        // stored in the view's tag is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.parts_cassette_special, null);
            holder = new ViewHolder();

            holder.mRelativeSpecialCassette = (RelativeLayout) view.findViewById(R.id.relative_special_cassette);
            holder.specilaTitleTextView = (TextView) view.findViewById(R.id.parts_theme_cassette_label_textview);
            holder.specilaImageWebImageView = (WebImageView) view.findViewById(R.id.parts_theme_cassette_webImageView);
            holder.specilaNameTextView = (TextView) view.findViewById(R.id.parts_theme_cassette_name_textview);
            holder.specilaCatchcopyTextView = (TextView) view.findViewById(R.id.parts_theme_cassette_catchcopy_textview);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SpecialDto info = this.items.get(position);

        // The article title is written into both the label view and the name view.
        holder.specilaTitleTextView.setText(info.title);

        // バナー画像のサイズ調整
        ViewGroup.LayoutParams imageViewParams = holder.specilaImageWebImageView.getLayoutParams();
        // The banner keeps an 8:3 ratio across the display width minus 32dp. For example, a
        // 1080px-wide screen at density 3 gives (1080 - 96) / 8 * 3 = 369px high.
        imageViewParams.height = (int) (((DisplayUtil.getDisplayWidth(mContext)) - DisplayUtil.dipToPx(mContext, 32)) / 8.0F * 3.0F);
        holder.specilaImageWebImageView.setLayoutParams(imageViewParams);
        // The URI and fallback image are set before show, which starts the image display for this
        // row.
        holder.specilaImageWebImageView.setUri(info.bannerImageUrl);
        holder.specilaImageWebImageView.setDefaultImageId(R.drawable.no_image_for_special_banner);
        holder.specilaImageWebImageView.setAutoFit(false);
        holder.specilaImageWebImageView.show(false, true);

        holder.specilaNameTextView.setText(info.title);
        holder.specilaCatchcopyTextView.setText(info.catchCopy);
        // The container keeps the dto and a fixed id, which onClick uses to recognise the tap and
        // recover the article.
        holder.mRelativeSpecialCassette.setTag(R.id.key_special_cassette, info);
        holder.mRelativeSpecialCassette.setId(R.id.id_special_cassette);
        holder.mRelativeSpecialCassette.setOnClickListener(this);

        return view;
    }

    /**
     * ViewHolderクラス.
     */
    private static class ViewHolder {

        private TextView specilaTitleTextView;
        private WebImageView specilaImageWebImageView;
        private TextView specilaNameTextView;
        private TextView specilaCatchcopyTextView;
        private RelativeLayout mRelativeSpecialCassette;
    }

    @Override
    public void onClick(View v) {
        // Only taps on a view with id_special_cassette are forwarded. Other views are ignored.
        if (v.getId() == R.id.id_special_cassette) {
            SpecialDto item = (SpecialDto) v.getTag(R.id.key_special_cassette);
            mOnItemClickListener.onClickSpecialCassette(item);
        }
    }

    public interface OnItemClickListener {

        void onClickSpecialCassette(SpecialDto item);
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
