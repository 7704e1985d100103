package com.tencent.gamehelper.ui.personhomepage.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.personcenter.battle.base.BattleTabPresenter;
import com.tencent.gamehelper.ui.moment.model.MomentSummary;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.controller.TabController;
import com.tencent.gamehelper.ui.personhomepage.entity.BattleListInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.PendingContent;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomeHeaderView;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomePageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter of one game's home page tabs: the roles the page shows for its game, the current
 * role, the card tab that is selected, and the list callbacks of HomePageBaseListView.
 * create() gives the presenter for a game.
 */
public class HomePageTabFactory implements BattleTabPresenter {

    /** The list row that holds the page's tabs (roles, battles, moments); PersonTabAdapter builds it. */
    public static final int TAB_ROW_TYPE = 37;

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
    /** The rows of the page's list, in order. */
    private final List<Object> items = new ArrayList<>();
    /** The page's info as the page handed it (setInfo / bindUser); else the fragment's. */
    private HomePageInfo info;
    private HomePageBaseFragment.HomePageCallback headerCallback;
    private View momentView;
    private BaseHomePageAdapter baseAdapter;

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
        // the speed game's role page (SpeedRoleInfoFragment) takes its presenter as the role info presenter
        if (gameId == 10013) {
            return new RoleInfoPresenter(activity, gameId, extra, fragment);
        }
        return new HomePageTabFactory(activity, gameId, extra, fragment);
    }

    /** The page's info, or an empty one once the page is gone. */
    public HomePageInfo getHomePageInfo() {
        if (info != null) {
            return info;
        }
        return fragment != null ? fragment.getHomePageInfo() : new HomePageInfo();
    }

    public void setInfo(HomePageInfo info) {
        this.info = info;
    }

    /** The page's user (whose roles show), the viewer, the game and the page's info. */
    public void bindUser(long userId, long myUserId, int gameId, HomePageInfo info) {
        this.info = info;
        setUserId(userId);
    }

    /** The header (or a parent page's header) hears of the role the page selects. */
    public void setHeaderCallback(HomePageBaseFragment.HomePageCallback headerCallback) {
        this.headerCallback = headerCallback;
    }

    public void setHeaderView(BaseHomeHeaderView headerView) {
        setHeaderCallback(headerView);
    }

    /** The page's moment area; it gets the moments handed down the page when it listens to them. */
    public void setMomentView(View momentView) {
        this.momentView = momentView;
    }

    /** The adapter that builds the rows of getItems. */
    public void setBaseAdapter(BaseHomePageAdapter baseAdapter) {
        this.baseAdapter = baseAdapter;
    }

    public List<Object> getItems() {
        return items;
    }

    /** The list is the tab row once the page is loaded; its tabs hold the moments and battles. */
    public boolean isTabMode() {
        for (Object item : items) {
            if (item instanceof BattleListInfo && ((BattleListInfo) item).type == TAB_ROW_TYPE) {
                return true;
            }
        }
        return false;
    }

    /** A battle header row goes above the list only when the battles are not in a tab. */
    public boolean shouldShowBattleInfo() {
        return !isTabMode();
    }

    /** The bottom bar (chat, add friend) is for another user's page. */
    public boolean canShowBottom() {
        HomePageInfo pageInfo = getHomePageInfo();
        return pageInfo.userId != pageInfo.myUserId;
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
     * One's own roles are on this device; a vest role page or another user's page shows the roles
     * that the page's HomePagePresenter loaded for this game (none until they came). The current
     * role stays when it is still in the list, else it is the page's role id, else the first role.
     */
    public void refreshData() {
        if (!vestMode && userId != 0 && userId == AccountMgr.getInstance().getMyselfUserId()) {
            loadRolesForAddMode();
        } else {
            loadRolesForViewMode();
        }
        List<Role> list = roles;
        long wanted = currentRole != null ? currentRole.f_roleId : 0;
        long pageRoleId = fragment != null ? fragment.getHomePageInfo().roleId : 0;
        if (wanted == 0) {
            wanted = pageRoleId;
        }
        Role selected = null;
        for (Role role : list) {
            if (role.f_roleId == wanted) {
                selected = role;
                break;
            }
            if (selected == null && pageRoleId != 0 && role.f_roleId == pageRoleId) {
                selected = role;
            }
        }
        if (selected == null && !list.isEmpty()) {
            selected = list.get(0);
        }
        currentRole = selected == null ? null : toModel(selected);
        pendingContent.needReset = true;
        dataReady = true;

        items.clear();
        items.add(new BattleListInfo(TAB_ROW_TYPE));
        notifyRoleSelected();
        if (fragment != null) {
            fragment.onLoad();
        }
    }

    /** One's own roles in the game, as this device keeps them (the card pager's add-role mode). */
    public void loadRolesForAddMode() {
        setModels(RoleManager.getInstance().getRolesByGameId(gameId));
    }

    /** The page user's roles in the game, as the page's HomePagePresenter loaded them (none until they came). */
    public void loadRolesForViewMode() {
        setModels(fragment != null && fragment.getInfoManager() != null ? fragment.getInfoManager().getRolesByGame().get(gameId) : null);
    }

    private void setModels(List<Role> gameRoles) {
        List<Role> list = new ArrayList<>();
        if (gameRoles != null) {
            for (Role role : gameRoles) {
                list.add(toModel(role));
            }
        }
        roles = list;
    }

    /** The current role's id (0 for none), as the game rows key their cards. */
    public int getCurrentRoleId() {
        return currentRole == null ? 0 : (int) currentRole.f_roleId;
    }

    /** The id of the role the page's card shows: the current role's, else the page's. */
    public String getDisplayRoleId() {
        long id = currentRole != null ? currentRole.f_roleId : fragment != null ? fragment.getHomePageInfo().roleId : 0;
        return String.valueOf(id);
    }

    private void notifyRoleSelected() {
        getHomePageInfo().currentRole = getRoleName();
        if (headerCallback != null && currentRole != null) {
            int position = 0;
            for (int i = 0; i < roles.size(); i++) {
                if (roles.get(i).f_roleId == currentRole.f_roleId) {
                    position = i;
                    break;
                }
            }
            headerCallback.onRoleSelected(currentRole, position);
        }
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

    @Override
    public boolean isLoaded() {
        return dataReady;
    }

    public List<Role> getRoles() {
        return roles;
    }

    /** The roles as the card pager shows them (with its blank and add cards). */
    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    /**
     * The card at a pager position became current; the pager repeats its cards, so the position is
     * taken modulo their count. Blank and add cards select no role.
     */
    public void setCurrentIndex(int index) {
        if (roles.isEmpty()) {
            return;
        }
        Role role = roles.get(index % roles.size());
        if (role instanceof RoleModel) {
            RoleModel model = (RoleModel) role;
            if (model.isDecorcated || model.isAddRole || model.isNoRole) {
                return;
            }
        }
        setRoleModel(toModel(role));
    }

    /** The cards are on screen: the header shows the current role. */
    public void onRolesDisplayed() {
        notifyRoleSelected();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /** The row type of a position, -1 for a row that is no BattleListInfo. */
    public int getItemType(int position) {
        Object item = items.get(position);
        return item instanceof BattleListInfo ? ((BattleListInfo) item).type : -1;
    }

    public int getHeaderHeight() {
        return fragment != null ? fragment.getHeaderHeight() : 0;
    }

    /** A role card's height on one's own page: the room below the page's header (0 keeps the layout's). */
    public int getHostCardHeight() {
        return fragment != null ? fragment.getFooterHeight() : 0;
    }

    /** A role card's height on another user's page: the same room below the header. */
    public int getGuestCardHeight() {
        return getHostCardHeight();
    }

    /** Builds the page's rows again (after a failed battle row is tapped). */
    public void reloadBattleList() {
        refreshData();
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
        notifyRoleSelected();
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
        if (object instanceof MomentSummary && momentView instanceof HomePageBaseFragment.DataListener) {
            ((HomePageBaseFragment.DataListener) momentView).onMomentChanged((MomentSummary) object);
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
        model.f_roleJob = role.f_roleJob;
        model.f_stringLevel = role.f_stringLevel;
        return model;
    }
}
