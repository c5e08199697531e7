package jp.co.prilelor.ridsso.internal.net;

import java.util.List;
import java.util.Map;

/**
 * Httpリクエストの結果です。
 * <p>
 * Success: a status below 400 with its body. Error: a status of 400 or above with the error body.
 * Failure: no HTTP answer could be read, and the cause is kept.
 */
public abstract class HttpResponse {

    private HttpResponse() {
    }

    public static class Success extends HttpResponse {
        public final int statusCode;
        public final String body;
        public final Map<String, List<String>> header;

        public Success(int statusCode, String body, Map<String, List<String>> header) {
            this.statusCode = statusCode;
            this.body = body;
            this.header = header;
        }
    }

    public static class Error extends HttpResponse {
        public final int statusCode;
        public final String body;
        public final Map<String, List<String>> header;

        public Error(int statusCode, String body, Map<String, List<String>> header) {
            this.statusCode = statusCode;
            this.body = body;
            this.header = header;
        }
    }

    public static class Failure extends HttpResponse {
        public final Throwable throwable;

        public Failure(Throwable throwable) {
            this.throwable = throwable;
        }
    }
}
