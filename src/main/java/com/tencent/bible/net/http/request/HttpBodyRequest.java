/*
 * An HttpRequest with an HttpBody, which DefaultHttpConnector sends as a POST.
 */
package com.tencent.bible.net.http.request;

import com.tencent.bible.net.http.HttpBody;

/**
 * A request that posts a body.
 */
public class HttpBodyRequest extends HttpRequest {
    private HttpBody body;

    public void setBody(HttpBody body) {
        this.body = body;
    }

    public HttpBody getBody() {
        return body;
    }
}
