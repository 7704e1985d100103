/*
 * A mutable holder for one request. The caller fills it before submit, and BaseHttpClient,
 * HttpExecutor and the connector read it. An agent's createRequest returns a new HttpRequest whose
 * raw request is the HTTP library's own object.
 */
package com.tencent.bible.net.http.request;

import com.tencent.bible.net.http.HttpCallback;
import com.tencent.bible.net.http.HttpConnector;
import com.tencent.bible.net.http.strategy.NetworkStrategy;

import java.util.HashMap;

/**
 * A request without a body: url, headers and timeout, the callback, connector and strategy that
 * the client runs it with, and the HTTP library's own request once an agent made it.
 */
public class HttpRequest {
    private String url;
    /**
     * Keys are case-sensitive here, so addHeader replaces only a value stored under exactly the
     * same key. getHeaders returns this live map.
     */
    private final HashMap<String, String> headers = new HashMap<>();
    /**
     * 0 by default, which keeps the client's timeouts. DefaultHttpConnector applies a positive
     * value, in milliseconds, to connect, read and write.
     */
    private long timeout;
    private boolean mobileNet;
    /**
     * May be null, in which case BaseHttpClient and HttpExecutor skip every notification.
     */
    private HttpCallback callback;
    /**
     * HttpExecutor calls this on every attempt, so it must be set before the request is submitted.
     */
    private HttpConnector connector;
    /**
     * Null means a failed attempt is never retried.
     */
    private NetworkStrategy strategy;
    private Object rawRequest;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setMobileNet(boolean mobileNet) {
        this.mobileNet = mobileNet;
    }

    public boolean isMobileNet() {
        return mobileNet;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    public void setConnector(HttpConnector connector) {
        this.connector = connector;
    }

    public HttpConnector getConnector() {
        return connector;
    }

    public void setStrategy(NetworkStrategy strategy) {
        this.strategy = strategy;
    }

    public NetworkStrategy getStrategy() {
        return strategy;
    }

    public void setRawRequest(Object rawRequest) {
        this.rawRequest = rawRequest;
    }

    public Object getRawRequest() {
        return rawRequest;
    }
}
