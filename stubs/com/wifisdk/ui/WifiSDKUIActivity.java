package com.wifisdk.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Tencent free Wi-Fi SDK (com.wifisdk): its screen. The service is not rebuilt, so the screen closes at once.
 */
public class WifiSDKUIActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
