/*
 * Looks up the cached card of a role for one game through a single shared instance created on
 * first use. The query keys on both role id and game id, and null means no card is cached for that
 * pair.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.storage.RoleCardStorage;
import java.util.List;

/**
 * Reads cached role cards from RoleCardStorage.
 */
public class RoleCardManager {
    private static volatile RoleCardManager sInstance;

    public static RoleCardManager getInstance() {
        if (sInstance == null) {
            synchronized (RoleCardManager.class) {
                if (sInstance == null) {
                    sInstance = new RoleCardManager();
                }
            }
        }
        return sInstance;
    }

    public RoleCard getRoleCardByRoleId(long roleId, int gameId) {
        List<RoleCard> list = RoleCardStorage.getInstance().getSelectItemList("f_roleId = ? AND f_gameId = ?",
                new String[]{String.valueOf(roleId), String.valueOf(gameId)});
        // The first matching row wins if several exist.
        return list.isEmpty() ? null : list.get(0);
    }
}
