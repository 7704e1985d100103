package com.tencent.gamehelper.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.c.AppConfig;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.ClickTrapHelper;
import com.tencent.gamehelper.webview.WebViewActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_about);
        initViews();
        StatisticsReporter.reportAboutPage();
    }

    private void initViews() {
        String version = DeviceInfo.getInstance().getAppVersionName();

        TextView tvVersion = (TextView) findViewById(AppResources.ViewIds.tgt_about_tv_version);
        // The version name gets a "V" prefix, so a version name of 5.2.0 displays as V5.2.0.
        tvVersion.setText("V" + version);
        setTitle(getString(AppResources.StringIds.about));

        TextView tvCopyright = (TextView) findViewById(AppResources.ViewIds.tgt_about_copyright);
        tvCopyright.setText(AppUtils.getCopyrightText(true));
        findViewById(AppResources.ViewIds.tgt_about_tv_protocal).setOnClickListener(this);
        findViewById(AppResources.ViewIds.tgt_about_tv_privacy).setOnClickListener(this);

        // Passes 5 and 3000L to ClickTrapHelper for the logo. The callback builds a toast from the
        // version code, the MainApplication.getTinkerId() value, the channel and
        // AppConfig.pushAppKey. Any Throwable from these lookups is swallowed, so in that case the
        // gesture shows nothing.
        new ClickTrapHelper().setRapidClickListener(findViewById(AppResources.ViewIds.tgt_about_logo), 5, 3000L, new Callback() {
            @Override
            public void callback(Object... args) {
                try {
                    int label = DeviceInfo.getInstance().getAppVersionCode();
                    String tinkerId = MainApplication.getTinkerId();
                    String channel = GameEnv.getInstance().getChannel();
                    showToast("VersionCode : " + label + "  TinKerId : " + tinkerId + "  Channel : " + channel + "  srv : " + AppConfig.pushAppKey);
                } catch (Throwable e) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.tgt_about_tv_protocal) {
            Intent intent = new Intent(this, WebViewActivity.class);
            // The title extra is added only when GameManager.isDNFIP() is false; otherwise
            // WebViewActivity receives only the URL.
            if (!GameManager.isDNFIP()) {
                intent.putExtra("key_webview_title", getString(AppResources.StringIds.about_protocal_title));
            }
            // The URL string resource is used as a format string, with AppConfig.channelId as its
            // argument.
            intent.putExtra("open_url", getString(AppResources.StringIds.about_protocal_url, AppConfig.channelId));
            startActivity(intent);
        } else if (id == AppResources.ViewIds.tgt_about_tv_privacy) {
            Intent intent = new Intent(this, WebViewActivity.class);
            // The privacy page gets no title extra, unlike the agreement page.
            intent.putExtra("open_url", getString(AppResources.StringIds.privacy_protocal_url));
            startActivity(intent);
        }
    }
}
