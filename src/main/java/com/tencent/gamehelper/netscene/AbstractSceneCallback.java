/*
 * Moves a scene's completion onto the main thread. onNetEnd posts a Runnable through MainHandler
 * that stores the error code, sub code and response in fields, then calls the subclass's
 * handleResult with the same arguments. The fields are set first, so isSuccess called inside
 * handleResult reports on that same result.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.thread.MainHandler;

import org.json.JSONObject;

public abstract class AbstractSceneCallback implements NetSceneCallback {
    protected int errorCode;
    protected int subCode;
    protected JSONObject responseObject;

    @Override
    public void onNetEnd(final int errCode, final int subCode, final String errMsg, final JSONObject jsonObject, final Object callbackArg) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AbstractSceneCallback.this.errorCode = errCode;
                AbstractSceneCallback.this.subCode = subCode;
                AbstractSceneCallback.this.responseObject = jsonObject;
                handleResult(errCode, subCode, errMsg, jsonObject, callbackArg);
            }
        });
    }

    protected abstract void handleResult(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg);

    protected boolean isSuccess() {
        return errorCode == 0 && subCode == 0 && responseObject != null;
    }
}
