/*
 * Stores a game circle as a database row, built from a server JSON object by parse. The member
 * avatar list is kept as JSON array text in f_memberAvatars, and getAvatars reads it back into a
 * list of urls. The row id goes in f_id, and f_circleId is the only where column.
 */
package com.tencent.gamehelper.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A circle (community group) of a game, with its group chat (f_groupId, f_groupType). */
public class Circle extends DBItem implements Serializable {
    public static DBInfo dbInfo = initAutoDBInfo(Circle.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_circleId;
    public String f_desc;
    public int f_gameid;
    public long f_groupId;
    public int f_groupType;
    public String f_icon;
    public String f_memberAvatars;
    /**
     * The member and moment counts are kept as text, as read with optString; only the unread count
     * f_newMomentNum is an int.
     */
    public String f_momentNum;
    public String f_name;
    public int f_newMomentNum;
    public String f_userNum;

    public static Circle parse(JSONObject json) {
        Circle c = new Circle();
        c.f_circleId = json.optLong("circleId");
        c.f_name = json.optString("name");
        c.f_desc = json.optString("desc");
        c.f_icon = json.optString("icon");
        c.f_gameid = json.optInt("gameId");
        c.f_groupId = json.optLong("groupId");
        c.f_groupType = json.optInt("groupType");
        c.f_userNum = json.optString("userNum");
        c.f_momentNum = json.optString("momentNum");
        c.f_newMomentNum = json.optInt("newMomentNum");
        JSONArray avatars = json.optJSONArray("memberAvatars");
        // A missing array stores an empty string, not an empty JSON array.
        c.f_memberAvatars = avatars == null ? "" : avatars.toString();
        return c;
    }

    /** The member avatar urls kept in f_memberAvatars. */
    public List<String> getAvatars() {
        List<String> list = new ArrayList<>();
        try {
            // Empty or malformed text throws here, and the catch then returns an empty list.
            JSONArray array = new JSONArray(f_memberAvatars);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            // none kept
        }
        return list;
    }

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
        // Rows are matched on f_circleId alone, not on the game or the row id.
        return new String[]{"f_circleId"};
    }
}
