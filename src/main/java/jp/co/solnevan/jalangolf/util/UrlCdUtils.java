/*
 * Stores a single urlCd string in private SharedPreferences, using "urlCd" as both the preferences
 * file name and the key; get returns an empty string when nothing has been saved.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * urlCdのユーティリティ。
 */
public final class UrlCdUtils {

    private static final String KEY = "urlCd";

    private UrlCdUtils() {
    }

    public static String get(Context context) {
        SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return pref.getString(KEY, "");
    }

    public static void set(Context context, String value) {
        SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY, value);
        // commit writes to storage synchronously before returning.
        editor.commit();
    }
}
