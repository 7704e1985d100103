/*
 * Single store for UserRemarkItem rows, created lazily, with a query of the remarks under one user
 * id. It returns its own event ids for add and modify but overrides no delete id, so that one is
 * whatever the base Storage returns.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import java.util.List;
import com.tencent.gamehelper.model.UserRemarkItem;

public class UserRemarkStorage extends Storage<UserRemarkItem> {
    private static volatile UserRemarkStorage sInstance;

    public static UserRemarkStorage getInstance() {
        if (sInstance == null) {
            synchronized (UserRemarkStorage.class) {
                if (sInstance == null) {
                    // Rechecked under the class lock so concurrent first calls share one instance.
                    sInstance = new UserRemarkStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return UserRemarkItem.dbInfo;
    }

    @Override
    public UserRemarkItem getNewItem() {
        return new UserRemarkItem();
    }

    /** The remarks added or changed, which the remark cache and the friends list follow. */
    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_USER_REMARK_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_USER_REMARK_MOD;
    }

    public List<UserRemarkItem> getRemarkItems(long id) {
        // Binds the id to f_userId as its decimal string and returns all matching rows.
        return getSelectItemList("f_userId = ?", new String[]{String.valueOf(id)});
    }
}
