/*
 * Contract the fingerprint presenter uses to reach its screen: an application context, and success
 * or error text whose optional callback runs after RESPONSE_DELAY_MILLIS.
 */
package jp.co.prilelor.ridsso.view.fingerprint;

import android.content.Context;

import jp.co.prilelor.ridsso.view.abstracts.authenticator.RSOAbstractAuthenticatorView;

interface RSOFingerprintView extends RSOAbstractAuthenticatorView {
    /** 応答待機時間 */
    long RESPONSE_DELAY_MILLIS = 1500;

    Context getApplicationContextFromView();

    void showFingerprintSuccess(CharSequence message, Runnable endCallback);

    void showFingerprintError(CharSequence message, Runnable endCallback);
}
