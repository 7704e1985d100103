package com.tencent.gamehelper.ui.auxiliary.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.game.pluginmanager.PluginHelper;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.view.TGTToast;

/**
 * The game auxiliary's floating window on a page: when the user has turned it on
 * ("floating_window_enable", set by the auxiliary page through the script bridge) but the app may
 * not draw over other apps, it asks the user to grant that in the system settings. Back from the
 * settings (a result or the page's next resume), a window still not allowed is turned off, so the
 * user is not asked again until the auxiliary page turns it on once more.
 */
public class AuxiliaryHelper {
    public static final String KEY_FLOATING_WINDOW = "floating_window_enable";
    public static final int REQUEST_OVERLAY = 12345;

    /** The request code of the settings page the user was sent to; 0 when none is open. */
    private static int pendingRequest;

    private Activity activity;
    private AlertDialog dialog;

    public AuxiliaryHelper(Activity activity) {
        this.activity = activity;
    }

    /** Asks for the permission when the floating window is on but may not be shown. */
    public void start() {
        if (activity == null || activity.isFinishing() || !needsPermission(activity)) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage("游戏辅助的悬浮窗需要开启“显示在其他应用上层”权限")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        openSettings(activity, REQUEST_OVERLAY);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        UserConfigManager.getInstance().putBoolean(KEY_FLOATING_WINDOW, false);
                    }
                })
                .create();
        dialog.show();
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        activity = null;
    }

    public static void checkOnResume(Activity activity, int requestCode) {
        settle(activity, requestCode);
    }

    public static void handleResult(Activity activity, int requestCode) {
        settle(activity, requestCode);
    }

    static boolean needsPermission(Activity activity) {
        return UserConfigManager.getInstance().getBoolean(KEY_FLOATING_WINDOW, false)
                && !PluginHelper.checkPermission(activity);
    }

    private static void openSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, requestCode);
            pendingRequest = requestCode;
        } catch (RuntimeException e) {
            TGTToast.showToast("请在系统设置中开启悬浮窗权限");
        }
    }

    /** The user is back from the settings page of that request: a window still not allowed is turned off. */
    private static void settle(Activity activity, int requestCode) {
        if (activity == null || pendingRequest == 0 || pendingRequest != requestCode) {
            return;
        }
        pendingRequest = 0;
        if (needsPermission(activity)) {
            UserConfigManager.getInstance().putBoolean(KEY_FLOATING_WINDOW, false);
            TGTToast.showToast("未开启悬浮窗权限，游戏辅助悬浮窗已关闭");
        }
    }
}
