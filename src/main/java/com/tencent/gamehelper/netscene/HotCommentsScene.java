/*
 * Builds a path from the article id, the source and a fixed count of 10, and stores it with setCmd
 * when the object is constructed. getUrl places baseUrl in front of the same path. HttpScene
 * decodes the reply and notifies the listener.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

/**
 * Fetches the hot comments of an article from the comment service.
 */
public class HotCommentsScene extends HttpScene {
    private final String targetId;
    private final int source;
    private final String baseUrl;

    public HotCommentsScene(String targetId, int source, String baseUrl) {
        this.targetId = targetId;
        this.source = source;
        this.baseUrl = baseUrl;
        // setCmd must run after the three fields are assigned, because buildQuery reads all of
        // them.
        setCmd(buildQuery());
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // The request has no parameter map; the target and source travel only in the query string.
        return null;
    }

    /** Article "a1", source 3 gives "/article/a1/comment/hot?source=3&reqnum=10". */
    @Override
    public String buildQuery() {
        return "/article/" + targetId + "/comment/hot?source=" + source + "&reqnum=10";
    }

    @Override
    public String getUrl() {
        // baseUrl is joined as is, so a baseUrl ending in "/" produces a double slash before
        // "article".
        return baseUrl + buildQuery();
    }
}
