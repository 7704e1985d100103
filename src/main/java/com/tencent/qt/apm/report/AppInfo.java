package com.tencent.qt.apm.report;

/** {@link com.tencent.qt.apm.stat.AppInfo} under this package's name. */
public final class AppInfo extends com.tencent.qt.apm.stat.AppInfo {
    private AppInfo() {
    }
}
