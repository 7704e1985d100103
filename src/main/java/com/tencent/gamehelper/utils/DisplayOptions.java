package com.tencent.gamehelper.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The image loader's display options that the account screens load role and game icons with:
 * kept in memory and on disk.
 */
public final class DisplayOptions {

    public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /** Kept on disk only, for large pictures. */
    public static final DisplayImageOptions simpleOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .build();

    private DisplayOptions() {
    }
}
