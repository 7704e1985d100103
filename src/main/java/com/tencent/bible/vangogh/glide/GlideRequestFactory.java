/*
 * Creates ImageRequests bound to one Glide RequestManager. Every request it builds gets
 * setRequestFactory(this), which lets GlideImageLoader.doLoad find this factory and reuse
 * glideRequestManager instead of resolving one from a context. load(url) and asBitmap give Bitmap
 * requests, and asDrawable gives a Drawable request.
 */
package com.tencent.bible.vangogh.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;
import com.tencent.bible.vangogh.ImageLoadConfig;
import com.tencent.bible.vangogh.ImageRequest;
import com.tencent.bible.vangogh.RequestFactory;

public class GlideRequestFactory extends RequestFactory {

    /**
     * Package-private, so GlideImageLoader.doLoad reads it directly; it may be null, and doLoad
     * then falls back to Glide.with.
     */
    RequestManager glideRequestManager;
    ImageLoadConfig imageLoadConfig;

    public GlideRequestFactory(Context context, ImageLoadConfig imageLoadConfig, RequestManager glideRequestManager) {
        super(context);
        this.glideRequestManager = glideRequestManager;
        this.imageLoadConfig = imageLoadConfig;
    }

    @Override
    public ImageRequest<Bitmap> load(String url) {
        GlideRequestBuilder<Bitmap> requestBuilder = new GlideRequestBuilder<>(getContext(), imageLoadConfig, url, Bitmap.class);
        requestBuilder.setRequestFactory(this);
        return requestBuilder;
    }

    private <ResourceType> ImageRequest<ResourceType> createRequest(Class<ResourceType> resourceClass) {
        GlideRequestBuilder<ResourceType> requestBuilder = new GlideRequestBuilder<>(getContext(), imageLoadConfig, resourceClass);
        requestBuilder.setRequestFactory(this);
        return requestBuilder;
    }

    @Override
    public ImageRequest<Bitmap> asBitmap() {
        return createRequest(Bitmap.class);
    }

    @Override
    public ImageRequest<? extends Drawable> asDrawable() {
        // doLoad uses this class when deciding on a disk cache strategy.
        return createRequest(Drawable.class);
    }
}
