/*
 * Installs the app-wide handling for network responses and subscribes to account and
 * game-selection events. The NetSceneDispatcher callback sends each JSON response to
 * handleResponse, which chooses an action by returnCode: a captcha popup, login-expired handling,
 * re-login or an error toast. It then checks every response for popup and tips fields. Two static
 * listeners registered with EventCenter start a statistics session and add user and game tags to
 * crash reports. Most UI work is posted through ThreadPool.runOnMainThread.
 */
package com.tencent.gamehelper.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.common.log.TLog;
import com.tencent.common.util.LogUtil;
import com.tencent.tips.TipsHandler;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.LoginInfoHolder;
import com.tencent.gamehelper.captcha.CaptchaManager;
import com.tencent.gamehelper.captcha.VerifyPopupActivity;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventIdListener;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneDispatcher;
import com.tencent.gamehelper.netscene.SceneCallback;
import com.tencent.gamehelper.ui.window.DialogFloatActivity;
import com.tencent.gamehelper.utils.SessionStatsReporter;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

/**
 * 应用初始化类，初始化一些应用模块，如登录回调等
 */
public class AppModulesInitializer {

    public static void init(Context context){
        // Sets the network callback first, then the event listeners.
        initLoginCallback(context);
        registerEvents();
    }

    private static void initLoginCallback(final Context context){
        // The dispatcher's API host comes from ApiConfig, alongside the response callback below.
        NetSceneDispatcher.getInstance().setApiHost(ApiConfig.getApiHost());
        NetSceneDispatcher.getInstance().setCallback(new SceneCallback(){
            @Override
            public void onResult(JSONObject json, DeprecatedNetScene netScene) {
                // Exceptions from response handling are logged here, so they never reach the
                // dispatcher.
                try{
                    handleResponse(context, json, netScene);
                }catch (Exception e){
                    TLog.e("BaseModulesInitor", e.getMessage(), e);
                }
            }
        });
    }

    // 登录态失效时提示，并按请求类型处理登录失败
    private static void onLoginExpired(final Context context, final DeprecatedNetScene netScene){
        ThreadPool.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String cmd = netScene.getCmd();
                TGTToast.show30003Toast();
                TLog.i("BaseModulesInitor", cmd + " loginState30003");

                // On the two login commands, the autoLogin request parameter picks the argument to
                // onLoginFailure. Every other command passes true.
                if(TextUtils.equals("/user/login", cmd) || TextUtils.equals("/user/rplogin", cmd)){
                    // equals(1) compares against a boxed Integer, so only an Integer 1 matches;
                    // any other value or type takes the true branch.
                    if(netScene.getRequestParam("autoLogin") != null && netScene.getRequestParam("autoLogin").equals(1)){
                        TgtUtils.onLoginFailure(context, false);
                    }else {
                        TgtUtils.onLoginFailure(context, true);
                    }
                }else{
                    TgtUtils.onLoginFailure(context, true);
                }
            }
        });
    }

    private static void handleCaptcha(final String message, JSONObject jsonObject, final DeprecatedNetScene netScene){
        // optString gives "" when data is missing, which skips the captcha flow entirely.
        final String data = jsonObject.optString("data");
        if (!TextUtils.isEmpty(data)){
            ThreadPool.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(message)) {
                        TGTToast.showToast(message);
                    }
                    Uri uri = Uri.parse(data);
                    CaptchaManager.CaptchaParams params = new CaptchaManager.CaptchaParams();
                    // The func and interface query parameters of the data URI become the captcha
                    // parameters.
                    params.func = uri.getQueryParameter("func");
                    params.interfaceName = uri.getQueryParameter("interface");

                    // The scene is stored under its URL before the verify popup is launched with
                    // the same data string.
                    CaptchaManager.getInstance().addPendingRequest(netScene.getUrl(), netScene, params);
                    VerifyPopupActivity.launch(GameEnv.getInstance().getContext(), data, 1);
                }
            });
        }
    }

    private static void showReloginToast() {
        ThreadPool.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TGTToast.showToast(GameEnv.getInstance().getContext(),"A2校验失败，请重新登录",0);
                TgtUtils.autoReLogin(GameEnv.getInstance().getContext());
            }
        });
    }

    private static void showPopup(JSONObject jsonObject, final String message){
        // The popup opens only when the popup field is present and equal to 1, and it shows
        // returnMsg as its text.
        if(jsonObject.has("popup") && jsonObject.optInt("popup") == 1){
            ThreadPool.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log("popup", message);
                    Intent intent = new Intent(GameEnv.getInstance().getContext(), DialogFloatActivity.class);
                    intent.putExtra("DIALOG_TEXT", message);
                    // NEW_TASK is required when startActivity is called from a context that is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GameEnv.getInstance().getContext().startActivity(intent);
                }
            });
        }
    }

    private static void showTips(JSONObject jsonObject){
        if(jsonObject.has("tips")){
            JSONObject tips = jsonObject.optJSONObject("tips");
            // A tips value that is missing, is not an object or is empty is ignored.
            if(tips == null || tips.length() == 0){
                return;
            }
            // Unlike the other handlers, this runs on whatever thread delivered the response.
            TipsHandler.show(GameEnv.getInstance().getContext(), tips);
        }
    }

    private static void handleResponse(final Context context, JSONObject jsonObject, final DeprecatedNetScene netScene){
        if(jsonObject != null){
            // A missing returnCode reads as 0, which matches no case, so only the popup and tips
            // checks run.
            int returnCode = jsonObject.optInt("returnCode");
            String message = jsonObject.optString("returnMsg");
            switch (returnCode){
            // -30460 is treated as a captcha challenge and needs a non-empty data URI.
            case -30460:
                handleCaptcha(message, jsonObject, netScene);
                break;
            case -30003:
                onLoginExpired(context, netScene);
                break;
            case -30002:
                showReloginToast();
                break;
            // -20001 to -20006 all show the same "parameter error" toast.
            case -20006:
            case -20005:
            case -20004:
            case -20003:
            case -20002:
            case -20001:
                TGTToast.showToast(GameEnv.getInstance().getContext(),"参数错误",0);
                break;
            // -10001 to -10018 all show the same "server busy, retry later" toast.
            case -10018:
            case -10017:
            case -10016:
            case -10015:
            case -10014:
            case -10013:
            case -10012:
            case -10011:
            case -10010:
            case -10009:
            case -10008:
            case -10007:
            case -10006:
            case -10005:
            case -10004:
            case -10003:
            case -10002:
            case -10001:
                TGTToast.showToast(GameEnv.getInstance().getContext(),"服务器繁忙，请稍后重试",0);
                break;
            }
            // Popup and tips are checked for every non-null response, whatever its returnCode.
            showPopup(jsonObject, message);
            showTips(jsonObject);
        }
    }

    /**
     * Runs when a LoginInfoHolder event is published; holder.info may be null.
     */
    private static EventListener<LoginInfoHolder> accountChangedListener = new EventListener<LoginInfoHolder>() {
        @Override
        public void onEvent(LoginInfoHolder holder) {
            LoginInfo loginInfo = holder.info;
            // The session starts even when loginInfo is null; the crash tags below are set only
            // for a non-null login.
            SessionStatsReporter.startSession(loginInfo);
            if(loginInfo != null){
                // Crash reports get the access token under the key userId and the open id under
                // uin.
                CrashReport.putUserData(GameEnv.getInstance().getContext(), "userId", loginInfo.accessToken);
                CrashReport.putUserData(GameEnv.getInstance().getContext(),  "uin", loginInfo.openId);
            }
            // An expiresIn value of exactly 1 triggers an asynchronous skey refresh.
            if (loginInfo != null && loginInfo.expiresIn == 1) {
                DeviceInfo.getInstance().refreshSkeyAsync();
            }
        }
    };

    private static EventIdListener gameSelectListener = new EventIdListener() {
        @Override
        public void eventProc(EventId id, Object param) {
            // Any failure while reading the current game is printed and swallowed, so the event
            // source never sees it.
            try {
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                if(gameItem != null) {
                    // Tags crash reports with the current game's f_gameId; with no current game,
                    // nothing is tagged.
                    CrashReport.setUserSceneTag(GameEnv.getInstance().getContext(), gameItem.f_gameId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private static void registerEvents(){
        EventCenter.getInstance().register(LoginInfoHolder.class, accountChangedListener);
        EventCenter.getInstance().register(EventId.ON_GAME_SELECT_CHANGED, gameSelectListener);
    }

}
