package calvizo.core.task;

import android.os.AsyncTask;
import android.util.Log;

import calvizo.core.cache.Cache;
import calvizo.core.util.ConfigUtil;
import calvizo.core.util.HttpClientUtil;

/**
 * URI の内容をキャッシュから、なければ GET でダウンロードして取得するタスク。<br>
 * execute の最初の引数が URI。ダウンロードした内容は {@link #getContent(byte[])} で変換し、
 * null でなければ maxAge の間キャッシュする。結果は UI スレッドでリスナーに渡す。
 */
public abstract class DownloadTask<Progress, Result> extends AsyncTask<String, Progress, Result> {

	public interface OnLoadListener<T> {
		void onLoad(T result);
	}

	public interface OnLoadErrorListener {
		/**
		 * @param e 失敗の原因、内容を変換できなかった (getContent が null を返した) 場合は null
		 */
		void onLoadError(String uri, Exception e);
	}

	public interface OnLoadCacheListener<T> {
		void onCacheLoad(T result);
	}

	protected Cache<Result> cache;

	protected long maxAge;

	protected String mUri;

	protected OnLoadListener<Result> mOnLoadListener;
	protected OnLoadErrorListener mOnLoadErrorListener;
	protected OnLoadCacheListener<Result> mOnLoadCacheListener;

	private boolean mFromCache;
	private Exception mException;

	public DownloadTask(Cache<Result> cache) {
		this.cache = cache;
	}

	protected DownloadTask(Cache<Result> cache, OnLoadListener<Result> onLoadListener,
			OnLoadErrorListener onLoadErrorListener, OnLoadCacheListener<Result> onLoadCacheListener) {
		this(cache);
		mOnLoadListener = onLoadListener;
		mOnLoadErrorListener = onLoadErrorListener;
		mOnLoadCacheListener = onLoadCacheListener;
	}

	/**
	 * @param maxAge キャッシュの有効期間 (ミリ秒)
	 */
	public DownloadTask<Progress, Result> withMaxAge(long maxAge) {
		this.maxAge = maxAge;
		return this;
	}

	/**
	 * ダウンロードした内容を結果に変換する。null を返すとキャッシュせず、エラーとして通知する。
	 */
	protected abstract Result getContent(byte[] fresh);

	protected Result getCache(String uri) {
		return cache.get(uri);
	}

	protected void putCache(String uri, Result content) {
		cache.set(uri, content, maxAge);
	}

	@Override
	protected Result doInBackground(String... params) {
		mUri = params[0];
		try {
			if (cache != null) {
				Result cached = getCache(mUri);
				if (cached != null) {
					mFromCache = true;
					return cached;
				}
			}
			byte[] fresh = HttpClientUtil.getContentAsBytes(mUri);
			if (isCancelled()) {
				return null;
			}
			Result content = getContent(fresh);
			if (content != null && cache != null) {
				putCache(mUri, content);
			}
			return content;
		} catch (Exception e) {
			if (ConfigUtil.isDebug()) {
				Log.w("r2core", "Download failed: " + mUri, e);
			}
			mException = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		if (result == null) {
			if (mOnLoadErrorListener != null) {
				mOnLoadErrorListener.onLoadError(mUri, mException);
			}
		} else if (mFromCache) {
			if (mOnLoadCacheListener != null) {
				mOnLoadCacheListener.onCacheLoad(result);
			}
		} else if (mOnLoadListener != null) {
			mOnLoadListener.onLoad(result);
		}
	}
}
