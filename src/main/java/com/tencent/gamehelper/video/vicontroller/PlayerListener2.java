package com.tencent.gamehelper.video.vicontroller;

/** Told of the player's state, its URL and its quality; one per player, set with ControllerConfig.setPlayerListener. */
public interface PlayerListener2 {
    void onStateChanged(int state);

    void onPrepared();

    /** The player now plays this URL (another route or quality). */
    void onUrlChanged(String url);

    void onCompletion();

    /** ConfigVideo.quality has changed. */
    void onQualityChanged();
}
