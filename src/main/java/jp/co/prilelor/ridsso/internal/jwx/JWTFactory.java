/*
 * Builds and parses RS256-signed JWTs. factoryHeader and factoryPayLoad assemble the two parts.
 * factory then signs their URL-safe Base64 forms, joined by a dot, with a private key. convert
 * goes the other way: it splits a dot-joined token, decodes the header and payload from URL-safe
 * Base64, parses each as JSON through convertHeader and convertPayload, and keeps the third part
 * as the signature text. Any malformed part makes convert log and return null. The JWKFactory
 * field is shared by payload creation and parsing, and turns public keys and sub_jwk objects into
 * JWK values and thumbprints.
 */
package jp.co.prilelor.ridsso.internal.jwx;

import android.os.Build;
import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.utils.Base64Utils;
import jp.co.prilelor.ridsso.utils.SignatureUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JWTFactory {

    private static final String TAG = JWTFactory.class.getSimpleName();

    /**
     * Supplies the subject thumbprint and sub_jwk in factoryPayLoad, and rebuilds sub_jwk in
     * convertPayload.
     */
    private final JWKFactory jwkFactory;

    public JWTFactory() {
        jwkFactory = new JWKFactory();
    }

    /**
     * Package-private constructor that takes the JWKFactory from the caller instead of creating
     * one.
     */
    JWTFactory(JWKFactory jwkFactory) {
        this.jwkFactory = jwkFactory;
    }

    /**
     * The signing input is encodeBase64Url(header JSON) + "." + encodeBase64Url(payload JSON),
     * signed with SHA256withRSA; the raw signature bytes are then URL-safe Base64 encoded. The
     * JSON strings come from toJSONObject on each part, so the signed bytes follow the order in
     * which those objects serialize their keys.
     */
    public JWT factory(JWT.Header header, JWT.PayLoad payLoad, PrivateKey privateKey)
            throws JSONException, IllegalArgumentException, NoSuchAlgorithmException,
            InvalidKeyException, SignatureException {
        String headerJsonStr = header.toJSONObject().toString();
        String payloadJsonStr = payLoad.toJSONObject().toString();

        // ドット（.）で区切られたUrlSafeなBase64文字列のRS256署名
        String signature = Base64Utils.encodeBase64Url(
                SignatureUtils.sign("SHA256withRSA", privateKey,
                        (
                                Base64Utils.encodeBase64Url(headerJsonStr)
                                        + "."
                                        + Base64Utils.encodeBase64Url(payloadJsonStr))
                                .getBytes()
                )
        );

        return JWT.builder()
                .setHeader(header)
                .setPayload(payLoad)
                .build(signature);
    }

    /**
     * Same as factoryHeader(kid) with a null kid.
     */
    public JWT.Header factoryHeader() throws JSONException {
        return factoryHeader(null);
    }

    public JWT.Header factoryHeader(String kid) throws JSONException {
        return JWT.Header.builder()
                .setAlg("RS256")
                .setKid(kid)
                .setTyp("JWT")
                .build();
    }

    public JWT.PayLoad factoryPayLoad(
            RSAPublicKey publicKey, List<String> amr, String aud, String iss, String nonce)
            throws JSONException {
        String sub = jwkFactory.factoryThumbprint(publicKey);
        JWK subJwk = jwkFactory.factory(publicKey);
        // Seconds since the epoch, the unit used for iat and exp.
        long now = System.currentTimeMillis() / 1000;
        // The device build fingerprint is sent as r_terminfo.
        String rTerminfo = Build.FINGERPRINT;

        // exp is 1800 seconds (30 minutes) after iat; for now = 1000 this gives iat 1000 and exp
        // 2800. sub is the thumbprint of the public key and sub_jwk is its JWK form, so both
        // describe the same key.
        return JWT.PayLoad.builder()
                .setAmr(amr)
                .setAud(aud)
                .setExp(now + 1800L)
                .setIat(now)
                .setIss(iss)
                .setNonce(nonce)
                .setSub(sub)
                .setSubJWK(subJwk)
                .setRTermInfo(rTerminfo)
                .build();
    }

    /**
     * Returns null instead of throwing for every malformed token; the third part is kept as
     * URL-safe text, which verifySignature later decodes.
     */
    public JWT convert(String token) {
        if (TextUtils.isEmpty(token)) {
            Logger.w(TAG, "invalid id_token:" + token);
            return null;
        }

        // URLセーフなbase64をドットで結合した文字列
        String[] splitToken = token.split("\\.");
        if (splitToken.length != 3) {
            Logger.w(TAG, "invalid id_token:" + token);
            return null;
        }

        String base64Header = splitToken[0];
        String base64Payload = splitToken[1];
        String urlsafeSignature = splitToken[2];

        if (TextUtils.isEmpty(base64Header)
                || TextUtils.isEmpty(base64Payload)
                || TextUtils.isEmpty(urlsafeSignature)) {
            Logger.w(TAG, "invalid id_token:" + token);
            return null;
        }

        String jsonHeader;
        String jsonPayload;

        // A part that is not valid URL-safe Base64 surfaces as IllegalArgumentException; decoded
        // bytes become text with the platform default charset.
        try {
            jsonHeader = new String(Base64Utils.decodeBase64Url(base64Header.getBytes()));
            jsonPayload = new String(Base64Utils.decodeBase64Url(base64Payload.getBytes()));
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "invalid id_token:" + token, e);
            return null;
        }

        JWT.Header header = convertHeader(jsonHeader);
        JWT.PayLoad payLoad = convertPayload(jsonPayload);

        if (header == null || payLoad == null) {
            Logger.w(TAG, "invalid id_token:" + token);
            return null;
        }

        // build can reject the parts with IllegalArgumentException; that case is also mapped to
        // null.
        try {
            return JWT.builder().setHeader(header)
                    .setPayload(payLoad)
                    .build(urlsafeSignature);
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "invalid id_token:" + token);
            return null;
        }

    }

    /**
     * optString yields an empty string for a missing alg, kid or typ, so absent fields are not
     * errors here; only unparsable JSON returns null. The raw JSON text is also handed to build.
     */
    private JWT.Header convertHeader(String jsonHeader) {
        Logger.d(TAG, "call convertHeader. header:" + jsonHeader);

        if (TextUtils.isEmpty(jsonHeader)) {
            Logger.w(TAG, "invalid header:" + jsonHeader);
            return null;
        }

        JSONObject headerJson;

        try {
            headerJson = new JSONObject(jsonHeader);

            return JWT.Header.builder()
                    .setAlg(headerJson.optString(JWT.Header.Key.alg.name()))
                    .setKid(headerJson.optString(JWT.Header.Key.kid.name()))
                    .setTyp(headerJson.optString(JWT.Header.Key.typ.name()))
                    .build(jsonHeader);

        } catch (JSONException e) {
            Logger.e(TAG, "invalid header:" + jsonHeader, e);
            return null;
        }
    }

    /**
     * Missing string claims become empty strings, and missing numeric claims (auth_time, exp, iat)
     * become 0 through optString and optLong. sub_jwk is rebuilt only when it is present and is a
     * JSON object; any other value leaves it null.
     */
    private JWT.PayLoad convertPayload(String jsonPayload) {
        Logger.d(TAG, "call convertPayload. payload:" + jsonPayload);

        if (TextUtils.isEmpty(jsonPayload)) {
            Logger.w(TAG, "invalid payload.");
            return null;
        }

        JSONObject payloadJson;
        JSONObject subJwk;
        try {
            payloadJson = new JSONObject(jsonPayload);

            subJwk = null;
            if (payloadJson.has(JWT.PayLoad.Key.sub_jwk.name())
                    && payloadJson.optJSONObject(JWT.PayLoad.Key.sub_jwk.name()) != null) {
                subJwk = payloadJson.optJSONObject(JWT.PayLoad.Key.sub_jwk.name());
            }

            return JWT.PayLoad.builder()
                    .setAcr(payloadJson.optString(JWT.PayLoad.Key.acr.name()))
                    .setAud(payloadJson.optString(JWT.PayLoad.Key.aud.name()))
                    .setAuthTime(payloadJson.optLong(JWT.PayLoad.Key.auth_time.name()))
                    .setExp(payloadJson.optLong(JWT.PayLoad.Key.exp.name()))
                    .setIat(payloadJson.optLong(JWT.PayLoad.Key.iat.name()))
                    .setIss(payloadJson.optString(JWT.PayLoad.Key.iss.name()))
                    .setNonce(payloadJson.optString(JWT.PayLoad.Key.nonce.name()))
                    .setRLoginHint(payloadJson.optString(JWT.PayLoad.Key.r_login_hint.name()))
                    .setRTermInfo(payloadJson.optString(JWT.PayLoad.Key.r_terminfo.name()))
                    .setRUserDisplayName(payloadJson.optString(JWT.PayLoad.Key.r_user_display_name.name()))
                    .setSub(payloadJson.optString(JWT.PayLoad.Key.sub.name()))
                    .setSubJWK(subJwk != null ? jwkFactory.convert(subJwk.toString()) : null)
                    .build(jsonPayload);
        } catch (JSONException e) {
            Logger.e(TAG, "invalid payload:" + jsonPayload, e);
            return null;
        }
    }
}
