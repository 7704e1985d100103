/*
 * Creates a shop order over an encrypted exchange. buildRequestDatas encrypts the base-built body,
 * which the subclass fills from the goods parameters plus buildCommonParams, with the key from
 * EncryptPostScene. decode decrypts the reply into a JSON ProtocolResponse, and afterRequestFinish
 * turns that response into a single call to the listener set by setResultListener.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.CipherUtil;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.base.GameNetScene;
import com.tencent.gamehelper.netscene.base.ProtocolResponse;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.webview.WebViewUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreateOrderScene extends GameNetScene<byte[]> {
    private Map<String, Object> requestParams = new HashMap<String, Object>();
    private NetSceneCallback callback;
    private Object callbackArg;
    private Role                role;

    /**
     * Delegates to parseResponse, which decrypts the body and parses it as JSON.
     */
    @Override
    protected ProtocolResponse decode(Map<String, String> headers, byte[] bodyBytes) {
        return parseResponse(headers, bodyBytes);
    }

    /**
     * Bytes pass through unchanged, since processResponseBytes returns its input.
     */
    @Override
    protected byte[] transformResponseDatas(Map<String, String> headers, byte[] bodyBytes) {
        return processResponseBytes(headers, bodyBytes);
    }

    public CreateOrderScene(long goodsId, int goodsNum, int goodsType, Role role) {
        requestParams.put("goodsId", goodsId);
        requestParams.put("goodsnum", goodsNum);
        requestParams.put("goodstype", goodsType);
        this.role = role;
        addHeader("Referer","https://shop.example");
        setCmd("WebJsCreateOrderScene");
    }

    @Override
    public String getUrl() {
        // The server setting, when given, stands in for the shop's host as for the api's.
        String server = System.getProperty(ApiConfig.SERVER_SETTING);
        return (server == null || server.isEmpty() ? "https://shop.example" : server) + "/app/appPay/ajax/createOrder";
    }

    /**
     * A null decryption result becomes an empty string, which JSONObject rejects. That error, like
     * a decryption error, yields error code 107.
     */
    protected ProtocolResponse parseResponse(Map<String, String> headers, byte[] bodyBytes) {
        ProtocolResponse response = new ProtocolResponse(false);
        response.setHeaders(headers);
        try {
            byte[] decodeBytes = CipherUtil.decrypt(bodyBytes, EncryptPostScene.getEncryptKey(null).getBytes());
            String retJson = "";
            if(decodeBytes != null) {
                retJson = new String(decodeBytes);
            }

            JSONObject jsonObject = new JSONObject(retJson);
            response.setData(jsonObject);
            response.setErrorCode(0);
        } catch(Exception e) {
            e.printStackTrace();
            response.setErrorCode(107);
        }
        return response;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    /**
     * Role fields and the skey are added only when a role was given. cRand is the current time in
     * milliseconds, so no two requests share it.
     */
    @Override
    protected Map<String, Object> buildCommonParams() {
        Map<String, Object> commonParams = new HashMap<>();
        if (role != null){
            commonParams.put("uniqueRoleId", role.f_roleId);//唯一角色id

            commonParams.put("roleId", role.f_newOriginalRoleId);//原始角色ID
            commonParams.put("gameId", role.f_gameId);//游戏id
            commonParams.put("areaId", role.f_areaId);//地区
            commonParams.put("serverId", role.f_serverId);//服id,子区id

            commonParams.put("uin", role.f_uin);//角色标志
            String sKey = WebViewUtil.getSig(role.f_uin);
            commonParams.put("skey", sKey);
        }

        commonParams.put("cChannelId",GameEnv.getInstance().getOriginalChannel());
        commonParams.put("cGameId",GameEnv.getInstance().getGameId());
        commonParams.put("userId", GlobalPrefs.getInstance().getString("user_id"));
        commonParams.put("token", GlobalPrefs.getInstance().getString("token"));
        commonParams.put("cSystem", DeviceInfo.getInstance().getOsName());
        commonParams.put("cRand",System.currentTimeMillis());

        if (ApiConfig.isTestEnv){
            commonParams.put("env","dev");
        }

        return commonParams;
    }

    /**
     * Uses the same key that parseResponse uses. If encryption throws, the bytes built by the base
     * are returned as they are.
     */
    @Override
    public byte[] buildRequestDatas() {
        byte[] src = super.buildRequestDatas();
        if(src != null) {
            try {
                src = CipherUtil.encrypt(src, EncryptPostScene.getEncryptKey(null).getBytes());
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return src;
    }

    protected byte[] processResponseBytes(Map<String, String> headers, byte[] buffer) {
        return buffer;
    }

    /**
     * The callback fires at most once per scene, because it is cleared after use. The argument is
     * cleared even when no callback was set.
     */
    private int notifyCallback(int errCode, int subCode, String errMsg, JSONObject jsonObject) {
        if(callback != null) {
            callback.onNetEnd(errCode, subCode, errMsg, jsonObject, callbackArg);
            callback = null;
        }
        callbackArg = null;
        return 0;
    }

    public void setResultListener(NetSceneCallback callback) {
        this.callback = callback;
    }

    /**
     * A success with JSON data reports (0, 0) and a success without data reports (-1, -1). A
     * failure reports errCode 0 with the response's error code as subCode, so a decryption failure
     * arrives as (0, 107).
     */
    @Override
    protected void afterRequestFinish(ProtocolResponse response) {
        if (response.isSuccess()){
            JSONObject jsonObject = (JSONObject)response.getData();
            if (jsonObject != null){
                notifyCallback(0, 0, "", jsonObject);
            }else{
                notifyCallback(-1, -1, "", null);
            }
        }else{
            notifyCallback(0, response.getErrorCode(), "", null);
        }
    }
}
