package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent push SDK (com.tencent.android.tpush): the result of a registration.
 */
public class XGPushRegisterResult {
    private String token = "";
    private String account = "";

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }
}
