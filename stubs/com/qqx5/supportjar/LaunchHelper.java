package com.qqx5.supportjar;

import android.util.Log;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for the QQ X5 game plug-in support library (com.qqx5.supportjar): the game and its plug-in host are not rebuilt; a launch checks the game package and logs it, and starts nothing.
 */
public class LaunchHelper {
    private static final LaunchHelper INSTANCE = new LaunchHelper();

    public static LaunchHelper ins() {
        return INSTANCE;
    }

    public void launchX5Game(String apkPath, Map<String, Object> params) {
        Log.i("LaunchHelper", "no game host: " + apkPath + " exists=" + (apkPath != null && new File(apkPath).isFile()));
    }
}
