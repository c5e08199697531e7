/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the first 16 lowercase hex characters,
 * that is, the first 8 of the 16 digest bytes. Empty input or a hashing failure gives an empty
 * string.
 */
package jp.co.solnevan.jalangolf.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import calvizo.core.util.StringUtil;

public final class HashedStringUtils {
	private static final String TAG = "HashedStringUtils";

	private HashedStringUtils() {}

	/**
	 * クライアント側のハッシュ値の生成
	 * @param value 圧縮対象の文字列
	 * @return 圧縮後の文字列
	 */
	public static String getHashedString(String value) {

		// 文字列が無ければ、圧縮処理をしない
		if (StringUtil.isEmpty(value)) {
			return "";
		}
		byte[] passwordBytes;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(value.getBytes("UTF-8"));
			passwordBytes = digest.digest();

		} catch (NoSuchAlgorithmException e) {
			LogoutUtils.logout(TAG, e);
			return "";
		} catch (UnsupportedEncodingException e) {
			LogoutUtils.logout(TAG, e);
			return "";
		}

		if (passwordBytes == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < passwordBytes.length; i++) {
			// Bytes below 0x10 get a leading zero so every byte takes two characters; for example,
			// 0x0a becomes "0a", not "a".
			if ((passwordBytes[i] & 0xff) < 0x10) {
				sb.append("0");
			}
			sb.append(Integer.toHexString((int) passwordBytes[i] & 0xff));
		}

		return sb.toString().substring(0, 16);

	}

}
