/*
 * Builds a run of consecutive days, starting today in Tokyo time, and shows them as checkable date
 * cells in a RecyclerView. setWeekCalendarData fills the list and returns the selected position.
 * onBindViewHolder renders each day as styled multi-line text: the date, the weekday and, when
 * hosted in CourseDetailActivity, the minimum price for that day. That price is looked up by
 * yyyyMMdd in the map that setWeekCalendarMinPrices fills. Tapping a cell hands its
 * WeekCalendarDto to the OnItemClickListener.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.MinPriceDto;
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto;
import jp.co.solnevan.jalangolf.util.CalendarUtils;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.util.UsefulUtils;

import org.apache.commons.lang3.StringUtils;

import calvizo.core.util.StringUtil;

public final class WeekCalendarPagerAdapter
    extends RecyclerView.Adapter<WeekCalendarPagerAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Holds the cell's slot container and the checkable date that shows all of the cell's text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mCalendarSlot;
        private CheckBox mDate;

        public ViewHolder(View convertView) {
            super(convertView);
            mCalendarSlot = convertView.findViewById(R.id.calendarSlot);
            mDate = convertView.findViewById(R.id.date);
        }
    }

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<WeekCalendarDto> mWeekCalendarDtoList;
    private LinearLayout.LayoutParams cassetteParams;

    /** 画面幅からカレンダー1つ辺りの横幅. */
    private int cassetteWidth;

    /** ディスプレイの倍率. */
    private float dipScale;
    /**
     * Number of weeks that setWeekCalendarData generates, at seven days each.
     */
    private int mWeek;

    /** ゴルフコース詳細から開く場合、最安価最小額を表示する。 */
    private final Map<String, String> mWeekCalendarMinPrices = new HashMap<>();
    /**
     * Fixed at construction. It picks the min-price layout and adds the price line in
     * onBindViewHolder.
     */
    private final boolean mIsCourseDetailActivity;

    /**
     * コンストラクタ.
     *
     * @param context  コンテキスト
     * @param margin   カレンダーマージン
     * @param week     表示する週数
     */
    public WeekCalendarPagerAdapter(Context context, int margin, int week) {
        super();
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mWeek = week;
        dipScale = context.getResources().getDisplayMetrics().density;
        mWeekCalendarDtoList = new ArrayList<>();
        cassetteWidth = DisplayUtils.getScreenPoint(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).x;
        // Same seven-column split of the screen width. Example: a 720 px width with margin 20 at
        // density 2.0 gives (720 - 80) / 7 = 91 px, since 91.4 is truncated.
        cassetteWidth = (cassetteWidth - (int) (margin * 2 * dipScale)) / 7;
        cassetteParams = new LinearLayout.LayoutParams(
                cassetteWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        cassetteParams.setMargins(0, 0, 0, 0);

        final Activity activity = UsefulUtils.getActivityJgf(context);
        // Decided by whether the activity that UsefulUtils.getActivityJgf returns for the context
        // is a CourseDetailActivity. Any other host gets the plain layout.
        mIsCourseDetailActivity = activity instanceof CourseDetailActivity;
    }

    @NonNull
    @Override
    public WeekCalendarPagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        int layoutId = mIsCourseDetailActivity
                ? R.layout.parts_cassette_pager_calendar_min_price : R.layout.parts_cassette_pager_calendar_a_pattern;
        View view = mLayoutInflater.inflate(layoutId, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WeekCalendarPagerAdapter.ViewHolder viewHolder, int position) {
        if (CollectionUtils.isEmpty(mWeekCalendarDtoList)) {
            return;
        }
        WeekCalendarDto weekCalendarDto = mWeekCalendarDtoList.get(position);
        // setWeekCalendarData assigns ymdType 4 to holidays, so holidays share red with Sundays
        // and take precedence over Saturday's color. The weekday strings compared here must match
        // the E-format value stored in dayOfTheWeek.
        if ("4".equals(weekCalendarDto.ymdType)) {
            viewHolder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_red));
        } else if ("日".equals(weekCalendarDto.dayOfTheWeek)) {
            viewHolder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_red));
        } else if ("土".equals(weekCalendarDto.dayOfTheWeek)) {
            viewHolder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_grayish_blue));
        } else {
            viewHolder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_black));
        }

        final SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(weekCalendarDto.md);

        // 日付
        style.setSpan(new AbsoluteSizeSpan((int) (14 * dipScale + 0.5f)), 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The date is bold and 14 dp, and the weekday below it is 13 dp; each size is scaled by
        // density and rounded. At density 3.0 that gives (int) 42.5 = 42 px and (int) 39.5 = 39
        // px. The exclusive spans keep later appended text from inheriting them.
        style.setSpan(new StyleSpan(Typeface.BOLD), 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 曜日
        int dateStartIndex = style.length();
        // dateStartIndex marks where the weekday span begins, just after the date.
        style.append("\n");
        style.append(weekCalendarDto.dayOfTheWeek);
        style.setSpan(new AbsoluteSizeSpan((int) (13 * dipScale + 0.5f)), dateStartIndex, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 最安価値
        int minPriceStartIndex = 0;
        // The newline is added even when there is no price, so CourseDetail cells always get a
        // third line. minPriceStartIndex stays 0 when no price is appended. A real price starts
        // after the date and two newlines, so 0 can only mean none.
        if (mIsCourseDetailActivity) {
            style.append("\n");
            final String weekCalendarMinPrice = mWeekCalendarMinPrices.get(weekCalendarDto.ymd);
            if (StringUtils.isNotEmpty(weekCalendarMinPrice)) {
                minPriceStartIndex = style.length();
                style.append(weekCalendarMinPrice);
                style.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.golf_black)),
                        minPriceStartIndex, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        // Listener, tag and id are set again on every bind because holders are recycled. onClick
        // finds the dto through this id and tag.
        viewHolder.mDate.setOnClickListener(this);
        viewHolder.mDate.setTag(R.id.key_photo_thumbnail_cassette, weekCalendarDto);
        viewHolder.mDate.setId(R.id.id_photo_thumbnail_cassette);
        // Any non-empty isSelected value checks the cell.
        viewHolder.mDate.setChecked(!StringUtil.isEmpty(weekCalendarDto.isSelected));
        // Selected or pressed cells switch to white text. The price also gets a white span layered
        // over the black one. The minPriceStartIndex check skips this when no price was appended.
        if (viewHolder.mDate.isPressed() || viewHolder.mDate.isChecked()) {
            viewHolder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_white));
            if (minPriceStartIndex > 0) {
                style.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.golf_white)),
                        minPriceStartIndex, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        // Set last, so that all the spans added above, including the white price span, are in
        // place.
        viewHolder.mDate.setText(style);
    }

    @Override
    public int getItemCount() {
        if (!CollectionUtils.isEmpty(mWeekCalendarDtoList)) {
            return mWeekCalendarDtoList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            WeekCalendarDto weekCalendarObj = null;
            if (v.getId() == R.id.id_photo_thumbnail_cassette) {
                weekCalendarObj = (WeekCalendarDto) v.getTag(R.id.key_photo_thumbnail_cassette);
            }
            if (weekCalendarObj != null) {
                mOnItemClickListener.onItemClickCalendarSlot(weekCalendarObj);
            }
        }
    }

    /**
     * カレンダーの日付選択リスナー
     */
    public interface OnItemClickListener {
        void onItemClickCalendarSlot(WeekCalendarDto weekCalendarObj);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * カレンダーのデータ作成
     *
     * 今日から指定週数分の日付を設定し、選択中の日付の位置を返す
     */
    public int setWeekCalendarData(ClubSearchDto clubSearchDto) {
        // Starts from an empty list. The adapter is not notified here, so the caller must refresh
        // the view.
        clear();

        // Days are counted from today in the Asia/Tokyo zone, whatever zone the device uses.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        CalendarUtils.truncateTime(calendar);

        int tmpIndex = 0;
        int selectedIndex = 0;
        // Generates mWeek × 7 days; for example, week 2 gives 14 entries indexed 0 to 13. tmpIndex
        // always equals i.
        for (int i = 0; i < mWeek * 7; i++) {
            WeekCalendarDto weekCalendarDto = new WeekCalendarDto();
            if (CalendarUtils.isHoliday(calendar.getTime())) {
                weekCalendarDto.ymdType = "4";
            }

            weekCalendarDto.ymd = JGFDateUtils.format(calendar.getTime(), "yyyyMMdd");
            weekCalendarDto.dayOfTheWeek = JGFDateUtils.format(calendar.getTime(), "E");
            weekCalendarDto.md = JGFDateUtils.format(calendar.getTime(), "M/d");
            weekCalendarDto.index = tmpIndex;
            weekCalendarDto.isSelected = null;

            // A day is preselected only when playAroundDays and endYmd are both empty and
            // searchDate equals that day's yyyyMMdd. Otherwise the returned index stays 0, the
            // first day.
            if (clubSearchDto != null && StringUtil.isEmpty(clubSearchDto.playAroundDays)
                    && StringUtil.isEmpty(clubSearchDto.endYmd)) {

                if (StringUtil.equals(clubSearchDto.searchDate, weekCalendarDto.ymd)) {
                    weekCalendarDto.isSelected = "1";
                    selectedIndex = i;
                }
            }

            // Calendar.add carries the step across month and year boundaries.
            calendar.add(Calendar.DATE, 1);
            tmpIndex++;
            add(weekCalendarDto);
        }

        return selectedIndex;
    }

    /**
     * Rebuilds the price map keyed by ymd, so a later entry with the same ymd overwrites an
     * earlier one, and then redraws every cell. The list must not be null.
     */
    public void setWeekCalendarMinPrices(List<MinPriceDto> weekCalendarMinPrices) {
        mWeekCalendarMinPrices.clear();
        for (final MinPriceDto weekCalendarMinPrice : weekCalendarMinPrices) {
            mWeekCalendarMinPrices.put(weekCalendarMinPrice.ymd, weekCalendarMinPrice.minPrice);
        }
        notifyDataSetChanged();
    }

    /**
     * Like add and set, it does not notify the RecyclerView.
     */
    public void clear() {
        mWeekCalendarDtoList.clear();
    }

    public void add(WeekCalendarDto item) {
        mWeekCalendarDtoList.add(item);
    }

    /**
     * index must be within the current size, or ArrayList throws.
     */
    public void set(WeekCalendarDto item, int index) {
        mWeekCalendarDtoList.set(index, item);
    }
}
