/*
 * A WelcomeActivity that loads login data after the base onCreate. When auto-login is set and a
 * MainActivity instance already exists, it shows an empty welcome layout instead of the full one.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;

public class AutoRefreshTokinActivity extends WelcomeActivity {
    private static final String TAG = AutoRefreshTokinActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoginData();
        TLog.d(TAG, "onCreate...");
    }

    @Override
    protected int getLayoutResoucresId() {
        // Both conditions are needed. Without auto-login, or with no existing main screen, the
        // full welcome layout is used.
        if (autoLogin && MainActivity.instance != null) {
            return AppResources.LayoutIds.welcome_empty;
        }
        return AppResources.LayoutIds.welcome;
    }
}
