package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The home screen's part of the stub server: the game tabs, the featured page, the live lists,
 * the game categories, the video tab, the follow list and the update check.
 */
class HomeApi {

    static void register(StubServer server) {
        server.route("/static/v2.2/tv/games.json", call -> call.ok(server.data.get("games")));
        server.route("/touch/apps.version", call -> {
            JsonObject newest = server.data.getAsJsonObject("version");
            if (compareVersions(newest.get("version").getAsString(), call.param("version")) > 0) {
                call.ok(newest);
            } else {
                call.error(1, "已是最新版本");
            }
        });
        server.route("/static/v2.3/tv/index.json", call -> {
            // The banner holds the five most watched live rooms, then one section per game.
            JsonObject index = new JsonObject();
            index.add("banner", first(liveRooms(server, 0), 5));
            JsonArray sections = new JsonArray();
            for (JsonElement game : server.data.getAsJsonArray("games")) {
                JsonArray rooms = liveRooms(server, game.getAsJsonObject().get("id").getAsInt());
                if (rooms.size() > 0) {
                    JsonObject section = new JsonObject();
                    section.add("title", game.getAsJsonObject().get("name"));
                    section.add("roomList", rooms);
                    sections.add(section);
                }
            }
            index.add("sections", sections);
            call.ok(index);
        });
        server.route("/static/v2.1/game/live/", call -> {
            // game/live/{game}/{page}/{size}.json: a game's live rooms (0 = all), pages from 1.
            String[] segments = call.segments("/static/v2.1/game/live/");
            JsonArray rooms = liveRooms(server, Integer.parseInt(segments[0]));
            int page = Integer.parseInt(segments[1]), size = Integer.parseInt(segments[2]);
            JsonObject data = new JsonObject();
            data.addProperty("cnt", rooms.size());
            data.add("rooms", slice(rooms, (page - 1) * size, size));
            call.ok(data);
        });
        server.route("/static/v2.2/class/games/top/4.json", call -> {
            JsonArray groups = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("gameGroups")) {
                JsonObject group = new JsonObject();
                group.add("name", element.getAsJsonObject().get("name"));
                JsonArray ids = element.getAsJsonObject().getAsJsonArray("games");
                // A group that names no games comes without a list.
                if (ids != null) {
                    JsonArray games = new JsonArray();
                    for (JsonElement id : ids) {
                        for (JsonElement game : server.data.getAsJsonArray("games")) {
                            if (game.getAsJsonObject().get("id").equals(id)) {
                                games.add(game);
                            }
                        }
                    }
                    group.add("gamesList", games);
                }
                groups.add(group);
            }
            call.ok(groups);
        });
        server.route("/static/v2.2/video/choice/quicktop/1.json", call -> {
            // The videos played most.
            List<JsonObject> videos = objects(server.data.getAsJsonArray("videos"));
            videos.sort(Comparator.comparingInt((JsonObject v) -> v.get("playCnt").getAsInt()).reversed());
            JsonObject data = new JsonObject();
            data.add("videos", first(toArray(videos), 8));
            call.ok(data);
        });
        server.route("/static/v2.2/video/cat.json", call -> {
            JsonObject data = new JsonObject();
            data.add("cats", server.data.get("videoCategories"));
            call.ok(data);
        });
        server.route("/static/v2.2/video/game/list.json", call -> {
            // The match list is the first category's videos, then one list per game.
            JsonObject data = new JsonObject();
            JsonObject matches = new JsonObject();
            JsonObject category = server.data.getAsJsonArray("videoCategories").get(0).getAsJsonObject();
            matches.add("title", category.get("title"));
            matches.add("videoList", videos(server, "cid", category.get("id")));
            data.add("matchlist", matches);
            JsonArray games = new JsonArray();
            for (JsonElement game : server.data.getAsJsonArray("games")) {
                JsonObject list = new JsonObject();
                list.add("title", game.getAsJsonObject().get("name"));
                list.add("videoList", videos(server, "gameId", game.getAsJsonObject().get("id")));
                games.add(list);
            }
            data.add("gamelist", games);
            call.ok(data);
        });
        server.route("/user/follow.listall", call -> {
            JsonObject user = call.signedIn();
            if (user == null) {
                return;
            }
            JsonArray follows = new JsonArray();
            for (JsonElement roomId : user.getAsJsonArray("follows")) {
                JsonObject room = server.room(roomId.getAsString());
                JsonObject follow = new JsonObject();
                follow.add("uid", room.get("uid"));
                follow.add("roomId", room.get("id"));
                follow.add("nickname", room.get("nickname"));
                follow.add("title", room.get("title"));
                follow.add("avatar", room.get("avatar"));
                follow.add("status", room.get("status"));
                follow.addProperty("online", room.get("online").getAsInt());
                follow.add("gameName", room.get("gameName"));
                // The app adds ".webp" to the small picture.
                follow.addProperty("spic", room.get("spic").getAsString().replaceAll("\\.png$", ""));
                follows.add(follow);
            }
            call.ok(follows);
        });
    }

    /**
     * The live rooms of a game (0 = all games), the most watched first.
     */
    static JsonArray liveRooms(StubServer server, int gameId) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : objects(server.data.getAsJsonArray("rooms"))) {
            if (room.get("status").getAsInt() == 4 && (gameId == 0 || room.get("gameId").getAsInt() == gameId)) {
                rooms.add(room);
            }
        }
        rooms.sort(Comparator.comparingInt((JsonObject r) -> r.get("online").getAsInt()).reversed());
        return toArray(rooms);
    }

    private static JsonArray videos(StubServer server, String key, JsonElement value) {
        JsonArray videos = new JsonArray();
        for (JsonObject video : objects(server.data.getAsJsonArray("videos"))) {
            if (video.get(key).getAsString().equals(value.getAsString())) {
                videos.add(video);
            }
        }
        return videos;
    }

    static JsonArray slice(JsonArray array, int from, int count) {
        JsonArray part = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(array.size(), from + count); i++) {
            part.add(array.get(i));
        }
        return part;
    }

    private static JsonArray first(JsonArray array, int count) {
        return slice(array, 0, count);
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject object : list) {
            array.add(object);
        }
        return array;
    }

    /**
     * Compares dotted versions part by part as numbers: "1.10" is newer than "1.9".
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
