/*
 * Resolves each connection setting from the default SharedPreferences, falling back to a string
 * resource when the key is absent. The domain getters return host and port only, while the three
 * SSO getters prepend the protocol from getApiProtocol. Callers build other URLs themselves by
 * joining protocol, domain and path. Values are read afresh on every call, so a change saved by
 * the debug screen applies from the next read.
 */
package jp.co.solnevan.jalangolf.activity.debug;

import android.content.Context;

import androidx.preference.PreferenceManager;

import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.R;

/**
 * 接続先環境の設定.<br>
 * APIサーバ・サイト・ポイントサイト・SSO(ログイン)サーバの接続先を、アプリのデフォルトの
 * SharedPreferences から読む. 値が設定されていない項目は文字列リソースの既定値を使う.
 * ドメインは "host:port" 形式(プロトコルなし)で保持し、URLは getApiProtocol と連結して作る.
 * <table>
 * <tr><th>キー</th><th>内容</th><th>既定値のリソース</th></tr>
 * <tr><td>{@value #KEY_API_PROTOCOL}</td><td>プロトコル 例."http://"</td><td>ws_settings_api_protocol</td></tr>
 * <tr><td>{@value JalanGolfConstants#WS_DOMAIN_KEY}</td><td>APIサーバ</td><td>ws_settings_ws_domain</td></tr>
 * <tr><td>{@value JalanGolfConstants#SITE_DOMAIN_KEY}</td><td>サイト(WebView・ログイン画面)</td><td>ws_settings_site_domain</td></tr>
 * <tr><td>{@value JalanGolfConstants#RAFTEL_DOMAIN_KEY}</td><td>ポイントサイト</td><td>ws_settings_reqpon_front_domain</td></tr>
 * <tr><td>{@value #KEY_SSO_FRONT_DOMAIN}</td><td>SSOフロント(認可)</td><td>ws_settings_sso_front_domain</td></tr>
 * <tr><td>{@value #KEY_SSO_API_DOMAIN}</td><td>SSO API(トークン)</td><td>ws_settings_sso_api_domain</td></tr>
 * <tr><td>{@value #KEY_SSO_CERT_KEYS_DOMAIN}</td><td>SSO 公開鍵API</td><td>ws_settings_sso_cert_keys_domain</td></tr>
 * <tr><td>{@value JalanGolfConstants#OIDC_CLIENT_ID_KEY}</td><td>OIDCクライアントID</td><td>ws_settings_oidc_client_id</td></tr>
 * </table>
 * SSOの設定は JalanGolfApplication#initializeSso で読まれるため、変更後はそれを呼び直すこと.
 */
public final class WsSettings {

    /** プロトコルのキー */
    public static final String KEY_API_PROTOCOL = "api_protocol";
    /** SSOフロントドメインのキー */
    public static final String KEY_SSO_FRONT_DOMAIN = "sso_front_domain";
    /** SSO APIドメインのキー */
    public static final String KEY_SSO_API_DOMAIN = "sso_api_domain";
    /** SSO 公開鍵APIドメインのキー */
    public static final String KEY_SSO_CERT_KEYS_DOMAIN = "sso_cert_keys_domain";

    /**
     * Only static accessors; the class is not instantiated.
     */
    private WsSettings() {
    }

    /**
     * @return プロトコル 例."http://"
     */
    public static String getApiProtocol(Context context) {
        // Example: with no stored "api_protocol" the resource value is returned, and once a value
        // is stored that value is returned, even if it is empty.
        return get(context, KEY_API_PROTOCOL, R.string.ws_settings_api_protocol);
    }

    /**
     * @return APIサーバのドメイン 例."localhost:18080"
     */
    public static String getWsDomain(Context context) {
        // Returned without a protocol, so callers prefix getApiProtocol themselves.
        return get(context, JalanGolfConstants.WS_DOMAIN_KEY, R.string.ws_settings_ws_domain);
    }

    /**
     * @return サイトのドメイン 例."localhost:18080"
     */
    public static String getSiteDomain(Context context) {
        return get(context, JalanGolfConstants.SITE_DOMAIN_KEY, R.string.ws_settings_site_domain);
    }

    /**
     * @return ポイントサイトのドメイン 例."localhost:18080"
     */
    public static String getReqponFrontDomain(Context context) {
        return get(context, JalanGolfConstants.RAFTEL_DOMAIN_KEY, R.string.ws_settings_reqpon_front_domain);
    }

    /**
     * @return SSOフロントのURI 例."http://localhost:18080"
     */
    public static String getSsoFrontUri(Context context) {
        return getApiProtocol(context) + get(context, KEY_SSO_FRONT_DOMAIN, R.string.ws_settings_sso_front_domain);
    }

    /**
     * @return SSO APIのURI 例."http://localhost:18080"
     */
    public static String getSsoApiUri(Context context) {
        return getApiProtocol(context) + get(context, KEY_SSO_API_DOMAIN, R.string.ws_settings_sso_api_domain);
    }

    /**
     * @return SSO 公開鍵APIのURI 例."http://localhost:18080"
     */
    public static String getSsoCertKeysApiUri(Context context) {
        return getApiProtocol(context)
                + get(context, KEY_SSO_CERT_KEYS_DOMAIN, R.string.ws_settings_sso_cert_keys_domain);
    }

    /**
     * @return OIDCクライアントID
     */
    public static String getOidcClientId(Context context) {
        return get(context, JalanGolfConstants.OIDC_CLIENT_ID_KEY, R.string.ws_settings_oidc_client_id);
    }

    /**
     * The default string is loaded from resources on every call even when the key is stored;
     * getString returns it only when the key is absent.
     */
    private static String get(Context context, String key, int defaultResId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, context.getString(defaultResId));
    }
}
