package com.tencent.wegame.common.imageloader;

import android.widget.ImageView;

import com.tencent.bible.vangogh.ImageOptions;

/** Loads an image into a view, as {@link ImageRequests}. */
public final class ImageLoadUtils {
    private ImageLoadUtils() {
    }

    public static void display(String url, ImageView view, ImageOptions options) {
        ImageRequests.loadImageWithOptions(url, view, options);
    }
}
