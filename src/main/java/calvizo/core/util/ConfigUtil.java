package calvizo.core.util;

import android.util.Log;

/**
 * calvizo の動作設定。
 */
public class ConfigUtil {

	private ConfigUtil() {
	}

	/**
	 * デバッグログを出力するかどうか。<br>
	 * ログタグ "r2core" の DEBUG レベルが有効な場合 (adb shell setprop log.tag.r2core DEBUG) に true。
	 */
	public static boolean isDebug() {
		return Log.isLoggable("r2core", Log.DEBUG);
	}
}
