package com.tencent.wegame.common.imageloader;

import android.widget.ImageView;

/** Loads an image into a view, as {@link ImageRequests}. */
public final class ImageLoaderUtil {
    private ImageLoaderUtil() {
    }

    public static void displayImage(String url, ImageView view) {
        ImageRequests.loadImage(url, view);
    }
}
