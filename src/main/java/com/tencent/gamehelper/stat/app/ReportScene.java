/*
 * Sends a batch of Behavior records to the "/moment/syncusereventdata" command through the
 * DeprecatedNetScene base, which reads getSceneCmd and getRequestParams. The parameters carry
 * gameId, userId when non-empty, and an "events" string holding a JSON array. The response is not
 * used.
 */
package com.tencent.gamehelper.stat.app;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行为数据
 */

public class ReportScene extends DeprecatedNetScene {

    private List<Behavior> behaviors;
    private String userId;
    private long gameId;

    public ReportScene(List<Behavior> behaviors, String userId, long gameId){
        this.behaviors = behaviors;
        this.userId = userId;
        this.gameId = gameId;
    }

    /**
     * Leaves userId null, so getRequestParams omits the userId key.
     */
    public ReportScene(List<Behavior> behaviors, long gameId){
        this.behaviors = behaviors;
        this.gameId = gameId;
    }

    public List<Behavior> getBehaviors() {
        return behaviors;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/syncusereventdata";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // With no behavior list there is nothing to send, and null is returned instead of a map.
        if (behaviors == null)
            return null;

        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(userId))
            params.put("userId", userId);
        params.put("gameId", gameId);

        JSONArray behArray = new JSONArray();
        for (int i = 0; i < behaviors.size(); i ++){
            // Only @Expose fields are serialized. Each behavior becomes its own JSON string, so
            // for two records "events" reads like ["{...}","{...}"], an array of strings rather
            // than nested objects.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();;
            String behStr = gson.toJson(behaviors.get(i));
            behArray.put(behStr);
            TLog.d("ReprotScene", "behaviors:" + behStr);
        }

        params.put("events", behArray.toString());
        return params;
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson) {
        // Returns 0 for every outcome; the response JSON is never read.
        return 0;
    }
}
