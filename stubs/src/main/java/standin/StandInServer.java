/*
 * Stand-in for the two servers the libraries talk to, on 127.0.0.1 (JDK com.sun.net.httpserver):
 * the event server (records the events it is sent) and the lock-screen API (activation succeeds
 * for a request that names a media key; completions are recorded as the user's rewards, which the
 * reward history answers; every call is recorded). Answers are computed from what it was sent; as
 * a test server it marks each answer IsTest. It also stands in for the image server: /cdn/ serves
 * the file of that path from the resource folder cdn/ (placeholder images), 404 when there is none.
 * Started by the tests and the example; the code's server addresses are settings pointed here.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {
    /** The port the settings in 001_com's manifest name. */
    public static final int PORT = 18080;

    /** Event query strings received by the event server, in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** Lock-screen API calls, in order: the form fields, with "path" the API's path. */
    public static final List<Map<String, String>> apiCalls = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Completions recorded per usn, each a JSON object. */
    private static final Map<String, List<String>> rewards = new HashMap<>();

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/fox/events", exchange -> {
            List<String> received = form(exchange).get("event");
            if (received != null) {
                events.addAll(received);
            }
            answer(exchange, 200, "ok");
        });
        server.createContext("/pluslock/", exchange -> {
            Map<String, String> call = new HashMap<>();
            form(exchange).forEach((name, values) -> call.put(name, values.get(0)));
            String path = exchange.getRequestURI().getPath().substring("/pluslock/".length());
            call.put("path", path);
            apiCalls.add(call);
            String usn = call.getOrDefault("usn", "");
            switch (path) {
                case "activation":
                    boolean named = !call.getOrDefault("media_key", "").isEmpty();
                    answer(exchange, 200, result(named, named ? 1 : -1, named ? "ok" : "no media key", ""));
                    break;
                case "completion":
                    synchronized (rewards) {
                        rewards.computeIfAbsent(usn, k -> new ArrayList<>()).add("{\"campaign_key\":" + quote(call.get("campaign_key"))
                                + ",\"id\":" + quote(call.get("id")) + "}");
                    }
                    answer(exchange, 200, result(true, 1, "ok", ""));
                    break;
                case "reward_history":
                    synchronized (rewards) {
                        answer(exchange, 200, result(true, 1, "ok", ",\"RewardHistory\":["
                                + String.join(",", rewards.getOrDefault(usn, new ArrayList<>())) + "]"));
                    }
                    break;
                case "event":
                    answer(exchange, 200, result(true, 1, "ok", ""));
                    break;
                default:
                    answer(exchange, 404, result(false, 404, "unknown path", ""));
            }
        });
        server.createContext("/cdn/", exchange -> {
            try (InputStream file = StandInServer.class.getResourceAsStream(exchange.getRequestURI().getPath())) {
                if (file == null) {
                    answer(exchange, 404, "no such file");
                } else {
                    answer(exchange, 200, file.readAllBytes());
                }
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The form fields of a POST body, each name with its values in order. */
    static Map<String, List<String>> form(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, List<String>> fields = new HashMap<>();
        for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), k -> new ArrayList<>())
                        .add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String result(boolean result, int code, String message, String more) {
        return "{\"Result\":" + result + ",\"IsTest\":true,\"ResultCode\":" + code + ",\"ResultMsg\":" + quote(message) + more + "}";
    }

    private static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void answer(HttpExchange exchange, int code, String body) throws IOException {
        answer(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    static void answer(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
