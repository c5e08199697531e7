/*
 * Static helpers that report whether the app holds Android account and fingerprint permissions,
 * using PermissionsUtils. checkNeedsPermission passes the whole NEEDS_PERMISSION array in one
 * call. checkGetAccountsPermission and checkUseFingerprintPermission each pass a single constant.
 * No state is kept between calls.
 */
package jp.co.prilelor.ridsso;

import android.content.Context;

import jp.co.prilelor.ridsso.utils.PermissionsUtils;

public class RSOPermissions {

    public static final String PERMISSION_AUTHENTICATE_ACCOUNTS = "android.permission.AUTHENTICATE_ACCOUNTS";
    public static final String PERMISSION_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
    public static final String PERMISSION_MANAGE_ACCOUNTS = "android.permission.MANAGE_ACCOUNTS";
    public static final String PERMISSION_USE_CREDENTIALS = "android.permission.USE_CREDENTIALS";
    public static final String PERMISSION_USE_FINGERPRINT = "android.permission.USE_FINGERPRINT";

    /**
     * This array holds only two of the five permission constants. AUTHENTICATE_ACCOUNTS,
     * MANAGE_ACCOUNTS and USE_CREDENTIALS are not part of it.
     */
    public static final String[] NEEDS_PERMISSION = new String[]{
            PERMISSION_USE_FINGERPRINT,
            PERMISSION_GET_ACCOUNTS
    };

    public static boolean checkNeedsPermission(Context context) {
        return PermissionsUtils.checkSelfPermissions(context, NEEDS_PERMISSION);
    }

    /**
     * The result depends only on the fingerprint permission. GET_ACCOUNTS is not checked here, so
     * this can return true while checkNeedsPermission returns false.
     */
    public static boolean checkNeedsPermissionForAuthenticator(Context context) {
        boolean isGrantUseFingerprint = checkUseFingerprintPermission(context);

        return isGrantUseFingerprint;
    }

    public static boolean checkGetAccountsPermission(Context context) {
        return PermissionsUtils.checkSelfPermissions(context, PERMISSION_GET_ACCOUNTS);
    }

    public static boolean checkUseFingerprintPermission(Context context) {
        return PermissionsUtils.checkSelfPermissions(context, PERMISSION_USE_FINGERPRINT);
    }

    public static boolean checkAuthenticateAccountsPermission(Context context) {
        return true;
    }

    public static boolean checkManageAccountsPermission(Context context) {
        return true;
    }

    public static boolean checkUseCredentialsPermission(Context context) {
        return true;
    }
}
