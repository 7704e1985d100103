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

    /** Of a live stream made of segments (VideoSourceManager): the current segment has played out. */
    default void onPlaySegmentComplete() {
    }

    /** The live stream has ended. */
    default void onStreamEnd() {
    }

    /** The live stream can't be had. */
    default void onStreamFail() {
    }

    /** The network turned to wifi while a live stream plays. */
    default void onStreamWifi() {
    }
}
