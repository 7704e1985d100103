/*
 * Receives the success or failure response of a WeChat authorisation request.
 */
package com.tencent.gamehelper.ui.login;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Result of {@link LoginHelper#requestWxAuth(WxAuthCallback)}.
 */
public interface WxAuthCallback {

    void onAuthSuccess(SendAuth.Resp resp);

    void onAuthFailed(SendAuth.Resp resp);
}
