/*
 * Builds an okhttp3 Request and wraps it in an HttpRequest that carries the resolved url and that
 * Request as its raw request. builder does the shared work of resolving the url, copying headers
 * and setting the cache rule, and the two createRequest methods add GET or POST.
 */
package com.tencent.bible.net.http.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.net.http.HttpBody;
import com.tencent.bible.net.http.HttpUtil;
import com.tencent.bible.net.http.request.HttpRequest;

import java.net.MalformedURLException;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Makes OkHttp requests: a url without a scheme is taken relative to the base url; a body is
 * posted with the Content-Type header when one is given, else with the body's own type.
 */
class OkHttpRequestFactory {
    static HttpRequest createRequest(Context context, String baseUrl, String url, Map<String, String> headers, HttpUtil.HttpRequestOptions options) throws MalformedURLException {
        return wrap(builder(baseUrl, url, headers, options).get().build());
    }

    static HttpRequest createRequest(Context context, String baseUrl, String url, HttpBody body, Map<String, String> headers, HttpUtil.HttpRequestOptions options) throws MalformedURLException {
        String type = headers != null ? headers.get("Content-Type") : null;
        // For example, a Content-Type header of "application/json" types a ByteArrayBody as JSON
        // instead of octet-stream. An empty or absent header falls back to the body's own type.
        MediaType mediaType = MediaType.parse(TextUtils.isEmpty(type) ? body.getMimeType() : type);
        return wrap(builder(baseUrl, url, headers, options).post(RequestBody.create(mediaType, body.getContent())).build());
    }

    private static Request.Builder builder(String baseUrl, String url, Map<String, String> headers, HttpUtil.HttpRequestOptions options) throws MalformedURLException {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // A url that can't be parsed alone, such as the bare path "user/1", is resolved against a
        // parseable base url. A base ending in "/api/" gives ".../api/user/1". If neither works,
        // the result is MalformedURLException.
        if (httpUrl == null && !TextUtils.isEmpty(baseUrl) && HttpUrl.parse(baseUrl) != null) {
            httpUrl = HttpUrl.parse(baseUrl).resolve(url);
        }
        if (httpUrl == null) {
            throw new MalformedURLException(url);
        }
        Request.Builder builder = new Request.Builder().url(httpUrl);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries with an empty name or a null value are skipped, and header() replaces
                // any earlier value of the same name.
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        // Without cacheEnabled, every request goes to the network rather than to a cached reply.
        if (!options.cacheEnabled) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        return builder;
    }

    private static HttpRequest wrap(Request request) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl(request.url().toString());
        httpRequest.setRawRequest(request);
        return httpRequest;
    }
}
