/*
 * Handles pushed official-account messages. New messages addressed to the user are stored in a
 * batch, their sessions are updated, and their server ids are sent back as read. Each message may
 * also raise a system notification. When a message's sender is not yet known locally, it syncs the
 * user's official follows and then reprocesses that one message.
 */
package com.tencent.gamehelper.netscene;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.tencent.game.pluginmanager.PluginHelper;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatMsgJsonHelper;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.ui.region.RegionMapActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialMessageScene extends DeprecatedNetScene {
    /**
     * Static, so the 3000 ms sound throttle spans every instance of this scene.
     */
    private static long  lastNotifyTime;
    private NotificationManager notificationManager = (NotificationManager) GameEnv.getInstance().getContext()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    @Override
    public String getSceneCmd() {
        return "officialmessage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // The scene sends no parameters of its own.
        return null;
    }

    @Override
    public int onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject) {
        if (errCode == 0 && subCode == 0){
            JSONArray msgArray = jsonObject.optJSONArray("param");
            if (msgArray != null) {
                // A notify value of 1 turns notifications on. Messages are read from the "param"
                // array.
                handleMessages(jsonObject.optInt("gameId"), jsonObject.optInt("notify") == 1, msgArray, true);
            }
        }
        return 0;
    }

    /**
     * When bCreateFollow is false, unresolved messages are dropped rather than triggering another
     * follow sync, which keeps the retry to one round.
     */
    private void  handleMessages(final int gameId, final boolean bNotify, JSONArray msgArray, boolean bCreateFollow){
        List<MsgInfo> msgInfoList = new ArrayList<MsgInfo>();
        int length = msgArray.length();
        for (int i = 0; i < length; i++) {
            try {
                final JSONObject msgObject = msgArray.getJSONObject(i);
                MsgInfo msg = MsgInfoParser.parseMsgInfo(msgObject);
                if (msg != null) {
                    // Messages already in storage are skipped, so a redelivered push is neither
                    // stored nor notified twice.
                    if (!MsgStorage.getInstance().exist(msg)) {
                        String nickname = msgObject.optString("message", "");
                        boolean bRet = false;
                        OfficialAccountsItem officialAccount = OfficialAccountManager.getInstance()
                                .getOfficialAccountById(msg.f_fromRoleId);
                        // Outside the new common mode every message passes. In that mode, it
                        // passes only when a known account has gameId 1002, or no account is known
                        // and the message's gameId is 1002.
                        if (!GameManager.isNewCommon() || (officialAccount == null || officialAccount.f_gameId == 1002)
                                && (officialAccount != null || msg.f_gameId == 1002)) {
                            AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
                            // A message is handled only when the account is known, the user's own
                            // contact exists, and the message is addressed to that contact's user
                            // id.
                            if (officialAccount != null && mySelfContact != null && msg.f_toRoleId == mySelfContact.f_userId) {
                                msg.f_fromUserIcon = officialAccount.f_icon;
                                msg.f_fromRoleName = officialAccount.f_name;
                                bRet = true;
                            }
                            if (bRet == true){
                                // Special messages are consumed here and not stored. Their
                                // notification gets an empty nickname, so the text falls back to
                                // the message digest.
                                if (ChatMsgJsonHelper.processSpecialMsg(msg, msgObject, gameId)) {
                                    if (bNotify == true && shouldNotify(msg)) {
                                        showNotification(gameId, msg, officialAccount, "");
                                    }
                                } else {
                                    msgInfoList.add(msg);
                                    if (bNotify == true && shouldNotify(msg)) {
                                        showNotification(gameId, msg, officialAccount, nickname);
                                    }
                                }
                            }else {
                                // Unmatched messages trigger a follow sync. On success, the
                                // callback reprocesses just this message with bCreateFollow false.
                                if(bCreateFollow == true) {
                                    String userId = "0";
                                    if (mySelfContact != null) {
                                        userId = "" + mySelfContact.f_userId;
                                    }
                                    // 同步关注后重新处理该消息
                                    SyncOfficialFollowScene scene = new SyncOfficialFollowScene(userId, gameId);
                                    scene.setCallback(new NetSceneCallback() {
                                        @Override
                                        public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg) {
                                            if(errCode == 0 && subCode == 0) {
                                                JSONArray jsonArray = new JSONArray();
                                                jsonArray.put(msgObject);
                                                handleMessages(gameId, bNotify, jsonArray, false);
                                            }
                                        }
                                    });
                                    SceneCenter.getInstance().send(scene);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // The batch is stored first and sessions are updated after it. Only messages with a group
        // id of 0 or less are reported as read, joined by "|": svrIds 11 and 12 give "11|12".
        if (msgInfoList.size() > 0){
            MsgStorage.getInstance().addOrUpdateList(msgInfoList);
            for (MsgInfo msg : msgInfoList) {
                SessionMgr.getInstance().updateByMsg(msg, true);
            }

            StringBuffer  svrIdList = new StringBuffer("");
            for(int i = 0; i < msgInfoList.size(); i++){
                MsgInfo tmpInfo = msgInfoList.get(i);
                if (tmpInfo.f_groupId <= 0) {
                    if (svrIdList.length() > 0)
                        svrIdList.append("|");
                    svrIdList.append(""+ tmpInfo.f_svrId);
                }
            }
            if(!TextUtils.isEmpty(svrIdList.toString())) {
                MsgReadScene msgReadScene = new MsgReadScene(svrIdList.toString());
                SceneCenter.getInstance().send(msgReadScene);
            }
        }
    }

    /**
     * Nothing is shown while the user is in a platform chat with this same account.
     */
    private void showNotification(int gameId, MsgInfo msg, OfficialAccountsItem officialAccountsItem, String nickname){
        boolean isPlatformChatting = GlobalPrefs.getInstance().getBoolean("KEY_STATE_PLATFORM_CHATTING", false);
        long chatPlatformFriendId = GlobalPrefs.getInstance().getLong("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID");
        if (officialAccountsItem != null && msg != null && (!isPlatformChatting || chatPlatformFriendId !=
                officialAccountsItem.f_accountId)) {
            String title = officialAccountsItem.f_name;
            String text = msg.f_fromRoleName + ": " + (TextUtils.isEmpty(nickname) ?
                    ChatMsgJsonHelper.getMsgDigest(msg) : nickname);
            // For message types 28 and 40, the title becomes the message content and the text
            // becomes the "content" field of its JSON. The default text is kept if that JSON is
            // null.
            if (msg.f_type == 28 || msg.f_type == 40){
                JSONObject jsonObject = ChatMsgJsonHelper.getMsgContentJson(msg);
                if (jsonObject != null){
                    title = "" + msg.f_content;
                    text = "" + jsonObject.optString("content");
                }
            }
            Bitmap icon = BitmapFactory.decodeResource(GameEnv.getInstance().getContext().getResources(), AppResources.Drawable2.app_notification_large);
            NotificationCompat.Builder builder = createBuilder(GameEnv.getInstance().getContext());
            builder.setSmallIcon(AppResources.Drawable2.app_notification)
                    .setContentTitle(title)
                    .setTicker(text)
                    .setLargeIcon(icon)
                    .setAutoCancel(true);

            Intent intent = new Intent(GameEnv.getInstance().getContext(), ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", officialAccountsItem.f_accountId);
            intent.putExtra("gameId", gameId);
            intent.putExtra("XGPUSH", "XGPUSH");
            intent.putExtra("MESSAGETYPE", "" + msg.f_nickNameClickDesc);
            builder.setContentText(text);
            // The account id serves as the request code and FLAG_UPDATE_CURRENT is set, so each
            // account keeps one pending intent whose extras are refreshed.
            builder.setContentIntent(PendingIntent.getActivity(GameEnv.getInstance().getContext(), officialAccountsItem.f_accountId, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            String strAccountName = GlobalPrefs.getInstance().getString("account_name");
            boolean bNotification = GlobalPrefs.getInstance().getBoolean("global_message_notification_sound" + strAccountName, true);
            long tmpCurTime = System.currentTimeMillis();
            // Sound and lights play only when the setting is on, the user's own contact exists,
            // and more than 3000 ms have passed since the last notification. Because the time is
            // reset on every call, messages at 0, 2000 and 4500 ms sound only at 0.
            if (bNotification == true && Math.abs(tmpCurTime - lastNotifyTime) > 3000 && AppContactManager.getInstance().getMySelfContact() != null) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            }
            lastNotifyTime = tmpCurTime;

            // The account id is the notification id, so a newer message replaces that account's
            // earlier notification.
            notificationManager.notify(officialAccountsItem.f_accountId, builder.build());
        }
    }

    /**
     * Only type 48 messages are suppressed, and only while RegionMapActivity is in the foreground.
     */
    public boolean shouldNotify(MsgInfo msg){
        if(msg != null) {
            if(msg.f_type == 48) {
                Context context = GameEnv.getInstance().getContext();
                String downloadTitle = RegionMapActivity.class.getName();
                if (PluginHelper.isActivityForeground(context, downloadTitle)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * On Android O and later the channel is registered before the builder is tied to it. If the
     * context or manager is null, this returns null.
     */
    public NotificationCompat.Builder createBuilder(Context context) {
        NotificationCompat.Builder builder = null;
        if(context != null && notificationManager != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(context.getString(AppResources.StringIds.notify_channle_id), context.getString(AppResources.StringIds.notify_channle_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.GREEN);
                notificationManager.createNotificationChannel(notificationChannel);
                builder = new NotificationCompat.Builder(context, context.getString(AppResources.StringIds.notify_channle_id));
            } else {
                builder = new NotificationCompat.Builder(context);
            }
        }
        return builder;
    }
}
