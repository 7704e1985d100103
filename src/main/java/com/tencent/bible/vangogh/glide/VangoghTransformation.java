package com.tencent.bible.vangogh.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.bible.vangogh.a.Transformation;

import java.security.MessageDigest;

class VangoghTransformation extends BitmapTransformation {

    private static final byte[] ID_BYTES;

    static {
        // Built once per class, so every instance writes the same bytes to the digest whatever
        // transformation it wraps.
        String hash = VangoghTransformation.class.getName() + ".1";
        ID_BYTES = hash.getBytes(CHARSET);
    }

    Transformation transformation;

    VangoghTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // The pool is wrapped in a BitmapPoolHolder so Transformation implementations receive that
        // type. The output size arguments are not passed on.
        BitmapPoolHolder bitmapPoolHolder = new BitmapPoolHolder(pool);
        return transformation.transform(bitmapPoolHolder, source);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
