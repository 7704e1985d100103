/*
 * Looks up a cached league reply by game, league and type through one shared instance created on
 * first use. The game-wide overview uses the same lookup with league and type both 0. Null means
 * nothing is cached for that key.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.storage.LeagueStorage;

import java.util.List;

/** Reads cached league replies from LeagueStorage. */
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

    public League getLeagueItem(int gameId, int leagueId, int type) {
        List<League> list = LeagueStorage.getInstance().getSelectItemList("f_gameId = ? AND f_leagueId = ? AND f_type = ?",
                new String[]{String.valueOf(gameId), String.valueOf(leagueId), String.valueOf(type)});
        // When several rows share the key, the first one the storage returns is used.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The game's league overview, stored without a league and type. */
    public League getAllLeagueItem(int gameId) {
        return getLeagueItem(gameId, 0, 0);
    }
}
