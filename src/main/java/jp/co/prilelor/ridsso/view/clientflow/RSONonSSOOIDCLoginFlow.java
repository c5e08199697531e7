/*
 * Watches the URLs a WebView is about to load and runs an OIDC login without SSO. When a login
 * start, member registration start or preset login start URL appears, it creates a code verifier,
 * adds code_challenge and code_challenge_method to that URL and asks the owner to load the result.
 * The redirect_uri of the start URL is remembered; while active, a URL that begins with it ends
 * the flow, and its code and state go to the owner's onSucceeded, or onFail when either is
 * missing. isActive, redirectUri and codeVerifier are shared between the start branches and the
 * redirect branch, so the verifier reported is the one from the most recent start.
 */
package jp.co.prilelor.ridsso.view.clientflow;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.oidc.OIDCParamFactory;
import jp.co.prilelor.ridsso.internal.oidc.OIDCUri;
import jp.co.prilelor.ridsso.utils.UriUtils;

/**
 * 非SSO認証フロークラス.
 */
public class RSONonSSOOIDCLoginFlow {

    private static final String TAG = RSONonSSOOIDCLoginFlow.class.getSimpleName();
    private final RSONonSSOOIDCLoginFlowOwner nonSSOOIDCLoginFlowOwner;
    /**
     * Supplies the code verifier, the challenge derived from it and the challenge method name.
     */
    private OIDCParamFactory oidcParamFactory;
    private String codeVerifier;
    private Uri redirectUri;
    /**
     * True from a handled start URL until the redirect URI is seen.
     */
    private boolean isActive;

    public RSONonSSOOIDCLoginFlow(RSONonSSOOIDCLoginFlowOwner nonSSOOIDCLoginFlowOwner) {
        this.oidcParamFactory = new OIDCParamFactory();
        this.isActive = false;
        this.nonSSOOIDCLoginFlowOwner = nonSSOOIDCLoginFlowOwner;
    }

    /**
     * Does nothing; all flow state is managed inside shouldOverrideUrlLoading.
     */
    @Deprecated
    public void initLoginState() {
        // none.
    }

    /**
     * Returns true when the URL was handled (a rewritten URL was handed to the owner, or a result
     * was reported), and false to let the WebView load it unchanged. Start checks run before the
     * redirect check, so a start URL always begins a fresh flow with a new verifier.
     */
    public boolean shouldOverrideUrlLoading(String urlString) {
        Logger.d(TAG, "shouldOverrideUrlLoading: " + urlString);
        final Uri uri = Uri.parse(urlString);
        // A login start URL without redirect_uri makes onOIDCLoginStarted return false, and
        // checking continues with the next branches.
        if (RIDSSO.checkSSOLoginStart(uri) && onOIDCLoginStarted(uri)) {
            // start of nonSSO OIDCFlow.
            isActive = true;
            return true;
        } else if (checkMemberRegistrationStart(uri) && onMemberRegistrationStarted(uri)) {
            // start member registration
            isActive = true;
            return true;
        } else if (RIDSSO.checkPresetSSOLoginStart(uri)) {
            // start preset member registration.
            codeVerifier = oidcParamFactory.factoryCodeVerifier();
            final String challengeUrl = addCodeChallenge(uri);
            Logger.d(TAG, "start preset member registration: " + challengeUrl);
            nonSSOOIDCLoginFlowOwner.loadUrl(challengeUrl);
            isActive = true;
            return true;
        } else if (isActive && matchRedirectUri(uri)) {
            // Cleared before reporting, so a later load of the same redirect URL is no longer
            // intercepted.
            isActive = false;
            final String code = uri.getQueryParameter(
                    OIDCUri.AuthNResponseRedirectUri.QueryKey.code.name());
            final String state = uri.getQueryParameter(
                    OIDCUri.AuthNResponseRedirectUri.QueryKey.state.name());
            // Both values must be non-empty to count as success.
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(state)) {
                nonSSOOIDCLoginFlowOwner.onSucceeded(code, codeVerifier, state, uri);
                // Writes the cookies the login set to persistent storage.
                CookieManager.getInstance().flush();
            } else {
                nonSSOOIDCLoginFlowOwner.onFail(RIDSSO.Result.Error.Code.UNSUPPORTED_OPERATION,
                        "not respond \"code\" or \"state\"");
            }
            // True on both outcomes, so the WebView never loads the redirect URI itself.
            return true;
        } else {
            return false;
        }
    }

    private boolean matchRedirectUri(Uri uri) {
        if (redirectUri != null) {
            // Prefix match on the whole string, so the code and state query parameters after the
            // stored URI still match.
            return (uri.toString().startsWith(redirectUri.toString()));
        } else {
            return false;
        }
    }

    private boolean onOIDCLoginStarted(Uri ssoLoginUrl) {
        // With a missing or empty redirect_uri, nothing changes and false is returned.
        if (!TextUtils.isEmpty(ssoLoginUrl.getQueryParameter(OIDCUri.AuthZRequestUri.QueryKey.redirect_uri.name()))) {
            this.redirectUri = Uri.parse(ssoLoginUrl.getQueryParameter(
                    OIDCUri.AuthZRequestUri.QueryKey.redirect_uri.name()));
            codeVerifier = oidcParamFactory.factoryCodeVerifier();
            final String challengeUrl = addCodeChallenge(ssoLoginUrl);
            Logger.d(TAG, "start nonSSO OIDCLogin: " + challengeUrl);
            nonSSOOIDCLoginFlowOwner.loadUrl(challengeUrl);
            return true;
        }
        return false;
    }

    /**
     * Same steps as onOIDCLoginStarted, differing only in the log line.
     */
    private boolean onMemberRegistrationStarted(Uri ssoLoginUrl) {
        if (!TextUtils.isEmpty(ssoLoginUrl.getQueryParameter(OIDCUri.AuthZRequestUri.QueryKey.redirect_uri.name()))) {
            this.redirectUri = Uri.parse(ssoLoginUrl.getQueryParameter(
                    OIDCUri.AuthZRequestUri.QueryKey.redirect_uri.name()));
            codeVerifier = oidcParamFactory.factoryCodeVerifier();
            final String challengeUrl = addCodeChallenge(ssoLoginUrl);
            Logger.d(TAG, "start member registration: " + challengeUrl);
            nonSSOOIDCLoginFlowOwner.loadUrl(challengeUrl);
            return true;
        }
        return false;
    }

    private String addCodeChallenge(Uri ssoLoginUrl) {
        // Reads the codeVerifier field, so callers set it first; the challenge is computed from
        // that verifier by the factory.
        final Uri.Builder ssoLoginUrlBuilder = ssoLoginUrl.buildUpon();
        UriUtils.additionOverwritingParameter(ssoLoginUrlBuilder,
                "code_challenge",
                oidcParamFactory.factoryCodeChallenge(codeVerifier));
        UriUtils.additionOverwritingParameter(ssoLoginUrlBuilder,
                "code_challenge_method",
                oidcParamFactory.getCodeChallengeMethod());

        return ssoLoginUrlBuilder.build().toString();
    }

    private static boolean checkMemberRegistrationStart(Uri uri) {
        // Matches the scheme, host and path of the configured SSO front URI with the path replaced
        // by "/member/memRegist/"; the two remaining arguments are passed as null.
        final Uri memberRegistrationStart = RIDSSO.getConfig().getSSOFrontUri().buildUpon()
                .path("/member/memRegist/").build();
        return UriUtils.validate(uri, memberRegistrationStart.getScheme(),
                memberRegistrationStart.getHost(), memberRegistrationStart.getPath(),
                null, null);
    }

    /**
     * Non SSO OIDC Login Flowのコールバックです.
     */
    public interface RSONonSSOOIDCLoginFlowOwner {

        /**
         * Web Login 成功.
         *
         * @param code         Web Login で生成されたコード
         * @param codeVerifier Web Login で生成されたコード検証トークン
         * @param state        Web Loginの完了時に返されたstate
         * @param uri          Web Loginの完了を受け取った{@link Uri}
         */
        void onSucceeded(String code, String codeVerifier, String state, Uri uri);

        /**
         * Web Login 失敗.
         *
         * @param errorCode エラーコード
         * @param message   エラーメッセージ
         */
        void onFail(int errorCode, String message);

        /**
         * FlowオーナーのContextを取得.
         *
         * @return Context
         */
        Context getApplicationContext();

        /**
         * URLを読み込み
         *
         * @param url 読み込むURL
         */
        void loadUrl(String url);

    }
}
