/*
 * Settings screen for a one-to-one chat; the caller passes the two sides as user ids and primary
 * keys in intent extras. onCreate subscribes to friendship storage events and then calls
 * loadChatSettings. That method checks the extras, shows or hides rows depending on whether the
 * peer is an app user or a role contact, restores checkbox states from stored contact properties,
 * and asks the server for the shield state. Click handlers pin the chat locally and send shield,
 * blacklist, delete-friend and online-reminder requests; on success they write the result to
 * storage. buildContactProperties supplies the key that every properties read and write uses.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.AddBlacklistScene;
import com.tencent.gamehelper.netscene.DelBlacklistScene;
import com.tencent.gamehelper.netscene.DelFriendScene;
import com.tencent.gamehelper.netscene.GetShieldScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetMessageSettings;
import com.tencent.gamehelper.netscene.SetShieldScene;
import com.tencent.gamehelper.netscene.StrangersScene;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateChatSettingActivity extends BaseActivity implements OnClickListener, EventListener2 {
    private Button blacklistButton;
    /**
     * Mirrors the peer's blacklist state. It is read from AppFriendShipManager at load and then
     * flipped only by a successful add or remove response; showBlacklistDialog reads it to decide
     * which of its two dialogs to build.
     */
    private boolean inBlacklist;
    /**
     * Assigned only if the peer is a friend when the screen loads; otherwise it stays null and
     * refreshDelFriendButton leaves it alone.
     */
    private Button delFriendButton;
    /**
     * receivedUserId and rolePrimaryKey identify the local side, and friendUserId and
     * contactPrimaryKey identify the peer. A missing extra reads as 0, which every check below
     * treats as absent.
     */
    private long receivedUserId;
    private long rolePrimaryKey;
    private long friendUserId;
    private long contactPrimaryKey;

    private int gameId;
    private EventRegistrar eventCenter;
    /**
     * Empty unless the app-chat path below replaces it with the list passed in the intent; the
     * whole list is handed to OnlineNotifyActivity.
     */
    private ArrayList<Contact> contactList = new ArrayList<Contact>();

    // 明示好友上下线模式
    private boolean roleChatMode;
    private CheckBox tipsBox;
    private CheckBox makeTopBox;
    private CheckBox onlineAwakeBox; // 上下线提示复选框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.activity_chat_setting);
        // The registrar is created and registered before loadChatSettings runs. Even if that
        // method finishes the activity on bad extras, onDestroy still has a registrar to
        // unregister.
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
        loadChatSettings();
    }

    /**
     * Runs once from onCreate. The order matters: validation first, then the peer-type-dependent
     * rows, then checkbox states from stored properties, and last the server shield query, whose
     * answer overrides the stored notify state.
     */
    private void loadChatSettings() {
        Intent data = getIntent();
        receivedUserId = data.getLongExtra("KEY_CHAT_RECEIVED_USER_ID", 0);
        rolePrimaryKey = data.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 0);
        friendUserId = data.getLongExtra("KEY_CHAT_FRIEND_USER_ID", 0);
        contactPrimaryKey = data.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0);
        gameId = data.getIntExtra("gameId", -1);

        // 参数错误
        if ((receivedUserId <= 0 && rolePrimaryKey <= 0) || (friendUserId <= 0 && contactPrimaryKey <= 0)) {
            finish();
            return;
        }
        findViewById(AppRes.IdRes.tgt_chat_setting_member).setVisibility(View.GONE);

        // 设置对方头像
        RelativeLayout role_friend_layout = (RelativeLayout) findViewById(AppRes.IdRes.role_friend_layout);
        role_friend_layout.setVisibility(View.VISIBLE);

        ImageView headiconView = (ImageView) role_friend_layout.findViewById(AppRes.IdRes.headicon_view);
        headiconView.setOnClickListener(this);

        // 隐藏部分选项
        findViewById(AppRes.IdRes.tgt_group_announce).setVisibility(View.GONE);

        setTitle(getString(AppRes.StringRes.single_chat_setting));


        // 明示好友，明示大区和非明示大区
        View friendAwakeView = findViewById(AppRes.IdRes.tgt_chat_setting_friend_awake_view);
        onlineAwakeBox = (CheckBox) findViewById(AppRes.IdRes.tgt_chat_setting_cb_online_awake);
        View ivOnlineMore = findViewById(AppRes.IdRes.iv_online_more);

        // True only when the current game's f_param JSON has changeRole equal to 1. optInt returns
        // 0 for a missing key, and unparsable JSON is printed and leaves it false.
        boolean openClearVideo = false;
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (null != gameItem) {
            String jsonStr = gameItem.f_param;
            try {
                JSONObject jObj = new JSONObject(jsonStr);
                int value = jObj.optInt("changeRole");
                openClearVideo = (value == 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 分别处理app聊天、角色聊天
        // 1: 明示好友, 0: 非明示好友, -1：非明示大区
        int awakeMode = -1;
        // When both peer ids are present, the app user id wins and the role-contact branch is
        // skipped. The same precedence is used in onClick for the avatar.
        if (friendUserId > 0) {
            AppContact appContact = AppContactManager.getInstance().getAppContact(friendUserId);
            if (appContact != null) {
                ImageRequests.loadImage(appContact.f_avatar, headiconView);
            }
            // The contact list is considered only when the feature is on, the reminder row exists
            // in the layout, and the caller supplied the extra.
            if (openClearVideo && null != friendAwakeView && data.hasExtra("KEY_CHAT_CONTACT_LIST")) {
                Serializable s = data.getSerializableExtra("KEY_CHAT_CONTACT_LIST");
                if (null != s) {
                    contactList = (ArrayList<Contact>) s;
                    List<Contact> myRoleList = new ArrayList<Contact>();
                    // 找出与当前角色有关系的联系人
                    for (Contact contact : contactList) {
                        // Keeps only the contacts that have a role friendship with the local role
                        // rolePrimaryKey.
                        if (null != RoleFriendShipManager.getInstance().getShipByRoleContact(rolePrimaryKey, contact.f_roleId)) {
                            myRoleList.add(contact);
                        }
                    }

                    // Traces: 3 contacts with 1 related gives mode 1 (a clickable row that opens
                    // the list). 1 contact that is related fails the size-above-1 test but matches
                    // the second test, giving mode 0 with a single checkbox. No related contacts
                    // leaves -1, and the row is hidden.
                    if (myRoleList.size() > 0 && contactList.size() > 1) {
                        awakeMode = 1; // 有明示好友且从明示好友不是只有自己进入
                    } else if (myRoleList.size() == 1) {
                        // 只有当前这一个明示好友联系方式，切换成单聊模式
                        awakeMode = 0;
                        roleChatMode = true;
                    }
                }
            }
        }
        // 角色聊天
        else if (contactPrimaryKey > 0) {
            Contact contact = ContactManager.getInstance().getContact(contactPrimaryKey);
            if (contact != null) {
                ImageRequests.loadImage(contact.f_roleIcon, headiconView);
            }
            // In role chat, the feature flag alone selects the single-checkbox mode; no contact
            // list is consulted.
            if (openClearVideo) {
                awakeMode = 0; // 设置为非明示好友模式
                roleChatMode = true;
            }
        }
        if (friendAwakeView != null) {
            // Mode 1 hides the checkbox with INVISIBLE, which keeps its layout space, shows the
            // arrow, and makes the whole row open OnlineNotifyActivity. Mode 0 shows the checkbox,
            // seeded from the f_noitfyOnlie of the Contact at contactPrimaryKey when the manager
            // returns one.
            if (awakeMode == 1) {
                friendAwakeView.setVisibility(View.VISIBLE);
                friendAwakeView.setOnClickListener(this);
                if (onlineAwakeBox != null) {
                    onlineAwakeBox.setVisibility(View.INVISIBLE);
                }
                if (ivOnlineMore != null) {
                    ivOnlineMore.setVisibility(View.VISIBLE);
                }
            } else if (awakeMode == 0) {
                friendAwakeView.setVisibility(View.VISIBLE);
                if (onlineAwakeBox != null) {
                    onlineAwakeBox.setVisibility(View.VISIBLE);
                    onlineAwakeBox.setOnClickListener(this);
                    Contact contact = ContactManager.getInstance().getContact(contactPrimaryKey);
                    if (contact != null) {
                        onlineAwakeBox.setChecked(contact.f_noitfyOnlie == 1);
                    }
                }

                if (ivOnlineMore != null) {
                    ivOnlineMore.setVisibility(View.GONE);
                }
            } else {
                friendAwakeView.setVisibility(View.GONE);
            }
        }

        // 置顶
        makeTopBox = (CheckBox) findViewById(AppRes.IdRes.tgt_chat_setting_cb_make_top);
        makeTopBox.setOnClickListener(this);

        // 消息免打扰
        tipsBox = (CheckBox) findViewById(AppRes.IdRes.tgt_chat_setting_cb_tips);
        tipsBox.setOnClickListener(this);

        // 邀请组成群聊
        ImageView iv_invoke_group = (ImageView) findViewById(AppRes.IdRes.iv_invoke_group);
        iv_invoke_group.setVisibility(View.GONE);
        // 部分APP下不显示组成群聊按钮
        if (friendUserId > 0 && AppConfig.appId != 1001 && AppConfig.appId != 1002) {
            AppContact appContact = AppContactManager.getInstance().getAppContact(friendUserId);
            if (appContact != null && appContact.f_mainRoleId > 0) {
                iv_invoke_group.setOnClickListener(this);
                iv_invoke_group.setVisibility(View.VISIBLE);
                iv_invoke_group.setTag(AppRes.IdRes.user_id, appContact.f_userId);
            }
        }

        // 加入黑名单/移除黑名单
        if (receivedUserId > 0 && friendUserId > 0) {
            blacklistButton = (Button) findViewById(AppRes.IdRes.add_blacklist_btn);
            blacklistButton.setOnClickListener(this);
            blacklistButton.setVisibility(View.VISIBLE);
            inBlacklist = AppFriendShipManager.getInstance().isAppBlacklist(friendUserId, receivedUserId);
            if (inBlacklist) {
                blacklistButton.setText("取消黑名单");
            }

            if (AppFriendShipManager.getInstance().isAppFriend(friendUserId, receivedUserId)) {
                delFriendButton = (Button) findViewById(AppRes.IdRes.del_friend_btn);
                delFriendButton.setVisibility(View.VISIBLE);
                delFriendButton.setOnClickListener(this);
            }
        } else {
            findViewById(AppRes.IdRes.add_blacklist_btn).setVisibility(View.GONE);
            findViewById(AppRes.IdRes.del_friend_btn).setVisibility(View.GONE);
        }

        // 读取consactPropties
        ContactProperties properties = buildContactProperties();
        properties = ContactPropertiesManager.getInstance().getContactProperties(properties.f_roleId, properties.f_belongToRoleId, properties.f_properType);
        if (properties != null) {
            // 置顶
            if (properties.f_pushTopTime != 0) {
                makeTopBox.setChecked(true);
            }

            // 消息提醒
            if (properties.f_notifyState == 1) {
                tipsBox.setChecked(true);
            }
        }

        // Sent after the local state is applied, so the server's shield value, once it arrives,
        // replaces the stored one.
        requestShieldState();
    }

    /**
     * Picks the key from the first matching id pair. The user id is preferred over the role key on
     * the local side, and the friend user id over the contact key on the peer side, and each of
     * the four pairs has its own f_properType. Once loadChatSettings' check passes, one branch
     * always matches. Example: receivedUserId 10 and friendUserId 20 give belong 10, role 20, type
     * 1.
     */
    private ContactProperties buildContactProperties() {
        ContactProperties p = new ContactProperties();
        if (receivedUserId > 0 && friendUserId > 0) {
            p.f_belongToRoleId = receivedUserId;
            p.f_roleId = friendUserId;
            p.f_properType = 1;
        } else if (receivedUserId > 0 && contactPrimaryKey > 0) {
            p.f_belongToRoleId = receivedUserId;
            p.f_roleId = contactPrimaryKey;
            p.f_properType = 8;
        } else if (rolePrimaryKey > 0 && friendUserId > 0) {
            p.f_belongToRoleId = rolePrimaryKey;
            p.f_roleId = friendUserId;
            p.f_properType = 9;
        } else if (rolePrimaryKey > 0 && contactPrimaryKey > 0) {
            p.f_belongToRoleId = rolePrimaryKey;
            p.f_roleId = contactPrimaryKey;
            p.f_properType = 0;
        }
        return p;
    }

    /**
     * Only app-user peers have a shield state to query. Any error code, a null body or a missing
     * data object leaves the box unchanged; otherwise shield equal to 1 checks it and
     * saveNotifyState stores the result.
     */
    private void requestShieldState() {
        if (friendUserId <= 0) {
            return;
        }
        GetShieldScene getShieldScene = new GetShieldScene(friendUserId + "");
        getShieldScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errType, final int errCode, final String errMsg, final JSONObject jsonObject, final Object param) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errType != 0 || errCode != 0) {
                            return;
                        }
                        if (jsonObject == null) {
                            return;
                        }
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        boolean shield = data.optInt("shield") == 1;
                        tipsBox.setChecked(shield);
                        saveNotifyState();
                    }
                });
            }
        });
        SceneCenter.getInstance().send(getShieldScene);
    }

    /**
     * Reuses the stored row if one exists, so fields such as f_pushTopTime survive. Otherwise it
     * creates a row with just the key. f_olineAwake is written only in roleChatMode, where the
     * single online checkbox is in use.
     */
    private void saveNotifyState() {
        ContactProperties p = buildContactProperties();
        ContactProperties properties = ContactPropertiesManager.getInstance().getContactProperties(p.f_roleId, p.f_belongToRoleId, p.f_properType);
        if (properties == null) {
            properties = new ContactProperties();
            properties.f_belongToRoleId = p.f_belongToRoleId;
            properties.f_roleId = p.f_roleId;
            properties.f_properType = p.f_properType;
        }
        if (tipsBox.isChecked()) {
            properties.f_notifyState = 1;
        } else {
            properties.f_notifyState = 0;
        }
        if (roleChatMode) {
            properties.f_olineAwake = onlineAwakeBox.isChecked() ? 1 : 0;
        }
        ContactPropertiesStorage.getInstance().addOrUpdate(properties, false);
    }

    @Override
    public void onClick(View view) {
        // A CheckBox has already toggled its state when onClick runs. So the handlers below read
        // isChecked as the newly requested state, and on failure they flip it back.
        int id = view.getId();
        // 头像
        if (id == AppRes.IdRes.headicon_view) {
            if (friendUserId > 0) {
                AppContact appContact = AppContactManager.getInstance().getAppContact(friendUserId);
                if (appContact != null) {
                    ComAvatarViewGroup.jumpByItem(this, ContactHeaderBuilder.fromAppContact(appContact));
                }
            } else if (contactPrimaryKey > 0) {
                Contact contact = ContactManager.getInstance().getContact(contactPrimaryKey);
                if (contact != null) {
                    ComAvatarViewGroup.jumpByItem(this, ContactHeaderBuilder.fromContact(contact));
                }
            }
        }
        // 置顶
        else if (id == AppRes.IdRes.tgt_chat_setting_cb_make_top) {
            toggleMakeTop();
        }
        // 消息免打扰
        else if (id == AppRes.IdRes.tgt_chat_setting_cb_tips) {
            toggleNotify();
        }
        // 黑名单
        else if (id == AppRes.IdRes.add_blacklist_btn) {
            showBlacklistDialog();
        }
        // 删除好友
        else if (id == AppRes.IdRes.del_friend_btn) {
            showDelFriendDialog();
        }
        // 邀请组成群聊
        else if (id == AppRes.IdRes.iv_invoke_group) {
            // The tag is set only when the button is made visible, and it holds the app contact's
            // f_userId. The instanceof check protects the parse that follows.
            if (view.getTag(AppRes.IdRes.user_id) != null && view.getTag(AppRes.IdRes.user_id) instanceof Long) {
                long friendId = Long.valueOf(view.getTag(AppRes.IdRes.user_id).toString()).longValue();
                Intent intent = new Intent(getApplicationContext(), InvokeGroupChatActivity.class);
                intent.putExtra("REQUEST_INVOKE_GROUP_WITH_APP_FRIEND", friendId);
                intent.putExtra("REQUEST_INVOKE_GROUP_WITH_GAME_FRIEND", contactPrimaryKey);
                startActivity(intent);
            }
        }

        // 明示好友，点击上下线通知，跳转到上下线通知列表activity
        else if (id == AppRes.IdRes.tgt_chat_setting_friend_awake_view) {
            // Passes the full contact list received in the intent, not only the contacts related
            // to rolePrimaryKey.
            OnlineNotifyActivity.start(this, rolePrimaryKey, contactList);
        }

        // 单聊模式下切换开启、关闭上下线提醒
        else if (id == AppRes.IdRes.tgt_chat_setting_cb_online_awake) {
            // Sends the checkbox's new state; setOnlineAwake reverts the box if the request cannot
            // be made or fails.
            setOnlineAwake(onlineAwakeBox.isChecked());
        }
    }

    /**
     * The confirm button sends DelFriendScene. Only a successful response acts: it optionally
     * sends StrangersScene for the current game (game id 0 when none is set), returns result code
     * 2 with the original intent, and closes the screen. Failures show nothing.
     */
    private void showDelFriendDialog() {
        if (friendUserId <= 0) {
            return;
        }
        CustomDialogFragment df = new CustomDialogFragment();
        df.setTitle("删除好友");
        df.setMessage(getResources().getText(AppRes.StringRes.del_friend_content));
        df.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DelFriendScene scene = new DelFriendScene(friendUserId);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errType, int errCode, String errMsg, JSONObject extraData, Object param) {
                        int networkType = NetTools.getInstance().getNetworkType();
                        if (errType == 0 && errCode == 0) {
                            // StrangersScene is sent only when NetTools reports network type 10;
                            // the value is compared as given.
                            if (networkType == 10) {
                                int gameId = 0;
                                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                                if (null != gameItem) {
                                    gameId = gameItem.f_gameId;
                                }
                                StrangersScene strangersScene = new StrangersScene(gameId);
                                SceneCenter.getInstance().send(strangersScene);
                            }
                            setResult(2, getIntent());
                            finish();
                        }
                    }
                });
                SceneCenter.getInstance().send(scene);
            }
        });
        df.show(getSupportFragmentManager(), "del_friend_dialog");
    }

    // 置顶
    private void toggleMakeTop() {
        boolean make_top = makeTopBox.isChecked();
        ContactProperties p = buildContactProperties();
        ContactProperties properties = ContactPropertiesManager.getInstance().getContactProperties(p.f_roleId, p.f_belongToRoleId, p.f_properType);
        if (properties != null) {
            if (make_top) {
                properties.f_pushTopTime = System.currentTimeMillis() / 1000;
            } else {
                properties.f_pushTopTime = 0;
            }
        } else if (make_top) {
            p.f_pushTopTime = System.currentTimeMillis() / 1000;
            properties = p;
        } else {
            p.f_pushTopTime = 0;
            properties = p;
        }
        ContactPropertiesStorage.getInstance().addOrUpdate(properties, false);
        // Copies the same pin time into the matching session row, so the session and the contact
        // properties stay equal.
        Session session = SessionMgr.getInstance().getSession(properties.f_properType, properties.f_roleId, properties.f_belongToRoleId);
        if (session != null) {
            session.f_pushTopTime = properties.f_pushTopTime;
            SessionStorage.getInstance().update(session);
        }
    }

    // 消息免打扰
    private void toggleNotify() {
        // 验证网络
        if (!NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
            // 无法连接网络，请稍后重试
            tipsBox.setChecked(!tipsBox.isChecked());
            // The box flipped on click, so the line above restores it before reporting the
            // failure.
            showToast("设置失败，请检查网络");
            return;
        }

        // Without an app user id no request is sent and the state is only stored locally.
        if (friendUserId <= 0) {
            // saveNotifyState writes the current tipsBox state under the key from
            // buildContactProperties.
            saveNotifyState();
            return;
        }
        // The shield value follows the box's new state; the third argument is passed as given.
        int shield = tipsBox.isChecked() ? 1 : 0;
        SetShieldScene setShieldScene = new SetShieldScene(friendUserId + "", shield, -1);
        setShieldScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errType, final int errCode, final String errMsg, final JSONObject jsonObject, final Object param) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the box is flipped back to match the server and the message
                        // is shown. Only a successful response updates the stored notify state.
                        if (errType != 0 || errCode != 0) {
                            tipsBox.setChecked(!tipsBox.isChecked());
                            showToast(errMsg + "");
                        } else {
                            saveNotifyState();
                        }
                    }
                });
            }
        });

        SceneCenter.getInstance().send(setShieldScene);
    }

    private void showBlacklistDialog() {
        if (friendUserId <= 0) {
            return;
        }
        // Final because both confirm listeners dismiss this dialog themselves before sending their
        // request.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setRightTextColor(AppRes.ColorRes.r_btn_black_orange);
        OnClickListener l;
        // inBlacklist decides whether the dialog adds or removes, and the flag changes only after
        // the server confirms.
        if (!inBlacklist) {
            dialog.setTitle("加入黑名单");
            dialog.setMessage(getResources().getText(AppRes.StringRes.add_blacklist_content));
            l = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    showProgress("加入黑名单");

                    AddBlacklistScene scene = new AddBlacklistScene(friendUserId);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject extraData, Object param) {
                            // The progress indicator is hidden for both outcomes. The button label
                            // is changed through setButtonText, which posts to the UI thread. The
                            // RESULT_OK set here tells the caller the peer is now blacklisted.
                            hideProgress();
                            if (errType == 0 && errCode == 0) {
                                inBlacklist = true;
                                setButtonText(blacklistButton, "取消黑名单");
                                // Removing from the blacklist below sets RESULT_CANCELED.
                                setResult(RESULT_OK, getIntent());
                            } else {
                                TGTToast.showToast(errMsg + "");
                            }
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                }
            };
        } else {
            dialog.setTitle("取消黑名单");
            dialog.setMessage(getResources().getText(AppRes.StringRes.cancel_blacklist_content));
            l = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    showProgress("取消黑名单");

                    DelBlacklistScene scene = new DelBlacklistScene(friendUserId);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject extraData, Object param) {
                            hideProgress();
                            if (errType == 0 && errCode == 0) {
                                inBlacklist = false;
                                setButtonText(blacklistButton, "加入黑名单");
                                // The last successful blacklist action decides the result the
                                // caller receives: RESULT_OK after adding, RESULT_CANCELED after
                                // removing.
                                setResult(RESULT_CANCELED, getIntent());
                            } else {
                                TGTToast.showToast(errMsg + "");
                            }
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                }
            };
        }
        dialog.setRightClickListener(l);
        dialog.show(getSupportFragmentManager(), "add_or_del_blacklist");
    }

    /**
     * Posts to the UI thread and skips a null button or text; blacklistButton exists only when
     * both user ids were present at load.
     */
    private void setButtonText(final Button button, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (button != null && text != null) {
                    button.setText(text);
                }
            }
        });
    }

    /**
     * Only toggles the visibility of a button created at load. If the peer was not a friend then,
     * delFriendButton is null and a later friendship does not show it.
     */
    private void refreshDelFriendButton() {
        if (friendUserId <= 0 || receivedUserId <= 0) {
            return;
        }
        boolean isFriend = AppFriendShipManager.getInstance().isAppFriend(friendUserId, receivedUserId);
        if (delFriendButton != null) {
            if (isFriend) {
                delFriendButton.setVisibility(View.VISIBLE);
            } else {
                delFriendButton.setVisibility(View.GONE);
            }
        }
    }


    // 单聊模式下设置上下线提醒
    private void setOnlineAwake(final boolean isChecked) {
        // 验证网络
        if (!NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
            // 无法连接网络，请稍后重试
            onlineAwakeBox.setChecked(!onlineAwakeBox.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }

        // isChecked is the checkbox state after the click; 1 turns the reminder on and 0 turns it
        // off.
        final int awake = isChecked ? 1 : 0;
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = (null == gameItem) ? 0 : gameItem.f_gameId;
        // Only the awake value depends on the click. The game id comes from AccountMgr's current
        // game, with 0 when none is set, and the role key and contact key identify the pair.
        SetMessageSettings setMessageSettings = new SetMessageSettings(gameId, rolePrimaryKey, contactPrimaryKey, -1, awake, -1, "friend");

        setMessageSettings.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errType, final int errCode, final String errMsg, final JSONObject retData, Object extraData) {
                // Drops the response if ActivityUtil reports the activity invalid, before any view
                // is touched.
                if (ActivityUtil.isInvalid(PrivateChatSettingActivity.this)) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errType != 0 || errCode != 0) {
                            onlineAwakeBox.setChecked(!onlineAwakeBox.isChecked());
                            showToast("设置失败，请稍候重试");
                        } else {// 设置联系人上下线提醒
                            // On success, the state is saved twice: in the contact properties
                            // through saveNotifyState, and as the Contact's f_noitfyOnlie, which
                            // loadChatSettings reads to seed the checkbox next time.
                            saveNotifyState();
                            Contact contact = ContactManager.getInstance().getContact(contactPrimaryKey);
                            if (contact != null) {
                                contact.f_noitfyOnlie = awake;
                                ContactStorage.getInstance().addOrUpdate(contact);
                            }
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(setMessageSettings);
    }


    @Override
    public void eventProc(EventId id, Object param) {
        // All three friendship storage events can change whether the peer is still a friend, so
        // each one re-checks and refreshes the delete-friend button on the UI thread.
        switch (id) {
            case ON_STG_APPFRIENDSHIP_ADD:
            case ON_STG_APPFRIENDSHIP_DEL:
            case ON_STG_APPFRIENDSHIP_MOD:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshDelFriendButton();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters every listener so friendship events stop reaching this activity after it is
        // destroyed.
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }
    }
}
