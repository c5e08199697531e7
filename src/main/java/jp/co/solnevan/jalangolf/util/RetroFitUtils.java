package jp.co.solnevan.jalangolf.util;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import androidx.annotation.Nullable;

import calvizo.core.util.StringUtil;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedString;

/**
 * Web API(Retrofit)の共通処理.
 * <p>
 * Every request body holds the API key as "key", the request's own parameters, and the API
 * version as "apiVersion" when the caller names one. The first argument of getRestAdapter and
 * createOkClient is the debug tracking address (R.string.jalangolf_debug_tracking): when it holds a
 * proxy such as "http://host:port" or "host:port", every request goes through that HTTP proxy so
 * the traffic can be followed; when it is empty the connection is direct.
 * </p>
 */
public final class RetroFitUtils {

    /** APIキーのパラメータ名 */
    private static final String KEY_API_KEY = "key";

    /** APIバージョンのパラメータ名 */
    private static final String KEY_API_VERSION = "apiVersion";

    /** 通信のタイムアウト(秒) */
    private static final int TIMEOUT_SECONDS = 30;

    private static final String CHARSET = "UTF-8";

    private RetroFitUtils() {
    }

    /**
     * RestAdapterを作成する.
     *
     * @param debugTracking デバッグトラッキング(経由するプロキシ、空の場合は直接接続)
     * @param endpoint      接続先(プロトコル+ドメイン)
     * @return RestAdapter
     */
    public static RestAdapter getRestAdapter(String debugTracking, String endpoint) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new OkClient(createOkClient(debugTracking)))
                .setConverter(new GsonConverter(new Gson()))
                .build();
    }

    /**
     * OkHttpClientを作成する.
     *
     * @param debugTracking デバッグトラッキング(経由するプロキシ、空の場合は直接接続)
     * @return OkHttpClient
     */
    public static OkHttpClient createOkClient(String debugTracking) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.setReadTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.setWriteTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        Proxy proxy = trackingProxy(debugTracking);
        if (proxy != null) {
            client.setProxy(proxy);
        }
        return client;
    }

    /**
     * リクエストパラメータにAPIキーとAPIバージョンを加えたMapを返す(@FieldMap用、エンコードなし).
     *
     * @param map        リクエストパラメータ(null可)
     * @param apiVersion APIバージョン(空の場合は付加しない)
     * @param apiKey     APIキー
     * @return パラメータ
     */
    public static Map<String, String> joinRequestParameter(Map<String, ?> map, String apiVersion, String apiKey) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(KEY_API_KEY, apiKey);
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // A null value is not sent.
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        if (StringUtil.isNotEmpty(apiVersion)) {
            params.put(KEY_API_VERSION, apiVersion);
        }
        return params;
    }

    /**
     * リクエストパラメータをクエリ文字列(key=value&amp;...)にする. 値はエンコードしない.
     *
     * @param map        リクエストパラメータ(null可)
     * @param apiVersion APIバージョン(空の場合は付加しない)
     * @param apiKey     APIキー
     * @return リクエストボディ
     */
    public static TypedString map2QueryString(Map<String, ?> map, String apiVersion, String apiKey) {
        return new TypedString(join(joinRequestParameter(map, apiVersion, apiKey), false));
    }

    /**
     * リクエストパラメータをクエリ文字列(key=value&amp;...)にする. 値はUTF-8でURLエンコードする.
     *
     * @param map        リクエストパラメータ(null可)
     * @param apiVersion APIバージョン(空の場合は付加しない)
     * @param apiKey     APIキー
     * @return リクエストボディ
     */
    public static TypedString map2EncodeQueryString(Map<String, ?> map, String apiVersion, String apiKey) {
        return new TypedString(join(joinRequestParameter(map, apiVersion, apiKey), true));
    }

    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=');
            String value = entry.getValue() == null ? "" : entry.getValue();
            builder.append(encode ? encode(value) : value);
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The body of an HTTP error read as the given results type, or null when it is not JSON of that
     * type (a gateway's HTML page, an empty body).
     */
    @Nullable
    public static <T> T errorBodyAs(RetrofitError error, Class<T> type) {
        try {
            return type.cast(error.getBodyAs(type));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * デバッグトラッキングのプロキシ. 空、またはホストとポートが読めない場合はnull(直接接続).
     */
    private static Proxy trackingProxy(String debugTracking) {
        if (StringUtil.isEmpty(debugTracking)) {
            return null;
        }
        String address = debugTracking.contains("://") ? debugTracking : "http://" + debugTracking;
        try {
            URI uri = new URI(address);
            if (uri.getHost() == null || uri.getPort() < 0) {
                return null;
            }
            return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(uri.getHost(), uri.getPort()));
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
