package master.flame.danmaku.danmaku.parser;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the data that a parser reads.
 */
public interface IDataSource<T> {
    T data();

    void release();
}
