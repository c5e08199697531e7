/*
 * Produces two hex digests. get computes an HMAC with the "hmacSHA256" algorithm over the
 * platform-default-charset bytes of its input, keyed by the constant S. getMd5 returns the full
 * 32-character MD5 hex of UTF-8 text. Failures are logged and yield an empty string.
 */
package jp.co.solnevan.jalangolf.util;

import java.math.BigInteger;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import calvizo.core.util.StringUtil;

public class HmacMD5 {
	private static final String TAG = "HmacMD5";
	private static final String ALGORISM = "hmacSHA256";
	private static final String S = "piyo";

	public static String get(String data) {

		SecretKey secretKey = new SecretKeySpec(S.getBytes(), ALGORISM);
		Mac mac = null;
		byte[] hmac = null;
		String hmacString = "";

		try {
			mac = Mac.getInstance(ALGORISM);
			mac.init(secretKey);
			hmac = mac.doFinal(data.getBytes());
			hmacString = byteToString(hmac);
		}  catch (Exception e) {
			LogoutUtils.logout(TAG, e);
		}

		return hmacString;
	}

	private static String byteToString (byte[] data){
		StringBuffer buf = new StringBuffer();
		for (int i=0; i < data.length; i++) {
			// Converts the signed byte to the range 0 to 255; for example, -1 becomes 255, written
			// "ff", and values below 16 get a leading zero.
			int halfbyte = ((data[i]<0) ? 256 + data[i] : data[i]);
			if( halfbyte < 16) {
				buf.append("0");
			}
			buf.append(Integer.toString(halfbyte,16));
		}
		return buf.toString();
	}

	public static String getMd5(String text) {
		String md5 = "";
		try {
			if (StringUtil.isEmpty(text)) {
				return "";
			}

			byte[] bytes = text.getBytes("UTF-8");
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] MD5 = digest.digest(bytes);
			BigInteger number = new BigInteger(1, MD5);
			// BigInteger with signum 1 treats the digest as positive, and %032x pads with leading
			// zeros so the result is always 32 characters.
			return String.format("%032x", number);
		} catch (Exception e) {
			LogoutUtils.logout(TAG, e);
		}
		return md5;
	}



}
