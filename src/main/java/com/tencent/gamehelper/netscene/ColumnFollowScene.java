package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/followcolumn; the caller's callback reads the reply.
 */
public class ColumnFollowScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public ColumnFollowScene(Object column, int arg1) {
        params.put("column", column);
        params.put("arg1", arg1);
    }

    @Override
    public String getSceneCmd() {
        return "/game/followcolumn";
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
