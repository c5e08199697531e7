package calvizo.core.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

	private DisplayUtil() {
	}

	/**
	 * dip を端末の密度でピクセルに換算する (四捨五入)。例: 密度 2.0 で 49dip → 98px
	 */
	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * アプリが使える表示領域の幅 (px)。
	 */
	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * ナビゲーションバー等を含む画面全体の高さ (px)。
	 */
	public static int getDisplayRealHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getRealMetrics(metrics);
		return metrics.heightPixels;
	}
}
