/*
 * Requests a page of a circle's moments under "/circle/momentlist"; parameters are fixed at
 * construction and the reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.GlobalPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleMomentListScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public CircleMomentListScene(int gameId, long cleId, long sid, long staticId, int refresh, String roleId) {

        params.put("gameId", gameId);
        params.put("cleId", cleId);
        // The arguments are renamed on the wire: sid becomes fromId, roleId becomes fromIds,
        // staticId becomes fromTime and refresh becomes sortType.
        params.put("fromId", sid);
        params.put("fromIds", roleId);
        params.put("fromTime", staticId);
        params.put("sortType", refresh);
        int momentUIType = GlobalPrefs.getInstance().getInt("MOMENT_UI_TYPE");
        // The stored MOMENT_UI_TYPE is read once here; a value of 1 sends apiVersion 1, and any
        // other value sends 0.
        params.put("apiVersion", momentUIType == 1 ? 1 : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/circle/momentlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int j, String msg, JSONObject object) { return 0; }
}
