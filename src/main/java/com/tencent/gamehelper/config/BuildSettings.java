package com.tencent.gamehelper.config;

/**
 * AppConfig under the name the push setup uses, with its name for the debug switch.
 */
public class BuildSettings extends AppConfig {
    public static boolean debugEnabled = isDebugMode();
}
