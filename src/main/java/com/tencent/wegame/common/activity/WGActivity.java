package com.tencent.wegame.common.activity;

import android.os.Bundle;
import android.view.MenuItem;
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

    /** Sets up the screen's views once its layout is set: the title bar by default. */
    protected void initViews() {
        initTitleBar();
    }

    /** The title bar shows the screen's title and a way back. */
    protected void initTitleBar() {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
