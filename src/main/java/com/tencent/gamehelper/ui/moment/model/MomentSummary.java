package com.tencent.gamehelper.ui.moment.model;

import org.json.JSONObject;

/** The moment part of a person page's reply: whether moments are open to the viewer and what is new. */
public class MomentSummary {
    public int isOpen;
    public int hasNewFeed;
    public int unreadNum;
    public String tips;

    /** An empty summary for a null object. */
    public static MomentSummary parse(JSONObject json) {
        MomentSummary m = new MomentSummary();
        if (json != null) {
            m.isOpen = json.optInt("isOpen");
            m.hasNewFeed = json.optInt("hasNewFeed");
            m.unreadNum = json.optInt("unreadNum");
            m.tips = json.optString("tips");
        }
        return m;
    }
}
