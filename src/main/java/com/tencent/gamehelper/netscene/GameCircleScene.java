/*
 * Loads the game circle list from /circle/getgamecircle and replaces the local circle cache with
 * it. params is never assigned, so getRequestParams returns null.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.model.RecommentCircle;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameCircleScene extends DeprecatedNetScene {

    private Map<String, Object> params;

    @Override
    public String getSceneCmd() {
        return "/circle/getgamecircle";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject rspJson) {
        if(errType==0 && errCode==0) {
            ArrayList<RecommentCircle> recommentCircleList = new ArrayList<RecommentCircle>(0);
            if (null != rspJson) {
                try {
                    JSONArray jsonArray = rspJson.optJSONArray("data");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        // Each element of data that is an object is parsed with
                        // RecommentCircle.parse; null or non-object entries are skipped.
                        for (int i=0; i<jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (null != jsonObject) {
                                recommentCircleList.add(RecommentCircle.parse(jsonObject));
                            }
                        }
                    }
                    // This also runs when data is absent or empty, so the cache is then saved with
                    // an empty list. Any exception during parsing or saving is swallowed, and the
                    // method still returns 0.
                    CircleMomentManager.getInstance(GameEnv.getInstance().getContext()).saveAndDelAllCircleCache(recommentCircleList, true);
                } catch (Exception e) {}
            }
        }

        return 0;
    }
}
