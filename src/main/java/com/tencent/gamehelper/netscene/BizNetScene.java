/*
 * Base for requests whose reply holds a "data" object. onNetEnd, which subclasses cannot override,
 * hands that object to parseData and passes the parsed value to the listener, or passes null on
 * any failure.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.ApiConfig;

import org.json.JSONObject;

public abstract class BizNetScene<T> extends DeprecatedNetScene
{
    public interface ResultCallback<T> {
        public void onGetResult(T result);
    }

    private ResultCallback listener;

    public void setListener(ResultCallback<T> listener) {
        this.listener = listener;
    }

    @Override
    final protected int onNetEnd(int i, int j, String msg, JSONObject object)
    {
        // Stays -1 unless both codes are zero and "data" is an object, so 0 is returned only when
        // parseData ran.
        int result = -1;
        if (i == 0 && j == 0)
        {
            JSONObject data = object.optJSONObject("data");
            if (data == null)
            {
                TLog.i("AbsBizScene", "data is null");
                deliverResult(null);
            }
            else
            {
                result = 0;
                deliverResult(parseData(data));
            }
        }
        else
        {
            TLog.w("AbsBizScene", "cmd:" + getSceneCmd() + ", result:" + i + ", returnCode:" + j + ", msg:" + msg);
            if (ApiConfig.isTestEnv)
            {
                // The full reply is logged only when ApiConfig.isTestEnv is set.
                TLog.d("AbsBizScene", "data:" + object);
            }
            deliverResult(null);
        }
        return result;
    }

    void deliverResult(T result) {
        if (listener != null) {
            listener.onGetResult(result);
        }
    }

    abstract protected T parseData(JSONObject data);
}
