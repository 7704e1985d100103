/*
 * Receives push text messages, parses their custom JSON payload and turns each recognised "action"
 * into a local notification, a background request or an app-level side effect. onTextMessage
 * stores the title, content and context in fields and passes the parsed JSON to
 * dispatchCustomMessage, which branches on the action string. Area and server targeting is checked
 * by matchesRoleServer through getParamObject, and every notification is built from
 * createNotificationBuilder. The system-notification branch sends a request whose reply arrives
 * later in netCallback. That callback reads the title, content and context fields, so they must be
 * set before the request goes out.
 */
package com.tencent.gamehelper.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.log.TLog;
import com.tencent.common.util.LogUtil2;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.XGPassThrough.PendingIntentHandleActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.CustomOffMessageRequest;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleInfoScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.OfficialMessageScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.chat.PrivateChatTransitActivity;
import com.tencent.gamehelper.ui.zone.ZoneStateActivity;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.ClientLogUploader;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.im.MessageDispatcher;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息接收器
 */
public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * Log tag shared by every log call in this receiver, including the ones made from netCallback.
     */
    private static final String TAG = MessageReceiver.class.getSimpleName();
    /**
     * Title of the most recent message, written by onTextMessage and dispatchCustomMessage.
     * netCallback reads it after the server reply arrives, so it reflects whichever message was
     * dispatched last.
     */
    private String title;
    /**
     * Body text of the most recent message, with the same lifetime as title; netCallback uses it
     * for both its standard and custom-layout notifications.
     */
    private String content;
    /**
     * Context of the last dispatched message. The friend-notify callback, the log-upload runnable
     * and netCallback read it after dispatchCustomMessage has returned.
     */
    private Context context;

    /**
     * Registration outcomes are received but not acted on; errorCode is never inspected.
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

    }

    /**
     * Tag results are ignored, as are the delete-tag and unregister results below.
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    /**
     * Entry point for pass-through messages. It stores title, content and context, then parses the
     * custom content as a JSON object. A null or malformed custom string makes the JSONObject
     * constructor throw; that is caught here, so nothing is dispatched.
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage pushMessage) {
        TLog.i(TAG, "~~~ onTextMessage message = " + pushMessage);
        if (pushMessage != null) {
            title = pushMessage.getTitle();
            this.context = context;
            content = pushMessage.getContent();
            String customJson = pushMessage.getCustomContent();
            try {
                dispatchCustomMessage(context, title, content, new JSONObject(customJson));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only logs. Notifications displayed by the push service itself are not tracked further.
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        Log.e(TAG, "onNotifactionShowedResult");
    }

    /**
     * Click results are only logged. Navigation from notifications built in this class goes
     * through the PendingIntents attached in dispatchCustomMessage and netCallback.
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        Log.e(TAG, "onNotifactionClickedResult");
    }

    /**
     * Routes one push payload by its "action" value; an unknown action matches no branch and does
     * nothing. A null context or JSON, or an empty title or content, ends the call before any
     * field is updated. Everything after the game filter runs inside one try whose catch logs a
     * warning, so a malformed param aborts only the current message.
     */
    public void dispatchCustomMessage(Context context, String title, String content, JSONObject json) {
        if (context == null || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(content)
                || json == null)
            return;

        // Fields are refreshed here as well as in onTextMessage, because this method is public and
        // can be called directly. Later readers such as netCallback depend on these values.
        this.context = context;
        this.title = title;
        this.content = content;

        try {
            // A missing gameId is read as -1 and still passes through the dispatcher's filter
            // check. A filtered game is dropped before its action is looked at.
            int gameId = json.optInt("gameId", -1);
            if (MessageDispatcher.shouldFilterGame(gameId)) {
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // notify counts as absent (0) unless it is exactly 1. Only the actNotification,
            // areaOperate and friendNotify branches look at it.
            boolean isNeedNotify = json.optInt("notify") == 1;
            String method = json.optString("action", "");
            int gameId = json.optInt("gameId", -1);
            if (method.equals("actNotification")) {
                if (isNeedNotify) {
                    StatisticsReporter.reportGameNotify(gameId);
                    String paramStr = json.optString("param", "");
                    String url = "";
                    String backIntent = "";
                    try {
                        // The param string is itself an intent URI, and only its alarm_main_url
                        // extra is used, as the page the web view will open. Any parse failure
                        // returns without a notification or a counter update.
                        url = Intent.parseUri(paramStr, Intent.URI_INTENT_SCHEME).getStringExtra("alarm_main_url");
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("open_url", url);
                        intent.putExtra("game_ID", gameId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The web-view intent is serialised to a URI string so it can travel as a
                        // plain extra. PendingIntentHandleActivity receives it together with the
                        // ACTION_ALARMWEBVIEW action.
                        backIntent = intent.toUri(Intent.URI_INTENT_SCHEME);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    Intent intent = new Intent(context, PendingIntentHandleActivity.class);
                    intent.putExtra("key_pendingintent_service_action", "ACTION_ALARMWEBVIEW");
                    intent.putExtra("key_pendingintent_service_intent", backIntent);
                    intent.putExtra("gameId", gameId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The counter key is per calendar day in GMT+8, built as year.month.monthDay.
                    // Time.month is zero-based, so the middle part runs from 0 to 11. A new key
                    // each day restarts the count.
                    final Time mTime = new Time("GMT+8");
                    mTime.setToNow(); // 取得系统时间。
                    String date = mTime.year + "." + mTime.month + "." + mTime.monthDay;
                    String alarm_activity_count_key = "alarm_activity_count_" + date;
                    // The stored count is incremented and saved before the code decides what to
                    // show, so the increment happens even when no notification is posted.
                    int count = GlobalPrefs.getInstance().getInt(alarm_activity_count_key);
                    count++;
                    GlobalPrefs.getInstance().putInt(alarm_activity_count_key, count);
                    // With a stored count of 0, the first message of the day makes it 1 and posts
                    // a notification. The second makes it 2, and from then on only the per-game
                    // red-point flag is set and UPDATE_GRIDVIEW_ACTION is broadcast.
                    if(count >= 2) {
                        GlobalPrefs.getInstance().putBoolean("need_show_redpoint_" + gameId, true);
                        context.sendBroadcast(new Intent("UPDATE_GRIDVIEW_ACTION"));
                    }
                    else {
                        // The sound preference is stored per account: the key is the fixed prefix
                        // plus account_name. Appending "" turns a null name into the text "null"
                        // rather than throwing. Sound is on unless it has been explicitly turned
                        // off.
                        String acctId = GlobalPrefs.getInstance().getString("account_name") + "";
                        boolean shouldAlert = GlobalPrefs.getInstance().getBoolean("global_message_notification_sound" + acctId, true);
                        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), AppResources.Drawable2.app_notification_large);
                        // Vibration is the default. Sound is added below only when the account's
                        // preference allows it.
                        NotificationCompat.Builder mBuilder = createNotificationBuilder(context)
                                .setSmallIcon(AppResources.Drawable2.app_notification)
                                .setLargeIcon(largeIcon)
                                .setTicker(title)
                                .setContentTitle(title)
                                .setContentText(content)
                                .setWhen(System.currentTimeMillis())
                                .setDefaults(NotificationCompat.DEFAULT_VIBRATE).setAutoCancel(true);
                        // setDefaults replaces the earlier flags rather than adding to them, which
                        // is why vibrate is passed again together with sound.
                        if(shouldAlert) {
                            mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
                        }

                        // The cast keeps the low 32 bits of the millisecond clock. The result
                        // serves as both the PendingIntent request code and the notification id,
                        // so each notification posted at a different millisecond gets its own
                        // slot.
                        int requestCode = (int) System.currentTimeMillis();
                        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take over
                        // this intent's extras.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);

                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(requestCode, mBuilder.build());
                    }
                }
            }
            else if (method.equals("areaOperate")) {
                if (isNeedNotify) {
                    StatisticsReporter.reportGameNotify(gameId);
                    try {
                        // param must be present as a JSON string. getString throws when it is
                        // missing, and the inner catch drops the message silently.
                        JSONObject param = new JSONObject(json.getString("param"));
                        // operateTime and delay arrive in seconds and are converted to
                        // milliseconds. Example: operateTime 1000 and delay 600 give a window from
                        // 1,000,000 to 1,600,000 ms. The notification is shown only if the current
                        // time falls inside that window, both ends included.
                        long operateTime = NumberUtil.optLongFromJson(param, "operateTime") * 1000;
                        // The zone screen opens for the gameId inside param, while the handler
                        // activity's gameId extra carries the outer payload's gameId.
                        int zoneGameId = param.getInt("gameId");
                        long delay = NumberUtil.optLongFromJson(param, "delay") * 1000;
                        long currentTime = System.currentTimeMillis();
                        if (currentTime >= operateTime && currentTime <= operateTime + delay) {
                            Intent intent = new Intent(context, ZoneStateActivity.class);
                            intent.putExtra("key_pendingintent_activity_gameid", zoneGameId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Serialised as an intent URI and unpacked by
                            // PendingIntentHandleActivity under the ACTION_ZONE action.
                            String backIntent = intent.toUri(Intent.URI_INTENT_SCHEME);
                            Intent handlerIntent = new Intent(context, PendingIntentHandleActivity.class);
                            handlerIntent.putExtra("key_pendingintent_service_action", "ACTION_ZONE");
                            handlerIntent.putExtra("key_pendingintent_service_intent", backIntent);
                            handlerIntent.putExtra("gameId", gameId);
                            handlerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            String acctId = GlobalPrefs.getInstance().getString("account_name") + "";
                            boolean shouldAlert = GlobalPrefs.getInstance().getBoolean("global_message_notification_sound" + acctId, true);
                            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), AppResources.Drawable2.app_notification_large);
                            NotificationCompat.Builder mBuilder = createNotificationBuilder(context)
                                    .setSmallIcon(AppResources.Drawable2.app_notification)
                                    .setLargeIcon(largeIcon)
                                    .setTicker(title)
                                    .setContentTitle(title)
                                    .setContentText(content)
                                    .setWhen(System.currentTimeMillis())
                                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE).setAutoCancel(true);
                            if (shouldAlert) {
                                mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
                            }

                            int requestCode = (int) System.currentTimeMillis();
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, handlerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.setContentIntent(pendingIntent);

                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(requestCode, mBuilder.build());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else if (method.equals("friendNotify")) {
                // Here param is an array of friend entries, each with fromRoleId, time and
                // message. A missing or empty array ends the call.
                boolean shouldNotify = json.optInt("notify") == 1;
                if (shouldNotify) {
                    final JSONArray friends = json.optJSONArray("param");
                    if (friends == null || friends.length() == 0)
                        return;
                    // Reported once per push, before any entry is filtered out.
                    StatisticsReporter.reportEventCount(21207, 13, gameId);

                    // Entries are handled on a pool thread, one at a time, because each one blocks
                    // until its role-info reply arrives.
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            // roleIds removes duplicates, so each friend is considered at most
                            // once per push even if it appears several times.
                            List<Long> roleIds = new ArrayList<>();
                            for (int i = 0; i < friends.length(); i++) {
                                JSONObject friendObject = friends.optJSONObject(i);
                                final long roleId = NumberUtil.optLongFromJson(friendObject, "fromRoleId");
                                if (roleIds.contains(roleId))
                                    continue;

                                roleIds.add(roleId);

                                // timestamp is the local clock plus a stored long_time_stamp
                                // offset, in milliseconds. diff is its distance from the last time
                                // this friend triggered a notification.
                                long timestamp = GlobalPrefs.getInstance().getLong("long_time_stamp") + System.currentTimeMillis();
                                long diff = timestamp - GlobalPrefs.getInstance().getLong("KEY_FRIEND_GAME_ONLINE_NOTIFY_TIME_" + roleId);
                                // time in the entry is in seconds, matching the timestamp/1000
                                // comparison below. Example: a message 20 minutes old is 1200
                                // seconds old and within the 1800-second limit. It is still
                                // skipped if this friend was notified less than 300,000 ms ago.
                                long msgTimeStamp = NumberUtil.optLongFromJson(friendObject, "time");

                                Contact contact = null;

                                // A NullPointerException from the contact lookup skips this friend
                                // and moves on to the next entry.
                                try {
                                    contact = ContactManager.getInstance().getContact(roleId);
                                } catch (NullPointerException e) {
                                    continue;
                                }

                                // only notify for recent messages and at most once every five minutes per friend
                                if (timestamp / 1000 - msgTimeStamp > 30 * 60 || diff < 5 * 60 * 1000)
                                    continue;

                                // A friend must be a known contact and have at least one
                                // friendship record. The first record supplies the own role under
                                // which the chat opens.
                                if (contact == null) {
                                    continue;
                                }

                                final List<RoleFriendShip> ships = RoleFriendShipManager.getInstance().getShipByContact(roleId);
                                if (ships == null || ships.size() == 0)
                                    continue;

                                // The latch holds the pool thread until the callback runs, so
                                // role-info requests for different friends go out strictly one
                                // after another.
                                final CountDownLatch latch = new CountDownLatch(1);

                                // The scene refreshes this friend's role info. The callback then
                                // reads the contact again to see the updated online status.
                                RoleInfoScene roleInfoScene = new RoleInfoScene(roleId);
                                roleInfoScene.setCallback(new NetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                                        // Counting down first lets the waiting loop move on
                                        // whether or not a notification follows.
                                        latch.countDown();
                                        Contact contact = ContactManager.getInstance().getContact(roleId);
                                        if (contact == null)
                                            return;

                                        // Only statuses 3 and 4 lead to a notification. For those,
                                        // the current timestamp is saved as this friend's last
                                        // notification time, which starts the five-minute quiet
                                        // period checked before the request.
                                        if (contact.f_onlineStatus == 3 || contact.f_onlineStatus == 4) {
                                            GlobalPrefs.getInstance().putLong("KEY_FRIEND_GAME_ONLINE_NOTIFY_TIME_" + roleId, timestamp);

                                            RoleFriendShip ship = ships.get(0);
                                            // The entry's message text is used as both the ticker
                                            // and the body.
                                            String text = friendObject.optString("message");

                                            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), AppResources.Drawable2.app_notification_large);
                                            NotificationCompat.Builder builder = createNotificationBuilder(context)
                                                    .setSmallIcon(AppResources.Drawable2.app_notification)
                                                    .setContentTitle("好友上线提醒")
                                                    .setTicker(text)
                                                    .setLargeIcon(largeIcon)
                                                    .setAutoCancel(true);

                                            // The chat intent is wrapped as a URI inside a
                                            // broadcast to NotificationReceiver with
                                            // ACTION_OPENCHAT. The notification therefore reaches
                                            // the chat through that receiver, not by starting the
                                            // activity itself.
                                            Intent intent = new Intent(context, PrivateChatTransitActivity.class);
                                            intent.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
                                            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", roleId);
                                            intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", ship.f_belongToRoleId);
                                            intent.putExtra("forced", true);
                                            intent.putExtra("friendNotify", "friendNotify");

                                            Intent chatBroadcastIntent = new Intent(context, NotificationReceiver.class);
                                            chatBroadcastIntent.putExtra("ACTION_KEY", "ACTION_OPENCHAT");
                                            chatBroadcastIntent.putExtra("VALUE_KEY", intent.toUri(Intent.URI_INTENT_SCHEME));
                                            // The request code is the contact's role id narrowed
                                            // to int, and the notification id below is roleId
                                            // narrowed the same way. A later notice for the same
                                            // friend therefore replaces the earlier one.
                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(MessageReceiver.this.context, (int) contact.f_roleId, chatBroadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                            builder.setContentText(text);
                                            builder.setContentIntent(pendingIntent);

                                            String acctId = GlobalPrefs.getInstance().getString("account_name") + "";
                                            boolean shouldAlert = GlobalPrefs.getInstance().getBoolean("global_message_notification_sound" + acctId, true);
                                            if (shouldAlert) {
                                                // Unlike the other branches, this one uses sound
                                                // plus lights with no vibration, and sets no
                                                // defaults at all when sound is off.
                                                builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
                                            }

                                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                            mNotificationManager.notify((int) roleId, builder.build());
                                        }
                                    }
                                });

                                SceneCenter.getInstance().send(roleInfoScene);

                                try {
                                    // An interrupt only prints the stack trace, and the loop
                                    // carries on with the next friend.
                                    latch.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
            else if (method.equals("sysNotification")) {
                // The message applies only if the user's main role for this game matches the area
                // and server lists in param. Here param is parsed as a single object.
                if (!matchesRoleServer(json, gameId, false))
                    return;

                // id picks the action: 1000 calls AppUtils.clearAppData, 1001 starts a client log
                // upload, and any other id is fetched from the server and shown by netCallback.
                JSONObject param = new JSONObject(json.getString("param"));
                int id = param.optInt("id");
                if (id == 1000) {
                    AppUtils.clearAppData();
                }
                else if (id == 1001) {
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                            Role role = AccountMgr.getInstance().getCurrentRole();
                            // The zip name joins the access token, the current role's uin and the
                            // current time under the log directory. The upload then posts to the
                            // uploadclientlog path on the API host.
                            String zipPath = com.tencent.common.util.StorageConfig.logDir + File.separator + loginInfo.accessToken + "_" + role.f_uin + "_" + System.currentTimeMillis() + ".zip";
                            String uploadAction = ApiConfig.getApiHost() + "/report/uploadclientlog";
                            ClientLogUploader.upload(MessageReceiver.this.context, StorageConfig.getLogDir(), com.tencent.common.util.StorageConfig.logDir, zipPath, uploadAction, true);
                        }
                    });
                }
                else {
                    // The id and gameId pair is attached as the scene's object so netCallback can
                    // read both from its last argument, and may overwrite the gameId slot.
                    PushMessageRequest pushMessageRequest = new PushMessageRequest(id, gameId);
                    pushMessageRequest.setObject(new int[]{id, gameId});
                    pushMessageRequest.setCallback(netCallback);
                    SceneCenter.getInstance().send(pushMessageRequest);
                }
            }
            else if (method.equals("x5push")) {
                // Posted with no notify flag or area check, only the game filter above. The
                // handler activity receives ACTION_XUANWUPUSH with the fixed text "nothing" in
                // place of a serialised intent.
                Intent intent = new Intent(context, PendingIntentHandleActivity.class);
                intent.putExtra("key_pendingintent_service_action", "ACTION_XUANWUPUSH");
                intent.putExtra("key_pendingintent_service_intent", "nothing");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String acctId = GlobalPrefs.getInstance().getString("account_name") + "";
                boolean shouldAlert = GlobalPrefs.getInstance().getBoolean("global_message_notification_sound" + acctId, true);
                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), AppResources.Drawable2.app_notification_large);
                NotificationCompat.Builder mBuilder = createNotificationBuilder(context)
                        .setSmallIcon(AppResources.Drawable2.app_notification)
                        .setLargeIcon(largeIcon)
                        .setTicker(title)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE).setAutoCancel(true);
                if(shouldAlert) {
                    mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
                }

                int requestCode = (int) System.currentTimeMillis();
                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(requestCode, mBuilder.build());
            }
            else if (method.equals("offMessage")) { // 官方消息推送
                // For official messages param is an array, and only its first element's area and
                // server lists are checked.
                if (!matchesRoleServer(json, gameId, true))
                    return;

                // The whole push JSON is handed straight to the scene's onNetEnd as if it were a
                // network reply; the scene is never sent.
                new OfficialMessageScene().onNetEnd(0, 0, null, json);
            }
            else if (method.equals("customOffMessage")) {
                JSONObject param = json.optJSONObject("param");
                // param must be an object here; a missing or non-object value ends the call before
                // the targeting check.
                if (param == null)
                    return;

                if (!matchesRoleServer(json, gameId, false))
                    return;

                // notify defaults to 0 and is passed to the request together with the message id
                // read from param.
                int notify = json.optInt("notify", 0);
                long msgId = NumberUtil.optLongFromJson(param, "id");
                CustomOffMessageRequest request = new CustomOffMessageRequest(msgId, gameId, notify);
                SceneCenter.getInstance().send(request);
            }
        }
        catch (Exception e) {
            // Any exception from a branch that has no local catch is logged as a warning with its
            // message. Appending "" keeps a null message from becoming a null argument.
            LogUtil2.logWarning("", e.getMessage() + "");
            e.printStackTrace();
        }
    }

    /**
     * Decides whether a targeted push applies to the user's main role for gameId. Anything that
     * cannot be checked counts as a match: null JSON, an unparsable param, or no main role. A
     * missing areaIds or serverIds list matches any value, while a present list must contain the
     * role's id. Example: areaIds [1,2] with a role in area 2 and no serverIds gives true; an
     * empty areaIds list gives false.
     */
    public static boolean matchesRoleServer(JSONObject json, int gameId, boolean isArray) {
        if (json == null)
            return true;

        JSONObject param = getParamObject(json, isArray);
        if (param == null)
            return true;

        Role role = null;
        // Lookup errors are swallowed so that they fall into the role == null case and count as a
        // match.
        try {
            role = RoleManager.getInstance().getMainRoleByGameId(gameId);
        } catch (Exception e) {
        }

        if (role == null)
            return true;

        boolean areaMatches = false;
        JSONArray area_ids = param.optJSONArray("areaIds");
        if (area_ids != null) {
            for (int j = 0; j < area_ids.length(); j++) {
                if (area_ids.optInt(j) == role.f_areaId) {
                    areaMatches = true;
                }
            }
        }
        else {
            areaMatches = true;
        }
        boolean serverMatches = false;
        JSONArray server_ids = param.optJSONArray("serverIds");
        if (server_ids != null) {
            for (int j = 0; j < server_ids.length(); j++) {
                if (server_ids.optInt(j) == role.f_serverId) {
                    serverMatches = true;
                }
            }
        }
        else {
            serverMatches = true;
        }

        return areaMatches && serverMatches;
    }

    @Nullable
    public static JSONObject getParamObject(JSONObject json, boolean isArray) {
        JSONObject param = null;
        if (isArray) {
            try {
                JSONArray array = new JSONArray(json.getString("param"));
                param = array.getJSONObject(0);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                param = new JSONObject(json.getString("param"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return param;
    }

    /**
     * Handles the reply to the request sent by the sysNotification branch and turns its data
     * object into a notification. The last argument is the int[] of message id and gameId attached
     * before sending. A non-zero result or return code, or null data, only logs the return
     * message.
     */
    private NetSceneCallback netCallback = new NetSceneCallback() {

        @Override
        public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject data, Object object) {
            TLog.d(TAG, "onNetEnd result:" + result + ";returnCode:" + returnCode + ";returnMsg:" + returnMsg);
            if (result == 0 && returnCode == 0 && data != null) {
                int[] idAndgameId = (int[]) object;
                try {
                    // The payload sits under "data". If it is missing, getJSONObject throws and
                    // the outer catch drops the notification.
                    data = data.getJSONObject("data");

                    try {
                        // A gameId of 0 is replaced by the first entry of the reply's
                        // comma-separated gameIdList; for example "5,7" gives 5. A parse failure
                        // leaves it at 0 and processing continues.
                        if (idAndgameId[1] == 0) {
                            String gameIdList = data.getString("gameIdList");
                            String[] gameIds = gameIdList.split(",");
                            idAndgameId[1] = Integer.parseInt(gameIds[0]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The final gameId is written into the payload, so the handler activity sees
                    // it inside the serialised string as well as in the gameId extra.
                    data.put("gameId", idAndgameId[1]);

                    String smallIcon = data.optString("smallIconUrl");
                    int notificationType = data.optInt("showType");
                    String intent = data.toString();
                    TLog.d(TAG, intent);

                    Intent intentNotify = new Intent(context, PendingIntentHandleActivity.class);
                    intentNotify.putExtra("key_pendingintent_service_action", "ACTION_NOTIFICATION_EVENT");
                    intentNotify.putExtra("key_pendingintent_service_intent", intent);
                    intentNotify.putExtra("key_pendingintent_activity_messageid", idAndgameId[0]);
                    intentNotify.putExtra("gameId", idAndgameId[1]);
                    intentNotify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String acctId = GlobalPrefs.getInstance().getString("account_name") + "";
                    boolean shouldAlert = GlobalPrefs.getInstance().getBoolean("global_message_notification_sound" + acctId, true);

                    Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), AppResources.Drawable2.app_notification_large);

                    NotificationCompat.Builder mBuilder;
                    // showType 1 selects a custom RemoteViews layout with an icon from
                    // smallIconUrl, the current time as HH:mm, and the stored title and content.
                    // Any other value uses the standard title and text.
                    if (notificationType == 1) {
                        // The bitmap comes from the image loader for smallIconUrl and is placed in
                        // the layout's image view.
                        Bitmap icon = Vangogh.getBitmap(smallIcon);

                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        Date date = new Date(System.currentTimeMillis());

                        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), AppResources.LayoutIds.notification_layout);
                        remoteViews.setImageViewBitmap(AppResources.ViewIds.notify_img, icon);
                        remoteViews.setTextViewText(AppResources.ViewIds.notify_time, sdf.format(date));
                        remoteViews.setTextViewText(AppResources.ViewIds.notify_title, title);
                        remoteViews.setTextViewText(AppResources.ViewIds.notify_content, content);

                        mBuilder = createNotificationBuilder(context)
                                .setSmallIcon(AppResources.Drawable2.app_notification)
                                .setLargeIcon(largeIcon)
                                .setTicker(title)
                                .setWhen(System.currentTimeMillis())
                                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                                .setContent(remoteViews)
                                .setAutoCancel(true);
                    }
                    else {
                        mBuilder = createNotificationBuilder(context)
                                .setSmallIcon(AppResources.Drawable2.app_notification)
                                .setLargeIcon(largeIcon)
                                .setTicker(title)
                                .setContentTitle(title)
                                .setContentText(content)
                                .setWhen(System.currentTimeMillis())
                                .setDefaults(NotificationCompat.DEFAULT_VIBRATE).setAutoCancel(true);
                    }

                    if (shouldAlert) {
                        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
                    }
                    // The same clock-derived value is used as request code and notification id, so
                    // each reply gets its own notification slot.
                    int requestCode = (int) System.currentTimeMillis();
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intentNotify, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(pendingIntent);

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(requestCode, mBuilder.build());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                LogUtil2.logError("MessageReceiver:" + returnMsg);
            }
        }
    };

    /**
     * On Android O and later, registers the app's notification channel (default importance, lights
     * on, green) on every call and returns a builder bound to that channel id. Re-registering an
     * existing channel id leaves the user's settings for it in place. Earlier versions get a
     * builder without a channel. A null context returns null, so callers that chain setters need a
     * non-null context.
     */
    public NotificationCompat.Builder createNotificationBuilder(Context context) {
        if (context == null)
            return null;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(AppResources.StringIds.notify_channle_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(context.getString(AppResources.StringIds.notify_channle_id), name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            notificationManager.createNotificationChannel(mChannel);

            return new NotificationCompat.Builder(context,  context.getString(AppResources.StringIds.notify_channle_id));
        }

        return new NotificationCompat.Builder(context);
    }
}
