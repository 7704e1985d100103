/*
 * Shows the package terms in a web view loaded from the open_url extra, with a loading dialog
 * shown until the page finishes. The agree button follows the checkbox state. Agreeing checks the
 * role and chat-type extras and forwards them to PkgSingleActivity or PkgGroupActivity. It then
 * records in preferences that the terms were read and closes this screen. onDestroy stops,
 * detaches and destroys the web view.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.common.app.R;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows the package terms; agreeing opens the single or group package screen.
 */
public class PkgLicenseActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tgt_id_webview)
    WebView mWebView;

    @BindView(R.id.btn_agree)
    Button mBtnAgree;

    @BindView(R.id.cb_license_agree)
    CheckBox mCbAgree;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        initViews();
        loadAgreement();
    }

    private void initViews() {
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setTips(getString(R.string.loading));
        // Shown at once and dismissed in onPageFinished.
        loadingDialog.show();

        mBtnAgree.setOnClickListener(this);

        mCbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enables the agree button while the box is checked and disables it when
                // unchecked. The initial state comes from the layout.
                mBtnAgree.setEnabled(isChecked);
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        // LOAD_NO_CACHE fetches the terms from the network on every load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The page's title becomes the activity title.
                setTitle(s);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Runs on each page finish, including pages navigated to later, and dismisses the
                // same dialog.
                loadingDialog.dismiss();
            }
        });
    }

    private void loadAgreement() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("open_url");
        mWebView.loadUrl(url);

        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            // Reports that the terms were opened, but only when a current role exists.
            GameEventReporter.reportRoleEvent21803(role.f_gameId, role.f_roleId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_agree) {
            // proceed runs first. The agree event is reported even when proceed rejected the
            // extras and stayed open.
            proceed();
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                GameEventReporter.reportRoleEvent21804(role.f_gameId, role.f_roleId);
            }
        }
    }

    private void proceed() {
        Intent intent = getIntent();
        long receiverRoleId = intent.getLongExtra("PKG_RECEIVE_ROLE_ID", -1);
        long senderRoleId = intent.getLongExtra("PKG_SEND_ROLE_ID", -1);
        // A value of -1 marks a missing extra.
        int chatType = intent.getIntExtra("key_chat_type", -1);
        int sendGameId = intent.getIntExtra("PKG_SEND_GAME_ID", -1);

        // The game id is not checked here. A missing one is forwarded as -1, and PkgGroupActivity
        // treats any value of 0 or less as the current game.
        if (receiverRoleId == -1 || senderRoleId == -1 || chatType == -1) {
            // Shows an error toast and stays on this screen without recording agreement.
            showToast("\u53c2\u6570\u9519\u8bef");
            return;
        }

        Intent pkgIntent = new Intent();
        pkgIntent.putExtra("PKG_RECEIVE_ROLE_ID", receiverRoleId);
        pkgIntent.putExtra("PKG_SEND_ROLE_ID", senderRoleId);
        // Marks the launched screen as entered from the terms.
        pkgIntent.putExtra("PKG_ENTER_FROM_LICENSE", true);

        // 0 is a single chat, 1 a group chat
        if (chatType == 0) {
            pkgIntent.setClass(PkgLicenseActivity.this, PkgSingleActivity.class);
            pkgIntent.putExtra("PKG_SEND_GAME_ID", sendGameId);
            startActivity(pkgIntent);
        } else if (chatType == 1) {
            String groupMember = intent.getStringExtra("PKG_GROUP_MEMBER");
            pkgIntent.setClass(PkgLicenseActivity.this, PkgGroupActivity.class);
            pkgIntent.putExtra("PKG_GROUP_MEMBER", groupMember);
            pkgIntent.putExtra("PKG_SEND_GAME_ID", sendGameId);
            startActivity(pkgIntent);
        }

        // Runs for any chat type, so a type other than 0 or 1 starts nothing but still records the
        // terms as read and closes.
        PrefsHelper.getDefault().putBoolean("PKG_LICENSE_ALREADY_READ", true);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The web view is stopped and removed from its parent before destroy. Any Throwable is
        // swallowed so that super.onDestroy always runs.
        try {
            if (mWebView != null) {
                mWebView.stopLoading();
                ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(mWebView);
                }
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        } catch (Throwable e) {
            // ignored
        }
        super.onDestroy();
    }
}
