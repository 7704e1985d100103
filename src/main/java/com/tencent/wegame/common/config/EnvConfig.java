/*
 * Holds environment and app settings as public static fields that callers assign and read
 * directly.
 */
package com.tencent.wegame.common.config;

import android.text.TextUtils;

/**
*环境配置
*/
public class EnvConfig {
    public static String env;
    public static String envName;
    public static long startTime;//开始时间
    public static long endTime;//结束时间

    public static String appId;//应用ID
    public static String appVersion;
    public static String channel;

    public static int screenWidth;
    public static int screenHeight;

    public static boolean isGlobalEnv() {
        // TextUtils.equals gives false for a null env instead of throwing.
        return TextUtils.equals("Global", env);
    }
}
