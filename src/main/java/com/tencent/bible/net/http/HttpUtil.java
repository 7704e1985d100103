package com.tencent.bible.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.utils.NetworkUtil;

/**
 * Options of a request and the settings the agents read.
 */
public class HttpUtil {
    public enum HttpProtocol {
        HTTP_1_0, HTTP_1_1, SPDY, HTTP_2
    }

    public enum ProxyMode {
        NO_PROXY, FORCE_PROXY
    }

    public static class HttpRequestOptions {
        public boolean cacheEnabled;
        public boolean cookieEnabled = true;
        /** Null keeps the client's proxy. */
        public ProxyMode proxyMode;
    }

    /** Null keeps the library's own protocols. */
    public static HttpProtocol[] getHttpProtocols() {
        return null;
    }

    public static boolean isStethoEnabled() {
        return false;
    }

    /** The system's HTTP proxy, or null when none is set. */
    public static NetworkUtil.ProxyInfo getProxy(Context context, HttpRequestOptions options) {
        String host = System.getProperty("http.proxyHost");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        NetworkUtil.ProxyInfo info = new NetworkUtil.ProxyInfo();
        info.host = host;
        try {
            info.port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            info.port = -1;
        }
        return info;
    }
}
