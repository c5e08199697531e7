/*
 * Small static helpers: converting the server's "1"/"0" flags to and from booleans, finding the
 * Activity behind a context, and converting between dp and px using the system display density.
 */
package jp.co.solnevan.jalangolf.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.icu.text.NumberFormat;

/**
 * 便利な処理の集まり。
 */
public final class UsefulUtils {

    private static final NumberFormat mNumberFormat = NumberFormat.getInstance();

    private UsefulUtils() {
    }

    /**
     * サーバからのtrue/false(0/1)をbooleanに変換する。
     *
     * @param value チェックの状態
     * @return true/false
     */
    public static boolean isChecked(String value) {
        // Only exactly "1" is true; "0", null, "true" and " 1" are all false.
        return "1".equals(value);
    }

    /**
     * booleanをサーバ用の文字列に変換する。
     *
     * @param bool true/false
     * @return サーバからは受け取る用の文字列
     */
    public static String convertCheckToStr(boolean bool) {
        return bool ? "1" : "0";
    }

    /**
     * 引数のコンテキストからActivityを取得する。
     *
     * @param context コンテキスト。Activityだった場合、そのまま返す。
     * @return コンテキストに紐づくActivity。無ければnullを返す。
     */
    public static Activity getActivityJgf(Context context) {
        // Unwraps base contexts one level at a time until an Activity is found, returning null at
        // the first context that is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * DipをPxに変換する。
     */
    public static int convDpToPx(int dp) {
        // Density comes from the system resources rather than from an app context, and the product
        // is truncated: at density 2.625, 10 dp gives 26.25, returned as 26.
        int px = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        return px;
    }

    /**
     * PxをDipに変換する。
     */
    public static int convPxToDp(int px) {
        // This also truncates, so a round trip can lose a unit: 26 px at density 2.625 gives about
        // 9.9, returned as 9.
        int dp = (int) (px / Resources.getSystem().getDisplayMetrics().density);
        return dp;
    }

}
