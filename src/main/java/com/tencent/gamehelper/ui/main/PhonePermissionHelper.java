/*
 * Decides whether the welcome screen may continue past the READ_PHONE_STATE check. If the
 * permission is already held it calls launchAfterPermission at once. If a rationale is due it
 * hands the activity a weakly held callback. Otherwise it asks the system directly.
 * onPermissionsResult then routes the outcome to the launch, never-ask or refused handler on the
 * activity; request code 1 is used by every request path and must match its switch.
 */
package com.tencent.gamehelper.ui.main;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * READ_PHONE_STATE 权限申请，回调使用静态类和弱引用，避免内存泄露
 */
final class PhonePermissionHelper {

    /**
     * One shared array is used for every check and request, so they always refer to the same
     * permission.
     */
    private static final String[] phonePermissions = {
            Manifest.permission.READ_PHONE_STATE
    };

    static void requestPhoneStatePermission(WelcomeActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, phonePermissions)) {
            activity.launchAfterPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, phonePermissions)) {
            // The callback's proceed re-issues the same request with code 1, and cancel is handled
            // like a refusal.
            activity.showRationale(new WeakPermissionCallback(activity));
        } else {
            // 申请权限
            ActivityCompat.requestPermissions(activity, phonePermissions, 1);
        }
    }

    static void onPermissionsResult(WelcomeActivity activity, int requestCode, int[] grantResults) {

        switch (requestCode) {

            case 1:

                // For apps targeting below API 23 the grant array is not consulted; the live
                // permission state decides, and a missing permission counts as refused.
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M
                    && !PermissionUtils.hasSelfPermissions(activity, phonePermissions)) {
                    // targetSdk 低于 23 且未获得权限时按拒绝处理
                    activity.onPermissionRefused();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // 申请成功
                    activity.launchAfterPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, phonePermissions)) {
                    // 被永久拒绝
                    activity.onNeverAskPermission();
                } else {
                    activity.onPermissionRefused();
                }

                break;
        }
    }

    /**
     * Being a static nested class, it holds no implicit reference to an outer instance. The weak
     * reference lets the activity be collected while the rationale UI still holds this callback.
     */
    private static final class WeakPermissionCallback implements PermissionRequest {

        private final WeakReference<WelcomeActivity> activityRef;

        private WeakPermissionCallback(WelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            WelcomeActivity activity = activityRef.get();
            // If the activity has already been collected, proceed and cancel both do nothing.
            if (activity != null) {
                // 授权请求说明窗 同意
                ActivityCompat.requestPermissions(activity, phonePermissions, 1);
            }
        }

        @Override
        public void cancel() {
            WelcomeActivity activity = activityRef.get();
            if (activity != null) {
                // 授权请求说明窗 取消
                activity.onPermissionRefused();
            }
        }
    }
}
