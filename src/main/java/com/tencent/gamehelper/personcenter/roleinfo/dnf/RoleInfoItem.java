/*
 * Turns a JSON array of role info entries into RoleInfoItem objects. parseList returns null for a
 * null array. Otherwise it returns a list with one item per object element and skips elements that
 * are not objects. Title is read at the top level of each entry, and the remaining fields come
 * from its nested "info" object.
 */
package com.tencent.gamehelper.personcenter.roleinfo.dnf;

import com.tencent.gamehelper.entity.HomePageFunction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleInfoItem {

    public String title;
    public String iconUrl;
    public String fieldName;
    public String value;
    public int redDot;
    public HomePageFunction jumpFunction;

    /**
     * For example, [{"title":"A"}, 5] gives a single item with title "A", null info strings,
     * redDot 0 and no jumpFunction.
     */
    public static ArrayList<RoleInfoItem> parseList(JSONArray jsonArray) {
        if (jsonArray != null) {
            ArrayList<RoleInfoItem> itemList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    RoleInfoItem roleInfoItem = new RoleInfoItem();
                    roleInfoItem.title = jsonObject.optString("title");
                    JSONObject infoJson = jsonObject.optJSONObject("info");
                    // Without an "info" object, only title is set on the item.
                    if (infoJson != null) {
                        roleInfoItem.fieldName = infoJson.optString("field");
                        roleInfoItem.value = infoJson.optString("value");
                        roleInfoItem.iconUrl = infoJson.optString("icon");
                        roleInfoItem.redDot = infoJson.optInt("red", 0);
                        JSONObject jumpUrl = infoJson.optJSONObject("jumpUrl");
                        // A HomePageFunction is built only when "jumpUrl" is an object, so a null
                        // jumpFunction means the item has no jump.
                        if (jumpUrl != null) {
                            roleInfoItem.jumpFunction = new HomePageFunction(jumpUrl);
                        }
                    }
                    itemList.add(roleInfoItem);
                }
            }
            return itemList;
        } else {
            return null;
        }
    }

}
