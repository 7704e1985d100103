/*
 * Asks for comment counts on several targets in one request. Every parameter is encoded in the
 * URL, so getRequestParams returns null. Each constructor sets the cmd from buildQuery, and getUrl
 * prefixes the same query with baseUrl.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.log.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentAmountScene extends HttpScene {
    private List<String> targetIds;
    private int source;
    private String baseUrl;

    public CommentAmountScene(List<String> ids, int source, String url) {
        this.targetIds = ids;
        this.source = source;
        this.baseUrl = url;
        setCmd(buildQuery());
    }

    public CommentAmountScene(String id, int source, String url) {
        this.targetIds = new ArrayList<>();
        targetIds.add(id);
        this.source = source;
        this.baseUrl = url;
        setCmd(buildQuery());
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return null;
    }

    @Override
    public String getUrl() {
        // The URL is rebuilt on every call from the current fields and logged at debug level.
        String url = baseUrl +buildQuery();
        TLog.d("CommentAmountScene", "url >> " + url);
        return url;
    }

    @Override
    public String buildQuery() {
        StringBuilder value = new StringBuilder();
        value.append("/article/batchcommentnum?");
        value.append("source").append("=").append(source).append("&");
        // Source 3 with ids ["a","b"] gives
        // "/article/batchcommentnum?source=3&targetid[]=a&targetid[]=b&", trailing "&" included; a
        // null list leaves only the source pair.
        int count = targetIds != null ? targetIds.size() : 0;
        for (int i = 0; i < count; i++) {
            value.append("targetid[]").append("=").append(targetIds.get(i)).append("&");
        }
        return value.toString();
    }
}
