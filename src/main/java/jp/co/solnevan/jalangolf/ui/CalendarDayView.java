/*
 * Fills one day cell of the play-date calendar through setDateState. The method sizes the cell to
 * a seventh of its week row, then shows a blank cell, a greyed past day, a highlighted active day
 * or a normal day. Only the last two get the caller's listener, and the date is kept as a view tag
 * so that listener can read which day was tapped.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.util.CalendarUtils;

/**
 * プレー日カレンダーの日付セル(parts_calendar_cell).
 */
public class CalendarDayView extends AbstractCalendarDayView {

    public CalendarDayView(Context context) {
        super(context);
    }

    public CalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * セルの日付と状態を設定する.
     *
     * @param date     日付(null:空白のセル)
     * @param today    本日
     * @param isActive 選択中の期間内の日付か
     * @param listener タップ時のリスナー(null:タップ不可)
     * @param isScore  スコアカレンダーか(過去日も選べる)
     */
    public void setDateState(Calendar date, Calendar today, boolean isActive,
            View.OnClickListener listener, boolean isScore) {
        // 週の行を7等分する
        setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Every cell gets the same id, so the id marks a view as a day cell rather than naming one
        // day.
        setId(R.id.CalendarDayCell);

        if (date == null) {
            setText("");
            setOnClickListener(null);
            setClickable(false);
            return;
        }
        setText(String.valueOf(date.get(Calendar.DATE)));
        setTag(R.id.tag_calendar_date, date.getTime());

        // today is cloned so the caller's Calendar is not changed. Cutting the clone to midnight
        // keeps any time on today itself from counting as before, so only earlier days are locked.
        Calendar todayDate = (Calendar) today.clone();
        CalendarUtils.truncateTime(todayDate);
        if (!isScore && date.before(todayDate)) {
            // 過去日は選択不可
            setTextColor(ContextCompat.getColor(getContext(), R.color.calendar_view_other_month_default_text));
            setOnClickListener(null);
            setClickable(false);
            return;
        }

        if (isActive) {
            setBackgroundResource(R.drawable.bg_calendar_day_circle_pressed);
            setTextColor(ContextCompat.getColor(getContext(), R.color.golf_01_white));
        } else {
            setDayTextColor(date);
        }
        setOnClickListener(listener);
    }
}
