package jp.co.solnevan.jalangolf.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.activity.debug.DebugLogUtils;

/**
 * お気に入り同期情報の保存
 * The server keeps a process stamp of each member's favourite list. After each change the app
 * stores the stamp the server reports, so that FavoriteClubSyncService can tell whether the list
 * was changed elsewhere (another device, the web site) since the last sync.
 */
public final class FavoriteSyncUtil {

    private FavoriteSyncUtil() {
    }

    /**
     * 同期情報を保存する
     *
     * @param context           コンテキスト
     * @param afterProcessInfo  変更後のサーバーの処理情報
     * @param beforeProcessInfo 変更前のサーバーの処理情報
     * @param isAllSync         全件同期の結果か（true:変更前の情報を照合せずに保存する）
     */
    public static void saveSyncInfo(Context context, String afterProcessInfo, String beforeProcessInfo, boolean isAllSync) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String last = pref.getString(JalanGolfConstants.PREFS_KEY_LAST_SYNC_DATETIME, null);
        SharedPreferences.Editor editor = pref.edit();
        if (isAllSync || (last != null && last.equals(beforeProcessInfo))) {
            // 前回同期時から他で変更されていない：変更後の情報を同期済みとして保存
            editor.putString(JalanGolfConstants.PREFS_KEY_LAST_SYNC_DATETIME, afterProcessInfo);
        } else {
            // 他で変更されている（または未同期）：次回起動時に全件同期させる
            editor.remove(JalanGolfConstants.PREFS_KEY_LAST_SYNC_DATETIME);
        }
        editor.apply();
    }

    /**
     * 前回同期した時のサーバーの処理情報（未同期の場合null）
     */
    public static String getLastSyncInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(JalanGolfConstants.PREFS_KEY_LAST_SYNC_DATETIME, null);
    }

    /**
     * 同期情報をデバッグログに出力する
     */
    public static void debugSyncInfo(Context context) {
        DebugLogUtils.print(context, "FavoriteSync", "last sync: " + getLastSyncInfo(context));
    }
}
