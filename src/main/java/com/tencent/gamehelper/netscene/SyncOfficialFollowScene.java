/*
 * The constructor stores gameId both in the request map and in a field, so onNetEnd can fall back
 * to the requested game for entries that carry none. A reply with type 0, errCode 0 and an array
 * at data.list has each JSON object in that array turned into an OfficialAccountsItem, and the
 * batch is written with one addOrUpdateList call. Any other reply leaves storage untouched.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.storage.OfficialAccountsStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Syncs the game's official accounts and the user's follow state from /user/getfollowofficial
 * into OfficialAccountsStorage, where the chats, contacts and settings of official accounts read them.
 */
public class SyncOfficialFollowScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * Used only in onNetEnd, as the default for f_gameId when a list entry lacks a gameId.
     */
    private final int gameId;

    public SyncOfficialFollowScene(String userId, int gameId) {
        this.gameId = gameId;
        params.put("userId", userId);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getfollowofficial";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Null-safe chain: a null response, a missing data object or a missing list all leave
        // array null, which skips the storage write.
        JSONObject data = responseJson == null ? null : responseJson.optJSONObject("data");
        JSONArray array = data == null ? null : data.optJSONArray("list");
        // An empty list still passes this check and results in addOrUpdateList being called with
        // an empty list.
        if (type == 0 && errCode == 0 && array != null) {
            List<OfficialAccountsItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                // Entries that are not JSON objects, such as a bare number, give null from
                // optJSONObject and are skipped.
                if (json != null) {
                    OfficialAccountsItem item = new OfficialAccountsItem();
                    item.f_accountId = json.optInt("accountId");
                    // Example: requested gameId 20 and an entry with no gameId key give f_gameId
                    // 20.
                    item.f_gameId = json.optInt("gameId", gameId);
                    item.f_follow = json.optInt("follow");
                    item.f_hassetting = json.optInt("hassetting");
                    item.f_type = json.optInt("type");
                    item.f_icon = json.optString("icon");
                    item.f_name = json.optString("name");
                    item.f_notice = json.optString("notice");
                    // When absent, menus and settings default to the text "[]", while icon, name
                    // and notice fall back to optString's empty string.
                    item.f_menus = json.optString("menus", "[]");
                    item.f_settings = json.optString("settings", "[]");
                    items.add(item);
                }
            }
            OfficialAccountsStorage.getInstance().addOrUpdateList(items);
        }
        // Returns 0 both after a write and when the reply was skipped.
        return 0;
    }
}
