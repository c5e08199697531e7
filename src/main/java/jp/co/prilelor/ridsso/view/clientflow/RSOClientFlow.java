/*
 * Runs the client side of an account-manager-backed single sign-on login as a chain of
 * asynchronous steps. The steps are: an optional availability check against a web API, adding an
 * account when none is given, fetching the login hint and thumbprint, building an authorization
 * request URL, fetching an ID token, and building the authorization response URL. A WebView-style
 * caller feeds each loaded URL to shouldOverrideUrlLoading, which picks the next step from the
 * redirect it sees. One RSOClientFlowSession per start carries the data gathered along the way. A
 * private state holder wraps the owner, so only the first success or failure reaches it and later
 * steps become no-ops.
 */
package jp.co.prilelor.ridsso.view.clientflow;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.RSOClientParam;
import jp.co.prilelor.ridsso.RSOPermissions;
import jp.co.prilelor.ridsso.account.RSOAccountRepository;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.oidc.OIDCAvailabilityAppApi;
import jp.co.prilelor.ridsso.internal.oidc.OIDCAvailabilityAppApiRequest;
import jp.co.prilelor.ridsso.internal.oidc.OIDCAvailabilityAppApiRequestAsyncTask;
import jp.co.prilelor.ridsso.internal.oidc.OIDCParamFactory;
import jp.co.prilelor.ridsso.internal.oidc.OIDCUri.AuthNResponseRedirectUri;
import jp.co.prilelor.ridsso.internal.oidc.OIDCUri.AuthZRequestUri;
import jp.co.prilelor.ridsso.internal.oidc.OIDCUri.AuthZRequestValidationRedirectUri;
import jp.co.prilelor.ridsso.internal.oidc.OIDCUri.AuthZResponseUri;
import jp.co.prilelor.ridsso.internal.oidc.OIDCUriFactory;
import jp.co.prilelor.ridsso.internal.oidc.OIDCWebApiRequest;
import jp.co.prilelor.ridsso.internal.oidc.OIDCWebApiResponse;
import jp.co.prilelor.ridsso.utils.AccountManagerUtils;
import jp.co.prilelor.ridsso.utils.NetworkUtils;
import jp.co.prilelor.ridsso.utils.PackageManagerUtils;
import jp.co.prilelor.ridsso.utils.UriUtils;

public class RSOClientFlow {
    private final static String TAG = "RSOClientFlow";
    private static final String LOG_PREFIX = "[ClientApp] [" + TAG + "] ";

    /**
     * Account-manager access used for adding and removing accounts and for fetching the login
     * hint, thumbprint and ID token; each call answers through a Callbacks object.
     */
    private final RSOAccountRepository accountRepository;
    private final OIDCUriFactory oidcUriFactory;
    private final OIDCParamFactory oidcParamFactory;

    /**
     * Wraps the owner passed to the constructor and tracks Idle, InProgress and Completed. Every
     * owner call made by this class goes through it, so the owner sees at most one onSucceeded or
     * onFail.
     */
    private RSOClientFlowStateHolder rsoClientFlowStateHolder;
    /**
     * Optional; may be null when the builder never set it, so each use is null-checked.
     */
    private RSOClientFlowEventListener rsoClientFlowEventListener;

    /**
     * Replaced by each successful start, including the restart in shouldOverrideUrlLoading.
     * Helpers read it directly rather than taking it as an argument.
     */
    private RSOClientFlowSession rsoClientFlowSession;

    /**
     * Package-private; callers outside the package go through Builder, whose build() refuses a
     * null repository, factory or owner.
     */
    RSOClientFlow(RSOAccountRepository accountRepository, OIDCUriFactory oidcUriFactory, OIDCParamFactory oidcParamFactory, RSOClientFlowOwner rsoClientFlowOwner, RSOClientFlowEventListener rsoClientFlowEventListener) {
        this.accountRepository = accountRepository;
        this.oidcUriFactory = oidcUriFactory;
        this.oidcParamFactory = oidcParamFactory;
        this.rsoClientFlowStateHolder = new RSOClientFlowStateHolder(rsoClientFlowOwner);
        this.rsoClientFlowEventListener = rsoClientFlowEventListener;
    }

    /**
     * Collects dependencies for RSOClientFlow. The owner has no default and must be set before
     * build(); the event listener may stay unset.
     */
    public static class Builder {
        RSOAccountRepository accountRepository;
        OIDCUriFactory oidcUriFactory;
        OIDCParamFactory oidcParamFactory;
        private RSOClientFlowOwner rsoClientFlowOwner;
        private RSOClientFlowEventListener rsoClientFlowEventListener;

        /**
         * Leaves every dependency null, so all of the first four setters must be called before
         * build() succeeds.
         */
        Builder() {
        }

        /**
         * Fills in the account repository and both factories, leaving only the owner, and
         * optionally the listener, to be set by the caller.
         */
        Builder(Context context) {
            this.setRSOAccountRepository(new RSOAccountRepository(context))
                    .setOIDCParamFactory(new OIDCParamFactory())
                    .setOIDCUriFactory(new OIDCUriFactory());
        }

        public Builder setRSOAccountRepository(RSOAccountRepository accountRepository) {
            this.accountRepository = accountRepository;
            return this;
        }

        public Builder setOIDCUriFactory(OIDCUriFactory oidcUriFactory) {
            this.oidcUriFactory = oidcUriFactory;
            return this;
        }

        public Builder setOIDCParamFactory(OIDCParamFactory oidcParamFactory) {
            this.oidcParamFactory = oidcParamFactory;
            return this;
        }

        public Builder setRsoClientFlowOwner(RSOClientFlowOwner rsoClientFlowOwner) {
            this.rsoClientFlowOwner = rsoClientFlowOwner;
            return this;
        }

        public Builder setRsoClientFlowEventListener(RSOClientFlowEventListener rsoClientFlowEventListener) {
            this.rsoClientFlowEventListener = rsoClientFlowEventListener;
            return this;
        }

        /**
         * Fails fast with a message naming the four required values and their current contents,
         * for example "oidcUriFactory:null" when that setter was skipped.
         */
        public RSOClientFlow build() throws BuildException {
            if (accountRepository == null || oidcUriFactory == null || oidcParamFactory == null || rsoClientFlowOwner == null) {
                throw new BuildException(LOG_PREFIX
                        + "illegal argument for build RSOClientFlow:"
                        + " must need accountRepository:" + accountRepository
                        + " oidcUriFactory:" + oidcUriFactory
                        + " Self-oidcParamFactory:" + oidcParamFactory
                        + " rsoClientFlowStateHolder:" + rsoClientFlowOwner);
            }
            // The listener is passed as is, so a null listener is allowed here.
            return new RSOClientFlow(accountRepository, oidcUriFactory, oidcParamFactory, rsoClientFlowOwner, rsoClientFlowEventListener);
        }
    }

    /**
     * Unchecked, so callers of build() are not forced to catch it, even though build() declares
     * it.
     */
    public static class BuildException extends RuntimeException {
        public BuildException(String message) {
            super(message);
        }
    }

    /**
     * Entry point for outside callers. The returned builder still needs setRsoClientFlowOwner
     * before build().
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * @param ssoLoginUrlString SSOHostが付与されたRikupon Web版SSOログイン開始URL
     * @param param             ClientAPP情報
     */
    public boolean start(Uri ssoLoginUrlString, RSOClientParam param, Account account) {
        // start() on the holder is the real guard against a double start. An instance whose flow
        // has completed cannot be started again, and a refused start leaves the running flow's
        // session as it is.
        synchronized (this) {
            if (!rsoClientFlowStateHolder.start()) {
                // 二重起動を防ぐ
                return false;
            }
        }
        // Creates a fresh session only after the state holder accepted the start. The base URL is
        // stored first because later steps read redirect_uri, state and login_hint from it.
        rsoClientFlowSession = new RSOClientFlowSession(param, account);
        rsoClientFlowSession.setBaseAuthZRequestUri(ssoLoginUrlString);

        // These checks run after the session exists, so the onFail they send carries it. Either
        // failure moves the holder to Completed, and start reports false.
        if (checkNotGrantedPermissionWithFinish()) {
            return false;
        }
        if (checkNotSupportSdkVersionWithFinish()) {
            return false;
        }

        // A debug switch that skips the availability web API and goes straight to the account
        // steps.
        boolean skipRequestAvailableAppApi = RIDSSO.getConfig().getConfigDebug().isSkipRequestAvailableAppApi();
        if (skipRequestAvailableAppApi) {
            startSSOLogin(rsoClientFlowSession);
        } else {
            checkAvailabilityAuthenticatorApp(rsoClientFlowSession);
        }
        // True only means the chain has begun. Success or failure arrives later through the
        // owner's onSucceeded or onFail.
        return true;
    }

    // #########################################
    // # SSO-ログイン開始 --> AddAccount
    // #########################################

    private void startSSOLogin(final RSOClientFlowSession session) {
        Logger.d(TAG, LOG_PREFIX + "startSSOLogin. account:" + session.getAccount());

        // Returns when the flow was cancelled or failed in the meantime, for example while the
        // availability request was running.
        if (rsoClientFlowStateHolder.isNotInProgress()) {
            return;
        }
        if (session.getAccount() == null) {
            // Marks the session as started without a caller-supplied account. requestAuthZ later
            // reads this flag to rewrite the path of a preset login URL and to add sso_sdk=1.
            session.setSsoSdkFlag();
            requestAddAccount(session);
        } else {
            // With a caller-supplied account, the login hint is checked against the URL before
            // that account is reused.
            checkExistLoginHint(session);
        }
    }

    // #########################################
    // # アクティブユーザー 有無チェック
    // #########################################

    private void checkAvailabilityAuthenticatorApp(final RSOClientFlowSession session) {
        Logger.d(TAG, LOG_PREFIX + "[CheckAvailabilityAuthenticatorApp] start");

        final Activity activity = rsoClientFlowStateHolder.getActivity();
        // Looks up which installed package registered the authenticator for the fixed account type
        // string. An empty result means none is registered, and the flow fails as
        // UNSUPPORTED_OPERATION.
        final String authenticatorPackageName = AccountManagerUtils.getAuthenticatorPackageName(activity, "jp.co.solnevan");
        Logger.d(TAG, LOG_PREFIX + "[CheckAvailabilityAuthenticatorApp] authenticatorPackageName:" + authenticatorPackageName);

        if (TextUtils.isEmpty(authenticatorPackageName)) {
            // AccountManagerに未登録
            rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.UNSUPPORTED_OPERATION, LOG_PREFIX + "[CheckAvailabilityAuthenticatorApp] can not find to authenticator package name.", rsoClientFlowSession);
            return;
        }

        // The certificate hash of that authenticator package is the only parameter of the
        // availability request.
        final String certificateFingerprint = PackageManagerUtils.getCertificateHash(activity, authenticatorPackageName);
        Logger.d(TAG, LOG_PREFIX + "[CheckAvailabilityAuthenticatorApp] certificate fingerprint: " + certificateFingerprint);

        if (TextUtils.isEmpty(certificateFingerprint)) {
            // 証明書フィンガープリントを算出できない状態
            rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.UNSUPPORTED_OPERATION, LOG_PREFIX + "[CheckAvailabilityAuthenticatorApp] can not calculate to certificate fingerprint. authenticator package:" + authenticatorPackageName, rsoClientFlowSession);
            return;
        }

        // Checked before any request is built, so an offline device fails at once with
        // NETWORK_ERROR.
        if (!NetworkUtils.available(activity)) {
            // ネットワーク接続不可
            rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.NETWORK_ERROR, "Not available network.", rsoClientFlowSession);
            return;
        }

        // The URI comes from the factory, and the connect and read timeouts from the global RIDSSO
        // config.
        final Uri requestUri = oidcUriFactory.factoryAvailabilityAppApiUri();
        final OIDCWebApiRequest.DefaultRequestHeader header = new OIDCWebApiRequest.DefaultRequestHeader();

        final OIDCAvailabilityAppApi.Request.Param param = OIDCAvailabilityAppApi.Request.Param.builder()
                .setCertificateFingerprint(certificateFingerprint)
                .build();

        final OIDCAvailabilityAppApiRequest request = new OIDCAvailabilityAppApiRequest(requestUri.toString())
                .setParam(param)
                .setHeader(header)
                .setConnectTimeOutMillis(RIDSSO.getConfig().getConnectTimeOutMillis())
                .setReadTimeOutMillis(RIDSSO.getConfig().getReadTimeOutMillis());

        Logger.d(TAG, LOG_PREFIX + "[CheckAvailabilityAuthenticatorApp] URI:" + requestUri.toString());
        // Runs on the thread-pool executor, so this request does not wait behind tasks on the
        // default serial AsyncTask executor. The callbacks below continue the chain or end it.
        new OIDCAvailabilityAppApiRequestAsyncTask(request, new OIDCWebApiRequest.Callbacks<OIDCAvailabilityAppApi.Response.Success, OIDCAvailabilityAppApi.Response.Error>() {
            @Override
            public void onSuccess(OIDCAvailabilityAppApi.Response.Success response) {
                Logger.d(TAG, LOG_PREFIX + "[CheckAvailabilityAuthenticatorApp] success asIdp:" + response.asIdP + " asRP:" + response.asRP + " target:" + authenticatorPackageName);
                // The response is judged by OIDCAvailabilityAppApi.isSSOAvailableResponse. Only an
                // accepted response leads into startSSOLogin with the same session.
                if (!OIDCAvailabilityAppApi.isSSOAvailableResponse(response)) {
                    rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.SSO_NOT_AVAILABLE, LOG_PREFIX + "[CheckAvailabilityAuthenticatorApp] ", rsoClientFlowSession);
                    return;
                }
                startSSOLogin(session);
            }

            @Override
            public void onError(OIDCAvailabilityAppApi.Response.Error response) {
                int httpStatusCode = response.httpResponse.statusCode;
                String errorDetail = "httpStatusCode:" + httpStatusCode + "body:" + response.httpResponse.body;

                Logger.d(TAG, LOG_PREFIX + "[CheckAvailabilityAuthenticatorApp] error " + errorDetail);

                // Splits HTTP errors by status: 503 maps to SERVER_ERROR, while 404 or 400 fall
                // through to UNSUPPORTED_OPERATION. The status code and body are appended to the
                // detail text in both cases.
                if (httpStatusCode >= 500) {
                    rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.SERVER_ERROR, LOG_PREFIX + "[CheckAvailabilityAuthenticatorApp] " + errorDetail, rsoClientFlowSession);
                    return;
                }

                rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.UNSUPPORTED_OPERATION, LOG_PREFIX + "[CheckAvailabilityAuthenticatorApp] " + errorDetail, rsoClientFlowSession);
            }

            @Override
            public void onFailure(OIDCWebApiResponse.Failure response) {
                Logger.e(TAG, LOG_PREFIX + "[CheckAvailabilityAuthenticatorApp] failure");

                final int errorCode;
                // Both this line and the next read response.httpResponse.throwable, so the failure
                // response is expected to carry a throwable.
                final String errorDetail = LOG_PREFIX + "[CheckAvailabilityAuthenticatorApp] " + response.httpResponse.throwable.getMessage();
                final Throwable throwable = response.httpResponse.throwable;

                // An IllegalArgumentException maps to ILLEGAL_ARGUMENT and a FileNotFoundException
                // to NETWORK_ERROR. Any other throwable becomes UNSUPPORTED_OPERATION.
                if (throwable instanceof IllegalArgumentException) {
                    errorCode = RIDSSO.Result.Error.Code.ILLEGAL_ARGUMENT;
                } else if (throwable instanceof FileNotFoundException) {
                    errorCode = RIDSSO.Result.Error.Code.NETWORK_ERROR;
                } else {
                    errorCode = RIDSSO.Result.Error.Code.UNSUPPORTED_OPERATION;
                }

                rsoClientFlowStateHolder.onFail(errorCode, errorDetail, rsoClientFlowSession);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // #########################################
    // # LoginHint　存在チェック
    // #########################################

    private void checkExistLoginHint(final RSOClientFlowSession session) {
        Logger.d(TAG, LOG_PREFIX + "[CheckExistLoginHint]start");
        // Stops if the flow already ended. Permission is checked again because the account manager
        // is about to be used.
        if (rsoClientFlowStateHolder.isNotInProgress()) {
            return;
        }

        if (checkNotGrantedPermissionWithFinish()) {
            return;
        }

        final Account account = session.getAccount();
        // Fetches the login hint stored for the caller-supplied account, so it can be compared
        // with the login_hint in the base URL.
        accountRepository.requestLoginHint(account, new RSOAccountRepository.Callbacks<String>() {
            @Override
            public void onSuccess(String loginHint) {
                Logger.d(TAG, LOG_PREFIX + "[CheckExistLoginHint]success");
                Uri ssoLoginUrl = session.getBaseAuthZRequestUri();

                // A mismatch means the supplied account is not the one the URL asks for. The
                // session then drops that account and goes through add-account instead.
                boolean unmatched = unmatchedLoginHint(ssoLoginUrl, loginHint);
                if (unmatched) {
                    session.setAccount(null);
                    requestAddAccount(session);
                } else {
                    // On a match, or when there is nothing to compare, the fetched hint is kept
                    // and the thumbprint step is skipped straight to, because this account already
                    // exists.
                    session.setLoginHint(loginHint);
                    requestThumbprint(session, session.getAccount());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.d(TAG, LOG_PREFIX + "[CheckExistLoginHint]failure");
                Logger.w(TAG, throwable);

                // Unlike the later steps, an IllegalArgumentException here does not end the flow.
                // The account is removed and add-account is retried; the other exception types map
                // to failure codes as elsewhere.
                if (throwable instanceof IOException) {
                    // 通信障害
                    rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.NETWORK_ERROR, throwable.getMessage(), rsoClientFlowSession);
                    return;
                } else if (throwable instanceof IllegalArgumentException) {
                    // アカウントを削除してAddAccountをやり直す
                    requestRemoveAccountWithRetry(session, session.getAccount());
                    return;
                } else if (throwable instanceof OperationCanceledException) {
                    // ログインをキャンセル
                    rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.OPERATION_CANCELED, throwable.getMessage(), rsoClientFlowSession);
                    return;
                } else if (throwable instanceof AuthenticatorException) {
                    // ログイン失敗
                    rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.UNSUPPORTED_OPERATION, throwable.getMessage(), rsoClientFlowSession);
                    return;
                } else {
                    // 未知の例外
                    rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.UNKNOWN, throwable.getMessage(), rsoClientFlowSession);
                    return;
                }
            }
        });
    }

    /**
     * Returns true only when both hints exist and differ. With login_hint=abc in the URL: hint
     * "xyz" gives true, hint "abc" gives false. A null hint, or a URL without login_hint, also
     * gives false.
     */
    private static boolean unmatchedLoginHint(Uri ssoLoginUrl, String loginHint) {
        Logger.d(TAG, "[unmatchedLoginHint]ssoLoginUrlString=" + ssoLoginUrl.toString());
        Logger.d(TAG, "[unmatchedLoginHint]actual=" + ssoLoginUrl.getQueryParameter(AuthZRequestUri.QueryKey.login_hint.name()) + " check=" + loginHint);

        // A null hint is treated as a match, so the caller keeps the account instead of re-adding
        // it.
        if (loginHint == null) {
            Logger.d(TAG, "[unmatchedLoginHint]not chosen account");
            return false;
        }

        // Checks that the parameter name is present at all, so a URL without login_hint never
        // counts as a mismatch.
        if (!ssoLoginUrl.getQueryParameterNames().contains(AuthZRequestUri.QueryKey.login_hint.name())) {
            // クエリ引数にlogin_hintが無い
            Logger.d(TAG, "[unmatchedLoginHint]not contains login_hint");
            return false;
        }

        if (TextUtils.equals(ssoLoginUrl.getQueryParameter(AuthZRequestUri.QueryKey.login_hint.name()), loginHint)) {
            // 選択したアカウントのlogin_hintと一致
            Logger.d(TAG, "[unmatchedLoginHint]matched login_hint");
            return false;
        }

        Logger.d(TAG, "[unmatchedLoginHint]unmatched login_hint");
        return true;
    }

    // #########################################
    // # AddAccount
    // #########################################

    private void requestAddAccount(final RSOClientFlowSession session) {
        Logger.d(TAG, LOG_PREFIX + "[RequestAddAccount] start");

        // Stops if the flow already ended. Reached from startSSOLogin, from a login-hint mismatch,
        // and after a successful account removal.
        if (rsoClientFlowStateHolder.isNotInProgress()) {
            return;
        }

        if (checkNotGrantedPermissionWithFinish()) {
            return;
        }

        // onStartAddAccount is paired with onCompleteAddAccount in both callbacks below, so a
        // listener sees one completion for each start.
        if (rsoClientFlowEventListener != null) {
            rsoClientFlowEventListener.onStartAddAccount();
        }

        // Passes the owner's activity, the client parameters and the full base login URL as a
        // string. The repository reports either the added account or a throwable.
        accountRepository.requestAddAccount(rsoClientFlowStateHolder.getActivity(), session.getClientParam(), session.getBaseAuthZRequestUri().toString(), new RSOAccountRepository.Callbacks<Bundle>() {
            @Override
            public void onSuccess(Bundle accountAndToken) {
                if (rsoClientFlowEventListener != null) {
                    rsoClientFlowEventListener.onCompleteAddAccount();
                }
                // The new account is rebuilt from the name and type keys of the result bundle.
                final String accountName = accountAndToken.getString(AccountManager.KEY_ACCOUNT_NAME);
                final String accountType = accountAndToken.getString(AccountManager.KEY_ACCOUNT_TYPE);

                Logger.d(TAG, LOG_PREFIX + "[RequestAddAccount] success name:" + accountName + ", type:" + accountType);

                final Account account = new Account(accountName, accountType);
                // Stores the new account on the session so that later steps, such as
                // requestIdToken and account removal, use it.
                session.setAccount(account);

                // OIDCシーケンスの続きを行う
                requestLoginHint(session, account);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (rsoClientFlowEventListener != null) {
                    rsoClientFlowEventListener.onCompleteAddAccount();
                }

                Logger.d(TAG, LOG_PREFIX + "[RequestAddAccount] failure");
                Logger.w(TAG, throwable);

                final int errorCode;

                // The same throwable-to-code mapping appears in each repository step: IOException
                // maps to NETWORK_ERROR, IllegalArgumentException to ILLEGAL_ARGUMENT,
                // OperationCanceledException to OPERATION_CANCELED, AuthenticatorException to
                // UNSUPPORTED_OPERATION and anything else to UNKNOWN.
                if (throwable instanceof IOException) {
                    // 通信障害
                    errorCode = RIDSSO.Result.Error.Code.NETWORK_ERROR;
                } else if (throwable instanceof IllegalArgumentException) {
                    // 不正なリクエスト
                    errorCode = RIDSSO.Result.Error.Code.ILLEGAL_ARGUMENT;
                } else if (throwable instanceof OperationCanceledException) {
                    // ログインをキャンセル
                    errorCode = RIDSSO.Result.Error.Code.OPERATION_CANCELED;
                } else if (throwable instanceof AuthenticatorException) {
                    // ログイン失敗
                    errorCode = RIDSSO.Result.Error.Code.UNSUPPORTED_OPERATION;
                } else {
                    errorCode = RIDSSO.Result.Error.Code.UNKNOWN;
                }

                rsoClientFlowStateHolder.onFail(errorCode, throwable.getMessage(), rsoClientFlowSession);
            }
        });
    }

    // #########################################
    // # LoginHint取得
    // #########################################

    private void requestLoginHint(final RSOClientFlowSession session, final Account loginAccount) {
        Logger.d(TAG, LOG_PREFIX + "[RequestLoginHint] start account:" + loginAccount);

        // Reached after add-account. Unlike checkExistLoginHint, it does not compare the hint with
        // the URL, because the account was just created for this URL.
        if (rsoClientFlowStateHolder.isNotInProgress()) {
            return;
        }

        if (checkNotGrantedPermissionWithFinish()) {
            return;
        }

        accountRepository.requestLoginHint(loginAccount, new RSOAccountRepository.Callbacks<String>() {
            @Override
            public void onSuccess(String loginHint) {
                Logger.d(TAG, LOG_PREFIX + "[RequestLoginHint] success login_hint:" + loginHint + ", account:" + loginAccount);

                // The hint is stored before the thumbprint request. requestAuthZ later writes it
                // into the login_hint parameter.
                session.setLoginHint(loginHint);
                requestThumbprint(session, loginAccount);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.d(TAG, LOG_PREFIX + "[RequestLoginHint] failure");
                Logger.w(TAG, throwable);

                final int errorCode;

                if (throwable instanceof IOException) {
                    // 通信障害
                    errorCode = RIDSSO.Result.Error.Code.NETWORK_ERROR;
                } else if (throwable instanceof IllegalArgumentException) {
                    // 不正なリクエスト
                    errorCode = RIDSSO.Result.Error.Code.ILLEGAL_ARGUMENT;
                } else if (throwable instanceof OperationCanceledException) {
                    // ログインをキャンセル
                    errorCode = RIDSSO.Result.Error.Code.OPERATION_CANCELED;
                } else if (throwable instanceof AuthenticatorException) {
                    // ログイン失敗
                    errorCode = RIDSSO.Result.Error.Code.UNSUPPORTED_OPERATION;
                } else {
                    errorCode = RIDSSO.Result.Error.Code.UNKNOWN;
                }
                rsoClientFlowStateHolder.onFail(errorCode, throwable.getMessage(), rsoClientFlowSession);
            }
        });
    }

    // #########################################
    // # Thumbprint取得
    // #########################################

    private void requestThumbprint(final RSOClientFlowSession session, final Account loginAccount) {
        Logger.d(TAG, LOG_PREFIX + "[RequestThumbprint] start account:" + loginAccount);

        // Stops if the flow already ended; otherwise permission is checked again before the
        // account manager is used.
        if (rsoClientFlowStateHolder.isNotInProgress()) {
            return;
        }

        if (checkNotGrantedPermissionWithFinish()) {
            return;
        }

        accountRepository.requestThumbprint(loginAccount, new RSOAccountRepository.Callbacks<String>() {
            @Override
            public void onSuccess(String thumbprint) {
                Logger.d(TAG, LOG_PREFIX + "[RequestThumbprint] success thumbprint:" + thumbprint + ", account:" + loginAccount);

                // The thumbprint is the last value requestAuthZ needs from the account manager.
                session.setThumbprint(thumbprint);
                requestAuthZ(session);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.d(TAG, LOG_PREFIX + "[RequestThumbprint] failure");
                Logger.w(TAG, throwable);

                final int errorCode;

                if (throwable instanceof IOException) {
                    // 通信障害
                    errorCode = RIDSSO.Result.Error.Code.NETWORK_ERROR;
                } else if (throwable instanceof IllegalArgumentException) {
                    // 不正なリクエスト
                    errorCode = RIDSSO.Result.Error.Code.ILLEGAL_ARGUMENT;
                } else if (throwable instanceof OperationCanceledException) {
                    // ログインをキャンセル
                    errorCode = RIDSSO.Result.Error.Code.OPERATION_CANCELED;
                } else if (throwable instanceof AuthenticatorException) {
                    // ログイン失敗
                    errorCode = RIDSSO.Result.Error.Code.UNSUPPORTED_OPERATION;
                } else {
                    errorCode = RIDSSO.Result.Error.Code.UNKNOWN;
                }
                rsoClientFlowStateHolder.onFail(errorCode, throwable.getMessage(), rsoClientFlowSession);
            }
        });
    }

    // #########################################
    // # AuthZ区間リクエスト開始送信
    // #########################################

    private void requestAuthZ(final RSOClientFlowSession session) {
        Logger.d(TAG, LOG_PREFIX + "[RequestAuthZ] start");

        // Runs only after the login hint and thumbprint are stored on the session. It fails with
        // NETWORK_ERROR when the device is offline.
        if (rsoClientFlowStateHolder.isNotInProgress()) {
            return;
        }

        if (!NetworkUtils.available(rsoClientFlowStateHolder.getActivity())) {
            // ネットワーク接続不可
            rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.NETWORK_ERROR, LOG_PREFIX + "[RequestAuthZ] Not available network.", rsoClientFlowSession);
            return;
        }

        // A new code verifier for each request. Only its derived challenge goes into the URL; the
        // verifier itself is kept on the session.
        final String codeVerifier = oidcParamFactory.factoryCodeVerifier();

        // SSO側からのひな形を取得し、サービスごとの詳細情報・サービス選別queryより取得したログイン補助情報を詰める
        Uri authZRequestUri = rsoClientFlowSession.getBaseAuthZRequestUri();

        // Only for flows that started without an account, and only when RIDSSO recognises the URL
        // as a preset login start, the path is replaced by the configured path.
        if (session.isSsoSdk() && RIDSSO.checkPresetSSOLoginStart(authZRequestUri)) {
            authZRequestUri = authZRequestUri.buildUpon()
                    .path(RIDSSO.getConfig().getConfigDebug().getOidcPathOrAuthZRequestUriPath())
                    .build();
        }

        // Rebuilds the URL from scheme, authority and path, and copies every query parameter
        // except request_type and login_hint. For example, base
        // ?client_id=a&request_type=x&login_hint=old keeps only client_id=a before the parameters
        // below are added.
        final Set<String> queryParameterNames = authZRequestUri.getQueryParameterNames();

        final Uri.Builder authZRequestUriBuilder = new Uri.Builder()
                .scheme(authZRequestUri.getScheme())
                .authority(authZRequestUri.getAuthority())
                .path(authZRequestUri.getPath());
        for (final String name : queryParameterNames) {
            if (TextUtils.equals(name, AuthZRequestUri.QueryKey.request_type.name())) {
                continue;
            }
            if (TextUtils.equals(name, AuthZRequestUri.QueryKey.login_hint.name())) {
                continue;
            }
            UriUtils.additionOverwritingParameter(authZRequestUriBuilder, name, authZRequestUri.getQueryParameter(name));
        }
        // Adds the thumbprint, the code challenge and its method, and the session's login hint,
        // which replaces the login_hint that was skipped above.
        UriUtils.additionOverwritingParameter(authZRequestUriBuilder, "thumbprint", session.getThumbprint());
        UriUtils.additionOverwritingParameter(authZRequestUriBuilder, "code_challenge", oidcParamFactory.factoryCodeChallenge(codeVerifier));
        UriUtils.additionOverwritingParameter(authZRequestUriBuilder, "code_challenge_method", oidcParamFactory.getCodeChallengeMethod());
        UriUtils.additionOverwritingParameter(authZRequestUriBuilder, "login_hint", session.getLoginHint());

        // AuthZRequestのAPI側でSDKから呼ばれたものか区別できるようにパラメータをつける
        if(session.isSsoSdk()) {
            // Set only when the session flag from startSSOLogin is present, so requests for a
            // caller-supplied account carry no sso_sdk parameter.
            UriUtils.additionOverwritingParameter(authZRequestUriBuilder, "sso_sdk", "1");
        }

        authZRequestUri = authZRequestUriBuilder.build();
        // Saved only once the URL is complete. returnAuthZCodeToClient later hands this verifier
        // to the owner with the authorization code.
        session.setCodeVerifier(codeVerifier);

        Logger.d(TAG, LOG_PREFIX + "[RequestAuthZ] open client AuthZR : " + authZRequestUri.toString());
        // Hands the finished URL to the owner through the holder. The flow then waits for
        // shouldOverrideUrlLoading to see the validation redirect.
        rsoClientFlowStateHolder.startAuthZRequest(authZRequestUri.toString());
    }

    // #########################################
    // # AuthN区間リクエスト開始送信
    // #########################################

    private void requestIdToken(final RSOClientFlowSession session, final Uri authZRequestValidationRedirectUri) {
        Logger.d(TAG, LOG_PREFIX + "[RequestIdToken] start");

        // Called from shouldOverrideUrlLoading once the validation redirect reports
        // key_state=registered.
        if (rsoClientFlowStateHolder.isNotInProgress()) {
            return;
        }

        final String nonce = authZRequestValidationRedirectUri.getQueryParameter(AuthZRequestValidationRedirectUri.QueryKey.nonce.name());
        final String clientId = authZRequestValidationRedirectUri.getQueryParameter(AuthZRequestValidationRedirectUri.QueryKey.client_id.name());
        final String amrValues = authZRequestValidationRedirectUri.getQueryParameter(AuthZRequestValidationRedirectUri.QueryKey.amr_values.name());

        // Both nonce and client_id must be non-empty, and a missing one fails with
        // ILLEGAL_ARGUMENT. amr_values may be absent and is then stored as null in the options
        // bundle.
        if (TextUtils.isEmpty(nonce)) {
            rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.ILLEGAL_ARGUMENT, LOG_PREFIX + "[RequestIdToken] Empty nonce from Rikupon. Need nonce for generate IdToken.", rsoClientFlowSession);
            return;
        }

        if (TextUtils.isEmpty(clientId)) {
            rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.ILLEGAL_ARGUMENT, LOG_PREFIX + "[RequestIdToken] Empty client id from Rikupon. Need client id for generate IdToken.", rsoClientFlowSession);
            return;
        }

        // The repository receives the redirect's client_id under the key "audience", along with
        // amrValues and nonce.
        final Bundle options = new Bundle();
        options.putString("amrValues", amrValues);
        options.putString("audience", clientId);
        options.putString("nonce", nonce);

        accountRepository.requestIdToken(
                session.getAccount(),
                options,
                rsoClientFlowStateHolder.getActivity(),
                new RSOAccountRepository.Callbacks<String>() {
                    @Override
                    public void onSuccess(String idToken) {
                        Logger.d(TAG, LOG_PREFIX + "[RequestIdToken] success account:" + session.getAccount());

                        // Passes the same redirect URI on, so that responseAuthZ can copy its
                        // state value into the response.
                        responseAuthZ(authZRequestValidationRedirectUri, idToken);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Logger.d(TAG, LOG_PREFIX + "[RequestIdToken] failure account:" + session.getAccount());
                        Logger.w(TAG, throwable);

                        final int errorCode;

                        if (throwable instanceof IOException) {
                            // 通信障害
                            errorCode = RIDSSO.Result.Error.Code.NETWORK_ERROR;
                        } else if (throwable instanceof IllegalArgumentException) {
                            // 不正なリクエスト
                            errorCode = RIDSSO.Result.Error.Code.ILLEGAL_ARGUMENT;
                        } else if (throwable instanceof OperationCanceledException) {
                            // ログインをキャンセル
                            errorCode = RIDSSO.Result.Error.Code.OPERATION_CANCELED;
                        } else if (throwable instanceof AuthenticatorException) {
                            // ログイン失敗
                            errorCode = RIDSSO.Result.Error.Code.UNSUPPORTED_OPERATION;
                        } else {
                            errorCode = RIDSSO.Result.Error.Code.UNKNOWN;
                        }
                        rsoClientFlowStateHolder.onFail(errorCode, throwable.getMessage(), rsoClientFlowSession);
                    }
                }
        );
    }

    private void responseAuthZ(final Uri authZRequestValidationRedirectUri, final String idToken) {
        Logger.d(TAG, LOG_PREFIX + "[RequestAuthZ] start");

        // The second network check in the chain. The first one ran in requestAuthZ, before the
        // browser round trip.
        if (rsoClientFlowStateHolder.isNotInProgress()) {
            return;
        }

        if (!NetworkUtils.available(rsoClientFlowStateHolder.getActivity())) {
            // ネットワーク接続不可
            rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.NETWORK_ERROR, LOG_PREFIX + "[RequestAuthZ] Not available network.", rsoClientFlowSession);
            return;
        }

        // The parameter map carries the ID token and the state copied from the validation
        // redirect.
        final Map<AuthZResponseUri.QueryKey, String> param = createAuthZResponseUriParam(authZRequestValidationRedirectUri, idToken);
        // The base URI, the basic-auth user and the path all come from the global config; the path
        // is the same one that checkAuthZRequestValidationRedirectHook matches against.
        final Uri ssoFrontUri = oidcUriFactory.factorySSOFrontUriWithoutParam(RIDSSO.getConfig().getSSOFrontUri(), RIDSSO.getConfig().getSSOFrontBasicAuthNUser(), RIDSSO.getConfig().getConfigDebug().getOidcLoginOrAuthZResponseUriPath());

        final Uri authZResponseUri;
        try {
            // The factory is given the required query keys and may reject the map with an
            // IllegalArgumentException. That is turned into an ILLEGAL_ARGUMENT failure instead of
            // escaping to the caller.
            authZResponseUri = oidcUriFactory.factoryAuthZResponseUri(ssoFrontUri, param, AuthZResponseUri.REQUIRE_QUERY_KEYS);
        } catch (final IllegalArgumentException e) {
            Logger.e(TAG, LOG_PREFIX + "[RequestAuthZ] " + e.getMessage(), e);
            final String errorDetail = LOG_PREFIX + "[RequestAuthZ] " + e.getMessage();

            rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.ILLEGAL_ARGUMENT, errorDetail, rsoClientFlowSession);
            return;
        }

        // Hands the response URL to the owner. The next hooked URL is expected to be the client's
        // own redirect_uri.
        rsoClientFlowStateHolder.startAuthZResponse(authZResponseUri.toString());
    }

    private Map<AuthZResponseUri.QueryKey, String> createAuthZResponseUriParam(final Uri authZRequestValidationRedirectUri, final String idToken) {
        // A state missing from the redirect is passed on as null, and the factory call in
        // responseAuthZ then decides whether that is acceptable.
        final String requestState = authZRequestValidationRedirectUri.getQueryParameter(AuthZRequestValidationRedirectUri.QueryKey.state.name());

        return AuthZResponseUri.builder()
                .idToken(idToken)
                .state(requestState)
                .build();
    }

    // #########################################
    // # AuthZR/RedirectURIフック
    // #########################################

    private boolean checkAuthZRequestValidationRedirectHook(Uri uri) {
        // Matches the scheme, host and path of the configured front URI with the configured path,
        // and requires every key in the required list to be present as a query parameter.
        if (uri == null) {
            return false;
        }

        final Uri redirectUri = RIDSSO.getConfig().getSSOFrontUri().buildUpon()
                .path(RIDSSO.getConfig().getConfigDebug().getOidcLoginOrAuthZResponseUriPath())
                .build();
        final Set<String> requiredQueryNameSet = new HashSet<String>();
        for (final AuthZRequestValidationRedirectUri.QueryKey key : AuthZRequestValidationRedirectUri.REQUIRE_QUERY_KEYS) {
            requiredQueryNameSet.add(key.name());
        }

        return UriUtils.validate(uri, redirectUri.getScheme(), redirectUri.getHost(), redirectUri.getPath(), requiredQueryNameSet, null);
    }

    /**
     * AuthNResponseRedirect のフック処理
     */
    private boolean checkAuthNResponseRedirectHook(final Uri uri) {
        if (uri == null) {
            return false;
        }

        // The client's redirect_uri is read from the base login URL and decoded. Any URL starting
        // with it counts as the client redirect, including a failed one, which
        // checkAuthNResponseRedirectSucceeded then tells apart.
        final Uri clientRedirectUri = Uri.parse(Uri.decode(rsoClientFlowSession.getBaseAuthZRequestUri().getQueryParameter("redirect_uri")));
        return uri.toString().startsWith(clientRedirectUri.toString());
    }

    /**
     * 　AuthNResponseRedirectのフック処理
     */
    private boolean checkAuthNResponseRedirectSucceeded(final RSOClientFlowSession session, final Uri uri) {
        if (uri == null) {
            return false;
        }

        // The prefix match passed already. Here scheme, host and path must equal the client's
        // redirect_uri, and each required AuthN response key must be present.
        final Uri clientRedirectUri = Uri.parse(Uri.decode(rsoClientFlowSession.getBaseAuthZRequestUri().getQueryParameter("redirect_uri")));
        final Set<String> requiredQueryNameSet = new HashSet<String>();
        for (final AuthNResponseRedirectUri.QueryKey key : AuthNResponseRedirectUri.REQUIRE_QUERY_KEYS) {
            requiredQueryNameSet.add(key.name());
        }

        return UriUtils.validate(uri, clientRedirectUri.getScheme(), clientRedirectUri.getHost(), clientRedirectUri.getPath(), requiredQueryNameSet, null);
    }

    // key_stateが"registered"かどうか
    private boolean checkKeyStateIsRegistered(final Uri uri) {
        final String keyState = AuthZRequestValidationRedirectUri.QueryKey.key_state.name();

        // Returns true only for key_state exactly "registered". key_state=revoked, an empty
        // key_state or no key_state all give false.
        if (!uri.getQueryParameterNames().contains(keyState)) {
            return false;
        }

        final String keyStateValue = uri.getQueryParameter(keyState);
        if (TextUtils.isEmpty(keyStateValue)) {
            return false;
        }

        if ("registered".equals(keyStateValue)) {
            return true;
        }

        return false;
    }

    private void returnAuthZCodeToClient(final RSOClientFlowSession session, final Uri uri) {
        Logger.d(TAG, LOG_PREFIX + "returnAuthZCodeToClient. : " + uri);

        // Compares the state returned in the redirect with the state in the caller's original
        // login URL.
        final String stateFromRikupon = uri.getQueryParameter(AuthNResponseRedirectUri.QueryKey.state.name());
        final String stateFromClient = rsoClientFlowSession.getBaseAuthZRequestUri().getQueryParameter("state");

        // null stateの場合は不正契約で落とす
        if (TextUtils.isEmpty(stateFromRikupon) || TextUtils.isEmpty(stateFromClient)) {
            // An empty value on either side fails the flow with ILLEGAL_ARGUMENT before the
            // comparison below, so equals is never called on null.
            final String errorDetail = "illegal state. From rikupon:" + stateFromRikupon + " From client:" + stateFromClient;
            Logger.w(TAG, LOG_PREFIX + errorDetail);

            rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.ILLEGAL_ARGUMENT, errorDetail, rsoClientFlowSession);
            return;
        }

        // state値に不一致がある場合は不正契約で落とす
        if (!stateFromRikupon.equals(stateFromClient)) {
            // For example, "s1" against "s2" fails with ILLEGAL_ARGUMENT, while "s1" against "s1"
            // proceeds to report success.
            String errorDetail = "illegal state. From rikupon:" + stateFromRikupon + " From client:" + stateFromClient;
            Logger.w(TAG, LOG_PREFIX + errorDetail);

            rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.ILLEGAL_ARGUMENT, errorDetail, rsoClientFlowSession);
            return;
        }

        // The code goes to the owner together with the verifier saved by requestAuthZ, the matched
        // state and the full redirect URI. The holder guarantees this success is reported at most
        // once.
        final String code = uri.getQueryParameter(AuthNResponseRedirectUri.QueryKey.code.name());
        rsoClientFlowStateHolder.onSucceeded(code, session.getCodeVerifier(), stateFromRikupon, rsoClientFlowSession, uri);
    }

    private void requestRemoveAccountWithRetry(final RSOClientFlowSession session, final Account target) {
        Logger.d(TAG, LOG_PREFIX + "[RequestRemoveAccountWithRetry] start target:" + target);

        // Used when reading the login hint of an existing account fails with
        // IllegalArgumentException.
        if (rsoClientFlowStateHolder.isNotInProgress()) {
            return;
        }

        if (checkNotGrantedPermissionWithFinish()) {
            return;
        }

        accountRepository.requestRemoveAccount(target, new RSOAccountRepository.Callbacks<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                Logger.d(TAG, LOG_PREFIX + "[RequestRemoveAccountWithRetry] success target:" + target);

                // アカウントの削除に成功したのでAddAccount再実行
                session.setAccount(null);
                // The account is cleared first so that the session holds the account created by
                // add-account and no stale one.
                requestAddAccount(session);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.d(TAG, LOG_PREFIX + "[RequestRemoveAccountWithRetry] failure target:" + target);
                Logger.w(TAG, throwable);

                final int errorCode;

                if (throwable instanceof IOException) {
                    // 通信障害
                    errorCode = RIDSSO.Result.Error.Code.NETWORK_ERROR;
                } else if (throwable instanceof IllegalArgumentException) {
                    // 不正なリクエスト
                    errorCode = RIDSSO.Result.Error.Code.ILLEGAL_ARGUMENT;
                } else if (throwable instanceof OperationCanceledException) {
                    // ログインをキャンセル
                    errorCode = RIDSSO.Result.Error.Code.OPERATION_CANCELED;
                } else if (throwable instanceof AuthenticatorException) {
                    // ログイン失敗
                    errorCode = RIDSSO.Result.Error.Code.UNSUPPORTED_OPERATION;
                } else {
                    errorCode = RIDSSO.Result.Error.Code.UNKNOWN;
                }

                rsoClientFlowStateHolder.onFail(errorCode, throwable.getMessage(), rsoClientFlowSession);
            }
        });
    }

    private void requestRemoveAccountWithError(final Account target, final int errorCode, final String errorMessage) {
        Logger.d(TAG, LOG_PREFIX + "[RequestRemoveAccountWithError] start target:" + target + " errorCode:" + errorCode + " errorMessage:" + errorMessage);

        // Used for a rejected redirect: the account is removed and then the given error is
        // reported, so the owner hears about the failure only after the removal attempt.
        if (rsoClientFlowStateHolder.isNotInProgress()) {
            return;
        }

        if (checkNotGrantedPermissionWithFinish()) {
            return;
        }

        accountRepository.requestRemoveAccount(target, new RSOAccountRepository.Callbacks<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                Logger.d(TAG, LOG_PREFIX + "[RequestRemoveAccountWithError] success target:" + target);

                // On success the original error is reported, such as INVALID_KEY_STATE, and not
                // the outcome of the removal.
                rsoClientFlowStateHolder.onFail(errorCode, errorMessage, rsoClientFlowSession);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.d(TAG, LOG_PREFIX + "[RequestRemoveAccountWithError] failure target:" + target);
                Logger.w(TAG, throwable);

                final int failureCode;

                if (throwable instanceof IOException) {
                    // 通信障害
                    failureCode = RIDSSO.Result.Error.Code.NETWORK_ERROR;
                } else if (throwable instanceof IllegalArgumentException) {
                    // 不正なリクエスト
                    failureCode = RIDSSO.Result.Error.Code.ILLEGAL_ARGUMENT;
                } else if (throwable instanceof OperationCanceledException) {
                    // ログインをキャンセル
                    failureCode = RIDSSO.Result.Error.Code.OPERATION_CANCELED;
                } else if (throwable instanceof AuthenticatorException) {
                    // ログイン失敗
                    failureCode = RIDSSO.Result.Error.Code.UNSUPPORTED_OPERATION;
                } else {
                    failureCode = RIDSSO.Result.Error.Code.UNKNOWN;
                }

                // If removal itself fails, the removal's own code replaces the original error, so
                // the owner sees, for example, NETWORK_ERROR instead of INVALID_KEY_STATE.
                rsoClientFlowStateHolder.onFail(failureCode, throwable.getMessage(), rsoClientFlowSession);
            }
        });
    }

    // #########################################
    // # ヘルパーメソッド
    // #########################################

    private boolean checkNotGrantedPermissionWithFinish() {
        // Returns true after failing the flow with NOT_GRANTED_NEEDS_PERMISSION, so callers must
        // stop when it is true. A false return means the permissions are granted.
        if (!RSOPermissions.checkNeedsPermission(rsoClientFlowStateHolder.getActivity())) {
            rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.NOT_GRANTED_NEEDS_PERMISSION, "Not granted needs permission.", rsoClientFlowSession);
            return true;
        } else {
            return false;
        }
    }

    // #########################################
    // # ヘルパーメソッド
    // #########################################

    private boolean checkNotSupportSdkVersionWithFinish() {
        // Same contract as the permission check: true means the flow was already failed with
        // NOT_SUPPORT_SDK_VERSION and the caller must return.
        if (!RIDSSO.isSupportToCurrentSdkVersion()) {
            rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.NOT_SUPPORT_SDK_VERSION, "Not support sdk version.", rsoClientFlowSession);
            return true;
        } else {
            return false;
        }
    }

    // #########################################
    // # Internal interface
    // #########################################

    public interface RSOClientFlowOwner {
        /**
         * Implemented by the screen that hosts the flow. It receives the result, supplies the
         * activity, and opens the authorization request and response URLs this class builds.
         */
        void onSucceeded(String code, String codeVerifier, String state, RSOClientFlowSession session, Uri uri);

        void onFail(int errorCode, String errorDetail, RSOClientFlowSession session);

        Activity getActivity();

        void startAuthZRequest(String authZRequestString);

        void startAuthZResponse(String authZResponseString);
    }


    /**
     * Lets a caller react around the add-account step; both methods are called on the same thread
     * path as the repository callbacks.
     */
    public interface RSOClientFlowEventListener {
        void onStartAddAccount();

        void onCompleteAddAccount();
    }

    /**
     * Idle until start, InProgress while steps run, Completed after the first success, failure or
     * cancel. Completed is never left.
     */
    private enum RSOClientFlowState {
        Idle,
        InProgress,
        Completed,
    }

    /**
     * Forwards to the real owner, but guards onSucceeded and onFail so that only the first call
     * passes. For example, a cancel after a failure is dropped.
     */
    private static class RSOClientFlowStateHolder implements RSOClientFlowOwner {

        private final RSOClientFlowOwner owner;
        /**
         * Read without the lock by isInProgress, while start, resetState, onSucceeded and onFail
         * change it under the lock.
         */
        private RSOClientFlowState clientFlowState = RSOClientFlowState.Idle;

        RSOClientFlowStateHolder(RSOClientFlowOwner rsoClientFlowOwner) {
            this.owner = rsoClientFlowOwner;
        }

        @Override
        public void onSucceeded(String code, String codeVerifier, String state, RSOClientFlowSession session, Uri uri) {
            // The state is switched inside the lock and the owner is called outside it, so owner
            // code never runs while holding this monitor.
            synchronized (this) {
                if (clientFlowState == RSOClientFlowState.Completed) {
                    return;
                }
                clientFlowState = RSOClientFlowState.Completed;
            }
            owner.onSucceeded(code, codeVerifier, state, session, uri);
        }

        @Override
        public void onFail(int errorCode, String errorDetail, RSOClientFlowSession session) {
            // Also moves an Idle holder straight to Completed, so a failure before start blocks
            // any later start.
            synchronized (this) {
                if (clientFlowState == RSOClientFlowState.Completed) {
                    return;
                }
                clientFlowState = RSOClientFlowState.Completed;
            }
            owner.onFail(errorCode, errorDetail, session);
        }

        @Override
        public Activity getActivity() {
            return owner.getActivity();
        }

        @Override
        public void startAuthZRequest(String authZRequestString) {
            owner.startAuthZRequest(authZRequestString);
        }

        @Override
        public void startAuthZResponse(String authZResponseString) {
            owner.startAuthZResponse(authZResponseString);
        }

        boolean isInProgress() {
            return clientFlowState == RSOClientFlowState.InProgress;
        }

        boolean isNotInProgress() {
            return !isInProgress();
        }

        /**
         * Only Idle can move to InProgress. A second start while InProgress, or any start after
         * Completed, returns false.
         */
        boolean start() {
            synchronized (this) {
                if (clientFlowState != RSOClientFlowState.Idle) {
                    return false;
                }
                clientFlowState = RSOClientFlowState.InProgress;
                return true;
            }
        }

        /**
         * Moves InProgress back to Idle so the restart in shouldOverrideUrlLoading can pass
         * start() again. Completed stays Completed.
         */
        void resetState() {
            synchronized (this) {
                if (clientFlowState == RSOClientFlowState.Completed) {
                    return;
                }
                clientFlowState = RSOClientFlowState.Idle;
            }
        }

        /**
         * Ends the flow without calling the owner, so steps that check isNotInProgress stop
         * quietly.
         */
        void cancel() {
            this.clientFlowState = RSOClientFlowState.Completed;
        }

    }

    // #########################################
    // # For URLChange Handle
    // #########################################

    public boolean shouldOverrideUrlLoading(String urlString) {
        Logger.d(TAG, LOG_PREFIX + "shouldOverrideUrlLoading. URI:" + urlString);

        // Returns false without handling anything unless a flow is running.
        if (rsoClientFlowStateHolder.isNotInProgress()) {
            return false;
        }

        final Uri uri = Uri.parse(urlString);

        // The checks run in this order: a new login start, then the validation redirect on the
        // front host, then the client's redirect_uri. A URL matching none returns false.
        if (RIDSSO.checkSSOLoginStart(uri)) {
            Logger.d(TAG, LOG_PREFIX + "Hook! OIDCLogin");
            // 内部状態をリセットする
            rsoClientFlowStateHolder.resetState();

            // A new login URL seen mid-flow restarts the chain with the previous client parameters
            // and account. The return value is that of start, false when a check in it fails.
            return start(uri, rsoClientFlowSession.getClientParam(), rsoClientFlowSession.getAccount());
        } else if (checkAuthZRequestValidationRedirectHook(uri)) {
            // A validation redirect leads on to the ID-token step only when key_state is
            // "registered"; otherwise the account is removed and the flow fails with
            // INVALID_KEY_STATE.
            if (checkKeyStateIsRegistered(uri)) {
                Logger.d(TAG, LOG_PREFIX + "Hook AuthZRequest succeeded!");
                requestIdToken(rsoClientFlowSession, uri);
            } else {
                Logger.d(TAG, LOG_PREFIX + "Hook AuthZRequest failed!");
                requestRemoveAccountWithError(rsoClientFlowSession.getAccount(), RIDSSO.Result.Error.Code.INVALID_KEY_STATE, LOG_PREFIX + "Invalid key on AuthZRequestRedirect.");
            }

            return true;
        } else if (checkAuthNResponseRedirectHook(uri)) {
            // A URL under the client's redirect_uri that lacks the required keys or does not match
            // its scheme, host and path is also answered by removing the account and failing with
            // INVALID_KEY_STATE.
            if (checkAuthNResponseRedirectSucceeded(rsoClientFlowSession, uri)) {
                Logger.d(TAG, LOG_PREFIX + "Hook AuthNResponse succeeded!");
                returnAuthZCodeToClient(rsoClientFlowSession, uri);
            } else {
                Logger.d(TAG, LOG_PREFIX + "Hook AuthNResponse failed.");
                requestRemoveAccountWithError(rsoClientFlowSession.getAccount(), RIDSSO.Result.Error.Code.INVALID_KEY_STATE, LOG_PREFIX + "Invalid key on AuthNResponseRedirect.");
            }
            return true;
        }
        // unhook
        Logger.d(TAG, LOG_PREFIX + "Not hook.");
        // False means this class did not handle the URL.
        return false;
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
        final String errorDetail = "ErrorCode:" + errorCode + " Desc:" + description + " FailingUrl:" + failingUrl;
        Logger.d(TAG, LOG_PREFIX + "onReceivedError. " + errorDetail);

        // Errors reported outside a running flow are ignored.
        if (rsoClientFlowStateHolder.isNotInProgress()) {
            return;
        }

        // Any page load error becomes NETWORK_ERROR with the code, description and URL in the
        // detail. No session is passed to the owner in this case.
        rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.NETWORK_ERROR, LOG_PREFIX + "From WebView. " + errorDetail, null);
    }

    /**
     * Defaults to notifying the owner.
     */
    public void cancel() {
        boolean notify = true;
        cancel(notify);
    }

    public void cancel(boolean notify) {
        // With notify, the owner gets OPERATION_CANCELED unless the flow already finished; without
        // it, the flow only stops.
        if (notify) {
            rsoClientFlowStateHolder.onFail(RIDSSO.Result.Error.Code.OPERATION_CANCELED, LOG_PREFIX + "canceled", rsoClientFlowSession);
        } else {
            rsoClientFlowStateHolder.cancel();
        }
    }
}
