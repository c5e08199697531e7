package calvizo.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import calvizo.core.exception.R2SystemException;

/**
 * 文字列の暗号化・復号化 (AES/CBC/PKCS5Padding)。<br>
 * 鍵はインストールごとに {@link #init(Context)} の初回に生成し、アプリの SharedPreferences に保存する。
 * 暗号文は「IV (16 バイト) + 暗号データ」を Base64 (NO_WRAP) にした文字列。
 */
public class CipherUtil {

	private static final String PREFS_NAME = "calvizo_cipher";
	private static final String PREFS_KEY = "key";
	private static final String KEY_ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int KEY_BITS = 256;
	private static final int IV_LENGTH = 16;

	private static volatile SecretKey sKey;

	private CipherUtil() {
	}

	/**
	 * 鍵を読み込む。保存された鍵がなければ生成して保存する。何度呼んでもよい。
	 *
	 * @throws R2SystemException 鍵を生成・復元できない場合
	 */
	public static synchronized void init(Context context) throws R2SystemException {
		if (sKey != null) {
			return;
		}
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String stored = prefs.getString(PREFS_KEY, null);
		try {
			if (stored != null) {
				sKey = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), KEY_ALGORITHM);
				return;
			}
			KeyGenerator generator = KeyGenerator.getInstance(KEY_ALGORITHM);
			generator.init(KEY_BITS, new SecureRandom());
			SecretKey key = generator.generateKey();
			// commit: the key must be on disk before anything is encrypted with it
			if (!prefs.edit().putString(PREFS_KEY, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit()) {
				throw new R2SystemException("Failed to store the cipher key");
			}
			sKey = key;
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new R2SystemException("Failed to initialize the cipher key", e);
		}
	}

	/**
	 * @param plainText 平文 (UTF-8 で暗号化する)
	 * @return 暗号文、plainText が null なら null
	 * @throws R2SystemException init 前、または暗号化に失敗した場合
	 */
	public static String encrypt(String plainText) throws R2SystemException {
		if (plainText == null) {
			return null;
		}
		SecretKey key = requireKey();
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[IV_LENGTH + encrypted.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new R2SystemException("Failed to encrypt", e);
		}
	}

	/**
	 * @param encryptedText {@link #encrypt(String)} が返した暗号文
	 * @return 平文、encryptedText が null なら null
	 * @throws R2SystemException init 前、暗号文が壊れている、または別の鍵で暗号化されていた場合
	 */
	public static String decrypt(String encryptedText) throws R2SystemException {
		if (encryptedText == null) {
			return null;
		}
		SecretKey key = requireKey();
		try {
			byte[] in = Base64.decode(encryptedText, Base64.NO_WRAP);
			if (in.length <= IV_LENGTH) {
				throw new R2SystemException("Invalid encrypted text");
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
			byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new R2SystemException("Failed to decrypt", e);
		}
	}

	private static SecretKey requireKey() throws R2SystemException {
		SecretKey key = sKey;
		if (key == null) {
			throw new R2SystemException("CipherUtil is not initialized. Call CipherUtil.init(Context) first.");
		}
		return key;
	}
}
