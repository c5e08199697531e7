/*
 * Builds the URIs for the OIDC flow: the SSO front URI with optional credentials in its authority
 * and a replaced path, authorization request and response URIs from keyed parameter maps, and an
 * authorization request whose redirect URI, code challenge, thumbprint, nonce and client id are
 * merged into an existing URI. The map-based and merge-based builders check their required keys
 * first and throw IllegalArgumentException listing every key that is missing or empty. The
 * endpoint methods take base URIs from RIDSSO.getConfig() and replace their whole path. The class
 * keeps no state beyond its log tag.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.utils.UriUtils;

public class OIDCUriFactory {

    private static final String TAG = "OIDCUriFactory";

    /**
     * A null base throws a RuntimeException wrapping an IllegalArgumentException. With a user, the
     * authority is rebuilt from the base's host and port only, so any user info already on the
     * base is replaced; the base query is kept. For example, user "a b" with password "p@ss" on
     * host h, port 8443, gives the authority "a+b:p%40ss@h:8443".
     */
    public Uri factorySSOFrontUriWithoutParam(
            Uri baseSSOFrontUri,
            OIDCBasicAuthNUser nullableAuthNUser,
            String path) {

        if( null==baseSSOFrontUri ) {
            throw new RuntimeException( new IllegalArgumentException("Should set SSO Front URI.") );
        }

        Uri.Builder ssoFrontUriBuilder = baseSSOFrontUri.buildUpon();

        if( null!=nullableAuthNUser ){
            String name = nullableAuthNUser.name;
            String password = nullableAuthNUser.pass;

            // name and password already hold the raw values, so they stay unencoded if encoding
            // throws; UTF-8 is a charset every Java platform must support.
            try {
                name = URLEncoder.encode(nullableAuthNUser.name, "UTF-8");
                password = URLEncoder.encode(nullableAuthNUser.pass, "UTF-8");
            }catch (UnsupportedEncodingException e){
                //noop
            }
            // getPort() returns -1 when the base has no explicit port, and then no ":port" suffix
            // is added.
            ssoFrontUriBuilder.encodedAuthority( name + ":" + password + "@" + baseSSOFrontUri.getHost()
                    + ( baseSSOFrontUri.getPort() != -1 ? ":" + baseSSOFrontUri.getPort() : "" ) );
        }

        // A null or empty path leaves the base path in place.
        if( !TextUtils.isEmpty(path) ){
            ssoFrontUriBuilder.path( path );
        }

        return ssoFrontUriBuilder.build();
    }

    /**
     * ユーザの認可許可を得る為のOIDCシナリオのオリジナルなURIを生成します。
     *
     */
    public Uri factoryAuthZRequestUrl(
            Uri baseSSOFrontUri,
            Map<OIDCUri.AuthZRequestUri.QueryKey, String> params,
            OIDCUri.AuthZRequestUri.QueryKey[] requiredParamKeys
    ) throws IllegalArgumentException {

        // A required key counts as missing when it is absent or maps to null or empty. All missing
        // keys are collected so that one exception names them together before any URI is built.
        List<OIDCUri.AuthZRequestUri.QueryKey> emptyRequiredParam = new ArrayList<>();
        for( OIDCUri.AuthZRequestUri.QueryKey requiredKey : requiredParamKeys ){
            if( !(params.containsKey(requiredKey) && !TextUtils.isEmpty(params.get(requiredKey)) ) ){
                emptyRequiredParam.add(requiredKey);
            }
        }
        if( emptyRequiredParam.size() > 0 ){
            String msg = "Empty require param. (" + emptyRequiredParam + ") For URI:" + baseSSOFrontUri;
            Logger.d( TAG, msg );
            throw new IllegalArgumentException(msg);
        }

        // The base's existing query parameters stay. Each map entry is added under its enum
        // constant's name (QueryKey.redirect_uri becomes "redirect_uri"), and null or empty values
        // are skipped, even for keys that are not required.
        Uri.Builder ssoFrontUriBuilder = baseSSOFrontUri.buildUpon();

        for( OIDCUri.AuthZRequestUri.QueryKey key : params.keySet() ){
            String value = params.get(key);
            if( TextUtils.isEmpty(value) ){ continue; }
            UriUtils.additionOverwritingParameter(ssoFrontUriBuilder, key.name(), value);
        }

        return ssoFrontUriBuilder.build();
    }

    /**
     * Follows factoryAuthZRequestUrl step for step, but uses the response key set and the given
     * base URI.
     */
    public Uri factoryAuthZResponseUri(
            Uri baseUri,
            Map<OIDCUri.AuthZResponseUri.QueryKey, String> params,
            OIDCUri.AuthZResponseUri.QueryKey[] requiredParamKeys
    ) throws IllegalArgumentException {

        List<OIDCUri.AuthZResponseUri.QueryKey> emptyRequiredParam = new ArrayList<>();
        for( OIDCUri.AuthZResponseUri.QueryKey requiredKey : requiredParamKeys ){
            if( !(params.containsKey(requiredKey) && !TextUtils.isEmpty(params.get(requiredKey)) ) ){
                emptyRequiredParam.add(requiredKey);
            }
        }
        if( emptyRequiredParam.size() > 0 ){
            String msg = "Empty require param. (" + emptyRequiredParam + ") For URI:" + baseUri;
            Logger.d( TAG, msg );
            throw new IllegalArgumentException(msg);
        }

        Uri.Builder ssoFrontUriBuilder = baseUri.buildUpon();

        for( OIDCUri.AuthZResponseUri.QueryKey key : params.keySet() ){
            String value = params.get(key);
            if( TextUtils.isEmpty(value) ){ continue; }
            UriUtils.additionOverwritingParameter(ssoFrontUriBuilder, key.name(), value);
        }

        return ssoFrontUriBuilder.build();
    }


    /**
     * ユーザの認可許可を得る為のSSO Front側にリクエストするためのURIを生成します。
     * ここでの動作になるため、pathをAuthZ用に置き換えた後に設定を行ってください。
     *
     * 第一引数Uriにすでに設定された値が存在する場合は、上書きで置き換えます。
     */
    public Uri factoryAuthZRequestUrlFromBaseUri(
            Uri authZRequestUri,//base uri as request uri
            String redirectUri,
            String codeChallenge,
            String codeChallengeMethod,
            String thumbprint,
            String nonce,
            String ssoContextClientId,
            OIDCUri.AuthZRequestUri.QueryKey[] legalParamKeys
    ) throws IllegalArgumentException {

        Logger.d(TAG, "merge check url(start)\n" + authZRequestUri.toString());
        Uri margedUri = margeAuthZRequestParameters(
                authZRequestUri,
                redirectUri,
                codeChallenge,
                codeChallengeMethod,
                thumbprint,
                nonce,
                ssoContextClientId
        );
        Logger.d(TAG,"merge check url(end)\n"+ margedUri.toString());

        // The check runs against the merged URI, not the arguments, so a required key present only
        // in the base query also passes; legalParamKeys acts as the required set here.
        Set<String> keys = margedUri.getQueryParameterNames();
        List<OIDCUri.AuthZRequestUri.QueryKey> emptyRequiredParam = new ArrayList<>();
        for( OIDCUri.AuthZRequestUri.QueryKey requiredKey : legalParamKeys ){
            if( !(keys.contains(requiredKey.name()) && !TextUtils.isEmpty(margedUri.getQueryParameter(requiredKey.name())) ) ){
                emptyRequiredParam.add(requiredKey);
            }
        }
        if( emptyRequiredParam.size() > 0 ){
            String msg = "Empty require param. (" + emptyRequiredParam + ") For URI:" + margedUri;
            Logger.d( TAG, msg );
            throw new IllegalArgumentException(msg);
        }

        return margedUri;
    }


    /**
     * A new builder takes only the scheme, encoded authority and path, so the base's fragment is
     * dropped and the query is rebuilt. The base's nonce and redirect_uri are skipped, which
     * leaves the arguments as their only source; the other four arguments are applied after the
     * copied base values.
     */
    private Uri margeAuthZRequestParameters(
            Uri authZRequestBaseUri,//base uri as request uri
            String redirectUri,
            String codeChallenge,
            String codeChallengeMethod,
            String thumbprint,
            String nonce,
            String ssoContextClientId
    ) throws IllegalArgumentException {

        Uri.Builder builder = new Uri.Builder()
                .scheme(authZRequestBaseUri.getScheme())
                .encodedAuthority(authZRequestBaseUri.getEncodedAuthority())
                .path(authZRequestBaseUri.getPath());

        // getQueryParameterNames yields each distinct name once and getQueryParameter returns that
        // name's first value, so a key repeated in the base collapses to its first value.
        for( String key : authZRequestBaseUri.getQueryParameterNames() ){
            if( TextUtils.equals(key, OIDCUri.AuthZRequestUri.QueryKey.nonce.name())
                    || TextUtils.equals(key, OIDCUri.AuthZRequestUri.QueryKey.redirect_uri.name()) ) {
                //replaced value.
                continue;
            }
            UriUtils.additionOverwritingParameter(builder, key, authZRequestBaseUri.getQueryParameter(key));
        }

        //Edit replaced value.
        UriUtils.additionOverwritingParameter(builder, OIDCUri.AuthZRequestUri.QueryKey.redirect_uri.name(), redirectUri);
        UriUtils.additionOverwritingParameter(builder, OIDCUri.AuthZRequestUri.QueryKey.code_challenge.name(), codeChallenge);
        UriUtils.additionOverwritingParameter(builder, OIDCUri.AuthZRequestUri.QueryKey.code_challenge_method.name(), codeChallengeMethod);
        UriUtils.additionOverwritingParameter(builder, OIDCUri.AuthZRequestUri.QueryKey.thumbprint.name(), thumbprint);
        UriUtils.additionOverwritingParameter(builder, OIDCUri.AuthZRequestUri.QueryKey.nonce.name(), nonce);
        UriUtils.additionOverwritingParameter(builder, OIDCUri.AuthZRequestUri.QueryKey.sso_context_client_id.name(), ssoContextClientId);

        return builder.build();
    }

    /**
     * ユーザの認可許可の有無を確認する為のURIを生成します。
     */
    public Uri factoryAvailabilityAppApiUri(){

        // path() replaces any path on the configured API URI, while its scheme, authority and
        // query are kept; the access-token endpoint below works the same way.
        return RIDSSO.getConfig()
                .getSSOApiUri()
                .buildUpon()
                .path("/api/gate/member/regularAppChkReq/")
                .build();
    }

    /**
     * SSO ClientのためのAccessTokenを取得するOIDCシナリオのAPIのURIを生成します。
     */
    public Uri factoryAccessTokenApiUri(){

        return RIDSSO.getConfig()
                .getSSOApiUri()
                .buildUpon()
                .path("/api/gate/oidc/androidOIDCAccessTokenReq/")
                .build();
    }

    /**
     * 鍵認証情報の取得するOIDCシナリオのAPIのURIを生成します。
     */
    public Uri factoryCertKeysApiUri(){
        // Uses the cert-keys domain from the config rather than the SSO API URI.
        return RIDSSO.getConfig()
                .getCertKeysApiDomainUri()
                .buildUpon()
                .path("/oidc/certs")
                .build();
    }

    /**
     * discoveryのURIを生成します。
     */
    public Uri factoryDiscoveryApiUri(){
        // Uses the SSO front URI with the standard OpenID Connect discovery path.
        return RIDSSO.getConfig()
                .getSSOFrontUri()
                .buildUpon()
                .path("/.well-known/openid-configuration")
                .build();
    }
}
