/*
 * Runs the chat panel shown under a live video player. It joins a chat room, and the server may
 * redirect it into a sub-room of a parent group (a "hall"). For each room it builds a fresh
 * ChatController, sends text, photos, dice and pkg orders under per-room cooldowns, and draws a
 * two-team cheer bar from Match data. Control goes from onViewCreated through initViews and
 * connectChatRoom. The enterChatRoom callback then reaches switchChatContact, which the hall
 * switcher (HallView messages via hallHandler, then switchHallRoom) also calls. Network callbacks
 * post back to the main-thread handler before they touch views or the shared fields contactId,
 * parentContact and match.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.dslist.HorzScrollView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Match;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.ChangeSubLargeGroupScene;
import com.tencent.gamehelper.netscene.GroupListScene;
import com.tencent.gamehelper.netscene.GroupOnlineScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleShipSyncScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SupportMatchTeamScene;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.adapter.RecentPicAdapter;
import com.tencent.gamehelper.ui.chat.presenter.ChatController;
import com.tencent.gamehelper.ui.chat.presenter.ChatListHelper;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.HallView;
import com.tencent.gamehelper.view.OfficiallyMessageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;
import com.tencent.im.IMClient;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播页聊天
 */
public class PageChatFragment extends BaseChatFragment implements View.OnClickListener {

    /**
     * 聊天控制器
     */
    private ChatController chatController;

    /**
     * 适配器
     */
    private BaseChatFragment.ChatAdapter chatAdapter;

    /**
     * 官方消息组件
     */
    private OfficiallyMessageView officialMsgView;

    /**
     * 比赛数据
     */
    private Match match;

    /**
     * Set to true when toggleCheer starts a slide and cleared in the animation's onAnimationEnd.
     * While it is true, further toggleCheer calls return at once, so a tap during the 200 ms slide
     * is dropped instead of restarting the animation.
     */
    private boolean cheerAnimating;

    /**
     * 当前游戏
     */
    private GameItem currentGame;

    /**
     * Read only in switchChatContact. There it opens the pkg panel automatically, but only if this
     * flag is true and no "<gameId>PKG_MONEY_JSON" preference is stored yet.
     */
    private boolean pendingPkgQuery;

    /**
     * Holds the message list. connectChatRoom hides it while a room is being entered, and
     * toggleHallView uses it as the container the hall overlay is added to.
     */
    private View chatFrame;

    /**
     * Hidden together with chatFrame while connecting; the frames are handed to enterChatRoom
     * along with the connecting text.
     */
    private View inputFrame;

    /**
     * Shown while a room is being entered; its connectingtext child gets the "entering chat room"
     * message.
     */
    private View connectingFrame;

    /**
     * 展开的助威面板
     */
    private View cheerUnfolded;

    /**
     * 收起的助威条
     */
    private View cheerKeep;

    /**
     * Registered once in onViewCreated, guarded by the null check so that recreating the view does
     * not register a second receiver, and unregistered in onDestroy.
     */
    private PkgOrderReceiver pkgReceiver;

    /**
     * 直播大厅
     */
    private HallView hallView;

    /**
     * 直播间联系人
     */
    private Contact parentContact;

    /**
     * 当前大厅名字
     */
    private String parentName;

    /**
     * 所有消息
     */
    private boolean showAllMsg = true;

    /**
     * Makes the automatic cheer-panel expansion in onViewCreated happen only on the first view
     * creation. Later recreations of the view leave the panel as the user left it.
     */
    private boolean firstLoad = true;

    /**
     * 直播大厅房间
     */
    private List<HallChatFragment.HallRoleEntry> hallRooms = new ArrayList<>();

    /**
     * 直播大厅按钮
     */
    private TextView liveHallButton = null;
    /** Set by LiveChatFragment, which shows this chat under its player (the hall button's home). */
    private boolean inLiveRoom;

    /**
     * Must be called with true before the room is entered for the hall button to be managed; with
     * the default false, updateLiveHallButton returns before touching the player.
     */
    public void setInLiveRoom(boolean inLiveRoom) {
        this.inLiveRoom = inLiveRoom;
    }

    /** Outside a live room there is no player, so no hall button to update. */
    private boolean shouldHideHallButton() {
        // True by default, because inLiveRoom starts false.
        return !inLiveRoom;
    }

    /**
     * 聊天联系人
     */
    private Contact contact = null;

    /**
     * Seconds taken from the "enterDelay" field of the enter-room response. It is used as the
     * countdown of the room-full retry dialog; 0 or an absent field falls back to 60 seconds.
     */
    private int enterDelaySec = 0;

    /**
     * Bound to the main looper so HallView can drive hall actions from its handler. What 1234501
     * opens or closes the overlay, and what 1234502 carries the chosen HallRoleEntry in obj.
     */
    private Handler hallHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Ignored once the overlay is gone, because toggleHallView would otherwise create
                // a new one instead of closing it.
                case 1234501:
                    if (hallView != null) {
                        toggleHallView();
                    }
                    break;
                case 1234502:
                    // Drops the message if obj is not a room entry, or if the fragment is detached
                    // and has no FragmentManager to show the dialog with.
                    if (msg.obj == null || !(msg.obj instanceof HallChatFragment.HallRoleEntry) || getFragmentManager() == null) {
                        break;
                    }
                    final HallChatFragment.HallRoleEntry entry = (HallChatFragment.HallRoleEntry) msg.obj;
                    // A volume of 1 or more counts as full. For example, 0.8 switches at once,
                    // while 1.0 shows a dialog whose "retry" button dismisses it and calls
                    // switchHallRoom with the same entry.
                    if (entry.volume >= 1) {
                        final CustomDialogFragment dialog = new CustomDialogFragment();
                        dialog.setTitle("提示");
                        dialog.setContent("你选择进入的" + entry.contact.f_roleName + "人数已满啦，你可以继续等待重新进入或者选择其他未满的厅继续聊天哦~");
                        dialog.setCountDown(true);
                        // A positive enterDelaySec from the last enter-room response wins;
                        // otherwise the dialog counts down 60 seconds.
                        dialog.setCountDownSeconds(enterDelaySec > 0 ? enterDelaySec : 60);
                        dialog.setConfirmText("重试");
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                switchHallRoom(entry);
                            }
                        });
                        dialog.show(getFragmentManager(), "hall_dialog");
                    } else {
                        switchHallRoom(entry);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新比赛数据
     *
     * @param match 比赛对象
     */
    public void updateMatch(final Match match) {
        // The field is written at once so that showMatchInfo and the cheer callbacks see the new
        // match, but the redraw is posted because callers may be on any thread.
        this.match = match;
        // The posted check skips the redraw if the fragment lost its activity or view before the
        // runnable ran; refreshCheerView dereferences views found in the layout.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                refreshCheerView();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ attributes of the XML root are not applied;
        // the fragment container decides the size.
        View rootView = inflater.inflate(AppRes.LayoutRes.plugin_chat_layout, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initViews because initFunctionBar takes the current game, and the enter-room
        // call later uses its f_gameId (0 if null).
        currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        initialized = true;
        initViews(view);

        // Parsing the activity intent happens before connectChatRoom, which reads the same intent
        // again for the room and role keys.
        parseIntent(getActivity().getIntent());

        // 注册订单广播
        IntentFilter intentFilter = new IntentFilter("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
        // Listens for ACTION_PKG_SEND_SUCCESS_BY_LICENSE through the app-wide
        // LocalBroadcastManager; PkgOrderReceiver then sends the order message only for the
        // current contactId.
        if (pkgReceiver == null) {
            pkgReceiver = new PkgOrderReceiver();
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).registerReceiver(pkgReceiver, intentFilter);
        }

        // Must come after initViews, since it toggles chatFrame, inputFrame and connectingFrame,
        // which are looked up there.
        connectChatRoom(getActivity().getIntent());

        // focusInput skips the keyboard for admins only when a controller with a contact already
        // exists at this point.
        focusInput(inputEdit);
        enterTime = System.currentTimeMillis();
        onChatStarted();
        refreshCheerView();
        // The panel is expanded only when a match is known, the user's supTeamId equals neither
        // team id (no cheer yet) and the panel is not already open.
        if (firstLoad) {
            firstLoad = false;
            if (match != null && !TextUtils.equals(match.supTeamId, match.aid)
                    && !TextUtils.equals(match.supTeamId, match.bid) && cheerUnfolded.getVisibility() != View.VISIBLE) {
                toggleCheer(true);
            }
        }
    }

    /**
     * 尝试连接聊天室
     *
     * @param intent intent
     */
    private void connectChatRoom(Intent intent) {
        // The requested room id. If the server answers with a different group id, this id becomes
        // the parent (hall) contact. Both this and the role key default to -1 when the extra is
        // missing.
        final long roleId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        long roleKey = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        // rolePrimaryKey is the user's own role; switchChatContact, the scenes and the session
        // bookkeeping all use it.
        rolePrimaryKey = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);

        // The flag comes from the activity's current intent and defaults to true; an explicit
        // false skips the whole enter sequence.
        boolean establishConnection = true;
        // 启动连接
        if (getActivity().getIntent().getBooleanExtra("KEY_CHATROOM_ESTABLISH_CONNECTION", true) == false) {
            establishConnection = false;
        }

        // Hides the chat and input frames and shows the connecting frame before the request goes
        // out, so the user cannot type into a room that is not yet joined.
        if (establishConnection) {
            chatFrame.setVisibility(View.GONE);
            inputFrame.setVisibility(View.GONE);
            connectingFrame.setVisibility(View.VISIBLE);

            TextView connectingText = (TextView) connectingFrame.findViewById(AppRes.IdRes.connectingtext);

            // Under "HCI_<room id>", switchChatContact stores the id of the sub-room last entered
            // from this parent room. The value is passed on to enterChatRoom.
            final long redirectChatId = PrefsHelper.getDefault().getLong2("HCI_" + roleId);

            // The room key travels as a string; a missing current game sends game id 0.
            enterChatRoom("" + roleKey, roleId, currentGame != null ? currentGame.f_gameId : 0,
                    new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int externErrCode, String errMsg, JSONObject jsonResp, Object extras) {
                            // Only a fully successful response that has a body continues; errors
                            // and a missing "data" object leave the connecting UI to
                            // enterChatRoom.
                            if (errCode == 0 && externErrCode == 0 && jsonResp != null) {
                                JSONObject data = jsonResp.optJSONObject("data");
                                if (data == null) {
                                    return;
                                }
                                // The group contact the server placed the user in; it may differ
                                // from the requested id.
                                final Contact currentContact = Contact.parseGroupContact(data);
                                // Stored for the room-full dialogs shown later by hallHandler and
                                // switchHallRoom.
                                enterDelaySec = data.optInt("enterDelay");
                                if (currentContact != null) {
                                    // Redirect example: requesting room 100 and receiving group
                                    // 105 makes contact 100 the parentContact (looked up locally),
                                    // and 105 becomes the active chat.
                                    boolean redirect = currentContact.f_roleId != roleId;
                                    if (redirect) {
                                        parentContact = ContactManager.getInstance().getContact(roleId);
                                        if (checkGroupState(parentContact, rolePrimaryKey) && getActivity() != null) {
                                            updateGroupState();
                                        }
                                    } else {
                                        // Entering the requested room directly clears any parent
                                        // left over from an earlier intent, so hasParentContact
                                        // and the hall features switch off.
                                        parentContact = null;
                                        if (checkGroupState(currentContact, rolePrimaryKey) && getActivity() != null) {
                                            updateGroupState();
                                        }
                                    }
                                    // Group info is initialized with the room and its parent (null
                                    // when not redirected) before the controller is rebuilt.
                                    MsgInfo.initGroupInfoByGroup(currentContact, parentContact);
                                    switchChatContact(currentContact);
                                    // Must follow switchChatContact, which sets parentName and
                                    // decides hasParentContact, both of which the button reads.
                                    updateLiveHallButton();
                                }
                            }
                        }
                    }, chatFrame, connectingFrame, connectingText, inputFrame,
                    "正在进入聊天室……", redirectChatId, 0);
        }
    }

    /**
     * 更新直播大厅按钮
     */
    private void updateLiveHallButton() {
        // Returns before any view lookup unless the room was opened inside a live room.
        if (shouldHideHallButton()) {
            return;
        }
        // The hall button lives in the parent fragment's PlayerView, not in this fragment's
        // layout, so nothing happens without a parent view or a live_video player.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment.getView() != null) {
            PlayerView player = (PlayerView) parentFragment.getView().findViewById(AppRes.IdRes.live_video);
            if (player == null) {
                return;
            }
            // The control bar is forced visible so the hall button that is about to be shown can
            // be seen.
            player.setControlBarVisible(true);

            TextView hallButton = (TextView) player.findViewById(AppRes.IdRes.live_hall_btn);
            // The button appears only in a sub-room. Its text is parentName, which
            // switchChatContact sets to the current sub-room's name, and a tap opens or closes the
            // hall overlay.
            if (hasParentContact() && hallButton != null) {
                liveHallButton = hallButton;
                hallButton.setText(parentName);
                hallButton.setVisibility(View.VISIBLE);
                hallButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleHallView();
                    }
                });
            } else {
                // Clearing the reference stops switchChatContact and toggleHallView from updating
                // the text or selected state of a button that is hidden.
                liveHallButton = null;
                if (hallButton != null) {
                    hallButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 重新连接聊天室
     */
    @Override
    protected void onIntentChanged() {
        // Re-entering with the new intent goes through switchChatContact, which first quits the IM
        // group of the previous room.
        connectChatRoom(getActivity().getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing is restored until a contact, friendship and role have all been set by
        // switchChatContact.
        if (!isChatReady()) {
            return;
        }

        // 恢复界面
        if (chatController != null) {
            // updateHeader is refreshed from the controller's role each time the fragment resumes.
            updateHeader(chatController.getRole());
        }

        // 刷新按钮状态
        if (chatController != null && chatController.getContact() != null) {
            // Cooldown per room: the last send time is stored in seconds under a key that includes
            // contactId, and the remaining wait is f_duration minus the time elapsed since then.
            long lastSendTimeSeconds = PrefsHelper.getDefault().getLong2("KEY_LAST_SEND_TIME" + contactId);
            long nowSeconds = System.currentTimeMillis() / 1000;
            long lastSendDuration = nowSeconds - lastSendTimeSeconds;
            // Example: with f_duration 30 and the last send 12 s ago, the wait is 18, so an 18 s
            // countdown starts and text sending stays blocked; at 0 or below sending is allowed
            // again.
            int wait = (int) (chatController.getContact().f_duration - lastSendDuration);
            if (wait > 0) {
                textCountingDown = true;
                startTextCountdown(wait);
                canSendText = false;
            } else {
                textCountingDown = false;
                sendButton.setText("发送");
                // The send button turns on only if text is already typed and the recent-picture
                // strip is hidden.
                if (inputEdit.getText().length() > 0 && recentImgView.getVisibility() != View.VISIBLE) {
                    sendButton.setEnabled(true);
                }
                canSendText = true;
            }

            // The same cooldown is applied to photos, using f_photoDuration and its own stored
            // timestamp.
            long lastPhotoSendTimeSeconds = PrefsHelper.getDefault().getLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId);
            nowSeconds = System.currentTimeMillis() / 1000;
            lastSendDuration = nowSeconds - lastPhotoSendTimeSeconds;
            wait = (int) (chatController.getContact().f_photoDuration - lastSendDuration);
            if (wait > 0) {
                photoCountingDown = true;
                startPhotoCountdown(wait);
                canSendPhoto = false;
            } else {
                photoCountingDown = false;
                picSendButton.setText("发送");
                canSendPhoto = true;
                // The photo send button is enabled only when a recent picture is still selected.
                if (!TextUtils.isEmpty(recentPicAdapter.getSelectedPath())) {
                    picSendButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void refreshChat() {
        super.refreshChat();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only the flags are cleared here; onResume recomputes both countdowns from the stored
        // timestamps.
        textCountingDown = false;
        photoCountingDown = false;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        // The hook is empty in this class; it runs before any view is looked up.
        onChatInit();

        initFunctionBar(rootView, currentGame, this);
        msgTipNum = (TextView) rootView.findViewById(AppRes.IdRes.msg_tip_num);
        msgTipNum.setOnClickListener(this);

        // 消息列表
        msgListView = (ListView) rootView.findViewById(AppRes.IdRes.listview);
        // The "pull to load more" header stays visible until loadMessages reports that all history
        // is loaded.
        refreshVisible = true;
        LayoutInflater inflater = LayoutInflater.from(GameEnv.getInstance().getContext());
        // The header view is added before setAdapter, as older ListView versions require. List
        // positions are therefore offset by one, which is why later scroll calls add 1.
        View headerView = inflater.inflate(AppRes.LayoutRes.chat_refresh, null);
        msgListView.addHeaderView(headerView);
        chatAdapter = new BaseChatFragment.ChatAdapter();
        msgListView.setAdapter(chatAdapter);
        msgListView.setOnScrollListener(scrollListener);
        // The touch listener returns false, so the list still scrolls while any open panel and the
        // keyboard are closed.
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePanels();
                SoftKeyboardHelper.hideKeyboard(inputEdit);
                return false;
            }
        });

        inputEdit = (EditText) rootView.findViewById(AppRes.IdRes.chat_msg_input);
        inputEdit.setOnClickListener(this);
        inputEdit.setOnKeyListener(inputKeyListener);
        // A second watcher, sendTextWatcher, is added further down; both see every edit.
        inputEdit.addTextChangedListener(inputTextWatcher);

        sendButton = (TextView) rootView.findViewById(AppRes.IdRes.chat_action_send);
        sendButton.setOnClickListener(this);
        // Disabled until text is typed; onResume and the watchers turn it on again.
        sendButton.setEnabled(false);

        // 表情按钮
        emojiPager = (ViewPager) rootView.findViewById(AppRes.IdRes.tgt_chat_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator) rootView.findViewById(AppRes.IdRes.tgt_chat_emoji_indicator);
        emojiCheckBox = (CheckBox) rootView.findViewById(AppRes.IdRes.function_emoji);
        emojiCheckBox.setOnClickListener(this);
        emojiView = rootView.findViewById(AppRes.IdRes.tgt_chat_emoji_view);
        pkgButton = (ImageView) rootView.findViewById(AppRes.IdRes.function_pkg);

        // The root layout is looked up in the activity, not in this fragment's view, so the
        // activity's layout must contain chat_layout_view.
        CustomRootLayout rootLayout = (CustomRootLayout) getActivity().findViewById(AppRes.IdRes.chat_layout_view);
        rootLayout.setLayoutListener(rootLayoutListener);
        openBlackButton = (ImageView) rootView.findViewById(AppRes.IdRes.function_open_black);

        chatFrame = rootView.findViewById(AppRes.IdRes.chat_frame);
        inputFrame = rootView.findViewById(AppRes.IdRes.input_frame);
        connectingFrame = rootView.findViewById(AppRes.IdRes.connecting);

        // Two cheer views: an expanded panel with logos and cheer buttons, and a slim bar with
        // only the progress.
        cheerUnfolded = rootView.findViewById(AppRes.IdRes.live_cheer_unfloded);
        cheerKeep = rootView.findViewById(AppRes.IdRes.live_cheer_keep);
        // Tapping the expanded panel collapses it.
        cheerUnfolded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheer(false);
            }
        });
        // Tapping the slim bar flips the expanded panel open or closed.
        cheerKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cheerUnfolded.getVisibility() == View.VISIBLE) {
                    toggleCheer(false);
                } else {
                    toggleCheer(true);
                }
            }
        });

        // 图片
        rootView.findViewById(AppRes.IdRes.function_camera).setOnClickListener(this);
        rootView.findViewById(AppRes.IdRes.function_pic).setOnClickListener(this);
        rootView.findViewById(AppRes.IdRes.chat_photo_store).setOnClickListener(this);
        rootView.findViewById(AppRes.IdRes.function_distance).setOnClickListener(this);
        rootView.findViewById(AppRes.IdRes.chat_emoji_dice).setOnClickListener(this);
        picSendButton = (TextView) rootView.findViewById(AppRes.IdRes.chat_pic_send);
        picSendButton.setOnClickListener(this);
        picSendButton.setEnabled(false);
        // This is the same view whose click listener was set above; it is kept as a CheckBox so
        // its checked state can be cleared when other panels open.
        picCheckBox = (CheckBox) rootView.findViewById(AppRes.IdRes.function_pic);
        picCheckBox.setOnClickListener(this);

        // 预览图片
        recentImgView = rootView.findViewById(AppRes.IdRes.ll_recent_img_view);
        recentPicScroll = (HorzScrollView) rootView.findViewById(AppRes.IdRes.hlv_recent_pic);
        recentPicEmptyView = rootView.findViewById(AppRes.IdRes.hlv_recent_pic_empty);
        recentPicScroll.setItemSpacing(DisplayUtil.dp2px(getActivity().getApplicationContext(), 3.0F));
        // The list is shared with the adapter; onActivityResult request code 6 indexes into it to
        // send the picture chosen in the preview.
        recentPaths = new ArrayList<String>();
        recentPicAdapter = new RecentPicAdapter(getActivity().getApplicationContext(), recentPaths);
        recentPicAdapter.setSelectionListener(picSelectionListener);
        recentPicScroll.setAdapter(recentPicAdapter);
        recentPicScroll.setScrollListener(recentPicScrollListener);

        // 监听输入改变
        inputEdit.setOnFocusChangeListener(inputFocusListener);
        // Added after the focus listener; this watcher is separate from inputTextWatcher above.
        inputEdit.addTextChangedListener(sendTextWatcher);

        // The distance entry is hidden when GameManager reports a gather game.
        if (GameManager.getInstance().isGatherGame()) {
            rootView.findViewById(AppRes.IdRes.ll_function_distance).setVisibility(View.GONE);
        }
    }

    @Override
    public void onChatInit() {

    }

    /**
     * 是否重定向了
     *
     * @return 是否重定向了
     */
    private boolean hasParentContact() {
        // True only after a redirect into a sub-room or a hall switch; hall overlay, hall button
        // and switchHallRoom all depend on it.
        return parentContact != null;
    }

    /**
     * 切换联系人
     *
     * @param contact 要切换的联系人
     */
    private void switchChatContact(Contact contact) {
        // A missing contact closes the whole activity instead of leaving an empty chat.
        if (contact == null) {
            getActivity().finish();
            return;
        }

        // The previous IM group is quit before the new one is joined, so the client is never left
        // in both rooms.
        if (this.contact != null) {
            IMClient.getInstance().quitGroup("" + this.contact.f_roleId, null);
        }
        this.contact = contact;

        // 准备群组
        IMClient.getInstance().joinGroup("" + contact.f_roleId, "", null);
        // 释放之前的聊天控制器
        if (chatController != null) {
            // The old controller is released before a new one is created for the new contact.
            chatController.release();
        }
        // In a sub-room, the room is linked to its parent through f_parentGroupId, saved locally,
        // and its id is remembered under "HCI_<parent id>". connectChatRoom reads that key the
        // next time the parent is entered.
        if (hasParentContact()) {
            contact.f_parentGroupId = parentContact.f_roleId;
            ContactStorage.getInstance().addOrUpdate(contact);
            parentName = contact.f_roleName;
            if (liveHallButton != null && !TextUtils.isEmpty(parentName)) {
                liveHallButton.setText(parentName);
            }
            // Example: switching from hall 100 into sub-room 107 stores 107 under "HCI_100".
            PrefsHelper.getDefault().putLong2("HCI_" + parentContact.f_roleId, contact.f_roleId);
        }
        // contactId is updated here. It feeds the cooldown keys, the pkg receiver filter and the
        // IM group quit on destroy.
        chatController = new ChatController(this);
        contactId = contact.f_roleId;
        chatController.setContact(contact);

        // 更新联系人对应的关系
        final RoleFriendShip ship = new RoleFriendShip();
        // The friendship row links the user's role to this room and is stored before the
        // controller and adapter use it; its type is 12 in a sub-room and 6 otherwise.
        ship.f_belongToRoleId = rolePrimaryKey;
        ship.f_roleId = contactId;
        if (hasParentContact()) {
            ship.f_type = 12;
        } else {
            ship.f_type = 6;
        }
        RoleFriendShipStorage.getInstance().addOrUpdate(ship);
        chatController.setContact(contact);
        chatController.setShip(ship);

        // The current all-messages mode carries over to the new controller.
        chatController.setShowAllMsg(showAllMsg);

        // A role that is not found, or that has id -1, closes the activity, since every send needs
        // the role.
        final Role currentRole = RoleManager.getInstance().getRoleByRoleId(rolePrimaryKey);
        if (currentRole == null || currentRole.f_roleId == -1) {
            getActivity().finish();
            return;
        }
        chatController.setRole(currentRole);
        chatAdapter.setShip(ship);
        updateHeader(currentRole);
        // Loads the latest 20 messages. When the callback reports that all are loaded, the refresh
        // header and its progress bar are hidden and refreshVisible is cleared, so no more history
        // is requested.
        chatController.loadMessages(new ChatListHelper.ChatListListener() {
            @Override
            public void onLoadFinished(boolean allLoaded) {
                if (allLoaded) {
                    refreshVisible = false;
                    // 隐藏头
                    msgListView.findViewById(AppRes.IdRes.chat_refresh_frame).setVisibility(
                            View.GONE);
                    msgListView.findViewById(AppRes.IdRes.chat_refresh_progressbar).setVisibility(
                            View.GONE);
                }
            }
        }, chatController.getRole(), chatController.getShip(), chatController.getContact(), 20);

        // 重置未读数
        Session session = null;
        // Group chats use session type 10 keyed by the game id; other chats use type 0 keyed by
        // the role id. The unread count of that session is zeroed and saved.
        if (contact.f_groupType > 0 && RoleFriendShip.isChatGroup(RoleFriendShip.getGroupShipType(contact.f_groupType, true))) {
            session = SessionMgr.getInstance().getSession(10,
                    contact.f_roleId, currentRole.f_gameId);
        } else {
            session = SessionMgr.getInstance().getSession(0,
                    contact.f_roleId, currentRole.f_roleId);
        }
        // No session yet means there is nothing to reset.
        if (session != null) {
            session.f_newMsg = 0;
            SessionStorage.getInstance().update(session, true);
        }

        // The emoji pager and its indicator are rebuilt on every room switch.
        emojiGroups = EmojiManager.getInstance(GameEnv.getInstance().getContext()).getEmojiData().getPages();
        emojiPager.setAdapter(new EmojiPagerAdapter(emojiGroups, emojiClickListener, GameEnv.getInstance().getContext()));
        emojiIndicator.setViewPager(emojiPager);

        // This automatic open passes false as its second argument, while the pkg button passes
        // true.
        if (!PrefsHelper.getDefault().contains2(currentRole.f_gameId + "PKG_MONEY_JSON") && pendingPkgQuery) {
            openPkgPanel(currentGame, false, 1, currentRole, contactId, chatController.getShip(), chatController.getContact());
        }

        // 读取频率控制配置
        String clickMonitorConfig = PrefsHelper.getDefault().getString3("KEY_CHAT_CLICK_MONITOR_CONFIG");
        // The stored config must hold at least four dash-separated integers; otherwise
        // Integer.valueOf or the array access throws.
        if (!TextUtils.isEmpty(clickMonitorConfig)) {
            String[] clickArray = clickMonitorConfig.split("-");
            // Example: "60-50-20-300" gives a 60000 ms period, a limit of 50, a warning count of
            // 20 and a block time of 300.
            clickMonitorPeriod = Integer.valueOf(clickArray[0]) * 1000;
            clickMonitorLimit = Integer.valueOf(clickArray[1]);
            clickMonitorWarnCount = Integer.valueOf(clickArray[2]);
            clickMonitorBlockTime = Integer.valueOf(clickArray[3]);
        } else {
            // Without a stored config the defaults match that example: a one-minute window, a
            // limit of 50, 20 warnings and a 300-second block.
            clickMonitorPeriod = 1 * 60 * 1000;
            clickMonitorLimit = 50;
            clickMonitorWarnCount = 20;
            clickMonitorBlockTime = 5 * 60;
        }

        // Starts a sync of the friendship data for the room's role id.
        if (chatController != null && chatController.getContact() != null && chatController.getShip() != null) {
            // 同步用户好友数据
            RoleShipSyncScene syncScene = new RoleShipSyncScene(chatController.getShip().f_roleId);
            SceneCenter.getInstance().send(syncScene);
        }

        // Reports entry into the group; a missing current game reports 0.
        if (chatController != null && chatController.getShip() != null && chatController.getContact() != null) {
            Contact group = chatController.getContact();
            GameEventReporter.reportRoleEvent21427(currentGame == null ? 0 : currentGame.f_gameId, group.f_roleId);
        }

        // 加载官方消息
        if (chatController != null && chatController.getContact() != null && chatController.getShip() != null) {
            loadChatMessages();
        }
        // The long connection for chat rooms is started after the controller is fully set up.
        ClientLongConnectionService.connectChatRoom(GameEnv.getInstance().getContext());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A negative f_duration blocks text for users whose f_belongToAdmin is below 1.
        if (id == AppRes.IdRes.chat_action_send) {

            // 文字约束
            int frequency = chatController.getContact().f_duration;
            if (frequency < 0 && chatController.getContact().f_belongToAdmin < 1) {
                // 当且仅当用户非(主播、管理员)时生效
                showToast("暂时无法发言哦");
            } else {
                // Emoji spans are flattened back to plain text using emojiLinks before sending.
                String text = EmojiSpanHelper.buildPlainText(inputEdit.getText().toString(), emojiLinks);
                // The input and emoji state are cleared only when the message was actually built
                // and sent.
                if (sendTextMessage(text, emojiLinks, 1)) {
                    inputEmojis.clear();
                    emojiLinks.clear();
                    inputEdit.setText("");

                    // The cooldown starts only when f_duration is above 1 and the user is not an
                    // admin. For example, f_duration 10 stores the current time in seconds and
                    // starts a 10 s countdown; 0 or 1 starts none.
                    if (frequency > 1 && chatController.getContact().f_belongToAdmin < 1) {
                        textCountingDown = true;
                        PrefsHelper.getDefault().putLong2("KEY_LAST_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
                        startTextCountdown(frequency);
                    }
                    SoftKeyboardHelper.hideKeyboard(inputEdit);

                    if (emojiView.getVisibility() == View.VISIBLE) {
                        emojiView.setVisibility(View.GONE);
                        emojiCheckBox.setChecked(false);
                        // Selecting the adapter count scrolls to the end after the emoji panel
                        // closes.
                        msgListView.setSelection(msgListView.getAdapter().getCount());
                    }
                }
            }

        } else if (id == AppRes.IdRes.chat_msg_input) {

            // Tapping the input unchecks the emoji box.
            if (emojiCheckBox.isChecked()) {
                emojiCheckBox.setChecked(false);
            }

        } else if (id == AppRes.IdRes.msg_tip_num) {

            // 滚动到最后一条
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (chatController == null || chatController.getChatItems() == null) {
                        return;
                    }
                    if (msgListView == null) {
                        return;
                    }
                    // The last item index; the header is added in the next step.
                    int selection = chatController.getChatItems().size() - 1;
                    // +1 for head
                    msgListView.setSelectionFromTop(selection + 1, 0);
                }
            };
            // The same scroll is posted three times at 10, 50 and 100 ms, so it still lands on the
            // last message if the list lays out again after the first attempt.
            handler.postDelayed(r, 10);
            handler.postDelayed(r, 50);
            handler.postDelayed(r, 100);

            // 隐藏提示文本
            msgTipNum.setVisibility(View.GONE);
            // The badge and the controller's unread count are cleared together, so
            // updateUnreadBadge keeps it hidden.
            chatController.setUnreadCount(0);
        } else if (id == AppRes.IdRes.function_emoji) {

            // With the emoji panel open, the tap brings the keyboard back. Otherwise the keyboard
            // and picture strip are closed and the emoji panel opens.
            if (emojiView.getVisibility() == View.VISIBLE) {
                SoftKeyboardHelper.focusAndShowKeyboard(inputEdit);
            } else {
                SoftKeyboardHelper.hideKeyboard(inputEdit);
                picCheckBox.setChecked(false);
                recentImgView.setVisibility(View.GONE);
                emojiView.setVisibility(View.VISIBLE);
                emojiCheckBox.setChecked(true);
            }

            GameEventReporter.reportUserGameEvent21426(currentGame != null ? currentGame.f_gameId : 0);
        } else if (id == AppRes.IdRes.function_camera) {

            // The camera is gated by function limit 2 and the picture strip by limit 1, each
            // checked against the current role.
            if (!RoleManager.getInstance().checkFunctionLimit(2, chatController.getRole())) {
                showToast(getResources().getString(AppRes.StringRes.function_limit));
                return;
            }

            // canSendPhoto() is a permission check, while the canSendPhoto field is the cooldown;
            // both must pass, and the cooldown toast shows photoRemainSeconds.
            if (!canSendPhoto()) {
                showToast("暂时无法发送图片哦");
                return;
            }
            if (!canSendPhoto) {
                showToast(photoRemainSeconds + "秒后才能继续发图哦");
                return;
            }

            hidePanels();
            requestCameraSafely();
        } else if (id == AppRes.IdRes.chat_photo_store) {

            if (!canSendPhoto()) {
                showToast("暂时无法发送图片哦");
                return;
            }
            if (!canSendPhoto) {
                showToast(photoRemainSeconds + "秒后才能继续发图哦");
                return;
            }

            // The album result comes back with request code 10000 in onActivityResult.
            chatController.openAlbum(getActivity(), this, true);

            hidePanels();
        } else if (id == AppRes.IdRes.function_pic) {

            // When the limit fails, the checkbox is unchecked again so it does not stay toggled
            // without a panel.
            if (!RoleManager.getInstance().checkFunctionLimit(1, chatController.getRole())) {
                showToast(getResources().getString(AppRes.StringRes.function_limit));
                picCheckBox.setChecked(false);
                return;
            }

            // openPicPicker is only reached when the limit check passes.
            openPicPicker();
        } else if (id == AppRes.IdRes.function_distance) {

            hidePanels();
            openDistance();
        } else if (id == AppRes.IdRes.function_pkg) {

            hidePanels();
            // Opens the pkg panel with true as its second argument; the event is reported only
            // when a friendship exists.
            openPkgPanel(currentGame, true, 1, chatController.getRole(), contactId, chatController.getShip(), chatController.getContact());
            if (chatController.getShip() != null) {
                GameEventReporter.reportRoleEvent21812(currentGame.f_gameId, rolePrimaryKey);
            }
        } else if (id == AppRes.IdRes.chat_pic_send) {

            // Sends the picture selected in the recent strip, then clears the selection so it is
            // not sent twice.
            String path = recentPicAdapter.getSelectedPath();
            if (TextUtils.isEmpty(path)) {
                showToast("请选择图片");
            } else {
                sendPhoto(path);
                recentPicAdapter.clearSelection();
            }
        } else if (id == AppRes.IdRes.function_open_black) {

            // Opens the open-black chat for the current role and room.
            OpenBlackChatFragment.openChat(getActivity(), rolePrimaryKey, contactId, null, null, 0, 0L);
        } else if (id == AppRes.IdRes.chat_emoji_dice) {

            rollDice();
        }
    }

    @Override
    public void openPkgPanel() {
        // The order request passes false as its last argument.
        chatController.requestPkgOrder((BaseActivity) getActivity(), chatController.getRole(), chatController.getShip(), chatController.getContact(), false);
    }

    @Override
    public void onRequestCamera() {
        super.onRequestCamera();

        // The returned path is kept for request code 10001, which sends the captured file.
        cameraPhotoPath = chatController.capturePhoto(getActivity(), this, true);
    }

    /**
     * 玩一下
     */
    protected void rollDice() {
        // Without a controller no dice is sent, but the panels still close.
        if (chatController != null) {
            chatController.sendDice();
            if (inputEdit != null) {
                SoftKeyboardHelper.hideKeyboard(inputEdit);
            }
        }
        hidePanels();
    }

    /**
     * 加载官方消息
     */
    private void loadChatMessages() {
        // Official messages are read on a pool thread and only handed to the view on the main
        // thread; the controller is checked again inside, since it may have been swapped or
        // released.
        ThreadPool.a(new Runnable() {
            @Override
            public void run() {
                if (chatController == null || chatController.getShip() == null) {
                    return;
                }
                final List<MsgInfo> msgInfos = MsgInfoParser.getOfficialMessages(chatController.getShip().f_roleId, chatController.getShip().f_belongToRoleId);
                // An empty or null result adds no view.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msgInfos != null && msgInfos.size() > 0) {
                            addOfficialMessageView(msgInfos);
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示官方消息
     */
    @Override
    public void showOfficialMessages(List<MsgInfo> msgInfos) {
        // The view is created on first use; later batches make it visible and append to it.
        if (msgInfos != null && msgInfos.size() > 0) {
            if (officialMsgView == null) {
                addOfficialMessageView(msgInfos);
            } else {
                officialMsgView.setVisibility(View.VISIBLE);
                officialMsgView.addMessages(msgInfos);
            }
        }
    }

    /**
     * 更新人数
     */
    @Override
    public void updateOnlineNum(MsgInfo msgInfo, int containerType) {
        // The online count goes to the parent's PlayerView; nothing happens without a parent view
        // or player.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment.getView() != null) {
            PlayerView player = (PlayerView) parentFragment.getView().findViewById(AppRes.IdRes.live_video);
            if (player == null) {
                return;
            }
            // ChatMsgJsonHelper turns the message into the displayed count text.
            player.setOnlineCount(ChatMsgJsonHelper.formatOnlineText(msgInfo));
        }
    }

    /**
     * 添加官方消息
     */
    @SuppressLint("InflateParams")
    private void addOfficialMessageView(List<MsgInfo> msgInfos) {
        // Skipped when detached, because the target container is looked up in the activity.
        if (getActivity() == null || getView() == null) {
            return;
        }
        // Inflated without a parent and then added to the activity's chat_frame with full width.
        officialMsgView = (OfficiallyMessageView) LayoutInflater.from(GameEnv.getInstance().getContext())
                .inflate(AppRes.LayoutRes.officially_message_layout, null);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // If no chat_frame is found, the view is still filled with messages but not attached.
        final ViewGroup parent = (ViewGroup) getActivity().findViewById(AppRes.IdRes.chat_frame);
        if (parent != null) {
            parent.addView(officialMsgView, params);
        }
        // The view is filled with messages after it has been added to its parent.
        officialMsgView.setMessages(msgInfos);
    }

    /**
     * 滚动到指定聊天项
     */
    @Override
    public void onMessageListChanged(int service, int position, int offsetY) {
        // Re-applies the current mode so that new items get the right readStatus and role binding.
        setShowAllMsg(showAllMsg);

        // A negative position means no scroll was requested; the +1 skips the refresh header.
        if (position >= 0) {
            msgListView.setSelectionFromTop(position + 1, offsetY);

            // 最后一行，重置未读提示
            int size = chatController.getChatItems().size();
            // Reaching the last item clears the badge. For example, with 30 items and unread > 0,
            // position 29 hides it and zeroes the count.
            if (size != 0 && chatController.getUnreadCount() > 0) {
                size--;
                if (size == position) {
                    msgTipNum.setVisibility(View.GONE);
                    chatController.setUnreadCount(0);
                }
            }
        }
    }

    /**
     * 更新未读提示
     */
    @Override
    public void updateUnreadBadge(int containerType) {
        // 未读数提示
        if (chatController != null && chatController.getUnreadCount() > 0) {
            msgTipNum.setVisibility(View.VISIBLE);
            // Counts above 99 are capped: 150 shows "99+", while 42 shows "42".
            if (chatController.getUnreadCount() > 99) {
                msgTipNum.setText("99+");
            } else {
                msgTipNum.setText("" + chatController.getUnreadCount());
            }
        } else {
            msgTipNum.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSnappingToBottom(int containerType) {
        // snapToBottom decides whether the controller keeps the list at the newest message.
        return snapToBottom;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Online-leave reporting is skipped when the screen closed as a duplicate or is about to
        // reopen the chat.
        if (!closedAsDuplicate && chatController != null && chatController.getContact() != null && chatController.getShip() != null
                && !openChatOnDestroy) {
            Contact currentContact = chatController.getContact();
            List<RoleFriendShip> friendShips = RoleFriendShipManager.getInstance().getShipByContact(
                    currentContact.f_roleId);
            if (friendShips != null && friendShips.size() > 0) {
                // The owner ids of every friendship on this contact are joined with "|": ships
                // owned by 11 and 22 give "11|22".
                StringBuilder stringBuilder = new StringBuilder("");
                for (int i = 0; i < friendShips.size(); ++i) {
                    stringBuilder.append(friendShips.get(i).f_belongToRoleId);
                    if (i < friendShips.size() - 1) {
                        stringBuilder.append("|");
                    }
                }
                // Sent with the room id and the current game id, or 0 when there is no current
                // game.
                GroupOnlineScene groupOnlineScene = new GroupOnlineScene(stringBuilder.toString(), currentContact.f_roleId, 0, 0, currentGame != null ? currentGame.f_gameId : 0, 0, 0);
                SceneCenter.getInstance().send(groupOnlineScene);
            }
        }
        // Released after its contact and ship were read for the report above.
        if (chatController != null) {
            chatController.release();
        }
        // Unregistration failures are only logged, so the rest of the teardown still runs.
        try {
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).unregisterReceiver(pkgReceiver);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
        // In a sub-room the parent room's session is marked read, otherwise the room's own
        // session.
        long from = contactId;
        if (hasParentContact()) {
            from = parentContact.f_roleId;
        }
        // A group friendship with a known game uses session type 10 keyed by game id; anything
        // else uses type 0 keyed by the user's role.
        if (chatController != null && chatController.getShip() != null && RoleFriendShip.isChatGroup(chatController.getShip()) && currentGame != null) {
            markSessionRead(10, from, currentGame.f_gameId);
        } else {
            markSessionRead(0, from, rolePrimaryKey);
        }
        // The group is left only when the screen is neither closed as a duplicate nor reopening.
        if (!closedAsDuplicate && !openChatOnDestroy) {
            // Uses contactId, which switchChatContact last set.
            IMClient.getInstance().quitGroup("" + contactId, null);
        }
        // When reopening, the stored friendship is fetched again and the current one is used if
        // none is found; the image group, online count and share bundle extras from the old intent
        // are carried over.
        if (openChatOnDestroy && chatController != null && chatController.getContact() != null && chatController.getShip() != null && getActivity() != null && getActivity().getIntent() != null) {
            // Looked up by the owner role and room id of the current ship.
            RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(chatController.getShip().f_belongToRoleId, chatController.getShip().f_roleId);
            ChatActivity.startChatWithShipAndRole(getActivity(), rolePrimaryKey, contactId, getActivity().getIntent().getLongExtra("imageGroupId", 0), getActivity().getIntent().getStringExtra("groupOnlineNum"), ship == null ? chatController.getShip() : ship, getActivity().getIntent().getBundleExtra("KEY_SHARE_BUNDLE"));
        }

        // Stops the marker frame animations that refreshCheerView starts on both cheer views.
        if (cheerUnfolded != null) {
            ImageView daoIv = (ImageView) cheerUnfolded.findViewById(AppRes.IdRes.dao);
            if (daoIv != null && daoIv.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) daoIv.getDrawable()).stop();
            }
        }
        if (cheerKeep != null) {
            ImageView daoIv = (ImageView) cheerKeep.findViewById(AppRes.IdRes.dao);
            if (daoIv != null && daoIv.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) daoIv.getDrawable()).stop();
            }
        }
    }

    /**
     * 设置是否显示全部消息
     */
    public void setShowAllMsg(boolean show) {
        // Does nothing before a controller exists; the mode set earlier is applied when
        // switchChatContact creates one.
        if (chatController == null || chatAdapter == null) {
            return;
        }

        showAllMsg = show;
        chatController.setShowAllMsg(show);

        // readStatus is 0 for every item when all messages are shown and 1 otherwise.
        for (ChatItem item : chatController.getChatItems()) {
            // Items with a contactTag are bound to their role again so their look follows the new
            // mode.
            item.readStatus = chatController.isShowAllMsg() ? 0 : 1;
            if (item.contactTag != null) {
                item.bindRole(item.getMsgInfo(), rolePrimaryKey);
            }
        }

        // A single notify redraws the list after all items are updated.
        chatAdapter.notifyDataSetChanged();
    }

    private void focusInput(EditText input) {
        // Null input is ignored.
        if (input != null) {
            // 管理员不自动弹出键盘
            if (chatController != null) {
                Contact contact = chatController.getContact();
                // Admins of the room (f_belongToAdmin above 0) do not get the keyboard opened
                // automatically.
                if (contact != null && contact.f_belongToAdmin > 0) {
                    return;
                }
            }
            // Everyone else gets focus and the soft keyboard.
            SoftKeyboardHelper.focusAndShowKeyboard(input);
        }
    }

    /**
     * 发送文本消息
     *
     * @param text 文本
     */
    @Override
    public boolean sendTextMessage(String text, List<EmojiLink> emojiLinks, int frequency) {
        // 网络异常
        if (!NetworkUtil2.isNetworkConnected(GameEnv.getInstance().getContext())) {
            // Without a network nothing is built or queued, and the caller keeps the typed text
            // because false is returned.
            showToast("网络不可用，请检查网络");
            return false;
        }
        // True only when the controller built a message group and sent it; a null build returns
        // false.
        if (chatController != null) {
            EmojiGroup group = chatController.buildTextMessage(text, emojiLinks, frequency);
            if (group != null) {
                chatController.sendMsg(group, chatController.getRole(), chatController.getShip(), chatController.getContact());
                return true;
            }
        }
        // Also reached when there is no controller.
        return false;
    }

    /**
     * 隐藏键盘和消息列表
     */
    public void hideChatPanel() {
        // Only hides the keyboard and the list; input and panels stay as they are.
        if (inputEdit != null) {
            SoftKeyboardHelper.hideKeyboard(inputEdit);
        }
        if (msgListView != null) {
            msgListView.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复消息列表
     */
    public void showChatPanel() {
        // The click reuses the msg_tip_num handler, which scrolls to the last message and clears
        // unread; any exception is logged so the list is still shown.
        try {
            if (msgTipNum != null) {
                msgTipNum.performClick();
            }
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
        if (msgListView != null) {
            msgListView.setVisibility(View.VISIBLE);
        }
        // The hall button update is posted so it runs after the parent fragment's views are laid
        // out again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateLiveHallButton();
            }
        });
    }

    /**
     * 获取场景名字
     */
    @Override
    public String getSceneName() {
        // Scene name reported by this chat page.
        return "LIVE_VIDEO_CHAT_SCENES";
    }

    /**
     * 拉取数据
     */
    @Override
    protected void loadMessages(int service, ChatListHelper.ChatListListener callback, int loadCount) {
        // Earlier history is loaded through the controller with its current role, ship and
        // contact.
        chatController.loadHistory(callback, loadCount, chatController.getRole(), chatController.getShip(), chatController.getContact());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including a cancelled album or camera, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request codes 1000, 2000 and 3000 all return PKG_ORDER_ID and PKG_MSG and are sent as a
        // pkg order message; the report uses currentGame.
        switch (requestCode) {
            // 发送订单
            case 1000:
            case 2000:
            case 3000: {
                String pkgOrderId = data.getStringExtra("PKG_ORDER_ID");
                String pkgMsg = data.getStringExtra("PKG_MSG");
                sendPkgOrder(pkgOrderId, pkgMsg);
                GameEventReporter.reportRoleEvent21802(currentGame.f_gameId, rolePrimaryKey);
                break;
            }

            case 10000: {
                // Album result: the returned Uri is resolved to a file path, and an empty path
                // sends nothing.
                String path = ImageFileUtils.getPathFromUri(getActivity().getApplicationContext(), data);
                if (!TextUtils.isEmpty(path)) {
                    sendPhoto(path);
                }
                break;
            }

            case 10001: {
                // Camera result: sends the path that onRequestCamera stored.
                sendPhoto(cameraPhotoPath);
                break;
            }
            case 6:
                // Preview result: the index must fall inside recentPaths, so -1 or an out-of-range
                // value sends nothing.
                int selectedIndex = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
                if (selectedIndex >= 0 && selectedIndex < recentPaths.size()) {
                    sendPhoto(recentPaths.get(selectedIndex));
                }
                break;

            default: {
                break;
            }
        }
    }

    private void sendPkgOrder(String pkgOrderId, String msg) {
        chatController.sendPkgOrderMessage(pkgOrderId, msg, chatController.getRole(), chatController.getShip(), chatController.getContact());
    }

    /**
     * 发送图片
     *
     * @param path 本地图片路径
     * @return true发送成功
     */
    @Override
    protected boolean sendPhoto(String path) {
        // An empty path returns false before the network check.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (!NetworkUtil2.isNetworkConnected(GameEnv.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }

        // The image is handed to the controller; true below means it was handed over, not that the
        // upload finished.
        chatController.sendImage(path, chatController.getRole(), chatController.getShip(), chatController.getContact());

        // The picture strip is closed, and its checkbox unchecked, after every send.
        int frequency = chatController.getContact().f_photoDuration;
        picCheckBox.setChecked(false);
        recentImgView.setVisibility(View.GONE);

        // As with text, only f_photoDuration above 1 for a non-admin stores the time and starts
        // the photo countdown.
        if (frequency > 1 && chatController.getContact().f_belongToAdmin < 1) {
            photoCountingDown = true;
            PrefsHelper.getDefault().putLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
            startPhotoCountdown(frequency);
        }
        return true;
    }

    public void showMatchInfo(final MsgInfo msgInfo) {
        // Null messages, empty data and a detached fragment are ignored.
        if (msgInfo == null
                || TextUtils.isEmpty(msgInfo.f_data)
                || getActivity() == null
                || getView() == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // f_data holds the match JSON; parse failures are only logged.
                    JSONObject matchJo = new JSONObject(msgInfo.f_data);
                    // Updates older than the stored match are dropped. For example, with a stored
                    // currentTime of 500, an update at 480 is ignored and one at 500 or later is
                    // applied.
                    if (match == null || NumberUtil.optLongFromJson(matchJo, "currentTime") >= match.currentTime) {
                        // A payload without "mId" ends the match: match becomes null and
                        // refreshCheerView hides both cheer views.
                        if (!matchJo.has("mId")) {
                            match = null;
                            refreshCheerView();
                        } else {
                            // New means there was no stored match or its mId differs from the
                            // incoming one.
                            boolean isNewMatch = !(match != null
                                    && TextUtils.equals(matchJo.optString("mId"), match.mId));
                            // Parsed together with the previous match object.
                            match = Match.parseMatch(matchJo, PageChatFragment.this.match);
                            refreshCheerView();
                            // 如果没有助威过自动展开
                            if (isNewMatch && !TextUtils.equals(match.supTeamId, match.aid)
                                    && !TextUtils.equals(match.supTeamId, match.bid) && cheerUnfolded != null
                                    && cheerUnfolded.getVisibility() != View.VISIBLE) {
                                // Auto-expands only for a new match that the user has not cheered
                                // yet and whose panel is closed.
                                toggleCheer(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void toggleCheer(boolean show) {
        // Both cheer views must exist, so a call before initViews does nothing.
        if (cheerUnfolded == null || cheerKeep == null) {
            return;
        }
        // A call that arrives while a slide is running is dropped, not queued.
        if (cheerAnimating) {
            return;
        }
        // Any unfinished animation is cleared from both views before a new one starts.
        cheerUnfolded.clearAnimation();
        cheerKeep.clearAnimation();
        // Opening: the panel is made visible first so it can be measured and drawn during the
        // slide.
        if (show) {
            cheerAnimating = true;
            cheerUnfolded.setVisibility(View.VISIBLE);
            // A panel that was GONE can report height 0; then the height is the sum of the
            // unfolded-panel and button dimensions.
            int height = cheerUnfolded.getMeasuredHeight();
            // Fallback when the panel has not been measured yet.
            if (height <= 0) {
                height = (int) (GameEnv.getInstance().getContext().getResources().getDimension(AppRes.DimenRes.cheer_unfolded_height)
                        + GameEnv.getInstance().getContext().getResources().getDimension(AppRes.DimenRes.cheer_btn_height));
            }
            // The panel slides down from just behind the slim bar. Example: a height of 300 with a
            // 60 px bar starts it 240 px above its place, while it fades in over 200 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -height + cheerKeep.getMeasuredHeight(), 0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setRepeatCount(0);
            // The animation runs once and lasts 200 ms.
            animationSet.setDuration(200);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the guard here is what allows the next toggle.
                    cheerAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            cheerUnfolded.startAnimation(animationSet);
        } else {
            // Closing: the guard is set before the view is hidden.
            cheerAnimating = true;
            cheerUnfolded.setVisibility(View.GONE);
            // The measured height from its last layout drives the upward slide, which ends where
            // the opening slide starts.
            int height = cheerUnfolded.getMeasuredHeight();
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -height + cheerKeep.getMeasuredHeight());
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setRepeatCount(0);
            animationSet.setDuration(200);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cheerAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            cheerUnfolded.startAnimation(animationSet);
        }
    }

    private boolean isChatReady() {
        // Requires a controller with a contact, a friendship and a role.
        return chatController != null && chatController.getContact() != null
                && chatController.getShip() != null && chatController.getRole() != null
                && chatController.getRole() != null;
    }

    /**
     * 切换到另一个大厅群聊
     *
     * @param room 目标大厅
     */
    private void switchHallRoom(final HallChatFragment.HallRoleEntry room) {
        // Only works in a sub-room, since the change request needs the current sub-room and the
        // hall it belongs to.
        if (!hasParentContact()) {
            return;
        }
        if (room == null) {
            return;
        }
        // The progress dialog names the target room and is dismissed as soon as the response
        // arrives, before any UI work is posted.
        showProgressDialog("正在切换到" + room.contact.f_roleName + "...");
        // Asks to move the user's role from the current room (contactId) to the target room.
        ChangeSubLargeGroupScene scene = new ChangeSubLargeGroupScene(rolePrimaryKey, contactId, room.contact.f_roleId, 0);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int externErrCode, final String errMsg, final JSONObject jsonResp, final Object extras) {
                // The network callback may run off the main thread, so all view work is posted and
                // skipped if the fragment is detached.
                dismissProgressDialog();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        // On success the overlay closes, group info is set for parent and target,
                        // and switchChatContact quits the old IM group and joins the new one.
                        if (errCode == 0 && externErrCode == 0) {
                            if (hallView != null) {
                                toggleHallView();
                            }
                            MsgInfo.initGroupInfoByGroup(parentContact, room.contact);
                            switchChatContact(room.contact);
                        } else if (externErrCode == -30161) {
                            final CustomDialogFragment dialog = new CustomDialogFragment();
                            dialog.setTitle("提示");
                            dialog.setContent("你选择进入的" + room.contact.f_roleName + "人数已满啦，你可以继续等待重新进入或者选择其他未满的厅继续聊天哦~");
                            dialog.setCountDown(true);
                            dialog.setCountDownSeconds(enterDelaySec > 0 ? enterDelaySec : 60);
                            dialog.setConfirmText("重试");
                            dialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    switchHallRoom(room);
                                }
                            });
                            dialog.show(getFragmentManager(), "hall_dialog");
                        } else {
                            // Any other failure shows the server message.
                            showToast("" + errMsg);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * 切换大厅
     **/
    private void toggleHallView() {
        // chatFrame hosts the overlay; without it, or outside a sub-room, nothing happens.
        final ViewGroup container = (ViewGroup) chatFrame;
        if (container == null || parentContact == null) {
            return;
        }
        // A null hallView means the overlay is closed, so this call opens it; otherwise the call
        // closes it.
        if (hallView == null) {
            GameEventReporter.reportRoleEvent21820(currentGame != null ? currentGame.f_gameId : 0, parentContact.f_roleId);
            hidePanels();
            SoftKeyboardHelper.hideKeyboard(inputEdit);
            hallView = (HallView) LayoutInflater.from(GameEnv.getInstance().getContext())
                    .inflate(AppRes.LayoutRes.hall_layout, null);
            // The view sends room choices back through hallHandler.
            hallView.setHandler(hallHandler);
            // The cached rooms are shown at once and updated once loadHallRooms answers.
            hallView.showItems(hallRooms, contactId);
            // The refresh callback runs on the main thread and does nothing on error, on an empty
            // body, or if the overlay closed meanwhile.
            loadHallRooms(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int externErrCode, String errMsg, JSONObject jsonResp, Object extras) {
                    if (errCode != 0 || externErrCode != 0) {
                        return;
                    }
                    if (jsonResp == null || hallView == null) {
                        return;
                    }
                    // Redraws the overlay with the list that loadHallRooms just replaced.
                    hallView.updateItems(hallRooms);
                    if (hallRooms != null) {
                        for (HallChatFragment.HallRoleEntry room : hallRooms) {
                            // The name of the room that matches the current contact becomes
                            // parentName, but only when its f_friendGroupCountStr is set.
                            if (isChatReady() && hasParentContact() && room.contact != null
                                    && room.contact.f_roleId == chatController.getContact().f_roleId
                                    && parentContact != null && !TextUtils.isEmpty(room.contact.f_friendGroupCountStr)) {
                                parentName = room.contact.f_roleName;
                                break;
                            }
                        }
                    }
                }
            });
            // The overlay fills the chat frame and is added right after the refresh request goes
            // out.
            RelativeLayout.LayoutParams hallParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(hallView, hallParams);
            // The live hall button shows a selected state while the overlay is open.
            if (liveHallButton != null) {
                liveHallButton.setSelected(true);
            }
        } else {
            // Closing waits for the hide animation; only then is the view removed and the field
            // cleared, so a toggle during the animation still sees the open overlay.
            hallView.hideItems(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing hallView after removal lets the next toggle create a fresh overlay.
                    container.removeView(hallView);
                    hallView = null;
                    if (liveHallButton != null) {
                        liveHallButton.setSelected(false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * 拉取大厅列表
     */
    private void loadHallRooms(final NetSceneCallback callback) {
        // The list is only loaded for a sub-room, since the request is keyed by the parent room
        // id.
        if (parentContact == null) {
            return;
        }
        // Requests the rooms of the parent group for the user's role.
        GroupListScene scene = new GroupListScene(rolePrimaryKey, parentContact.f_roleId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int externErrCode, final String errMsg, final JSONObject jsonResp, final Object extras) {
                // Built on the callback thread and only handed to hallRooms on the main thread.
                final List<HallChatFragment.HallRoleEntry> rooms = new ArrayList<>();
                if (errCode == 0 && externErrCode == 0 && jsonResp != null) {
                    JSONArray list = jsonResp.optJSONArray("data");
                    for (int i = 0; i < list.length(); ++i) {
                        JSONObject jo = list.optJSONObject(i);
                        if (jo == null) {
                            continue;
                        }
                        // Entries without a positive groupId are skipped.
                        if (NumberUtil.optLongFromJson(jo, "groupId") <= 0) {
                            continue;
                        }
                        HallChatFragment.HallRoleEntry entry = new HallChatFragment.HallRoleEntry();
                        entry.contact = Contact.parseGroupContact(jo);
                        // volume is compared against 1 in hallHandler to decide whether a room is
                        // full.
                        entry.volume = jo.optDouble("volume");
                        rooms.add(entry);
                    }
                }
                // Posted so hallRooms is only changed on the main thread, where HallView reads it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result keeps the previous list, so a failed or empty response
                        // does not wipe the overlay.
                        if (rooms.size() > 0) {
                            hallRooms.clear();
                            hallRooms.addAll(rooms);
                        }
                        // The caller's callback gets the original result after the list has been
                        // replaced.
                        if (callback != null) {
                            callback.onNetEnd(errCode, externErrCode, errMsg, jsonResp, extras);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    private void refreshCheerView() {
        // Without a match, both cheer views are hidden and nothing else is touched.
        if (match == null) {
            cheerUnfolded.setVisibility(View.GONE);
            cheerKeep.setVisibility(View.GONE);
            return;
        }
        // When neither view is showing yet, the slim bar is shown and the panel stays closed; a
        // view that is already open keeps its state.
        if (cheerUnfolded.getVisibility() != View.VISIBLE && cheerKeep.getVisibility() != View.VISIBLE) {
            cheerUnfolded.setVisibility(View.GONE);
            cheerKeep.setVisibility(View.VISIBLE);
        }
        // 进度以千分比表示，-1 表示双方都无支持
        int progress;
        // Both teams have support: the share of A is computed and then clamped, so the marker
        // never sticks out past either end of the bar.
        if (match.aSupNum > 0 && match.bSupNum > 0) {
            // Example: 30 for A and 70 for B gives a ratio of 0.3.
            double ratio = match.aSupNum * 1.0 / (match.aSupNum + match.bSupNum);
            float allWidth = GameEnv.getInstance().getContext().getResources().getDimension(AppRes.DimenRes.cheer_progress_width);
            float daoWidth = GameEnv.getInstance().getContext().getResources().getDimension(AppRes.DimenRes.cheer_dao_width);
            // With a 300 px bar and a 30 px marker, the allowed ratio runs from 0.05 to 0.95, so
            // 0.3 stays as it is.
            double minRatio = (daoWidth / 2) / allWidth;
            double maxRatio = (allWidth - daoWidth / 2) / allWidth;
            if (ratio < minRatio) {
                ratio = minRatio;
            } else if (ratio > maxRatio) {
                ratio = maxRatio;
            }
            // Rounded up to three decimals and scaled to per-mille: 0.3 becomes progress 300.
            BigDecimal bd = new BigDecimal(ratio);
            bd = bd.setScale(3, RoundingMode.UP);
            progress = (int) (bd.doubleValue() * 1000);
        } else if (match.aSupNum > 0 && match.bSupNum <= 0) {
            progress = 1000;
        } else if (match.aSupNum <= 0 && match.bSupNum > 0) {
            // Only B has support: progress 0 fills it with B.
            progress = 0;
        } else if (match.aSupNum <= 0 && match.bSupNum <= 0) {
            // Neither team has support: -1 marks that no split is shown.
            progress = -1;
        } else {
            progress = 0;
        }

        // 控件
        ImageView team1Logo = (ImageView) cheerUnfolded.findViewById(AppRes.IdRes.team1icon);
        // The views of the expanded panel are looked up on every refresh.
        TextView team1Name = (TextView) cheerUnfolded.findViewById(AppRes.IdRes.team1name);
        TextView team1Handle = (TextView) cheerUnfolded.findViewById(AppRes.IdRes.team1cheer);
        TextView team1Number = (TextView) cheerUnfolded.findViewById(AppRes.IdRes.team1count);
        TextView team2Number = (TextView) cheerUnfolded.findViewById(AppRes.IdRes.team2count);
        ImageView team2Logo = (ImageView) cheerUnfolded.findViewById(AppRes.IdRes.team2icon);
        TextView team2Name = (TextView) cheerUnfolded.findViewById(AppRes.IdRes.team2name);
        TextView team2Handle = (TextView) cheerUnfolded.findViewById(AppRes.IdRes.team2cheer);
        View progressFrame = cheerUnfolded.findViewById(AppRes.IdRes.progress_frame);
        View progress1 = cheerUnfolded.findViewById(AppRes.IdRes.progress1);
        View progress2 = cheerUnfolded.findViewById(AppRes.IdRes.progress2);
        ImageView daoIv = (ImageView) cheerUnfolded.findViewById(AppRes.IdRes.dao);
        // The marker's frame animation is started on every refresh.
        if (daoIv.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) daoIv.getDrawable()).start();
        }

        // The expanded panel hides its progress frame when neither team has support, but keeps its
        // space.
        if (progress < 0) {
            // 双方都无支持，不显示进度
            progressFrame.setVisibility(View.INVISIBLE);
        } else {
            progressFrame.setVisibility(View.VISIBLE);
            // At 0 or 1000, one segment takes all the weight and the marker is hidden.
            if (progress == 0) {
                // A方没支持显示B方全部
                daoIv.setVisibility(View.INVISIBLE);
                if (progress1.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress1.getLayoutParams();
                    params.weight = 0;
                    progress1.setLayoutParams(params);
                }
                if (progress2.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress2.getLayoutParams();
                    params.weight = 1;
                    progress2.setLayoutParams(params);
                }
            } else if (progress >= 1000) {
                // B方没支持显示A方全部
                daoIv.setVisibility(View.INVISIBLE);
                if (progress1.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress1.getLayoutParams();
                    params.weight = 1;
                    progress1.setLayoutParams(params);
                }
                if (progress2.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress2.getLayoutParams();
                    params.weight = 0;
                    progress2.setLayoutParams(params);
                }
            } else {
                // A方B方均有支持显示进度
                daoIv.setVisibility(View.VISIBLE);
                // Between the ends, the segments get weights ratio and 1 - ratio.
                float ratio = progress * 1.0f / 1000;
                // A weight is only set if the segment sits in a LinearLayout.
                if (progress1.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress1.getLayoutParams();
                    params.weight = ratio;
                    progress1.setLayoutParams(params);
                }
                if (progress2.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress2.getLayoutParams();
                    params.weight = 1 - ratio;
                    progress2.setLayoutParams(params);
                }
                // The marker is centred on the split: with a 300 px bar, ratio 0.3 and a 30 px
                // marker, leftMargin is 90 - 15 = 75.
                if (daoIv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) daoIv.getLayoutParams();
                    // The expanded panel uses cheer_progress_width here; the slim bar below uses
                    // its own width.
                    params.leftMargin = (int) (GameEnv.getInstance().getContext().getResources().getDimension(AppRes.DimenRes.cheer_progress_width) * ratio
                            - GameEnv.getInstance().getContext().getResources().getDimension(AppRes.DimenRes.cheer_dao_width) / 2);
                }
            }
        }
        // Both counts are shown with a "次" suffix.
        team1Number.setText(match.aSupNum + "次");
        team2Number.setText(match.bSupNum + "次");
        ImageRequests.loadImageWithOptions(match.loga, team1Logo, DefaultImageOptions.emptyImageOptions);
        team1Name.setText(match.namea);
        ImageRequests.loadImageWithOptions(match.logb, team2Logo, DefaultImageOptions.emptyImageOptions);
        team2Name.setText(match.nameb);
        // After a cheer for A, both buttons are disabled and only A's reads "已助威". Click listeners
        // are attached only in the branch where no cheer exists yet.
        if (TextUtils.equals(match.supTeamId, match.aid)) {
            team1Handle.setEnabled(false);
            team2Handle.setEnabled(false);
            team1Handle.setText("已助威");
            team1Handle.setBackgroundResource(AppRes.DrawableRes2.c6_btn_bg_shape);
            team1Handle.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c5));
            team2Handle.setText("助威");
            team2Handle.setBackgroundResource(AppRes.DrawableRes2.c6_btn_bg_shape);
            team2Handle.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c5));
        } else if (TextUtils.equals(match.supTeamId, match.bid)) {
            // The same as above for a cheer for B.
            team1Handle.setEnabled(false);
            team2Handle.setEnabled(false);
            team2Handle.setText("已助威");
            team2Handle.setBackgroundResource(AppRes.DrawableRes2.c6_btn_bg_shape);
            team2Handle.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c5));
            team1Handle.setText("助威");
            team1Handle.setBackgroundResource(AppRes.DrawableRes2.c6_btn_bg_shape);
            team1Handle.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c5));
        } else {
            // Not cheered yet: both buttons are enabled, with their team colours.
            team1Handle.setText("助威");
            team2Handle.setText("助威");
            team1Handle.setBackgroundResource(AppRes.DrawableRes2.c8_btn_bg_shape);
            team2Handle.setBackgroundResource(AppRes.DrawableRes2.c9_btn_bg_shape);
            team1Handle.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c8));
            team2Handle.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c9));
            team1Handle.setEnabled(true);
            team2Handle.setEnabled(true);
            // A tap is ignored without a controller contact; otherwise a loading dialog is shown.
            team1Handle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatController == null || chatController.getContact() == null) {
                        return;
                    }
                    showProgressDialog(GameEnv.getInstance().getContext().getResources().getString(AppRes.StringRes.loading));
                    // The cheer for A is sent with the current game id and the match's eId and
                    // mId.
                    SupportMatchTeamScene cheerScene = new SupportMatchTeamScene(AccountMgr.getInstance().getCurrentGameInfo().f_gameId
                            , match.eId, match.mId, match.aid);
                    cheerScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int externErrCode, String errMsg, JSONObject jsonResp, Object extras) {
                            dismissProgressDialog();
                            // On success the count is raised locally by one, without reading it
                            // back from the server, then the bar is redrawn, which disables both
                            // buttons, and the panel collapses.
                            if (errCode == 0 && externErrCode == 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Setting supTeamId makes the next refresh take the
                                        // "already cheered" branch.
                                        match.supTeamId = match.aid;
                                        match.aSupNum = match.aSupNum + 1;
                                        refreshCheerView();
                                        toggleCheer(false);
                                    }
                                });
                            } else {
                                TGTToast.showToast("" + errMsg);
                            }
                        }
                    });
                    SceneCenter.getInstance().send(cheerScene);
                }
            });
            // Same flow for team B: it sends bid and increments bSupNum.
            team2Handle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatController == null || chatController.getContact() == null) {
                        return;
                    }
                    showProgressDialog(GameEnv.getInstance().getContext().getResources().getString(AppRes.StringRes.loading));
                    SupportMatchTeamScene cheerScene = new SupportMatchTeamScene(AccountMgr.getInstance().getCurrentGameInfo().f_gameId
                            , match.eId, match.mId, match.bid);
                    cheerScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int externErrCode, String errMsg, JSONObject jsonResp, Object extras) {
                            dismissProgressDialog();
                            if (errCode == 0 && externErrCode == 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        match.supTeamId = match.bid;
                                        match.bSupNum = match.bSupNum + 1;
                                        refreshCheerView();
                                        toggleCheer(false);
                                    }
                                });
                            } else {
                                TGTToast.showToast("" + errMsg);
                            }
                        }
                    });
                    SceneCenter.getInstance().send(cheerScene);
                }
            });
        }
        // The slim bar repeats the same split on its own views.
        View progressFrame2 = cheerKeep.findViewById(AppRes.IdRes.progress_frame);
        View progress3 = cheerKeep.findViewById(AppRes.IdRes.progress1);
        View progress4 = cheerKeep.findViewById(AppRes.IdRes.progress2);
        ImageView daoIv2 = (ImageView) cheerKeep.findViewById(AppRes.IdRes.dao);
        // The slim bar's marker animation starts as well.
        if (daoIv2.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) daoIv2.getDrawable()).start();
        }
        // Unlike the expanded panel, the slim bar stays visible with no support on either side:
        // A's segment takes all the weight and the marker is hidden.
        if (progress < 0) {
            progressFrame2.setVisibility(View.VISIBLE);
            daoIv2.setVisibility(View.INVISIBLE);
            if (progress3.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress3.getLayoutParams();
                params.weight = 1;
                progress3.setLayoutParams(params);
            }
            if (progress4.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress4.getLayoutParams();
                params.weight = 0;
                progress4.setLayoutParams(params);
            }
        } else {
            progressFrame2.setVisibility(View.VISIBLE);
            if (progress == 0) {
                // A方没支持显示B方全部
                daoIv2.setVisibility(View.INVISIBLE);
                if (progress3.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress3.getLayoutParams();
                    params.weight = 0;
                    progress3.setLayoutParams(params);
                }
                if (progress4.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress4.getLayoutParams();
                    params.weight = 1;
                    progress4.setLayoutParams(params);
                }
            } else if (progress >= 1000) {
                // B方没支持显示A方全部
                daoIv2.setVisibility(View.INVISIBLE);
                if (progress3.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress3.getLayoutParams();
                    params.weight = 1;
                    progress3.setLayoutParams(params);
                }
                if (progress4.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress4.getLayoutParams();
                    params.weight = 0;
                    progress4.setLayoutParams(params);
                }
            } else {
                // A方B方均有支持显示进度
                daoIv2.setVisibility(View.VISIBLE);
                float ratio = progress * 1.0f / 1000;
                if (progress3.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress3.getLayoutParams();
                    params.weight = ratio;
                    progress3.setLayoutParams(params);
                }
                if (progress4.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress4.getLayoutParams();
                    params.weight = 1 - ratio;
                    progress4.setLayoutParams(params);
                }
                if (daoIv2.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) daoIv2.getLayoutParams();
                    // Here the marker offset uses cheer_progress_keep_width, the slim bar's width.
                    params.leftMargin = (int) (GameEnv.getInstance().getContext().getResources().getDimension(AppRes.DimenRes.cheer_progress_keep_width) * ratio
                            - GameEnv.getInstance().getContext().getResources().getDimension(AppRes.DimenRes.cheer_dao_width) / 2);
                }
            }
        }
    }

    /**
     * 接收订单发送成功的广播
     */
    private class PkgOrderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to -1 when the extra is absent.
            long targetRoleId = intent.getLongExtra("PKG_RECEIVE_ROLE_ID", -1);
            // Only orders addressed to the room currently open (contactId) become chat messages;
            // others are ignored.
            if (targetRoleId == contactId) {
                String pkgOrderId = intent.getStringExtra("PKG_ORDER_ID");
                String pkgMsg = intent.getStringExtra("PKG_MSG");
                sendPkgOrder(pkgOrderId, pkgMsg);
            }
        }
    }
}
