package com.tencent.bible.net.http;

/**
 * Body of a posted request.
 */
public abstract class HttpBody {
    public abstract String getMimeType();

    public abstract byte[] getContent();
}
