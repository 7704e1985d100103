/*
 * Net scene for the "/user/checkdeluserpre" command. It supplies null as its request parameters,
 * and its onNetEnd returns 0 without reading the response.
 */
package com.tencent.gamehelper.ui.account.deactive.scene;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.Map;

import org.json.JSONObject;

public class CheckDeleteUserPreScene extends DeprecatedNetScene {
    @Override
    public String getSceneCmd() {
        return "/user/checkdeluserpre";
    }

    @Override
    protected int onNetEnd(int errorCode, int subErrCode, String errMsg, JSONObject resultJson) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return null;
    }
}
