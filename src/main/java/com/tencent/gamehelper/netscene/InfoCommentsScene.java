/*
 * Requests one page of comments for an info item. The gameId falls back to 0 when there is no
 * current game, and the userId to 0 when there is no own contact. onNetEnd saves nothing from the
 * reply and returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资讯评论列表(分页)
 */

public class InfoCommentsScene extends DeprecatedNetScene {
    private Map<String,Object> requestParams = new HashMap<>();

    /**
     * Adds "from" to the same map that getRequestParams returns, so it only counts if called
     * before the parameters are read.
     */
    public void setFrom(int from){
        requestParams.put("from", from);
    }

    public InfoCommentsScene(long iInfoId, int page, long weaponId){
        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        requestParams.put("gameId", null==gameItem?0:gameItem.f_gameId);
        requestParams.put("userId", null==contact?0:contact.f_userId);
        requestParams.put("iInfoId",iInfoId);
        requestParams.put("page",page);
        requestParams.put("iInfoId", iInfoId);
        // weaponId 0 leaves the key out entirely, so 0 is never sent as a value.
        if(weaponId != 0){
            requestParams.put("weaponId", weaponId);
        }
    }

    /**
     * Passes weaponId 0, so these requests carry no "weaponId" key.
     */
    public InfoCommentsScene(long iInfoId, int page){
        this(iInfoId,page,0);
    }

    @Override
    public String getSceneCmd() {
        return "/game/infocomments";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject innerData) {
        return 0;
    }
}
