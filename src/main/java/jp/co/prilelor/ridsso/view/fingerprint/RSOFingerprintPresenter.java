/*
 * Drives one fingerprint attempt for an account-authenticator request. On resume it checks that a
 * key exists when an authenticator response is present. It then falls back to a token without amr
 * if fingerprint is unavailable, or calls FingerprintManager.authenticate with a fresh
 * CancellationSignal, which pause cancels. Success shows a message and, after the view's delay,
 * creates the ID token with the touchid amr; errors create one without amr; help and failed
 * attempts only show text. Because the view is cleared in onDestroy, every asynchronous path
 * checks isViewNull first.
 */
package jp.co.prilelor.ridsso.view.fingerprint;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import java.security.KeyStoreException;

import jp.co.prilelor.ridsso.R;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.jwx.JWTFactory;
import jp.co.prilelor.ridsso.internal.key.RSOKeyRepository;
import jp.co.prilelor.ridsso.internal.preferences.RSOPreferencesRepository;
import jp.co.prilelor.ridsso.utils.FingerprintUtils;
import jp.co.prilelor.ridsso.view.abstracts.authenticator.RSOAbstractAuthenticatorPresenter;

class RSOFingerprintPresenter extends RSOAbstractAuthenticatorPresenter {
    private static final String TAG = RSOFingerprintPresenter.class.getSimpleName();

    /**
     * Null if the activity does not implement RSOFingerprintView, and again after onDestroy.
     */
    private RSOFingerprintView view;
    private FingerprintManager fingerprint;
    /**
     * Set only while an authenticate call is active; stopListeningFingerprint cancels it and
     * resets it to null.
     */
    private CancellationSignal fingerprintCancelSignal;

    private static final String LOG_PREFIX = "[Fingerprint] ";

    RSOFingerprintPresenter(@NonNull Activity activity) {
        super(activity);

        this.fingerprint = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        // Fills the base presenter's protected collaborators, which the fingerprint code here
        // never touches directly.
        this.keyRepository = new RSOKeyRepository();
        this.prefRepository = new RSOPreferencesRepository(activity.getApplicationContext());
        this.jwtFactory = new JWTFactory();
        if (activity instanceof RSOFingerprintView) {
            this.view = (RSOFingerprintView) activity;
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected String getLogPrefix() {
        return LOG_PREFIX;
    }

    void onResume() {
        startListeningFingerprint();
    }

    void onPause() {
        stopListeningFingerprint();
    }

    void onDestroy() {
        this.view = null;
    }

    void onBackPressed() {
        // Back and cancel both end the attempt with a token whose amr is null, the same as an
        // error.
        createIdToken(null);
    }

    void onClickCancelButton() {
        createIdToken(null);
    }

    /* =============================================================================================
     * Fingerprint methods
     * =============================================================================================
     */
    private void startListeningFingerprint() {
        Logger.d(TAG, "startListeningFingerprint.");

        if (isViewNull()) {
            return;
        }

        // The key is checked only when an authenticator response is present; a missing key or a
        // keystore failure ends with ERROR_CODE_UNSUPPORTED_OPERATION instead of a token.
        if (this.response != null) {
            try {
                if (!keyRepository.existKey()) {
                    Logger.d(TAG, LOG_PREFIX + "Not available create IdToken. Cause, not exist key.");
                    finishError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "Not available create IdToken. Cause, not exist key.");
                    return;
                }
            } catch (IllegalStateException | KeyStoreException e) {
                Logger.e(TAG, LOG_PREFIX + e.getMessage(), e);
                finishError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, e.getMessage());
                return;
            }
        }

        // Unavailable fingerprint is not treated as an error: the request still completes, with a
        // token that has no amr.
        if (!FingerprintUtils.isAvailableFingerprintAuthenticate(view.getApplicationContextFromView())) {
            Logger.d(TAG, LOG_PREFIX + "Not available create IdToken. Cause, not available fingerprint authentication.");
            createIdToken(null);
            return;
        }

        // A new signal is needed on each resume because a cancelled CancellationSignal stays
        // cancelled; there is no CryptoObject, flags are 0 and the handler is the default.
        this.fingerprintCancelSignal = new CancellationSignal();
        fingerprint.authenticate(null, fingerprintCancelSignal, 0, createFingerprintCallback(), null);
    }

    private void stopListeningFingerprint() {
        Logger.d(TAG, LOG_PREFIX + "stopListeningFingerprint");
        // Guards against a pause that arrives without a prior successful start, such as after an
        // early return above.
        if (this.fingerprintCancelSignal == null) {
            return;
        }
        this.fingerprintCancelSignal.cancel();
        this.fingerprintCancelSignal = null;
    }

    private FingerprintManager.AuthenticationCallback createFingerprintCallback() {
        return new FingerprintManager.AuthenticationCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (isViewNull()) {
                    return;
                }

                final CharSequence message = view.getApplicationContextFromView().getString(R.string.ridsso_fingerprint_authenticate_success);

                // Shows the success text, then after RESPONSE_DELAY_MILLIS creates the token with
                // the touchid amr.
                view.showFingerprintSuccess(message, new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the activity may be destroyed during the 1.5 s
                        // delay.
                        if (isViewNull()) {
                            return;
                        }

                        createIdToken("urn:recruit:amr:touchid");
                    }
                });
            }

            @Override
            public void onAuthenticationError(int errorCode, final CharSequence errString) {
                // Errors end the session: after the delay a token without amr is created. A cancel
                // is not final, because listening starts again on resume.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    return;
                }
                if (isViewNull()) {
                    return;
                }

                // Terminal errors also wait RESPONSE_DELAY_MILLIS so the system's message stays
                // visible before the token without amr is created.
                view.showFingerprintError(errString, new Runnable() {
                    @Override
                    public void run() {
                        if (isViewNull()) {
                            return;
                        }

                        createIdToken(null);
                    }
                });
            }

            @Override
            public void onAuthenticationHelp(int helpCode, final CharSequence helpString) {
                if (isViewNull()) {
                    return;
                }

                // Hints such as a partial or dirty read are shown with no callback, so
                // authentication keeps running.
                view.showFingerprintError(helpString, null);
            }

            @Override
            public void onAuthenticationFailed() {
                if (isViewNull()) {
                    return;
                }

                // A non-matching finger is not terminal: only the error text is shown, and the
                // sensor stays armed for another try.
                final CharSequence message = view.getApplicationContextFromView().getString(R.string.ridsso_fingerprint_authenticate_error);

                view.showFingerprintError(message, null);
            }
        };
    }

    /* =============================================================================================
     * AbstractAuthenticatorPresenter methods
     * =============================================================================================
     */
    @Override
    protected boolean isViewNull() {
        // True once onDestroy has cleared the view, or if the activity never implemented
        // RSOFingerprintView.
        if (view == null) {
            Logger.d(TAG, LOG_PREFIX + "view is null.");
            return true;
        }
        return false;
    }

    @Override
    protected void destroyView() {
        this.view.destroyView();
    }
}
