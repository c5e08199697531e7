package calvizo.core.exception;

import java.io.IOException;

/**
 * 入出力の失敗を R2SystemException として通知する例外。
 */
public class R2IOException extends R2SystemException {

	private static final long serialVersionUID = 1L;

	public R2IOException(IOException cause) {
		super(cause);
	}
}
