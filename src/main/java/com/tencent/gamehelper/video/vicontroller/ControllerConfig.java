package com.tencent.gamehelper.video.vicontroller;

import java.util.List;

/**
 * What a player's control layouts (video.uicontroller) may ask of the player: its listeners,
 * the quality and route of the source, the sound and the danmaku typed by the user.
 */
public interface ControllerConfig {
    void setPlayerListener(PlayerListener2 listener);

    void addListener(PlayerListener listener);

    /** [label shown for the quality, quality id], or null for a quality the player doesn't know. */
    List<Object> getQualityInfo(String quality);

    /** Plays the source's URL of another quality (ConfigVideo.VC_QUALITY_*) from the current position. */
    void changeQuality(String quality);

    boolean isLandscape();

    /** Plays the URL of another route (an "ext" of ConfigVideo.f_playUrl) from the current position. */
    void changeRoute(String route);

    void setSilent(boolean silent);

    /** Shows what the user typed as a danmaku of his own. */
    void sendDanmaku(String content);
}
