/*
 * start has an empty body, so calling it has no effect.
 */
package com.tencent.gamehelper.startup;

import android.content.Context;

public class AppStartup {

    public static void start(Context context) {
    }
}
