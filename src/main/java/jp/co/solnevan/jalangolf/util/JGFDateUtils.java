/*
 * Formats and parses dates with SimpleDateFormat, defaulting to the Japan locale, and does
 * midnight-based day arithmetic on the default Calendar. getCalendar zeroes the time fields
 * through dateNormalize. getNextDay and getBaseSortLabelDate build on it to find the next midnight
 * and the most recent Sunday midnight.
 */
package jp.co.solnevan.jalangolf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;

/**
 * 日付関連<br>
 */
public final class JGFDateUtils {

    private JGFDateUtils() {
    }

    public static String format(Date aDate, String aFormat) {
        return format(aDate, aFormat, Locale.JAPAN);
    }

    public static String format(Date aDate, String aFormat, Locale aLocale) {
        // SimpleDateFormat holds mutable parse state, so a fresh instance per call avoids sharing
        // it between threads.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(aFormat, aLocale);
        return dateFormatter.format(aDate);
    }

    /**
     * 時刻を0時0分0秒0ミリ秒にしたCalendarを返す<br>
     */
    public static Calendar getCalendar(final Date aDate) {
        // Uses the default time zone, so the normalized result is local midnight.
        Calendar fCal = Calendar.getInstance();
        fCal.setTime(aDate);
        return dateNormalize(fCal);
    }

    /**
     * 時刻を0時0分0秒0ミリ秒にする<br>
     */
    static Calendar dateNormalize(final Calendar aCalendar) {
        // The argument itself is changed and returned, not a copy.
        Calendar fCalendar = aCalendar;
        fCalendar.set(Calendar.MILLISECOND, 0);
        fCalendar.set(Calendar.SECOND, 0);
        fCalendar.set(Calendar.MINUTE, 0);
        fCalendar.set(Calendar.HOUR_OF_DAY, 0);
        return fCalendar;
    }

    /**
     * 翌日の日付を返す<br>
     * @param paramDate 日付<br>
     * @return 翌日の0時<br>
     */
    public static Date getNextDay(Date paramDate) {
        Calendar localCalendar = getCalendar(paramDate);
        // add rolls over month and year ends, so 31 January becomes 1 February at 00:00.
        localCalendar.add(Calendar.DATE, 1);

        return new Date(localCalendar.getTimeInMillis());
    }


    /**
     * 文字列を日付に変換して返す.
     *
     * @param aDate 対象文字列
     * @param aFormat フォーマット
     * @return 日付<br>
     */
    public static Date parse(String aDate, String aFormat) {
        return parse(aDate, aFormat, Locale.JAPAN);
    }

    /**
     * 文字列を日付に変換して返す.
     *
     * @param aDate 対象文字列
     * @param aFormat フォーマット
     * @param aLocale ロケール
     * @return 日付<br>
     */
    public static Date parse(final String aDate, final String aFormat, final Locale aLocale) {
        try {
            final SimpleDateFormat fFormatter = new SimpleDateFormat(aFormat, aLocale);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over. Any ParseException is rethrown unchecked as JalanGolfRuntimeException.
            fFormatter.setLenient(false);
            return fFormatter.parse(aDate);
        } catch (final ParseException pe) {
            throw new JalanGolfRuntimeException(pe);
        }
    }

    /**
     * 直近の日曜日(今日を含む)の0時を返す<br>
     */
    public static long getBaseSortLabelDate() {
        Date nowDate = new Date();
        Calendar calendar = getCalendar(nowDate);

        int daysOfWeek = calendar.get(Calendar.DAY_OF_WEEK);


        // Steps back one day for each weekday after Sunday. On a Wednesday the calendar moves back
        // 3 days to Sunday 00:00; on a Sunday it stays at today's midnight.
        switch(daysOfWeek) {
            case Calendar.SUNDAY :
                break;
            case Calendar.MONDAY :
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case Calendar.TUESDAY :
                calendar.add(Calendar.DAY_OF_MONTH, -2);
                break;
            case Calendar.WEDNESDAY :
                calendar.add(Calendar.DAY_OF_MONTH, -3);
                break;
            case Calendar.THURSDAY :
                calendar.add(Calendar.DAY_OF_MONTH, -4);
                break;
            case Calendar.FRIDAY :
                calendar.add(Calendar.DAY_OF_MONTH, -5);
                break;
            case Calendar.SATURDAY :
                calendar.add(Calendar.DAY_OF_MONTH, -6);
                break;
            default :
                break;
        }

        // Returned as epoch milliseconds.
        return calendar.getTimeInMillis();
    }
}
