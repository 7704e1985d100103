/*
 * Maps the Vangogh BaseImageLoader API onto Glide. It turns ImageOptions plus the shared
 * CacheConfig into RequestOptions, picks a RequestManager, and starts Bitmap, File or generic
 * resource loads. Sync requests block the caller through submit().get(). Successful Bitmap or
 * Drawable results pass through ImageRequestListener into DrawableCache under a MemoryCacheKey,
 * and startLoad reads that cache to fill an ImageView at once. Cache-wide settings come from
 * GlideCacheManager, which init fills, so init must run before the config can take effect.
 */
package com.tencent.bible.vangogh.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.tencent.bible.vangogh.AsyncImageable;
import com.tencent.bible.vangogh.BaseImageLoader;
import com.tencent.bible.vangogh.CacheConfig;
import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.bible.vangogh.ImageRequest;
import com.tencent.bible.vangogh.RequestFactory;
import com.tencent.bible.vangogh.Target;
import com.tencent.bible.vangogh.RoundingOptions;
import com.tencent.bible.vangogh.UriUtils;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.bible.vangogh.glide.module.ProgressManager;
import com.tencent.bible.vangogh.glide.transformations.RoundedCornersTransformation;
import com.tencent.bible.vangogh.a.MultiTransformation;
import com.tencent.bible.vangogh.a.Transformation;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Glide-backed image loader. Loads start at once when the check Util.isOnMainThread() passes,
 * or when the request is sync. Otherwise they are posted to mainHandler and start later on the
 * main thread.
 */
public class GlideImageLoader extends BaseImageLoader {
    /**
     * Bound to the main looper, so posted loads run on the main thread whichever thread called in.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GlideImageLoader() {
        // A static Glide setting: ViewTarget keeps its request in the view tag under this id,
        // leaving the plain view tag free for app code.
        ViewTarget.setTagId(VangoghGlideResources.Id.vangogh_glide_tag);
    }

    @Override
    public void init(final Context context, CacheConfig cacheConfig) {
        // Only records the config for later reads; the context is not used.
        GlideCacheManager.getInstance().setCacheConfig(cacheConfig);
    }

    @Override
    public File getDiskCacheDir(Context context) {
        return GlideCacheManager.getInstance().getCacheDir(context);
    }

    @Override
    public void loadBitmap(
            final Context context,
            final String url, final Bitmap.Config config,
            final ImageLoadCallback<Bitmap> callback) {
        // An empty url or a null callback makes the call a no-op, and the callback is then never
        // invoked.
        if (!TextUtils.isEmpty(url) && callback != null) {
            if (!Util.isOnMainThread()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBitmapAsync(context, url, config, callback);
                    }
                });
            } else {
                loadBitmapAsync(context, url, config, callback);
            }
        }
    }

    private void loadBitmapAsync(Context context, final String url, Bitmap.Config config, final ImageLoadCallback<Bitmap> callback) {
        Uri uri = UriUtils.toUri(url);
        // If the url does not parse to a Uri, no request starts and the callback hears nothing.
        if (uri != null) {
            RequestOptions requestOptions = new RequestOptions();
            if (config != null) {
                // ARGB_8888 maps to PREFER_ARGB_8888, and any other config, such as ALPHA_8, maps
                // to PREFER_RGB_565. A null config leaves Glide's default.
                requestOptions = requestOptions.format(config == Bitmap.Config.ARGB_8888 ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565);
            }
            CacheConfig cacheConfig = GlideCacheManager.getInstance().getCacheConfig();
            // Only the global memory-cache switch applies on this path; size, placeholder and disk
            // settings are not consulted.
            if (cacheConfig != null && !cacheConfig.isMemoryCacheEnabled()) {
                requestOptions = requestOptions.skipMemoryCache(true);
            }
            Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            callback.onCleared(url);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            callback.onResult(url, resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Failure is reported as a null bitmap through onResult, so callers
                            // tell failure from success by the null.
                            callback.onResult(url, null);
                        }
                    });
        }
    }

    @Override
    public Bitmap loadBitmapSync(final Context context, final String url, final ImageOptions options) {
        Bitmap bitmap = null;
        // Blocks the calling thread until Glide finishes. Returns null for an empty or unparsable
        // url, an interruption or a failed load, after logging the exception.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = UriUtils.toUri(url);
            if (uri != null) {
                try {
                    // No ImageView is passed, so applySize can only use sizes from the options.
                    // Null options give null RequestOptions, and then nothing is applied.
                    RequestOptions requestOptions = buildRequestOptions(options, null);
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                            .asBitmap()
                            .load(uri);
                    if (requestOptions != null) {
                        requestBuilder = requestBuilder.apply(requestOptions);
                    }
                    bitmap = requestBuilder.submit().get();
                } catch (InterruptedException e) {
                    Log.e("Vangogh.GlideImageLoade", e.getMessage(), e);
                } catch (ExecutionException e) {
                    Log.e("Vangogh.GlideImageLoade", e.getMessage(), e);
                }
            }
        }
        return bitmap;
    }

    @Override
    public void downloadOnly(
            final Context context,
            final String url,
            final ImageOptions options,
            final ImageLoadCallback<File> callback) {
        if (!TextUtils.isEmpty(url)) {
            // Null options count as not sync.
            boolean loadSync = options != null && options.isSync();
            if (loadSync || Util.isOnMainThread()) {
                downloadAsync(context, url, options, callback);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadAsync(context, url, options, callback);
                    }
                });
            }
        }
    }

    private void downloadAsync(
            Context context,
            final String url,
            final ImageOptions options,
            final ImageLoadCallback<File> callback) {
        final Uri uri = UriUtils.toUri(url);
        if (uri != null) {
            RequestOptions requestOptions = buildRequestOptions(options, null);
            FileLoadTarget downloadTarget = new FileLoadTarget(url, callback);
            // One FileLoadTarget receives both the file and progress updates; it is registered
            // under the url before into() starts the request.
            ProgressManager.addListener(url, downloadTarget);
            RequestBuilder<File> requestBuilder = Glide.with(context)
                    .downloadOnly()
                    .load(uri);
            if (requestOptions != null) {
                requestBuilder = requestBuilder.apply(requestOptions);
            }
            requestBuilder.into(downloadTarget);
        }
    }

    // Integer.MIN_VALUE asks Glide for the original image size.
    private static RequestOptions applySize(ImageOptions options, RequestOptions requestOptions, ImageView imageView) {
        // Checked in order: the original-size flag, then a positive explicit width and height,
        // then the ImageView. For a view that is not WRAP_CONTENT on both sides, the measured size
        // is used, with layout params as a fallback when either measured side is zero. For
        // example, width 0 before layout with params 200×100 gives override(200, 100).
        // MATCH_PARENT params are negative, so no override is set.
        if (options.isOriginalSize()) {
            requestOptions = requestOptions.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        } else if (options.getWidth() > 0 && options.getHeight() > 0) {
            requestOptions = requestOptions.override(options.getWidth(), options.getHeight());
        } else if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null && layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                requestOptions = requestOptions.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            } else {
                int wantedWidth = imageView.getWidth();
                int wantedHeight = imageView.getHeight();
                if (wantedWidth <= 0 || wantedHeight <= 0) {
                    if (layoutParams != null) {
                        wantedWidth = layoutParams.width;
                        wantedHeight = layoutParams.height;
                    }
                }
                if (wantedWidth > 0 && wantedHeight > 0) {
                    requestOptions = requestOptions.override(wantedWidth, wantedHeight);
                }
            }
        }
        return requestOptions;
    }

    private static RequestOptions buildRequestOptions(ImageOptions options, ImageView imageView) {
        // Returns null for null options, which callers read as apply nothing.
        RequestOptions requestOptions = null;
        if (options != null) {
            requestOptions = new RequestOptions();
            // For both placeholder and error, a non-zero resource id takes precedence over a
            // drawable.
            if (options.getPlaceholderResId() != 0) {
                requestOptions = requestOptions.placeholder(options.getPlaceholderResId());
            } else if (options.getPlaceholderDrawable() != null) {
                requestOptions = requestOptions.placeholder(options.getPlaceholderDrawable());
            }
            if (options.getErrorResId() != 0) {
                requestOptions = requestOptions.error(options.getErrorResId());
            } else if (options.getErrorDrawable() != null) {
                requestOptions = requestOptions.error(options.getErrorDrawable());
            }
            requestOptions = applySize(options, requestOptions, imageView);
            if (options.isHighPriority()) {
                requestOptions = requestOptions.priority(Priority.HIGH);
            }
            if (options.getConfig() != null) {
                requestOptions = requestOptions.format(options.getConfig() == Bitmap.Config.ARGB_8888 ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565);
            }
            // This method can only switch memory caching off. The per-request cache option decides
            // when present, otherwise the global config does, and isMemoryCacheEnabled can still
            // turn it off afterwards. For example, hasCacheOption with isCacheEnabled true but
            // isMemoryCacheEnabled false still skips the memory cache.
            if (options.hasCacheOption()) {
                if (!options.isCacheEnabled()) {
                    requestOptions = requestOptions.skipMemoryCache(true);
                }
            } else {
                CacheConfig cacheConfig = GlideCacheManager.getInstance().getCacheConfig();
                if (cacheConfig != null && !cacheConfig.isMemoryCacheEnabled()) {
                    requestOptions = requestOptions.skipMemoryCache(true);
                }
            }
            if (!options.isDiskCacheEnabled()) {
                // Setting NONE here also marks the strategy as set, so doLoad keeps it for
                // Drawable requests instead of applying DATA.
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            if (!options.isMemoryCacheEnabled()) {
                requestOptions = requestOptions.skipMemoryCache(true);
            }
            // Always set, so false explicitly allows network and disk sources.
            requestOptions = requestOptions.onlyRetrieveFromCache(options.isOnlyFromCache());
            RoundingOptions roundingOptions = options.getRoundingOptions();
            if (roundingOptions != null) {
                // Circle crop takes precedence over corner radii. If the radii array has fewer
                // than 8 entries, rounding is skipped without a log.
                if (roundingOptions.isCircle()) {
                    requestOptions = requestOptions.circleCrop();
                } else {
                    float[] radii = roundingOptions.getRadii();
                    if (radii != null && radii.length >= 8) {
                        RoundedCornersTransformation roundedCorners = buildRoundedCorners(roundingOptions);
                        if (roundedCorners != null) {
                            requestOptions = requestOptions.transform(roundedCorners);
                        }
                    }
                }
            }
            List<Transformation> transformations = options.getTransformations();
            if (transformations != null && transformations.size() > 0) {
                // Several transformations are merged into one MultiTransformation and wrapped in
                // VangoghTransformation, so Glide can run them as a BitmapTransformation.
                Transformation transformation = transformations.size() > 1 ? new MultiTransformation(transformations) : transformations.get(0);
                requestOptions = requestOptions.transform(new VangoghTransformation(transformation));
            }
        }
        return requestOptions;
    }

    private static RoundedCornersTransformation buildRoundedCorners(RoundingOptions options) {
        // Returns null on invalid radii, and buildRequestOptions then applies no rounding. Traced
        // examples: radii (8, 8, 0, 0) give r = 8 with only the top corners rounded; (8, 4, 0, 0)
        // log the same-value error; (0, 0, 0, 0) log the all-zero error. Both of those return
        // null.
        RoundedCornersTransformation roundedCorners = null;
        float radiusTopLeft = options.getRadiusTopLeft();
        float radiusTopRight = options.getRadiusTopRight();
        float radiusBottomRight = options.getRadiusBottomRight();
        float radiusBottomLeft = options.getRadiusBottomLeft();

        // All non-zero radii must share a single value.
        float[] radii = new float[]{radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft};
        float r = 0;
        for (float x : radii) {
            // r takes the first non-zero radius seen and stays 0 until then, so leading zero
            // corners are skipped over.
            if (r == 0) {
                r = x;
            }
            if (r < 0) {
                Log.e("Vangogh.GlideImageLoade", "The specified radius must greater than or equals to zero.");
                return roundedCorners;
            }
            if (x != 0 && x != r) {
                Log.e("Vangogh.GlideImageLoade", "The specified radius must same value or zero.");
                return roundedCorners;
            }
        }

        if (r == 0) {
            Log.e("Vangogh.GlideImageLoade", "The specified radius cannot all be zero.");
        } else {
            roundedCorners = new RoundedCornersTransformation(r, 0);
            // Only corners with a positive radius are rounded, all at the shared value r.
            if (radiusTopLeft > 0) {
                roundedCorners.roundTopLeft();
            }
            if (radiusTopRight > 0) {
                roundedCorners.roundTopRight();
            }
            if (radiusBottomLeft > 0) {
                roundedCorners.roundBottomLeft();
            }
            if (radiusBottomRight > 0) {
                roundedCorners.roundBottomRight();
            }
        }
        return roundedCorners;
    }

    @Override
    public File getCachedFile(final Context context, final String url) {
        File file = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                // Loads by the raw url string and answers from cache only. A miss surfaces from
                // get() as ExecutionException, is logged, and gives null.
                RequestOptions requestOptions = new RequestOptions().onlyRetrieveFromCache(true);
                file = Glide.with(context)
                        .downloadOnly()
                        .load(url)
                        .apply(requestOptions)
                        .submit()
                        .get();
            } catch (InterruptedException e) {
                Log.e("Vangogh.GlideImageLoade", e.getMessage(), e);
            } catch (ExecutionException e) {
                Log.e("Vangogh.GlideImageLoade", e.getMessage(), e);
            }
        }
        return file;
    }

    @Override
    public void clearMemory(Context context) {
        // Clears both Glide's memory caches and the DrawableCache that startLoad reads from.
        Glide.get(context).clearMemory();
        DrawableCache.getInstance().clear();
    }

    /** Empties the disk cache; runs on a background thread, as Glide wants. */
    @Override
    public void clearDiskCache(final Context context) {
        if (Util.isOnMainThread()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }, "vangogh-clear-disk").start();
        } else {
            // Off the main thread the clear runs inline and blocks the caller until it finishes.
            Glide.get(context).clearDiskCache();
        }
    }

    /** Whether loaded drawables are kept in memory (the global cache setting). */
    @Override
    public boolean isCached(Context context) {
        CacheConfig cacheConfig = GlideCacheManager.getInstance().getCacheConfig();
        // A missing config counts as enabled.
        return cacheConfig == null || cacheConfig.isMemoryCacheEnabled();
    }

    @Override
    public void pauseRequests(Context context) {
        // Pause, resume and isPaused act on the RequestManager Glide keeps for this context, so
        // they affect requests made through that manager.
        Glide.with(context)
                .pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context)
                .resumeRequests();
    }

    @Override
    public boolean isPaused(Context context) {
        return Glide.with(context)
                .isPaused();
    }

    @Override
    public <ResourceType> void doLoad(
            final Context context,
            final ImageRequest<ResourceType> request,
            final Target<ResourceType> callback,
            @Nullable final ImageView imageView) {
        final ImageOptions options = request.getOptions();
        // Passing the view lets applySize size the request from it.
        RequestOptions requestOptions = buildRequestOptions(options, imageView);
        String url = request.getUri().toString();
        ImageLoadListener<ResourceType> requestListener = null;
        AsyncImageable asyncImageable = callback instanceof AsyncImageable ? (AsyncImageable) callback : null;
        // A listener is built only when something can receive it: the callback as AsyncImageable,
        // the request's own callback, or both. Otherwise it stays null and no progress listener is
        // registered.
        if (asyncImageable != null || request.getCallback() != null) {
            requestListener = new ImageLoadListener<>(asyncImageable, request.getCallback(), url);
        }
        if (requestListener != null) {
            ProgressManager.addListener(url, requestListener);
        }
        RequestManager glideRequestManager = null;
        RequestFactory requestFactory = request.getRequestFactory();
        // A request made by GlideRequestFactory reuses that factory's RequestManager. Otherwise
        // the manager comes from the ImageView's context when there is a view, else from the given
        // context. The Activity cast selects Glide's Activity overload, tying the request to that
        // activity's lifecycle.
        if (requestFactory instanceof GlideRequestFactory) {
            glideRequestManager = ((GlideRequestFactory) requestFactory).glideRequestManager;
        }
        if (glideRequestManager == null) {
            Context requestContext = imageView != null ? imageView.getContext() : context;
            if (requestContext instanceof Activity) {
                glideRequestManager = Glide.with((Activity) requestContext);
            } else {
                glideRequestManager = Glide.with(requestContext);
            }
        }

        final Class<ResourceType> resourceClass = request.getResourceClass();

        // Left raw because the resource class is only known at run time; the typed view is
        // restored in builder below.
        RequestBuilder requestBuilder = glideRequestManager.as(resourceClass);
        if (Drawable.class.equals(resourceClass)) {
            // Drawable requests default to DiskCacheStrategy.DATA, which caches the source data,
            // unless the options already set a strategy, such as NONE for a disabled disk cache.
            if (null == requestOptions || !requestOptions.isDiskCacheStrategySet()) {
                requestOptions = (requestOptions != null ? requestOptions : new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.DATA);
            }
        }

        // A positive getBlurRadius() becomes the crossFade argument for Bitmap and Drawable
        // results; other resource classes get no transition.
        if (options != null && options.getBlurRadius() > 0) {
            if (Bitmap.class.equals(resourceClass)) {
                requestBuilder = requestBuilder.transition(new BitmapTransitionOptions().crossFade(options.getBlurRadius()));
            } else if (Drawable.class.equals(resourceClass)) {
                requestBuilder = requestBuilder.transition(new DrawableTransitionOptions().crossFade(options.getBlurRadius()));
            }
        }

        // A resource id takes precedence over the uri. The boxed Integer selects Glide's
        // resource-id overload of load.
        if (request.hasResourceId()) {
            requestBuilder = requestBuilder.load(Integer.valueOf(request.getResourceId()));
        } else {
            requestBuilder = requestBuilder.load(request.getUri());
        }

        if (requestOptions != null) {
            requestBuilder = requestBuilder.apply(requestOptions);
        }

        // Attached to every request, even when requestListener is null, because
        // ImageRequestListener also fills DrawableCache on success.
        requestBuilder = requestBuilder.listener(new ImageRequestListener<>(request, requestListener));

        // A final copy, so the Runnable below can capture it.
        final RequestBuilder<ResourceType> builder = requestBuilder;

        boolean loadSync = options != null && options.isSync();
        if (loadSync || Util.isOnMainThread()) {
            startLoad(builder, request, options, callback, imageView);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    startLoad(builder, request, options, callback, imageView);
                }
            });
        }

    }

    /**
     * Chooses one of three paths: an ImageView target, a blocking fetch when sync with no view, or
     * an async SimpleTarget that forwards to the callback. Options are already applied; only the
     * delivery differs.
     */
    private <ResourceType> void startLoad(
            RequestBuilder<ResourceType> builder,
            final ImageRequest<ResourceType> request,
            final ImageOptions options,
            final Target<ResourceType> callback,
            @Nullable ImageView imageView) {
        if (imageView != null) {
            // The view's request is started first. Then, when Vangogh.isCached() is true, a
            // drawable cached under the same MemoryCacheKey is set on the view at once; if none is
            // cached, the request's fallback drawable is set when present.
            builder.into(imageView);
            if (Vangogh.isCached()) {
                Drawable drawable = DrawableCache.getInstance().get(new MemoryCacheKey(request));
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                } else {
                    Drawable placeholderDrawable = request.getFallbackDrawable();
                    if (placeholderDrawable != null) {
                        imageView.setImageDrawable(placeholderDrawable);
                    }
                }
            }
        } else if (options != null && options.isSync()) {
            // Blocks the current thread. Any exception is logged, and the callback is not told
            // about the failure.
            try {
                ResourceType resource = builder.submit().get();
                if (callback != null) {
                    callback.onSyncResourceReady(resource);
                }
            } catch (Exception e) {
                Log.e("Vangogh.GlideImageLoade", e.getMessage(), e);
            }
        } else {
            // Each callback method is guarded, so a null callback still lets the load run, for
            // example just to fill caches.
            builder.into(new SimpleTarget<ResourceType>() {
                @Override
                public void onResourceReady(@NonNull ResourceType resource, @Nullable Transition<? super ResourceType> transition) {
                    if (callback != null) {
                        callback.onResourceReady(resource);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (callback != null) {
                        callback.onLoadFailed(errorDrawable);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    if (callback != null) {
                        callback.onLoadCleared(placeholder);
                    }
                }
            });
        }
    }

}
