/*
 * Reads and writes a one-time token, an authenticator version and the last client app value in the
 * "ridssopref" preference file through SharedPreferencesUtils, using keys from
 * RSOPreferencesProperties. Nothing is cached here, so each getter reads the stored value at call
 * time through the Context given to the constructor.
 */
package jp.co.prilelor.ridsso.internal.preferences;

import android.content.Context;

import jp.co.prilelor.ridsso.utils.SharedPreferencesUtils;

public class RSOPreferencesRepository {

    private Context context;

    public RSOPreferencesRepository( Context context ){
        this.context = context;
    }

    /**
     * An empty string is passed as the fallback, so callers should test for emptiness rather than
     * null.
     */
    public String getOneTimeToken(){
        return SharedPreferencesUtils.getString(
                context,
                RSOPreferencesProperties.PREF_NAME,
                RSOPreferencesProperties.KEY_ONE_TIME_TOKEN,
                "");
    }

    public void setOneTimeToken( String oneTimeToken ){
        SharedPreferencesUtils.commitString(
                context,
                RSOPreferencesProperties.PREF_NAME,
                RSOPreferencesProperties.KEY_ONE_TIME_TOKEN,
                oneTimeToken);
    }

    /**
     * Deleting the key makes the next getOneTimeToken return the fallback again.
     */
    public void removeOneTimeToken(){
        SharedPreferencesUtils.remove(
                context,
                RSOPreferencesProperties.PREF_NAME,
                RSOPreferencesProperties.KEY_ONE_TIME_TOKEN);
    }

    /**
     * No default is passed here, so the value for a missing key is decided inside
     * SharedPreferencesUtils.
     */
    public int getAuthenticatorVersion(){
        return SharedPreferencesUtils.getInt(
                context,
                RSOPreferencesProperties.PREF_NAME,
                RSOPreferencesProperties.KEY_AUTHENTICATOR_VERSION);
    }

    public void setAuthenticatorVersion( int version ){
        SharedPreferencesUtils.commitInt(
                context,
                RSOPreferencesProperties.PREF_NAME,
                RSOPreferencesProperties.KEY_AUTHENTICATOR_VERSION,
                version);
    }

    /**
     * This value is stored under the one key in RSOPreferencesProperties that is public.
     */
    public void setLastAddAccountClientApp( String value ){
        SharedPreferencesUtils.commitString(
                context,
                RSOPreferencesProperties.PREF_NAME,
                RSOPreferencesProperties.KEY_LAST_ADD_ACCOUNT_CLIENT_APP,
                value);
    }

}
