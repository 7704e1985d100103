package com.tencent.bible.vangogh;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

/** The image disk cache on external storage (internal when there is none): a folder of dirName, at most size bytes. */
public class DataServices extends DiskLruCacheFactory {
    public DataServices(final Context context, final String dirName, long size) {
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                File root = context.getExternalCacheDir();
                if (root == null || !root.canWrite()) {
                    root = context.getCacheDir();
                }
                return dirName != null ? new File(root, dirName) : root;
            }
        }, size);
    }
}
