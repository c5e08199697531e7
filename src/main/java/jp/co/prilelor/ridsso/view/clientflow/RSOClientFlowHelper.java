/*
 * Manages one client login flow at a time and the state around it: a start URL to use once, an
 * account chosen earlier with its login hint, and whether the flow is in its add-account step.
 * startClientFlow drops the chosen account when its hint disagrees with the URL's login_hint, then
 * builds an RSOClientFlow whose owner callbacks clear the helper's flow and chosen account before
 * forwarding to the caller's owner. WebView URL loads and errors are passed to the flow only while
 * one exists. saveState and restoreState carry the add-account flag across activity recreation, so
 * a later start reports failure instead of opening a new flow.
 */
package jp.co.prilelor.ridsso.view.clientflow;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.RSOClientParam;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.utils.OpenExternalBrowserTargetUrlTextMatcher;

public class RSOClientFlowHelper {

    private static final String TAG = RSOClientFlowHelper.class.getSimpleName();

    /**
     * Bundle key shared by saveState and restoreState for the add-account flag.
     */
    private static final String KEY_STATE_ACTIVE_ADD_ACCOUNT = "activeAddAccount";

    /**
     * Fixed at construction; given to every flow this helper starts and used to build the
     * external-browser matcher.
     */
    private final RSOClientParam ssoClientParam;
    /**
     * Set by keepSsoLoginStartUrlString and cleared as soon as a flow starts, so the URL-less
     * startClientFlow can use it only once.
     */
    private String ssoLoginStartUrlString;
    private Account currentAccount;
    private String currentAccountLoginHint;
    private RSOClientFlow rsoClientFlow;
    /**
     * True between the flow's onStartAddAccount and onCompleteAddAccount events; it is the only
     * state written to the Bundle.
     */
    private boolean isActiveAddAccount = false;
    private OpenExternalBrowserTargetUrlTextMatcher openExternalBrowserTargetMatcher;

    public RSOClientFlowHelper(RSOClientParam ssoClientParam) {
        this.ssoClientParam = ssoClientParam;
        this.openExternalBrowserTargetMatcher = new
                OpenExternalBrowserTargetUrlTextMatcher(ssoClientParam.getOptionalOpenExternalBrowserTargetList());
    }

    /**
     * Does nothing when no flow exists; otherwise cancels it and drops the reference so isActive
     * turns false and a new flow may start.
     */
    public void cancel() {
        if (isActive()) {
            rsoClientFlow.cancel(false);
            rsoClientFlow = null;
        }
    }

    public boolean isActive() {
        return rsoClientFlow != null;
    }

    public boolean hasChosenAccount() {
        return currentAccount != null;
    }

    /**
     * With no flow it returns false, so the WebView loads the URL itself.
     */
    public boolean shouldOverrideUrlLoading(String url) {
        return (rsoClientFlow != null ? rsoClientFlow.shouldOverrideUrlLoading(url) : false);
    }

    /**
     * Errors that arrive while no flow exists are ignored.
     */
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        if (rsoClientFlow != null) {
            rsoClientFlow.onReceivedError(errorCode, description, failingUrl);
        }
    }

    public RSOClientParam getSsoClientParam() {
        return ssoClientParam;
    }

    public void keepSsoLoginStartUrlString(String ssoLoginStartUrlString) {
        this.ssoLoginStartUrlString = ssoLoginStartUrlString;
    }

    private void removeSsoLoginStartUrlString() {
        this.ssoLoginStartUrlString = null;
    }

    /**
     * The hint is later compared with the login_hint of the start URL, and both fields are always
     * cleared together.
     */
    public void keepChosenAccount(final Account account, final String loginHint) {
        this.currentAccount = account;
        this.currentAccountLoginHint = loginHint;
    }

    private void removeChosenAccount() {
        this.currentAccount = null;
        this.currentAccountLoginHint = null;
    }

    private void checkChosenAccountUsable(String ssoLoginUrlString, String checkLoginHint) {
        if (RSOClientFlowHelper.unmatchedLoginHint(ssoLoginUrlString, checkLoginHint)) {
            removeChosenAccount();
        }
    }

    /**
     * Returns true only when a hint was kept, the URL has a login_hint parameter, and its value
     * differs. Example: a URL with login_hint=a and kept hint b gives true; kept hint a, a URL
     * without login_hint, or a null kept hint all give false.
     */
    private static boolean unmatchedLoginHint(String ssoLoginUrlString, String checkLoginHint) {
        final Uri uriLoginHint = Uri.parse(ssoLoginUrlString);

        Logger.d(TAG, "[unmatchedLoginHint]ssoLoginUrlString=" + ssoLoginUrlString);
        Logger.d(TAG, "[unmatchedLoginHint]actual=" + uriLoginHint.getQueryParameter("login_hint") + " check=" + checkLoginHint);

        // 前回使用された loginId がない場合
        if (checkLoginHint == null) {
            Logger.d(TAG, "[unmatchedLoginHint]not chosen account");
            return false;
        }

        // URLに login_hint が含まれていない
        if (!uriLoginHint.getQueryParameterNames().contains("login_hint")) {
            Logger.d(TAG, "[unmatchedLoginHint]not contains login_hint");
            return false;
        }

        // URLの login_hint と前回使用された loginId が一致
        if (TextUtils.equals(uriLoginHint.getQueryParameter("login_hint"), checkLoginHint)) {
            Logger.d(TAG, "[unmatchedLoginHint]matched login_hint");
            return false;
        }

        // 不一致 -> trueを返す
        Logger.d(TAG, "[unmatchedLoginHint]unmatched login_hint");
        return true;
    }

    public void startClientFlow(final Context context,
                                final RSOClientFlow.RSOClientFlowOwner clientFlowOwner) {
        // Throws when no start URL was kept, or when an earlier start already consumed and removed
        // it.
        if (TextUtils.isEmpty(ssoLoginStartUrlString)) {
            throw new IllegalStateException();
        }

        startClientFlow(context, ssoLoginStartUrlString, clientFlowOwner);
    }

    public void startClientFlow(final Context context,
                                final String ssoLoginUrlString,
                                final RSOClientFlow.RSOClientFlowOwner clientFlowOwner) {

        // A start request during a running flow is ignored, and the kept start URL stays in place.
        if (isActive()) {
            return;
        }

        // 不一致の場合選択済みアカウントを破棄
        checkChosenAccountUsable(ssoLoginUrlString, currentAccountLoginHint);

        // currentAccount is read after the check, so it is null here when the hints mismatched.
        startClientFlow(ssoClientParam, currentAccount, ssoLoginUrlString, context, clientFlowOwner);
    }

    private void startClientFlow(final RSOClientParam ssoClientParam,
                                 final Account loginAccount,
                                 final String ssoLoginUrlString,
                                 final Context context,
                                 final RSOClientFlow.RSOClientFlowOwner clientFlowOwner) {
        // A set flag here means the previous flow never reported completion of its add-account
        // step, for instance after restoreState brought the flag back; that result can no longer
        // arrive, so the state is reset and the caller gets CANT_RECEIVE_ADD_ACCOUNT_RESULT
        // instead of a new flow.
        if (isActiveAddAccount) {
            // destroy in add account
            Logger.d(TAG, "startClientFlowdestroyed in add account.");
            isActiveAddAccount = false;
            rsoClientFlow = null;
            removeChosenAccount();
            clientFlowOwner.onFail(RIDSSO.Result.Error.Code.CANT_RECEIVE_ADD_ACCOUNT_RESULT, "cant receive add account result. (maybe destroyed activity)", null);
            return;
        }

        Logger.d(TAG, "startClientFlowSSOClientParam=" + ssoClientParam);
        Logger.d(TAG, "startClientFlowloginAccount=" + loginAccount);
        Logger.d(TAG, "startClientFlowssoLoginUrlString=" + ssoLoginUrlString);

        // The wrapper clears this helper's flow and chosen account before forwarding success or
        // failure, so the caller's callback already sees isActive false and may start again; the
        // other methods pass straight through.
        rsoClientFlow = RSOClientFlow.builder(context).setRsoClientFlowOwner(new RSOClientFlow.RSOClientFlowOwner() {

            @Override
            public void onSucceeded(String code, String codeVerifier, String nonce, RSOClientFlowSession clientFlowSession, Uri authZResponseUri) {
                rsoClientFlow = null;
                removeChosenAccount();
                clientFlowOwner.onSucceeded(code, codeVerifier, nonce, clientFlowSession, authZResponseUri);
            }

            @Override
            public void onFail(int errorCode, String message, RSOClientFlowSession rsoLoginSession) {
                rsoClientFlow = null;
                removeChosenAccount();
                clientFlowOwner.onFail(errorCode, message, rsoLoginSession);
            }

            @Override
            public Activity getActivity() {
                return clientFlowOwner.getActivity();
            }

            @Override
            public void startAuthZRequest(String ssoLoginUrlString) {
                clientFlowOwner.startAuthZRequest(ssoLoginUrlString);
            }

            @Override
            public void startAuthZResponse(String authZResponseUrlString) {
                clientFlowOwner.startAuthZResponse(authZResponseUrlString);
            }
        }).setRsoClientFlowEventListener(new RSOClientFlow.RSOClientFlowEventListener() {
            @Override
            public void onStartAddAccount() {
                isActiveAddAccount = true;
            }

            @Override
            public void onCompleteAddAccount() {
                isActiveAddAccount = false;
            }
        }).build();

        rsoClientFlow.start(Uri.parse(ssoLoginUrlString), ssoClientParam, loginAccount);

        // After this, the URL-less startClientFlow throws until keepSsoLoginStartUrlString is
        // called again.
        removeSsoLoginStartUrlString();
    }

    /**
     * Only the flag is saved; the flow, the account and the start URL are not, so after recreation
     * isActive is false.
     */
    public void saveState(Bundle outState) {
        outState.putBoolean(KEY_STATE_ACTIVE_ADD_ACCOUNT, isActiveAddAccount);
    }

    public void restoreState(Bundle savedInstanceState) {
        // Defaults to false when the Bundle lacks the key.
        this.isActiveAddAccount = savedInstanceState.getBoolean(KEY_STATE_ACTIVE_ADD_ACCOUNT, false);
    }

    public boolean matchOpenExternalBrowserTarget(String targetUrl) {
        // The matcher was built from the client param's optional external-browser target list.
        return openExternalBrowserTargetMatcher.match(targetUrl);
    }
}
