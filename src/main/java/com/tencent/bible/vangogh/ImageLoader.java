package com.tencent.bible.vangogh;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/** What loads images for Vangogh. */
public interface ImageLoader {
    void init(Context context, CacheConfig config);

    File getDiskCacheDir(Context context);

    void loadBitmap(Context context, String url, Bitmap.Config config, ImageLoadCallback<Bitmap> callback);

    /** The bitmap, loaded on the calling thread (not the main one); null on failure. */
    Bitmap loadBitmapSync(Context context, String url, ImageOptions options);

    default Bitmap getBitmap(Context context, String url, ImageOptions options) {
        return loadBitmapSync(context, url, options);
    }

    /** Fetches the image's file into the disk cache; the callback gets the file. */
    void downloadOnly(Context context, String url, ImageOptions options, ImageLoadCallback<File> callback);

    /** The cached file of the url, without fetching; null when it isn't cached. */
    File getCachedFile(Context context, String url);

    void clearMemory(Context context);

    void clearDiskCache(Context context);

    /** Whether loaded images are kept in memory for views that load them again. */
    boolean isCached(Context context);

    void pauseRequests(Context context);

    void resumeRequests(Context context);

    boolean isPaused(Context context);

    <ResourceType> void load(Context context, ImageRequest<ResourceType> request, Target<ResourceType> target);

    <ResourceType> void load(Context context, ImageRequest<ResourceType> request, ImageView view);
}
