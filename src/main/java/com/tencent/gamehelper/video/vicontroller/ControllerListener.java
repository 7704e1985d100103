package com.tencent.gamehelper.video.vicontroller;

/** Told when the user taps play or pause on a PlayerView. */
public interface ControllerListener {
    void onPlayClick();

    void onPauseClick();
}
