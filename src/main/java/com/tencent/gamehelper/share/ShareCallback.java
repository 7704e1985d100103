package com.tencent.gamehelper.share;

/**
 * 分享操作完成的回调接口
 */
public interface ShareCallback {
    /**
     * 分享成功
     */
    void onSuccess();

    /**
     * 分享失败
     */
    void onFailure(String msg);

    /**
     * 分享取消
     */
    void onCancel();
}
