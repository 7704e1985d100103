/*
 * Adapts ImageLoadCallback to hooks that also receive a View fixed at construction. onStart,
 * onSuccess and onFailure are final and forward to onStartView, onSuccessView and onFailureView
 * with that view. Subclasses must implement onSuccessView; the start and failure hooks and
 * onProgress do nothing by default.
 */
package com.tencent.wegame.common.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.bible.vangogh.ImageLoadCallback;

/**
 * 自动与View绑定的ImageLoadCallback
 */
public abstract class ViewBitmapCallback implements ImageLoadCallback<Bitmap> {

    private View view;

    public ViewBitmapCallback(View view) {
        this.view = view;
    }

    @Override
    final public void onStart(String url) {
        onStartView(url, view);
    }

    @Override
    public void onProgress(String url, float progress) {
    }

    @Override
    final public void onSuccess(String url, Bitmap bitmap) {
        onSuccessView(url, view, bitmap);
    }

    @Override
    final public void onFailure(String url, Exception exception) {
        onFailureView(url, view, exception);
    }

    public void onStartView(String url, View view) {
    }

    public void onFailureView(String url, View view, Exception e) {
    }

    public abstract void onSuccessView(String url, View view, Bitmap bitmap);
}
