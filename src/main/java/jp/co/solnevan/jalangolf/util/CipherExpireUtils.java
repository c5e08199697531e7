/*
 * Saves the expire value encrypted under PREFS_KEY_EXPIRE, or removes that key when the value is
 * empty. The removal path never calls CipherUtil. An encryption error is recorded to Crashlytics
 * and not rethrown.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.co.solnevan.jalangolf.JalanGolfConstants;

import calvizo.core.exception.R2SystemException;
import calvizo.core.util.CipherUtil;
import calvizo.core.util.StringUtil;

/**
 * アクセストークンの保持時間(ログイン時にサイトから受け取るexpire)を暗号化して保存する.<br>
 * キーは JalanGolfConstants.PREFS_KEY_EXPIRE. ログアウト時は LogoutUtils が削除する.
 * 暗号鍵は CipherUtil.init で読み込む(未読み込みの場合はここで読み込む).
 */
public final class CipherExpireUtils {

    private CipherExpireUtils() {
    }

    /**
     * 保持時間を保存する.
     * @param context Context
     * @param expire 保持時間(空の場合は削除)
     */
    public static void put(Context context, String expire) {
        if (StringUtil.isEmpty(expire)) {
            context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME, Context.MODE_PRIVATE).edit()
                    .remove(JalanGolfConstants.PREFS_KEY_EXPIRE).commit();
            return;
        }
        // If init or encrypt throws, putString is never reached, so the previously stored value
        // stays in place.
        try {
            CipherUtil.init(context);
            context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME, Context.MODE_PRIVATE).edit()
                    .putString(JalanGolfConstants.PREFS_KEY_EXPIRE, CipherUtil.encrypt(expire)).commit();
        } catch (R2SystemException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
