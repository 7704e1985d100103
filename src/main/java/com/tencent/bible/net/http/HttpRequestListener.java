package com.tencent.bible.net.http;

/**
 * A caller's listener of a request's steps.
 */
public interface HttpRequestListener extends HttpCallback {
}
