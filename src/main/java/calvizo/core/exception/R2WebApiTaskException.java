package calvizo.core.exception;

/**
 * WebApiTask の解析処理からエラーコードを通知する例外。<br>
 * ParseCallback#parse から投げられるように非検査例外とする。
 */
public class R2WebApiTaskException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int mErrorCode;

	public R2WebApiTaskException(int errorCode) {
		super("WebApiTask error: " + errorCode);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
