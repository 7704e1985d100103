/*
 * Saves a card order for the caller's user id, with the order passed in as one prebuilt string.
 * Both values go into the map in the constructor; getRequestParams returns that map and onNetEnd
 * does not read the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/savecardsort; the caller's callback reads the reply.
 */
public class SaveCardSortScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public SaveCardSortScene(String items, long myselfUserId) {
        // items is stored as given; this class does not build, split or check its format.
        params.put("items", items);
        params.put("myselfUserId", myselfUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/savecardsort";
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
