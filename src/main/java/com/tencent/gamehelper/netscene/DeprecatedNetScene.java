/*
 * Base class for the JSON request scenes. Each subclass supplies a command path and a parameter
 * map, and this class turns the raw reply into a JSONObject. It delivers that object to the
 * subclass's onNetEnd and then to an optional NetSceneCallback. decode keeps the raw bytes and
 * maps empty, missing or non-JSON bodies to fixed result codes. afterRequestFinish then consults
 * the cache hooks, which do nothing here but are overridden by caching subclasses, and it stops
 * early when a live reply equals the cached one. Replies carrying a non-zero result or returnCode
 * are also passed to the dispatcher's global SceneCallback.
 */
package com.tencent.gamehelper.netscene;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.netscene.base.EncryptedNetScene;
import com.tencent.gamehelper.netscene.base.ProtocolResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用网络请求
 *
 */
@Deprecated
@SuppressLint("NewApi")
public abstract class DeprecatedNetScene extends EncryptedNetScene {
    private static final int NET_RESULT_FAILED = -1;
    private static final String TAG = "DeprecatedNetScene";

    /**
     * True only while cached bytes are being replayed, so afterRequestFinish skips both the
     * comparison and the save.
     */
    private boolean mIsCache = false;
    private NetSceneCallback mCallback;
    private Object mObj;
    /**
     * Raw bytes of the last decoded reply, kept for the cache comparison and save in
     * afterRequestFinish.
     */
    private byte[] originalRspDatas;

    public long dnsCost;

    public DeprecatedNetScene() {
        // getSceneCmd runs inside this super constructor, before subclass fields are set, so it
        // must not read instance state; the subclasses shown return constants.
        setCmd(getSceneCmd());
    }

    public void setCallback(NetSceneCallback callback) {
        mCallback = callback;
    }

    public NetSceneCallback getCallback() {
        return mCallback;
    }

    public void setObject(Object obj) {
        mObj = obj;
    }

    public Object getObject() {
        return mObj;
    }

    public String getContentType() {
        return null;
    }

    @Override
    public String getUrl() {
        // The command is appended directly to the base URL, with no separator added.
        return NetSceneDispatcher.getInstance().getBaseUrl() + getSceneCmd();
    }

    public abstract String getSceneCmd();

    public Object getRequestParam(String key) {
        Object value = null;

        // Returns null when the map is null or lacks the key.
        Map<String, Object> params = getRequestParams();
        if (params != null) {
            value = params.get(key);
        }

        return value;
    }

    @Override
    protected byte[] transformResponseDatas(Map<String, String> headers,
                                            byte[] responseDatas) {
        return super.transformResponseDatas(headers, responseDatas);
    }

    @Override
    protected ProtocolResponse decode(Map<String, String> headers, byte[] responseDatas) {
        // Stored before any checks, so a null or non-JSON body still replaces the previous bytes.
        originalRspDatas = responseDatas;

        ProtocolResponse response = new ProtocolResponse(false);
        if (responseDatas != null) {
            // Decoded with the platform default charset and trimmed, so a whitespace-only body
            // counts as empty (106). A null body and unparsable text both give 107, and only a
            // parsed object gives 0.
            String responseBody = new String(responseDatas).trim();
            if (!TextUtils.isEmpty(responseBody)) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    response.setResultCode(0);
                    response.setData(jsonObject);
                } catch (JSONException e) {
                    response.setResultCode(107);
                    TLog.e(TAG, "onSuccess responseBody is not json " + getCmd());
                }
            } else {
                response.setResultCode(106);
            }
        } else {
            response.setResultCode(107);
        }
        return response;
    }

    @Override
    protected void afterRequestFinish(ProtocolResponse response) {
        super.afterRequestFinish(response);

        if (response.isSuccess()) {
            JSONObject jsonObject = (JSONObject) response.getData();
            if (jsonObject != null) {
                // A live reply identical to the cached bytes returns below without calling netEnd,
                // so neither onNetEnd nor the callback runs. In this base class getDataFromCache
                // is null, so the save branch is always taken.
                if (!getCacheTag()) {
                    if (getDataFromCache() == null || !Arrays.equals(getDataFromCache(), originalRspDatas)) {
                        boolean isGzip = false;
                        Map<String, String> headers = response.getHeaders();
                        // Any value of a header with exactly this key marks the body as zipped
                        // (1).
                        if (null != headers && headers.containsKey(GH_ZIP_HEADER)) {
                            isGzip = true;
                        }
                        saveDataToCache(originalRspDatas, isGzip ? 1 : 0);
                    } else {
                        return;
                    }
                }

                // optInt and optString default to 0 and an empty string when a field is absent, so
                // a reply without result and returnCode counts as success.
                int result = jsonObject.optInt("result");
                int errCode = jsonObject.optInt("returnCode");
                String errMsg = jsonObject.optString("returnMsg");

                // handlerErrorCode runs before netEnd, so the global callback sees the error
                // before the subclass and the per-scene callback.
                if (result != 0 || errCode != 0) {
                    handlerErrorCode(jsonObject);
                }

                netEnd(result, errCode, errMsg, jsonObject);
            } else {
                TLog.e(TAG, "onSuccess responseBody is empty " + getSceneCmd());
                // A success without a JSON object reports type -1 with code 106. The command is
                // appended to the message only in debuggable builds.
                netEnd(NET_RESULT_FAILED, 106, "服务器内部错误，请稍后重试"
                        + (DebugUtil.isDebuggable(GameEnv.getInstance().getContext()) ? getSceneCmd() : ""), null);
            }
        } else {
            // For a transport or decode failure, reports type -1 with the response's own result
            // code.
            netEnd(NET_RESULT_FAILED, response.getResultCode(), getErrorMsg(getContext(), getSceneCmd(), response), null);
        }
    }

    /**
     * Prefers the response's message. If it is empty, the message is chosen by network state: a
     * no-network text when offline, a poor-mobile-signal text when online, not on Wi-Fi and on 2G
     * or 3G, and a server-busy text otherwise. For example, message X, command /user/dellocation
     * and code 107 give "X /user/dellocation (107)" in debuggable builds and "X (107)" otherwise.
     */
    private static String getErrorMsg(Context context, String cmd, ProtocolResponse response) {
        String errMsg = response.getErrorMsg();
        if (TextUtils.isEmpty(errMsg)) {
            boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
            boolean isWifiNetwork = NetworkUtil.isWifi(context);
            boolean isNetworkTypeUnknown = NetworkUtil.is2GNetwork(context) || NetworkUtil.is3GNetwork(context);
            if (isNetworkAvailable) {
                errMsg = (!isWifiNetwork && isNetworkTypeUnknown) ? "当前移动网络信号差，请稍候重试" : "服务器繁忙，请稍后重试";
            } else {
                errMsg = "当前网络不可用";
            }
        }

        return DebugUtil.isDebuggable(context) ? String.format("%s %s (%d)", errMsg, cmd, response.getResultCode())
                : String.format("%s (%d)", errMsg, response.getResultCode());
    }

    /**
     * The subclass hook runs before the external callback. The attached object is then cleared, so
     * getObject returns null afterwards and a later netEnd passes null to the callback.
     */
    private int netEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        int ret = onNetEnd(type, errCode, errorMsg, responseJson);
        if (mCallback != null) {
            mCallback.onNetEnd(type, errCode, errorMsg, responseJson, mObj);
        }
        mObj = null;
        return ret;
    }

    protected abstract int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson);

    private void handlerErrorCode(JSONObject responseData) {
        // Does nothing when no dispatcher callback is registered.
        SceneCallback callback = NetSceneDispatcher.getInstance().getSceneCallback();
        if (callback != null) {
            callback.onResult(responseData, this);
        }
    }

    /**
     * Cache hooks that do nothing here; CacheableNetScene overrides both to persist bytes.
     */
    public void saveDataToCache(byte[] datas, int zipBody) {

    }

    public byte[] getDataFromCache() {
        return null;
    }

    public void setCacheTag(boolean isCache) {
        mIsCache = isCache;
    }

    public boolean getCacheTag() {
        return mIsCache;
    }

    private Context getContext() {
        return GameEnv.getInstance().getContext();
    }

    public static class ParamsBuilder {
        /**
         * A put overwrites any earlier value for the same key, and getParams returns this live map
         * rather than a copy.
         */
        Map<String, Object> params = new HashMap<String, Object>();

        public static ParamsBuilder create() {
            return new ParamsBuilder();
        }

        public ParamsBuilder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Map<String, Object> getParams() {
            return params;
        }
    }
}
