/*
 * Describes one image load and hands it to an ImageLoader: the config's loader if there is one,
 * else the manager's. Each of the three load methods sets one source and clears the others, so
 * getModel and getUrl see at most one source. Options may be null, in which case the getters read
 * an empty ImageOptions. submit wraps the transform in a Target that turns the loader's results
 * into transform stages and callback events.
 */
package com.tencent.bible.vangogh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.tencent.bible.vangogh.a.Transformation;

import java.util.List;

/**
 * One image to load: its source (a url, Uri or resource id), its options and callback, and the
 * type of resource it gives. into() shows it in an ImageView; submit() hands it to a transform
 * and the callback.
 */
public abstract class ImageRequest<ResourceType> {
    private static final ImageOptions NO_OPTIONS = new ImageOptions();

    protected final Context context;
    protected final ImageLoadConfig config;
    protected final Class<ResourceType> resourceClass;
    private Uri uri;
    private String url;
    private int resourceId;
    private ImageOptions options;
    private ImageLoadCallback<ResourceType> callback;
    private Drawable placeholder;
    private RequestFactory requestFactory;

    protected ImageRequest(Context context, ImageLoadConfig config, Class<ResourceType> resourceClass) {
        this.context = context;
        this.config = config;
        this.resourceClass = resourceClass;
    }

    /** Sets the source to a url (a local path counts as a file uri). */
    public ImageRequest<ResourceType> load(String url) {
        this.url = url;
        this.uri = UriUtils.toUri(url);
        // Clearing the resource id matters because getModel prefers it over the uri.
        this.resourceId = 0;
        return this;
    }

    public ImageRequest<ResourceType> load(Uri uri) {
        this.uri = uri;
        // A null uri leaves both the url and the model null.
        this.url = uri == null ? null : uri.toString();
        this.resourceId = 0;
        return this;
    }

    public ImageRequest<ResourceType> load(int resId) {
        this.resourceId = resId;
        this.uri = null;
        this.url = null;
        return this;
    }

    public ImageRequest<ResourceType> options(ImageOptions options) {
        this.options = options;
        return this;
    }

    public ImageRequest<ResourceType> callback(ImageLoadCallback<ResourceType> callback) {
        this.callback = callback;
        return this;
    }

    /** The drawable shown while loading and for a request without source. */
    public ImageRequest<ResourceType> placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    public void setRequestFactory(RequestFactory factory) {
        this.requestFactory = factory;
    }

    public RequestFactory getRequestFactory() {
        return requestFactory;
    }

    /**
     * With no config, or a config without a loader, this falls back to the manager's current
     * loader.
     */
    private ImageLoader loader() {
        ImageLoader loader = config != null ? config.getLoader() : null;
        return loader != null ? loader : ImageManager.getInstance().getLoader();
    }

    /** Loads the image into the view. */
    public void into(ImageView view) {
        loader().load(context, this, view);
    }

    /** Loads the image and hands it to the transform's stages and to the callback. */
    public void submit(final ImageTransform<ResourceType> transform) {
        // A null transform becomes a DefaultImageTransform, so the target below never checks sink
        // for null.
        final ImageTransform<ResourceType> sink = transform != null ? transform : new DefaultImageTransform<ResourceType>();
        // LOADING and the placeholder are sent before load is called, so they come ahead of any
        // result the loader reports.
        sink.onImageStatus(ImageStatus.LOADING);
        sink.onLoadingDrawable(getDrawable());
        loader().load(context, this, new Target<ResourceType>() {
            @Override
            public void onLoadStarted(ImageRequest<ResourceType> request) {
            }

            @Override
            public void setDrawable(Drawable drawable) {
                sink.onLoadingDrawable(drawable);
            }

            @Override
            public void clear() {
            }

            // On success the order is: the prepared resource, the loaded resource, SUCCESS, then
            // the callback's onResult, which reaches whichever success name the callback
            // overrides.
            @Override
            public void onResourceReady(ResourceType resource) {
                sink.onImagePrepared(resource);
                sink.onImageLoaded(resource);
                sink.onImageStatus(ImageStatus.SUCCESS);
                if (callback != null) {
                    callback.onResult(getUrl(), resource);
                }
            }

            @Override
            public void onSyncResourceReady(ResourceType resource) {
                // A synchronous result takes the same path as an asynchronous one.
                onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The Target reports a failure with a drawable only, so an Exception naming the
                // url is made here for the transform and the callback.
                Exception e = new Exception("can't load " + getUrl());
                sink.onFailedDrawable(errorDrawable);
                sink.onLoadFailed(e);
                sink.onImageStatus(ImageStatus.FAILED);
                if (callback != null) {
                    callback.onLoadFailed(getUrl(), e);
                }
            }

            // A cleared load counts as cancelled, and no status is sent for it.
            @Override
            public void onLoadCleared(Drawable placeholder) {
                sink.onCancelled();
                if (callback != null) {
                    callback.onCleared(getUrl());
                }
            }
        });
    }

    public void submit() {
        submit(null);
    }

    // ---- what the loader reads ----

    /** The source: the uri, the resource id, or null when there is none. */
    public Object getModel() {
        // The resource id comes first, else the uri: load(7) gives 7, load("a.png") gives its Uri,
        // and a request with no source gives null.
        return resourceId != 0 ? (Object) resourceId : uri;
    }

    public String getUrl() {
        // Resource requests get a url built from the id, e.g. load(42) gives "res:42", so
        // callbacks and the failure message still have a name.
        return url != null ? url : resourceId != 0 ? "res:" + resourceId : null;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean hasResourceId() {
        return resourceId != 0;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Class<ResourceType> getResourceClass() {
        return resourceClass;
    }

    public ImageOptions getOptions() {
        return options;
    }

    private ImageOptions opts() {
        return options != null ? options : NO_OPTIONS;
    }

    public ImageLoadCallback<ResourceType> getCallback() {
        return callback;
    }

    /** The drawable to show without an image: the request's placeholder, else the options'. */
    public Drawable getDrawable() {
        // The order is: the request's drawable, then the options' drawable, then the options'
        // resource id, which needs a context to resolve.
        if (placeholder != null) {
            return placeholder;
        }
        if (opts().getPlaceholderDrawable() != null) {
            return opts().getPlaceholderDrawable();
        }
        if (opts().getPlaceholderResId() != 0 && context != null) {
            return context.getResources().getDrawable(opts().getPlaceholderResId());
        }
        return null;
    }

    public Drawable getFallbackDrawable() {
        return getDrawable();
    }

    public int getWidth() {
        return opts().getWidth();
    }

    public int getHeight() {
        return opts().getHeight();
    }

    public Bitmap.Config getConfig() {
        return opts().getConfig();
    }

    public RoundingOptions getRoundingOptions() {
        return opts().getRoundingOptions();
    }

    public List<Transformation> getTransformations() {
        return opts().getTransformations();
    }

    /** The first transformation, or null. */
    public Transformation getTransformation() {
        List<Transformation> list = getTransformations();
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
