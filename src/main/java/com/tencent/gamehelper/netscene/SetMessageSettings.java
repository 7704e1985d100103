/*
 * Sets per-conversation message options (shield, notify, mute) for a friend or a group. The
 * constructor only stores the arguments, and getRequestParams builds a fresh map on each call. The
 * response is ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置消息接口
 */

public class SetMessageSettings extends DeprecatedNetScene {
	private long roleId;
	private long targetId;
	private int gameId;
	private String type;
	private int shield;
	private int notify;
	private int mute;

	/**
	 * @param type   group:群， friend:好友
	 * @param shield  -1,不设置
	 * @param notify  -1,不设置
	 * @param mute  -1:不设置
	 */
	public SetMessageSettings(int gameId, long roleId, long targetId,int shield, int notify, int mute, String type) {
		this.gameId = gameId;
		this.roleId = roleId;
		this.targetId = targetId;
		this.type = type;
		this.shield = shield;
		this.notify = notify;
		this.mute = mute;
	}

	@Override
	public String getSceneCmd() {
		return "/game/setmessage";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		// Because the map is rebuilt from the fields on each call, every call yields the same
		// parameters.
		Map<String, Object> requestParams = new HashMap<>();
		requestParams.put("gameId", gameId);
		requestParams.put("roleId", roleId);
		requestParams.put("type", type);
		// A value of -1 for shield, notify or mute leaves that key out of the request entirely.
		if (shield != -1) {
			requestParams.put("shield", shield);
		}
		if (notify != -1) {
			requestParams.put("notify", notify);
		}
		// targetId is sent as friendRoleId for "friend" and as groupId for "group". Any other type
		// sends no target id at all.
		if ("friend".equals(type)) {
			requestParams.put("friendRoleId", targetId);
		} else if ("group".equals(type)) {
			requestParams.put("groupId", targetId);
		}
		if (mute != -1) {
			requestParams.put("mute", mute);
		}
		return requestParams;
	}

	@Override
	protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
		return 0;
	}
}
