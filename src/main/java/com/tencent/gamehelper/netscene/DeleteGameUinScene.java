/*
 * Unbinds a game account via "/user/delgameuin", then drops the local Role for that game and uin
 * and refreshes the game's role data.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ComplexRoleManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteGameUinScene extends DeprecatedNetScene {
	private Map<String, Object> params = new HashMap<String, Object>();
	private int gameId;
	private String uin;

	public DeleteGameUinScene(int gameId, String account) {
		LoginInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
		// Platform account info must be present when this scene is built.
		params.put("userId", info.accessToken);
		params.put("token", info.refreshToken);
		params.put("gameId", gameId + "");
		params.put("uin", account + "");
		this.gameId = gameId;
		this.uin = account;
	}

	@Override
	public String getSceneCmd() {
		return "/user/delgameuin";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected int onNetEnd(int reqResult, int errCode, String errMsg, JSONObject data) {
		if (reqResult == 0) {
			if (errCode == 0) {
				Role info = RoleManager.getInstance().getAccountByGameIdAndUin(gameId, uin);
				// A role that was never stored locally is skipped; the refresh below still runs.
				if (info != null) {
					RoleStorage.getInstance().del(info);
				}

				GameItem game = GameStorage.getInstance().getItemByGameId(gameId);
				if (game != null) {
					// Chat games update roles through ComplexRoleManager with no callback and role
					// games send GameRoleScene; unlike adding an account, no GameUinScene follows,
					// and games with neither flag get no refresh.
					if (game.f_chat) {
						ComplexRoleManager.getInstance().updateRoles(game.f_gameId, true, true, null);
					} else if (game.f_role) {
						GameRoleScene gameScene = new GameRoleScene(game.f_gameId, game.f_gameName);
						SceneCenter.getInstance().send(gameScene);
					}
				}
			}
		}
		return 0;
	}
}
