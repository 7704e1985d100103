/*
 * Holds one topic or label entry parsed from JSON in two shapes. parseFunction builds a
 * HomePageFunction from the object and takes id, type, desc and an optional PlayInfo from its
 * param object. parseTopicItem reads id, name, icon, type and desc directly from the top level.
 */
package com.tencent.gamehelper.ui.moment2.topic;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.video.PlayInfo;

import org.json.JSONObject;

public class LabelItem {
    public String name;
    public String icon;
    public long id;
    public int type;
    public String desc;
    public PlayInfo playInfo;
    public HomePageFunction function;

    public static LabelItem parseFunction(JSONObject json) {
        LabelItem item = new LabelItem();
        item.name = json.optString("name");
        item.icon = json.optString("icon");
        item.function = new HomePageFunction(json);
        JSONObject param = item.function.param;
        // Without param, id and type stay 0 and desc and playInfo stay null. The org.json opt
        // getters return an empty string or 0 for absent keys.
        if (item.function.param != null) {
            item.id = param.optLong("id");
            item.type = param.optInt("type");
            item.desc = param.optString("desc");

            JSONObject playInfoJson = param.optJSONObject("playInfo");
            if (playInfoJson != null) {
                item.playInfo = PlayInfo.parse(playInfoJson);
            }
        }
        return item;
    }

    public static LabelItem parseTopicItem(JSONObject json) {
        LabelItem item = new LabelItem();
        item.id = json.optLong("id");
        item.name = json.optString("name");
        item.icon = json.optString("icon");
        item.type = json.optInt("type");
        item.desc = json.optString("desc");
        return item;
    }
}
