package com.tencent.im.upload;

/**
 * The binder callback of an image upload through IMClient, in the form that its callers extend.
 */
public abstract class ImageUploadCallback extends com.tencent.im.aidl.ImageUploadCallback.Stub {

    /** Gets the upload's error, or its small and normal urls. */
    public abstract static class UploadListener extends ImageUploadCallback {
    }
}
