/*
 * Sends an HTTP HEAD request and wraps the reply in an HttpResponse. Apart from the method name it
 * runs the same steps as the GET request: parameters become a query string, headers are copied and
 * the shared helpers build the Success or Error value. Because a HEAD reply carries no body, the
 * useful parts of a Success are its status code and header map. Connection and I/O errors come
 * back as HttpResponse.Failure rather than being thrown.
 */
package jp.co.prilelor.ridsso.internal.net;

import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import jp.co.prilelor.ridsso.utils.UriUtils;

/**
 * ヘッドリクエストを送信するクラスです。
 */
public class HttpHeadRequest extends HttpRequest {
    private static final String TAG = "HttpHeadRequest";

    public HttpHeadRequest(String uri) {
        super(uri);
    }

    @Override
    public HttpResponse execute() throws MalformedURLException {

        URL url;
        // As with GET, a null or empty parameter map leaves the URI untouched. A bad URI is thrown
        // to the caller, because this runs outside the try.
        if (param != null && param.size() > 0) {
            url = new URL(UriUtils.appendParams(uri, param).toString());
        } else {
            url = new URL(uri);
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            // With redirects off, a 3xx status and its Location header reach the caller unchanged.
            connection.setInstanceFollowRedirects(false);
            connection.setReadTimeout(readTimeOutMillis);
            connection.setConnectTimeout(connectTimeOutMillis);
            connection.setRequestMethod("HEAD");

            if (header != null && header.size() > 0) {
                Iterator<String> iterator = header.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = header.get(key);
                    // A header pair is sent only when both key and value are non-empty.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        connection.addRequestProperty(key, value);
                    }
                }
            }

            connection.connect();

            return getSuccessResponse(connection);
        } catch (FileNotFoundException e) {
            // HTTPステータスが400以上の場合にスローされる例外です。
            if (connection == null) {
                return new HttpResponse.Failure(e);
            }
            try {
                // When the server gives no error stream, getErrorResponse yields null and the
                // request falls back to a Failure holding the caught exception.
                HttpResponse error = getErrorResponse(connection);
                if (error == null) {
                    return new HttpResponse.Failure(e);
                }
                return error;
            } catch (IOException e1) {
                return new HttpResponse.Failure(e1);
            }
        } catch (IOException e) {
            return new HttpResponse.Failure(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
