package calvizo.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import calvizo.core.exception.R2SystemException;

public class ApplicationUtil {

	private ApplicationUtil() {
	}

	/**
	 * ネットワークに接続しているかどうか。<br>
	 * android.permission.ACCESS_NETWORK_STATE が必要。
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * マニフェストの versionName を返す。
	 *
	 * @throws R2SystemException パッケージ情報が取れない場合
	 */
	public static String getVersionName(Context context) throws R2SystemException {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new R2SystemException("Package not found: " + context.getPackageName(), e);
		}
	}
}
