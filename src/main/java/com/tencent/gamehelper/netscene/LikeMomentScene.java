/*
 * Sends a like or unlike for a moment and, on success, applies the same change to the cached feed.
 * The type, user id, role id and nickname go to addOrRemoveLike, the feed is saved to storage, and
 * ON_STG_FEED_LIKE_MOD carries the updated feed to listeners.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LikeMomentScene extends DeprecatedNetScene
{
    protected Map<String, Object> params = new HashMap<String, Object>();
    /**
     * Not sent to the server; kept only so the local like entry can carry a name.
     */
    private String nickname;

    public LikeMomentScene(int gameId, long userId, String nickname, long roleId, long momentId, int type)
    {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("roleId", roleId);
        params.put("momentId", momentId);
        params.put("type", type);
        this.nickname = nickname;
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/like";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int taskId, int errId, String errMsg, JSONObject data)
    {
        if (taskId != 0 || errId != 0) {
            // The message is toasted and no local change is made.
            TGTToast.showToast(errMsg);
            return 0;
        }
        // Values are unboxed straight from params, so they must keep the boxed types the
        // constructor stored: Long for roleId and momentId, Integer for type.
        long roleId = (Long) params.get("roleId");
        long userId = 0;
        // userId is taken as a Long, or as a String parsed with JsonUtil.parseLong. Any other type
        // leaves it at 0.
        Object userIdObj = params.get("userId");
        if (userIdObj instanceof Long) {
            userId = (Long) userIdObj;
        } else {
            if (userIdObj instanceof String) {
                userId = JsonUtil.parseLong(String.valueOf(userIdObj));
            }
        }
        long momentId = (Long) params.get("momentId");
        FeedItem feed = FeedManager.getInstance().getItemById(momentId);
        // With no cached feed there is no local change and no event.
        if (feed != null) {
            feed.addOrRemoveLike((Integer) params.get("type"), userId, roleId, nickname);
            FeedStorage.getInstance().addOrUpdate(feed, false);
            EventCenter.getInstance().post(EventId.ON_STG_FEED_LIKE_MOD, feed);
        }
        return 0;
    }
}
