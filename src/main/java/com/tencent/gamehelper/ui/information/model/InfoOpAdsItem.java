package com.tencent.gamehelper.ui.information.model;

import org.json.JSONObject;

/**
 * An entry of the information list's operations column: picture, name, update time, and the
 * router JSON text that a tap opens.
 */
public class InfoOpAdsItem {
    public String imageUrl;
    public String name;
    public String updateTime;
    public String jumpInfo;

    /** A null object gives an empty entry. */
    public static InfoOpAdsItem fromJson(JSONObject json) {
        InfoOpAdsItem item = new InfoOpAdsItem();
        if (json != null) {
            item.imageUrl = json.optString("imageUrl");
            item.name = json.optString("name");
            item.updateTime = json.optString("updateTime");
            JSONObject jump = json.optJSONObject("jumpInfo");
            item.jumpInfo = jump != null ? jump.toString() : json.optString("jumpInfo");
        }
        return item;
    }
}
