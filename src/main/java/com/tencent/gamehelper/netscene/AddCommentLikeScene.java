/*
 * Builds a like request for one comment of an item on /user/addcommentlike, reading the current
 * game and the user's own contact when the object is created. All five parameters are fixed at
 * that point and returned as they are, and onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddCommentLikeScene extends DeprecatedNetScene {
    public AddCommentLikeScene(long iInfoId, String commentId, int like) {
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();

        // A missing game or own contact falls back to 0 here. userId is the contact's numeric id,
        // not a token as in AddCollectionScene.
        params.put("gameId", gameItem != null ? gameItem.f_gameId : 0);
        params.put("userId", appContact != null ? appContact.f_userId : 0L);
        params.put("commentId", commentId);
        params.put("like", like);
        params.put("iInfoId", iInfoId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/addcommentlike";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject data) {
        return 0;
    }

    private Map<String, Object> params = new HashMap<String, Object>();
}
