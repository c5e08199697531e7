/*
 * Stand-in for the Pusna-RS push registration server, which can't be had. calvizo.pusna.rs.PusnaRs
 * posts forms to <base>/init, /register, /unregister and /send; this server keeps each device's
 * registration (token, registered or not, notification flag, application values) in memory.
 * Run: java stubserver.push.PushServer [port] (default 8089, base path /pusna-rs, which is
 * PusnaRsUtil.DEFAULT_SERVER_URL on this machine).
 */
package stubserver.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String BASE_PATH = "/pusna-rs";

    /** What the server knows of one device of one application. */
    public static class Device {
        public final String appId;
        public final String deviceId;
        public volatile String token;
        public volatile boolean registered;
        public volatile boolean notificationEnabled = true;
        public volatile long lastPushLaunchAt;
        public final Map<String, String> app = new ConcurrentHashMap<>();

        Device(String appId, String deviceId) {
            this.appId = appId;
            this.deviceId = deviceId;
        }
    }

    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final HttpServer server;

    private PushServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts on the loopback address.
     *
     * @param port 0 for any free port
     */
    public static PushServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PushServer pushServer = new PushServer(http);
        http.createContext(BASE_PATH + "/", pushServer.new Handler());
        http.start();
        return pushServer;
    }

    /** @return the base URL PusnaRs is to be pointed at (meta-data calvizo.pusna.rs.SERVER_URL) */
    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** @return the device, null if it never called the server */
    public Device find(String appId, String deviceId) {
        return devices.get(appId + "\n" + deviceId);
    }

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    answer(exchange, 405, "method not allowed");
                    return;
                }
                String action = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
                Map<String, String> form = parseForm(read(exchange.getRequestBody()));
                String appId = form.get("appId");
                String deviceId = form.get("deviceId");
                if (isEmpty(appId) || isEmpty(deviceId)) {
                    answer(exchange, 400, "appId and deviceId are required");
                    return;
                }
                String key = appId + "\n" + deviceId;
                switch (action) {
                    case "/init": {
                        update(devices.computeIfAbsent(key, k -> new Device(appId, deviceId)), form);
                        answer(exchange, 200, "ok");
                        break;
                    }
                    case "/register": {
                        String token = form.get("token");
                        if (isEmpty(token)) {
                            answer(exchange, 400, "token is required");
                            return;
                        }
                        Device device = devices.computeIfAbsent(key, k -> new Device(appId, deviceId));
                        update(device, form);
                        device.token = token;
                        device.registered = true;
                        answer(exchange, 200, "ok");
                        break;
                    }
                    case "/unregister": {
                        Device device = devices.get(key);
                        if (device == null) {
                            answer(exchange, 404, "unknown device");
                            return;
                        }
                        device.token = null;
                        device.registered = false;
                        answer(exchange, 200, "ok");
                        break;
                    }
                    case "/send": {
                        Device device = devices.get(key);
                        if (device == null) {
                            answer(exchange, 404, "unknown device");
                            return;
                        }
                        update(device, form);
                        answer(exchange, 200, "ok");
                        break;
                    }
                    default:
                        answer(exchange, 404, "unknown action");
                }
            } catch (RuntimeException e) {
                answer(exchange, 500, String.valueOf(e));
            }
        }
    }

    /** Merges the notification flag, last launch time and app.* values; an empty value removes one. */
    private static void update(Device device, Map<String, String> form) {
        if (form.containsKey("notificationEnabled")) {
            device.notificationEnabled = Boolean.parseBoolean(form.get("notificationEnabled"));
        }
        if (!isEmpty(form.get("lastPushLaunchAt"))) {
            device.lastPushLaunchAt = Long.parseLong(form.get("lastPushLaunchAt"));
        }
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (field.getKey().startsWith("app.")) {
                String name = field.getKey().substring(4);
                if (isEmpty(field.getValue())) {
                    device.app.remove(name);
                } else {
                    device.app.put(name, field.getValue());
                }
            }
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        PushServer pushServer = start(port);
        System.out.println("Push stand-in listening at " + pushServer.getBaseUrl());
    }
}
