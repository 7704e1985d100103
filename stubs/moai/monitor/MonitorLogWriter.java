package moai.monitor;

/**
 * Stand-in for the moai frame-rate monitor (moai.monitor): where monitors write what they find.
 */
public class MonitorLogWriter {

    /** Receives dropped-frame reports and debug lines. */
    public interface LogWriterDelegate {
        void saveDropFrameInfo(String tag, String info);

        void debug(String tag, String info);
    }

    private static volatile LogWriterDelegate delegate;

    public static void setDelegate(LogWriterDelegate d) {
        delegate = d;
    }

    static void dropFrame(String tag, String info) {
        LogWriterDelegate d = delegate;
        if (d != null) {
            d.saveDropFrameInfo(tag, info);
        }
    }
}
