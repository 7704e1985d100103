/*
 * Describes the request that sends a verification message to a phone number. It gives the
 * DeprecatedNetScene base the "/user/telsendmessage" command and the number as its only parameter.
 */
package com.tencent.gamehelper.ui.login.tel.scene;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发送验证信息
 */
public class SendTelMessageScene extends DeprecatedNetScene {

    private String telNum;

    public SendTelMessageScene(String telNum) {
        this.telNum = telNum;
    }

    @Override
    public String getSceneCmd() {
        return "/user/telsendmessage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("telNum", telNum);
        return map;
    }

    @Override
    protected int onNetEnd(int errCode, int serCode, String strMsg, JSONObject jsonObj) {
        // The response is not parsed here and 0 is always returned. Callers see the outcome only
        // through the callback they attach.
        return 0;
    }
}
