/*
 * Holds the process-wide CacheConfig in one lazily created instance and turns it into Glide
 * disk-cache settings and a cache directory. GlideImageLoader.init stores the config through
 * setCacheConfig. After that, createDiskCache, getCacheDir and the loader's option builders read
 * it, so they see null until init has run. Size and directory name fall back to defaults when the
 * config leaves them unset, and isExternalCache chooses between the two storage paths.
 */
package com.tencent.bible.vangogh.glide;

import android.content.Context;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.tencent.bible.vangogh.CacheConfig;
import com.tencent.bible.vangogh.DataServices;

import java.io.File;
import java.io.InputStream;

public class GlideCacheManager {

    /**
     * volatile keeps the double-checked locking in getInstance from publishing a partly built
     * instance to another thread.
     */
    private static volatile GlideCacheManager instance;

    private CacheConfig cacheConfig;
    private ModelLoaderFactory<GlideUrl, InputStream> modelLoader;

    public static GlideCacheManager getInstance() {
        if (instance == null) {
            synchronized (GlideCacheManager.class) {
                // The second check stops two threads that both saw null outside the lock from each
                // creating an instance.
                if (instance == null) {
                    instance = new GlideCacheManager();
                }
            }
        }
        return instance;
    }

    private GlideCacheManager() {
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public DiskCache.Factory createDiskCache(Context context) {
        // Stays null when no config has been set, so a caller gets no factory until setCacheConfig
        // received a non-null config.
        DiskCache.Factory diskCache = null;
        if (cacheConfig != null) {
            long cacheSize = getCacheConfigValue(cacheConfig);
            String cacheDir = getCacheDirName(cacheConfig);
            if (cacheConfig.isExternalCache()) {
                diskCache = new DataServices(context, cacheDir, cacheSize);
            } else {
                diskCache = new InternalCacheDiskCacheFactory(context, cacheDir, cacheSize);
            }
        }
        return diskCache;
    }

    private static long getCacheConfigValue(CacheConfig config) {
        // A null config, or a size of zero or below, becomes 262144000 bytes, which is 250 × 1024
        // × 1024.
        long cacheSize = config != null ? config.getCacheSize() : 0;
        if (cacheSize <= 0) {
            cacheSize = 262144000L;
        }
        return cacheSize;
    }

    private static String getCacheDirName(CacheConfig config) {
        // Only null falls back to "image_manager_disk_cache", which is Glide's own default
        // directory name; an empty string is kept as given.
        String cacheDir = config != null ? config.getDirName() : null;
        if (cacheDir == null) {
            cacheDir = "image_manager_disk_cache";
        }
        return cacheDir;
    }

    public File getCacheDir(Context context) {
        // Also works before init: a null config resolves to the internal cache directory under the
        // default name. Directories are only located here, not created.
        String cacheDirName = getCacheDirName(cacheConfig);
        if (cacheConfig == null || !cacheConfig.isExternalCache()) {
            return getInternalCacheDir(context, cacheDirName);
        } else {
            return getExternalCacheDir(context, cacheDirName);
        }
    }

    private File getInternalCacheDir(Context context, String cacheDirName) {
        // The platform can report no cache directory, and then null is returned.
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        if (cacheDirName != null) {
            cacheDir = new File(cacheDir, cacheDirName);
        }
        return cacheDir;
    }

    // Uses the external cache only when the internal directory is missing and the external one is writable.
    private File getExternalCacheDir(Context context, String cacheDirName) {
        // Example: if an internal .../cache/image_manager_disk_cache already exists, that path
        // wins even for an external config. If it is absent and the external cache directory is
        // not writable, the absent internal path is still returned.
        File cacheDir = getInternalCacheDir(context, cacheDirName);
        if (cacheDir == null || !cacheDir.exists()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.canWrite()) {
                if (cacheDirName != null) {
                    cacheDir = new File(externalCacheDir, cacheDirName);
                } else {
                    cacheDir = externalCacheDir;
                }
            }
        }
        return cacheDir;
    }

    public ModelLoaderFactory<GlideUrl, InputStream> getModelLoader() {
        return modelLoader;
    }
}
