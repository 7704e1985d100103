package com.tencent.gamehelper.netscene;

import com.tencent.common.util.ThreadUtils;

import org.json.JSONObject;

/**
 * Parses the response on whatever thread delivers it, then hands the result to the main thread
 * through onDataReady.
 */
public abstract class AsyncNetCallback<T> implements NetSceneCallback {

    protected int code;
    protected int subCode;
    protected JSONObject data;

    @Override
    public final void onNetEnd(final int code, final int subCode, final String msg, JSONObject json, final Object userData) {
        this.code = code;
        this.subCode = subCode;
        data = json;
        // Parsing stays on the calling thread and only onDataReady is posted. The final local
        // keeps this call's result even if a later response overwrites the fields.
        final T result = parseData(code, subCode, msg, json, userData);
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                onDataReady(code, subCode, msg, result, userData);
            }
        });
    }

    /**
     * 数据是否有效
     * @return true 数据有效 false 数据无效
     */
    protected boolean isSuccess() {
        // Reflects only the latest response. A null body counts as failure even when both codes
        // are zero.
        return code == 0 && subCode == 0 && data != null;
    }

    /**
     * 解析数据
     * @param code 错误码
     * @param subCode 子错误码
     * @param msg 错误消息
     * @param json 数据包体
     * @param userData 回调对象
     * @return 业务对象
     */
    protected abstract T parseData(int code, int subCode, final String msg, JSONObject json, Object userData);

    /**
     * 数据解析完成
     * @param code 错误码
     * @param subCode 子错误码
     * @param msg 错误消息
     * @param result 解析结果
     * @param userData 回调对象
     */
    protected abstract void onDataReady(int code, int subCode, String msg, T result, Object userData);
}
