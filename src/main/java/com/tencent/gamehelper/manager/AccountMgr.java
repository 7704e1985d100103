/*
 * Keeps the process-wide choice of current game, sub-game and role, along with the login signature
 * and a list of bound accounts, in one lazily created singleton. Its constructor subscribes to
 * game-selection, login-database-ready and role add/modify/delete events. eventProc reacts by
 * reloading the game's roles from RoleManager and choosing a current role: first the remembered or
 * still-existing role, then the last role flagged as main, then the first in the list.
 * setCurrentGame and setCurrentRole persist the choice in UserConfigManager and can post change
 * events through EventCenter. The sub-game choice is stored per user id in preferences and rebuilt
 * lazily with fallbacks.
 */
package com.tencent.gamehelper.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.common.util.CollectionUtils;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.account.AccountInfo;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.LoginInfoHolder;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.common.util.Md5Utils;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountMgr implements EventListener2 {

    private static final String TAG = AccountMgr.class.getSimpleName();

    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile AccountMgr sInstance = null;
    /**
     * Null when no role is selected or when the current game has no roles.
     */
    private Role mCurRole;
    /**
     * In-memory copy of the last signature that was saved or read from disk.
     */
    private String mLoginSig;

    /**
     * Created lazily by addBindedAccountInfo, so it stays null until the first add and every
     * reader has to handle null.
     */
    private ArrayList<AccountInfo> mBindedAccountInfoList;

    /**
     * Assigned only by setCurrentGame from GameStorage, and null when the saved id is unknown
     * there.
     */
    private GameItem mCurGame;
    private GameItem mCurSubGame;
    private LoginInfo mPlatformAccountInfo;

    /**
     * The first call also subscribes the instance to events through the constructor.
     */
    public static AccountMgr getInstance() {
        if (sInstance == null) {
            synchronized (AccountMgr.class) {
                if (sInstance == null) {
                    sInstance = new AccountMgr();
                }
            }
        }

        return sInstance;
    }

    private AccountMgr() {
        // Events are received only after this registration, so getInstance must run before the
        // login-database-ready event, or the initial game and role are never restored.
        EventCenter.getInstance().register(this,
                EventId.ON_GAME_SELECT_CHANGED,
                EventId.ON_PLATFORM_ACCOUNT_LOGIN_DB_READY,
                EventId.ON_STG_ROLE_ADD,
                EventId.ON_STG_ROLE_MOD,
                EventId.ON_STG_ROLE_DEL
                );
    }

    @Nullable
    public synchronized Role getCurrentRole() {
        return mCurRole;
    }

    public void setCurrentRole(Role role) {
        setCurrentRole(role, true);
    }

    public synchronized void setCurrentRole(Role role, boolean sendEvent) {

        // A role id of -1 is rejected and the current role is left unchanged, while null is still
        // accepted and clears it.
        if (role != null && role.f_roleId == -1) {
            return;
        }

        // When the role id is the same, only the object is refreshed, for example after a storage
        // modify. Nothing is persisted and no switch event is posted, even if sendEvent is true.
        if (mCurRole != null && role != null && mCurRole.f_roleId == role.f_roleId) {
            mCurRole = role;
            return;
        }

        mCurRole = role;

        // Remembers the role per game under a key suffixed with the game id: game 5 with role 42
        // stores 42 under key_current_selected_roleid_5. The step is skipped when clearing to null
        // or when no game is set, so the previously stored id survives.
        if (mCurRole != null && mCurGame != null) {
            UserConfigManager.getInstance().putLong("key_current_selected_roleid_"+mCurGame.f_gameId, mCurRole.f_roleId);
        }
        if (sendEvent) {
            // The posted parameter is the new role, which may be null.
            EventCenter.getInstance().post(EventId.ON_ACCOUNT_SWITCH,mCurRole);
        }
    }

    /**
     * Caches the info and registers a new holder carrying it with the event center each time it is
     * called.
     */
    public void setPlatformAccountInfo(LoginInfo loginInfo) {
        mPlatformAccountInfo = loginInfo;
        LoginInfoHolder holder = new LoginInfoHolder();
        holder.info = loginInfo;
        EventCenter.getInstance().register(holder);
    }

    /**
     * Rebuilds the info from default preferences on every call, replacing whatever
     * setPlatformAccountInfo stored, and loggedIn is always false. The stored account name fills
     * openId, uin, account and accountId. The user id fills accessToken, userId and type, and the
     * token fills refreshToken and token. The nickname fills unionId, and the last login account
     * type fills both expiresIn and accountType.
     */
    public LoginInfo getPlatformAccountInfo() {
        mPlatformAccountInfo = new LoginInfo();
        String nickName = PrefsHelper.getDefault().getString3("nickname");
        String accountName = PrefsHelper.getDefault().getString3("account_name");
        int accountType = PrefsHelper.getDefault().getInt2("g_last_login_account_type");
        String token = PrefsHelper.getDefault().getString3("token");
        String userId = PrefsHelper.getDefault().getString3("user_id");
        mPlatformAccountInfo.loggedIn       = false;
        mPlatformAccountInfo.refreshToken   = token;
        mPlatformAccountInfo.openId         = accountName;
        mPlatformAccountInfo.accessToken    = userId;
        mPlatformAccountInfo.unionId        = nickName;
        mPlatformAccountInfo.expiresIn      = accountType;
        mPlatformAccountInfo.userId         = userId;
        mPlatformAccountInfo.uin            = accountName;
        mPlatformAccountInfo.account        = accountName;
        mPlatformAccountInfo.accountId      = accountName;
        mPlatformAccountInfo.token          = token;
        mPlatformAccountInfo.type           = userId;
        mPlatformAccountInfo.accountType    = accountType;
        return mPlatformAccountInfo;
    }

    @Override
    public void eventProc(EventId eventId, Object param) {
        switch (eventId) {
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                // With a current role, looks for the same role in the game's fresh role list,
                // matching uin, role id and game id.
                if (mCurGame != null && mCurRole != null) {
                    Role targetRole = null;
                    List<Role> roleList = RoleManager.getInstance().getRolesByGameId(mCurGame.f_gameId);
                    if (!CollectionUtils.isEmpty(roleList)) {
                        for (Role role : roleList) {
                            if (TextUtils.equals(mCurRole.f_uin, role.f_uin) && mCurRole.f_roleId == role.f_roleId
                                    && mCurRole.f_gameId == role.f_gameId) {
                                targetRole = role;
                            }
                        }
                        // The current role is gone, so it falls back to the last main role, or to
                        // the first role if none is flagged, and posts a switch event.
                        if (targetRole == null) {
                            Role mainRole = roleList.get(0);
                            for (Role role : roleList) {
                                if (role.f_isMainRole) {
                                    mainRole = role;
                                }
                            }
                            setCurrentRole(mainRole);
                        } else {
                            // 角色仍存在时只更新数据，不发ON_ACCOUNT_SWITCH
                            setCurrentRole(targetRole, false);
                        }
                    } else {
                        // No roles are left for the game, so the role is cleared and a switch
                        // event with null is posted.
                        setCurrentRole(null);
                    }
                } else if (mCurRole == null && mCurGame != null) {
                    List<Role> roleList = RoleManager.getInstance().getRolesByGameId(mCurGame.f_gameId);
                    Role targetRole = null;
                    if (!CollectionUtils.isEmpty(roleList)) {
                        targetRole = roleList.get(0);
                        for (Role role : roleList) {
                            if (role.f_isMainRole) {
                                targetRole = role;
                            }
                        }
                    }
                    if (targetRole != null) {
                        setCurrentRole(targetRole);
                    } else {
                        // The role list is empty, so nothing is selected and only an error is
                        // logged.
                        TLog.e(TAG, "竟然连主角色都没有？");
                    }
                }
                break;
            case ON_GAME_SELECT_CHANGED:

                // mCurGame already holds the new game here, because setCurrentGame assigns it
                // before posting. The role remembered for that game is restored, otherwise the
                // main role, then the first.
                if (mCurGame != null) {
                    long currentRoleId = UserConfigManager.getInstance().getLong("key_current_selected_roleid_"+mCurGame.f_gameId);
                    List<Role> roleList = RoleManager.getInstance().getRolesByGameId(mCurGame.f_gameId);
                    Role currentRole = null;
                    if (!CollectionUtils.isEmpty(roleList)) {
                        for (Role role : roleList) {
                            if (role.f_roleId == currentRoleId) {
                                currentRole = role;
                            }
                        }
                        if (currentRole == null) {
                            currentRole = roleList.get(0);
                            for (Role role : roleList) {
                                if (role.f_isMainRole) {
                                    currentRole = role;
                                }
                            }
                        }
                    }
                    // currentRole is null when the game has no roles, which clears the selection
                    // and still posts a switch event.
                    setCurrentRole(currentRole);
                }
                break;
            case ON_PLATFORM_ACCOUNT_LOGIN_DB_READY:
                // Initial restore: uses the saved game id, or the first game of the ordered
                // selected list when GameStorage does not know that id.
                int currentGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
                GameItem gameItem = GameStorage.getInstance().getItemByGameId(currentGameId);
                if (gameItem == null) {
                    List<GameItem> gameList = GameManager.getInstance().getSelectedGameListByOrder();
                    if (gameList != null && gameList.size() > 0) {
                        gameItem = gameList.get(0);
                    }
                }

                if (gameItem != null) {
                    // sendEvent false stops this object's own ON_GAME_SELECT_CHANGED handler from
                    // choosing a role a second time. This branch chooses the role itself and posts
                    // a single combined update event.
                    setCurrentGame(gameItem.f_gameId, false);
                    long currentRoleId = UserConfigManager.getInstance().getLong("key_current_selected_roleid_"+gameItem.f_gameId);
                    List<Role> roleList = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
                    Role currentRole = null;
                    if (!CollectionUtils.isEmpty(roleList)) {
                        for (Role role : roleList) {
                            if (role.f_roleId == currentRoleId) {
                                currentRole = role;
                            }
                        }
                        if (currentRole == null) {
                            currentRole = roleList.get(0);
                            for (Role role : roleList) {
                                if (role.f_isMainRole) {
                                    currentRole = role;
                                }
                            }
                        }
                    }
                    // No switch event is posted here; listeners get ON_UPDATE_GAME_AND_ROLE
                    // instead.
                    setCurrentRole(currentRole, false);
                    EventCenter.getInstance().post(EventId.ON_UPDATE_GAME_AND_ROLE, null);
                } else {
                    // Neither a saved game nor any selected game exists.
                    EventCenter.getInstance().post(EventId.ON_INIT_GAME_AND_ROLE_FAILS, null);
                }
                break;
        }
    }

    public synchronized void setCurrentGame(int gameId, boolean sendEvent) {
        TLog.i(TAG, "AccountMgr setCurrentGame f_gameId = " + gameId+"  sendEvent = " + sendEvent);
        // The id is persisted before the lookup, so an id unknown to GameStorage is still saved
        // while mCurGame becomes null. The event parameter is a two-element array holding the
        // previous and the new game, and either entry can be null.
        UserConfigManager.getInstance().putInt("key_current_selected_game_id", gameId);
        GameItem prevGame = mCurGame;
        mCurGame = GameStorage.getInstance().getItemByGameId(gameId);
        if (sendEvent) {
            GameItem[] gameItems = new GameItem[2];
            gameItems[0] = prevGame;
            gameItems[1] = mCurGame;
            EventCenter.getInstance().post(EventId.ON_GAME_SELECT_CHANGED, gameItems);
        }
    }

    public GameItem getCurrentGameInfo() {
        return mCurGame;
    }

    public int getCurrentGameId() {
        // Without a loaded game it falls back to the saved id, and returns 0 if reading that id
        // throws.
        if (mCurGame != null) {
            return mCurGame.f_gameId;
        } else {
            int gameId = 0;
            try {
                gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
            } catch (Exception e) {
                TLog.e("AccountMgr", "UserConfigManager.getInstance().getInt Exception "+e);
            	return 0;
            }
            return gameId;
        }
    }

    /**
     * 设置当前选择的游戏子站游戏
     */
    public synchronized void setCurrentSubGame(GameItem subGameItem, boolean sendEvent) {
        // A null item is ignored. When isCFIP or isDNFIP holds, ids outside that mode's sub-game
        // set return without saving anything.
        if (subGameItem != null) {
            if(GameManager.isCFIP() && !GameManager.isCFIPSubGame(subGameItem.f_gameId)){
                return;
            }
            if(GameManager.isDNFIP() && !GameManager.isDNFIPSubGame(subGameItem.f_gameId)){
                return;
            }
            // The key is suffixed with the logged-in user id, so each user keeps their own choice.
            // The id is persisted before the in-memory switch.
            String gameIdKey = "key_current_selected_game_id_" + getInstance().getMyselfUserId();
            PrefsHelper.getDefault().putInt2(gameIdKey, subGameItem.f_gameId);
            GameItem prevGame = mCurSubGame;
            mCurSubGame = subGameItem;
            if (sendEvent) {
                GameItem[] gameItems = new GameItem[2];
                gameItems[0] = prevGame;
                gameItems[1] = mCurSubGame;
                EventCenter.getInstance().post(EventId.ON_SUB_GAME_SELECT_CHANGED, gameItems);
            }
        }
    }

    /**
     * 获取当前选择的游戏子站游戏
     */
    public synchronized GameItem getCurrentSubGame() {

        // Loads only while the cache is null; afterwards the cached item is returned until
        // setCurrentSubGame replaces it.
        if (mCurSubGame == null) {
            String gameIdKey = "key_current_selected_game_id_" + getInstance().getMyselfUserId();
            // Defaults to 10011 when nothing is stored, and a stored id outside the active mode's
            // sub-game set is replaced by that mode's fallback id.
            int gameId = PrefsHelper.getDefault().getInt3(gameIdKey, 10011);
            if(GameManager.isCFIP() && !GameManager.isCFIPSubGame(gameId)){
                gameId = 10011;
            }
            if(GameManager.isDNFIP() && !GameManager.isDNFIPSubGame(gameId)){
                gameId = 10014;
            }

            mCurSubGame = GameManager.getInstance().getGameItemById(gameId);
            // When GameManager has no item for the id, a bare GameItem with only f_gameId set is
            // cached, so this method never returns null.
            if (mCurSubGame == null) {
                mCurSubGame = new GameItem();
                if (GameManager.isDNFIP()) {
                    mCurSubGame.f_gameId = 1006;
                } else if (GameManager.isCFIP()) {
                    mCurSubGame.f_gameId = 10011;
                } else {
                    mCurSubGame.f_gameId = GameEnv.getInstance().getGameId();
                }
            }
        }
        return mCurSubGame;
    }

    public String getCurrentSubGameName() {
        GameItem currentGame = AccountMgr.getInstance().getCurrentSubGame();
        String currentGameName = "";
        // Returns an empty string unless isCFTypeGatherGame holds.
        if (GameManager.isCFTypeGatherGame() && currentGame != null) {
            currentGameName  = currentGame.f_gameName;
        }
        return currentGameName;
    }

    public int getCurrentSubGameId() {
        int gameId = 0;
        GameItem game = AccountMgr.getInstance().getCurrentSubGame();
        // Returns 0 unless isCFTypeGatherGame holds.
        if (GameManager.isCFTypeGatherGame() && game != null) {
            gameId = game.f_gameId;
        }
        return gameId;
    }

    public long getCurrentRoleId() {
        // Returns 0 when no role is selected.
        long roleId = 0;
        if (mCurRole != null) {
            roleId = mCurRole.f_roleId;
        }
        return roleId;
    }

    /**
     * 获取当前登陆用户ID
     *
     * @return long 用户ID
     */
    public long getMyselfUserId(){
       // The parsed id keys the per-user sub-game preference.
       return JsonUtil.toLong(UserIdUtils.getUserId());
    }

    public boolean saveLoginSig(String userName, String loginSig) {
        // The file is named after Md5Utils.md5 of the user name plus .dat in the storage
        // directory. The in-memory copy is updated even when the write fails, and the write result
        // is returned.
        String filePath = StorageConfig.getStorageDir() + Md5Utils.md5(userName)+ ".dat";
        boolean result = FileUtils.writeBytes(loginSig.getBytes(), filePath );
        mLoginSig = loginSig;
        return  result;
    }

    public String getMyLoginSig() {
        return  mLoginSig;
    }

    public String getLoginSigFromDisk(String userName) {
        String filePath = StorageConfig.getStorageDir() + Md5Utils.md5(userName)+ ".dat";
        byte[] data = FileUtils.readBytes(filePath);
        // An unreadable or missing file yields an empty string rather than the cached signature.
        if (data == null) {
            return "";
        } else {
            // Decoded with the default charset, the same one getBytes used when saving, so the
            // text round-trips.
            String sig = new String(data);
            if (TextUtils.isEmpty(sig)) {
                // An empty file falls back to the cached signature, which may be null; a non-empty
                // one refreshes the cache.
                sig = mLoginSig;
            } else {
                mLoginSig = sig;
            }

            return sig;
        }
    }

    public List<AccountInfo> getBindedAccountInfoList() {
        // The live list is returned, and it is null before the first add.
        return mBindedAccountInfoList;
    }

    public AccountInfo getBindedAccountInfo(String name) {
        if (mBindedAccountInfoList != null) {
            for (AccountInfo accountInfo : mBindedAccountInfoList) {
                // Linear search in which the first match wins and null entries are skipped.
                // TextUtils.equals lets a null name match an entry whose name is null.
                if (accountInfo != null && TextUtils.equals(name, accountInfo.name)) {
                    return accountInfo;
                }
            }
        }

        return null;
    }

    public void addBindedAccountInfo(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }

        if (mBindedAccountInfoList == null) {
            mBindedAccountInfoList = new ArrayList<AccountInfo>();
        }

        // The name acts as a unique key: an existing entry only gets its value replaced, and a new
        // name is appended.
        if (isAccountBinded(accountInfo.name)) {
            AccountInfo accountInfoTmp = getBindedAccountInfo(accountInfo.name);
            accountInfoTmp.value = accountInfo.value;
        } else {
            mBindedAccountInfoList.add(accountInfo);
        }
    }

    public void delBindedAccountInfo(String name) {
        // Nothing happens when the list is null or empty, and only the first entry with the name
        // is removed.
        if (mBindedAccountInfoList == null || mBindedAccountInfoList.isEmpty()) {
            return;
        }

        AccountInfo accountInfo = getBindedAccountInfo(name);
        if (accountInfo != null) {
            mBindedAccountInfoList.remove(accountInfo);
        }
    }

    public boolean isAccountBinded(String name) {
        return getBindedAccountInfo(name) != null;
    }

    public void onLogout() {
        // Empties the list but keeps the list object, as well as the current role, game and
        // signature.
        if (mBindedAccountInfoList != null) {
            mBindedAccountInfoList.clear();
        }
    }
}
