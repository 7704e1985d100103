package com.tencent.wegame.common.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** An Activity whose content is its layout, named by getLayoutId() (or getLayoutResId()). */
public abstract class WGActivity extends FragmentActivity {
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayoutId();
        if (layout != 0) {
            setContentView(layout);
        }
    }
}
