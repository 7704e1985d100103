/*
 * A general-purpose encrypted request whose params, url or cmd, listener, timeout, extras and
 * headers come from its Builder instead of a subclass. After EncryptedNetScene decrypts the reply,
 * decode parses the JSON envelope into a ProtocolResponse. That response carries a merged result
 * code, returnMsg and the raw data value.
 */
package com.tencent.gamehelper.netscene.base;

import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.netscene.AppInfoProvider;
import com.tencent.gamehelper.netscene.NetSceneManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单请求，使用ProtocolResponse进行数据返回。
 */
public class ProtocolRequest extends EncryptedNetScene
{
    private String customUrl;
    private Map<String, Object> requestParams;

    @Override
    protected ProtocolResponse decode(Map<String, String> headers, byte[] responseDatas) {
        return parseResponse(headers, responseDatas);
    }


    public void setRequestParams(Map<String, Object> requestParams)
    {
        this.requestParams = requestParams;
    }

    public void setCustomUrl(String url) {
        customUrl = url;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    public String getUrl() {
        String url = "";
        // A non-empty url that does not begin with '/' is taken as absolute and used as is.
        if (!TextUtils.isEmpty(customUrl) && !customUrl.startsWith("/")) {
            url = customUrl;
        } else {
            // a url given as a path ("/circle/...") is on the app's own server, as a cmd is
            AppInfoProvider appInfoProvider = NetSceneManager.getAppInfoProvider();
            if (appInfoProvider != null) {
                // For example, a cmd with no url gives baseUrl+cmd, and url "/circle/list" gives
                // baseUrl+"/circle/list". Without an AppInfoProvider the result is an empty
                // string.
                url = appInfoProvider.getBaseUrl() + (TextUtils.isEmpty(customUrl) ? getCmd() : customUrl);
            }
        }
        return url;
    }

	protected ProtocolResponse parseResponse(Map<String, String> headers, byte[] datas) {
        ProtocolResponse response = new ProtocolResponse(false);
        if (datas != null) {
            // Bytes are decoded with the platform default charset and trimmed; a body of only
            // whitespace sets no result code here.
            String jsonString = new String(datas).trim();
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    JSONObject object = new JSONObject(jsonString);
                    int result = object.optInt("result");
                    int returnCode = object.optInt("returnCode");
                    String returnMsg = object.optString("returnMsg");
                    // opt returns the value as parsed, whether object, array or primitive, or null
                    // when the key is absent.
                    Object data = object.opt("data");

                    int resultCode = resolveResultCode(result, returnCode);
                    response.setResultCode(resultCode);
                    response.setMessage(returnMsg);
                    response.setData(data);
                } catch (JSONException e) {
                    response.setResultCode(107);// json解析失败返回的code
                    TLog.e("ProtocolRequest","Request success but responseBody is not json " + getCmd() + " , " + jsonString);
                }
            }
        } else {
            response.setResultCode(106);// 没有数据
            TLog.e("ProtocolRequest", "Request success but no response data " + getCmd());
        }
        return response;
    }

    /**
     * A non-zero returnCode overrides result; otherwise result is kept. For example result=5 with
     * returnCode=0 gives 5, result=5 with returnCode=-3 gives -3, and missing fields read as 0
     * through optInt.
     */
    private static int resolveResultCode(int result, int returnCode) {
        int resultCode = result;
        if (resultCode == 0 && returnCode == 0) {
            resultCode = 0;
        } else if (returnCode != 0) {
            resultCode = returnCode;
        }
        return resultCode;
    }
    /**
     * Protected, so callers elsewhere go through Builder, which checks that url or cmd is set.
     */
    protected ProtocolRequest() {

    }

    /**
     * 默认请求构造器
     */
    public static class Builder extends SceneBuilder<ProtocolRequest, Builder> {

        public ProtocolRequest build() {
            // Only one of cmd and url is needed; getUrl decides which one forms the address.
            if (TextUtils.isEmpty(cmd) && TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("Request url and cmd should not be all empty value.");
            }
            ProtocolRequest request = new ProtocolRequest();
            request.setCmd(cmd);
            request.setRequestParams(params);

            request.setProtocolRequestListener(listener);
            request.setCustomUrl(url);
            // A timeout of 0 or 1 leaves the request's own default untouched.
            if (timeout > 1) {
                request.setTimeout(timeout);
            }
            if (extras != null) {
                for (Map.Entry<Object,Object> entry : extras.entrySet()) {
                    request.putExtraData(entry.getKey(),entry.getValue());
                }
            }
            if (headers != null) {
                for (Map.Entry<String,String> entry : headers.entrySet()) {
                    request.addHeader(entry.getKey(),entry.getValue());
                }
            }
            return request;
        }

    }



}
