/*
 * Stand-in for the booking site's side of the login (the OpenID Connect relying party whose login
 * page the app opens through R.string.format_oidc_login_url, and whose callback hands the app its
 * access token as accessTokenGolf/expire). The real site can't be had. Mounted under a path P
 * (SignInServer mounts it at /my/oidcLogin/; the API stand-in may mount it on the site domain):
 *   P<anything else>     start: sends the browser to the sign-in login with state and nonce
 *   P rikuponCallback    ?code&state&code_verifier: redeems the code at the sign-in token endpoint
 *                        over HTTP, checks the ID token (signature, iss, aud, nonce, exp) and
 *                        sends the browser to P loginComplete?accessTokenGolf=..&expire=..
 *   P loginComplete      a plain completion page
 * expire is the access token's expiry as yyyyMMddHHmm, Japan time.
 * Mounted at SSO_CHECK too, the site's login check, where its member pages send a browser that
 * has no site session (?returnUrl=the page); the app's web page screen hands it to its login
 * screen. With a session it goes back to the page at once; without, it starts the login above,
 * whose callback then sets the site's session cookie (AccessTokens.SITE_SESSION_COOKIE, the
 * access token, by which the member pages know their member) and sends the browser back to the
 * page with accessTokenGolf and expire instead of to loginComplete.
 */
package stubserver.signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.AccessTokens;

public final class SiteLogin implements HttpHandler {

    /** The site's login check, which the app's web page screen watches for. */
    public static final String SSO_CHECK = "/ssoCheck/fromApp/";
    private static final String LOGIN = "/my/oidcLogin/";

    private final SignInServer signIn;
    /** state of each started login -> its nonce. */
    private final Map<String, String> started = new ConcurrentHashMap<>();
    /** state of each login started by the login check -> the page to go back to. */
    private final Map<String, String> returns = new ConcurrentHashMap<>();

    public SiteLogin(SignInServer signIn) {
        this.signIn = signIn;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String base = ex.getHttpContext().getPath();
        String path = ex.getRequestURI().getPath();
        String self = "http://" + ex.getRequestHeaders().getFirst("Host");
        String returnUrl = null;
        if (base.equals(SSO_CHECK)) {
            returnUrl = SignInServer.query(ex).get("returnUrl");
            if (returnUrl != null && hasSession(ex)) {
                SignInServer.redirect(ex, returnUrl);
                return;
            }
            base = LOGIN;
        }
        try {
            if (path.equals(base + "rikuponCallback")) {
                callback(ex, self + base);
            } else if (path.equals(base + "loginComplete")) {
                SignInServer.sendText(ex, 200, "text/html; charset=UTF-8",
                        "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>ログイン完了</title></head><body></body></html>");
            } else {
                String state = SignInServer.random(16);
                String nonce = SignInServer.random(16);
                started.put(state, nonce);
                if (returnUrl != null) {
                    returns.put(state, returnUrl);
                }
                Map<String, String> q = new LinkedHashMap<>();
                q.put("client_id", SignInServer.SITE_CLIENT_ID);
                q.put("redirect_uri", self + base + "rikuponCallback");
                q.put("response_type", "code");
                q.put("scope", "openid");
                q.put("state", state);
                q.put("nonce", nonce);
                SignInServer.redirect(ex, signIn.baseUrl() + "/member/OIDCLogin/?" + SignInServer.encode(q));
            }
        } catch (JSONException | GeneralSecurityException | RuntimeException e) {
            SignInServer.sendText(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void callback(HttpExchange ex, String base) throws IOException, JSONException, GeneralSecurityException {
        Map<String, String> q = SignInServer.query(ex);
        String nonce = q.get("state") == null ? null : started.remove(q.get("state"));
        if (nonce == null || q.get("code") == null || q.get("code_verifier") == null) {
            SignInServer.sendText(ex, 400, "text/plain", "unknown login");
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("grant_type", "authorization_code");
        form.put("client_id", SignInServer.SITE_CLIENT_ID);
        form.put("code", q.get("code"));
        form.put("code_verifier", q.get("code_verifier"));
        form.put("redirect_uri", base + "rikuponCallback");
        HttpURLConnection c = (HttpURLConnection) new URL(signIn.baseUrl()
                + "/api/gate/oidc/androidOIDCAccessTokenReq/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(SignInServer.encode(form).getBytes(StandardCharsets.US_ASCII));
        }
        int status = c.getResponseCode();
        String body;
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (status != 200) {
            SignInServer.sendText(ex, 400, "text/plain", "token request refused: " + body);
            return;
        }
        JSONObject token = new JSONObject(body);
        JSONObject idToken = signIn.verifyOwn(token.optString("id_token", null));
        if (idToken == null
                || !signIn.baseUrl().equals(idToken.optString("iss"))
                || !SignInServer.SITE_CLIENT_ID.equals(idToken.optString("aud"))
                || !nonce.equals(idToken.optString("nonce"))
                || idToken.optLong("exp") < System.currentTimeMillis() / 1000) {
            SignInServer.sendText(ex, 400, "text/plain", "id_token refused");
            return;
        }
        String accessToken = token.getString("access_token");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        Map<String, String> done = new LinkedHashMap<>();
        done.put("accessTokenGolf", accessToken);
        done.put("expire", format.format(new Date(AccessTokens.expiresAtMillis(accessToken))));
        String back = returns.remove(q.get("state"));
        if (back == null) {
            SignInServer.redirect(ex, base + "loginComplete?" + SignInServer.encode(done));
            return;
        }
        ex.getResponseHeaders().add("Set-Cookie", AccessTokens.SITE_SESSION_COOKIE + "=" + accessToken + "; Path=/");
        SignInServer.redirect(ex, back + (back.contains("?") ? "&" : "?") + SignInServer.encode(done));
    }

    private static boolean hasSession(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            String[] nameValue = cookie.trim().split("=", 2);
            if (nameValue.length == 2 && nameValue[0].equals(AccessTokens.SITE_SESSION_COOKIE)
                    && AccessTokens.isValid(nameValue[1])) {
                return true;
            }
        }
        return false;
    }
}
