package com.tencent.gamehelper.ui.region.model;

import org.json.JSONObject;

/** One game of a nearby player's history: the opponent's name, avatar and sex, the result and its button. */
public class HistoryItem {
    public String nickname;
    public String avatar;
    public int sex;
    public int result;
    public JSONObject button;
}
