package com.tencent.bible.vangogh.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * The drawables of recent loads by request (MemoryCacheKey), so that a view that loads the same
 * image again shows it at once instead of the placeholder.
 */
public class DrawableCache {
    private static final DrawableCache instance = new DrawableCache();
    private final LruCache<MemoryCacheKey, Drawable> cache = new LruCache<>(64);

    public static DrawableCache getInstance() {
        return instance;
    }

    public Drawable get(MemoryCacheKey key) {
        Drawable d = cache.get(key);
        return d == null ? null : d.getConstantState() != null ? d.getConstantState().newDrawable() : d;
    }

    /** Keeps a Bitmap (as a drawable) or a Drawable; other resources are ignored. */
    public void put(MemoryCacheKey key, Object resource) {
        if (resource instanceof Drawable) {
            cache.put(key, (Drawable) resource);
        } else if (resource instanceof Bitmap) {
            cache.put(key, new BitmapDrawable(Resources.getSystem(), (Bitmap) resource));
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
