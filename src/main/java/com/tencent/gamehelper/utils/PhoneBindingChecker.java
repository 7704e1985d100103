/*
 * Decides whether an action must be blocked until the signed-in user has a phone number. Blocking
 * applies only when the current game id matches the one id checked in isPhoneBindingCode, and
 * hasBoundPhone finds neither a number nor the whitelist flag on the user's own contact. The user
 * is then told by a toast, or, when the context is an Activity, by a dialog offering to open the
 * binding page.
 */
package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.view.TGTToast;

/**
 * 手机绑定状态检查器
 */
public class PhoneBindingChecker {

    /**
     * 检查用户是否已绑定手机号
     */
    public static boolean hasBoundPhone() {
        AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
        // A missing own contact counts as unbound, since both checks require it to be non-null.
        boolean hasPhoneNumber = mySelfContact != null && !TextUtils.isEmpty(mySelfContact.f_telNum);
        // A whitelist flag of 1 passes on its own, even with no number stored.
        boolean hasPhoneWhite = mySelfContact != null && mySelfContact.f_telWhite == 1;
        return hasPhoneNumber || hasPhoneWhite;
    }
    
    /**
     * 判断是否为需要强制绑定手机的gameid
     */
    public static boolean isPhoneBindingCode(int gameId) {
        return gameId == 1006;
    }
    
    /**
     * 检查并处理手机绑定状态，如果未绑定则拦截并处理
     * @param context 上下文，用于Toast和Dialog显示
     * @return true表示被拦截（用户未绑定手机），false表示可以继续
     */
    public static boolean interceptIfPhoneUnbound(Context context) {
        // 检查是否为Activity类型的context
        if (!(context instanceof Activity)) {
            // 如果不是Activity，则通过Toast提示
            if (isPhoneBindingCode(GameEnv.getInstance().getGameId()) && !hasBoundPhone()) {
                // An AlertDialog needs an Activity window, so any other context gets this toast
                // instead.
                TGTToast.showToast("应国家有关法律要求，需要您绑定手机号码后才能进行下一步操作", 0);
                return true;
            }
            return false;
        }
        
        // 检查是否需要拦截
        if (isPhoneBindingCode(GameEnv.getInstance().getGameId()) && !hasBoundPhone()) {
            // 显示对话框引导用户绑定手机
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("应国家有关法律要求，需要您绑定手机号码后才能进行下一步操作")
                    .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 跳转到绑定手机页面
                            RouterMethods.BindRouter.launchForBind(context);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            // Returns true as soon as the dialog is shown, before the user picks either button, so
            // the caller stops regardless of the later choice.
            return true;  // 拦截
        }
        
        return false;  // 不拦截，继续执行
    }
}
