package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The video lists' and the match centre's part of the stub server: a category's videos, the
 * matches with their live rooms, and the videos related to a match (those of its room's game).
 */
class GeekApi {

    static void register(StubServer server) {
        server.route("/static/v2.3/video/list/", call -> {
            // video/list/{cid}/normal/{page}/{size}/4.json: a category's videos, pages from 1.
            String[] segments = call.segments("/static/v2.3/video/list/");
            JsonArray videos = videos(server, "cid", segments[0]);
            int page = Integer.parseInt(segments[2]), size = Integer.parseInt(segments[3]);
            JsonObject pagination = new JsonObject();
            pagination.addProperty("total", videos.size());
            pagination.addProperty("pageTotal", (videos.size() + size - 1) / size);
            JsonObject data = new JsonObject();
            data.add("list", page(videos, page, size));
            data.add("pagination", pagination);
            call.ok(data);
        });
        server.route("/static/v2.2/tv/matches.json", call -> {
            JsonArray matches = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("matches")) {
                matches.add(match(server, element.getAsJsonObject()));
            }
            call.ok(matches);
        });
        server.route("/static/v2.2/match/", call -> {
            // match/{mid}/{page}/{size}.json: the videos of the game the match's room shows.
            String[] segments = call.segments("/static/v2.2/match/");
            JsonObject match = null;
            for (JsonElement element : server.data.getAsJsonArray("matches")) {
                if (element.getAsJsonObject().get("mid").getAsString().equals(segments[0])) {
                    match = match(server, element.getAsJsonObject());
                }
            }
            if (match == null) {
                call.error(1, "赛事不存在");
                return;
            }
            JsonArray videos = videos(server, "gameId", match.getAsJsonObject("room").get("gameId").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("cnt", videos.size());
            data.add("data", page(videos, Integer.parseInt(segments[1]), Integer.parseInt(segments[2])));
            call.ok(data);
        });
    }

    /**
     * The match with its room in place of the room's id, and the room's status as realStatus.
     */
    private static JsonObject match(StubServer server, JsonObject match) {
        JsonObject result = match.deepCopy();
        JsonObject room = server.room(result.remove("roomId").getAsString());
        result.add("room", room);
        result.addProperty("realStatus", room.get("status").getAsString());
        return result;
    }

    private static JsonArray videos(StubServer server, String key, String value) {
        JsonArray videos = new JsonArray();
        for (JsonElement video : server.data.getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get(key).getAsString().equals(value)) {
                videos.add(video);
            }
        }
        return videos;
    }

    private static JsonArray page(JsonArray items, int page, int size) {
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            result.add(items.get(i));
        }
        return result;
    }
}
