package com.tencent.game.pluginmanager;

/** What the game process knows of the game: whether it is being played, since when, and when its SDK started. */
public class GameContext {
    public volatile boolean inGame;
    public volatile long lastInGameTime;
    public volatile long sdkInitTime;
}
