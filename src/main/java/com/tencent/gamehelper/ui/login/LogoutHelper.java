/*
 * Logs the user out. It first clears the saved login data of every account that WtloginHelper
 * reports. If at least one account clears, or the platform account's expiresIn equals 2, it then
 * does the teardown: it sends a logout request, clears the caches, the long connection, the push
 * binding, IM registration, the theme and region state, and opens WelcomeActivity. Nothing runs
 * when AccountMgr has no platform account.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UserLogoutScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.region.RegionFloatingManager;
import com.tencent.gamehelper.utils.SessionStatsReporter;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.im.IMClient;
import com.tencent.skin.SkinThemeManager;

import java.util.List;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;

/**
 * 注销帮助类
 */

public class LogoutHelper {

    private static final String TAG = LogoutHelper.class.getSimpleName();

    /**
     * Precondition: context must be able to start an activity and send a broadcast. All teardown
     * steps depend on isSucceed, so a call where nothing clears and expiresIn is not 2 changes
     * only the "firstLogin" preference.
     */
    public void logout(Context context) {
        boolean isSucceed = false;
        LoginInfo uin = AccountMgr.getInstance().getPlatformAccountInfo();
        // Returning here happens before "firstLogin" is written, so with no platform account no
        // preference changes either.
        if (uin == null) {
            return;
        }
        // The token is read before any teardown so that XGPushManager.delAccount below unbinds the
        // account that is being logged out.
        String accessToken = uin.accessToken;
        // This is written before the success check, so it is set even when no login data clears
        // and the teardown is skipped.
        GlobalPrefs.getInstance().putBoolean("firstLogin", true);
        WtloginHelper mWtloginHelper = new WtloginHelper(context.getApplicationContext());
        List<WloginLoginInfo> accountInfos = mWtloginHelper.GetAllLoginInfo();
        if (accountInfos != null && !accountInfos.isEmpty()) {
            for (WloginLoginInfo info : accountInfos) {
                // isSucceed becomes true once any account's login data clears.
                if (mWtloginHelper.ClearUserLoginData(info.mAccount, ApiConfig.timeout)) {
                    isSucceed = true;
                    StatisticsReporter.reportLoginDataCleared("" + info.mAccount);
                    System.out.println("注销:"+info.mAccount);
                }
            }
        }

        // An expiresIn of 2 forces the teardown even when the wtlogin list was null or empty, or
        // no ClearUserLoginData call succeeded.
        if (uin.expiresIn == 2) {
            isSucceed = true;
        }

        if (isSucceed) {
            UserLogoutScene userLogoutScene = new UserLogoutScene();
            SceneCenter.getInstance().send(userLogoutScene);

            TgtUtils.clearLoginCache();
            ClientLongConnectionService.closeConnection(GameEnv.getInstance().getContext());

            Log.i(TAG, "delete Account:" + accessToken);
            // The callback only logs the outcome, so a failed push unbind does not stop the later
            // steps.
            XGPushManager.delAccount(context.getApplicationContext(), accessToken, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object o, int i) {
                    Log.i(TAG, "delete Account Success");
                }

                @Override
                public void onFail(Object o, int i, String s) {
                    Log.i(TAG, "delete Account Failed");
                }
            });

            GlobalPrefs.getInstance().remove("g_last_login_account_type");

            IMClient.getInstance().forceUnregister();

            StatisticsReporter.reportLogout();

            // setPackage limits the logout broadcast to receivers inside this app.
            context.sendBroadcast(new Intent("action_tencent_game_tool_logout").setPackage(context.getPackageName()));

            SkinThemeManager.getInstance().releaseTheme(context);

            Intent intent = new Intent(context, WelcomeActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called on a
            // context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            SessionStatsReporter.endSession("logout");
            RegionFloatingManager.getInstance().clear();
            DeviceInfo.getInstance().clearSkey();
        }
    }
}
