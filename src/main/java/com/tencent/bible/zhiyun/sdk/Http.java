/*
 * Sends one report as an HTTP request. buildRequest packs the url, method, body, compression,
 * proxy, timeouts and Origin header into an immutable Request. execute then opens the connection,
 * writes the body if there is one and reads only the status code. A Request with a ProxyConfig
 * must go through a proxy: when none resolves, execute gives up instead of connecting directly.
 * I/O and runtime exceptions, including a bad url, come back as false, and a connection that was
 * opened is disconnected on every path.
 */
package com.tencent.bible.zhiyun.sdk;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/** Sends the collector's reports over HTTP, directly or through a proxy. */
final class Http {
    private Http() {
    }

    /** Which route the collector's reports take. */
    enum HttpProxyMode {
        NeverTry, Direct, ViaProxy
    }

    /** A proxy to send through. */
    static final class ProxyConfig {
        /** The system's HTTP proxy (http.proxyHost / http.proxyPort). */
        static final ProxyConfig DEFAULT = new ProxyConfig(null, -1);

        final String host;
        final int port;

        ProxyConfig(String host, int port) {
            this.host = host;
            this.port = port;
        }

        /**
         * Resolves an HTTP proxy from the configured host, else the http.proxyHost property. The
         * port works the same way: the configured port if above 0, else http.proxyPort, else 80.
         * Returns null when no host is found. A non-numeric http.proxyPort throws
         * NumberFormatException, which execute turns into false.
         */
        Proxy toProxy() {
            String h = host != null ? host : System.getProperty("http.proxyHost");
            int p = port > 0 ? port : Integer.parseInt(System.getProperty("http.proxyPort", "80"));
            return h == null || h.isEmpty() ? null : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(h, p));
        }
    }

    /** One request to send. */
    static final class Request {
        final String url;
        final String method;
        final String body;
        final boolean gzip;
        final ProxyConfig proxy;
        final int connectTimeout;
        final int readTimeout;
        final String origin;

        Request(String url, String method, String body, boolean gzip, ProxyConfig proxy, int connectTimeout, int readTimeout, String origin) {
            this.url = url;
            this.method = method;
            this.body = body;
            this.gzip = gzip;
            this.proxy = proxy;
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.origin = origin;
        }
    }

    /**
     * A request of url with method and body (gzip-compressed when gzip), through proxy (directly
     * when null); origin, when set, names the host the report was meant for.
     */
    static Request buildRequest(String url, String method, String body, boolean gzip, ProxyConfig proxy,
                                int connectTimeout, int readTimeout, String origin) {
        return new Request(url, method, body, gzip, proxy, connectTimeout, readTimeout, origin);
    }

    /** Sends the request; true when the server answered 2xx. */
    static boolean execute(Request request) {
        // Nothing can be sent without a url.
        if (request == null || request.url == null) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            Proxy proxy = request.proxy != null ? request.proxy.toProxy() : null;
            // A proxy was asked for but none resolved, so the request fails rather than going out
            // directly.
            if (request.proxy != null && proxy == null) {
                return false;
            }
            URL url = new URL(request.url);
            conn = (HttpURLConnection) (proxy != null ? url.openConnection(proxy) : url.openConnection());
            conn.setConnectTimeout(request.connectTimeout);
            conn.setReadTimeout(request.readTimeout);
            conn.setRequestMethod(request.method == null ? "POST" : request.method);
            if (request.origin != null) {
                conn.setRequestProperty("Origin", request.origin);
            }
            // The body is sent as UTF-8. With gzip the header announces the compression and the
            // stream applies it; closing the GZIPOutputStream in try-with-resources writes its
            // trailer, which the server needs to inflate the body.
            if (request.body != null) {
                conn.setDoOutput(true);
                byte[] data = request.body.getBytes(StandardCharsets.UTF_8);
                if (request.gzip) {
                    conn.setRequestProperty("Content-Encoding", "gzip");
                }
                try (OutputStream out = request.gzip ? new GZIPOutputStream(conn.getOutputStream()) : conn.getOutputStream()) {
                    out.write(data);
                }
            }
            // Reading the code sends the request and waits for the answer within readTimeout; 204
            // counts as success, while 301 or 404 count as failure.
            int code = conn.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
