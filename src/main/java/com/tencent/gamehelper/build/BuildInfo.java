package com.tencent.gamehelper.build;

import com.tencent.gamehelper.c.AppConfig;

/**
 * Facts of this build. appSuffix is the last part of the app's package name, which keeps the
 * files of the flavours apart.
 */
public final class BuildInfo {
    public static final String appSuffix = AppConfig.packageName.substring(AppConfig.packageName.lastIndexOf('.') + 1);

    private BuildInfo() {
    }
}
