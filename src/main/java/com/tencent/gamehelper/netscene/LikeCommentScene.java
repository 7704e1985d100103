/*
 * Sends a like action on a comment to /moment/likecomment. The scene does no local state update
 * afterwards, so callers must reflect the change themselves.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LikeCommentScene extends DeprecatedNetScene
{
    protected Map<String, Object> params = new HashMap<String, Object>();

    public LikeCommentScene(int gameId, long userId, long roleId, long commentId, int type)
    {
        params.put("gameId", gameId);
        params.put("userId", userId);
        // 游戏无角色的时候，需要传0.我们这里用-1表示无角色。
        params.put("roleId", roleId == -1 ? 0 : roleId);
        params.put("commentId", commentId);
        // type is forwarded unchanged; the scene does not check its value.
        params.put("type", type);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/likecomment";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int taskId, int errId, String errMsg, JSONObject data)
    {
        return 0;
    }
}
