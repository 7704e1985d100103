/*
 * Single store for RemindMsg rows with two queries of its own: a lookup of one reminder by its
 * server id, and a bulk change of one game's unread reminders to read.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import java.util.List;
import com.tencent.gamehelper.model.RemindMsg;

public class RemindMsgStorage extends Storage<RemindMsg> {
    private static volatile RemindMsgStorage sInstance;

    public static RemindMsgStorage getInstance() {
        if (sInstance == null) {
            synchronized (RemindMsgStorage.class) {
                if (sInstance == null) {
                    sInstance = new RemindMsgStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return RemindMsg.dbInfo;
    }

    @Override
    public RemindMsg getNewItem() {
        return new RemindMsg();
    }

    public RemindMsg getRemindMsgBySvrId(long svrId) {
        // If several rows share the server id the first one the query returns is given; no match
        // gives null.
        List<RemindMsg> list = getSelectItemList("f_svrId = ?", new String[]{String.valueOf(svrId)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Marks every unread reminder of the game read. */
    public void markAllRemindMsgRead(int gameId) {
        List<RemindMsg> list = getSelectItemList("f_gameId = ? AND f_read = 0", new String[]{String.valueOf(gameId)});
        for (RemindMsg msg : list) {
            msg.f_read = 1;
        }
        // The write is skipped when nothing was unread, so a game with no unread reminders costs
        // only the select.
        if (!list.isEmpty()) {
            updateList(list);
        }
    }
}
