package jp.co.solnevan.jalangolf;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the part of Android's WebView for a screen that hosts one (Robolectric's WebView loads
 * nothing): fetches the URL the app last asked it to load, offers every redirect to the app's
 * WebViewClient first and follows only those the client leaves to it, sends the cookies the app
 * and the pages set, and tells the client when a page has finished. The test fills in and submits
 * forms.
 */
final class WebViewPlayer {

    private static final Pattern FORM_ACTION = Pattern.compile("<form[^>]*action=\"([^\"]*)\"");
    private static final Pattern HIDDEN = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"");

    private final WebView webView;
    private String url;
    private int status;
    private String page = "";

    WebViewPlayer(WebView webView) {
        this.webView = webView;
    }

    /** Loads the URL the app last gave the WebView (loadUrl), as the WebView does next. */
    WebViewPlayer loadRequested() throws IOException {
        navigate("GET", shadowOf(webView).getLastLoadedUrl(), null);
        return this;
    }

    /** Submits the shown page's form: its hidden fields and the given name, value pairs. */
    WebViewPlayer submit(String... namesAndValues) throws IOException {
        Matcher action = FORM_ACTION.matcher(page);
        if (!action.find()) {
            throw new AssertionError("no form on " + url + ": " + page);
        }
        StringBuilder body = new StringBuilder();
        for (Matcher hidden = HIDDEN.matcher(page); hidden.find(); ) {
            add(body, hidden.group(1), hidden.group(2));
        }
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            add(body, namesAndValues[i], namesAndValues[i + 1]);
        }
        navigate("POST", new URL(new URL(url), action.group(1)).toString(), body.toString());
        return this;
    }

    /** URL, HTTP status and text of the page shown last. */
    String url() {
        return url;
    }

    int status() {
        return status;
    }

    String page() {
        return page;
    }

    private void navigate(String method, String target, String body) throws IOException {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        while (true) {
            String requested = shadowOf(webView).getLastLoadedUrl();
            HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
            c.setInstanceFollowRedirects(false);
            String cookies = CookieManager.getInstance().getCookie(target);
            if (cookies != null) {
                c.setRequestProperty("Cookie", cookies);
            }
            if (body != null) {
                c.setRequestMethod(method);
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    for (String cookie : header.getValue()) {
                        CookieManager.getInstance().setCookie(target, cookie);
                    }
                }
            }
            String location = c.getHeaderField("Location");
            if (code / 100 == 3 && location != null) {
                String next = new URL(new URL(target), location).toString();
                body = null;
                if (!client.shouldOverrideUrlLoading(webView, next)) {
                    target = next;
                    continue;
                }
                // The app took the navigation over; it goes on only if the app loaded another URL.
                String loaded = shadowOf(webView).getLastLoadedUrl();
                if (loaded == null || loaded.equals(requested)) {
                    return;
                }
                target = loaded;
                continue;
            }
            url = target;
            status = code;
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            client.onPageFinished(webView, target);
            return;
        }
    }

    private static void add(StringBuilder body, String name, String value) {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }
}
