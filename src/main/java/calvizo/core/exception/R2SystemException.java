package calvizo.core.exception;

/**
 * calvizo の処理で発生した例外。<br>
 * 呼び出し元が catch する検査例外で、原因となった例外を保持する。
 */
public class R2SystemException extends Exception {

	private static final long serialVersionUID = 1L;

	public R2SystemException(String message) {
		super(message);
	}

	public R2SystemException(Throwable cause) {
		super(cause);
	}

	public R2SystemException(String message, Throwable cause) {
		super(message, cause);
	}
}
