package com.tencent.imageloader;

import android.widget.ImageView;

/**
 * The one place through which modules load images: the app sets the loader that does the work.
 */
public class ImageLoaderHook {
    private static final ImageLoaderHook INSTANCE = new ImageLoaderHook();
    private Loader loader;

    public static ImageLoaderHook getInstance() {
        return INSTANCE;
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    /** Hands the request on to the loader that is set; without one the view shows the default. */
    public void loadImage(String url, ImageView imageView, int defaultResId) {
        if (loader != null) {
            loader.loadImage(url, imageView, defaultResId);
        } else if (defaultResId != 0) {
            imageView.setImageResource(defaultResId);
        }
    }

    public interface Loader {
        void loadImage(String url, ImageView imageView, int defaultResId);
    }
}
