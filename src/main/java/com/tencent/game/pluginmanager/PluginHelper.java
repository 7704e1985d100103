package com.tencent.game.pluginmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.common.util.ProcessUtil;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.wegame.common.context.AppContextHolder;

import java.util.List;

/** Process and permission questions of the game plug-in, which runs in the app's ":game" process. */
public final class PluginHelper {
    private static final String GAME_PROCESS_SUFFIX = ":game";

    private PluginHelper() {
    }

    public static String getProcessName(Context context) {
        return ProcessUtil.getProcessName(context);
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    public static boolean isGameProcess(Context context) {
        return getProcessName(context).endsWith(GAME_PROCESS_SUFFIX);
    }

    /** "pid/uid name" of this process, for logs. */
    public static String getProcessInfo() {
        Context c = AppContextHolder.getContext();
        return Process.myPid() + "/" + Process.myUid() + " " + (c == null ? "" : getProcessName(c));
    }

    /** The package of the app that is calling into this process over Binder. */
    public static String getCallingApp() {
        Context c = AppContextHolder.getContext();
        if (c == null) {
            return String.valueOf(Binder.getCallingUid());
        }
        String[] pkgs = c.getPackageManager().getPackagesForUid(Binder.getCallingUid());
        return pkgs == null || pkgs.length == 0 ? String.valueOf(Binder.getCallingUid()) : pkgs[0];
    }

    public static String getDebugInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT + " " + getProcessInfo();
    }

    public static String getLogDir(Context context) {
        return StorageConfig.getLogDir();
    }

    /** Whether no Activity of the app is in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo p : procs) {
                if (p.pid == Process.myPid()) {
                    return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /** Whether the Activity of that class name is the top one of the app's tasks. */
    public static boolean isActivityForeground(Context context, String activityClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks != null) {
            for (ActivityManager.AppTask task : tasks) {
                ComponentName top = task.getTaskInfo().topActivity;
                if (top != null && top.getClassName().equals(activityClassName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the app is running: its main process has started. */
    public static boolean isAppRunning() {
        Context c = AppContextHolder.getContext();
        if (c == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo p : procs) {
                if (c.getPackageName().equals(p.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the plug-in may show its window over the game. */
    public static boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    /** Whether the plug-in has what it needs to run: the permission to show over the game. */
    public static boolean isPluginReady(Context context) {
        return checkPermission(context);
    }

    /** Whether a user is signed in: the app keeps the signed-in user's id and token. */
    public static boolean isLoggedIn() {
        GlobalPrefs prefs = GlobalPrefs.getInstance();
        return !TextUtils.isEmpty(prefs.getString("user_id")) && !TextUtils.isEmpty(prefs.getString("token"));
    }

    /** Whether notifications of that package are held back while a game runs (listed in "shield_packages"). */
    public static boolean shouldShield(String packageName) {
        Context c = AppContextHolder.getContext();
        if (c == null || packageName == null || packageName.equals(c.getPackageName())) {
            return false;
        }
        String list = c.getSharedPreferences("plugin_prefs", Context.MODE_MULTI_PROCESS).getString("shield_packages", "");
        for (String p : list.split(",")) {
            if (p.trim().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the Activity from the given one (a new task when there is none). */
    public static void launchActivity(Activity from, Bundle options, Intent intent) {
        if (from != null) {
            from.startActivity(intent, options);
        } else {
            Context c = AppContextHolder.getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent, options);
        }
    }
}
