/*
 * Shows the deactivation conditions description in a web view. Once the page has loaded, it lets
 * the user go on to the agreement screen, which is started for result with request code 900. A
 * 10000 result on that request closes this screen as well.
 */
package com.tencent.gamehelper.ui.account.deactive;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.gamehelper.res.R;
import com.tencent.smtt.sdk.WebView;

/**
 * @Description 账号注销介绍
 */
public class DeactiveIntroductionActivity extends DeactiveBaseActivity {

    private static final String logTag = DeactiveIntroductionActivity.class.getSimpleName();
    WebView webView;
    View nextButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deactive_indroduction);
        setTitle("注销条件提示");

        nextButton = findViewById(R.id.next);
        // Disabled until onPageFinished fires for the description page.
        nextButton.setEnabled(false);
        webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        String url = getResources().getString(R.string.account_deactive_description_url);
        // JavaScript is on, so these named bridge objects are removed before the page loads.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                nextButton.setEnabled(true);
            }
        });
        webView.loadUrl(url);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //调转到注销协议页
                Intent intent = new Intent(DeactiveIntroductionActivity.this, DeactiveAgreementActivity.class);
                // Request code 900 pairs with the check in onActivityResult.
                startActivityForResult(intent, 900);
            }
        });

        // The cancel button is wired up by a shared helper that receives this activity.
        CancelButtonHelper.setupCancelButton(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result pair closes the screen; any other result leaves it open.
        if (requestCode == 900 && resultCode == 10000) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (webView != null) {
            webView.destroy();
        }
    }
}
