package stubserver;

import com.google.gson.JsonObject;

/**
 * The home screen's part of the stub server: the game tabs and the update check.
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
