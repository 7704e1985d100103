/*
 * Builds the request for an information list page: the constructor puts all nine arguments into
 * one map under fixed keys, getRequestParams hands back that same map, and onNetEnd ignores the
 * reply and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/informationlist; the caller's callback reads the reply.
 */
public class InformationListRequest extends DeprecatedNetScene {
    /**
     * Filled once by the constructor; a null String argument is stored as a null value, since
     * HashMap accepts them.
     */
    private final Map<String, Object> params = new HashMap<>();

    public InformationListRequest(int gameId, long channelId, int pageNo, int pos1, int pos2, int eventId, String parenChannelid, String channelType, long additionChannel) {
        params.put("gameId", gameId);
        params.put("channelId", channelId);
        params.put("pageNo", pageNo);
        params.put("pos1", pos1);
        params.put("pos2", pos2);
        params.put("eventId", eventId);
        params.put("parenChannelid", parenChannelid);
        params.put("channelType", channelType);
        params.put("additionChannel", additionChannel);
    }

    @Override
    public String getSceneCmd() {
        return "/game/informationlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        return 0;
    }
}
