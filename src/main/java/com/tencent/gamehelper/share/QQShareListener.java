/*
 * Adapts the QQ SDK's IUiListener events to a ShareCallback: completion maps to onSuccess, an
 * error to onFailure and cancel to onCancel. With a null callback every event does nothing.
 */
package com.tencent.gamehelper.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShareListener implements IUiListener {
    private ShareCallback callback;

    public QQShareListener(ShareCallback callback){
        this.callback = callback;
    }

    @Override
    public void onComplete(Object o) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (callback != null) {
            // A null UiError is reported with an empty message instead of dereferencing it.
            if (uiError != null) {
                callback.onFailure(uiError.errorMessage);
            } else {
                callback.onFailure("");
            }
        }
    }

    @Override
    public void onCancel() {
        if (callback != null){
            callback.onCancel();
        }
    }
}
