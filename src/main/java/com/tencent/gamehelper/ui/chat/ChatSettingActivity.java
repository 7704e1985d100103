/*
 * Shows and edits the settings of one group chat, chosen by the group id passed in the launching
 * intent. initView resolves the current game, role and role-to-group relation from local managers,
 * picks one of two layouts from the group type, wires the controls and fires network scenes for
 * the notice, mute state and member lists; each reply updates the screen through runOnUiThread or
 * a posted Runnable. Pin and mute choices are written to local contact properties (and, for
 * pinning, to session rows), while save, quit and rename go through network scenes or child
 * activities. Quitting, dissolving or adding members returns a flag to the caller through
 * setResult and finishes, and two local broadcasts can also finish the screen.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.ActiveMemberListScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.DelSelfGroupScene;
import com.tencent.gamehelper.netscene.GroupInfoScene;
import com.tencent.gamehelper.netscene.GroupMemberListScene;
import com.tencent.gamehelper.netscene.GroupNoticeScene;
import com.tencent.gamehelper.netscene.GroupSettingScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SaveSelfGroup;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetMessageSettings;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.GameRoleShipStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.chat.openblack.OpenBlackSettingActivity;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is its own click listener: every clickable row and checkbox wired with "this" is
 * routed by view id in onClick, so ids from both layouts lead to the same handlers.
 */
public class ChatSettingActivity extends BaseActivity implements View.OnClickListener
{
    private GridView userIconGrid;
    private GridView activeGrid;
    /**
     * Set only in the self-group layout branch of initView. The common branch gives its grid an
     * adapter that is not kept here, and requestOnlineMembers creates this field if it is still
     * null.
     */
    private UserIconAdapter userIconAdapter;
    private ActiveMemberAdapter activeAdapter;
    /**
     * Bound only in the self-group layout branch, and its click listener is added only for
     * self-built groups.
     */
    private CheckBox saveGroupCheck;
    /**
     * Both checkboxes are bound first by the self-layout ids and then rebound in initView to the
     * ids of whichever layout is visible.
     */
    private CheckBox muteCheck;
    private CheckBox makeTopCheck;
    /**
     * Null when ContactManager has no contact for groupId; most uses fall back to 0, empty text or
     * the default game id in that case.
     */
    private Contact groupContact;
    private Button quitButton;
    /**
     * The current role's relation to this group. initView falls back to the relation stored under
     * role id 0, and it can still be null, which several handlers check before use.
     */
    private RoleFriendShip roleFriendShip;
    /**
     * Game id of the current (or, for the DNF IP case, sub) game, or -1 when no game is set; sent
     * with the notice and mute scenes.
     */
    private int gameId;
    /**
     * Role id chosen in initView, or 0 when no role matches; sent with the notice, mute, quit,
     * save and rename requests.
     */
    private long roleId;
    private long groupId;
    private long openBlackOwnerId;  // 群主Id，只针对团队房间有效
    /**
     * Starts from the "is_owner" extra but is overwritten for self-built groups by comparing the
     * group owner with the current user id.
     */
    private boolean isOwner;
    private View announceView; // 群公告点击区域 (共同、自建、子房间)
    private View newMsgTip; // 新公告提醒
    private View groupNameView; // 群名称点击区域(自建群聊)
    private View teamRoomView; // 团队房间设置
    private TextView groupNameText;
    private TextView announceContent;
    /**
     * JSON text of the last successful notice reply's "data" object; null until requestNotice
     * succeeds, and handed to the announce board.
     */
    private String noticeData;

    /**
     * Shared with the member grid's adapter by reference, so appending here and calling
     * notifyDataSetChanged refreshes the grid. The common layout branch replaces it with the list
     * from buildMemberPreview.
     */
    private List<Contact> members = new ArrayList<Contact>();
    /**
     * Shared by reference with activeAdapter and filled only by requestActiveMembers.
     */
    private List<Contact> activeMembers = new ArrayList<Contact>();

    /**
     * Registered twice in onCreate, once per action; either action simply finishes this screen.
     */
    private BroadcastReceiver finishReceiver =  new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Both branches do the same thing; the two actions only differ by who sends them.
            if (intent.getAction().equals("destory_chat_setting_activity")) {
                ChatSettingActivity.this.finish();
            } else if (intent.getAction().equals("com.tencent.gamehelper.destroy_parent_activity")) {
                ChatSettingActivity.this.finish();
            }
        }
    };
    /**
     * initView must run before requestMuteState, since the request reads gameId, roleId and
     * groupId and its reply writes to muteCheck, all of which initView sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.activity_chat_setting);
        initView();
        // Sub halls skip the server mute query; their checkbox state comes only from the local
        // contact properties read in initView.
        if (!RoleFriendShip.isSubHall(roleFriendShip)) {
            requestMuteState();
        }
        // LocalBroadcastManager delivers only in-process broadcasts; onDestroy removes both
        // registrations with a single unregister call.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("com.tencent.gamehelper.destroy_parent_activity"));
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("destory_chat_setting_activity"));
    }

    /**
     * Returns the first session row whose f_roleId equals the given id. When none exists it
     * returns a fresh Session with type 0, so callers never receive null.
     */
    private Session loadSession(long roleId)
    {
        List<Session> sessions = SessionStorage.getInstance().getSelectItemList("f_roleId=?", new String[]{roleId + ""}, null, null);
        Session session = null;
        if (sessions != null && !sessions.isEmpty()) {
            session = sessions.get(0);
        } else {
            session = new Session();
            session.f_sessionType = 0;
        }
        return session;
    }

    /**
     * The parameter is passed to loadSession as a role id. For session type 10 the owner key
     * becomes gameId instead of the session's belong role id, and toggleMakeTop applies the same
     * substitution when it creates a record. The result can be null when no properties are stored,
     * and each caller checks for that.
     */
    private ContactProperties loadContactProperties(long sessionId)
    {
        Session session = loadSession(sessionId);
        long belongRoleId = session.f_belongRoleId;
        if (session.f_sessionType == 10) {
            belongRoleId = gameId;
        }
        ContactProperties properties = ContactPropertiesManager.getInstance().
                getContactProperties(session.f_roleId, belongRoleId, session.f_sessionType);
        return properties;
    }
    /**
     * Reads the intent extras, resolves game, role and relation, picks the layout, starts the
     * matching network requests and finally sets the pin and mute checkboxes from stored contact
     * properties.
     */
    private void initView()
    {
        Intent intent = getIntent();
        // -1 when the extra is missing; the value is reported for analytics and used as the key
        // for every later lookup and request.
        groupId = intent.getLongExtra("chat_group_id", -1l);
        GameEventReporter.reportGroupId(groupId);
        isOwner = intent.getBooleanExtra("is_owner", false);
        openBlackOwnerId = intent.getLongExtra("open_black_owner_id", -1);

        // In the DNF IP case the current sub game is used; otherwise the current game. gameId
        // becomes -1 if that game is null.
        GameItem game = GameManager.getInstance().isDNFIP()? AccountMgr
                .getInstance().getCurrentSubGame() : AccountMgr
                .getInstance().getCurrentGameInfo();
        gameId = (game == null ? -1 : game.f_gameId);

        View commonSettingView = findViewById(AppRes.IdRes.common_group_setting_view);
        View selfSettingView = findViewById(AppRes.IdRes.self_group_setting_view);

        RelativeLayout tgtChatRole_layout = (RelativeLayout) findViewById(AppRes.IdRes.tgt_chat_setting_member);
        RelativeLayout role_friend_layout = (RelativeLayout) findViewById(AppRes.IdRes.role_friend_layout);

        groupContact = ContactManager.getInstance().getContact(groupId);

        // The group's own game decides which role to use; without a contact the default game id
        // from AppConfig stands in.
        int targetGameId = groupContact == null ? AppConfig.DEFAULT_GAME_ID :
                groupContact.f_gameId;
        // Group type 0 is used when there is no contact; this value alone chooses the layout below
        // and the checkbox ids later on.
        int groupType = RoleFriendShip.getGroupShipType(groupContact == null ? 0 : groupContact.f_groupType,
                true);
        // Role resolution: the current role, else the role for gameId. If that is missing or
        // belongs to a different game than the group, the role for the group's game is used. For
        // example, a current role in game 1 with a group in game 2 ends up with
        // RoleManager.getRole(2).
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role == null) {
            role = RoleManager.getRole(gameId);
        }
        if (role == null || role.f_gameId != targetGameId) {
            role = RoleManager.getRole(targetGameId);
        }
        roleId = role == null ? 0 : role.f_roleId;

        // If the current role has no stored relation to the group, the relation stored under role
        // id 0 is tried.
        roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, groupId);
        if (roleFriendShip == null) {
            roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(0, groupId);
        }
        GameEventReporter.reportEvent(21405, 501);

        setTitle(getString(AppRes.StringRes.group_chat_setting));
        int onlineCount = 0;
        // Member count from the local membership store, keyed by the group contact's f_roleId (0
        // without a contact).
        int memberCount = GroupMemberShipManager.getInstance().getGroupMemberCount(groupContact != null ? groupContact.f_roleId : 0);
        // 自建群、子大厅、开黑房间和大厅使用自建群设置布局，其它使用通用设置布局
        if (RoleFriendShip.isSelfGroup(groupType) || RoleFriendShip.isSubHall(groupType) || RoleFriendShip.isOpenBlackGroup(groupType) || RoleFriendShip.isHall(groupType)) {
            commonSettingView.setVisibility(View.GONE);
            selfSettingView.setVisibility(View.VISIBLE);
            // These views are looked up only in this branch, so they remain null when the common
            // layout is shown.
            announceView = findViewById(AppRes.IdRes.ll_announce);
            groupNameView = findViewById(AppRes.IdRes.rl_group_name);
            saveGroupCheck = (CheckBox) findViewById(AppRes.IdRes.cb_save_group);
            quitButton = (Button) findViewById(AppRes.IdRes.btn_quit);
            newMsgTip = findViewById(AppRes.IdRes.tv_announce_tip);
            groupNameText = (TextView) findViewById(AppRes.IdRes.tv_group_name);
            userIconGrid = (GridView) findViewById(AppRes.IdRes.gv_self_group);
            TextView ownerText = (TextView) findViewById(AppRes.IdRes.tv_owner);
            TextView memberText = (TextView) findViewById(AppRes.IdRes.tv_member_count);
            quitButton.setOnClickListener(this);
            announceContent = (TextView) selfSettingView.findViewById(AppRes.IdRes.tv_announce_content);
            // Self-built group: the name is editable, the save box is live, and the member grid is
            // filled from requestGroupMembers.
            if (RoleFriendShip.isSelfGroup(groupType)) {
                saveGroupCheck.setOnClickListener(this);
                groupNameView.setOnClickListener(this);
                groupNameText.setText(groupContact != null ? groupContact.f_roleName : "");
                long owner = groupContact != null ? groupContact.f_owner : 0;
                // Ownership is recomputed here by comparing the owner id, turned into a string,
                // with the current user id; this overrides the "is_owner" extra.
                isOwner = TextUtils.equals(owner + "", UserIdUtils.getUserId());
                String ownerName = "";
                // The owner shows their own nickname, the quit button becomes a dissolve button,
                // and the save-group row is hidden.
                if (isOwner) {
                    AppContact appContact = AppContactManager.getInstance().getMySelfContact();
                    if (appContact != null) {
                        ownerName = appContact.f_nickname;
                    }
                    quitButton.setText(getString(AppRes.StringRes.group_dissolve));
                    findViewById(AppRes.IdRes.ll_save_group).setVisibility(View.GONE);
                } else {
                    // A member first looks up the owner in the local app-contact table.
                    AppContact appContact = AppContactManager.getInstance().getAppContact(owner);
                    if (appContact == null) {
                        // 群主不在对应关系表中，重新拉取群主昵称
                        ServiceRegistry.NetSceneFactory factory = ServiceRegistry.getNetSceneFactory();
                        if (factory != null) {
                            // When the owner is not stored locally, a scene is sent for the owner
                            // id. Its reply replaces the owner line (set just below with an empty
                            // name) with the "nickname" field of the reply's "data" object.
                            DeprecatedNetScene scene = factory.createNetScene(owner);
                            scene.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(int errCode, int subCode, String errMsg, final JSONObject data, Object callbackArg) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (data != null) {
                                                JSONObject responseData = data.optJSONObject("data");
                                                if (responseData != null) {
                                                    // optString yields an empty string when the field is
                                                    // missing, so the owner line then shows an empty
                                                    // name.
                                                    String owner = responseData.optString("nickname");
                                                    TextView ownerText = (TextView) findViewById(AppRes.IdRes.tv_owner);
                                                    ownerText.setText(getString(AppRes.StringRes.group_owner, owner));
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                            SceneCenter.getInstance().send(scene);
                        }
                    }
                    if (appContact != null) {
                        ownerName = appContact.f_nickname;
                    }
                    quitButton.setText(getString(AppRes.StringRes.group_quit));
                    // Relation type 7 checks the save box and type 8 clears it; any other type, or
                    // a missing relation, leaves the layout's default.
                    if (roleFriendShip != null) {
                        if (roleFriendShip.f_type == 7) {
                            saveGroupCheck.setChecked(true);
                        } else if (roleFriendShip.f_type == 8){
                            saveGroupCheck.setChecked(false);
                        }
                    }
                }
                // This is the same view as groupNameView, so it gets the same listener again.
                findViewById(AppRes.IdRes.rl_group_name).setOnClickListener(this);
                ownerText.setText(getString(AppRes.StringRes.group_owner, ownerName));
                // Shows 0 members until requestGroupMembers replies with the real count.
                memberText.setText(getString(AppRes.StringRes.group_members, 0));
                requestGroupMembers();
            } else if (RoleFriendShip.isOpenBlackGroup(groupType)){
                findViewById(AppRes.IdRes.ll_save_group).setVisibility(View.GONE);
                findViewById(AppRes.IdRes.ll_disturb_view).setVisibility(View.GONE);
                findViewById(AppRes.IdRes.disturb_view_divider).setVisibility(View.GONE);
                findViewById(AppRes.IdRes.rl_group_name).setVisibility(View.GONE);
                quitButton.setVisibility(View.GONE);
                teamRoomView = findViewById(AppRes.IdRes.rl_team_room_setting);
                if (isOwner) {
                    teamRoomView.setVisibility(View.VISIBLE);
                    teamRoomView.setOnClickListener(this);
                } else {
                    findViewById(AppRes.IdRes.rl_group_name_divider).setVisibility(View.GONE);
                    teamRoomView.setVisibility(View.GONE);
                }
                // Adds 10dp to whatever top margin the layout gives the pin row, but only when its
                // parent is a LinearLayout.
                View topView = selfSettingView.findViewById(AppRes.IdRes.ll_make_top);
                if (topView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
                    layoutParams.topMargin += DisplayUtil.dp2px(getApplicationContext(), 10.0F);
                    topView.setLayoutParams(layoutParams);
                }

                ownerText.setText(getString(AppRes.StringRes.team_room_mem));
                // Starts with the locally stored member count; requestOnlineMembers later replaces
                // this text with the server's online number followed by "人".
                memberText.setText(getString(AppRes.StringRes.team_room_members, memberCount));
                Drawable drawable = getResources().getDrawable(AppRes.DrawableRes.arrow_right_v2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                memberText.setCompoundDrawables(null, null, drawable, null);
                memberText.setCompoundDrawablePadding(DisplayUtil.dp2px(getApplicationContext(), 5.0F));
                // Tapping the count opens the member list with type 0.
                memberText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMembers(0);
                    }
                });
                requestOnlineMembers();
            } else {
                findViewById(AppRes.IdRes.ll_save_group).setVisibility(View.GONE);
                findViewById(AppRes.IdRes.ll_disturb_view).setVisibility(View.GONE);
                findViewById(AppRes.IdRes.disturb_view_divider).setVisibility(View.GONE);
                findViewById(AppRes.IdRes.iv_group_name).setVisibility(View.GONE);
                View topView = selfSettingView.findViewById(AppRes.IdRes.ll_make_top);
                if (topView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
                    layoutParams.topMargin += DisplayUtil.dp2px(getApplicationContext(), 10.0F);
                    topView.setLayoutParams(layoutParams);
                }
                ownerText.setText(getString(AppRes.StringRes.group_mem));
                // Shows the contact's stored group count string as it is.
                memberText.setText("" + groupContact.f_friendGroupCountStr);
                Drawable drawable = getResources().getDrawable(AppRes.DrawableRes.arrow_right_v2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                memberText.setCompoundDrawables(null, null, drawable, null);
                memberText.setCompoundDrawablePadding(DisplayUtil.dp2px(getApplicationContext(), 5.0F));

                memberText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMembers(0);
                    }
                });
                quitButton.setText(getString(AppRes.StringRes.group_quit));
                groupNameText.setText("" + getIntent().getStringExtra("CHAT_HALL_NAME"));
                requestOnlineMembers();
                // The active-member row appears only in this branch; its text stays blank until
                // requestActiveMembers sets the online count.
                findViewById(AppRes.IdRes.rl_active_member).setVisibility(View.VISIBLE);
                TextView activeTextView = (TextView) findViewById(AppRes.IdRes.tv_active_member);
                activeTextView.setText("");
                Drawable arrowDrawable = getResources().getDrawable(AppRes.DrawableRes.arrow_right_v2);
                arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                activeTextView.setCompoundDrawables(null, null, arrowDrawable, null);
                activeTextView.setCompoundDrawablePadding(DisplayUtil.dp2px(getApplicationContext(), 5.0F));
                activeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 opens the member list in active-member mode, while the count row
                        // above uses type 0.
                        openMembers(1);
                    }
                });
                activeGrid = (GridView) findViewById(AppRes.IdRes.gv_active_group);
                activeAdapter = new ActiveMemberAdapter(activeMembers);
                activeGrid.setAdapter(activeAdapter);
                requestActiveMembers();
            }

            // The adapter keeps a reference to members, so entries appended later by
            // requestGroupMembers or requestOnlineMembers show up in this grid.
            userIconAdapter = new UserIconAdapter(members);
            userIconGrid.setAdapter(userIconAdapter);
        } else {
            // Common layout, used for all other group types; the blacklist and friend-reminder
            // rows are hidden.
            selfSettingView.setVisibility(View.GONE);
            commonSettingView.setVisibility(View.VISIBLE);
            announceView = findViewById(AppRes.IdRes.tgt_group_announce);
            newMsgTip = findViewById(AppRes.IdRes.new_msg_tip);
            announceContent = (TextView) commonSettingView.findViewById(AppRes.IdRes.tv_announce_content);
            tgtChatRole_layout.setOnClickListener(this);
            tgtChatRole_layout.setVisibility(View.VISIBLE);
            role_friend_layout.setVisibility(View.GONE);
            TextView tgtChatRole_role_number_text = (TextView) tgtChatRole_layout.findViewById(AppRes.IdRes.tgt_chat_tv_total_online);
            TextView tgtChatRole_role_text = (TextView) tgtChatRole_layout.findViewById(AppRes.IdRes.tgt_chat_tv_total);
            findViewById(AppRes.IdRes.tgt_chat_setting_friend_awake_view).setVisibility(View.GONE);
            findViewById(AppRes.IdRes.add_blacklist_btn).setVisibility(View.GONE);

            if (groupContact != null) {
                // Online and total counts and the member preview are filled only for group types
                // 1, 2 and 3 or when the current game is a gather game; otherwise members stays
                // empty.
                if (groupType == 1 || groupType == 2 || groupType == 3
                        || GameManager.getInstance().isGatherGame()) {
                    onlineCount = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(groupContact.f_roleId);
                    tgtChatRole_role_number_text.setText(getString(AppRes.StringRes.total_online, onlineCount));
                    tgtChatRole_role_text.setText(getString(AppRes.StringRes.total_number, memberCount));
                    // Replaces the shared list with a preview of the current role plus up to six
                    // random online members.
                    members = buildMemberPreview(groupContact, roleFriendShip);
                }
            }

            userIconGrid = (GridView) findViewById(AppRes.IdRes.tgt_user_icon_gridview);
            // This adapter is not stored in userIconAdapter, so later notifyDataSetChanged calls
            // on that field do not reach it.
            userIconGrid.setAdapter(new UserIconAdapter(members));
            userIconGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // Without a relation there is nothing to pass to the member list, so the tap
                    // is ignored.
                    if (roleFriendShip != null) {
                        openMembers(0);
                    }
                }
            });
        }

        // Shown in both layouts, but it only becomes clickable after a successful notice reply, so
        // noticeData is set before openAnnounce can run.
        announceView.setVisibility(View.VISIBLE);
        requestNotice();

        // First binding uses the self-layout ids; the block below rebinds both fields for the
        // layout in use.
        makeTopCheck = (CheckBox) findViewById(AppRes.IdRes.cb_make_top);
        muteCheck = (CheckBox) findViewById(AppRes.IdRes.cb_mute);
        makeTopCheck.setOnClickListener(this);
        muteCheck.setOnClickListener(this);

        // This choice uses groupType, the same as the layout choice above, so the boxes that are
        // wired are the ones in the visible layout.
        if (RoleFriendShip.isSelfGroup(groupType) || RoleFriendShip.isSubHall(groupType)
                || RoleFriendShip.isOpenBlackGroup(groupType) || RoleFriendShip.isHall(groupType)) {
            makeTopCheck = (CheckBox) findViewById(AppRes.IdRes.cb_make_top);
            muteCheck = (CheckBox) findViewById(AppRes.IdRes.cb_mute);
        } else {
            makeTopCheck = (CheckBox) findViewById(AppRes.IdRes.tgt_chat_setting_cb_make_top);
            muteCheck = (CheckBox) findViewById(AppRes.IdRes.tgt_chat_setting_cb_tips);
        }
        // Both layouts' checkbox ids are handled in onClick, so either pair leads to toggleMute
        // and toggleMakeTop.
        makeTopCheck.setOnClickListener(this);
        muteCheck.setOnClickListener(this);
        // 初始化置顶和免打扰显示状态
        long contactPropertyId = groupId;
        // 子大厅使用父节点信息
        if (RoleFriendShip.isSubHall(roleFriendShip)) {
            // Falls back to 0 when the parent id extra is missing.
            contactPropertyId = getIntent().getLongExtra("CHAT_HALL_PARENT_ROLE_ID", 0);
        }
        // With no stored properties both boxes keep the layout's default. The pin box is checked
        // for any pin time above 0, and the mute box only for notify state 1.
        ContactProperties p = loadContactProperties(contactPropertyId);
        if (p != null) {
            if (p.f_pushTopTime > 0) {
                makeTopCheck.setChecked(true);
            }
            if (p.f_notifyState == 1) {
                muteCheck.setChecked(true);
            }
        }
    }

    /**
     * Each return to this screen, for example from the announce board, re-queries the notice so
     * the new-notice tip is checked against the click time openAnnounce stored.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        requestNotice();
    }

    /**
     * Sends a notice request for this group. The reply is parsed on the callback's thread and the
     * views are changed on the UI thread; a failed reply, or any exception while parsing, leaves
     * the screen unchanged apart from a printed stack trace.
     */
    private void requestNotice() {
        GroupNoticeScene scene = new GroupNoticeScene(gameId, roleId, groupId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, final JSONObject data, Object userData) {
                if (flag == 0 && errCode == 0) {
                    try {
                        final JSONObject d = data.getJSONObject("data");
                        noticeData = d.toString();
                        final boolean isManager = d.optBoolean("isManager");
                        // The notice time is read as an int and widened to long. It is compared
                        // with the stored click time, which openAnnounce writes in seconds.
                        final long noticeTime = d.optInt("noticeTime");
                        final long  lastClickTime = PrefsHelper.getDefault().getLong2("KEY_CHAT_CLICK_NOTICE_CONFIG");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                announceView.setOnClickListener(ChatSettingActivity.this);
                                // Managers never see the tip. Others see it when the notice is
                                // newer than their last click, for example a notice time of 1000
                                // against a last click of 900.
                                if (!isManager && noticeTime > lastClickTime) {
                                    newMsgTip.setVisibility(View.VISIBLE);
                                } else {
                                    newMsgTip.setVisibility(View.GONE);
                                }
                                String content = d.optString("notice");
                                // An empty notice leaves the content view as the layout defined
                                // it.
                                if (!TextUtils.isEmpty(content)) {
                                    announceContent.setVisibility(View.VISIBLE);
                                    announceContent.setText(content);
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Asks the server for this group's message settings. A successful reply checks the mute box
     * when "shield" equals 1 and then mirrors that into local properties through saveMuteState.
     */
    private void requestMuteState()
    {
        long longId = groupId;
        GroupSettingScene scene = new GroupSettingScene(gameId, roleId, longId,
                "group");
        scene.setCallback(new NetSceneCallback()
        {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject data, Object userData)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A failed reply or missing data changes nothing, so the box keeps the
                        // state loaded from local properties in initView.
                        if (flag == 0 && errCode == 0
                                && data != null) {
                            JSONObject datas = data
                                    .optJSONObject("data");
                            boolean shield = datas.optInt("shield") == 1;
                            boolean notify = datas.optInt("notify") == 1;
                            boolean inGroup = datas.optInt("mute") == 1;
                            muteCheck.setChecked(shield);
                            saveMuteState();
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * The checkbox has already flipped when this runs. Offline, the flip is undone and a toast is
     * shown without any request. Online, the new state is sent; success stores it locally, and
     * failure flips the box back and shows the server's message.
     */
    private void toggleMute()
    {
        if (!NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
            // !x ? true : false equals !x, so this simply reverts the click's flip.
            muteCheck.setChecked(!muteCheck.isChecked() ? true : false);
            showToast("设置失败，请检查网络");
            return;
        }
        // Only shield is taken from this screen. notify and mute are sent as -1.
        int shield = muteCheck.isChecked() ? 1 : 0;
        int notify = -1;
        int mute = -1;
        long longId = groupId;
        SetMessageSettings scene = new SetMessageSettings(gameId, roleId,
                longId, shield, notify, mute, "group");
        scene.setCallback(new NetSceneCallback()
        {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, JSONObject data, Object userData)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (flag == 0 && errCode == 0) {
                            saveMuteState();
                        } else {
                            muteCheck.setChecked(!muteCheck.isChecked());
                            showToast("" + errMsg);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Pins or unpins the chat locally, with no network call. Pinning stores the current time in
     * whole seconds and unpinning stores 0; for example a clock of 1234567 ms stores 1234. Sub
     * halls use the parent room's id.
     */
    private void toggleMakeTop()
    {
        boolean isChecked = makeTopCheck.isChecked();
        long sessionId = groupId;
        if (RoleFriendShip.isSubHall(roleFriendShip)) {
            sessionId = getIntent().getLongExtra("CHAT_HALL_PARENT_ROLE_ID", 0);
        }
        // 查找置顶记录
        ContactProperties p = loadContactProperties(sessionId);
        // With no stored record, a new one is built from the session row, or from the fresh type-0
        // session that loadSession returns when none exists.
        if (p == null) {
            // 创建置顶记录
            Session session = loadSession(sessionId);
            p = new ContactProperties();
            p.f_properType = session.f_sessionType;
            p.f_belongToRoleId = session.f_belongRoleId;
            p.f_roleId = session.f_roleId;
            if (isChecked) {
                // 置顶
                p.f_pushTopTime = System.currentTimeMillis() / 1000L;
                GameEventReporter.reportClick(21418, 501);
            } else {
                // 不置顶
                p.f_pushTopTime = 0;
                GameEventReporter.reportClick(21419, 501);
            }
            // Uses gameId as the owner for type 10 sessions, the same substitution
            // loadContactProperties makes when reading.
            if (session.f_sessionType == 10) {
                p.f_belongToRoleId = gameId;
            }
        } else {
            if (isChecked) {
                // 置顶
                p.f_pushTopTime = System.currentTimeMillis() / 1000L;
                GameEventReporter.reportClick(21418, 501);
            } else {
                // 不置顶
                p.f_pushTopTime = 0;
                GameEventReporter.reportClick(21419, 501);
            }
        }
        ContactPropertiesStorage.getInstance().addOrUpdate(p, false);
        // 修改会话表的置顶时间
        List<Session> session = SessionStorage.getInstance().getSelectItemList("f_roleId=?", new String[]{"" + sessionId}, null, null);
        if (session != null && !session.isEmpty()) {
            for (Session s : session) {
                s.f_pushTopTime = p.f_pushTopTime;
                SessionStorage.getInstance().update(s);
            }
        }
    }

    /**
     * Writes the mute checkbox into local properties as notify state 1 or 0, creating the record
     * from the session if none exists. It is always keyed by groupId, unlike toggleMakeTop, which
     * uses the parent id for sub halls.
     */
    private void saveMuteState()
    {
        long sessionId = groupId;
        ContactProperties p = loadContactProperties(sessionId);
        if (p == null) {
            Session session = loadSession(sessionId);
            p = new ContactProperties();
            p.f_properType = session.f_sessionType;
            p.f_belongToRoleId = session.f_belongRoleId;
            p.f_roleId = session.f_roleId;
        }
        if (muteCheck.isChecked()) {
            p.f_notifyState = 1;
        } else {
            p.f_notifyState = 0;
        }
        ContactPropertiesStorage.getInstance().addOrUpdate(p, false);
    }

    /**
     * The quit button leads to a confirmation dialog for self-built groups and exits directly for
     * sub halls; other group types do nothing on that tap.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == AppRes.IdRes.tgt_chat_setting_member) {
            if (roleFriendShip != null) {
                openMembers(0);
            }
        } else if (v.getId() == AppRes.IdRes.tgt_chat_setting_cb_tips
                || v.getId() == AppRes.IdRes.cb_mute) {
            toggleMute();
        } else if (v.getId() == AppRes.IdRes.tgt_chat_setting_cb_make_top
                || v.getId() == AppRes.IdRes.cb_make_top) {
            toggleMakeTop();
        } else if (v.getId() == AppRes.IdRes.tgt_group_announce || v.getId() == AppRes.IdRes.ll_announce) {
            openAnnounce();
        } else if (v.getId() == AppRes.IdRes.cb_save_group) {
            saveGroupSetting();
        } else if (v.getId() == AppRes.IdRes.btn_quit) {
            if (RoleFriendShip.isSelfGroup(roleFriendShip)) {
                showQuitDialog();
            } else if (RoleFriendShip.isSubHall(roleFriendShip)) {
                exitHallChat();
            }
        } else if (v.getId() == AppRes.IdRes.rl_group_name) {
            modifyGroupName();
        } else if (v.getId() == AppRes.IdRes.rl_team_room_setting) {
            openTeamRoomSetting();
        }
    }

    /**
     * Opens the team room settings screen for this group.
     */
    private void openTeamRoomSetting() {
        Intent intent = new Intent(this, OpenBlackSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("CHAT_OPEN_BLACK_GROUP_ID", groupId);
        intent.putExtra("KEY_OPEN_BLACK_SETTING_ARGUMENTS", bundle);
        // The settings screen is opened with ENTER_EDIT and the group id wrapped in a bundle.
        intent.putExtra("KEY_ENTER", OpenBlackSettingActivity.ENTER_EDIT);
        startActivity(intent);
    }

    /**
     * Opens the announce board with the raw notice JSON, then stores the click time in seconds, so
     * requestNotice hides the tip until a notice with a later time arrives.
     */
    private void openAnnounce() {
        Intent intent = new Intent(this, AnnounceBoardActivity.class);
        intent.putExtra("data", noticeData);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
        long tm = System.currentTimeMillis()/1000;
        PrefsHelper.getDefault().putLong2("KEY_CHAT_CLICK_NOTICE_CONFIG", tm);       
    }

    /**
     * 自己排在首位，再随机取最多6个在线成员
     */
    private List<Contact> buildMemberPreview(Contact contact, RoleFriendShip groupShip) {
        // The current role is matched by the relation's f_belongToRoleId; other contacts are kept
        // only when f_onlineStatus is not 0.
        List<Contact> list = new ArrayList<Contact>();
        List<Contact> onlineList = new ArrayList<Contact>();
        if (contact != null) {
            List<Contact> contacts = GroupMemberShipManager.getInstance().getGroupMemberByGroup(contact.f_roleId);
            if (contacts != null && contacts.size() != 0) {
                for (Contact c : contacts) {
                    if (groupShip != null && c.f_roleId == groupShip.f_belongToRoleId) {
                        // 首先显示自己
                        list.add(c);
                    } else if (c.f_onlineStatus!=0){
                        onlineList.add(c);
                    } 
                }
                if (onlineList.size() > 0) {
                    // Picks at most 6: 10 online members give 6 picks and 4 give all 4, in random
                    // order.
                    int showMember = onlineList.size() > 6 ? 6 : onlineList.size();
                    ArrayList<Integer> resultList = new ArrayList<>();
                    Random rm = new Random();
                    // Draws random indexes and rejects repeats until enough distinct ones exist;
                    // this always ends because showMember never exceeds the list size.
                    while(resultList.size() < showMember) {
                        int index = rm.nextInt(onlineList.size());
                        if (!resultList.contains(index)) {
                            resultList.add(index);
                        }
                    }
                    
                    for (Integer i : resultList) {
                        list.add(onlineList.get(i));
                    }
                }
            }
        }
        return list;
    }

    /**
     * 群主退出为解散群聊
     */
    private void quitGroup()
    {
        // Owners dissolve and members leave through the same request; only the progress and result
        // texts differ.
        if (isOwner) {
            showProgress("解散中...");
        } else {
            showProgress("正在退出...");
        }
        DelSelfGroupScene scene = new DelSelfGroupScene(roleId, groupId);
        scene.setCallback(new NetSceneCallback()
        {
            @Override
            public void onNetEnd(int type, int errCode, String errMsg, JSONObject data, Object extra)
            {
                // Progress is hidden on both success and failure, and failure shows the server's
                // message.
                hideProgress();
                String prompt = "";
                if (type == 0 && errCode == 0) {
                    prompt = isOwner ? "已解散群聊" : "已退出群聊";
                    if (groupContact != null) {
                        // The group contact and its game-role relation are removed from local
                        // storage, so the chat lists no longer show this group.
                        Contact c = ContactManager.getInstance().getContact(
                                groupContact.f_roleId);
                        List list = new ArrayList();
                        list.add(c);
                        ContactStorage.getInstance().delList(list);
                    }
                    GameRoleShip ship = GameRoleShipStorage.getInstance()
                            .getShip(gameId, groupId);
                    if (ship != null) {
                        List list = new ArrayList();
                        list.add(ship);
                        GameRoleShipStorage.getInstance().delList(list);
                    }
                    // The same result flag as exitHallChat, so the caller handles quitting,
                    // dissolving and leaving a hall alike.
                    Intent intent = new Intent();
                    intent.putExtra("EXIT_BY_DISSOLVE_SELF_GROUP", true);
                    setResult(RESULT_OK, intent);
                    finish();
                    // Posted after finish() so listeners can refresh their friend and group lists.
                    EventCenter.getInstance().post(EventId.ON_DEL_FRIEND, (Object) null);
                } else {
                    prompt = "" + errMsg;
                }
                TGTToast.showToast(prompt);
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Sends the save box's new state. Success shows a saved or cancelled message according to the
     * box; failure reverts the box and shows the server's message.
     */
    private void saveGroupSetting()
    {
        SaveSelfGroup scene = new SaveSelfGroup(roleId, groupId,
                saveGroupCheck.isChecked());
        scene.setCallback(new NetSceneCallback()
        {
            @Override
            public void onNetEnd(final int type, final int errcode, final String errorMsg, JSONObject data, Object extra)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String prompt = "";
                        if (type == 0 && errcode == 0) {
                            prompt = saveGroupCheck.isChecked() ? "保存成功"
                                    : "取消成功";
                        } else {
                            prompt = "" + errorMsg;
                            saveGroupCheck.setChecked(!saveGroupCheck
                                    .isChecked());
                        }
                        showToast(prompt);
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Request code 4 is handled in onActivityResult, which passes a success flag to the caller and
     * closes this screen.
     */
    private void inviteMembers()
    {
        Intent intent = new Intent(this, InvokeGroupChatActivity.class);
        intent.putExtra("REQUEST_ADD_MEMBER", true);
        intent.putExtra("KEY_CHATTING_FRINED_ROLE_ID", groupId);
        startActivityForResult(intent, 4);
    }

    /**
     * Request code 5 is handled in onActivityResult, which shows the new name. It is reached only
     * from the name row, which is wired for self-built groups.
     */
    private void modifyGroupName()
    {
        Intent intent = new Intent(this, ModifyGroupNameActivity.class);
        intent.putExtra("MODIFIED_GROUP_ID", groupId);
        intent.putExtra("MODIFIED_ROLE_ID", roleId);
        intent.putExtra("MODIFIED_GROUP_NAME",
                groupContact != null ? groupContact.f_roleName : "");
        startActivityForResult(intent, 5);
    }

    /**
     * Passes the current relation, which may be null when called from the count or active rows;
     * memberType 0 means all members and 1 means active ones.
     */
    private void openMembers(int memberType)
    {
        Intent intent = new Intent(this, ChatMembersActivity.class);
        intent.putExtra("CHAT_ROLE_FRIEND_SHIP", roleFriendShip);
        intent.putExtra("CHAT_MEMBER_TYPE", memberType);
        startActivity(intent);
    }

    private void showQuitDialog()
    {
        // Ignores the tap while a quit request is showing progress, so a second request cannot be
        // started.
        if (isShowingProgress())
            return;
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightText("确认");
        dialog.setRightTextColor(AppRes.ColorRes.r_btn_orange_orange);
        if (isOwner) {
            dialog.setMessage("是否解散群组？如确认，该群组永久无效并删除!");
        } else {
            dialog.setMessage("是否退出群组？如确认，该群组永久无效并删除!");
        }
        dialog.setRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                quitGroup();
            }
        });

        dialog.show(getSupportFragmentManager(), "dialogFragment");
    }

    /**
     * 退出子大厅聊天
     */
    private void exitHallChat() {
        Intent intent = new Intent();
        intent.putExtra("EXIT_BY_DISSOLVE_SELF_GROUP", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 查询自建群成员 需要获取群成员总数
     */
    private void requestGroupMembers() {
        // The request uses the relation's f_roleId, or 0 without a relation. A member that fails
        // to parse is skipped, so the grid can hold fewer entries than the reported count.
        long roleFriendId = roleFriendShip != null ? roleFriendShip.f_belongToRoleId : 0;
        GroupInfoScene scene = new GroupInfoScene(groupId, roleFriendShip == null ? 0 :  roleFriendShip.f_roleId, true);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject data, Object userData) {
                if (flag == 0 && errCode == 0 && data != null) {
                    JSONObject result = data.optJSONObject("data");
                    if (result != null) {
                        JSONObject info = result.optJSONObject("info");
                        if (info != null) {
                            final int number = info.optInt("memberCount");
                            final JSONArray array = result.optJSONArray("members");
                            final List<Contact> parsed = new ArrayList<Contact>();
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        Contact item = Contact.parseContact(array
                                                .getJSONObject(i));
                                        parsed.add(item);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The UI work is posted through GameEnv's handler. The parsed members
                            // are appended to the shared list and the grid gets a new adapter over
                            // it, while the count row shows memberCount from "info".
                            GameEnv.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    members.addAll(parsed);
                                    TextView memberTextView = (TextView) findViewById(AppRes.IdRes.tv_member_count);
                                    memberTextView.setText(getString(AppRes.StringRes.group_members, number));
                                    userIconGrid.setAdapter(new UserIconAdapter(members));
                                }
                            });
                        }
                    }
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * 请求 在线成员
     */
    private void requestOnlineMembers() {
        // Requests the member list with the relation's belong role id (0 without a relation).
        // Failures show a toast; success appends members to the shared list.
        long roleFriendId = roleFriendShip != null ? roleFriendShip.f_belongToRoleId : 0;
        GroupMemberListScene scene = new GroupMemberListScene(roleFriendId, groupId, 1);
        scene.setCallback(new NetSceneCallback()
        {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject data, Object userData)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (flag == 0 && errCode == 0 && data != null) {
                            final JSONObject result = data.optJSONObject("data");
                            if (result != null) {
                                // Only team rooms replace the count text, with the reply's online
                                // number followed by "人".
                                if (RoleFriendShip.isOpenBlackGroup(roleFriendShip)) {
                                    // 更新成员数量
                                    int onlineNum = result.optInt("onlineNum");
                                    TextView memberTextView = (TextView) findViewById(AppRes.IdRes.tv_member_count);
                                    memberTextView.setText(onlineNum + "人");
                                }
                                JSONArray array = result.optJSONArray("list");
                                if (array != null && array.length() > 0) {
                                    // Adds at most the first 7 entries: a 12-entry list adds
                                    // indexes 0 to 6 and a 3-entry list adds all 3. Each call
                                    // appends, so the list grows if the request is repeated.
                                    for (int i = 0; i < 7 && array != null
                                            && i < array.length(); i++) {
                                        Contact contact = Contact
                                                .parseContact(array.optJSONObject(i));
                                        members.add(contact);
                                    }
                                    if (userIconAdapter == null) {
                                        userIconAdapter = new UserIconAdapter(members);
                                    }
                                    userIconAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            showToast("群成员加载失败，请稍候再试");
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * 查询活跃成员
     */
    private void requestActiveMembers() {
        // Same pattern as requestOnlineMembers, but fills activeMembers and shows the online
        // number followed by "人在线" on the active row.
        long roleFriendId = roleFriendShip != null ? roleFriendShip.f_belongToRoleId : 0;
        ActiveMemberListScene scene = new ActiveMemberListScene(roleFriendId, groupId, 1, 1);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject data, Object userData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long contactId = roleFriendShip != null ? roleFriendShip.f_belongToRoleId : 0;
                        if (flag == 0 && errCode == 0 && data != null) {
                            final JSONObject result = data.optJSONObject("data");
                            if (result != null) {
                                int onlineNum = result.optInt("onlineNum");
                                TextView activeTextView = (TextView) findViewById(AppRes.IdRes.tv_active_member);
                                activeTextView.setText(onlineNum + "人在线");

                                JSONArray array = result.optJSONArray("list");
                                if (array != null && array.length() > 0) {
                                    // At most the first 7 entries are added, appended to whatever
                                    // the list already holds.
                                    for (int i = 0; i < 7 && array != null
                                            && i < array.length(); i++) {
                                        Contact contact = Contact
                                                .parseContact(array.optJSONObject(i));
                                        activeMembers.add(contact);
                                    }
                                    if (activeAdapter == null) {
                                        activeAdapter = new ActiveMemberAdapter(activeMembers);
                                    }
                                    activeAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            showToast("群成员加载失败，请稍候再试");
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                // Without returned data, a fresh Intent carries the success flag to the caller.
                if (data == null) {
                    data = new Intent();
                }
                data.putExtra("ADD_SELF_GROUP_MEMBER_SUCCESS", true);
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == 5) {
                // groupNameText is bound here because only self-built groups wire the name row
                // that starts this request.
                String newGroupName = data
                        .getStringExtra("MODIFIED_GROUP_NAME");
                groupNameText.setText(newGroupName);
                if (groupContact != null)
                    groupContact.f_roleName = newGroupName;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Removes both registrations from onCreate before the activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /**
     * Grid adapter for member avatars. It keeps the list by reference, so changes to that list
     * show after notifyDataSetChanged.
     */
    private class UserIconAdapter extends BaseAdapter
    {
        /**
         * The initial list is replaced by the constructor argument.
         */
        private List<Contact> items = new ArrayList<Contact>();

        public UserIconAdapter(List<Contact> data)
        {
            items = data;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Recycled cells have their visibility reset on every call, so a cell never keeps the
         * add-button or owner-tag state of the row it showed before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatSettingActivity.this)
                        .inflate(AppRes.LayoutRes.chat_user_icon_grid, null, false);
            }
            Contact contact = (Contact) getItem(position);
            ComAvatarViewGroup icon = (ComAvatarViewGroup) ViewUtils.findViewCached(convertView,
                    AppRes.IdRes.icon);
            icon.bindAvatar((Context) ChatSettingActivity.this, ContactHeaderBuilder.fromContact(contact));
            View ownerImageView = ViewUtils.findViewCached(convertView, AppRes.IdRes.owner_tag);
            View addBtn = ViewUtils.findViewCached(convertView, AppRes.IdRes.addMember);
            icon.setVisibility(View.VISIBLE);
            ownerImageView.setVisibility(View.GONE);
            addBtn.setVisibility(View.GONE);
            // Contacts with a positive role id show an avatar. In team rooms the owner tag marks
            // the one whose id equals the owner id from the intent. Ids of 0 or below turn the
            // cell into an add button that opens the invite screen.
            if (contact.f_roleId > 0) {
                if (RoleFriendShip.isOpenBlackGroup(roleFriendShip) && contact.f_roleId == openBlackOwnerId) {
                    ownerImageView.setVisibility(View.VISIBLE);
                }
            } else {
                icon.setVisibility(View.GONE);
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inviteMembers();
                    }
                });
            }
            // Gather games never show the add button, whatever the contact.
            if (GameManager.getInstance().isGatherGame()) {
                addBtn.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Grid adapter for active members over activeMembers. It matches UserIconAdapter but has no
     * owner tag and sets both views explicitly in each branch.
     */
    private class ActiveMemberAdapter extends BaseAdapter {
        private List<Contact> items = new ArrayList<Contact>();

        public ActiveMemberAdapter(List<Contact> data)
        {
            items = data;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatSettingActivity.this)
                        .inflate(AppRes.LayoutRes.chat_active_icon_grid, null, false);
            }
            Contact contact = (Contact) getItem(position);
            ComAvatarViewGroup icon = (ComAvatarViewGroup) ViewUtils.findViewCached(convertView,
                    AppRes.IdRes.avatar_layout);
            icon.bindAvatar((Context) ChatSettingActivity.this, ContactHeaderBuilder.fromContact(contact));
            View addBtn = ViewUtils.findViewCached(convertView, AppRes.IdRes.addMember);
            // Positive role ids show the avatar; other ids show an add button that opens the
            // invite screen.
            if (contact.f_roleId > 0) {
                icon.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.GONE);
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inviteMembers();
                    }
                });
            }
            // As in the member grid, gather games always hide the add button.
            if (GameManager.getInstance().isGatherGame()) {
                addBtn.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
