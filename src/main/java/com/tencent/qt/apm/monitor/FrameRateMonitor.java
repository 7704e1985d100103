/*
 * Counts dropped frames by chaining Choreographer frame callbacks and reports the counts when an
 * activity pauses. Each doFrame compares its timestamp with the one before, turns the gap into a
 * number of missed 16.6 ms frames, and adds to one of six shared buckets in DropCounter. When
 * skipShortSessions is set, frames are counted only while resetPending is true. ScrollResetTimer
 * sets that flag and, 500 ms after its last call, clears it and reports; counting windows shorter
 * than 2 s are thrown away. ListenerImpl ends the callback chain after the app goes to the
 * background and restarts it on return.
 */
package com.tencent.qt.apm.monitor;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;

import com.tencent.qt.apm.ActivityTracker;
import com.tencent.qt.apm.ActivityTracker.ForegroundListener;
import com.tencent.qt.apm.ApmGlobals;
import com.tencent.qt.apm.ApmManager;
import com.tencent.qt.apm.BaseActivityMonitor;
import com.tencent.qt.apm.stat.AppInfo;

import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FrameRateMonitor extends BaseActivityMonitor {
	private final static String tag = FrameRateMonitor.class.getSimpleName();

	private static volatile FrameRateMonitor instance;


	/**
	 * Static, so the tracker listeners are registered only once, even though monitoring is stopped
	 * and restarted with each background and foreground cycle.
	 */
	private static boolean listenersRegistered = false;

	private boolean started = false;

	private long activityStartTime = 0;


	/**
	 * Fallback name for reports, set only by onActivityCreated when skipShortSessions is false.
	 */
	private String currentActivity = "";

	private boolean reportEnabled = false;
	private boolean dropReportEnabled = false;

	/**
	 * Choreographer timestamps in nanoseconds that bound the counting window; reportFps needs both
	 * to be non-zero.
	 */
	private long firstFrameTime = 0;
	private long lastFrameTime = 0;



    /**
     * Set when the app goes to the background. The next doFrame sees it, stops monitoring and does
     * not post again.
     */
    private static boolean stopRequested = false;

    private boolean skipShortSessions = true;

    /**
     * True while a counting window is open; written by ScrollResetTimer and cleared by
     * resetFrameCounts and stopMonitoring.
     */
    private boolean resetPending = false;

	/**
	 * Quiet period in milliseconds after the last scheduleReset before the window closes and is
	 * reported.
	 */
	private static int resetDelayMs = 500;

	private FrameRateMonitor() {
	}

	public static FrameRateMonitor getInstance() {
		if (instance == null) {
			synchronized (FrameRateMonitor.class) {
				if (instance == null) {
					instance = new FrameRateMonitor();
				}
			}
		}
		return instance;
	}

	// report via ApmManager
	public void enableDropReport() {
		enable(false, true);
	}

	// report via AppInfo
	public void enableFpsReport() {
		enable(true, false);
	}

    private FrameCallbackImpl frameCallback = new FrameCallbackImpl();

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void enable(boolean reportToFile, boolean reportFpsToQBen) {
		if (reportToFile) {
			this.reportEnabled = true;
		}
		if (reportFpsToQBen) {
			this.dropReportEnabled = true;
		}
		if (!started) {
			if (frameCallback == null) {
				frameCallback = new FrameCallbackImpl();
			}
			if (!listenersRegistered) {
				ActivityTracker.getInstance().registerForegroundListener(ListenerImpl.getInstance());
				ActivityTracker.getInstance().registerActivityCallback(getInstance());
				listenersRegistered = true;
			}
			// Clears previousFrameTime so the first frame after a restart is not compared with a
			// frame from before the background period.
			frameCallback.reset();
			// Starts the chain; each doFrame posts itself again, so a single post keeps the loop
			// running.
			Choreographer.getInstance().postFrameCallback(frameCallback);

			started = true;
			logDebug("__start__");
		}
	}

	/**
	 * Leaves the callback un-posted, which ends the loop. Clearing started lets the next
	 * foreground enable post it again.
	 */
	private void stopMonitoring() {
		if (started && frameCallback != null) {
		    //注意上报后 清空数据
            frameCallback.reset();
			started = false;
			DropCounter.reset();

			currentActivity = "";
            activityStartTime = 0;
            firstFrameTime = 0;
            resetPending = false;
        }
	}
    /**
     * Starts a new window while the frame loop keeps running. lastFrameTime is not cleared, but
     * reportFps still waits until firstFrameTime is set again.
     */
    private void resetFrameCounts() {
        if (started && frameCallback != null) {
            frameCallback.reset();
            DropCounter.reset();
            firstFrameTime = 0;
            resetPending = false;
        }
    }

    /**
     * Buckets by gap size. For example, a 50 ms gap gives round(50/16.6)-1 = 2 dropped frames,
     * which goes in bucket 2; a gap of 16 or more frames goes in bucket 5.
     */
    private static void recordDropFrames(int dropFrameCount) {
        //区间: 0 无掉帧, 1 掉1帧, 2 掉2-4帧, 3 掉5-8帧, 4 掉9-15帧, 5 掉16帧以上
        switch (dropFrameCount) {
            case 0:
                DropCounter.recordDrop(0);
                break;
            case 1:
                DropCounter.recordDrop(1);
                break;
            case 2:
            case 3:
            case 4:
                DropCounter.recordDrop(2);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                DropCounter.recordDrop(3);
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                DropCounter.recordDrop(4);
                break;
            default:
                DropCounter.recordDrop(5);
                break;
        }
    }


    private class FrameCallbackImpl implements Choreographer.FrameCallback {
        public void reset() {
            previousFrameTime = 0;
        }

        private long previousFrameTime = 0;

        /**
         * In skip mode, the first frame of an open window only sets firstFrameTime; the following
         * frames are measured. Outside a window, frames are not counted, but previousFrameTime is
         * still updated below.
         */
        @Override
        public void doFrame(long frameStartNanos) {
            if (skipShortSessions) {
                if (getInstance().resetPending) {
                    //没有上一次数据 或者firstFrameTime为0 表示新创建的
                    if (previousFrameTime <= 0 || firstFrameTime <= 0) {
                        //赋值给first
                        firstFrameTime = frameStartNanos;
                    }else {
                        //上次数据和本次数据都有
                        if (frameStartNanos > previousFrameTime) {
                            //两次绘制帧计算耗时 传入纳秒~
                            float frameIntervalMs = 1.0f * (frameStartNanos - previousFrameTime) / 1000_000;
                            if (frameIntervalMs > 0) {
                                //两次绘制之间可以有多少帧~
                                int droppedFrames = (int) Math.round(frameIntervalMs / 16.6) - 1;
                                if (droppedFrames >= 0) {
                                    //记录本次数据
                                    FrameRateMonitor.this.lastFrameTime = frameStartNanos;
                                    recordDropFrames(droppedFrames);
                                }
                                if (droppedFrames > 0) {
                                    logDebug("__dropFrame__" + "dropFrameCount=" + droppedFrames);
                                }
                            }
                        }
                    }
                }

            }else {
                // Same measurement without the window check; the first frame after a reset only
                // sets previousFrameTime.
                if (previousFrameTime > 0 && frameStartNanos > previousFrameTime) {
                    //两次绘制帧计算耗时 传入纳秒~
                    float frameIntervalMs = 1.0f * (frameStartNanos - previousFrameTime) / 1000_000;
                    if (frameIntervalMs > 0) {
                        //两次绘制之间可以有多少帧~
                        int droppedFrames = (int) Math.round(frameIntervalMs / 16.6) - 1;
                        if (droppedFrames >= 0) {
                            //记录本次数据
                            FrameRateMonitor.this.lastFrameTime = frameStartNanos;
                            recordDropFrames(droppedFrames);
                        }
                        if (droppedFrames > 0) {
                            logDebug("__dropFrame__" + "dropFrameCount=" + droppedFrames);
                        }
                    }
                }
            }

            // Updated on every frame, whether or not it was counted, so the next gap is always
            // between two consecutive frames.
            previousFrameTime = frameStartNanos;
            if (stopRequested) {
                stopMonitoring();
            } else {
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
        }
    }

	/**
	 * Reports each non-empty bucket as its index, its count and the window length in seconds, then
	 * starts a new window.
	 */
	private void reportFps() {
		if (started) {
			if (lastFrameTime == 0 || firstFrameTime == 0) {
				return;
			}
			logDebug("准备上报FPS");
			// get activity name
			String curActivity = ActivityTracker.getInstance().getCurrentActivity();
			// The tracker's activity name is kept unless it is null, or unless currentActivity is
			// non-empty and the tracker's name does not begin with it.
			if (curActivity == null ||
					(!curActivity.startsWith(currentActivity) && currentActivity != null && !currentActivity.isEmpty())) {
				curActivity = currentActivity;
			}
			// Nanoseconds to seconds; for example, 3,500,000,000 ns gives 3.5 s.
			float totalTimeSecond = 1.0f * (lastFrameTime - firstFrameTime) / 1000_000 / 1000;
            if (skipShortSessions) {
                //记录时间太短则跳过
                if (totalTimeSecond < 2) {
                    //跳过这次计算
                    resetFrameCounts();
                    logDebug("记录的时间太短不做上报");
                    return;
                }
            }
			// This is the live shared array, so it has to be read before resetFrameCounts zeroes
			// it.
			int[] dropCounts = DropCounter.getCounts();
			// record data~
			if (dropCounts != null) {

				for (int i = 0; i < dropCounts.length; i++) {
					if (dropCounts[i] <= 0) {
						continue;
					}
					if (reportEnabled) {
						AppInfo.reportFps(curActivity, i, dropCounts[i], totalTimeSecond);
						logDebug("curActivity=" + curActivity
								+ " i=" + i + " dropCount=" + dropCounts[i] + " totalTimeSecond" + totalTimeSecond);
					}
					if (dropReportEnabled) {
						ApmManager.reportFps(curActivity, i, dropCounts[i], totalTimeSecond);
					}

				}

				resetFrameCounts();
				logDebug("上报完成");

			}
		}
	}

    @Override
    public void onActivityResumed(String activity) {
        super.onActivityResumed(activity);
        if(started){
            // In skip mode a resume throws away any partly counted window.
            if(skipShortSessions){
                resetFrameCounts();
            }
        }
    }
	@Override
	public void onActivityPaused(String activity) {
		super.onActivityPaused(activity);
		//进行数据上报
        if(started){
            // Pausing is the only shown report trigger besides the end of a ScrollResetTimer
            // window.
            reportFps();
        }
	}
	@Override
	public void onActivityCreated(String activity) {
		super.onActivityCreated(activity);
		// Only outside skip mode does a create change the report name and clear the counts.
		if (started && !skipShortSessions) {
            activityStartTime = SystemClock.uptimeMillis();
            currentActivity = activity;
            DropCounter.reset();

            logDebug("onActivityCreated");
        }

	}

    /**
     * Debounces resets on its own HandlerThread, so the counting window stays open until
     * scheduleReset has not been called for resetDelayMs.
     */
    public static class ScrollResetTimer {
        private static volatile ScrollResetTimer instance;
        private HandlerThread resetThread = new HandlerThread("resetScroll");

        private Handler resetHandler;

        Timer timer = null;

        TimerTask timerTask = null;


        private ScrollResetTimer() {
            resetThread.start();
            resetHandler = new Handler(resetThread.getLooper());
        }

        public static ScrollResetTimer getInstance() {
            if (instance == null) {
                synchronized (ScrollResetTimer.class) {
                    if (instance == null) {
                        instance = new ScrollResetTimer();
                    }
                }
            }
            return instance;
        }

        /**
         * Opens the window at once and moves its close back on each call. For example, calls at 0,
         * 200 and 400 ms close it at about 900 ms.
         */
        public void scheduleReset() {
            //拟重置
            FrameRateMonitor.getInstance().resetPending = true;
            resetHandler.removeCallbacks(resetRunnable);
            resetHandler.postDelayed(resetRunnable, resetDelayMs);
        }


        //定义推迟去后台执行的数据更新
        private Runnable resetRunnable = new Runnable() {
            @Override
            public void run() {
                //更改准备数据 里面更改FPS activity 上报fps
                // Handed to the main thread, where doFrame updates the same counters.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        FrameRateMonitor.getInstance().resetPending = false;
                        FrameRateMonitor.getInstance().reportFps();
                    }
                });
            }
        };
    }

	/**
	 * Reacts to foreground changes by restarting the frame loop or asking it to stop.
	 */
	private static class ListenerImpl implements ForegroundListener {

		private static volatile ListenerImpl instance;

		public static ListenerImpl getInstance() {
			if (instance == null) {
				synchronized (ListenerImpl.class) {
					if (instance == null) {
						instance = new ListenerImpl();
					}
				}
			}
			return instance;
		}

		@Override
		public void onForegroundChanged(boolean foreground) {
			if (foreground) {
				// Passes the current flags back in, so the report targets stay as they were; if
				// the loop is still running, this does nothing.
				FrameRateMonitor.getInstance().enable(FrameRateMonitor.getInstance().reportEnabled, FrameRateMonitor.getInstance().dropReportEnabled);
			    stopRequested = false;
            } else {
				// The loop does not stop right away; it stops in the next doFrame.
				stopRequested = true;
            }
		}
	}

    /**
     * Six static counters shared by the whole process, one for each bucket that recordDropFrames
     * defines.
     */
    private static class DropCounter {
        private static int[] dropCounts = {0, 0, 0, 0, 0, 0};

        static void reset() {
            clearCounts();
        }

        /**
         * An index outside 0 to 5 is ignored.
         */
        private static void recordDrop(int type) {
            if (type < 0 || type > 5) {
                return;
            }
            dropCounts[type]++;
        }

        private static void clearCounts() {
            for (int i = 0; i < dropCounts.length; i++) {
                dropCounts[i] = 0;
            }
        }

        private static int[] getCounts() {
            return dropCounts;
        }


    }

	private static void logDebug(String info) {
		if (ApmGlobals.enableDebug) {
			Log.i("<APM>", "[" + tag + "] -- " + info);
		}
	}
}
