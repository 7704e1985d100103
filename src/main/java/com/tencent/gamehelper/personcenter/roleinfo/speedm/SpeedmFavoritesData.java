/*
 * Turns the favourites JSON into the MY_FAVORITES adapter item that SpeedmFavoritesHolder binds.
 * parse returns null for null JSON or for a missing or empty proList. Otherwise it makes one item
 * per object in proList, skips entries that are not objects, and copies the top-level roleId into
 * every item.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import com.tencent.gamehelper.personcenter.battle.base.BaseAdapterItemData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 极速领域集藏信息
 */
public class SpeedmFavoritesData extends BaseAdapterItemData {

    public long roleId;
    public List<SpeedmFavoriteItem> items;

    public SpeedmFavoritesData() {
        super(ItemViewType.MY_FAVORITES);
    }

    public static SpeedmFavoritesData parse(JSONObject json) {
        SpeedmFavoritesData result = null;
        if (null != json) {
            // optLong yields 0 when roleId is absent; that 0 is then copied into every item.
            long roleId = json.optLong("roleId");
            JSONArray proList = json.optJSONArray("proList");
            if (null != proList && proList.length() > 0) {
                result = new SpeedmFavoritesData();
                result.items = new ArrayList<>();
                result.roleId = roleId;

                for (int index = 0; index < proList.length(); index++) {
                    JSONObject object = proList.optJSONObject(index);
                    if (null != object) {
                        SpeedmFavoriteItem item = new SpeedmFavoriteItem();
                        item.name = object.optString("name");
                        item.title = object.optString("title");
                        item.level = object.optString("level");
                        item.pic = object.optString("pic");
                        // A missing hide field becomes -1, which the binder shows as no state
                        // icon.
                        item.hidden = object.optInt("hide", -1);
                        item.total = object.optString("total");
                        item.roleId = roleId;

                        result.items.add(item);
                    }
                }
            }
        }
        return result;
    }
}
