/*
 * Generates the random and derived values for a PKCE authorization request: a code verifier, its
 * S256 code challenge and a nonce. Each random value comes from a new SecureRandom and is
 * Base64url-encoded by Base64Utils, and the methods share no state. factoryCodeChallenge hashes
 * exactly the string it is given.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import jp.co.prilelor.ridsso.utils.Base64Utils;

public class OIDCParamFactory {

    private static final String TAG = OIDCParamFactory.class.getSimpleName();

    private static final String CODE_CHALLENGE_HASH_S256 = "SHA-256";
    private static final String CODE_CHALLENGE_METHOD = "S256";

    public String factoryCodeVerifier() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return Base64Utils.encodeBase64Url(bytes);
    }

    public String factoryCodeChallenge(String codeVerifier) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(CODE_CHALLENGE_HASH_S256);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        // The challenge is the 32-byte SHA-256 digest of the verifier's bytes, Base64url-encoded.
        // getCodeChallengeMethod returns S256 to name this method.
        byte[] digest = messageDigest.digest(codeVerifier.getBytes());
        return Base64Utils.encodeBase64Url(digest);
    }

    public String getCodeChallengeMethod() {
        return CODE_CHALLENGE_METHOD;
    }

    public String factoryNonce() {
        // The nonce uses 8 random bytes, half the 16 used for the verifier.
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        return Base64Utils.encodeBase64Url(bytes);
    }

}
