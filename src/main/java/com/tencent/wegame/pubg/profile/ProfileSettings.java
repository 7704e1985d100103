package com.tencent.wegame.pubg.profile;

/**
 * The game and area (1 mobile, 2 PC) whose profile is shown; set when a profile screen is opened.
 */
public class ProfileSettings {

    private static final ProfileSettings instance = new ProfileSettings();

    private int gameId;
    private int areaId = 1;

    public static ProfileSettings getInstance() {
        return instance;
    }

    public synchronized void setGameAndArea(int gameId, int areaId) {
        this.gameId = gameId;
        this.areaId = areaId;
    }

    public synchronized int getGameId() {
        return gameId;
    }

    public synchronized int getAreaId() {
        return areaId;
    }
}
