package com.tencent.gamehelper.ui.netbar.model;

import org.json.JSONObject;

/**
 * A row of a net bar circle's rank list: avatar, name and description of the row, and netbarId,
 * the router command (JSON text) that a click on the row opens.
 */
public class NetbarRankItem {
    public String avatar = "";
    public String name = "";
    public String desc = "";
    public String netbarId = "";

    public static NetbarRankItem fromJson(JSONObject json) {
        NetbarRankItem item = new NetbarRankItem();
        if (json == null) {
            return item;
        }
        item.avatar = json.optString("avatar");
        item.name = json.optString("name");
        item.desc = json.optString("desc");
        item.netbarId = json.optString("netbarId");
        return item;
    }
}
