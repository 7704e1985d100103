/*
 * Net scene for the "/user/deluser" command that carries one request parameter, oper, taken from
 * the constructor's operation type.
 */
package com.tencent.gamehelper.ui.account.deactive.scene;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteUserScene extends DeprecatedNetScene {

    /**
     * UserDataConfirmActivity passes 1 when its delete-all option is checked and 0 otherwise.
     */
    private int operType;
    public DeleteUserScene(int operType) {
        this.operType = operType;
    }

    @Override
    public String getSceneCmd() {
        return "/user/deluser";
    }

    @Override
    protected int onNetEnd(int errorCode, int subErrCode, String errMsg, JSONObject resultJson) {
        // Returns 0 without inspecting the response, and the caller's callback handles the
        // outcome.
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("oper", operType);
        return params;
    }
}
