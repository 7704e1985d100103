/*
 * Posts a fixed byte array typed as generic binary data.
 */
package com.tencent.bible.net.http;

/**
 * Raw bytes as a request body.
 */
public class ByteArrayBody extends HttpBody {
    private final byte[] data;

    public ByteArrayBody(byte[] data) {
        // Null becomes an empty array, so getContent never returns null.
        this.data = data == null ? new byte[0] : data;
    }

    @Override
    public String getMimeType() {
        return "application/octet-stream";
    }

    @Override
    public byte[] getContent() {
        return data;
    }
}
