package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import java.util.List;
import com.tencent.gamehelper.model.GameItem;

public class GameStorage extends Storage<GameItem> {
    private static volatile GameStorage sInstance;

    public static GameStorage getInstance() {
        if (sInstance == null) {
            synchronized (GameStorage.class) {
                if (sInstance == null) {
                    sInstance = new GameStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return GameItem.dbInfo;
    }

    @Override
    public GameItem getNewItem() {
        return new GameItem();
    }

    /** A game's change (such as its cached buttons) reaches the tabs that listen for it. */
    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_GAME_MOD;
    }

    /** The stored game with this id, or null. */
    public GameItem getItemByGameId(int gameId) {
        List<GameItem> list = getSelectItemList("f_gameId = ?", new String[]{String.valueOf(gameId)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** The games the user picked, in their order. */
    public List<GameItem> querySelectGames() {
        return getSelectItemList("f_isSelected = ?", new String[]{"1"}, "f_order asc", null);
    }
}
