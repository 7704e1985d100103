/*
 * Sends a topic string and game id under "/moment/checktopic", both fixed at construction, and
 * onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TopicCheckScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();

    public TopicCheckScene(String topic, int gameId){
        // The topic is stored as given, so a null topic becomes a null map value.
        params.put("topic", topic);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/checktopic";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int errorCode, String errorMessage, JSONObject data)
    {
        return 0;
    }
}
