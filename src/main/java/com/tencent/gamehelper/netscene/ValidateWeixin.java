/*
 * Builds a request that sends a validation code and a comm id to the Weixin validation command.
 * The map is filled in the constructor, and onNetEnd returns 0 without reading the result.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信验证接口
 */

public class ValidateWeixin extends DeprecatedNetScene {
	private Map<String, Object> requestParams = new HashMap<>();

	public ValidateWeixin(String validCode, String commId) {
		requestParams.put("code", validCode);
		requestParams.put("commid", commId);
	}

	@Override
	public String getSceneCmd() {
		return "/user/validateweixin";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return requestParams;
	}

	@Override
	protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
		return 0;
	}
}
