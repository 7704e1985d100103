package com.tencent.gamehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

/**
 * The dialogs around runtime permissions: the reason shown before the system asks, the guide to
 * the app's settings after a permission was refused for good, and the first start's notice.
 */
public final class PermissionDialogs {

    /** Told whether the user agreed to the request after reading its reason. */
    public interface PermissionCallback {
        void onAllowed();

        void onDenied();
    }

    /** A PermissionCallback under the name some screens use. */
    public interface DialogCallback extends PermissionCallback {
    }

    private PermissionDialogs() {
    }

    /** Marks a denial that needs nothing beyond its own handler. */
    public static void doNothing() {
    }

    /**
     * Explains why the permissions named by permissionName are needed; "继续" lets the system ask
     * (callback.onAllowed), "取消" or going back refuses (callback.onDenied).
     */
    public static void showRationaleDialog(Context context, String permissionName, String[] permissions,
                                           String message, final PermissionCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle("需要" + permissionName + "权限")
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onAllowed();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                })
                .show();
    }

    /** showRationaleDialog with the app's own title. */
    public static void showPermissionRationale(Context context, String message, PermissionCallback callback) {
        showRationaleDialog(context, "", new String[0], message, callback);
    }

    /** After a refusal for good: explains it and offers the app's settings page. */
    public static void showDeniedDialog(final Context context, String permissionName, String[] permissions, String message) {
        new AlertDialog.Builder(context)
                .setTitle("缺少" + permissionName + "权限")
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showSettingsGuideDialog(Activity activity, String permissionName) {
        showDeniedDialog(activity, permissionName, new String[0], guideText(permissionName));
    }

    public static void showSettingsGuideToast(Context context, String permissionName) {
        Toast.makeText(context, guideText(permissionName), Toast.LENGTH_LONG).show();
    }

    public static void showSettingsGuideToastAndFinish(Activity activity, String permissionName) {
        showSettingsGuideToast(activity, permissionName);
        activity.finish();
    }

    /** The first start's notice of the permissions the app asks for; "知道了" runs onConfirm. */
    public static void showPermissionTips(Activity activity, final View.OnClickListener onConfirm) {
        new AlertDialog.Builder(activity)
                .setTitle("权限说明")
                .setMessage("为了正常使用，应用需要存储、电话和位置权限。")
                .setCancelable(false)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirm != null) {
                            onConfirm.onClick(null);
                        }
                    }
                })
                .show();
    }

    private static String guideText(String permissionName) {
        return "请在系统设置中为应用打开" + permissionName + "权限";
    }

    private static void openAppSettings(Context context) {
        PrivacySettingsLauncher.launch(context);
    }
}
