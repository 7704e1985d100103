package com.tencent.qt.apm;

import java.util.Properties;

/** The app's hooks into the performance monitors, and where their reports go. */
public final class ApmGlobals {
    /** Logs what the monitors measure. */
    public static volatile boolean enableDebug;
    static volatile ApmCallback callback;

    private ApmGlobals() {
    }

    /** What the app tells the monitors, and where it takes their reports. */
    public interface ApmCallback {
        int getGameId();

        long getUin();

        int getVersionCode();

        String getVersionName();

        void onReady();

        String getTag();

        String getSubTag();

        void report(String eventName, Properties props);

        default String getUserId() {
            return String.valueOf(getUin());
        }

        default int getAppId() {
            return getGameId();
        }

        /** Sends what was kept back; reports go out at once by default. */
        default void flush() {
        }
    }

    public static ApmCallback getCallback() {
        return callback;
    }

    /** Hands a report to the app; dropped before the monitors are started. */
    public static void report(String eventName, Properties props) {
        ApmCallback cb = callback;
        if (cb != null) {
            if (cb.getTag() != null && !cb.getTag().isEmpty()) {
                props.setProperty("tag", cb.getTag());
            }
            if (cb.getSubTag() != null && !cb.getSubTag().isEmpty()) {
                props.setProperty("subTag", cb.getSubTag());
            }
            cb.report(eventName, props);
        }
    }

    public static void reportStack(String activity, int blockTime, String stack) {
        Properties p = new Properties();
        p.setProperty("activity", String.valueOf(activity));
        p.setProperty("blockTime", String.valueOf(blockTime));
        p.setProperty("stack", String.valueOf(stack));
        report("apm_block_stack", p);
    }

    public static void reportDisplayTime(String activity, float time) {
        Properties p = new Properties();
        p.setProperty("activity", String.valueOf(activity));
        p.setProperty("time", String.valueOf(time));
        report("apm_display_time", p);
    }
}
