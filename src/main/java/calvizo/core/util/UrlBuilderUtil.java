package calvizo.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL にクエリパラメータを付け足す。
 */
public class UrlBuilderUtil {

	private UrlBuilderUtil() {
	}

	/**
	 * @param url 元の URL (クエリを含んでいてもよい)
	 * @param encode パラメータの URL エンコードに使う文字コード
	 */
	public static UrlBuilder build(String url, String encode) {
		return new UrlBuilder(url, encode);
	}

	public static class UrlBuilder {

		private final StringBuilder mUrl;
		private final String mEncode;

		UrlBuilder(String url, String encode) {
			mUrl = new StringBuilder(url);
			mEncode = encode;
		}

		/**
		 * name=value を付け足す。最初のパラメータは "?"、以降は "&" でつなぐ。value が null なら "name=" となる。
		 */
		public UrlBuilder append(String name, String value) {
			int query = mUrl.indexOf("?");
			if (query < 0) {
				mUrl.append('?');
			} else if (query < mUrl.length() - 1 && mUrl.charAt(mUrl.length() - 1) != '&') {
				mUrl.append('&');
			}
			mUrl.append(encode(name)).append('=');
			if (value != null) {
				mUrl.append(encode(value));
			}
			return this;
		}

		public String toUrlString() {
			return mUrl.toString();
		}

		private String encode(String s) {
			try {
				return URLEncoder.encode(s, mEncode);
			} catch (UnsupportedEncodingException e) {
				throw new IllegalArgumentException("Unsupported encoding: " + mEncode, e);
			}
		}
	}
}
