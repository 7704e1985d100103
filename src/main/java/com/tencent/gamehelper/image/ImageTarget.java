package com.tencent.gamehelper.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.tencent.bible.vangogh.ImageTransform;

/**
 * Puts the image loaded from url into a whole view, as its background: the stretched
 * ("justify") emoji of a message fills its text view so.
 */
public class ImageTarget implements ImageTransform<Bitmap> {
    private final View view;

    /** url is the image's address, which the load request carries. */
    public ImageTarget(String url, View view) {
        this.view = view;
    }

    @Override
    public void onImageLoaded(Bitmap resource) {
        if (view != null && resource != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), resource));
        }
    }
}
