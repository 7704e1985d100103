/*
 * Parks network requests that were held back for a captcha, then either replays them once the
 * captcha is solved or drops them. Callers add requests with addPendingRequest, send the solved
 * ticket with verifyCaptcha, and then call issuePendingRequests or clearPending. verifyCaptcha
 * must come before either of those, because both clear the stored params and a later verify sends
 * nothing.
 */
package com.tencent.gamehelper.captcha;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CaptchaManager {

    /**
     * These values are copied into the verify request as its func and interface fields.
     */
    public static class CaptchaParams {
        public String interfaceName;
        public String func;
    }
    private static CaptchaManager instance;
    private Map<String, DeprecatedNetScene> pendingRequests = new HashMap<>();
    private CaptchaParams callbackParams;

    private CaptchaManager() {
    }

    /**
     * Created lazily; only this method is synchronized, and the other methods take no lock.
     */
    public static final synchronized CaptchaManager getInstance() {
        if (instance == null) {
            instance = new CaptchaManager();
        }
        return instance;
    }

    /**
     * Keys are compared exactly, so adding the same key again only logs a warning and keeps the
     * first scene and the earlier params. For a new key, params replaces whatever an earlier add
     * stored, so verifyCaptcha uses the params of the most recent new request.
     */
    public void addPendingRequest(String request, DeprecatedNetScene deprecatedNetScene, CaptchaParams params) {
        if (pendingRequests.containsKey(request)) {
            TLog.w("CaptchaManager", "exist request");
        } else {
            pendingRequests.put(request, deprecatedNetScene);
            callbackParams = params;
        }
    }

    public void clearPending() {
        pendingRequests.clear();
        callbackParams = null;
    }

    public void issuePendingRequests() {
        TLog.i("CaptchaManager", "issuePendingRequest:" + pendingRequests.size());
        Iterator<Map.Entry<String, DeprecatedNetScene>> iterator = pendingRequests.entrySet().iterator();
        DeprecatedNetScene netScene;
        while (iterator.hasNext()) {
            String cmd = iterator.next().getKey();
            // Keys containing a question mark are sent with sendAsync, and all others with send;
            // for example, a key ending in ?page=2 goes out async.
            if (containsQuery(cmd)) {
                netScene = pendingRequests.get(cmd);
                SceneCenter.getInstance().sendAsync(netScene);
                continue;
            }

            netScene = pendingRequests.get(cmd);
            SceneCenter.getInstance().send(netScene);
        }
        // Clearing after the loop, rather than removing entries inside it, avoids changing the map
        // while it is being iterated.
        clearPending();
    }

    public void verifyCaptcha(String ticket, String randstr, NetSceneCallback netSceneCallback) {
        if (callbackParams != null) {
            String userId = GlobalPrefs.getInstance().getString("user_id");
            VerifyCaptchaRequest request = new VerifyCaptchaRequest(
                    userId, ticket, randstr, callbackParams.func, callbackParams.interfaceName
            );
            request.setCallback(netSceneCallback);
            SceneCenter.getInstance().send(request);
        }
    }

    private boolean containsQuery(String cmd) {
        return cmd.contains("?");
    }

}
