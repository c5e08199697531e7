/*
 * Chooses which local authentication to launch from the requested AMR values and device id.
 * Biometric is chosen only when the AMR list asks for it and isBiometricSetting accepts. The
 * screen-lock path reads and clears stored flags in RSOScreenLockStateRepository: when either flag
 * is set, one call returns NONE and clears both, so the following call can return SCREEN again.
 * Every other case yields NONE.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

import java.util.List;

import jp.co.prilelor.ridsso.internal.preferences.RSOScreenLockStateRepository;

public class LaunchAuthenticationDelegator {
    private Context context;
    private List<String> amrList;
    private int authenticationDevice;

    public LaunchAuthenticationDelegator(Context context, List<String> amrList, int authenticationDevice) {
        this.context = context;
        this.amrList = amrList;
        this.authenticationDevice = authenticationDevice;
    }

    public AuthenticationType getAuthenticationType() {
        // When biometrics are requested but isBiometricSetting rejects, no other branch is tried
        // and the result is NONE.
        if (isBiometricAuthenticate()) {
            if (isBiometricSetting(authenticationDevice)) {
                return AuthenticationType.BIOMETRIC;
            }
        } else if (isAvailableFingerprintAuthenticate()) {
            return AuthenticationType.FINGERPRINT;
        } else if (isKeyguardSecure() && (authenticationDevice == 0)) {
            final RSOScreenLockStateRepository repository = new RSOScreenLockStateRepository(context);
            if (repository.isAuthenticatorFinish() || repository.isScreenLockLaunch()) {
                repository.removeAuthenticatorFinish();
                repository.removeScreenLockLaunch();
            } else {
                return AuthenticationType.SCREEN;
            }
        }

        return AuthenticationType.NONE;
    }

    /**
     * Accepts when BiometricManager reports BIOMETRIC_SUCCESS; otherwise it accepts only when no
     * specific device was requested (0). A missing service always rejects.
     */
    private boolean isBiometricSetting(int authenticationDevice) {
        final BiometricManager biometricManager = (BiometricManager) context.getSystemService(Context.BIOMETRIC_SERVICE);
        if (biometricManager == null) {
            return false;
        }
        if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            return true;
        }
        return authenticationDevice == 0;
    }

    private boolean isBiometricAuthenticate() {
        // amrList must be non-null; an empty list never selects biometrics.
        return !amrList.isEmpty() && amrList.contains("urn:recruit:amr:biometric");
    }

    private boolean isAvailableFingerprintAuthenticate() {
        return false;
    }

    private boolean isKeyguardSecure() {
        return false;
    }

    public enum AuthenticationType {
        BIOMETRIC, FINGERPRINT, SCREEN, NONE;
    }
}
