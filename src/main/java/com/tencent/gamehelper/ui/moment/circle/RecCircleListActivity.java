/*
 * Hosts CircleMomentRecFragment as a full-screen list titled with a function button that closes
 * the activity. The title bar is set up before setContentView; the fragment is then added with a
 * state-loss-tolerant commit, and the layout's back view is hidden if present.
 */
package com.tencent.gamehelper.ui.moment.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;

public class RecCircleListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        initCircleListContent();
    }

    private void initCircleListContent() {
        setContentView(AppResources.LayoutIds.activity_moment_main);

        CircleMomentRecFragment circleMomentFragment = new CircleMomentRecFragment();
        // Hosting here makes the fragment skip its entry report and its banner row.
        getSupportFragmentManager().beginTransaction().add(AppResources.ViewIds.fragment_container, circleMomentFragment).commitAllowingStateLoss();

        if (findViewById(AppResources.ViewIds.back) != null) {
            findViewById(AppResources.ViewIds.back).setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        setTitle("关注圈子");
        TextView textView = getFunctionView();
        textView.setText("完成");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
