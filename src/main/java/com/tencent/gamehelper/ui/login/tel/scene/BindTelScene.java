/*
 * Describes the request that binds a phone number. It gives the DeprecatedNetScene base the
 * "/user/telbind" command and a parameter map holding the number and the message passed to the
 * constructor.
 */
package com.tencent.gamehelper.ui.login.tel.scene;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定手机号
 */
public class BindTelScene extends DeprecatedNetScene {

    private String telNum;
    private String message;

    public BindTelScene(String telNum, String message) {
        this.telNum = telNum;
        this.message = message;
    }

    @Override
    public String getSceneCmd() {
        return "/user/telbind";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("telNum", telNum);
        map.put("message", message);
        return map;
    }

    @Override
    protected int onNetEnd(int errCode, int serCode, String strMsg, JSONObject jsonObj) {
        // The response is not parsed here and 0 is always returned. Callers read errCode and
        // strMsg in the callback they set on the scene.
        return 0;
    }
}
