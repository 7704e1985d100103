/*
 * Wraps Glide's RequestOptions so every chained setter returns VangoghRequestOptions. Each base
 * method is overridden either directly by a final method of the same name or by a forwarder that
 * calls a differently named final method. Every final method calls the super version and casts, so
 * no override reaches itself again. Short forwarders give one-letter aliases for the same calls.
 * Whether a call changes this instance or returns a copy is left to the base class, so callers
 * keep the returned object.
 */
package com.tencent.bible.vangogh.glide.module;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Typed view of the base options. Each override forwards to a named final method, which calls the
 * base method and casts the result back. This keeps chained calls typed as VangoghRequestOptions.
 * The cast holds only while the base returns this instance or a copy of the same class; any other
 * object throws ClassCastException. A named method that has the base method's own name overrides it
 * itself; its short-named forwarder (a, b, c, ...) then stays as a plain alias.
 */
public final class VangoghRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    /**
     * Alias of clone: both go through copyOptions to super.clone.
     */
    @CheckResult
    public com.bumptech.glide.request.RequestOptions a() {
        return copyOptions();
    }

    /**
     * sizeMultiplier is a final override here, so this alias ends in super.sizeMultiplier; the
     * value must lie between 0 and 1.
     */
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    /**
     * Resolves to error(int) below, which sets the error resource through super.error(int).
     */
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions a(@DrawableRes int resourceId) {
        return error(resourceId);
    }

    /**
     * e.g. a(200, 100) requests a 200 by 100 override through super.override.
     */
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions a(int width, int height) {
        return override(width, height);
    }

    /**
     * Routing error(Drawable) to errorDrawable, which calls super.error, keeps the Drawable path
     * from recursing.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions error(@Nullable Drawable errorDrawable) {
        return errorDrawable(errorDrawable);
    }

    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions a(@NonNull Priority priority) {
        return priority(priority);
    }

    /**
     * The named method differs from format so it can call super.format while this override stays
     * the entry point.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return decodeFormat(decodeFormat);
    }

    /**
     * Generic entry for any Option; setOption keeps the type parameter T, so the value still has
     * to match the option's type.
     */
    @Override
    @CheckResult
    @NonNull
    public <T> com.bumptech.glide.request.RequestOptions set(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return setOption(option, value);
    }

    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions a(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return transform(transformation);
    }

    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions a(@NonNull DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    /**
     * Merges the other options through the final apply override; the argument may be any
     * RequestOptions, not only this class.
     */
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions a(@NonNull com.bumptech.glide.request.RequestOptions o) {
        return apply(o);
    }

    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions b(@DrawableRes int resourceId) {
        return placeholder(resourceId);
    }

    /**
     * placeholder(Drawable) goes to placeholderDrawable, while placeholder(int) is a final
     * override below; both end in super.placeholder.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions placeholder(@Nullable Drawable placeholderDrawable) {
        return placeholderDrawable(placeholderDrawable);
    }

    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions b(@NonNull android.graphics.Bitmap.CompressFormat format) {
        return encodeFormat(format);
    }

    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions b(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * decode is renamed to setResourceClass so the override and the super call stay apart.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions decode(@NonNull Class<?> resourceClass) {
        return setResourceClass(resourceClass);
    }

    /**
     * b(boolean) and c(boolean) alias skipMemoryCache and onlyRetrieveFromCache, both final
     * overrides below.
     */
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions b(boolean skip) {
        return skipMemoryCache(skip);
    }

    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions c(boolean retrieveOnly) {
        return onlyRetrieveFromCache(retrieveOnly);
    }

    /**
     * The copy comes from copyOptions, so it carries all options set so far.
     */
    @Override
    @CheckResult
    public VangoghRequestOptions clone() {
        return copyOptions();
    }

    /**
     * d() gives the same kind of copy as clone(), through copyOptionsImpl.
     */
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions d() {
        return copyOptionsImpl();
    }

    /**
     * The parameter is named dontTransform, but the flag reaches super.useAnimationPool unchanged
     * through dontAnimate.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions useAnimationPool(boolean dontTransform) {
        return dontAnimate(dontTransform);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions centerCrop() {
        return applyPresetE();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions fitCenter() {
        return applyPresetF();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions centerInside() {
        return applyPresetG();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.RequestOptions circleCrop() {
        return applyPresetH();
    }

    /**
     * Aliases of autoClone and lock, which are final overrides below.
     */
    @NonNull
    public com.bumptech.glide.request.RequestOptions i() {
        return autoClone();
    }

    @NonNull
    public com.bumptech.glide.request.RequestOptions j() {
        return lock();
    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (VangoghRequestOptions) super.sizeMultiplier(sizeMultiplier);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions skipMemoryCache(boolean skip) {
        return (VangoghRequestOptions) super.skipMemoryCache(skip);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions onlyRetrieveFromCache(boolean retrieveOnly) {
        return (VangoghRequestOptions) super.onlyRetrieveFromCache(retrieveOnly);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (VangoghRequestOptions) super.diskCacheStrategy(diskCacheStrategy);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions priority(@NonNull Priority priority) {
        return (VangoghRequestOptions) super.priority(priority);

    }

    /**
     * Sets the error drawable by calling super.error(Drawable); error(Drawable) above forwards
     * here.
     */
    @CheckResult
    @NonNull
    public final VangoghRequestOptions errorDrawable(@Nullable Drawable errorDrawable) {
        return (VangoghRequestOptions) super.error(errorDrawable);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions error(@DrawableRes int resId) {
        return (VangoghRequestOptions) super.error(resId);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions placeholderDrawable(@Nullable Drawable placeholderDrawable) {
        return (VangoghRequestOptions) super.placeholder(placeholderDrawable);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions placeholder(@DrawableRes int resourceId) {
        return (VangoghRequestOptions) super.placeholder(resourceId);

    }

    /**
     * Sets the animation-pool flag through super.useAnimationPool; it does not call the base
     * dontAnimate.
     */
    @CheckResult
    @NonNull
    public final VangoghRequestOptions dontAnimate(boolean dontAnimate) {
        return (VangoghRequestOptions) super.useAnimationPool(dontAnimate);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions override(int width, int height) {
        return (VangoghRequestOptions) super.override(width, height);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions encodeFormat(@NonNull android.graphics.Bitmap.CompressFormat format) {
        return (VangoghRequestOptions) super.encodeFormat(format);

    }

    /**
     * Backs both clone() and a(), casting the base clone result back to this class.
     */
    @CheckResult
    public final VangoghRequestOptions copyOptions() {
        return (VangoghRequestOptions) super.clone();

    }

    @CheckResult
    @NonNull
    public final <T> VangoghRequestOptions setOption(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return (VangoghRequestOptions) super.set(option, value);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions setResourceClass(@NonNull Class<?> resourceClass) {
        return (VangoghRequestOptions) super.decode(resourceClass);

    }

    /**
     * Sets the decode format by calling super.format; format(DecodeFormat) above forwards here.
     */
    @CheckResult
    @NonNull
    public final VangoghRequestOptions decodeFormat(@NonNull DecodeFormat decodeFormat) {
        return (VangoghRequestOptions) super.format(decodeFormat);

    }

    /**
     * Routed through super.clone(); d() above calls into this method.
     */
    @CheckResult
    @NonNull
    public final VangoghRequestOptions copyOptionsImpl() {
        return (VangoghRequestOptions) super.clone();

    }

    /**
     * e.g. downsample(DownsampleStrategy.AT_MOST) sets the strategy through super.downsample and
     * returns the chained options.
     */
    @CheckResult
    @NonNull
    public final VangoghRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (VangoghRequestOptions) super.downsample(strategy);

    }

    /**
     * The four preset methods only forward to the base presets (centerCrop, fitCenter, centerInside,
     * circleCrop) and cast the result.
     */
    @CheckResult
    @NonNull
    public final VangoghRequestOptions applyPresetE() {
        return (VangoghRequestOptions) super.centerCrop();

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions applyPresetF() {
        return (VangoghRequestOptions) super.fitCenter();

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions applyPresetG() {
        return (VangoghRequestOptions) super.centerInside();

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions applyPresetH() {
        return (VangoghRequestOptions) super.circleCrop();

    }

    /**
     * Accepts a single Bitmap transformation and forwards it to super.transform; a(Transformation)
     * is its alias.
     */
    @CheckResult
    @NonNull
    public final VangoghRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (VangoghRequestOptions) super.transform(transformation);

    }

    /**
     * Used by VangoghRequestManager.setRequestOptions to copy plain options onto a new instance of
     * this class.
     */
    @CheckResult
    @NonNull
    public final VangoghRequestOptions apply(@NonNull com.bumptech.glide.request.RequestOptions o) {
        return (VangoghRequestOptions) super.apply(o);

    }

    /**
     * After autoClone, later setters on a locked instance work on a copy, so the chained result
     * may be a new object; the cast still applies to that copy.
     */
    @NonNull
    public final VangoghRequestOptions autoClone() {
        return (VangoghRequestOptions) super.autoClone();

    }

    /**
     * Once locked, the base class rejects further changes to this instance unless autoClone was
     * also set.
     */
    @NonNull
    public final VangoghRequestOptions lock() {
        return (VangoghRequestOptions) super.lock();

    }
}
