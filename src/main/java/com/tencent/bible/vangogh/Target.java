package com.tencent.bible.vangogh;

import android.graphics.drawable.Drawable;

/** Where a request's result goes when it has no ImageView. */
public interface Target<ResourceType> extends ResourceCallback<ResourceType> {
    void onLoadStarted(ImageRequest<ResourceType> request);

    /** Shows a drawable (the placeholder of a request without an image). */
    void setDrawable(Drawable drawable);

    /** Lets go of what the target showed. */
    void clear();
}
