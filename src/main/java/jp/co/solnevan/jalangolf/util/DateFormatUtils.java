package jp.co.solnevan.jalangolf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 日付と文字列の相互変換<br>
 * 検索日付(プレー日)は yyyyMMdd 形式の文字列で保持するため、文字列のまま大小比較できる.
 */
public final class DateFormatUtils {

    /** 検索日付の形式 例.20150520 */
    private static final String FORMAT_DATE = "yyyyMMdd";
    /** 表示用の日付(曜日付き) 例.5/20(水) */
    private static final String FORMAT_DATE_JPN_WEEK = "M/d(E)";
    /** 日付(スラッシュ区切り) 例.2015/05/20 */
    private static final String FORMAT_SIMPLE_DATE = "yyyy/MM/dd";
    /** 日時(スラッシュ区切り) 例.2015/05/20 13:45:30 */
    private static final String FORMAT_DATE_TIME = "yyyy/MM/dd HH:mm:ss";
    /** 日時(数字のみ) 例.20150520134530 */
    private static final String FORMAT_DATE_TIME_NUMBER = "yyyyMMddHHmmss";
    /** 表示用の日時 例.2015年05月20日 13:45 */
    private static final String FORMAT_DATE_TIME_JPN = "yyyy年MM月dd日 HH:mm";

    private DateFormatUtils() {
    }

    /**
     * 日付を曜日付きの表示用文字列にする<br>
     * @param aDate 日付
     * @return 例.5/20(水)
     */
    public static String getDateJpnWeekString(Date aDate) {
        return JGFDateUtils.format(aDate, FORMAT_DATE_JPN_WEEK);
    }

    /**
     * 日付を検索日付の形式にする<br>
     * @param aDate 日付
     * @return 例.20150520
     */
    public static String getDateString(Date aDate) {
        return JGFDateUtils.format(aDate, FORMAT_DATE);
    }

    /**
     * 今日の日付を検索日付の形式で返す<br>
     * @return 例.20150520
     */
    public static String getNowDateString() {
        return getDateString(new Date());
    }

    /**
     * 日付をスラッシュ区切りの文字列にする<br>
     * @param aDate 日付
     * @return 例.2015/05/20
     */
    public static String getSimpleDateString(Date aDate) {
        return JGFDateUtils.format(aDate, FORMAT_SIMPLE_DATE);
    }

    /**
     * 日時をスラッシュ区切りの文字列にする<br>
     * @param aDate 日時
     * @return 例.2015/05/20 13:45:30
     */
    public static String getDateTimeString2(Date aDate) {
        return JGFDateUtils.format(aDate, FORMAT_DATE_TIME);
    }

    /**
     * 日時を数字のみの文字列にする(数値として保存できる)<br>
     * @param aDate 日時
     * @return 例.20150520134530
     */
    public static String getDateTimeString3(Date aDate) {
        return JGFDateUtils.format(aDate, FORMAT_DATE_TIME_NUMBER);
    }

    /**
     * 現在日時をスラッシュ区切りの文字列で返す<br>
     * @return 例.2015/05/20 13:45:30
     */
    public static String getNowDateTimeString() {
        return getDateTimeString2(new Date());
    }

    /**
     * 現在日時を表示用の文字列で返す<br>
     * @return 例.2015年05月20日 13:45
     */
    public static String getNowDateTimeJpnString() {
        return JGFDateUtils.format(new Date(), FORMAT_DATE_TIME_JPN);
    }

    /**
     * 文字列を指定フォーマットで日付に変換する<br>
     * 範囲外の値は繰り上げて読む(クーポン期限は "yyyyMMddhhmm" で 23時台も届く). 変換できない場合はnull.
     * @param aFormat フォーマット 例.yyyyMMddHHmm
     * @param aDate 対象文字列 例.201505201345
     * @return 日付
     */
    public static Date parseDateFromDateFormatString(String aFormat, String aDate) {
        try {
            return new SimpleDateFormat(aFormat, Locale.JAPAN).parse(aDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 検索日付の形式(スラッシュなし)の文字列を日付に変換する<br>
     * @param aDate 例.20150520
     * @return 日付(0時)
     */
    public static Date parseDateFromDateFormatStringNoSlash(String aDate) {
        return parseDateFromDateFormatString(FORMAT_DATE, aDate);
    }

    /**
     * 2つの日付の差を日数で返す<br>
     * @param aDate 日付
     * @param aBaseDate 基準日
     * @return aDate - aBaseDate の日数 例.5/22と5/20なら2
     */
    public static long getDiffDays(Date aDate, Date aBaseDate) {
        return TimeUnit.MILLISECONDS.toDays(aDate.getTime() - aBaseDate.getTime());
    }

    /**
     * 2つの日時が同じ日かどうか<br>
     * @return 年月日が同じならtrue
     */
    public static boolean isSameDay(Date aDate1, Date aDate2) {
        Calendar fCal1 = JGFDateUtils.getCalendar(aDate1);
        Calendar fCal2 = JGFDateUtils.getCalendar(aDate2);
        return fCal1.getTimeInMillis() == fCal2.getTimeInMillis();
    }

    /**
     * HHmm形式の時刻を表示用にする<br>
     * @param aTime 例.0730
     * @return 例.07:30 4桁でない場合は引数をそのまま返す
     */
    public static String formatHHmm(String aTime) {
        if (aTime == null || aTime.length() != 4) {
            return aTime;
        }
        return aTime.substring(0, 2) + ":" + aTime.substring(2);
    }

    /**
     * エポックミリ秒を日付に変換する<br>
     * @param aMillis エポックミリ秒
     * @return 日付
     */
    public static Date convertLongToDate(long aMillis) {
        return new Date(aMillis);
    }
}
