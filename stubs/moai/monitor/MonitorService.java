package moai.monitor;

import moai.monitor.fps.FpsArgs;

/**
 * Stand-in for the moai frame-rate monitor (moai.monitor): makes and stops monitors.
 */
public class MonitorService {

    public static FpsMonitor getDropStackFpsMonitor(FpsArgs.Builder builder) {
        return new FpsMonitor(builder.build().dropThreshold);
    }

    public static void stopMonitor(FpsMonitor monitor) {
        if (monitor != null) {
            monitor.stop();
        }
    }
}
