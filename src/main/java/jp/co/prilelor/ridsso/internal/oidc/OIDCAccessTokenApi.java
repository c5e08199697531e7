/*
 * Describes the call that exchanges an authorization code for tokens. Callers fill a Request.Param
 * through its Builder, and OIDCAccessTokenApiRequest then calls checkIllegalParam and toMap to
 * turn it into POST form fields. The reply is mapped to either a Response.Success, whose fields
 * are parsed out of the JSON body, or a Response.Error that carries the server's error code. The
 * enum constant names double as the wire field names on both sides, so renaming a constant changes
 * the protocol.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jp.co.prilelor.ridsso.internal.net.HttpResponse;

public class OIDCAccessTokenApi {
    private static final String TAG = OIDCAccessTokenApi.class.getSimpleName();

    public static class Request {
        public static final String PATH = "/api/gate/oidc/androidOIDCAccessTokenReq/";

        private Request() {
        }

        public static class Param implements OIDCWebApiRequest.Param {
            public static final String GRANT_TYPE_AUTHORIZATION_CODE = "authorization_code";
            /**
             * Set once from the Builder. A null or empty value is simply left out of toMap, so it
             * looks the same as a field that was never set.
             */
            final String clientId, clientSecret, code, grantType, redirectUri, codeVerifier;

            private Param(Builder builder) {
                this.redirectUri = builder.redirectUri;
                this.grantType = builder.grantType;
                this.codeVerifier = builder.codeVerifier;
                this.code = builder.code;
                this.clientId = builder.clientId;
                this.clientSecret = builder.clientSecret;
            }

            public static Builder builder() {
                return new Builder();
            }

            @Override
            public void checkIllegalParam() throws IllegalArgumentException {
                Map<String, String> illegalParams = new HashMap<>();
                Map<String, String> params = toMap();
                for(Key key : Key.REQUIRES) {
                    String k = key.name();
                    String v = params.get(k);
                    // A missing key and an empty value both land here, because toMap has already
                    // dropped empty values.
                    if (params.containsKey(k) == false || TextUtils.isEmpty(v)) {
                        illegalParams.put(k, v);
                    }
                    // grant_type must also equal "authorization_code" exactly. A missing
                    // grant_type is put twice under the same key, so the HashMap reports it once.
                    if (Key.grant_type.equals(key)) {
                        if(GRANT_TYPE_AUTHORIZATION_CODE.equals(v) == false) {
                            illegalParams.put(k, v);
                        }
                    }
                }

                // Every bad key is collected before the throw, so one exception names all the
                // problems together.
                if (illegalParams.size() > 0) {
                    throw new IllegalArgumentException("Illegal param " + illegalParams);
                }
            }

            @Override
            public Map<String, String> toMap() {
                Map<String, String> map = new HashMap<>();
                if (TextUtils.isEmpty(clientId) == false) {
                    map.put(Key.client_id.name(), clientId);
                }
                if (TextUtils.isEmpty(clientSecret) == false) {
                    map.put(Key.client_secret.name(), clientSecret);
                }
                if (TextUtils.isEmpty(code) == false) {
                    map.put(Key.code.name(), code);
                }
                if (TextUtils.isEmpty(codeVerifier) == false) {
                    map.put(Key.code_verifier.name(), codeVerifier);
                }
                if (TextUtils.isEmpty(grantType) == false) {
                    map.put(Key.grant_type.name(), grantType);
                }
                if (TextUtils.isEmpty(redirectUri) == false) {
                    map.put(Key.redirect_uri.name(), redirectUri);
                }
                return map;
            }

            public enum Key {
                client_id, client_secret, code, code_verifier, grant_type, redirect_uri;

                /**
                 * Fields that checkIllegalParam requires; client_secret is optional.
                 */
                public static final Key[] REQUIRES = new Key[]{client_id, code, code_verifier, grant_type, redirect_uri};
            }

            /**
             * Does no validation, so build() always succeeds. Checking is deferred to
             * checkIllegalParam, which the request runs before any network call.
             */
            public static class Builder {
                private String clientId, clientSecret, code, codeVerifier, redirectUri, grantType;

                private Builder() {
                }

                public Builder setClientId(String clientId) {
                    this.clientId = clientId;
                    return this;
                }

                public Builder setClientSecret(String clientSecret) {
                    this.clientSecret = clientSecret;
                    return this;
                }

                public Builder setCode(String code) {
                    this.code = code;
                    return this;
                }

                public Builder setCodeVerifier(String codeVerifier) {
                    this.codeVerifier = codeVerifier;
                    return this;
                }

                public Builder setRedirectUri(String redirectUri) {
                    this.redirectUri = redirectUri;
                    return this;
                }

                public Builder setGrantType(String grantType) {
                    this.grantType = grantType;
                    return this;
                }

                public Param build() {
                    return new Param(this);
                }
            }
        }
    }

    public static class Response {

        /**
         * Filled by OIDCAccessTokenApiRequest from the JSON body. idToken and prompt stay null
         * when the body lacks them, and expiresIn is 0 if never set.
         */
        public static class Success extends OIDCWebApiResponse.Success {
            public final String accessToken;
            public final int expiresIn;
            public final String autoLogin;
            public final String newRegistFlg;
            public final String tokenType;
            public final String refreshToken;
            public final String idToken;
            public final String scope;
            public final String prompt;

            private Success(Builder builder) {
                super(builder.httpResponse);
                this.accessToken = builder.accessToken;
                this.expiresIn = builder.expiresIn;
                this.autoLogin = builder.autoLogin;
                this.newRegistFlg = builder.newRegistFlg;
                this.tokenType = builder.tokenType;
                this.refreshToken = builder.refreshToken;
                this.idToken = builder.idToken;
                this.scope = builder.scope;
                this.prompt = builder.prompt;
            }

            static Builder builder(HttpResponse.Success httpResponse) {
                return new Builder(httpResponse);
            }

            public enum Key {
                access_token, expires_in, auto_login, new_regist_flg, token_type, refresh_token, id_token, scope, prompt;

                /**
                 * id_token and prompt are absent from this list because the parser reads them only
                 * when present.
                 */
                static final Key[] REQUIRES = new Key[]{access_token, expires_in, auto_login, new_regist_flg, token_type, refresh_token, scope};
            }

            /**
             * Package-private, so only code in this package can create a Success.
             */
            static class Builder {
                private HttpResponse.Success httpResponse;
                private String accessToken, autoLogin, newRegistFlg, tokenType, refreshToken, idToken, scope, prompt;
                private int expiresIn;

                private Builder(HttpResponse.Success httpResponse) {
                    this.httpResponse = httpResponse;
                }

                Builder setAccessToken(String accessToken) {
                    this.accessToken = accessToken;
                    return this;
                }

                Builder setExpiresIn(int expiresIn) {
                    this.expiresIn = expiresIn;
                    return this;
                }

                Builder setAutoLogin(String autoLogin) {
                    this.autoLogin = autoLogin;
                    return this;
                }

                Builder setNewRegistFlg(String newRegistFlg) {
                    this.newRegistFlg = newRegistFlg;
                    return this;
                }

                Builder setTokenType(String tokenType) {
                    this.tokenType = tokenType;
                    return this;
                }

                Builder setRefreshToken(String refreshToken) {
                    this.refreshToken = refreshToken;
                    return this;
                }

                Builder setScope(String scope) {
                    this.scope = scope;
                    return this;
                }

                Builder setIdToken(String idToken) {
                    this.idToken = idToken;
                    return this;
                }

                Builder setPrompt(String prompt) {
                    this.prompt = prompt;
                    return this;
                }

                Success build() {
                    return new Response.Success(this);
                }
            }
        }

        /**
         * error holds the body's "error" string, or "" when the body could not be read as JSON
         * with that key.
         */
        public static class Error extends OIDCWebApiResponse.Error {
            public final String error;

            Error(HttpResponse.Error httpResponse, String error) {
                super(httpResponse);
                this.error = error;
            }

            public enum Key {
                error;
            }

            public enum Define {
                /**
                 * Known codes the error field may carry. The field stays a raw string and the
                 * shown parser does not check it against this list.
                 */
                invalid_request, invalid_client, invalid_grant, unsupported_grant_type, server_error;
            }
        }
    }
}
