package com.tencent.bible.vangogh;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Makes image requests for one context: Vangogh.with(context).load(url)... */
public abstract class RequestBuilder {
    /** A request for the image at url, as a Bitmap. */
    public abstract ImageRequest<Bitmap> load(String url);

    public abstract ImageRequest<Bitmap> asBitmap();

    public abstract ImageRequest<? extends Drawable> asDrawable();

    /** The builder for a new request. */
    public RequestBuilder newRequest() {
        return this;
    }
}
