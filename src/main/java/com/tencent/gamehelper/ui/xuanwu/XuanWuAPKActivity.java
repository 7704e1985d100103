package com.tencent.gamehelper.ui.xuanwu;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.common.util.ActivityUtil;
import com.tencent.gamehelper.BaseActivity;

/**
 * 玄武APK 页面: the game's launch and download page (XuanWuFragment) on a page of its own, with the
 * background picture that the home page button names in "XUANWU_BG_URL".
 */
public class XuanWuAPKActivity extends BaseActivity {
    public static final String KEY_BG_URL = "XUANWU_BG_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        int id = ActivityUtil.generateViewId();
        container.setId(id);
        setContentView(container);
        if (savedInstanceState == null) {
            XuanWuFragment fragment = new XuanWuFragment();
            fragment.setBackgroundUrl(getIntent().getStringExtra(KEY_BG_URL));
            getSupportFragmentManager().beginTransaction().add(id, fragment).commitAllowingStateLoss();
        }
    }
}
