/*
 * Base for the game event handlers. It records from the SDK callbacks the current game id, whether
 * a game is running, the last heartbeat time and the last players info, and it logs the other
 * callbacks. The fields are volatile, so a write on one thread is seen by readers on others.
 */
package com.tencent.game.pluginmanager.event;

import android.text.TextUtils;

import com.tencent.common.log.TLog;

/** Keeps the state of the game being played as its SDK reports it. */
public abstract class BaseEventHandler implements GameEventDispatcher {
    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    protected final String tag = getClass().getSimpleName();
    protected volatile String currentGameId;
    protected volatile boolean inGame;
    protected volatile long lastHeartBeat;
    protected volatile String lastPlayersInfo;

    /** The game id as the app knows it: digits only, null for anything else. */
    public static String getValidGameId(String gameId) {
        // Null and empty both give null.
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        String id = gameId.trim();
        // The id is trimmed before the check, so " 123 " gives "123", while "12a" and "-5" give
        // null.
        return id.matches("\\d+") ? id : null;
    }

    @Override
    public void onGameStateChanged(String gameId, boolean inGame) {
        this.currentGameId = gameId;
        this.inGame = inGame;
        TLog.i(tag, "game " + gameId + (inGame ? " started" : " left"));
    }

    @Override
    public void onGameStart(String gameId, String playersInfo) {
        this.currentGameId = gameId;
        this.inGame = true;
        // Players info is set only here; state changes and heartbeats leave it as it was.
        this.lastPlayersInfo = playersInfo;
    }

    @Override
    public void onGameEvent(String gameId, String openId, String event) {
        TLog.i(tag, "game " + gameId + " event " + event);
    }

    @Override
    public void onHeartBeat(String gameId, boolean inGame) {
        this.currentGameId = gameId;
        this.inGame = inGame;
        // Wall-clock milliseconds, so a change to the device clock shifts this value.
        this.lastHeartBeat = System.currentTimeMillis();
    }

    @Override
    public void onSdkInited() {
        TLog.i(tag, "game sdk started");
    }

    @Override
    public void onRequestPermission() {
        TLog.i(tag, "game sdk asks for the overlay permission");
    }

    @Override
    public void destroy() {
        // lastHeartBeat and lastPlayersInfo keep their values after destroy.
        inGame = false;
        currentGameId = null;
    }
}
