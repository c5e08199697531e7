package calvizo.core.util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

	private static final int BUFFER_SIZE = 4096;

	private IOUtil() {
	}

	/**
	 * in の終端までを out へコピーする。どちらのストリームも閉じない。
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[BUFFER_SIZE];
		int size;
		while ((size = in.read(buf)) != -1) {
			out.write(buf, 0, size);
		}
		out.flush();
	}

	/**
	 * 例外を出さずに閉じる。null は無視する。
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			if (ConfigUtil.isDebug()) {
				Log.w("r2core", "close failed", e);
			}
		}
	}
}
