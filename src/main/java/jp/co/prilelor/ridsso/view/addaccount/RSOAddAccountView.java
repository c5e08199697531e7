/*
 * Declares the Intent and saved-state keys and the operations the add-account presenter calls on
 * its screen. These cover building and closing the view, showing progress, loading authorization
 * request or response URLs in the WebView, and opening an external browser.
 */
package jp.co.prilelor.ridsso.view.addaccount;

import android.app.Activity;
import android.content.Context;

interface RSOAddAccountView {

    /**
     * ClientParameter
     */
    String EXTRA_SSO_CLIENT_PARAM = "ssoClientParam";

    /**
     * 認証リクエスト
     */
    String EXTRA_BASE_AUTHZ_REQUEST_URI_STRING = "baseAuthZRequestUriString";

    /**
     * ワンタイムトークン
     */
    String EXTRA_ONE_TIME_TOKEN = "oneTimeToken";

    /**
     * AuthenticatorResponse
     */
    String EXTRA_AUTHENTICATOR_RESPONSE = "authenticatorResponse";

    /**
     * ワンタイムトークンValidate
     */
    String INSTANCE_STATE_VALIDATE_ONE_TIME_TOKEN = "validateOneTimeToken";

    /**
     * Gives the application context rather than the activity itself.
     */
    Context getApplicationContextFromView();

    Activity getActivity();

    void createView();

    void destroyView();

    void showProgress();

    void hideProgress();

    void startAuthZRequest(String authZRequest);

    void startAuthZResponse(String authZResponse);

    boolean openExternalWebBrowser(String uri);
}
