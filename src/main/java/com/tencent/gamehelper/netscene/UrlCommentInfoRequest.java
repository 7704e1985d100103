/*
 * Requests comment info for a URL within the current game. onNetEnd does nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取urlinfo
 */
public class UrlCommentInfoRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    public UrlCommentInfoRequest(String url) {
        params = new HashMap<String, Object>();
        params.put("url", url);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // Sends gameId 0 when no game is current, so the key is always present.
        params.put("gameId", gameItem != null ? gameItem.f_gameId : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/game/geturlcommentinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Returns 0 for every outcome.
     */
    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
