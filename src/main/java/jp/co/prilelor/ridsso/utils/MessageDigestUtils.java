package jp.co.prilelor.ridsso.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * ハッシュ値の算出処理です。
 */
public class MessageDigestUtils {

    private MessageDigestUtils() {
    }

    /**
     * Hashes the UTF-8 bytes of data. An algorithm the platform lacks is a programming error and
     * is rethrown unchecked.
     */
    public static byte[] digest(String algorithm, String data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
