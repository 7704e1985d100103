/*
 * Asks for the available search types for the current user, role and game. The request carries no
 * keyword, and the reply is not read.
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
public class SearchTypesScene extends DeprecatedNetScene {
	private Map<String, Object> params = new HashMap<String, Object>();
	
	public SearchTypesScene() {
		Role role = AccountMgr.getInstance().getCurrentRole();
		LoginInfo pInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
		// Without a login, userId is the integer 0 and token is empty; without a role, roleId is
		// 0L.
		params.put("userId", pInfo != null ? pInfo.accessToken : 0);
		params.put("token", pInfo != null ? pInfo.refreshToken : "");
		params.put("roleId", role != null ? role.f_roleId : 0L);
		// The game id goes under cGameId here, not gameId as in the other search scenes, and is 0
		// when no game is selected.
		params.put("cGameId", gameItem != null ? gameItem.f_gameId : 0);
	}
	
	@Override
	public String getSceneCmd() {
		return "/search/gettypes";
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
