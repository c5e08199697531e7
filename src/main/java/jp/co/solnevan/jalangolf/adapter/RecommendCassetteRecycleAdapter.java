/*
 * Fills a RecyclerView with recommended-club cassettes built from ClubDto entries. Each cassette
 * shows a thumbnail, the club name, prefecture and car access, weekday and holiday minimum prices,
 * and a score. The constructor resolves format strings, colours and screen density once, so binds
 * need no resource lookups. setMargin gives the first and last cassettes 16dp outer margins and
 * 4dp everywhere else. Each bind tags the cassette with its ClubDto, so a click passes that club
 * to OnItemClickListener.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.ClubDto;
import jp.co.solnevan.jalangolf.util.WebImageView;

import calvizo.core.util.StringUtil;

public final class RecommendCassetteRecycleAdapter extends RecyclerView.Adapter<RecommendCassetteRecycleAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Kept by reference and may be null; getItemCount and onBindViewHolder both treat null or
     * empty as having no items.
     */
    private List<ClubDto> mRecommendClubList;
    /** インフレータ　*/
    private LayoutInflater mLayoutInflater;
    /* リスナー　*/
    private OnItemClickListener mOnItemClickListener;
    private int mPositiveColor;
    private int mNegativeColor;
    /**
     * Display density used to turn dp into pixels as (int)(dp * density + 0.5f). At density 2.625,
     * 16dp becomes 42 px and 4dp becomes 11 px.
     */
    private float mDipScale;
    /**
     * Format strings used with String.format: the two price formats take an int, and the
     * evaluation format takes a string.
     */
    private String mWeekdayPriceFormat;
    private String mHolidayPriceFormat;
    private String mEvaluationFormat;

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout clubCassette;
        private LinearLayout linearClubCassette;
        private WebImageView webImageView;
        private TextView textClubName;
        private TextView textClubAccess;
        private TextView textWeekdayPrice;
        private TextView textHolidayPrice;
        private ImageView imageEvaluation;
        private TextView textEvaluation;
        public ViewHolder(View v){
            super(v);
               clubCassette = (LinearLayout) v.findViewById(R.id.club_cassette);
               linearClubCassette = (LinearLayout) v.findViewById(R.id.linear_club_cassette);
               webImageView = (WebImageView) v.findViewById(R.id.web_image_club);
               textClubName = (TextView) v.findViewById(R.id.text_club_name);
               textClubAccess = (TextView) v.findViewById(R.id.text_club_access);
               textWeekdayPrice = (TextView) v.findViewById(R.id.text_weekday_price);
               textHolidayPrice = (TextView) v.findViewById(R.id.text_holiday_price);
               imageEvaluation = (ImageView) v.findViewById(R.id.image_evaluation);
               textEvaluation = (TextView) v.findViewById(R.id.text_evaluation);
        }
    }

    public interface OnItemClickListener {
        void onRecommendGolfCassette(ClubDto item);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = mLayoutInflater.inflate(
                R.layout.parts_cassette_top_recommend, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Guard for a null or empty list; getItemCount is 0 then, so binds are not expected.
        if(this.mRecommendClubList == null || this.mRecommendClubList.isEmpty()) return;

        setMargin(holder, position);

        // Rewrites the query fragment "w=600&h=450" to "w=200&h=150". Paths without that exact
        // fragment are used unchanged, and path must be non-null.
        holder.webImageView.setUri(mRecommendClubList.get(position).path.replace("w=600&h=450", "w=200&h=150"));
        holder.webImageView.setDefaultImageId(R.drawable.img_failed_120x90);
        holder.webImageView.setAutoFit(false);
        holder.webImageView.show(false, false);

        // クラブ名
        holder.textClubName.setText(mRecommendClubList.get(position).clubName);
        // The trailing space is kept even when accessCar is empty, so such a row shows just the
        // prefecture and a space.
        String access = mRecommendClubList.get(position).prefectureName + " ";
        if(StringUtil.isNotEmpty(mRecommendClubList.get(position).accessCar)) {
            access += mRecommendClubList.get(position).accessCar;
        }
        holder.textClubAccess.setText(access);
        // 価格
        buildPrice(mRecommendClubList.get(position).weekdayTotalPriceMin, holder.textWeekdayPrice, mWeekdayPriceFormat);
        buildPrice(mRecommendClubList.get(position).holidayTotalPriceMin, holder.textHolidayPrice, mHolidayPriceFormat);

        // 得点
        if(StringUtil.isEmpty(mRecommendClubList.get(position).score)){
            holder.imageEvaluation.setImageResource(R.drawable.ic_evaluation_disable);
            holder.textEvaluation.setText(String.format(mEvaluationFormat, "-"));
            holder.textEvaluation.setTextColor(mNegativeColor);
        }else{
            holder.imageEvaluation.setImageResource(R.drawable.ic_evaluation);
            holder.textEvaluation.setText(String.format(mEvaluationFormat, mRecommendClubList.get(position).score));
            holder.textEvaluation.setTextColor(mPositiveColor);
        }

        // Tag and id are set on every bind so that onClick can identify the cassette and read its
        // current ClubDto after recycling.
        holder.linearClubCassette.setTag(R.id.key_recommend_cassette, mRecommendClubList.get(position));
        holder.linearClubCassette.setId(R.id.id_recommend_cassette);

        // The listener is reassigned on each bind; the same adapter instance serves every
        // cassette.
        holder.linearClubCassette.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        // Null or empty gives zero items.
        if(null != this.mRecommendClubList && !this.mRecommendClubList.isEmpty()) {
            return this.mRecommendClubList.size();
        }
        return 0;
    }

    /**
     * Format strings, colours and density are read here once and reused for every bind.
     */
    public RecommendCassetteRecycleAdapter(final Context context, final List<ClubDto> items){
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mRecommendClubList = items;
        this.mWeekdayPriceFormat = context.getString(R.string.format_recommend_weekday_price);
        this.mHolidayPriceFormat = context.getString(R.string.format_recommend_holiday_price);
        this.mEvaluationFormat = context.getString(R.string.format_recommend_evaluation);
        this.mPositiveColor = ContextCompat.getColor(context, R.color.golf_54_light_gray2);
        this.mNegativeColor = ContextCompat.getColor(context, R.color.golf_56_line_gray);
        //dpi変換係数
        float scale = context.getResources().getDisplayMetrics().density;
        this.mDipScale = scale;
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_recommend_cassette) {
            ClubDto item = (ClubDto) v.getTag(R.id.key_recommend_cassette);
            // The listener must be set before any cassette is tapped, because it is called without
            // a null check.
            this.mOnItemClickListener.onRecommendGolfCassette(item);
        }
    }

    /**
     * 料金有効値の場合のみ設定<br>
     * 無効値の場合は非表示にします
     *
     * @param price
     *            料金
     * @param priceView
     *            設定するTextView
     * @param format
     *            料金の書式
     */
    private void buildPrice(final String price, final TextView priceView,
                            final String format) {
        // An empty price hides its view. Otherwise the view is made visible again, which is needed
        // because a recycled holder may have been hidden, and the price must parse as an integer
        // or parseInt throws NumberFormatException.
        if (StringUtil.isEmpty(price)) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(String.format(format, (Integer.parseInt(price))));
        }
    }

    //positionによって位置を変えるメソッド。
    //先頭の左マージンと末尾の右マージンは16dp,それ以外は4dpにする。
    private void setMargin(@NonNull ViewHolder holder, int position){
        // Assumes the club_cassette view's parent gives it MarginLayoutParams; the same params
        // object is edited and set back.
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) holder.clubCassette.getLayoutParams();
        // With a single club, position 0 is also the last position, so it gets 16dp on both sides.
        if(position == 0) {
            linearParams.leftMargin = (int) (16 * mDipScale + 0.5f);
        }else{
            linearParams.leftMargin = (int) (4 * mDipScale + 0.5f);
        }
        if(position == mRecommendClubList.size() - 1) {
            linearParams.rightMargin = (int) (16 * mDipScale + 0.5f);
        }else{
            linearParams.rightMargin = (int) (4 * mDipScale + 0.5f);
        }
        holder.clubCassette.setLayoutParams(linearParams);
    }

}
