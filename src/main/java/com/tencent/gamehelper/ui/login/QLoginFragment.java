package com.tencent.gamehelper.ui.login;

import android.support.v4.app.Fragment;

import com.tencent.gamehelper.global.GlobalPrefs;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * The QQ password sign-in. When the QQ SDK holds a sign-in back for the device lock, the
 * device-lock screens (DevProtectActivity, DevVerifyActivity) finish it and hand the signed-in
 * account to loginResultHandler.
 */
public class QLoginFragment extends Fragment {

    public interface LoginResultHandler {
        void onLoginSuccess(String account, WUserSigInfo userSig);
    }

    /**
     * Keeps the signed-in account as the last QQ login, with the prefs LoginActivity writes after a
     * QQ sign-in, so that the start logs in with it.
     */
    public static LoginResultHandler loginResultHandler = new LoginResultHandler() {
        @Override
        public void onLoginSuccess(String account, WUserSigInfo userSig) {
            GlobalPrefs.getInstance().putBoolean("LOGIN_STATE_FAILURE_" + account, false);
            WloginSimpleInfo info = new WloginSimpleInfo();
            LoginHelper.getInstance().getLoginHelper().GetBasicUserInfo(account, info);
            GlobalPrefs.getInstance().putString("account_name", account);
            GlobalPrefs.getInstance().putString("avatar", new String(info._img_url));
            GlobalPrefs.getInstance().putString("nickname", new String(info._nick));
        }
    };
}
