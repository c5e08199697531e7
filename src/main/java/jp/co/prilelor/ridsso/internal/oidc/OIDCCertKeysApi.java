/*
 * Describes the call that fetches the server's signing keys from PATH. This request defines no
 * Param class. A Success holds the JWK list gathered through Builder.setKey, and an Error keeps
 * only the HTTP error response.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import java.util.ArrayList;
import java.util.List;

import jp.co.prilelor.ridsso.internal.jwx.JWK;
import jp.co.prilelor.ridsso.internal.net.HttpResponse;

public class OIDCCertKeysApi {
    private static final String TAG = OIDCCertKeysApi.class.getSimpleName();

    public static class Request {
        public static final String PATH = "/oidc/certs";

        private Request() {
        }
    }

    public static class Response {
        private Response() {
        }

        public static class Success extends OIDCWebApiResponse.Success {
            /**
             * Filled once in the constructor with a copy of the builder's list, so calling setKey
             * on the builder afterwards does not change a Success that was already built.
             */
            public final List<JWK> certKeyList = new ArrayList<>();

            private Success(Builder builder) {
                super(builder.httpResponse);
                this.certKeyList.addAll(builder.keyList);
            }

            static Builder builder(HttpResponse.Success httpResponse) {
                return new Builder(httpResponse);
            }

            public enum Key {
                keys;

                /**
                 * The "keys" member that a key set response must contain.
                 */
                public static final Key[] REQUIRES = new Key[]{keys};
            }

            static class Builder {

                private HttpResponse.Success httpResponse;
                private final List<JWK> keyList = new ArrayList<>();
                private Builder(HttpResponse.Success httpResponse) {
                    this.httpResponse = httpResponse;
                }

                /**
                 * Appends to the list, so keys keep their insertion order and duplicates are kept.
                 */
                Builder setKey(JWK key) {
                    this.keyList.add(key);
                    return this;
                }

                Success build() {
                    return new Response.Success(this);
                }
            }
        }

        public static class Error extends OIDCWebApiResponse.Error {
            Error(HttpResponse.Error httpResponse) {
                super(httpResponse);
            }
        }
    }
}
