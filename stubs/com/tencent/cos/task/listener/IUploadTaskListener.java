package com.tencent.cos.task.listener;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;

/**
 * Stand-in for the Tencent cloud object storage SDK (com.tencent.cos): told of an upload's progress and end.
 */
public interface IUploadTaskListener {
    void onProgress(COSRequest request, long current, long total);

    void onCancel(COSRequest request, COSResult result);

    void onSuccess(COSRequest request, COSResult result);

    void onFailed(COSRequest request, COSResult result);
}
