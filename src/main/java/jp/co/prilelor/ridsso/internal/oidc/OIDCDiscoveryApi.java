/*
 * Holds the discovery document path and the response types for the discovery call: a Success
 * carrying the issuer and an Error wrapping an HTTP error. OIDCDiscoveryApiRequest checks the
 * names in Key.REQUIRES against the JSON body, fills a Builder and calls build().
 */
package jp.co.prilelor.ridsso.internal.oidc;

import jp.co.prilelor.ridsso.internal.net.HttpResponse;

public class OIDCDiscoveryApi {

    public static class Request {
        private Request() { }

        public static final String PATH = "/.well-known/openid-configuration";
    }

    public static class Response {
        private Response() { }

        public static class Success extends OIDCWebApiResponse.Success {

            public enum Key {
                issuer;

                /**
                 * Only issuer is required here. The constant's name() is looked up in the body,
                 * and the request fails if it is absent.
                 */
                public static final Key[] REQUIRES = { issuer };
            }

            public final String issuer;

            /**
             * The issuer is copied from the builder at build time, so later setIssuer calls on the
             * same builder do not change a Success already built.
             */
            private Success(Builder builder) {
                super(builder.httpResponse);
                this.issuer = builder.issuer;
            }

            static Builder builder(HttpResponse.Success httpResponse) {
                return new Builder(httpResponse);
            }

            static class Builder {
                private final HttpResponse.Success httpResponse;
                private String issuer;

                private Builder(HttpResponse.Success httpResponse) {
                    this.httpResponse = httpResponse;
                }

                void setIssuer(String issuer) {
                    this.issuer = issuer;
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
