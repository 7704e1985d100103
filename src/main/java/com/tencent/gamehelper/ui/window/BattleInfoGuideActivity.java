/*
 * Shows the guide fragment full page in a FrameLayout with a generated id, passing the intent's
 * uri on as the fragment's argument. When the activity is recreated, savedInstanceState is not
 * null and the fragment manager restores the fragment itself, so none is added then.
 */
package com.tencent.gamehelper.ui.window;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.common.util.ActivityUtil;
import com.tencent.gamehelper.BaseActivity;

/** The battle info guide on a page of its own (function 10024, BattleInfoGuideFragment.launch). */
public class BattleInfoGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("战绩");
        FrameLayout container = new FrameLayout(this);
        int id = ActivityUtil.generateViewId();
        container.setId(id);
        setContentView(container);
        // Adding here on recreation as well would put a second guide on top of the restored one.
        if (savedInstanceState == null) {
            BattleInfoGuideFragment fragment = new BattleInfoGuideFragment();
            Bundle args = new Bundle();
            args.putString(BattleInfoGuideFragment.KEY_URI, getIntent().getStringExtra(BattleInfoGuideFragment.KEY_URI));
            fragment.setArguments(args);
            // commitAllowingStateLoss does not throw if the state has already been saved.
            getSupportFragmentManager().beginTransaction().add(id, fragment).commitAllowingStateLoss();
        }
    }
}
