/*
 * Parses a tool bar item in which each object in info.list becomes a HomePageFunction. The
 * caller's roleInfo string is kept so the view holder can add role fields when a tool is opened.
 * parse returns null when the root, "info" or a non-empty "list" is missing, so an empty tool bar
 * yields no item.
 */
package com.tencent.gamehelper.personcenter.battle.pg.c;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.personcenter.battle.base.BaseAdapterItemData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolBarItemData extends BaseAdapterItemData {

    public ArrayList<HomePageFunction> functions;
    public String roleInfo;

    public ToolBarItemData() {
        super(BaseAdapterItemData.ItemViewType.TOOL_BAR);
    }

    public static BaseAdapterItemData parse(JSONObject rootObj, String roleInfo) {
        if (rootObj == null) {
            return null;
        }

        JSONObject jsonObject = rootObj.optJSONObject("info");
        if (jsonObject == null) {
            return null;
        }

        JSONArray array = jsonObject.optJSONArray("list");
        if (array == null || array.length() <= 0) {
            return null;
        }
        ToolBarItemData data = new ToolBarItemData();
        data.roleInfo = roleInfo;
        data.functions = new ArrayList<>();

        // Non-object entries are skipped, so functions can be shorter than the array.
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                HomePageFunction function = new HomePageFunction(obj);
                data.functions.add(function);
            }
        }

        return data;
    }
}
