/*
 * Builds a typed, paged search request from the keyword plus the current role, login and game, and
 * reports 0 without reading the reply.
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
public class SearchByTypeScene extends DeprecatedNetScene {
	private Map<String, Object> params = new HashMap<String, Object>();
	public SearchByTypeScene(int page, String type, String keyword, int gameId) {
		Role role = AccountMgr.getInstance().getCurrentRole();
		LoginInfo pInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();

		params.put("page", page);
		params.put("roleId", role != null ? role.f_roleId : 0L);
        // When the current game is 1002, the caller's gameId is ignored. A role with a non-zero
        // game id supplies the value, otherwise 1002 is sent. For example, role game 20 gives 20,
        // and role game 0 gives 1002.
        if (gameItem != null && gameItem.f_gameId == 1002) {
            if (role != null && role.f_gameId != 0) {
                params.put("gameId", role.f_gameId);
            }

            // gameItem is always non-null in this branch, so the fallback is always the current
            // game's id.
            if (!params.containsKey("gameId")) {
                params.put("gameId", gameItem != null ? gameItem.f_gameId : 0);
            }
        } else {
            int currentGameId = gameItem != null ? gameItem.f_gameId : 0;
            // For any other game, a non-zero argument wins and 0 means the current game: argument
            // 7 sends 7, while argument 0 with current game 5 sends 5.
            params.put("gameId", gameId == 0 ? currentGameId : gameId);
        }
		// Without a login, userId is the integer 0 rather than a string, and token is empty.
		params.put("userId", pInfo != null ? pInfo.accessToken : 0);
		params.put("token", pInfo != null ? pInfo.refreshToken : "");
		params.put("apiVersion", 2);
		params.put("cSystem", "android");
		params.put("keyword", keyword);
		params.put("type", type);
	}

	@Override
	public String getSceneCmd() {
		return "/search/getresultbytype";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected int onNetEnd(int errCode, int subCode, String errMsg,
			JSONObject json) {
		return 0;
	}

}
