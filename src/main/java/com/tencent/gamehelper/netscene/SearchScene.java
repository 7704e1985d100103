/*
 * Builds a search request for a keyword and source, filling role, login and game from AccountMgr.
 * The reply is not read, and onNetEnd reports 0 whatever happened.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索
 */
public class SearchScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    /**
     * Uses the current game's id, or 0 when no game is selected.
     */
    public SearchScene(String keyWord, String source) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        LoginInfo pInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        params.put("roleId", role != null ? role.f_roleId : 0L);
        params.put("gameId", gameItem != null ? gameItem.f_gameId : 0);
        // Without a login the request is still built, with userId as the integer 0 and an empty
        // token. Without a role, roleId is 0L.
        params.put("userId", pInfo != null ? pInfo.accessToken : 0);
        params.put("token", pInfo != null ? pInfo.refreshToken : "");
        params.put("apiVersion", 2);
        params.put("cSystem", "android");
        params.put("source", source);
        params.put("keyword", keyWord);
    }

    /**
     * Sends the same fields as the other constructor, except that gameId comes from the argument
     * as a long instead of the current game. The two lists are written out separately, so a field
     * added to one is not in the other.
     */
    public SearchScene(String keyWord, String source, long gameId) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        LoginInfo pInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("roleId", role != null ? role.f_roleId : 0L);
        params.put("gameId", gameId);
        params.put("userId", pInfo != null ? pInfo.accessToken : 0);
        params.put("token", pInfo != null ? pInfo.refreshToken : "");
        params.put("apiVersion", 2);
        params.put("cSystem", "android");
        params.put("source", source);
        params.put("keyword", keyWord);
    }

    @Override
    public String getSceneCmd() {
        return "/search/getresults";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int subCode, String errMsg, JSONObject json) {
        return 0;
    }

}
