/*
 * Holds a string as an HTTP body together with its MIME type and charset. The constructor rejects
 * a null text or MIME type and uses US-ASCII when no charset is given; getContent encodes the text
 * with that charset afresh on every call.
 */
package com.tencent.bible.net.http;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 字符串报文体
 */
public class StringBody extends HttpBody {

    /** MIME 类型 */
    private String mimeType;
    /** 字符串内容 */
    private String text;
    /** 编码方式 {US-ASCII} */
    private Charset charset;

    public StringBody(final String text, final String mimeType, final Charset charset) throws UnsupportedEncodingException {
        super();
        if (mimeType == null) {
            throw new IllegalArgumentException("MIME type may not be null");
        }
        if (text == null) {
            throw new IllegalArgumentException("Text may not be null");
        }
        Charset cs = charset;
        if (cs == null) {
            cs = Charset.forName("US-ASCII");
        }
        this.mimeType = mimeType;
        this.text = text;
        this.charset = cs;
    }

    public StringBody(final String text, final Charset charset) throws UnsupportedEncodingException {
        // Plain-text form: the MIME type is fixed to text/plain, and a null charset still becomes
        // US-ASCII.
        this(text, "text/plain", charset);
    }

    /**
     * 获取 MIME 类型
     * @return
     */
    @Override
    public String getMimeType() {
        return mimeType;
    }

    /**
     * 获取字符串内容
     * @return
     */
    public String getText() {
        return text;
    }

    @Override
    public byte[] getContent() {
        return text.getBytes(charset);
    }

}
