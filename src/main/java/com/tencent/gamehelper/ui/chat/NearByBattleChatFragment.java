/*
 * Runs the chat screen for a nearby battle room with an owner and one teammate, kept as the first
 * two entries of contacts. It checks the launch intent, loads the room JSON and group contact, and
 * keeps the base fragment's text, emoji and picture messaging; on top of that it drives a
 * ready/start button. Room state lives in shared fields: contacts, identity, mode, hasGameRoom,
 * creatingGameRoom and memberQuit. applyRoomInfo fills them from a btGroupInfo object,
 * handleGroupMessage patches them from stored group status messages, and most changes end in
 * updateAvatarViews and updateStartButton. Server calls are SceneCenter scenes whose callbacks
 * post UI work to handler and skip a detached view, and a GSDK query loop re-polls network quality
 * every five seconds while the fragment is started. The static enterNearByBattle and openChatRoom
 * enter a room from other screens and launch the hosting activity with the extras onViewCreated
 * reads.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.utils.PackageUtils;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.dslist.HorzScrollView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.base.module.R;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.EnterBlackBoxScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SetPrepareStatusScene;
import com.tencent.gamehelper.netscene.StartBlackBoxGameScene;
import com.tencent.gamehelper.netscene.StartSoloGameScene;
import com.tencent.gamehelper.netscene.RoleShipSyncScene;
import com.tencent.gamehelper.netscene.LeaveBlackBoxScene;
import com.tencent.gamehelper.netscene.UploadKartinStarScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SwitchBlackBoxModeScene;
import com.tencent.gamehelper.router.BattleCardRouter;
import com.tencent.gamehelper.router.RegionMapRouter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.adapter.RecentPicAdapter;
import com.tencent.gamehelper.ui.chat.presenter.ChatController;
import com.tencent.gamehelper.ui.chat.presenter.ChatListHelper;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.ui.window.ChatWindowManager;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.OpenBlackSwipeRefreshLayout;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ChatLeftNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;
import com.tencent.gsdk.GHObserver;
import com.tencent.gsdk.GSDKManager;
import com.tencent.gsdk.KartinRet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on BaseChatFragment, which supplies the input, emoji, picture and cooldown fields used
 * throughout; this class adds the member header, mode picker, quick notes and ready/start flow,
 * and handles its own clicks as the View.OnClickListener.
 */
public class NearByBattleChatFragment extends BaseChatFragment implements View.OnClickListener {
    /**
     * Whether the current user owns the room. applyRoomInfo resets it to MEMBER on each room load
     * and sets OWNER only when the owner record matches the current user id; the button, title and
     * countdown branches all read it.
     */
    private Identity identity = Identity.OWNER;

    private View titleFrame;
    private View ownerInfoView;
    private View memberInfoView;
    private View startButton;
    private TextView funcTextView;

    private RelativeLayout rootFrame;
    private View modeView;
    private View quickNoteView;
    /**
     * modeId and modeName describe the selected game mode. They come from btGroupInfo.modeInfo,
     * from type 50 messages or from a successful switch in the mode picker, and modeName is the
     * text updateTitle shows.
     */
    private String modeId;
    private String modeName;
    /**
     * Selectable modes from btGroupInfo.selModeList, each an object with id and name; the picker
     * only opens when it holds two or more entries.
     */
    private JSONArray modeList;
    /**
     * True when the room reports a game room to join: set from hasGameRoom == 1 on load and from a
     * non-empty sponsorGameData in type 26 messages. A prepared member gets the start action only
     * while it is true.
     */
    private boolean hasGameRoom;
    /**
     * Set from createGameRoomStatus == 1 on load and from status == 1 in type 29 messages; a
     * prepared member without a game room sees the inert creating state while it is true.
     */
    private boolean creatingGameRoom;
    /**
     * True once either of the first two contacts carries the quit flag (stored in
     * f_photoDuration). While set, back and the chat back button ask before leaving and the start
     * button shows an inactive style.
     */
    private boolean memberQuit;

    /**
     * Seconds for the owner's auto-start countdown, taken from cdStart with a default of -1;
     * startCountdown multiplies it by 1000 for the timer length.
     */
    private int countdownSeconds;
    /**
     * The one auto-start timer: startCountdown cancels any earlier one, updateStartButton cancels
     * it when called with a negative countdown, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    private ImageView animationImage;

    /**
     * The latest btGroupInfo object; updateTitle does nothing while it is null.
     */
    private JSONObject roomInfo;

    private OpenBlackSwipeRefreshLayout refreshLayout;
    private GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
    /**
     * Room members as parsed Contacts: index 0 is the owner record when ownerRoleInfo parses,
     * followed by teamList entries. Code only acts when at least two are present, treating 0 as
     * owner and 1 as teammate. Several Contact fields carry room data here: f_rank holds signal,
     * f_hostType isPrepare, f_photoDuration isQuitRoom, f_onlineStatus roleStatus and
     * f_friendGroupCountStr roleStatusDesc.
     */
    private List<Contact> contacts = new ArrayList<>();
    private ChatController chatHelper;
    /** The stored messages (ON_STG_MSG_ADD): the room's status messages go to handleGroupMessage. */
    private final EventRegistrar roomEvents = new EventRegistrar();

    /**
     * Message list adapter; created in initViews and given the relationship in initFromIntent, so
     * initViews has to run first.
     */
    private ChatAdapter msgAdapter;
    // 注册网络变化监听
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            // Any received intent re-fetches the room, but only while the network is available, so
            // reconnecting re-syncs through the same path as pull-to-refresh.
            if (NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {
                Log.e("test", "mNetReceiver onRefresh");
                // 刷新数据
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        }
    };
    // 刷新房间信息
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Uses 1 as the third argument, where the first entry in enterNearByBattle uses 0.
            EnterBlackBoxScene scene = new EnterBlackBoxScene(rolePrimaryKey, contactId, 1);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int errCode, final int errSubCode, final String errMsg, final JSONObject responseJson, Object userData) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The response can come back after the fragment is detached; returning
                            // then keeps the code away from views that no longer exist.
                            if (getActivity() == null || getView() == null) {
                                return;
                            }
                            // The spinner stops on success and failure alike.
                            refreshLayout.setRefreshing(false);
                            if (errCode == 0 && errSubCode == 0 && responseJson != null) {
                                JSONObject data = responseJson.optJSONObject("data");
                                Contact groupContact = Contact.parseGroupContact(data);
                                if (groupContact != null) {
                                    // The parsed group contact is keyed to this room's contactId
                                    // before it is stored and handed to chatHelper.
                                    groupContact.f_roleId = contactId;
                                    chatHelper.setContact(groupContact);
                                    ContactStorage.getInstance().addOrUpdate(groupContact);
                                }
                                // Same handling as the launch data in onViewCreated: applyRoomInfo
                                // rebuilds contacts, identity and mode from btGroupInfo, then the
                                // title picks up the new mode name.
                                JSONObject roomJson = data.optJSONObject("btGroupInfo");
                                if (roomJson != null) {
                                    roomInfo = roomJson;
                                    applyRoomInfo(roomInfo);
                                    updateTitle();
                                }
                            }
                            else {
                                TGTToast.showToast("" + errMsg);
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().send(scene);
        }
    };

    // 是否停止查询KartinStatus状态
    private volatile boolean stopped = false;
    /**
     * Keeps GSDK queries from overlapping: queryKartinStatus sets it and returns early while it is
     * set, and the observer clears it. The stopped flag beside it is set in onStop and cleared in
     * onResume, and it makes the next scheduled query return early, which ends the five-second
     * loop until resume.
     */
    private volatile boolean queryPending = false;
    /**
     * Set only by the two confirm-exit dialogs; after a successful leave in onDestroy it makes the
     * callback open the region map.
     */
    private boolean exitConfirmed = false;

    /**
     * Preset messages listed by QuickNoteAdapter; tapping one sends its text unchanged.
     */
    private static final String[] quickNotes = new String[]{
            "快快上车！！搞起来！！",
            "等我一下！调整下坐姿~ ",
            "来搞排位！直接带你飞~",
            "来场匹配练练车~",
            "跟紧我！带你飞！",
            "好想上分/(ㄒoㄒ)/~~大神带带我~",
            "好好表现~飙车成功有惊喜哦~",
            "车开的不错啊！再来一把吧~"
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied against the
        // container.
        return inflater.inflate(R.layout.nearby_chat_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // chatHelper is created first because initViews and initFromIntent both use it, and
        // initFromIntent stores the contact, relationship and role into it.
        chatHelper = new ChatController(this);
        gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        isGameChat = false;
        // initViews has to come before initFromIntent, which uses msgAdapter, emojiPager and
        // emojiIndicator created there.
        initViews(view);
        // initFromIntent may call finish() without stopping this method; the checks below only go
        // on when it has set contact, relationship and role.
        initFromIntent(getActivity().getIntent());
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Unregistered in onDestroy; the receiver calls the refresh listener to re-fetch the room.
        LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).registerReceiver(netReceiver, intentFilter);
        // Runs only when initFromIntent accepted the intent. The room extra is parsed as JSON; an
        // empty, null or non-JSON extra throws, the exception is swallowed and roomInfo stays
        // null.
        if (chatHelper != null && chatHelper.getContact() != null && chatHelper.getShip() != null && chatHelper.getRole() != null) {
            String intentRoomInfo = getActivity().getIntent().getStringExtra("KEY_OPENBLACK_ROOMINFO");
            JSONObject roomInfo = null;
            try {
                roomInfo = new JSONObject(intentRoomInfo);
            } catch (Exception e) {
            }
            // Without data.btGroupInfo the room cannot be shown, so the activity closes and
            // nothing else in this method runs.
            if (roomInfo == null || roomInfo.optJSONObject("data") == null || roomInfo.optJSONObject("data").optJSONObject("btGroupInfo") == null) {
                // 无效的房间信息
                getActivity().finish();
                return;
            }

            // Same processing as the refresh response: store the group contact under contactId,
            // then load the room into the fields and the title. The local roomInfo shadows the
            // field, hence this.roomInfo.
            JSONObject data = roomInfo.optJSONObject("data");
            Contact groupContact = Contact.parseGroupContact(data);
            if (groupContact != null) {
                groupContact.f_roleId = contactId;
                chatHelper.setContact(groupContact);
                ContactStorage.getInstance().addOrUpdate(groupContact);
            }
            JSONObject roomJson = data.optJSONObject("btGroupInfo");
            if (roomJson != null) {
                this.roomInfo = roomJson;
                applyRoomInfo(this.roomInfo);
                updateTitle();
            }
            // 启动长连接服务
            ClientLongConnectionService.openConnection(GameEnv.getInstance().getContext());
            // Subscribes to stored-message events so that room status messages reach
            // handleGroupMessage; roomEvents.release() in onDestroy ends the subscription.
            roomEvents.register(EventId.ON_STG_MSG_ADD, this);
        }
        // Requests a relationship sync for the room's role id; the scene is sent without a
        // callback.
        if (chatHelper != null && chatHelper.getContact() != null && chatHelper.getShip() != null && chatHelper.getRole() != null) {
            RoleShipSyncScene scene = new RoleShipSyncScene(chatHelper.getShip().f_roleId);
            SceneCenter.getInstance().send(scene);
        }

        if(chatHelper != null && chatHelper.getShip() != null && chatHelper.getContact() != null){
            Contact contact =  chatHelper.getContact();
            // Reports the room's role with the current game id, or 0 when there is no game item.
            GameEventReporter.reportRoleEvent(gameItem != null ? gameItem.f_gameId : 0,contact.f_roleId);
        }

        onChatStarted();

        setScenes("OPENBLACK_CHAT_SCENES");

        // Opens the chat window with type 3, roleId -1 and an empty member list.
        showChatWindow();

        // needRefresh comes from the base class; when it is set, a full room fetch runs right
        // after setup.
        if(needRefresh && refreshListener != null){
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing stopped before queryKartinStatus restarts the polling loop that onStop ended;
        // queryPending still blocks a second query while one is outstanding.
        stopped = false;
        queryKartinStatus();
        ServiceRegistry.getChatListener().onStateChanged(false);
        if (chatHelper != null) {
            updateHeader(chatHelper.getRole());
        }
        // 禁言检测
        if (chatHelper != null && chatHelper.getContact() != null) {
            // Text cooldown check. The stored send time is in seconds, so remaining = f_duration -
            // (now - last). For example, f_duration 30 and a last send 12 s ago give 18, which
            // starts an 18 s countdown and blocks text; 0 or less allows sending again.
            long nSendRealTime = PrefsHelper.getDefault().getLong2("KEY_LAST_SEND_TIME" + contactId);
            nSendRealTime = System.currentTimeMillis() / 1000 - nSendRealTime;
            int sendRemain = (int) (chatHelper.getContact().f_duration - nSendRealTime);
            if (sendRemain > 0) {
                textCountingDown = true;
                startTextCountdown(sendRemain);
                canSendText = false;
            } else {
                textCountingDown = false;
                sendButton.setText("发送");
                // The send button is only re-enabled when there is input and the recent-picture
                // panel is hidden.
                if (inputEdit.getText().length() > 0 && recentImgView.getVisibility() != View.VISIBLE) {
                    sendButton.setEnabled(true);
                }
                canSendText = true;
            }

            // Same calculation for pictures with the group contact's f_photoDuration and the photo
            // timestamp key; the picture send button comes back only when a recent picture is
            // selected.
            long nPhotoRealTime = PrefsHelper.getDefault().getLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId);
            nPhotoRealTime = System.currentTimeMillis() / 1000 - nPhotoRealTime;
            int photoRemain = (int) (chatHelper.getContact().f_photoDuration - nPhotoRealTime);
            if (photoRemain > 0) {
                photoCountingDown = true;
                startPhotoCountdown(photoRemain);
                canSendPhoto = false;
            } else {
                photoCountingDown = false;
                picSendButton.setText("发送");
                canSendPhoto = true;
                if (!TextUtils.isEmpty(recentPicAdapter.getSelectedPath())) {
                    picSendButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // With stopped set, the next scheduled queryKartinStatus returns early and the five-second
        // loop ends; both cooldown flags are cleared as well.
        stopped = true;
        textCountingDown = false;
        photoCountingDown = false;
        ServiceRegistry.getChatListener().onStateChanged(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The server leave is sent only when exitType is 0. Both exit dialogs set it to 0 before
        // finishing.
        if (chatHelper != null && chatHelper.getContact() != null && chatHelper.getShip() != null && (exitType == 0)) {
            // The leave request is sent without waiting for it. The activity is captured here
            // because the callback can arrive after this fragment is gone.
            ServiceRegistry.getChatListener().onStateChanged(false);
            final Activity activity = getActivity();
            LeaveBlackBoxScene scene = new LeaveBlackBoxScene(chatHelper.getContact().f_roleId);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseJson, Object userData) {
                    if (errCode == 0 && errSubCode == 0) {
                        // Only an exit confirmed through a dialog opens the region map (argument
                        // 3); a finish without the dialog still leaves the room when exitType is
                        // 0, but does not open the map.
                        if (exitConfirmed && activity != null) {
                            RegionMapRouter.openRegionMap(activity, 3);
                        }
                        // 退出成功后删除群组消息
                        MsgStorage.getInstance().deleteGroupMsg(contactId);
                        // After a successful leave, the room's local group messages are deleted
                        // and the chat listener is cleared; on failure both are kept.
                        ServiceRegistry.getChatListener().onClear();
                    }
                }
            });
            SceneCenter.getInstance().send(scene);
        }
        // The cleanup from here on runs whether or not a leave was sent.
        if (chatHelper != null) {
            chatHelper.release();
        }
        roomEvents.release();
        // Errors from unregistering are swallowed so the rest of the cleanup still runs.
        try {
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).unregisterReceiver(netReceiver);
        } catch (Exception e) {
        }
        // Cancelling stops onFinish from calling startSelectedGame once the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Removing the observer keeps further query answers from reaching this fragment.
        try {
            GSDKManager.RemoveObserver(kartinObserver);
        } catch (Exception e) {
        }
        if (animationImage != null) {
            animationImage.clearAnimation();
        }
    }

    /**
     * Rebinds the list after a change and restores the scroll position. index is a data index; the
     * refresh header sits at list position 0, so item i is at position i + 1.
     */
    @Override
    public void onMessageListChanged(int count, int index, int top) {
        // Every item is reset to state 0. Only items with content are re-bound against rolePrimaryKey.
        for (ChatItem item : chatHelper.getChatItems()) {
            item.readStatus = 0;
            if (null == item.contactTag) continue;
            item.bindRole(item.getMsgInfo(), rolePrimaryKey);
        }

        msgAdapter.notifyDataSetChanged();

        if (index >= 0) {
            msgListView.setSelectionFromTop(index + 1, top);
            // If the restored index is the last item and messages were unread, they count as seen.
            // With 10 items and index 9, --lastSize gives 9, so the badge hides and the count
            // resets to 0.
            int lastSize = chatHelper.getChatItems().size();
            if (lastSize != 0) {
                if (chatHelper.getUnreadCount() > 0 && --lastSize == index) {
                    msgTipNum.setVisibility(View.GONE);
                    chatHelper.setUnreadCount(0);
                }
            }
        }
    }

    @Override
    public boolean isSnappingToBottom(int size) {
        // Ignores size and returns the snapToBottom flag kept by the base class.
        return snapToBottom;
    }

    /**
     * 显示新消息个数
     */
    @Override
    public void updateUnreadBadge(int totalItemCount) {
        // The badge shows the unread count capped at 99+ (150 shows 99+), and hides at 0 or when
        // chatHelper is missing.
        if (chatHelper != null && chatHelper.getUnreadCount() > 0) {
            msgTipNum.setVisibility(View.VISIBLE);
            if (chatHelper.getUnreadCount() > 99) {
                msgTipNum.setText("99+");
            } else {
                msgTipNum.setText("" + chatHelper.getUnreadCount());
            }
        } else {
            msgTipNum.setVisibility(View.GONE);
        }
    }

    /**
     * Official messages are not shown in this room, so the list is dropped.
     */
    @Override
    public void showOfficialMessages(List<MsgInfo> list) {
    }

    private void showChatWindow() {
        ChatWindowManager.ChatWindowParams params = new ChatWindowManager.ChatWindowParams();
        params.members = new ArrayList<>();
        params.type = 3;
        params.roleId = -1L;
        ChatWindowManager.getInstance().show(params);
    }
    @Override
    protected void initActionBar() {
        // Custom title bar: the online, settings and share controls are hidden, and the function
        // text becomes the exit action. Back and exit both go to onClick.
        View chatTitle = LayoutInflater.from(getActivity()).inflate(R.layout.chat_action_bar_group, null);
        // In immersive skin mode the title is padded by the status bar height so that it sits
        // below the bar.
        if (SkinHelper.isImmersive(getContext())){
            chatTitle.setPadding(0, SkinHelper.getStatusBarHeight(), 0, 0);
        }
        chatTitle.findViewById(R.id.chat_title_online).setVisibility(View.GONE);
        chatTitle.findViewById(R.id.chat_action_set).setVisibility(View.GONE);
        chatTitle.findViewById(R.id.chat_action_share).setVisibility(View.GONE);
        chatTitle.findViewById(R.id.chat_action_back).setOnClickListener(this);
        titleFrame = chatTitle.findViewById(R.id.chat_title_frame);
        titleText = (TextView) chatTitle.findViewById(R.id.chat_title_nickname);
        titleText.setCompoundDrawables(null, null, null, null);

        funcTextView = (TextView)chatTitle.findViewById(R.id.funcation);
        funcTextView.setVisibility(View.VISIBLE);
        funcTextView.setText("退出");
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        // The exit listener is attached only when the activity has a support action bar.
        if (actionBar != null) {
            actionBar.setCustomView(chatTitle, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT,
                    Gravity.RIGHT | Gravity.CENTER_VERTICAL));
            actionBar.setDisplayShowCustomEnabled(true);
            funcTextView.setOnClickListener(this);
        }
    }

    private void updateTitle() {
        // Called from room loads, mode changes and every updateStartButton call; it returns until
        // roomInfo and the title view exist.
        if (getActivity() == null || getView() == null || roomInfo == null || titleText == null) {
            return;
        }
        // 标题
        titleText.setText("" + modeName);
        // The mode arrow is hidden first and shown again only for the owner. Only the owner's
        // title frame gets a click listener, and onClick also needs two or more modes before
        // opening the picker.
        titleFrame.findViewById(R.id.modechoose).setVisibility(View.GONE);

        if (identity == Identity.OWNER) {
            titleFrame.findViewById(R.id.modechoose).setVisibility(View.VISIBLE);
            titleFrame.setOnClickListener(this);
        }
        else {
            titleFrame.setOnClickListener(null);
        }
    }

    /**
     * Binds the base chat controls and the room-specific views, and gives the refresh layout the
     * list and panels it works with.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        initActionBar();
        initFunctionBar(view, gameItem, this);
        // 去最后按钮
        msgTipNum = (TextView) view.findViewById(R.id.msg_tip_num);
        msgTipNum.setOnClickListener(this);
        // 设置消息列表

        msgListView = (ListView) view.findViewById(R.id.listview);
        refreshVisible = true;
        // The refresh header is added as the list's first row, which is why list positions
        // elsewhere are one more than data indexes.
        View topView = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(R.layout.chat_refresh, null);
        msgListView.addHeaderView(topView);
        
        msgAdapter = new ChatAdapter();
        
        msgListView.setAdapter(msgAdapter);
        msgListView.setOnScrollListener(scrollListener);
        // Touching the list hides the panels and the keyboard; returning false lets the list still
        // scroll.
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸时，隐藏表情键盘
                hidePanels();
                SoftKeyboardHelper.hideKeyboard(inputEdit);
                return false;
            }
        });// 点击事件，编辑文字和表情要点击屏幕收起软键盘和表情动画

        // 输入框
        inputEdit = (EditText) view.findViewById(R.id.chat_msg_input);
        inputEdit.setOnClickListener(this);
        inputEdit.setOnKeyListener(inputKeyListener);

        // 发送按钮
        sendButton = (TextView) view.findViewById(R.id.chat_action_send);
        sendButton.setOnClickListener(this);
        // Both send buttons start disabled; the text watcher and the picture selection listener
        // enable them.
        sendButton.setEnabled(false);

        // 表情初始化
        emojiPager = (ViewPager) view.findViewById(R.id.tgt_chat_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator) view.findViewById(R.id.tgt_chat_emoji_indicator);

        // 表情功能按钮
        emojiCheckBox = (CheckBox) view.findViewById(R.id.function_emoji);
        emojiCheckBox.setOnClickListener(this);
        emojiView = view.findViewById(R.id.tgt_chat_emoji_view);

        pkgButton = (ImageView) view.findViewById(R.id.function_pkg);
        rootFrame = (RelativeLayout) view.findViewById(R.id.rootframe);
        // Only the nearby battle function entry is shown; the other function rows in the shared
        // layout are hidden.
        view.findViewById(R.id.ll_open_black).setVisibility(View.GONE);
        view.findViewById(R.id.ll_pkg_view).setVisibility(View.GONE);
        view.findViewById(R.id.ll_function_distance).setVisibility(View.GONE);
        view.findViewById(R.id.ll_nearby_battle).setVisibility(View.VISIBLE);
        view.findViewById(R.id.function_camera).setOnClickListener(this);
        view.findViewById(R.id.function_pic).setOnClickListener(this);
        view.findViewById(R.id.chat_photo_store).setOnClickListener(this);
        view.findViewById(R.id.chat_emoji_dice).setOnClickListener(this);
        view.findViewById(R.id.function_nearby_battle).setOnClickListener(this);

        // 发送图片
        picSendButton = (TextView) view.findViewById(R.id.chat_pic_send);
        picSendButton.setOnClickListener(this);
        picSendButton.setEnabled(false);

        // 最近使用功能
        picCheckBox = (CheckBox) view.findViewById(R.id.function_pic);
        picCheckBox.setOnClickListener(this);
        recentImgView = view.findViewById(R.id.ll_recent_img_view);
        recentPicScroll = (HorzScrollView) view.findViewById(R.id.hlv_recent_pic);
        recentPicEmptyView = view.findViewById(R.id.hlv_recent_pic_empty);

        // Sets 3 dp of spacing between recent-picture thumbnails.
        recentPicScroll.setItemSpacing(DisplayUtil.dpToPx(getActivity().getApplicationContext(), 3.0F));
        recentPaths = new ArrayList<String>();
        recentPicAdapter = new RecentPicAdapter(getActivity().getApplicationContext(), recentPaths);
        recentPicAdapter.setSelectionListener(picSelectionListener);
        recentPicScroll.setAdapter(recentPicAdapter);
        recentPicScroll.setScrollListener(recentPicScrollListener);

        // 输入框监听
        inputEdit.setOnFocusChangeListener(inputFocusListener);
        inputEdit.addTextChangedListener(sendTextWatcher);

        // The refresh layout is told about the chat, emoji and recent-image views;
        // toggleQuickNoteView later passes it the quick note overlay.
        refreshLayout = (OpenBlackSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setListView(msgListView);
        // 设置聊天布局的view
        refreshLayout.setChatLayoutView(view.findViewById(R.id.chat_layout_view));
        refreshLayout.setEmojiView(emojiView);
        refreshLayout.setRecentImageView(recentImgView);
        refreshLayout.setOnRefreshListener(refreshListener);

        ownerInfoView = view.findViewById(R.id.owner_info);
        memberInfoView = view.findViewById(R.id.member_info);
        startButton = view.findViewById(R.id.start_btn);

        animationImage = (ImageView) view.findViewById(R.id.animation);
    }

    /**
     * Checks the launch intent and fills chatHelper. Missing extras default to -1. The activity
     * finishes if the contact is missing, if the relationship is missing or not type 17, or if the
     * role is missing or has f_roleId -1. Only when all checks pass does it load messages, set up
     * emoji pages and register with GSDK.
     */
    private void initFromIntent(Intent intent) {
        contactId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        rolePrimaryKey = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        Contact contact = null;
        // A NullPointerException from the lookup is treated like a missing contact.
        try {
            contact = ContactManager.getInstance().getContact(contactId);
        } catch (NullPointerException exception) {
        }
        if (contact == null) {
            // 无效的联系人信息，不能启动聊天页面
            getActivity().finish();
        } else {
            RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(rolePrimaryKey, contactId);
            if (friendShip == null || friendShip.f_type != 17) {
                // 关系链信息不正确
                getActivity().finish();
                return;
            }
            // Contact and relationship are stored before the role check, so a failed role lookup
            // leaves chatHelper partly filled; onViewCreated's null checks on all three cover that
            // case.
            chatHelper.setContact(contact);
            chatHelper.setShip(friendShip);
            Role role = RoleManager.getInstance().getRoleByRoleId(rolePrimaryKey);
            if (role == null || role.f_roleId == -1) {
                // 角色信息不存在
                getActivity().finish();
                return;
            }
            chatHelper.setRole(role);
            msgAdapter.setShip(friendShip);
            updateHeader(role);
            // Loads messages with a length of 20. When the loader reports clear, the pull header's
            // frame and spinner are hidden and refreshVisible turns false.
            chatHelper.loadMessages(new ChatListHelper.ChatListListener() {
                @Override
                public void onLoadFinished(boolean clear) {
                    if (clear) {
                        // 没有更多消息时隐藏刷新头
                        refreshVisible = false;
                        msgListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
                        msgListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
                    }
                }
            }, chatHelper.getRole(), chatHelper.getShip(), chatHelper.getContact(), 20);

            // 初始化表情
            emojiGroups = EmojiManager.getInstance(GameEnv.getInstance().getContext()).getEmojiData().getPages();
            emojiPager.setAdapter(new EmojiPagerAdapter(emojiGroups, emojiClickListener, GameEnv.getInstance().getContext()));
            emojiIndicator.setViewPager(emojiPager);

            // Registers the role with GSDK (first argument 2 when f_accountType is 1, otherwise 1)
            // and attaches the observer that signal polling needs. Errors are ignored so chat
            // still works without it.
            try {
                GSDKManager.SetUserName(role.f_accountType == 1 ? 2 : 1, role.f_openId);
                GSDKManager.AddObserver(kartinObserver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.chat_action_send) {
            // 发送开黑组队信息
            int durationRes = chatHelper.getContact().f_duration;
            if (durationRes < 0 && chatHelper.getContact().f_belongToAdmin < 1) {
                showToast("暂时无法发言哦");
            } else {
                String chatString = inputEdit.getText().toString();
                // Emoji spans are turned into plain text plus their links before sending.
                String sendString = EmojiSpanHelper.buildPlainText(chatString, emojiLinks);
                // Input and emoji state are only cleared when the send was accepted, so a send
                // without network keeps the draft.
                if (sendTextMessage(sendString, emojiLinks, 1)) {
                    inputEmojis.clear();
                    emojiLinks.clear();
                    inputEdit.setText("");

                    // The send time is stored in seconds under a per-room key so that onResume can
                    // resume the remaining cooldown.
                    if (durationRes > 1 && chatHelper.getContact().f_belongToAdmin < 1) {
                        textCountingDown = true;
                        PrefsHelper.getDefault().putLong2("KEY_LAST_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
                        startTextCountdown(durationRes);
                    }
                    SoftKeyboardHelper.hideKeyboard(inputEdit);
                    // If the emoji panel was open it closes, and the list jumps to the end.
                    if (emojiView.getVisibility() == View.VISIBLE) {
                        emojiView.setVisibility(View.GONE);
                        emojiCheckBox.setChecked(false);
                        msgListView.setSelection(msgListView.getAdapter().getCount());
                    }
                }
            }
        } else if (id == R.id.chat_msg_input) {
            // 点击编辑文字，取消表情选中状态
            if (emojiCheckBox.isChecked()) {
                emojiCheckBox.setChecked(false);
            }
        } else if (id == R.id.msg_tip_num) {
            // 滚动到底部
            int last = chatHelper.getChatItems().size() - 1 + 1;
            msgListView.setSelectionFromTop(last, 0);
            msgTipNum.setVisibility(View.GONE);
            chatHelper.setUnreadCount(0);
        } else if (id == R.id.function_emoji) {
            // 弹出或收起表情界面
            if (emojiView.getVisibility() == View.VISIBLE) {
                // With the emoji panel open, tapping switches back to the keyboard; otherwise the
                // keyboard and recent pictures close and the emoji panel opens.
                SoftKeyboardHelper.showKeyboard(inputEdit);
            } else {
                SoftKeyboardHelper.hideKeyboard(inputEdit);
                picCheckBox.setChecked(false);
                recentImgView.setVisibility(View.GONE);
                emojiView.setVisibility(View.VISIBLE);
                emojiCheckBox.setChecked(true);
            }
            int gameId = gameItem != null ? gameItem.f_gameId : 0;
            GameEventReporter.reportGameEvent(gameId);
        } else if (id == R.id.function_camera) {
            // 拍照图片
            if (!RoleManager.getInstance().checkFunctionLimit(2, chatHelper.getRole())) {
                showToast(this.getResources().getString(R.string.function_limit));
            } else if (!canSendPhoto()) {
                showToast("暂时无法发送图片哦");
            } else if (!canSendPhoto) {
                showToast(photoRemainSeconds + "秒后才能继续发图哦");
            } else {
                hidePanels();
                requestCameraSafely();
            }
        } else if (id == R.id.chat_photo_store) {
            // 图片库
            if (!canSendPhoto()) {
                showToast("暂时无法发送图片哦");
            } else if (!canSendPhoto) {
                showToast(photoRemainSeconds + "秒后才能继续发图哦");
            } else {
                chatHelper.openAlbum(getActivity(), this, true);
                hidePanels();
            }
        } else if (id == R.id.function_pic) {
            // 显示最近使用图
            if (!RoleManager.getInstance().checkFunctionLimit(1, chatHelper.getRole())) {
                showToast(this.getResources().getString(R.string.function_limit));
                picCheckBox.setChecked(false);
            } else {
                openPicPicker();
            }
        } else if (id == R.id.chat_pic_send) {
            // 发送选择图片
            String photoPath = recentPicAdapter.getSelectedPath();
            if (TextUtils.isEmpty(photoPath)) {
                showToast("请选择图片");
            } else {
                sendPhoto(photoPath);
                recentPicAdapter.clearSelection();
            }
        } else if (id == R.id.chat_action_back) {
            // With a quit member, back asks first. Otherwise it just finishes, and onDestroy still
            // leaves the room if exitType is 0.
            if (memberQuit) {
                showMemberQuitDialog();
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.chat_emoji_dice) {
            // 摇骰子
            rollDice();
        } else if(id == R.id.function_nearby_battle) {
            // Opens or closes the quick note overlay.
            toggleQuickNoteView();
        } else if(id == R.id.funcation){
            // Exit button. Confirming sets exitType 0 and exitConfirmed before finishing, so
            // onDestroy leaves the room and then opens the region map; cancel just dismisses.
            CustomDialogFragment dlg = new CustomDialogFragment();
            dlg.setTitleVisibility(8);
            SpannableString spannableString = new SpannableString(   "是否离开当前开黑组队？");
            dlg.setContent(spannableString);
            dlg.setLeftText("取消");
            dlg.setRightText("确认");
            dlg.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitType = 0;
                    exitConfirmed = true;
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            dlg.show(getFragmentManager(), "dialog");
        } else if(id == R.id.chat_title_frame){
            // Title taps only open the picker when there is a real choice.
            if (modeList != null && modeList.length() > 1) {
                toggleModeView();
            }
        }
    }

    /**
     * Opens or closes the mode overlay on rootFrame; a non-null modeView means it is open. Opening
     * closes panels and keyboard, and tapping the overlay outside the list closes it again.
     */
    private void toggleModeView() {
        if (chatHelper == null || chatHelper.getContact() == null || getActivity() == null || getView() == null) {
            return;
        }
        if (modeList == null || modeList.length() < 2) {
            return;
        }

        if (modeView == null) {
            hidePanels();
            SoftKeyboardHelper.hideKeyboard(inputEdit);
            modeView = LayoutInflater.from(getActivity()).inflate(R.layout.nearby_battle_modeview, null);
            modeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleModeView();
                }
            });
            ListView listView = (ListView)modeView.findViewById(R.id.listview);
            // The adapter captures the list as it is now; a later room load replaces modeList, but
            // this copy stays until the picker is reopened.
            final JSONArray modes = modeList;
            BaseAdapter adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return modes.length();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(R.layout.nearby_battle_modeview_item, null);
                    }
                    // Rows are recycled, so the old click listener is cleared first; the current
                    // mode's row gets only a highlight and a check mark, with no listener.
                    convertView.setOnClickListener(null);
                    TextView textView = (TextView)convertView.findViewById(R.id.name);
                    ImageView imageView = (ImageView)convertView.findViewById(R.id.select);
                    try {
                        final String modeId = modes.getJSONObject(position).getString("id");
                        final String modeName = modes.getJSONObject(position).getString("name");
                        textView.setText(""+modeName);
                        textView.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(R.color.c3));
                        imageView.setVisibility(View.INVISIBLE);
                        if (TextUtils.equals(modeId, NearByBattleChatFragment.this.modeId)) {
                            textView.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(R.color.c2));
                            imageView.setVisibility(View.VISIBLE);
                        }
                        else {
                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Asks the server to switch the room's mode. On success the
                                    // fields change at once, and the title refresh and closing of
                                    // the picker are posted to handler. On failure a toast shows
                                    // errMsg and the picker stays open.
                                    SwitchBlackBoxModeScene scene = new SwitchBlackBoxModeScene(contactId, modeId);
                                    scene.setCallback(new NetSceneCallback() {
                                        @Override
                                        public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseJson, Object userData) {
                                            if (errCode == 0 && errSubCode == 0) {
                                                NearByBattleChatFragment.this.modeId = modeId;
                                                NearByBattleChatFragment.this.modeName = modeName;
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateTitle();
                                                        toggleModeView();
                                                    }
                                                });
                                            }
                                            else {
                                                TGTToast.showToast("" + errMsg);
                                            }
                                        }
                                    });
                                    SceneCenter.getInstance().send(scene);
                                }
                            });
                        }
                    } catch (Exception exception) { }
                    return convertView;
                }
            };
            listView.setAdapter(adapter);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootFrame.addView(modeView, layoutParams);
        } else {
            // Closing detaches the adapter before removing the overlay, and nulling modeView marks
            // it closed.
            ListView listView = (ListView)modeView.findViewById(R.id.listview);
            listView.setAdapter(null);
            rootFrame.removeView(modeView);
            modeView = null;
        }
    }

    /**
     * Same open/close pattern as the mode picker, used for the preset messages.
     */
    private void toggleQuickNoteView() {
        if (chatHelper == null || chatHelper.getContact() == null || getActivity() == null || getView() == null) {
            return;
        }
        if (quickNoteView == null) {
            hidePanels();
            SoftKeyboardHelper.hideKeyboard(inputEdit);

            quickNoteView = LayoutInflater.from(getActivity()).inflate(R.layout.nearby_battle_quicknoteview, null);
            quickNoteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleQuickNoteView();
                }
            });
            ListView listView = (ListView)quickNoteView.findViewById(R.id.list);
            listView.setAdapter(new QuickNoteAdapter());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootFrame.addView(quickNoteView, layoutParams);
        }
        else {
            rootFrame.removeView(quickNoteView);
            quickNoteView = null;
        }

        // The refresh layout always gets the current overlay, or null once it is closed.
        if (refreshLayout != null) {
            refreshLayout.setQuickNoteView(quickNoteView);
        }
    }

    @Override
    public boolean onBackPressed() {
        // 返回键先关闭弹出的面板
        boolean ret = super.onBackPressed();
        TLog.i("NearByBattleChatFragment", "onBackPressed");
        if (quickNoteView != null) {
            ret = true;
            toggleQuickNoteView();
        }
        else if (modeView != null) {
            ret = true;
            toggleModeView();
        }
        else if (!ret && memberQuit) {
            ret = true;
            showMemberQuitDialog();
        }
        return ret;
    }

    /**
     * Leave prompt after a teammate quits. Confirming sets exitType 0 and exitConfirmed, so
     * onDestroy leaves the room and opens the region map; cancel only dismisses.
     */
    private void showMemberQuitDialog() {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(8);
        SpannableString spannableString = new SpannableString("队员已离开房间，是否退出？");
        dialog.setContent(spannableString);
        dialog.setLeftText("取消");
        dialog.setRightText("退出房间");
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitType = 0;
                exitConfirmed = true;
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        dialog.show(getFragmentManager(), "dialog");
    }
    /**
     * Shows one side's ready image with a scale animation. When the animation ends, the owner
     * starts the countdown if both sides are ready; otherwise the start button is redrawn.
     */
    private void playPrepareAnimation(int resourceId) {
        if (animationImage == null) {
            return;
        }
        animationImage.setVisibility(View.VISIBLE);
        // Clears any previous run before the image and animation are set again.
        animationImage.clearAnimation();
        animationImage.setImageResource(resourceId);
        ScaleAnimation scaleAnimation = (ScaleAnimation)AnimationUtils.loadAnimation(GameEnv.getInstance().getContext(), R.anim.nearby_battle_prepare_scaleanim);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationImage.setVisibility(View.GONE);
                // contacts may have changed by the time the animation ends, so the two-member
                // check is repeated here.
                if (contacts == null || contacts.size() < 2) {
                    return;
                }
                if (identity == Identity.OWNER) {
                    if (contacts.get(0).f_hostType == 1 && contacts.get(1).f_hostType == 1) {
                        // 显示倒计时
                        startCountdown();
                    }
                    else {
                        updateStartButton(contacts.get(0), contacts.get(1), -1);
                    }
                }
                else {
                    if (contacts == null || contacts.size() < 2) {
                        return;
                    }
                    updateStartButton(contacts.get(0), contacts.get(1), -1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationImage.startAnimation(scaleAnimation);
    }

    @Override
    protected void onEventReceived(EventId eventId, final Object obj) {
        // Messages arrive as a list. Handling is posted to handler, and each element is checked
        // for type, data and a live view before use.
        if (eventId == EventId.ON_STG_MSG_ADD && obj instanceof List) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // the status messages are those that carry data
                    for (Object msgInfo : (List<?>) obj) {
                        if (msgInfo instanceof MsgInfo && ((MsgInfo) msgInfo).f_data != null && getView() != null) {
                            handleGroupMessage((MsgInfo) msgInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies one stored group message to the room state. Only this room's messages count, and the
     * type picks the action: 26 game room flag, 27 full refresh, 29 creating flag, 34 signals and
     * status text, 50 mode, 51 quit flag, 52 teammate prepare state.
     */
    public void handleGroupMessage(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return;
        }
        JSONObject data = null;
        try {
            data = new JSONObject(msgInfo.f_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty or malformed f_data becomes an empty object, so the type handlers below fall
        // back to their opt defaults instead of failing.
        if (data == null) {
            data = new JSONObject();
        }

        // Messages for other groups are dropped here, after parsing.
        if (msgInfo.f_groupId != contactId) {
            // 不处理不相关的消息
            return;
        }

        if (msgInfo.f_type == 26) {
            // Any non-empty sponsorGameData counts as an existing game room; an absent key clears
            // the flag.
            String sponsorGameData = data.optString("sponsorGameData");
            if (!TextUtils.isEmpty(sponsorGameData)) {
                hasGameRoom = true;
            }
            else {
                hasGameRoom = false;
            }
            if (contacts == null || contacts.size() < 2) {
                return;
            }
            updateStartButton(contacts.get(0), contacts.get(1), -1);
        }
        else if (msgInfo.f_type == 27) {
            // Type 27 re-fetches the whole room instead of patching fields.
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
        else if (msgInfo.f_type == 29) {
            // Only status 1 means creating; a missing status defaults to -1 and clears the flag.
            if (data.optInt("status", -1) == 1) {
                creatingGameRoom = true;
            }
            else {
                creatingGameRoom = false;
            }
            if (contacts == null || contacts.size() < 2) {
                return;
            }
            updateStartButton(contacts.get(0), contacts.get(1), -1);
        }
        else if (msgInfo.f_type == 34) {
            // signalList entries need both roleId and signal. Each matching contact's f_rank takes
            // the signal, so an entry with signal 3 sets level 3 on that role. The avatars are
            // redrawn once, after the whole list.
            if (data.has("signalList")) {
                JSONArray signalList = data.optJSONArray("signalList");
                if (signalList != null) {
                    for (int i = 0; i < signalList.length(); ++i) {
                        JSONObject subData = signalList.optJSONObject(i);
                        if (subData == null || !subData.has("roleId") || !subData.has("signal")) {
                            continue;
                        }
                        long roleId = JsonUtil.getLong(subData, "roleId", -1);
                        int signal = subData.optInt("signal");
                        if (contacts != null) {
                            for (Contact contact : contacts) {
                                if (contact.f_roleId == roleId) {
                                    contact.f_rank = signal;
                                }
                            }
                        }
                    }
                    if (contacts != null && contacts.size() >= 2) {
                        updateAvatarViews(contacts.get(0), contacts.get(1));
                    }
                }
            }
            // A top-level roleStatusDesc goes into f_friendGroupCountStr of the contact whose
            // f_roleId equals roleId. That text shows under a quit member's avatar or for an
            // unlisted online status.
            if (data.has("roleStatusDesc")) {
                long roleId = JsonUtil.getLong(data, "roleId", -1);
                String roleStatusString = data.optString("roleStatusDesc");

                if (contacts != null) {
                    for (Contact contact : contacts) {
                        if (contact.f_roleId == roleId) {
                            contact.f_friendGroupCountStr = roleStatusString;
                        }
                    }
                }

                if (contacts != null && contacts.size() >= 2) {
                    updateAvatarViews(contacts.get(0), contacts.get(1));
                }
            }
        }
        else if (msgInfo.f_type == 50) {
            // A mode change needs both id and name; it updates the title only, not the picker
            // list.
            if (data.has("id") && data.has("name")) {
                modeId = data.optString("id");
                modeName = data.optString("name");
                updateTitle();
            }
        }
        else if (msgInfo.f_type == 51) {
            // isQuitRoom (default 0) is copied onto the matching user's f_photoDuration. This path
            // only ever sets memberQuit; only applyRoomInfo clears it.
            if (data.has("userId")) {
                if (contacts != null) {
                    for (Contact contact : contacts) {
                        if (contact.f_userId == JsonUtil.getLong(data, "userId")) {
                            contact.f_photoDuration = data.optInt("isQuitRoom", 0);
                        }
                    }
                }

                if (contacts != null && contacts.size() >= 2) {
                    if (contacts.get(0).f_photoDuration == 1 || contacts.get(1).f_photoDuration == 1) {
                        memberQuit = true;
                    }
                    updateStartButton(contacts.get(0), contacts.get(1), -1);
                    updateAvatarViews(contacts.get(0), contacts.get(1));
                }
            }
        }
        else if (msgInfo.f_type == 52) {
            // Prepare changes from the current user are skipped, because the start button's own
            // callbacks already apply them locally.
            if (data.has("userId") && !TextUtils.equals(UserIdUtils.getUserId(), data.optString("userId"))) {
                int isPrepare = data.optInt("isPrepare", 0);
                if (contacts != null) {
                    for (Contact contact : contacts) {
                        if (contact.f_userId == JsonUtil.getLong(data, "userId")) {
                            contact.f_hostType = isPrepare;
                        }
                    }
                }
                if (contacts == null || contacts.size() < 2) {
                    return;
                }
                // On the owner side, the teammate becoming ready plays the right-hand animation,
                // whose end may start the countdown; otherwise the countdown starts if both still
                // read ready, or the button is redrawn. On the member side, the owner becoming
                // ready plays the left-hand animation.
                if (identity == Identity.OWNER) {
                    if (isPrepare == 1) {
                        // 播放动画
                        playPrepareAnimation(R.drawable.nearby_battle_right_on);
                    }
                    else {
                        if (contacts.get(0).f_hostType == 1 && contacts.get(1).f_hostType == 1) {
                            startCountdown();
                        }
                        else {
                            updateStartButton(contacts.get(0), contacts.get(1), -1);
                        }
                    }
                }
                else {
                    if (isPrepare == 1) {
                        // 播放动画
                        playPrepareAnimation(R.drawable.nearby_battle_left_on);
                    }
                    else {
                        updateStartButton(contacts.get(0), contacts.get(1), -1);
                    }
                }
            }
        }
    }

    /**
     * Starts one GSDK network-quality query while the fragment is started and no query is
     * outstanding; the observer handles the answer and schedules the next call five seconds later.
     */
    private void queryKartinStatus() {
        if (identity != Identity.MEMBER && identity != Identity.OWNER) {
            try {
                GSDKManager.RemoveObserver(kartinObserver);
            } catch (Exception e) {
            }
            return;
        }
        if (queryPending || stopped) {
            return;
        }
        // Set before the call, so a second call made before the answer returns early.
        queryPending = true;

        try {
            GSDKManager.AddObserver(kartinObserver);
            GSDKManager.QueryKartin("" + System.currentTimeMillis());
        } catch (Exception e) {
        }
    }

    /**
     * Receives the query result. A positive network_star becomes this role's f_rank (matched by
     * f_roleId == rolePrimaryKey) and is uploaded. A missing or non-positive result sets rank 1
     * only when the device reports no network. Avatars are redrawn on handler only when a rank
     * changed.
     */
    private final GHObserver kartinObserver = new GHObserver() {
        @Override
        public void OnQueryKartinNotify(KartinRet kartinRet) {
            // Cleared first so the next scheduled query is allowed to run.
            queryPending = false;
            boolean updated = false;
            if (kartinRet != null && kartinRet.network_star > 0) {
                // 网络正常
                if (contacts != null) {
                    for (Contact contact : contacts) {
                        if (contact.f_roleId == rolePrimaryKey && contact.f_rank != kartinRet.network_star) {
                            contact.f_rank = kartinRet.network_star;
                            updated = true;
                        }
                    }
                }
                // Uploaded on every positive answer, even when the rank did not change.
                UploadKartinStarScene scene = new UploadKartinStarScene(UserIdUtils.getUserId(), rolePrimaryKey, kartinRet.network_star);
                SceneCenter.getInstance().send(scene);
            }
            else {
                // 网络异常
                if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {
                    if (contacts != null) {
                        for (Contact contact : contacts) {
                            if (contact.f_roleId == rolePrimaryKey) {
                                contact.f_rank = 1;
                                updated = true;
                            }
                        }
                    }
                }
            }
            // Once the view is gone the observer removes itself and schedules no further query.
            if (getActivity() == null || getView() == null) {
                try {
                    GSDKManager.RemoveObserver(kartinObserver);
                } catch (Exception e) {
                }
                return;
            }
            // 非房主或队员时不再查询信号
            if (identity != Identity.OWNER && identity != Identity.MEMBER) {
                try {
                    GSDKManager.RemoveObserver(kartinObserver);
                } catch (Exception e) {
                }
                return;
            }

            // updated is copied into a final local for the posted runnable.
            final boolean changedCopy = updated;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && getView() != null) {
                        if (changedCopy && contacts != null && contacts.size() >= 2) {
                            updateAvatarViews(contacts.get(0), contacts.get(1));
                        }
                    }
                    else {
                        try {
                            GSDKManager.RemoveObserver(kartinObserver);
                        } catch (Exception e) {
                        }
                    }
                }
            });
            // The next query is scheduled 5000 ms later and re-checks the view. queryKartinStatus
            // itself returns early while stopped or pending, which is how onStop ends the loop.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && getView() != null) {
                        queryKartinStatus();
                    }
                    else {
                        try {
                            GSDKManager.RemoveObserver(kartinObserver);
                        } catch (Exception e) {
                        }
                    }
                }
            }, 5000);
        }
    };

    /**
     * Loads a btGroupInfo object into the shared fields and rebuilds contacts from scratch: the
     * owner first from ownerRoleInfo, then each teamList roleInfo. Without modeInfo the previous
     * mode is kept; without cdStart the countdown is -1. With two or more contacts it recomputes
     * memberQuit, redraws avatars and button, and starts the signal query.
     */
    private void applyRoomInfo(JSONObject btGroupInfo) {
        if (btGroupInfo == null) {
            return;
        }
        roomInfo = btGroupInfo;

        JSONObject modeInfo = btGroupInfo.optJSONObject("modeInfo");
        if (modeInfo != null) {
            modeId = modeInfo.optString("id");
            modeName = modeInfo.optString("name");
        }
        modeList = btGroupInfo.optJSONArray("selModeList");
        // Only the value 1 counts as true for either flag; a missing key reads as -1, which is
        // false.
        hasGameRoom = btGroupInfo.optInt("hasGameRoom", -1) == 1;
        creatingGameRoom = btGroupInfo.optInt("createGameRoomStatus", -1) == 1;
        countdownSeconds = btGroupInfo.optInt("cdStart", -1);
        JSONObject ownerJson = btGroupInfo.optJSONObject("ownerRoleInfo");
        // Identity defaults to MEMBER and becomes OWNER only if the owner's f_userId, as a string,
        // equals the current user id.
        identity = Identity.MEMBER;
        contacts.clear();
        if (ownerJson != null) {
            Contact contact = parseRoomMember(ownerJson);
            if (contact != null) {
                contacts.add(contact);

                if (TextUtils.equals(UserIdUtils.getUserId(), "" + contact.f_userId)) {
                    identity = Identity.OWNER;
                }
            }
        }
        JSONArray teamList = btGroupInfo.optJSONArray("teamList");
        if (teamList != null) {
            for (int i = 0; i < teamList.length(); ++i) {
                JSONObject teamMember = teamList.optJSONObject(i);
                if (teamMember == null) {
                    continue;
                }
                // A teamList entry without roleInfo gives null from parseRoomMember and is
                // skipped.
                JSONObject teamMemberJson = teamMember.optJSONObject("roleInfo");
                Contact contact = parseRoomMember(teamMemberJson);
                if (contact != null) {
                    contacts.add(contact);
                }
            }
        }
        if (contacts.size() >= 2) {
            TLog.d("NearByBattleChatFragment", "userIcon:" + (identity == Identity.OWNER ? contacts.get(1) : contacts.get(0)).f_userIcon);
        }

        // The member list goes to the chat listener on every load, even when fewer than two
        // members parsed.
        saveRoomInfo(contacts);
        // memberQuit is recomputed from scratch here, unlike type 51 messages.
        memberQuit = false;
        if (contacts.size() >= 2) {
            if (contacts.get(0).f_photoDuration == 1 || contacts.get(1).f_photoDuration == 1) {
                memberQuit = true;
            }
            updateAvatarViews(contacts.get(0), contacts.get(1));
            updateStartButton(contacts.get(0), contacts.get(1), -1);
            queryKartinStatus();
        }
    }

    /**
     * Parses one member and maps room fields onto Contact fields: roleStatusDesc (default empty),
     * signal (5 when absent), and isPrepare, isQuitRoom and roleStatus (0 each when absent).
     */
    private Contact parseRoomMember(JSONObject data) {
        if (data == null) {
            return null;
        }
        Contact contact = Contact.parseContact(data);

        if (contact != null) {
            contact.f_friendGroupCountStr = data.optString("roleStatusDesc", "");
            if (data.has("signal")) {
                contact.f_rank = data.optInt("signal", 5);
            }
            else {
                contact.f_rank = 5;
            }
            contact.f_hostType = data.optInt("isPrepare");
            contact.f_photoDuration = data.optInt("isQuitRoom");
            contact.f_onlineStatus = data.optInt("roleStatus");
        }
        return contact;
    }

    private void setSignalIcon(int signal, ImageView imageView) {
        if (imageView != null) {
            // Signals 1 to 4 get their own icons, 5 reuses the level-4 icon, and any other value,
            // including 0 or negative, shows the level-1 icon.
            if (signal == 1)
                imageView.setImageResource(R.drawable.nearbybattle_singal1);
            else if (signal == 2)
                imageView.setImageResource(R.drawable.nearbybattle_singal2);
            else if (signal == 3)
                imageView.setImageResource(R.drawable.nearbybattle_singal3);
            else if (signal == 4)
                imageView.setImageResource(R.drawable.nearbybattle_singal4);
            else if (signal == 5)
                imageView.setImageResource(R.drawable.nearbybattle_singal4);
            else
                imageView.setImageResource(R.drawable.nearbybattle_singal1);
        }
    }

    private void updateAvatarViews(final Contact owner, final Contact member) {
        // Redraws both member cards: owner into ownerInfoView, member into memberInfoView. A
        // member with the quit flag is dimmed to 40% with grey name and status text and no signal
        // icon; otherwise it is fully opaque with signal icon and online status. Tapping an avatar
        // opens that member's battle card.
        if (owner == null || member == null || getActivity() == null
                || getView() == null || ownerInfoView == null || memberInfoView == null) {
            return;
        }
        final ComAvatarViewGroup ownerAvatarViewGroup
                = (ComAvatarViewGroup)ownerInfoView.findViewById(R.id.common_avatar_view_1);
        final ImageView ownerFlagView = (ImageView)ownerInfoView.findViewById(R.id.owner_flag_1);
        final ChatLeftNickNameGroup ownerNickNameGroup
                = (ChatLeftNickNameGroup)ownerInfoView.findViewById(R.id.common_nickname_view_1);
        final ImageView ownerSingalView = (ImageView)ownerInfoView.findViewById(R.id.singal1);
        final TextView ownerOnline = (TextView)ownerInfoView.findViewById(R.id.online1);
        CommonHeaderItem ownerItem = ContactHeaderBuilder.fromContact(owner);
        ownerAvatarViewGroup.bindItem(getActivity(), ownerItem);
        ownerAvatarViewGroup.setAvatarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BattleCardRouter.openBattleCard(getActivity(), owner.f_userId, owner.f_roleId, true);
            }
        });
        // The owner flag appears only on the owner card.
        ownerFlagView.setVisibility(View.VISIBLE);
        ownerNickNameGroup.bindItem(getActivity(), ownerItem);

        setSignalIcon(owner.f_rank, ownerSingalView);
        if (owner.f_photoDuration == 1) {
            ownerAvatarViewGroup.setAlpha(0.4f);
            ownerNickNameGroup.setNickNameColor(GameEnv.getInstance().getContext().getResources().getColor(R.color.c5));
            ownerSingalView.setVisibility(View.GONE);
            ownerOnline.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(R.color.c5));
            ownerOnline.setText(owner.f_friendGroupCountStr);
        }
        else {
            ownerAvatarViewGroup.setAlpha(1.0f);
            ownerSingalView.setVisibility(View.VISIBLE);

            updateOnlineStatus(ownerOnline, owner);
        }
        // Avatars are sized to 40 dp on both axes after binding.
        ownerAvatarViewGroup.setAvatarSize(DisplayUtil.dpToPx(GameEnv.getInstance().getContext(), 40.0F), DisplayUtil.dpToPx(GameEnv.getInstance().getContext(), 40.0F));

        final ComAvatarViewGroup memberAvatarViewGroup
                = (ComAvatarViewGroup)memberInfoView.findViewById(R.id.common_avatar_view_2);
        final ChatLeftNickNameGroup memberNickNameGroup
                = (ChatLeftNickNameGroup)memberInfoView.findViewById(R.id.common_nickname_view_2);
        final ImageView memberSignalView = (ImageView)memberInfoView.findViewById(R.id.singal2);
        final TextView memberOnline = (TextView)memberInfoView.findViewById(R.id.online2);
        CommonHeaderItem memberItem = ContactHeaderBuilder.fromContact(member);
        memberAvatarViewGroup.bindItem(getActivity(), memberItem);
        memberAvatarViewGroup.setAvatarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BattleCardRouter.openBattleCard(getActivity(), member.f_userId, member.f_roleId, true);
            }
        });
        memberNickNameGroup.bindItem(getActivity(), memberItem);
        setSignalIcon(member.f_rank, memberSignalView);
        if (member.f_photoDuration == 1) {
            memberAvatarViewGroup.setAlpha(0.4f);
            memberNickNameGroup.setNickNameColor(GameEnv.getInstance().getContext().getResources().getColor(R.color.c5));
            memberSignalView.setVisibility(View.GONE);
            memberOnline.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(R.color.c5));
            memberOnline.setText(member.f_friendGroupCountStr);
        }
        else {
            memberAvatarViewGroup.setAlpha(1.0f);
            memberSignalView.setVisibility(View.VISIBLE);
            updateOnlineStatus(memberOnline, member);
        }
        memberAvatarViewGroup.setAvatarSize(DisplayUtil.dpToPx(GameEnv.getInstance().getContext(), 40.0F), DisplayUtil.dpToPx(GameEnv.getInstance().getContext(), 40.0F));
    }

    private void updateOnlineStatus(TextView textView, Contact contact) {
        if (textView == null || contact == null) {
            return;
        }
        // roleStatus 0, 1, 3 and 4 have fixed labels, with 0 in its own colour; 2 or any other
        // value shows roleStatusDesc instead.
        if (contact.f_onlineStatus == 0) {
            textView.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(R.color.c4));
            textView.setText("离线");
        }
        else if (contact.f_onlineStatus == 1) {
            textView.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(R.color.c10));
            textView.setText("社区在线");
        }
        else if (contact.f_onlineStatus == 3) {
            textView.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(R.color.c10));
            textView.setText("游戏在线");
        }
        else if (contact.f_onlineStatus == 4) {
            textView.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(R.color.c10));
            textView.setText("游戏中");
        }
        else {
            textView.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(R.color.c10));
            textView.setText(contact.f_friendGroupCountStr);
        }
    }

    private void saveRoomInfo(List<Contact> contacts) {
        // Hands the member list to the chat listener, keyed by role and room, and logs it.
        ServiceRegistry.getChatListener().onContactsLoaded(rolePrimaryKey, contactId, contacts);
        TLog.i("NearByBattleChatFragment", "setroominfo " + contacts);
    }

    /**
     * Redraws the start button from both members' prepare flags, identity, memberQuit, hasGameRoom
     * and creatingGameRoom, and replaces its click action. A countdown above 0 shows the remaining
     * seconds on the owner's start label; -1 means no countdown.
     */
    private void updateStartButton(Contact owner, Contact member, int countdown) {
        if (startButton == null || owner == null || member == null
                || getActivity() == null || getView() == null) {
            return;
        }
        // Any ready animation is cut short so the button shows the new state at once.
        if (animationImage != null) {
            animationImage.clearAnimation();
            animationImage.setVisibility(View.GONE);
        }

        // Countdown ticks pass positive values, so only redraws from outside the timer cancel it.
        if (countdown < 0 && countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        updateTitle();

        // The click action is cleared first, so states that set no listener (quit, creating) leave
        // the button inert.
        startButton.setOnClickListener(null);
        TextView center = (TextView)startButton.findViewById(R.id.center);
        ImageView left = (ImageView)startButton.findViewById(R.id.left);
        ImageView right = (ImageView)startButton.findViewById(R.id.right);
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        center.setVisibility(View.VISIBLE);
        // With a quit member, the side images hide and the button shows the off style with no
        // action.
        if (memberQuit) {
            left.setVisibility(View.INVISIBLE);
            right.setVisibility(View.INVISIBLE);
            center.setBackgroundResource(R.drawable.nearby_battle_off);
            center.setText("准备");
            center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        else {
            // The left image mirrors the owner's ready flag, the right one the member's.
            if (owner.f_hostType == 1) {
                left.setImageResource(R.drawable.nearby_battle_left_on);
            }
            else {
                left.setImageResource(R.drawable.nearby_battle_left);
            }

            if (member.f_hostType == 1) {
                right.setImageResource(R.drawable.nearby_battle_right_on);
            }
            else {
                right.setImageResource(R.drawable.nearby_battle_right);
            }

            center.setBackgroundResource(R.drawable.nearby_battle_center);

            // Owner states: both ready starts the game on tap, with the countdown shown if one is
            // running; only the owner ready lets a tap cancel ready; owner not ready lets a tap
            // get ready.
            if (identity == Identity.OWNER) {
                if (owner.f_hostType == 1) {
                    if (member.f_hostType == 1) {
                        // 双方都准备
                        if (countdown > 0) {
                            // 显示倒计时
                            center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            // For example, countdown 3 shows 3 above the start label at 12 dp.
                            center.setText("" + countdown + "\n启动");
                        }
                        else {
                            center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            center.setText("启动");
                        }
                        // On success, startSelectedGame redraws with -1, which also cancels a
                        // running countdown.
                        startButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startSelectedGame();
                            }
                        });
                    }
                    else {
                        // 队员未准备
                        center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        center.setText("已准备");

                        startButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel ready sends prepare status 0; on success the owner's flag
                                // is cleared locally and the button is redrawn.
                                SetPrepareStatusScene scene = new SetPrepareStatusScene(contactId, 0);
                                scene.setCallback(new NetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseJson, Object userData) {
                                        if (errCode == 0 && errSubCode == 0) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (contacts != null && contacts.size() >= 2) {
                                                        contacts.get(0).f_hostType = 0;
                                                        updateStartButton(contacts.get(0), contacts.get(1), -1);
                                                    }
                                                }
                                            });
                                        }
                                        else {
                                            TGTToast.showToast("" + errMsg);
                                        }
                                    }
                                });
                                SceneCenter.getInstance().send(scene);
                            }
                        });
                    }
                }
                else {
                    // 房主未准备
                    center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    center.setText("准备");

                    startButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Get ready sends status 1; on success the owner's flag is set and the
                            // left animation plays, whose end starts the countdown if the teammate
                            // is ready too.
                            SetPrepareStatusScene scene = new SetPrepareStatusScene(contactId, 1);
                            scene.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseJson, Object userData) {
                                    if (errCode == 0 && errSubCode == 0) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (contacts != null && contacts.size() >= 2) {
                                                    contacts.get(0).f_hostType = 1;
                                                }
                                                playPrepareAnimation(R.drawable.nearby_battle_left_on);
                                            }
                                        });
                                    }
                                    else {
                                        TGTToast.showToast("" + errMsg);
                                    }
                                }
                            });
                            SceneCenter.getInstance().send(scene);
                        }
                    });
                }
            }
            else if (identity == Identity.MEMBER) {
                // Member states: ready with a game room joins it through startGame; ready while
                // the room is being created shows the inert creating style; otherwise ready lets a
                // tap cancel ready; not ready lets a tap get ready.
                if (member.f_hostType == 1) {
                    if (hasGameRoom) {
                        center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        center.setText("启动");

                        startButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startGame();
                            }
                        });
                    }
                    else if (creatingGameRoom) {
                        center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        center.setText("创建中");
                        left.setVisibility(View.INVISIBLE);
                        right.setVisibility(View.INVISIBLE);
                        center.setBackgroundResource(R.drawable.nearby_battle_creating);
                    }
                    else {
                        center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        center.setText("已准备");

                        startButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same cancel-ready request as the owner's, but it updates contact
                                // index 1.
                                SetPrepareStatusScene scene = new SetPrepareStatusScene(contactId, 0);
                                scene.setCallback(new NetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseJson, Object userData) {
                                        if (errCode == 0 && errSubCode == 0) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (contacts != null && contacts.size() >= 2) {
                                                        contacts.get(1).f_hostType = 0;
                                                        updateStartButton(contacts.get(0), contacts.get(1), -1);
                                                    }
                                                }
                                            });
                                        }
                                        else {
                                            TGTToast.showToast("" + errMsg);
                                        }
                                    }
                                });
                                SceneCenter.getInstance().send(scene);
                            }
                        });
                    }
                }
                else {
                    // 队员未准备
                    center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    center.setText("准备");
                    startButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same get-ready request as the owner's; on success it sets index 1
                            // and plays the right-hand animation.
                            SetPrepareStatusScene scene = new SetPrepareStatusScene(contactId, 1);
                            scene.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseJson, Object userData) {
                                    if (errCode == 0 && errSubCode == 0) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (contacts != null && contacts.size() >= 2) {
                                                    contacts.get(1).f_hostType = 1;
                                                    playPrepareAnimation(R.drawable.nearby_battle_right_on);
                                                }
                                            }
                                        });
                                    }
                                    else {
                                        TGTToast.showToast("" + errMsg);
                                    }
                                }
                            });
                            SceneCenter.getInstance().send(scene);
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts the owner's auto-start timer of countdownSeconds, ticking once a second into
     * updateStartButton and calling startSelectedGame when it finishes. The earlier timer is
     * cancelled before the guards, so a failed guard still leaves none running.
     */
    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (getActivity() == null || getView() == null) {
            return;
        }
        if (contacts == null || contacts.size() < 2) {
            return;
        }
        if (identity != Identity.OWNER) {
            return;
        }
        countDownTimer = new CountDownTimer(countdownSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (contacts == null || contacts.size() < 2) {
                    return;
                }
                // Rounds to the nearest second: 4980 ms gives 4.98 + 0.5 = 5.48, shown as 5.
                updateStartButton(contacts.get(0), contacts.get(1), (int)(millisUntilFinished / 1000.0 + 0.5));
            }

            @Override
            public void onFinish() {
                startSelectedGame();
            }
        };
        countDownTimer.start();
    }

    /**
     * Entry point from other screens. It shows progress on a BaseActivity and sends the enter
     * request with 0 as the third argument. On GameEnv's handler it hides progress, opens the room
     * on success or toasts errMsg on failure, then passes the raw result to callback either way.
     */
    public static void enterNearByBattle(final Context context, final long roleId, final long contactId, final NetSceneCallback callback) {
        if (context == null) {
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress(context.getString(R.string.nearby_battle_entering));
        }
        EnterBlackBoxScene scene = new EnterBlackBoxScene(roleId, contactId, 0);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int errSubCode, final String errMsg, final JSONObject responseJson, final Object userData) {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).hideProgress();
                        }
                        if (errCode == 0 && errSubCode == 0) {
                            NearByBattleChatFragment.openChatRoom(context, roleId, contactId, responseJson);
                        }
                        else {
                            TGTToast.showToast("" + errMsg);
                        }
                        if (callback != null) {
                            callback.onNetEnd(errCode, errSubCode, errMsg, responseJson, userData);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Opens the room screen. When the context's package name equals
     * PackageUtils.getProcessName(context), it records a type 17 relationship for role and room if
     * none exists, stores the group contact from the response, and starts ChatActivity with the
     * extras initFromIntent and onViewCreated read. Otherwise it hands the room info to the host's
     * openBlackRoom.
     */
    public static void openChatRoom(final Context context, final long belongRoleId, final long groupId, final JSONObject openBlakcRoomInfo) {
        if (context == null) {
            return;
        }
        if (TextUtils.equals(context.getPackageName(), PackageUtils.getProcessName(context))) {
            RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(belongRoleId, groupId);
            if (friendShip == null) {
                friendShip = new RoleFriendShip();
                friendShip.f_belongToRoleId = belongRoleId;
                friendShip.f_roleId = groupId;
                friendShip.f_type = 17;
                RoleFriendShipStorage.getInstance().addOrUpdate(friendShip);
            }
            Contact contact = null;
            if (openBlakcRoomInfo != null) {
                JSONObject groupSubJson = openBlakcRoomInfo.optJSONObject("data");
                if (groupSubJson != null) {
                    // The response's data gets groupId added when it lacks one, before the group
                    // contact is parsed from it.
                    if (!groupSubJson.has("groupId")) {
                        try {
                            groupSubJson.put("groupId", groupId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    contact = Contact.parseGroupContact(groupSubJson);
                }
            }
            if (contact != null) {
                ContactStorage.getInstance().addOrUpdate(contact);
            }

            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("KEY_CHAT_SCENES", "NEARBY_BATTLE_CHAT_SCENES");
            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", groupId);
            intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", belongRoleId);
            // The whole response is passed as a string, not just btGroupInfo; onViewCreated looks
            // for data.btGroupInfo inside it, and an empty string there closes the screen.
            intent.putExtra("KEY_OPENBLACK_ROOMINFO", openBlakcRoomInfo != null ? openBlakcRoomInfo.toString() : "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If the host is not ready, the intent is turned into an intent: URI and opened
            // through the host instead.
            if (ServiceRegistry.getHost().isHostReady()) {
                context.startActivity(intent);
            }
            else {
                String url = intent.toUri(Intent.URI_INTENT_SCHEME);
                ServiceRegistry.getHost().openUri(context, url);
            }
        }
        else {
            ServiceRegistry.getHost().openBlackRoom(context, openBlakcRoomInfo != null ? openBlakcRoomInfo.toString() : "",
                    belongRoleId, groupId);
        }

    }

    /**
     * Owner start: shows progress, asks the server to start the game in the selected mode, then
     * launches with gameData from the response. errSubCode -30411 still launches, with empty data;
     * other failures show errMsg in a one-button dialog, or nothing if it is empty.
     */
    private void startSelectedGame() {
        showProgressDialog("正在开启游戏...");
        StartBlackBoxGameScene scene = new StartBlackBoxGameScene(gameItem.f_gameId, contactId, rolePrimaryKey, modeId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int errSubCode, final String errMsg, final JSONObject responseJson, Object userData) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A detached fragment ignores the answer, progress dialog included.
                        if (getActivity() == null) {
                            return;
                        }
                        dismissProgressDialog();
                        if (errCode == 0 && errSubCode == 0) {
                            JSONObject data = responseJson.optJSONObject("data");
                            String gameData = "";
                            if (data != null) {
                                gameData = data.optString("gameData");
                            }
                            OpenBlackChatFragment.launchGame(getActivity(), gameItem, chatHelper.getRole(), gameData);
                            if (contacts != null && contacts.size() >= 2) {
                                updateStartButton(contacts.get(0), contacts.get(1), -1);
                            }
                        }
                        else {
                            if (errSubCode == -30411) {
                                OpenBlackChatFragment.launchGame(getActivity(), gameItem, chatHelper.getRole(), "");
                                if (contacts != null && contacts.size() >= 2) {
                                    updateStartButton(contacts.get(0), contacts.get(1), -1);
                                }
                            }
                            else if (!TextUtils.isEmpty(errMsg)) {
                                final CustomDialogFragment dialog = new CustomDialogFragment();
                                dialog.setTitleVisibility(8);
                                dialog.setContent(errMsg);
                                dialog.setSingleButton(true);
                                dialog.setLeftText("我知道了");
                                dialog.show(getFragmentManager(), "dialog");
                            }
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Member start: same response handling as startSelectedGame, but it uses the solo start scene
     * and sends no mode.
     */
    private void startGame() {
        StartSoloGameScene scene = new StartSoloGameScene(gameItem.f_gameId, contactId, rolePrimaryKey);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int errSubCode, final String errMsg, final JSONObject responseJson, Object userData) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        dismissProgressDialog();
                        if (errCode == 0 && errSubCode == 0) {
                            JSONObject data = responseJson.optJSONObject("data");
                            String gameData = "";
                            if (data != null) {
                                gameData = data.optString("gameData");
                            }
                            OpenBlackChatFragment.launchGame(getActivity(), gameItem,  chatHelper.getRole(), gameData);
                            if (contacts != null && contacts.size() >= 2) {
                                updateStartButton(contacts.get(0), contacts.get(1), -1);
                            }
                        }
                        else {
                            if (errSubCode == -30411) {
                                OpenBlackChatFragment.launchGame(getActivity(), gameItem, chatHelper.getRole(), "");
                                if (contacts != null && contacts.size() >= 2) {
                                    updateStartButton(contacts.get(0), contacts.get(1), -1);
                                }
                            }
                            else if (!TextUtils.isEmpty(errMsg)) {
                                final CustomDialogFragment dialog = new CustomDialogFragment();
                                dialog.setTitleVisibility(8);
                                dialog.setContent(errMsg);
                                dialog.setSingleButton(true);
                                dialog.setLeftText("我知道了");
                                dialog.show(getFragmentManager(), "dialog");
                            }
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Lists quickNotes; each row sends its text as a type 1 message and then closes the overlay.
     */
    private class QuickNoteAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return quickNotes.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(R.layout.nearby_battle_quicknote_item, null);
            }
            TextView textView = (TextView)convertView.findViewById(R.id.text);
            textView.setText(quickNotes[position]);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof TextView) {
                        String text = ((TextView) v).getText().toString();
                        sendTextMessage(text, null, 1);
                        toggleQuickNoteView();
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void onRequestCamera() {
        super.onRequestCamera();
        // The capture path is kept so that result code 10001 can send that file.
        cameraPhotoPath = chatHelper.capturePhoto(getActivity(), this, true);
    }

    @Override
    protected boolean sendTextMessage(String text, List<EmojiLink> list, int type) {
        // Returns true only when the network is available and chatHelper built a message group;
        // callers clear input and start cooldowns only on true.
        boolean ret = false;
        if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
        }
        else {
            // 生成文本消息
            EmojiGroup group = chatHelper.buildTextMessage(text, list, type);
            if (group != null) {
                // 发送消息
                chatHelper.sendMsg(group, chatHelper.getRole(), chatHelper.getShip(), chatHelper.getContact());
                ret = true;
            }
        }
        return ret;
    }

    protected void rollDice() {
        // Sends a dice message through chatHelper and hides the keyboard; the panels close even
        // without chatHelper.
        if (null != chatHelper) {
            chatHelper.sendDice();
            
            // 摇骰子收起键盘
            if (inputEdit != null) {
                SoftKeyboardHelper.hideKeyboard(inputEdit);
            }
        }
        
        // 收起表情面板
        hidePanels();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; codes 10000 (album), 10001 (camera) and 6
        // (recent-picture picker) all end in sendPhoto.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000) {
                // The album result's URI is resolved to a file path; if no path resolves, nothing
                // is sent.
                String imgPath = ImageFileUtils.getPathFromUri(getActivity().getApplicationContext(), data);
                if (!TextUtils.isEmpty(imgPath)) {
                    sendPhoto(imgPath);
                }
            } else if (requestCode == 10001) {
                // Request code 10001 sends the file at the path chosen in onRequestCamera.
                sendPhoto(cameraPhotoPath);
            } else if (requestCode == 6) {
                // 获取索引
                int selectIndex = -1;
                selectIndex = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
                if (null != recentPaths) {
                    // Request code 6 returns an index into recentPaths; out-of-range indexes are
                    // ignored.
                    if (selectIndex >= 0 && selectIndex < recentPaths.size()) {
                        sendPhoto(recentPaths.get(selectIndex));
                    }
                }
            }
        }
    }

    @Override
    protected boolean sendPhoto(String filePath) {
        boolean ret = false;
        if (!TextUtils.isEmpty(filePath)) {
            // 先判断是否有网
            if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {
                showToast("网络不可用，请检查网络");
            }
            else {
                chatHelper.sendImage(filePath, chatHelper.getRole(), chatHelper.getShip(), chatHelper.getContact());
                int nRet = chatHelper.getContact().f_photoDuration;
                // The recent-pictures panel closes after sending.
                picCheckBox.setChecked(false);
                recentImgView.setVisibility(View.GONE);
                // 禁言判断
                if (nRet > 1 && chatHelper.getContact().f_belongToAdmin < 1) {
                    photoCountingDown = true;
                    PrefsHelper.getDefault().putLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
                    startPhotoCountdown(nRet);
                }
                ret = true;
            }
        }
        return ret;
    }

    @Override
    protected void loadMessages(int action, ChatListHelper.ChatListListener listener, int length) {
        // History loads go to chatHelper with the current role, relationship and contact.
        chatHelper.loadHistory(listener, length, chatHelper.getRole(), chatHelper.getShip(), chatHelper.getContact());
    }

    @Override
    public String getSceneName() {
        // Matches the KEY_CHAT_SCENES value that openChatRoom puts into the intent.
        return "NEARBY_BATTLE_CHAT_SCENES";
    }

    /**
     * The two roles a user can hold in a room; applyRoomInfo decides which one applies.
     */
    private enum Identity {
        OWNER,
        MEMBER,
    }
}
