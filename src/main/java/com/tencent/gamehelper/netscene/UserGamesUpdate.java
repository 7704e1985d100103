/*
 * Adds or removes games from the user's game list on the server, then syncs local game state. The
 * constructors join the ids with "|" and, under a login condition, attach a freshly fetched ticket
 * signature as skey. The mode chooses the endpoint. On success, mode 0 marks the games selected,
 * persists them, refreshes the game manager, and starts per-game role and account requests. Mode 2
 * only unmarks and persists. Mode 3 makes no local change.
 */
package com.tencent.gamehelper.netscene;

import android.content.Context;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ComplexRoleManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.utils.TgtUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONObject;

/**
 * 用户游戏信息更新接口
 */

public class UserGamesUpdate extends DeprecatedNetScene {
	private Map<String, Object> requestParams = new HashMap<>();
	/**
	 * getSceneCmd maps 0 to add, 2 to delete and 3 to gather-add, and any other value uses the add
	 * endpoint.
	 */
	private int mode = 0;//默认添加
	private ArrayList<Integer> gameIds;

	public UserGamesUpdate(ArrayList<Integer> gameIds) {
		// A null or empty list returns at once, leaving the map empty and gameIds null.
		if (gameIds == null || gameIds.size() == 0) {
			return;
		}
		LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		requestParams.put("userId", loginInfo.accessToken);
		requestParams.put("token", loginInfo.refreshToken);
		// The ids are joined with "|" in list order, for example [3, 7] becomes "3|7".
		StringBuilder ids = new StringBuilder();
		int i = 0;
		for (int id : gameIds) {
			if (i != 0) {
				ids.append("|");
			}
			ids.append("" + id);
			i++;
		}
		requestParams.put("gameIds", ids.toString());
		// Only when expiresIn is 1 and the first id is above 10000, the ticket is refreshed and
		// its signature is sent as skey, or an empty string if no ticket is returned.
		if (loginInfo.expiresIn == 1 && gameIds.get(0) > 10000) {
			Context context = GameEnv.getInstance().getContext();
			TgtUtils.refreshTicket(context, 1085664, null);
			Ticket ticket = TokenUtils.fetchTicket(loginInfo.openId, 4096);
			requestParams.put("skey", ticket == null ? "" : new String(ticket._sig));
		}
		this.gameIds = gameIds;
	}

	public UserGamesUpdate(ArrayList<Integer> gameIds, int mode) {
		if (gameIds == null || gameIds.size() == 0) {
			return;
		}
		LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		requestParams.put("userId", loginInfo.accessToken);
		requestParams.put("token", loginInfo.refreshToken);
		// Mode 3 also sends cGameId, which is 1001 when GameManager.isCFIP is true and
		// AppConfig.gameId otherwise.
		if(mode == 3){
			if(GameManager.isCFIP()){
				requestParams.put("cGameId", 1001);
			}else {
				requestParams.put("cGameId", AppConfig.gameId);
			}
		}
		StringBuilder ids = new StringBuilder();
		int i = 0;
		for (int id : gameIds) {
			if (i != 0) {
				ids.append("|");
			}
			ids.append("" + id);
			i++;
		}
		requestParams.put("gameIds", ids.toString());
		// The skey condition matches the other constructor but also requires mode 0 or 3, and the
		// signature is converted with util.buf_to_string instead of new String.
		if (loginInfo.expiresIn == 1 && (mode == 0 || mode == 3) && gameIds.get(0) > 10000) {
			Context context = GameEnv.getInstance().getContext();
			TgtUtils.refreshTicket(context, 1085664, null);
			Ticket ticket = TokenUtils.fetchTicket(loginInfo.openId, 4096);
			requestParams.put("skey", ticket == null ? "" : util.buf_to_string(ticket._sig));

		}
		this.mode = mode;
		this.gameIds = gameIds;
	}

	@Override
	public String getSceneCmd() {
		String uri = "/user/addgames";
		switch (mode) {
			case 0:
				uri = "/user/addgames";
				break;
			case 2:
				uri = "/user/delgames";
				break;
			case 3:
				uri = "/user/addgathergames";
				break;
		}
		return uri;
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return requestParams;
	}

	@Override
	protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
		if (errType == 0 && errCode == 0) {
			// The selected games are updated in storage before GameManager refreshes, so the
			// manager reads the new flags.
			if (mode == 0) {
				//修改内存
				List<GameItem> changeGames = new ArrayList<>();
				for (int id : gameIds) {
					GameItem item = GameStorage.getInstance().getItemByGameId(id);
					if (item != null) {
						item.f_isSelected = true;
						changeGames.add(item);
					}
				}
				GameStorage.getInstance().updateList(changeGames);
				//修改内存
				GameManager.getInstance().updateGames();

				//游戏角色和游戏token需要重新获取
				for (int id : gameIds) {
					// Each added game gets a GameUinScene. A chat-enabled game refreshes its roles
					// through ComplexRoleManager, and otherwise a role-enabled game sends a
					// GameRoleScene.
					GameUinScene gameUinScene = new GameUinScene(id);
					SceneCenter.getInstance().send(gameUinScene);
					GameItem item = GameStorage.getInstance().getItemByGameId(id);
					if (item != null && item.f_chat) {
						//刷新本地数据库聊天用户列表
						ComplexRoleManager.getInstance().updateRoles(item.f_gameId, true, true, null);
					} else if (item != null && item.f_role) {
						GameRoleScene gameRoleScene = new GameRoleScene(item.f_gameId, item.f_gameName);
						SceneCenter.getInstance().send(gameRoleScene);
					}
				}
			} else if (mode == 2) {
				//修改内存
				List<GameItem> changeGames = new ArrayList<>();
				// Removal only clears the selected flag and refreshes the manager, with no
				// follow-up requests.
				for (int id : gameIds) {
					GameItem item = GameStorage.getInstance().getItemByGameId(id);
					if (item != null) {
						item.f_isSelected = false;
						changeGames.add(item);
					}
				}
				GameStorage.getInstance().updateList(changeGames);
				//修改内存
				GameManager.getInstance().updateGames();
			}
		}
		return 0;
	}
}
