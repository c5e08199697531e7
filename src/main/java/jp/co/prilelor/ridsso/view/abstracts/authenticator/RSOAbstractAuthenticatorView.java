/*
 * Holds the Intent extra keys and the saved-state key read by the authenticator presenter, plus
 * destroyView, which a view implements to close itself.
 */
package jp.co.prilelor.ridsso.view.abstracts.authenticator;

public interface RSOAbstractAuthenticatorView {

    String EXTRA_LOGIN_ACCOUNT = "loginAccount";
    String EXTRA_AUDIENCE = "audience";
    String EXTRA_NONCE = "nonce";
    String EXTRA_AUTHENTICATOR_RESPONSE = "authenticatorResponse";
    String EXTRA_ONE_TIME_TOKEN = "oneTimeToken";

    String INSTANCE_STATE_VALIDATE_ONE_TIME_TOKEN = "validateOneTimeToken";

    void destroyView();
}
