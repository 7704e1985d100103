package com.tencent.qbar.scan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the Tencent QR scanning SDK (com.tencent.qbar.scan): the scan screen. It makes the controller that the intent extra
 * "scan_controller", or else the activity's meta-data of that name, names, shows the controller's
 * layout and hands it the screen's events.
 */
public class BarcodeScanActivity extends Activity {
    public static final String EXTRA_CONTROLLER = "scan_controller";

    private BaseScanController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_CONTROLLER);
        if (name == null) {
            try {
                ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                name = info.metaData == null ? null : info.metaData.getString(EXTRA_CONTROLLER);
            } catch (PackageManager.NameNotFoundException e) {
                name = null;
            }
        }
        if (name == null) {
            finish();
            return;
        }
        try {
            controller = (BaseScanController) Class.forName(name).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no scan controller " + name, e);
        }
        setContentView(controller.getLayoutId());
        controller.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (controller != null) {
            controller.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (controller != null) {
            controller.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }
}
