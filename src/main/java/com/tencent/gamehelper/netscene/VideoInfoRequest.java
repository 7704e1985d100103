/*
 * Sends three longs, videoId, lastVideoId and nextTime, in one map that getRequestParams returns
 * unchanged on each call; onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/videoinfo; the caller's callback reads the reply.
 */
public class VideoInfoRequest extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public VideoInfoRequest(long videoId, long lastVideoId, long nextTime) {
        params.put("videoId", videoId);
        params.put("lastVideoId", lastVideoId);
        // All three keys are always present, even when a value is 0.
        params.put("nextTime", nextTime);
    }

    @Override
    public String getSceneCmd() {
        return "/game/videoinfo";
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
