/*
 * Hosts a single chat screen and picks its fragment from the "KEY_CHAT_SCENES" extra. For game
 * chats, the friendship type stored for the role and contact pair also shapes that choice. The
 * static entry points first settle who is talking to whom: startChatInternal turns the sender into
 * a user id or a role id, then openChatSession checks the last stored message and may fetch the
 * peer's role list. Every private-chat path ends in launchChatIntent, which posts to the main
 * handler and starts this activity in the UU scene. Group and friendship paths go through
 * startChatByShip, sometimes via a server check in openChatRoom, and finish in
 * startChatActivityByShip. On the instance side, onCreate installs the fragment and listens for
 * floating-window events, and key, back and restart callbacks are forwarded to the fragment first.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.LongUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.GroupInfoScene;
import com.tencent.gamehelper.netscene.GroupOnlineScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleInfosScene;
import com.tencent.gamehelper.netscene.RoleListNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.ui.window.OpenBlackWindowDialog;
import com.tencent.gamehelper.ui.window.OpenBlackWindowManager;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements EventListener2 so that eventProc receives the ON_OPENBLACK_WINDOW_CHANGE events
 * registered in onCreate.
 */
public class ChatActivity extends BaseActivity implements EventListener2 {

    private static final String LOG_TAG = ChatActivity.class.getSimpleName();
    /**
     * Fragment chosen by initChatFragment, typed as KeyHandler so the activity can forward keys,
     * back presses (isOn) and restarts to it. The same object is cast to BaseFragment when added
     * and to BaseChatFragment to receive the role key. It stays null when onCreate finishes early,
     * so every use checks for null first.
     */
    private KeyHandler chatFragment;
    /**
     * Scene string read from the intent at the very start of onCreate. It decides the window
     * flags, the fragment class, and whether onWindowFocusChanged ever creates the floating window
     * dialog.
     */
    private String chatScenes;
    /**
     * Created in onCreate before any early finish, so onDestroy can always call unregisterAll on
     * it.
     */
    private EventRegistrar eventRegistrar;
    /**
     * Created lazily on the first focus gain outside the open-black scene and dismissed in
     * onDestroy. While it is null, updateOpenBlackWindow does nothing.
     */
    private OpenBlackWindowDialog windowDialog;

    /**
     * The fragment gets the first chance at every key event, and a true return stops dispatch.
     * Otherwise the default dispatch runs; an IllegalStateException thrown there is caught,
     * reported as a custom key-value stat event holding the event text, and the key is reported as
     * not handled.
     */
    public boolean dispatchKeyEvent(android.view.KeyEvent keyevent) {
        if (chatFragment != null && chatFragment.handleKeyEvent(keyevent)) {
            return true;
        }
        boolean flag;
        try {
            flag = super.dispatchKeyEvent(keyevent);
        } catch (IllegalStateException illegalstateexception) {
            // A null event can't be described, so in that case the exception is only swallowed and
            // false returned.
            if (keyevent != null) {
                Properties properties = new Properties();
                properties.put("KeyEvent", (new StringBuilder()).append(keyevent.toString()).toString());
                StatService.trackCustomKVEvent(GameEnv.getInstance().getContext(), "ChatActivity_dispatchKeyEvent_IllegalStateException", properties);
            }
            flag = false;
        }
        return flag;
    }

    /**
     * Maps the scene string to a fragment class; an unlisted scene leaves chatFragment null.
     * GAME_CHAT_SCENES is refined by the stored friendship's f_type: 6 gives live, 9 or 10 live
     * text, 11 hall, 15 live room. Any other type, or no friendship record at all, falls to
     * createGameChatFragment. The saved-state bundle only decides search mode.
     */
    private void initChatFragment(Bundle bundle) {
        if (TextUtils.equals(chatScenes, "UU_CHAT_SCENES"))
            chatFragment = new PrivateChatFragment();
        else if (TextUtils.equals(chatScenes, "GAME_CHAT_SCENES")) {
            // Both keys default to -1 when the extra is absent. Whenever getShipByRoleContact
            // returns null, every f_type test fails and the branch ends in createGameChatFragment.
            long contactKey = getIntent().getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1L);
            long roleKey = getIntent().getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1L);
            RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(roleKey, contactKey);
            if (roleFriendShip != null && roleFriendShip.f_type == 6)
                chatFragment = new LiveChatFragment();
            else if (roleFriendShip != null && (roleFriendShip.f_type == 9 || roleFriendShip.f_type == 10))
                chatFragment = new LiveTextChatFragment();
            else if (roleFriendShip != null && roleFriendShip.f_type == 11)
                chatFragment = new HallChatFragment();
            else if (roleFriendShip != null && roleFriendShip.f_type == 15)
                chatFragment = new LiveRoomChatFragment();
            else
                chatFragment = createGameChatFragment();
        } else if (TextUtils.equals(chatScenes, "LIVE_TEXT_CHAT_SCENES"))
            chatFragment = new LiveTextChatFragment();
        else if (TextUtils.equals(chatScenes, "LIVE_VIDEO_CHAT_SCENES"))
        {
            // The skin refresh is handed to a pool thread before the fragment is built. Fragment
            // creation does not wait for it, so the two run concurrently; the live room branch
            // below does the same.
            updateSkinInBackground();
            chatFragment = new LiveChatFragment();
        }
        else if (TextUtils.equals(chatScenes, "HALL_CHAT_SCENES"))
            chatFragment = new HallChatFragment();
        else if (TextUtils.equals(chatScenes, "OPENBLACK_CHAT_SCENES"))
            chatFragment = new OpenBlackChatFragment();
        else if (TextUtils.equals(chatScenes, "OFFICAL_CHAT_SCENES"))
            chatFragment = new OfficialChatFragment();
        else if (TextUtils.equals(chatScenes, "NEARBY_BATTLE_CHAT_SESSION_SCENES"))
            chatFragment = new NearBattleSessionChatFragment();
        else if (TextUtils.equals(chatScenes,"LIVEROOM_CHAT_SCENES")){
            updateSkinInBackground();
            chatFragment = new LiveRoomChatFragment();
        }
        else if (TextUtils.equals(chatScenes,"NEARBY_BATTLE_CHAT_SCENES")){
            chatFragment = new NearByBattleChatFragment();
        }
        if (chatFragment == null) {
            TLog.e(LOG_TAG, "chatFragment is null, WTF?");
        } else {
            // Search mode follows only whether a saved-state bundle exists. For example, a
            // recreated activity passes a non-null bundle and gets true, while a fresh launch
            // passes null and gets false.
            if (bundle != null)
                chatFragment.setSearchMode(true);
            else
                chatFragment.setSearchMode(false);
            // Only BaseChatFragment subclasses receive the role key. Here the key defaults to 0
            // when absent, whereas the game-scene lookup above used -1.
            if (chatFragment instanceof BaseChatFragment)
                ((BaseChatFragment) chatFragment).setRolePrimaryKey(getIntent().getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 0L));
            // The fragment is added into content_frame, so setContentView must already have run;
            // onCreate calls initChatFragment only after it. commitAllowingStateLoss keeps the add
            // from throwing when state has already been saved.
            if (chatFragment != null)
                getSupportFragmentManager().beginTransaction().add(AppRes.IdRes.content_frame, (BaseFragment) chatFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Whitelist of scenes onCreate accepts; a null or unknown scene makes onCreate finish. Each
     * scene listed here has a matching branch in initChatFragment, so an accepted scene always
     * yields a fragment.
     */
    private boolean isChatScene(String s) {
        return TextUtils.equals(s, "GAME_CHAT_SCENES") || TextUtils.equals(s, "UU_CHAT_SCENES") || TextUtils.equals(s, "LIVE_TEXT_CHAT_SCENES") || TextUtils.equals(s, "LIVE_VIDEO_CHAT_SCENES") || TextUtils.equals(s, "LIVE_VIDEO_CHAT_SCENES") || TextUtils.equals(s, "HALL_CHAT_SCENES") || TextUtils.equals(s, "OPENBLACK_CHAT_SCENES") || TextUtils.equals(s, "OFFICAL_CHAT_SCENES")
                ||TextUtils.equals(s,"LIVEROOM_CHAT_SCENES")||TextUtils.equals(s,"NEARBY_BATTLE_CHAT_SESSION_SCENES")||TextUtils.equals(s,"NEARBY_BATTLE_CHAT_SCENES");
    }

    /**
     * The preference key is the fixed prefix plus the stored account name, for example
     * "LOGIN_STATE_FAILURE_abc" for account "abc". String.valueOf turns a null name into "null",
     * so the key is always a non-null string. A missing flag reads as false.
     */
    private boolean isLoginStateFailed() {
        String s = "LOGIN_STATE_FAILURE_".concat(String.valueOf(PrefsHelper.getDefault().getString3("account_name")));
        return PrefsHelper.getDefault().getBoolean3(s, false);
    }

    /**
     * Only ON_OPENBLACK_WINDOW_CHANGE is acted on; every other id returns at once. The update
     * touches views, so it goes through runOnUiThread, which runs the task immediately when
     * already on the UI thread. It always passes needClose false, so the event's action field
     * alone decides what happens.
     */
    public void eventProc(EventId eventid, Object obj) {
        switch (eventid) {
            case ON_OPENBLACK_WINDOW_CHANGE:
                runOnUiThread(new Runnable() {
                    public void run() {
                        // instanceof is already false for null, so a null payload is simply
                        // ignored.
                        if(obj!=null&&obj instanceof OpenBlackWindowManager.WindowEvent)
                            updateOpenBlackWindow((OpenBlackWindowManager.WindowEvent)obj,false);
                    }
                });
                break;
            default:
                return;
        }
    }

    /**
     * For the live room scene, the window flags and FEATURE_NO_TITLE are set before super.onCreate
     * and setContentView, because Android requires requestWindowFeature before content is added.
     * The event registration happens before the login check, so onDestroy always has a registrar
     * to clean up even when the activity finishes at once.
     */
    protected void onCreate(Bundle bundle) {
        chatScenes = getIntent().getStringExtra("KEY_CHAT_SCENES");
        if (TextUtils.equals(chatScenes, "LIVEROOM_CHAT_SCENES")){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(bundle);
        eventRegistrar = new EventRegistrar();
        eventRegistrar.register(EventId.ON_OPENBLACK_WINDOW_CHANGE,this);
        // After a login failure, control goes to the host's login-failure handler and the activity
        // finishes with no layout and no fragment. chatFragment stays null, so the key and back
        // handlers fall back to default behaviour.
        if (isLoginStateFailed()) {
            ServiceRegistry.getHost().handleLoginFailure(this, null);
            finish();
        } else {
            setContentView(AppRes.LayoutRes.chat_layout_frame);
            // The layout is already set when an unknown scene finishes the activity, so
            // content_frame exists for anything that runs before destruction.
            if (!isChatScene(chatScenes)) {
                finish();
            } else {
                initChatFragment(bundle);
                // The long connection is opened with the context obtained from GameEnv rather than
                // with this activity.
                ClientLongConnectionService.openConnection(GameEnv.getInstance().getContext());
                // The contact's group type is written onto this activity's own intent after the
                // fragment transaction is queued. Only code that reads KEY_CHAT_GROUPTYPE from
                // getIntent() afterwards sees it. When no contact exists for the key, the extra is
                // left untouched.
                if (getIntent() != null) {
                    long contactKey = getIntent().getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1L);
                    Contact contact = ContactManager.getInstance().getContact(contactKey);
                    if (contact != null)
                        getIntent().putExtra("KEY_CHAT_GROUPTYPE", contact.f_groupType);
                }
            }
        }
    }

    /**
     * Unregistering stops further window-change events from reaching this destroyed activity, and
     * any floating dialog is dismissed with it.
     */
    protected void onDestroy() {
        super.onDestroy();
        eventRegistrar.unregisterAll();
        if(windowDialog!=null)
            windowDialog.dismiss();
    }

    /**
     * A fragment that reports isOn() true consumes the back press and nothing else happens.
     * Otherwise the default back handling runs, and any exception from it is answered with
     * finish(), so back still leaves the screen.
     */
    public void onBackPressed() {
        if (chatFragment == null || !chatFragment.isOn()) {
            try {
                super.onBackPressed();
            } catch (Exception exception) {
                finish();
            }
        }
    }

    /**
     * Forwards the restart to the fragment so it can refresh whatever it shows after the screen
     * returns from the background.
     */
    protected void onRestart() {
        super.onRestart();
        if (chatFragment != null)
            chatFragment.onActivityRestart();
    }

    /**
     * Clears SessionMgr's stop-update flag on every resume, so session updates run while this
     * screen is in front.
     */
    protected void onResume() {
        super.onResume();
        SessionMgr.getInstance().setStopUpdateSession(false);
    }

    /**
     * Returns NewCommonGameChatFragment when GameManager reports new-common mode and a plain
     * GameChatFragment otherwise. Because the return type is GameChatFragment, the new-common
     * class is a subclass of it.
     */
    private GameChatFragment createGameChatFragment() {
        GameManager.getInstance();
        if (GameManager.isNewCommon()) {
            return new NewCommonGameChatFragment();
        } else
            return new GameChatFragment();
    }

    /**
     * Entry point for private chats. userId is the peer's user id, contactUseId the peer's contact
     * key, myUserId the sender's user id and chatRoleId the sending role. It first settles the
     * sender using the role's f_vest flag, then picks one of four paths depending on which ids are
     * positive. Two of those paths fetch contact info over the network before calling
     * openChatSession.
     */
    public static void startChatInternal(final Activity activity, long userId, final long contactUseId, long myUserId, final long chatRoleId, final boolean ignoreLastSession, final Bundle bundle) {
        if (activity == null) {
            return;
        }
        long sendUserId = myUserId;
        final long sendRoleId = chatRoleId;
        // Worked case: myUserId 0, chatRoleId 42, and role 42 has f_vest 0. The sender then gets
        // the current account's user id and SessionMgr is told of the role-to-user switch. If role
        // 42 has f_vest 1, sendUserId stays 0 and the chat is sent as that role only.
        if (sendUserId <= 0L && sendRoleId > 0L) {
            final Role role = RoleManager.getInstance().getRoleByRoleId(sendRoleId);
            if (role != null) {
                if (role.f_vest != 1) {
                    sendUserId = JsonUtil.toLong(UserIdUtils.getUserId());
                    SessionMgr.getInstance().onRoleChange2UserId(role);
                }
            }
        }
        // A role with f_vest 1 always chats as itself, even when the caller supplied a user id.
        // For example, myUserId 100 with a vest role becomes 0, so the role-based branches below
        // are taken.
        if (sendUserId > 0L && sendRoleId > 0L) {
            Role role = RoleManager.getInstance().getRoleByRoleId(sendRoleId);
            if (role != null) {
                if (role.f_vest == 1) {
                    sendUserId = 0L;
                }
            }
        }
        // Needs at least one peer id and one sender id; otherwise a toast is shown and the method
        // returns before the session event is posted.
        if ((userId <= 0L && contactUseId <= 0L) || (sendUserId <= 0L && sendRoleId <= 0)) {
            TGTToast.showToast("\u804a\u5929\u53c2\u6570\u5f02\u5e38\uff01");
            return;
        }

        // Branch order prefers user ids over role ids. For example, sendUserId 100, userId 0 and
        // contactUseId 7 skip the first branch and take the second, which resolves contact 7 over
        // the network before opening the session.
        if (sendUserId > 0L && userId > 0L) {
            openChatSession(activity, userId, contactUseId, sendUserId, sendRoleId, ignoreLastSession, bundle);
        } else if (sendUserId > 0L && contactUseId > 0L) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showProgress("\u6b63\u5728\u83b7\u53d6\u8054\u7cfb\u4eba\u4fe1\u606f");
            }
            // sendUserId is reassigned above, so a final copy is needed for the anonymous callback
            // to capture it.
            final long receivedUserId = sendUserId;
            RoleInfosScene scene = new RoleInfosScene(contactUseId, null);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errType, String msg, JSONObject dataObj, Object handlerContext) {
                    // On success, the contact is read from ContactManager after the response
                    // arrives. When the caller passed a bundle, the contact is stored under
                    // "contact" so openChatSession can take it from there. A vest contact, or one
                    // without a positive user id, is opened with peer user id 0, which sends
                    // openChatSession down its contact-key branch.
                    if (errCode == 0 && errType == 0 && dataObj != null) {
                        Contact contact = ContactManager.getInstance().getContact(contactUseId);
                        SessionMgr.getInstance().onContactChange2UserId(contact);
                        if (bundle != null) {
                            bundle.putSerializable("contact", contact);
                        }
                        if (contact != null && contact.f_vest != 1 && contact.f_userId > 0) {
                            openChatSession(activity, contact.f_userId, contactUseId, receivedUserId, sendRoleId, ignoreLastSession, bundle);
                        } else {
                            openChatSession(activity, 0, contactUseId, receivedUserId, sendRoleId, ignoreLastSession, bundle);
                        }
                    } else {
                        // The progress shown before the request is hidden on failure, and the
                        // server message is shown as a toast.
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideProgress();
                        }
                        TGTToast.showToast("" + msg);
                    }
                }
            });
            SceneCenter.getInstance().send(scene);
        } else if (sendRoleId > 0L && userId > 0L) {
            // The sender is known only by role here, so the user id passed on is 0 and
            // openChatSession takes its role-and-user branch.
            openChatSession(activity, userId, contactUseId, 0, sendRoleId, ignoreLastSession, bundle);
        } else if (sendRoleId > 0L && contactUseId > 0L) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showProgress("\u6b63\u5728\u83b7\u53d6\u8054\u7cfb\u4eba\u4fe1\u606f");
            }
            // Same contact lookup as the user-id path above, except the resolved contact is not
            // placed in the bundle, so openChatSession looks it up again from ContactManager.
            RoleInfosScene scene = new RoleInfosScene(contactUseId, null);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errType, String msg, JSONObject dataObj, Object handlerContext) {
                    if (errCode == 0 && errType == 0 && dataObj != null) {
                        Contact contact = ContactManager.getInstance().getContact(contactUseId);
                        SessionMgr.getInstance().onContactChange2UserId(contact);
                        if (contact != null && contact.f_vest != 1 && contact.f_userId > 0) {
                            openChatSession(activity, contact.f_userId, contactUseId, 0, sendRoleId, ignoreLastSession, bundle);
                        } else {
                            openChatSession(activity, 0, contactUseId, 0, sendRoleId, ignoreLastSession, bundle);
                        }

                    } else {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideProgress();
                        }
                        TGTToast.showToast("" + msg);
                    }
                }
            });
            SceneCenter.getInstance().send(scene);
        }
        // Posted synchronously, before any network callback has run. Listeners therefore see it
        // whether or not the chat is eventually opened.
        EventCenter.getInstance().post(EventId.ON_STG_SESSION_HANDLE, null);
    }

    /**
     * Resolves the exact role pair and game id for a private chat, then hands them to
     * launchChatIntent. It branches on which pair of ids is positive: user and user, user and
     * contact key, role and user, or role and contact key. Some branches answer from local data;
     * others fetch the peer's role list first.
     */
    private static void openChatSession(Activity activity, long friendUserId, long contactPrimaryKey, long sendUserId, long sendRoleId, boolean ignoreLastSession,Bundle bundle) {
        final Activity chatActivity = activity;
        final long contactServerId = friendUserId;
        final long contactPriKey = contactPrimaryKey;
        final long sendUId = sendUserId;
        final long targetRoleId = sendRoleId;
        final boolean isSkip = ignoreLastSession;

        final Bundle shareBundle = bundle;
        // In gather-game mode this is the sending role's game; otherwise it is the account's
        // current game. It is 0 when neither is known. gameId is an effectively final copy that
        // the first role-list callback captures.
        int currentGameId = (int) getCurrentGameId(sendRoleId);
        int gameId = currentGameId;

        Contact contact ;
        // A Contact carried under "contact" is taken out, and the key is removed in every case.
        // This keeps it out of the share bundle that later reaches the launched intent; a value of
        // any other type is dropped.
        if(bundle != null){
            Serializable serializable = bundle.getSerializable("contact");
            if(serializable instanceof Contact){
                contact = (Contact)serializable;
            }else {
                contact = null;
            }
            bundle.remove("contact");
        }else {
            contact = null;
        }

        // Both sides are users here, so the last message is looked up in a type-1 session keyed by
        // the sender's and the friend's user ids.
        if (sendUserId > 0L && friendUserId > 0L) {
            if (GameManager.getInstance().isGatherGame() || currentGameId > 0) {
                Session sessionMgr = new Session();
                sessionMgr.f_belongRoleId = sendUserId;
                sessionMgr.f_roleId = friendUserId;
                sessionMgr.f_sessionType = 1;
                MsgInfo lastBySession = MsgStorage.getInstance().getLastBySession(sessionMgr);
                // Stays in the current game when there is no last message, or when that message
                // lacks a game or either role id, has game id 1001, is in the current game, or the
                // caller asked to skip it. Otherwise the else branch reopens the chat in the last
                // message's game. For example, current game 20 and last message in game 30 with
                // roles 5 and 6 take the else branch.
                if (lastBySession == null || lastBySession.f_gameId <= 0 || lastBySession.f_gameId == 1001 || lastBySession.f_gameId == currentGameId || lastBySession.f_fromRoleId <= 0 || lastBySession.f_toRoleId <= 0 || isSkip) {
                    // In gather mode the chat opens at once with game id 0 and no candidate list;
                    // launchChatIntent accepts game 0 only in that mode.
                    if (GameManager.getInstance().isGatherGame()) {
                        launchChatIntent(activity, friendUserId, contactPrimaryKey, sendUserId,sendRoleId, (ArrayList) null, 0, shareBundle != null?(shareBundle.isEmpty()?null:shareBundle):null);
                    } else {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).showProgress("\u6b63\u5728\u83b7\u53d6\u8054\u7cfb\u4eba\u4fe1\u606f");
                        }
                        // Fetches the friend's roles in the current game so a concrete peer role
                        // can be picked.
                        RoleListNetScene scene = new RoleListNetScene("" + friendUserId, currentGameId);
                        scene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int errType, String msg, JSONObject dataObj, Object handlerContext) {
                                if (errCode == 0 && errType == 0) {
                                    long matchedRoleId = 0;
                                    long firstRoleId = 0;
                                    ArrayList arrayList = new ArrayList();
                                    // The roles are under "data", keyed by the game id as text.
                                    // For example, game 20 reads data["20"], where each element
                                    // parses into a Contact.
                                    JSONObject optJSONObject = dataObj.optJSONObject("data");
                                    if (optJSONObject != null) {
                                        JSONArray optJSONArray = optJSONObject.optJSONArray("" + gameId);
                                        if (optJSONArray != null) {
                                            for (int i = 0; i < optJSONArray.length(); i++) {
                                                Contact parseContact = Contact.parseContact(optJSONArray.optJSONObject(i));
                                                if (parseContact != null) {
                                                    // The first parsed role is the fallback. A role
                                                    // counts as matched when it equals contactPriKey, or
                                                    // when it is the peer side of the last message:
                                                    // toRoleId if the sender wrote it, fromRoleId if the
                                                    // sender received it. Only the first match is kept,
                                                    // and every parsed role is still collected. For
                                                    // example, roles [11, 12] with a last message sent
                                                    // to 12 pick 12; with no match, 11 is used.
                                                    if (firstRoleId <= 0) {
                                                        firstRoleId = parseContact.f_roleId;
                                                    }
                                                    if (matchedRoleId <= 0) {
                                                        if (contactPriKey <= 0 || parseContact.f_roleId != contactPriKey) {
                                                            if (lastBySession != null && lastBySession.f_fromUserId == sendUId && lastBySession.f_toRoleId == parseContact.f_roleId) {
                                                                matchedRoleId = parseContact.f_roleId;
                                                            } else if (lastBySession != null && lastBySession.f_toUserId == sendUId && lastBySession.f_fromRoleId == parseContact.f_roleId) {
                                                                matchedRoleId = parseContact.f_roleId;
                                                            }
                                                        } else {
                                                            matchedRoleId = parseContact.f_roleId;
                                                        }
                                                    }
                                                    arrayList.add(parseContact);
                                                }
                                            }
                                        }
                                    }
                                    // With an empty list both ids are 0 and the contact key passed
                                    // is 0. The launch still goes ahead because the friend user id
                                    // is positive.
                                    launchChatIntent(activity, contactServerId,matchedRoleId > 0 ? matchedRoleId : firstRoleId,sendUId,targetRoleId, arrayList, gameId, shareBundle != null?(shareBundle.isEmpty()?null:shareBundle):null);
                                } else {
                                    TGTToast.showToast("" + msg);
                                    if (activity instanceof BaseActivity) {
                                        ((BaseActivity) activity).hideProgress();
                                    }
                                }
                            }
                        });
                        SceneCenter.getInstance().send(scene);
                    }
                } else {
                    // The last message was sent in another game: open the chat with the roles of that game
                    long lastOwnRoleId = lastBySession.f_fromUserId == sendUserId ? lastBySession.f_fromRoleId : lastBySession.f_toRoleId;
                    // Worked case: a last message with fromUserId equal to the sender, fromRoleId
                    // 5 and toRoleId 6 gives own role 5 and peer role 6; a message from the friend
                    // swaps them.
                    long lastPeerRoleId = lastBySession.f_fromUserId == sendUserId ? lastBySession.f_toRoleId : lastBySession.f_fromRoleId;
                    final int lastGameId = lastBySession.f_gameId;
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showProgress("\u6b63\u5728\u83b7\u53d6\u8054\u7cfb\u4eba\u4fe1\u606f");
                    }
                    // The role list is queried for the current game. In gather mode with no
                    // current game, which is 0, it is queried for the last message's game instead.
                    int roleListGameId = currentGameId;
                    if (GameManager.getInstance().isGatherGame() && currentGameId == 0) {
                        roleListGameId = lastBySession.f_gameId;
                    }
                    final int queryGameId = roleListGameId;
                    RoleListNetScene scene = new RoleListNetScene(LongUtil.asString(Long.valueOf(friendUserId)), queryGameId);
                    final long peerRoleId = lastPeerRoleId;
                    final long ownRoleId = lastOwnRoleId;
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int errType, String msg, JSONObject dataObj, Object handlerContext) {
                            if (errCode == 0 && errType == 0) {
                                ArrayList arrayList = new ArrayList();
                                JSONObject jSONObject = dataObj.optJSONObject("data");
                                if (jSONObject != null) {
                                    JSONArray optJSONArray = jSONObject.optJSONArray("" + queryGameId);
                                    if (optJSONArray != null) {
                                        for (int i = 0; i < optJSONArray.length(); i++) {
                                            Contact parseContact = Contact.parseContact(optJSONArray.optJSONObject(i));
                                            if (parseContact != null) {
                                                arrayList.add(parseContact);
                                            }
                                        }
                                    }
                                }
                                // Opens the chat with the peer and own roles taken from the last
                                // message and with that message's game. The fetched roles go along
                                // as the candidate list, and the own role replaces the caller's
                                // sendRoleId.
                                launchChatIntent(activity,contactServerId,peerRoleId,sendUId,ownRoleId, arrayList, lastGameId, shareBundle != null?(shareBundle.isEmpty()?null:shareBundle):null);
                            } else {
                                TGTToast.showToast("" + msg);
                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).hideProgress();
                                }
                            }
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                }
            } else {
                // Neither gather mode nor a selected game, so a toast is shown and any progress
                // started by startChatInternal is hidden.
                TGTToast.showToast("\u5f53\u524d\u6ca1\u6709\u9009\u4e2d\u7684\u6e38\u620f\uff01");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgress();
                }
            }
        } else if (sendUserId > 0L && contactPrimaryKey > 0L) {
            if (!GameManager.getInstance().isGatherGame() && currentGameId <= 0) {
                TGTToast.showToast("\u5f53\u524d\u6ca1\u6709\u9009\u4e2d\u7684\u6e38\u620f\uff01");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgress();
                }
            } else {
                long lastOwnRoleId = 0L;
                Session sessionMgr2 = new Session();
                sessionMgr2.f_belongRoleId = sendUserId;
                sessionMgr2.f_roleId = contactPrimaryKey;
                sessionMgr2.f_sessionType = 8;
                MsgInfo lastBySession2 = MsgStorage.getInstance().getLastBySession(sessionMgr2);
                // Same staying test as the user-to-user branch, but without the game-1001
                // exception.
                if (lastBySession2 == null || lastBySession2.f_gameId <= 0 || lastBySession2.f_gameId == currentGameId || lastBySession2.f_fromRoleId <= 0 || lastBySession2.f_toRoleId <= 0 || isSkip) {
                    // Three checks must all pass before launching: the sending role exists
                    // locally, it belongs to the current game, and the contact is in that same
                    // game. Each failure shows a toast and hides progress.
                    if (targetRoleId <= 0 || !RoleManager.getInstance().containsRole(targetRoleId)) {
                        TGTToast.showToast("\u5f53\u524d\u6e38\u620f\u6ca1\u6709\u89d2\u8272\uff0c\u4e0d\u80fd\u79c1\u804a");
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideProgress();
                        }
                    } else {
                        Role belongRole = RoleManager.getInstance().getRoleByRoleId(targetRoleId);
                        if (belongRole == null || belongRole.f_gameId != currentGameId) {
                            TGTToast.showToast("\u975e\u5f53\u524d\u6e38\u620f\u7684\u89d2\u8272\u4e0d\u80fd\u79c1\u804a");
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).hideProgress();
                            }
                        } else {
                            // A contact carried in the bundle takes precedence; ContactManager is
                            // asked only when there is none.
                            if(contact==null)
                                contact = ContactManager.getInstance().getContact(contactPrimaryKey);
                            if (contact == null || contact.f_gameId != currentGameId) {
                                TGTToast.showToast("\u975e\u5f53\u524d\u6e38\u620f\u7684\u89d2\u8272\u4e0d\u80fd\u79c1\u804a");
                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).hideProgress();
                                }
                                if(bundle != null)
                                    bundle.remove("contact");
                            } else {
                                if(bundle != null) {
                                    bundle.remove("contact");
                                }
                                launchChatIntent(activity,contactServerId,contactPriKey,sendUId,targetRoleId,(ArrayList) null,currentGameId,shareBundle != null?(shareBundle.isEmpty()?null:shareBundle):null);
                            }
                        }
                    }
                } else {
                    // The own role follows the message type. Type 4 written by the sender gives
                    // fromRoleId; anything else gives toRoleId. For example, type 4 from the
                    // sender with roles 5 to 6 gives own 5 and peer 6. The peer role works the
                    // same way for type 5 received by the sender.
                    if (lastBySession2.f_msgType == 4 && lastBySession2.f_fromUserId == sendUserId) {
                        lastOwnRoleId = lastBySession2.f_fromRoleId;
                    } else {
                        lastOwnRoleId = lastBySession2.f_toRoleId;
                    }
                    long lastPeerRoleId = 0;
                    if (lastBySession2.f_msgType == 5 && lastBySession2.f_toUserId == sendUserId) {
                        lastPeerRoleId = lastBySession2.f_fromRoleId;
                    } else {
                        lastPeerRoleId = lastBySession2.f_toRoleId;
                    }
                    // Launches straight into the last message's game with no role list fetched.
                    launchChatIntent(activity,contactServerId,lastPeerRoleId,sendUId,lastOwnRoleId,(ArrayList) null,lastBySession2.f_gameId,shareBundle != null?(shareBundle.isEmpty()?null:shareBundle):null);
                }
            }
        } else if (sendRoleId > 0L && friendUserId > 0L) {
            Role belongRole = RoleManager.getInstance().getRoleByRoleId(sendRoleId);
            if (belongRole == null) {
                TGTToast.showToast("\u804a\u5929\u89d2\u8272\u4e3a\u7a7a\uff01");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgress();
                }
            } else {
                Session sessionMgr3 = new Session();
                sessionMgr3.f_belongRoleId = sendRoleId;
                sessionMgr3.f_roleId = friendUserId;
                sessionMgr3.f_sessionType = 9;
                MsgInfo lastBySession3 = MsgStorage.getInstance().getLastBySession(sessionMgr3);
                RoleListNetScene scene = new RoleListNetScene("" + friendUserId, belongRole.f_gameId);
                final Activity ac = activity;
                final Role chatRole = belongRole;
                final long userId = friendUserId;
                final MsgInfo lastMsg = lastBySession3;
                final long contactKey = contactPrimaryKey;
                final Bundle shareBundle2 = bundle;
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int errType, String msg, JSONObject dataObj, Object handlerContext) {
                        if (errCode == 0 && errType == 0) {
                            long matchedRoleId = 0;
                            long firstRoleId = 0;
                            ArrayList arrayList = new ArrayList();
                            JSONObject jSONObject = dataObj.optJSONObject("data");
                            if (jSONObject != null) {
                                JSONArray optJSONArray = jSONObject.optJSONArray("" + chatRole.f_gameId);
                                if (optJSONArray != null) {
                                    for (int i = 0; i < optJSONArray.length(); i++) {
                                        Contact parseContact = Contact.parseContact(optJSONArray.optJSONObject(i));
                                        if (parseContact != null) {
                                            if (firstRoleId <= 0) {
                                                firstRoleId = parseContact.f_roleId;
                                            }
                                            // Matching here is from the friend's side: a type-4
                                            // message from the friend whose fromRoleId equals the
                                            // candidate, or a type-5 message to the friend whose
                                            // toRoleId equals it. A candidate equal to contactKey
                                            // always matches. Only the first match is kept.
                                            if (matchedRoleId <= 0) {
                                                if (contactKey <= 0 || parseContact.f_roleId != contactKey) {
                                                    if (lastMsg != null && lastMsg.f_msgType == 4 && lastMsg.f_fromUserId == userId && lastMsg.f_fromRoleId == parseContact.f_roleId) {
                                                        matchedRoleId = parseContact.f_roleId;
                                                    } else if (lastMsg != null && lastMsg.f_msgType == 5 && lastMsg.f_toUserId == userId && lastMsg.f_toRoleId == parseContact.f_roleId) {
                                                        matchedRoleId = parseContact.f_roleId;
                                                    }
                                                } else {
                                                    matchedRoleId = parseContact.f_roleId;
                                                }
                                            }
                                            arrayList.add(parseContact);
                                        }
                                    }
                                }
                            }
                            // When the friend has no parsed role in this game, a toast is shown
                            // and the chat does not open. Otherwise the matched role is used, or
                            // the first role if nothing matched, and the sender user id is 0.
                            if (arrayList.size() <= 0 || (firstRoleId <= 0 && matchedRoleId <= 0)) {
                                TGTToast.showToast("\u5bf9\u65b9\u6ca1\u6709\u5f53\u524d\u6e38\u620f\u7684\u89d2\u8272\uff0c\u4e0d\u80fd\u79c1\u804a");
                                if (ac instanceof BaseActivity) {
                                    ((BaseActivity) ac).hideProgress();
                                }
                            } else {
                                long peerRoleId = matchedRoleId <= 0 ? firstRoleId : matchedRoleId;
                                Bundle bundle = null;
                                if (shareBundle2 != null) {
                                    if (shareBundle2.isEmpty()) {
                                        bundle = null;
                                    } else {
                                        bundle = shareBundle2;
                                    }
                                }
                                launchChatIntent(ac, userId, peerRoleId, 0L, chatRole.f_roleId, arrayList, chatRole.f_gameId, bundle);
                            }
                        } else {
                            TGTToast.showToast("" + msg);
                            if (ac instanceof BaseActivity) {
                                ((BaseActivity) ac).hideProgress();
                            }
                        }
                    }
                });
                SceneCenter.getInstance().send(scene);
            }
        } else if (sendRoleId > 0L && contactPrimaryKey > 0L) {
            // Fully local: the sending role must exist and share its game with the contact, and no
            // network request is made. The chat then opens with user ids 0 and the role's game.
            if(contact==null)
                contact = ContactManager.getInstance().getContact(contactPrimaryKey);
            Role belongRole = RoleManager.getInstance().getRoleByRoleId(sendRoleId);
            if (belongRole == null) {
                TGTToast.showToast("\u804a\u5929\u89d2\u8272\u4e3a\u7a7a\uff01");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgress();
                }
            } else if (contact == null || belongRole.f_gameId != contact.f_gameId) {
                TGTToast.showToast("\u89d2\u8272\u4fe1\u606f\u9519\u8bef\uff01");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgress();
                }
            } else {
                Bundle nonEmptyShareBundle = null;
                if (shareBundle != null) {
                    if (shareBundle.isEmpty()) {
                        nonEmptyShareBundle = null;
                    } else {
                        nonEmptyShareBundle = shareBundle;
                    }
                }
                launchChatIntent(chatActivity, 0L, contactPriKey, 0L,targetRoleId, (ArrayList) null, belongRole.f_gameId, nonEmptyShareBundle);
            }
        }
    }

    /**
     * In gather-game mode this is the given role's game, which is 0 for a non-positive id or an
     * unknown role. Otherwise it is the account's current game, or 0 when there is none. It is
     * returned as a long, and openChatSession narrows it to int.
     */
    private static long getCurrentGameId(long roleId) {
        long gameId = 0;
        if (GameManager.getInstance().isGatherGame()) {
            if (roleId > 0) {
                Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
                if (role != null) {
                    gameId = role.f_gameId;
                }
            } else {
                gameId = 0;
            }
        } else {
            GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
            if (currentGameInfo != null) {
                gameId = currentGameInfo.f_gameId;
            }
        }
        return gameId;
    }

    /**
     * The peer user id is used only for a non-vest contact with a positive id; for example, a vest
     * contact with user 500 and role 7 gives userId 0 and contact key 7. A vest current role sends
     * without a user id. ignoreLastSession is true and no bundle is passed. contact must not be
     * null.
     */
    public static void startChatWithContact(Activity activity, Contact contact) {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        startChatInternal(activity, (contact.f_vest != 1) && contact.f_userId > 0 ? contact.f_userId : 0, contact.f_roleId, (currentRole != null && currentRole.f_vest == 1) ? 0 : JsonUtil.toLong(UserIdUtils.getUserId()), currentRole != null ? currentRole.f_roleId : 0L, true, null);
        EventCenter.getInstance().post(EventId.ON_STG_SESSION_HANDLE, null);
    }

    /**
     * The receiving contact goes in a bundle under "contact" so openChatSession can use it without
     * a ContactManager lookup. A null sendRole returns before anything happens, and receiveContact
     * is dereferenced without a check.
     */
    public static void startChatWithRoleContact(Activity activity, Role sendRole, Contact receiveContact) {
        if (sendRole == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("contact", receiveContact);
        startChatInternal(activity, (receiveContact.f_vest != 1) && receiveContact.f_userId > 0 ? receiveContact.f_userId : 0, receiveContact.f_roleId, (sendRole != null && sendRole.f_vest == 1) ? 0 : JsonUtil.toLong(UserIdUtils.getUserId()), sendRole != null ? sendRole.f_roleId : 0L, true, bundle);
        EventCenter.getInstance().post(EventId.ON_STG_SESSION_HANDLE, null);
        EventCenter.getInstance().post(EventId.ON_STG_SESSION_HANDLE, null);
    }

    /**
     * Only the peer's user id is known, and ignoreLastSession is false, so the last message's game
     * may decide which roles the chat opens with.
     */
    public static void startChatWithAppContact(Activity activity, AppContact appContact) {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        long roleId = currentRole != null ? currentRole.f_roleId : 0L;
        startChatInternal(activity, appContact.f_userId, 0L, JsonUtil.toLong(UserIdUtils.getUserId()), roleId, false, null);
        EventCenter.getInstance().post(EventId.ON_STG_SESSION_HANDLE, null);
    }

    /**
     * Makes sure a friendship record exists for the role and group, then overwrites its type from
     * the server group type and stores it. When the group contact is not known locally, group info
     * is fetched first. The chat is started whatever the response, posted to the main handler.
     */
    public static void startGroupChat(Activity activity, long roleId, long contactId, int serverGroupType) {
        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contactId);
        if (ship == null) {
            ship = new RoleFriendShip();
            ship.f_belongToRoleId = roleId;
            ship.f_roleId = contactId;
        }
        // getGroupShipType is called with false, and its result replaces the type even on an
        // existing record.
        ship.f_type = RoleFriendShip.getGroupShipType(serverGroupType, false);
        RoleFriendShipStorage.getInstance().addOrUpdate(ship);
        Contact groupContact = ContactManager.getInstance().getContact(contactId);
        if (groupContact == null) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showProgress("\u6b63\u5728\u62c9\u53d6\u7fa4\u4fe1\u606f");
            }
            GroupInfoScene scene = new GroupInfoScene(contactId);
            final Activity ac = activity;
            final long belongRoleId = roleId;
            final long groupId = contactId;
            final RoleFriendShip groupShip = ship;
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errType, String msg, JSONObject dataObj, Object handlerContext) {
                    if (ac instanceof BaseActivity) {
                        ((BaseActivity) ac).hideProgress();
                    }
                    GameEnv.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            startChatWithShip(ac, belongRoleId, groupId, "", groupShip, null);
                        }
                    });
                }
            });
            SceneCenter.getInstance().send(scene);
        } else {
            startChatWithShip(activity, roleId, contactId, "", ship, null);
        }
    }

    /**
     * The four wrappers differ only in which of gameType, passData and inviteRoleId they fill; the
     * other arguments default to 0 or null. The Bundle named contact is share data passed through
     * to startChatByShip.
     */
    public static void startChatWithShipAndGameType(Activity activity, long roleId, long contactId, int gameType, String gid, RoleFriendShip ship, Bundle contact) {
        startChatByShip(activity, roleId, contactId, 0, gameType, gid, ship, null, contact);
    }

    public static void startChatWithShip(Activity activity, long roleId, long contactId, String gid, RoleFriendShip ship, Bundle contact) {
        startChatByShip(activity, roleId, contactId, 0, 0, gid, ship, null, contact);
    }

    public static void startChatWithShipAndInvite(Activity activity, long roleId, long contactId, String gid, RoleFriendShip ship, JSONObject data, Bundle contact) {
        startChatByShip(activity, roleId, contactId, 0, 0, gid, ship, data, contact);
    }

    public static void startChatWithShipAndRole(Activity activity, long roleId, long contactId, long inviteRoleId, String gid, RoleFriendShip ship, Bundle contact) {
        startChatByShip(activity, roleId, contactId, inviteRoleId, 0, gid, ship, null, contact);
    }

    /**
     * Routes by friendship type. Group ships use type 6 for a live group, 13 for open-black chat,
     * 17 for nearby battle, and any other value through dispatchChatByShipType. Non-group types 0
     * and 4 open a private chat; 1, 2, 7 and 8 open game chat, with 2 going through openChatRoom.
     * Any other non-group type does nothing, as does a null activity or ship.
     */
    public static void startChatByShip(Activity activity, long roleId, long contactId, long inviteRoleId, int gameType, String gid, RoleFriendShip ship, JSONObject passData, Bundle contact) {
        if (activity == null || ship == null) {
            return;
        }
        if (RoleFriendShip.isChatGroup(ship)) {
            if (ship.f_type == 6) {
                Intent intent = new Intent();
                if (contact != null) {
                    intent.putExtra("KEY_INFORMATION_SHARE", true);
                    intent.putExtra("KEY_SHARE_BUNDLE", contact);
                }
                LiveChatFragment.joinLiveGroup(activity, intent, contactId, inviteRoleId, roleId, gid);
            } else if (ship.f_type == 13) {
                // Without passData, the open-black chat opens with isInvite 0 and inviteTime 0.
                int isInvite = 0;
                long inviteTime = 0L;
                if (passData != null) {
                    isInvite = passData.optInt("isInvite", 0);
                    inviteTime = JsonUtil.optLong(passData, "inviteTime", 0L);
                }
                OpenBlackChatFragment.openChat(activity, roleId, contactId, contact, null, isInvite, inviteTime);
            }else if (ship.f_type ==17){
                NearByBattleChatFragment.enterNearByBattle(activity,roleId,contactId,null);
            }else {
                dispatchChatByShipType(activity, roleId, contactId, inviteRoleId, gameType, gid, ship, passData, contact);
            }
        } else if (ship.f_type == 0 || ship.f_type == 4) {
            // The peer is identified only by contact key and the sender only by role.
            // startChatInternal may then add the account's user id when the role has f_vest other
            // than 1.
            startChatInternal(activity, 0, contactId, 0, roleId, true, contact);
        } else if (ship.f_type == 1 || ship.f_type == 2 || ship.f_type == 7 || ship.f_type == 8) {
            if (ship.f_type == 2) {
                openChatRoom(activity, roleId, contactId, inviteRoleId, gameType, gid, ship, passData, contact);
            } else {
                Intent intent = new Intent();
                intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contactId);
                intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleId);
                if (contact != null) {
                    intent.putExtra("KEY_INFORMATION_SHARE", true);
                    intent.putExtra("KEY_SHARE_BUNDLE", contact);
                }
                intent.setClass(activity, ChatActivity.class);
                intent.putExtra("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
                activity.startActivity(intent);
            }
        }
    }

    /**
     * In new-common mode the chat room is entered only after the server check in openChatRoom;
     * otherwise the activity is started directly.
     */
    private static void dispatchChatByShipType(Activity activity, long sendRoleId, long shipId, long inviteRoleId, int gameType, String gid, RoleFriendShip ship, JSONObject passData, Bundle contact) {
        if (GameManager.getInstance().isNewCommon()) {
            openChatRoom(activity, sendRoleId, shipId, inviteRoleId, gameType, gid, ship, passData, contact);
        } else {
            startChatActivityByShip(activity, sendRoleId, shipId, ship, contact, null);
        }
    }

    /**
     * Shows a loading dialog and asks GroupOnlineScene about the sending role and ship. Once the
     * activity is known not to be destroyed, the dialog is dismissed. A response with a data
     * object starts the chat using the roleId from that response in place of the caller's. Every
     * other outcome shows a toast with the message.
     */
    private static void openChatRoom(Activity activity, long sendRoleId, long shipId, long inviteRoleId, int gameType, String gid, RoleFriendShip ship, JSONObject passData, Bundle shareData) {
        final LoadingDialog loadingDialog = LoadingDialog.show((Context) activity, "\u6b63\u5728\u8fdb\u5165\u804a\u5929\u5ba4\uff0c\u8bf7\u7a0d\u5019...");
        GroupOnlineScene scene = new GroupOnlineScene(String.valueOf(sendRoleId), shipId, 1, -1, gameType, 0, 0);
        scene.setCallback(new AbstractSceneCallback() {

            @Override
            protected void handleResult(int errCode, int errType, String msg, JSONObject dataObj, Object handlerContext) {
                if (activity != null && !activity.isDestroyed()) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (errCode == 0 && errType == 0 && dataObj != null) {
                        JSONObject data = dataObj.optJSONObject("data");
                        if (data != null) {
                            long sendRoleId = data.optLong("roleId");
                            String gameId = data.optString("gameId");
                            Bundle contact = new Bundle();
                            // optString gives "" for a missing gameId, and Integer.valueOf then
                            // throws. The catch leaves KEY_CHAT_ROOM_GAME_ID unset instead of
                            // aborting the launch.
                            try {
                                contact.putInt("KEY_CHAT_ROOM_GAME_ID", Integer.valueOf(gameId));
                            } catch (Exception ignore) {
                            }
                            contact.putString("KEY_ENTET_GROUP_CHAT_DATA_JSON", dataObj.toString());
                            ChatActivity.startChatActivityByShip(activity, sendRoleId, shipId, ship, shareData, contact);
                            return;
                        }
                    }
                    TGTToast.showToast("\u8fdb\u5165\u804a\u5929\u5ba4\u5931\u8d25:" + msg);
                }
            }
        });
        scene.doScene();
    }

    /**
     * The scene follows the type: 9 or 10 give live text, 11 hall, 15 live room, and anything else
     * game chat. For game chat, initChatFragment derives the fragment again from the stored
     * friendship. extData is merged last, so its keys replace same-named extras. startActivity
     * failures are swallowed.
     */
    private static void startChatActivityByShip(Activity activity, long sendRoleId, long shipId, RoleFriendShip ship, Bundle shareData, Bundle extData) {
        Intent intent = new Intent(activity, ChatActivity.class);
        if(ship.f_type == 9||ship.f_type == 10){
            intent.putExtra("KEY_CHAT_SCENES", "LIVE_TEXT_CHAT_SCENES");
        }else if (ship.f_type == 11) {
            intent.putExtra("KEY_CHAT_SCENES", "HALL_CHAT_SCENES");
        } else if (ship.f_type == 15){
            intent.putExtra("KEY_CHAT_SCENES", "LIVEROOM_CHAT_SCENES");
        } else {
            intent.putExtra("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
        }
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", shipId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", sendRoleId);
        if (shareData != null) {
            intent.putExtra("KEY_INFORMATION_SHARE", true);
            intent.putExtra("KEY_SHARE_BUNDLE", shareData);
        }
        if (extData != null) {
            intent.putExtras(extData);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Runs on the main handler so network callbacks can call it from any thread. Progress is
     * hidden first, so it clears even when the launch is dropped. It drops the launch when no peer
     * or sender id is positive, or when neither gather mode nor a positive game id applies. The
     * chat always opens in the UU scene.
     */
    private static void launchChatIntent(final Activity activity,final long contactServerId,final long contactPriKey,
                                        final long sendUId,final long targetRoleId, final ArrayList<Contact> arrayList, final int gameId,final Bundle bundle) {
        GameEnv.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgress();
                }
                if ((contactServerId <= 0 && contactPriKey <= 0) || (sendUId <= 0 && targetRoleId <= 0)) {
                    return;
                }
                if (!(GameManager.getInstance().isGatherGame() || gameId > 0)) {
                    return;
                }
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("KEY_CHAT_FRIEND_USER_ID", contactServerId);
                intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contactPriKey);
                intent.putExtra("KEY_CHAT_RECEIVED_USER_ID", sendUId);

                intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY",targetRoleId);
                intent.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
                intent.putExtra("gameId", gameId);
                // A bundle carrying the open-black flag forwards only that flag; any other
                // non-null bundle is attached whole as share data.
                if (bundle != null && bundle.getBoolean("KEY_PRIVATE_CHAT_OPENBLACK", false)) {
                    intent.putExtra("KEY_PRIVATE_CHAT_OPENBLACK", true);
                } else if(bundle != null) {
                    intent.putExtra("KEY_INFORMATION_SHARE", true);
                    intent.putExtra("KEY_SHARE_BUNDLE",bundle);
                }

                // The candidate roles are attached only when a role list was fetched; ArrayList is
                // Serializable, so the putExtra overload for Serializable values is the one used.
                if (arrayList != null) {
                    intent.putExtra("KEY_CHAT_CONTACT_LIST", arrayList);
                }
                activity.startActivity(intent);
            }
        });
    }
    /**
     * The pool thread keeps a reference to this activity for the duration of the skin update.
     */
    private void updateSkinInBackground(){
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                SkinHelper.updateSkin(ChatActivity.this,true);
            }
        });
    }
    /**
     * Each focus gain outside the open-black scene makes sure the dialog exists and asks
     * OpenBlackWindowManager to refresh. In the open-black scene no dialog is ever created, so
     * window events change nothing there.
     */
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus&&!TextUtils.equals(chatScenes, "OPENBLACK_CHAT_SCENES")) {
            if(windowDialog==null)
                windowDialog = new OpenBlackWindowDialog(this);
            OpenBlackWindowManager.getInstance().refresh();
        }
    }
    /**
     * Does nothing unless both content_frame and the dialog exist. With needClose false, action 1
     * binds content and shows the dialog anchored at content_frame, 2 binds and updates it in
     * place, and 3 dismisses it; any other action is ignored.
     */
    private void updateOpenBlackWindow(OpenBlackWindowManager.WindowEvent event, boolean needClose){
        View view = findViewById(AppRes.IdRes.content_frame);
        if(view!=null&&windowDialog!=null) {
            if (needClose)
                windowDialog.dismiss();
            else if (event.action == 1)
                windowDialog.bind(event.content, event.extra).showAt(view);
            else if (event.action == 2)
                windowDialog.bind(event.content, event.extra).update();
            else if (event.action == 3)
                windowDialog.dismiss();
        }
    }
}
