package com.tencent.gamehelper.captcha;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * The captcha a server answer asks for: its page (the answer's "data" url) in a popup. The page
 * hands the solved ticket and random string to window.captcha.onResult(ticket, randstr); they
 * are checked with the server, and on success the requests held back by the captcha are sent
 * again. Leaving the popup without a ticket drops them.
 */
public class VerifyPopupActivity extends Activity {
    private static final String KEY_URL = "url";
    private static final String KEY_TYPE = "type";

    private boolean verifying;

    public static void launch(Context context, String url, int type) {
        Intent intent = new Intent(context, VerifyPopupActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TYPE, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onResult(final String ticket, final String randstr) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCaptchaResult(ticket, randstr);
                    }
                });
            }
        }, "captcha");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    void onCaptchaResult(String ticket, String randstr) {
        if (TextUtils.isEmpty(ticket)) {
            finish();
            return;
        }
        verifying = true;
        CaptchaManager.getInstance().verifyCaptcha(ticket, randstr, new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int errType, String errMsg, JSONObject json, Object data) {
                // The manager's requests are kept on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (errCode == 0 && errType == 0) {
                            CaptchaManager.getInstance().issuePendingRequests();
                        } else {
                            CaptchaManager.getInstance().clearPending();
                        }
                    }
                });
            }
        });
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!verifying) {
            CaptchaManager.getInstance().clearPending();
        }
    }
}
