/*
 * Stores an information column of a game as a database row, built from a server object by
 * parseColumnInfo. The game id, the subscription flag and the order come from the caller rather
 * than from the JSON. The two transient flags are left out of Java serialization, and f_columnId
 * is the only where column.
 */
package com.tencent.gamehelper.model;

import org.json.JSONObject;

import java.io.Serializable;

/** An information column (an author's channel) of a game, and whether the user subscribed. */
public class ColumnInfo extends DBItem implements Serializable {
    public static DBInfo dbInfo = initAutoDBInfo(ColumnInfo.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_columnId;
    public int f_gameId;
    public String f_name;
    public String f_icon;
    public String f_desc;
    public String f_tag;
    public String f_author;
    public long f_userId;
    public int f_jumpType;
    public String f_subTotal;
    public long f_lastUpdate;
    public int f_nextRemind;
    public boolean f_isSubscribed;
    public int f_order;

    /** Set when the user changed the subscription here, so a list refresh keeps it. */
    public transient boolean mManualUpdate;
    public transient boolean shouldUpdate;

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long id) {
        f_id = id;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_columnId"};
    }

    /** Null for a null object or one without a columnId. */
    public static ColumnInfo parseColumnInfo(JSONObject json, int gameId, boolean subscribed, int order) {
        // optLong gives 0 both for a missing key and for a literal 0, so both cases return null.
        if (json == null || json.optLong("columnId") == 0) {
            return null;
        }
        ColumnInfo c = new ColumnInfo();
        c.f_columnId = json.optLong("columnId");
        c.f_gameId = gameId;
        c.f_isSubscribed = subscribed;
        c.f_order = order;
        c.f_name = json.optString("name");
        c.f_icon = json.optString("icon");
        c.f_desc = json.optString("desc");
        c.f_tag = json.optString("tag");
        c.f_author = json.optString("author");
        c.f_userId = json.optLong("userId");
        c.f_jumpType = json.optInt("jumpType");
        // A missing subTotal reads as the text 0 rather than an empty string.
        c.f_subTotal = json.optString("subTotal", "0");
        c.f_lastUpdate = json.optLong("lastUpdate");
        c.f_nextRemind = json.optInt("nextRemind");
        return c;
    }
}
