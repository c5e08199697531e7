/*
 * Encrypts the member's point balance under PREFS_KEY_POINT and decrypts it back. An empty value
 * removes the key without touching CipherUtil. Encryption or decryption errors are recorded to
 * Crashlytics: put then leaves the earlier value stored, and get returns an empty string.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.co.solnevan.jalangolf.JalanGolfConstants;

import calvizo.core.exception.R2SystemException;
import calvizo.core.util.CipherUtil;
import calvizo.core.util.StringUtil;

/**
 * 会員の保有ポイントを暗号化して保存・復号して取得する.<br>
 * キーは JalanGolfConstants.PREFS_KEY_POINT. ログアウト時は LogoutUtils が削除する.
 * 暗号鍵は CipherUtil.init で読み込む(未読み込みの場合はここで読み込む).
 */
public final class CipherPointUtils {

    private CipherPointUtils() {
    }

    /**
     * 保有ポイントを保存する.
     * @param context Context
     * @param point 保有ポイント(空の場合は削除)
     */
    public static void put(Context context, String point) {
        // This removal path loads no cipher key and cannot raise R2SystemException.
        if (StringUtil.isEmpty(point)) {
            context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME, Context.MODE_PRIVATE).edit()
                    .remove(JalanGolfConstants.PREFS_KEY_POINT).commit();
            return;
        }
        // If init or encrypt throws, putString is never reached, so the old stored balance is
        // kept.
        try {
            CipherUtil.init(context);
            context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME, Context.MODE_PRIVATE).edit()
                    .putString(JalanGolfConstants.PREFS_KEY_POINT, CipherUtil.encrypt(point)).commit();
        } catch (R2SystemException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * 保存済みの保有ポイントを返す.
     * @param context Context
     * @return 保有ポイント. 未保存・復号できない場合は空文字
     */
    public static String get(Context context) {
        String value = context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME, Context.MODE_PRIVATE)
                .getString(JalanGolfConstants.PREFS_KEY_POINT, "");
        // An absent key gives "" and returns before the cipher key is loaded.
        if (StringUtil.isEmpty(value)) {
            return "";
        }
        try {
            CipherUtil.init(context);
            return CipherUtil.decrypt(value);
        } catch (R2SystemException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }
}
