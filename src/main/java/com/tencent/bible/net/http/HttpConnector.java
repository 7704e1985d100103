package com.tencent.bible.net.http;

import android.content.Context;

import com.tencent.bible.net.http.request.HttpRequest;

import java.io.IOException;

/**
 * Sends one request over the network and returns its reply.
 */
public interface HttpConnector {
    HttpResponse connect(Context context, HttpRequest request, RequestConfig config) throws IOException;
}
