/*
 * Supplies helpers for signing requests: a random uppercase-alphanumeric string, and a lowercase
 * hex HMAC-SHA256 of a query string. Each call to getSignature picks its key by
 * JalanGolfApplication.isDebug(): the development key in debug, the production key otherwise.
 */
package jp.co.solnevan.jalangolf.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.co.solnevan.jalangolf.JalanGolfApplication;

/**
 * ナビタイムAPIの機能を使う上で必要なメソッド<br>
 */
public class NaviTimeApiUtils {


    ///////////*** 本番環境用の共通鍵 ***/////////////////////
    private static final String SECRET_KEY = "YOUR_NAVITIME_SECRET_KEY";

    ///////////*** 開発環境用の共通鍵 ***/////////////////////
    private static final String SECRET_KEY_FOR_DEV = "YOUR_NAVITIME_SECRET_KEY_FOR_DEV";

    private static final String ALGO = "HmacSHA256";

    /**
     * 任意の桁数の英数字のランダム文字列を生成して返す。
     * @param length 作成する数字の数
     * @return ランダム文字列
     */
    public static String getRandomString(int length) {

        byte[] data = new byte[256];
        Random r = new SecureRandom();
        r.nextBytes(data);
        // The 256 random bytes are decoded as UTF-8, and invalid sequences become replacement
        // characters. The regex then keeps only A–Z and 0–9, so the result has at most length
        // characters and can be shorter when few survive.
        String text = new String(data,StandardCharsets.UTF_8);

        StringBuilder buff = new StringBuilder();
        text = text.replaceAll("[^A-Z\\d]", "");
        for(int i = 0; i < text.length(); i++ ) {
            // Each kept character lowers length by one, so characters past the requested count are
            // ignored.
            if ((Character.isLetter(text.charAt(i)) && length > 0) || (Character.isDigit(text.charAt(i)) && length > 0)) {
                buff.append(text.charAt(i));
                length--;
            }
        }

        return buff.toString();
    }

    /**
     * リクエストURL、APIリクエストパラメータ、共通鍵から署名を算出して返す。
     * @return 署名
     */
    public static String getSignature(String query) {
        SecretKeySpec secretKey = null;
        if(JalanGolfApplication.isDebug()) {
            // getBytes uses the platform default charset for both the key and the query.
            secretKey = new SecretKeySpec(SECRET_KEY_FOR_DEV.getBytes(), ALGO);
        } else {
            secretKey = new SecretKeySpec(SECRET_KEY.getBytes(), ALGO);
        }
        Mac mac = null;
        try {
            mac = Mac.getInstance(ALGO);
            mac.init(secretKey);
            byte [] rawHmac = mac.doFinal(query.getBytes());

            // HMAC-SHA256 yields 32 bytes. %02x on b & 0xFF writes each byte as two lowercase hex
            // digits, so a byte of 10 becomes 0a and the signature is 64 characters.
            StringBuilder hexString = new StringBuilder(rawHmac.length * 2);
            for (byte b : rawHmac) {
                hexString.append(String.format("%02x", b & 0xFF));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;

    }
}
