/*
 * Handles a getAuthToken request for the authenticator. It keeps the caller's context, token type,
 * package and response, and dispatches on the token type string to one AuthenticatorDelegator
 * whose getResultBundle produces the answer. Error pre-checks are delegated to AuthErrorDelegator,
 * and the caller's signing certificate hash is looked up through PackageManagerUtils. The OPTION_
 * constants are the bundle keys AuthThumbprintDelegator uses for the PKCE, nonce, client ID and
 * thumbprint values.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import jp.co.prilelor.ridsso.utils.PackageManagerUtils;

public class AuthTokenDelegator {
    public static final String OPTION_CODE_VERIFIER = "option_codeVerifier";
    public static final String OPTION_NONCE = "option_nonce";
    public static final String OPTION_CODE_CHALLENGE = "option_code_Challenge";
    public static final String OPTION_CODE_CHALLENGE_METHOD = "option_code_Challenge_Method";
    public static final String OPTION_SSO_CONTEXT_CLIENT_ID = "option_sso_Context_Client_Id";
    public static final String OPTION_SSO_THUMBPRINT = "option_thumbprint";
    public static final String OPTION_INTENT_LAUNCH_MODE = "intent_launch_mode";
    private Context context;
    private String authTokenType;
    private String callerPackage;
    private AccountAuthenticatorResponse response;

    public AuthTokenDelegator(Context context, String authTokenType, String callerPackage, AccountAuthenticatorResponse response) {
        this.context = context;
        this.authTokenType = authTokenType;
        this.callerPackage = callerPackage;
        this.response = response;
    }

    /**
     * Builds a fresh AuthErrorDelegator from the stored token type and caller package on each call
     * and returns whatever its checkAuthTokenError yields.
     */
    public Bundle getErrorBundle() {
        final AuthErrorDelegator delegator = new AuthErrorDelegator(context, authTokenType, callerPackage);
        return delegator.checkAuthTokenError();
    }

    public Bundle getResultFromAuthTokenType(Account account, Bundle options) {
        AuthenticatorDelegator authenticatorDelegator;

        // authTokenType must not be null, since switching on a null String throws
        // NullPointerException. Any unmatched value falls through to AuthTokenUnknownDelegator and
        // gets an unsupported-operation error bundle. For example, "authTokenType_thumbprint"
        // builds the account-bearing thumbprint delegator.
        switch (authTokenType) {
            case "authTokenType_version":
                // バージョン
                authenticatorDelegator = new AuthVersionDelegator(context);
                break;
            case "authTokenType_idToken":
                // ID_TOKEN
                final IdTokenDelegator idTokenDelegator = IdTokenDelegator.create(options);
                authenticatorDelegator = new AuthIdTokenDelegator(context, account, idTokenDelegator, response);
                break;
            case "authTokenType_loginHint":
                // LOGIN_HINT
                authenticatorDelegator = new AuthLoginHintDelegator(context, account);
                break;
            case "authTokenType_thumbprint":
                // THUMBPRINT
                authenticatorDelegator = new AuthThumbprintDelegator(context, account);
                break;
            default:
                authenticatorDelegator = new AuthTokenUnknownDelegator(context);
                break;
        }

        return authenticatorDelegator.getResultBundle();
    }

    /**
     * Returns the calling package's certificate hash. A null or empty hash becomes
     * IllegalArgumentException, so callers get either a non-empty string or an exception.
     */
    public String getCertificateFingerprint() {
        final String certificateHash = PackageManagerUtils.getCertificateHash(context, callerPackage);
        if (TextUtils.isEmpty(certificateHash)) {
            throw new IllegalArgumentException();
        }
        return certificateHash;
    }
}
