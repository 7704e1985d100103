/*
 * Holds the app's version, read from the ApmGlobals callback by init, and builds the monitors'
 * reports. Each report method starts from props, which stamps the activity, version, device model
 * and OS release. It then adds its own fields and sends the result under its event name through
 * ApmGlobals.report. Until init runs with a callback set, reports carry an empty version name and
 * code 0, which shows as "(0)".
 */
package com.tencent.qt.apm.stat;

import android.os.Build;

import com.tencent.qt.apm.ApmGlobals;
import com.tencent.qt.apm.strategy.ApmBetaConfig;

import java.util.Properties;

/** The app's facts that go with the monitors' reports, and the reports themselves. */
public class AppInfo {
    /**
     * Empty and 0 until init finds a callback; volatile so that reports built on other threads see
     * the values init set.
     */
    private static volatile String versionName = "";
    private static volatile int versionCode;

    protected AppInfo() {
    }

    /** Reads the app's version from the callback once it is there. */
    public static void init() {
        ApmGlobals.ApmCallback cb = ApmGlobals.getCallback();
        // Without a callback the previous values stay, so calling init before ApmReporter.init
        // leaves the version empty.
        if (cb != null) {
            versionName = cb.getVersionName();
            versionCode = cb.getVersionCode();
        }
    }

    public static long getAppId() {
        return ApmBetaConfig.getInstance().getAppId();
    }

    public static String versionName() {
        return versionName;
    }

    public static int versionCode() {
        return versionCode;
    }

    public static String deviceModel() {
        return Build.MODEL;
    }

    public static String systemVersion() {
        return Build.VERSION.RELEASE;
    }

    private static Properties props(String activity) {
        Properties p = new Properties();
        // A null activity, as reportEvent passes, is stored as the text "null", because Properties
        // rejects null values.
        p.setProperty("activity", String.valueOf(activity));
        // Version as name(code), for example "2.1.0" with 210 gives "2.1.0(210)".
        p.setProperty("version", versionName + "(" + versionCode + ")");
        p.setProperty("model", deviceModel());
        p.setProperty("os", systemVersion());
        return p;
    }

    public static void reportBlockTime(String activity, int blockTime, boolean withStack) {
        Properties p = props(activity);
        p.setProperty("blockTime", String.valueOf(blockTime));
        // Records only whether a stack was captured, as "true" or "false".
        p.setProperty("stack", String.valueOf(withStack));
        ApmGlobals.report("apm_block", p);
    }

    public static void reportDisplayTime(String activity, float time) {
        Properties p = props(activity);
        p.setProperty("time", String.valueOf(time));
        ApmGlobals.report("apm_display", p);
    }

    public static void reportTraffic(String activity, float seconds, float speed, boolean killed, float total, float rx, float tx, String time) {
        Properties p = props(activity);
        p.setProperty("seconds", String.valueOf(seconds));
        p.setProperty("speed", String.valueOf(speed));
        p.setProperty("killed", String.valueOf(killed));
        p.setProperty("total", String.valueOf(total));
        p.setProperty("rx", String.valueOf(rx));
        p.setProperty("tx", String.valueOf(tx));
        p.setProperty("time", String.valueOf(time));
        ApmGlobals.report("apm_traffic", p);
    }

    public static void reportFps(String activity, int level, int dropCount, float seconds) {
        Properties p = props(activity);
        p.setProperty("level", String.valueOf(level));
        p.setProperty("drops", String.valueOf(dropCount));
        p.setProperty("seconds", String.valueOf(seconds));
        ApmGlobals.report("apm_fps", p);
    }

    public static void reportFrameRate(String info, float maxFps, float average) {
        // The info text fills the activity field.
        Properties p = props(info);
        p.setProperty("maxFps", String.valueOf(maxFps));
        p.setProperty("average", String.valueOf(average));
        ApmGlobals.report("apm_frame_rate", p);
    }

    public static void reportEvent(String event, String mark) {
        // Events have no activity, so their activity field reads "null".
        Properties p = props(null);
        p.setProperty("event", String.valueOf(event));
        p.setProperty("mark", String.valueOf(mark));
        ApmGlobals.report("apm_event", p);
    }
}
