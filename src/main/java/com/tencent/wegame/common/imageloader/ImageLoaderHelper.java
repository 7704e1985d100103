/*
 * Forwards to ImageRequests unchanged; it holds no state, and the private constructor blocks
 * instances.
 */
package com.tencent.wegame.common.imageloader;

import android.widget.ImageView;

import com.tencent.bible.vangogh.ImageOptions;

/** Loads an image into a view, as {@link ImageRequests}. */
public final class ImageLoaderHelper {
    private ImageLoaderHelper() {
    }

    public static void loadImage(String url, ImageView view) {
        ImageRequests.loadImage(url, view);
    }

    public static void loadImageWithOptions(String url, ImageView view, ImageOptions options) {
        ImageRequests.loadImageWithOptions(url, view, options);
    }
}
