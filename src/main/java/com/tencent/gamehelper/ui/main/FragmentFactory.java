/*
 * Keeps one bottom-tab host for the current game. It turns the game's menu configuration (JSON
 * from its GameItem, or a built-in default) into at most five button entries, maps each entry's
 * type to a fragment tag, and creates, shows and hides the matching fragments in a single
 * container. One FragmentInfo record per created fragment tracks which button owns it and whether
 * it is selected, initialized and created. bindFragmentManager must run before changeFragment can
 * switch pages, and changeFragment calls it itself when no manager is set. When the current game
 * changes, rebinding keeps fragments whose tag is still in the new menu and removes the rest.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.FunctionMenuItem;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.personcenter.HomePageTabFragment;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.auxiliary.AuxiliaryFragment;
import com.tencent.gamehelper.ui.chat.MessageFragment;
import com.tencent.gamehelper.ui.discover.DiscoverFragment;
import com.tencent.gamehelper.ui.information.CFIPInfoFragment;
import com.tencent.gamehelper.ui.information.InfoFragment;
import com.tencent.gamehelper.ui.information.InformationHolder;
import com.tencent.gamehelper.ui.moment.MomentMainFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageFragmentV2;
import com.tencent.gamehelper.ui.account.RoleCardFragment;
import com.tencent.gamehelper.ui.toolbox.ToolboxFragment;
import com.tencent.gamehelper.ui.window.BattleInfoGuideFragment;
import com.tencent.gamehelper.ui.window.PreventFragment;
import com.tencent.gamehelper.ui.xuanwu.XuanWuFragment;
import com.tencent.gamehelper.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * fragment 工厂.
 **/
public class FragmentFactory {

    /**
     * Stays null while there is no current game, so getInstance may return null and retries
     * creation on each later call.
     */
    private static volatile FragmentFactory instance;
    // 当前游戏ID
    private int gameId;
    // 当前帧Layout
    private int containerId;
    // fragment管理起来
    private FragmentManager fragmentManager;
    // 所有的功能信息
    private List<HomePageFunction> functions;
    // 所有的功能按钮信息
    private List<FunctionMenuItem> menuItems;
    // 当前fragment信息
    private List<FragmentInfo> fragmentInfos = new ArrayList<>();
    // 当前的buttonId
    private int currentButtonId;

    public static FragmentFactory getInstance() {
        if (instance == null) {
            synchronized (FragmentFactory.class) {
                if (instance == null) {
                    instance = createInstance();
                }
            }
        }
        return instance;
    }

    private static FragmentFactory createInstance() {
        // 只有当前游戏有效才去创建
        return AccountMgr.getInstance().getCurrentGameInfo() != null ? new FragmentFactory() : null;
    }

    private FragmentFactory() {
        this.containerId = AppResources.ViewIds.content_frame;
        // Needs a current game; getInstance only reaches here after checking that one exists.
        initGameConfig();
    }

    private void initGameConfig() {
        // The configuration is parsed once here and again inside getMenuItems.
        this.gameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
        this.functions = getFunctions(gameId);
        this.menuItems = getMenuItems(gameId);
    }

    /**
     * Rebinds the manager and always reloads the menu for the current game, so a call after a game
     * switch also reshapes the existing fragment records.
     */
    public void bindFragmentManager(FragmentManager manager) {
        this.fragmentManager = manager;

        // The new id is read before initGameConfig overwrites gameId, so the two can be compared.
        int preGameId = gameId;
        int newGameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
        initGameConfig();

        if (newGameId != preGameId) {
            if (this.fragmentInfos.size() == 0) {
                return;
            }
            List<Integer> exist = new ArrayList<>();
            // Matches by tag, not buttonId: each menu item claims at most one earlier record, and
            // exist stops two items from claiming the same record. A kept record takes the item's
            // buttonId and is marked uninitialized, so the next switch to it refreshes its data.
            // With records [home_btn, msg_btn] and a new menu of home_btn at buttonId 0 and
            // info_btn at 1, index 0 is kept with buttonId 0 and index 1 is dropped.
            for (FunctionMenuItem menu : this.menuItems) {
                for (int i = 0; i < this.fragmentInfos.size(); ++i) {
                    FragmentInfo info = this.fragmentInfos.get(i);
                    if (TextUtils.equals(menu.tag, info.tag) && !exist.contains(i)) {
                        exist.add(i);
                        info.initialized = false;
                        info.buttonId = menu.buttonId;
                        BaseContentFragment fragment = info.getFragment();
                        if (fragment != null) {
                            fragment.pageIndex = menu.buttonId;
                        }
                        break;
                    }
                }
            }

            // Unmatched records leave the list; only those whose fragment is still alive and added
            // get onContentReady and are removed in the transaction.
            List<FragmentInfo> preFragmentInfos = this.fragmentInfos;
            this.fragmentInfos = new ArrayList<>();

            boolean hasChanged = false;
            FragmentTransaction transaction = manager.beginTransaction();
            for (int i = 0; i < preFragmentInfos.size(); ++i) {
                FragmentInfo info = preFragmentInfos.get(i);
                if (exist.contains(i)) {
                    this.fragmentInfos.add(info);
                } else {
                    BaseContentFragment fragment = info.getFragment();
                    if (fragment != null && fragment.isAdded()) {
                        hasChanged = true;
                        fragment.onContentReady();
                        transaction.remove(fragment);
                    }
                }
            }

            // Commits only when at least one removal was queued; allowing state loss lets this run
            // after the host has saved its state.
            if (hasChanged) {
                try {
                    transaction.commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the fragment for buttonId, creating it on first use from the matching menu item, and
     * hides the one currently selected. Throws NullPointerException when there is neither a record
     * nor a menu item for buttonId, or when the record's weakly held fragment has been collected.
     */
    public BaseContentFragment changeFragment(Integer buttonId, FragmentManager manager) {
        if (fragmentManager == null) {
            TLog.d("FragmentFactory", "FragmentFactory.changeFragment: 出现bug，FragmentManager==null");
            bindFragmentManager(manager);
        }
        FragmentInfo currentFragmentInfo = getVisibleInfo();
        BaseContentFragment currentFragment = null;
        FragmentInfo fragmentInfo = null;
        BaseContentFragment fragment = null;
        // Picking the button already shown skips the lookup and the transaction but still runs the
        // initialization check and sets the visible hint.
        if (currentFragmentInfo != null && currentFragmentInfo.buttonId == buttonId) {
            fragmentInfo = currentFragmentInfo;
        } else {
            FunctionMenuItem menuItem = findMenuItem(buttonId);
            fragmentInfo = findFragmentInfo(buttonId);
            // A record is created only when none exists; createFragment returns a fragment for
            // every tag getFragmentTag produces, so newFragment is not null here.
            if (fragmentInfo == null && menuItem != null) {
                BaseContentFragment newFragment = createFragment(menuItem.tag);
                newFragment.pageIndex = menuItem.buttonId;

                fragmentInfo = new FragmentInfo(menuItem.buttonId, menuItem.tag, newFragment);
                fragmentInfos.add(fragmentInfo);
            }
        }

        if (currentFragmentInfo != null) {
            currentFragment = currentFragmentInfo.getFragment();
        }
        if (fragmentInfo != null && fragmentManager != null) {
            fragment = fragmentInfo.getFragment();
            if (fragment != null) {
                currentButtonId = buttonId;
                // selected is true only for the shown record, so a repeat call for the shown page
                // starts no transaction.
                if (!fragmentInfo.selected) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (currentFragment != null) {
                        if (fragment.isAdded()) {
                            transaction.hide(currentFragment).show(fragment);
                        } else {
                            transaction.hide(currentFragment).add(containerId, fragment);
                        }
                        currentFragment.setUserVisibleHint(false);
                    } else {
                        if (fragment.isAdded()) {
                            transaction.show(fragment);
                        } else {
                            transaction.add(containerId, fragment);
                        }
                    }
                    // Selection flags change before the commit, so they point to the new page even
                    // if the commit throws and is caught.
                    updateSelection(buttonId);
                    try {
                        transaction.commitAllowingStateLoss();
                        // Running pending transactions now makes the add or show take effect
                        // before the refresh and visibility calls below.
                        fragmentManager.executePendingTransactions();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                // First use only sets created; a record that bindFragmentManager made
                // uninitialized after a game switch instead refreshes its data and re-enables its
                // visible hint.
                if (!fragmentInfo.initialized) {
                    fragmentInfo.initialized = true;
                    if (!fragmentInfo.created) {
                        fragmentInfo.created = true;
                    } else {
                        fragment.refreshData();
                        fragment.setVisibleHintEnabled(true);
                    }
                }
                fragment.setUserVisibleHint(true);
            }
        }
        if (fragmentInfo == null || fragment == null) {
            throw new NullPointerException("fragmentInfo is null.");
        }
        return fragment;
    }

    /**
     * In a gather game the item comes from GameEnv's game id and the argument is ignored. A
     * missing item gives an empty list; an empty or unparsable configuration, or f_menu false,
     * falls back to buildDefaultMenu. Only the first five entries are read, and an entry that
     * fails to parse is skipped, so the result can be shorter.
     */
    public List<HomePageFunction> getFunctions(int gameId) {
        List<HomePageFunction> result = new ArrayList<>();
        GameItem item;
        if (GameManager.getInstance().isGatherGame()) {
            item = GameManager.getInstance().getGameItemById(GameEnv.getInstance().getGameId());
        } else {
            item = GameManager.getInstance().getGameItemById(gameId);
        }
        if (item != null) {
            String json = item.f_menuConfig;
            JSONArray jsonObject = new JSONArray();
            if (!TextUtils.isEmpty(json)) {
                try {
                    jsonObject = new JSONArray(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // f_menu false gives just the home entry; f_menu true with an empty configuration
            // gives the three default entries with buttonIds 0, 1 and 2.
            if (!item.f_menu || jsonObject.length() == 0) {
                jsonObject = buildDefaultMenu(item.f_menu);
            }

            int size = jsonObject.length();
            for (int i = 0; i < size && i < 5; i++) {
                try {
                    HomePageFunction homePageFunction = new HomePageFunction(jsonObject.get(i));
                    result.add(homePageFunction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * One item per function, in order; each call re-reads the configuration and may report a
     * statistics event through getFragmentTag.
     */
    public List<FunctionMenuItem> getMenuItems(int gameId) {
        List<FunctionMenuItem> items = new ArrayList<>();
        for (HomePageFunction function : getFunctions(gameId)) {
            int buttonId = function.buttonId;
            String tag = getFragmentTag(function.type);
            FunctionMenuItem menuItem = new FunctionMenuItem(buttonId, tag);
            items.add(menuItem);
        }
        return items;
    }

    /**
     * Returns the first menu item of gameId's menu with a matching buttonId, or null.
     */
    public FunctionMenuItem getMenuItemByButtonId(int gameId, int buttonId) {
        for (FunctionMenuItem item : getMenuItems(gameId)) {
            if (item.buttonId == buttonId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Applies the same fallback rule as getFunctions but always looks up gameId directly, even in
     * a gather game; returns false when no item exists.
     */
    public boolean usesDefaultMenu(int gameId) {
        GameItem item = GameManager.getInstance().getGameItemById(gameId);
        if (item != null) {
            String json = item.f_menuConfig;
            JSONArray jsonObject = new JSONArray();
            if (!TextUtils.isEmpty(json)) {
                try {
                    jsonObject = new JSONArray(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return !item.f_menu || jsonObject.length() == 0;
        }
        return false;
    }

    /**
     * First function with this buttonId, or null; the configuration is parsed again on each call.
     */
    public HomePageFunction getFunctionByButtonId(int gameId, int buttonId) {
        List<HomePageFunction> functions = getFunctions(gameId);
        HomePageFunction homePageFunction = null;
        for (int i = 0; i < functions.size(); i++) {
            HomePageFunction function = functions.get(i);
            if (function.buttonId == buttonId) {
                homePageFunction = function;
                break;
            }
        }
        return homePageFunction;
    }

    /** 查找首个按钮时要跳过的功能类型 */
    public List<Integer> getExcludedTypes() {
        return Arrays.asList(
                10009,
                10011,
                10012);
    }

    /**
     * Returns the buttonId of the first function whose type is not excluded, or 0 when the list is
     * empty or nothing qualifies. It also overwrites the functions field with the list it reads
     * through the shared instance.
     */
    public int getFirstButtonId(int gameId) {
        functions = FragmentFactory.getInstance().getFunctions(gameId);
        List<Integer> exceptType = getExcludedTypes();
        if (functions != null && functions.size() > 0) {
            for (HomePageFunction function : functions) {
                // For the three-entry default menu (types 10010, 10011, 10012) the first entry
                // passes, so 0 is returned.
                if (!exceptType.contains(function.type)) {
                    return function.buttonId;
                }
            }
        }

        return 0;
    }

    public int getCurrentButtonId() {
        return currentButtonId;
    }

    /**
     * Turns off the visible hint on every live fragment that has it on, without touching
     * selection; changeFragment turns it back on only for records it re-initializes.
     */
    public void resetVisibleFragments() {
        if (fragmentInfos != null && fragmentInfos.size() > 0) {
            for (FragmentInfo info : fragmentInfos) {
                BaseContentFragment fragment = info.getFragment();
                if (fragment != null && fragment.visibleHintEnabled) {
                    fragment.setVisibleHintEnabled(false);
                }
            }
        }
    }

    /**
     * Clears the records and drops the singleton without any transaction, so added fragments stay
     * in the FragmentManager; the next getInstance builds a new instance for the current game.
     */
    public void release() {
        if (instance != null) {
            fragmentInfos.clear();
            instance = null;
        }
    }

    /**
     * Unlike release, leaves this object's records as they are; anything still holding the old
     * reference keeps using them.
     */
    public void resetInstance() {
        instance = null;
    }

    /**
     * Unboxes buttonId, so a null value throws; the first match wins.
     */
    private FunctionMenuItem findMenuItem(Integer buttonId) {
        if (menuItems != null && menuItems.size() > 0) {
            for (int i = 0; i < menuItems.size(); i++) {
                if (buttonId == menuItems.get(i).buttonId) {
                    return menuItems.get(i);
                }
            }
        }
        return null;
    }

    public FragmentInfo findFragmentInfo(int buttonId) {
        for (FragmentInfo info : fragmentInfos) {
            if (info.buttonId == buttonId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns the last selected record if several are selected; updateSelection leaves at most
     * one.
     */
    public FragmentInfo getVisibleInfo() {
        FragmentInfo visibleInfo = null;
        for (FragmentInfo info : fragmentInfos) {
            if (info.selected) {
                visibleInfo = info;
            }
        }
        return visibleInfo;
    }

    /**
     * Selects only records whose buttonId matches; with no match, every record is deselected.
     */
    private void updateSelection(Integer buttonId) {
        for (FragmentInfo info : fragmentInfos) {
            info.selected = buttonId == info.buttonId;
        }
    }

    /**
     * Unknown tags return null. homepage_btn picks its class from the current game id, with
     * HomePageFragmentV2 as the default, and sets the is_enter_from_bottom argument to true.
     */
    private BaseContentFragment createFragment(String tag) {
        InformationHolder.sharedInstance.log("FragmentFactory.createFragment tag=" + tag);
        BaseContentFragment fragment = null;
        if (TextUtils.equals(tag, "home_btn")) {
            fragment = new SlideMenuContentFragment();
        } else if (TextUtils.equals(tag, "msg_btn")) {
            fragment = new MessageFragment();
        } else if (TextUtils.equals(tag, "my_btn")) {
            fragment = new MyFragment();
        } else if (TextUtils.equals(tag, "role_btn")) {
            fragment = new RoleCardFragment();
        } else if (TextUtils.equals(tag, "webview_btn")) {
            fragment = new WebViewFragment();
        } else if (TextUtils.equals(tag, "toolbox_btn")) {
            fragment = new ToolboxFragment();
        } else if (TextUtils.equals(tag, "info_btn")) {
            // Within the info tag, GameManager.isCFTypeGatherGame decides between CFIPInfoFragment
            // and InfoFragment.
            if (GameManager.isCFTypeGatherGame()) {
                fragment = new CFIPInfoFragment();
            } else {
                fragment = new InfoFragment();
            }
        } else if (TextUtils.equals(tag, "xuanwu_btn")) {
            fragment = new XuanWuFragment();
        } else if (TextUtils.equals(tag, "homepage_btn")) {
            int gameId = AccountMgr.getInstance().getCurrentGameId();

            switch (gameId) {
                case 10020:
                case 10034:
                case 10035:
                case 10036:
                case 20004:
                case 20005:
                case 20006:
                    fragment = new HomePageTabFragment();
                    break;
                default:
                    fragment = new HomePageFragmentV2();
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_enter_from_bottom", true);
            fragment.setArguments(bundle);

        } else if (TextUtils.equals(tag, "empty_btn")) {
            fragment = new EmptyFragment();
        } else if (TextUtils.equals(tag, "discover_btn")) {
            fragment = new DiscoverFragment();
        } else if (TextUtils.equals(tag, "battle_info_guide")) {
            fragment = new BattleInfoGuideFragment();
        } else if (TextUtils.equals(tag, "prevent_call_notification")) {
            fragment = new PreventFragment();
        } else if (TextUtils.equals(tag, "auxiliary")) {
            fragment = new AuxiliaryFragment();
        } else if (TextUtils.equals(tag, "moment")) {
            fragment = new MomentMainFragment();
        }
        return fragment;
    }

    /**
     * Unlisted types give empty_btn, and three types share webview_btn.
     */
    private String getFragmentTag(int type) {
        String result = "empty_btn";
        switch (type) {
            case 10002: {
                result = "info_btn";
                break;
            }
            case 10003:
            case 10004:
            case 10009: {
                result = "webview_btn";
                break;
            }
            case 10010: {
                result = "home_btn";
                break;
            }
            case 10011: {
                result = "msg_btn";
                break;
            }
            case 10012: {
                result = "role_btn";
                break;
            }
            case 10013: {
                result = "toolbox_btn";
                break;
            }
            case 10014: {
                result = "xuanwu_btn";
                break;
            }
            case 10015: {
                result = "homepage_btn";
                break;
            }
            case 10017: {
                result = "discover_btn";
                break;
            }
            case 10022: {
                result = "battle_info_guide";
                // Reported on every mapping, which happens each time menu items are rebuilt, not
                // only when the page is shown.
                StatisticsReporter.reportEvent("22197", null);
                break;
            }
            case 10023: {
                result = "prevent_call_notification";
                break;
            }
            case 10024: {
                result = "auxiliary";
                break;
            }
            case 10027: {
                result = "moment";
                break;
            }
        }
        return result;
    }

    /**
     * The home entry is always added; concerned adds chat and me entries with buttonIds 1 and 2. A
     * JSON failure returns the entries added before it.
     */
    private JSONArray buildDefaultMenu(boolean concerned) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("buttonId", 0);
            jsonObject.put("type", 10010);
            jsonObject.put("name", "首页");
            jsonObject.put("icon", "session_home_selector");
            jsonArray.put(jsonObject);

            if (concerned) {
                jsonObject = new JSONObject();
                jsonObject.put("buttonId", 1);
                jsonObject.put("type", 10011);
                jsonObject.put("name", "聊天");
                jsonObject.put("icon", "session_msg_selector");
                jsonArray.put(jsonObject);

                jsonObject = new JSONObject();
                jsonObject.put("buttonId", 2);
                jsonObject.put("type", 10012);
                jsonObject.put("name", "我");
                jsonObject.put("icon", "session_me_selector");
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
