/*
 * Maps one JSON object describing an area and server into public fields, with -1 standing for a
 * missing id or status. parseList turns a JSON array into a list of these objects. While doing so
 * it fills a caller-supplied ids array at the same index with each entry's key: serverId, or
 * areaId when serverId is -1.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaServerInfo {

    public int areaId;
    public String areaName;
    public int areaStatus;
    public int serverId;
    public String serverName;
    public int serverStatus;

    public AreaServerInfo(JSONObject jsonObject) {

        if (jsonObject != null) {
            areaId = jsonObject.optInt("areaId", -1);
            areaStatus = jsonObject.optInt("areaStatus", -1);
            serverId = jsonObject.optInt("serverId", -1);
            serverStatus = jsonObject.optInt("serverStatus", -1);
            areaName = jsonObject.optString("areaName");
            serverName = jsonObject.optString("serverName");
        }
    }

    public static List<AreaServerInfo> parseList(JSONArray array, int[] ids) {

        List<AreaServerInfo> list = null;

        // A null array, or one whose text is "[]", returns null rather than an empty list.
        if (array != null && !(array.toString().equals("[]"))) {
            list = new ArrayList<>(array.length());
            // When ids is null or its length differs from the array's, no entry is parsed, ids is
            // left unchanged and the empty list is returned.
            if (ids == null || ids.length != array.length()) {
                new Throwable("ids为null或者长度与array的长度不一致");
            } else {
                AreaServerInfo areaInfo;
                for (int i = 0; i < array.length(); i++) {
                    areaInfo = new AreaServerInfo(array.optJSONObject(i));
                    // For example {"areaId":3} stores 3, while {"areaId":3,"serverId":7} stores 7.
                    if (areaInfo.serverId == -1) {
                        ids[i] = areaInfo.areaId;
                    } else {
                        ids[i] = areaInfo.serverId;
                    }
                    list.add(areaInfo);
                }
            }
        }
        return list;
    }
}
