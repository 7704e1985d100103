/*
 * Connects the network layer to the app by giving NetSceneManager four provider objects. Between
 * them they answer its questions about host, channel, login state, local and cookie values, game
 * ids, user id, token and skey. NetSceneManager.init runs first, and then each provider is set.
 * Every provider method reads the live value from its source at call time, so a later login or
 * game switch is seen without registering again.
 */
package com.tencent.gamehelper.init;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.login.LoginSession;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.AccountProvider;
import com.tencent.gamehelper.netscene.AccountProvider2;
import com.tencent.gamehelper.netscene.AppInfoProvider;
import com.tencent.gamehelper.netscene.ClientInfoProvider;
import com.tencent.gamehelper.netscene.NetSceneManager;

/**
 * NetScene 初始化器
 * 
 * 负责 NetScene 相关的初始化
 */
public class NetSceneInitializer {
    
    /**
     * context must be non-null. The account provider captures it and passes it to
     * LoginSession.getInstance on every call, so it must remain usable for as long as
     * NetSceneManager may query the provider.
     */
    public static void init(Context context) {
        NetSceneManager.init(context);
        
        // 注册 AppInfoProvider
        NetSceneManager.setAppInfoProvider(new AppInfoProvider() {
            @Override
            public String getApiHost() {
                return ApiConfig.getApiHost();
            }
            
            @Override
            public String getOriginalChannel() {
                return GameEnv.getInstance().getOriginalChannel();
            }
        });
        
        // 注册 AccountProvider
        NetSceneManager.setAccountProvider(new AccountProvider() {
            @Override
            public boolean isLoggedIn() {
                // Login state is not cached here; each query goes to the LoginSession instance for
                // the captured context.
                return LoginSession.getInstance(context).isLoggedIn();
            }
            
            @Override
            public String getLocalValue(String key) {
                return LoginSession.getInstance(context).getLocalValue(key);
            }
            
            @Override
            public String getCookieValue(String key) {
                return LoginSession.getInstance(context).getCookieValue(key);
            }
        });
        
        // 注册 ClientInfoProvider
        NetSceneManager.setClientInfoProvider(new ClientInfoProvider() {
            @Override
            public int getGameId() {
                return GameEnv.getInstance().getGameId();
            }
            
            @Override
            public int getCurrentGameId() {
                // For a CF-type gather game the current sub game is used; for any other game the
                // account's current game info is used.
                GameItem currentGame = GameManager.isCFTypeGatherGame() 
                    ? AccountMgr.getInstance().getCurrentSubGame() 
                    : AccountMgr.getInstance().getCurrentGameInfo();
                // When no current game is set, the result is 0 instead of a null dereference. For
                // example, before any game is chosen, getCurrentGameId returns 0.
                return currentGame == null ? 0 : currentGame.f_gameId;
            }
        });
        
        // 注册 AccountProvider2
        NetSceneManager.setAccountProvider2(new AccountProvider2() {
            @Override
            public String getUserId() {
                // Read straight from GlobalPrefs under the "user_id" key, with no login check.
                // "token" below works the same way.
                return GlobalPrefs.getInstance().getString("user_id");
            }
            
            @Override
            public String getToken() {
                return GlobalPrefs.getInstance().getString("token");
            }
            
            @Override
            public String getSkey() {
                String skey = DeviceInfo.getInstance().getSkey();
                // An empty skey is turned into null, so callers need only a null check to tell
                // that no skey is set.
                return TextUtils.isEmpty(skey) ? null : skey;
            }
        });
    }
}
