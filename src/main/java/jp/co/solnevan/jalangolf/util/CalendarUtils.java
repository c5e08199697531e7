/*
 * Works out public holidays from date rules alone, with no table. isNationalHoliday matches fixed
 * dates, nth-Monday rules and equinox formulas. isHoliday adds substitute holidays and lone
 * weekdays between two holidays on top of that. truncateTime is also used by the day cells to
 * compare dates without the time of day.
 */
package jp.co.solnevan.jalangolf.util;

import java.util.Calendar;
import java.util.Date;

/**
 * カレンダー表示用の日付ユーティリティ<br>
 * 祝日は「国民の祝日に関する法律」の現行の規定(2020年以降)で判定する.
 * 日曜日そのものは祝日として扱わない(呼び出し元が曜日で判定する).
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * @return 現在日時のCalendar
     */
    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /**
     * 時刻を0時0分0秒0ミリ秒にする(引数のCalendarを変更する)<br>
     */
    public static void truncateTime(Calendar aCalendar) {
        aCalendar.set(Calendar.HOUR_OF_DAY, 0);
        aCalendar.set(Calendar.MINUTE, 0);
        aCalendar.set(Calendar.SECOND, 0);
        aCalendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 祝日(振替休日・国民の休日を含む)かどうか<br>
     * @param aDate 日付
     * @return 祝日ならtrue 例.2024/1/8(成人の日)、2024/2/12(振替休日)
     */
    public static boolean isHoliday(Date aDate) {
        Calendar fCal = Calendar.getInstance();
        fCal.setTime(aDate);
        truncateTime(fCal);
        if (isNationalHoliday(fCal)) {
            return true;
        }
        // 振替休日: 日曜日の祝日から続く祝日の翌日(最初の平日)
        Calendar fPrev = (Calendar) fCal.clone();
        fPrev.add(Calendar.DATE, -1);
        // Walks back through the run of holidays just before the date; a Sunday anywhere in it
        // makes this date the substitute. Example: 2025/5/6, where 5/5 is a Monday holiday and 5/4
        // a Sunday holiday, gives true.
        while (isNationalHoliday(fPrev)) {
            if (fPrev.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                return true;
            }
            fPrev.add(Calendar.DATE, -1);
        }
        // 国民の休日: 前日と翌日が祝日の平日
        Calendar fNext = (Calendar) fCal.clone();
        fNext.add(Calendar.DATE, 1);
        fPrev = (Calendar) fCal.clone();
        fPrev.add(Calendar.DATE, -1);
        // Example: 2026/9/22 is a Tuesday between Respect for the Aged Day (third Monday, 9/21)
        // and the autumn equinox (9/23), so it is a holiday.
        return fCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY
                && isNationalHoliday(fPrev) && isNationalHoliday(fNext);
    }

    /**
     * 法律で日付が定められた祝日かどうか(振替休日・国民の休日は含まない)
     */
    private static boolean isNationalHoliday(Calendar aCal) {
        int year = aCal.get(Calendar.YEAR);
        int month = aCal.get(Calendar.MONTH) + 1;
        int day = aCal.get(Calendar.DATE);
        // Only Mondays get a week number. A Monday on the 8th gives (8 - 1) / 7 + 1 = 2, the
        // second Monday; other days get 0, which no Monday rule matches.
        int mondayOfMonth = aCal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? (day - 1) / 7 + 1 : 0;
        switch (month) {
            case 1:
                // 元日、成人の日(第2月曜日)
                return day == 1 || mondayOfMonth == 2;
            case 2:
                // 建国記念の日、天皇誕生日
                return day == 11 || day == 23;
            case 3:
                // 春分の日
                return day == springEquinoxDay(year);
            case 4:
                // 昭和の日
                return day == 29;
            case 5:
                // 憲法記念日、みどりの日、こどもの日
                return day == 3 || day == 4 || day == 5;
            case 7:
                // 海の日(第3月曜日)
                return mondayOfMonth == 3;
            case 8:
                // 山の日
                return day == 11;
            case 9:
                // 敬老の日(第3月曜日)、秋分の日
                return mondayOfMonth == 3 || day == autumnEquinoxDay(year);
            case 10:
                // スポーツの日(第2月曜日)
                return mondayOfMonth == 2;
            case 11:
                // 文化の日、勤労感謝の日
                return day == 3 || day == 23;
            default:
                return false;
        }
    }

    /**
     * 春分日(1980年～2099年の近似式) 例.2024年は20日
     */
    private static int springEquinoxDay(int year) {
        // The year term adds about a quarter day per year, and the integer division takes back one
        // day every four years; for 2024 this is (int) 31.4996 - 11 = 20.
        return (int) (20.8431 + 0.242194 * (year - 1980)) - (year - 1980) / 4;
    }

    /**
     * 秋分日(1980年～2099年の近似式) 例.2024年は22日
     */
    private static int autumnEquinoxDay(int year) {
        return (int) (23.2488 + 0.242194 * (year - 1980)) - (year - 1980) / 4;
    }
}
