package com.tencent.bible.vangogh;

import android.graphics.drawable.Drawable;

/** Gets the loaded resource, or the drawable to show when the load failed or was cleared. */
public interface ResourceCallback<ResourceType> {
    void onResourceReady(ResourceType resource);

    /** The resource of a synchronous load, on the loading thread. */
    void onSyncResourceReady(ResourceType resource);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadCleared(Drawable placeholder);
}
