/*
 * Sends HTTP requests through a shared Apache HttpClient, or a per-thread override, and streams
 * each response body into a caller's OutputStream. It can also serve and store GET bodies in byte
 * caches chosen by URL regex. The four-argument `toStream` overloads route to the five-argument
 * one, which does all the work; `toFile`, `getContentAsBytes`, `getContentAsString` and the fluent
 * `HttpClientContext` all end up there. An `OnHttpClientListener` builds the request, decides
 * which statuses are accepted and opens the body stream, and an optional `StreamHandler` can take
 * over the copy. Each thread keeps the status code of its last request for `getStatusCode`, and
 * caches take effect only after `addCache` has registered them.
 */
package calvizo.core.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import calvizo.core.cache.Cache;
import calvizo.core.exception.R2HttpResponseStatusException;
import calvizo.core.exception.R2IOException;
import calvizo.core.exception.R2SystemException;

/**
 * Static helpers only; the protected constructor keeps callers from creating instances but still
 * allows a subclass to be declared.
 */
public class HttpClientUtil {

	private static final String GZIP = "gzip";
	private static final String ACCEPT_ENCODING_HEADER = "Accept-Encoding";
	private static final String CONTENT_ENCODING_HEADER = "Content-Encoding";

	/**
	 * Used as the accepted status by the three bundled listeners, and as the only status whose
	 * body gets cached.
	 */
	static final int HTTP_STATUS_OK = 200;

	/**
	 * Consulted before `sHttpClient` by `getHttpClient`, so a thread can route its requests
	 * through its own client; `HttpClientContext.execute` fills it for the length of a single
	 * call.
	 */
	private static final ThreadLocal<HttpClient> sHttpClientLocal = new ThreadLocal<>();

	//HttpClientのインスタンス
	private static volatile HttpClient sHttpClient;

	//キャッシュ保管用List
	private static final ArrayList<CacheHolder> sCacheHolderList = new ArrayList<>();

	/**
	 * HTTPのステータスコード。
	 */
	private static final ThreadLocal<Integer> statusCodeLocal = new ThreadLocal<Integer>();

	/**
	 * All members are static, so no state is kept per instance.
	 */
	protected HttpClientUtil() {
	}

	//HttpClientを設定
	public static void setHttpClient(HttpClient httpClient) {
		// A null argument removes this thread's override, so later calls on this thread fall back
		// to the shared client.
		if (httpClient == null) {
			if (ConfigUtil.isDebug()) {
				Log.d("r2core","Removed httpClient from ThreadLocal.");;
			}
			sHttpClientLocal.remove();
		} else {
			if (ConfigUtil.isDebug()) {
				Log.d("r2core","Set httpClient into ThreadLocal.");;
			}
			sHttpClientLocal.set(httpClient);
		}
	}

	/**
	 * スレッドセーフにHttpClientを取得する。
	 *
	 * @return
	 */
	public static HttpClient getHttpClient() {
		// Any client set for this thread wins over the shared one, even when the shared one
		// exists.
		HttpClient httpClient = sHttpClientLocal.get();
		if (httpClient != null) {
			if (ConfigUtil.isDebug()) {
				Log.d("r2core","Used httpClient in ThreadLocal.");;
			}
			return httpClient;
		}

		//スレッドをまたがる
		if (sHttpClient == null) {
			// Double-checked creation: the volatile field is read without a lock, and
			// `createHttpClient` checks again under the class lock.
			createHttpClient();
		}
		return sHttpClient;
	}

	/**
	 * Synchronized, so when several threads pass the null check at the same moment, only the first
	 * one builds the client.
	 */
	private static synchronized void createHttpClient() {
		//すでにできていたら何もしない（排他ロック時に二回目以降をロストするため）
		if (sHttpClient != null) {
			return;
		}
		// HttpParams
		HttpParams httpParams = new BasicHttpParams();
		// Every request uses HTTP/1.1 and a UTF-8 content charset unless the request overrides
		// them.
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);

		// 古い接続のチェックを行わない
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);

		// タイムアウト (Millisecond)
		HttpConnectionParams.setConnectionTimeout(httpParams, 7000);
		// Connecting may take up to 7000 ms, and each socket read may wait up to 30000 ms before
		// it times out.
		HttpConnectionParams.setSoTimeout(httpParams, 30000);

		// Set the socket buffer size.
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		// Follow redirects automatically.
		HttpClientParams.setRedirecting(httpParams, true);

		//Socket
		HttpConnectionParams.setTcpNoDelay(httpParams, true);

		// Plain http goes to port 80 and https to port 443 by default; the thread-safe connection
		// manager lets the one shared client serve many threads at once.
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, registry);
		// Assigned last, so a thread reading the volatile field sees either null or a client that
		// is fully configured.
		sHttpClient = new DefaultHttpClient(manager, httpParams);
	}

	/**
	 * スレッドセーフにHttpClientを取得し、GETでUrlに接続してOutputStreamに出力する。
	 *
	 * @param url
	 * @param out
	 * @throws calvizo.core.exception.R2SystemException
	 */
	public static void toStream(String url, OutputStream out) throws R2SystemException {
		// Defaults are a null listener (meaning GET), no stream handler, and caching allowed.
		toStream(url, out, null);
	}

	/**
	 * スレッドセーフにHttpClientを取得し、GETでUrlに接続してOutputStreamに出力する。<br>
	 * 接続にOnHttpClientListenerを使用するので、GET/POSTを選択できる。<br>
	 * OnHttpClientListenerの実装クラスを指定しない場合はGET接続となる。
	 *
	 * @param url
	 * @param out
	 * @param listener
	 * @throws calvizo.core.exception.R2SystemException
	 */
	public static void toStream(String url, OutputStream out, OnHttpClientListener listener) throws R2SystemException {
		toStream(url, out, listener, null);
	}

	/**
	 * スレッドセーフにHttpClientを取得し、url へ GET 接続し out へ出力する。<br>
	 * 接続には OnHttpClientListener を使用するので GET/POST を選択できる。<br>
	 * OnHttpClientListener の実装クラスを指定しない場合は GET 接続となる。
	 *
	 * @param url
	 * @param out
	 * @param listener
	 * @param streamHandler
	 */
	static void toStream(String url, OutputStream out, OnHttpClientListener listener, StreamHandler streamHandler) throws R2SystemException {
		// アクセスしたURIが返す値のキャッシング指定。
		toStream(url, out, listener, streamHandler, false);
	}

	/**
	 * スレッドにHttpClientを取得し、url へ GET 接続し out へ出力する。<br>
	 * 接続には OnHttpClientListener を使用するので GET/POST を選択できる。<br>
	 * OnHttpClientListener の実装クラスを指定しない場合は GET 接続となる。
	 *
	 * @param url
	 * @param out
	 * @param listener
	 * @param streamHandler
	 * @param ignoreCache
	 */
	static void toStream(String url, OutputStream out, OnHttpClientListener listener, StreamHandler streamHandler, boolean ignoreCache) throws R2SystemException {
		// ステータスコードを初期化。
		statusCodeLocal.set(0);

		// 接続のリスナーがnullの場合、GET 接続のリスナーを生成
		if (listener == null) {
			// The default GET listener also asks for gzip and decodes the reply when it is gzip.
			listener = new OnGetRequestListener();
		}

		HttpUriRequest request = null;
		InputStream in = null;
		try {
			// The request is built before the cache lookup because only GET requests may be
			// answered from cache.
			request = listener.onCreateRequest(url);

			CacheHolder cacheHolder = null;
			if (!ignoreCache && !sCacheHolderList.isEmpty() && "GET".equals(request.getMethod())) {
				for (CacheHolder holder : sCacheHolderList) {
					Matcher m = holder.pattern.matcher(url);
					if (m.matches()) {
						cacheHolder = holder;
						break;
					}
				}
			}

			if (cacheHolder != null) {
				// On a hit, the cached bytes go to `out` and the status is recorded as 200, even
				// though no request was sent; the return skips the network.
				byte[] bytes = cacheHolder.cache.get(url);
				if (bytes != null) {
					InputStream inputStream = null;
					try {
						inputStream = new ByteArrayInputStream(bytes);
						IOUtil.copy(inputStream, out);
						statusCodeLocal.set(HTTP_STATUS_OK);

						if (ConfigUtil.isDebug()) {
							Log.d("r2core","Request URL: Return from cache. url= " + url);
						}
						return;
					} catch (Exception e) {
						// キャッシュの読み出しに失敗した場合はキャッシュを破棄して通信する
						if (ConfigUtil.isDebug()) {
							Log.w("r2core", e);
						}
						// A failed cache read clears the whole cache of this holder, not just this
						// entry, and control then falls through to a normal request.
						cacheHolder.cache.clear();
					} finally {
						IOUtil.closeQuietly(inputStream);
					}
				}
			}

			if (ConfigUtil.isDebug()) {
				Log.d("r2core","Request URL: url= " + url);
			}

			// The status is stored before the listener checks it, so `getStatusCode` also reports
			// a rejected status such as 404.
			HttpResponse response = getHttpClient().execute(request);
			int status = response.getStatusLine().getStatusCode();
			statusCodeLocal.set(status);
			// Throwing here sends control to one of the catch blocks below, which abort the
			// request before the failure propagates.
			if (!listener.onStatusCheck(response.getStatusLine())) {
				// 独自ステータスチェックに失敗した場合
				throw new R2HttpResponseStatusException(url, status, response.getStatusLine().getReasonPhrase());
			}
			// `init` runs before the body stream is opened, so the handler can read the entity
			// length ahead of `drain`.
			if (streamHandler != null) {
				streamHandler.init(response);
			}

			in = listener.onCreateResponseStream(response);

			// Only 200 responses are stored. The whole body is buffered in memory first, so the
			// same bytes can be written to `out` and kept in the cache.
			if (cacheHolder != null && !ignoreCache && status == HTTP_STATUS_OK) {
				// キャッシュ情報がある場合
				ByteArrayOutputStream byteArrayOutputStream = null;
				ByteArrayInputStream byteArrayInputStream = null;
				try {
					byteArrayOutputStream = new ByteArrayOutputStream();
					if (streamHandler == null) {
						IOUtil.copy(in, byteArrayOutputStream);
					} else {
						streamHandler.drain(in, byteArrayOutputStream);
					}
					// Consuming the entity finishes the body so the connection manager can reuse
					// the connection.
					response.getEntity().consumeContent();

					byte[] returnBytes = byteArrayOutputStream.toByteArray();
					byteArrayInputStream = new ByteArrayInputStream(returnBytes);
					IOUtil.copy(byteArrayInputStream, out);
					// The cache is written only after `out` took the bytes; if that copy throws,
					// nothing is stored.
					cacheHolder.cache.set(url, returnBytes, cacheHolder.maxAge);

				} catch (R2SystemException e) {
					throw e;
				} catch (Exception e) {
					if (ConfigUtil.isDebug()) {
						Log.w("r2core", e);
					}
					// Any other failure here is wrapped with the URL, which
					// `getAccessUriForException` may shorten.
					throw new R2SystemException("Failed to access " + getAccessUriForException(url), e);
				} finally {
					IOUtil.closeQuietly(byteArrayOutputStream);
					IOUtil.closeQuietly(byteArrayInputStream);
				}
			} else {
				// キャッシュ用の情報がない場合
				if (streamHandler == null) {
					IOUtil.copy(in, out);
				} else {
					streamHandler.drain(in, out);
				}
				response.getEntity().consumeContent();
			}

		} catch (R2SystemException e) {
			// The request is aborted on every failure path, so a half-read connection is not
			// handed back for reuse.
			if (request != null) {
				request.abort();
			}
			throw e;
		} catch (ClientProtocolException e) {
			if (request != null) {
				request.abort();
			}
			throw new R2SystemException("Failed to access " + getAccessUriForException(url), e);
		} catch (Exception e) {
			if (request != null) {
				request.abort();
			}
			throw new R2SystemException("Failed to access " + getAccessUriForException(url), e);
		} finally {
			// Runs on success, on a cache hit and on failure; `in` is still null when the failure
			// came before the body was opened.
			IOUtil.closeQuietly(in);
		}
	}

	/**
	 * アクセスのレイヤー毎の例外メッセージ用URI。
	 *
	 * @param url
	 * @return
	 */
	static String getAccessUriForException(String url) {
		String result = url;
		if (ConfigUtil.isDebug() || result == null) {
			return result;
		}
		// デバッグ時以外はクエリ部分を除去する
		int index = result.indexOf('?');
		if (index >= 0) {
			result = result.substring(0, index);
		}
		return result;
	}

	/**
	 * スレッドセーフにHttpClientを取得し、GETでUrlに接続してファイルに出力する。
	 *
	 * @param url
	 * @param file
	 * @throws calvizo.core.exception.R2SystemException
	 */
	public static void toFile(String url, File file) throws R2SystemException {
		// The file is created or truncated before the request runs; its stream is closed in every
		// case.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			toStream(url, fos);
		} catch (FileNotFoundException e) {
			// ファイルをオープンできなかった場合
			throw new R2SystemException(e);
		} finally {
			IOUtil.closeQuietly(fos);
		}
	}

	/**
	 * スレッドセーフにHttpClientを取得し、GETでUrlに接続してByteArrayとして返す。
	 *
	 * @param url
	 * @return bytes
	 * @throws calvizo.core.exception.R2SystemException
	 */
	public static byte[] getContentAsBytes(String url) throws R2SystemException {
		return getContentAsBytes(url, null);
	}

	/**
	 * スレッドセーフにHttpClientを取得し、Urlに接続してByteArrayとして返す。
	 *
	 * @param url
	 * @param listener
	 * @return bytes
	 * @throws calvizo.core.exception.R2SystemException
	 */
	public static byte[] getContentAsBytes(String url, OnHttpClientListener listener) throws R2SystemException {
		return getContentAsBytes(url, listener, false);
	}

	/**
	 * スレッドセーフにHttpClientを取得し、Urlに接続してByteArrayとして返す。
	 *
	 * @param url
	 * @param listener
	 * @return bytes
	 * @throws calvizo.core.exception.R2SystemException
	 */
	public static byte[] getContentAsBytes(String url, OnHttpClientListener listener, boolean ignoreCache) throws R2SystemException {
		ByteArrayOutputStream baos = null;
		try {
			// 4096 is only the starting capacity; the buffer grows to hold the whole body.
			baos = new ByteArrayOutputStream(4096);
			toStream(url, baos, listener, null, ignoreCache);
			return baos.toByteArray();
		} finally {
			IOUtil.closeQuietly(baos);
		}
	}

	/**
	 * スレッドセーフにHttpClientを取得し、GETでUrlに接続してStringとして返す。
	 *
	 * @param url
	 * @param charset
	 * @return content
	 * @throws calvizo.core.exception.R2SystemException
	 */
	public static String getContentAsString(String url, String charset) throws R2SystemException {
		return getContentAsString(url, charset, null);
	}

	/**
	 * スレッドセーフにHttpClientを取得し、Urlに接続してStringとして返す。
	 *
	 * @param url
	 * @param charset
	 * @param listener
	 * @return content
	 * @throws calvizo.core.exception.R2SystemException
	 */
	public static String getContentAsString(String url, String charset, OnHttpClientListener listener) throws R2SystemException {
		return getContentAsString(url, charset, listener, false);
	}

	/**
	 * @param url
	 * @param charset
	 * @param listener
	 * @return content
	 * @throws R2SystemException
	 */
	public static String getContentAsString(String url, String charset, OnHttpClientListener listener, boolean ignoreCache) throws R2SystemException {
		// The whole body is downloaded before decoding; a charset name that is not supported is
		// wrapped in `R2SystemException`.
		byte[] bytes = getContentAsBytes(url, listener, ignoreCache);
		try {
			return new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			// encodingが不正
			throw new R2SystemException("Unsupported encoding: " + charset, e);
		}
	}

	/**
	 * キャッシングの追加メソッド。<br>
	 * GETリクエストに対しキャッシングの設定をする。
	 *
	 * @param urlPattern
	 * @param cache
	 * @param time
	 */
	public static void addCache(String urlPattern, Cache<byte[]> cache, long time) {
		// A blank pattern, a null cache or a time of zero or less is ignored without notice. A bad
		// regex throws `PatternSyntaxException` from `compile`. Holders are never removed, so a
		// duplicate pattern added later never matches ahead of the earlier one.
		if (StringUtil.isNotBlank(urlPattern) && cache != null && time > 0L) {
			CacheHolder cacheHolder = new CacheHolder();
			cacheHolder.pattern = Pattern.compile(urlPattern);
			cacheHolder.cache = cache;
			cacheHolder.maxAge = time;
			sCacheHolderList.add(cacheHolder);
		}
	}

	/**
	 * HTTP レスポンスコードを返す。<br>
	 * HTTP 通信を行なう {@link #toFile(String, File)}、{@link #toStream(String, OutputStream)}、
	 * {@link #getContentAsBytes(String)}、{@link #getContentAsString(String, String)} で有効。
	 *
	 * @return HTTPレスポンスコード
	 */
	public static int getStatusCode() {
		// A thread that has never called `toStream` gets 0 instead of null.
		Integer statusCode = statusCodeLocal.get();
		return statusCode == null ? 0 : statusCode;
	}

	/**
	 * 接続・リクエスト・出力先ストリームを設定するメソッドを提供する。
	 *
	 * @return HttpClientContext
	 */
	public static HttpClientContext uri(final String url) {
		// Starts a fluent chain; nothing is sent until `execute`, `getBytes` or `getString` is
		// called.
		return new HttpClientContext(url);
	}

	/**
	 * By default it copies the body in 4096-byte chunks; a subclass can override `beforeWrite` to
	 * follow the bytes or stop the copy by throwing.
	 */
	public static class StreamHandler {

		/**
		 * Counts bytes read from the listener's stream, which are already decompressed for gzip
		 * replies. It can therefore exceed `mContentLength`, which comes from the entity before
		 * decoding.
		 */
		protected long mTotalSize = 0;
		/**
		 * Stays -1 when `init` is not called or the entity is null; `getContentLength` also gives
		 * a negative value when the length is unknown.
		 */
		protected long mContentLength = -1;

		public StreamHandler() {
		}

		/**
		 * ヘッダなどの情報を受け取る。
		 *
		 * @param response
		 */
		public void init(final HttpResponse response) {
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				mContentLength = entity.getContentLength();
			}
		}

		/**
		 * `out` is wrapped in a buffer unless it is already buffered. The final flush is needed
		 * because the wrapper is never closed, and an `IOException` from reading, from
		 * `beforeWrite` or from writing becomes `R2IOException`.
		 */
		public void drain(final InputStream in, final OutputStream out) throws R2SystemException {
			BufferedOutputStream bos;
			if (out instanceof BufferedOutputStream) {
				bos = (BufferedOutputStream) out;
			} else {
				bos = new BufferedOutputStream(out, 4096);
			}
			final byte[] buf = new byte[4096];
			int size;
			try {
				while ((size = in.read(buf)) != -1) {
					beforeWrite(size);
					bos.write(buf, 0, size);
				}
				bos.flush();
			} catch (final IOException e) {
				throw new R2IOException(e);
			}

		}

		/**
		 * バイトストリームを受け取る直前の情報を取得できる。
		 *
		 * @param size
		 */
		protected void beforeWrite(final int size) throws IOException {
			// Called before each chunk is written, so a subclass that reads `mTotalSize` there
			// sees the running total including this chunk.
			mTotalSize += size;
		}
	}

	/**
	 * HttpClientUtil への情報を接続するためのクラス。
	 */
	public static class HttpClientContext {

		/**
		 * Only the URI is required; every other field may stay unset and falls back to the
		 * defaults of `toStream`.
		 */
		protected String mUri;
		protected OutputStream mOut;
		/**
		 * When set, it is used only for this context's calls, through the thread-local override.
		 */
		protected HttpClient mHttpClient;
		protected boolean mIgnoreCache = false;
		protected OnHttpClientListener mListener;
		protected StreamHandler mStreamHandler;

		public HttpClientContext(final String uri) {
			mUri = uri;
		}

		public HttpClientContext onHttpClientListener(final OnHttpClientListener listener) {
			mListener = listener;
			return this;
		}

		public HttpClientContext withOutputStream(final OutputStream out) {
			mOut = out;
			return this;
		}

		public HttpClientContext withHttpClient(final HttpClient httpClient) {
			mHttpClient = httpClient;
			return this;
		}

		public HttpClientContext withIgnoreCache(final boolean isIgnoreCache) {
			mIgnoreCache = isIgnoreCache;
			return this;
		}

		public HttpClientContext withStreamHandler(final StreamHandler streamHandler) {
			mStreamHandler = streamHandler;
			return this;
		}

		/**
		 * 上記の指定を行い設定完了後に実行メソッドを追加。
		 *
		 * @param encode
		 * @return
		 */
		public String getString(final String encode) throws R2SystemException {
			// A null encoding means UTF-8; the body comes from `getBytes`, so any output stream
			// set earlier is replaced.
			try {
				final String enc;
				if (encode == null) {
					enc = "UTF-8";
				} else {
					enc = encode;
				}
				final byte[] bytes = getBytes();
				return new String(bytes, enc);
			} catch (final R2SystemException e) {
				throw e;
			} catch (final Exception e) {
				throw new R2SystemException(e);
			}
		}

		public byte[] getBytes() throws R2SystemException {
			ByteArrayOutputStream bos = null;
			bos = new ByteArrayOutputStream(4096);
			// Installed as the output here, on every call and in place of any stream set before,
			// so that execute writes into it and its bytes can be returned.
			mOut = bos;
			try {
				// `R2SystemException` from `execute` passes through unchanged, while any other
				// exception is wrapped.
				execute();

				return bos.toByteArray();
			} catch (final R2SystemException e) {
				throw e;
			} catch (final Exception e) {
				throw new R2SystemException(e);
			} finally {
				IOUtil.closeQuietly(bos);
			}
		}

		/**
		 * A context client is installed as this thread's override and removed in the finally
		 * block. That removal also clears any override the thread had set before this call.
		 */
		public void execute() throws R2SystemException {
			if (mHttpClient != null) {
				setHttpClient(mHttpClient);
			}
			ByteArrayOutputStream bos = null;
			// Without an output stream, the body goes into a temporary buffer that is closed and
			// then discarded.
			if (mOut == null) {
				bos = new ByteArrayOutputStream(4096);
				mOut = bos;
			}
			try {
				toStream(mUri, mOut, mListener, mStreamHandler, mIgnoreCache);
			} catch (final Exception e) {
				throw new R2SystemException(e);
			} finally {
				IOUtil.closeQuietly(bos);
				if (mHttpClient != null) {
					setHttpClient(null);
				}
			}
		}

	}

	// <HttpClientInterface>----------------------------------//
	public interface OnHttpClientListener {

		/**
		 * HttpUriRequestを作成する。
		 *
		 * @param uri
		 * @return
		 */
		public HttpUriRequest onCreateRequest(String uri);

		/**
		 * ステータスコードをチェックする。
		 *
		 * @param statusLine
		 * @return
		 */
		public boolean onStatusCheck(StatusLine statusLine);

		/**
		 * InputStreamを作成する。
		 *
		 * @param response
		 * @return
		 * @throws IOException
		 */
		public InputStream onCreateResponseStream(HttpResponse response) throws IOException;
	}

	// </HttpClientInterface>----------------------------------//

	// <HttpClientListener>----------------------------------//
	public static class OnGetRequestListener implements OnHttpClientListener {

		/**
		 * HTTPリクエスト作成メソッド。<br>
		 * GETリクエスト用。
		 *
		 * @param uri
		 * @return
		 */
		public HttpUriRequest onCreateRequest(String uri) {
			// Asks for gzip; `onCreateResponseStream` decodes the body only when the server
			// actually replies with gzip.
			HttpUriRequest request = new HttpGet(uri);
			request.addHeader(ACCEPT_ENCODING_HEADER, GZIP);
			return request;
		}

		public boolean onStatusCheck(StatusLine statusLine) {
			// Only exactly 200 passes; for example, 201 or 204 makes `toStream` throw.
			return statusLine.getStatusCode() == HTTP_STATUS_OK;
		}

		public InputStream onCreateResponseStream(HttpResponse response) throws IOException {
			// Only the first `Content-Encoding` header is checked, without regard to case, so
			// `GZIP` counts; a value listing several encodings does not match.
			Header header = response.getFirstHeader(CONTENT_ENCODING_HEADER);
			boolean isGzip = header != null && header.getValue().equalsIgnoreCase(GZIP);

			HttpEntity entity = response.getEntity();
			return new BufferedInputStream(isGzip ? new GZIPInputStream(entity.getContent()) : entity.getContent(), 8192);
		}
	}

	/**
	 * Sends a POST with an optional body and accepts only status 200. POST requests are never
	 * served from or stored in the cache.
	 */
	public static class OnPostRequestListener implements OnHttpClientListener {
		protected HttpEntity mEntity;

		/**
		 * With no entity, the POST is sent with an empty body.
		 */
		public OnPostRequestListener() {
		}

		/**
		 * POST送信データの指定
		 *
		 * @param entity
		 */
		public OnPostRequestListener(HttpEntity entity) {
			mEntity = entity;
		}

		/**
		 * The pairs are form-encoded as UTF-8 in the map's iteration order; a null or empty map
		 * leaves the body empty.
		 */
		public OnPostRequestListener(Map<String, String> parameterMap) throws R2SystemException {
			if (parameterMap != null && !parameterMap.isEmpty()) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> param : parameterMap.entrySet()) {
					params.add(new BasicNameValuePair(param.getKey(), param.getValue()));
				}
				try {
					mEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				} catch (UnsupportedEncodingException e) {
					throw new R2SystemException(e);
				}
			}
		}

		/**
		 * Unlike the map form, the list keeps its order and allows a key to repeat.
		 */
		public OnPostRequestListener(List<KeyValue<String, String>> parameterList) throws R2SystemException {
			if (parameterList != null && !parameterList.isEmpty()) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				for (KeyValue<String, String> param : parameterList) {
					params.add(new BasicNameValuePair(param.key, param.value));
				}
				try {
					mEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				} catch (UnsupportedEncodingException e) {
					throw new R2SystemException(e);
				}
			}
		}

		/**
		 * HTTPリクエスト作成メソッド。<br>
		 * POSTリクエスト用。
		 *
		 * @param uri
		 * @return
		 */
		public HttpUriRequest onCreateRequest(String uri) {
			// The same entity is attached on every call with this listener instance.
			HttpPost post = new HttpPost(uri);
			if (mEntity != null) {
				post.setEntity(mEntity);
			}
			post.addHeader(ACCEPT_ENCODING_HEADER, GZIP);
			return post;
		}

		public boolean onStatusCheck(StatusLine statusLine) {
			return statusLine.getStatusCode() == HTTP_STATUS_OK;
		}

		public InputStream onCreateResponseStream(HttpResponse response) throws IOException {
			Header header = response.getFirstHeader(CONTENT_ENCODING_HEADER);
			boolean isGzip = header != null && header.getValue().equalsIgnoreCase(GZIP);

			HttpEntity entity = response.getEntity();
			return new BufferedInputStream(isGzip ? new GZIPInputStream(entity.getContent()) : entity.getContent(), 8192);
		}
	}

	/**
	 * ファイルを添付して POST リクエストを行う接続リスナ。
	 */
	public static class OnFilePostRequestListener implements OnHttpClientListener {
		protected HttpEntity mEntity;

		/**
		 * OnFilePostRequestListener のインスタンスを生成します。
		 *
		 * @param parameters POST パラメータ
		 * @param files アップロードするファイル
		 */
		public OnFilePostRequestListener(Map<String, String> parameters, Map<String, File> files) throws R2SystemException {
			// The multipart body is always built, even with no parts; text fields become UTF-8
			// string parts.
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			if (parameters != null && !parameters.isEmpty()) {
				Charset charset = Charset.forName(HTTP.UTF_8);
				for (Entry<String, String> parameter : parameters.entrySet()) {
					try {
						entity.addPart(parameter.getKey(), new StringBody(parameter.getValue(), charset));
					} catch (UnsupportedEncodingException e) {
						throw new R2SystemException(e);
					}
				}
			}
			if (files != null && !files.isEmpty()) {
				for (final Entry<String, File> file : files.entrySet()) {
					// Files are not checked here; they are read only when the request body is
					// sent.
					entity.addPart(file.getKey(), new FileBody(file.getValue()));
				}
			}
			mEntity = entity;
		}

		@Override
		public HttpUriRequest onCreateRequest(String uri) {
			final HttpPost post = new HttpPost(uri);

			if (mEntity != null) {
				post.setEntity(mEntity);
			}
			post.addHeader(ACCEPT_ENCODING_HEADER, GZIP);

			return post;
		}

		@Override
		public boolean onStatusCheck(StatusLine statusLine) {
			return statusLine.getStatusCode() == HTTP_STATUS_OK;
		}

		@Override
		public InputStream onCreateResponseStream(HttpResponse response) throws IOException {
			final Header header = response.getFirstHeader(CONTENT_ENCODING_HEADER);
			boolean isGzip = header != null && header.getValue().equalsIgnoreCase(GZIP);

			HttpEntity entity = response.getEntity();

			return new BufferedInputStream((isGzip ? new GZIPInputStream(entity.getContent()) : entity.getContent()), 8192);
		}
	}

	// </HttpClientListener>----------------------------------//

	static class CacheHolder {
		/**
		 * Matched against the whole URL with `matches()`, so a partial match does not count.
		 */
		Pattern pattern;
		Cache<byte[]> cache;
		/**
		 * Passed to `cache.set` for each stored entry; it is greater than zero because `addCache`
		 * rejects anything else.
		 */
		long maxAge;
	}

}
