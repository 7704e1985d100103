package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the playing time of a danmaku view.
 */
public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long d = curr - currMillisecond;
        currMillisecond = curr;
        return d;
    }
}
