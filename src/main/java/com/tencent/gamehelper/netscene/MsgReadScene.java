/*
 * Builds a request to /user/setmsgread; the one svrIds string from the constructor sits in the map
 * getRequestParams returns, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the server that the messages with these server ids ("id1|id2|...") were read.
 */
public class MsgReadScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * The ids must already be joined by the caller; nothing here splits or checks them.
     */
    public MsgReadScene(String svrIds) {
        params.put("svrIds", svrIds);
    }

    @Override
    public String getSceneCmd() {
        return "/user/setmsgread";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        return 0;
    }
}
