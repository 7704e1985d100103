/*
 * Posts "/user/addurl" with a URL, its title, release time, thumbnail address and type for the
 * current user and game, and does nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddUrlScene extends DeprecatedNetScene {
	private Map<String, Object> params = new HashMap<String, Object>();

    /**
     * 添加url
     */
	public AddUrlScene(String url, String title, String time,
                   String imageAbbrAddr ,int urlType) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
		// Missing login info sends an empty userId and a missing current game sends gameId 0, so
		// the request is built either way.
		params.put("userId", loginInfo!= null?loginInfo.accessToken:"");
		params.put("gameId", gameItem!=null?gameItem.f_gameId:0);
		params.put("url",url);
        params.put("sTitle", title);
        params.put("dtReleaseTime", time);
		params.put("sImageAbbrAddrMiddle", imageAbbrAddr);
        params.put("urlType", urlType);
	}
	
	@Override
	public String getSceneCmd() {
		return "/user/addurl";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected int onNetEnd(int reqResult, int errCode, String errMsg, JSONObject data) {
		// The reply is not parsed; returns 0 for every outcome.
		return 0;
	}
}
