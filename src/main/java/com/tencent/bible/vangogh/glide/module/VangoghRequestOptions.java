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
 * object throws ClassCastException.
 */
public final class VangoghRequestOptions extends com.bumptech.glide.request.g implements Cloneable {

    /**
     * Calls run one way only: override, then named method, then super. If a named method called
     * this instead of super, the two would recurse without end.
     */
    @Override
    @CheckResult
    public com.bumptech.glide.request.g a() {
        return copyOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g a(@DrawableRes int resourceId) {
        return error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g a(int width, int height) {
        return override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g a(@Nullable Drawable errorDrawable) {
        return errorDrawable(errorDrawable);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g a(@NonNull Priority priority) {
        return priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g a(@NonNull DecodeFormat decodeFormat) {
        return decodeFormat(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public <T> com.bumptech.glide.request.g a(@NonNull com.bumptech.glide.load.d<T> option, @NonNull T value) {
        return setOption(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g a(@NonNull com.bumptech.glide.load.h<Bitmap> transformation) {
        return transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g a(@NonNull DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g a(@NonNull com.bumptech.glide.request.g o) {
        return apply(o);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g b(@DrawableRes int resourceId) {
        return placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g b(@Nullable Drawable placeholderDrawable) {
        return placeholderDrawable(placeholderDrawable);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g b(@NonNull com.bumptech.glide.load.c_2 format) {
        return encodeFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g b(@NonNull com.bumptech.glide.load.engine.h diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g b(@NonNull Class<?> resourceClass) {
        return setResourceClass(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g b(boolean skip) {
        return skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g c(boolean retrieveOnly) {
        return onlyRetrieveFromCache(retrieveOnly);
    }

    /**
     * Never throws CloneNotSupportedException here. The copy comes from copyOptions, so it carries
     * all options set so far.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return copyOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g d() {
        return copyOptionsImpl();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g d(boolean dontTransform) {
        return dontAnimate(dontTransform);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g e() {
        return applyPresetE();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g f() {
        return applyPresetF();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g g() {
        return applyPresetG();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.request.g h() {
        return applyPresetH();
    }

    @Override
    @NonNull
    public com.bumptech.glide.request.g i() {
        return autoClone();
    }

    @Override
    @NonNull
    public com.bumptech.glide.request.g j() {
        return lock();
    }

    /**
     * All named methods below are final, so subclasses cannot break the override-to-super routing.
     */
    @CheckResult
    @NonNull
    public final VangoghRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (VangoghRequestOptions) super.a(sizeMultiplier);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions skipMemoryCache(boolean skip) {
        return (VangoghRequestOptions) super.b(skip);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions onlyRetrieveFromCache(boolean retrieveOnly) {
        return (VangoghRequestOptions) super.c(retrieveOnly);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.h diskCacheStrategy) {
        return (VangoghRequestOptions) super.b(diskCacheStrategy);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions priority(@NonNull Priority priority) {
        return (VangoghRequestOptions) super.a(priority);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions errorDrawable(@Nullable Drawable errorDrawable) {
        return (VangoghRequestOptions) super.a(errorDrawable);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions error(@DrawableRes int resId) {
        return (VangoghRequestOptions) super.a(resId);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions placeholderDrawable(@Nullable Drawable placeholderDrawable) {
        return (VangoghRequestOptions) super.b(placeholderDrawable);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions placeholder(@DrawableRes int resourceId) {
        return (VangoghRequestOptions) super.b(resourceId);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions dontAnimate(boolean dontAnimate) {
        return (VangoghRequestOptions) super.d(dontAnimate);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions override(int width, int height) {
        return (VangoghRequestOptions) super.a(width, height);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions encodeFormat(@NonNull com.bumptech.glide.load.c_2 format) {
        return (VangoghRequestOptions) super.b(format);

    }

    @CheckResult
    public final VangoghRequestOptions copyOptions() {
        return (VangoghRequestOptions) super.a();

    }

    @CheckResult
    @NonNull
    public final <T> VangoghRequestOptions setOption(@NonNull com.bumptech.glide.load.d<T> option, @NonNull T value) {
        return (VangoghRequestOptions) super.a(option, value);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions setResourceClass(@NonNull Class<?> resourceClass) {
        return (VangoghRequestOptions) super.b(resourceClass);

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions decodeFormat(@NonNull DecodeFormat decodeFormat) {
        return (VangoghRequestOptions) super.a(decodeFormat);

    }

    /**
     * Routed through super.d(). The override d() above calls back into this method, so renaming
     * either side must keep the pair matched.
     */
    @CheckResult
    @NonNull
    public final VangoghRequestOptions copyOptionsImpl() {
        return (VangoghRequestOptions) super.d();

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (VangoghRequestOptions) super.a(strategy);

    }

    /**
     * The four preset methods only forward to the base methods of the same letter and cast the
     * result.
     */
    @CheckResult
    @NonNull
    public final VangoghRequestOptions applyPresetE() {
        return (VangoghRequestOptions) super.e();

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions applyPresetF() {
        return (VangoghRequestOptions) super.f();

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions applyPresetG() {
        return (VangoghRequestOptions) super.g();

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions applyPresetH() {
        return (VangoghRequestOptions) super.h();

    }

    @CheckResult
    @NonNull
    public final VangoghRequestOptions transform(@NonNull com.bumptech.glide.load.h<Bitmap> transformation) {
        return (VangoghRequestOptions) super.a(transformation);

    }

    /**
     * The argument may be any base options object. The result is still this class, because the
     * cast applies to the base's return value, not to the argument.
     */
    @CheckResult
    @NonNull
    public final VangoghRequestOptions apply(@NonNull com.bumptech.glide.request.g o) {
        return (VangoghRequestOptions) super.a(o);

    }

    @NonNull
    public final VangoghRequestOptions autoClone() {
        return (VangoghRequestOptions) super.i();

    }

    @NonNull
    public final VangoghRequestOptions lock() {
        return (VangoghRequestOptions) super.j();

    }
}
