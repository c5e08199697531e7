package calvizo.core.util;

import android.database.Cursor;
import android.util.Log;

public class DbUtil {

	private DbUtil() {
	}

	/**
	 * 例外を出さずにカーソルを閉じる。null や閉じ済みのカーソルは何もしない。
	 */
	public static void closeQuietly(Cursor cursor) {
		if (cursor == null || cursor.isClosed()) {
			return;
		}
		try {
			cursor.close();
		} catch (RuntimeException e) {
			if (ConfigUtil.isDebug()) {
				Log.w("r2core", "cursor close failed", e);
			}
		}
	}
}
