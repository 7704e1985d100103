/*
 * Callback for a single player action. NOOP does nothing.
 */
package com.tencent.gamehelper.video;

public interface PlayerActionListener {
    PlayerActionListener NOOP = new PlayerActionListener() {
        @Override
        public void onAction() {

        }
    };

    void onAction();
}
