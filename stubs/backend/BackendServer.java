/*
 * Stand-in for the cloud-phone backend (API host and game host), not the real service: a plain
 * HTTP server on loopback that answers every path the app posts to, in the envelope the app's
 * SerializationConverter reads: {"code": 0, "msg": "success", "data": ...} on success,
 * {"code": <non-zero>, "msg": <reason>, "data": null} on a business error. Parameters are read
 * from the query, a form body or a JSON body. Each request served is printed as one line, e.g.
 * "backend: POST user/sync-user-info -> 0". State lives in BackendState (seeded from
 * /backend/seed.json).
 *
 * One server per process, through static calls: start() returns the base URL (ending in "/"),
 * which serves as the API host and the game host alike; stop() ends it. The storage (OssStore)
 * for the seeded buckets listens on its own loopback port: storage() is its endpoint.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

public final class BackendServer {

    /** A path's handler: request parameters and the JSON body (or null) to the envelope's data. */
    private interface Route extends BiFunction<Map<String, String>, JsonObject, JsonElement> {
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static BackendServer running;

    private final BackendState state;
    private final OssStore oss;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<String> served = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private String storage;

    /** Starts the server seeded from /backend/seed.json (if not running); returns the base URL. */
    public static synchronized String start() {
        return start(BackendState.fromSeed());
    }

    /** Starts the server on the given state (if not running); returns the base URL, ending in "/". */
    public static synchronized String start(BackendState state) {
        if (running == null) {
            BackendServer server = new BackendServer(state);
            server.listen();
            running = server;
        }
        return running.baseUrl;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.close();
        running = null;
    }

    private static synchronized BackendServer running() {
        if (running == null) throw new IllegalStateException("backend stand-in not started");
        return running;
    }

    private BackendServer(BackendState state) {
        this.state = state;
        this.oss = new OssStore(state.buckets(), state);
        // API host
        routes.put("user/sync-user-info", (p, b) -> state.syncUserInfo(p));
        routes.put("instance/get-service-token", (p, b) -> state.serviceToken(p));
        routes.put("instance/restart-device", (p, b) -> state.restart(p));
        routes.put("instance/customer-instance-data", (p, b) -> state.customerInstances(p));
        routes.put("instance/user-group-list", (p, b) -> state.groupList(p));
        routes.put("instance/stream-pushing", (p, b) -> state.streamPushing(p));
        routes.put("instance/save-control-time", (p, b) -> state.saveControlTime(p));
        routes.put("instance/grade-list", (p, b) -> state.gradeList(p));
        routes.put("instance/get-upload-data", (p, b) -> state.uploadCredentials(p));
        routes.put("instance/instance-upload", (p, b) -> state.instanceUpload(p, oss.sizeOf(p.getOrDefault("file_url", ""))));
        routes.put("instance/get-instance-task-status", (p, b) -> state.taskStatus(p));
        routes.put("upload/customer-log", (p, b) -> state.customerLog(p));
        routes.put("upload/set-upload-log", (p, b) -> state.setUploadLog(p, oss.sizeOf(p.getOrDefault("file_path", ""))));
        // game host
        routes.put("instance/get-user-time", (p, b) -> state.userTime(p));
        routes.put("instance/get-server-token", (p, b) -> state.gameServerToken(p));
        routes.put("instance/bind-instance", (p, b) -> state.bindInstance(p));
        routes.put("instance/game-over", (p, b) -> state.gameOver(p));
        routes.put("yunplay/get-game-data", (p, b) -> state.gameData(p));
        routes.put("yunplay/yun-game-token", (p, b) -> state.yunGameToken(p));
        routes.put("yunplay/download-log", (p, b) -> state.downloadLog(p));
        // ad attribution host (juhe.api.host): reports are taken and printed
        routes.put("ad/report", (p, b) -> null);
        routes.put("ad/huawei_report", (p, b) -> null);
    }

    /** Listens on 127.0.0.1 on a free port. */
    private void listen() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        storage = oss.listen(line -> {
            served.add(line);
            System.out.println(line);
        });
        server.start();
        System.out.println("backend: listening on " + baseUrl + ", storage on " + storage);
    }

    /** The storage's endpoint, for the setting qcp.oss.endpoint. */
    public static String storage() {
        return running().storage;
    }

    private void close() {
        server.stop(0);
        oss.close();
        executor.shutdownNow();
        System.out.println("backend: stopped");
    }

    /** The state of the running server (play time left, free space, task status...). */
    public static BackendState state() {
        return running().state;
    }

    /** The lines printed so far, one per request served. */
    public static List<String> served() {
        List<String> lines = running().served;
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    /** The objects the storage holds, as "bucket/key". */
    public static List<String> storedObjects() {
        return running().oss.keys();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        // Repeated slashes ("host//yunplay/...") count as one, as on most web servers.
        path = path.replaceAll("/{2,}", "/");
        if (path.startsWith("/")) path = path.substring(1);
        byte[] raw = readAll(exchange.getRequestBody());
        int status = 200;
        JsonObject envelope = new JsonObject();
        String outcome;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            JsonObject body = readBody(exchange, raw, params);
            Route handler = routes.get(path);
            if (handler == null) {
                status = 404;
                envelope.addProperty("code", 404);
                envelope.addProperty("msg", "no such path: " + path);
                envelope.add("data", JsonNull.INSTANCE);
            } else {
                JsonElement data = handler.apply(params, body);
                envelope.addProperty("code", 0);
                envelope.addProperty("msg", "success");
                envelope.add("data", data == null ? JsonNull.INSTANCE : data);
            }
            outcome = status == 404 ? "404" : "0";
        } catch (BackendState.ApiError e) {
            envelope = new JsonObject();
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
            outcome = e.code + " " + e.getMessage();
        } catch (RuntimeException e) {
            status = 500;
            envelope = new JsonObject();
            envelope.addProperty("code", 500);
            envelope.addProperty("msg", String.valueOf(e));
            envelope.add("data", JsonNull.INSTANCE);
            outcome = "500 " + e;
        }
        String line = "backend: " + method + " " + path + " -> " + outcome;
        served.add(line);
        System.out.println(line);
        byte[] bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads a form or JSON body into params (top-level JSON values as text); returns the JSON object, if any. */
    private static JsonObject readBody(HttpExchange exchange, byte[] raw, Map<String, String> params) {
        if (raw.length == 0) return null;
        String text = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.contains("json")) {
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new BackendState.ApiError(BackendState.BAD_PARAMS, "请求体不是JSON");
            }
            if (!parsed.isJsonObject()) throw new BackendState.ApiError(BackendState.BAD_PARAMS, "请求体不是JSON对象");
            JsonObject body = parsed.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) continue;
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            return body;
        }
        if (type.contains("x-www-form-urlencoded")) parseForm(text, params);
        return null;
    }

    static void parseForm(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(name, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
