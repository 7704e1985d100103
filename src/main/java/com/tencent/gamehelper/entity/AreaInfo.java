/*
 * Parses a game area and its server list from JSON, and marks which servers appear in a given id
 * array, or the area itself when it has no servers. parseList builds one AreaInfo per array
 * element through the two-argument constructor. That constructor hands server parsing to
 * ServerInfo.parseList, then either counts matched servers into selectedServerCount or compares
 * the area id against the array. The one-argument constructor parses without any matching.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaInfo {
    public int areaId;
    public int areaStatus;
    public String areaName;
    public boolean matched;
    public int selectedServerCount;

    public List<ServerInfo> servers;

    /**
     * With null json every field keeps its default: zero ids, false flags, and null name and
     * servers.
     */
    public AreaInfo(JSONObject json) {
        if (json != null) {
            areaId = json.optInt("areaId");
            areaStatus = json.optInt("areaStatus");
            areaName = json.optString("areaName");
            JSONArray areas = json.optJSONArray("servers");
            servers = ServerInfo.parseList(areas);
        }
    }

    public AreaInfo(JSONObject json, int[] matchedIds) {
        if (json != null) {
            areaId = json.optInt("areaId");
            areaStatus = json.optInt("areaStatus");
            areaName = json.optString("areaName");
            JSONArray areas = json.optJSONArray("servers");
            servers = ServerInfo.parseList(areas, matchedIds);

            // An area with servers is never marked matched itself; only its matched servers are
            // counted. For example, servers 7 and 8 with matchedIds [7] give selectedServerCount 1
            // and matched false.
            if (servers == null || servers.isEmpty()) {
                markMatchedArea(matchedIds);
            } else {
                countSelectedServers();
            }
        }
    }

    /**
     * Resets to zero before counting, so repeated calls don't add up. With no servers, the
     * previous count is left untouched.
     */
    public void countSelectedServers() {
        if (servers != null && !servers.isEmpty()) {
            selectedServerCount = 0;
            for (ServerInfo info : servers) {
                if (info.matched) {
                    selectedServerCount += 1;
                }
            }
        }
    }

    /**
     * The flag is only ever set here, never cleared, and a duplicate id just sets it again.
     */
    private void markMatchedArea(int[] matchedIds) {
        if (matchedIds != null) {
            for (int id : matchedIds) {
                if (id == areaId) {
                    matched = true;
                }
            }
        }
    }

    public static List<AreaInfo> parseList(JSONArray array, int[] matchedIds) {
        List<AreaInfo> areaList = null;
        // Comparing the serialized array with "[]" treats an empty array like a null one, so both
        // give null rather than an empty list. Elements that are not objects yield an AreaInfo
        // built from null json.
        if (array != null && !array.toString().equals("[]")) {
            areaList = new ArrayList<AreaInfo>(array.length());
            for (int i = 0; i < array.length(); ++i) {
                AreaInfo info = new AreaInfo(array.optJSONObject(i), matchedIds);
                areaList.add(info);
            }
        }
        return areaList;
    }
}
