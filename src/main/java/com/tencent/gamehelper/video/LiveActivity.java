/*
 * Hosts a LiveFragment in the content frame of a simple layout and hides the action bar.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.AppResources;

public class LiveActivity extends BaseActivity {
    private LiveFragment fragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_simple_live);
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores the earlier one. In that case the fragment field stays null.
        if (savedInstanceState == null) {
            if(getSupportActionBar() != null){
                getSupportActionBar().hide();
            }
            fragment = new LiveFragment();
            getSupportFragmentManager().beginTransaction().add(AppResources.ViewIds.content_frame, fragment).commitAllowingStateLoss();
        }
    }

}
