/*
 * Shows the full deactivation agreement in a JavaScript-enabled web view, loading a fixed address
 * rather than a string resource. It destroys the view when the screen closes.
 */
package com.tencent.gamehelper.ui.account.deactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.res.R;
import com.tencent.smtt.sdk.WebView;

/**
 * @Description 账号注销协议详情
 */
public class DeactiveAgreementDetailActivity extends BaseActivity {

    WebView webView;

    /**
     * Plain start with no extras and no result expected; used from the agreement screen's text
     * link.
     */
    public static final void start(Activity context) {
        Intent intent = new Intent(context, DeactiveAgreementDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_detail);
        setTitle("账号注销协议");

        webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Removes these named bridge objects before the page loads, as on the other agreement
        // screens.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.loadUrl("https://portal.example/account_cancellation_agreement.shtml");
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (webView != null) {
            webView.destroy();
        }
    }
}
