package com.tencent.gamehelper.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.notification.NotificationUtil;

/**
 * The game clocks ("闹钟") of the account: each clock is an alarm that, at its time, posts a
 * notification with its title and text; a tap opens its page (url) in the app's web view the way
 * a pushed alarm does (through PendingIntentHandleActivity, ACTION_ALARMWEBVIEW). One alarm per
 * clock id: scheduling a clock again replaces it.
 */
public final class ReminderScheduler {
    private static final String TAG = "ReminderScheduler";
    static final String ACTION_REMIND = "com.tencent.gamehelper.action.GAME_CLOCK";

    private ReminderScheduler() {
    }

    /**
     * Sets (or with cancel, removes) the clock's alarm. Times are in milliseconds; a clock whose
     * time has passed, or whose deadline (0: none) is before its time, gets no alarm.
     */
    public static void schedule(Context context, long clockId, long timeMillis, long deadlineMillis, int type,
                                String title, String text, String url, boolean cancel) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(ACTION_REMIND)
                .putExtra("clockId", clockId)
                .putExtra("type", type)
                .putExtra("deadline", deadlineMillis)
                .putExtra("title", title)
                .putExtra("content", text)
                .putExtra("url", url);
        PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), (int) clockId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
        if (cancel || !isDue(timeMillis, deadlineMillis, System.currentTimeMillis())) {
            return;
        }
        am.set(AlarmManager.RTC_WAKEUP, timeMillis, pi);
        TLog.d(TAG, "clock " + clockId + " at " + timeMillis);
    }

    /** Whether a clock at time, with the deadline (0: none), still has to ring at now. */
    static boolean isDue(long timeMillis, long deadlineMillis, long now) {
        return timeMillis > now && (deadlineMillis <= 0 || timeMillis <= deadlineMillis);
    }

    /** Posts the clock's notification when its alarm goes off. */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ACTION_REMIND.equals(intent.getAction())) {
                return;
            }
            long clockId = intent.getLongExtra("clockId", 0);
            String title = intent.getStringExtra("title");
            if (TextUtils.isEmpty(title)) {
                title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
            String content = intent.getStringExtra("content");
            String url = intent.getStringExtra("url");
            PendingIntent pi;
            if (TextUtils.isEmpty(url)) {
                pi = NotificationUtil.getLaunchPendingIntent(context);
            } else {
                Intent page = new Intent().setClassName(context, "com.tencent.gamehelper.webview.WebViewActivity");
                page.putExtra("open_url", url);
                page.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent open = new Intent().setClassName(context, "com.tencent.gamehelper.XGPassThrough.PendingIntentHandleActivity");
                open.putExtra("key_pendingintent_service_action", "ACTION_ALARMWEBVIEW");
                open.putExtra("key_pendingintent_service_intent", page.toUri(Intent.URI_INTENT_SCHEME));
                open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pi = PendingIntent.getActivity(context, (int) clockId, open, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            NotificationUtil.showNotification(context, (int) clockId, title, content, title, null, pi);
        }
    }
}
