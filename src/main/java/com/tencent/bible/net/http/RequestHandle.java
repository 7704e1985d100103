package com.tencent.bible.net.http;

import com.tencent.bible.net.http.request.HttpRequest;

/**
 * A submitted request; cancelling it before it runs ends it with onCancel.
 */
public class RequestHandle {
    private final HttpRequest request;
    private volatile boolean cancelled;

    public RequestHandle(HttpRequest request) {
        this.request = request;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
