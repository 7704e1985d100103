package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One race of the recent match list.
 */
public class BattleItemInfo {

    public String stationImageUrl;
    public String finishTime;
    public String carName;
    public String raceName;
    public String raceDate;
    public String achieveIcon1;
    public String achieveIcon2;

    /** Null, or an entry without a race name, gives null and is left out of the list. */
    public static BattleItemInfo parse(JSONObject json) {
        if (json == null || TextUtils.isEmpty(json.optString("raceName"))) {
            return null;
        }
        BattleItemInfo info = new BattleItemInfo();
        info.stationImageUrl = json.optString("stationImage");
        info.finishTime = json.optString("finishTime");
        info.carName = json.optString("carName");
        info.raceName = json.optString("raceName");
        info.raceDate = json.optString("raceDate");
        info.achieveIcon1 = json.optString("achieveIcon1");
        info.achieveIcon2 = json.optString("achieveIcon2");
        return info;
    }
}
