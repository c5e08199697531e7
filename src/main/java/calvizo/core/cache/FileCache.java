package calvizo.core.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import calvizo.core.util.ConfigUtil;
import calvizo.core.util.IOUtil;

/**
 * 画像をファイルに保存するキャッシュ。<br>
 * 1 キー 1 ファイル (名前はキーの MD5) で、先頭 8 バイトが有効期限 (ミリ秒)、残りが圧縮した画像。
 * ファイルの合計サイズが上限を超えると、最も長く参照されていないものから消す。
 */
public class FileCache implements Cache<FileCache.BitmapCacheEntry> {

	/**
	 * キャッシュする画像と、保存するときの圧縮形式・品質。
	 * 圧縮形式が null なら PNG で保存する。
	 */
	public static class BitmapCacheEntry {
		public Bitmap mBitmap;
		public int mQuality;
		public Bitmap.CompressFormat mCompressFormat;
	}

	private final File mDir;
	private final long mMaxBytes;
	/**
	 * ファイル名 → サイズ。参照順 (先頭が最も古い)。
	 */
	private final LinkedHashMap<String, Long> mFiles = new LinkedHashMap<String, Long>(16, 0.75f, true);
	private long mTotalBytes;

	/**
	 * @param dir 保存先 (なければ作る)。既にあるファイルは更新日時の古い順に参照されたものとみなす。
	 * @param maxBytes 合計サイズの上限
	 */
	public FileCache(File dir, long maxBytes) {
		mDir = dir;
		mMaxBytes = maxBytes;
		mDir.mkdirs();
		File[] files = mDir.listFiles();
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					return Long.compare(f1.lastModified(), f2.lastModified());
				}
			});
			for (File file : files) {
				mFiles.put(file.getName(), file.length());
				mTotalBytes += file.length();
			}
		}
	}

	@Override
	public BitmapCacheEntry get(String key) {
		return get(key, false);
	}

	/**
	 * @param usePreferredConfig true なら RGB_565 (1 ピクセル 2 バイト、透過なし) で、false なら ARGB_8888 で読み込む
	 */
	public synchronized BitmapCacheEntry get(String key, boolean usePreferredConfig) {
		String name = fileName(key);
		// get (not containsKey) so that this read makes the file the most recently used
		if (mFiles.get(name) == null) {
			return null;
		}
		Bitmap bitmap = null;
		DataInputStream in = null;
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(new File(mDir, name))));
			long expiresAt = in.readLong();
			if (expiresAt >= System.currentTimeMillis()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = usePreferredConfig ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeStream(in, null, options);
			}
		} catch (IOException e) {
			if (ConfigUtil.isDebug()) {
				Log.w("r2core", "FileCache read failed: " + key, e);
			}
		} finally {
			IOUtil.closeQuietly(in);
		}
		if (bitmap == null) {
			// expired, unreadable or not an image
			remove(name);
			return null;
		}
		BitmapCacheEntry entry = new BitmapCacheEntry();
		entry.mBitmap = bitmap;
		return entry;
	}

	@Override
	public synchronized void set(String key, BitmapCacheEntry value, long maxAge) {
		String name = fileName(key);
		remove(name);
		if (value == null || value.mBitmap == null) {
			return;
		}
		File file = new File(mDir, name);
		DataOutputStream out = null;
		boolean written = false;
		try {
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			out.writeLong(System.currentTimeMillis() + maxAge);
			Bitmap.CompressFormat format = value.mCompressFormat == null ? Bitmap.CompressFormat.PNG : value.mCompressFormat;
			written = value.mBitmap.compress(format, value.mQuality, out);
			out.flush();
		} catch (IOException e) {
			if (ConfigUtil.isDebug()) {
				Log.w("r2core", "FileCache write failed: " + key, e);
			}
			written = false;
		} finally {
			IOUtil.closeQuietly(out);
		}
		if (!written) {
			file.delete();
			return;
		}
		mFiles.put(name, file.length());
		mTotalBytes += file.length();
		trim();
	}

	@Override
	public synchronized void clear() {
		for (String name : mFiles.keySet()) {
			new File(mDir, name).delete();
		}
		mFiles.clear();
		mTotalBytes = 0;
	}

	private void trim() {
		Iterator<Map.Entry<String, Long>> iterator = mFiles.entrySet().iterator();
		// The newest file is kept even when it alone is over the limit.
		while (mTotalBytes > mMaxBytes && mFiles.size() > 1 && iterator.hasNext()) {
			Map.Entry<String, Long> eldest = iterator.next();
			new File(mDir, eldest.getKey()).delete();
			mTotalBytes -= eldest.getValue();
			iterator.remove();
		}
	}

	private void remove(String name) {
		Long size = mFiles.remove(name);
		if (size != null) {
			mTotalBytes -= size;
		}
		new File(mDir, name).delete();
	}

	private static String fileName(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
