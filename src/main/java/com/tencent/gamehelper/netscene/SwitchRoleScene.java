/*
 * Sends a switch-role request for a game id and uin set in the constructor, and reports 0 whatever
 * the server returns.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SwitchRoleScene extends DeprecatedNetScene {
	private Map<String, Object> params = new HashMap<String,Object>();
	public SwitchRoleScene(long gameId, String uin) {
		params.put("gameId", gameId);
		params.put("uin", uin);
	}
	@Override
	public String getSceneCmd() {
		return "/play/switchrole";
	}

	@Override
	protected int onNetEnd(int errCode, int subCode, String errMsg,
			JSONObject json) {
		return 0;
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

}
