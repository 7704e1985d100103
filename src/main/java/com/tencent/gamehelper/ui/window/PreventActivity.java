package com.tencent.gamehelper.ui.window;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.common.util.ActivityUtil;
import com.tencent.gamehelper.BaseActivity;

/** The protection page on a page of its own (HomePageButtonHandler, function 10023). */
public class PreventActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        int id = ActivityUtil.generateViewId();
        container.setId(id);
        setContentView(container);
        if (savedInstanceState == null) {
            PreventFragment fragment = new PreventFragment();
            Bundle args = new Bundle();
            args.putString(PreventFragment.KEY_PARAM, getIntent().getStringExtra(PreventFragment.KEY_PARAM));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(id, fragment).commitAllowingStateLoss();
        }
    }
}
