package jp.co.prilelor.ridsso.internal;

/**
 * Starting values of the debug path overrides in RSOConfigDebug.Builder. They are unset, so the
 * getters of RSOConfigDebug fall back to the fixed production paths unless a builder sets one.
 */
class RSOConfigDebugProperties {
    static final String DEFAULT_AUTHZ_REQUEST_URI_PATH = null;
    static final String DEFAULT_AUTHZ_RESPONSE_URI_PATH = null;
    static final String DEFAULT_AVAILABLE_APP_API_URI_PATH = null;

    private RSOConfigDebugProperties() {
    }
}
