/*
 * Shows a live video player above a tabbed pager whose pages come from a server menu list, with
 * one shared chat fragment serving as the chat page. onCreateView reads the group and role keys
 * from the host activity's intent, wires the player callbacks and sends a LiveInfoNetScene. Its
 * callback stores contact and session data, swaps in a new menuList on the UI thread, and then
 * either plays a parsed source directly or hands a URL to VideoSourceManager. menuList is the
 * state shared by the pager adapter, the tab indicator and the key handling. The static
 * openLiveChat and joinLiveGroup methods join the IM group and start ChatActivity with the extras
 * this fragment later reads.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.TIMCallBack;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.LongUtil;
import com.tencent.common.util.map.MapParamUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.ui.FragmentStatePagerAdapterFixxedCrash;
import com.tencent.gamehelper.core.app.R;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Match;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.LiveInfoNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.share.qq.QQShareHelper;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.video.PlayUrlCallback;
import com.tencent.gamehelper.video.PlayerActionListener;
import com.tencent.gamehelper.video.PlayerStateListener;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.VideoSourceManager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.im.IMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key events, search mode, reset and isOn from KeyHandler go to chatFragment only when its page is
 * the current one, or when there is no full-screen video to leave first.
 */
public class LiveChatFragment extends BaseFragment implements View.OnClickListener, EventListener2, KeyHandler {
    private ViewPager viewPager;
    private LivePagerAdapter pagerAdapter;
    private CenterTabPageIndicator tabIndicator;
    private PlayerView playerView;
    /**
     * Created once per view; it is both the pager page for the first type 9 menu and the target of
     * the full-screen and play-URL player callbacks.
     */
    private PageChatFragment chatFragment;
    private EventRegistrar eventCenter;

    /**
     * Starts empty, so the adapter reports zero pages until the live info response replaces the
     * whole list on the UI thread.
     */
    private List<MenuInfo> menuList = new ArrayList<MenuInfo>();
    /**
     * Group id taken from the intent, or -1 if the extra is missing; it keys the net scene,
     * VideoSourceManager, the preference flag and the session lookup.
     */
    private long contactPrimaryKey;
    private long rolePrimaryKey;
    private GameItem currentGame;
    private int gameId;
    private long imageGroupId;

    /**
     * Assigned only after setupPlayerCallbacks has run, which is why every player callback
     * null-checks it.
     */
    private VideoSourceManager livePlayController;
    /**
     * Set only in playMode 1; it stays 0 otherwise, and onPlayError restarts playback only when it
     * is nonzero.
     */
    private long syncTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_chat_layout, null);

        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_LIVE_PLAY_INFO_CHANGE, this);

        // Must exist before initViews and setupPlayerCallbacks, because both the adapter and the
        // player listeners dereference it.
        chatFragment = new PageChatFragment();

        initViews(rootView);

        currentGame = AccountMgr.getInstance().getCurrentGameInfo();

        // Missing extras fall back to 0 for imageGroupId and -1 for the contact and role keys.
        Intent intent = getActivity().getIntent();
        imageGroupId = intent.getLongExtra("imageGroupId", 0);
        contactPrimaryKey = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        rolePrimaryKey = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        String groupOnlineCount = intent.getStringExtra("groupOnlineNum");
        playerView = (PlayerView) rootView.findViewById(R.id.live_video);
        playerView.setLive(true);
        playerView.setActivity(getActivity());
        playerView.setOnlineCount(groupOnlineCount);


        // The listeners are attached before initPlayer, and before livePlayController exists.
        setupPlayerCallbacks();

        playerView.initPlayer();
        livePlayController = new VideoSourceManager(playerView, contactPrimaryKey);


        // Sent last, because the response can call livePlayController.initialize and must find the
        // controller already built.
        requestLiveInfo();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the display awake while the video is shown; onDestroyView clears the flag again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        chatFragment.setInLiveRoom(true);
    }

    /**
     * Each lifecycle callback from here to onStop forwards to the matching PlayerView host hook,
     * so playback follows the fragment's visibility.
     */
    @Override
    public void onStart() {
        super.onStart();
        playerView.onHostShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.onHostResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        playerView.onHostPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        playerView.onHostStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        playerView.onHostDestroy();
        // Unregistering stops eventProc from restarting the controller after the view is gone.
        eventCenter.unregisterAll();
    }


    /**
     * The adapter is attached while menuList is still empty; the real tabs appear only when the
     * response calls notifyDataSetChanged on the adapter and the indicator.
     */
    private void initViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.tgt_live_viewpager);
        tabIndicator = (CenterTabPageIndicator)rootView.findViewById(R.id.tgt_live_indicator);
        tabIndicator.setStyle(R.attr.vpiLeagueTabPageIndicatorStyle);
        pagerAdapter = new LivePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Any failure ends in an optional toast and a return, with no player or menu setup; success
     * fills the contact, session, menus and playback.
     */
    private void requestLiveInfo() {
        LiveInfoNetScene liveInfoNetScene = new LiveInfoNetScene(contactPrimaryKey);
        liveInfoNetScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData, Object userData) {
                // A response counts as an error when errType or errCode is nonzero or the body is
                // null; a non-empty errMsg is toasted in every error case.
                if (errType != 0 || errCode != 0 || responseData == null) {
                    // For -30175 with a body, KickOutUserActivity starts with data.kickOutReason
                    // (empty when data is missing) and the group id, and the host activity
                    // finishes.
                    if (errCode == -30175) {
                        if (responseData != null && getActivity() != null) {
                            JSONObject data = responseData.optJSONObject("data");

                            Intent intent = new Intent(getActivity(), KickOutUserActivity.class);
                            intent.putExtra("punish_reason", data != null ? data.optString("kickOutReason") : "");
                            intent.putExtra("GROUP_ID", contactPrimaryKey);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }

                    } else if (errCode == -30191) {
                        // For -30191 the host finishes only when a body came back and the fragment
                        // is still attached.
                        if (responseData != null && getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    if (!TextUtils.isEmpty(errMsg)) {
                        TGTToast.showToast(errMsg);
                    }

                    return;
                }

                JSONObject data = responseData.optJSONObject("data");
                // A success body with no data object leaves everything unchanged.
                if (data == null) {
                    return;
                }

                gameId = data.optInt("gameId");

                // Only createSession equal to 1 stores false; a missing value or any other number
                // stores true. For example, absent gives true, and 1 gives false under the key
                // suffixed with contactPrimaryKey.
                boolean NOT_CREATE_SESSION = data.optInt("createSession", 0) != 1;
                PrefsHelper.getDefault().putBoolean2("NOT_CREATE_SESSION_10_" + contactPrimaryKey, NOT_CREATE_SESSION);

                Match match = Match.parseMatch(data.optJSONObject("currentMatch"), null);
                if (chatFragment != null) {
                    chatFragment.updateMatch(match);
                }

                // Everything below, including menus and playback, needs a parsed contact; if
                // parseGroupContact gives null, the player never gets a source.
                Contact contact = Contact.parseGroupContact(data);
                if (contact != null) {
                    contact.f_vid = data.optString("vid");
                    contact.f_title = data.optString("sTitle");
                    contact.f_imageAddr = data.optString("sImageAddr");

                    ContactStorage.getInstance().addOrUpdate(contact);

                    // A positive group type that maps to a chat group selects the session of type
                    // 10, keyed by the current game id; any other case selects type 0, keyed by
                    // the role key.
                    int groupTypeFromGroupId = ContactManager.getInstance().getGroupTypeFromGroupId(contactPrimaryKey);
                    Session session;
                    if (groupTypeFromGroupId > 0 && RoleFriendShip.isChatGroup(RoleFriendShip.getGroupShipType(groupTypeFromGroupId, true))) {
                        session = SessionMgr.getInstance().getSession(10, contactPrimaryKey, currentGame.f_gameId);
                    } else {
                        session = SessionMgr.getInstance().getSession(0, contactPrimaryKey, rolePrimaryKey);
                    }

                    if (session != null) {
                        session.f_roleName = contact.f_roleName;
                        SessionStorage.getInstance().update(session);
                    }


                    // An empty or unparsable videoMenuList becomes one menu with buttonId 1 and
                    // type 9, so the pager then holds only the chat page.
                    final String videoMenuListString = data.optString("videoMenuList");
                    final int showIGroup = data.optInt("showIGroup", 0);
                    final List<MenuInfo> menus = parseMenuList(videoMenuListString);
                    if (menus.size() == 0) {
                        MenuInfo menuInfo = new MenuInfo();
                        menuInfo.buttonId = 1;
                        menuInfo.type = 9;
                        menus.add(menuInfo);
                    }

                    if (getActivity() != null) {
                        // View changes are posted with runOnUiThread; getActivity is checked first
                        // because the fragment may be detached when the response arrives.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                menuList = menus;

                                // The view may have been destroyed before the runnable runs, and
                                // then nothing is touched.
                                if (getView() != null) {
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                                    // A lone type 9 menu shows the plain bar and hides the tabs;
                                    // any other list shows the tabs. BELOW is re-added on the same
                                    // params, so the pager sits under whichever of the two is
                                    // visible.
                                    if (menuList.size() == 1 && menuList.get(0).type == 9) {
                                        getView().findViewById(R.id.normal_live_bar).setVisibility(View.VISIBLE);
                                        getView().findViewById(R.id.tgt_live_indicator).setVisibility(View.GONE);
                                        params.addRule(RelativeLayout.BELOW, R.id.normal_live_bar);
                                    } else {
                                        getView().findViewById(R.id.normal_live_bar).setVisibility(View.GONE);
                                        getView().findViewById(R.id.tgt_live_indicator).setVisibility(View.VISIBLE);
                                        params.addRule(RelativeLayout.BELOW, R.id.tgt_live_indicator);
                                    }
                                    viewPager.setLayoutParams(params);
                                    // Both notifications are needed: the adapter rebuilds its
                                    // pages and the indicator rebuilds its tab titles from the new
                                    // menuList.
                                    pagerAdapter.notifyDataSetChanged();
                                    tabIndicator.notifyDataSetChanged();

                                    playerView.setGroupId(contactPrimaryKey)
                                            .setOnlineCount(contact.f_friendGroupCountStr)
                                            .setTitle(contact.f_title)
                                            .setShowGroup(showIGroup)
                                            .setImageGroupId(imageGroupId);
                                }
                            }
                        });
                    }

                    // Only playMode 1 stays 1; anything else becomes 0. For example, a playMode of
                    // 2 or a missing playMode takes the direct-play branch.
                    int playMode = data.optInt("playMode", 0) == 1 ? 1 : 0;
                    if (playMode == 0) {
                        // In mode 0 the parsed source, update URL, play URL and vid are set on the
                        // UI thread before play; a null PlayInfo only shows a toast.
                        final PlayInfo playInfo = VideoSourceManager.parsePlayInfo(data);
                        if (playInfo == null) {
                            showToast("获取视频源出错！");
                        } else if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() != null) {
                                        playerView.setSource(playInfo.source).setUpdateUrl(playInfo.updateUrl).setPlayUrl(playInfo.playUrl).setVid(playInfo.vId);
                                        playerView.play();
                                    }
                                }
                            });
                        }
                    } else if (playMode == 1) {
                        // In mode 1 playback is left to livePlayController, and syncTime is kept
                        // so that later play errors can trigger a restart.
                        String playUrl = data.optString("playUrl");
                        syncTime = JsonUtil.getLong(data, "syncTime");

                        livePlayController.initialize(playUrl);
                    }
                }
            }
        });

        SceneCenter.getInstance().send(liveInfoNetScene);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * A play-info change restarts the controller, if one exists, on the current source.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_LIVE_PLAY_INFO_CHANGE:
                if (livePlayController != null) {
                    livePlayController.restart();
                }
                break;
        }
    }

    /**
     * Page count and titles are read from menuList on every call, so the adapter follows each
     * wholesale replacement.
     */
    public class LivePagerAdapter extends FragmentStatePagerAdapterFixxedCrash {
        /**
         * Keyed by each menu's unique id, so a page keeps its fragment across data refreshes while
         * that fragment is detached.
         */
        private Map<String, BaseFragment> fragmentCache = new HashMap<String, BaseFragment>();

        public LivePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Fragment getItem(int position) {
            final MenuInfo menuInfo = menuList.get(position);

            String menuUniqueId = menuInfo.getMenuUniqueId();
            BaseFragment fragment = null;
            if (fragmentCache.containsKey(menuUniqueId)) {
                fragment = fragmentCache.get(menuUniqueId);
            }

            // A cached fragment is reused only while it is not attached. When it is missing or
            // already added, a new one is picked (the shared chatFragment for the first type 9
            // page, the menu factory otherwise, as chatFragment can be added only once) and
            // replaces the cache entry.
            if (fragment == null || fragment.isAdded()) {
                // containsValue limits chatFragment to one cache entry; a second type 9 menu, or
                // the same one after its fragment was added, gets a factory-made fragment.
                if (menuInfo.type == 9 && !fragmentCache.containsValue(chatFragment)) {
                    // Chat page
                    fragment = chatFragment;
                } else {
                    fragment = ServiceRegistry.getMenuFragmentFactory().createFragment(menuInfo);
                }

                fragmentCache.put(menuUniqueId, fragment);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            MenuInfo menuInfo = menuList.get(position);
            return menuInfo.name;
        }

        /**
         * A NullPointerException thrown by the parent's finishUpdate is caught and printed, and
         * paging goes on.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
    }

    /**
     * Each array entry becomes a MenuInfo with the current game id and a 1-based position. On a
     * JSONException, such as from an empty string, the entries parsed so far are returned, which
     * may be none.
     */
    private List<MenuInfo> parseMenuList(String menuListString) {
        List<MenuInfo> menuList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(menuListString);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MenuInfo menuInfo = new MenuInfo(jsonObject, currentGame.f_gameId, 0L, i + 1, 0);
                menuList.add(menuInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return menuList;
    }

    /**
     * Links player events to the chat page, the playback controller and sharing; it runs before
     * livePlayController is created.
     */
    private void setupPlayerCallbacks() {
        playerView.setPlayerStateListener(new PlayerStateListener() {
            // Full screen covers the chat: its keyboard and list go away, and come back after.
            @Override
            public void onFullscreen() {
                chatFragment.hideChatPanel();
            }

            @Override
            public void onExitFullscreen() {
                chatFragment.showChatPanel();
            }

            @Override
            public void onPlayStart() {

            }

            @Override
            public void onPlayComplete() {
                // The end of a segment is reported to the controller so that it can move playback
                // along.
                if (livePlayController != null) {
                    livePlayController.onSegmentComplete();
                }
            }

            @Override
            public void onPlayError() {
                // Restart is tried only in playMode 1, the only mode that sets syncTime; in mode 0
                // an error is left as is.
                if (livePlayController != null && syncTime != 0) {
                    livePlayController.restart();
                }
            }

            @Override
            public void onPlayStop() {
                if (livePlayController != null) {
                    // Stopping the player clears the controller's state.
                    livePlayController.clear();
                }
            }
        });

        playerView.setPlayUrlCallback(new PlayUrlCallback() {
            @Override
            public void onUrlReady(String url) {
                // A URL from the player is sent into the group chat as a text message, with null
                // as the second argument and 1 as the third.
                chatFragment.sendTextMessage(url, null, 1);
            }
        });

        playerView.setActionListener(new PlayerActionListener() {
            @Override
            public void onAction() {
                // Sharing uses the stored contact and does nothing when none is stored; gameId is
                // 0 until a live info response has set it.
                Contact contact = ContactManager.getInstance().getContact(contactPrimaryKey);
                if (contact != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
                    bundle.putLong("KEY_CHAT_CONTACT_PRIMARY_KEY", contactPrimaryKey);
                    bundle.putString("groupOnlineNum", contact.f_friendGroupCountStr);
                    bundle.putString("groupGameId", LongUtil.stringOf(gameId));
                    QQShareHelper.share(getActivity(), contact.f_title, "", "live", contact.f_imageAddr, bundle, rolePrimaryKey);
                }
            }
        });
    }

    @Override
    public void setSearchMode(boolean isSearch) {
        if (chatFragment != null) {
            chatFragment.setSearchMode(isSearch);
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        // Keys go to the chat only while its page is selected; otherwise false tells the caller
        // they are unhandled.
        if (isChatMenuSelected()) {
            return chatFragment.handleKeyEvent(keyEvent);
        }

        return false;
    }

    @Override
    public void reset() {
        if (chatFragment != null) {
            chatFragment.reset();
        }
    }

    @Override
    public boolean isOn() {
        // A full-screen video view takes priority: it is exited and true is returned. Otherwise
        // the chat page, if current, decides, and on any other page false is returned.
        boolean handled = false;
        View fullScreenView = getView() != null ? getView().findViewById(R.id.video_full_id) : null;
        if (fullScreenView != null) {
            playerView.exitFullScreen();
            handled = true;

        } else if (isChatMenuSelected()) {
            handled = chatFragment.isOn();
        }

        return handled;
    }

    private boolean isChatMenuSelected() {
        // An empty menuList means no pages yet, so the current index would not be valid to look
        // up.
        if (chatFragment == null || menuList.size() <= 0) {
            return false;
        }

        int currentItem = viewPager.getCurrentItem();
        return menuList.get(currentItem).type == 9;
    }


    /**
     * Unpacks a parameter map; the key groupId2 supplies imageGroupId. A missing context or intent
     * is passed on as null.
     */
    public static void openLiveChat(Map map) {
        final Context context = (Context)map.get("context");
        final Intent intent = (Intent)map.get("intent");
        final long groupId = MapParamUtil.getLong(map, "groupId");
        final long imageGroupId = MapParamUtil.getLong(map, "groupId2");
        final long roleId = MapParamUtil.getLong(map, "roleId");
        final String onlineCount = MapParamUtil.getString(map, "groupOnlineNum");
        joinLiveGroup(context, intent, groupId, imageGroupId, roleId, onlineCount);
    }

    /**
     * Both onError and onSuccess hide the progress and go on to enterLiveChatRoom, so the room is
     * entered whether or not the IM join succeeded.
     */
    public static void joinLiveGroup(final Context context, final Intent intent, final long groupId, final long imageGroupId, final long roleId, final String onlineCount) {
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress("正在加入直播群");
        }

        IMClient.getInstance().joinGroup(groupId + "", "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (context != null && context instanceof  BaseActivity) {
                    ((BaseActivity) context).hideProgress();
                }

                enterLiveChatRoom(context, intent, groupId, imageGroupId, roleId, onlineCount);
            }

            @Override
            public void onSuccess() {
                if (context != null && context instanceof  BaseActivity) {
                    ((BaseActivity) context).hideProgress();
                }

                enterLiveChatRoom(context, intent, groupId, imageGroupId, roleId, onlineCount);
            }
        });
    }

    private static void enterLiveChatRoom(final Context context, final Intent intent, final long groupId, final long imageGroupId, final long roleId, final String onlineCount) {
        // Work runs on the GameEnv handler; when there is no handler, nothing happens and no
        // activity starts.
        Handler handler = GameEnv.getInstance().getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                               @Override
                               public void run() {
                                   // Both initialisations run before the check, and ChatActivity
                                   // starts only when both return true. Its extras match those
                                   // read in onCreateView.
                                   boolean result1 = RoleFriendShipManager.getInstance().initLiveChatRoomShip(roleId, groupId);
                                   boolean result2 = ContactManager.getInstance().initLiveChatRoomContact(groupId, imageGroupId);
                                   if (result1 && result2) {
                                       intent.setClass(context, ChatActivity.class);
                                       intent.putExtra("KEY_CHAT_SCENES", "LIVE_VIDEO_CHAT_SCENES");
                                       intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", groupId);
                                       intent.putExtra("imageGroupId", imageGroupId);
                                       intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleId);
                                       intent.putExtra("groupOnlineNum", onlineCount);
                                       context.startActivity(intent);
                                   } else {
                                       TGTToast.showToast(context, "视频直播初始化失败", 0);
                                   }
                               }
                           }
            );
        }
    }
}
