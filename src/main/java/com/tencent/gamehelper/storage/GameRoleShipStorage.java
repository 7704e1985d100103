/*
 * Stores GameRoleShip rows, which link a game to groups, through one shared storage. It lists a
 * game's ships in f_order order, all of them or only the self-built ones, and finds one ship by
 * game and group.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import java.util.List;
import com.tencent.gamehelper.model.GameRoleShip;

public class GameRoleShipStorage extends Storage<GameRoleShip> {
    /**
     * volatile, so callers on other threads never see a partly built instance.
     */
    private static volatile GameRoleShipStorage sInstance;

    public static GameRoleShipStorage getInstance() {
        if (sInstance == null) {
            synchronized (GameRoleShipStorage.class) {
                if (sInstance == null) {
                    sInstance = new GameRoleShipStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return GameRoleShip.dbInfo;
    }

    @Override
    public GameRoleShip getNewItem() {
        return new GameRoleShip();
    }

    /** The game's ships to groups (f_roleId a group id), in their order. */
    public List<GameRoleShip> getShipByGameId(int gameId) {
        return getSelectItemList("f_belongToGameId = ?", new String[]{String.valueOf(gameId)}, "f_order ASC", null);
    }

    /** The game's self-built group ships (types 0 and 1, see GameRoleShip.isSelfGroupShip). */
    public List<GameRoleShip> getSelfGroupShipByGameId(int gameId) {
        return getSelectItemList("f_belongToGameId = ? AND f_type IN (0, 1)", new String[]{String.valueOf(gameId)}, "f_order ASC", null);
    }

    public GameRoleShip getShip(int gameId, long groupId) {
        // The group id is matched against f_roleId, as in getShipByGameId. The first match is
        // returned, or null when none match.
        List<GameRoleShip> list = getSelectItemList("f_belongToGameId = ? AND f_roleId = ?",
                new String[]{String.valueOf(gameId), String.valueOf(groupId)});
        return list.isEmpty() ? null : list.get(0);
    }
}
