/*
 * Requests the sub-comments of one comment. It sends the info id, the comment id and time, a
 * sub-comment id and the my flag as given, plus gameId and userId, each falling back to 0 when the
 * current game or own contact is missing. onNetEnd saves nothing and returns 0.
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
 * 评论的子评论列表
 */

public class InfoSubCommentsScene extends DeprecatedNetScene {
    private Map<String,Object> requestParams = new HashMap<>();

    /**
     * Every argument is put into the map as given, with no default or zero check, so zeros are
     * sent as values.
     */
    public InfoSubCommentsScene(long iInfoId, long commentId, long commentTime, long subCommentId, int my){
        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        requestParams.put("gameId", null==gameItem?0:gameItem.f_gameId);
        requestParams.put("userId", null==contact?0:contact.f_userId);
        requestParams.put("commentId", commentId);
        requestParams.put("commentTime", commentTime);
        requestParams.put("iInfoId", iInfoId);
        requestParams.put("subCommentId", subCommentId);
        requestParams.put("my", my);
    }

    @Override
    public String getSceneCmd() {
        return "/game/infosubcomments";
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
