/*
 * Sends the /game/buildselfgroup request with the user, game, role, role-list and group ids set in
 * the constructor, then refreshes a list through the registered view factory. The constructor
 * fills the params map once and also keeps gameId in its own field, which onNetEnd uses to look up
 * the game's stored GameItem.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 建立自建帮组请求
 */
public class BuildSelfGroupScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap();
    /**
     * Held apart from params so the response handler can fetch the GameItem without reading the
     * map back.
     */
    private int gameId = 0;

    public BuildSelfGroupScene(long userId, int gameId, long roleId, String roleIds, long groupId) {
        params.put("userId", userId);
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("roleIds", roleIds);
        params.put("groupId", groupId);
        this.gameId = gameId;
    }

    @Override
    public String getSceneCmd() {
        return "/game/buildselfgroup";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String errorMsg, JSONObject responseJSON) {
        GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
        // The refresh runs only when the result type and error code are both 0, the game is in
        // storage and its f_chat flag is set; if no view factory is registered, the refresh is
        // skipped.
        if (type == 0 && errorCode == 0 && gameItem != null && gameItem.f_chat) {
            ServiceRegistry.ViewFactory viewFactory = ServiceRegistry.getViewFactory();
            if (viewFactory != null) {
                viewFactory.requestList(gameItem.f_gameId, false, false, null);
            }
        }
        return 0;
    }
}
