/*
 * A FrameLayout that lists one user's roles for one game, highlights the selected role and reports
 * selection changes to a listener. For the logged-in user (isSelf), roles come from RoleManager's
 * local cache and a default is chosen from the preferred id, the account's current role, the main
 * role or the first entry. For any other user, roles are fetched with RoleListNetScene and applied
 * on the main thread. Every selection, whether from the adapter or from loading, passes through
 * switchListener. It ignores a repeat of the current role id and, when an outer listener exists,
 * forwards the change and reports it. A local account-change broadcast reloads or resets the list
 * while the view is attached.
 */
package com.tencent.gamehelper.role.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bible.utils.DeviceUtils;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.ListUtils;
import com.tencent.bible.utils.NumberParser;
import com.tencent.common.log.TLog;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleListNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SwitchRoleScene;
import com.tencent.gamehelper.res.ResourceIds;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.role.adapter.RoleListAdapter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.view.TGTToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 角色切换View
 */
public class RoleSwitchView extends FrameLayout {
    /**
     * True when userId equals the logged-in user id. It decides between local and network loading,
     * whether the add button shows, whether account broadcasts are handled, and whether a switch
     * report also sends a server request.
     */
    public boolean isSelf;
    private long userId;
    private int gameId;
    /**
     * Preferred role id used when loadRoles picks a default, where 0 means none. loadRoles may
     * fill it from the account's current role, and it then keeps that value.
     */
    private long roleId;
    private Role currentRole;
    private Context context;
    /**
     * This list is handed to the adapter and is always refilled in place, never reassigned.
     */
    private List<Role> roles = new ArrayList<>();
    private RoleListAdapter adapter;
    private TextView titleView;
    /**
     * Last value requested through setAddVisible, starting false.
     */
    private boolean addVisible = false;
    private RoleSelectListener listener;
    private TextView addButton;
    private Properties statProperties;
    private String source;
    private ViewGroup emptyContainer;
    private AccountChangeReceiver accountChangeReceiver;


    /**
     * Uses the logged-in user and leaves gameId at 0, so loadRoles falls back to the account's
     * current game.
     */
    public RoleSwitchView(@NonNull Context context) {
        super(context);
        userId = AccountMgr.getInstance().getMyselfUserId();
        init(context);
    }

    public RoleSwitchView(@NonNull Context context, long userId, int gameId, long roleId) {
        super(context);
        this.userId = userId;
        this.gameId = gameId;
        this.roleId = roleId;
        init(context);
    }

    /**
     * userId stays 0 here until setUserId is called.
     */
    public RoleSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public RoleSwitchView(@NonNull Context context, long userId, int gameId) {
        this(context, userId, gameId, 0);
    }

    /**
     * Unregistering first means reattaching never stacks a second registration of the same
     * receiver. The registration made in init is replaced on the first attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(context.getString(ResourceIds.StringIds.broadcast_account_change));
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        manager.unregisterReceiver(accountChangeReceiver);
        manager.registerReceiver(accountChangeReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detached views stop receiving account broadcasts, and the next attach registers again.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(accountChangeReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * The constructors assign userId, gameId and roleId before calling init, which reads userId
     * for isSelf and gameId for the title and add button.
     */
    private void init(Context context) {
        isSelf = userId == AccountMgr.getInstance().getMyselfUserId();
        this.context = context;
        LayoutInflater.from(this.context).inflate(ResourceIds.LayoutIds.role_list_view, this);
        ListView listView = findViewById(ResourceIds.ViewIds.listView);
        titleView = findViewById(ResourceIds.ViewIds.role_switch_title);
        View title = findViewById(ResourceIds.ViewIds.title);
        // Android's setOnClickListener marks a view clickable even when given null, so taps on the
        // title are consumed instead of reaching this view's own click listener.
        if (title != null) {
            title.setOnClickListener(null);
        }
        adapter = new RoleListAdapter(this.context, roles);
        adapter.setSwitchListener(switchListener);
        listView.setAdapter(adapter);

        // 注册切号广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.context.getString(ResourceIds.StringIds.broadcast_account_change));
        // Created here because onAttachedToWindow unregisters and re-registers this same field.
        accountChangeReceiver = new AccountChangeReceiver(this);
        LocalBroadcastManager.getInstance(this.context.getApplicationContext()).registerReceiver(accountChangeReceiver, filter);

        addButton = findViewById(ResourceIds.ViewIds.role_add);
        updateAddButton();
        emptyContainer = findViewById(ResourceIds.ViewIds.empty_container);
        if (emptyContainer != null) {
            ViewGroup contentView = emptyContainer.findViewById(ResourceIds.ViewIds.content);
            TextView tipsView = emptyContainer.findViewById(ResourceIds.ViewIds.tv_empty_tip);
            tipsView.setText("当前没有游戏角色，快来添加吧!");
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();

            // Starts hidden and is handed to the adapter as its parent view.
            emptyContainer.setVisibility(GONE);
            adapter.setParentView(emptyContainer);

        }

        // Platform 1006 uses a fixed title. Other platforms include the game's short name. A game
        // not found by id gets a generic title.
        GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
        if (gameItem != null) {
            String desc = getGameShortName(gameItem);
            if (AppConfig.platform == 1006) {
                titleView.setText("角色切换");
            } else {
                titleView.setText("切换" + desc + "游戏角色");
            }
        } else {
            titleView.setText("切换角色");
        }
    }

    /**
     * Returns "" for null, otherwise the game's name. The exception is ids 10011, 20003 and 10038,
     * which map to the fixed labels shown.
     */
    public static String getGameShortName(GameItem gameItem) {
        String desc = "";
        if (gameItem == null) return desc;
        desc = gameItem.f_gameName;
        switch (gameItem.f_gameId) {
            case 10011:
                desc = "CF";
                break;
            case 20003:
                desc = "CFM";
                break;
            case 10038:
                desc = "CFHD";
                break;
        }
        return desc;
    }

    /**
     * Sets the field and the adapter's highlight directly, bypassing switchListener, so no
     * listener call or report happens.
     */
    public void setCurrentRole(Role role) {
        currentRole = role;
        adapter.setSelectedRole(currentRole);
    }
    /**
     * Passing currentRole keeps the selection across the reload. A null currentRole lets loadRoles
     * choose a default for the logged-in user.
     */
    public void reload() {
        loadRoles(currentRole);
    }

    private void adjustListHeight() {
        // The usable height is the screen height minus the status bar and 184 dp, divided into 64
        // dp rows. At density 1 on an 800 px screen with a 24 px status bar, that is 592 px and 9
        // rows. Three roles give 3×64+25 = 217 px, raised to the 256 px minimum. Ten roles reach
        // the limit and take all 592 px.
        final int offsetHeight = getResources().getDimensionPixelSize(ResourceIds.DimenIds.status_bar_height) + DensityUtils.dipToPx(getContext(), 184);
        int screenHeight = DeviceUtils.getScreenHeight(getContext()) - offsetHeight;
        int cellHeight = DensityUtils.dipToPx(getContext(), 64);
        int maxCount = screenHeight / cellHeight;

        View listLayout = findViewById(ResourceIds.ViewIds.role_list_layout);
        ViewGroup.LayoutParams lp = listLayout.getLayoutParams();
        int count = roles.size();
        if (count < maxCount) {
            lp.height = cellHeight * count + DensityUtils.dipToPx(getContext(), 17 + 8);
            int minHeight = DensityUtils.dipToPx(getContext(), 256);
            lp.height = Math.max(lp.height, minHeight);
        } else {
            lp.height = screenHeight;
        }
        listLayout.setLayoutParams(lp);
    }
    public void loadRoles(Role role) {
        // Returns early only while init has not yet built the adapter.
        if (adapter == null)
            return;
        roles.clear();
        // A gameId of 0 is replaced with the account's current game and stored, so later loads use
        // the same game.
        if(gameId == 0) {
            gameId = AccountMgr.getInstance().getCurrentGameId();
        }
        if (isSelf) {
            List<Role> _roles = RoleManager.getInstance().getRolesByGameId(gameId);
            if (_roles != null) {
                roles.addAll(_roles);
            }
            adjustListHeight();
            // A default is chosen only when no role was passed and the list is non-empty. The
            // loops do not break, so the last match wins. With roles [id 5, id 7] and roleId 7 the
            // result is id 7. With no match, the first role stays.
            if (role == null && roles.size() > 0) {
                Role defaultRole = roles.get(0);
                // An unset roleId is taken from the account's current role, and the main-role scan
                // runs only when neither gives an id.
                if (roleId == 0) {
                    Role _role = AccountMgr.getInstance().getCurrentRole();
                    if (_role != null) {
                        roleId = _role.f_roleId;
                    }
                }
                if (roleId != 0) {
                    for (Role _role : roles) {
                        if (_role.f_roleId == roleId) {
                            defaultRole = _role;
                        }
                    }
                } else {
                    for (Role _role : roles) {
                        if (_role.f_isMainRole) {
                            defaultRole = _role;
                        }
                    }
                }
                role = defaultRole;
            }

            // A null role is forwarded too, for example when the cache is empty. switchListener
            // records it and reportSwitch ignores it.
            if (switchListener != null) {
                switchListener.onRoleSelected(role);
            }
            adapter.setSelectedRole(role);
        } else {
            // Other users' roles arrive asynchronously, so nothing is selected when this returns.
            fetchRoles();
        }
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    /**
     * isSelf is recomputed before userId is stored, from the new value.
     */
    public void setUserId(long userId) {
        isSelf = userId == AccountMgr.getInstance().getMyselfUserId();
        this.userId = userId;
    }

    /**
     * The button shows only for the logged-in user and is always hidden under isNewCommon. The
     * rest of the method only chooses where a click goes: the add-game screen when none of the
     * relevant games has cached roles and GameManager.isDNFIP() is false, otherwise the account
     * manager.
     */
    private void updateAddButton(){
        addButton.setVisibility(isSelf? VISIBLE : GONE);
        if (GameManager.isNewCommon()) {
            addButton.setVisibility(GONE);
        }

        List<GameItem> gameItems = new ArrayList<>();
        Map<Integer, List<Role>> gameRoles = new HashMap<>();
        // A positive gameId checks only that game. Otherwise, current game ids 1001, 1002 and 1006
        // check the selected gather sub-games, and any other id checks the selected game list.
        if (gameId > 0) {
            GameItem item = new GameItem();
            item.f_gameId = gameId;
            gameItems.add(item);
        } else {
            if (GameManager.getInstance().getCGame().f_gameId == 1001 ||
                    GameManager.getInstance().getCGame().f_gameId == 1002 ||
                    GameManager.getInstance().getCGame().f_gameId == 1006) {
                gameItems = GameManager.getInstance().getSelectedGatherSubGameItems();
            } else {
                gameItems = GameManager.getInstance().getSelectedGameList();
            }
        }
        List<GameItem> bindedGameItems = new ArrayList<>();
        if (!ListUtils.isEmpty(gameItems)) {
            for (GameItem gameItem : gameItems) {
                // This local roles list shadows the field, which is not touched here.
                List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
                if (!ListUtils.isEmpty(roles)) {
                    gameRoles.put(gameItem.f_gameId, roles);
                    bindedGameItems.add(gameItem);
                }
            }
        }
        // 这里判断没有角色分2种情况
        if (ListUtils.isEmpty(bindedGameItems) && !GameManager.isDNFIP()) {
            // 如果没有一个绑定的，显示添加游戏的逻辑
            if (isSelf) {
                addButton.setText("账号管理");
                // Click handlers are attached only for the logged-in user, since other users never
                // see the button.
                addButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RoleSwitchUtils.openAddGameActivity(context, userId);
                    }
                });
            }
        } else {
            // 如果有绑定的，打开账号管理
            if (isSelf) {
                addButton.setText("账号管理");
                addButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null) {
                            RoleSwitchUtils.openAccountManager(context, gameId, userId);
                        }
                    }
                });
            }
        }

    }

    /**
     * Compares against the last requested value and the button's current visibility, so a first
     * call with false hides a button that updateAddButton showed.
     */
    public void setAddVisible(boolean visible) {
        if (visible != addVisible || visible != (addButton.getVisibility() == VISIBLE)) {
            addVisible = visible;
            findViewById(ResourceIds.ViewIds.role_add).setVisibility(addVisible? VISIBLE : GONE);
        }
    }
    
    public void setListener(RoleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Built as a RoleSwitchCallback, so the instanceof checks in fetchRoles pass. A role counts as
     * a change when either side is null or the ids differ. Current id 5 followed by new id 5 is
     * ignored. Current id 5 followed by new id 7 updates currentRole, calls the outer listener and
     * reports the switch.
     */
    private RoleSelectListener switchListener = new RoleSwitchCallback() {
        @Override
        public void onRoleSelected(Role role) {
            if (currentRole == null || role == null || currentRole.f_roleId != role.f_roleId) {
                currentRole = role;

                // currentRole is updated even with no outer listener, but logging and reporting
                // happen only when one is set.
                if (listener != null) {
                    listener.onRoleSelected(role);
                    TLog.d("RoleSwitch", "RoleSwitchView.onRoleSwitch: " + role);
                    reportSwitch(role, source, statProperties, isSelf);
                }
            }
        }

        @Override
        public void onEmpty() {
            // Empty and error events reach the outer listener only when it also implements
            // RoleSwitchCallback.
            if (listener != null && listener instanceof RoleSwitchCallback) {
                ((RoleSwitchCallback)listener).onEmpty();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (listener != null && listener instanceof RoleSwitchCallback) {
                ((RoleSwitchCallback)listener).onError(errorCode, errorMsg);
            }
        }
    };

    public Role getCurrentRole() {
        return currentRole;
    }

    public interface RoleSelectListener {
        void onRoleSelected(Role role);
    }

    public interface RoleSwitchCallback extends RoleSelectListener {
        void onEmpty();
        void onError(int errorCode, String errorMsg);
    }

    /**
     * Holds the view weakly, so the app-wide LocalBroadcastManager registration does not keep a
     * discarded view alive. Events for a collected view or for another user's list are dropped.
     */
    private static class AccountChangeReceiver extends BroadcastReceiver {
        WeakReference<RoleSwitchView> viewRef;
        public AccountChangeReceiver(RoleSwitchView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            RoleSwitchView view = null;
            if (viewRef != null) {
                view = viewRef.get();
            }
            if (view == null) {
                return;
            }
            if (!view.isSelf) {
                return;
            }

            Role role = view.getCurrentRole();
            // If the current role still exists, a plain reload keeps it selected. Otherwise
            // loadRoles(null) picks a default and already passes it through switchListener.
            if (role != null) {
                if (RoleManager.getInstance().containsRole(role.f_roleId)) {
                    // 如果存在这个roleId，则更新列表
                    view.reload();
                    return;
                }
            }
            view.loadRoles(null);
            // This repeats the role that loadRoles just selected, so switchListener ignores it
            // unless that role is null.
            view.switchListener.onRoleSelected(view.currentRole);
        }
    }

    /**
     * Returns without reporting when the source is empty or the role is null. Caller properties
     * are merged last, so their keys override tabGameId, roleUin and source.
     */
    public static void reportSwitch(Role role, String source, Properties properties, boolean isSelf) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        if (role == null) {
            return;
        }

        Properties prop = new Properties();
        prop.put("tabGameId", role.f_gameId);
        prop.put("roleUin", TextUtils.isEmpty(role.f_uin) ? "" : role.f_uin);
        prop.put("source", source);
        if (properties != null) {
            prop.putAll(properties);
        }
        StatReporter.reportEvent("5", "20420", prop);
        if (isSelf) {
            // Only the logged-in user's switches also notify the server. A missing uin is sent as
            // "".
            sendAccountRequest(TextUtils.isEmpty(role.f_uin) ? "" : role.f_uin);
        }
    }

    public static void sendAccountRequest(String uin) {
        // The game id comes from GameEnv, not from the role. No callback is set, so the response
        // is not handled here.
        final long gameId = GameEnv.getInstance().getGameId();
        SwitchRoleScene switchRoleScene = new SwitchRoleScene(gameId, uin);
        SceneCenter.getInstance().send(switchRoleScene);
    }

    public void setStatSource(String source, Properties properties) {
        statProperties = properties;
        this.source = source;
    }

    public void fetchRoles() {
        // A user id of 0 or below sends no request and only clears the highlighted role.
        if (userId > 0) {
            RoleListNetScene scene = new RoleListNetScene(NumberParser.toText(userId), gameId);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int errorCode, final int errorType, final String msg, final JSONObject data, Object userData) {
                    // The network callback is moved to the main thread because it changes the
                    // list, the layout height and the adapter.
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            List<Role> tmpRoles = new ArrayList<>();
                            Role role = null;
                            if (errorCode == 0 && errorType == 0) {
                                JSONObject dataObj = data.optJSONObject("data");
                                if (dataObj != null) {
                                    // Roles sit under "data", keyed by the game id as text, so
                                    // gameId 20003 reads data.data["20003"]. Entries that
                                    // RoleParser returns null for are skipped.
                                    JSONArray ja = dataObj.optJSONArray(NumberParser.toText(gameId));
                                    if (ja != null) {
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject obj = ja.optJSONObject(i);
                                            Role item = RoleParser.parseRole(obj);
                                            if (item != null) {
                                                tmpRoles.add(item);
                                            }
                                        }
                                    }
                                }
                                // Replaces the list with the roles from this response.
                                roles.clear();
                                roles.addAll(tmpRoles);
                                if (!roles.isEmpty()) {
                                    // The first returned role becomes the candidate selection.
                                    role = roles.get(0);
                                }
                                adjustListHeight();
                                if (role != null) {
                                    if (switchListener != null) {
                                        // Under isDNFIP an existing currentRole stays highlighted,
                                        // and neither branch notifies anyone. Otherwise the first
                                        // role goes through switchListener, which notifies only on
                                        // a change, and is then highlighted.
                                        if (GameManager.isDNFIP()) {
                                            if (currentRole != null) {
                                                setCurrentRole(currentRole);
                                            } else {
                                                setCurrentRole(role);
                                            }
                                        } else {
                                            switchListener.onRoleSelected(role);
                                            setCurrentRole(role);
                                        }

                                    }
                                } else {
                                    // An empty result, even after a successful response, clears
                                    // the list and raises onEmpty.
                                    if (switchListener != null && switchListener instanceof RoleSwitchCallback) {
                                        ((RoleSwitchCallback)switchListener).onEmpty();
                                    }
                                }
                            } else {
                                // On failure the old list is left as it was. "" + msg shows "null"
                                // for a null message. The reported code prefers errorCode and
                                // falls back to errorType, so errorCode 0 with errorType 3 gives
                                // onError(3, msg).
                                TGTToast.showToast("" + msg);
                                if (switchListener != null && switchListener instanceof RoleSwitchCallback) {
                                    ((RoleSwitchCallback)switchListener).onError(errorCode != 0 ? errorCode : errorType, msg);
                                }
                            }
                        }
                    });

                }
            });
            SceneCenter.getInstance().send(scene);
        } else {
            setCurrentRole(null);
        }
    }
}
