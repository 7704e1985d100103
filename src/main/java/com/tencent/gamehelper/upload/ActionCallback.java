package com.tencent.gamehelper.upload;

import org.json.JSONObject;

/**
 * Callback of an upload or a confirm action; callers override the steps they need. Uploaders call
 * it on the main thread.
 */
public abstract class ActionCallback {
    public void onStart() {
    }

    public void onConfirm() {
    }

    public void onCancel() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    /** The server's answer; null when the upload failed. */
    public void onResult(JSONObject result) {
    }

    public void onResponse(JSONObject response) {
    }
}
