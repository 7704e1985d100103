package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import com.tencent.gamehelper.personcenter.battle.base.BaseAdapterItemData;
import com.tencent.gamehelper.personcenter.battle.base.BattleDataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 极速领域战绩: the role card, the favorites and the recent match list, in this order, each left
 * out when the reply has none.
 */
public class SpeedmDataSource extends BattleDataSource {

    @Override
    protected List<BaseAdapterItemData> parseItems(JSONObject data, boolean isSelf) {
        List<BaseAdapterItemData> items = new ArrayList<>();
        RoleCardInfo roleCard = RoleCardInfo.parse(data.optJSONObject("roleInfo"), isSelf);
        if (roleCard != null) {
            items.add(roleCard);
        }
        SpeedmFavoritesData favorites = SpeedmFavoritesData.parse(data);
        if (favorites != null) {
            items.add(favorites);
        }
        SpeedmMatchListData matchList = SpeedmMatchListData.parse(data);
        if (matchList != null) {
            items.add(matchList);
        }
        return items;
    }
}
