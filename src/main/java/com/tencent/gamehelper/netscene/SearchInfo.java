/*
 * Builds a paged keyword search request for info articles, scoped to the current game. The map is
 * filled in the constructor, and onNetEnd ignores the response.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资讯搜索接口
 */

public class SearchInfo extends DeprecatedNetScene {
	private Map<String, Object> requestParams = new HashMap<>();

	/**
	 *
	 * @param keyword 关键字
	 * @param page 页码
	 */
	public SearchInfo(String keyword, int page) {
		requestParams.put("keyword", keyword);
		requestParams.put("page", page);
		GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
		// When there is no current game, gameId is sent as 0 rather than omitted.
		requestParams.put("gameId", gameItem != null ? gameItem.f_gameId : 0);
	}

	@Override
	public String getSceneCmd() {
		return "/game/searchinfo";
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
