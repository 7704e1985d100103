/*
 * Loads the accounts bound to one game from "/user/gameuin" and makes the local Role table match.
 * onNetEnd reads the data array twice: first to parse and upsert each entry with a uin, then to
 * remove from a map of local accounts every uin the server still returns, and it deletes whatever
 * remains.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUinScene extends DeprecatedNetScene {
	private Map<String, Object> params = new HashMap<String, Object>();
	private int gameId;

	public GameUinScene(int gameId) {
		LoginInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
		// Platform account info must be present when this scene is built.
		params.put("userId", info.accessToken);
		params.put("token", info.refreshToken);
		params.put("gameId", gameId + "");
		this.gameId = gameId;
	}

	@Override
	public String getSceneCmd() {
		return "/user/gameuin";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected int onNetEnd(int reqResult, int errCode, String errMsg, JSONObject data) {
		if (reqResult == 0) {
			if (errCode == 0) {
				ArrayList<Role> roles = new ArrayList<Role>();
				try {
					final JSONArray array = data.getJSONArray("data");
					for (int i = 0, len = array.length(); i < len; i++) {
						JSONObject obj = array.getJSONObject(i);
						// Entries with an empty uin are skipped; entries without gameId get this
						// scene's gameId before parsing, so the Role is filed under this game.
						if (!TextUtils.isEmpty(obj.optString("uin"))) {
							if (!obj.has("gameId")) {
								obj.put("gameId", gameId);
							}
							roles.add(RoleParser.parseAccount(obj));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (roles.size() > 0) {
					RoleStorage.getInstance().addOrUpdateList(roles);
				}

				// Delete local accounts of this game that the server no longer returns
				List<Role> account = RoleManager.getInstance().getAccountsByGameId(gameId);
				// Example: local uins A, B and C with a reply holding A and C leaves B in the map,
				// so B is deleted. If the reply has no data array, the exception is caught before
				// any delete.
				Map<String, Role> allAccounts = new HashMap<String, Role>();
				for (Role role : account) {
					allAccounts.put(role.f_uin, role);
				}
				try {
					final JSONArray array = data.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String uin = obj.optString("uin");
						if (allAccounts.containsKey(uin)) {
							allAccounts.remove(uin);
						}
					}
					if (!allAccounts.isEmpty()) {
						Iterator<Map.Entry<String, Role>> iterator = allAccounts.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry entry = iterator.next();
							Role info = (Role) entry.getValue();
							if (info != null) {
								RoleStorage.getInstance().del(info);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Unlike the other scenes here, returns reqResult instead of 0.
		return reqResult;
	}
}
