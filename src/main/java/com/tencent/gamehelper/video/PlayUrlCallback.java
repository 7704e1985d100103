/*
 * Receives a play URL once it is ready. NOOP ignores it.
 */
package com.tencent.gamehelper.video;

public interface PlayUrlCallback {
    PlayUrlCallback NOOP = new PlayUrlCallback() {
        @Override
        public void onUrlReady(String url) {

        }
    };

    void onUrlReady(String url);
}
