package com.tencent.gamehelper.netscene;

/**
 * The user id, token and skey that every scene sends.
 */
public interface AccountProvider2 {
    String getUserId();

    String getToken();

    String getSkey();
}
