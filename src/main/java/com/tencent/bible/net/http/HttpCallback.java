package com.tencent.bible.net.http;

import com.tencent.bible.net.http.request.HttpRequest;

/**
 * Steps of a request sent through BaseHttpClient. A failure carries the reply's body (its status
 * code, or 0 when nothing came back) and the error.
 */
public interface HttpCallback {
    void onEnqueue(HttpRequest request);

    void onStart(HttpRequest request);

    void onSuccess(HttpRequest request, HttpResponse response);

    void onFailure(HttpRequest request, HttpResponse response);

    void onCancel(HttpRequest request);

    void onTimeout(HttpRequest request);
}
