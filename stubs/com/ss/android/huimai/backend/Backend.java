/*
 * Replacement for the app's backend, which can't be had: a small HTTP server on loopback. Its
 * state lives in memory, seeded from data.json beside this file; each part of the app adds its
 * handlers in its own class (a Backend.Part named in PARTS, one line a part), written from the
 * app's own request and parsing code. Handlers are found by path alone, whatever host the app
 * names; the app is pointed at this server through its own server setting.
 */
package com.ss.android.huimai.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BinaryOperator;

public final class Backend {

    /** The parts' handler classes, one line a part. */
    static final String[] PARTS = {
        "com.ss.android.huimai.backend.StartHandlers",
        "com.ss.android.huimai.backend.ContentHandlers",
        "com.ss.android.huimai.backend.FeedHandlers",
        "com.ss.android.huimai.backend.SocialbaseHandlers",
        "com.ss.android.huimai.backend.BytedanceHandlers",
        "com.ss.android.huimai.backend.BaseHandlers",
        "com.ss.android.huimai.backend.UserCenterHandlers",
        "com.ss.android.huimai.backend.UikitHandlers",
        "com.ss.android.huimai.backend.ArticleHandlers",
        "com.ss.android.huimai.backend.CampaignHandlers",
        "com.ss.android.huimai.backend.DetailHandlers",
        "com.ss.android.huimai.backend.VideoHandlers",
        "com.ss.android.huimai.backend.ProjectHandlers",
        "com.ss.android.huimai.backend.OrderHandlers",
        "com.ss.android.huimai.backend.ShopHandlers",
        "com.ss.android.huimai.backend.PictureHandlers",
    };

    /** A part of the backend: registers its handlers. */
    public interface Part {
        void register(Backend backend);
    }

    /** Answers one path. Returns a JSONObject, a JSONArray, a String or the bytes (byte[]) of the response body. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One request: its method, path, and the query and form parameters together. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, Map<String, String> params, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defaultValue : value;
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return defaultValue;
            }
        }

        /** The request body as JSON, when the app sends one. */
        public JSONObject json() throws Exception {
            return body == null || body.isEmpty() ? new JSONObject() : new JSONObject(body);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }
    }

    private static Backend current;

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<String> answered = new ArrayList<>();
    private volatile String user;
    private final List<BinaryOperator<String>> rewrites = new CopyOnWriteArrayList<>();

    private Backend(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        for (String part : PARTS) {
            try {
                ((Part) Class.forName(part).getDeclaredConstructor().newInstance()).register(this);
            } catch (ClassNotFoundException e) {
                // that part of the app is not in this build
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("backend part " + part, e);
            }
        }
        server.start();
    }

    /** Starts the server on a free loopback port, seeded from data.json, or gives the running one. */
    public static synchronized Backend start() {
        if (current == null) {
            try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
                current = new Backend(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException("backend start", e);
            }
        }
        return current;
    }

    /** The running server, or null. */
    public static synchronized Backend current() {
        return current;
    }

    /** Stops the server; the next start seeds a fresh state. */
    public static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port, without a slash at the end. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The whole in-memory state; handlers read and change it under synchronized (data()). */
    public JSONObject data() {
        return data;
    }

    /** The seeded list under a top-level key of data.json, created empty when missing. */
    public JSONArray list(String key) {
        synchronized (data) {
            JSONArray list = data.optJSONArray(key);
            if (list == null) {
                list = new JSONArray();
                try {
                    data.put(key, list);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            return list;
        }
    }

    /** An amount in cents as yuan with two decimals (3990 is "39.90"). */
    static String yuan(int cents) {
        return cents / 100 + "." + String.format("%02d", cents % 100);
    }

    /** A plain HTML page with this title and body, as the parts answer the pages that the app opens. */
    static String page(String title, CharSequence body) {
        return "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /**
     * The device's signed-in user: the user_id of the app's latest request that carries its common
     * parameters (aid), null while signed out. The pages that the browser opens carry none of them,
     * so they are answered for this user, as a session would tie them to it.
     */
    public String user() {
        return user;
    }

    /** The requests answered since the last call ("METHOD path status"), oldest first. */
    public List<String> takeRequests() {
        synchronized (answered) {
            List<String> taken = new ArrayList<>(answered);
            answered.clear();
            return taken;
        }
    }

    /** Answers requests for this path (the part after the host, without the query). */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Changes each text answer before it goes out, given the host that the app reached and the text. */
    public void rewrite(BinaryOperator<String> rewrite) {
        rewrites.add(rewrite);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            raw = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(raw)).readAllBytes();
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, params);
        }
        if (params.containsKey("aid")) {
            user = params.get("user_id");
        }
        Handler handler = handlers.get(path);
        int status = 200;
        Object result;
        if (handler == null) {
            status = 404;
            result = error(404, "no handler for " + path);
        } else {
            try {
                result = handler.handle(new Request(exchange.getRequestMethod(), path, params, exchange.getRequestHeaders(), body));
            } catch (Exception e) {
                status = 500;
                result = error(500, String.valueOf(e));
            }
        }
        synchronized (answered) {
            answered.add(exchange.getRequestMethod() + " " + path + " " + status);
        }
        byte[] bytes = result instanceof byte[] ? (byte[]) result : rewritten(exchange, String.valueOf(result)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", result instanceof byte[] ? "application/octet-stream"
                : result instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String rewritten(HttpExchange exchange, String text) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        for (BinaryOperator<String> rewrite : rewrites) {
            text = rewrite.apply(host != null ? host : "127.0.0.1:" + port(), text);
        }
        return text;
    }

    private static JSONObject error(int code, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("status_code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return error;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }
}
