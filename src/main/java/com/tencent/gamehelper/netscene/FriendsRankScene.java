/*
 * Builds a /steam/getfriendsrank request. The constructor sets the identity fields, and
 * setRankParams adds zone, match type and ranking type. setRankParams must run before the params
 * are read, or those keys are not sent.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FriendsRankScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public FriendsRankScene(String userId, String roleId, String token, int gameId) {
        params.put("roleId", roleId);
        // The game id is sent under the key client_type.
        params.put("client_type", gameId);
        params.put("userId", userId);
        params.put("token", token);
    }

    public void setRankParams(int zoneId, int matchType, int rankingType) {
        params.put("zone_id", zoneId);
        params.put("match_type", matchType);
        params.put("ranking_type", rankingType);
    }

    /**
     * Returns the live map, so changes made through it also change what getRequestParams returns.
     */
    public Map<String, Object> getParamMap() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/steam/getfriendsrank";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int reqSeq, int errorCode, String errorMsg, JSONObject responseJSON) {
        return 0;
    }


}
