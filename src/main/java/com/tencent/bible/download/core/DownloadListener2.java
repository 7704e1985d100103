/*
 * Bridges the listener interface of the listener package to callbacks typed as BaseDownloadTask.
 * Each base method has a default that casts the task and calls the overload of the same name, so
 * an implementor writes only the BaseDownloadTask methods. A task that is not a BaseDownloadTask
 * makes the cast throw ClassCastException.
 */
package com.tencent.bible.download.core;

import com.tencent.bible.download.base.DownloadTaskBase;

/** A download listener that gets the tasks as {@link BaseDownloadTask}s. */
public interface DownloadListener2 extends com.tencent.bible.download.listener.DownloadListener2 {
    void onTaskCreated(BaseDownloadTask task);

    void onTaskStarted(BaseDownloadTask task);

    void onTaskProgress(BaseDownloadTask task);

    void onTaskCompleted(BaseDownloadTask task);

    void onTaskFailed(BaseDownloadTask task);

    void onTaskExtEvent(BaseDownloadTask task);

    @Override
    default void onTaskCreated(DownloadTaskBase task) {
        // The cast selects the BaseDownloadTask overload; without it, this call would resolve back
        // to this same method.
        onTaskCreated((BaseDownloadTask) task);
    }

    @Override
    default void onTaskStarted(DownloadTaskBase task) {
        onTaskStarted((BaseDownloadTask) task);
    }

    @Override
    default void onTaskProgress(DownloadTaskBase task) {
        onTaskProgress((BaseDownloadTask) task);
    }

    @Override
    default void onTaskCompleted(DownloadTaskBase task) {
        onTaskCompleted((BaseDownloadTask) task);
    }

    @Override
    default void onTaskFailed(DownloadTaskBase task) {
        onTaskFailed((BaseDownloadTask) task);
    }

    @Override
    default void onTaskExtEvent(DownloadTaskBase task) {
        onTaskExtEvent((BaseDownloadTask) task);
    }
}
