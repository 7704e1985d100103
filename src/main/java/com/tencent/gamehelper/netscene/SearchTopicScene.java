/*
 * Searches topics by keyword within the current game, always asking for the first page, and
 * reports 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索话题
 */
public class SearchTopicScene extends DeprecatedNetScene {
	private Map<String, Object> params = new HashMap<String, Object>();
	
	public SearchTopicScene(String keyword) {
		params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
		params.put("keyword", keyword);
		// The page is fixed at 1; no constructor takes a later page.
		params.put("page", 1);
	}
	
	@Override
	public String getSceneCmd() {
		return "/moment/searchtopic";
	}
	
	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}
	
	@Override
	protected int onNetEnd(int errCode, int subCode, String errMsg,
			JSONObject json) {
		return 0;
	}
}
