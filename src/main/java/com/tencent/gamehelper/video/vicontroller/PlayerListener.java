package com.tencent.gamehelper.video.vicontroller;

/** Told of the playback of the player that a layout controls; registered with ControllerConfig.addListener. */
public interface PlayerListener {
    void onStart();

    void onPause();

    void onResume();

    /** The source is ready to play. */
    void onPrepared();

    void onComplete();

    void onError();
}
