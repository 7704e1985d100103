/*
 * Glide target that receives a downloaded image as a File and relays start, progress and result to
 * an optional callback, always passing the url it was built with. It also listens for progress
 * through ProgressManager and removes itself there when the load finishes, fails or is cleared, or
 * when a progress report says it succeeded. A failed load reaches the callback through
 * onLoadSuccess with a null file, so callers must treat null as failure.
 */
package com.tencent.bible.vangogh.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.glide.module.ProgressListener;
import com.tencent.bible.vangogh.glide.module.ProgressManager;

import java.io.File;

class FileLoadTarget extends com.bumptech.glide.request.target.SimpleTarget<File> implements ProgressListener {

    private ImageLoadCallback<File> callback;
    private String url;

    public FileLoadTarget(String url, ImageLoadCallback<File> callback) {
        this.callback = callback;
        this.url = url;
    }

    // 开始加载
    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        if (callback != null) {
            callback.onLoadStart(url);
        }
    }

    // 加载失败，以 null 结果回调
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        ProgressManager.removeListener(url, this);
        if (callback != null) {
            callback.onLoadSuccess(url, null);
        }
    }

    // 加载被清除
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        ProgressManager.removeListener(url, this);
    }

    // 资源就绪
    @Override
    public void onResourceReady(@NonNull File resource, @Nullable com.bumptech.glide.request.transition.Transition<? super File> transition) {
        ProgressManager.removeListener(url, this);
        if (callback != null) {
            callback.onLoadSuccess(url, resource);
        }
    }

    @Override
    public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean success, GlideException e) {
        // A zero total would give an infinite or NaN fraction, so such reports are dropped.
        if (totalBytes == 0) {
            return;
        }
        // Progress for any other url is ignored; for example, 512 of 2048 bytes is reported as
        // 0.25.
        if (url.equals(imageUrl)) {
            if (callback != null) {
                callback.onLoadProgress(url, 1.0F * bytesRead / totalBytes);
            }
            // Deregistering on success keeps later events from reaching this target.
            if (success) {
                ProgressManager.removeListener(url, this);
            }
        }
    }
}
