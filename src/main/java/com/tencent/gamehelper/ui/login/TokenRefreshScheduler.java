/*
 * Periodically refreshes WeChat access tokens for the stored WeChat accounts. Each timer run maps
 * current refresh tokens to their accounts and sends them, joined, in one GetWxTokenScene.
 * tokenCallback then stores the new access and refresh tokens for each key found in the reply.
 * running is static, so isRunning reports one flag shared by all instances.
 */
package com.tencent.gamehelper.ui.login;

import android.text.TextUtils;

import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.GetWxTokenScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TokenRefreshScheduler {

    private static volatile boolean running = false;

    private List<Role> roles;

    private Map<String, String> tokenKeyMap;

    private NetSceneCallback tokenCallback = new NetSceneCallback() {

        @Override
        public synchronized void onNetEnd(int errorCode, int errorType, String errorMsg,
                                          JSONObject responseJson, Object handleObject) {
            // Only an error-free reply that has a data object is used; entries containing
            // "errorcode" leave that account's tokens as they were.
            if(errorCode == 0 && errorType == 0 && responseJson != null){
                JSONObject dataJson = responseJson.optJSONObject("data");
                if(dataJson != null){
                    for(Map.Entry<String, String> entry : tokenKeyMap.entrySet()){
                        String refreshToken = entry.getKey();
                        String account = entry.getValue();
                        JSONObject json = dataJson.optJSONObject(refreshToken);
                        if(json != null && !json.has("errorcode")){
                            TokenUtils.setWxAccessToken(account, json.optString("accessToken"));
                            TokenUtils.setWxRefreshToken(account, json.optString("refreshToken"));
                        }
                    }
                }
            }
        }
    };

    private Timer timer = new Timer();

    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            refreshTokens();
        }
    };

    /**
     * Ignored for negative values or while any scheduler is running; the first run comes after
     * offset milliseconds, then one every interval.
     */
    public void start(long offset, long interval){
        if(offset >= 0 && interval >= 0){
            if(!running){
                running = true;
                timer.schedule(refreshTask, offset, interval);
            }
        }
    }

    private synchronized void refreshTokens() {
        roles = RoleManager.getInstance().getAllWxAccounts();
        // With no WeChat accounts the timer is cancelled, and a cancelled Timer cannot schedule
        // again, so this instance cannot be restarted.
        if (roles == null || roles.size() == 0) {
            if (timer != null) {
                timer.cancel();
                running = false;
            }
            return;
        }
        // Keyed by refresh token, so when two accounts share a token the later put wins.
        tokenKeyMap = new HashMap();
        for (Role r : roles) {
            tokenKeyMap.put(TokenUtils.getWxRefreshToken(r.f_uin), r.f_uin);
        }
        running = true;
        StringBuilder sb = new StringBuilder("");
        Set<String> keys = tokenKeyMap.keySet();
        for(String str : keys){
            sb.append(str).append("|");
        }
        String str = sb.toString();
        // Drops the trailing separator: keys "a" and "b" give "a|b", in whatever order the HashMap
        // yields.
        if(!TextUtils.isEmpty(str) && str.length() > 0){
            str = str.substring(0, str.length() - 1);
        }
        GetWxTokenScene scene = new GetWxTokenScene(str, true);
        scene.setCallback(tokenCallback);
        SceneCenter.getInstance().send(scene);
    }

    public static boolean isRunning(){
        return running;
    }
}
