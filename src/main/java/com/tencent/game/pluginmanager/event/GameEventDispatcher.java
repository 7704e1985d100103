package com.tencent.game.pluginmanager.event;

/** Gets what the game's SDK reports: state, start, events, heartbeats, its start-up and permission requests. */
public interface GameEventDispatcher {
    void onGameStateChanged(String gameId, boolean inGame);

    void onGameStart(String gameId, String playersInfo);

    void onGameEvent(String gameId, String openId, String event);

    void onHeartBeat(String gameId, boolean inGame);

    void onSdkInited();

    void onRequestPermission();

    void destroy();
}
