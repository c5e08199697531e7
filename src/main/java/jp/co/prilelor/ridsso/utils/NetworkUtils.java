package jp.co.prilelor.ridsso.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * ネットワーク状態の取得です。ACCESS_NETWORK_STATE権限が必要です。
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * True while the active network is connected.
     */
    public static boolean available(Context context) {
        ConnectivityManager manager = getConnectivityManager(context);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isActiveNetworkMetered(Context context) {
        ConnectivityManager manager = getConnectivityManager(context);
        return manager != null && manager.isActiveNetworkMetered();
    }

    /**
     * True when the user's data saver blocks this app in the background (API 24 and later; before
     * that there is no data saver).
     */
    public static boolean isDataSaverEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        ConnectivityManager manager = getConnectivityManager(context);
        return manager != null && manager.getRestrictBackgroundStatus()
                == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
