/*
 * Stores chat messages (MsgInfo) through one shared storage. sessionWhere turns a session into an
 * array whose element 0 is a where clause and whose remaining elements are its arguments; tail
 * splits off the arguments. Reads, deletes and updates are built on that clause. Group-wide
 * queries use f_groupId directly, and the highest server id over several groups comes from a raw
 * MAX query.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import java.util.Set;
import java.util.List;
import com.tencent.gamehelper.model.Session;
import android.database.sqlite.SQLiteDatabase;
import android.database.Cursor;
import com.tencent.gamehelper.model.MsgInfo;

public class MsgStorage extends Storage<MsgInfo> {
    /**
     * volatile, so threads that read the instance without the lock see it fully constructed.
     */
    private static volatile MsgStorage sInstance;

    public static MsgStorage getInstance() {
        if (sInstance == null) {
            synchronized (MsgStorage.class) {
                if (sInstance == null) {
                    sInstance = new MsgStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return MsgInfo.dbInfo;
    }

    @Override
    public MsgInfo getNewItem() {
        return new MsgInfo();
    }

    /** Stored messages are announced under ON_STG_MSG_ADD, which the live push screen listens to. */
    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_MSG_ADD;
    }

    /**
     * Four placeholders: the id pair in one direction, then reversed. f_groupId = 0 keeps group
     * messages out.
     */
    private static final String ROLE_CHAT = "f_groupId = 0 AND ((f_fromRoleId = ? AND f_toRoleId = ?) OR (f_fromRoleId = ? AND f_toRoleId = ?))";
    private static final String USER_CHAT = "f_groupId = 0 AND ((f_fromUserId = ? AND f_toUserId = ?) OR (f_fromUserId = ? AND f_toUserId = ?))";

    /**
     * The messages of a session: a role chat (type 0) or a user chat (type 1) between its two
     * ids in either direction; any other session is a group's, f_groupId being its f_roleId.
     */
    private String[] sessionWhere(Session session) {
        // The same two session fields serve as role ids for type 0 and as user ids for type 1.
        String me = String.valueOf(session.f_belongRoleId);
        String other = String.valueOf(session.f_roleId);
        if (session.f_sessionType == 0) {
            // Arguments in the order me, other, other, me: with me 5 and other 9 the clause
            // matches 5 to 9 or 9 to 5.
            return new String[]{ROLE_CHAT, me, other, other, me};
        }
        if (session.f_sessionType == 1) {
            return new String[]{USER_CHAT, me, other, other, me};
        }
        // One argument for a group session, so tail of this array is just {other}.
        return new String[]{"f_groupId = ?", other};
    }

    private static String[] tail(String[] a) {
        // The array must hold at least the clause. The copy drops index 0, so {clause, 5, 9, 9, 5}
        // gives {5, 9, 9, 5}.
        String[] r = new String[a.length - 1];
        System.arraycopy(a, 1, r, 0, r.length);
        return r;
    }

    /** The newest message of the session, or null. */
    public MsgInfo getLastBySession(Session session) {
        String[] w = sessionWhere(session);
        // Limit "1" with newest creation time first picks the latest message; equal times are
        // settled by the higher f_msgId.
        List<MsgInfo> list = getSelectItemList(w[0], tail(w), "f_createTime desc, f_msgId desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int delMsgBySession(Session session) {
        // The session's messages are loaded and then deleted as a list. With no match it returns 0
        // without calling delList.
        List<MsgInfo> list = getSelectItemList(sessionWhere(session)[0], tail(sessionWhere(session)));
        return list.isEmpty() ? 0 : delList(list);
    }

    public int deleteGroupMsg(long groupId) {
        List<MsgInfo> list = getSelectItemList("f_groupId = ?", new String[]{String.valueOf(groupId)});
        return list.isEmpty() ? 0 : delList(list);
    }

    public int deleteByMsgId(MsgInfo msg) {
        // Deletes by the local id f_msgId, not the server id.
        return del(msg.f_msgId);
    }

    /** Writes the message over its row, found by its local id. */
    public int updateByMsgId(MsgInfo msg) {
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        // Writes straight to the current database; with none open nothing is written and 0 is
        // returned.
        if (db == null) {
            return 0;
        }
        // Returns the number of rows changed, 0 when no row has this f_msgId.
        return db.update(mDbInfo.tableName, msg.getContentValues(), "f_msgId = ?", new String[]{String.valueOf(msg.f_msgId)});
    }

    public List<MsgInfo> getMsgListBySvrId(long svrId) {
        // A list, since nothing here keeps one row per server id.
        return getSelectItemList("f_svrId = ?", new String[]{String.valueOf(svrId)});
    }

    /** The highest server message id among the groups' messages, 0 when there is none. */
    public long getMaxMsgIdOnGroup(Set<Long> groupIds) {
        if (groupIds == null || groupIds.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        if (db == null) {
            return 0;
        }
        // One placeholder per id, so values go in as arguments: ids {3, 7} give IN (?,?) with args
        // {"3", "7"}.
        StringBuilder in = new StringBuilder();
        String[] args = new String[groupIds.size()];
        int i = 0;
        for (Long id : groupIds) {
            in.append(i == 0 ? "?" : ",?");
            args[i++] = String.valueOf(id);
        }
        Cursor cursor = db.rawQuery("SELECT MAX(f_svrId) FROM " + mDbInfo.tableName + " WHERE f_groupId IN (" + in + ")", args);
        try {
            // The MAX aggregate yields a single row, whose value is NULL when no message matches.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            // Closed in finally so the cursor is released even if reading fails.
            cursor.close();
        }
    }
}
