package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK (com.tencent.tauth): an error handed to a listener.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
