package com.tencent.gamehelper.XGPassThrough;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.game.pluginmanager.PluginHelper;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

/**
 * Opened by a tap on a push notification that MessageReceiver posted. The extra
 * "key_pendingintent_service_action" tells what "key_pendingintent_service_intent" holds: an
 * intent URI to open (ACTION_ALARMWEBVIEW, ACTION_ZONE), a notification event's JSON
 * (ACTION_NOTIFICATION_EVENT) or nothing (ACTION_XUANWUPUSH). A running app opens a URI at once;
 * otherwise the value is kept where MainActivity reads it after the app starts.
 */
public class PendingIntentHandleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent != null ? intent.getStringExtra("key_pendingintent_service_action") : null;
        String value = intent != null ? intent.getStringExtra("key_pendingintent_service_intent") : null;
        try {
            if ("ACTION_ALARMWEBVIEW".equals(action) || "ACTION_ZONE".equals(action)) {
                if (PluginHelper.isAppRunning() && !TextUtils.isEmpty(value)) {
                    Intent target = Intent.parseUri(value, Intent.URI_INTENT_SCHEME);
                    target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(target);
                } else {
                    GlobalPrefs.getInstance().putString("alarmwebview_intent", value);
                    startApp();
                }
            } else if ("ACTION_NOTIFICATION_EVENT".equals(action)) {
                GlobalPrefs.getInstance().putString("handle_notification_event", value);
                startApp();
            } else if (!PluginHelper.isAppRunning()) {
                startApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void startApp() {
        Intent launch = new Intent(this, WelcomeActivity.class);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(launch);
    }
}
