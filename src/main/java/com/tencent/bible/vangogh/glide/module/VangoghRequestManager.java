package com.tencent.bible.vangogh.glide.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.e_2;
import com.bumptech.glide.manager.l;

import java.io.File;

/**
 * Request manager that hands out VangoghRequestBuilder instances and keeps its stored options
 * typed as VangoghRequestOptions.
 */
public class VangoghRequestManager extends com.bumptech.glide.i {

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.h a(@NonNull Class c) {
        return asType(c);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.h a(@Nullable Integer resourceId) {
        return loadResource(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.h g() {
        return asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.h h() {
        return asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.h i() {
        return asFile();
    }

    public VangoghRequestManager(
            @NonNull e_2 glide,
            @NonNull com.bumptech.glide.manager.h lifecycle,
            @NonNull l treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public <ResourceType> VangoghRequestBuilder<ResourceType> asType(
            @NonNull Class<ResourceType> resourceClass) {
        // Builds the subclass directly with this manager, so no cast is needed.
        return new VangoghRequestBuilder<>(a, this, resourceClass, b);
    }

    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    public VangoghRequestBuilder<Bitmap> asBitmap() {
        // This cast and the ones below hold only if the base call returns a VangoghRequestBuilder;
        // otherwise they throw ClassCastException.
        return (VangoghRequestBuilder<Bitmap>) super.g();
    }

    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    public VangoghRequestBuilder<Drawable> asDrawable() {
        return (VangoghRequestBuilder<Drawable>) super.h();
    }

    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    public VangoghRequestBuilder<Drawable> loadResource(@Nullable Integer resourceId) {
        return (VangoghRequestBuilder<Drawable>) super.a(resourceId);
    }

    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    public VangoghRequestBuilder<File> asFile() {
        return (VangoghRequestBuilder<File>) super.i();
    }

    @Override
    protected void a(@NonNull com.bumptech.glide.request.g requestOptions) {
        // Foreign options are first copied into a new VangoghRequestOptions. The stored options
        // therefore always have that type, and the casts in VangoghRequestOptions succeed on them.
        if (requestOptions instanceof VangoghRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new VangoghRequestOptions().apply(requestOptions));
        }
    }
}
