package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import android.view.View;

import com.tencent.gamehelper.router.UriRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The role's season overview of a battle tab: a click on the role's name opens it (the reply's
 * route, "jump") for that role.
 */
public class SeasonOverviewData {

    public String title;
    public JSONObject jump;

    /** Null, or no route, gives null: the name then opens nothing. */
    public static SeasonOverviewData parse(JSONObject json) {
        if (json == null || json.optJSONObject("jump") == null) {
            return null;
        }
        SeasonOverviewData data = new SeasonOverviewData();
        data.title = json.optString("title");
        data.jump = json.optJSONObject("jump");
        return data;
    }

    /** Opens the overview route with the game and the clicked role in its "param". */
    public void onRoleNameClick(View view, int gameId, String roleParam) {
        try {
            JSONObject route = new JSONObject(jump.toString());
            JSONObject param = route.optJSONObject("param");
            if (param == null) {
                param = new JSONObject();
                route.put("param", param);
            }
            param.put("gameId", gameId);
            param.put("roleParam", roleParam);
            UriRouter.openJson(view.getContext(), route);
        } catch (JSONException e) {
            // jump came from a parsed object, so it parses again
        }
    }
}
