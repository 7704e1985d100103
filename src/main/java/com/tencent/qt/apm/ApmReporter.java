package com.tencent.qt.apm;

import android.app.Application;

import com.tencent.qt.apm.strategy.ApmBetaConfig;

import java.util.Properties;

/** Starts the performance monitors with the app's callback: ApmReporter.init(callback).start(app). */
public class ApmReporter {
    private final ApmGlobals.ApmCallback callback;

    private ApmReporter(ApmGlobals.ApmCallback callback) {
        this.callback = callback;
    }

    public static ApmReporter init(ApmGlobals.ApmCallback callback) {
        ApmGlobals.callback = callback;
        return new ApmReporter(callback);
    }

    /** Follows the app's Activities and starts the monitors that the monitor settings switch on. */
    public void start(Application app) {
        ApmManager.getInstance().init(app);
        ActivityTracker.getInstance().register(app);
        ApmBetaConfig.getInstance().init(app, callback);
        callback.onReady();
    }

    /** A network load of url took time ms for sizeKb. */
    public static void reportTime(String url, float time, float sizeKb) {
        Properties p = new Properties();
        p.setProperty("url", String.valueOf(url));
        p.setProperty("time", String.valueOf(time));
        p.setProperty("size", String.valueOf(sizeKb));
        ApmGlobals.report("apm_net_time", p);
    }

    public static void reportError(String url, String error) {
        Properties p = new Properties();
        p.setProperty("url", String.valueOf(url));
        p.setProperty("error", String.valueOf(error));
        ApmGlobals.report("apm_net_error", p);
    }
}
