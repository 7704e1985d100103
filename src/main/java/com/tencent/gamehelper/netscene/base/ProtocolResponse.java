/*
 * The constructor sets success, but every setResultCode or setErrorCode call overrides it, so the
 * last code set decides isSuccess. The error code and the result code are the same field under two
 * names, and getErrorMsg returns the message whatever the outcome.
 */
package com.tencent.gamehelper.netscene.base;

import java.util.Map;

/**
 * The outcome of a scene: result code (0 is success), message, the decoded data and the reply's
 * headers.
 */
public class ProtocolResponse {
    private boolean success;
    private int resultCode;
    private String message;
    private Object data;
    private Map<String, String> headers;

    public ProtocolResponse(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        // Example: new ProtocolResponse(true) followed by setResultCode(107) makes isSuccess
        // false.
        this.success = resultCode == 0;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setErrorCode(int errorCode) {
        setResultCode(errorCode);
    }

    public int getErrorCode() {
        return resultCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMsg() {
        return message;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
