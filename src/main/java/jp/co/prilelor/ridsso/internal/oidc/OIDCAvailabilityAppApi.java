/*
 * Describes the call that asks the server whether an app, identified by its certificate
 * fingerprint, can take part. The single request parameter is validated and mapped the same way as
 * in the other APIs. A success carries two flags, and isSSOAvailableResponse combines them into
 * the one answer callers use.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jp.co.prilelor.ridsso.internal.net.HttpResponse;

public class OIDCAvailabilityAppApi {

    public static class Request {
        public static final String PATH = "/api/gate/member/regularAppChkReq/";

        private Request() {
        }

        public static class Param implements OIDCWebApiRequest.Param {
            final String certificateFingerprint;

            private Param(Builder builder) {
                this.certificateFingerprint = builder.certificateFingerprint;
            }

            public static Builder builder() {
                return new Builder();
            }

            @Override
            public void checkIllegalParam() throws IllegalArgumentException {
                // A null or empty fingerprint is rejected. With only one key, the message names it
                // directly.
                if(TextUtils.isEmpty(certificateFingerprint)) {
                    throw new IllegalArgumentException("Illegal param " + Key.certificateFingerprint.name());
                }

            }

            @Override
            public Map<String, String> toMap() {
                Map<String, String> map = new HashMap<>();
                // Returns an empty map when the fingerprint is empty, but checkIllegalParam
                // rejects that case first in request().
                if (TextUtils.isEmpty(certificateFingerprint) == false) {
                    map.put(Key.certificateFingerprint.name(), certificateFingerprint);
                }
                return map;
            }

            public enum Key {
                certificateFingerprint;

                public static final Key[] REQUIRES = new Key[]{certificateFingerprint};
            }

            public static class Builder {
                private String certificateFingerprint;

                private Builder() {
                }

                public Builder setCertificateFingerprint(String certificateFingerprint) {
                    this.certificateFingerprint = certificateFingerprint;
                    return this;
                }

                public Param build() {
                    return new Param(this);
                }
            }
        }
    }

    public static class Response {
        private Response() {
        }

        public static class Success extends OIDCWebApiResponse.Success {
            /**
             * The fields are spelled asIdP/asRP, while the JSON keys come from Key and are spelled
             * asIdp/asRp.
             */
            public final boolean asIdP;
            public final boolean asRP;

            private Success(Builder builder) {
                super(builder.httpResponse);
                this.asIdP = builder.asIdP;
                this.asRP = builder.asRP;
            }

            static Builder builder(HttpResponse.Success httpResponse) {
                return new Builder(httpResponse);
            }

            public enum Key {
                /**
                 * Exact JSON key spellings. Both are required, and a missing one fails the whole
                 * response.
                 */
                asIdp, asRp;

                public static final Key[] REQUIRES = new Key[]{asIdp, asRp};
            }

            static class Builder {

                private HttpResponse.Success httpResponse;
                private boolean asIdP, asRP;
                private Builder(HttpResponse.Success httpResponse) {
                    this.httpResponse = httpResponse;
                }

                Builder setAsIdP(boolean asIdP) {
                    this.asIdP = asIdP;
                    return this;
                }

                Builder setAsRP(boolean asRP) {
                    this.asRP = asRP;
                    return this;
                }

                Success build() {
                    return new Response.Success(this);
                }
            }
        }

        /**
         * Keeps only the HTTP error response; the body is not parsed.
         */
        public static class Error extends OIDCWebApiResponse.Error {
            Error(HttpResponse.Error httpResponse) {
                super(httpResponse);
            }
        }
    }

    /**
     * True only when both flags are true. For example, asIdP true and asRP false gives false.
     */
    public static boolean isSSOAvailableResponse(Response.Success success) {
        return success.asIdP && success.asRP;
    }
}
