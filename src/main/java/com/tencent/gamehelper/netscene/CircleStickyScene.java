/*
 * Pins or unpins a moment in a circle under "/circle/sticky", and ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.ui.moment.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleStickyScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    /**
     * 置顶请求
     * @param contextWrapper 上下文
     * @param cleId 圈子id
     * @param momentId 动态id
     * @param isAdmin 是否管理员
     * @param stick 置顶还是取消置顶
     */
    public CircleStickyScene(ContextWrapper contextWrapper, long cleId, long momentId, boolean isAdmin, boolean stick) {

        // Game id and user id come from contextWrapper, which must be non-null because its fields
        // are read directly.
        params.put("gameId", contextWrapper.gameId);
        params.put("cleId", cleId);
        params.put("momentId", momentId);
        // isAdmin is sent as a boolean, not as a number.
        params.put("isAdmin", isAdmin);
        params.put("userId", contextWrapper.userId);
        // opera is 0 to pin and -1 to unpin.
        params.put("opera", stick? 0 : -1);
    }

    @Override
    public String getSceneCmd() {
        return "/circle/sticky";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int j, String msg, JSONObject object) {
        return 0;
    }
}
