package com.tencent.gamehelper.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;

/**
 * A circle's page: hosts CircleFragment, which reads the circle, net bar and game ids from this
 * activity's intent ("circle_id", "BAR_ID", "game_ID").
 */
public class CircleActivity extends BaseActivity {

    public static void start(Context context, long circleId) {
        start(context, circleId, 0L, 0);
    }

    /** A gameId of 0 or less leaves the fragment on the app's default game. */
    public static void start(Context context, long circleId, long barId, int gameId) {
        Intent intent = new Intent(context, CircleActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("BAR_ID", barId);
        if (gameId > 0) {
            intent.putExtra("game_ID", gameId);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_moment_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.ViewIds.fragment_container, new CircleFragment())
                    .commitAllowingStateLoss();
        }
    }
}
