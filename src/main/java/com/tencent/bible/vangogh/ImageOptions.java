package com.tencent.bible.vangogh;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.bible.vangogh.a.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * How one image is loaded and shown. The setters return the options, so they chain.
 * <ul>
 * <li>placeholder: shown while loading; error: shown when the load fails; a default image is
 * both. A resource id wins over a drawable.</li>
 * <li>target size: the size the image is decoded to; the original size keeps the image's own.</li>
 * <li>corners: a radius for all corners or one per corner, or a circle.</li>
 * <li>caching: memory and disk cache are on unless switched off; setCacheable switches both.</li>
 * </ul>
 * The shared options (DEFAULT, placeholderOptions...) are used by many views: don't change them.
 */
public class ImageOptions {
    public static final ImageOptions DEFAULT = new ImageOptions();
    public static final ImageOptions DEFAULT_AVATAR_OPTIONS = new ImageOptions().defaultImage(R.drawable.default_avatar_icon);
    public static final ImageOptions defaultAvatarOptions = DEFAULT_AVATAR_OPTIONS;
    public static final ImageOptions emptyImageOptions = new ImageOptions().defaultImage(R.drawable.empty);
    public static final ImageOptions placeholderOptions = new ImageOptions().placeholder(R.drawable.empty);

    private int placeholderResId;
    private Drawable placeholderDrawable;
    private int errorResId;
    private Drawable errorDrawable;
    private int width;
    private int height;
    private boolean originalSize;
    private boolean highPriority;
    private Bitmap.Config config;
    private boolean hasCacheOption;
    private boolean cacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private boolean memoryCacheEnabled = true;
    private boolean onlyFromCache;
    private boolean sync;
    private boolean fadeIn;
    private RoundingOptions roundingOptions;
    private List<Transformation> transformations;

    // ---- placeholder, error, default image ----

    public ImageOptions placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public ImageOptions placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    public ImageOptions placeholderRes(int resId) {
        return placeholder(resId);
    }

    public ImageOptions setPlaceholder(int resId) {
        return placeholder(resId);
    }

    public ImageOptions setPlaceholder(Drawable drawable) {
        return placeholder(drawable);
    }

    public ImageOptions error(int resId) {
        this.errorResId = resId;
        return this;
    }

    public ImageOptions error(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }

    public ImageOptions setErrorImage(int resId) {
        return error(resId);
    }

    public ImageOptions errorImage(int resId) {
        return error(resId);
    }

    public ImageOptions setFailedImage(int resId) {
        return error(resId);
    }

    public ImageOptions setFailImage(int resId) {
        return error(resId);
    }

    public ImageOptions setLoadingImage(int resId) {
        return placeholder(resId);
    }

    /** The image shown while loading and when the load fails. */
    public ImageOptions defaultImage(int resId) {
        return placeholder(resId).error(resId);
    }

    public ImageOptions defaultImage(Drawable drawable) {
        return placeholder(drawable).error(drawable);
    }

    public ImageOptions setDefaultImage(int resId) {
        return defaultImage(resId);
    }

    public ImageOptions setDefaultImageRes(int resId) {
        return defaultImage(resId);
    }

    public ImageOptions defaultDrawable(Drawable drawable) {
        return defaultImage(drawable);
    }

    public ImageOptions setDefaultDrawable(Drawable drawable) {
        return defaultImage(drawable);
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    // ---- size, decoding, priority ----

    public ImageOptions setTargetSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Decodes the image at its own size, whatever the view's size. */
    public ImageOptions setOriginalSize(boolean original) {
        this.originalSize = original;
        return this;
    }

    public boolean isOriginalSize() {
        return originalSize;
    }

    public ImageOptions bitmapConfig(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public ImageOptions setBitmapConfig(Bitmap.Config config) {
        return bitmapConfig(config);
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    /** Loads ahead of the others: for images that are needed before they are shown. */
    public ImageOptions prefetch() {
        this.highPriority = true;
        return this;
    }

    /** Loads on the calling thread; the result comes before the call returns. */
    public ImageOptions setSync(boolean sync) {
        this.sync = sync;
        return this;
    }

    public boolean isSync() {
        return sync;
    }

    /** The cross-fade time (ms) with which a loaded image replaces the placeholder: 300 with fadeIn, else none. */
    public int getBlurRadius() {
        return fadeIn ? 300 : 0;
    }

    public ImageOptions fadeIn(boolean fade) {
        this.fadeIn = fade;
        return this;
    }

    public ImageOptions crossFade(boolean fade) {
        return fadeIn(fade);
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    // ---- corners and transformations ----

    private RoundingOptions rounding() {
        if (roundingOptions == null) {
            roundingOptions = new RoundingOptions();
        }
        return roundingOptions;
    }

    public ImageOptions setCornerRadius(float radius) {
        rounding().setRadius(radius);
        return this;
    }

    public ImageOptions cornerRadius(float radius) {
        return setCornerRadius(radius);
    }

    /** One radius per corner: top left, top right, bottom right, bottom left. */
    public ImageOptions setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        rounding().setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
        return this;
    }

    public ImageOptions setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return setCorners(topLeft, topRight, bottomRight, bottomLeft);
    }

    public ImageOptions setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return setCorners(topLeft, topRight, bottomRight, bottomLeft);
    }

    public ImageOptions cornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return setCorners(topLeft, topRight, bottomRight, bottomLeft);
    }

    public ImageOptions setRoundCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return setCorners(topLeft, topRight, bottomRight, bottomLeft);
    }

    public ImageOptions setCircle(boolean circle) {
        rounding().setCircle(circle);
        return this;
    }

    public RoundingOptions getRoundingOptions() {
        return roundingOptions;
    }

    public ImageOptions setTransformation(Transformation transformation) {
        if (transformations == null) {
            transformations = new ArrayList<>();
        }
        transformations.add(transformation);
        return this;
    }

    public List<Transformation> getTransformations() {
        return transformations;
    }

    // ---- caching ----

    /** Switches memory and disk caching on or off together. */
    public ImageOptions setCacheable(boolean cacheable) {
        this.hasCacheOption = true;
        this.cacheEnabled = cacheable;
        this.memoryCacheEnabled = cacheable;
        this.diskCacheEnabled = cacheable;
        return this;
    }

    public boolean hasCacheOption() {
        return hasCacheOption;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public ImageOptions setMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
        return this;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public ImageOptions setDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    /** Takes the image from the caches only, never from the network. */
    public ImageOptions setOnlyFromCache(boolean only) {
        this.onlyFromCache = only;
        return this;
    }

    public boolean isOnlyFromCache() {
        return onlyFromCache;
    }

    // ---- defaults ----

    /** Gives options without a placeholder or error image the app's empty image for them. */
    public ImageOptions applyDefaults() {
        if (placeholderResId == 0 && placeholderDrawable == null) {
            placeholderResId = R.drawable.empty;
        }
        if (errorResId == 0 && errorDrawable == null) {
            errorResId = placeholderResId != 0 ? placeholderResId : R.drawable.empty;
        }
        return this;
    }

    /** Makes the options ready before their first use: the missing images get their defaults. */
    public ImageOptions prepare() {
        return applyDefaults();
    }
}
