/*
 * Share parameters carrying bitmaps, either a list kept by reference or a single bitmap wrapped in
 * a new list.
 */
package com.tencent.gamehelper.share;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 可以发送图片信息的 ShareParam
 */
public class ShareImages extends ShareParams {
    private ArrayList<Bitmap> images;

    public ShareImages(ArrayList<Bitmap> candidate) {
        this.images = candidate;
    }

    public ShareImages(Bitmap bitmap) {
        // A null bitmap leaves images null, so getImages can return null.
        if (bitmap != null) {
            images = new ArrayList<>();
            images.add(bitmap);
        }
    }

    public ArrayList<Bitmap> getImages() {
        return images;
    }
}
