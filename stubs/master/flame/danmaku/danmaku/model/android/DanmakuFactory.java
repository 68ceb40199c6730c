package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster (not served): makes comments; only right-to-left scrolling
 * ones exist here, other types give null.
 */
public class DanmakuFactory {

    /**
     * Types other than 1 give null here, while the library also makes its top, bottom and
     * left-to-right kinds.
     */
    public BaseDanmaku createDanmaku(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
    }
}
