/*
 * Configures Glide's caches and network loader at startup. applyOptions installs the disk cache
 * from GlideCacheManager when it supplies one, and sizes the memory cache and bitmap pool from the
 * configured size, else a tenth of the app heap, else Glide's MemorySizeCalculator.
 * registerComponents replaces the GlideUrl to InputStream loader with the configured one or an
 * OkHttp loader built on ProgressManager's client.
 */
package com.tencent.bible.vangogh.glide.module;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.format.Formatter;
import android.util.Log;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.tencent.bible.vangogh.CacheConfig;
import com.tencent.bible.vangogh.glide.GlideCacheManager;

import java.io.InputStream;

public final class VangoghGlideModule extends AppGlideModule implements com.bumptech.glide.module.GlideModule {

    private CacheConfig config;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        config = GlideCacheManager.getInstance().getCacheConfig();
        long bitmapPoolSize = 0L;
        long memorySize = 0L;
        if (config != null){
            DiskCache.Factory diskCacheFactory = GlideCacheManager.getInstance().createDiskCache(context);
            if (diskCacheFactory != null) {
                builder.setDiskCache(diskCacheFactory);
            }
            memorySize = config.getMaxSize();
            // A negative configured size becomes 0, which lets the fallbacks below choose.
            memorySize = memorySize > 0 ? memorySize : 0L;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes; e.g. 256 gives 268,435,456 bytes.
        long appMemorySize = activityManager.getMemoryClass() * 1024 * 1024;

        // The tenth-of-heap default is skipped on low-RAM devices; with 256 MB it is 26,843,545
        // bytes.
        if (memorySize == 0 && !isLowMemoryDevice(activityManager)) {
            memorySize = appMemorySize / 10;
        }

        if (memorySize > 0) {
            // Before Android O the pool is twice the memory cache, from O on half of it; with the
            // example above that is 53,687,090 or 13,421,772 bytes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                bitmapPoolSize = memorySize * 2L;
            } else {
                bitmapPoolSize = (long) (memorySize * 0.5);
            }
        } else {
            // Reached only when no size was chosen, e.g. a low-RAM device with no configured size;
            // the calculator then sets both sizes.
            MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
            memorySize = calculator.getMemoryCacheSize();
            bitmapPoolSize = calculator.getBitmapPoolSize();
        }

        LruResourceCache lruResourceCache = new LruResourceCache(memorySize);
        builder.setMemoryCache(lruResourceCache);
        LruBitmapPool bitmapPool = new LruBitmapPool(bitmapPoolSize);
        builder.setBitmapPool(bitmapPool);
        Log.i("VangoghGlideModule", "appMemorySize:" + Formatter.formatFileSize(context, appMemorySize) +
                ",memorySize:" + Formatter.formatFileSize(context, memorySize) +
                ",bitmpaPoolSize:" + Formatter.formatFileSize(context, bitmapPoolSize));
    }

    /**
     * Below KitKat this answers true, so those devices never get the tenth-of-heap default.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    static boolean isLowMemoryDevice(ActivityManager activityManager) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? activityManager.isLowRamDevice() : true;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        ModelLoaderFactory<GlideUrl, InputStream> modelLoader = GlideCacheManager.getInstance().getModelLoader();
        // The fallback uses ProgressManager's client, whose responses feed progress listeners;
        // registry.replace drops the loaders registered before for this model and data pair.
        if (modelLoader == null) {
            modelLoader = new OkHttpUrlLoader.Factory(ProgressManager.getClient());
        }
        registry.replace(GlideUrl.class,
                InputStream.class,
                modelLoader);
    }
}
