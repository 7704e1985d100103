/*
 * Makes Glide's request manager hand out VangoghRequestBuilder objects. as(Class) is routed to
 * asType, which constructs the typed builder directly, and asBitmap, asDrawable, asFile and
 * loadResource cast what the base returns. setRequestOptions wraps any plain options so the
 * options the manager stores are VangoghRequestOptions.
 */
package com.tencent.bible.vangogh.glide.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

/**
 * Request manager that hands out VangoghRequestBuilder instances and keeps its stored options
 * typed as VangoghRequestOptions. The forwarders g, h and i stay as plain aliases of asBitmap,
 * asDrawable and asFile, which override the base methods themselves.
 */
public class VangoghRequestManager extends com.bumptech.glide.RequestManager {

    /**
     * This override is where builders are created; the casts in the as methods hold only while the
     * base builds them through as(Class).
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.RequestBuilder as(@NonNull Class c) {
        return asType(c);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.RequestBuilder load(@Nullable Integer resourceId) {
        return loadResource(resourceId);
    }

    @CheckResult
    @NonNull
    public com.bumptech.glide.RequestBuilder g() {
        return asBitmap();
    }

    @CheckResult
    @NonNull
    public com.bumptech.glide.RequestBuilder h() {
        return asDrawable();
    }

    @CheckResult
    @NonNull
    public com.bumptech.glide.RequestBuilder i() {
        return asFile();
    }

    public VangoghRequestManager(
            @NonNull Glide glide,
            @NonNull com.bumptech.glide.manager.Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public <ResourceType> VangoghRequestBuilder<ResourceType> asType(
            @NonNull Class<ResourceType> resourceClass) {
        return new VangoghRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * e.g. asBitmap() yields a VangoghRequestBuilder of Bitmap on which loadString and the other
     * typed methods can be chained.
     */
    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    public VangoghRequestBuilder<Bitmap> asBitmap() {
        return (VangoghRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    public VangoghRequestBuilder<Drawable> asDrawable() {
        return (VangoghRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Calls super.load, so the load(Integer) override that forwards here does not recurse.
     */
    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    public VangoghRequestBuilder<Drawable> loadResource(@Nullable Integer resourceId) {
        return (VangoghRequestBuilder<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    public VangoghRequestBuilder<File> asFile() {
        return (VangoghRequestBuilder<File>) super.asFile();
    }

    /**
     * e.g. a plain RequestOptions with centerCrop set is applied onto a new VangoghRequestOptions,
     * which then carries the same settings; options already of this class are stored as given.
     */
    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        if (requestOptions instanceof VangoghRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new VangoghRequestOptions().apply(requestOptions));
        }
    }
}
