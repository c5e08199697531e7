/*
 * Shows the platform BiometricPrompt and turns its outcome into a call to the inherited
 * createIdToken. That call gets null on cancel, error, a missing service or Back, and the
 * biometric method identifier on success. One CancellationSignal, created in the constructor,
 * links the prompt to stopListeningBiometric. Once cancelled and cleared, it is not recreated, so
 * startListeningBiometric has effect only before the first stop. onDestroy clears the view
 * reference, and the success path checks for that before acting.
 */
package jp.co.prilelor.ridsso.view.biometric;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import jp.co.prilelor.ridsso.R;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.jwx.JWTFactory;
import jp.co.prilelor.ridsso.internal.key.RSOKeyRepository;
import jp.co.prilelor.ridsso.internal.preferences.RSOPreferencesRepository;
import jp.co.prilelor.ridsso.view.abstracts.authenticator.RSOAbstractAuthenticatorPresenter;

class RSOBiometricAuthorizationPresenter extends RSOAbstractAuthenticatorPresenter {

    private final static String TAG = "RSOBiometricAuthorizationPresenter";
    private final static String LOG_PREFIX = "[" + "Biometric" + "] ";

    private RSOBiometricAuthorizationView view;
    private CancellationSignal cancellationSignal;

    /**
     * The inherited repositories and JWT factory are created here. The view is kept only when the
     * activity implements the biometric view interface; otherwise it stays null.
     */
    RSOBiometricAuthorizationPresenter(@NonNull Activity activity) {
        super(activity);
        prefRepository = new RSOPreferencesRepository(activity.getApplicationContext());
        keyRepository = new RSOKeyRepository();
        jwtFactory = new JWTFactory();

        cancellationSignal = new CancellationSignal();

        if (activity instanceof RSOBiometricAuthorizationView) {
            this.view = (RSOBiometricAuthorizationView) activity;
        }
    }

    @Override
    protected boolean isViewNull() {
        if (view == null) {
            Logger.d(TAG, LOG_PREFIX + "view is null.");
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void destroyView() {
        view.destroyView();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected String getLogPrefix() {
        return LOG_PREFIX;
    }

    /**
     * A second call returns early because the signal was set to null by the first.
     */
    private void stopListeningBiometric() {
        Logger.d(TAG, LOG_PREFIX + "stopListeningBiometric");
        if (cancellationSignal == null) {
            return;
        }

        cancellationSignal.cancel();
        cancellationSignal = null;
    }

    // region //////////////////////////////////// Life cycle area

    void onDestroy() {
        /* 参照を削除する */
        this.view = null;
    }

    // endregion ///////////////////////////////////// Life cycle area


    // region //////////////////////////////////// View callback area

    void onBackPressed() {
        Logger.d(TAG, "call onBackPressed.");
        createIdToken(null);
    }

    // endregion ///////////////////////////////////// View callback area


    // region //////////////////////////////////// Module operation area

    void startListeningBiometric() {
        // Nothing is shown once stopListeningBiometric has cancelled or cleared the signal.
        if (cancellationSignal == null || cancellationSignal.isCanceled()) {
            return;
        }

        Context context = view.getApplicationContextFromView();
        BiometricManager biometricManager =
                (BiometricManager) context.getSystemService(Context.BIOMETRIC_SERVICE);

        // Without the system service the flow ends at once with a null result, as if cancelled.
        if (biometricManager == null) {
            /* BiometricManager が生成できない場合 */
            createIdToken(null);
            return;
        }

        // Only BIOMETRIC_SUCCESS counts as usable; any other status switches the prompt to allow
        // device credentials instead.
        boolean abilityBiometric = (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS);

        BiometricPrompt.Builder prompt = new BiometricPrompt.Builder(view.getApplicationContextFromView())
                .setTitle(context.getString(R.string.ridsso_fingerprint_actionbar_title))
                .setConfirmationRequired(false);

        // The platform does not accept a negative button together with device-credential fallback,
        // so exactly one of the two is configured.
        if (abilityBiometric) {
            /* 生体認証に対応しているので、キャンセルボタン及び キャンセル時のリスナ  を設定 */
            prompt.setNegativeButton(
                    context.getString(android.R.string.cancel)
                    , context.getMainExecutor()
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopListeningBiometric();
                            createIdToken(null);
                        }
                    })
                    .setDeviceCredentialAllowed(false);
            /* デバイス認証は使わず、生体認証のみを利用する */
        } else {
            /* 生体認証に対応していない場合はデバイス認証も使うことができる */
            prompt.setDeviceCredentialAllowed(true);
        }

        // Callbacks run on the main executor, and the shared signal lets stopListeningBiometric
        // dismiss the prompt.
        prompt.build().authenticate(cancellationSignal, context.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                stopListeningBiometric();
                // Any error, including the user cancelling, stops listening and reports a null
                // result.
                createIdToken(null);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                super.onAuthenticationHelp(helpCode, helpString);
                // Noop.
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                if (isViewNull()) {
                    return;
                }
                // The identifier is passed before the signal is cancelled; stopping afterwards
                // only releases the signal.
                createIdToken("urn:recruit:amr:biometric");
                stopListeningBiometric();
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected attempt leaves the prompt open for another try; only an error or
                // success ends the flow.
                super.onAuthenticationFailed();
                // Noop
            }
        });
    }


    // endregion ///////////////////////////////////// Module operation area

}
