package com.tencent.gamehelper.ui.common;

/**
 * Told when a pull to refresh of a message list starts and when its load has finished.
 */
public interface NewMsgDataSource {
    void onRefreshStart();

    void onRefreshFinish();
}
