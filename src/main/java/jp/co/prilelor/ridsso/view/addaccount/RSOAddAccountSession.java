package jp.co.prilelor.ridsso.view.addaccount;

import jp.co.prilelor.ridsso.RSOClientParam;
import jp.co.prilelor.ridsso.view.RSOLoginSession;

/**
 * Session of one add-account login. Besides the base fields it keeps the state and nonce sent in
 * the AuthZ request, which the AuthN redirect and the returned ID token are checked against.
 */
class RSOAddAccountSession extends RSOLoginSession {

    private String state;
    private String nonce;

    RSOAddAccountSession(RSOClientParam ssoClientParam) {
        super(ssoClientParam);
    }

    String getState() {
        return state;
    }

    void setState(String state) {
        this.state = state;
    }

    String getNonce() {
        return nonce;
    }

    void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
