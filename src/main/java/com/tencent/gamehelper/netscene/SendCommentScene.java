/*
 * Posts comment text together with the info id and author id it belongs to, all stored in the
 * constructor. getRequestParams returns that map and onNetEnd does not read the result.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/sendcomment; the caller's callback reads the reply.
 */
public class SendCommentScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public SendCommentScene(long infoId, long authorId, String content) {
        params.put("infoId", infoId);
        params.put("authorId", authorId);
        // content is stored as given, so an empty string stays empty and a null becomes a null map
        // value.
        params.put("content", content);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/sendcomment";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        return 0;
    }
}
