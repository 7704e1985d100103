package com.tencent.gamehelper.ui.search;

import org.json.JSONObject;

/**
 * A circle among the search results: name, icon, description, the id users see, and its router
 * param (a tap opens the circle with the param's "cleId"). tag is the column's layout ("circle").
 */
public class CircleItem {
    public String tag;
    public String name;
    public String iconUrl;
    public String desc;
    public String displayId;
    public JSONObject param;

    public CircleItem(JSONObject json, String tag) {
        this.tag = tag;
        if (json != null) {
            name = json.optString("name");
            iconUrl = json.optString("icon");
            desc = json.optString("desc");
            displayId = json.optString("displayId");
            param = json.optJSONObject("param");
        }
    }
}
