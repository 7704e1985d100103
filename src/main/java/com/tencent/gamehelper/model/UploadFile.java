package com.tencent.gamehelper.model;

/** A local file to upload to the cloud store, with the signature that permits it and its result. */
public class UploadFile {
    /** Position among the files of one upload. */
    public int index;
    public String filePath;
    /** Path in the store. */
    public String destPath;
    public int width;
    public int height;
    public String bucket;
    public String sign;
    /** When the signature expires, in seconds. */
    public int expired;
    /** Passed on to the store's put request. */
    public String insertOnly;
    /** Where the store put the file; null until uploaded. */
    public String resourceUrl;
}
