package com.qqx52.supportjar;

import android.util.Log;

import com.qqx52.supportjar.plugin.X52ProxyBundle;

import java.io.File;

/**
 * Stand-in for the QQ X5 2 game plug-in support library (com.qqx52.supportjar): the game and its plug-in host are not rebuilt; a launch checks the game package and logs it, and starts nothing.
 */
public class X52LaunchHelper {
    private static final X52LaunchHelper INSTANCE = new X52LaunchHelper();

    public static X52LaunchHelper ins() {
        return INSTANCE;
    }

    public void launchX5Game(String apkPath, X52ProxyBundle bundle) {
        Log.i("X52LaunchHelper", "no game host: " + apkPath + " exists=" + (apkPath != null && new File(apkPath).isFile()));
    }
}
