/*
 * Wraps one shared WtloginHelper for QQ login and builds the request objects the login SDK needs.
 * getInstance creates the helper once from the app context. Each QuickLoginParam or WUserSigInfo
 * made here goes through addCookieDomains, so it carries the fixed domain list plus any extra
 * domains saved in preferences. requestWxAuth is separate: it passes a WeChat auth result from
 * TgtUtils on to the caller's callback.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.utils.DebugUtil;
import com.tencent.gamehelper.c.AppConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginHelper {

    public static final long APP_ID = AppConfig.qqAppId;

    private static volatile LoginHelper instance = null;
    private WtloginHelper loginHelper;

    /**
     * Synchronized, so concurrent first calls still build only one WtloginHelper; GameEnv must
     * already hold a context when this first runs.
     */
    public static synchronized LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper(GameEnv.getInstance().getContext());
        }
        return instance;
    }

    private LoginHelper(Context ctx) {
        loginHelper = new WtloginHelper(ctx);
        loginHelper.SetImgType(4);

        // SDK logcat output is switched on only when the app build is debuggable.
        util.LOGCAT_OUT = DebugUtil.isDebuggable(ctx);
    }

    public WtloginHelper getLoginHelper()
    {
        return loginHelper;
    }

    public static WtloginHelper.QuickLoginParam createQuickLoginParam()
    {
        WtloginHelper.QuickLoginParam sreq = new WtloginHelper.QuickLoginParam();
        sreq.appid = APP_ID;
        sreq.sigMap = 0x1090E0;
        addCookieDomains(sreq.userSigInfo);

        return sreq;
    }

    /**
     * A new, empty sig info with this app's cookie domains, for the SDK calls that fill one in.
     */
    public static WUserSigInfo newUserSigInfo() {
        WUserSigInfo userSigInfo = new WUserSigInfo();
        addCookieDomains(userSigInfo);
        return userSigInfo;
    }

    /**
     * Asks WeChat for an auth code; the callback gets the response, or a failure.
     */
    public static void requestWxAuth(final WxAuthCallback callback) {
        // Success goes to onAuthSuccess and failure to onAuthFailed, with the same SendAuth.Resp
        // passed either way.
        TgtUtils.requestWxLogin(new LoginAuthCallback() {
            @Override
            public void onAuthSuccess(SendAuth.Resp resp) {
                callback.onAuthSuccess(resp);
            }

            @Override
            public void onAuthFailure(SendAuth.Resp resp) {
                callback.onAuthFailed(resp);
            }
        });
    }

    /**
     * Does nothing when the sig info or its domain list is null. The fixed domains are appended as
     * they are, while domains from the stored JSON array are added only if they are non-empty and
     * not already in the list, so a stored ["", "x"] where x is already present adds nothing. If
     * the stored text is not a valid JSON array, the exception is only printed and the fixed
     * domains stay.
     */
    public static void addCookieDomains(WUserSigInfo userSigInfo) {
        if (userSigInfo == null || userSigInfo._domains == null) {
            return;
        }
        userSigInfo._domains.add("help.vendor.example");
        userSigInfo._domains.add("play.vendor.example");
        userSigInfo._domains.add("forum.vendor.example");
        userSigInfo._domains.add("board.vendor.example");
        userSigInfo._domains.add("board.vendor.example");
        userSigInfo._domains.add("tools.vendor.example");

        String domainJson = PrefsHelper.getDefault().getString3("COOKIEDOMAIN_ARRAY");
        try {
            JSONArray domainJsonArray = new JSONArray(domainJson);
            for (int i = 0; i < domainJsonArray.length(); i++) {
                String domain = domainJsonArray.optString(i);
                if (!TextUtils.isEmpty(domain)) {
                    if (!userSigInfo._domains.contains(domain)) {
                        userSigInfo._domains.add(domain);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
