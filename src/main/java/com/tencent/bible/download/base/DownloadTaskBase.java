package com.tencent.bible.download.base;

/**
 * One file download: where from, where to, and how far it got. status (and its copy state) is
 * one of the STATE_ values.
 */
public class DownloadTaskBase {
    public static final int STATE_PENDING = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_DELETED = 7;
    public static final int STATE_ERROR = 15;

    public volatile int status = STATE_PENDING;
    public volatile int state = STATE_PENDING;

    public int getState() {
        return status;
    }

    public void setState(int newState) {
        this.status = newState;
        this.state = newState;
    }
}
