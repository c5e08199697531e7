package calvizo.core.exception;

/**
 * HTTP レスポンスのステータスチェックに失敗した場合の例外。
 */
public class R2HttpResponseStatusException extends R2SystemException {

	private static final long serialVersionUID = 1L;

	public R2HttpResponseStatusException(String url, int statusCode, String reasonPhrase) {
		super("HTTP status " + statusCode + " " + reasonPhrase + ": " + url);
	}
}
