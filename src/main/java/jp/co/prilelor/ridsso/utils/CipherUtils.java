package jp.co.prilelor.ridsso.utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * 暗号化・復号処理です。
 * <p>
 * For "RSA/ECB/OAEPWithSHA-256AndMGF1Padding" the MGF1 digest is fixed to SHA-1, the one the
 * Android Keystore accepts with a SHA-256 OAEP key; both directions use the same parameters, so a
 * value encrypted here always decrypts here. Other transformations take the provider's defaults.
 */
public class CipherUtils {

    private static final String OAEP_SHA256 = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    private CipherUtils() {
    }

    /**
     * The text is encrypted as UTF-8.
     */
    public static byte[] encrypt(String plainText, String algorithm, Key key)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = init(Cipher.ENCRYPT_MODE, algorithm, key);
        return cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decrypt(byte[] encrypted, String algorithm, Key key)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = init(Cipher.DECRYPT_MODE, algorithm, key);
        return cipher.doFinal(encrypted);
    }

    private static Cipher init(int mode, String algorithm, Key key)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance(algorithm);
        if (OAEP_SHA256.equals(algorithm)) {
            cipher.init(mode, key, new OAEPParameterSpec("SHA-256", "MGF1",
                    MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
        } else {
            cipher.init(mode, key);
        }
        return cipher;
    }
}
