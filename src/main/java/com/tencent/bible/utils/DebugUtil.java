/*
 * Tells whether the app was built debuggable, from its application flags; isDebugMode and isDebug
 * give the same answer.
 */
package com.tencent.bible.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebugUtil {
    private DebugUtil() {
    }

    /** Whether the app is a debuggable build. */
    public static boolean isDebuggable(Context context) {
        // A null context counts as not debuggable.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode(Context context) {
        return isDebuggable(context);
    }

    public static boolean isDebug(Context context) {
        return isDebuggable(context);
    }
}
