/*
 * Fetches one custom operational message by id and hands the result to OfficialMessageScene as a
 * one-item official message reply. The constructor builds the request from the login and, when
 * there is one, from the game's main role. onNetEnd wraps the response data together with the
 * stored gameId and notify value. It then calls that scene's onNetEnd directly, so that scene's
 * handling applies to the message.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运营消息
 */
public class CustomOffMessageRequest extends DeprecatedNetScene {
    private Map<String, Object> params;
    private int gameId;
    private int notify;

    public CustomOffMessageRequest(long messageId, int gameId, int notify) {
        params = new HashMap<String, Object>();
        params.put("messageId", messageId);
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // A missing login sends an empty userId instead of failing.
        params.put("userId", loginInfo != null ? loginInfo.accessToken : "");
        Role role = RoleManager.getInstance().getMainRoleByGameId(gameId);
        // The role, server and area fields are left out when the game has no main role.
        if (role != null) {
            params.put("mainRoleId", role.f_roleId);
            params.put("serverId", role.f_serverId);
            params.put("areaId", role.f_areaId);
        }

        this.gameId = gameId;
        this.notify = notify;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getcustomoffmessage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int code, int subCode, String errMsg, JSONObject resp) {
        // Nothing is forwarded on an error code or a null response.
        if (code == 0 && subCode == 0 && resp != null) {
            try {
                JSONObject resultParam = new JSONObject();
                JSONArray arr = new JSONArray();
                JSONObject data = resp.optJSONObject("data");
                if (data != null) {
                    // A missing data object gives an empty param array, and the forward still
                    // happens.
                    arr.put(data);
                }

                resultParam.put("gameId", gameId);
                resultParam.put("notify", notify);
                resultParam.put("param", arr);

                OfficialMessageScene scene = new OfficialMessageScene();
                // Codes are passed as 0 because success was already checked above. Any exception
                // from building the JSON or from the scene is swallowed.
                scene.onNetEnd(0, 0, "", resultParam);
            } catch (Exception e) {
            }
        }

        return 0;
    }
}
