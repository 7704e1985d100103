/*
 * Glide RequestListener attached to every load in doLoad. It forwards events to an optional inner
 * listener and stores each successful Bitmap or Drawable in DrawableCache. The cache key is a
 * MemoryCacheKey built from the originating ImageRequest, the same key startLoad later uses for
 * lookups.
 */
package com.tencent.bible.vangogh.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.tencent.bible.vangogh.ImageRequest;

class ImageRequestListener<ResourceType> implements RequestListener<ResourceType> {

    private final RequestListener requestListener;
    private final ImageRequest imageRequest;

    public ImageRequestListener(ImageRequest imageRequest, RequestListener requestListener) {
        this.requestListener = requestListener;
        this.imageRequest = imageRequest;
    }


    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<ResourceType> target, boolean isFirstResource) {
        // With no inner listener this returns false, so Glide goes on to notify the target of the
        // failure.
        return requestListener != null && requestListener.onLoadFailed(e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(ResourceType resourceType, Object model, com.bumptech.glide.request.target.Target<ResourceType> target, DataSource dataSource, boolean isFirstResource) {
        if (requestListener != null) {
            // The inner listener is called first, but its return value is ignored.
            requestListener.onResourceReady(resourceType, model, target, dataSource, isFirstResource);
        }
        // Other resource types, such as File, are not cached here.
        if (resourceType instanceof Drawable || resourceType instanceof Bitmap) {
            MemoryCacheKey cacheKey = new MemoryCacheKey(imageRequest);
            DrawableCache.getInstance().put(cacheKey, resourceType);
        }
        // Always false, so Glide still delivers the resource to the target even if the inner
        // listener wanted to consume it.
        return false ;
    }
}
