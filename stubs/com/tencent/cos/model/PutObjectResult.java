package com.tencent.cos.model;

/**
 * Stand-in for the Tencent cloud object storage SDK (com.tencent.cos): the result of an upload, with the url of the stored object.
 */
public class PutObjectResult extends COSResult {
    public String access_url = "";
    public String resource_path = "";
    public String source_url = "";
    public String url = "";
}
