/*
 * Flattens a list of channel ids into one comma-separated string at construction, so the request
 * carries a single text value next to the game id.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/channelupdate; the caller's callback reads the reply.
 */
public class ChannelUpdateScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public ChannelUpdateScene(int gameId, List<Long> channelIds) {
        params.put("gameId", gameId);
        StringBuilder ids = new StringBuilder();
        // The separator goes before every id but the first: [3, 7, 12] gives "3,7,12", an empty
        // list gives "", and a null list throws.
        for (Long id : channelIds) {
            ids.append(ids.length() > 0 ? "," : "").append(id);
        }
        params.put("channelIds", ids.toString());
    }

    @Override
    public String getSceneCmd() {
        return "/game/channelupdate";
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
