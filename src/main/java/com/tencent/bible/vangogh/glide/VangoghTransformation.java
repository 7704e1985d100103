/*
 * Adapts a library Transformation to Glide's BitmapTransformation. transform hands the source
 * bitmap, together with a BitmapPoolHolder around Glide's pool, to the wrapped transformation.
 * updateDiskCacheKey feeds a fixed class tag plus the transformation's identity into Glide's cache
 * key, so cached results are reused only for the same identity.
 */
package com.tencent.bible.vangogh.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.bible.vangogh.a.Transformation;

import java.security.MessageDigest;

class VangoghTransformation extends BitmapTransformation {

    private static final byte[] ID_BYTES;

    static {
        // Built once per class; updateDiskCacheKey also writes the wrapped transformation's id, or
        // its class name when it has none, to the digest.
        String hash = VangoghTransformation.class.getName() + ".1";
        ID_BYTES = hash.getBytes(CHARSET);
    }

    Transformation transformation;

    VangoghTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // outWidth and outHeight are not passed on, so the wrapped transformation alone decides
        // the result size.
        BitmapPoolHolder bitmapPoolHolder = new BitmapPoolHolder(pool);
        return transformation.transform(bitmapPoolHolder, source);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        String id = transformation.getId();
        // Two wrapped transformations with the same id, or id-less ones of the same class, produce
        // the same digest and so share disk-cached results.
        messageDigest.update((TextUtils.isEmpty(id) ? transformation.getClass().getName() : id).getBytes(CHARSET));
    }
}
