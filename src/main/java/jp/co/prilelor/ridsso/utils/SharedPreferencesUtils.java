/*
 * Static helpers over named SharedPreferences files. Each call looks up the file by name, then
 * reads one typed value, or writes or removes one key and commits it. A value is read back only
 * when the same file name and key are used for both the write and the read.
 */
package jp.co.prilelor.ridsso.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 名前付きのSharedPreferences(MODE_PRIVATE)への読み書きです。書き込みはcommitで同期的に行います。
 */
public class SharedPreferencesUtils {

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences get(Context context, String name) {
        // The platform returns the same SharedPreferences object for the same name within a
        // process, so repeated lookups share one in-memory copy.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return get(context, name).getString(key, defValue);
    }

    public static boolean commitString(Context context, String name, String key, String value) {
        // commit() returns false when the write to storage fails, and the caller receives that
        // result.
        return get(context, name).edit().putString(key, value).commit();
    }

    /**
     * An unset key reads as 0.
     */
    public static int getInt(Context context, String name, String key) {
        // A stored 0 and a missing key read the same, so callers cannot tell them apart.
        return get(context, name).getInt(key, 0);
    }

    public static boolean commitInt(Context context, String name, String key, int value) {
        return get(context, name).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return get(context, name).getBoolean(key, defValue);
    }

    public static boolean commitBoolean(Context context, String name, String key, boolean value) {
        return get(context, name).edit().putBoolean(key, value).commit();
    }

    public static boolean remove(Context context, String name, String key) {
        // The removal is committed at once, like the writes above.
        return get(context, name).edit().remove(key).commit();
    }
}
