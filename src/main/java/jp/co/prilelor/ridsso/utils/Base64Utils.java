package jp.co.prilelor.ridsso.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64の変換処理です。
 * <p>
 * The plain form (Basic auth, stored login hint) has padding and no line breaks. The URL-safe
 * form (JWT segments, PKCE values, JWK members) has neither padding nor line breaks, as JWS
 * requires. Decoding accepts input with or without padding and throws IllegalArgumentException
 * for text that is not Base64.
 */
public class Base64Utils {

    private static final int FLAGS_PLAIN = Base64.NO_WRAP;
    private static final int FLAGS_URL_SAFE = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private Base64Utils() {
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, FLAGS_PLAIN);
    }

    public static byte[] decodeBase64(String data) throws IllegalArgumentException {
        return Base64.decode(data, FLAGS_PLAIN);
    }

    public static String encodeBase64Url(byte[] data) {
        return Base64.encodeToString(data, FLAGS_URL_SAFE);
    }

    /**
     * The text is taken as UTF-8.
     */
    public static String encodeBase64Url(String data) {
        return encodeBase64Url(data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decodeBase64Url(String data) throws IllegalArgumentException {
        return Base64.decode(data, FLAGS_URL_SAFE);
    }

    public static byte[] decodeBase64Url(byte[] data) throws IllegalArgumentException {
        return Base64.decode(data, FLAGS_URL_SAFE);
    }
}
