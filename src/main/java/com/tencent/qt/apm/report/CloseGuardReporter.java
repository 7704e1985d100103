/*
 * Builds an apm_close_guard report from the given text, adds the app's package name once
 * setApplication has been called, and hands the report to ApmGlobals.report.
 */
package com.tencent.qt.apm.report;

import android.app.Application;

import com.tencent.qt.apm.ApmGlobals;

import java.util.Properties;

/** Reports resources that were never closed (what StrictMode's close guard finds). */
public class CloseGuardReporter {
    private static final CloseGuardReporter instance = new CloseGuardReporter();
    private Application application;

    public static CloseGuardReporter getInstance() {
        return instance;
    }

    public void setApplication(Application app) {
        this.application = app;
    }

    public void report(String content) {
        Properties p = new Properties();
        // String.valueOf stores a null content as the text "null", because Properties rejects null
        // values.
        p.setProperty("content", String.valueOf(content));
        // Without an application the report goes out with no package field.
        if (application != null) {
            p.setProperty("package", application.getPackageName());
        }
        ApmGlobals.report("apm_close_guard", p);
    }
}
