package com.tencent.gamehelper.video.uicontroller;

/**
 * What the player tells its current control layout: the playback started, ended or was hidden,
 * a danmaku arrived, and the danmaku layer is to be shown, hidden or released. A layout
 * implements the calls it has a use for; the others do nothing.
 */
public interface LayoutListener {
    default void onStart() {
    }

    default void onEnd() {
    }

    default void onHide() {
    }

    /** A danmaku to show; type is ConfigVideo.VC_DANMAKU_MSG_*. */
    default void onDanmaku(String danmaku, int type) {
    }

    default void hideDanmaku() {
    }

    default void showDanmaku() {
    }

    default void releaseDanmaku() {
    }

    /** A danmaku to show; type is ConfigVideo.VC_DANMAKU_MSG_*. */
    default void sendDanmaku(String content, int type) {
    }
}
