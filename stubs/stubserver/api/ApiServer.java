/*
 * Stand-in for the app's server (the golf booking site's web API, its JSON documents on the site
 * domain and NaviTime's car route API), which can't be had. A loopback HTTP server that answers
 * every endpoint the app's tasks call (rest/JalanGolfRestClient, network/netWorkManager) over the
 * data set in Catalog, keeping what members change (Members) for as long as the instance runs.
 * One address serves as API domain and site domain alike, with the site's pages the app opens
 * (SitePages); with a SignInServer it also mounts the site's side of the login (SiteLogin) under
 * /my/oidcLogin/ and its login check /ssoCheck/fromApp/.
 *
 * Every API answer is {"results": {...}} with status "OK" or an error status and an error list
 * [{code, message}]. A member endpoint refuses a missing or invalid access token with status
 * AUTH_FAILED: in an HTTP 200 answer for the endpoints whose callers read that status, in an HTTP
 * 401 answer for those whose callers look for 401 (the JSON-bodied ones, the friend list,
 * delete, request and issue calls and the party info call). A request without the API key
 * ("key") gets HTTP 400.
 */
package stubserver.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.AccessTokens;
import stubserver.signin.SignInServer;
import stubserver.signin.SiteLogin;

public final class ApiServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter YMDHM = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    /** A day the app shows as it comes (no parser between): yyyy/MM/dd, the app's own day format. */
    static final DateTimeFormatter SHOWN_DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    static final ZoneId JAPAN = ZoneId.of("Asia/Tokyo");

    /** How an endpoint checks its caller. */
    enum Access {
        /** API key only; an access token, when valid, names the member. */
        OPEN,
        /** API key and a valid access token; refusal as HTTP 200 with status AUTH_FAILED. */
        MEMBER,
        /** API key and a valid access token; refusal as HTTP 401 with status AUTH_FAILED. */
        MEMBER_401,
        /** No key (site documents, NaviTime); the answer is written as returned, not wrapped. */
        RAW
    }

    interface Endpoint {
        JsonObject answer(Call call);
    }

    private record Route(Access access, Endpoint endpoint) {
    }

    /** An answer other than OK: HTTP status, body status, error code and message. */
    static final class Refusal extends RuntimeException {
        final int http;
        final String status;
        final String code;

        Refusal(int http, String status, String code, String message) {
            super(message);
            this.http = http;
            this.status = status;
            this.code = code;
        }
    }

    static Refusal badRequest(String message) {
        return new Refusal(400, "ERROR", "PARAMETER_ERROR", message);
    }

    static Refusal notFound(String message) {
        return new Refusal(404, "ERROR", "NOT_FOUND", message);
    }

    /** A request as the endpoints see it: its parameters (form, query or JSON) and its member. */
    static final class Call {
        final ApiServer server;
        final String path;
        final Map<String, String> params;
        final JsonObject json;
        final String token;
        final Members.Member member;

        Call(ApiServer server, String path, Map<String, String> params, JsonObject json) {
            this.server = server;
            this.path = path;
            this.params = params;
            this.json = json;
            this.token = s("accessToken");
            String memberId = AccessTokens.memberId(token);
            this.member = memberId == null ? null : server.members.get(memberId);
        }

        /** A single value: a form field or a JSON member that is not an object or array. */
        String s(String name) {
            if (json != null) {
                JsonElement e = json.get(name);
                if (e == null || e.isJsonNull()) {
                    return null;
                }
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return params.get(name);
        }

        String s(String name, String fallback) {
            String v = s(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        String required(String name) {
            String v = s(name);
            if (v == null || v.isEmpty()) {
                throw badRequest(name + " is required");
            }
            return v;
        }

        int i(String name, int fallback) {
            try {
                return Integer.parseInt(s(name, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                throw badRequest(name + " must be a number");
            }
        }

        /** A list: a JSON array, "a,b" text, or the form fields name[0], name[1], ... */
        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            if (json != null && json.get(name) != null && json.get(name).isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray(name)) {
                    if (!e.isJsonNull()) {
                        out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
                    }
                }
                return out;
            }
            String v = s(name);
            if (v != null && !v.isEmpty()) {
                for (String part : v.split(",")) {
                    if (!part.isEmpty()) {
                        out.add(part.trim());
                    }
                }
            }
            for (int n = 0; params.containsKey(name + "[" + n + "]"); n++) {
                out.add(params.get(name + "[" + n + "]"));
            }
            return out;
        }

        /** JSON objects of a JSON array member (empty for form requests). */
        List<JsonObject> objects(String name) {
            List<JsonObject> out = new ArrayList<>();
            if (json != null && json.get(name) != null && json.get(name).isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray(name)) {
                    if (e.isJsonObject()) {
                        out.add(e.getAsJsonObject());
                    }
                }
            }
            return out;
        }

        Members.Member member() {
            return member;
        }

        LocalDate date(String name, LocalDate fallback) {
            String v = s(name);
            if (v == null || v.isEmpty()) {
                return fallback;
            }
            try {
                return LocalDate.parse(v.replace("/", "").replace("-", "").substring(0, 8), YMD);
            } catch (RuntimeException e) {
                throw badRequest(name + " must be yyyyMMdd");
            }
        }

        /** The one-time token a state change came with must be one issued to this member. */
        void spendOnetimeToken() {
            String t = s("onetimeToken");
            if (t != null && !t.isEmpty() && !member.spendOnetimeToken(t)) {
                throw new Refusal(200, "ERROR", "ONETIME_TOKEN_INVALID", "the one-time token is not valid");
            }
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Deque<Integer>> failures = new ConcurrentHashMap<>();
    private final Map<String, Call> lastCalls = new ConcurrentHashMap<>();
    final Members members = new Members(this);

    private ApiServer(int port, SignInServer signIn) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        if (signIn != null) {
            SiteLogin login = new SiteLogin(signIn);
            server.createContext("/my/oidcLogin/", login);
            server.createContext(SiteLogin.SSO_CHECK, login);
        }
        SitePages pages = new SitePages(this);
        for (String path : SitePages.PATHS) {
            server.createContext(path, pages);
        }
        SearchApi.register(this);
        MemberApi.register(this);
        CouponApi.register(this);
        RatingApi.register(this);
        ScoreApi.register(this);
        FriendApi.register(this);
        SiteApi.register(this);
        RouteApi.register(this);
    }

    /** Starts on the loopback interface; port 0 takes any free port. */
    public static ApiServer start(int port) {
        return start(port, null);
    }

    /** As start(port), also serving signIn's site login under /my/oidcLogin/ on this domain. */
    public static ApiServer start(int port, SignInServer signIn) {
        try {
            ApiServer s = new ApiServer(port, signIn);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** e.g. "http://127.0.0.1:40123". */
    public String baseUrl() {
        return baseUrl;
    }

    /** The API and site domain as the app's settings hold it, e.g. "127.0.0.1:40123". */
    public String domain() {
        return baseUrl.substring("http://".length());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The next request to path (as the app writes it, e.g. "/planList/") is answered with
     * httpStatus and an error body instead of its answer; calls queue up.
     */
    public void failNext(String path, int httpStatus) {
        failures.computeIfAbsent(path, p -> new ArrayDeque<>()).add(httpStatus);
    }

    /**
     * What the last request to path (as the app writes it, e.g. "/clubSearch/") sent under name:
     * its values (one for a single value, none if it sent none); null if path had no request.
     */
    public List<String> lastSent(String path, String name) {
        Call call = lastCalls.get(path);
        return call == null ? null : call.list(name);
    }

    void route(String path, Access access, Endpoint endpoint) {
        routes.put(path, new Route(access, endpoint));
    }

    LocalDate today() {
        return LocalDate.now();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            Integer failure = nextFailure(path);
            if (failure != null) {
                String status = failure == 503 ? "MAINTENANCE" : failure == 401 ? "AUTH_FAILED" : "ERROR";
                write(ex, failure, envelope(error(status, "INJECTED", "failure injected for " + path)));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                write(ex, 404, envelope(error("ERROR", "NOT_FOUND", "no such endpoint: " + path)));
                return;
            }
            String body = readBody(ex);
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            JsonObject json = null;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (!body.isBlank() && ((type != null && type.contains("json")) || body.trim().startsWith("{"))) {
                try {
                    json = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw badRequest("the body is not a JSON object");
                }
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else {
                params.putAll(parseForm(body));
            }
            Call call = new Call(this, path, params, json);
            lastCalls.put(path, call);
            if (route.access != Access.RAW) {
                String key = call.s("key");
                if (key == null || key.isEmpty()) {
                    throw new Refusal(400, "ERROR", "INVALID_KEY", "the API key is missing");
                }
                if ((route.access == Access.MEMBER || route.access == Access.MEMBER_401) && call.member == null) {
                    throw new Refusal(route.access == Access.MEMBER_401 ? 401 : 200, "AUTH_FAILED", "AUTH_FAILED",
                            "the access token is not valid");
                }
            }
            JsonObject answer = route.endpoint.answer(call);
            if (route.access == Access.RAW) {
                if (answer.has("html")) {
                    sendText(ex, 200, "text/html; charset=UTF-8", answer.get("html").getAsString());
                } else {
                    write(ex, 200, answer);
                }
            } else {
                if (!answer.has("status")) {
                    answer.addProperty("status", "OK");
                }
                write(ex, 200, envelope(answer));
            }
        } catch (Refusal r) {
            write(ex, r.http, envelope(error(r.status, r.code, r.getMessage())));
        } catch (RuntimeException e) {
            write(ex, 500, envelope(error("ERROR", "SYSTEM_ERROR", String.valueOf(e))));
        }
    }

    private Integer nextFailure(String path) {
        Deque<Integer> queue = failures.get(path);
        return queue == null ? null : queue.poll();
    }

    private static JsonObject envelope(JsonObject results) {
        JsonObject o = new JsonObject();
        o.add("results", results);
        return o;
    }

    static JsonObject error(String status, String code, String message) {
        return o("status", status, "resultsAvailable", 0, "resultsReturned", 0,
                "error", List.of(o("code", code, "message", message)));
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Form or query text to a map. The app sends some bodies unencoded, so a value that does not
     * decode is kept as it came.
     */
    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            map.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void write(HttpExchange ex, int status, JsonObject body) throws IOException {
        // Reached under the site's domain (through a proxy), the site's URLs name that domain.
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null || host.isEmpty() ? baseUrl : "http://" + host;
        sendText(ex, status, "application/json; charset=UTF-8", GSON.toJson(absolute(body, base)));
    }

    /** Site paths in an answer ("/img/...", "/my/...") become URLs on this server, as the site sends them. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(absolute(m.getValue(), base));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i), base));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/") && !s.startsWith("//")) {
                return new JsonPrimitive(base + s);
            }
        }
        return e;
    }

    static void sendText(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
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

    // ---------------------------------------------------------------- JSON building

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject o(Object... nameValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < nameValues.length; i += 2) {
            JsonElement v = json(nameValues[i + 1]);
            if (!v.isJsonNull()) {
                o.add((String) nameValues[i], v);
            }
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement e) {
            return e;
        }
        if (v instanceof String s) {
            return new JsonPrimitive(s);
        }
        if (v instanceof Number n) {
            return new JsonPrimitive(n);
        }
        if (v instanceof Boolean b) {
            return new JsonPrimitive(b);
        }
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            for (Object item : c) {
                a.add(json(item));
            }
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v.getClass());
    }

    /** A page of a list: sets resultsAvailable/Returned/Page on results and returns the slice. */
    static <T> List<T> page(JsonObject results, List<T> all, Call call, int defaultCount) {
        int count = Math.max(1, call.i("count", defaultCount));
        int page = Math.max(1, call.i("page", 1));
        int from = call.s("offset") != null && !call.s("offset").isEmpty()
                ? Math.max(0, call.i("offset", 0)) : (page - 1) * count;
        List<T> slice = from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + count));
        results.addProperty("resultsAvailable", all.size());
        results.addProperty("resultsReturned", slice.size());
        results.addProperty("resultsPage", page);
        return slice;
    }

    static String str(Object v) {
        return String.valueOf(v);
    }

    static String ymd(LocalDate d) {
        return d.format(YMD);
    }

    static String shownDay(LocalDate d) {
        return d.format(SHOWN_DAY);
    }

    /** The auth element: the access token's expiry as yyyyMMddHHmm, Japan time. */
    static JsonObject auth(Call call) {
        return auth(call.token);
    }

    static JsonObject auth(String token) {
        long at = AccessTokens.expiresAtMillis(token);
        return at < 0 ? null : o("expire", java.time.Instant.ofEpochMilli(at).atZone(JAPAN).format(YMDHM));
    }
}
