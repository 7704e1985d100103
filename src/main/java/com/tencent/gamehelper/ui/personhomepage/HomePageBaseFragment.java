/*
 * Base fragment for a person's home page. It builds the page's HomePageInfo from the host
 * activity's intent, the logged-in account and the local friend and role caches. It then
 * classifies the page as the viewer's own, a friend's, a blacklisted user's, a stranger's or a
 * vest role's. onViewCreated calls initHomePageInfo, which creates the HomePageInfoManager, reads
 * the intent extras, fills in the viewer id, then resolves scene and page type, in that order
 * because the type depends on the ids set before it. Role, data and event calls go to the
 * HomePageTabFactory held in presenter, and each returns an empty default while it is null. Pages
 * can be chained parent to child, and events travel down that chain before reaching each
 * presenter, while many other public methods are empty hooks for subclasses.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.IntentUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.LongUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.clipimage.ClipImageDialog;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.moment.model.MomentSummary;
import com.tencent.gamehelper.ui.moment.model.MomentTip;
import com.tencent.gamehelper.ui.personhomepage.controller.TabController;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTabInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.PendingContent;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageInfoManager;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePagePresenter;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageTabFactory;
import com.tencent.gamehelper.ui.personhomepage.view.commonview.BaseRoleCardFragment;
import com.tencent.gamehelper.utils.LogUtil;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;
import com.tencent.skin.SkinThemeIds;
import com.tencent.skin.SkinThemeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人主页
 */
public abstract class HomePageBaseFragment extends BaseContentFragment implements View.OnClickListener, HomePageActivity.BackPressHandler {

    /**
     * 获取滑动接口
     *
     * @return 滑动接口
     */
    public abstract SlideOffsetListener getSlideListener();

    /**
     * 获取presenter
     * @return 页面presenter
     */
    public HomePageTabFactory getPresenter() {
        return presenter;
    }

    /**
     * 主页回调
     */
    public interface HomePageCallback {

        void onFlagChanged(boolean hasHead);

        void onTitle(String str);

        void onInfoLoaded(HomePageInfo homePageInfo);

        void setInfoLoaded(boolean loaded);

        void onNetworkChanged(boolean enable);

        void onRoleStateChanged(RoleModel roleModel, boolean editable);

        void onRoleSelected(RoleModel roleModel, int position);

        void onPanelStateChanged(SlidingUpPanelLayout.PanelState newState);

        void onPanelSlide(View view, float slideOffset);

        void onToggle(boolean show);

        void onPageSelected(int position);

    }

    /**
     * Set only through setParentFragment, which also registers this fragment as the parent's
     * child.
     */
    private HomePageBaseFragment parentFragment;
    /**
     * dispatchEvent and dispatchInt walk down this link before calling the presenter.
     */
    private HomePageBaseFragment childFragment;

    /**
     * Links both directions at once. The parent must be non-null, because its setChildFragment is
     * called right away. A parent keeps one child, so a later call from another fragment replaces
     * the earlier child.
     */
    public void setParentFragment(HomePageBaseFragment parentFragment) {
        this.parentFragment = parentFragment;
        hasParentFragment = true;
        this.parentFragment.setChildFragment(this);
    }

    /**
     * 获取父fragment
     * @return HomePageBaseFragment
     */
    public HomePageBaseFragment getParentHomePage() {
        return parentFragment;
    }

    /**
     * Becomes true in setParentFragment and no method in this class clears it. While it is true,
     * shouldShowInfo returns false and openAccountManage uses the parent's game id.
     */
    private boolean hasParentFragment = false;

    /**
     * 判断是否有父fragment
     * @return true:有，false:没有
     */
    public boolean hasParent() {
        return hasParentFragment;
    }

    public void setChildFragment(HomePageBaseFragment childFragment) {
        this.childFragment = childFragment;
    }

    public HomePageBaseFragment getChildFragment() {
        return childFragment;
    }

    /**
     * Not assigned in this class. Until a subclass sets it, the forwarding methods below return
     * their defaults: an empty list, null, "", 0, false or a new PendingContent.
     */
    protected HomePageTabFactory presenter;

    //用户信息管理
    protected HomePagePresenter infoManager;

    //主页信息
    protected HomePageInfo homePageInfo;

    //tab 信息
    protected PageTabInfo pageTab;

    /**
     * Read from the intent's int extra "gameId" in onCreate, and 0 when absent. applySkin and
     * resolveTitle use other game ids: the account's current game and homePageInfo.gameId.
     */
    protected int gameId;
    /**
     * Set from the VEST_ROLE boolean extra at the start of initHomePageInfo. parseIntentExtras may
     * then force it to true, and its final value is what resolveHomePageType receives.
     */
    boolean vestRole = false;

    // 图片裁剪对话框
    protected ClipImageDialog imageCropper;

    /**
     * 设置Touch监听
     *
     * @param onTouchListener Touch监听
     */
    public void setTouchListener(View.OnTouchListener onTouchListener) {
        // Skipped once the host is going away. Only a BaseActivity host gets the listener; any
        // other host is left unchanged.
        if (isDestroyedOrFinishing()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).setOnTouchListener(onTouchListener);
        }
    }

    /**
     * 获取主页信息
     *
     * @return 主页信息
     */
    public HomePageInfo getHomePageInfo() {
        // Before initHomePageInfo has created the manager, callers get a fresh empty HomePageInfo
        // rather than null. Changes made to that object are not kept anywhere.
        if (infoManager != null) {
            return infoManager.getHomePageInfo();
        }
        return new HomePageInfo();
    }

    /**
     * 设置主页信息
     *
     * @param homePageInfo 用户信息
     */
    public void setHomePageInfo(HomePageInfo homePageInfo) {
        // Only the manager receives the new object. The homePageInfo field keeps the one read in
        // initHomePageInfo, and resolveTitle, shouldShowInfo and the other methods here read that
        // field.
        if (infoManager != null) {
            infoManager.setHomePageInfo(homePageInfo);
        }
    }

    public void updateUserInfo(long userId, String nickname) {
        // Passes the id and nickname to the manager's addToBlacklist. Before initHomePageInfo has
        // run, this does nothing.
        if (infoManager != null) {
            infoManager.addToBlacklist(userId, nickname);
        }
    }

    public void syncUserInfo(long userId, String nickname) {
        // Passes the id and nickname to the manager's removeFriend. Before initHomePageInfo has
        // run, this does nothing.
        if (infoManager != null) {
            infoManager.removeFriend(userId, nickname);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Int extra, with default 0 when missing.
        gameId = getActivity().getIntent().getIntExtra("gameId", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The theme is set on the activity before the superclass inflates the view, so the
        // inflated views use the game's skin.
        applySkin();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 应用皮肤
     */
    private void applySkin() {
        // Uses the account's current game, not the gameId field read from the intent.
        int gameId = getCurrentGameId2();
        int themeStyle = SkinThemeIds.getActivityThemeStyle(gameId);
        SkinThemeManager.getInstance().setThemeForContext(getActivity(), themeStyle);
    }

    /**
     * 获取当前游戏ID
     * @return 当前游戏ID
     */
    protected int getCurrentGameId2() {
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // 0 when the account has no current game.
        return gameItem != null ? gameItem.f_gameId : 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // All of the page info is built here, after the view exists. Methods that read
        // homePageInfo expect this to have run.
        initHomePageInfo();
    }

    /**
     * 从intent中读取用户id、角色id和VEST_ROLE
     */
    protected void parseIntentExtras() {
        // Fills only what initHomePageInfo left at 0, so TO_USER_ID and the long roleId extra take
        // priority over the values read here. Example: with no TO_USER_ID extra and a userId
        // string "123", toUserId becomes 123; if TO_USER_ID was 456, it stays 456.
        try {
            Intent intent = getActivity().getIntent();
            if (intent == null) {
                return;
            }

            // Defaults used when an extra is absent: ids of 0 and no vest role.
            long userId = 0L;
            long roleId = 0L;
            boolean vestRole = false;
            try {
                userId = LongUtil.parseLong(IntentUtil.getStringExtra(intent, "userId", "0"));
                roleId = LongUtil.parseLong(IntentUtil.getStringExtra(intent, "roleId", "0"));
                // Boolean.parseBoolean is true only for "true", ignoring case, so the "0" default
                // and any other text give false.
                vestRole = Boolean.parseBoolean(IntentUtil.getStringExtra(intent, "VEST_ROLE", "0"));
            } catch (Exception e) {
                // If reading the extras as strings throws, the long and boolean extras are tried
                // instead. If neither userId nor roleId is present, the method returns and
                // homePageInfo is left unchanged.
                if (intent.hasExtra("userId") || intent.hasExtra("roleId")) {
                    if (intent.hasExtra("userId")) {
                        userId = intent.getLongExtra("userId", 0l);
                    }
                    if (intent.hasExtra("roleId")) {
                        roleId = intent.getLongExtra("roleId", 0l);
                    }
                    if (intent.hasExtra("VEST_ROLE")) {
                        vestRole = intent.getBooleanExtra("VEST_ROLE", false);
                    }
                } else {
                    return;
                }
            }

            // initHomePageInfo sets this field before calling here; if it is still null, nothing
            // is changed.
            if (homePageInfo != null) {
                if (homePageInfo.toUserId == 0L) {
                    homePageInfo.toUserId = userId;
                }
                // A role id from here is taken only when it is positive and no roleId extra was
                // set earlier. Only in that case can VEST_ROLE turn vest mode on, and it never
                // turns it off.
                if (roleId > 0L && homePageInfo.roleId == 0L) {
                    homePageInfo.roleId = roleId;
                    homePageInfo.defaultRoleId = roleId;
                    if (vestRole) {
                        this.vestRole = true;
                    }
                }

                // A page that still has no target user after both reads, but has a role, is treated
                // as vest role.
                if (homePageInfo.toUserId == 0L && homePageInfo.roleId > 0L) {
                    this.vestRole = true;
                }
            }
        } catch (Exception e) {
            // Any failure, for instance a null activity, is printed, and whatever was set up to
            // that point is kept.
            e.printStackTrace();
        }
    }

    /**
     * 初始化主页信息
     */
    public void initHomePageInfo() {
        // A new manager is made on each call, so calling this again rebuilds the page info from
        // the intent.
        infoManager = new HomePageInfoManager(this);
        homePageInfo = infoManager.getHomePageInfo();

        LogUtil.log("HomePageBaseFragment", "HomePageInfo:" + homePageInfo);

        // enterFromBottom comes from the fragment arguments, not the intent; shouldShowInfo uses
        // it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            homePageInfo.enterFromBottom = bundle.getBoolean("is_enter_from_bottom", false);
        }

        FragmentActivity activity = getActivity();
        // With no host activity only enterFromBottom is set, and the ids, scene and type stay as
        // the manager gave them.
        if (activity == null) {
            return;
        }

        Intent intent = activity.getIntent();
        vestRole = intent.getBooleanExtra("VEST_ROLE", false);
        // These extras are read first; parseIntentExtras only fills in the ones still at 0.
        long userId = intent.getLongExtra("TO_USER_ID", 0);
        long roleId = intent.getLongExtra("roleId", 0);
        String tabType = intent.getStringExtra("PERSONAL_HOMEPAGE_TO_TAB");
        homePageInfo.toUserId = userId;
        homePageInfo.roleId = roleId; //要查询的角色
        homePageInfo.defaultRoleId = roleId;
        // 适用tab类型 默认空
        homePageInfo.tabType = PageTab.TabType.get(tabType);

        //解析intent参数
        parseIntentExtras();

        // Looks up the role by the roleId extra read above, not by a roleId that parseIntentExtras
        // may have added. lastAccountType keeps the previous accountType in both branches, and a
        // role not found locally gives accountType 0.
        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        if (role != null) {
            homePageInfo.lastAccountType = homePageInfo.accountType;
            homePageInfo.accountType = role.f_accountType;
        } else {
            homePageInfo.lastAccountType = homePageInfo.accountType;
            homePageInfo.accountType = 0;
        }

        // selfUserId is derived from the platform access token. With no login info or an empty
        // token, it keeps the value the manager's HomePageInfo already held.
        LoginInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        String accessToken = "";
        if (info != null) {
            accessToken = info.accessToken;
        }
        if (!TextUtils.isEmpty(accessToken)) {
            homePageInfo.selfUserId = JsonUtil.toUserId(accessToken);
        }
        // vestRole here is the field, which parseIntentExtras sets to true whenever toUserId was
        // still 0 there with a roleId.
        if (homePageInfo.toUserId == 0 && !vestRole) {
            // No target user and no vest role means the viewer's own page. toUserId now equals
            // selfUserId, so resolveHomePageType picks MYSELF; an intent with no user, role or
            // VEST_ROLE extras ends here. The account type then follows the account's current
            // role, if there is one.
            homePageInfo.toUserId = homePageInfo.selfUserId;
            Role currentRole = AccountMgr.getInstance().getCurrentRole();
            if (currentRole != null) {
                homePageInfo.lastAccountType = homePageInfo.accountType;
                homePageInfo.accountType = currentRole.f_accountType;
            }
        }

        // The page's views read the page's user and the viewer as userId and myUserId.
        homePageInfo.userId = homePageInfo.toUserId;
        homePageInfo.myUserId = homePageInfo.selfUserId;

        // 解析场景
        resolveScene();

        // 解析主页类型
        resolveHomePageType(vestRole);

        // Read after the type is resolved, so it does not affect the type.
        homePageInfo.commonGuest = intent.getBooleanExtra("isCommonGuest", false);

        // Statistics are reported only for the MYSELF and STRANGER types.
        if (homePageInfo.homePageType == HomePageType.MYSELF) {
            StatisticsReporter.reportMyHomePage();
        } else if (homePageInfo.homePageType == HomePageType.STRANGER) {
            StatisticsReporter.reportStrangerHomePage(homePageInfo.toUserId + "");
        }
    }

    /**
     * 解析主页类型
     *
     * @param vestRole 是否vestRole
     */
    public void resolveHomePageType(boolean vestRole) {
        // Both friendship lookups run even when vestRole decides the result. Precedence is vest
        // role, then own page (toUserId equals selfUserId), then friend, then blacklist, else
        // stranger. A user who is both a friend and blacklisted gets APPFRIEND, and the parameter,
        // not the field, decides vest role.
        boolean isAppFriend = AppFriendShipManager.getInstance().isAppFriend(homePageInfo.toUserId, homePageInfo.selfUserId);
        boolean isBlacklist = AppFriendShipManager.getInstance().isAppBlacklist(homePageInfo.toUserId, homePageInfo.selfUserId);
        if (vestRole) {
            homePageInfo.homePageType = HomePageType.VESTROLE;
        } else {
            if (homePageInfo.toUserId == homePageInfo.selfUserId) {
                homePageInfo.homePageType = HomePageType.MYSELF;
            } else {
                if (isAppFriend) {
                    homePageInfo.homePageType = HomePageType.APPFRIEND;
                } else if (isBlacklist) {
                    homePageInfo.homePageType = HomePageType.BLACKLIST;
                } else {
                    homePageInfo.homePageType = HomePageType.STRANGER;
                }
            }
        }
    }

    /**
     * 解析场景
     */
    public void resolveScene() {
        // The activity is not null-checked, so call this only while the fragment is attached, as
        // initHomePageInfo does after its own check.
        FragmentActivity activity = getActivity();
        Intent intent = activity.getIntent();
        int scene = intent.getIntExtra("scene", 0);
        // Scene 1 is reset to 0 while AppConfig.sceneTestFlag is positive. Every other scene value
        // is kept, and so is scene 1 when the flag is 0 or less; a missing extra gives 0.
        if (scene == 1 && AppConfig.sceneTestFlag > 0) {
            scene = 0;
        }
        homePageInfo.scene = scene;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Starts true, and no method in this class changes it.
     */
    protected boolean enabled = true;


    /**
     * 更新标题
     */
    public void resolveTitle() {
        // For the game ids listed here, the title comes from the page's user: the fixed guest text
        // for a vest role page, otherwise the cached contact's nickname. If the contact is not
        // cached, the title is left unchanged. Other games take the name of the home page function
        // matched by functionId and pageIndex, again unchanged when none matches.
        if (homePageInfo.gameId == 20001 || homePageInfo.gameId == 10034
                || homePageInfo.gameId == 20004 || homePageInfo.gameId == 20005
                || homePageInfo.gameId == 10035 || homePageInfo.gameId == 20006
                || homePageInfo.gameId == 10014 || homePageInfo.gameId == 10036
                || homePageInfo.gameId == 1001 || homePageInfo.gameId == 1006
                || homePageInfo.gameId == 1002 || homePageInfo.gameId == 10013
                || homePageInfo.gameId == 10020) {
            if (homePageInfo.homePageType == HomePageType.VESTROLE) {
                homePageInfo.title = "游客";
            } else {
                AppContact contact = AppContactManager.getInstance().getAppContact(homePageInfo.toUserId);
                if (contact != null) {
                    homePageInfo.title = contact.f_nickname;
                }
            }
        } else {
            HomePageFunction tab = FragmentFactory.getInstance().getFunctionByButtonId(homePageInfo.functionId, pageIndex);
            if (tab != null) {
                homePageInfo.title = tab.name;
            }
        }
    }

    public void onPageCreated() {

    }

    public void onPageResume() {

    }

    public void onPageShow() {

    }

    /** Whether the page has had its first load (the tab view clears firstLoad when it is built). */
    public boolean isLoaded() {
        return homePageInfo != null && !homePageInfo.firstLoad;
    }

    public void setVestRoleMode(boolean vestRole) {
        // Changes only the field, so the page type already resolved stays until initHomePageInfo
        // runs again.
        this.vestRole = vestRole;
    }

    public void setProgressVisible(boolean visible) {
        // true shows the progress dialog with no message, and false dismisses it.
        if (visible) {
            showProgressDialog(null);
        } else {
            dismissProgressDialog();
        }
    }

    public void hideLoadingDialog() {
        dismissProgressDialog();
    }

    /** The page's roles or games were loaded: the tab presenter takes them up. */
    public void onHomePageRefresh(boolean isHomePage, boolean isClickMSFGame) {
        // Both arguments are ignored and the call goes to refreshData2, which does nothing without
        // a presenter.
        refreshData2();
    }

    /** The page's user info and role lists. */
    public HomePagePresenter getInfoManager() {
        return infoManager;
    }

    public void setLoading(boolean loading) {

    }

    public void setTips(String tips) {

    }

    public void showEmptyState() {

    }

    public void hideEmptyState() {

    }

    public void hideMomentLoading() {

    }

    public void showQrCode(String barCode) {

    }

    public void onPanelCollapsed() {

    }

    public void onPanelExpanded() {

    }

    public void onPageHide() {

    }

    public int getHeaderHeight() {
        return 0;
    }

    public int getFooterHeight() {
        return 0;
    }

    public int getMinHeight() {
        return 0;
    }

    public int getMaxHeight() {
        return 0;
    }

    public void onVisibilityChanged(boolean show) {

    }

    public void onRefresh2() {

    }

    public void onSwitchTab() {

    }

    public boolean canShowPage() {
        return interceptBack(getActivity());
    }

    public ViewGroup getContentContainer() {
        return null;
    }

    public void onTabSelectionChanged(boolean current, boolean selected) {

    }

    public void onMomentChanged(MomentSummary momentModel) {

    }

    /** Page view hooks that a page with a header, a nickname row and a moment area fills. */
    public void updateRoleCardBg() {

    }

    public void updateNickNameView() {

    }

    public void updateHeaderView() {

    }

    public void updateMoment(boolean ready, boolean showAnim) {

    }

    /** The moment tip of the page's user. */
    public void setHomePageInfo(MomentTip tip) {

    }

    /** Whether the game select row shows and loads. */
    public boolean updateGameSelectVisibility() {
        return false;
    }

    /** The header's tab was tapped. */
    public void onTabSelected() {

    }

    public void onResponseJson(JSONObject json) {

    }

    public void onEnterAnimationEnd() {

    }

    public void onExitAnimationEnd() {

    }

    /**
     * 切换tab选择状态
     */
    public void updateCardState() {
        // Needs both a tab and a presenter, and passes the presenter the index of the tab this
        // page holds.
        if (pageTab != null && presenter != null) {
            presenter.updateCardState(pageTab.index);
        }
    }

    /**
     * 设置页面tab
     *
     * @param pageTab 页面tab
     */
    public void setPageTab(PageTabInfo pageTab) {
        this.pageTab = pageTab;
    }

    /**
     * 获取pageTab
     *
     * @return PageTab
     */
    public PageTabInfo getPageTab() {
        return pageTab;
    }

    /**
     * 获取pageTab的index
     *
     * @return PageIndex
     */
    public int getPageTabIndex() {
        // 0 when no tab has been set yet.
        return pageTab == null ? 0 : pageTab.index;
    }

    /**
     * 判断是否支持返回键
     *
     * @return true支持，false：不支持
     */
    public boolean supportsBackPress() {
        return false;
    }

    public void onLoad() {

    }

    public void onLoadFinished() {

    }

    public void onReload() {

    }

    public void onLayoutReady() {

    }

    public void onNetworkChanged(boolean connected) {

    }

    public int getTabPosition(int pageIndex) {
        return -1;
    }

    public Object getItemAt(int position) {
        return null;
    }

    public boolean isLoadingMore() {
        return false;
    }

    public void onScrollEnd() {

    }

    public void onTopStateChanged(boolean top) {

    }

    public void onTitleChanged(String title) {

    }

    public boolean isScrollable() {
        return visibleHintEnabled;
    }

    public boolean shouldShowInfo() {
        // Nested pages never show the info. A top-level page shows it for a vest role and for a
        // page not entered from the bottom. A page entered from the bottom shows it only when a
        // current game exists and its id is not 10012; with no current game, the result is false.
        boolean shouldShow = false;
        if (!hasParent()) {
            if (homePageInfo.homePageType == HomePageType.VESTROLE) {
                shouldShow = true;
            } else if (homePageInfo.enterFromBottom) {
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                if (gameItem != null && gameItem.f_gameId != 10012) {
                    shouldShow = true;
                }
            } else {
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    public void reloadPage() {
        // Only dismisses the progress dialog. displayMessage below shows its message in that same
        // dialog.
        dismissProgressDialog();
    }

    public void displayMessage(String message) {
        showProgressDialog(message);
    }

    public void onBackgroundClick() {

    }

    public void onForeground() {

    }

    public Bundle createArguments() {
        return new Bundle();
    }

    public void onStateSaved(Bundle bundle) {

    }

    public void onActivityResultData(Bundle bundle, int requestCode, int resultCode, Intent data) {

    }

    public FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void finishActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public FragmentManager getNestedManager() {
        // Returns the same manager as getChildManager.
        return getChildFragmentManager();
    }

    public abstract HomePageCallback getCallback();

    /**
     * 获取角色列表
     * @return 角色列表
     */
    public List<Role> getRoleList() {
        // A new empty list without a presenter, otherwise the presenter's list.
        return presenter == null ? new ArrayList<Role>() : presenter.getRoles();
    }

    /**
     * 由accountType获取角色列表
     * @param accountType 角色账号类型
     * @return 角色列表
     */
    public List<Role> getRolesByAccountType(int accountType) {
        // Keeps the order of getRoleList and always returns a new list. An account type that no
        // role has gives an empty list.
        List<Role> roleList = getRoleList();
        List<Role> accountRoles = new ArrayList<>(roleList.size());
        for (Role role : roleList) {
            if (role.f_accountType == accountType) {
                accountRoles.add(role);
            }
        }
        return accountRoles;
    }

    /**
     * 设置当前RoleModel
     * @param roleModel RoleModel
     */
    public void setRoleModel(RoleModel roleModel) {
        if (presenter != null) {
            presenter.setRoleModel(roleModel);
        }
    }

    /**
     * 获取当前RoleModel
     * @return RoleModel
     */
    public RoleModel getRoleModel() {
        return presenter == null ? null : presenter.getCurrentRoleModel();
    }

    /**
     * 获取当前角色名
     * @return 角色名
     */
    public String getRoleName() {
        return presenter == null ? "" : presenter.getRoleName();
    }

    /**
     * 获取角色数量
     * @return 角色数量
     */
    public int getRoleCount() {
        return presenter == null ? 0 : presenter.getRoleCount();
    }

    /**
     * 获取页面数据
     * @return PendingContent
     */
    public PendingContent getPageData() {
        // A new empty PendingContent when there is no presenter, so callers need no null check.
        return presenter == null ? new PendingContent() : presenter.getPendingContent();
    }

    /**
     * 刷新数据
     */
    public void refreshData2() {
        if (presenter != null) {
            presenter.refreshData();
        }
    }

    /**
     * 设置用户id
     * @param userId 用户id
     */
    public void setUserId(long userId) {
        if (presenter != null) {
            presenter.setUserId(userId);
        }
    }

    /**
     * 数据是否准备好
     * @return true:准备好,false:未准备好
     */
    public boolean isDataReady() {
        return presenter == null ? false : presenter.isDataReady();
    }

    /**
     * 分发事件给子fragment和presenter
     * @param object  事件
     */
    public void dispatchEvent(Object object) {
        // The child is called first, and it does the same, so presenters are reached from the
        // deepest nested page up to this one.
        if (getChildFragment() != null) {
            getChildFragment().dispatchEvent(object);
        }
        if (presenter != null) {
            presenter.dispatchEvent(object);
        }
    }

    /**
     * 分发状态
     * @param isPageUpdate 页面是否更新
     * @param isDataReady 数据是否准备好
     * @param topDrag 时间
     */
    public void dispatchState(boolean isPageUpdate, boolean isDataReady, long topDrag) {
        // Unlike dispatchEvent, this goes only to this page's presenter, not to the child.
        if (presenter != null) {
            presenter.dispatchState(isPageUpdate, isDataReady, topDrag);
        }
    }

    /**
     * 空实现
     */
    public void dispatchEventNoop() {

    }

    /**
     * 带int参数的事件分发
     * @param i 参数
     */
    public void dispatchInt(int i) {
        // Same order as dispatchEvent: the chain of children first, then this page's presenter.
        if (getChildFragment() != null) {
            getChildFragment().dispatchInt(i);
        }
        if (presenter != null) {
            presenter.dispatchInt(i);
        }
    }

    /**
     * 获取当前页内的tab选择控制器
     * @return tabController
     */
    public TabController getTabController() {
        // null when there is no presenter.
        return presenter == null ? null : presenter.getTabController();
    }

    public void onDataLoaded(JSONObject data) {

    }

    /**
     * 是否有被选中的tab
     * @return true/false
     */
    public boolean hasSelectedTab() {
        return false;
    }

    /**
     * 切换角色回调
     * @param roleName 角色名
     */
    public void onRoleSwitched(String roleName) {

    }

    public void onPageEnter() {

    }

    public void onPageLeave() {

    }

    /**
     * 用户昵称变化回调
     * @param nickName 昵称
     */
    public void onNicknameChanged(String nickName) {

    }

    /**
     * 空实现
     */
    public void onFirstShow() {

    }

    /**
     * 主页类型
     */
    public enum HomePageType {
        /**
         * Chosen in resolveHomePageType. VESTROLE takes precedence over all the others, and MYSELF
         * takes precedence over the friendship checks.
         */
        MYSELF,
        APPFRIEND,
        BLACKLIST,
        STRANGER,
        VESTROLE,
    }

    /**
     * 滑动监听接口
     */
    public interface SlideOffsetListener {
        void onSlide(View view, float slideOffset);
    }

    /**
     * 主页信息回调
     */
    public interface HomePageInfoListener {
        void onInfoUpdated(HomePageInfo homePageInfo);

        void onInfoUpdatedAnimated(HomePageInfo homePageInfo, boolean isNewRole);
    }

    /**
     * 数据回调
     */
    public interface DataListener {
        void onMomentChanged(MomentSummary momentModel);

        void onCountChanged(int moments);
    }

    /**
     * 页面状态回调
     */
    public interface StateListener {
        void onMessage(String message);

        void onReady();

        void onEnabledChanged(boolean enabled);

        void onReload();
    }

    /**
     * 页面角色卡片回调
     */
    public interface RoleCardProvider {
        BaseRoleCardFragment getRoleCard();
    }

    /**
     * 无参接口
     */
    public interface SimpleCallback {
        void onAction();
    }

    /**
     * 页面布局相关接口
     */
    public interface ViewProvider {
        View getView();
    }

    /**
     * 打开账号管理
     */
    public void openAccountManage() {
        // A nested page opens account management for its parent's game and reports that game id. A
        // top-level page uses its own homePageInfo.gameId.
        if (hasParent()) {
            HomePageBaseFragment parentFragment = getParentHomePage();
            HomePageInfo parentInfo = parentFragment.getHomePageInfo();
            if (parentInfo != null) {
                AccountManageActivity2.start(getContext(), parentInfo.gameId);
                StatisticsReporter.reportAccountManage(parentInfo.gameId);
            }
        } else {
            AccountManageActivity2.start(getContext(), homePageInfo.gameId);
            StatisticsReporter.reportAccountManage(homePageInfo.gameId);
        }
    }

}
