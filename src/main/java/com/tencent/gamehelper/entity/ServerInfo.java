/*
 * Parses one game server, or a list of them, from JSON, and can flag servers whose id appears in a
 * given array. AreaInfo uses the matching list parser to build its server list and then counts the
 * flags.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerInfo {
    public int serverId;
    public int serverStatus;
    public String serverName;
    public boolean matched;
    public boolean pending;

    public ServerInfo(JSONObject json) {
        if (json != null) {
            serverId = json.optInt("serverId");
            serverStatus = json.optInt("serverStatus");
            serverName = json.optString("serverName");
        }
    }

    /**
     * matched becomes true when any array entry equals serverId; for example, ids [3, 5] and
     * serverId 5 set it. Duplicate ids are harmless, and null json leaves every field at its
     * default.
     */
    public ServerInfo(JSONObject json, int[] matchedIds) {
        if (json != null) {
            serverId = json.optInt("serverId");
            serverStatus = json.optInt("serverStatus");
            serverName = json.optString("serverName");
            if (matchedIds != null) {
                for (int id : matchedIds) {
                    if (serverId == id) {
                        matched = true;
                    }
                }
            }
        }
    }

    public static List<ServerInfo> parseList(JSONArray array) {
        List<ServerInfo> serverList = null;
        // Null and empty arrays both return null, not an empty list. An element that is not an
        // object becomes a ServerInfo with default fields.
        if (array != null && !array.toString().equals("[]")) {
            serverList = new ArrayList<ServerInfo>(array.length());
            for (int i = 0; i < array.length(); ++i) {
                ServerInfo info = new ServerInfo(array.optJSONObject(i));
                serverList.add(info);
            }
        }
        return serverList;
    }

    /**
     * Same as the other parseList, except that each element is also checked against matchedIds.
     */
    public static List<ServerInfo> parseList(JSONArray array, int[] matchedIds) {
        List<ServerInfo> serverList = null;
        if (array != null && !array.toString().equals("[]")) {
            serverList = new ArrayList<ServerInfo>(array.length());
            for (int i = 0; i < array.length(); ++i) {
                ServerInfo serverInfo = new ServerInfo(array.optJSONObject(i), matchedIds);
                serverList.add(serverInfo);
            }
        }
        return serverList;
    }
}
