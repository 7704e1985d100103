/*
 * Finds the current process's name and caches it in a static field, so the first result, and the
 * Context passed then, decide every later call. On API 28 and up it asks Application. Below that
 * it scans the running processes for this pid. If neither yields a name, the package name is used.
 */
package com.tencent.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public final class ProcessUtil {
    private static String processName;

    private ProcessUtil() {
    }

    /** The name of this process, the package name in the main process. */
    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        }
        if (processName == null) {
            processName = context.getPackageName();
        }
        return processName;
    }
}
