package com.tencent.game.pluginmanager.event;

/** The game event handler below Android 4.3 (API 18). */
public class GameEventHandler extends BaseEventHandler {
    private static final GameEventHandler instance = new GameEventHandler();

    public static GameEventHandler getInstance() {
        return instance;
    }
}
