package jp.co.solnevan.jalangolf.util;

import java.util.Calendar;
import java.util.Date;

/**
 * カレンダー用ユーティリティ.<br>
 * 時刻の切り捨てと、日本の祝日(振替休日・国民の休日を含む)の判定を行う.
 */
public final class CalendarUtils {

    private CalendarUtils() {
        // ユーティリティクラスのため、インスタンス生成不可
    }

    /**
     * カレンダーを取得する(デフォルトのタイムゾーン).
     */
    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /**
     * 時刻を0時0分0秒0ミリ秒にする(渡したカレンダーを書き換える).
     */
    public static void truncateTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 祝日かどうか(土日は祝日でない限りfalse).
     *
     * @param date 日付
     * @return true:祝日・振替休日・国民の休日
     */
    public static boolean isHoliday(Date date) {
        Calendar day = getCalendar();
        day.setTime(date);
        truncateTime(day);
        if (isNationalHoliday(day)) {
            return true;
        }
        // 振替休日: 直前に続く祝日に日曜日がある場合
        Calendar before = (Calendar) day.clone();
        while (true) {
            before.add(Calendar.DATE, -1);
            if (!isNationalHoliday(before)) {
                break;
            }
            if (before.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                return true;
            }
        }
        // 国民の休日: 前日と翌日が祝日の平日
        if (day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            Calendar prev = (Calendar) day.clone();
            prev.add(Calendar.DATE, -1);
            Calendar next = (Calendar) day.clone();
            next.add(Calendar.DATE, 1);
            return isNationalHoliday(prev) && isNationalHoliday(next);
        }
        return false;
    }

    /**
     * 国民の祝日に関する法律で定める祝日かどうか(振替休日・国民の休日を除く).
     */
    private static boolean isNationalHoliday(Calendar c) {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        // 第N月曜日(1始まり)
        int mondayNo = c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? (day - 1) / 7 + 1 : 0;
        switch (month) {
            case 1:
                // 元日、成人の日
                return day == 1 || mondayNo == 2;
            case 2:
                // 建国記念の日、天皇誕生日
                return day == 11 || (year >= 2020 && day == 23);
            case 3:
                // 春分の日
                return day == equinoxDay(year, 20.8431);
            case 4:
                // 昭和の日
                return day == 29;
            case 5:
                // 憲法記念日、みどりの日、こどもの日
                return day == 3 || day == 4 || day == 5 || (year == 2019 && day == 1);
            case 7:
                // 海の日(2020・2021年はスポーツの日も7月)
                if (year == 2020) {
                    return day == 23 || day == 24;
                }
                if (year == 2021) {
                    return day == 22 || day == 23;
                }
                return mondayNo == 3;
            case 8:
                // 山の日
                if (year == 2020) {
                    return day == 10;
                }
                if (year == 2021) {
                    return day == 8;
                }
                return year >= 2016 && day == 11;
            case 9:
                // 敬老の日、秋分の日
                return mondayNo == 3 || day == equinoxDay(year, 23.2488);
            case 10:
                // スポーツの日
                if (year == 2020 || year == 2021) {
                    return false;
                }
                return mondayNo == 2 || (year == 2019 && day == 22);
            case 11:
                // 文化の日、勤労感謝の日
                return day == 3 || day == 23;
            case 12:
                // 天皇誕生日(2018年まで)
                return year <= 2018 && day == 23;
            default:
                return false;
        }
    }

    /**
     * 春分日・秋分日(1980〜2099年の近似式).
     */
    private static int equinoxDay(int year, double base) {
        int y = year - 1980;
        return (int) (base + 0.242194 * y - y / 4);
    }
}
