/*
 * Runs a drop-stack FPS monitor and writes the tags of dropped frames to a log file in batches.
 * configure must be called with a non-empty key and value before startMonitoring will do anything.
 * Each tag from the log-writer delegate goes into UploadBuffer, which collects eight tags and then
 * posts the batch to a background HandlerThread. UploadTask joins the batch and writes it through
 * LogFileWriter. Once the number of posted batches passes maxBatchCount, monitoring stops on its
 * own.
 */
package com.tencent.qt.apm.monitor;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.qt.apm.ApmManager;
import com.tencent.qt.apm.util.LogFileWriter;

import java.util.LinkedList;

import moai.monitor.FpsMonitor;
import moai.monitor.MonitorLogWriter;
import moai.monitor.MonitorService;
import moai.monitor.fps.FpsArgs;

public class FpsMonitorManager {
	/**
	 * Upper limit on the number of batches posted; the default is 100, and startMonitoring can
	 * replace it.
	 */
	private static int maxBatchCount = 100;
	/**
	 * Counts the batches posted across the whole process; no shown code ever resets it.
	 */
	private static int uploadCount = 0;

	private static volatile FpsMonitorManager instance;
	private static String configKey = null;
	private static String configValue = null;
	private boolean running = false;
	private FpsMonitor fpsMonitor = null;
	private DropFrameListener listener = null;

	private FpsMonitorManager() {
	}
	public static FpsMonitorManager getInstance() {
		if (instance == null) {
			synchronized (FrameRateMonitor.class) {
				if (instance == null) {
					instance = new FpsMonitorManager();
				}
			}
		}
		return instance;
	}

	/**
	 * A null or empty key or value is ignored and leaves the earlier configuration in place.
	 */
	public void configure(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		if (key.isEmpty() || value.isEmpty()) {
			return;
		}
		configKey = key;
		configValue = value;
	}

	public void startMonitoring(int maxBatchCount) {
		// A second call while running does nothing, and so does a call before configure has stored
		// both values.
		if (running || configKey == null || configValue == null) {
			return;
		}
		running = true;
		//设置累积日志数量
		if (maxBatchCount > 0) {
		    // A zero or negative argument keeps the previous limit.
		    FpsMonitorManager.maxBatchCount = maxBatchCount;
		}
		//设置dropStack监控
		FpsArgs.Builder fpsArgs = new FpsArgs.Builder(ApmManager.getInstance().getContext());
		fpsMonitor = MonitorService.getDropStackFpsMonitor(fpsArgs);
		fpsMonitor.start();
		// The delegate is global to MonitorLogWriter, so it receives drop-frame info for as long
		// as it stays set.
		MonitorLogWriter.setDelegate(new MonitorLogWriter.LogWriterDelegate() {
			//掉帧回调
			@Override
			public void saveDropFrameInfo(String tag, String info) {
				if (tag == null) {
					return;
				}
				//积累掉帧日志
				if (tag.isEmpty()) {
					return;
				}
                // Only the tag is buffered; the info argument is not used.
                UploadBuffer.getInstance().add(tag);
				//触发监听
				if (listener != null) {
					listener.onFrameDropped(tag);
				}
			}

			@Override
			public void debug(String tag, String info) {
			}
		});
	}

	/**
	 * Stops the monitor and clears running, which lets startMonitoring run again. The log delegate
	 * stays installed.
	 */
	public void stopMonitoring() {
		if (running && fpsMonitor != null) {
			//关闭监控
			MonitorService.stopMonitor(fpsMonitor);
			running = false;
		}
	}

    public interface DropFrameListener {
        void onFrameDropped(String dropFrame);
    }

    /**
     * Holds incoming tags until a batch is full, then hands a copy of the batch to its own upload
     * thread.
     */
    private static class UploadBuffer {
        private static volatile UploadBuffer instance;
        private static int batchCount = 0;
        private static int totalCount = 0;

        /**
         * A dedicated looper thread, so file writes happen off the caller's thread.
         */
        private HandlerThread uploadThread = new HandlerThread("fpsUpload");

        private final LinkedList<String> pendingContent = new LinkedList<String>();

        private Handler handler;

        private UploadBuffer() {
            uploadThread.start();
            handler = new Handler(uploadThread.getLooper());
        }

        public static UploadBuffer getInstance() {
            if (instance == null) {
                synchronized (UploadBuffer.class) {
                    if (instance == null) {
                        instance = new UploadBuffer();
                    }
                }
            }
            return instance;
        }

        /**
         * A batch is flushed when the ninth tag arrives. At that point batchCount is 8 (>7), so
         * the eight pending tags are posted and cleared, the new tag is added, and batchCount
         * becomes 1. With the default limit, the 101st post calls stopMonitoring.
         */
        private void add(String data) {
            if (data != null) {
                if (batchCount > 7) {
                    batchCount = 0;
                    if (pendingContent != null && !pendingContent.isEmpty()) {
                        // A copy is posted because pendingContent is cleared straight after, while
                        // the handler thread reads the copy later.
                        LinkedList<String> updateData = new LinkedList<String>(pendingContent);
                        handler.post(new UploadTask(updateData));
                        //加入总量
                        uploadCount++;
                        if (uploadCount > maxBatchCount) {
                            //大于最大上传次数
                            FpsMonitorManager.getInstance().stopMonitoring();
                        }
                    }
                    pendingContent.clear();

                }
                pendingContent.add(data);
                batchCount++;
            }
        }
    }

    /**
     * Joins the batch's string items with no separator and writes and flushes them. Non-string
     * items are skipped, and an exception just discards the text.
     */
    private static class UploadTask implements Runnable {

        LinkedList items;

        public UploadTask(LinkedList items) {
            this.items = items;
        }

        @Override
        public void run() {
            StringBuffer sb = new StringBuffer();
            try {
                for (Object item : items) {
                    if(item instanceof String){
                        sb.append(item);
                    }
                }
                LogFileWriter.write(sb.toString());
                LogFileWriter.flush();
            } catch (Exception e) {
                try {
                    sb.setLength(0);
                } catch (Exception e2) {
                }
            }
        }
    }
}
