package com.tencent.gamehelper.model;

import org.json.JSONObject;

/**
 * A suggestion card at the head of a game's moment list (f_type picks the card). The user closing
 * it is kept in f_saveTime and f_closeTime.
 */
public class SuggestItem extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(SuggestItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public int f_gameId;
    public long f_suggestId;
    public int f_type;
    public int f_showClose;
    public String f_title;
    public String f_param;
    public long f_saveTime;
    public long f_closeTime;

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
        return new String[]{"f_gameId", "f_suggestId"};
    }

    public static SuggestItem initFromJson(JSONObject json) {
        SuggestItem item = new SuggestItem();
        item.f_gameId = json.optInt("gameId");
        item.f_suggestId = json.optLong("suggestId");
        item.f_type = json.optInt("type");
        item.f_showClose = json.optInt("showClose");
        item.f_title = json.optString("title");
        JSONObject param = json.optJSONObject("param");
        item.f_param = param == null ? "" : param.toString();
        return item;
    }

    /** Takes the server's values of a newer copy; what the user did stays. */
    public void updateParams(SuggestItem item) {
        f_type = item.f_type;
        f_showClose = item.f_showClose;
        f_title = item.f_title;
        f_param = item.f_param;
    }
}
