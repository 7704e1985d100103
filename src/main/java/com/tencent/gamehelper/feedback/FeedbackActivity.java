/*
 * Feedback screen. start opens it from any context, and onCreate adds a FeedBackFragment and then
 * asks it for the report type popup. Back first collapses the fragment's game list; leaving
 * reports the exit and slides out.
 */
package com.tencent.gamehelper.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.utils.AppUtils;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity {

    private FeedBackFragment feedbackFragment;

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, FeedbackActivity.class);
            // A non-Activity context has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.setTitle("吐槽反馈");
        if (savedInstanceState == null) {
            feedbackFragment = new FeedBackFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, feedbackFragment).commitAllowingStateLoss();
            View contentFrame = findViewById(R.id.content_frame);
            // Posted rather than called now, because the fragment transaction commits
            // asynchronously and must run first.
            contentFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    feedbackFragment.showReportTypeDialog();
                }
            }, 10);
        }
    }

    @Override
    protected void onDestroy() {
        StatisticsReporter.reportFeedbackExit();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.empty, R.anim.slide_out_left_to_right);
    }

    @Override
    public void onBackPressed() {
        AppUtils.toggleActivitySoftInput(this, false);
        // feedbackFragment is set only on a fresh create. After recreation it is null, so back
        // goes straight to the default handling.
        if(feedbackFragment != null && feedbackFragment.collapseGameList()) {
        } else {
            // If the default back handling throws, the activity is closed with finish instead.
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
    }
}
