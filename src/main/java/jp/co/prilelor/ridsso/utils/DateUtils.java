package jp.co.prilelor.ridsso.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日付の変換処理です。
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * Parses text with a SimpleDateFormat pattern. A time zone written in the text (for example
     * "GMT" in an HTTP Date header) is honoured.
     */
    public static Date parse(String pattern, String text, Locale locale) throws ParseException {
        return new SimpleDateFormat(pattern, locale).parse(text);
    }
}
