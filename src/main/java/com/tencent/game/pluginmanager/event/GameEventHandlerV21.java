package com.tencent.game.pluginmanager.event;

/** The game event handler from Android 5.0 (API 21) up. */
public class GameEventHandlerV21 extends BaseEventHandler {
    private static final GameEventHandlerV21 instance = new GameEventHandlerV21();

    public static GameEventHandlerV21 getInstance() {
        return instance;
    }
}
