package com.tencent.gamehelper.upload;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Hands an upload's outcome to its callback on the main thread.
 */
class UploadResults {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** onConfirm, on the main thread. */
    static void confirm(final ActionCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConfirm();
            }
        });
    }

    /** answer null: onFailure; else onSuccess. Then onResponse and onResult with the answer. */
    static void deliver(final ActionCallback callback, final JSONObject answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (answer != null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
                callback.onResponse(answer);
                callback.onResult(answer);
            }
        });
    }
}
