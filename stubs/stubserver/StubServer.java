package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the platform's servers: a small HTTP server on a free local port that answers the
 * app's API from the data file stubs/data.json, and serves images and media from stubs/images.
 * Answers use the API envelope {"code", "message", "data"}. Starting it points the app at it
 * through the "api.server" property (see framework.AppConfig).
 */
public class StubServer {

    public interface Route {
        void handle(Call call) throws Exception;
    }

    public static final Gson GSON = new Gson();
    public static final File DIR = new File("stubs");

    public final JsonObject data;
    private final HttpServer http;
    private final Map<String, Route> routes = new TreeMap<>((a, b) -> b.length() != a.length() ? b.length() - a.length() : a.compareTo(b));
    private final AtomicInteger inFlight = new AtomicInteger();
    /**
     * Signed-in users by their session token (the "sid" parameter).
     */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /**
     * The users, the QR sign-in with its socket, the watch list and the update file.
     */
    public final ProfileApi profile;
    /**
     * The live room and the players: room info, streams, media, follows and the chat server.
     */
    public final LiveApi live;

    public StubServer() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::dispatch);
        route("/img/", call -> call.file(new File(DIR, "images/" + call.path.substring("/img/".length())), "image/png"));
        HomeApi.register(this);
        profile = new ProfileApi(this);
        GeekApi.register(this);
        live = new LiveApi(this);
        http.start();
    }

    /**
     * Starts a server and points the app's requests at it.
     */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        System.setProperty("api.server", server.url(""));
        System.setProperty("ws.server", server.profile.socketUrl());
        return server;
    }

    public void stop() {
        http.stop(0);
        profile.stop();
        live.stop();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    /**
     * Requests being answered right now.
     */
    public int inFlight() {
        return inFlight.get();
    }

    /**
     * The room of the data file with this id, or null.
     */
    public JsonObject room(String id) {
        for (JsonElement room : data.getAsJsonArray("rooms")) {
            if (room.getAsJsonObject().get("id").getAsString().equals(id)) {
                return room.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Records that the user opened the room now: its entry in the user's "watch" list
     * ({"roomId", "time" in seconds}) moves to the end with the new time.
     */
    public static synchronized void recordWatch(JsonObject user, String roomId) {
        if (!user.has("watch")) {
            user.add("watch", new JsonArray());
        }
        JsonArray watch = user.getAsJsonArray("watch");
        for (int i = watch.size() - 1; i >= 0; i--) {
            if (watch.get(i).getAsJsonObject().get("roomId").getAsString().equals(roomId)) {
                watch.remove(i);
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("roomId", roomId);
        entry.addProperty("time", System.currentTimeMillis() / 1000);
        watch.add(entry);
    }

    /**
     * Answers requests whose path starts with the prefix; the longest prefix wins.
     */
    public void route(String prefix, Route route) {
        routes.put(prefix, route);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            Call call = new Call(this, exchange);
            Route route = null;
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                if (call.path.startsWith(entry.getKey())) {
                    route = entry.getValue();
                    break;
                }
            }
            if (route == null) {
                call.send(404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            } else {
                route.handle(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
            inFlight.decrementAndGet();
        }
    }

    /**
     * One request: its path, its query and form parameters, and the ways to answer it.
     */
    public static class Call {
        public final StubServer server;
        public final HttpExchange exchange;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();

        Call(StubServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getRawPath();
            parse(exchange.getRequestURI().getRawQuery());
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /**
         * The signed-in user of the request's session, or null.
         */
        public JsonObject user() {
            String sid = param("sid");
            return sid == null ? null : server.sessions.get(sid);
        }

        /**
         * The signed-in user, or null after answering code 101, the app's sign-in prompt.
         */
        public JsonObject signedIn() throws IOException {
            JsonObject user = user();
            if (user == null) {
                error(101, "请先登录");
            }
            return user;
        }

        /**
         * The path's segments after the prefix, e.g. "/a/b/1/2.json" after "/a/" gives [b, 1, 2].
         */
        public String[] segments(String prefix) {
            return path.substring(prefix.length()).replaceAll("\\.json$", "").split("/");
        }

        public void ok(Object data) throws IOException {
            JsonObject body = new JsonObject();
            body.addProperty("code", 0);
            body.addProperty("message", "");
            body.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            send(200, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        public void error(int code, String message) throws IOException {
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            body.addProperty("message", message);
            send(200, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        public void file(File file, String type) throws IOException {
            if (!file.isFile()) {
                send(404, new byte[0], "text/plain");
                return;
            }
            send(200, Files.readAllBytes(file.toPath()), type);
        }

        public void send(int status, byte[] body, String type) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
