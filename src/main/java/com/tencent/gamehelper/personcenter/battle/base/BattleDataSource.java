package com.tencent.gamehelper.personcenter.battle.base;

import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonOverviewData;

import java.util.List;

import org.json.JSONObject;

/**
 * Turns a role info reply's data into a battle tab's rows; a game's tab gives its own.
 */
public abstract class BattleDataSource {

    private SeasonOverviewData seasonOverview;

    /** The rows of the reply's data, and its season overview ("seasonOverview", may be null). */
    public List<BaseAdapterItemData> parse(JSONObject data, boolean isSelf) {
        seasonOverview = SeasonOverviewData.parse(data.optJSONObject("seasonOverview"));
        return parseItems(data, isSelf);
    }

    protected abstract List<BaseAdapterItemData> parseItems(JSONObject data, boolean isSelf);

    public SeasonOverviewData getSeasonOverview() {
        return seasonOverview;
    }
}
