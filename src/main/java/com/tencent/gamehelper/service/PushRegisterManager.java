/*
 * Restores a saved login into the account manager, starts a background server login, and picks the
 * current game and role from stored preferences. registerPush first gates on isLoginValid, which
 * reads the same GlobalPrefs keys (token, user_id, account_name, account type) that registerPush
 * then copies into a LoginInfo. The server login runs on a non-UI thread while the calling thread
 * carries on with storage init and game and role selection. The boolean result therefore reflects
 * only the local checks, never the login outcome. On request, it ends by broadcasting an
 * unregister action and connecting the IM client.
 */
package com.tencent.gamehelper.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UserLoginScene;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.im.IMClient;

import java.util.List;

import oicq.wlogin_sdk.request.Ticket;

import org.json.JSONObject;

public class PushRegisterManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PushRegisterManager instance;
    
    public static PushRegisterManager getInstance() {

        if (instance == null) {

            synchronized (PushRegisterManager.class) {

                if (instance == null) {
                    
                    instance = new PushRegisterManager();
                }
            }
        }
        return instance;
    }
    
    private PushRegisterManager() {
        
    }
    
    /**
     * Restores the saved login session and selects the current game and role.
     * @return false if the saved login is not valid or no selected game was found
     */
    public boolean registerPush(final NetSceneCallback callback, boolean isNeededUnRegister) {
        
        // Set to false only by the login check or the game selection below; the asynchronous
        // server login never changes it.
        boolean ret = true;
        
        if (!isLoginValid()) {
            ret = false;
            TLog.i("RegistPushManager", "login state not valid");
            return ret;
        }
        
        final String token = GlobalPrefs.getInstance().getString("token");
        final String userId = GlobalPrefs.getInstance().getString("user_id");
        final String account = GlobalPrefs.getInstance().getString("account_name");
        final int accountType = GlobalPrefs.getInstance().getInt("g_last_login_account_type");
        
        // The saved values are stored as they stand: token in refreshToken, account name in
        // openId, user id in accessToken, nickname in unionId and account type in expiresIn. Code
        // reading these fields back from AccountMgr must expect this mapping.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.loggedIn = true;
        loginInfo.refreshToken = token;
        loginInfo.openId = account;
        loginInfo.accessToken = userId;
        loginInfo.unionId = GlobalPrefs.getInstance().getString("nickname");
        loginInfo.expiresIn = accountType;
        AccountMgr.getInstance().setPlatformAccountInfo(loginInfo);

        // The login is posted and not awaited, so everything after this block runs before its
        // result is known.
        ThreadPool.runOnNonUIThread(new Runnable() {
            
            @Override
            public void run() {

                UserLoginScene userLoginScene = null;
                // Type 2 logs in with the stored WX_AUTH_CODE value, whose key isLoginValid
                // required to exist; all other types use the constructor without a code.
                if (accountType == 2) {
                    //使用微信code登录
                    String code = GlobalPrefs.getInstance().getString("WX_AUTH_CODE");
                    userLoginScene = new UserLoginScene(code, false, false, false);
                } else {
                    userLoginScene = new UserLoginScene(false, false, false);
                }
                userLoginScene.setCallback(new NetSceneCallback() {
                    
                    @Override
                    public void onNetEnd(int code, int msg, String message, JSONObject root, Object data) {
                        
                        // Only a result with code and msg both 0 opens the long connection and
                        // reaches the caller's callback. On any other result the callback is never
                        // called, so it cannot be used to learn of a failure.
                        if (code == 0 && msg == 0) {
                            ClientLongConnectionService.openConnection(GameEnv.getInstance().getContext());
                            // 继续业务逻辑
                            if (callback != null) {
                                callback.onNetEnd(0, 0, message, root, data);
                            }
                        }
                    }
                });
                SceneCenter.getInstance().send(userLoginScene);               
            }
        });
        
        StorageManager.getInstance().initManual(userId);

        // If the stored id matches no item, the first entry of the ordered selected-game list is
        // used instead; a null or empty list leaves gameItem null and the method returns false.
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
        /*
         * 当前游戏为null，尝试去拿用户的第一款游戏
         */
        if (gameItem == null) {

            List<GameItem> gameItems = GameManager.getInstance().getSelectedGameListByOrder();
            if (gameItems != null && gameItems.size() > 0) {

                gameItem = gameItems.get(0);
            }
        }
        
        if (gameItem == null || gameItem.f_isSelected == false) {
            ret = false;
            return ret;
        }
        
        AccountMgr.getInstance().setCurrentGame(gameItem.f_gameId, false);
        Role role = null;
        // Roles are chosen only for games with f_chat set; for any other game null is passed to
        // setCurrentRole.
        if (gameItem.f_chat) {

            long lastRoleId = UserConfigManager.getInstance().getLong("key_current_selected_roleid_" + gameItem.f_gameId);
            List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
            if (roles != null && roles.size() > 0) {

                // First choice: the role matching the last selected id for this game with
                // f_receive 1; with no break, the last match wins.
                for (Role item : roles) {

                    if (item.f_roleId == lastRoleId && item.f_receive == 1) {

                        role = item;
                    }
                }
                // Fallback: take the first role with f_receive 1, then let any main role with
                // f_receive 1 override it, the last such one winning. Example: [A receive, B main
                // receive] gives B; [A receive, B main not receive] gives A.
                if (role == null) {

                    for (Role item : roles) {

                        if (item.f_receive == 1) {

                            role = item;
                            break;
                        }
                    }

                    for (Role item : roles) {

                        if (item.f_isMainRole && item.f_receive == 1) {

                            role = item;
                        }
                    }
                }
            }
        }

        AccountMgr.getInstance().setCurrentRole(role, false);
        if (isNeededUnRegister) {

            // 注销专用消息推送地址
            GameEnv.getInstance().getContext();
            unregisterPush();
        }
        
        return ret;
    }
    
    private void unregisterPush() {

        Context context = GameEnv.getInstance().getContext();
        final String action = "ACTION_UNREGISTER_NOTIFY";
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
        
        IMClient imClient = IMClient.getInstance();
        imClient.connect(context);
    }
    
    /**
     * True only when token, user id and account name are all non-empty, no LOGIN_STATE_FAILURE_
     * flag is set for the account, and the type's credential exists: a WX_AUTH_CODE key for type
     * 2, a ticket for type 1. Any other type gives false.
     */
    public boolean isLoginValid() {
        
        boolean isValid = false;
        
        String token = GlobalPrefs.getInstance().getString("token");
        String userId = GlobalPrefs.getInstance().getString("user_id");
        String account = GlobalPrefs.getInstance().getString("account_name");
        
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(account)
                || GlobalPrefs.getInstance().getBoolean("LOGIN_STATE_FAILURE_" + GlobalPrefs.getInstance().getString("account_name"), false)) {
            return isValid;
        }
        
        int accountType = GlobalPrefs.getInstance().getInt("g_last_login_account_type");
        if (accountType == 2) {

            // Only the key's presence is checked, so an empty stored code still passes.
            if (GlobalPrefs.getInstance().contains("WX_AUTH_CODE")) {
                isValid = true;
            }
        }

        else if (accountType == 1) {

            // The cached ticket is tried first; fetchTicket runs only on a cache miss.
            Ticket ticket = TokenUtils.getCachedTicket(account, 64);
            if (ticket == null) {
                ticket = TokenUtils.fetchTicket(account, 64);
            } else {
                TLog.i("RegistPushManager", "Find ticket in memory cache.");
            }

            // QQ登录票据为空，需要重新登录
            if (ticket == null) {
                return isValid;
            }
            isValid = true;
        }

        return isValid;
    }

}
