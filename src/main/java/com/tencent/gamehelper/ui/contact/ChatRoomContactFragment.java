/*
 * Shows a game role's chat-room contacts as a swipe-refreshable list, and joins or quits the IM
 * groups of recommended rooms as the page is shown or hidden. onCreateView picks the role and
 * game, onViewCreated builds the views and registers events, and a chat-group request goes to the
 * server 500 ms later. Category data from categoryProviders is flattened off the UI thread by
 * buildItems into header, separator and room entries for ChatRoomAdapter, and friendship or
 * contact change events rebuild it through refreshCategories. Under CF IP with the hot room type,
 * hot rooms from the arguments or from hot-group events are merged in. isEnterRoom and
 * isVisibleToUser link setUserVisibleHint, onResume and onStop to group membership.
 */
package com.tencent.gamehelper.ui.contact;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMCallBack;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.entity.ContactCategoryList;
import com.tencent.gamehelper.entity.StateInfo;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppModule;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.ChatGroupsScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.role.components.RoleSwitchTextView;
import com.tencent.gamehelper.role.components.RoleSwitchView;
import com.tencent.gamehelper.ui.adapter.ChatRoomAdapter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.im.IMClient;
import com.tencent.wegame.common.async.AsyncLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ChatRoomContactFragment extends BaseContactFragment implements SwipeRefreshLayout.OnRefreshListener, EventListener2, RoleSwitchView.RoleSwitchCallback {
    /**
     * Argument key for the room type read in onCreateView; a value of ROOM_TYPE_HOT turns on the
     * role header and hot-room merging.
     */
    public static String ROOM_TYPE_KEY = "room_type";
    public static int ROOM_TYPE_HOT = 1;
    /**
     * Argument key for a single serialized Contact, used as the hot room while isSingleRoomMode is
     * true.
     */
    public static String HOT_ROOM_KEY = "hot_room";

    // UI Components
    private View emptyView;
    private ListView chatRoomListView;
    private ChatRoomAdapter contactAdapter;
    private SwipeRefreshLayout refreshLayout;

    // State
    private EventRegistrar eventCenter;
    /**
     * True when the last enterOrExitRecommendRoom call was an enter; onResume re-enters only when
     * this is false and the page is visible.
     */
    private boolean isEnterRoom = false;
    private boolean isVisibleToUser = false;
    /**
     * Set from the arguments only in the CF gather branch of onCreateView; otherwise it stays 0,
     * so every hot-room check fails.
     */
    private int roomType = 0;
    private Contact hotRoomContact;
    /**
     * Starts true, so collectHotRoomCategories uses only hotRoomContact; onRefresh and
     * onRoleSelected clear it, after which the hotRoomContacts list is used instead.
     */
    private boolean isSingleRoomMode = true;
    /**
     * Refilled by ON_STG_HOT_GROUP_CONTACT_MOD events and emptied each time requestChatRooms sends
     * a request.
     */
    private ArrayList<Contact> hotRoomContacts = new ArrayList<>(0);

    public static ChatRoomContactFragment newInstanceForCurrentGame() {
        ChatRoomContactFragment fragment = new ChatRoomContactFragment();
        // Under CF or DNF IP the sub-game is used, otherwise the current game; the role is not set
        // here and is resolved later in onCreateView.
        GameItem game = !GameManager.isCFIP() && !GameManager.isDNFIP() ? AccountMgr.getInstance().getCurrentGameInfo() : AccountMgr.getInstance().getCurrentSubGame();
        fragment.setFragmentParams(null, null, game);
        return fragment;
    }

    public static ChatRoomContactFragment newInstance(GameItem game) {
        ChatRoomContactFragment fragment = new ChatRoomContactFragment();
        fragment.setFragmentParams(null, null, game);
        return fragment;
    }

    public ChatRoomContactFragment() {
        // The provider is created in the constructor so it exists before registerEvents calls
        // refreshCategories on it.
        categoryProviders = new ChatRoomContacts();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Role and game are resolved before inflation because initViews and refreshCategories read
        // them. In the CF gather branch a Role in the arguments wins and its game id picks
        // gameItem; otherwise game_id is used, defaulting to 1001 under CF IP or
        // AppConfig.CF_GAMEID elsewhere. With no arguments, role and gameItem are left unchanged.
        if (GameManager.getInstance().isNewCommon()) {
            role = RoleManager.getInstance().getLastUsedRole(gameItem.f_gameId, "Message-ChatRoom");
        } else if (GameManager.isCFTypeGatherGame()) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                Serializable object = bundle.getSerializable("game_role");
                int id = bundle.getInt("game_id", GameManager.isCFIP() ? 1001 : AppConfig.CF_GAMEID);
                this.roomType = bundle.getInt(ROOM_TYPE_KEY);
                this.hotRoomContact = (Contact) bundle.getSerializable(HOT_ROOM_KEY);
                this.isSingleRoomMode = true;
                if (object instanceof Role) {
                    this.role = (Role) object;
                    this.gameItem = GameManager.getInstance().getGameItemById(role.f_gameId);
                } else {
                    this.gameItem = GameManager.getInstance().getGameItemById(id);
                }
            }
        } else {
            role = AccountMgr.getInstance().getCurrentRole();
        }
        View view = inflater.inflate(AppRes.LayoutRes.contact_chat_room_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: registerEvents ends in refreshCategories, which writes to
        // contactAdapter and the list views.
        initViews(view);
        registerEvents();
        // 延迟加载
        ThreadPool.runDelayed(new Runnable() {
            @Override
            public void run() {
                requestChatRooms();
            }
        }, 500);
    }

    // ==================== View Initialization ====================

    private void initViews(View view) {
        refreshLayout = view.findViewById(AppRes.IdRes.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        emptyView = view.findViewById(AppRes.IdRes.empty_view);
        chatRoomListView = view.findViewById(AppRes.IdRes.chat_room_listview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            chatRoomListView.setNestedScrollingEnabled(true);
        }

        contactAdapter = new ChatRoomAdapter(getActivity());
        // The adapter gets the same role that refreshCategories and requestChatRooms use.
        contactAdapter.setRole(resolveRole());
        contactAdapter.setGameItem(gameItem);

        chatRoomListView.setAdapter(contactAdapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            chatRoomListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // CF IP specific setup
        if (GameManager.isCFIP()) {
            view.findViewById(AppRes.IdRes.chat_room_layout).setPadding(0, 0, 0, 0);
            BaseActivity activity = (BaseActivity) getActivity();
            activity.setTitle("找人玩");

            // The role-switch header is only added for the hot room type.
            if (roomType == ROOM_TYPE_HOT) {
                addRoleInfoHeader();
            }

            Role role = resolveRole();
            if (role != null) {
                TextView tv = activity.getSubTitleView();
                if (tv != null) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(role.f_warZone);
                }
            }
        }
    }

    /**
     * Adds a list header that lets the user switch role; since this fragment is the listener, a
     * pick comes back through onRoleSelected. The starting role is the last one stored for the
     * current sub-game under the Message_FriendContact module name, which is also the key the view
     * stores new choices under.
     */
    private void addRoleInfoHeader() {
        View infoView = LayoutInflater.from(getActivity()).inflate(AppRes.LayoutRes.chat_room_team_item_role_info, null);
        RoleSwitchTextView roleSwitchTextView = infoView.findViewById(AppRes.IdRes.tv_role_info);
        roleSwitchTextView.setSwitchTextColor(getResources().getColor(AppRes.ColorRes.c3));

        int gameId = AccountMgr.getInstance().getCurrentSubGame().f_gameId;
        long userId = AccountMgr.getInstance().getMyselfUserId();
        Role lastRole = RoleManager.getLastUsedRole(gameId, AppModule.Message_FriendContact.getModuleName());

        roleSwitchTextView.setLastUsedKey(AppModule.Message_FriendContact.getModuleName());
        roleSwitchTextView.setUserId(userId);
        roleSwitchTextView.setGameId(gameId);
        roleSwitchTextView.setRole(lastRole);
        chatRoomListView.addHeaderView(infoView);
        roleSwitchTextView.setListener(this);
        roleSwitchTextView.setReportInfo("chat_room", null);
        roleSwitchTextView.updateText();
    }

    // ==================== Event Registration ====================

    private void registerEvents() {
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_ACCOUNT_SWITCH, this);
        eventCenter.register(EventId.ON_STG_ROLEFRIENDSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_ROLEFRIENDSHIP_MOD, this);
        eventCenter.register(EventId.ON_STG_ROLEFRIENDSHIP_DEL, this);
        eventCenter.register(EventId.ON_STG_CONTACT_MOD, this);
        eventCenter.register(EventId.ON_RECOMMEND_CHAT_ROOM_UPDATE, this);
        eventCenter.register(EventId.ON_STG_HOT_GROUP_CONTACT_MOD, this);

        refreshCategories();
    }

    /**
     * Points the provider at the current role and game, then loads categories when there is a role
     * or the game is new-common; otherwise it empties the list. Under CF IP with a role, the
     * role's game id is used in place of gameItem's.
     */
    private void refreshCategories() {
        Role role = resolveRole();

        categoryProviders.setRole(role);
        if (GameManager.isCFIP() && role != null) {
            categoryProviders.setGameId(role.f_gameId);
        } else {
            categoryProviders.setGameId(gameItem.f_gameId);
        }

        if (null != role || GameManager.getInstance().isNewCommon()) {
            loadContacts();
        } else {
            categories.clear();
            List<Object> items = new ArrayList<>();
            contactAdapter.setItems(items);
        }
    }

    /**
     * A non-empty category list shows the list view and is flattened by buildItems on a background
     * task from AsyncLoader; the callback hands the result to the adapter. An empty list shows the
     * empty view with a notice, except for the hot room type, which keeps the list view as it is;
     * in both cases the adapter gets an empty list.
     */
    private void loadContacts() {
        categories = categoryProviders.getDefaultCategories();
        if (categories != null && categories.size() > 0) {
            chatRoomListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            AsyncLoader.execute((Activity) getContext(), new AsyncLoader.AsyncTransform<List<ContactCategory>, List<Object>>(categories) {
                @Override
                public List<Object> transform(List<ContactCategory> input) {
                    return buildItems(input);
                }
            }, new AsyncLoader.AsyncTaskCallback() {
                @Override
                public void run(Object result) {
                    applyItems((List) result);
                }

                public void applyItems(List<Object> items) {
                    contactAdapter.setItems(items);
                }
            });
        } else {
            if (roomType != ROOM_TYPE_HOT) {
                chatRoomListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ((TextView) emptyView.findViewById(AppRes.IdRes.text)).setText("该列表没有聊天室数据");
            }
            categories.clear();
            List<Object> items = new ArrayList<>();
            contactAdapter.setItems(items);
        }
    }

    // ==================== Lifecycle ====================

    @Override
    public void onDestroyView() {
        // Unregisters every event first so that no later event reaches this fragment's detached
        // views.
        eventCenter.unregisterAll();
        if (contactAdapter != null) {
            contactAdapter.setRecommendEnabled(true);
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager calls this to report visibility: visible enters the recommended rooms and
        // resumes adapter notices, hidden quits the rooms and pauses them. It can run before the
        // views exist, hence the null check on the adapter.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            enterOrExitRecommendRoom(true);
        } else {
            this.isVisibleToUser = false;
            enterOrExitRecommendRoom(false);
        }

        if (contactAdapter != null) {
            if (isVisibleToUser) {
                contactAdapter.resumeNotices();
            } else {
                contactAdapter.pauseNotices();
            }
        }

        TLog.i("ChatRoomContactFragment", "setUserVisibleHint：" + this.isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        TLog.i("ChatRoomContactFragment", "mIsEnterRoom:" + isEnterRoom + ", mIsVisibleToUser:" + isVisibleToUser);
        // Re-enters the rooms after onStop quit them, but only while the page is the visible one.
        if (!isEnterRoom && isVisibleToUser) {
            enterOrExitRecommendRoom(true);
        }
        if (contactAdapter != null) {
            contactAdapter.resumeNotices();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (contactAdapter != null) {
            contactAdapter.pauseNotices();
        }
    }

    /**
     * Only categories whose contact has a friendship of f_type 16 with the current role are joined
     * or quit; each group id is the contact's f_roleId as a decimal string, so role id 12345 joins
     * group "12345". With no role the list is empty and only isEnterRoom changes.
     */
    private void enterOrExitRecommendRoom(boolean isEnter) {
        TLog.i("ChatRoomContactFragment", "enterOrExitRecommendRoom " + isEnter);
        isEnterRoom = isEnter;

        Role role = resolveRole();
        List<Contact> mList = new ArrayList<>();

        if (role != null) {
            List<ContactCategory> savedCategories = categories;
            for (ContactCategory ctc : savedCategories) {
                Contact con = ctc.con;
                if (con != null) {
                    RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId, con.f_roleId);
                    if (roleFriendShip != null && roleFriendShip.f_type == 16) {
                        mList.add(con);
                    }
                }
            }
        }

        if (isEnter) {
            for (Contact con : mList) {
                String groupId = "" + con.f_roleId;
                IMClient.getInstance().joinGroup(groupId, "", createGroupCallback(groupId, isEnter));
            }
        } else {
            for (Contact con : mList) {
                String groupId = "" + con.f_roleId;
                IMClient.getInstance().quitGroup(groupId, createGroupCallback(groupId, isEnter));
            }
        }
    }

    /**
     * A request needs gameItem, and also a role unless the game is new-common; if these are
     * missing it stops the spinner, shows a debug toast and returns. The role id is sent as the
     * user id, or 0 without a role, and under CF IP the role's game id replaces gameItem's.
     */
    private void requestChatRooms() {
        Role role = resolveRole();
        boolean canRefresh = false;

        if (GameManager.getInstance().isNewCommon()) {
            if (gameItem != null) {
                canRefresh = true;
            }
        } else {
            if (role != null && gameItem != null) {
                canRefresh = true;
            }
        }

        if (!canRefresh) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            TGTToast.showDebugToast(GameManager.getInstance().isNewCommon() ? "mGameItem == null" : "role == null || mGameItem == null");
            return;
        }

        long userId = role != null ? role.f_roleId : 0;
        int gameId = gameItem.f_gameId;
        if (GameManager.isCFIP() && role != null) {
            gameId = role.f_gameId;
        }

        ChatGroupsScene chatGroupsScene = new ChatGroupsScene(userId, gameId);
        // The response handler only stops the refresh spinner, and only while the fragment is
        // attached.
        chatGroupsScene.setCallback(new AbstractSceneCallback() {
            @Override
            public void handleResult(int req, int resp, String errMsg, JSONObject dataContent, Object customParam) {
                if (getActivity() != null && refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        chatGroupsScene.doScene();
        // The hot list is emptied as soon as the request is sent, so the next hot-group event
        // fills it with fresh entries.
        hotRoomContacts.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        TLog.i("ChatRoomContactFragment", "onStop " + isVisibleToUser);
        // Rooms are quit on every stop, visible or not; onResume joins them again when the page is
        // visible.
        enterOrExitRecommendRoom(false);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // Handlers that touch views are posted with runOnUiThread, and only while an activity is
        // attached. An account switch first makes the one-time chat-group request for the new role
        // and then rebuilds the categories.
        switch (id) {
            case ON_ACCOUNT_SWITCH:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            joinInitialGroups();
                            refreshCategories();
                        }
                    });
                }
                break;
            case ON_STG_ROLEFRIENDSHIP_ADD:
            case ON_STG_ROLEFRIENDSHIP_MOD:
            case ON_STG_ROLEFRIENDSHIP_DEL:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshCategories();
                        }
                    });
                }
                break;
            case ON_STG_CONTACT_MOD:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshCategories();
                        }
                    });
                }
                break;
            case ON_RECOMMEND_CHAT_ROOM_UPDATE:
                if (getActivity() != null && param != null && param instanceof MsgInfo) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MsgInfo msg = (MsgInfo) param;
                            // The message content is shown as the last message of the room whose
                            // id matches the message's receive group id.
                            contactAdapter.addLastMessage(msg.f_receiveGroupId, msg.f_content);
                        }
                    });
                }
                break;
            case ON_STG_HOT_GROUP_CONTACT_MOD:
                // Only replaces hotRoomContacts, directly on the calling thread; the list is not
                // rebuilt here, so the new hot rooms appear on the next build.
                if (getActivity() != null && !getActivity().isFinishing() && param != null && param instanceof ArrayList) {
                    hotRoomContacts.clear();
                    ArrayList<Contact> hotList = (ArrayList<Contact>) param;
                    if (hotList != null) {
                        hotRoomContacts.addAll(hotList);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the chat-group request at most once per role id, tracked by the preference key
     * "HAVE_GOT_CHAT_GROUP_" plus the id. The flag is stored before sending, so a failed request
     * is not repeated. A role id of 0 or less is skipped. The local gameItem hides the field: it
     * is the account's current game, or under CF IP the role's game.
     */
    private void joinInitialGroups() {
        Role role = resolveRole();
        long roleId = role != null ? role.f_roleId : 0;
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = gameItem != null ? gameItem.f_gameId : 0;
        if (GameManager.isCFIP()) {
            gameId = role != null ? role.f_gameId : 0;
        }

        if (!PrefsHelper.getDefault().getBoolean2("HAVE_GOT_CHAT_GROUP_" + roleId) && roleId > 0) {
            PrefsHelper.getDefault().putBoolean2("HAVE_GOT_CHAT_GROUP_" + roleId, true);
            ChatGroupsScene chatGroupsScene = new ChatGroupsScene(roleId, gameId);
            SceneCenter.getInstance().send(chatGroupsScene);
        }
    }

    @Override
    public void onRefresh() {
        requestChatRooms();
        // After a manual refresh, hot rooms come from hotRoomContacts instead of the single
        // argument contact.
        isSingleRoomMode = false;
    }

    @Override
    public void onRoleSelected(Role role) {
        // The chosen role's game becomes gameItem before the request goes out, and the subtitle is
        // updated to match.
        this.role = role;
        gameItem = GameManager.getInstance().getGameItemById(this.role.f_gameId);
        updateSubTitle(role);
        requestChatRooms();
        isSingleRoomMode = false;
    }

    private void updateSubTitle(Role role) {
        if (role != null) {
            BaseActivity activity = (BaseActivity) getActivity();
            TextView tv = activity.getSubTitleView();
            if (tv != null) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(role.f_warZone);
            }
        }
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onError(int i, String s) {
    }

    // ==================== Item Building ====================

    private List<Object> buildItems(List<ContactCategory> mList) {
        List<Object> items = new ArrayList<>();
        boolean added = false;

        for (ContactCategory ctg : mList) {
            if (items.size() > 0) {
                StateInfo si = new StateInfo();
                if (GameManager.isCFIP()) {
                    si.selected = true;
                } else {
                    si.hidden = true;
                }
                items.add(si);
            } else if (items.size() == 0 && GameManager.isCFIP()) {
                StateInfo si = new StateInfo();
                si.selected = true;
                items.add(si);
            }

            StateInfo si = new StateInfo();
            si.text = ctg.name;
            si.enabled = categoryProviders.isContactShown(ctg.con);
            si.timeMillis = ctg.con.f_roleId;
            items.add(si);
            ctg.mThumbList = categoryProviders.getCategoriesFor(ctg.con);

            if (ctg.mThumbList.size() > 0) {
                if (ctg.mThumbList.get(0).chatRoomType == 1) {
                    for (int i2 = 0; i2 < ctg.mThumbList.size(); i2++) {
                        items.add(ctg.mThumbList.get(i2));
                        if (i2 != ctg.mThumbList.size() - 1) {
                            StateInfo separator = new StateInfo();
                            separator.selected = true;
                            items.add(separator);
                        }
                    }
                    // Hot rooms go at the end right after a type-1 room run, and added stops the
                    // recommend header from being put in front.
                    appendRoomCategories(false, items);
                    added = true;
                } else {
                    ContactCategoryList list = new ContactCategoryList();
                    list.categories = ctg.mThumbList;
                    items.add(list);
                }
            }
        }

        if (!added) {
            addRecommendHeader(items);
        }

        if (!GameManager.isCFIP()) {
            StateInfo si = new StateInfo();
            si.hidden = true;
            items.add(si);
        }

        return items;
    }

    /**
     * When no type-1 run took the hot rooms, they are put at the top, and a "推荐" header is then
     * inserted at index 0 above them with timeMillis 1 and disabled; nothing is added unless hot
     * rooms exist under CF IP with the hot room type.
     */
    private void addRecommendHeader(List<Object> items) {
        if (hasHotRooms() && roomType == ROOM_TYPE_HOT && appendRoomCategories(true, items)) {
            StateInfo si = new StateInfo();
            si.text = "推荐";
            si.enabled = false;
            si.timeMillis = 1;
            items.add(0, si);
        }
    }

    /**
     * Returns true only when at least one hot room was added; b true puts them at the front of
     * items, false at the end.
     */
    private boolean appendRoomCategories(boolean b, List<Object> items) {
        boolean appended = false;
        if (hasHotRooms() && roomType == ROOM_TYPE_HOT) {
            ArrayList<ContactCategory> mRoomCategories = collectHotRoomCategories(items);
            if (mRoomCategories != null && mRoomCategories.size() > 0) {
                if (b) {
                    items.addAll(0, mRoomCategories);
                } else {
                    items.addAll(mRoomCategories);
                }
                appended = true;
            }
        }
        return appended;
    }

    // Hot rooms that are not yet in the list, as chat room categories
    private ArrayList<ContactCategory> collectHotRoomCategories(List<Object> items) {
        boolean isNotExist = false;
        ArrayList<ContactCategory> categoryList = new ArrayList<>(0);

        if (isSingleRoomMode) {
            if (hotRoomContact != null) {
                Iterator<Object> iterator = items.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        // Running out of items with no match marks the hot room as absent, so it
                        // gets added.
                        isNotExist = true;
                        break;
                    }
                    Object obj = iterator.next();
                    if (!(obj instanceof ContactCategory)) {
                        continue;
                    }
                    ContactCategory category = (ContactCategory) obj;
                    if (category != null && category.con != null && category.con.f_roleId == hotRoomContact.f_roleId) {
                        isNotExist = false;
                        break;
                    }
                }

                if (isNotExist) {
                    ContactCategory category = new ContactCategory();
                    category.chatRoomType = 1;
                    category.con = hotRoomContact;
                    categoryList.add(category);
                }
            }
        } else {
            if (hotRoomContacts != null && hotRoomContacts.size() > 0) {
                for (Contact hotContact : hotRoomContacts) {
                    if (hotContact == null) {
                        continue;
                    }

                    boolean isHotExist = false;
                    Iterator<Object> iterator = items.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            // As stands, isHotExist ends true only when the iterator runs out with
                            // no match, that is when the contact is absent and must be added.
                            isHotExist = true;
                            break;
                        }
                        Object obj = iterator.next();
                        if (!(obj instanceof ContactCategory)) {
                            continue;
                        }
                        ContactCategory category = (ContactCategory) obj;
                        if (category != null && category.con != null && category.con.f_roleId == hotContact.f_roleId) {
                            isHotExist = false;
                            break;
                        }
                    }

                    if (isHotExist && hotContact != null) {
                        ContactCategory category = new ContactCategory();
                        category.chatRoomType = 1;
                        category.con = hotContact;
                        categoryList.add(category);
                    }
                }
            }
        }

        return categoryList;
    }

    /**
     * True only under CF IP with either a single hot contact from the arguments or a non-empty hot
     * list.
     */
    private boolean hasHotRooms() {
        return GameManager.isCFIP() && (hotRoomContact != null || (hotRoomContacts != null && !hotRoomContacts.isEmpty()));
    }

    /**
     * Outside debuggable builds this returns null, so joins and quits run without a callback; in
     * debuggable builds the result of each join or quit on the group is only logged.
     */
    private static TIMCallBack createGroupCallback(String groupId, boolean isEnter) {
        TIMCallBack callback = null;
        if (DebugUtil.isDebuggable(GameEnv.getInstance().getContext())) {
            if (isEnter) {
                callback = new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        TLog.i("ChatRoomContactFragment", "applyJoinGroup onError i:" + code + ", s:" + desc);
                    }

                    @Override
                    public void onSuccess() {
                        TLog.i("ChatRoomContactFragment", "applyJoinGroup onSuccess:" + groupId);
                    }
                };
            } else {
                callback = new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        TLog.i("ChatRoomContactFragment", "quitGroup onError i:" + code + ", s:" + desc);
                    }

                    @Override
                    public void onSuccess() {
                        TLog.i("ChatRoomContactFragment", "quitGroup onSuccess:" + groupId);
                    }
                };
            }
        }
        return callback;
    }
}
