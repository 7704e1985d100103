/*
 * Holds the parameters for one page of the list of users who claimed a red packet.
 * getRequestParams returns them, and onNetEnd does nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 返回 已领取的列表
 */
public class MoneyReceiverListRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    public MoneyReceiverListRequest(long roleId, int gameId, String moneyId, int lastIndex) {
        params = new HashMap<String, Object>();
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("moneyId", moneyId);
        // lastIndex is sent exactly as given; unlike the page index in NextGradeGroupsRequest, it
        // is not shifted.
        params.put("lastIndex", lastIndex);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getmoneyreceiverlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
