/*
 * Provides three logout overloads. One clears the saved login state from a private
 * SharedPreferences file. The other two write diagnostics, either to the verbose log or to
 * Crashlytics, only when JalanGolfApplication.isDebug() is true.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.co.solnevan.jalangolf.JalanGolfApplication;

/**
 * 情報表示クラス。<br>
 */
public class LogoutUtils {

    private LogoutUtils() {
    }

    /**
     * ログイン状態を解除し、保存済みの会員情報を削除する<br>
     * @param aContext Context
     */
    public static void logout(final Context aContext) {
        // The login flag is set to false rather than removed, then nine other stored entries are
        // removed. Each edit is committed separately, and commit writes synchronously, so the
        // calling thread blocks ten times.
        aContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).edit().putBoolean("51a0923kSS", false).commit();
        aContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).edit().remove("H2eXAD7I32").commit();
        aContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).edit().remove("43H7xEd2H8").commit();
        aContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).edit().remove("S3z7S62E38").commit();
        aContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).edit().remove("0987RyQwP1").commit();
        aContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).edit().remove("0A8GR8FwG1").commit();
        aContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).edit().remove("9dF40L2l13").commit();
        aContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).edit().remove("89sY4jU3S8").commit();
        aContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).edit().remove("gI37D08sO9").commit();
        aContext.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).edit().remove("02eK3IEP3K").commit();
    }

    /**
     * コンソール印字(android.util.Log.v())<br>
     * @param aTag タグ
     * @param aMsg メッセージ
     *
     */
    public static void logout(final String aTag, final String aMsg) {
        // When isDebug() is false, nothing is logged.
        if ( JalanGolfApplication.isDebug() ) {
            Log.v(aTag, aMsg);
        }
    }

    /**
     * 例外をCrashlyticsに記録する<br>
     * @param aTag タグ
     * @param aMsg 例外
     *
     */
    public static void logout(final String aTag, final Exception aMsg) {
        if ( JalanGolfApplication.isDebug() ) {
            // Exceptions reach Crashlytics only when isDebug() is true and are otherwise dropped.
            // The location code calls this when the location mode setting is missing.
            FirebaseCrashlytics.getInstance().recordException(aMsg);
        }
    }
}
