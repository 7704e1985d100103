/*
 * Requests a club's main page for a friend, starting from a caller-supplied fromTime. The reply is
 * left to other code, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClubMainPageScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public ClubMainPageScene(long userId, long clubId, String fromTime) {
        params.put("friendUserId", userId);
        params.put("clubId", clubId);
        params.put("fromTime", fromTime);
        // apiVersion is 1 only when the "MOMENT_UI_TYPE" pref read through PrefsHelper equals
        // exactly 1; any other value sends 0.
        params.put("apiVersion", PrefsHelper.getDefault().getInt2("MOMENT_UI_TYPE") == 1 ? 1 : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/game/clubmainpage";
    }

    @Override
    protected int onNetEnd(int errCode, int errType, String errorMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
