/*
 * Keeps comments in a plain list in the order they were added, unlike the library's default, which
 * holds them in a set sorted by time.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster (not served): a list of comments.
 */
public class Danmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    public void addItem(BaseDanmaku danmaku) {
        items.add(danmaku);
    }

    public int size() {
        return items.size();
    }

    public Collection<BaseDanmaku> getCollection() {
        return items;
    }
}
