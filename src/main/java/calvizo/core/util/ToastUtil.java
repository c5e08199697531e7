package calvizo.core.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private ToastUtil() {
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
