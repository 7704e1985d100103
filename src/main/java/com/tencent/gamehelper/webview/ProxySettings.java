package com.tencent.gamehelper.webview;

import com.tencent.smtt.sdk.WebView;

/**
 * Points the system web view's HTTP and HTTPS traffic at a proxy through the process's proxy
 * properties, and takes it away again. The application class name names the process whose
 * settings change; here that is always this process.
 */
public class ProxySettings {

    public static boolean setProxy(WebView webView, String host, int port, String applicationClassName) {
        if (host == null || host.isEmpty() || port <= 0) {
            return false;
        }
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
        return true;
    }

    public static boolean revertBackProxy(WebView webView, String applicationClassName) {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        return true;
    }
}
