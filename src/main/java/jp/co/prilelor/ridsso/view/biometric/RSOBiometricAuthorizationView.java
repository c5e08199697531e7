/*
 * Contract the biometric activity fulfils for its presenter, adding an application context and the
 * hosting activity to the shared authenticator view.
 */
package jp.co.prilelor.ridsso.view.biometric;

import android.app.Activity;
import android.content.Context;

import jp.co.prilelor.ridsso.view.abstracts.authenticator.RSOAbstractAuthenticatorView;

interface RSOBiometricAuthorizationView extends RSOAbstractAuthenticatorView {

    /**
     * アプリケーションコンテキストを取得する
     *
     * @return アプリケーションコンテキスト
     */
    Context getApplicationContextFromView();

    Activity getActivity();

}
