package com.tencent.wegame.pubg.profile;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.wegame.common.activity.WGActivity;

@Deprecated
public class PUBGProfileActivity extends WGActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_pubg_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitle(R.string.profile_data_base);

        addMainFragment();
    }

    /**
     * function: 创建并将mainFragment添加至Activity
     */
    protected void addMainFragment() {
        // Subclasses can override this to host a different fragment. It is added, not replaced,
        // into fl_fragment_container, which comes from this activity's layout, unless the restored
        // one is already there.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) != null) {
            return;
        }
        PUBGProfileMainFragment mainFragment = new PUBGProfileMainFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(R.id.fl_fragment_container, mainFragment);
        ft.commit();
    }
}
