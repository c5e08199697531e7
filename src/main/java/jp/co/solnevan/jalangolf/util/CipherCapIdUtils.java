/*
 * Saves a member's CAP ID under two keys in the auth preferences: a hash stored as plain text, and
 * an encrypted copy. put encrypts first and then writes both keys in one commit, so the pair is
 * updated together. get returns the stored hash without using CipherUtil, while getNoHash decrypts
 * the copy and falls back to an empty string on a missing value or an error.
 */
package jp.co.solnevan.jalangolf.util;

import android.app.Application;
import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.co.solnevan.jalangolf.JalanGolfConstants;

import calvizo.core.exception.R2SystemException;
import calvizo.core.util.CipherUtil;
import calvizo.core.util.StringUtil;

/**
 * 会員のCAP ID を保存・取得する.<br>
 * <ul>
 * <li>ハッシュ値(HashedStringUtils、16桁): JalanGolfConstants.PREFS_KEY_CAP_MEMBER_ID に平文で保存.
 * スコアフォトの持ち主の判定にそのまま使われる(ScorePhotoCassetteDao).</li>
 * <li>CAP ID そのもの: JalanGolfConstants.PREFS_KEY_CAP_MEMBER_ID_NO_HASH に暗号化して保存.</li>
 * </ul>
 * どちらもログアウト後も残り、次のログインで上書きされる.
 */
public final class CipherCapIdUtils {

    private CipherCapIdUtils() {
    }

    /**
     * CAP ID を保存する.
     * @param context Context
     * @param application 保存先のプリファレンスを持つApplication
     * @param capId CAP ID
     */
    public static void put(Context context, Application application, String capId) {
        // An empty ID returns without writing anything, so values saved earlier are kept rather
        // than removed.
        if (StringUtil.isEmpty(capId)) {
            return;
        }
        String encrypted;
        // Encryption runs before any editor is opened, so if it throws, neither key is touched.
        try {
            CipherUtil.init(context);
            encrypted = CipherUtil.encrypt(capId);
        } catch (R2SystemException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }
        // Writes go through the Application's preferences while the getters read through the
        // passed Context; both open the same PREFS_AUTH_NAME file.
        application.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME, Context.MODE_PRIVATE).edit()
                .putString(JalanGolfConstants.PREFS_KEY_CAP_MEMBER_ID, HashedStringUtils.getHashedString(capId))
                .putString(JalanGolfConstants.PREFS_KEY_CAP_MEMBER_ID_NO_HASH, encrypted)
                .commit();
    }

    /**
     * CAP ID のハッシュ値を返す.
     * @param context Context
     * @return ハッシュ値. 未保存の場合は空文字
     */
    public static String get(Context context) {
        return context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME, Context.MODE_PRIVATE)
                .getString(JalanGolfConstants.PREFS_KEY_CAP_MEMBER_ID, "");
    }

    /**
     * CAP ID (ハッシュ化前)を返す.
     * @param context Context
     * @return CAP ID. 未保存・復号できない場合は空文字
     */
    public static String getNoHash(Context context) {
        String value = context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME, Context.MODE_PRIVATE)
                .getString(JalanGolfConstants.PREFS_KEY_CAP_MEMBER_ID_NO_HASH, "");
        // A missing value returns here before the cipher key is loaded.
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
