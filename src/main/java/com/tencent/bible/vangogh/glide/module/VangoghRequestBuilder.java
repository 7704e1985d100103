package com.tencent.bible.vangogh.glide.module;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.e_2;
import com.bumptech.glide.j;

import java.io.File;

/**
 * Typed builder using the same pattern as VangoghRequestOptions. Each base override forwards to a
 * named method that calls super and casts, so chains stay VangoghRequestBuilder. A cast fails with
 * ClassCastException if the base returns any other builder class.
 */
public class VangoghRequestBuilder<TranscodeType> extends com.bumptech.glide.h<TranscodeType> implements Cloneable  {

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.h a(@NonNull j j) {
        return transition(j);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.h a(@Nullable com.bumptech.glide.request.f_2 requestListener) {
        return listener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.h a(@NonNull com.bumptech.glide.request.g requestOptions) {
        return apply(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.h a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResource(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.h a(@Nullable Object model) {
        return loadObject(model);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.h a(@Nullable String s) {
        return loadString(s);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.h a(@Nullable Uri uri) {
        return loadUri(uri);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.h b() {
        return cloneBuilder();
    }

    /**
     * Returns cloneBuilder's result and never throws CloneNotSupportedException here.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneBuilder();
    }

    @Override
    @CheckResult
    @NonNull
    protected com.bumptech.glide.h d() {
        return downloadOnly();
    }

    /**
     * Copy constructor used by downloadOnly. It changes only the transcode class and takes the
     * rest from other.
     */
    VangoghRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull com.bumptech.glide.h<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private, so only classes in this package, such as VangoghRequestManager, create
     * builders.
     */
    VangoghRequestBuilder(
            @NonNull e_2 glide,
            @NonNull com.bumptech.glide.i requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * A builder that loads into a {@link File}, carrying over this builder's request options.
     */
    @CheckResult
    @NonNull
    protected VangoghRequestBuilder<File> downloadOnly() {
        // The new builder is created as this class, so the result needs no cast to stay a
        // VangoghRequestBuilder of File.
        return new VangoghRequestBuilder<>(File.class, this).apply(a);
    }

    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.g requestOptions) {
        return (VangoghRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> transition(
            @NonNull j<?, ? super TranscodeType> transitionOptions) {
        return (VangoghRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> listener(
            @Nullable com.bumptech.glide.request.f_2<TranscodeType> requestListener) {
        return (VangoghRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> loadObject(@Nullable Object model) {
        return (VangoghRequestBuilder<TranscodeType>) super.a(model);
    }

    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> loadString(@Nullable String string) {
        return (VangoghRequestBuilder<TranscodeType>) super.a(string);
    }

    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
        return (VangoghRequestBuilder<TranscodeType>) super.a(uri);
    }

    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> loadResource(
           @DrawableRes @Nullable @RawRes Integer resourceId) {
        return (VangoghRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @CheckResult
    public VangoghRequestBuilder<TranscodeType> cloneBuilder() {
        return (VangoghRequestBuilder<TranscodeType>) super.b();
    }
}
