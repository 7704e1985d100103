package com.tencent.gamehelper.ui.personhomepage.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.moment.model.MomentSummary;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.controller.TabController;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.PendingContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter of one game's home page tabs: the roles the page shows for its game, the current
 * role, the card tab that is selected, and the list callbacks of HomePageBaseListView.
 * create() gives the presenter for a game.
 */
public class HomePageTabFactory {

    protected final Activity activity;
    protected final int gameId;
    protected final Object extra;
    protected HomePageBaseFragment fragment;

    private final TabController tabController = new TabController();
    private final PendingContent pendingContent = new PendingContent();
    private List<Role> roles = new ArrayList<>();
    private RoleModel currentRole;
    private long userId;
    private boolean dataReady;
    private boolean vestMode;

    public HomePageTabFactory(Activity activity, int gameId, Object extra, HomePageBaseFragment fragment) {
        this.activity = activity;
        this.gameId = gameId;
        this.extra = extra;
        this.fragment = fragment;
        HomePageInfo info = fragment == null ? null : fragment.getHomePageInfo();
        if (info != null) {
            userId = info.toUserId;
        }
    }

    public static HomePageTabFactory create(Activity activity, int gameId, Object extra, HomePageBaseFragment fragment) {
        return new HomePageTabFactory(activity, gameId, extra, fragment);
    }

    /** The page's info, or an empty one once the page is gone. */
    public HomePageInfo getHomePageInfo() {
        return fragment != null ? fragment.getHomePageInfo() : new HomePageInfo();
    }

    public int getGameId() {
        return gameId;
    }

    public TabController getTabController() {
        return tabController;
    }

    /** Selects the card tab at index. */
    public void updateCardState(int index) {
        tabController.select(index);
    }

    public void setUserId(long userId) {
        if (this.userId != userId) {
            this.userId = userId;
            refreshData();
        }
    }

    public void setVestMode(boolean vestMode) {
        this.vestMode = vestMode;
    }

    /**
     * Only one's own roles are on this device; a vest role page or another user's page has none
     * here. The current role stays when it is still in the list, else it is the page's role id, else
     * the first role.
     */
    public void refreshData() {
        List<Role> list = new ArrayList<>();
        if (!vestMode && userId != 0 && userId == AccountMgr.getInstance().getMyselfUserId()) {
            List<Role> gameRoles = RoleManager.getInstance().getRolesByGameId(gameId);
            if (gameRoles != null) {
                list.addAll(gameRoles);
            }
        }
        roles = list;
        long wanted = currentRole != null ? currentRole.f_roleId : 0;
        if (wanted == 0 && fragment != null) {
            wanted = fragment.getHomePageInfo().roleId;
        }
        Role selected = null;
        for (Role role : list) {
            if (role.f_roleId == wanted) {
                selected = role;
                break;
            }
        }
        if (selected == null && !list.isEmpty()) {
            selected = list.get(0);
        }
        currentRole = selected == null ? null : toModel(selected);
        pendingContent.needReset = true;
        dataReady = true;
    }

    public void load() {
        refreshData();
    }

    public void refresh() {
        refreshData();
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public int getRoleCount() {
        return roles.size();
    }

    public RoleModel getCurrentRoleModel() {
        return currentRole;
    }

    public void setRoleModel(RoleModel roleModel) {
        currentRole = roleModel;
        pendingContent.needReset = true;
    }

    public String getRoleName() {
        return currentRole == null || currentRole.f_roleName == null ? "" : currentRole.f_roleName;
    }

    public PendingContent getPendingContent() {
        return pendingContent;
    }

    /** A moment handed down the page reaches the fragment's moment hook. */
    public void dispatchEvent(Object object) {
        if (object instanceof MomentSummary && fragment != null) {
            fragment.onMomentChanged((MomentSummary) object);
        }
    }

    public void dispatchState(boolean isPageUpdate, boolean isDataReady, long topDrag) {
        if (isPageUpdate) {
            dataReady = isDataReady;
        }
    }

    public void dispatchInt(int i) {
    }

    public void onItemClick(Object item, AdapterView<?> parent, View view, int position, long id) {
    }

    public void onScrollToBottom() {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onTopStateChanged(boolean top) {
        if (fragment != null) {
            fragment.onTopStateChanged(top);
        }
    }

    /** Empty text keeps the list's own loading and no-more texts. */
    public String getLoadingText() {
        return "";
    }

    public String getNoMoreText() {
        return "";
    }

    public void release() {
        fragment = null;
    }

    private static RoleModel toModel(Role role) {
        if (role instanceof RoleModel) {
            return (RoleModel) role;
        }
        RoleModel model = new RoleModel();
        model.f_roleId = role.f_roleId;
        model.f_roleName = role.f_roleName;
        model.f_gameId = role.f_gameId;
        model.f_accountType = role.f_accountType;
        model.f_uin = role.f_uin;
        model.f_roleIcon = role.f_roleIcon;
        model.f_areaName = role.f_areaName;
        model.f_serverName = role.f_serverName;
        return model;
    }
}
