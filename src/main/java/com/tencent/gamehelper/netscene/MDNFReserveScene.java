/*
 * Builds a request with the single key myid; the constructor fills the map getRequestParams
 * returns, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/mdnfreserve; the caller's callback reads the reply.
 */
public class MDNFReserveScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * The String is put as given; null becomes a null map value.
     */
    public MDNFReserveScene(String myid) {
        params.put("myid", myid);
    }

    @Override
    public String getSceneCmd() {
        return "/game/mdnfreserve";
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
