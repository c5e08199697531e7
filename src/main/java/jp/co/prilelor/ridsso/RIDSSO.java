/*
 * Static entry point of the SSO library. initialize stores the RSOConfig that getConfig and the
 * login-start URI checks read, and switches logging on or off from it. The account helpers check
 * the permission before asking RSOAccountRepository for accounts, and chooseAccount stores the
 * authenticator version in preferences while it opens the account-choice screen for a result.
 * checkBackgroundRestrict shows a progress view and probes the authenticator with a login-hint
 * request; the success callback, the failure callback or a 5-second timeout sets the shared
 * restrictedBackground flag, and NetworkRestrictStatus reads that flag. The nested Request and
 * Result classes hold the request code, the error codes and the intent extra keys that callers
 * use.
 */
package jp.co.prilelor.ridsso;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.prilelor.ridsso.account.RSOAccountRepository;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.oidc.OIDCParamFactory;
import jp.co.prilelor.ridsso.internal.preferences.RSOPreferencesRepository;
import jp.co.prilelor.ridsso.utils.AccountManagerUtils;
import jp.co.prilelor.ridsso.utils.NetworkUtils;
import jp.co.prilelor.ridsso.utils.UriUtils;
import jp.co.prilelor.ridsso.view.chooseaccount.RSOChooseAccountActivity;

public class RIDSSO {
    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = RIDSSO.class.getSimpleName();

    /**
     * Lowest Android level the library declares; the two support checks below return true without
     * reading it.
     */
    public static final int MIN_SUPPORT_SDK_VERSION = Build.VERSION_CODES.LOLLIPOP;
    /**
     * OIDC login shares the same minimum level as SSO.
     */
    public static final int OIDC_LOGIN_MIN_SUPPORT_VERSION = RIDSSO.MIN_SUPPORT_SDK_VERSION;

    /**
     * Null until initialize runs, so getConfig and the login-start checks throw
     * IllegalStateException before that.
     */
    private static RSOConfig config;

    //バックグラウンドでのAuthenticatorへのリクエストが制限されているかどうか
    private static boolean restrictedBackground = false;
    /**
     * True while a background probe is pending; a second checkBackgroundRestrict call returns at
     * once while it is set, and the first of the two callbacks or the timeout to run clears it and
     * decides the result.
     */
    private static boolean checkingBackgroundRestrict = false;
    // Incremented for each background check that starts, so a timeout can tell whether its check is still current.
    private static int backgroundRestrictCheckCount = 0;

    private RIDSSO() {
        //非公開
    }

    /**
     * Must run before getConfig or the URI checks; calling it again replaces the stored config and
     * applies its logging setting.
     */
    public static void initialize(@NonNull RSOConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("Must not be set null to config.");
        }

        RIDSSO.config = config;
        applyConfig(config);
    }

    @NonNull
    public static RSOConfig getConfig() throws IllegalStateException {
        if (RIDSSO.config == null) {
            throw new IllegalStateException("SSO config not initialized.");
        }
        return RIDSSO.config;
    }

    private static void applyConfig(@NonNull RSOConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("Must not be set null to config.");
        }

        // Logging is a global switch, so a later initialize with another setting changes it for
        // all callers.
        Logger.setLoggingEnabled(config.isLogging());
    }

    /**
     * SSO機能が利用可能なAndroid SDK Verか
     */
    public static boolean isSupportToCurrentSdkVersion() {
        // Returns true on every device, so the version gates in hasAccounts, getAccounts and
        // chooseAccount never stop a call.
        return true;
    }

    /**
     * OIDCログイン機能が利用可能なAndroid SDK Verか！
     */
    public static boolean isSupportToCurrentSdkVersionForNonSSOOIDCLogin() {
        // Returns true on every device, like the SSO check above.
        return true;
    }

    /**
     * アカウント一覧を取得するために必要なPermissionがgrantedかどうか取得する.
     * permissionを持っていれば、trueを、持っていなければfalseを返す.
     */
    public static boolean checkNeedsPermission(@NonNull Context context) {
        boolean isGranted = RSOPermissions.checkNeedsPermission(context.getApplicationContext());
        if (isGranted) {
            return true;
        } else {
            // Callers see only false; the reason is logged at debug level.
            Logger.d(TAG, "Not granted needs permission.");
            return false;
        }
    }

    /**
     * アカウントが1つ以上存在するか
     */
    public static boolean hasAccounts(@NonNull Context context) {
        // Short-circuits: without the permission getAccounts is not called, and an empty array
        // from the repository gives false.
        return isSupportToCurrentSdkVersion()
            && checkNeedsPermission(context)
            && getAccounts(context).length > 0;
    }

    @NonNull
    public static Account[] getAccounts(@NonNull Context context) {
        // Returns an empty array rather than null, so callers can read length without a null
        // check.
        if (!isSupportToCurrentSdkVersion() || !checkNeedsPermission(context)) {
            return new Account[0];
        }
        // A new repository is made on each call, so nothing is cached here between calls.
        RSOAccountRepository repository = new RSOAccountRepository(context.getApplicationContext());
        return repository.getAccounts();
    }

    /**
     * The shorter overloads fill in a null client param, a null default account type and
     * CHOOSE_ACCOUNT (1) as the request code, then delegate to the four-argument form.
     */
    public static void chooseAccount(@NonNull Activity activity) {
        chooseAccount(activity, null, null, Request.Code.CHOOSE_ACCOUNT);
    }

    public static void chooseAccount(@NonNull Activity activity, @Request.Code.Define int requestCode) {
        chooseAccount(activity, null, null, requestCode);
    }

    public static void chooseAccount(@NonNull Activity activity, @Nullable RSOClientParam clientParam) {
        chooseAccount(activity, clientParam, null, Request.Code.CHOOSE_ACCOUNT);
    }

    public static void chooseAccount(@NonNull Activity activity, @Nullable RSOClientParam clientParam, @Request.Code.Define int requestCode) {
        chooseAccount(activity, clientParam, null, requestCode);
    }

    /**
     * プリセットのアカウント選択画面を起動します.
     * 画面遷移元のActivityでonActivityResultを実装してください.
     */
    public static void chooseAccount(@NonNull Activity activity, @Nullable RSOClientParam clientParam, @Nullable String defaultAccountType) {
        RIDSSO.chooseAccount(activity, clientParam, defaultAccountType, Request.Code.CHOOSE_ACCOUNT);
    }

    /**
     * プリセットのアカウント選択画面を起動します.
     * 画面遷移元のActivityでonActivityResultを実装してください.
     */
    public static void chooseAccount(
        @NonNull Activity activity,
        @Nullable RSOClientParam clientParam,
        @Nullable final String defaultAccountType,
        @Request.Code.Define int requestCode) {
        // Without the permission it returns quietly: no screen opens, so onActivityResult is never
        // called for this requestCode.
        if (!isSupportToCurrentSdkVersion() || !checkNeedsPermission(activity)) {
            return;
        }

        final Context context = activity.getApplicationContext();
        // The accounts are read once here and copied into an ArrayList for the intent; the screen
        // receives this list.
        Account[] accounts = getAccounts(context);
        RSOAccountRepository repo = new RSOAccountRepository(context);
        // The intent below is built without using this request's result; the callbacks only write
        // the version into preferences.
        repo.requestAuthenticatorVersion(new RSOAccountRepository.Callbacks<Integer>() {
            @Override
            public void onSuccess(Integer authenticatorVersion) {
                if (context != null) {
                    RSOPreferencesRepository authenticatorVersionRepo = new RSOPreferencesRepository(context);
                    authenticatorVersionRepo.setAuthenticatorVersion(authenticatorVersion);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.d(TAG, "Authenticator not internet support version.");
                if (context != null) {
                    RSOPreferencesRepository authenticatorVersionRepo = new RSOPreferencesRepository(context);
                    // On failure -1 is stored instead of leaving the old version in the
                    // preferences.
                    authenticatorVersionRepo.setAuthenticatorVersion(-1);
                }
            }
        });
        Intent intent = RSOChooseAccountActivity.createIntent(activity, new ArrayList<>(Arrays.asList(accounts)), clientParam, defaultAccountType);
        // The caller's activity gets the outcome in onActivityResult and must match it against
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return nonce to AuthZ response.
     */
    @NonNull
    public static String factoryNonce() {
        // A new factory is made on each call, and whatever nonce it generates is returned.
        return (new OIDCParamFactory()).factoryNonce();
    }

    /**
     * @return True: SSOログイン開始用の画面遷移先
     */
    public static boolean checkPresetSSOLoginStart(@NonNull Uri uri) {
        // The expected start URI is the configured SSO front URI with its path replaced by the
        // preset path; getConfig throws if initialize has not run.
        Uri startUri = RIDSSO.getConfig().getSSOFrontUri().buildUpon()
            .path(RIDSSO.getConfig().getConfigDebug().getPresetPathOrAuthZRequestUriPath())
            .build();
        // Only scheme, host and path are given as criteria; the last two criteria are passed as
        // null.
        return UriUtils.validate(uri, startUri.getScheme(), startUri.getHost(), startUri.getPath(), null, null);
    }

    /**
     * @return True: SSOログイン開始用の画面遷移先
     */
    public static boolean checkSSOLoginStart(@NonNull Uri uri) {
        Uri startUri = RIDSSO.getConfig().getSSOFrontUri().buildUpon()
            .path(RIDSSO.getConfig().getConfigDebug().getOidcPathOrAuthZRequestUriPath())
            .build();

        // A URI matching either the OIDC start path or the preset start path counts as a login
        // start.
        return UriUtils.validate(uri, startUri.getScheme(), startUri.getHost(), startUri.getPath(), null, null)
            || checkPresetSSOLoginStart(uri);
    }

    /**
     * Checking the restriction status of the network.
     * @param context Context.
     * @return NetworkRestrictStatus.
     */
    public static NetworkRestrictStatus checkNetworkRestrictStatus(@NonNull Context context) {
        boolean isDataSaverEnabled = NetworkUtils.isDataSaverEnabled(context);
        boolean isMetered = NetworkUtils.isActiveNetworkMetered(context);
        // Client-only means AccountManagerUtils.isSelfAuthenticator reports false for the
        // "jp.co.solnevan" type.
        boolean isClientOnly = !AccountManagerUtils.isSelfAuthenticator(context, "jp.co.solnevan");
        // The three readings are taken once, here; only restrictedBackground is read again each
        // time the returned object is asked.
        return new NetworkRestrictStatus(isDataSaverEnabled, isMetered, isClientOnly);
    }

    /**
     * Checks if the background is restricted. The request to "RSO Authenticator" will return an error when the background is restricted.
     * Note that activity is required to display the progress view.
     * @param activity Activity.
     */
    public static void checkBackgroundRestrict(@NonNull final Activity activity) {
        //セルフオーソリの場合は本チェックを無視
        if (AccountManagerUtils.isSelfAuthenticator(activity.getApplicationContext(), "jp.co.solnevan")) {
            Logger.d(TAG, "[checkBackgroundRestrict] end selfAuthenticator.");
            return;
        }

        // Only one probe runs at a time; while one is pending, further calls add no second
        // progress view.
        if (checkingBackgroundRestrict) {
            Logger.d(TAG, "[checkBackgroundRestrict] checkBackgroundRestrict end.");
            return;
        }

        final ViewGroup rootView = activity.findViewById(android.R.id.content);
        // A leftover progress view is removed first, so at most one is attached after the add
        // below.
        View view = rootView.findViewById(R.id.viewProgress);
        if (view != null) {
            rootView.removeView(view);
        }

        // The progress view covers the activity's content root until a callback or the timeout
        // removes it by its id.
        rootView.addView(View.inflate(activity, R.layout.view_progress, null));
        checkingBackgroundRestrict = true;
        final int checkCount = ++backgroundRestrictCheckCount;
        // A login-hint request for a placeholder account of the authenticator's type is the probe;
        // the returned value is ignored, and only success or failure matters.
        new RSOAccountRepository(activity.getApplicationContext()).requestLoginHint(new Account("dummyAccount", "jp.co.solnevan"), new RSOAccountRepository.Callbacks<String>() {
            @Override
            public void onSuccess(String value) {
                // If the timeout has already ended the check, a late reply returns here and does
                // not overwrite the restricted result.
                if (!checkingBackgroundRestrict) {
                    return;
                }
                View view = rootView.findViewById(R.id.viewProgress);
                if (view != null) {
                    rootView.removeView(view);
                }
                // Success ends the check; the authenticator answered, so the background is not restricted.
                restrictedBackground = false;
                checkingBackgroundRestrict = false;
                Logger.d(TAG, "[checkBackgroundRestrict] onSuccess. isRestrict=" + restrictedBackground);
            }

            @Override
            public void onFailure(Throwable th) {
                // Same guard as in onSuccess: a failure that arrives after the timeout changes
                // nothing.
                if (!checkingBackgroundRestrict) {
                    return;
                }
                View view = rootView.findViewById(R.id.viewProgress);
                if (view != null) {
                    rootView.removeView(view);
                }
                // Only a failure whose cause is an UnsupportedOperationException counts as
                // restricted; any other cause, including a null cause, sets the flag to false.
                restrictedBackground = th.getCause() instanceof UnsupportedOperationException;
                checkingBackgroundRestrict = false;
                Logger.d(TAG, "[checkBackgroundRestrict] onFailure. isRestrict=" + restrictedBackground);
                Logger.d(TAG, "[checkBackgroundRestrict] " + th.getMessage());
            }
        });
        // Handler() binds to the calling thread's Looper, so this method must run on a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A newer probe has started since this one; that probe's own timeout handles it.
                if (checkCount != backgroundRestrictCheckCount) {
                    return;
                }
                // The view is removed before the flag test, so it is cleared even when a callback
                // has already finished.
                View view = rootView.findViewById(R.id.viewProgress);
                if (view != null) {
                    rootView.removeView(view);
                }
                if (!checkingBackgroundRestrict) {
                    Logger.d(TAG, "[checkBackgroundRestrict] postDelayed. checkingBackgroundRestrict end.");
                    return;
                }
                checkingBackgroundRestrict = false;
                // No answer within 5000 ms is treated as a restricted background.
                restrictedBackground = true;
                Logger.d(TAG, "[checkBackgroundRestrict] onTimeout. restrictedBackground=" + restrictedBackground);
            }
        }, 5000);
    }

    public static boolean openExternalWebBrowser(@NonNull Activity activity, @NonNull String targetUri) {
        Uri uri = Uri.parse(targetUri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity is null when no app can handle ACTION_VIEW for the URI, so false is
        // returned instead of startActivity throwing ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            return true;
        } else {
            Logger.d(TAG, "Maybe web browser not installed.");
            return false;
        }
    }

    /**
     * Request code of methods.
     */
    public static class Request {
        public static class Code {
            public static final int CHOOSE_ACCOUNT = 1;

            /**
             * Source-only annotation that lets lint limit request code parameters to the listed
             * values.
             */
            @IntDef({
                Code.CHOOSE_ACCOUNT,
            })
            @Retention(RetentionPolicy.SOURCE)
            public @interface Define {
            }

            public static String toStringFromCode(@Code.Define int code) {
                switch (code) {
                case CHOOSE_ACCOUNT:
                    return "CHOOSE_ACCOUNT";
                default:
                    // Unlisted codes give an empty string rather than an exception.
                    return "";
                }
            }
        }
    }

    /**
     * Result of RID-SSO.
     */
    public static class Result {
        public static class Error {
            /**
             * Intent extra keys under which an error result carries its code and message.
             */
            public static final String EXTRA_KEY_ERROR_CODE = "error_code";
            public static final String EXTRA_KEY_ERROR_MESSAGE = "error_message";

            /**
             * Error codes of RID-SSO Library (Provider).
             */
            public static class Code {
                /**
                 * ユーザによるキャンセル操作可能だった場合のキャンセル時のコード.
                 */
                public static final int OPERATION_CANCELED = 100;
                /**
                 * パラメータ引数が不正な場合に該当するコード.
                 */
                public static final int ILLEGAL_ARGUMENT = 101;
                /**
                 * ネットワークエラーに該当するコード.
                 */
                public static final int NETWORK_ERROR = 102;
                /**
                 * サーバからのエラーに該当するコード.
                 */
                public static final int SERVER_ERROR = 103;
                /**
                 * KeyStoreの異常やKeyStore改竄されたと思われる場合にこのエラーとなる.
                 */
                public static final int INVALID_KEY_STATE = 104;
                /**
                 * サポートされていないオペレーションだった場合.
                 */
                public static final int UNSUPPORTED_OPERATION = 105;
                /**
                 * アカウントが存在しなかった場合.
                 */
                public static final int EMPTY_ACCOUNT_LIST = 106;
                /**
                 * RSOライブラリが必要とする権限が取れなかった(許可されなかった).
                 */
                public static final int NOT_GRANTED_NEEDS_PERMISSION = 107;
                /**
                 * 内部的に処理するAndroidバージョンサポート外.
                 */
                public static final int NOT_SUPPORT_SDK_VERSION = 108;
                /**
                 * SSO機能が利用できない.
                 */
                public static final int SSO_NOT_AVAILABLE = 109;
                /**
                 * アカウントが追加できなかった（ユーザー操作）
                 */
                public static final int CANT_RECEIVE_ADD_ACCOUNT_RESULT = 110;
                /**
                 * 未知
                 */
                public static final int UNKNOWN = 999;

                @IntDef({
                    Code.OPERATION_CANCELED,
                    Code.ILLEGAL_ARGUMENT,
                    Code.NETWORK_ERROR,
                    Code.SERVER_ERROR,
                    Code.INVALID_KEY_STATE,
                    Code.UNSUPPORTED_OPERATION,
                    Code.EMPTY_ACCOUNT_LIST,
                    Code.NOT_GRANTED_NEEDS_PERMISSION,
                    Code.NOT_SUPPORT_SDK_VERSION,
                    Code.SSO_NOT_AVAILABLE,
                    Code.UNKNOWN,
                    Code.CANT_RECEIVE_ADD_ACCOUNT_RESULT,
                })
                @Retention(RetentionPolicy.SOURCE)
                public @interface Define {
                }

                /**
                 * Maps each error code to its constant name for logging; unlisted codes give an
                 * empty string.
                 */
                public static String toStringFromCode(@Code.Define int code) {
                    switch (code) {
                    case OPERATION_CANCELED:
                        return "OPERATION_CANCELED";
                    case ILLEGAL_ARGUMENT:
                        return "ILLEGAL_ARGUMENT";
                    case NETWORK_ERROR:
                        return "NETWORK_ERROR";
                    case SERVER_ERROR:
                        return "SERVER_ERROR";
                    case INVALID_KEY_STATE:
                        return "INVALID_KEY_STATE";
                    case UNSUPPORTED_OPERATION:
                        return "UNSUPPORTED_OPERATION";
                    case EMPTY_ACCOUNT_LIST:
                        return "EMPTY_ACCOUNT_LIST";
                    case NOT_GRANTED_NEEDS_PERMISSION:
                        return "NOT_GRANTED_NEEDS_PERMISSION";
                    case NOT_SUPPORT_SDK_VERSION:
                        return "NOT_SUPPORT_SDK_VERSION";
                    case SSO_NOT_AVAILABLE:
                        return "SSO_NOT_AVAILABLE";
                    case UNKNOWN:
                        return "UNKNOWN";
                    case CANT_RECEIVE_ADD_ACCOUNT_RESULT:
                        return "CANT_RECEIVE_ADD_ACCOUNT_RESULT";
                    default:
                        return "";
                    }
                }
            }
        }

        public static class Success {
            /**
             * The name and type keys use the same strings as AccountManager.KEY_ACCOUNT_NAME and
             * KEY_ACCOUNT_TYPE.
             */
            public static final String EXTRA_KEY_ACCOUNT_NAME = "authAccount";
            public static final String EXTRA_KEY_ACCOUNT_TYPE = "accountType";
            public static final String EXTRA_KEY_CODE = "code";
            public static final String EXTRA_KEY_STATE = "state";
            public static final String EXTRA_KEY_CODE_VERIFIER = "code_verifier";
            public static final String EXTRA_KEY_CLIENT_PARAM = "loginParam";
        }
    }

    /**
     * Network conditions read once at creation, together with a live view of the shared background
     * flag.
     */
    public static class NetworkRestrictStatus {
        private final boolean isDataSaverEnabled;
        private final boolean isActiveNetworkMetered;
        private final boolean isClientOnly;
        private final boolean isSSOAvailable;

        private NetworkRestrictStatus(boolean isDataSaverEnabled, boolean isActiveNetworkMetered, boolean isClientOnly) {
            this.isDataSaverEnabled = isDataSaverEnabled;
            this.isActiveNetworkMetered = isActiveNetworkMetered;
            this.isClientOnly = isClientOnly;
            // SSO counts as unavailable only when all three conditions hold: data saver on, a
            // metered network and client-only give false, while any one of them false gives true.
            this.isSSOAvailable = !(isDataSaverEnabled && isActiveNetworkMetered && isClientOnly);
        }

        public boolean isDataSaverEnabled() {
            return this.isDataSaverEnabled;
        }

        public boolean isAuthenticatorNetwork() {
            // Reads the static flag at call time, so an existing object's answer changes once a
            // background probe finishes.
            return !RIDSSO.restrictedBackground;
        }

        public boolean isActiveNetworkMetered() {
            return this.isActiveNetworkMetered;
        }

        public boolean isClientOnly() {
            return this.isClientOnly;
        }

        public boolean isSSOAvailable() {
            // Both the network conditions and the background flag must allow SSO.
            return (this.isSSOAvailable) && !RIDSSO.restrictedBackground;
        }

        @Override
        public String toString() {
            return "isDataSaverEnabled=" + isDataSaverEnabled() +
                    " isActiveNetworkMetered=" + isActiveNetworkMetered() +
                    " isClientOnly=" + isClientOnly() +
                    " -> isSSOAvailable=" + isSSOAvailable() +
                    "(backgroundRestrict=" + restrictedBackground + ")";
        }
    }

}
