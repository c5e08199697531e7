/*
 * Encrypts three main-point fields from an AccountDto into the auth preferences, one key per
 * field, and decrypts a single field back by key. put collects the changes in one editor through
 * putValue and commits them only after every field has been handled, while get returns early when
 * nothing is stored. An R2SystemException is recorded to Crashlytics and swallowed: a failed put
 * leaves every key unchanged, and a failed get returns an empty string.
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
 * 会員のメインポイント情報を項目ごとに暗号化して保存・復号して取得する.<br>
 * 保存する項目とキー:
 * <ul>
 * <li>ポイント種別: JalanGolfConstants.PREFS_KEY_POINT_TYPE</li>
 * <li>利用停止区分: JalanGolfConstants.PREFS_KEY_SUSPENSION_CATEGORY</li>
 * <li>docomo退会フラグ: JalanGolfConstants.PREFS_KEY_DOCOMO_WITHDRAWAL_FLG</li>
 * </ul>
 * 暗号鍵は CipherUtil.init で読み込む(未読み込みの場合はここで読み込む).
 */
public final class CipherMainPointUtils {

    private CipherMainPointUtils() {
    }

    /**
     * メインポイント情報を保存する. 値のない項目は削除する.
     * @param context Context
     * @param accountDto アカウントAPIの会員情報
     */
    public static void put(Context context, AccountDto accountDto) {
        SharedPreferences.Editor editor = context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME,
                Context.MODE_PRIVATE).edit();
        // Nothing is committed until all three values are encrypted, so an error on the third
        // field also discards the first two changes.
        try {
            CipherUtil.init(context);
            putValue(editor, JalanGolfConstants.PREFS_KEY_POINT_TYPE, accountDto.pointType);
            putValue(editor, JalanGolfConstants.PREFS_KEY_SUSPENSION_CATEGORY, accountDto.suspensionCategory);
            putValue(editor, JalanGolfConstants.PREFS_KEY_DOCOMO_WITHDRAWAL_FLG, accountDto.docomoWithdrawalFlg);
        } catch (R2SystemException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }
        // commit writes synchronously, and its result is not checked.
        editor.commit();
    }

    /**
     * 保存済みのメインポイント情報の項目を返す.
     * @param context Context
     * @param key 項目のキー 例.JalanGolfConstants.PREFS_KEY_POINT_TYPE
     * @return 項目の値. 未保存・復号できない場合は空文字
     */
    public static String get(Context context, String key) {
        String value = context.getSharedPreferences(JalanGolfConstants.PREFS_AUTH_NAME, Context.MODE_PRIVATE)
                .getString(key, "");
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

    /**
     * An empty value removes its key, so a field missing from the new data does not keep an older
     * value.
     */
    private static void putValue(SharedPreferences.Editor editor, String key, String value) throws R2SystemException {
        if (StringUtil.isEmpty(value)) {
            editor.remove(key);
        } else {
            editor.putString(key, CipherUtil.encrypt(value));
        }
    }
}
