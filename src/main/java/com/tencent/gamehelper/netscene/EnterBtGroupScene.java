/*
 * Builds a /game/enterbtgroup request that puts the role into the group passed as booId, with
 * invite, quit-previous-group and refresh flags and the invite time. onNetEnd only logs the sent
 * params and the raw response at error level under the tag "test", then returns 0.
 */
package com.tencent.gamehelper.netscene;

import android.util.Log;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 多人聊天入群请求
 */
public class EnterBtGroupScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public EnterBtGroupScene(long roleId, long booId, int isInvite, int isQuitPreGroup, int isRefresh, long inviteTime) {
        params.put("roleId", roleId);
        params.put("groupId", booId);
        GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        // gameId comes from the current game at construction, or is 0 when no game is selected.
        params.put("gameId", currentGameInfo != null ? currentGameInfo.f_gameId : 0);
        // force is always sent as 0; no constructor argument changes it.
        params.put("force", 0);
        params.put("isQuitPreGroup", isQuitPreGroup);
        params.put("isInvite", isInvite);
        params.put("isRefresh", isRefresh);
        params.put("inviteTime", inviteTime);
    }

    @Override
    public String getSceneCmd() {
        return "/game/enterbtgroup";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int reqSeq, int errorCode, String errorMsg, JSONObject responseJSON) {
        Log.e("test", "params = " + params);
        Log.e("test", "data = " + responseJSON);
        return 0;
    }

}
