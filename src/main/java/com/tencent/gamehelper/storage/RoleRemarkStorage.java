/*
 * Lazily created single store for RoleRemarkItem rows, with one query returning the remarks kept
 * for a role.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import java.util.List;
import com.tencent.gamehelper.model.RoleRemarkItem;

public class RoleRemarkStorage extends Storage<RoleRemarkItem> {
    private static volatile RoleRemarkStorage sInstance;

    public static RoleRemarkStorage getInstance() {
        if (sInstance == null) {
            synchronized (RoleRemarkStorage.class) {
                if (sInstance == null) {
                    sInstance = new RoleRemarkStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return RoleRemarkItem.dbInfo;
    }

    @Override
    public RoleRemarkItem getNewItem() {
        return new RoleRemarkItem();
    }

    public List<RoleRemarkItem> getRemarkItems(long id) {
        // The id is bound to f_roleId as its decimal string, e.g. 42 becomes "42"; every matching
        // row is returned.
        return getSelectItemList("f_roleId = ?", new String[]{String.valueOf(id)});
    }
}
