/*
 * Streams the device screen live to the push URL given in the intent. It also runs floating
 * overlays: a control popup with privacy, camera and message-filter switches, a camera preview,
 * and a scrolling message layer. onCreate reads the extras, builds the overlays, loads the filter
 * flags from preferences and registers for chat events, then calls startPushing. The overlays are
 * shown from onStop and hidden again in onResume. Chat events for this room's group go either to
 * the floating view's queue or to the message layer. onDestroy stops the stream, reports the
 * user's roles offline for the group, leaves the IM group and unregisters the events.
 */
package com.tencent.gamehelper.ui.chat.liveroom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.TIMCallBack;
import com.tencent.base.toast.ToastUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.GroupOnlineScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.im.IMClient;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCScreenRecordActivity  extends BaseActivity implements View.OnClickListener, EventListener2 {

    private FloatingView floatingView;
    private FloatingCameraView cameraView;
    private DanmakuFloatingView danmakuView;
    private TXLivePusher pusher;
    private TXLivePushConfig pushConfig;
    /**
     * Read from CLARITYTYPE. In startPushing, 900, 1200 and 1600 each select a resolution and
     * double as the bitrate; any other value gets the default settings.
     */
    private int clarityType;
    private String pushUrl;
    /**
     * Flipped only in togglePrivacyMode. While true, the pusher is paused.
     */
    private boolean privacyMode = false;
    /**
     * Flipped in toggleCamera and reset in onResume, which closes the preview.
     */
    private boolean cameraOn = false;
    private ImageView privateModeButton, cameraIconButton, privacyButton, cameraButton, pbButton;
    private View pbFrame;
    /**
     * Loaded from preferences in onCreate and written back on every toggle in onClick. Each flag
     * is also passed to danmakuView.
     */
    private boolean showSystemMsg = true, showFreeGiftMsg = true, showChatMsg = true;
    private TextView systemMsgView, freeGiftMsgView, chatMsgView;
    /**
     * Every incoming message is compared against this. The default of 0 never matches the helpers
     * below, because they require a positive group id.
     */
    private long groupId; //当前直播房间的groupId
    private int gameId; //当前直播房间的gameId
    private EventRegistrar eventDispatcher;

    @Override
    protected void onCreate(Bundle sivedInstanceState) {
        super.onCreate(sivedInstanceState);
        setContentView(AppRes.LayoutRes.activity_screen_record);

        // 关闭
        findViewById(AppRes.IdRes.close).setOnClickListener(this);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        // 设置和摄像头开关
        privateModeButton = (ImageView) findViewById(AppRes.IdRes.private_mode);
        privateModeButton.setOnClickListener(this);
        cameraIconButton = (ImageView) findViewById(AppRes.IdRes.camera);
        cameraIconButton.setOnClickListener(this);

        //获得url等参数
        Intent intentIn = getIntent();
        // A missing CLARITYTYPE reads as 0, which takes the default branch of startPushing.
        clarityType = intentIn.getExtras().getInt("CLARITYTYPE");
        pushUrl = intentIn.getExtras().getString("PUSHURL");
        groupId = intentIn.getLongExtra("GROUPID", 0);
        gameId = intentIn.getIntExtra("GAMEID", 0);

        // 浮动窗口
        floatingView = new FloatingView(getApplicationContext(), AppRes.LayoutRes.view_floating_default);
        floatingView.setupPopupWindow(AppRes.LayoutRes.popup_layout);
        cameraView = new FloatingCameraView(getApplicationContext());

        // These controls live in the floating view's popup, and their clicks come back to this
        // activity's onClick.
        privacyButton = (ImageView) floatingView.getPopupContentView().findViewById(AppRes.IdRes.btn_privacy);
        cameraButton = (ImageView) floatingView.getPopupContentView().findViewById(AppRes.IdRes.btn_camera);
        pbButton = (ImageView) floatingView.getPopupContentView().findViewById(AppRes.IdRes.pb);
        pbFrame = floatingView.getPopupContentView().findViewById(AppRes.IdRes.pb_frame);
        systemMsgView = (TextView) floatingView.getPopupContentView().findViewById(AppRes.IdRes.pb_system_msg);
        freeGiftMsgView = (TextView) floatingView.getPopupContentView().findViewById(AppRes.IdRes.pb_free_gift_msg);
        chatMsgView = (TextView) floatingView.getPopupContentView().findViewById(AppRes.IdRes.pb_chat_msg);
        systemMsgView.setOnClickListener(this);
        freeGiftMsgView.setOnClickListener(this);
        chatMsgView.setOnClickListener(this);

        floatingView.setItemClickListener(this);

        // These keys and defaults match the ones written back in onClick, so each choice survives
        // restarts.
        showSystemMsg = PrefsHelper.getDefault().getBoolean3("LIVEROOM_MSHOWSYSMSG", true);
        showFreeGiftMsg = PrefsHelper.getDefault().getBoolean3("LIVEROOM_MSHOWFREEGIFTMSG", true);
        showChatMsg = PrefsHelper.getDefault().getBoolean3("LIVEROOM_MSHOWCHATMSG", true);
        danmakuView = new DanmakuFloatingView(getApplicationContext(), AppRes.LayoutRes.danmaku_floating_layout);
        danmakuView.setShowChatMsg(showChatMsg);
        danmakuView.setShowFreeGiftMsg(showFreeGiftMsg);
        danmakuView.setShowSystemMsg(showSystemMsg);
        // Each label names the action the next click will take. A message type that is shown
        // offers to block it.
        if(showChatMsg) {
            chatMsgView.setText("屏蔽聊天消息");
        } else {
            chatMsgView.setText("开启聊天消息");
        }
        if(showFreeGiftMsg) {
            freeGiftMsgView.setText("屏蔽免费礼物消息");
        } else {
            freeGiftMsgView.setText("开启免费礼物消息");
        }
        if(showSystemMsg) {
            systemMsgView.setText("屏蔽系统消息");
        } else {
            systemMsgView.setText("开启系统消息");
        }

        //EventCenter
        eventDispatcher = new EventRegistrar();
        // Both events are handled in eventProc, and onDestroy releases them with unregisterAll.
        eventDispatcher.register(EventId.ON_STG_MSG_ADD, this);
        eventDispatcher.register(EventId.ON_CHAT_VIP_ENTER, this);

        startPushing();
    }

    protected void startPushing() {
        // The pusher and config are created once. A later call reuses them and only reapplies the
        // settings below.
        if (pusher == null) {
            pusher = new TXLivePusher(this);
            pushConfig = new TXLivePushConfig();
            if (HardwareEncoder.isSupported()) {
                //打开硬件加速
                pushConfig.setHardwareAcceleration(1);
            } else {
                pushConfig.setVideoResolution(0);
            }
        }

        // The clarity value is both the selector and the bitrate. Example: 1200 gives resolution
        // setting 1 and bitrate 1200 with auto-adjust off; 0 gives setting 0 and bitrate 1000.
        switch (clarityType) {
            case 900:
                pushConfig.setVideoResolution(0);
                pushConfig.setAutoAdjustBitrate(false);
                pushConfig.setVideoBitrate(clarityType);
                break;
            case 1200:
                pushConfig.setVideoResolution(1);
                pushConfig.setAutoAdjustBitrate(false);
                pushConfig.setVideoBitrate(clarityType);
                break;
            case 1600:
                pushConfig.setVideoResolution(2);
                pushConfig.setAutoAdjustBitrate(false);
                pushConfig.setVideoBitrate(clarityType);
                break;
            default:
                pushConfig.setVideoResolution(0);
                pushConfig.setAutoAdjustBitrate(false);
                pushConfig.setVideoBitrate(1000);
                break;
        }
        pushConfig.setCustomModeType(0);

        pushConfig.setPauseImg(300,10);
        // The pause picture is decoded as ARGB_8888 and handed to setPauseImg.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AppRes.DrawableRes2.liveroom_pause_ver, options);
        pushConfig.setPauseImg(bitmap);
        pushConfig.setPauseFlag(3);
        // The config and the listener are attached before capture starts, so events from startup
        // reach the handler.
        pusher.setConfig(pushConfig);
        pusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle param) {
                // Non-negative events are ignored. Four listed codes each open a single-button
                // dialog whose button closes the activity, and -1302 also shows the event
                // description in a toast first. Any other negative code shows the description and
                // closes the activity at once.
                if (event < 0) {
                    if (event == -1307) {
                        showConfirmDialog("网络异常，请检查网络", true);
                    } else if (event == -1301) {
                        showConfirmDialog("无法打开摄像头，需要摄像头权限，请在系统设置打开摄像头权限", true);
                    } else if (event == -1308) {
                        showConfirmDialog("无法进行录屏,需要录屏权限，请在系统设置打开录屏权限", true);
                    } else if (event == -1302) {
                        ToastUtil.makeText(getApplicationContext(), param.getString("EVT_DESCRIPTION"), 0).show();
                        showConfirmDialog("无法打开麦克风，需要麦克风权限，请在系统设置打开麦克风权限", true);
                    } else {
                        ToastUtil.makeText(getApplicationContext(), param.getString("EVT_DESCRIPTION"), 0).show();
                        finish();
                    }
                }
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });

        // Capture begins before the push to pushUrl is started.
        pusher.startScreenCapture();
        pusher.startPusher(pushUrl);
    }

    private void stopPushing(){
        // The listener is cleared before stopPusher, so events raised while stopping skip the
        // dialog and finish handling above.
        if(pusher != null) {
            pusher.stopScreenCapture();
            pusher.setPushListener(null);
            pusher.stopPusher();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in the foreground, every overlay is hidden. If the camera preview was open, it is
        // closed, and both camera icons and cameraOn are reset to off.
        if (floatingView.isShown()){
            floatingView.dismiss();
        }
        if(danmakuView != null && danmakuView.isShown()) {
            danmakuView.dismiss();
        }
        if(cameraView != null && cameraView.isShown()) {
            cameraView.dismiss();
            cameraButton.setImageResource(AppRes.DrawableRes2.camera_off);
            cameraIconButton.setImageResource(AppRes.DrawableRes2.camera_off);
            cameraOn = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground shows the floating controls and sets the click listener again
        // after show. The message layer appears only while the pusher reports it is streaming.
        // onCreate always runs startPushing, so pusher is set here.
        if (!floatingView.isShown() && pusher != null) {
            floatingView.show();
            floatingView.setItemClickListener(this);
        }
        if(!danmakuView.isShown() && pusher.isPushing()) {
            danmakuView.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Overlays are dismissed before destroy. Streaming stops before the group is left.
        if (floatingView.isShown()){
            floatingView.dismiss();
        }
        floatingView.destroy();
        if(cameraView != null) {
            if (cameraView.isShown()) {
                cameraView.dismiss();
            }
            cameraView.destroy();
        }
        if(danmakuView != null) {
            if (danmakuView.isShown()) {
                danmakuView.dismiss();
            }
            danmakuView.destroy();
        }
        stopPushing();
        //退出直播组
        List<RoleFriendShip> roleList = RoleFriendShipManager.getInstance().getShipByContact(groupId);
        if (roleList != null && roleList.size() > 0) {
            StringBuilder roleListStr = new StringBuilder("");
            for (int i = 0; i < roleList.size(); i++) {
                roleListStr.append(roleList.get(i).f_belongToRoleId);
                if (i < roleList.size() - 1) {
                    roleListStr.append("|");
                }
            }
            GroupOnlineScene groupOnlineScene = new GroupOnlineScene(roleListStr.toString(), groupId, 0, 0, gameId, 0, 0);
            SceneCenter.getInstance().send(groupOnlineScene);
        }
        // The group id is passed as a string. Both callbacks are empty, so the result is not acted
        // on.
        IMClient.getInstance().quitGroup(""+groupId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
            }
        });
        if(eventDispatcher != null){
            eventDispatcher.unregisterAll();
        }
    }

    /**
     * The dialog cannot be cancelled. With single true, its one "确定" button closes the dialog and
     * the activity. With false, it has two buttons, and only the right one gets a listener here,
     * which closes the dialog and the activity.
     */
    public void showConfirmDialog(String msg, Boolean single){
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(""+msg);
        dialog.setCancelable(false);
        if(single){
            dialog.setSingleButton(true);
            dialog.setLeftText("确定");
            dialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }else{
            dialog.setSingleButton(false);
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Each branch reads the old value of the flag, which is flipped only at the end. Turning
     * privacy on pauses the stream, and turning it off resumes it. The two lock icons, one in the
     * activity and one in the popup, change in step.
     */
    public void togglePrivacyMode(){
        if(privacyMode) {
            TGTToast.showToast("隐私模式已关闭");
            privateModeButton.setImageResource(AppRes.DrawableRes2.lock_off);
            privacyButton.setImageResource(AppRes.DrawableRes2.lock_off);
            pusher.resumePusher();
        } else {
            TGTToast.showToast("隐私模式已开启");
            pusher.pausePusher();
            privateModeButton.setImageResource(AppRes.DrawableRes2.lock_on);
            privacyButton.setImageResource(AppRes.DrawableRes2.lock_on);
        }
        privacyMode = !privacyMode;
    }

    /**
     * If cameraView.show() returns false, a toast is shown and the method returns before the flag
     * flips, so cameraOn and both icons stay off.
     */
    public void toggleCamera(){
        if(cameraOn) {
            cameraButton.setImageResource(AppRes.DrawableRes2.camera_off);
            cameraIconButton.setImageResource(AppRes.DrawableRes2.camera_off);
            cameraView.dismiss();
        } else {
            if(!cameraView.show()) {
                TGTToast.showToast("打开摄像头权限失败,请在系统设置打开摄像头权限");
                return;
            }
            cameraButton.setImageResource(AppRes.DrawableRes2.camera_on);
            cameraIconButton.setImageResource(AppRes.DrawableRes2.camera_on);
        }
        cameraOn = !cameraOn;
    }

    @Override
    public void onBackPressed() {
        showConfirmDialog("当前正在直播，是否退出直播？", false);
    }

    @Override
    public void onClick(View v) {
        // Clicks from the activity's buttons and from the floating popup both arrive here, told
        // apart by view id. Paired ids share one action.
        int vId = v.getId();
        if(vId == AppRes.IdRes.close){
            showConfirmDialog("当前正在直播，是否退出直播？", false);
        }else if(vId == AppRes.IdRes.btn_return) {
            ToastUtil.makeText(getApplicationContext(), "返回主界面", 0).show();
            // The launch uses the application context, which is not an activity, so
            // FLAG_ACTIVITY_NEW_TASK is required.
            Intent intent = new Intent(getApplicationContext(), TCScreenRecordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        } else if(vId == AppRes.IdRes.private_mode || vId == AppRes.IdRes.btn_privacy){
            togglePrivacyMode();
        } else if(vId == AppRes.IdRes.camera|| vId == AppRes.IdRes.btn_camera){
            toggleCamera();
        } else if(vId == AppRes.IdRes.pb){
            // Toggles the filter panel, and the icon shows the opposite state.
            if(pbFrame.getVisibility() == View.VISIBLE) {
                pbFrame.setVisibility(View.GONE);
                pbButton.setImageResource(AppRes.DrawableRes2.liveroom_pingbi_open);
            } else {
                pbFrame.setVisibility(View.VISIBLE);
                pbButton.setImageResource(AppRes.DrawableRes2.liveroom_pingbi_close);
            }
        } else if(vId == AppRes.IdRes.pb_chat_msg) {
            // The label is set from the old value, then the flag flips, reaches the message layer
            // and is saved. Example: a true value sets the label "开启聊天消息" and becomes false. The
            // two toggles below follow the same steps.
            if(!showChatMsg) {
                chatMsgView.setText("屏蔽聊天消息");
            } else {
                chatMsgView.setText("开启聊天消息");
            }
            showChatMsg = !showChatMsg;
            if(danmakuView != null) {
                danmakuView.setShowChatMsg(showChatMsg);
            }
            PrefsHelper.getDefault().putBoolean2("LIVEROOM_MSHOWCHATMSG", showChatMsg);
        } else if(vId == AppRes.IdRes.pb_free_gift_msg) {
            if(!showFreeGiftMsg) {
                freeGiftMsgView.setText("屏蔽免费礼物消息");
            } else {
                freeGiftMsgView.setText("开启免费礼物消息");
            }
            showFreeGiftMsg = !showFreeGiftMsg;
            if(danmakuView != null) {
                danmakuView.setShowFreeGiftMsg(showFreeGiftMsg);
            }
            PrefsHelper.getDefault().putBoolean2("LIVEROOM_MSHOWFREEGIFTMSG", showFreeGiftMsg);
        } else if(vId == AppRes.IdRes.pb_system_msg) {
            if(!showSystemMsg) {
                systemMsgView.setText("屏蔽系统消息");
            } else {
                systemMsgView.setText("开启系统消息");
            }
            showSystemMsg = !showSystemMsg;
            if(danmakuView != null) {
                danmakuView.setShowSystemMsg(showSystemMsg);
            }
            PrefsHelper.getDefault().putBoolean2("LIVEROOM_MSHOWSYSMSG", showSystemMsg);
        }
    }

    @Override
    public void eventProc(EventId id, Object param){
        switch (id) {
            case ON_CHAT_VIP_ENTER:
                // Only a parsed message of type 41 for this group reaches the message layer.
                if (param instanceof JSONObject) {
                    MsgInfo msgInfo = MsgInfoParser.parseMsgInfo((JSONObject) param);
                    if (msgInfo != null && msgInfo.f_groupId == groupId && msgInfo.f_type == 41) {
                        danmakuView.addMessage(msgInfo);
                    }
                }
                break;
            case ON_STG_MSG_ADD:
                // The payload is cast to List<MsgInfo> without a check.
                List<MsgInfo> msgList = (List<MsgInfo>) param;
                if (msgList!=null && msgList.size() > 0) {
                    for (MsgInfo msgInfo : msgList) {
                        // Messages from another group are skipped; the rest of the batch is still
                        // processed.
                        if (msgInfo.f_groupId != groupId) {
                            continue;
                        }
                        // Animated emoji and group text messages go to the floating view's queue.
                        // Any other message of this group goes to the message layer, and so do
                        // those two kinds when floatingView is null.
                        MsgInfo barrage = null;
                        MsgInfo ani = null;
                        if(isAnimatedEmojiMsg(msgInfo, groupId)) {
                            ani = msgInfo;
                        } else if(isGroupTextMsg(msgInfo, groupId)) {
                            barrage = msgInfo;
                        }
                        if (ani != null && floatingView != null) {
                            floatingView.enqueueMessage(ani);
                        } else if (barrage != null && floatingView != null){
                            floatingView.enqueueMessage(barrage);
                        } else if (danmakuView != null) {
                            danmakuView.addMessage(msgInfo);
                        }
                    }
                }
                break;
        }
    }

    public static boolean isGroupTextMsg(MsgInfo msgInfo, long sysGroupId) {
        // All four conditions must hold: a positive host type, type 0, and a positive group id
        // equal to sysGroupId.
        boolean ret = msgInfo != null && msgInfo.f_hostType > 0 && msgInfo.f_type == 0 && msgInfo.f_groupId > 0 && msgInfo.f_groupId == sysGroupId;
        return ret;
    }

    public static boolean isAnimatedEmojiMsg(MsgInfo msgInfo, long sysGroupId) {
        // Only type 39, a positive group id equal to sysGroupId, and non-empty f_emojiLinks can
        // pass.
        if(msgInfo==null || msgInfo.f_type != 39) return false;
        if(msgInfo.f_groupId<=0 || msgInfo.f_groupId != sysGroupId) return false;
        if(TextUtils.isEmpty(msgInfo.f_emojiLinks)) return false;
        int noAni = 0;
        // The expected shape is an array whose first element is an array, with a JSON object
        // string at index 3. Example: [["a","b","c","{\"noAni\":1}"]] returns false, and a missing
        // noAni key reads as 0, which returns true.
        try {
            JSONArray emojiList = new JSONArray(msgInfo.f_emojiLinks);
            JSONArray emojiClass = emojiList.getJSONArray(0);
            String emojiContent = emojiClass.getString(3);
            JSONObject jsonObject = new JSONObject(emojiContent);
            noAni = jsonObject.optInt("noAni", 0);
        } catch (JSONException e) {
            // 解析失败时按动画表情处理
        }
        return noAni != 1;
    }
}
