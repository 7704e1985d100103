package com.tencent.gamehelper.manager;

public class LeagueManager {
    private static volatile LeagueManager sInstance;

    public static LeagueManager getInstance() {
        if (sInstance == null) {
            synchronized (LeagueManager.class) {
                if (sInstance == null) {
                    sInstance = new LeagueManager();
                }
            }
        }
        return sInstance;
    }
}
