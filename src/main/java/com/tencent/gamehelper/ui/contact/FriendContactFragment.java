/*
 * Shows the player's contacts as an expandable list: an optional top group holds function buttons
 * and a chat room entry, and one group follows for each ContactCategory. loadIfStale uses a flag
 * saved in PrefsHelper to choose the arguments for loadData. loadData reloads the category
 * provider and, when refreshing, sends one network scene per category; each reply calls loadData
 * again to redraw from local data. FriendContactAdapter builds group children lazily and caches
 * them. It also writes the shared ungroupedItems and selectedIndex before each row is drawn by
 * contactListAdapter. Storage and account events reach eventProc and trigger reloads, role
 * switches and group expansion.
 */
package com.tencent.gamehelper.ui.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.BackgroundExecutor;
import com.tencent.common.util.CollectionUtils;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.imagesave.ImageLoadHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppModule;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.BlacklistScene;
import com.tencent.gamehelper.netscene.DelBlacklistScene;
import com.tencent.gamehelper.netscene.DelFriendScene;
import com.tencent.gamehelper.netscene.DelStrangerScene;
import com.tencent.gamehelper.netscene.DeleteGameFriendScene;
import com.tencent.gamehelper.netscene.FindTeammateScene;
import com.tencent.gamehelper.netscene.FriendsScene;
import com.tencent.gamehelper.netscene.GameFriendsRequest;
import com.tencent.gamehelper.netscene.GroupMembersScene;
import com.tencent.gamehelper.netscene.GroupsScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleFriendListScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetMessageSettings;
import com.tencent.gamehelper.netscene.StrangersScene;
import com.tencent.gamehelper.role.components.RoleSwitchTextView;
import com.tencent.gamehelper.role.components.RoleSwitchView;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.router.RemarkRouter;
import com.tencent.gamehelper.router.RoleRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.adapter.PinnedSectionAdapter;
import com.tencent.gamehelper.ui.chat.MessageFragment;
import com.tencent.gamehelper.ui.main.FragmentContainerActivity;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.ChatActionPopup;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.NoticeView;
import com.tencent.gamehelper.view.PinnedHeaderExpandableListView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.skin.SkinImageView;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.trace.TraceLog;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录好友列表
 */
public class FriendContactFragment extends BaseContactFragment implements EventListener2 {

    /**
     * Multiplier that packs a group position and a child position into one long id. Group 2 gets
     * id 2000000 and its child 5 gets 2000005. Ids stay distinct only while each group has fewer
     * than 1000000 children.
     */
    private static final Long              CHILD_ID_STRIDE = 1000000l;
    /**
     * Created with the fragment, so it already exists when loadData runs from an event. It holds
     * the top functions, the chat room info and the per-category item cache.
     */
    private              FriendContactAdapter adapter = new FriendContactAdapter();
    /**
     * Assigned only in bindTopFunctions when GameManager.isCFTypeGatherGame() is true, so it stays
     * null otherwise and setCurrentRole checks it before use.
     */
    private SkinImageView       roleSwitchIcon;
    private PinnedHeaderExpandableListView listView;
    private SwipeRefreshLayout refreshLayout;
    private EventRegistrar     eventRegister;
    /**
     * Set by the scroll listener and passed to contactListAdapter in getChildView each time a row
     * is drawn.
     */
    private boolean            isFlinging;
    /**
     * Holds the most recent long-press menu, so each menu action and hiding the tab can dismiss
     * it.
     */
    private PopupWindow        popupWindow;
    /**
     * Found in bindChatRoom. It is started and stopped alongside onResume, onPause and
     * setUserVisibleHint, and it stays null until a chat room has been bound.
     */
    private NoticeView  chatRoomNotice;
    /**
     * The chat room last bound into the top group. The click handler reads this field at click
     * time instead of a captured parameter, so a click always acts on the latest binding.
     */
    private ChatRoomInfo     chatRoomInfo;

    //切换游戏，切换角色时可能会需要重获角色列表信息
    private boolean pendingRoleReload = false;
    //标识是否已经加载过一次(用于切换Tab组件后缺省默认展开组)
    private boolean hasLoadedOnce = false;
    /**
     * Refreshed on every loadData call and handed to the provider through setRoleId.
     */
    private Long    myselfUserId;

    /**
     * Listens for the local "set_to_blacklist_selection" broadcast. It is registered in
     * setupLazyView and must be unregistered in onDestroyView with the same LocalBroadcastManager.
     */
    private BroadcastReceiver blacklistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("set_to_blacklist_selection")) {
                if (categories != null && categories.size() > 0) {
                    if (categoryProviders != null && categoryProviders.getSections() == null) {

                    }
                }
            }
        }
    };

    /**
     * The provider is created here, before any view exists, so loadData and the adapter can call
     * categoryProviders from the first load. ContactListHolder receives its callbacks.
     */
    public FriendContactFragment() {
        categoryProviders = new RoleContactProvider();
        categoryProviders.setListener(new ContactListHolder());
    }

    /**
     * Chooses the game before the role. CF-type gather games use the current sub game and all
     * others use the current game. A null game gives id 0 for the last-used-role lookup, so
     * fragment.role may be null.
     */
    public static FriendContactFragment newInstance(Handler handler, String title) {
        FriendContactFragment fragment = new FriendContactFragment();
        GameItem gameInfo;
        if (GameManager.isCFTypeGatherGame()) {
            gameInfo = AccountMgr.getInstance().getCurrentSubGame();
        } else {
            gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        }
        fragment.setFragmentParams(handler, title, gameInfo);

        Role role = RoleManager.getLastUsedRole(gameInfo != null ? gameInfo.f_gameId : 0, AppModule.Message_FriendContact.getModuleName());
        fragment.role = role;
        return fragment;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return AppRes.LayoutRes2.contact_friend_list_layout;
    }

    /**
     * ON_REFRESH_GAME_TAB is registered straight on EventCenter rather than through eventRegister.
     * unregisterAll does not cover it, so onDestroyView removes it separately.
     */
    @Override
    protected void setupLazyView(ViewGroup rootView) {
        super.setupLazyView(rootView);
        EventCenter.getInstance().register(EventId.ON_REFRESH_GAME_TAB,this);
        initListView(rootView);
        registerEvents();

        IntentFilter filter = new IntentFilter("set_to_blacklist_selection");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(blacklistReceiver, filter);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Feeds isVisibleToUser. While false, onResume-driven and tab-visible reloads are skipped.
        resumed = false;
        if (chatRoomNotice != null) {
            chatRoomNotice.stop();
        }
    }

    /**
     * True only between onResume and onPause.
     */
    private boolean resumed = false;
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Reloads only when this tab and, when nested, its MessageFragment parent are both
        // showing. Otherwise the load waits for setUserVisibleHint or ON_MESSAGE_TAB_VISIBLE.
        if (isVisibleToUser()) {
            loadIfStale();
        }
        if (chatRoomNotice != null) {
            chatRoomNotice.start();
        }
    }

    @SuppressLint("NewApi")
    private void initListView(View rootView) {
        listView = (PinnedHeaderExpandableListView) rootView.findViewById(AppRes.IdRes.contact_target_single_list);
        listView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(AppRes.IdRes.swipe_container);
        listView.setRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh forces a category refresh and a full update, so type 4, 5 and 6
                // categories are requested from the server as well.
                loadData(true, true);
            }
        });
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The header group has no children. For every other group, selectedIndex is
                // the index into categories.
                if (!adapter.hasTopFunctions() || groupPosition != 0) {
                    ContactCategory category = (ContactCategory) adapter.getGroup(groupPosition);
                    // The top group shifts every category down by one. With top functions, group 3
                    // maps to category index 2; without them, group 3 maps to index 3.
                    selectedIndex = groupPosition - adapter.getTopGroupOffset();
                    handleItemClick(category, adapter.getChildItem(groupPosition, childPosition));
                }
                // Returning true marks the click as handled for every child, including those in
                // the top group.
                return true;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only SCROLL_STATE_FLING counts. Idle and touch scroll both clear the flag.
                isFlinging = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // position is a flat list position. The list's wrapped adapter returns the group object
        // for group rows and the getChild result for child rows, so only child rows yield the
        // Integer[] tag built in FriendContactAdapter.getChild.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (ActivityUtil.isActivityFinishing(getActivity())) {
                    return true;
                }
                Object tag = listView.getAdapter().getItem(position);
                if (tag instanceof Integer[]) {
                    Integer[] tags = (Integer[])tag;
                    GameItem item = null;
                    int friendReq = 0;
                    // friendReq comes from the resolved game's f_param JSON. It stays 0 when there
                    // is no game, no key or invalid JSON, and showFriendMenu offers deletion only
                    // when it is 1.
                    item = resolveGameItem();
                    if (item != null) {
                        try {
                            JSONObject obj = new JSONObject(item.f_param);
                            friendReq = obj.optInt("friendReq", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // tags[0] is the group position and tags[1] the child position, as packed by
                    // getChild.
                    int type = tags[0];
                    int configType = tags[1];
                    // The top group reports zero children, so a child tag always points at a
                    // category group and the cast to ContactCategory holds.
                    ContactCategory category = (ContactCategory) adapter.getGroup(type);
                    Object childItem = adapter.getChildItem(type, configType);
                    // Null when the row index is beyond the category's loaded items, for example
                    // after the list changed before the long press.
                    if (childItem == null) {
                        return true;
                    }
                    // Picks the menu by category type. Type 4 needs an AppContact row. Types 0 and
                    // 8 cast the row to Contact, and every other type shows no menu.
                    if (category.type == 4) {
                        if (childItem instanceof AppContact) {
                            showAppContactMenu(view, (AppContact)childItem);
                        }

                    } else if (category.type == 6) {
                        showBlacklistMenu(view, childItem);

                    } else if (category.type == 5) {
                        showStrangerMenu(view, childItem);

                    } else if (category.type == 0) {
                        showFriendMenu(view, item, friendReq, (Contact)childItem);

                    } else if (category.type == 8) {
                        showContactMenu(view, (Contact)childItem);

                    }
                }
                return true;
            }
        });
        // Disables the over-scroll glow on API 9 and later, where setOverScrollMode exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            listView.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Fills the top group view. Buttons are matched to topFunctions by index, and the role info
     * view is shown only outside sub game 10038 and only for CF-type gather games. In that case
     * the role switch text is bound to the current sub game and the last role used in this module.
     */
    private void bindTopFunctions(View topRootView, List<HomePageFunction> topFunctions) {
        LinearLayout topContainer = (LinearLayout) topRootView.findViewById(AppRes.IdRes.friend_top_container);
        if(topContainer != null) {
            for (int i = 0; i < topFunctions.size(); i++) {
                HomePageFunction function = topFunctions.get(i);
                bindTopFunctionButton(topContainer, i, function);
            }

            View roleInfoView = topRootView.findViewById(AppRes.IdRes.role_info_view);
            if (AccountMgr.getInstance().getCurrentSubGameId() == 10038) {
                roleInfoView.setVisibility(View.GONE);
            } else {
                roleInfoView.setVisibility(View.VISIBLE);
                if(!GameManager.isCFTypeGatherGame()) {
                    roleInfoView.setVisibility(View.GONE);
                } else {
                    roleSwitchIcon = (SkinImageView) topRootView.findViewById(AppRes.IdRes.iv_role_switch);
                    RoleSwitchTextView roleSwitchText= (RoleSwitchTextView) topRootView.findViewById(AppRes.IdRes.tv_role_info);
                    roleSwitchText.setSwitchTextColor(getResources().getColor(AppRes.ColorRes2.c3));
                    GameItem currentSubGame = AccountMgr.getInstance().getCurrentSubGame();
                    int currentGameId = currentSubGame.f_gameId;
                    long userId = AccountMgr.getInstance().getMyselfUserId();
                    Role role = RoleManager.getLastUsedRole(currentGameId, AppModule.Message_FriendContact.getModuleName());
                    roleSwitchText.setUserId(userId);
                    roleSwitchText.setGameId(currentGameId);
                    roleSwitchText.setRole(role);
                    // Saves the picked role as last used for the current sub game (id 0 if none).
                    // pendingRoleReload is cleared first so switchRole calls loadData(true, true)
                    // and also requests types 4, 5 and 6.
                    roleSwitchText.setListener(new RoleSwitchView.RoleSwitchCallback() {
                        @Override
                        public void onRoleSelected(Role role) {
                            GameItem currentSubGame = AccountMgr.getInstance().getCurrentSubGame();
                            RoleManager.saveLastUsedRole(role, currentSubGame != null ? currentSubGame.f_gameId : 0, AppModule.Message_FriendContact.getModuleName());
                            pendingRoleReload = false;
                            switchRole(role);
                        }

                        @Override
                        public void onEmpty() {

                        }

                        @Override
                        public void onError(int errorCode, String msg) {

                        }
                    });
                    roleSwitchText.setReportInfo("friend_list", null);
                    roleSwitchText.updateText();
                    // Passes the fragment's role field, not the local role just given to the text
                    // view, so the icon follows what this fragment last loaded.
                    setCurrentRole(this.role);
                }
            }
        }
    }

    /**
     * Binds the chat room button in one of four states: hidden when GameManager.isDNFIP() is true,
     * hidden when the info is null, fixed invitation texts for a placeholder, or the real room's
     * icon, title, online count and recent messages.
     */
    private void bindChatRoom(View root, ChatRoomInfo chatRoomInfo) {
        this.chatRoomInfo = chatRoomInfo;
        View chatRoomBtn = root.findViewById(AppRes.IdRes.chatroom_btn);
        if (chatRoomBtn != null) {
            if (GameManager.isDNFIP()) {
                chatRoomBtn.setVisibility(View.GONE);
            } else if (chatRoomInfo != null) {
                chatRoomBtn.setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView)chatRoomBtn.findViewById(AppRes.IdRes.chatroom_icon);
                TextView titleText = (TextView) chatRoomBtn.findViewById(AppRes.IdRes.chatroom_name);
                TextView onlineText = (TextView) chatRoomBtn.findViewById(AppRes.IdRes.chatroom_online);
                ImageView moreIcon = (ImageView)chatRoomBtn.findViewById(AppRes.IdRes.chatroom_more_icon);
                chatRoomNotice = (NoticeView)chatRoomBtn.findViewById(AppRes.IdRes.chatroom_lastmassage_notice);
                chatRoomNotice.setTextColor(getResources().getColor(AppRes.ColorRes2.c4));
                chatRoomNotice.setTextSize(getResources().getDimensionPixelSize(AppRes.DimenRes2.t5));
                // A placeholder is built by loadChatRoom when the server reports the room open but
                // returns an empty list.
                if (chatRoomInfo.isPlaceholder) {
                    imageView.setImageResource(AppRes.DrawableRes2.skin_loading_no_content);
                    titleText.setText("车队招人，速来");
                    onlineText.setText("");
                    onlineText.setVisibility(View.INVISIBLE);
                    List<CharSequence> msgs = new ArrayList<>();
                    msgs.add("快绑定账号，加入组队开黑大军！");
                    chatRoomNotice.setTexts(msgs);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    // An empty icon URL shows the empty drawable instead of starting a load, so a
                    // recycled view does not keep an older room's icon.
                    if (TextUtils.isEmpty(chatRoomInfo.iconUrl)) {
                        imageView.setImageResource(AppRes.DrawableRes2.empty);
                    } else {
                        WGImageLoader.loadInto(chatRoomInfo.iconUrl, imageView);
                    }
                    titleText.setText(chatRoomInfo.title);
                    onlineText.setText(chatRoomInfo.onlineText);
                    // INVISIBLE rather than GONE, so the row keeps its layout whether or not an
                    // online count is present.
                    onlineText.setVisibility(TextUtils.isEmpty(chatRoomInfo.onlineText) ? View.INVISIBLE : View.VISIBLE);
                    moreIcon.setVisibility(View.GONE);
                    // Copies the messages into a fresh list for the notice view. A null
                    // lastMessages gives an empty rotation.
                    List spannables = new ArrayList();
                    if (chatRoomInfo.lastMessages != null) {
                        for (int i = 0; i < chatRoomInfo.lastMessages.size(); i++) {
                            spannables.add(chatRoomInfo.lastMessages.get(i));
                        }
                    }
                    chatRoomNotice.setTexts(spannables);
                }
                // Re-initialised and restarted on every bind, because the texts may have changed
                // since the last start.
                chatRoomNotice.init();
                chatRoomNotice.start();
                chatRoomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FriendContactFragment.this.chatRoomInfo == null) {
                            return;
                        }
                        // A placeholder click opens the role binding screen only when a game is
                        // known and has no bound role. Otherwise the click does nothing.
                        if (FriendContactFragment.this.chatRoomInfo.isPlaceholder) {
                            if (gameItem != null && !RoleManager.getInstance().isGameBindRole(gameItem.f_gameId)) {
                                RoleRouter.launchRoleActivity(getContext(), gameItem.f_gameId);
                            }
                        } else {
                            // Opens ChatRoomContactFragment as a hot room. It carries the
                            // fragment's role, game id 1001 and the room's Contact, then reports
                            // the click.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("game_role", role);
                            bundle.putSerializable("game_id", 1001);
                            bundle.putInt(ChatRoomContactFragment.ROOM_TYPE_KEY, ChatRoomContactFragment.ROOM_TYPE_HOT);
                            bundle.putSerializable(ChatRoomContactFragment.HOT_ROOM_KEY, FriendContactFragment.this.chatRoomInfo.contact);
                            FragmentContainerActivity.startFragment(getContext(), "聊天室", ChatRoomContactFragment.class, bundle, 1);
                            StatReporter.reportEvent("501", "23240");
                        }
                    }
                });
            } else {
                chatRoomBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reuses the container's existing child at index pos when there is one, and otherwise inflates
     * a new button. The button gets weight 1 and width 0 so all buttons share the row equally.
     * Nothing is bound while the activity is finishing.
     */
    private void bindTopFunctionButton(final ViewGroup topContainer, int pos, final HomePageFunction function) {
        if (ActivityUtil.isActivityFinishing(getActivity())) {
            return;
        }
        int count = topContainer.getChildCount();
        View topButton = null;
        if (pos < count) {
            topButton = topContainer.getChildAt(pos);
        }
        if (topButton == null) {
            topButton = getActivity().getLayoutInflater().inflate(AppRes.LayoutRes2.freind_top_button_layout, null);
            topContainer.addView(topButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }

        TextView textView = (TextView) topButton.findViewById(AppRes.IdRes.textView);
        ImageView imageView = (ImageView) topButton.findViewById(AppRes.IdRes.imageView);
        textView.setText(function.name);
        ImageLoadHelper.displayWithAppVersion(function.icon, imageView);

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button opens its function through UriRouter using the function's own JSON.
                UriRouter.openJson(getActivity(), function.getJson());
            }
        });
    }

    /**
     * Stores the role and shows the switch icon only when a role is set and the game is not a
     * CF-type gather game.
     */
    private void setCurrentRole(Role role) {
        this.role = role;
        if (roleSwitchIcon != null) {
            roleSwitchIcon.setVisibility(this.role != null && !GameManager.isCFTypeGatherGame() ? View.VISIBLE : View.GONE);
        }
    }



    /**
     * Every listener here goes through eventRegister, so one unregisterAll call in onDestroyView
     * removes them all. ON_SUB_GAME_SELECT_CHANGED is also unregistered directly from EventCenter
     * there.
     */
    private void registerEvents() {
        eventRegister = new EventRegistrar();
        eventRegister.register(EventId.ON_ACCOUNT_SWITCH, this);
        eventRegister.register(EventId.ON_STG_ROLEFRIENDSHIP_ADD, this);
        eventRegister.register(EventId.ON_STG_ROLEFRIENDSHIP_MOD, this);
        eventRegister.register(EventId.ON_STG_ROLEFRIENDSHIP_DEL, this);
        eventRegister.register(EventId.ON_STG_GAMEROLEFRIENDSHIP_ADD, this);
        eventRegister.register(EventId.ON_STG_GAMEROLEFRIENDSHIP_MOD, this);
        eventRegister.register(EventId.ON_STG_GAMEROLEFRIENDSHIP_DEL, this);
        eventRegister.register(EventId.ON_STG_CONTACT_MOD, this);
        eventRegister.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventRegister.register(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        eventRegister.register(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
        eventRegister.register(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
        eventRegister.register(EventId.ON_GAMEFRIEND_UPDATE, this);
        eventRegister.register(EventId.ON_STG_SNSFRIENDSHIP_ADD, this);
        eventRegister.register(EventId.ON_STG_SNSFRIENDSHIP_MOD, this);
        eventRegister.register(EventId.ON_STG_SNSFRIENDSHIP_DEL, this);
        eventRegister.register(EventId.ON_STG_GROUPMEMBERSHIP_ADD, this);
        eventRegister.register(EventId.ON_STG_GROUPMEMBERSHIP_MOD, this);
        eventRegister.register(EventId.ON_STG_GROUPMEMBERSHIP_DEL, this);
        eventRegister.register(EventId.ON_STG_ROLE_REMARK_ADD, this);
        eventRegister.register(EventId.ON_STG_ROLE_REMARK_MOD, this);
        eventRegister.register(EventId.ON_STG_ROLE_REMARK_DEL, this);
        eventRegister.register(EventId.ON_STG_USER_REMARK_ADD, this);
        eventRegister.register(EventId.ON_STG_USER_REMARK_MOD, this);
        eventRegister.register(EventId.ON_STG_USER_REMARK_DEL, this);
        eventRegister.register(EventId.ON_MESSAGE_TAB_VISIBLE, this);
        eventRegister.register(EventId.ON_STG_ROLE_ADD, this);
        eventRegister.register(EventId.ON_STG_ROLE_MOD, this);
        eventRegister.register(EventId.ON_STG_ROLE_DEL, this);
        eventRegister.register(EventId.ON_INFO_FOLLOW_USER_CHANGE, this);
        eventRegister.register(EventId.ON_SUB_GAME_SELECT_CHANGED, this);
        eventRegister.register(EventId.ON_ROLE_AREA_SELECT_CHANGED, this);
        eventRegister.register(EventId.ON_DEL_STRANGER, this);
        eventRegister.register(EventId.ON_DEL_FRIEND, this);
    }



    /**进入页面加载数据
     */
    public void loadIfStale() {
        // Builds the load-status key from the fragment's role in gather games and from the
        // account's role and game otherwise. Missing data gives 0 for both ids. Role 7 in game 20
        // reads "FriendContactFragment-load-status7-20".
        final Role role = AccountMgr.getInstance().getCurrentRole();
        final GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();

        long f_roleId = 0;
        long f_gameId = 0;

        if (GameManager.getInstance().isGatherGame()) {
            if (this.role != null) {
                f_roleId = this.role.f_roleId;
                f_gameId = this.role.f_gameId;
            }
        } else {
            if (role != null && gameItem != null) {
                f_roleId = role.f_roleId;
                f_gameId = gameItem.f_gameId;
            }
        }
        // True once updateCategories has stored this key for the same role and game.
        boolean loadStatus = PrefsHelper.getDefault().getBoolean3("FriendContactFragment-load-status" + f_roleId + "-" + f_gameId, false);
        //好友关系是否有变化
        boolean warningFlag = PrefsHelper.getDefault().getBoolean3("TAG_FRIEND_INFO_CHANGED", false);
        // With a prior load and no reported friendship change, only a pending role change
        // refreshes categories, and even then without types 4, 5 and 6. Otherwise a full refresh
        // runs and the change flag is cleared.
        if (loadStatus && !warningFlag) {
            if (pendingRoleReload) {
                loadData(true, false);
            } else {
                loadData(false, false);
            }

        } else {
            loadData(true, true);
            PrefsHelper.getDefault().putBoolean2("TAG_FRIEND_INFO_CHANGED", false);
        }
    }


    /**加载数据
     * refresh 是否重新拉取分类数据
     * fullUpdate 是否同时拉取黑名单、陌生人、好友分类的数据
     */
    public void loadData(final boolean refresh, boolean fullUpdate) {
        // Events and network callbacks can arrive after the view is gone, so every load stops here
        // first.
        if (isDestroyedOrFinishing()) {
            return;
        }

        TLog.d("FriendContactFragment", "loadData : " + refresh + "," + fullUpdate);

        // 当前登录角色的userId
        this.myselfUserId = AccountMgr.getInstance().getMyselfUserId();

        GameItem item = null;
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        // Falls back to the fragment's role when the account has no current role, for example a
        // role picked in a gather game.
        if (currentRole == null && role != null) {
            currentRole = role;
        }
        categoryProviders.setRole(currentRole);
        categoryProviders.setRoleId(myselfUserId);
        // Categories are rebuilt when none are loaded or when a refresh is asked for. The adapter
        // cache is cleared first, so no row is drawn from a cache filled for the old category
        // list.
        boolean hasCategory = categories != null && categories.size() > 0;
        // 分类为空 或者 强制更新所有数据
        if (!hasCategory || refresh) {
            adapter.clearCategoryCache();
            notifyListChanged();
            categoryProviders.reloadAll();
            categories = categoryProviders.getSectionCategories();
            // Network requests go out only on refresh. When categories were merely empty, the
            // provider reloads local data without contacting the server.
            if(refresh) {
                //refresh data , update right now.
                updateCategories(categories, fullUpdate);
            }
        }

        // ungroupedItems is emptied here and refilled on the main thread by loadContactsAsync.
        // With no categories the list is just redrawn empty.
        if (categories != null && categories.size() > 0) {
            ungroupedItems.clear();
            reloadContacts();

        } else {
            ungroupedItems.clear();
            notifyListChanged();
        }

        // 加载置顶功能
        item = AccountMgr.getInstance().getCurrentGameInfo();
        // Top functions come from the game's f_friendMenuConfig JSON array, and entries that are
        // not objects are skipped. Invalid JSON or an empty array leaves the previously set
        // functions in place.
        if (item != null) {
            if (!TextUtils.isEmpty(item.f_friendMenuConfig)) {
                try {
                    JSONArray array = new JSONArray(item.f_friendMenuConfig);
                    if (array != null && array.length() > 0) {
                        List<HomePageFunction> topFunctions = new ArrayList<HomePageFunction>(array.length());
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            if (obj != null) {
                                HomePageFunction function = new HomePageFunction(obj);
                                topFunctions.add(function);
                            }
                        }
                        adapter.setTopFunctions(topFunctions);
                    }
                } catch (JSONException e) {
                }
            }
        }

        // The chat room is requested again on every load, using the same role as the categories.
        loadChatRoom(currentRole);

        // 展开组
        expandDefaultGroups();

    }


    /**
     * Picks the game for network requests. In gather games it uses the role's game only while that
     * game is selected, then falls back to game 1001 or 1006 depending on GameManager.isCFIP() and
     * GameManager.isDNFIP(). Other games use the account's current game. The result may be null.
     */
    private GameItem resolveGameItem() {
        GameItem item = null;
        if (GameManager.getInstance().isGatherGame()) {
            if (role != null && role.f_gameId > 0) {
                item = GameManager.getInstance().getGameItemById(role.f_gameId);
                if (item != null && !item.f_isSelected) {
                    item = null;
                }
            }
            if (item == null) {
                if (GameManager.getInstance().isCFIP()) {
                    item = GameManager.getInstance().getGameItemById(1001);
                } else if (GameManager.getInstance().isDNFIP()) {
                    item = GameManager.getInstance().getGameItemById(1006);
                }
            }
        } else {
            item = AccountMgr.getInstance().getCurrentGameInfo();
        }
        return item;
    }

    private void reloadContacts() {
        notifyListChanged();
        loadContactsAsync();
    }

    /**
     * Collects the items of every category on the BackgroundExecutor and appends them to
     * ungroupedItems on the main thread. The sections map is read before the task starts, and the
     * loop bound comes from categoryAdapter.getCount() while the index reads categories.
     */
    private void loadContactsAsync() {

        if(categories == null || categories.size() == 0 || categoryProviders == null) {
            return;
        }
        final Map<Integer, CategoryDelegate> sections = categoryProviders.getSections();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List allContacts = new ArrayList();
                    for (int i = 0; i < categoryAdapter.getCount(); i++) {
                        ContactCategory category = categories.get(i);
                        sections.get(category.type).setCategory(category);
                        // Type 2 categories take every item from their delegate with an empty
                        // keyword. Other types are filtered through the provider by the current
                        // lower-case keyword and are skipped when no delegate exists for their
                        // type.
                        if (category.type == 2) {
                            List searchItems = sections.get(category.type).getItems("");
                            if (!CollectionUtils.isEmpty(searchItems)) {
                                allContacts.addAll(searchItems);
                            }

                        } else {
                            String keyword = getLowerKeyword();
                            if(!sections.containsKey(category.type)) {
                                continue;
                            }
                            List<Object> items = categoryProviders.loadSectionItems(sections.get(category.type), category, keyword);
                            if(!CollectionUtils.isEmpty(items)) {
                                allContacts.addAll(items);
                            }
                        }
                    }

                    final List contacts = allContacts;
                    // ungroupedItems is only written on the main thread, where the adapter also
                    // reads it. An exception anywhere in the loop is logged and nothing is posted.
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(ungroupedItems == null) {
                                ungroupedItems = new ArrayList<>();
                            }
                            // Appends rather than replaces. loadData clears the list before it
                            // starts this load.
                            ungroupedItems.addAll(contacts);
                            notifyListChanged();
                        }
                    });
                } catch (Exception e) {
                    TLog.printStackTrace(e);
                }
            }
        });
    }

    private CustomDialogFragment dialogFragment_confirm;
    /**
     * Keeps the dialog in a field so the confirm listener can dismiss it before running its
     * request. The given listener is attached to the right-hand button only.
     */
    private void showConfirmDialog(String message, final View.OnClickListener listener) {
        dialogFragment_confirm = new CustomDialogFragment();
        dialogFragment_confirm.setTitle("提示");
        dialogFragment_confirm.setMessage(message);
        dialogFragment_confirm.setRightClickListener(listener);
        dialogFragment_confirm.show(getFragmentManager(), "confirm_dialog");
    }

    /**
     * Removes every registration made in setupLazyView and registerEvents, and empties the
     * category and item lists so no stale rows survive a view rebuild.
     */
    @Override
    public void onDestroyView() {
        if (eventRegister != null) {
            eventRegister.unregisterAll();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(blacklistReceiver);
        EventCenter.getInstance().unregister(EventId.ON_REFRESH_GAME_TAB,this);
        EventCenter.getInstance().unregister(EventId.ON_SUB_GAME_SELECT_CHANGED, this);
        if(categories != null) {
            categories.clear();
        }

        if(ungroupedItems != null) {
            ungroupedItems.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible reports the view, reloads if stale and expands the default groups.
            // Becoming hidden only dismisses an open long-press menu.
            StatReporter.reportEventReversed("23212", "501");
            loadIfStale();
            // 展开组
            expandDefaultGroups();
        } else if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (chatRoomNotice != null) {
            if (isVisibleToUser) {
                chatRoomNotice.start();
            } else {
                chatRoomNotice.stop();
            }
        }
    }

    /**
     * True only while the fragment is resumed and its own visibility hint is set. When nested in a
     * MessageFragment, that parent's hint must be set as well.
     */
    private boolean isVisibleToUser() {
        boolean visibility = false;
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof MessageFragment) {
            MessageFragment messageFragment = (MessageFragment) parentFragment;
            visibility = this.resumed && this.getUserVisibleHint() && messageFragment.getUserVisibleHint();
        } else {
            visibility = this.resumed && this.getUserVisibleHint();
        }
        return visibility;
    }

    /**
     * Listener events can arrive on any thread. Most branches move their reload onto the UI
     * thread, and nothing runs once the fragment is destroyed or finishing.
     */
    @Override
    public void eventProc(final EventId id, final Object data) {
        TLog.d("FriendContactFragment", "eventProc eventId:" + id);
        if(isDestroyedOrFinishing()) {
            return;
        }

        switch (id) {
            case ON_MESSAGE_TAB_VISIBLE:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisibleToUser()) {
                                FriendContactFragment.this.loadIfStale();
                                // 展开组
                                FriendContactFragment.this.expandDefaultGroups();
                            }
                        }
                    });

                }
                break;

            // While hidden, an account switch only marks pendingRoleReload, so the next
            // loadIfStale refreshes categories. While visible it refreshes at once without
            // requesting types 4, 5 and 6.
            case ON_ACCOUNT_SWITCH:
                if (!isVisibleToUser()) {
                    pendingRoleReload = true;
                } else {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadData(true, false);
                            }
                        });
                    }
                }
                break;


            // Role friendship changes redraw from local data only. No network request is sent
            // because refresh is false.
            case ON_STG_ROLEFRIENDSHIP_ADD:
            case ON_STG_ROLEFRIENDSHIP_MOD:
            case ON_STG_ROLEFRIENDSHIP_DEL:
            case ON_STG_GAMEROLEFRIENDSHIP_ADD:
            case ON_STG_GAMEROLEFRIENDSHIP_MOD:
            case ON_STG_GAMEROLEFRIENDSHIP_DEL:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadData(false, false);
                        }
                    });

                }
                break;

            case ON_STG_APPCONTACT_MOD:
            case ON_STG_CONTACT_MOD:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadData(false, false);
                        }
                    });
                }
                break;

            case ON_STG_SNSFRIENDSHIP_ADD:
            case ON_STG_SNSFRIENDSHIP_MOD:
            case ON_STG_SNSFRIENDSHIP_DEL:
            case ON_STG_GROUPMEMBERSHIP_ADD:
            case ON_STG_GROUPMEMBERSHIP_MOD:
            case ON_STG_GROUPMEMBERSHIP_DEL:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadData(false, false);
                        }
                    });
                }
                break;

            // App friendship and follow changes force a category refresh with the full update, so
            // every category type is requested again.
            case ON_STG_APPFRIENDSHIP_MOD:
            case ON_STG_APPFRIENDSHIP_DEL:
            case ON_STG_APPFRIENDSHIP_ADD:
            case ON_INFO_FOLLOW_USER_CHANGE:
                if (getActivity() != null) {
                    // This branch runs loadData on the UI thread, like the other branches.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadData(true, true);
                        }
                    });
                }
                break;

            // Sends the friend request for the account role, falling back to the fragment's role,
            // without a callback. Nothing here redraws the list when the reply arrives.
            case ON_GAMEFRIEND_UPDATE: {
                Role role = AccountMgr.getInstance().getCurrentRole();
                if (role == null) {
                    role = this.role;
                }
                if (role != null) {
                    GameFriendsRequest scene = new GameFriendsRequest(role);
                    SceneCenter.getInstance().send(scene);
                }

                break;
            }
            // Remark changes only redraw. fullUpdate has an effect only when refresh is true, so
            // loadData(false, true) sends no request.
            case ON_STG_ROLE_REMARK_ADD:
            case ON_STG_ROLE_REMARK_MOD:
            case ON_STG_ROLE_REMARK_DEL:
            case ON_STG_USER_REMARK_ADD:
            case ON_STG_USER_REMARK_MOD:
            case ON_STG_USER_REMARK_DEL:
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadData(false, true);
                        }
                    });
                }
                break;
            // Reloads from local data only when no role is known or none of the selected gather
            // sub games has any role.
            case ON_REFRESH_GAME_TAB:
                if(!isDestroyedOrFinishing()){
                    runSafely(new Runnable()  {
                        @Override
                        public void run() {
                            if (role == null || !hasRolesInSelectedGames()) {
                                loadData(false, false);
                            }
                        }
                    });
                }
                break;

            // A sub game change resets the expand flags and marks a pending collapse. It then
            // reloads using the last role saved for the new sub game.
            case ON_SUB_GAME_SELECT_CHANGED:
                runSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyedOrFinishing()) {
                            resetExpandFlags();
                            pendingCollapse = true;
                            //切区切服之后，需要重新加载角色列表数据
                            switchRole(null);
                        }
                    }
                });

                break;

            // Only a Role payload is handled. It is saved as last used for this module's game,
            // becomes the fragment's role and triggers loadIfStale. Nothing happens when gameItem
            // is null.
            case ON_ROLE_AREA_SELECT_CHANGED:
                runSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyedOrFinishing()) {
                            resetExpandFlags();
                            pendingCollapse = true;
                            if (data != null && data instanceof Role) {
                                if (gameItem == null) {
                                    return;
                                }
                                Role role = (Role) data;
                                RoleManager.saveLastUsedRole(role, gameItem.f_gameId, AppModule.Message_FriendContact.getModuleName());
                                pendingRoleReload = false;
                                FriendContactFragment.this.role = role;
                                setCurrentRole(role);
                                loadIfStale();
                            }
                        }
                    }
                });

                break;
        }
    }

    /**
     * A null role means the current sub game's last-used role. The role text view is found inside
     * the list, so it is updated only while the top group view is attached. The refresh indicator
     * stays on until a request callback ends it.
     */
    private void switchRole(Role role) {
        if(role == null) {
            gameItem = AccountMgr.getInstance().getCurrentSubGame();
            role = RoleManager.getLastUsedRole(gameItem.f_gameId, AppModule.Message_FriendContact.getModuleName());
        }
        RoleSwitchTextView roleSwitchText= (RoleSwitchTextView) listView.findViewById(AppRes.IdRes.tv_role_info);
        if (roleSwitchText != null) {
            roleSwitchText.setSwitchTextColor(getResources().getColor(AppRes.ColorRes2.c3));
            roleSwitchText.setRole(role);
            roleSwitchText.setGameId(gameItem != null ? gameItem.f_gameId : 0);
            roleSwitchText.updateText();
        }

        this.role = role;
        setCurrentRole(role);
        refreshLayout.setRefreshing(true);
        // After a hidden account switch, pendingRoleReload is true, so this calls loadData(true,
        // false) and skips types 4, 5 and 6. When it is false, the update is full.
        loadData(true, !pendingRoleReload);
    }

    /**
     * Returns true at the first selected gather sub game that has at least one role. Null entries
     * are skipped, and an empty or null selection gives false.
     */
    private boolean hasRolesInSelectedGames() {
        List<GameItem> gatherGameItems = GameManager.getInstance().getSelectedGatherSubGameItems();
        if (!CollectionUtils.isEmpty(gatherGameItems)) {
            for (GameItem game : gatherGameItems) {
                if (game == null) {
                    continue;
                }
                List<Role> roles = RoleManager.getInstance().getRolesByGameId(game.f_gameId);
                if (!CollectionUtils.isEmpty(roles)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    @Deprecated
    public void setKeyword(final String keyword, int gameId, int myServerId, int groupId) {
        super.setKeyword(keyword, gameId, myServerId, groupId);
    }

    /**
     * Clears the adapter cache and redraws. Before the lazy view exists, listView is null and the
     * call does nothing.
     */
    private void notifyListChanged() {
        runSafely(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyedOrFinishing()) {
                    if(listView != null) {
                        FriendContactFragment.this.adapter.clearCategoryCache();
                        FriendContactFragment.this.adapter.notifyDataSetChanged();
                        FriendContactFragment.this.listView.refreshPinnedHeader();
                    }
                }
            }
        });
    }


    /**
     * Sends one request per category through loadCategoryData. Without fullUpdate, types 6, 5 and
     * 4 are skipped. It then clears pendingRoleReload and writes the load-status key that
     * loadIfStale reads.
     */
    private void updateCategories(List<ContactCategory> categories, boolean fullUpdate) {
        TLog.d("FriendContactFragment", "updateFriendListData :" + fullUpdate);
        if (null == categories || categories.size() == 0) {
            return;
        }
        if (isDestroyedOrFinishing()) {
            return;
        }
        for (ContactCategory category: categories) {
            if (!fullUpdate && (category.type == 6 ||
                    category.type == 5 ||
                    category.type == 4)) {
                continue;
            }
            loadCategoryData(category);
        }

        pendingRoleReload = false;
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole == null) {
            currentRole = role;
        }
        // The key is stored as soon as the requests are sent, before any reply. It uses the
        // account role first, then the fragment role, with the game from resolveGameItem. Role 7
        // in game 20 writes "FriendContactFragment-load-status7-20".
        GameItem item = resolveGameItem();
        if (currentRole != null && item != null) {
            PrefsHelper.getDefault().putBoolean2("FriendContactFragment-load-status" + currentRole.f_roleId + "-" + item.f_gameId, true);
        }
    }

    /**
     * Sends the request that fits the category's type and current sort. Types 0, 8, 10, and type 1
     * with a non-null con, need a role. Types 4, 5 and 6 need a game id above 0. Type 2 reloads
     * local contacts instead.
     */
    private void loadCategoryData(final ContactCategory category) {
        if (category == null) {
            return;
        }
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole == null) {
            currentRole = role;
        }
        // Runs on every reply, success or failure, but only when handler is set. It posts message
        // 10001, then on the UI thread stops the refresh indicator and redraws from local data.
        // The first reply also expands the default groups.
        NetSceneCallback callback = new NetSceneCallback() {
            @Override
            public void onNetEnd(int errorCode, int errorType, String errorMsg, JSONObject responseObj, Object data) {
                if(handler != null) {
                    handler.sendEmptyMessage(10001);
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityUtil.isActivityFinishing(activity)) {
                                    return;
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.setRefreshing(false);
                                }
                                loadData(false, true);
                                adapter.notifyDataSetChanged();
                                if (!hasLoadedOnce) {
                                    hasLoadedOnce = true;
                                    expandDefaultGroups();
                                }
                            }
                        });
                    }
                }
            }
        };
        ContactCategory.SortItem sortItem = adapter.getSortItem(category);
        // Sort id 0 is sent when the category has neither a saved nor a default sort item.
        int sort = sortItem != null ? sortItem.id : 0;
        GameItem currentGameItem = resolveGameItem();
        int gameId = currentGameItem != null ? currentGameItem.f_gameId : 0;
        if (currentRole != null) {
            if (category.type == 0) {
                GameFriendsRequest scene = new GameFriendsRequest(currentRole, sort);
                scene.setCallback(callback);
                SceneCenter.getInstance().send(scene);

            } else if (category.type == 8) {
                RoleFriendListScene scene = new RoleFriendListScene(currentRole.f_roleId, currentRole.f_openId, sort);
                scene.setCallback(callback);
                SceneCenter.getInstance().send(scene);

            } else if (category.type == 1 && category.con != null) {
                GroupMembersScene scene = new GroupMembersScene(currentRole, category.con);
                scene.setCallback(callback);
                SceneCenter.getInstance().send(scene);

            } else if (category.type == 10) {
                GroupsScene scene = new GroupsScene(currentRole);
                scene.setCallback(callback);
                SceneCenter.getInstance().send(scene);

            }
        }

        if (gameId > 0) {
            if (category.type == 4) {
                FriendsScene scene = new FriendsScene(gameId, sort);
                scene.setCallback(callback);
                SceneCenter.getInstance().send(scene);

            } else if (category.type == 5) {
                StrangersScene scene = new StrangersScene(gameId);
                scene.setCallback(callback);
                SceneCenter.getInstance().send(scene);

            } else if (category.type == 6) {
                BlacklistScene scene = new BlacklistScene(gameId);
                scene.setCallback(callback);
                SceneCenter.getInstance().send(scene);

            } else if (category.type == 2) {
                loadContactsAsync();
            }
        }
        //不属于异步加载数据, 直接关闭加载效果
        if (currentRole == null && gameId == 0) {
            if(refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    // 展开组标志位
    private        boolean hasExpandedGroup  = false;// 已展开过首个分类组
    /**
     * Set by sub game and role area changes. It is consumed by collapseAllGroups, which is the
     * only place that clears it.
     */
    private        boolean pendingCollapse   = false;// 等待收起分类组
    /**
     * Set when expandGroupOfType opens a group. The next first-group expansion then collapses
     * everything before opening the first category.
     */
    private        boolean hasExpandedTarget = false;// 已展开过指定类型的组

    /**
     * pendingCollapse is not touched here. Callers set it themselves after the reset.
     */
    private void resetExpandFlags() {
        hasExpandedGroup = false;
        hasExpandedTarget = false;
    }

    /**
     * 展开分类组
     */
    private void expandDefaultGroups() {
        // The pending collapse runs only when GameManager.isCFIP() is true and the first group has
        // not yet been expanded since the last reset.
        if (pendingCollapse && !hasExpandedGroup && GameManager.isCFIP()) {
            collapseAllGroups();
        }

        // 默认展开第一个分类组
        int topOffset = adapter.getTopGroupOffset();
        // The first category sits at group index topOffset, which is 1 with top functions and 0
        // without them. It is opened once and only if it has items.
        List<Object> items = adapter.getCategoryItems(topOffset);
        if (items != null && items.size() > 0) {
            if (!hasExpandedGroup) {
                if (hasExpandedTarget) {
                    collapseAllGroups();
                }
                hasExpandedGroup = true;
                listView.expandGroup(adapter.getTopGroupOffset());
            }
        }

        // expandGroupOfType acts only while hasExpandedGroup is false. These calls therefore open
        // a typed group only when the first category was empty, checking type 8 first for sub game
        // 20003 and then type 4.
        if (20003 == AccountMgr.getInstance().getCurrentSubGameId()) {
            expandGroupOfType(8);
        }
        expandGroupOfType(4);
    }


    /**
     * 展开指定类型的组
     */
    private void expandGroupOfType(int type) {
        // Finds the first category of the given type. If it has items, the group is expanded at
        // categories index plus top offset; with top functions, index 3 opens group 4. Index 0 is
        // not expanded here because that position is the first category handled above.
        if ((!hasExpandedGroup && !hasExpandedTarget && GameManager.isCFIP())
                && categories != null && categories.size() > 0) {
            // 寻找对应类型的分类位置
            int offset = -1;
            for (int i = 0; i < categories.size(); i++) {
                ContactCategory category = categories.get(i);
                if (category != null && category.type == type) {
                    offset = i;
                    break;
                }
            }

            if (offset > 0) {
                // 数据不为空就自动展开该组
                int groupIndex = adapter.getTopGroupOffset() + offset;
                List<Object> items = adapter.getCategoryItems(groupIndex);
                if (items != null && items.size() > 0) {
                    hasExpandedTarget = true;
                    listView.expandGroup(groupIndex);
                }
            }
        }
    }
    /**
     * 收起所有分组
     */
    private void collapseAllGroups() {
        // Clears the pending flag even when there is nothing to collapse. The top group at index 0
        // is never collapsed.
        pendingCollapse = false;
        if (adapter != null && listView != null) {
            int groupCount = adapter.getGroupCount();
            int topGroupOffset = adapter.getTopGroupOffset();
            if (groupCount > topGroupOffset) {
                for (int index = topGroupOffset; index < groupCount; index++) {
                    if (listView.isGroupExpanded(index)) {
                        listView.collapseGroup(index);
                    }
                }
            }
        }
    }


    /**
     * The menu for type 8 rows offers only the remark entry, which opens the remark screen with
     * the contact's user and role ids.
     */
    protected void showContactMenu(final View anchor, final Contact contact) {
        final List<String> items = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();

        items.add("备注");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                StatReporter.reportEventReversed("23217", "501");
                RemarkRouter.startRemarkActivity(getActivity(),
                        contact.f_userId,
                        contact.f_roleId);
            }
        });

        popupWindow = ChatActionPopup.createPopup(getActivity(), anchor, items, listeners);
    }

    /** 游戏好友的长按菜单
     */
    protected void showFriendMenu(final View anchor, final GameItem gameItem,
                                  final int friendType, final Contact contact) {
        // items and listeners are filled in step, so label i runs listener i. The order is the
        // optional online-reminder toggle, the optional delete entry, then remark.
        final List<String> items = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();

        // f_noitfyOnlie of -1 hides the reminder entry. 1 means the reminder is on, so the entry
        // turns it off, and any other value turns it on.
        boolean isOnlineRemindVisible = contact.f_noitfyOnlie != -1;
        if (isOnlineRemindVisible) {
            final Boolean visible = contact.f_noitfyOnlie == 1;
            items.add(visible ? "取消提醒" : "上线提醒");
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    StatReporter.reportEventReversed("23218", "501");
                    int notify = visible ? 0 : 1;
                    int gId = gameItem != null ?
                            gameItem.f_gameId  :
                            0;
                    // The account role is the sender by default. In gather games the fragment's
                    // role replaces it when one is set, and 0 is sent when neither exists.
                    long uId = AccountMgr.getInstance().getCurrentRole() != null ?
                            AccountMgr.getInstance().getCurrentRole().f_roleId:
                            0;
                    if (role != null && GameManager.getInstance().isGatherGame()) {
                        uId = role.f_roleId;

                    }
                    // Only the online-reminder value is set here. The other fields are sent as -1.
                    SetMessageSettings settings = new SetMessageSettings(gId, uId, contact.f_roleId,
                            -1, notify, -1, "friend");
                    settings.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int errType, String errMsg, JSONObject jsonObject, Object o) {
                            if (errCode == 0 && errType == 0) {
                                // The stored contact changes only after the server accepts, and it
                                // flips the captured state; for example, visible true writes 0.
                                // The toast shows on the UI thread whether the request succeeded
                                // or failed.
                                contact.f_noitfyOnlie = visible ? 0 : 1;
                                ContactStorage.getInstance().addOrUpdate(contact);
                            }
                            runSafely(new Runnable() {
                                @Override
                                public void run() {
                                    if (errCode == 0 && errType == 0) {
                                        showToast("设置成功");
                                    } else {
                                        showToast(errMsg + "");
                                    }
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().send(settings);
                }
            });
        }

        // Deletion is allowed unless a stored friendship for the current role marks f_notDel as
        // non-zero. With no role or no friendship it stays allowed, but it is still offered only
        // when friendType is 1.
        boolean canDeleteFriend = true;
        Role myRole = AccountMgr.getInstance().getCurrentRole();
        if (myRole != null) {
            RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(myRole.f_roleId, contact.f_roleId);
            if (roleFriendShip != null) {
                canDeleteFriend = roleFriendShip.f_notDel == 0;
            }
        }

        if (canDeleteFriend && friendType == 1) {
            items.add("删除游戏好友");
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogFragment_confirm != null) {
                                dialogFragment_confirm.dismiss();
                            }
                            GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                            Role role = AccountMgr.getInstance().getCurrentRole();
                            // Sends role id -1 when the account has no current role.
                            DeleteGameFriendScene scene = new DeleteGameFriendScene(gameInfo.f_gameId, role == null ? -1 : role.f_roleId, contact.f_roleId);
                            scene.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(int errorCode, int errorType, String errorMsg, JSONObject responseObj, Object data) {
                                    // On success, the local friendship for the current role is
                                    // deleted. On failure, the server's message is shown as a
                                    // toast.
                                    if (errorCode == 0 && errorType == 0) {
                                        Role role = AccountMgr.getInstance().getCurrentRole();
                                        if (role != null) {
                                            RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId, contact.f_roleId);
                                            if (roleFriendShip != null) {
                                                RoleFriendShipStorage.getInstance().del(roleFriendShip, true);
                                            }
                                        }
                                    } else {
                                        TGTToast.showToast(errorMsg + "");
                                    }
                                }
                            });
                            SceneCenter.getInstance().send(scene);
                        }
                    };

                    showConfirmDialog("请确认是否删除好友", listener);
                }
            });
        }

        items.add("备注");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                StatReporter.reportEventReversed("23217", "501");
                RemarkRouter.startRemarkActivity(getActivity(),
                        contact.f_userId,
                        contact.f_roleId);
            }
        });

        popupWindow = ChatActionPopup.createPopup(getActivity(), anchor, items, listeners);
    }

    /**
     * Two-button menu for type 5 rows. For an AppContact, deletion goes through the server and
     * then removes the user from the type 5 section. For a Contact, it deletes only the stored
     * role friendship, without a request.
     */
    protected void showStrangerMenu(final View anchor, final Object data) {
        popupWindow = ChatActionPopup.createTwoButtonPopup(getActivity(), anchor,
                "删除陌生人",
                "备注",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();

                        if (data instanceof AppContact) {
                            AppContact contact = (AppContact)data;
                            DelStrangerScene scene = new DelStrangerScene(contact.f_userId, resolveGameItem(), null);
                            scene.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(int errCode, int errType, String errMsg, JSONObject jsonObject, Object o) {
                                    if (errCode == 0 && errType == 0) {
                                        removeAppFriendFromCategory(((AppContact) data).f_userId, 5);
                                    }
                                }
                            });
                            SceneCenter.getInstance().send(scene);

                        } else if (data instanceof Contact) {
                            Contact contact = (Contact)data;
                            Role role = AccountMgr.getInstance().getCurrentRole();
                            if (role == null) {
                                role = FriendContactFragment.this.role;
                            }
                            if (role != null) {
                                RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId, contact.f_roleId);
                                RoleFriendShipStorage.getInstance().del(roleFriendShip);
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Remark uses the user id alone for an AppContact and the user and role
                        // ids for a Contact.
                        popupWindow.dismiss();
                        if (data instanceof AppContact) {
                            AppContact contact = (AppContact)data;
                            RemarkRouter.startRemarkActivity(getActivity(),
                                    contact.f_userId);

                        } else if (data instanceof Contact) {
                            Contact contact = (Contact)data;
                            RemarkRouter.startRemarkActivity(getActivity(),
                                    contact.f_userId,
                                    contact.f_roleId);
                        }
                    }
                });
    }

    /**
     * Blacklist menu for type 6 rows. Only AppContact rows are taken off the blacklist; after the
     * server accepts, the stranger list for the current game (0 if none) is requested again.
     */
    protected void showBlacklistMenu(final View anchor, final Object data) {
        final List<String> items = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();

        items.add("取消黑名单");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                if (data instanceof AppContact) {
                    AppContact contact = (AppContact)data;
                    DelBlacklistScene scene = new DelBlacklistScene(contact.f_userId);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int errType, String errMsg, JSONObject jsonObject, Object o) {
                            if (errCode == 0 && errType == 0) {
                                int gId = 0;
                                if(AccountMgr.getInstance().getCurrentGameInfo() != null) {
                                    gId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
                                }
                                StrangersScene strangersScene = new StrangersScene(gId);
                                SceneCenter.getInstance().send(strangersScene);
                            }
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                }
            }
        });

        items.add("备注");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                StatReporter.reportEventReversed("23217", "501");
                popupWindow.dismiss();
                RemarkRouter.startRemarkActivity(getActivity(),
                        ((AppContact) data).f_userId);
            }
        });

        popupWindow = ChatActionPopup.createPopup(getActivity(), anchor, items, listeners);
    }

    /**
     * Menu for type 4 app friends. Deletion asks for confirmation first. After the server accepts,
     * the stranger list is requested again and the user is removed from the type 4 section.
     */
    protected void showAppContactMenu(final View anchor, final AppContact data) {
        final List<String> items = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();

        items.add("删除好友");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFragment_confirm != null) {
                            dialogFragment_confirm.dismiss();
                        }
                        DelFriendScene delFriendScene = new DelFriendScene(data.f_userId);
                        delFriendScene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject jsonObject, Object o) {
                                if (errCode == 0 && errType == 0) {
                                    GameItem item = resolveGameItem();
                                    int gId = item != null ? item.f_gameId : 0;
                                    StrangersScene strangersScene = new StrangersScene(gId);
                                    SceneCenter.getInstance().send(strangersScene);

                                    removeAppFriendFromCategory(data.f_userId, 4);
                                }
                            }
                        });
                        SceneCenter.getInstance().send(delFriendScene);
                    }
                };

                showConfirmDialog("请确认是否删除好友", listener);
            }
        });
        items.add("备注");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                StatReporter.reportEventReversed("23217", "501");
                RemarkRouter.startRemarkActivity(getActivity(),
                        data.f_userId);
            }
        });

        popupWindow = ChatActionPopup.createPopup(getActivity(), anchor, items, listeners);
    }
    /**
     * 从指定类型的分类中移除该用户
     */
    private void removeAppFriendFromCategory(long userId, int type) {
        // Works only on AppContactSection sections. It scans every item and keeps the index of the
        // last AppFriendShip with this user id, then removes that one entry. A user with no match
        // leaves the section unchanged.
        Map<Integer, CategoryDelegate> sections = categoryProviders.getSections();
        if (sections != null) {
            Object contactSection = sections.get(type);
            if (contactSection instanceof AppContactSection) {
                if (((AppContactSection) contactSection).items != null && !((AppContactSection) contactSection).items.isEmpty() ) {
                    int index = -1;
                    for (int i = 0; i < (( AppContactSection) contactSection).items.size(); i++) {
                        Object object = (( AppContactSection) contactSection).items.get(i);
                        if (object instanceof AppFriendShip) {
                            long f_userId = ( (AppFriendShip)object).f_userId;
                            if (f_userId == userId) {
                                index = i;
                            }
                        }

                    }
                    if (index >= 0) {
                        (( AppContactSection) contactSection).items.remove(index);
                    }
                }

            }
        }
    }

    /**
     * Maps the list onto categories. Group 0 is the function and chat room header when top
     * functions exist, and the rest are categories shifted by that offset. Children come from
     * getCategoryItems, while row views are drawn by contactListAdapter.
     */
    public class FriendContactAdapter extends BaseExpandableListAdapter {

        private List<HomePageFunction> topFunctions = null;
        private ChatRoomInfo           chatRoomInfo = null;
        /**
         * Keyed by category position, not group position, so adding or removing the top group
         * changes which key a group reads.
         */
        private SparseArray<List<Object>> categoryItemCache = new SparseArray<>();
        /**
         * Keyed by category name, so two categories with the same name share one sort selection.
         */
        private HashMap<String, ContactCategory.SortItem> sortItemMap = new HashMap<>();

        private void clearCategoryCache() {
            categoryItemCache.clear();
        }

        /**
         * Adding or removing top functions moves every category by one group, so the cache and the
         * views are rebuilt.
         */
        private void setTopFunctions(List<HomePageFunction> topFunctions) {
            this.topFunctions = topFunctions;
            clearCategoryCache();
            notifyDataSetChanged();
        }

        private void setChatRoomInfo(ChatRoomInfo info) {
            this.chatRoomInfo = info;
            notifyDataSetChanged();
        }

        private int getTopGroupOffset() {
            return hasTopFunctions() ? 1 : 0;
        }

        private boolean hasTopFunctions() {
            return topFunctions != null && topFunctions.size() > 0;
        }

        /**
         * Warning: group position include topFunctions group.
         */
        private List<Object> getCategoryItems(int groupPosition) {
            List<Object> items = null;
            int categoryPosition = groupPosition - getTopGroupOffset();
            if (groupPosition == 0 && hasTopFunctions()) {
                return null;
            }
            if (categoryPosition < 0) {
                return null;
            }
            if (categoryItemCache.size() > 0 ) {
                items = categoryItemCache.get(categoryPosition);
            }
            if (items == null || items.size() == 0) {
                Map<Integer, CategoryDelegate> map = categoryProviders.getSections();
                if (map == null) {
                    return items;
                }
                if (categories.size() <= categoryPosition) {
                    return items;
                }
                ContactCategory category = null;
                if (categories != null && categories.size()- 1 >= categoryPosition) {
                    category = categories.get(categoryPosition);
                } else {
                    category = new ContactCategory();
                }
                //set current category
                map.get(category.type).setCategory(category);

                String s = getLowerKeyword();
                items = categoryProviders.loadSectionItems(map.get(category.type), category, s);
                categoryItemCache.put(categoryPosition, items);
            }
            return items;
        }

        @Override
        public int getGroupCount() {
            // include topFunctions group
            return categoryAdapter.getCount() + getTopGroupOffset();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (groupPosition == 0 && hasTopFunctions()) {
                return 0;
            }
            List<Object> items = getCategoryItems(groupPosition);
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (groupPosition == 0 && hasTopFunctions()) {
                return topFunctions;
            }
            return categoryAdapter.getItem(groupPosition - getTopGroupOffset());
        }

        /**
         * A selection made in this session wins, then the category's current sort item, then its
         * first sort item. Null means the category has no sort options.
         */
        public ContactCategory.SortItem getSortItem(ContactCategory category) {
            ContactCategory.SortItem sortItem = sortItemMap.get(category.name);
            if (sortItem == null) {
                if (category.currentSortItem != null) {
                    sortItem = category.currentSortItem;
                } else if (category.sortItems != null && category.sortItems.size() > 0) {
                    sortItem = category.sortItems.get(0);
                }
            }
            return sortItem;
        }

        /**
         * Stores the choice in memory and on the category. When a role is known, the id is also
         * saved under a role- and category-specific key such as "friend_roleid_42_category_"
         * followed by the category name.
         */
        public void saveSortItem(ContactCategory category, ContactCategory.SortItem sortItem) {
            sortItemMap.put(category.name, sortItem);
            category.currentSortItem = sortItem;
            Role role = resolveRole();
            if (role != null) {
                String key = String.format("friend_roleid_%s_category_%s", role.f_roleId, category.name);
                PrefsHelper.getDefault().putInt2(key, sortItem.id);
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns a new position pair, not the contact. The long-click handler unpacks it and
            // calls getChildItem.
            return new Integer[]{groupPosition, childPosition};
        }

        public Object getChildItem(int groupPosition, int childPosition) {
            List<Object> items = getCategoryItems(groupPosition);
            if (items != null && items.size() > childPosition) {
                return items.get(childPosition);
            }
            return null;
        }

        /**
         * Group ids are the group position times 1000000, the same stride getChildId uses.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition * CHILD_ID_STRIDE;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return groupPosition * CHILD_ID_STRIDE + childPosition;
        }

        @Override
        public int getGroupType(int groupPosition) {
            // Two view types keep the header layout from being handed to category rows as a
            // convertView, and the reverse.
            return (groupPosition == 0 && hasTopFunctions()) ? 0 : 1;
        }

        @Override
        public int getGroupTypeCount() {
            return 2;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
            // The header's layout depends on GameManager.isCFIP() and GameManager.isDNFIP() but is
            // chosen only on first inflation. Functions and chat room are rebound on every call.
            new TraceLog("FriendContactFragment", "getGroupView");
            //top functions
            if (groupPosition == 0 && hasTopFunctions()) {
                if (convertView == null) {
                    if (GameManager.isCFIP()) {
                        convertView = LayoutInflater.from(getActivity()).inflate(AppRes.LayoutRes2.contact_friend_list_top_layout_cf, null);
                    } else if (GameManager.isDNFIP()) {
                        convertView = LayoutInflater.from(getActivity()).inflate(AppRes.LayoutRes2.contact_friend_list_top_layout_dnf, null);
                    } else {
                        convertView = LayoutInflater.from(getActivity()).inflate(AppRes.LayoutRes2.contact_friend_list_top_layout, null);
                    }
                }

                bindTopGroup(convertView);
            } else {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(AppRes.LayoutRes2.contact_freind_category_list_item, null);
                }
                if (groupPosition < 0 || groupPosition >= getGroupCount()) {
                    return convertView;
                }
                TextView nameTv = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.contact_category_name);
                TextView numTv = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.contact_member_number);
                ImageView selectIcon = (ImageView) ViewUtils.findViewCached(convertView, AppRes.IdRes.select);
                // The category's delegate gets this category before its count text is read,
                // because one delegate can serve several categories of the same type.
                final ContactCategory category = (ContactCategory) getGroup(groupPosition);
                //set current category
                categoryProviders.getSections().get(category.type).setCategory(category);
                nameTv.setText(category.name);
                String keyword = getLowerKeyword();
                String countText = categoryProviders.getSections().get(category.type).getCountText(keyword);
                // An empty count text hides the number instead of showing a blank.
                if (TextUtils.isEmpty(countText)) {
                    numTv.setVisibility(View.GONE);
                } else {
                    numTv.setVisibility(View.VISIBLE);
                    numTv.setText(countText);
                }
                if (isExpanded) {
                    SkinThemeManager.getInstance().addSkinView(selectIcon, new int[]{AppRes.StyleableRes2.SkinTheme_drop_up}, SkinSupportType.Src);
                } else {
                    SkinThemeManager.getInstance().addSkinView(selectIcon, new int[]{AppRes.StyleableRes2.SkinTheme_drop_down}, SkinSupportType.Src);
                }

                final View sortItemContainer = ViewUtils.findViewCached(convertView, AppRes.IdRes.sortItemContainer);
                // The sort selector appears only on an expanded group whose category has a sort
                // item. Collapsed groups always hide it.
                if (isExpanded) {
                    final ContactCategory.SortItem selectedSort = getSortItem(category);
                    if (selectedSort != null) {
                        TextView sortKeyName = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.sortKeyName);
                        final ImageView selectSort = (ImageView) ViewUtils.findViewCached(convertView, AppRes.IdRes.selectSort);
                        sortKeyName.setText(selectedSort.name);
                        selectSort.setImageResource(AppRes.DrawableRes2.hall_drop_down);
                        sortItemContainer.setVisibility(View.VISIBLE);

                        // 排序选择
                        sortItemContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                FragmentActivity activity = getActivity();
                                if (ActivityUtil.isActivityFinishing(activity)) {
                                    return;
                                }
                                StatReporter.reportEventReversed("23213", "501");

                                ContactSelectSortPopupWindow popupWindow = new ContactSelectSortPopupWindow(activity);
                                popupWindow.setSortItems(category.sortItems, selectedSort);
                                // The popup is shown and wired only when the group view was given
                                // a parent. Without a parent, the click does nothing after
                                // reporting.
                                boolean isGroupView = parent == null;
                                popupWindow.setWidth(sortItemContainer.getWidth());
                                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                if (!isGroupView) {
                                    popupWindow.showAsDropDown(sortItemContainer);
                                    popupWindow.setAnchorView(sortItemContainer, new ContactSelectSortPopupWindow.SortSelectListener() {
                                        @Override
                                        public void onSortSelected(ContactCategory.SortItem sortItem) {
                                            // Picking a different sort saves it, requests the
                                            // category again with the new sort id and redraws.
                                            // Picking the current sort changes nothing.
                                            if (sortItem != null && sortItem != selectedSort) {
                                                saveSortItem(category, sortItem);
                                                // 切换排序后重新加载数据
                                                loadCategoryData(category);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });

                                    selectSort.setImageResource(AppRes.DrawableRes2.hall_drop_up);
                                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            selectSort.setImageResource(AppRes.DrawableRes2.hall_drop_down);
                                        }
                                    });
                                }
                            }
                        });

                    } else {
                        sortItemContainer.setVisibility(View.GONE);
                    }
                } else {
                    sortItemContainer.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        private void bindTopGroup(View convertView) {
            bindTopFunctions(convertView, topFunctions);
            bindChatRoom(convertView, chatRoomInfo);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (groupPosition == 0 && hasTopFunctions()) {
                return null;
            }

            // The shared contactListAdapter reads ungroupedItems and selectedIndex. Both
            // must point at this group's category before getView is called, or the row is drawn
            // from another category's list.
            ungroupedItems = getCategoryItems(groupPosition);
            // Uses the outer adapter field for the offset. It is the same object as this adapter.
            selectedIndex = groupPosition - adapter.getTopGroupOffset();
            contactListAdapter.setFlinging(isFlinging);

            return contactListAdapter.getView(childPosition, convertView, parent);
        }

        /**
         * Sets the same shared category state as getChildView. A type 4 LimitNotice row becomes a
         * footer, and every other or out-of-range row is a normal item.
         */
        @Override
        public int getChildType(int groupPosition, int childPosition) {
            ungroupedItems = getCategoryItems(groupPosition);
            selectedIndex = groupPosition - adapter.getTopGroupOffset();

            if (ungroupedItems == null || ungroupedItems.size() <= childPosition) {
                return PinnedSectionAdapter.TYPE_ITEM;
            }

            Object item = null;
            if(ungroupedItems.size() > childPosition){
                item = ungroupedItems.get(childPosition);
            }
            if (item != null && item instanceof AppContactSection.LimitNotice && ((AppContactSection.LimitNotice) item).type == 4) {
                return PinnedSectionAdapter.TYPE_FOOTER;
            }
            return PinnedSectionAdapter.TYPE_ITEM;
        }

        @Override
        public int getChildTypeCount() {
            // PinnedSectionAdapter.TYPE_OTHER serves as the count, so every type returned by
            // getChildType must be smaller than it.
            return PinnedSectionAdapter.TYPE_OTHER;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // A collapse can change which group header is pinned, so the header is recomputed.
            listView.refreshPinnedHeader();
        }
    }

    /**
     * Describes what the header's chat room button shows. A placeholder carries only the flag. A
     * real room carries the display fields and the Contact passed on when the room is opened.
     */
    public static class ChatRoomInfo {
        public boolean isPlaceholder;
        public String title;
        public String iconUrl;
        public String onlineText;
        public List<String> lastMessages;
        public Contact contact; // 热门聊天室
    }

    /**
     * Asks for the team chat room with the fragment's game and the given role (0 for either when
     * missing). The result is always stored, even when null, so the button also hides on failure.
     */
    protected void loadChatRoom(Role role) {
        int gameId = this.gameItem == null ? 0 : this.gameItem.f_gameId;
        long roleId = role != null ? role.f_roleId : 0;
        FindTeammateScene scene = new FindTeammateScene(gameId, roleId);
        scene.setCallback(new AbstractSceneCallback() {
            @Override
            protected void handleResult(int resultCode, int errType, String errMsg, JSONObject jsBody, Object request) {
                ChatRoomInfo chatRoomInfo = null;
                if (isSuccess()) {
                    JSONObject data = jsBody.optJSONObject("data");
                    if (data != null) {
                        // close defaults to 1, so a missing field hides the button. Only 0 shows a
                        // room or a placeholder.
                        int close = data.optInt("close", 1);
                        if (close == 0) {
                            JSONArray list = data.optJSONArray("list");
                            if (list != null && list.length() > 0) {
                                // Only the first list entry is used. If it cannot be parsed, the
                                // info stays null and the button hides.
                                Contact contact = Contact.parseGroupContact(list.optJSONObject(0));
                                if (contact != null) {
                                    chatRoomInfo = new ChatRoomInfo();
                                    chatRoomInfo.isPlaceholder = false;
                                    chatRoomInfo.title = contact.f_roleName;
                                    chatRoomInfo.iconUrl = contact.f_roleIcon;
                                    chatRoomInfo.onlineText = contact.f_friendGroupCountStr;
                                    chatRoomInfo.lastMessages = new ArrayList<>();
                                    chatRoomInfo.contact = contact; // 热门聊天室
                                    try {
                                        // f_lastMessage is read as a JSON array of strings. A
                                        // parse failure leaves lastMessages empty rather than
                                        // null.
                                        JSONArray msg = new JSONArray(contact.f_lastMessage);
                                        if (msg != null) {
                                            for (int i = 0; i < msg.length(); i++) {
                                                chatRoomInfo.lastMessages.add(msg.optString(i));
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                chatRoomInfo = new ChatRoomInfo();
                                chatRoomInfo.isPlaceholder = true;
                                chatRoomInfo.title = null;
                                chatRoomInfo.iconUrl = null;
                            }
                        }
                    }
                }
                adapter.setChatRoomInfo(chatRoomInfo);
            }
        });
        // Runs the scene directly through doScene instead of sending it through SceneCenter like
        // the other requests here.
        scene.doScene();
    }
}
