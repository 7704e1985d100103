/*
 * Runs a one-to-one chat screen. The peer can be an app user id, a game role (the contact), or
 * both; the own side can be the signed-in app account, a game role, or both. Setup reads those ids
 * from the hosting activity's intent into a ChatDataHolder, which then keeps the message list and
 * carries out every send, while this fragment wires views, the custom action bar and the function
 * panel to it. Network scenes refresh peer data in the background and post back to the UI thread,
 * where the action bar and change-role button are rebuilt from the holder. Settings, album,
 * camera, preview and payment results, plus a local broadcast, come back through onActivityResult
 * and the receiver and end in a send or in closing the screen.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.base.toast.ToastUtil;
import com.tencent.bible.utils.ViewTags;
import com.tencent.common.util.CollectionUtils;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.common.util.ScreenUtil;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.dslist.HorzScrollView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.AddRoleFriendScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleInfosScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.ui.adapter.RecentPicAdapter;
import com.tencent.gamehelper.ui.chat.data.ChatDataHolder;
import com.tencent.gamehelper.ui.chat.presenter.ChatListHelper;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.openblack.BattleDialog;
import com.tencent.gamehelper.ui.contact.RoleMatchScene;
import com.tencent.gamehelper.ui.contact.RoleSelectListener;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.ContactStatusUtil;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;
import com.tencent.skin.SkinTextView;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat fragment for a single peer that also handles its own view clicks. Most panel views (input,
 * emoji, pictures) are fields inherited from BaseChatFragment and are assigned in initViews before
 * any chat data is bound.
 */
public class PrivateChatFragment extends BaseChatFragment implements View.OnClickListener {
    private ChatAdapter chatAdapter;
    private OrderSuccessReceiver orderSuccessReceiver;
    /**
     * Holds the chat state: own app contact and role, friend app contact and contact, game id,
     * contact list, messages and unread count. It is created first in onViewCreated, and most
     * methods below assume it is non-null after that.
     */
    private ChatDataHolder chatData;
    /**
     * Role-switch button in the custom action bar. It is replaced every time initActionBar
     * inflates a new bar, so it always points at the bar currently shown.
     */
    private View roleSwitchView;
    /**
     * Created lazily on the first showRoleHintPopup call and reused afterwards.
     */
    private PopupWindow roleHintPopup;
    private SkinTextView titleDesc;
    /**
     * Tips already shown per peer role id, used by the change-role popup. Index 0 marks the switch
     * tip, index 1 the online tip and index 2 the offline tip; 1 means shown. The map lives only
     * as long as this fragment instance.
     */
    protected Map<Long, int[]> friendRoleSelections = new HashMap<>();
    /**
     * Created by showRoleSelector on the first role-switch tap and reused by later taps while a
     * contact is set.
     */
    private ServiceRegistry.ContactActionListener roleSelector;
    /**
     * Adapter of the last role chooser dialog. Its confirm handler reads the selected role from
     * it.
     */
    private RoleSelectSection roleListAdapter;
    /**
     * Only read at the end of initChatFromIntent, where it allows an automatic opening of the
     * package panel.
     */
    private boolean pendingPkgMoneyCheck;

    // 提示气泡宽度
    private final int popupWidth = ScreenUtil.dpToPx(GameEnv.getInstance().getContext(), 160.0f);

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(AppRes.LayoutRes.chat_layout, null);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The holder must exist before initChatFromIntent, which fills it, and before
        // initActionBar, which reads it to build the title.
        chatData = new ChatDataHolder(this);
        initialized = false;
        // Views, and the chat adapter that initChatFromIntent binds contacts to, are created here,
        // so this call must come before the intent is parsed.
        initViews(view);
        // A false result means the ids were invalid, the own contact was missing, or the peer is
        // blacklisted. The activity is closed and the rest of setup, including receiver
        // registration and onChatStarted, is skipped.
        if (!initChatFromIntent(getActivity().getIntent())) {
            getActivity().finish();
            return;
        }

        // Built only after the holder is filled, so the title shows the peer's remark or role
        // name.
        initActionBar();

        parseIntent(getActivity().getIntent());

        // When the intent asks for it, the team-up dialog is opened right away and its third
        // function is clicked. Any failure is swallowed so the chat still opens, and a null dialog
        // (no current role, or peer in another game) does nothing.
        if (getActivity().getIntent().getBooleanExtra("KEY_PRIVATE_CHAT_OPENBLACK", false)) {
            try{
                BattleDialog dialog = createBattleDialog();
                if (dialog != null) {
                    dialog.findViewById(AppRes.IdRes.tv_function3).performClick();
                }
            }catch (Exception e){

            }
        }

        // Package-send success broadcasts are delivered through the app-local broadcast manager.
        // onDestroy unregisters this receiver.
        IntentFilter intentFilter = new IntentFilter("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
        orderSuccessReceiver = new OrderSuccessReceiver();
        LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).registerReceiver(orderSuccessReceiver, intentFilter);

        onChatStarted();
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs 500 ms later on the main handler. Because the fragment may be detached or the chat
        // closed by then, both are checked first.
        MainHandler
            .getHandler().postDelayed(new Runnable() {
                @Override public void run() {
                    if (isDetached() || isChatClosed()) {
                        return;
                    }

                    // The hint is shown only while the role-switch button is visible, and only
                    // until the preference flag is set. Setting the flag right after showing means
                    // the hint appears at most once for that preference store.
                    if (roleSwitchView != null && roleSwitchView.getVisibility() == View.VISIBLE
                        && !PrefsHelper.getDefault().getBoolean2("isShowChangeRoleHintWindow")) {
                        showRoleHintPopup(roleSwitchView);
                        PrefsHelper.getDefault().putBoolean2("isShowChangeRoleHintWindow", true);
                    }
                }
            }, 500);
    }

    @Override public void onResume() {
        super.onResume();

        // Marks that a chat is in the foreground. onStop resets this flag but leaves the stored
        // peer ids in place.
        PrefsHelper.getDefault().putBoolean2("KEY_STATE_PLATFORM_CHATTING", true);
        if (chatData != null && chatData.getFriendAppContact() != null) {
            // Stores the peer user id and cancels its notification. The notification id is the
            // long id cast to int, which keeps only its low 32 bits.
            PrefsHelper.getDefault().putLong2("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID", chatData.getFriendAppContact().f_userId);
            ((NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int)chatData.getFriendAppContact().f_userId);
        }

        if (chatData != null && chatData.getContact() != null) {
            // Same as above for a role peer, keyed by the contact's role id under a separate
            // preference key.
            PrefsHelper.getDefault().putLong2("KEY_CHATTING_FRINED_ROLE_ID", chatData.getContact().f_roleId);
            ((NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int)chatData.getContact().f_roleId);
        }
    }

    @Override public void onStop() {
        super.onStop();
        PrefsHelper.getDefault().putBoolean2("KEY_STATE_PLATFORM_CHATTING", false);
    }

    /**
     * Rebuilds the whole custom action bar from chatData. It is called at setup, after peer data
     * refreshes, and from refreshActionBar, and each call replaces roleSwitchView, titleDesc and
     * titleText with views from a newly inflated bar.
     */
    @Override
    protected void initActionBar() {
        // Network callbacks can call this after the fragment has left its activity, and inflation
        // needs the activity.
        if (getActivity() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customActionbarView = inflater.inflate(AppRes.LayoutRes.chat_action_bar_single, null);
        View headerLayout = customActionbarView.findViewById(AppRes.IdRes.chat_title_layout);

        // Pushes the title block down by the skin's top offset when the skin needs one.
        if (SkinHelper.needTopOffset(getContext()) && headerLayout != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
            layoutParams.topMargin = SkinHelper.getTopOffset();
            headerLayout.setLayoutParams(layoutParams);
        }

        customActionbarView.findViewById(AppRes.IdRes.chat_action_back).setOnClickListener(this);
        customActionbarView.findViewById(AppRes.IdRes.chat_action_set).setOnClickListener(this);
        roleSwitchView = customActionbarView.findViewById(AppRes.IdRes.chat_action_role_switch);
        roleSwitchView.setOnClickListener(this);
        titleDesc = (SkinTextView)customActionbarView.findViewById(AppRes.IdRes.chat_title_desc);

        titleText = (TextView)customActionbarView.findViewById(AppRes.IdRes.chat_title_nickname);
        // A friend app contact takes priority: its remark, with the nickname as fallback, is the
        // title. Only chats without one fall back to the role contact's display name.
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null.
        if (chatData != null && chatData.getFriendAppContact() != null) {
            String displayName = RemarkManager.getInstance().getRemarkByUserId(chatData.getFriendAppContact().f_userId, chatData.getFriendAppContact().f_nickname);
            titleText.setText(displayName + "");
        } else if (chatData != null && chatData.getContact() != null) {
            String displayName = ContactStatusUtil.getDisplayName(chatData.getContact(), chatData.getContact().f_roleName);
            titleText.setText(displayName + "");
        }

        // Hidden by default, so only the gathered-game branch below can make the button visible.
        roleSwitchView.setVisibility(View.GONE);
        if (GameManager.getInstance().isGatherGame()) {
            // The peer role name is "--" when no contact is known. buildRoleTitle gets "未知"
            // (unknown) when the contact's name is empty.
            String roleName = "--";
            Contact contact = chatData.getContact();
            if (contact != null) {
                roleName = contact.f_roleName;
            }

            Role role = chatData.getRole();
            String title = null;
            // The description line is built from the own role, which needs a non-zero id;
            // otherwise the title stays null and the line is cleared.
            if (role != null && role.f_roleId != 0) {
                title = buildRoleTitle(role, TextUtils.isEmpty(roleName) ? "未知" : roleName);
            }

            titleDesc.setText(title);
            if (chatData.getContact() != null) {
                int onlineStatus = chatData.getContact().f_onlineStatus;
                // Visibility is updated only when a contact exists. Without one, the line keeps
                // the visibility the freshly inflated layout gives it.
                titleDesc.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
            }

            // Switching roles needs both a friend app account and an own role with a real id. The
            // isCFIP check below forces the button hidden regardless.
            boolean hidden = (chatData.getFriendAppContact() == null || role == null || role.f_roleId == 0);
            // 关于CF的例外处理！
            if (GameManager.isCFIP()) {
                hidden = true;
            }
            roleSwitchView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }

        ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
        // The custom view fills the action bar and is placed vertically centred on the right.
        ActionBar.LayoutParams params =
            new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        if (actionBar != null) {
            actionBar.setCustomView(customActionbarView, params);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    /**
     * Binds every panel view and listener. Chat data is not read here, which is why this can run
     * before initChatFromIntent.
     */
    @Override protected void initViews(View rootView) {
        initFunctionBar(rootView, AccountMgr.getInstance().getCurrentGameInfo(), this);

        msgTipNum = (TextView)rootView.findViewById(AppRes.IdRes.msg_tip_num);
        msgTipNum.setOnClickListener(this);

        msgListView = (ListView)rootView.findViewById(AppRes.IdRes.listview);

        // The pull-to-refresh header starts visible. It is hidden once the first message load in
        // initChatFromIntent succeeds.
        refreshVisible = true;
        View refreshView = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(AppRes.LayoutRes.chat_refresh, null);
        // The header is added before setAdapter, as ListView requires on older platform versions.
        // This header is why list positions are one more than chat item indexes elsewhere in this
        // class.
        msgListView.addHeaderView(refreshView);
        chatAdapter = new ChatAdapter();
        msgListView.setAdapter(chatAdapter);
        msgListView.setOnScrollListener(scrollListener);
        // Touching the message list closes the panels and the keyboard. Returning false lets the
        // list still scroll and handle the touch.
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                hidePanels();
                SoftKeyboardHelper.hideKeyboard(inputEdit);
                return false;
            }
        });

        inputEdit = (EditText)rootView.findViewById(AppRes.IdRes.chat_msg_input);
        inputEdit.setOnClickListener(this);
        inputEdit.setOnKeyListener(inputKeyListener);
        inputEdit.addTextChangedListener(inputTextWatcher);
        sendButton = (TextView)rootView.findViewById(AppRes.IdRes.chat_action_send);
        sendButton.setOnClickListener(this);
        // Starts disabled; it is enabled from the text watchers, not from here.
        sendButton.setEnabled(false);

        emojiPager = (ViewPager)rootView.findViewById(AppRes.IdRes.tgt_chat_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator)rootView.findViewById(AppRes.IdRes.tgt_chat_emoji_indicator);
        emojiCheckBox = (CheckBox)rootView.findViewById(AppRes.IdRes.function_emoji);
        emojiCheckBox.setOnClickListener(this);
        emojiView = rootView.findViewById(AppRes.IdRes.tgt_chat_emoji_view);

        pkgButton = (ImageView)rootView.findViewById(AppRes.IdRes.function_pkg);
        openBlackButton = (ImageView)rootView.findViewById(AppRes.IdRes.function_open_black);

        rootView.findViewById(AppRes.IdRes.function_camera).setOnClickListener(this);
        rootView.findViewById(AppRes.IdRes.function_distance).setOnClickListener(this);
        rootView.findViewById(AppRes.IdRes.function_pic).setOnClickListener(this);
        rootView.findViewById(AppRes.IdRes.chat_photo_store).setOnClickListener(this);
        rootView.findViewById(AppRes.IdRes.chat_emoji_dice).setOnClickListener(this);

        picSendButton = (TextView)rootView.findViewById(AppRes.IdRes.chat_pic_send);
        picSendButton.setOnClickListener(this);
        // Also starts disabled until a recent picture is selected through the selection listener.
        picSendButton.setEnabled(false);
        picCheckBox = (CheckBox)rootView.findViewById(AppRes.IdRes.function_pic);
        picCheckBox.setOnClickListener(this);

        recentImgView = rootView.findViewById(AppRes.IdRes.ll_recent_img_view);

        recentPicScroll = (HorzScrollView)rootView.findViewById(AppRes.IdRes.hlv_recent_pic);
        recentPicEmptyView = rootView.findViewById(AppRes.IdRes.hlv_recent_pic_empty);
        // The recent-picture strip spaces items 3 dp apart. Its adapter shares the recentPaths
        // list, which onActivityResult later indexes for request code 6.
        recentPicScroll.setItemSpacing(DisplayUtil.dip2px(getActivity().getApplicationContext(), 3.0f));
        recentPaths = new ArrayList<>();
        recentPicAdapter = new RecentPicAdapter(getActivity().getApplicationContext(), recentPaths);
        recentPicAdapter.setSelectionListener(picSelectionListener);
        recentPicScroll.setAdapter(recentPicAdapter);
        recentPicScroll.setScrollListener(recentPicScrollListener);
        inputEdit.setOnFocusChangeListener(inputFocusListener);
        inputEdit.addTextChangedListener(sendTextWatcher);

        // Gathered games do not offer the distance function, so its whole row is hidden.
        if (GameManager.getInstance().isGatherGame()) {
            rootView.findViewById(AppRes.IdRes.ll_function_distance).setVisibility(View.GONE);
        }
    }

    /**
     * Fills chatData from the launch intent and starts the message load. It returns false, and the
     * caller then finishes the activity, for bad ids, a missing own contact or a blacklisted peer.
     * Every id defaults to -1, so a missing extra fails each "> 0" test.
     */
    private boolean initChatFromIntent(Intent intent) {
        long username = intent.getLongExtra("KEY_CHAT_RECEIVED_USER_ID", -1);
        long myRolePK = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        long friendUserId = intent.getLongExtra("KEY_CHAT_FRIEND_USER_ID", -1);
        long pk = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        int gameId = intent.getIntExtra("gameId", 0);

        ArrayList<Contact> contactList = null;
        try {
            // A missing or wrongly typed list leaves contactList null; the exception is swallowed.
            contactList = (ArrayList<Contact>)intent.getSerializableExtra("KEY_CHAT_CONTACT_LIST");
        } catch (Exception e) {

        }
        chatData.setContactList(contactList);

        // At least one own id (user id or role key) and at least one peer id (friend user id or
        // contact key) must be positive. For example user -1, role 5, friend -1, contact 7 passes,
        // but user 3, role -1, friend -1, contact -1 fails.
        if ((username <= 0 && myRolePK <= 0) || (friendUserId <= 0 && pk <= 0)) {
            TGTToast.showToast("聊天参数错误！");
            return false;
        }

        AppContact myAppContact = null;
        try {
            // The signed-in account's own contact is required even for role-only chats; if the
            // lookup throws or returns null, the chat is refused.
            myAppContact = AppContactManager.getInstance().getMySelfContact();
        } catch (Exception e) {

        }
        if (myAppContact == null) {
            return false;
        }

        // The own app contact is stored only when the intent carried a receiving user id, so
        // role-only chats keep it unset in chatData.
        if (username > 0) {
            chatData.setMyAppContact(myAppContact);
        }

        if (myRolePK > 0) {
            Role myRole = RoleManager.getInstance().getRoleByRoleId(myRolePK);
            // An unknown role key still yields a placeholder Role holding just the id and the
            // intent's game id, so the chat can proceed.
            if (myRole == null) {
                myRole = new Role();
                myRole.f_roleId = myRolePK;
                myRole.f_gameId = gameId;
            }

            chatData.setRole(myRole);
            // In role-only chats, a role whose f_vest is 1 updates the header through the base
            // class.
            if (username <= 0 && myRole.f_vest == 1) {
                updateHeader(myRole);
            }
        }

        if (friendUserId > 0) {
            AppFriendShip ship = AppFriendShipManager.getInstance().getShip(friendUserId, myAppContact.f_userId);
            // A friendship of type 2, which the toast reports as a blacklisted contact, refuses
            // the chat.
            if (ship != null && ship.f_type == 2) {
                TGTToast.showToast("该联系人已被拉入黑名单");
                return false;
            }

            AppContact appContact = AppContactManager.getInstance().getAppContact(friendUserId);
            // A placeholder with only the user id is used until the profile request below, if
            // sent, succeeds.
            if (appContact == null) {
                appContact = new AppContact();
                appContact.f_userId = friendUserId;
            }

            chatData.setFriendAppContact(appContact);

            setupChangeRoleButton();

            // The friend's profile is fetched when there is no friendship or its type is neither 0
            // nor 1. Other types, and missing friendships, therefore get refreshed data.
            if (ship == null || (ship.f_type != 0 && ship.f_type != 1)) {
                ServiceRegistry.NetSceneFactory netSceneFactory = ServiceRegistry.getNetSceneFactory();
                if (netSceneFactory != null) {
                    DeprecatedNetScene netscene = netSceneFactory.createNetScene(friendUserId);
                    netscene.setCallback(new NetSceneCallback() {
                        // Only full success (code and subCode both 0) with the fragment still
                        // attached updates anything. The contact is then read again from
                        // AppContactManager on the UI thread, and the bar and change-role button
                        // are rebuilt around it.
                        @Override public void onNetEnd(final int code, final int subCode, final String message, final JSONObject jceStruct, final Object obj) {
                            if (code == 0 && subCode == 0 && getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        AppContact appContact = AppContactManager.getInstance().getAppContact(friendUserId);
                                        if (appContact != null) {
                                            chatData.setFriendAppContact(appContact);
                                            initActionBar();
                                            setupChangeRoleButton();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    SceneCenter.getInstance().send(netscene);
                }
            }
        }

        if (pk > 0) {
            // Lookup order for the peer role: stored contacts, then own roles converted to a
            // Contact, then the intent's contact list, then a bare placeholder. When the intent
            // list is non-empty but has no entry with this role id, the contact stays null.
            Contact contact = ContactManager.getInstance().getContact(pk);
            if (contact == null) {
                Role role = RoleManager.getInstance().getRoleByRoleId(pk);
                if (role != null) {
                    contact = Contact.convertFrom(role);
                }
                // 通过收件箱进来的联系人
                else if (!CollectionUtils.isEmpty(chatData.getContactList())) {
                    for (Contact c : chatData.getContactList()) {
                        if (c.f_roleId == pk) {
                            contact = c;
                            break;
                        }
                    }
                }
                // 通过聊天界面的游戏内消息进来的联系人
                else {
                    contact = new Contact();
                    contact.f_roleId = pk;
                    contact.f_gameId = gameId;
                }
            }
            chatData.setContact(contact);
            // Role-only chats check whether any stored role friendship for this contact has type
            // 0. If none does, the contact's role info is fetched.
            if (friendUserId <= 0) {
                List<RoleFriendShip> list = RoleFriendShipManager.getInstance().getShipByContact(pk);
                boolean isFrined = false;
                for (RoleFriendShip ship : list) {
                    if (ship.f_type == 0) {
                        isFrined = true;
                    }
                }
                if (!isFrined) {
                    final RoleInfosScene roleInfosScene = new RoleInfosScene(pk, null);
                    roleInfosScene.setCallback(new NetSceneCallback() {
                        @Override public void onNetEnd(final int code, final int subCode, final String message, final JSONObject jceStruct, final Object obj) {
                            if (code == 0 && subCode == 0 && getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        Contact contact = ContactManager.getInstance().getContact(pk);
                                        // The fetched contact replaces the current one only if the
                                        // chat is still on the same role id. This keeps a late
                                        // reply from undoing a role switch made in the meantime.
                                        if (contact != null && (chatData != null) && (chatData.getContact() != null) && chatData.getContact().f_roleId == contact.f_roleId) {
                                            chatData.setContact(contact);
                                            initActionBar();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    SceneCenter.getInstance().send(roleInfosScene);
                }
            }
        }

        // The adapter needs all four parties to render message sides. Placeholders and nulls are
        // bound as they are.
        chatAdapter.bindMyAppContact(chatData.getMyAppContact());
        chatAdapter.bindMyRole(chatData.getRole());
        chatAdapter.bindFriendAppContact(chatData.getFriendAppContact());
        chatAdapter.bindFriendContact(chatData.getContact());

        // Must run after the friend app contact is set, since the add-friend bar depends on it.
        updateAddFriendFrame();

        chatData.initMessages(new ChatListHelper.ChatListListener() {
            @Override public void onLoadFinished(boolean result) {
                // A successful first load hides the refresh header and clears refreshVisible. On
                // failure the header remains.
                if (result) {
                    refreshVisible = false;
                    msgListView.findViewById(AppRes.IdRes.chat_refresh_frame).setVisibility(View.GONE);
                    msgListView.findViewById(AppRes.IdRes.chat_refresh_progressbar).setVisibility(View.GONE);
                }
            }
        }, chatData.getMyAppContact(), chatData.getRole(), chatData.getFriendAppContact(), chatData.getContact());

        emojiGroups = EmojiManager.getInstance(GameEnv.getInstance().getContext()).getEmojiData().getPages();
        emojiPager.setAdapter(new EmojiPagerAdapter(emojiGroups, emojiClickListener, GameEnv.getInstance().getContext()));
        emojiIndicator.setViewPager(emojiPager);

        // The package panel is opened automatically only when the flag is set and no money
        // configuration is cached for the current game id, using the current account role.
        if (pendingPkgMoneyCheck && !PrefsHelper.getDefault().contains2(AccountMgr.getInstance().getCurrentGameInfo().f_gameId + "PKG_MONEY_JSON")) {
            Role myRole = AccountMgr.getInstance().getCurrentRole();
            if (myRole != null) {
                openPkgPanel(AccountMgr.getInstance().getCurrentGameInfo(), false, -1, myRole, -1L, null, null);
            }
        }
        return true;
    }

    /**
     * Shows the add-friend bar only when the peer app user is not yet a friend (type 0), the own
     * friend count is below the stored maximum, and RoleManager allows function 6. At the limit, a
     * tip shows for 3 seconds instead. The bar is hidden first so every path starts from hidden.
     */
    private void updateAddFriendFrame() {
        if (getView() == null || getActivity() == null) {
            return;
        }

        getView().findViewById(AppRes.IdRes.addfriendframe).setVisibility(View.GONE);

        if (chatData == null || chatData.getFriendAppContact() == null) {
            return;
        }

        long userId = JsonUtil.parseLong(UserIdUtils.getUserId());

        // The own user id is parsed from UserIdUtils rather than taken from chatData, so the check
        // works even when the own app contact was not stored.
        AppFriendShip ship = AppFriendShipManager.getInstance().getShip(chatData.getFriendAppContact().f_userId, userId);
        if (ship == null || ship.f_type != 0) {
            List<AppFriendShip> shipList = AppFriendShipManager.getInstance().getAppFriendShipByUserId(userId);
            int maxAppFriendshipNumber = PrefsHelper.getDefault().getInt2("MAX_APPFRIEND_NUM");
            // The limit applies only when the list is known. For example, a maximum of 50 with 50
            // friendships shows the tip, 49 moves on to the function check, and a null list moves
            // on too.
            if (!(shipList != null && shipList.size() >= maxAppFriendshipNumber)) {
                boolean canAddFriend = RoleManager.getInstance().checkFunctionLimit(6);

                if (canAddFriend) {
                    getView().findViewById(AppRes.IdRes.addfriendframe).setVisibility(View.VISIBLE);
                    getView().findViewById(AppRes.IdRes.addfriend).setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            //加好友需要先加游戏里的
                            if (chatData.getRole() != null && chatData.getContact() != null) {
                                // When there is no role friendship, or its type is 4, an in-game
                                // friend request for the role pair is sent first. The app friend
                                // request below is sent either way.
                                RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(chatData.getRole().f_roleId, chatData.getContact().f_roleId);
                                if (roleFriendShip == null || roleFriendShip.f_type == 4) {
                                    //加游戏好友
                                    AddRoleFriendScene scene =
                                        new AddRoleFriendScene(chatData.getGameId(), chatData.getRole().f_roleId, chatData.getContact().f_roleId, 2);
                                    SceneCenter.getInstance().send(scene);
                                }
                            }

                            // The peer user id is sent as a decimal string, with -1 as the second
                            // argument.
                            AddFriendRequest addFriendRequest = new AddFriendRequest(chatData.getFriendAppContact().f_userId + "", -1L);
                            addFriendRequest.setCallback(new NetSceneCallback() {
                                @Override public void onNetEnd(final int errCode, final int errSubCode, final String errMsg, JSONObject jceStruct, Object obj) {
                                    // The reply can arrive after the fragment is gone, so it is
                                    // dropped when there is no activity or view.
                                    if (getActivity() == null || getView() == null) {
                                        return;
                                    }

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override public void run() {
                                            // On success the bar is hidden. On any error the
                                            // server message is shown as the toast text.
                                            if (errCode == 0 && errSubCode == 0) {
                                                TGTToast.showToast(getActivity().getApplicationContext(), "添加好友成功", Toast.LENGTH_SHORT);
                                                getView().findViewById(AppRes.IdRes.addfriendframe).setVisibility(View.GONE);
                                            } else {
                                                TGTToast.showToast(getActivity().getApplicationContext(), errMsg, Toast.LENGTH_SHORT);
                                            }
                                        }
                                    });
                                }
                            });
                            SceneCenter.getInstance().send(addFriendRequest);
                        }
                    });
                }
            } else {
                getView().findViewById(AppRes.IdRes.max_appfriend_tip).setVisibility(View.VISIBLE);
                // The limit tip hides itself after 3000 ms. The view is looked up again because
                // the fragment may have lost its view by then.
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (getView() != null && getView().findViewById(AppRes.IdRes.max_appfriend_tip) != null) {
                            getView().findViewById(AppRes.IdRes.max_appfriend_tip).setVisibility(View.GONE);
                        }
                    }
                }, 3000);
            }
        }
    }

    /**
     * Routes every click registered in this class by view id; ids not listed are ignored.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == AppRes.IdRes.chat_action_send) {
            if (inputEdit == null || inputEdit.getEditableText() == null) {
                return;
            }
            String msg = inputEdit.getEditableText().toString();
            // The input is cleared, and the pending emoji links reset, only if the send was
            // accepted. A failed send, such as with no network, keeps the typed text.
            if (sendTextMessage(msg, emojiLinks, 1)) {
                inputEdit.setText("");
                emojiLinks.clear();
            }
        } else if (id == AppRes.IdRes.chat_action_back) {
            getActivity().finish();
        } else if (id == AppRes.IdRes.chat_action_set) {
            openChatSettings();
        } else if (id == AppRes.IdRes.msg_tip_num) {
            // The last chat item sits one row lower because of the refresh header; with 5 items
            // the last one is at list position 5. Jumping there also clears the unread count.
            int toPosition = chatData.getChatItems().size() - 1 + 1;
            msgListView.setSelectionFromTop(toPosition, 0);
            msgTipNum.setVisibility(View.GONE);
            chatData.setUnreadCount(0);
        } else if (id == AppRes.IdRes.function_emoji) {
            // A tap while the emoji panel is open returns focus to the input and shows the
            // keyboard. Otherwise the keyboard and picture strip are closed before the panel is
            // shown.
            if (emojiView.getVisibility() == View.VISIBLE) {
                SoftKeyboardHelper.focusAndShowKeyboard(inputEdit);
            } else {
                SoftKeyboardHelper.hideKeyboard(inputEdit);
                picCheckBox.setChecked(false);
                recentImgView.setVisibility(View.GONE);
                emojiView.setVisibility(View.VISIBLE);
            }
        } else if (id == AppRes.IdRes.function_camera) {
            hidePanels();
            requestCameraSafely();
        } else if (id == AppRes.IdRes.chat_photo_store) {
            chatData.openAlbum(getActivity(), PrivateChatFragment.this, true);
            hidePanels();
        } else if (id == AppRes.IdRes.function_pic) {
            openPicPicker();
        } else if (id == AppRes.IdRes.function_distance) {
            hidePanels();
            openDistance();
        } else if (id == AppRes.IdRes.function_pkg) {
            hidePanels();
            GameItem currGameItem = AccountMgr.getInstance().getCurrentGameInfo();
            Role currRole = AccountMgr.getInstance().getCurrentRole();
            if (currRole == null) {
                return;
            }
            if (chatData != null && chatData.getFriendAppContact() != null) {
                if (chatData.getGameId() != currGameItem.f_gameId) {
                    List<Contact> contacts = chatData.getContactList();
                    if (contacts == null || contacts.size() <= 0) {
                        TGTToast.showToast("对方在当前业务没有角色，发送失败");
                        return;
                    }
                    Contact contact = contacts.get(0);
                    chatData.setGameId(currGameItem.f_gameId);
                    chatData.setRole(currRole);
                    chatData.setContact(contact);
                }
                if (chatData.getRole() != null && chatData.getContact() != null) {
                    RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(chatData.getRole().f_roleId, chatData.getContact().f_roleId);
                    if (roleFriendShip == null) {
                        // With no stored role friendship, a temporary one of type 4 is built for
                        // the panel. Type 4 is the same value the add-friend handler treats like
                        // no friendship.
                        roleFriendShip = new RoleFriendShip();
                        roleFriendShip.f_belongToRoleId = chatData.getRole().f_roleId;
                        roleFriendShip.f_roleId = chatData.getContact().f_roleId;
                        roleFriendShip.f_type = 4;
                    }

                    openPkgPanel(currGameItem, true, 0, chatData.getRole(), chatData.getContact().f_roleId, roleFriendShip, chatData.getContact());
                }
            } else if (chatData != null && chatData.getRole() != null && chatData.getContact() != null) {
                if (chatData.getContact().f_gameId == currGameItem.f_gameId) {
                    RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(chatData.getRole().f_roleId, chatData.getContact().f_roleId);
                    if (roleFriendShip == null) {
                        roleFriendShip = new RoleFriendShip();
                        roleFriendShip.f_belongToRoleId = chatData.getRole().f_roleId;
                        roleFriendShip.f_roleId = chatData.getContact().f_roleId;
                        roleFriendShip.f_type = 4;
                    }
                    openPkgPanel(currGameItem, true, 0, chatData.getRole(), chatData.getContact().f_roleId, roleFriendShip, chatData.getContact());
                } else {
                    TGTToast.showToast("对方为非当前游戏角色，发送失败");
                }
            }
        } else if (id == AppRes.IdRes.chat_pic_send) {
            String path = recentPicAdapter.getSelectedPath();
            // Nothing is sent without a selected recent picture. After a send attempt the
            // selection is cleared whatever sendPhoto returned.
            if (TextUtils.isEmpty(path)) {
                showToast("请选择图片");
                return;
            }
            sendPhoto(path);
            recentPicAdapter.clearSelection();
        } else if (id == AppRes.IdRes.function_open_black) {
            createBattleDialog();

        } else if (id == AppRes.IdRes.chat_emoji_dice) {
            // The dice message goes through chatData, and the keyboard is hidden afterwards.
            if (null != chatData) {
                chatData.sendDice();
                if (null != inputEdit) {
                    SoftKeyboardHelper.hideKeyboard(inputEdit);
                }
            }
        } else if (id == AppRes.IdRes.chat_action_role_switch) {
            onRoleSwitchClicked();
        }
    }

    /**
     * Reuses the selector built on an earlier tap when a contact is set. Otherwise a new one is
     * built for the friend app user; with neither, nothing happens.
     */
    private void onRoleSwitchClicked() {
        // 弹出对方角色列表，选择对方角色
        long userId = 0;
        if (roleSelector != null && chatData.getContact() != null) {
            roleSelector.show();
        } else if (chatData.getFriendAppContact() != null) {
            userId = chatData.getFriendAppContact().f_userId;
            showRoleSelector(userId);
        }
    }

    /**
     * 拉取某个好友关联的角色列表
     *
     * @param userId
     */
    private void showRoleSelector(final long userId) {
        // The selector is filtered by game only under isNewCommon with a known own role; otherwise
        // 0 is passed as the game id.
        int gameId = 0;
        if (GameManager.isNewCommon() && chatData.getRole() != null) {
            gameId = chatData.getRole().f_gameId;
        }
        roleSelector = ServiceRegistry.getViewFactory().createRoleSelector(getContext(), userId, gameId);
        roleSelector.setTitle("选择对方接收双端信息的游戏角色");
        roleSelector.onContactSelected(new RoleSelectListener() {
            // A picked role is sent for matching against own roles. complete is called whether or
            // not a role came back.
            @Override public void onRoleSelected(Role role) {
                if (role != null) {
                    matchRoleForSend(role, userId, role.f_roleId);
                }
                roleSelector.complete("friend_chat", null);
            }
        });
        roleSelector.loadRoles(true, "对方没有支持双端聊天的角色呢~", false, true);
    }

    /**
     * 设置界面顶部的角色信息提示，并变更聊天对象角色
     *
     * @param role
     */
    private void updateTitleForRole(Role role) {
        // The picked peer role replaces the chat contact. The description line becomes
        // "game|area|role", taking the game name from GameManager when the role lacks one; for
        // example game "X", area "A", role "R" gives "X|A|R".
        Contact contact = Contact.convertFrom(role);
        chatData.setContact(contact);
        if (chatData.getContact() != null) {
            String gameName = role.f_gameName;
            if (TextUtils.isEmpty(gameName)) {
                GameItem item = GameManager.getInstance().getGameItemById(role.f_gameId);
                if (item != null) {
                    gameName = item.f_gameName;
                }
            }
            String desc = String.format("%s|%s|%s", gameName, role.f_areaName, role.f_roleName);
            titleDesc.setText(desc);
        }
        titleDesc.setVisibility(chatData.getContact() == null ? View.GONE : View.VISIBLE);
    }

    /**
     * 匹配选择的角色是否支持发送双端消息
     *
     * @param role   选择的角色
     * @param userId 角色所属用户
     * @param roleId 角色ID
     */
    private void matchRoleForSend(final Role role, final long userId, final long roleId) {
        // The progress dialog stays up until the reply is handled on the main thread.
        final TGTProgressDialog progress = TGTProgressDialog.show(getContext(), "正在匹配角色...");
        RoleMatchScene scene = new RoleMatchScene(userId, roleId);
        scene.setCallback(new NetSceneCallback() {
            @Override public void onNetEnd(int code, int subCode, final String msg, JSONObject json, Object responseData) {
                // Nothing is done if the fragment is detached or the chat closed when the reply
                // arrives.
                if (isDetached() || isChatClosed()) {
                    return;
                }

                MainHandler.post(new Runnable() {
                    @Override public void run() {
                        progress.cancel();
                        if (code == 0 && subCode == 0) {
                            // A success reply without a "data" object returns silently after the
                            // progress dialog is closed.
                            if (json == null) {
                                return;
                            }
                            JSONObject object = json.optJSONObject("data");
                            if (object == null) {
                                return;
                            }
                            JSONArray array = object.optJSONArray("roles");
                            final List<Role> roles = new ArrayList<>();
                            if (array != null) {
                                // Each entry of data.roles is parsed with RoleParser, and entries
                                // that fail to parse are skipped, so the list holds only usable
                                // own roles.
                                for (int i = 0; i < array.length(); ++i) {
                                    Role role = RoleParser.parseRole(array.optJSONObject(i));
                                    if (role != null) {
                                        roles.add(role);
                                    }
                                }
                            }
                            MainHandler.post(new Runnable() {
                                @Override public void run() {
                                    // No usable role shows a toast. Exactly one is applied at
                                    // once, and several open the chooser dialog. The peer role
                                    // picked earlier is passed on in each case.
                                    if (CollectionUtils.isEmpty(roles)) {
                                        TGTToast.showToast("您没有符合发送游戏消息条件的角色！", 0);
                                    } else if (roles.size() == 1) {
                                        applyRoleSelection(role, roles.get(0));
                                    } else {
                                        showRoleChooser(role, roles);
                                    }
                                }
                            });
                        } else {
                            // Failures show the server message when there is one, else a generic
                            // retry toast.
                            if (!TextUtils.isEmpty(msg)) {
                                TGTToast.showToast(msg, Toast.LENGTH_SHORT);
                            } else {
                                TGTToast.showToast("匹配失败，请重试！", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * The dialog is 260 by 290 dp. Confirming dismisses it and applies the chooser's selected
     * role, and does nothing when none is selected.
     */
    private void showRoleChooser(final Role role, List<Role> roles) {
        final CommonDialog dialog = new CommonDialog(getContext());
        roleListAdapter = new RoleSelectSection(getContext(), new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                if (roleListAdapter != null && roleListAdapter.getSelectedRole() != null) {
                    applyRoleSelection(role, roleListAdapter.getSelectedRole());
                }
            }
        });
        dialog.setWidth(ScreenUtil.dpToPx(getContext(), 260f));
        dialog.setHeight(ScreenUtil.dpToPx(getContext(), 290f));
        roleListAdapter.setRoles(roles);
        dialog.setContentView(roleListAdapter.createView((ViewGroup) null, true));
        dialog.show();
    }

    /**
     * The stored Role with the same id is used instead of the parsed one when RoleManager has it.
     * This own role goes into chatData, the peer role becomes the contact, and an HTML tip naming
     * the own role is added in the theme text color.
     */
    private void applyRoleSelection(Role desRole, Role chosen) {
        Role myRole = RoleManager.getInstance().getRoleByRoleId(chosen.f_roleId);

        if (myRole != null) {
            chosen = myRole;
        }

        chatData.setRole(chosen);
        updateTitleForRole(desRole);
        String roleDesc = buildRoleTitle(chosen, "");
        if (!TextUtils.isEmpty(roleDesc)) {
            int color = SkinThemeManager.getInstance().getThemeColor(getContext(), AppRes.StyleRes.SkinTheme_com_text_color);
            String hintHtml = buildSyncHintHtml(roleDesc, color);
            chatData.addHtmlTip(hintHtml, chatData.getRole().f_roleId);
        }
    }

    /**
     * Builds the tip that messages sent through the named role are synced into the game. The alpha
     * byte of the color is masked off before hex formatting; for example 0xFF333333 becomes
     * "#333333".
     */
    public static String buildSyncHintHtml(String roleDesc, int color) {
        String hintHtml = String.format("通过角色<font color=\"#%s\">%s</font>跟对方聊天,<br />消息讲同步到游戏内。", Integer.toHexString(0x00FFFFFF & color), roleDesc);
        return hintHtml;
    }

    /**
     * Joins game, area and role name with "|", skipping empty parts. The area falls back to the
     * server name, roleName falls back to the role's own name, and a missing game name is looked
     * up and written back into the role. For example game "G", empty area, server "S", name "R"
     * gives "G|S|R"; a null role gives "".
     */
    private String buildRoleTitle(Role role, String roleName) {
        String roleTitle = "";
        if (role != null) {
            if (TextUtils.isEmpty(roleName)) {
                roleName = role.f_roleName;
            }
            if (TextUtils.isEmpty(role.f_gameName) && role.f_gameId != 0) {
                GameItem item = GameManager.getInstance().getGameItemById(role.f_gameId);
                if (item != null) {
                    role.f_gameName = item.f_gameName;
                }
            }
            String areaName = role.f_areaName;
            if (TextUtils.isEmpty(areaName)) {
                areaName = role.f_serverName;
            }
            if (!TextUtils.isEmpty(role.f_gameName)) {
                roleTitle += role.f_gameName;
            }
            if (!TextUtils.isEmpty(areaName)) {
                roleTitle += ("|" + areaName);
            }
            if (!TextUtils.isEmpty(roleName)) {
                roleTitle += ("|" + roleName);
            }
        }
        return roleTitle;
    }

    /**
     * Sends with every current chat party and false as the last flag.
     */
    @Override public void openPkgPanel() {
        chatData.launchPkgSend((BaseActivity)getActivity(), chatData.getMyAppContact(), chatData.getRole(), chatData.getFriendAppContact(), chatData.getContact(), chatData.getGameId(), false);
    }

    @Override public void onRequestCamera() {
        super.onRequestCamera();
        // The capture path is kept so the camera result (request code 10001) can send that file.
        cameraPhotoPath = chatData.capturePhoto(getActivity(), PrivateChatFragment.this, true);
    }

    /**
     * Returns the shown team-up dialog, or null when there is no current role or when a role-only
     * peer belongs to another game. With an app friend in a different game, the first contact in
     * the list, or null, stands in for the peer role.
     */
    private BattleDialog createBattleDialog() {
        BattleDialog dialog = null;
        GameItem currGameItem = AccountMgr.getInstance().getCurrentGameInfo();
        Role currRole = AccountMgr.getInstance().getCurrentRole();
        if (currRole == null) {
            return null;
        }
        if (chatData != null && chatData.getFriendAppContact() != null) {
            if (chatData.getGameId() != currGameItem.f_gameId) {

                List<Contact> contacts = chatData.getContactList();
                Contact contact = null;
                if (contacts != null && contacts.size() > 0) {
                    contact = contacts.get(0);
                }

                dialog = showBattleDialog(chatData.getMyAppContact(), currRole, chatData.getFriendAppContact(), contact);
            } else {
                dialog = showBattleDialog(chatData.getMyAppContact(), currRole, chatData.getFriendAppContact(), chatData.getContact());
            }
        } else if (chatData != null && chatData.getContact() != null) {
            if (chatData.getContact().f_gameId == currGameItem.f_gameId) {
                dialog = showBattleDialog(chatData.getMyAppContact(), currRole, null, chatData.getContact());
            } else {
                TGTToast.showToast("对方为非当前游戏角色，发送失败");
            }
        }
        return dialog;
    }

    /** Shows the team-up choices for this friend: their user when known, else their role. */
    private BattleDialog showBattleDialog(AppContact myAppContact, Role role, AppContact friendAppContact, Contact friendContact) {
        BattleDialog dialog = new BattleDialog(getActivity(), friendAppContact, friendContact);
        dialog.show();
        return dialog;
    }

    @Override public void refreshActionBar() {
        initActionBar();
    }

    /**
     * Opens settings with the same extras initChatFromIntent reads. Missing parties are sent as 0,
     * which that method's "> 0" tests treat like absent. Request code 1 ties the result to the
     * friend-deleted or blacklisted handling in onActivityResult.
     */
    private void openChatSettings() {
        if (chatData == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), PrivateChatSettingActivity.class);
        intent.putExtra("KEY_CHAT_RECEIVED_USER_ID", chatData.getMyAppContact() != null ? chatData.getMyAppContact().f_userId : 0L);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", chatData.getRole() != null ? chatData.getRole().f_roleId : 0L);
        intent.putExtra("KEY_CHAT_FRIEND_USER_ID", chatData.getFriendAppContact() != null ? chatData.getFriendAppContact().f_userId : 0L);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", chatData.getContact() != null ? chatData.getContact().f_roleId : 0L);
        intent.putExtra("gameId", chatData.getGameId());
        ArrayList<Contact> list = (ArrayList<Contact>)chatData.getContactList();
        if (list != null) {
            intent.putExtra("KEY_CHAT_CONTACT_LIST", list);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * A negative position only refreshes the list. Otherwise the list scrolls to position + 1,
     * shifted for the header, with pos as the top offset. Reaching the last item clears the badge:
     * with 10 items, position 9 matches lastIndex 9.
     */
    @Override public void onMessageListChanged(int sort, int position, int pos) {
        chatAdapter.notifyDataSetChanged();
        if (position < 0) {
            return;
        }
        msgListView.setSelectionFromTop(position + 1, pos);
        int lastIndex = chatData.getChatItems().size();
        if (lastIndex == 0) {
            return;
        }
        lastIndex--;
        if (lastIndex == position) {
            msgTipNum.setVisibility(View.GONE);
            chatData.setUnreadCount(0);
        }
    }

    /**
     * The size argument is not used; the badge follows chatData's unread count and is capped in
     * text, for example 120 shows "99+" and 42 shows "42".
     */
    @Override public void updateUnreadBadge(int size) {
        if (chatData != null && chatData.getUnreadCount() > 0) {
            msgTipNum.setVisibility(View.VISIBLE);
            if (chatData.getUnreadCount() > 99) {
                msgTipNum.setText("99+");
            } else {
                msgTipNum.setText("" + chatData.getUnreadCount());
            }
        } else {
            msgTipNum.setVisibility(View.GONE);
        }
    }

    @Override public boolean isSnappingToBottom(int direction) {
        return snapToBottom;
    }

    /**
     * After releasing the holder, the session is marked read using the first matching pair: friend
     * user with own user (type 1), contact with own user (8), friend user with own role (9),
     * contact with own role (0). A role-only chat therefore takes the last branch.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (chatData != null) {
            chatData.release();
        }
        if (chatData != null && chatData.getMyAppContact() != null && chatData.getFriendAppContact() != null) {
            markSessionRead(1, chatData.getFriendAppContact().f_userId, chatData.getMyAppContact().f_userId);
        } else if (chatData != null && chatData.getMyAppContact() != null && chatData.getContact() != null) {
            markSessionRead(8, chatData.getContact().f_roleId, chatData.getMyAppContact().f_userId);
        } else if (chatData != null && chatData.getRole() != null && chatData.getFriendAppContact() != null) {
            markSessionRead(9, chatData.getFriendAppContact().f_userId, chatData.getRole().f_roleId);
        } else if (chatData != null && chatData.getRole() != null && chatData.getContact() != null) {
            markSessionRead(0, chatData.getContact().f_roleId, chatData.getRole().f_roleId);
        }
        try {
            // Unregistering is wrapped so that any failure during teardown is swallowed.
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).unregisterReceiver(orderSuccessReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Checks the network before building the message. A null group from buildTextMessage also
     * returns false, which leaves the input text in place in onClick.
     */
    @Override protected boolean sendTextMessage(String msg, List<EmojiLink> chatEmojiLinks, int ignored) {
        if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }

        EmojiGroup group = chatData.buildTextMessage(msg, chatEmojiLinks, ignored);
        if (group != null) {
            chatData.sendTextMsg(group, chatData.getMyAppContact(), chatData.getRole(), chatData.getFriendAppContact(), chatData.getContact(), chatData.getGameId());
            return true;
        }
        return false;
    }

    @Override protected boolean sendPhoto(String uri) {
        // An empty path returns false without checking the network.
        if (!TextUtils.isEmpty(uri)) {
            if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {
                showToast("网络不可用，请检查网络");
                return false;
            }
            chatData.sendImageMsg(uri, chatData.getMyAppContact(), chatData.getRole(), chatData.getFriendAppContact(), chatData.getContact(), chatData.getGameId());
            return true;
        } else {
            return false;
        }
    }

    /**
     * The sort argument is not used; paging is delegated to chatData with the current parties.
     */
    @Override protected void loadMessages(int sort, ChatListHelper.ChatListListener listener, int loadChatLog) {
        chatData.loadMsgPage(listener, loadChatLog, chatData.getMyAppContact(), chatData.getRole(), chatData.getFriendAppContact(), chatData.getContact());
    }

    @Override public String getSceneName() {
        return "UU_CHAT_SCENES";
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the settings screen. -1 (the same value as RESULT_OK) means the peer was
        // blacklisted, so the blacklist list is told to refresh; 2 means the friend was deleted.
        // Both close the chat.
        if (requestCode == 1) { //删除好友跳转回来
            switch (resultCode) {
                case -1: { // 发送黑名单广播，通知黑名单列表刷新。
                    Intent intent = new Intent();
                    intent.setAction("set_to_blacklist_selection");
                    LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).sendBroadcast(intent);
                    ToastUtil.makeText(GameEnv.getInstance().getContext(), "黑名单添加成功", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    break;
                }
                case 2:
                    ToastUtil.makeText(GameEnv.getInstance().getContext(), "好友删除成功", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        } else if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            // The album result is turned into a file path first, and an empty path sends nothing.
            String uri = ImageFileUtils.getPathFromUri(getActivity().getApplicationContext(), data);
            if (!TextUtils.isEmpty(uri)) {
                sendPhoto(uri);
            }
        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            sendPhoto(cameraPhotoPath);
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // Preview result: the returned index is checked against recentPaths before it is used,
            // so -1 or a stale index sends nothing.
            int pos = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
            if (pos >= 0 && pos < recentPaths.size()) {
                String filePath = recentPaths.get(pos);
                sendPhoto(filePath);
            }
        } else if (resultCode == Activity.RESULT_OK &&
                (requestCode == 1000 || requestCode == 2000 || requestCode == 3000)) { // 用于处理多种情况下pkg/红包支付成功的消息
            // Request codes 1000, 2000 and 3000 all carry a package order id and message, which
            // are sent as a chat message.
            sendPkgMessage(data.getStringExtra("PKG_ORDER_ID"), data.getStringExtra("PKG_MSG"));
        }
    }

    @Override public void showOfficialMessages(List<MsgInfo> list) {

    }

    /**
     * Package order messages go out through the own role, chatData's ship and the peer contact;
     * nothing is sent without a holder.
     */
    private void sendPkgMessage(String orderId, String msg) {
        if (chatData != null) {
            chatData.sendPkgOrderMessage(orderId, msg, chatData.getRole(), chatData.getShip(), chatData.getContact());
        }
    }

    /**
     * Sends a package message for payments completed elsewhere, but only when the broadcast's
     * receiving role id equals the current contact's role id. A missing extra reads as -1 and
     * matches only a contact whose role id is -1.
     */
    private class OrderSuccessReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            long curFriendId = intent.getLongExtra("PKG_RECEIVE_ROLE_ID", -1);
            if (chatData == null || chatData.getContact() == null) {
                return;
            }
            if (chatData.getContact().f_roleId != curFriendId) {
                return;
            }
            String orderId = intent.getStringExtra("PKG_ORDER_ID");
            String msg = intent.getStringExtra("PKG_MSG");
            sendPkgMessage(orderId, msg);
        }
    }

    /**
     * In non-gathered games, shows the floating change-role avatar when there is an app friend
     * with at least two contact roles and the current game's f_param JSON has changeRole equal to
     * 1. For gathered games the view is left untouched.
     */
    private void setupChangeRoleButton() {
        if (chatData == null) {
            return;
        }

        if (getActivity() == null || getView() == null) {
            return;
        }

        if (GameManager.getInstance().isGatherGame()) {
            return;
        }

        // The view is found again on each call because this method runs both at setup and after
        // the friend profile refresh.
        final View changeRoleView = getView().findViewById(AppRes.IdRes.changerole);
        if (chatData.getFriendAppContact() == null || chatData.getContactList() == null || chatData.getContactList().size() <= 1) {
            changeRoleView.setVisibility(View.GONE);
        } else {
            GameItem currGameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (currGameItem != null) {
                // Hidden before parsing, so a missing or non-integer changeRole, which getInt
                // reports as JSONException, leaves it hidden.
                changeRoleView.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(currGameItem.f_param);
                    int changeRole = object.getInt("changeRole");
                    if (changeRole == 1) {
                        changeRoleView.setVisibility(View.VISIBLE);
                        ImageView avatar = (ImageView)changeRoleView.findViewById(AppRes.IdRes.avatar);
                        ImageRequests.loadImageWithOptions("" + chatData.getFriendAppContact().f_avatar, avatar, DefaultImageOptions.defaultAvatarOptions);
                        changeRoleView.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(final View v) {
                                GameEventReporter.reportChangeRoleClick();
                                // The avatar hides while the popup is open and comes back in the
                                // dismiss listener.
                                changeRoleView.setVisibility(View.GONE);
                                Contact contact = chatData.getContact();
                                RoleChangePopup popup = new RoleChangePopup(v.getContext(), getView(), contact != null ? contact.f_roleId : 0L, chatData.getContactList(),
                                    new AdapterView.OnItemClickListener() {
                                        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Rows without a Contact stored under the contact tag
                                            // are ignored.
                                            if (view.getTag(AppRes.IdRes.contact) == null || !(view.getTag(AppRes.IdRes.contact) instanceof Contact)) {
                                                return;
                                            }
                                            Contact selectedContact = (Contact)view.getTag(AppRes.IdRes.contact);
                                            if (chatData == null) {
                                                return;
                                            }
                                            chatData.changeFriendContact(selectedContact);
                                            // Each peer role gets its own three tip flags. The
                                            // switch tip is added only the first time that role is
                                            // chosen in this fragment.
                                            int[] selections = friendRoleSelections.get(selectedContact.f_roleId);
                                            if (selections == null) {
                                                selections = new int[3];
                                            }
                                            //消息提示
                                            if (selections[0] == 0) {
                                                selections[0] = 1;
                                                friendRoleSelections.put(selectedContact.f_roleId, selections);
                                                String message = "你已切换对方" + selectedContact.f_roleName + "角色聊天";
                                                // Tips are attributed to the own user id, or to the
                                                // own role id when there is no own app contact.
                                                chatData.addTip(message, chatData.getMyAppContact() != null ? chatData.getMyAppContact().f_userId : chatData.getRole().f_roleId);
                                            }

                                            RoleFriendShip roleFriendShip = chatData.getRole() == null ? null :
                                                RoleFriendShipManager.getInstance().getShipByRoleContact(chatData.getRole().f_roleId, selectedContact.f_roleId);
                                            // Online or offline tips appear only for roles that
                                            // are in-game friends (type 0). Online statuses 3 and
                                            // 4 take the online branch and all others the offline
                                            // branch; each tip is shown at most once per role.
                                            if (roleFriendShip != null && roleFriendShip.f_type == 0) {
                                                if (selectedContact.f_onlineStatus != 3 &&
                                                        selectedContact.f_onlineStatus != 4) {
                                                    // 对方角色游戏不在线
                                                    if (selections[2] == 0) {
                                                        selections[2] = 1;
                                                        friendRoleSelections.put(selectedContact.f_roleId, selections);
                                                        String message = "对方角色游戏不在线，给Ta留个言吧";
                                                        chatData.addTip(message, chatData.getMyAppContact() != null ? chatData.getMyAppContact().f_userId : chatData.getRole().f_roleId);
                                                    }

                                                } else {
                                                    // 对方角色游戏在线,跟游戏内的Ta对话吧
                                                    if (selections[1] == 0) {
                                                        selections[1] = 1;
                                                        friendRoleSelections.put(selectedContact.f_roleId, selections);
                                                        String message = "对方角色游戏在线，跟游戏内的Ta对话吧";
                                                        chatData.addTip(message, chatData.getMyAppContact() != null ? chatData.getMyAppContact().f_userId : chatData.getRole().f_roleId);
                                                    }
                                                }
                                            }


                                        }
                                    }, new PopupWindow.OnDismissListener() {
                                    @Override public void onDismiss() {
                                        changeRoleView.setVisibility(View.VISIBLE);
                                    }
                                });
                                popup.show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing once the chat is closed or when the anchor has no screen rectangle. The bubble
     * is placed so its right part sits under the anchor's centre and overlaps the anchor's bottom
     * by 10 dp. At density 3 with left 900 and width 96, x is 900 + 48 − 480 + 96 = 564, and y is
     * bottom − 30.
     */
    public void showRoleHintPopup(View dropDownAnchor) {
        if (!isChatClosed()) {
            if (roleHintPopup == null) {
                roleHintPopup = createRoleHintPopup();
            }
            Rect pos = ViewTags.getRectOnScreen(dropDownAnchor);
            if (pos != null) {
                roleHintPopup.showAtLocation(dropDownAnchor, Gravity.TOP | Gravity.LEFT, pos.left + dropDownAnchor.getWidth() / 2 - popupWidth +
                                ScreenUtil.dpToPx(GameEnv.getInstance().getContext(), 32.0f),
                        pos.bottom - ScreenUtil.dpToPx(GameEnv.getInstance().getContext(), 10.0f));
            }
        }
    }

    /**
     * A plain text bubble on the tips background that can be touched but not dismissed by touches
     * outside it. It is focusable, so while shown it takes key input such as Back.
     */
    private PopupWindow createRoleHintPopup() {
        TextView popupView = new TextView(getContext());
        popupView.setTextColor(getResources().getColor(AppRes.ColorRes.c1));
        popupView.setText("点击可开启双端聊天,\n同步聊天消息到对方\n游戏内");
        popupView.setBackgroundResource(AppRes.DrawableRes2.tips_bg);
        popupView.setLineSpacing(ScreenUtil.dpToPx(GameEnv.getInstance().getContext(), 5.0f), 1.0f);
        popupView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(AppRes.DimenRes.T3));
        PopupWindow p = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        p.setTouchable(true);
        // An empty BitmapDrawable is set as the window background, which PopupWindow needs before
        // it can handle touch and dismissal events on older platform versions.
        p.setBackgroundDrawable(new BitmapDrawable());
        p.setOutsideTouchable(false);
        p.setFocusable(true);
        return p;
    }
}
