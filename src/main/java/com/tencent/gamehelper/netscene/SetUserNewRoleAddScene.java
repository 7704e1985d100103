/*
 * Sends the add flag and a user id to /game/setusernewroleadd, the only command in this package
 * outside /moment; the reply needs no local handling.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetUserNewRoleAddScene extends DeprecatedNetScene
{
    protected Map<String, Object> params = new HashMap<String, Object>();

    public SetUserNewRoleAddScene(int add , long usrId)
    {
        params.put("add", add);
        // The key is usrId, unlike the userId key used by the other scenes.
        params.put("usrId", usrId);
    }

    @Override
    public String getSceneCmd()
    {
        return "/game/setusernewroleadd";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int taskId, int errId, String errMsg, JSONObject data)
    {
        return 0;
    }
}
