package com.tencent.bible.biz.reporterlog.upload;

/** Told how a log upload went. */
public interface UploadCallback {
    void onSuccess(String responseMsg);

    void onFailed(int errorCode, String responseMsg);
}
