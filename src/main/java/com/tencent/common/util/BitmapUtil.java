/*
 * Static bitmap helpers that turn a drawable into a bitmap, scale, flatten alpha onto white,
 * decode a file at a reduced sample size and encode JPEG. Several return their input unchanged on
 * null or out-of-range arguments, so callers can't assume they get a new bitmap.
 */
package com.tencent.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned, not a copy, so changing it changes the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size, such as a ColorDrawable reporting -1, is drawn
        // into a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A copy fit for JPEG: transparent parts become white. */
    public static Bitmap prepareForSave(Bitmap bitmap) {
        // An opaque bitmap is returned as is; only a bitmap with alpha gets a new one.
        if (bitmap == null || !bitmap.hasAlpha()) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    /** Decodes the file with a power-of-two sample size so that neither side exceeds maxSize. */
    public static Bitmap decodeScaledBitmap(String path, int maxSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // Doubles the sample until both sides, rounded up, fit: a 4000x3000 file with maxSize 1000
        // tries 1 and 2, then stops at 4, giving about 1000x750. A maxSize of 0 or less decodes at
        // full size.
        int sample = 1;
        while (maxSize > 0 && ((opts.outWidth + sample - 1) / sample > maxSize || (opts.outHeight + sample - 1) / sample > maxSize)) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /** The bitmap as a JPEG of quality 100. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no alpha, so prepareForSave can be used first to turn transparent parts
        // white.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
