package com.tencent.game.pluginmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

/** Keeps the plug-in's services in the foreground while a game runs. */
public final class PluginServiceHelper {
    private static final String CHANNEL = "game_assistant";
    private static volatile boolean inited;

    private PluginServiceHelper() {
    }

    public static void init() {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    /** Puts the service in the foreground with a plain notification; helper names the service the notification belongs to. */
    public static void startForeground(int id, Service service, Class<?> helper) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(service, CHANNEL);
        } else {
            builder = new Notification.Builder(service);
        }
        builder.setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager()))
                .setSmallIcon(service.getApplicationInfo().icon);
        service.startForeground(id, builder.build());
    }
}
