/*
 * Sends a request carrying an info id and a comment id, along with the current game's id and the
 * user id of the caller's own contact; the response is not read and onNetEnd returns 0 in every
 * case.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InfoMyCommentsScene extends DeprecatedNetScene {
    private Map<String, Object> params;

    public InfoMyCommentsScene(long infoId, long commentId) {
        params = new HashMap<>();

        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // When no current game or own contact is found, 0 is sent for gameId or userId instead;
        // userId is boxed as a long, so the value type matches f_userId's long zero.
        params.put("gameId",gameItem != null ? gameItem.f_gameId : 0);
        params.put("userId", appContact != null ? appContact.f_userId : 0L);
        params.put("commentId", commentId);
        params.put("iInfoId", infoId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/infocomments";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData)
    {

        return 0;
    }
}
