/*
 * Builds the login request for one of two channels and applies the server's reply to local state.
 * One constructor fills a loginType "qq" request from the stored account name's sign-in info and
 * tickets. The other fills a loginType "wx" request from a code and stored tokens. Both record the
 * channel and whether userId and token are dropped from the common parameters. setLoginMode,
 * called before the command is read, picks /user/login or /user/rplogin. onNetEnd may wipe local
 * data, stores the returned flags and times, saves the login signature and reports the uin.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.global.AppSetting;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.AppFriendShipStorage;
import com.tencent.gamehelper.storage.GameRoleShipStorage;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.SnsFriendShipStorage;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.common.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONObject;

public class UserLoginScene extends DeprecatedNetScene {
    /**
     * Starts at 0; only reportInfo_Login (1) switches the command, and any other value gives
     * /user/login.
     */
    private int loginMode = gameRefere_Login;
    private final static int gameRefere_Login = 0;         //普通登录
    private final static int reportInfo_Login = 1;         //举报信息列表登录

    /**
     * When true, buildCommonParams strips userId and token, and the first constructor also leaves
     * them out of its own params.
     */
    private boolean skipAccountParams;
    // 1: QQ, 2: 微信
    private int loginChannel;

    /**
     * Read back in onNetEnd to copy the sent lastLoginTime into KEY_OLD_LAST_LOGIN_TIME.
     */
    Map<String, Object> params;

    public UserLoginScene(boolean sai, boolean autoLogin, boolean smallUin) {
        params = new HashMap<>();
        GlobalPrefs prefs = GlobalPrefs.getInstance();

        String account = prefs.getString("account_name");

        WloginSimpleInfo simpleInfo = TokenUtils.getBasicUserInfo(account);
        Ticket sigTicket = TokenUtils.fetchTicket(account, 64);
        Ticket skeyTicket = TokenUtils.fetchTicket(account, 4096);

        params.put("uin", simpleInfo._uin);
        params.put("keyType", 0);
        params.put("key", sigTicket == null ? "" : util.buf_to_string(sigTicket._sig));
        params.put("appId", AppSetting.timeout);
        params.put("nickname", new String(simpleInfo._nick));
        // The first byte of the gender array is sent when present, otherwise 1.
        if (simpleInfo._gender.length > 0) {
            params.put("sex", simpleInfo._gender[0]);
        } else {
            params.put("sex", 1);
        }
        params.put("loginType", "qq");
        params.put("skey", skeyTicket == null ? "" : new String(skeyTicket._sig));

        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // The platform userId and token are added only when login info exists and sai is false.
        if (loginInfo != null && !sai) {
            params.put("userId", loginInfo.accessToken);
            params.put("token", loginInfo.refreshToken);
        }

        // Sent as stored; onNetEnd replaces KEY_LAST_LOGIN_TIME with the server's time and keeps
        // this sent value as the old one.
        params.put("lastLoginTime", GlobalPrefs.getInstance().getLong("KEY_LAST_LOGIN_TIME"));
        params.put("lastGetRemarkTime", GlobalPrefs.getInstance().getLong("KEY_LAST_REMARK_TIME"));

        skipAccountParams = sai;
        loginChannel = 1;
        params.put("autoLogin", autoLogin ? 1 : 0);
        // smallUinLogin is always sent here, as 1 or 0, whereas the other constructor adds it only
        // when true.
        params.put("smallUinLogin", (smallUin ? 1 : 0));
    }

    public UserLoginScene(String code, boolean sai, boolean autoLogin,boolean smallUin) {
        params = new HashMap<>();
        params = new HashMap<>();
        //微信
        params.put("loginType", "wx");
        params.put("code", code);
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Only userId is added here; this constructor never puts token into its own params.
        if (loginInfo != null) {
            params.put("userId", loginInfo.accessToken);
        }
        params.put("lastLoginTime", GlobalPrefs.getInstance().getLong("KEY_LAST_LOGIN_TIME"));
        params.put("lastGetRemarkTime", GlobalPrefs.getInstance().getLong("KEY_LAST_REMARK_TIME"));
        skipAccountParams = sai;
        loginChannel = 2;
        // The stored account name is the key for the stored access token and open id, and is also
        // sent as uin.
        String uin = GlobalPrefs.getInstance().getString("account_name");
        params.put("accessToken", TokenUtils.getWxAccessToken(uin));
        params.put("appOpenid", TokenUtils.getWxOpenId(uin));
        params.put("uin", uin);
        params.put("autoLogin", autoLogin ? 1 : 0);
        if (smallUin) {
            params.put("smallUinLogin", 1);
        }
    }

    public void setLoginMode(int mode) {
        loginMode = mode;
    }

    @Override
    public String getSceneCmd() {
        String cmd = "/user/login";

        switch (loginMode) {
            case reportInfo_Login: {
                cmd = "/user/rplogin";
            }
            break;
            default:
                break;
        }

        return cmd;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected Map<String, Object> buildCommonParams() {
        // Removes userId and token from the map the base class builds when skipAccountParams is
        // set; the scene's own params are not changed here.
        Map<String, Object> params = super.buildCommonParams();

        if (skipAccountParams) {
            params.remove("userId");
            params.remove("token");
        }
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {

        if (errCode == 0 && errSubCode == 0 && responseData != null) {
            JSONObject data = responseData.optJSONObject("data");
            if (data != null) {

                final int delAcc = data.optInt("delAcc");
                TLog.d("UserLoginScene", "delAcc="+delAcc);
                // When delAcc is 1, the login cache is cleared and the role, game, session,
                // message and all friendship stores are emptied before the rest of the reply is
                // applied.
                if (1 == delAcc) {
                    TGTToast.showDebugToast("账号注销静默期到了，delAcc:"+delAcc);
                    TgtUtils.clearLoginCache();
                    RoleStorage.getInstance().delAll();
                    GameStorage.getInstance().delAll();
                    //清空databse
                    //空安的消息盒子缓存
                    SessionStorage.getInstance().delAll();
                    MsgStorage.getInstance().delAll();
                    //删除所有好友
                    AppFriendShipStorage.getInstance().delAll();
                    RoleFriendShipStorage.getInstance().delAll();
                    SnsFriendShipStorage.getInstance().delAll();
                    GameRoleShipStorage.getInstance().delAll();
                }

                // A missing needAllUin or needRemarks defaults to true and a missing time to 0; a
                // missing needAddGame reads 0 and stores false for KEY_NEED_ADD_GAME.
                boolean needMergeAll = data.optBoolean("needAllUin", true);
                long time = JsonUtil.getLong(data, "time", 0L);

                GlobalPrefs.getInstance().putBoolean("KEY_ALL_UIN", needMergeAll);
                int needAddGame = data.optInt("needAddGame", 0);

                GlobalPrefs.getInstance().putBoolean("KEY_NEED_ADD_GAME", needAddGame > 0);

                GlobalPrefs.getInstance().putLong("KEY_LAST_LOGIN_TIME", time);
                // Both constructors put lastLoginTime as a boxed long, so the cast finds a Long
                // here.
                GlobalPrefs.getInstance().putLong("KEY_OLD_LAST_LOGIN_TIME", (Long)params.get("lastLoginTime"));

                boolean needGetRemarks = data.optBoolean("needRemarks", true);
                GlobalPrefs.getInstance().putBoolean("KEY_NEED_REMAKR", needGetRemarks);

                // A tip is shown only when the key exists and its text is not empty.
                if (data.has("tip")) {
                    String tip = data.optString("tip");
                    if (!TextUtils.isEmpty(tip)) {
                        TGTToast.showToast(tip);
                    }
                }
                String userId = data.optString("userId");
                if (!TextUtils.isEmpty(userId)) {
                    // Any exception from the crash reporter is ignored, so the signature is still
                    // saved.
                    try {
                        CrashReport.setUserId(userId);
                    } catch (Exception e) {
                    }
                }
                // userSig is stored even when empty, and saveLoginSig receives userId even if it
                // is empty.
                String userSig = data.optString("userSig");
                GlobalPrefs.getInstance().putString("TCLOUD_USER_SIG", userSig);
                AccountMgr.getInstance().saveLoginSig(userId, userSig);

                // For channel 1, the reported uin comes from local sign-in info for the stored
                // account name. For channel 2, it comes from the reply's uin, falling back to the
                // stored nickname; nothing is reported when both are empty.
                if (loginChannel == 1) {
                    String account = GlobalPrefs.getInstance().getString("account_name");
                    WloginSimpleInfo simpleInfo = TokenUtils.getBasicUserInfo(account);
                    if (simpleInfo != null) {
                        StatisticsReporter.reportUin(simpleInfo._uin + "");
                    }
                } else if (loginChannel == 2) {
                    String uin = null;
                    JSONObject _userInfo = responseData.optJSONObject("data");
                    if (_userInfo != null) {
                        uin = _userInfo.optString("uin");
                        if (TextUtils.isEmpty(uin)) {
                            uin = GlobalPrefs.getInstance().getString("nickname");
                        }
                        if (!TextUtils.isEmpty(uin)) {
                            StatisticsReporter.reportUin(uin + "");
                        }
                    }
                }
            }
        }

        return 0;
    }
}
