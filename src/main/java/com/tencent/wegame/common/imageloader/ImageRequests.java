/*
 * Static helpers that start Vangogh image requests in three ways: hand a decoded Bitmap to a
 * caller's callback, set it as a View background, or place it into an ImageView. Most public
 * methods are overloads that fill in nulls and forward to a few core methods:
 * loadBitmapWithTransform, submitLoad, loadBackground, and the ImageView methods that end in
 * into(imageView). The static transform is the default whenever a bitmap request goes through
 * loadBitmapWithTransform without its own transform, and loadBackground always uses it.
 */
package com.tencent.wegame.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import com.tencent.bible.vangogh.DefaultImageTransform;
import com.tencent.bible.vangogh.EmptyCallback;
import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.bible.vangogh.ImageRequest;
import com.tencent.bible.vangogh.ImageTransform;
import com.tencent.bible.vangogh.Vangogh;

/**
 * 图片请求辅助类，提供通用的图片加载操作
 */
public class ImageRequests {
    /**
     * One instance is reused by every request that is submitted without a caller-supplied
     * transform.
     */
    private static ImageTransform transform = new DefaultImageTransform<Bitmap>();

    public static void loadBitmap(String imageUrl, ImageLoadCallback<Bitmap> callback) {
        loadBitmapWithTransform(null, imageUrl, null, null, callback);
    }

    public static void loadBitmapInContext(Context context, final String imageUrl, final ImageLoadCallback<Bitmap> callback) {
        loadBitmapWithOptions(context, imageUrl, null, callback);
    }

    public static void loadBitmapInContext(Context context, String imageUrl, ImageTransform<Bitmap> imageTransform, ImageLoadCallback<Bitmap> callback) {
        loadBitmapWithTransform(context, imageUrl, imageTransform, null, callback);
    }

    public static void loadBitmapWithOptions(Context context, String imageUrl, ImageOptions imageOptions, ImageLoadCallback<Bitmap> callback) {
        loadBitmapWithTransform(context, imageUrl, null, imageOptions, callback);
    }

    /**
     * Core of the loadBitmap family. A null transform is replaced by the shared default, so
     * callers can pass null freely.
     */
    public static void loadBitmapWithTransform(Context context, String imageUrl, ImageTransform<Bitmap> imageTransform, ImageOptions imageOptions, ImageLoadCallback<Bitmap> callback) {
        if (imageTransform == null) {
            imageTransform = transform;
        }

        ImageRequest<Bitmap> request;
        // With a context the request goes through Vangogh.with(context); without one it goes
        // through the static Vangogh.load, so loadBitmap, which passes null, needs no Context.
        if (context != null) {
            request = Vangogh.with(context).load(imageUrl);
        } else {
            request = Vangogh.load(imageUrl);
        }

        // Any exception thrown while building or submitting the request is printed and swallowed,
        // so the caller gets no failure signal from this path and the callback may never be
        // invoked.
        try {
            request.options(imageOptions).callback(callback).submit(imageTransform);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The image goes to the view's background through loadBackground with no options; it is not
     * set as ImageView content.
     */
    public static void loadIntoView(String imageUrl, final View view) {
        loadBackground(imageUrl, view, null);
    }

    /**
     * The request is bound to the view through Vangogh.with(view) and submitted with the shared
     * transform. The EmptyCallback subclass overrides only onResourceReady, which wraps the bitmap
     * in a BitmapDrawable and sets it as the background through ViewCompat.
     */
    public static void loadBackground(String imageUrl, final View view, ImageOptions imageOptions) {
        Vangogh.with(view)
                .load(imageUrl)
                .options(imageOptions)
                .callback(new EmptyCallback<Bitmap>() {
                    @Override
                    public void onResourceReady(String resourceId, Bitmap resource) {
                        ViewCompat.setBackground(view, new BitmapDrawable(resource));
                    }
                }).submit(transform);
    }

    /**
     * Plain load into the ImageView with no options and no callback; displayImage(url, view)
     * forwards here.
     */
    public static void loadImage(String imageUrl, final ImageView imageView) {
        Vangogh.with(imageView).load(imageUrl).into(imageView);
    }

    public static void loadImage(String imageUrl, ImageView imageView, ImageOptions imageOptions, ImageLoadCallback<Bitmap> callback) {
        loadImageWithOptionsAndCallback(imageUrl, imageView, imageOptions, callback);
    }

    public static void loadImage(String imageUrl, ImageView imageView, ImageLoadCallback<Bitmap> callback) {
        loadImageWithCallback(imageUrl, imageView, callback);
    }

    public static void loadImage(String imageUrl, ImageView imageView, ImageOptions imageOptions) {
        loadImageWithOptions(imageUrl, imageView, imageOptions);
    }

    public static void displayImage(String imageUrl, ImageView imageView) {
        loadImage(imageUrl, imageView);
    }

    public static void displayImage(String imageUrl, ImageView imageView, ImageOptions imageOptions) {
        loadImageWithOptions(imageUrl, imageView, imageOptions);
    }

    public static void displayImageWithOptions(String imageUrl, ImageView imageView, ImageOptions imageOptions) {
        loadImageWithOptions(imageUrl, imageView, imageOptions);
    }

    public static void loadImageWithOptions(String imageUrl, final ImageView imageView, ImageOptions imageOptions) {
        loadImageWithOptionsAndCallback(imageUrl, imageView, imageOptions, null);
    }

    public static void loadImageWithCallback(String imageUrl, final ImageView imageView, ImageLoadCallback<Bitmap> callback) {
        Vangogh.with(imageView).load(imageUrl).callback(callback).into(imageView);
    }

    /**
     * Every ImageView load that takes options or a callback ends here; null options or a null
     * callback are handed to the request builder as they are.
     */
    public static void loadImageWithOptionsAndCallback(String imageUrl, final ImageView imageView, ImageOptions imageOptions, ImageLoadCallback<Bitmap> callback) {
        Vangogh.with(imageView).load(imageUrl).options(imageOptions).callback(callback).into(imageView);
    }

    public static void loadBitmapWithTransformAndCallback(Context context, String imageUrl, ImageTransform<Bitmap> imageTransform, ImageLoadCallback<Bitmap> callback) {
        submitLoad(context, imageUrl, imageTransform, null, callback);
    }

    /**
     * Unlike loadBitmapWithTransform, this path does not replace a null transform with the shared
     * one, does not catch exceptions, and always calls Vangogh.with(context).
     */
    public static void submitLoad(Context context, String imageUrl, ImageTransform<Bitmap> imageTransform, ImageOptions imageOptions, ImageLoadCallback<Bitmap> callback) {
        Vangogh.with(context).load(imageUrl).options(imageOptions).callback(callback).submit(imageTransform);
    }
}
