/*
 * Removes an item from the user's collection with "/user/delcollection" and, on success, deletes
 * the matching cached entry for the same game and info id.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.InfoCacheStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteCollectionScene extends DeprecatedNetScene {
	Map<String, Object> params = new HashMap<String, Object>();
	private long infoId;
	private int gameId;

	public DeleteCollectionScene(long infoId) {
		this.infoId = infoId;
		params.put("iInfoId", infoId);
		LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		// Platform account info must be present here; unlike gameId it has no fallback.
		params.put("userId", loginInfo.accessToken);
		GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
		// Kept in a field so the local delete in onNetEnd uses the same gameId that was sent, -1
		// when no game is current.
		this.gameId = gameItem != null ? gameItem.f_gameId : -1;
		params.put("gameId", gameId);
	}

	@Override
	public String getSceneCmd() {
		return "/user/delcollection";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected int onNetEnd(int reqResult, int errCode, String errMsg, JSONObject data) {
		if (reqResult == 0) {
			if (errCode == 0) {
				InfoCacheStorage.getInstance().deleteCollection(gameId, -1, infoId, 0);
			}
		}
		return 0;
	}
}
