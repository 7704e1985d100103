/*
 * Sends a game id and button id under "/game/checknewnews", and ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsCheckScene extends DeprecatedNetScene
{

    private int gameId;

    private int buttonId;

    public NewsCheckScene(int gameId, int buttonId) {
        this.gameId = gameId;
        this.buttonId = buttonId;
    }

    @Override
    public String getSceneCmd()
    {
        return "/game/checknewnews";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        // Builds a fresh map from the stored fields on each call, so changes to a returned map do
        // not carry over to the next call.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameId", gameId);
        params.put("buttonId", buttonId);
        return params;
    }

    @Override
    protected int onNetEnd(int code, int errCode, String msg, JSONObject data)
    {
        return 0;
    }
}
