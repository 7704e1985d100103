package com.tencent.bible.download.listener;

import com.tencent.bible.download.base.DownloadTaskBase;

/** Told how a download goes, on the main thread. */
public interface DownloadListener2 {
    void onTaskCreated(DownloadTaskBase task);

    void onTaskStarted(DownloadTaskBase task);

    void onTaskProgress(DownloadTaskBase task);

    void onTaskCompleted(DownloadTaskBase task);

    void onTaskFailed(DownloadTaskBase task);

    /** Anything else that happened to the task (paused, deleted). */
    void onTaskExtEvent(DownloadTaskBase task);
}
