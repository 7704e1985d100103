/*
 * Serves each game's search history: getSimilarKeys finds earlier searches that contain a typed
 * key, and deleteKey removes one exact word. Both filter by game id, so each game keeps its own
 * history, through one shared instance created on first use.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.SearchKey;
import com.tencent.gamehelper.storage.SearchKeyStorage;

import java.util.List;

/** The search history of each game. */
public class SearchKeyManager {
    private static volatile SearchKeyManager sInstance;

    public static SearchKeyManager getInstance() {
        if (sInstance == null) {
            synchronized (SearchKeyManager.class) {
                if (sInstance == null) {
                    sInstance = new SearchKeyManager();
                }
            }
        }
        return sInstance;
    }

    /** At most count searched words of the game that contain the key, newest first. */
    public List<SearchKey> getSimilarKeys(String key, int count, int gameId) {
        // A null key becomes "%%", which matches every word of the game. A % or _ inside the key
        // acts as a LIKE wildcard.
        return SearchKeyStorage.getInstance().getSelectItemList("f_gameId = ? AND f_key LIKE ?",
                new String[]{String.valueOf(gameId), "%" + (key == null ? "" : key) + "%"}, "f_searchTime DESC", String.valueOf(count));
    }

    public void deleteKey(String key, int gameId) {
        // Matches the word exactly, unlike the LIKE search, and every stored row of that word in
        // the game is deleted.
        List<SearchKey> list = SearchKeyStorage.getInstance().getSelectItemList("f_key = ? AND f_gameId = ?",
                new String[]{key, String.valueOf(gameId)});
        if (!list.isEmpty()) {
            SearchKeyStorage.getInstance().delList(list);
        }
    }
}
