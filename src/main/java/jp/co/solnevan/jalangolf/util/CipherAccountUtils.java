/*
 * Encrypts four member fields from an AccountDto into the auth preferences, one key per field, and
 * decrypts a single field back by key. put collects every change in one editor through putValue
 * and commits them together, while get returns early on a missing value before it loads the cipher
 * key. Any R2SystemException is recorded to Crashlytics and not rethrown, so a failed put writes
 * nothing and a failed get returns an empty string.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.dto.AccountDto;

import calvizo.core.exception.R2SystemException;
import calvizo.core.util.CipherUtil;
import calvizo.core.util.StringUtil;

/**
 * 会員情報(アカウントAPIの結果)を項目ごとに暗号化して保存・復号して取得する.<br>
 * 保存する項目とキー:
 * <ul>
 * <li>ニックネーム: JalanGolfConstants.PREFS_KEY_NICKNAME (ログアウト時に LogoutUtils が削除)</li>
 * <li>性別: JalanGolfConstants.PREFS_KEY_SEX</li>
 * <li>年齢: JalanGolfConstants.PREFS_KEY_AGE</li>
 * <li>都道府県: JalanGolfConstants.PREFS_KEY_USER_AREA</li>
 * </ul>
 * 暗号鍵は CipherUtil.init で読み込む(未読み込みの場合はここで読み込む).
 */
public final class CipherAccountUtils {

    private CipherAccountUtils() {
    }

    /**
     * 会員情報を保存する. 値のない項目は削除する.
     * @param context Context
     * @param accountDto アカウントAPIの会員情報
     */
    public static void put(Context context, AccountDto accountDto) {
        SharedPreferences.Editor editor = context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME,
                Context.MODE_PRIVATE).edit();
        // Nothing is committed until all four values are encrypted, so a failure on, say, the age
        // leaves every stored field exactly as it was instead of half updated.
        try {
            CipherUtil.init(context);
            putValue(editor, JalanGolfConstants.PREFS_KEY_NICKNAME, accountDto.nickname);
            putValue(editor, JalanGolfConstants.PREFS_KEY_SEX, accountDto.sex);
            putValue(editor, JalanGolfConstants.PREFS_KEY_AGE, accountDto.age);
            putValue(editor, JalanGolfConstants.PREFS_KEY_USER_AREA, accountDto.prefecture);
        } catch (R2SystemException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 保存済みの会員情報の項目を返す.
     * @param context Context
     * @param key 項目のキー 例.JalanGolfConstants.PREFS_KEY_NICKNAME
     * @return 項目の値. 未保存・復号できない場合は空文字
     */
    public static String get(Context context, String key) {
        String value = context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME, Context.MODE_PRIVATE)
                .getString(key, "");
        // An absent key yields the default "" and returns here without loading the cipher key.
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

    /**
     * An empty value removes its key, so a field the new data lacks does not keep a value saved by
     * an earlier call.
     */
    private static void putValue(SharedPreferences.Editor editor, String key, String value) throws R2SystemException {
        if (StringUtil.isEmpty(value)) {
            editor.remove(key);
        } else {
            editor.putString(key, CipherUtil.encrypt(value));
        }
    }
}
