package com.tencent.gamehelper.model;

import org.json.JSONObject;

/** Whether the user has opened a side-menu button since its red point (f_redTime) was set. */
public class SlideMenuItem extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(SlideMenuItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public String f_userId;
    public int f_gameId;
    public int f_buttonId;
    public String f_name;
    public int f_redTime;
    public boolean f_redPointClicked;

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
        return new String[]{"f_userId", "f_gameId", "f_buttonId"};
    }

    /** A button of the menu's JSON for the user; not yet clicked. */
    public static SlideMenuItem initFromJson(JSONObject json, String userId) {
        SlideMenuItem item = new SlideMenuItem();
        item.f_userId = userId;
        item.f_gameId = json.optInt("gameId");
        item.f_buttonId = json.optInt("buttonId");
        item.f_name = json.optString("name");
        item.f_redTime = json.optInt("redTime");
        return item;
    }
}
