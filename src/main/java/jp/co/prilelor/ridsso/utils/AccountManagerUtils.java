package jp.co.prilelor.ridsso.utils;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.text.TextUtils;

/**
 * AccountManagerに登録されたAuthenticatorの情報です。
 */
public class AccountManagerUtils {

    /**
     * Adding an account from the system's account settings screen is not a flow the library
     * supports: the add-account screen needs the calling app's client parameters.
     */
    private static final String[] INVALID_CALLER_PACKAGES = {"com.android.settings"};

    private AccountManagerUtils() {
    }

    /**
     * Package of the app that registered the authenticator for accountType, or null when none
     * did.
     */
    public static String getAuthenticatorPackageName(Context context, String accountType) {
        AuthenticatorDescription[] types = AccountManager.get(context).getAuthenticatorTypes();
        if (types == null) {
            return null;
        }
        for (AuthenticatorDescription type : types) {
            if (TextUtils.equals(type.type, accountType)) {
                return type.packageName;
            }
        }
        return null;
    }

    /**
     * True when this app itself is the authenticator for accountType.
     */
    public static boolean isSelfAuthenticator(Context context, String accountType) {
        return TextUtils.equals(getAuthenticatorPackageName(context, accountType), context.getPackageName());
    }

    public static boolean isInvalidAuthenticatorCallerPackage(String callerPackage) {
        for (String invalid : INVALID_CALLER_PACKAGES) {
            if (invalid.equals(callerPackage)) {
                return true;
            }
        }
        return false;
    }
}
