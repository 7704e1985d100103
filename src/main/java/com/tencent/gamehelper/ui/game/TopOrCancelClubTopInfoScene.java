/*
 * Sends a pin or unpin request to /game/toporcancelclubtopinfo with the four constructor values
 * and does not use the reply.
 */
package com.tencent.gamehelper.ui.game;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 给资讯\动态 置顶或取消置顶
 */

public class TopOrCancelClubTopInfoScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();

    /**
     * top is sent under the "add" key; infoId and momentId are both always sent, including when
     * they are zero.
     */
    public TopOrCancelClubTopInfoScene(long clubId, int top, long infoId, long momentId) {
        params.put("userId", clubId);
        params.put("add", top);
        params.put("infoId", infoId);
        params.put("momentId", momentId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/toporcancelclubtopinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int retCode, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
