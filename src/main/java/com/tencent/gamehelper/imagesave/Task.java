package com.tencent.gamehelper.imagesave;

/**
 * 可由 TaskChain 依次执行的任务
 */
public interface Task {
    /**
     * Runs synchronously on the thread that runs the TaskChain.
     */
    void execute();
}
