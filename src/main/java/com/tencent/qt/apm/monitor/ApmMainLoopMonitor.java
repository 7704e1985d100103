/*
 * Finds long main-thread message dispatches by putting a Printer on the main Looper, which chains
 * to any printer already there and times each ">>>>> Dispatching" and "<<<<< Finished" pair with
 * SystemClock.uptimeMillis. A dispatch at or above the threshold goes to reportBlock, which logs
 * every block, reports a throttled subset, or both, depending on flags set at start.
 * StackCollector owns a save thread and an upload thread. A dispatch start clears its queue and
 * begins sampling the main thread's stack every few tens of milliseconds, and a reported block
 * hands a snapshot of that queue to the upload thread. Foreground changes from ActivityTracker
 * pause timing and stop the sampling loop. Only the first start call configures anything; later
 * calls can only switch on the reporting or logging flags.
 */
package com.tencent.qt.apm.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

import com.tencent.qt.apm.ActivityTracker;
import com.tencent.qt.apm.ApmGlobals;
import com.tencent.qt.apm.stat.AppInfo;
import com.tencent.qt.apm.strategy.ApmBetaConfig;
import com.tencent.qt.apm.util.LogFileWriter;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApmMainLoopMonitor implements ActivityTracker.ForegroundListener {


    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile ApmMainLoopMonitor instance = null;

    /**
     * Minimum dispatch duration, in ms, that reportBlock acts on; startWithOptions only replaces
     * it with values of 80 or more.
     */
    private int blockThresholdMs = 1000;

    /**
     * Caps throttled reports: messageCount may reach reportLimit * reportPeriod, so the defaults
     * 100 and 10 allow at most 100 reports; also passed to FpsMonitorManager in stack mode.
     */
    private int reportLimit = 100;

    /**
     * Only every reportPeriod-th over-threshold block is reported, and a period below 5 selects
     * the immediate stack upload path.
     */
    private int reportPeriod = 10;

    /**
     * Delay in ms between stack samples, static so StackCollector's sampleTask can read it; only
     * values of 50 or more replace the default.
     */
    private static int stackInterval = 90;

    /**
     * Counts over-threshold blocks while reporting is enabled and drives both the reporting
     * cadence and shouldReportDetail.
     */
    private long messageCount = 0;

    /**
     * Uptime of the last dispatch start; 0 means none seen since monitoring resumed, and then the
     * next finish is not timed.
     */
    private long dispatchStartTime = 0;

    private long finishTime = 0;

    private boolean started = false;

    /**
     * Tracks whether FpsMonitorManager is currently running, so that start and stop calls stay
     * paired across foreground changes.
     */
    private boolean stackReportActive = false;

    private boolean stackEnabled = false;

    private Printer originalPrinter = null;

    /**
     * False while the app is in the background; LooperPrinter then skips timing and clears
     * dispatchStartTime.
     */
    private boolean monitoring = true;

    private boolean reportEnabled = false;

    private boolean logAllBlocks = false;

    /**
     * Read from the save thread by sampleTask to decide whether to reschedule, hence atomic rather
     * than a plain field.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Random value from 1 to 20, fixed once when the class loads.
     */
    private static final int sampleRandom = new Random().nextInt(20) + 1;

    private ApmMainLoopMonitor() {
    }

    public static ApmMainLoopMonitor getInstance() {
        if (instance == null) {
            synchronized (ApmMainLoopMonitor.class) {
                if (instance == null) {
                    instance = new ApmMainLoopMonitor();
                }
            }
        }

        return instance;
    }

    /**
     * Logs every block over the threshold but does no throttled reporting and no stack mode; the
     * zero period and limit keep the defaults.
     */
    public void startSimple(int blockThreshold, int stackCaptureInterval) {
        startWithOptions(blockThreshold, 0, 0, stackCaptureInterval, false, true, false);
    }

    /**
     * Throttled reporting, with optional stack mode; the stack interval of 0 keeps the 90 ms
     * default.
     */
    public void startWithStack(int blockThreshold, int reportPeriod, int reportLimit, boolean stackEnabled) {
        startWithOptions(blockThreshold, reportPeriod, reportLimit, 0, true, false, stackEnabled);
    }

    public void startWithOptions(int blockThreshold, int reportPeriod, int reportLimit, int stackCaptureInterval, boolean enableReport, boolean logBlocks, boolean enableStack) {
        // These flags are applied before the started check, so a second call can still turn on
        // reporting or logging on a monitor that is already running.
        if (enableReport) {
            this.reportEnabled = true;
        }

        if (logBlocks) {
            this.logAllBlocks = true;
        }

        if (this.started) {
            return;
        }

        this.started = true;
        this.running.set(true);

        // Out-of-range values are ignored rather than clamped: for example, a threshold of 50
        // leaves the 1000 ms default.
        if (blockThreshold >= 80) {
            this.blockThresholdMs = blockThreshold;
        }

        if (reportLimit > 0) {
            this.reportLimit = reportLimit;
        }

        if (reportPeriod > 0) {
            this.reportPeriod = reportPeriod;
        }

        if (stackCaptureInterval >= 50) {
            stackInterval = stackCaptureInterval;
        }

        // Stack mode relies on FpsMonitorManager and installs no looper printer. Without an
        // AppInfo app id nothing is installed. Otherwise the printer is installed.
        if (enableStack) {
            this.stackEnabled = true;
            this.stackReportActive = true;
            FpsMonitorManager.getInstance().startMonitoring(this.reportLimit);
            ActivityTracker.getInstance().addListener(this);
        } else if (AppInfo.getAppId() == 0L) {
            logDebug("stackAppId未设置，堆栈上传无效，因此不开启ApmMainloopMonitor");
        } else {
            ActivityTracker.getInstance().addListener(this);
            installPrinter();
            logDebug("__start__mainLooperMonitor__");
        }
    }

    /**
     * hookLooperPrinter must run first. Reading mLogging after setMessageLogging would return the
     * new LooperPrinter, which would then delegate to itself.
     */
    private void installPrinter() {
        hookLooperPrinter();
        Looper.getMainLooper().setMessageLogging(new LooperPrinter(this.originalPrinter));
    }

    // Reads the printer already set on the main looper so it can be chained.
    private void hookLooperPrinter() {
        try {
            // Reflection on the private mLogging field; if it fails, originalPrinter stays null
            // and no printer is chained.
            Field assistField = Looper.class.getDeclaredField("mLogging");
            assistField.setAccessible(true);

            this.originalPrinter = (Printer) assistField.get(Looper.getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }

        logDebug("cachePrinter=" + this.originalPrinter);
    }

    /**
     * The logging path and the throttled reporting path are independent, so one block can feed
     * both.
     */
    private void reportBlock(int blockTime, String line) {
        if (blockTime < this.blockThresholdMs) {
            return;
        }

        String activity = ActivityTracker.getInstance().getCurrentActivity();

        if (this.logAllBlocks) {
            // forceReport set to true makes StackCollector copy its current samples and post them
            // in a StackReportTask, whatever the throttle state.
            StackCollector.getInstance().recordStack(false, "+++++++curActivity=" + activity + ", block_time=" + blockTime + "ms\r\n" + line, true, activity, blockTime, false);
        }

        if (!this.reportEnabled) {
            return;
        }
        ++messageCount;
        // With period 10 and limit 100, blocks 10, 20, up to 1000 are reported, and block 1010 and
        // later are not.
        if (messageCount % reportPeriod == 0 && messageCount <= reportLimit * reportPeriod) {
            // The immediate branch goes through StackCollector's normalReport path, which uploads
            // a snapshot of the samples. The other branch prepends the line to the live queue and
            // posts uploadTask.
            if (reportPeriod < 5) {
                StackCollector.getInstance().recordStack(false, buildBlockInfo(activity, blockTime) + line, false, activity, blockTime, true);//5次以内立马上报
            } else {
                StackCollector.getInstance().record(false, buildBlockInfo(activity, blockTime) + line);
            }

            // Only a non-empty activity name is passed to AppInfo.reportBlockTime, though the
            // stack record above is made either way.
            if (activity != null && activity.length() >= 1) {
                AppInfo.reportBlockTime(activity, blockTime, false);
                logDebug("doReport___mta___blockTime= " + blockTime + "ms");
            }
        }
    }

    /**
     * Header line put before the finish line in throttled reports, ending with CRLF to match the
     * queue entries.
     */
    private String buildBlockInfo(String activity, int blockTime) {
        StringBuilder sb = new StringBuilder("+++++++curActivity=");
        sb.
                append(activity).
                append("; block_time=").
                append(blockTime).
                append("; version_name=").
                append(AppInfo.versionName()).
                append("; version_code=").
                append(AppInfo.versionCode()).
                append(", deviceMode=").
                append(AppInfo.deviceModel()).
                append(", systemVersion=").
                append(AppInfo.systemVersion()).
                append("\r\n");

        return sb.toString();
    }

    /**
     * Predicts whether the block that may follow this dispatch would be reported, using
     * messageCount + 1, so that sampling starts only when its stacks could be used. With period 10
     * and messageCount 9, 10 % 10 == 0 and 9 < 1000, so the result is true.
     */
    private boolean shouldReportDetail() {
        return this.logAllBlocks || ((messageCount + 1) % reportPeriod == 0 && messageCount < reportLimit * reportPeriod);
    }

    /**
     * A start line stamps the time and may start sampling through record(true, ...), which clears
     * the queue; only a finish line returns true.
     */
    private boolean handleDispatchLine(String line) {
        boolean isDispatchEnd = false;

        if ((line != null) && line.startsWith(">>>>> Dispatching")) {
            this.dispatchStartTime = SystemClock.uptimeMillis();
            if (shouldReportDetail()) {
                StackCollector.getInstance().record(true, line);
            }
        } else if ((line != null) && line.startsWith("<<<<< Finished")) {
            this.finishTime = SystemClock.uptimeMillis();
            isDispatchEnd = true;
        }

        return isDispatchEnd;
    }

    @Override
    public void onForegroundChanged(boolean isForeground) {
        // Coming to the foreground restarts timing; sampling resumes at the next dispatch start,
        // which reschedules sampleTask.
        if (isForeground) {
            this.monitoring = true;
            this.running.set(true);
            // Restarts FPS monitoring only if stack mode is on and it was stopped, so
            // startMonitoring is not called twice in a row.
            if (this.stackEnabled && (!this.stackReportActive)) {
                this.stackReportActive = true;
                FpsMonitorManager.getInstance().startMonitoring(this.reportLimit);
            }

            return;
        }

        this.monitoring = false;
        // Clearing running stops sampleTask at its next run, ending the sampling loop on the save
        // thread.
        this.running.set(false);
        if (this.stackReportActive) {
            this.stackReportActive = false;
            FpsMonitorManager.getInstance().stopMonitoring();
        }
    }

    private static void logDebug(String log) {
        if (ApmGlobals.enableDebug)
            Log.i("<APM>", "[ApmMainLoopMonitor] -- " + log);
    }

    /**
     * Runs on the upload thread over a snapshot list. It joins the String entries in list order,
     * sends them with ApmGlobals.reportStack and writes them to the log file; any exception drops
     * the report.
     */
    private static class StackReportTask implements Runnable {
        String activityName;
        int blockTime;
        LinkedList stackLines;

        public StackReportTask(LinkedList stackLines, String activityName, int blockTime) {
            this.stackLines = stackLines;
            this.activityName = activityName;
            this.blockTime = blockTime;
        }

        @Override
        public void run() {
            StringBuffer sb = new StringBuffer();
            try {
                Iterator it = this.stackLines.iterator();
                while (it.hasNext()) {
                    Object obj = it.next();
                    if ((obj instanceof String)) {
                        sb.append(obj);
                    }
                }
                ApmGlobals.reportStack(this.activityName, this.blockTime, sb.toString());
                LogFileWriter.write(sb.toString());
            } catch (Exception e) {
                try {
                    sb.setLength(0);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Owns the sample queue and the two worker threads; it is created on first use from
     * reportBlock or handleDispatchLine.
     */
    private static class StackCollector {
        private static volatile StackCollector instance = null;

        /**
         * Samples taken since the last dispatch start; sampleTask stops adding at 15, and a start
         * resets it.
         */
        private static int savedCount = 0;

        /**
         * Counts normalReport uploads: six are posted, the seventh resets the counter and calls
         * LogFileWriter.setLimit without uploading, and the cycle repeats.
         */
        private static int uploadCount = 0;

        /**
         * Separate threads, so sampling timing is not delayed by uploads or file writes.
         */
        private HandlerThread saveThread = new HandlerThread("save");

        private HandlerThread uploadThread = new HandlerThread("upload");

        private Handler saveHandler;

        private Handler uploadHandler;

        /**
         * Guarded by the StackCollector monitor. A start leaves the dispatch line as the only
         * entry and samples are added at the front, so the newest sample comes first and the
         * dispatch line last.
         */
        private final LinkedList<String> stackQueue = new LinkedList();

        Timer timer = null;
        TimerTask timerTask = null;

        /**
         * Runs on the save thread and reposts itself every stackInterval while running is true,
         * even after the 15-sample cap. With a 30 ms first delay and 90 ms spacing, the 15 samples
         * cover about the first 30 + 14 × 90 = 1290 ms of a dispatch.
         */
        private Runnable sampleTask = new Runnable() {
            @Override
            public void run() {
                if (ApmMainLoopMonitor.StackCollector.savedCount >= 15) {
                    return;
                }
                String temp = ApmMainLoopMonitor.StackCollector.this.captureMainStack();
                if (temp != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd HH:mm:ss:SSS");
                    String curTime = "\r\n++++++++++++++-" + sdf.format(new Date()) + "-++++++++++++++\r\n";
                    // Locks the collector because recordStack, a synchronized method, changes the
                    // same queue from the main thread.
                    synchronized (ApmMainLoopMonitor.StackCollector.this) {
                        ApmMainLoopMonitor.StackCollector.this.stackQueue.addFirst(curTime + temp);
                    }
                    ApmMainLoopMonitor.StackCollector.savedCount = savedCount + 1;
                    ApmMainLoopMonitor.logDebug("curTime=" + curTime + "; stack=" + temp);
                }
                if (ApmMainLoopMonitor.getInstance().running.get()) {
                    ApmMainLoopMonitor.StackCollector.this.saveHandler.postDelayed(ApmMainLoopMonitor.StackCollector.this.sampleTask, ApmMainLoopMonitor.stackInterval);
                }
            }
        };

        /**
         * Skips all work until ApmBetaConfig has a positive app id. It copies the queue under the
         * lock and joins it outside, so sampling is not blocked while the text is built.
         */
        private Runnable uploadTask = new Runnable() {
            @Override
            public void run() {
                if (ApmBetaConfig.getInstance().getAppId() <= 0L) {
                    return;
                }
                StringBuffer sb = new StringBuffer();
                try {
                    if (ApmMainLoopMonitor.StackCollector.this.stackQueue != null) {
                        LinkedList list;
                        synchronized (ApmMainLoopMonitor.StackCollector.this) {
                            list = new LinkedList(ApmMainLoopMonitor.StackCollector.this.stackQueue);
                        }
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Object obj = it.next();
                            if ((obj instanceof String)) {
                                sb.append(obj);
                            }
                        }


                        LogFileWriter.write(sb.toString());
                        LogFileWriter.setLimit(ApmBetaConfig.getInstance().getAppId());
                    }
                } catch (Exception e) {
                    try {
                        sb.setLength(0);
                    } catch (Exception ignored) {
                    }
                }
            }
        };

        private StackCollector() {
            // The threads are started before the handlers are built because getLooper needs a
            // started thread.
            this.saveThread.start();
            this.uploadThread.start();

            this.saveHandler = new Handler(this.saveThread.getLooper());
            this.uploadHandler = new Handler(this.uploadThread.getLooper());
        }

        public static StackCollector getInstance() {
            if (instance == null) {
                synchronized (StackCollector.class) {
                    if (instance == null) {
                        instance = new StackCollector();
                    }
                }
            }

            return instance;
        }

        public void record(boolean isStart, String line) {
            recordStack(isStart, line, false, null, 0, false);
        }

        /**
         * Exactly one mode runs, chosen in order: dispatch start, forced report, throttled report,
         * or plain record.
         */
        public synchronized void recordStack(boolean isStart, String line, boolean forceReport, String activityName, int blockTime, boolean normalReport) {
            if (isStart) {
                // Each dispatch starts a fresh sample window, so reports only carry stacks from
                // the dispatch that blocked.
                savedCount = 0;
                this.stackQueue.clear();
                this.stackQueue.add(line + "\r\n");
                scheduleSample();
            } else if (forceReport) {
                if (this.stackQueue != null) {
                    // Snapshot copy, so the upload thread iterates a list that sampling no longer
                    // changes.
                    LinkedList list = new LinkedList(this.stackQueue);
                    list.addFirst(line + "\r\n");
                    this.uploadHandler.post(new ApmMainLoopMonitor.StackReportTask(list, activityName, blockTime));
                }
            } else if (normalReport) {
                if (uploadCount > 5) {
                    uploadCount = 0;
                    LogFileWriter.setLimit(ApmBetaConfig.getInstance().getAppId());
                } else {
                    ++uploadCount;
                    if (this.stackQueue != null) {
                        LinkedList list = new LinkedList(this.stackQueue);
                        // With no samples queued nothing is posted, but uploadCount has already
                        // been incremented.
                        if (list == null || list.size() <= 0) {
                            return;
                        }
                        list.addFirst(line + "\r\n");
                        this.uploadHandler.post(new ApmMainLoopMonitor.StackReportTask(list, activityName, blockTime));
                    }
                }
            } else {
                // Plain record adds to the live queue itself, so the line stays until the next
                // dispatch start clears it.
                this.stackQueue.addFirst(line + "\r\n");
                this.uploadHandler.post(this.uploadTask);
            }
        }

        /**
         * Returns null if reading the trace fails; otherwise one frame per CRLF line with a blank
         * line at the end.
         */
        private String captureMainStack() {
            //获取主线程的堆栈
            StringBuffer sb = new StringBuffer();
            String stack = null;
            try {
                Thread mainThread = Looper.getMainLooper().getThread();
                StackTraceElement[] st = mainThread.getStackTrace();
                if ((st != null) && (st.length > 0)) {
                    for (StackTraceElement e : st) {
                        sb.append(e.toString() + "\r\n");
                    }
                    sb.append("\r\n");
                }
                stack = sb.toString();
            } catch (Exception ex) {
                if (sb != null) {
                    sb.setLength(0);
                }
            }
            return stack;
        }

        private void scheduleSample() {
            // Removing any pending run first keeps a single sampling chain; the first sample comes
            // 30 ms after the start.
            this.saveHandler.removeCallbacks(this.sampleTask);
            this.saveHandler.postDelayed(this.sampleTask, 30L);
        }
    }

    /**
     * Inner, non-static class so it can read and write the monitor's timing fields; println runs
     * on the main thread for each dispatched message.
     */
    class LooperPrinter implements Printer {
        Printer delegate = null;

        LooperPrinter(Printer delegate) {
            this.delegate = delegate;
        }

        @Override
        public void println(String line) {
            // The earlier printer is called first, so its output is unchanged by the hook.
            if (this.delegate != null)
                this.delegate.println(line);

            // While in the background, dispatchStartTime is zeroed, so a dispatch that spans the
            // return to the foreground is never timed.
            if (monitoring) {
                if (handleDispatchLine(line)) {
                    // Both stamps must be non-zero; for example, a start at 1000 and a finish at
                    // 1350 give a 350 ms block.
                    if ((dispatchStartTime != 0L) && (finishTime != 0L)) {
                        int interval = (int) (finishTime - dispatchStartTime);
                        if (interval > 0)
                            reportBlock(interval, line);
                    }
                }
            } else
                dispatchStartTime = 0;
        }
    }
}
