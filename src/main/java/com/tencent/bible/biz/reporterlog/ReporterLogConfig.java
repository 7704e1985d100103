package com.tencent.bible.biz.reporterlog;

import android.content.Context;

import com.tencent.bible.utils.DebugUtil;

/** The settings of the log reporter: debug builds log more and upload to the test server. */
public class ReporterLogConfig {
    private static volatile ReporterLogConfig instance;
    private volatile boolean debug;

    private ReporterLogConfig(Context context) {
        this.debug = DebugUtil.isDebuggable(context);
    }

    public static ReporterLogConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ReporterLogConfig.class) {
                if (instance == null) {
                    instance = new ReporterLogConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** Debug reports log more and go to the test server. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
