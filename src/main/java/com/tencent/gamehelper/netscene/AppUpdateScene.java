/*
 * Sends an update query under "/app/update" carrying only the caller's source tag, and ignores the
 * reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppUpdateScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();
    private String from;

    public AppUpdateScene(String from){
        this.from = from;
    }

    @Override
    public String getSceneCmd()
    {
        return "/app/update";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        // Written on every call rather than in the constructor, so repeated calls just overwrite
        // the same "from" key.
        params.put("from", from);
        return params;
    }

    @Override
    protected int onNetEnd(int result, int errorCode, String errorMessage, JSONObject data)
    {
        return 0;
    }
}
