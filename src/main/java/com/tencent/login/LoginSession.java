package com.tencent.login;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.smtt.sdk.CookieManager;

/**
 * The signed-in session as the network layer asks for it: whether a user is signed in, values
 * that the app stores for the account, and the values of the cookies set for the web pages.
 */
public class LoginSession {
    /** The domain that the web pages' login cookies are set for. */
    private static final String COOKIE_DOMAIN = "qq.com";
    private static LoginSession instance;

    private LoginSession() {
    }

    public static synchronized LoginSession getInstance(Context context) {
        if (instance == null) {
            instance = new LoginSession();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        return loginInfo != null && loginInfo.loggedIn;
    }

    public String getLocalValue(String key) {
        return GlobalPrefs.getInstance().getString(key);
    }

    /** The value of the named login cookie, or null when it is not set. */
    public String getCookieValue(String key) {
        String cookies = CookieManager.getInstance().getCookie(COOKIE_DOMAIN);
        if (TextUtils.isEmpty(cookies)) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            int eq = cookie.indexOf('=');
            if (eq > 0 && cookie.substring(0, eq).trim().equals(key)) {
                return cookie.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
