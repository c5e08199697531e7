/*
 * Response types for an HTTP HEAD call. Success and Error only wrap the underlying HttpResponse,
 * with no body fields, and their package-private constructors leave creation to
 * OIDCHTTPHeadRequest.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import jp.co.prilelor.ridsso.internal.net.HttpResponse;

public class OIDCHTTPHead {

    private static final String TAG = OIDCHTTPHead.class.getSimpleName();

    public static class Response {
        private Response() { }

        public static class Success extends OIDCWebApiResponse.Success {

            Success(HttpResponse.Success httpResponse) {
                super(httpResponse);
            }

        }

        public static class Error extends OIDCWebApiResponse.Error {
            Error(HttpResponse.Error httpResponse) {
                super(httpResponse);
            }
        }
    }

}
