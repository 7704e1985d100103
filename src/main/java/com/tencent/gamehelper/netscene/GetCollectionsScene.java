/*
 * Requests the user's collections from "/user/getcollections", passing lastIndex through for the
 * current game or -1 when none is set, and leaves the reply unprocessed.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetCollectionsScene extends DeprecatedNetScene {
	Map<String, Object> params = new HashMap<String, Object>();

	public GetCollectionsScene(int lastIndex) {
		params.put("lastIndex", lastIndex);
		LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		// Platform account info must be present; there is no fallback for it here.
		params.put("userId", loginInfo.accessToken);
		GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
		params.put("gameId", gameItem != null ? gameItem.f_gameId : -1);
	}

	@Override
	public String getSceneCmd() {
		return "/user/getcollections";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected int onNetEnd(int reqResult, int errCode, String errMsg, JSONObject data) {
		return 0;
	}
}
