package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * The profile screen's part of the stub server: the users of the data file, the QR sign-in (a
 * plain stand-in for the sign-in service: a WebSocket server on its own port hands out codes, and
 * scan() plays the phone that scans one), the watch list and its cleaning, and the update file.
 * A watch time of zero or below in the data file counts as seconds before the server started.
 */
public class ProfileApi {

    private final StubServer server;
    private final SignInSocket socket = new SignInSocket();
    /**
     * Users whose phone scanned a code, by the token that the sign-in call then brings.
     */
    private final Map<String, JsonObject> scanned = new ConcurrentHashMap<>();

    ProfileApi(StubServer server) throws IOException {
        this.server = server;
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            for (JsonElement entry : user.getAsJsonObject().getAsJsonArray("watch")) {
                long time = entry.getAsJsonObject().get("time").getAsLong();
                if (time <= 0) {
                    entry.getAsJsonObject().addProperty("time", now + time);
                }
            }
        }
        server.route("/auth/qrcode/login", call -> {
            JsonObject user = call.param("token") == null ? null : scanned.remove(call.param("token"));
            if (user == null) {
                call.error(1, "二维码已失效，请重新扫码");
                return;
            }
            server.sessions.put(call.param("token"), user);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"uid", "nickname", "avatar", "role"}) {
                info.add(key, user.get(key));
            }
            call.ok(info);
        });
        server.route("/public/qrcode", call -> call.file(new File(StubServer.DIR, "images/qrcode.png"), "image/png"));
        server.route("/user/record.watch_list", call -> {
            JsonObject user = call.signedIn();
            if (user == null) {
                return;
            }
            List<JsonObject> watch = new ArrayList<>();
            for (JsonElement entry : user.getAsJsonArray("watch")) {
                watch.add(entry.getAsJsonObject());
            }
            watch.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            JsonObject records = new JsonObject();
            for (JsonObject entry : watch) {
                JsonObject room = server.room(entry.get("roomId").getAsString());
                if (room != null) {
                    JsonObject record = room.deepCopy();
                    record.addProperty("recordId", entry.get("roomId").getAsString());
                    records.add(entry.get("time").getAsLong() + "-" + entry.get("roomId").getAsString(), record);
                }
            }
            call.ok(records);
        });
        server.route("/user/record.watch_clean", call -> {
            JsonObject user = call.signedIn();
            if (user == null) {
                return;
            }
            String id = call.param("id");
            synchronized (StubServer.class) {
                JsonArray watch = user.getAsJsonArray("watch");
                for (int i = watch.size() - 1; i >= 0; i--) {
                    if (id == null || "1".equals(call.param("type")) && id.equals(watch.get(i).getAsJsonObject().get("roomId").getAsString())) {
                        watch.remove(i);
                    }
                }
            }
            call.ok(null);
        });
        server.route(URI.create(server.data.getAsJsonObject("version").get("url").getAsString()).getPath(), call -> {
            // The update file is 256 KiB of the bytes 0 to 255 repeated, so unlike a real Android
            // package it is not a zip archive and cannot be installed.
            byte[] apk = new byte[256 * 1024];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) i;
            }
            call.send(200, apk, "application/vnd.android.package-archive");
        });
        socket.setReuseAddr(true);
        socket.start();
        try {
            socket.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * The sign-in socket's address, for the "ws.server" property.
     */
    public String socketUrl() {
        return "ws://127.0.0.1:" + socket.getPort();
    }

    /**
     * The phone of the user with this uid scans the code shown last: the socket waiting with it
     * gets "qrcode.login.notify" with a fresh token. False when no code is waiting.
     */
    public boolean scan(int uid) {
        JsonObject user = null;
        for (JsonElement candidate : server.data.getAsJsonArray("users")) {
            if (candidate.getAsJsonObject().get("uid").getAsInt() == uid) {
                user = candidate.getAsJsonObject();
            }
        }
        WebSocket waiting = socket.latest;
        if (user == null || waiting == null || !waiting.isOpen()) {
            return false;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        scanned.put(token, user);
        JsonObject notify = new JsonObject();
        notify.addProperty("cmdid", "qrcode.login.notify");
        notify.addProperty("token", token);
        notify.addProperty("timestamp", System.currentTimeMillis() / 1000);
        waiting.send(notify.toString());
        return true;
    }

    /**
     * Makes the given version the newest that apps.version offers.
     */
    public void setNewestVersion(String version) {
        server.data.getAsJsonObject("version").addProperty("version", version);
    }

    void stop() {
        try {
            socket.stop(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Answers each "qrcode.login.tv" request with a fresh code; the socket that asked last is the
     * one whose code is on screen.
     */
    private static class SignInSocket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile WebSocket latest;

        SignInSocket() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer message) {
            onMessage(conn, StandardCharsets.UTF_8.decode(message).toString());
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject request = StubServer.GSON.fromJson(message, JsonObject.class);
            if (request != null && request.has("cmdid") && "qrcode.login.tv".equals(request.get("cmdid").getAsString())) {
                JsonObject data = new JsonObject();
                data.addProperty("qrcode", UUID.randomUUID().toString().substring(0, 8));
                JsonObject answer = new JsonObject();
                answer.addProperty("cmdid", "qrcode.login.tv");
                answer.add("data", data);
                latest = conn;
                conn.send(answer.toString());
            }
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
