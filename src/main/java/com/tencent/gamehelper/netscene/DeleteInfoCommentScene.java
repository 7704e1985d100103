/*
 * Asks "/user/delinfocomment" to delete one comment on an info item, within the current game or
 * game 0 when none is set, and ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteInfoCommentScene extends DeprecatedNetScene {
	private Map<String, Object> params = new HashMap<String, Object>();

	public DeleteInfoCommentScene(long infoId, long commentUserId, long commentId) {
		GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
		params.put("gameId", gameItem != null ? gameItem.f_gameId : 0);
		// userId is the comment author's id passed in, not the signed-in account's token.
		params.put("userId", commentUserId);
		params.put("commentId", commentId);
		params.put("iInfoId", infoId);
	}

	@Override
	public String getSceneCmd() {
		return "/user/delinfocomment";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected int onNetEnd(int reqResult, int errCode, String errMsg, JSONObject data) {
		return 0;
	}
}
