package com.tencent.bible.net.http;

import android.content.Context;

import com.tencent.bible.net.http.request.HttpRequest;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

/**
 * An HTTP library behind the connector: makes its own request from url, headers and body, and
 * runs it.
 */
public interface HttpAgent {
    void init();

    HttpResponse execute2(HttpRequest request) throws IOException;

    void destroy();

    HttpRequest createRequest(Context context, String url, HashMap<String, String> headers, HttpUtil.HttpRequestOptions options) throws MalformedURLException;

    HttpRequest createRequest(Context context, String url, HttpBody body, HashMap<String, String> headers, HttpUtil.HttpRequestOptions options) throws MalformedURLException;
}
