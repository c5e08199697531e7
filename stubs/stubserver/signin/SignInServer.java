/*
 * Stand-in for the sign-in (OpenID Connect) service that the login library jp.co.prilelor.ridsso
 * and the booking site use. The real service can't be had, so this small loopback HTTP server
 * answers the requests the library makes, doing the work for real: discovery document, login and
 * member-registration pages with a form, the authorisation redirect with code and state, the
 * app-to-app step that checks the app's self-issued ID token, the token endpoint (PKCE checked,
 * ID token signed RS256 with a key made at start), the key set as JWK, the app-availability
 * check, and HEAD on any of them. A login through the form starts the service's session in the
 * browser (a cookie), and while it lasts a later authorisation request passes without the form.
 * Access tokens come from stubserver.AccessTokens, which the API stand-in accepts. The booking
 * site's side of the login lives in SiteLogin.
 */
package stubserver.signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.AccessTokens;

public final class SignInServer {

    /** client_id the booking site's login (SiteLogin) uses. */
    public static final String SITE_CLIENT_ID = "golf-site";
    /** Issuer of the app's own ID tokens in the app-to-app step. */
    private static final String SELF_ISSUED = "https://self-issued.me";

    private static final String LOGIN_PATH = "/member/OIDCLogin/";
    private static final String PRESET_PATH = "/member/memRegist/pstSsoCheck/";
    private static final String REGIST_PATH = "/member/memRegist/";
    private static final String FORM_PATH = "/member/login/";
    private static final String VERIFY_PATH = "/member/OIDCLogin/verify/";
    private static final String REGIST_VERIFY_PATH = "/member/verify/doMemRegVerify/";
    private static final String TOKEN_PATH = "/api/gate/oidc/androidOIDCAccessTokenReq/";
    private static final String CERTS_PATH = "/oidc/certs";
    private static final String AVAILABILITY_PATH = "/api/gate/member/regularAppChkReq/";
    private static final String DISCOVERY_PATH = "/.well-known/openid-configuration";
    private static final long CODE_LIFETIME_MILLIS = 10 * 60 * 1000;
    private static final long ID_TOKEN_LIFETIME_SECONDS = 3600;
    private static final String SESSION_COOKIE = "signin_session";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final KeyPair key;
    private final String keyId;
    private final Map<String, Member> members = new ConcurrentHashMap<>();
    private final Map<String, Authorization> pending = new ConcurrentHashMap<>();
    private final Map<String, Authorization> codes = new ConcurrentHashMap<>();
    /** Session cookie value -> the member logged in and when that session ends (millis). */
    private final Map<String, Map.Entry<Member, Long>> sessions = new ConcurrentHashMap<>();

    private static final class Member {
        final String id;
        final String password;
        final String displayName;
        /** Opaque handle given to the app as r_login_hint; the app sends it back as login_hint. */
        final String loginHint = random(16);
        /** Thumbprint of the app key registered in the app-to-app step, or null. */
        volatile String keyThumbprint;

        Member(String id, String password, String displayName) {
            this.id = id;
            this.password = password;
            this.displayName = displayName;
        }
    }

    /** One authorisation request, from the login page to the code's redemption. */
    private static final class Authorization {
        final Map<String, String> request;
        final boolean registration;
        Member member;
        boolean newMember;
        String verifyNonce;
        long codeExpiresAt;

        Authorization(Map<String, String> request, boolean registration) {
            this.request = request;
            this.registration = registration;
        }

        String get(String key) {
            return request.get(key);
        }
    }

    private SignInServer(int port) throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        key = generator.generateKeyPair();
        keyId = random(8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The base URL uses plain http on the loopback address, and the discovery document, the
        // redirects and the ID token's iss all build on it. OpenID Connect requires a provider's
        // issuer to be an https URL, so a real provider would give an https address here.
        baseUrl = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "signin-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.createContext("/my/oidcLogin/", new SiteLogin(this));
    }

    /** Starts on the loopback interface; port 0 takes any free port. */
    public static SignInServer start(int port) {
        try {
            SignInServer s = new SignInServer(port);
            s.server.start();
            return s;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** e.g. "http://127.0.0.1:40123": SSO front, API and cert-keys URI alike. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Adds a member who can log in with loginId and password; the member id is loginId. */
    public String addMember(String loginId, String password, String displayName) {
        members.put(loginId, new Member(loginId, password, displayName));
        return loginId;
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            boolean get = "GET".equals(method) || "HEAD".equals(method);
            if (get && DISCOVERY_PATH.equals(path)) {
                discovery(ex);
            } else if (get && CERTS_PATH.equals(path)) {
                sendJson(ex, 200, new JSONObject().put("keys", new JSONArray().put(jwk())));
            } else if (get && AVAILABILITY_PATH.equals(path)) {
                availability(ex);
            } else if ("POST".equals(method) && TOKEN_PATH.equals(path)) {
                token(ex);
            } else if (get && (LOGIN_PATH.equals(path) || PRESET_PATH.equals(path) || REGIST_PATH.equals(path))) {
                authorize(ex, REGIST_PATH.equals(path));
            } else if ("POST".equals(method) && FORM_PATH.equals(path)) {
                submitForm(ex);
            } else if (get && (VERIFY_PATH.equals(path) || REGIST_VERIFY_PATH.equals(path))) {
                verifyAppIdToken(ex);
            } else {
                sendText(ex, 404, "text/plain", "not found");
            }
        } catch (JSONException | GeneralSecurityException | RuntimeException e) {
            sendText(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void discovery(HttpExchange ex) throws IOException, JSONException {
        sendJson(ex, 200, new JSONObject()
                .put("issuer", baseUrl)
                .put("authorization_endpoint", baseUrl + LOGIN_PATH)
                .put("token_endpoint", baseUrl + TOKEN_PATH)
                .put("jwks_uri", baseUrl + CERTS_PATH)
                .put("response_types_supported", new JSONArray().put("code"))
                .put("subject_types_supported", new JSONArray().put("public"))
                .put("id_token_signing_alg_values_supported", new JSONArray().put("RS256"))
                .put("code_challenge_methods_supported", new JSONArray().put("S256")));
    }

    /** The signing key as a JWK (n and e unsigned big-endian, base64url). */
    private JSONObject jwk() throws JSONException {
        RSAPublicKey pub = (RSAPublicKey) key.getPublic();
        return new JSONObject()
                .put("kty", "RSA")
                .put("kid", keyId)
                .put("use", "sig")
                .put("alg", "RS256")
                .put("n", b64url(unsigned(pub.getModulus())))
                .put("e", b64url(unsigned(pub.getPublicExponent())));
    }

    /** The app's signing-certificate fingerprint must be a SHA-256 one (32 hex pairs, ':'-joined). */
    private void availability(HttpExchange ex) throws IOException, JSONException {
        String fingerprint = query(ex).get("certificateFingerprint");
        if (fingerprint == null || !fingerprint.matches("([0-9A-Fa-f]{2}:){31}[0-9A-Fa-f]{2}")) {
            sendJson(ex, 400, new JSONObject().put("error", "invalid_request"));
            return;
        }
        sendJson(ex, 200, new JSONObject().put("asIdp", true).put("asRp", true));
    }

    // ---------------------------------------------------------------- authorisation

    private void authorize(HttpExchange ex, boolean registration) throws IOException {
        Map<String, String> q = query(ex);
        String problem = null;
        // No clients are registered in this stub, so any client_id and any redirect_uri that are
        // present pass these checks. OpenID Connect instead requires the redirect_uri to exactly
        // match one registered for that client, and a real provider refuses the request otherwise.
        if (!"code".equals(q.get("response_type"))) {
            problem = "response_type must be code";
        } else if (empty(q.get("client_id")) || empty(q.get("redirect_uri")) || empty(q.get("state"))) {
            problem = "client_id, redirect_uri and state are required";
        } else if (q.get("scope") == null || !(" " + q.get("scope") + " ").contains(" openid ")) {
            problem = "scope must include openid";
        } else if (empty(q.get("code_challenge")) || !"S256".equals(q.get("code_challenge_method"))) {
            problem = "a S256 code_challenge is required";
        }
        if (problem != null) {
            sendText(ex, 400, "text/plain", problem);
            return;
        }
        Authorization a = new Authorization(q, registration);
        String tx = random(16);
        pending.put(tx, a);
        // An app that holds a registered key for this member skips the form (app-to-app login).
        Member known = memberByLoginHint(q.get("login_hint"));
        if (!registration && known != null && known.keyThumbprint != null
                && known.keyThumbprint.equals(q.get("thumbprint"))) {
            a.member = known;
            redirect(ex, validationRedirect(tx, a, "registered"));
            return;
        }
        Member signedIn = registration ? null : sessionMember(ex);
        if (signedIn != null) {
            signedIn(ex, tx, a, signedIn);
            return;
        }
        sendText(ex, 200, "text/html; charset=UTF-8", form(tx, registration, null));
    }

    private void submitForm(HttpExchange ex) throws IOException {
        Map<String, String> f = parse(readBody(ex));
        String tx = f.get("tx");
        Authorization a = tx == null ? null : pending.get(tx);
        if (a == null || a.member != null) {
            sendText(ex, 400, "text/plain", "unknown or finished login");
            return;
        }
        String loginId = f.get("loginId");
        String password = f.get("password");
        Member member;
        if (a.registration) {
            String name = f.get("displayName");
            if (empty(loginId) || empty(password) || empty(name) || members.containsKey(loginId)) {
                sendText(ex, 200, "text/html; charset=UTF-8", form(tx, true, "登録できませんでした"));
                return;
            }
            member = new Member(loginId, password, name);
            members.put(loginId, member);
            a.newMember = true;
        } else {
            member = loginId == null ? null : members.get(loginId);
            if (member == null || !member.password.equals(password)) {
                sendText(ex, 200, "text/html; charset=UTF-8", form(tx, false, "IDまたはパスワードが違います"));
                return;
            }
        }
        String session = random(16);
        sessions.put(session, Map.entry(member, System.currentTimeMillis() + ID_TOKEN_LIFETIME_SECONDS * 1000));
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
        signedIn(ex, tx, a, member);
    }

    /** The member is known (form or session): on to the app's key check or to the code. */
    private void signedIn(HttpExchange ex, String tx, Authorization a, Member member) throws IOException {
        a.member = member;
        if (a.get("thumbprint") != null) {
            // The app asked for app-to-app login: it must first prove its key.
            String keyState = member.keyThumbprint == null ? "unregistered"
                    : member.keyThumbprint.equals(a.get("thumbprint")) ? "registered" : "update_required";
            redirect(ex, validationRedirect(tx, a, keyState));
            return;
        }
        pending.remove(tx);
        redirect(ex, codeRedirect(a));
    }

    private String validationRedirect(String tx, Authorization a, String keyState) {
        a.verifyNonce = random(16);
        Map<String, String> q = new LinkedHashMap<>();
        q.put("client_id", a.get("client_id"));
        q.put("key_state", keyState);
        q.put("nonce", a.verifyNonce);
        q.put("response_type", "code");
        q.put("scope", a.get("scope"));
        q.put("state", tx);
        return baseUrl + (a.registration ? REGIST_VERIFY_PATH : VERIFY_PATH) + "?" + encode(q);
    }

    /**
     * The app answers the validation redirect with an ID token it signed itself: signature by the
     * key in sub_jwk, sub the thumbprint of that key (and of the thumbprint sent at the start),
     * aud our client, the nonce we gave. The key is then registered for the member.
     */
    private void verifyAppIdToken(HttpExchange ex) throws IOException, JSONException, GeneralSecurityException {
        Map<String, String> q = query(ex);
        String tx = q.get("state");
        Authorization a = tx == null ? null : pending.get(tx);
        if (a == null || a.verifyNonce == null || a.member == null) {
            sendText(ex, 400, "text/plain", "unknown login");
            return;
        }
        String[] parts = q.get("id_token") == null ? new String[0] : q.get("id_token").split("\\.");
        if (parts.length != 3) {
            sendText(ex, 400, "text/plain", "malformed id_token");
            return;
        }
        JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        JSONObject subJwk = payload.optJSONObject("sub_jwk");
        String thumbprint = subJwk == null ? null : thumbprint(subJwk.getString("e"), subJwk.getString("n"));
        boolean valid = subJwk != null
                && verify(rsaKey(subJwk.getString("n"), subJwk.getString("e")), parts)
                && SELF_ISSUED.equals(payload.optString("iss"))
                && a.get("client_id").equals(payload.optString("aud"))
                && a.verifyNonce.equals(payload.optString("nonce"))
                && payload.optLong("exp") >= System.currentTimeMillis() / 1000
                && thumbprint.equals(payload.optString("sub"))
                && (a.get("thumbprint") == null || thumbprint.equals(a.get("thumbprint")));
        if (!valid) {
            sendText(ex, 400, "text/plain", "id_token refused");
            return;
        }
        a.member.keyThumbprint = thumbprint;
        pending.remove(tx);
        redirect(ex, codeRedirect(a));
    }

    private String codeRedirect(Authorization a) {
        String code = random(24);
        a.codeExpiresAt = System.currentTimeMillis() + CODE_LIFETIME_MILLIS;
        codes.put(code, a);
        Map<String, String> q = new LinkedHashMap<>();
        q.put("code", code);
        q.put("state", a.get("state"));
        String redirectUri = a.get("redirect_uri");
        return redirectUri + (redirectUri.contains("?") ? "&" : "?") + encode(q);
    }

    // ---------------------------------------------------------------- token endpoint

    private void token(HttpExchange ex) throws IOException, JSONException, GeneralSecurityException {
        Map<String, String> f = parse(readBody(ex));
        if (!"authorization_code".equals(f.get("grant_type"))) {
            sendJson(ex, 400, new JSONObject().put("error", "unsupported_grant_type"));
            return;
        }
        String code = f.get("code");
        // A code is good once: it is taken out whatever the outcome.
        Authorization a = code == null ? null : codes.remove(code);
        if (a == null || System.currentTimeMillis() > a.codeExpiresAt
                || !a.get("client_id").equals(f.get("client_id"))
                || !a.get("redirect_uri").equals(f.get("redirect_uri"))
                || f.get("code_verifier") == null
                || !a.get("code_challenge").equals(b64url(sha256(f.get("code_verifier"))))) {
            sendJson(ex, 400, new JSONObject().put("error", "invalid_grant"));
            return;
        }
        sendJson(ex, 200, new JSONObject()
                .put("access_token", AccessTokens.issue(a.member.id))
                .put("token_type", "Bearer")
                .put("expires_in", AccessTokens.LIFETIME_SECONDS)
                .put("refresh_token", random(24))
                .put("scope", a.get("scope"))
                .put("auto_login", "0")
                .put("new_regist_flg", a.newMember ? "1" : "0")
                .put("id_token", idToken(a)));
    }

    private String idToken(Authorization a) throws JSONException, GeneralSecurityException {
        long now = System.currentTimeMillis() / 1000;
        JSONObject header = new JSONObject().put("alg", "RS256").put("kid", keyId).put("typ", "JWT");
        JSONObject payload = new JSONObject()
                .put("iss", baseUrl)
                .put("sub", a.member.id)
                .put("aud", a.get("client_id"))
                .put("iat", now)
                .put("auth_time", now)
                .put("exp", now + ID_TOKEN_LIFETIME_SECONDS)
                .put("r_user_display_name", a.member.displayName)
                .put("r_login_hint", a.member.loginHint)
                .putOpt("nonce", a.get("nonce"));
        return sign(header, payload);
    }

    /** header.payload.signature, each part base64url without padding. */
    private String sign(JSONObject header, JSONObject payload) throws GeneralSecurityException {
        String input = b64url(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64url(payload.toString().getBytes(StandardCharsets.UTF_8));
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(key.getPrivate());
        s.update(input.getBytes(StandardCharsets.US_ASCII));
        return input + "." + b64url(s.sign());
    }

    /** Checks a token this server signed (used by SiteLogin); returns its payload or null. */
    JSONObject verifyOwn(String idToken) throws JSONException, GeneralSecurityException {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length != 3 || !verify(key.getPublic(), parts)) {
            return null;
        }
        return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- helpers

    /** The member of the browser's session cookie while that session lasts, or null. */
    private Member sessionMember(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            String[] nameValue = cookie.trim().split("=", 2);
            Map.Entry<Member, Long> session = nameValue.length == 2 && nameValue[0].equals(SESSION_COOKIE)
                    ? sessions.get(nameValue[1]) : null;
            if (session != null && session.getValue() > System.currentTimeMillis()) {
                return session.getKey();
            }
        }
        return null;
    }

    private Member memberByLoginHint(String loginHint) {
        if (loginHint == null) {
            return null;
        }
        for (Member m : members.values()) {
            if (m.loginHint.equals(loginHint)) {
                return m;
            }
        }
        return null;
    }

    private static String form(String tx, boolean registration, String error) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>"
                + (registration ? "会員登録" : "ログイン") + "</title></head><body>"
                + (error == null ? "" : "<p class=\"error\">" + error + "</p>")
                + "<form method=\"post\" action=\"" + FORM_PATH + "\">"
                + "<input type=\"hidden\" name=\"tx\" value=\"" + tx + "\">"
                + "<input type=\"text\" name=\"loginId\">"
                + "<input type=\"password\" name=\"password\">"
                + (registration ? "<input type=\"text\" name=\"displayName\">" : "")
                + "<button type=\"submit\">" + (registration ? "登録" : "ログイン") + "</button>"
                + "</form></body></html>";
    }

    private static boolean verify(PublicKey publicKey, String[] parts) throws GeneralSecurityException {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initVerify(publicKey);
        s.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
        try {
            return s.verify(Base64.getUrlDecoder().decode(parts[2]));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static PublicKey rsaKey(String n, String e) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                new BigInteger(1, Base64.getUrlDecoder().decode(n)),
                new BigInteger(1, Base64.getUrlDecoder().decode(e))));
    }

    /** JWK thumbprint (RFC 7638) of an RSA key given by its e and n members. */
    private static String thumbprint(String e, String n) {
        return b64url(sha256("{\"e\":\"" + e + "\",\"kty\":\"RSA\",\"n\":\"" + n + "\"}"));
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            byte[] trimmed = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
            return trimmed;
        }
        return bytes;
    }

    private static String b64url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return b64url(b);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, String> query(HttpExchange ex) {
        return parse(ex.getRequestURI().getRawQuery());
    }

    /** Form or query text to a map; the first value of a repeated name wins. */
    private static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.putIfAbsent(name, value);
        }
        return map;
    }

    static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private static void sendJson(HttpExchange ex, int status, JSONObject json) throws IOException {
        sendText(ex, status, "application/json; charset=UTF-8", json.toString());
    }

    /** A HEAD request gets the same status and headers without the body. */
    static void sendText(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
