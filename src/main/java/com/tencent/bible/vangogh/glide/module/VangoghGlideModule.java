package com.tencent.bible.vangogh.glide.module;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.format.Formatter;
import android.util.Log;

import com.bumptech.glide.Registry;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.b.o;
import com.bumptech.glide.load.engine.bitmap_recycle.k;
import com.tencent.bible.vangogh.CacheConfig;
import com.tencent.bible.vangogh.glide.GlideCacheManager;

import java.io.InputStream;

/**
 * Sets Glide's disk cache, memory cache and bitmap pool from the shared cache config, and
 * registers the loader used for url models with an InputStream result.
 */
public final class VangoghGlideModule extends com.bumptech.glide.c.a_2 {

    private CacheConfig config;

    @Override
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.f_2 builder) {
        super.a(context, builder);
        config = GlideCacheManager.getInstance().getCacheConfig();
        // Zero means no size has been chosen yet. If memorySize is still zero after the config and
        // default steps, the calculator below sets both sizes.
        long bitmapPoolSize = 0L;
        long memorySize = 0L;
        if (config != null){
            com.bumptech.glide.load.engine.a.d diskCacheFactory = GlideCacheManager.getInstance().getDiskCacheFactory(context);
            if (diskCacheFactory != null) {
                builder.a(diskCacheFactory);
            }
            memorySize = config.getMaxSize();
            // A negative configured size counts as unset.
            memorySize = memorySize > 0 ? memorySize : 0L;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes. For example, 256 becomes 268,435,456 bytes.
        long appMemorySize = activityManager.getMemoryClass() * 1024 * 1024;

        // On a low-RAM device without a configured size, memorySize stays zero, so the calculator
        // decides.
        if (memorySize == 0 && !isLowMemoryDevice(activityManager)) {
            // One tenth of the app's memory class. For example, 256 MB gives about 25.6 MB.
            memorySize = appMemorySize / 10;
        }

        if (memorySize > 0) {
            // Below O the bitmap pool is twice the memory cache, and from O on it is half. For
            // example, 25.6 MB gives 51.2 MB or 12.8 MB.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                bitmapPoolSize = memorySize * 2L;
            } else {
                bitmapPoolSize = (long) (memorySize * 0.5);
            }
        } else {
            com.bumptech.glide.load.engine.a.i calculator = new com.bumptech.glide.load.engine.a.i.a_2(context).a();
            memorySize = calculator.a();
            bitmapPoolSize = calculator.b();
        }

        com.bumptech.glide.load.engine.a.g lruResourceCache = new com.bumptech.glide.load.engine.a.g(memorySize);
        builder.a(lruResourceCache);
        k bitmapPool = new k(bitmapPoolSize);
        builder.a(bitmapPool);
        Log.i("VangoghGlideModule", "appMemorySize:" + Formatter.formatFileSize(context, appMemorySize) +
                ",memorySize:" + Formatter.formatFileSize(context, memorySize) +
                ",bitmpaPoolSize:" + Formatter.formatFileSize(context, bitmapPoolSize));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    static boolean isLowMemoryDevice(ActivityManager activityManager) {
        // isLowRamDevice exists only from KITKAT. Older releases always count as low-memory, so
        // they use calculator sizes unless the config gives one.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? activityManager.isLowRamDevice() : true;
    }

    @Override
    public void a(@NonNull Context context, @NonNull e_2 glide, @NonNull Registry registry) {
        // A loader from the cache manager takes precedence. Otherwise the OkHttp loader uses
        // ProgressManager's client, so downloads report progress.
        o<com.bumptech.glide.load.b.g, InputStream> modelLoader = GlideCacheManager.getInstance().getModelLoader();
        if (modelLoader == null) {
            modelLoader = new OkHttpUrlLoader.Factory(ProgressManager.getClient());
        }
        registry.b(com.bumptech.glide.load.b.g.class,
                InputStream.class,
                modelLoader);
    }
}
