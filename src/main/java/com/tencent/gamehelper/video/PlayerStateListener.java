package com.tencent.gamehelper.video;

/**
 * Told of a PlayerView's play state and of its switches to and from full screen. A listener
 * implements the calls it has a use for; the others do nothing.
 */
public interface PlayerStateListener {
    default void onFullscreen() {
    }

    default void onExitFullscreen() {
    }

    default void onPlayComplete() {
    }

    default void onPlayStart() {
    }

    /** The first picture of a new playback is on screen. */
    default void onFirstFrame() {
    }

    default void onPlayPause() {
    }

    default void onPlayStop() {
    }

    /** The source is ready to play. */
    default void onPrepared() {
    }

    /** The playback failed. */
    default void onPlayError() {
    }
}
