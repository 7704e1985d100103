package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.netscene.base.GameNetScene;
import com.tencent.gamehelper.netscene.base.ProtocolResponse;

import java.util.Map;

import org.json.JSONObject;

/**
 * A request to the comment service: plain form data out, plain JSON back, the scene's own
 * cookies. Its listener gets (0, 0) and the JSON, or -1 and the failure's code.
 */
public abstract class HttpScene extends GameNetScene<byte[]> {
    private NetSceneCallback listener;

    public void setResponseListener(NetSceneCallback listener) {
        this.listener = listener;
    }

    public void setResultCallback(NetSceneCallback listener) {
        this.listener = listener;
    }

    /** Path of the request on the comment service. */
    public String getCommandPath() {
        return getCmd();
    }

    /** Path and query of a request that sends its parameters in the url. */
    public String buildQuery() {
        return "";
    }

    @Override
    public boolean useCustomCookie() {
        return true;
    }

    @Override
    protected byte[] transformResponseDatas(Map<String, String> headers, byte[] body) {
        return body;
    }

    @Override
    protected ProtocolResponse decode(Map<String, String> headers, byte[] responseDatas) {
        ProtocolResponse response = new ProtocolResponse(false);
        try {
            response.setData(new JSONObject(new String(responseDatas, "UTF-8")));
            response.setResultCode(0);
        } catch (Exception e) {
            response.setResultCode(107);
        }
        return response;
    }

    @Override
    protected void afterRequestFinish(ProtocolResponse response) {
        super.afterRequestFinish(response);
        if (listener != null) {
            listener.onNetEnd(response.isSuccess() ? 0 : -1, response.getResultCode(), response.getErrorMsg(),
                    (JSONObject) response.getData(), null);
        }
    }
}
