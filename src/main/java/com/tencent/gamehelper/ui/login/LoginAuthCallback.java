package com.tencent.gamehelper.ui.login;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Result of a WeChat authorisation request: the WeChat entry activity reports the response it
 * receives, and a request that can't be sent is reported as a failure with a null response.
 */
public interface LoginAuthCallback {

    void onAuthSuccess(SendAuth.Resp resp);

    void onAuthFailure(SendAuth.Resp resp);
}
