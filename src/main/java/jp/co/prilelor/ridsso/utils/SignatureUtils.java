/*
 * Signs byte arrays, or checks a signature over them, with a java.security.Signature algorithm
 * named by the caller. Each call creates its own Signature object, so calls share no state. The
 * init, update, then sign or verify order is required by the Signature API.
 */
package jp.co.prilelor.ridsso.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * 署名の生成と検証です。algorithmはjava.security.Signatureの名前(例: SHA256withRSA)です。
 */
public class SignatureUtils {

    private SignatureUtils() {
    }

    public static byte[] sign(String algorithm, PrivateKey privateKey, byte[] data)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        // An algorithm name the providers do not know throws NoSuchAlgorithmException.
        Signature signature = Signature.getInstance(algorithm);
        signature.initSign(privateKey);
        signature.update(data);
        return signature.sign();
    }

    public static boolean verify(String algorithm, PublicKey publicKey, byte[] data, byte[] sign)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        Signature signature = Signature.getInstance(algorithm);
        signature.initVerify(publicKey);
        signature.update(data);
        // A signature that does not match returns false. Bytes that cannot be parsed as a
        // signature may throw SignatureException instead.
        return signature.verify(sign);
    }
}
