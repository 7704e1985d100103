/*
 * Value key for DrawableCache, built from a request's uri, rounding options, width, height, Bitmap
 * config and transformation ids. ImageRequestListener stores results under it, and startLoad looks
 * them up with a key built from the same request. Two requests match only when all of these parts
 * are equal, so the same uri at another size or config is a separate entry.
 */
package com.tencent.bible.vangogh.glide;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.bible.vangogh.ImageRequest;
import com.tencent.bible.vangogh.RoundingOptions;
import com.tencent.bible.vangogh.a.Transformation;

import java.util.ArrayList;
import java.util.List;

public class MemoryCacheKey {

    private int clipWidth;
    private int clipHeight;
    private Bitmap.Config imageConfig;
    private List<String> processorCacheKeys;
    private RoundingOptions roundingConfig;
    private Uri uri;

    public MemoryCacheKey(ImageRequest imageRequest) {
        this(imageRequest.getUri(),
                imageRequest.getRoundingOptions(),
                imageRequest.getWidth(),
                imageRequest.getHeight(),
                imageRequest.getConfig(),
                imageRequest.getTransformations());
    }

    public MemoryCacheKey(
            Uri uri, RoundingOptions roundingOptions,
            int clipWidth, int clipHeight,
            Bitmap.Config imageConfig,
            List<Transformation> transformations) {
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
        this.imageConfig = imageConfig;
        this.roundingConfig = roundingOptions;
        this.uri = uri;
        // Null and empty transformation lists both leave processorCacheKeys null, so they compare
        // equal. A transformation without an id falls back to its hashCode as a decimal string, so
        // two such instances match only when their hashCodes do. List order counts: [a, b] and [b,
        // a] give different keys.
        if (transformations != null && transformations.size() > 0) {
            processorCacheKeys = new ArrayList<>();
            for (Transformation processor : transformations) {
                String cacheKey = processor.getId();
                if (!TextUtils.isEmpty(cacheKey)) {
                    processorCacheKeys.add(cacheKey);
                } else {
                    processorCacheKeys.add(String.valueOf(processor.hashCode()));
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof MemoryCacheKey) {
            MemoryCacheKey that = (MemoryCacheKey) o;
            // imageConfig is compared by reference, which is exact for enum constants such as
            // Bitmap.Config.
            return clipWidth == that.clipWidth &&
                    clipHeight == that.clipHeight &&
                    imageConfig == that.imageConfig &&
                    (processorCacheKeys != null ? processorCacheKeys.equals(that.processorCacheKeys)
                            : that.processorCacheKeys == null) &&
                    (roundingConfig != null ? roundingConfig.equals(that.roundingConfig)
                            : that.roundingConfig == null) &&
                    uri.equals(that.uri);
        }
        return false;

    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, each step multiplying by 31, so equal keys
        // always hash equally.
        int result = clipWidth;
        result = 31 * result + clipHeight;
        result = 31 * result + (imageConfig != null ? imageConfig.hashCode() : 0);
        result = 31 * result + (processorCacheKeys != null ? processorCacheKeys.hashCode() : 0);
        result = 31 * result + (roundingConfig != null ? roundingConfig.hashCode() : 0);
        result = 31 * result + uri.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "MemoryCacheKey{" +
                "clipWidth=" + clipWidth +
                ", clipHeight=" + clipHeight +
                ", imageConfig=" + imageConfig +
                ", processorCacheKeys=" + processorCacheKeys +
                ", roundingConfig=" + roundingConfig +
                ", uri=" + uri +
                '}';
    }
}
