package com.tencent.gamehelper.video.uicontroller;

import com.tencent.gamehelper.netscene.NetSceneCallback;

/** What a control layout asks of the player that holds it when its buttons are tapped. */
public interface ControlCallback {
    /** Does nothing, for a layout that no player has given its callback yet. */
    ControlCallback DEFAULT = new ControlCallback() {
        @Override
        public void onBack() {
        }

        @Override
        public void onBackSmall() {
        }

        @Override
        public void onShare() {
        }

        @Override
        public void onFullScreen() {
        }

        @Override
        public void refreshUrl(NetSceneCallback callback) {
        }
    };

    void onBack();

    /** Back from full screen to the small player. */
    void onBackSmall();

    void onShare();

    void onFullScreen();

    /** Fetches the source's URLs anew; the callback is told when they are in the config. */
    void refreshUrl(NetSceneCallback callback);
}
