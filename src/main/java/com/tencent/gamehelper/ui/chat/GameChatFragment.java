package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.dslist.HorzScrollView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.GroupInfoScene;
import com.tencent.gamehelper.netscene.GroupOnlineScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleShipSyncScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.adapter.RecentPicAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.chat.presenter.AvatarListController;
import com.tencent.gamehelper.ui.chat.presenter.ChatListHelper;
import com.tencent.gamehelper.ui.chat.presenter.ChatController;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.OfficiallyMessageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameChatFragment extends BaseChatFragment implements View.OnClickListener {

    protected View                   chatFrame;
    protected View                   connectingFrame;
    protected View                   inputFrame;
    protected GameItem               gameItem;

    private  OfficiallyMessageView   officialMessageView;

    private ImageView                actionSetButton;

    private TextView                functionButton;

    private TextView                onlineText;
    private ChatController chatPresenter;
    private boolean pendingPkgSend;
    private PkgSendSuccessReceiver pkgSendReceiver;
    private RoleFriendShip chatShip;
    private TextView connectingText;
    private ChatAdapter msgAdapter;
    private CustomRootLayout rootLayout;

    /**
     * 获得当前活动的游戏信息
     * @return 当期游戏信息
     */
    protected GameItem currentGameItem() {
        return AccountMgr.getInstance().getCurrentGameInfo();
    }

    @Override
    protected void onIntentChanged() {
        // Reconnecting is possible only after onViewCreated has set connectingText, which happens
        // only on the room-entry path.
        if (connectingText != null) {
            enterChatRoom(chatShip, connectingText);
        }
    }

    /**
     * Requests entry to the chat room for the presenter's role and contact. The token is the role
     * id as a decimal string, and the game id is 0 without a game item.
     */
    protected void enterChatRoom(final RoleFriendShip ship, TextView initText) {
        String token = "" + chatPresenter.getRole().f_roleId;
        final int gameId = this.gameItem != null ? gameItem.f_gameId : 0;
        enterChatRoom(token, chatPresenter.getContact().f_roleId, gameId, new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode,int errorCode, String errMsg, final JSONObject data, Object attachment) {
                // Room info is handled only when both error codes are 0 and data is present.
                if (errCode == 0 && errorCode == 0 && data != null) {
                    handleChatRoomInfo(data, ship);
                }
            }
        }, chatFrame, connectingFrame, initText, inputFrame, "正在进入聊天室……", 0L, 0);
    }

    /**
     * Refreshes the contact from ContactManager, updates group state, then applies the top action
     * and online count from the "data" object. Ship type 3 also shows the avatar list.
     */
    protected void handleChatRoomInfo(JSONObject data,
            RoleFriendShip ship) {
        if (chatPresenter != null && chatPresenter.getContact() != null) {
            Contact contactInfo = ContactManager.getInstance().getContact(chatPresenter.getContact()
                    .f_roleId);
            if (contactInfo != null) {
                chatPresenter.setContact(contactInfo);
            }
            // 设置聊天群有效性
            if (checkGroupState(chatPresenter.getContact(), rolePrimaryKey) && getActivity() != null) {
                updateGroupState();
            }
        }
        JSONObject roomData = data.optJSONObject("data");
        if (roomData != null) {
            // 置顶item
            showTopAction(roomData.optJSONObject("topAction"));
            // 设置在线人数
            String onlineNum = roomData.optString("onlineNum");
            // An empty online number keeps the current text.
            if (!TextUtils.isEmpty(onlineNum)) {
                onlineText.setText(onlineNum);
            }
        }
        if (ship.f_type == 3) {
            showAvatarList();
        }
        if (chatPresenter != null && chatPresenter.getContact() != null) {
            chatRoomId = chatPresenter.getContact().f_roleId;
            chatRoomName = chatPresenter.getContact().f_roleName;
            chatRoomType = chatPresenter.getContact().f_groupType;
        }
    }

    /** The room handleChatRoomInfo last read: its id, name and group type. */
    protected long chatRoomId;
    protected String chatRoomName;
    protected int chatRoomType;

    /**
     * A room handed over in the intent, with no enter request: its name titles the chat, which
     * shows at once.
     */
    protected void initChatRoom(JSONObject data, long roomId, String roomName, int roomType) {
        if (titleText != null && !TextUtils.isEmpty(roomName)) {
            titleText.setText(roomName);
        }
        connectingFrame.setVisibility(View.GONE);
        chatFrame.setVisibility(View.VISIBLE);
        inputFrame.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initActionBar() {
        View view = LayoutInflater.from(getActivity()).inflate(AppRes.layout.chat_action_bar_group, null);
        // With a translucent status bar, the bar view is padded by the status bar height so its
        // content sits below it.
        if(SkinHelper.isTranslucentStatusBar(getContext()))
            view.setPadding(0,SkinHelper.getStatusBarHeight(),0,0);
        onlineText = (TextView) view.findViewById(AppRes.id.chat_title_online);
        view.findViewById(AppRes.id.chat_action_back).setOnClickListener(this);
        actionSetButton = (ImageView) view.findViewById(AppRes.id.chat_action_set);
        actionSetButton.setOnClickListener(this);
        functionButton=(TextView)view.findViewById(AppRes.id.funcation);
        titleText = (TextView) view.findViewById(AppRes.id.chat_title_nickname);

        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        //设置自定义布局显示在Action Bar上面
        final ActionBar.LayoutParams lps = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if(actionBar != null){
            actionBar.setCustomView(view,
                    lps);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // 设置ActionBar
        initActionBar();
        // 设置监听器
        initFunctionBar(view, gameItem, this);
        msgTipNum = (TextView) view.findViewById(AppRes.id.msg_tip_num);
        msgTipNum.setOnClickListener(this);
        msgListView = (ListView) view.findViewById(AppRes.id.listview);
        refreshVisible = true;
        //默认显示加载更多
        View refreshView = LayoutInflater.from(GameEnv.getInstance().getContext())
                .inflate(AppRes.layout.chat_refresh, null);
        msgListView.addHeaderView(refreshView);
        msgAdapter = new BaseChatFragment.ChatAdapter();
        msgListView.setAdapter(msgAdapter);
        msgListView.setOnScrollListener(scrollListener);
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hidePanels();
                SoftKeyboardHelper.hideKeyboard(inputEdit);
                // Returning false lets the list still scroll after the panels and keyboard are
                // hidden.
                return false;
            }
        });

        inputEdit = (EditText) view.findViewById(AppRes.id.chat_msg_input);
        inputEdit.setOnClickListener(this);
        inputEdit.setOnKeyListener(inputKeyListener);
        inputEdit.addTextChangedListener(inputTextWatcher);
        sendButton = (TextView) view.findViewById(AppRes.id.chat_action_send);
        sendButton.setOnClickListener(this);
        // The send buttons start disabled and are enabled later by the text watcher or picture
        // selection.
        sendButton.setEnabled(false);

        emojiPager = (ViewPager) view.findViewById(AppRes.id.tgt_chat_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator) view.findViewById(AppRes.id.tgt_chat_emoji_indicator);
        emojiCheckBox = (CheckBox) view.findViewById(AppRes.id.function_emoji);
        emojiCheckBox.setOnClickListener(this);
        emojiView = view.findViewById(AppRes.id.tgt_chat_emoji_view);
 
        pkgButton = (ImageView) view.findViewById(AppRes.id.function_pkg);
        rootLayout = (CustomRootLayout) view.findViewById(AppRes.id.chat_layout_view);
        rootLayout.setLayoutListener(rootLayoutListener);
        openBlackButton = (ImageView) view.findViewById(AppRes.id.function_open_black);
        chatFrame = view.findViewById(AppRes.id.chat_frame);
        connectingFrame = view.findViewById(AppRes.id.connecting);
        inputFrame = view.findViewById(AppRes.id.input_frame);
        
        // 设置点击监听
        view.findViewById(AppRes.id.function_camera).setOnClickListener(this);
        view.findViewById(AppRes.id.function_distance).setOnClickListener(this);
        view.findViewById(AppRes.id.function_pic).setOnClickListener(this);
        view.findViewById(AppRes.id.chat_photo_store).setOnClickListener(this);
        view.findViewById(AppRes.id.chat_emoji_dice).setOnClickListener(this);

        picSendButton = (TextView) view.findViewById(AppRes.id.chat_pic_send);
        picSendButton.setOnClickListener(this);
        picSendButton.setEnabled(false);

        picCheckBox = (CheckBox) view.findViewById(AppRes.id.function_pic);
        picCheckBox.setOnClickListener(this);
        // 初始化最近照片选择界面
        recentImgView = view.findViewById(AppRes.id.ll_recent_img_view);
        recentPicScroll = (HorzScrollView) view.findViewById(AppRes.id.hlv_recent_pic);
        recentPicEmptyView = view.findViewById(AppRes.id.hlv_recent_pic_empty);
        
        recentPicScroll.setItemSpacing(DisplayUtil.dp2px(getActivity().getApplicationContext(), 3.0F));
        recentPaths = new ArrayList<>();
        recentPicAdapter = new RecentPicAdapter(getActivity().getApplicationContext(), recentPaths);
        recentPicAdapter.setSelectionListener(picSelectionListener);
        recentPicScroll.setAdapter(recentPicAdapter);
        recentPicScroll.setScrollListener(recentPicScrollListener);
        inputEdit.setOnFocusChangeListener(inputFocusListener);
        inputEdit.addTextChangedListener(sendTextWatcher);
        avatarListView = (RecyclerView) view.findViewById(AppRes.id.avatar_list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes are not applied at inflate time.
        return inflater.inflate(AppRes.layout.chat_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        chatPresenter = new ChatController(this);
        gameItem = currentGameItem();

        isGameChat = true;
        initViews(view);
        Intent activityIntent = getActivity().getIntent();
        // initViews must run before this call, because it fills msgAdapter, msgListView and
        // the emoji views. On failure the activity finishes and the receiver below is never
        // registered.
        if (!initChatFromIntent(activityIntent)) {
            getActivity().finish();
            return;
        }
        parseIntent(activityIntent);

        IntentFilter filter = new IntentFilter("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
        if (pkgSendReceiver == null) {
            pkgSendReceiver = new PkgSendSuccessReceiver();
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).registerReceiver(
                    pkgSendReceiver, filter);
        }
        // Official messages are loaded only for ship types 2 and 3.
        if (chatPresenter != null && chatPresenter.getContact() != null && chatPresenter.getShip() != null) {
            RoleFriendShip f_roleInfo = chatPresenter.getShip();
            if (f_roleInfo.f_type == 2
                    || f_roleInfo.f_type == 3) {
                loadOnlineMembers();
            }
        }
        focusInput(inputEdit);
        // 重置已关闭聊天室的记录
        if (chatPresenter != null
                && chatPresenter.getContact() != null
                && PrefsHelper.getDefault().getLong("CLOSE_CHATROOM_MESSAGE") == chatPresenter
                        .getContact().f_roleId) {
            // -1 means no room is recorded as closed. Entering the recorded room clears the mark.
            PrefsHelper.getDefault().putLong("CLOSE_CHATROOM_MESSAGE", -1L);
        }

        if (chatPresenter != null && chatPresenter.getContact() != null
                && chatPresenter.getShip() != null && chatPresenter.getRole() != null) {
            chatShip = chatPresenter.getShip();
            if (chatShip.f_type == 2
                    || chatShip.f_type == 3) {// 聊天群
                // The extra defaults to true. When it is false, the connecting screen and room
                // entry are skipped, but the long connection service still starts.
                if (activityIntent.getBooleanExtra("KEY_CHATROOM_ESTABLISH_CONNECTION", true)) {
                    // 标记为显示初始化界面
                    chatFrame.setVisibility(View.GONE);
                    inputFrame.setVisibility(View.GONE);
                    connectingFrame.setVisibility(View.VISIBLE);
                    connectingText = (TextView) connectingFrame.findViewById(AppRes.id.connectingtext);

                    enterChatRoom(chatShip, connectingText);

                    // Group info is fetched only when the contact has no name yet. The result
                    // updates the title and the stored session name.
                    if (TextUtils.isEmpty(chatPresenter.getContact().f_roleName)) {
                        GroupInfoScene groupInfoScene = new GroupInfoScene(chatPresenter.getContact().f_roleId);
                        groupInfoScene.setCallback(new AbstractSceneCallback() {
                            @Override
                            public void handleResult(int errCode, int errorCode, String errMsg, JSONObject json, Object attachment) {
                                // The response can arrive after the activity has closed, so it is
                                // dropped in that case.
                                if (getActivity() == null || getActivity().isDestroyed()) {
                                    return;
                                }
                                if (errCode == 0 && errorCode == 0 && json != null) {
                                    Contact contactInfo = ContactManager.getInstance()
                                            .getContact(chatPresenter.getContact().f_roleId);
                                    if (contactInfo != null) {
                                        chatPresenter.setContact(contactInfo);
                                        refreshTitle();

                                        int groupType = ContactManager.getInstance().getGroupTypeFromGroupId(contactId);
                                        Session session;
                                        // The same session key rule as initChatFromIntent applies
                                        // here. The group type comes from the contact id rather
                                        // than from the contact object.
                                        if (groupType > 0 && (RoleFriendShip.isChatGroup(RoleFriendShip.getGroupShipType(groupType, true)) || RoleFriendShip.isSelfGroup(RoleFriendShip.getGroupShipType(groupType, true)))) {
                                            session = SessionMgr.getInstance().getSession(10, contactId, chatPresenter.getRole().f_gameId);
                                        } else {
                                            session = SessionMgr.getInstance().getSession(0, contactId, rolePrimaryKey);
                                        }
                                        if (session != null) {
                                            session.f_roleName = contactInfo.f_roleName;
                                            SessionStorage.getInstance().update(session);
                                        }
                                    }
                                }
                            }
                        });
                        SceneCenter.getInstance().send(groupInfoScene);
                    }
                }
                //启动长连接服务
                ClientLongConnectionService.openConnection(GameEnv.getInstance().getContext());
            } else {
                onlineText.setVisibility(View.GONE);
            }
        }

        if (chatPresenter != null && chatPresenter.getContact() != null && chatPresenter.getShip() != null && chatPresenter.getRole() != null) {
            RoleFriendShip f_roleInfo = chatPresenter.getShip();
            RoleShipSyncScene roleShipSyncScene = new RoleShipSyncScene(f_roleInfo.f_roleId);
            SceneCenter.getInstance().send(roleShipSyncScene);
        }

        if (chatPresenter != null && chatPresenter.getShip() != null && chatPresenter.getContact() != null) {
            RoleFriendShip f_roleInfo = chatPresenter.getShip();
            Contact f_contactInfo = chatPresenter.getContact();
            if (f_roleInfo.f_type == 2
                    || f_roleInfo.f_type == 3) {
                GameEventReporter.reportChatRoomEnter(gameItem == null ? 0 : gameItem.f_gameId, f_contactInfo.f_roleId);
            }
        }

        enterTime = System.currentTimeMillis();
        onChatStarted();
    }

    /**
     * Reads the contact and role ids from the intent and sets up the presenter, adapter, session,
     * emoji pager and click-monitor limits. It returns false when the contact, ship or own role is
     * missing, and the caller then finishes the activity.
     */
    private boolean initChatFromIntent(Intent activityIntent) {
        contactId = activityIntent
                .getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1L);
        rolePrimaryKey = activityIntent.getLongExtra(
                "KEY_CHAT_ROLE_PRIMARY_KEY", -1L);

        Contact contactInfo = null;
        try {
            // A NullPointerException during lookup is treated as "contact not found".
            contactInfo = ContactManager.getInstance().getContact(contactId);
        } catch (NullPointerException e) {
            //ignore
        }
        if (contactInfo == null) {
            TGTToast.showDebugToast("没有找到对应的群或者好友角色" + (gameItem == null ? "" : gameItem.f_gameName));
            return false;
        } else {
            // When no ship exists for this role and contact, the role-0 ship for the same contact
            // is tried before giving up.
            RoleFriendShip friendShip = RoleFriendShipManager.getInstance()
                    .getShipByRoleContact(rolePrimaryKey, contactId);
            if (friendShip == null) {
                friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(0L, contactId);
            }

            if (friendShip == null) {
                return false;
            } else {
                chatPresenter.setContact(contactInfo);
                chatPresenter.setShip(friendShip);
                Role role = RoleManager.getInstance().getRoleByRoleId(rolePrimaryKey);
                // A role id of -1 is treated the same as no role, and the activity is finished.
                if (role == null || role.f_roleId == -1L) {// 自身角色不存在
                    TGTToast.showDebugToast("没有找到对应的角色：" + (gameItem == null ? "" : gameItem.f_gameName));
                    return false;
                } else {// 自身角色存在
                    // 根据activity取消对应的通知栏
                    PendingIntent pendingIntent = PendingIntent
                            .getActivity(getActivity(), (int) contactInfo.f_roleId,
                                    activityIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    if (pendingIntent != null) {
                        pendingIntent.cancel();
                    }

                    chatPresenter.setRole(role);
                    msgAdapter.setShip(friendShip);
                    updateHeader(role);
                    refreshTitle();
                    // 获取最近消息
                    chatPresenter.loadMessages(new ChatListHelper.ChatListListener() {
                        @Override
                        public void onLoadFinished(boolean bln) {
                            // A true result hides the refresh header and stops further loading of
                            // older messages.
                            if (bln) {
                                // 不在刷新
                                refreshVisible = false;
                                msgListView.findViewById(
                                        AppRes.id.chat_refresh_frame).setVisibility(
                                        View.GONE);
                                msgListView.findViewById(
                                        AppRes.id.chat_refresh_progressbar)
                                        .setVisibility(View.GONE);
                            }
                        }
                    }, chatPresenter.getRole(), chatPresenter.getShip(), chatPresenter.getContact(), 10);

                    Session session;
                    int groupType = contactInfo.f_groupType;
                    // Chat-group and self-group sessions are keyed by type 10, the contact id and
                    // the game id. All other sessions use type 0, the contact id and the role id.
                    // The GroupInfoScene callback and onDestroy must use the same keys, or they
                    // will update a different session.
                    if (groupType > 0 && (RoleFriendShip.isChatGroup(RoleFriendShip.getGroupShipType(groupType, true)) || RoleFriendShip.isSelfGroup(RoleFriendShip.getGroupShipType(groupType, true)))) {
                        session = SessionMgr.getInstance().getSession(10, contactInfo.f_roleId, role.f_gameId);
                    } else {
                        session = SessionMgr.getInstance().getSession(0, contactInfo.f_roleId, role.f_roleId);
                    }
                    if (session != null) {
                        // Opening the chat resets the session's unread count and saves it.
                        session.f_newMsg = 0;
                        SessionStorage.getInstance().update(session, true);
                    }

                    emojiGroups = EmojiManager.getInstance(GameEnv.getInstance().getContext()).getEmojiData().getPages();
                    emojiPager.setAdapter(new EmojiPagerAdapter(emojiGroups, emojiClickListener,
                            GameEnv.getInstance().getContext()));
                    emojiIndicator.setViewPager(emojiPager);
                    // An automatic red-package prompt opens only if a send is pending and no
                    // package config is stored for the role's game id.
                    if (!(PrefsHelper.getDefault().contains(role.f_gameId + "PKG_MONEY_JSON")) && pendingPkgSend) {
                        openPkgPanel(gameItem, false, 1, role, contactId, chatPresenter.getShip(), chatPresenter.getContact());
                    }
                    String sensorConfig = PrefsHelper.getDefault().getString("KEY_CHAT_CLICK_MONITOR_CONFIG");
                    if (!TextUtils.isEmpty(sensorConfig)) {
                        String[] split = sensorConfig.split("-");
                        // The config must hold four integer fields separated by '-': period in
                        // seconds, limit, warn count and block time. Only the period is converted
                        // to milliseconds. For example, "60-50-20-300" gives 60000, 50, 20 and
                        // 300, which equals the defaults below.
                        clickMonitorPeriod = Integer.valueOf(split[0]) * 1000;
                        clickMonitorLimit = Integer.valueOf(split[1]);
                        clickMonitorWarnCount = Integer.valueOf(split[2]);
                        clickMonitorBlockTime = Integer.valueOf(split[3]);
                    } else {
                        clickMonitorPeriod = 60 * 1000;
                        clickMonitorLimit = 50;
                        clickMonitorWarnCount = 20;
                        clickMonitorBlockTime = 300;
                    }
                    return true;
                }
            }
        }
    }

    private void refreshTitle() {
        if (getActivity() == null
                || getView() == null) {
            return;
        }
        Contact contactInfo = chatPresenter.getContact();
        RoleFriendShip roleInfo = chatPresenter.getShip();
        if(roleInfo != null){
            if(roleInfo.f_type == 2 || roleInfo.f_type == 3){
                if(actionSetButton != null){
                    actionSetButton.setVisibility(View.GONE);
                }
                if(functionButton != null){
                    functionButton.setVisibility(View.VISIBLE);
                    functionButton.setOnClickListener(this);
                }
            }else{
                if(actionSetButton != null){
                    actionSetButton.setVisibility(View.VISIBLE);
                }
                if(functionButton != null){
                    functionButton.setVisibility(View.GONE);
                }
            }
        }

        titleText.setText(contactInfo.f_roleName);
        if (onlineText != null) {
            String groupNum = "";
            RoleFriendShip ship = roleInfo;
            if(ship != null){
                // Self groups and small groups show a locally counted online number instead of a
                // server string.
                if (RoleFriendShip.isSelfGroup(ship.f_type) || RoleFriendShip.isSmallGroup(ship.f_type)) {
                    int num = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(contactInfo.f_roleId);
                    groupNum = getString(AppRes.string.member_online, String.valueOf(num));
                } else if (ship.f_type == 2 || ship.f_type == 3) {
                    // 在线人数
                    android.content.Intent intent = getActivity().getIntent();
                    // The online-member extra is used only once. It is removed from the intent, so
                    // later refreshTitle calls fall back to the contact's friend-group count
                    // string. An empty extra also falls back to that string.
                    if (intent.hasExtra("KEY_ONLINE_MEMBER")) {
                        groupNum = intent.getStringExtra("KEY_ONLINE_MEMBER");
                        intent.removeExtra("KEY_ONLINE_MEMBER");

                        if (TextUtils.isEmpty(groupNum)) {
                            groupNum = contactInfo.f_friendGroupCountStr;
                        }
                    } else {
                        groupNum = contactInfo.f_friendGroupCountStr;
                    }
                }
                if(ship.f_type == 3){
                    titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, SkinResources.getDrawable(getActivity(),AppRes.drawable.skin_chat_room_icon), null);
                }
            }

            onlineText.setText(groupNum);
        }
    }

    private void openChatSetting() {
        Intent intent = new Intent(getActivity(), ChatSettingActivity.class);
        intent.putExtra("chat_group_id", chatPresenter.getContact().f_roleId);
        intent.putExtra("CHAT_HALL_PARENT_ROLE_ID", chatPresenter.getContact().f_parentGroupId);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == AppRes.id.chat_action_send) {// 发送文本
            int duration = chatPresenter.getContact().f_duration;
            // A negative duration blocks non-admin users from speaking. Admins have
            // f_belongToAdmin of at least 1.
            if(duration < 0 && chatPresenter.getContact().f_belongToAdmin < 1){
                showToast("暂时无法发言哦");
                return;
            }
            String text = inputEdit.getText().toString();
            String content = EmojiSpanHelper.buildPlainText(text, emojiLinks);
            // Input is cleared only after a successful send. An offline attempt keeps the typed
            // text.
            if (sendTextMessage(content, emojiLinks, 1)) {
                inputEmojis.clear();
                emojiLinks.clear();
                inputEdit.setText("");
                // Only durations above 1 start a cooldown, and only for non-admin users.
                if(duration > 1 && chatPresenter.getContact().f_belongToAdmin < 1){
                    textCountingDown = true;
                    // The time is stored in whole seconds under a key suffixed with the contact
                    // id. Each chat keeps its own cooldown, and onResume can rebuild the countdown
                    // after the screen comes back.
                    PrefsHelper.getDefault().putLong("KEY_LAST_SEND_TIME" + contactId, System.currentTimeMillis() / 1000L);
                    startTextCountdown(duration);
                }
            }
        } else if (id == AppRes.id.chat_action_back) {// 返回
            Intent broadcastIntent = new Intent("destory_chat_setting_activity");
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext())
                    .sendBroadcast(broadcastIntent);
            getActivity().finish();
        } else if (id == AppRes.id.chat_action_set) { // 个人聊天 或者群聊设置
            openChatSetting();
        } else if (id == AppRes.id.msg_tip_num) { // 最新消息提示
            int lastPos = chatPresenter.getChatItems().size() - 1;
            // 列表带有刷新头部
            lastPos += 1;
            msgListView.setSelectionFromTop(lastPos, 0);
            msgTipNum.setVisibility(View.GONE);
            chatPresenter.setUnreadCount(0);
        } else if(id == AppRes.id.funcation){
            // Setting exitType to 0 before finishing makes onDestroy record this room as closed by
            // the user.
            exitType=0;
            getActivity().finish();
        } else if (id == AppRes.id.function_emoji) { // emoji按钮
            // Tapping the emoji button while the panel is open brings the keyboard back. Otherwise
            // the keyboard and picture panel are closed and the emoji panel is shown.
            if (emojiView.getVisibility() == View.VISIBLE) {
                SoftKeyboardHelper.showKeyboard(inputEdit);
            } else {
                SoftKeyboardHelper.hideKeyboard(inputEdit);
                picCheckBox.setChecked(false);
                recentImgView.setVisibility(View.GONE);
                emojiView.setVisibility(View.VISIBLE);
            }
            GameEventReporter.reportEmojiClick(gameItem != null ? gameItem.f_gameId : 0);
        } else if (id == AppRes.id.function_camera) {// 拍照按钮

            // The function limit is enforced only when the contact's group type is above 20000.
            // Other chats skip it.
            if (!RoleManager.getInstance().checkFunctionLimit(2, chatPresenter.getRole()) && chatPresenter.getContact().f_groupType > 20000) {
                showToast(getResources().getString(AppRes.string.function_limit));
                return;
            }

            if(!canSendPhoto()){
                showToast("暂时无法发送图片哦");
                return;
            }

            if(!canSendPhoto){
                showToast(photoRemainSeconds+"秒后才能继续发图哦");
                return;
            }

            hidePanels();
            requestCameraSafely();
        } else if (id == AppRes.id.chat_photo_store) { // 相册按钮

            if(!canSendPhoto()){
                showToast("暂时无法发送图片哦");
                return;
            }

            if(!canSendPhoto){
                showToast(photoRemainSeconds+"秒后才能继续发图哦");
                return;
            }

            chatPresenter.openAlbum(getActivity(), this, true);
            hidePanels();
        } else if (id == AppRes.id.function_pic) {// 照片选择按钮

            if (!RoleManager.getInstance().checkFunctionLimit(1, chatPresenter.getRole()) && chatPresenter.getContact().f_groupType > 20000) {
                showToast(getResources().getString(AppRes.string.function_limit));
                // The click already toggled the checkbox, so it is unchecked again when the action
                // is refused.
                picCheckBox.setChecked(false);
                return;
            }

            openPicPicker();
        } else if(id == AppRes.id.function_distance){
            hidePanels();
            openDistance();
        } else if(id == AppRes.id.function_pkg){ // 红包
            hidePanels();
            openPkgPanel(gameItem, true, 1, chatPresenter.getRole(), contactId, chatPresenter.getShip(), chatPresenter.getContact());
            RoleFriendShip friendShip = chatPresenter.getShip();
            if (friendShip != null) {
                if (friendShip.f_type == 0
                        || friendShip.f_type == 4
                        || friendShip.f_type == 5) {
                    GameEventReporter.reportFriendPkgClick(gameItem.f_gameId, rolePrimaryKey);
                } else if (friendShip.f_type == 1) {
                    GameEventReporter.reportGroupPkgClick(gameItem.f_gameId, rolePrimaryKey);
                } else if (friendShip.f_type == 2 || friendShip.f_type == 3) {
                    GameEventReporter.reportChatRoomPkgClick(gameItem.f_gameId, rolePrimaryKey);
                }
            }
        } else if (id == AppRes.id.chat_pic_send) {// 照片发送按钮
            String imgPath = recentPicAdapter.getSelectedPath();
            if (TextUtils.isEmpty(imgPath)) {
                showToast("请选择图片");
            } else {
                sendPhoto(imgPath);
                // The selection is cleared after sending, so the same picture cannot be sent twice
                // by accident.
                recentPicAdapter.clearSelection();
            }
        } else if (id == AppRes.id.function_open_black) {
            OpenBlackChatFragment.openChat(getActivity(), rolePrimaryKey, contactId, null, null, 0, 0L);
        } else if (id == AppRes.id.chat_emoji_dice) {
            // 摇骰子
            if (chatPresenter != null) {
                chatPresenter.sendDice();
                if (inputEdit != null) {
                    SoftKeyboardHelper.hideKeyboard(inputEdit);
                }
            }
        }
    }

    @Override
    public void openPkgPanel() {
        chatPresenter.requestPkgOrder((BaseActivity) getActivity(),chatPresenter.getRole(),chatPresenter.getShip(),chatPresenter.getContact(),false);
    }

    @Override
    public void onRequestCamera() {
        cameraPhotoPath = chatPresenter.capturePhoto(getActivity(), this, true);
    }

    @Override
    public void refreshActionBar() {
        refreshTitle();
    }

    // 后台加载官方消息并在主线程显示
    private void loadOnlineMembers() {
        // Official messages are read off the main thread, and the result is posted back to the
        // main handler to touch views.
        ThreadPool.runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (chatPresenter != null && chatPresenter.getShip() != null) {
                    final List<MsgInfo> messages = MsgInfoParser.getOfficialMessages(chatPresenter.getShip().f_roleId,
                            chatPresenter.getShip().f_belongToRoleId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (messages != null && messages.size() > 0) {
                                showOfficialMessage(messages);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showOfficialMessages(final List<MsgInfo> messages) {
        if(messages != null && messages.size() > 0) {
            // The first batch creates and attaches the view. Later batches are appended to it.
            if(officialMessageView == null){
                showOfficialMessage(messages);
            }else{
                officialMessageView.setVisibility(View.VISIBLE);
                officialMessageView.addMessages(messages);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showOfficialMessage(List<MsgInfo> msg){
        // Does nothing once the fragment has no activity or view.
        if(getActivity() == null || getView() == null)
            return;

        officialMessageView = (OfficiallyMessageView)LayoutInflater.from(GameEnv.getInstance().getContext())
                .inflate(AppRes.layout.officially_message_layout, null);
        ViewGroup viewGroup = (ViewGroup) getActivity().findViewById(AppRes.id.chat_frame_top_view);
        // If the container is missing, the view is still created and filled but not attached.
        if (viewGroup != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            viewGroup.addView(officialMessageView, params);
        }
        officialMessageView.setMessages(msg);
    }


    @Override
    public void onMessageListChanged(final int type, final int pos, final int top) {
        msgAdapter.notifyDataSetChanged();
        if (pos >= 0) {
            // The same header offset applies here: presenter position pos is list position pos +
            // 1, and the incoming top offset is kept.
            msgListView.setSelectionFromTop(pos + 1, top);
            int count = chatPresenter.getChatItems().size();
            if(count!=0) {
                // The new-message tip is hidden and unread reset only when the list is positioned
                // on the newest item.
                if(count-1==pos){
                    msgTipNum.setVisibility(View.GONE);
                    chatPresenter.setUnreadCount(0);
                }
                //更新在线人数
                MsgInfo msgInfo = chatPresenter.getChatItems().get(count - 1).getMsgInfo();
                if (msgInfo != null) {
                    if (msgInfo.f_onlineNum != null && !TextUtils.isEmpty(msgInfo.f_onlineNum)) {
                        RoleFriendShip ship = chatPresenter.getShip();
                        if (ship.f_type == 1
                                || ship.f_type == 2 || ship.f_type == 3) {
                            onlineText.setText(msgInfo.f_onlineNum);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateUnreadBadge(int type) {
        if(chatPresenter != null && chatPresenter.getUnreadCount() > 0){
            msgTipNum.setVisibility(View.VISIBLE);
            // The unread count is shown as "99+" above 99, so the badge stays short.
            if(chatPresenter.getUnreadCount() > 99 ){
                msgTipNum.setText("99+");
            }else {
                msgTipNum.setText("" + chatPresenter.getUnreadCount());
            }
        }else {
            msgTipNum.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSnappingToBottom(int type) {
        return snapToBottom;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        StringBuilder openids = new StringBuilder("");

        // The room-exit report and the closed-room record are skipped when quitting, and also when
        // switching to ChatActivity, which reopens the chat.
        if (!closedAsDuplicate) {
            if (chatPresenter != null && chatPresenter.getContact() != null
                    && chatPresenter.getShip() != null
                    && (chatPresenter.getShip().f_type == 2 || chatPresenter.getShip().f_type == 3)) {

                if (!openChatOnDestroy) {
                    Contact contact = chatPresenter.getContact();

                    List<RoleFriendShip> friendShips = RoleFriendShipManager.getInstance()
                            .getShipByContact(contact.f_roleId);
                    if (friendShips != null && friendShips.size() > 0) {
                        // The ids of every role that owns a ship to this contact are joined with
                        // '|'. For example, roles 11 and 22 give "11|22". With no ships, no exit
                        // scene is sent.
                        for(int i = 0; i < friendShips.size(); i++){
                            openids.append(friendShips.get(i).f_belongToRoleId);

                            if(i < friendShips.size() -1){
                                openids.append("|");
                            }
                        }

                        GroupOnlineScene groupOnlineScene = new GroupOnlineScene(openids.toString(),contact.f_roleId,
                                0, exitType, gameItem != null ? gameItem.f_gameId : 0, 0L,0);
                        SceneCenter.getInstance().send(groupOnlineScene);
                    }

                    // exitType 0 is set by the function button before finishing. onViewCreated
                    // clears this record when the same room is entered again.
                    if (exitType == 0) {// 记录主动退出的聊天室
                        PrefsHelper.getDefault().putLong("CLOSE_CHATROOM_MESSAGE",
                                contact.f_roleId);
                    }
                }

            }
        }

        if (chatPresenter != null) {
            chatPresenter.release();
        }

        try{
            // The receiver may never have been registered, because onViewCreated returns early
            // when initChatFromIntent fails. That is why this call sits in its own try block.
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).unregisterReceiver(pkgSendReceiver);
        }catch (Exception e){
            //ignore
        }


        try {
            if(chatPresenter != null && chatPresenter.getShip() != null
                    && (RoleFriendShip.isChatGroup(chatPresenter.getShip()) || RoleFriendShip.isSelfGroup(chatPresenter.getShip()))){
                int gameId;
                // When isDNFIP is true, the role's own game id is preferred if it is positive.
                // Otherwise the current game item's id is used.
                if (GameManager.isDNFIP()) {
                    Role role = RoleManager.getInstance().getRoleByRoleId(rolePrimaryKey);
                    gameId = role != null && role.f_gameId > 0 ? role.f_gameId : (gameItem == null ? 0 : gameItem.f_gameId);
                } else {
                    gameId = gameItem == null ? 0 : gameItem.f_gameId;
                }
                // The session is marked read under the same key scheme used when the chat opened.
                // When gameItem is null the game id passed is 0.
                markSessionRead(10, contactId, gameItem == null ? 0L : gameId);
            } else {
                markSessionRead(0, contactId, rolePrimaryKey);
            }
        } catch (Exception e) {
            // ignore
        }

        //准备切换ChatActivity
        if (openChatOnDestroy && chatPresenter != null && chatPresenter.getContact() != null && chatPresenter.getShip() != null && getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                long roleId = rolePrimaryKey;
                long roleContactId = contactId;
                long imageGroupId = getActivity().getIntent().getLongExtra("imageGroupId", 0L);
                String onlineNum = getActivity().getIntent().getStringExtra("groupOnlineNum");
                // The lookup uses the owning role id and the contact id. It returns null when no
                // ship is stored, so the presenter's ship is used instead.
                RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(chatPresenter.getShip().f_belongToRoleId, chatPresenter.getShip().f_roleId);
                ChatActivity.startChatWithShipAndRole(getActivity(), roleId, roleContactId, imageGroupId, onlineNum, ship == null ? chatPresenter.getShip() : ship, getActivity().getIntent().getBundleExtra("KEY_SHARE_BUNDLE"));
            }
        }
    }

    private void focusInput(EditText inputBox) {
        if (inputBox != null) {
            if (chatPresenter != null) {
                Contact contactInfo = chatPresenter.getContact();
                // Admin conversations never get automatic focus on the input box.
                if (contactInfo != null && contactInfo.f_belongToAdmin > 0) {
                    // 管理员会话不聚焦输入框
                    return;
                }
            }
            SoftKeyboardHelper.focusAndShowKeyboard(inputBox);
        }
    }

    @Override
    public boolean sendTextMessage(final String input, List<EmojiLink> cmdList, int type) {
        boolean ret = false;
        // When offline nothing is built or sent, and false is returned.
        if(!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())){
            showToast("网络不可用，请检查网络");
            return ret;
        }
        EmojiGroup itemType = chatPresenter.buildTextMessage(input, cmdList, type);
        // A null build result means nothing is sent and false is returned.
        if (itemType != null) {
            chatPresenter.sendMsg(itemType,chatPresenter.getRole(), chatPresenter.getShip(), chatPresenter.getContact());
            ret = true;
        }
        return ret;
    }

    @Override
    protected void loadMessages(int ignore, ChatListHelper.ChatListListener listener, int reqCount) {
        chatPresenter.loadHistory(listener, reqCount,chatPresenter.getRole(), chatPresenter.getShip(), chatPresenter.getContact());
    }

    @Override
    protected boolean sendPhoto(String path) {
        boolean ret = false;
        // An empty path is ignored and returns false.
        if (!TextUtils.isEmpty(path)) {
            if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {
                showToast("网络不可用，请检查网络");
            } else {
                chatPresenter.sendImage(path, chatPresenter.getRole(), chatPresenter.getShip(), chatPresenter.getContact());
                int duration = chatPresenter.getContact().f_photoDuration;
                // Only durations above 1 start a photo cooldown, and only for non-admin users.
                if (duration > 1 && chatPresenter.getContact().f_belongToAdmin < 1) {
                    photoCountingDown = true;
                    // Same rule as text sending: the key is per contact, the value is in seconds,
                    // and onResume reads it back.
                    PrefsHelper.getDefault().putLong("KEY_LAST_PHOTO_SEND_TIME" + contactId, System.currentTimeMillis() / 1000L);
                    startPhotoCountdown(duration);
                }
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (chatPresenter != null) {
            updateHeader(chatPresenter.getRole());
        }

        // This flag and the contact id mark which chat is open. onStop clears the flag.
        PrefsHelper.getDefault().putBoolean("KEY_STATE_CHATTING", true);
        PrefsHelper.getDefault().putLong("KEY_CHATTING_FRINED_ROLE_ID", contactId);


        NotificationManager manager = (NotificationManager) getActivity().
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the contact id cast to int, the same value used when the
        // PendingIntent is cancelled.
        manager.cancel((int) contactId);

        if (chatPresenter != null && chatPresenter.getContact() != null) {//更新文本发送控件倒计时状态
            long lastTime = PrefsHelper.getDefault().getLong("KEY_LAST_SEND_TIME" + contactId);
            long currentTime = System.currentTimeMillis() / 1000L;
            long diffTime = currentTime - lastTime;//当前时间和上次发言时间差
            // The remaining cooldown is the contact's duration minus the seconds since the last
            // send. Both times are in seconds, matching the value stored in onClick. For example,
            // a duration of 30, a last send at 1000 and now at 1012 give 18 seconds left. Zero or
            // less re-enables sending.
            int time = (int)(chatPresenter.getContact().f_duration - diffTime);
            if (time > 0) {
                textCountingDown = true;
                startTextCountdown(time);
                canSendText = false;
            } else {
                textCountingDown = false;
                sendButton.setText("发送");
                if (inputEdit.getText().length() > 0 && recentImgView.getVisibility() != View.VISIBLE) {
                    sendButton.setEnabled(true);
                }
                canSendText = true;
            }

            //更新图片发送控件倒计时状态
            long lastPhotoTime = PrefsHelper.getDefault().getLong("KEY_LAST_PHOTO_SEND_TIME" + contactId);
            long currentPhotoTime = System.currentTimeMillis() / 1000L;
            long diffPhotoTime = currentPhotoTime - lastPhotoTime;//当前时间和上次发图时间差
            // The photo cooldown works the same way, using the photo duration and the photo send
            // time stored by sendImage. For example, a duration of 20 with 25 seconds elapsed
            // gives -5, so photos are allowed again.
            int photoTime = (int)(chatPresenter.getContact().f_photoDuration - diffPhotoTime);
            if (photoTime > 0) {
                photoCountingDown = true;
                startPhotoCountdown(photoTime);
                canSendPhoto = false;
            } else {
                photoCountingDown = false;
                picSendButton.setText("发送");
                canSendPhoto = true;
                if(!TextUtils.isEmpty(recentPicAdapter.getSelectedPath()))
                    picSendButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        PrefsHelper.getDefault().putBoolean("KEY_STATE_CHATTING", false);
        // The countdown flags are dropped on stop. onResume recomputes them from the stored send
        // times.
        textCountingDown = false;
        photoCountingDown = false;
    }

    private class PkgSendSuccessReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            long roleId = intent.getLongExtra("PKG_RECEIVE_ROLE_ID", -1L);
            // Only broadcasts for the contact shown in this chat are turned into package messages.
            if (roleId == contactId) {// 接受红包的角色，当前角色
                String orderId = intent.getStringExtra("PKG_ORDER_ID");
                String msg = intent.getStringExtra("PKG_MSG");
                sendPkgOrder(orderId, msg);
            }
        }
    }

    private void sendPkgOrder(String orderId, String msg) {
        chatPresenter.sendPkgOrderMessage(orderId, msg, chatPresenter.getRole(), chatPresenter.getShip(), chatPresenter.getContact());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                boolean isDismissGroup = data.getBooleanExtra(
                        "EXIT_BY_DISSOLVE_SELF_GROUP",
                        false);
                if (isDismissGroup) {
                    GroupOnlineScene groupOnlineScene = new GroupOnlineScene(Long.toString(
                            chatPresenter.getContact().f_roleId), chatPresenter.getContact()
                            .f_roleId, 0, isDismissGroup ? 0 : 1, gameItem != null ? gameItem.f_gameId : 0, 0L, 0);
                    SceneCenter.getInstance().send(groupOnlineScene);
                    // Execution continues after finish, so the add-member flag below is still read
                    // from the same result.
                    getActivity().finish();
                }

                boolean addMemberSuccess = data.getBooleanExtra("ADD_SELF_GROUP_MEMBER_SUCCESS", false);
                if (addMemberSuccess) {
                    Contact contact = chatPresenter.getContact();
                    if (contact != null) {
                        int num = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(contact.f_roleId);
                        // The online count is recomputed locally after a member is added through
                        // settings.
                        onlineText.setText(getString(AppRes.string.member_online, String.valueOf(num)));
                    }
                }

            } else if (requestCode == 10000) {
                String fileName = ImageFileUtils.getPathFromUri(getActivity().getApplicationContext(),
                        data);
                if (!TextUtils.isEmpty(fileName)) {
                    sendPhoto(fileName);
                }
            } else if (requestCode == 10001) {
                // cameraPhotoPath is the value set by onRequestCamera before the camera was opened.
                sendPhoto(cameraPhotoPath);
            } else if (requestCode == 6) {
                int selectedIndex = data.getIntExtra(
                        "CHAT_IMG_SELECTED_INDEX", -1);
                // The returned index is checked against the current recent-picture list before
                // use. -1 or an out-of-range index sends nothing.
                if (selectedIndex >= 0 && selectedIndex < recentPaths.size()) {
                    sendPhoto(recentPaths.get(selectedIndex));
                }
            } else if (requestCode == ChatController.REQUEST_PKG_SINGLE || requestCode == ChatController.REQUEST_PKG_GROUP || requestCode == 3000) {
                String orderId = data.getStringExtra("PKG_ORDER_ID");
                String pkgMsgInfo = data.getStringExtra("PKG_MSG");
                sendPkgOrder(orderId, pkgMsgInfo);
                GameEventReporter.reportPkgSent(gameItem.f_gameId, rolePrimaryKey);
            }
        }

    }

    @Override
    protected void onEventReceived(EventId eventId, Object obj) {


        switch (eventId) {
            case ON_SELF_GROUP_MEMBER_MODIFY: {
                final Activity activity = getActivity();
                if (activity != null) {
                    // The view update is posted to the UI thread because it changes onlineText.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (chatPresenter != null && onlineText != null) {
                                RoleFriendShip ship = chatPresenter.getShip();
                                if (ship != null && RoleFriendShip.isSelfGroup(ship)) {
                                    Contact contact = chatPresenter.getContact();
                                    if (contact != null) {
                                        int num = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(contact.f_roleId);
                                        onlineText.setText(getString(AppRes.string.member_online, String.valueOf(num)));
                                    }
                                }
                            }
                        }
                    });
                }
                break;
            }
            case ON_SELF_GROUP_DISSOLVE: {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (chatPresenter != null && onlineText != null) {
                                RoleFriendShip ship = chatPresenter.getShip();
                                if (ship != null && RoleFriendShip.isSelfGroup(ship)) {
                                    // A dissolved self group shows the no-online text instead of a
                                    // count.
                                    onlineText.setText(getString(AppRes.string.group_no_online));
                                }
                            }
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public String getSceneName() {
        return "GAME_CHAT_SCENES";
    }

    private void showAvatarList(){
        if(chatPresenter != null){
            avatarListView.setVisibility(View.VISIBLE);
            if(avatarListController == null)
                avatarListController = new AvatarListController();
            avatarListController.setShip(chatPresenter.getShip());
            if(avatarListController.getListView() == null)
                avatarListController.setListView(avatarListView);
            avatarListController.refresh();
            avatarListController.setAutoRefresh(true);
            avatarListController.setClickEnabled(true);
        }
    }

}
