/*
 * Base for month-table day cells: a subclass passes its date to setDayTextColor, which picks one
 * of three colour resources from a holiday check and the weekday and sets it as the text colour.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.Calendar;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.util.CalendarUtils;

/**
 * 月表示テーブル(CalendarMonthLayout)の日付セル.
 */
public abstract class AbstractCalendarDayView extends AppCompatTextView {

    public AbstractCalendarDayView(Context context) {
        super(context);
    }

    public AbstractCalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 曜日の文字色を設定する.<br>
     * 祝日は休日色。祝日でない時は、土曜日→水色/日曜日→赤色/平日→濃い灰色
     *
     * @param date 日付
     */
    protected void setDayTextColor(Calendar date) {
        int colorId;
        // The holiday check comes first, so a Saturday that is also a holiday gets red, not the
        // Saturday colour, and a substitute weekday such as 2024/2/12 is red as well.
        if (CalendarUtils.isHoliday(date.getTime())) {
            colorId = R.color.golf_09_red;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            colorId = R.color.golf_58_grayish_blue;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            colorId = R.color.golf_09_red;
        } else {
            colorId = R.color.golf_52_dark_gray;
        }
        setTextColor(ContextCompat.getColor(getContext(), colorId));
    }
}
