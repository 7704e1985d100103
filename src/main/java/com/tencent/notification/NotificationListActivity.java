/*
 * Shows the notifications cached by NotificationMonitorService in a plain ListView, reloading the
 * list from that cache on every resume and after every tap. A tap sends the notification's content
 * intent, drops it from the cache and reloads. The Activity finishes itself whenever the reloaded
 * cache is empty.
 */
package com.tencent.notification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.notification.NotificationMonitorService;
import com.tencent.game.pluginmanager.notification.NotificationUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists every notification that was held back while a game ran, newest first. Tapping one opens
 * what it points to and takes it off the list and out of the summary notification.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationListActivity extends Activity {
    private static final String TAG = "NotificationListActivity";
    private ArrayAdapter<StatusBarNotification> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        // text1 is passed as the field id, so the base adapter first fills it with the item's
        // toString; getView then overwrites both lines.
        adapter = new ArrayAdapter<StatusBarNotification>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                StatusBarNotification sbn = getItem(position);
                // With no EXTRA_TITLE, the first line falls back to the posting package's name;
                // the second line shows EXTRA_TEXT as it comes.
                CharSequence title = NotificationUtil.getNotificationText(sbn, Notification.EXTRA_TITLE);
                ((TextView) view.findViewById(android.R.id.text1)).setText(title != null ? title : sbn.getPackageName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(NotificationUtil.getNotificationText(sbn, Notification.EXTRA_TEXT));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(adapter.getItem(position));
            }
        });
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show too, since onResume follows onCreate, and again on return, so entries
        // changed while away are picked up.
        refresh();
    }

    private void refresh() {
        // Copies the values, so reversing leaves the cache alone; the cache's last entry ends up
        // at the top.
        ArrayList<StatusBarNotification> items = new ArrayList<>(NotificationMonitorService.getNotificationCache().values());
        Collections.reverse(items);
        adapter.clear();
        adapter.addAll(items);
        // An empty cache closes the screen, both after the last tap and when opened with nothing
        // held back.
        if (items.isEmpty()) {
            finish();
        }
    }

    private void open(StatusBarNotification sbn) {
        PendingIntent contentIntent = sbn.getNotification().contentIntent;
        // Without a content intent the tap only removes the entry.
        if (contentIntent != null) {
            try {
                contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                // A canceled intent is only logged; the entry is still removed below.
                TLog.e(TAG, "content intent canceled: " + sbn.getPackageName());
            }
        }
        NotificationMonitorService.removeNotification(sbn);
        refresh();
    }
}
