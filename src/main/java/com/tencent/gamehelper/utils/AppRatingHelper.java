package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.gamehelper.base.resource.AppResources;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.AppJumpRatingScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.view.TGTToast;

public class AppRatingHelper {
    /**
     * 设置引导评分
     */
    public static void setShowRatingDialog(boolean isShow) {
        // Writes the same preference key that showRatingDialogIfEnabled reads, so this key is the
        // only switch for the prompt.
        PrefsHelper.getDefault().putBoolean2("SHOW_JUMP_TO_MARKET_DIALOG", isShow);
    }

    /**
     * 如果开关标志打开了，弹评分引导框
     */
    public static void showRatingDialogIfEnabled(Context context, RatingCallback callback) {
        if (context == null) {
            return;
        }
        // A key that was never written reads as false, so the prompt stays off until something
        // arms it.
        boolean isShow = PrefsHelper.getDefault().getBoolean3("SHOW_JUMP_TO_MARKET_DIALOG", false);
        if (isShow) {
            showRatingDialog(context, callback);
        }
    }

    /**
     * 先询问是否评分，确定评分再跳到应用市场
     */
    public static void showRatingDialog(final Context context, final RatingCallback callback) {
        // AlertDialog needs an Activity window; with any other context nothing is shown and the
        // flag stays set for a later attempt.
        if (context instanceof Activity) {
            String appName = "助手";
            // If the app-name resource exists, its text replaces the fallback title prefix.
            if (context.getResources().getString(AppResources.StringRes.app_name) != null) {
                appName = context.getResources().getString(AppResources.StringRes.app_name);
            }
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(String.format("%1s%2s", appName, "邀请你对app进行评分"))
                    .setPositiveButton("评价", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The store page for com.tencent.android.qqdownloader is preferred;
                            // jumpToQqDownloaderMarket falls back to jumpToAppMarket by itself if
                            // that launch throws.
                            if (isQqDownloaderInstalled(context)) {
                                jumpToQqDownloaderMarket(context);
                            } else {
                                jumpToAppMarket(context);
                            }
                            // The callback and the report run after the navigation attempt,
                            // whether or not a store app was actually found.
                            if (callback != null) {
                                callback.onRate();
                            }
                            reportRatingAction(AppJumpRatingScene.RatingAction.JumpAppStore.value());
                        }
                    })
                    .setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (callback != null) {
                                callback.onRatingLater();
                            }
                            // The "later" choice and a plain cancel send the same action value, so
                            // the server cannot tell them apart.
                            reportRatingAction(AppJumpRatingScene.RatingAction.RatingLater.value());
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Back or an outside tap reports "later" but does not call
                            // callback.onRatingLater, unlike the negative button.
                            reportRatingAction(AppJumpRatingScene.RatingAction.RatingLater.value());
                        }
                    })
                    .show();

            // 评分弹框只显示一次
            setShowRatingDialog(false);
        }
    }

    /**
     * Tags the action with the current user's id and hands the scene to SceneCenter; no result is
     * waited for here.
     */
    private static void reportRatingAction(int action) {
        AppJumpRatingScene appJumpRatingScene = new AppJumpRatingScene(AccountMgr.getInstance().getMyselfUserId(), action);
        SceneCenter.getInstance().send(appJumpRatingScene);
    }

    /**
     * 判断QQ下载器是否存在
     */
    public static boolean isQqDownloaderInstalled(Context context) {
        if (context == null) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is absent; the catch leaves packageInfo null,
            // so that case returns false.
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.android.qqdownloader", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 跳转到qq下载器应用市场
     */
    public static void jumpToQqDownloaderMarket(Context context) {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        try {
            if (!TextUtils.isEmpty(packageName)) {
                String url = "market://details?id=" + packageName;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.tencent.android.qqdownloader");
                // NEW_TASK lets the launch work even when context is not an Activity, such as the
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any launch failure, for example no matching activity in the pinned package, retries
            // with the generic market intent.
            jumpToAppMarket(context);
            e.printStackTrace();
        }
    }

    /**
     * 跳转到应用市场
     */
    public static void jumpToAppMarket(Context context) {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        try {
            if (!TextUtils.isEmpty(packageName)) {
                String url = "market://details?id=" + packageName;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TGTToast.showToast(context,"没有找到应用市场，请前往应用市场进行评分");
        }
    }

    /**
     * Gets exactly one call per button press; a cancel calls neither method.
     */
    public interface RatingCallback {
        /**
         * 确定评分
         */
        void onRate();

        /**
         * 稍后再说
         */
        void onRatingLater();

    }
}
