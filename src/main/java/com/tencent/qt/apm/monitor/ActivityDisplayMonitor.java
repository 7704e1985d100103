/*
 * Measures how long each activity takes to display and reports that time in seconds.
 * onActivityCreated stores an uptime timestamp under the activity's name, and reportDisplayTime
 * later takes the difference and sends it to AppInfo, ApmGlobals or both, depending on which
 * enable method was called. The stored timestamps live in one static map. The map is cleared
 * whenever the app goes to the background, so a start time never survives a trip to the
 * background. Nothing is recorded or reported until enableReporting or enableDebugging has
 * registered the instance with ActivityTracker.
 */
package com.tencent.qt.apm.monitor;

import android.os.SystemClock;
import android.util.Log;

import com.tencent.qt.apm.ActivityTracker;
import com.tencent.qt.apm.ActivityTracker.ForegroundListener;
import com.tencent.qt.apm.ApmGlobals;
import com.tencent.qt.apm.BaseActivityMonitor;
import com.tencent.qt.apm.stat.AppInfo;

import java.util.HashMap;

/**
 * 展示耗时统计
 */
public class ActivityDisplayMonitor extends BaseActivityMonitor implements ForegroundListener {


    private final static String tag = ActivityDisplayMonitor.class.getSimpleName();

    private static volatile ActivityDisplayMonitor instance;

    /**
     * Maps an activity name to the uptimeMillis at which it was created; an entry lives until it
     * is reported or the app leaves the foreground.
     */
    private static HashMap<String, Long> startTimes = new HashMap<String, Long>();

    private boolean started = false;
    private boolean reportEnabled = false;
    private boolean fileReportEnabled = false;


    private ActivityDisplayMonitor() {
    }

    public static ActivityDisplayMonitor getInstance() {
        if (instance == null) {
            synchronized (ActivityDisplayMonitor.class) {
                if (instance == null) {
                    instance = new ActivityDisplayMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * report via ApmGlobals
     */
    public void enableReporting() {
        enable(false, true);
    }

    /**
     * report via AppInfo
     */
    public void enableDebugging() {
        enable(true, false);
    }

    /**
     * Each flag is only ever switched on, so calling both public enable methods turns on both
     * report paths. Listener registration happens once, guarded by started.
     */
    private void enable(boolean reportToFile, boolean reportFpsToQBen) {
        if (reportToFile) {
            this.reportEnabled = true;
        }
        if (reportFpsToQBen) {
            this.fileReportEnabled = true;
        }
        if (!started) {
            started = true;
            // Registration is what starts the flow of onActivityCreated and onForegroundChanged
            // calls; before it, the map stays empty and reportDisplayTime returns early.
            ActivityTracker.getInstance().registerActivityCallback((ActivityTracker.ActivityCallback) getInstance());
            ActivityTracker.getInstance().registerForegroundListener((ForegroundListener) getInstance());
            logDebug("start");
        }
    }

    @Override
    public void onActivityCreated(String activityName) {
        super.onActivityCreated(activityName);
        long startTime = SystemClock.uptimeMillis();
        if (activityName != null && activityName.length() > 0) {
            // An empty or null name is not stored, so a later reportDisplayTime for it finds no
            // start time.
            startTimes.put(activityName, startTime);
        }
        logDebug(activityName + " onActivityCreated");
    }
    /**
     * Has to be called after onActivityCreated for the same name. For example, created at uptime
     * 1000 ms and reported at 1850 ms gives 0.85 s.
     */
    public void reportDisplayTime(String activityName) {
        if (activityName == null || activityName.length() < 1 || !started) {
            return;
        }
        //获取上次时间
        long endTime = SystemClock.uptimeMillis();
        final long startTime;
        // A missing entry is treated as start time 0, which skips reporting below.
        if(startTimes.get(activityName)!=null){
            startTime = startTimes.get(activityName).longValue();
        }else {
            startTime = 0;
        }
        if (startTime > 0) {
            //上报数据
            float spendTime = (endTime - startTime) / 1000.0f;
            String realName = activityName;
            if (spendTime > 0) {
                //优先取ActivityTracker记录的activity
                realName = ActivityTracker.getInstance().getCurrentActivity();
                // The tracker's name is used only when it begins with the given name; otherwise
                // the caller's name is kept.
                realName =  (realName != null && realName.startsWith(activityName))? realName  : activityName;
                if (reportEnabled) {
                    AppInfo.reportDisplayTime(realName, spendTime);
                }
                if (fileReportEnabled) {
                    ApmGlobals.reportDisplayTime(realName, spendTime);
                }
            }
            //移除上次时间
            startTimes.remove(activityName);
            // The entry is removed even when spendTime is 0, so a second call for the same name
            // does nothing until the activity is created again.
            logDebug(realName + " Displayed__time==" + spendTime);
        }
    }
    @Override
    public void onForegroundChanged(boolean foreground) {
        // Clearing on background drops creates that were never reported, so the time spent in the
        // background is not counted as display time.
        if (!foreground) {
            //应用退到后台 清空记录
            startTimes.clear();
        }
    }

    private static void logDebug(String info) {
        if (ApmGlobals.enableDebug) {
            Log.i("<APM>", "[" + tag + "] -- " + info);
        }
    }

}
