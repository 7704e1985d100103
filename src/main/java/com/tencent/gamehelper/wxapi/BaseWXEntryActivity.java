/*
 * Hands each intent to the WeChat API held by ShareUtil, which calls back onReq or onResp on this
 * screen. The screen finishes after every answer, after a request, and at once when the API
 * doesn't handle the intent.
 */
package com.tencent.gamehelper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.share.ShareCallback;
import com.tencent.gamehelper.share.ShareCallbackRegistry;
import com.tencent.gamehelper.ui.login.LoginAuthCallback;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat opens with its answer: a sign-in answer goes to the callback that
 * {@link #setAuthCallback} holds, a share answer to the share callback that ShareUtil registered
 * (1 for a chat, 2 for the timeline). Each callback is used once.
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static so it outlives the screen that set it; a second set before an answer replaces the
     * first.
     */
    private static LoginAuthCallback authCallback;

    public static void setAuthCallback(LoginAuthCallback callback) {
        authCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (!ShareUtil.getInstance().getWxApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            LoginAuthCallback callback = authCallback;
            // Cleared before the call, so a repeated answer can't reach the same callback twice.
            authCallback = null;
            if (callback != null) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    callback.onAuthSuccess((SendAuth.Resp) resp);
                } else {
                    callback.onAuthFailure((SendAuth.Resp) resp);
                }
            }
        } else {
            ShareCallback callback = ShareCallbackRegistry.getInstance().take(1);
            // Both slots are taken, and so emptied, on every share answer; the chat callback wins
            // when both are set, and the other one is dropped.
            ShareCallback timeline = ShareCallbackRegistry.getInstance().take(2);
            if (callback == null) {
                callback = timeline;
            }
            if (callback != null) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    callback.onSuccess();
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    callback.onCancel();
                } else {
                    callback.onFailure(resp.errStr);
                }
            }
        }
        finish();
    }
}
