/*
 * Checks whether runtime permissions are granted to this app through ContextCompat; the class is
 * stateless and cannot be instantiated.
 */
package jp.co.prilelor.ridsso.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 権限の確認です。
 */
public class PermissionsUtils {

    private PermissionsUtils() {
    }

    /**
     * True only when every given permission is granted to this app.
     */
    public static boolean checkSelfPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted. An empty argument list skips the loop
        // and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
