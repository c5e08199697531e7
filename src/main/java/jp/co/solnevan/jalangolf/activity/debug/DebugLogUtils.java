package jp.co.solnevan.jalangolf.activity.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * デバッグログ出力.<br>
 * デバッグ可能なビルド(マニフェストの debuggable)の場合のみ出力する.
 */
public final class DebugLogUtils {

    private DebugLogUtils() {
    }

    /**
     * デバッグログを出力する.
     * @param context Context
     * @param tag タグ
     * @param msg メッセージ
     */
    public static void print(Context context, String tag, String msg) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.d(tag, msg);
        }
    }
}
