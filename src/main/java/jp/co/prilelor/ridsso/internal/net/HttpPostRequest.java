/*
 * Sends an HTTP POST whose parameters travel as a query-string body instead of in the URL. Headers
 * are applied first, then the parameters are written to the connection's output stream. The
 * response is then read through the shared HttpRequest helpers. An error status becomes
 * HttpResponse.Error when the server sends an error body, and other I/O problems become
 * HttpResponse.Failure. The output stream and the connection are released in finally.
 */
package jp.co.prilelor.ridsso.internal.net;

import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import jp.co.prilelor.ridsso.utils.UriUtils;

/**
 * HttpPostメソッドでリクエストを送信するクラスです。
 */
public class HttpPostRequest extends HttpRequest {
    private static final String TAG = "HttpPostRequest";

    public HttpPostRequest(String uri) {
        super(uri);
    }

    @Override
    public HttpResponse execute() throws MalformedURLException {

        // Parameters are not added to the URL here. A malformed URI still throws before the try.
        URL url = new URL(uri);

        HttpURLConnection connection = null;
        DataOutputStream dos = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(false);
            connection.setReadTimeout(readTimeOutMillis);
            connection.setConnectTimeout(connectTimeOutMillis);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            // setDoOutput(true) must come before getOutputStream, which is what lets the
            // parameters be sent as a request body.
            connection.setDoOutput(true);

            if (header != null && header.size() > 0) {
                Iterator<String> iterator = header.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = header.get(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        connection.addRequestProperty(key, value);
                    }
                }
            }

            // With no parameters nothing is written, and the getInputStream call inside
            // getSuccessResponse opens the connection on its own.
            if (param != null && param.size() > 0) {
                dos = new DataOutputStream(connection.getOutputStream());
                dos.writeBytes(UriUtils.toQueryString(param));
                // Closing the stream completes the body before the response is read.
                dos.close();
            }

            return getSuccessResponse(connection);
        } catch (FileNotFoundException e) {
            // HTTPステータスが400以上の場合にスローされる例外です。
            if (connection == null) {
                return new HttpResponse.Failure(e);
            }
            try {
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
            // A second close covers the case where writing threw before the close above ran.
            // Errors while closing are ignored.
            if (dos != null) try {
                dos.close();
            } catch (IOException e) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
