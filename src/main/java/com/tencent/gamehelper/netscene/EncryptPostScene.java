/*
 * The url serves as the command, the request address and the source of the encryption key, while
 * the raw post data forms the body; decode turns the reply bytes into a ProtocolResponse and
 * afterRequestFinish passes it to whichever callback was set last.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.netscene.base.EncryptedNetScene;
import com.tencent.gamehelper.netscene.base.ProtocolResponse;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a web page's form data to its url with the protocol's encryption (every encryptType the
 * pages pass gets the same); the callback gets the decrypted reply as its message, and its JSON
 * when the reply is JSON.
 */
public class EncryptPostScene extends EncryptedNetScene {
    private final String url;
    private final String postData;
    private NetSceneCallback callback;

    public EncryptPostScene(String url, String postData, int encryptType) {
        this.url = url;
        this.postData = postData;
        setCmd(url);
    }

    public static String getKey(String url) {
        return getTeaKey(url);
    }

    public static String getEncryptKey(String url) {
        return getKey(url);
    }

    /**
     * Shares one field with setResultCallback, so the later call of the two wins; with neither
     * set, results are dropped.
     */
    public void setResultListener(NetSceneCallback callback) {
        this.callback = callback;
    }

    public void setResultCallback(NetSceneCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected byte[] buildOriginBody() {
        // Encodes with the platform default charset; a null postData yields a null body.
        return postData == null ? null : postData.getBytes();
    }

    @Override
    protected byte[] getTeaKey() {
        return getKey(url).getBytes();
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return null;
    }

    @Override
    protected ProtocolResponse decode(Map<String, String> headers, byte[] responseDatas) {
        ProtocolResponse response = new ProtocolResponse(false);
        if (responseDatas != null) {
            // Any non-null reply counts as code 0 with its text as message; "{"a":1}" also becomes
            // the data object, while plain text like "ok" leaves data null.
            String text = new String(responseDatas);
            response.setResultCode(0);
            response.setMessage(text);
            try {
                response.setData(new JSONObject(text));
            } catch (Exception e) {
                response.setData(null);
            }
        } else {
            // A reply with no bytes at all is reported as result code 107.
            response.setResultCode(107);
        }
        return response;
    }

    @Override
    protected void afterRequestFinish(ProtocolResponse response) {
        super.afterRequestFinish(response);
        if (callback != null) {
            // isSuccess maps to type 0 and anything else to -1; the last argument is always null.
            callback.onNetEnd(response.isSuccess() ? 0 : -1, response.getResultCode(), response.getErrorMsg(),
                    (JSONObject) response.getData(), null);
        }
    }
}
