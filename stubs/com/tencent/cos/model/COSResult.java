package com.tencent.cos.model;

/**
 * Stand-in for the Tencent cloud object storage SDK (com.tencent.cos): the result of a request.
 */
public class COSResult {
    public int code = -1;
    public String msg = "";
    public int httpCode;
}
