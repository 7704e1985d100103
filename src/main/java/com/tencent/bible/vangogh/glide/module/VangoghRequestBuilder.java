/*
 * Subclasses Glide's RequestBuilder so that chained calls keep the VangoghRequestBuilder type.
 * Base entry points such as load, clone and getDownloadOnlyRequest are overridden to call named
 * methods, and each named method calls the super version and casts its result. Builders come from
 * VangoghRequestManager through the package-private constructors or from copying another builder.
 */
package com.tencent.bible.vangogh.glide.module;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.TransitionOptions;

import java.io.File;

/**
 * Typed builder using the same pattern as VangoghRequestOptions. Each base override forwards to a
 * named method that calls super and casts, so chains stay VangoghRequestBuilder. A cast fails with
 * ClassCastException if the base returns any other builder class. The short-named forwarders (a, b)
 * whose named method has the base method's own name stay as plain aliases.
 */
public class VangoghRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable  {

    /**
     * transition, listener and apply are this class's own overrides, so these aliases return a
     * VangoghRequestBuilder even though they are typed as the base class.
     */
    @CheckResult
    @NonNull
    public com.bumptech.glide.RequestBuilder a(@NonNull TransitionOptions j) {
        return transition(j);
    }

    @CheckResult
    @NonNull
    public com.bumptech.glide.RequestBuilder a(@Nullable com.bumptech.glide.request.RequestListener requestListener) {
        return listener(requestListener);
    }

    @CheckResult
    @NonNull
    public com.bumptech.glide.RequestBuilder a(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        return apply(requestOptions);
    }

    /**
     * loadResource calls super.load, not this.load, so routing the override through it does not
     * loop back here; the same holds for the other load overrides.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.RequestBuilder load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResource(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.RequestBuilder load(@Nullable Object model) {
        return loadObject(model);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.RequestBuilder load(@Nullable String s) {
        return loadString(s);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.RequestBuilder load(@Nullable Uri uri) {
        return loadUri(uri);
    }

    @CheckResult
    public com.bumptech.glide.RequestBuilder b() {
        return cloneBuilder();
    }

    /**
     * Returns cloneBuilder's result.
     */
    @Override
    @CheckResult
    public VangoghRequestBuilder<TranscodeType> clone() {
        return cloneBuilder();
    }

    /**
     * Overriding this hook makes the download-only request the base class builds a
     * VangoghRequestBuilder of File.
     */
    @Override
    @CheckResult
    @NonNull
    protected com.bumptech.glide.RequestBuilder getDownloadOnlyRequest() {
        return downloadOnly();
    }

    /**
     * Copies the state of another builder under a new transcode class; downloadOnly uses it with
     * File.class.
     */
    VangoghRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull com.bumptech.glide.RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * The constructor VangoghRequestManager.asType uses for fresh builders.
     */
    VangoghRequestBuilder(
            @NonNull Glide glide,
            @NonNull com.bumptech.glide.RequestManager requestManager,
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
        // The new builder starts from this one's state, then gets the base class's
        // DOWNLOAD_ONLY_OPTIONS applied on top.
        return new VangoghRequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * As with the other named methods, super is called so this override never re-enters itself,
     * and the cast keeps the chain typed.
     */
    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        return (VangoghRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (VangoghRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> listener(
            @Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        return (VangoghRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * Receives every load(Object) call; e.g. load(model).apply(options) resolves apply on this
     * class because the result is typed as VangoghRequestBuilder.
     */
    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> loadObject(@Nullable Object model) {
        return (VangoghRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> loadString(@Nullable String string) {
        return (VangoghRequestBuilder<TranscodeType>) super.load(string);
    }

    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
        return (VangoghRequestBuilder<TranscodeType>) super.load(uri);
    }

    @CheckResult
    @NonNull
    public VangoghRequestBuilder<TranscodeType> loadResource(
           @DrawableRes @Nullable @RawRes Integer resourceId) {
        return (VangoghRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    /**
     * The copy is cast back to this class; clone() and b() both return it.
     */
    @CheckResult
    public VangoghRequestBuilder<TranscodeType> cloneBuilder() {
        return (VangoghRequestBuilder<TranscodeType>) super.clone();
    }
}
