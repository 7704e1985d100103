/*
 * Binds a game account to the signed-in platform user by posting "/user/addgameuin", then mirrors
 * the result locally and reloads that game's account data. The constructor builds the whole
 * request map once, with fields that depend on accountType (1 sends key, skey and profile data, 2
 * sends a code), and keeps gameId, uin and accountType for the reply. On success onNetEnd writes a
 * Role row, then uses the stored GameItem's flags to chain role refreshes that end in a
 * GameUinScene send, so the account list is reloaded after the roles.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ComplexRoleManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.utils.TgtUtils;

import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

import org.json.JSONObject;

public class AddGameUinScene extends DeprecatedNetScene {
	/**
	 * Request body built once in the constructor and returned unchanged by getRequestParams.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();
	private int gameId;
	private String uin;
	private int accountType;

	public AddGameUinScene(int gameId, String account, String keyOrcode, String skey, boolean force, int accountType) {
		// Without platform account info the map stays empty and gameId, uin and accountType keep
		// their defaults, so neither accountType branch in onNetEnd runs.
		LoginInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
		if (info != null) {
			params.put("userId", info.accessToken);
			params.put("token", info.refreshToken);
			params.put("gameId", gameId + "");
			params.put("uin", account + "");

			this.accountType = accountType;
			this.gameId = gameId;
			this.uin = account;

			if (accountType == 1) {
				params.put("key", keyOrcode);
				params.put("skey", skey);
				params.put("loginType", "qq");
				WloginSimpleInfo userInfo =
						TokenUtils.getBasicUserInfo(this.uin);
				if (userInfo != null && userInfo._nick != null) {
					params.put("nickname", new String(userInfo._nick));
				}
				// Gender is sent only when the profile has a gender array: its first element is
				// used, and an empty array falls back to sex 1.
				if (userInfo != null && userInfo._gender != null) {
					if (userInfo._gender.length > 0) {
						params.put("sex", userInfo._gender[0]);
					} else {
						params.put("sex", 1);
					}
				}
			} else if (accountType == 2) {
				params.put("loginType", "wx");
				params.put("code", keyOrcode);
			}
			// When force is false the key is left out instead of being sent with another value.
			if (force) {
				params.put("force", "on");
			}
		}
	}

	@Override
	public String getSceneCmd() {
		return "/user/addgameuin";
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
				// Reuses the stored Role for this game and uin so fields not set below keep their
				// values; a new Role is created only when none exists.
				if (info == null) {
					info = new Role();
				}
				info.f_gameId = gameId;
				// Every account row written here gets roleId -1.
				info.f_roleId = -1;
				info.f_gameName = GameManager.getInstance().getGameNameById(gameId);
				info.f_accountType = accountType;
				JSONObject dataObj = data.optJSONObject("data");
				if (dataObj != null) {
					info.f_uuid = dataObj.optString("uuid");
				}
				if(accountType == 1) {
					info.f_uin = uin;
					WtloginHelper wlh = new WtloginHelper(GameEnv.getInstance().getContext());
					WloginSimpleInfo lWloginSimpleInfo = new WloginSimpleInfo();
					// For account type 1 the avatar comes from the login SDK's cached profile for
					// this uin, not from the server reply; without an image URL the icon keeps
					// whatever value the Role already had.
					wlh.GetBasicUserInfo("" + uin, lWloginSimpleInfo);
					if (lWloginSimpleInfo._img_url != null) {
						info.f_roleIcon = new String(lWloginSimpleInfo._img_url);
					}
				} else if(accountType == 2) {
					if (dataObj != null) {
						// For account type 2 the server supplies uin, name and icon, and the three
						// tokens are stored under the uin the server returns, not the constructor
						// argument used in the lookup above.
						info.f_uin = dataObj.optString("uin");
						info.f_roleName = dataObj.optString("nickname");
						info.f_roleIcon = dataObj.optString("icon");
						TokenUtils.setWxAccessToken(info.f_uin, dataObj.optString("accessToken"));
						TokenUtils.setWxRefreshToken(info.f_uin, dataObj.optString("refreshToken"));
						TokenUtils.setWxOpenId(info.f_uin, dataObj.optString("appOpenid"));
					}
				}
				RoleStorage.getInstance().addOrUpdate(info);

				GameItem game = GameStorage.getInstance().getItemByGameId(gameId);
				// Chat games update roles through ComplexRoleManager and role games send
				// GameRoleScene; in both cases GameUinScene is sent only from the callback,
				// whatever that step's result. Other games reload accounts at once, and a game
				// missing from storage gets no refresh.
				if (game != null) {
					if (game.f_chat) {
						NetSceneCallback callback = new NetSceneCallback() {
							@Override
							public void onNetEnd(int reqResult, int errCode, String errMsg, JSONObject data,
									Object userData) {
								GameUinScene gameScene = new GameUinScene(gameId);
								SceneCenter.getInstance().send(gameScene);
							}
						};
						ComplexRoleManager.getInstance().updateRoles(game.f_gameId, true, true, callback);
					} else if (game.f_role) {
						GameRoleScene roleScene = new GameRoleScene(game.f_gameId, game.f_gameName);
						roleScene.setCallback(new NetSceneCallback() {
							@Override
							public void onNetEnd(int reqResult, int errCode, String errMsg, JSONObject data,
									Object userData) {
								GameUinScene gameScene = new GameUinScene(gameId);
								SceneCenter.getInstance().send(gameScene);
							}
						});
						SceneCenter.getInstance().send(roleScene);
					} else {
						GameUinScene gameScene = new GameUinScene(gameId);
						SceneCenter.getInstance().send(gameScene);
					}
				}
			}
			// Error code -30009 also reloads the account list, although nothing was stored
			// locally.
			if (errCode == -30009) {
				GameUinScene gameScene = new GameUinScene(gameId);
				SceneCenter.getInstance().send(gameScene);
			}
			// For account type 2 a login check is scheduled after any reply with reqResult 0,
			// whatever errCode was.
			if (accountType == 2) {
				TgtUtils.scheduleLoginCheck();
			}
		}
		// Returns 0 for every outcome.
		return 0;
	}
}
