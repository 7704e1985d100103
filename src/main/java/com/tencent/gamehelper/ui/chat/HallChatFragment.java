/*
 * Runs a hall chat screen in which one parent hall holds several sub-rooms and the user chats in
 * one of them at a time. loadContactFromIntent checks the hall contact, role and friendship from
 * the activity intent and calls enterChatRoom. Its callback hands the chosen sub-room to
 * applyChatContact, which builds a fresh ChatController and wires the message list, input, panels
 * and receivers to it. The HallView overlay lists sibling rooms fetched by loadHallEntries and
 * posts picks back through uiHandler to switchToRole, which asks the server to move and then calls
 * applyChatContact again. An optional live stream is fetched by loadVideoStream into the
 * PlayerView. The fields chatPresenter, contactId, rolePrimaryKey and hallContact are shared by
 * nearly every method, and onDestroyView reports leaving, releases the controller, unregisters
 * receivers and marks the session read.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.NetworkUtil2;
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
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.ChangeSubLargeGroupScene;
import com.tencent.gamehelper.netscene.GroupListScene;
import com.tencent.gamehelper.netscene.GroupOnlineScene;
import com.tencent.gamehelper.netscene.LiveInfoNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleShipSyncScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.share.qq.QQShareHelper;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.adapter.RecentPicAdapter;
import com.tencent.gamehelper.ui.chat.presenter.AvatarListController;
import com.tencent.gamehelper.ui.chat.presenter.ChatController;
import com.tencent.gamehelper.ui.chat.presenter.ChatListHelper;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.video.PlayerActionListener;
import com.tencent.gamehelper.video.PlayerStateListener;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.VideoSourceManager;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.HallView;
import com.tencent.gamehelper.view.OfficiallyMessageView;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the send button, action bar items and function bar
 * buttons, and onClick dispatches on the clicked view's id.
 */
public class HallChatFragment extends BaseChatFragment implements View.OnClickListener {

    /**
     * One sibling sub-room from the GroupListScene reply, with its parsed group contact and load
     * figure. uiHandler treats a volume of 1.0 or more as full.
     */
    public static class HallRoleEntry {
        public Contact contact;
        /**
         * Taken from the entry's "volume" field with optDouble. A missing field gives NaN, which
         * fails the >= 1.0 test, so such a room is switched to directly.
         */
        public double volume;
    }

    /**
     * Bound to the main looper so that messages posted by HallView run on the UI thread.
     * toggleHallView passes this handler to each newly inflated overlay.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // hall list toggle requested
                case 1234501: {
                    // Acts only while the overlay is attached, so this message can close the list
                    // but never open it.
                    if (hallView != null) {
                        toggleHallView();
                    }
                    break;
                }
                // a hall entry was picked
                case 1234502: {
                    // The instanceof test already rejects a null obj. The fragment manager check
                    // matters because the dialog cannot be shown once the fragment is detached.
                    if (msg.obj != null && msg.obj instanceof HallRoleEntry && getFragmentManager() != null) {
                        final HallChatFragment.HallRoleEntry entry = (HallRoleEntry) msg.obj;
                        // A volume of 1.0 means the room is full and a retry dialog is shown. A
                        // volume of 0.8 calls switchToRole at once.
                        if (entry.volume >= 1.0) {
                            final CustomDialogFragment dialog = new CustomDialogFragment();
                            dialog.setTitle("提示");
                            dialog.setMessage("你选择进入的" + entry.contact.f_roleName + "人数已满啦，你可以继续等待重新进入或者选择其他未满的厅继续聊天哦~");
                            dialog.setAutoCountdown(true);
                            // The countdown uses the enterDelay value from the hall entry reply
                            // and falls back to 60 seconds when that value is zero or negative.
                            // For example, enterDelay 30 gives a 30 second countdown.
                            dialog.setCountdownSeconds(enterDelaySeconds > 0 ? enterDelaySeconds : 60);
                            dialog.setRightText("重试");
                            // Retry dismisses the dialog before switching. switchToRole can raise
                            // the same dialog again if the server still reports the room as full.
                            dialog.setRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    switchToRole(entry);
                                }
                            });
                            dialog.show(getFragmentManager(), "hall_dialog");
                        } else {
                            switchToRole(entry);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Parent hall contact resolved from the intent. Its f_roleId keys the remembered sub-room
     * preference, becomes each sub-room's parent group id, and identifies duplicate hall screens
     * in broadcasts.
     */
    private Contact hallContact;
    /**
     * Controller for the currently joined sub-room. It is null until the first entry completes, is
     * released and replaced on every applyChatContact, and is released again in onDestroyView.
     */
    private ChatController chatPresenter;
    private GameItem currentGame;
    /**
     * Shared with HallView by reference. loadHallEntries replaces its contents in place only when
     * a fetch yields at least one entry, so a failed or empty fetch keeps the previous list.
     */
    private List<HallRoleEntry> hallEntries = new ArrayList<>();

    /**
     * Non-null from the moment the overlay is attached until its hide animation ends, so a toggle
     * during that animation takes the hide path again.
     */
    private HallView hallView;

    /**
     * Seconds from the enter reply's "enterDelay". Both full-room dialogs use it as their
     * countdown.
     */
    private int enterDelaySeconds = 0;
    /**
     * Group id forced by the caller's intent. When it is positive it overrides the remembered
     * sub-room and sends cache flag 1 to enterChatRoom. It is read only in onViewCreated.
     */
    private long forceSelectGroupId = 0L;

    private CustomRootLayout chatRootLayout;
    private FrameLayout rootFrame;
    private PlayerView playerView;
    private View openVideoButton = null;
    private View communityView;

    private HallChatFragment.PkgOrderReceiver pkgReceiver;
    /**
     * Read in applyChatContact. Together with a missing cached packet-money setting, it decides
     * whether the packet panel opens automatically.
     */
    private boolean pkgMoneyPending;

    private OfficiallyMessageView officialMessageView;
    private VideoSourceManager videoController;

    private BaseChatFragment.ChatAdapter msgAdapter;

    /**
     * Set from the settings screen result (request 3). When true, the activity finishes and
     * onDestroyView sends 0 instead of 1 in the group-online report.
     */
    private boolean exitByDissolve;

    private TextView onlineTitleView;
    private ImageView actionSetButton;
    private ImageView hallButton;

    /**
     * Live stream group id from the entry's liveInfo. Zero means there is no stream, so the
     * open-video button stays hidden and toggleVideo skips loading.
     */
    private int liveGroupId = 0;
    /**
     * Sync timestamp stored for playMode 1. A non-zero value makes onPlayStart restart the video
     * source manager.
     */
    private long videoSyncTime;
    /**
     * Becomes true once a play source has been applied. After that, loadVideoStream only resumes
     * playback and does not fetch again.
     */
    private boolean videoPlaying = false;

    private View chatFrameView;
    private View connectingView;
    private View inputFrameView;

    /**
     * Current sub-room name, appended to the online count in the header subtitle.
     */
    private String hallRoleName;

    /**
     * True only after applyChatContact has given the controller a contact, ship and role. onResume
     * and the hall list refresh use it as their guard.
     */
    private boolean hasChatContext() {
        return chatPresenter != null && chatPresenter.getContact() != null
                && chatPresenter.getShip() != null && chatPresenter.getRole() != null
                && chatPresenter.getRole() != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(AppRes.LayoutRes.chat_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters here. currentGame must be set before initViews passes it to
        // initFunctionBar, forceSelectGroupId before loadContactFromIntent reads it, and the views
        // before the entry flow toggles them.
        super.onViewCreated(view, savedInstanceState);
        currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        initialized = true;
        forceSelectGroupId = getActivity().getIntent().getLongExtra("KEY_HALL_OUTSIDE_FORCE_SELECT_GROUPID", 0L);
        initViews(view);
        loadContactFromIntent(getActivity().getIntent());
    }

    @Override
    protected void onIntentChanged() {
        // Re-runs the whole entry flow for a new intent. forceSelectGroupId keeps the value read
        // in onViewCreated.
        loadContactFromIntent(getActivity().getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before any sub-room is joined there are no cooldowns or headers to restore.
        if (!hasChatContext()) {
            return;
        }
        if (chatPresenter != null) {
            updateHeader(chatPresenter.getRole());
        }
        // Restores the text cooldown from the send time saved in seconds by onClick. With
        // f_duration 30 and a message sent 12 seconds ago, 18 seconds remain, so the countdown
        // restarts and sending stays blocked.
        long lastTextTime = PrefsHelper.getDefault().getLong2("KEY_LAST_SEND_TIME" + contactId);
        long textElapsed = System.currentTimeMillis() / 1000 - lastTextTime;
        int textRemaining = (int) (chatPresenter.getContact().f_duration - textElapsed);
        if (textRemaining > 0) {
            textCountingDown = true;
            startTextCountdown(textRemaining);
            canSendText = false;
        } else {
            textCountingDown = false;
            sendButton.setText("发送");
            // Send is re-enabled only when text is typed and the recent-picture strip is hidden.
            if (inputEdit.getText().length() > 0 && recentImgView.getVisibility() != View.VISIBLE) {
                sendButton.setEnabled(true);
            }
            canSendText = true;
        }
        // Applies the same restore to photos, using f_photoDuration and the timestamp saved by
        // sendPhoto.
        long lastPhotoTime = PrefsHelper.getDefault().getLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId);
        long photoElapsed = System.currentTimeMillis() / 1000 - lastPhotoTime;
        int photoRemaining = (int) (chatPresenter.getContact().f_photoDuration - photoElapsed);
        if (photoRemaining > 0) {
            photoCountingDown = true;
            startPhotoCountdown(photoRemaining);
            canSendPhoto = false;
        } else {
            photoCountingDown = false;
            picSendButton.setText("发送");
            canSendPhoto = true;
            // The picture send button returns only when a recent picture is still selected in the
            // adapter.
            if (!TextUtils.isEmpty(recentPicAdapter.getSelectedPath())) {
                picSendButton.setEnabled(true);
            }
        }
        // Reconnects the chat-room long connection on every resume of a joined room.
        ClientLongConnectionService.connectChatRoom(GameEnv.getInstance().getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing both flags makes the next onResume recompute the remaining cooldowns from the
        // saved timestamps.
        textCountingDown = false;
        photoCountingDown = false;
    }

    @Override
    protected void initViews(View root) {
        // The base views come first, then the custom action bar, then the function bar, which
        // receives this fragment as its click listener.
        super.initViews(root);
        initActionBar();
        initFunctionBar(root, currentGame, this);
        msgTipNum = root.findViewById(AppRes.IdRes.msg_tip_num);
        msgTipNum.setOnClickListener(this);

        msgListView = root.findViewById(AppRes.IdRes.listview);
        refreshVisible = true;
        // The header is added before setAdapter, as older ListView versions require. It shifts
        // every list position by one, which the unread jump and onMessageListChanged add back.
        View refreshHeader = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(
                AppRes.LayoutRes.chat_refresh, null);
        refreshHeader.setPadding(0, DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 16.0F), 0, 0);
        msgListView.addHeaderView(refreshHeader);

        msgAdapter = new ChatAdapter();
        msgListView.setAdapter(msgAdapter);
        msgListView.setOnScrollListener(scrollListener);
        // Touching the list closes the panels and the keyboard. Returning false lets the list
        // still scroll.
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePanels();
                SoftKeyboardHelper.hideKeyboard(inputEdit);
                return false;
            }
        });

        inputEdit = root.findViewById(AppRes.IdRes.chat_msg_input);
        inputEdit.setOnClickListener(this);
        inputEdit.setOnKeyListener(inputKeyListener);
        inputEdit.addTextChangedListener(inputTextWatcher);
        sendButton = root.findViewById(AppRes.IdRes.chat_action_send);
        sendButton.setOnClickListener(this);
        // Stays disabled until the text watchers see input.
        sendButton.setEnabled(false);

        emojiPager = root.findViewById(AppRes.IdRes.tgt_chat_emoji_viewpager);
        emojiIndicator = root.findViewById(AppRes.IdRes.tgt_chat_emoji_indicator);
        emojiCheckBox = root.findViewById(AppRes.IdRes.function_emoji);
        emojiCheckBox.setOnClickListener(this);
        emojiView = root.findViewById(AppRes.IdRes.tgt_chat_emoji_view);
        pkgButton = root.findViewById(AppRes.IdRes.function_pkg);
        chatRootLayout = root.findViewById(AppRes.IdRes.chat_layout_view);
        chatRootLayout.setLayoutListener(rootLayoutListener);
        rootFrame = root.findViewById(AppRes.IdRes.rootframe);

        openBlackButton = root.findViewById(AppRes.IdRes.function_open_black);
        openVideoButton = root.findViewById(AppRes.IdRes.button_open_video);
        openVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatReporter.reportEventReversed("23203", "501");
                toggleVideo(true);
            }
        });
        playerView = root.findViewById(AppRes.IdRes.live_video);
        initVideoPlayer();
        chatFrameView = root.findViewById(AppRes.IdRes.chat_frame);
        connectingView = root.findViewById(AppRes.IdRes.connecting);
        inputFrameView = root.findViewById(AppRes.IdRes.input_frame);

        root.findViewById(AppRes.IdRes.function_camera).setOnClickListener(this);
        root.findViewById(AppRes.IdRes.function_distance).setOnClickListener(this);
        root.findViewById(AppRes.IdRes.function_pic).setOnClickListener(this);
        root.findViewById(AppRes.IdRes.chat_photo_store).setOnClickListener(this);
        root.findViewById(AppRes.IdRes.chat_emoji_dice).setOnClickListener(this);
        picSendButton = root.findViewById(AppRes.IdRes.chat_pic_send);
        picSendButton.setOnClickListener(this);
        picSendButton.setEnabled(false);
        picCheckBox = root.findViewById(AppRes.IdRes.function_pic);
        picCheckBox.setOnClickListener(this);
        recentImgView = root.findViewById(AppRes.IdRes.ll_recent_img_view);
        recentPicScroll = root.findViewById(AppRes.IdRes.hlv_recent_pic);
        recentPicEmptyView = root.findViewById(AppRes.IdRes.hlv_recent_pic_empty);
        recentPicScroll.setItemSpacing(DisplayUtil.dp2px(getActivity().getApplicationContext(), 3.0F));
        recentPaths = new ArrayList<>();
        recentPicAdapter = new RecentPicAdapter(getActivity().getApplicationContext(), recentPaths);
        recentPicAdapter.setSelectionListener(picSelectionListener);
        recentPicScroll.setAdapter(recentPicAdapter);
        recentPicScroll.setScrollListener(recentPicScrollListener);
        inputEdit.setOnFocusChangeListener(inputFocusListener);
        inputEdit.addTextChangedListener(sendTextWatcher);

        // Emoji pages come from EmojiManager. The indicator is bound only after the pager has its
        // adapter.
        emojiGroups = EmojiManager.getInstance(GameEnv.getInstance().getContext()).getEmojiData().getPages();
        emojiPager.setAdapter(new EmojiPagerAdapter(emojiGroups, emojiClickListener, GameEnv.getInstance().getContext()));
        emojiIndicator.setViewPager(emojiPager);

        // Made visible here and filled by setupAvatarList once a sub-room is joined.
        avatarListView = root.findViewById(AppRes.IdRes.avatar_list);
        avatarListView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a playback description from a live-info object, or returns null when it cannot be
     * played. sIsUrl 1 selects URL source 1, and anything else selects vid source 0. The vid falls
     * back to sVid when "vid" is empty.
     */
    public static PlayInfo parsePlayInfo(JSONObject data) {
        PlayInfo info = new PlayInfo();
        info.updateUrl = data.optInt("sIsUpdate") == 1;
        info.source = data.optInt("sIsUrl") == 1 ? 1 : 0;
        String vid = data.optString("vid");
        info.vId = TextUtils.isEmpty(vid) ? data.optString("sVid") : vid;
        info.playUrl = data.optString("playUrl");
        // A vid source with vid "0" is rejected. For example, {"sVid":"0"} returns null, while
        // {"sVid":"abc"} returns source 0 with vId "abc".
        if (info.source == 0 && TextUtils.equals(info.vId, "0")) {
            return null;
        } else {
            // A URL source without a playUrl is rejected, so {"sIsUrl":1} alone returns null.
            if (info.source == 1 && TextUtils.isEmpty(info.playUrl)) {
                return null;
            }
            return info;
        }
    }

    /**
     * Prepares the embedded player for live mode without a control bar. It overlays a top-right
     * close button that calls toggleVideo(false) and forwards playback events to the video source
     * manager.
     */
    private void initVideoPlayer() {
        playerView.setLive(true);
        playerView.setControlBarVisible(false);
        playerView.setAutoRotateEnabled(true);
        playerView.setActivity(getActivity());
        playerView.initPlayer();
        ImageView closeBtn = new ImageView(getActivity());
        closeBtn.setImageResource(AppRes.DrawableRes2.video_live_close_selector);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLp.gravity = Gravity.RIGHT;
        // 8dp padding on every side enlarges the close button's touch area.
        int closeP = DisplayUtil.dp2px(getContext(), 8.0F);
        closeBtn.setPadding(closeP, closeP, closeP, closeP);
        playerView.addView(closeBtn, closeLp);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVideo(false);
            }
        });
        // The callbacks check videoController for null because it exists only after the first
        // loadVideoStream.
        playerView.setPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onPrepared() {
            }

            // Fullscreen hides the keyboard and the support action bar, and leaving fullscreen
            // shows the bar again.
            @Override
            public void onFullscreen() {
                hideKeyboard();
                ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
                if (ab != null) {
                    ab.hide();
                }
            }

            @Override
            public void onExitFullscreen() {
                ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
                if (ab != null) {
                    ab.show();
                }
            }

            // In sync mode the manager moves on to the next segment when one finishes.
            @Override
            public void onPlayComplete() {
                if (videoController != null) {
                    videoController.onSegmentComplete();
                }
            }

            @Override
            public void onPlayStart() {
                // Restarts only in sync mode, where videoSyncTime was set from playMode 1.
                if (videoController != null && videoSyncTime != 0L) {
                    videoController.restart();
                }
            }

            @Override
            public void onPlayStop() {
                if (videoController != null) {
                    videoController.clear();
                }
            }
        });
        // Sharing reads the cached contact for the current sub-room, including the title and image
        // address that loadVideoStream stored.
        playerView.setActionListener(new PlayerActionListener() {
            @Override
            public void onAction() {
                Contact videoContact = ContactManager.getInstance().getContact(contactId);
                if (videoContact != null) {
                    Bundle shareBundle = new Bundle();
                    shareBundle.putString("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
                    shareBundle.putLong("KEY_CHAT_CONTACT_PRIMARY_KEY", contactId);
                    shareBundle.putString("groupOnlineNum", videoContact.f_friendGroupCountStr);
                    QQShareHelper.share(getActivity(), videoContact.f_title, "", "live",
                            videoContact.f_imageAddr, shareBundle, rolePrimaryKey);
                }
            }
        });
    }

    /**
     * Builds one MenuInfo per array element, with 1-based order numbers, for the current game. A
     * parse error stops the loop and returns the entries made so far, so an empty or invalid
     * string gives an empty list.
     */
    private List<MenuInfo> parseMenuList(String str) {
        List<MenuInfo> menuInfos = new ArrayList<>();
        try {
            JSONArray menuArray = new JSONArray(str);
            for (int i = 0; i < menuArray.length(); i++) {
                JSONObject json = menuArray.getJSONObject(i);
                // This reads currentGame.f_gameId, so it needs a current game.
                menuInfos.add(new MenuInfo(json, currentGame.f_gameId, 0L, i + 1, 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return menuInfos;
    }

    /**
     * Requests live info for liveGroupId, stores the returned contact, updates the session name,
     * configures the player title, and starts playback either directly (playMode 0) or through
     * VideoSourceManager (playMode 1).
     */
    private void loadVideoStream() {
        // Once a source has been applied, showing the video again only resumes it.
        if (videoPlaying) {
            playerView.play();
        } else {
            // Each fetch creates a new VideoSourceManager, which replaces any earlier one.
            final long groupId = liveGroupId;
            LiveInfoNetScene scene = new LiveInfoNetScene(groupId);
            videoController = new VideoSourceManager(playerView, groupId);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object ext) {
                    // The success path needs both codes to be zero and a non-null reply.
                    if (errCode == 0 && errSubCode == 0 && null != data) {
                        JSONObject json = data.optJSONObject("data");
                        if (json != null) {
                            Contact contact = Contact.parseGroupContact(json);
                            if (contact != null) {
                                contact.f_vid = json.optString("vid");
                                contact.f_title = json.optString("sTitle");
                                contact.f_imageAddr = json.optString("sImageAddr");
                                // Saving the video title and image here lets the share action read
                                // them back later through ContactManager.
                                ContactStorage.getInstance().addOrUpdate(contact);
                                Session liveSession = null;
                                // Chat-group sub-rooms use a session of type 10 keyed by game id,
                                // and all others use type 0 keyed by the role key.
                                int shipType = ContactManager.getInstance().getGroupTypeFromGroupId(contactId);
                                if (shipType > 0 && RoleFriendShip.isChatGroup(RoleFriendShip.getGroupShipType(shipType, true))) {
                                    liveSession = SessionMgr.getInstance().getSession(10, contactId, currentGame == null ? 0L : currentGame.f_gameId);
                                } else {
                                    liveSession = SessionMgr.getInstance().getSession(0, contactId, rolePrimaryKey);
                                }
                                if (liveSession != null) {
                                    liveSession.f_roleName = contact.f_roleName;
                                    SessionStorage.getInstance().update(liveSession);
                                }
                                String menuStr = json.optString("videoMenuList");
                                final int showIGroup = json.optInt("showIGroup", 0);
                                List<MenuInfo> menuInfos = parseMenuList(menuStr);
                                // When no menu comes back, a single default entry with buttonId 1
                                // and type 9 is used.
                                if (menuInfos.size() == 0) {
                                    MenuInfo coverInfo = new MenuInfo();
                                    coverInfo.buttonId = 1;
                                    coverInfo.type = 9;
                                    menuInfos.add(coverInfo);
                                }
                                // Player view changes are posted to the UI thread and skipped if
                                // the fragment's view is gone by then.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getView() != null) {
                                                playerView.setGroupId(contactId).setShowOnlineBar(false);
                                                playerView.setShowTitleBar(true);
                                                playerView.setTitle(contact.f_title).setShowGroup(showIGroup);
                                            }
                                        }
                                    });
                                }
                                // Only playMode 1 selects sync mode, and any other value is
                                // treated as 0.
                                int playMode = json.optInt("playMode", 0) == 1 ? 1 : 0;
                                if (playMode == 0) {
                                    // A null PlayInfo gives an error toast. Otherwise the source
                                    // is applied on the UI thread and videoPlaying is set, so
                                    // later toggles only resume playback.
                                    final PlayInfo info = parsePlayInfo(json);
                                    if (info == null) {
                                        showToast("获取视频源出错！");
                                    } else {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    playerView.setSource(info.source).setUpdateUrl(info.updateUrl).
                                                            setPlayUrl(info.playUrl).setVid(info.vId);
                                                    videoPlaying = true;
                                                    playerView.play();
                                                }
                                            });
                                        }
                                    }
                                } else if (playMode == 1) {
                                    // Sync mode records the sync time and passes the play URL to
                                    // the manager for initialization.
                                    String playUrl = json.optString("playUrl");
                                    videoSyncTime = NumberUtil.optLongFromJson(json, "syncTime");
                                    videoController.initialize(playUrl);
                                }
                            }
                        }
                    } else {
                        // Sub-code -30175 with data opens the kick-out screen with the server's
                        // reason and the group id, then finishes this activity.
                        if (errSubCode == -30175 && data
                                != null) {
                            JSONObject json = data.optJSONObject("data");
                            String punishReason = json.optString("kickOutReason");
                            Intent kickOutIntent = new Intent(getActivity(), KickOutUserActivity.class);
                            kickOutIntent.putExtra("punish_reason", punishReason);
                            kickOutIntent.putExtra("GROUP_ID", contactId);
                            kickOutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(kickOutIntent);
                            getActivity().finish();
                        } else if (errSubCode == -30191 && data != null) {
                            getActivity().finish();
                        }
                        // Any non-empty server message is toasted on every failure path, including
                        // after the finishes above.
                        if (!TextUtils.isEmpty(errMsg)) {
                            TGTToast.showToast(errMsg);
                        }
                    }
                }
            });
            SceneCenter.getInstance().send(scene);
        }
    }

    /**
     * Starts entry into the hall named by the intent. It finishes the activity when the contact,
     * role or a hall friendship of type 11 is missing. Otherwise it shows the connecting view and
     * calls enterChatRoom with the preferred sub-room.
     */
    private void loadContactFromIntent(Intent intent) {
        final long groupId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1L);
        final long roleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1L);
        hallContact = ContactManager.getInstance().getContact(groupId);
        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        // A hall contact or role that is not in the local managers cannot be joined.
        if (hallContact == null || role == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // Gather games fall back to a friendship stored under role 0 when none exists for the
        // actual role.
        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, groupId);
        if (ship == null) {
            if (GameManager.getInstance().isGatherGame()) {
                ship = RoleFriendShipManager.getInstance().getShipByRoleContact(0L, groupId);
            }
        }
        // Only friendship type 11 reaches the hall flow, and any other type finishes the screen.
        if (ship == null || ship.f_type != 11) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // Chat and input stay hidden behind the connecting view until the entry reply arrives.
        chatFrameView.setVisibility(View.GONE);
        inputFrameView.setVisibility(View.GONE);
        connectingView.setVisibility(View.VISIBLE);
        // With no forced id and a remembered sub-room of 5 saved by applyChatContact, 5 is
        // requested with flag 0. A forced id of 7 requests 7 with flag 1. With neither set, the
        // value read from preferences is sent.
        long lastGroupId = forceSelectGroupId > 0L ? forceSelectGroupId : PrefsHelper.getDefault().getLong2("HCI_" + hallContact.f_roleId);
        boolean useCache = forceSelectGroupId > 0L;
        setHeaderTitle(hallContact.f_roleName, "");
        TextView title = (TextView) connectingView.findViewById(AppRes.IdRes.connectingtext);
        title.setText("正在玩命进入" + hallContact.f_roleName + "……");
        // The role id is sent as a string, and the game id is 0 when there is no current game.
        enterChatRoom("" + roleId, groupId, currentGame != null ? currentGame.f_gameId : 0, new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object ext) {
                // A failed or empty reply leaves the connecting state as enterChatRoom set it.
                // Only a reply that still has a live activity and intent goes further.
                if (getActivity() != null && getActivity().getIntent() != null && errCode == 0 && errSubCode == 0 && data != null) {
                    hallContact = ContactManager.getInstance().getContact(groupId);
                    // Re-reads the hall contact after entry and refreshes the group state when the
                    // inherited check asks for it.
                    if (checkGroupState(hallContact, HallChatFragment.this.rolePrimaryKey)) {
                        if (getActivity() != null) {
                            updateGroupState();
                        }
                    }
                    JSONObject json = data.optJSONObject("data");
                    // A reply without a positive groupId finishes the activity with a server error
                    // toast.
                    if (json != null && NumberUtil.optLongFromJson(json, "groupId") > 0L) {
                        Contact contact = Contact.parseGroupContact(json);
                        MsgInfo.initGroupInfoByGroup(contact, hallContact);
                        // The order matters here. Delay, community link, live info and top action
                        // are applied first. applyChatContact then builds the controller, and
                        // parseIntent runs last so that intent extras act on the joined room.
                        enterDelaySeconds = json.optInt("enterDelay");
                        String communityUrl = json.optString("comuUrl");
                        applyCommunityUrl(communityUrl);
                        applyLiveInfo(json.optJSONObject("liveInfo"));
                        showTopAction(json.optJSONObject("topAction"));
                        applyChatContact(contact);
                        parseIntent(getActivity().getIntent());
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                            TGTToast.showToast("服务器内部错误，请稍后重试");
                        }
                    }
                }
            }
        }, chatFrameView, connectingView, title, inputFrameView, "正在进入聊天室……", lastGroupId, useCache ? 1 : 0);
    }

    /**
     * Hides the open-video button on the UI thread, then shows it again only when liveInfo has a
     * non-zero groupId.
     */
    private void applyLiveInfo(final JSONObject liveInfo) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (openVideoButton != null) {
                        openVideoButton.setVisibility(View.GONE);
                        // A null liveInfo leaves liveGroupId at its previous value while the
                        // button stays hidden.
                        if (liveInfo != null) {
                            liveGroupId = liveInfo.optInt("groupId", 0);
                            if (liveGroupId != 0) {
                                openVideoButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the community entry in the action bar only for a non-empty URL. Clicking it reports
     * the event and opens the URL in the in-app web view.
     */
    private void applyCommunityUrl(final String comuUrl) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (communityView != null) {
                    // An empty URL hides the view and drops its click listener.
                    if (TextUtils.isEmpty(comuUrl)) {
                        communityView.setVisibility(View.GONE);
                        communityView.setOnClickListener(null);
                    } else {
                        communityView.setVisibility(View.VISIBLE);
                        communityView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatReporter.reportEventReversed("23204", "501");
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("KEY_WEBVIEW_FROM_INFORMATION", true);
                                bundle.putString("url", comuUrl);
                                UiRouteMethods.WebviewRouter
                                        .openWebview(getActivity(), comuUrl, bundle);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Asks the server to move the role from the current sub-room to the picked one. On success it
     * closes the overlay and rebuilds the chat for the new room. Sub-code -30161 offers a timed
     * retry, and other errors are toasted.
     */
    private void switchToRole(final HallRoleEntry entry) {
        if (hallContact != null && entry != null) {
            showToast("正在切换到" + entry.contact.f_roleName + "...");
            // Arguments are the role key, the current sub-room id, the target sub-room id and 0.
            ChangeSubLargeGroupScene scene = new ChangeSubLargeGroupScene(rolePrimaryKey, contactId, entry.contact.f_roleId, 0);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int errCode, final int errSubCode, final String errMsg, JSONObject data, Object ext) {
                    // resetChat runs for every result, before the outcome is checked.
                    resetChat();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may be detached by the time the posted runnable runs.
                            if (getActivity() == null || getView() == null) {
                                return;
                            }
                            if (errCode == 0 && errSubCode == 0) {
                                if (hallView != null) {
                                    toggleHallView();
                                }
                                MsgInfo.initGroupInfoByGroup(hallContact, entry.contact);
                                applyChatContact(entry.contact);
                            } else if (errSubCode == -30161) {
                                final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                                dialogFragment.setTitle("提示");
                                dialogFragment.setMessage("你选择进入的" + entry.contact.f_roleName + "人数已满啦，你可以继续等待重新进入或者选择其他未满的厅继续聊天哦~");
                                dialogFragment.setAutoCountdown(true);
                                dialogFragment.setCountdownSeconds(enterDelaySeconds > 0 ? enterDelaySeconds : 60);
                                dialogFragment.setRightText("重试");
                                dialogFragment.setRightClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogFragment.dismiss();
                                        switchToRole(entry);
                                    }
                                });
                                dialogFragment.show(getFragmentManager(), "hall_dialog");
                            } else {
                                showToast("" + errMsg);
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().send(scene);
        }
    }

    /**
     * Binds the screen to a joined sub-room on the UI thread. It releases the old controller,
     * saves the contact and a synthetic friendship of type 12, remembers the choice, loads the
     * first ten messages, clears the hall's unread count, reads the click-limit setting, connects,
     * registers receivers, greets the user and fills the avatar list.
     */
    private void applyChatContact(final Contact contact) {
        // These checks run before posting, and the runnable does not repeat them.
        if (getActivity() == null || getView() == null) {
            return;
        }
        final Intent intent = getActivity().getIntent();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The previous sub-room's controller is released before a new one replaces it.
                if (chatPresenter != null) {
                    chatPresenter.release();
                }
                // Links the sub-room to its parent hall before the contact is saved.
                contact.f_parentGroupId = hallContact.f_roleId;
                hallRoleName = contact.f_roleName;
                ContactStorage.getInstance().addOrUpdate(contact);
                // Remembers the sub-room under "HCI_" plus the hall id, so the next
                // loadContactFromIntent asks for it again.
                PrefsHelper.getDefault().putLong2("HCI_" + hallContact.f_roleId, contact.f_roleId);
                chatPresenter = new ChatController(HallChatFragment.this);
                contactId = contact.f_roleId;
                // The role key is re-read from the intent on each switch, so it follows the
                // current intent.
                rolePrimaryKey = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1L);
                chatPresenter.setContact(contact);
                // The friendship is built locally, owned by the role key, pointing at the sub-room
                // and typed 12, then stored and given to both controller and adapter.
                RoleFriendShip ship = new RoleFriendShip();
                ship.f_belongToRoleId = rolePrimaryKey;
                ship.f_roleId = contactId;
                ship.f_type = 12;
                RoleFriendShipStorage.getInstance().addOrUpdate(ship);
                chatPresenter.setShip(ship);
                Role role = RoleManager.getInstance().getRoleByRoleId(rolePrimaryKey);
                // A missing role, or one with id -1, finishes the activity before the role is set,
                // so hasChatContext stays false.
                if (role == null || role.f_roleId == -1L) {
                    getActivity().finish();
                    return;
                }

                chatPresenter.setRole(role);
                msgAdapter.setShip(ship);
                updateHeader(role);
                // The title shows the hall name, and the subtitle joins the online count and the
                // sub-room name.
                setHeaderTitle(hallContact.f_roleName, contact.f_friendGroupCountStr + contact.f_roleName);
                chatPresenter.loadMessages(new ChatListHelper.ChatListListener() {
                    @Override
                    public void onLoadFinished(boolean success) {
                        if (success) {
                            refreshVisible = false;
                            msgListView.findViewById(AppRes.IdRes.chat_refresh_frame).setVisibility(View.GONE);
                            msgListView.findViewById(AppRes.IdRes.chat_refresh_progressbar).setVisibility(View.GONE);
                        }
                    }
                }, chatPresenter.getRole(), chatPresenter.getShip(), chatPresenter.getContact(), 10);
                // The session is keyed by the hall id rather than the sub-room id, so unread
                // counts are cleared for the whole hall.
                Session session = null;
                int shipType = ContactManager.getInstance().getGroupTypeFromGroupId(contactId);
                if (shipType > 0 && RoleFriendShip.isChatGroup(RoleFriendShip.getGroupShipType(shipType, true))) {
                    session = SessionMgr.getInstance().getSession(10, hallContact.f_roleId,
                            currentGame == null ? 0L : currentGame.f_gameId);
                } else {
                    session = SessionMgr.getInstance().getSession(0, hallContact.f_roleId, role.f_roleId);
                }
                if (session != null) {
                    session.f_newMsg = 0;
                    SessionStorage.getInstance().update(session, true);
                }

                // The packet panel opens automatically only when pkgMoneyPending is set and no
                // packet-money setting is cached for the role's game.
                if (!PrefsHelper.getDefault().contains2(role.f_gameId + "PKG_MONEY_JSON") &&
                        pkgMoneyPending) {
                    openPkgPanel(currentGame, false, 1, role, contactId, chatPresenter.getShip(), chatPresenter.getContact());
                }
                String monitorSet = PrefsHelper.getDefault().getString3("KEY_CHAT_CLICK_MONITOR_CONFIG");
                if (!TextUtils.isEmpty(monitorSet)) {
                    // The setting must hold four dash-separated integers. "60-50-20-300" gives a
                    // 60000 ms period, limit 50, warning count 20 and block time 300, which are
                    // the same values as the defaults below.
                    String[] values = monitorSet.split("-");
                    clickMonitorPeriod = Integer.valueOf(values[0]) * 1000;
                    clickMonitorLimit = Integer.valueOf(values[1]);
                    clickMonitorWarnCount = Integer.valueOf(values[2]);
                    clickMonitorBlockTime = Integer.valueOf(values[3]);
                } else {
                    clickMonitorPeriod = 60 * 1000;
                    clickMonitorLimit = 50;
                    clickMonitorWarnCount = 20;
                    clickMonitorBlockTime = 300;
                }
                ClientLongConnectionService.connectChatRoom(GameEnv.getInstance().getContext());

                // Runs on every successful room switch. See registerReceivers for which parts
                // repeat.
                registerReceivers();
                sendWelcomeMessage(contact.f_roleName);
                setupAvatarList();
            }
        });
    }

    /**
     * The controller is created once and bound to the list view once, but it gets the current ship
     * on every call before refreshing, so it follows room switches.
     */
    private void setupAvatarList() {
        if (avatarListController == null) {
            avatarListController = new AvatarListController();
        }
        avatarListController.setShip(chatPresenter.getShip());
        // Binds the list view only on the first call.
        if (avatarListController.getListView() == null) {
            avatarListController.setListView(avatarListView);
        }
        avatarListController.refresh();
        avatarListController.setAutoRefresh(true);
        avatarListController.setClickEnabled(true);
    }

    /**
     * Showing reveals the player, makes the open button invisible while keeping its space, and
     * loads the stream when a live group exists. Hiding does the reverse and stops playback.
     */
    private void toggleVideo(boolean toShow) {
        TranslateAnimation moveInAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        moveInAnim.setDuration(500);
        // Visibility changes happen before loading, so the player is shown even when liveGroupId
        // is 0 and nothing is fetched.
        playerView.setVisibility(toShow ? View.VISIBLE : View.GONE);
        openVideoButton.setVisibility(toShow ? View.INVISIBLE : View.VISIBLE);
        if (toShow) {
            if (liveGroupId != 0) {
                loadVideoStream();
            }
        } else {
            playerView.stop();
        }
    }

    /**
     * Posts a local system message that welcomes the user to the hall and sub-room and says that
     * the top button switches rooms.
     */
    private void sendWelcomeMessage(String lastRole) {
        if (hallContact == null || chatPresenter == null) {
            return;
        }
        String msg = "欢迎进入" + hallContact.f_roleName + lastRole + "，点击顶部按钮可以自动换厅哦~";
        // The second argument is a fixed formatting descriptor passed through as is to the
        // controller.
        chatPresenter.sendSystemMessage(msg, "[[1,0,2,\"gz\"],[1,2,2,\"gz\"],[1,4,2,\"gz\"]]", rolePrimaryKey);
    }

    /**
     * Per-room setup after each join: packet broadcasts, official messages, input focus,
     * friendship sync, an entry report, the entry time, and duplicate-screen handling.
     */
    private void registerReceivers() {
        IntentFilter pkgOrderFilter = new IntentFilter("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
        // The packet receiver is registered once and kept until unregisterReceivers clears it.
        if (pkgReceiver == null) {
            pkgReceiver = new PkgOrderReceiver();
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).registerReceiver(pkgReceiver, pkgOrderFilter);
        }

        // Loads official messages on a background thread.
        loadHallMessages();

        focusInputField(inputEdit);

        // Syncs the friendship for the joined sub-room only when the full chat context is set.
        if (chatPresenter != null && chatPresenter.getContact() != null
                && chatPresenter.getShip() != null && chatPresenter.getRole() != null) {
            RoleFriendShip ship = chatPresenter.getShip();
            RoleShipSyncScene scene = new RoleShipSyncScene(ship.f_roleId);
            SceneCenter.getInstance().send(scene);
        }

        GameEventReporter.reportRoleEvent21427(currentGame == null ? 0 : currentGame.f_gameId, contactId);
        enterTime = System.currentTimeMillis();

        // This registration runs on every call, unlike the packet receiver above.
        IntentFilter duplicateFilter = new IntentFilter("ACTION_CLOSE_SAME_PARENT_HALLCHAT");
        LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).registerReceiver(duplicateCloseReceiver, duplicateFilter);

        // Announces this hall id and activity hash. Other screens for the same hall finish, and
        // this screen's own receiver ignores the message because the hash matches.
        if (hallContact != null && getActivity() != null) {
            Intent closeDuplicateActivity = new Intent();
            closeDuplicateActivity.setAction("ACTION_CLOSE_SAME_PARENT_HALLCHAT");
            closeDuplicateActivity.putExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_ROLEID", hallContact.f_roleId);
            closeDuplicateActivity.putExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_HASHCODE", getActivity().hashCode());
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).sendBroadcast(closeDuplicateActivity);
        }
    }

    /**
     * Each unregister sits in its own try block, so a failure in one does not skip the other, and
     * both failures are only logged.
     */
    private void unregisterReceivers() {
        try {
            if (duplicateCloseReceiver != null) {
                LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).unregisterReceiver(duplicateCloseReceiver);
            }
        } catch (Exception ex) {
            TLog.printStackTrace(ex);
        }
        try {
            if (pkgReceiver != null) {
                LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).unregisterReceiver(pkgReceiver);
                // Nulling the field lets a later registerReceivers register a new receiver.
                pkgReceiver = null;
            }
        } catch (Exception ex) {
            TLog.printStackTrace(ex);
        }
    }

    /**
     * Installs a custom action bar with back, settings, online-count, community and hall controls.
     * It adds status-bar padding in immersive skins so the bar sits below the status bar.
     */
    @Override
    protected void initActionBar() {
        View actionBar = LayoutInflater.from(getActivity()).inflate(AppRes.LayoutRes.chat_action_bar_group, null);
        // With an immersive skin, the top padding equals the status bar height.
        if (SkinHelper.isImmersive(getContext())) {
            actionBar.setPadding(0, SkinHelper.getStatusBarHeight(), 0, 0);
        }
        onlineTitleView = actionBar.findViewById(AppRes.IdRes.chat_title_online);
        communityView = actionBar.findViewById(AppRes.IdRes.chat_community_set);
        actionBar.findViewById(AppRes.IdRes.chat_action_back).setOnClickListener(this);
        actionSetButton = actionBar.findViewById(AppRes.IdRes.chat_action_set);
        actionSetButton.setOnClickListener(this);
        titleText = actionBar.findViewById(AppRes.IdRes.chat_title_nickname);
        hallButton = actionBar.findViewById(AppRes.IdRes.hall_btn);
        hallButton.setVisibility(View.VISIBLE);
        actionBar.findViewById(AppRes.IdRes.title_view).setOnClickListener(this);
        // The custom view fills the bar, with right and vertically centred gravity.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setCustomView(actionBar, lp);
            ab.setDisplayShowCustomEnabled(true);
        }
    }

    /**
     * Skipped when the fragment is detached. Both labels also get this fragment as their click
     * listener, so tapping the title toggles the hall list.
     */
    private void setHeaderTitle(String role, String hall) {
        if (getActivity() != null && getView() != null) {
            // Appending an empty string makes a null argument show as the text "null".
            titleText.setText(role + "");
            onlineTitleView.setText(hall + "");
            titleText.setOnClickListener(this);
            onlineTitleView.setOnClickListener(this);
        }
    }

    /**
     * Handles every registered control by view id. Send, camera, album and picture actions check
     * the contact's durations, function limits and cooldown flags before they hand work to the
     * controller.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppRes.IdRes.chat_action_send) {
            // f_duration is the text cooldown in seconds, and a negative value blocks non-admins
            // from speaking.
            int interval = chatPresenter.getContact().f_duration;
            if (interval < 0 && chatPresenter.getContact().f_belongToAdmin < 1) {
                showToast("暂时无法发言哦");
            } else if (sendTextMessage(EmojiSpanHelper.buildPlainText(inputEdit.getText().toString(), emojiLinks), emojiLinks, 1)) {
                inputEmojis.clear();
                emojiLinks.clear();
                inputEdit.setText("");
                // Input is cleared only after a successful send. A cooldown starts only for
                // intervals above 1 for non-admins, so an interval of 1 or 0 never blocks. An
                // interval of 30 stores the time and counts down 30 seconds.
                if (interval > 1 && chatPresenter.getContact().f_belongToAdmin < 1) {
                    textCountingDown = true;
                    PrefsHelper.getDefault().putLong2("KEY_LAST_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
                    startTextCountdown(interval);
                }
            }
        } else if (id == AppRes.IdRes.chat_action_back) {
            // Tells any open chat settings screen to close before this activity finishes.
            Intent closeIntent = new Intent("destory_chat_setting_activity");
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).sendBroadcast(closeIntent);
            getActivity().finish();
        } else if (id == AppRes.IdRes.chat_action_set) {
            if (chatPresenter != null && chatPresenter.getContact() != null) {
                Contact c = chatPresenter.getContact();
                openChatSettings(c.f_roleId, true, c.f_roleName);
            }
        } else if (id == AppRes.IdRes.msg_tip_num) {
            // last item, shifted by one for the list header
            int position = chatPresenter.getChatItems().size() - 1 + 1;
            msgListView.setSelectionFromTop(position, 0);
            msgTipNum.setVisibility(View.GONE);
            // Jumping to the newest message also clears the unread count that drives the badge.
            chatPresenter.setUnreadCount(0);
        } else if (id == AppRes.IdRes.chat_title_nickname || id == AppRes.IdRes.chat_title_online || id == AppRes.IdRes.title_view) {
            toggleHallView();
        } else if (id == AppRes.IdRes.function_emoji) {
            // A second tap with emoji shown returns focus and keyboard to the input. Otherwise the
            // keyboard and picture panel give way to the emoji panel.
            if (emojiView.getVisibility() == View.VISIBLE) {
                SoftKeyboardHelper.focusAndShowKeyboard(inputEdit);
            } else {
                SoftKeyboardHelper.hideKeyboard(inputEdit);
                picCheckBox.setChecked(false);
                recentImgView.setVisibility(View.GONE);
                emojiView.setVisibility(View.VISIBLE);
            }
            GameEventReporter.reportUserGameEvent21426(currentGame != null ? currentGame.f_gameId : 0);
        } else if (id == AppRes.IdRes.function_camera) {
            // The camera path checks function limit 2 for the role, then the base send permission,
            // then the photo cooldown, whose remaining seconds appear in the toast.
            if (!RoleManager.getInstance().checkFunctionLimit(2, chatPresenter.getRole())) {
                showToast(getResources().getString(AppRes.StringRes.function_limit));
            } else {
                // canSendPhoto() is the inherited permission check, and the canSendPhoto field is
                // the cooldown state set in onResume and sendPhoto.
                if (!canSendPhoto()) {
                    showToast("暂时无法发送图片哦");
                } else if (!canSendPhoto) {
                    showToast(photoRemainSeconds + "秒后才能继续发图哦");
                } else {
                    hidePanels();
                    requestCameraSafely();
                }
            }
        } else if (id == AppRes.IdRes.chat_photo_store) {
            if (!canSendPhoto()) {
                showToast("暂时无法发送图片哦");
            } else if (!canSendPhoto) {
                showToast(photoRemainSeconds + "秒后才能继续发图哦");
            } else {
                // The album result returns through onActivityResult as request 10000.
                chatPresenter.openAlbum(getActivity(), this, true);
                hidePanels();
            }
        } else if (id == AppRes.IdRes.function_pic) {
            if (!RoleManager.getInstance().checkFunctionLimit(1, chatPresenter.getRole())) {
                showToast(getResources().getString(AppRes.StringRes.function_limit));
                // When function limit 1 refuses, the picture checkbox is unchecked again so it
                // does not stay toggled.
                picCheckBox.setChecked(false);
            } else {
                openPicPicker();
            }
        } else if (id == AppRes.IdRes.function_distance) {
            hidePanels();
            openDistance();
        } else if (id == AppRes.IdRes.function_pkg) {
            hidePanels();
            openPkgPanel(currentGame, true, 1, chatPresenter.getRole(), contactId, chatPresenter.getShip(), chatPresenter.getContact());
            GameEventReporter.reportRoleEvent21802(currentGame != null ? currentGame.f_gameId : 0, rolePrimaryKey);
        } else if (id == AppRes.IdRes.chat_pic_send) {
            // Sends the picture selected in the recent strip and clears the selection, or asks the
            // user to pick one.
            String path = recentPicAdapter.getSelectedPath();
            if (TextUtils.isEmpty(path)) {
                showToast("请选择图片");
            } else {
                sendPhoto(path);
                recentPicAdapter.clearSelection();
            }
        } else if (id == AppRes.IdRes.function_open_black) {
            if (chatPresenter != null && chatPresenter.getContact() != null && hallContact != null) {
                // Opens a private chat aimed at the current sub-room's id.
                OpenBlackChatFragment.openChat(getActivity(), rolePrimaryKey, chatPresenter.getContact().f_roleId, null, null, 0, 0L);
            }
        } else if (id == AppRes.IdRes.chat_emoji_dice) {
            if (chatPresenter != null) {
                chatPresenter.sendDice();
                if (inputEdit != null) {
                    SoftKeyboardHelper.hideKeyboard(inputEdit);
                }
            }
        }
    }

    /**
     * Requests a packet order for the current role, ship and contact, passing false as the last
     * flag.
     */
    @Override
    public void openPkgPanel() {
        chatPresenter.requestPkgOrder((BaseActivity) getActivity(), chatPresenter.getRole(),
                chatPresenter.getShip(), chatPresenter.getContact(), false);
    }

    /**
     * Keeps the capture path so that request 10001 can send it once the camera returns.
     */
    @Override
    public void onRequestCamera() {
        super.onRequestCamera();
        cameraPhotoPath = chatPresenter.capturePhoto(getActivity(), this, true);
    }

    /**
     * Fetches official messages for the current ship on the thread pool, then creates the banner
     * view on the handler's thread when any exist.
     */
    private void loadHallMessages() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Checked on the worker because the controller may not be set yet or may have been
                // released.
                if (chatPresenter == null || chatPresenter.getShip() == null) {
                    return;
                }
                final List<MsgInfo> msgInfos = MsgInfoParser.getOfficialMessages(
                        chatPresenter.getShip().f_roleId,
                        chatPresenter.getShip().f_belongToRoleId);
                // View work is posted back through the handler, which createOfficialMessageView
                // needs since it inflates and attaches views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msgInfos != null && msgInfos.size() > 0) {
                            createOfficialMessageView(msgInfos);
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the banner on first use and afterwards makes it visible and appends to it. Null or
     * empty lists are ignored.
     */
    @Override
    public void showOfficialMessages(List<MsgInfo> msgInfos) {
        if (msgInfos != null && msgInfos.size() > 0) {
            if (officialMessageView == null) {
                createOfficialMessageView(msgInfos);
            } else {
                officialMessageView.setVisibility(View.VISIBLE);
                officialMessageView.addMessages(msgInfos);
            }
        }
    }

    /**
     * Inflates a new banner and attaches it, matching width, to the activity's top container when
     * that exists. It returns early when the fragment is detached.
     */
    @SuppressLint("InflateParams")
    private void createOfficialMessageView(List<MsgInfo> msgInfos) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        officialMessageView = (OfficiallyMessageView) LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(
                AppRes.LayoutRes.officially_message_layout, null);
        // The container is looked up in the activity. If it is missing, the banner is filled but
        // never attached.
        ViewGroup listViewParent = (ViewGroup) getActivity().findViewById(AppRes.IdRes.chat_frame_top_view);
        if (listViewParent != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listViewParent.addView(officialMessageView, lp);
        }
        // Messages are set whether or not the banner was attached.
        officialMessageView.setMessages(msgInfos);
    }

    /**
     * Saves the contact, then opens chat settings for the given group with hall details: owner
     * role ids joined by "|", the combined hall and sub-room name, and the parent hall id. The
     * result returns as request 3.
     */
    private void openChatSettings(long groupId, boolean isPrivate, String roleName) {
        if (chatPresenter.getContact() != null) {
            ContactStorage.getInstance().addOrUpdate(chatPresenter.getContact(), false);
        }
        Intent intent = new Intent(getActivity(), ChatSettingActivity.class);
        intent.putExtra("chat_group_id", groupId);
        if (hallContact != null) {
            // Ships owned by roles 11 and 22 give "11|22". No extra is added when the hall has no
            // ships.
            List<RoleFriendShip> ships = RoleFriendShipManager.getInstance().getShipByContact(hallContact.f_roleId);
            if (ships != null && ships.size() > 0) {
                StringBuilder sb = new StringBuilder("");
                for (int i = 0; i < ships.size(); i++) {
                    sb.append(ships.get(i).f_belongToRoleId);
                    if (i < ships.size() - 1) {
                        sb.append("|");
                    }
                }
                intent.putExtra("CHAT_HALL_QUIT_ROLEIDS", sb.toString());
            }
            if (chatPresenter.getContact() != null) {
                intent.putExtra("CHAT_HALL_NAME", hallContact.f_roleName + chatPresenter.getContact().f_roleName);
            }
            intent.putExtra("CHAT_HALL_PARENT_ROLE_ID", hallContact.f_roleId);
        }
        // Request 3 is handled in onActivityResult, where a dissolve result finishes the screen.
        startActivityForResult(intent, 3);
    }

    /**
     * Opening inflates the hall overlay, shows the cached entries at once, then refreshes them
     * from the server and updates the header count for the current room. Closing runs the hide
     * animation and detaches the overlay at its end.
     */
    private void toggleHallView() {
        if (hallView == null) {
            GameEventReporter.reportGroupEvent23211(hallContact != null ? hallContact.f_roleId : 0L);
            hidePanels();
            SoftKeyboardHelper.hideKeyboard(inputEdit);
            hallView = (HallView) LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(
                    AppRes.LayoutRes.hall_layout, null);
            // The overlay posts toggle and pick messages back to uiHandler.
            hallView.setHandler(uiHandler);
            // The current sub-room id is passed so the overlay can tell it apart among the cached
            // entries.
            hallView.showItems(hallEntries, contactId);
            loadHallEntries(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object ext) {
                    // The overlay may have been closed before the reply arrived.
                    if (errCode != 0 || errSubCode != 0 || data == null || hallView == null) {
                        return;
                    }
                    hallView.updateItems(hallEntries);
                    if (hallEntries != null) {
                        for (HallRoleEntry entry : hallEntries) {
                            // Finds the current sub-room in the fresh list and, when it reports an
                            // online count, refreshes the header subtitle and hallRoleName.
                            if (hasChatContext() && entry.contact != null && entry.contact.f_roleId ==
                                    chatPresenter.getContact().f_roleId
                                    && hallContact != null && !TextUtils.isEmpty(entry.contact.f_friendGroupCountStr)) {
                                hallRoleName = entry.contact.f_roleName;
                                setHeaderTitle(hallContact.f_roleName, entry.contact.f_friendGroupCountStr + hallRoleName);
                                break;
                            }
                        }
                    }
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rootFrame.addView(hallView, lp);
            // The hall button icon flips to its up state while the overlay is shown and back to
            // down once it is removed.
            hallButton.setImageResource(AppRes.DrawableRes2.hall_drop_up);
        } else {
            // The field is cleared only when the animation ends, so hallView stays non-null during
            // the hide.
            hallView.hideItems(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootFrame.removeView(hallView);
                    // Nulling after removal lets the next toggle open a fresh overlay.
                    hallView = null;
                    hallButton.setImageResource(AppRes.DrawableRes2.hall_drop_down);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Used by the fullscreen callback, and safe to call before the input view exists.
     */
    public void hideKeyboard() {
        if (inputEdit != null) {
            SoftKeyboardHelper.hideKeyboard(inputEdit);
        }
    }

    /**
     * Fetches the hall's sub-room list, keeps entries with a positive groupId, replaces
     * hallEntries on the handler's thread, then passes the unchanged reply to the caller's
     * callback.
     */
    private void loadHallEntries(final NetSceneCallback callback) {
        // Without a hall, nothing is sent and the callback never runs.
        if (hallContact == null) {
            return;
        }
        GroupListScene scene = new GroupListScene(rolePrimaryKey, hallContact.f_roleId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object ext) {
                final List<HallRoleEntry> cached = new ArrayList<>();
                if (errCode == 0 && errSubCode == 0 && data != null) {
                    JSONArray entryArray = data.optJSONArray("data");
                    // Each entry's contact is parsed from the same object that carries its volume.
                    for (int i = 0; i < entryArray.length(); i++) {
                        JSONObject json = entryArray.optJSONObject(i);
                        if (json != null && NumberUtil.optLongFromJson(json, "groupId") > 0L) {
                            HallRoleEntry entry = new HallRoleEntry();
                            entry.contact = Contact.parseGroupContact(json);
                            entry.volume = json.optDouble("volume");
                            cached.add(entry);
                        }
                    }
                }
                // The list is changed on the handler's thread because HallView holds the same
                // list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or failed result leaves the old entries in place.
                        if (cached.size() > 0) {
                            hallEntries.clear();
                            hallEntries.addAll(cached);
                        }
                        if (callback != null) {
                            // The caller receives the original codes and data, so it can decide on
                            // success for itself.
                            callback.onNetEnd(errCode, errSubCode, errMsg, data, ext);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Refreshes the list. When a snap position is given, it scrolls there with the header offset,
     * clears the badge if that is the newest item, and takes the online count carried by the
     * newest message.
     */
    @Override
    public void onMessageListChanged(int unread, int snapPosition, int snapOffset) {
        msgAdapter.notifyDataSetChanged();
        // A negative snap position only refreshes the data.
        if (snapPosition >= 0) {
            msgListView.setSelectionFromTop(snapPosition + 1, snapOffset);
            int itemCount = chatPresenter.getChatItems().size();
            if (itemCount == 0) {
                return;
            }
            // With 20 items and a snap position of 19, the user is at the bottom, so the badge
            // hides and unread resets.
            if (itemCount - 1 == snapPosition) {
                msgTipNum.setVisibility(View.GONE);
                chatPresenter.setUnreadCount(0);
            }
            MsgInfo info = chatPresenter.getChatItems().get(itemCount - 1).getMsgInfo();
            // The newest message's online count updates both the subtitle and the cached contact,
            // so later title refreshes show it.
            if (info != null && info.f_onlineNum != null && !TextUtils.isEmpty(info.f_onlineNum)) {
                onlineTitleView.setText(info.f_onlineNum + (hallRoleName != null ? hallRoleName : ""));
                if (chatPresenter.getContact() != null) {
                    chatPresenter.getContact().f_friendGroupCountStr = info.f_onlineNum;
                }
            }
        }
    }

    /**
     * Shows the unread count on the jump badge, capped in display, and hides the badge when the
     * count is zero or no controller exists.
     */
    @Override
    public void updateUnreadBadge(int index) {
        if (chatPresenter != null && chatPresenter.getUnreadCount() > 0) {
            msgTipNum.setVisibility(View.VISIBLE);
            // A count of 150 shows as "99+" and a count of 42 as "42".
            if (chatPresenter.getUnreadCount() > 99) {
                msgTipNum.setText("99+");
            } else {
                msgTipNum.setText("" + chatPresenter.getUnreadCount());
            }
        } else {
            msgTipNum.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores the index and reports the inherited snap flag.
     */
    @Override
    public boolean isSnappingToBottom(int index) {
        return snapToBottom;
    }

    /**
     * Releases the player, tells the server the user left this sub-room unless the screen closed
     * as a duplicate or is handing over to another chat, releases the controller, unregisters
     * receivers, marks the hall session read, and may open the follow-up chat.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playerView != null) {
            playerView.release();
        }
        // A duplicate close skips the leave report, so the surviving screen's membership is not
        // reported as gone.
        if (!closedAsDuplicate && chatPresenter != null && chatPresenter.getContact() != null
                && chatPresenter.getShip() != null && hallContact != null && !openChatOnDestroy) {
            List<RoleFriendShip> ships = RoleFriendShipManager.getInstance().getShipByContact(hallContact.f_roleId);
            if (ships != null && ships.size() > 0) {
                StringBuilder sb = new StringBuilder("");
                for (int i = 0; i < ships.size(); i++) {
                    sb.append(ships.get(i).f_belongToRoleId);
                    if (i < ships.size() - 1) {
                        sb.append("|");
                    }
                }
                // The "|"-joined owner ids and the current sub-room id go out with flag 0 after a
                // dissolve and 1 otherwise.
                GroupOnlineScene scene = new GroupOnlineScene(sb.toString(),
                        chatPresenter.getContact().f_roleId, 0, exitByDissolve ? 0 : 1,
                        currentGame != null ? currentGame.f_gameId : 0, 0L, 0);
                SceneCenter.getInstance().send(scene);
            }
        }
        if (chatPresenter != null) {
            chatPresenter.release();
        }

        // This runs whatever the branches above decided.
        unregisterReceivers();

        if (hallContact != null) {
            try {
                if (chatPresenter != null && chatPresenter.getShip() != null &&
                        RoleFriendShip.isChatGroup(chatPresenter.getShip()) && currentGame != null) {
                    // The game id is the hall's own, or the current game's when the hall's is 0.
                    markSessionRead(10, hallContact.f_roleId, hallContact.f_gameId == 0 ? (long) currentGame.f_gameId : hallContact.f_gameId);
                } else {
                    markSessionRead(0, hallContact.f_roleId, rolePrimaryKey);
                }
            } catch (Exception ex) {
                TLog.printStackTrace(ex);
            }
        }

        // Hands over to a normal chat with the stored friendship, falling back to the locally
        // built one when none is stored.
        if (openChatOnDestroy && chatPresenter != null && chatPresenter.getContact() != null
                && chatPresenter.getShip() != null && getActivity() != null && getActivity().getIntent() != null) {
            // The stored friendship is looked up by the owner and sub-room ids of the locally
            // built one.
            RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(
                    chatPresenter.getShip().f_belongToRoleId, chatPresenter.getShip().f_roleId);
            ChatActivity.startChatWithShip(getActivity(), rolePrimaryKey, contactId,
                    getActivity().getIntent().getStringExtra("groupOnlineNum"),
                    ship == null ? chatPresenter.getShip() : ship,
                    getActivity().getIntent().getBundleExtra("KEY_SHARE_BUNDLE"));
        }
    }

    /**
     * Focuses the input and raises the keyboard, except for contacts where the user is an admin.
     */
    private void focusInputField(final EditText editText) {
        if (editText != null) {
            if (chatPresenter != null) {
                Contact contact = chatPresenter.getContact();
                if (contact != null) {
                    // An f_belongToAdmin above 0 leaves the keyboard closed.
                    if (contact.f_belongToAdmin > 0) {
                        return;
                    }
                }
            }
            SoftKeyboardHelper.focusAndShowKeyboard(editText);
        }
    }

    /**
     * Finishes this screen when another screen of the same hall announces itself. The hash
     * comparison keeps a screen from closing itself on its own broadcast.
     */
    private BroadcastReceiver duplicateCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long cachedRoleId = intent.getLongExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_ROLEID", 0L);
            int cachedContext = intent.getIntExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_HASHCODE", 0);
            // A missing role id extra reads as 0, which matches no hall with a real id.
            if (hallContact != null && hallContact.f_roleId == cachedRoleId &&
                    getActivity() != null && getActivity().hashCode() != cachedContext) {
                // Set before finishing so onDestroyView skips the leave report.
                closedAsDuplicate = true;
                getActivity().finish();
            }
        }
    };

    /**
     * Returns false without network or when the controller cannot build a message, so onClick
     * keeps the typed text. It returns true once the message is sent.
     */
    @Override
    public boolean sendTextMessage(String text, List<EmojiLink> items, int chatType) {
        if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        } else {
            EmojiGroup eg = chatPresenter.buildTextMessage(text, items, chatType);
            // A null message group means nothing could be built from the input.
            if (eg != null) {
                chatPresenter.sendMsg(eg, chatPresenter.getRole(), chatPresenter.getShip(), chatPresenter.getContact());
                return true;
            }
            return false;
        }
    }

    /**
     * Identifies this screen's chat scene to the shared chat code.
     */
    @Override
    public String getSceneName() {
        return "HALL_CHAT_SCENES";
    }

    /**
     * The what argument is ignored. It loads older history for the current role, ship and contact,
     * honouring the unread count.
     */
    @Override
    protected void loadMessages(int what, ChatListHelper.ChatListListener listener, int unreadCount) {
        chatPresenter.loadHistory(listener, unreadCount, chatPresenter.getRole(),
                chatPresenter.getShip(), chatPresenter.getContact());
    }

    /**
     * Acts only on RESULT_OK, dispatching packet, settings, album, camera and recent-picture
     * results by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Both packet request codes and 3000 send the returned order as a chat message and
            // report it.
            if (requestCode == ChatController.REQUEST_PKG_SINGLE || requestCode == ChatController.REQUEST_PKG_GROUP
                    || requestCode == 3000) {
                sendPkgOrder(data.getStringExtra("PKG_ORDER_ID"), data.getStringExtra("PKG_MSG"));
                GameEventReporter.reportRoleEvent21812(currentGame != null ? currentGame.f_gameId : 0, rolePrimaryKey);
            } else if (requestCode == 3) {
                exitByDissolve = data.getBooleanExtra("EXIT_BY_DISSOLVE_SELF_GROUP", false);
                if (exitByDissolve) {
                    getActivity().finish();
                }
            } else if (requestCode == 10000) {
                String path = ImageFileUtils.getPathFromUri(getActivity().getApplicationContext(), data);
                if (!TextUtils.isEmpty(path)) {
                    sendPhoto(path);
                }
            } else if (requestCode == 10001) {
                sendPhoto(cameraPhotoPath);
            } else if (requestCode == 6) {
                // The index must fall inside recentPaths. With three paths, index 3 or -1 sends
                // nothing.
                int index = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
                if (index >= 0 && index < recentPaths.size()) {
                    sendPhoto(recentPaths.get(index));
                }
            }
        }
    }

    /**
     * Sends a packet order message for the current role, ship and contact.
     */
    private void sendPkgOrder(String id, String msg) {
        chatPresenter.sendPkgOrderMessage(id, msg, chatPresenter.getRole(), chatPresenter.getShip(), chatPresenter.getContact());
    }

    /**
     * Returns false for an empty path or no network. Otherwise it sends the image and returns
     * true, starting a photo cooldown the same way text sending does.
     */
    @Override
    protected boolean sendPhoto(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {
                showToast("网络不可用，请检查网络");
            } else {
                chatPresenter.sendImage(path, chatPresenter.getRole(), chatPresenter.getShip(), chatPresenter.getContact());
                int interval = chatPresenter.getContact().f_photoDuration;
                // An interval of 1 or less, or an admin contact, sends without a cooldown. An
                // interval of 20 stores the time and counts down 20 seconds.
                if (interval > 1 && chatPresenter.getContact().f_belongToAdmin < 1) {
                    photoCountingDown = true;
                    PrefsHelper.getDefault().putLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
                    startPhotoCountdown(interval);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Back closes an open hall overlay first, and only then goes to the base behaviour.
     */
    @Override
    public boolean onBackPressed() {
        if (hallView != null) {
            toggleHallView();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Relays packet orders that were sent elsewhere into this chat.
     */
    private class PkgOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long receiveRoleId = intent.getLongExtra("PKG_RECEIVE_ROLE_ID", -1L);
            // Only orders received by the current sub-room are sent. A missing extra reads as -1
            // and matches nothing.
            if (receiveRoleId == contactId) {
                String id = intent.getStringExtra("PKG_ORDER_ID");
                String msg = intent.getStringExtra("PKG_MSG");
                sendPkgOrder(id, msg);
            }
        }
    }

}
