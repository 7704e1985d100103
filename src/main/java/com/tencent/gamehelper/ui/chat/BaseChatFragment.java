package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.dslist.HorzScrollView;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.ui.chat.itemview.NetImgLeftItemView;
import com.tencent.gamehelper.ui.chat.itemview.NetImgRightItemView;
import com.tencent.gamehelper.ui.chat.itemview.OfficialChatItemView;
import com.tencent.gamehelper.ui.chat.itemview.TextLeftChatItemView;
import com.tencent.gamehelper.ui.chat.itemview.TextRightChatItemView;
import com.tencent.gamehelper.ui.chat.itemview.TextStyleDistanceChatItemView;
import com.tencent.gamehelper.ui.chat.pkg.PkgConfig;
import com.tencent.gamehelper.ui.chat.pkg.PkgConfigHelper;
import com.tencent.gamehelper.ui.chat.presenter.AvatarListController;
import com.tencent.gamehelper.ui.chat.presenter.ChatController;
import com.tencent.gamehelper.ui.chat.presenter.ChatListHelper;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.res.ResourceIds;
import com.tencent.gamehelper.ui.adapter.RecentPicAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSelectListener;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.ui.distance.ChatDistanceActivity;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.utils.TextLengthUtil;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the chat screens (hall, game, page, private, official and nearby battle chat). It holds
 * the views of the shared chat layout, which each screen finds in its own initViews, and the
 * input's emoji handling: an emoji is typed in as a two-unit span and kept as an
 * {@link EmojiLink} (type 1, start and length in real-length units, the emoji's key) in
 * {@link #emojiLinks}, which a send hands on with the text.
 */
public class BaseChatFragment extends BaseFragment implements KeyHandler, EventListener2 {

    /** The chat's contact (friend, group or official account) id. */
    protected long contactId;

    /** The chatting role's primary key (KEY_CHAT_ROLE_PRIMARY_KEY), set by ChatActivity. */
    protected long rolePrimaryKey;

    /**
     * Send click monitor from "KEY_CHAT_CLICK_MONITOR_CONFIG" ("window-limit-warn-block"): the window in ms,
     * the clicks allowed in it, the count that warns and the block time in seconds.
     */
    protected int clickMonitorPeriod, clickMonitorLimit, clickMonitorWarnCount, clickMonitorBlockTime;

    /** Set when a newer screen for the same chat closes this one: leaving then skips the offline report. */
    protected boolean closedAsDuplicate;

    /** Set when the chat is to be opened again once this screen is gone. */
    protected boolean openChatOnDestroy;

    /** The list's pull-to-load header shows; cleared once all history is loaded. */
    protected boolean refreshVisible;

    /** True when ChatActivity is recreated from saved state. */
    protected boolean searchMode;

    protected Handler handler = GameEnv.getInstance().getHandler();

    // The shared chat layout.
    protected ListView msgListView;
    protected TextView msgTipNum;
    protected TextView titleText;
    protected EditText inputEdit;
    protected TextView sendButton;
    protected TextView picSendButton;
    protected ImageView pkgButton;
    protected ImageView openBlackButton;
    protected CheckBox emojiCheckBox;
    protected CheckBox picCheckBox;
    protected View emojiView;
    protected ViewPager emojiPager;
    protected CirclePageIndicator emojiIndicator;
    protected View recentImgView;
    protected HorzScrollView recentPicScroll;
    protected View recentPicEmptyView;
    protected RecentPicAdapter recentPicAdapter;

    /** Paths of the recent photos the panel shows. */
    protected List<String> recentPaths;

    /** Path of the photo the camera writes. */
    protected String cameraPhotoPath;


    /** The emoji panel's pages. */
    protected List<List<EmojiItem>> emojiGroups;

    /** The emoji in the input, in the order they were typed in. */
    protected List<EmojiLink> emojiLinks = new ArrayList<>();

    /** Keys of the emoji typed in, cleared with {@link #emojiLinks} after a send. */
    protected List<String> inputEmojis = new ArrayList<>();

    /**
     * Send cooldowns: after a send the chat's duration (seconds) runs down on the button, and
     * text or photos can be sent again at its end.
     */
    protected boolean textCountingDown;
    protected boolean photoCountingDown;
    protected boolean canSendText = true;
    protected boolean canSendPhoto = true;
    protected int photoRemainSeconds;

    /** How many of the newest photos the photo panel offers. */
    private static final int RECENT_PIC_COUNT = 9;

    /** Set while an emoji is being inserted, so the text watcher keeps the new link in place. */
    private boolean isLinkInput;

    /** Hides the emoji and recent photo panels and unchecks their boxes. */
    protected void hidePanels() {
        if (emojiView != null) {
            emojiView.setVisibility(View.GONE);
        }
        if (recentImgView != null) {
            recentImgView.setVisibility(View.GONE);
        }
        if (emojiCheckBox != null) {
            emojiCheckBox.setChecked(false);
        }
        if (picCheckBox != null) {
            picCheckBox.setChecked(false);
        }
    }

    /**
     * A tap on the photo box: while it is checked the newest photos show in place of the emoji
     * panel and the keyboard, with the empty view when there are none.
     */
    protected void openPicPicker() {
        if (picCheckBox == null || recentImgView == null) {
            return;
        }
        if (!picCheckBox.isChecked()) {
            recentImgView.setVisibility(View.GONE);
            return;
        }
        SoftKeyboardHelper.hideKeyboard(inputEdit);
        if (emojiView != null) {
            emojiView.setVisibility(View.GONE);
        }
        if (emojiCheckBox != null) {
            emojiCheckBox.setChecked(false);
        }
        recentImgView.setVisibility(View.VISIBLE);
        if (recentPaths != null && getContext() != null) {
            recentPaths.clear();
            recentPaths.addAll(ImageFileUtils.getRecentImagePaths(getContext(), RECENT_PIC_COUNT));
            if (recentPicAdapter != null) {
                recentPicAdapter.notifyDataSetChanged();
            }
            if (recentPicEmptyView != null) {
                recentPicEmptyView.setVisibility(recentPaths.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** Counts the text cooldown down on the send button, one tick a second. */
    protected void startTextCountdown(final int seconds) {
        if (!isAdded() || sendButton == null) {
            return;
        }
        if (seconds <= 0) {
            textCountingDown = false;
            canSendText = true;
            sendButton.setText("发送");
            sendButton.setEnabled(inputEdit != null && inputEdit.getText().length() > 0);
            return;
        }
        textCountingDown = true;
        canSendText = false;
        sendButton.setEnabled(false);
        sendButton.setText(seconds + "s");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTextCountdown(seconds - 1);
            }
        }, 1000L);
    }

    /** Counts the photo cooldown down on the photo send button, one tick a second. */
    protected void startPhotoCountdown(final int seconds) {
        if (!isAdded() || picSendButton == null) {
            return;
        }
        photoRemainSeconds = Math.max(seconds, 0);
        if (seconds <= 0) {
            photoCountingDown = false;
            canSendPhoto = true;
            picSendButton.setText("发送");
            picSendButton.setEnabled(recentPicAdapter != null && !TextUtils.isEmpty(recentPicAdapter.getSelectedPath()));
            return;
        }
        photoCountingDown = true;
        canSendPhoto = false;
        picSendButton.setEnabled(false);
        picSendButton.setText(seconds + "s");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPhotoCountdown(seconds - 1);
            }
        }, 1000L);
    }

    /** Types an emoji in at the cursor. */
    protected void addEmoji(EmojiItem emojiItem) {
        String text = inputEdit.getText().toString();
        isLinkInput = true;
        int selectStart = inputEdit.getSelectionStart();
        int realSelectStart = TextLengthUtil.getRealLength(text.substring(0, selectStart));
        EmojiLink link = new EmojiLink(1, realSelectStart, 2, emojiItem.key);
        int index = -1;
        for (int i = 0; i < emojiLinks.size(); i++) {
            if (emojiLinks.get(i).start == realSelectStart) {
                index = i;
                break;
            }
        }
        // A link already starting here moves behind the new one (the watcher shifts it).
        if (index != -1) {
            emojiLinks.add(index, link);
        } else {
            emojiLinks.add(link);
        }
        inputEmojis.add(emojiItem.key);
        SpannableString span = EmojiSpanHelper.createResourceSpan(emojiItem.resId, "em");
        // The insert fires the watcher, which needs the new link and isLinkInput.
        inputEdit.getText().insert(selectStart, span);
    }

    /** Deletes the emoji that ends at the cursor; false when there is none. */
    protected boolean deleteEmoji() {
        int index = inputEdit.getSelectionStart();
        if (index == 0 || emojiLinks.isEmpty()) {
            return false;
        }
        Editable editable = inputEdit.getText();
        int real = TextLengthUtil.getRealLength(editable.toString().substring(0, index));
        for (int i = 0; i < emojiLinks.size(); i++) {
            EmojiLink link = emojiLinks.get(i);
            if (link.start + link.length == real) {
                // Removed before the delete fires the watcher, so the watcher never shifts it.
                emojiLinks.remove(i);
                // Real lengths are UTF-8 bytes, so the text before the link is its first start bytes.
                String prefix = EmojiSpanHelper.substringByBytes(editable.toString(), link.start);
                int start = prefix != null ? prefix.length() : 0;
                editable.delete(start, start + link.length);
                return true;
            }
        }
        return false;
    }

    /** A tap on the emoji panel: the delete cell deletes, any other cell types its emoji in. */
    protected EmojiSelectListener emojiClickListener = new EmojiSelectListener() {
        @Override
        public void onEmojiSelected(EmojiItem emoji) {
            if (inputEdit == null || emoji == null) {
                return;
            }
            if (emoji.resId == ResourceIds.DrawableIds.face_del_ico_dafeult) {
                deleteEmoji();
            } else if (!TextUtils.isEmpty(emoji.key)) {
                addEmoji(emoji);
            }
        }
    };

    /** The delete key removes a whole emoji when one ends at the cursor. */
    protected View.OnKeyListener inputKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                return deleteEmoji();
            }
            return false;
        }
    };

    /** Focus on the input closes the panels. */
    protected View.OnFocusChangeListener inputFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                hidePanels();
            }
        }
    };

    /** Shifts the emoji links behind a change made anywhere but at the end of the input. */
    protected TextWatcher inputTextWatcher = new TextWatcher() {
        int lengthBefore;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lengthBefore = TextLengthUtil.getRealLength(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int selectStart = inputEdit.getSelectionStart();
            if (selectStart == s.length() || emojiLinks.isEmpty()) {
                isLinkInput = false;
                int realLength = TextLengthUtil.getRealLength(s);
                for (int i = emojiLinks.size() - 1; i >= 0; i--) {
                    if (emojiLinks.get(i).start + emojiLinks.get(i).length > realLength) {
                        emojiLinks.remove(i);
                    }
                }
                return;
            }
            int delta = TextLengthUtil.getRealLength(s) - lengthBefore;
            // The real position where the change began.
            int offset = TextLengthUtil.getRealLength(s.toString().substring(0, selectStart)) - delta;
            for (EmojiLink link : emojiLinks) {
                if (link.start > offset) {
                    link.start += delta;
                } else if (link.start == offset) {
                    // The link just typed in stays; an older one at this place moves.
                    if (delta > 0 && isLinkInput) {
                        isLinkInput = false;
                    } else {
                        link.start += delta;
                    }
                }
            }
        }
    };

    /** Send is enabled while the input holds text and no cooldown runs. */
    protected TextWatcher sendTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (sendButton != null && !textCountingDown) {
                sendButton.setEnabled(s.length() > 0);
            }
        }
    };

    /** The photo send button is enabled while a recent photo is selected and no cooldown runs. */
    protected RecentPicAdapter.RecentPicSelectionListener picSelectionListener = new RecentPicAdapter.RecentPicSelectionListener() {
        @Override
        public void onSelectionChanged(String path) {
            if (picSendButton != null && !photoCountingDown) {
                picSendButton.setEnabled(!TextUtils.isEmpty(path));
            }
        }
    };

    public void setRolePrimaryKey(long rolePrimaryKey) {
        this.rolePrimaryKey = rolePrimaryKey;
    }

    @Override
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /** Closes the emoji/photo panels and the keyboard. */
    @Override
    public void reset() {
        hidePanels();
        SoftKeyboardHelper.hideKeyboard(inputEdit);
    }

    /** Back closes an open emoji or photo panel first; only then does the activity handle it. */
    @Override
    public boolean isOn() {
        boolean panelShown = (emojiView != null && emojiView.getVisibility() == View.VISIBLE)
                || (recentImgView != null && recentImgView.getVisibility() == View.VISIBLE);
        if (panelShown) {
            hidePanels();
        }
        return panelShown;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    /** When the keyboard shrinks the layout, the newest message stays in sight. */
    protected CustomRootLayout.LayoutListener rootLayoutListener = new CustomRootLayout.LayoutListener() {
        @Override
        public void onLayoutSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            if (msgListView != null && oldHeight > 0 && height < oldHeight) {
                msgListView.setSelection(msgListView.getCount() - 1);
            }
        }
    };

    /** The recent photo row scrolls on its own; nothing else follows it. */
    protected HorzScrollView.ScrollListener recentPicScrollListener = new HorzScrollView.ScrollListener() {
        @Override
        public void onScrollChanged(HorzScrollView view, int scrollX, int oldScrollX) {
        }
    };

    // ---- The chat's message list and the hooks its controller calls ----

    /** The controller of the shown chat; its constructor sets it, and the adapter reads its rows. */
    protected ChatController listController;

    /** The list shows its last row: new messages then scroll it on instead of counting as unread. */
    protected boolean snapToBottom = true;

    /** Set once the view is built. */
    protected boolean initialized;

    /** When the chat was entered (ms). */
    protected long enterTime;

    /** The members' avatar row of a chat room, and what fills it. */
    protected RecyclerView avatarListView;
    protected AvatarListController avatarListController;

    /** 0 once the user closed the chat on purpose; onDestroy then records the room as closed. */
    protected int exitType = 1;

    /** The room is fetched from the server again as soon as the chat is set up. */
    protected boolean needRefresh;

    /** The chat is a game's chat room (not a team room or an official account). */
    protected boolean isGameChat;

    /** The group events every chat follows, handed to {@link #onEventReceived}. */
    private final EventRegistrar chatEvents = new EventRegistrar();

    /** The scene name ChatActivity was started with ("KEY_CHAT_SCENES"). */
    protected String scenes;

    /** Set while an older page loads, so one scroll to the top loads one page. */
    private boolean loadingHistory;

    /** How many older messages a pull at the top loads. */
    private static final int HISTORY_PAGE = 20;

    public void setChatController(ChatController controller) {
        this.listController = controller;
    }

    /** Finds the views of the chat's own layout; subclasses call it first. */
    protected void initViews(View view) {
        initialized = true;
    }

    /** Puts the chat's title bar into the action bar; each chat has its own. */
    protected void initActionBar() {
    }

    /** Called again when the action bar's content (title, role) changed. */
    public void refreshActionBar() {
        initActionBar();
    }

    /**
     * The list changed: type 0 for new or changed messages, 1 for an older page put on top.
     * position is the row to show (-1 keeps the list where it is), top its offset.
     */
    public void onMessageListChanged(int type, int position, int top) {
        if (msgListView != null && msgListView.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) msgListView.getAdapter()).notifyDataSetChanged();
        }
        if (msgListView != null && position >= 0) {
            // The refresh header is the list's first row.
            msgListView.setSelectionFromTop(position + msgListView.getHeaderViewsCount(), top);
        }
    }

    /** Shows the count of messages that came in while the list was scrolled up. */
    public void updateUnreadBadge(int unreadCount) {
        if (msgTipNum == null) {
            return;
        }
        if (unreadCount > 0) {
            msgTipNum.setVisibility(View.VISIBLE);
            msgTipNum.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        } else {
            msgTipNum.setVisibility(View.GONE);
        }
    }

    /** Whether new messages scroll the list on (it shows its last row). */
    public boolean isSnappingToBottom(int type) {
        return snapToBottom;
    }

    /** Official messages of a chat room, which show above its list. */
    public void showOfficialMessages(List<MsgInfo> msgInfos) {
    }

    /** The chat's scene name, as ChatActivity's "KEY_CHAT_SCENES". */
    public String getSceneName() {
        return scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    /** Sends the typed text with its emoji; false keeps the text in the input. */
    protected boolean sendTextMessage(String text, List<EmojiLink> emojiLinks, int type) {
        if (listController == null) {
            return false;
        }
        EmojiGroup group = listController.buildTextMessage(text, emojiLinks, type);
        if (group == null) {
            return false;
        }
        listController.sendMsg(group, listController.getRole(), listController.getShip(), listController.getContact());
        return true;
    }

    /** Sends a photo from its path; false when there is none. */
    protected boolean sendPhoto(String path) {
        if (listController == null || TextUtils.isEmpty(path)) {
            return false;
        }
        listController.sendImage(path, listController.getRole(), listController.getShip(), listController.getContact());
        return true;
    }

    /** Loads the next older page (type 1 from the scroll listener) of count messages. */
    protected void loadMessages(int type, ChatListHelper.ChatListListener listener, int count) {
        if (listController != null) {
            listController.loadHistory(listener, count, listController.getRole(), listController.getShip(),
                    listController.getContact());
        }
    }

    /** Loads older messages at the top and follows whether the list shows its last row. */
    protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState != SCROLL_STATE_IDLE || view.getFirstVisiblePosition() != 0
                    || !refreshVisible || loadingHistory) {
                return;
            }
            loadingHistory = true;
            loadMessages(1, new ChatListHelper.ChatListListener() {
                @Override
                public void onLoadFinished(boolean allLoaded) {
                    loadingHistory = false;
                    if (allLoaded) {
                        refreshVisible = false;
                        View header = msgListView != null ? msgListView.findViewById(com.tencent.gamehelper.R.id.chat_refresh_frame) : null;
                        if (header != null) {
                            header.setVisibility(View.GONE);
                        }
                    }
                }
            }, HISTORY_PAGE);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            snapToBottom = totalItemCount == 0 || firstVisibleItem + visibleItemCount >= totalItemCount;
            if (snapToBottom && listController != null && listController.getUnreadCount() > 0) {
                listController.setUnreadCount(0);
                updateUnreadBadge(0);
            }
        }
    };

    /** Reads the chat's keys from ChatActivity's intent: the role and the contact. */
    protected void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("KEY_CHAT_ROLE_PRIMARY_KEY")) {
            rolePrimaryKey = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", rolePrimaryKey);
        }
        if (intent.hasExtra("KEY_CHAT_CONTACT_PRIMARY_KEY")) {
            contactId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contactId);
        }
        if (intent.hasExtra("KEY_CHAT_SCENES")) {
            scenes = intent.getStringExtra("KEY_CHAT_SCENES");
        }
    }

    /** The chat is set up: the entry time counts from here and the panels start closed. */
    protected void onChatStarted() {
        if (enterTime == 0) {
            enterTime = System.currentTimeMillis();
        }
        hidePanels();
    }

    /** The screen is gone or going. */
    protected boolean isChatClosed() {
        return getActivity() == null || getActivity().isFinishing() || isDetached() || isRemoving();
    }

    /** Photos need the network. */
    protected boolean canSendPhoto() {
        return NetworkUtil2.isNetworkConnected(getContext());
    }

    /** The chat's session is read: its new-message count goes to 0. */
    protected void markSessionRead(int sessionType, long roleId, long belongId) {
        Session session = SessionMgr.getInstance().getSession(sessionType, roleId, belongId);
        if (session != null && session.f_newMsg != 0) {
            session.f_newMsg = 0;
            SessionStorage.getInstance().update(session, true);
        }
    }

    /** The role may no longer chat in the group: it holds no relation to it any more. */
    protected boolean checkGroupState(Contact contact, long rolePrimaryKey) {
        return contact != null && RoleFriendShipManager.getInstance().getShipByRoleContact(rolePrimaryKey, contact.f_roleId) == null;
    }

    /** Closes the input of a group the role has left. */
    protected void updateGroupState() {
        if (inputEdit != null) {
            inputEdit.setEnabled(false);
            inputEdit.setHint("你已不在该群");
        }
        if (sendButton != null) {
            sendButton.setEnabled(false);
        }
    }

    /** The title shows the chatting role. */
    protected void updateHeader(Role role) {
        if (titleText != null && role != null && !TextUtils.isEmpty(role.f_roleName) && TextUtils.isEmpty(titleText.getText())) {
            titleText.setText(role.f_roleName);
        }
    }

    /**
     * The function bar under the input: the listener gets its buttons' clicks, and red packets
     * show only for a game with a packet configuration, also when it arrives later.
     */
    protected void initFunctionBar(View root, GameItem game, View.OnClickListener listener) {
        int[] buttons = {com.tencent.gamehelper.R.id.function_pkg, com.tencent.gamehelper.R.id.function_open_black, com.tencent.gamehelper.R.id.function_distance};
        for (int id : buttons) {
            View button = root.findViewById(id);
            if (button != null && listener != null) {
                button.setOnClickListener(listener);
            }
        }
        final View pkgView = root.findViewById(com.tencent.gamehelper.R.id.ll_pkg_view);
        if (pkgView != null) {
            // settings that arrive after the bar is drawn show the button then
            Runnable arrived = new Runnable() {
                @Override
                public void run() {
                    pkgView.setVisibility(View.VISIBLE);
                }
            };
            pkgView.setVisibility(game != null && PkgConfigHelper.getConfig(game.f_gameId, arrived) != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Red packets of the game: its settings are asked for when none are kept; with open set
     * (the packet button) the chat's own {@link #openPkgPanel()} then opens the packet screen,
     * which needs the role and the settings.
     */
    protected void openPkgPanel(GameItem game, boolean open, int count, Role role, long contactId,
            RoleFriendShip ship, Contact contact) {
        PkgConfig config = game == null ? null : PkgConfigHelper.getConfig(game.f_gameId);
        if (!open) {
            return;
        }
        if (role == null) {
            showToast("请先绑定角色");
        } else if (config == null) {
            showToast("红包设置加载中，请稍后再试");
        } else {
            openPkgPanel();
        }
    }

    /** Opens the red packet screen of this chat. */
    public void openPkgPanel() {
        if (listController != null) {
            listController.requestPkgOrder((BaseActivity) getActivity(), listController.getRole(),
                    listController.getShip(), listController.getContact(), false);
        }
    }

    /** The distance button: after the location notice, the distance message goes into the chat. */
    protected void openDistance() {
        if (!(getActivity() instanceof BaseActivity) || listController == null) {
            return;
        }
        ChatDistanceActivity.checkLocationPermission((BaseActivity) getActivity(),
                new ChatDistanceActivity.PermissionCallback() {
                    @Override
                    public void onAccept() {
                        if (listController != null) {
                            listController.sendDistance();
                        }
                    }

                    @Override
                    public void onReject() {
                    }
                });
    }

    /**
     * Enters a chat room: the connecting frame shows text until the server answers; then the chat
     * and input frames show and the callback gets the answer, or the text tells the error.
     */
    protected void enterChatRoom(String roleToken, long groupId, int gameId, final NetSceneCallback callback,
            final View chatFrame, final View connectingFrame, final TextView connectingText, final View inputFrame,
            String connectingMsg, long redirectGroupId, int useCache) {
        if (connectingText != null) {
            connectingText.setText(connectingMsg);
        }
        if (connectingFrame != null) {
            connectingFrame.setVisibility(View.VISIBLE);
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("roleId", roleToken);
        params.put("groupId", groupId);
        params.put("gameId", gameId);
        params.put("lastGroupId", redirectGroupId);
        params.put("useCache", useCache);
        DeprecatedNetScene scene = new DeprecatedNetScene() {
            @Override
            public String getSceneCmd() {
                return "/game/enterchatroom";
            }

            @Override
            protected Map<String, Object> getRequestParams() {
                return params;
            }

            @Override
            protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
                return 0;
            }
        };
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, final JSONObject json, final Object arg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if (errCode == 0 && subCode == 0) {
                            if (connectingFrame != null) {
                                connectingFrame.setVisibility(View.GONE);
                            }
                            if (chatFrame != null) {
                                chatFrame.setVisibility(View.VISIBLE);
                            }
                            if (inputFrame != null) {
                                inputFrame.setVisibility(View.VISIBLE);
                            }
                        } else if (connectingText != null) {
                            connectingText.setText(TextUtils.isEmpty(errMsg) ? "进入聊天室失败" : errMsg);
                        }
                        if (callback != null) {
                            callback.onNetEnd(errCode, subCode, errMsg, json, arg);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatEvents.register(this, EventId.ON_SELF_GROUP_MEMBER_MODIFY, EventId.ON_SELF_GROUP_DISSOLVE);
    }

    @Override
    public void onDestroy() {
        chatEvents.release();
        if (listController != null) {
            listController.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        markRemindMsgRead();
    }

    /** The chat shows: its reminders count as read. */
    protected void markRemindMsgRead() {
    }

    @Override
    public void eventProc(EventId eventId, Object object) {
        onEventReceived(eventId, object);
    }

    /** A group's members changed or it was dissolved. */
    protected void onEventReceived(EventId eventId, Object obj) {
    }

    /** Called once the chat's views exist, before the chat loads. */
    public void onChatInit() {
    }

    /** ChatActivity's intent now names another chat. */
    protected void onIntentChanged() {
    }

    /** Loads the chat's newest page again. */
    public void refreshChat() {
        if (listController != null) {
            listController.loadMessages(null, listController.getRole(), listController.getShip(),
                    listController.getContact(), HISTORY_PAGE);
        }
    }

    /** A message carried the room's online count. */
    public void updateOnlineNum(MsgInfo msgInfo, int type) {
    }

    /**
     * The room's pinned item ("title", "content", its action): it shows on top with the official
     * messages.
     */
    protected void showTopAction(JSONObject topAction) {
        if (topAction == null || TextUtils.isEmpty(topAction.optString("title"))) {
            return;
        }
        MsgInfo msg = new MsgInfo();
        msg.f_content = topAction.optString("title");
        msg.f_officially = true;
        msg.f_groupId = contactId;
        msg.f_emojiLinks = new org.json.JSONArray().put(new org.json.JSONArray().put(12).put(0).put(0)
                .put(topAction.toString())).toString();
        List<MsgInfo> list = new ArrayList<>();
        list.add(msg);
        showOfficialMessages(list);
    }

    /** Another room of the hall is being entered: input, emoji and panels start empty. */
    protected void resetChat() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                emojiLinks.clear();
                inputEmojis.clear();
                if (inputEdit != null) {
                    inputEdit.setText("");
                }
                hidePanels();
            }
        });
    }

    /** Back: the chat may handle it itself (true) before the activity does. */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The rows of the chat's messages, each drawn by the item view of its kind: the official
     * account's messages, and the user's own and the others' texts and photos.
     */
    public class ChatAdapter extends BaseAdapter {
        private static final int TYPE_LEFT = 0;
        private static final int TYPE_RIGHT = 1;
        private static final int TYPE_OFFICIAL = 2;
        private static final int TYPE_PHOTO_LEFT = 3;
        private static final int TYPE_PHOTO_RIGHT = 4;
        private static final int TYPE_DISTANCE = 5;
        /** Photo messages (their tag holds the photo). */
        private static final int MSG_PHOTO = 11;

        private RoleFriendShip ship;
        private OfficialAccountsItem account;
        private AppContact myAppContact;
        private Role myRole;
        private AppContact friendAppContact;
        private Contact friendContact;

        public void setShip(RoleFriendShip ship) {
            this.ship = ship;
        }

        public void bindAccount(OfficialAccountsItem account) {
            this.account = account;
        }

        public void bindMyAppContact(AppContact contact) {
            myAppContact = contact;
        }

        public void bindMyRole(Role role) {
            myRole = role;
        }

        public void bindFriendAppContact(AppContact contact) {
            friendAppContact = contact;
        }

        public void bindFriendContact(Contact contact) {
            friendContact = contact;
        }

        @Override
        public int getCount() {
            return listController == null ? 0 : listController.getChatItems().size();
        }

        @Override
        public ChatItem getItem(int position) {
            return listController.getChatItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            ChatItem item = getItem(position);
            if (account != null && !item.isSelf) {
                return TYPE_OFFICIAL;
            }
            if (item.msgInfo != null && item.msgInfo.f_type == MsgInfoParser.TYPE_DISTANCE) {
                return TYPE_DISTANCE;
            }
            if (item.msgInfo != null && item.msgInfo.f_type == MSG_PHOTO) {
                return item.isSelf ? TYPE_PHOTO_RIGHT : TYPE_PHOTO_LEFT;
            }
            return item.isSelf ? TYPE_RIGHT : TYPE_LEFT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatItemView view = (ChatItemView) convertView;
            if (view == null) {
                int type = getItemViewType(position);
                if (type == TYPE_OFFICIAL) {
                    view = new OfficialChatItemView(parent.getContext());
                } else if (type == TYPE_DISTANCE) {
                    view = new TextStyleDistanceChatItemView(parent.getContext());
                } else if (type == TYPE_PHOTO_RIGHT) {
                    view = new NetImgRightItemView(parent.getContext());
                } else if (type == TYPE_PHOTO_LEFT) {
                    view = new NetImgLeftItemView(parent.getContext());
                } else if (type == TYPE_RIGHT) {
                    view = new TextRightChatItemView(parent.getContext());
                } else {
                    view = new TextLeftChatItemView(parent.getContext());
                }
            }
            Object[] contacts = ship == null ? new Object[]{myAppContact, myRole, friendAppContact, friendContact} : null;
            view.bind(getItem(position), ship, contacts, null, null);
            return view;
        }
    }
}
