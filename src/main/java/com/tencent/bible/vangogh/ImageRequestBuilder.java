/*
 * Lets a request be made with its source in one step. The base constructor stores the context,
 * config and class, then each constructor except the last passes its url, Uri or resource id to
 * the matching load method.
 */
package com.tencent.bible.vangogh;

import android.content.Context;
import android.net.Uri;

/** An {@link ImageRequest} made with its source. */
public class ImageRequestBuilder<ResourceType> extends ImageRequest<ResourceType> {
    public ImageRequestBuilder(Context context, ImageLoadConfig config, String url, Class<ResourceType> resourceClass) {
        super(context, config, resourceClass);
        load(url);
    }

    public ImageRequestBuilder(Context context, ImageLoadConfig config, Uri uri, Class<ResourceType> resourceClass) {
        super(context, config, resourceClass);
        load(uri);
    }

    public ImageRequestBuilder(Context context, ImageLoadConfig config, int resourceId, Class<ResourceType> resourceClass) {
        super(context, config, resourceClass);
        load(resourceId);
    }

    /**
     * With no source, getModel and getUrl return null until a load call sets one.
     */
    public ImageRequestBuilder(Context context, ImageLoadConfig config, Class<ResourceType> resourceClass) {
        super(context, config, resourceClass);
    }
}
