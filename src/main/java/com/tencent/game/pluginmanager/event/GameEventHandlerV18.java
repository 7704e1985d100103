package com.tencent.game.pluginmanager.event;

/** The game event handler on Android 4.3 (API 18) up to 4.4. */
public class GameEventHandlerV18 extends BaseEventHandler {
    private static final GameEventHandlerV18 instance = new GameEventHandlerV18();

    public static GameEventHandlerV18 getInstance() {
        return instance;
    }
}
