/*
 * Requests one page of an article's comment timeline. The query is built in buildQuery, stored as
 * cmd at construction, and appended to baseUrl in getUrl. getRequestParams returns null.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

public class CommentTimelineScene extends HttpScene {
    private String articleId;
    private int page = 0;
    private int source;
    private String baseUrl;

    public CommentTimelineScene(String articleId, int page, int source, String baseUrl) {
        this.articleId = articleId;
        this.page = page;
        this.source = source;
        this.baseUrl = baseUrl;
        setCmd(buildQuery());
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return null;
    }

    @Override
    public String buildQuery() {
        StringBuilder value = new StringBuilder();
        // reqnum is always 10 and delflag always 1: article "x9", page 2 and source 3 give
        // "/article/x9/comment/timeline?source=3&reqnum=10&page=2&delflag=1".
        value.append("/article/").append(articleId).append("/comment/timeline?").append("source").append("=").append(source)
        .append("&").append("reqnum").append("=").append(10)
        .append("&").append("page").append("=").append(page)
        .append("&").append("delflag").append("=").append(1);
        return value.toString();
    }

    @Override
    public String getUrl() {
        return baseUrl + buildQuery();
    }
}
