/*
 * Looks up one stored suggestion card by game id and suggestion id, using a single lazily created
 * instance backed by SuggestStorage.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.SuggestItem;
import com.tencent.gamehelper.storage.SuggestStorage;

import java.util.List;

/** Reads stored suggestion cards from SuggestStorage. */
public class SuggestManager {
    private static volatile SuggestManager sInstance;

    public static SuggestManager getInstance() {
        if (sInstance == null) {
            synchronized (SuggestManager.class) {
                if (sInstance == null) {
                    sInstance = new SuggestManager();
                }
            }
        }
        return sInstance;
    }

    public SuggestItem getSuggest(int gameId, long suggestId) {
        List<SuggestItem> list = SuggestStorage.getInstance().getSelectItemList("f_gameId = ? AND f_suggestId = ?",
                new String[]{String.valueOf(gameId), String.valueOf(suggestId)});
        // No match gives null; when several rows match, the first row the storage returns is used.
        return list.isEmpty() ? null : list.get(0);
    }
}
