/*
 * Sends a "play/switchrole" request carrying gameId and uin as parameters, and only logs the
 * response.
 */
package com.tencent.gamehelper.role.components;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.Map;

import org.json.JSONObject;

public class SwitchRoleRequest extends DeprecatedNetScene {
    private int gameId;
    private String uin;

    public SwitchRoleRequest(int gameId, String uin) {
        this.gameId = gameId;
        this.uin = uin;
    }

    @Override
    public String getSceneCmd() {
        return "play/switchrole";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String msg, JSONObject data) {
        TLog.d("ProtocolRequest",  "play/switchrole, result=%d returnCode=%d msg=%s", result, returnCode, msg);
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        ParamsBuilder builder = ParamsBuilder.create().put("gameId", gameId).put("uin", uin);
        return builder.getParams();
    }


}
