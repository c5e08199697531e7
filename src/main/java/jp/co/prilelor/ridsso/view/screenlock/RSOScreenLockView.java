/*
 * Marker contract for the screen-lock screen; it adds nothing to the base authenticator view.
 */
package jp.co.prilelor.ridsso.view.screenlock;

import jp.co.prilelor.ridsso.view.abstracts.authenticator.RSOAbstractAuthenticatorView;

interface RSOScreenLockView extends RSOAbstractAuthenticatorView {
}
