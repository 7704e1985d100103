package com.tencent.cos.model;

/**
 * Stand-in for the Tencent cloud object storage SDK (com.tencent.cos): the bucket, path and signature of a request.
 */
public class COSRequest {
    private String bucket = "";
    private String cosPath = "";
    private String sign = "";

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }
}
