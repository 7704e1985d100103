/*
 * Decodes image files at a reduced size and scales bitmaps to exact sizes.
 */
package com.tencent.bible.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder {
    private BitmapDecoder() {
    }

    /** Decodes the file sampled down (powers of two) until it fits maxWidth x maxHeight. */
    public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image's size, so no pixels are loaded yet.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // A limit of 0 or less is ignored. For example, 4000 wide with a max of 1000 gives
        // 4000/1=4000, then /2=2000, then /4=1000, which is not above 1000, so the sample is 4.
        while ((maxWidth > 0 && opts.outWidth / sample > maxWidth) || (maxHeight > 0 && opts.outHeight / sample > maxHeight)) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Null or a non-positive size returns the input unchanged.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
