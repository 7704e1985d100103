/*
 * Finds the current process name by matching this pid against the system's running-process list,
 * and decides whether this is the main process by comparing that name with the application's
 * default process name. Each result is computed once per process and reused.
 */
package com.tencent.bible.init;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

class ProcessNameUtil {
    private static volatile String cachedProcessName = null;
    private static volatile boolean mainProcessResult;
    private static volatile boolean mainProcessChecked = false;

    private ProcessNameUtil() {
    }

    /**
     * Double-checked locking on the volatile cache, so the system is queried once even if several
     * threads call together.
     */
    static String getProcessName(Context context) {
        if (cachedProcessName != null) {
            return cachedProcessName;
        }
        else {
            synchronized (ProcessNameUtil.class) {
                if (cachedProcessName != null) {
                    return cachedProcessName;
                }
                else {
                    String name = queryProcessName(context);
                    cachedProcessName = name;
                    return name;
                }
            }
        }
    }

    /**
     * Not locked; concurrent first calls each compute the result and store the same value.
     */
    static boolean isMainProcess(Context context) {
        if (!mainProcessChecked) {
            String processName = getProcessName(context);
            mainProcessResult = processName != null && processName.equals(context.getApplicationInfo().processName);
            mainProcessChecked = true;
        }
        return mainProcessResult;
    }

    private static String queryProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess != null && appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        // This fallback is cached like a real name, so the lookup is not retried.
        return "unknow";
    }
}
