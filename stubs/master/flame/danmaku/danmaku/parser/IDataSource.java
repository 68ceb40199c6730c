package master.flame.danmaku.danmaku.parser;

/**
 * Stand-in for DanmakuFlameMaster (not served): data a loader has read, for a parser.
 */
public interface IDataSource<T> {
    T data();
}
