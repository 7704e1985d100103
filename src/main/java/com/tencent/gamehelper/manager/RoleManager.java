/*
 * Keeps an in-memory snapshot of the role rows held by RoleStorage and answers lookups for
 * accounts (rows whose f_roleId is -1) and game roles (any other f_roleId), by game, uin or role
 * id. The constructor loads the snapshot on a background thread and registers a storage callback,
 * so every add, update or delete in the role table reloads it. The snapshot list is replaced as a
 * whole under the instance lock, and readers take a copy through copyAllRoles under the same lock.
 * Most lookups filter that copy and query the database instead when it is empty, as it is before
 * the first load finishes. Static helpers choose a role for gather-mode zones and remember the
 * last role used per game, module and user, in a map backed by PrefsHelper.
 */
package com.tencent.gamehelper.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.bible.utils.ListUtils;
import com.tencent.bible.utils.NumberParser;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.storage.Storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoleManager {
    private final static String TAG = "RoleManager";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile RoleManager sInstance = null;
    private static final String[] sUUIDColumn = new String[] { "f_uuid" };
    /**
     * In-memory layer in front of PrefsHelper for last-used roles, keyed by strings built from
     * LAST_USERD_ROLE_GAME_MODULE; it lives for the process and is filled by getLastUsedRole and
     * saveLastUsedRole.
     */
    private static Map<String, Role> lastUsedRole = new HashMap<>();
    /**
     * Format arguments are gameId, module and the current user id, in that order; for example
     * gameId 5, module "chat" and user 100 give
     * "Last_used_role_by_roleid_5_module_chat_userid_100".
     */
    private static String LAST_USERD_ROLE_GAME_MODULE = "Last_used_role_by_roleid_%d_module_%s_userid_%d";

    /**
     * The first call runs the constructor, which starts the background load of the role snapshot.
     */
    public static RoleManager getInstance() {
        if (null == sInstance) {
            synchronized (RoleManager.class) {
                if (null == sInstance) {
                    sInstance = new RoleManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts empty and is replaced by a plain ArrayList on each reload; readers go through
     * copyAllRoles rather than iterating this field directly.
     */
    private List<Role> roleList = new CopyOnWriteArrayList<>();

    /**
     * Loads the snapshot once and then keeps it in step with the role table through the storage
     * change callback.
     */
    private RoleManager() {
        loadCaches();
        RoleStorage.getInstance().addDataChangeCallback(new Storage.DataChangeCallback<Role>() {
            @Override
            public void onAddData(List<Role> datas) {
                TLog.d(TAG, "eventProc, on role table add data.");
                loadCachesSync();
            }

            @Override
            public void onUpdateData(List<Role> datas) {
                TLog.d(TAG, "eventProc, on role table update data.");
                loadCachesSync();
            }

            @Override
            public void onDeleData(List<Role> datas) {
                TLog.d(TAG, "eventProc, on role table del data.");
                loadCachesSync();
            }
        });
    }

    /**
     * Runs the first database read off the calling thread; until it completes roleList is empty,
     * so lookups use their database branch.
     */
    private void loadCaches() {
        ThreadPool.runOnBackground(new Runnable() {
            @Override
            public void run() {
                loadCachesSync();
            }
        });
    }

    /**
     * Rebuilds the snapshot from every stored row: account rows (f_roleId -1) are all kept, other
     * rows are kept once per (f_roleId, f_gameId) pair with the first one winning, and rows with
     * f_roleId 0 are dropped. For example rows (7, game 1), (7, game 1), (7, game 2), (0, game 1),
     * (-1, game 1) become (7, game 1), (7, game 2), (-1, game 1).
     */
    private synchronized void loadCachesSync() {
        List<Role> roleItems = RoleStorage.getInstance().getAllItem();
        List<Role> gatherGameRole = new ArrayList<>();
        for (int i = 0; i < roleItems.size(); i++) {
            Role tmpRole = roleItems.get(i);
            boolean bFlag = false;
            // Account rows skip the duplicate search, so several accounts for the same game all
            // survive.
            if (tmpRole.f_roleId != -1) {
                for (Role tmp : gatherGameRole) {
                    if (null != tmp && tmp.f_roleId == tmpRole.f_roleId && tmp.f_gameId == tmpRole.f_gameId) {
                        bFlag = true;
                        break;
                    }
                }
            }

            // A role id of 0 is excluded even when it is not a duplicate.
            if (!bFlag && tmpRole.f_roleId != 0) {
                gatherGameRole.add(tmpRole);
            }
        }

        // One assignment swaps in the new list, so a copy taken earlier by copyAllRoles keeps the
        // old contents.
        roleList = gatherGameRole;
        TLog.d(TAG, "load roles from db.");
    }

    /**
     * Reads the database directly, so unlike the cached lookups the result can hold duplicate and
     * role-id-0 rows.
     */
    public List<Role> getAllRole() {
        String where = "f_roleId != ?";
        String[] select = new String[] { String.valueOf(-1) };
        return RoleStorage.getInstance().getSelectItemList(where, select);
    }

    /**
     * Database-only query for accounts of type 1 in the game; main accounts come first, then the
     * rest, each group in the order the storage returned them, and a null query result gives an
     * empty list.
     */
    public List<Role> getQQAccountsByGameId(int gameId) {
        String where = "f_gameId = ? AND f_roleId = ? AND f_accountType = ?";
        String[] select = new String[] { gameId + "", "-1", "1" };
        List<Role> roles = RoleStorage.getInstance().getSelectItemList(where, select);
        List<Role> sortList = new ArrayList<>();
        if (null != roles) {
            for (Role role : roles) {
                if (role.f_main) {
                    sortList.add(role);
                }
            }

            for (Role role : roles) {
                if (!role.f_main) {
                    sortList.add(role);
                }
            }
        }
        return sortList;
    }

    /**
     * Accounts of the game from the snapshot, or from the database when the snapshot is empty,
     * reordered main first: for [A not main, B main, C not main] the result is [B, A, C].
     */
    public List<Role> getAccountsByGameId(int gameId) {
        List<Role> cacheCopyList = copyAllRoles();
        List<Role> roles;
        if (null == cacheCopyList || cacheCopyList.size() <= 0) {
            String where = "f_gameId = ? AND f_roleId = ?";
            String[] select = new String[] { gameId + "", "-1" };
            roles = RoleStorage.getInstance().getSelectItemList(where, select);
        } else {
            roles = new ArrayList<>();
            for (Role role : cacheCopyList) {
                if (null != role && role.f_gameId == gameId && role.f_roleId == -1) {
                    roles.add(role);
                }
            }
        }

        List<Role> sortList = new ArrayList<>();

        if (null != roles) {
            for (Role role : roles) {
                if (role.f_main) {
                    sortList.add(role);
                }
            }

            for (Role role : roles) {
                if (!role.f_main) {
                    sortList.add(role);
                }
            }
        }
        return sortList;
    }

    /**
     * Every account row; the database branch returns the storage list as is.
     */
    public List<Role> getAccounts() {
        List<Role> cacheCopyList = copyAllRoles();
        List<Role> roles;
        if (null == cacheCopyList || cacheCopyList.size() <= 0) {
            String where = "f_roleId = ?";
            String[] select = new String[] { "-1" };
            roles = RoleStorage.getInstance().getSelectItemList(where, select);
        } else {
            roles = new ArrayList<>();
            for (Role role : cacheCopyList) {
                if (null != role && role.f_roleId == -1) {
                    roles.add(role);
                }
            }
        }
        return roles;
    }

    public List<Role> getAccounts(boolean devmode) {
        // devmode set skips the snapshot and always queries the database.
        List<Role> cacheCopyList = devmode ? null : copyAllRoles();
        List<Role> roles;

        if (null == cacheCopyList || cacheCopyList.size() <= 0) {
            String where = "f_roleId = ?";
            String[] select = new String[] { "-1" };
            roles = RoleStorage.getInstance().getSelectItemList(where, select);
        } else {
            roles = new ArrayList<>();
            for (Role role : cacheCopyList) {
                if (null != role && role.f_roleId == -1) {
                    roles.add(role);
                }
            }
        }
        return roles;
    }

    public Role getAccountByGameIdAndUin(int gameId, String uin) {
        List<Role> cacheCopyList = copyAllRoles();
        List<Role> roles;
        // A null uin sends the lookup to the database branch, where it is concatenated into the
        // query text.
        if (null == uin || null == cacheCopyList || cacheCopyList.size() <= 0) {
            String where = "f_gameId = ? AND f_uin = ? AND f_roleId = ?";
            String[] select = new String[] { gameId + "", uin + "", "-1" };
            roles = RoleStorage.getInstance().getSelectItemList(where, select);
        } else {
            roles = new ArrayList<>();
            for (Role role : cacheCopyList) {
                if (null != role && uin.equals(role.f_uin) && role.f_gameId == gameId && role.f_roleId == -1) {
                    roles.add(role);
                }
            }
        }

        // Only the first match is used; the result is a new Role built from it, or null when
        // nothing matches.
        if (roles.size() > 0) {
            // 拷贝原始的Role对象
            return new Role(roles.get(0));
        }
        return null;
    }

    /**
     * Roles of one game under one uin, sorted by f_order ascending on both paths: the database
     * query orders them and the snapshot path sorts with ascComparator.
     */
    public List<Role> getRoleByGameIdAndUin(int gameId, String uin) {
        List<Role> cacheCopyList = copyAllRoles();
        List<Role> roles;
        if (null == uin || null == cacheCopyList || cacheCopyList.size() <= 0) {
            String where = "f_gameId = ? AND f_uin = ? AND f_roleId != ?";
            String[] select = new String[] { gameId + "", uin + "", "-1" };
            String orderByStr = "f_order asc";
            roles = RoleStorage.getInstance().getSelectItemList(where, select, orderByStr, null);
        } else {
            roles = new ArrayList<>();
            for (Role role : cacheCopyList) {
                if (null != role && uin.equals(role.f_uin) && role.f_gameId == gameId && role.f_roleId != -1) {
                    roles.add(role);
                }
            }
            Collections.sort(roles, ascComparator);
        }
        return roles;
    }

    /**
     * First account of the game flagged f_main, returned as a new Role, or null.
     */
    public Role getMainAccountByGameId(int gameId) {
        List<Role> cacheCopyList = copyAllRoles();
        List<Role> roles;
        if (null == cacheCopyList || cacheCopyList.size() <= 0) {
            String where = "f_gameId = ? AND f_main = ? AND f_roleId = ?";
            String[] select = new String[] { gameId + "", "1", "-1" };
            roles = RoleStorage.getInstance().getSelectItemList(where, select);
        } else {
            roles = new ArrayList<>();
            for (Role role : cacheCopyList) {
                if (null != role && role.f_gameId == gameId && role.f_roleId == -1 && role.f_main) {
                    roles.add(role);
                }
            }
        }
        if (null != roles && roles.size() > 0) {
            // 拷贝原始的Role对象
            return new Role(roles.get(0));
        }
        return null;
    }

    /**
     * Always queries the database, ordered by f_order; it does not use the snapshot.
     */
    public List<Role> getRolesByGameId(int gameId) {
        String where = "f_gameId = ? AND f_roleId != ?";
        String[] select = new String[] { gameId + "", "-1" };
        String orderByStr = "f_order asc";
        List<Role> roles = RoleStorage.getInstance().getSelectItemList(where, select, orderByStr, null);
        return roles;
    }

    /**
     * Narrows the game's roles to the servers listed under "enableServerId" in the game's f_param
     * JSON. For f_param {"enableServerId":[3,0,5]} the allowed list is [3,5], since non-positive
     * ids are dropped, and only roles on server 3 or 5 are returned.
     */
    public List<Role> getRolesByGameIdAndEnableserverId(int gameId) {
        List<Role> roleList = getRolesByGameId(gameId);
        GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
        if (null != gameItem && !TextUtils.isEmpty(gameItem.f_param)) {
            try {
                JSONObject object = new JSONObject(gameItem.f_param);
                if (object.has("enableServerId")) {
                    List<Integer> enableList = new ArrayList<>();
                    JSONArray array = object.getJSONArray("enableServerId");
                    if (null != array && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            int serverId = array.optInt(i);
                            if (serverId > 0) {
                                enableList.add(serverId);
                            }
                        }
                    }
                    // If the allowed list ends up empty, or no role is on an allowed server, the
                    // full list is returned instead of an empty one.
                    if (enableList.size() > 0) {
                        List<Role> enableServerIdRoleList = new ArrayList<>();
                        for (Role role : roleList) {
                            if (enableList.contains(role.f_serverId)) {
                                enableServerIdRoleList.add(role);
                            }
                        }

                        if (enableServerIdRoleList.size() > 0) {
                            return enableServerIdRoleList;
                        } else {
                            return roleList;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        return roleList;
    }

    /**
     * Same lookup as getRoleByRoleId, so an id of -1 is never reported as contained.
     */
    public boolean containsRole(long roleId) {
        return getRoleByRoleId(roleId) != null;
    }

    @Nullable
    public Role getRoleByRoleId(long roleId) {
        // -1 marks account rows, so it never resolves to a role.
        if (roleId == -1) return null;
        List<Role> cacheCopyList = copyAllRoles();
        List<Role> roles;
        if (null == cacheCopyList || cacheCopyList.size() <= 0) {
            String where = "f_roleId = ?";
            String[] select = new String[] { roleId + "" };
            roles = RoleStorage.getInstance().getSelectItemList(where, select);
        } else {
            roles = new ArrayList<>();
            for (Role role : cacheCopyList) {
                if (null != role && role.f_roleId == roleId) {
                    roles.add(role);
                }
            }
        }

        // The first row with the id is returned as a new Role; the snapshot holds at most one per
        // id and game after deduplication.
        if (null != roles && roles.size() > 0) {
            // 拷贝原始的Role对象
            return new Role(roles.get(0));
        }
        return null;
    }

    /**
     * Picks the first row of the game flagged f_isMainRole; this filter does not look at f_roleId.
     */
    public Role getMainRoleByGameId(int gameId) {
        List<Role> cacheCopyList = copyAllRoles();
        List<Role> roles;
        if (null == cacheCopyList || cacheCopyList.size() <= 0) {
            String where = "f_gameId = ? AND f_isMainRole = ?";
            String[] select = new String[] { gameId + "", "1" };
            roles = RoleStorage.getInstance().getSelectItemList(where, select);
        } else {
            roles = new ArrayList<>();
            for (Role role : cacheCopyList) {
                if (null != role && role.f_gameId == gameId && role.f_isMainRole) {
                    roles.add(role);
                }
            }
        }

        if (null != roles && roles.size() > 0) {
            // 拷贝原始的Role对象
            return new Role(roles.get(0));
        }
        return null;
    }

    /**
     * True only when the role exists, has a positive game id, and GameManager reports that game as
     * a bound gather sub-game.
     */
    public boolean isGatherSubGameBindRole(long roleId) {
        Role role = getRoleByRoleId(roleId);
        if (null != role && role.f_gameId > 0) {
            return GameManager.getInstance().isGatherSubGameBind(role.f_gameId);
        }
        return false;
    }

    /**
     * A gameId of 0 counts as bound. Otherwise the game must exist, have f_role set and have at
     * least one stored role, except that gather games count as bound regardless.
     */
    public boolean isGameBindRole(int gameId) {
        boolean isGameBindRole = true;
        if (gameId != 0) {
            GameItem gi = GameManager.getInstance().getGameItemById(gameId);
            isGameBindRole = false;
            if (null != gi && gi.f_role) {
                List<Role> roleList = getRolesByGameId(gi.f_gameId);
                isGameBindRole = roleList != null && roleList.size() > 0;
            }

            // 聚合模式专区一律视为已绑定角色
            if (GameManager.getInstance().isGatherGame(gameId)) {
                isGameBindRole = true;
            }
        }

        return isGameBindRole;
    }

    /**
     * Unlike the other single-row lookups, this returns the matching Role object itself, the first
     * account row with the uin, without building a new Role.
     */
    public Role getAccountByUIN(String uin) {
        List<Role> cacheCopyList = copyAllRoles();
        Role role;
        if (null != cacheCopyList && !cacheCopyList.isEmpty()) {
            for (int i = 0; i < cacheCopyList.size(); i++) {
                role = cacheCopyList.get(i);
                if (uin != null && uin.equals(role.f_uin) && role.f_roleId == -1) {
                    return role;
                }
            }
        } else {
            String where = "f_uin = ? AND f_roleId = ?";
            String[] select = new String[] { uin + "", "-1" };
            List<Role> roles = RoleStorage.getInstance().getSelectItemList(where, select);
            if (null != roles && roles.size() > 0) {
                return roles.get(0);
            }
        }

        return null;
    }

    /**
     * Accounts of type 2; the snapshot path tests f_roleId and f_accountType exactly as the
     * database query does.
     */
    public List<Role> getAllWxAccounts() {
        List<Role> cacheCopyList = copyAllRoles();
        List<Role> roles;
        if (null == cacheCopyList || cacheCopyList.isEmpty()) {
            String where = "f_roleId = ? AND f_accountType = ?";
            String[] select = new String[] { String.valueOf(-1), String.valueOf(2) };
            roles = RoleStorage.getInstance().getSelectItemList(where, select);
        } else {
            roles = new ArrayList<>();
            for (int i = 0; i < cacheCopyList.size(); i++) {
                Role role = cacheCopyList.get(i);
                if (role.f_roleId == -1 && role.f_accountType == 2) {
                    roles.add(role);
                }
            }
        }
        return roles;
    }

    /**
     * 功能是否被限制
     *
     * @return true 有权限
     * false 无权限
     */
    public boolean checkFunctionLimit(int fid) {
        Role role;
        // In DNF IP mode the main role of the current sub-game is checked; otherwise the current
        // role.
        if (GameManager.isDNFIP()) {
            int subGameId = AccountMgr.getInstance().getCurrentSubGameId();
            role = RoleManager.getInstance().getMainRoleByGameId(subGameId);
        } else {
            role = AccountMgr.getInstance().getCurrentRole();
        }
        return checkFunctionLimit(fid, role);
    }

    /**
     * f_disLimit is read as a JSON array indexed by function id: a value above 0 grants the
     * function and 0 or below denies it. For "[1,0,1]", fid 1 gives false and fid 5 gives true
     * because it is past the end. A null role, an empty string or a JSON error also give true.
     */
    public boolean checkFunctionLimit(int fid, Role role) {
        if (role == null) {
            return true;
        }
        String disLimit = role.f_disLimit;

        if (null == disLimit || TextUtils.isEmpty(disLimit)) {
            return true;
        }

        try {
            JSONArray json = new JSONArray(disLimit);
            if (fid < json.length()) {
                int ret = json.getInt(fid);
                return ret > 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Nullable
    public String getCFAccountUUID(String uin) {
        // An empty uin, or no account with a matching f_uin among getAccounts, gives ""; otherwise
        // the first match's f_uuid is returned as stored.
        if (TextUtils.isEmpty(uin)) {
            return "";
        }
        List<Role> list = getAccounts();
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                Role role = list.get(i);
                if (uin.equals(role.f_uin)) {
                    return role.f_uuid;
                }
            }
        }
        return "";
    }

    /**
     * 说明：查找游戏列表中是否有游戏角色绑定记录
     */
    public boolean hasRole(String formGameId) {
        // formGameId is a "|"-separated list of game ids, e.g. "12|34" checks game 12 then game
        // 34; the first game with any stored role returns true.
        if (!TextUtils.isEmpty(formGameId)) {
            String[] gameIds = formGameId.split("\\|");
            if (gameIds != null) {
                for (int i = 0; i < gameIds.length; i++) {
                    int gameId = NumberParser.parseInt(gameIds[i]);
                    List<Role> role = RoleManager.getInstance().getRolesByGameId(gameId);
                    if (null != role && !role.isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shares the lock with loadCachesSync, so the copy is taken either wholly before or wholly
     * after a reload; the Role objects in it are the snapshot's own.
     */
    private synchronized List<Role> copyAllRoles() {
        List<Role> copy = new ArrayList<>();
        copy.addAll(roleList);
        return copy;
    }

    /**
     * Orders roles by f_order ascending with equal values treated as ties; it gives the snapshot
     * path of getRoleByGameIdAndUin the same order as the database query.
     */
    private Comparator<Role> ascComparator = new Comparator<Role>() {
        @Override
        public int compare(Role lrole, Role rrole) {
            return lrole.f_order < rrole.f_order ? -1 : (lrole.f_order == rrole.f_order ? 0 : 1);
        }
    };

    /**
     * Chooses a role by zone mode: outside gather mode it is the current role from AccountMgr; in
     * gather modes it prefers the main role of gameId, else that game's first role, and otherwise
     * falls back to the selected sub-games.
     */
    public static Role getRole(int gameId) {
        Role role = null;
        if (GameManager.isCFTypeGatherGame()) {
            // 是排序类型的聚合模式专区
            if (gameId > 0 && null != GameManager.getInstance().getGameItemById(gameId)) {
                List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameId);
                if (!ListUtils.isEmpty(roles)) {
                    role = roles.get(0);
                }

                for (Role r : roles) {
                    if (null != r && r.f_isMainRole) {
                        role = r;
                        break;
                    }
                }
            }

            // In the sort-type gather zone the fallback returns the first role of the first
            // selected sub-game that has roles, without preferring its main role.
            if (null == role) {
                List<GameItem> subGames = GameManager.getInstance().getSelectedGatherSubGameItems();
                if (!ListUtils.isEmpty(subGames)) {
                    for (GameItem subGame : subGames) {
                        if (null != subGame && subGame.f_gameId > 0) {
                            List<Role> roles = RoleManager.getInstance().getRolesByGameId(subGame.f_gameId);
                            if (!ListUtils.isEmpty(roles)) {
                                return roles.get(0);
                            }
                        }
                    }
                }
            }
        } else if (GameManager.getInstance().isGatherGame()) {
            // 是普通的聚合模式专区
            if (gameId > 0 && null != GameManager.getInstance().getGameItemById(gameId)) {
                List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameId);
                if (!ListUtils.isEmpty(roles)) {
                    role = roles.get(0);
                }

                for (Role r : roles) {
                    if (null != r && r.f_isMainRole) {
                        role = r;
                        break;
                    }
                }
            }

            // In the ordinary gather zone the fallback scans the selected sub-games, or every game
            // in order in new-common mode. The loop does not stop at a match, so the last game
            // that has roles decides the result, with its main role preferred over its first role.
            if (null == role) {
                List<GameItem> subGames = GameManager.getInstance().getSelectedGatherSubGameItems();
                if (GameManager.isNewCommon()) {
                    subGames = GameManager.getInstance().getAllGameByOrder();
                }

                if (!ListUtils.isEmpty(subGames)) {
                    for (GameItem subGame : subGames) {
                        if (null != subGame && subGame.f_gameId > 0) {
                            List<Role> roles = RoleManager.getInstance().getRolesByGameId(subGame.f_gameId);
                            if (!ListUtils.isEmpty(roles)) {
                                role = roles.get(0);
                            }

                            for (Role r : roles) {
                                if (null != r && r.f_isMainRole) {
                                    role = r;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // 普通的非聚合模式专区处理
            return AccountMgr.getInstance().getCurrentRole();
        }
        return role;
    }

    /**
     * Resolves in order: null when the game needs no role, the current role outside gather mode,
     * then the in-memory map, then the role id stored in PrefsHelper, and finally the game's main
     * role or its first role, which is then saved to both stores.
     */
    public static Role getLastUsedRole(int gameId, String module) {
        if (!RoleManager.getInstance().isGameBindRole(gameId)) {
            // 不需要角色
            return null;
        }

        if (!GameManager.isGatherGame()) {
            // 非聚合模式使用当前角色
            return AccountMgr.getInstance().getCurrentRole();
        }

        // 聚合专区里面，需要为每个游戏记录使用的角色一份
        String key = String.format(LAST_USERD_ROLE_GAME_MODULE, gameId, module, AccountMgr.getInstance().getMyselfUserId());
        Role role = lastUsedRole.get(key);
        if (role == null) {
            // 内存没有，取本地存储,看看是否有记录.
            long roleId = PrefsHelper.getInstance().getLong3(key, 0L);
            role = RoleManager.getInstance().getRoleByRoleId(roleId);
            if (role == null) {
                // 再没有，重新取该游戏的主角色保存.
                List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameId);
                if (!ListUtils.isEmpty(roles)) {
                    for (Role r : roles) {
                        if (r.f_isMainRole) {
                            role = r;
                            break;
                        }
                    }
                    if (role == null) {
                        role = roles.get(0);
                    }
                    lastUsedRole.put(key, role);
                    PrefsHelper.getInstance().putLong2(key, role.f_roleId);
                }
            } else if (RoleManager.getInstance().isGatherSubGameBindRole(role.f_roleId)) {
                // 从本地存储取到的，统一加内存一份.
                lastUsedRole.put(key, role);
            }
        }
        return role;
    }

    /**
     * A null role or an empty module is ignored. A gameId of 0 is replaced by the role's own game,
     * so the entry is stored under that game's key, which a getLastUsedRole call with gameId 0
     * does not read.
     */
    public static void saveLastUsedRole(Role value, int gameId, String module) {
        if (value == null || TextUtils.isEmpty(module)) {
            return;
        }
        if (gameId == 0) {
            gameId = value.f_gameId;
        }
        String key = String.format(LAST_USERD_ROLE_GAME_MODULE, gameId, module, AccountMgr.getInstance().getMyselfUserId());
        lastUsedRole.put(key, value);
        PrefsHelper.getInstance().putLong2(key, value.f_roleId);
    }
}
