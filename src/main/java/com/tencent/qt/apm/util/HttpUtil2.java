/*
 * Fetches a URL with an HTTP GET, with 10-second connect and read timeouts, and returns the body
 * as UTF-8 text. An I/O or runtime failure, or a status other than 200, gives null instead.
 */
package com.tencent.qt.apm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil2 {
    private HttpUtil2() {
    }

    /** The body of a GET of url as UTF-8 text; null on any failure or a status other than 200. */
    public static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // A non-200 status returns null before anything is read; the finally block still
            // disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 at end of stream; the > 0 test ends the loop there.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            // conn is still null when the URL can't be parsed or opened, so only an opened
            // connection is disconnected.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
