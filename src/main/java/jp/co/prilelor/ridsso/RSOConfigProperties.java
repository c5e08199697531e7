/*
 * Constants that supply the defaults RSOConfig.Builder starts from: endpoint URIs, logging and
 * web-debugging flags, and timeouts. They also define the two authorization-device values and a
 * background check interval. The private constructor prevents instances.
 */
package jp.co.prilelor.ridsso;

import android.net.Uri;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RSOConfigProperties {

    private RSOConfigProperties() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AuthorizationDevice {
    }

    public static final boolean DEFAULT_WEB_CONTENTS_DEBUGGING_ENABLED = false;
    public static final boolean DEFAULT_LOGGING = false;

    /**
     * These are the two authorization-device values. RSOConfig.Builder starts with
     * AUTHORIZATION_DEVICE_ALL.
     */
    public static final int AUTHORIZATION_DEVICE_ALL = 0;
    public static final int AUTHORIZATION_DEVICE_BIOMETRIC_ONLY = 1;

    public static final int DEFAULT_READ_TIME_OUT_MILLIS = 30 * 1000; // タイムアウトは30秒
    public static final int DEFAULT_CONNECT_TIME_OUT_MILLIS = 30 * 1000; // タイムアウトは30秒

    public static final int BACKGROUND_RESTRICT_CHECK_MILLIS = 5 * 1000; // 5秒

    public static final Uri DEFAULT_DOMAIN_SSO_FRONT = Uri.parse("https://sso-front.example");
    public static final Uri DEFAULT_DOMAIN_SSO_API = Uri.parse("https://sso-api.example");

    public static final Uri DEFAULT_CERT_KEYS_API_DOMAIN = Uri.parse("https://cert-keys.example");

}
