package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster (not served): the danmaku clock a view reports as it draws.
 */
public class DanmakuTimer {
    public long currMillisecond;
}
