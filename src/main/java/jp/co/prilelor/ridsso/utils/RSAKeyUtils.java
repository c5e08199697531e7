/*
 * Builds an RSA PublicKey from a modulus and a public exponent through the RSA KeyFactory; the
 * class is stateless and cannot be instantiated.
 */
package jp.co.prilelor.ridsso.utils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

/**
 * RSA鍵の生成処理です。
 */
public class RSAKeyUtils {

    private RSAKeyUtils() {
    }

    public static PublicKey generateRSAPublicKey(BigInteger modulus, BigInteger exponent)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // A new KeyFactory is obtained on each call. A spec the factory rejects reaches the caller
        // as InvalidKeySpecException.
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
    }
}
