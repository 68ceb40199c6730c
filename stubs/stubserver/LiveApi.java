package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The players' part of the stub server: room info with its Base64 flashvars (the streams of
 * "liveStreams" in the data file and the address of this server's chat), room.viewer, the line
 * table ("liveLines"), the live streams (200 while the room is live, without a duration), the
 * videos' media (200 with X-Content-Duration, the video's "duration"), follow, unfollow and the
 * follow query on the signed-in user's "follows", and the chat server.
 */
public class LiveApi {

    public final ChatServer chat;
    /**
     * The paths of the live streams opened, the newest last.
     */
    public final List<String> streamsOpened = new CopyOnWriteArrayList<>();
    private final AtomicInteger guests = new AtomicInteger(100000);

    LiveApi(StubServer server) throws IOException {
        chat = new ChatServer(server);
        server.route("/static/v2.2/room/", call -> {
            JsonObject room = server.room(call.segments("/static/v2.2/room/")[0]);
            if (room == null) {
                call.error(1, "房间不存在");
                return;
            }
            if (call.user() != null) {
                StubServer.recordWatch(call.user(), room.get("id").getAsString());
            }
            JsonObject info = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : room.entrySet()) {
                info.add(entry.getKey(), entry.getValue());
            }
            JsonObject cdns = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : server.data.getAsJsonObject("liveStreams").entrySet()) {
                cdns.add(entry.getKey(), entry.getValue());
            }
            cdns.add("vid", room.get("id"));
            JsonObject address = new JsonObject();
            address.addProperty("ip", "127.0.0.1");
            address.addProperty("port", chat.port());
            JsonArray list = new JsonArray();
            list.add(address);
            JsonObject servers = new JsonObject();
            servers.add("list", list);
            JsonObject flashvars = new JsonObject();
            flashvars.addProperty("cdns", base64(cdns));
            flashvars.addProperty("Servers", base64(servers));
            info.add("flashvars", flashvars);
            call.ok(info);
        });
        server.route("/public/room.viewer", call -> {
            // The viewer: the signed-in user, or a new guest, with the session for the chat login.
            JsonObject user = call.user();
            JsonObject viewer = new JsonObject();
            viewer.addProperty("uid", user == null ? 0 : user.get("uid").getAsInt());
            viewer.addProperty("gid", user == null ? guests.incrementAndGet() : user.get("uid").getAsInt());
            viewer.addProperty("sid", user == null ? "" : call.param("sid"));
            viewer.addProperty("timestamp", System.currentTimeMillis() / 1000);
            call.ok(viewer);
        });
        server.route("/static/v2.2/line/1.json", call -> call.ok(server.data.get("liveLines")));
        server.route("/live/", call -> {
            // live/{line}/{room}{suffix}.flv: plays while the room is live.
            String stream = call.path.substring(call.path.lastIndexOf('/') + 1).split("[_.]")[0];
            JsonObject room = server.room(stream);
            streamsOpened.add(call.path);
            boolean live = room != null && room.get("status").getAsInt() == 4;
            call.send(live ? 200 : 404, new byte[0], "video/x-flv");
        });
        server.route("/media/", call -> {
            for (JsonElement video : server.data.getAsJsonArray("videos")) {
                JsonObject object = video.getAsJsonObject();
                if (URI.create(object.get("playUrl").getAsString()).getPath().equals(call.path)) {
                    call.exchange.getResponseHeaders().set("X-Content-Duration", object.get("duration").getAsString());
                    call.send(200, new byte[0], "video/mp4");
                    return;
                }
            }
            call.send(404, new byte[0], "text/plain");
        });
        server.route("/user/follow", call -> {
            if (!call.path.equals("/user/follow")) {
                call.send(404, new byte[0], "text/plain");
                return;
            }
            follow(server, call, true);
        });
        server.route("/user/follow.unfollow", call -> follow(server, call, false));
        server.route("/user/follow.query", call -> {
            JsonObject user = call.signedIn();
            if (user == null) {
                return;
            }
            JsonObject room = roomOf(server, call.param("uid"));
            if (room == null) {
                call.error(1, "主播不存在");
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("follow", user.getAsJsonArray("follows").contains(room.get("id")));
            call.ok(answer);
        });
    }

    /**
     * Adds the anchor's room to the signed-in user's follows, or takes it out.
     */
    private static void follow(StubServer server, StubServer.Call call, boolean follow) throws IOException {
        JsonObject user = call.signedIn();
        if (user == null) {
            return;
        }
        JsonObject room = roomOf(server, call.param("uid"));
        if (room == null) {
            call.error(1, "主播不存在");
            return;
        }
        synchronized (user) {
            JsonArray follows = user.getAsJsonArray("follows");
            follows.remove(room.get("id"));
            if (follow) {
                follows.add(room.get("id"));
            }
        }
        call.ok(new JsonObject());
    }

    /**
     * The room of the anchor with this uid, or null.
     */
    private static JsonObject roomOf(StubServer server, String uid) {
        for (JsonElement room : server.data.getAsJsonArray("rooms")) {
            if (room.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return room.getAsJsonObject();
            }
        }
        return null;
    }

    private static String base64(JsonObject json) {
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    void stop() {
        chat.stop();
    }
}
