/*
 * Subclass of ImageRequestBuilder that adds no behaviour. Each constructor forwards the context,
 * load config, an optional source (url string, Uri or resource id) and the result class straight
 * to the base.
 */
package com.tencent.bible.vangogh.glide;

import android.content.Context;
import android.net.Uri;

import com.tencent.bible.vangogh.ImageLoadConfig;
import com.tencent.bible.vangogh.ImageRequestBuilder;

public class GlideRequestBuilder<ResourceType> extends ImageRequestBuilder<ResourceType> {

    public GlideRequestBuilder(Context context, ImageLoadConfig imageLoadConfig, String url, Class<ResourceType> resourceClass) {
        super(context, imageLoadConfig, url, resourceClass);
    }

    public GlideRequestBuilder(Context context, ImageLoadConfig imageLoadConfig, Uri uri, Class<ResourceType> resourceClass) {
        super(context, imageLoadConfig, uri, resourceClass);
    }

    public GlideRequestBuilder(Context context, ImageLoadConfig imageLoadConfig, int resourceId, Class<ResourceType> resourceClass) {
        super(context, imageLoadConfig, resourceId, resourceClass);
    }

    /**
     * This constructor takes no source; GlideRequestFactory.createRequest uses it for asBitmap and
     * asDrawable.
     */
    public GlideRequestBuilder(Context context, ImageLoadConfig imageLoadConfig, Class<ResourceType> resourceClass) {
        super(context, imageLoadConfig, resourceClass);
    }

}
