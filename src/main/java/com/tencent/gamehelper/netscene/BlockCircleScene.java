/*
 * Packs a circle id, a check flag and a game id into one map when built; the request reads that
 * map and onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /circle/block; the caller's callback reads the reply.
 */
public class BlockCircleScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * isChecked is stored as a plain int; this class sets no allowed range for it.
     */
    public BlockCircleScene(long circleId, int isChecked, int gameId) {
        params.put("circleId", circleId);
        params.put("isChecked", isChecked);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/circle/block";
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
