package com.tencent.gamehelper.ui.search;

import org.json.JSONObject;

/**
 * A row of the search results' function buttons: one or two buttons (name, icon and the router
 * JSON that a tap opens). tag is the result column's layout ("button").
 */
public class ButtonItem {
    public String tag;
    public String name1;
    public String iconUrl1;
    public String param1;
    public String name2;
    public String iconUrl2;
    public String param2;

    public ButtonItem(JSONObject button, String tag) {
        this(button, null, tag);
    }

    public ButtonItem(JSONObject first, JSONObject second, String tag) {
        this.tag = tag;
        if (first != null) {
            name1 = first.optString("name");
            iconUrl1 = first.optString("icon");
            param1 = first.optString("param");
        }
        if (second != null) {
            name2 = second.optString("name");
            iconUrl2 = second.optString("icon");
            param2 = second.optString("param");
        }
    }
}
