package com.tencent.gamehelper.ui.chat;

/** Told the upload's progress, 0 to 100, while a chat photo uploads. */
public interface UploadProgressListener {
    void onProgress(int progress);
}
