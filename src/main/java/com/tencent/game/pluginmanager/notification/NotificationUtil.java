/*
 * Builds and posts notifications through NotificationCompat, creating the app's default channel on
 * Android O and later. It also reads icons and text out of other apps' StatusBarNotifications. The
 * summary path runs from showCustomNotification through buildCustomNotification to
 * createNotificationBuilder, while plain text notifications go through buildNotification. Extras
 * come from Notification.extras on KITKAT and later, and through reflection on the extras field
 * before that. Icons given as resource ids are decoded with the posting package's resources.
 */
package com.tencent.game.pluginmanager.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.tencent.common.log.TLog;
import com.tencent.common.util.reflect.ReflectUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;

import java.lang.reflect.Field;

public class NotificationUtil {

    /**
     * Request code 1006 with FLAG_CANCEL_CURRENT replaces any earlier intent for that code. The
     * launch intent is always resolved through GameEnv's context, whatever context is passed.
     */
    public static PendingIntent getLaunchPendingIntent(Context context) {
        PendingIntent pi = PendingIntent.getActivity(context, 1006,
                GameEnv.getInstance().getContext().getPackageManager().getLaunchIntentForPackage(GameEnv.getInstance()
                        .getContext().getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);
        return pi;
    }

    /**
     * 通知栏消息
     */
    public static void showNotification(Context context, int id, CharSequence title, CharSequence content, CharSequence ticker,
                                        CharSequence subText, PendingIntent pi) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Passes false for both ongoing and cCmdParsed, so the notification is swipeable and keeps
        // default priority.
        NotificationCompat.Builder builder = buildNotification(context, notificationManager, title, content, ticker, subText, pi, false, false);

        notificationManager.notify(id, builder.build());
    }

    /**
     * 通知栏消息
     */
    public static void showNotification(Context context, int id, CharSequence title, CharSequence content, CharSequence ticker,
                                        CharSequence subText, PendingIntent pi, boolean singleOrMutil, boolean cCmdParsed) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // singleOrMutil is passed through as the ongoing flag of buildNotification.
        NotificationCompat.Builder builder = buildNotification(context, notificationManager, title, content, ticker, subText, pi, singleOrMutil, cCmdParsed);
        notificationManager.notify(id, builder.build());
    }

    public static NotificationCompat.Builder buildNotification(Context context, NotificationManager notificationManager,
                                                               CharSequence title, CharSequence content, CharSequence ticker, CharSequence subText,
                                                               PendingIntent pi, boolean ongoing, boolean cCmdParsed) {
        NotificationCompat.Builder builder = null;
        // Returns null when context or notificationManager is null; nothing is configured in that
        // case.
        if (context != null && notificationManager != null) {
            // Creating a channel with an existing id updates that channel rather than adding a
            // second one, so this runs on every build.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel name comes from notify_channle_name.
                // createNotificationBuilder passes notify_channle_name for the same id.
                NotificationChannel channel = new NotificationChannel(context.getString(AppResources.StringIds
                        .notify_channle_id), context.getString(AppResources.StringIds.notify_channle_name),
                        NotificationManager.IMPORTANCE_DEFAULT);

                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                notificationManager.createNotificationChannel(channel);

                builder = new NotificationCompat.Builder(context, context.getString(AppResources.StringIds.notify_channle_id));
            } else {
                builder = new NotificationCompat.Builder(context);
            }
            builder.setContentTitle(title);
            builder.setTicker(ticker);
            builder.setSubText(subText);
            builder.setSmallIcon(AppResources.Drawable2.app_logo);
            builder.setAutoCancel(true);
            builder.setContentIntent(pi);
            TLog.i("NotificationUtil", "high:" + cCmdParsed);
            // cCmdParsed raises priority to MAX with all defaults (sound, vibration, lights),
            // which isHighPriority in the monitor service would report as high.
            if (cCmdParsed) {
                builder.setPriority(Notification.PRIORITY_MAX);
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
            // setColor has effect only from API 21.
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                builder.setColor(context.getResources().getColor(AppResources.ColorIds.white));
            }
            // BigTextStyle lets long content expand, while setContentText supplies the collapsed
            // text.
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
            builder.setContentText(content);
            builder.setOngoing(ongoing);// 通知栏滑动删除没有作用只能按钮删除作用

            // The large icon is decoded from app_logo on each build.
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), AppResources.Drawable2.app_logo));
        }
        return builder;
    }

    public static NotificationCompat.Builder createNotificationBuilder(Context context) {
        NotificationCompat.Builder builder = null;
        // A null context yields null; otherwise the builder carries only its channel, and callers
        // add content, icons and intents.
        if (context == null) {
            builder = null;
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(context.getString(AppResources.StringIds
                        .notify_channle_id), context.getString(AppResources.StringIds.notify_channle_name),
                        NotificationManager.IMPORTANCE_DEFAULT);

                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                notificationManager.createNotificationChannel(channel);

                builder = new NotificationCompat.Builder(context, context.getString(AppResources.StringIds.notify_channle_id));
            } else {
                builder = new NotificationCompat.Builder(context);
            }
        }
        return builder;
    }

    /**
     * 取消通知
     *
     * @param id
     */
    public static void cancelNotification(int id) {
        // Always cancels through GameEnv's context, so it needs no caller context.
        TLog.i("NotificationUtil", "cancel:" + id);
        NotificationManager notificationManager = (NotificationManager) GameEnv.getInstance().getContext().getSystemService(Context
                .NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * 显示自定义布局的通知
     */
    public static void showCustomNotification(Context context, int id, RemoteViews remoteViews, PendingIntent pi, boolean ongoing) {
        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = buildCustomNotification(context, remoteViews, pi, ongoing);
        mNM.notify(id, builder.build());
    }

    private static NotificationCompat.Builder buildCustomNotification(Context context, RemoteViews remoteViews, PendingIntent pi, boolean
            ongoing) {
        NotificationCompat.Builder mBuilder = createNotificationBuilder(context);
        // The custom RemoteViews replace the standard content layout, and setWhen stamps the
        // current time on every rebuild.
        mBuilder.setContent(remoteViews);
        mBuilder.setSmallIcon(AppResources.Drawable2.app_logo);
        mBuilder.setContentIntent(pi);
        // With ongoing true the summary can't be swiped away, but autoCancel still dismisses it
        // when its intent is tapped.
        mBuilder.setOngoing(ongoing);
        mBuilder.setAutoCancel(true);
        mBuilder.setWhen(System.currentTimeMillis());
        return mBuilder;
    }

    @TargetApi(18)
    public static Bitmap getAppIcon(Context context, final StatusBarNotification sbn) {
        Bitmap appIcon = null;
        try {
            // Loads the posting app's own Resources to decode its application icon. An unknown
            // package gives null, as does an icon that BitmapFactory cannot decode, such as a
            // non-bitmap drawable.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(sbn.getPackageName(), PackageManager.GET_META_DATA);
            Resources resources = context.getPackageManager().getResourcesForApplication(applicationInfo);
            appIcon = BitmapFactory.decodeResource(resources, applicationInfo.icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    /**
     * 通知的图标有时是在method为Bitmap， 有时是在为Integer。
     *
     * @param context
     * @param sbn
     */
    @TargetApi(18)
    public static Bitmap getNotificationBitmap(Context context, final StatusBarNotification sbn, String type) {
        Bitmap smallIcon = null;
        // From KITKAT the extra under type may be a Bitmap or an Integer resource id, and any
        // other value gives null. Before that, the small icon comes from the icon field and any
        // other type returns the largeIcon field.
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            Object object = getNotificationExtras(sbn.getNotification()).get(type);
            if (object instanceof Bitmap) {
                smallIcon = (Bitmap) object;
            } else if (object instanceof Integer) {
                smallIcon = decodePackageResource(context, sbn, (Integer) object);
            }
        } else {
            if (Notification.EXTRA_SMALL_ICON.equals(type)) {
                // The icon field holds a resource id of the posting package, so it is decoded with
                // that package's resources.
                int size = sbn.getNotification().icon;
                smallIcon = decodePackageResource(context, sbn, size);
            } else {
                smallIcon = sbn.getNotification().largeIcon;
            }
        }
        return smallIcon;
    }

    @TargetApi(18)
    private static Bitmap decodePackageResource(Context context, StatusBarNotification sbn, int resId) {
        try {
            // Resource ids belong to the posting app, so its Resources must be used; an unknown
            // package returns null.
            Resources resources = context.getPackageManager().getResourcesForApplication(sbn.getPackageName());
            return BitmapFactory.decodeResource(resources, resId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @TargetApi(18)
    public static CharSequence getNotificationText(final StatusBarNotification sbn, final String type) {
        // Null extras, which the reflection path can return, give null instead of throwing.
        Bundle extras = getNotificationExtras(sbn.getNotification());
        return extras == null ? null : extras.getCharSequence(type);
    }

    private static Bundle getNotificationExtras(Notification notification) {
        Bundle bundle = null;
        // extras is read directly from API 19 on; earlier releases read the field by reflection.
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            bundle = notification.extras;
        } else {
            bundle = getExtrasReflect(notification);
        }
        return bundle;
    }

    @TargetApi(18)
    private static Bundle getExtrasReflect(Notification notification) {
        Bundle extras = null;
        Field declaredField = ReflectUtil.findField(Notification.class, "extras");
        // If the field can't be found, null is returned; an IllegalAccessException below also
        // leaves the result null.
        if (declaredField == null) {
            return null;
        }

        try {
            extras = (Bundle) declaredField.get(notification);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return extras;
    }
}
