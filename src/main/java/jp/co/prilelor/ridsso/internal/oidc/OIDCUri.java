/*
 * Groups the path constants, required-key lists and query keys for the URLs used in app-to-app
 * SSO. Each nested holder pairs an enum of query keys with a REQUIRE_QUERY_KEYS array naming the
 * subset that must be present. AuthZRequestUri and AuthZResponseUri also offer builders that
 * collect values into a map keyed by that enum. Each enum's names() turns all its constants into
 * strings in declaration order.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * アプリ間SSOで利用するURLを生成用のパラメータを格納するクラス
 *
 *
 */
public class OIDCUri {

    /**
     * 会員メンバー登録URLのパラメータを格納するクラス
     *
     *
     */
    public static class MemberRegistrationUri {
        /**
         * A bare path constant; this class attaches no query keys or builder to member
         * registration.
         */
        public static final String PATH = "/member/memRegist/";
    }

    /**
     * AuthZリクエスト用のURLのパラメータを格納するクラス
     *
     *
     */
    public static class AuthZRequestUri {
        public static final String OIDC_LOGIN_PATH = "/member/OIDCLogin/";
        public static final String PRESET_CHECK_PATH = "/member/memRegist/pstSsoCheck/";
        /**
         * Ten keys are required for the authenticator-app request. This list has
         * sso_context_client_id where the client-app list has login_hint, and both lists leave
         * acr_values, prompt and request_type optional.
         */
        public static final QueryKey[] REQUIRE_QUERY_KEYS_FOR_AUTHENTICATOR_APP = new QueryKey[]{
                QueryKey.client_id,
                QueryKey.code_challenge,
                QueryKey.code_challenge_method,
                QueryKey.nonce,
                QueryKey.redirect_uri,
                QueryKey.response_type,
                QueryKey.scope,
                QueryKey.sso_context_client_id,
                QueryKey.state,
                QueryKey.thumbprint
        };
        /**
         * The same ten keys, with login_hint in place of sso_context_client_id.
         */
        public static final QueryKey[] REQUIRE_QUERY_KEYS_FOR_CLIENT_APP = new QueryKey[] {
                QueryKey.client_id,
                QueryKey.code_challenge,
                QueryKey.code_challenge_method,
                QueryKey.login_hint,
                QueryKey.nonce,
                QueryKey.redirect_uri,
                QueryKey.response_type,
                QueryKey.scope,
                QueryKey.state,
                QueryKey.thumbprint
        };

        /**
         * Each call returns a new Builder with its own empty map, so separate builders never share
         * values.
         */
        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {

            /**
             * Private, so builder() is the only way to obtain one.
             */
            private Builder() { }

            /**
             * Because this is a HashMap, the built map has no defined key order, and a later
             * non-empty call for the same key replaces the earlier value.
             */
            private final Map<AuthZRequestUri.QueryKey, String> param = new HashMap<>();

            /**
             * Like every setter here, a null or empty value is ignored rather than stored, so it
             * cannot clear a value set earlier. Calls can be chained in any order.
             */
            public AuthZRequestUri.Builder acrValues(String acrValues) {
                if(!TextUtils.isEmpty(acrValues)) {
                    param.put(QueryKey.acr_values, acrValues);
                }
                return this;
            }

            public Builder clientId(String clientId) {
                if(!TextUtils.isEmpty(clientId)) {
                    param.put(QueryKey.client_id, clientId);
                }
                return this;
            }

            public Builder codeChallenge(String codeChallenge) {
                if(!TextUtils.isEmpty(codeChallenge)) {
                    param.put(QueryKey.code_challenge, codeChallenge);
                }
                return this;
            }

            /**
             * Stores any non-empty string as given; nothing here ties it to the hashing method
             * used for the challenge.
             */
            public Builder codeChallengeMethod(String codeChallengeMethod) {
                if(!TextUtils.isEmpty(codeChallengeMethod)) {
                    param.put(QueryKey.code_challenge_method, codeChallengeMethod);
                }
                return this;
            }

            public Builder loginHint(String loginHint) {
                if(!TextUtils.isEmpty(loginHint)) {
                    param.put(QueryKey.login_hint, loginHint);
                }
                return this;
            }

            public Builder nonce(String nonce) {
                if(!TextUtils.isEmpty(nonce)) {
                    param.put(QueryKey.nonce, nonce);
                }
                return this;
            }

            public Builder prompt(String prompt) {
                if(!TextUtils.isEmpty(prompt)) {
                    param.put(QueryKey.prompt, prompt);
                }
                return this;
            }

            /**
             * Stores under redirect_uri. This is the one setter whose name is not simply its key
             * in camel case.
             */
            public Builder redirectUriEndpoint(String redirectUriEndpoint) {
                if(!TextUtils.isEmpty(redirectUriEndpoint)) {
                    param.put(QueryKey.redirect_uri, redirectUriEndpoint);
                }
                return this;
            }

            public Builder responseType(String responseType) {
                if(!TextUtils.isEmpty(responseType)) {
                    param.put(QueryKey.response_type, responseType);
                }
                return this;
            }

            public Builder scope(String scope) {
                if(!TextUtils.isEmpty(scope)) {
                    param.put(QueryKey.scope, scope);
                }
                return this;
            }

            public Builder ssoContextClientId(String ssoContextClientId) {
                if(!TextUtils.isEmpty(ssoContextClientId)) {
                    param.put(QueryKey.sso_context_client_id, ssoContextClientId);
                }
                return this;
            }

            public Builder state(String state) {
                if(!TextUtils.isEmpty(state)) {
                    param.put(QueryKey.state, state);
                }
                return this;
            }

            public Builder thumbprint(String thumbprint) {
                if(!TextUtils.isEmpty(thumbprint)) {
                    param.put(QueryKey.thumbprint, thumbprint);
                }
                return this;
            }

            public Builder requestType(String requestType) {
                if(!TextUtils.isEmpty(requestType)) {
                    param.put(QueryKey.request_type, requestType);
                }
                return this;
            }

            /**
             * Returns the builder's own map, not a copy, so setter calls after build() change the
             * map already returned. No check against the REQUIRE_QUERY_KEYS arrays is made here.
             */
            public Map<AuthZRequestUri.QueryKey, String> build() {
                return param;
            }
        }

        /**
         * Fourteen keys, each with a matching Builder setter. The constant name is the string
         * names() yields for it, so renaming a constant changes that string.
         */
        public enum QueryKey {

            /**
             * 認証要求"acr_values"パラメータ
             */
            acr_values,

            /**
             * アプリ間SSO用クライアントID
             */
            client_id,

            /**
             * PKCE用パラメータ
             *
             * <p>
             * code_verifierから算出したcode_challengeを認可URLリクエストに含めてサーバーに送信する。
             * </p>
             */
            code_challenge,

            /**
             * PKCE用パラメータ
             *
             * <p>
             * code_challengeのハッシュ化に用いるアルゴリズムのメソッド名
             * </p>
             */
            code_challenge_method,

            /**
             * アプリ間SSO用ログインID
             */
            login_hint,

            /**
             * アプリ間SSO用ノンス
             */
            nonce,

            /**
             * Optional in both request key lists.
             */
            prompt,

            /**
             * AuthZ用リダイレクトURI
             */
            redirect_uri,

            /**
             * 認可エンドポイントのレスポンスタイプ
             */
            response_type,

            /**
             * Required in both request key lists.
             */
            scope,

            /**
             * SSOコンテキストのクライアントID
             */
            sso_context_client_id,

            /**
             * アプリ間SSO内部処理用のステート値
             *
             *
             */
            state,

            /**
             * JWS算出用サムプリント
             */
            thumbprint,

            /**
             * Optional in both request key lists; set through requestType.
             */
            request_type

            ;

            /**
             * Collects name() of every constant from values(), in declaration order, into a
             * LinkedList and copies it to an array. For this enum the array starts with acr_values
             * and ends with request_type.
             */
            public static String[] names() {
                List<String> names = new LinkedList<>();
                for(QueryKey key : QueryKey.values()) {
                    names.add(key.name());
                }
                return names.toArray(new String[names.size()]);
            }

        }
    }


    /**
     * アプリ間SSOが正常に終了した際の遷移先のURLのパラメータを格納するクラス
     *
     *
     */
    public static class AuthNResponseRedirectUri {
        /**
         * The enum has only these two keys, and both are required, so this list matches names() in
         * order.
         */
        public static final QueryKey[] REQUIRE_QUERY_KEYS = new QueryKey[] {QueryKey.code, QueryKey.state};

        public enum QueryKey {
            /**
             * アプリ間SSO AuthNのコード
             */
            code,

            /**
             * アプリ間ssoの内部処理用state
             */
            state;

            /**
             * Package-private, unlike the public names() of the other enums; returns code, then
             * state.
             */
            static String[] names() {
                List<String> names = new LinkedList<>();
                for(QueryKey key : QueryKey.values()) {
                    names.add(key.name());
                }
                return names.toArray(new String[names.size()]);
            }

        }
    }

    /**
     * アプリ間SSO用のAuthZが正常に終了した際の遷移情報を格納するクラス
     *
     *
     */
    public static class AuthZResponseUri {
        public static final String OIDC_LOGIN_PATH = "/member/OIDCLogin/verify/";
        public static final String MEM_REG_PATH    = "/member/verify/doMemRegVerify/";
        /**
         * id_token and state are the only keys, and both are required.
         */
        public static final QueryKey[] REQUIRE_QUERY_KEYS = new QueryKey[] {QueryKey.id_token, QueryKey.state};

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {

            private Builder() { }

            /**
             * Follows the same rules as the request builder: null or empty values are skipped,
             * non-empty repeats overwrite, and build() returns this live map.
             */
            private final Map<AuthZResponseUri.QueryKey, String> param = new HashMap<>();

            /**
             * Stores the token string as given; no format check is made here.
             */
            public AuthZResponseUri.Builder idToken(String idToken) {
                if(!TextUtils.isEmpty(idToken)) {
                    param.put(QueryKey.id_token, idToken);
                }
                return this;
            }

            public AuthZResponseUri.Builder state(String state) {
                if(!TextUtils.isEmpty(state)) {
                    param.put(QueryKey.state, state);
                }
                return this;
            }

            public Map<AuthZResponseUri.QueryKey, String> build() {
                return param;
            }
        }

        public enum QueryKey {

            /**
             * アプリ間SSO用IDトークン
             *
             *
             * <p>
             * 通常はOIDC上のJWSが設定される
             * </p>
             */
            id_token,

            /**
             * アプリ間ssoの内部処理用state
             */
            state;

            /**
             * Returns id_token, then state.
             */
            public static String[] names() {
                List<String> names = new LinkedList<>();
                for(QueryKey key : QueryKey.values()) {
                    names.add(key.name());
                }
                return names.toArray(new String[names.size()]);
            }

        }
    }

    /**
     * 本アプリの連携状況を問い合わせるAuthZリクエストのパラメータを格納するクラス
     *
     *
     */
    public static class AuthZRequestValidationRedirectUri {

        /**
         * The three key_state values described on QueryKey.key_state; only the constants are
         * defined here.
         */
        public static final String KEY_STATE_UNREGISTERED = "unregistered";
        public static final String KEY_STATE_UPDATE_REQUIRED = "update_required";
        public static final String KEY_STATE_REGISTERED = "registered";

        /**
         * Six of the eight keys are required; amr_values and prompt may be absent.
         */
        public static final QueryKey[] REQUIRE_QUERY_KEYS = new QueryKey[] {
                QueryKey.client_id,
                QueryKey.key_state,
                QueryKey.nonce,
                QueryKey.response_type,
                QueryKey.scope,
                QueryKey.state
        };

        /**
         * This holder has no builder; it defines only the keys, the required list and the
         * key_state values.
         */
        public enum QueryKey {

            amr_values,

            /**
             * アプリ間SSO用クライアントID
             */
            client_id,

            /**
             * アプリ間SSO認証時のプリンシパルのキー登録状況を通知するための列挙子
             * <p>
             * 以下のどれかを格納
             * <li>unregistered：未登録の状態を意味する</li>
             * <li>update_required：登録済みだが、本アプリでは署名鍵を保持しない状態を意味する</li>
             * <li>registered：登録済みで、本アプリで署名鍵を保持している状態を意味する</li>
             * </p>
             */
            key_state,

            /**
             * アプリ間SSO用ノンス
             */
            nonce,

            /**
             * OIDCリダイレクトリクエスト時のプロンプト
             */
            prompt,

            /**
             * アプリ間SSO用レスポンスタイプ
             */
            response_type,

            /**
             * OIDCのスコープ
             */
            scope,

            /**
             * アプリ間SSO内部処理用のステート値
             *
             *
             */
            state
            ;

            /**
             * Returns all eight constant names in declaration order, from amr_values to state.
             */
            public static String[] names() {
                List<String> names = new LinkedList<>();
                for(QueryKey key : QueryKey.values()) {
                    names.add(key.name());
                }
                return names.toArray(new String[names.size()]);
            }

        }


    }

}
