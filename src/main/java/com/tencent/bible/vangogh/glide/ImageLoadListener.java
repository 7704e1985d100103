/*
 * Bridges one Glide load to an ImageLoadCallback. Glide calls onResourceReady or onLoadFailed when
 * the load ends, and the progress source calls onProgress while bytes arrive. Both end events
 * first drop this listener from ProgressManager for the url, so no progress reaches the callback
 * after its result or failure. The callback may be null, and then only that removal happens.
 */
package com.tencent.bible.vangogh.glide;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.bible.vangogh.AsyncImageable;
import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.glide.module.ProgressListener;
import com.tencent.bible.vangogh.glide.module.ProgressManager;

/** Hands a Glide load's progress and result to the request's callback. */
class ImageLoadListener<ResourceType> implements RequestListener<ResourceType>, ProgressListener {
    private final AsyncImageable imageable;
    private final ImageLoadCallback<ResourceType> callback;
    private final String url;

    ImageLoadListener(AsyncImageable imageable, ImageLoadCallback<ResourceType> callback, String url) {
        this.imageable = imageable;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<ResourceType> target, boolean isFirstResource) {
        ProgressManager.removeListener(url, this);
        if (callback != null) {
            // Glide may pass a null exception; a plain Exception naming the url is handed on
            // instead, so the callback gets a cause in every case.
            callback.onLoadFailed(url, e != null ? e : new Exception("load failed: " + url));
        }
        // Returning false lets Glide go on as usual, so the target still gets its own failure
        // handling.
        return false;
    }

    @Override
    public boolean onResourceReady(ResourceType resource, Object model, Target<ResourceType> target, DataSource dataSource, boolean isFirstResource) {
        ProgressManager.removeListener(url, this);
        if (callback != null) {
            callback.onResult(url, resource);
        }
        // Returning false lets Glide still hand the resource to the target; the callback only
        // observes it.
        return false;
    }

    @Override
    public void onProgress(String imageUrl, long bytesRead, long contentLength, boolean done, GlideException exception) {
        // Reports the fraction of bytes read, so 512 of 2048 gives 0.25. An unknown or zero length
        // is skipped, which also avoids a division by zero, and progress for another url is
        // ignored.
        if (contentLength > 0 && url.equals(imageUrl) && callback != null) {
            callback.onProgress(url, 1.0f * bytesRead / contentLength);
        }
    }
}
