/*
 * Describes the request for a game's profile tab configuration. It posts gameId and cjProfileType
 * to a fixed command path and parses nothing itself, which leaves the response to the callback set
 * by whoever sends it.
 */
package com.tencent.gamehelper.profile.common;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CjProfileConfigScene extends DeprecatedNetScene {
	
	private Map<String, Object> params = new HashMap<String, Object>();
	
	public CjProfileConfigScene(int gameId, int profileType){
		params.put("gameId", gameId);
		params.put("cjProfileType", profileType);
	}

	@Override
	public String getSceneCmd() {
		return "/game/getcjprofileconfig";
	}

	@Override
	protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject j) {
		return 0;
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}


}
