/*
 * Measures the network traffic this app's uid uses while in the background and reports it when the
 * app comes back to the foreground. When the app goes to the background, the uid's received and
 * sent byte counts from TrafficStats are saved together with an uptime timestamp. On return, the
 * new counts give the KB used, the seconds spent away and a KB/s rate, and these are sent to
 * AppInfo. The optional threshold check calls ApmBetaConfig.flushCallback when the traffic exceeds
 * a limit. Nothing happens until an enable method has loaded the uid and registered the foreground
 * listener.
 */
package com.tencent.qt.apm.monitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.qt.apm.ActivityTracker;
import com.tencent.qt.apm.ActivityTracker.ForegroundListener;
import com.tencent.qt.apm.ApmGlobals;
import com.tencent.qt.apm.ApmManager;
import com.tencent.qt.apm.stat.AppInfo;
import com.tencent.qt.apm.strategy.ApmBetaConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * monitor app traffic
 */

public class TrafficMonitor implements ForegroundListener {
    private final static String tag = TrafficMonitor.class.getSimpleName();

    private static volatile TrafficMonitor instance;

    /**
     * Zero means the uid could not be loaded; both foreground handlers then do nothing.
     */
    private int uid = 0;

    private boolean inBackground = false;
    /**
     * Stay at -1 until the first snapshot is taken on going to the background.
     */
    private long rxAtBackground = -1;
    private long txAtBackground = -1;
    private long totalAtBackground = -1;

    private long rxAtForeground = -1;
    private long txAtForeground = -1;
    private long totalAtForeground = -1;


    public static TrafficMonitor getInstance() {
        if (instance == null) {
            synchronized (TrafficMonitor.class) {
                if (instance == null) {
                    instance = new TrafficMonitor();
                }
            }
        }
        return instance;
    }

    @Override
    public void onForegroundChanged(boolean foreground) {
        if (!started) {
            return;
        }
        if (uid == 0) {
            return;
        }
        if (!foreground) {
            //切到后台
            activityName = ActivityTracker.getInstance().getCurrentActivity();
            // With no current activity name, no snapshot is taken and inBackground stays false, so
            // returning to the foreground reports nothing.
            if (activityName != null && activityName.length() > 0) {
                //后台active 表示在后台了
                inBackground = true;
                //记录时间戳
                backgroundTime = SystemClock.uptimeMillis();
                rxAtBackground = TrafficStats.getUidRxBytes(uid);
                txAtBackground = TrafficStats.getUidTxBytes(uid);
                totalAtBackground = rxAtBackground + txAtBackground;

                logDebug("enter_background_traffic==" + totalAtBackground + "B " + " tx==" + txAtBackground + "B" + " rx==" + rxAtBackground + "B");
            }
        } else {
            backFore();
        }
    }

    //切到前台
    private void backFore() {
        // Makes sure each snapshot taken on going to the background is reported at most once.
        if (inBackground) {
            //在后台中
            inBackground = false;
            //上报数据
            reportForeground(false);
        }
    }

    //上报数据
    private void reportForeground(boolean isKill) {
        if (!started) {
            return;
        }
        if (uid == 0) {
            return;
        }
        // TrafficStats returns UNSUPPORTED (-1) where per-uid counts are not available, so a total
        // that is not positive skips the report.
        if (totalAtBackground > 0) {
            rxAtForeground = TrafficStats.getUidRxBytes(uid);
            txAtForeground = TrafficStats.getUidTxBytes(uid);

            totalAtForeground = rxAtForeground + txAtForeground;

            logDebug("enter_foreground_traffic==" + totalAtForeground + "B  tx==" + txAtForeground + "B rx==" + rxAtForeground + "B");
            //切到前台的时间
            foregroundTime = SystemClock.uptimeMillis();
            //相差时间
            float usedSecond = Math.round((foregroundTime - backgroundTime) / 1000);
            // The difference is divided as whole numbers before rounding. For example, 2500 ms
            // gives 2.0 s, and anything under 1000 ms gives 0, so nothing is reported.
            if (backgroundTime > 0 && usedSecond > 0) {
                //切回前台的流量
                float totalTraffic = (totalAtForeground - totalAtBackground) / 1024.0f;//KB
                // Only runs when enableWithThreshold turned the check on; it compares KB with
                // trafficThresholdKb, which is 102400 by default.
                if(totalTraffic>trafficThresholdKb&&trafficCheckEnabled){
                    //回到前台的这次流量超过阈值 判定为异常的数据
                    logDebug("enter_foreground_traffic_total=" + totalAtForeground);
                    ApmBetaConfig.getInstance().flushCallback();
                }
                //后台拉取流量的均值
                float trafficSpeed = totalTraffic / usedSecond;//KB/s

                // For example, 600 KB over 2 s gives a rate of 300 KB/s; a rate of zero or less is
                // not reported.
                float rxTraffic = (rxAtForeground - rxAtBackground) / 1024.0f;//KB
                float txTraffic = (txAtForeground - txAtBackground) / 1024.0f;//KB

                if (trafficSpeed > 0) {

                    // Local wall-clock time of the report, sent as a text field.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss", Locale.getDefault());
                    String timeStr = format.format(new Date());
                    if (timeStr == null) {
                        timeStr = "";
                    }

                    // activityName is the one captured when the app went to the background, not
                    // the one shown now.
                    AppInfo.reportTraffic(activityName, usedSecond, trafficSpeed, isKill, totalTraffic, rxTraffic, txTraffic, timeStr);
                }
            }
        }

    }

    private boolean started = false;
    private boolean enabledByUser = false;
    private boolean enabledExtra = false;


    public void enableMonitoring() {
        enable(false, true);
    }

    /**
     * Stores maxTrafficKb * 1024 as the threshold; for example, 5 becomes 5120.
     */
    public void enableWithThreshold(boolean checkTraffic, int maxTrafficKb) {
        trafficCheckEnabled = checkTraffic;
        trafficThresholdKb = maxTrafficKb * 1024;
        enable(true, false);
    }

    private boolean trafficCheckEnabled = false;
    private int trafficThresholdKb = 1024 * 100;//KB
    /**
     * The first call loads the uid and registers the listener; later calls only switch flags on.
     */
    private void enable(boolean enabledByUser, boolean enabledExtra) {
        if (enabledByUser) {
            this.enabledByUser = true;
        }
        if (enabledExtra) {

            this.enabledExtra = true;
        }
        if (!started) {
            started = true;
            loadUid();
            //加入数据
            ActivityTracker.getInstance().registerForegroundListener(getInstance());
        }
    }

    /**
     * With a null context or a missing package, uid stays 0 and monitoring stays silent.
     */
    private void loadUid() {
        try {
            Context context = ApmManager.getInstance().getContext();
            if (context != null) {
                uid = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).uid;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void logDebug(String info) {
        if (ApmGlobals.enableDebug) {
            Log.i("<APM>", "[" + tag + "] -- " + info);
        }
    }

    private TrafficMonitor() {}

    // activity info
    private final int baseUid = 0;
    /**
     * Set each time the app goes to the background, and reused when the foreground report is made.
     */
    private String activityName = "";

    // time info
    private long backgroundTime = 0;

    /**
     * Uptime of the latest return to the foreground, used only to work out the time spent in the
     * background.
     */
    private long foregroundTime = 0;

}
