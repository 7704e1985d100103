// Stand-in for Bugly's crash reporter: hands uncaught exceptions to the app's crash callback, then to
// the previous handler; user data, ids and tags go nowhere, since nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static abstract class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
        }

        public void setAppChannel(String appChannel) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.crashHandleCallback = callback;
        }
    }

    public static void init(Context context, String appId, final UserStrategy strategy) {
        // Without a strategy that holds a crash callback, nothing is installed, whereas Bugly's
        // init starts crash reporting in any case.
        if (strategy == null || strategy.crashHandleCallback == null) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            try {
                strategy.crashHandleCallback.onCrashHandleStart(0, e.getClass().getName(), e.getMessage(), Log.getStackTraceString(e));
                strategy.crashHandleCallback.onCrashHandleStart2GetExtraDatas(0, e.getClass().getName(), e.getMessage(), Log.getStackTraceString(e));
            } catch (Throwable ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void setUserId(String id) {
    }

    public static void setUserSceneTag(Context context, int tag) {
    }

    public static void closeNativeReport() {
        Log.d(TAG, "native crash report closed");
    }

    public static void testJavaCrash() {
        throw new RuntimeException("This Crash create for Test! You can go to Bugly see more detail!");
    }

    public static void testNativeCrash() {
        // Only logs a warning, whereas Bugly's testNativeCrash crashes the process in native code.
        Log.w(TAG, "no native crash handler in this stand-in");
    }
}
