package com.tencent.bible.vangogh;

/** How images are cached: memory cache on or off, and the disk cache's folder name, size and place. */
public class CacheConfig {
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private boolean externalCache;
    private long cacheSize;
    private long maxSize;
    private String dirName;

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public CacheConfig setMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
        return this;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public CacheConfig setDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    /** Whether the disk cache lives on external storage. */
    public boolean isExternalCache() {
        return externalCache;
    }

    public CacheConfig setExternalCache(boolean external) {
        this.externalCache = external;
        return this;
    }

    /** The disk cache's size in bytes; 0 for the default. */
    public long getCacheSize() {
        return cacheSize;
    }

    public CacheConfig setCacheSize(long size) {
        this.cacheSize = size;
        return this;
    }

    /** The memory cache's size in bytes; 0 for the default. */
    public long getMaxSize() {
        return maxSize;
    }

    public CacheConfig setMaxSize(long size) {
        this.maxSize = size;
        return this;
    }

    /** The disk cache's folder name; null for the default. */
    public String getDirName() {
        return dirName;
    }

    public CacheConfig setDirName(String name) {
        this.dirName = name;
        return this;
    }
}
