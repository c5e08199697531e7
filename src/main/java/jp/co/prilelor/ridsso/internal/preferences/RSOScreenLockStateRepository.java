/*
 * Keeps two boolean flags for the screen-lock flow, one for launch and one for authenticator
 * finish, in the same preference file as RSOPreferencesRepository. Their keys are defined here
 * rather than in RSOPreferencesProperties, so they must not clash with the keys stored in that
 * file. Each flag has a getter, a setter and a remover. Getters fall back to false, so a removed
 * flag and one set to false read the same.
 */
package jp.co.prilelor.ridsso.internal.preferences;

import android.content.Context;

import jp.co.prilelor.ridsso.utils.SharedPreferencesUtils;

public class RSOScreenLockStateRepository {

    /**
     * These key strings share the "ridssopref" file with the ridsso_prefKey_ entries; renaming one
     * orphans any value already stored under the old name.
     */
    private final String KEY_SCREEN_LOCK_LAUNCH = "key_screen_lock_launch";
    private final String KEY_SCREEN_LOCK_AUTHENTICATOR_FINISH = "key_screen_lock_authenticator_finish";

    private Context context;

    public RSOScreenLockStateRepository( Context context ){
        this.context = context;
    }

    /**
     * Returns false when the key was never written or has been removed.
     */
    public boolean isScreenLockLaunch(){
        return SharedPreferencesUtils.getBoolean(
                context,
                RSOPreferencesProperties.PREF_NAME,
                KEY_SCREEN_LOCK_LAUNCH,
                false);
    }

    public void setScreenLockLaunch( boolean value ){
        SharedPreferencesUtils.commitBoolean(
                context,
                RSOPreferencesProperties.PREF_NAME,
                KEY_SCREEN_LOCK_LAUNCH,
                value);
    }

    /**
     * After removal, isScreenLockLaunch returns false until setScreenLockLaunch is called again.
     */
    public void removeScreenLockLaunch(){
        SharedPreferencesUtils.remove(
                context,
                RSOPreferencesProperties.PREF_NAME,
                KEY_SCREEN_LOCK_LAUNCH);
    }

    /**
     * Returns false when the key is absent, the same fallback as isScreenLockLaunch.
     */
    public boolean isAuthenticatorFinish(){
        return SharedPreferencesUtils.getBoolean(
                context,
                RSOPreferencesProperties.PREF_NAME,
                KEY_SCREEN_LOCK_AUTHENTICATOR_FINISH,
                false);
    }

    public void setAuthenticatorFinish( boolean value ){
        SharedPreferencesUtils.commitBoolean(
                context,
                RSOPreferencesProperties.PREF_NAME,
                KEY_SCREEN_LOCK_AUTHENTICATOR_FINISH,
                value);
    }

    /**
     * After removal, isAuthenticatorFinish reads false again.
     */
    public void removeAuthenticatorFinish(){
        SharedPreferencesUtils.remove(
                context,
                RSOPreferencesProperties.PREF_NAME,
                KEY_SCREEN_LOCK_AUTHENTICATOR_FINISH);
    }
}
