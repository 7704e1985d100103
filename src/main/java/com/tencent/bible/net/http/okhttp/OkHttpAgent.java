/*
 * Runs HTTP requests through OkHttp. The first agent constructed builds one static client with
 * redirects, a persistent cookie jar, logging interceptors, the configured protocols and, in
 * debuggable builds, the Stetho interceptor; later agents reuse it unchanged. Each createRequest
 * derives a per-request client from that shared one, applying gzip, cookie, timeout and proxy
 * settings from this agent's RequestConfig and the request options, and stores it in a field.
 * execute2 then runs the raw OkHttp Request on that stored client, so createRequest must come
 * before execute2, and a later createRequest replaces the client the next execute2 uses.
 */
package com.tencent.bible.net.http.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.net.http.HttpAgent;
import com.tencent.bible.net.http.HttpBody;
import com.tencent.bible.net.http.HttpResponse;
import com.tencent.bible.net.http.HttpUtil;
import com.tencent.bible.net.http.RequestConfig;
import com.tencent.bible.net.http.okhttp.cookie.PersistentCookieStore;
import com.tencent.bible.net.http.request.HttpRequest;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.bible.utils.log.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class OkHttpAgent implements HttpAgent {
    private String baseUrl;

    /** Shared instance for basic operation. */
    private static OkHttpClient sharedClient;

    /** Per request operation customized instance. */
    private OkHttpClient client;

    /**
     * Copied into each request's options by createRequest, overriding whatever the caller set
     * there.
     */
    private boolean cacheEnabled;

    private RequestConfig config;

    public OkHttpAgent(final Context context, final RequestConfig requestConfig) {
        baseUrl = requestConfig.baseUrl;
        cacheEnabled = requestConfig.cacheEnabled;
        config = requestConfig;
        // Only the first construction builds the shared client; the context and RequestConfig of
        // later agents never reach it, only their per-request clients.
        if (null == sharedClient) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .followRedirects(true)
                    .cookieJar(new PersistentCookieJar(context.getApplicationContext()))
                    .addInterceptor(new LoggingInterceptor())
                    .addNetworkInterceptor(new ConnectionLogInterceptor());

            HttpUtil.HttpProtocol[] httpProtocols = HttpUtil.getHttpProtocols();
            if (null != httpProtocols) {
                List<Protocol> list = toOkHttpProtocols(httpProtocols);
                // An empty mapped list leaves OkHttp's default protocol list in place rather than
                // passing an empty one.
                if (null != list && list.size() > 0) {
                    builder.protocols(list);
                }
            }
            // The Stetho interceptor is loaded by reflection so the library is needed only when
            // used; if the class is absent or cannot be created, the error is logged and the
            // client is built without it.
            if (DebugUtil.isDebuggable(context) && HttpUtil.isStethoEnabled()) {
                try {
                    Class<?> clazz = Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor");
                    Interceptor interceptor = (Interceptor) clazz.newInstance();
                    builder.addNetworkInterceptor(interceptor);
                } catch (Throwable t) {
                    Logger.error("OkHttpAgent", t.getMessage(), t);
                }
            }
            sharedClient = builder.build();
        }
    }

    /**
     * Maps each configured protocol to its OkHttp counterpart in the same order; a value other
     * than the four listed adds nothing, so the result can be shorter than the input.
     */
    private List<Protocol> toOkHttpProtocols(HttpUtil.HttpProtocol[] httpProtocols) {
        List<Protocol> list = new ArrayList<>();
        if (null != httpProtocols) {
            for (HttpUtil.HttpProtocol p : httpProtocols) {
                switch (p) {
                    case HTTP_1_0:
                        list.add(Protocol.HTTP_1_0);
                        break;
                    case HTTP_1_1:
                        list.add(Protocol.HTTP_1_1);
                        break;
                    case SPDY:
                        list.add(Protocol.SPDY_3);
                        break;
                    case HTTP_2:
                        list.add(Protocol.HTTP_2);
                        break;
                }
            }
        }
        return list;
    }

    @Override
    public void init() {

    }

    @Override
    public HttpResponse execute2(HttpRequest httpRequest) throws IOException {
        // Falls back to the shared client when createRequest has not yet configured a per-request
        // one.
        OkHttpClient c = (null == client ? sharedClient : client);
        Request request = (Request) httpRequest.getRawRequest();
        // Blocks until the response headers arrive; IOExceptions from the call propagate to the
        // caller.
        Response response = c.newCall(request).execute();
        return null != response ? new OkHttpResponse(response) : null;
    }

    @Override
    public void destroy() {

    }

    @Override
    public HttpRequest createRequest(Context context, String url, HashMap<String, String> headers, HttpUtil.HttpRequestOptions options) throws MalformedURLException {
        // The agent's cache flag overrides the caller's before the factory builds the request.
        options.cacheEnabled = cacheEnabled;
        configureClient(context, options);
        return OkHttpRequestFactory.createRequest(context, baseUrl, url, headers, options);
    }

    /**
     * Builds a new client from the shared one, so it shares its connection pool and interceptors,
     * then adds gzip, cookie, timeout and proxy settings. Connect timeout falls back to 10000 ms
     * for any value <= 0, but read and write fall back only for exactly -1: a readTimeout of 0 is
     * passed through unchanged, which OkHttp treats as no timeout.
     */
    private void configureClient(Context context, HttpUtil.HttpRequestOptions options) {
        // configure the client for this request.
        OkHttpClient.Builder builder = sharedClient.newBuilder();

        // Appended after the logging interceptor inherited from the shared builder, so that one
        // logs the request before compression.
        if (config.gzipEnabled) {
            builder.addInterceptor(new GzipRequestInterceptor());
        }

        // Disabled cookies use NO_COOKIES, which neither sends nor stores any; enabled ones get a
        // fresh PersistentCookieJar.
        builder.cookieJar(options.cookieEnabled ? new PersistentCookieJar(context.getApplicationContext()) : CookieJar.NO_COOKIES)
                .connectTimeout(config.connectTimeout <= 0 ? 10000L : config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout == -1 ? 10000L : config.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.writeTimeout == -1 ? 10000L : config.writeTimeout, TimeUnit.MILLISECONDS)
                .build();
        // With no proxy mode, the proxy stays as inherited from the shared client, which sets
        // none.
        if (null != options.proxyMode) {
            switch (options.proxyMode) {
                case NO_PROXY:
                    builder.proxy(Proxy.NO_PROXY).build();
                    break;
                case FORCE_PROXY:
                    // Forcing a proxy needs a non-empty host and a non-negative port; otherwise
                    // proxy(null) clears any explicit proxy and OkHttp falls back to its proxy
                    // selector.
                    NetworkUtil.ProxyInfo pi = HttpUtil.getProxy(context, options);
                    if (null != pi && !TextUtils.isEmpty(pi.host) && pi.port >= 0) {
                        builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(pi.host, pi.port))).build();
                    } else {
                        builder.proxy(null).build();
                    }
                    break;
                default:
                    builder.proxy(null).build();
            }
        }
        this.client = builder.build();
    }

    @Override
    public HttpRequest createRequest(Context context, String url, HttpBody httpBody, HashMap<String, String> headers, HttpUtil.HttpRequestOptions options) throws MalformedURLException {
        options.cacheEnabled = cacheEnabled;
        configureClient(context, options);
        return OkHttpRequestFactory.createRequest(context, baseUrl, url, httpBody, headers, options);
    }

    /**
     * Application-level timing log: it records the URL and headers before proceeding and the
     * elapsed time after, e.g. t2 - t1 = 2,500,000 ns is printed as 2.5ms. An exception from
     * proceed skips the second log line.
     */
    private static class LoggingInterceptor implements Interceptor {
        @Override public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            Logger.info("OkHttpAgent", String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));

            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            Logger.info("OkHttpAgent", String.format("Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            return response;
        }
    }

    /**
     * Network-level interceptor that logs which connection and local socket address served each
     * request, from a finally block so that failures are logged too.
     */
    private static class ConnectionLogInterceptor implements Interceptor {
        @Override public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Connection connection = chain.connection();
            try {
                return chain.proceed(request);
            } catch(IOException e) {
                // The exact-class check leaves subclasses such as SocketTimeoutException
                // untouched; only a bare IOException is replaced, and its original message and
                // cause are dropped.
                if (e.getClass().equals(IOException.class)) {
                    // wrap plain IOExceptions so that RetryAndFollowUpInterceptor does not retry.
                    throw new InterruptedIOException("Http request failed ,try to throw InterruptedIOException to prevent RetryAndFollowUpInterceptor to retry.");
                } else {
                    throw e;
                }
            } finally {
                // Errors while building the log line are caught and logged so they never replace
                // the request's own result or exception.
                try {
                    if (null != connection) {
                        StringBuilder builder = new StringBuilder();
                        Socket socket = connection.socket();
                        builder.append(connection).append(" \n ").append(socket);
                        if (null != socket) {
                            builder.append(" \n local adress:").append(socket.getLocalAddress());
                        }
                        Logger.info("OkHttpAgent", String.format("Processed request %s with info %s", request.url(), builder.toString()));
                    } else {
                        Logger.info("OkHttpAgent", String.format("Processed request %s without connection", request.url()));
                    }
                } catch (Exception e) {
                    Logger.error("OkHttpAgent", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Bridges OkHttp's cookie callbacks to PersistentCookieStore: every received cookie is added
     * under the response URL, and loading returns whatever the store holds for the request URL.
     */
    private static class PersistentCookieJar implements CookieJar {

        private final PersistentCookieStore cookieStore;

        public PersistentCookieJar(Context context) {
            this.cookieStore = new PersistentCookieStore(context);
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            if (null != cookies && cookies.size() > 0) {
                for(Cookie item : cookies) {
                    cookieStore.add(url, item);
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            return cookieStore.get(url);
        }
    }

    /**
     * Compresses request bodies with gzip. Requests without a body, or already carrying an
     * Content-Encoding header, pass through untouched. The header this interceptor sets is the same
     * one the skip check tests.
     */
    static class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }
            // The body is gzipped and then buffered: gzipBody alone reports length -1, and
            // buffering the compressed bytes in memory gives the request a real Content-Length
            // instead of a chunked stream.
            Request compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), bufferBody(gzipBody(originalRequest.body())))
                    .build();
            return chain.proceed(compressedRequest);
        }

        /**
         * Runs the body's writeTo once into memory; writeTo then sends a snapshot, so the buffered
         * bytes are not consumed and the body can be written again, e.g. on a retry.
         */
        private RequestBody bufferBody(final RequestBody body) throws IOException {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return new RequestBody() {

                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    return buffer.size();
                }

                @Override
                public void writeTo(BufferedSink bufferedSink) throws IOException {
                    bufferedSink.write(buffer.snapshot());
                }
            };
        }

        private RequestBody gzipBody(final RequestBody body) {
            return new RequestBody() {

                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    return -1;
                }

                @Override
                public void writeTo(BufferedSink bufferedSink) throws IOException {
                    // Closing the gzip sink writes the gzip trailer; without it the compressed
                    // stream would be truncated. In intercept the wrapped sink is the in-memory
                    // Buffer from bufferBody.
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(bufferedSink));
                    body.writeTo(gzipSink);
                    gzipSink.close();
                }
            };
        }
    }

}
