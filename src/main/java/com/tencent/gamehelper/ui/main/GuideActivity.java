/*
 * Shows a guide screen made of the resource ids passed in, by placing a GuideFragment in the guide
 * container. start launches it for a result with transitions turned off. The back key is passed to
 * the fragment's finishGuide instead of the default back handling.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity {

    private static final String TAG = GuideActivity.class.getSimpleName();

    private List<Integer> resIds;

    GuideFragment guideFragment;

    public static final void start(Activity act, int requestCode, ArrayList<Integer> resIds){
        Intent intent = new Intent();
        intent.setAction("com.tencent.gamehelper.guide");
        // The intent carries both an action and an explicit component in this app's package, so it
        // always resolves to this activity.
        intent.setComponent(new ComponentName(act.getApplication().getPackageName(), GuideActivity.class.getName()));
        intent.putIntegerArrayListExtra("resIds", resIds);
        act.startActivityForResult(intent, requestCode);
        // Both zero values turn off the open animation.
        act.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.guide_activity_layout);
        TLog.d(GuideActivity.class.getSimpleName(), "onCreate.");
        resIds = getIntent().getIntegerArrayListExtra("resIds");
        guideFragment = new GuideFragment();
        guideFragment.setResIds(resIds);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(AppResources.ViewIds.guide_fragment_container, guideFragment);
        // A failing commit is logged rather than thrown, and the activity stays open.
        try {
            ft.commitAllowingStateLoss();
        } catch (Throwable tr) {
            TLog.e(TAG, tr);
        }
    }

    @Override
    public void onBackPressed() {
        // Relies on onCreate having created the fragment, so that it decides how the guide ends.
        guideFragment.finishGuide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // There is only the default case, so every key goes to the normal handling.
        switch (keyCode) {
        default:
            return super.onKeyUp(keyCode, event);
        }
    }
}
