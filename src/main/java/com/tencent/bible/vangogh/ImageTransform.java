package com.tencent.bible.vangogh;

import android.graphics.drawable.Drawable;

/**
 * Receives the stages of a submitted load (see ImageRequest.submit): the loading drawable, the
 * progress, the resource once it is prepared and once it is handed out, or the failure.
 */
public interface ImageTransform<ResourceType> {
    default void onImageStatus(ImageStatus status) {
    }

    default void onLoadingDrawable(Drawable drawable) {
    }

    default void notifyAsyncImageProgress(float progress) {
    }

    default void onImagePrepared(ResourceType resource) {
    }

    default void onImageLoaded(ResourceType resource) {
    }

    default void onFailedDrawable(Drawable drawable) {
    }

    default void onLoadFailed(Exception e) {
    }

    default void onCancelled() {
    }
}
