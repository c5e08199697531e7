/*
 * Holds the preference file name and key strings that the preference repositories in this package
 * share; the private constructor blocks instantiation.
 */
package jp.co.prilelor.ridsso.internal.preferences;

class RSOPreferencesProperties {

    static final String PREF_NAME = "ridssopref";

    static final String KEY_ONE_TIME_TOKEN = "ridsso_prefKey_oneTimeToken";

    static final String KEY_AUTHENTICATOR_VERSION = "ridsso_prefKey_authenticator_version";

    public static final String KEY_LAST_ADD_ACCOUNT_CLIENT_APP = "ridsso_prefKey_last_client_app";

    private RSOPreferencesProperties(){}
}
