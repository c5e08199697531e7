/*
 * Sends an HTTP GET through HttpURLConnection and turns the outcome into an HttpResponse instead
 * of throwing. The parameters are appended to the URI as a query string and the headers are copied
 * onto the connection. The HttpRequest helpers then read the body on success, or the error stream
 * when the server answers with an error status. I/O problems become HttpResponse.Failure, and the
 * connection is disconnected in finally whichever way the try block ends.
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
 * HttpGetメソッドでリクエストを送信するクラスです。
 */
public class HttpGetRequest extends HttpRequest {
    private static final String TAG = "HttpGetRequest";

    public HttpGetRequest(String uri) {
        super(uri);
    }

    @Override
    public HttpResponse execute() throws MalformedURLException {

        URL url;
        // Parameters go into the query string, and with a null or empty map the URI is used
        // exactly as given. A malformed URI throws MalformedURLException here, before the try, so
        // the caller gets the exception rather than a Failure.
        if (param != null && param.size() > 0) {
            url = new URL(UriUtils.appendParams(uri, param).toString());
        } else {
            url = new URL(uri);
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            // Redirects are not followed, so a 3xx answer comes back as a Success carrying its own
            // status code and headers.
            connection.setInstanceFollowRedirects(false);
            connection.setReadTimeout(readTimeOutMillis);
            connection.setConnectTimeout(connectTimeOutMillis);
            connection.setRequestMethod("GET");

            if (header != null && header.size() > 0) {
                Iterator<String> iterator = header.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = header.get(key);
                    // Entries whose key or value is null or empty are dropped without notice.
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
                // A null result means the server sent no error body, so the original exception is
                // reported instead.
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
