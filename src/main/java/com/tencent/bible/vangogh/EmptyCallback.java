/*
 * Supplies a no-op ImageLoadCallback for callers that need a callback instance but react to none
 * of its four hooks.
 */
package com.tencent.bible.vangogh;

public class EmptyCallback<ResourceType> implements ImageLoadCallback<ResourceType> {
    @Override
    public void onStart(String key) {

    }

    @Override
    public void onResourceReady(String key, ResourceType resource) {

    }

    @Override
    public void onLoadFailed(String key, Exception e) {

    }

    @Override
    public void onProgress(String key, float progress) {

    }
}
