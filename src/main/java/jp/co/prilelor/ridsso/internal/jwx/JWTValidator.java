/*
 * Checks a parsed JWT. Two methods collect each failing header or payload field into a map from
 * field key to a message giving the actual and expected value; an empty map means the part passed.
 * verifySignature checks the RS256 signature against an RSA key rebuilt from a JWK's n and e. The
 * checks are independent, so callers run each one they need.
 */
package jp.co.prilelor.ridsso.internal.jwx;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import jp.co.prilelor.ridsso.utils.Base64Utils;
import jp.co.prilelor.ridsso.utils.RSAKeyUtils;
import jp.co.prilelor.ridsso.utils.SignatureUtils;

public class JWTValidator {

    private static final String TAG = JWTValidator.class.getSimpleName();

    /**
     * kid must be non-empty, alg exactly "RS256" and typ exactly "JWT"; null values and case
     * variants all fail.
     */
    public Map<JWT.Header.Key, String> getInvalidHeaderParam(JWT.Header header) {
        Map<JWT.Header.Key, String> invalidParams = new HashMap<>();

        if (TextUtils.isEmpty(header.kid)) {
            invalidParams.put(JWT.Header.Key.kid,
                    "invalid actual:\"" + header.kid + "\"");
        }

        if (!"RS256".equals(header.alg)) {
            invalidParams.put(JWT.Header.Key.alg,
                    "invalid actual:\"" + header.alg + "\"" + " expect:\"" + "RS256" + "\"");
        }

        if (!"JWT".equals(header.typ)) {
            invalidParams.put(JWT.Header.Key.typ,
                    "invalid actual:\"" + header.typ + "\"" + " expect:\"" + "JWT" + "\"");
        }

        return invalidParams;
    }

    /**
     * expectAud, expectIss and expectNonce must not be null, since equals is called on them.
     */
    public Map<JWT.PayLoad.Key, String> getInvalidPayloadParam(JWT.PayLoad payLoad,
                                                               String expectAud,
                                                               String expectIss,
                                                               String expectNonce) {
        Map<JWT.PayLoad.Key, String> invalidParams = new HashMap<>();

        if (!expectAud.equals(payLoad.aud)) {
            invalidParams.put(JWT.PayLoad.Key.aud,
                    "invalid actual:\"" + payLoad.aud + "\"" + " expect:" + expectAud);
        }
        if (!expectIss.equals(payLoad.iss)) {
            invalidParams.put(JWT.PayLoad.Key.iss,
                    "invalid actual:\"" + payLoad.iss + "\"" + " expect:" + expectIss);
        }
        if (!expectNonce.equals(payLoad.nonce)) {
            invalidParams.put(JWT.PayLoad.Key.nonce,
                    "invalid actual:\"" + payLoad.nonce + "\"" + " expect:" + expectNonce);
        }

        long now = System.currentTimeMillis() / 1000;
        long offset = 600; // クライアントとサーバの差分における許容(10分以内)

        // iat may lie at most 600 seconds in the future to allow for clock skew: with now = 1000,
        // iat 1600 passes and iat 1601 fails.
        if (now + offset < payLoad.iat) {
            invalidParams.put(JWT.PayLoad.Key.iat,
                    "invalid actual:" + payLoad.iat + " now:" + now);
        }

        // exp equal to now still passes; only exp below now fails, e.g. now 1000 with exp 999.
        if (now > payLoad.exp) {
            invalidParams.put(JWT.PayLoad.Key.exp,
                    "invalid actual:" + payLoad.exp + " now:" + now);
        }

        return invalidParams;
    }

    public boolean verifySignature(JWT jwt, JWK jwk) throws IllegalArgumentException,
            NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException,
            SignatureException {
        // Signum 1 makes the decoded big-endian bytes a positive value even when the top bit is
        // set.
        BigInteger modulus = new BigInteger(1, Base64Utils.decodeBase64Url(jwk.n));
        BigInteger exponent = new BigInteger(1, Base64Utils.decodeBase64Url(jwk.e));
        PublicKey publicKey = RSAKeyUtils.generateRSAPublicKey(modulus, exponent);

        // The signing input is rebuilt by URL-safe Base64 encoding the stored header and payload
        // text and joining them with a dot, the same form JWTFactory.factory signs.
        String headerUrlSafeBase64 = Base64Utils.encodeBase64Url(jwt.header.token);
        String payloadUrlSafeBase64 = Base64Utils.encodeBase64Url(jwt.payload.token);

        String dataUrlSafeBase64 = headerUrlSafeBase64 + "." + payloadUrlSafeBase64;

        return SignatureUtils.verify("SHA256withRSA", publicKey, dataUrlSafeBase64.getBytes(),
                Base64Utils.decodeBase64Url(jwt.signature));
    }

}
