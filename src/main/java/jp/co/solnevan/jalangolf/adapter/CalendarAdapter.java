/*
 * Shows a week of days as cells, each with the day number and a price string looked up by date in
 * mWeekCalendarMinPrices, which setCalendarMinPrices fills. onBindViewHolder first picks colours
 * by case: selected with data, Saturday, Sunday or holiday, or a plain weekday. It then overrides
 * them for dates missing from the map, which turn gray and stop taking taps. Null entries in the
 * date list become blank gray cells. setSelectedDate and setCalendarMinPrices both replace state
 * and call notifyDataSetChanged, so every visible cell is bound again.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.MinPriceDto;
import jp.co.solnevan.jalangolf.util.CalendarUtils;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;

/**
 * カレンダーAdapter 週間カレンダーの表示データを持つ
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {

    /** コンテキスト */
    private final Context mContext;

    /** Layout用 */
    private final LayoutInflater mLayoutInflater;

    /** カレンダーの表示リスト */
    private final List<Date> mDateList;

    /** 週間カレンダー用の日付最低価格 */
    private final Map<String, String> mWeekCalendarMinPrices = new HashMap<>();

    /** 選択中の日付 */
    private Date mSelectedDate;
    /**
     * Gets the tapped date from cell clicks; it is called without a null check, so it has to be
     * set before any date cell that has data can be tapped.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * コンストラクタ
     *
     * @param context      コンテキスト
     * @param selectedDate 選択中日付
     * @param dateList     表示する日付
     */
    public CalendarAdapter(Context context, Date selectedDate, List<Date> dateList) {
        // The inflater is looked up once here and reused for every cell that onCreateViewHolder
        // creates.
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mSelectedDate = selectedDate;
        // The list is stored as given, not copied, so later changes to it show up the next time
        // cells are bound.
        mDateList = dateList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.calendar_day_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The date may be null; such entries skip the whole styling path and become empty padding
        // cells in the else branch at the end.
        final Date date = mDateList.get(position);
        Calendar calendar = CalendarUtils.getCalendar();

        if (date != null) {
            calendar.setTime(date);

            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the shift maps Monday 2 to
            // (2+5)%7=0, Saturday 7 to 12%7=5 and Sunday 1 to 6%7=6.
            int displayDay = calendar.get(Calendar.DATE);
            // 月曜日=0 ～ 土曜日=5、日曜日=6
            int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            holder.mDateText.setText(String.valueOf(displayDay));
            // The click listener is set again on every bind because a recycled holder may have had
            // it cleared by the no-data or null-date branches.
            holder.mDayItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClickDate(date);
                }
            });

            // The key is the date as eight digits (year, month, day), so it must use the same
            // format as MinPriceDto.ymd or every lookup returns null and the day turns gray.
            String minPrice = mWeekCalendarMinPrices.get(JGFDateUtils.format(date, "yyyyMMdd"));

            // 日付の選択時の背景設定
            if (CalendarAdapter.this.isSameDay(date, mSelectedDate) && minPrice != null) {
                // The green highlight needs both selection and price data; a selected date missing
                // from the map falls through to weekday colours and is then grayed out below.
                holder.mDateText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_text_white));
                holder.mDateText.setTypeface(Typeface.DEFAULT_BOLD);
                holder.mMinPriceText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_text_white));
                holder.mDayItemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_light_green));
            } else if (dayOfWeek == 5) {
                // 土曜日
                holder.mDateText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_grayish_blue));
                // The typeface is reset in each branch because a recycled holder may still be bold
                // from an earlier selected date.
                holder.mDateText.setTypeface(Typeface.DEFAULT);
                holder.mMinPriceText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_link_blue));
                holder.mDayItemView.setBackgroundResource(R.drawable.shape_calendar_cell_white);
            } else if (dayOfWeek == 6 || CalendarUtils.isHoliday(calendar.getTime())) {
                // 日曜日・祝日
                holder.mDateText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_09_red));
                // The holiday check is reached only when the Saturday branch did not match, so a
                // holiday on a Saturday keeps the Saturday colours.
                holder.mDateText.setTypeface(Typeface.DEFAULT);
                holder.mMinPriceText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_link_blue));
                holder.mDayItemView.setBackgroundResource(R.drawable.shape_calendar_cell_white);
            } else {
                holder.mDateText.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                holder.mDateText.setTypeface(Typeface.DEFAULT);
                holder.mMinPriceText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_link_blue));
                holder.mDayItemView.setBackgroundResource(R.drawable.shape_calendar_cell_white);
            }

            // This block runs after the colour choice and overwrites it, so a missing price always
            // wins over selection or weekday styling.
            if (minPrice == null) {
                // データを持っていない日付　グレーアウトする
                holder.mDateText.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                holder.mMinPriceText.setText("ー");
                // Clearing the listener makes days without data not tappable.
                holder.mDayItemView.setOnClickListener(null);

                holder.mDateText.setTypeface(Typeface.DEFAULT);
                holder.mMinPriceText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_inactive_gray));
                holder.mDayItemView.setBackgroundResource(R.drawable.shape_calendar_cell_gray);
            } else {
                // データを持っている日付
                if ("ー".equals(minPrice)) {
                    // 休場
                    holder.mMinPriceText.setText(minPrice);
                    // On the selected day the price text keeps the white colour set earlier; only
                    // unselected closed days turn gray.
                    if (!isSameDay(date, mSelectedDate)) {
                        holder.mMinPriceText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_inactive_gray));
                    }
                } else if ("✕".equals(minPrice)) {
                    // 売り切れ
                    holder.mMinPriceText.setText(minPrice);
                    if (!isSameDay(date, mSelectedDate)) {
                        holder.mMinPriceText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_inactive_gray));
                    }
                } else {
                    // 最安値
                    holder.mMinPriceText.setText(minPrice);
                }
            }
        } else {
            // Text colour and typeface are left as they were; only the text, background and click
            // are reset for null dates.
            holder.mDateText.setText("");
            holder.mMinPriceText.setText("");
            holder.mDayItemView.setBackgroundResource(R.drawable.shape_calendar_cell_gray);
            holder.mDayItemView.setOnClickListener(null);
        }

    }


    @Override
    public int getItemCount() {
        // A null or empty list both give a count of 0.
        if (!CollectionUtils.isEmpty(mDateList)) {
            return mDateList.size();
        }
        return 0;
    }

    /**
     * 選択中の日付を設定
     *
     * @param selectedDate 日付(date)
     */
    public void setSelectedDate(Date selectedDate) {
        // Every cell is rebound so that the old and new selected days both change style.
        mSelectedDate = selectedDate;
        notifyDataSetChanged();
    }

    /**
     * 週間カレンダーの最安値を設定
     *
     * @param calendarMinPrices 最安値のリスト
     */
    public void setCalendarMinPrices(List<MinPriceDto> calendarMinPrices) {
        // The map is cleared first so days dropped from the new list go back to gray; if two
        // entries share a ymd key, the later one wins.
        mWeekCalendarMinPrices.clear();
        for (MinPriceDto minPrice : calendarMinPrices) {
            mWeekCalendarMinPrices.put(minPrice.ymd, minPrice.minPrice);
        }
        notifyDataSetChanged();
    }

    /**
     * Compares year and day of year only, so two times on the same calendar day match; both dates
     * must be non-null, because Calendar.setTime reads the date.
     */
    private boolean isSameDay(Date dateA, Date dateB) {

        Calendar calendarA = CalendarUtils.getCalendar();
        Calendar calendarB = CalendarUtils.getCalendar();
        calendarA.setTime(dateA);
        calendarB.setTime(dateB);

        return (calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR)) && (calendarA.get(Calendar.DAY_OF_YEAR) == calendarB.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * 各項目のViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /** 日付項目の親View */
        View mDayItemView;

        /** 日付 */
        TextView mDateText;

        /** 最安値　*/
        TextView mMinPriceText;

        /**
         * コンストラクタ
         *
         * @param view 日付項目のView
         */
        public ViewHolder(View view) {
            super(view);
            // The views are looked up once per holder and reused on every bind.
            mDayItemView = view.findViewById(R.id.day_item_view);
            mDateText = (TextView) view.findViewById(R.id.calendar_day);
            mMinPriceText = (TextView) view.findViewById(R.id.min_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClickDate(Date date);
    }
}
