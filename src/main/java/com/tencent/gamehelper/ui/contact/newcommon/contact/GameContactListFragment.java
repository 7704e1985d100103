/*
 * Shows a game's friend categories and custom groups for one selected role. setGameItem picks the
 * last-used role, and onViewCreated calls restoreState, which starts loadData. loadData reads
 * categories, GameGroups and their GameFriend rows from the local database on a background task,
 * hands them to the adapter, then calls onRefresh. onRefresh asks contactListMenu for the list
 * over the network and, for each category, requests its friends with the saved sort id before
 * re-reading them from the database. The shared fields gameItem, selectedRole, categories and
 * adapter tie these steps together, and picking a new role reruns the whole chain.
 */
package com.tencent.gamehelper.ui.contact.newcommon.contact;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.query.Condition;
import com.tencent.bible.db.query.QueryBuilder;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.BaseCacheNetScene;
import com.tencent.gamehelper.ui.contact.GameRoleSelector;
import com.tencent.gamehelper.ui.contact.RoleSelectListener;
import com.tencent.gamehelper.ui.contact.newcommon.service.ContactCategory;
import com.tencent.gamehelper.ui.contact.newcommon.service.GameFriend;
import com.tencent.gamehelper.ui.contact.newcommon.service.GameGroup;
import com.tencent.wegame.common.async.AsyncLoader;
import com.tencent.wegame.common.async.AsyncLoader.AsyncTask2;
import com.tencent.wegame.common.async.AsyncLoader.AsyncTaskCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏分组列表
 */
public class GameContactListFragment extends BaseContactListFragment implements EventListener2{

    /**
     * Role whose friends are listed; when null, restoreState loads nothing, and every query
     * filters by roleId 0 instead.
     */
    private Role selectedRole;

    /**
     * Builds a per-user preference key for a category's sort choice; for example game 1001,
     * category "3" and user 88 give "game_friend_sort_1001_3_88".
     */
    public static final String buildSortKey(int gameId,String categoryId){
        long userId = AccountMgr.getInstance().getMyselfUserId();
        String key = String.format("game_friend_sort_%s_%s_%s",gameId,categoryId,userId);
        return key;
    }

    /**
     * Must run before the view is created, because restoreState and updateRoleInfo read gameItem,
     * and updateRoleInfo dereferences it without a null check.
     */
    @Override
    public void setGameItem(GameItem gameItem){
        this.gameItem = gameItem;
        if(this.gameItem != null){
            // Game 1002 gets no role lookup, so selectedRole stays null and restoreState returns
            // without loading anything for it.
            if(this.gameItem.f_gameId != 1002 ){
                selectedRole = RoleManager.getLastUsedRole(this.gameItem.f_gameId,"Message-FriendContact");
            }
        }
    }

    /**
     * Empty hook, called after the role label is set and before the adapter is bound.
     */
    protected void onLoadFinished() {

    }

    /**
     * restoreState runs before bindAdapter, so the adapter already holds the role and game when it
     * is attached; the event registration here is undone in onDestroy.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TLog.d(logTag,"onViewCreated");
        restoreState(savedInstanceState);
        updateRoleInfo();
        onLoadFinished();
        bindAdapter();
        EventCenter.getInstance().register(EventId.ON_MAIN_DRAWER_OPEN,this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onViewCreated so the event center drops this fragment.
        EventCenter.getInstance().unregister(EventId.ON_MAIN_DRAWER_OPEN,this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns silently without a game or role. The adapter gets both before loading starts, and
     * the expansion runs right away on whatever categories the adapter holds until the async
     * result arrives.
     */
    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        if(gameItem == null){
            return;
        }
        if(selectedRole == null){
            return;
        }

        adapter.setRole(selectedRole);
        adapter.setGameItem(gameItem);

        // A null bundle counts as a first load, and onRoleSwitch passes null deliberately to get a
        // fresh load.
        loadData(savedInstanceState == null);

        expandNonEmptyGroups();

    }

    @Override
    protected void loadData(boolean isFirstTime){
        // Loading has two phases: the local cache on a background task, then the network refresh
        // started from the callback.
        AsyncLoader.execute((Activity) getContext(),new AsyncTask2<List<ContactCategory>>() {
            @Override
            public List<ContactCategory> run() {

                return queryCache();
            }

            // Both queries use the same gameId and roleId filter, with the gameId falling back to
            // AppConfig's default and the roleId to 0; built-in categories come first in the
            // result, then custom groups.
            public List<ContactCategory> queryCache() {
                List<ContactCategory> list = new ArrayList<>();
                TLog.d(logTag,"initFromCache");
                EntityManager<ContactCategory> entityManager = ContactCategory.getEntityManager();
                QueryBuilder builder = QueryBuilder.create()
                        .where("gameId","=",gameItem != null ? gameItem.f_gameId : AppConfig.APP_ID_GAME_DEFAULT)
                        .and("roleId", "=", selectedRole != null ? selectedRole.f_roleId : 0);
                List<ContactCategory> datas = entityManager.query(builder);
                if (datas != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        ContactCategory category = datas.get(i);
                        // Fills each category with its stored friends, so the adapter receives
                        // populated categories.
                        loadCategoryFriends(category);
                    }
                }

                list.addAll(datas);

                //加载自定义分组
                EntityManager<GameGroup> groupManager = GameGroup.getGameGroupEntityManager();
                builder = QueryBuilder.create()
                        .where("gameId","=",gameItem != null ? gameItem.f_gameId : AppConfig.APP_ID_GAME_DEFAULT)
                        .and("roleId", "=", selectedRole != null ? selectedRole.f_roleId : 0);
                List<GameGroup> list1 = groupManager.query(builder);
                if(list1 != null){
                    for(int i = 0 ; i < list1.size(); i++){
                            GameGroup gameGroup = list1.get(i);
                        loadCategoryFriends(gameGroup);
                    }
                }
                list.addAll(list1);

                return list;
            }
        }, new AsyncTaskCallback<List<ContactCategory>>() {
            @Override
            public void run(List<ContactCategory> contactCategories) {
                onLoaded(contactCategories);
            }

            // A null result keeps the previous categories, but onRefresh still runs afterwards.
            public void onLoaded(List<ContactCategory> contactCategories) {
                if (contactCategories != null) {
                    categories = contactCategories;
                    adapter.setCategories(categories);
                    expandNonEmptyGroups();
                }
                onRefresh();
            }
        });
    }

    /**
     * A non-null network result replaces the categories; the refresh spinner stops either way, and
     * groups are expanded again after the per-category requests are started.
     */
    @Override
    protected void onRefresh() {
        TLog.d(logTag,"initFromCache");
        contactListMenu.requestGameFriendList(gameItem,selectedRole,new BaseCacheNetScene.NetCallback<List<ContactCategory>>(){
            @Override
            public void onResult(List<ContactCategory> contactCategories) {
                if (contactCategories != null) {
                    categories = contactCategories;
                    adapter.setCategories(categories);
                    expandNonEmptyGroups();
                    for(int i = 0 ; i < contactCategories.size();i++){
                        ContactCategory category = contactCategories.get(i);
                        // Restores the sort item saved under buildSortKey, using 0 when nothing
                        // was stored; loadCategory sends it with the friend request.
                        category.currentSortItemId = PrefsHelper.getDefault().getInt3(buildSortKey(gameItem.f_gameId,category.categoryId),0);
                        loadCategory(category);
                    }
                }

                swipeRefreshLayout.setRefreshing(false);
                expandNonEmptyGroups();
            }
        });
    }

    /**
     * Runs the database query on the calling thread; it is called from the background tasks in
     * loadData and loadCategory.
     */
    protected void loadCategoryFriends(final ContactCategory category) {
        Condition expr;
        // Custom groups match friends by groupId, while other categories use categoryId; the
        // gameId falls back to 0 here, unlike the AppConfig default used in queryCache.
        if(category instanceof GameGroup){
            GameGroup gameGroup = (GameGroup)category;
            expr = Condition.create("gameId", "=",gameItem != null ? gameItem.f_gameId : 0)
                    .and("roleId", "=", selectedRole != null ? selectedRole.f_roleId : 0)
                    .and("categoryId", "=", gameGroup.groupId);
        } else {
            expr = Condition.create("gameId", "=",gameItem != null ? gameItem.f_gameId : 0)
                    .and("roleId", "=", selectedRole != null ? selectedRole.f_roleId : 0)
                    .and("categoryId", "=", category != null ? category.categoryId : 0);
        }

        QueryBuilder builder = QueryBuilder.create();
        builder.where(expr);
        List<GameFriend> list = GameFriend.getEntityManager().query(builder);
        if(category != null) {
            // Clearing first lets repeated reloads replace the friend list instead of appending
            // duplicates.
            category.clearContactItems();
            for(GameFriend friend : list){
                category.addContatItem(friend);
            }
        }
        TLog.d("GameFriendDB","query:" + expr.toString() + " size:" + list.size());
    }

    /**
     * Skips null categories and game 1002; the fallback gameId branches elsewhere do not protect
     * this line, so gameItem must be set.
     */
    protected void loadCategory(final ContactCategory category){
        if(category == null){
            return;
        }
        if(gameItem.f_gameId == 1002 ){
            return;
        }

        // The handler does not read the response code or JSON. On any result it re-queries the
        // category's GameFriend rows in the background and then redraws the list.
        AbstractSceneCallback callback = new AbstractSceneCallback() {
            @Override
            protected void handleResult(int code, int nextTime, String errorMsg, JSONObject jsonData, Object requestData) {
                AsyncLoader.execute((Activity) GameContactListFragment.this.getContext(),new AsyncTask2<ContactCategory>() {
                    @Override
                    public ContactCategory run() {

                        return queryCategory();
                    }

                    public ContactCategory queryCategory() {
                        loadCategoryFriends(category);
                        return category;
                    }
                }, new AsyncTaskCallback<ContactCategory>() {
                    @Override
                    public void run(ContactCategory contactCategory) {
                        onLoaded(contactCategory);
                    }

                    public void onLoaded(ContactCategory contactCategory) {
                        // The category object was filled in place, so notifying the adapter is
                        // enough; no new list is passed in.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        contactListMenu.requestGameFriends(category, selectedRole, callback,category.currentSortItemId);
    }

    /**
     * The selector and its listener are built once and reused; each later call only syncs the
     * highlighted role before showing it.
     */
    @Override
    protected void onRoleSwitch() {
        if(roleSelector == null){
            roleSelector = new GameRoleSelector(getContext());
            roleSelector.setGameItem(gameItem);
            roleSelector.setRole(selectedRole);
            roleSelector.init();
            roleSelector.setRoleSelectedListener(new RoleSelectListener() {
                @Override
                public void onRoleSelected(Role role) {
                    TLog.d(logTag, "onRoleSelected");
                    // A pick is applied when no role was selected yet or the role id changes;
                    // re-picking the same role does not reload.
                    if (role != null && (selectedRole == null || role.f_roleId != selectedRole.f_roleId)) {
                        selectedRole = role;
                        // Saved under the same "Message-FriendContact" key that setGameItem reads,
                        // so the pick is restored the next time this game is set.
                        RoleManager.saveLastUsedRole(selectedRole, gameItem != null ? gameItem.f_gameId : 0, "Message-FriendContact");
                        // Reloads as a first load for the new role, then refreshes the label to
                        // match.
                        restoreState(null);
                        updateRoleInfo();
                    }
                }
            });
        }
        roleSelector.setRole(selectedRole);
        roleSelector.show();
    }

    /**
     * Hides the role bar for game 1002, which never gets a role. Otherwise it shows the area and
     * role name separated by " | ", or a no-role message when none is selected.
     */
    public void updateRoleInfo(){
        if(gameItem.f_gameId == 1002 ){
            roleInfoLayout.setVisibility(View.GONE);
        } else {
            roleInfoLayout.setVisibility(View.VISIBLE);
            if(selectedRole != null){
                roleNameView.setText(String.format("%1s | %2s",selectedRole.getAreaName(),selectedRole.f_roleName));
            } else {
                roleNameView.setText("当前没有选择游戏角色");
            }
        }
    }

    /**
     * Gives the base class the role the list is currently filtered by.
     */
    @Override
    protected Role getCurrentRole() {
        return selectedRole;
    }

    @Override
    public void eventProc(EventId id, Object param) {
    }
}
