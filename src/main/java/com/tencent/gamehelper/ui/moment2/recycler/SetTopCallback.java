/*
 * Passes the result of the sticky request sent by SetTopClickListener to that listener's callback,
 * as (feed, true) on success or (feed, false) otherwise, and does nothing when the listener has no
 * callback.
 */
package com.tencent.gamehelper.ui.moment2.recycler;

import com.tencent.gamehelper.netscene.AbstractSceneCallback;

import org.json.JSONObject;

class SetTopCallback extends AbstractSceneCallback {

    final SetTopClickListener listener;

    SetTopCallback(SetTopClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void handleResult(int errCode, int returnCode, String errMsg, JSONObject param, Object objects) {
        if (listener.callback != null) {
            if (isSuccess()) {
                listener.callback.callback(listener.feedItem, true);
            } else {
                listener.callback.callback(listener.feedItem, false);
            }
        }
    }
}
