/*
 * Builds the publish request in one map, with id collections flattened to comma text; the video
 * constructor reuses the main one and adds a video key. On a successful reply onNetEnd sends a
 * MomentDetailScene for the new moment through SceneCenter with the same game, user and role, and
 * it returns 0 in every case.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.LongUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Publishes a moment: its text, images, tags, circles and mentions go to /moment/addmoment; the
 * caller's callback reads the reply. The published moment is then fetched as the server keeps it
 * and announced as new, so the lists that show new moments put it on top.
 */
public class NetSceneAddComment extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();
    /** The page the post was written from. */
    public String fromPage;

    public NetSceneAddComment(Object gameId, Object userId, String gameIds, long roleId, int permission, int publishType,
                              String text, String images, String defineIds, int forwardId, Object circleIds,
                              Object mentionUserIds, Object sourceType, Object topicId, String extraParam, String labels) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("gameIds", gameIds);
        params.put("roleId", roleId);
        params.put("permission", permission);
        params.put("publishType", publishType);
        params.put("text", text);
        params.put("images", images);
        params.put("defineIds", defineIds);
        params.put("forwardId", forwardId);
        // circleIds and mentionUserIds pass through join, so an array or list becomes a single
        // comma string.
        params.put("circleIds", join(circleIds));
        params.put("mentionUserIds", join(mentionUserIds));
        params.put("sourceType", sourceType);
        params.put("topicId", topicId);
        params.put("extraParam", extraParam);
        params.put("labels", labels);
    }

    /** Publishes a video moment. */
    public NetSceneAddComment(int gameId, String userId, long roleId, int permission, int publishType, String text,
                              String video, String defineIds, int forwardId, long[] circleIds, Object mentionUserIds,
                              String extraParam, String labels) {
        // No gameIds, images, sourceType or topicId are given here, so those keys hold null.
        this(gameId, userId, null, roleId, permission, publishType, text, null, defineIds, forwardId, circleIds,
                mentionUserIds, null, null, extraParam, labels);
        params.put("video", video);
    }

    /** Ids of an array or a list as "1,2,3"; null stays null and is not sent. */
    private static String join(Object ids) {
        // Example: new long[]{4, 9} gives "4,9"; a comma is added before an item only once the
        // builder already holds text, and a List such as [7, 8] is joined the same way.
        if (ids instanceof long[]) {
            StringBuilder sb = new StringBuilder();
            for (long id : (long[]) ids) {
                sb.append(sb.length() > 0 ? "," : "").append(id);
            }
            return sb.toString();
        }
        if (ids instanceof Iterable) {
            StringBuilder sb = new StringBuilder();
            for (Object id : (Iterable<?>) ids) {
                sb.append(sb.length() > 0 ? "," : "").append(id);
            }
            return sb.toString();
        }
        // Any other type, such as a String already joined, is sent as its toString.
        return ids == null ? null : ids.toString();
    }

    public void setTopicGameId(int topicGameId) {
        params.put("topicGameId", topicGameId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/addmoment";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // Written at each read, so a fromPage set after construction is still sent; setting it
        // back to null does not remove a value already written.
        if (fromPage != null) {
            params.put("fromPage", fromPage);
        }
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        JSONObject data = responseJson != null ? responseJson.optJSONObject("data") : null;
        // The follow-up fetch runs only when type and errCode are both 0 and the reply has a data
        // object.
        if (type == 0 && errCode == 0 && data != null) {
            // gameId and userId may be any Object, so they are turned into text and parsed; roleId
            // was boxed as a Long when put, so the cast holds. A missing momentId reads as 0
            // through optLong.
            MomentDetailScene detail = new MomentDetailScene(LongUtil.parseInt(String.valueOf(params.get("gameId"))),
                    LongUtil.parseLong(String.valueOf(params.get("userId"))), (Long) params.get("roleId"),
                    data.optLong("momentId"), true, true, true);
            detail.publishSource = fromPage;
            SceneCenter.getInstance().send(detail);
        }
        return 0;
    }
}
