/*
 * Lazily gathers and caches device, OS, app-version and login-signature values behind a
 * process-wide singleton. init stores the Context that most instance getters read, so it must run
 * before them; getAndroidId and the static getMemoryInfoDump use GameEnv's context instead. Each
 * cached getter loads its field on first use and keeps reloading until the field moves off its
 * not-loaded marker (empty string, 0, -1 or null). The skey signature is fetched through
 * WebViewUtil only while the platform account counts as logged in, either on the calling thread or
 * on ThreadPool, and clearSkey empties it so the next read fetches again.
 */
package com.tencent.gamehelper.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.LooperHolder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.webview.WebViewUtil;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取设备相关信息和应用版本相关信息
 */
public class DeviceInfo {

    /**
     * Volatile so that the double-checked locking in getInstance cannot publish a reference to a
     * partly constructed object.
     */
    private volatile static DeviceInfo instance;
    private Context context;
    private Looper workerLooper;
    private Looper mainLooper;

    private String imei;
    private String imsi;
    private String macAddress;
    private int densityDpi = 0;
    private int[] screenSize;
    private long totalStorageMb;
    private String appVersionName = "";
    private int appVersionCode = -1;
    private String skey;

    private String androidId;

    /**
     * Set once getSkey has tried a blocking refresh, so an empty skey does not cause a network
     * fetch on every read; clearSkey re-arms it.
     */
    private boolean skeyRequested = false;

    private DeviceInfo() {

    }

    /**
     * The outer null check avoids locking once the instance exists; the inner one, under the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Delegates to LooperHolder's network looper on every call rather than returning the
     * workerLooper field captured in init.
     */
    public Looper getWorkerLooper() {
        return LooperHolder.getNetLooper();
    }

    /**
     * Stores the Context that the telephony, Wi-Fi, display and package getters read, so this has
     * to be called before any of them.
     */
    public void init(Context context) {
        this.context = context;
        workerLooper = EventCenter.getInstance().getLooper();
        mainLooper = Looper.getMainLooper();
        LooperHolder.preload();
    }

    /**
     * TelephonyManager is queried only while the cached value is empty, so an empty result is
     * retried next call; any exception, for example a SecurityException from a missing permission,
     * is logged and swallowed.
     */
    public String getImei() {
        String ret = "";
        try {
            if (TextUtils.isEmpty(imei)) {
                ret = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
                imei = ret;
            }
        } catch (Exception e) {
            TLog.e("TGTServer", "", e);
        }
        // Concatenating with "" means a never-loaded null imei comes back as the four-character
        // text "null" rather than a null reference.
        ret = "" + imei;
        return ret;
    }

    public String getImsi() {
        String ret = "";
        try {
            if (TextUtils.isEmpty(imsi)) {
                ret = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getSubscriberId();
                imsi = ret;
            }
        } catch (Exception e) {
            TLog.e("TGTServer", "", e);
        }
        // As in getImei, a null imsi is returned as the string "null".
        ret = "" + imsi;
        return ret;
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info; a null connection info caches the
     * non-empty marker "unknow", which stops further lookups for the life of the instance.
     */
    public String getMacAddress() {
        if (TextUtils.isEmpty(macAddress)) {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wifiManager.getConnectionInfo();
            if (wi == null) {
                macAddress = "unknow";
            } else {

                macAddress = wi.getMacAddress();
            }
        }

        return "" + macAddress;
    }


    /**
     * Zero doubles as the not-loaded marker, so the display density is read once and then reused.
     */
    public int getDensityDpi() {
        if (densityDpi == 0) {
            densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        }
        return densityDpi;
    }

    /**
     * Captured on the first call and the same array returned afterwards, so later size or
     * orientation changes are not reflected and a caller writing into the array changes what every
     * other caller sees.
     */
    public int[] getScreenSize() {
        if (screenSize == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenSize = new int[] {dm.widthPixels, dm.heightPixels};
        }
        return screenSize;
    }

    public String getModel() {
        return Build.MODEL;
    }

    @SuppressLint("NewApi")
    public long getTotalStorageMb() {
        // Zero marks not yet computed; the size measured is the data partition from
        // Environment.getDataDirectory.
        if (totalStorageMb == 0) {
            File data = Environment.getDataDirectory();
            StatFs sf = new StatFs(data.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Integer division truncates: a 64 GiB partition of 68719476736 bytes yields 65536
                // MB.
                totalStorageMb = (sf.getTotalBytes() / 1024 / 1024);
            } else {
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                // Older APIs lack getTotalBytes, so size is count times block size, both widened
                // to long first: 2,000,000 blocks of 4096 bytes give 8,192,000,000 bytes,
                // truncated to 7812 MB.
                totalStorageMb = (blockCount * blockSize / 1024 / 1024);
            }
        }
        return totalStorageMb;
    }

    /**
     * Joins the primary and secondary ABI names with a "$" separator, for example
     * "armeabi-v7a$armeabi".
     */
    public String getCpuAbi() {
        return Build.CPU_ABI + "$" + Build.CPU_ABI2;
    }

    /**
     * Loads versionName from PackageManager while the cache is empty; on failure the stack trace
     * is printed and the current value, initially "", is returned, so a later call tries again.
     */
    public String getAppVersionName() {
        if (TextUtils.isEmpty(appVersionName)) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                appVersionName = pi.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "" + appVersionName;
    }

    public String getVersionName() {
        return getAppVersionName();
    }

    /**
     * -1 marks not loaded; it stays -1 if the lookup throws, so every later call retries the
     * PackageManager query.
     */
    public int getAppVersionCode() {
        if (appVersionCode == -1) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                appVersionCode = pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return appVersionCode;
    }

    public String getSdkVersion() {
        return "" + Build.VERSION.SDK_INT;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getOsName() {
        return "android";
    }

    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * Static, so it reads GameEnv's context instead of the one passed to init. Builds a text
     * report of system-wide memory, then per-process figures for each running process whose name
     * contains this app's package name; any Throwable along the way is returned as its toString in
     * place of the report.
     */
    public static String getMemoryInfoDump() {
        try {

            StringBuilder sb = new StringBuilder();
            sb.append("\n" + "=========================MemoryInfo start=======================" + "\n");
            ActivityManager activityManager = (ActivityManager) GameEnv.getInstance().getContext().getSystemService(
                    Context.ACTIVITY_SERVICE
            );
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);


            sb.append(" memoryInfo.availMem " + memoryInfo.availMem + "\n");
            // totalMem exists only from API 16, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                sb.append(" memoryInfo.totalMem " + memoryInfo.totalMem + "\n");
            }
            sb.append(" memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n");
            sb.append(" memoryInfo.threshold " + memoryInfo.threshold + "\n");

            // 获取属于本应用的进程
            List<ActivityManager.RunningAppProcessInfo> listOfProcesses = activityManager
                    .getRunningAppProcesses();
            // The TreeMap keys matching processes by pid so they are reported in ascending pid
            // order; substring matching also picks up secondary processes, whose names append a
            // suffix to the package name.
            Map<Integer, String> pidMap = new TreeMap<>();
            for (ActivityManager.RunningAppProcessInfo process : listOfProcesses) {
                if (process.processName.contains(GameEnv.getInstance().getContext().getPackageName())) {
                    pidMap.put(process.pid, process.processName);
                }
            }
            Iterator<Integer> iterator = pidMap.keySet().iterator();

            while (iterator.hasNext()) {
                // Each pid is queried on its own so the result array has one entry and the header
                // can print that pid with its process name.
                int pids[] = new int[1];
                pids[0] = iterator.next();
                Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);


                for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
                    sb.append(String.format(Locale.US, "** MEMINFO in pid %d [%s] **\n", pids[0], pidMap.get(pids[0])));
                    sb.append(" pidMemoryInfo.getTotalPrivateDirty(): " + pidMemoryInfo.getTotalPrivateDirty() + "\n");
                    sb.append(" pidMemoryInfo.getTotalPss(): " + pidMemoryInfo.getTotalPss() + "\n");
                    sb.append(" pidMemoryInfo.getTotalSharedDirty(): " + pidMemoryInfo.getTotalSharedDirty() + "\n");

                    sb.append(" pidMemoryInfo.dalvikPrivateDirty: " + pidMemoryInfo.dalvikPrivateDirty + "\n");
                    sb.append(" pidMemoryInfo.dalvikPss: " + pidMemoryInfo.dalvikPss + "\n");
                    sb.append(" pidMemoryInfo.dalvikSharedDirty: " + pidMemoryInfo.dalvikSharedDirty + "\n");

                    sb.append(" pidMemoryInfo.nativePrivateDirty: " + pidMemoryInfo.nativePrivateDirty + "\n");
                    sb.append(" pidMemoryInfo.nativePss: " + pidMemoryInfo.nativePss + "\n");
                    sb.append(" pidMemoryInfo.nativeSharedDirty: " + pidMemoryInfo.nativeSharedDirty + "\n");

                    sb.append(" pidMemoryInfo.otherPrivateDirty: " + pidMemoryInfo.otherPrivateDirty + "\n");
                    sb.append(" pidMemoryInfo.otherPss: " + pidMemoryInfo.otherPss + "\n");
                    sb.append(" pidMemoryInfo.otherSharedDirty: " + pidMemoryInfo.otherSharedDirty + "\n");

                    // getMemoryStats and Debug.getRuntimeStats need API 23; getRuntimeStats
                    // describes the calling process, so the same map is appended under every pid.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        sb.append(" pidMemoryInfo.getMemoryStats(): " + pidMemoryInfo.getMemoryStats() + "\n");
                        Map<String, String> runTimeState = Debug.getRuntimeStats();
                        sb.append(" Debug.getRuntimeStats()：" + runTimeState.toString());
                    }
                }
            }

            sb.append("\n" + "=========================MemoryInfo end=======================" + "\n");
            return sb.toString();
        } catch (Throwable t) {
            return t.toString();
        }
    }

    /**
     * Empties the signature and re-arms the one-time blocking refresh in getSkey.
     */
    public void clearSkey() {
        skey = "";
        skeyRequested = false;
    }

    /**
     * Does nothing unless logged in with account info present. skey is cleared before the pool
     * task runs, so until the task assigns the new signature getSkey sees an empty value and, with
     * skeyRequested reset, may also fetch on its own thread.
     */
    public void refreshSkeyAsync() {
        if (isLoggedIn()) {
            final LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (loginInfo == null) {
                return;
            }
            clearSkey();
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    skey = WebViewUtil.getSig(loginInfo.openId);
                }
            });
        }
    }

    /**
     * Blocking counterpart of refreshSkeyAsync: fetches on the calling thread and overwrites skey;
     * when not logged in or without account info, skey keeps its old value.
     */
    public void refreshSkey() {
        if (isLoggedIn()) {
            if (AccountMgr.getInstance().getPlatformAccountInfo() == null) {
                return;
            }
            skey = WebViewUtil.getSig(AccountMgr.getInstance().getPlatformAccountInfo().openId);
        }
    }

    /**
     * Returns "" when not logged in. An empty skey triggers one blocking refreshSkey, and
     * skeyRequested is set even if that fetch returned nothing, so later calls return the empty
     * value until clearSkey or refreshSkeyAsync resets the flag.
     */
    public String getSkey() {
        if (!isLoggedIn()) {
            return "";
        }
        if (TextUtils.isEmpty(skey) && !skeyRequested) {
            Log.e("TGTServer", "skey isEmpty");
            refreshSkey();
            skeyRequested = true;
        }

        return skey;
    }

    /**
     * Logged in means account info exists and its expiresIn equals exactly 1; null info maps to 0,
     * and any other value such as 0 or 2 counts as logged out.
     */
    private boolean isLoggedIn() {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        int loginStatus = (loginInfo == null ? 0 : loginInfo.expiresIn);
        return (loginStatus == 1);
    }






    /**
     * Reads Settings.Secure.ANDROID_ID through GameEnv's context and caches it once non-empty; a
     * null result is returned as "" and looked up again on the next call.
     */
    @SuppressLint("HardwareIds")
    public Object getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(GameEnv.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId == null ? "" : androidId;
    }
}
