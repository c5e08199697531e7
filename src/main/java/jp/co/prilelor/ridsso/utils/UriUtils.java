package jp.co.prilelor.ridsso.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * URIの組み立てと照合です。
 */
public class UriUtils {

    private UriUtils() {
    }

    /**
     * Sets key to value in the builder's query, replacing every earlier value of key in place
     * (other parameters keep their order). A null or empty value leaves the builder unchanged, so
     * an absent argument never removes or blanks a value the URI already has.
     */
    public static void additionOverwritingParameter(Uri.Builder builder, String key, String value) {
        if (builder == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        Uri current = builder.build();
        builder.clearQuery();
        boolean replaced = false;
        for (String name : current.getQueryParameterNames()) {
            if (name.equals(key)) {
                if (!replaced) {
                    builder.appendQueryParameter(key, value);
                    replaced = true;
                }
                continue;
            }
            for (String v : current.getQueryParameters(name)) {
                builder.appendQueryParameter(name, v);
            }
        }
        if (!replaced) {
            builder.appendQueryParameter(key, value);
        }
    }

    /**
     * Appends every entry of params to the query of uri (entries with a null key or value are
     * skipped).
     */
    public static Uri appendParams(String uri, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * application/x-www-form-urlencoded text of params, e.g. "a=1&b=x+y". The result is ASCII.
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params == null) {
            return query.toString();
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * True when uri has the given scheme and host (both compared without case) and exactly the
     * given path, holds every key of requireQueryKeys (may be null) in its query, and holds each
     * entry of requireQueryValues (may be null) with that very value. The port is not compared.
     */
    public static boolean validate(Uri uri, String scheme, String host, String path,
                                   Set<String> requireQueryKeys,
                                   Map<String, String> requireQueryValues) {
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        if (!equalsIgnoreCase(uri.getScheme(), scheme)
                || !equalsIgnoreCase(uri.getHost(), host)
                || !TextUtils.equals(uri.getPath(), path)) {
            return false;
        }
        Set<String> names = uri.getQueryParameterNames();
        if (requireQueryKeys != null && !names.containsAll(requireQueryKeys)) {
            return false;
        }
        if (requireQueryValues != null) {
            for (Map.Entry<String, String> entry : requireQueryValues.entrySet()) {
                List<String> values = uri.getQueryParameters(entry.getKey());
                if (!values.contains(entry.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean equalsIgnoreCase(String actual, String expected) {
        return actual == null ? expected == null : actual.equalsIgnoreCase(expected);
    }
}
