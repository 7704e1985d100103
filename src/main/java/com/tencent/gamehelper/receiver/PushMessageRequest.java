/*
 * Builds the request for the "/game/getpushmessage" scene. The constructor fills the parameter map
 * once with the message id and, if RoleManager has a main role for the game, that role's id,
 * server and area. getRequestParams hands back that same map, and the response is not read, since
 * onNetEnd always returns 0.
 */
package com.tencent.gamehelper.receiver;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushMessageRequest extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();
    public PushMessageRequest(int messageId, int gameId)
    {
        params.put("messageId", messageId);
        Role role = RoleManager.getInstance().getMainRoleByGameId(gameId);
        if (role != null)
        {
            params.put("mainRoleId", role.f_roleId);
            params.put("serverId", role.f_serverId);
            params.put("areaId", role.f_areaId);
        }
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg,JSONObject jsonObject)
    {
        return 0;
    }

    @Override
    public String getSceneCmd()
    {
        return "/game/getpushmessage";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }
}
