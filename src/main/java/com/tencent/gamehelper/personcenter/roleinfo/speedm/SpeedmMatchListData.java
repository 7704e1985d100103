/*
 * Parses the recent-matches JSON into the RECENT_INFO_LIST adapter item. parse returns null only
 * for null JSON; otherwise it always sets the hide flag, the tip text and roleId. jumpInfo and
 * records come only from the first object of mainRecord and stay null when that object or its list
 * is missing. Entries that BattleItemInfo.parse returns as null are dropped, so records can end up
 * empty but not null.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import com.tencent.gamehelper.personcenter.battle.base.BaseAdapterItemData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最近结算数据
 */
public class SpeedmMatchListData extends BaseAdapterItemData {

    public String matchListText;
    public JSONObject jumpInfo;
    public List<BattleItemInfo> records;
    public int hideMatchList;
    public long roleId;
    /**
     * parse never sets this, so it is false after parse, and SpeedmMatchListHolder hides the
     * status icon while it is false.
     */
    public boolean statusVisible;

    public SpeedmMatchListData() {
        super(ItemViewType.RECENT_INFO_LIST);
    }

    public static SpeedmMatchListData parse(JSONObject json) {
        SpeedmMatchListData result = null;
        if (null != json) {
            result = new SpeedmMatchListData();
            // optInt gives 0 when the field is absent; the holder shows 0 with the open-state
            // icon.
            result.hideMatchList = json.optInt("hidematchlist");
            result.matchListText = json.optString("matchListText");
            result.roleId = json.optLong("roleId");
            JSONArray mainRecord = json.optJSONArray("mainRecord");
            if (null != mainRecord && mainRecord.length() > 0) {
                // Only index 0 is read; any later objects in mainRecord are ignored.
                JSONObject mainObject = mainRecord.optJSONObject(0);
                if (null != mainObject) {
                    result.jumpInfo = mainObject.optJSONObject("jump");

                    JSONArray list = mainObject.optJSONArray("list");
                    if (null != list && list.length() > 0) {
                        result.records = new ArrayList<>();

                        for (int index = 0; index < list.length(); index++) {
                            BattleItemInfo record = BattleItemInfo.parse(list.optJSONObject(index));
                            if (null != record) {
                                result.records.add(record);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
