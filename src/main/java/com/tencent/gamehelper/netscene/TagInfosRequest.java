/*
 * Requests one page of info items that share a tag with a given info id, for the current game.
 * onNetEnd does nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TagInfosRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    public TagInfosRequest(long infoId, String tagId, int page) {
        params = new HashMap<String, Object>();
        params.put("iInfoId", infoId);
        params.put("tagId", tagId);
        params.put("page", page);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // Sends gameId 0 when no game is current, so the key is always present, unlike requests
        // that leave it out.
        params.put("gameId", gameItem != null ? gameItem.f_gameId : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getinfosfromtag";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Returns 0 whatever the codes or body.
     */
    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
