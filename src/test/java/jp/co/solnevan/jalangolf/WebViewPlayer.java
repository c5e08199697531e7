package jp.co.solnevan.jalangolf;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the part of Android's WebView for a screen that hosts one (Robolectric's WebView loads
 * nothing): fetches the URL the app last asked it to load, offers every redirect and followed link
 * to the app's WebViewClient first and follows only those the client leaves to it, sends the
 * cookies the app and the pages set, gives the page's title (Titles) and tells the client when a page has finished. The user (AppDriver's web
 * step, or a test) fills in and submits forms and follows links. The pages moved through stay in the
 * WebView's history (ShadowWebView's), so the app goes back and forward through them (goBack, goForward).
 */
final class WebViewPlayer {

    private static final Pattern FORM_ACTION = Pattern.compile("<form[^>]*action=\"([^\"]*)\"");
    private static final Pattern HIDDEN = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"");
    private static final Pattern LINK = Pattern.compile("(?is)<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>");
    private static final Pattern BUTTON = Pattern.compile("(?is)<button[^>]*>(.*?)</button>");
    private static final Pattern TITLE = Pattern.compile("(?is)<title>(.*?)</title>");
    private static final Pattern FIELD = Pattern.compile("(?i)<input(?![^>]*type=\"hidden\")[^>]*name=\"([^\"]+)\"[^>]*>");

    private final WebView webView;
    /** The URL the app asked for (loadUrl) that this player took last. */
    private String taken;
    private String url;
    private int status;
    private String page = "";
    /** The pages shown, in the WebView's history's order, and the index there of the one shown now. */
    private final List<Shown> shown = new ArrayList<>();
    private int at = -1;

    private record Shown(String url, int status, String page) {
    }

    WebViewPlayer(WebView webView) {
        this.webView = webView;
    }

    /**
     * Loads the URL the app last gave the WebView (loadUrl), as the WebView does next. Only pages
     * on this machine load: the stand-ins serve http, and the process's proxy sends the site's
     * domain to them. A page elsewhere is named with status 0 and not fetched. If the app went back
     * or forward in the history instead (goBack, goForward), the page kept there shows again.
     */
    WebViewPlayer loadRequested() throws IOException {
        int index = webView.copyBackForwardList().getCurrentIndex();
        if (index >= 0 && index != at) {
            at = index;
            url = shown.get(at).url();
            status = shown.get(at).status();
            page = shown.get(at).page();
            finished();
            return this;
        }
        taken = shadowOf(webView).getLastLoadedUrl();
        if (!taken.startsWith("http://")) {
            url = taken;
            status = 0;
            page = "";
            return this;
        }
        navigate("GET", taken, null, false);
        return this;
    }

    /**
     * Whether the app asked for a URL (loadUrl) that this player has not loaded yet, or moved in the
     * history to a page not shown. A javascript: URL runs in the page shown and loads none.
     */
    boolean behind() {
        String requested = shadowOf(webView).getLastLoadedUrl();
        int index = webView.copyBackForwardList().getCurrentIndex();
        return requested != null && !requested.startsWith("javascript:") && !requested.equals(taken)
                || index >= 0 && index != at;
    }

    /** Follows the link showing the text, as a tap on it does; a form's button showing it submits the form. */
    WebViewPlayer follow(String text) throws IOException {
        for (Matcher link = LINK.matcher(page); link.find(); ) {
            if (plain(link.group(2)).equals(text)) {
                navigate("GET", new URL(new URL(url), link.group(1)).toString(), null, true);
                return this;
            }
        }
        for (Matcher button = BUTTON.matcher(page); button.find(); ) {
            if (plain(button.group(1)).equals(text)) {
                return submit();
            }
        }
        throw new AssertionError("no link or button '" + text + "' on " + url + ": " + texts());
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
        navigate("POST", new URL(new URL(url), action.group(1)).toString(), body.toString(), false);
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

    /** The page's texts as shown, one a line, with each field to fill in as [name]. */
    List<String> texts() {
        String body = page.replaceAll("(?is)<head>.*?</head>|<script.*?</script>|<style.*?</style>", "");
        body = FIELD.matcher(body).replaceAll("\n[$1]\n");
        List<String> out = new ArrayList<>();
        for (String line : body.replaceAll("<[^>]*>", "\n").split("\n")) {
            line = plain(line);
            if (!line.isEmpty()) {
                out.add(line);
            }
        }
        return out;
    }

    /**
     * Loads the target as the WebView does: a link followed (offer) or a redirect goes to the app's
     * WebViewClient first, and if the client takes it over, on only to a URL the app then loads.
     */
    private void navigate(String method, String target, String body, boolean offer) throws IOException {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        while (true) {
            String requested = shadowOf(webView).getLastLoadedUrl();
            if (offer && client.shouldOverrideUrlLoading(webView, target)) {
                // The app took the navigation over; it goes on only if the app loaded another URL.
                String loaded = shadowOf(webView).getLastLoadedUrl();
                if (loaded == null || loaded.equals(requested)) {
                    return;
                }
                taken = loaded;
                target = loaded;
            }
            offer = false;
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
                target = new URL(new URL(target), location).toString();
                body = null;
                offer = true;
                continue;
            }
            url = target;
            status = code;
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            visited();
            finished();
            return;
        }
    }

    /** The page shown goes into the history after the one shown before; as in a browser, those ahead of that drop. */
    private void visited() {
        int index = webView.copyBackForwardList().getCurrentIndex();
        shown.subList(index + 1, shown.size()).clear();
        shown.add(new Shown(url, status, page));
        shadowOf(webView).pushEntryToHistory(url);
        at = index + 1;
    }

    /**
     * As a browser does when a page has finished: the page's <title>, else its address, to getTitle
     * and the chrome client; the client told of the history and of the page.
     */
    private void finished() {
        Matcher title = TITLE.matcher(page);
        ((Titles) Shadow.extract(webView)).title = title.find() ? plain(title.group(1)) : url;
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        if (chrome != null) {
            chrome.onReceivedTitle(webView, webView.getTitle());
        }
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.doUpdateVisitedHistory(webView, url, false);
        client.onPageFinished(webView, url);
    }

    /** The text of an HTML fragment, tags out and entities read, spaces as shown. */
    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
    }

    private static void add(StringBuilder body, String name, String value) {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    /** The WebView's title is the shown page's, as the player loaded it (Robolectric's gives the last URL asked for). */
    @Implements(WebView.class)
    public static class Titles extends ShadowWebView {
        private String title;

        @Implementation
        @Override
        protected String getTitle() {
            return title;
        }
    }
}
