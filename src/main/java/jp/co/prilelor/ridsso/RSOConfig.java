/*
 * Holds the connection and behaviour settings for the SSO client: front, API and cert-key endpoint
 * URIs, three sets of basic-auth credentials, a client id, logging and web-content debugging
 * flags, an authorization-device mode, HTTP timeouts and a debug config. These are assembled
 * through the nested Builder. The Builder starts each field at the defaults in
 * RSOConfigProperties, and its setters ignore null, empty or negative input so that the earlier
 * value stays. build() passes the Builder to the constructor, which copies each field once. After
 * construction only the authorization-device mode can change; every other field has a getter only.
 */
package jp.co.prilelor.ridsso;

import android.net.Uri;
import android.text.TextUtils;

import jp.co.prilelor.ridsso.internal.RSOConfigDebug;
import jp.co.prilelor.ridsso.internal.oidc.OIDCBasicAuthNUser;

public class RSOConfig {

    /**
     * The only way for outside code to get a Builder, because the Builder's constructor is
     * private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every field keeps its Builder default, so the three credential users and the client id come
     * back null.
     */
    public static RSOConfig defaultConfig() {
        return new Builder().build();
    }

    private Uri ssoFrontUri;
    private Uri ssoApiUri;
    private Uri certKeysApiDomainUri;
    private boolean isLogging;
    private boolean isWebContentsDebuggingEnabled;
    private OIDCBasicAuthNUser ssoFrontBasicAuthNUser;
    private OIDCBasicAuthNUser ssoApiBasicAuthNUser;
    private OIDCBasicAuthNUser ssoSiteBasicAuthNUser;
    private String clientId;

    private @RSOConfigProperties.AuthorizationDevice int authorizationDevice;
    private int readTimeOutMillis;
    private int connectTimeOutMillis;
    private RSOConfigDebug configDebug;

    /**
     * コンストラクタ
     *
     * @param builder Builder インスタンス
     */
    public RSOConfig(Builder builder) {
        // The constructor is public, so a caller can pass null directly instead of going through
        // build().
        if (builder == null) {
            throw new IllegalArgumentException("RSOConfig.Builder instance is null");
        }

        // Values are copied field by field, so later setter calls on the same Builder do not
        // change an already built instance.
        this.ssoFrontUri = builder.ssoFrontUri;
        this.ssoApiUri = builder.ssoApiUri;
        this.certKeysApiDomainUri = builder.certKeysApiDomainUri;

        this.ssoFrontBasicAuthNUser = builder.ssoFrontBasicAuthNUser;
        this.ssoApiBasicAuthNUser = builder.ssoApiBasicAuthNUser;
        this.ssoSiteBasicAuthNUser = builder.ssoSiteBasicAuthNUser;
        this.clientId = builder.clientId;

        this.isLogging = builder.isLogging;
        this.isWebContentsDebuggingEnabled = builder.isWebContentsDebuggingEnabled;
        this.authorizationDevice = builder.authorizationDevice;
        this.readTimeOutMillis = builder.readTimeOutMillis;
        this.connectTimeOutMillis = builder.connectTimeOutMillis;
        this.configDebug = builder.configDebug;
    }

    public Uri getSSOFrontUri() {
        return this.ssoFrontUri;
    }

    public Uri getSSOApiUri() {
        return this.ssoApiUri;
    }

    public Uri getCertKeysApiDomainUri() {
        return this.certKeysApiDomainUri;
    }

    public boolean isLogging() {
        return this.isLogging;
    }

    public boolean isWebContentsDebuggingEnabled() {
        return this.isWebContentsDebuggingEnabled;
    }

    public OIDCBasicAuthNUser getSSOFrontBasicAuthNUser() {
        return this.ssoFrontBasicAuthNUser;
    }

    public OIDCBasicAuthNUser getSSOApiBasicAuthNUser() {
        return this.ssoApiBasicAuthNUser;
    }

    public OIDCBasicAuthNUser getSSOSiteBasicAuthNUser() {
        return this.ssoSiteBasicAuthNUser;
    }

    public String getClientId() {
        return this.clientId;
    }

    public RSOConfigDebug getConfigDebug() {
        return configDebug;
    }

    /**
     * This is the only mutator on a built config. Any int is accepted at runtime, because the
     * annotation is retained in source only.
     */
    public void setAuthorizationDevice(@RSOConfigProperties.AuthorizationDevice int authorizationDevice) {
        this.authorizationDevice = authorizationDevice;
    }

    public @RSOConfigProperties.AuthorizationDevice int getAuthorizationDevice() {
        return this.authorizationDevice;
    }

    public int getReadTimeOutMillis() {
        return readTimeOutMillis;
    }

    public int getConnectTimeOutMillis() {
        return connectTimeOutMillis;
    }

    public static class Builder {

        private Builder() {
        }

        /**
         * These initialisers are the fallback values that ignored setter calls leave in place.
         */
        private Uri ssoFrontUri = RSOConfigProperties.DEFAULT_DOMAIN_SSO_FRONT;
        private Uri ssoApiUri = RSOConfigProperties.DEFAULT_DOMAIN_SSO_API;
        private Uri certKeysApiDomainUri = RSOConfigProperties.DEFAULT_CERT_KEYS_API_DOMAIN;

        private boolean isLogging = RSOConfigProperties.DEFAULT_LOGGING;
        private boolean isWebContentsDebuggingEnabled = RSOConfigProperties.DEFAULT_WEB_CONTENTS_DEBUGGING_ENABLED;
        /**
         * Each credential user stays null unless its setter gets both a non-empty id and a
         * non-empty password.
         */
        private OIDCBasicAuthNUser ssoFrontBasicAuthNUser;
        private OIDCBasicAuthNUser ssoApiBasicAuthNUser;
        private OIDCBasicAuthNUser ssoSiteBasicAuthNUser;
        private String clientId;

        /**
         * The default is AUTHORIZATION_DEVICE_ALL (0).
         */
        private @RSOConfigProperties.AuthorizationDevice int authorizationDevice = RSOConfigProperties.AUTHORIZATION_DEVICE_ALL;
        private int readTimeOutMillis = RSOConfigProperties.DEFAULT_READ_TIME_OUT_MILLIS;
        private int connectTimeOutMillis = RSOConfigProperties.DEFAULT_CONNECT_TIME_OUT_MILLIS;
        private RSOConfigDebug configDebug = RSOConfigDebug.defaultConfigDebug();

        /**
         * A null or empty string leaves the current URI. For example, setSSOFrontUri("") keeps the
         * default. Otherwise the string goes through Uri.parse to the Uri overload.
         */
        public Builder setSSOFrontUri(String uri) {
            if (TextUtils.isEmpty(uri)) {
                return this;
            }

            return setSSOFrontUri(Uri.parse(uri));
        }

        /**
         * A null URI is ignored, so once a URI is set it can be replaced but not cleared.
         */
        public Builder setSSOFrontUri(Uri ssoFrontUri) {
            if (ssoFrontUri == null) {
                return this;
            }

            this.ssoFrontUri = ssoFrontUri;
            return this;
        }

        /**
         * This follows the same empty-string rule as the front URI, then delegates to the Uri
         * overload.
         */
        public Builder setSSOApiUri(String uri) {
            if (TextUtils.isEmpty(uri)) {
                return this;
            }

            return setSSOApiUri(Uri.parse(uri));
        }

        public Builder setSSOApiUri(Uri ssoApiUri) {
            if (ssoApiUri == null) {
                return this;
            }

            this.ssoApiUri = ssoApiUri;
            return this;
        }

        /**
         * An empty string keeps the current cert-keys URI; otherwise the parsed URI is passed on.
         */
        public Builder setSSOCertKeysApiDomainUri(String uri) {
            if (TextUtils.isEmpty(uri)) {
                return this;
            }

            return setSSOCertKeysApiDomainUri(Uri.parse(uri));
        }

        public Builder setSSOCertKeysApiDomainUri(Uri certKeysApiDomainUri) {
            if (certKeysApiDomainUri == null) {
                return this;
            }

            this.certKeysApiDomainUri = certKeysApiDomainUri;
            return this;
        }

        /**
         * If either part is empty, nothing is created and any user set earlier stays. This means a
         * set credential cannot be removed through this call.
         */
        public Builder setSSOFrontBasicAuthNUser(String id, String password) {
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password)) {
                return this;
            }

            this.ssoFrontBasicAuthNUser = new OIDCBasicAuthNUser(id, password);
            return this;
        }

        public Builder setSSOApiBasicAuthNUser(String id, String password) {
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password)) {
                return this;
            }

            this.ssoApiBasicAuthNUser = new OIDCBasicAuthNUser(id, password);
            return this;
        }

        public Builder setSSOSiteBasicAuthNUser(String id, String password) {
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password)) {
                return this;
            }

            this.ssoSiteBasicAuthNUser = new OIDCBasicAuthNUser(id, password);
            return this;
        }

        /**
         * A null or empty id is ignored, so a client id cannot be reset to null once set.
         */
        public Builder setClientId(String clientId) {
            if (TextUtils.isEmpty(clientId)) {
                return this;
            }

            this.clientId = clientId;
            return this;
        }

        public Builder setLogging(boolean isLogging) {
            this.isLogging = isLogging;
            return this;
        }

        public Builder setWebContentsDebuggingEnabled(boolean isWebContentsDebuggingEnabled) {
            this.isWebContentsDebuggingEnabled = isWebContentsDebuggingEnabled;
            return this;
        }

        public Builder setAuthorizationDevice(@RSOConfigProperties.AuthorizationDevice int authorizationDevice) {
            this.authorizationDevice = authorizationDevice;
            return this;
        }

        /**
         * Only negative values are rejected. For example, -1 keeps the current value (30000 by
         * default), while 0 is stored as 0.
         */
        public Builder setSSOApiReadTimeOutMillis(int millis) {
            if (millis < 0) {
                return this;
            }

            this.readTimeOutMillis = millis;
            return this;
        }

        /**
         * This uses the same rule as the read timeout: negatives are ignored and zero or above is
         * stored.
         */
        public Builder setSSOApiConnectTimeOutMillis(int millis) {
            if (millis < 0) {
                return this;
            }

            this.connectTimeOutMillis = millis;
            return this;
        }

        /**
         * This setter is package-private, so it is reachable only from this package. A null value
         * keeps the current debug config.
         */
        Builder setConfigDebug(RSOConfigDebug configDebug) {
            if (configDebug == null) {
                return this;
            }

            this.configDebug = configDebug;
            return this;
        }

        /**
         * Each call builds a new, independent RSOConfig from the current Builder state, so one
         * Builder can produce several configs.
         */
        public RSOConfig build() {
            return new RSOConfig(this);
        }
    }
}
