/*
 * Runs one HTTP request on an AsyncTask worker thread and hands the parsed result to a callback on
 * the main thread. Callers configure the task through the chained with/add setters, then execute
 * it with the URL as the first argument. doInBackground builds the query string or POST listener,
 * fetches text through HttpClientUtil with a header-adding wrapper, parses it, and records any
 * failure in mErrorCode. onPostExecute or onCancelled then makes one TaskCallback call, and a
 * thread-local exposes the context to code running inside each phase.
 */
package calvizo.core.ws;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;

import calvizo.core.exception.R2WebApiTaskException;
import calvizo.core.util.ConfigUtil;
import calvizo.core.util.HttpClientUtil;
import calvizo.core.util.KeyValue;
import calvizo.core.util.StringUtil;
import calvizo.core.util.UrlBuilderUtil;

public class WebApiTask<T> extends AsyncTask<String, Void, T> {

	/**
	 * Besides parsing, reports its own error code, which onPostExecute reads on the main thread;
	 * any value other than ERROR_NOTHING turns the result into an onError call.
	 */
	public interface ParseCallback<T> {
		T parse(String content);

		int getErrorCode();
	}
	
	public interface TaskCallback<T> {
		void onSuccess(T result);
		void onError(int errorCode);
		void onCancelled();
	}

	public static final int ERROR_NOTHING = 0;

	public static final int ERROR_NETWORK = -101;
	public static final int ERROR_UNKNOWN = -102;
	public static final int ERROR_API = -103;
	public static final int ERROR_PARSE = -104;
	public static final int ERROR_CONNECT_TIMEOUT = -105;

	protected Context mContext;

	/**
	 * Compared with equals against lowercase "get"; any other string, including "GET", sends the
	 * parameters through the POST listener instead of the URL.
	 */
	protected String mMethod = "get";

	protected String mResponseCharset = "UTF-8";
	protected String mUrlEncode = "UTF-8";
	protected boolean mIgnoreCache;

	protected List<KeyValue<String, String>> mParams;
	protected Map<String, String> mHeaders;

	protected TaskCallback<T> mCallback;
	protected ParseCallback<T> mParser;
	protected HttpClientUtil.OnHttpClientListener mListener;
	
	/**
	 * Stays ERROR_NOTHING (0) unless doInBackground records a failure.
	 */
	protected int mErrorCode;
	
	/**
	 * Set only while doInBackground, onPostExecute or onCancelled runs, so code they call can
	 * reach the context through getContext(); on a thread where no phase is running it yields
	 * null.
	 */
	protected static final ThreadLocal<Context> sLocalContext = new ThreadLocal<Context>();
	
	public static <T> WebApiTask<T> getInstance() {
		return new WebApiTask<T>();
	}
	
	public static Context getContext() {
		return sLocalContext.get();
	}

	public WebApiTask() {
	}

	public WebApiTask(Context context, TaskCallback<T> callback,
			ParseCallback<T> parser) {
		mContext = context;
		mCallback = callback;
		mParser = parser;
	}
	
	public WebApiTask<T> withTaskCallback(TaskCallback<T> callback) {
		mCallback = callback;
		return this;
	}

	public WebApiTask<T> withParser(ParseCallback<T> parser) {
		mParser = parser;
		return this;
	}

	public WebApiTask<T> withHttpClientListener(HttpClientUtil.OnHttpClientListener listener) {
		mListener = listener;
		return this;
	}

	public WebApiTask<T> withContext(Context context) {
		mContext = context;
		return this;
	}

	public WebApiTask<T> addParam(String name, String value) {
		if(mParams == null) {
			mParams = new ArrayList<KeyValue<String, String>>();			
		}
		mParams.add(new KeyValue<String, String>(name, value));
		return this;
	}

	/**
	 * When no list exists yet, the given list itself becomes the parameter list, so later addParam
	 * calls append to the caller's list.
	 */
	public WebApiTask<T> addParams(List<KeyValue<String, String>> params) {
		if(mParams == null) {
			mParams = params;
		} else {
			mParams.addAll(params);			
		}
		return this;
	}

	public WebApiTask<T> addHeader(String name, String value) {
		if(mHeaders == null) {
			mHeaders = new HashMap<String, String>();
		}
		mHeaders.put(name, value);
		return this;
	}
	
	public WebApiTask<T> withMethod(String method) {
		mMethod = method;
		return this;
	}

	public WebApiTask<T> withResponseCharset(String charset) {
		mResponseCharset = charset;
		return this;
	}

	public WebApiTask<T> withUrlEncode(String encode) {
		mUrlEncode = encode;
		return this;
	}

	public WebApiTask<T> withIgnoreCache(boolean cache) {
		mIgnoreCache = cache;
		return this;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the thread that called execute(), so the exception reaches that caller and
		// doInBackground never starts.
		if (mContext == null || mCallback == null || mParser == null) {
			if (ConfigUtil.isDebug()) {
				Log.w("r2core",
						"WebApiTask is not initialized. The instances of mContext, mCallback and mParser are required when using this class.");
			}
			throw new IllegalArgumentException("WebApiTask is not initialized. The instances of mContext, mCallback and mParser are required when using this class.");
		}
	}

	@Override
	protected T doInBackground(String... params) {
		sLocalContext.set(mContext);
		String url = params[0];

		try {
			if (mMethod.equals("get")) {
				// Only the GET path puts parameters into the URL, each appended in list order and
				// encoded with mUrlEncode.
				if(mParams != null && !mParams.isEmpty()) {
					UrlBuilderUtil.UrlBuilder builder = UrlBuilderUtil.build(url, mUrlEncode);
					for(KeyValue<String, String> p : mParams) {
						builder.append(p.key, p.value);
					}
					url = builder.toUrlString();
				}
			}

			// The default listener is created once and kept; the POST listener receives mParams
			// directly, which is null if no parameter was added.
			if (mListener == null) {
				if (mMethod.equals("get")) {
					mListener = new HttpClientUtil.OnGetRequestListener();
				} else {
					mListener = new HttpClientUtil.OnPostRequestListener(mParams);
				}
			}

			String content = HttpClientUtil.getContentAsString(
					url,
					mResponseCharset,
					new OnHttpClientListenerWrapper(mListener, mHeaders),
					mIgnoreCache);
			// An empty body counts as a network failure: mErrorCode becomes -101 and the parser is
			// never called.
			if (StringUtil.isEmpty(content)) {
				mErrorCode = ERROR_NETWORK;
				return null;
			}

			return mParser.parse(content);
		} catch (R2WebApiTaskException e) {
			mErrorCode = e.getErrorCode();
		} catch (Exception e) {
			// Only the direct cause is inspected: a ConnectTimeoutException wrapped one level deep
			// yields -105, every other exception -102.
			Throwable cause = e.getCause();
			if(cause != null && (cause instanceof ConnectTimeoutException)) {
				if (ConfigUtil.isDebug()) {
					Log.w("r2core", "Connection timed out.", e);
				}
				mErrorCode = ERROR_CONNECT_TIMEOUT;
			} else {
				mErrorCode = ERROR_UNKNOWN;
			}
			if (ConfigUtil.isDebug()) {
				Log.w("r2core", "WebApiTask error.", e);
			}
		} finally {
			// Cleared in finally so the pooled worker thread keeps no reference to the context
			// after this task.
			sLocalContext.remove();
		}
		return null;
	}

	@Override
	protected void onPostExecute(T result) {
		sLocalContext.set(mContext);
		try {
			// Precedence is task error, then the parser's code, then success, so onSuccess runs
			// only when both are ERROR_NOTHING.
			if (mErrorCode != ERROR_NOTHING) {
				mCallback.onError(mErrorCode);					
				return;
			}

			if (mParser.getErrorCode() != ERROR_NOTHING) {
				mCallback.onError(mParser.getErrorCode());
				return;
			}

			mCallback.onSuccess(result);
		} finally {
			sLocalContext.remove();
		}
	}

	@Override
	protected void onCancelled() {
		sLocalContext.set(mContext);
		try {
			super.onCancelled();
			
			// Runs instead of onPostExecute for a cancelled task, so the callback gets one of its
			// three calls.
			mCallback.onCancelled();
		} finally {
			sLocalContext.remove();			
		}
	}
	
	/**
	 * Copies every configured header onto the request the wrapped listener creates and forwards
	 * the other two callbacks unchanged.
	 */
	private static class OnHttpClientListenerWrapper implements
			HttpClientUtil.OnHttpClientListener {
		HttpClientUtil.OnHttpClientListener parent;
		Map<String, String> headers;

		OnHttpClientListenerWrapper(HttpClientUtil.OnHttpClientListener parent, Map<String, String> headers) {
			this.parent = parent;
			this.headers = headers;
		}

		@Override
		public HttpUriRequest onCreateRequest(String url) {
			HttpUriRequest request = parent.onCreateRequest(url);
			if(headers != null && !headers.isEmpty()) {
				for(Map.Entry<String, String> e : headers.entrySet()) {
					request.addHeader(e.getKey(), e.getValue());
				}
			}
			return request;
		}

		@Override
		public InputStream onCreateResponseStream(HttpResponse response)
				throws IOException {
			return parent.onCreateResponseStream(response);
		}

		@Override
		public boolean onStatusCheck(StatusLine status) {
			return parent.onStatusCheck(status);
		}
	}
}
