package jp.co.prilelor.ridsso.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/**
 * 指紋認証の可否です。
 */
public class FingerprintUtils {

    private FingerprintUtils() {
    }

    /**
     * True when USE_FINGERPRINT is granted, the device has a sensor and at least one finger is
     * enrolled.
     */
    @SuppressLint("MissingPermission")
    public static boolean isAvailableFingerprintAuthenticate(Context context) {
        if (!PermissionsUtils.checkSelfPermissions(context, Manifest.permission.USE_FINGERPRINT)) {
            return false;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
