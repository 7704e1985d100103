/*
 * Reads screen metrics from the context's display metrics anew on each call. The total memory is
 * read only by refreshDeviceInfo into a static field and served from there. Both id getters return
 * an empty string rather than null when the system gives none.
 */
package com.tencent.bible.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

/** The device's screen, memory and ids. */
public final class DeviceUtils {
    /**
     * 0 until refreshDeviceInfo has run, and it keeps its last value when the activity service is
     * missing.
     */
    private static long totalMemory;

    private DeviceUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        // One read of the metrics gives both values, so they come from the same display state.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The device's memory in bytes, as read by {@link #refreshDeviceInfo}. */
    public static long getTotalMemory() {
        return totalMemory;
    }

    public static void refreshDeviceInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMemory = info.totalMem;
        }
    }

    /** A stable id of this device: apps may not read the IMEI, so the Android id stands for it. */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        // Uses the application context for the wifi service. A missing manager, missing connection
        // info or missing address each ends in an empty string.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }
}
