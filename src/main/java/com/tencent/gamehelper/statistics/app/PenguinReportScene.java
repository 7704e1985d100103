/*
 * Network scene that sends the given parameter map as the request for command path
 * "/game/inforeportapp". The map is kept by reference, and the response is ignored: onNetEnd
 * returns 0 for any outcome.
 */
package com.tencent.gamehelper.statistics.app;

import com.tencent.gamehelper.netscene.BaseCacheNetScene;

import java.util.Map;

import org.json.JSONObject;

public class PenguinReportScene extends BaseCacheNetScene {
    private Map<String, Object> mPamas;

    public PenguinReportScene(Map<String, Object> params) {
        this.mPamas = params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/inforeportapp";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mPamas;
    }

    @Override
    protected int onNetEnd(int errCode, int subErrCode, String errMsg, JSONObject body) {
        return 0;
    }
}
