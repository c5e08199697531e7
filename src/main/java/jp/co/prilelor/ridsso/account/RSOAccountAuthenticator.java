/*
 * Implements an Android account authenticator in which addAccount and getAuthToken follow the same
 * path. Each first checks that the package named in the options belongs to the calling uid. A
 * delegator then builds the local result or error. Finally an availability request is sent with
 * the certificate fingerprint the delegator reports, and the outcome reaches the caller later
 * through the AccountAuthenticatorResponse. Both methods call onRequestContinued and return null,
 * which under the AccountManager contract means the answer arrives asynchronously.
 * updateCredentials is also used as a remove-account request, and nested Success, Error and Result
 * types carry bundles and AccountManager error codes.
 */
package jp.co.prilelor.ridsso.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.RSOClientParam;
import jp.co.prilelor.ridsso.account.delegator.AuthAddAccountDelegator;
import jp.co.prilelor.ridsso.account.delegator.AuthTokenDelegator;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.oidc.OIDCAvailabilityAppApi;
import jp.co.prilelor.ridsso.internal.oidc.OIDCWebApiRequest;
import jp.co.prilelor.ridsso.internal.oidc.OIDCWebApiResponse;
import jp.co.prilelor.ridsso.internal.preferences.RSOPreferencesRepository;
import jp.co.prilelor.ridsso.view.addaccount.RSOAddAccountActivity;

public class RSOAccountAuthenticator extends AbstractAccountAuthenticator {
    private static final String TAG = "RSOAccountAuthenticator";
    private static final String LOG_PREFIX = "[Authenticator] ";

    private Context context;
    /**
     * Only addAccount writes the app version into this shared model, overwriting it on each call.
     * getAuthToken builds its own local model instead.
     */
    private RSOParentChildVersion versionModel;
    
    RSOAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
        
        versionModel = new RSOParentChildVersion();
        // getAuthToken sets the same fixed authenticator version on its local model, so the two
        // values must be kept in step.
        versionModel.setAuthenticatorSdkVersion(32);
    }
    
    @Override
    public Bundle addAccount(final AccountAuthenticatorResponse response, String accountType,
                             String authTokenType, String[] requiredFeatures, final Bundle options) {
        // Bundle.getInt yields 0 when the key is absent, so callers that omit it are treated as
        // version 0.
        versionModel.setAppSdkVersion(options.getInt("baseAuthenticatorVersionInt"));

        String callerPackage = options.getString("androidPackageName");
        // A mismatch returns the BAD_ARGUMENTS bundle synchronously, before any delegator or
        // network work starts.
        if (!isPackageOfCallingUid(options, callerPackage)) {
            return createCallerMismatchBundle();
        }
        final RSOClientParam ssoClientParam = RSOClientParam.convertBundleToParam(options);

        final AuthAddAccountDelegator delegator =
                new AuthAddAccountDelegator(context, authTokenType, callerPackage);

        // A non-null bundle is returned as-is if account_explicitly is true, or if
        // key_create_intent is false. For example, {account_explicitly:false,
        // key_create_intent:true} or a null result falls through to the availability check. A
        // non-null bundle with neither key is returned, because missing booleans read as false.
        Bundle resultFromTypeError = delegator.getResultFromTypeError(options);
        if (resultFromTypeError != null && resultFromTypeError.getBoolean(OPTIONS_ACCOUNT_EXPLICITLY)) {
            return resultFromTypeError;
        } else if (resultFromTypeError != null && !resultFromTypeError.getBoolean(KEY_CREATE_INTENT)) {
            return resultFromTypeError;
        }

        final String certificateFingerprint = delegator.getCertificateFingerprint();
        // The callbacks fill this bundle later, either with the add-account intent or with an
        // error from the delegator.
        final Bundle result = new Bundle();

        // Together with the null return at the end, this tells AccountManager that the real answer
        // will come through response.onResult or response.onError from the callbacks below.
        response.onRequestContinued();
        RSORequestAvailabilityAppApi rsoRequestAvailabilityAppApi = new RSORequestAvailabilityAppApi();
        rsoRequestAvailabilityAppApi.execute(certificateFingerprint,
                new OIDCWebApiRequest.Callbacks<OIDCAvailabilityAppApi.Response.Success,
                        OIDCAvailabilityAppApi.Response.Error>() {
            private static final String INNER_LOG_PREFIX = LOG_PREFIX + "[CheckAvailabilityAppApi] ";

            // The nonce is written to preferences and also passed in the intent, so the stored
            // token and the add-account screen hold the same value. Returning the intent under
            // KEY_INTENT makes AccountManager hand it back to the caller to launch.
            private void successResponse() {
                // Store a one-time token and pass it to the add-account screen.
                String nonce = RIDSSO.factoryNonce();
                RSOPreferencesRepository rsoPreferencesRepository = new RSOPreferencesRepository(
                        RSOAccountAuthenticator.this.context);
                rsoPreferencesRepository.setOneTimeToken(nonce);

                // A missing URI string becomes "" instead of null.
                String baseAuthZRequestUriString = options.getString(
                        "baseAuthZRequestUriString", "");
                Intent intent = RSOAddAccountActivity.createIntent(RSOAccountAuthenticator.this.context,
                        ssoClientParam, baseAuthZRequestUriString, nonce, response);
                result.putParcelable(AccountManager.KEY_INTENT, intent);
                response.onResult(result);
            }

            @Override
            public void onSuccess(OIDCAvailabilityAppApi.Response.Success success) {
                Logger.d(TAG,INNER_LOG_PREFIX + "on response. asIdP:" + success.asIdP + " asRP:" + success.asRP + " target:" + callerPackage);

                // A successful HTTP answer that does not report SSO as available is sent through
                // onError, whereas HTTP errors below are delivered as an error bundle through
                // onResult.
                if (!OIDCAvailabilityAppApi.isSSOAvailableResponse(success)) {
                    response.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, INNER_LOG_PREFIX + "sso not available.");
                    return;
                }

                successResponse();
            }

            @Override
            public void onError(OIDCAvailabilityAppApi.Response.Error error) {
                int statusCode = error.httpResponse.statusCode;
                String errorInfo = "HTTP status code:" + statusCode + "body:" + error.httpResponse.body +" target:" + callerPackage;

                Logger.d(TAG, INNER_LOG_PREFIX + "error " + errorInfo);

                // Any status of 500 or above maps to REMOTE_EXCEPTION; anything lower maps to
                // UNSUPPORTED_OPERATION. For example, 503 gives REMOTE_EXCEPTION and 404 gives
                // UNSUPPORTED_OPERATION.
                if (statusCode >= 500) {
                    delegator.putErrorBundle(result, AccountManager.ERROR_CODE_REMOTE_EXCEPTION, INNER_LOG_PREFIX + errorInfo);
                    response.onResult(result);
                    return;
                }

                delegator.putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, INNER_LOG_PREFIX + errorInfo);
                response.onResult(result);
            }

            @Override
            public void onFailure(OIDCWebApiResponse.Failure failure) {
                Logger.d(TAG, INNER_LOG_PREFIX + "failure");

                // A failure has no status code, only the throwable from the HTTP layer, so its
                // message is used as the error text.
                Throwable throwable = failure.httpResponse.throwable;
                Logger.w(TAG, throwable);

                delegator.putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, INNER_LOG_PREFIX + throwable.getMessage());
                response.onResult(result);
            }
        });

        return null;
    }

    @Override
    public Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account,
                               String authTokenType, final Bundle options) {
        Logger.d(TAG, LOG_PREFIX + "[GetAuthToken] start" + " AuthTokenType:" + authTokenType + " Account:" + account);
        // This local model shadows the field and is final so the anonymous callback can read it.
        // Because of that, concurrent addAccount calls do not affect it.
        final RSOParentChildVersion versionModel = new RSOParentChildVersion();
        versionModel.setAuthenticatorSdkVersion(32);
        versionModel.setAppSdkVersion(options.getInt("baseAuthenticatorVersionInt"));

        String callerPackage = options.getString("androidPackageName");
        if (!isPackageOfCallingUid(options, callerPackage)) {
            return createCallerMismatchBundle();
        }
        // When the app reports restricted-internet support the delegator gets null instead of the
        // response; otherwise it gets the response.
        final AuthTokenDelegator delegator =
                new AuthTokenDelegator(context, authTokenType, callerPackage,
                                       versionModel.hasAppRestrictedInternetSupport()?null:response);

        // A non-null error bundle ends the call synchronously, before the token is built or any
        // request is made.
        Bundle result = delegator.getErrorBundle();
        if (result != null) {
            return result;
        }

        // The token bundle is computed now, but it is delivered only after the availability check
        // succeeds, unless the debug skip below applies.
        final Bundle tokenResult = delegator.getResultFromAuthTokenType(account, options);

        // With the debug skip enabled, the token is returned synchronously and no availability
        // request is made.
        if (RIDSSO.getConfig().getConfigDebug().isSkipRequestAvailableAppApi()) {
            return tokenResult;
        }

        final String certificateFingerprint = delegator.getCertificateFingerprint();

        // This marks the request as continuing so that the null return below is read as "answer
        // pending".
        response.onRequestContinued();

        RSORequestAvailabilityAppApi rsoRequestAvailabilityAppApi = new RSORequestAvailabilityAppApi();
        rsoRequestAvailabilityAppApi.execute(certificateFingerprint,
                new OIDCWebApiRequest.Callbacks<OIDCAvailabilityAppApi.Response.Success,
                        OIDCAvailabilityAppApi.Response.Error>() {
            private static final String INNER_LOG_PREFIX = LOG_PREFIX + "[CheckAvailabilityAppApi] ";

            private void successResponse() {
                // This signals continuation again before delivering the token, but only for apps
                // without restricted-internet support, matching the branch that gave the delegator
                // the response.
                if (!versionModel.hasAppRestrictedInternetSupport()) {
                    response.onRequestContinued();
                }
                response.onResult(tokenResult);
            }

            @Override
            public void onSuccess(OIDCAvailabilityAppApi.Response.Success success) {
                // Unlike addAccount, the asIdP and asRP flags are only logged here; any success
                // delivers the token.
                Logger.d(TAG,INNER_LOG_PREFIX + "success. asIdP:" + success.asIdP + " asRP:" + success.asRP + " target:" + callerPackage);
                successResponse();
            }

            @Override
            public void onError(OIDCAvailabilityAppApi.Response.Error error) {
                int statusCode = error.httpResponse.statusCode;
                String errorInfo = "HTTP status code:" + statusCode + "body:" + error.httpResponse.body +" target:" + callerPackage;
                Logger.d(TAG, INNER_LOG_PREFIX + "error " + errorInfo);

                // This uses the same split as addAccount: 500 or above means REMOTE_EXCEPTION, and
                // lower codes mean UNSUPPORTED_OPERATION. Here both are sent through
                // response.onError rather than an error bundle.
                if (statusCode >= 500) {
                    response.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, INNER_LOG_PREFIX + errorInfo);
                    return;
                }

                response.onError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, INNER_LOG_PREFIX + errorInfo);
            }

            @Override
            public void onFailure(OIDCWebApiResponse.Failure failure) {
                Logger.d(TAG,INNER_LOG_PREFIX + "failure");

                Throwable throwable = failure.httpResponse.throwable;
                Logger.w(TAG, throwable);

                response.onError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION,
                                   INNER_LOG_PREFIX + throwable.getMessage());
            }
        });

        return null;
    }

    @Override
    public Bundle updateCredentials(final AccountAuthenticatorResponse response,
                                    final Account account,
                                    String authTokenType,
                                    final Bundle options) {
        Logger.d(TAG, LOG_PREFIX + "[updateCredentials] start");

        // Without options there is nothing to act on, so an empty bundle is returned at once.
        if (options == null) {
            return new Bundle();
        }

        // The flag defaults to false, so only callers that set remove_account trigger removal; all
        // others get an empty bundle synchronously.
        boolean isRemoveAccount = options.getBoolean(OPTIONS_REMOVE_ACCOUNT, false);
        if (isRemoveAccount) {
            RSOAccountRepositoryForAuthenticator repository = new RSOAccountRepositoryForAuthenticator(context);
            // Both callbacks answer with an empty bundle, so the caller learns that the request
            // finished but not whether the account was removed. The null return marks the answer
            // as asynchronous.
            repository.requestRemoveAccount(account, new RSOAccountRepository.Callbacks<Boolean>() {
                @Override
                public void onSuccess(Boolean isRemove) {
                    response.onResult(new Bundle());
                }

                @Override
                public void onFailure(Throwable e) {
                    response.onResult(new Bundle());
                }
            });
            return null;
        }

        return new Bundle();
    }

    /**
     * The check passes when the name is null. It fails when KEY_CALLER_UID is absent or the uid
     * has no packages. Otherwise the name must equal one of the uid's packages; for example, a uid
     * shared by two packages accepts either name.
     */
    private boolean isPackageOfCallingUid(Bundle options, String packageName) {
        if (packageName == null) {
            return true;
        }
        if (!options.containsKey(AccountManager.KEY_CALLER_UID)) {
            return false;
        }
        String[] packages = context.getPackageManager().getPackagesForUid(
                options.getInt(AccountManager.KEY_CALLER_UID));
        if (packages == null) {
            return false;
        }
        for (String p : packages) {
            if (packageName.equals(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The error bundle uses BAD_ARGUMENTS and a prefixed message; addAccount and getAuthToken
     * return it directly as their result.
     */
    private Bundle createCallerMismatchBundle() {
        Bundle error = new Bundle();
        error.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_ARGUMENTS);
        error.putString(AccountManager.KEY_ERROR_MESSAGE,
                LOG_PREFIX + "caller package does not belong to calling uid.");
        return error;
    }

    /**
     * This override and the three that follow return null without touching the response.
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }
    
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                     Account account,
                                     Bundle options) {
        return null;
    }
    
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }
    
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
                              Account account,
                              String[] features) {
        return null;
    }


    /**
     * Of these bundle keys, this class reads only OPTIONS_ACCOUNT_EXPLICITLY, KEY_CREATE_INTENT
     * and OPTIONS_REMOVE_ACCOUNT itself.
     */
    public static final String OPTIONS_ACCOUNT_TYPE = "account_type";
    public static final String OPTIONS_ACCOUNT_NAME = "account_name";
    public static final String OPTIONS_AUTHORIZATION_DEVICE = "authorization_device";
    public static final String OPTIONS_ACCOUNT_EXPLICITLY = "account_explicitly";

    public static final String AUTH_REFRESH_KEY = "authTokenType_refresh_key";
    public static final String AUTH_TOKEN_TYPE_VERSION = "authTokenType_version";
    public static final String AUTH_TOKEN_TYPE_ID_TOKEN = "authTokenType_idToken";
    public static final String AUTH_TOKEN_TYPE_LOGIN_HINT = "authTokenType_loginHint";
    public static final String AUTH_TOKEN_TYPE_THUMBPRINT = "authTokenType_thumbprint";

    public static final String KEY_CREATE_INTENT = "key_create_intent";
    public static final String OPTIONS_REMOVE_ACCOUNT = "remove_account";

    public static final String AUTH_ADD_ACCOUNT_EXPLICITLY = "addAccount_explicitly";
    public static final String AUTH_ADD_CREATE_ID_TOKEN = "addAccount_create_id_token";

    public static final String ID_TOKEN_OPTION_NONCE = "nonce";
    public static final String ID_TOKEN_OPTION_AUDIENCE = "audience";
    public static final String ID_TOKEN_OPTION_AMR_VALUES = "amrValues";

    /**
     * Wraps a result bundle.
     */
    public static class Success {
        public final Bundle result;

        public Success(Bundle result) {
            this.result = result;
        }
    }

    /**
     * Pairs an AccountManager error code with a message.
     */
    public static class Error {
        public static class Code {
            /**
             * A source-retained marker with no elements: it documents which ints are expected and
             * has no effect at runtime.
             */
            @Retention(RetentionPolicy.SOURCE)
            public @interface Define {

            }

            /**
             * Any code not listed, including ones AccountManager may add, yields an empty string.
             */
            public static String toStringFromCode(@Define int code) {
                switch (code) {
                    case AccountManager.ERROR_CODE_REMOTE_EXCEPTION:
                        return "AccountManager.ERROR_CODE_REMOTE_EXCEPTION";
                    case AccountManager.ERROR_CODE_NETWORK_ERROR:
                        return "AccountManager.ERROR_CODE_NETWORK_ERROR";
                    case AccountManager.ERROR_CODE_CANCELED:
                        return "AccountManager.ERROR_CODE_CANCELED";
                    case AccountManager.ERROR_CODE_INVALID_RESPONSE:
                        return "AccountManager.ERROR_CODE_INVALID_RESPONSE";
                    case AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION:
                        return "AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION";
                    case AccountManager.ERROR_CODE_BAD_ARGUMENTS:
                        return "AccountManager.ERROR_CODE_BAD_ARGUMENTS";
                    case AccountManager.ERROR_CODE_BAD_REQUEST:
                        return "AccountManager.ERROR_CODE_BAD_REQUEST";
                    case AccountManager.ERROR_CODE_BAD_AUTHENTICATION:
                        return "AccountManager.ERROR_CODE_BAD_AUTHENTICATION";
                }
                return "";
            }

            /**
             * Groups the codes into exception types. For example, NETWORK_ERROR gives IOException,
             * CANCELED gives OperationCanceledException, and BAD_REQUEST gives
             * IllegalArgumentException. Any other code yields UnknownError, which is a
             * java.lang.Error and not an Exception.
             */
            public static Throwable toThrowableFromCode(@Define int code) {
                switch (code) {
                    case AccountManager.ERROR_CODE_REMOTE_EXCEPTION:
                    case AccountManager.ERROR_CODE_NETWORK_ERROR:
                    case AccountManager.ERROR_CODE_INVALID_RESPONSE:
                        return new IOException();
                    case AccountManager.ERROR_CODE_CANCELED:
                        return new OperationCanceledException();
                    case AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION:
                        return new AuthenticatorException();
                    case AccountManager.ERROR_CODE_BAD_ARGUMENTS:
                    case AccountManager.ERROR_CODE_BAD_REQUEST:
                    case AccountManager.ERROR_CODE_BAD_AUTHENTICATION:
                        return new IllegalArgumentException();
                }
                return new UnknownError();
            }
        }

        public final @Code.Define int code;
        public final String message;

        public Error(@Code.Define int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Mirrors the Success and Error shapes above. Here Error.Code has only the name mapping, and
     * the code field is a plain int without the marker annotation.
     */
    public static class Result {
        public static class Success {
            public final Bundle result;

            public Success(Bundle result) {
                this.result = result;
            }
        }

        public static class Error {
            public static class Code {
                @Retention(RetentionPolicy.SOURCE)
                public @interface Define {

                }
                /**
                 * Same mapping as Error.Code.toStringFromCode: listed codes give their constant
                 * name, and others give "".
                 */
                public static String toStringFromCode(@Define int code) {
                    switch (code) {
                        case AccountManager.ERROR_CODE_REMOTE_EXCEPTION:
                            return "AccountManager.ERROR_CODE_REMOTE_EXCEPTION";
                        case AccountManager.ERROR_CODE_NETWORK_ERROR:
                            return "AccountManager.ERROR_CODE_NETWORK_ERROR";
                        case AccountManager.ERROR_CODE_CANCELED:
                            return "AccountManager.ERROR_CODE_CANCELED";
                        case AccountManager.ERROR_CODE_INVALID_RESPONSE:
                            return "AccountManager.ERROR_CODE_INVALID_RESPONSE";
                        case AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION:
                            return "AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION";
                        case AccountManager.ERROR_CODE_BAD_ARGUMENTS:
                            return "AccountManager.ERROR_CODE_BAD_ARGUMENTS";
                        case AccountManager.ERROR_CODE_BAD_REQUEST:
                            return "AccountManager.ERROR_CODE_BAD_REQUEST";
                        case AccountManager.ERROR_CODE_BAD_AUTHENTICATION:
                            return "AccountManager.ERROR_CODE_BAD_AUTHENTICATION";
                    }
                    return "";
                }
            }

            public final int code;
            public final String message;

            public Error(int code, String message) {
                this.code = code;
                this.message = message;
            }
        }
    }
}
