/*
 * Base for the GET, HEAD and POST requests: it holds the target URI, the header and parameter maps
 * and the two timeouts. These are set through chainable setters before execute is called.
 * Subclasses build and run the HttpURLConnection and then hand it to getSuccessResponse or
 * getErrorResponse. Both of these use readInputStream to turn the response body into a String,
 * returned together with the status code and header fields.
 */
package jp.co.prilelor.ridsso.internal.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Map;

/**
 * Httpリクエストの抽象です。
 */
public abstract class HttpRequest {
    protected final String uri;
    /**
     * The header and parameter maps are stored by reference, so later changes to the caller's map
     * are seen when execute runs. Either map may stay null, and execute then skips it.
     */
    protected Map<String, String> header;
    protected Map<String, String> param;
    protected int readTimeOutMillis;
    protected int connectTimeOutMillis;

    /**
     * 30 * 1000 = 30000 ms, which is used for both timeouts until a setter changes it.
     */
    public static final int DEFAULT_READ_TIME_OUT_MILLIS = 30 * 1000;
    public static final int DEFAULT_CONNECT_TIME_OUT_MILLIS = 30 * 1000;

    protected HttpRequest(String uri) {
        this.uri = uri;
        this.readTimeOutMillis = DEFAULT_READ_TIME_OUT_MILLIS;
        this.connectTimeOutMillis = DEFAULT_CONNECT_TIME_OUT_MILLIS;
    }

    /**
     * リクエストに付与するヘッダを設定します
     *
     * @param header ヘッダ
     * @return HttpRequest
     */
    public HttpRequest setHeader(Map<String, String> header) {
        this.header = header;
        return this;
    }

    /**
     * リクエストに付与するパラメータを設定します
     *
     * @param param パラメータ
     * @return HttpRequest
     */
    public HttpRequest setParam(Map<String, String> param) {
        this.param = param;
        return this;
    }

    /**
     * InputStreamからデータを読まれるときのタイムアウトを設定します。
     * 未設定の場合は{@link HttpRequest#DEFAULT_READ_TIME_OUT_MILLIS}が設定されます。
     * {@code millis}はゼロ以上である必要があります。
     * ゼロを指定した場合はタイムアウトが無限大とみなされます。
     *
     * @param millis タイムアウト時間
     * @return HttpRequest
     */
    public HttpRequest setReadTimeOutMillis(int millis) {
        // A negative value is ignored, so setReadTimeOutMillis(-1) keeps the previous value, which
        // is 30000 by default.
        if (millis >= 0) {
            readTimeOutMillis = millis;
        }
        return this;
    }

    /**
     * TCPコネクションを確立するまでのタイムアウトを設定します。
     * 未設定の場合は{@link HttpRequest#DEFAULT_CONNECT_TIME_OUT_MILLIS}が設定されます。
     * {@code millis}はゼロ以上である必要があります。
     * ゼロを指定した場合はタイムアウトが無限大とみなされます。
     *
     * @param millis タイムアウト時間
     * @return HttpRequest
     */
    public HttpRequest setConnectTimeOutMillis(int millis) {
        // The read-timeout rule applies here too: a negative millis leaves the field unchanged.
        if (millis >= 0) {
            connectTimeOutMillis = millis;
        }
        return this;
    }

    /**
     * The GET, HEAD and POST implementations let only a malformed uri escape as
     * MalformedURLException. Every other I/O error is returned inside the HttpResponse.
     */
    public abstract HttpResponse execute() throws MalformedURLException;

    /**
     * 成功したHTTPレスポンスを取得します。
     *
     * @param connection HttpURLConnection
     * @return Success
     */
    protected HttpResponse.Success getSuccessResponse(HttpURLConnection connection) throws IOException {
        // Reading the body first makes getInputStream throw on an error status. That exception is
        // how the subclasses end up calling getErrorResponse.
        String body = readInputStream(connection.getInputStream());
        int statusCode = connection.getResponseCode();
        Map<String, List<String>> header = connection.getHeaderFields();
        return new HttpResponse.Success(statusCode, body, header);
    }

    /**
     * 失敗したHTTPレスポンスを取得します。
     *
     * @param connection HttpURLConnection
     * @return Error
     */
    protected HttpResponse.Error getErrorResponse(HttpURLConnection connection) throws IOException {
        InputStream is = connection.getErrorStream();
        // With no error stream there is no body to report, so null tells the caller to build a
        // Failure instead.
        if (is == null) {
            return null;
        }
        String body = readInputStream(is);
        int statusCode = connection.getResponseCode();
        Map<String, List<String>> header = connection.getHeaderFields();
        return new HttpResponse.Error(statusCode, body, header);
    }

    private String readInputStream(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            StringBuilder responseString = new StringBuilder();
            // readLine drops line terminators, so a body of "a\nb" comes back as "ab". The bytes
            // are decoded with the platform default charset.
            while ((line = br.readLine()) != null) {
                responseString.append(line);
            }
            return responseString.toString();
        } finally {
            if (br != null) {
                try {
                    // Closing the reader also closes the connection stream it wraps, and a close
                    // failure is ignored because the body has already been read.
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
