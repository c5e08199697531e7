/*
 * Compares SDK version numbers with the threshold 27 to decide whether restricted-internet support
 * is present; a version that was never set stays 0 and counts as unsupported.
 */
package jp.co.prilelor.ridsso.account;

class RSOParentChildVersion {
    /**
     * 制限されたインターネット環境に対応したSDKのバージョン
     */
    private static final int SUPPORTED_VERSION_WHEN_RESTRICTED_INTERNET = 27;

    private int appSdkVersion;
    private int authenticatorSdkVersion;

    void setAppSdkVersion(int appSdkVersion) {
        this.appSdkVersion = appSdkVersion;
    }

    void setAuthenticatorSdkVersion(int authenticatorSdkVersion) {
        this.authenticatorSdkVersion = authenticatorSdkVersion;
    }

    /**
     * Returns true for 27 or 30 and false for 26.
     */
    boolean hasAuthenticatorRestrictedInternetSupport() {
        return authenticatorSdkVersion >= SUPPORTED_VERSION_WHEN_RESTRICTED_INTERNET;
    }

    boolean hasAppRestrictedInternetSupport() {
        return appSdkVersion >= SUPPORTED_VERSION_WHEN_RESTRICTED_INTERNET;
    }

}
