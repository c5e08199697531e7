/*
 * Holds the server paths used for the authorization request, the authorization response and the
 * available-app API call, plus a flag to skip that API call. Instances are made only through
 * Builder, whose path setters ignore empty arguments. Each getter returns a hardcoded path when
 * its stored value is empty. Two getters read authZRequestUriPath and two read
 * authZResponseUriPath, so one set value overrides both fallbacks of that pair.
 */
package jp.co.prilelor.ridsso.internal;

import android.text.TextUtils;

public class RSOConfigDebug {
    private String authZRequestUriPath;
    private String authZResponseUriPath;
    private String availableAppApiUriPath;
    private boolean isSkipRequestAvailableAppApi;

    /**
     * Copies the builder's values, so changing the builder after build() does not alter this
     * instance.
     */
    private RSOConfigDebug(Builder builder) {
        this.authZRequestUriPath = builder.authZRequestUriPath;
        this.authZResponseUriPath = builder.authZResponseUriPath;
        this.availableAppApiUriPath = builder.availableAppApiUriPath;
        this.isSkipRequestAvailableAppApi = builder.isSkipRequestAvailableAppApi;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static RSOConfigDebug defaultConfigDebug() {
        return builder().build();
    }

    /**
     * If authZRequestUriPath is null or empty this returns the preset check path. If it was set
     * to, say, "/x/", this method and getOidcPathOrAuthZRequestUriPath both return "/x/".
     */
    public String getPresetPathOrAuthZRequestUriPath() {
        if (TextUtils.isEmpty(authZRequestUriPath)) {
            return "/member/memRegist/pstSsoCheck/";
        } else {
            return authZRequestUriPath;
        }
    }

    public String getOidcPathOrAuthZRequestUriPath() {
        if (TextUtils.isEmpty(authZRequestUriPath)) {
            return "/member/OIDCLogin/";
        } else {
            return authZRequestUriPath;
        }
    }

    public String getOidcLoginOrAuthZResponseUriPath() {
        if (TextUtils.isEmpty(authZResponseUriPath)) {
            return "/member/OIDCLogin/verify/";
        } else {
            return authZResponseUriPath;
        }
    }

    /**
     * Shares authZResponseUriPath with getOidcLoginOrAuthZResponseUriPath and differs only in its
     * fallback path.
     */
    public String getMemRegOrAuthZResponseUriPath() {
        if (TextUtils.isEmpty(authZResponseUriPath)) {
            return "/member/verify/doMemRegVerify/";
        } else {
            return authZResponseUriPath;
        }
    }

    public String getAvailableAppApiUriPath() {
        if (TextUtils.isEmpty(availableAppApiUriPath)) {
            return "/api/gate/member/regularAppChkReq/";
        } else {
            return availableAppApiUriPath;
        }
    }

    public boolean isSkipRequestAvailableAppApi() {
        return isSkipRequestAvailableAppApi;
    }

    public static class Builder {
        /**
         * Starts from the RSOConfigDebugProperties defaults. If those are empty, the getters'
         * hardcoded fallbacks apply.
         */
        private String authZRequestUriPath = RSOConfigDebugProperties.DEFAULT_AUTHZ_REQUEST_URI_PATH;
        private String authZResponseUriPath = RSOConfigDebugProperties.DEFAULT_AUTHZ_RESPONSE_URI_PATH;
        private String availableAppApiUriPath = RSOConfigDebugProperties.DEFAULT_AVAILABLE_APP_API_URI_PATH;
        private boolean isSkipRequestAvailableAppApi = false;

        private Builder() {

        }

        public Builder setAuthZRequestUriPath(String authZRequestUriPath) {
            // A null or empty argument keeps the current value, so a setter cannot clear a path
            // back to empty.
            if (TextUtils.isEmpty(authZRequestUriPath)) {
                return this;
            }
            this.authZRequestUriPath = authZRequestUriPath;
            return this;
        }

        public Builder setAuthZResponseUriPath(String authZResponseUriPath) {
            if (TextUtils.isEmpty(authZResponseUriPath)) {
                return this;
            }
            this.authZResponseUriPath = authZResponseUriPath;
            return this;
        }


        public Builder setAvailableAppApiUriPath(String availableAppApiUriPath) {
            if (TextUtils.isEmpty(availableAppApiUriPath)) {
                return this;
            }
            this.availableAppApiUriPath = availableAppApiUriPath;
            return this;
        }

        /**
         * Unlike the path setters this has no guard. The flag defaults to false.
         */
        public Builder setSkipRequestAvailableAppApi(boolean skipRequestAvailableAppApi) {
            isSkipRequestAvailableAppApi = skipRequestAvailableAppApi;
            return this;
        }

        public RSOConfigDebug build() {
            return new RSOConfigDebug(this);
        }
    }

}
