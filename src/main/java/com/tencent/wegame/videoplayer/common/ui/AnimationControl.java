package com.tencent.wegame.videoplayer.common.ui;

/** A view of the player with an animation that runs with the playback and rests while it is paused. */
public interface AnimationControl {
    void resumeAnimation();

    void pauseAnimation();
}
