/*
 * Client settings that connectors read. copy gives an independent instance, so one request can
 * change its timeouts.
 */
package com.tencent.bible.net.http;

/**
 * Settings of an HTTP client; times in milliseconds.
 */
public class RequestConfig {
    public String baseUrl;
    public boolean cacheEnabled;
    public boolean gzipEnabled;
    /**
     * -1 is the starting value. DefaultHttpConnector overrides all three only with a positive
     * request timeout.
     */
    public long connectTimeout = -1;
    public long readTimeout = -1;
    public long writeTimeout = -1;

    public RequestConfig copy() {
        RequestConfig c = new RequestConfig();
        c.baseUrl = baseUrl;
        c.cacheEnabled = cacheEnabled;
        c.gzipEnabled = gzipEnabled;
        c.connectTimeout = connectTimeout;
        c.readTimeout = readTimeout;
        c.writeTimeout = writeTimeout;
        return c;
    }
}
