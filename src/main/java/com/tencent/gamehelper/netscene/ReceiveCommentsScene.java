/*
 * Sends a paged request using the page index given to the constructor, with the current game's id
 * and the caller's own contact user id; the response is not read and onNetEnd always returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReceiveCommentsScene extends DeprecatedNetScene {
    private Map<String, Object> params;

    public ReceiveCommentsScene(int pageIndex)
    {
        params = new HashMap<>();

        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // A missing game or contact gives 0 for that field; pageIndex is sent as given, with no
        // range check.
        params.put("gameId",gameItem != null ? gameItem.f_gameId : 0);
        params.put("userId", appContact != null ? appContact.f_userId : 0L);
        params.put("page", pageIndex);
    }

    @Override
    public String getSceneCmd() {
        return "/user/receivecomments";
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
