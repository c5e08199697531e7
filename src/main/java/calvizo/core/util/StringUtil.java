package calvizo.core.util;

import java.util.Collection;

/**
 * 文字列の判定・変換。どのメソッドも null を受け付ける。
 */
public class StringUtil {

	private StringUtil() {
	}

	/**
	 * null または長さ 0 なら true。
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}

	/**
	 * null、長さ 0、または空白文字 (全角スペースを含む) だけなら true。
	 */
	public static boolean isBlank(CharSequence str) {
		if (isEmpty(str)) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence str) {
		return !isBlank(str);
	}

	/**
	 * 内容が等しければ true。null 同士は等しく、null と "" は等しくない。
	 */
	public static boolean equals(CharSequence str1, CharSequence str2) {
		if (str1 == null || str2 == null) {
			return str1 == str2;
		}
		return str1.toString().equals(str2.toString());
	}

	/**
	 * str が null なら defaultStr を返す。
	 */
	public static String defaultString(String str, String defaultStr) {
		return str == null ? defaultStr : str;
	}

	/**
	 * 要素を separator で連結する。null の要素は空文字として扱う。
	 *
	 * @return 連結した文字列、collection が null なら null
	 */
	public static String join(Collection<?> collection, String separator) {
		if (collection == null) {
			return null;
		}
		return join(collection.toArray(), separator);
	}

	/**
	 * 要素を separator で連結する。null の要素は空文字として扱う。<br>
	 * 例: {"1", null, "3"} と "," → "1,,3"
	 *
	 * @return 連結した文字列、array が null なら null
	 */
	public static String join(Object[] array, String separator) {
		if (array == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			if (i > 0 && separator != null) {
				sb.append(separator);
			}
			if (array[i] != null) {
				sb.append(array[i]);
			}
		}
		return sb.toString();
	}
}
