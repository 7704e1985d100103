package com.qqx5.supportjar;

import android.content.Context;

/**
 * Stand-in for the QQ X5 game plug-in support library (com.qqx5.supportjar): the game and its plug-in host are not rebuilt; set-up only records that it ran.
 */
public class LogicHelper {
    private static boolean initialized;

    public static void initX5APP(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
