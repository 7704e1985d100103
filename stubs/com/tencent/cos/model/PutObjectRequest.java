/*
 * Holds an upload's local path, listener and insert-only flag, which stays 1 unless set to 0 or
 * "0".
 */
package com.tencent.cos.model;

import com.tencent.cos.task.listener.IUploadTaskListener;

/**
 * Stand-in for the Tencent cloud object storage SDK (com.tencent.cos): an upload of a local file.
 */
public class PutObjectRequest extends COSRequest {
    private String srcPath = "";
    private int insertOnly = 1;
    private IUploadTaskListener listener;

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setInsertOnly(String insertOnly) {
        this.insertOnly = "0".equals(insertOnly) ? 0 : 1;
    }

    public void setInsertOnly(int insertOnly) {
        this.insertOnly = insertOnly;
    }

    public int getInsertOnly() {
        return insertOnly;
    }

    public void setListener(IUploadTaskListener listener) {
        this.listener = listener;
    }

    public IUploadTaskListener getListener() {
        return listener;
    }
}
