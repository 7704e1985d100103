package moai.monitor;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

/**
 * Stand-in for the moai frame-rate monitor (moai.monitor): it watches the main thread's frames
 * through Choreographer and writes each run of dropped frames, with the main thread's stack, to
 * MonitorLogWriter.
 */
public class FpsMonitor implements Choreographer.FrameCallback {
    private static final long FRAME_NANOS = 16_666_667L;

    private final int dropThreshold;
    private long lastFrameNanos;
    private boolean running;

    FpsMonitor(int dropThreshold) {
        this.dropThreshold = dropThreshold;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    running = true;
                    lastFrameNanos = 0;
                    Choreographer.getInstance().postFrameCallback(FpsMonitor.this);
                }
            }
        });
    }

    public void stop() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                running = false;
                Choreographer.getInstance().removeFrameCallback(FpsMonitor.this);
            }
        });
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (lastFrameNanos != 0) {
            long dropped = (frameTimeNanos - lastFrameNanos) / FRAME_NANOS - 1;
            if (dropped >= dropThreshold) {
                StringBuilder stack = new StringBuilder();
                for (StackTraceElement e : Looper.getMainLooper().getThread().getStackTrace()) {
                    stack.append(e).append('\n');
                }
                MonitorLogWriter.dropFrame("drop " + dropped, stack.toString());
            }
        }
        lastFrameNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }
}
