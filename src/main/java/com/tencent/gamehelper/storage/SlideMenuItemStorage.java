/*
 * Lazily created single store for SlideMenuItem rows, with a query of the menu entries kept for
 * one user in one game.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import java.util.List;
import com.tencent.gamehelper.model.SlideMenuItem;

public class SlideMenuItemStorage extends Storage<SlideMenuItem> {
    private static volatile SlideMenuItemStorage sInstance;

    public static SlideMenuItemStorage getInstance() {
        if (sInstance == null) {
            synchronized (SlideMenuItemStorage.class) {
                if (sInstance == null) {
                    sInstance = new SlideMenuItemStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return SlideMenuItem.dbInfo;
    }

    @Override
    public SlideMenuItem getNewItem() {
        return new SlideMenuItem();
    }

    public List<SlideMenuItem> getSlideMenuListByUserId(String userId, int gameId) {
        // Rows must match both values; userId is bound as given and gameId as its decimal string,
        // e.g. 5 becomes "5".
        return getSelectItemList("f_userId = ? AND f_gameId = ?", new String[]{userId, String.valueOf(gameId)});
    }
}
