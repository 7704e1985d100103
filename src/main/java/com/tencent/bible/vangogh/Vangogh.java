/*
 * Static entry point that forwards every call to the loader held by the ImageManager singleton.
 * init must run first, because it stores the application context that most calls pass along. Only
 * load(url) checks that and throws; the other methods pass a null context through. Loading,
 * downloading, bitmap lookup and cache clearing all go to the loader. Image URLs can also be
 * attached to views as tags.
 */
package com.tencent.bible.vangogh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;

public class Vangogh {

    /**
     * Stored as the application context so the static field does not hold an activity.
     */
    private static Context appContext;

    public static RequestBuilder with(Context context) {
        return ImageManager.getInstance().with(context);
    }

    public static RequestBuilder with(View view) {
        return ImageManager.getInstance().with(view.getContext());
    }

    public static ImageRequest<Bitmap> load(String url) {
        if (appContext == null) {
            throw new IllegalStateException("You must invoke initialize method first.");
        }
        // Returns a request built against the application context instead of a caller's context.
        return ImageManager.getInstance().with(appContext).load(url);
    }

    public static void init(Context context, GlobalConfig config) {
        appContext = context.getApplicationContext();
        ImageLoader loader = ImageManager.getInstance().getLoader();
        // Without a configured loader, init still records the context but skips loader setup.
        if (loader != null) {
            loader.init(context, config);
        }
    }

    public static File getDiskCacheDir() {
        // Unlike downloadOnly and init, this and the methods below call the loader without a null
        // check.
        return ImageManager.getInstance().getLoader().getDiskCacheDir(appContext);
    }

    public static void downloadOnly(String url, ImageLoadCallback<File> callback) {
        downloadOnly(url, null, callback);
    }

    public static void downloadOnly(String url, ImageOptions options, ImageLoadCallback<File> callback) {
        ImageLoader loader = ImageManager.getInstance().getLoader();
        if (loader != null) {
            loader.downloadOnly(appContext, url, options, callback);
        }
    }

    public static void loadBitmap(String url, ImageLoadCallback<Bitmap> callback) {
        ImageManager.getInstance().getLoader().loadBitmap(appContext, url, null, callback);
    }

    public static Bitmap getBitmap(String url) {
        return ImageManager.getInstance().getLoader().getBitmap(appContext, url, null);
    }

    public static Bitmap getBitmap(String url, ImageOptions options) {
        return getBitmap(appContext, url, options);
    }

    public static Bitmap getBitmap(Context context, String url, ImageOptions options) {
        return ImageManager.getInstance().getLoader().getBitmap(context, url, options);
    }

    public static File getCachedFile(String url) {
        return ImageManager.getInstance().getLoader().getCachedFile(appContext, url);
    }

    public static void clearMemory() {
        ImageManager.getInstance().getLoader().clearMemory(appContext);
    }

    public static void clearDiskCache() {
        ImageManager.getInstance().getLoader().clearDiskCache(appContext);
    }

    public static boolean isCached() {
        return ImageManager.getInstance().getLoader().isCached(appContext);
    }

    /**
     * Drawables pass through unchanged and bitmaps are wrapped. Files are decoded synchronously on
     * the calling thread. An undecodable file, any other type or null yields null.
     */
    public static Drawable toDrawable(Object result) {
        Drawable drawable = null;
        if (result != null) {
            if (result instanceof Drawable) {
                drawable = (Drawable) result;
            } else if (result instanceof Bitmap) {
                drawable = new BitmapDrawable((Bitmap) result);
            } else if (result instanceof File) {
                File codeFile = (File) result;
                Bitmap bitmap = BitmapFactory.decodeFile(codeFile.getAbsolutePath());
                if (bitmap != null) {
                    drawable = new BitmapDrawable(bitmap);
                }
            }
        }
        return drawable;
    }

    public static void setImageUrl(View view, String url) {
        // Stores the URL as a keyed tag, so it does not replace the view's plain tag.
        view.setTag(R.id.vangogh_img_url, url);
    }

    public static String getImageUrl(View view) {
        Object url = view.getTag(R.id.vangogh_img_url);
        // Yields null when no URL was stored or when the tag holds something other than a String.
        return url instanceof String ? (String) url : null;
    }
}
