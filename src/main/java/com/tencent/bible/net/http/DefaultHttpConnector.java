/*
 * Sends one request through a new OkHttpAgent built from a copy of the client's config, and
 * returns the agent's reply. Only an HttpBodyRequest gets the body-carrying request.
 */
package com.tencent.bible.net.http;

import android.content.Context;

import com.tencent.bible.net.http.okhttp.OkHttpAgent;
import com.tencent.bible.net.http.request.HttpBodyRequest;
import com.tencent.bible.net.http.request.HttpRequest;

import java.io.IOException;

/**
 * Connector over OkHttpAgent; the request's own timeout, when set, replaces the client's.
 */
public class DefaultHttpConnector implements HttpConnector {
    @Override
    public HttpResponse connect(Context context, HttpRequest request, RequestConfig config) throws IOException {
        // The copy keeps a per-request timeout out of the client's shared config. For example, a
        // timeout of 5000 sets all three timeouts to 5000 in the copy only, while 0 keeps the
        // client's values.
        RequestConfig c = config.copy();
        if (request.getTimeout() > 0) {
            c.connectTimeout = c.readTimeout = c.writeTimeout = request.getTimeout();
        }
        HttpAgent agent = new OkHttpAgent(context, c);
        HttpUtil.HttpRequestOptions options = new HttpUtil.HttpRequestOptions();
        HttpRequest agentRequest;
        if (request instanceof HttpBodyRequest) {
            agentRequest = agent.createRequest(context, request.getUrl(), ((HttpBodyRequest) request).getBody(), request.getHeaders(), options);
        } else {
            agentRequest = agent.createRequest(context, request.getUrl(), request.getHeaders(), options);
        }
        return agent.execute2(agentRequest);
    }
}
