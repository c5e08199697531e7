/*
 * Stores the access token encrypted with CipherUtil in a private preferences file and decrypts it
 * on read. put and get use the same file and key, and both call CipherUtil.init before using the
 * cipher. A caught R2SystemException is recorded and turned into an empty token.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.co.solnevan.jalangolf.JalanGolfConstants;

import calvizo.core.exception.R2SystemException;
import calvizo.core.util.CipherUtil;
import calvizo.core.util.StringUtil;

/**
 * アクセストークンを暗号化して保存・復号して取得する.<br>
 * 保存先は認証情報のプリファレンス(JalanGolfConstants.PREFS_AUTH_NAME)、
 * キーは JalanGolfConstants.PREFS_KEY_ACCSESS_TOKEN. ログアウト時は LogoutUtils が削除する.
 * 暗号鍵は CipherUtil.init で読み込む(未読み込みの場合はここで読み込む).
 */
public final class CipherAccessTokenUtils {

    private CipherAccessTokenUtils() {
    }

    /**
     * アクセストークンを保存する.
     * @param context Context
     * @param accessToken アクセストークン(空の場合は削除)
     */
    public static void put(Context context, String accessToken) {
        // An empty token removes the key rather than storing an encrypted empty value, so get then
        // finds nothing and returns an empty string.
        if (StringUtil.isEmpty(accessToken)) {
            context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME, Context.MODE_PRIVATE).edit()
                    .remove(JalanGolfConstants.PREFS_KEY_ACCSESS_TOKEN).commit();
            return;
        }
        try {
            CipherUtil.init(context);
            // commit() so that a request made right after login reads the new token.
            context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME, Context.MODE_PRIVATE).edit()
                    .putString(JalanGolfConstants.PREFS_KEY_ACCSESS_TOKEN, CipherUtil.encrypt(accessToken)).commit();
        } catch (R2SystemException e) {
            // When init or encryption fails, the exception is only recorded; nothing is written,
            // and any token stored before stays.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * 保存済みのアクセストークンを返す.
     * @param context Context
     * @return アクセストークン. 未保存・復号できない場合は空文字
     */
    public static String get(Context context) {
        String value = context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME, Context.MODE_PRIVATE)
                .getString(JalanGolfConstants.PREFS_KEY_ACCSESS_TOKEN, "");
        if (StringUtil.isEmpty(value)) {
            return "";
        }
        try {
            CipherUtil.init(context);
            return CipherUtil.decrypt(value);
        } catch (R2SystemException e) {
            // A stored value that cannot be decrypted reads the same as no token, so AuthUtil
            // treats the user as logged out, while the stored value itself is left in place.
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }
}
