/*
 * Keeps one process-wide manager holding the current ImageLoader, a Glide-based one unless
 * setLoader supplies a non-null replacement, and makes a fresh request factory on each with()
 * call.
 */
package com.tencent.bible.vangogh;

import android.content.Context;

import com.tencent.bible.vangogh.glide.GlideImageLoader;
import com.tencent.bible.vangogh.glide.GlideRequestFactory;

/** Holds the image loader and makes request builders for contexts. */
public class ImageManager {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built manager.
     */
    private static volatile ImageManager instance;
    private volatile ImageLoader loader = new GlideImageLoader();

    public static ImageManager getInstance() {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager();
                }
            }
        }
        return instance;
    }

    public ImageLoader getLoader() {
        return loader;
    }

    public void setLoader(ImageLoader imageLoader) {
        if (imageLoader != null) {
            this.loader = imageLoader;
        }
    }

    /**
     * The factory's config captures the loader at this moment; a later setLoader leaves it
     * unchanged.
     */
    public RequestBuilder with(Context context) {
        return new GlideRequestFactory(context, new ImageLoadConfig(loader), null);
    }
}
