/*
 * Holds the performance SDK's server-driven settings. init loads flags and limits saved in the
 * "android_performance_monitor" PrefsHelper store and, if reporting is allowed, starts the
 * frame-rate, main-loop, display and traffic monitors from them. Once the host callback yields a
 * non-zero id, updateAppId fetches new settings over HTTP on a background thread, parses them into
 * BeatConfigData and saves them, so they apply from the next process's init. Every save writes a
 * ValidTimes budget of 3 that each load counts down, and the reporting flag is cleared once it
 * runs out. init must come before updateAppId, which needs sdkStarted.
 */
package com.tencent.qt.apm.strategy;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.tencent.qt.apm.ApmGlobals;
import com.tencent.qt.apm.stat.AppInfo;
import com.tencent.qt.apm.monitor.ActivityDisplayMonitor;
import com.tencent.qt.apm.monitor.ApmMainLoopMonitor;
import com.tencent.qt.apm.monitor.ApmSettings;
import com.tencent.qt.apm.monitor.FrameRateMonitor;
import com.tencent.qt.apm.monitor.TrafficMonitor;
import com.tencent.qt.apm.util.HttpUtil2;
import com.tencent.qt.apm.util.JsonParser;
import com.tencent.qt.apm.util.NonProguard;
import com.tencent.qt.apm.util.PrefsHelper;

import java.io.Serializable;

public class ApmBetaConfig {

    private static final String TAG = ApmBetaConfig.class.getSimpleName();
    private static volatile ApmBetaConfig instance = null;
    private static boolean sFlagOne = false;
    private static boolean sFlagTwo = false;

    @SuppressWarnings("unused")
    private boolean monitorEnabled = false;

    /**
     * Master switch read from the store; init returns right after loading when it is false.
     */
    private boolean canBeReport = false;

    /**
     * Passed to ApmSettings, and used as the main-loop stack mode only when the callback's user id
     * is non-empty.
     */
    private boolean developerDebug = false;

    private boolean openFps = false;//FPS

    private boolean openData = false;

    private boolean openVcSpeed = false;//开启视图页面跳转Actvitiy流转开关

    private boolean openVcLive = false;

    private boolean openStackUpload = false;

    private int maxTimes = 100;//主线程卡顿上报周期

    /**
     * The default 0 makes the main-loop monitor keep its own report limit of 100.
     */
    private int maxReportTimes = 0;//主线程上报上限

    /**
     * Passed as the block threshold; the default 300 clears the main-loop monitor's floor of 80.
     */
    private int msecThreshold = 300;//卡顿上报阈值

    private int maxRequestTime = 30;

    private int maxImageDataLength = 100;

    /**
     * Remaining loads before reporting is switched off; see loadConfig.
     */
    private int validTimes = 3;

    private boolean configLoaded = false;

    /**
     * Set by init and required by updateAppId, which fixes the call order.
     */
    private boolean sdkStarted = false;

    private boolean uploadLog = false;

    private int bgFlowThreshold = 1000;

    private boolean initialized = false;
    private ApmGlobals.ApmCallback callback;
    /**
     * Makes uploadVersionInfo run at most once per process, and only after a non-zero id is
     * obtained.
     */
    private boolean appIdUpdated = false;
    private int requestCount = 0;
    private String userId = "";
    /**
     * Cached id; 0 means not yet known, so getAppId asks the callback again.
     */
    private long appId = 0L;
    private Application application;
    private boolean debugEnabled = false;
    /**
     * Format arguments, in order: app id, version code, user id, system version, device name, as
     * filled in uploadVersionInfo.
     */
    private String urlTemplate = "?appid=%d" +
            "&versioncode=%d" +
            "&account_type=1" +
            "&userid=%s" +
            "&sys_type=1" +
            "&sysversion=%s" +
            "&sysname=android" +
            "&memsize=1000" +
            "&cputype=1" +
            "&devicename=%s";

    /**
     * These two are set in memory only from fetched settings, never from loadConfig.
     */
    private boolean http3Enabled = false;

    private boolean onDestroyEnabled = false;

    private ApmBetaConfig() {
        /* empty */
    }

    public static ApmBetaConfig getInstance() {
        if (instance == null) {
            synchronized (ApmBetaConfig.class) {
                if (instance == null) {
                    instance = new ApmBetaConfig();
                }
            }
        }

        return instance;
    }

    public void setCallback(ApmGlobals.ApmCallback callback) {
        this.callback = callback;
    }

    /**
     * A cached non-zero id is returned directly. Otherwise callback.getUin() is cached, so a 0
     * from the callback is asked for again on the next call.
     */
    public long getAppId() {
        long appId = 0L;
        if (this.appId != 0L) {
            appId = this.appId;
            return appId;
        }
        if (this.callback != null) {
            this.appId = this.callback.getUin();
            appId = this.appId;
        }
        return appId;
    }

    public void flushCallback() {
        if (this.callback != null)
            this.callback.flush();
    }

    /**
     * Needs a started SDK and a callback; if the id is still 0 it returns without marking itself
     * done, so a later call can retry.
     */
    public void updateAppId() {
        if ((this.appIdUpdated) || (!this.sdkStarted) || (this.callback == null)) {
            return;
        }
        this.appId = getAppId();
        if (this.appId != 0L) {
            this.userId = ("" + this.appId);
            uploadVersionInfo();
            this.appIdUpdated = true;
        }
    }

    /**
     * Loads once per process, even if init is called again.
     */
    private void loadConfigOnce() {
        if (!this.configLoaded) {
            this.configLoaded = true;
            loadConfig();
            logDebug("__loadConfig__...");
        }
    }

    /**
     * initialized is set only at the end, so a call that stops at the canBeReport check leaves it
     * false. A later init then redoes the setup, but loadConfigOnce does not reload.
     */
    public void init(Application application, ApmGlobals.ApmCallback callback) {
        if ((application == null) || (this.initialized) || callback == null) {
            return;
        }

        this.sdkStarted = true;

        this.application = application;
        setCallback(callback);

        loadConfigOnce();

        if (!this.canBeReport) {
            return;
        }

        if (this.openFps) {
            FrameRateMonitor.getInstance().enableFpsReport();
        }

        // With no user id, debugEnabled stays false and startWithStack runs without stack mode,
        // using the looper printer path.
        if (this.openStackUpload) {
            if (callback != null) {
                String id = callback.getUserId();
                if ((id != null) && (!id.isEmpty()))
                    this.debugEnabled = this.developerDebug;
            }

            ApmMainLoopMonitor.getInstance().startWithStack(this.msecThreshold, this.maxTimes, this.maxReportTimes, this.debugEnabled);
        }

        if (this.openVcSpeed) {
            ActivityDisplayMonitor.getInstance().enableDebugging();
            ApmSettings.getInstance().setDebug(this.developerDebug);
        }

        if (this.openData) {
            TrafficMonitor.getInstance().enableWithThreshold(this.uploadLog, this.bgFlowThreshold);
        }

        this.initialized = true;
    }

    /**
     * Build and callback values are read on the calling thread; only the request, parse and save
     * run on the new thread, and a failure there is printed and dropped.
     */
    private void uploadVersionInfo() {
        if (!isNetworkAvailable())
            return;
        logDebug("__updateAPM__");
        final String release = Build.VERSION.RELEASE;
        final String model = Build.MODEL.trim();

        final int versionCodeValue = this.callback.getVersionCode();

        final int appIdValue = this.callback.getAppId();


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String realUrl = String.format(ApmBetaConfig.this.urlTemplate, appIdValue, versionCodeValue, userId, release, model);

                    String content = HttpUtil2.get("https://config.example/mainpage/Versionupinfo/uploadinfoitem" + realUrl);
                    ApmBetaConfig.BeatConfigData data = (ApmBetaConfig.BeatConfigData) new JsonParser(ApmBetaConfig.BeatConfigData.class).parse(content);
                    saveConfig(data);
                    ApmBetaConfig.logDebug("updateConfig=" + content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ).start();
    }

    /**
     * Saves only a complete response. CanBeReport and a fresh ValidTimes of 3 are written whatever
     * the response holds, so every successful fetch renews reporting.
     */
    private void saveConfig(ApmBetaConfig.BeatConfigData config) {
        if (this.application != null && config != null && config.data != null && config.data.upitem != null) {
            try{
                PrefsHelper prefs = new PrefsHelper(this.application, "android_performance_monitor");

                prefs.put("CanBeReport_KEY", true);
                prefs.put("DeveloperDebug", config.data.upitem.DeveloperDebug);
                prefs.put("OpenFPS", config.data.upitem.OpenFPS);
                prefs.put("OpenData", config.data.upitem.OpenData);
                prefs.put("OpenVCSpeed", config.data.upitem.OpenVCSpeed);
                prefs.put("OpenVCLive", config.data.upitem.OpenVCLive);
                prefs.put("OpenStackUpload", config.data.upitem.OpenStackUpload);
                prefs.put("MaxTimes", config.data.upitem.MaxTimes);
                prefs.put("MaxReportTimes", config.data.upitem.MaxReportTimes);
                prefs.put("MSec", config.data.upitem.MSec);
                prefs.put("MaxRequestTime", config.data.upitem.MaxRequestTime);
                prefs.put("MaxImageDataLength", config.data.upitem.MaxImageDataLength);
                prefs.put("ValidTimes", 3);
                prefs.put("bgFlowThreshold", config.data.upitem.bgFlowThreshold);
                prefs.put("uploadLog", config.data.upitem.uploadLog);
                prefs.put("http3", config.data.upitem.http3);
                prefs.put("onDestroy", config.data.upitem.onDestroy);
                http3Enabled = config.data.upitem.http3;
                onDestroyEnabled = config.data.upitem.onDestroy;

                logDebug("__saveConfig__canbeReport=true, openFPS=" + config.data.upitem.OpenFPS +
                        ", openDate=" + config.data.upitem.OpenData +
                        ", activitySpeed=" + config.data.upitem.OpenVCSpeed +
                        ", mainLooper=" + config.data.upitem.OpenStackUpload +
                        ",  maxBlockTime=" + config.data.upitem.MSec +
                        ",  blockReportPeriod=" + config.data.upitem.MaxTimes +
                        ", maxRequestTime=" + config.data.upitem.MaxRequestTime +
                        ", maxImgLength=" + config.data.upitem.MaxImageDataLength);
            }catch (Exception e){
                logDebug("saveConfig----异常啦");
            }

        }
    }

    /**
     * Any exception is swallowed, leaving the field defaults, so reporting stays off.
     */
    private void loadConfig() {
        try {
            PrefsHelper prefs = new PrefsHelper(this.application, "android_performance_monitor");

            this.canBeReport = prefs.get("CanBeReport_KEY", false);

            // Without reporting, the stored http3 and onDestroy flags are reset to false.
            if (!this.canBeReport) {
                prefs.put("http3", false);
                prefs.put("onDestroy", false);
            } else {
                this.validTimes = prefs.get("ValidTimes", 0);

                // Traced from a save: loads see 3, 2, 1 and then 0. The fourth load still reports
                // but clears the stored flag, so the fifth load starts with reporting off.
                if (this.validTimes < 1) {
                    prefs.put("CanBeReport_KEY", false);
                }
                prefs.put("ValidTimes", this.validTimes - 1);

                this.developerDebug = prefs.get("DeveloperDebug", false);

                this.openFps = prefs.get("OpenFPS", false);

                this.openData = prefs.get("OpenData", false);

                this.openVcSpeed = prefs.get("OpenVCSpeed", false);

                this.openVcLive = prefs.get("OpenVCLive", false);

                this.openStackUpload = prefs.get("OpenStackUpload", false);

                this.maxTimes = prefs.get("MaxTimes", 100);

                this.maxReportTimes = prefs.get("MaxReportTimes", 0);

                this.msecThreshold = prefs.get("MSec", 300);

                this.maxRequestTime = prefs.get("MaxRequestTime", 30);

                this.maxImageDataLength = prefs.get("MaxImageDataLength", 100);

                this.uploadLog = prefs.get("uploadLog", false);

                this.bgFlowThreshold = prefs.get("bgFlowThreshold", 1000);
                logDebug("__loadConfig__canbeReport=" + this.canBeReport +
                        ", validTimes=" + this.validTimes +
                        ", openFPS=" + this.openFps +
                        ", openData=" + this.openData +
                        ", openVCSpeed=" + this.openVcSpeed +
                        ", openVCLive=" + this.openVcLive +
                        ", mainLooper=" + this.openStackUpload +
                        ", maxBlockTime=" + this.msecThreshold +
                        ", blockReportPeriod=" + this.maxTimes +
                        ", maxRequestTime=" + this.maxRequestTime +
                        ", maxDataLength=" + this.maxImageDataLength);
            }
        } catch (Exception ignored) {
            /* empty */
        }
    }

    public void reportFrameRate(String info, float average, float maxFps) {
        // Reports only when openData is on, average is at least maxRequestTime and maxFps is at
        // least maxImageDataLength.
        if ((!this.openData) || (average < this.maxRequestTime) || (maxFps < this.maxImageDataLength)) {
            return;
        }

        AppInfo.init();

        AppInfo.reportFrameRate(info, maxFps, average);
    }

    public void reportEvent(String event, String mark) {
        // requestCount starts at 0 and is checked before the increment, so counts 0 to 30 pass,
        // allowing 31 events per process.
        if ((!this.openData) || (this.requestCount > 30)) {
            return;
        }

        this.requestCount += 1;

        AppInfo.init();

        AppInfo.reportEvent(event, mark);
    }

    /**
     * True if any network known to ConnectivityManager is connected; false without an application
     * or a manager.
     */
    public boolean isNetworkAvailable() {
        if (this.application == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) this.application.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            logDebug("couldn't get connectivity manager");
        } else {
            NetworkInfo[] networkInfos = manager.getAllNetworkInfo();

            if (networkInfos != null) {
                for (int j = 0; j < networkInfos.length; j++) {
                    NetworkInfo info = networkInfos[j];

                    if ((info != null) && (info.isConnected())) {
                        logDebug("network is available");
                        return true;
                    }
                }
            }
        }

        logDebug("network is not available");
        return false;
    }

    private static void logDebug(String log) {
        if (ApmGlobals.enableDebug) {
            Log.i("<APM>", "[" + TAG + "] -- " + log);
        }
    }

    /**
     * Shape of the response parsed in uploadVersionInfo; saveConfig reads only data.upitem.
     */
    public class BeatConfigData
            implements NonProguard, Serializable {
        int status;
        String message;

        ApmBetaConfig.BeatConfigData.DataType data;

        public BeatConfigData() {
        }

        public class DataType
                implements NonProguard {
            String name;
            ApmBetaConfig.BeatConfigData.UpitemType upitem;

            public DataType() {
            }
        }

        /**
         * Each field is written to the store under its own name by saveConfig, except ValidTimes,
         * which is always 3.
         */
        private class UpitemType
                implements NonProguard {
            private boolean DeveloperDebug;
            private boolean OpenFPS;
            private boolean OpenData;
            private boolean OpenVCSpeed;
            private boolean OpenVCLive;
            private boolean uploadLog;
            private boolean OpenStackUpload;
            private int MaxTimes;
            private int MaxReportTimes;
            private int MSec;
            private int MaxRequestTime;
            private int MaxImageDataLength;
            private int bgFlowThreshold;
            private boolean http3;
            private boolean onDestroy;

            private UpitemType() {
            }
        }
    }
}
