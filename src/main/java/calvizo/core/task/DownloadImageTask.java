package calvizo.core.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import calvizo.core.cache.FileCache.BitmapCacheEntry;
import calvizo.core.cache.ImageCache;

/**
 * 画像をダウンロードして ImageCache に入れるタスク。キャッシュのキーは ImageCache.createKey(uri, maxWidth)。
 */
public class DownloadImageTask extends DownloadTask<Integer, BitmapCacheEntry> {

	/**
	 * ダウンロードした画像をキャッシュ前と表示前に加工する。
	 */
	public static class ImageCacheListener {

		protected final int mMaxWidth;

		/**
		 * @param maxWidth 画像の幅の上限 (px)、0 以下なら縮小しない
		 */
		public ImageCacheListener(int maxWidth) {
			mMaxWidth = maxWidth;
		}

		/**
		 * バイト列を画像にする。幅が上限を超える場合は縦横比を保って上限の幅に縮める。
		 *
		 * @return 画像、読めない場合は null
		 */
		public Bitmap onPreCache(byte[] fresh) {
			if (fresh == null) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(fresh, 0, fresh.length, options);
			options.inJustDecodeBounds = false;
			if (mMaxWidth > 0) {
				// Decode at the largest power-of-two reduction that is still at least mMaxWidth wide.
				int sampleSize = 1;
				while (options.outWidth / (sampleSize * 2) >= mMaxWidth) {
					sampleSize *= 2;
				}
				options.inSampleSize = sampleSize;
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(fresh, 0, fresh.length, options);
			if (bitmap == null || mMaxWidth <= 0 || bitmap.getWidth() <= mMaxWidth) {
				return bitmap;
			}
			int height = Math.max(1, Math.round((float) bitmap.getHeight() * mMaxWidth / bitmap.getWidth()));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, mMaxWidth, height, true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			return scaled;
		}

		/**
		 * 表示の直前に UI スレッドで呼ばれる。そのまま返す。
		 */
		public Bitmap onPreShow(Bitmap bitmap) {
			return bitmap;
		}
	}

	protected final ImageCache mImageCache;
	protected final int mMaxWidth;
	protected final boolean mUsePreferredConfig;
	protected ImageCacheListener mImageCacheListener;

	public DownloadImageTask(ImageCache cache, int maxWidth, boolean usePreferredConfig,
			OnLoadListener<BitmapCacheEntry> onLoadListener, OnLoadErrorListener onLoadErrorListener,
			OnLoadCacheListener<BitmapCacheEntry> onLoadCacheListener) {
		super(cache, onLoadListener, onLoadErrorListener, onLoadCacheListener);
		mImageCache = cache;
		mMaxWidth = maxWidth;
		mUsePreferredConfig = usePreferredConfig;
	}

	/**
	 * @param imageCacheListener null なら幅の上限だけを適用する既定の加工
	 */
	public DownloadImageTask withImageCacheListener(ImageCacheListener imageCacheListener) {
		mImageCacheListener = imageCacheListener;
		return this;
	}

	private ImageCacheListener imageCacheListener() {
		if (mImageCacheListener == null) {
			mImageCacheListener = new ImageCacheListener(mMaxWidth);
		}
		return mImageCacheListener;
	}

	@Override
	protected BitmapCacheEntry getCache(String uri) {
		return mImageCache.get(ImageCache.createKey(uri, mMaxWidth), mUsePreferredConfig);
	}

	@Override
	protected void putCache(String uri, BitmapCacheEntry content) {
		mImageCache.set(ImageCache.createKey(uri, mMaxWidth), content, maxAge);
	}

	@Override
	protected BitmapCacheEntry getContent(byte[] fresh) {
		Bitmap bitmap = imageCacheListener().onPreCache(fresh);
		if (bitmap == null) {
			return null;
		}
		BitmapCacheEntry entry = new BitmapCacheEntry();
		entry.mBitmap = bitmap;
		return entry;
	}

	@Override
	protected void onPostExecute(BitmapCacheEntry result) {
		if (result != null) {
			// A new entry, so the one held by the cache keeps the unprocessed bitmap.
			BitmapCacheEntry shown = new BitmapCacheEntry();
			shown.mBitmap = imageCacheListener().onPreShow(result.mBitmap);
			result = shown;
		}
		super.onPostExecute(result);
	}
}
