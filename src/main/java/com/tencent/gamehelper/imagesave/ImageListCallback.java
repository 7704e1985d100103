package com.tencent.gamehelper.imagesave;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Result of {@link ImageListSaver}: the bitmaps in the order of the urls, or the url that failed.
 */
public interface ImageListCallback {
    void onLoaded(List<Bitmap> bitmaps);

    void onFailed(String error);
}
