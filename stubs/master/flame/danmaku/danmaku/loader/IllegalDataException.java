package master.flame.danmaku.danmaku.loader;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: data that a loader cannot read.
 */
public class IllegalDataException extends Exception {
    public IllegalDataException(String message) {
        super(message);
    }

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
