package com.tencent.gamehelper.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.lang.ref.WeakReference;

/**
 * Loads an image whose url is remembered: the url is kept in GlobalPrefs under tag, so that a
 * later call without a url can show the last one.
 */
public final class ImageCacheUtils {

    private ImageCacheUtils() {
    }

    /**
     * Shows url in the held image view (if it is still there) and remembers url under tag.
     * cacheKey names the image in the cache; callback, when given, hears of the load.
     */
    public static void loadCached(String url, String cacheKey, String tag, WeakReference<ImageView> holder,
                                  ImageOptions options, ImageLoadCallback<Bitmap> callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(tag)) {
            GlobalPrefs.getInstance().putString(tag, url);
        }
        ImageView view = holder == null ? null : holder.get();
        if (view == null) {
            return;
        }
        if (callback != null) {
            ImageRequests.loadImageWithOptionsAndCallback(url, view, options, callback);
        } else {
            ImageRequests.loadImageWithOptions(url, view, options);
        }
    }
}
