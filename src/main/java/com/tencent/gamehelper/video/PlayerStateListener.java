package com.tencent.gamehelper.video;

/** Told of a PlayerView's play state and of its switches to and from full screen. */
public interface PlayerStateListener {
    void onFullscreen();

    void onExitFullscreen();

    void onPlayComplete();

    void onPlayStart();

    void onPlayPause();

    void onPlayStop();

    /** The source is ready to play. */
    default void onPrepared() {
    }

    /** The playback failed. */
    default void onPlayError() {
    }
}
