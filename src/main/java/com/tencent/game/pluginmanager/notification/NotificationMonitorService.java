/*
 * Cancels other apps' clearable notifications while shielding is switched on and the game is
 * flagged as running. Cancelled notifications are kept in a shared static cache keyed by package
 * and id. Each posted or removed event, and the listener connecting, rescans every active
 * notification through shieldActiveNotifications rather than handling only the event's own
 * notification. After the cache changes, one summary notification with id 10002 is rebuilt,
 * showing app icons and the intercepted count, and it is cancelled once the cache is empty.
 * setInGame and refreshShieldConfig set the two static flags that gate shielding, and
 * removeNotification lets other code drop a cached entry and refresh the summary.
 */
package com.tencent.game.pluginmanager.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.MtaHelper;
import com.tencent.game.pluginmanager.PluginHelper;
import com.tencent.game.pluginmanager.PluginPrefs;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.notification.NotificationListActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 通知监听服务<br>
 * <strong>Note:需要用户手动开启接受通知的服务后才能使用</strong>
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationMonitorService extends NotificationListenerService {

    /**
     * 被屏蔽的通知缓存
     */
    private static LinkedHashMap<String, StatusBarNotification> notificationCache = new LinkedHashMap<>();

    /** 隐藏的通知栏icon控件的ID */
    private static int[] iconIds = new int[]{AppResources.ViewIds.icon_1,
            AppResources.ViewIds.icon_2, AppResources.ViewIds.icon_3,
            AppResources.ViewIds.icon_4, AppResources.ViewIds.icon_5};
    /**
     * Wall-clock millis of the last create, connect or post event; removals do not update it.
     */
    public static long lastEventTime;
    private static final String TAG = "NMService";
    /**
     * Read from the shield_notification preference by refreshShieldConfig; it stays false until
     * that runs.
     */
    private static boolean shieldEnabled;
    /**
     * Changed only through setInGame; shielding runs only while both this and shieldEnabled are
     * true.
     */
    private static boolean inGame;

    public static void setInGame(boolean inGame) {
        NotificationMonitorService.inGame = inGame;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lastEventTime = System.currentTimeMillis();
        TLog.i(TAG, "onCreate...");
    }

    /**
     * Looks up the same package_id key that shieldActiveNotifications stores under and rebuilds
     * the summary even when nothing matched. Returns true only if an entry existed; null input
     * returns false and leaves the summary untouched.
     */
    public static boolean removeNotification(StatusBarNotification sbn) {
        boolean result = false;
        if (sbn != null) {
            StatusBarNotification removed = notificationCache.remove(sbn
                    .getPackageName() + "_" + sbn.getId());
            sendSummaryNotification(notificationCache);
            result = (removed != null);
        }
        return result;

    }

    /**
     * 服务一旦连接后， 就会调用该函数
     */
    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // The preference is reloaded before the first scan so that scan uses the current setting.
        refreshShieldConfig();
        lastEventTime = System.currentTimeMillis();
        TLog.i(TAG, "onListenerConnected..." + PluginHelper.getDebugInfo());
        // Passing null sweeps notifications already showing before the connection; with null no
        // tracking event is sent.
        shieldActiveNotifications(null);
    }

    public static void refreshShieldConfig() {
        shieldEnabled = PluginPrefs.getBoolean("shield_notification");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TLog.i(TAG, "onDestroy");
        // While entries are still cached, the ongoing summary is left in place.
        if (notificationCache.isEmpty()) {
            // 关闭服务后， 之前发送的收纳盒通知有麻烦消除
            NotificationUtil.cancelNotification(10002);
        }
    }

    /**
     * 是否为重要的通知。
     */
    private boolean isHighPriority(Notification notification) {
        boolean result = false;
        // The comparison is strict, so only SDK levels above 21 inspect priority; 21 and below
        // always return false.
        if (Build.VERSION_CODES.LOLLIPOP < Build.VERSION.SDK_INT) {
            int priority = notification.priority == Notification.PRIORITY_MAX ? 1 : 0;
            int l = notification.priority == Notification.PRIORITY_HIGH ? 1 : 0;
            int vibrate = (notification.defaults & Notification.DEFAULT_VIBRATE);
            TLog.d(TAG, "priority max:" + priority + ", hight:" + l
                    + ", virate:" + vibrate + ", default:"
                    + +notification.defaults + ", showTime:"
                    + notification);
            // MAX or HIGH priority counts as high; the vibrate flag is only logged.
            result = (priority != 0 || l != 0);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 发送过来通知时回调
     *
     * @param sbn
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        lastEventTime = System.currentTimeMillis();
        // Notifications posted by this app, including the 10002 summary, skip the rescan.
        if (getPackageName().equals(sbn.getPackageName())) {
            TLog.i(TAG, "game plugin notification ignore process");
        } else {
            // 这里关闭所有active的消息，防止遗漏
            shieldActiveNotifications(sbn);
            // Titles, texts and icons are extracted only in the test environment and only for
            // logging; the bitmaps are merely null-checked.
            if (ApiConfig.isTestEnv) {
                CharSequence title = NotificationUtil.getNotificationText(sbn,
                        Notification.EXTRA_TITLE);
                Bitmap largeIcon = NotificationUtil.getNotificationBitmap(this,
                        sbn, Notification.EXTRA_LARGE_ICON);
                Bitmap smallIcon = NotificationUtil.getNotificationBitmap(this,
                        sbn, Notification.EXTRA_SMALL_ICON);
                CharSequence text = NotificationUtil.getNotificationText(sbn,
                        Notification.EXTRA_TEXT);
                CharSequence subTxt = NotificationUtil.getNotificationText(sbn,
                        Notification.EXTRA_SUB_TEXT);
                TLog.d(TAG, "onNotificationPosted... have "
                        + notificationCache.size() + " notification."
                        + ", isClearable:" + sbn.isClearable() + ", ongoing:"
                        + sbn.isOngoing() + ", smallIcon:"
                        + (smallIcon == null) + ", largeIcon:"
                        + (largeIcon == null) + ", title:" + title + ", text:"
                        + text + ", subTxt:" + subTxt + ", "
                        + PluginHelper.getDebugInfo());
                TLog.i(TAG,
                        "isHeadsUpnotification:"
                                + isHighPriority(sbn.getNotification())
                                + ", sbn.pkg:" + sbn.getPackageName());
            }

        }
    }

    /**
     * 收到通知被移除时回调
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // 这里关闭所有active的消息，防止遗漏
        shieldActiveNotifications(sbn);
        TLog.d(TAG,
                "onNotificationRemoved... have " + notificationCache.size()
                        + " active notifications, " + PluginHelper.getDebugInfo());
    }

    /**
     * 默认只发送5个套图标到通知栏， 剩余的都不显示， 点击后在NotificationListActivity中显示所有被屏蔽的通知
     *
     * @param map
     */
    public static void sendSummaryNotification(
            Map<String, StatusBarNotification> map) {
        // An empty map cancels the summary instead of posting one that shows zero.
        if (map.isEmpty()) {
            NotificationUtil.cancelNotification(10002);
        } else {
            Intent intent = new Intent(GameEnv.getInstance().getContext(),
                    NotificationListActivity.class);
            // Fixed request code 10002 with FLAG_UPDATE_CURRENT keeps one PendingIntent that opens
            // NotificationListActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(GameEnv.getInstance()
                            .getContext(), 10002, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews remoteViews = new RemoteViews(GameEnv.getInstance()
                    .getContext().getPackageName(),
                    AppResources.LayoutIds.layout_noti_collect);
            remoteViews.setImageViewResource(AppResources.ViewIds.icon, AppResources.Drawable2.ic_notification_collect);
            // All five slots are hidden first so no icon from an earlier summary survives the
            // rebuild.
            for (int i = 0; i <= 4; i++) {
                hideIconSlot(remoteViews, i);
            }
            int position = 0;// position最大为iconIds数组长度
            List<String> processed = new ArrayList<>();
            Set<Map.Entry<String, StatusBarNotification>> originalEntrySet = map
                    .entrySet();
            // A copy of the entries is walked backwards from the end, so the most recently
            // inserted or re-put notifications fill slots first.
            ListIterator<Map.Entry<String, StatusBarNotification>> entrySet = new ArrayList<>(
                    originalEntrySet).listIterator(map.size());
            Map.Entry<String, StatusBarNotification> lastElement;
            // The loop stops once five icons are placed, even if older entries remain.
            while (entrySet.hasPrevious() && position <= 4) {// 不显示第6个
                lastElement = entrySet.previous();
                StatusBarNotification se = lastElement.getValue();
                // Each package gets one slot, taken by its newest cached notification.
                if (!processed.contains(se.getPackageName())) {
                    // 按照App来显示通知，而不是单个通知。
                    // 只显示第一个通知。不一个app下所有通知都发送通知
                    Bitmap bitmap = NotificationUtil.getAppIcon(GameEnv.getInstance()
                            .getContext(), se);
                    // A package whose icon fails to decode is not marked as processed, so its
                    // older entries are tried again later in the loop.
                    if (bitmap == null) {
                        TLog.i(TAG, se.getPackageName()
                                + " app bitmap is null");
                    } else {
                        processed.add(se.getPackageName());
                        remoteViews.setImageViewBitmap(iconIds[position],
                                bitmap);
                        remoteViews.setViewVisibility(iconIds[position],
                                View.VISIBLE);
                        position++;
                    }
                }
            }
            // processed reaches five only when every slot is filled, and then the fifth app's icon
            // is replaced by the more drawable. For example, five or more apps show four app icons
            // followed by more.
            if (processed.size() > 4) {
                remoteViews.setImageViewResource(iconIds[4],
                        AppResources.Drawable2.ic_app_more);
                remoteViews.setViewVisibility(iconIds[4], View.VISIBLE);
            }
            String notificationCount = "通知整理正在运行";
            if (map.size() != 0) {
                // With three cached entries this renders 3 in green and then the grey label;
                // Html.fromHtml turns the font tags into styled spans.
                notificationCount = String
                        .format("<font color=\"#93ce13\">%d</font><font color=\"#d1d1d1\">条通知已拦截</font>",
                                map.size());
            }
            remoteViews.setTextViewText(AppResources.ViewIds.noti_count_text,
                    Html.fromHtml(notificationCount));
            // Posted as ongoing under the fixed id 10002, so each call replaces the previous
            // summary instead of adding another.
            NotificationUtil.showCustomNotification(GameEnv.getInstance().getContext(), 10002, remoteViews,
                    pendingIntent, true);
            if (ApiConfig.isTestEnv) {
                TLog.d(TAG, "sendNotification, size:" + map);
            }
        }
    }

    /**
     * Positions beyond iconIds are ignored; clearing the bitmap as well as hiding the view drops
     * the old image from the RemoteViews.
     */
    private static void hideIconSlot(RemoteViews remoteViews, int position) {
        if (position < iconIds.length) {
            remoteViews.setImageViewBitmap(iconIds[position], null);
            remoteViews.setViewVisibility(iconIds[position], View.GONE);
        }
    }

    /**
     * 具体屏蔽通知方法<br>
     * cancle其中一个后会触发onNotificationRemove回调，自动加入被管理通知消息中
     *
     * @see #onNotificationRemoved(StatusBarNotification)
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void cancelSystemNotification(StatusBarNotification sbn) {
        TLog.d(TAG, "cancel:" + sbn.getPackageName());
        // From API 21 the cancel is by key; older releases cancel by package, tag and id.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            cancelNotification(sbn.getKey());
        } else {
            cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
        }
    }

    /**
     * Returns the live static map itself, so changes made through it skip the summary refresh.
     */
    public static LinkedHashMap<String, StatusBarNotification> getNotificationCache() {
        return notificationCache;
    }

    /**
     * 把active的通知屏蔽调<br>
     * <strong>需要判断notification为空情况</strong>
     */
    private synchronized void shieldActiveNotifications(final StatusBarNotification sbn) {
        // Synchronized on the service instance; any Throwable from the scan is logged and
        // swallowed so the listener callback does not propagate it.
        try {
            if (shieldEnabled && inGame) {
                // The full active list is rescanned each time, so notifications missed by earlier
                // callbacks are still caught.
                StatusBarNotification[] notifications = getActiveNotifications();
                if (notifications != null && notifications.length != 0) {
                    List<StatusBarNotification> shielded = new ArrayList<>();
                    boolean shield = false;
                    for (StatusBarNotification notification : notifications) {
                        // Ongoing notifications are never shielded; others are shielded only when
                        // PluginHelper.shouldShield accepts their package.
                        if (!notification.isOngoing()
                                && PluginHelper.shouldShield(notification.getPackageName())) {
                            shielded.add(notification);
                            String key = notification.getPackageName() + "_"
                                    + notification.getId();
                            // 把active放在最终的collection的最后面
                            notificationCache.remove(key);
                            notificationCache.put(key, notification);
                            // Cancelling triggers onNotificationRemoved and thus another scan,
                            // while the cache entry stays so NotificationListActivity can still
                            // list it.
                            cancelSystemNotification(notification);
                            shield = true;
                        }
                    }
                    // The summary and tracking run once per scan, not once per notification.
                    // Tracking runs only for event-triggered scans and records the event's
                    // package, which may not be one of those shielded.
                    if (shield) {
                        sendSummaryNotification(notificationCache);
                        if (sbn != null) {
                            Properties properties = new Properties();
                            properties.setProperty("pkg", sbn.getPackageName());
                            MtaHelper.trackCustomEvent("NOTIFICATION_SHIELD", properties);
                            // The second event is sent only on SDK 21 or lower, or when the
                            // release string is exactly 5.1.
                            if (Build.VERSION.SDK_INT <= 21
                                    || "5.1".equals(Build.VERSION.RELEASE)) {
                                MtaHelper.trackCustomEvent("NOTIFICATION_SHIELD_OK", properties);
                            }
                        }
                    }
                } else {
                    TLog.w(TAG, "no active notification");
                }
            } else {
                TLog.d(TAG, "shield app notification::" + shieldEnabled
                        + ", mInGame:" + inGame);
            }
        } catch (Throwable e) {
            TLog.e(TAG, "Should not be here!!", e);
        }
    }
}
