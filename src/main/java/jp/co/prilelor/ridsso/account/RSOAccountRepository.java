/*
 * Wraps AccountManager calls for one fixed account type so that callers get asynchronous results
 * through the nested Callbacks interface instead of raw futures. Most requests build an option
 * Bundle that carries the value 32 under KEY_BASE_AUTHENTICATOR_VERSION_INT. They then either add
 * an account with a feature string or fetch an auth token with a token type string, and map the
 * future's result or exception onto onSuccess or onFailure. The add-account and ID-token requests
 * can instead start a local activity directly. In that case a one-time token is saved in
 * RSOPreferencesRepository, and the answer comes back through a one-shot observer on the
 * RSOScreenEvent singleton.
 */
package jp.co.prilelor.ridsso.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.RSOClientParam;
import jp.co.prilelor.ridsso.account.delegator.IdTokenDelegator;
import jp.co.prilelor.ridsso.account.delegator.LaunchAuthenticationDelegator;
import jp.co.prilelor.ridsso.account.event.RSOScreenEvent;
import jp.co.prilelor.ridsso.account.event.RSOScreenEventObserver;
import jp.co.prilelor.ridsso.internal.preferences.RSOPreferencesRepository;
import jp.co.prilelor.ridsso.view.addaccount.RSOAddAccountActivity;
import jp.co.prilelor.ridsso.view.biometric.RSOBiometricAuthorizationActivity;
import jp.co.prilelor.ridsso.view.fingerprint.RSOFingerprintActivity;
import jp.co.prilelor.ridsso.view.screenlock.RSOScreenLockActivity;

/**
 * インテントの受け渡しやアクティビティからの処理をラップするクラス;
 * AuthenticationService, AuthTokenType定義等のアカウントに関連する情報を集約する。
 */
public class RSOAccountRepository {
    /**
     * Bundle key that most requests fill with 32 and that requestAuthenticatorVersion reads back
     * from the authenticator's reply.
     */
    public static final String KEY_BASE_AUTHENTICATOR_VERSION_INT = "baseAuthenticatorVersionInt";
    /**
     * Bundle key that requestAddAccount uses to carry the base authorization request URI.
     */
    public static final String KEY_BASE_AUTHZ_REQUEST_URI_STRING = "baseAuthZRequestUriString";
    /**
     * Taken once from the constructor's context; every AccountManager call in this class goes
     * through this instance.
     */
    private AccountManager accountManager;
    /**
     * Used to open RSOPreferencesRepository and to call startActivity; because it need not be an
     * Activity, every activity started through it gets FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    public RSOAccountRepository(Context context) {
        this.accountManager = AccountManager.get(context);
        this.context = context;
    }

    /**
     * AccountManagerを使ってアカウントが存在するか確認する。
     *
     * @return アカウントが存在している場合はtrue, しない場合はfalseを返す。
     */
    public boolean hasAccount() {
        // Returns true when at least one account of the fixed type is visible to this app; zero
        // accounts gives false.
        return (getAccounts().length > 0);
    }

    /**
     * Returns only accounts of the fixed type that AccountManager exposes to this app, or an empty
     * array when there are none.
     */
    public Account[] getAccounts() {
        return accountManager.getAccountsByType("jp.co.solnevan");
    }

    /**
     * アカウントの削除
     */
    public void requestRemoveAccount(final Account account, final Callbacks<Boolean> callbacks) {

        // Removal is signalled only by the "remove_account" option of an updateCredentials request
        // with an empty token type; with a null Activity, any intent the authenticator returns
        // stays in the result instead of being launched.
        Bundle optionBundle = new Bundle();
        optionBundle.putBoolean("remove_account", true);
        accountManager.updateCredentials(account, "", optionBundle, null,
                new AccountManagerCallback<Bundle>() {
                    // With a null handler, AccountManager runs this callback on the main thread
                    // once the future is done, so getResult returns without waiting.
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            // The returned Bundle is ignored, so any normal completion is reported
                            // as true, and cancellation, I/O or authenticator errors go to
                            // onFailure.
                            future.getResult();
                            callbacks.onSuccess(true);
                        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                            callbacks.onFailure(e);
                        }
                    }
                },
                null /* handler */);
    }

    /**
     * アカウント追加
     *
     * @param activity
     * @param clientParam
     * @param baseAuthZRequestUriString
     */
    public void requestAddAccount(final Activity activity, RSOClientParam clientParam,
            String baseAuthZRequestUriString, final Callbacks<Bundle> callbacks) {
        // Client parameters are copied into the option Bundle, and the version value and base URI
        // are added; only the AccountManager branch below sends this Bundle.
        Bundle bundle = RSOClientParam.convertParamToBundle(clientParam);
        bundle.putInt(KEY_BASE_AUTHENTICATOR_VERSION_INT, 32);
        bundle.putString(KEY_BASE_AUTHZ_REQUEST_URI_STRING, baseAuthZRequestUriString);

        // The authenticator version is read from preferences rather than queried, so the branch
        // taken depends on whatever value was last stored there.
        RSOParentChildVersion parentChildVersion = new RSOParentChildVersion();
        parentChildVersion.setAuthenticatorSdkVersion(
                new RSOPreferencesRepository(activity.getApplicationContext())
                        .getAuthenticatorVersion());

        // A stored version of 27 or above takes the local-activity path: for example, 27 starts
        // RSOAddAccountActivity here, while 26 falls through to AccountManager.addAccount.
        if (parentChildVersion.hasAuthenticatorRestrictedInternetSupport()) {
            // A fresh nonce is saved as the one-time token and is also passed in the intent to
            // RSOAddAccountActivity.
            String oneTimeToken = RIDSSO.factoryNonce();
            new RSOPreferencesRepository(context).setOneTimeToken(oneTimeToken);
            Intent intent = RSOAddAccountActivity
                    .createIntent(context, clientParam, baseAuthZRequestUriString, oneTimeToken,
                            null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The result arrives through the RSOScreenEvent singleton rather than a future; the
            // observer forwards the first success or error to callbacks and then unregisters
            // itself, so it fires only once.
            RSOScreenEvent.getInstance().addObserver(new RSOScreenEventObserver() {
                @Override
                public void onSuccess(Bundle bundle) {
                    callbacks.onSuccess(bundle);
                    RSOScreenEvent.getInstance().remove(this);
                }

                @Override
                public void onError(Throwable ths) {
                    callbacks.onFailure(ths);
                    RSOScreenEvent.getInstance().remove(this);
                }
            });
            // Returning here keeps the AccountManager path below from also running for the same
            // request.
            return;
        }

        // This path passes no auth token type and no required features; because the Activity is
        // passed, AccountManager launches any login screen the authenticator returns, and the
        // final result Bundle is handed to onSuccess unchanged.
        accountManager.addAccount("jp.co.solnevan",
                null,
                null,
                bundle,
                activity,
                new AccountManagerCallback<Bundle>() {
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            Bundle bundle = future.getResult();
                            callbacks.onSuccess(bundle);
                        } catch (OperationCanceledException | IOException |
                                AuthenticatorException | IllegalArgumentException e) {
                            callbacks.onFailure(e);
                        }
                    }
                },
                null);
    }

    /**
     * アカウントマネージャのストアに登録
     *
     * @param activity
     * @param account
     * @param loginHint
     */
    public void addAccountExplicitly(final Activity activity, Account account, String loginHint,
            final Callbacks<Boolean> callbacks) {
        // Sends the account's name and type plus the login hint with the "addAccount_explicitly"
        // feature string.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BASE_AUTHENTICATOR_VERSION_INT, 32);
        bundle.putString("account_name", account.name);
        bundle.putString("account_type", account.type);
        bundle.putString("authTokenType_loginHint", loginHint);
        accountManager.addAccount(
                "jp.co.solnevan",
                "addAccount_explicitly",
                null,
                bundle,
                activity,
                new AccountManagerCallback<Bundle>() {
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            Bundle result = future.getResult();
                            // The answer is read from the "account_explicitly" boolean; a missing
                            // key reads as false, so a refused registration is reported as
                            // onSuccess(false) rather than onFailure.
                            callbacks.onSuccess(
                                    result.getBoolean("account_explicitly"));
                        } catch (OperationCanceledException | IOException |
                                AuthenticatorException | IllegalArgumentException e) {
                            callbacks.onFailure(e);
                        }
                    }
                },
                null);
    }

    /**
     * Asks for an ID token through addAccount with the "addAccount_create_id_token" feature,
     * passing the account name, amr values, audience and nonce in the option Bundle.
     */
    public void addAccountCreateIdToken(
            final Activity activity,
            String accountName,
            String amrValues,
            String audience,
            String nonce,
            final Callbacks<String> callbacks) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BASE_AUTHENTICATOR_VERSION_INT, 32);
        bundle.putString("account_name", accountName);
        bundle.putString("amrValues", amrValues);
        bundle.putString("audience", audience);
        bundle.putString("nonce", nonce);

        accountManager.addAccount(
                "jp.co.solnevan",
                "addAccount_create_id_token",
                null,
                bundle,
                activity,
                new AccountManagerCallback<Bundle>() {
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            Bundle result = future.getResult();
                            // A missing "authTokenType_idToken" entry yields onSuccess(null), not
                            // onFailure.
                            callbacks.onSuccess(result.getString("authTokenType_idToken"));
                        } catch (OperationCanceledException | IOException |
                                AuthenticatorException | IllegalArgumentException e) {
                            callbacks.onFailure(e);
                        }
                    }
                },
                null);
    }

    /**
     * Reads the authenticator's version by requesting the "authTokenType_version" token type, and
     * returns the version through callbacks.
     */
    public void requestAuthenticatorVersion(final Callbacks<Integer> callbacks) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BASE_AUTHENTICATOR_VERSION_INT, 32);

        // The account is built locally, with the fixed type string as both its name and its type,
        // instead of being taken from getAccounts.
        Account versionCheckAccount = new Account("jp.co.solnevan", "jp.co.solnevan");
        // With notifyAuthFailure false, no notification is posted if the authenticator needs user
        // input; the result carries an intent instead.
        accountManager.getAuthToken(
                versionCheckAccount,
                "authTokenType_version",
                bundle,
                false,
                new AccountManagerCallback<Bundle>() {

                    public void run(AccountManagerFuture<Bundle> future) {
                        Bundle bundle;
                        try {
                            bundle = future.getResult();
                        } catch (OperationCanceledException | IOException |
                                AuthenticatorException | IllegalArgumentException e) {
                            callbacks.onFailure(e);
                            return;
                        }
                        // If the reply lacks the version key, getInt returns 0 and onSuccess(0) is
                        // called; a stored 0 would then fail the 27 threshold used in
                        // requestAddAccount.
                        int version = bundle
                                .getInt(KEY_BASE_AUTHENTICATOR_VERSION_INT);
                        callbacks.onSuccess(version);
                    }
                },
                null /* handler */);
    }

    /**
     * Fetches the login hint stored as the account's "authTokenType_loginHint" auth token.
     */
    public void requestLoginHint(final Account account, final Callbacks<String> callbacks) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BASE_AUTHENTICATOR_VERSION_INT, 32);
        accountManager.getAuthToken(
                account,
                "authTokenType_loginHint",
                bundle,
                false,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        Bundle bnd;
                        try {
                            bnd = future.getResult();
                        } catch (OperationCanceledException | IOException |
                                AuthenticatorException | IllegalArgumentException e) {
                            callbacks.onFailure(e);
                            return;
                        }
                        // The hint comes from KEY_AUTHTOKEN; a null or empty value becomes an
                        // AuthenticatorException, so onSuccess never receives an empty hint.
                        final String loginHint = bnd.getString(AccountManager.KEY_AUTHTOKEN);
                        if (TextUtils.isEmpty(loginHint)) {
                            callbacks.onFailure(new AuthenticatorException("loginHint is empty."));
                        } else {
                            callbacks.onSuccess(loginHint);
                        }
                    }
                }, null /* handler */);
    }

    /**
     * This overload goes through addAccount with the "authTokenType_thumbprint" feature and an
     * Activity and returns the whole result Bundle; the Account overload below reads the token
     * from an existing account instead.
     */
    public void requestThumbprint(
            final Activity activity,
            final Callbacks<Bundle> callbacks
    ) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BASE_AUTHENTICATOR_VERSION_INT, 32);
        accountManager.addAccount("jp.co.solnevan",
                "authTokenType_thumbprint",
                null, bundle, activity, new AccountManagerCallback<Bundle>() {
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            Bundle bundle = future.getResult();
                            callbacks.onSuccess(bundle);
                        } catch (OperationCanceledException | IOException |
                                AuthenticatorException | IllegalArgumentException e) {
                            callbacks.onFailure(e);
                        }
                    }
                }, null);
    }

    /**
     * Follows the same pattern as the Activity overload of requestThumbprint, but with the
     * "authTokenType_refresh_key" feature, and returns the raw result Bundle.
     */
    public void requestRefreshKey(
            final Activity activity,
            final Callbacks<Bundle> callbacks
    ) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BASE_AUTHENTICATOR_VERSION_INT, 32);
        accountManager.addAccount("jp.co.solnevan",
                "authTokenType_refresh_key",
                null, bundle, activity, new AccountManagerCallback<Bundle>() {
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            Bundle bundle = future.getResult();
                            callbacks.onSuccess(bundle);
                        } catch (OperationCanceledException | IOException |
                                AuthenticatorException | IllegalArgumentException e) {
                            callbacks.onFailure(e);
                        }
                    }
                }, null);
    }

    /**
     * Reads the thumbprint of an existing account through getAuthToken; as with requestLoginHint,
     * a null or empty KEY_AUTHTOKEN is reported as a failure.
     */
    public void requestThumbprint(final Account account, final Callbacks<String> callbacks) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BASE_AUTHENTICATOR_VERSION_INT, 32);
        accountManager.getAuthToken(account, "authTokenType_thumbprint",
                bundle, false, new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        Bundle bnd;
                        try {
                            bnd = future.getResult();
                        } catch (OperationCanceledException | IOException |
                                AuthenticatorException | IllegalArgumentException e) {
                            callbacks.onFailure(e);
                            return;
                        }
                        final String thumbprint = bnd
                                .getString(AccountManager.KEY_AUTHTOKEN);
                        if (TextUtils.isEmpty(thumbprint)) {
                            callbacks.onFailure(new AuthenticatorException("thumbprint is empty."));
                        } else {
                            callbacks.onSuccess(thumbprint);
                        }
                    }
                }, null /* handler */);
    }

    /**
     * The caller's bundle is modified: it gains the version value and the configured authorization
     * device, and it is read again later for amrValues and by IdTokenDelegator.
     */
    public void requestIdToken(final Account account, final Bundle bundle, final Activity activity,
            final Callbacks<String> callbacks) {
        bundle.putInt(KEY_BASE_AUTHENTICATOR_VERSION_INT, 32);
        final int authorizationDevice = RIDSSO.getConfig().getAuthorizationDevice();
        bundle.putInt("authorization_device",
                authorizationDevice);
        // This getAuthToken overload takes the Activity, so AccountManager launches any intent the
        // authenticator returns instead of handing it back.
        accountManager.getAuthToken(account, "authTokenType_idToken",
                bundle, activity, new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        Bundle bnd;
                        try {
                            bnd = future.getResult();
                        } catch (OperationCanceledException | IOException |
                                AuthenticatorException | IllegalArgumentException e) {
                            callbacks.onFailure(e);
                            return;
                        }
                        // The delegator is built from the request bundle, not from the
                        // authenticator's reply, so audience and nonce come from what the caller
                        // sent.
                        IdTokenDelegator delegator = IdTokenDelegator.create(bundle);
                        // When the reply sets "intent_launch_mode", a local authentication screen
                        // is chosen here; a missing flag reads as false, and the token is then
                        // read directly from the reply.
                        boolean intentLaunchMode = bnd.getBoolean("intent_launch_mode");
                        if (intentLaunchMode == true) {
                            String amrValues = bundle.getString("amrValues");
                            // amrValues is split on single spaces: "a b" becomes [a, b], and null
                            // becomes an empty list.
                            List<String> amrValuesList = Arrays.asList(
                                    amrValues != null ? amrValues.split(" ") : new String[]{});
                            LaunchAuthenticationDelegator launchAuthenticationDelegator =
                                    new LaunchAuthenticationDelegator(context, amrValuesList,
                                            authorizationDevice);

                            Intent launchAuthenticationIntent = null;
                            // Each of the three listed types registers the screen-event observer,
                            // which saves the nonce as the one-time token, before its activity
                            // starts, and passes the nonce twice to createIntent; any other type
                            // leaves the intent null.
                            switch (launchAuthenticationDelegator.getAuthenticationType()) {
                                case BIOMETRIC:
                                    setAuthenticatorResponse(callbacks, delegator.getNonce());
                                    launchAuthenticationIntent = RSOBiometricAuthorizationActivity
                                            .createIntent(context,
                                                    account.name,
                                                    delegator.getAudience(),
                                                    delegator.getNonce(),
                                                    delegator.getNonce(),
                                                    null);
                                    break;
                                case FINGERPRINT:
                                    setAuthenticatorResponse(callbacks, delegator.getNonce());
                                    launchAuthenticationIntent = RSOFingerprintActivity
                                            .createIntent(context, account.name,
                                                    delegator.getAudience(),
                                                    delegator.getNonce(),
                                                    delegator.getNonce(),
                                                    null);
                                    break;
                                case SCREEN:
                                    setAuthenticatorResponse(callbacks, delegator.getNonce());
                                    launchAuthenticationIntent = RSOScreenLockActivity
                                            .createIntent(context,
                                                    account.name,
                                                    delegator.getAudience(),
                                                    delegator.getNonce(),
                                                    delegator.getNonce(),
                                                    null);
                                    break;
                                default:
                                    break;
                            }
                            // Only when an activity is started does the method return here, and
                            // the result then arrives through the observer from
                            // setAuthenticatorResponse; with no intent, control falls through to
                            // read KEY_AUTHTOKEN from the reply.
                            if (launchAuthenticationIntent != null) {
                                launchAuthenticationIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(launchAuthenticationIntent);
                                return;
                            }
                        }

                        // The token is taken from KEY_AUTHTOKEN, and a null or empty value is
                        // reported as an AuthenticatorException.
                        final String idToken = bnd
                                .getString(AccountManager.KEY_AUTHTOKEN);
                        if (TextUtils.isEmpty(idToken)) {
                            callbacks.onFailure(new AuthenticatorException("idToken is empty."));
                        } else {
                            callbacks.onSuccess(idToken);
                        }
                    }
                }, null /* handler */);
    }

    /**
     * Saves the nonce as the one-time token and registers a one-shot RSOScreenEvent observer that
     * turns the screen's result Bundle into an ID token callback.
     */
    private void setAuthenticatorResponse(final Callbacks<String> callbacks, String nonce) {
        new RSOPreferencesRepository(context).setOneTimeToken(nonce);
        RSOScreenEvent.getInstance().addObserver(new RSOScreenEventObserver() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Any exception while reading the bundle, such as a null bundle, is reported as
                // the same "idToken is empty." failure.
                try {
                    final String idToken = bundle
                            .getString(AccountManager.KEY_AUTHTOKEN);
                    if (TextUtils.isEmpty(idToken)) {
                        callbacks.onFailure(new AuthenticatorException("idToken is empty."));
                    } else {
                        callbacks.onSuccess(idToken);
                    }
                } catch (Exception ex) {
                    callbacks.onFailure(
                            new AuthenticatorException("idToken is empty."));
                }
                // The observer removes itself after the callback runs, so each registration
                // delivers at most one result.
                RSOScreenEvent.getInstance().remove(this);
            }

            @Override
            public void onError(Throwable ths) {
                callbacks.onFailure(ths);
                RSOScreenEvent.getInstance().remove(this);
            }
        });
    }

    /**
     * Each request in this class reports its outcome through one of these two methods, with a
     * result type that depends on the request.
     */
    public interface Callbacks<T> {
        void onSuccess(T result);

        void onFailure(Throwable ths);
    }

}
