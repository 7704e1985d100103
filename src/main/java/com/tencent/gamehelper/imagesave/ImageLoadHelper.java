/*
 * Thin wrappers over ImageRequests that show an image URL in an ImageView. They vary only in the
 * vangogh options used: a placeholder resource, fade settings, or an added version query
 * parameter. The methods that take options build a new ImageOptions on each call.
 */
package com.tencent.gamehelper.imagesave;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.bible.utils.PackageUtils;
import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class ImageLoadHelper {
    public static void displayWithPlaceholder(String imageUrl, ImageView imageView, int defaultImg) {
       // Passes a null callback, so no load events are reported.
       displayWithCallback(imageUrl, imageView, defaultImg, null);
    }
    public static void displayWithCallback(String imageUrl, ImageView imageView, int defaultImg, ImageLoadCallback<Bitmap> callback) {
        com.tencent.bible.vangogh.ImageOptions options =
                new com.tencent.bible.vangogh.ImageOptions()
                        .defaultImage(defaultImg);
        ImageRequests.loadImageWithOptionsAndCallback(imageUrl, imageView, options, callback);
    }

    /**
     * Turns on fade-in and cross-fade on top of the placeholder image.
     */
    public static void displayWithSize(String imageUrl, ImageView imageView, int defaultImg, int height, int width) {
        com.tencent.bible.vangogh.ImageOptions options =
                new com.tencent.bible.vangogh.ImageOptions();
        options.defaultImage(defaultImg);
        options.fadeIn(true);
        options.crossFade(true);
        ImageRequests.loadImageWithOptions(imageUrl, imageView, options);
    }

    public static void display(String imageUrl, ImageView imageView) {
        ImageRequests.loadImage(imageUrl, imageView);
    }

    public static void displayNoFade(String imageUrl, ImageView imageView) {
        com.tencent.bible.vangogh.ImageOptions options =
                new com.tencent.bible.vangogh.ImageOptions()
                        .fadeIn(false)
                        .crossFade(false);
        ImageRequests.loadImageWithOptions(imageUrl, imageView, options);
    }

    public static void displayWithAppVersion(String imageUrl, ImageView imageView) {
        // A null view or URL is a silent no-op, since the version is read from the view's context.
        if (imageView == null || imageUrl == null) {
            return;
        }
        int version = PackageUtils.getVersionCode(imageView.getContext());
        // Appends as an extra query parameter when the URL already has one: "a.png?x=1" with
        // version 42 becomes "a.png?x=1&appversion=42", while "a.png" becomes
        // "a.png?appversion=42".
        if (imageUrl.contains("?")) {
            imageUrl += "&appversion=" + version;
        } else {
            imageUrl += "?appversion=" + version;
        }
        display(imageUrl, imageView);
    }
}
