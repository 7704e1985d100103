package com.tencent.bible.vangogh.glide.module;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Listener for download progress.
 */
public interface ProgressListener {

    /**
     * Callback of progress
     *
     * @param url the requested url.
     * @param bytesRead bytes read.
     * @param contentLength image total length.
     * @param done if current is done.
     * @param exception If there was an error loading the model.
     */
    void onProgress(String url, long bytesRead, long contentLength, boolean done, GlideException exception);
}
