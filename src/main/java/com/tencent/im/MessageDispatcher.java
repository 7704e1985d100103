/*
 * Routes one JSON push message by its action field to the web bridge, a per-action listener, a
 * network request, a toast or a dialog. Most actions are first checked with shouldFilterGame, so
 * messages for games outside the user's current set are dropped. IMClient calls dispatch on its
 * handler thread and fills the listener map through registerListener, until forceUnregister clears
 * it.
 */
package com.tencent.im;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.TCloudPushMgr;
import com.tencent.base.dialog.CommonDialogHelper;
import com.tencent.bible.app.ActivityTracker;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageDispatcher {
    private final Context context = GameEnv.getInstance().getContext();
    /**
     * Holds one listener per action key, and a later registerListener for the same key replaces
     * the earlier one. Only battleNotify is looked up here.
     */
    private Map<String, TCloudPushMgr.MessageListener> listeners = new HashMap<>();

    protected MessageDispatcher() {

    }

    /**
     * Any JSON or bridge exception is caught and printed, so a bad message is dropped without
     * reaching the caller. A null or empty msg becomes an empty object whose empty action matches
     * no branch.
     */
    public void dispatch(String msg) {
        try {
            JSONObject jsonObject;
            if (TextUtils.isEmpty(msg)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(msg);
            }

            TLog.d("MessageDispatcher", "handlerIMMsg:" + msg);
            String action = jsonObject.optString("action");
            // These three actions go to the bridge without any game filter.
            if ("chatMessage".equals(action) || "chatTip".equals(action) || "redDot".equals(action)) {
                ServiceRegistry.getJsBridge().handleCallback(jsonObject);
            } else if ("offMessage".equals(action)) {
                int gameId = jsonObject.optInt("gameId", -1);
                JSONObject gameInfo = ServiceRegistry.getJsBridge().buildResponse(jsonObject, true);
                long genAccountId = -1;
                if (gameInfo != null) {
                    genAccountId = gameInfo.optLong("genAccountId", -1);
                }
                // Under isNewCommon, a message whose built response carries a genAccountId is
                // suppressed; with the default -1 it is not.
                boolean isNoActive = GameManager.isNewCommon() && genAccountId != -1;
                // Order matters: because of short-circuiting, handleRequest only runs for games
                // that pass the filter.
                if (!shouldFilterGame(gameId) &&
                        ServiceRegistry.getJsBridge().handleRequest(jsonObject, gameId, true) && !isNoActive) {
                    ServiceRegistry.getJsBridge().sendEvent(jsonObject);
                }
            } else if ("systemPush".equals(action)) {
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                JSONObject param = jsonObject.optJSONObject("param");
                if (!shouldFilterGame(jsonObject.optInt("gameId", -1))) {
                    ServiceRegistry.getJsBridge().openUrl(this.context, title, content, param);
                }
            } else if ("battleNotify".equals(action)) {
                int gameId = jsonObject.optInt("gameId", -1);
                TLog.i("MessageDispatcher", "battleNotify, overGamePush:" + shouldFilterGame(gameId));
                if (shouldFilterGame(gameId)) {
                    return;
                } else {
                    // The listener gets the original string, not the parsed object.
                    TCloudPushMgr.MessageListener listener = listeners.get(action);
                    if(listener!=null) {
                        listener.onGetMessage(msg);
                    }
                }
            } else if ("customOffMessage".equals(action)) {
                JSONObject param = jsonObject.optJSONObject("param");
                int gameId = jsonObject.optInt("gameId", -1);
                // A network request is built only when param exists, the game passes the filter
                // and handleRequest with false accepts the message.
                if (shouldFilterGame(gameId) || param == null || !ServiceRegistry.getJsBridge().handleRequest(jsonObject, gameId, false)) {
                    return;
                }

                // notify defaults to 0 when missing.
                int notify = jsonObject.optInt("notify", 0);
                long id = JsonUtil.getLong(param, "id");
                DeprecatedNetScene netScene = ServiceRegistry.getJsBridge().requestNetScene(id, gameId, notify);
                SceneCenter.getInstance().send(netScene);
            } else if ("scoreTip".equals(action)) {
                JSONArray params = jsonObject.optJSONArray("param");
                JSONObject param;
                if (params != null && params.length() > 0) {
                    // Only the first entry of the param array is used.
                    param = params.getJSONObject(0);
                    String type = param.optString("type");
                    if ("scoreMsg".equals(type)) {
                        String title = param.optString("title");
                        String content = param.optString("content");
                        // Times arrive in seconds. Multiplying by 1000L makes the product long, so
                        // large second counts do not overflow int. Example: createTime 100 and
                        // interval 3 give 100000 and 3000 ms; at current 102500 the gap is 2500,
                        // within 3000, so the toast shows, while at 104000 it does not.
                        long createTime = param.optInt("createTime", 0) * 1000L;
                        long interval = param.optInt("interval", 3) * 1000L;
                        long current = System.currentTimeMillis();
                        if (current - createTime <= interval) {
                            TGTToast.showCenterToast(this.context, title, content);
                        }
                    }
                }
            } else if ("alertMsg".equals(action)) {
                JSONArray params = jsonObject.optJSONArray("param");
                Log.d("MessageDispatcher", "MessageDispatcher action param=" + params);
                if (params != null && params.length() > 0) {
                    JSONObject param;
                    param = params.getJSONObject(0);
                    String type = param.optString("type");
                    if ("alertMsg".equals(type)) {
                        String title = param.optString("title");
                        // A missing title or content falls back to a fixed text.
                        if (TextUtils.isEmpty(title)) {
                            title = "提醒";
                        }
                        String content = param.optString("content");
                        if (TextUtils.isEmpty(content)) {
                            content = "因您的部分头像涉嫌违规，已被系统删除，后续请上传合规头像，继续上传违规头像系统将可能禁止上传头像功能，严重将被封号处理";
                        }
                        long createTime = param.optInt("createTime", 0) * 1000L;
                        long interval = param.optInt("interval", 3) * 1000L;
                        long current = System.currentTimeMillis();

                        Activity activity = ActivityTracker.getInstance(GameEnv.getInstance().getContext()).getRootActivity();
                        // The dialog needs a root activity and the same freshness window as
                        // scoreTip; otherwise the alert is dropped.
                        if (activity != null && current - createTime <= interval) {
                            CommonDialogHelper.showNormalDialog(activity, title, content, "确定", null, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True means a message for gameId should be dropped, and a gameId of 0 or less, the default
     * when a message has none, is never dropped. The first matching mode decides. Under
     * isCFTypeGatherGame, a game outside that type is dropped only if the user has no role in it.
     * Under isGatherGame, a game that is neither current nor known is dropped. In single game
     * mode, an unknown or unselected game is dropped. Otherwise any game other than a positive
     * singleGameId is dropped: singleGameId 20 with gameId 7 gives true.
     */
    public static boolean shouldFilterGame(int gameId){
        boolean isOverGame = false;
        if (gameId > 0) {
            if (GameManager.isCFTypeGatherGame()) {
                if(!GameManager.getInstance().isCFTypeGatherGame(gameId)){
                    List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameId);
                    if(roles == null || roles.isEmpty()) {
                        isOverGame = true;
                    }
                }
            } else if (GameManager.getInstance().isGatherGame()) {
                if (gameId != GameEnv.getInstance().getGameId() && GameManager.getInstance().getGameItemById(gameId) == null) {
                    isOverGame = true;
                }
            } else if (AppConfig.isSingleGameMode()) {
                GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
                if (gameItem == null || !gameItem.f_isSelected) {
                    isOverGame = true;
                }
            } else if (AppConfig.singleGameId > 0 && gameId != AppConfig.singleGameId) {
                isOverGame = true;
            }
        }
        return  isOverGame;
    }

    public void registerListener(String key, TCloudPushMgr.MessageListener listener) {
        listeners.put(key, listener);
    }

    /**
     * Called from forceUnregister, so no listener survives a forced unregister.
     */
    public void clearListeners() {
        listeners.clear();
    }
}
