/*
 * Hosts a Flutter page for the route passed in the "route" extra. The skin is applied and the
 * action bar hidden first. A full-screen container is then built in code and used as the content
 * view, and the Flutter fragment is added into it.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.tencent.common.util.ActivityUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.router.FlutterFragmentRouter;
import com.tencent.gamehelper.ui.skin.SkinHelper;

public class FlutterFragmentHostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SkinHelper.applySkin(this, true);
        hideInternalActionBar();

        String routeUrl = getIntent().getStringExtra("route");

        FrameLayout container = new FrameLayout(this);
        // The container is created in code rather than from a layout, so it needs a generated id
        // that the fragment transaction can target.
        int id = ActivityUtil.generateViewId();
        container.setId(id);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        setContentView(container);

        // create and show Flutter Fragment
        Fragment fragment = FlutterFragmentRouter.createFlutterFragment(this, routeUrl);

        // The state-loss variant commits even if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .add(id, fragment)
                .commitAllowingStateLoss();
    }
}
