package com.tencent.bible.download.task;

import com.tencent.bible.download.core.BaseDownloadTask;
import com.tencent.bible.download.listener.DownloadListener2;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A download of url into savePath (a folder) as fileName, checked against md5 when given. */
public class DownloadTask2 extends BaseDownloadTask {
    /** The file's MD5 didn't match. */
    public static final int ERROR_MD5 = 14;
    /** The download failed (network, storage). */
    public static final int ERROR_IO = -1;

    private static int nextId = 1;

    final int taskId;
    final String url;
    final String savePath;
    final String fileName;
    final String md5;
    final List<DownloadListener2> listeners = new CopyOnWriteArrayList<>();
    volatile long downloadedSize;
    volatile long totalSize;
    volatile long speed;
    volatile int errorCode;
    volatile String errorMsg;
    volatile boolean flag;

    DownloadTask2(String url, String fileName, String savePath, String md5, boolean flag) {
        synchronized (DownloadTask2.class) {
            this.taskId = nextId++;
        }
        this.url = url;
        this.fileName = fileName;
        this.savePath = savePath;
        this.md5 = md5;
        this.flag = flag;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    /** The downloaded file's path. */
    public String getSavePath() {
        return new File(savePath, fileName).getAbsolutePath();
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /** Bytes per second of the last second. */
    public long getSpeed() {
        return speed;
    }

    /** 0 to 100. */
    public int getProgress() {
        return totalSize <= 0 ? 0 : (int) (downloadedSize * 100 / totalSize);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** Replaces the task's listeners with this one. */
    public void setListener(DownloadListener2 listener) {
        listeners.clear();
        addListener(listener);
    }

    public void addListener(DownloadListener2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Whether the caller wants to be told of the task's progress while the app is in the background (kept for it). */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "DownloadTask2{" + taskId + ", " + url + ", state=" + status + ", " + getProgress() + "%}";
    }
}
