package com.tencent.gamehelper.ui.personhomepage.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A tab of a person's home page, as the server lists it in a contact's tabs:
 * {"type": "moment", "name": "动态", "param": {...}}. type names a {@link TabType}.
 */
public class PageTab {

    public enum TabType {
        NONE, ROLE, RECORD, GAME, MOMENT, PHOTO, WORKS, CLUB, PERFORMANCE, MEMBERS, COLUMN, BLACK, MONEY, HONOR, ACHIEVE, FIGHT;

        /** The type named by s ("moment", "works", ...; any case); NONE for null or unknown. */
        public static TabType get(String s) {
            if (!TextUtils.isEmpty(s)) {
                for (TabType type : values()) {
                    if (type.name().equalsIgnoreCase(s.trim())) {
                        return type;
                    }
                }
            }
            return NONE;
        }
    }

    public String name;
    public TabType type = TabType.NONE;
    /** The tab's own settings ("essence", "title", "momentType", "url", "lastUpdateTime"...). */
    public JSONObject param;
    /** The whole tab as the server sent it. */
    public String json;
    public boolean redPointRead;

    public PageTab() {
    }

    public PageTab(String name, TabType type) {
        this.name = name;
        this.type = type;
    }

    public static PageTab fromJson(JSONObject obj) {
        PageTab tab = new PageTab();
        if (obj != null) {
            tab.name = obj.optString("name");
            tab.type = TabType.get(obj.optString("type"));
            tab.param = obj.optJSONObject("param");
            tab.json = obj.toString();
        }
        return tab;
    }
}
